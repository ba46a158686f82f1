package com.evsavio.appsdk.modle.draft;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 简单的带提示的返回值
 */
public class SimpleDataModel extends ApiModel<SimpleData> {

}
