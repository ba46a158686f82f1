/*
 * Holds a union id and an int pg in a TokenParam typed with SocietyMembersModel; neither field has
 * a setter.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyMembersParam extends TokenParam<SocietyMembersModel> {
    private String unionId;
    private int pg;

    public SocietyMembersParam(String unionId, int pg) {
        this.unionId = unionId;
        this.pg = pg;
    }
}
