/*
 * Holds the gift code, count, target object id and target user id, set together through the
 * four-argument constructor.
 */
package com.evsavio.appsdk.modle.exposure;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SendFreeGiftParam extends TokenParam {

    private String code;
    private int count;
    private int objectId;
    private int objectUserId;

    /**
     * Leaves code null and count, objectId and objectUserId at 0.
     */
    public SendFreeGiftParam() {
    }

    public SendFreeGiftParam(String code, int count, int objectId, int objectUserId) {
        this.code = code;
        this.count = count;
        this.objectId = objectId;
        this.objectUserId = objectUserId;
    }
}
