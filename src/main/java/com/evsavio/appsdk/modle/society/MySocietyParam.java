/*
 * Page request for a user's societies, typed to MySocietyModel through TokenParam's type argument.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class MySocietyParam extends TokenParam<MySocietyModel> {
    private int pg;
    private String spaceUserId;

    public MySocietyParam(String spaceUserId,int pg) {
        this.spaceUserId = spaceUserId;
        this.pg = pg;
    }

    /**
     * This overload leaves spaceUserId null, so only the page is set.
     */
    public MySocietyParam(int pg) {
        this.pg = pg;
    }

    @Override
    public String toString() {
        return "MySocietyParam{" +
                "pg=" + pg +
                '}';
    }
}
