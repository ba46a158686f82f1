/*
 * Holds a feedback text, a flag for sending a support message, and a type. Three constructors set
 * progressively more of these fields, and the getters only read them. The HttpUri annotation names
 * the post path.
 */
package com.evsavio.appsdk.modle.feedback;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("/Api/User/PostFeedback")
public class FeedbackPostParam extends TokenParam {

    String content;
    int is_send_msg;
    int type;

    /**
     * Leaves is_send_msg at 0, which by the flag's documented meaning means no support message,
     * and leaves type at 0.
     */
    public FeedbackPostParam(String content) {
        this.content = content;
    }

    /**
     * @param content     反馈内容
     * @param is_send_msg 是否发送客服消息(1发送0不发送)
     */
    public FeedbackPostParam(String content, int is_send_msg) {
        this.content = content;
        this.is_send_msg = is_send_msg;
    }


    /**
     * @param content     反馈内容
     * @param is_send_msg 是否发送客服消息(1发送0不发送)
     */
    public FeedbackPostParam(String content, int is_send_msg, int type) {
        this.content = content;
        this.is_send_msg = is_send_msg;
        // type is set only here; the other two constructors leave it at 0.
        this.type = type;
    }

    public int getIs_send_msg() {
        return is_send_msg;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
