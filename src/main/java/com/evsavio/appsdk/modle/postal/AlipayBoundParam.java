/*
 * Token-based parameter object holding five strings (union id, mobile, code, the alipay value and
 * real name), all set once by the constructor with no accessors or null checks.
 */
package com.evsavio.appsdk.modle.postal;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class AlipayBoundParam extends TokenParam<ApiModel> {
    private String unionId;
    private String mobile;
    private String code;
    private String alipay;
    private String realName;

    public AlipayBoundParam(String unionId, String mobile, String code, String alipay, String realName) {
        this.unionId = unionId;
        this.mobile = mobile;
        this.code = code;
        this.alipay = alipay;
        this.realName = realName;
    }


}
