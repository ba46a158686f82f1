/*
 * Shows a paged, pull-to-refresh list of collection items and auto-plays the fully visible video
 * row while the user scrolls. getCollectionList fetches one page. The STATE field decides whether
 * the rows replace the list (header or normal state) or are appended (footer state), and pg,
 * canLoadMore and getDataHasDone gate further page loads. The scroll listener records the visible
 * range, and setVideoPlayState then picks, starts or stops an AttentionVideoView2, saving its
 * child index in videoItemPosition and a code in mCurrentState. onPause and onResume use those
 * saved values to find the same view again and pause or restore it. A broadcast receiver and
 * activity results are passed on to the share and login popups.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CollectionListAdapter;
import com.renlevia.dubbingshow.entity.CollectionListItem;
import com.renlevia.dubbingshow.entity.Common2;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.AttentionVideoView2;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.SharePopWindow;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.GetCollectionListParam;
import com.evsavio.appsdk.modle.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives share and login requests from CollectionListAdapter rows through showShare and toLogin.
 */
public class CollectionActivity extends BaseActivity implements CollectionListAdapter.OnEventLisener {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.listview)
    PullToRefreshListView mListView;
    @Bind(R.id.btnReload)
    TextView mBtnReload;
    @Bind(R.id.loadingContainer)
    RelativeLayout mLoadingContainer;//加载容器
    @Bind(R.id.noExposureContainer)
    RelativeLayout mNoExposureContainer;//无曝光容器
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    @Bind(R.id.noNet)
    RelativeLayout noNetContainer;
    /**
     * Read from the "type" intent extra and sent with every page request; a value of 0 closes the
     * screen before anything is bound.
     */
    private int type;
    private List<CollectionActivity> mTotalList = new LinkedList<>();
    private CollectionListAdapter mListAdapter;
    /**
     * Page to request next. It is reset to 1 by pull-to-refresh, raised before a footer load and
     * lowered again when that load fails, so a retry asks for the same page.
     */
    private int pg = 1;
    /**
     * Whether reaching the list bottom may start another page request. It is set from the size of
     * the last response.
     */
    private boolean canLoadMore = true;
    /**
     * Rows parsed from the latest response. It is replaced on every success, so rows reach the
     * adapter only by being copied into mListAdapter.getList().
     */
    private List<CollectionListItem> currentList = new LinkedList<>(); //服务器返回的当前请求回来的数据源
    /**
     * False only while a footer page request is in flight, which stops the idle-scroll trigger
     * from sending a second request.
     */
    private boolean getDataHasDone = true;
    private SharePopWindow mSharePopWindow;
    private PopupWindow morePop;
    private ShareWechatReceiver mReceiver;
    private Context mContext;
    /**
     * Holds a Config.STATE_* value for the request in flight. onSuccess uses it to choose between
     * replacing and appending, and it is reset to STATE_NORMAL after every response.
     */
    private int STATE; //数据获取状态  顶部/底部
    private int relation;
    private String currentVideoURL;
    private LoginPopWindow loginPopWindow;
    private boolean isLike;
    private int currentPosition;
    /**
     * The video view currently acted on. setVideoPlayState, onPause and onResume reassign it, and
     * mRunnable and the pause helpers act on whatever it refers to at the moment they run.
     */
    private AttentionVideoView2 mAttentionVideoView;
    private View view;
    private boolean isPlayingWhenPause;
    /**
     * Child indexes, as strings, of the visible rows that hold a video view. Each
     * setVideoPlayState call replaces it; onPause and onResume read it.
     */
    private List<String> videoItemPosition = new ArrayList<>();
    /**
     * Visible-child index of the last video started by setVideoPlayState; -1 before any start.
     */
    private int currentPlayIndex = -1;
    /**
     * Code recorded when a video starts: 3 (one video), 4 or 5 (first or second of two) and 8
     * (middle of three). onPause and onResume use states 2-4 with the first saved index and 5 or 8
     * with the second.
     */
    private int mCurrentState;
    private int videoItemCount;
    private int visibleItemCont;
    private int firstVisibleItemPos;
    private Handler mHandler = new Handler();
    /**
     * The list last reported by onScroll. It stays null until the first scroll callback, and the
     * video lookups read its children.
     */
    private AbsListView listItemView;
    private AbsListView mAbsListView;

    /**
     * Binds views, registers the share receiver and starts the first load. All of this is skipped
     * when the type extra is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exposure);
        // Keeps the window from resizing or panning when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        type = this.getIntent().getIntExtra("type", 0);//获取type类型，0时直接关闭
        // A type of 0 finishes at once without binding. Every @Bind field and mContext then stay
        // null for this instance.
        if (type == 0) {
            finish();
        } else {
            mContext = this;
            // Must run before initView and setListener, which both use the bound fields.
            ButterKnife.bind(this);
            getConfigValue();
            registerReceiver();
            initView();
            setListener();
        }
    }

    /**
     * Sets the title, attaches the adapter and, when online, shows the loading view and requests
     * page pg in header state; otherwise it shows only the no-network view.
     */
    private void initView() {
        mTitleBar.setTitle("合辑");
        mListAdapter = new CollectionListAdapter(mContext, currentList, mDubbingShowApplication, this, dialogBgView);
        mListView.setAdapter(mListAdapter);
        if (CommonUtils.isNetworkAvailable(mContext)) {
            noNetContainer.setVisibility(View.GONE);
            mLoadingContainer.setVisibility(View.VISIBLE);
            // Header state makes the first response replace the adapter list rather than append to
            // it.
            STATE = Config.STATE_REFRESH_HEADER;
            getCollectionList();
        } else {
            noNetContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取合辑列表
     */
    private void getCollectionList() {
        // Requests one page for the current type and pg. STATE must already be set, because the
        // callbacks read it to decide how to apply the result.
        final GetCollectionListParam param = new GetCollectionListParam(type, pg);
        HttpHelper.exeGet(this, HttpConfig.GET_FILM_RECOMMEND, param, new HandleServerErrorHandler(getBaseContext()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Reopens the bottom-of-list trigger, whatever the response code.
                getDataHasDone = true;
                noNetContainer.setVisibility(View.GONE);
                mLoadingContainer.setVisibility(View.GONE);
                loge(response.toString());
                // The response is treated as successful only when Common2 reports code 0; any
                // other code shows its message.
                Common2 result = new Common2(response, true);
                if (result.getCode() == 0) {
                    currentList = Util.parseCollectionItem(response);
                    // An empty first page shows the empty-state view. Any other result hides it.
                    if (pg == 1 && currentList.size() == 0) {
                        mNoExposureContainer.setVisibility(View.VISIBLE);
                    } else {
                        mNoExposureContainer.setVisibility(View.GONE);
                    }
                    // Normal state is included because pull-to-refresh sends its request in
                    // STATE_NORMAL, so a refresh also replaces the list.
                    if (STATE == Config.STATE_REFRESH_HEADER || STATE == Config.STATE_NORMAL) {
                        if (STATE == Config.STATE_REFRESH_HEADER && currentList.size() == 0) {
                            mNoExposureContainer.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                        mListView.onRefreshComplete();
                        mListView.setVisibility(View.VISIBLE);
                        mListAdapter.getList().clear();
                        mListAdapter.getList().addAll(currentList);
                        // Fewer than 10 rows is taken as the last page. For example, 7 rows set
                        // canLoadMore to false, while 10 rows keep it true.
                        if (currentList.size() < 10) {
                            canLoadMore = false;
                            mListAdapter.setCanLoadMore(canLoadMore);
                        } else {
                            canLoadMore = true;
                            mListAdapter.setCanLoadMore(canLoadMore);
                        }
                    } else if (STATE == Config.STATE_REFRESH_FOOTER) {
                        if (currentList.size() == 0) {
                            canLoadMore = false;
                            mListAdapter.setCanLoadMore(canLoadMore);
                        } else {
                            canLoadMore = true;
                            mListAdapter.setCanLoadMore(canLoadMore);
                            mListAdapter.getList().addAll(currentList);
                        }
                        // Calls the activity's own onPause logic after a footer load, so the saved
                        // video is paused or its loading cancelled.
                        onPause();
                    }
                    mListAdapter.notifyDataSetChanged();
                    STATE = Config.STATE_NORMAL;
                } else {
                    Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                    // Rolls pg back after a failed footer page, so the next bottom-of-list trigger
                    // asks for the same page again.
                    if (STATE == Config.STATE_REFRESH_FOOTER) {
                        pg--;
                    }
                    mListView.onRefreshComplete();
                    STATE = Config.STATE_NORMAL;
                }

                // After a first-page load, scrolls by one pixel 100 ms later so the scroll
                // listener runs and evaluates the video rows just shown.
                if (pg == 1) {
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run()

                        {
                            mListView.getRefreshableView().smoothScrollBy(1, 10);
                        }
                    }, 100);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The catch covers only Resources.NotFoundException. Any other exception thrown
                // here propagates.
                try {
                    if (mLoadingContainer != null)
                        mLoadingContainer.setVisibility(View.GONE);

                    Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                    if (STATE == Config.STATE_REFRESH_FOOTER) {
                        pg--;
                    } else {
                        mListView.onRefreshComplete();
                        canLoadMore = true;
                    }
                    STATE = Config.STATE_NORMAL;
                    // Without this reset, a failed footer request would block every later
                    // bottom-of-list load.
                    getDataHasDone = true;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void setListener() {
        // Retries the current page when the network is available; otherwise it keeps the
        // no-network view shown.
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    noNetContainer.setVisibility(View.GONE);
                    mLoadingContainer.setVisibility(View.VISIBLE);
                    getCollectionList();
                } else {
                    noNetContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        /**
         * 数据刷新
         */
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Pauses the current video, then restarts paging from page 1 with loading
                // re-enabled.
                onPause();
                canLoadMore = true;
                pg = 1;
                STATE = Config.STATE_REFRESH_HEADER;
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    noNetContainer.setVisibility(View.GONE);
                    // Overrides the header state set just above, so the request goes out in normal
                    // state; onSuccess treats both states alike.
                    STATE = Config.STATE_NORMAL;
                    getCollectionList();
                } else {
                    Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                    mListView.onRefreshComplete();
                }
            }
        });

        /**
         * 获取滑动翻页
         */
        mListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    /**
                     * 底部加载更多
                     */
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Once scrolling stops, passes the last visible range with play set to
                        // true, so a fully visible video may start.
                        setVideoPlayState(listItemView, firstVisibleItemPos, visibleItemCont, true);
                        // Loads more when the last visible position is one of the final two. For
                        // example, with a count of 22, a last position of 20 or 21 triggers the
                        // load.
                        if (canLoadMore && (view.getLastVisiblePosition() == (view.getCount() - 2) || view.getLastVisiblePosition() == (view.getCount() - 1)) && getDataHasDone) {
                            // Cleared before the request is sent, so another idle event cannot
                            // send a second request before this one returns.
                            getDataHasDone = false;
                            pg++;
                            STATE = Config.STATE_REFRESH_FOOTER;
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                getCollectionList();
                            } else {
                                // Offline: undoes the page increment and state change, so the
                                // trigger can fire again later.
                                pg--;
                                getDataHasDone = true;
                                STATE = Config.STATE_NORMAL;
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listItemView = view;
                firstVisibleItemPos = firstVisibleItem;//第一项在整个页面所有的位置
                visibleItemCont = visibleItemCount; //当前页面所有的项目
                setVideoPlayState(listItemView, firstVisibleItemPos, visibleItemCont, false);
                Logger.d("cyc", "firstVisiblePos  =  " + firstVisibleItem + "          visibleItemCount =  " + visibleItemCount);
            }
        });

        // A listener is attached here only when a video view is already held at this point. Its
        // onPlay restarts the 10-second load watchdog.
        if (mAttentionVideoView != null) {
            mAttentionVideoView.setOnEventListener(new AttentionVideoView2.OnEventListener() {
                @Override
                public void onStarToPlay() {
                }

                @Override
                public void onPlay() {
                    checkIsCanPlay();
                }

                @Override
                public void onStartTrackingTouch() {

                }

                @Override
                public void onStopTrackingTouch() {

                }

                @Override
                public void onCompletion() {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onDoubleClick() {

                }
            });
        }
    }

    /**
     * Scans the visible children for a videoView and acts by how many it finds. With one, that
     * view is started if fully visible and play is true, or stopped otherwise. With two, each is
     * checked in turn, but only when the first visible item is not 0. With three, the middle one
     * is started with no visibility check. Any other count changes no video. When firstVisibleItem
     * is 0 one fewer child is scanned. For example, first 0 with 4 visible scans children 0 to 2.
     * firstPos is used only in log text.
     */
    private void setVideoPlayState(AbsListView view, int firstVisibleItem, int visibleItemCount, boolean paly) {
        videoItemCount = 0;
        int visibleCount = visibleItemCount;
        int firstPos = firstVisibleItem;
        List<String> videoItemPos = new ArrayList<>();
        if (firstVisibleItem == 0) {
            visibleCount -= 1;
            firstPos += 1;
        }
        for (int i = 0; i < visibleCount; i++) {
            // getChildAt takes an index among the visible children, not an adapter position, so
            // the saved indexes are valid only for the current scroll position.
            if (view.getChildAt(i).findViewById(R.id.videoView) != null) {
                videoItemCount++;
                videoItemPos.add(i + "");
            }
        }
        Logger.d("cyc", "videoItemCount  =  " + videoItemCount);
        switch (videoItemCount) {
            case 1:
                Rect rect = new Rect();
                mAttentionVideoView = (AttentionVideoView2) view.getChildAt(Integer.parseInt(videoItemPos.get(0))).findViewById(R.id.videoView);
                mAttentionVideoView.getLocalVisibleRect(rect);
                mAttentionVideoView.setNeedPauseLoading(false);
                int videoheight = mAttentionVideoView.getHeight();
                // Fully visible means the local visible rect runs from 0 to the view's full
                // height. A clipped top or bottom fails this test.
                if (rect.top == 0 && rect.bottom == videoheight) {
                    // setPara receives the row's video_url read from the view's tag, which must be
                    // a CollectionListItem. The URL is also saved as the "currentVideoURL"
                    // setting.
                    if (!mAttentionVideoView.isPlaying() && paly) {
                        mAttentionVideoView.setNeedPauseLoading(false);
                        Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(videoItemPos.get(0)) + "    videoItem在totalList中的位置  ：" + (Integer.parseInt(videoItemPos.get(0))) + "       mCurrentState = " + mCurrentState);
                        currentVideoURL = ((CollectionListItem) mAttentionVideoView.getTag()).getVideo_url();
                        mAttentionVideoView.setPara(currentVideoURL);
                        SettingUtil.setParam(mContext, "currentVideoURL", currentVideoURL);
                        // The 10-second load watchdog is armed only for play setting 1025, or for
                        // 1024 while Wi-Fi is connected; setPara is called in every case.
                        if (SettingUtil.getPlaySet(mContext) == 1025 || (SettingUtil.getPlaySet(mContext) == 1024 && CommonUtils.isWifiConnected(mContext))) {
                            checkIsCanPlay();
                        }
                        currentPlayIndex = Integer.parseInt(videoItemPos.get(0));
                        mCurrentState = 3;
                        Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(videoItemPos.get(0)) + "    videoItem在totalList中的位置  ：" + (Integer.parseInt(videoItemPos.get(0))) + "       mCurrentState = " + mCurrentState);
                    }
                } else {
                    // A video that is only partly visible is stopped, its remaining time is shown
                    // as 00:00 and it is marked to pause loading.
                    mAttentionVideoView.stopPlayback();
                    mAttentionVideoView.getTime_left().setText("00:00");
                    if (!mAttentionVideoView.isPlaying()) {
                        mAttentionVideoView.setNeedPauseLoading(true);
                    }
                }
                handlePieceProgressEvent(view, videoItemPos, 0);
                break;
            case 2:
                Rect rect2 = new Rect();
                // When the list is at its first item, neither of the two video views is touched in
                // this case.
                if (firstVisibleItem != 0) {
                    mAttentionVideoView = (AttentionVideoView2) view.getChildAt(Integer.parseInt(videoItemPos.get(0))).findViewById(R.id.videoView);
                    mAttentionVideoView.getLocalVisibleRect(rect2);
                    mAttentionVideoView.setNeedPauseLoading(false);
                    int videoheight2 = mAttentionVideoView.getHeight();
                    if (rect2.top == 0 && rect2.bottom == videoheight2) {
                        // Beyond the case-1 checks, a view only starts when its path is still
                        // empty, so a view that already has a source is not restarted.
                        if (!mAttentionVideoView.isPlaying() && TextUtils.isEmpty(mAttentionVideoView.getPath()) && paly) {
                            mAttentionVideoView.setNeedPauseLoading(false);
                            Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(videoItemPos.get(0)) + "    videoItem在totalList中的位置  ：" + (Integer.parseInt(videoItemPos.get(0)) + (firstPos - 1)) + "       mCurrentState = " + mCurrentState);
                            currentVideoURL = ((CollectionListItem) mAttentionVideoView.getTag()).getVideo_url();
                            mAttentionVideoView.setPara(currentVideoURL);
                            SettingUtil.setParam(mContext, "currentVideoURL", currentVideoURL);
                            if (SettingUtil.getPlaySet(mContext) == 1025 || (SettingUtil.getPlaySet(mContext) == 1024 && CommonUtils.isWifiConnected(mContext))) {
                                checkIsCanPlay();
                            }
                            currentPlayIndex = Integer.parseInt(videoItemPos.get(0));
                            mCurrentState = 4;
                            Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(videoItemPos.get(0)) + "    videoItem在totalList中的位置  ：" + (Integer.parseInt(videoItemPos.get(0)) + (firstPos - 1)) + "       mCurrentState = " + mCurrentState);
                            // This break leaves the whole switch. Once the first video starts, the
                            // second is not checked and handlePieceProgressEvent is skipped.
                            break;
                        }
                    } else {
                        mAttentionVideoView.stopPlayback();
                        mAttentionVideoView.getTime_left().setText("00:00");
                        if (!mAttentionVideoView.isPlaying()) {
                            mAttentionVideoView.setNeedPauseLoading(true);
                        }
                    }
                    Rect rect3 = new Rect();
                    // Reached only when the first video was not started. The second video view is
                    // checked by the same rules.
                    mAttentionVideoView = (AttentionVideoView2) view.getChildAt(Integer.parseInt(videoItemPos.get(1))).findViewById(R.id.videoView);
                    mAttentionVideoView.getLocalVisibleRect(rect3);
                    mAttentionVideoView.setNeedPauseLoading(false);
                    int videoheight3 = mAttentionVideoView.getHeight();
                    if (rect3.top == 0 && rect3.bottom == videoheight3) {
                        if (!mAttentionVideoView.isPlaying() && TextUtils.isEmpty(mAttentionVideoView.getPath()) && paly) {
                            mAttentionVideoView.setNeedPauseLoading(false);
                            Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(videoItemPos.get(1)) + "    videoItem在totalList中的位置  ：" + (Integer.parseInt(videoItemPos.get(1)) + (firstPos - 1)) + "       mCurrentState = " + mCurrentState);
                            currentVideoURL = ((CollectionListItem) mAttentionVideoView.getTag()).getVideo_url();
                            mAttentionVideoView.setPara(currentVideoURL);
                            SettingUtil.setParam(mContext, "currentVideoURL", currentVideoURL);
                            if (SettingUtil.getPlaySet(mContext) == 1025 || (SettingUtil.getPlaySet(mContext) == 1024 && CommonUtils.isWifiConnected(mContext))) {
                                checkIsCanPlay();
                            }
                            currentPlayIndex = Integer.parseInt(videoItemPos.get(1));
                            mCurrentState = 5;
                            Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(videoItemPos.get(1)) + "    videoItem在totalList中的位置  ：" + (Integer.parseInt(videoItemPos.get(1)) + (firstPos - 1)) + "       mCurrentState = " + mCurrentState);
                            break;
                        }
                    } else {
                        mAttentionVideoView.stopPlayback();
                        mAttentionVideoView.getTime_left().setText("00:00");
                        if (!mAttentionVideoView.isPlaying()) {
                            mAttentionVideoView.setNeedPauseLoading(true);
                        }
                    }
                }
                // Runs only when neither of the two videos was started. It passes index 1, which
                // refers to the second video.
                handlePieceProgressEvent(view, videoItemPos, 1);
                break;
            case 3:
                // With three video rows visible, the middle one is chosen without checking its
                // visible rect.
                mAttentionVideoView = (AttentionVideoView2) view.getChildAt(Integer.parseInt(videoItemPos.get(1))).findViewById(R.id.videoView);
                mAttentionVideoView.setNeedPauseLoading(false);
                if (!mAttentionVideoView.isPlaying() && TextUtils.isEmpty(mAttentionVideoView.getPath()) && paly) {
                    mAttentionVideoView.setNeedPauseLoading(false);
                    Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(videoItemPos.get(1)) + "    videoItem在totalList中的位置  ：" + firstPos + "       mCurrentState = " + mCurrentState);
                    currentVideoURL = ((CollectionListItem) mAttentionVideoView.getTag()).getVideo_url();
                    mAttentionVideoView.setPara(currentVideoURL);
                    SettingUtil.setParam(mContext, "currentVideoURL", currentVideoURL);
                    if (SettingUtil.getPlaySet(mContext) == 1025 || (SettingUtil.getPlaySet(mContext) == 1024 && CommonUtils.isWifiConnected(mContext))) {
                        checkIsCanPlay();
                    }
                    currentPlayIndex = Integer.parseInt(videoItemPos.get(1));
                    mCurrentState = 8;
                    Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(videoItemPos.get(1)) + "    videoItem在totalList中的位置  ：" + firstPos + "       mCurrentState = " + mCurrentState);
                }
                handlePieceProgressEvent(view, videoItemPos, 1);
                break;
            default:
                break;
        }
        // Clears the old list and then keeps the list from this scan. Its indexes refer to the
        // children as laid out now.
        videoItemPosition.clear();
        videoItemPosition = videoItemPos;
    }

    /**
     * Installs a listener whose callbacks all do nothing on the current mAttentionVideoView. The
     * list lookup throws if position is past the end of videoItemPos.
     */
    private void handlePieceProgressEvent(AbsListView view, List<String> videoItemPos, int position) {
        view.getChildAt(Integer.parseInt(videoItemPos.get(position)));
        mAttentionVideoView.setOnEventListener(new AttentionVideoView2.OnEventListener() {
            @Override
            public void onStarToPlay() {
            }

            @Override
            public void onPlay() {
            }

            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onStopTrackingTouch() {

            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onDoubleClick() {

            }
        });
    }

    /**
     * Does nothing unless the last scan found a video row. Otherwise it finds the saved view by
     * mCurrentState, records in isPlayingWhenPause whether it was playing, then cancels the view
     * if it is loading or pauses it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("dubbingshow.CollectionListItem", "Attention2 onPause called");
        Logger.d("dubbingshow.CollectionListItem", "mCurrentState is" + mCurrentState);
        if (videoItemCount != 0)
            switch (mCurrentState) {
                case 2:
                case 3:
                case 4:
                    if (videoItemPosition.size() != 0) {
                        if (listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0))) != null && listItemView != null) {
                            mAttentionVideoView = ((AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0))).findViewById(R.id.videoView));
                        }
                        if (mAttentionVideoView != null && mAttentionVideoView.isPlaying()) {
                            isPlayingWhenPause = true;
                        } else {
                            isPlayingWhenPause = false;
                        }
                        // A view that is still loading has its load cancelled and path cleared;
                        // any other view is paused.
                        if (mAttentionVideoView.isLoading()) {
                            onVideoLoadingCancel();
                        } else {
                            pauseCurrentVideoView();
                        }
                    }
                    break;
                case 5:
                case 8:
                    if (videoItemPosition.size() != 0) {
                        // States 5 and 8 use the second saved index, so at least two entries are
                        // needed before the view is looked up again.
                        if (videoItemPosition.size() > 1 && listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1))) != null && listItemView != null) {
                            mAttentionVideoView = ((AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1))).findViewById(R.id.videoView));
                        }
                        if (mAttentionVideoView != null && mAttentionVideoView.isPlaying()) {
                            isPlayingWhenPause = true;
                        } else {
                            isPlayingWhenPause = false;
                        }
                        if (mAttentionVideoView.isLoading()) {
                            onVideoLoadingCancel();
                        } else {
                            pauseCurrentVideoView();
                        }
                    }
                    break;
                case 1:
                case 6:
                    // These states use fixed child positions (1 here, 2 for state 7) rather than a
                    // saved index.
                    if (listItemView.getChildAt(1) != null && listItemView != null) {
                        mAttentionVideoView = ((AttentionVideoView2) listItemView.getChildAt(1).findViewById(R.id.videoView));
                    }
                    if (mAttentionVideoView != null && mAttentionVideoView.isPlaying()) {
                        isPlayingWhenPause = true;
                    } else {
                        isPlayingWhenPause = false;
                    }
                    if (mAttentionVideoView.isLoading()) {
                        onVideoLoadingCancel();
                    } else {
                        pauseCurrentVideoView();
                    }
                    break;
                case 7:
                    if (listItemView.getChildAt(2) != null && listItemView != null) {
                        mAttentionVideoView = ((AttentionVideoView2) listItemView.getChildAt(2).findViewById(R.id.videoView));
                    }
                    if (mAttentionVideoView != null && mAttentionVideoView.isPlaying()) {
                        isPlayingWhenPause = true;
                    } else {
                        isPlayingWhenPause = false;
                    }
                    if (mAttentionVideoView.isLoading()) {
                        onVideoLoadingCancel();
                    } else {
                        pauseCurrentVideoView();
                    }
                    break;
            }
    }

    /**
     * If the progress indicator is still showing, playback is stopped and the view goes back to
     * its play button and background with 00:00 left. Otherwise a plain pause is enough.
     */
    public void pauseCurrentVideoView() {
        if (mAttentionVideoView.getProgress().getVisibility() == View.VISIBLE) {
            mAttentionVideoView.stopPlayback();
            mAttentionVideoView.getProgress().setVisibility(View.GONE);
            mAttentionVideoView.getPlaybtn().setVisibility(View.VISIBLE);
            mAttentionVideoView.getVideo_bg().setVisibility(View.VISIBLE);
            mAttentionVideoView.getTime_left().setText("00:00");
            mAttentionVideoView.setNeedPauseLoading(true);
        } else {
            mAttentionVideoView.pause();
        }
    }

    /**
     * Clearing the path lets onResume refill it from the row's CollectionListItem, and lets
     * setVideoPlayState start this view again later.
     */
    public void onVideoLoadingCancel() {
        mAttentionVideoView.setNeedPauseLoading(true);
        mAttentionVideoView.setPath("");
        mAttentionVideoView.stopPlayback();
        mAttentionVideoView.getProgress().setVisibility(View.GONE);
    }

    /**
     * Closes share and login popups and hides the dim background. It then finds the saved video
     * view by mCurrentState, restores an empty path from its row's video_url, shows the play
     * button and calls pause() 100 ms later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
        }
        if (mSharePopWindow != null && mSharePopWindow.loginPopWindow != null && mSharePopWindow.loginPopWindow.isShowing()) {
            mSharePopWindow.loginPopWindow.dismiss();
        }
        dialogBgView.setVisibility(View.GONE);
        switch (mCurrentState) {
            case 2:
            case 3:
            case 4:
                if (listItemView != null && videoItemPosition.size() > 0 && listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0))) != null) {
                    mAttentionVideoView = ((AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0))).findViewById(R.id.videoView));
                }
                if (mAttentionVideoView != null) {
                    // Restores a path cleared by onVideoLoadingCancel, using the tag's video_url,
                    // so the view has a source again.
                    if (TextUtils.isEmpty(mAttentionVideoView.getPath())) {
                        mAttentionVideoView.setPath(((CollectionListItem) mAttentionVideoView.getTag()).getVideo_url());
                    }
                    if (mAttentionVideoView.getPlaybtn().getVisibility() == View.GONE) {
                        mAttentionVideoView.getPlaybtn().setVisibility(View.VISIBLE);
                    }
                    mAttentionVideoView.setNeedPauseLoading(false);
                    // The delayed pause uses whatever mAttentionVideoView refers to when it runs,
                    // not the view found here.
                    mAttentionVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAttentionVideoView.pause();
                        }
                    }, 100);
                }
                break;
            case 5:
            case 8:
                if (listItemView != null && videoItemPosition.size() > 1 && listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1))) != null) {
                    mAttentionVideoView = ((AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1))).findViewById(R.id.videoView));
                }
                if (mAttentionVideoView != null) {
                    if (TextUtils.isEmpty(mAttentionVideoView.getPath())) {
                        mAttentionVideoView.setPath(((CollectionListItem) mAttentionVideoView.getTag()).getVideo_url());
                    }
                    if (mAttentionVideoView.getPlaybtn().getVisibility() == View.GONE) {
                        mAttentionVideoView.getPlaybtn().setVisibility(View.VISIBLE);
                    }
                    mAttentionVideoView.setNeedPauseLoading(false);
                    mAttentionVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAttentionVideoView.pause();
                        }
                    }, 100);
                }
                break;
            case 1:
            case 6:
                if (listItemView != null && listItemView.getChildAt(1) != null) {
                    mAttentionVideoView = ((AttentionVideoView2) listItemView.getChildAt(1).findViewById(R.id.videoView));
                }
                if (mAttentionVideoView != null) {
                    if (TextUtils.isEmpty(mAttentionVideoView.getPath())) {
                        mAttentionVideoView.setPath(((CollectionListItem) mAttentionVideoView.getTag()).getVideo_url());
                    }
                    if (mAttentionVideoView.getPlaybtn().getVisibility() == View.GONE) {
                        mAttentionVideoView.getPlaybtn().setVisibility(View.VISIBLE);
                    }
                    mAttentionVideoView.setNeedPauseLoading(false);

                    mAttentionVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAttentionVideoView.pause();
                        }
                    }, 100);
                }
                break;
            case 7:
                if (listItemView != null && listItemView.getChildAt(2) != null) {
                    mAttentionVideoView = ((AttentionVideoView2) listItemView.getChildAt(2).findViewById(R.id.videoView));
                }
                if (mAttentionVideoView != null) {
                    if (TextUtils.isEmpty(mAttentionVideoView.getPath())) {
                        mAttentionVideoView.setPath(((CollectionListItem) mAttentionVideoView.getTag()).getVideo_url());
                    }
                    if (mAttentionVideoView.getPlaybtn().getVisibility() == View.GONE) {
                        mAttentionVideoView.getPlaybtn().setVisibility(View.VISIBLE);
                    }
                    mAttentionVideoView.setNeedPauseLoading(false);
                    mAttentionVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAttentionVideoView.pause();
                        }
                    }, 100);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Opens the share popup for the row's item and passes the dim background view to it.
     */
    @Override
    public void showShare(CollectionListItem collectionListItem) {
        showShareWindow(collectionListItem, dialogBgView);
    }

    @Override
    public void toLogin() {
        isLogin();
    }

    /**
     * Handles only RESULT_OK results. A like result adds one to the row's good count (for example
     * 5 becomes 6) and marks it liked. Follow results copy the relation into the row. A missing
     * position extra defaults to row 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == Config.REQUEST_ATTENTION_ZAN) {
                isLike = data.getBooleanExtra("isLike", false);
                currentPosition = data.getIntExtra("position", 0);
                mListAdapter.getList().get(currentPosition).setGood_count((mListAdapter.getList().get(currentPosition)).getGood_count() + 1);
                mListAdapter.getList().get(currentPosition).setIs_good(1);
            } else if (requestCode == Config.REQUEST_USERSPACE_FOLLOW) {
                relation = data.getIntExtra("relation", 0);
                currentPosition = data.getIntExtra("position", 0);
                mListAdapter.getList().get(currentPosition).setRelation(relation);
            } else if (requestCode == Config.REQUEST_SOCIETY_SPACE_FOLLOW) {
                relation = data.getIntExtra("relation", 0);
                currentPosition = data.getIntExtra("position", 0);
                mListAdapter.getList().get(currentPosition).setRelation(relation);
            } else if (requestCode == 99) {
                if (AppSdk.getInstance().getUserid() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 32973) {
                if (mSharePopWindow != null) {
                    mSharePopWindow.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == Config.REQUEST_LOGIN_MOBILE) {
                if (loginPopWindow != null)
                    loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Removing first and then posting keeps a single pending watchdog, so every call restarts the
     * 10-second wait.
     */
    public void checkIsCanPlay() {
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 10000);
    }

    /**
     * Fires 10 seconds after the last checkIsCanPlay. If the progress indicator is still showing,
     * it stops the video, restores the play button and background, and shows a network toast.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (mAttentionVideoView.getProgress().getVisibility() == View.VISIBLE) {
                mAttentionVideoView.stopPlayback();
                mAttentionVideoView.getProgress().setVisibility(View.GONE);
                mAttentionVideoView.getPlaybtn().setVisibility(View.VISIBLE);
                mAttentionVideoView.getVideo_bg().setVisibility(View.VISIBLE);
                Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT)
                        .show();
            }
        }

    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Requests config key "3". On code 0, Config.isForword is true only when the data string
     * equals the literal below. A request failure sets it to false, while a nonzero code or a JSON
     * error leaves it unchanged.
     */
    private void getConfigValue() {
        HashMap<String, String> map = new HashMap<>();
        map.put("key", "3");
        HttpClient.getNoNetCheck(this, "Api/Film/GetConfigValue", map, new HandleServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("mytest.amen", "data:" + response.toString());
                try {
                    if (response.getInt("code") == 0) {
                        if ("奖励100金币".equals(response.getString("data").toString())) {
                            Config.isForword = true;
                        } else {
                            Config.isForword = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Config.isForword = false;
            }
        }, false);
    }

    /*
* 分享popwindow
* */
    private void showShareWindow(CollectionListItem collectionListItem, View v) {
        // A new popup is created on each share, replacing the previous one. The broadcast receiver
        // reports results to this latest instance.
        mSharePopWindow = new SharePopWindow(this, (DubbingShowApplication) getApplication());
        mSharePopWindow.setCollectionListItem(collectionListItem);
        mSharePopWindow.show(CollectionActivity.this, v, collectionListItem.getShare_url(), collectionListItem.getImg_url(), getResources().getString(R.string.fromdubbingshow), collectionListItem.getTitle(), collectionListItem.getVideo_url());
    }

    /**
     * Listens for Config.SHARE_WECHAT_ACTION until onDestroy unregisters it.
     */
    private void registerReceiver() {
        mReceiver = new ShareWechatReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Config.SHARE_WECHAT_ACTION);
        registerReceiver(mReceiver, mFilter);
    }

    /**
     * Reports a successful share back to the current share popup. isShareTimeline chooses between
     * the WEIXIN and FRIENDCIRCLE targets, and a friend-circle success also runs checkReprint.
     */
    public class ShareWechatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Config.SHARE_WECHAT_ACTION.equals(action)) {
                try {
                    if (mSharePopWindow != null) {
                        if (!mSharePopWindow.isShareTimeline) {
                            boolean result = intent.getBooleanExtra("result", false);
                            if (result) {
                                mSharePopWindow.postShare(Config.WEIXIN);
                            }
                        } else {
                            // The timeline flag is cleared even when the result is false, so the
                            // next broadcast is treated as a plain share.
                            mSharePopWindow.isShareTimeline = false;
                            boolean code = intent.getBooleanExtra("result", false);
                            if (code) {
                                mSharePopWindow.postShare(Config.FRIENDCIRCLE);
                                mSharePopWindow.checkReprint();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counts the user as logged out when there is no user object or the user id is 0, and in that
     * case opens the login popup. The return value is true only for a logged-in user.
     */
    private boolean isLogin() {
        boolean isLogin = true;
        if (sdk.getUser() == null || sdk.getUserid() == 0) {
            isLogin = false;
            login();
        }
        return isLogin;
    }

    /**
     * Creates the login popup once and reuses it, but sets the listener again on each call. After
     * a login the list is put into its refreshing state.
     */
    private void login() {
        if (loginPopWindow == null)
            loginPopWindow = new LoginPopWindow(activity, mDubbingShowApplication);
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {

            @Override
            public void afterLogin(User user) {
                mListView.setRefreshing(true);
            }
        });
        loginPopWindow.show(null);
    }
}
