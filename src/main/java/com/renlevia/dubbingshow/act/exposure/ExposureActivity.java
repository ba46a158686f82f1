/*
 * Shows a stack of swipeable video cards loaded page by page from a server, plays the card on top,
 * and tracks a daily box task in which watching distinct films to eighty percent earns a reward
 * claimed from the server. onCreate binds the views, installs the card listener, drops a stored
 * task saved on an earlier day and reads the film id from the intent. Each list response appends
 * items to videoItems, refreshes gift and task state, then binds or refreshes the card adapter.
 * Each shown card registers its player in videoPlayers so pause and stop reach every player, and
 * its eighty-percent callback feeds handleExposureTask, which grows exposureTask, saves it under
 * "key_box_task" and asks the server to complete the task at the fifth film.
 */
package com.renlevia.dubbingshow.act.exposure;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.ExposureSwipeVideoAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.PcdnUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.ExposureBoxTaskView;
import com.litesuits.android.log.Log;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.http.SampleModelHandler;
import com.evsavio.appsdk.modle.ExposureItem;
import com.evsavio.appsdk.modle.ExposureTask;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.enums.ErrorCode;
import com.evsavio.appsdk.modle.exposure.ExposureListModel;
import com.evsavio.appsdk.modle.exposure.ExposureListParam;
import com.evsavio.appsdk.modle.exposure.ExposureTaskParam;
import com.evsavio.appsdk.modle.gift.SendGiftParam;
import com.evsavio.appsdk.modle.global.WatchFilmExParam;
import com.evsavio.appsdk.modle.global.WatchFilmParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Network;
import com.evsavio.viewsdk.swipecards.SwipeCardsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.SampleMediaPlayerController;
import tv.danmaku.ijk.media.SampleMediaPlayerView;

/**
 * 曝光台(卡片视图)
 */
public class ExposureActivity extends BaseActivity {

    /**
     * Number of distinct films the box task needs; the task list never grows past it, and reaching
     * it exactly sends the completion request.
     */
    private final int exposureTaskMaxNum = 5;

    private String giftName;
    private String giftImgUrl;
    private String giftCode;
    private int taskId;
    /**
     * Index of the card last passed to onShow; showCardsView advances it by one before asking the
     * card view to refresh after a new page is appended.
     */
    private int currentIndex = 0;//current swipe card videoItem index
    /**
     * Items from every page loaded so far, in order; pages are only appended, so a card index
     * always matches a position in this list.
     */
    private List<ExposureItem> videoItems = new ArrayList<>();
    /**
     * Every player view passed through onShow, kept without duplicates, so onPause, onDestroy and
     * the vanish handling can pause or stop them all.
     */
    private List<SampleMediaPlayerView> videoPlayers = new ArrayList<>();

    private ExposureSwipeVideoAdapter adapter;
    /**
     * Free gifts left; overwritten by each list response and decreased by one per successful send.
     */
    private int freeGiftCount = 0;
    /**
     * Task status from the list response, compared with the TaskState values in showBoxTaskView.
     */
    private int isFinishBoxTask = 0;
    private int filmId = 0;
    /**
     * Cleared by the first successful list response; until then a failed load shows no network
     * toast.
     */
    private boolean isFirstLoad = true;
    private SampleMediaPlayerView currentVideoPlayer;
    /**
     * Films gifted while this activity lives; created by the first duplicate check, which always
     * runs before a send, so it exists when a send succeeds.
     */
    private List<ExposureItem> readySendGiftItems;

    @Bind(R.id.box_task_tip)
    TextView boxTaskTip;
    @Bind(R.id.exposure_content_layout)
    LinearLayout exposureContentLayout;
    @Bind(R.id.swipeCardsView)
    SwipeCardsView swipeCardsView;
    @Bind(R.id.exposure_box_task)
    ExposureBoxTaskView exposureBoxTaskView;
    @Bind(R.id.btn_load_next_data)
    ImageView btnLoadNextData;
    @Bind(R.id.dialogBgView)
    View dialogBgView;

