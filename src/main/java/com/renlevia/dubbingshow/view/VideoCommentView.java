/*
 * Slide-up comment panel for a video detail screen: setParam binds it to a VideoDetail, shows it
 * with a 200 ms slide and may fetch the first page of comments, and onBack slides it away and
 * hides it. loadCommentListData fetches pages using cid as a cursor (0 means the first page) and
 * sort as the order, accumulating them in commentList, which the adapter renders. Adapter
 * callbacks and the embedded NewCommentViewCompat send replies, voice playback and text or voice
 * posts back into this class, and each successful post reloads from the first page. The hosting
 * Context is cast to ScrollVideoDetailActivity without a check, so it must be one.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.adapter.NewVideoDetailCommentAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.litesuits.common.utils.InputMethodUtils;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.media.VoiceError;
import com.evsavio.appsdk.media.VoiceListener;
import com.evsavio.appsdk.media.VoiceManager;
import com.evsavio.appsdk.media.VoiceTask;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.global.PostCommentVoiceParam;
import com.evsavio.appsdk.modle.global.PostTextCommentParam;
import com.evsavio.appsdk.modle.global.VideoCommentItemModel;
import com.evsavio.appsdk.modle.global.VideoCommentItemParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class VideoCommentView extends FrameLayout {
    private String filmId;
    private VideoDetail videoDetail;
    @Bind(R.id.comment_view_compat)
    NewCommentViewCompat commentViewCompat;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.view)
    View view1;
    @Bind(R.id.content)
    TextView mContent;
    @Bind(R.id.shunxu)
    TextView shunxu;
    @Bind(R.id.top)
    LinearLayout top;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.no_danmu)
    RelativeLayout noDanmu;
    /**
     * True from a film change in setParam until the first successful response; it decides whether
     * a failure shows the no-network view.
     */
    private boolean isFirstLoad;
    private boolean isDanmuOpen;


    /**
     * The voice clip now playing, or null; only one clip plays at a time, and starting another
     * cancels this one.
     */
    private VoiceTask currentTask;
    /**
     * Paging cursor: 0 asks for the first page, otherwise the id of the last comment already
     * loaded.
     */
    private long cid = 0;
    /**
     * 0 and 1 are the two orders the sort toggle switches between; 2 is the state after a film
     * change, where the toggle does nothing until a first-page response supplies the server's
     * order.
     */
    private int sort = 2;
    private NewVideoDetailCommentAdapter adapter;
    List<CommentItem> commentList = new ArrayList<CommentItem>();
    /**
     * The comment whose voice clip was last started, used to tell a second tap on the same clip
     * (stop) from a tap on another (switch).
     */
    private CommentItem lastTarget;

    private Context mContext;


    private PhoneBindDialog phoneBindDialog;
    /**
     * Slides the panel up from one parent height below into place; used by setParam.
     */
    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
    /**
     * The reverse slide, down and out; used by onBack.
     */
    TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);

    /**
     * Whether the panel is shown, so onBack only animates out a panel that setParam brought in.
     */
    private boolean isShow;
    /**
     * Time of the last voice post, used to drop repeated submits within one second.
     */
    private long mTime = 0;

    public VideoCommentView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor funnels here, so the layout, bindings and listeners are set up once per
     * instance.
     */
    private void init(Context context) {
        mContext = context;
        // getParent() is still null during construction, so inflate returns the new root without
        // attaching it; addView at the end of this method attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.more_video_comment_view, (ViewGroup) getParent());
        ButterKnife.bind(this, view);
        // Sizes the top area from the screen: with a 1920 x 1080 screen, and 76 dp being 228 px,
        // the height is 1920 - 228 - 405 = 1287 px.
        top.getLayoutParams().height = Config.screen_height - DensityUtils.dp2px(mContext, 76) - Config.screen_width * 3 / 8;
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        // Reaching the list end loads the next page, using the cursor cid left by the previous
        // response.
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadCommentListData();
            }
        });
        adapter = new NewVideoDetailCommentAdapter(getContext(), commentList);
        listview.setAdapter(adapter);

        adapter.setListener(new NewVideoDetailCommentAdapter.OnCommentClickListener() {
            @Override
            public void OnCommentClick(CommentItem item) {
                ((ScrollVideoDetailActivity) mContext).onComment(videoDetail, item);
            }

            @Override
            public void OnReplyCommentClick(CommentItem item) {
                if (videoDetail != null) {
                    // Replies open the input only while the host activity reports itself as
                    // showing.
                    boolean isShow = ((ScrollVideoDetailActivity) mContext).isShow();
                    if (isShow)
                        commentViewCompat.show(item);
                }
            }

            @Override
            public void OnJumpUserInfo(CommentItem item) {
                Intent intent = new Intent(mContext, UserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uid", String.valueOf(item.getUser_id()));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

            @Override
            public void OnClickPlayVoice(View current, String url, final CommentItem item) {
                // Tapping the clip that is already playing stops it and returns; tapping the same
                // clip while it is not playing falls through and starts it again.
                if (lastTarget != null && lastTarget == item) {
                    if (lastTarget.isPlaying()) {
                        stopPlayVoiceTask();
                        lastTarget.setPlaying(false);
                        clearVoiceAnim();
                        lastTarget = null;
                        return;
                    }
                } else {
                    // Switching to a different clip clears the old item's playing flag before the
                    // new item becomes lastTarget.
                    if (lastTarget != null) {
                        lastTarget.setPlaying(false);
                    }
                    lastTarget = item;
                }

                // Cancels any running clip and pauses the video so the two sounds never overlap.
                stopPlayVoiceTask();
                ((ScrollVideoDetailActivity) mContext).videoOnPause();

                // The listener keeps the item's playing flag in step with playback and refreshes
                // the list so the row redraws its state; completion and error also drop
                // currentTask.
                currentTask = new VoiceTask().setUrl(url).setListener(new VoiceListener() {
                    @Override
                    public void onStart(VoiceTask task) {
                        super.onStart(task);
                        item.setPlaying(true);
                        clearVoiceAnim();
                    }

                    @Override
                    public void onCompleted(VoiceTask task) {
                        item.setPlaying(false);
                        clearVoiceAnim();
                        currentTask = null;
                    }

                    @Override
                    public void onError(VoiceTask task, VoiceError error) {
                        super.onError(task, error);
                        item.setPlaying(false);
                        clearVoiceAnim();
                        currentTask = null;
                    }
                });
                VoiceManager.getInstance().executeNow(currentTask);
            }
        });

        // Setting a null click listener still makes these views clickable, so taps on them are
        // consumed instead of reaching the dismiss area behind.
        noDanmu.setOnClickListener(null);

        top.setOnClickListener(null);
        // view1 is the area that dismisses the panel when tapped.
        view1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        noNetContainer.setOnClickListener(null);
        noData.setOnClickListener(null);

        shunxu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between orders 0 and 1 and reloads from the first page; while sort is
                // still 2 the tap is ignored.
                if (sort != 2) {
                    if (sort == 0) {
                        sort = 1;
                    } else if (sort == 1) {
                        sort = 0;
                    }
                    cid = 0;
                    loadCommentListData();
                }
            }
        });
        // Retry after a network failure restarts from the first page.
        btnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cid = 0;
                loadCommentListData();
            }
        });


        commentViewCompat.setPostListener(new NewCommentViewCompat.OnClickSubmitListener() {
                                              @Override
                                              public void post(NewCommentViewCompat.Description desc, String content, CommentItem commentItem, int isdanmu) {
                                                  boolean isShow = ((ScrollVideoDetailActivity) mContext).isShow();
                                                  if (isShow) {
                                                      if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                                                          showDialog();
                                                      } else {
                                                          // Type 2 is a voice post, where content is the
                                                          // recorded file path and the description text is
                                                          // parsed as its duration, so non-numeric text would
                                                          // throw NumberFormatException.
                                                          if (2 == desc.getType()) {
                                                              postVoiceComment(content, Integer.parseInt(desc.getDesc()), commentItem);
                                                          } else
                                                              postTextComment(content, commentItem, isdanmu);

                                                      }
                                                  }
                                              }
                                          }
        );

        commentViewCompat.setRecorderListener(new NewCommentViewCompat.OnRecorderLister() {
            @Override
            public void onRecordStarted() {
                ((ScrollVideoDetailActivity) mContext).videoOnPause();
                stopPlayingVoice();
            }

            @Override
            public void onRecordCompleted(String voicePath) {

            }

            @Override
            public void onRecordError() {

            }
        });
        addView(view);
    }


    /**
     * Slides the panel out over 200 ms; the cleanup waits for the animation to end so the content
     * stays visible while it moves.
     */
    public void onBack() {
        if (isShow) {
            isShow = false;
            animation1.setDuration(200);
            rl.startAnimation(animation1);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the end of the slide, pauses the input component, stops voice playback,
                    // hides the whole view and closes the keyboard.
                    if (commentViewCompat != null) {
                        commentViewCompat.handPause();
                    }
                    stopPlayingVoice();
                    setVisibility(GONE);
                    hideInputKeyBroad();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }


    }

    /**
     * Must be called by the owner when it is destroyed; it forwards to the input component's
     * handDestroy.
     */
    public void onDestroy() {
        if (commentViewCompat != null) {
            commentViewCompat.handDestroy();
        }
    }

    /**
     * Player position sent with a text comment; above 0 it also makes the success callback send
     * the text as a danmu.
     */
    double time;

    /**
     * 提交文本评论
     */
    private void postTextComment(final String content, CommentItem info, int is_danmaku) {
        // Blank or whitespace-only text is rejected with a toast, and a user id of 0 or below is
        // sent to login, before any request.
        if (content.trim().length() == 0) {
            Toast.makeText(mContext, R.string.write_something, Toast.LENGTH_SHORT).show();
            return;
        }
        int curUserId = AppSdk.getInstance().getUserid();
        if (curUserId <= 0) {
            ((ScrollVideoDetailActivity) mContext).toLogin();
            return;
        }

        // A null target means a top-level comment (reply id 0).
        long reply_commentid = info == null ? 0 : info.getComment_id();
        time = 0;
        // The position is attached only for a danmu-flagged, top-level comment while danmu is open
        // and the player time is above 0; replying to comment 17 leaves time at 0, so nothing is
        // sent as danmu.
        if (is_danmaku == 1) {
            if (0 < ((ScrollVideoDetailActivity) mContext).getTime() && isDanmuOpen && reply_commentid == 0) {
                time = ((ScrollVideoDetailActivity) mContext).getTime();
            }
        }

        PostTextCommentParam param;
        // A positive task list id from the host adds it to the request; otherwise the shorter form
        // is used.
        if (((ScrollVideoDetailActivity) mContext).getTaskListId() > 0) {
            // The text is URL-encoded before it is placed in the request parameter.
            param = new PostTextCommentParam(filmId, URLEncoder.encode(content), reply_commentid, time, ((ScrollVideoDetailActivity) mContext).getTaskListId());
        } else {
            param = new PostTextCommentParam(filmId, URLEncoder.encode(content), reply_commentid, time);
        }
        HttpHelper.exePost(mContext, HttpConfig.POST_TEXT_COMMENT, param, new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                // On success the input is reset and closed and the list reloads from the first
                // page so the new comment appears; otherwise the server message is toasted.
                if (model.isSuccess()) {
                    if (0 < time) ((ScrollVideoDetailActivity) mContext).sendDanmu(content);

                    Toast.makeText(mContext, R.string.sendsuccess, Toast.LENGTH_SHORT).show();
                    if (commentViewCompat != null) {
                        commentViewCompat.show(null);
                        commentViewCompat.hide();
                    }
                    cid = 0;
                    loadCommentListData();
                } else {
                    Toast.makeText(mContext, model.msg, Toast.LENGTH_SHORT).show();
                }
                // Hides the keyboard after 100 ms whether or not the post succeeded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideInputKeyBroad();
                    }
                }, 100);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }


    /**
     * The keyboard is hidden only if the input method reports itself active; the context is cast
     * to Activity for this.
     */
    protected void hideInputKeyBroad() {
        if (InputMethodUtils.isActive(mContext)) {
            InputMethodUtils.hideSoftInput((Activity) mContext);
        }
    }

    /**
     * 语音评论
     */
    private void postVoiceComment(String voicePath, int voiceDuration, CommentItem info) {
        // Throttles submits: a second submit 400 ms after the first returns here with no request.
        if (System.currentTimeMillis() - mTime < 1000) {
            return;
        }
        mTime = System.currentTimeMillis();
        MobclickAgent.onEvent(mContext, "detail", "语音评论");
        long reply_commentid = 0;
        if (info != null) {
            reply_commentid = info.getComment_id();
        }
        PostCommentVoiceParam param;
        if (((ScrollVideoDetailActivity) mContext).getTaskListId() > 0) {
            // The file name joins "film_voice_", the reply id (0 for top-level) and the SDK's
            // current millis, so names differ per post; filmId must parse as a long.
            param = new PostCommentVoiceParam(Long.parseLong(filmId), reply_commentid, voiceDuration, "film_voice_" + reply_commentid + AppSdk.getInstance().getCurrentTimeMillis(), 1, ((ScrollVideoDetailActivity) mContext).getTaskListId());
        } else {
            param = new PostCommentVoiceParam(Long.parseLong(filmId), reply_commentid, voiceDuration, "film_voice_" + reply_commentid + AppSdk.getInstance().getCurrentTimeMillis(), 1);
        }

        // Uploads the whole file, from offset 0 to its length in bytes.
        HttpHelper.uploadMp3Audio(mContext, HttpConfig.FILM_COMMENT_VOICE, param, voicePath, 0, new File(voicePath).length(), new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                // On success closes the input, reloads from the first page and, when the server
                // returns a message, shows it in a second toast.
                if (model != null && model.isSuccess()) {
                    Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                    closeCommentView();
                    cid = 0;
                    loadCommentListData();
                    if (!TextUtils.isEmpty(model.msg)) {
                        Toast.makeText(mContext, GlobalUtils.getString(model.msg), Toast.LENGTH_SHORT).show();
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
     * Calling show(null) before hide() drops any reply target, so the next time it opens it starts
     * as a top-level comment.
     */
    public void closeCommentView() {
        if (commentViewCompat != null) {
            commentViewCompat.show(null);
            commentViewCompat.hide();
        }

    }

    /**
     * Builds a new dialog on each call, which the user cannot dismiss by tapping outside or
     * pressing back.
     */
    private void showDialog() {
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(mContext);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    /**
     * Cancels only the voice task; item flags and the list are left alone.
     */
    private void stopPlayVoiceTask() {
        if (currentTask != null) {
            VoiceManager.getInstance().cancelCurrentTask(currentTask);
            currentTask = null;
        }
    }

    /**
     * Clears the playing flag of the current clip and refreshes the list, then cancels the task
     * even if no flag was set.
     */
    public void stopPlayingVoice() {
        if (lastTarget != null && lastTarget.isPlaying()) {
            lastTarget.setPlaying(false);
            clearVoiceAnim();
            lastTarget = null;
        }

        stopPlayVoiceTask();
    }

    /**
     * Removes the item locally; emptying the list reloads the first page, and the count shown in
     * the header drops by one but never below 0.
     */
    public void delete(CommentItem info) {
        if (commentList.size() > 0) {
            commentList.remove(info);
        }
        adapter.notifyDataSetChanged();
        if (commentList.size() == 0) {
            cid = 0;
            loadCommentListData();
        }
        if (videoDetail.getComment_count() > 0) {
            videoDetail.setComment_count(videoDetail.getComment_count() - 1);
            mContent.setText("评论  (" + videoDetail.getComment_count() + ")");
        }
    }

    /**
     * Row state comes from each item's playing flag, so refreshing the adapter is enough to redraw
     * it.
     */
    private void clearVoiceAnim() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Labels the toggle for sort 0 and 1; for 2 the label is left unchanged.
     */
    private void setText() {
        if (sort == 0) {
            shunxu.setText("正序查看");
        } else if (sort == 1) {
            shunxu.setText("倒序查看");
        }


    }


    /**
     * Ignored when the film id is empty or "0". Loading the same film again keeps the loaded list,
     * cursor and order; a new film clears them and sets isFirstLoad.
     */
    public void setParam(VideoDetail videoDetail, boolean isDanmuOpen) {
        if (!TextUtil.isEmpty(videoDetail.getFilm_id()) && !videoDetail.getFilm_id().equals("0")) {
            this.isDanmuOpen = isDanmuOpen;
            this.videoDetail = videoDetail;
            if (!videoDetail.getFilm_id().equals(filmId)) {
                isFirstLoad = true;
                filmId = videoDetail.getFilm_id();
                adapter.setVideoDetail(videoDetail);
                commentList.clear();
                adapter.notifyDataSetChanged();
                cid = 0;
                sort=2;
            }
            // A danmaku value of 0 shows the comment list with the sort toggle and loads the first
            // page only on a first load; any other value covers the list with the noDanmu view and
            // hides the toggle.
            if (videoDetail.getDanmaku() == 0) {
                noDanmu.setVisibility(GONE);
                shunxu.setVisibility(View.VISIBLE);
                commentViewCompat.setEname(true);
                if (isFirstLoad && videoDetail.getDanmaku() == 0) {
                    loadCommentListData();
                }
            } else {
                commentViewCompat.setEname(false);
                noDanmu.setVisibility(View.VISIBLE);
                shunxu.setVisibility(GONE);
            }
            // show(null) opens the input with no reply target before the panel slides in.
            commentViewCompat.show(null);
            setVisibility(VISIBLE);
            isShow = true;
            animation.setDuration(200);
            rl.startAnimation(animation);
        }
    }


    private void loadCommentListData() {
        // The video owner's user id is sent with the request, or 0 when no video is set.
        VideoCommentItemParam param = new VideoCommentItemParam(filmId, cid, videoDetail != null ? videoDetail.getUser_id() : 0, sort);
        HttpHelper.exeGet(this.mContext, HttpConfig.GET_COMMENT_COUNT, param, new HandleServerErrorHandler(this.mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    VideoCommentItemModel model = Json.get().toObject(response.toString(), VideoCommentItemModel.class);
                    // Any response first hides both the empty and no-network views; parsing errors
                    // are caught and printed, leaving the list as it was.
                    noData.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.GONE);
                    if (model.hasResult()) {
                        List<CommentItem> list = model.data.getList();
                        boolean isCanLoadMore = false;
                        boolean isFirst = false;
                        // A first-page response adopts the server's order, refreshes the comment
                        // count in the header and the host, and replaces the list instead of
                        // appending to it.
                        if (cid == 0) {
                            sort = model.data.getSort();
                            setText();
                            videoDetail.setComment_count(Integer.valueOf(model.data.getCount()));
                            mContent.setText("评论  (" + videoDetail.getComment_count() + ")");
                            ((ScrollVideoDetailActivity) mContext).setCommentCount();
                            commentList.clear();
                            isFirst = true;
                        }
                        if (list.size() > 0) {
                            commentList.addAll(list);
                            adapter.notifyDataSetChanged();
                            // A page of more than four items allows another load: 5 items keeps
                            // auto-load on, 4 ends it. The last item's id becomes the next cursor.
                            isCanLoadMore = list.size() > 4;
                            cid = list.get(list.size() - 1).getComment_id();
                        } else {
                            // An empty page shows the no-data view only when nothing has been
                            // loaded at all.
                            if (commentList.size() == 0) {
                                noData.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (isFirst) {
                            // A first page scrolls back to the top, as after a sort change or a
                            // new post.
                            listview.setSelection(0);
                        }
                        loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                    }
                    // Cleared after any successful response, even one without a result, so later
                    // failures no longer show the no-network view.
                    isFirstLoad =false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Only a failure on the first page of a first load shows the no-network view with
                // its retry button; other failures hide it and keep the current list.
                if (isFirstLoad && cid == 0) {
                    noNetContainer.setVisibility(View.VISIBLE);
                } else {
                    noNetContainer.setVisibility(View.GONE);
                }
            }

        });
    }

}
