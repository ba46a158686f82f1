/*
 * Pairs a union id with an int apply type in a TokenParam typed with ApiModel; both are set once
 * in the constructor.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyApplyParam extends TokenParam<ApiModel> {
    private String unionId;
    private int applyType;

    public SocietyApplyParam(String unionId, int applyType) {
        this.unionId = unionId;
        this.applyType = applyType;
    }
}
