// Stands in for NetEase NIM's InvocationFuture (com.netease.nimlib.sdk): a plain stand-in.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
	void setCallback(RequestCallback<T> callback);
}
