// Stands in for NetEase NIM's StatusCode (com.netease.nimlib.sdk): a plain stand-in.
package com.netease.nimlib.sdk;

public enum StatusCode {
	INVALID, UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, SYNC, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN, VER_ERROR, PWD_ERROR;

	public boolean wontAutoLogin() {
		return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR;
	}

	public boolean shouldReLogin() {
		return this == UNLOGIN || this == NET_BROKEN;
	}
}
