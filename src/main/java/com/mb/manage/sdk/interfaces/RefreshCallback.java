/*
 * Receives the parsed result of a request, or an error message when it fails.
 */
package com.mb.manage.sdk.interfaces;

/**
 * <pre>
 * 请求结果的回调，在主线程调用
 * </pre>
 */
public interface RefreshCallback<T> {

	void onSuccess(T data);

	void onFailure(String errmsg);
}
