// Stands in for NetEase NIM's Observer (com.netease.nimlib.sdk): a plain stand-in; the served SDK needs native code and NetEase's servers.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
	void onEvent(T t);
}
