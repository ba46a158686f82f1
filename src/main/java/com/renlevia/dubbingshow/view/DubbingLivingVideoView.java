/*
 * Composite FrameLayout that plays a reference video together with optional background and partner
 * audio tracks, and in live mode also a camera preview and recording, while a
 * DubbingshowAudioRecoder captures the user's voice. Callers set it up through setPara, setLiving
 * and setBgOpen, then drive it with play and pause in one of three modes (preview, dubbing,
 * review), with startDubbing, pauseDubbing, resumeDubbing and stopDubbing, and finally with
 * onDestory. A Handler polls the playback position every 50 ms for the host and delays resuming
 * the recorder until a seek has landed near its target. The fields mode, mIsPlaying, isRecording
 * and dubbing_status are shared state that most entry points update, and progress and events reach
 * the host through OnEventListener.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.audio.DubbingshowAudioRecoder;
import com.renlevia.dubbingshow.camera.CameraContainer;
import com.renlevia.dubbingshow.camera.CameraView2;
import com.renlevia.dubbingshow.ui.DubbingActivity;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import tv.danmaku.ijk.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the recorder's event listener; only onOverEightSeconds is forwarded to the host.
 */
public class DubbingLivingVideoView extends FrameLayout implements DubbingshowAudioRecoder.OnEventListener {
    private static final String TAG = "DubbingLivingVideoView";

    /**
     * livingPosition takes one of these values; setLiving lays out the camera differently for
     * each, and any value other than 1 or 2 gets the single-performer layout.
     */
    public static int POSITION_SINGLE = 0;
    public static int POSITION_COOPERA_INVITER = 1;
    public static int POSITION_COOPERA_ACCEPTER = 2;
    /**
     * Values for mode; play and pause branch on them, and a mode outside these three makes play
     * only hide the controls and start progress polling.
     */
    public static int MODE_DUBBING = 2;
    public static int MODE_PREVIEW = 1;
    public static int MODE_REVIEW = 3;
    /**
     * Values for dubbing_status, which the host reads through getDubbingStatus.
     */
    public static int STATUS_NORMAL = 0;
    public static int STATUS_DUBBING = 1;
    public static int STATUS_PAUSE_DUBBING = 2;
    public static int STATUS_STOP_DUBBING = 2;
    /**
     * Background track and partner track, played alongside the video; they are created from bgPath
     * and cooperaPath by setPara, setBgPath or setBgOpen, and every use checks them for null.
     */
    AudioMedia bgAudioMedia;
    AudioMedia cooperaAudioMedia;

    public interface OnEventListener {
        void onOverEightSeconds();

        void onVideoPlay();

        void onVideoPause();

        void onVideoCompletion();

        void onStarToPlay();

        void onPreviewPlay();

        void onPreviewStop();

        void onSoundPreview();

        void onError();

        void onLivingChanged();

        /**
         * Called about every 50 ms while the video plays; returning false ends the polling loop
         * until the next play call posts SHOW_PROGRESS again.
         */
        boolean onPlayTimeChanged(long time, long total, int mode);

        void onStartTrackingTouch();

        void onStopTrackingTouch();

        void onDoubleClick();

        void reset(boolean stopped);
    }

    @Bind(R.id.cameraContainer)
    public CameraContainer mCameraContainer;

    @Bind(R.id.thumb)
    public ImageView thumb;

    @Bind(R.id.play)
    public LinearLayout play;

    @Bind(R.id.fl_video)
    public FrameLayout flVideo;

    @Bind(R.id.videoView)
    IjkVideoView videoView;

    @Bind(R.id.placeholder)
    ImageView placeholder;

    /**
     * Message codes for handler; only SHOW_PROGRESS and START_RECORDER lead to any work, and
     * HIDE_STOP and START_AUDIOTRACK land in empty branches.
     */
    private int SHOW_PROGRESS = 0x1024;
    private int HIDE_STOP = 0x1025;
    private int START_RECORDER = 0x1026;
    private int START_AUDIOTRACK = 0x1027;
    private Context mContext;
    private String bgPath;
    private String cooperaPath;
    private boolean isLiving = false;
    /**
     * Compared against the POSITION_ constants, and passed as livingPosition == 0 to
     * GetBestVideoSize.
     */
    public int livingPosition = 0;
    /**
     * mCameraRecording is true between startRecord and stopRecord and makes setLiving(false) do
     * nothing; mCameraRecordSuccess is set when a camera recording is stopped and cleared by
     * reset.
     */
    public boolean mCameraRecording = false;
    public boolean mCameraRecordSuccess = false;
    private Activity mActivity;
    /**
     * Current playback mode; play, startDubbing, pauseDubbing, resumeDubbing, stopPreview and the
     * play button overwrite it, and the seek-complete and completion listeners branch on it.
     */
    private int mode = MODE_PREVIEW;
    private int dubbing_status = STATUS_NORMAL;
    public DubbingshowAudioRecoder mDubbingshowAudioRecoder;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Tracks whether this view started playback: set by play and cleared by pause, stopPreview,
     * stopReview, stopDubbing and completion, without querying the player.
     */
    private boolean mIsPlaying = false;
    private boolean disabled = false;


