/*
 * Overlays a video view with a play button, a thin playback progress bar and a buffering wheel,
 * all inflated from one layout, and drives a MediaPlayerControl supplied through setMediaPlayer. A
 * Handler loop refreshes the bar about once a second while playing and stops when the player
 * pauses. Tapping play checks the network, then either hands off to the force-play listener or
 * restarts playback from zero. Play, pause and resume events go to two listener slots, and a
 * one-shot listener fires once playback passes a set fraction of the duration.
 */
package tv.danmaku.ijk.media.guessplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.ProgressWheel;
import com.evsavio.appsdk.utils.Network;

import tv.danmaku.ijk.media.IMediaController;
import tv.danmaku.ijk.media.MediaVideoView;

public class GuessMediaPlayerController extends FrameLayout implements IMediaController {

    private static final String TAG = GuessMediaPlayerController.class.getSimpleName();

    public static final int sDefaultTimeout = 3000;
    /**
     * show(timeout) only checks whether timeout is greater than sDefaultTimeout, so any larger
     * value shows the play button and stops the progress loop; onPause passes this one.
     */
    public static final int sMaxTimeout = 360000000;

    private static final int SHOW_PROGRESS = 2;

    private boolean mShowing;
    private boolean mDragging;


    private Context mContext;
    private MediaController.MediaPlayerControl mPlayer;
    private ProgressBar mVideoMiniProgressbar;
    private ImageView mVideoPlayBtn;//视频播放按钮
    private ProgressWheel mBufferProgressBar;

    private OnPlayerControllerListener listener;
    /**
     * A second slot filled by addOnPlayerControllerListener; a later call replaces the stored
     * listener rather than adding one, and events go to both slots.
     */
    private OnPlayerControllerListener addListener;

    private OnPlayEightyPercentListener eightyPercentListener;
    private OnClickForcePlayListener clickForcePlayListener;
    /**
     * Fraction of the duration that the position must pass. It defaults to 0.5; with 0.8 and a
     * duration of 60000 ms, the listener fires after 48000 ms.
     */
    private double percentDefault=0.5f;
    public interface OnPlayerControllerListener {
        public void onPlay();

        public void onPause();

        public void onResume();
    }

    public interface OnClickForcePlayListener{
        public void onForcePlay();
    }

    public interface OnPlayEightyPercentListener {
        public void onPlayEightyPercent(int currentPosition, int totalPosition);
    }

    public GuessMediaPlayerController(Context context) {
        super(context);
        mContext = context;
        initControllerView();
    }


