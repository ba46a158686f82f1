/*
 * Example unencrypted request whose URI is filled at run time from the url field, while cellphone
 * and password go in the form body.
 */
package com.evsavio.appsdk.modle.test;

import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.ApiUnEncryptParam;

/**
 * url动态替换的例子，HttpReplace可以替换httpUrl字段，以达到url动态替换的效果
 */

@HttpUri("{url}")
public class TestParam2 extends ApiUnEncryptParam<ApiModel> {
    /**
     * Fills the {url} placeholder. Being marked non-HTTP, it is not sent as a form field.
     */
    @HttpReplace("url")
    @NonHttpParam
    public String url = "http://test-server.example/api/user.json";
    public String cellphone;
    public String password;

    public TestParam2() {
        super();
    }

    public TestParam2(String cellphone, String password) {
        super();
        this.cellphone = cellphone;
        this.password = password;
    }
}
