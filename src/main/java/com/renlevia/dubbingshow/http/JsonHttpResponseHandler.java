package com.renlevia.dubbingshow.http;

/**
 * 返回内容解析为JSONObject/JSONArray的回调，见loopj的JsonHttpResponseHandler
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler implements AsyncHttpResponseHandler {
}
