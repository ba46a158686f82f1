/*
 * Carries a notice id, a notice type and a status, typed against the base ApiModel; the
 * constructor stores them as given, and none has an accessor.
 */
package com.evsavio.appsdk.modle.message;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class GroupNoticeAcceptParam extends TokenParam<ApiModel> {

    private int noticeId;
    private int noticeType;
    private int status;

    public GroupNoticeAcceptParam(int noticeId, int noticeType, int status) {
        this.status = status;
        this.noticeId = noticeId;
        this.noticeType = noticeType;
    }
}
