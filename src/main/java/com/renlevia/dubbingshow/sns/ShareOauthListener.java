/*
 * Callback for a platform sign-in, reporting completion, an error or a cancel, each with the
 * platform tag.
 */
package com.renlevia.dubbingshow.sns;

import android.os.Bundle;

/**
 * 第三方授权（绑定、登录）的结果，tag 为平台名：sina、tencent、qzone、renren、weixin
 */
public interface ShareOauthListener {

    void onOauthComplete(String tag, Bundle values);

    void onOauthError(String tag, String error);

    void onOauthCancel(String tag, Bundle values);
}
