// Stands in for NetEase NIM's AVChatChannelInfo (com.netease.nimlib.sdk.avchat.model): a plain stand-in.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatChannelInfo {
	private final String channelName;
	private final String extraMessage;
	private final long timetag;

	public AVChatChannelInfo(String channelName, String extraMessage, long timetag) {
		this.channelName = channelName;
		this.extraMessage = extraMessage;
		this.timetag = timetag;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getExtraMessage() {
		return extraMessage;
	}

	public long getTimetagMs() {
		return timetag;
	}
}
