/*
 * Paged request parameters; the page number is fixed at construction.
 */
package com.evsavio.appsdk.modle.novice;

import com.evsavio.appsdk.modle.api.TokenParam;

public class NoviceNewListParam extends TokenParam {

    private int pg;

    public NoviceNewListParam(int pg) {
        this.pg = pg;
    }
}
