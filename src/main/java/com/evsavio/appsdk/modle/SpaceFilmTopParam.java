/*
 * Request parameter for a space film that carries either a unionId or an isTop value beside
 * filmId.
 */
package com.evsavio.appsdk.modle;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SpaceFilmTopParam extends TokenParam<ApiModel> {

    /**
     * 初始化参数
     * @param filmId 要设置的影片id
     * @param unionId 影片id用逗号空开
     */
    public SpaceFilmTopParam(String filmId, String unionId) {
        this.filmId = filmId;
        this.unionId = unionId;
    }

    /**
     * Here unionId stays null, while the other constructor leaves isTop at 0.
     */
    public SpaceFilmTopParam(String filmId, int isTop) {
        this.filmId = filmId;
        this.isTop = isTop;
    }

    private String filmId;
    private String unionId;

    private int isTop;
}
