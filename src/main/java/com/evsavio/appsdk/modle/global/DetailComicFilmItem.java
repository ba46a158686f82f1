/*
 * Plain data holder for one episode entry of a comic or animation series. It holds a film id
 * string, its sort position and an is_new int flag, each with a getter and setter and no
 * validation.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.DataModel;

/**
 * 漫剧集（动画和漫画）[返回数据]
 *
 */
public class DetailComicFilmItem extends DataModel{

    String film_id;         // string,漫剧集视频ID
    int sort;               // int,序号
    int is_new;             // int,是否最新


    public String getFilm_id() {
        return film_id;
    }

    public void setFilm_id(String film_id) {
        this.film_id = film_id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }
}
