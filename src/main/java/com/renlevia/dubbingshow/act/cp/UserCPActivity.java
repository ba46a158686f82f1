/*
 * Shows and drives the user's CP pairing screen through four states held in the state field:
 * entering a partner ID (VALIDATE), confirming a found user (APPLY), waiting for the other side
 * (RESET) and showing the pair's intimacy details (OTHER). The launching intent picks the first
 * state, and initView switches the visible panels for whichever state is current. Only the OTHER
 * state loads details from the server; validate, apply, buy and delete requests then move the
 * state or update the detail views from their callbacks. Two paid props, the frozen and speed
 * items, are bought from a popup, and their active dates start looping animations that onDestroy
 * stops.
 */
package com.renlevia.dubbingshow.act.cp;

import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.pay.PayListActivity;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cp.ApplyCPParam;
import com.evsavio.appsdk.modle.cp.CPBuyParam;
import com.evsavio.appsdk.modle.cp.CPDetailItem;
import com.evsavio.appsdk.modle.cp.CPDetailModel;
import com.evsavio.appsdk.modle.cp.CPDetailParam;
import com.evsavio.appsdk.modle.cp.DeleteCPParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.biganim.meteor.CpMeteorLayout;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The Bind fields are injected by ButterKnife.bind in onCreate, so they are null before that call
 * and every method here relies on it having run.
 */
