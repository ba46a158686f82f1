// Stands in for NetEase NIM's SessionTypeEnum (com.netease.nimlib.sdk.msg.constant): a plain stand-in.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
	None, P2P, Team, System, ChatRoom
}
