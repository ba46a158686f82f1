/*
 * Wraps a video view, its playback controller, a loading overlay with a frame animation and a
 * cover image into one RelativeLayout, inflated and wired together in initView. Player callbacks
 * from the video view are turned into UI changes (hide loading, hide or show cover, show
 * controller) and forwarded to an optional OnMediaPlayerStateListener. Flags for prepared, paused,
 * first play click and first error let a pause requested before preparation be applied later, in
 * onPrepared or at the first rendered frame. Hosts drive it through onPause, onResume and
 * onSuspend, return it to its initial state with resetPanelAndPlayer, and reload the stored path
 * with forceStartPlay.
 */
package tv.danmaku.ijk.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 对VideoView视频播放器进一步的封装，以及UI视图与视频播放器结合
 */
public class SampleMediaPlayerView extends RelativeLayout {

    private static final String TAG = SampleMediaPlayerView.class.getSimpleName();

    /**
     * Optional; every use is null-checked, so when it is unset the state callbacks are simply
     * dropped.
     */
    private OnMediaPlayerStateListener playerStateListener;
    private ImageView mImageView;
    private MediaVideoView mediaVideoView;
    /**
     * Bound to mediaVideoView in initView; several public methods dereference it without a null
     * check, so they rely on initView having run.
     */
    private SampleMediaPlayerController mediaPlayerController;

    //视频路径
    private String videoPath;
    //是否prepare动作执行完成
    private boolean isPrepareCompleted = false;
    //是否暂停
    private boolean isPaused = false;
    //是否第一次点击播放按钮
    private boolean isFirstClickPlay = true;
    /**
     * Limits the special handling of error code -10000 in onError to once; resetPlayerAllState
     * sets it back to true.
     */
    private boolean isFirstErrorTryFixed = true;
    //是否自动播放视频
    private boolean isAutoPlay = false;

    //视频初始化加载布局
    private RelativeLayout mMediaVideoLoadingView;
    //播放视频的初始化载入动画视图
    private ImageView mAnimImageView;
    //上下文
    private Context mContext;
    /**
     * Cover images are loaded only through this callback; without it handleImagePath does nothing.
     */
    private OnLoadImageListener loadImageListener;

    /**
     * Every constructor calls initView, so all child views and listeners exist before any public
     * method can run.
     */
    public SampleMediaPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public SampleMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SampleMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SampleMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * A null listener is ignored rather than clearing the current one; this set call is separate
     * from the internal listener that setListener adds with addOnPlayerControllerListener.
     */
    public void setOnPlayerControllerListener(SampleMediaPlayerController.OnPlayerControllerListener playerControllerListener) {
        if (playerControllerListener != null) {
            mediaPlayerController.setOnPlayerControllerListener(playerControllerListener);
        }
    }

