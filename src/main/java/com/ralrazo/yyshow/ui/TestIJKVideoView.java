/*
 * Plays the video whose path arrives in the "videoPath" intent extra and logs the playback
 * position while it plays. The view's height is set to 16:9 of the screen width. The play button
 * starts playback and sends the first SHOW_PROGRESS message, and the handler then reposts that
 * message to itself. The pause button and onDestroy both remove pending messages to end that loop.
 */
package com.ralrazo.yyshow.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.util.Config;

import tv.danmaku.ijk.media.IjkVideoView;

public class TestIJKVideoView extends BaseActivity {

    private static final String TAG = "TestIJKVideoView";

    IjkVideoView videoView;

    private int SHOW_PROGRESS = 4132;
    /**
     * Each SHOW_PROGRESS message logs the position and queues the next one 1000/20 = 50 ms later,
     * so logging repeats about 20 times a second until the messages are removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_PROGRESS) {
                Message message = obtainMessage(SHOW_PROGRESS);
                Log.e(TAG, "handleMessage: videoView.getCurrentPosition():" + videoView.getCurrentPosition());
                sendMessageDelayed(message, 1000 / 20);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_videoview);

        videoView = (IjkVideoView) findViewById(R.id.videoView);
        videoView.setVideoPath(getIntent().getStringExtra("videoPath"));

        // Example: with mScreenWidth 1080 the height becomes 9*1080/16 = 607.5, which truncates to
        // 607.
        videoView.getLayoutParams().height = (int) ((9.0f * mScreenWidth) / 16.0f);
        Log.e(TAG, "onCreate: Config.vedio_height" + Config.vedio_height);
        videoView.setVolumn(0.F, 0.F);
        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.start();
                handler.sendEmptyMessage(SHOW_PROGRESS);
            }
        });
        findViewById(R.id.pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.pause();
                handler.removeMessages(SHOW_PROGRESS);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed first, so no queued callback reads videoView after playback
        // is stopped.
        handler.removeMessages(SHOW_PROGRESS);
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

}
