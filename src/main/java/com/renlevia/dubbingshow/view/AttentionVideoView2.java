/*
 * A FrameLayout that wraps an IjkVideoView with a cover image, loading spinner, play button, seek
 * bar, thin progress bar and two time labels, and keeps them in step with the player's callbacks.
 * Both constructors inflate the layout and then install every player, click and seek listener. The
 * host then calls setVideoPic to show the cover and setPara to size the view and possibly start
 * playback. A single tap toggles play and pause, a seek-bar drag pauses and then seeks on release,
 * and a self-repeating handler message refreshes progress every 50 ms. State shared across these
 * paths includes path, needPauseLoading and the text of time_left, which the tap handler reads to
 * decide whether to reload from the start.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;
import java.util.Timer;

import tv.danmaku.ijk.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AttentionVideoView2 extends FrameLayout {
    private ImageView video_bg;
    private VideoLoadingView progress;
    /**
     * URL of the video to play. The tap handler falls back to the stored "currentVideoURL" setting
     * when this is empty, and stopPlayback clears it so the next tap reads that setting again.
     */
    private String path;
    /**
     * Set to true when setPara begins auto-play and back to false once the player reports it is
     * prepared.
     */
    private boolean isLoadingStart;
    private ImageView playbtn;
    RelativeLayout palyer_control_layout;
    private View container;
    private ProgressBar video_progressbar;
    private OnEventListener onEventListener;
    private IjkVideoView ijkVideoView;
    private Bitmap bitmap;
    private SeekBar video_seekbar;
    private TextView time;
    private TextView time_left;
    private ImageView iv_xin;
    /**
     * Records whether the video was playing when a seek-bar drag began, so that releasing the bar
     * resumes playback only in that case.
     */
    private boolean isPlayingWhenMoveSeekBar;
    private View video_pause_cover;
    /**
     * When true, a prepared video is paused at once with the cover showing, and rendering start
     * does not call hideControlLayout. A tap that starts playback sets it back to false.
     */
    private boolean needPauseLoading;
    /**
     * Kept so that the cover can be reloaded later, after a pause during loading or when the
     * network is lost, without the caller passing the URL again.
     */
    private String videoImgUrl;
    private AttentionVideoView2 mAttentionVideoView2;
    /**
     * Set to true by either info listener when the player reports that rendering has started. It
     * is never reset here except through setRenderingStart.
     */
    private boolean isRenderingStart;
    /**
     * Holds the info listener built in setListener, so that the listener setPara installs later
     * can pass every code except 3 on to it.
     */
    private IMediaPlayer.OnInfoListener infoListener;
    //音乐播放器
    AudioMedia audioMedia;
    /**
     * Message code for the progress refresh loop run by handler below.
     */
    private int SHOW_PROGRESS = 0x1024;
    private int HIDE_TIME = 4000;
    private Context mContext;
    final Timer timer = new Timer();
    /**
     * Runs the progress loop. Each SHOW_PROGRESS message updates the bar only while the video is
     * playing, then schedules the next one 50 ms later, so the loop continues until some caller
     * removes SHOW_PROGRESS messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_PROGRESS) {
                if (ijkVideoView.isPlaying()) {
                    setSeekbar();
                }
                sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 50);
            }
        }
    };
    private boolean isPrepared = false;

    /**
     * Both constructors call initView before setListener, because setListener attaches listeners
     * to the views that initView looks up.
     */
    public AttentionVideoView2(Context context) {
        super(context);
        mContext=context;
        initView();
        setListener();
    }



    public AttentionVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
        setListener();
    }

    public TextView getTime_left() {
        return time_left;
    }

    public void setTime_left(TextView time_left) {
        this.time_left = time_left;
    }

    public boolean isNeedPauseLoading() {
        return needPauseLoading;
    }

    public void setNeedPauseLoading(boolean needPauseLoading) {
        this.needPauseLoading = needPauseLoading;
    }
    public ImageView getVideo_bg() {
        return video_bg;
    }
    public void setVideo_bg(ImageView video_bg) {
        this.video_bg = video_bg;
    }

    public VideoLoadingView getProgress() {
        return progress;
    }

    public void setProgress(VideoLoadingView progress) {
        this.progress = progress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isLoadingStart() {
        return isLoadingStart;
    }

    public void setLoadingStart(boolean loadingStart) {
        this.isLoadingStart = loadingStart;
    }

    public ImageView getPlaybtn() {
        return playbtn;
    }

    public void setPlaybtn(ImageView playbtn) {
        this.playbtn = playbtn;
    }

    public RelativeLayout getPalyer_control_layout() {
        return palyer_control_layout;
    }
    /**
     * Playback flag reported by isPlaying(). It is separate from the player's own state: only
     * play() sets it to true, while pausing, completion and the offline reset set it to false.
     */
    private boolean isPlaying = false;

    /**
     * Maps the player position onto the seek bar and the thin progress bar and refreshes both time
     * labels. It returns early while the position is negative or the progress bar is missing.
     */
    private void setSeekbar() {
        if (ijkVideoView != null && video_seekbar != null) {
            if(ijkVideoView.getCurrentPosition()<0){
                return;
            }
           if(video_progressbar==null){
               return;
           }
            // The 1L factor makes the multiplication run in long, so large positions cannot
            // overflow int. For example, position 30000 ms with max 1000 and duration 120000 ms
            // gives 250.
            long pos = 1L * ijkVideoView.getCurrentPosition() * video_seekbar.getMax() / ijkVideoView.getDuration();
            video_seekbar.setProgress((int) pos);
            video_progressbar.setProgress((int) pos);
            // time holds the total duration, while time_left holds the current position, clamped
            // to the duration once playback reaches the end.
            time.setText(generateTime(ijkVideoView.getDuration())+"");
            if (ijkVideoView.getCurrentPosition() >= ijkVideoView.getDuration()) {
                time_left.setText(generateTime(ijkVideoView.getDuration()));
            } else {
                time_left.setText(generateTime(ijkVideoView.getCurrentPosition()));
            }

        }
    }
    /**
     * 无网状态下暂停
     */
    public void onNoNetPause(){
        // Acts only when no network is available, so the error and info listeners can call it on
        // any failure and it does nothing while online.
        if (!CommonUtils.isNetworkAvailable(mContext)) {
            // onPause pauses the video and audio and notifies the listener only if the video is
            // playing; the lines after it reset the view whatever the player's state.
            onPause();
            ijkVideoView.stopPlayback();
            progress.setVisibility(View.GONE);
            playbtn.setVisibility(View.VISIBLE);
            handler.removeMessages(SHOW_PROGRESS);
            isPlaying=false;
            time_left.setText("00:00");
            video_seekbar.setProgress(0);
            isPlaying=false;
            // Rewinds to the start, and with time_left set to "00:00" the next tap takes the
            // reload path and sets the path again.
            ijkVideoView.seekTo(0);
            Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
            video_bg.setVisibility(VISIBLE);
            // Puts the stored cover back over the stopped video. resetViewBeforeLoading clears the
            // old image while the new one loads.
            ImageLoader.getInstance().displayImage(videoImgUrl, video_bg, new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).build());
            playbtn.setVisibility(VISIBLE);
        }
    }
    /**
     * @param left
     * @param right 设置音量
     */
    public void setVolumn(float left, float right) {
        if (ijkVideoView != null) {
            ijkVideoView.setVolumn(left, right);
        }
    }

    /**
     * Prepares the idle state: the cover is shown, controls and the thin bar are hidden, and the
     * play button is visible. An empty url skips the image load but still stores the url and
     * resets the view.
     */
    public void setVideoPic(String url) {
        videoImgUrl = url;
        video_bg.setVisibility(View.VISIBLE);
        if (!TextUtil.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, video_bg, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
        }
        palyer_control_layout.setVisibility(View.GONE);
        video_progressbar.setVisibility(View.GONE);
        // Both labels read "00:00", which the tap handler treats as "not started" and answers by
        // loading the path.
        time.setText("00:00");
        time_left.setText("00:00");
        playbtn.setVisibility(View.VISIBLE);
    }

    public void setPara(String path) {
        // onResume checks for play type 1 before it shows the cover again.
        ijkVideoView.setPlaytype(1);
        // Gives the container and this view a 16:9 height based on screen width: with a width of
        // 1080 the height is 1080 * 9 / 16 = 607. This must run after construction, because the
        // layout params exist only once the view has been added.
        container.getLayoutParams().height = Config.screen_width * 9 / 16;
        getLayoutParams().height = Config.screen_width * 9 / 16;
        this.path = path;
        // 1025: always auto play, 1024: auto play on wifi only
        if (SettingUtil.getPlaySet(mContext) == 1025 || (SettingUtil.getPlaySet(mContext) == 1024&&CommonUtils.isWifiConnected(mContext))) {
            playbtn.setVisibility(View.GONE);
            ijkVideoView.setVideoPath(path);
            // With needPauseLoading set, the path is still loaded so the player prepares, but
            // start is skipped and the prepared listener pauses it with the cover showing.
            if(needPauseLoading==false){
                ijkVideoView.start();
            }
            // Starts the progress loop now; it updates nothing until the player reports that it is
            // playing.
            handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 50);
            palyer_control_layout.setVisibility(View.GONE);
            playbtn.setVisibility(View.GONE);
            startLoading();
            isLoadingStart = true;

        }
        // Unlike the listener installed in setListener, this one handles code 3 itself and passes
        // other codes to that listener. Its hideControlLayout calls start playback unless
        // needPauseLoading is set.
        ijkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // 3: video rendering started
                if (what == 3) {
                    isRenderingStart=true;
                    video_bg.setVisibility(GONE);
                    if (needPauseLoading==false) {
                        hideControlLayout();
                    }
                    video_bg.setVisibility(GONE);
                    if (needPauseLoading==false) {
                        hideControlLayout();
                    }
                    if (onEventListener != null) {
                        onEventListener.onStarToPlay();
                    }
                } else {
                    // This relies on setListener having already stored infoListener, which both
                    // constructors ensure.
                    return infoListener.onInfo(mp, what, extra);
                }
                return false;
            }
        });
    }

    public boolean isRenderingStart() {
        return isRenderingStart;
    }

    public void setRenderingStart(boolean renderingStart) {
        isRenderingStart = renderingStart;
    }

    /**
     * Shows the spinner and notifies the listener. Because of this, onStarToPlay fires both when
     * loading begins and when rendering starts.
     */
    private void startLoading() {
        progress.setVisibility(View.VISIBLE);
        progress.startLoading();
        if (onEventListener != null) {
            onEventListener.onStarToPlay();
        }
    }

    /**
     * Stops the video, stops and releases any audio, and returns the view to its idle look with
     * the cover and play button showing. The spinner is completed before it is hidden.
     */
    public void stopPlayback() {
        if (ijkVideoView != null) {
            ijkVideoView.stopPlayback();
        }
        if(audioMedia!=null){
            audioMedia.stop();
            audioMedia.release();
        }
        video_bg.setVisibility(View.VISIBLE);
        playbtn.setVisibility(View.VISIBLE);
        video_progressbar.setVisibility(View.GONE);
        if (progress.getVisibility() == View.VISIBLE) {
            progress.LoadingSuccess();
            progress.setVisibility(View.GONE);
        }
        // Clearing path makes the next tap fall back to the stored "currentVideoURL" setting.
        path = null;
        if (palyer_control_layout.getVisibility() == View.VISIBLE) {
            palyer_control_layout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // The layout is inflated without a parent and then added to this view, so its layout
        // params come from addView. setPara reads them to set the height.
        container = LayoutInflater.from(mContext).inflate(R.layout.attention_videoview, null);
        progress = (VideoLoadingView) container.findViewById(R.id.progressView);
        palyer_control_layout = (RelativeLayout) container.findViewById(R.id.palyer_control_layout);
        video_seekbar = (SeekBar) container.findViewById(R.id.video_seekbar);
        video_progressbar = (ProgressBar) container.findViewById(R.id.video_progressbar);
        ijkVideoView = (IjkVideoView) container.findViewById(R.id.videoView);
        video_pause_cover = container.findViewById(R.id.video_pause_cover);
        time = (TextView) container.findViewById(R.id.time);
        time_left = (TextView) container.findViewById(R.id.time_left);
        playbtn = (ImageView) container.findViewById(R.id.playbtn);
        video_bg = (ImageView) container.findViewById(R.id.video_bg);
        iv_xin = (ImageView) container.findViewById(R.id.iv_xin);
        addView(container);
    }

    public void showLike() {
        iv_xin.setVisibility(VISIBLE);
        // Plays the like animation on the heart image. The image keeps its visible state after the
        // animation ends.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.video_doubleclick_like);
        iv_xin.startAnimation(animation);

    }




    private void setListener() {
        // When the player is prepared, this either holds the video paused behind the cover
        // (needPauseLoading) or, one second later, hides the spinner, cover, controls and play
        // button and resets the elapsed label.
        ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                isPrepared = true;
                isLoadingStart = false;
                progress.LoadingSuccess();
                // The player is paused right after preparing, so the cover stays on top until a
                // tap clears needPauseLoading and starts it.
                if (needPauseLoading) {
                    ijkVideoView.pause();
                    progress.LoadingSuccess();
                    progress.setVisibility(View.GONE);
                    video_bg.setVisibility(VISIBLE);
                    ImageLoader.getInstance().displayImage(videoImgUrl, video_bg, new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).build());
                } else {
                    // The one-second delay leaves the cover and spinner in place briefly after
                    // preparation. The Handler is created on the UI thread this callback runs on.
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
        ijkVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // Scales the buffered percentage by ten: 50 percent becomes secondary progress
                // 500.
                video_seekbar.setSecondaryProgress(percent * 10);
            }
        });
        // Taps on the whole container go through the double-click detector, so a single tap is
        // handled only after the 350 ms double-tap window has passed.
        registerDoubleClickListener(container, new OnDoubleClickListener() {
            @Override
            public void OnSingleClick(View v) {
                //开始播放
                if (TextUtils.isEmpty(path)) {
                    // An empty path falls back to the last stored video URL. If that is also
                    // empty, the tap does nothing.
                    path = (String) SettingUtil.getParam(mContext, "currentVideoURL", "");
                }
                if (!TextUtils.isEmpty(path)) {
                    if (ijkVideoView.isPlaying()) {
                        // 1026: manual play only
                        if (SettingUtil.getPlaySet(mContext) == 1026) {
                            // Only in manual-play mode does a pause by tap clear the isPlaying
                            // flag.
                            isPlaying = false;
                        }
                        ijkVideoView.pause();
                        if(audioMedia!=null){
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
                        // The pause cover stays visible until a later tap resumes playback.
                        video_pause_cover.setVisibility(View.VISIBLE);
                    } else {
                        // Resuming requires a network connection. Without one, the tap only shows
                        // a toast and leaves everything paused.
                        if (!CommonUtils.isNetworkAvailable(mContext)) {
                            Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Clearing the flag means a manual tap always leads to actual playback,
                        // even after the view was set to hold loading.
                        needPauseLoading=false;
                        video_pause_cover.setVisibility(View.GONE);
                        if(TextUtils.isEmpty(path)){
                            path = (String) SettingUtil.getParam(mContext, "currentVideoURL", "");
                        }
                        // Both branches make the same choice. If the elapsed label reads "00:00"
                        // or equals the total time, the video is at its start or end, so the path
                        // is loaded again with the spinner, unless the spinner already shows a
                        // load in progress. Otherwise playback resumes where it paused, and the
                        // controls are swapped only if the play button is showing.
                        if (SettingUtil.getPlaySet(mContext) != 1026 && CommonUtils.isWifiConnected(mContext)) {
                             if (time_left.getText().equals("00:00") || time_left.getText().equals(time.getText())) {
                                playbtn.setVisibility(View.GONE);
                                if (progress.getVisibility() != View.VISIBLE) {
                                    startLoading();
                                    ijkVideoView.setVideoPath(path);
                                }
                            } else {
                                if (playbtn.getVisibility() == View.VISIBLE) {
                                    video_progressbar.setVisibility(View.VISIBLE);
                                    palyer_control_layout.setVisibility(View.GONE);
                                    playbtn.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            if (time_left.getText().equals("00:00") || time_left.getText().equals(time.getText())) {
                                playbtn.setVisibility(View.GONE);
                                if (progress.getVisibility() != View.VISIBLE) {
                                    startLoading();
                                    ijkVideoView.setVideoPath(path);
                                }
                            } else {
                                if (playbtn.getVisibility() == View.VISIBLE) {
                                    video_progressbar.setVisibility(View.VISIBLE);
                                    palyer_control_layout.setVisibility(View.GONE);
                                    playbtn.setVisibility(View.GONE);
                                }
                            }
                        }

                        // needPauseLoading was cleared above, so this block always runs: it starts
                        // video and audio, restarts the progress loop and reports onPlay.
                        if(!needPauseLoading){
                            ijkVideoView.start();
                            if(audioMedia!=null) {
                                audioMedia.start();
                            }
                            handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 50);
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
        video_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the time matching the bar's progress. The player moves only when
                // seekVideo runs on release.
                if (fromUser) {//是否由手动操作引起的变化
                    time_left.setText(generateTime(1L * progress * ijkVideoView.getDuration() / seekBar.getMax()));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isPlayingWhenMoveSeekBar = ijkVideoView.isPlaying();
                // Video, audio and the progress tick stay paused for the drag. They restart after
                // the seek only if the video was playing when the drag began.
                ijkVideoView.pause();
                handler.removeMessages(SHOW_PROGRESS);
                if(audioMedia!=null){
                    audioMedia.pause();
                }
                if (onEventListener != null) {
                    onEventListener.onStartTrackingTouch();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is applied on release using the bar's final progress. The video then
                // resumes only if it was playing when the drag began; otherwise it stays paused at
                // the new spot.
                seekVideo();
                if (isPlayingWhenMoveSeekBar) {
                    hideControlLayout();
                }

                if (onEventListener != null) {
                    onEventListener.onStopTrackingTouch();
                }
            }
        });
        ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Stops the progress loop and pins the bar at its maximum.
                handler.removeMessages(SHOW_PROGRESS);
                video_seekbar.setProgress(video_seekbar.getMax());
                isPlaying = false;
                if(audioMedia!=null){
                    // Audio is stopped and rewound only if it is still playing.
                    if(audioMedia.isPlaying()){
                        audioMedia.stop();
                        audioMedia.seekTo(0);
                    }

                }
                if(onEventListener!=null){
                    onEventListener.onCompletion();
                }
                // Setting the elapsed label to the full duration makes it equal the total label,
                // so the next tap reloads the video from the start.
                time_left.setText(generateTime(ijkVideoView.getDuration()));
                video_progressbar.setVisibility(View.GONE);
                palyer_control_layout.setVisibility(View.VISIBLE);
                playbtn.setVisibility(View.VISIBLE);

            }
        });
        ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // The listener is always told about the error. The view itself is reset only if
                // the device is offline at that moment.
                if (onEventListener != null) {
                    onEventListener.onError();
                }
                onNoNetPause();
                return false;
            }
        });
        ijkVideoView.setOnInfoListener(infoListener = new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // 3: video rendering started
                if (what == 3) {
                    // When rendering starts, the cover is hidden and playback is resumed at once
                    // unless needPauseLoading is set. A second pass one second later sets the
                    // cover invisible and repeats the same resume step.
                    isRenderingStart=true;
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            video_bg.setVisibility(View.INVISIBLE);
                            if (needPauseLoading==false) {
                                hideControlLayout();
                            }
                        }

                    }, 1000);
                    video_bg.setVisibility(GONE);
                    if (needPauseLoading==false) {
                        hideControlLayout();
                    }
                    if (onEventListener != null) {
                        onEventListener.onStarToPlay();
                    }
                }else if(what == 801 || what == -1004){
                    onNoNetPause();
                }else if(what == 200 || what == 100){
                    onNoNetPause();
                }else if(what == -110){
                    // -110: timed out
                    ijkVideoView.stopPlayback();
                    progress.setVisibility(View.GONE);
                    playbtn.setVisibility(View.VISIBLE);
                    if(video_bg.getVisibility()==GONE){
                        video_bg.setVisibility(VISIBLE);
                    }
                    Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

    private void showControlLayout() {
        isPlaying = false;
        ijkVideoView.pause();
        if(audioMedia!=null){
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

    /**
     * Resumes video and audio, restarts the progress loop, reports onPlay, and shows only the thin
     * progress bar. The isPlaying flag is left unchanged.
     */
    public void hideControlLayout() {
        ijkVideoView.start();
        if(audioMedia!=null){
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

    /**
     * Converts the seek-bar position back into milliseconds and seeks both the video and any audio
     * to it. It does nothing while the duration is negative, and any exception is printed and
     * swallowed.
     */
    private void seekVideo() {
        if (ijkVideoView != null) {
            if(ijkVideoView.getDuration()<0){
                return;
            }
            try {
                int max = video_seekbar.getMax();
                int progress = video_seekbar.getProgress();
                // For example, progress 500 of max 1000 with a duration of 200000 ms seeks to
                // 100000 ms.
                int time = (int) (1L * progress * ijkVideoView.getDuration() / max);
                ijkVideoView.seekTo(time);
                if(audioMedia!=null){
                    audioMedia.seekTo(time);
                }
                if (ijkVideoView.getCurrentPosition() >= ijkVideoView.getDuration()) {
                    time_left.setText(generateTime(ijkVideoView.getDuration()));
                } else {
                    time_left.setText(generateTime(ijkVideoView.getCurrentPosition()));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * 毫秒转换00：00
     *
     * @param time
     * @return
     */
    private static String generateTime(long time) {
        // Rounds the milliseconds down to whole seconds. Minutes wrap at 60 because hours are
        // shown separately: 3725000 ms gives "01:02:05", and 65000 ms gives "01:05".
        int totalSeconds = (int) Math.floor(time / 1000.0);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Returns this view's own flag, not the player's state, so it can differ from
     * ijkVideoView.isPlaying().
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * A light pause that only stops the video and shows the controls. Unlike onPause it leaves
     * audio, the progress loop, the flag and the listener alone.
     */
    public void pause() {
        if (ijkVideoView.isPlaying()) {
            ijkVideoView.pause();
            video_progressbar.setVisibility(View.GONE);
            palyer_control_layout.setVisibility(View.VISIBLE);
            playbtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The full pause path: video and audio stop, the progress loop ends, the listener hears
     * onPause, and the controls reappear. It runs only if the video is playing.
     */
    public void onPause() {
        Logger.d("cyccyc", "isPlaying()     =  " + ijkVideoView.isPlaying());
        if (ijkVideoView.isPlaying()) {
            isPlaying = false;
            ijkVideoView.pause();
            if(audioMedia!=null){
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
    }

    /**
     * Tears down playback and audio and removes every pending handler message, which also ends the
     * progress loop.
     */
    public void onDestory() {
        if (ijkVideoView.isPlaying()) {
            ijkVideoView.pause();
        }
        ijkVideoView.stopPlayback();
        if(audioMedia!=null){
            audioMedia.stop();
            audioMedia.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        timer.cancel();
    }

    /**
     * Shows the cover again for views set up through setPara, which sets play type 1.
     */
    public void onResume() {
        if (ijkVideoView.getPlaytype() == 1) {
            video_bg.setVisibility(View.VISIBLE);
            if (bitmap != null) {
                video_bg.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Starts the video, sets the flag and restarts the progress loop. It does not start audio or
     * hide the controls.
     */
    public void play() {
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
     * Reports loading as the spinner being visible. startLoading shows it, and preparation, errors
     * and stopPlayback hide it.
     */
    public boolean isLoading() {
        return progress.getVisibility() == View.VISIBLE ? true : false;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Callbacks through which the host follows loading, playback, seeking, errors and completion.
     * Every call site checks that a listener is set.
     */
    public interface OnEventListener {

        void onStarToPlay();

        void onError();

        void onStartTrackingTouch();

        void onStopTrackingTouch();

        void onPlay();

        void onPause();

        void onDoubleClick();

        void onCompletion();
    }

    /**
     * Installs a click listener on v that tells single clicks from double clicks. A null listener
     * installs nothing.
     */
    public static void registerDoubleClickListener(View v, final OnDoubleClickListener listener) {
        if (listener == null)
            return;
        v.setOnClickListener(new View.OnClickListener() {
            // Created on the thread that registers the listener, so single clicks found on the
            // timer thread are delivered back to it.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    //根据传返过来的对象强转到一个View，这里也可以用(View)msg.obj来接受
                    listener.OnSingleClick(((View) msg.obj));
                }
            };


            // Length of the double-click window, in milliseconds.
            private static final int DOUBLE_CLICK_TIME = 350;

            // True while no first click is pending. A first click sets it to false, and either a
            // second click or the timer's expiry sets it back to true.
            private boolean waitDouble = true;

            @Override
            public void onClick(final View v) {
                if (waitDouble) {
                    waitDouble = false;

                    // Waits out the window on a background thread. For clicks at 0 and 200 ms the
                    // second click resets the flag first, so only OnDoubleClick fires. For clicks
                    // at 0 and 400 ms the single click is sent at 350 ms, and the second click
                    // then starts a new wait.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(DOUBLE_CLICK_TIME);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // no second click arrived in time: treat as a single click
                            if (!waitDouble) {
                                waitDouble = true;
                                Message msg = handler.obtainMessage();
                                msg.obj = v;
                                //发送消息，让handler来处理
                                handler.sendMessage(msg);
                            }
                        }
                    }.start();

                } else {
                    // A second click within the window resets the flag, so the sleeping thread
                    // finds it true and sends no single click.
                    waitDouble = true;
                    listener.OnDoubleClick(v);
                }
            }
        });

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
    /**
     * Receives the two kinds of tap that registerDoubleClickListener tells apart.
     */
    public interface OnDoubleClickListener {
        void OnSingleClick(View v);

        void OnDoubleClick(View v);
    }
}
