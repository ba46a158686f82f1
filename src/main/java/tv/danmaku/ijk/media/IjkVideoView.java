/*
 * Hosts one render child, a SurfaceView or a TextureView, inside a FrameLayout, and drives an
 * IMediaPlayer built by createPlayer through the MediaPlayerControl methods. Two fields carry the
 * state: mCurrentState follows the player, and mTargetState holds what the caller asked for.
 * Because of that split, start, pause and seekTo made before preparation are only recorded, and
 * the prepared and surface callbacks carry them out later. openVideo discards the previous player,
 * requests audio focus, registers internal listeners and prepares asynchronously. Each internal
 * listener updates state, calls a protected hook, then forwards to the caller's listener. The
 * render child binds or unbinds the player's display as its surface comes and goes, and sizes
 * itself through measureRender from the video size and mAspectRatio.
 */
package tv.danmaku.ijk.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放控件：SurfaceView 或 TextureView 显示，IMediaPlayer 播放
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    private static final String TAG = IjkVideoView.class.getSimpleName();

    /**
     * RENDER_NONE, like any other unlisted value, reaches setRender's default branch, which logs
     * and leaves the view with no render child.
     */
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    /**
     * Display modes read by measureRender. AR_16_9 and AR_4_3 force that ratio and fit it inside
     * the parent the same way AR_ASPECT_FIT_PARENT does.
     */
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;

    /**
     * isInPlaybackState counts PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED as usable; ERROR,
     * IDLE and PREPARING are not.
     */
    protected static final int STATE_ERROR = -1;
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PREPARED = 2;
    protected static final int STATE_PLAYING = 3;
    protected static final int STATE_PAUSED = 4;
    protected static final int STATE_PLAYBACK_COMPLETED = 5;

    private Context mContext;
    private Uri mUri;
    private IMediaPlayer mMediaPlayer;
    /**
     * mCurrentState is what the player is now. mTargetState is what the caller last asked for,
     * replayed once preparation or a surface allows it.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    private View mRenderView;
    private int mRenderType = RENDER_SURFACE_VIEW;
    /**
     * Set only by the SurfaceView callbacks. mSurface is set only by the TextureView callback, and
     * bindSurface picks between the two by mRenderType.
     */
    private SurfaceHolder mSurfaceHolder;
    private Surface mSurface;
    private int mAspectRatio = AR_ASPECT_FIT_PARENT;

    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Milliseconds to seek to once prepared, recorded when seekTo is called too early; 0 means no
     * pending seek.
     */
    private int mSeekWhenPrepared;
    private int mCurrentBufferPercentage;
    /**
     * Kept so each new player created by openVideo gets the last requested volume.
     */
    private float mLeftVolume = 1.0f;
    private float mRightVolume = 1.0f;
    /**
     * Only stored and returned; nothing in this class acts on it.
     */
    private int mPlaytype;
    /**
     * When false, onSurfaceReady still rebinds the surface but does not start playback on its own.
     */
    private boolean mSurfaceChangedStart = true;

    /**
     * Caller listeners. The internal listeners below invoke each one after the matching protected
     * hook.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    public IjkVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    private void initVideoView(Context context) {
        // Prefers the application context, which is used here for the audio service and as the
        // data-source context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mVideoWidth = 0;
        mVideoHeight = 0;
        // Creates the default SurfaceView child at construction, so a surface can be ready before
        // a video is opened.
        setRender(RENDER_SURFACE_VIEW);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * @param render {@link #RENDER_NONE} {@link #RENDER_SURFACE_VIEW} {@link #RENDER_TEXTURE_VIEW}
     */
    public void setRender(int render) {
        if (mRenderView != null) {
            // Unbinds the player before the old view goes, so it stops drawing into a surface that
            // is about to be destroyed.
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
            removeView(mRenderView);
            mRenderView = null;
            mSurfaceHolder = null;
            if (mSurface != null) {
                // This view's TextureView callback creates the texture-backed Surface, so it is
                // released here along with the old child.
                mSurface.release();
                mSurface = null;
            }
        }
        // The type is recorded even for an unknown value; in that case bindSurface finds nothing
        // to bind.
        mRenderType = render;
        switch (render) {
            case RENDER_TEXTURE_VIEW:
                mRenderView = new RenderTextureView(getContext());
                break;
            case RENDER_SURFACE_VIEW:
                mRenderView = new RenderSurfaceView(getContext());
                break;
            default:
                Log.e(TAG, "setRender: no render " + render);
                return;
        }
        // Index 0 puts the render beneath any other children. WRAP_CONTENT lets onMeasure use
        // measureRender's size, and CENTER centres that box in the frame.
        addView(mRenderView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        if (mRenderView != null) {
            // Re-runs measureRender with the new mode.
            mRenderView.requestLayout();
        }
    }

    public void setPlaytype(int playtype) {
        mPlaytype = playtype;
    }

    public int getPlaytype() {
        return mPlaytype;
    }

    /**
     * Surface 重建时是否继续播放
     */
    public void setSurfaceChangedStart(boolean surfaceChangedStart) {
        mSurfaceChangedStart = surfaceChangedStart;
    }

    public void setVolumn(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (mMediaPlayer != null) {
            // Applied now if a player exists. The stored values are applied again to every player
            // openVideo creates.
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setVideoPath(String path) {
        // An empty or null path becomes a null URI, for which openVideo returns without touching
        // the current player.
        setVideoURI(TextUtils.isEmpty(path) ? null : Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // A new source drops any pending seek from the previous one.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public String getVideoPath() {
        return mUri == null ? null : mUri.toString();
    }

    /**
     * Override to supply a different IMediaPlayer; openVideo calls this on every open.
     */
    protected IMediaPlayer createPlayer() {
        return new SystemMediaPlayer();
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        // Drops any previous player but keeps mTargetState, so a start() made before opening still
        // takes effect when preparation ends.
        release(false);
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        mMediaPlayer = createPlayer();
        // All internal listeners are attached before setDataSource and prepareAsync, so no
        // callback from this player is missed.
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        mCurrentBufferPercentage = 0;
        try {
            mMediaPlayer.setDataSource(mContext, mUri);
            // Binds now if the surface already exists; otherwise the surface callback binds it
            // later through onSurfaceReady.
            bindSurface();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
            // Preparation finishes in mPreparedListener. Until then the state stays PREPARING, and
            // start, pause and seekTo only record intent.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            onPlayerOpened();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Routes the failure through the normal error path so the hook and the caller's
            // listener hear of it. The player object is kept, but the ERROR state keeps
            // isInPlaybackState false.
            mErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void bindSurface() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mRenderType == RENDER_SURFACE_VIEW && mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        } else if (mRenderType == RENDER_TEXTURE_VIEW && mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    private void onSurfaceReady() {
        bindSurface();
        // Starts only when the caller wanted playback, the player is prepared, it is not already
        // playing, and mSurfaceChangedStart allows it.
        if (mSurfaceChangedStart && mTargetState == STATE_PLAYING && isInPlaybackState() && !isPlaying()) {
            start();
        }
    }

    private void onSurfaceGone() {
        if (mMediaPlayer != null) {
            // Detaches so the player stops rendering into the destroyed surface; the player is not
            // paused here.
            mMediaPlayer.setDisplay(null);
        }
    }

    /** 视频打开（开始准备）后调用 */
    protected void onPlayerOpened() {
    }

    /** 准备完成，在 OnPreparedListener 之前调用 */
    protected void onPlayerPrepared(IMediaPlayer mp) {
    }

    /** 播放完成，在 OnCompletionListener 之前调用 */
    protected void onPlayerCompleted(IMediaPlayer mp) {
    }

    /** 播放信息，在 OnInfoListener 之前调用 */
    protected void onPlayerInfo(IMediaPlayer mp, int what, int extra) {
    }

    /** 播放出错，在 OnErrorListener 之前调用 */
    protected void onPlayerError(IMediaPlayer mp, int what, int extra) {
    }

    /** 播放器释放后调用 */
    protected void onPlayerReleased() {
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The state goes to PREPARED first, so a seekTo or start called from the hook or the
            // caller's listener acts on the player at once.
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            onPlayerPrepared(mp);
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            if (mRenderView != null) {
                mRenderView.requestLayout();
            }
            // Read after the listeners ran: any seekTo they made already went to the player and
            // reset this to 0.
            int seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            // A start() made before preparation finished is carried out here.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            // A new video size triggers a re-measure, so the render box follows the new aspect.
            mVideoWidth = width;
            mVideoHeight = height;
            if (mRenderView != null) {
                mRenderView.requestLayout();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            // The target becomes COMPLETED too, so a later surface recreation does not restart
            // playback through onSurfaceReady.
            mTargetState = STATE_PLAYBACK_COMPLETED;
            onPlayerCompleted(mp);
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            onPlayerInfo(mp, what, extra);
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mp, what, extra);
            }
            // Reports the info as handled, whatever the caller's listener returns.
            return true;
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.d(TAG, "Error: " + what + "," + extra);
            // Both states go to ERROR, so no playback call reaches the player and onSurfaceReady
            // will not restart it until a new open.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            onPlayerError(mp, what, extra);
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, what, extra);
            }
            return true;
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Kept for getBufferPercentage, which reports it while a player exists.
            mCurrentBufferPercentage = percent;
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private final IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    /**
     * Calls reset before release. clearTargetState separates stopPlayback, which forgets the
     * caller's intent, from openVideo and suspend, which keep it. Audio focus is abandoned and
     * onPlayerReleased runs only when a player existed.
     */
    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.abandonAudioFocus(null);
            }
            onPlayerReleased();
        }
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // stop can throw IllegalStateException when the player is not in a stoppable state;
            // that is logged and release still runs.
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stopPlayback", e);
            }
        }
        release(true);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /** 释放播放器，保留目标状态，{@link #resume()} 可重新打开 */
    public void suspend() {
        release(false);
    }

    /**
     * Opens mUri again from scratch. Because suspend kept mTargetState, playback restarts after
     * preparation if it was playing before.
     */
    public void resume() {
        openVideo();
    }

    /** 断开显示，不停止播放 */
    public void releaseWithoutStop() {
        // Nothing rebinds the display here; bindSurface does that on the next open or the next
        // surface callback.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    public boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        // Before preparation only mTargetState changes, and mPreparedListener starts the player
        // later.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            // Only pauses a player that is actually playing. The PAUSED target still stops an
            // automatic start on prepare or on surface recreation.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            // Stored for mPreparedListener to apply; a later seekTo before preparation overwrites
            // it.
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * 按视频宽高与显示比例计算显示区域的大小
     */
    private void measureRender(View render, int widthMeasureSpec, int heightMeasureSpec, int[] out) {
        // getDefaultSize gives the video size only under an UNSPECIFIED spec and the spec size
        // otherwise, which covers a still-unknown video size.
        int width = View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // AR_MATCH_PARENT stretches to the whole box and ignores the video's ratio.
        if (mAspectRatio == AR_MATCH_PARENT) {
            width = specWidth;
            height = specHeight;
        } else if (mVideoWidth > 0 && mVideoHeight > 0 && specWidth > 0 && specHeight > 0) {
            float displayAspect;
            switch (mAspectRatio) {
                case AR_16_9_FIT_PARENT:
                    displayAspect = 16.0f / 9.0f;
                    break;
                case AR_4_3_FIT_PARENT:
                    displayAspect = 4.0f / 3.0f;
                    break;
                default:
                    // The remaining modes keep the video's own ratio; 1920×1080 gives about 1.778.
                    displayAspect = (float) mVideoWidth / (float) mVideoHeight;
                    break;
            }
            float specAspect = (float) specWidth / (float) specHeight;
            // True when the content is relatively wider than the box, as with 1.778 inside
            // 1080×1920, whose ratio is 0.5625.
            boolean wider = displayAspect > specAspect;
            switch (mAspectRatio) {
                // Fill covers the box and overflows on the other side: 16:9 content in 1080×1920
                // becomes 3413×1920.
                case AR_ASPECT_FILL_PARENT:
                    if (wider) {
                        height = specHeight;
                        width = (int) (height * displayAspect);
                    } else {
                        width = specWidth;
                        height = (int) (width / displayAspect);
                    }
                    break;
                // Wrap keeps the video's own width when it fits, so 400×200 stays 400×200 in
                // 1080×1920. It shrinks to the box height if the derived height is too tall.
                case AR_ASPECT_WRAP_CONTENT:
                    width = Math.min(mVideoWidth, specWidth);
                    height = (int) (width / displayAspect);
                    if (height > specHeight) {
                        height = specHeight;
                        width = (int) (height * displayAspect);
                    }
                    break;
                // Fit, which also serves the 16:9 and 4:3 modes, keeps all content visible: 16:9
                // in 1080×1920 becomes 1080×607.
                default:
                    if (wider) {
                        width = specWidth;
                        height = (int) (width / displayAspect);
                    } else {
                        height = specHeight;
                        width = (int) (height * displayAspect);
                    }
                    break;
            }
        }
        out[0] = width;
        out[1] = height;
    }

    private class RenderSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
        /**
         * Reused as the out array for measureRender, so measuring allocates nothing.
         */
        private final int[] mSize = new int[2];

        RenderSurfaceView(Context context) {
            super(context);
            // Being an inner class, the callbacks write the outer view's holder field and call its
            // surface methods directly.
            getHolder().addCallback(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureRender(this, widthMeasureSpec, heightMeasureSpec, mSize);
            setMeasuredDimension(mSize[0], mSize[1]);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            onSurfaceReady();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Rebinds only when the holder object differs, so a plain size change neither rebinds
            // nor triggers an automatic start.
            if (mSurfaceHolder != holder) {
                mSurfaceHolder = holder;
                onSurfaceReady();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared before onSurfaceGone, so bindSurface cannot hand the dead holder to a new
            // player.
            mSurfaceHolder = null;
            onSurfaceGone();
        }
    }

    private class RenderTextureView extends TextureView implements TextureView.SurfaceTextureListener {
        private final int[] mSize = new int[2];

        RenderTextureView(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureRender(this, widthMeasureSpec, heightMeasureSpec, mSize);
            setMeasuredDimension(mSize[0], mSize[1]);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The outer view owns the Surface wrapping the texture; it is released in
            // onSurfaceTextureDestroyed or in setRender.
            mSurface = new Surface(surface);
            onSurfaceReady();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            // Returning true tells TextureView it may release the SurfaceTexture now, since
            // nothing renders into it after this.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
