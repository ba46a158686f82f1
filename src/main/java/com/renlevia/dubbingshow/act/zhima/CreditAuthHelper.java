/*
 * Starts a credit authorization through the SDK's shared CreditApp, obtained with the application
 * context, passing the activity, appId, params, sign and extParams to authenticate and receiving
 * the result through listener.
 */
package com.renlevia.dubbingshow.act.zhima;

import android.app.Activity;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;

import java.util.Map;

/**
 * 芝麻信用授权：把参数交给信用 SDK 的 CreditApp，结果由 listener 回调
 */
public class CreditAuthHelper {

    public static void creditAuth(Activity activity, String appId, String params, String sign,
                                  Map<String, String> extParams, ICreditListener listener) {
        CreditApp creditApp = CreditApp.getOrCreateInstance(activity.getApplicationContext());
        creditApp.authenticate(activity, appId, null, params, sign, extParams, listener);
    }
}
