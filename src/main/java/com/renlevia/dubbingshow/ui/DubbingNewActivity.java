package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renlevia.dubbingshow.view.DubbingLivingVideoView;

/**
 * 新版配音页: NewDubbingBottomView 的三页(0原声, 1配音, 2试听)驱动, 动作沿用 DubbingActivity
 */
public class DubbingNewActivity extends DubbingActivity {

    public ImageView more;
    public ImageView imgMusic;
    public ImageView btnHorizontal;
    public boolean isMove;
    public boolean isTrue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        more = scirpt;
        imgMusic = headset;
        btnHorizontal = living;
    }

    // 切换页面时停止正在进行的原声或试听
    public void setMode(int position) {
        if (position != 0 && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW && videoView.isPlaying()) {
            videoView.flVideo.performClick();
        }
        if (position != 2 && isReviewing) {
            review();
        }
    }

    public void preview(int status) {
        videoView.flVideo.performClick();
    }

    public void review(int status) {
        review();
    }

    public void dubbing(int status) {
        dubbing();
    }

    public void setButtonEnable(boolean enable) {
        back.setEnabled(enable);
        complete.setEnabled(enable);
        review.setEnabled(enable);
    }

    // 播放中隐藏角色切换
    public void setSwichRoleVisibility(boolean isPlaying) {
        coopera.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

    public void showOrHideSeekBar(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // 开始配音时关掉切换素材的首次提示
    public void checkIsFirstFast() {
        if (fast_long_first.getVisibility() == View.VISIBLE) {
            fast_long_first.performClick();
        }
    }
}
