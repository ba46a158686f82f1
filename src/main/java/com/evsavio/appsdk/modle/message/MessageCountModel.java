package com.evsavio.appsdk.modle.message;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.user.NewMsg;

import java.util.List;

/**
 * 获取消息个数
 */
public class MessageCountModel extends ApiModel<List<NewMsg>> {



}
