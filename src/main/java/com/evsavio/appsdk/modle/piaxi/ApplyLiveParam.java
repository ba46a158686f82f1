/*
 * Request parameters carrying a name and an idCard string, both set once by the constructor.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ApplyLiveParam extends TokenParam {


    private String name;
    private String idCard;

    public ApplyLiveParam(String name, String idCard) {
        this.name = name;
        this.idCard = idCard;
    }
}
