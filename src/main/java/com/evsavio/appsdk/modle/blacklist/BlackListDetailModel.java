package com.evsavio.appsdk.modle.blacklist;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 我是屏蔽
 */
public class BlackListDetailModel extends ApiModel<List<BlackListDetail>> {
}
