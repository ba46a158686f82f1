/*
 * Request that sets a society's notice text, pairing the society id with the new notice.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyNoticeParam extends TokenParam {
    private String unionId;
    private String notice;

    public SocietyNoticeParam(String unionId, String notice) {
        this.unionId = unionId;
        this.notice = notice;
    }
}
