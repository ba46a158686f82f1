/*
 * Holds a friend's user id and is paired with CPDetailModel, just as CPDetailParam is.
 */
package com.evsavio.appsdk.modle.cp;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ApplyCPParam extends TokenParam<CPDetailModel> {
    private String friendUserId;

    public ApplyCPParam(String friendUserId) {
        this.friendUserId = friendUserId;
    }
}
