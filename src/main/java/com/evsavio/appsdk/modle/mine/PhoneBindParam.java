/*
 * Carries a mobile number and a code, plus an optional old mobile number, typed against the base
 * ApiModel and with no accessors.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 绑定手机号（提交数据）
 *
 */
public class PhoneBindParam extends TokenParam<ApiModel> {

    private String mobile;
    private String code;
    private String oldMobile;

    /**
     * Leaves oldMobile null.
     */
    public PhoneBindParam(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    public PhoneBindParam(String mobile, String code, String oldMobile) {
        this.mobile = mobile;
        this.code = code;
        this.oldMobile = oldMobile;
    }
}
