/*
 * Request parameters for deleting one draft, holding only the draft id, which the constructor
 * sets.
 */
package com.evsavio.appsdk.modle.draft;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class DeleteDraftParam extends TokenParam<ApiModel> {
    private int draftId=0;

    public DeleteDraftParam(int draftId) {
        this.draftId = draftId;
    }
}
