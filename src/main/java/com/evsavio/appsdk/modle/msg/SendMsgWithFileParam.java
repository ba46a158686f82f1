/*
 * Parameters for sending an image or audio message, all set once by the constructor; it extends
 * raw TokenParam.
 */
package com.evsavio.appsdk.modle.msg;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SendMsgWithFileParam extends TokenParam {

    private int t; //信息类型 1.图片 2.音频
    private int is_group; //是否群聊 是否群 0否 1是
    private String to_id; //对方用户ID
    private int time; //音频(语音)时长 如果类型是1应该为0
    /**
     * An int here, whereas SendMsgParam holds liveId as a String.
     */
    private int liveId;

    /**
     * Stores t and time exactly as passed; the constructor does not check that time agrees with t.
     */
    public SendMsgWithFileParam(int t, int is_group, String to_id, int time, int liveId) {
        this.t = t;
        this.is_group = is_group;
        this.to_id = to_id;
        this.time = time;
        this.liveId = liveId;
    }

}
