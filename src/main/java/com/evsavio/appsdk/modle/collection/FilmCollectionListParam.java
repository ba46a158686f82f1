/*
 * Request parameters for one page of works in an album, paired with FilmCollectionListModel as the
 * TokenParam type argument.
 */
package com.evsavio.appsdk.modle.collection;

import com.evsavio.appsdk.modle.api.TokenParam;

public class FilmCollectionListParam extends TokenParam<FilmCollectionListModel> {
    //被动用户id(查看他人作品列表时需要)
    private String spaceUserId;
    //相册id(查看特定用户相册(或者默认相册))
    private String albumId;
    //页码
    private int pg;

    public FilmCollectionListParam(String spaceUserId, String albumId, int pg) {
        this.spaceUserId = spaceUserId;
        this.albumId = albumId;
        this.pg = pg;
    }
}
