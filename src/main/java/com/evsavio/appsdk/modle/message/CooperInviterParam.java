/*
 * Holds the data of an invitation request: notice, partner and film ids, a title, channel and area
 * codes, a GPS string and an int location code. The two constructors differ only in whether
 * channelCode and areaCode are set. Only the three ids have getters and setters. Title, codes, gps
 * and locArea can be set only through a constructor.
 */
package com.evsavio.appsdk.modle.message;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 合作人邀请参数
 */
public class CooperInviterParam extends TokenParam {
    private String noticeId;
    private String cooperaId;
    private String filmId;
    private String title;
    private String channelCode;//渠道Code
    private String areaCode;//区域Code
    private String gps;//gps信息
    /**
     * Both constructors require this value, so it is always passed in explicitly and never left at
     * the int default.
     */
    private int locArea;/*地区营业编码*/

    /**
     * This shorter form leaves channelCode and areaCode null. The remaining arguments are in
     * the same order as the full form.
     */
    public CooperInviterParam(String noticeId, String cooperaId, String filmId, String title, String gps, int locArea) {
        this.noticeId = noticeId;
        this.cooperaId = cooperaId;
        this.filmId = filmId;
        this.title = title;
        this.gps = gps;
        this.locArea = locArea;
    }

    /**
     * Takes the arguments in field order, so channelCode and areaCode come between title and gps.
     */
    public CooperInviterParam(String noticeId, String cooperaId, String filmId, String title, String channelCode, String areaCode, String gps, int locArea) {
        this.noticeId = noticeId;
        this.cooperaId = cooperaId;
        this.filmId = filmId;
        this.title = title;
        this.channelCode = channelCode;
        this.areaCode = areaCode;
        this.gps = gps;
        this.locArea = locArea;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getCooperaId() {
        return cooperaId;
    }

    public void setCooperaId(String cooperaId) {
        this.cooperaId = cooperaId;
    }

    public String getFilmId() {
        return filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    /**
     * Renders all eight fields in declaration order. With the shorter constructor, areaCode shows
     * as areaCode='null', because a null reference joined to a string becomes the text null.
     */
    @Override
    public String toString() {
        return "CooperInviterParam{" +
                "noticeId='" + noticeId + '\'' +
                ", cooperaId='" + cooperaId + '\'' +
                ", filmId='" + filmId + '\'' +
                ", title='" + title + '\'' +
                ", channelCode=" + channelCode +
                ", areaCode='" + areaCode + '\'' +
                ", gps='" + gps + '\'' +
                ", locArea=" + locArea +
                '}';
    }
}
