/*
 * Revokes a Weibo OAuth2 token by sending the stored access token and the app key in one
 * asynchronous POST. The result arrives on the given RequestListener.
 */
package com.renlevia.dubbingshow.sns;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博注销授权：oauth2/revokeoauth2
 */
public class LogoutAPI {
    private static final String URL_REVOKE = "https://api.weibo.com/oauth2/revokeoauth2";

    private Context mContext;
    private String mAppKey;
    private Oauth2AccessToken mAccessToken;

    public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.mContext = context;
        this.mAppKey = appKey;
        this.mAccessToken = accessToken;
    }

    public void logout(RequestListener listener) {
        WeiboParameters params = new WeiboParameters(mAppKey);
        // The token is read at call time, so a token refreshed inside the same Oauth2AccessToken
        // object is the one sent.
        params.put("access_token", mAccessToken.getToken());
        new AsyncWeiboRunner(mContext).requestAsync(URL_REVOKE, params, "POST", listener);
    }
}
