/*
 * Holds the fields for adding one or more works to a collection under a new title, and extends
 * TokenParam with plain ApiModel as its type argument.
 */
package com.evsavio.appsdk.modle.collection;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class FilmCollectionAddParam extends TokenParam<ApiModel> {
    private String title;
    //被动用户id(仅限邀请添加作品至相册)
    private String albumUserId;
    //作品id
    private String filmIds;

    public FilmCollectionAddParam(String title, String albumUserId, String filmIds) {
        this.title = title;
        this.albumUserId = albumUserId;
        this.filmIds = filmIds;
    }
}
