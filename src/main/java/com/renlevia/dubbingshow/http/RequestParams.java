package com.renlevia.dubbingshow.http;

/**
 * 请求参数，见loopj的RequestParams
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
