/*
 * Wraps one long source id under the HttpUri path. The constructor stores the id without any
 * check.
 */
package com.evsavio.appsdk.modle.like;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/Source/PostDisincline")
public class PostDisinclineParam extends TokenParam {
    long sourceId;

    public PostDisinclineParam(long sourceId) {
        this.sourceId = sourceId;
    }
}
