package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 漫画搜索返回数据格式
 */
public class CaricatureSearchModel extends ApiModel<List<CaricatureSearchItem>> {
}
