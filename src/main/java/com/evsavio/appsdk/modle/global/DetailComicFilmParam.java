/*
 * Carries a single comic id, typed against DetailComicFilmModel, and the id has no getter or
 * setter.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 漫剧集（动画和漫画）[提交数据]
 *
 */
public class DetailComicFilmParam extends TokenParam<DetailComicFilmModel> {

    private int comicId;


    public DetailComicFilmParam(int comicId) {
        this.comicId = comicId;
    }
}
