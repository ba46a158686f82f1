/*
 * Base class for request parameters, generic over the ApiModel response each request expects.
 */
package com.evsavio.appsdk.modle.api;

import com.norrator.stonesdk.model.Model;
import com.evsavio.appsdk.AppSdk;

/**
 * API接口参数
 */
public abstract  class ApiParam<T extends ApiModel> implements Model{
    /**
     * Fetched once when the class initializes and then shared by every subclass.
     */
    protected static final AppSdk sdk = AppSdk.getInstance();
}
