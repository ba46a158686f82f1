/*
 * Paged request parameters; the page number is fixed at construction.
 */
package com.evsavio.appsdk.modle.novice;

import com.evsavio.appsdk.modle.api.TokenParam;

public class NoviceUserListParam extends TokenParam{

    private int pg;

    public NoviceUserListParam(int pg) {
        this.pg = pg;
    }
}
