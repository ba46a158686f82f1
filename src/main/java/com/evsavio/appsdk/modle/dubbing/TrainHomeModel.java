package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 配音的训练
 */
public class TrainHomeModel extends ApiModel<TrainHomeItem> {
}
