/*
 * Downloads a film's video to a temp file, renames it to a cached file and plays it with a
 * MediaPlayer drawn on a SurfaceView; when a separate mp3 is given, the video is muted and an
 * AudioMedia plays that track, kept in step with the video. init() must run first:
 * initPlayerView() inflates the layout, wires the controls, registers this view as the surface
 * callback and starts a 500 ms timer. surfaceCreated() builds the MediaPlayer, and setUrl() then
 * uses the cache, downloads, or waits for a tap. Once both the file and the player exist,
 * playUrl() prepares the player and onPrepared starts video and audio together. The timer thread
 * posts to handleProgress, which updates the seek bar, the time labels and the VoiceView on the UI
 * thread, while the static STATE and ZOOMSTATE fields are shared by every instance.
 */
package com.renlevia.dubbingshow.view;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Locale;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Surface lifecycle drives this player: the MediaPlayer is created only from surfaceCreated, so
 * nothing can play until the SurfaceView is attached.
 */
public class PlayerView extends PlayerViewBase implements SurfaceHolder.Callback {

	private DubbingShowApplication mDubbingSHowApplication;
	public SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private String filmname = "";
	private ImageView btnZoom;
	private ImageView btnPlay;
	private int videoWidth;
	private int videoHeight;
	private OnZoomViewListener onZoomViewListener;
	/**
	 * vediofile is the complete cached video; tempfile receives the download and is renamed onto
	 * vediofile only on success; a non-null audiofile mutes the video in favour of AudioMedia.
	 */
	private File vediofile;
	private File audiofile;
	private File tempfile;
	private String URL;
	private MediaPlayer mediaPlayer;
	private AudioMedia audioMedia;
	private SeekBar skbProgress;
	private TextView curTime;
	private TextView totalTime;
	/**
	 * One Timer per view, scheduled in initPlayerView and cancelled in finish(); a cancelled Timer
	 * cannot be scheduled again, so the view is not reusable after finish().
	 */
	private Timer mTimer = new Timer();
	private LinearLayout layout_control;
	private static int MODE_VATIMIO = 1;
	private static int MODE_DOWNLOAD = 2;
	/**
	 * mode starts as MODE_DOWNLOAD; most playback methods act only in that mode.
	 */
	int mode = MODE_DOWNLOAD; // 播放的模式，是否是vatimio
	FrameLayout frameLayout = null;
	/**
	 * Fallback address used when the primary download fails or when URL is empty.
	 */
	private String backupurl = "";
	private Activity context;
	/**
	 * True while the control bar is shown; each touch-up flips it together with the bar and
	 * btnPlay's clickability.
	 */
	boolean isAnim;
	private FrameLayout download_container;
	private TextView downloadprocess;
	private HoloCircularProgressBar holoCircularProgressBar;
	private ImageView thumb;
	private ImageView playBtn;
	private TextView switching;
	public final static int Time = 200;
	public final static int PLAYING = 1;
	public final static int PAUSE = 2;
	public final static int STOP = 3;
	public final static int REPLAY = 4;
	public final static int NOTSTART = 5;
	public final static int DOWNLOAD_COMPLETE = 6;
	/**
	 * Static, so every PlayerView instance reads and writes the same playback state; the button
	 * handlers branch on it and pause() also uses it to stop a pending onPrepared from starting
	 * playback.
	 */
	public static int STATE = NOTSTART;
	private VoiceView voiceView;

	public final static int FULLSCREEN = 1;

	public final static int SMALLSCREEN = 2;

	/**
	 * Static like STATE; changeZoomState flips it between FULLSCREEN and SMALLSCREEN.
	 */
	public static int ZOOMSTATE = SMALLSCREEN;

	LayoutInflater inflater;

	public PlayerView(Context context) {
		super(context);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setBackUpUrl(String url) {
		backupurl = url;
	}

	@Override
	public void init(Activity context, OnZoomViewListener onZoomViewListener, String filmName) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.onZoomViewListener = onZoomViewListener;
		filmname = filmName;
		mDubbingSHowApplication = (DubbingShowApplication) context.getApplication();
		initPlayerView();
	}

