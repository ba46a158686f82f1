/*
 * Token-based parameter object carrying a union id and a code, both set only through the
 * constructor.
 */
package com.evsavio.appsdk.modle.postal;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class AlipayParam extends TokenParam<ApiModel> {
    private String unionId;
    private String code;

    public AlipayParam(String unionId, String code) {
        this.unionId = unionId;
        this.code = code;
    }
}
