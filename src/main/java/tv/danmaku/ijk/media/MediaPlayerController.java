/*
 * Builds a video control overlay in code and drives a MediaController.MediaPlayerControl from it:
 * a centred play/pause icon and buffering spinner, a bottom bar with elapsed time, seek bar, total
 * time and an optional full-screen icon, and a thin bar shown while the panel is hidden. A Handler
 * runs two messages: SHOW_PROGRESS re-reads the position about once a second to move both bars,
 * update the times and fire the percent callbacks, and FADE_OUT hides the panel after a timeout.
 * Clicks and seek-bar drags act on the player, then notify up to two OnPlayerControllerListener
 * slots. setMediaPlayer must be called before the controls can act on anything, and
 * resetControllerPanle returns the panel to its first-play state.
 */
package tv.danmaku.ijk.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.evsavio.appsdk.utils.Network;

import java.util.Locale;

/**
 * 视频播放控制面板：播放/暂停按钮、进度条、时间、全屏按钮，以及播放进度的各种监听
 */
public class MediaPlayerController extends FrameLayout implements IMediaController {
    private static final String TAG = MediaPlayerController.class.getSimpleName();

    /**
     * Handler message codes; FADE_OUT hides the panel once, while SHOW_PROGRESS reschedules itself
     * as long as no drag is in progress.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * show() timeouts in milliseconds; any timeout above sDefaultTimeout, such as the sMaxTimeout
     * used on pause and during a drag, also stops the progress refresh in show(int).
     */
    public static final int sDefaultTimeout = 3000;
    public static final int sMaxTimeout = 360000000;
    /** bashiPercentListener 在播放到 80% 时回调 */
    private static final double BASHI_PERCENT = 0.8d;
    /**
     * Both bars run from 0 to PROGRESS_MAX, so progress is the position in thousandths of the
     * duration, and the buffer percentage times 10 fits the same range.
     */
    private static final int PROGRESS_MAX = 1000;

    private Context mContext;
    private MediaController.MediaPlayerControl mPlayer;

    private ImageView mVideoPlayBtn;
    private ProgressBar mBufferProgressBar;
    private ProgressBar mVideoMiniProgressbar;
    private LinearLayout mBottomLayout;
    private TextView mCurrentTimeView;
    private SeekBar mSeekBar;
    private TextView mTotalTimeView;
    private ImageView mFullScreenBtn;

    /**
     * mShowing tracks whether the bottom bar is up; mDragging is set during a seek-bar drag, makes
     * setProgress skip its updates and ends the refresh loop.
     */
    private boolean mShowing = false;
    private boolean mDragging = false;
    /**
     * When true and a force-play listener is set, the play icon hands control to that listener
     * instead of starting playback.
     */
    private boolean isNotAutoPlay = false;
    /**
     * Set by showPlayBtnByError; while true, starting playback first checks connectivity and
     * reloads the video.
     */
    private boolean isErrorNetwork = false;
    /**
     * Chooses autoStartPlay over onResume on the next play click; autoStartPlay clears it and
     * resetControllerPanle sets it again.
     */
    private boolean isFirstPlay = true;
    /**
     * One-shot guards for the two percent callbacks; resetControllerPanle clears both, and
     * setEightyPercentExecuted sets the first to any value.
     */
    private boolean isEightyPercentExecuted = false;
    private boolean isBashiPercentExecuted = false;
    /**
     * Last known duration in ms; setProgress compares it with the player's duration so the
     * total-time text is rewritten only when the duration changes.
     */
    private long mTotalTime = 0;

    /**
     * Two independent listener slots, notified at the same points with listener first; each slot
     * holds one instance.
     */
    private OnPlayerControllerListener listener;
    private OnPlayerControllerListener addListener;
    private OnPlayEightyPercentListener eightyPercentListener;
    /**
     * Fraction of the duration after which onPlayEightyPercent fires, 0.5 by default.
     */
    private double percent = 0.5d;
    private OnPlayPercentListener playPercentListener;
    private OnClickForcePlayListener clickForcePlayListener;

    /**
     * 控制面板的行为监听，按需覆写
     */
    public static abstract class OnPlayerControllerListener {
        public void onPlay() {
        }

