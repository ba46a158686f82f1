/*
 * The constructor sets noticeId and status once, and the class offers no getters or setters for
 * them.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CheckInviteParam extends TokenParam {
    private int noticeId;
    private int status;

    public CheckInviteParam(int noticeId, int status) {
        this.noticeId = noticeId;
        this.status = status;
    }
}
