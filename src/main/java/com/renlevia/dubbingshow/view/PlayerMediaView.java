/*
 * Plays a remote video in an embedded view: the view inflates a layout with a surface, a seek bar,
 * play and zoom buttons and a loading spinner, and it drives an Android MediaPlayer that is built
 * only once the surface exists. setUrl either starts buffering at once or shows the play button,
 * depending on a stored play setting and on wifi. playUrl defers by setting playPending until
 * surfaceCreated has built the player and set isMediaSetted. A Timer polls every 500 ms and posts
 * to a Handler that updates progress, time labels and the VoiceView. init must run before setUrl,
 * because setUrl touches widgets that initPlayerView creates.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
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
import android.view.SurfaceHolder;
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

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.SettingUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerMediaView extends PlayerViewBase implements
		SurfaceHolder.Callback
{

	/**
	 * Playback states kept in STATE and compared by the button handlers, the state-changing
	 * methods and isPaused.
	 */
	public static final int PLAYING = 1;
	public static final int PAUSE = 2;
	public static final int STOP = 3;
	public static final int REPLAY = 4;
	public static final int NOTSTART = 5;
	public static final int DOWNLOAD_COMPLETE = 6;

	public static final int FULLSCREEN = 1;
	public static final int SMALLSCREEN = 2;

	/**
	 * Static, so every instance of this view reads and writes the same playback and zoom state.
	 */
	public static int STATE = NOTSTART;
	public static int ZOOMSTATE = SMALLSCREEN;
	/**
	 * Duration in milliseconds of the slide animations built by getAnimUp and getAnimDown.
	 */
	public static final int Time = 200;
	/**
	 * mode starts as MODE_DOWNLOAD; the MODE_VATIMIO branches apply only when mode holds that
	 * value.
	 */
	private static int MODE_VATIMIO = 1;
	private static int MODE_DOWNLOAD = 2;

	private ImageView playBtn;
	private ImageView btnPlay;
	private ImageView btnZoom;
	public SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private SeekBar skbProgress;
	private TextView downloadprocess;
	private LinearLayout layout_control;
	private TextView curTime;
	private TextView totalTime;
	private MediaPlayer mediaPlayer;
	private File vediofile;
	private File tempfile;
	LayoutInflater inflater;
	boolean isAnim;
	private Activity context;
	/**
	 * True only between a successful createMediaPlayer and the next surfaceDestroyed; playUrl
	 * refuses to load until it is set.
	 */
	private boolean isMediaSetted = false;
	/**
	 * Set by playUrl when the player is not ready, and consumed by createMediaPlayer, which then
	 * calls playUrl again.
	 */
	private boolean playPending = false;
	private FrameLayout download_container;
	private HoloCircularProgressBar holoCircularProgressBar;
	private VoiceView voiceView;
	private String URL;
	private DubbingShowApplication mDubbingSHowApplication;
	private OnZoomViewListener onZoomViewListener;
	private String filmname = "";
	private TextView switching;
	private int videoWidth;
	private int videoHeight;
	private LinearLayout vedioLoadingview;
	private ImageView rotateView;
	private ImageView thumb;
	private TextView loadingText;

	/**
	 * Drives mTimerTask; finish cancels it, and a cancelled Timer cannot schedule again.
	 */
	private Timer mTimer = new Timer();

	int mode = MODE_DOWNLOAD;

	FrameLayout frameLayout = null;

	private String backupurl = "";

	public PlayerMediaView(Context context)
	{
		super(context);
	}

	public PlayerMediaView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Stores the activity, zoom listener and film name, then builds the widgets, so it must be
	 * called before setUrl or setBackUpUrl.
	 */
	@Override
	public void init(Activity context, OnZoomViewListener onZoomViewListener,
			String filmname)
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.onZoomViewListener = onZoomViewListener;
		this.filmname = filmname;
		this.mDubbingSHowApplication = (DubbingShowApplication) (context
				.getApplication());
		initPlayerView();
	}

	/**
	 * Playback starts at once when the play setting equals 1025, or equals 1024 and wifi is
	 * connected; otherwise the overlay play button is shown and the user starts playback.
	 */
	@Override
	public void setUrl(String url, int screeningid, VoiceView voiceView,
			String backupurl, File mp3file)
	{
		super.setUrl(url, screeningid, voiceView, backupurl, mp3file);
		this.voiceView = voiceView;
		URL = url;
		if (SettingUtil.getPlaySet(context) == 1025
				|| (SettingUtil.getPlaySet(context) == 1024 && CommonUtils
						.isWifiConnected(context)))
		{
			// 设置缓冲视频地址
			playUrl();
		}
		else
		{
			playBtn.setVisibility(View.VISIBLE);
			btnPlay.setImageResource(R.drawable.detail_btn_play);
		}

	}
	@Override
	public  void setBackUpUrl(String url) {
		this.backupurl = url;
	}

	/**
	 * Inflates the player layout, wires the seek bar, buttons and surface touch handling,
	 * registers this view for surface callbacks and starts the progress timer.
	 */
	public void initPlayerView()
	{

		frameLayout = (FrameLayout) inflater.inflate(
				R.layout.vediomediaplayer, null);
		playBtn = (ImageView) frameLayout.findViewById(R.id.playbtn);

		surfaceView = (SurfaceView) frameLayout.findViewById(R.id.surfaceView);
		skbProgress = (SeekBar) frameLayout
				.findViewById(R.id.palyer_control_progress);

		curTime = (TextView) frameLayout.findViewById(R.id.cur_time);
		totalTime = (TextView) frameLayout.findViewById(R.id.total_time);
		layout_control = (LinearLayout) frameLayout
				.findViewById(R.id.palyer_control_layout);
		switching = (TextView) frameLayout.findViewById(R.id.switching);
		vedioLoadingview = (LinearLayout) frameLayout
				.findViewById(R.id.vedio_loading_view);
		rotateView = (ImageView) frameLayout.findViewById(R.id.rotate_view);
		thumb = (ImageView) frameLayout.findViewById(R.id.thumb);
		loadingText = (TextView) frameLayout.findViewById(R.id.loading_text);

		loadingText.setText(filmname);
		skbProgress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					@Override
					public void onStopTrackingTouch(SeekBar seekBar)
					{

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar)
					{

					}

					// Only drags by the user during playback seek; the progress is read as a
					// percent of the duration, so progress 30 of a 200000 ms clip seeks to 60000
					// ms.
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser)
					{

						if (mediaPlayer != null && fromUser
								&& mediaPlayer.isPlaying())
						{
							mediaPlayer.pause();
							mediaPlayer.seekTo(mediaPlayer.getDuration()
									* progress / 100);
							mediaPlayer.start();

						}
					}

				});

		// The overlay button acts only from STOP or NOTSTART and only once a player exists; it
		// hides itself and starts loading through playUrl.
		playBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mediaPlayer != null)
				{
					if (STATE == STOP || STATE == NOTSTART)
					{
						playBtn.setVisibility(View.GONE);
						btnPlay.setImageResource(R.drawable.detail_btn_pause);
						STATE = PLAYING;
						if (mode == MODE_DOWNLOAD)
						{
							playUrl();

						}
						else if (mode == MODE_VATIMIO)
						{

							playUrl();

						}
						// Play/pause stays unclickable until a tap on the surface shows the
						// control bar.
						btnPlay.setClickable(false);
					}

				}

			}

		});

		btnPlay = (ImageView) (frameLayout.findViewById(R.id.palyer_control_paly));

		// Cycles the state: STOP or NOTSTART loads the URL, PLAYING with the player running
		// pauses, PAUSE resumes, and REPLAY resumes and disables the button again.
		btnPlay.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mediaPlayer != null)
				{
					if (STATE == STOP || STATE == NOTSTART)
					{
						btnPlay.setImageResource(R.drawable.detail_btn_pause);
						STATE = PLAYING;
						if (mode == MODE_DOWNLOAD)
						{
							playUrl();

						}
						else if (mode == MODE_VATIMIO)
						{
							playUrl();
						}
						btnPlay.setClickable(false);
					}
					else if (STATE == PLAYING && mediaPlayer.isPlaying())
					{
						btnPlay.setImageResource(R.drawable.detail_btn_play);
						pause();
						STATE = PAUSE;
					}
					else if (STATE == PAUSE)
					{
						btnPlay.setImageResource(R.drawable.detail_btn_pause);
						play();

						STATE = PLAYING;
					}
					else if (STATE == REPLAY)
					{
						btnPlay.setImageResource(R.drawable.detail_btn_pause);
						play();
						btnPlay.setClickable(false);
						STATE = PLAYING;
					}

					if (thumb != null)
					{
						thumb.setVisibility(View.GONE);
					}

				}

			}
		});

		btnZoom = (ImageView) frameLayout.findViewById(R.id.palyer_control_zoom);
		// Does nothing without a listener; otherwise asks the host to resize and flips ZOOMSTATE
		// and the icon.
		btnZoom.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onZoomViewListener != null)
				{
					if (ZOOMSTATE == SMALLSCREEN)
					{
						onZoomViewListener.onZoomBig();
						btnZoom.setImageResource(R.drawable.detail_btn_fullscreen_exit);
						ZOOMSTATE = FULLSCREEN;
					}
					else
					{
						onZoomViewListener.onZoomSmall();
						btnZoom.setImageResource(R.drawable.detail_btn_fullscreen_normal);
						ZOOMSTATE = SMALLSCREEN;
					}
				}
			}
		});
		// Registering the callback is what later triggers surfaceCreated and so the creation of
		// the MediaPlayer.
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);

		if (mode == MODE_DOWNLOAD)
		{
			// First run at once, then every 500 ms for the life of the view.
			mTimer.schedule(mTimerTask, 0, 500);
		}
		else if (mode == MODE_VATIMIO)
		{
			// Fixes the surface buffer at 720 by 406 pixels with 32-bit RGBA.
			surfaceHolder.setFormat(PixelFormat.RGBA_8888);
			surfaceHolder.setFixedSize(720, 406);
		}
		isAnim = false;

		// Each finger lift toggles the control bar, with isAnim tracking whether it is visible;
		// returning true consumes the touch, so the ACTION_UP events keep arriving.
		surfaceView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (!isAnim)
					{
						layout_control.setVisibility(View.VISIBLE);

						if (mControlVisibilityListener != null)
						{
							mControlVisibilityListener.onVisibility(true);
						}
						isAnim = true;
						btnPlay.setClickable(true);
					}
					else
					{
						layout_control.setVisibility(View.GONE);
						if (mControlVisibilityListener != null)
						{
							mControlVisibilityListener.onVisibility(false);
						}
						isAnim = false;
						btnPlay.setClickable(false);
					}
				}

				return true;
			}

		});

		addView(frameLayout);

		// Shows the spinner early under the same play-setting condition that makes setUrl start
		// playback.
		if (SettingUtil.getPlaySet(context) == 1025
				|| (SettingUtil.getPlaySet(context) == 1024 && CommonUtils
						.isWifiConnected(context)))
		{
			startLoading();
		}

	}

	/**
	 * Sets ZOOMSTATE to the opposite of the given type, so SMALLSCREEN leads to FULLSCREEN; unlike
	 * the zoom button, it does not call the listener.
	 */
	@Override
	public void changeZoomState(int type)
	{

		if (type == SMALLSCREEN)
		{
			btnZoom.setImageResource(R.drawable.detail_btn_fullscreen_exit);
			ZOOMSTATE = FULLSCREEN;
		}
		else
		{
			btnZoom.setImageResource(R.drawable.detail_btn_fullscreen_normal);
			ZOOMSTATE = SMALLSCREEN;
		}
	}

	/**
	 * Shows the spinner first; when the player is not ready, the spinner stays up until the
	 * deferred call completes.
	 */
	public void playUrl()
	{
		startLoading();
		if (mode == MODE_DOWNLOAD)
		{
			// 确保播放之前mediaPlayer已经被初始化
			if (!this.isMediaSetted || this.mediaPlayer == null)
			{
				// started again by the next surfaceCreated
				playPending = true;
				return;
			}
			try
			{
				try
				{
					// Resetting returns the player to its idle state, the only state in which
					// setDataSource is allowed, whatever it played before.
					mediaPlayer.reset();
					this.mediaPlayer.setDataSource(URL);
					// Loading finishes asynchronously in onPrepared, which hides the spinner and
					// starts playback.
					this.mediaPlayer.prepareAsync();
					Log.d("dubbingshow.media", "prepareAsync in playUrl" + URL);

				}
				catch (IllegalArgumentException e)
				{
					Log.d("dubbingshow.media", "IllegalArgumentException");
					e.printStackTrace();
					stopLoading();
					reset();
					playBtn.setVisibility(View.VISIBLE);
				}
				catch (IllegalStateException e)
				{
					// Unlike the other two failures, this one leaves the spinner showing and the
					// state unchanged.
					Log.d("dubbingshow.media", "IllegalStateException");
					e.printStackTrace();
				}
				catch (IOException e)
				{
					Log.d("dubbingshow.media", "IOException");
					e.printStackTrace();
					stopLoading();
					reset();
					playBtn.setVisibility(View.VISIBLE);
				}
			}
			catch (Throwable e)
			{
				// any other failure is ignored
			}

		}

	}

	/**
	 * Needs a live mediaPlayer; it resumes from the current position without reloading.
	 */
	public void play()
	{
		if (mode == MODE_DOWNLOAD)
		{
			mediaPlayer.start();

		}
	}

	/**
	 * The icon and STATE change even when mode skips the pause call.
	 */
	@Override
	public void pause()
	{
		if (mode == MODE_DOWNLOAD)
		{
			mediaPlayer.pause();

		}
		btnPlay.setImageResource(R.drawable.detail_btn_play);
		STATE = PAUSE;
	}

	/**
	 * Stops and releases the player; a new one appears only on the next surfaceCreated, so playUrl
	 * defers until then. Nothing happens when there is no player.
	 */
	public void stop()
	{

		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			
			mediaPlayer.release();
			Log.e("Dubbingshow_PlayerView", "release mediaPlayer in stop()");
			mediaPlayer=null;
			skbProgress.setProgress(0);
			STATE = STOP;
			btnPlay.setImageResource(R.drawable.detail_btn_play);
		}
	}

	/**
	 * Same as stop, but also clears the elapsed time label and shows the pause icon.
	 */
	@Override
	public void stop2()
	{

		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			
			mediaPlayer.release();
			Log.e("Dubbingshow_PlayerView", "release mediaPlayer in stop2()");
			mediaPlayer=null;
			skbProgress.setProgress(0);
			curTime.setText("00:00");
			STATE = STOP;
			btnPlay.setImageResource(R.drawable.detail_btn_pause);

		}
	}
	/**
	 * Stops without releasing, so the player remains and playUrl can reset and reuse it.
	 */
	@Override
		public void stop3()
		{

			if (mediaPlayer != null)
			{
				mediaPlayer.stop();
				skbProgress.setProgress(0);
				curTime.setText("00:00");
				STATE = STOP;
				btnPlay.setImageResource(R.drawable.detail_btn_pause);

			}
		}
	/**
	 * Releases without changing isMediaSetted; playUrl still defers, because it also checks for a
	 * null player.
	 */
	@Override
	public void releaseMediaPlayer()
	{

		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
		Log.e("mediaPlayer", "surface changed");

	}

	/**
	 * Called each time the surface is created, including after it was destroyed and rebuilt.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		createMediaPlayer(surfaceHolder);
	}
	
	/**
	 * Builds a player only when none exists, bound to this surface and the music stream, with all
	 * listeners attached before use.
	 */
	private void createMediaPlayer(SurfaceHolder surfaceHolder)
	{
		if (mode == MODE_DOWNLOAD)
		{
			try
			{
				if (mediaPlayer == null)
				{
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setScreenOnWhilePlaying(true);
					mediaPlayer.setDisplay(surfaceHolder);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

					mediaPlayer
							.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
							{

								@Override
								public void onBufferingUpdate(MediaPlayer mp, int percent)
								{
									// The buffered percentage is written straight onto the
									// secondary progress.
									skbProgress.setSecondaryProgress(percent);
									// The play position is computed only for the log, and guarded
									// so a zero duration cannot divide.
									if (mediaPlayer.getDuration() != 0)
									{
										int currentProgress = skbProgress
												.getMax()
												* mediaPlayer
														.getCurrentPosition()
												/ mediaPlayer.getDuration();
										Log.e(currentProgress + "% play",
												percent + "% buffer");
									}
								}
							});

					mediaPlayer
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
							{
								@Override
								public void onPrepared(MediaPlayer mp)
								{
									// Records the video size, hides the spinner and starts
									// playback as soon as preparation ends.
									videoWidth = mediaPlayer.getVideoWidth();
									videoHeight = mediaPlayer.getVideoHeight();
									stopLoading();
									mediaPlayer.start();
									STATE = PLAYING;
									btnPlay.setImageResource(R.drawable.detail_btn_pause);
									Log.e("Dubbingshow_PlayerView", "onPrepared");
								}
							});

					mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
					{

						@Override
						public boolean onError(MediaPlayer mp, int what, int extra)
						{
							Log.e("Dubbingshow_PlayerView", "onError");
							// Returning false makes MediaPlayer also invoke the completion
							// listener, so an error ends in reset.
							return false;
						}
					});

					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
							{
								@Override
								public void onCompletion(MediaPlayer mp)
								{
									// Returns the player to idle, rewinds the seek bar and
									// VoiceView and sets STATE to STOP, so the next play reloads
									// the URL.
									reset();
								}
							});

					// Set only after every listener is attached, so a pending playUrl runs on a
					// fully configured player. If construction throws, this stays false.
					isMediaSetted = true;
					Log.d("dubbingshow.media", "mediaplayer created");
					if (playPending)
					{
						playPending = false;
						playUrl();
					}

				}

			}
			catch (Exception e)
			{
				Log.e("Dubbingshow_PlayerView", "error", e);
			}

			// Runs on every surface creation, even when a player already existed.
			if (voiceView != null)
			{
				voiceView.reset();
			}
		}
	}

	/**
	 * Clears the video size and readiness fields that startVideoPlayback relies on.
	 */
	private void doCleanUp()
	{
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	/**
	 * Sizes the surface buffer to the stored video dimensions.
	 */
	private void startVideoPlayback()
	{
		Log.v("vatimioLog", "startVideoPlayback");

		surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
	}

	/**
	 * Releases the player and clears isMediaSetted, so a playUrl before the next surfaceCreated
	 * waits as pending.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{

		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;

		}
		this.isMediaSetted = false;
		Log.e("Dubbingshow_PlayerView", "surface destroyed");
	}

	/**
	 * Rewinds the seek bar, resets the player and VoiceView and marks STOP; the elapsed time label
	 * is left as it is.
	 */
	public void reset()
	{
		skbProgress.setProgress(0);
		if (mode == MODE_DOWNLOAD && mediaPlayer != null)
		{

			mediaPlayer.reset();
		}
		if (voiceView != null)
		{
			voiceView.reset();
		}
		STATE = STOP;
		btnPlay.setImageResource(R.drawable.detail_btn_play);

	}

	/**
	 * Like reset, but also clears buffering and the time label and leaves VoiceView alone; any
	 * exception is only printed.
	 */
	@Override
	public void reset1()
	{
		try
		{

			skbProgress.setSecondaryProgress(0);
			skbProgress.setProgress(0);
			curTime.setText("00:00");
			if (mode == MODE_DOWNLOAD && mediaPlayer != null)
			{
				mediaPlayer.reset();

			}
			STATE = STOP;
			btnPlay.setImageResource(R.drawable.detail_btn_play);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onResume()
	{

	}

	/**
	 * Ends the polling timer and releases the player; the view cannot restart progress updates
	 * after this.
	 */
	@Override
	public void finish()
	{
		mTimer.cancel();
		if (mode == MODE_DOWNLOAD && mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			Log.e("Dubbingshow_PlayerView", "release mediaPlayer in finish()");
			mediaPlayer=null;
		}
	}

	/**
	 * Runs on the timer thread and never touches widgets directly; message 0 asks for a progress
	 * refresh and -1 means not playing.
	 */
	TimerTask mTimerTask = new TimerTask()
	{

		@Override
		public void run()
		{
			// A local copy keeps the null check and the calls on the same object if mediaPlayer is
			// cleared meanwhile.
			MediaPlayer mp = mediaPlayer;
			if (mp == null)
			{
				handleProgress.sendEmptyMessage(-1);
			}
			else
			{
				try
				{
					if (mp.isPlaying()
							&& !skbProgress.isPressed())
					{
						handleProgress.sendEmptyMessage(0);
					}
					else
					{
						handleProgress.sendEmptyMessage(-1);
					}
				}
				catch (IllegalStateException e)
				{
					// A released or invalid player can throw here; it is then treated as not
					// playing.
					handleProgress.sendEmptyMessage(-1);
					e.printStackTrace();
				}
			}

		}
	};
	/**
	 * Constructed without a looper, so it handles messages on the thread that built this view.
	 */
	Handler handleProgress = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Without a VoiceView, a -1 message falls through to the refresh branch, which changes
			// nothing unless a duration is known.
			if (msg.what == -1 && voiceView != null)
			{
				voiceView.setVisibility(View.GONE);
			}
			else
			{
				int position = 0;
				int duration = 0;
				if (mode == MODE_DOWNLOAD && mediaPlayer != null)
				{
					position = mediaPlayer.getCurrentPosition();
					duration = mediaPlayer.getDuration();
				}
				if (duration > 0)
				{
					// Position is scaled to the bar's range: max 100, position 30000 and duration
					// 120000 give 25.
					long pos = skbProgress.getMax() * position / duration;
					skbProgress.setProgress((int) pos);
					// The milliseconds are shown as elapsed minutes and seconds. For example,
					// 75000 ms shows "01:15".
					curTime.setText(""
							+ formatTime(position));
					totalTime.setText(formatTime(duration));

					if (voiceView != null)
					{
						voiceView.refreshView(position);
					}

				}

			}
		}
	};

	/**
	 * Minutes are not wrapped into hours, so 3725000 ms shows as "62:05".
	 */
	private static String formatTime(int msec)
	{
		int seconds = msec / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Video size and readiness flags used only by doCleanUp and startVideoPlayback.
	 */
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	private int mVideoWidth;
	private int mVideoHeight;

	// 截取缩略图
	private Bitmap getThumbnail(Context context, long msec, Uri Picture)
	{
		// getFrameAtTime takes microseconds, hence the factor of 1000; a missing frame falls back
		// to a drawable, while a RuntimeException from the retriever yields null.
		MediaMetadataRetriever localMediaMetadataRetriever = new MediaMetadataRetriever();
		try
		{
			localMediaMetadataRetriever.setDataSource(context, Picture);
			Bitmap localBitmap = localMediaMetadataRetriever
					.getFrameAtTime(msec * 1000L);
			if (localBitmap == null)
			{
				localBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.home_bg_loading_recommend);
			}
			return localBitmap;
		}
		catch (RuntimeException localRuntimeException)
		{
			Log.d("SecVideoWidgetProvider", "getThumbnail localRuntimeException");

		}
		return null;
	}

	/**
	 * Slides the view up by its own height over Time milliseconds, and fillAfter keeps it at the
	 * end position.
	 */
	public Animation getAnimUp()
	{
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		animation.setDuration(Time);
		animation.setFillBefore(false);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * Mirror of getAnimUp, sliding the view down by its own height.
	 */
	public Animation getAnimDown()
	{
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		animation.setDuration(Time);
		animation.setFillBefore(false);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * Reports false when no player exists, for example after stop or surfaceDestroyed.
	 */
	@Override
	public boolean isPlaying()
	{
		if (mediaPlayer != null)
		{
			return mediaPlayer.isPlaying();
		}
		else
		{
			return false;
		}
	}

	@Override
	public void setChangeText(String text)
	{

	}

	/**
	 * Reads the static STATE, so it reflects whichever instance changed it last.
	 */
	@Override
	public boolean isPaused()
	{

		return (STATE == PAUSE);
	}

	/**
	 * Shows the loading overlay and spins the icon around its center, one turn per second, with
	 * linear speed.
	 */
	private void startLoading()
	{

		vedioLoadingview.setVisibility(View.VISIBLE);

		RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		animation.setDuration(1000);

		// 500 repeats of the 1000 ms turn; stopLoading clears the animation sooner.
		animation.setRepeatCount(500);

		animation.setRepeatMode(Animation.INFINITE);

		LinearInterpolator lir = new LinearInterpolator();

		animation.setInterpolator(lir);

		rotateView.startAnimation(animation);
	}

	/**
	 * Hides the overlay and stops the spin, undoing startLoading.
	 */
	private void stopLoading()
	{
		vedioLoadingview.setVisibility(View.GONE);
		rotateView.clearAnimation();
	}
}