    public void setPlayerStateListener(OnMediaPlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    /**
     * 初始化媒体播放器视图
     */
    private void initView(Context context) {
        mContext = context;
        DisplayUtils.init(context);

        //初始化布局
        View mContainer = LayoutInflater.from(context).inflate(R.layout.sample_media_player_view, null);
        mediaVideoView = (MediaVideoView) mContainer.findViewById(R.id.media_video_view);
        mMediaVideoLoadingView = (RelativeLayout) mContainer.findViewById(R.id.media_video_init);
        mAnimImageView = (ImageView) mContainer.findViewById(R.id.media_anim_image_view);
        mediaPlayerController = (SampleMediaPlayerController) mContainer.findViewById(R.id.media_player_controller);
        mImageView = (ImageView) mContainer.findViewById(R.id.media_video_img);

        //控制器和视图视频绑定
        mediaPlayerController.setMediaPlayer(mediaVideoView);
        // Binding goes both ways: the controller drives playback on the video view, and the video
        // view can show or hide the controller.
        mediaVideoView.setMediaController(mediaPlayerController);

        // The layout was inflated with a null parent, so it is attached here with default layout
        // params; the findViewById calls above work on the detached tree.
        addView(mContainer);
        // Must follow the lookups above because setListener dereferences mediaVideoView and
        // mediaPlayerController.
        setListener();

        //初始动画播放
        playVideoInitAnim(mAnimImageView);
    }

    /**
     * MediaPlayer、SampleMediaPlayerController设置监听
     */
    private void setListener() {
        mediaVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                hideVideoInitLoading();

                // Once true, onPause goes straight to the controller instead of only recording
                // isPaused.
                isPrepareCompleted = true;
                if (playerStateListener != null) {
                    playerStateListener.onPrepared();
                }

                //准备完成之前已请求暂停时，在此执行暂停
                if (isPaused && mediaPlayerController != null) {
                    mediaPlayerController.onPause();
                }
            }
        });
        mediaVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                //播放完成后长时间显示控制器
                if (mediaPlayerController != null) {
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
                // Raw info codes 100 and -110 both show the network toast; this switch is
                // separate, so the same code can still reach a case in the switch below.
                switch (what) {
                    case 100:
                        Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
                        break;
                    case -110:
                        Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
                        break;
                }

                switch (what) {
                    // At the first rendered frame: notify the listener, hide the cover only if
                    // preparation finished, and in autoplay mode apply a pending pause once.
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                        if (playerStateListener != null) {
                            playerStateListener.onFirstPlay();
                        }

                        //视频已渲染，隐藏视频图片
                        if (isPrepareCompleted) {
                            hideVideoImage();
                        }

                        //自动播放时若已请求暂停，渲染开始后执行暂停
                        if (isPaused && isAutoPlay) {
                            // Calls this view's own onPause; since preparation is done by now it
                            // pauses through the controller and shows the cover again, undoing the
                            // hideVideoImage just above.
                            onPause();
                            isPaused = false;
                        }
                        break;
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
                    case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                        Log.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        Log.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                        break;
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        Log.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;
                }
                // Every info code, handled or not, is reported as consumed.
                return true;
            }
        });
        mediaVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Code -110 shows a short toast here, while onInfo shows a long one for the same
                // code.
                switch (what) {
                    case -110:
                        Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                        break;
                }

                if (playerStateListener != null) {
                    playerStateListener.onError(mp, what, extra);
                }

                // Only the first -10000 since the last reset shows the toast and the error play
                // button and hides the loading overlay; later ones just reach the listener.
                if (isFirstErrorTryFixed && what == -10000) {
                    Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
                    mediaPlayerController.showPlayBtnByError(true);
                    isFirstErrorTryFixed = false;
                    hideVideoInitLoading();
                }
                // Reports the error as not handled to the video view that called this listener.
                return false;
            }
        });
        // Keeps the cover image in step with controller actions: hidden on resume and on later
        // plays, shown on pause.
        mediaPlayerController.addOnPlayerControllerListener(new SampleMediaPlayerController.OnPlayerControllerListener() {
            @Override
            public void onPlay() {
                Log.d(TAG, "onPlay: ");
                // The first play click leaves the cover visible because no frame has rendered yet;
                // MEDIA_INFO_VIDEO_RENDERING_START hides it instead.
                if (!isFirstClickPlay) {
                    hideVideoImage();
                }
                isFirstClickPlay = false;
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
        });
    }

    /**
     * Forwarded directly to the controller, which owns the progress tracking.
     */
    public void setEightyPercentListener(SampleMediaPlayerController.OnPlayEightyPercentListener onPlayEightyPercentListener) {
        mediaPlayerController.setEightyPercentListener(onPlayEightyPercentListener);
    }

    //=================== mediaPlayer视图相关API ========================

    public boolean getPlayState() {
        return mediaVideoView.isPlaying();
    }

    public int getCurrentPlayPosition() {
        return mediaVideoView.getCurrentPosition();
    }

    public void stopPlayback() {
        mediaVideoView.stopPlayback();
    }

    /**
     * A null path does not overwrite the stored videoPath but is still passed on to the video
     * view; forceStartPlay later reuses whatever was stored.
     */
    public void setVideoPath(String videoPath) {
        if (videoPath != null) {
            this.videoPath = videoPath;
        }
        mediaVideoView.setVideoPath(videoPath);
    }

    /**
     * Same null rule as setVideoPath, then the cover image is requested.
     */
    public void setVideoAndImagePath(String videoPath, String imagePath) {
        if (videoPath != null) {
            this.videoPath = videoPath;
        }
        mediaVideoView.setVideoPath(videoPath);
        handleImagePath(imagePath);
    }

    public void setOnLoadImageListener(OnLoadImageListener loadImageListener) {
        this.loadImageListener = loadImageListener;
    }

    public void setVideoImagePath(String imagePath) {
        handleImagePath(imagePath);
    }

    /**
     * Needs both a non-empty path and a load listener; otherwise the cover keeps its current
     * image.
     */
    private void handleImagePath(String imagePath) {
        if (mImageView != null) {
            if (!TextUtils.isEmpty(imagePath) && loadImageListener != null) {
                loadImageListener.onLoadImage(mImageView, imagePath);
            }
        }
    }

    //=================== controller、mediaPlayer联合相关API ========================

    /**
     * 重置视频视图
     */
    public void tryStartPlay() {
        // Only resets the video view; no playback is started and no flags change.
        mediaVideoView.reset();
    }

    /**
     * Passing false only records the flag; it does not undo autoplay settings already sent to the
     * controller.
     */
    public void autoStartPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        if (isAutoPlay) {
            mediaPlayerController.setNotAutoPlay(false);
            mediaPlayerController.autoStartPlay();
        }
    }

    //=================== 生命周期相关API ========================

    /**
     * 该方法结合：
     * {@link #releaseWithoutStop()}
     * {@link #stopPlayback()}
     * <p/>
     * 先执行onPause()，再挂起视频视图
     */
    public void onSuspend() {
        // Pausing first makes sure the controller pauses (or the pause is recorded) and the cover
        // is shown before the view is suspended.
        onPause();
        mediaVideoView.suspend();
    }

    public void releaseWithoutStop() {
        mediaVideoView.releaseWithoutStop();
    }

    /**
     * Before preparation the pause is only recorded in isPaused and applied later in onPrepared;
     * the listener and cover image are updated in both cases.
     */
    public void onPause() {
        if (isPrepareCompleted) {
            mediaPlayerController.onPause();
        } else {
            isPaused = true;
        }
        if (playerStateListener != null) {
            playerStateListener.onPause();
        }
        showVideoImage();
    }

    /**
     * Does not resume playback through the controller; it only notifies the listener and hides the
     * cover.
     */
    public void onResume() {
        if (playerStateListener != null) {
            playerStateListener.onResume();
        }

        hideVideoImage();
    }

    //=================== 状态重置相关API ========================

    /**
     * 显示视频图片
     */
    public void showVideoImage() {
        if (mImageView != null) {
            mImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏视频图片
     */
    public void hideVideoImage() {
        if (mImageView != null) {
            mImageView.setVisibility(GONE);
        }
    }

    /**
     * 重置UI状态面板，以及播放器相关状态属性等
     */
    public void resetPanelAndPlayer() {
        resetPlayControllerPanel();
        resetPlayerAllState();
    }

    /**
     * 重置视频播放相关状态
     */
    private void resetPlayerAllState() {
        // Back to the state before the first load: the next early onPause is deferred again, the
        // first play click keeps the cover, and -10000 is handled once more.
        isPrepareCompleted = false;
        isPaused = false;
        isFirstClickPlay = true;
        isFirstErrorTryFixed = true;
    }

    /**
     * 重置播放控制面板
     */
    public void resetPlayControllerPanel() {
        // After initView this is non-null; showVideoInitLoading itself dereferences it without
        // checking.
        if (mMediaVideoLoadingView != null) {
            showVideoInitLoading();
        }
        if (mediaPlayerController != null) {
            mediaPlayerController.resetControllerPanel();
        }
    }

    /**
     * 设置展示播放加载动画面板
     */
    private void showVideoInitLoading() {
        mMediaVideoLoadingView.setVisibility(VISIBLE);
        playVideoInitAnim(mAnimImageView);
    }

    /**
     * 设置隐藏播放动画面板
     */
    private void hideVideoInitLoading() {
        // Called both on a successful prepare and on the first -10000 error, so the overlay
        // disappears in either outcome.
        mMediaVideoLoadingView.setVisibility(GONE);
        stopVideoInitAnim(mAnimImageView);
    }

    /**
     * 播放下载视频的初始化动画
     */
    private void playVideoInitAnim(ImageView target) {
        target.setImageResource(R.drawable.vedio_play_init_anim_drawable);
        // The cast requires the drawable resource to be an animation list; any other drawable type
        // throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) target.getDrawable();
        animationDrawable.start();
    }

    /**
     * 停止播放下载视频的初始化动画
     */
    private void stopVideoInitAnim(ImageView target) {
        // The animation is not stopped directly; replacing the image with a static resource
        // detaches the running AnimationDrawable.
        target.setImageResource(R.mipmap.video_icon_loading);
    }

    /**
     * 设置暂停状态，在onInfo：MEDIA_INFO_VIDEO_RENDERING_START时会检查该状态
     */
    public void setPauseState(boolean isPaused) {
        // Read in onPrepared, and in MEDIA_INFO_VIDEO_RENDERING_START only when autoplay is on.
        this.isPaused = isPaused;
    }

    /**
     * Shows the loading overlay, reloads the stored videoPath (null if none was ever set), clears
     * the controller's not-autoplay flag, requests focus, then autoStartPlay(true) sets that flag
     * again and starts the controller's autoplay.
     */
    public void forceStartPlay() {
        showVideoInitLoading();
        setVideoPath(videoPath);
        mediaPlayerController.setNotAutoPlay(false);
        requestFocus();
        autoStartPlay(true);
    }

    interface OnPlayEightPrecentLinster {
        void onPlayEight();
    }

    /**
     * Implemented by the host to load an image into the cover ImageView; called only from
     * handleImagePath.
     */
    public interface OnLoadImageListener {
        void onLoadImage(ImageView imageView, String imagePath);
    }
}
