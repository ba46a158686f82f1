// Stands in for NetEase NIM's AVChatCallback (com.netease.nimlib.sdk.avchat): a plain stand-in.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
	void onSuccess(T t);

	void onFailed(int code);

	void onException(Throwable exception);
}
