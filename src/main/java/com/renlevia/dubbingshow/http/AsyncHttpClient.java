/*
 * Extends loopj's client so that a caller gets back the request it just started and can stop an
 * upload part way. Each send method here clears the thread-local slot and then lets loopj build
 * and submit the request. While loopj does that, newAsyncHttpRequest records the request, and the
 * send method reads the slot back afterwards. get and post wrap the result in a RequestHandle,
 * while post2 and postTym return the request itself so that its shutdown can be called. Keeping
 * the slot per thread stops calls from different threads from picking up each other's request.
 */
package com.renlevia.dubbingshow.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * loopj的AsyncHttpClient，另外能拿到发出的请求(AsyncHttpRequest)，以便上传中途停止
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    /**
     * 当前线程最近一次发出的请求；get/post在调用线程上同步创建请求，返回前从这里取出
     */
    private final ThreadLocal<AsyncHttpRequest> lastRequest = new ThreadLocal<AsyncHttpRequest>();

    @Override
    protected com.loopj.android.http.AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                                                                         HttpUriRequest uriRequest, String contentType,
                                                                         com.loopj.android.http.ResponseHandlerInterface responseHandler,
                                                                         Context context) {
        // Always builds this package's subclass, so whatever post2 returns has shutdown; context
        // and contentType are not used here.
        AsyncHttpRequest request = new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler);
        lastRequest.set(request);
        return request;
    }

    private AsyncHttpRequest takeLastRequest() {
        return lastRequest.get();
    }

    @Override
    public RequestHandle get(String url, com.loopj.android.http.RequestParams params,
                             com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        // Clearing first means a call that builds no request yields null, not a request left over
        // from an earlier call on this thread; post and post2 clear for the same reason.
        lastRequest.remove();
        super.get(url, params, responseHandler);
        return new RequestHandle(takeLastRequest());
    }

    @Override
    public RequestHandle post(Context context, String url, HttpEntity entity, String contentType,
                              com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        lastRequest.remove();
        super.post(context, url, entity, contentType, responseHandler);
        return new RequestHandle(takeLastRequest());
    }

    /**
     * 带请求头的表单/文件上传，返回发出的请求
     */
    public AsyncHttpRequest post2(Context context, String url, Header[] headers, com.loopj.android.http.RequestParams params,
                                  String contentType, ResponseHandlerInterface responseHandler) {
        lastRequest.remove();
        // This is loopj's overload that takes headers; the request it creates is still captured by
        // newAsyncHttpRequest.
        post(context, url, headers, params, contentType, responseHandler);
        return takeLastRequest();
    }

    /**
     * 带请求头、以实体为请求体的上传，返回发出的请求
     */
    public AsyncHttpRequest post2(Context context, String url, Header[] headers, HttpEntity entity,
                                  String contentType, ResponseHandlerInterface responseHandler) {
        lastRequest.remove();
        post(context, url, headers, entity, contentType, responseHandler);
        return takeLastRequest();
    }

    public AsyncHttpRequest postTym(Context context, String url, Header[] headers, com.loopj.android.http.RequestParams params,
                                    String contentType, ResponseHandlerInterface responseHandler) {
        // Same as the RequestParams form of post2.
        return post2(context, url, headers, params, contentType, responseHandler);
    }
}
