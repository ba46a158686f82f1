/*
 * Pairs a union id with an int isEnable flag in a TokenParam typed with ApiModel.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyPushParam extends TokenParam<ApiModel> {
    private String unionId;
    /**
     * An int, not a boolean, so any value passes through unchanged.
     */
    private int isEnable;

    public SocietyPushParam(String unionId, int isEnable) {
        this.unionId = unionId;
        this.isEnable = isEnable;
    }
}
