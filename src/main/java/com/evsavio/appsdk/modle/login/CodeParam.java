/*
 * Holds a mobile number and an int bind flag for a TokenParam typed to ApiModel.
 */
package com.evsavio.appsdk.modle.login;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class CodeParam extends TokenParam<ApiModel> {
    private String mobile;
    private int isBind;

    /**
     * The one-argument form leaves isBind at the int default of 0. So new CodeParam(m) has the
     * same field values as new CodeParam(m, 0).
     */
    public CodeParam(String mobile) {
        this.mobile = mobile;
    }

    public CodeParam(String mobile, int isBind) {
        this.mobile = mobile;
        this.isBind = isBind;
    }
}
