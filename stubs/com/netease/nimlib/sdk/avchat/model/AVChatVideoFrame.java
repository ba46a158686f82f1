// Stands in for NetEase NIM's AVChatVideoFrame (com.netease.nimlib.sdk.avchat.model): a plain stand-in.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
	public byte[] data;
	public int width;
	public int height;
	public int rotation;
}
