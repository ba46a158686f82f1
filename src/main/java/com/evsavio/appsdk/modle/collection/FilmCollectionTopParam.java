/*
 * Carries only an album id and the album owner's id, and is typed against plain ApiModel, so no
 * specific payload type is named.
 */
package com.evsavio.appsdk.modle.collection;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class FilmCollectionTopParam extends TokenParam<ApiModel> {


    private String albumId;
    private String albumUserId;

    public FilmCollectionTopParam(String albumId, String albumUserId) {
        this.albumId = albumId;
        this.albumUserId = albumUserId;
    }
}
