/*
 * Combines a video view, a controller panel, a subtitle overlay, a cover image and a loading
 * animation into one RelativeLayout, inflated from a layout resource. The constructors inflate the
 * layout, link the controller and the video view to each other, register the player listeners and
 * start the loading animation. Prepared, info, error and completion events from the video view
 * pass through listeners here. These listeners toggle the loading view and the cover image, then
 * forward each event to an optional OnMediaPlayerStateListener. The flags isPrepareCompleted,
 * isPaused, isFirstClickPlay and isFirstErrorTryFixed carry state between calls, so a pause
 * requested before preparation is stored and applied later. Subtitles are refreshed by a Handler
 * message that reposts itself every 200 ms until stopShowSubitlte or stopPlayback removes it.
 */
package tv.danmaku.ijk.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.global.VideoSimpleActivity;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.view.MediaSubtitlesView;
import com.litesuits.android.log.Log;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 包含 视频、字幕、配乐 播放的 视频播放器
 *
 */
public class SubtitleMediaPlayerView extends RelativeLayout {
    private static final String TAG = SubtitleMediaPlayerView.class.getSimpleName();

    /**
     * The message what-code for the self-reposting subtitle refresh in mHandler.
     */
    private static final int SHOW_SUBTITLE = 0;
    private MediaVideoView mediaVideoView;
    private ImageView mImageView;
    private MediaSubtitlesView mediaSubtitlesView;
    private MediaPlayerController mediaPlayerController;
    private Context mContext;
    private boolean isInVideoDetail = false;
    private boolean isShowFullButton = false;
    /**
     * Set to true only in onPrepared, and reset by resetPlayerAllState. It decides whether onPause
     * pauses the controller at once or only records isPaused.
     */
    private boolean isPrepareCompleted = false;//准备完成直播
    /**
     * Records a pause requested before preparation. onPrepared and the rendering-start info event
     * read it, and onResume, rendering start and resetPlayerAllState clear it.
     */
    private boolean isPaused = false;//是否已经暂停
    /**
     * The first onPlay from the controller leaves the cover image showing, and every later onPlay
     * hides it.
     */
    private boolean isFirstClickPlay = true;//第一次
    private OnMediaPlayerStateListener playerStateListener;
    private OnLoadImageListener loadImageListener;
    /**
     * Limits the -10000 error handling in onError to one time per reset.
     */
    private boolean isFirstErrorTryFixed = true;
    /**
     * Remembered so that forceStartPlay can load the same source again. A null argument to
     * setVideoPath keeps the old value.
     */
    private String videoPath;
    private String imgPath;
    /**
     * When true, onPrepared returns at once, so the loading view stays up, no total time is set
     * and isPrepareCompleted stays false.
     */
    private boolean noInit = false;
    /**
     * Combined with isPaused at rendering start to decide whether to pause on the first frame.
     */
    private boolean isAutoPlay = false;
    private RelativeLayout mMediaVideoLoadingView;
    private ImageView mAnimImageView;

    public SubtitleMediaPlayerView(Context context) {
        super(context);
        initView(context, null);
    }

    public SubtitleMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SubtitleMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SubtitleMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Only read in the internal onPlay handler, where true turns on the full-screen button once
     * playback starts.
     */
    public void setInVideoDetail(boolean inVideoDetail) {
        isInVideoDetail = inVideoDetail;
    }

    /**
     * 播放器 的 控制面板监听器
     *
     * @param playerControllerListener
     */
    public void setOnPlayerControllerListener(MediaPlayerController.OnPlayerControllerListener playerControllerListener) {
        // A null listener is ignored, so this method cannot clear a listener that was set earlier.
        if (playerControllerListener != null) {
            mediaPlayerController.setOnPlayerControllerListener(playerControllerListener);
        }
    }

    /**
     * 设置播放器状态监听器
     *
     * @param playerStateListener
     */
    public void setPlayerStateListener(OnMediaPlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }


    /**
     * 设置 播放百分之八十 的 时候的监听器
     *
     * @param onPlayEightyPercentListener
     * @param percent                     百分比 0.5就是一般 ，0.8就是80%
     */
    public void setEightyPercentListener(MediaPlayerController.OnPlayEightyPercentListener onPlayEightyPercentListener, double percent) {
        mediaPlayerController.setEightyPercentListener(onPlayEightyPercentListener, percent);
    }

