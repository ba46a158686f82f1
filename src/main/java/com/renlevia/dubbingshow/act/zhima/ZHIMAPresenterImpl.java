/*
 * Runs the credit authorization flow for a screen and validates its identity form. Form validation
 * checks fields in a fixed order and stops at the first problem, showing it through the view.
 * doCreditRequest hands the activity, app id, fixed params and sign strings to CreditAuthHelper.
 * It maps the three listener outcomes, plus any exception thrown when starting, to toasts and
 * debug logs.
 */
package com.renlevia.dubbingshow.act.zhima;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.renlevia.dubbingshow.util.TextUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ZHIMAPresenterImpl implements ZHIMAPresenter {

    private static final String TAG = ZHIMAPresenterImpl.class.getSimpleName();
    private Activity activity;
    private String appId = "YOUR_ZHIMA_APP_ID";
    private ZHIMAView zhimaView;

    public ZHIMAPresenterImpl(Activity activity, ZHIMAView zhimaView) {
        this.activity = activity;
        this.zhimaView = zhimaView;
    }

    private void getParamsAndSign(String name, String phoneNum, String idCard, String verifyCode) {
        if (checkInfo(name, phoneNum, idCard, verifyCode)) {

        }
    }

    /**
     * Checks run name, phone, ID card, then verification code, each emptiness test before its
     * format test, and only the first failure is shown. For example, a filled name and valid phone
     * with a 15-character ID card stop at the ID message, and the code is never examined.
     */
    private boolean checkInfo(String name, String phoneNum, String idCard, String verifyCode) {
        boolean result = false;

        if (TextUtil.isEmpty(name)) {
            zhimaView.toastMessage("请输入姓名");
        } else if (TextUtil.isEmpty(phoneNum)) {
            zhimaView.toastMessage("请输入手机号");
        } else if (!TextUtil.isMobile(phoneNum)) {
            zhimaView.toastMessage("无效号码，请重新输入");
        } else if (TextUtil.isEmpty(idCard)) {
            zhimaView.toastMessage("请输入身份证号码");
        } else if (idCard.length() < 18) {
            zhimaView.toastMessage("请输入正确的身份证号码");
        } else if (TextUtil.isEmpty(verifyCode)) {
            zhimaView.toastMessage("请输入验证码");
        } else if (verifyCode.length() < 6) {
            zhimaView.toastMessage("请输入正确的验证码");
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void doCreditRequest() {
        // The request params and signature are fixed strings used as they are, so nothing entered
        // in the form reaches this request.
        String params = "gDntWtJgrkACcuT6e6xwZi754OrLAdjC7xDQ2bg/x1oDY2391ejJbgXGyAboC2TQji5IWIONHg1fH5Y8HgHa5KdjhCqV6FuNvctH60tsP7h6D6HH4Rg/ct9hFcslcz9sRlqPW4EY7+ggq7GRduti+nKjarKU9F3B/OQkg76gGPACQ0nDN8t1YgzqzpGwqXm3LKFxpfdSf+AfIx/p4RSkHKq/H/GbSIi16H4nTrdozgXcW80Bjnecx0O3hA7BlLD4NVrwnxVfj9tVPmWA5KfM7uSmT6xPKz1CkpMBUTWE4zMYNzADpaJDHA1pVBzortc9DTbawO8ldFxCiuURYUMLcw==";
        String sign = "mFVBtyYPrsPfhZ/Gy4CPpcJ6dU+qSbFqpt/DHQLwgpP8PrtzZzYQ2i3bjhdSsGp1hMcf3sFbsao1qugcIJU+VTcLJUxAHPEmnOCQPk9kJKEvN5cLHwk/4wjN840nagB53Oyhu2WbRjlxfKxPhnIVgz93VNNnu98x/88S1vY//xE=";
        // No extra parameters are sent, so the map stays empty.
        Map<String, String> extParams = new HashMap<String, String>();

        try {
            // Outcomes arrive through the listener. The catch below only sees exceptions thrown by
            // the creditAuth call itself.
            CreditAuthHelper.creditAuth(activity, appId, params, sign, extParams, new ICreditListener() {

                @Override
                public void onComplete(Bundle retValue) {
                    zhimaView.toastMessage("授权成功");
                    // When retValue is null only the success toast appears. Otherwise every entry
                    // is logged, and Bundle.getString yields null for any value that is not a
                    // String.
                    if (retValue != null) {
                        Set<String> keys = retValue.keySet();
                        for (String key : keys) {
                            Log.d(TAG, key + " = " + retValue.getString(key));
                        }
                    }
                }

                @Override
                public void onError(Bundle result) {
                    // The error bundle's contents are not read. Only a generic error toast and a
                    // log line are produced.
                    zhimaView.toastMessage("授权错误");
                    Log.d(TAG, "ZHIMAPresenterImpl.doCreditAuthRequest.onError.");
                }

                @Override
                public void onCancel() {
                    // Cancellation is shown to the user as a failure message, which differs from
                    // the error toast.
                    zhimaView.toastMessage("授权失败");
                    Log.d(TAG, "ZHIMAPresenterImpl.doCreditAuthRequest.onCancel.");
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting authorization is logged and reported to the user
            // as an error toast.
            Log.e(TAG, "ZHIMAPresenterImpl.doCreditAuthRequest.exception=" + e.toString());
            zhimaView.toastMessage("授权错误");
        }
    }

}
