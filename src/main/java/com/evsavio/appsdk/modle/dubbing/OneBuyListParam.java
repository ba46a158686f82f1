/*
 * Paged list request parameters typed against OneBuyListModel, keyed by a string id.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

public class OneBuyListParam extends TokenParam<OneBuyListModel> {
    private String id;
    private int pg;
    public OneBuyListParam(String id,int pg){
        this.id=id;
        this.pg=pg;
    }
}
