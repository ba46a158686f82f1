/*
 * Builds a pull-to-refresh feed of activity from followed users and returns its inflated layout
 * through getView for the host to attach. Rows come from two sources: a first-page JSON string
 * cached in settings and parsed by parseJson, and paged requests from getAttentionList, whose
 * callbacks branch on STATE for header refresh, load-more or normal loads. The scroll callbacks
 * feed setVideoPlayState, which counts visible rows holding a video view, stops partly hidden
 * videos, and starts a fully shown one once scrolling stops. It records which case started a video
 * in mCurrentState and the video rows in videoItemPosition, and onPause, onPauseNew and onResume
 * read both to find that row again. onActivityResult writes like and follow changes made on other
 * screens back into the adapter's items.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.adapter.AttentionListAdapter;
import com.renlevia.dubbingshow.entity.Attention;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.modle.user.User;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's share callback and passes it on to the host's own OnEventLisener. Holds
 * all list, paging and playback state for one feed screen. Its public lifecycle methods change
 * views, so the host must call them on the main thread.
 */
public class AttentionView2 implements AttentionListAdapter.OnEventLisener{
    private Gson gson;
    /**
     * First cached page, parsed by getCache and reused by the offline branch of pull-to-refresh.
     */
    private JSONObject cacheObject;
    private View loading, noLogin, noAttention;
    private TextView btnLogin, btnReload;
    /**
     * Unread-count badge passed in by the host; any successful load hides it.
     */
    private TextView attentioncount;//红点

    private PullToRefreshListView mListView;
    private View noNet;

    /**
     * Backing list that parseJson clears and refills on every cache parse.
     */
    private List<Attention> totalList = new LinkedList<Attention>();
    private AttentionListAdapter mListAdapter;
    /**
     * True once a non-empty cache string has been read or page 1 has been saved. The failure
     * handler uses it to decide whether to hide the list behind the no-network view.
     */
    public boolean hasCache;

    /**
     * Page number sent as pg, starting at 1. A footer load increments it first and decrements it
     * again when the load is skipped, fails or returns nothing.
     */
    private int page = 1;
    /**
     * Kind of load in flight. The success handler branches on it, and each completed request
     * resets it to Config.STATE_NORMAL.
     */
    private int STATE;
    /**
     * Becomes false once a page returns fewer than 10 items, which stops the scroll-to-bottom
     * trigger.
     */
    private boolean canLoadMore = true;

    /**
     * Starts as the adapter's empty list in findViewById; each successful response then replaces
     * it with the parsed page.
     */
    private List<Attention> attentions = new ArrayList<Attention>();
    /**
     * Guard that keeps a second load-more request from starting. The scroll listener clears it
     * before a request, and both response handlers set it back.
     */
    private boolean getDataHasDone = true;

    /**
     * Anchor view the login popup is shown against.
     */
    private View bgView;
    private Context mContext;
    private DubbingShowApplication mDubbingShowApplication;

    //当前正在播放视频的URL
    private String currentVideoURL;
    private boolean isPlayingWhenPause;

    private View attentionViewContainer;

    //当前操作的item位置
    private int currentPosition;
    //当前正在播放视频的position
    private int currentPlayIndex = -1;

    //是否喜欢（从其他页面赞过后返回）
    private boolean isLike;

    //关注状态
    private int relation;

    private AbsListView mAbsListView;

    /**
     * Video view last touched by setVideoPlayState or a lifecycle method. pauseCurrentVideoView,
     * onVideoLoadingCancel and the delayed resume task act on whatever it holds, so it must have
     * been set first.
     */
    private AttentionVideoView2 mAttentionVideoView;
    /**
     * Records which case started a video: setVideoPlayState writes 3 for a single video, 4 or 5
     * for the first or second of two, and 8 for the middle of three. The pause and resume switches
     * pick a child from it.
     */
    private int mCurrentState;

    //详情页分享的接口回调
    private OnEventLisener onEventLisener;
    /**
     * Child indices, as strings, of the visible rows with a video view, taken from the latest
     * scan.
     */
    private List<String> videoItemPosition;
    /**
     * Last list view seen by onScroll. It stays null until the first scroll callback.
     */
    private AbsListView listItemView;
    /**
     * First visible adapter position from the last onScroll, replayed when scrolling goes idle.
     */
    private int firstVisibleItemPos;
    /**
     * Visible row count from the last onScroll.
     */
    private int visibleItemCont;
    /**
     * Number of video rows found by the last scan. At 0, onPause and onPauseNew do nothing.
     */
    int videoItemCount;
    /**
     * The caller's context is later cast to HomeActivity when the login popup is built, so it must
     * be that activity.
     */
    public AttentionView2(Context context,
                          DubbingShowApplication application,
                          TextView textView, View view,
                          OnEventLisener onEventLisener) {
        gson = new Gson();
        videoItemPosition = new ArrayList<String>();
        bgView = view;
        mContext = context;
        mDubbingShowApplication = application;
        attentioncount = textView;
        this.onEventLisener = onEventLisener;

        // Views have to be inflated before setListener attaches listeners to them, hence this
        // order.
        findViewById();
        setListener();
    }

