// Stands in for NetEase NIM's AbortableFuture (com.netease.nimlib.sdk): a plain stand-in.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
	boolean abort();
}
