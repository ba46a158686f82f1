/*
 * Request parameters on top of TokenParam with a cid and an optional uid; the one-argument
 * constructor leaves uid null.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SquareMineParam extends TokenParam {
    private String cid;
    private String uid;

    public SquareMineParam(String cid) {
        this.cid = cid;
    }

    public SquareMineParam(String cid, String uid) {
        this.cid = cid;
        this.uid = uid;
    }
}
