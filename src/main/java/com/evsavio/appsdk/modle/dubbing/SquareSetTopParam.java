/*
 * Request parameters that pin one square entry to the top, identified by cooperaId and typed
 * against ApiModel.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 设置置顶
 */
public class SquareSetTopParam extends TokenParam<ApiModel> {
    private String cooperaId;

    public SquareSetTopParam(String cooperaId) {
        this.cooperaId = cooperaId;
    }
}
