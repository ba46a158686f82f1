/*
 * Response type whose ApiModel payload is a single VipDetailItem.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.ApiModel;

public class VipDetailModel extends ApiModel<VipDetailItem> {
}
