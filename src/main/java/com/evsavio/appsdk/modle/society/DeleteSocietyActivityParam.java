/*
 * Delete request for a society activity, identified either by a numeric activity id or by a source
 * id.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DeleteSocietyActivityParam extends TokenParam {
    private String unionId;
    private int unionActivityId;
    private String sourceId;

    /**
     * Each constructor fills one key, and the other key keeps its default: sourceId stays null
     * here, and unionActivityId stays 0 in the other overload.
     */
    public DeleteSocietyActivityParam(String unionId, int unionActivityId) {
        this.unionId = unionId;
        this.unionActivityId = unionActivityId;
    }

    public DeleteSocietyActivityParam(String unionId, String sourceId) {
        this.unionId = unionId;
        this.sourceId = sourceId;
    }
}
