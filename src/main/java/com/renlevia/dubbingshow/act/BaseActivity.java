/*
 * Base for the app's screens: on create it picks the soft-input mode, stores the screen size in
 * shared config fields and, 300 ms later, fetches remote config values. Across resume, pause, stop
 * and destroy it reports analytics, keeps the application's current-activity slot pointing at the
 * resumed screen, shows or hides an offline tip and posts a visit log once per return to the
 * foreground. Login-gated actions go through a lazily created LoginPopWindow whose success is
 * passed to a single OnEventListener, and onActivityResult routes login results back into that
 * window. Two inner handler types tie HTTP callbacks to the tips view or to a loading dialog.
 */
package com.renlevia.dubbingshow.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrator.stonesdk.act.StoneActivity;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.dubbing.TagActivity;
import com.renlevia.dubbingshow.act.dubbing.TaglibActivity;
import com.renlevia.dubbingshow.act.mine.SourceListActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.FilmManagerActivity;
import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.http.AsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.util.BackUtil;
import com.renlevia.dubbingshow.util.CheckInUtil;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.view.CheckInDialog;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.CustomDialog;
import com.renlevia.dubbingshow.view.CustomTipsView;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.NotConnectPopupWindow;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.litesuits.common.utils.InputMethodUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpHelperWrapper;
import com.evsavio.appsdk.http.SampleModelHandler;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.Network;

import org.apache.http.Header;
import org.json.JSONObject;

public class BaseActivity extends StoneActivity implements SupportInterface {

    /**
     * Stays null until a login prompt is first needed, then is reused; onActivityResult and
     * dismissLoginWindow check it for null before using it.
     */
    public LoginPopWindow loginPopWindow;

    protected DubbingShowApplication mDubbingShowApplication;

    /**
     * Raw display pixels, set only in onCreate from the default display's metrics.
     */
    protected int mScreenHeight;

    protected int mScreenWidth;

    /**
     * The value finish(int) compares against: 1 picks the sideways slide, and any other value
     * picks the bottom-to-top slide.
     */
    public static int HORIZONTAL_MOVE = 1;

    /**
     * A new window is assigned each time the tip is shown while it is not already showing;
     * hideNotConnetcTip dismisses whichever one is stored here.
     */
    NotConnectPopupWindow notConnectPopupWindow;

