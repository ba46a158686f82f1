/*
 * Holds a complaint's type, content and reason text, all set once by the single constructor; the
 * class has no getters or setters.
 */
package com.evsavio.appsdk.modle.feedback;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ComplaintParam extends TokenParam {

    private int type;
    private String content;
    private String remark;          //举报理由


    public ComplaintParam(int type, String content, String remark) {
        this.type = type;
        this.content = content;
        this.remark = remark;
    }
}
