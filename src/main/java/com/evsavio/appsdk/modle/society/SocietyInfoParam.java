/*
 * Holds only a union id, in a TokenParam typed with SocietyInfoModel.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyInfoParam extends TokenParam<SocietyInfoModel> {
    private String unionId;

    public SocietyInfoParam(String unionId) {
        this.unionId = unionId;
    }
}
