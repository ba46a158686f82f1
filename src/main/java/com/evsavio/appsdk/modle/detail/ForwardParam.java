/*
 * Request fields filled by one of two constructors, which set different fields.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ForwardParam extends TokenParam {
    private String forwardId;

    private String objectId;
    private int objectUserId;

    /**
     * Sets only forwardId, so objectId stays null and objectUserId stays 0.
     */
    public ForwardParam(String forwardId) {
        this.forwardId = forwardId;
    }

    /**
     * Sets only the object fields, so forwardId stays null.
     */
    public ForwardParam(String objectId, int objectUserId) {
        this.objectId = objectId;
        this.objectUserId = objectUserId;
    }
}
