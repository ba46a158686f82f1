/*
 * Example unencrypted request to the relative URI api/user.json. The base class sends its
 * cellphone and password fields as form fields.
 */
package com.evsavio.appsdk.modle.test;

import com.litesuits.http.annotation.HttpUri;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.ApiUnEncryptParam;

@HttpUri("api/user.json")
public class TestParam extends ApiUnEncryptParam<ApiModel> {
    public String cellphone;
    public String password;

    public TestParam() {
        super();
    }

    public TestParam(String cellphone, String password) {
        super();
        this.cellphone = cellphone;
        this.password = password;
    }
}
