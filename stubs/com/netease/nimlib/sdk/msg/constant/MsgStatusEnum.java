// Stands in for NetEase NIM's MsgStatusEnum (com.netease.nimlib.sdk.msg.constant): a plain stand-in.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
	draft, sending, success, fail, read, unread
}
