package com.evsavio.appsdk.modle.api;

import com.norrator.stonesdk.model.Model;

/**
 * API返回的数据，由于API的接口规范，这里简单的实现一下
 * 目的是为了使用MODEL接口
 */

public abstract class ApiDataModel implements Model {

}
