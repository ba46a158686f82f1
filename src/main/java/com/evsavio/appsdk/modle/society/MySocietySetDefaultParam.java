/*
 * Request parameter holding one union id, typed as TokenParam with MySocietyModel as its type
 * argument.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class MySocietySetDefaultParam extends TokenParam<MySocietyModel> {
    private String unionId;

    public MySocietySetDefaultParam(String unionId) {
        this.unionId = unionId;
    }
}
