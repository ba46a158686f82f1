/*
 * ApiModel specialised to carry a single SoureDetailItem as its payload.
 */
package com.evsavio.appsdk.modle.perview;

import com.evsavio.appsdk.modle.api.ApiModel;

public class SourceDetaiModel extends ApiModel<SoureDetailItem> {
}
