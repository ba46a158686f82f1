/*
 * Validates a phone number for the verification-code step and reports each rejection to the view
 * as a toast. The presenter holds the activity and view it was built with, and only the view is
 * used to talk to the user.
 */
package com.renlevia.dubbingshow.act.zhima;

import android.app.Activity;

import com.renlevia.dubbingshow.util.TextUtil;

public class VerifyCodePresenterImpl implements VerifyCodePresenter {

    private static final String TAG = VerifyCodePresenterImpl.class.getSimpleName();
    private Activity activity;
    private ZHIMAView zhimaView;

    public VerifyCodePresenterImpl(Activity activity, ZHIMAView zhimaView) {
        this.activity = activity;
        this.zhimaView = zhimaView;
    }

    @Override
    public void checkVerifyCode(String phoneNum) {
        if (checkPhoneNum(phoneNum)){

        }
    }

    /**
     * Returns true only when the number is non-empty and passes the mobile check. The empty test
     * runs first, so a blank field gets the prompt to enter a number rather than the
     * invalid-number message.
     */
    private boolean checkPhoneNum(String phoneNum) {

        boolean result = false;

        if (TextUtil.isEmpty(phoneNum)) {
            zhimaView.toastMessage("请输入手机号");
        } else if (!TextUtil.isMobile(phoneNum)) {
            zhimaView.toastMessage("无效号码，请重新输入");
        }else{
            result = true;
        }

        return result;
    }

}
