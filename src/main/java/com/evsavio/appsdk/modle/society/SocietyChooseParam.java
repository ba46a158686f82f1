/*
 * Holds a page number and a role as package-private ints, extending TokenParam without a type
 * argument.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyChooseParam extends TokenParam {
    int pg;
    int role;

    public SocietyChooseParam(int pg, int role) {
        this.pg = pg;
        this.role = role;
    }
}
