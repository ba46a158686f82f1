/*
 * Draws a play/pause button, elapsed and total time labels and a seek bar over a VideoView, and
 * keeps them in step with playback. The host must pass the VideoView to initView before any
 * listener is attached. play and showController start a Handler loop that calls updateTime, then
 * reposts message 0 every 500 ms while the video plays; pause, hideController and reset remove
 * pending messages. The status field decides both the button icon and whether a press plays or
 * pauses.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.renlevia.dubbingshow.R;

import java.util.Locale;

public class VideoController extends FrameLayout {

    private final int PLAYING = 1;
    private final int PAUSE = 2;
    private VideoView mediaPlayer;
    private Context mContext;
    private SeekBar skbProgress;
    public ImageView btnPlay;
    private TextView curTime;
    private TextView totalTime;
    /**
     * Starts as PLAYING, so the first press takes the pause branch and switches the icon even if
     * the video never started.
     */
    private int status = PLAYING;
    private View container;
    private boolean isControllerShowing = false;


    public VideoController(Context context) {
        super(context);
        init();
    }

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mContext = getContext();

        LayoutInflater.from(mContext).inflate(R.layout.video_controller, this);
        btnPlay = (ImageView) findViewById(R.id.palyer_control_paly);
        curTime = (TextView) findViewById(R.id.cur_time);
        totalTime = (TextView) findViewById(R.id.total_time);
        skbProgress = (SeekBar) findViewById(R.id.palyer_control_progress);
        container = findViewById(R.id.palyer_control_layout);
    }

    /**
     * A null player is ignored, leaving the seek bar and button without listeners.
     */
    public void initView(VideoView mediaPlayer) {
        if (mediaPlayer != null) {
            this.mediaPlayer = mediaPlayer;
            setListener();
        }
    }

    private void setListener() {

        skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Drags are honored only while playing; seeking a paused video through the bar
                // does nothing.
                if (mediaPlayer != null && fromUser && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    // Progress is a percentage of the duration: with a 200000 ms video, progress
                    // 25 seeks to 50000 ms.
                    mediaPlayer.seekTo(mediaPlayer.getDuration() * progress / 100);
                    mediaPlayer.start();
                }
            }
        });

        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status == PAUSE) {
                    play();
                    changeStatus(PLAYING);
                } else if (status == PLAYING) {
                    pause();
                    changeStatus(PAUSE);
                }
            }
        });
    }

    // 暂停
    private void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeMessages(0);
        }
    }

    // 开始播放
    private void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Triggers an immediate refresh, after which the handler reschedules itself.
            handler.sendEmptyMessage(0);
        }
    }

    private void changeStatus(int status) {
        this.status = status;
        if (status == PAUSE) {
            // 播放
            btnPlay.setImageResource(R.drawable.detail_btn_play);
        } else if (status == PLAYING) {
            // 暂停
            btnPlay.setImageResource(R.drawable.detail_btn_pause);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                updateTime();
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // The loop ends on its own once playback stops, with no explicit removal
                    // needed.
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }
        }
    };

    /**
     * Set by reset so that the next updateTime, typically from play or showController, skips one
     * redraw and the zeroed display stays as reset left it.
     */
    private boolean isReset = false;

    private void updateTime() {
        // 计算当前播放时间，更新播放时间和seekbar
        int currPos = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (isReset) {
            isReset = false;
        } else {
            // Minutes are not wrapped into hours: 125000 ms gives 2 minutes and 5 seconds, shown
            // as "02:05".
            curTime.setText(String.format(Locale.US, "%02d:%02d", currPos / 60000, currPos / 1000 % 60));
            totalTime.setText(String.format(Locale.US, "%02d:%02d", duration / 60000, duration / 1000 % 60));
            // Same percentage scale the seek listener reads back: 50000 of 200000 ms gives 25.
            skbProgress.setProgress((currPos * 100) / duration);
        }
    }

    public void showController() {
        // Starts the refresh loop, which runs once and stops if the video is paused.
        if (!isControllerShowing && mediaPlayer != null) {
            handler.sendEmptyMessage(0);
            setVisibility(View.VISIBLE);
            isControllerShowing = true;
        }
    }

    public void hideController() {
        if (isControllerShowing) {
            // Stops the refresh loop while the controller is hidden.
            handler.removeMessages(0);
            setVisibility(View.GONE);
            isControllerShowing = false;
        }
    }

    public boolean isShowing() {
        return isControllerShowing;
    }

    public void reset() {
        if (mediaPlayer != null) {
            handler.removeMessages(0);
            // Rewinds to the start, empties the bar and refreshes the labels while isReset is
            // still false, then shows the play icon.
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            mediaPlayer.pause();
            skbProgress.setProgress(0);
            updateTime();
            changeStatus(PAUSE);
            isReset = true;
        }
    }
}
