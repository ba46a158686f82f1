/*
 * Response wrapper carrying one LiveDetailData as its payload.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;

public class LiveDetailModel extends ApiModel<LiveDetailData> {
}
