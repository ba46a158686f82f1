// Stands in for NetEase NIM's AVChatAudioFrame (com.netease.nimlib.sdk.avchat.model): a plain stand-in.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
	public java.nio.ByteBuffer data;
	public int samplesPerChannel;
	public int channels;
	public int samplesPerSec;
}
