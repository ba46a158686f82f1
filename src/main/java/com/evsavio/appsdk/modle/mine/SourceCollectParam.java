/*
 * Holds a page number and a type code, both unchecked ints, and types TokenParam with
 * SourceCollectModel.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SourceCollectParam extends TokenParam<SourceCollectModel> {
    private int pg;//页码
    private int type;//0-拍摄，1-合作

    public SourceCollectParam(int pg, int type) {
        this.pg = pg;
        this.type = type;
    }

}
