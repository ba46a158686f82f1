/*
 * Acts as one shared gateway through which the app logs users in to several social networks and
 * posts a text-and-picture share to them, with each network chosen by a string tag. snsAuthorize
 * starts the network's own login flow and saves the activity, tag and listener in fields, which
 * later asynchronous callbacks read; results arrive as Bundles with keys such as token, expire,
 * user, uid and openid. snsBind wraps that flow so each result is written to the ShareDataManager
 * before the caller hears of it. snsShare reads the stored bundle back, adds the content and cover
 * path, and snsRequest runs the per-network upload on a fresh thread, reporting through
 * mRequestListener. The hosting activity must forward onActivityResult here for the QQ and Sina
 * login flows to finish, and the WeChat result arrives later through saveWeixinLoginData,
 * onOauthCancel or onOauthError.
 */
package com.renlevia.dubbingshow.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.sns.api.Sns;
import com.renlevia.dubbingshow.sns.api.SnsOauthError;
import com.renlevia.dubbingshow.sns.api.SnsOauthListener;
import com.renlevia.dubbingshow.sns.api.Util;
import com.renlevia.dubbingshow.util.Logger;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.qzone.Albums;
import com.tencent.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Share {

    public static final String LOG_TAG = "Share";

    /**
     * Singleton created by the first getInstance call; the context and application passed to later
     * calls are ignored.
     */
    private static Share mShare = null;
    /**
     * Static Renren client obtained from Sns.getInstance, reconfigured by both the login path and
     * renrenRequest before each use.
     */
    private static Sns mRenren = null;

    /**
     * Holds one Bundle per network tag, which is read by every getter below and by snsShare.
     */
    private ShareDataManager mDataManager;

    private UsersAPI mUsersAPI;

    /**
     * Listener of the most recent snsRequest; a new share replaces it, so upload callbacks still
     * pending report to the newest caller.
     */
    private ShareRequestListener mRequestListener;
    /**
     * Listener of the most recent snsAuthorize, which every login callback reads when it fires,
     * not when it is registered.
     */
    private ShareOauthListener mOauthListener;
    /**
     * Caller's listener from snsBind, notified by the wrapper only after the result has been
     * stored.
     */
    private ShareOauthListener mBindListener;
    /**
     * Created lazily with the application context and reused by the qzone login, the Tencent
     * unbind and both Tencent share paths.
     */
    private QQAuth mTencent;
    /**
     * Tag of the latest authorization, used by the Renren callbacks when they report errors and
     * cancels.
     */
    private String mSnsName;
    /**
     * Activity from the latest bind or authorize call, used for dialogs, toasts, the Sina logout
     * and the Sina token keeper.
     */
    private Activity mActivity;
    /**
     * Kept so onActivityResult can hand the SSO result back to the Weibo SDK.
     */
    private SsoHandler mSsoHandler;
    private WbShareHandler shareHandler;
    private DubbingShowApplication mDubbingShowApplication;
    private Oauth2AccessToken mAccessToken;
    private String url;
    private UserInfo mInfo;
    private IWXAPI iwxapi;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this Share, so the
     * worker thread in getRenrenInfo can show and remove dialog 17 through these two handlers
     * instead of touching the activity directly.
     */
    Handler mDlgShowHandler = new Handler() {
        public void handleMessage(Message msg) {
            mActivity.showDialog(17);
        }
    };

    Handler mDlgHideHandler = new Handler() {
        public void handleMessage(Message msg) {
            mActivity.removeDialog(17);
        }
    };

    /**
     * Reuses the application's ShareDataManager when it has one, so stored login data is shared
     * with the rest of the app; otherwise it builds a private one.
     */
    private Share(Context context, DubbingShowApplication dubbingShowApplication) {
        Log.e("Share", "create");
        if (dubbingShowApplication.mShareDataManager != null) {
            mDataManager = dubbingShowApplication.mShareDataManager;
        } else {
            mDataManager = new ShareDataManager(context);
        }
    }

    /**
     * Synchronized so that two threads calling this for the first time still produce a single
     * instance.
     */
    public synchronized static Share getInstance(final Context context, DubbingShowApplication dubbingShowApplication) {
        if (mShare == null) {
            mShare = new Share(context, dubbingShowApplication);
        }

        return mShare;
    }

    public void storeSnsInfo(String tag, Bundle values) {
        mDataManager.storeSnsInfo(tag, values);
    }

    /**
     * Bind a sns.<br>
     * Clears the web cookies and pops out the authorization; on success the
     * authorized information is stored before bindListener is notified.
     * 
     * @param activity
     * @param sns
     *            One of "sina", "qzone", "renren", "weixin"
     * @param bindListener
     */

    public void snsBind(Activity activity, String sns, ShareOauthListener bindListener) {
        this.mActivity = activity;
        mBindListener = bindListener;
        
        // Removes WebView cookies so that web-based login pages start without a previously
        // signed-in session.
        CookieSyncManager.createInstance(mActivity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        // Wraps bindListener so that storeSnsInfo runs before the caller is notified; for qzone,
        // onOauthComplete can fire twice (token bundle, then nickname bundle), so storing happens
        // once for each.
        this.snsAuthorize(activity, sns, new ShareOauthListener() {
            
            @Override
            public void onOauthError(String tag, String err) {
                mBindListener.onOauthError(tag, err);
            }
            
            @Override
            public void onOauthComplete(String tag, Bundle values) {
                Log.d("dubbing.login", "before storeSnsInfo:");
                mDataManager.storeSnsInfo(tag, values);
                mBindListener.onOauthComplete(tag, values);
            }
            
            @Override
            public void onOauthCancel(String tag, Bundle values) {
                mBindListener.onOauthCancel(tag, values);
            }
        });
    }

    /**
     * Unbind a sns.<br>
     * 
     * @param tag
     */
    public void snsUnBind(String tag) {
        // Local data is cleared for every tag; the Sina SDK token and the server logout happen
        // only for "sina" and only if an earlier bind or authorize has set mActivity.
        mDataManager.clearSnsInfo(tag);
        if (!TextUtils.isEmpty(tag) && tag.equals("sina") && mActivity != null) {
            AccessTokenKeeper.clear(mActivity.getApplicationContext());
            Oauth2AccessToken token = new Oauth2AccessToken(getToken("sina"));
            LogoutAPI logoutAPI = new LogoutAPI(mActivity, "YOUR_WEIBO_LOGOUT_APP_KEY", token);
            logoutAPI.logout(new LogOutRequestListener());
        }
    }


    /**
     * Unbind the Tencent.<br>
     * Access token will forbidden to be used and also the authorized
     * information
     */
    public void snsUnBind(Context context) {
        // Logs the QQAuth session out and drops the stored qzone data; the "tencent" entry is left
        // as it is.
        if (mTencent == null) {
            mTencent = QQAuth.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        }
        mTencent.logout(context);
        mDataManager.clearSnsInfo("qzone");
    }

    /**
     * Check if the authorized information is still avaliable
     * 
     * @param tag
     * @return
     */
    public boolean isSnsBind(String tag) {
        // Any tag other than the five listed, including null, yields false.
        if ("sina".equals(tag)) {
            return mDataManager.isSinaValid();
        } else if ("tencent".equals(tag)) {
            return mDataManager.isTencentValid();
        } else if ("qzone".equals(tag)) {
            return mDataManager.isQzoneValid();
        } else if ("renren".equals(tag)) {
            return mDataManager.isRenrenValid();
        } else if ("weixin".equals(tag)) {
            return mDataManager.isWeixinValid();
        }

        return false;
    }

    /**
     * Get the authorized user name
     * 
     * @param tag
     * @return
     */
    public String getSnsUser(String tag) {
        // Bundle.getString returns null when the key was never stored, e.g. a network that never
        // supplied "user".
        return mDataManager.getSnsInfo(tag).getString("user");
    }

    /**
     * Get the authorized user id
     * 
     * @param tag
     * @return
     */
    public String getUid(String tag) {
        return mDataManager.getSnsInfo(tag).getString("uid");
    }
    
    public String getOpenid(String tag) {
       return mDataManager.getSnsInfo(tag).getString("openid"); 
    }

    /**
     * Get the authorized user access token
     * 
     * @param tag
     * @return
     */
    public String getToken(String tag) {
        return mDataManager.getSnsInfo(tag).getString("token");
    }

    /**
     * Set if the sns is checked to share content to.
     * 
     * @param tag
     * @param isChecked
     */
    public void setSnsChecked(String tag, boolean isChecked) {
        mDataManager.setChecked(tag, isChecked);
    }

    /**
     * If the sns is checked to share content to.
     * 
     * @param tag
     * @return
     */
    public boolean isChecked(String tag) {
        // Bundle.getBoolean returns false when "checked" was never set.
        return mDataManager.getSnsInfo(tag).getBoolean("checked");
    }

    /**
     * Sns authorize operation, if it is used to Bind Sns, should call snsBind
     * method.<br>
     * Starts the authorization of the given sns; the result is reported to
     * oauthListener.
     * 
     * @param activity
     * @param sns
     *            One of "sina", "qzone", "renren", "weixin"
     * @param oauthListener
     */
    public void snsAuthorize(Activity activity, String sns,final ShareOauthListener oauthListener) {
        // These fields are overwritten on every call, so callbacks still pending from an earlier
        // authorization report to this call's listener and tag.
        this.mActivity = activity;
        this.mSnsName = sns;
        this.mOauthListener = oauthListener;
        Log.d("dubbing.login", "snsAuthorize snsAuthorize");

        if ("sina".equals(sns)) {
            Log.d("dubbing.login", "snsAuthorize SINA1");
            Log.d("dubbing.login", "createWeiboAPP");
            // Kept in a field because the SSO result comes back through onActivityResult, which
            // forwards it to this handler.
            mSsoHandler = new SsoHandler(activity);
            Log.d("dubbing.login", "createSsoHandler");
            mSsoHandler.authorize(new SelfWbAuthListener());
        } else if ("qzone".equals(sns)) {
            if (mTencent == null) {
                mTencent = QQAuth.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
            }
            // An existing session is logged out first so that login always prompts the user again.
            if (mTencent.isSessionValid()) {
                mTencent.logout(activity.getApplicationContext());
            }

            IUiListener listener = new IUiListener() {

                @Override
                public void onCancel() {
                    mOauthListener.onOauthCancel("qzone", null);
                }

                @Override
                public void onError(UiError e) {
                    mOauthListener.onOauthError("qzone", e.errorMessage);
                }

                // updateUserInfo starts an asynchronous nickname request before this bundle is
                // sent, so the qzone listener gets two completions, a token bundle and a nickname
                // bundle, in whichever order the responses arrive.
                public void onComplete(Object response) {
                    updateUserInfo(activity);
                    JSONObject values = (JSONObject) response;
                    Bundle b = new Bundle();
                    try {
                        // A response without access_token ends here, and the listener hears
                        // nothing.
                        if (!values.has("access_token")) {
                            return;
                        }

                        b.putString("token",values.getString("access_token"));

                        // Turns a lifetime in seconds into an absolute time in milliseconds:
                        // "7200" gives 7,200,000 ms added to the current time.
                        long expire = Long.parseLong(values.getString("expires_in")) * 1000L
                                + System.currentTimeMillis();
                        b.putLong("expire", expire);
                        b.putString("openid", values.getString("openid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mOauthListener.onOauthComplete("qzone", b);
                }
            };
            // Comma-separated permission scope asked for from QQ for this login.
            mTencent.login(activity, "get_simple_userinfo,add_t,add_pic_t,add_share", listener);
    
        } else if ("renren".equals(sns)) {
            // The shared Sns client is set up in full on each authorize because renrenRequest
            // reconfigures the same instance.
            mRenren = Sns.getInstance();
            mRenren.setTag("renren");
            mRenren.setConsumer("YOUR_RENREN_API_KEY",
                    "YOUR_RENREN_SECRET");
            mRenren.setOAuth2Url("https://graph.renren.com/oauth/authorize",
                    "https://graph.renren.com/oauth/authorize");
            mRenren.setCallbackUrl("http://graph.renren.com/oauth/login_success.html");
            mRenren.setRestUrl("https://api.renren.com/restserver.do");

            // Clearing cookies and the token makes Sns ask for a fresh login rather than reuse an
            // earlier one.
            Util.clearCookies(mActivity);
            mRenren.setAccessToken(null);

            String[] permissions = { "publish_feed", "create_album", "photo_upload",
                    "read_user_album", "status_update" };
            // On success RenrenOAuth2Listener hands the bundle to getRenrenInfo, which fetches the
            // user's name and uid before reporting completion.
            mRenren.authorize(mActivity, permissions, new RenrenOAuth2Listener(), true);
        } else if ("weixin".equals(sns)) {
            Logger.d("weixin.login", "微信登陆");
            if (iwxapi == null) {
                iwxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WEIXIN_APP_ID", true);
                Logger.d("weixin.login", "createWXAPI");
            }
            // Each of the two failure checks reports an error with an empty message and shows a
            // toast; only when WeChat is installed and supports the API is the auth request sent,
            // and its answer does not come back through this method.
            if (!iwxapi.isWXAppInstalled()) {
                oauthListener.onOauthError("weixin", "");
                Toast.makeText(mActivity, activity.getString(R.string.save_share_weixin_install), Toast.LENGTH_SHORT).show();
            } else if (!iwxapi.isWXAppSupportAPI()) {
                oauthListener.onOauthError("weixin", "");
                Toast.makeText(mActivity, R.string.save_share_weixin_version, Toast.LENGTH_LONG).show();
            } else {
                iwxapi.registerApp("YOUR_WEIXIN_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state value is sent with the request; snsapi_userinfo asks for access to the
                // user's profile.
                req.state = "wechat_sdk_demo";
                iwxapi.sendReq(req);
            }
        }
    }
    
    /**
     * Builds the same bundle shape as the qzone login; the expire value is stored exactly as the
     * caller passes it, and nothing is reported if no authorization has set a listener.
     */
    public void saveWeixinLoginData(String tokenStr, long expire, String openid) {
        Bundle b = new Bundle();
        b.putString("token",tokenStr);
        b.putLong("expire", expire);
        b.putString("openid", openid);
        if(mOauthListener != null) {
            mOauthListener.onOauthComplete("weixin", b);
        }
    }
    
    /**
     * Unlike the other cancel paths, which pass null, this one sends an empty Bundle.
     */
    public void onOauthCancel() {
        Bundle b = new Bundle();
        mOauthListener.onOauthCancel("weixin", b);
    }
    
    public void onOauthError(String err) {
        mOauthListener.onOauthError("weixin", err);
    }

    /**
     * Runs only when a QQ session exists; the bundle it reports holds only "user" plus
     * get_nickname set to false, not the token fields.
     */
    private void updateUserInfo(final Activity activity) {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    mOauthListener.onOauthError("qzone", e.errorMessage);
                }

                @Override
                public void onComplete(final Object response) {
                    JSONObject json = (JSONObject) response;
                    Bundle b = new Bundle();
                    try {
                        b.putString("user", json.getString("nickname"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    b.putBoolean("get_nickname", false);
                    mOauthListener.onOauthComplete("qzone", b);
                }

                @Override
                public void onCancel() {
                    mOauthListener.onOauthCancel("qzone", null);
                }
            };
            
            mInfo = new UserInfo(activity, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * Both login paths finish through this call, so the hosting activity must forward its result
     * here; each handler that has been created receives it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("sina.share", "onActivityResult");
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the "result" field of the logout response; nothing in this class changes on either
     * outcome or on a Weibo exception.
     */
    private class LogOutRequestListener implements RequestListener {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String value = obj.getString("result");

                    if ("true".equalsIgnoreCase(value)) {
                    } else {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    /**
     * Turns Sns callbacks into ShareOauthListener calls using the current mSnsName; both kinds of
     * cancel are reported as a cancel with a null bundle.
     */
    private class RenrenOAuth2Listener implements SnsOauthListener {

        @Override
        public void onAuthComplete(Bundle values) {
            getRenrenInfo(values);
        }

        @Override
        public void onAuthError(SnsOauthError OauthError) {
            mOauthListener.onOauthError(mSnsName, OauthError.toString());
        }

        @Override
        public void onAuthCancelLogin() {
            mOauthListener.onOauthCancel(mSnsName, null);
        }

        @Override
        public void onAuthCancel(Bundle values) {
            mOauthListener.onOauthCancel(mSnsName, null);
        }
    }

    /**
     * Does network work, so it runs on its own thread; the progress dialog is shown first and
     * hidden on both the success path and the exception path.
     */
    private void getRenrenInfo(final Bundle values) {
        Log.e("Renren", "onAuthComplete");

        new Thread() {
            public void run() {
                try {
                    mDlgShowHandler.sendEmptyMessage(0);

                    Bundle params = new Bundle();
                    params.putString("format", "json");
                    params.putString("access_token", mRenren.getAccessToken());
                    params.putString("method", "users.getInfo");
                    params.putString("v", "1.0");

                    // Signature: sorted key=value pairs followed by the secret, md5-hashed
                    StringBuffer sb = new StringBuffer();
                    String key = null;
                    Set<String> keys = new TreeSet<String>(params.keySet());
                    for (Iterator<String> iter = keys.iterator(); iter.hasNext();) {
                        key = iter.next();
                        sb.append(key).append("=").append(params.getString(key));
                    }
                    sb.append("YOUR_RENREN_SECRET");
                    // sig is added only after the hash, so it is never part of the text it signs.
                    params.putString("sig", Util.md5(sb.toString()));
                    String response = Util.openUrl("https://api.renren.com/restserver.do", "POST",
                            params);

                    String userName = "";
                    String uid = "";
                    // The response must be a JSON array; if there are several entries the last
                    // one's name and uid win, and an empty array leaves both as empty strings.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        userName = jsonObject.getString("name");
                        uid = jsonObject.getString("uid");
                    }

                    Bundle b = new Bundle();
                    b.putString("token", mRenren.getAccessToken());
                    b.putLong("expire", mRenren.getAccessExpires());
                    b.putString("user", userName);
                    b.putString("uid", uid);

                    // Stored here as well, so Renren data persists even when snsAuthorize was
                    // called directly rather than through snsBind.
                    mDataManager.storeSnsInfo("renren", b);

                    mOauthListener.onOauthComplete("renren", b);

                    mDlgHideHandler.sendEmptyMessage(0);

                } catch (Exception e) {
                    e.printStackTrace();
                    mOauthListener.onOauthError(mSnsName, e.getMessage());
                    mDlgHideHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Share content to a sns.<br>
     * The stored authorized information of the sns is used; for "tencent" the
     * information of "qzone" is used.
     * <p>
     * Bundle values includes two params:<br>
     * param 1 (String): "content", indicate the content which will be shared.<br>
     * param 2 (String): "coverpath", indicate the file path of one picture
     * which will be uploaded.
     * </p>
     * 
     * @param context
     * @param tag
     *            Which is one of "sina", "tencent", "renren", "qzone"
     * @param values
     * @param mShareListener
     */
    public void snsShare(final Context context, String tag, Bundle values,
            final ShareRequestListener mShareListener) {
        // "tencent" shares reuse the qzone credentials, because both go through the same QQAuth
        // token.
        Bundle bundle = mDataManager.getSnsInfo(tag);

        if (tag.equals("tencent")) {
            bundle = mDataManager.getSnsInfo("qzone");
        }

        // The requested tag, not "qzone", is written into the bundle, so a "tencent" share still
        // routes to tencentRequest.
        bundle.putString("tag", tag);
        String content = values.getString("content");
        String coverPath = values.getString("coverpath");
        bundle.putString("content", content);
        bundle.putString("coverpath", coverPath);
      
        snsRequest(context, bundle, new ShareRequestListener() {
            public void onRequestComplete(String tag, String values) {
                mShareListener.onRequestComplete(tag, values);
            }

            @Override
            public void onRequestError(String tag, String err) {
                mShareListener.onRequestError(tag, err);
            }

            @Override
            public void onIOException(String tag, IOException ioe) {
                mShareListener.onIOException(tag, ioe);
            }
        });
    }

    /**
     * Same flow as the other snsShare, but the given WbShareHandler is kept in a field first.
     */
    public void snsShare(final Context context, WbShareHandler shareHandler, String tag, Bundle values,
            final ShareRequestListener mShareListener) {
        this.shareHandler = shareHandler;
        Bundle bundle = mDataManager.getSnsInfo(tag);

        if (tag.equals("tencent")) {
            bundle = mDataManager.getSnsInfo("qzone");
        }

        bundle.putString("tag", tag);
        String content = values.getString("content");
        String coverPath = values.getString("coverpath");
        bundle.putString("content", content);
        bundle.putString("coverpath", coverPath);
        snsRequest(context, bundle, new ShareRequestListener() {
            public void onRequestComplete(String tag, String values) {
                mShareListener.onRequestComplete(tag, values);
            }

            @Override
            public void onRequestError(String tag, String err) {
                mShareListener.onRequestError(tag, err);
            }

            @Override
            public void onIOException(String tag, IOException ioe) {
                mShareListener.onIOException(tag, ioe);
            }
        });
    }

    
    /**
     * The upload runs on a new thread and reports only through mRequestListener; a tag other than
     * the four handled does nothing, and no callback fires.
     */
    private void snsRequest(final Context mContext, final Bundle mBundle,
            final ShareRequestListener mListener) {
        mRequestListener = mListener;
        
        final String mTag = mBundle.getString("tag");
        new Thread() {
            public void run() {
                if ("sina".equals(mTag)) {
                    // The sina, qzone and tencent paths cast the context to Activity, so a
                    // non-Activity context works only for renren.
                    sinaRequest((Activity) mContext, mTag, mBundle);
                } else if ("qzone".equals(mTag)) {
                    qzoneRequest((Activity) mContext, mTag, mBundle);
                } else if ("tencent".equals(mTag)) {
                    tencentRequest((Activity) mContext, mTag, mBundle);
                } else if ("renren".equals(mTag)) {
                    renrenRequest(mContext, mTag, mBundle);
                }
            }
        }.start();
    }

    /**
     * BitmapFactory.decodeFile returns null for a path it cannot decode, and that value is then
     * passed as "pic".
     */
    private void sinaRequest(Activity context, final String snsTag, Bundle b) {

        String coverPath = b.getString("coverpath");
        String content = b.getString("content");

        WeiboParameters bundle = new WeiboParameters("YOUR_WEIBO_APP_KEY");
        
        bundle.put("access_token", b.getString("token"));
        
        Log.d("dubbingshow.share", "coverPath is:" + coverPath);
        Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
        
        bundle.put("pic", bitmap);
        Log.d("dubbingshow.share", "mRequestListener is null");
        if (mRequestListener == null) {
            Log.d("dubbingshow.share", "mRequestListener is null");
        }

        bundle.put("status", content);
        AsyncWeiboRunner asyncWeiboRunner = new AsyncWeiboRunner(context);

        if (asyncWeiboRunner == null) {
            Log.d("dubbingshow.share", "asyncWeiboRunner is null");
        } else {
            asyncWeiboRunner.requestAsync("https://upload.api.weibo.com/2/statuses/upload.json",
                    bundle, "POST", new RequestListener() {
                        @Override
                        public void onComplete(String response) {
                            Log.d("dubbingshow.share", "onComplete");

                            // Reads mRequestListener when the response arrives, so a share started
                            // later would receive this result.
                            mRequestListener.onRequestComplete(snsTag, response);
                        }

                        public void onWeiboException(WeiboException arg0) {
                            Log.d("dubbingshow.share", "onWeiboException");
                            mRequestListener.onRequestError(snsTag, arg0.getMessage());
                        }
                    });
        }

    }

    private void qzoneRequest(Activity mContext, String tag, Bundle b) {
        // Gives this worker thread a Looper, which Android requires before a Handler can be
        // created on it; each request uses a new thread, so prepare runs only once per thread.
        Looper.prepare();

        String coverPath = b.getString("coverpath");
        String content = b.getString("content");
        Bundle params = new Bundle();

        if (mTencent == null) {
            mTencent = QQAuth.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
        }
        mTencent.setOpenId(mContext, b.getString("openid"));
        // The stored expire is an absolute time in milliseconds, while QQAuth is given seconds:
        // 5,000,000 ms becomes "5000".
        mTencent.setAccessToken(b.getString("token"), String.valueOf(b.getLong("expire") / 1000));

        Albums albums = new Albums(mContext, mTencent.getQQToken());
        String picName = mContext.getString(R.string.app_name) + ".jpg";

        // Latitude and longitude are passed to the album upload as these literal strings.
        final String lat = "0-360";
        final String lon = "0-360";

        // The album upload and the Tencent Weibo post below both report under "qzone", so one
        // qzone share can trigger two callbacks; an album response whose ret is not 0 calls
        // nothing.
        albums.uploadPicture(coverPath, content, null, lat, lon, new IUiListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError error) {
                mRequestListener.onRequestError("qzone", null);
            }

            @Override
            public void onComplete(Object response) {
                JSONObject object = (JSONObject) response;
                try {
                    int ret = object.getInt("ret");

                    if (ret == 0) {
                        mRequestListener.onRequestComplete("qzone", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Looper.loop();
            }
        });
        uploadToTencentWeibo(content, coverPath, mContext);
    }

    /**
     * Posts the text and picture file with the QQ token set up beforehand by the caller; the
     * result is reported under "qzone" even when tencentRequest started it.
     */
    private void uploadToTencentWeibo(String content, String coverPath, Activity mContext) {
        Weibo mWeibo = new Weibo(mContext, mTencent.getQQToken());
        mWeibo.sendPicText(content, coverPath, new IUiListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError error) {
                mRequestListener.onRequestError("qzone", error.errorDetail);
            }

            @Override
            public void onComplete(Object response) {
                mRequestListener.onRequestComplete("qzone", response.toString());
            }
        });
    }

    /**
     * Sets up the same QQ credentials as qzoneRequest but only posts to Tencent Weibo, with no
     * album upload.
     */
    private void tencentRequest(Activity mContext, String tag, Bundle b) {
        Looper.prepare();
        String coverPath = b.getString("coverpath");
        String content = b.getString("content");

        Bundle params = new Bundle();

        if (mTencent == null) {
            mTencent = QQAuth.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
        }
        mTencent.setOpenId(mContext, b.getString("openid"));
        mTencent.setAccessToken(b.getString("token"), String.valueOf(b.getLong("expire") / 1000));
        uploadToTencentWeibo(content, coverPath, mContext);
    }

    /**
     * Runs synchronously on the snsRequest thread; success is judged only by the response text
     * containing "uid".
     */
    private void renrenRequest(final Context context, final String snsTag, Bundle b) {

        final String coverPath = b.getString("coverpath");
        String content = b.getString("content");

        Bundle params = new Bundle();
        params.putString("method", "photos.upload");
        params.putString("caption", content);
        params.putString("format", "json");

        mRenren = Sns.getInstance();
        mRenren.setTag("renren");
        mRenren.setConsumer("YOUR_RENREN_API_KEY",
                "YOUR_RENREN_SECRET");
        mRenren.setRestUrl("https://api.renren.com/restserver.do");
        mRenren.setAccessToken(b.getString("token"));

        try {
            String response = mRenren.requestInOAuth2(params, coverPath);

            if (response.contains("uid")) {
                mRequestListener.onRequestComplete(snsTag, response);
            } else {
                mRequestListener.onRequestError(snsTag, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mRequestListener.onRequestError(snsTag, e.getMessage());
        }
    }

    /**
     * Handles the Sina SSO result: on success it saves the token, then asks the users API for the
     * profile so the bundle it reports can include screen_name.
     */
    private class SelfWbAuthListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            Log.d("dubbing.login", "onSuccess");
            // The rest of the work runs on the UI thread; if the token is not session-valid,
            // nothing is reported to the listener.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    if (mAccessToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);
                        final String token = mAccessToken.getToken();
                        final String expires_in = String.valueOf(mAccessToken.getExpiresTime());
                        String userName = mAccessToken.getBundle().getString("userName");
                        final String uid = mAccessToken.getUid();

                        Log.d("dubbing.login", "expires_in:" + expires_in
                                + "userName:" + userName + "uid:" + uid);

                        // The token is rebuilt from its token string and expiry string before
                        // being handed to UsersAPI.
                        mAccessToken = new Oauth2AccessToken(token, expires_in);
                        mUsersAPI = new UsersAPI(mActivity, "YOUR_WEIBO_APP_KEY", mAccessToken);        
                        mUsersAPI.show(Long.valueOf(uid).longValue(), new RequestListener() {

                            @Override
                            public void onComplete(String s) {
                                Log.d("dubbing.login", "userName:" + s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    Bundle b = new Bundle();
                                    if (mAccessToken.isSessionValid()) {
                                        b.putString("token", token);
                                        // The expiry value is counted as seconds from now: 86400
                                        // gives 86,400,000 ms added to the current time.
                                        long expire = mAccessToken.getExpiresTime() * 1000L + System.currentTimeMillis();
                                        b.putLong("expire", expire);
                                        b.putString("user", jsonObject.getString("screen_name"));
                                        mOauthListener.onOauthComplete("sina", b);
                                    } else {
                                        Log.d("dubbing.login", "mAccessToken is not valid");
                                        mOauthListener.onOauthError("sina", "微博授权登录出现未知错误");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mOauthListener.onOauthError("sina", "微博授权登录出现未知错误");
                                }                              
                            }

                            @Override
                            public void onWeiboException(WeiboException arg0) {
                                Log.d("dubbing.login", "WeiboException:" + arg0.getMessage());
                                mOauthListener.onOauthError("sina", "微博授权登录出现未知错误");
                            }
                            
                        });
                    }
                }
            });
        }

        @Override
        public void cancel() {
            Log.d("dubbing.login", "取消授权");
            Toast.makeText(mActivity, "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Log.d("dubbing.login", "error:" + errorMessage.getErrorMessage());
            Toast.makeText(mActivity, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();

        }
    }

}
