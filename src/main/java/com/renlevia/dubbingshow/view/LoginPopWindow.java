/*
 * Runs the login popup for an activity. When saved login history exists and showLogin is false, it
 * shows up to three recent accounts; otherwise it shows a panel of social and mobile login buttons
 * that need the agreement checkbox. Social logins pass a tap throttle and a network check, then
 * call Share.snsBind with the single mBindListener. Its onOauthComplete maps the tag to a login
 * type and calls postLogin, which sends token and openid to the server, stores the returned user
 * in the application and AppSdk, rewrites the login history, posts a SystemEvent and notifies the
 * OnLoginListener. Mobile login starts LoginActivity for a result, so the host activity must
 * forward onActivityResult here.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.login.LoginActivity;
import com.renlevia.dubbingshow.act.mine.NewPersonalActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.ui.AgreementActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.litesuits.common.utils.InputMethodUtils;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpHelperWrapper;
import com.evsavio.appsdk.modle.login.LoginHistory;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;

import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both popups are built lazily: each window field stays null until show builds it, and dismiss
 * sets it back to null, which isDismiss and the next show rely on.
 */
public class LoginPopWindow {
    private static final String TAG = "LoginPopWindow";
    /**
     * Login type codes sent to the server as the type parameter, stored as LoginHistory.login_type
     * and compared when drawing and replaying history rows.
     */
    public static final int SINA = 1;
    public static final int QQ = 2;
    public static final int WEIXIN = 4;
    public static final int MOBILE = 5;
    private Activity mActivity;
    private DubbingShowApplication mDubbingShowApplication;
    /**
     * Button panel; it is inflated on the first panel show and reinflated after dismiss nulls it,
     * so its child view fields belong to the current instance.
     */
    private PopupWindow mPopupWindow;
    private TextView qqLogin;
    private TextView weiboLogin;
    private TextView weixinLogin;
    private TextView btnCancel;
    private View loginContainer;
    private ImageView loading;
    /**
     * Optional background view captured when the panel is built; when null, the activity window is
     * dimmed to 0.5 alpha instead.
     */
    private View bgView;
    private TextView otherLogin;
    private PopupWindow mHistoryPopupWindow;
    private ListView historyListView;
    private ImageView historyClose;
    private RelativeLayout loginMobile;
    /**
     * Agreement checkbox; it exists only once the panel has been built, so only the forceCheck
     * true paths read it.
     */
    private CheckBox check;
    private TextView protocol;
    private LoginPhoneBindDialog phoneBindDialog;
    private Share mShare;
    private ShareOauthListener mBindListener;
    private Dialog progressDialog;
    private final int UPDATE_SINA = 1;
    private final int UPDATE_QZONE = 2;
    private final int UPDATE_WEIXIN = 4;
    /**
     * Shared by all three social login methods, so a tap on one within 750 ms of a tap on another
     * is dropped too; starting at 0 lets the first tap through.
     */
    private long mLastClickTimePoint;
    /**
     * Set by reLogin after an OAuth error or cancel; nothing in this class resets it.
     */
    public boolean needReLogin = false;

    private OnLoginListener mOnLoginListener;
    private OnCancelListener mOnCancelListener;

