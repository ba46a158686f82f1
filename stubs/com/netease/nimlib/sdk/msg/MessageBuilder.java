// Stands in for NetEase NIM's MessageBuilder (com.netease.nimlib.sdk.msg): a plain stand-in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MessageBuilder {
	private MessageBuilder() {
	}

	public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
		return NIMClient.newMessage(sessionId, sessionType, MsgTypeEnum.text, text, null);
	}

	public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
		return NIMClient.newMessage(sessionId, sessionType, MsgTypeEnum.custom, null, attachment);
	}
}
