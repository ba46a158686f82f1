package com.renlevia.dubbingshow.http;

/**
 * 返回内容作为字符串的回调，见loopj的TextHttpResponseHandler
 */
public abstract class TextHttpResponseHandler extends com.loopj.android.http.TextHttpResponseHandler implements AsyncHttpResponseHandler {
}
