// Stands in for NetEase NIM's ChatRoomMessageBuilder (com.netease.nimlib.sdk.chatroom): a plain stand-in.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class ChatRoomMessageBuilder {
	private ChatRoomMessageBuilder() {
	}

	public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
		return NIMClient.newMessage(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.text, text, null);
	}

	public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
		return NIMClient.newMessage(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom, null, attachment);
	}
}
