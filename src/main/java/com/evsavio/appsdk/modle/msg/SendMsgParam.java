/*
 * Parameters for sending a text message, fixed at construction; it extends raw TokenParam with no
 * type argument.
 */
package com.evsavio.appsdk.modle.msg;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SendMsgParam extends TokenParam {

    /**
     * A String here, unlike the int liveId in SendMsgWithFileParam.
     */
    private String liveId;
    private String content; //发送的内容
    private String to_id; //对方用户ID
    private int is_group; //是否群聊 是否群 0否 1是

    /**
     * Stores all four values as passed, with no validation.
     */
    public SendMsgParam(String liveId, String content, String to_id, int is_group) {
        this.liveId = liveId;
        this.content = content;
        this.to_id = to_id;
        this.is_group = is_group;
    }

}
