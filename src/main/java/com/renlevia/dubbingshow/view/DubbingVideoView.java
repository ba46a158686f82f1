/*
 * Wraps an IjkVideoView in a FrameLayout and draws its own player controls around it: seek bar,
 * thin progress bar, time labels, play button, cover image, loading view and like icon. An
 * optional AudioMedia track can play alongside the video. setPara sizes the view, sets volumes and
 * either starts playback at once or waits behind the play button, depending on the stored play
 * setting and the network. Taps on the container go through a single/double-click detector and
 * toggle pause and resume. While playing, a repeating Handler message copies the player position
 * into the controls; pausing, completion and stopping remove that message. Player callbacks and
 * user actions are reported outward through OnEventListener and OnSeekVideoListener.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;
import java.util.Timer;

import tv.danmaku.ijk.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DubbingVideoView extends FrameLayout {
	/**
	 * The message code the polling handler both posts and removes, so every start and stop of the
	 * progress loop must use this same value.
	 */
	private int SHOW_PROGRESS = 0x1024;
	private int HIDE_TIME = 4 * 1000;

	private TextView time;

	/**
	 * Root of the inflated layout and the only child added in initView; setPara resizes it, and it
	 * carries the single/double tap listener.
	 */
	public View container;
	private Context mContext;
	RelativeLayout palyer_control_layout;
	private SeekBar video_seekbar;
	ImageView palyer_control_paly;
	private TextView time_left;
	private ProgressBar video_progressbar;

	private IjkVideoView ijkVideoView;
	ImageView playbtn;
	private View video_pause_cover;
	private Bitmap bitmap;
	private ImageView video_bg;
	private String path;
	AudioMedia audioMedia;
	private VideoLoadingView progress;
	/**
	 * When true, onPrepared pauses right after preparing and shows the cover image instead of
	 * playing; the resume branch of the tap handler sets it back to false.
	 */
	private boolean needPauseLoading;
	private String videoImgUrl;
	private ImageView iv_xin;

    private ImageView iv_fullscreen_open;
	public final int FULLSCREEN = 1;
	public final int SMALLSCREEN = 2;
	/**
	 * Holds FULLSCREEN or SMALLSCREEN and starts as SMALLSCREEN; onFullScreenClick and ZoomSmall
	 * flip it and swap the fullscreen icon to match.
	 */
	public int ZOOMSTATE = 2;// 标记当前屏幕状态

    /**
     * Cancelled in onPrepared and again in onDestory.
     */
    final Timer timer = new Timer();
	/**
	 * Set by setPara; when the video is not playing and there is no network, a tap only shows the
	 * network toast if this is true.
	 */
	private boolean isFromWeb = true;
	public VideoLoadingView getProgress() {
		return progress;
	}

	public void setProgress(VideoLoadingView progress) {
		this.progress = progress;
	}

	public void setRender(int rendertype) {
		ijkVideoView.setRender(rendertype);
	}

	public ImageView getVideo_bg() {
		return video_bg;
	}

	public void setVideo_bg(ImageView video_bg) {
		this.video_bg = video_bg;
	}

	public TextView getTime_left() {
		return time_left;
	}

	public void setTime_left(TextView time_left) {
		this.time_left = time_left;
	}

	public ProgressBar getVideo_progressbar() {
		return video_progressbar;
	}

	public void setVideo_progressbar(ProgressBar video_progressbar) {
		this.video_progressbar = video_progressbar;
	}

	public boolean isNeedPauseLoading() {
		return needPauseLoading;
	}

	public void setNeedPauseLoading(boolean needPauseLoading) {
		this.needPauseLoading = needPauseLoading;
	}

	public ImageView getPlaybtn() {
		return playbtn;
	}

	public RelativeLayout getPalyer_control_layout() {
		return palyer_control_layout;
	}

	/**
	 * Polling loop: each SHOW_PROGRESS message refreshes the controls only while the player
	 * reports playing, then re-posts itself 50 ms later. The loop keeps ticking while buffering or
	 * paused until some caller removes the message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_PROGRESS) {
				if (ijkVideoView.isPlaying()) {
					setSeekbar();
				}
				sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 50);
			}
		};
	};
	private boolean isPrepared = false;
	/**
	 * Returned by isPlaying(); only play() sets it to true, while pauses, completion and network
	 * loss clear it, so it can differ from the player's own playing state.
	 */
	private boolean isPlaying = false;

	public DubbingVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
		setListener();
	}

	public DubbingVideoView(Context context) {
		super(context);
		mContext = context;
		initView();
		setListener();
	}

	/**
	 * Maps the player position onto the seek bar scale. The arithmetic is done in long so position
	 * times max cannot overflow int. For example, 30000 ms of 120000 ms with a max of 1000 gives
	 * 250. A zero duration leaves the position at 0.
	 */
	private void setSeekbar() {
		if (ijkVideoView != null && video_seekbar != null) {
			if (ijkVideoView != null && video_seekbar != null
					&& ijkVideoView.getCurrentPosition() >= 0
					&& video_progressbar != null) {
				long pos = 0;
				if (ijkVideoView.getDuration() != 0) {
					pos = 1L * ijkVideoView.getCurrentPosition()
							* video_seekbar.getMax() / ijkVideoView.getDuration();
				}
				video_seekbar.setProgress((int) pos);
				video_progressbar.setProgress((int) pos);
				time.setText(generateTime(ijkVideoView.getDuration()));
				// Once the position reaches or passes the duration, the left label shows the
				// duration, so it never reads past the total.
				if (ijkVideoView.getCurrentPosition() >= ijkVideoView.getDuration()) {
					time_left.setText(generateTime(ijkVideoView.getDuration()));
				} else {
					time_left.setText(generateTime(ijkVideoView.getCurrentPosition()));
				}
			}

		}

	}

	/**
	 * Acts only when the play button is hidden (playing or loading) and the network is down. It
	 * then captures a frame, stops playback, rewinds video and audio, and reports completion.
	 */
	public void onNoNetPause() {
		if (playbtn.getVisibility() != View.VISIBLE
				&& !CommonUtils.isNetworkAvailable(mContext)) {
			// Runs before stopPlayback so the frame grab in onPause still reads a live position
			// and the pause controls are shown.
			onPause();
			ijkVideoView.stopPlayback();
			progress.LoadingSuccess();

			progress.setVisibility(View.GONE);
			handler.removeMessages(SHOW_PROGRESS);
			video_seekbar.setProgress(0);
			isPlaying = false;
			if (audioMedia != null && audioMedia.isPlaying()) {
				audioMedia.stop();
				audioMedia.seekTo(0);
			}
			if (onEventListener != null) {
				onEventListener.onCompletion();
			}
			// The tap handler treats "00:00" as meaning start from scratch, so the next tap
			// reloads the path instead of just resuming.
			time_left.setText("00:00");
			ijkVideoView.seekTo(0);

			Toast.makeText(mContext, "网络连接异常，请稍后重试", Toast.LENGTH_LONG).show();
		}
	}

	public void setVolumn(float leftVolume, float rightVolume) {
		if (ijkVideoView != null) {

			ijkVideoView.setVolumn(leftVolume, rightVolume);
		}
	}

	/**
	 * @param path
	 *            视频播放路径，可以是本地路径和网络路径
	 * @param scale
	 *            视频画面大小比例，字符串，有效值为:16:9或1:1
	 * @param isweb
	 *            视频是否为网络视频
	 * @param audioPath
	 *            背景音播放路径,注意:若此参数非空,则视频播放的过程中会把视频原声关掉
	 */
	public void setPara(String path, String scale, boolean isweb,
			String audioPath, String videoDuration, String videoImgUrl) {
		// Remembered for the tap handler's no-network check; the cover image is loaded with memory
		// and disk caching and is shown until the first frame renders.
		isFromWeb = isweb;
		video_bg.setVisibility(View.VISIBLE);
		ImageLoader
				.getInstance()
				.displayImage(
						videoImgUrl,
						video_bg,
						new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.resetViewBeforeLoading(true)
								.build());
		this.videoImgUrl = videoImgUrl;
		// Both branches size the view the same way; web sources also set play type 1, which
		// onPause and onResume check before grabbing and restoring a frame.
		if (isweb) {
			ijkVideoView.setPlaytype(1);
			// Any value other than "1:1", including null or empty, falls back to 16:9. The
			// multiplication runs before the integer division, so a 1080 px width gives 9720 / 16
			// = 607.
			if (!TextUtil.isEmpty(scale) && scale.equals("1:1")) {
				container.getLayoutParams().height = Config.screen_width;
				getLayoutParams().height = Config.screen_width;
			} else {
				container.getLayoutParams().height = Config.screen_width * 9 / 16;
				getLayoutParams().height = Config.screen_width * 9 / 16;
			}
		} else {
			if (!TextUtil.isEmpty(scale) && scale.equals("1:1")) {
				Logger.d("dialectshow.videoview", "1:1");
				container.getLayoutParams().height = Config.screen_width;
				getLayoutParams().height = Config.screen_width;
			} else {
				container.getLayoutParams().height = Config.screen_width * 9 / 16;
				getLayoutParams().height = Config.screen_width * 9 / 16;
				Logger.d("dialectshow.videoview", "16:9 or default");
			}
		}
		// A non-empty audio path always mutes the video, even when the file is missing and no
		// AudioMedia is created. Without an audio path, the video plays at 0.6.
		if (!TextUtil.isEmpty(audioPath)) {
			File file = new File(audioPath);
			if (file.exists()) {
				audioMedia = new AudioMedia(audioPath);
				audioMedia.setVolume(0.6f, 0.6f);
			}
			setVolumn(0.0f, 0.0f);
		} else {
			setVolumn(0.6f, 0.6f);
		}
		this.path = path;
		// Autoplay happens for local files, or for web files when the stored play setting is 1025,
		// or is 1024 while on Wi-Fi. Otherwise the view waits behind the play button with the
		// cover image, and the tap handler later loads the path.
		if (isweb && SettingUtil.getPlaySet(mContext) != 1025
				&& (SettingUtil.getPlaySet(mContext) != 1024 || !CommonUtils.isWifiConnected(mContext))) {
			video_progressbar.setVisibility(View.GONE);
			palyer_control_layout.setVisibility(View.GONE);
			playbtn.setVisibility(View.VISIBLE);
			if (!TextUtil.isEmpty(videoImgUrl)) {
				ImageLoader.getInstance().displayImage(videoImgUrl, video_bg);
			}
		} else {
			ijkVideoView.setVideoPath(path);
			startLoading();
			ijkVideoView.start();

			// A failure to start the background audio is caught and printed, so video playback
			// goes on without it.
			try {
				if (audioMedia != null) {
					audioMedia.start();
				}
			} catch (Exception temp) {
				temp.printStackTrace();
			}

			// Starts the polling loop; setSeekbar only does work once the player reports playing.
			handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 50);
		}
        // Registered on every setPara call, whether or not playback started.
        ijkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                Logger.d("dubbingshow.onInfo", "what:" + what + "extra:" + extra);
                // On the first rendered frame, the cover is hidden and hideControlLayout starts
                // video and audio again, begins polling and notifies onPlay before onStarToPlay.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ){
                    video_bg.setVisibility(INVISIBLE);
					hideControlLayout();
					if (onEventListener != null){
						onEventListener.onStarToPlay();
					}
                } else if (what == 801 || what == 702){
                    onNoNetPause();
                } else if(what == IMediaPlayer.MEDIA_ERROR_TIMED_OUT){
                    ijkVideoView.stopPlayback();
                    progress.setVisibility(View.GONE);
                    playbtn.setVisibility(View.VISIBLE);
                    if (video_bg.getVisibility() == View.GONE){
                        video_bg.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(mContext, "加载超时，请检查网络连接", Toast.LENGTH_LONG).show();
                } else if (what == 200 || what == 100) {
                    onNoNetPause();
                }
                return false;
            }
        });
		
	}

	/**
	 * 开始加载
	 */
	private void startLoading() {
		// isLoading reports this visibility, and the tap handler reloads the path only while this
		// view is GONE, which avoids a second load during loading.
		progress.setVisibility(View.VISIBLE);
		progress.startLoading();

	}

	/**
	 * Stops video and releases the audio, but leaves the polling message and timer alone;
	 * onDestory also clears those.
	 */
	public void stopPlayback(){
		if (ijkVideoView != null){
			ijkVideoView.stopPlayback();
		}
		if (audioMedia != null){
			audioMedia.stop();
			audioMedia.release();
		}
	}

	private void initView() {

		container = LayoutInflater.from(mContext).inflate(
				R.layout.dialectshow_videoview, null);
		progress = (VideoLoadingView) container.findViewById(R.id.progressView);
		palyer_control_layout = (RelativeLayout) container
				.findViewById(R.id.palyer_control_layout);
		video_seekbar = (SeekBar) container.findViewById(R.id.video_seekbar);
		video_progressbar = (ProgressBar) container
				.findViewById(R.id.video_progressbar);
		ijkVideoView = (IjkVideoView) container.findViewById(R.id.videoView);
        video_pause_cover = container.findViewById(R.id.video_pause_cover);
		time = (TextView) container.findViewById(R.id.time);
		time_left = (TextView) container.findViewById(R.id.time_left);
		playbtn = (ImageView) container.findViewById(R.id.playbtn);
		video_bg = (ImageView) container.findViewById(R.id.video_bg);
		iv_xin = (ImageView) container.findViewById(R.id.iv_xin);
        iv_fullscreen_open = (ImageView) container.findViewById(R.id.iv_fullscreen_open);
        // The fullscreen button is offered only inside VideoDetailActivity; elsewhere the
        // total-time label gets 12 dp of right padding instead.
        if (mContext instanceof VideoDetailActivity){
            iv_fullscreen_open.setVisibility(VISIBLE);
        } else {
            iv_fullscreen_open.setVisibility(GONE);
            time.setPadding(0,0, DimenUtil.dip2px(mContext,12),0);
        }
		addView(container);
	}

	/**
	 * Shows the heart icon and plays the like animation on it.
	 */
	public void showLike() {
		iv_xin.setVisibility(VISIBLE);
		Animation showAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.video_doubleclick_like);
		iv_xin.startAnimation(showAnim);
	}

    /**
     * Does nothing without an OnEventListener. From small screen it asks the listener to enlarge
     * and marks FULLSCREEN; otherwise it delegates to ZoomSmall.
     */
    public void onFullScreenClick(){
        if (onEventListener != null) {
            if (ZOOMSTATE == SMALLSCREEN) {
                onEventListener.onZoomBig();
                iv_fullscreen_open.setImageResource(R.drawable.ds_detail_fullscreen_close);
                ZOOMSTATE = FULLSCREEN;
            } else {
                ZoomSmall();
            }
        }
    }

    /**
     * Calls the listener without a null check, so an OnEventListener must be set before this is
     * called directly. It also hides the play button.
     */
    public void  ZoomSmall(){
        onEventListener.onZoomSmall();
        playbtn.setVisibility(GONE);
        iv_fullscreen_open.setImageResource(R.drawable.ds_detail_fullscreen_open);
        ZOOMSTATE = SMALLSCREEN;
    }

	private void setListener() {
		ijkVideoView
				.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(IMediaPlayer mp) {
                        // Marks preparation done and ends the loading animation before choosing
                        // between staying paused and revealing the playing video.
                        timer.cancel();
						isPrepared = true;
						progress.LoadingSuccess();
                        // Paused-on-prepare path: the player holds its first frame behind the
                        // cover image, which here is loaded with memory caching only.
                        if (needPauseLoading) {
							ijkVideoView.pause();
							progress.setVisibility(View.GONE);
							video_bg.setVisibility(View.VISIBLE);
                            ImageLoader
                                    .getInstance()
                                    .displayImage(
                                            videoImgUrl,
                                            video_bg,
                                            new DisplayImageOptions.Builder()
                                                    .cacheInMemory(true)
                                                    .resetViewBeforeLoading(true)
                                                    .build());

						} else {

                            // After a 1000 ms delay, hides the loading view, cover, controls and
                            // play button and resets the elapsed label to "00:00".
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    progress.setVisibility(View.GONE);
                                    if (video_bg.getVisibility() == View.VISIBLE) {

                                        video_bg.setVisibility(View.GONE);
                                    }
                                    palyer_control_layout.setVisibility(View.GONE);
                                    playbtn.setVisibility(View.GONE);
                                    time_left.setText("00:00");
                                }
                            }, 1000);
                        }
					}
				});
		ijkVideoView
				.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(IMediaPlayer mp, int percent) {
						// Scales the buffered percent onto a seek bar whose max is 1000; for
						// example, 45 percent becomes 450.
						video_seekbar.setSecondaryProgress(percent * 10);
					}
				});
		ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
				Logger.d("dubbingshow.onInfo", "error what:" + what + "extra:" + extra);
				return false;
			}
		});
		// Single taps arrive 350 ms after the click through the detector below; double taps do
		// nothing here.
		registerDoubleClickListener(container, new OnDoubleClickListener() {

			@Override
			public void OnSingleClick(View v) {
				// Without a path from setPara, the last URL stored under "currentVideoURL" is
				// used; if that is also empty, the tap is ignored.
				if (TextUtils.isEmpty(path)) {
					path = (String) SettingUtil.getParam(mContext,
							"currentVideoURL", "");
				}
				if (!TextUtils.isEmpty(path)) {
					if (ijkVideoView.isPlaying()) {
						// Only the 1026 play setting clears isPlaying here; the video, audio,
						// polling and controls are paused in all cases.
						if (SettingUtil.getPlaySet(mContext) == 1026) {
							isPlaying = false;
						}
						ijkVideoView.pause();
						if (audioMedia != null) {
							audioMedia.pause();
						}

						handler.removeMessages(SHOW_PROGRESS);
						video_seekbar.invalidate();
						if (onEventListener != null) {
							onEventListener.onPause();
						}

						video_progressbar.setVisibility(View.GONE);
						palyer_control_layout.setVisibility(View.VISIBLE);
						playbtn.setVisibility(View.VISIBLE);
                        video_pause_cover.setVisibility(VISIBLE);

					} else if (!CommonUtils
							.isNetworkAvailable(mContext) && isFromWeb) {
						Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT)
								.show();
					} else {
						// Resume path: clears the paused-on-prepare flag and the pause cover
						// before deciding whether to reload.
						needPauseLoading = false;
                        video_pause_cover.setVisibility(GONE);
                        if (TextUtils.isEmpty(path)) {
							path = (String) SettingUtil.getParam(mContext,
									"currentVideoURL", "");
						}
						if (SettingUtil
								.getPlaySet(mContext) != 1026
								&& CommonUtils
										.isWifiConnected(mContext)) {
							// An elapsed label of "00:00", or one equal to the total, means at the
							// start or finished, so the path is reloaded unless loading is already
							// showing. A mid-video pause with the play button visible just swaps
							// the controls back.
							if (time_left.getText().equals("00:00")
									|| time_left.getText().equals(
											time.getText())) {

								playbtn.setVisibility(View.GONE);
								if (progress.getVisibility() == View.GONE) {
									startLoading();
                                    ijkVideoView.setVideoPath(path);
								}

							} else if (playbtn.getVisibility() == View.VISIBLE) {
								video_progressbar.setVisibility(View.VISIBLE);
								palyer_control_layout.setVisibility(View.GONE);
								playbtn.setVisibility(View.GONE);
							}
						} else {
							if (time_left.getText().equals("00:00")
									|| time_left.getText().equals(
											time.getText())) {

								playbtn.setVisibility(View.GONE);
								if (progress.getVisibility() == View.GONE) {
									startLoading();
                                    ijkVideoView.setVideoPath(path);
								}

							} else if (playbtn.getVisibility() == View.VISIBLE) {
								video_progressbar.setVisibility(View.VISIBLE);
								palyer_control_layout.setVisibility(View.GONE);
								playbtn.setVisibility(View.GONE);
							}
						}
						// Restarts video and audio together and restarts polling, then reports
						// onPlay.
						if (!needPauseLoading) {
							ijkVideoView.start();
							if (audioMedia != null) {
								audioMedia.start();
							}

							handler.sendMessageDelayed(
									handler.obtainMessage(SHOW_PROGRESS), 50);
							if (onEventListener != null) {
								onEventListener.onPlay();
							}
						}
					}
				}
			}

			@Override
			public void OnDoubleClick(View v) {
			}
		});
        // 点击放大全屏
        iv_fullscreen_open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				onFullScreenClick();
			}
        });
		// 设置SeekBar的进度拖动监听器
		video_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Reacts to user drags only; programmatic progress changes come from setSeekbar,
				// which already updates the label.
				if (fromUser == true) {
					if (ijkVideoView.getCurrentPosition() >= ijkVideoView.getDuration()) {
						time_left
								.setText(generateTime(ijkVideoView.getDuration()));
					} else {
						time_left
								.setText(generateTime(ijkVideoView.getCurrentPosition()));
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// A drag pauses video, audio and polling so the poll cannot move the thumb under
				// the finger.
				isPlayingWhenMoveSeekBar = ijkVideoView.isPlaying();
				ijkVideoView.pause();
				handler.removeMessages(SHOW_PROGRESS);
				if (audioMedia != null) {
					audioMedia.pause();
				}
				if (onEventListener != null) {
					onEventListener.onStartTrackingTouch();
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// seekVideo moves both tracks but does not restart playback itself.
				seekVideo();
				if (onEventListener != null) {
					onEventListener.onStopTrackingTouch();
				}
			}
		});

		ijkVideoView
				.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(IMediaPlayer mp) {
						// Stops polling, pins the seek bar at max, rewinds the background audio
						// and shows the total time with the play button and cover image.
						handler.removeMessages(SHOW_PROGRESS);
						video_seekbar.setProgress(video_seekbar.getMax());
						isPlaying = false;
						if (audioMedia != null && audioMedia.isPlaying()) {
							audioMedia.stop();
							audioMedia.seekTo(0);
						}
						if (onEventListener != null) {
							onEventListener.onCompletion();
						}
						time_left.setText(generateTime(ijkVideoView
								.getDuration()));
						video_progressbar.setVisibility(View.GONE);
						palyer_control_layout.setVisibility(View.VISIBLE);
						playbtn.setVisibility(View.VISIBLE);
						video_bg.setVisibility(View.VISIBLE);
					}
				});
		// Resets the position and label to the start, stops the player and shows the play button
		// so a tap reloads through the "00:00" branch. It returns false.
		ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
				video_seekbar.setProgress(0);
				time_left.setText("00:00");
				ijkVideoView.seekTo(0);
				ijkVideoView.stopPlayback();
				playbtn.setVisibility(View.VISIBLE);
				Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();

				if (onEventListener != null) {
					onEventListener.onError();
				}
				return false;
			}
		});
	}

	// 强制停止
	public void showControlLayout() {
		// Forced pause: unlike pause(), it pauses audio, stops polling and clears isPlaying
		// whether or not the player was playing.
		isPlaying = false;
		ijkVideoView.pause();
		if (audioMedia != null) {
			audioMedia.pause();
		}

		handler.removeMessages(SHOW_PROGRESS);
		video_seekbar.invalidate();
		if (onEventListener != null) {
			onEventListener.onPause();
		}

		video_progressbar.setVisibility(View.GONE);
		palyer_control_layout.setVisibility(View.VISIBLE);
		playbtn.setVisibility(View.VISIBLE);

	}

	// 开始播放
	public void hideControlLayout() {
		// Starts video and audio without checking their state and posts a new polling message.
		ijkVideoView.start();
		if (audioMedia != null) {
			audioMedia.start();
		}

		handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 50);
		if (onEventListener != null) {
			onEventListener.onPlay();
		}
		video_progressbar.setVisibility(View.VISIBLE);
		palyer_control_layout.setVisibility(View.GONE);
		playbtn.setVisibility(View.GONE);

	}

	// 相应用户拖动,并计算移动后播放位置。
	private void seekVideo() {
		// Target position = progress × duration / max, done in long; 250 of 1000 on a 120000 ms
		// video seeks to 30000 ms. The audio is sent to the same millisecond position so the two
		// stay aligned.
		if (ijkVideoView != null) {
			if (ijkVideoView.getDuration() >= 0) {
				try {
					int progress = (int) (1L * video_seekbar.getProgress()
							* ijkVideoView.getDuration()
							/ video_seekbar.getMax());
					ijkVideoView.seekTo(progress);
					if (audioMedia != null) {
						audioMedia.seekTo(progress);
					}
					if (ijkVideoView.getCurrentPosition() >= ijkVideoView.getDuration()) {
						time_left
								.setText(generateTime(ijkVideoView.getDuration()));
					} else {
						time_left
								.setText(generateTime(ijkVideoView.getCurrentPosition()));
					}
					// The listener receives the seek-bar progress and the position the player
					// reports after the seek.
					if (onSeekVideoListener != null) {
						onSeekVideoListener.onSeekVideo(
								video_seekbar.getProgress(),
								ijkVideoView.getCurrentPosition());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}

	// 时间转换
	private static String generateTime(long time) {
		// Milliseconds are floored to whole seconds, and the hours field appears only when
		// non-zero: 65000 gives "01:05", and 3725000 gives "01:02:05".
		int totalSeconds = (int) Math.floor(time / 1000.0);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours,
				minutes, seconds).toString() : String.format(Locale.US,
				"%02d:%02d", minutes, seconds).toString();
	}

	private boolean isPlayingWhenMoveSeekBar;

	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * Lighter than onPause: acts only while playing, and leaves audio, polling, isPlaying and the
	 * listener untouched.
	 */
	public void pause() {
		if (ijkVideoView.isPlaying()) {
			ijkVideoView.pause();
			video_progressbar.setVisibility(GONE);
			palyer_control_layout.setVisibility(VISIBLE);
			playbtn.setVisibility(VISIBLE);
		}
	}

	public void onPause() {
		try {
			// For web sources, grabs the sync frame nearest the current position; the millisecond
			// position is multiplied by 1000 because getFrameAtTime takes microseconds. Failures
			// are swallowed, so bitmap may keep an earlier frame or stay null.
			if (ijkVideoView.getPlaytype() == 1) {
				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				try {
					mmr.setDataSource(mContext, Uri.parse(path));
					bitmap = mmr.getFrameAtTime(
							ijkVideoView.getCurrentPosition() * 1000,
							MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				} catch (IllegalArgumentException ex) {
				} catch (RuntimeException ex) {
				} finally {
					try {
						mmr.release();
					} catch (Exception ex) {
					}
				}
			}
			// Always shows the pause controls, even when the player was not playing.
			if (ijkVideoView.isPlaying()) {
				isPlaying = false;
				ijkVideoView.pause();
				if (audioMedia != null) {
					audioMedia.pause();
				}
				handler.removeMessages(SHOW_PROGRESS);
				video_seekbar.invalidate();
				if (onEventListener != null) {
					onEventListener.onPause();
				}
			}
			video_progressbar.setVisibility(GONE);
			palyer_control_layout.setVisibility(VISIBLE);
			playbtn.setVisibility(VISIBLE);
		} finally {
		}
	}

	public void onDestory() {
		// Teardown: stops both tracks, releases audio, drops every queued message, including the
		// polling loop, and cancels the timer.
		if (ijkVideoView.isPlaying()) {
			ijkVideoView.pause();
		}
		ijkVideoView.stopPlayback();
		if (audioMedia != null) {
			audioMedia.stop();
			audioMedia.release();
		}
		if (handler != null){
			handler.removeCallbacksAndMessages(null);
		}
		timer.cancel();
	}

	public void onResume() {
		// For web sources, shows the frame saved by onPause as the cover; playback is not
		// restarted here.
		if (ijkVideoView.getPlaytype() == 1) {
			video_bg.setVisibility(View.VISIBLE);
			video_bg.setImageBitmap(bitmap);
		}
	}

	public void play() {
		// Starts only the video; background audio is started by the tap handler and
		// hideControlLayout, not here.
		if (!ijkVideoView.isPlaying()) {
			isPlaying = true;
			video_seekbar.invalidate();
			ijkVideoView.start();

			handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 50);
			if (onEventListener != null) {
				onEventListener.onPlay();
			}
		}
	}

	/**
	 * 判断视频是否正在转圈圈(loading)
	 * @return
	 */
	public boolean isLoading(){
		return progress.getVisibility() == VISIBLE;
	}

	/**
	 * doc 点击事件的监听 对外可见,根据需要返回点击事件 由父亲完全控制的点击
	 */
	public interface OnEventListener {
		void onPlay();

		void onPause();

		void onDoubleClick();

		void onCompletion();

		void onError();

		void onStopTrackingTouch();

		/**
		 * Fired from the info listener when the first video frame renders.
		 */
		void onStarToPlay();
		
		void onStartTrackingTouch();

		void onZoomBig();
		void onZoomSmall();
	}

	/**
	 * May be null; each caller in this view checks it, except ZoomSmall.
	 */
	private OnEventListener onEventListener;

	public void setOnEventListener(OnEventListener onEventListener) {
		this.onEventListener = onEventListener;
	}

	/**
	 * doc 注册双击事件
	 * 
	 * @param view
	 * @param listener
	 */
	public static void registerDoubleClickListener(View view,
			final OnDoubleClickListener listener) {
		// The first click starts a thread that sleeps 350 ms. If no second click clears the wait
		// in the meantime, it posts a single click through a Handler bound to the thread that
		// created the listener. A second click inside the window resets the flag and fires the
		// double click at once, so the sleeping thread then posts nothing.
		if (listener != null) {
			final View.OnClickListener mOnClickListener = new View.OnClickListener() {
				private static final int DOUBLE_CLICK_TIME = 350;
				private boolean waitDouble = true;
				private Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						listener.OnSingleClick((View) msg.obj);
					};
				};

				@Override
				public void onClick(final View v) {
					final View view = v;
					if (waitDouble) {
						waitDouble = false;
						new Thread() {
							public void run() {
								try {
									Thread.sleep(DOUBLE_CLICK_TIME);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (!waitDouble) {
									waitDouble = true;
									Message msg = handler.obtainMessage();
									msg.obj = view;
									handler.sendMessage(msg);
								}
							};
						}.start();
					} else {
						waitDouble = true;
						listener.OnDoubleClick(view);
					}
				}
			};
			view.setOnClickListener(mOnClickListener);
		}
	}

	/**
	 * doc 双击事件的监听
	 */
	public interface OnDoubleClickListener {
		/**
		 * @doc 单击事件，在此执行单击任务
		 * @param v
		 */
		void OnSingleClick(View v);

		/**
		 * @doc 双击事件，在此执行双击任务
		 * @param v
		 */
		void OnDoubleClick(View v);
	}

	/**
	 * 获取当前播放时间, 单位ms
	 * 
	 * @return
	 */
	public long getCurrentPlayingTime() {
		// Player position in milliseconds, or 0 before the player view exists.
		return ijkVideoView != null ? ijkVideoView.getCurrentPosition() : 0;
	}

	public static interface OnSeekVideoListener {
		/**
		 * Receives the seek bar progress on its own scale and the player position in milliseconds
		 * after the seek.
		 */
		public void onSeekVideo(long progress, long currentPlayPosition);
	}

	private OnSeekVideoListener onSeekVideoListener;
	private OnZoomViewListener onZoomViewListener;
	public static interface OnZoomViewListener{
		void onZoomBig();
		void onZoomSmall();
	}
	

	public void setOnSeekVideoListener(OnSeekVideoListener onSeekVideoListener) {
		this.onSeekVideoListener = onSeekVideoListener;
	}

	private class AnimationImp implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}
}
