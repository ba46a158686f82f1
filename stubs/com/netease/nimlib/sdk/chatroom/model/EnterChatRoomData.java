// Stands in for NetEase NIM's EnterChatRoomData (com.netease.nimlib.sdk.chatroom.model): a plain stand-in.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class EnterChatRoomData implements Serializable {
	private final String roomId;
	private String nick;
	private String avatar;

	public EnterChatRoomData(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
