/*
 * Request parameter holding source ids as one string plus an int type, set only through the
 * constructor.
 */
package com.evsavio.appsdk.modle;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SourceDeleteParam extends TokenParam<ApiModel> {
    public SourceDeleteParam(String source_ids, int type) {
        this.source_ids = source_ids;
        this.type = type;
    }

    private String source_ids;
    private int type;
}