    private View container;
    private OnEventListener onEventListener;
    private int lasttime = 0;

    /**
     * Stores the background path; with openmedia true it releases any existing background player
     * before opening a new one, so only one is held, while with false the path is used later by
     * setBgOpen when no player exists.
     */
    public void setBgPath(String bg, boolean openmedia) {
        this.bgPath = bg;
        if (openmedia) {
            if (bgAudioMedia != null) {
                bgAudioMedia.release();
                bgAudioMedia = null;
            }
            bgAudioMedia = new AudioMedia(bgPath, true);
        }
    }

    public String getCooperaPath() {
        return cooperaPath;
    }

    public void setCooperaPath(String cooperaPath) {
        this.cooperaPath = cooperaPath;
    }

    /**
     * Hides the play button while disabled and shows it again otherwise.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        if (disabled) {
            play.setVisibility(View.GONE);
        } else {
            play.setVisibility(View.VISIBLE);
        }
    }


    public int getDubbingStatus() {
        return dubbing_status;
    }

    public boolean isLiving() {
        return isLiving;
    }

    /**
     * Bound to the looper of the thread that constructs the view, so its messages run on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Progress loop: while the video plays it reports position, duration and mode to the
            // host and reposts itself 50 ms later, and if the host returns false it ends without
            // reposting. When the video is not playing or no listener is set it keeps reposting
            // without reporting, and an exception from the player or listener is printed while the
            // loop continues.
            if (msg.what == SHOW_PROGRESS) {
                try {
                    if (videoView.isPlaying() && DubbingLivingVideoView.this.onEventListener != null) {
                        if (!DubbingLivingVideoView.this.onEventListener.onPlayTimeChanged(videoView.getCurrentPosition(), videoView.getDuration(), mode)) {
                            Log.e("DubbingWaveformNew","stop SHOW_PROGRESS");
                            return ;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 50);
            } else if (msg.what == HIDE_STOP) {
            } else if (msg.what == START_RECORDER) {
                Log.e("DubbingActivity", "start record in handler");
                if (mDubbingshowAudioRecoder != null)
                    mDubbingshowAudioRecoder.resumeRecord();
            } else if (msg.what == START_AUDIOTRACK) {
            }
        }
    };

    /**
     * Screen size must already be in Config, since every size in setLiving comes from
     * mScreenWidth; setListener must follow initView because it uses the bound views.
     */
    private void init() {
        Log.e(TAG, "init called ");
        mScreenWidth = Config.screen_width;
        mScreenHeight = Config.screen_height;
        initView();
        setListener();
    }

    /**
     * Whether the background and partner tracks are heard and played during dubbing; play, pause
     * and stopDubbing only start or pause them in dubbing mode when this is true, and review mode
     * ignores it.
     */
    private boolean openBg = false;

    /**
     * Opens any missing player from the stored paths (the partner track only outside live mode),
     * then sets both to 0.6 volume, or to 0 when closing outside review mode; in review mode they
     * stay at 0.6 even when open is false.
     */
    public void setBgOpen(boolean open) {


        Log.e(TAG, "setBgOpen: openBg:" + open);
        openBg = open;
        if (bgAudioMedia == null && !TextUtil.isEmpty(bgPath)) {
            bgAudioMedia = new AudioMedia(bgPath, true);
        }
        if (cooperaAudioMedia == null && !TextUtil.isEmpty(cooperaPath) && !isLiving()) {
            cooperaAudioMedia = new AudioMedia(cooperaPath, true);
        }

        if (!open && mode != MODE_REVIEW) {
            if (bgAudioMedia != null) {
                bgAudioMedia.setVolume(0.0f, 0.0f);
            }
            if (cooperaAudioMedia != null) {
                cooperaAudioMedia.setVolume(0.0f, 0.0f);
            }
        } else {
            if (bgAudioMedia != null) {
                bgAudioMedia.setVolume(0.6f, 0.6f);
            }
            if (cooperaAudioMedia != null) {
                cooperaAudioMedia.setVolume(0.6f, 0.6f);
            }
        }

    }

    public void processInterrupt() {
    }

