package com.evsavio.appsdk.modle.piaxi.user;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 作用：用户个人相关信息
 */
public class LiveUserInfoModel extends ApiModel<LiveUserInfo> {
}
