/*
 * Carries only a page number, with DubbingFindModel as TokenParam's type argument.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DubbingFindParam extends TokenParam<DubbingFindModel> {
    private int pg;

    public DubbingFindParam(int pg) {
        this.pg = pg;
    }
}
