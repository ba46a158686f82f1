package com.renlevia.dubbingshow.http;

/**
 * 旧接口(util.HttpClient)接收的回调类型。
 * 本包的JsonHttpResponseHandler、TextHttpResponseHandler、FileAsyncHttpResponseHandler
 * 都继承loopj对应的类并实现此接口，因此既能交给util.HttpClient，也能交给loopj的客户端
 */
public interface AsyncHttpResponseHandler extends ResponseHandlerInterface {
}
