package com.renlevia.dubbingshow.act.global;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.VideoDetailCommentAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailUnionRolesAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.AdvertView;
import com.renlevia.dubbingshow.view.ComicsMoreView;
import com.renlevia.dubbingshow.view.CommentViewCompat;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.DoubleWaveView;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.SharePopWindow;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.renlevia.dubbingshow.view.VideoDetailTailView;
import com.renlevia.dubbingshow.view.danmaku.DanmakuControl;
import com.litesuits.common.assist.Network;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.AlbumFilmDetail;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.global.VideoDetaiItem;
import com.evsavio.appsdk.modle.mine.GetAudioVolumnModel;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import tv.danmaku.ijk.media.MediaPlayerController;
import tv.danmaku.ijk.media.OnMediaPlayerStateListener;
import tv.danmaku.ijk.media.SubtitleMediaPlayerView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video detail screen that ties the player, danmaku, comment list and end-of-video views together.
 * Player callbacks keep the source button, cover image and danmaku in step with the play state.
 */
public class VideoDetailActivity extends BaseActivity implements VideoDetailCommentAdapter.OnCommentClickListener, VideoDetailUnionRolesAdapter.OnUnionRolesClickListener, AdvertView.OnEventListener, VideoDetailTailView.OnEventListener, SharePopWindow.OnLoginClickListener, GiftPopWindow.OnEventListener {

    private SubtitleMediaPlayerView videoPlayer;

    private UserHeadView userHeadView;
    private CpNickNameView cpNickNameView;
    private TextView toSource;

    private TextView btnReload;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    private String filmId;
    private String filmTitle;
    private long filmUserId;
    private VideoDetail videoDetail;
    private View loading;
    private View noNet;
    private ImageView toTopImg;
    private List<VideoDetaiItem> lists = new ArrayList<>();
    private VideoDetailCommentAdapter detailCommentAdapter;
    private RelativeLayout cp_rl;
    private ComicsMoreView comicsMoreView;
    private VideoDetailTailView videoDetailTailView;
    private List<AlbumFilmDetail> albumFilmDetails;
    private DanmakuControl mDanmakuControl;

    List<CommentItem> commentList = new ArrayList<>();
    boolean isSticky = false;
    boolean isFulled = false;

    private boolean isFirstStar = false;
    private boolean isComplete  = false;

    @Bind(R.id.comment_view_compat)
    CommentViewCompat commentViewCompat;
    private boolean isFristLoad = true;
    private boolean hasShowBanner;
    private boolean isUnionVideo = false;
    private boolean isDanmuClose = false;
    DoubleWaveView doubleWaveView;
    private boolean isGetApiConfigValue;
    private int currentPosition;


