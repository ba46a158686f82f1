package com.evsavio.appsdk.modle.global.reward;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 用于解析打赏数据的模型类
 */
public class RewardModel extends ApiModel<RewardInfo>{

}
