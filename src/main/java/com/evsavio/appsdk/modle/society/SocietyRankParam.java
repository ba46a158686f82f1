/*
 * Ranking request for a society, with a rank type and a page.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyRankParam extends TokenParam {
    private String unionId;
    private int type;
    private int pg;

    public SocietyRankParam(String unionId, int type, int pg) {
        this.unionId = unionId;
        this.type = type;
        this.pg = pg;
    }

    /**
     * This overload leaves type and pg at 0.
     */
    public SocietyRankParam(String unionId) {
        this.unionId = unionId;
    }
}
