/*
 * Subclass of loopj's request that the client hands back to callers, adding shutdown as a single
 * call to stop it.
 */
package com.renlevia.dubbingshow.http;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 一次已发出的请求，上传页面用它中途停止上传
 */
public class AsyncHttpRequest extends com.loopj.android.http.AsyncHttpRequest {

    public AsyncHttpRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
                            com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        super(client, context, request, responseHandler);
    }

    /**
     * 取消请求并中断连接
     */
    public void shutdown() {
        // Passing true also stops a request that is already running, not only one still waiting to
        // start.
        cancel(true);
    }
}
