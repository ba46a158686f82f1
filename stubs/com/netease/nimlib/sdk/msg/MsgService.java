// Stands in for NetEase NIM's MsgService (com.netease.nimlib.sdk.msg): a plain stand-in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgService {
	InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);

	void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
