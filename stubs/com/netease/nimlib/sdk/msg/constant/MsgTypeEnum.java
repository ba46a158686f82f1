// Stands in for NetEase NIM's MsgTypeEnum (com.netease.nimlib.sdk.msg.constant): a plain stand-in.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
	undef, text, image, audio, video, location, file, notification, tip, custom
}
