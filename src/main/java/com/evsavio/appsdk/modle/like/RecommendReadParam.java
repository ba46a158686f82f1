/*
 * Sends a list of source ids, held as strings, under the HttpUri path. The constructor keeps the
 * list reference it is given and does not copy it.
 */
package com.evsavio.appsdk.modle.like;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

import java.util.List;

@HttpUri("Api/Source/PostRecommendRead")
public class RecommendReadParam extends TokenParam {
    List<String> sourceIds;

    public RecommendReadParam(List<String> sourceIds) {
        this.sourceIds = sourceIds;
    }
}
