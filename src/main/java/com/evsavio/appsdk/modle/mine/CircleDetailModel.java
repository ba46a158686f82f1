package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;

import java.util.List;

/**
 * 圈子详情【返回数据List<TopicPostItem>】
 * 使用：进入圈子，圈子内动态
 */
public class CircleDetailModel extends ApiModel<List<TopicPostItem>> {



}