public class UserCPActivity extends BaseActivity {

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.delete)
    ImageView delete;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.cpMeteorLayout)
    CpMeteorLayout cpMeteorLayout;
    @Bind(R.id.cp_bg)
    RelativeLayout cpBg;
    @Bind(R.id.cp_iv)
    ImageView cpIv;
    @Bind(R.id.userHeadView1)
    UserHeadView userHeadView1;
    @Bind(R.id.cp_level_iv)
    ImageView cpLevelIv;
    @Bind(R.id.userHeadView2)
    UserHeadView userHeadView2;
    @Bind(R.id.cp_level)
    TextView cpLevel;
    @Bind(R.id.progressbar)
    ProgressBar progressbar;
    @Bind(R.id.buy_safe)
    LinearLayout buySafe;
    @Bind(R.id.buy_speed)
    LinearLayout buySpeed;
    @Bind(R.id.safe_icon)
    ImageView safeIcon;
    @Bind(R.id.safe_tv)
    TextView safeTv;
    @Bind(R.id.safe_leave_tv)
    TextView safeLeaveTv;
    @Bind(R.id.speed_tv)
    TextView speedTv;
    @Bind(R.id.speed_leave_tv)
    TextView speedLeaveTv;
    @Bind(R.id.friendliness)
    TextView friendliness;
    @Bind(R.id.apply_view)
    RelativeLayout applyView;
    @Bind(R.id.reset)
    TextView reset;
    @Bind(R.id.reset_view)
    RelativeLayout resetView;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;

    /**
     * The four state codes are also the values read from the "status" intent extra, so callers
     * must pass these exact numbers.
     */
    private static final int OTHER_STATE = 0;
    private static final int VALIDATE_STATE = 1;
    private static final int APPLY_STATE = 2;
    private static final int RESET_STATE = 3;
    /**
     * Always holds one of the four state constants; every change is followed by initView so the
     * panels match it.
     */
    private int state = VALIDATE_STATE;
    /**
     * The trimmed partner ID typed by the user, set by isUserId and later sent by validateCp and
     * ApplyCp.
     */
    private String id;
    private String userName;
    /**
     * Taken from safeIcon's drawable only in the OTHER branch of initView, so setTimer1 can run
     * only after that branch has run.
     */
    private ClipDrawable drawable1;
    /**
     * Points to the newest timer, because each finished timer creates and starts a new one;
     * onDestroy cancels whichever one is current.
     */
    private CountDownTimer timer1;
    /**
     * Created on first use in showAlertDialogWindow and reused for both prop types.
     */
    private PopupWindow popupWindow;
    private View layout;
    private TextView layout_content;
    private TextView layout_cancel, layout_buy;
    private RelativeLayout layout_bg;
    /**
     * Overlay that is made visible behind the buy popup; tapping it, cancelling, a completed
     * purchase or back hides it again.
     */
    @Bind(R.id.view)
    View view;
    private CustomReportView customReportView;
    /**
     * Last CP detail from the server; the buy, delete and render paths read it, so it is null
     * until a detail or apply response has filled it.
     */
    private CPDetailItem mCPDetailItem;
    private AlphaAnimation animationFadeIn, animationFadeOut;
    /**
     * Set when the meteor animation has been scheduled, so a later purchase does not start it a
     * second time and onDestroy only releases it if it was started.
     */
    private boolean isStart=false;
    @Bind(R.id.wait)
    TextView wait;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.rl_head)
    RelativeLayout rlHead;
    @Bind(R.id.userHeadView)
    UserHeadView userHeadView;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.search_id)
    EditText searchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and bound before initData and initView touch any bound view, and
        // the state must be read before initView uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cp_user);
        ButterKnife.bind(this);
        initData();
        initView();
        toGetCpDetai();
    }

    /**
     * Fetches details only in the OTHER state; the other states are driven by user input, so a
     * reload tap in those states does nothing.
     */
    private void toGetCpDetai() {
        if (state == OTHER_STATE) {
            showLoading();
            getCpDetail();
        }
    }

    private void initData() {
        // Defaults to VALIDATE when the caller passes no status.
        state = getIntent().getIntExtra("status", VALIDATE_STATE);
        userName = getIntent().getStringExtra("username");
        customReportView=new CustomReportView(this);
    }

    private void initView() {
        switch (state) {
            case OTHER_STATE:
                title.setText("CP亲密度");
                // ClipDrawable level runs from 0 to 10000, so 10000 shows the safe icon fully
                // before any timer animates it.
                drawable1 = (ClipDrawable) safeIcon.getDrawable();
                drawable1.setLevel(10000);
                // mScreenWidth comes from the base activity; screens narrower than 540 get a
                // smaller intimacy text.
                if (mScreenWidth < 540) {
                    friendliness.setTextSize(14);
                }
                delete.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                resetView.setVisibility(View.GONE);
                applyView.setVisibility(View.GONE);
                break;
            case VALIDATE_STATE:
                title.setText("认证CP");
                delete.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                resetView.setVisibility(View.GONE);
                applyView.setVisibility(View.VISIBLE);
                rlHead.setVisibility(View.GONE);
                name.setText("CP的ID：");
                submit.setText("验证");
                searchId.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                break;
            // The APPLY branch sets no title, so the title left by the previous state stays on
            // screen.
            case APPLY_STATE:

                delete.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                resetView.setVisibility(View.GONE);
                applyView.setVisibility(View.VISIBLE);
                submit.setText("提交申请");
                rlHead.setVisibility(View.VISIBLE);
                searchId.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);
                break;
            case RESET_STATE:
                delete.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                resetView.setVisibility(View.VISIBLE);
                applyView.setVisibility(View.GONE);
                // userName is the partner nickname from the intent or from a successful validate,
                // and is shown in the waiting text.
                wait.setText("请耐心等待 " + userName + " 提交申请");
                break;
        }

    }

    /**
     * One handler serves all listed views and branches on the clicked view's ID.
     */
    @OnClick({R.id.back, R.id.cancel, R.id.reset, R.id.submit, R.id.buy_speed, R.id.buy_safe, R.id.view, R.id.delete,
            R.id.cp_level_iv, R.id.speed_leave_tv, R.id.safe_leave_tv, R.id.btnReload})
    void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.view:
                // Tapping the overlay closes the popup that opened it and then hides the overlay
                // itself.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                v.setVisibility(View.GONE);
                break;
            case R.id.delete:
                showDelete();
                break;
            case R.id.submit:
                toSubmit();
                break;
            // Cancel and reset both return to the ID entry state so the user can start over.
            case R.id.cancel:
                state = VALIDATE_STATE;
                initView();
                break;
            case R.id.reset:
                state = VALIDATE_STATE;
                initView();
                break;
            case R.id.buy_speed:
                // The popup opens only for a logged-in user (user ID not 0) whose speed prop is
                // not already running, which is shown by an empty speed date.
                if(AppSdk.getInstance().getUserid()!=0) {
                    if (mCPDetailItem != null && TextUtil.isEmpty(mCPDetailItem.getSpeed_date())) {
                        showAlertDialogWindow(v, 1);
                    }
                }

                break;
            case R.id.buy_safe:
                if(AppSdk.getInstance().getUserid()!=0) {

                // Type 0 is the frozen prop and type 1 the speed prop; the same codes are passed
                // on to toBuySpeedOrSafe.
                if (mCPDetailItem != null && TextUtil.isEmpty(mCPDetailItem.getFrozen_date())) {
                    showAlertDialogWindow(v, 0);
                }
                }
                break;
            case R.id.btnReload:
                toGetCpDetai();
                break;

        }
    }

    private void toSubmit() {
        // In VALIDATE, submit looks up the typed ID; in any other state it asks for confirmation
        // and then sends the CP application.
        if (state == VALIDATE_STATE) {
            if (isUserId()) {
                hideInputKeyBroad();
                validateCp();
            }
        } else {
            DialogUtil.showMyDialog5(this, "", "确定要提交CP申请吗？", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismiss();
                }
            }, "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    ApplyCp();
                }
            });
        }
    }

    /**
     * Reads and trims the input into the id field as a side effect, so validateCp and ApplyCp see
     * the same value; an empty entry shows a prompt and returns false.
     */
    private boolean isUserId() {
        boolean is;
        id = searchId.getText().toString().trim();
        if (TextUtil.isEmpty(id)) {
            toast("请输入CP的ID");
            is = false;
        } else {
            is = true;
        }
        return is;
    }

    private void validateCp() {
        if(AppSdk.getInstance().getUserid()!=0) {
            // Compares the typed text with the user's own numeric ID written as a string, so a
            // match means the user entered their own ID.
            if(("" + AppSdk.getInstance().getUserid()).equals(id)){
                toast("不能申请自己为CP");
            }else{
                // The user-info URL carries the looked-up ID as suid and the current user's ID and
                // token; the second argument passed to HttpClient.get is only the looked-up ID.
                String getinfo = HttpConfig.GET_USERINFO + "&suid=" + id + "&uid=" + AppSdk.getInstance().getUserid() + "&token=" + AppSdk.getInstance().getToken();
                String getinfomd5 = "" + id;

                HttpClient.get(getinfo, getinfomd5, null, new HandleOldServerErrorHandler(getBaseContext(), true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        User userinfo = Util.praseUserResponse(response);
                        UserExtra userExtra = Util.praseUserExtrarResponse(response);
                        // A parsed user ID of 0 is treated as "no such user", and the state stays
                        // VALIDATE.
                        if (userinfo.getUserid() == 0) {
                            toast("您输入的ID有误，请重新输入");
                        } else {
                            // On a match the found user's head image and nickname fill the APPLY
                            // panel before the state switches, so the panel appears already
                            // populated.
                            userHeadView.setUserHead(userinfo.getHeadbig(), userExtra.getIs_vip(), userinfo.getDarenunion(), UserHeadSizeUtil.bigSize);
                            userName = userinfo.getNickname();
                            name.setText(userName);
                            state = APPLY_STATE;
                            initView();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }

        }else{
            toast("请重新登录");
        }
    }

    /**
     * Posts the application for the stored id; the response decides whether the pair is formed at
     * once or must wait for the other user.
     */
    private void ApplyCp() {
        ApplyCPParam applyCPParam = new ApplyCPParam(id);
        HttpHelper.exePostUrl(this, "api/user/ApplyCP", applyCPParam, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Closes the confirmation dialog opened by toSubmit before handling the
                    // result.
                    DialogUtil.dismiss();
                    CPDetailModel model = Json.get().toObject(response.toString(), CPDetailModel.class);
                    if (model != null && model.isSuccess()) {
                        mCPDetailItem = model.data;
                        // Status 1 in the returned data means the CP exists now: its raw JSON is
                        // saved into the user's extra data, and the screen moves to OTHER and
                        // renders the details.
                        if (mCPDetailItem != null && mCPDetailItem.getStatus() == 1) {

                            Log.d("UserCp",response.getJSONObject("data").toString());
                            AppSdk.getInstance().getUserWrapper().getUserExtra().setCp(response.getJSONObject("data").toString());

                            state = OTHER_STATE;
                            initView();
                            initDetailView();
                        } else {
                            // A successful reply whose status is not 1 leads to the RESET waiting
                            // panel.
                            state = RESET_STATE;
                            initView();
                        }
                        return;
                    }else if(model!=null){
                        mCPDetailItem = model.data;
                        if (mCPDetailItem != null && mCPDetailItem.getStatus() == 1) {

                            Log.d("UserCp",response.getJSONObject("data").toString());
                            AppSdk.getInstance().getUserWrapper().getUserExtra().setCp(response.getJSONObject("data").toString());

                            state = OTHER_STATE;
                            initView();
                            initDetailView();
                            return;
                        }
                    }
                    // Reached only when no pair was formed; shows the server message if there is
                    // one, otherwise a generic failure text.
                    if(!TextUtil.isEmpty(GlobalUtils.getString(model.msg))){
                        toast(GlobalUtils.getString(model.msg));
                    }else {
                        toast("申请失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }

    private void getCpDetail() {
        CPDetailParam mCPDetailParam = new CPDetailParam();
        // Uses a plain JSON handler with no progress dialog, because the loading and no-network
        // containers show the request's progress instead.
        HttpHelper.exeGet(this, "api/user/CPDetail", mCPDetailParam, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The loading cover is removed as soon as any success reply arrives, before the
                // body is parsed.
                showRealViews();
                try {
                    CPDetailModel model = Json.get().toObject(response.toString(), CPDetailModel.class);
                    // With a result the details are rendered; with no data the user has no CP, so
                    // the screen falls back to ID entry; otherwise any server message is shown.
                    if (model != null && model.hasResult()) {
                        mCPDetailItem = model.data;
                        if (mCPDetailItem != null) {
                            initDetailView();
                        }
                    }else if(model.data==null){
                        state = VALIDATE_STATE;
                        initView();
                    }else if(!TextUtil.isEmpty(GlobalUtils.getString(model.msg))){
                        toast(GlobalUtils.getString(model.msg));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Any failed request shows the reload container, whose button calls toGetCpDetai
                // again.
                showNoNet();
            }
        });
    }

    private void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
        noNetContainer.setVisibility(View.GONE);
    }

    private void showRealViews() {
        loadingContainer.setVisibility(View.GONE);
        noNetContainer.setVisibility(View.GONE);
    }

    private void showNoNet() {
        loadingContainer.setVisibility(View.GONE);

        noNetContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Renders both heads, the intimacy value and the prop states from mCPDetailItem, which callers
     * must have set; a logged-out user only gets a prompt to log in again.
     */
    private void initDetailView() {
        if(AppSdk.getInstance().getUserid()==0){
            toast("请重新登录");
        }else{
        userHeadView1.setUserHead(AppSdk.getInstance().getUser().getHeadbig(), AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip(),
                AppSdk.getInstance().getUser().getDarenunion(), UserHeadSizeUtil.bigSize);
        userHeadView2.setUserHead(mCPDetailItem.getUser_head(), mCPDetailItem.getIs_vip(),
                mCPDetailItem.getVerified(), UserHeadSizeUtil.bigSize);
        cpLevel.setText("" + mCPDetailItem.getRelation_value());
        // The same relation value is used as the progress bar value, so it is read against the
        // bar's maximum.
        progressbar.setProgress(mCPDetailItem.getRelation_value());
        setAnimal();
        cpLevelIv.setImageResource(R.drawable.cp_icon_intimacyvalue_heart_good);
        cpBg.setBackgroundResource(R.drawable.cp_icon_intimacyvalue_background_bootom);
        // A non-empty frozen date means the prop is active: its date is shown and the icon fill
        // loop starts.
        if (!TextUtil.isEmpty(mCPDetailItem.getFrozen_date())) {
            safeTv.setText("保鲜中");
            safeLeaveTv.setText(mCPDetailItem.getFrozen_date());
            setTimer1();

        } else {
            safeTv.setText("保鲜剂");
            safeLeaveTv.setVisibility(View.INVISIBLE);
        }
        if (!TextUtil.isEmpty(mCPDetailItem.getSpeed_date())) {
            speedTv.setText("加速中");
            speedLeaveTv.setText(mCPDetailItem.getSpeed_date());
            // The meteor start is posted 200 ms later; isStart is set right away so a purchase in
            // that gap does not schedule it again.
            if (cpMeteorLayout != null) {
                isStart=true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cpMeteorLayout.start();
                    }
                }, 200);
            }

        } else {
            speedTv.setText("加速器");
            speedLeaveTv.setVisibility(View.INVISIBLE);
        }

        //自己的头像
        userHeadView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppSdk.getInstance().getUser()!=null&&AppSdk.getInstance().getUserid()!=0){
                    jumpToUserInfo(AppSdk.getInstance().getUserid());
                }
            }
        });

        //对应的CP
        userHeadView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A partner ID of 0 is ignored, so no profile page opens for an empty item.
                if(mCPDetailItem.getUser_id()!=0) {
                    jumpToUserInfo(mCPDetailItem.getUser_id());
                }
            }
        });
        }

    }


    /**
     * UserActivity receives the ID as a string extra named "uid", not as an int.
     */
    private void jumpToUserInfo(int uid) {
        Intent intent=new Intent(UserCPActivity.this,UserActivity.class);
        intent.putExtra("uid", ""+uid);
        startActivity(intent);
    }


    /**
     * The view parameter is the tapped button and is used only as the popup anchor; this.view is
     * the dimming overlay field.
     */
    private void showAlertDialogWindow(View view, final int type) {
        this.view.setVisibility(View.VISIBLE);
        // The layout is inflated once; later calls reuse the same popup and only change its text,
        // background and listeners.
        if (popupWindow == null) {
            layout = LayoutInflater.from(this).inflate(R.layout.view_user_cp_layout, null); //动态加载布局
            layout_bg = (RelativeLayout) layout.findViewById(R.id.bg);
            layout_content = (TextView) layout.findViewById(R.id.content);
            layout_cancel = (TextView) layout.findViewById(R.id.cancel);
            layout_buy = (TextView) layout.findViewById(R.id.buy);
            popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        if (type == 0) {//保鲜剂
            layout_content.setText("购买之时起30日内可保持亲密度不降。");
            layout_bg.setBackgroundResource(R.drawable.cp_photo_prop_rule_fresh);
        } else {
            layout_content.setText("购买之时起5日内可使亲密度保持3倍速度增长。");
            layout_bg.setBackgroundResource(R.drawable.cp_photo_prop_rule_accelerate);
        }

        // Listeners are set again on each call so the buy button always carries the type of the
        // most recent tap.
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                UserCPActivity.this.view.setVisibility(View.GONE);
            }
        });
        layout_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBuySpeedOrSafe(type);

            }
        });

        // 设置动画
        popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        // The popup takes no focus, so back presses reach onBackPressed, which dismisses it and
        // hides the overlay.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // Exceptions from showAtLocation are caught and printed, so a failed show leaves the
        // overlay visible until it is tapped.
        try {
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * On success the reply's data string becomes the prop's new date, and the matching prop's
     * views switch to their active look without reloading the detail.
     */
    private void toBuySpeedOrSafe(final int type) {
        CPBuyParam cpBuyParam = new CPBuyParam(type);
        HttpHelper.exePostUrl(this, "api/user/BuyCPProp", cpBuyParam, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The popup and overlay are closed before the result is checked, so they close
                    // on failure replies too.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    view.setVisibility(View.GONE);
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        toast("购买成功");
                        String date = response.getString("data");
                        if (type == 0) {
                            mCPDetailItem.setFrozen_date(date);
                            safeLeaveTv.setVisibility(View.VISIBLE);
                            safeTv.setText("保鲜中");
                            safeLeaveTv.setText(date);
                            // The frozen loop restarts itself, so a new timer is made only if none
                            // exists yet; a second one would drive the same drawable twice.
                            if (timer1 == null) {
                                setTimer1();
                            }

                        } else {
                            mCPDetailItem.setSpeed_date(date);
                            speedLeaveTv.setVisibility(View.VISIBLE);
                            speedTv.setText("加速中");
                            speedLeaveTv.setText(date);
                            // A 500 ms delay is used here, against 200 ms in initDetailView;
                            // isStart stops a second start if the meteor already runs.
                            if (cpMeteorLayout != null&&!isStart) {
                                isStart=true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cpMeteorLayout.start();
                                    }
                                }, 500);
                            }
                        }

                    }else{
                        // Response code 21880 is routed to the recharge prompt in toBuy; other
                        // failures show the server message or a generic failure text.
                        if(response.optInt("code")==21880){
                            toBuy();
                        }else if(!TextUtil.isEmpty(GlobalUtils.getString(apiModel.msg))){

                            toast(GlobalUtils.getString(apiModel.msg));
                        }else {
                            toast("购买失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }

    /**
     * Offers a single unbind action anchored on the overlay view, and opens a confirmation before
     * any request is sent.
     */
    private void showDelete() {
        customReportView.show(view, new String[]{"解除CP"}, new View.OnClickListener[]{new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customReportView.hide();
                if(AppSdk.getInstance().getUserid()==0){
                    toast("请重新登录");
                }else {
                    if (mCPDetailItem == null) {
                        toast("请重新进入该页面");
                    } else {
                        String conent;
                        // A value below 51 (50 or less) gets a plain confirmation, while a higher
                        // value shows the fee notice; both confirm buttons call toDelete.
                        if (mCPDetailItem.getRelation_value() < 51) {
                            conent = "确认解除吗？";
                        } else {
                            conent = "亲密度低于50才能解除CP！如果希望立刻解除需要花费100钻手续费！";
                        }
                        DialogUtil.showMyDialog5(UserCPActivity.this, "", conent, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismiss();
                            }
                        }, "确定解除", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                toDelete();
                            }
                        });
                    }
                }



            }
        }});


    }

    private void toDelete() {
        DeleteCPParam cpBuyParam = new DeleteCPParam();
        HttpHelper.exePostUrl(this, "api/user/DeleteCP", cpBuyParam, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    DialogUtil.dismiss();
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        toast("解除成功");
                        // After a successful unbind the activity closes, because its detail no
                        // longer applies.
                        finish();

                    } else {
                        // The same code 21880 as in the buy flow opens the recharge prompt.
                        if(response.optInt("code")==21880){
                            toBuy();
                        }else if(!TextUtil.isEmpty(GlobalUtils.getString(apiModel.msg))){
                            toast(GlobalUtils.getString(apiModel.msg));
                        }else {
                            toast("解除失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }

    /**
     * Its confirm button closes the dialog and opens the payment list; cancel only closes it.
     */
    private void toBuy() {
        DialogUtil.showMyDialog5(this, "", "余额不足，无法购买道具！请先前往充值页面进行充值！", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismiss();
            }
        }, "去充值", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                startActivity(new Intent(UserCPActivity.this,PayListActivity.class));
            }
        });
    }

    /**
     * Fills the safe icon over 2000 ms in 80 ms ticks; for example, 1000 ms left gives 1000/80 =
     * 12 by integer division, (100 - 48) * 110 = 5720, and 200 ms left gives (100 - 8) * 110 =
     * 10120, which is capped at 10000.
     */
    private void setTimer1() {
        timer1 = new CountDownTimer(2 * 1000, 80) {
            @Override
            public void onTick(long millisUntilFinished) {
                int level = (int) ((100 - millisUntilFinished / 80 * 4) * 110);
                if (level >= 10000) {
                    level = 10000;
                }
                drawable1.setLevel(level);
            }

            @Override
            public void onFinish() {
                // Each finished run empties the icon and starts a new timer, so the fill repeats
                // until onDestroy cancels timer1.
                drawable1.setLevel(0);
                setTimer1();
            }
        };
        timer1.start();
    }

    /**
     * Fades cpIv between 0.1 and 1.0 alpha, 1500 ms each way; each animation's end listener starts
     * the other one, so the pulse runs until cleared.
     */
    private void setAnimal() {
        animationFadeIn = new AlphaAnimation(0.1f, 1.0f);
        animationFadeIn.setDuration(1500);
        animationFadeOut = new AlphaAnimation(1f, 0.1f);
        animationFadeOut.setDuration(1500);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cpIv.startAnimation(animationFadeIn);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cpIv.startAnimation(animationFadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cpIv.startAnimation(animationFadeIn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer1 != null) {
            timer1.cancel();
        }
        // Clearing the animation on cpIv ends the fade loop, since neither animation can then
        // reach its end listener to start the next one.
        if (animationFadeIn != null || animationFadeOut != null) {
            cpIv.clearAnimation();
        }
        if(cpMeteorLayout!=null&&isStart){
            cpMeteorLayout.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the popup and overlay first, then the report menu, and only then leaves the
        // screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            view.setVisibility(View.GONE);
        } else if (customReportView != null&&customReportView.isShowing()) {
            customReportView.hide();
        } else {
            finish();
            super.onBackPressed();
        }
    }
}
