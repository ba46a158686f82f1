// Stands in for NetEase NIM's RequestCallback (com.netease.nimlib.sdk): a plain stand-in.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
	void onSuccess(T param);

	void onFailed(int code);

	void onException(Throwable exception);
}
