/*
 * Wraps a video view, its playback controller, a subtitle overlay, a loading layout and a cover
 * image in one RelativeLayout inflated from a layout resource. Every constructor calls initView,
 * which links the controller and the video view to each other and then registers the player and
 * controller callbacks. Those callbacks update the shared flags isPrepareCompleted and isOnPaused,
 * show or hide the cover image, and pass events on to an optional OnMediaPlayerStateListener.
 * Subtitles come from a Handler loop that, once started, posts itself again every 200 ms and sends
 * the current play position to the subtitle view until stopShowSubitlte or stopPlayback clears it.
 */
package tv.danmaku.ijk.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.view.MediaSubtitlesView;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器器封装view类。
 *
 */
public class SubtitleMediaPlayerCompatView extends RelativeLayout {

    private static final String TAG = SubtitleMediaPlayerCompatView.class.getSimpleName();


    private MediaVideoView mediaVideoView;

    private MediaPlayerController mediaPlayerController;

    private MediaSubtitlesView mediaSubtitlesView;

    private RelativeLayout mMediaVideoLoadingView;

    private ImageView mImageView;

    /**
     * Kept so that initView can read styled attributes and so that the player callbacks can show
     * toasts later.
     */
    private Context mContext;
    //是否显示播放器的全屏按钮(默认不显示)
    private boolean isShowFullButton = false;

    /**
     * Supplied by the host to load cover images; without it handleImagePath does nothing, because
     * this view loads no images itself.
     */
    private OnLoadImageListener loadImageListener;

    /**
     * Passes the listener to the controller only when it is non-null, so null leaves any earlier
     * one in place. The internal listener from setListener uses addOnPlayerControllerListener, a
     * different controller method.
     */
    public void setOnPlayerControllerListener(MediaPlayerController.OnPlayerControllerListener playerControllerListener) {
        if (playerControllerListener != null) {
            mediaPlayerController.setOnPlayerControllerListener(playerControllerListener);
        }
    }

    /**
     * The host implements this to put the image at path into the cover ImageView; handleImagePath
     * calls it only for a non-empty path.
     */
    public interface OnLoadImageListener {
        void onLoadImage(ImageView imageView, String path);
    }

    /**
     * Message code for the subtitle refresh loop; mHandler acts on no other value.
     */
    private static final int SHOW_SUBTITLE = 0;

    /**
     * With null attributes, the full-screen-button flag read in initView cannot come from XML.
     */
    public SubtitleMediaPlayerCompatView(Context context) {
        super(context);
        initView(context, null);
    }

    public SubtitleMediaPlayerCompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SubtitleMediaPlayerCompatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The four-argument superclass constructor exists only from API 21, hence the TargetApi
     * marker; like the others, it calls initView.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SubtitleMediaPlayerCompatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }


    /**
     * Set once the player reports preparation and never reset in this class. It lets rendering
     * start hide the cover only after onPrepared has run.
     */
    private boolean isPrepareCompleted = false;

    /**
     * Set by the controller's onPause and by this view's onPause; cleared only by the controller's
     * onPlay and onResume callbacks. onPrepared reads it to pause a video that finished preparing
     * while paused.
     */
    private boolean isOnPaused = false;


    private void initView(Context context, AttributeSet attrs) {
        mContext = context;

        // Screen metrics are set up here because setVideoShowMode reads
        // DisplayUtils.SCREEN_WIDTH_PIXELS.
        DisplayUtils.init(context);

        // Index 0 of the SubtitleMediaPlayerView styleable is read as the full-screen-button flag,
        // defaulting to false; the array is recycled at once since nothing else is read.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SubtitleMediaPlayerView);
        isShowFullButton = typedArray.getBoolean(0, false);
        typedArray.recycle();

        // Inflated with a null root, then attached below with addView.
        View mContainer = LayoutInflater.from(context)
                .inflate(R.layout.subtitle_media_player_compat_view, null);
        mediaVideoView = (MediaVideoView) mContainer.findViewById(R.id.media_video_view);
        mMediaVideoLoadingView = (RelativeLayout) mContainer.findViewById(R.id.media_video_init);
        mediaPlayerController = (MediaPlayerController) mContainer.findViewById(R.id.media_player_controller);
        Log.d(TAG, "initView: " + isShowFullButton);
        // The controller is told to show the button only when the flag is true; otherwise its own
        // default stays.
        if (isShowFullButton) {
            mediaPlayerController.setFullScreenButtonShow(isShowFullButton);
        }
        mImageView = (ImageView) mContainer.findViewById(R.id.media_video_img);
        mediaSubtitlesView = (MediaSubtitlesView) mContainer.findViewById(R.id.media_subtitles_view);

        // Links the two both ways so each can call the other.
        mediaPlayerController.setMediaPlayer(mediaVideoView);
        mediaVideoView.setMediaController(mediaPlayerController);


        // Listeners are attached last, after every child reference is resolved, because the
        // callbacks use the loading view, the image view and the controller.
        addView(mContainer);
        setListener();
    }

    /**
     * Optional host listener; every call site checks it for null, so events are dropped when none
     * is set.
     */
    private OnMediaPlayerStateListener playerStateListener;

    public void setPlayerStateListener(OnMediaPlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    /**
     * Registers prepared, completion, info and error callbacks on the video view, and one listener
     * on the controller.
     */
    private void setListener() {
        mediaVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Hides the loading overlay and records preparation, so a later rendering-start
                // report may hide the cover.
                mMediaVideoLoadingView.setVisibility(GONE);
                isPrepareCompleted = true;
                if (playerStateListener != null) {
                    playerStateListener.onPrepared();
                }

                // A pause that came before preparation finished is applied again here, once the
                // player is ready.
                if (isOnPaused) {
                    mediaVideoView.pause();
                }
            }
        });
        mediaVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (mediaPlayerController != null) {
                    // At the end of playback the controller is shown with 360000000, the same
                    // value showPanelByState uses when not playing, rather than the 3000 used
                    // during playback.
                    mediaPlayerController.show(360000000);
                }
                if (playerStateListener != null) {
                    playerStateListener.onCompleted(mp);
                }

            }
        });
        mediaVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // A separate switch handles -110 with a network toast before the named info codes
                // are processed.
                switch (what) {
                    case -110:
                        Toast.makeText(mContext, "亲，请检查下您的网络状况~", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Only buffering start, buffering end and first video frame reach the host; the
                // other codes are only logged.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                        if (playerStateListener != null) {
                            playerStateListener.onBufferStart();
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                        if (playerStateListener != null) {
                            playerStateListener.onBufferEnd();
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                        Log.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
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
                    case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                        if (playerStateListener != null) {
                            // onFirstPlay fires on every rendering-start report, but the cover is
                            // hidden only once preparation has completed.
                            playerStateListener.onFirstPlay();
                        }
                        if (isPrepareCompleted) {
                            hideVideoImage();
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                        break;
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        Log.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                        Log.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        Log.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                        break;
                }
                // Returns true for every code, reporting the info as handled.
                return true;
            }
        });

        mediaVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Shows the same -110 network toast as onInfo, then passes the error to the host.
                switch (what) {
                    case -110:
                        Toast.makeText(mContext, "亲，请检查下您的网络状况~", Toast.LENGTH_SHORT).show();
                        break;
                }

                if (playerStateListener != null) {
                    playerStateListener.onError(mp, what, extra);
                }
                // Returns false, reporting the error as not handled by this listener.
                return false;
            }
        });

        // Keeps the cover image and isOnPaused in step with the user's actions on the controller;
        // the seek and zoom callbacks only log.
        mediaPlayerController.addOnPlayerControllerListener(new MediaPlayerController.OnPlayerControllerListener() {
            @Override
            public void onPlay() {
                Log.d(TAG, "onPlay: ");
                hideVideoImage();
                // Starting playback from the controller hides the cover and clears the pause flag,
                // so onPrepared will not pause again.
                isOnPaused = false;
            }

            @Override
            public void onSeekPlay(int msec, long duration) {
                Log.d(TAG, "onSeekPlay: ");
            }

            @Override
            public void onPause() {
                Log.d(TAG, "onPause: ");
                // Pausing from the controller shows the cover and marks the pause, so a later
                // onPrepared pauses again.
                showVideoImage();
                isOnPaused = true;
            }

            @Override
            public void onResume() {
                Log.d(TAG, "onResume: ");
                hideVideoImage();
                isOnPaused = false;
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

    }


    /**
     * 切换播放器状态的时候根据状态选择是否显示controller
     */
    private void showPanelByState() {
        // While playing, the panel is shown with 3000; when paused or stopped it gets 360000000,
        // so it stays up far longer.
        if (mediaPlayerController != null) {
            mediaPlayerController.show(
                    mediaVideoView.isPlaying() ?
                            3000 : 360000000);
        }
    }

    /**
     * 切换视频显示的大小（普通、小屏和全屏）
     */
    public void setVideoShowMode(MediaVideoView.VideoMode videoMode) {
        // Each mode changes the existing layout params in place; the cast needs this view's params
        // to be RelativeLayout.LayoutParams, so the view must sit in a RelativeLayout parent.
        switch (videoMode) {
            case NORMAL:
                RelativeLayout.LayoutParams normalParams = (LayoutParams) getLayoutParams();
                normalParams.width = DisplayUtils.SCREEN_WIDTH_PIXELS;
                // Height keeps 16:9 against the full screen width; with a width of 1080 it is
                // 1080*9/16 = 607 after integer division.
                normalParams.height = DisplayUtils.SCREEN_WIDTH_PIXELS * 9 / 16;
                // A value of 0 removes the top-right corner rules that SMALL adds.
                normalParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                normalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                if (mediaVideoView != null) {
                    mediaVideoView.setVideoMode(MediaVideoView.VideoMode.NORMAL);
                }
                if (mediaSubtitlesView != null) {
                    mediaSubtitlesView.setSubtitlesMode(MediaSubtitlesView.SubtitlesMode.NORMAL);
                }
                showPanelByState();
                break;
            case SMALL:
                RelativeLayout.LayoutParams smallParams = (LayoutParams) getLayoutParams();
                smallParams.width = DisplayUtils.SCREEN_WIDTH_PIXELS / 2;
                // Computed left to right as (w/2)*9/16; with 1080 that is 540*9/16 = 303.
                smallParams.height = DisplayUtils.SCREEN_WIDTH_PIXELS / 2 * 9 / 16;
                // Anchors the small window to the top-right corner of the parent.
                smallParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                smallParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                if (mediaVideoView != null) {
                    mediaVideoView.setVideoMode(MediaVideoView.VideoMode.SMALL);
                }

                if (mediaSubtitlesView != null) {
                    mediaSubtitlesView.setSubtitlesMode(MediaSubtitlesView.SubtitlesMode.SMALL);
                }
                showPanelByState();
                break;
            case FULL:
                RelativeLayout.LayoutParams fullParams = (LayoutParams) getLayoutParams();
                // Fills the parent, with no 16:9 limit in this mode.
                fullParams.width = LayoutParams.MATCH_PARENT;
                fullParams.height = LayoutParams.MATCH_PARENT;
                fullParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                fullParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                if (mediaVideoView != null) {
                    mediaVideoView.setVideoMode(MediaVideoView.VideoMode.FULL);
                }

                if (mediaSubtitlesView != null) {
                    mediaSubtitlesView.setSubtitlesMode(MediaSubtitlesView.SubtitlesMode.FULL);
                }

                if (mediaPlayerController != null) {
                    // Full mode hides the controller instead of showing it again through
                    // showPanelByState.
                    mediaPlayerController.hide();
                }
                break;
        }
    }

    /**
     * 获取播放器的播放状态
     *
     * @return true正在播放，false暂停
     */
    public boolean getPlayState() {
        return mediaVideoView.isPlaying();
    }

    /**
     * 获取当前播放器播放位置
     */
    public int getCurrentPlayPosition() {
        // The same source the subtitle loop uses to pick the subtitle to show.
        return mediaVideoView.getCurrentPosition();
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Subtitles are stopped while mHandler still exists, so its pending messages are cleared.
        // Once mHandler is null, startShowSubtitle and stopShowSubitlte skip the handler.
        stopShowSubitlte();
        mediaVideoView.stopPlayback();
        mHandler = null;
    }

    /**
     * 设置视频播放路径
     */
    public void setVideoPath(String videoPath) {
        mediaVideoView.setVideoPath(videoPath);
    }

    /**
     * 设置视频路径以及视频封面
     */
    public void setVideoAndImagePath(String videoPath, final String imagePath) {
        mediaVideoView.setVideoPath(videoPath);
        // The cover is requested after the video path is set; it loads only when a listener and a
        // non-empty path are present.
        handleImagePath(imagePath);
    }


    /**
     * 设置人声视频
     */
    public void setVideoVoiceAndImagePath(String originUrl, String humanVoiceUrl, String imagePath) {
        // Sets the video and cover first, then the separate voice track path on the same video
        // view.
        setVideoAndImagePath(originUrl, imagePath);
        setVoiceMediaPath(humanVoiceUrl);
    }

    /**
     * 设置人声VoiceUrl
     */
    private void setVoiceMediaPath(String humanVoiceUrl) {
        mediaVideoView.setVoicePath(humanVoiceUrl);
    }

    public void setOnLoadImageListener(OnLoadImageListener listener) {
        this.loadImageListener = listener;
    }

    /**
     * 处理视频封面指针
     */
    private void handleImagePath(final String imagePath) {
        // Skips a null or empty path or a missing listener, so the image view keeps whatever it
        // showed before.
        if (mImageView != null && !TextUtils.isEmpty(imagePath) && loadImageListener != null) {
            loadImageListener.onLoadImage(mImageView, imagePath);
        }
    }

    /**
     * 显示播放器VideoControl面板
     */
    public void showVideoControlPanel() {
        // Uses the controller's no-argument show, unlike the explicit durations in
        // showPanelByState.
        mediaPlayerController.show();
    }

    /**
     * 重置播放器
     */
    public void tryStartPlay() {
        // Only calls reset on the video view; it does not start playback itself.
        mediaVideoView.reset();
    }

    /**
     * 播放器自动开始播放
     */
    public void autoStartPlay() {
        // Passes the call to the controller, which drives the video view linked in initView.
        mediaPlayerController.autoStartPlay();
    }

    /**
     * 暂停控制器并挂起播放器
     */
    public void onSuspend() {
        // Pauses the controller, then suspends the video view. Unlike onPause, it leaves the host
        // listener, isOnPaused and the cover image untouched.
        mediaPlayerController.onPause();
        mediaVideoView.suspend();
    }

    /**
     * 暂停播放并显示封面图
     */
    public void onPause() {
        // Updates the controller, the host, isOnPaused and the cover in that order; the flag lets
        // an onPrepared that is still to come pause again.
        mediaPlayerController.onPause();
        if (playerStateListener != null) {
            playerStateListener.onPause();
        }
        isOnPaused = true;
        showVideoImage();
        Log.d(TAG, "onPause: 暂停");
    }


    /**
     * 恢复播放并隐藏封面图
     */
    public void onResume() {
        // Does not clear isOnPaused; only the controller's onPlay and onResume callbacks do that.
        mediaPlayerController.onResume();
        if (playerStateListener != null) {
            playerStateListener.onResume();
        }
        hideVideoImage();
        Log.d(TAG, "onResume: 活动");
    }

    /**
     * 显示封面图
     */
    public void showVideoImage() {
        if (mImageView != null) {
            mImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 当播放器播放时或者真正准备好时会调用
     */
    public void hideVideoImage() {
        // Called from the controller's onPlay and onResume, from this view's onResume, and on
        // rendering start after preparation.
        if (mImageView != null) {
            mImageView.setVisibility(GONE);
        }
    }

    /**
     * 设置字幕
     */
    public void setVideoSubtitleData(List<SRTEntity> data) {
        // Gives the SRT entries to the subtitle view; nothing updates until startShowSubtitle
        // starts the refresh loop.
        mediaSubtitlesView.initSRTData(data);
    }

    /**
     * 开始显示字幕
     */
    public void startShowSubtitle() {
        // stopPlayback() 之后 mHandler 为 null
        if (mHandler != null) {
            // The first refresh runs 200 ms after this call; the handler schedules each one after
            // that.
            mHandler.sendEmptyMessageDelayed(SHOW_SUBTITLE, 200);
        }
    }

    /**
     * 停止显示字幕
     */
    public void stopShowSubitlte() {
        if (mHandler != null) {
            // A null token removes every pending message and callback, which ends the refresh
            // loop.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Hides the subtitle view, whether or not a handler was present.
        mediaSubtitlesView.setVisibility(GONE);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the view, so subtitle
     * updates run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SHOW_SUBTITLE:
                    // Posts itself again before updating, keeping the 200 ms rhythm; the loop ends
                    // only when its messages are removed.
                    sendEmptyMessageDelayed(SHOW_SUBTITLE, 200);
                    mediaSubtitlesView.showSubtitles(mediaVideoView.getCurrentPosition());
                    break;
            }
        }
    };


}
