/*
 * TokenParam subclass carrying a mobile number, a password and a code, all set once in the
 * constructor and with no getters.
 */
package com.evsavio.appsdk.modle.login;

import com.evsavio.appsdk.modle.api.TokenParam;

public class RegistForgetParam extends TokenParam {
    private String mobile;
    private String password;
    private String code;

    public RegistForgetParam(String mobile, String password, String code) {
        this.mobile = mobile;
        this.password = password;
        this.code = code;
    }
}