    /**
     * Moves the video, both tracks and the recorder to the same time so they stay aligned; the
     * time is narrowed to int for the players, so values beyond int range wrap.
     */
    public void dubbingSeekTo(long dubbingFlagTime) {
        if (videoView != null) {
            videoView.seekTo((int) dubbingFlagTime);
        }
        if (bgAudioMedia != null) {
            bgAudioMedia.seekTo((int) dubbingFlagTime);
        }
        if (cooperaAudioMedia != null) {
            cooperaAudioMedia.seekTo((int) dubbingFlagTime);
        }
        if (mDubbingshowAudioRecoder != null) {
            mDubbingshowAudioRecoder.moveToPrevious(dubbingFlagTime);
        }
        Log.e("DubbingActivity", "dubbingSeekTo: videoView.seekTo:" + dubbingFlagTime + " videoView.getCurrentPosition():" + videoView.getCurrentPosition() + "videoView is null:" + (videoView == null ? "true" : "false"));


    }

    /**
     * Pauses and rewinds the video and rewinds both tracks without pausing them; mIsPlaying and
     * the progress loop are left untouched.
     */
    public void resetAV() {
        videoView.pause();
        videoView.seekTo(0);
        if (bgAudioMedia != null) {
            bgAudioMedia.seekTo(0);
        }
        if (cooperaAudioMedia != null) {
            cooperaAudioMedia.seekTo(0);
        }
    }

    /**
     * Rewinds only the audio tracks; the video position stays where it is.
     */
    public void resetBg() {
        if (bgAudioMedia != null) {
            bgAudioMedia.seekTo(0);
        }
        if (cooperaAudioMedia != null) {
            cooperaAudioMedia.seekTo(0);
        }
    }

