package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 比赛信息数据模型
 */

public class GuessGameModel extends ApiModel<GuessGameItem> {

}
