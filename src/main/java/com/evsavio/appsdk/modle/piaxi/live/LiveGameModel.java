package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 直播比赛数据模型
 */

public class LiveGameModel extends ApiModel<List<LiveGameItem>> {
}
