/*
 * Token-carrying request for a live-room gift, holding a gift code, a gift count, the room id and
 * a timestamp. Unlike the other params here, every field has a public getter and setter, so values
 * can be read or changed after construction.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SendLiveGiftParam extends TokenParam
{
    // 礼物编码
    private String gift_code;
    // 礼物数量
    private String gift_count;
    // 直播间id
    private int liveId;
    // 时间戳
    private long timeStamp;

    /**
     * The count is taken as a String, not a number, so no numeric check happens here. All four
     * values are stored exactly as given.
     */
    public SendLiveGiftParam(String gift_code, String gift_count, int liveId, long timeStamp)
    {
        this.gift_code = gift_code;
        this.gift_count = gift_count;
        this.liveId = liveId;
        // The caller supplies the timestamp, since nothing in this class fills it in.
        this.timeStamp = timeStamp;
    }

    public String getGift_code()
    {
        return gift_code;
    }

    public void setGift_code(String gift_code)
    {
        this.gift_code = gift_code;
    }

    public String getGift_count()
    {
        return gift_count;
    }

    public void setGift_count(String gift_count)
    {
        this.gift_count = gift_count;
    }

    public int getLiveId()
    {
        return liveId;
    }

    public void setLiveId(int liveId)
    {
        this.liveId = liveId;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }
}
