package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 获取未读消息数量 【返回：List】
 *
 */
public class MyNoticeCountModel extends ApiModel<List<MyNoticeCountBean>> {



}
