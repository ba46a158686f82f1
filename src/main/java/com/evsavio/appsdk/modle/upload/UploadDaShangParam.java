/*
 * Holds sourceId and goldCount as strings on an untyped TokenParam; neither value is parsed or
 * checked here.
 */
package com.evsavio.appsdk.modle.upload;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UploadDaShangParam extends TokenParam {
    private String sourceId;
    private String goldCount;

    public UploadDaShangParam(String sourceId, String goldCount) {
        this.sourceId = sourceId;
        this.goldCount = goldCount;
    }
}