    public GuessMediaPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initControllerView();
    }

    public GuessMediaPlayerController(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initControllerView();
    }

    /**设置强制播放监听器
     */
    public void setClickForcePlayListener(OnClickForcePlayListener clickForcePlayListener){
        this.clickForcePlayListener = clickForcePlayListener;
    }

    /**
     * 设置到达指定进度比例的监听器
     */
    public void setEightyPercentListener(OnPlayEightyPercentListener eightyPercentListener,double percentDefault) {
        this.eightyPercentListener = eightyPercentListener;
        this.percentDefault=percentDefault;
    }
    /**
     * Set by showPlayBtnByError and kept until a click finds the network available again.
     */
    private boolean isErrorNetwork = false;

    /**
     * When true, a click calls clickForcePlayListener with no null check, so that listener must be
     * set before the button can be tapped.
     */
    private boolean isNotAutoPlay=false;
    public void setNotAutoPlay(boolean isNotAutoPlay) {
        this.isNotAutoPlay=isNotAutoPlay;
    }

    //控制视频控制的view
    private void initControllerView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mContainer = inflater.inflate(R.layout.guess_media_player_controller_view, null);
        mVideoPlayBtn=(ImageView) mContainer.findViewById(R.id.video_play_btn);
        mVideoMiniProgressbar = (ProgressBar) mContainer.findViewById(R.id.video_mini_progressbar);
        mBufferProgressBar = (ProgressWheel) mContainer.findViewById(R.id.video_buffer_progress_bar);
        // Every tap on the play button goes through preformClickPlay.
        mVideoPlayBtn.setOnClickListener(mPauseListener);//播放的监听事件
        addView(mContainer);
    }

    /**
     * 设置媒体控制的接口
     */
    public void setOnPlayerControllerListener(OnPlayerControllerListener listener) {
        this.listener = listener;
    }

    /**
     * 添加另一个媒体控制的接口
     */
    public void addOnPlayerControllerListener(OnPlayerControllerListener listener) {
        this.addListener = listener;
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
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl mPlayer) {
        this.mPlayer=mPlayer;
        setOnCompletedListener(this.mPlayer);
    }

    private void setOnCompletedListener(MediaController.MediaPlayerControl player) {
    }

    @Override
    public void hide() {
        hideOprateViews();
    }

    public void hideOprateViews() {
        mVideoMiniProgressbar.setVisibility(VISIBLE);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        mVideoPlayBtn.setVisibility(GONE);
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    @Override
    public void show(int timeout) {
        // Each call starts a progress update chain; show(sDefaultTimeout) leaves it running
        // because the timeout check is strictly greater.
        mShowing = true;
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        if(mPlayer!=null&&mPlayer.isPlaying()){
            mVideoPlayBtn.setVisibility(GONE);
        }
        mVideoMiniProgressbar.setVisibility(View.VISIBLE);
        // Used on pause: the button comes back and pending progress messages are removed, so the
        // bar freezes at its last value.
        if (timeout > sDefaultTimeout) {
            mVideoPlayBtn.setVisibility(View.VISIBLE);
            try {
                mHandler.removeMessages(SHOW_PROGRESS);
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            }
        }
    }

    @Override
    public void showProgress(boolean isShow) {
        if(isShow)
            mBufferProgressBar.setVisibility(VISIBLE);
        else
            mBufferProgressBar.setVisibility(GONE);
    }

    @Override
    public void showOnce(View view) {
    }

    /**
     * Each SHOW_PROGRESS message updates the bar and reposts itself for the next whole second of
     * playback. At position 2350 ms it waits 650 ms, so the update lands near 3000 ms.
     */
    private final Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            int pos;
            switch (msg.what) {
                case SHOW_PROGRESS:
                    pos = setProgress();
                    if (!mDragging) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };


    /**
     * Set once the threshold listener fires; nothing in this class clears it, so it fires at most
     * once per controller.
     */
    boolean isEightyPercentExecuted = false;

    /**
     * 进度设置
     */
    private int setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (mVideoMiniProgressbar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mVideoMiniProgressbar.setProgress((int) pos);
            }
            int percent = mPlayer.getBufferPercentage();
            // The buffer percentage (0..100) is multiplied by 10 to match the same 0..1000 scale.
            mVideoMiniProgressbar.setSecondaryProgress(percent * 10);
        }

        // Skips position 0 and a duration of -1, so the listener can't fire before the player
        // reports real timing.
        if (eightyPercentListener != null && isEightyPercentExecuted == false&&position!=0&&duration!=-1) {
            // With percentDefault 0.5 and a duration of 200000 ms, a position of 100001 ms fires
            // the listener.
            if (position > duration*percentDefault) {
                isEightyPercentExecuted = true;
                eightyPercentListener.onPlayEightyPercent(position, duration);
            }
        }

        return position;
    }


    /**
     * 根据网络状态显示播放按钮
     */
    public void showPlayBtnByError(boolean b) {
        isErrorNetwork=b;
        // Showing the button lets the user retry; the next click checks the network again.
        mVideoPlayBtn.setVisibility(VISIBLE);
    }

    /**
     * 视频播放开始，暂停监听
     */
    private final View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            preformClickPlay();
        }
    };

    /**
     * 播放按钮
     */
    private void preformClickPlay() {
        // An error stays recorded while the network is down; the click shows a toast and stops.
        // Once the network is back, the flag clears and the player, which must be a
        // MediaVideoView, is reset before playback.
        isErrorNetwork=isErrorNetwork||!Network.isAvailable(mContext);
        if (isErrorNetwork) {
            if(!Network.isAvailable(mContext)){
                Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                return;
            }else{
                isErrorNetwork=false;
                ((MediaVideoView)mPlayer).reset();
            }
        }
        if(isNotAutoPlay){
            clickForcePlayListener.onForcePlay();
        }else{
            // Every non-forced click starts over from zero, including a click that resumes from a
            // pause.
            mPlayer.seekTo(0);
            autoStartPlay();
        }

    }

    /**
     * 正在播放时暂停
     */
    public void autoPreformClickPlay() {
        // Only pauses when the player is playing; otherwise it does nothing.
        if(mPlayer!=null&&mPlayer.isPlaying()){
            onPause();
        }
    }

    private boolean isFirstPlay = true;


    /**
     *  播放视频
     */
    private void doVideoResume() {
        // Order matters: start the player, hide the button, then show() restarts the progress loop
        // and setProgress updates the bar at once, before listeners get onResume.
        if (mPlayer != null) {
            mPlayer.start();
            mVideoPlayBtn.setVisibility(GONE);
            requestFocus();
            show();
            setProgress();
            onResume();
        }
    }

    /**
     * 开始播放
     */
    public void autoStartPlay() {
        // Listeners get onPlay before playback starts and onResume after it, so one click sends
        // both events.
        if (listener != null)
            listener.onPlay();
        if (addListener != null)
            addListener.onPlay();
        doVideoResume();
        if (isFirstPlay) {
            isFirstPlay = false;
        }

    }

    public void onPause() {
        if (mPlayer != null) {
            // Progress messages are removed before pausing so the loop stops, and
            // show(sMaxTimeout) then shows the button. Listeners get onPause even when nothing was
            // playing.
            if (mPlayer.isPlaying()) {
                if (mHandler != null) {
                    mHandler.removeMessages(SHOW_PROGRESS);
                }
                mPlayer.pause();
            }
        }
        show(sMaxTimeout);
        if (listener != null)
            listener.onPause();
        if (addListener != null)
            addListener.onPause();
    }

    public void onResume() {
        if (listener != null)
            listener.onResume();
        if (addListener != null)
            addListener.onResume();
    }


    /**
     * Pauses if playing, zeroes both progress layers and hides the buffering wheel; the threshold
     * flag is left as is.
     */
    public void resetPlayerPanel() {
        autoPreformClickPlay();
       mVideoMiniProgressbar.setProgress(0);
        mVideoMiniProgressbar.setSecondaryProgress(0);
        mBufferProgressBar.setVisibility(GONE);
    }
}