    /**
     * Creates the loading dialog and the Share helper up front and builds the one OAuth listener
     * reused by every social login, so each callback handles all three tags.
     */
    public LoginPopWindow(final Activity activity, DubbingShowApplication application) {
        this.mActivity = activity;
        this.mDubbingShowApplication = application;
        progressDialog = ProgressDialog.createLoadingDialog(activity, null);
        mShare = Share.getInstance(mActivity, this.mDubbingShowApplication);
        mBindListener = new ShareOauthListener() {

            @Override
            public void onOauthComplete(final String mTag, final Bundle mValues) {
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise; the toasts, dialog and popup calls below need the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.d("dubbing.loginpop", "onOauthComplete");
                        // Bundle.getString gives null for a missing key, which the checks below
                        // treat like the literal string "null".
                        String token = mValues.getString("token");
                        String openid = mValues.getString("openid");
                        String user = mValues.getString("user");
                        // A tag other than sina, qzone or weixin leaves loginType at 0, and that 0
                        // is still sent to postLogin.
                        int loginType = 0;
                        if (mTag.equals("sina")) {
                            loginType = SINA;
                        } else if (mTag.equals("qzone")) {
                            loginType = QQ;
                        } else if (mTag.equals("weixin")) {
                            loginType = WEIXIN;
                        }
                        Log.d("dubbing.loginpop", "login type=" + loginType + ",openid=" + openid + ",user="
                                + user);
                        // An empty, missing or "null" token is an auth failure; only the SINA case
                        // tells the user, the others fail silently and the popup still closes
                        // below.
                        if (TextUtil.isEmpty(token) || token.equals("null")) {
                            Log.d("dubbing.loginpop", "auth fail");
                            if (loginType == SINA) {
                                Toast.makeText(activity, R.string.sina_auth_error, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Without a usable openid, an empty uid is sent, e.g. the request URL
                            // ends in "&uid=&type=4" for weixin.
                            if (openid != null && !openid.equals("null")) {
                                Log.d("dubbing.loginpop", "postLogin(loginType, token, openid)");
                                postLogin(loginType, token, openid);
                            } else {
                                Log.d("dubbing.loginpop", "postLogin(loginType, token, \"\")");
                                postLogin(loginType, token, "");
                            }
                        }
                        // Runs after postLogin has only scheduled its delayed request, so the
                        // popup is gone before the server answers.
                        dismiss();
                    }
                });
            }

            @Override
            public void onOauthError(final String mTag, final String mError) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.d("dubbing.loginpop", "onOauthError" + mError);
                        // A qzone error shows the account toast unless its message is exactly that
                        // certificate-path exception text, in which case only reLogin runs.
                        if (mTag.equals("qzone")
                                && !mError.equals("java.security.cert.CertPathValidatorException: Trust anchor for certification path not found.")) {
                            Toast.makeText(activity, "QQ账号异常，请重新登录！", Toast.LENGTH_LONG).show();
                        } else if (mTag.equals("sina")) {
                            Toast.makeText(activity, R.string.sina_auth_error, Toast.LENGTH_LONG).show();
                        }
                        // Brings the buttons back in place of the spinner so another login method
                        // can be chosen.
                        reLogin();
                    }
                });
            }

            @Override
            public void onOauthCancel(String mTag, Bundle mValues) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.d("dubbing.loginpop", "onOauthCancel");
                reLogin();
                Toast.makeText(mActivity, mActivity.getString(R.string.auth_cancel), Toast.LENGTH_SHORT).show();
            }

        };
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void show(View view) {
        show(view, false);
    }

    /**
     * Chooses between the two popups: the history list when at least one entry is saved and
     * showLogin is false, otherwise the button panel; the history popup's other-login link calls
     * back with showLogin true to switch over.
     */
    public void show(final View view, boolean showLogin) {
        // The query sorts on the id column; only the first three rows of that order are shown
        // below.
        final List<LoginHistory> list = OrmHelper.queryOrder(LoginHistory.class, "id");
        Log.e(TAG, "show: list:" + list.size());
        if (list.size() > 0 && !showLogin) {
            // The history views are inflated once per popup instance, but the click listeners
            // below are set again on every call so they capture the latest anchor view.
            if (mHistoryPopupWindow == null) {
                View contentView = LayoutInflater.from(mActivity).inflate(R.layout.loginhistory, null);
                mHistoryPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                historyClose = (ImageView) contentView.findViewById(R.id.historyClose);
                historyListView = (ListView) contentView.findViewById(R.id.historyListView);
                otherLogin = (TextView) contentView.findViewById(R.id.otherLogin);
                historyClose = (ImageView) contentView.findViewById(R.id.historyClose);
            }
            // Show at most the three most recent accounts
            List<LoginHistory> histories;
            // subList is a view of the query result, e.g. five saved accounts give rows 0 to 2.
            if (list.size() > 3) {
                histories = list.subList(0, 3);
            } else {
                histories = list;
            }
            setAdapter(histories);
            otherLogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nulling the field makes the next history show inflate fresh views.
                    mHistoryPopupWindow.dismiss();
                    mHistoryPopupWindow = null;
                    show(view, true);
                }
            });
            historyClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHistoryPopupWindow != null && mHistoryPopupWindow.isShowing()) {
                        mHistoryPopupWindow.dismiss();
                        mHistoryPopupWindow = null;
                    }
                }
            });
            // Neither focusable nor outside-touchable, so outside taps do not close it; its close
            // button, a row tap or dismiss do.
            mHistoryPopupWindow.setFocusable(false);
            mHistoryPopupWindow.setOutsideTouchable(false);
            mHistoryPopupWindow.setAnimationStyle(R.style.new_dialog_anim);
            mHistoryPopupWindow.update();
            try {
                // Anchors to the given view, or to the decor view when it is null; any exception
                // from showing is printed and the call returns normally.
                mHistoryPopupWindow.showAtLocation(
                        view == null ? mActivity.getWindow().getDecorView() : view,
                        Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // bgView is captured only when the panel is built, so a later show with a different
            // view keeps the first one until dismiss nulls mPopupWindow.
            if (mPopupWindow == null) {
                View contentView = LayoutInflater.from(mActivity).inflate(R.layout.login2, null);
                mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                qqLogin = (TextView) contentView.findViewById(R.id.qq_login);
                weiboLogin = (TextView) contentView.findViewById(R.id.sina_login);
                weixinLogin = (TextView) contentView.findViewById(R.id.weixin_login);
                btnCancel = (TextView) contentView.findViewById(R.id.btnCancel);
                loginContainer = contentView.findViewById(R.id.loginContainer);
                loading = (ImageView) contentView.findViewById(R.id.loginLoading);
                loginMobile = (RelativeLayout) contentView.findViewById(R.id.login_mobile);
                check = (CheckBox) contentView.findViewById(R.id.check);
                protocol = (TextView) contentView.findViewById(R.id.protocol);
                bgView = view;
                // Panel buttons pass forceCheck true, so each social or mobile login from here
                // first requires the agreement checkbox.
                loginMobile.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mobileLogin(true, "");
                    }
                });
                protocol.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mActivity.startActivity(new Intent(mActivity, AgreementActivity.class));

                    }
                });
                qqLogin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        qqLogin(true);
                    }
                });

                weiboLogin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        weiboLogin(true);
                    }
                });

                weixinLogin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        weixinLogin(true);
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if (mOnCancelListener != null) {
                            mOnCancelListener.onCanceled();
                        }
                    }
                });
            }
            // Either the given background view is revealed with its click listener removed, or the
            // whole window is dimmed to 0.5; dismiss undoes both.
            if (bgView != null) {
                bgView.setVisibility(View.VISIBLE);
                bgView.setOnClickListener(null);
            } else {
                setWindowAlpha(0.5f);
            }
            // Fades the cancel button in on every panel show, including when the panel was already
            // built.
            translateDown(btnCancel);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setAnimationStyle(R.style.new_dialog_anim);
            mPopupWindow.update();
            try {
                mPopupWindow.showAtLocation(bgView != null ? bgView : mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * forceCheck true, from the panel, requires the checkbox; false, from a history row, skips it
     * and never reads check, so it works even if the panel was never built. A non-empty saved
     * mobile is passed to LoginActivity as the "mobile" extra, and the result comes back under
     * REQUEST_LOGIN_MOBILE.
     */
    private void mobileLogin(boolean forceCheck, String mobile) {
        if (forceCheck && !check.isChecked()) {
            Toast.makeText(mActivity, "您尚未同意用户协议哦", Toast.LENGTH_SHORT).show();
        } else {
            MobclickAgent.onEvent(mActivity, "login1", "手机登陆");
            Intent intent = new Intent(mActivity, LoginActivity.class);
            if (!TextUtil.isEmpty(mobile)) {
                intent.putExtra("mobile", mobile);
            }
            mActivity.startActivityForResult(intent, Config.REQUEST_LOGIN_MOBILE);
        }
    }

    /**
     * forceCheck true is a panel tap and needs the checkbox; false is a history row, which skips
     * the checkbox and shows the progress dialog, which the later exits dismiss. Analytics events
     * are sent before the throttle check, so a dropped double tap is still counted.
     */
    private void weixinLogin(boolean forceCheck) {
        if (forceCheck) {
            if (!check.isChecked()) {
                Toast.makeText(mActivity, "您尚未同意用户协议哦", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }
            });
        }
        MobclickAgent.onEvent(mActivity, "login1", "微信");
        Properties prop = new Properties();
        prop.setProperty("name", "微信登陆");
        StatService.trackCustomKVEvent(mActivity, "login_weixin", prop);

        // Ignore repeated clicks within 750 ms
        long mCurrentClickTimePoint = Calendar.getInstance().getTimeInMillis();
        // Throttle: with the last accepted tap at 10,000 ms, a tap at 10,500 gives 500, below 750,
        // so it closes any dialog and returns; a tap at 10,750 goes on and becomes the new
        // reference.
        if (mCurrentClickTimePoint - mLastClickTimePoint >= 750) {
            mLastClickTimePoint = mCurrentClickTimePoint;
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        }
        if (!CommonUtils.isNetworkConnect(mActivity)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_LONG).show();
        } else {
            Log.d("dubbing.loginpop", "snsBind Weixin");
            // This path does not call logining, so the panel keeps its buttons while authorization
            // runs.
            mShare.snsBind(mActivity, "weixin", mBindListener);
        }
    }

    /**
     * Same steps as weixinLogin with the tag "sina", except that logining swaps the panel buttons
     * for the spinner before binding.
     */
    private void weiboLogin(boolean forceCheck) {
        if (forceCheck) {
            if (!check.isChecked()) {
                Toast.makeText(mActivity, "您尚未同意用户协议哦", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }
            });
        }

        MobclickAgent.onEvent(mActivity, "login1", "微博");
        Properties prop = new Properties();
        prop.setProperty("name", "新浪登陆");
        StatService.trackCustomKVEvent(mActivity, "login_sina", prop);

        long mCurrentClickTimePoint = Calendar.getInstance().getTimeInMillis();
        if (mCurrentClickTimePoint - mLastClickTimePoint >= 750) {
            mLastClickTimePoint = mCurrentClickTimePoint;
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        }

        if (!CommonUtils.isNetworkConnect(mActivity)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_LONG).show();
        } else {
            Log.d("dubbing.loginpop", "snsBind SINA");
            // logining does nothing when the panel was never built, as on the history-row path.
            logining();
            mShare.snsBind(mActivity, "sina", mBindListener);
        }

    }

    /**
     * Same steps as weiboLogin with the tag "qzone"; it also shows the spinner before binding.
     */
    private void qqLogin(boolean forceCheck) {
        if (forceCheck) {
            if (!check.isChecked()) {
                Toast.makeText(mActivity, "您尚未同意用户协议哦", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }
            });
        }

        MobclickAgent.onEvent(mActivity, "login1", "QQ");
        Properties prop = new Properties();
        prop.setProperty("name", "QQ登陆");
        StatService.trackCustomKVEvent(mActivity, "login_qq", prop);

        long mCurrentClickTimePoint = Calendar.getInstance().getTimeInMillis();
        if (mCurrentClickTimePoint - mLastClickTimePoint >= 750) {
            mLastClickTimePoint = mCurrentClickTimePoint;
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        }
        if (!CommonUtils.isNetworkConnect(mActivity)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_LONG).show();
        } else {
            logining();
            mShare.snsBind(mActivity, "qzone", mBindListener);
        }
    }

    /**
     * Builds a new adapter on each history show; each row shows avatar, nickname and an icon and
     * label for its login type, and a tap replays that login type with forceCheck false, then
     * closes the history popup.
     */
    private void setAdapter(List<LoginHistory> list) {
        CommonBaseAdapter<LoginHistory> adapter = new CommonBaseAdapter<LoginHistory>(
                mActivity, list, R.layout.loginhistory_item) {

            @Override
            public void convert(CommonBaseViewHolder helper,
                    final LoginHistory item, int position) {
                ImageView head = (ImageView) helper.getView(R.id.head);
                ImageView typeimg = (ImageView) helper.getView(R.id.typeimg);
                TextView username = (TextView) helper.getView(R.id.username);
                TextView typename = (TextView) helper.getView(R.id.typename);
                ImageOpiton.loadLoginHistoryRoundImageView(item.getUser_head(), head);
                username.setText(item.getNick_name());
                // A login type outside the four codes leaves the icon and label unset by this
                // method.
                if (item.getLogin_type() == SINA) {
                    typeimg.setImageResource(R.drawable.login_icon_weibo);
                    typename.setText("新浪微博");
                } else if (item.getLogin_type() == QQ) {
                    typeimg.setImageResource(R.drawable.login_icon_qq_img);
                    typename.setText("QQ登录");
                } else if (item.getLogin_type() == WEIXIN) {
                    typeimg.setImageResource(R.drawable.login_icon_wechat_img);
                    typename.setText("微信登录");
                } else if (item.getLogin_type() == MOBILE) {
                    typeimg.setImageResource(R.drawable.login_icon_phone_img);
                    typename.setText("手机登录");
                }
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (item.getLogin_type() == SINA) {
                            weiboLogin(false);
                        } else if (item.getLogin_type() == QQ) {
                            qqLogin(false);
                        } else if (item.getLogin_type() == WEIXIN) {
                            weixinLogin(false);
                        } else if (item.getLogin_type() == MOBILE) {
                            mobileLogin(false, item.getMobile());
                        }
                        // Only dismisses the popup; the field keeps its reference, so a later show
                        // reuses its views.
                        if (mHistoryPopupWindow != null) {
                            mHistoryPopupWindow.dismiss();
                        }
                    }
                });

            }
        };
        historyListView.setAdapter(adapter);
    }

    /**
     * Waits 500 ms on a Handler for the calling thread's looper, here the UI thread from
     * onOauthComplete, then posts the credentials. The sign string joins the same three values
     * with pipes, e.g. token abc, openid o1 and type 2 give "abc|o1|2".
     */
    private void postLogin(final int loginType, final String token, final String openid) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                String url = HttpConfig.LOGIN + "&token=" + token + "&uid=" + openid + "&type=" + loginType;
                String sign = token + "|" + openid + "|" + loginType;
                HttpClient.post(url, sign, null, new HandleOldServerErrorHandler(mActivity) {
                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                        Log.d("dubbing.loginpop", "postLogin statusCode=" + i);
                        try {
                            // A false success flag stops here, and only SINA also shows a toast
                            // and unbinds the stored sina authorization; a missing success key
                            // throws JSONException and also returns.
                            if (!jsonObject.getBoolean("success")) {
                                if (loginType == SINA) {
                                    Toast.makeText(mActivity, "新浪账号异常，请重新登录！", Toast.LENGTH_LONG).show();
                                    mShare.snsUnBind("sina");
                                }
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The parsed user replaces the application's user at once, but AppSdk
                        // receives it only when its user id is positive.
                        User user1 = Util.praseLoginResponse(jsonObject);
                        UserExtra userExtra = Util.praseLoginExtrarResponse(jsonObject);
                        mDubbingShowApplication.mUser = user1;

                        if (mDubbingShowApplication.mUser != null && mDubbingShowApplication.mUser.getUserid() > 0) {
                            AppSdk.getInstance().setUserWrapper(mDubbingShowApplication.mUser, userExtra);
                        }

                        // Posts the push client id only when one has been set.
                        if (!TextUtil.isEmpty(StaticObj.ClientID)) {
                            postPushToken(mActivity, AppSdk.getInstance().getUserid(), StaticObj.ClientID);
                        }

                        // The history entry below is built from AppSdk's user, not from user1, so
                        // it matches whatever AppSdk holds after the step above.
                        User user = AppSdk.getInstance().getUser();
                        System.out.println(user);

                        // Marks the application's two login-state refresh flags, read outside this
                        // class.
                        mDubbingShowApplication.loginstatusRefresh = true;
                        mDubbingShowApplication.loginstatusMainRefresh = true;
                        // Re-save an existing history entry so that it moves to the front
                        List<LoginHistory> list = OrmHelper.queryWhereOneParam(LoginHistory.class, "user_id", user.getUserid());
                        if (list.size() > 0) {
                            LoginHistory loginHistory = list.get(0);
                            OrmHelper.delete(loginHistory);
                            loginHistory.setUser_head(user.getHeadbig());
                            loginHistory.setNick_name(user.getNickname());
                            loginHistory.setLogin_type(loginType);
                            loginHistory.setUser_id(user.getUserid());
                            loginHistory.setId(-1);
                            Log.e(TAG, "onSuccess: update loginHistory:" + loginHistory.toString());
                            OrmHelper.save(loginHistory);
                        } else {
                            LoginHistory loginHistory = new LoginHistory(user.getHeadbig(), user.getNickname(), loginType, "",
                                    user.getUserid());
                            Log.e(TAG, "onSuccess: save loginHistory:" + loginHistory.toString());
                            OrmHelper.save(loginHistory);
                        }
                        List<LoginHistory> list2 = OrmHelper.query(LoginHistory.class);
                        System.out.println(list2.size());
                        // is_novice equal to 1 stores the user_is_novice_up flag in AppSdk's data
                        // keeper.
                        if (userExtra != null && userExtra.getIs_novice() == 1) {
                            AppSdk.getInstance().getDataKeeper().put("user_is_novice_up", true);
                        }
                        // Broadcasts SystemEvent(-2) on the default bus only after the user and
                        // history are stored.
                        EventBus.getDefault().post(
                                new SystemEvent(-2));
                        if (mOnLoginListener != null) {
                            mOnLoginListener
                                    .afterLogin(mDubbingShowApplication.mUser);
                        }
                        // Opens NewPersonalActivity for a user whose new_user is 1, after the
                        // listener has run.
                        if (mDubbingShowApplication.mUser != null && mDubbingShowApplication.mUser.getNew_user() == 1) {
                            mActivity
                                    .startActivity(new Intent(mActivity,
                                            NewPersonalActivity.class));
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        // Failure is only logged; the popup was already dismissed in
                        // onOauthComplete, so no message comes from here.
                        Logger.d("mytest", "postLogin response=" + s + "throwable=" + throwable.getMessage());
                    }
                });
            }
        }, 500);
    }

    /**
     * Shows a phone-binding dialog that cannot be canceled by back or outside taps; its toLogin
     * callback repeats postLogin's post-success steps, reading the extra user data from AppSdk's
     * user wrapper rather than from a parsed response.
     */
    private void showDialog() {
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new LoginPhoneBindDialog(mActivity);
        phoneBindDialog.setLoginPhoneListener(new LoginPhoneBindDialog.LoginPhoneListener() {
            @Override
            public void toLogin() {
                if (!TextUtil.isEmpty(StaticObj.ClientID)) {
                    postPushToken(mActivity, AppSdk.getInstance().getUserid(), StaticObj.ClientID);
                }

                User user = AppSdk.getInstance().getUser();
                System.out.println(user);

                mDubbingShowApplication.loginstatusRefresh = true;
                mDubbingShowApplication.loginstatusMainRefresh = true;
                if (AppSdk.getInstance().getUserWrapper().getUserExtra()!=null && AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_novice() == 1) {
                    AppSdk.getInstance().getDataKeeper().put("user_is_novice_up", true);
                }
                EventBus.getDefault().post(new SystemEvent(-2));
                if (mOnLoginListener != null) {
                    mOnLoginListener.afterLogin(mDubbingShowApplication.mUser);
                }
                if (mDubbingShowApplication.mUser != null && mDubbingShowApplication.mUser.getNew_user() == 1) {
                    mActivity.startActivity(new Intent(mActivity, NewPersonalActivity.class));
                }
            }
        });
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    /**
     * Forwards only the context and device token to HttpHelperWrapper.postDeviceToken.
     */
    private void postPushToken(Context context, int userid, String devicetoken) {
        HttpHelperWrapper.postDeviceToken(context, devicetoken);
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the panel shows without a background
     * view, and 1.0 again in dismiss.
     */
    private void setWindowAlpha(float alpha) {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha;
        window.setAttributes(wl);
    }

    /**
     * Swaps the buttons for a spinner turning once per 1000 ms about its center; 5000 repeats make
     * about 5001 s, roughly 83 minutes. The null check covers the history path, where the panel
     * views were never inflated.
     */
    private void logining() {
        if (loginContainer != null) {
            loginContainer.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(5000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            loading.startAnimation(rotateAnimation);
        }
    }

    /**
     * Undoes logining, sets needReLogin and hides the soft keyboard; the loading check guards the
     * case where the panel was never built.
     */
    private void reLogin() {
        if (loading != null) {
            loading.clearAnimation();
            loading.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
        }
        needReLogin = true;
        InputMethodUtils.hideSoftInput(mActivity);
    }

    /**
     * Fades the view from alpha 0 to 1 over 800 ms after a 250 ms start offset and marks it
     * visible when the fade ends.
     */
    private void translateDown(final View view) {
        // A fade still running from an earlier show is cleared so the new one starts from zero.
        if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
            view.clearAnimation();
        }
        Animation mShowAnim = new AlphaAnimation(0.0f, 1.0f);
        mShowAnim.setDuration(800);
        mShowAnim.setStartOffset(250);
        mShowAnim.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(mShowAnim);
    }

    /**
     * Closes whichever popups exist and nulls them so the next show rebuilds them. For the panel
     * it also hides the background view, resets spinner and buttons and restores window alpha 1.0;
     * those views are non-null here because they were inflated with mPopupWindow.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            if (bgView != null) {
                bgView.setVisibility(View.GONE);
            }
            loading.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            setWindowAlpha(1.0f);
            mPopupWindow = null;
        }
        if (mHistoryPopupWindow != null) {
            mHistoryPopupWindow.dismiss();
            mHistoryPopupWindow = null;
        }
    }

    /**
     * True only when both popup fields are null, which depends on dismiss and the history close
     * and other-login handlers clearing them.
     */
    public boolean isDismiss() {
        return mPopupWindow == null && mHistoryPopupWindow == null;
    }

    /**
     * For REQUEST_LOGIN_MOBILE, the popup closes and the listener runs only when the result
     * carries isChanged true; a null result or a false flag does nothing. Any other request code
     * is passed to Share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (data != null && data.getBooleanExtra("isChanged", false)) {
                dismiss();
                if (mOnLoginListener != null) {
                    mOnLoginListener.afterLogin(mDubbingShowApplication.mUser);
                }
            }
        } else {
            mShare.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void setOnLoginListener(OnLoginListener mOnLoginListener) {
        this.mOnLoginListener = mOnLoginListener;
    }

    public void setOnCancelListener(OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }

    /**
     * Receives the application's current user after a login through postLogin, the phone-binding
     * dialog or a mobile-login result; that user can be null.
     */
    public interface OnLoginListener {
        void afterLogin(User user);
    }

    /**
     * Called only from the panel's cancel button, after the popups have been dismissed.
     */
    public interface OnCancelListener {
        void onCanceled();
    }

}
