/*
 * Carries one pwd string on TokenParam, tagged through HttpUri with the path
 * api/Event/GetEventUrl.
 */
package com.evsavio.appsdk.modle.compaign;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("api/Event/GetEventUrl")
public class GetCompaignUrlParam extends TokenParam {
    private String pwd;

    public GetCompaignUrlParam(String pwd) {
        this.pwd = pwd;
    }
}
