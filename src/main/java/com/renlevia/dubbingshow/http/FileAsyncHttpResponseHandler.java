package com.renlevia.dubbingshow.http;

import android.content.Context;

import java.io.File;

/**
 * 把返回内容写入文件的回调（下载），见loopj的FileAsyncHttpResponseHandler
 */
public abstract class FileAsyncHttpResponseHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler implements AsyncHttpResponseHandler {

    public FileAsyncHttpResponseHandler(File file) {
        super(file);
    }

    public FileAsyncHttpResponseHandler(Context context) {
        super(context);
    }
}
