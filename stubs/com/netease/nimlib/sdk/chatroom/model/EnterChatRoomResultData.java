// Stands in for NetEase NIM's EnterChatRoomResultData (com.netease.nimlib.sdk.chatroom.model): a plain stand-in.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class EnterChatRoomResultData implements Serializable {
	private final String roomId;
	private final String account;

	public EnterChatRoomResultData(String roomId, String account) {
		this.roomId = roomId;
		this.account = account;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getAccount() {
		return account;
	}
}
