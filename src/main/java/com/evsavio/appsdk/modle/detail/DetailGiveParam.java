/*
 * Names a target object by type, id and owner plus the sending user, paired with DetailGiveModel;
 * every field has a getter and a setter.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DetailGiveParam extends TokenParam<DetailGiveModel> {

    /**
     * 0 默认 作品
     * 1、用户  关注
     * 2、集
     * 101 超话
     * 102 评论
     * 103 回复
     * 10 公播 私播标签
     */
    private int objectType = 0;

    /**
     * 对象ID，Long类型。例如：电影、剧集、集id；评论、回复、回复的评论id；聊天群组id；用户Id；
     */
    private long objectId;

    /**
     * 对象的拥有者ID
     */
    private long objectUserId;

    /**
     * This is an int, unlike the long objectId and objectUserId, so it holds only int-range user
     * ids.
     */
    private int sendUserId;

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public long getObjectUserId() {
        return objectUserId;
    }

    public void setObjectUserId(long objectUserId) {
        this.objectUserId = objectUserId;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    /**
     * The only constructor always assigns objectType, so the field initializer of 0 is
     * overwritten; a caller wanting the default work type passes 0 explicitly.
     */
    public DetailGiveParam(long objectId, long objectUserId, int sendUserId, int objectType) {
        this.objectId = objectId;
        this.objectUserId = objectUserId;
        this.sendUserId = sendUserId;
        this.objectType = objectType;
    }
}
