/*
 * Shows a vertically swiped pager of video detail pages, one fragment per film, that moves a
 * single inflated player view from the page being left to the page being entered. The first list
 * request, made in onCreate, builds the pager; later requests in loadData either fill placeholder
 * pages in place (type 0, where page positions follow filmidList) or append pages found by paging
 * forward (other types). The fields current, previous, currentIndex and the adapter's two lists
 * are the shared state. onPageSelected changes them and starts further loads, while most other
 * methods pass user actions on to the current fragment: gifts, comments, danmu, sharing, exposure,
 * reporting, blacklisting, renaming, privacy and deletion. Leaving through processBack or
 * processDeleteFilm sets a result bundle that tells the caller what changed.
 */
package com.renlevia.dubbingshow.act.global;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.mine.VIPActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.http.ProgressNewHandler;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.PrivateMsgContactActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.CommonNoBtnPopWindow;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.ExposureDialog;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.ScrollVideoItemFragment;
import com.renlevia.dubbingshow.view.ScrollVideoVPFragment;
import com.renlevia.dubbingshow.view.SharePoppupWindow;
import com.renlevia.dubbingshow.view.StartCooperaWindow;
import com.renlevia.dubbingshow.view.UpdateTitelDialog;
import com.renlevia.dubbingshow.view.VideoCommentView;
import com.litesuits.android.log.Log;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.SpaceFilmTopParam;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.blacklist.AddOrDelBlackParam;
import com.evsavio.appsdk.modle.blacklist.BlackListDetailModel;
import com.evsavio.appsdk.modle.detail.DanmuParam;
import com.evsavio.appsdk.modle.detail.DetailChangeTitleParam;
import com.evsavio.appsdk.modle.detail.PostDeleteCommomParam;
import com.evsavio.appsdk.modle.global.VideoDetailListModel;
import com.evsavio.appsdk.modle.global.VideoDetailListParam;
import com.evsavio.appsdk.modle.share.FilmShareParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.receiver.ConnectivityChangeReceiver;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the pager and serves as the callback for the gift window and the share window. Each method
 * that talks to a page casts to ScrollVideoVPFragment or ScrollVideoItemFragment according to
 * hasUserFragment, so that flag has to match the class that getVideoDetailFragment creates.
 */