    /**
     * Stops the video player but only pauses the audio tracks, so they can be started again; flags
     * and the progress loop are unchanged.
     */
    public void stopPlayback() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (bgAudioMedia != null) {
            bgAudioMedia.pause();
        }
        if (cooperaAudioMedia != null) {
            cooperaAudioMedia.pause();
        }

    }

    public interface OnDoubleClickListener {
        void OnSingleClick(View v);

        void OnDoubleClick(View v);
    }

    public int getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return videoView != null ? videoView.getDuration() : 0;
    }

    /**
     * 开始配音
     */
    public void startDubbing() {

        this.mode = MODE_DUBBING;
        // In live mode camera recording starts first, with the video size chosen for the single
        // layout when livingPosition is 0.
        if (isLiving) {
            mCameraContainer.startRecord(CameraContainer.GetBestVideoSize(livingPosition == 0));
            mCameraRecording = true;
        }
        dubbing_status = STATUS_DUBBING;
        isRecording = true;
        // In live mode playback and voice recording begin 400 ms after camera recording started;
        // otherwise both begin at once. The recorder is used without a null check, so the
        // nine-argument setPara must have run before.
        if (isLiving) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DubbingLivingVideoView.this.play(mode);
                    mDubbingshowAudioRecoder.startRecording();
                }
            }, 400);
        } else {
            DubbingLivingVideoView.this.play(mode);
            mDubbingshowAudioRecoder.startRecording();
        }


    }


    /**
     * Shows the play button and rewinds the video and tracks without pausing them; true keeps
     * dubbing_status (for example STATUS_STOP_DUBBING set on completion), false returns it to
     * STATUS_NORMAL, and mCameraRecordSuccess is cleared either way.
     */
    public void reset(boolean stopedby) {
        if (videoView != null) {
            play.setVisibility(View.VISIBLE);
            videoView.seekTo(0);
        }
        if (bgAudioMedia != null) {
            bgAudioMedia.seekTo(0);
        }
        if (cooperaAudioMedia != null) {
            cooperaAudioMedia.seekTo(0);
        }
        mCameraRecordSuccess = false;
        if (!stopedby) {
            dubbing_status = STATUS_NORMAL;
        }
    }

    /**
     * Forwards the flag to the recorder's setCalledonOverEightSeconds, and does nothing before the
     * recorder exists.
     */
    public void resetRecordFlag(boolean bol) {
        if (mDubbingshowAudioRecoder != null) {
            mDubbingshowAudioRecoder.setCalledonOverEightSeconds(bol);

        }
    }

    public void pauseDubbing() {


        mode = MODE_DUBBING;
        pause(MODE_DUBBING);

        // Dropping a pending START_RECORDER stops a delayed resume from a recent seek from
        // restarting the recorder after this pause.
        handler.removeMessages(START_RECORDER);
        if (mDubbingshowAudioRecoder != null) {
            mDubbingshowAudioRecoder.pauseRecord();
        }
        isRecording = false;
        dubbing_status = STATUS_PAUSE_DUBBING;
    }

    /**
     * Ends a dubbing take: cancels polling and any pending recorder resume, pauses and rewinds the
     * video, ends camera recording and pauses the recorder at position 0; unlike the completion
     * listener it calls pauseRecord rather than stopRecord and leaves dubbing_status unchanged.
     */
    public void stopDubbing() {
        handler.removeMessages(SHOW_PROGRESS);
        handler.removeMessages(START_RECORDER);
        videoView.pause();
        // Tracks are paused only when openBg is set, matching play, which in dubbing mode starts
        // them only when openBg is set.
        if (openBg) {
            if (bgAudioMedia != null) {
                bgAudioMedia.pause();
            }
            if (cooperaAudioMedia != null) {
                cooperaAudioMedia.pause();
            }
        }

        videoView.seekTo(0);
        isRecording = false;
        mIsPlaying = false;
        stopCameraRecord();
        mDubbingshowAudioRecoder.pauseRecord();
        mDubbingshowAudioRecoder.moveToPrevious(0);

    }

    /**
     * Acts only while live and recording, so a second call or a call outside live mode does
     * nothing; it marks the take as having a camera recording.
     */
    public void stopCameraRecord() {
        if (isCameraRecording()) {
            mCameraContainer.stopRecord();
            mCameraRecording = false;
            mCameraRecordSuccess = true;
        }
    }

    /**
     * Forwards to the player's resume only; flags, audio tracks and the progress loop are
     * unchanged.
     */
    public void resume() {
        videoView.resume();
    }

    /**
     * Restarts playback in dubbing mode and sets the recording flags but does not touch the
     * recorder; the recorder is resumed elsewhere, for example by the seek-complete listener after
     * setResumePara.
     */
    public void resumeDubbing() {
        this.mode = MODE_DUBBING;
        play(MODE_DUBBING);
        isRecording = true;
        dubbing_status = STATUS_DUBBING;
    }

    /**
     * Forwards to the recorder's onResume when a recorder exists.
     */
    public void resumeRecoder() {
        if (mDubbingshowAudioRecoder != null) {
            mDubbingshowAudioRecoder.onResume();
        }
    }

    /**
     * Full setup: stores the listener and activity, creates the voice recorder with the video's
     * duration, then calls the three-argument setPara and setLiving, whose thumbnail replaces the
     * one set here. mActivity must be a DubbingActivity before play runs in preview mode, since
     * play casts it.
     */
    public void setPara(String videopath, String bg, String coopera, boolean living, int living_position, String sourceid, OnEventListener l, Activity activity, String livePath) {
        onEventListener = l;
        mActivity = activity;
        long videoTime = MediaUtil.getFileDuration(videopath);
        mDubbingshowAudioRecoder = new DubbingshowAudioRecoder(mContext, this, sourceid, videoTime);
        thumb.setImageBitmap(MediaUtil.getThumbnail(mContext, 0, videopath));
        setPara(videopath, bg, coopera);
        setLiving(living, living_position);
    }

    public String getVideoPath() {
        return videoView.getVideoPath();
    }

    /**
     * Loads the video and opens the background player only when bg is non-empty; the partner track
     * opens only alongside a background and only when its path differs from the video path. The
     * video is left paused.
     */
    public void setPara(String videopath, String bg, String coopera) {
        videoView.setVideoPath(videopath);
        thumb.setImageBitmap(MediaUtil.getThumbnail(mContext, 1000, videopath));
        bgPath = bg;
        if (!TextUtil.isEmpty(bg)) {
            bgAudioMedia = new AudioMedia(bg, true);
            if (!TextUtil.isEmpty(coopera) && !videopath.equals(coopera)) {
                cooperaAudioMedia = new AudioMedia(coopera, true);
            }
        }
        videoView.pause();
    }


    /**
     * Enabling live mode sizes the camera container, video and thumbnail for the given position;
     * disabling is ignored while the camera records, and otherwise stops the preview and gives the
     * full width back to the video.
     */
    public void setLiving(boolean enable, int position) {
        livingPosition = position;
        if (enable) {
            isLiving = true;
        }
        if (enable) {
            // Width and height of the best size are swapped, so videoHeight / videoWidth is the
            // camera's width over height; for example 640x480 gives videoWidth 480 and videoHeight
            // 640.
            Camera.Size bS = CameraContainer.GetBestVideoSize(livingPosition == 0);
            int videoWidth = bS.width;
            int videoHeight = bS.height;
            videoWidth = bS.height;
            videoHeight = bS.width;
            // Inviter: camera at the top right, 9/32 of the screen wide, taller than wide and
            // shifted up by the excess. With mScreenWidth 1080 and the 640x480 example: width 303,
            // height 303*640/480 = 404, topMargin -101, leaving 303 below the top edge. The
            // placeholder (303 wide, 405 tall, bottomMargin -101) sits at the bottom right, and
            // the video and thumbnail take the remaining 777 by 607.
            if (livingPosition == POSITION_COOPERA_INVITER) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCameraContainer.getLayoutParams();
                lp.width = mScreenWidth * 9 / 32;
                lp.height = lp.width * videoHeight / videoWidth;
                lp.bottomMargin = 0;
                lp.topMargin = -(lp.height - lp.width);
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                mCameraContainer.setLayoutParams(lp);
                mCameraContainer.setVisibility(View.VISIBLE);
                mCameraContainer.setZOrderMediaOverlay(false);
                FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) placeholder.getLayoutParams();
                lp1.height = mScreenWidth * 3 / 8;
                lp1.width = mScreenWidth * 9 / 32;
                lp1.topMargin = 0;
                lp1.bottomMargin = -mScreenWidth * 3 / 32;
                lp1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                placeholder.setLayoutParams(lp1);
                placeholder.setVisibility(View.VISIBLE);
                videoView.getLayoutParams().height = mScreenWidth * 9 / 16;
                videoView.getLayoutParams().width = mScreenWidth - mCameraContainer.getLayoutParams().width;
                videoView.setAspectRatio(1);
                thumb.getLayoutParams().height = mScreenWidth * 9 / 16;
                thumb.getLayoutParams().width = mScreenWidth - mCameraContainer.getLayoutParams().width;
                thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                videoView.requestLayout();
                videoView.invalidate();
            } else if (livingPosition == POSITION_COOPERA_ACCEPTER) {
                placeholder.setVisibility(View.GONE);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCameraContainer.getLayoutParams();
                lp.width = mScreenWidth * 9 / 32;
                lp.height = lp.width * videoHeight / videoWidth;
                lp.topMargin = 0;
                lp.bottomMargin = -(lp.height - lp.width);
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                mCameraContainer.setLayoutParams(lp);
                mCameraContainer.setZOrderMediaOverlay(true);
                mCameraContainer.setVisibility(View.VISIBLE);
                videoView.getLayoutParams().height = mScreenWidth * 9 / 16;
                videoView.getLayoutParams().width = mScreenWidth;
                videoView.setAspectRatio(1);
                thumb.getLayoutParams().height = mScreenWidth * 9 / 16;
                thumb.getLayoutParams().width = mScreenWidth;
                thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                videoView.requestLayout();
                videoView.invalidate();
            } else {
                placeholder.setVisibility(View.GONE);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCameraContainer.getLayoutParams();
                lp.height = mScreenWidth * 9 / 16;
                lp.width = mScreenWidth * 9 / 16 * videoWidth / videoHeight;
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.bottomMargin = 0;
                lp.topMargin = 0;
                mCameraContainer.setLayoutParams(lp);
                mCameraContainer.setVisibility(View.VISIBLE);
                mCameraContainer.setZOrderMediaOverlay(false);
                videoView.getLayoutParams().height = mScreenWidth * 9 / 16;
                videoView.getLayoutParams().width = mScreenWidth * 23 / 32;
                videoView.setAspectRatio(1);
                thumb.getLayoutParams().height = mScreenWidth * 9 / 16;
                thumb.getLayoutParams().width = mScreenWidth * 23 / 32;
                thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                videoView.requestLayout();
                videoView.invalidate();
            }
        } else if (!enable && !mCameraRecording) {
            isLiving = false;
            placeholder.setVisibility(View.GONE);

            mCameraContainer.stopPreview();
            mCameraContainer.setVisibility(View.GONE);
            thumb.setScaleType(ImageView.ScaleType.FIT_XY);
            thumb.getLayoutParams().height = mScreenWidth * 9 / 16;
            thumb.getLayoutParams().width = mScreenWidth;
            videoView.getLayoutParams().height = mScreenWidth * 9 / 16;
            videoView.getLayoutParams().width = mScreenWidth;
            videoView.setAspectRatio(3);
            thumb.setVisibility(View.VISIBLE);
            thumb.requestLayout();
        }
    }


    /**
     * Seeks only the video; dubbingSeekTo also moves the tracks and the recorder.
     */
    public void seekTo(int progress) {
        if (videoView != null) {
            videoView.seekTo(progress);
        }
    }


    /**
     * Fields are bound through ButterKnife before anything uses them, and the inflated layout
     * becomes this view's child.
     */
    private void initView() {
        container = LayoutInflater.from(mContext).inflate(R.layout.dubbingliving_videoview, null);
        ButterKnife.bind(this, container);
        ButterKnife.setDebug(true);
        addView(container);
        mCameraContainer.setContext(mContext);
        // Camera preview start and stop are both reported to the host as onLivingChanged.
        mCameraContainer.setCameraStatusListener(new CameraView2.ICameraStatusListener() {
            @Override
            public void onCameraStartPreiew() {
                if (onEventListener != null) {
                    onEventListener.onLivingChanged();
                }
            }

            @Override
            public void onCameraStopPreview() {
                if (onEventListener != null) {
                    onEventListener.onLivingChanged();
                }
            }
        });
        Log.e("DubbingActivity", "initView: check videoView is null:" + (videoView == null ? "true" : "false"));
        // A fixed list of device models gets play type 2 on the player; all other models keep the
        // default.
        if("Coolpad 5360".equals(android.os.Build.MODEL) || "MIX".equals(android.os.Build.MODEL) || "ZTE U5S".equals(android.os.Build.MODEL)||"OPPO R9sk".equals(android.os.Build.MODEL)){
            Log.e(TAG, "videoView.setPlaytype(2);");
            videoView.setPlaytype(2);
        }
        Log.e(TAG,"Build.MODEL;"+Build.MODEL);
        videoView.setSurfaceChangedStart(false);
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Info code 10100 is only logged, under the name the log line gives it; every info
                // event returns false.
                if(10100 == what){
                    Log.e("DubbingActivity", "onInfo: MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE"+videoView.getCurrentPosition());
                }
                return false;
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                return false;
            }
        });

        // Acts only when setResumePara has armed seekDuration. In dubbing mode, a seek that lands
        // more than 100 ms short of the target delays the recorder resume by the gap, otherwise it
        // resumes at once: target 5000 landing at 4800 waits 200 ms, landing at 4950 resumes now.
        // In review mode the recorder jumps to where the video landed and review starts; in any
        // mode seekDuration then goes back to 0, so later seeks do nothing.
        videoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                Log.e("DubbingActivity", "onSeekComplete: videoView.getCurrentPosition(): "+videoView.getCurrentPosition()+" seekDuration:"+seekDuration+"mode:"+mode);
                if(seekDuration != 0) {
                    if(mode == MODE_DUBBING) {
                        if (seekDuration -videoView.getCurrentPosition() > 100) {
                            Log.e("DubbingActivity", "onSeekComplete: sendEmptyMessageDelayed :" + (seekDuration - videoView.getCurrentPosition()) + " to start record");
                            handler.sendEmptyMessageDelayed(START_RECORDER, seekDuration - videoView.getCurrentPosition());

                        } else {
                            Log.e("DubbingActivity", "onSeekComplete: start recorder immediately");
                            if(mDubbingshowAudioRecoder != null){
                                mDubbingshowAudioRecoder.resumeRecord();
                            }
                        }
                    }else if(mode == MODE_REVIEW){
                        Log.e("DubbingActivity", "onSeekComplete: startReview immediately  videoView.getCurrentPosition():"+videoView.getCurrentPosition()+"seekDuration:"+seekDuration);
                        if(mDubbingshowAudioRecoder != null){
                            mDubbingshowAudioRecoder.moveToPrevious(videoView.getCurrentPosition());
                            mDubbingshowAudioRecoder.startReview(true);
                        }
                    }
                    seekDuration = 0;

                }

            }
        });

    }

    private boolean isWaitingRecorder = false;
    private int seekDuration = 0;
    /**
     * Arms the seek-complete listener for the next seek; 0 is stored as 1 because 0 means not
     * armed, and a target of 1 gives a gap of at most 1, so the recorder resumes at once.
     */
    public void setResumePara(int dubbingFlagTime) {
        seekDuration = dubbingFlagTime == 0 ? 1:dubbingFlagTime;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void play(int mode) {
        this.mode = mode;
        play.setVisibility(View.GONE);
        thumb.setVisibility(View.GONE);

        mIsPlaying = true;
        if (mode == MODE_PREVIEW) { //预览

            // When the activity's review flag time equals the duration, playback restarts from the
            // dubbing flag time, or from 0 if that also equals the duration; otherwise it
            // continues from the current position. mActivity is cast here without a check.
            if (((DubbingActivity) mActivity).getReviewFlagTime() == getDuration()) {
                Log.e("DubbingActivity", "play: ((DubbingActivity) mActivity).getDubbingFlagTime():" + ((DubbingActivity) mActivity).getDubbingFlagTime()
                        + "    (getDuration()-100): " + (getDuration() - 100));
                if (((DubbingActivity) mActivity).getDubbingFlagTime() != getDuration()) {
                    videoView.seekTo(((DubbingActivity) mActivity).getDubbingFlagTime());
                } else {
                    videoView.seekTo(0);
                }
            }
            videoView.start();
            if (onEventListener != null) {
                onEventListener.onPreviewPlay();
            }
        } else if (mode == MODE_DUBBING||mode ==MODE_REVIEW) {
            if (bgAudioMedia != null) {
                if (openBg || this.mode == MODE_REVIEW) {
                    if (isLiving() && livingPosition == POSITION_COOPERA_ACCEPTER) {
                        videoView.setVolumn(0.6f, 0.6f);
                    } else {
                        videoView.setVolumn(0f, 0f);
                    }
                    bgAudioMedia.setVolume(0.6f, 0.6f);
                    if (cooperaAudioMedia != null) {
                        cooperaAudioMedia.setVolume(0.6f, 0.6f);
                        cooperaAudioMedia.start();
                    }
                    bgAudioMedia.start();

                }
                // In dubbing mode this overrides the choice above: the video is heard only when
                // openBg is set and live as accepter, so with openBg off the accepter's video is
                // muted too.
                if (mode == MODE_DUBBING) {
                    if (openBg && isLiving() && livingPosition == POSITION_COOPERA_ACCEPTER) {
                        videoView.setVolumn(0.6f, 0.6f);
                    } else {
                        videoView.setVolumn(0f, 0f);
                    }
                }


            } else if (TextUtil.isEmpty(bgPath) && openBg) {
                //视频本身自带声音
                videoView.setVolumn(0.6f, 0.6f);
            } else {
                // Reached when there is no background player but the path is non-empty, or openBg
                // is off; the video plays muted.
                videoView.setVolumn(0.f, 0.f);
            }
            videoView.start();
        }

        Log.e("DubbingActivity", "play: called handler.sendEmptyMessage(SHOW_PROGRESS);");
        // Each call posts SHOW_PROGRESS at once, starting the 50 ms progress loop; pause and the
        // stop methods remove it.
        handler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * Pauses the video and, depending on mode, the tracks: preview leaves them and notifies
     * onPreviewStop, dubbing pauses them only when openBg is set, review always does. Every call,
     * in any mode, clears mIsPlaying and ends the progress loop.
     */
    public void pause(int mode) {
        if (mode == MODE_PREVIEW) {
            videoView.pause();
            if (onEventListener != null) {
                onEventListener.onPreviewStop();
            }
        } else if (mode == MODE_DUBBING) {
            videoView.pause();
            if (openBg) {
                if (bgAudioMedia != null) {
                    bgAudioMedia.pause();
                }
                if (cooperaAudioMedia != null) {
                    cooperaAudioMedia.pause();
                }
            }
        } else if(mode == MODE_REVIEW){
            videoView.pause();
            if (bgAudioMedia != null) {
                bgAudioMedia.pause();
            }
            if (cooperaAudioMedia != null) {
                cooperaAudioMedia.pause();
            }
        }
        mIsPlaying = false;
        handler.removeMessages(SHOW_PROGRESS);
    }

    /**
     * The tracks are paused 20 ms after the video through a new Handler on the calling thread's
     * looper, while mIsPlaying, the progress loop and the play button change at once; the recorder
     * is not touched.
     */
    public void stopReview() {
        Log.e(TAG,"stopReview: 1");
        videoView.pause();
        Log.e(TAG,"stopReview:2");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (bgAudioMedia != null) {
                    bgAudioMedia.pause();
                    Log.e(TAG, "stopReview:3");
                }
                if (cooperaAudioMedia != null) {
                    cooperaAudioMedia.pause();
                    Log.e(TAG, "stopReview:3");
                }
            }
        },20);

        mIsPlaying = false;
        handler.removeMessages(SHOW_PROGRESS);
        play.setVisibility(View.VISIBLE);
        Log.e(TAG,"stopReview:4");
    }

    /**
     * Returns early unless a preview is playing. Pause and the seek to dubbingFlagTime run in an
     * order chosen by device: one model and API levels below 23 pause then seek, API 23 and above
     * seek then pause. A fast stop also asks the host to reset with false before onPreviewStop,
     * and the view then switches to MODE_DUBBING.
     */
    public void stopPreview(boolean isFastStop, int dubbingFlagTime) {
        if (mode != MODE_PREVIEW || !mIsPlaying) {
            return;
        }
        mIsPlaying = false;
        if("MI 5".equals(android.os.Build.MODEL)){
            videoView.pause();
            videoView.seekTo(dubbingFlagTime);
        }else{
            if (Build.VERSION.SDK_INT >= 23) {
                videoView.seekTo(dubbingFlagTime);
                videoView.pause();
            } else {
                videoView.pause();
                videoView.seekTo(dubbingFlagTime);
            }
        }

        play.setVisibility(View.VISIBLE);
        if (isFastStop && onEventListener != null) {
            onEventListener.reset(false);
        }
        if (onEventListener != null) {
            onEventListener.onPreviewStop();
        }
        mode = MODE_DUBBING;
        handler.removeMessages(SHOW_PROGRESS);
    }

    private void setListener() {
        flVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video stops a preview at the activity's dubbing flag time unless it
                // is reviewing, and counts as a fast stop when dubbing has not started;
                // stopPreview ignores the tap when no preview plays.
                if(mActivity instanceof DubbingActivity){
                    if(!((DubbingActivity)mActivity).isReviewing()) {
                        int dubbingFlagTime = ((DubbingActivity) mActivity).getDubbingFlagTime();
                        stopPreview(!((DubbingActivity) mActivity).isStartDubbing(), dubbingFlagTime);
                    }
                }

            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
            }
        });
        // At the end of the video: stops polling, clears the playing and recording flags, and
        // rewinds and pauses the tracks still playing. In dubbing mode it also marks the status
        // stopped, ends any camera recording as stopCameraRecord does and stops the recorder
        // rather than pausing it; onVideoCompletion is sent in every mode.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                Logger.d("dubbingshow.dubbing", "setOnCompletionListener");
                handler.removeMessages(SHOW_PROGRESS);
                isRecording = false;
                mIsPlaying = false;
                if (bgAudioMedia != null && bgAudioMedia.isPlaying()) {
                    bgAudioMedia.seekTo(0);
                    bgAudioMedia.pause();
                }
                if (cooperaAudioMedia != null && cooperaAudioMedia.isPlaying()) {
                    cooperaAudioMedia.seekTo(0);
                    cooperaAudioMedia.pause();
                }
                if (mode == MODE_PREVIEW) { //预览
                    play.setVisibility(View.VISIBLE);
                } else if (mode == MODE_DUBBING) {//配音
                    play.setVisibility(View.VISIBLE);
                    dubbing_status = STATUS_STOP_DUBBING;
                    if (isCameraRecording()) {
                        mCameraContainer.stopRecord();
                        mCameraRecording = false;
                        mCameraRecordSuccess = true;
                    }
                    Log.e("DubbingshowAudioRecoder", "onCompletion: mDubbingshowAudioRecoder.stopRecord()");
                    mDubbingshowAudioRecoder.stopRecord();
                }

                if (onEventListener != null) {
                    onEventListener.onVideoCompletion();
                }
            }
        });

        // Player errors go to the host's onError; the callback returns false.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (onEventListener != null) {
                    onEventListener.onError();
                }
                return false;
            }
        });

        // Starts a preview only when nothing plays: notifies onSoundPreview, logs an analytics
        // event, makes the video audible at 0.6 and plays in MODE_PREVIEW.
        play.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsPlaying) {
                    if (onEventListener != null) {
                        onEventListener.onSoundPreview();
                    }
                    MobclickAgent.onEvent(mContext, "dubbing_progress1", "播放原声");
                    videoView.setVolumn(0.6f, 0.6f);
                    mode = MODE_PREVIEW;
                    play(MODE_PREVIEW);
                }
            }
        });
    }

    /**
     * Needs live mode too, so mCameraRecording alone outside live mode counts as not recording.
     */
    public boolean isCameraRecording() {
        return isLiving && mCameraRecording;
    }

    /**
     * Set by startDubbing and resumeDubbing and cleared by pauseDubbing, stopDubbing and
     * completion, apart from the recorder's own state.
     */
    private boolean isRecording = false;

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * mContext must be set before init, because initView inflates the layout with it.
     */
    public DubbingLivingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DubbingLivingVideoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setOnEventListener(OnEventListener l) {
        onEventListener = l;
    }

    /**
     * Recorder callbacks other than onOverEightSeconds are accepted and ignored.
     */
    @Override
    public void onError(String error) {

    }


    @Override
    public void onVolumnChanged(double value) {

    }

    @Override
    public void onRecordComplete() {
    }

    @Override
    public void onOverEightSeconds() {
        if (onEventListener != null) {
            onEventListener.onOverEightSeconds();
        }
    }

    @Override
    public void onRecordTimeChanged(long time) {

    }

    @Override
    public void onReviewTimeChanged(long time,boolean isEnd) {

    }

    public int getMode() {
        return mode;
    }
    /**
     * Changes the mode seen by the listeners and by the next pause or seek-complete decision
     * without starting or stopping anything.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Tears down in order: drops every pending message so no progress report or recorder resume
     * fires later, destroys the recorder, stops camera recording and the video, and releases both
     * audio players. videoView is nulled last, so methods that use it without a null check must
     * not run after this.
     */
    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
        if (mDubbingshowAudioRecoder != null) {
            mDubbingshowAudioRecoder.destory();
        }
        if (mCameraContainer != null) {
            mCameraContainer.stopRecord();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (bgAudioMedia != null) {
            bgAudioMedia.release();
        }
        if (cooperaAudioMedia != null) {
            cooperaAudioMedia.release();
        }
        videoView = null;
    }
}
