/*
 * Request parameters typed against OneBuyModel, holding only a string id.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

public class OneBuyParam  extends TokenParam<OneBuyModel> {
    private String id;
    public OneBuyParam(String id){
        this.id=id;
    }
}