	@Override
	public void setUrl(String url, int filmId, VoiceView voiceview, String originalUrl, File mp3File) {
		super.setUrl(url, filmId, voiceview, originalUrl, mp3File);
		voiceView = voiceview;
		this.URL = url;
		this.backupurl = originalUrl;
		String stream = url.substring(url.lastIndexOf(".") + 1, url.length());
		audiofile = mp3File;
		// Files are keyed by filmId: for id 42 with an mp3 the download goes to
		// TEMP_DIR/42.mp4.temp and is cached as TEMP_DIR/42_a.vmp, without one as 42_n.vmp, so the
		// muted and unmuted cases never share a cache file.
		tempfile = new File(Common.TEMP_DIR + "/" + filmId + ".mp4.temp");
		if(mp3File != null) {
			vediofile = new File(Common.TEMP_DIR + "/" + filmId + "_a.vmp");
		}else {
			vediofile = new File(Common.TEMP_DIR + "/" + filmId + "_n.vmp");
		}
		// Starts automatically only when the play setting is 1025, or 1024 while Wi-Fi is
		// connected; any other case shows the overlay play button and waits for a tap.
		if (SettingUtil.getPlaySet(context) != 1025
				&& (SettingUtil.getPlaySet(context) != 1024
				|| !CommonUtils.isWifiConnected(context))) {
			playBtn.setVisibility(View.VISIBLE);
			btnPlay.setImageResource(R.drawable.detail_btn_play);
		} else {
			// 检查文件，看是否已经存在了
			if (mode == MODE_DOWNLOAD) {
				// A non-empty cached file skips the download; DOWNLOAD_COMPLETE lets the play
				// buttons accept it if the player is not yet created.
				if (vediofile.exists() && vediofile.length() != 0) {
					STATE = DOWNLOAD_COMPLETE;
					waitMediaPlayerCreated(vediofile);
					return;
				}
				downloadAndShow(URL);
			} else if (mode == MODE_VATIMIO) {
				Log.e("Dubbingshow_PlayerView1", "setUrl mode == MODE_VATIMIO called playUrl()");
				playUrl();
			}
		}
	}


