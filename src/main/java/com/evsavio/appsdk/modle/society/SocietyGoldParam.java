/*
 * Holds a union id and an int pg in a TokenParam typed with SocietyGoldModel, both set once in the
 * constructor.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyGoldParam extends TokenParam<SocietyGoldModel> {
    private String unionId;
    private int pg;

    public SocietyGoldParam(String unionId, int pg) {
        this.unionId = unionId;
        this.pg = pg;
    }
}
