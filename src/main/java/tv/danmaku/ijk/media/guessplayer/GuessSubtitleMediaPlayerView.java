/*
 * Combines a video view, a playback controller, a cover image and a subtitle view, all inflated
 * from one layout, into a single RelativeLayout, and relays player events to an optional
 * OnMediaPlayerStateListener. Player callbacks registered in setListener set the prepare and pause
 * flags. onPause and the rendering-start handler read these flags so that a pause asked for before
 * the player is ready takes effect later. The cover image is shown on pause and hidden on play or
 * resume, and loading it is left to an OnLoadImageListener. Subtitles come from a Handler that
 * reads the playback position every 200 ms and passes it to the subtitle view and a progress
 * listener, until stopShowSubitlte or stopPlayback removes its messages.
 */
package tv.danmaku.ijk.media.guessplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.view.MediaSubtitlesView;
import com.litesuits.android.log.Log;

import java.util.List;

import tv.danmaku.ijk.media.DisplayUtils;
import tv.danmaku.ijk.media.MediaVideoView;
import tv.danmaku.ijk.media.OnMediaPlayerStateListener;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GuessSubtitleMediaPlayerView extends RelativeLayout {

	private final static String TAG = GuessSubtitleMediaPlayerView.class.getSimpleName();

	private ImageView mImageView , mAnimImageView;

	private OnMediaPlayerStateListener playerStateListener;


	/**
	 * 播放器控制变量
	 */
	private boolean isPrepareCompleted = false;
	/**
	 * Set when a pause arrives before preparation has finished, or through setPauseState.
	 * onPrepared and the rendering-start event read it to apply that pause late. onResume and
	 * resetPlayerAllState clear it.
	 */
	private boolean isPaused = false;
	private boolean isFirstClickPlay = true;
	/**
	 * Lets the error branch for what == -10000 run at most once, until resetPlayerAllState sets it
	 * back to true.
	 */
	private boolean isFirstErrorTryFixed = true;
	/**
	 * Together with isPaused, makes the first rendered frame pause playback.
	 */
	private boolean isAutoPlay = false;
	private OnLoadImageListener loadImageListener;
	private MediaVideoView mediaVideoView;
	private RelativeLayout mMediaVideoLoadingView;
	private GuessMediaPlayerController mediaPlayerController;
	private Context mContext;
	/**
	 * Holds the last non-null path so that forceStartPlay can reload it. setSaveVideoPath can
	 * store a path here without loading it.
	 */
	private String videoPath;

	public GuessSubtitleMediaPlayerView(Context context) {
		super(context);
		initView(context, null);
	}

	public GuessSubtitleMediaPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public GuessSubtitleMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	@TargetApi(21)
	public GuessSubtitleMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs);
	}

	/**
	 * A null listener is ignored and nothing is passed to the controller.
	 */
	public void setOnPlayerControllerListener(GuessMediaPlayerController.OnPlayerControllerListener playerControllerListener) {
		if (playerControllerListener != null) {
			mediaPlayerController.setOnPlayerControllerListener(playerControllerListener);
		}
	}

	public void setPlayerStateListener(OnMediaPlayerStateListener playerStateListener) {
		this.playerStateListener = playerStateListener;
	}

	public void setEightyPercentListener(GuessMediaPlayerController.OnPlayEightyPercentListener onPlayEightyPercentListener, double percent) {
		mediaPlayerController.setEightyPercentListener(onPlayEightyPercentListener, percent);
	}

	/**
	 * The lookups must come before setListener, which registers callbacks on the video view and
	 * the controller and needs both to be non-null.
	 */
	private void initView(final Context context, AttributeSet attrs) {
		mContext = context;

		DisplayUtils.init(context);
		View mContainer = LayoutInflater.from(context).inflate(R.layout.guess_subtitle_media_player_view, null);
		mediaVideoView = (MediaVideoView) mContainer.findViewById(R.id.media_video_view);
		mMediaVideoLoadingView = (RelativeLayout) mContainer.findViewById(R.id.media_video_init);
		mediaPlayerController = (GuessMediaPlayerController) mContainer.findViewById(R.id.media_player_controller);
		mImageView = (ImageView) mContainer.findViewById(R.id.media_video_img);
		mediaSubtitlesView = (MediaSubtitlesView) mContainer.findViewById(R.id.media_subtitles_view);

		// Links the controller and the video view to each other before any listener is attached.
		mediaPlayerController.setMediaPlayer(mediaVideoView);
		mediaVideoView.setMediaController(mediaPlayerController);
		addView(mContainer);

		setListener();
	}

	private MediaSubtitlesView mediaSubtitlesView;

	private void setListener() {
		// 准备监听
		mediaVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// Once this is true, onPause forwards straight to the controller instead of only
				// recording the request.
				isPrepareCompleted = true;
				if (playerStateListener != null) {
					playerStateListener.onPrepared();
				}

				Log.e(TAG, "onPrepared: " + isPrepareCompleted + "  ---  isPaused :" + isPaused  );
				// Applies a pause that was requested while the player was still preparing.
				if (isPaused && mediaPlayerController != null) {
					mediaPlayerController.onPause();
				}
			}
		});

		// 播完毕 监听
		mediaVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				if (mediaPlayerController != null) {
					// Shows the controller panel before the completion is reported to the
					// listener.
					mediaPlayerController.show(360000000);
				}

				if (playerStateListener != null) {
					playerStateListener.onCompleted(mp);
				}
			}
		});

		// 播放信息 监听
		mediaVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				// Both switches run for every info event: the first one only shows a toast for two
				// codes, and the second logs the event and forwards state changes.
				switch (what) {
					case -110:
						Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
						break;
					case 100:
						Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
						break;
					default:
						break;
				}
				switch (what) {
					case 3:
						Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
						if (playerStateListener != null) {
							playerStateListener.onFirstPlay();
						}
						// The cover is hidden only after preparation has finished, so an early
						// rendering event leaves it visible.
						if (isPrepareCompleted) {
							hideVideoImage();
						}
						// This is the view's own onPause, so it also notifies the listener and
						// shows the cover again. Clearing isPaused afterwards makes the pause
						// happen only once.
						if (isPaused && isAutoPlay) {
							onPause();
							isPaused = false;
						}
						Log.e(TAG, "onInfo: on first play " );

						break;
					case 700:
						Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
						break;
					case 701:
						Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
						if (playerStateListener != null) {
							playerStateListener.onBufferStart();
						}
						break;
					case 702:
						Log.d(TAG, "MEDIA_INFO_BUFFERING_END:");
						if (playerStateListener != null) {
							playerStateListener.onBufferEnd();
						}
						break;
					case 703:
						Log.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
						break;
					case 800:
						Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
						break;
					case 801:
						Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
						break;
					case 802:
						Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
						break;
					case 901:
						Log.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
						break;
					case 902:
						Log.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
						break;
					case 10001:
						Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
						break;
					case 10002:
						Log.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
						break;
				}
				// Returning true reports every info event as handled.
				return true;
			}
		});

		// 播放异常 监听
		mediaVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				switch (what) {
					case -110:
						Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
						break;
				}

				Log.e(TAG, "Error : " + what + " extta:" + extra + " playper state :" + mp.getTrackInfo().toString());

				if (playerStateListener != null) {
					playerStateListener.onError(mp, what, extra);
				}

				// 第一次尝试修复状态
				if (isFirstErrorTryFixed && what == -10000) {
					Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
					mediaPlayerController.showPlayBtnByError(true);
					isFirstErrorTryFixed = false;
				}
				// Reports the error to the player as not handled.
				return false;
			}
		});

		// 播放控制器 监听
		mediaPlayerController.addOnPlayerControllerListener(new GuessMediaPlayerController.OnPlayerControllerListener() {

			@Override
			public void onPlay() {
				Log.d(TAG, "onPlay: ");

				hideVideoImage();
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


		// A forced-play click reloads the saved path and starts playback through forceStartPlay.
		mediaPlayerController.setClickForcePlayListener(new GuessMediaPlayerController.OnClickForcePlayListener() {
			@Override
			public void onForcePlay() {
				forceStartPlay();
			}
		});
	}

	public boolean getPlayState() {
		return mediaVideoView.isPlaying();
	}


	public int getCurrentPlayPosition() {
		return mediaVideoView.getCurrentPosition();
	}


	/**
	 * 停止播放， 重置变量
	 */
	public void stopPlayback() {
		// Subtitle polling is stopped first. Because mHandler is then nulled, a later
		// startShowSubtitle call does nothing on this instance.
		stopShowSubitlte();
		mediaVideoView.stopPlayback();
		mHandler = null;

	}

	/**
	 * A null path does not overwrite the stored one, but it is still passed on to the video view.
	 */
	public void setVideoPath(String videoPath) {
		if (videoPath != null) {
			this.videoPath = videoPath;
		}
		mediaVideoView.setVideoPath(videoPath);
	}

	public void setVideoAndImagePath(String videoPath, String imagePath) {
		if (videoPath != null) {
			this.videoPath = videoPath;
		}
		setVideoPath(videoPath);
		handleImagePath(imagePath);
	}

	public void setVideoImagePath(String imagePath) {
		handleImagePath(imagePath);
	}

	/**
	 * Loads the cover and also tells the controller not to start playback on its own.
	 */
	public void setPrepareImagePath(String imagePath) {
		handleImagePath(imagePath);
		mediaPlayerController.setNotAutoPlay(true);
	}

	public void setOnLoadImageListener(OnLoadImageListener loadImageListener) {
		this.loadImageListener = loadImageListener;
	}

	/**
	 * Does nothing when the path is null or empty or no load listener is set, because the image
	 * loading itself is left to the listener.
	 */
	private void handleImagePath(String imagePath) {
		if (mImageView != null && !TextUtils.isEmpty(imagePath)) {
			if (loadImageListener != null) {
				loadImageListener.onLoadImage(mImageView, imagePath);
			}
		}
	}

	public void setVideoVoiceAndImagePath(String videoPath, String voicePath, String imagePath) {
		setVideoAndImagePath(videoPath, imagePath);
		setVoiceMediaPath(voicePath);
	}


	private void setVoiceMediaPath(String voicePath) {
		mediaVideoView.setVoicePath(voicePath);
	}

	/**
	 * 视频显示模式
	 */
	public MediaVideoView.VideoMode getVideoViewMode() {
		return mediaVideoView.getVideoMode();
	}

	/**
	 * 尝试加载视频
	 */
	public void tryStartPlay() {
		// Only resets the video view; it neither sets a path nor starts playback.
		mediaVideoView.reset();
	}

	/**
	 * 设置是否自动播放
	 *
	 * @param isAutoPlay
	 */
	public void autoStartPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
		if (isAutoPlay) {
			mediaPlayerController.setNotAutoPlay(false);
			mediaPlayerController.autoStartPlay();
		}
	}

	public void onSuspend() {
		// Pausing first updates the controller or the pending flag, the listener and the cover
		// before the video view is suspended.
		onPause();
		mediaVideoView.suspend();
	}


	/**
	 * 生命周期管理
	 */
	public void onPause() {
		// Before preparation, only the request is recorded. The listener and the cover are updated
		// in both cases.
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
	 * Does not call the controller; it only notifies the listener, hides the cover and clears the
	 * pending pause.
	 */
	public void onResume() {
		if (playerStateListener != null) {
			playerStateListener.onResume();
		}

		hideVideoImage();

		isPaused = false;

		Log.d(TAG, "onResume: 活动");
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

	public void setSaveVideoPath(String film_url) {
		videoPath = film_url;
	}

	/**
	 * Each SHOW_SUBTITLE message schedules the next one before it does any work, so the loop
	 * repeats every 200 ms until its messages are removed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SHOW_SUBTITLE:
					sendEmptyMessageDelayed(SHOW_SUBTITLE, 200);
					// For example, at a position of 12300 ms, both the listener and the subtitle
					// view get 12300, and the next tick comes about 200 ms later.
					int progress = mediaVideoView.getCurrentPosition();
					if (subtitleProgressListener != null) {
						subtitleProgressListener.onSubtitleProgress(progress);
					}
					mediaSubtitlesView.showSubtitles(progress);
					break;
			}
		}
	};
	private static final int SHOW_SUBTITLE = 0;
	private OnSubtitleProgressListener subtitleProgressListener;

	public void setOnSubtitleProgressListener(OnSubtitleProgressListener onSubtitleProgressListener) {
		subtitleProgressListener = onSubtitleProgressListener;
	}

	public void setVideoSubtitleData(List<SRTEntity> list) {
		mediaSubtitlesView.initSRTData(list);
	}

	/**
	 * Pending messages are removed before scheduling, so repeated calls never run parallel polling
	 * loops.
	 */
	public void startShowSubtitle() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler.sendEmptyMessageDelayed(SHOW_SUBTITLE, 200);
		}
	}

	public void stopShowSubitlte() {
		// With no subtitle view, this returns before any handler messages are removed.
		if (mediaSubtitlesView == null) {
			return;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		mediaSubtitlesView.setVisibility(GONE);
	}

	/**
	 * Resets the controller panel first, then the playback flags.
	 */
	public void resetPanelAndPlayer() {
		resetPlayControllerPanel();
		resetPlayerAllState();
	}

	public void resetPlayControllerPanel() {
		mediaPlayerController.resetPlayerPanel();
	}

	private void showVideoInitLoading() {
		mMediaVideoLoadingView.setVisibility(View.VISIBLE);
		playVideoInitAnim(mAnimImageView);
	}

	private void hideVideoInitLoading() {
		mMediaVideoLoadingView.setVisibility(View.GONE);
		stopVideoInitAnim(mAnimImageView);
	}

	private void playVideoInitAnim(ImageView mAnimImageView) {
		mAnimImageView.setImageResource(R.drawable.vedio_play_init_anim_drawable);
		AnimationDrawable animationDrawable = (AnimationDrawable) mAnimImageView.getDrawable();
		animationDrawable.start();
	}

	private void stopVideoInitAnim(ImageView mAnimImageView) {
		mAnimImageView.setImageResource(R.mipmap.video_icon_loading);
	}

	/**
	 * Leaves isAutoPlay and the stored video path unchanged.
	 */
	private void resetPlayerAllState() {
		isPrepareCompleted = false;
		isPaused = false;
		isFirstClickPlay = true;
		isFirstErrorTryFixed = true;
	}

	/**
	 * Receives the playback position in milliseconds on each subtitle tick.
	 */
	public interface OnSubtitleProgressListener {
		void onSubtitleProgress(long progress);
	}

	/**
	 * Lets a caller set a pending pause directly, which onPrepared and the first rendered frame
	 * will then apply.
	 */
	public void setPauseState(boolean pauseState) {
		this.isPaused = pauseState;
	}

	/**
	 * Reloads the stored path, clears not-auto-play, takes focus, then calls autoStartPlay(true),
	 * which clears the flag again and starts playback.
	 */
	public void forceStartPlay() {
		setVideoPath(videoPath);
		mediaPlayerController.setNotAutoPlay(false);
		requestFocus();
		autoStartPlay(true);
	}

	/**
	 * Called with the cover ImageView and a non-empty image path; the implementer does the actual
	 * loading.
	 */
	public interface OnLoadImageListener {
		void onLoadImage(ImageView mImageView, String imagePath);

	}
}
