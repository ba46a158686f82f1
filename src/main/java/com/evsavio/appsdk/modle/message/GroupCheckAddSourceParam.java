/*
 * Carries a notice id and a status, typed against the base ApiModel; the constructor assigns both,
 * and neither has an accessor.
 */
package com.evsavio.appsdk.modle.message;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class GroupCheckAddSourceParam extends TokenParam<ApiModel> {

    private int noticeId;
    private int status;

    public GroupCheckAddSourceParam(int noticeId, int status) {
        this.status = status;
        this.noticeId = noticeId;
    }
}