	@Override
	public void onResume() {
		surfaceView.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (SettingUtil.getPlaySet(context) == 1025 || 
						(SettingUtil.getPlaySet(context) == 1024 && CommonUtils.isWifiConnected(context))) {
					if (vediofile != null && vediofile.exists() && vediofile.length() != 0 && !isFirst) {
						Log.e("Dubbingshow_PlayerView1", "onResume called playUrl()");
						playUrl();
						// pause() sets STATE to PAUSE before the posted onPrepared callback runs,
						// so onPrepared returns without starting.
						pause();
					}else{
						isFirst = false;
					}
				}
			}
		}, 500);
	}

	/**
	 * 删除旧的临时文件和视频文件后重新下载视频
	 * 
	 * @param URL
	 */
	private void downloadAndShow(String URL) {
		// Both files are deleted first so a partial temp file or stale cache file is never taken
		// as a finished download.
		playBtn.setVisibility(View.GONE);
		download_container.setVisibility(View.VISIBLE);
		if (tempfile != null && tempfile.exists()) {
			tempfile.delete();
		}
		if (vediofile != null && vediofile.exists()) {
			vediofile.delete();
		}
		downloadVedio(URL);
	}

	/**
	 * 下载视频到临时文件，完成后重命名为视频文件并播放
	 * 
	 * @param url
	 */
	private void downloadVedio(final String url) {

		// The HTTP handler writes the body straight into tempfile; the callbacks below decide
		// between retry, error message and playback.
		HttpClient.getVedioFile(url, new FileAsyncHttpResponseHandler(tempfile) {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				// 如果主地址下载失败，再去尝试备份地址下载
				if (url != null && !url.equals(backupurl) && backupurl != null && !backupurl.equals(""))
					downloadAndShow(backupurl);
				else {
					// A missing file ends the Activity, with a different message when external
					// storage is not mounted; timeouts and other errors only show a toast.
					if (throwable instanceof FileNotFoundException) {
						if ("mounted".equals(Environment.getExternalStorageState())) {
							Toast.makeText(context, R.string.playerror, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, R.string.err_no_sdcard2, Toast.LENGTH_LONG).show();
						}
						context.finish();
					} else if (throwable instanceof SocketTimeoutException || throwable instanceof NetworkErrorException) {
						Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, R.string.playerror, Toast.LENGTH_LONG).show();
					}
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				STATE = DOWNLOAD_COMPLETE;
				// Renaming only after success means vediofile exists only for a complete download.
				file.renameTo(vediofile);
				waitMediaPlayerCreated(vediofile);
			}

			@Override
			public void onProgress(long bytesWritten, long contentLength) {
				// Integer percent for the label, fraction for the ring: 2,500,000 of 10,000,000
				// bytes gives "25%" and 0.25.
				String process = String.valueOf(bytesWritten * 100 / contentLength) + "%";
				downloadprocess.setText(process);
				float progressBar = 1.0f * bytesWritten / contentLength;
				holoCircularProgressBar.setProgress(progressBar);
			}
		});
	}

	/**
	 * 文件存在且mediaplayer已经创建时才开始播放
	 * 
	 * @param file
	 */
	private void waitMediaPlayerCreated(File file) {
		// Plays only when the file is non-empty and surfaceCreated has already built the player;
		// otherwise nothing is retried here and the cached file waits for a button press or
		// onResume.
		if (file.exists() && file.length() != 0) {
			if (mediaPlayer != null) {
				Log.e("Dubbingshow_PlayerView", " init mediaplayer success,play video");
				Log.e("Dubbingshow_PlayerView1", " waitMediaPlayerCreated called playUrl()");
				this.playUrl();
			} else {
				Log.e("Dubbingshow_PlayerView", "first init mediaplayer failed,try again");
			}
		}
	}

	public void initPlayerView() {
		frameLayout = (FrameLayout) inflater.inflate(R.layout.vedioplayer, null);
		playBtn = (ImageView) frameLayout.findViewById(R.id.playbtn);
		surfaceView = (SurfaceView) frameLayout.findViewById(R.id.surfaceView);
		skbProgress = (SeekBar) frameLayout.findViewById(R.id.palyer_control_progress);
		curTime = (TextView) frameLayout.findViewById(R.id.cur_time);
		totalTime = (TextView) frameLayout.findViewById(R.id.total_time);
		layout_control = (LinearLayout) frameLayout.findViewById(R.id.palyer_control_layout);
		switching = (TextView) frameLayout.findViewById(R.id.switching);
		download_container = (FrameLayout) frameLayout.findViewById(R.id.download_container);
		holoCircularProgressBar = (HoloCircularProgressBar) frameLayout.findViewById(R.id.holoCircularProgressBar);
		downloadprocess = (TextView) frameLayout.findViewById(R.id.downloadprocess);
		thumb = (ImageView) frameLayout.findViewById(R.id.thumb);
		skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						// Progress is treated as a percent of the duration: progress 30 of a
						// 200,000 ms video seeks to 60,000 ms, audio first and then video so both
						// land together; nothing happens unless the video is playing.
						int time = seekBar.getProgress() * mediaPlayer.getDuration() / 100;
						if (audioMedia != null) {
							Log.d("dubbingshow.time", "seek to " + time);
							audioMedia.seekTo(time);
							mediaPlayer.seekTo(time);
						} else {
							mediaPlayer.seekTo(time);
						}
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		playBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mediaPlayer != null) {
					// The overlay button starts playback only from STOP, DOWNLOAD_COMPLETE or
					// NOTSTART, and only once surfaceCreated has built mediaPlayer.
					if (STATE == STOP || STATE == DOWNLOAD_COMPLETE || STATE == NOTSTART) {
						playBtn.setVisibility(View.GONE);
						btnPlay.setImageResource(R.drawable.detail_btn_pause);
						// A cached file is played directly; otherwise a download starts only when
						// the setting is 1026 or 1024, and backupurl is used only when URL is
						// empty.
						if (mode == MODE_DOWNLOAD) {
							if ((vediofile != null) && vediofile.exists() && vediofile.length() != 0) {
								Log.e("Dubbingshow_PlayerView1", "mode == MODE_DOWNLOAD called playUrl()");
								playUrl();
							} else {
								if (SettingUtil.getPlaySet(context) == 1026 ||
										SettingUtil.getPlaySet(context) == 1024) {
									if (TextUtils.isEmpty(URL) && backupurl != null && !backupurl.equals("")) {
										downloadAndShow(backupurl);
									} else {
										downloadAndShow(URL);
									}
								}
							}
						} else if (mode == MODE_VATIMIO) {
							Log.e("Dubbingshow_PlayerView1", "mode == MODE_VATIMIO called playUrl()");
							playUrl();
						}
						// btnPlay stays unclickable until a touch shows the control bar again;
						// STATE becomes PLAYING at once, even while a download is still running.
						btnPlay.setClickable(false);
						STATE = PLAYING;
					}
				}
			}
		});
		btnPlay = (ImageView) frameLayout.findViewById(R.id.palyer_control_paly);
		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mediaPlayer != null) {
					// STOP and DOWNLOAD_COMPLETE load the file as the overlay button does; PLAYING
					// pauses only if the player is really playing; PAUSE and REPLAY resume through
					// play() without preparing again.
					if (STATE == STOP || STATE == DOWNLOAD_COMPLETE) {
						btnPlay.setImageResource(R.drawable.detail_btn_pause);
						if (mode == MODE_DOWNLOAD) {
							if (vediofile != null && vediofile.exists() && vediofile.length() != 0) {
								Log.e("Dubbingshow_PlayerView1", "btnPlay mode == MODE_DOWNLOAD called playUrl()");
								playUrl();
							} else {
								if (SettingUtil.getPlaySet(context) == 1026 ||
										SettingUtil.getPlaySet(context) == 1024) {
									if (TextUtils.isEmpty(URL) && backupurl != null && !backupurl.equals("")) {
										downloadAndShow(backupurl);
									} else {
										downloadAndShow(URL);
									}
								}
							}
						} else if (mode == MODE_VATIMIO) {
							Log.e("Dubbingshow_PlayerView1", "btnPlay mode == MODE_VATIMIO called playUrl()");
							playUrl();
						}

						btnPlay.setClickable(false);
						STATE = PLAYING;
					} else if (STATE == PLAYING) {
						if (mediaPlayer.isPlaying()) {
							btnPlay.setImageResource(R.drawable.detail_btn_play);
							pause();
							STATE = PAUSE;
						}
					} else if (STATE == PAUSE) {
						btnPlay.setImageResource(R.drawable.detail_btn_pause);
						play();
						btnPlay.setClickable(false);
						STATE = PLAYING;
					} else if (STATE == REPLAY) {
						btnPlay.setImageResource(R.drawable.detail_btn_pause);
						play();
						btnPlay.setClickable(false);
						STATE = PLAYING;
					}
					if(thumb != null){
						thumb.setVisibility(View.GONE);
					}
				}

			}
		});
		btnZoom = (ImageView) frameLayout.findViewById(R.id.palyer_control_zoom);
		btnZoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens without a listener; the listener is told first, then
				// changeZoomState flips the icon and ZOOMSTATE.
				if (onZoomViewListener != null) {
					if (ZOOMSTATE == SMALLSCREEN) {
						onZoomViewListener.onZoomBig();
					} else {
						onZoomViewListener.onZoomSmall();
					}
					changeZoomState(ZOOMSTATE);
				}
			}
		});
		// Registering the callback is what later calls surfaceCreated and creates the MediaPlayer;
		// the push-buffers type is needed for video surfaces on older Android versions.
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		if (mode == MODE_DOWNLOAD) {
			// First run is immediate, then every 500 ms for the life of the view.
			mTimer.schedule(mTimerTask, 0, 500);
		} else if (mode == MODE_VATIMIO) {
			surfaceHolder.setFormat(PixelFormat.RGBA_8888);
			surfaceHolder.setFixedSize(720, 406);
		}
		isAnim = false;
		surfaceView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only touch-up toggles the controls; returning true consumes every touch so none
				// reaches parent views.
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
		addView(frameLayout);
		// Shows the loading ring up front when auto-play applies; onPrepared hides it again.
		if (SettingUtil.getPlaySet(context) == 1025 || 
				(SettingUtil.getPlaySet(context) == 1024
				&& CommonUtils.isWifiConnected(context))) {
			startLoading();
		}
	}

	@Override
	public void changeZoomState(int state) {
		if (state == SMALLSCREEN) {
			btnZoom.setImageResource(R.drawable.detail_btn_fullscreen_exit);
			ZOOMSTATE = FULLSCREEN;
		} else {
			btnZoom.setImageResource(R.drawable.detail_btn_fullscreen_normal);
			ZOOMSTATE = SMALLSCREEN;
		}
	}

	/**
	 * reset, setDataSource and a synchronous prepare() put the player in the prepared state, and
	 * the onPrepared listener then starts it; failures are only printed. Each call replaces any
	 * AudioMedia with a new one built from the mp3 path.
	 */
	public void playUrl() {
		Log.e("Dubbingshow_PlayerView1", "playUrl is called");
		playBtn.setVisibility(View.GONE);
		download_container.setVisibility(View.GONE);
		if (mode == MODE_DOWNLOAD) {
			if (mediaPlayer != null) {
				try {
					mediaPlayer.reset();
					mediaPlayer.setDataSource((vediofile.getAbsolutePath()));
					mediaPlayer.prepare();
					if(audiofile != null) {
						mediaPlayer.setVolume(0, 0);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (audiofile != null) {
				if (audioMedia != null) {
					audioMedia.release();
				}
				audioMedia = new AudioMedia(audiofile.getAbsolutePath());
			}
		}
	}

	/**
	 * Resumes an already prepared player; mediaPlayer must be non-null here, since unlike pause()
	 * there is no null check.
	 */
	public void play() {
		if (mode == MODE_DOWNLOAD) {
			mediaPlayer.start();
			if(audioMedia != null){
				audioMedia.start();
			}
		}
	}

	@Override
	public void pause() {
		if (mode == MODE_DOWNLOAD) {
			if (mediaPlayer != null)
				mediaPlayer.pause();
		}
		if(audioMedia != null){
			audioMedia.pause();
		}
		btnPlay.setImageResource(R.drawable.detail_btn_play);
		STATE = PAUSE;
	}

	/**
	 * Releases and nulls the player, so the buttons ignore taps until a new surfaceCreated builds
	 * another one.
	 */
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			Log.e("Dubbingshow_PlayerView", "release mediaPlayer in stop()");
			mediaPlayer = null;
			if(audioMedia != null){
				audioMedia.release();
			}
			skbProgress.setProgress(0);
			STATE = STOP;
			btnPlay.setImageResource(R.drawable.detail_btn_play);
		}
	}
	
	@Override
	public void stop2() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			Log.e("Dubbingshow_PlayerView", "release mediaPlayer in stop2()");
			mediaPlayer = null;
			if(audioMedia != null){
				audioMedia.release();
			}
			skbProgress.setProgress(0);
			curTime.setText("00:00");
			STATE = STOP;
			btnPlay.setImageResource(R.drawable.detail_btn_pause);
		}
	}
	
	@Override
	public void stop3() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			skbProgress.setProgress(0);
			curTime.setText("00:00");
			PlayerMediaView.STATE = STOP;
			btnPlay.setImageResource(R.drawable.detail_btn_pause);
		}
		if(audioMedia != null){
			audioMedia.stop();
		}
	}
	
	@Override
	public void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if(audioMedia != null){
			audioMedia.release();
		}
	}


	@Override
	public boolean isPlaying(){
		return (mediaPlayer != null) ? mediaPlayer.isPlaying() : false ;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		Log.e("mediaPlayer", "surface changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		createMediaPlayer(surfaceholder);
	}

	/**
	 * Runs on the thread that created the view: what -1 (nothing playing) hides the VoiceView,
	 * anything else refreshes progress and corrects audio drift.
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ((msg.what == -1) && (voiceView != null)) {
				voiceView.setVisibility(View.GONE);
			} else {
				int position = 0;
				int duration = 0;
				// 矫正音频进度
				if (mode == MODE_DOWNLOAD) {
					if (mediaPlayer != null) {
						position = mediaPlayer.getCurrentPosition();
						duration = mediaPlayer.getDuration();
						if (audioMedia != null) {
							Log.d("dubbingshow.time", "mediaPlayer:" + mediaPlayer.getCurrentPosition());
							Log.d("dubbingshow.time", "audioMedia:" + audioMedia.getCurrentPosition());
							// 如果视频进度比音频快0.5s则校正音频进度
							if ((mediaPlayer.getCurrentPosition() - audioMedia.getCurrentPosition()) > 500) {
								// Only audio that lags is corrected: video at 12,800 ms and audio
								// at 12,200 ms differ by 600, so audio jumps to 12,900; audio that
								// runs ahead is left alone.
								audioMedia.seekTo(mediaPlayer.getCurrentPosition() + 100);
							}
						}
					}
				}

				if (duration > 0) {
					// With max 100, position 45,000 and duration 180,000 the bar shows 25 and the
					// labels read "00:45" and "03:00"; minutes do not wrap into hours, so
					// 3,725,000 ms shows "62:05".
					long pos = skbProgress.getMax() * position / duration;
					skbProgress.setProgress((int) pos);
					curTime.setText(String.format(Locale.US, "%02d:%02d", position / 60000, position / 1000 % 60));
					totalTime.setText(String.format(Locale.US, "%02d:%02d", duration / 60000, duration / 1000 % 60));
					if (voiceView != null) {
						voiceView.refreshView(position);
					}
				}
			}
		}
	};

	/**
	 * Builds the player only once, while mediaPlayer is null: it binds the display to the surface,
	 * uses the music stream and mutes when a separate track exists; any exception is only logged.
	 */
	private void createMediaPlayer(SurfaceHolder surfaceholder) {
		if (mode == MODE_DOWNLOAD) {
			try {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setScreenOnWhilePlaying(true);
					mediaPlayer.setDisplay(surfaceholder);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					if(audiofile != null) {
						mediaPlayer.setVolume(0, 0);
					}
					mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
						@Override
						public void onBufferingUpdate(MediaPlayer mp, int percent) {
							// 为进度条设置次要进度，更新状态
							skbProgress.setSecondaryProgress(percent);
							// The zero check avoids dividing by an unknown duration; the computed
							// value is only logged.
							if (mediaPlayer.getDuration() != 0) {
								int currentProgress = skbProgress.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
								Log.e(currentProgress + "% play", percent + "% buffer");
							}
						}
					});
					// Video and the separate audio start together here, then STATE becomes
					// PLAYING, unless pause() already ran, in which case the player stays paused.
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mediaplayer) {
							// The video size is kept and the loading ring hidden; the volume is
							// muted again because prepare follows a reset in playUrl.
							videoWidth = mediaPlayer.getVideoWidth();
							videoHeight = mediaPlayer.getVideoHeight();
							stopLoading();
							if (audiofile != null) {
								mediaPlayer.setVolume(0, 0);
							}
							if (STATE == PAUSE) {
								return;
							}
							mediaPlayer.start();
							if(audioMedia != null){
								audioMedia.start();
							}
							STATE = PLAYING;
							btnPlay.setImageResource(R.drawable.detail_btn_pause);
							// Analytics events are sent on every successful start.
							MobclickAgent.onEvent(context, "play_success1", context.getResources()
									.getString(R.string.umeng_play_success));
							Properties prop = new Properties();
							prop.setProperty("name", context.getResources().getString(R.string.umeng_play_success));
							StatService.trackCustomKVEvent(context, "dubbing_progress1", prop);
							Log.e("Dubbingshow_PlayerView", "onPrepared");
						}
	
					});
					mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
							Log.e("Dubbingshow_PlayerView", "onError");
							// Returning false makes MediaPlayer call the completion listener after
							// an error, so reset() also runs on failure.
							return false;
						}
					});
					
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
							MobclickAgent.onEvent(context, "play_complete1", context.getResources()
									.getString(R.string.umeng_play_complete));
							Properties prop = new Properties();
							prop.setProperty("name", context.getResources().getString(R.string.umeng_play_complete));
							StatService.trackCustomKVEvent(context, "play_complete1", prop);
							// reset() returns STATE to STOP, so the next tap takes the playUrl
							// path from the cached file.
							reset();
						}
					});
				}
			} catch (Exception e) {
				Log.e("Dubbingshow_PlayerView", "error", e);
			}
			if (voiceView != null) {
				voiceView.reset();
			}
		}
	}

	private void doCleanUp() {
		// Clears the size and readiness fields that startVideoPlayback uses to fix the surface
		// size.
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	private int mVideoWidth;
	private int mVideoHeight;

	private void startVideoPlayback() {
		Log.v("vatimioLog", "startVideoPlayback");
		surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Log.e("Dubbingshow_PlayerView", "surface destroyed");
	}

	/**
	 * Returns the players to idle and STATE to STOP, so playback must be prepared again through
	 * playUrl; the VoiceView is reset as well.
	 */
	public void reset() {
		skbProgress.setProgress(0);
		if (mode == MODE_DOWNLOAD) {
			if (mediaPlayer != null)
				mediaPlayer.reset();
			if (audioMedia != null)
				audioMedia.reset();
		}
		if (voiceView != null) {
			voiceView.reset();
		}
		STATE = STOP;
		btnPlay.setImageResource(R.drawable.detail_btn_play);
	}
	
	@Override
	public void reset1() {
		try {
			skbProgress.setProgress(0);
			curTime.setText("00:00");
			if (mode == MODE_DOWNLOAD) {
				if (mediaPlayer != null)
					mediaPlayer.reset();
				if (audioMedia != null)
					audioMedia.reset();
			}
			STATE = STOP;
			btnPlay.setImageResource(R.drawable.detail_btn_play);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		// The timer is cancelled first so no more progress ticks touch a player that is being
		// released.
		mTimer.cancel();
		if (mode == MODE_DOWNLOAD) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (audioMedia != null) {
				audioMedia.release();
				audioMedia = null;
			}
			Log.e("Dubbingshow_PlayerView", "release mediaPlayer in finish()");
		}
	}

	/**
	 * timeMs is turned into microseconds, which getFrameAtTime expects: 1,500 ms becomes
	 * 1,500,000. A missing frame yields the placeholder drawable; null is returned only after a
	 * RuntimeException.
	 */
	private Bitmap getThumbnail(Context context, long timeMs, Uri uri) {
		MediaMetadataRetriever localMediaMetadataRetriever = new MediaMetadataRetriever();
		Bitmap localBitmap = null;
		try {
			localMediaMetadataRetriever.setDataSource(context, uri);
			localBitmap = localMediaMetadataRetriever.getFrameAtTime(timeMs * 1000);
			if (localBitmap == null) {
				localBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_bg_loading_recommend);
			}
		} catch (RuntimeException localRuntimeException) {
			Log.d("SecVideoWidgetProvider", "getThumbnail localRuntimeException");
			localBitmap = null;
		}
		return localBitmap;
	}

	public Animation getAnimUp() {
		// Slides the view up by its own height in 200 ms at constant speed; fillAfter keeps it at
		// the end position.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		LinearInterpolator inter = new LinearInterpolator();
		anim.setInterpolator(inter);
		anim.setDuration(200);
		anim.setFillBefore(false);
		anim.setFillAfter(true);
		return anim;
	}

	public Animation getAnimDown() {
		// Mirror of getAnimUp, sliding down by the view's own height.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		LinearInterpolator inter = new LinearInterpolator();
		anim.setInterpolator(inter);
		anim.setDuration(200);
		anim.setFillBefore(false);
		anim.setFillAfter(true);
		return anim;
	}

	/**
	 * Runs on the Timer thread, so it only posts messages to handleProgress.
	 */
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			// A local copy keeps the null check and the calls on one object even if another thread
			// clears mediaPlayer in between.
			MediaPlayer player = mediaPlayer;
			if (player == null) {
				handleProgress.sendEmptyMessage(-1);
			} else {
				try {
					// Updates pause while the seek bar is pressed so the thumb does not jump under
					// the finger; a released player throws IllegalStateException, which counts as
					// not playing.
					if (player.isPlaying() && !skbProgress.isPressed()) {
						handleProgress.sendEmptyMessage(0);
					} else {
						handleProgress.sendEmptyMessage(-1);
					}
				} catch (IllegalStateException e) {
					handleProgress.sendEmptyMessage(-1);
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public boolean isPaused() {
		// Reads PlayerMediaView.STATE rather than this class's STATE field.
		if (PlayerMediaView.STATE == PAUSE)
			return true;
		else
			return false;
	}

	private void startLoading() {
		this.download_container.setVisibility(View.VISIBLE);
	}

	private void stopLoading() {
		this.download_container.setVisibility(View.GONE);
	}

	@Override
	public void setChangeText(String description) {
		
	}
	
	/**
	 * True until the first delayed onResume check, which skips preparing again because setUrl has
	 * already started playback.
	 */
	boolean isFirst = true;
}
