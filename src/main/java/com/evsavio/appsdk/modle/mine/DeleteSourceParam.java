/*
 * Holds source ids in one string rather than a list, together with an int type code. Both are
 * stored unchecked.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class DeleteSourceParam extends TokenParam<ApiModel> {
    //源id
    private String sourceIds;
    //0-拍摄，1-合作
    private int type;

    public DeleteSourceParam(String sourceIds, int type) {
        this.sourceIds = sourceIds;
        this.type = type;
    }
}
