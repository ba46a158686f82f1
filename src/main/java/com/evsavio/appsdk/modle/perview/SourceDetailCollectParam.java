/*
 * Request parameters holding a source id and an int type, typed against the plain ApiModel
 * response.
 */
package com.evsavio.appsdk.modle.perview;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SourceDetailCollectParam extends TokenParam<ApiModel> {

    private String sourceId;
    private int type;

    public SourceDetailCollectParam(String sourceId,int type) {
        this.sourceId = sourceId;
        this.type = type;
    }
}