        /**
         * @param currentTimeProgress 进度条上的位置
         * @param currentTime         拖到的时间（毫秒）
         */
        public void onSeekPlay(int currentTimeProgress, long currentTime) {
        }

        public void onPause() {
        }

        public void onResume() {
        }

        public void onZoomBig() {
        }

        public void onZoomSmall() {
        }

        public void onLoadImage(ImageView imageView, String imagePath) {
        }
    }

    /**
     * Both callbacks come from the refresh loop in setProgress and fire at most once each until
     * their guards are reset.
     */
    public interface OnPlayEightyPercentListener {
        /** 播放到设定的比例时回调一次 */
        void onPlayEightyPercent(int currentPosition, int totalDuration);

        /** 播放到 80% 时回调一次 */
        void bashiPercentListener();
    }

    public interface OnPlayPercentListener {
        /** 播放中每次刷新进度时回调（毫秒） */
        void onPlayPercentListener(int position, int duration);
    }

    public interface OnClickForcePlayListener {
        void onForcePlay();
    }

    public MediaPlayerController(Context context) {
        super(context);
        mContext = context;
        initControllerView();
    }

    public MediaPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initControllerView();
    }

    public MediaPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initControllerView();
    }

    /**
     * Converts density-independent pixels to pixels for this screen, truncating any fraction.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Builds the whole view tree in code. The 2dp mini bar is added last and sits on the bottom
     * edge where the 40dp bar also lives; show and hide make exactly one of the two visible, and
     * the mini bar starts visible.
     */
    private void initControllerView() {
        mBufferProgressBar = new ProgressBar(mContext);
        mBufferProgressBar.setVisibility(GONE);
        addView(mBufferProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mVideoPlayBtn = new ImageView(mContext);
        mVideoPlayBtn.setImageResource(R.drawable.detail_btn_play);
        mVideoPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPlayVideo();
            }
        });
        addView(mVideoPlayBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mBottomLayout = new LinearLayout(mContext);
        mBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        mBottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        mBottomLayout.setBackgroundColor(0x66000000);
        mBottomLayout.setPadding(dp(8), 0, dp(8), 0);
        mBottomLayout.setVisibility(GONE);

        mCurrentTimeView = new TextView(mContext);
        mCurrentTimeView.setTextColor(Color.WHITE);
        mCurrentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mCurrentTimeView.setText(generateTime(0));
        mBottomLayout.addView(mCurrentTimeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mSeekBar = new SeekBar(mContext);
        mSeekBar.setMax(PROGRESS_MAX);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        // Zero width with weight 1 lets the seek bar fill whatever space the two time labels and
        // the full-screen icon leave.
        mBottomLayout.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mTotalTimeView = new TextView(mContext);
        mTotalTimeView.setTextColor(Color.WHITE);
        mTotalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTotalTimeView.setText(generateTime(0));
        mBottomLayout.addView(mTotalTimeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mFullScreenBtn = new ImageView(mContext);
        mFullScreenBtn.setImageResource(R.drawable.detail_btn_fullscreen_normal);
        mFullScreenBtn.setPadding(dp(8), dp(8), 0, dp(8));
        // Hidden until setFullScreenButtonShow(true) is called.
        mFullScreenBtn.setVisibility(GONE);
        mFullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFullScreen();
            }
        });
        mBottomLayout.addView(mFullScreenBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(mBottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        mVideoMiniProgressbar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        mVideoMiniProgressbar.setMax(PROGRESS_MAX);
        addView(mVideoMiniProgressbar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));
    }

    public void setOnPlayerControllerListener(OnPlayerControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces rather than appends: a second call overwrites the listener in the second slot.
     */
    public void addOnPlayerControllerListener(OnPlayerControllerListener listener) {
        this.addListener = listener;
    }

    /**
     * @param percent 0.5 就是播放一半时回调 onPlayEightyPercent
     */
    public void setEightyPercentListener(OnPlayEightyPercentListener eightyPercentListener, double percent) {
        // percent is tested as position > duration * percent; e.g. 0.5 with a 120000 ms video
        // fires on the first refresh after 60000 ms. Setting a listener does not re-arm the
        // callback, so a fresh pass needs setEightyPercentExecuted(false) or resetControllerPanle.
        this.eightyPercentListener = eightyPercentListener;
        this.percent = percent;
    }

    public void setPlayPercentListener(OnPlayPercentListener playPercentListener) {
        this.playPercentListener = playPercentListener;
    }

    public void setClickForcePlayListener(OnClickForcePlayListener clickForcePlayListener) {
        this.clickForcePlayListener = clickForcePlayListener;
    }

    public void setNotAutoPlay(boolean value) {
        this.isNotAutoPlay = value;
    }

    /**
     * Lets a caller mark the percent callback as already delivered, or re-arm it with false; the
     * 80% guard is separate.
     */
    public void setEightyPercentExecuted(boolean eightyPercentExecuted) {
        this.isEightyPercentExecuted = eightyPercentExecuted;
    }

    public void setFullScreenButtonShow(boolean isShowFullButton) {
        mFullScreenBtn.setVisibility(isShowFullButton ? VISIBLE : GONE);
    }

    /**
     * 设置总时长（毫秒）
     *
     * @param showText 是否同时刷新总时间的文字
     */
    public void setPlayTotalTime(long totalTime, boolean showText) {
        // With showText false only the stored duration changes; setProgress still rewrites the
        // text as soon as the player reports a different duration.
        mTotalTime = totalTime;
        if (showText) {
            mTotalTimeView.setText(generateTime(totalTime));
        }
    }

    public void setPlayTotalTimeStr(String totalTime) {
        // Shows caller-supplied text; the next refresh whose duration differs from mTotalTime
        // replaces it.
        mTotalTimeView.setText(totalTime);
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the seek bar follows the enabled state; the play and full-screen icons stay
        // clickable.
        super.setEnabled(enabled);
        if (mSeekBar != null) {
            mSeekBar.setEnabled(enabled);
        }
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
        // Refreshing the icon here makes it match a player that is already playing.
        updatePlayButton();
    }

    @Override
    public void hide() {
        // Hiding switches to the mini bar and restarts the refresh loop, which show(int) may have
        // stopped, so the mini bar keeps moving; the play icon stays visible while paused so the
        // user can restart.
        mShowing = false;
        mHandler.removeMessages(FADE_OUT);
        mBottomLayout.setVisibility(GONE);
        mVideoMiniProgressbar.setVisibility(VISIBLE);
        if (mPlayer != null && mPlayer.isPlaying()) {
            mVideoPlayBtn.setVisibility(GONE);
        }
        startProgressLoop();
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * 显示面板，timeout 毫秒后自动隐藏；0 为不隐藏
     */
    @Override
    public void show(int timeout) {
        // Example: show() passes 3000, which keeps the refresh loop running and fades after 3 s;
        // onPause passes sMaxTimeout, which draws the current progress once, stops the loop and
        // schedules a fade so far off that the panel stays up.
        mShowing = true;
        mBottomLayout.setVisibility(VISIBLE);
        mVideoMiniProgressbar.setVisibility(GONE);
        mVideoPlayBtn.setVisibility(VISIBLE);
        updatePlayButton();
        // 超过默认时长的显示为暂停、完成等状态，不再刷新进度
        if (timeout > sDefaultTimeout) {
            mHandler.removeMessages(SHOW_PROGRESS);
            setProgress();
        } else {
            startProgressLoop();
        }
        // Any pending fade is cancelled first so the latest call alone decides when the panel
        // hides; a timeout of 0 leaves it up until hide() is called.
        mHandler.removeMessages(FADE_OUT);
        if (timeout != 0) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }

    @Override
    public void showOnce(View view) {
    }

    @Override
    public void showProgress(boolean isShow) {
        mBufferProgressBar.setVisibility(isShow ? VISIBLE : GONE);
    }

    private void updatePlayButton() {
        // A missing player counts as not playing, so the play icon is shown.
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mVideoPlayBtn.setImageResource(playing ? R.drawable.detail_btn_pause : R.drawable.detail_btn_play);
    }

    private void startProgressLoop() {
        // Removing before sending keeps a single SHOW_PROGRESS in the queue, so repeated calls
        // never start parallel loops.
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    // 暂停时面板保持显示
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        hide();
                    }
                    break;
                case SHOW_PROGRESS:
                    int pos = setProgress();
                    if (!mDragging) {
                        // The delay lands the next refresh on the next whole second of playback,
                        // e.g. pos 12345 gives 1000 - 345 = 655 ms; when setProgress returns 0 the
                        // delay is a full 1000 ms. A drag ends the loop until onStopTrackingTouch
                        // calls show again.
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    private int setProgress() {
        // Returning 0 during a drag leaves the bars and elapsed time where the user's finger put
        // them.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // An unknown or zero duration leaves the bars untouched and avoids a division by zero.
        if (duration > 0) {
            // The 1L forces long arithmetic, since PROGRESS_MAX times a position over about 35
            // minutes would overflow int; e.g. position 30000 of 120000 gives 250.
            long pos = 1L * PROGRESS_MAX * position / duration;
            mSeekBar.setProgress((int) pos);
            mVideoMiniProgressbar.setProgress((int) pos);
            if (mTotalTime != duration) {
                mTotalTime = duration;
                mTotalTimeView.setText(generateTime(duration));
            }
        }
        int bufferPercent = mPlayer.getBufferPercentage();
        // A buffer percentage of 0..100 times 10 maps onto the bars' 0..1000 range.
        mSeekBar.setSecondaryProgress(bufferPercent * 10);
        mVideoMiniProgressbar.setSecondaryProgress(bufferPercent * 10);
        mCurrentTimeView.setText(generateTime(position));

        // Callbacks need a known duration and a position past zero; each percent callback sets its
        // guard before calling out, so a listener that triggers another refresh cannot receive it
        // twice.
        if (duration > 0 && position > 0) {
            if (playPercentListener != null && mPlayer.isPlaying()) {
                playPercentListener.onPlayPercentListener(position, duration);
            }
            if (eightyPercentListener != null && !isEightyPercentExecuted && position > duration * percent) {
                isEightyPercentExecuted = true;
                eightyPercentListener.onPlayEightyPercent(position, duration);
            }
            // Independent of percent: with a duration of 120000 this fires once, when the position
            // passes 96000 ms.
            if (eightyPercentListener != null && !isBashiPercentExecuted && position > duration * BASHI_PERCENT) {
                isBashiPercentExecuted = true;
                eightyPercentListener.bashiPercentListener();
            }
        }
        return position;
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Holds only the preview time; onStopTrackingTouch recomputes it from the bar.
        private long newPosition;

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Showing with sMaxTimeout stops the refresh loop and keeps the panel up for the whole
            // drag.
            show(sMaxTimeout);
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Ignores progress set by the refresh loop, so only finger movement updates the
            // elapsed-time preview; the player is not moved until the finger lifts.
            if (!fromUser || mPlayer == null) {
                return;
            }
            long duration = mPlayer.getDuration();
            // The long duration keeps duration * progress from overflowing; e.g. 120000 ms at
            // progress 250 previews 00:30.
            newPosition = duration * progress / PROGRESS_MAX;
            mCurrentTimeView.setText(generateTime(newPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Cleared before seeking so that the show call below restarts the refresh loop and
            // setProgress reads the new position.
            mDragging = false;
            if (mPlayer != null) {
                long duration = mPlayer.getDuration();
                newPosition = duration * bar.getProgress() / PROGRESS_MAX;
                mPlayer.seekTo((int) newPosition);
                if (listener != null) {
                    listener.onSeekPlay(bar.getProgress(), newPosition);
                }
                if (addListener != null) {
                    addListener.onSeekPlay(bar.getProgress(), newPosition);
                }
            }
            // The default timeout restarts the refresh loop and schedules the fade.
            show(sDefaultTimeout);
        }
    };

    private void clickFullScreen() {
        // The mode is read only from a MediaVideoView player, and any other player counts as not
        // full screen. This method swaps the icon and notifies listeners but does not change the
        // mode itself.
        boolean isFull = mPlayer instanceof MediaVideoView
                && ((MediaVideoView) mPlayer).getVideoMode() == MediaVideoView.VideoMode.FULL;
        if (isFull) {
            mFullScreenBtn.setImageResource(R.drawable.detail_btn_fullscreen_normal);
            if (listener != null) {
                listener.onZoomSmall();
            }
            if (addListener != null) {
                addListener.onZoomSmall();
            }
        } else {
            mFullScreenBtn.setImageResource(R.drawable.detail_btn_fullscreen_exit);
            if (listener != null) {
                listener.onZoomBig();
            }
            if (addListener != null) {
                addListener.onZoomBig();
            }
        }
    }

    /**
     * 点击播放按钮：播放中则暂停，否则开始或继续播放
     */
    public void clickPlayVideo() {
        // Order matters: pausing wins while playing, then the force-play hook when autoplay is
        // off, then a first start versus a resume.
        if (mPlayer != null && mPlayer.isPlaying()) {
            onPause();
            return;
        }
        if (isNotAutoPlay && clickForcePlayListener != null) {
            clickForcePlayListener.onForcePlay();
            return;
        }
        if (isFirstPlay) {
            autoStartPlay();
        } else {
            onResume();
        }
    }

    public void showPlayBtnByError(boolean b) {
        // Flags the error so the next start goes through the connectivity check in autoStartPlay,
        // and keeps the play icon visible for a retry.
        this.isErrorNetwork = b;
        updatePlayButton();
        mVideoPlayBtn.setVisibility(VISIBLE);
    }

    private void doVideoResume() {
        // Starts the player, takes focus, and shows the panel with the default timeout, which also
        // restarts the refresh loop.
        if (mPlayer != null) {
            mPlayer.start();
            requestFocus();
            show();
            updatePlayButton();
        }
    }

    /**
     * 开始播放
     */
    public void autoStartPlay() {
        // With no connection the method returns early with isFirstPlay unchanged and no listener
        // called, so a later click retries the same path; once connected, the flag clears and a
        // MediaVideoView player is reloaded through reset() before starting.
        if (isErrorNetwork) {
            if (!Network.isConnected(getContext())) {
                Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                mVideoPlayBtn.setVisibility(VISIBLE);
                return;
            }
            isErrorNetwork = false;
            if (mPlayer instanceof MediaVideoView) {
                ((MediaVideoView) mPlayer).reset();
            }
        }
        doVideoResume();
        if (listener != null) {
            listener.onPlay();
        }
        if (addListener != null) {
            addListener.onPlay();
        }
        // Cleared after the listeners run, so the next play click resumes instead of starting
        // over.
        isFirstPlay = false;
    }

    public void onPause() {
        // Listeners still hear onPause, and the panel stays up, even if the player was already
        // paused.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mHandler.removeMessages(SHOW_PROGRESS);
            mPlayer.pause();
        }
        show(sMaxTimeout);
        if (listener != null) {
            listener.onPause();
        }
        if (addListener != null) {
            addListener.onPause();
        }
    }

    public void onResume() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            // After an error the resume goes through autoStartPlay, which also fires onPlay before
            // the onResume callbacks below.
            if (isErrorNetwork) {
                autoStartPlay();
            } else {
                doVideoResume();
            }
        }
        if (listener != null) {
            listener.onResume();
        }
        if (addListener != null) {
            addListener.onResume();
        }
    }

    /**
     * 重置面板：进度清零，回到未播放状态
     */
    public void resetControllerPanle() {
        // Stops both loops and re-arms the first-play path and both percent callbacks; mTotalTime
        // is zeroed but the total-time text is kept, so the next refresh with a known duration
        // rewrites it.
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.removeMessages(FADE_OUT);
        isFirstPlay = true;
        isEightyPercentExecuted = false;
        isBashiPercentExecuted = false;
        mTotalTime = 0;
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mVideoMiniProgressbar.setProgress(0);
        mVideoMiniProgressbar.setSecondaryProgress(0);
        mCurrentTimeView.setText(generateTime(0));
        mBufferProgressBar.setVisibility(GONE);
        mVideoPlayBtn.setImageResource(R.drawable.detail_btn_play);
        mVideoPlayBtn.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null argument removes every pending message, so the refresh loop and any fade stop
        // once the view leaves the window.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up, with Locale.US digits; e.g.
     * 3725000 gives 01:02:05 and 65000 gives 01:05. Negative input shows 00:00, and fractions of a
     * second are dropped.
     */
    private static String generateTime(long time) {
        if (time < 0) {
            time = 0;
        }
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
