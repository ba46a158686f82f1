// Stands in for NetEase NIM's MsgAttachment (com.netease.nimlib.sdk.msg.attachment): a plain stand-in.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
	String toJson(boolean send);
}
