/*
 * Request fields for adding works to an album owned by albumUserId, with plain ApiModel as the
 * type argument; filmIds is a single String despite its plural name.
 */
package com.evsavio.appsdk.modle.collection;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class FilmListAddParam extends TokenParam<ApiModel> {

    //被动用户id(仅限邀请添加作品)
    private String albumUserId;
    //相册id(添加作品至特定用户相册时必须填写id)
    private String albumId;
    //作品id
    private String filmIds;

    public FilmListAddParam(String albumUserId, String albumId, String filmIds) {
        this.albumUserId = albumUserId;
        this.albumId = albumId;
        this.filmIds = filmIds;
    }
}
