/*
 * Paged request parameters typed against DubbingYypModel, holding only the page number.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DubbingYypParam  extends TokenParam<DubbingYypModel>{
    private int pg;//页数

    public DubbingYypParam(int pg) {
        this.pg = pg;
    }
}
