/*
 * A FrameLayout that shows one voice clip of a topic with its text, its duration, a spinning disk
 * image, a fake waveform and a play icon. initView inflates the layout, binds the children and
 * then builds the rotation animator, which needs diskImg already bound. setPara fills the text and
 * duration at once but waits for the first layout pass to set the backgrounds and the disk image
 * and to decide, by comparing audioFile with TopicManager.playingVoiceUrl, whether to spin and
 * register as TopicManager.currentVoiceView. A tap on the disk goes to OnAudioListener, which can
 * switch the view through the ITopicVoice methods that call startAnim and setComplete.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.inteface.ITopicVoice;
import com.renlevia.dubbingshow.inteface.OnAudioListener;
import com.renlevia.dubbingshow.util.BlurUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImgUtil;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.RoundBGRelativeLayout;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FakeWaveView;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.renlevia.dubbingshow.view.TopicView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.utils.TimeUtils;

public class ArticleVoiceView extends FrameLayout implements ITopicVoice{

    public static final int STATE_STOP = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;

    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.waveform)
    FakeWaveView waveform;
    @Bind(R.id.play)
    ImageView play;
    @Bind(R.id.disk_container)
    FrameLayout diskContainer;
    @Bind(R.id.voice_container)
    RelativeLayout voiceContainer;
    @Bind(R.id.disk_img)
    RoundImageView diskImg;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.voice_container_img)
    RoundBGRelativeLayout voice_containerImg;

    /**
     * Clip URL or path from setPara, passed to onPlayVoice, matched against the playing URL and
     * returned as getObjId.
     */
    private String audioFile;

    public void setOnAudioListener(OnAudioListener onAudioListener) {
        this.onAudioListener = onAudioListener;
    }

    private OnAudioListener onAudioListener;

    public ArticleVoiceView(Context context) {
        super(context);
        initView();
    }
    /**
     * Written by startAnim and setComplete and read by onAttachedToWindow to resume spinning.
     */
    private int state = STATE_STOP;

    public int getState() {
        return state;
    }

    public ArticleVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ArticleVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private View view;

    private void initView() {

        view = LayoutInflater.from(getContext()).inflate(R.layout.article_voice_view, null);
        // Binding must come before initAnimation, because the animator targets diskImg.
        ButterKnife.bind(this,view );
        addView(view);
        initAnimation();
    }

    /**
     * end() on the repeating animator jumps the disk to its end rotation of 360°, which looks the
     * same as 0°. state becomes STATE_STOP.
     */
    public void setComplete(){
        objectAnimator.end();
        state = STATE_STOP;
        waveform.stopAnim();
        play.setImageResource(R.drawable.icon82_zanting);

    }
    /**
     * start() runs the animator from its start value, so after setComplete or a detach the disk
     * spins again from 0°.
     */
    public void startAnim(){
        objectAnimator.start();
        state = STATE_PLAY;
        waveform.startAnim();
        play.setImageResource(R.drawable.icon82_bofang);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach cancels the animator but keeps state at STATE_PLAY, so a view that is
        // reattached while playing spins again; isStarted stops a second start on one that is
        // already running.
        if (state == STATE_PLAY && !objectAnimator.isStarted()) {
            objectAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endlessly repeating animator while off screen, leaving state as it is.
        objectAnimator.cancel();
    }

    private void setDefalutBg(int topicId) {
        // Background image is picked by the last digit of the topic id
        String t = "0";
        if(topicId>0){
            t = String.valueOf(topicId);
            // For example, topicId 1234 gives "4" and so ImgUtil.imgs[4], while any topicId of 0
            // or below uses index 0.
            t = t.substring(t.length()-1,t.length());
        }

        Log.e("cirleImgView", "ArticleVoiceView.m =" + t);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), ImgUtil.imgs[Integer.parseInt(t)]);
        if (bm != null) {
            // Corners are rounded with a 6dp radius in pixels; if decoding returns null the
            // background stays as it was.
            Bitmap bitmap = BlurUtils.getRoundedCornerBitmap(bm, DensityUtils.dp2px(getContext(), 6));
            BitmapDrawable logo = new BitmapDrawable(bitmap);
            voiceContainer.setBackgroundDrawable(logo);
        }
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * The animator's current play time, refreshed on every frame.
     */
    private long time_t;
    ObjectAnimator objectAnimator;
    private void initAnimation() {
        // One full turn every 30000 ms at constant speed, restarting from 0° without end.
        objectAnimator = ObjectAnimator.ofFloat(diskImg, "rotation", 0f, 360f);
        objectAnimator.setDuration(30000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cuurentValue = (float) animation.getAnimatedValue();
                time_t = animation.getCurrentPlayTime();
                Log.d("Test", "time "+time_t+"cuurent value is "+cuurentValue);
            }
        });
    }

    private void setFile(String path) {
        // Unlike setPara, the shown time comes from reading the file's own duration.
        long duration = MediaUtil.getFileDuration(path);
        time.setText(TimeUtils.generateTime(duration));
        audioFile = path;
    }

    public void setPara(TopicView.VoiceItem voiceItem, int topicId) {
        content.setText(voiceItem.content);
        content.setText(voiceItem.content);
        audioFile = voiceItem.mp3;
        // duration holds whole seconds as text: "90" becomes 90000 ms before formatting, and text
        // that is not a number throws NumberFormatException.
        time.setText(TimeUtils.generateTime(Integer.valueOf(voiceItem.duration)*1000L));
        // Resetting the guard lets the new listener run its body once.
        mCount = 0;
        // Removing the older listener keeps only one registered, so a reused view cannot apply an
        // earlier item's images or play state.
        if (layoutListener != null) {
            getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        // The listener stays registered after it runs, but the mCount guard turns every later
        // layout pass into a no-op.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only handle the first layout pass after setPara
                if (mCount == 0) {
                    setDefalutBg(topicId);
                    // An empty image URL uses the bundled default disk; otherwise ImageLoader
                    // caches the image in memory and on disk and shows one placeholder while
                    // loading, on failure and for an empty URI.
                    if(TextUtil.isEmpty(voiceItem.img)){
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.disk_default2);
                        diskImg.setImageBitmap(bitmap);
                    }else{
                        ImageLoader.getInstance().displayImage(voiceItem.img, diskImg, new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisc(true)
                                .resetViewBeforeLoading(true)
                                .showStubImage(R.drawable.set_icon_head_80)
                                .showImageOnFail(R.drawable.set_icon_head_80)
                                .showImageForEmptyUri(R.drawable.set_icon_head_80).build());
                    }

                    // Only the view whose clip is the one now playing starts spinning; every other
                    // one is reset to the stopped look.
                    if (!TextUtil.isEmpty(audioFile) && audioFile.equals(TopicManager.playingVoiceUrl) ) {
                        startAnim();
                        topic();
                    } else {
                        setComplete();
                    }
                    mCount = 1;
                }

            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private void topic() {
        // Records this view as the one whose animation the shared TopicManager state refers to.
        TopicManager.currentVoiceView = this;
    }

    private int mCount;

    @OnClick(R.id.disk_img)
    public void onViewClicked() {
        // With no listener set, a tap does nothing; the listener receives this view so it can
        // drive the animation.
        if (null != onAudioListener) {
            onAudioListener.onPlayVoice(audioFile,this);
        }
    }

    public void setOnEventListener(OnEventListener OnEventListener) {
        onEventListener = OnEventListener;
    }

    public OnEventListener getOnEventListener() {
        return onEventListener;
    }

    private OnEventListener onEventListener;
    private String localPath;
    private float fraction;

    public interface OnEventListener {
        void onChangeCover();
    }

    @Override
    public void startVoiceAnim() {
        startAnim();
    }

    @Override
    public void stopVoiceAnim() {
        setComplete();
    }

    @Override
    public String getObjId() {
        return audioFile;
    }
}
