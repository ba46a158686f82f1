/*
 * Video player widget on PlayerViewBase that inflates a VideoView with a play overlay, a control
 * bar, a seek bar, time labels and a spinning loading overlay. Playback state lives in the static
 * PlayerMediaView.STATE, which the buttons, callbacks and stop/reset methods all read and write.
 * init must run before setUrl, because init inflates the views that playUrl touches. playUrl shows
 * the spinner and sets the path, and onPrepared hides it and starts playback. A Timer checks the
 * player every 500 ms and posts to handleProgress, which updates the seek bar, the labels and the
 * VoiceView on the handler's thread. finish cancels that timer.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.SettingUtil;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerVideoView extends PlayerViewBase {

	/**
	 * mode starts as MODE_DOWNLOAD, and play, pause and reset only drive the VideoView in that
	 * mode.
	 */
	private static int MODE_VATIMIO = 1;
	private static int MODE_DOWNLOAD = 2;

	private ImageView btnPlay;
	private ImageView btnZoom;
	private ImageView playBtn;
	private Activity context;
	private LinearLayout layout_control;
	private LinearLayout vedioLoadingview;
	private ImageView rotateView;
	private TextView loadingText;
	private TextView totalTime;
	private String filmname = "";
	private TextView curTime;
	public static final int Time = 200;
	private SeekBar skbProgress;
	VideoView videoView;
	private Timer mTimer = new Timer();
	private OnZoomViewListener onZoomViewListener;
	public SurfaceView surfaceView;
	boolean isAnim;
	int mode = MODE_DOWNLOAD;
	FrameLayout frameLayout = null;
	private String backupurl = "";

	public static final int PLAYING = 1;
	public static final int PAUSE = 2;
	public static final int STOP = 3;
	public static final int REPLAY = 4;
	public static final int NOTSTART = 5;
	public static final int DOWNLOAD_COMPLETE = 6;

	public static final int FULLSCREEN = 1;
	public static final int SMALLSCREEN = 2;

	public static int STATE = NOTSTART;// 按钮状态
	/**
	 * Static, so every instance shares it; the zoom button and changeZoomState flip it.
	 */
	public static int ZOOMSTATE = SMALLSCREEN;// 放大缩小状态
	LayoutInflater inflater;
	private String URL;

	private VoiceView voiceView;

	private boolean isMediaSetted = false;

	public PlayerVideoView(Context context) {
		super(context);
	}

	public PlayerVideoView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	/**
	 * Must be called before either setUrl, since it inflates and wires every child view through
	 * initPlayerView.
	 */
	public void init(Activity context, OnZoomViewListener onZoomViewListener,
			String filmname) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.onZoomViewListener = onZoomViewListener;
		this.filmname = filmname;
		initPlayerView();
	}

	public void setUrl(String url, int filmid, VoiceView voiceView) {
		super.setUrl(url, filmid, voiceView, "", null);
		this.voiceView = voiceView;
		URL = url;
		// Because && binds tighter than ||, this reads as setting 1025, or setting 1024 together
		// with Wi-Fi. Otherwise nothing loads, and the overlay play button waits for a tap.
		if (SettingUtil.getPlaySet(context) == 1025
				|| SettingUtil.getPlaySet(context) == 1024
				&& CommonUtils.isWifiConnected(context)) {// 随时加载或仅在wifi状态下才缓冲
			playUrl();
		} else {
			playBtn.setVisibility(VISIBLE);
			btnPlay.setImageResource(R.drawable.detail_btn_play);
		}
	}

	@Override
	public void setUrl(String url, int filmid, VoiceView voiceView,
			String backupurl, File mp3file) {
		super.setUrl(url, filmid, voiceView, backupurl, mp3file);
		this.voiceView = voiceView;
		URL = url;
		this.backupurl = backupurl;
		// Unlike the three-argument overload, this one starts loading at once, whatever the play
		// setting.
		playUrl();
	}

	@Override
	public void setBackUpUrl(String backupurl) {
		this.backupurl = backupurl;
	}

	public void initPlayerView() {
		frameLayout = (FrameLayout) inflater.inflate(
				R.layout.vedioviewplayer, null);
		playBtn = (ImageView) frameLayout.findViewById(R.id.playbtn);
		videoView = (VideoView) frameLayout.findViewById(R.id.videoView);
		skbProgress = (SeekBar) frameLayout
				.findViewById(R.id.palyer_control_progress);
		curTime = (TextView) frameLayout.findViewById(R.id.cur_time);
		totalTime = (TextView) frameLayout.findViewById(R.id.total_time);
		layout_control = (LinearLayout) frameLayout
				.findViewById(R.id.palyer_control_layout);
		vedioLoadingview = (LinearLayout) frameLayout
				.findViewById(R.id.vedio_loading_view);
		rotateView = (ImageView) frameLayout.findViewById(R.id.rotate_view);
		loadingText = (TextView) frameLayout.findViewById(R.id.loading_text);
		loadingText.setText(filmname);
		skbProgress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only a user drag during playback seeks. Progress is treated as a
						// percentage of the duration: with a 200000 ms video, progress 25 seeks to
						// 50000 ms.
						if (videoView != null && fromUser
								&& videoView.isPlaying()) {
							videoView.pause();
							videoView.seekTo(videoView.getDuration()
									* progress / 100);
							videoView.start();
						}

					}
				});
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overlay button only acts while stopped or not started. It then hides itself
				// and starts loading.
				if (videoView != null
						&& (PlayerMediaView.STATE == STOP
						|| PlayerMediaView.STATE == NOTSTART)) {
					playBtn.setVisibility(View.GONE);
					btnPlay.setImageResource(R.drawable.detail_btn_pause);
					if (mode == MODE_DOWNLOAD) {
						playUrl();
					} else if (mode == MODE_VATIMIO) {
						playUrl();
					}
					// The control play button stays unclickable until a tap on the video shows the
					// control bar again.
					btnPlay.setClickable(false);
					PlayerMediaView.STATE = PLAYING;
				}
			}
		});
		btnPlay = (ImageView) frameLayout
				.findViewById(R.id.palyer_control_paly);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView == null)
					return;
				// Stopped or not started loads the URL. Playing (and actually playing) pauses.
				// Paused resumes. Replay resumes and locks the button.
				if (PlayerMediaView.STATE == STOP || PlayerMediaView.STATE == NOTSTART) {
					btnPlay.setImageResource(R.drawable.detail_btn_pause);
					playUrl();
					btnPlay.setClickable(false);
					PlayerMediaView.STATE = PLAYING;
				} else {
					if (PlayerMediaView.STATE == PLAYING
							&& videoView.isPlaying()) {
						btnPlay.setImageResource(R.drawable.detail_btn_play);
						pause();
						PlayerMediaView.STATE = PAUSE;
					} else if (PlayerMediaView.STATE == PAUSE) {
						btnPlay.setImageResource(R.drawable.detail_btn_pause);
						play();
						PlayerMediaView.STATE = PLAYING;
					} else if (PlayerMediaView.STATE == REPLAY) {
						btnPlay.setImageResource(R.drawable.detail_btn_pause);
						play();
						btnPlay.setClickable(false);
						PlayerMediaView.STATE = PLAYING;
					}
				}
			}
		});
		btnZoom = (ImageView) frameLayout
				.findViewById(R.id.palyer_control_zoom);
		btnZoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zoom does nothing when no listener was supplied. Otherwise it calls the matching
				// zoom method and swaps the icon.
				if (PlayerVideoView.this.onZoomViewListener != null) {
					if (ZOOMSTATE == SMALLSCREEN) {
						PlayerVideoView.this.onZoomViewListener.onZoomBig();
						btnZoom.setImageResource(R.drawable.detail_btn_fullscreen_exit);
						ZOOMSTATE = FULLSCREEN;
					} else {
						PlayerVideoView.this.onZoomViewListener.onZoomSmall();
						btnZoom.setImageResource(R.drawable.detail_btn_fullscreen_normal);
						ZOOMSTATE = SMALLSCREEN;
					}
				}
			}
		});

		isAnim = false;
		// Each finger lift on the video toggles the control bar, with isAnim tracking whether it
		// is shown. Returning true consumes the touch.
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!isAnim) {
						layout_control.setVisibility(View.VISIBLE);
						if (mControlVisibilityListener != null) {
							mControlVisibilityListener.onVisibility(true);
						}
						isAnim = true;
						btnPlay.setClickable(true);
					} else {
						layout_control.setVisibility(View.GONE);
						if (mControlVisibilityListener != null) {
							mControlVisibilityListener.onVisibility(false);
						}
						isAnim = false;
						btnPlay.setClickable(false);
					}
				}
				return true;
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Preparation is asynchronous after setVideoPath, so the spinner is cleared and
				// playback started only here.
				stopLoading();
				videoView.start();
				PlayerMediaView.STATE = PLAYING;
				btnPlay.setImageResource(R.drawable.detail_btn_pause);
				Log.e("Dubbingshow_PlayerView", "onPrepared");
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// On completion the seek bar, the VoiceView and the shared state go back to
				// stopped.
				reset();
			}
		});
		addView(frameLayout);
		// The task runs on the Timer's own thread from now on, every 500 ms with no initial delay.
		mTimer.schedule(mTimerTask, 0, 500);

		// Same setting test as setUrl, so the spinner shows at once when the URL will load
		// automatically.
		if (SettingUtil.getPlaySet(context) == 1025
				|| SettingUtil.getPlaySet(context) == 1024
				&& CommonUtils.isWifiConnected(context))
			startLoading();
	}

	/**
	 * Sets the opposite of the given type: passing SMALLSCREEN leaves the view in FULLSCREEN with
	 * the exit icon.
	 */
	@Override
	public void changeZoomState(int type) {
		if (type == SMALLSCREEN) {
			btnZoom.setImageResource(R.drawable.detail_btn_fullscreen_exit);
			ZOOMSTATE = FULLSCREEN;
		} else {
			btnZoom.setImageResource(R.drawable.detail_btn_fullscreen_normal);
			ZOOMSTATE = SMALLSCREEN;
		}
	}

	public void playUrl() {
		startLoading();
		videoView.requestFocus();
		videoView.setVideoPath(URL);
	}

	public void play() {
		if (mode == MODE_DOWNLOAD)
			this.videoView.start();
	}

	/**
	 * The icon and the shared state switch to paused even when mode skips the VideoView call.
	 */
	public void pause() {
		if (mode == MODE_DOWNLOAD)
			this.videoView.pause();
		btnPlay.setImageResource(R.drawable.detail_btn_play);
		PlayerMediaView.STATE = PAUSE;
	}

	public void stop() {
		if (videoView != null) {
			videoView.stopPlayback();
			skbProgress.setProgress(0);
			PlayerMediaView.STATE = STOP;
			btnPlay.setImageResource(R.drawable.detail_btn_play);
		}
	}

	/**
	 * Besides stopping, this also resets the time label to 00:00, and it leaves the pause icon
	 * showing rather than the play icon.
	 */
	public void stop2() {
		if (videoView != null) {
			videoView.stopPlayback();
			skbProgress.setProgress(0);
			curTime.setText("00:00");
			PlayerMediaView.STATE = STOP;
			btnPlay.setImageResource(R.drawable.detail_btn_pause);
		}
	}

	public void stop3() {
		if (videoView != null) {
			videoView.stopPlayback();
			skbProgress.setProgress(0);
			curTime.setText("00:00");
			PlayerMediaView.STATE = STOP;
			btnPlay.setImageResource(R.drawable.detail_btn_pause);
		}
	}

	public void releaseMediaPlayer() {
	}

	/**
	 * Completion path: besides stopping, this resets the attached VoiceView.
	 */
	public void reset() {
		skbProgress.setProgress(0);
		if (mode == MODE_DOWNLOAD && videoView != null)
			this.videoView.stopPlayback();
		if (voiceView != null)
			voiceView.reset();
		PlayerMediaView.STATE = STOP;
		btnPlay.setImageResource(R.drawable.detail_btn_play);
	}

	/**
	 * Also clears the secondary progress and the time label. Any exception is caught and printed,
	 * so a half-reset can pass silently.
	 */
	public void reset1() {
		try {
			skbProgress.setSecondaryProgress(0);
			skbProgress.setProgress(0);
			curTime.setText("00:00");
			if (mode == MODE_DOWNLOAD && videoView != null)
				this.videoView.stopPlayback();
			PlayerMediaView.STATE = STOP;
			btnPlay.setImageResource(R.drawable.detail_btn_play);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created with the view, so its messages run on that thread rather than the Timer thread. With
	 * a VoiceView attached, what = -1 hides it; every other message refreshes the progress.
	 * Example: max 100, position 90000 ms and duration 180000 ms give progress 50, with labels
	 * 01:30 and 03:00.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == -1 && voiceView != null) {
				voiceView.setVisibility(View.GONE);
			} else {
				int position = 0;
				int duration = 0;
				if (mode == MODE_DOWNLOAD && videoView != null) {
					position = videoView.getCurrentPosition();
					duration = videoView.getDuration();
				}
				// A zero duration (not prepared) skips the update and avoids dividing by zero.
				if (duration > 0) {

					long pos = skbProgress.getMax() * position / duration;
					skbProgress.setProgress((int) pos);
					curTime.setText(""
							+ String.format(Locale.US, "%02d:%02d", position / 60000, position / 1000 % 60));
					totalTime.setText(String.format(Locale.US, "%02d:%02d", duration / 60000, duration / 1000 % 60));
					if (voiceView != null)
						voiceView.refreshView(position);
				}
			}
		};
	};

	@Override
	public void onResume() {

	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, so progress updates end for good after
	 * this.
	 */
	@Override
	public void finish() {
		mTimer.cancel();
	}

	private Bitmap getThumbnail(Context ct, long position, Uri localUri) {
		// getFrameAtTime takes microseconds, so position is in milliseconds: 1500 becomes 1500000.
		long l = 1000L * position;
		String error = "getThumbnail localRuntimeException";
		MediaMetadataRetriever localMediaMetadataRetriever = new MediaMetadataRetriever();
		Bitmap localBitmap = null;
		try {
			localMediaMetadataRetriever.setDataSource(ct, localUri);
			localBitmap = localMediaMetadataRetriever.getFrameAtTime(l);
			// A missing frame falls back to a placeholder drawable, while a RuntimeException
			// yields null.
			if (localBitmap == null) {
				localBitmap = BitmapFactory.decodeResource(ct.getResources(),
						R.drawable.home_bg_loading_recommend);
			}
		} catch (RuntimeException localRuntimeException) {
			Log.d("SecVideoWidgetProvider", error);
			localBitmap = null;
		}
		return localBitmap;
	}

	public Animation getAnimUp() {
		// Slides the view up by its own height over 200 ms and holds it at the end position;
		// getAnimDown mirrors it downward.
		Animation translateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1f);
		LinearInterpolator lin = new LinearInterpolator();
		translateAnim.setInterpolator(lin);
		translateAnim.setDuration(200);
		translateAnim.setFillBefore(false);
		translateAnim.setFillAfter(true);

		return translateAnim;
	}

	public Animation getAnimDown() {
		Animation translateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1f);
		LinearInterpolator lin = new LinearInterpolator();
		translateAnim.setInterpolator(lin);
		translateAnim.setDuration(200);
		translateAnim.setFillBefore(false);
		translateAnim.setFillAfter(true);

		return translateAnim;
	}

	/**
	 * Runs off the main thread, so it only posts messages. Progress is not refreshed while the
	 * seek bar is pressed, which keeps the thumb from jumping under the finger. An
	 * IllegalStateException from isPlaying posts -1 instead of crashing the Timer thread.
	 */
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (videoView == null) {
				handleProgress.sendEmptyMessage(-1);
				return;
			}
			try {
				if (videoView.isPlaying()
						&& skbProgress.isPressed() == false) {
					handleProgress.sendEmptyMessage(0);
				} else {
					handleProgress.sendEmptyMessage(-1);
				}
			} catch (IllegalStateException e) {
				handleProgress.sendEmptyMessage(-1);
				e.printStackTrace();
			}
		}
	};

	@Override
	public boolean isPlaying() {
		return videoView != null ? videoView.isPlaying() : false;
	}

	private void startLoading() {
		vedioLoadingview.setVisibility(View.VISIBLE);
		// One full turn per second around the view's centre, repeated 500 times.
		RotateAnimation animation = new RotateAnimation(0f, 360f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(500);
		animation.setRepeatMode(RotateAnimation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		rotateView.startAnimation(animation);
	}

	private void stopLoading() {
		vedioLoadingview.setVisibility(View.GONE);
		rotateView.clearAnimation();
	}

	@Override
	public void setChangeText(String changeText) {

	}

	@Override
	public boolean isPaused() {
		return PlayerMediaView.STATE == PAUSE;
	}

	private long getDuration(File file) {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(file.getAbsolutePath());
		// Parses the duration metadata string, in milliseconds.
		return Long.valueOf(mmr
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
	}

	private long getVideoTimeLength(String filePath) {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(filePath);
		int durationTime = Integer
				.valueOf(mmr
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		return durationTime;
	}
}
