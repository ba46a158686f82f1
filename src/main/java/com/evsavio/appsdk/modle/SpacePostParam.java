/*
 * Paged request parameter naming a space user id and a page number pg.
 */
package com.evsavio.appsdk.modle;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SpacePostParam extends TokenParam {
    private String spaceUserId;
    private int pg;
    public SpacePostParam(String spaceUserId,int pg) {
        this.spaceUserId = spaceUserId;
        this.pg = pg;
    }
}
