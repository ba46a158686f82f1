/*
 * Shows one circle's topic page, built from the CirclesItem passed in the "circles_detail" extra.
 * onCreate binds the views, initView builds two TopicDetailFragment tabs ("latest" and "hot") in a
 * ViewPager, setListener wires login and subscribe handling, and loadCirclesDetailData fetches the
 * header data. That fetch runs only until it first succeeds, guarded by isShowDetail. The loaded
 * circlesDetail is shared state: the follow and unfollow requests flip its follow flag and
 * re-render the header. A popup opens posting screens with REQUEST_REFRESH, and onActivityResult
 * later refreshes the latest tab or opens the circle that was posted to.
 */
package com.renlevia.dubbingshow.act.msg;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.CirclesSearchNewActivity;
import com.renlevia.dubbingshow.act.home.TopicDetailFragment;
import com.renlevia.dubbingshow.act.topic.PostingActivity;
import com.renlevia.dubbingshow.act.topic.RecordVoiceActivity;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.adapter.SourceListTabAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesDetail;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesDetailModel;
import com.evsavio.appsdk.modle.cirlces.CirclesDetailParam;
import com.evsavio.appsdk.modle.cirlces.CirclesFollowParam;
import com.evsavio.appsdk.modle.enums.ErrorCode;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Network;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CommentMsgActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.topic_name)
    TextView topicName;
    @Bind(R.id.send)
    ImageView send;
    @Bind(R.id.search)
    ImageView search;
    @Bind(R.id.tabs)
    DubbingSlidingTab tabs;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.layout)
    FrameLayout layout;
    /**
     * This "latest" fragment is the one refreshed, and its tab selected, after a successful post.
     */
    private TopicDetailFragment mNewTopicFragment;
    private TopicDetailFragment mHotTopicFragment;
    private SourceListTabAdapter mFragmentAdapter;
    /**
     * Tab titles are matched to mFragmentList by position: index 0 is latest, index 1 is hot.
     */
    private final String[] TITLES = { "最新","热门" };
    private List<Fragment> mFragmentList = new ArrayList<>();
    private PopupWindow mPopupWindow;
    @Bind(R.id.subscribe_count)
    TextView subscribeCount;
    @Bind(R.id.people_num)
    TextView peopleNum;
    @Bind(R.id.img_subscribe)
    ImageView imgSubscribe;

    /**
     * Must be present in the intent; initView and every request read its title, circle id and user
     * id.
     */
    CirclesItem circlesItem;

    /**
     * Null until the first successful detail load; subscribe taps are ignored while it is null.
     */
    private CirclesDetail circlesDetail;

    @Bind(R.id.view)
    View view;

    private CustomReportView customReportView;
    public View getView() {
        return view;
    }
    public CustomReportView getCustomReportView() {
        return customReportView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topic_detail);
        ButterKnife.bind(this);
        // Counts one analytics event each time the activity is created.
        MobclickAgent.onEvent(this, "Topic_details", "用户进入话题详情的次数");
        circlesItem = (CirclesItem) getIntent().getSerializableExtra("circles_detail");
        initView();
        setListener();
        loadCirclesDetailData();
    }

    private void setListener() {
        // Passing null still marks the view clickable, so it consumes taps without acting on them.
        view.setOnClickListener(null);
        setOnEventListener(new OnEventListener() {
            @Override
            public void afterLogin() {
                // Clears the guard so the detail is fetched again after login, which brings in the
                // follow state for the logged-in user.
                isShowDetail = false;
                loadCirclesDetailData();
            }
        });
        imgSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the login check passes and the detail has loaded. A follow flag
                // of 1 means already subscribed, so the tap toggles the subscription.
                if (isCheckLogin(view) && circlesDetail != null) {
                    if (circlesDetail.getIsFollow() == 1) {
                        cancelFollowCircles();
                    } else {
                        followCircles();
                    }
                }
            }
        });
    }

    /**
     * Posts an unfollow for this circle. On a normal response it sets the local follow flag to 0
     * and re-renders, without fetching again, so the counts stay as last loaded.
     */
    private void cancelFollowCircles() {
        CirclesFollowParam followParam = new CirclesFollowParam(circlesItem.getCircleId(), circlesItem.getUserId());
        HttpHelper.exePostUrl(this, HttpConfig.CIRCLES_CANCAL_FOLLOW, followParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    // Any other code, or a parse failure, leaves the flag and icon unchanged.
                    // Parse errors are only logged.
                    if (model != null && model.code == ErrorCode.Normal.getCode()) {
                        circlesDetail.setIsFollow(0);
                        showCirclesDetail(circlesDetail);
                        DubbingToast.create().showMsg(CommentMsgActivity.this, "已取消订阅话题");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Mirror of cancelFollowCircles against the follow endpoint; on a normal response it sets the
     * flag to 1.
     */
    private void followCircles() {
        CirclesFollowParam followParam = new CirclesFollowParam(circlesItem.getCircleId(), circlesItem.getUserId());
        HttpHelper.exePostUrl(this, HttpConfig.CIRCLES_FOLLOW, followParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model != null && model.code == ErrorCode.Normal.getCode()) {
                        circlesDetail.setIsFollow(1);
                        showCirclesDetail(circlesDetail);
                        DubbingToast.create().showMsg(CommentMsgActivity.this, "已订阅话题");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private boolean isShowDetail = false;//详情已加载后不再重复请求

    public void loadCirclesDetailData() {
        // After one successful load, later calls return without a request. A failed load leaves
        // the flag false, so the next call retries.
        if (!isShowDetail) {
            CirclesDetailParam detailParam = new CirclesDetailParam(circlesItem.getCircleId(), circlesItem.getUserId());
            HttpHelper.exeGet(CommentMsgActivity.this, HttpConfig.CIRCLES_DETAIL, detailParam, new HandleServerErrorHandler(getBaseContext()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        CirclesDetailModel circlesDetailModel = Json.get().toObject(response.toString(), CirclesDetailModel.class);
                        if (circlesDetailModel != null && circlesDetailModel.hasResult()) {
                            // Sets the flag only on a result-bearing response.
                            isShowDetail = true;
                            circlesDetail = circlesDetailModel.data;
                            showCirclesDetail(circlesDetail);
                        } else if (circlesDetailModel != null && circlesDetailModel.code == 21880) {
                            DubbingToast.create().showMsg(CommentMsgActivity.this, GlobalUtils.getString(circlesDetailModel.msg));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // The failure toast depends on connectivity: a network message when offline, a
                    // generic server message otherwise.
                    if (!Network.isNetworkAvailable(CommentMsgActivity.this)) {
                        toast(R.string.network_not_good);
                    } else {
                        toast("服务器偷偷溜去配音了~");
                    }
                }
            });
        }
    }

    /**
     * Public wrapper that runs the same login check the subscribe button uses, against the bound
     * overlay view.
     */
    public boolean isLogin() {
        return isCheckLogin(view);
    }

    /**
     * Picks the subscribed or unsubscribed icon from the follow flag. It then writes both counts
     * through Util.getCountStr with their content and subscriber suffixes.
     */
    private void showCirclesDetail(CirclesDetail data) {
            if(data.getIsFollow() == 1){
                imgSubscribe.setImageResource(R.drawable.icon_yidingyue);
            }else {
                imgSubscribe.setImageResource(R.drawable.icon_dingyue);
            }
            subscribeCount.setText(Util.getCountStr(Integer.valueOf(data.getTopicCount())) + "条内容");
            peopleNum.setText(Util.getCountStr(Integer.valueOf(data.getFollowCount())) + "人订阅");
    }

    private void initView(){
        customReportView = new CustomReportView(this);
        topicName.setText(circlesItem.getTitle());
        // Opaque gray in ARGB form: alpha ff, with 65 for each of red, green and blue.
        tabs.setTextColor(0xff656565);
        // For example, on a 1080 px wide screen at density 3 the padding is 1080/4 − 54 = 216 px.
        tabs.setmMyUnderlinePadding(Config.screen_width/4 - DensityUtils.dp2px(this,18));
        mNewTopicFragment = new TopicDetailFragment();
        mNewTopicFragment.setPara(this,circlesItem,3);
        mHotTopicFragment = new TopicDetailFragment();
        mHotTopicFragment.setPara(this,circlesItem,4);
        mFragmentList.add(mNewTopicFragment);
        mFragmentList.add(mHotTopicFragment);
        // The adapter pages fragments in list order, which matches TITLES.
        mFragmentAdapter = new SourceListTabAdapter(getSupportFragmentManager(), mFragmentList);
        mFragmentAdapter.setTitles(TITLES);
        viewPager.setAdapter(mFragmentAdapter);
        // Asks the parent not to intercept, so horizontal swipes reach the pager. Returning false
        // lets the pager still process the event.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any playing topic voice stops on each tab switch. Both cases are empty, so no
                // per-tab work follows.
                TopicManager.stopTopicVoice();
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The popup is built on first use and reused afterwards. Each call dims the activity window to
     * half opacity and shows the popup at the top of the decor view.
     */
    public void showSendSelectPopupWindow() {
        if (mPopupWindow == null) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.popup_send_select, null);
            // Full width and a fixed height of 208 dp.
            mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(this, 208));
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(false);
            // Gives the popup a background, which older platform versions need before back presses
            // dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 动画popupwindow
            mPopupWindow.setAnimationStyle(R.style.shake_window_animation);
            // The three post-type buttons share one listener, which tells them apart by their tag.
            rootView.findViewById(R.id.image_tie).setOnClickListener(tieClickListener);
            rootView.findViewById(R.id.voice_tie).setOnClickListener(tieClickListener);
            rootView.findViewById(R.id.film_tie).setOnClickListener(tieClickListener);

            rootView.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // However the popup closes, through the cancel button or a back press, dismiss() runs
            // and window alpha returns to 1.0.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    dismiss();
                }
            });
        }
        setWindowAlpha(0.5f);
        mPopupWindow.update();
        try {
            // Any exception while showing is caught and logged.
            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each clicked view must carry a numeric string tag, or Integer.valueOf throws. Tag 2 opens
     * RecordVoiceActivity. Any other tag opens PostingActivity with that number as "type". Both
     * receive the original "circles_detail" extra and are started for REQUEST_REFRESH.
     */
    private View.OnClickListener tieClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Closes the popup and restores window alpha before the next screen starts.
            dismiss();
            // 发帖
            if (Integer.valueOf((String) v.getTag()) == 2){
                Bundle bundle = new Bundle();
                bundle.putSerializable("circles_detail",getIntent().getSerializableExtra("circles_detail"));
                startActivityForResult(RecordVoiceActivity.class,bundle,REQUEST_REFRESH);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type",Integer.valueOf((String) v.getTag()));
                bundle.putSerializable("circles_detail",getIntent().getSerializableExtra("circles_detail"));
                startActivityForResult(PostingActivity.class, bundle, REQUEST_REFRESH);

            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops topic voice playback whenever the activity leaves the foreground.
        TopicManager.stopTopicVoice();
    }

    /**
     * Request code shared by both posting screens; it is checked in onActivityResult.
     */
    public static final int REQUEST_REFRESH = 0x1045;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to RESULT_OK from the posting screens. The toast and refresh run 2000 ms
        // later on the activity's handler.
        if (requestCode == REQUEST_REFRESH && resultCode == RESULT_OK) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DubbingToast.create().showMsg(CommentMsgActivity.this, "发帖成功");
                    // With no circle extra, or one whose id matches this circle, the screen
                    // switches to the latest tab and refreshes it. A different circle id opens a
                    // new CommentMsgActivity for that circle, stacked above this one.
                    if (data.hasExtra("circles_detail")) {
                        if (((CirclesItem) data.getSerializableExtra("circles_detail")).getCircleId() == circlesItem.getCircleId()) {
                            viewPager.setCurrentItem(0);
                            mNewTopicFragment.refresh();
                        } else {
                            Intent intent = new Intent(CommentMsgActivity.this, CommentMsgActivity.class);
                            Bundle extrasBundle = new Bundle();
                            extrasBundle.putSerializable("circles_detail", data.getSerializableExtra("circles_detail"));
                            intent.putExtras(extrasBundle);
                            startActivity(intent);
                        }
                    } else {
                        viewPager.setCurrentItem(0);
                        mNewTopicFragment.refresh();
                    }

                }
            }, 2000);

        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims it behind the popup and 1.0
     * restores it.
     */
    private void setWindowAlpha(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha;
        window.setAttributes(wl);
    }

    /**
     * Does nothing before the popup is first created, so the window alpha is left untouched then.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            setWindowAlpha(1.0f);
        }
    }

    @OnClick({R.id.back, R.id.send, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
                // 发帖
                if (isCheckLogin()) {
                    // Posting needs a perform level above 5, so a level-5 user sees the message
                    // instead.
                    if (sdk.getUserWrapper().getUserExtra().getPerform_level() > 5) {
                        showSendSelectPopupWindow();
                    } else {
                        DubbingToast.create().showMsg(this, "需要用户五级以上才能发帖");
                    }
                }
                break;
            case R.id.search:
                // 搜索
                Intent intent = new Intent(this,CirclesSearchNewActivity.class);
                // Opens the search screen with the circle flag set.
                intent.putExtra("isCircle",true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open report view is hidden first; only a later back press leaves the screen.
        if(customReportView != null && customReportView.isShowing()){
            customReportView.hide();
        }else{
                super.onBackPressed();
        }
    }
}
