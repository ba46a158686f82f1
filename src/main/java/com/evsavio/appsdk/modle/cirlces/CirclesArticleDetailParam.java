/*
 * Carries circle, topic and tid identifiers plus isLandlord, sort and pg options, built through
 * three constructors that each accept more of the options.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesArticleDetailParam extends TokenParam {
    private String circleId;
    private String topicId;
    private int tid;
    private int isLandlord;
    private int sort;
    private int pg;

    /**
     * With this form isLandlord, sort and pg keep their default value of 0.
     */
    public CirclesArticleDetailParam(String circleId, String topicId, int tid) {
        this.circleId = circleId;
        this.topicId = topicId;
        this.tid = tid;
    }

    /**
     * pg stays 0 here; the six-argument form chains to this one before setting it.
     */
    public CirclesArticleDetailParam(String circleId, String topicId, int tid,int isLandlord,int sort) {
        this.circleId = circleId;
        this.topicId = topicId;
        this.tid = tid;
        this.isLandlord = isLandlord;
        this.sort = sort;
    }

    public CirclesArticleDetailParam(String circleId, String topicId, int tid,int isLandlord,int sort,int pg) {
        this(circleId, topicId, tid, isLandlord, sort);
        this.pg = pg;
    }

    /**
     * Only circleId, topicId and tid have accessors; the three options can be set only through a
     * constructor.
     */
    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
