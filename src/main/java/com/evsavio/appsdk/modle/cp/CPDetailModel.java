/*
 * Response model whose ApiModel payload is a single CPDetailItem.
 */
package com.evsavio.appsdk.modle.cp;

import com.evsavio.appsdk.modle.api.ApiModel;

public class CPDetailModel extends ApiModel<CPDetailItem> {
}
