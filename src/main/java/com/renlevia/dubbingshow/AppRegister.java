/*
 * On each received broadcast, creates a WeChat API object for the given context and registers the
 * app ID with it.
 */
package com.renlevia.dubbingshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        WXAPIFactory.createWXAPI(context,null).registerApp("YOUR_WECHAT_APP_ID");

    }
}
