/*
 * Custom FrameLayout that presents one voice post: its text, its duration, a round cover image and
 * a background built from the cover. Three setPara overloads fill it from a list of post files,
 * from an audio path with text, or from a TopicView.VoiceItem, and each records audioFile. Tapping
 * the cover sends audioFile and this view to the OnAudioListener. stopVoiceAnim routes to
 * setComplete, which pauses the cover rotation and the wave only while state is STATE_PLAY. The
 * rotation animator is built once during construction, after the views are bound.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.inteface.ITopicVoice;
import com.renlevia.dubbingshow.inteface.OnAudioListener;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.view.FakeWaveView;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.renlevia.dubbingshow.view.TopicView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evsavio.appsdk.modle.cirlces.TopicPostItemFile;
import com.evsavio.appsdk.utils.TimeUtils;

import java.util.List;

public class TopicVoiceView extends FrameLayout implements ITopicVoice{
    public static final int STATE_STOP=0;
    public static final int STATE_PLAY=1;
    public static final int STATE_PAUSE=2;

    public int getState() {
        return state;
    }

    private int state=STATE_STOP;
    private View view;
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
    @Bind(R.id.voice_container_img)
    ImageView voice_containerImg;
    @Bind(R.id.disk_img)
    RoundImageView diskImg;
    @Bind(R.id.time)
    TextView time;
    /**
     * Passed unchanged to onPlayVoice; it stays null until a setPara overload supplies it.
     */
    private String audioFile;
    private String localPath;
    private OnAudioListener onAudioListener;
    public void setOnAudioListener(OnAudioListener onAudioListener) {
        this.onAudioListener = onAudioListener;
    }
    @Override
    public String getObjId() {
        return null;
    }

    @Override
    public void startVoiceAnim() {
    }

    /**
     * Delegates to setComplete, so it has no effect unless state is STATE_PLAY.
     */
    @Override
    public void stopVoiceAnim() {
        setComplete();
    }




    public TopicVoiceView(Context context) {
        super(context);
        initView();
    }

    public TopicVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Rotates diskImg. Each constructor creates it through initAnimation, so it is non-null once
     * construction ends.
     */
    ObjectAnimator objectAnimator;


    /**
     * 播放中时暂停动画并切换为暂停状态
     */
    public void setComplete() {
        if(state==STATE_PLAY){
            objectAnimator.pause();
            waveform.stopAnim();
            state=STATE_PAUSE;
        }
    }
    /**
     * Requires a non-empty list, since the text is the first file's title. Type 3 files supply
     * audioFile through getValue, and the last one wins. Type 1 files supply the cover, which is
     * loaded twice: as-is into the background and into diskImg. type goes to setType, which
     * doesn't read it.
     */
    public void setPara(final List<TopicPostItemFile> files,int type) {
        content.setText(files.get(0).getTitle());
        setType(type);
        for (TopicPostItemFile file : files) {
            if (file.getType() == 3) {
                audioFile = file.getValue();
            }
            if (file.getType()==1) {
                // The background gets the decoded bitmap without blur; a failed or cancelled load
                // leaves its current image.
                ImageLoader.getInstance().loadImage(file.getUrl(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        voice_containerImg.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                // diskImg is cleared before loading and shows set_icon_head_80 while loading, on
                // failure and for an empty URI.
                ImageLoader.getInstance().displayImage(file.getUrl(),diskImg,new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .resetViewBeforeLoading(true)
                        .showStubImage(R.drawable.set_icon_head_80)
                        .showImageOnFail(R.drawable.set_icon_head_80)
                        .showImageForEmptyUri(R.drawable.set_icon_head_80)
                        .build());
            }
        }
        if(files.size()==1){

        }
    }
    private void setDefalutBg(){
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.disk_default1);
        blurBitmap(bitmap,getHeight(),getWidth());
        diskImg.setImageBitmap(bitmap);
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * diskImg shows the full decoded bitmap, while the background gets a scaled, cropped and
     * blurred copy sized to this view. This needs a path that decodes and a laid-out view with
     * non-zero width and height.
     */
    public void setLocalBg(String path){
        localPath=path;
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        blurBitmap(bitmap,getHeight(),getWidth());
        diskImg.setImageBitmap(bitmap);
    }
    /**
     * Applies the same layout for every type: text of up to four lines, a 17dp top margin, and
     * wrap-content height for the inflated child, which already has layout params from addView.
     */
    private void setType(int type) {
        changeCover.setVisibility(GONE);
        content.setSingleLine(false);
        content.setMaxLines(4);
        ((RelativeLayout.LayoutParams)content.getLayoutParams()).topMargin= DimenUtil.dip2px(getContext(),17);
        view.getLayoutParams().height= ViewGroup.LayoutParams.WRAP_CONTENT;
        view.getLayoutParams().height= ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Binding must come before initAnimation, because its animator targets diskImg.
     */
    private void initView(){
        view=LayoutInflater.from(getContext()).inflate(R.layout.frag_common_voice_view,null);
        ButterKnife.bind(this, view);
        addView(view);
        initAnimation();
    }
    /**
     * Scales the cover to the view's width, crops it to the view's height and blurs the result
     * into the background. The input bitmap is never recycled, since setLocalBg also shows it in
     * diskImg.
     */
    private void blurBitmap(Bitmap bitmap,int blurHeight,int blurWidth) {
        Bitmap mBitmap = scaleImage(bitmap,blurWidth);
        // scaleImage can return the same bitmap when no scaling is needed. Copying it keeps the
        // recycle inside zoomBitmap from freeing the bitmap still shown in diskImg.
        if (mBitmap == bitmap) {
            mBitmap = bitmap.copy(bitmap.getConfig(), false);
        }
        mBitmap=zoomBitmap(mBitmap,blurWidth,blurHeight);
        voice_containerImg.setImageBitmap(BitmapUtil.blur3(mBitmap));
    }
    /**
     * One full turn every 3000 ms at constant speed, restarting from 0 forever; it is built here
     * but not started. Each frame stores the current play time in time_t and logs it.
     */
    private void initAnimation() {
        objectAnimator=ObjectAnimator.ofFloat(diskImg,"rotation",0f,360f);
        objectAnimator.setDuration(3000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value= (float) animation.getAnimatedValue();
                time_t=animation.getCurrentPlayTime();
                Log.d("Test", "time "+time_t+"cuurent value is "+value );
            }
        });
    }

    /**
     * Unlike the VoiceItem overload, the duration label here comes from reading the audio file
     * itself.
     */
    public void setPara(String audioFile, int type, String content1) {
        content.setText(content1);
        setType(type);
        setFile(audioFile);
    }

    private void setFile(String audioFile) {
        long duration = MediaUtil.getFileDuration(audioFile);
        time.setText(TimeUtils.generateTime(duration));
        this.audioFile=audioFile;
    }

    /**
     * Skips setType, so earlier layout changes stay as they were. duration is a numeric string
     * multiplied by 1000, so "15" becomes 15000. A non-numeric value throws NumberFormatException.
     */
    public void setPara(TopicView.VoiceItem voiceItem) {
        content.setText(voiceItem.content);
        audioFile=voiceItem.mp3;
        time.setText(TimeUtils.generateTime(Integer.valueOf(voiceItem.duration)*1000L));
    }
    /**
     * Scales both axes by newWidth/width, keeping the aspect ratio, so an 800x600 bitmap with
     * newWidth 1080 becomes 1080x810. A null bitmap returns null.
     */
    private Bitmap scaleImage(Bitmap bm, int newWidth) {
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = (float) newWidth / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }
    private long time_t;
    private float fraction;
    /**
     * Crops without scaling. When w>h it keeps the bottom h rows at full width: with a 1080x810
     * bitmap and h 400, sy=410 and the result is 1080x400 starting at y=410. When w<h, sx is half
     * the extra width, which is 0 after scaleImage, so the whole bitmap is kept. A bitmap shorter
     * than h is kept whole. On failure it returns null.
     */
    private Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.i("TAG", "zoomBitmap---width:" + width + "---height:"
                + height);
        float sx=0,sy=0;
        // 计算裁剪偏移
        if (w<h) {
            sx=(width-w)/2;
        }else if(h<w){
            sy=Math.max(0,height-h);
        }
        int x=(int)sx;
        int y=(int)sy;
        int width_t=(int)(width-sx*2);
        int height_t=(int)(height-sy);
        Bitmap zoomBitmap = null;
        try {
            zoomBitmap = Bitmap.createBitmap(bitmap, x, y, width_t, height_t,
                    null, false);
            // createBitmap can return the input itself when the crop covers it unchanged, so the
            // input is recycled only when a new bitmap came back.
            if (bitmap != null && zoomBitmap != bitmap) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zoomBitmap;
    }

    /**
     * Nothing happens without a listener; audioFile may still be null if no setPara call supplied
     * one.
     */
    @OnClick(R.id.disk_img)
    public void onViewClicked() {
        if(onAudioListener!=null){
            onAudioListener.onPlayVoice(audioFile,this);
        }
    }
    public interface OnEventListener{
        public void onChangeCover();
    }

    public OnEventListener getOnEventListener() {
        return onEventListener;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    private OnEventListener onEventListener;
}
