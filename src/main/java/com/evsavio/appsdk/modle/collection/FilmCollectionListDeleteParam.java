/*
 * Holds the album owner, album and work ids plus an action code for a single item operation inside
 * a collection list.
 */
package com.evsavio.appsdk.modle.collection;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class FilmCollectionListDeleteParam extends TokenParam<ApiModel> {


    private String albumUserId;
    private String albumId;
    //要操作的作品id
    private String filmId;

    //0删除 1置顶
    private int sort;

    /**
     * 删除用 sort为0
     */
    public FilmCollectionListDeleteParam(String albumUserId, String albumId, String filmId) {
        // sort is not assigned here, so it keeps Java's int default of 0, which the field comment
        // reads as delete.
        this.albumUserId = albumUserId;
        this.albumId = albumId;
        this.filmId = filmId;
    }

    /**
     * @param sort        0删除 1置顶
     */
    public FilmCollectionListDeleteParam(String albumUserId, String albumId, String filmId, int sort) {
        this.albumUserId = albumUserId;
        this.albumId = albumId;
        this.filmId = filmId;
        this.sort = sort;
    }
}
