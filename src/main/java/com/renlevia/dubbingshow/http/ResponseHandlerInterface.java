package com.renlevia.dubbingshow.http;

/**
 * 旧接口(util.HttpClient)使用的回调接口，即loopj的ResponseHandlerInterface
 */
public interface ResponseHandlerInterface extends com.loopj.android.http.ResponseHandlerInterface {
}