public class ScrollVideoDetailActivity extends BaseActivity implements GiftPopWindow.OnEventListener, SharePoppupWindow.OnLoginClickListener {
    private static final String TAG = "ScrollVideoDetailActivi";
    /**
     * Default for the persisted "ScrollGuideCount" counter. showGuide lowers the stored value by
     * one each time it shows the overlay, so with no stored value the overlay can appear on at
     * most three visits.
     */
    public static final int SHOW_GUIDE_COUNT = 3;
    /**
     * Load mode taken from the "type" extra. 0 requests windows of ids from filmidList and
     * replaces placeholder details in place. 3 sends "0" or the last loaded film id as a cursor.
     * Any other value sends the starting film id unchanged, and every non-zero type appends pages.
     */
    public int type;
    /**
     * From the "fromHomeHot" extra. Combined with type 3 and pg 1 it makes the first request send
     * "0" as the id list, and combined with a positive type it logs a page-view event on each real
     * page change.
     */
    private int fromHomeHot = 0;
    private String filmId;
    private String filmTitle;
    /**
     * Chooses the fragment class for every page. All casts of current, previous and adapter items
     * follow this flag.
     */
    private boolean hasUserFragment = true;
    private boolean debug = true;
    /**
     * Stays null until the first successful list reply. loadData tests it to choose between
     * building the pager and merging a reply into it.
     */
    private ScrollVideoDetailFragmentPager mAdapter;
    private List<Fragment> verticalViews;
    /**
     * Page shown now. previousIndex holds the page before the latest change, and onPageSelected
     * compares the two to learn the scroll direction.
     */
    private int currentIndex = 0;
    private int previousIndex;
    @Bind(R.id.verticalViewPager)
    DirectionalViewPager verticalViewPager;
    /**
     * Registered in onCreate and unregistered in onDestroy. All three callbacks have empty bodies,
     * so network changes have no visible effect in this activity.
     */
    private final ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver() {
        protected void onDisconnected() {

        }

        protected void onConnected() {
        }

        protected void on4GConnected() {
        }

    };
    @Bind(R.id.videoCommentView)
    VideoCommentView videoCommentView;
    /**
     * One bottom sheet used by both the comment menu and the owner menu. handleFinish hides it
     * when back is pressed.
     */
    BottomCustomDialogView bottomCustomDialogView;
    //礼物弹出框
    GiftPopWindow giftPopWindow;
    //头文配音悬浮
    StartCooperaWindow startCooperaWindow;
    private int index;
    private boolean showGift;
    /**
     * Set just before initViewPagerViews jumps to a non-zero start page. The onPageSelected call
     * that follows only copies index into currentIndex and skips loading and the player move,
     * because the delayed runnable in initViewPagerViews attaches the player to that page.
     */
    private boolean notCalledOnPageSelected = false;
    /**
     * Stays true until any page change is handled. showGuide shows the overlay only while it is
     * still true.
     */
    private boolean notScrolled = true;
    /**
     * Page number sent with the list request. It starts at 1, and in non-zero types onPageSelected
     * raises it just before it asks for the next page.
     */
    private int pg = 1;
    /**
     * Timestamp from the "t" extra. The first loadData call replaces 0 with the current time, so
     * every later request in this session sends the same value.
     */
    private long t = 0;
    private CommonNoBtnPopWindow commonNoBtnPopWindow;
    private ReportView reportView;
    private int channelCode = 0;
    /**
     * Set after a successful share-config reply. Until then showShareWindow requests that config
     * again each time it opens.
     */
    private boolean isGetApiConfigValue = false;
    String weibo = "";
    String wx = "";
    /**
     * Raw data string returned for config key "6". It stays empty until the delayed fetch
     * succeeds, and while it is empty showExposureWidow starts another fetch instead of opening
     * the dialog.
     */
    private String exposureNeedGoldNumber = "";
    /**
     * Posted two seconds after onCreate, so the exposure and share config requests go out after
     * the first list request has started.
     */
    private Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            getExposureConfigValue();
            getApiConfigValue();
        }
    };

    private SharePoppupWindow mSharePopWindow;
    private UpdateTitelDialog updateTitelDialog;
    private ShareWechatReceiver mReceiver;
    /**
     * The "what" code for player handoff messages. onPageSelected removes pending messages with
     * this code before it posts a new one.
     */
    private int ADD_VIDEO_TO_FRAGMENT = 0X1024;
    private PhoneBindDialog phoneBindDialog;

    /**
     * Takes the delayed message from onPageSelected, whose obj is the fragment that was current
     * when the message was posted. It hands that fragment the detached player view and starts
     * playback, then clears singletonScrollVideoView so the next page change removes the view
     * again from the fragment that now holds it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ADD_VIDEO_TO_FRAGMENT) {
                if (hasUserFragment) {
                    ((ScrollVideoVPFragment) msg.obj).addVideoPlayer(singletonScrollVideoView);
                    ((ScrollVideoVPFragment) msg.obj).notifyStartPlay();
                } else {
                    ((ScrollVideoItemFragment) msg.obj).addVideoPlayer(singletonScrollVideoView);
                    ((ScrollVideoItemFragment) msg.obj).notifyStartPlay();
                }
                singletonScrollVideoView = null;
            }
        }
    };
    /**
     * Set when a non-zero-type load returns no items. After that, reaching the last page shows a
     * toast instead of requesting pg + 1.
     */
    private boolean isLoadEnd = false;
    private int favorite = 0;
    private int maxCount = 0;
    /**
     * Sent as "isChanged" in the result. It is set after a login here, and processBack also sets
     * it when any loaded VideoDetail reports a change.
     */
    boolean isChanged = false;
    @Bind(R.id.dialogBgView)
    View dialogBgView;
    /**
     * filmUserId goes into the share-config request. Both values come from intent extras, with 0
     * as the default.
     */
    private long filmUserId, eventid;
    private double vTime;
    /**
     * Turns true on the first page change made by the user. recordHotOnceEvent logs a one-video
     * exit when a positive type leaves while it is still false.
     */
    private boolean isScrollToNext=false;
    /**
     * Set by setCollect when a loaded detail's comic id matches. processBack adds "isChange" and
     * "favorite" to the result only when it is true.
     */
    private boolean isChange = false;
    int isChangeFavorite;

    /**
     * Set in onResume. onPause reports the whole seconds between the two calls as an analytics
     * value.
     */
    long mTime=0;
    /**
     * Returns the "taskId" extra that initCommon reads, with 0 when the extra is absent.
     */
    public int getTaskListId() {
        return taskListId;
    }

    private int taskListId;

    /**
     * Views are bound before initCommon because regListener attaches to verticalViewPager.
     * handleIntent, called inside initCommon, sets filmId before the check below, and when filmId
     * is empty it has already called finish, so no list request is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The window feature has to be requested before setContentView, which is why this line
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_verticalviewpager);
        ButterKnife.bind(this);
        initCommon();
        getConfigValue();
        if (!TextUtils.isEmpty(filmId)) {
            loadData(true);
        }
        hideInputKeyBroad();
        // Holds back the two secondary config requests by two seconds.
        runUiThreadDelay(delayTask, 2 * 1000);
        // Both receivers registered here are unregistered in onDestroy.
        this.registerReceiver(connectivityChangeReceiver, ConnectivityChangeReceiver.networkFilter);
        registerReceiver();
    }

    /**
     * Requests config key "3" with no network precheck and turns the reply into the
     * Config.isForword flag. The method runs from onCreate and again after a login through
     * toLogin, and each time it refreshes the current page's box and an open share window.
     */
    private void getConfigValue() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", "3");
        HttpClient.getNoNetCheck(ScrollVideoDetailActivity.this, "Api/Film/GetConfigValue", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("mytest.amen", "data:" + response.toString());
                try {
                    // Only a reply with code 0 changes the flag. Data "1" gives true, any other
                    // number gives false, and an empty string gives false. For example, "0" gives
                    // false.
                    if (response.getInt("code") == 0) {
                        String data = response.getString("data");

                        if (data != null) {
                            if (!TextUtil.isEmpty(data)) {
                                if (Integer.parseInt(data) == 1) {
                                    Config.isForword = true;
                                } else {
                                    Config.isForword = false;
                                }
                            } else {
                                Config.isForword = false;
                            }

                            // Runs after the flag is written, so the current fragment and an open
                            // share window redraw using the new value.
                            showOrHideBox();
                            if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
                                mSharePopWindow.showOrHide();
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Any failed request clears the flag.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Config.isForword = false;
            }

        }, false);
    }

    /**
     * current is the fragment whose page is on screen, and previous is the one just left. current
     * stays null until the runnable in initViewPagerViews runs, and methods that forward to the
     * page do nothing while it is null.
     */
    private Fragment current;
    private Fragment previous;

    /**
     * Passes the box visibility refresh to the current page.
     */
    public void showOrHideBox() {
        if (current != null) {
            if (hasUserFragment) {
                ((ScrollVideoVPFragment) current).showOrHideBox();
            } else {
                ((ScrollVideoItemFragment) current).showOrHideBox();
            }
        }
    }

    /**
     * Builds one fragment per page and creates the adapter. In the simple path, pages follow the
     * reply order. Otherwise pages follow filmidList, so page i always shows filmidList.get(i). A
     * reply detail with that id fills the page, and an id missing from the reply gets a
     * placeholder. Example: ids a..g with index 4 and a reply holding c..g gives placeholders at 0
     * and 1 and real details at 2..6.
     */
    private void initViewPagerViews(List<VideoDetail> videoList, int index) {
        verticalViews = new ArrayList<>();
        // Uses the simple path when the list starts at index 0 with no id list, or when type is 3
        // and fromHomeHot is not 1.
        if ((index == 0 && filmidList == null) || (type == 3 && fromHomeHot != 1)) {
            for (int i = 0; i < videoList.size(); i++) {
                Fragment fragment = getVideoDetailFragment(videoList.get(i), i);
                verticalViews.add(fragment);
            }
            mAdapter = new ScrollVideoDetailFragmentPager(getSupportFragmentManager(), verticalViews, videoList);
        } else {
            // wholeList and verticalViews gain entries in the same step, so detail position i and
            // fragment position i always refer to the same page.
            List<VideoDetail> wholeList = new ArrayList<>(filmidList.size());
            for (int i = 0; i < filmidList.size(); i++) {
                String filmId = filmidList.get(i);
                boolean isVideoSet = false;
                for (int j = 0; j < videoList.size(); j++) {
                    VideoDetail videoDetail = videoList.get(j);
                    if (filmId.equals(videoDetail.getFilm_id())) {
                        wholeList.add(videoDetail);
                        isVideoSet = true;
                        Fragment fragment = getVideoDetailFragment(videoDetail, i);
                        verticalViews.add(fragment);
                    }
                }
                // A placeholder has only its film id, an empty title and needLoad set to true.
                // onPageSelected and loadData search for this flag to decide which ids to request
                // next.
                if (!isVideoSet) {
                    VideoDetail videoDetail = new VideoDetail();
                    videoDetail.setFilm_id(filmId);
                    videoDetail.setTitle("");
                    videoDetail.setNeedLoad(true);
                    wholeList.add(videoDetail);
                    Fragment fragment = getVideoDetailFragment(videoDetail, i);
                    verticalViews.add(fragment);
                }
            }
            mAdapter = new ScrollVideoDetailFragmentPager(getSupportFragmentManager(), verticalViews, wholeList);
        }
        verticalViewPager.setOrientation(DirectionalViewPager.VERTICAL);
        verticalViewPager.setAdapter(mAdapter);
        // The only player view. It is passed between fragments instead of each page creating one.
        // This reference is non-null only while no fragment holds the view.
        singletonScrollVideoView = LayoutInflater.from(this).inflate(R.layout.view_video_detail_video_header, null);

        // Jumps to the start page without animation. The flag is set first so the resulting
        // page-selected callback counts as positioning, not as a swipe.
        if (filmidList != null && index != 0) {
            notCalledOnPageSelected = true;
            verticalViewPager.setCurrentItem(index, false);
        }

        // Reads the selected item 500 ms later and attaches the player there. Until this runs,
        // current is null and page-forwarding methods do nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasUserFragment) {
                    current = (ScrollVideoVPFragment) mAdapter.getItem
                            (verticalViewPager.getCurrentItem());
                    if (current != null) {
                        ((ScrollVideoVPFragment) current).addVideoPlayer(singletonScrollVideoView);
                        // Cleared once the fragment owns the view, so onPageSelected knows to take
                        // it back from the previous page.
                        singletonScrollVideoView = null;
                        ((ScrollVideoVPFragment) current).notifyStartPlay();
                    }
                } else {
                    current = (ScrollVideoItemFragment) mAdapter.getItem
                            (verticalViewPager.getCurrentItem());
                    if (current != null) {
                        ((ScrollVideoItemFragment) current).addVideoPlayer(singletonScrollVideoView);
                        singletonScrollVideoView = null;
                        ((ScrollVideoItemFragment) current).notifyStartPlay();
                    }
                }
            }
        }, 500);
    }

    private View singletonScrollVideoView;


    public DirectionalViewPager getVerticalViewPager() {
        return verticalViewPager;
    }

    public void setVerticalViewPager(DirectionalViewPager verticalViewPager) {
        this.verticalViewPager = verticalViewPager;
    }

    /**
     * The order matters: the popups must exist before anything can use them, handleIntent fills
     * the fields that loadData needs, and regListener relies on the pager that ButterKnife bound
     * in onCreate.
     */
    private void initCommon() {
        taskListId = getIntent().getIntExtra("taskId", 0);

        initView();
        initPopupWindow();
        handleIntent(getIntent());
        regListener();
        initShareHandler();
    }
    /**
     * Shows the swipe hint only before any page change, when there is more than one page, and
     * while the stored counter is above zero. Each showing stores the counter minus one, and
     * tapping hides the hint. Example: with no stored value, 3 is read and 2 is stored.
     */
    public void showGuide(){
        android.util.Log.e(TAG, "showGuide: called notScrolled:"+notScrolled+"  mAdapter.getFragments().size():"+mAdapter.getFragments().size()+
                "sdk.getDataKeeper().get(\"ScrollGuideCount\", SHOW_GUIDE_COUNT):"+sdk.getDataKeeper().get("ScrollGuideCount", (long) SHOW_GUIDE_COUNT));
        if (notScrolled&&mAdapter.getFragments().size()>1&&sdk.getDataKeeper().get("ScrollGuideCount", (long) SHOW_GUIDE_COUNT)>0){
            guide.setVisibility(View.VISIBLE);
            sdk.getDataKeeper().put("ScrollGuideCount",sdk.getDataKeeper().get("ScrollGuideCount", (long) SHOW_GUIDE_COUNT)-1);
            guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide.setVisibility(View.GONE);
                }
            });
        }
    }
    /**
     * onPageSelected also hides the hint on its own as soon as a page changes.
     */
    public void hideGuide(){
        if (guide.getVisibility()==View.VISIBLE){
            guide.setVisibility(View.GONE);
        }
    }
    @Bind(R.id.guide)
    RelativeLayout guide;

    /**
     * The Weibo share handler that onNewIntent uses to read share results and that showShareWindow
     * passes to the share window.
     */
    private void initShareHandler() {
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

    }

    /**
     * Trims the "filmid" extra. A missing or blank id shows a toast and finishes the activity. All
     * other extras are read only when the id is present, and each absent extra falls back to its
     * default of 0, false or null.
     */
    private void handleIntent(Intent intent) {
        filmId = intent.getStringExtra("filmid");
        filmId = filmId != null ? filmId.trim() : filmId;
        channelCode = intent.getIntExtra("channelCode", 0);
        if (TextUtils.isEmpty(filmId)) {
            toast("参数错误");
            finish();
        } else {
            type = intent.getIntExtra("type", 0);
            fromHomeHot = intent.getIntExtra("fromHomeHot", 0);
            t = intent.getLongExtra("t", 0);
            filmidList = intent.getStringArrayListExtra("filmidList");
            index = intent.getIntExtra("index", 0);
            showGift = intent.getBooleanExtra("showGift", false);
            filmUserId = intent.getLongExtra("userid", 0l);
            eventid = intent.getLongExtra("eventid", 0);
            filmTitle = intent.getStringExtra("filmtitle");
            vTime = intent.getDoubleExtra("time",0);
            isShowPostComment = intent.getBooleanExtra("isShowPostComment", false);
        }
    }
    /**
     * Requests share config using FilmShareParam(11, filmId, filmUserId). On code 0 it marks the
     * config as fetched, parses the data string as a JSON object, and stores the weibo and wx
     * strings. If a share window already exists, it pushes the values to it, so a reply that
     * arrives late still updates an open window. Empty data keeps the earlier values.
     */
    private void getApiConfigValue() {
        FilmShareParam filmShareParam = new FilmShareParam(11, filmId, filmUserId);
        HttpHelper.exeGet(ScrollVideoDetailActivity.this, "Api/Film/GetConfigValue", filmShareParam,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.getInt("code") == 0) {
                                isGetApiConfigValue = true;
                                if (!TextUtil.isEmpty(response.optString("data"))) {
                                    JSONObject object = new JSONObject(response.optString("data"));
                                    weibo = object.optString("weibo");
                                    wx = object.optString("wx");
                                    if (mSharePopWindow != null) {
                                        mSharePopWindow.setWx(wx);
                                        mSharePopWindow.setWeibo(weibo);
                                    }
                                }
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
     * Requests config key "6" and stores the data string as returned. A failure leaves
     * exposureNeedGoldNumber as it was.
     */
    private void getExposureConfigValue() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", "6");
        HttpClient.getNoNetCheck(ScrollVideoDetailActivity.this, "Api/Film/GetConfigValue", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                logd(response.toString());
                try {
                    if (response.getInt("code") == 0) {
                        exposureNeedGoldNumber = response.optString("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        }, false);
    }


    /**
     * Creates both popups once per activity, before handleIntent runs.
     */
    private void initPopupWindow() {
        giftPopWindow = new GiftPopWindow(this, this, false, true);
        startCooperaWindow = new StartCooperaWindow(this, mDubbingShowApplication, true);
    }


    private void initView() {
        bottomCustomDialogView = new BottomCustomDialogView(this);
    }

    /**
     * Puts the detail and the page position into the arguments bundle. The fragment also receives
     * this activity through setActivity, which is how its buttons call back into methods such as
     * sendGift and showShareWindow.
     */
    @NonNull
    private Fragment getVideoDetailFragment(VideoDetail videoDetail, int i) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoDetail", videoDetail);
        bundle.putSerializable("index", i);
        Fragment fragment;
        if (hasUserFragment) {
            ScrollVideoVPFragment f = ScrollVideoVPFragment.newInstance(bundle);
            fragment = f;
            f.setActivity(this);
        } else {
            ScrollVideoItemFragment f = ScrollVideoItemFragment.newInstance(bundle);
            fragment = f;
            f.setActivity(this);
        }
        return fragment;
    }


    /**
     * Creates the login window on first use and replaces its listener on every call. After a login
     * it reloads config key "3", sets isChanged so the caller is told, and refreshes the current
     * page for the new user.
     */
    public void toLogin() {
        if (loginPopWindow == null)
            loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {
                getConfigValue();
                isChanged = true;
                if (current != null) {
                    if (hasUserFragment) {
                        ((ScrollVideoVPFragment) current).setUserLoginChanged();
                    } else {
                        ((ScrollVideoItemFragment) current).setUserLoginChanged();
                    }
                }
            }
        });
        loginPopWindow.show(dialogBgView);
    }

    private void regListener() {
        //---------------------------------------------切换上下页-----------------------------------------
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                                                      @Override
                                                      public void onPageScrolled(int i, float v, int i1) {

                                                      }

                                                      @Override
                                                      public synchronized void onPageSelected(int i) {
                                                          if (guide.getVisibility()==View.VISIBLE){
                                                              guide.setVisibility(View.GONE);
                                                          }
                                                          notScrolled = false;
                                                          if (notCalledOnPageSelected) {
                                                              notCalledOnPageSelected = false;
                                                              currentIndex = index;
                                                          } else {

                                                              if (type>0&&fromHomeHot==1){
                                                                  MobclickAgent.onEvent(ScrollVideoDetailActivity.this,"hot_Video_pv","视频卡片页面每用户平均浏览视频数");
                                                              }
                                                              isScrollToNext = true;

                                                              android.util.Log.e(TAG, "onPageSelected:i" + String.valueOf(i) + "  mAdapter.getCount():" +
                                                                      mAdapter.getCount());
                                                              // Both indices update before the direction checks
                                                              // below, so i > previousIndex means the user swiped
                                                              // toward higher positions.
                                                              previousIndex = currentIndex;
                                                              currentIndex = i;

                                                              // Type 0 looks two pages ahead in the swipe
                                                              // direction. Example: moving from page 6 to page 7
                                                              // checks page 9, and if page 9 is a placeholder,
                                                              // loadData(true) fills the next window downward.
                                                              // Moving up checks i - 2 and loads upward.
                                                              if (type == 0) {
                                                                  if (i > previousIndex) {
                                                                      if (i + 2 < mAdapter.getVideoDetails().size()) {
                                                                          if (mAdapter.getVideoDetails().get(i + 2).isNeedLoad()) {
                                                                              loadData(true);
                                                                          }
                                                                      }
                                                                  } else {
                                                                      if (i - 2 >= 0) {
                                                                          if (mAdapter.getVideoDetails().get(i - 2).isNeedLoad()) {
                                                                              loadData(false);
                                                                          }
                                                                      }
                                                                  }
                                                              } else {
                                                                  // Once a load has returned nothing, landing on the
                                                                  // last page shows the end-of-list toast. Otherwise
                                                                  // moving down onto the second-to-last page requests
                                                                  // the next pg. Example: with 10 pages, moving from
                                                                  // page 7 to page 8 requests the next page.
                                                                  if ((isLoadEnd || type == 0) && verticalViewPager.getCurrentItem() == mAdapter.getCount() - 1) {
                                                                      DubbingToast.create().showMsg(ScrollVideoDetailActivity.this, "没有更多内容了哦~", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 300);
                                                                  } else {
                                                                      if (i == mAdapter.getCount() - 2 && i > previousIndex) {
                                                                          pg++;
                                                                          loadData(true);
                                                                      }
                                                                  }
                                                              }
                                                              // Takes the player back from the page being left
                                                              // only when no fragment is already waiting for it,
                                                              // because a handoff message still pending would
                                                              // leave the view detached.
                                                              if (hasUserFragment) {
                                                                  previous = current;
                                                                  current = (ScrollVideoVPFragment) mAdapter.getItem(i);
                                                                  if (singletonScrollVideoView == null) {
                                                                      singletonScrollVideoView = ((ScrollVideoVPFragment) previous).removeVideoPlayer();
                                                                  }
                                                              } else {
                                                                  previous = current;
                                                                  current = (ScrollVideoItemFragment) mAdapter.getItem(i);
                                                                  if (singletonScrollVideoView == null) {
                                                                      singletonScrollVideoView = ((ScrollVideoItemFragment) previous).removeVideoPlayer();
                                                                  }
                                                              }
                                                              // A placeholder page has its inner scrolling turned
                                                              // off until its details arrive.
                                                              if (mAdapter.getVideoDetails().get(currentIndex) != null) {
                                                                  if (mAdapter.getVideoDetails().get(i).isNeedLoad()) {
                                                                      ((ScrollVideoVPFragment) mAdapter.getItem(i)).setScrollable(false);
                                                                  }
                                                              }
                                                              // Only the newest handoff survives, so a quick run
                                                              // of swipes gives the player to the last page
                                                              // reached, 500 ms after the swipe.
                                                              handler.removeMessages(ADD_VIDEO_TO_FRAGMENT);
                                                              Message msg = Message.obtain();
                                                              msg.what = ADD_VIDEO_TO_FRAGMENT;
                                                              msg.obj = current;
                                                              handler.sendMessageDelayed(msg, 500);
                                                          }
                                                      }


                                                      @Override
                                                      public void onPageScrollStateChanged(int i) {

                                                      }
                                                  }

        );

    }

    /**
     * Returns the current page's playback time, or 0 when no page is current.
     */
    public double getTime() {
        double time = 0;
        if (current != null) {
            if (hasUserFragment) {
                time = ((ScrollVideoVPFragment) current).getTime();
            } else {
                time = ((ScrollVideoItemFragment) current).getTime();
            }
        }
        return time;
    }

    /**
     * Marks every loaded detail with a positive comic id equal to favoriteId, and records the
     * value so processBack can report it. It then updates the fragments at currentIndex and at
     * each neighbour that exists. Example: at currentIndex 0 only pages 0 and 1 are updated.
     */
    public void setCollect(int favorite, int favoriteId) {
        if (mAdapter.getVideoDetails().size() > 0) {
            for (int i = 0; i < mAdapter.getVideoDetails().size(); i++) {
                VideoDetail videoDetail = mAdapter.getVideoDetails().get(i);
                if (videoDetail != null) {
                    if (videoDetail.getComic_id() > 0) {
                        if (favoriteId == videoDetail.getComic_id()) {
                            videoDetail.setIs_favorite_comic(favorite);
                            videoDetail.setChanged(true);
                            isChange = true;
                            isChangeFavorite = videoDetail.getIs_favorite_comic();
                        }
                    }
                }
            }
        }
        this.favorite = favorite;
        if (hasUserFragment) {
            if (currentIndex > 0)
                ((ScrollVideoVPFragment) mAdapter.getFragments().get(currentIndex - 1)).setCollect(favorite);
            ((ScrollVideoVPFragment) mAdapter.getFragments().get(currentIndex)).setCollect(favorite);
            if (currentIndex < mAdapter.getFragments().size() - 1)
                ((ScrollVideoVPFragment) mAdapter.getFragments().get(currentIndex + 1)).setCollect(favorite);
        } else {
            if (currentIndex > 0)
                ((ScrollVideoItemFragment) mAdapter.getFragments().get(currentIndex - 1)).setCollect(favorite);
            ((ScrollVideoItemFragment) mAdapter.getFragments().get(currentIndex)).setCollect(favorite);
            if (currentIndex < mAdapter.getFragments().size() - 1)
                ((ScrollVideoItemFragment) mAdapter.getFragments().get(currentIndex + 1)).setCollect(favorite);
        }
    }

    /**
     * Ordered ids from the intent. In type 0, page positions follow this list exactly. start and
     * end hold the bounds of the window most recently requested.
     */
    private List<String> filmidList;
    private int start,end;
    /**
     * Builds the comma-separated id list for one request and merges the reply into the pager. The
     * direction flag only matters for type 0 after the first load, where it chooses whether to
     * fill placeholders downward or upward from currentIndex.
     */
    private void loadData(boolean down) {

        if (t == 0) {
            t = System.currentTimeMillis();
        }
        String filmIDs = filmId.trim();

        if (type == 0) {
            List<String> newList = new ArrayList<>();
            // Down: finds the first placeholder at or after currentIndex and requests up to five
            // ids from there. Example: a placeholder at 12 with 20 ids gives subList(12, 17). Up:
            // finds the nearest placeholder at or before currentIndex and requests up to six ids
            // ending at it. Example: end 6 gives subList(1, 7), and end 3 gives subList(0, 4).
            if (!isListFirstLoad){
                if (down){
                    for (int i = currentIndex; i < mAdapter.getVideoDetails().size(); i++) {
                        if (mAdapter.getVideoDetails().get(i).isNeedLoad()){
                            start = i;
                            newList = filmidList.subList(start,start+5>filmidList.size()?filmidList.size():start+5);
                            break;
                        }
                    }
                }else {
                    for (int i = currentIndex; i >= 0; i--) {
                        if (mAdapter.getVideoDetails().get(i).isNeedLoad()){
                            end = i;
                            newList = filmidList.subList(end-5>0?end-5:0,end+1);
                            break;
                        }
                    }
                }

            }else {
                // The first window covers index - 2 up to but not including index + 3, clipped to
                // the list. Example: with 10 ids, index 4 gives ids 2..6, index 1 gives 0..3, and
                // index 8 gives 6..9. Lists shorter than five are sent whole.
                if (filmidList.size()>=5){
                    start = index - 2;
                    end = index + 3;
                    if (start<0) {
                        start=0;
                    }
                    if (end>=filmidList.size()){
                        end=filmidList.size();
                    }
                    newList = filmidList.subList(start,end);
                }else {
                    newList = filmidList;
                }
            }

            // Joins the window with commas and no trailing separator. Example: [a, b, c] becomes
            // "a,b,c".
            filmIDs = "";
            for (int i = 0; i < newList.size(); i++) {
                if (i != 0)
                    filmIDs += ("," + newList.get(i));
                else
                    filmIDs += newList.get(i);
            }
            android.util.Log.e(TAG, "loadData: filmIDs:" + filmIDs);
        } else if (type == 3) {
            if (fromHomeHot==1&&pg==1){
                filmIDs = "0";
            }else {
                if (mAdapter != null && mAdapter.getVideoDetails() != null && mAdapter.getVideoDetails().size() > 0)
                    filmIDs = mAdapter.getVideoDetails().get(mAdapter.getVideoDetails().size() - 1).getFilm_id();
            }
            android.util.Log.e(TAG, "comics loadData: filmIDs:" + filmIDs);
        }
        // The trimmed starting film id is always sent next to the window or cursor, together with
        // type, pg, the fixed timestamp t and channelCode.
        VideoDetailListParam detailListParam = new VideoDetailListParam(filmIDs, filmId.trim(), type, pg, t, channelCode);
        HttpHelper.exeGet(this, HttpConfig.VIDEO_DETAIL_LIST, detailListParam, new ProgressNewHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                android.util.Log.e("VideoDetailListParam", response.toString());
                loge(response.toString());
                try {
                    VideoDetailListModel model = Json.get().toObject(response.toString(), VideoDetailListModel.class);
                    // A positive server time from the reply is stored under the key "m".
                    long t = DateUtils.getDateStrTime(model.getTime());
                    if (t > 0) {
                        AppSdk.getInstance().getDataKeeper().put("m", t);
                    }
                    // A reply with no result shows the server message, or a default text when that
                    // is empty, and finishes the activity. This happens on any load, not only the
                    // first.
                    if (!model.hasResult()) {
                        String content = GlobalUtils.getString(model.msg);
                        if (TextUtil.isEmpty(content)) {
                            content = "作品不存在~";
                        }
                        DubbingToast.create().showMsg(ScrollVideoDetailActivity.this, content);
                        finish();
                        return;
                    }

                    List<VideoDetail> videoList = model.data;
                    // The first reply builds the pager. Clearing isListFirstLoad switches later
                    // calls to placeholder scanning and stops a failed request from finishing the
                    // activity.
                    if (mAdapter == null) {
                        initViewPagerViews(videoList, index);
                        isListFirstLoad = false;
                    } else {
                        if (model.data != null && model.data.size() > 0) {
                            // The new fragments get positions after the current last page. Only
                            // the append branch below uses them.
                            List<Fragment> newFragments = new ArrayList<>();
                            for (int i = 0; i < videoList.size(); i++) {
                                Fragment fragment = getVideoDetailFragment(videoList.get(i), mAdapter.getFragments().size() + i);
                                newFragments.add(fragment);
                            }
                            if (type == 0) {
                                int pos, context;
                                // Overwrites entries one after another, starting at the first
                                // placeholder at or after currentIndex, in reply order. Example: a
                                // placeholder at 12 and five results fill entries 12 to 16. The
                                // fragments list is left unchanged.
                                if (down) {
                                    pos = 0;
                                    context = currentIndex;
                                    for (int i = context; i < mAdapter.getVideoDetails().size(); i++) {
                                        if (mAdapter.getVideoDetails().get(i).isNeedLoad()) {
                                            pos = i;
                                            break;
                                        }
                                    }
                                    for (int i = 0; i < videoList.size(); i++) {
                                        mAdapter.getVideoDetails().set(pos, videoList.get(i));
                                        pos++;
                                    }
                                    android.util.Log.e(TAG, "onSuccess: mAdapter");
                                } else {
                                    // Finds the nearest placeholder at or above currentIndex and
                                    // writes the results from last to first, so the last result
                                    // lands on that placeholder. Example: a placeholder at 6 and
                                    // six results fill 6 down to 1.
                                    pos = 0;
                                    context = currentIndex;
                                    for (int i = context; i >= 0; i--) {
                                        if (mAdapter.getVideoDetails().get(i).isNeedLoad()) {
                                            pos = i;
                                            break;
                                        }
                                    }
                                    for (int i = videoList.size() - 1; i >= 0; i--) {
                                        mAdapter.getVideoDetails().set(pos, videoList.get(i));
                                        pos--;
                                    }
                                    android.util.Log.e(TAG, "onSuccess: mAdapter");
                                }
                            } else {
                                // Non-zero types grow both lists together, which keeps each page's
                                // fragment and its detail at the same position.
                                mAdapter.getFragments().addAll(newFragments);
                                mAdapter.getVideoDetails().addAll(videoList);
                            }
                            // Because getItemPosition is not overridden, FragmentPagerAdapter
                            // keeps the fragments it already created. This call mainly makes the
                            // pager use the new page count.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty reply after the first load marks the end, which
                            // onPageSelected then reports when the user reaches the last page.
                            isLoadEnd = true;
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The progress view is hidden 500 ms later, even when parsing threw.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                    }
                }, 500);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                hideProgress();
                DubbingToast.create().showMsg(ScrollVideoDetailActivity.this, getString(R.string.network_not_good));
                if (isListFirstLoad) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }


    /**
     * Tells the current page to refresh its comment count.
     */
    public void setCommentCount() {
        if (current != null) {
            if (hasUserFragment) {
                ((ScrollVideoVPFragment) current).setCommentCount();
            } else {
                ((ScrollVideoItemFragment) current).setCommentCount();
            }
        }
    }


    /**
     * A user id of zero or less opens login instead. Otherwise the gift window opens for the film
     * and its owner, with both ids parsed as long.
     */
    public void sendGift(VideoDetail videoDetail) {
        int userid = AppSdk.getInstance().getUserid();
        if (userid <= 0) {
            toLogin();
            return;
        }
        if (videoDetail != null) {
            giftPopWindow.showGiftLayout(Long.valueOf(videoDetail.getFilm_id()), Long.valueOf(videoDetail.getUser_id()), dialogBgView);
        }
    }

    @Override
    public void onbeforeShow() {

    }


    /**
     * Reloads the current page's gift contribution list after a gift is sent, passing the score
     * amount.
     */
    @Override
    public void onSendGift(long scores) {
        if(current!=null) {
            if (hasUserFragment) {
                ((ScrollVideoVPFragment) current).loadGiftContributeList(scores);
            } else {
                ((ScrollVideoItemFragment) current).loadGiftContributeList(scores);
            }
        }
    }


    /**
     * A role_from of 1 opens the society space, using userId as the society id along with the vip
     * flag, name and avatar. Any other value opens the user space. Both screens start for result
     * with Config.CHANGE_USER.
     */
    public void jumpToUserInfo(int role_from, int userId, String name, String url, int isVip) {
        if (role_from != 1) {
            MobclickAgent.onEvent(this, "detail", "个人空间");
            Properties prop = new Properties();
            prop.setProperty("name", "个人空间");
            StatService.trackCustomKVEvent(this, "detail_space", prop);
            Intent it = new Intent(this, UserActivity.class);
            Bundle data = new Bundle();
            data.putString("uid", String.valueOf(userId));
            it.putExtras(data);
            startActivityForResult(it, Config.CHANGE_USER);
        } else {
            Intent it = new Intent(this, SocietySpaceActivity.class);
            Bundle data = new Bundle();
            data.putInt("societyid", userId);
            data.putInt("verified", isVip);
            data.putString("username", name);
            data.putString("userhead", url);
            it.putExtras(data);
            startActivityForResult(it, Config.CHANGE_USER); // 用户状态改变
        }
    }

    /**
     * A null detail means the page is still loading, and the toast appears only when the network
     * is up. Otherwise the start context is written into the application object for later screens,
     * currentSourceItem is created if needed, and the source preview opens.
     */
    public void jumpToSource(VideoDetail videoDetail) {
        if (videoDetail == null) {
            if (CommonUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "正在加载中，请稍后~", Toast.LENGTH_SHORT).show();
            }
        } else {
            MobclickAgent.onEvent(this, "detail", "原声");
            mDubbingShowApplication.startfrom = Config.START_FROM_DETAIL;
            mDubbingShowApplication.uploadShareImg = videoDetail.getImg_url();
            mDubbingShowApplication.start_filmid = videoDetail.getFilm_id();
            mDubbingShowApplication.start_filmtitle = videoDetail.getTitle();
            mDubbingShowApplication.start_userid = (long) videoDetail.getUser_id();
            if (mDubbingShowApplication.currentSourceItem == null) {
                mDubbingShowApplication.currentSourceItem = new SourceItem();
            }
            mDubbingShowApplication.currentSourceItem.setImageUrl(videoDetail.getImg_url());
            Intent intent = new Intent(this, CostarredSourcePreviewActivity.class);
            intent.putExtra("sourceid", videoDetail.getSource_id());
            intent.putExtras(intent);
            startActivity(intent);
        }
    }


    /**
     * Takes the background-music params from the second role and the partner role name from the
     * first role whose name differs from mRole's. The partner name is used only when mRole has a
     * non-empty role, and "" otherwise. Example: roles [A, B] with mRole A give "B".
     */
    public void startCoopera(VideoDetail videoDetail, VideoDetail.RolesEntity mRole, View view, List<VideoDetail.RolesEntity> roles) {
        String params = "";
        if (roles.get(1)!=null){
            params=roles.get(1).getCoo_bgm_params();
        }
        mDubbingShowApplication.uploadShareImg=videoDetail.getImg_url();
        String role="";
        for (int i = 0; i <roles.size(); i++) {
            VideoDetail.RolesEntity rolesEntity = roles.get(i);
            if (!TextUtil.isEmpty(mRole.getRole())&&!mRole.getRole().equals(rolesEntity.getRole())){
                role=rolesEntity.getRole();
                break;
            }
        }
        // The film id must be numeric here because it is parsed with Integer.valueOf.
        startCooperaWindow.downloadCdAudio(videoDetail.getSource_id(),videoDetail.getSource_user_id(),mRole.getCoo_type(), mRole.getUrl(), mRole.getUser_id(), mRole.getUser_name(), role,Long.valueOf(mRole.getCoo_id()), view, params,mRole.getAudio_type(),Integer.valueOf(videoDetail.getFilm_id()),mRole.getUser_head(),0);
    }
    private WbShareHandler shareHandler;
    /**
     * Weibo returns share results as a new intent to this activity. A successful share then
     * reports the post through the share window.
     */
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        shareHandler.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                toast("提交分享成功");
                mSharePopWindow.toPostShare();
            }

            @Override
            public void onWbShareCancel() {
                toast("取消分享");
            }

            @Override
            public void onWbShareFail() {
                toast("提交分享失败");
            }
        });
    }

    /**
     * Creates a new share window on every call with the latest weibo and wx values. When share
     * config has not been fetched yet, the reply later updates this window through
     * mSharePopWindow.
     */
    public void showShareWindow(VideoDetail videoDetail) {
        if (!isGetApiConfigValue) {
            getApiConfigValue();
        }
        mSharePopWindow = new SharePoppupWindow(this, (DubbingShowApplication) getApplication(), this);
        mSharePopWindow.setFilmId(videoDetail.getFilm_id());
        mSharePopWindow.setWeibo(weibo);
        mSharePopWindow.setWx(wx);
        mSharePopWindow.setShareHandler(shareHandler);
        mSharePopWindow.setPrivacytype(videoDetail.getPrivacy());
        String fromStr;
        if (videoDetail != null) {
            fromStr = "分享来自" + videoDetail.getUser_name() + "的配音秀作品";
        } else {
            fromStr = getResources().getString(R.string.fromdubbingshow);
        }
        mSharePopWindow.show(this, dialogBgView, videoDetail.getShare_url(), videoDetail.getImg_url(), fromStr, videoDetail.getTitle(), videoDetail.getFilm_url(), videoDetail);
    }

    @Override
    public void onLoginClick() {
        toLogin();
    }

    /**
     * Requires a network. It closes an open share window and its dimmed background first, then
     * passes the film's id, title, image, owner, play count and gift value to the contact picker.
     */
    @Override
    public void toChat(VideoDetail videoDetail) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            toast(R.string.network_error);
        } else {
            if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
                mSharePopWindow.dismiss();
                dialogBgView.setVisibility(View.GONE);
            }
            if (videoDetail != null) {
                MobclickAgent.onEvent(this, "share1", "转发至私信");
                Bundle bundle = new Bundle();
                bundle.putString("sourceId", videoDetail.getFilm_id());
                bundle.putString("type", Config.VIDEO_TYPE);
                bundle.putString("sourceTitle", videoDetail.getTitle());
                bundle.putString("sourceImg", videoDetail.getImg_url());
                bundle.putInt("userId", videoDetail.getUser_id());
                bundle.putInt("pc", videoDetail.getPlay_count());
                bundle.putInt("gc", videoDetail.getGift_value());
                startActivity(PrivateMsgContactActivity.class, bundle);
            }
        }
    }

    /**
     * handleFinish closes this rules popup before any other back handling except the inner video
     * check.
     */
    public void toShow() {
        commonNoBtnPopWindow = new CommonNoBtnPopWindow(this);
        commonNoBtnPopWindow.show(R.layout.gift_guize, false);
    }

    @Override
    public void toExposure(VideoDetail videoDetail) {
        showExposureWidow(videoDetail);
    }

    @Override
    public void toReport(VideoDetail videoDetail) {
        // Reporting a film requires a logged-in user and opens login otherwise.
        if (DubbingShowApplication.mUser == null) {
            toLogin();
        } else {
            showOtherCommendDetailWin(videoDetail);
        }
    }

    public void showContent(VideoDetail videoDetail, boolean type) {
        if (videoCommentView != null) {
            videoCommentView.setParam(videoDetail, type);
        }
    }

    public void videoOnPause() {
        if (current != null) {
            if (hasUserFragment) {
                ((ScrollVideoVPFragment) current).notifyPausePlay();
            } else {
                ((ScrollVideoItemFragment) current).notifyPausePlay();
            }
        }
    }

    public void videoKeepOnPlay() {
        if (current != null) {
            if (hasUserFragment) {
                ((ScrollVideoVPFragment) current).notifyKeepOnPlay();
            } else {
                ((ScrollVideoItemFragment) current).notifyKeepOnPlay();
            }
        }
    }

    /**
     * Requires a login. The comment's author, the video's owner or a union admin gets the command
     * menu. The author of the comment gets only delete, and the owner or admin on someone else's
     * comment gets delete, report and blacklist. Everyone else goes straight to the comment
     * report.
     */
    public void onComment(VideoDetail videoDetail, CommentItem item) {
        if (videoDetail != null) {
            if (DubbingShowApplication.mUser != null) {
                hideInputKeyBroad();
                if (sdk.getUserid() == item.getUser_id() || sdk.getUserid() == videoDetail.getUser_id() || videoDetail.getIs_union_admin() == 1) {
                    showCommentMineCMD1(videoDetail, item, sdk.getUserid() != item.getUser_id() ? false : true);
                } else {
                    showOtherCommendDetail(videoDetail, item);
                }
            } else {
                toLogin();
            }
        }
    }

    private void showCommentMineCMD1(final VideoDetail videoDetail, final CommentItem item, boolean isDelete) {
        // The arrays are sized so the one or three entries filled below exactly match the menu.
        View.OnClickListener[] actions = new View.OnClickListener[isDelete ? 1 : 3];
        String[] names = new String[isDelete ? 1 : 3];
        int i = 0;
        if (item != null) {
            names[i] = "删除此评论";
            actions[i] = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    createDeleteCommentAction(item, videoDetail);
                }
            };
			if(!isDelete){
                i ++;
                names[i] = "举报此评论";
                actions[i] = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        bottomCustomDialogView.hide();
                        showOtherCommendDetail(videoDetail, item);
                    }
                };
                i ++;
                names[i] = "加入黑名单";
                actions[i] = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        bottomCustomDialogView.hide();
                        showAddBlackDialog(item.getUser_id());
                    }
                };
            }
        }
        bottomCustomDialogView.show(dialogBgView, null, names, actions, false, false);
    }

    /**
     * Closes the menu, then asks for confirmation. Confirming stops any comment voice that is
     * playing before the delete request is sent.
     */
    private void createDeleteCommentAction(final CommentItem info, final VideoDetail videoDetail) {
        bottomCustomDialogView.hide();
        DialogUtil.showMyDialog(this, "删除评论", "您确定要删除该评论?", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                videoCommentView.stopPlayingVoice();
                deleteComment(info, videoDetail.getFilm_id());
                DialogUtil.dismiss();
            }
        });
    }

    /**
     * Skips the request for an empty film id or "0". On success it shows a toast and removes the
     * comment from the comment view.
     */
    private void deleteComment(final CommentItem info, String mFilmid) {
        if (!TextUtil.isEmpty(mFilmid) && !mFilmid.equals("0")) {
            PostDeleteCommomParam mPostDeleteCommomParam = new PostDeleteCommomParam(
                    mFilmid, info.getComment_id());
            HttpHelper.exePostUrl(this, "Api/Film/DeleteComment",
                    mPostDeleteCommomParam, new ProgressHandler(this, true) {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);

                            if (model != null && model.isSuccess()) {
                                toast(R.string.deletecommentsuccess);
                                videoCommentView.delete(info);
                            }
                        }


                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    });
        }
    }

    /**
     * Logs the blacklist event and sends the request only after the user confirms.
     */
    private void showAddBlackDialog(final int userId) {
        DialogUtil.showMyDialog(this, "提示", getResources().getString(R.string.add_black_list_tip), "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                MobclickAgent.onEvent(ScrollVideoDetailActivity.this, "detail", "拉黑");
                addBlack(userId);
            }
        });
    }

    /**
     * Checks the network first. On success it shows the server message. On failure it shows the
     * server message if there is one, and a default text otherwise.
     */
    private void addBlack(int id) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            toast(R.string.network_not_good);
            return;
        }

        AddOrDelBlackParam param = new AddOrDelBlackParam(id);
        HttpHelper.exePostUrl(this, HttpConfig.GET_ADD_BLACK, param, new
                JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel model = Json.get().toObject(response.toString(),
                                    BlackListDetailModel.class);
                            logd(model.toString());
                            if (model != null && model.isSuccess()) {
                                toast(model.msg);
                            } else {
                                if (model != null && !TextUtil.isEmpty(model.msg))
                                    toast(model.msg);
                                else
                                    toast("拉黑失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Log.e(TAG, "onFailure: " + String.valueOf(errorResponse));
                        toast(R.string.network_not_good);
                    }
                });
    }

    /**
     * Opens a report view of kind 1 for the film and its owner. A new view is built on each call.
     */
    private void showOtherCommendDetailWin(VideoDetail videoDetail) {
        if (videoDetail != null) {
            if (reportView != null) {
                reportView = null;
            }
            reportView = new ReportView(this, this, 1,
                    String.valueOf(videoDetail.getUser_id()), videoDetail.getFilm_id());
            reportView.show();
        }
    }

    /**
     * Opens a report view of kind 5 for one comment, with the comment author, comment id and film
     * id.
     */
    private void showOtherCommendDetail(VideoDetail videoDetail, CommentItem item) {
        if (reportView != null) {
            reportView = null;
        }
        reportView = new ReportView(this, this, 5,
                String.valueOf(item.getUser_id()), String.valueOf(item.getComment_id()),
                videoDetail.getFilm_id());
        reportView.show();
    }

    /**
     * Returns true only when a user is logged in and the convention has been accepted. Otherwise
     * it opens login or the convention dialog and returns false, so the caller has to call again
     * after accepting.
     */
    public boolean isShow() {
        boolean isCastoffs = false;
        if (DubbingShowApplication.mUser == null) {
            toLogin();
        } else if (!sdk.getDataKeeper().get("convention", false)) {
            showConventionDialog(this);
        } else {
            isCastoffs = true;
        }
        return isCastoffs;
    }

    /**
     * Only the confirm button stores "convention" as true. Closing the dialog by touching outside
     * stores nothing, so it appears again next time.
     */
    public void showConventionDialog(Context mContext) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, R.style.Theme_Dialog);
        final AlertDialog mAlertDialog = mBuilder.create();
        View mView = LayoutInflater.from(mContext).inflate(
                R.layout.view_convention_layout, null);
        mView.findViewById(R.id.btnConfirm).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        SupportInterface.sdk.getDataKeeper().put("convention", true);
                        mAlertDialog.dismiss();
                    }
                });
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setInverseBackgroundForced(false);
        mAlertDialog.setView(mView);
        mAlertDialog.show();

    }


    /**
     * Listens for the WeChat share result and the WeChat pay action, and is unregistered in
     * onDestroy.
     */
    private void registerReceiver() {
        mReceiver = new ShareWechatReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Config.SHARE_WECHAT_ACTION);
        mFilter.addAction(Config.PAY_WX_ACTION);
        registerReceiver(mReceiver, mFilter);
    }

    /**
     * The isShareTimeline flag on the share window tells which WeChat target was used. It is reset
     * after a timeline result, and a true "result" extra posts the matching share type and checks
     * reprint. The pay action only reads errCode and changes nothing.
     */
    public class ShareWechatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (Config.SHARE_WECHAT_ACTION.equals(action)) {

                    if (mSharePopWindow != null) {
                        if (!mSharePopWindow.isShareTimeline) {
                            boolean result = intent.getBooleanExtra(
                                    "result", false);
                            if (result) {
                                mSharePopWindow.postShare(Config.WEIXIN);
                                mSharePopWindow.checkReprint();
                            }
                        } else {
                            mSharePopWindow.isShareTimeline = false;
                            boolean code = intent.getBooleanExtra("result",
                                    false);
                            if (code) {

                                mSharePopWindow.postShare(Config.FRIENDCIRCLE);
                                mSharePopWindow.checkReprint();
                            }

                        }
                    }
                } else if (TextUtils.equals(action, Config.PAY_WX_ACTION)) {
                    intent.getIntExtra("errCode", -100);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Checks run in order: a paid video, a private video (with different wording for the owner),
     * config not yet loaded, and login. When config is missing it starts a fetch and returns
     * without a message, so the user has to tap again. Each dialog outcome clears exposureDialog.
     */
    private void showExposureWidow(VideoDetail videoDetail) {
        if (videoDetail != null) {
            if (videoDetail.getFee() != null) {
                toast("付费视频不能曝光哦~");
                return;
            }
            if (videoDetail.getPrivacy() == 1) {
                if (sdk.getUserid() == videoDetail.getUser_id()) {
                    DubbingToast.create().showMsg(ScrollVideoDetailActivity.this, "私密作品不能曝光，请先设为公开作品~");
                } else {
                    DubbingToast.create().showMsg(ScrollVideoDetailActivity.this, "私密作品不支持曝光");
                }
                return;
            }
            if (TextUtil.isEmpty(exposureNeedGoldNumber)) {
                getExposureConfigValue();
                return;
            }
            if (DubbingShowApplication.mUser != null) {
                exposureDialog = new ExposureDialog(ScrollVideoDetailActivity.this,
                        mDubbingShowApplication, exposureNeedGoldNumber, videoDetail.getFilm_id());
                exposureDialog.setExposureListener(new ExposureDialog.OnExposureStateListener() {
                    @Override
                    public void onExposureSuccess(ApiModel model) {
                        DubbingToast.create().show(activity, GlobalUtils.getString(model.msg));
                        exposureDialog = null;
                    }

                    @Override
                    public void onExposureFailure(ApiModel model) {
                        DialogUtil.showMyDialog2(ScrollVideoDetailActivity.this, getString(R.string.exposure_fail),
                                getString(R.string.exposure_to_much), getString(R.string.ikonw), new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                    }
                                });
                        exposureDialog = null;
                    }

                    @Override
                    public void onNoMoney() {
                        // Cancel closes both this prompt and the exposure dialog. Confirm only
                        // closes the prompt and leaves the exposure dialog open.
                        DialogUtil.showMyDialog(ScrollVideoDetailActivity.this, getString(R.string.no_golden), "您的金币好像不够哦~亲"
                                , getString(R.string.ohcancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogUtil.dismiss();
                                        exposureDialog.closeDialog();
                                        exposureDialog = null;
                                    }
                                }, getString(R.string.comfirm), new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                    }
                                });
                    }
                });
                exposureDialog.show();

            } else {
                toLogin();
            }
        }
    }

    private ExposureDialog exposureDialog;


    /**
     * Code 99 finishes the activity when the user is still logged out. Code 32973 is passed to
     * both the login and share windows. A successful mobile-login result goes to the login window.
     * 1501 reloads gifts, and 1502 posts the returned "content" as danmu. super is called for
     * every code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99) {
            if (DubbingShowApplication.mUser == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == 32973) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
            if (mSharePopWindow != null) {
                mSharePopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK
                && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1501) {
            if(current!=null) {
                if (hasUserFragment) {
                    ((ScrollVideoVPFragment) current).loadGiftContributeList();
                } else {
                    ((ScrollVideoItemFragment) current).loadGiftContributeList();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 1502) {
            String content = data.getStringExtra("content");
            data.getBooleanExtra("isState", false);
            if(current!=null) {
                if (hasUserFragment) {
                    ((ScrollVideoVPFragment) current).processPostDanmu(content);
                } else {
                    ((ScrollVideoItemFragment) current).processPostDanmu(content);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Posts danmu text to the current page, using the same path as result code 1502.
     */
    public void sendDanmu(String content){
        if(current!=null) {
            if (hasUserFragment) {
                ((ScrollVideoVPFragment) current).processPostDanmu(content);
            } else {
                ((ScrollVideoItemFragment) current).processPostDanmu(content);
            }
        }
    }
    /**
     * Closes the comment view after a successful send.
     */
    public void sendSucess(){
        if (videoCommentView != null) {
            videoCommentView.closeCommentView();
        }
    }
    private boolean isShowPostComment;

    /**
     * Unregisters both receivers. Playback is stopped and the comment view destroyed only when a
     * current page exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(connectivityChangeReceiver);
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
        }

        if (current != null) {
            if (hasUserFragment) {
                ((ScrollVideoVPFragment) current).notifyStopPlay();
            } else {
                ((ScrollVideoItemFragment) current).notifyStopPlay();
            }
            if (videoCommentView != null) {
                videoCommentView.onDestroy();
            }
        }
    }

    /**
     * Back first closes whatever handleFinish finds open. Only when nothing was handled does it
     * log the one-video event and finish with a result.
     */
    @Override
    public void onBackPressed() {
        if (!handleFinish()) {
            recordHotOnceEvent();
            processBack();
        }
    }

    private void recordHotOnceEvent() {
        if (type>0){
            if (!isScrollToNext){
                MobclickAgent.onEvent(ScrollVideoDetailActivity.this,"hot_Video_jumps","首页进入，只浏览了一个视频就跳出");
            }
        }
    }

    /**
     * Checks in this order: the page's inner video state, the rules popup, landscape (which
     * shrinks the player), the bottom sheet, login, share and the comment view. It returns true as
     * soon as one is handled. Landscape counts as handled even when no page is current.
     */
    private boolean handleFinish() {
        if (hasUserFragment && current != null && ((ScrollVideoVPFragment) current).checkIsVideoFragment() == 1) {
            ((ScrollVideoVPFragment) current).toVideoFragment();
            return true;
        } else if (commonNoBtnPopWindow != null && commonNoBtnPopWindow.isShowing()) {
            commonNoBtnPopWindow.dismiss();
            return true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(current!=null) {
                if (hasUserFragment) {
                    ((ScrollVideoVPFragment) current).onZoomSmaller();
                } else {
                    ((ScrollVideoItemFragment) current).onZoomSmaller();
                }
            }
            return true;
        } else if (bottomCustomDialogView != null && bottomCustomDialogView.isShowing()) {
            bottomCustomDialogView.hide();
            return true;
        } else if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
            return true;
        } else if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
            return true;
        } else if (videoCommentView != null && videoCommentView.getVisibility() == View.VISIBLE) {
            videoCommentView.onBack();
            return true;
        }
        return false;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Locks or unlocks paging on the pager, and also on the current page when pages are
     * ScrollVideoVPFragment.
     */
    public void allowPager(boolean b) {
        verticalViewPager.setScrollable(b);
        if(hasUserFragment){
            ((ScrollVideoVPFragment)current).setScrollable(b);
        }
    }

    /**
     * Requires a network. It writes the start context into the application object and opens the
     * dubbing screen with source, title and the film id parsed as int. Event extras are added only
     * when the event id is non-empty and not "0" and the title is non-empty.
     */
    public void startDubbingCorp(VideoDetail mVideoDetail) {
        if (mVideoDetail != null) {

            if (!CommonUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            mDubbingShowApplication.startfrom = Config.START_FROM_DETAIL;
            mDubbingShowApplication.uploadShareImg = mVideoDetail.getImg_url();
            mDubbingShowApplication.start_filmid = mVideoDetail.getFilm_id();
            mDubbingShowApplication.start_filmtitle = mVideoDetail.getTitle();
            mDubbingShowApplication.start_userid = (long) mVideoDetail.getUser_id();
            mDubbingShowApplication.currentSourceItem = new SourceItem(mVideoDetail.getSource_id(), mVideoDetail.getImg_url(),"");

            MobclickAgent.onEvent(this, "dubbing1", "详情页配音按钮");
            Bundle bundle = new Bundle();
            bundle.putString("sourceid", mVideoDetail.getSource_id());
            bundle.putString("sourcetitle", mVideoDetail.getTitle());
            bundle.putInt("fid", Integer.parseInt(mVideoDetail.getFilm_id()));
            if (mVideoDetail.getEvent() != null && !TextUtil.isEmpty(mVideoDetail.getEvent().getId())
                    && !mVideoDetail.getEvent().getId().equals("0") && !TextUtil.isEmpty(mVideoDetail.getEvent().getTitle())) {
                bundle.putInt("eventid", Integer.parseInt(mVideoDetail.getEvent().getId()));
                bundle.putString("eventtitle", mVideoDetail.getEvent().getTitle());
            }
            Intent mIntent = new Intent(this, CushionActivity.class);
            mIntent.putExtras(bundle);
            startActivity(mIntent);
        }
    }

    /**
     * Same handling as the back key, for the in-page back button.
     */
    public void back() {
        if (!handleFinish()) {
            recordHotOnceEvent();
            processBack();
        }
    }

    /**
     * Stops playback and releases the share window. It then reports isChanged if any loaded detail
     * changed, the favorite value when setCollect matched, and the film id at currentIndex. The
     * result is RESULT_OK in every case.
     */
    public void processBack() {
        android.util.Log.e(TAG, "processBack: called" );
        if (current != null) {
            if (hasUserFragment) {
                ((ScrollVideoVPFragment) current).notifyStopPlay();
            } else {
                ((ScrollVideoItemFragment) current).notifyStopPlay();
            }
        }
        if (mSharePopWindow != null) {
            mSharePopWindow.release();
        }


        if (mAdapter != null) {
            for (VideoDetail vd : mAdapter.getVideoDetails()) {
                if (vd.isChanged()) {
                    isChanged = true;
                    break;
                }
            }
        }
        Intent msg = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChanged", isChanged);
        if (isChange){
            bundle.putBoolean("isChange", isChange);
            bundle.putInt("favorite", isChangeFavorite);
        }
        if (mAdapter != null && mAdapter.getVideoDetails() != null && mAdapter.getVideoDetails().get(currentIndex) != null) {
            bundle.putString("filmId", mAdapter.getVideoDetails().get(currentIndex).getFilm_id());
        }
        msg.putExtras(bundle);
        setResult(RESULT_OK, msg);
        finish();
    }

    /**
     * Builds the owner menu: rename, a privacy toggle only when union_type is 0, a comment toggle,
     * and delete. Example: union_type 1 gives three entries (rename, comment, delete), and
     * union_type 0 gives four. isShowVip is true when the privacy entry offers to make the video
     * private.
     */
    public void showMineCommendDetailWin(final VideoDetail videoDetail) {
        int size = 4;
        if (videoDetail != null && videoDetail.getUnion_type() == 1) {
            size = 3;
        }
        String[] names = new String[size];
        View.OnClickListener[] actions = new View.OnClickListener[size];
        int i = 0;
        names[i] = "修改作品名称";
        actions[i] = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toVip(videoDetail);
                bottomCustomDialogView.hide();
            }
        };
        boolean isShowVip = false;
        if (videoDetail != null && videoDetail.getUnion_type() == 0) {
            i++;
            if (videoDetail.getPrivacy() == 1) {
                names[i] = "设为公开视频";
            } else {
                names[i] = "设为私密视频";
                isShowVip = true;
            }
            actions[i] = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomCustomDialogView.hide();
                    // A VIP user, or a video that is already private, goes to confirmation. A
                    // non-VIP user trying to make a video private is sent to the VIP page.
                    if (AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip() != 0 || videoDetail.getPrivacy() != 0) {
                        String content;
                        if (videoDetail.getPrivacy() == 1) {
                            content = "您确定要将作品设为公开作品";
                        } else {
                            content = "您确定要将作品设为私密作品";
                        }
                        DialogUtil.showMyDialog(ScrollVideoDetailActivity.this, "", content, "取消", "确定", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                // Sends "0" to make the video public and "1" to make it private,
                                // with an empty title so changeHD takes its privacy branch.
                                if (videoDetail.getPrivacy() == 1) {
                                    changeHD("", "0", videoDetail);
                                } else {
                                    changeHD("", "1", videoDetail);
                                }
                            }
                        });
                    } else {
                        startActivity(VIPActivity.class);
                    }
                }
            };
        }
        if (videoDetail != null) {
            i++;
            // A danmaku value of 1 means comments are off, so the entry offers to turn them on.
            // Confirming sends the opposite value.
            if (videoDetail.getDanmaku() == 1) {
                names[i] = "开启评论";
            } else {
                names[i] = "关闭评论";
            }
            actions[i] = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomCustomDialogView.hide();
                    String content;
                    if (videoDetail.getDanmaku() == 1) {
                        content = "您确定开启评论功能吗？";
                    } else {
                        content = "您确定关闭评论功能吗？";
                    }

                    DialogUtil.showMyDialog(ScrollVideoDetailActivity.this, "", content, "取消", "确定", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();

                            if (videoDetail.getDanmaku() == 1) {
                                changeDanmu(videoDetail, 0);
                            } else {
                                changeDanmu(videoDetail, 1);
                            }
                        }
                    });
                }
            };
        }
        i++;
        names[i] = "删除视频";
        actions[i] = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(
                        ScrollVideoDetailActivity.this, "detail", "删除作品");
                bottomCustomDialogView.hide();
                DialogUtil.showMyDialog(ScrollVideoDetailActivity.this,
                        "删除作品",
                        "您确定要删除作品",
                        "取消",
                        "删除",
                        new DialogUtil.OnConfirmListener() {

                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                // Union videos go through deleteUnionVideoDetail, which sends the
                                // owner's id. Other videos send "0".
                                if (videoDetail.getUnion_type() == 1) {
                                    deleteUnionVideoDetail(videoDetail);
                                } else {
                                    deleteVideoDetail(videoDetail);
                                }
                            }

                        });
            }

        };
        bottomCustomDialogView.show(dialogBgView, null, names, actions, true, isShowVip);
    }

    /**
     * Sends the film id, the owner id for union videos or 0 otherwise, and the new status. On
     * success it updates the detail and the current page, and shows a toast matching the value
     * sent.
     */
    private void changeDanmu(final VideoDetail videoDetail, final int danmu) {
        DanmuParam mDanmuParam = new DanmuParam(videoDetail.getFilm_id(),
                videoDetail.getUnion_type() == 1 ? videoDetail.getUser_id() : 0, danmu);
        HttpHelper.exePostUrl(this, "api/Film/UpdateDanmakuStatus", mDanmuParam, new
                ProgressHandler(this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel model = Json.get().toObject(response.toString(),
                                ApiModel.class);
                        if (model != null && model.isSuccess()) {
                            videoDetail.setDanmaku(danmu);
                            if (current != null) {
                                if (hasUserFragment) {
                                    ((ScrollVideoVPFragment) current).setDanmu(videoDetail);
                                } else {
                                    ((ScrollVideoItemFragment) current).setDanmu(videoDetail);
                                }
                            }
                            if (danmu == 1) {
                                toast("关闭评论功能成功");
                            } else {
                                toast("开启评论功能成功");
                            }
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                });
    }

    /**
     * Requires a user, a positive id and a non-empty token. A VIP user gets the rename dialog, and
     * anyone else is sent to the VIP page.
     */
    private void toVip(final VideoDetail videoDetail) {
        if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() <= 0
                || AppSdk.getInstance().getToken() == null || AppSdk.getInstance().getToken().length() == 0) {
            toLogin();
        } else {
            if (AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip() == 1) {
                balancePay(videoDetail);
            } else {
                startActivity(VIPActivity.class);
            }
        }
    }

    /**
     * Opens a rename dialog filled with the current title. Confirming calls changeHD with the new
     * title and an empty privacy.
     */
    private void balancePay(final VideoDetail videoDetail) {

        if (updateTitelDialog != null) {
            updateTitelDialog = null;
        }
        updateTitelDialog = new UpdateTitelDialog(this, videoDetail.getTitle());
        updateTitelDialog.setListener(new UpdateTitelDialog.IUpdateTitelDialogListener() {
            @Override
            public void clickSure(String title) {
                changeHD(title, "", videoDetail);
            }
        });
        updateTitelDialog.show();
    }

    /**
     * One request handles both renaming and privacy, and the field not being changed is passed as
     * an empty string. On success a non-empty title selects the rename branch. Otherwise a
     * non-empty privacy is parsed and applied, and the current page is refreshed.
     */
    private void changeHD(final String title, final String privacy, final VideoDetail videoDetail) {

        DetailChangeTitleParam detailChangeTitleParam = new DetailChangeTitleParam(videoDetail.getFilm_id(), videoDetail.getUser_id(),
                URLEncoder.encode(title), privacy);
        HttpHelper.exePost(this, HttpConfig.POST_UPDATE_FILM, detailChangeTitleParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    if (!TextUtil.isEmpty(title)) {//修改标题
                        updateTitelDialog.dismiss();
                        if (current != null) {
                            if (hasUserFragment) {
                                ((ScrollVideoVPFragment) current).setViewPara(videoDetail);
                            } else {
                                ((ScrollVideoItemFragment) current).setViewPara(videoDetail);
                            }
                        }
                        videoDetail.setTitle(title);
                        if (current != null) {
                            if (hasUserFragment) {
                                ((ScrollVideoVPFragment) current).setFilmTitle(videoDetail);
                            } else {
                                ((ScrollVideoItemFragment) current).setFilmTitle(videoDetail);
                            }
                        }
                    } else if (!TextUtil.isEmpty(privacy)) {//设置私密
                        videoDetail.setPrivacy(Integer.parseInt(privacy));
                        if (videoDetail.getPrivacy() == 1) {
                            toast("设为私密视频成功");
                        } else {
                            toast("设为公开视频成功");
                        }
                        if (current != null) {
                            if (hasUserFragment) {
                                ((ScrollVideoVPFragment) current).setUserLoginChanged();
                            } else {
                                ((ScrollVideoItemFragment) current).setUserLoginChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Sends "0" as the user id for a normal video. On success processDeleteFilm finishes with a
     * deletion result.
     */
    private void deleteVideoDetail(final VideoDetail videoDetail) {
        SpaceFilmTopParam spaceFilmTopParam = new SpaceFilmTopParam(videoDetail.getFilm_id(), "0");
        HttpHelper.exePostUrl(this, "api/Film/DeleteFilm",
                spaceFilmTopParam, new ProgressHandler(
                        this, true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(response.toString(),
                                    ApiModel.class);
                            if (apiModel != null && apiModel.isSuccess()) {
                                processDeleteFilm();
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
     * Same as deleteVideoDetail, but sends the video owner's id for union videos.
     */
    private void deleteUnionVideoDetail(final VideoDetail videoDetail) {
        SpaceFilmTopParam spaceFilmTopParam = new SpaceFilmTopParam(videoDetail.getFilm_id(), String.valueOf(videoDetail.getUser_id()));
        HttpHelper.exePostUrl(this, "api/Film/DeleteFilm",
                spaceFilmTopParam, new ProgressHandler(
                        this, true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(response.toString(),
                                    ApiModel.class);
                            if (apiModel != null && apiModel.isSuccess()) {
                                processDeleteFilm();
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

    @Override
    protected void onResume() {
        super.onResume();
        mTime = System.currentTimeMillis();
    }

    /**
     * When in landscape it shrinks the player before pausing. It then reports the whole seconds
     * since onResume. Example: resumed at 10,000 ms and paused at 73,500 ms gives 63.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (current != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (hasUserFragment) {
                    ((ScrollVideoVPFragment) current).onZoomSmaller();
                } else {
                    ((ScrollVideoItemFragment) current).onZoomSmaller();
                }
            }
            if (hasUserFragment) {
                ((ScrollVideoVPFragment) current).notifyPausePlay();
            } else {
                ((ScrollVideoItemFragment) current).notifyPausePlay();
            }
        }
        int second = (int) ((System.currentTimeMillis() - mTime) / 1000);
        Map<String, String> map_value = new HashMap<>();
        map_value.put("type", "time");
        MobclickAgent.onEventValue(this, "hot_Video_usertime", map_value, second);
    }

    /**
     * Tells the caller the film was deleted and that data changed, shows a toast and finishes.
     */
    private void processDeleteFilm() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isdeleted", true);
        bundle.putBoolean("isChanged", true);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        DubbingToast.create().show(this, "删除作品成功");
        finish();
    }

    /**
     * Holds the pager's two parallel lists. The getters return the same list objects, so loadData,
     * setCollect and processBack change them directly. The page count comes from the fragments
     * list.
     */
    public class ScrollVideoDetailFragmentPager extends FragmentPagerAdapter {


        private List<Fragment> fragments;
        private List<VideoDetail> videoDetails;

        public ScrollVideoDetailFragmentPager(FragmentManager fm, List<Fragment> fragments, List<VideoDetail> videoDetails) {
            super(fm);
            this.fragments = fragments;
            this.videoDetails = videoDetails;
        }

        public List<Fragment> getFragments() {
            return fragments;
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        public List<VideoDetail> getVideoDetails() {
            return videoDetails;
        }

        public void setVideoDetails(List<VideoDetail> videoDetails) {
            this.videoDetails = videoDetails;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Stores whether the danmu view is allowed, then applies visibility with that limit in place.
     */
    public void setShowDamu(boolean mController, boolean isShowSourcBtn) {
        this.isShowDanmuView = mController;
        hideOrShowDan(isShowSourcBtn);
    }

    /**
     * Visibility is forced off while the danmu view is not allowed. ScrollVideoVPFragment pages
     * toggle danmu, and ScrollVideoItemFragment pages toggle their source button.
     */
    public void hideOrShowDan(boolean isVisible) {
        if (!isShowDanmuView) {
            isVisible = false;
        }
        if (current != null) {
            if (hasUserFragment) {
                ((ScrollVideoVPFragment) current).hideOrShowDan(isVisible);
            } else {
                ((ScrollVideoItemFragment) current).showSourcBtn(isVisible);
            }
        }
    }

    private boolean isShowDanmuView = false;
    /**
     * Shows a new phone-binding dialog on each call. It cannot be closed by back or by touching
     * outside it.
     */
    public void showDialog() {
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }
}
