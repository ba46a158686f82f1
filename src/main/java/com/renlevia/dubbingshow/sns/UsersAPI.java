/*
 * Fetches a Weibo user's profile by numeric uid with an asynchronous GET. The request carries the
 * app key and the current access token, and the reply goes to the RequestListener.
 */
package com.renlevia.dubbingshow.sns;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博用户接口：users/show
 */
public class UsersAPI {
    private static final String URL_SHOW = "https://api.weibo.com/2/users/show.json";

    private Context mContext;
    private String mAppKey;
    private Oauth2AccessToken mAccessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.mContext = context;
        this.mAppKey = appKey;
        this.mAccessToken = accessToken;
    }

    /**
     * 根据用户 id 获取用户信息
     */
    public void show(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(mAppKey);
        params.put("access_token", mAccessToken.getToken());
        // The uid goes into the request parameters next to the token.
        params.put("uid", uid);
        new AsyncWeiboRunner(mContext).requestAsync(URL_SHOW, params, "GET", listener);
    }
}