    private void setListener() {

        userHeadView.setOnClickListener(jumpToUserSpace);
        cpNickNameView.setOnClickListener(jumpToUserSpace);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the first-load flag makes loadDataStart show the loading view again for
                // the retry.
                isFristLoad = true;
                loadDataStart();
                // The config request is repeated only if it has not yet succeeded.
                if(!isGetApiConfigValue) getApiConfigValue();
            }
        });

        videoPlayer.setOnPlayerControllerListener(new MediaPlayerController.OnPlayerControllerListener() {
            @Override
            public void onPlay() {
                hideSourceBtn();
                stopPlayingVoice();
                danmakuResume();
                videoPlayer.hideVideoImage();
                hideTailViewAndAdvertView();
                loge("--- panel onPlay --");
            }

            @Override
            public void onSeekPlay(int progress, long duration) {
                danmakuSeekTo(duration);
                loge("--- panel onSeekPlay --");
                // A seek made while paused leaves the danmaku paused at the new position rather
                // than running.
                if(!videoPlayer.getPlayState()) danmakuPause();
            }

            @Override
            public void onPause() {
                showSourcBtn();
                danmakuPause();
                videoPlayer.showVideoImage();
                loge("--- panel onPause --");
            }

            @Override
            public void onResume() {
                hideSourceBtn();
                danmakuResume();
                videoPlayer.hideVideoImage();
                loge("--- panel onResume --");
            }

            @Override
            public void onZoomBig() {
                // Touch stays off through the zoom transition, so taps in that window do not reach
                // the player.
                videoPlayer.disableTouch(true);
                loge("onZoomBig called");
                MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "全屏");
                Properties prop = new Properties();
                prop.setProperty("name", "全屏");
                StatService.trackCustomKVEvent(VideoDetailActivity.this, "detail_screen", prop);
                onZoomBiger();
                videoPlayer.autoStartPlay(true);
                loge("--- panel onZoomBig --");
                // Re-enable touch once the zoom transition has settled
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayer.disableTouch(false);
                    }
                },500);
            }

            @Override
            public void onZoomSmall() {
                onZoomSmaller();
                loge("--- panel onZoomSmall --");
            }
        });

       videoPlayer.setPlayerStateListener(new OnMediaPlayerStateListener() {
            @Override
            public void onPrepared() {
                super.onPrepared();
                if (SettingUtil.getPlaySet(activity) != 1025 && (SettingUtil.getPlaySet(activity) != 1024 || Network.isMobileConnected(activity))) {
                    showSourcBtn();
                }
            }
            @Override
            public void onFirstPlay() {
                super.onFirstPlay();
                // The play-success event is sent only on the first start; later starts just
                // restore the views and danmaku.
                if(!isFirstStar) {
                    Logger.d("play_video1", "播放成功");
                    MobclickAgent.onEvent(VideoDetailActivity.this, "play_success1", "播放成功");
                    Properties prop = new Properties();
                    prop.setProperty("name", "播放成功");
                    StatService.trackCustomKVEvent(VideoDetailActivity.this, "play_success1", prop);
                    isFirstStar = true;
                }
                hideSourceBtn();
                damakuStart();
                videoPlayer.hideVideoImage();
                loge("--- onFirstPlay --");
            }
            @Override
            public void onSeekPlay() {
                loge("--- onSeekPlay --");
                videoPlayer.hideVideoImage();
            }
            @Override
            public void onBufferStart() {
                super.onBufferStart();
                loge("--- onBufferStart --");
                danmakuPause();
            }
            @Override
            public void onBufferEnd() {
                super.onBufferEnd();
                loge("--- onBufferEnd --");
                // Danmaku resumes after buffering only if the player is still playing, so
                // buffering that ends while paused does not restart it.
                if(videoPlayer.getPlayState()) danmakuResume();
            }
            @Override
            public void onPause() {
                showSourcBtn();
                danmakuPause();
                videoPlayer.showVideoImage();
                loge("--- onPause --");
            }
            @Override
            public void onResume() {
                videoPlayer.hideVideoImage();
                loge("--- onResume --");
            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                loge("--- onError --");
                // On error the danmaku is rewound to 0 and held, matching a restart from the
                // beginning.
                danmakuSeekTo(0);
                danmakuPause();
            }
            @Override
            public void onCompleted(IMediaPlayer mp) {
                // Reported once per activity instance; isComplete is never cleared here, so
                // replays do not count again.
                if(!isComplete) {
                    Logger.d("play_video1", "播放完成");
                    MobclickAgent.onEvent(VideoDetailActivity.this, "play_complete1", "播放完成");
                    Properties prop = new Properties();
                    prop.setProperty("name", "播放完成");
                    StatService.trackCustomKVEvent(VideoDetailActivity.this, "play_complete1", prop);
                    isComplete  = true;
                }
                // Fullscreen is left before any end-of-video view is shown.
                backVideoNormal();
                // videoDetail must be non-null here. In an album with a comic id, the
                // more-episodes view appears only after the last episode (size equals
                // currentPosition + 1); other episodes show nothing extra.
                if (albumFilmDetails != null && videoDetail.getComic_id() > 0) {
                    if(albumFilmDetails.size()==currentPosition+1){
                        comicsMoreView.showComicsMoreView(videoDetail.getComic_id());
                    }
                }else{
                    // The first completion loads the advert and marks it shown; every later
                    // completion shows the tail view instead.
                    if(hasShowBanner) videoDetailTailView.showTailView(VideoDetailActivity.this, videoDetail, lists, VideoDetailActivity.this);
                    if(!hasShowBanner){
                        loadVideoAdvert();
                        hasShowBanner = true;
                    }
                }
                showSourcBtn();
                danmakuSeekTo(0);
                danmakuPause();
                videoPlayer.showVideoImage();
                if (videoDetail.getComic_id() > 0 && albumFilmDetails!=null && albumFilmDetails.size() > 0 && albumFilmDetails.size() != currentPosition+1) {
                    for (int i = 0; i < albumFilmDetails.size() && currentPosition != i; i++) {
                    }
                }
            }
        });

        videoPlayer.setOnLoadImageListener(new SubtitleMediaPlayerView.OnLoadImageListener() {
            @Override
            public void onLoadImage(ImageView pic, String url) {
                // A null url leaves the image untouched.
                if (url != null) {
                    loadImageView(url, pic);
                }
            }
        });

        videoPlayer.setEightyPercentListener(new MediaPlayerController.OnPlayEightyPercentListener() {
            @Override
            public void onPlayEightyPercent(int position,int duration) {
                Log.e("VideoDetailActivity", "onPlayEightyPercent: "+"duration:"+duration );
                try{
                    // Integer.parseInt throws on a non-numeric filmId and a null videoDetail
                    // throws too; both skip the report.
                    postWatchFilm(Integer.parseInt(filmId), videoDetail.getUser_id());
                }catch (Exception e){
                    // Ignore an invalid film id or missing detail
                }
            }

            @Override
            public void bashiPercentListener() {
                Log.d("loadVideoTail", "loadVideoTail");
                loadVideoTail();
            }
        }, 0.5);

        videoPlayer.setPlayPercentListener(new MediaPlayerController.OnPlayPercentListener() {

            @Override
            public void onPlayPercentListener(int percentStr, int duration) {

                // The progress value is divided by 100 and truncated to pick a per-second sample,
                // e.g. 1250 gives 12.5, so sample 12 is read, and only when data holds at least 14
                // entries.
                Float secs = percentStr / 100.0f;
                // Drive the VIP volume wave from the per-second volume samples
                if (videoDetail.getIs_vip() == 1 && audioVolumnModel.data != null && audioVolumnModel.data.length > secs.intValue() + 1) {
                    // The wave is updated only when the whole second changes, not on every
                    // progress callback within the same second.
                    if (prevVolSecs != secs.intValue()) {
                        doubleWaveView.setVolumn(audioVolumnModel.data[secs.intValue()]);
                    }

                    prevVolSecs = secs.intValue();
                }
            }
        });

        toSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSource();
            }
        });

        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Detach the sticky player view when scrolled back to the top
                if (!isFulled && isSticky && firstVisibleItem == 0) {
                    removeStickyView();
                    isSticky = false;
                    toTopImg.setVisibility(View.GONE);
                }

                // Attach the sticky player view once the header has scrolled away
                if (!isFulled && !isSticky && firstVisibleItem > 1) {
                    addStickyView();
                    isSticky = true;
                    toTopImg.setVisibility(View.VISIBLE);
                }
            }

        });

        commentViewCompat.setPostListener(new CommentViewCompat.OnClickSubmitListener() {
            @Override
            public void post(CommentViewCompat.Description desc, String desContent, CommentItem commentItem) {
                // Users with no phone number get the dialog instead of posting.
                if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                    showDialog();
                } else {
                    // Type 2 is a voice comment; its description holds the duration
                    if (2 == desc.getType()) {
                        // Integer.parseInt throws if the description is not a number.
                        postVoiceComment(desContent, Integer.parseInt(desc.getDesc()) , commentItem);
                    } else {
                        postTextComment(desContent,commentItem);
                    }
                }

            }
        });
        commentViewCompat.setRecorderListener(new CommentViewCompat.OnRecorderLister() {
            @Override
            public void onRecordStarted() {
                // Recording starts by silencing both the video and any voice comment being played.
                videoPlayer.onPause();
                stopPlayingVoice();
            }


            @Override
            public void onRecordCompleted(String voiceFile) {

            }

            @Override
            public void onRecordError() {

            }
        });
    }

    /**
     * Fullscreen is recognised by the player height being MATCH_PARENT.
     */
    private void backVideoNormal() {
        if (videoPlayer.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            onZoomSmaller();
        }
    }

    /**
     * show and hide are posted to the handler rather than called directly; the danmaku clock
     * starts at 0 only for union videos.
     */
    private void damakuStart(){
        if (mDanmakuControl != null) {
            if(isDanmuClose) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mDanmakuControl.hide();
                    }
                });
            }else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mDanmakuControl.show();
                    }
                });
                if(isUnionVideo)  mDanmakuControl.start(0);
            }
        }
    }

    /**
     * The danmaku helpers do nothing unless this is a union video and the control exists, so
     * callers need no checks.
     */
    private void danmakuPause(){
        if(this.isUnionVideo) {
            if (mDanmakuControl != null) mDanmakuControl.pause();
        }
    }

    private void danmakuResume(){
        if(this.isUnionVideo) {
            if (mDanmakuControl != null) mDanmakuControl.resume();
        }
    }

    private void danmakuDestory(){
        if(this.isUnionVideo) {
            if (mDanmakuControl != null) mDanmakuControl.destroy();
        }
    }

    private void danmakuSeekTo(long duration){
        if(this.isUnionVideo) {
            if (mDanmakuControl != null) mDanmakuControl.seek(duration);
        }
    }

    private void hideSourceBtn() {
        toSource.setVisibility(View.GONE);
        cp_rl.setVisibility(View.GONE);
    }

    private void showSourcBtn() {
        // A source id that is empty or "0" counts as no source.
        if(videoDetail !=null && !TextUtil.isEmpty(videoDetail.getSource_id()) && !"0".equals(videoDetail.getSource_id())) {
            toSource.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without detail data, and only toasts when offline. The start context is stored
     * on the application before CushionActivity is opened.
     */
    private void startDubbingCorp() {
        if(videoDetail != null){
            if (!CommonUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            mDubbingShowApplication.startfrom = Config.START_FROM_DETAIL;
            mDubbingShowApplication.uploadShareImg = videoDetail.getImg_url();
            mDubbingShowApplication.start_filmid = filmId;
            mDubbingShowApplication.start_filmtitle = filmTitle;
            mDubbingShowApplication.start_userid = filmUserId;

            mDubbingShowApplication.currentSourceItem = new SourceItem(
                    videoDetail.getSource_id(), videoDetail.getImg_url(), "");

            MobclickAgent.onEvent(this, "dubbing1", "详情页配音按钮");
            Bundle bundle = new Bundle();
            bundle.putString("sourceid",videoDetail.getSource_id());
            bundle.putString("sourcetitle",filmTitle);
            // Integer.parseInt throws if filmId is not numeric.
            bundle.putInt("fid", Integer.parseInt(filmId));

            if(videoDetail.getEvent() != null && !TextUtil.isEmpty(videoDetail.getEvent().getId()) && !videoDetail.getEvent().getId().equals(0) && !TextUtil.isEmpty(videoDetail.getEvent().getTitle())){
                bundle.putInt("eventid",Integer.parseInt( videoDetail.getEvent().getId()));
                bundle.putString("eventtitle",videoDetail.getEvent().getTitle());
            }

            Intent intent = new Intent(VideoDetailActivity.this,CushionActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // Only the first load or a retry shows the loading view; later reloads refresh without it.
        if (isFristLoad) {
            showLoading();
        }
        loadVideoDetailData(false);
    }

    private void showLoading() {

        loading.setVisibility(View.VISIBLE);
        noNet.setVisibility(View.GONE);
    }

    private void showRealViews() {
        loading.setVisibility(View.GONE);
        noNet.setVisibility(View.GONE);
    }

    private void showNoNet() {
        loading.setVisibility(View.GONE);
        noNet.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter is created once and reused on later calls; it shares commentList, so changes to
     * that list show through it.
     */
    private void setAdapter() {
        if (detailCommentAdapter == null)
            detailCommentAdapter = new VideoDetailCommentAdapter(this, commentList);
        listView.setAdapter(detailCommentAdapter);
    }
    GetAudioVolumnModel audioVolumnModel;
    int prevVolSecs = 0;
}
