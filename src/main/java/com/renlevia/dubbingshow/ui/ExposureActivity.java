/*
 * Shows the signed-in user's exposure list as a paged pull-to-refresh list whose video rows start
 * playing when a row is fully on screen. getExposureList loads page pg and, depending on STATE,
 * either replaces or extends the adapter's rows; the scroll listener raises pg for the next page
 * and hands the visible children to setVideoPlayState. That method picks one video, records a code
 * in mCurrentState and the video rows' child indices in videoItemPosition, and onPause and
 * onResume use both to find the same view again. A repeating timer advances the progress view held
 * in works while its video plays, and a full progress lets the user claim gold through
 * potSubmitGold. Share results return through onNewIntent, onActivityResult and a broadcast
 * receiver, and all of them are handed to the current SharePopWindow.
 */
package com.renlevia.dubbingshow.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.ExposureListAdapter;
import com.renlevia.dubbingshow.entity.Common2;
import com.renlevia.dubbingshow.entity.ExposureListItem;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.AttentionVideoView2;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.SharePopWindow;
import com.renlevia.dubbingshow.view.TitleBar;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.detail.GetExposureListParam;
import com.evsavio.appsdk.modle.detail.PostClearExposureParam;
import com.evsavio.appsdk.modle.exposure.ExposureGoldParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.progress.DubbingPieceProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExposureActivity extends BaseActivity implements ExposureListAdapter.OnEventLisener {
    /**
     * Set to this activity in onCreate. Used as the context for toasts, inflation, settings and
     * HTTP calls, including from callbacks.
     */
    private Context mContext;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.btnReload)
    TextView mBtnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout mNoNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout mLoadingContainer;
    @Bind(R.id.noExposureContainer)
    RelativeLayout mNoExposureContainer;
    @Bind(R.id.listview)
    PullToRefreshListView mListView;
    private List<ExposureListItem> mTotalList = new LinkedList<>();
    private ExposureListAdapter mListAdapter;
    /**
     * Page number for the next list request, starting at 1. Load-more raises it before a request,
     * and it is lowered again if that request fails or there is no network. Pull-to-refresh resets
     * it to 1.
     */
    private int pg = 1;
    /**
     * Set only in onBackPressed. List request callbacks check it so that they skip view updates
     * once the activity is finishing.
     */
    private boolean isDistory = false;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    private PopupWindow morePop;
    /**
     * Whether another page may be requested. A refresh that returns fewer than 10 items, or a
     * load-more that returns none, clears it.
     */
    private boolean canLoadMore = true;
    /**
     * Holds the items parsed from the most recent list response; the adapter is also built with
     * this list. The clear-all menu checks it, together with pg, to decide whether there is
     * anything to clear.
     */
    private List<ExposureListItem> currentList = new LinkedList<ExposureListItem>();
    /**
     * Guard against overlapping load-more requests: it is cleared when a footer load starts and
     * set again in both success and failure callbacks, or when no network is found.
     */
    private boolean getDataHasDone = true;
    /**
     * 当前listView刷新的状态：下拉刷新or上拉刷新
     */
    private int STATE;
    /**
     * Child indices, as strings, of the visible rows that contain a video view, taken from the
     * last setVideoPlayState run. onPause and onResume turn them back into children with
     * getChildAt.
     */
    private List<String> videoItemPosition = new ArrayList<>();
    /**
     * How many of the scanned visible children hold a video. onPause does nothing while this is 0.
     */
    private int videoItemCount;
    //  listView第一条可见项的位置
    private int firstVisibleItemPos;
    //  当前可见项的数目
    private int visibleItemCont;
    /**
     * Child index of the row whose video was last set up to play; it is written here but not read
     * in this class.
     */
    private int currentPlayIndex = -1;
    //  当前正在滚动的ListView
    private AbsListView listItemView;

    private AbsListView mAbsListView;
    private View view;

    /**
     * URL of the video last set up to play; it is also saved in settings under the key
     * "currentVideoURL".
     */
    private String currentVideoURL;
    private AttentionVideoView2 mAttentionVideoView;
    /**
     * Tells which visible child holds the active video. setVideoPlayState writes 3 or 8 for the
     * single-video and three-video cases and 4 or 5 for the first or second video in the two-video
     * case. In onPause and onResume, codes 2 to 4 use videoItemPosition[0], 5 and 8 use
     * videoItemPosition[1], 1 and 6 use child 1, and 7 uses child 2.
     */
    private int mCurrentState;

    private ShareWechatReceiver mReceiver;
    private boolean isLike;
    private int currentPosition;
    private int relation;
    /**
     * Main-thread handler that runs the loading watchdog below.
     */
    private Handler mHandler = new Handler();
    /**
     * Loading watchdog that checkIsCanPlay posts 10 seconds ahead. If the video's loading
     * indicator is still showing by then, it stops playback, restores the play button and cover,
     * and shows the poor-network toast. If the video started in time, nothing happens.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAttentionVideoView.getProgress().getVisibility() == View.VISIBLE) {
                mAttentionVideoView.stopPlayback();
                mAttentionVideoView.getProgress().setVisibility(View.GONE);
                mAttentionVideoView.getPlaybtn().setVisibility(View.VISIBLE);
                mAttentionVideoView.getVideo_bg().setVisibility(View.VISIBLE);
                Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Holds the progress view of the video that is playing. addTask clears the list before adding,
     * so it has at most one entry. It is synchronized because the timer thread reads it while the
     * UI thread changes it.
     */
    private List<DubbingPieceProgress> works = Collections.synchronizedList(new ArrayList<DubbingPieceProgress>());
    private SharePopWindow mSharePopWindow;
    /**
     * Share handler registered in initView; it is passed to each SharePopWindow, and onNewIntent
     * feeds it the returned share intents.
     */
    private WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before initView and setListener run,
        // because both use the bound views at once. The progress timer is started last, after the
        // list and listeners exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exposure);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mContext = this;
        ButterKnife.bind(this);
        MobclickAgent.onEvent(this,"mail_exposure","消息中心—曝光");
        Properties prop = new Properties();
        prop.setProperty("name","消息中心—曝光");
        StatService.trackCustomKVEvent(this,"mail_exposure",prop);
        getConfigValue();
        registerReceiver();
        initView();
        setListener();
        setTimeTask();
    }

    /**
     * 接收到分享以及支付的intent的回调函数
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The share handler reads the returned intent and calls one of these three callbacks. Only
        // success goes on to the share window's follow-up post, so mSharePopWindow must have been
        // created by showShareWindow before a share can come back here.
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


    private void setTimeTask() {
        // Starts after 1 second and then ticks every 400 ms on the timer's thread. Each tick takes
        // the first entry of works under its lock, and if that progress is not yet complete it
        // posts setProgress to the UI thread. An empty list or a finished progress makes the tick
        // do nothing.
        getTimer().schedule(new TimerTask() {

            @Override
            public void run() {
                final DubbingPieceProgress pieceProgress;
                synchronized (works) { pieceProgress = works.size() > 0 ? works.get(0) : null; }
                if (pieceProgress != null) {
                    if (!pieceProgress.getProgressState()) {
                        runUiThreadDelay(new Runnable() {

                            @Override
                            public void run() {
                                pieceProgress.setProgress();
                            }
                        }, 0);
                    }
                }
            }
        }, 1000, 400);
    }

    /**
     * Any earlier entry is saved and dropped first, so only the newest progress view advances. A
     * view that is not shown is not queued at all, which leaves works empty.
     */
    private void addTask(DubbingPieceProgress pieceProgress) {
        removeTask();
        if (pieceProgress != null && pieceProgress.isShown()) {
            this.works.add(pieceProgress);
        }

    }

    /**
     * Before clearing, writes the progress into the row's ExposureListItem: 100 if the progress
     * state is complete, otherwise the current value. The item then keeps the progress reached
     * after the timer stops feeding this view.
     */
    private void removeTask() {
        if (this.works.size() > 0) {
            DubbingPieceProgress temp = this.works.get(0);
            if (temp.getProgressState()) {
                ((ExposureListItem) temp.getTag()).setProgress(100);
            } else {
                ((ExposureListItem) temp.getTag()).setProgress(temp.getProgress());
            }
        }
        this.works.clear();
    }

    private void initView() {
        // The share handler is created here, before the first share can be shown, because
        // showShareWindow and onNewIntent both use it.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        mTitleBar.setTitle("曝光");
        mTitleBar.setRightDrawable(R.drawable.ds_icon_more, true);
        mTitleBar.setMarginRight(-10);
        mListAdapter = new ExposureListAdapter(mContext, currentList, mDubbingShowApplication, this);
        mListView.setAdapter(mListAdapter);
        // With no network the list is not requested at all and only the no-network panel shows;
        // its reload button starts the first request later. Otherwise the loading panel covers the
        // list until the first response arrives.
        if (!CommonUtils.isNetworkAvailable(mContext)) {
            mNoNetContainer.setVisibility(View.VISIBLE);
        } else {
            mNoNetContainer.setVisibility(View.GONE);
            mLoadingContainer.setVisibility(View.VISIBLE);
            STATE = Config.STATE_REFRESH_HEADER;
            getExposureList();
        }
    }

    /**
     * 获取曝光接口
     */
    private void getExposureList() {
        // Does nothing when no user is set, so the loading panel and STATE stay as they were.
        if (DubbingShowApplication.mUser != null) {
            GetExposureListParam param = new GetExposureListParam(pg);
            HttpHelper.exeGet(mContext, HttpConfig.GET_EXPOSURE_LIST, param, new HandleServerErrorHandler(getBaseContext()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Releases the load-more guard before anything else, so a later scroll can
                    // request the next page even if the activity is finishing.
                    getDataHasDone = true;
                    if (!isDistory) {
                        mNoNetContainer.setVisibility(View.GONE);
                        mLoadingContainer.setVisibility(View.GONE);
                        loge(response.toString());
                        Common2 result = new Common2(response, true);
                        // Code 0 means the page parsed successfully; any other code only shows the
                        // server's message and leaves STATE and the list unchanged.
                        if (result.getCode() == 0) {
                            currentList = Util.parseExposureItem(response);
                            // The empty panel appears only when the first page is empty. An empty
                            // later page just ends paging.
                            if (pg == 1 && currentList.size() == 0) {
                                mNoExposureContainer.setVisibility(View.VISIBLE);
                            } else {
                                mNoExposureContainer.setVisibility(View.GONE);
                            }
                            // A header refresh or a normal load replaces all rows with this page.
                            // Fewer than 10 items marks the last page: for example, 7 items set
                            // canLoadMore to false, so the footer stops loading, while 10 keep it
                            // true.
                            if (STATE == Config.STATE_REFRESH_HEADER || STATE == Config.STATE_NORMAL) {
                                if (STATE == Config.STATE_REFRESH_HEADER && currentList.size() == 0) {
                                    mNoExposureContainer.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                }
                                mListView.onRefreshComplete();
                                mListView.setVisibility(View.VISIBLE);
                                mListAdapter.getList().clear();
                                mListAdapter.getList().addAll(currentList);
                                if (currentList.size() < 10) {
                                    canLoadMore = false;
                                    mListAdapter.setCanLoadMore(false);
                                } else {
                                    canLoadMore = true;
                                    mListAdapter.setCanLoadMore(true);
                                }
                            } else if (STATE == Config.STATE_REFRESH_FOOTER) {
                                if (currentList.size() == 0) {
                                    canLoadMore = false;
                                    mListAdapter.setCanLoadMore(false);
                                } else {
                                    canLoadMore = true;
                                    mListAdapter.setCanLoadMore(true);
                                    mListAdapter.getList().addAll(currentList);
                                }
                                onPause();
                            }
                            mListAdapter.notifyDataSetChanged();
                            // STATE goes back to normal only on a code-0 response.
                            STATE = Config.STATE_NORMAL;
                        } else {
                            Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // After a first-page load the list is nudged by one pixel after 100 ms so
                        // the scroll listener runs on the new rows and can start a fully visible
                        // video.
                        if (pg == 1) {
                            mListView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mListView.getRefreshableView().smoothScrollBy(1, 10);
                                }
                            }, 100);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if (!isDistory) {
                            if (mLoadingContainer != null)
                                mLoadingContainer.setVisibility(View.GONE);
                            Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                            // A failed footer load undoes the page increment, so the next
                            // load-more asks for the same page again. A failed refresh closes the
                            // pull header and allows paging again.
                            if (STATE == Config.STATE_REFRESH_FOOTER) {
                                pg--;
                            } else if (STATE == Config.STATE_REFRESH_HEADER || STATE == Config.STATE_NORMAL) {
                                if (mListView != null)
                                    mListView.onRefreshComplete();
                                canLoadMore = true;
                            }
                            STATE = Config.STATE_NORMAL;
                            getDataHasDone = true;
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * 绑定listener
     */
    private void setListener() {
        // Each tap inflates a new bottom popup over the dim background view; dismissing it by any
        // route hides the background again.
        mTitleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBgView.setVisibility(View.VISIBLE);
                View view = LayoutInflater.from(mContext).inflate(R.layout.pop_exposure_more, null);
                morePop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView submit = (TextView) view.findViewById(R.id.submit);
                TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
                morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dialogBgView.setVisibility(View.GONE);
                    }
                });
                morePop.setAnimationStyle(R.style.anim_report_dialog);
                morePop.setFocusable(true);
                morePop.setOutsideTouchable(true);
                // The popup is given a non-null background together with the outside-touchable
                // flag, which is what lets taps outside or the back key dismiss it on older
                // platform versions.
                morePop.setBackgroundDrawable(new BitmapDrawable());
                morePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                morePop.showAtLocation(dialogBgView, Gravity.BOTTOM, 0, 0);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        morePop.dismiss();
                        dialogBgView.setVisibility(View.GONE);
                        // With an empty first page there is nothing to clear, so the user gets a
                        // toast and no request is sent. Otherwise the current video is stopped
                        // before the clear request.
                        if (pg == 1 && currentList.size() == 0) {
                            toast("暂无曝光作品");
                        } else {
                            if (mAttentionVideoView != null)
                                mAttentionVideoView.stopPlayback();
                            clearExposure();
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        morePop.dismiss();
                        dialogBgView.setVisibility(View.GONE);
                    }
                });
            }
        });

        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload reuses whatever pg and STATE are current, so after a failure on first
                // open it asks for page 1 with the header state set in initView.
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    mNoNetContainer.setVisibility(View.GONE);
                    mLoadingContainer.setVisibility(View.VISIBLE);
                    getExposureList();
                } else {
                    mNoNetContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // The current video is paused and paging is reset to page 1 before any network
                // check, so a refresh without a network still leaves pg at 1.
                onPause();
                canLoadMore = true;
                pg = 1;
                STATE = Config.STATE_REFRESH_HEADER;
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    mNoNetContainer.setVisibility(View.GONE);
                    if (DubbingShowApplication.mUser == null) {
                        mListView.setVisibility(View.GONE);
                    } else {
                        // STATE is switched to normal before the request, so the success path
                        // still replaces the rows. It skips the header-only step that hides the
                        // list on an empty result; the empty panel is then driven only by the pg
                        // == 1 check.
                        STATE = Config.STATE_NORMAL;
                        getExposureList();
                    }
                } else {
                    Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                }
            }
        });

        mListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            /**
             *
             * @param view
             *            当前正在滚动的ListView
             * @param scrollState
             *            onScrollStateChanged:当ListView滑动停止或用户手指松开ListView后，一次滑动事件已经结束（Fling也算滑动结束）时——此时处于静止状态——调用回调函数：0（SCROLL_STATE_IDLE）
             *            touch_scroll(1) fling(2)
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //  滑动停止后播放完整可见的视频
                        setVideoPlayState(listItemView, firstVisibleItemPos, visibleItemCont, true);

                        // Loads more only once scrolling has stopped with the last visible
                        // position on one of the last two rows of view.getCount(). For example,
                        // with a count of 12 a last visible position of 10 or 11 triggers it.
                        // getDataHasDone prevents a second request while one is already in flight.
                        if (canLoadMore && (view.getLastVisiblePosition() == view.getCount() - 2 || view.getLastVisiblePosition() == view.getCount() - 1) && getDataHasDone) {
                            getDataHasDone = false;
                            pg += 1;
                            STATE = Config.STATE_REFRESH_FOOTER;
                            // Without a network the page bump and footer state are rolled back at
                            // once, so the next idle scroll can try again.
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                getExposureList();
                            } else {
                                pg -= 1;
                                STATE = Config.STATE_NORMAL;
                                getDataHasDone = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            /**
             * @param view
             * @param firstVisibleItem 第一个可见的item位置
             * @param visibleItemCount
             * @param totalItemCount
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list view and visible range are cached so the idle callback, and onPause or
                // onResume later, can work on the children last reported here.
                listItemView = view;
                firstVisibleItemPos = firstVisibleItem;
                visibleItemCont = visibleItemCount;
                // During scrolling, isPlay is false: partly hidden videos are stopped and their
                // progress views are rewired, but no new video starts until the scroll ends.
                setVideoPlayState(listItemView, firstVisibleItemPos, visibleItemCont, false);

                Logger.d("cyc", "firstVisiblePos  =  " + firstVisibleItem + "          visibleItemCount =  " + visibleItemCount);
            }
        });

        if (mAttentionVideoView != null) {
            mAttentionVideoView.setOnEventListener(new AttentionVideoView2.OnEventListener() {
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

                @Override
                public void onPlay() {
                    checkIsCanPlay();
                }

                @Override
                public void onStarToPlay() {
                }
            });
        }
    }

    /**
     * Scans the visible children for video rows and acts on how many it finds: one, two or three.
     * isPlay allows a fully visible, idle video to be set up for playback; a partly hidden video
     * in the checked slots is stopped either way. The chosen row's progress view is then wired up,
     * and the child indices are kept for onPause and onResume.
     */
    private void setVideoPlayState(AbsListView view, int firstVisibleItem, int visibleItemCont, boolean isPlay) {
        videoItemCount = 0;
        int mVisibleItemCount = visibleItemCont;
        int mFirstVisibleItemPos = firstVisibleItem;
        List<String> mCurrentVisibleVideoItemPosition = new ArrayList<>();
        // When position 0 is the first visible row, one fewer child is scanned: children 0 to
        // count-2 instead of 0 to count-1. The shifted first position is used only in the log
        // lines.
        if (firstVisibleItem == 0) {
            mVisibleItemCount -= 1;
            mFirstVisibleItemPos += 1;
        }
        // The stored values are child indices within the visible window, not adapter positions.
        // For example, four visible children with videos in children 1 and 3 give ["1", "3"] and a
        // count of 2.
        for (int i = 0; i < mVisibleItemCount; i++) {
            if (view.getChildAt(i).findViewById(R.id.videoView) != null) {
                videoItemCount += 1;
                mCurrentVisibleVideoItemPosition.add("" + i); // videoItemPosition以video项在列表中的位置进行存储
            }
        }
        Logger.d("cyc", "videoItemCount  =  " + videoItemCount);

        switch (videoItemCount) {
            case 0:
                break;
            case 1:
                Rect mRect = new Rect();
                mAttentionVideoView = (AttentionVideoView2) view.getChildAt(Integer.parseInt(mCurrentVisibleVideoItemPosition.get(0))).findViewById(R.id.videoView);
                mAttentionVideoView.getLocalVisibleRect(mRect);
                mAttentionVideoView.setNeedPauseLoading(false);
                int mVideoHeight = mAttentionVideoView.getHeight();
                // A video counts as fully visible only when its local visible rectangle covers its
                // whole height. For example, with a height of 400 a rectangle from 0 to 400
                // passes, while one from 120 to 400 sends it to the stop branch.
                if (mRect.top == 0 && mRect.bottom == mVideoHeight) {
                    if (!mAttentionVideoView.isPlaying() && isPlay) {
                        //  如果滚动列表时视频已经在播放状态了，则不播放列表时触发的视频
                        mAttentionVideoView.setNeedPauseLoading(false);
                        Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(mCurrentVisibleVideoItemPosition.get(0)) + "    " +
                                "videoItem在totalList中的位置  ：" + Integer.parseInt(mCurrentVisibleVideoItemPosition.get(0)) + "       mCurrentState = " + mCurrentState);
                        currentVideoURL = ((ExposureListItem) (mAttentionVideoView.getTag())).getVideo_url();
                        mAttentionVideoView.setPara(currentVideoURL);
                        SettingUtil.setParam(mContext, "currentVideoURL", currentVideoURL);
                        // The 10-second loading watchdog is started only when the play setting is
                        // 1025, or 1024 while Wi-Fi is connected. The URL is handed to the view
                        // and saved either way.
                        if (SettingUtil.getPlaySet(mContext) == 1025 || (SettingUtil.getPlaySet(mContext) == 1024 && CommonUtils.isWifiConnected(mContext))
                                ) {
                            checkIsCanPlay();
                        }
                        currentPlayIndex = Integer.parseInt(mCurrentVisibleVideoItemPosition.get(0));
                        mCurrentState = 3;
                        Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(mCurrentVisibleVideoItemPosition.get(0)) + "    " +
                                "videoItem在totalList中的位置  ：" + Integer.parseInt(mCurrentVisibleVideoItemPosition.get(0)) + "       mCurrentState = " + mCurrentState);
                    }
                } else {
                    // A partly hidden video is stopped and its time label reset. It is marked to
                    // pause any loading only if it is not playing after stopPlayback.
                    mAttentionVideoView.stopPlayback();
                    mAttentionVideoView.getTime_left().setText("00:00");
                    if (!mAttentionVideoView.isPlaying()) {
                        mAttentionVideoView.setNeedPauseLoading(true);
                    }
                }
                // The progress view of this single video row is wired to the timer and the gold
                // claim whether or not playback was set up.
                handlePieceProgressEvent(view, mCurrentVisibleVideoItemPosition, 0);

                break;
            case 2:
                Rect currentRect = new Rect();
                // With two video rows the first is examined only when the list is not at the top.
                // It can start playing only if it has no path yet, so a video that was set up
                // earlier is not restarted.
                if (firstVisibleItem != 0) {
                    mAttentionVideoView = (AttentionVideoView2) view.getChildAt(Integer.parseInt(mCurrentVisibleVideoItemPosition.get(
                            0))).findViewById(R.id.videoView);
                    mAttentionVideoView.getLocalVisibleRect(currentRect);
                    mAttentionVideoView.setNeedPauseLoading(false);
                    int currentVideoHeight = mAttentionVideoView.getHeight();
                    if (currentRect.top == 0 && currentRect.bottom == currentVideoHeight) {
                        if (!mAttentionVideoView.isPlaying() && TextUtils.isEmpty(mAttentionVideoView.getPath()) && isPlay) {
                            mAttentionVideoView.setNeedPauseLoading(false);
                            Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(mCurrentVisibleVideoItemPosition.get(0)) + "    " +
                                    "videoItem在totalList中的位置  ：" + (Integer.parseInt(mCurrentVisibleVideoItemPosition.get(0)) + (mFirstVisibleItemPos - 1))
                                    + "       mCurrentState = " + mCurrentState);
                            currentVideoURL = ((ExposureListItem) (mAttentionVideoView.getTag())).getVideo_url();
                            mAttentionVideoView.setPara(currentVideoURL);
                            SettingUtil.setParam(mContext, "currentVideoURL", currentVideoURL);
                            if (SettingUtil.getPlaySet(mContext) == 1025 || (SettingUtil.getPlaySet(mContext) == 1024
                                    && CommonUtils.isWifiConnected(mContext))) {
                                checkIsCanPlay();
                            }
                            currentPlayIndex = Integer.parseInt(mCurrentVisibleVideoItemPosition.get(0));
                            mCurrentState = 4;
                            Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(mCurrentVisibleVideoItemPosition.get(0)) + "    " +
                                    "videoItem在totalList中的位置  ：" + (Integer.parseInt(mCurrentVisibleVideoItemPosition.get(0)) + (mFirstVisibleItemPos - 1))
                                    + "       mCurrentState = " + mCurrentState);
                            //  已开始播放第一个视频，不再处理后面的视频
                            break;
                        }
                    } else {
                        mAttentionVideoView.stopPlayback();
                        mAttentionVideoView.getTime_left().setText("00:00");
                        if (!mAttentionVideoView.isPlaying()) {
                            mAttentionVideoView.setNeedPauseLoading(true);
                        }
                    }
                    // The second video is examined only when the first one did not start, under
                    // the same full-visibility and empty-path rules, and it records state 5.
                    Rect mRect2 = new Rect();
                    mAttentionVideoView = (AttentionVideoView2) view.getChildAt(Integer.parseInt(mCurrentVisibleVideoItemPosition.get(
                            1))).findViewById(R.id.videoView);
                    mAttentionVideoView.getLocalVisibleRect(mRect2);
                    mAttentionVideoView.setNeedPauseLoading(false);
                    int mVideoHeight2 = mAttentionVideoView.getHeight();
                    if (mRect2.top == 0 && mRect2.bottom == mVideoHeight2) {
                        if (!mAttentionVideoView.isPlaying() && TextUtils.isEmpty(mAttentionVideoView.getPath()) && isPlay) {
                            mAttentionVideoView.setNeedPauseLoading(false);
                            Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(mCurrentVisibleVideoItemPosition.get(1)) + "    " +
                                    "videoItem在totalList中的位置  ：" + (Integer.parseInt(mCurrentVisibleVideoItemPosition.get(1)) + (mFirstVisibleItemPos - 1)) + "       mCurrentState = " + mCurrentState);
                            currentVideoURL = ((ExposureListItem) (mAttentionVideoView.getTag())).getVideo_url();
                            mAttentionVideoView.setPara(currentVideoURL);
                            SettingUtil.setParam(mContext, "currentVideoURL", currentVideoURL);
                            if (SettingUtil.getPlaySet(mContext) == 1025 || (SettingUtil.getPlaySet(mContext) == 1024
                                    && CommonUtils.isWifiConnected(mContext))) {
                                checkIsCanPlay();
                            }
                            currentPlayIndex = Integer.parseInt(mCurrentVisibleVideoItemPosition.get(1));
                            mCurrentState = 5;
                            Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(mCurrentVisibleVideoItemPosition.get(1)) + "    " +
                                    "videoItem在totalList中的位置  ：" + (Integer.parseInt(mCurrentVisibleVideoItemPosition.get(1)) + (mFirstVisibleItemPos - 1)) + "       mCurrentState = " + mCurrentState);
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
                // The progress view of the second video row is wired up, whichever of the two was
                // handled above.
                handlePieceProgressEvent(view, mCurrentVisibleVideoItemPosition, 1);

                break;
            // With three video rows the middle one (index 1) is the candidate, and no visibility
            // check is made. It is set up when it is idle, has no path and the scroll has ended.
            case 3:
                mAttentionVideoView = (AttentionVideoView2) view.getChildAt(Integer.parseInt(mCurrentVisibleVideoItemPosition.get(
                        1))).findViewById(R.id.videoView);
                mAttentionVideoView.setNeedPauseLoading(false);

                if (!mAttentionVideoView.isPlaying() && TextUtils.isEmpty(mAttentionVideoView.getPath()) && isPlay) {
                    mAttentionVideoView.setNeedPauseLoading(false);
                    Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(mCurrentVisibleVideoItemPosition.get(1)) + "    " +
                            "videoItem在totalList中的位置  ：" + mFirstVisibleItemPos + "       mCurrentState = " + mCurrentState);
                    currentVideoURL = ((ExposureListItem) (mAttentionVideoView.getTag())).getVideo_url();
                    mAttentionVideoView.setPara(currentVideoURL);
                    SettingUtil.setParam(mContext, "currentVideoURL", currentVideoURL);
                    if (SettingUtil.getPlaySet(mContext) == 1025 || (SettingUtil.getPlaySet(mContext) == 1024
                            && CommonUtils.isWifiConnected(mContext))) {
                        checkIsCanPlay();
                    }
                    currentPlayIndex = Integer.parseInt(mCurrentVisibleVideoItemPosition.get(1));
                    mCurrentState = 8;
                    Logger.d("cyc", "当前播放位置   ：" + Integer.parseInt(mCurrentVisibleVideoItemPosition.get(1)) + "    " +
                            "videoItem在totalList中的位置  ：" + mFirstVisibleItemPos + "       mCurrentState = " + mCurrentState);
                }
                handlePieceProgressEvent(view, mCurrentVisibleVideoItemPosition, 1);

                break;
            default:
                break;

        }
        // The old index list is cleared and replaced with this scan's list, so onPause and
        // onResume see only the rows from the latest scroll event.
        videoItemPosition.clear();
        videoItemPosition = mCurrentVisibleVideoItemPosition;
    }

    private void handlePieceProgressEvent(AbsListView view, List<String> mCurrentVisibleVideoItemPosition, int position) {
        // The progress view is looked up in the same visible child as the chosen video, by the
        // index at the given position in the scan list.
        final DubbingPieceProgress pieceProgress = (DubbingPieceProgress) view.getChildAt(Integer.parseInt(mCurrentVisibleVideoItemPosition.get(
                position))).findViewById(R.id.progressPieView);

        pieceProgress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap claims gold only once the progress reports complete; before that the user
                // is asked to keep watching. When the progress fills while the video plays, the
                // completion listener claims it automatically.
                if (pieceProgress.getProgressState()) {
                    final ExposureListItem item = (ExposureListItem) pieceProgress.getTag();
                    MobclickAgent.onEvent(ExposureActivity.this,"news","领金币");
                    potSubmitGold(item.getFilm_id(), pieceProgress);
                } else {
                    toast("观看8秒后才能领金币喔~");
                }

            }
        });

        pieceProgress.addProgressCompleteListener(new DubbingPieceProgress.OnProgressCompleteListener() {

            @Override
            public void onProgressCompleted() {
                if (pieceProgress.getProgressState()) {
                    final ExposureListItem item = (ExposureListItem) pieceProgress.getTag();
                    MobclickAgent.onEvent(ExposureActivity.this,"news","领金币");
                    potSubmitGold(item.getFilm_id(), pieceProgress);
                }
            }
        });

        // This replaces any listener set on the current video. Play and start events queue this
        // row's progress view for the timer, and a pause saves its progress and takes it off the
        // timer.
        mAttentionVideoView.setOnEventListener(new AttentionVideoView2.OnEventListener() {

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
                removeTask();
            }

            @Override
            public void onDoubleClick() {

            }

            @Override
            public void onPlay() {
                if (pieceProgress != null) {
                    addTask(pieceProgress);
                }
            }

            @Override
            public void onStarToPlay() {
                if (pieceProgress != null) {
                    addTask(pieceProgress);
                }
            }
        });

    }

    private void potSubmitGold(final String sourceId, final DubbingPieceProgress pieceProgress) {
        ExposureGoldParam param = new ExposureGoldParam(sourceId);
        // Sends the film id from the row's tag as the claim. A success toast shows the server
        // message. A failure response with code 21882 also hides the claim control before its
        // message is shown.
        HttpHelper.exePostUrl(this, "Api/Exposure/PostExposureGold", param, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model.isSuccess()) {
                    handleSubmitReult();
                    DubbingToast.create().show(ExposureActivity.this, GlobalUtils.getString(model.msg));
                } else if (model != null && model.msg != null) {
                    if (model.code == 21882) {
                        handleSubmitReult();
                    }
                    toast(GlobalUtils.getString(model.msg));
                }
            }

            // The row may have been recycled for another item while the request was in flight. The
            // view is hidden and the item marked as claimed only if its tag still carries the same
            // film id.
            private void handleSubmitReult() {
                final ExposureListItem item = (ExposureListItem) pieceProgress.getTag();
                if (sourceId.equals(item.getFilm_id())) {
                    pieceProgress.setVisibility(View.INVISIBLE);
                    item.setIs_get_gold(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A network failure leaves the claim control visible, so the user can tap it
                // again.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("dubbingshow.ExposureListItem", "Attention2 onPause called");
        Logger.d("dubbingshow.ExposureListItem", "mCurrentState is" + mCurrentState);
        // Also called directly after load-more, pull-to-refresh and before clearing, not only by
        // the system. It acts only if the last scan found video rows, and it uses mCurrentState to
        // find the active video among the cached children.
        if (videoItemCount != 0) {
            switch (mCurrentState) {
                case 0:
                    break;
                case 1:
                case 6:
                    if (listItemView.getChildAt(1) != null && listItemView != null)
                        mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(1).findViewById(R.id.videoView);
                    if (mAttentionVideoView != null && mAttentionVideoView.isPlaying()) {
                        isPlayingWhenPause = true;
                    } else {
                        isPlayingWhenPause = false;
                    }
                    // A video that is still loading has its load cancelled and its path cleared.
                    // Otherwise it is paused, or stopped if its loading indicator is still
                    // showing.
                    if (mAttentionVideoView.isLoading()) {
                        onVideoLoadingCancel();
                    } else {
                        pauseCurrentVideoView();
                    }
                    break;
                case 2:
                case 3:
                case 4:
                    // An empty index list returns early, which also skips removeTask, so works
                    // keeps its entry.
                    if (videoItemPosition.size() != 0) {
                        if (listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0))) != null && listItemView != null)
                            mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(
                                    0))).findViewById(R.id.videoView);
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
                    } else
                        return;
                    break;
                case 5:
                case 8:
                    if (videoItemPosition.size() != 0) {
                        if (videoItemPosition.size() > 1 && listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1))) != null && listItemView != null)
                            mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(
                                    1))).findViewById(R.id.videoView);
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
                    } else
                        return;
                    break;
                case 7:
                    if (listItemView.getChildAt(2) != null && listItemView != null)
                        mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(2).findViewById(R.id.videoView);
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
                default:
                    break;
            }
            // The progress reached is saved into the row's item and the timer stops advancing it.
            removeTask();
        }
    }

    public void pauseCurrentVideoView() {
        // A visible loading indicator means playback has not really started, so the video is
        // stopped and reset to its idle look instead of paused.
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
     * Clearing the path lets onResume restore it from the row's tag, and it lets setVideoPlayState
     * treat the video as not yet started.
     */
    public void onVideoLoadingCancel() {
        mAttentionVideoView.setNeedPauseLoading(true);
        mAttentionVideoView.setPath("");
        mAttentionVideoView.stopPlayback();
        mAttentionVideoView.getProgress().setVisibility(View.GONE);
    }

    private boolean isPlayingWhenPause;

    @Override
    protected void onResume() {
        super.onResume();
        // Share popups still open when returning from another app are closed, and the dim
        // background is hidden.
        if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
        }
        if (mSharePopWindow != null && mSharePopWindow.loginPopWindow != null
                && mSharePopWindow.loginPopWindow.isShowing()) {
            mSharePopWindow.loginPopWindow.dismiss();
        }
        dialogBgView.setVisibility(View.GONE);
        // Finds the same video as onPause through the mCurrentState mapping. If its path was
        // cleared, it is restored from the row's item, and the play button is shown. It is paused
        // after 100 ms, so the user resumes playback by tapping.
        switch (mCurrentState) {
            case 0:
                break;
            case 1:
            case 6:
                if (listItemView != null && listItemView.getChildAt(1) != null)
                    mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(1).findViewById(R.id.videoView);
                if (mAttentionVideoView != null) {
                    if (TextUtils.isEmpty(mAttentionVideoView.getPath())) {
                        mAttentionVideoView.setPath(((ExposureListItem) (mAttentionVideoView.getTag())).getVideo_url());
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
                    },100);

                }
                break;
            case 2:
            case 3:
            case 4:
                if (listItemView != null && videoItemPosition.size() > 0 && listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0))) != null)
                    mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0))).findViewById(R.id.videoView);
                if (mAttentionVideoView != null) {
                    if (TextUtils.isEmpty(mAttentionVideoView.getPath())) {
                        mAttentionVideoView.setPath(((ExposureListItem) (mAttentionVideoView.getTag())).getVideo_url());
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
                    },100);

                }
                break;
            case 5:
            case 8:
                if (listItemView != null && videoItemPosition.size() > 1 && listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1))) != null)
                    mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1))).findViewById(R.id.videoView);
                if (mAttentionVideoView != null) {
                    if (TextUtils.isEmpty(mAttentionVideoView.getPath())) {
                        mAttentionVideoView.setPath(((ExposureListItem) (mAttentionVideoView.getTag())).getVideo_url());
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
                    },100);

                }
                break;
            case 7:
                if (listItemView != null && listItemView.getChildAt(2) != null)
                    mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(2).findViewById(R.id.videoView);
                if (mAttentionVideoView != null) {
                    if (TextUtils.isEmpty(mAttentionVideoView.getPath())) {
                        mAttentionVideoView.setPath(((ExposureListItem) (mAttentionVideoView.getTag())).getVideo_url());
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
                    },100);

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is removed here.
        ButterKnife.unbind(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void showShare(final ExposureListItem exposureListItem) {
        showShareWindow(exposureListItem, dialogBgView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only with RESULT_OK. The like and follow results update the adapter
        // item at the returned position; for example, a like result for position 2 adds one to
        // that item's like count and marks it liked.
        if (resultCode == RESULT_OK) {
            if (requestCode == Config.REQUEST_ATTENTION_ZAN) {
                isLike = data.getBooleanExtra("isLike", false);
                currentPosition = data.getIntExtra("position", 0);
                mListAdapter.getList().get(currentPosition).setGood_count(mListAdapter.getList().get(currentPosition).getGood_count() + 1);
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
                // For request code 99, a user id still 0 after the login screen returns means
                // sign-in did not happen, so a failure toast is shown.
                if (AppSdk.getInstance().getUserid() == 0)
                    Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
            } else if (requestCode == 32973) {
                // Request code 32973 and the mobile-login result belong to the share window, so
                // they are passed through when one exists.
                if (mSharePopWindow != null) {
                    mSharePopWindow.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == Config.REQUEST_LOGIN_MOBILE) {
                if (mSharePopWindow != null) {
                    mSharePopWindow.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    private void clearExposure() {
        // The current video is paused first. On success the adapter is emptied, the list hidden
        // and the empty panel shown; on a failed or unsuccessful response the rows are left as
        // they were.
        onPause();
        HttpHelper.exePostUrl(mContext, HttpConfig.CLEAR_EXPOSURE_LIST, new PostClearExposureParam()
                , new ProgressHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        if (model != null && model.isSuccess()) {
                            mListAdapter.getList().clear();
                            mListAdapter.notifyDataSetChanged();
                            mListView.setVisibility(View.GONE);
                            mNoExposureContainer.setVisibility(View.VISIBLE);
                            toast(R.string.clear_exposure_success);
                        } else {
                            toast(R.string.clear_exposure_fail);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        toast(R.string.clear_exposure_fail);
                    }
                });

    }

    public void checkIsCanPlay() {
        // Removing the pending watchdog first keeps at most one queued. Each call restarts the
        // 10-second countdown.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 10 * 1000);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share window; only a second press with it closed marks the
        // activity destroyed and finishes it.
        if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
        } else {
            isDistory = true;
            finish();
            super.onBackPressed();
        }
    }

    private void getConfigValue() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Asks for config key "3" using the request variant named without a network check.
        // Config.isForword becomes true only when the response code is 0 and its data equals a
        // fixed reward text. A failure sets it to false, and a non-zero code leaves it unchanged.
        params.put("key", "3");
        HttpClient.getNoNetCheck(this, "Api/Film/GetConfigValue", params, new HandleServerErrorHandler(getBaseContext()) {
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

    /**
     * 显示分享弹窗
     *
     * @param exposureListItem
     * @param mView
     */
    private void showShareWindow(final ExposureListItem exposureListItem, View mView) {
        // A new share window is built for every share and kept in mSharePopWindow, so later share
        // results always go to the latest one. It is given the share handler so that results
        // arriving in onNewIntent can complete the share.
        mSharePopWindow = new SharePopWindow(this, (DubbingShowApplication) getApplication());
        mSharePopWindow.setExposureListItem(exposureListItem);
        mSharePopWindow.setShareHandler(shareHandler);
        mSharePopWindow.show(ExposureActivity.this, mView, exposureListItem.getShare_url(), exposureListItem.getImage_url(),
                ExposureActivity.this.getResources().getString(R.string.fromdubbingshow), exposureListItem.getTitle(), exposureListItem.getVideo_url());
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // Registered in onCreate and unregistered in onDestroy, so share broadcasts reach the
        // activity for its whole lifetime, including while it is paused behind the share app.
        mReceiver = new ShareWechatReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Config.SHARE_WECHAT_ACTION);
        registerReceiver(mReceiver, mFilter);
    }

    /**
     * 接收微信分享回调广播
     */
    public class ShareWechatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ignored if no share window has been opened. The window's isShareTimeline flag tells
            // which share target the broadcast answers: if it is off, a true result is posted as a
            // chat share. If it is on, the flag is reset and a true result is posted as a moments
            // share, followed by checkReprint. Any exception is only logged.
            if (Config.SHARE_WECHAT_ACTION.equals(action)) {
                try {
                    if (mSharePopWindow == null) {
                        return;
                    }
                    if (!mSharePopWindow.isShareTimeline) {
                        boolean result = intent.getBooleanExtra("result", false);
                        if (result) {
                            mSharePopWindow.postShare(Config.WEIXIN);
                        }
                    } else {
                        mSharePopWindow.isShareTimeline = false;
                        boolean code = intent.getBooleanExtra("result", false);
                        if (code) {
                            mSharePopWindow.postShare(Config.FRIENDCIRCLE);
                            mSharePopWindow.checkReprint();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