    /**
     * 按自定义百分比 播放的 监听
     *
     * @param onPlayPercentListener
     */
    public void setPlayPercentListener(MediaPlayerController.OnPlayPercentListener onPlayPercentListener) {
        mediaPlayerController.setPlayPercentListener(onPlayPercentListener);
    }

    /**
     * Runs from every constructor, so mContext and all child views are set before any public
     * method can be called.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.mContext = context;
        DisplayUtils.init(context);
        //获取属性
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SubtitleMediaPlayerView);
        //设置属性
        isShowFullButton = typedArray.getBoolean(0, false);
        // A TypedArray must be recycled after reading; the flag has already been copied into a
        // field.
        typedArray.recycle();

        // With a null root, the layout parameters of the inflated root are not applied here;
        // addView later gives the container default parameters.
        View mContainer = LayoutInflater.from(context).inflate(R.layout.subtitle_media_player_view, null);
        this.mediaVideoView = (MediaVideoView) mContainer.findViewById(R.id.media_video_view);
        mMediaVideoLoadingView = (RelativeLayout) mContainer.findViewById(R.id.media_video_init);
        mAnimImageView = (ImageView) mContainer.findViewById(R.id.media_anim_image_view);
        this.mediaPlayerController = (MediaPlayerController) mContainer.findViewById(R.id.media_player_controller);
        // The controller keeps its own default unless the attribute asked for the button.
        if (isShowFullButton) {
            mediaPlayerController.setFullScreenButtonShow(isShowFullButton);
        }
        this.mImageView = (ImageView) mContainer.findViewById(R.id.media_video_img);
        this.mediaSubtitlesView = (MediaSubtitlesView) mContainer.findViewById(R.id.media_subtitles_view);

        // The controller and the video view hold references to each other, so both links are made
        // before setListener registers callbacks on them.
        mediaPlayerController.setMediaPlayer(mediaVideoView);
        mediaVideoView.setMediaController(mediaPlayerController);
        addView(mContainer);
        setListener();
        // The loading animation starts at construction and runs until hideVideoInitLoading is
        // called from onPrepared, onError or setPrepareImagePath.
        playVideoInitAnim(mAnimImageView);
    }


    public void setNotInit(boolean noInit) {
        this.noInit = noInit;
    }

    public void setFullScreenButtonShow(boolean isShowFullButton) {
        mediaPlayerController.setFullScreenButtonShow(isShowFullButton);
    }

    /**
     * 添加各种时间的监听
     */
    private void setListener() {
        //准备好啦的时候的 监听
        mediaVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // With noInit set, the prepared event is ignored entirely.
                if (noInit) {
                    return;
                }
                hideVideoInitLoading();
                Log.e(TAG, "onPrepared: " + mediaVideoView.getDuration());
                //设置总时间
                if (mediaVideoView.getDuration() > 0) {
                    mediaPlayerController.setPlayTotalTime(mediaVideoView.getDuration(), true);
                }
                // Set before the state listener runs, so a listener calling onPause here pauses
                // the controller directly.
                isPrepareCompleted = true;
                if (null != playerStateListener) {
                    playerStateListener.onPrepared();
                }
                Log.e(TAG, "onPrepared: " + isPrepareCompleted + "  ---  isPaused :" + isPaused);
                // Applies a pause that was requested before preparation. isPaused stays true until
                // rendering start with autoplay, onResume or a reset clears it.
                if (isPaused) {
                    if (null != mediaPlayerController) {
                        mediaPlayerController.onPause();
                    }
                }
            }
        });
        //播放完成时的 状态监听
        mediaVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (null != mediaPlayerController) {
                    // A very large timeout of 360000000 keeps the panel up after playback ends.
                    mediaPlayerController.show(360000000);
                }
                if (null != playerStateListener) {
                    playerStateListener.onCompleted(iMediaPlayer);
                }
            }
        });
        //一些信息监听
        mediaVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                // -110 and 100 both show the same network toast. This switch is independent of the
                // logging switch below.
                switch (i) {
                    case -110:
                        Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
                        break;
                    case 100:
                        Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
                        break;
                }
                // Only rendering start and the two buffering events change state or call the
                // listener; every other case only logs.
                switch (i) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                        if (null != playerStateListener) {
                            playerStateListener.onFirstPlay();
                        }
                        // The cover is hidden on the first frame only once preparation has
                        // completed; otherwise it stays up.
                        if (isPrepareCompleted) {
                            hideVideoImage();
                        }
                        // Resolves to the outer onPause, not to a listener method. If a pause was
                        // pending and autoplay is on, playback is paused on its first frame, and
                        // then the pending flag is cleared.
                        if (isPaused && isAutoPlay) {
                            onPause();
                            isPaused = false;
                        }

                        Log.e(TAG, "onInfo: on first play ");
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                        //播放器开始缓存数据
                        if (null != playerStateListener) {
                            playerStateListener.onBufferStart();
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                        //播放器已经缓存够数据
                        if (null != playerStateListener) {
                            playerStateListener.onBufferEnd();
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                        Log.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        Log.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + i1);
                        break;
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        Log.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                        Log.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + i1);
                        break;
                    default:
                        break;
                }
                // Every info code is reported as handled.
                return true;
            }
        });
        //播放过程中的 错误监听
        mediaVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                switch (i) {
                    case -110:
                        Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
                        break;
                }
                Log.e(TAG, "Error : " + i + " extta:" + i1 + " playper state :" + iMediaPlayer.getTrackInfo().toString());
                if (null != playerStateListener) {
                    // The state listener is told about the error before the loading view is hidden
                    // and the panel is shown.
                    playerStateListener.onError(iMediaPlayer, i, i1);
                }
                hideVideoInitLoading();
                // The panel timeout here is 10 * 60 * 60 = 36000.
                mediaPlayerController.show(10 * 60 * 60);
                // 首次出现 -10000 错误时提示并显示播放按钮
                if (isFirstErrorTryFixed && i == -10000) {
                    if (!(mContext instanceof VideoSimpleActivity)) {
                        Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
                    }
                    mediaPlayerController.showPlayBtnByError(true);
                    isFirstErrorTryFixed = false;
                }
                // Returns false, so the error is not reported as handled.
                return false;
            }
        });
        //控制面板的 行为监听
        mediaPlayerController.addOnPlayerControllerListener(new MediaPlayerController.OnPlayerControllerListener() {
            @Override
            public void onPlay() {
                Log.d(TAG, "onPlay: ");
                // On the first play the cover is left for the rendering-start info event to hide
                // once the first frame appears.
                if (!isFirstClickPlay) {
                    hideVideoImage();
                }
                isFirstClickPlay = false;
                //检测是否是在详情页
                if (isInVideoDetail) {
                    setFullScreenButtonShow(true);
                }
            }

            @Override
            public void onSeekPlay(int currentTimeProgress, long currentTime) {
                Log.d(TAG, "onSeekPlay: ");
            }

            @Override
            public void onPause() {
                Log.d(TAG, "onPause: ");
                showVideoImage();
            }

            @Override
            public void onResume() {
                Log.d(TAG, "onResume: ");
                hideVideoImage();
            }

            @Override
            public void onZoomBig() {
                Log.d(TAG, "onZoomBig: ");
            }

            @Override
            public void onZoomSmall() {
                Log.d(TAG, "onZoomSmall: ");
            }
        });
        // A force-play request from the controller reloads the stored videoPath through
        // forceStartPlay.
        mediaPlayerController.setClickForcePlayListener(new MediaPlayerController.OnClickForcePlayListener() {
            @Override
            public void onForcePlay() {
                forceStartPlay();
            }
        });
    }


    /**
     * 根据当前的 播放状态 和播放模式 显示面版
     */
    private void showPanelByState() {
        // While playing, the panel auto-hides after 3000; while paused or stopped, it uses
        // 360000000 and so stays up.
        if (null != mediaPlayerController) {
            mediaPlayerController.show(
                    mediaVideoView.isPlaying()
                            ? 3000
                            : 360000000
            );
        }
    }

    /**
     * 设置视频的显示模式
     *
     * @param mode {@link tv.danmaku.ijk.media.MediaVideoView.VideoMode#NORMAL,
     *             tv.danmaku.ijk.media.MediaVideoView.VideoMode#FULL
     *             tv.danmaku.ijk.media.MediaVideoView.VideoMode#SMALL}
     */
    public void setVideoShowMode(MediaVideoView.VideoMode mode) {
        // The parent must give this view RelativeLayout.LayoutParams, because each case casts
        // getLayoutParams() to that type.
        switch (mode) {
            case NORMAL:
                RelativeLayout.LayoutParams normal = (LayoutParams) getLayoutParams();
                normal.width = DisplayUtils.SCREEN_WIDTH_PIXELS;
                // Sizes the view to screen width at 16:9. For example, a width of 1080 gives a
                // height of 1080 * 9 / 16 = 607 after integer division.
                normal.height = DisplayUtils.SCREEN_WIDTH_PIXELS * 9 / 16;
                // Passing 0 removes the right and top alignment rules that SMALL adds.
                normal.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                normal.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                if (null != mediaVideoView) {
                    mediaVideoView.setVideoMode(MediaVideoView.VideoMode.NORMAL);
                }
                if (null != mediaSubtitlesView) {
                    mediaSubtitlesView.setSubtitlesMode(MediaSubtitlesView.SubtitlesMode.NORMAL);
                }
                showPanelByState();
                break;
            case SMALL:
                RelativeLayout.LayoutParams small = (LayoutParams) getLayoutParams();
                // Half screen width at 16:9, pinned to the top right. A width of 1080 gives 540 by
                // 540 * 9 / 16 = 303.
                small.width = DisplayUtils.SCREEN_WIDTH_PIXELS / 2;
                small.height = (DisplayUtils.SCREEN_WIDTH_PIXELS / 2) * 9 / 16;
                small.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                small.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                if (null != mediaVideoView) {
                    mediaVideoView.setVideoMode(MediaVideoView.VideoMode.SMALL);
                }
                if (null != mediaSubtitlesView) {
                    mediaSubtitlesView.setSubtitlesMode(MediaSubtitlesView.SubtitlesMode.SMALL);
                }
                showPanelByState();
                break;
            case FULL:
                RelativeLayout.LayoutParams full = (LayoutParams) getLayoutParams();
                // Fills the parent and removes the SMALL alignment rules.
                full.width = LayoutParams.MATCH_PARENT;
                full.height = LayoutParams.MATCH_PARENT;
                full.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                full.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                if (null != mediaVideoView) {
                    mediaVideoView.setVideoMode(MediaVideoView.VideoMode.FULL);
                }
                if (null != mediaSubtitlesView) {
                    mediaSubtitlesView.setSubtitlesMode(MediaSubtitlesView.SubtitlesMode.FULL);
                }
                // In full mode the panel is hidden only while playing; otherwise it keeps its
                // current state.
                if (null != mediaPlayerController) {
                    if (mediaVideoView.isPlaying()) {
                        mediaPlayerController.hide();
                    }
                }
                break;
        }
    }

    public boolean getPlayState() {
        return mediaVideoView.isPlaying();
    }

    public int getCurrentPlayPosition() {
        return mediaVideoView.getCurrentPosition();
    }

    /**
     * Stops the subtitle loop before stopping the video. mHandler is then set to null, so
     * startShowSubtitle does nothing for the rest of this instance's life.
     */
    public void stopPlayback() {
        stopShowSubitlte();
        mediaVideoView.stopPlayback();
        mHandler = null;
    }

    /**
     * A null path leaves the stored videoPath unchanged but is still passed to the video view.
     */
    public void setVideoPath(String videoPath) {
        if (videoPath != null) {
            this.videoPath = videoPath;
        }
        mediaVideoView.setVideoPath(videoPath);
    }

    /**
     * The video is set before the image, so the image listener runs after the source has been
     * given to the video view.
     */
    public void setVideoAndImagePath(String path, String imagePath) {
        if (path != null) {
            videoPath = path;
        }
        setVideoPath(path);
        handleImagePath(imagePath);
    }

    public void toSeek(int time) {
        mediaVideoView.seekTo(time);
    }

    public void setVideoImagePath(String imagePath) {
        handleImagePath(imagePath);
    }

    /**
     * Prepares a cover-only state: the loading view is hidden and the controller is told not to
     * autoplay, so playback waits for a play action.
     */
    public void setPrepareImagePath(String imagePath) {
        android.util.Log.e("ScrollVideoDetail.Item", "setPrepareImagePath: called");
        imgPath = imagePath;
        handleImagePath(imagePath);
        hideVideoInitLoading();
        mediaPlayerController.setNotAutoPlay(true);
    }

    public void setOnLoadImageListener(OnLoadImageListener loadImageListener) {
        this.loadImageListener = loadImageListener;
    }

    /**
     * Image loading is left to OnLoadImageListener. With no listener, or with a null or empty
     * path, nothing is loaded and the image view keeps its current content.
     */
    private void handleImagePath(String imagePath) {
        if (mImageView != null && !TextUtils.isEmpty(imagePath)) {
            //开始通过Listerner加载图片
            if (loadImageListener != null) {
                loadImageListener.onLoadImage(mImageView, imagePath);
            }
        }
    }

    public interface OnLoadImageListener {
        void onLoadImage(ImageView imageView, String imagePath);
    }

    /**
     * The voice track path goes to the video view after the video and image paths are set.
     */
    public void setVideoVoiceAndImagePath(String videoPath, String voicePath, String imagePath) {
        setVideoAndImagePath(videoPath, imagePath);
        setVoiceMediaPath(voicePath);
    }

    private void setVoiceMediaPath(String voicePath) {
        mediaVideoView.setVoicePath(voicePath);
    }

    public void showVideoControlPanel() {
        mediaPlayerController.show();
    }

    public void showVideoControlPanel(int time) {
        mediaPlayerController.show(time);
    }

    public MediaVideoView.VideoMode getVideoViewMode() {
        return mediaVideoView.getVideoMode();
    }

    /**
     * Only calls reset on the video view; no start call is made here.
     */
    public void tryStartPlay() {
        mediaVideoView.reset();
    }

    /**
     * Passing false only stores the flag; it neither stops playback nor changes the controller.
     */
    public void autoStartPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        if (isAutoPlay) {
            mediaPlayerController.setNotAutoPlay(false);
            mediaPlayerController.autoStartPlay();
        }
    }

    /**
     * Pausing first updates the controller, the state listener and the cover before the video view
     * is suspended.
     */
    public void onSuspend() {
        onPause();
        mediaVideoView.suspend();
    }

    /**
     * Before preparation, the pause is only recorded and then applied by onPrepared. The listener
     * callback and the cover image update run in both cases.
     */
    public void onPause() {
        //确保是准备好的时候在执行方法
        if (isPrepareCompleted) {
            mediaPlayerController.onPause();
        } else {
            isPaused = true;
        }
        if (null != playerStateListener) {
            playerStateListener.onPause();
        }
        showVideoImage();
    }

    /**
     * Clears the pending pause so a later onPrepared does not pause. The controller itself is not
     * told to resume here.
     */
    public void onResume() {
        if (null != playerStateListener) {
            playerStateListener.onResume();
        }
        hideVideoImage();
        isPaused = false;
        Log.d(TAG, "onResume: 活动");
    }

    /**
     * Triggers the controller's play-click path, the same one a tap on the play button uses.
     */
    public void keepOnPlay() {
        mediaPlayerController.clickPlayVideo();
    }

    public void showVideoImage() {
        if (mImageView != null) {
            mImageView.setVisibility(VISIBLE);
        }
    }

    public void hideVideoImage() {
        if (mImageView != null) {
            mImageView.setVisibility(GONE);
        }
    }

    /**
     * Stores the path without loading it; forceStartPlay uses it later.
     */
    public void setSaveVideoPath(String film_url) {
        videoPath = film_url;
    }

    /**
     * The subtitle view only receives the entries here; display starts with startShowSubtitle.
     */
    public void setVideoSubtitleData(List<SRTEntity> list) {
        mediaSubtitlesView.initSRTData(list);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this view. Each SHOW_SUBTITLE message reposts itself 200 later before drawing,
     * which gives about five subtitle updates per second until the messages are removed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_SUBTITLE://显示字幕
                    // Reposting comes before the subtitle update, so the loop continues even if
                    // showSubtitles throws.
                    sendEmptyMessageDelayed(SHOW_SUBTITLE, 200);
                    mediaSubtitlesView.showSubtitles(mediaVideoView.getCurrentPosition());
                    break;
            }
        }
    };

    /**
     * 开始进行字幕的显示
     */
    public void startShowSubtitle() {
        // Each call starts one more self-reposting chain; stopShowSubitlte removes every chain at
        // once. After stopPlayback this call does nothing.
        if (null != mHandler) {
            mHandler.sendEmptyMessageDelayed(SHOW_SUBTITLE, 200);
        }
    }

    /**
     * 停止进行字幕的显示
     */
    public void stopShowSubitlte() {
        // Hides the subtitle view as well as stopping the loop; startShowSubtitle does not make it
        // visible again.
        if (null != mediaSubtitlesView) {
            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mediaSubtitlesView.setVisibility(GONE);
        }
    }

    /**
     * 重置操作面板状态
     */
    public void resetPlayControllerPanle() {
        //显示加载页面
        if (mMediaVideoLoadingView != null) {
            // showVideoInitLoading uses mMediaVideoLoadingView without a null check, so it is only
            // called when the view exists.
            showVideoInitLoading();
        }
        if (mediaPlayerController != null) {
            mediaPlayerController.resetControllerPanle();
        }
    }

    /**
     * Shows the loading view and restarts its animation. Inside ScrollVideoDetailActivity it also
     * calls setShowDamu(false, false), which hideVideoInitLoading reverses with (true, true).
     */
    private void showVideoInitLoading() {
        mMediaVideoLoadingView.setVisibility(View.VISIBLE);
        playVideoInitAnim(mAnimImageView);
        if (mContext instanceof ScrollVideoDetailActivity) {
            ((ScrollVideoDetailActivity) mContext).setShowDamu(false, false);
        }
    }

    private void hideVideoInitLoading() {
        mMediaVideoLoadingView.setVisibility(View.GONE);
        stopVideoInitAnim(mAnimImageView);
        if (mContext instanceof ScrollVideoDetailActivity) {
            ((ScrollVideoDetailActivity) mContext).setShowDamu(true, true);
        }
    }

    /**
     * 由变量开始执行动画
     *
     * @param target
     */
    private void playVideoInitAnim(ImageView target) {
        // The drawable resource must be an AnimationDrawable, or the cast on the next line fails.
        target.setImageResource(R.drawable.vedio_play_init_anim_drawable);
        AnimationDrawable animationDrawable = (AnimationDrawable) target.getDrawable();
        animationDrawable.start();
    }

    /**
     * 中止动画
     *
     * @param target
     */
    private void stopVideoInitAnim(ImageView target) {
        // The animation is stopped by replacing the drawable with a static icon, not by calling
        // stop().
        target.setImageResource(R.mipmap.video_icon_loading);
    }

    /**
     * 重置操作面板状态,重置播放器数据状态,设置变量总时间
     */
    public void resetPanleAndPlayer(String videoTotalTime) {
        resetPlayControllerPanle();
        mediaPlayerController.setPlayTotalTimeStr(videoTotalTime);
        resetPlayerAllState();
    }

    /**
     * 重置操作面板状态,重置播放器数据状态
     */
    public void resetPanleAndPlayer() {
        resetPlayControllerPanle();
        // The no-argument version stops playback before clearing the flags.
        mediaVideoView.stopPlayback();
        resetPlayerAllState();
    }

    /**
     * 重置所有 变量的 状态
     */
    private void resetPlayerAllState() {
        isPrepareCompleted = false;
        isPaused = false;
        isFirstClickPlay = true;
        isFirstErrorTryFixed = true;
    }

    /**
     * Sets the pending-pause flag directly, without the controller or listener calls that onPause
     * makes.
     */
    public void setPauseState(boolean isPaused) {
        this.isPaused = isPaused;
    }

    /**
     * 用户点击播放
     */
    public void forceStartPlay() {
        showVideoInitLoading();
        setVideoPath(videoPath);
        mediaPlayerController.setNotAutoPlay(false);
        requestFocus();
        autoStartPlay(true);
    }

    /**
     * disable or enable user touch events
     *
     * @param bool
     */
    public void disableTouch(boolean bool) {
        // Forwards the flag to the video view; this view itself does not filter touches.
        if (mediaVideoView != null) {
            mediaVideoView.disableTouch(bool);
        }
    }

    //设置是否已经播放了80%的变量的状态
    public void setEightyPercentExecuted(boolean eightyPercentExecuted) {
        // Sets the controller's flag for whether the percentage callback has already fired.
        mediaPlayerController.setEightyPercentExecuted(eightyPercentExecuted);
    }
}
