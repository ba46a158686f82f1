/*
 * Reports whose results are not used. Each method builds a parameter object and hands it to
 * HttpHelper.exePostUrl with a bare JsonHttpResponseHandler, so the response and any failure
 * produce no visible effect for the caller.
 */
package com.evsavio.appsdk.http;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.modle.api.TokenParam;
import com.evsavio.appsdk.modle.devicetoken.PostDeviceTokenParam;
import com.evsavio.appsdk.modle.visitlog.VisitLogParam;

/**
 * 不关心结果的上报请求：访问日志、推送token、推送日志
 */
public class HttpHelperWrapper {

    /**
     * 推送日志参数，index为第几条本地推送（点击时加3）
     */
    static class AndroidPushLogParam extends TokenParam {
        /**
         * Carried on the parameter object next to the fields inherited from TokenParam.
         */
        int index;

        AndroidPushLogParam(int index) {
            this.index = index;
        }
    }

    public static void postVisitLog(Context context) {
        HttpHelper.exePostUrl(context, new VisitLogParam(), new JsonHttpResponseHandler());
    }

    public static void postDeviceToken(Context context, String devicetoken) {
        HttpHelper.exePostUrl(context, new PostDeviceTokenParam(devicetoken), new JsonHttpResponseHandler());
    }

    public static void postAndroidPushLog(Context context, int noticationIndex) {
        // Unlike the other two reports, this one passes the HttpConfig.POST_ANDROID_PUSH_LOG
        // address explicitly with its parameter.
        HttpHelper.exePostUrl(context, HttpConfig.POST_ANDROID_PUSH_LOG, new AndroidPushLogParam(noticationIndex),
                new JsonHttpResponseHandler());
    }
}
