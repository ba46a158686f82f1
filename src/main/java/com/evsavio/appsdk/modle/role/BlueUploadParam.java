/*
 * A parameter object whose unionId, type and operation ints are set once by the constructor, with
 * no getters or setters.
 */
package com.evsavio.appsdk.modle.role;

import com.evsavio.appsdk.modle.api.TokenParam;

public class BlueUploadParam extends TokenParam {
    private int unionId;
    private int type;
    private int operation;

    public BlueUploadParam(int unionId, int type, int operation) {
        this.unionId = unionId;
        this.type = type;
        this.operation = operation;
    }
}
