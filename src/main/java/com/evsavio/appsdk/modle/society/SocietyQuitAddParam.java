/*
 * Holds a single union id in a TokenParam typed with ApiModel.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyQuitAddParam extends TokenParam<ApiModel> {
    /**
     * An int here, unlike the String union ids in the other society params.
     */
    private int unionId;

    public SocietyQuitAddParam(int unionId) {
        this.unionId = unionId;
    }
}
