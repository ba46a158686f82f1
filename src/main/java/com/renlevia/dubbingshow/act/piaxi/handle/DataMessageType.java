/*
 * Lists the message categories a handler can subscribe to, each mapped to the numeric codes that
 * DataParseProcessor.isVerifyType compares with a message's "t" field.
 */
package com.renlevia.dubbingshow.act.piaxi.handle;

public enum DataMessageType {
    MicroState(new int[]{1}),// 麦状态
    JokeVersion(new int[]{2}),// 段子版本
    SpeakState(new int[]{3}),// 全员禁言
    Comment(new int[]{4}),// 消息
    Gift(new int[]{5}),// 礼物
    LightHeart(new int[]{6}),// 点亮
    UserCome(new int[]{7}),// 用户进入
    Micro_CONTROL(new int[]{8}),// 麦控制
    Micro_ORDER(new int[]{9}),// 麦上下
    GIFT_BANK(new int[]{10}),// 礼物统计值
    SHARE(new int[]{12}),// 分享
    /**
     * An empty code array matches no type until codes are set.
     */
    X_PROTOCOL(new int[]{});

    private int[] code;

    DataMessageType(int[] code) {
        this.code = code;
    }

    public int[] getCode() {
        return code;
    }

    /**
     * Replaces the codes on the shared enum constant, so every handler subscribed to it sees the
     * change; returns the constant for chaining.
     */
    public DataMessageType setCode(int[] code) {
        this.code = code;
        return this;
    }
}
