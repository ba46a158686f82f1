/*
 * Contract for checking a phone number as the first step of verification-code handling.
 */
package com.renlevia.dubbingshow.act.zhima;

public interface VerifyCodePresenter {
    void checkVerifyCode(String phoneNum);
}
