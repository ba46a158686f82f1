/*
 * Turns the raw attachment text of each received custom message into a DubbingAttachment that
 * wraps it as JSON.
 */
package com.renlevia.dubbingshow.act.piaxi.yunxin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class DubbingAttachParser implements MsgAttachmentParser {
    @Override
    public MsgAttachment parse(String s) {
        return new DubbingAttachment(s);
    }
}
