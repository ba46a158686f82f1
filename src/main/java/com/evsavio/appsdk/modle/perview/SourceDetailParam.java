/*
 * Request parameters typed on SourceDetaiModel; each constructor fills one field pair, sourceId
 * with sourceUserId or pg with unionActivityId, leaving the other pair null or zero.
 */
package com.evsavio.appsdk.modle.perview;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SourceDetailParam extends TokenParam<SourceDetaiModel> {

    private String sourceId;

    private int    sourceUserId;

    private int pg;
    private int unionActivityId;

    public SourceDetailParam(String sourceId, int sourceUserId) {
        this.sourceId = sourceId;
        this.sourceUserId = sourceUserId;
    }

    public SourceDetailParam(int pg, int unionActivityId) {
        this.pg = pg;
        this.unionActivityId = unionActivityId;
    }


}
