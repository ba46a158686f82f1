/*
 * Plays one video, taken from the "vedioFile" extra, in a player whose height is set from
 * Config.vedio_height. Its delete button finishes with RESULT_OK, which the caller treats as a
 * request to delete that video. The player is paused with the activity and stopped on destroy.
 */
package com.renlevia.dubbingshow.act.bluevip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.utils.Network;

import tv.danmaku.ijk.media.SubtitleMediaPlayerView;

public class StartPreviewActivity extends BaseActivity {

    private String vedioFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_preview);
        vedioFile = getIntent().getStringExtra("vedioFile");
        startVedioView = (SubtitleMediaPlayerView) findViewById(R.id.video_player);
        delete = (TextView) findViewById(R.id.delete);
        startVedioView.getLayoutParams().height = Config.vedio_height;
        startVideo(true);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Plays when the setting is 1025, when it is 1024 and the device is not on a mobile
     * connection, or when forced; onCreate always forces playback.
     */
    private void startVideo(boolean isForcePlay) {
        if (SettingUtil.getPlaySet(this) == 1025
                || SettingUtil.getPlaySet(this) == 1024 && !Network
                .isMobileConnected(this) || isForcePlay) {
            startVedioView.setVideoPath(vedioFile);
            startVedioView.requestFocus();
            startVedioView.autoStartPlay(true);
        }
    }

    /**
     * Pauses both analytics services and then the player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        startVedioView.onPause();
    }

    private void back() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        startVedioView.stopPlayback();
    }

    /**
     * Back finishes without setting a result, so the caller gets no OK and nothing is deleted.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    SubtitleMediaPlayerView startVedioView;
    private TextView delete;
}
