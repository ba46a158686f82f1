package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 直播支付
 */

public class PayLiveModel extends ApiModel<PayLiveItem> {
}
