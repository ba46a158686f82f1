/*
 * Holds an int pg and a String space user id in a TokenParam typed with SocietySpaceModel, both
 * set once in the constructor.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietySpaceParam extends TokenParam<SocietySpaceModel> {
    private int pg;
    private String spaceUserId;

    public SocietySpaceParam(int pg, String spaceUserId) {
        this.pg = pg;
        this.spaceUserId = spaceUserId;
    }
}
