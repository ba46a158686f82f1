/*
 * Carries the query for a video detail list: two film id strings (filmIds and filmId), a type, a
 * page number pg, a long time value t and a channel code. One constructor sets every field, and
 * getters and setters expose each one.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 视频详情[提交数据]
 *
 */
public class VideoDetailListParam extends TokenParam {

    private String filmIds;           // string,动漫Id
    /**
     * Held apart from filmIds even though both carry the same trailing comment; each has its own
     * accessor pair.
     */
    private String filmId;           // string,动漫Id
    private int type;                 // int,类型
    private int pg;                   // int,页数
    private long t;  // long,时间
    private int channelCode;

    /**
     * Stores every argument exactly as given, with no check on pg, type or the id strings.
     */
    public VideoDetailListParam(String filmIds, String filmId, int type, int pg, long t, int channelCode) {
        this.filmIds = filmIds;
        this.filmId = filmId;
        this.type = type;
        this.pg = pg;
        this.t = t;
        this.channelCode = channelCode;
    }

    public int getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(int channelCode) {
        this.channelCode = channelCode;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getFilmId() {
        return filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public String getFilmIds() {
        return filmIds;
    }

    public void setFilmIds(String filmIds) {
        this.filmIds = filmIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPg() {
        return pg;
    }

    public void setPg(int pg) {
        this.pg = pg;
    }
}
