// Stands in for NetEase NIM's MsgAttachmentParser (com.netease.nimlib.sdk.msg.attachment): a plain stand-in.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
	MsgAttachment parse(String attach);
}
