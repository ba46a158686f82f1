/*
 * Request parameters with a raw ApiModel response; both values are fixed at construction.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class VipParam extends TokenParam<ApiModel> {

    private int dayType; //天数类型
    private int goldType; // 金币类型

    /**
     * Stores both ints as given, without range checks.
     */
    public VipParam(int dayType, int goldType) {
        this.dayType = dayType;
        this.goldType = goldType;
    }
}
