package com.renlevia.dubbingshow.entity;

public class GroupMsgTag {
    private String msgId;
    private String from;
    private String to;

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
