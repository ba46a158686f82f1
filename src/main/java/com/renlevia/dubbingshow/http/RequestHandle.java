/*
 * Exposes this package's request through loopj's handle so that callers can cancel it.
 */
package com.renlevia.dubbingshow.http;

/**
 * 请求的句柄，可取消请求，见loopj的RequestHandle
 */
public class RequestHandle extends com.loopj.android.http.RequestHandle {

    public RequestHandle(AsyncHttpRequest request) {
        super(request);
    }
}
