/*
 * Holds the same two constructor-set strings as AlipayParam, a union id and a code, as a separate
 * type.
 */
package com.evsavio.appsdk.modle.postal;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class CancelAlipayParam extends TokenParam<ApiModel> {
    private String unionId;
    private String code;

    public CancelAlipayParam(String unionId, String code) {
        this.unionId = unionId;
        this.code = code;
    }
}
