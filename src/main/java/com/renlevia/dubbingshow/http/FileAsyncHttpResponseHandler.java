package com.renlevia.dubbingshow.http;

import android.content.Context;

import java.io.File;

/**
 * 把返回内容写入文件的回调（下载），见loopj的FileAsyncHttpResponseHandler
 */
public abstract class FileAsyncHttpResponseHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler implements AsyncHttpResponseHandler {

    public FileAsyncHttpResponseHandler(File file) {
        super(withParent(file));
        // Made on a worker thread with no looper (the comic downloads): answered on the request's thread.
        if (android.os.Looper.myLooper() == null) {
            setUsePoolThread(true);
        }
    }

    /** Several downloads may start at once into one new folder: make it before loopj asserts on it. */
    private static File withParent(File file) {
        file.getParentFile().mkdirs();
        return file;
    }

    public FileAsyncHttpResponseHandler(Context context) {
        super(context);
    }
}
