/*
 * Holds the values for sending a gift: gift code, count, target object and its owner, free and
 * novice flags, a long timestamp and optionally a tuid. Each constructor copies its arguments
 * straight into fields with no checks. Getters and setters cover every field except tuid.
 */
package com.evsavio.appsdk.modle.gift;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 送礼物，需要传递相关参数
 *
 */
public class SendGiftParam extends TokenParam {

    private long timeStamp;

    /**
     * Leaves tuid at 0. The freeGift and isNovice initializers run before this body, so the values
     * passed here replace them.
     */
    public SendGiftParam(String code, int count, long objectId, long objectUserId, int freeGift, int isNovice, long timeStamp) {
        this.code = code;
        this.count = count;
        this.objectId = objectId;
        this.objectUserId = objectUserId;
        this.freeGift = freeGift;
        this.isNovice = isNovice;
        this.timeStamp = timeStamp;
    }

    /**
     * Same as the seven-argument form plus tuid, which has no setter and can only be given here.
     */
    public SendGiftParam(String code, int count, long objectId, long objectUserId, int freeGift, int isNovice, long timeStamp, int tuid) {
        this.code = code;
        this.count = count;
        this.objectId = objectId;
        this.objectUserId = objectUserId;
        this.freeGift = freeGift;
        this.isNovice = isNovice;
        this.timeStamp = timeStamp;
        this.tuid = tuid;
    }

    //礼物code
    private String code;
    //礼物数量
    private int count;
    //评论Id/动态Id/话题Id
    private long objectId;
    //评论所属人用户Id/动态所属人用户Id/话题所属人用户Id
    private long objectUserId;
    //是否免费礼物 0:付费礼物 1:免费礼物
    private int freeGift = 0;

    /**
     * Both constructors assign this field, so the 0 here never survives construction.
     */
    private int isNovice = 0;

    /**
     * Has no getter or setter, and stays 0 unless the eight-argument constructor is used.
     */
    private int tuid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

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

    public int getFreeGift() {
        return freeGift;
    }

    public void setFreeGift(int freeGift) {
        this.freeGift = freeGift;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getIsNovice() {
        return isNovice;
    }

    public void setIsNovice(int isNovice) {
        this.isNovice = isNovice;
    }
}