    /**
     * Box task progress, mirrored to local storage under "key_box_task"; stays null until
     * checkExposureBoxTask runs for a list response whose status is neither Finished nor BoxOpen.
     */
    private ExposureTask exposureTask;
    /**
     * Once true, box icons are hidden, eighty-percent events no longer change the task, and finish
     * clears the stored task.
     */
    private boolean isExposureTaskCompleted = false;//是否完成宝箱获取任务

    /**
     * Status codes carried by the list response; showBoxTaskView acts on Finished and BoxOpen, and
     * any other value, Failed included, goes to checkExposureBoxTask.
     */
    public static final class TaskState {
        public static final int UnFinish = 0;
        public static final int Finished = 1;
        public static final int BoxOpen = 2;
        public static final int Failed = 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exposure);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Views must be bound before initViews, because the listener is installed on
        // swipeCardsView.
        ButterKnife.bind(this);
        initViews();
        // Runs before any list load, so a task saved on an earlier day is discarded before
        // checkExposureBoxTask can read it back.
        initExposureTime();
        handleIntent();
        // Only when the date check passes is the stored "m" timestamp refreshed from the server;
        // sendFreeGift later reads it.
        if (DateUtils.checkStamp1()) getTimeStamp();
    }

    private void handleIntent() {
        // A missing extra gives 0, which is still sent as the film id of every list request.
        filmId = getIntent().getIntExtra("filmId", 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayers.size() > 0) {
            // Passes false as the hold flag, where the second-to-last vanish passes true.
            pauseAllVideoPlayer(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every player ever shown, after the base class teardown.
        stopAllVideoPlayer();
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // Requests page currentPage; the load-more click increments it first, and a failed load
        // rolls it back.
        loadExposureListData();
    }

    @Override
    public View findRealView() {
        return exposureContentLayout;
    }

    @OnClick({R.id.btnBack, R.id.btn_load_next_data})
    void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_load_next_data:
                // Moves to the next page and sets the base class flag isListFirstLoad before
                // loading; the new items are appended to videoItems, not swapped in.
                currentPage++;
                isListFirstLoad = true;
                loadDataStart();
                break;
        }
    }

    private void initViews() {
        //设置卡片滑动监听
        swipeCardsView.setCardsSlideListener(new SwipeCardsView.CardsSlideListener() {
            @Override
            public void onShow(View view, int index) {
                currentIndex = index;
                // The card index doubles as the position in videoItems, which holds because the
                // adapter is built over that same list.
                ExposureItem itemData = videoItems.get(index);

                final TextView freeGiftCountView = (TextView) view.findViewById(R.id.gift_count);
                //显示礼物数量
                setGiftCountViewNumber(freeGiftCountView);
                currentVideoPlayer = (SampleMediaPlayerView) view.findViewById(R.id.video_player);
                // The same view can be shown more than once, so the contains check keeps each
                // player in the list only once.
                if (!videoPlayers.contains(currentVideoPlayer)) {
                    videoPlayers.add(currentVideoPlayer);
                }
                // Clears any held pause state before the new path is set, so the player can start
                // again.
                currentVideoPlayer.setPauseState(false);
                String url = PcdnUtil.pcdnUrl(ExposureActivity.this, itemData.getVideo_url());
                currentVideoPlayer.setVideoPath(url);
                // Play setting 1025 always autostarts; 1024 autostarts only when not on mobile
                // data; any other value waits for the user. For example, 1024 on Wi-Fi plays at
                // once, 1024 on mobile data does not.
                if (SettingUtil.getPlaySet(activity) == 1025
                        || (SettingUtil.getPlaySet(activity) == 1024 && !Network.isMobileConnected(activity))) {
                    currentVideoPlayer.requestFocus();
                    currentVideoPlayer.autoStartPlay(true);
                }

                final ImageView videoBox = (ImageView) view.findViewById(R.id.exposure_video_box);
                ImageView freeGiftButton = (ImageView) view.findViewById(R.id.gift_img);
                TextView freeGiftName = (TextView) view.findViewById(R.id.gift_text_name);

                // Sets the box icon before playback: hidden once the task is complete, colored if
                // this film already counts, gray otherwise.
                isShowExposureVideoBoxByTask(videoBox, itemData);
                currentVideoPlayer.setEightyPercentListener(new SampleMediaPlayerController.OnPlayEightyPercentListener() {
                    @Override
                    public void onPlayEightyPercent(int poistion, int duration) {
                        // At eighty percent the box turns colored, the film is counted toward the
                        // task, and the watch is reported; videoItems.get(index) is the same item
                        // as itemData.
                        handleExposureBoxShowState(videoBox);
                        handleExposureTask(videoItems.get(index), videoBox);
                        postWatchFilm(itemData.getFilm_id(), itemData.getUser_id());
                    }

                    @Override
                    public void onStartPlay() {
                        // A play start is reported separately from the eighty-percent watch
                        // report.
                        postWatchFilmCount(itemData.getFilm_id(), itemData.getUser_id());
                    }
                });

                freeGiftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A count of zero or less only shows a toast; a positive count still
                        // passes the per-film duplicate check first.
                        if (freeGiftCount > 0) {
                            handleSendFreeGift(freeGiftCountView, itemData);
                        } else toast("没有可送的礼物了~");
                    }
                });

                loadImageView(giftImgUrl, freeGiftButton);
                freeGiftName.setText(TextUtil.isEmpty(giftName) ? "未知" : giftName);
            }

            @Override
            public void onCardVanish(View view, int index, SwipeCardsView.SlideType type) {
                //滑动倒数第二个停止前前两个视频播放
                if (videoItems.size() > 1 && videoItems.size() - 2 == index) {
                    pauseAllVideoPlayer(true);
                }

                //滑出最后一个显示加载按钮视图
                if (videoItems.size() > 0 && videoItems.size() - 1 == index) {
                    pauseAllVideoPlayer(false);
                    hideSwipeCardsView();
                    showNextLoadDataBtnView();
                }
            }
        });
    }

    private void initExposureTime() {
        String dateText = SettingUtil.getExposureTime(this);
        // When the saved date is not today, today's date is stored and the saved task is dropped,
        // so task progress restarts each day.
        if (!DateUtils.isToday(dateText)) {
            long currentTime = System.currentTimeMillis();
            SettingUtil.setExposureTime(this, DateUtils.formatDate(currentTime));
            sdk.getDataKeeper().put("key_box_task", null);
        }
    }

    private void handleSendFreeGift(TextView freeGiftCountView, ExposureItem itemData) {
        // One free gift per film per activity; a repeat only shows a toast and sends nothing.
        if (handleRepeatedSendGift(itemData)) {
            toast("已赠送过~");
            return;
        }
        sendFreeGift(freeGiftCountView, giftCode, 1, itemData);
    }

    /**
     * Matches by film id only; the first call creates the list and returns false.
     */
    private boolean handleRepeatedSendGift(ExposureItem itemData) {
        if (readySendGiftItems == null) readySendGiftItems = new ArrayList<>();
        else if (readySendGiftItems.size() > 0) {
            for (ExposureItem item : readySendGiftItems) {
                if (item.getFilm_id() == itemData.getFilm_id()) {
                    return true;
                }
            }
        }
        return false;
    }

    /*隐藏卡片视图*/
    private void hideSwipeCardsView() {
        swipeCardsView.setVisibility(View.GONE);
    }

    /*显示卡片视图*/
    private void showSwipeCardsView() {
        // Skips setting visibility when the view is already shown.
        if (swipeCardsView.isShown()) return;
        swipeCardsView.setVisibility(View.VISIBLE);
    }

    /*显示加载更多数据按钮*/
    private void showNextLoadDataBtnView() {
        btnLoadNextData.setVisibility(View.VISIBLE);
    }

    /*隐藏加载更多数据按钮*/
    private void hideNextLoadDataBtnView() {
        // Skips setting visibility when the button is not shown.
        if (!btnLoadNextData.isShown()) return;
        btnLoadNextData.setVisibility(View.GONE);
    }

    private void setGiftCountViewNumber(TextView freeGiftCountView) {
        // Negative counts are shown as 0.
        freeGiftCountView.setText(GlobalUtils.getString(Integer.valueOf(Math.max(freeGiftCount, 0))));
    }

    //根据当前数据是否已经在宝箱任务列表中状态显示宝箱
    private void isShowExposureVideoBoxByTask(ImageView videoBox, ExposureItem itemData) {
        // Completion wins over everything; with no task list loaded the icon keeps whatever
        // visibility it already had.
        if (isExposureTaskCompleted) {
            videoBox.setVisibility(View.INVISIBLE);
        } else if (exposureTask != null && exposureTask.getTaskList() != null) {
            if (isContainsCurrentItem(itemData)) videoBox.setImageResource(R.drawable.exposure_icon_box);
            else videoBox.setImageResource(R.drawable.exposure_icon_box_gray);
            videoBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callers must ensure exposureTask and its list are non-null; both callers check first. Films
     * match by id.
     */
    private boolean isContainsCurrentItem(ExposureItem target) {
        for (ExposureItem item : exposureTask.getTaskList()) {
            if (item.getFilm_id() == target.getFilm_id()) return true;
        }
        return false;
    }

    //处理视频媒体状态找到宝箱显示状态
    private void handleExposureBoxShowState(ImageView videoBox) {
        if (isExposureTaskCompleted) return;
        // Only a visible box is recolored, turning gray to colored once the film reaches eighty
        // percent.
        if (videoBox.isShown()) videoBox.setImageResource(R.drawable.exposure_icon_box);
    }

    /**
     * Example: with three films counted, a new film makes four, is saved, and the tip shows one
     * left; a fifth film makes five, is saved, skips the tip, and triggers the completion request.
     * Films already counted or arriving after five are ignored.
     */
    private void handleExposureTask(ExposureItem exposureItem, final ImageView videoBox) {
        if (isExposureTaskCompleted) return;
        if (exposureTask == null || exposureTask.getTaskList() == null) return;
        if (isContainsCurrentItem(exposureItem)) return;
        if (exposureTask.getTaskList().size() >= exposureTaskMaxNum) return;
        //add current task to list
        exposureTask.getTaskList().add(exposureItem);
        // Saved before the completion request, so the stored list already holds the fifth film
        // while the request is pending.
        saveExposureBoxTask();
        if (exposureTask.getTaskList().size() < exposureTaskMaxNum) {
            showExposureTaskBoxTipState(exposureTask.getTaskList().size());
            //update task stat layout
            exposureBoxTaskView.showExposureTaskStateView(exposureTask.getTaskList().size());
        }

        //如果当前所有任务已经全部完成，则提交任务完成
        if (exposureTask.getTaskList().size() == exposureTaskMaxNum) {
            submitExposureTaskCompleted(exposureItem, videoBox);
            logi("----------- 完成任务  可以- 哈哈 -------");
        }
    }

    //显示任务提示状态
    private void showExposureTaskBoxTipState(int task) {
        // The tip string is formatted with the films still needed: three counted gives 5 - 3 = 2.
        // Five or more uses the completed text.
        String text = getString(R.string.exposure_box_task_state_tip);
        if (task < 5) {
            text = GlobalUtils.getString(String.format(text, 5 - task));
        } else text = getString(R.string.exposure_box_task_completed);

        boxTaskTip.setText(GlobalUtils.getString(text));
    }

    //当完成领取任务
    private void submitExposureTaskCompleted(final ExposureItem exposureItem, final ImageView videoBox) {
        final ExposureTaskParam exposureTaskParam = new ExposureTaskParam();
        // The request body is a new ExposureTaskParam with no fields set here.
        HttpHelper.exePostUrl(this, "api/Exposure/ReceiveExposureTask", exposureTaskParam,
                new HandleServerErrorHandler(getBaseContext(), true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                            // Only a response parsed as success marks the task complete; an
                            // unsuccessful reply or a parse error leaves the list at five, so
                            // later eighty-percent events are ignored by the size check.
                            if (apiModel != null && apiModel.isSuccess()) {
                                //set exposure task completed view state
                                setExposureTaskCompletedStateView();
                                isExposureTaskCompleted = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // On failure the film that made the fifth entry is removed and the list
                        // saved, so the count returns to four and the next new film retries
                        // completion; the tip and a visible box go back to the in-progress state.
                        if (exposureTask.getTaskList().size() == exposureTaskMaxNum) {
                            exposureTask.getTaskList().remove(exposureItem);//receive failed
                            Log.e(TAG, "current exposure size :" + exposureTask.getTaskList().size());
                            saveExposureBoxTask();
                            showExposureTaskBoxTipState(exposureTask.getTaskList().size());
                            if (videoBox != null && videoBox.isShown())
                                videoBox.setImageResource(R.drawable.exposure_icon_box_gray);
                        }
                    }
                });
    }

    //设置任务完成后所有显示状态
    private void setExposureTaskCompletedStateView() {
        //bottom text
        boxTaskTip.setText(getString(R.string.exposure_box_task_completed));
        //update hint state
        exposureBoxTaskView.showExposureTaskStateView(exposureTaskMaxNum);
    }

    //save exposure task data to DataBase
    private void saveExposureBoxTask() {
        // Saves the whole task object under the key shared with initExposureTime,
        // checkExposureBoxTask and clearExposureBoxTask.
        sdk.getDataKeeper().put("key_box_task", exposureTask);
    }

    //clear exposure task data from DataBase
    private void clearExposureBoxTask() {
        // Writes null under the task key instead of removing it; checkExposureBoxTask reads null
        // as no saved task.
        sdk.getDataKeeper().put("key_box_task", null);
    }

    //加载获取曝光列表
    private void loadExposureListData() {
        // Each request carries the current page and the film id from the intent.
        ExposureListParam exposureListParam = new ExposureListParam(currentPage, filmId);
        HttpHelper.exeGet(this, HttpConfig.GET_EXPOSURE_LIST_NEW, exposureListParam, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (isFirstLoad) isFirstLoad = false;
                try {
                    logi(response.toString());

                    ExposureListModel exposureListModel = Json.get().toObject(response.toString(), ExposureListModel.class);
                    // Any parsed response hides the load-more button, even one with no new items.
                    hideNextLoadDataBtnView();
                    //保存数据和任务状态
                    if (exposureListModel != null && exposureListModel.data != null) {
                        // Gift and task fields are overwritten on every page, so the newest
                        // response decides the gift count and task status.
                        freeGiftCount = exposureListModel.data.getGift_count();
                        isFinishBoxTask = exposureListModel.data.getStatus();
                        giftCode = exposureListModel.data.getGift_code();
                        giftName = exposureListModel.data.getGift_name();
                        giftImgUrl = exposureListModel.data.getGift_img_url();
                        taskId = exposureListModel.data.getTask_id();

                        //设置任务提示完成状态
                        showBoxTaskView();
                    }
                    // A permission error code hands over to the base class login check.
                    if (exposureListModel != null && exposureListModel.code == ErrorCode.NorPermission.getCode())
                        isCheckLogin();
                    if (exposureListModel != null && exposureListModel.hasResult()) {
                        // New items are appended and shown; an empty page leaves the list
                        // unchanged and only shows a toast.
                        if (exposureListModel.data.getList().size() > 0) {
                            videoItems.addAll(exposureListModel.data.getList());
                            showCardsView();
                        } else toast("没有更多作品了~");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // currentPage is rolled back only while above 1, undoing the increment from the
                // load-more click.
                if (!isFirstLoad) toast(R.string.network_not_good);
                if (currentPage > 1) currentPage--;
            }
        });
    }

    private void showBoxTaskView() {
        logd(" isFinishBoxTask :" + isFinishBoxTask + "  freeGiftCount :" + freeGiftCount);
        // Finished shows the completed state, BoxOpen hides the task views, and both mark the task
        // complete; any other status loads or starts the task.
        if (isFinishBoxTask == TaskState.Finished) {
            setExposureTaskCompletedStateView();
            isExposureTaskCompleted = true;
        } else if (TaskState.BoxOpen == isFinishBoxTask) {
            isExposureTaskCompleted = true;
            hideExposureBoxTaskViews();
        } else {
            checkExposureBoxTask();
        }
    }

    /*隐藏宝箱任务视图*/
    private void hideExposureBoxTaskViews() {
        boxTaskTip.setVisibility(View.INVISIBLE);
        exposureBoxTaskView.setVisibility(View.GONE);
    }

    private void checkExposureBoxTask() {
        // A stored task for another user is discarded and restarted for the current user and
        // taskId; a stored task with progress is shown; anything else, including a stored task
        // with an empty list, is replaced by a new task.
        exposureTask = (ExposureTask) sdk.getDataKeeper().get("key_box_task");
        if (exposureTask != null && exposureTask.getUserId() != sdk.getUserid()) {
            sdk.getDataKeeper().put("key_box_task", null);
            exposureBoxTaskView.setExposureTaskStart();
            exposureTask = new ExposureTask();
            exposureTask.setUserId(sdk.getUserid());
            exposureTask.setTaskId(taskId);
        } else if (exposureTask != null && exposureTask.getTaskList() != null && exposureTask.getTaskList().size() > 0) {
            showExposureTaskBoxTipState(exposureTask.getTaskList().size());
            exposureBoxTaskView.showExposureTaskStateView(exposureTask.getTaskList().size());
        } else {
            //初始化当前任务
            exposureTask = new ExposureTask();
            exposureTask.setUserId(sdk.getUserid());
            exposureTask.setTaskId(taskId);
        }
    }

    /*暂停所有视频播放*/
    public void pauseAllVideoPlayer(boolean isCanHoldPaused) {
        if (videoPlayers.size() > 0) {
            for (SampleMediaPlayerView mediaPlayerView : videoPlayers) {
                // The hold flag is set on each player before it is paused.
                mediaPlayerView.setPauseState(isCanHoldPaused);
                mediaPlayerView.onPause();
            }
        }
    }

    /*停止所有视频播放*/
    private void stopAllVideoPlayer() {
        if (videoPlayers.size() > 0) {
            for (SampleMediaPlayerView mediaPlayerView : videoPlayers) {
                mediaPlayerView.stopPlayback();
            }
        }
    }

    //显示卡片视图
    private void showCardsView() {
        // The first page builds the adapter over videoItems itself, so later pages only append to
        // that list and notify with currentIndex advanced by one.
        showSwipeCardsView();
        if (adapter == null) {
            adapter = new ExposureSwipeVideoAdapter(this, videoItems, dialogBgView);
            swipeCardsView.setAdapter(adapter);
        } else {
            currentIndex++;
            swipeCardsView.notifyDatasetChanged(currentIndex);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The stored task is cleared only when the task is complete, so unfinished progress
        // remains for later visits the same day.
        if (isExposureTaskCompleted) {
            clearExposureBoxTask();
        }
    }

    private synchronized void sendFreeGift(final TextView freeGiftCountView, String giftCode, int giftCount, final ExposureItem itemData) {
        // Without a network connection only a toast is shown and nothing is sent.
        if (!CommonUtils.isNetworkConnect(activity)) toast(R.string.get_data_error);
        else {
            // The last field is the stored "m" time in milliseconds divided by 1000 to give
            // seconds, with 0 when nothing is stored; the fields set to 1 and 0 are passed
            // unchanged.
            final SendGiftParam sendGiftParam = new SendGiftParam(giftCode, giftCount, itemData.getFilm_id(),
                    itemData.getUser_id(), 1, 0, AppSdk.getInstance().getDataKeeper().get("m", 0L) / 1000L);

            HttpHelper.exePostUrl(this, HttpConfig.SEND_GIFTS, sendGiftParam, new ProgressHandler(this, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                        // On success the film is recorded first, then "m" is updated from the
                        // response time when positive, then the count drops and is shown. If
                        // "time" is absent, getString throws and the catch leaves the film
                        // recorded with the count unchanged.
                        if (apiModel.isSuccess()) {
                            //记录刚刚送过礼物视频
                            readySendGiftItems.add(itemData);

                            //update current time stamp for send gift par
                            long time = DateUtils.getDateStrTime(response.getString("time"));
                            if (time > 0)
                                AppSdk.getInstance().getDataKeeper().put("m", time);
                            logd(apiModel.toString());

                            if (apiModel != null && apiModel.isSuccess()) {
                                freeGiftCount--;
                                freeGiftCountView.setText(GlobalUtils.getString(Integer.valueOf(freeGiftCount)));
                            }
                            DubbingToast.create().show(ExposureActivity.this, String.format(getString(R.string.send_free_gift_tip_str), giftName));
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
    }

    private void getTimeStamp() {
        final HashMap map = new HashMap();
        // Config key 9 is requested without a network check; only a reply with code 0 and a
        // positive parsed time updates "m", and failures are ignored.
        map.put("key", 9);
        HttpClient.getNoNetCheck(this, "Api/Film/GetConfigValue", map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("code") == 0) {
                        long time = DateUtils.getDateStrTime(response.getString("time"));
                        if (time > 0) AppSdk.getInstance().getDataKeeper().put("m", time);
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

    private void sortAllData(List<ExposureItem> exposureItems) {
        // Shuffles the items, then moves the current user's films to the front and appends the
        // result to videoItems.
        Collections.shuffle(exposureItems);
        //当前用户自己的作品排在前面
        sortUserSelfVideoToFirst(exposureItems);
    }

    private void sortUserSelfVideoToFirst(List<ExposureItem> exposureItems) {
        int currentUserId = sdk.getUserid();
        //保存自己的数据
        List<ExposureItem> tempUserVideos = new ArrayList<>();
        // Stepping i back after each removal keeps the next item from being skipped. For [A(mine),
        // B, C(mine)], the removed list is [A, C], the rest is [B], and the result is [A, C, B],
        // with relative order kept.
        for (int i = 0; i < exposureItems.size(); i++) {
            if (exposureItems.get(i).getUser_id() == currentUserId) {
                tempUserVideos.add(exposureItems.remove(i));
                i--;
            }
        }
        if (tempUserVideos.size() > 0) {
            exposureItems.addAll(0, tempUserVideos);
        }
        videoItems.addAll(exposureItems);
    }

    private void postWatchFilmCount(int filmId, int filmUserId) {
        // Sent when playback starts; the reply is only logged, and an error shows the network
        // toast.
        WatchFilmExParam disinclineFilmParam = new WatchFilmExParam(filmId, filmUserId);
        HttpHelper.exePostUrl(this, disinclineFilmParam, new SampleModelHandler<ApiModel>(ApiModel.class, this, true) {
            @Override
            public void onSuccess(ApiModel model) {
                loge(model.toString());
            }

            @Override
            public void onError(String errorMsg) {
                toast(R.string.network_not_good);
            }
        });
    }

    private void postWatchFilm(int filmId, int filmUserId) {
        // Sent at eighty percent of playback, alongside the task update; the reply is only logged,
        // and an error shows the network toast.
        WatchFilmParam disinclineFilmParam = new WatchFilmParam(filmId, filmUserId);
        HttpHelper.exePostUrl(this, disinclineFilmParam, new SampleModelHandler<ApiModel>(ApiModel.class, this, true) {
            @Override
            public void onSuccess(ApiModel model) {
                loge(model.toString());
            }

            @Override
            public void onError(String errorMsg) {
                toast(R.string.network_not_good);
            }
        });
    }
}
