/*
 * Callback for a platform share or API request, with separate paths for an error reply and an I/O
 * failure.
 */
package com.renlevia.dubbingshow.sns;

import java.io.IOException;

/**
 * 第三方分享、接口请求的结果，tag 为平台名
 */
public interface ShareRequestListener {

    void onRequestComplete(String tag, String values);

    void onRequestError(String tag, String error);

    void onIOException(String tag, IOException e);
}
