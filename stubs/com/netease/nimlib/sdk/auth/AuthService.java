// Stands in for NetEase NIM's AuthService (com.netease.nimlib.sdk.auth): a plain stand-in.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
	AbortableFuture<LoginInfo> login(LoginInfo info);

	void logout();
}
