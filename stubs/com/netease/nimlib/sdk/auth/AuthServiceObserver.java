// Stands in for NetEase NIM's AuthServiceObserver (com.netease.nimlib.sdk.auth): a plain stand-in.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
	void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