    private void setListener() {
        // 登录
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login popup is a static on HomeActivity, created once on first use. Its
                // listener is replaced on each click so that a login reloads this feed.
                if (HomeActivity.mLoginPopWindow == null) {
                    HomeActivity.mLoginPopWindow = new LoginPopWindow(
                            (HomeActivity) mContext, mDubbingShowApplication);
                }
                HomeActivity.mLoginPopWindow
                        .setOnLoginListener(new LoginPopWindow.OnLoginListener() {

                            @Override
                            public void afterLogin(User user) {
                                // Posts a SystemEvent with code -2 on the default bus for other
                                // subscribers before this feed reloads.
                                EventBus.getDefault().post(
                                        new SystemEvent(-2));
                                // The user is set by now, so this takes the logged-in branch and
                                // requests page 1.
                                refreshAttentionLoginState(true);
                            }
                        });
                HomeActivity.mLoginPopWindow.show(bgView);
            }
        });

        // Retries only when the network is up; otherwise it just keeps the no-network view shown.
        btnReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    doNetAvailable();
                } else {
                    noNet.setVisibility(View.VISIBLE);
                }
            }
        });

        // Pull-down resets paging to page 1 and reloads from the network, or from the cache when
        // offline.
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase refreshView) {
                        // Pauses the current video before the rows under it are replaced.
                        onPause();
                        canLoadMore = true;
                        page = 1;
                        STATE = Config.STATE_REFRESH_HEADER;
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            noNet.setVisibility(View.GONE);
                            if (mDubbingShowApplication.mUser == null) {
                                noLogin.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                noLogin.setVisibility(View.GONE);
                                // STATE is overwritten to NORMAL before the request. An empty
                                // result therefore keeps the list visible: the empty-follow view
                                // needs STATE_REFRESH_HEADER, so NORMAL with size 0 takes the else
                                // branch.
                                STATE = Config.STATE_NORMAL;
                                getAttentionList();
                            }
                        } else {
                            // Offline fallback: show the cached first page if one exists.
                            getCache();// 取缓存数据
                            if (!hasCache) {
                                noNet.setVisibility(View.VISIBLE);
                            } else {
                                noNet.setVisibility(View.GONE);
                                parseJson(cacheObject);
                            }
                            // No request will complete the pull-to-refresh header on this path, so
                            // it is closed here after 1000 ms.
                            mListView.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            mListView
                                                    .onRefreshComplete();
                                        }
                                    }, 1000
                            );
                        }
                    }
                });

        mListView
                .getRefreshableView()
                .setOnScrollListener(
                        new AbsListView.OnScrollListener() {
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                switch (scrollState) {
                                    // 当不滚动时
                                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                        // Scrolling has stopped, so the scan reruns with the
                                        // geometry saved by onScroll and play set to true. This is
                                        // the only place playback can start.
                                        setVideoPlayState(listItemView, firstVisibleItemPos, visibleItemCont,true);
                                        // 判断是否滚动到底部
                                        if (canLoadMore
                                                && (view.getLastVisiblePosition() == view.getCount() - 2 ||
                                                    view.getLastVisiblePosition() == view.getCount() - 1)
                                                    && getDataHasDone) {
                                            getDataHasDone = false;// 避免多次请求接口
                                            // Incremented before the request so the URL carries
                                            // the next page number.
                                            page++;
                                            STATE = Config.STATE_REFRESH_FOOTER;
                                            if (CommonUtils.isNetworkAvailable(mContext)){
                                                getAttentionList();
                                            } else {
                                                // Offline: undoes the increment and releases the
                                                // guard so a later scroll can retry the same page.
                                                page--;
                                                getDataHasDone = true;
                                            }

                                        }
                                        break;
                                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                                        break;
                                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                                        break;
                                }
                            }

                            // Saves the scroll geometry and scans with play set to false. During a
                            // scroll, partly hidden videos are stopped but none is started.
                            public void onScroll(AbsListView view,
                                                 int firstVisibleItem, int visibleItemCount,
                                                 int totalItemCount) {

                                //判断距离，暂停视频
                                listItemView = view;
                                firstVisibleItemPos = firstVisibleItem;
                                visibleItemCont = visibleItemCount;
                                setVideoPlayState(listItemView, firstVisibleItemPos, visibleItemCont,false);

                                Logger.d("cyc","firstVisiblePos  =  "+firstVisibleItem + "          visibleItemCount =  "+visibleItemCount);
                            }

                        }
                );
    }

    private void stopVideoPlay(AbsListView view, int firstVisibleItem,
                               int visibleItemCount) {
        if (currentPlayIndex!=-1){
            if (currentPlayIndex>(firstVisibleItem+visibleItemCount)
                    ||currentPlayIndex<firstVisibleItem){
                AttentionVideoView2 videoView = (AttentionVideoView2)view.getChildAt(currentPlayIndex).findViewById(R.id.videoView);
                videoView.stopPlayback();
                currentPlayIndex = -1;//释放currentPlayIndex
            }

        }
    }

    /**
     * Counts visible children holding R.id.videoView and acts on the count. The indices used are
     * child indices among the visible rows, not adapter positions. The play flag gates every
     * start, and the scan ends by publishing this pass's video rows to videoItemPosition.
     */
    private void setVideoPlayState(AbsListView view, int firstVisibleItem, int visibleItemCount,boolean paly) {
        videoItemCount = 0;
        int visibleCount = visibleItemCount;
        int firstPos = firstVisibleItem;
        List<String> videoItemPos = new ArrayList<String>();
        // At the top of the list the visible count drops by one, so the loop scans one child
        // fewer. For example, first 0 and visible 4 checks children 0 to 2. firstPos only feeds
        // the log output.
        if (firstVisibleItem==0){
            visibleCount = visibleCount-1;
            firstPos = firstPos+1;
        }
        for (int i=0;i<visibleCount;i++){
            if (view.getChildAt(i).findViewById(R.id.videoView)!=null){
                videoItemCount ++;
                // Stored as strings and parsed back with Integer.parseInt wherever they are used.
                videoItemPos.add(""+i);
            }
        }
        Logger.d("cyc", "videoItemCount  =  " + videoItemCount);
        // One video: play it if fully shown, else stop it. Two videos (skipped at the list top):
        // check the first, then the second. Three videos: only the middle one is considered. Any
        // other count changes nothing.
        switch (videoItemCount){
            case 1:
                //判断这个视频是否全部显示，全部显示则加载出来准备播，部分显示则暂停
                Rect rect = new Rect();
                mAttentionVideoView = (AttentionVideoView2) view.getChildAt(Integer.parseInt(videoItemPos.get(0))).findViewById(R.id.videoView);
                mAttentionVideoView.getLocalVisibleRect(rect);
                mAttentionVideoView.setNeedPauseLoading(false);
                int videoheight = mAttentionVideoView.getHeight();

                //判断Item是否部分滚出，滚出则暂停
                if (rect.top==0&&rect.bottom==videoheight){
                    // Starts only when idle and not already playing. The URL comes from the
                    // Attention stored as the view's tag, is handed to setPara, and is saved under
                    // "currentVideoURL" in settings.
                    if (!mAttentionVideoView.isPlaying()&&paly){
                        mAttentionVideoView.setNeedPauseLoading(false);
                        Logger.d("cyc","当前播放位置   ："+Integer.parseInt(videoItemPos.get(0))+"    videoItem在totalList中的位置  ："+(Integer.parseInt(videoItemPos.get(0)))+"       mCurrentState = "+mCurrentState);
                        currentVideoURL = (((Attention)mAttentionVideoView.getTag()).getVideourl());
                        mAttentionVideoView.setPara(currentVideoURL);
                        SettingUtil.setParam(mContext, "currentVideoURL", currentVideoURL);
                        currentPlayIndex = Integer.parseInt(videoItemPos.get(0));
                        mCurrentState = 3;
                        Logger.d("cyc","当前播放位置   ："+Integer.parseInt(videoItemPos.get(0))+"    videoItem在totalList中的位置  ："+(Integer.parseInt(videoItemPos.get(0)))+"       mCurrentState = "+mCurrentState);
                    }
                    break;
                }else{
                    // Partly scrolled out: stop, reset the remaining-time label, and mark a view
                    // that is not playing so its loading is paused.
                    mAttentionVideoView.stopPlayback();
                    mAttentionVideoView.getTime_left().setText("00:00");
                    if (!mAttentionVideoView.isPlaying()){
                        mAttentionVideoView.setNeedPauseLoading(true);
                    }
                    break;
                }
            case 2:
                //判断第一个视频播放位置，如果没有完全显示则暂停，再判断第二个
                Rect rect_first = new Rect();
                // At firstVisibleItem 0 the two-video case does nothing.
                if (firstVisibleItem!=0){
                    mAttentionVideoView = (AttentionVideoView2) view.getChildAt(Integer.parseInt(videoItemPos.get(0))).findViewById(R.id.videoView);
                    mAttentionVideoView.getLocalVisibleRect(rect_first);
                    mAttentionVideoView.setNeedPauseLoading(false);
                    int videoheight_first = mAttentionVideoView.getHeight();

                    //判断Item是否部分滚出，滚出则暂停
                    if (rect_first.top==0&&rect_first.bottom==videoheight_first){
                        // Also requires an empty path, so a view already given a video is not
                        // restarted. The break below leaves the switch, so at most one video
                        // starts per scan.
                        if (!mAttentionVideoView.isPlaying()&&TextUtils.isEmpty(mAttentionVideoView.getPath())
                                &&paly
                                ){
                            mAttentionVideoView.setNeedPauseLoading(false);
                            Logger.d("cyc","当前播放位置   ："+Integer.parseInt(videoItemPos.get(0))+"    videoItem在totalList中的位置  ："+(Integer.parseInt(videoItemPos.get(0))+(firstPos-1))+"       mCurrentState = "+mCurrentState);
                            currentVideoURL = (((Attention)mAttentionVideoView.getTag()).getVideourl());
                            mAttentionVideoView.setPara(currentVideoURL);
                            SettingUtil.setParam(mContext, "currentVideoURL", currentVideoURL);
                            currentPlayIndex = Integer.parseInt(videoItemPos.get(0));
                            mCurrentState = 4;
                            Logger.d("cyc","当前播放位置   ："+Integer.parseInt(videoItemPos.get(0))+"    videoItem在totalList中的位置  ："+(Integer.parseInt(videoItemPos.get(0))+(firstPos-1))+"       mCurrentState = "+mCurrentState);
                            break;
                        }
                    }else{
                        mAttentionVideoView.stopPlayback();
                        mAttentionVideoView.getTime_left().setText("00:00");
                        if (!mAttentionVideoView.isPlaying()){
                            mAttentionVideoView.setNeedPauseLoading(true);
                        }
                    }

                    //判断第二个视频播放位置
                    Rect rect_scond = new Rect();
                    mAttentionVideoView = (AttentionVideoView2) view.getChildAt(Integer.parseInt(videoItemPos.get(1))).findViewById(R.id.videoView);
                    mAttentionVideoView.getLocalVisibleRect(rect_scond);
                    mAttentionVideoView.setNeedPauseLoading(false);
                    int videoheight_scond = mAttentionVideoView.getHeight();

                    //判断Item是否部分滚出，滚出则暂停
                    if (rect_scond.top==0&&rect_scond.bottom==videoheight_scond){
                        if (!mAttentionVideoView.isPlaying()&&TextUtils.isEmpty(mAttentionVideoView.getPath())
                                &&paly
                                ){
                            mAttentionVideoView.setNeedPauseLoading(false);
                            Logger.d("cyc","当前播放位置   ："+Integer.parseInt(videoItemPos.get(1))+"    videoItem在totalList中的位置  ："+(Integer.parseInt(videoItemPos.get(1))+((firstPos-1)))+"       mCurrentState = "+mCurrentState);
                            currentVideoURL = (((Attention)mAttentionVideoView.getTag()).getVideourl());
                            mAttentionVideoView.setPara(currentVideoURL);
                            SettingUtil.setParam(mContext, "currentVideoURL", currentVideoURL);
                            currentPlayIndex = Integer.parseInt(videoItemPos.get(1));
                            mCurrentState = 5;
                            Logger.d("cyc","当前播放位置   ："+Integer.parseInt(videoItemPos.get(1))+"    videoItem在totalList中的位置  ："+(Integer.parseInt(videoItemPos.get(1))+((firstPos-1)))+"       mCurrentState = "+mCurrentState);
                            break;
                        }
                    }else{
                        mAttentionVideoView.stopPlayback();
                        mAttentionVideoView.getTime_left().setText("00:00");
                        if (!mAttentionVideoView.isPlaying()){
                            mAttentionVideoView.setNeedPauseLoading(true);
                        }
                    }

                }
                break;
            // With three video rows, the middle one (second entry) is started without a visibility
            // check. It still needs idle, not playing and an empty path.
            case 3:
                //判断第二个视频播放位置
                mAttentionVideoView = (AttentionVideoView2) view.getChildAt(Integer.parseInt(videoItemPos.get(1))).findViewById(R.id.videoView);
                mAttentionVideoView.setNeedPauseLoading(false);
                if (!mAttentionVideoView.isPlaying()&&TextUtils.isEmpty(mAttentionVideoView.getPath())
                        &&paly
                        ){
                    mAttentionVideoView.setNeedPauseLoading(false);
                    Logger.d("cyc","当前播放位置   ："+Integer.parseInt(videoItemPos.get(1))+"    videoItem在totalList中的位置  ："+(firstPos)+"       mCurrentState = "+mCurrentState);
                    currentVideoURL = (((Attention)mAttentionVideoView.getTag()).getVideourl());
                    mAttentionVideoView.setPara(currentVideoURL);
                    SettingUtil.setParam(mContext, "currentVideoURL", currentVideoURL);
                    currentPlayIndex = Integer.parseInt(videoItemPos.get(1));
                    mCurrentState = 8;
                    Logger.d("cyc","当前播放位置   ："+Integer.parseInt(videoItemPos.get(1))+"    videoItem在totalList中的位置  ："+(firstPos)+"       mCurrentState = "+mCurrentState);
                }
                break;
            default:
        }
        // Swaps in this scan's positions, which the pause and resume methods read to find the same
        // row.
        videoItemPosition.clear();
        videoItemPosition = videoItemPos;
    }

    /**
     * A visible progress indicator means a load is under way. In that case playback is fully
     * stopped and the row reset to its idle look (play button and cover shown, time 00:00).
     * Otherwise the view is simply paused.
     */
    public void pauseCurrentVideoView() {
        //执行一次暂停
        if (mAttentionVideoView.getProgress().getVisibility()==View.VISIBLE){
            mAttentionVideoView.stopPlayback();
            mAttentionVideoView.getProgress().setVisibility(View.GONE);
            mAttentionVideoView.getPlaybtn().setVisibility(View.VISIBLE);
            mAttentionVideoView.getVideo_bg().setVisibility(View.VISIBLE);
            mAttentionVideoView.getTime_left().setText("00:00");
            mAttentionVideoView.setNeedPauseLoading(true);
        }else{
            mAttentionVideoView.pause();
        }
    }

    /**
     * Logged in: show the list and request page 1 as a header refresh. Logged out: hide the list
     * and empty-follow view, show the login prompt, and open the popup when needLogin is set.
     */
    public void refreshAttentionLoginState(boolean needLogin) {
        if (mDubbingShowApplication.mUser != null) {
            mListView.setVisibility(View.VISIBLE);
            noLogin.setVisibility(View.GONE);
            page = 1;
            STATE = Config.STATE_REFRESH_HEADER;
            getAttentionList();
        } else {
            mListView.setVisibility(View.GONE);
            noAttention.setVisibility(View.GONE);
            noLogin.setVisibility(View.VISIBLE);
            if (needLogin) {
                // Posting to bgView shows the popup from its message queue rather than inside this
                // call.
                bgView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (HomeActivity.mLoginPopWindow == null) {
                            HomeActivity.mLoginPopWindow = new LoginPopWindow(
                                    (HomeActivity) mContext,
                                    mDubbingShowApplication);
                        }
                        HomeActivity.mLoginPopWindow
                                .setOnLoginListener(new LoginPopWindow.OnLoginListener() {

                                    @Override
                                    public void afterLogin(User user) {
                                        // Calls back into this method. With a user now set, it
                                        // takes the loading branch.
                                        refreshAttentionLoginState(true);
                                    }
                                });
                        HomeActivity.mLoginPopWindow.show(bgView);
                    }
                });
            }
        }
    }

    /**
     * getCache runs first so hasCache and cacheObject are current. Offline shows the cache or the
     * no-network view; online hands off to doNetAvailable.
     */
    public void initView() {
        getCache();// 取缓存数据
        if (!CommonUtils.isNetworkAvailable(mContext)) {
            if (!hasCache) {
                noNet.setVisibility(View.VISIBLE);
            } else {
                noNet.setVisibility(View.GONE);
                parseJson(cacheObject);
            }
        } else {
            doNetAvailable();
        }
    }

    /**
     * For a logged-in user, shows the loading spinner (both response handlers hide it again) and
     * requests the current page as a header refresh.
     */
    private void doNetAvailable() {
        noNet.setVisibility(View.GONE);
        if (mDubbingShowApplication.mUser == null) {//未登陆
            noLogin.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {//登陆了，需要重试和加载条
            noLogin.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            loading.setVisibility(View.VISIBLE);

            STATE = Config.STATE_REFRESH_HEADER;
            getAttentionList();
        }
    }

    private void getCache() {
        String jsonCache;
        // Missing key defaults to an empty string, which counts as no cache.
        jsonCache = (String) SettingUtil.getParam(mContext, "attentionCache", "");
        if (!TextUtil.isEmpty(jsonCache)) {
            try {
                // A non-empty stored string is treated as cache, parsed into cacheObject and
                // pushed straight to the list.
                hasCache = true;
                cacheObject = new JSONObject(jsonCache);
                parseJson(cacheObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            hasCache = false;
        }
    }

    //解析关注动态json数据
    private void parseJson(JSONObject obj) {
        try {
            List<Attention> attentionItems;
            totalList.clear();
            attentionItems = gson.fromJson(obj.getJSONArray("data").toString(), new TypeToken<List<Attention>>() {
            }.getType());
            // Ten is the page size, so a short page ends paging. For example, 7 items sets false
            // and the scroll listener will not request page 2.
            canLoadMore = attentionItems.size() >= 10;
            totalList.addAll(attentionItems);
            // findViewById always creates the adapter, so this branch only matters if that
            // changes. The existing adapter gets the new list and the paging flag and is set on
            // the list again.
            if (mListAdapter == null)
                mListAdapter = new AttentionListAdapter(mContext, totalList, mDubbingShowApplication, this);
            mListAdapter.updateData(totalList, canLoadMore);
            mListView.setAdapter(mListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 初始化布局及控件
    private void findViewById() {
        // Inflated with no parent; the host attaches it through getView.
        attentionViewContainer = LayoutInflater.from(mContext).inflate(R.layout.attention, null);
        mListView = (PullToRefreshListView) attentionViewContainer.findViewById(R.id.listview);
        noNet = attentionViewContainer.findViewById(R.id.noNetContainer);
        loading = attentionViewContainer.findViewById(R.id.loadingContainer);
        noLogin = attentionViewContainer.findViewById(R.id.noLoginContainer);
        btnLogin = (TextView) attentionViewContainer.findViewById(R.id.btnLogin);
        noAttention = attentionViewContainer.findViewById(R.id.noAttentionContainer);
        btnReload = (TextView) attentionViewContainer.findViewById(R.id.btnReload);
        // The adapter starts on the empty attentions list; both the network and cache paths later
        // fill or replace its content.
        mListAdapter = new AttentionListAdapter(mContext, attentions, mDubbingShowApplication, this);
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Root of the inflated layout, for the host to attach.
     */
    public View getView() {
        return attentionViewContainer;
    }

    public void getAttentionList() {

        // A logged-out user is sent as uid 0 with an empty token.
        int userid = 0;
        String token = "";
        if (mDubbingShowApplication.mUser != null) {
            userid = mDubbingShowApplication.mUser.getUserid();
            token = mDubbingShowApplication.mUser.getToken();
        }
        String url = HttpConfig.GET_FRIENDDYNAMIC;
        url += "&uid=" + userid + "&token=" + token;

        url += "&pg=" + page;
        // Passed as the second argument of HttpClient.get. For user 42 on page 3 it is "42|3".
        String md5str = userid + "|" + page;

        HttpClient.get(url, md5str, null, new HandleOldServerErrorHandler(mContext) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject jsonObject) {
                loading.setVisibility(View.GONE);
                // Re-enables paging by clearing the guard set by the scroll listener.
                getDataHasDone = true;
                mListView.setVisibility(View.VISIBLE);
                // Hides the unread badge once new data has arrived.
                if (attentioncount.getVisibility() == View.VISIBLE) {
                    attentioncount.setVisibility(View.GONE);
                }
                try {
                    if (jsonObject.getBoolean("success")) {
                        // Replaces the attentions reference with this page's items.
                        attentions = Util.praseAttentionItem(jsonObject.getJSONArray("data"));
                        Logger.d("attention", "attentions=" + attentions.size() + "========page=" + page);
                        noNet.setVisibility(View.GONE);
                        noLogin.setVisibility(View.GONE);
                        if (page == 1) {//只缓存第一页数据
                            hasCache = true;
                            // The whole response is stored, so the cache always holds a first page
                            // in the shape parseJson expects.
                            SettingUtil.setParam(mContext, "attentionCache", jsonObject.toString());
                        }
                        if (STATE == Config.STATE_REFRESH_HEADER || STATE == Config.STATE_NORMAL) {//正常状态或头部刷新状态
                            // Only an explicit header refresh with zero items shows the
                            // empty-follow view.
                            if (STATE == (Config.STATE_REFRESH_HEADER) && attentions.size() == 0) {//拉取新数据时候，没关注的人
                                mListView.setVisibility(View.GONE);
                                noAttention.setVisibility(View.VISIBLE);
                            } else {
                                mListView.setVisibility(View.VISIBLE);
                            }

                            mListView.onRefreshComplete();
                            // Header and normal loads replace the adapter's list contents instead
                            // of appending to them.
                            mListAdapter.getList().clear();
                            mListAdapter.getList().addAll(attentions);

                            // Exactly 10 items keeps paging on; if the next page then comes back
                            // empty, the footer branch stops paging.
                            if (attentions.size() < 10) {//每页10条数据
                                canLoadMore = false;
                                mListAdapter.setCanLoadMore(false);
                            } else {
                                canLoadMore = true;
                                mListAdapter.setCanLoadMore(true);
                            }
                        } else if (STATE == (Config.STATE_REFRESH_FOOTER)) {
                            // An empty footer page undoes the page increment and turns paging off;
                            // a non-empty one is appended.
                            if (attentions.size() == 0) {
                                page--;
                                canLoadMore = false;
                                mListAdapter.setCanLoadMore(false);
                            } else {
                                canLoadMore = true;
                                mListAdapter.setCanLoadMore(true);
                                mListAdapter.getList().addAll(attentions);
                            }
                            // Pauses the current video after rows have been appended below it.
                            onPause();
                        }
                        mListAdapter.notifyDataSetChanged();
                        // Reset so the next scroll-triggered or pull request sets its own state.
                        STATE = Config.STATE_NORMAL;
                    } else {
                        noNet.setVisibility(View.VISIBLE);
                        mListView.onRefreshComplete();
                        Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This check sits outside the try, so it also runs after a success:false reply.
                // The one-pixel scroll 100 ms later makes the scroll callbacks run against the new
                // rows.
                if (page == 1) {
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.getRefreshableView().smoothScrollBy(1, 10);
                        }
                    }, 100);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONArray response) {
                // Array-shaped replies go only to HandleOldServerErrorHandler's own handling; none
                // of this view's state is touched.
                super.onSuccess(statusCode, headers, response);

            }

            // Footer failure undoes the page increment. Header failure re-enables paging. Without
            // a cache, the list is swapped for the no-network view; with a cache, the current rows
            // stay visible.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                loading.setVisibility(View.GONE);
                getDataHasDone = true;
                mListView.onRefreshComplete();
                if (STATE == Config.STATE_REFRESH_FOOTER) {
                    page--;
                } else if (STATE == Config.STATE_REFRESH_HEADER) {
                    canLoadMore = true;
                }
                STATE = Config.STATE_NORMAL;
                if (!hasCache) {
                    mListView.setVisibility(View.GONE);
                    noNet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showShare(Attention attention) {

        onEventLisener.showShare(attention);
    }

    /**
     * Same child selection as onPause. Here, though, a visible progress indicator also counts as
     * playing, and the view's own onPause is always called with pause-loading set, instead of the
     * cancel-or-reset branch.
     */
    public void onPauseNew() {
        Logger.d("dubbingshow.attention", "Attention2 onPause called");
        Logger.d("dubbingshow.attention", "mCurrentState is" + mCurrentState);
        Logger.d("dubbingshow.attention", "onPause called");
        // Nothing is paused when the last scan found no video rows.
        if (videoItemCount !=0){//说明有中间视频报中
            switch (mCurrentState){
                // States 1 and 6 use child 1 and states 7 use child 2, both fixed. States 2 to 4
                // use the first recorded video row, and states 5 and 8 use the second. Other
                // states leave the video untouched.
                case 1://第二个视频在播
                case 6:
                    if (listItemView.getChildAt(1)!=null){//第二个视频在播
                        if (listItemView!=null){
                            mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(1).findViewById(R.id.videoView);
                        }
                    }
                    //判断是否有视频正在播
                    if (mAttentionVideoView!=null&&(mAttentionVideoView.isPlaying() ||
                            mAttentionVideoView.getProgress().getVisibility()==View.VISIBLE)){
                        isPlayingWhenPause = true;
                    }else{
                        isPlayingWhenPause = false;
                    }
                    //执行一次暂停
                    mAttentionVideoView.setNeedPauseLoading(true);
                    mAttentionVideoView.onPause();
                    break;
                case 2:
                case 3:
                case 4:
                    if (videoItemPosition.size() !=0){
                        if (listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0)))!=null){//第一个视频在播
                            if (listItemView!=null){
                                mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0))).findViewById(R.id.videoView);
                            }
                        }
                        //判断是否有视频正在播
                        if (mAttentionVideoView!=null&&(mAttentionVideoView.isPlaying() ||
                                mAttentionVideoView.getProgress().getVisibility()==View.VISIBLE)){
                            isPlayingWhenPause = true;
                        }else{
                            isPlayingWhenPause = false;
                        }
                        //执行一次暂停
                        mAttentionVideoView.setNeedPauseLoading(true);
                        mAttentionVideoView.onPause();
                    }
                    break;
                case 5:
                // With fewer than two recorded rows, the view already held in mAttentionVideoView
                // is paused instead.
                case 8:
                    if(videoItemPosition.size() !=0) {
                        if (videoItemPosition.size() > 1) {
                            if (listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1))) != null) {//第二个视频在播
                                if (listItemView != null) {
                                    mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1))).findViewById(R.id.videoView);
                                }
                            }
                        }
                        //判断是否有视频正在播
                        if (mAttentionVideoView != null && (mAttentionVideoView.isPlaying() ||
                                mAttentionVideoView.getProgress().getVisibility() == View.VISIBLE)) {
                            isPlayingWhenPause = true;
                        } else {
                            isPlayingWhenPause = false;
                        }
                        //执行一次暂停
                        mAttentionVideoView.setNeedPauseLoading(true);
                        mAttentionVideoView.onPause();
                    }
                    break;
                case 7:
                    if (listItemView.getChildAt(2)!=null){//第三个视频在播
                        if (listItemView!=null){
                            mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(2).findViewById(R.id.videoView);
                        }
                    }
                    //判断是否有视频正在播
                    if (mAttentionVideoView!=null&&(mAttentionVideoView.isPlaying() ||
                            mAttentionVideoView.getProgress().getVisibility()==View.VISIBLE)){
                        isPlayingWhenPause = true;
                    }else{
                        isPlayingWhenPause = false;
                    }
                    //执行一次暂停
                    mAttentionVideoView.setNeedPauseLoading(true);
                    mAttentionVideoView.onPause();
                    break;
            }
        }
    }

    /**
     * Clearing the path lets a later scan start this view again, since the two- and three-video
     * cases need an empty path. onResume refills the path from the item's tag.
     */
    public void onVideoLoadingCancel() {
        mAttentionVideoView.setNeedPauseLoading(true);
        mAttentionVideoView.setPath("");
        mAttentionVideoView.stopPlayback();
    }

    /**
     * Called by the host and also by pull-to-refresh and footer loads. It picks the same child as
     * onPauseNew, then either cancels a load still in progress or goes through
     * pauseCurrentVideoView.
     */
    public void onPause() {
        Logger.d("dubbingshow.attention", "Attention2 onPause called");
        Logger.d("dubbingshow.attention", "mCurrentState is" + mCurrentState);
        if (videoItemCount !=0){//说明有中间视频报中
            switch (mCurrentState){
                case 1://第二个视频在播
                case 6:
                    if (listItemView.getChildAt(1)!=null){//第二个视频在播
                        if (listItemView!=null){
                            mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(1).findViewById(R.id.videoView);
                        }
                    }
                    //判断是否有视频正在播
                    if (mAttentionVideoView!=null&&mAttentionVideoView.isPlaying()){
                        isPlayingWhenPause = true;
                    }else{
                        isPlayingWhenPause = false;
                    }
                    //执行一次暂停
                    if (mAttentionVideoView.isLoading()){
                        onVideoLoadingCancel();//点击停止
                    }else{
                        pauseCurrentVideoView();
                    }
                    break;
                case 2:
                case 3:
                case 4:
                    if (videoItemPosition.size() !=0){
                        if (listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0)))!=null){//第一个视频在播
                            if (listItemView!=null){
                                mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0))).findViewById(R.id.videoView);
                            }
                        }
                        //判断是否有视频正在播
                        if (mAttentionVideoView!=null&&mAttentionVideoView.isPlaying()){
                            isPlayingWhenPause = true;
                        }else{
                            isPlayingWhenPause = false;
                        }
                        //执行一次暂停
                        if (mAttentionVideoView.isLoading()){
                            onVideoLoadingCancel();//点击了停止
                        }else{
                            pauseCurrentVideoView();
                        }
                    }
                    break;
                case 5:
                case 8:
                    if(videoItemPosition.size() !=0) {
                        if (videoItemPosition.size() > 1) {
                            if (listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1))) != null) {//第二个视频在播
                                if (listItemView != null) {
                                    mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1))).findViewById(R.id.videoView);
                                }
                            }
                        }
                        //判断是否有视频正在播
                        if (mAttentionVideoView != null && mAttentionVideoView.isPlaying()) {
                            isPlayingWhenPause = true;
                        } else {
                            isPlayingWhenPause = false;
                        }
                        //执行一次暂停
                        if (mAttentionVideoView.isLoading()){
                            onVideoLoadingCancel();//点击了停止
                        }else{
                            pauseCurrentVideoView();
                        }
                    }
                    break;
                case 7:
                    if (listItemView.getChildAt(2)!=null){//第3个视频在播
                        if (listItemView!=null){
                            mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(2).findViewById(R.id.videoView);
                        }
                    }
                    //判断是否有视频正在播
                    if (mAttentionVideoView!=null&&(mAttentionVideoView.isPlaying())){
                        isPlayingWhenPause = true;
                    }else{
                        isPlayingWhenPause = false;
                    }
                    //执行一次暂停
                    if (mAttentionVideoView.isLoading()){
                        onVideoLoadingCancel();//点击了停止
                    }else{
                        pauseCurrentVideoView();
                    }
                    break;
            }
        }
    }

    /**
     * Targets the same child that onPause used for the current mCurrentState. If a cancelled load
     * cleared the path, it is restored from the Attention tag. Cases 2 to 8 read
     * videoItemPosition only when the last scan found at least one video, and for 5 and 8 at
     * least two.
     */
    public void onResume() {
        // Each branch shows the play button if hidden, clears pause-loading, and calls pause() 100
        // ms later. The delayed task reads the field when it runs, so it acts on whichever view
        // mAttentionVideoView holds at that moment.
        switch (mCurrentState){
            case 1://第二个视频在播
            case 6:
                if (listItemView!=null&&listItemView.getChildAt(1)!=null){//第二个视频在播
                    mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(1).findViewById(R.id.videoView);
                }
                if(mAttentionVideoView!=null){
                    if (TextUtils.isEmpty(mAttentionVideoView.getPath())){
                        mAttentionVideoView.setPath((((Attention)mAttentionVideoView.getTag()).getVideourl()));//赋值给path对象
                    }
                    if (mAttentionVideoView.getPlaybtn().getVisibility()==View.GONE){
                        mAttentionVideoView.getPlaybtn().setVisibility(View.VISIBLE);
                    }
                    mAttentionVideoView.setNeedPauseLoading(false);
                    //释放暂停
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
                if (listItemView!=null&&videoItemPosition.size()>0&&listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0)))!=null){//第一个视频在播
                    mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(0))).findViewById(R.id.videoView);
                }
                if(mAttentionVideoView!=null){
                    if (TextUtils.isEmpty(mAttentionVideoView.getPath())){
                        mAttentionVideoView.setPath((((Attention)mAttentionVideoView.getTag()).getVideourl()));//赋值给path对象
                    }
                    if (mAttentionVideoView.getPlaybtn().getVisibility()==View.GONE){
                        mAttentionVideoView.getPlaybtn().setVisibility(View.VISIBLE);
                    }
                    mAttentionVideoView.setNeedPauseLoading(false);
                    //释放暂停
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
                if (listItemView!=null&&videoItemPosition.size()>1&&listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1)))!=null){//第二个视频在播
                    mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(Integer.parseInt(videoItemPosition.get(1))).findViewById(R.id.videoView);
                }
                if(mAttentionVideoView!=null){
                    if (TextUtils.isEmpty(mAttentionVideoView.getPath())){
                        mAttentionVideoView.setPath((((Attention)mAttentionVideoView.getTag()).getVideourl()));//赋值给path对象
                    }
                    if (mAttentionVideoView.getPlaybtn().getVisibility()==View.GONE){
                        mAttentionVideoView.getPlaybtn().setVisibility(View.VISIBLE);
                    }
                    mAttentionVideoView.setNeedPauseLoading(false);
                    //释放暂停
                    mAttentionVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAttentionVideoView.pause();
                        }
                    },100);
                }
                break;
            case 7:
                if (listItemView!=null&&listItemView.getChildAt(2)!=null){//第三个视频在播
                    mAttentionVideoView = (AttentionVideoView2) listItemView.getChildAt(2).findViewById(R.id.videoView);
                }
                if(mAttentionVideoView!=null){
                    if (TextUtils.isEmpty(mAttentionVideoView.getPath())){
                        mAttentionVideoView.setPath((((Attention)mAttentionVideoView.getTag()).getVideourl()));//赋值给path对象
                    }
                    if (mAttentionVideoView.getPlaybtn().getVisibility()==View.GONE){
                        mAttentionVideoView.getPlaybtn().setVisibility(View.VISIBLE);
                    }
                    mAttentionVideoView.setNeedPauseLoading(false);
                    //释放暂停
                    mAttentionVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAttentionVideoView.pause();
                        }
                    },100);
                }
                break;
        }
    }

    /**
     * Only RESULT_OK results are applied. "position" is an index into the adapter's list and
     * defaults to 0 when the extra is missing.
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Config.REQUEST_ATTENTION_ZAN) {//喜欢
                isLike = data.getBooleanExtra("isLike", false);
                currentPosition = data.getIntExtra("position", 0);
                //修改后直接更新Item
                mListAdapter.getList().get(currentPosition).setCount(mListAdapter.getList().get(currentPosition).getCount()+1);
                mListAdapter.getList().get(currentPosition).setGood_count(true);
                mListAdapter.notifyDataSetChanged();
            }else if (requestCode == Config.REQUEST_USERSPACE_FOLLOW) {
                // Follow changes from the user space screen write the returned relation (0 when
                // absent) into the item.
                relation = data.getIntExtra("relation", 0);
                currentPosition = data.getIntExtra("position", 0);
                mListAdapter.getList().get(currentPosition).setRelation(relation);
                mListAdapter.notifyDataSetChanged();
            } else if (requestCode == Config.REQUEST_SOCIETY_SPACE_FOLLOW) {
                // Same update for follow changes returned from the society space screen.
                relation = data.getIntExtra("relation", 0);
                currentPosition = data.getIntExtra("position", 0);
                mListAdapter.getList().get(currentPosition).setRelation(relation);
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onDestroy() {
    }

    /**
     * Host callback that shows the share UI for an item; showShare above forwards to it.
     */
    public interface OnEventLisener {
        public void showShare(Attention item);
    }

}
