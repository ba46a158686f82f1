/*
 * Adds session fields to a request. When each object is built, token and userId are read from the
 * shared AppSdk and appkey is read from HttpConfig.
 */
package com.evsavio.appsdk.modle.api;

import com.evsavio.appsdk.http.HttpConfig;

public abstract class TokenParam<T extends ApiModel>  extends  ApiParam<T>{
    /**
     * Copied at construction, so a later token change in the SDK never reaches a param object that
     * already exists.
     */
    public String token = sdk.getToken();
    public int userId = sdk.getUserid();
    public String appkey = HttpConfig.APPKEY;

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }
}
