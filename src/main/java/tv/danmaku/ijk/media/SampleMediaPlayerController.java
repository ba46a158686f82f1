/*
 * Overlays a video player with a play button, a thin progress bar and a buffering wheel, and
 * drives the player through MediaController.MediaPlayerControl. A Handler polls the player to
 * update progress and fires a one-shot start callback and a one-shot threshold callback. show and
 * hide toggle the play button and schedule a FADE_OUT message that hides it again. Clicking the
 * play button either defers to a force-play listener or starts playback, resetting the player
 * first after a reported network error. setMediaPlayer must be called before any play or pause
 * action has an effect.
 */
package tv.danmaku.ijk.media;

import android.annotation.SuppressLint;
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

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** 对于 实现IMediaController 接口增加的方法，没有全部实现，请仅供参考 */
public class SampleMediaPlayerController extends FrameLayout implements
		IMediaController {

	private ProgressWheel mBufferProgressBar;
	private ProgressBar mVideoMiniProgressbar;
	private ImageView mVideoPlayBtn;

	private MediaController.MediaPlayerControl mPlayer;

	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	private boolean mShowing;
	public static final int sDefaultTimeout = 3000;
	public static final int sMaxTimeout = 360000000;

	private static final String TAG = SampleMediaPlayerController.class
			.getSimpleName();
	private OnPlayerControllerListener listener;
	private OnPlayerControllerListener addListener;
	private OnPlayEightyPercentListener eightyPercentListener;

	/**
	 * Fraction of the duration that playback must pass before onPlayEightyPercent fires; with a
	 * 60000 ms duration it fires once position exceeds 30000.
	 */
	private final double percent = 0.5d;

	private Context mContext;

	/**
	 * Set by showPlayBtnByError; makes the next autoStartPlay check connectivity and reset the
	 * player before starting.
	 */
	private boolean isErrorNetwork = false;
	/**
	 * When true, a play-button click calls clickForcePlayListener instead of starting playback, so
	 * that listener must be set first.
	 */
	private boolean isNotAutoPlay = false;
	private OnClickForcePlayListener clickForcePlayListener;

	public void setClickForcePlayListener(OnClickForcePlayListener clickForcePlayListener){
		this.clickForcePlayListener = clickForcePlayListener;
	}
	public void setNotAutoPlay(boolean value){
		this.isNotAutoPlay = value;
	}


	public SampleMediaPlayerController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initControllerView();
	}

	public SampleMediaPlayerController(Context context) {
		super(context);
		mContext = context;
		initControllerView();
	}

	public SampleMediaPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initControllerView();
	}

	/**
	 * Wires the play button to mPauseListener, which is the only path from a user click to
	 * playback.
	 */
	private void initControllerView() {
		View mContainer = LayoutInflater.from(mContext).inflate(
				R.layout.sample_media_player_controller_view, null);
		mVideoPlayBtn = (ImageView) mContainer.findViewById(R.id.video_play_btn);
		mVideoMiniProgressbar = (ProgressBar) mContainer.findViewById(R.id.video_mini_progressbar);
		mBufferProgressBar = (ProgressWheel) mContainer.findViewById(R.id.video_buffer_progress_bar);

		mVideoPlayBtn.setOnClickListener(mPauseListener);
		addView(mContainer);
	}

	public void setOnPlayerControllerListener(OnPlayerControllerListener listener) {
		this.listener = listener;
	}

	public void addOnPlayerControllerListener(OnPlayerControllerListener listener) {
		this.addListener = listener;
	}

	public void setEightyPercentListener(OnPlayEightyPercentListener eightyPercentListener){
		this.eightyPercentListener = eightyPercentListener;
	}

	public interface OnPlayerControllerListener {
		public void onPlay();

		public void onPause();
		public void onResume();
	}

	public interface OnPlayEightyPercentListener {
        public void onStartPlay();

		public void onPlayEightyPercent(int currentPosition, int totalDuration);
	}

	public interface OnClickForcePlayListener{
		public void onForcePlay();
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
	public void setMediaPlayer(MediaController.MediaPlayerControl player) {
		mPlayer = player;
		setOnCompletedListener(mPlayer);
	}

	/**
	 * Only MediaVideoView players get a completion listener; other MediaPlayerControl types are
	 * left untouched.
	 */
	private void setOnCompletedListener(MediaController.MediaPlayerControl mPlayer) {
		if (mPlayer instanceof MediaVideoView) {
			((MediaVideoView) mPlayer).addOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer mp) {

				}
			});
		}
	}

	@Override
	public void hide() {
		hideOprateViews();
	}

	/**
	 * Switches to the passive state by showing the mini progress bar, hiding the play button and
	 * starting progress polling.
	 */
	public void hideOprateViews() {
		mShowing = false;
		mVideoMiniProgressbar.setVisibility(View.VISIBLE);
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		mVideoPlayBtn.setVisibility(View.GONE);
	}

	@Override
	public void show() {
		show(sDefaultTimeout);
	}

	@Override
	public void show(int timeout) {
		mShowing = true;
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		if (mPlayer != null && mPlayer.isPlaying()) {
			mVideoPlayBtn.setVisibility(View.GONE);
		}
		// Long timeouts, such as sMaxTimeout from onPause, keep the play button visible and cancel
		// the SHOW_PROGRESS message queued just above, so polling stops while paused.
		if (timeout > sDefaultTimeout) {
			mVideoPlayBtn.setVisibility(View.VISIBLE);
			try {
				mHandler.removeMessages(SHOW_PROGRESS);
			} catch (IllegalArgumentException ex) {
				Log.w("MediaController", "already removed");
			}
		}
		// A timeout of 0 shows the controls without scheduling an automatic hide.
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			Message msg = mHandler.obtainMessage(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	@Override
	public void showProgress(boolean isShow) {
		if (isShow) {
			mBufferProgressBar.setVisibility(View.VISIBLE);
		} else {
			mBufferProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void showOnce(View view) {
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int pos;
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				pos = setProgress();
				msg = obtainMessage(SHOW_PROGRESS);
				// Aligns the next poll to the next whole second of playback: at position 2300 the
				// delay is 1000 - 300 = 700 ms.
				sendMessageDelayed(msg, 1000 - (pos % 1000));
				break;
			}
		}
	};

	/**
	 * One-shot flags for the two listener callbacks; resetControllerPanel clears only the
	 * threshold flag, so onStartPlay never fires a second time.
	 */
	boolean isEightyPercentExecuted = false;
	boolean isEightyPercentExecutedPlay = false;

	private int setProgress() {
		if (mPlayer == null) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (mVideoMiniProgressbar != null) {
			// Skips the division when the duration is unknown or zero; progress is per mille, so
			// 45000 of 90000 ms gives 500.
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				mVideoMiniProgressbar.setProgress((int) pos);
			}
			int percent = mPlayer.getBufferPercentage();
			// Buffer percentage (0 to 100) is multiplied by 10 to match the per-mille scale of the
			// primary progress.
			mVideoMiniProgressbar.setSecondaryProgress(percent * 10);
		}

		if(eightyPercentListener != null && !isEightyPercentExecutedPlay){
			isEightyPercentExecutedPlay = true;
			eightyPercentListener.onStartPlay();
		}

		// Skipped while position is 0 or duration is -1, so the callback waits for real playback
		// data.
		if (eightyPercentListener != null && !isEightyPercentExecuted
				&& position != 0 && duration != -1
				&& position > (duration * percent)) {
			isEightyPercentExecuted = true;
			eightyPercentListener.onPlayEightyPercent(position, duration);
		}
		// The returned position sets the delay of the next poll.
		return position;
	}

	public void resetControllerPanel() {
		isEightyPercentExecuted = false;
		mVideoMiniProgressbar.setProgress(0);
		mVideoMiniProgressbar.setSecondaryProgress(0);
	}

	private OnClickListener mPauseListener = new OnClickListener() {
		public void onClick(View v) {
			if(isNotAutoPlay){
				clickForcePlayListener.onForcePlay();
			}else {
				autoStartPlay();
			}
		}
	};


	/**
	 * The button stays visible until autoStartPlay succeeds, and the flag makes that call check
	 * the network first.
	 */
	public void showPlayBtnByError(boolean b) {
		this.isErrorNetwork = b;
		mVideoPlayBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * show() restarts polling and schedules a hide after sDefaultTimeout; the direct setProgress
	 * call updates the bar at once.
	 */
	private void doVideoResume() {
		if (mPlayer != null) {
			mPlayer.start();
			mVideoPlayBtn.setVisibility(View.GONE);
			requestFocus();
			show();
			setProgress();
		}
	}

	private boolean isFirstPlay = true;

	/**
	 * Without a connection it shows a toast, keeps the button visible and returns without starting
	 * or notifying listeners.
	 */
	public void autoStartPlay() {
		if( isErrorNetwork ){
			if(!Network.isConnected( getContext())){
				Toast.makeText(mContext, R.string.network_not_good,
						Toast.LENGTH_SHORT).show();
				mVideoPlayBtn.setVisibility(View.VISIBLE);
				return;
			}
			// The reset casts mPlayer to MediaVideoView, so this error path assumes that player
			// type.
			isErrorNetwork = false;
			((MediaVideoView) mPlayer).reset();
		}
		doVideoResume();
		if (listener != null) {
			listener.onPlay();
		}
		if (addListener != null) {
			addListener.onPlay();
		}
		if (isFirstPlay) {
			isFirstPlay = false;
		}
	}

	/**
	 * Polling is cancelled before pausing so the bar freezes at the paused position.
	 */
	public void onPause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			if (mHandler != null) {
				mHandler.removeMessages(SHOW_PROGRESS);
			}
			mPlayer.pause();
		}
		// The very long timeout keeps the play button on screen for practical purposes while
		// paused.
		show(sMaxTimeout);

		if (listener != null) {
			listener.onPause();
		}
		if (addListener != null) {
			addListener.onPause();
		}
	}

	/**
	 * Starts playback only if the player is not already playing; onResume listeners are notified
	 * either way, after any onPlay calls from autoStartPlay.
	 */
	public void onResume() {
		if (mPlayer != null) {
			if (!mPlayer.isPlaying()) {
				autoStartPlay();
			}
		}

		if (listener != null) {
			listener.onResume();
		}
		if (addListener != null) {
			addListener.onResume();
		}
	}
}