    /**
     * Only one listener is kept, so a later set replaces an earlier one; both login paths call its
     * afterLogin once the login window reports a user.
     */
    private OnEventListener onEventListener;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface OnEventListener {
        void afterLogin();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four listed screens pan the window when the keyboard opens, while every other screen
        // resizes its layout; all of them start with the keyboard hidden.
        if (activity instanceof TagActivity || activity instanceof TaglibActivity || activity instanceof UserActivity || activity instanceof FilmManagerActivity) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // 获取全局对象
        mDubbingShowApplication = (DubbingShowApplication) getApplication();

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
        mScreenHeight = metric.heightPixels; // 屏幕高度（像素）

        // 初始化界面变量
        Param.editMaxWidth = Math.min(mScreenWidth, mScreenHeight) - DimenUtil.dip2px(this, 20) - 1;
        // Integer division gives a 16:9 video height from the width, e.g. 1080 px wide gives 9720
        // / 16 = 607. Like the edit width above, which for 1080x1920 with 20 dp = 60 px is 1080 -
        // 60 - 1 = 1019 (based on the shorter side, so it is the same in either orientation),
        // these are shared statics that each newly created screen overwrites.
        Config.vedio_height = Float.valueOf(((mScreenWidth * 9) / 16)).intValue();
        Config.screen_height = mScreenHeight;
        Config.screen_width = mScreenWidth;
        // The config fetches run 300 ms after creation on the base class's handler, using this
        // activity as the context.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigValueUtil.getPcdnConfigValue(activity);
                ConfigValueUtil.getLiveConfigValue(activity);
                ConfigValueUtil.getUserConfig(activity,mDubbingShowApplication);
            }
        }, 300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
        // Marks this screen as current. clearReferences clears the slot only while it still points
        // here, so a screen that pauses or is destroyed later cannot wipe out the newer screen
        // that replaced it.
        mDubbingShowApplication.setCurrentActivity(this);

        // Connectivity is checked 500 ms after each resume, and the offline tip is shown or hidden
        // to match; not once the screen is gone, as onDestroy has hidden the tip.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                if (!Network.isConnected(BaseActivity.this)) {
                    showNotConnetcTip();
                } else {
                    hideNotConnetcTip();
                }
            }
        }, 500);

        // While the process-wide flag is false, a visit log is posted 300 ms after resume. onStop
        // resets the flag when the app is no longer in the foreground, so one log goes out per
        // return. The flag is set only if posting did not throw.
        if (BackUtil.isActive == false) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        postvisitlog();
                        BackUtil.isActive = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        }
    }

    /**
     * Compares by equals against the application's stored activity, so a null slot or another
     * screen's entry is left untouched.
     */
    private void clearReferences() {
        Activity currActivity = mDubbingShowApplication.getCurrentActivity();
        if (equals(currActivity)) {
            mDubbingShowApplication.setCurrentActivity(null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard before the screen leaves view, so it does not stay up over the next
        // screen.
        InputMethodUtils.hideSoftInput(activity);
        StatService.onPause(this);
        MobclickAgent.onPause(this);
        clearReferences();
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatService.onStop(this);
        // The active flag is cleared only when the whole app has left the foreground, not when one
        // screen simply covers another.
        if (!BackUtil.isForeground(this)) {
            BackUtil.isActive = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The offline tip is hidden before the window goes away; a connectivity check still
        // pending from onResume returns early once isDestroyed is true.
        hideNotConnetcTip();
        super.onDestroy();

        clearReferences();
    }

    @Override
    public void finish() {
        super.finish();
        // Every plain finish() slides out sideways unless a subclass overrides showAnimTransition
        // to return false.
        if (showAnimTransition()) {
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        }
    }

    protected boolean showAnimTransition() {
        return true;
    }

    /**
     * Finishes with the platform fade animations, skipping the showAnimTransition check.
     */
    public void finish1() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void finish(int slideAction) {
        super.finish();
        if (slideAction == HORIZONTAL_MOVE) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        }
    }

    /**
     * Passing 0 for both resources turns the exit transition off.
     */
    public void finishwithNoAnim() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /***
     * 隐藏软键盘
     */
    protected void hideInputKeyBroad() {
        // Hides the keyboard only when the input method reports itself active for this activity.
        if (InputMethodUtils.isActive(activity)) {
            InputMethodUtils.hideSoftInput(activity);
        }
    }

    @Override
    public CustomTipsView createTipsView() {
        // The no-network view's click handler calls loadDataStart, so tapping it retries the
        // screen's loading.
        CustomTipsView tipsView = new CustomTipsView(activity);
        tipsView.setNoNetworkDetail(0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataStart();
            }
        });
        return tipsView;
    }

    /**
     * When there is no network, only a toast is shown and the handler is never passed to
     * HttpClient, so none of its callbacks run.
     */
    public void get(String path, String token, RequestParams params, AsyncHttpResponseHandler handler) {
        if (!CommonUtils.isNetworkConnect(this)) {
            Toast.makeText(this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
        } else {
            HttpClient.get(path, token, params, handler);
        }
    }

    protected void startActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void startActivity(Class clazz, Bundle bundle) {
        startActivity(new Intent(this, clazz).putExtras(bundle));
    }

    protected void startActivityForResult(Class clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    public void startActivityForResult(Class clazz,Bundle bundle,int requestCode) {
        startActivityForResult(new Intent(this, clazz).putExtras(bundle), requestCode);
    }

    protected CustomDialog.Builder createDialog(Context context) {
        return new CustomDialog.Builder(context);
    }
    /**
     * 异步加载圆角
     *
     * @param path
     * @param roundImageView
     */
    public void loadRounderImageView(String path, ImageView roundImageView) {
        ImageOpiton.loadRoundImageView(path, roundImageView);
    }

    /**
     * 异步加载图片
     *
     * @param image_url
     * @param imageView
     */
    public void loadImageView(String image_url, ImageView imageView) {
        ImageOpiton.loadImageView(image_url, imageView);
    }
    /**
     * Sets the whole window's alpha; 1 is opaque and smaller values, such as 0.5, dim the window
     * behind a popup until it is set back to 1.
     */
    public void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
    /**
     * Returns true at once for a logged-in user, meaning a non-null user and a non-zero id.
     * Otherwise it opens the login window and returns false, so the caller should stop there; the
     * result of that login arrives later through OnEventListener.afterLogin.
     */
    public boolean isCheckLogin() {
        boolean flag = true;
        if (sdk.getUser()==null||sdk.getUserid() == 0) {
            flag = false;
            login();
        }
        return flag;
    }
    /**
     * Same check as isCheckLogin(), but the login window is shown against the given view, and that
     * view's click listener is removed when login is needed.
     */
    public boolean isCheckLogin(View view) {
        boolean flag = true;
        if (sdk.getUser()==null||sdk.getUserid() == 0) {
            flag = false;
            login(view);
        }
        return flag;
    }

    private void login(){
        if(loginPopWindow==null) {
            loginPopWindow = new LoginPopWindow(activity, mDubbingShowApplication);
        }
        // The listener is set again on each prompt, so the OnEventListener in place at the time of
        // login is the one called.
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {
                if (onEventListener != null) {
                    onEventListener.afterLogin();
                }
            }
        });
        loginPopWindow.show(null);
    }


    private void login(View view){
        // Clears the view's click listener, so further taps on it do nothing while the login
        // window is up.
        view.setOnClickListener(null);
        if(loginPopWindow==null) {
            loginPopWindow = new LoginPopWindow(activity, mDubbingShowApplication);
        }
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {
                if (onEventListener != null) {
                    onEventListener.afterLogin();
                }
            }
        });
        loginPopWindow.show(view);
    }

    /**
     * Any exception from dismissing is caught and printed, so calling this during teardown does
     * not crash the screen.
     */
    protected void dismissLoginWindow() {
        try {
            if (loginPopWindow != null && loginPopWindow.isShowing()) {
                loginPopWindow.dismiss();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void postvisitlog(){

         HttpHelperWrapper.postVisitLog(this);
        Log.d("postvisitlog","postvisitlog");

    }

    /**
     * Returns without action for a guest. Otherwise the stored check-in value for this user is
     * compared with today; showCheckInDialog stores the current date before showing the dialog, so
     * a second call on the same day finds today's date.
     */
    private void dailyAttendance() {
        if (sdk.getUser()==null||sdk.getUserid() == 0) {
            return;
        }
        String checkTime = CheckInUtil.getCheckInValue(getApplication(), sdk.getUserid());
        if (!DateUtils.isToday(checkTime)) {
            showCheckInDialog();
        }
    }

    private void showCheckInDialog() {
        long currentTime = System.currentTimeMillis();
        CheckInUtil.setCheckInValue(getApplication(), sdk.getUserid(), DateUtils.formatDate(currentTime));
        CheckInDialog mCheckInDialog = new CheckInDialog(this);
        mCheckInDialog.show();
    }

    /**
     * Ties a JSON request to the activity's tips view through the shared isListFirstLoad flag. The
     * loading state shows only on the first request, the first successful response clears the
     * flag, and from then on requests change the view only through toasts.
     */
    public abstract class TipsViewHandler extends JsonHttpResponseHandler {

        private Context mContext;

        private boolean showToast = false;

        public TipsViewHandler(Context context) {
            mContext = context;
        }

        public TipsViewHandler(Context context, boolean showToast) {
            mContext = context;
            this.showToast = showToast;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading state is skipped once the activity is finishing or if there is no
            // default tips view.
            if (!activity.isFinishing() && isListFirstLoad && getDefaultTipsView() != null) {
                getDefaultTipsView().showLoading();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if(activity.isFinishing()){
                return ;
            }
            if(getDefaultTipsView()!=null) {
                // Cleared on any HTTP success, even when the body's code reports an error, so
                // later failures take the toast-only path.
                isListFirstLoad = false;
                getDefaultTipsView().showRealView();
            }
            // A code of 0 means no message. Code 21800 always gets the fixed toast, even when
            // showToast is false. Any other code shows msg, or else errmsg, only when showToast is
            // set, and shows nothing if both are empty.
            if (response.optInt("code") != 0) {
                if(response.optInt("code") == 21800) {

                    Toast.makeText(mContext,"服务器偷偷溜去配音了，请稍等~",Toast.LENGTH_SHORT).show();

                } else if (showToast) {
                    if (!TextUtils.isEmpty(response.optString("msg"))) {
                        Toast.makeText(mContext, response.optString("msg"),Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.isEmpty(response.optString("errmsg"))) {
                        Toast.makeText(mContext, response.optString("errmsg"),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if(activity.isFinishing()){
                return ;
            }
            // On a first-load failure the tips view shows its retry state; with network, the
            // toast appears only when showToast is set.
            if (getDefaultTipsView() != null && isListFirstLoad) {
                //如果没有网络啊
                if(!Network.isNetworkAvailable(mContext)) {
                    getDefaultTipsView().showNoNetwork();
                } else {
                    getDefaultTipsView().showNoNetwork();
                    if (showToast) {
                        Toast.makeText(mContext,"服务器偷偷溜去配音了，请稍等~",Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // After the first load, failures leave the tips view as it is, and the offline or
                // server toast appears only when showToast is set.
                if (showToast) {
                    if(!Network.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "OMG，竟然断网了!",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext,"服务器偷偷溜去配音了，请稍等~",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 99, the screen shows a toast and closes itself if no user is stored on the
        // application when the result comes back.
        if (requestCode == 99) {
            if (DubbingShowApplication.mUser == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();

                finish();
            }
        } else if (requestCode == 32973) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if(loginPopWindow != null) {
                if(loginPopWindow.isShowing()) {
                    loginPopWindow.dismiss();
                }
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
        // The superclass is called for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns early while a tip is already showing, so repeated checks do not stack windows.
     * Otherwise a new window is built on the base context, anchored to the decor view, with
     * different text on SourceListActivity. Exceptions during showing are caught and printed.
     */
    public void showNotConnetcTip() {
        if (notConnectPopupWindow != null && notConnectPopupWindow.isShowing()) {
            return;
        }
        try {
            notConnectPopupWindow = new NotConnectPopupWindow(getBaseContext());
            String msg = "请检查您的网络连接";
            if (this instanceof SourceListActivity) {
                msg = "啊呀，网断啦~离线配音也可以呦";
            }
            notConnectPopupWindow.show(getWindow().getDecorView(), msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hideNotConnetcTip() {
        if (notConnectPopupWindow != null && notConnectPopupWindow.isShowing()) {
            notConnectPopupWindow.dismiss();
        }
    }

    /**
     * The loading dialog is created in the constructor from the activity, so the handler must be
     * built while the activity can host a dialog. The dialog is shown in onStart and cancelled in
     * onFinish before the superclass's onFinish runs.
     */
    public abstract class SampleProgressHandler<T extends ApiModel> extends SampleModelHandler<T> {
        private Dialog progressDialog;
        public SampleProgressHandler(Class modelClazz, Context context, boolean toast) {
            super(modelClazz, context, toast);
            progressDialog = ProgressDialog.createLoadingDialog(activity, null);
        }

        @Override
        public void onStart() {
            super.onStart();
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        public void onFinish() {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            super.onFinish();
        }
    }
}
