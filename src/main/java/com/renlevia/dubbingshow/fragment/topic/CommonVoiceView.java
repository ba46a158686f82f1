/*
 * A compound card that shows one voice post: title text, a spinning disk image, a fake waveform, a
 * duration label and a rounded background picture chosen by an index m. Each constructor inflates
 * the shared layout, binds its widgets and builds one endless rotation animator. One setPara
 * overload fills the card from a post's file list, the other from a local audio path. startAnim,
 * pauseAnim, resumeAnim and setComplete move the animator, waveform and play icon together. A tap
 * on the disk hands audioFile and this view to the OnAudioListener, and
 * TopicManager.playingVoiceUrl decides whether a refilled card starts animating.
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
import android.view.ViewGroup;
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
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImgUtil;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.RoundBGRelativeLayout;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FakeWaveView;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.cirlces.TopicPostItemFile;
import com.evsavio.appsdk.utils.TimeUtils;

import java.util.List;

public class CommonVoiceView extends FrameLayout implements ITopicVoice {
    private static final String TAG = "CommonVoiceView";
    private float fraction;
    ObjectAnimator objectAnimator;
    public static final int STATE_STOP = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;
    public static final int TYPE_TOPIC_LIST = 1;
    public static final int TYPE_TOPIC_DETAIL = 2;
    public static final int TYPE_TOPIC_VOICE = 3;
    /**
     * Current play time of the rotation in milliseconds, rewritten on every animation frame.
     */
    private long time_t;
    private View view;
    /**
     * Changed only by startAnim, pauseAnim and resumeAnim. setComplete does not reset it, so state
     * can still read PLAY after the animator has ended.
     */
    private int state = STATE_STOP;
    @Bind(R.id.change_cover)
    TextView changeCover;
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
     * The audio this card stands for. It is returned by getObjId and passed to the listener on
     * tap, and it is null when a post does not have exactly one file.
     */
    private String audioFile;
    /**
     * Index into ImgUtil.defautImgs that the local-path setPara picks at random; read back through
     * getI.
     */
    private int imgIndex;
    private OnEventListener onEventListener;
    private String localPath;
    /**
     * Guard for the layout listener: 0 means the background still has to be built, 1 means it has
     * been built.
     */
    private int mCount;
    /**
     * Kept so that a later setPara can remove a listener that has not fired yet.
     */
    private ViewTreeObserver.OnGlobalLayoutListener bgLayoutListener;
    private OnAudioListener onAudioListener;

    public void setOnAudioListener(OnAudioListener onAudioListener) {
        this.onAudioListener = onAudioListener;
    }

    @Override
    public void startVoiceAnim() {
        startAnim();
    }

    @Override
    public void stopVoiceAnim() {
        setComplete();
    }

    /**
     * Returns audioFile, so for a card with no single file the id is null.
     */
    @Override
    public String getObjId() {
        return audioFile;
    }

    public CommonVoiceView(Context context) {
        super(context);
        initView();
    }

    public CommonVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * end() on the endlessly repeating animator jumps to its end value of 360 degrees, which
     * leaves the disk upright. The play icon switches to the one pauseAnim also shows.
     */
    public void setComplete() {
        objectAnimator.end();
        waveform.stopAnim();
        play.setImageResource(R.drawable.icon82_zanting);
    }

    /**
     * file must be non-null. Only a list of exactly one file sets audioFile, the time and the
     * cover. With any other size, audioFile is cleared and the default disk is
     * shown.
     */
    public void setPara(String title, List<TopicPostItemFile> file, int type, final int m) {
        content.setText(title);
        setType(type);
        mCount = 0;

        if (file.size() == 1) {
            audioFile = file.get(0).getValue();
            if (!TextUtil.isEmpty(file.get(0).getDate())) {
                // The date string is parsed as an int and scaled by 1000 before formatting, e.g.
                // "95" gives 95000. A non-numeric string throws NumberFormatException. If the date
                // is empty, the label keeps whatever text it had before.
                time.setText(TimeUtils.generateTime(Integer.valueOf(file.get(0).getDate()) * 1000L));
            }

            // With an empty URL the built-in default disk is decoded. Otherwise the loader caches
            // in memory and on disk and shows a stub image while loading, on failure and for an
            // empty URI.
            if (TextUtil.isEmpty(file.get(0).getUrl())) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.disk_default1);
                diskImg.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().displayImage(file.get(0).getUrl(), diskImg,
                        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                                .showStubImage(R.drawable.set_icon_head_80).showImageOnFail(R.drawable.set_icon_head_80)
                                .showImageForEmptyUri(R.drawable.set_icon_head_80).build());
            }
        } else {
            // A null audioFile also makes the playing check below fail, so such a card is always
            // shown stopped.
            audioFile = null;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.disk_default1);
            diskImg.setImageBitmap(bitmap);
        }

        // Any pending listener from an earlier call is replaced, and the listener removes itself
        // once it has run. Resetting mCount above lets it build the background at the next layout pass.
        ViewTreeObserver observer = getViewTreeObserver();
        if (bgLayoutListener != null) {
            observer.removeGlobalOnLayoutListener(bgLayoutListener);
        }
        bgLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mCount==0){
                    setDefalutBg(m);
                    mCount = 1;
                }
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        };
        observer.addOnGlobalLayoutListener(bgLayoutListener);

        // A match with the globally playing URL means this card is the one being heard. It
        // animates and registers itself as TopicManager.currentVoiceView, while any other card is
        // reset to stopped.
        if (!TextUtil.isEmpty(audioFile) && audioFile.equals(TopicManager.playingVoiceUrl)) {
            startAnim();
            topic();
        } else {
            setComplete();
        }
    }

    private void topic() {
        TopicManager.currentVoiceView = this;
    }

    //生成与配音形象对应的圆角背景
    private void setDefalutBg(int m){
        Log.e("cirleImgView","CommonVoiceView.m ="+m);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ImgUtil.imgs[m]);
        if (bitmap!=null) {
            Bitmap newBitmap = BlurUtils.getRoundedCornerBitmap(bitmap, DensityUtils.dp2px(getContext(),6));
            voiceContainer.setBackgroundDrawable(new BitmapDrawable(newBitmap));
        }
    }
    public String getLocalPath() {
        return localPath;
    }

    /**
     * The file at path is decoded straight onto the disk, and the background is rebuilt at once. A
     * path that cannot be decoded gives a null bitmap, which clears the disk image.
     */
    public void setLocalBg(String path,int m) {
        localPath = path;
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        diskImg.setImageBitmap(bitmap);
        setDefalutBg(m);
    }

    /**
     * Only the three TYPE constants change anything. The list and detail types both hide the
     * change-cover label, allow four lines and wrap the height; they differ only in the content's
     * top margin, 25dp against 17dp. The voice type shows the label, wires it to onEventListener
     * and forces a single line.
     */
    private void setType(int type) {
        if (type == TYPE_TOPIC_DETAIL) {
            changeCover.setVisibility(GONE);
            content.setSingleLine(false);
            content.setMaxLines(4);
            ((RelativeLayout.LayoutParams) content.getLayoutParams()).topMargin = DimenUtil.dip2px(getContext(), 17);
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (type == TYPE_TOPIC_LIST) {
            content.setSingleLine(false);
            changeCover.setVisibility(GONE);
            content.setMaxLines(4);
            ((RelativeLayout.LayoutParams) content.getLayoutParams()).topMargin = DimenUtil.dip2px(getContext(), 25);
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (type == TYPE_TOPIC_VOICE) {
            changeCover.setVisibility(VISIBLE);
            changeCover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEventListener != null) {
                        onEventListener.onChangeCover();
                    }
                }
            });
            content.setSingleLine(true);
        }
    }

    /**
     * The layout is inflated without a parent, so the root gets its layout params from addView.
     * setType relies on those params. Binding must come before the visibility call and before
     * initAnimation, because both use bound fields.
     */
    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.frag_common_voice_view, null);
        ButterKnife.bind(this, view);
        voice_containerImg.setVisibility(GONE);
        addView(view);
        initAnimation();
    }

    private void initAnimation() {
        // Linear 0 to 360 degrees over 30 s, repeating forever, so the disk makes one full turn
        // every 30 seconds.
        objectAnimator = ObjectAnimator.ofFloat(diskImg, "rotation", 0f, 360f);
        objectAnimator.setDuration(30 * 1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                time_t = animation.getCurrentPlayTime();
                Log.d("Test", "time " + time_t + "cuurent value is " + value);
            }
        });
    }

    public void startAnim() {
        // start() begins again from 0 degrees even if the animation was already running or paused.
        objectAnimator.start();
        state = STATE_PLAY;
        waveform.startAnim();
        play.setImageResource(R.drawable.icon82_bofang);
    }

    public void pauseAnim() {
        // Acts only from PLAY, so a pause from STOP or from PAUSE does nothing.
        if (state == STATE_PLAY) {
            objectAnimator.pause();
            waveform.stopAnim();
            state = STATE_PAUSE;
            play.setImageResource(R.drawable.icon82_zanting);
        }
    }

    public void resumeAnim() {
        // Acts only from PAUSE. resume() continues from the angle at which the disk was paused.
        if (state == STATE_PAUSE) {
            waveform.startAnim();
            objectAnimator.resume();
            state = STATE_PLAY;
            play.setImageResource(R.drawable.icon82_bofang);
        }
    }

    public int getI() {
        return imgIndex;
    }

    /**
     * Fills the card from a local audio path. The duration is read from the file, and the disk
     * image is picked at random from ImgUtil.defautImgs. With, say, 4 entries, a random value of
     * 0.8 gives 3.2, cast to index 3. Unlike the other overload, the background is built right
     * away instead of at the next layout.
     */
    public void setPara(String audiFile, int type, String cont,int m) {
        content.setText(cont);
        setType(type);
        setFile(audiFile);
        imgIndex = (int) (Math.random() * ImgUtil.defautImgs.length);
        diskImg.setImageResource(ImgUtil.defautImgs[imgIndex]);

        //生成背景图
        setDefalutBg(m);
    }

    /**
     * Formats the duration that MediaUtil reports for the path and records the path as audioFile.
     */
    private void setFile(String audiFile) {
        long duration = MediaUtil.getFileDuration(audiFile);
        time.setText(TimeUtils.generateTime(duration));
        this.audioFile = audiFile;
    }

    @OnClick(R.id.disk_img)
    public void onViewClicked() {
        // Without an OnAudioListener a tap does nothing. The listener receives this view along
        // with audioFile.
        if(onAudioListener!=null){
            onAudioListener.onPlayVoice(audioFile,this);
        }
    }

    /**
     * Receives taps on the change-cover label, which only the voice type wires up.
     */
    public interface OnEventListener {
        void onChangeCover();
    }

    public OnEventListener getOnEventListener() {
        return onEventListener;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }
}
