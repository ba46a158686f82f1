/*
 * Extends IjkVideoView with a pluggable IMediaController, a stored display mode, a list of
 * completion listeners and an optional second player for a voice track. The voice player is opened
 * by setVoicePath when a video path is already set, or else by onPlayerOpened. It is kept in step
 * by overriding start, pause and seekTo, paused on completion or error, and released along with
 * the main player. The playback hooks also drive the controller's buffering spinner and enabled
 * state, and a touch-down in playback state toggles the panel.
 */
package tv.danmaku.ijk.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 带控制面板（IMediaController）、显示模式和人声音轨的视频播放控件
 */
public class MediaVideoView extends IjkVideoView {
    private static final String TAG = MediaVideoView.class.getSimpleName();

    /**
     * 视频的显示模式
     */
    public enum VideoMode {
        NORMAL, SMALL, FULL
    }

    /**
     * Only stored here; MediaPlayerController reads it to choose the full-screen icon and
     * callback, and changing it requests a new layout.
     */
    private VideoMode mVideoMode = VideoMode.NORMAL;
    private IMediaController mMediaController;
    private boolean isDisableTouch = false;
    /**
     * Every listener added here is called on completion; nulls are dropped, and there is no
     * removal.
     */
    private final List<IMediaPlayer.OnCompletionListener> mCompletionListeners = new ArrayList<IMediaPlayer.OnCompletionListener>();

    private String mVoicePath;
    private IMediaPlayer mVoicePlayer;
    /**
     * True only between the voice player's onPrepared and its release or error; every sync call
     * checks it.
     */
    private boolean isVoicePrepared = false;

    public MediaVideoView(Context context) {
        super(context);
    }

    public MediaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the old controller before replacing it; the new one is enabled only if playback is
     * already under way, and otherwise onPlayerPrepared enables it.
     */
    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (mMediaController != null) {
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    public void addOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        if (listener != null) {
            mCompletionListeners.add(listener);
        }
    }

    public void setVideoMode(VideoMode mode) {
        mVideoMode = mode;
        requestLayout();
    }

    public VideoMode getVideoMode() {
        return mVideoMode;
    }

    /**
     * disable or enable user touch events
     */
    public void disableTouch(boolean disable) {
        isDisableTouch = disable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false on every path means the view never consumes the gesture, so only
        // ACTION_DOWN toggles the panel and the gesture's later events are not delivered here.
        if (isDisableTouch) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return false;
    }

    @Override
    public void setVideoURI(Uri uri) {
        // The voice path is cleared only when a different URI replaces a known one; the same URI,
        // or a first URI when none was set, keeps it.
        String old = getVideoPath();
        // 换了视频，原来的人声不再适用
        if (old != null && (uri == null || !old.equals(uri.toString()))) {
            mVoicePath = null;
        }
        super.setVideoURI(uri);
    }

    /**
     * 设置与视频同步播放的人声
     */
    public void setVoicePath(String voicePath) {
        // Without a video path the voice waits for onPlayerOpened to open it.
        releaseVoice();
        mVoicePath = voicePath;
        if (getVideoPath() != null) {
            openVoice();
        }
    }

    /**
     * 重新加载当前视频
     */
    public void reset() {
        // Reloading is handed to the base class's resume().
        resume();
    }

    private void openVoice() {
        releaseVoice();
        if (TextUtils.isEmpty(mVoicePath)) {
            return;
        }
        mVoicePlayer = createPlayer();
        mVoicePlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Ignores callbacks from a voice player that has since been replaced or released.
                if (mp != mVoicePlayer) {
                    return;
                }
                isVoicePrepared = true;
                // Aligns the voice with the video position, and starts it only if the video is
                // already playing; otherwise start() starts it later.
                if (isInPlaybackState()) {
                    mp.seekTo(getCurrentPosition());
                }
                if (isPlaying()) {
                    mp.start();
                }
            }
        });
        mVoicePlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.e(TAG, "voice error: " + what + "," + extra);
                if (mp == mVoicePlayer) {
                    isVoicePrepared = false;
                }
                // Returning true marks the error handled; the voice stays unprepared, so later
                // sync calls skip it while the video plays on.
                return true;
            }
        });
        try {
            mVoicePlayer.setDataSource(getContext(), Uri.parse(mVoicePath));
            mVoicePlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.e(TAG, "openVoice: " + mVoicePath, e);
            // A failed open leaves no voice player, and the video plays without one.
            releaseVoice();
        }
    }

    private void releaseVoice() {
        if (mVoicePlayer != null) {
            mVoicePlayer.reset();
            mVoicePlayer.release();
            mVoicePlayer = null;
        }
        isVoicePrepared = false;
    }

    @Override
    public void start() {
        // The base start runs first so that isPlaying and getCurrentPosition reflect the video
        // before the voice is aligned to it.
        super.start();
        if (mVoicePlayer != null && isVoicePrepared && isPlaying()) {
            mVoicePlayer.seekTo(getCurrentPosition());
            mVoicePlayer.start();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mVoicePlayer != null && isVoicePrepared && mVoicePlayer.isPlaying()) {
            mVoicePlayer.pause();
        }
    }

    @Override
    public void seekTo(int msec) {
        super.seekTo(msec);
        // Before preparation the seek is skipped, and onPrepared seeks to the video position
        // instead.
        if (mVoicePlayer != null && isVoicePrepared) {
            mVoicePlayer.seekTo(msec);
        }
    }

    @Override
    protected void onPlayerOpened() {
        if (mMediaController != null) {
            mMediaController.showProgress(true);
        }
        // Opening the voice here covers a voice path that was set before any video path existed.
        if (!TextUtils.isEmpty(mVoicePath)) {
            openVoice();
        }
    }

    @Override
    protected void onPlayerPrepared(IMediaPlayer mp) {
        if (mMediaController != null) {
            mMediaController.setEnabled(true);
            mMediaController.showProgress(false);
        }
    }

    @Override
    protected void onPlayerInfo(IMediaPlayer mp, int what, int extra) {
        if (mMediaController == null) {
            return;
        }
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                mMediaController.showProgress(true);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                mMediaController.showProgress(false);
                break;
        }
    }

    @Override
    protected void onPlayerCompleted(IMediaPlayer mp) {
        if (mVoicePlayer != null && isVoicePrepared && mVoicePlayer.isPlaying()) {
            mVoicePlayer.pause();
        }
        // Iterates over a copy so that a listener may add listeners during the callback.
        for (IMediaPlayer.OnCompletionListener listener : new ArrayList<IMediaPlayer.OnCompletionListener>(mCompletionListeners)) {
            listener.onCompletion(mp);
        }
    }

    @Override
    protected void onPlayerError(IMediaPlayer mp, int what, int extra) {
        if (mVoicePlayer != null && isVoicePrepared && mVoicePlayer.isPlaying()) {
            mVoicePlayer.pause();
        }
        if (mMediaController != null) {
            mMediaController.showProgress(false);
        }
    }

    @Override
    protected void onPlayerReleased() {
        // Ties the voice player's lifetime to the main player's.
        releaseVoice();
    }
}
