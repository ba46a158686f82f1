// Stands in for NetEase NIM's AVChatType (com.netease.nimlib.sdk.avchat.constant): a plain stand-in.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
	UNKNOWN(-1), AUDIO(1), VIDEO(2);

	private final int value;

	AVChatType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
