/*
 * Request parameters for one page of a user's works, paired with FilmCollectionModel; spaceUserId
 * picks whose works are viewed.
 */
package com.evsavio.appsdk.modle.collection;

import com.evsavio.appsdk.modle.api.TokenParam;

public class FilmCollectionParam extends TokenParam<FilmCollectionModel> {

    //被动用户id(查看他人社交作品时需要)
    private String spaceUserId;
    //页码
    private int pg;

    public FilmCollectionParam(String spaceUserId, int pg) {
        this.spaceUserId = spaceUserId;
        this.pg = pg;
    }
}
