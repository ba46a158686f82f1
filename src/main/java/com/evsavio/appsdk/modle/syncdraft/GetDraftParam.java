/*
 * A TokenParam subtype that adds a single long draftId, required by its only constructor and
 * replaceable through the setter.
 */
package com.evsavio.appsdk.modle.syncdraft;

import com.evsavio.appsdk.modle.api.TokenParam;

public class GetDraftParam extends TokenParam {
    private long draftId;

    public GetDraftParam(long draftId) {
        this.draftId = draftId;
    }

    public long getDraftId() {
        return draftId;
    }

    public void setDraftId(long draftId) {
        this.draftId = draftId;
    }
}
