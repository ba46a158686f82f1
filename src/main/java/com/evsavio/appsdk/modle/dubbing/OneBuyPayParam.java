/*
 * Payment request parameters holding an item id and a count, typed against the plain ApiModel
 * response.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 支付参数
 */
public class OneBuyPayParam extends TokenParam<ApiModel> {
    private String id;
    private int count;
    public OneBuyPayParam(String id,int count){
        this.id=id;
        this.count=count;
    }
}
