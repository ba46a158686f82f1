/*
 * Holds a report's target type, target user, target id, reason and main object id, all set by one
 * constructor with no accessors. Every id except objectType is kept as a string.
 */
package com.evsavio.appsdk.modle.feedback;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ReportParam extends TokenParam {

    private int objectType;
    private String objectUserId;
    private String objectId;        //房间（动态）id
    private String content;         //举报理由
    private String mainObjectId;


    public ReportParam(int objectType, String objectUserId, String objectId, String content, String mainObjectId) {
        this.objectType = objectType;
        this.objectUserId = objectUserId;
        this.objectId = objectId;
        this.content = content;
        this.mainObjectId = mainObjectId;
    }
}
