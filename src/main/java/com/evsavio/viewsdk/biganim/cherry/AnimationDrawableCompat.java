/*
 * Copies the frames and durations of a given AnimationDrawable into a one-shot animation. It
 * overrides selectDrawable, which is called whenever a frame is shown, to notice when the last
 * frame appears. isCompleted makes the listener fire at most once per start.
 */
package com.evsavio.viewsdk.biganim.cherry;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;

/**
 * AnimationDrawableCompat 播放到最后一帧时回调的帧动画
 */
public class AnimationDrawableCompat extends AnimationDrawable {
    private OnFrameEndListener frameEndListener;
    private boolean isCompleted=false;

    public AnimationDrawableCompat(AnimationDrawable animationDrawable) {
        // A null or frameless source leaves this animation with no frames.
        if (animationDrawable!=null && animationDrawable.getNumberOfFrames()>0){
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                addFrame(animationDrawable.getFrame(i),animationDrawable.getDuration(i));
            }
        }
        setOneShot(true);// 是 值只动画一次
    }

    public void setFrameEndListener(OnFrameEndListener frameEndListener) {
        this.frameEndListener = frameEndListener;
    }

    @Override
    public void start() {
        super.start();
        // The flag is reset after super.start() so a restarted animation can report its end again.
        isCompleted=false;
    }

    @Override
    public boolean selectDrawable(int idx) {
        boolean selectDrawable = super.selectDrawable(idx);
        handleAnimationCompleted(idx);
        return selectDrawable;
    }

    private void handleAnimationCompleted(int idx) {
        Log.e("selectDrawable","idx ："+idx);
        if (idx==0||idx<=0){
            return;
        }
        // With 5 frames the callback fires when index 4 is shown, so it arrives as the last frame
        // appears, not after that frame's duration.
        if (getNumberOfFrames()>0&&idx>0&&idx==getNumberOfFrames()-1&&!isCompleted){
            isCompleted=true;
            if (frameEndListener!=null){
                frameEndListener.onFrameEnd();
            }
        }
    }

    public interface OnFrameEndListener{
        void onFrameEnd();
    }
}
