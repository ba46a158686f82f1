package com.evsavio.appsdk.modle.global.reward;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 打赏详情列表解析实体类
 */
public class RewardListModel extends ApiModel<RewardDetail>{

}
