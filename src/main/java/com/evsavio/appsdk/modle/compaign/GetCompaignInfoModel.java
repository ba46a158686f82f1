/*
 * Response model whose ApiModel payload is a single CompaignInfo object.
 */
package com.evsavio.appsdk.modle.compaign;

import com.evsavio.appsdk.modle.api.ApiModel;

public class GetCompaignInfoModel extends ApiModel<CompaignInfo> {
}
