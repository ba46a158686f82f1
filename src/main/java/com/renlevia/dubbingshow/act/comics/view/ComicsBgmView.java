/*
 * Lets the user choose a segment of a background-music file by dragging two handles over its
 * waveform, preview that segment, and cut it out with an FFmpeg command. show() reads the saved
 * segment from a ComicTrimBgSound, places the handles and starts InitThread, which loads the file
 * into the waveform off the UI thread. The drag listeners turn handle pixel positions into start
 * and end milliseconds, with mWidth pixels standing for videoTime seconds. Preview, the moving
 * indicator and the final cut all read mPlayStartOffsetTime and mPlayEndOffsetTime. The code casts
 * its context to ComicsAddBgActivity for UI-thread posts, progress display and the success
 * callback.
 */
package com.renlevia.dubbingshow.act.comics.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.comics.ComicsAddBgActivity;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.soundfile.CheapSoundFile;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.view.VoiceItemView;
import com.renlevia.dubbingshow.view.WaveformView3;
import com.evsavio.appsdk.modle.caricature.ComicTrimBgSound;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class ComicsBgmView extends RelativeLayout {
    @Bind(R.id.view)
    View view;
    @Bind(R.id.rl_all)
    RelativeLayout rlAll;
    @Bind(R.id.view_tran)
    View viewTran;
    @Bind(R.id.startTime)
    TextView startTime;
    @Bind(R.id.endTime)
    TextView endTime;
    @Bind(R.id.view_left)
    View viewLeft;
    @Bind(R.id.rl_left)
    RelativeLayout rlLeft;
    @Bind(R.id.view_right)
    View viewRight;
    @Bind(R.id.rl_right)
    RelativeLayout rlRight;
    @Bind(R.id.waveformView)
    WaveformView3 mWaveformView;
    @Bind(R.id.clipDuration)
    TextView clipDuration;
    @Bind(R.id.cancle)
    TextView cancle;
    @Bind(R.id.complete)
    TextView complete;
    @Bind(R.id.tv_preview)
    ImageView tvPreview;
    @Bind(R.id.left)
    ImageTouchView left;
    @Bind(R.id.right)
    ImageTouchView right;
    @Bind(R.id.linear)
    LinearLayout linear;

    /**
     * Pixel x of the left handle from the start of the track; oldLeft is the lowest value a drag
     * may reach and is reset to 0 by resetLeftX.
     */
    private float leftX = 0;
    /**
     * Pixel x of the right handle; oldRightX is the highest value a drag may reach and is set to
     * mWidth by show().
     */
    private float rightX;
    private float oldRightX;
    private float oldLeft;
    /**
     * Copies of the layout params for the left handle, the right handle and the moving indicator;
     * they are mutated and then reapplied with setLayoutParams on every move.
     */
    private LayoutParams lp1;
    private LayoutParams lp2;
    private LayoutParams lp3;

    /**
     * width is the screen width in pixels taken in initView; mWidth is that width minus 60dp, the
     * track length that all pixel-to-time conversions divide by.
     */
    private float width;
    private float mWidth;

    public ComicsBgmView(Context context) {
        super(context);
        init();
    }

    public ComicsBgmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComicsBgmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = 21)
    public ComicsBgmView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    private ComicTrimBgSound comicTrimBgSound;
    private String bgmPath;

     /**
      * Binding has to happen before initView, because initView copies the layout params of the
      * bound rlLeft, rlRight and rlAll views.
      */
     private void init() {
         View view =  LayoutInflater.from(getContext()).inflate(R.layout.comics_clip_bgm, (ViewGroup)getParent());
         ButterKnife.bind(this, view);
         initView();
         setListener();
         addView(view);

     }

    private float videoTime;
    private File bgmFile;
    private FFmpegNativeHelper mFfmpegNativeHelper;

    private float clipTime;
    /**
     * Returns without showing the view when clipTime is under 5 seconds (after a toast), when the
     * model is null, or when the file does not exist. Otherwise it resets both handles to the full
     * track and restores the saved segment if that segment lasts at least 5 seconds. Example:
     * videoTime 20, mWidth 900, begin 4, time 8 gives leftX 4/20*900 = 180, rightX 12/20*900 =
     * 540, start 4000 ms and end 12000 ms.
     */
    public void show(String bgmPath,float videoTime, float clipTime, ComicTrimBgSound comicTrimBgSound,VoiceItemView mItemView) {
        this.mItemView = mItemView;
        if (clipTime < 5) {
            Toast.makeText(getContext(), mItemView == null ? "末尾空间不足,无法插入背景音" : "后边空间不足，无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        if (comicTrimBgSound == null) return;
        bgmFile = new File(bgmPath);
        if (!bgmFile.exists()) {
            return;
        }
        setVisibility(View.VISIBLE);
        mWaveformView.resetView();
        mWaveformView.reset();
        mWaveformView.setVisibility(View.VISIBLE);
        rlAll.setVisibility(GONE);
        this.comicTrimBgSound = comicTrimBgSound;
        this.bgmPath = bgmPath;
        this.videoTime = videoTime;
        this.clipTime = clipTime;
        resetLeftX();
        // The right handle's container sits 30dp to the right of rightX, so its margin is mWidth +
        // 30dp when the selection covers the whole track.
        mWidth = width - DensityUtils.dp2px(getContext(), 60);
        lp2.setMargins((int) (mWidth + DensityUtils.dp2px(getContext(), 30)), 0, 0, 0);
        rlRight.setLayoutParams(lp2);
        viewRight.getLayoutParams().width = 0;
        lp3.setMargins(0, 0, 0, 0);
        viewTran.setLayoutParams(lp3);
        // The indicator is 2dp wide, which is why the right spacer width subtracts 2dp.
        viewTran.getLayoutParams().width = DensityUtils.dp2px(getContext(), 2);
        rightX = mWidth;
        oldRightX = mWidth;
        clipDuration.setText("共 " + generateTime(((long) (videoTime * 1000))));
        mPlayStartOffsetTime = 0;
        startTime.setText(generateTime(0));
        mPlayEndOffsetTime = videoTime * 1000;
        endTime.setText(generateTime(((long) (mPlayEndOffsetTime))));
        // The 5-second floor matches the minimum gap that both drag listeners enforce.
        if (5 <= comicTrimBgSound.getTime()) {
            mPlayStartOffsetTime = comicTrimBgSound.getBegin() * 1000;
            mPlayEndOffsetTime = (comicTrimBgSound.getBegin() + comicTrimBgSound.getTime()) * 1000;
            leftX = (comicTrimBgSound.getBegin() / videoTime) * mWidth;
            rightX = ((comicTrimBgSound.getBegin() + comicTrimBgSound.getTime()) / videoTime) * mWidth;
            startTime.setText(generateTime(((long) (mPlayStartOffsetTime))));
            endTime.setText(generateTime(((long) (mPlayEndOffsetTime))));
            clipDuration.setText("共 " + generateTime(((long) (comicTrimBgSound.getTime() * 1000))));
            lp1.setMargins((int) leftX, 0, 0, 0);
            rlLeft.setLayoutParams(lp1);
            lp3.setMargins((int) leftX, 0, 0, 0);
            viewTran.setLayoutParams(lp3);
            viewLeft.getLayoutParams().width = (int) leftX;
            lp2.setMargins((int) (rightX + DensityUtils.dp2px(getContext(), 30)), 0, 0, 0);
            rlRight.setLayoutParams(lp2);
            // The right spacer fills the rest of the track after the right handle: mWidth - rightX
            // - 2dp.
            viewRight.getLayoutParams().width = (int) (mWidth - rightX - DensityUtils.dp2px(getContext(), 2));
        }
        // Each show reloads the waveform from bgmPath, and the size listener set next reloads it
        // again whenever the waveform changes size.
        new InitThread().start();
        setWaveformViewListener();
    }

    private String getSDCardPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        return sdDir.toString();
    }

    /**
     * Clears the left handle back to the track start and makes 0 the lower drag limit.
     */
    private void resetLeftX() {
        leftX = 0;
        oldLeft = 0;
        lp1.setMargins(0, 0, 0, 0);
        rlLeft.setLayoutParams(lp1);
        viewLeft.getLayoutParams().width = 0;
    }


    /**
     * Creates the FFmpeg helper and the MediaPlayer that preview uses, and reads the screen width
     * that show() turns into mWidth.
     */
    private void initView() {
        mFfmpegNativeHelper = new FFmpegNativeHelper();
        mediaPlayer = new MediaPlayer();
        WindowManager mWm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        width = mWm.getDefaultDisplay().getWidth();
        lp1 = new LayoutParams(rlLeft.getLayoutParams());
        lp2 = new LayoutParams(rlRight.getLayoutParams());
        lp3 = new LayoutParams(rlAll.getLayoutParams());
    }


    private int PADDING_LEFT;
    private float mPlayStartOffsetTime;
    private float mPlayEndOffsetTime;
    private int mOffset;
    private int mOffsetGoal;

    private float mTouchStart;
    private boolean mTouchDragging;
    private int mTouchInitialOffset;
    private int mMaxPos;
    private int mFlingVelocity;
    private int mMinPos;

    private int trap(int pos) {
        if (pos < mMinPos)
            return mMinPos;
        if (pos > mMaxPos)
            return mMaxPos;
        return pos;
    }

    private boolean mInitialized = false;

    /**
     * The redraw happens only after InitThread's UI runnable has set mInitialized, so nothing is
     * redrawn before a sound file has been handed to the waveform.
     */
    public void onResume() {
        if (mWaveformView != null) {
            if (mInitialized) {
                mWaveformView.forceRedrawDelay();
            }
        }
    }


    /**
     * Replaces any earlier listener. Each size change starts a new InitThread, so the waveform is
     * loaded again for the new size.
     */
    private void setWaveformViewListener() {
        mWaveformView.setOnSizeChangedListener(new WaveformView3.OnSizeChangedListener() {
            @Override
            public void onSizeChanged() {
                InitThread initThread = new InitThread();
                initThread.start();
            }
        });
    }

    private void setListener() {

        linear.setOnClickListener(null);

        // Stops preview first so the playing range and the indicator never disagree with the moved
        // handle. The drag delta is added to leftX, clamped at oldLeft, then kept at least 5
        // seconds of pixels left of rightX. Example: mWidth 900, videoTime 20 gives 5 s = 225 px;
        // with rightX 540, leftX is at most 315, which gives a start of 315*20*1000/900 = 7000 ms.
        left.setOnMoveListener(new ImageTouchView.OnMoveListener() {
            @Override
            public void toDrag(float oldX, float currentX) {
                if (isPlay) {
                    toStop();
                }
                // The delta is truncated to whole pixels before it is added.
                int x = (int) (currentX - oldX);
                leftX = x + leftX;
                if (leftX <= oldLeft) {
                    leftX = oldLeft;
                }
                if (rightX - leftX <= 5 * mWidth / videoTime) {
                    leftX = rightX - 5 * mWidth / videoTime;
                }

                mPlayStartOffsetTime = (leftX * videoTime * 1000) / mWidth;

                lp1.setMargins((int) leftX, 0, 0, 0);
                rlLeft.setLayoutParams(lp1);
                lp3.setMargins((int) leftX, 0, 0, 0);
                viewTran.setLayoutParams(lp3);
                viewLeft.getLayoutParams().width = (int) leftX;

                startTime.setText(generateTime(((long) (mPlayStartOffsetTime))));
                clipDuration.setText("共 " + generateTime(((long) (mPlayEndOffsetTime - mPlayStartOffsetTime))));

            }
        });
        // Same scheme for the right handle. It is clamped at oldRightX and at the screen width,
        // and the 5-second check comes last, so it overrides those limits. Example: leftX 180 with
        // 225 px per 5 s forces rightX to be at least 405, an end of 405*20*1000/900 = 9000 ms.
        right.setOnMoveListener(new ImageTouchView.OnMoveListener() {
            @Override
            public void toDrag(float oldX, float currentX) {
                if (isPlay) {
                    toStop();
                }
                int x = (int) (currentX - oldX);
                rightX = x + rightX;
                if (oldRightX <= rightX) {
                    rightX = oldRightX;
                }
                if (width <= rightX) {
                    rightX = width;
                }
                if (rightX - leftX <= 5 * mWidth / videoTime) {
                    rightX = leftX + 5 * mWidth / videoTime;
                }

                mPlayEndOffsetTime = (rightX * videoTime * 1000) / mWidth;

                lp2.setMargins((int) (rightX + DensityUtils.dp2px(getContext(), 30)), 0, 0, 0);
                rlRight.setLayoutParams(lp2);
                viewRight.getLayoutParams().width = (int) (mWidth - rightX - DensityUtils.dp2px(getContext(), 2));

                endTime.setText(generateTime(((long) (mPlayEndOffsetTime))));
                clipDuration.setText("共 " + generateTime(((long) (mPlayEndOffsetTime - mPlayStartOffsetTime))));
            }
        });

    }

    /**
     * Runs on a worker thread because CheapSoundFile.create parses the whole file. If that throws,
     * the stack trace is printed and the offset, shown time and position limits are still set. The
     * redraw and the mInitialized flag are posted to the UI thread because views may only be
     * redrawn there.
     */
    class InitThread extends Thread {
        @Override
        public void run() {
            try {
                mWaveformView.setSoundFile(CheapSoundFile.create(bgmPath, null));
            } catch (final IOException e) {
                e.printStackTrace();
            }
            mOffset = PADDING_LEFT;
            mWaveformView.setOffset(PADDING_LEFT);
            // The waveform is given the selection length in seconds as it stands when the thread
            // runs.
            mWaveformView.setShowTime((mPlayEndOffsetTime - mPlayStartOffsetTime) / 1000);
            int diff = mWaveformView.maxPos() - mWaveformView.getEnd();
            // min and max are taken so that mMinPos is never greater than mMaxPos, whatever the
            // sign of diff.
            mMinPos = Math.min(PADDING_LEFT, diff);
            mMaxPos = Math.max(PADDING_LEFT, diff);
            ((ComicsAddBgActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mWaveformView.reDraw();
                    mInitialized = true;
                }
            });
        }

    }

    private synchronized void updateDisplay() {
        mWaveformView.setOffset(mOffset);
        mWaveformView.reDraw();
    }

    /**
     * Takes a float rendered as a string of milliseconds. Whole seconds are formatted as a clock
     * time followed by three digits of milliseconds. Example: "5000.0" becomes "00:05.000".
     */
    private static String generateTime(String time) {
        String s;
        if (!TextUtils.isEmpty(time) && time.contains(".")) {
            long ms = Math.round(Double.parseDouble(time));
            // Dividing then multiplying by 1000 drops the sub-second part, so the long overload
            // gets a whole number of seconds and adds no rounding. Example: "65432.0" gives ms
            // 65432, then "01:05" plus ".432" = "01:05.432".
            s = generateTime(ms / 1000 * 1000) + String.format(Locale.US, ".%03d", ms % 1000);
            return s;
        }
        // A string without a dot is parsed as whole milliseconds and formatted without a fraction.
        s = generateTime(Integer.valueOf(time));
        return s;
    }

    /**
     * Rounds to the nearest second by adding 0.5 before truncating, and adds an hours field only
     * from one hour up. Example: 3725600 ms gives 3725.6 + 0.5, truncated to 3726 s, so 1 h, 2
     * min, 6 s: "01:02:06". Also 1499 ms gives "00:01".
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) ((position / 1000.0) + 0.5);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
                : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }


    /**
     * Time of the last accepted complete click. A further click within 2000 ms of it is ignored.
     */
    private long mTime = 0;
    /**
     * R.id.view is bound here but has no case in the switch, so a click on it does nothing in this
     * method.
     */
    @OnClick({R.id.cancle, R.id.complete, R.id.tv_preview, R.id.view})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle:
                cancle();
                break;
            case R.id.complete:
                // A selection under 5 s is stretched to 5 s from its start. Only after that is it
                // checked against clipTime.
                if (((mPlayEndOffsetTime - mPlayStartOffsetTime) / 1000) < 5) {//小于5秒 裁剪5秒
                    mPlayEndOffsetTime = mPlayStartOffsetTime + 5000;
                }

                // Example: clipTime 10 with a 12 s selection shows the limit toast and returns,
                // leaving the editor open.
                if (clipTime < ((mPlayEndOffsetTime - mPlayStartOffsetTime) / 1000)) {
                    Toast.makeText(getContext(), "裁剪时间不得大于 " + generateTime((long) (clipTime * 1000)), Toast.LENGTH_SHORT).show();
                    return;
                }

                if ((System.currentTimeMillis() - mTime) > 2000) {
                    mTime = System.currentTimeMillis();
                    ((ComicsAddBgActivity) getContext()).showDismiss("处理中");
                    toStop();
                    // The FFmpeg cut runs to completion before the result is checked. On success
                    // the begin and length are stored back into the model in seconds, and the
                    // activity receives the model, the new clipFile and the item view.
                    boolean result = clipAudio(mPlayStartOffsetTime,mPlayEndOffsetTime - mPlayStartOffsetTime);
                    if (result) {
                        Toast.makeText(getContext(), "剪切音频文件成功", Toast.LENGTH_SHORT).show();
                        comicTrimBgSound.setBegin(mPlayStartOffsetTime/1000);
                        comicTrimBgSound.setTime((mPlayEndOffsetTime - mPlayStartOffsetTime)/1000);
                        ((ComicsAddBgActivity)getContext()).addBgmSuccess(comicTrimBgSound,clipFile,mItemView);
                        mWaveformView.setVisibility(GONE);
                        setVisibility(GONE);
                    } else {
                        Toast.makeText(getContext(), "剪切音频文件失败，请重新剪裁", Toast.LENGTH_SHORT).show();
                        ((ComicsAddBgActivity)getContext()).progressDismiss();
                    }
                }
                break;
            case R.id.tv_preview:
                if (isPlay) {
                    toStop();
                } else {
                    toPlay();
                }
                break;
        }
    }

    //点击取消
    public void cancle(){
        setVisibility(GONE);
        mWaveformView.setVisibility(GONE);
        toStop();
    }

    private boolean isPlay = false;
    private TranslateAnimation animation;

    /**
     * The indicator slides across the selection width minus its 2dp width and 1 px more, over the
     * selection's length in milliseconds, so it reaches the right handle as playback of the
     * segment ends. Example: an 8000 ms selection animates for 8 seconds.
     */
    private void setAnimal() {
        rlAll.setVisibility(VISIBLE);
        int x = (int) (mPlayEndOffsetTime - mPlayStartOffsetTime);
        int lent = (int) (rightX - leftX - DensityUtils.dp2px(getContext(), 2) - 1);
        animation = new TranslateAnimation(0, lent, 0, 0);
        animation.setDuration(x);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the container at the end removes the indicator until the next preview.
                rlAll.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewTran.startAnimation(animation);
    }

    /**
     * Converts the start and end seconds to byte positions through the waveform's loaded sound
     * file, and plays only that byte range of the file by passing the descriptor, offset and
     * length to MediaPlayer. On an IO error it clears isPlay and restores the preview icon, and
     * toPlay uses that to skip the animation.
     */
    private void subBgmMedia() {
        long offset = mWaveformView.secondsToBytePosition(mPlayStartOffsetTime * 0.001f);
        long length = mWaveformView.secondsToBytePosition(mPlayEndOffsetTime * 0.001f) - offset;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(bgmFile.getAbsolutePath());
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(fis.getFD(), offset, length);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // When the range finishes playing, toStop resets the icon and hides the indicator.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    toStop();
                }
            });
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            isPlay = false;
            tvPreview.setImageResource(R.drawable.comics_video_icon_preview);
        } catch (IOException e) {
            e.printStackTrace();
            isPlay = false;
            tvPreview.setImageResource(R.drawable.comics_video_icon_preview);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void pause() {
        toStop();
    }

    private MediaPlayer mediaPlayer;

    /**
     * isPlay is set before subBgmMedia so that a failure there can clear it. The check that
     * follows then starts the animation only when playback actually began.
     */
    private void toPlay() {
        isPlay = true;
        tvPreview.setImageResource(R.drawable.comics_video_icon_stop);
        subBgmMedia();
        if (isPlay) {
            setAnimal();
        }
    }

    /**
     * Called from the drag listeners, cancel, pause, completion and the complete button, including
     * when nothing is playing. The animation and the player are each checked for null first.
     */
    private void toStop() {
        isPlay = false;
        tvPreview.setImageResource(R.drawable.comics_video_icon_preview);
        if (animation != null) {
            animation.cancel();
            rlAll.setVisibility(GONE);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * The player released on detach is recreated when the view is attached again. The one made in
     * initView is kept on the first attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private File clipFile;
    private VoiceItemView mItemView;

    /**
     * Both arguments are in milliseconds. Appending "" to a float always yields a string with a
     * dot, so both go through the mm:ss.mmm form. Example: 4000.0 and 8000.0 give "-ss 00:04.000
     * -t 00:08.000". The output is a stream copy (-vn -acodec copy) into a timestamp-named mp3 in
     * Common.TEMP_DIR. The method returns true only on exit code 0, and keeps the output in the
     * clipFile field for the success callback.
     */
    public boolean clipAudio(float startOffse, float videoDuration) {
        boolean isSucess = false;
        clipFile = new File(Common.TEMP_DIR, "clipaudio" + System.currentTimeMillis() + ".mp3");
        if (clipFile.exists()) {
            clipFile.delete();
        }
        StringBuilder cmd = new StringBuilder("ffmpeg -i ");
        cmd.append(bgmFile.getAbsolutePath().replace(" ", "%-@-%")).append(" -ss ").append(generateTime(startOffse + "")).append(" -t ").append(generateTime(videoDuration + ""));
        cmd.append(" -vn -acodec copy " + clipFile.getAbsolutePath());
        String testCommand = cmd.toString();
        if (FFmpegNativeHelper.ffmpegRunCommand(testCommand) == 0) {
            isSucess = true;
        } else {
            isSucess = false;
            Toast.makeText(getContext(), "剪切音频文件失败", Toast.LENGTH_SHORT).show();
        }
        return isSucess;
    }

    /**
     * Builds the same command for the given path. It returns the output's absolute path, or an
     * empty string on failure. The failure toast is posted through runOnUiThread, so this overload
     * can be called from a worker thread. The output File is local here, and the clipFile field is
     * left unchanged.
     */
    public String clipAudio(String path, float startOffse, float videoDuration) {
        String clipAbsolutePath = "";
        Log.e("ComicsAddBgActivity", "clipAudio: startOffse:"+startOffse+"  videoDuration:"+videoDuration);

        File bgmFile = new File(path);
        File clipFile = new File(Common.TEMP_DIR, "clipaudio" + System.currentTimeMillis() + ".mp3");
        if (clipFile.exists()) {
            clipFile.delete();
        }
        StringBuilder cmd = new StringBuilder("ffmpeg -i ");
        cmd.append(bgmFile.getAbsolutePath().replace(" ", "%-@-%")).append(" -ss ").append(generateTime(startOffse + "")).append(" -t ").append(generateTime(videoDuration + ""));
        cmd.append(" -vn -acodec copy " + clipFile.getAbsolutePath());
        String testCommand = cmd.toString();
        Log.e("ComicsAddBgActivity", "clipAudio: ffmpeg cmd:"+cmd);
        if (FFmpegNativeHelper.ffmpegRunCommand(testCommand) == 0) {
            clipAbsolutePath = clipFile.getAbsolutePath();
        } else {
            ((ComicsAddBgActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "剪切音频文件失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return clipAbsolutePath;
    }
}
