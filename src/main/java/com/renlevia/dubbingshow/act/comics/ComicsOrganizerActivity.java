/*
 * Runs the comic dubbing arrangement screen. It fetches a comic's pages, gives each page one
 * horizontal track per role plus two effect tracks on a 60-second timeline, and lets the user
 * place, record and preview sounds. It saves changed pages to the server and finally renders every
 * page into one video. The track views (VoiceSlideView rows holding VoiceItemView children) are
 * the working state, and setComicAudioInData copies them back into comicData before saving or
 * rendering. Preview and rendering share one audio path: Worker threads fetch each clip, a
 * CyclicBarrier runs createPreviewAudio once every clip has arrived, and createPreviewWav mixes
 * the clips into one PCM WAV per page. Rendering waits on a per-page CountDownLatch, turns each
 * page image plus its WAV into a clip with ffmpeg, merges the clips and then opens the
 * background-music screen.
 */
package com.renlevia.dubbingshow.act.comics;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.buihha.audiorecorder.VoiceRecorder;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.config.Config;
import com.renlevia.dubbingshow.entity.VoiceType;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.Base64Util;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.HardwareUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.IJKAudioMedia;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.ZipUtil;
import com.renlevia.dubbingshow.videoengine.ComicMergeFileExportModule;
import com.renlevia.dubbingshow.videoengine.IExportStatusListener;
import com.renlevia.dubbingshow.videoengine.VideoEngineContext;
import com.renlevia.dubbingshow.view.ComicPosLine;
import com.renlevia.dubbingshow.view.ComicScaleView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.renlevia.dubbingshow.view.SoundEffectView;
import com.renlevia.dubbingshow.view.VoiceBgSlideView;
import com.renlevia.dubbingshow.view.VoiceItemView;
import com.renlevia.dubbingshow.view.VoiceSlideView;
import com.mp4praser.VideoMerge;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrazo.yyshow.ui.DubbingPreviewActivity;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.ComicAnimEffect;
import com.evsavio.appsdk.modle.caricature.ComicPageList;
import com.evsavio.appsdk.modle.caricature.Comic_Audio;
import com.evsavio.appsdk.modle.caricature.DubComicData;
import com.evsavio.appsdk.modle.caricature.DubComicModel;
import com.evsavio.appsdk.modle.caricature.MakeComicAudioParam;
import com.evsavio.appsdk.modle.caricature.MakeComicParam;
import com.evsavio.appsdk.modle.caricature.RoleExtend;
import com.evsavio.appsdk.modle.caricature.SysSound;
import com.evsavio.appsdk.modle.caricature.SysSound.Sound;
import com.evsavio.appsdk.utils.Network;
import com.evsavio.appsdk.utils.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.surina.soundtouch.SoundTouch;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ComicsOrganizerActivity extends ComicsBaseActivity {
    /**
     * Message code for the handler below; receiving it runs createPageVideo synchronously on the
     * handler's own thread instead of through CreateComicVideoTask.
     */
    public static final int MSG_CREATE_VIDEO = 4133;
    //文件合并的方法
    private static final int MERGE_WITH_VIDEOMERGE=0;
    /**
     * Default merge method; onPostExecute hands the per-page clip list to
     * ComicMergeFileExportModule only when mergeType equals this value.
     */
    private static final int MERGE_WITH_PMLIB=1;
    private static final int MERGE_WITH_FFMPEG=2;
    private static final String TAG = "ComicsOrganizerActivity";
    /**
     * Length of every track in seconds. It sets the width of each track view in getVoiceSlideView
     * and is the upper bound in every free-space check in insertSound and findEnoughPosition.
     */
    private int maxSec = 60;
    /**
     * Width in dp of one second on the timeline. With maxSec at 60, each track is 60 * 23 = 1380
     * dp wide, and the position line and background slider get the same step.
     */
    public static int oneStepWidth = 23;
    /**
     * Static, so every instance of the screen uses the same merge method; createPageVideo and
     * onPostExecute both branch on it.
     */
    private static int mergeType=MERGE_WITH_PMLIB;
    Dialog progressDialog2 = null;
    LinearLayout voiceContainer, rolesContainer;
    private View bgView1;
    ComicScaleView scaleView;
    LinearLayout voiceBottomContainer;
    HorizontalScrollView horizontalScrollView;
    SoundEffectView soundEffectView;
    ScrollView scrollView;
    VoiceBgSlideView voiceBgSlideView;
    ComicPosLine comicPosLine;
    TextView effectTextView1;
    TextView effectTextView2;
    VoiceSlideView voiceSlideView;
    VoiceSlideView effectSlideView1, effectSlideView2;
    private VoiceRecorder voiceRecorder;
    /**
     * Frame rate passed to ffmpeg as -r when a still page image is turned into a clip; ten frames
     * per second is enough because each page is a single repeated picture.
     */
    private int framesPerSec = 10;
    /**
     * Output size given to ffmpeg as -s; width and height repeat it as numbers so createPageVideo
     * can pad each page image to this 16:9 shape before scaling.
     */
    private String scale = "640X360";
    private int width=640;
    private int height=360;
    /**
     * Visible width of the timeline area, set in onCreate. insertSound scrolls so a new item's
     * right edge lands inside it, and preview uses a third of it to offset the scroll.
     */
    private int rightWidth = 0;
    private AudioMedia effectAudioPlayer;
    View effectPlacehold;
    ProgressBar progressBar;
    TextView progressText;
    RelativeLayout progressContainer;
    /**
     * Message sent 60 seconds after a recording starts; recordHandler turns it into actionUP,
     * which caps every recording at one minute.
     */
    private final int MSG_OVER_MINITE = 1024;
    private SysSound.Sound oldSound = null;
    /**
     * isNum is true while the 3-2-1 countdown is running, and hasActionUp makes actionUP act only
     * once per recording press; showAndDismiss resets both.
     */
    private boolean isNum = false, hasActionUp = false;
    boolean isAutoScroll = false;
    private boolean isEffectPlaying = false;
    private boolean isPreviewing = false;
    /**
     * Drives the recording countdown. showAndDismiss(true) shows "3" and posts the first tick
     * after 700 ms; each tick while the number is above 1 lowers it and posts again after one
     * second. Trace: 3, then 2 at 0.7 s, then 1 at 1.7 s, then at 2.7 s the number is hidden and
     * recording starts.
     */
    private Handler waitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int num = Integer.parseInt(waitingNum.getText().toString());
            if (num > 1) {
                num--;
                isNum = true;
                // Clearing isStart on every tick lets the final tick start the recorder exactly
                // once per countdown.
                isStart = false;
                waitingNum.setText(num + "");
                waitHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                isNum = false;
                waitingNum.setVisibility(View.GONE);
                // The isStart guard keeps a stray extra tick from starting a second recording over
                // the first one.
                if (!isStart) {
                    isStart = true;
                    toStart();
                }
            }
        }
    };

    /**
     * Toggles the sound-effect picker below one of the two effect tracks; the clicked label's tag
     * tells the two tracks apart, and the text switches between the add and hide captions.
     */
    View.OnClickListener effectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView effectTextView = (TextView) v;
            // Opening the picker for track one also resets track two's label, and the reverse, so
            // only one label ever shows the hide caption.
            if (effectTextView.getTag().equals("EffectTextView1")) {
                if (effectTextView.getText().equals(SYS_SOUND_ADD)) {
                    effectTextView.setText(SYS_SOUND_HIDE);
                    // The scroll is posted so it runs after the new layout parameters take effect;
                    // scrolling straight away would use the old content height.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    // Track one sits one 50 dp row above track two, so its picker starts at (roles
                    // + 2) * 50 dp. With 2 roles that is 200 dp, against 250 dp for track two; the
                    // 50 dp bottom margin leaves track two's row visible under the panel.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.topMargin = DensityUtils.dp2px(ComicsOrganizerActivity.this, (comicData.getRoles().size() + 2) * 50);
                    layoutParams.bottomMargin = DensityUtils.dp2px(ComicsOrganizerActivity.this, 50f);
                    soundEffectView.setLayoutParams(layoutParams);
                    bgView1.getLayoutParams().height = DensityUtils.dp2px(ComicsOrganizerActivity.this, (comicData.getRoles().size() + 2) * 50);
                    soundEffectView.show((String) effectTextView.getTag());
                    effectTextView2.setText(SYS_SOUND_ADD);
                } else {
                    effectTextView.setText(SYS_SOUND_ADD);
                    // When the picker closes, it returns to its resting spot below both effect
                    // tracks, at (roles + 3) * 50 dp with no bottom margin, the same position
                    // localInit gives it.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.topMargin = DensityUtils.dp2px(ComicsOrganizerActivity.this, (comicData.getRoles().size() + 3) * 50);
                    layoutParams.bottomMargin = 0;
                    soundEffectView.setLayoutParams(layoutParams);
                    soundEffectView.dismiss();
                }
            } else if (effectTextView.getText().equals(SYS_SOUND_ADD)) {
                effectTextView.setText(SYS_SOUND_HIDE);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = DensityUtils.dp2px(ComicsOrganizerActivity.this, (comicData.getRoles().size() + 3) * 50);
                layoutParams.bottomMargin = 0;
                soundEffectView.setLayoutParams(layoutParams);
                bgView1.getLayoutParams().height = DensityUtils.dp2px(ComicsOrganizerActivity.this, (comicData.getRoles().size() + 3) * 50);
                soundEffectView.show((String) effectTextView.getTag());
                effectTextView1.setText(SYS_SOUND_ADD);
            } else {
                effectTextView.setText(SYS_SOUND_ADD);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = DensityUtils.dp2px(ComicsOrganizerActivity.this, (comicData.getRoles().size() + 3) * 50);
                layoutParams.bottomMargin = 0;
                soundEffectView.setLayoutParams(layoutParams);
                soundEffectView.dismiss();
            }
        }
    };

    private final int SHOW_PROGRESS = 4132;
    /**
     * Main handler. SHOW_PROGRESS reschedules itself every 50 ms for as long as it is not removed,
     * moving the position line while the preview player runs, and MSG_CREATE_VIDEO builds the page
     * videos synchronously.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    // The loop keeps ticking even when the player is paused or gone; only the
                    // places that stop the preview remove these messages.
                    if (previewaudioMedia != null && previewaudioMedia.isPlaying()) {
                        setComicPosLine(false);
                    }
                    // Each tick queues the next one, so one sendMessage starts an endless 50 ms
                    // loop until removeMessages(SHOW_PROGRESS) is called.
                    sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 50);
                    break;
                case MSG_CREATE_VIDEO:
                    createPageVideo(comicData.getComic_page_list());
                    break;
                default:
                    break;
            }
        }
    };

    private void initDataBeforeView(Bundle b) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.comic_organizer_bottom, null);
        // The progress overlay views live in the inherited layout, not in the inflated track area,
        // so they are looked up from the content root.
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        voiceContainer = (LinearLayout) view.findViewById(R.id.voice_container);
        rolesContainer = (LinearLayout) view.findViewById(R.id.roles_container);
        bgView1 = view.findViewById(R.id.bg_view1);
        scaleView = (ComicScaleView) view.findViewById(R.id.scaleView);
        voiceBottomContainer = (LinearLayout) view.findViewById(R.id.voice_bottom_container);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        soundEffectView = (SoundEffectView) view.findViewById(R.id.soundEffectView);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        voiceBgSlideView = (VoiceBgSlideView) view.findViewById(R.id.voiceBgSlideView);
        comicPosLine = (ComicPosLine) view.findViewById(R.id.comicPosLine);
        progressText = (TextView) root.findViewById(R.id.progress_text);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        progressContainer = (RelativeLayout) root.findViewById(R.id.progress_container);

        ((LinearLayout) root.findViewById(R.id.root)).addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // The space to the right of the role-name column: 52 dp for the labels plus 10 dp of
        // spacing is taken from the screen width.
        rightWidth = mScreenWidth - DimenUtil.dip2px(this, 52 + 10);

        preview.setVisibility(View.VISIBLE);
        bgView1.setOnClickListener(null);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止预览
                if (isPreviewing) {
                    voiceBgSlideView.setAllowTouch(true);
                    comicPosLine.setCanDrag(true);
                    handler.removeMessages(SHOW_PROGRESS);
                    isPreviewing = false;
                    stopPreview();
                } else {
                    preview();
                }
            }
        });
        upload.setText("下一步");
        // Loads the native video engine and creates the shared engine instance once; onDestroy
        // destroys it and clears the field.
        VideoEngineContext.LoadVideoEngineLib();
        if (mEngineContext == null) {
            mEngineContext = VideoEngineContext.GetInstance();
            mEngineContext.Init();
        }
    }

    @Override
    void loadData() {
        MakeComicParam makeComicParam = new MakeComicParam(getIntent().getIntExtra("comicId", 0), getIntent().getIntExtra("comicListId", 0),getIntent().getStringExtra("noticeId"));
        HttpHelper.exeGet(this, HttpConfig.GET_MAKE_COMIC, makeComicParam, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    DubComicModel model = (Json.get().toObject(response.toString(), DubComicModel.class));
                    if (model != null && model.code == 0) {
                        comicData = model.data;
                        loge(model.toString());
                        // Devices at or below the memory limit may not build comics with more
                        // pages than the page limit; the dialog's confirm button closes the screen
                        // and init() is never reached.
                        if (HardwareUtil.getTotalMemory() <= Config.MEM_LIMIT && comicData.getComic_page_list().size() > Config.PAGE_LIMIT){
                            DialogUtil.showMyDialog2(ComicsOrganizerActivity.this, "", "对不起，您的手机性能达不到制作该漫画的要求，请换用其他高性能的手机", getResources().getString(R.string.ikonw), new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                    finish();
                                }
                            });
                            return;
                        }
                        else {
                            for (int i = 0; i < comicData.getComic_page_list().size(); i++) {
                                ComicPageList comicPageList = comicData.getComic_page_list().get(i);
                                // A page whose first animation effect has a non-zero effect value
                                // stops loading: the screen shows a toast and finishes, because
                                // this screen only sends a zero effect in createEffectStr.
                                if (comicPageList != null && comicPageList.getEffects() != null && comicPageList.getEffects().size() > 0){
                                    if (comicPageList.getEffects().get(0).getEffect() != 0){
                                        toast("该作品已添加动画，Android版本暂不支持制作");
                                        finish();
                                        return;
                                    }
                                }
                            }
                        }
                        init();
                    } else {
                        toast(model != null ? model.msg : getString(R.string.network_not_good));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
                finish();
            }
        });
    }
    private String SYS_SOUND_ADD ="添加音效";
    private String SYS_SOUND_HIDE = "收起音效";

    /**
     * Feeds the effect picker the page's sound classes and handles its two events. Adding inserts
     * a copy of the chosen sound into an effect track. Selecting plays that sound, or stops it
     * when the same sound is tapped again while it is playing.
     */
    private void initEffect() {
        soundEffectView.setSoundClasses(comicData.getSound_class_list(), comicData, currentPage);
        soundEffectView.setOnEventListener(new SoundEffectView.OnEventListener() {
            @Override
            public synchronized void onAddEffect(SysSound.Sound sound,String tag) {
                try {
                    stopVoice();
                    stopOther();
                    // The picker's sound is cloned so that the position and volume set during
                    // insertion change only the copy, never the catalogue entry, which can then be
                    // added again.
                    SysSound.Sound sound1 = (Sound) sound.clone();
                    sound1.setVolume(1);
                    // The picker reports which label opened it; "EffectTextView1" sends the sound
                    // to the first effect track and any other tag to the second.
                    insertSound(sound1, false,tag.equals("EffectTextView1") ? effectSlideView1:effectSlideView2);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSelectEffect(final SysSound.Sound sound) {
                // A sound counts as the same as the last one only when id, title, url and position
                // all match. A repeat tap stops the playing sound, or replays it if it had already
                // finished.
                if (oldSound != null && oldSound.getId() == sound.getId() && oldSound.getTitle().equals(sound.getTitle()) && oldSound.getUrl().equals(sound.getUrl()) && oldSound.getPosition() == sound.getPosition()) {
                    if (effectAudioPlayer != null && isEffectPlaying) {
                        Log.e(TAG, "effectAudioPlayer stop");
                        isEffectPlaying=false;
                        if (effectAudioPlayer != null) {
                            effectAudioPlayer.stop();
                            effectAudioPlayer.release();
                        }
                    } else {
                        stopVoice();
                        stopOther();
                        Log.e(TAG, "effectAudioPlayer playing");
                        isEffectPlaying=true;
                        if (effectAudioPlayer != null) {
                            effectAudioPlayer.stop();
                            effectAudioPlayer.release();
                        }
                        // Any earlier player is stopped and released first, so at most one effect
                        // sound plays at a time. The completion listener clears isEffectPlaying so
                        // the next tap on the same sound starts it again.
                        effectAudioPlayer = new AudioMedia(ComicsOrganizerActivity.this, sound.getUrl(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isEffectPlaying=false;
                                effectAudioPlayer.stop();
                                effectAudioPlayer.release();
                            }
                        });
                    }
                } else {
                    oldSound = sound;
                    stopVoice();
                    stopOther();
                    Log.e(TAG, "effectAudioPlayer playing");
                    isEffectPlaying=true;
                    if (effectAudioPlayer != null) {
                        effectAudioPlayer.stop();
                        effectAudioPlayer.release();
                    }
                    effectAudioPlayer = new AudioMedia(ComicsOrganizerActivity.this, sound.getUrl(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            isEffectPlaying=false;
                            effectAudioPlayer.stop();
                            effectAudioPlayer.release();
                        }
                    });
                }
            }
        });
    }

    @Override
    void localInit() {
        initVoiceContainer(currentPage,true);
        bgView1.getLayoutParams().height = DensityUtils.dp2px(this, (comicData.getRoles().size() + 3) * 50);
        Log.d("voiceEffectView", "" + DensityUtils.dp2px(this, (comicData.getRoles().size() + 3) * 50));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = DensityUtils.dp2px(this, (comicData.getRoles().size() + 3) * 50);
        soundEffectView.setLayoutParams(layoutParams);
        comicPosLine.setOneStepWidth(oneStepWidth);
        // Height that a 16:9 comic view plus the role rows plus 373 dp would need. If it fits on
        // screen, the position line fills what is left below the 16:9 view minus 89 dp; otherwise
        // it gets a fixed (roles + 2) * 50 + 297 dp.
        int need_height = com.renlevia.dubbingshow.util.Config.screen_width*9/16+DensityUtils.dp2px(this,(comicData.getRoles().size() + 2) * 50+373);
        if (need_height<com.renlevia.dubbingshow.util.Config.screen_height){
            comicPosLine.getLayoutParams().height = com.renlevia.dubbingshow.util.Config.screen_height - (com.renlevia.dubbingshow.util.Config.screen_width/16*9) - DensityUtils.dp2px(this, 89f);
        }else {
            comicPosLine.getLayoutParams().height = DensityUtils.dp2px(this, (comicData.getRoles().size() + 2) * 50+297);
        }
        voiceBgSlideView.setOneStepWidth(oneStepWidth);
        voiceBgSlideView.setHorizontalScrollView(horizontalScrollView);
        voiceBgSlideView.setCurrentDragView(comicPosLine);
        voiceBgSlideView.setVoiceSlideContainer(voiceContainer);
        // Keeps the position line from being dragged past the end of the latest clip on any track.
        // For example, if the latest clip ends at 12.5 s and the drag reports 15000 ms, the line
        // is set back to 12500 ms.
        voiceBgSlideView.setOnEventListener(new VoiceBgSlideView.OnEventListener() {
            @Override
            public void onTimeChanged(long position) {
                float maxPositon = 0;
                for (int i = 0; i < voiceContainer.getChildCount(); i++) {
                    VoiceSlideView voiceSlideView = (VoiceSlideView) voiceContainer.getChildAt(i);
                    for (int j = 0; j < voiceSlideView.getChildCount(); j++) {
                        VoiceItemView voiceItemView = (VoiceItemView) voiceSlideView.getChildAt(j);
                        // Voice items keep their timing in a Comic_Audio and effect items in a
                        // Sound, so the end time is read from whichever one the item's type says
                        // it holds.
                        if (voiceItemView.getVoiceType() == VoiceType.Voice && maxPositon < (voiceItemView.getComicAudio().getPosition() + voiceItemView.getComicAudio().getTime())){
                            maxPositon = (voiceItemView.getComicAudio().getPosition() + voiceItemView.getComicAudio().getTime());
                        }
                        if (voiceItemView.getVoiceType() == VoiceType.Effect && maxPositon < (voiceItemView.getSound().getPosition() + voiceItemView.getSound().getTime())){
                            maxPositon = (voiceItemView.getSound().getPosition() + voiceItemView.getSound().getTime());
                        }

                    }
                }
                Log.e(TAG, "onTimeChanged: position:"+position+"maxPositon:"+ ((long) (maxPositon * 1000)));
                if (position > maxPositon * 1000) {
                    comicPosLine.setTime((long)(maxPositon * 1000),true);
                }
            }
        });
    }

    @Override
    void uploadContent(final int page,final int type) {
        if (!CommonUtils.isNetworkAvailable(this)){
            toast(R.string.network_not_good);
        }else {
            // An open effect picker is closed and its preview sound released before saving or
            // leaving, so audio from the old page does not keep playing.
            if (soundEffectView != null && soundEffectView.getVisibility() == View.VISIBLE){
                effectTextView1.setText(SYS_SOUND_ADD);
                effectTextView2.setText(SYS_SOUND_ADD);
                soundEffectView.dismiss();
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                if (effectAudioPlayer != null) {
                    try {
                        Log.e(TAG, "effectAudioPlayer stop when changgepage");
                        effectAudioPlayer.stop();
                        effectAudioPlayer.release();
                        effectAudioPlayer = null;
                        isEffectPlaying=false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        effectAudioPlayer.release();
                        effectAudioPlayer = null;
                        isEffectPlaying=false;
                    }
                }
            }
            // Nothing to upload: the action runs straight away. For type 2 the views are first
            // copied into comicData, because createPageVideo reads only comicData.
            if (!checkIsChange()) {
                if (type==1){
                    finish();
                }else if (type == 0) {
                    initVoiceContainer(page,false);
                }else if (type==2){
                    showProgressBar();
                    setComicAudioInData(page);
                    CreateComicVideoTask createComicVideoTask=new CreateComicVideoTask();
                    createComicVideoTask.execute();
                }
                return;
            }
            progressDialog2 = ProgressDialog.createLoadingDialog(this, "保存中...", -1);
            progressDialog2.show();
            // Builds three JSON arrays by hand: content holds only edited voice items, while sound
            // and sound2 hold every item of effect tracks one and two. Each array gets a comma
            // before every entry except the first.
            StringBuilder content = new StringBuilder("[");
            StringBuilder sound = new StringBuilder("[");
            StringBuilder sound2 = new StringBuilder("[");
            List<File> recordsList = new ArrayList<>();
            for (int i = 0; i < voiceContainer.getChildCount(); i++) {
                VoiceSlideView voiceSlideView = (VoiceSlideView) voiceContainer.getChildAt(i);
                if (voiceSlideView.getChildCount() == 0) {
                    continue;
                }
                for (int j = 0; j < voiceSlideView.getChildCount(); j++) {
                    // The track's type decides the branch. Voice tracks contribute only edited
                    // items, and effect tracks contribute all their items so the server receives
                    // each effect list in full.
                    if (voiceSlideView.getVoiceType() == VoiceType.Voice) {
                        VoiceItemView voiceItemView = (VoiceItemView) voiceSlideView.getChildAt(j);
                        if (voiceItemView.isEdited()) {
                            if (content.length() > 1) {
                                content.append(",");
                            }
                            content.append(voiceItemView.printEditStrForOrganizer());
                        }
                    } else {
                        if (voiceSlideView == effectSlideView1){
                            VoiceItemView voiceItemView = (VoiceItemView) voiceSlideView.getChildAt(j);
                            if (sound.length() > 1) {
                                sound.append(",");
                            }
                            // Sound type 1 marks a clip recorded on the device. Its entry uses the
                            // recorded-sound format, and its local file is collected for the zip,
                            // because the server has no copy of it.
                            if (voiceItemView.getSound().getSoundtype() != 1){
                                sound.append(voiceItemView.printSoundStr());
                            }else {
                                sound.append(voiceItemView.printRecordSoundStr());
                                recordsList.add(new File(voiceItemView.getSound().getUrl()));
                            }
                        }else if (voiceSlideView == effectSlideView2){
                            VoiceItemView voiceItemView = (VoiceItemView) voiceSlideView.getChildAt(j);
                            if (sound2.length() > 1) {
                                sound2.append(",");
                            }
                            if (voiceItemView.getSound().getSoundtype() != 1){
                                sound2.append(voiceItemView.printSoundStr());
                            }else {
                                sound2.append(voiceItemView.printRecordSoundStr());
                                recordsList.add(new File(voiceItemView.getSound().getUrl()));
                            }
                        }
                    }
                }
            }
            content.append("]");
            sound.append("]");
            sound2.append("]");
            // Recorded files are zipped to a fixed temp path. If zipping fails, the save is
            // abandoned, and a page switch is undone so the pager stays on the page whose changes
            // were not saved.
            if (recordsList.size() > 0){
                try {
                    File zipFile=new File(Common.TEMP_DIR + "/comic/comicRecord.zip");
                    ZipUtil.zipFiles(recordsList,zipFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog2.dismiss();
                    toast("保存失败，请重试");
                    if (type == 0){
                        backToOldPosition();
                    }
                    return;
                }
            }
            Log.e(TAG, "uploadContent: content:"+content.toString());
            Log.e(TAG, "uploadContent: sound"+sound.toString());
            String effect = createEffectStr(new ComicAnimEffect(0, 0, 0));
            // The zip is sent inline as a Base64 string when there are recordings; the arrays and
            // the zip are URI-encoded so they survive as request parameters.
            MakeComicAudioParam makeComicAudioParam = new MakeComicAudioParam(comicData.getComic_id(), comicData.getComic_page_list().get(page).getId(),
                    Uri.encode(content.toString()), Uri.encode(sound.toString()),Uri.encode(sound2.toString()), effect, recordsList.size() == 0 ? Uri.encode("") : Uri.encode(Base64Util.getImageBase64Str(Common.TEMP_DIR + "/comic/comicRecord.zip")));
            HttpHelper.exePost(this, HttpConfig.POST_MAKE_COMIC, makeComicAudioParam, new HandleServerErrorHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // On success the page's new and edited flags are cleared before the
                        // follow-up action, so checkIsChange reports no change for data the server
                        // now holds.
                        if (response.getInt("code") == 0) {
                            if (type == 0){
                                clearPagestatus(page);
                                initVoiceContainer(page,false);
                                progressDialog2.dismiss();
                            }
                            else if (type==1){
                                progressDialog2.dismiss();
                                finish();
                            }else if (type==2){
                                progressDialog2.dismiss();
                                showProgressBar();
                                clearPagestatus(page);
                                CreateComicVideoTask createComicVideoTask=new CreateComicVideoTask();
                                createComicVideoTask.execute();
                            }
                        } else {
                            progressDialog2.dismiss();
                            String msg = response.getString("msg");
                            // A non-zero code dismisses the dialog and, for a page switch, moves
                            // the pager back; the other two actions simply stay on the screen.
                            if (type == 0){
                                backToOldPosition();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    progressDialog2.dismiss();
                    // On a network failure the views are still copied into comicData, so local
                    // edits are kept even though the server did not store them. When closing, a
                    // dialog asks for confirmation before leaving without saving.
                    if (type==0){
                        toast(R.string.network_not_good);
                        backToOldPosition();
                        setComicAudioInData(page);
                    }else if (type==1){
                        DialogUtil.showMyDialog(ComicsOrganizerActivity.this, "", "网络问题，此次所做的修改将不会被保存,确认退出吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                finish();
                            }
                        });
                    }else {
                        toast(R.string.network_not_good);
                        setComicAudioInData(page);
                    }
                }
            });
        }
    }

    @Override
    void removeVoiceItemViews(VoiceItemView voiceItemView) {
        for (int i = voiceContainer.getChildCount() - 1; i >= voiceContainer.getChildCount() - 2; i--) {
            VoiceSlideView voiceSlideView = (VoiceSlideView) voiceContainer.getChildAt(i);
            for (int j = 0; j < voiceSlideView.getChildCount(); j++) {
                if (voiceItemView == voiceSlideView.getChildAt(j)) {
                    voiceSlideView.removeView(voiceItemView);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == com.renlevia.dubbingshow.util.Config.RESULT_UPLOAD_SUCCESS && requestCode == 16534){
            setResult(com.renlevia.dubbingshow.util.Config.RESULT_UPLOAD_SUCCESS);
            finish();
        }
        if (resultCode == com.renlevia.dubbingshow.util.Config.RESULT_SAVE_SUCCESS && requestCode == 16534) {
            setResult(com.renlevia.dubbingshow.util.Config.RESULT_SAVE_SUCCESS);
            finish();
        }
        if (requestCode == 16534 && resultCode == 0 && data != null) {
            comicData = (DubComicData) data.getSerializableExtra("comicData");
            System.out.println(213);
        }
    }

    @Override
    boolean checkIsChange() {
        for (int i = 0; i < voiceContainer.getChildCount(); i++) {
            VoiceSlideView voiceSlideView = (VoiceSlideView) voiceContainer.getChildAt(i);
            for (int j = 0; j < voiceSlideView.getChildCount(); j++) {
                VoiceItemView voiceItemView = (VoiceItemView) voiceSlideView.getChildAt(j);
                Log.e(TAG,"voiceItemView.isEdited:"+(voiceItemView.getVoiceType() == VoiceType.Voice ? voiceItemView.getComicAudio().getUrl() : voiceItemView.getSound().getUrl()));
                if (voiceItemView.isEdited() || voiceItemView.isNew()) {
                    return true;
                }
            }
        }
        if (voiceDelete.toString().length() > 0) return true;
        return false;
    }

    @Override
    void stopOther() {
        isEffectPlaying=false;
        if (effectAudioPlayer != null) {
            effectAudioPlayer.stop();
            effectAudioPlayer.release();
        }
        if (isPreviewing) {
            isPreviewing = false;
            handler.removeMessages(SHOW_PROGRESS);
            voiceBgSlideView.setAllowTouch(true);
            comicPosLine.setCanDrag(true);
            stopPreview();
        }
    }

    /**
     * Writes the animation effect as a JSON object string with fields effect, startTime, time, x,
     * y, w and h. uploadContent passes an all-zero ComicAnimEffect, so every saved page carries a
     * zero effect.
     */
    private String createEffectStr(ComicAnimEffect comicAnimEffect) {
        StringBuilder effect = new StringBuilder("{\"effect\":");
        effect.append(comicAnimEffect.getEffect()).append(",\"startTime\":").append(comicAnimEffect.getStartTime())
                .append(",\"time\":").append(comicAnimEffect.getTime()).append(",\"x\":").append(comicAnimEffect.getX())
                .append(",\"y\":").append(comicAnimEffect.getY()).append(",\"w\":").append(comicAnimEffect.getW()).append(",\"h\":")
                .append(comicAnimEffect.getH()).append("}");
        return effect.toString();
    }

    /**
     * Called before a preview starts: silences the effect-sound player and any single clip that is
     * playing. The clip's audio player is cleaned up and nulled so it is not reused.
     */
    void stopWhenPreview() {
        isEffectPlaying=false;
        if (effectAudioPlayer != null) {
            effectAudioPlayer.stop();
            effectAudioPlayer.release();
        }
        if (currentPlayingItem != null && currentPlayingItem.isPlaying()) {
            if (superAudioPlayer != null) {
                superAudioPlayer.playOrPause(false);
                superAudioPlayer.cleanAudioPlayer();
                superAudioPlayer = null;
            }
            currentPlayingItem.stopPlay();
        }
    }

    /**
     * 清除页面状态stats（包括删除和添加）
     */
    private void clearPagestatus(int page) {
        // Starting a new StringBuilder empties the deleted list; together with clearing every
        // item's flags this makes checkIsChange return false until the next edit.
        voiceDelete = new StringBuilder();
        for (int i = 0; i < voiceContainer.getChildCount(); i++) {
            VoiceSlideView voiceSlideView = (VoiceSlideView) voiceContainer.getChildAt(i);
            for (int j = 0; j < voiceSlideView.getChildCount(); j++) {
                VoiceItemView voiceItemView = (VoiceItemView) voiceSlideView.getChildAt(j);
                voiceItemView.setNew(false);
                voiceItemView.setEdited(false);
            }
        }
        setComicAudioInData(page);
    }

    /**
     * Press and release of the record button. Pressing stops other audio, shows the overlays and
     * starts the 3-2-1 countdown. Releasing after recording has begun runs actionUP; releasing
     * during the countdown cancels it and hides the overlays without recording anything.
     */
    public void showAndDismiss(boolean isShow) {
        stopVoice();
        stopOther();
        if (isShow) {
            isNum = true;
            hasActionUp = false;
            waitingNum.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
            bgView1.setVisibility(View.VISIBLE);
            waitingNum.setText("3");
            waitHandler.sendEmptyMessageDelayed(0, 700);
        } else {
            if (!isNum){
                actionUP();
            }else {
                waitHandler.removeMessages(0);
                recordHandler.removeMessages(MSG_OVER_MINITE);
                waitingNum.clearAnimation();
                waitingNum.setVisibility(View.GONE);
                waitingNum.setVisibility(View.GONE);
                bgView.setVisibility(View.GONE);
                bgView1.setVisibility(View.GONE);
            }
        }
    }

    private boolean isStart;

    /**
     * The recorder is created on first use and kept for later presses. The one-minute message is
     * queued only if startRecording did not throw.
     */
    private void toStart() {
        if (voiceRecorder == null) {
            voiceRecorder = new VoiceRecorder();
        }
        try {
            voiceRecorder.startRecording();
            recordHandler.sendEmptyMessageDelayed(MSG_OVER_MINITE, 1000 * 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a recording once per press, guarded by hasActionUp. It hides the overlays and stops the
     * recorder, then measures the WAV as bytes divided by (RATE * 2 channels * 2 bytes). Clips
     * shorter than one second are deleted with a toast; longer ones are converted to AAC and
     * inserted as recorded sounds.
     */
    private void actionUP() {
        if (!hasActionUp) {
            hasActionUp = true;
            Log.d("actionUP", "actionUP");
            waitHandler.removeMessages(0);
            recordHandler.removeMessages(MSG_OVER_MINITE);
            waitingNum.clearAnimation();
            waitingNum.setVisibility(View.GONE);
            waitingNum.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            bgView1.setVisibility(View.GONE);
            soundEffectView.showDisMiss();
            try {
                voiceRecorder.stopRecording();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final String recordPath = voiceRecorder.getFile();
            Log.d("actionUP", recordPath);
            File file = new File(recordPath);
            if (file.exists()) {
                // The whole file length, header included, is divided by the bytes per second of
                // 16-bit stereo. For example, 8 * RATE bytes gives 2.0 seconds.
                final float recordDuration = file.length() * 1.0f / (Config.RATE * 2 * 2);
                Log.d("actionUP", recordDuration + "");
                if (recordDuration < 1.0f) {
                    long length = new File(recordPath).length();
                    // Too short with a length of 0 or 209 bytes gets the permission hint; any
                    // other short length gets the too-short message.
                    if (length == 0 || length == 209) {
                        toast(R.string.check_record_permission);
                    } else {
                        toast(R.string.record_too_small);
                    }
                    voiceRecorder.deleteOldFile();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Posted 200 ms later on the main looper: ffmpeg writes an AAC copy
                            // beside the WAV, and the sound keeps the local AAC path with
                            // soundtype 1. That type is what uploadContent, preview and Worker use
                            // to tell recordings from server sounds.
                            String aacpath = recordPath.replace(".wav", ".aac");
                            String cmd="ffmpeg -i " + recordPath+ " -acodec aac -strict experimental -ar 44100 -ac 2 -b:a 128k " +aacpath;
                            FFmpegNativeHelper.ffmpegRunCommand(cmd);
                            Sound sound = new SysSound().new Sound();
                            sound.setUrl(aacpath);
                            sound.setVolume(1);
                            sound.setTime(recordDuration);
                            sound.setSoundtype(1);
                            // The picker's current tag picks the target track, the same rule
                            // onAddEffect uses.
                            insertSound(sound, false, soundEffectView.getNumTag().equals("EffectTextView1") ? effectSlideView1:effectSlideView2);
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * Receives the one-minute limit message and ends the recording as if the button had been
     * released.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_OVER_MINITE) {
                actionUP();
            }
        }
    };

    /**
     * Rebuilds every track for the current page. One voice track per role holds the page's audios
     * for that role, and the two effect tracks follow, filled from the page's sounds and sounds2.
     * It finishes by scrolling to the start and resetting the position line to zero.
     */
    private void initVoiceContainer(int page,boolean isFirst) {
        initEffect();
        voiceContainer.removeAllViews();
        // The first child of the role column is kept and only the per-page labels after it are
        // removed, so labels do not pile up on each page switch.
        rolesContainer.removeViews(1, rolesContainer.getChildCount()-1);
        boolean neednext = true;
        for (final RoleExtend role : comicData.getRoles()) {
            if (neednext) {
                TextView textView = getRoleTextView(role.getName());
                rolesContainer.addView(textView);
            }
            // The track's listener marks an item as read when its timing changes.
            VoiceSlideView voiceSlideView = getVoiceSlideView(role.getName(), VoiceType.Voice);
            voiceSlideView.setHorizontalScrollView(horizontalScrollView);
            voiceSlideView.setComicScaleView(scaleView);
            voiceSlideView.setOnEventListener(new VoiceSlideView.OnEventListener() {
                @Override
                public void onTimeChanged(VoiceItemView view) {
                    view.setRead(1);
                }
            });
            for (Comic_Audio comicAudio : comicData.getComic_page_list().get(currentPage).getAudios()) {
                if (comicAudio.getRole() != null && comicAudio.getRole().equals(role.getName())) {
                    final VoiceItemView voiceItemView = new VoiceItemView(this, true);
                    voiceItemView.setNew(false);
                    voiceItemView.setComicPageList(comicData.getComic_page_list().get(currentPage));
                    voiceItemView.setComicAudio(comicAudio);
                    voiceItemView.setRead(comicAudio.getRead());
                    voiceItemView.setType(2);
                    voiceItemView.setVoiceType(VoiceType.Voice);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.dip2px(this, VoiceItemView.InitWidth), DimenUtil.dip2px(this, VoiceItemView.InitHeight + 8));
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    voiceItemView.setLayoutParams(layoutParams);
                    voiceItemView.setStatus(4);
                    voiceItemView.setMaked(comicAudio.getTag());
                    // An audio with no position is placed right after the latest end among the
                    // items already on its track. For items at 0–2.5 s and 2.5–4 s the new one
                    // starts at 4 s; the first item stays at 0 because the track is still empty.
                    if (comicAudio.getPosition() == 0) {
                        float postion = 0;
                        for (int itemIndex = 0; itemIndex < voiceSlideView.getChildCount(); itemIndex++) {
                            VoiceItemView itemView = (VoiceItemView) voiceSlideView.getChildAt(itemIndex);
                            if ((itemView.getComicAudio().getPosition() + itemView.getComicAudio().getTime()) > postion) {
                                postion = (itemView.getComicAudio().getPosition() + itemView.getComicAudio().getTime());
                            }
                        }
                        voiceItemView.getComicAudio().setPosition(postion);
                    }
                    voiceItemView.setTimeInOrganize(comicAudio.getTime(), comicAudio.getPosition());
                    voiceSlideView.addView(voiceItemView);
                    voiceItemView.setGravity(Gravity.CENTER);
                    voiceItemView.setOnEventListener(ComicsOrganizerActivity.this);
                }
            }
            voiceContainer.addView(voiceSlideView);
        }
        {
            FrameLayout frameLayout
                    =getEffectTextView("EffectTextView1");
            effectTextView1 = (TextView) frameLayout.findViewWithTag("EffectTextView1");
            rolesContainer.addView(frameLayout);
            effectSlideView1=getVoiceSlideView(SYS_SOUND_ADD,VoiceType.Effect);
            effectSlideView1.setHorizontalScrollView(horizontalScrollView);
            effectSlideView1.setComicScaleView(scaleView);
            for (Sound sound : comicData.getComic_page_list().get(currentPage).getSounds()) {
                insertSound(sound, true,effectSlideView1);
            }
            voiceContainer.addView(effectSlideView1);
        }
        {
            FrameLayout frameLayout
                    =getEffectTextView("EffectTextView2");
            effectTextView2 = (TextView) frameLayout.findViewWithTag("EffectTextView2");
            rolesContainer.addView(frameLayout);
            effectSlideView2=getVoiceSlideView(SYS_SOUND_ADD,VoiceType.Effect);
            effectSlideView2.setHorizontalScrollView(horizontalScrollView);
            effectSlideView2.setComicScaleView(scaleView);
            for (Sound sound : comicData.getComic_page_list().get(currentPage).getSounds2()) {
                insertSound(sound, true,effectSlideView2);
            }
            voiceContainer.addView(effectSlideView2);
        }
        // Posted so the scroll runs after the new tracks are laid out, leaving the view at time
        // zero like the position line.
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(ScrollView.FOCUS_LEFT);
            }
        });
        comicPosLine.setTime(0, true);
        voiceBgSlideView.setAllowTouch(true);
        comicPosLine.setCanDrag(true);
    }

    /**
     * Child slot where insertSound adds the next item. findEnoughPosition sets it when the free
     * gap is before an existing item, and -1 means append.
     */
    int index = -1;

    /**
     * Adds one effect item to a track. Loaded sounds (isInit) keep their stored position and are
     * not marked new. A user-added sound at position 0 is placed at the position line, or in the
     * first gap that fits, and a toast is shown when no gap fits within maxSec.
     */
    private synchronized void insertSound(Sound sound,boolean isInit, final VoiceSlideView voiceSlideView) {
        // Reset before placement, so a slot left over from an earlier insert cannot move this item
        // to the wrong child index.
        index=-1;
        final VoiceItemView voiceItemView = new VoiceItemView(this);
        voiceItemView.setNew(true);
        voiceItemView.setVoiceType(VoiceType.Effect);
        voiceItemView.setType(2);
        sound.setVolume(sound.getVolume());
        voiceItemView.setSound(sound);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.dip2px(this, VoiceItemView.InitWidth), DimenUtil.dip2px(this, VoiceItemView.InitHeight));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        voiceItemView.setLayoutParams(layoutParams);
        voiceItemView.setBackgroundResource(R.drawable.voice_item_main_bg4);
        voiceItemView.setStatus(4);
        voiceItemView.setNew(isInit?false:true);
        if (voiceItemView.getSound().getPosition()==0 && !isInit) {
            float pos = comicPosLine.getPosition() / 1000f;
            // On an empty track the sound goes at the line if it ends before maxSec, otherwise at
            // 0. For example, a line at 55 s with an 8 s sound gives 63 ≥ 60, so it starts at 0; a
            // sound of 60 s or more cannot be inserted.
            if (voiceSlideView.getChildCount() == 0) {
                if (voiceItemView.getSound().getTime() + pos < maxSec) {
                    voiceItemView.getSound().setPosition(pos);
                }else {
                    if (voiceItemView.getSound().getTime()<maxSec){
                        voiceItemView.getSound().setPosition(0);
                    }else {
                        toast("空间不足，无法插入此音频");
                        return;
                    }
                }
            } else {
                // With items present, the search starts at the line and then, if nothing fits
                // after it, from the start of the track.
                pos = findEnoughPosition(voiceSlideView, pos, voiceItemView.getSound().getTime());
                if (pos != -1){
                    voiceItemView.getSound().setPosition(pos);
                }else {
                    pos = findEnoughPosition(voiceSlideView, 0, voiceItemView.getSound().getTime());
                    if (pos == -1){
                        toast("空间不足，无法插入此音频");
                        return;
                    }else {
                        voiceItemView.getSound().setPosition(pos);
                    }
                }
            }
        }
        // Adding at the index set by findEnoughPosition keeps the track's children sorted by start
        // time, which findEnoughPosition assumes when it compares neighbours.
        if (index==-1){
            voiceSlideView.addView(voiceItemView);
        }else {
            voiceSlideView.addView(voiceItemView,index);
        }
        voiceItemView.setTimeInOrganize(sound.getTime(), sound.getPosition());
        voiceItemView.setGravity(Gravity.CENTER);
        voiceItemView.setOnEventListener(ComicsOrganizerActivity.this);
        // After the view is laid out, the scroll moves so the new item shows: left if its right
        // edge passes the visible width, or to its left edge if that is scrolled off to the left.
        if (!isInit) {
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    if ((voiceItemView.getRight() - rightWidth) > 0) {
                        horizontalScrollView.smoothScrollTo(voiceItemView.getRight() - rightWidth, 0);
                    } else if (voiceItemView.getLeft() < horizontalScrollView.getScrollX()) {
                        horizontalScrollView.smoothScrollTo(voiceItemView.getLeft(), 0);
                    }
                }
            });
        }
    }

    /**
     * Holds a start and end time pair plus an index.
     */
    private class Range {
        private float start;
        private float end;
        private int index;
        public Range(float start, float end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Finds a start time where a clip of the given length fits on a track whose children are
     * sorted by start. It returns -1 when no gap fits, and sets index when the clip must go before
     * an existing child.
     */
    private float findEnoughPosition(VoiceSlideView voiceSlideView, float newPosition, float time){
        // From zero it tries, in order: before the first item, in the gap after each item, and
        // after the last item up to maxSec. Each gap must be strictly larger than the clip.
        if (newPosition == 0) {
            for (int i = 0; i < voiceSlideView.getChildCount(); i++) {
                VoiceItemView itemView = (VoiceItemView) voiceSlideView.getChildAt(i);
                if (i == 0 && itemView.getSound().getPosition() > time) {
                    index=0;
                    return 0;
                } else if (i == (voiceSlideView.getChildCount() - 1)) {
                    if ((maxSec - itemView.getSound().getPosition() - itemView.getSound().getTime()) > time) {
                        return itemView.getSound().getPosition() + itemView.getSound().getTime();
                    }
                }else {
                    VoiceItemView tempView = (VoiceItemView) voiceSlideView.getChildAt(i+1);
                    if ((tempView.getSound().getPosition() - itemView.getSound().getPosition() - itemView.getSound().getTime()) > time) {
                        index=i+1;
                        return itemView.getSound().getPosition() + itemView.getSound().getTime();
                    }
                }
            }
        } else {
            // From a later time: items ending at or before it are skipped. An item covering it
            // restarts the search at that item's end. The first item starting after it either
            // leaves a gap large enough, or the search restarts at its end.
            for (int i = 0; i < voiceSlideView.getChildCount(); i++) {
                VoiceItemView itemView = (VoiceItemView) voiceSlideView.getChildAt(i);
                // If the last item ends before the requested time and the time leaves room up to
                // maxSec, the requested time is used and the item is appended.
                if ((itemView.getSound().getPosition() + itemView.getSound().getTime()) <= newPosition) {
                    if (i == voiceSlideView.getChildCount() - 1 && (maxSec - newPosition) > time) {
                        return newPosition;
                    }
                    continue;
                }
                if (itemView.getSound().getPosition() <= newPosition){
                    return findEnoughPosition(voiceSlideView,itemView.getSound().getPosition() + itemView.getSound().getTime(), time);
                }
                // Trace: items at 0–3 s and 10–12 s, a 4 s clip, start 5 s. The first item is
                // skipped; the second starts 5 s later, and 5 > 4, so the clip goes at 5 s with
                // index 1. Starting at 7 s leaves only 3 s, so the clip goes at 12 s and is
                // appended.
                if ((itemView.getSound().getPosition() - newPosition) > time) {
                    System.out.println(123);
                    index=i;
                    return newPosition;
                }else if (i == (voiceSlideView.getChildCount() - 1) && (maxSec - (itemView.getSound().getPosition() + itemView.getSound().getTime())) >= time){
                    return itemView.getSound().getPosition() + itemView.getSound().getTime();
                }
                return findEnoughPosition(voiceSlideView, itemView.getSound().getPosition() + itemView.getSound().getTime(), time);
            }
        }
        return -1;
    }

    /**
     * Copies every track's models back into the given page of comicData: voice tracks into audios,
     * effect track one into sounds, effect track two into sounds2. Empty tracks are skipped, but
     * each list is still replaced, so a page with no items ends up with empty lists.
     */
    private void setComicAudioInData(int page) {
        List<Comic_Audio> audioList = new ArrayList<>();
        List<Sound> soundlist = new ArrayList<>();
        List<Sound> soundlist2 = new ArrayList<>();
        for (int i = 0; i < voiceContainer.getChildCount(); i++) {
            VoiceSlideView voiceSlideView = (VoiceSlideView) voiceContainer.getChildAt(i);
            if (voiceSlideView.getChildCount() == 0) {
                continue;
            }
            if (voiceSlideView.getVoiceType() == VoiceType.Voice){
                for (int j = 0; j < voiceSlideView.getChildCount(); j++) {
                    VoiceItemView voiceItemView = (VoiceItemView) voiceSlideView.getChildAt(j);
                    audioList.add(voiceItemView.getComicAudio());
                }
            } else {
                if (voiceSlideView == effectSlideView1){
                    for (int j = 0; j < voiceSlideView.getChildCount(); j++) {
                        VoiceItemView voiceItemView = (VoiceItemView) voiceSlideView.getChildAt(j);
                        soundlist.add(voiceItemView.getSound());
                    }
                }else if (voiceSlideView == effectSlideView2){
                    for (int j = 0; j < voiceSlideView.getChildCount(); j++) {
                        VoiceItemView voiceItemView = (VoiceItemView) voiceSlideView.getChildAt(j);
                        soundlist2.add(voiceItemView.getSound());
                    }
                }
            }
        }
        if (comicData != null) {
            comicData.getComic_page_list().get(page).setAudios(audioList);
            comicData.getComic_page_list().get(page).setSounds(soundlist);
            comicData.getComic_page_list().get(page).setSounds2(soundlist2);
        }
        for (Comic_Audio comicAudio:audioList){
            Log.e(TAG, "setComicAudioInData: comicAudio.time:"+comicAudio.getTime()+"position:"+comicAudio.getPosition());
        }
        for (Sound sound:soundlist){
            Log.e(TAG, "setComicAudioInData: sound.time:"+sound.getTime()+"position:"+sound.getPosition());
        }
    }

    /**
     * Moves the pager, thumbnail list and page counter back to the page that was shown before,
     * then swaps currentPage and oldpage so both indexes match the pager again.
     */
    private void backToOldPosition() {
        isAutoScroll = true;
        comicPager.setCurrentItem(oldpage);
        comicListItemAdapter.setCurrentPosition(oldpage);
        comicListItemAdapter.notifyDataSetChanged();
        comicList.scrollToPosition(oldpage);
        num.setText((oldpage + 1) + "/" + comicData.getComic_page_list().size());
        int temp = currentPage;
        currentPage = oldpage;
        oldpage = temp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEngineContext != null) {
            VideoEngineContext.DestroyInstance();
            mEngineContext = null;
        }
    }

    /**
     * Role label row 52 dp high, the same height as each track, so labels line up with their
     * tracks.
     */
    private TextView getRoleTextView(String role) {
        TextView textView = new TextView(this);
        textView.setText(role);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(this, 52));
        textView.setLayoutParams(layoutParams);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Builds the add-effect button for one effect track. The tag is how effectOnClickListener and
     * insertSound tell the two tracks apart, and initVoiceContainer finds the label again by this
     * tag.
     */
    private FrameLayout getEffectTextView(String tag) {
        FrameLayout frameLayout = new FrameLayout(this);
        LinearLayout.LayoutParams framelayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(this, 52));
        framelayoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(framelayoutParams);
        TextView textView = new TextView(this);
        textView.setTag(tag);
        textView.setText(SYS_SOUND_ADD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.dip2px(this, 52), DimenUtil.dip2px(this, 20));
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.shape_alipay_getcode);
        textView.setOnClickListener(effectOnClickListener);
        frameLayout.addView(textView);
        return frameLayout;
    }

    /**
     * Creates an empty track maxSec * oneStepWidth dp wide and 52 dp high, tagged with its name
     * and whether it holds voices or effects.
     */
    private VoiceSlideView getVoiceSlideView(String name, VoiceType voiceType) {
        VoiceSlideView voiceSlideView = new VoiceSlideView(this);
        voiceSlideView.setRole(name);
        voiceSlideView.setVoiceType(voiceType);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtil.dip2px(this, maxSec * oneStepWidth), DimenUtil.dip2px(this, 52));
        layoutParams.gravity = Gravity.CENTER;
        voiceSlideView.setLayoutParams(layoutParams);
        voiceSlideView.setBackgroundColor(Color.TRANSPARENT);
        return voiceSlideView;
    }

    /**
     * Mixes the current page's tracks into one audio file and plays it from the position line.
     * Dragging is locked while it runs. All clips go through downloadAudio, and playback starts
     * from the barrier action once they are ready; the progress dialog stays up until then.
     */
    private void preview() {
        Log.e(TAG, "preview called");
        if (!Network.isConnected(this)) {
            Toast.makeText(this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
        } else {
            stopWhenPreview();
            voiceBgSlideView.setAllowTouch(false);
            comicPosLine.setCanDrag(false);
            isPreviewing = true;
            progressDialog2 = ProgressDialog.createLoadingDialog(this, "处理中...", -1);
            progressDialog2.show();
            ArrayList<AudioPreviewItem> audioPreviewItemArrayList = new ArrayList<>();
            for (int i = 0; i < voiceContainer.getChildCount(); i++) {
                VoiceSlideView voiceSlideView = (VoiceSlideView) voiceContainer.getChildAt(i);
                if (voiceSlideView.getVoiceType() == VoiceType.Voice) {
                    for (int j = 0; j < voiceSlideView.getChildCount(); j++) {
                        VoiceItemView voiceItemView = (VoiceItemView) voiceSlideView.getChildAt(j);
                        // Every voice clip is marked read once it has been part of a preview.
                        voiceItemView.setRead(1);
                        Comic_Audio comicAudio = voiceItemView.getComicAudio();
                        audioPreviewItemArrayList.add(new AudioPreviewItem(comicAudio.getPosition(), addTime(comicAudio.getTime()), comicAudio.getUrl(), comicAudio.getMix(), comicAudio.getVolume(), comicAudio.getMix_kj(), comicAudio.getMix_hs(), comicAudio.getMix_bs(), 0));
                    }
                } else {
                    for (int j = 0; j < voiceSlideView.getChildCount(); j++) {
                        VoiceItemView voiceItemView = (VoiceItemView) voiceSlideView.getChildAt(j);
                        Sound sound = voiceItemView.getSound();
                        // Clip lengths are rounded up to a tenth of a second by addTime, and
                        // recorded sounds get type 1 so Worker and createPreviewAudio read them
                        // from their local path.
                        audioPreviewItemArrayList.add(new AudioPreviewItem(sound.getPosition(), addTime(sound.getTime()), sound.getUrl(), 0, sound.getVolume(), 0, 0, 0, sound.getSoundtype() == 1 ? 1 : 0));
                    }
                }
            }
            // Stops here when no track has any clip, because downloadAudio cannot build a barrier
            // for zero workers.
            if (audioPreviewItemArrayList.size() == 0) {
                progressDialog2.dismiss();
                toast("还没有任何人配音哦！");
                isPreviewing = false;
                voiceBgSlideView.setAllowTouch(true);
                comicPosLine.setCanDrag(true);
            } else {
                downloadAudio(audioPreviewItemArrayList, true, currentPage, null);
            }
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollTo(comicPosLine.getRight() - rightWidth / 3, 0);
                }
            });
        }
    }

    /**
     * Renders all pages into clips. It first counts every page's clips and returns "NoAudio" when
     * there are none. Each page is then started: pages with clips go through downloadAudio, which
     * ends in downloadImg, and empty pages go straight to downloadImg. After the latch opens, each
     * page image is padded to 16:9 and combined with its WAV by ffmpeg. It returns "Success" or
     * "CreateComicFailed".
     */
    private String createPageVideo(List<ComicPageList> comicPageLists){
        try {
            int count=0;
            stepOneProgress.set(0);
            for (ComicPageList comicPageList:comicData.getComic_page_list()){
                count+=comicPageList.getAudios().size()+comicPageList.getSounds().size()+comicPageList.getSounds2().size();
            }
            Log.e(TAG, "createPageVideo: count:"+count);
            if (count==0){
                return "NoAudio";
            }
            // One count per page. Both downloadImg paths count down once, so the latch opens when
            // every page has its image and, where needed, its mixed WAV.
            pageVideoCountDownLatch = new CountDownLatch(comicData.getComic_page_list().size());
            int i =0;
            for (ComicPageList comicPageList:comicData.getComic_page_list()){
                ArrayList<AudioPreviewItem> audioPreviewItemArrayList=new ArrayList<>();
                for (Comic_Audio comicAudio:comicPageList.getAudios()){
                    audioPreviewItemArrayList.add(new AudioPreviewItem(comicAudio.getPosition(),addTime(comicAudio.getTime()),comicAudio.getUrl(),comicAudio.getMix(),comicAudio.getVolume(),comicAudio.getMix_kj(),comicAudio.getMix_hs(),comicAudio.getMix_bs(),0));
                }
                for (Sound sound : comicPageList.getSounds()){
                    if (sound.getSoundtype()==1){
                        audioPreviewItemArrayList.add(new AudioPreviewItem(sound.getPosition(),sound.getTime(),sound.getUrl(),0,sound.getVolume(),0,0,0,1));
                    }else {
                        audioPreviewItemArrayList.add(new AudioPreviewItem(sound.getPosition(),sound.getTime(),sound.getUrl(),0,sound.getVolume(),0,0,0,0));
                    }
                }
                for (Sound sound : comicPageList.getSounds2()){
                    if (sound.getSoundtype()==1){
                        audioPreviewItemArrayList.add(new AudioPreviewItem(sound.getPosition(),sound.getTime(),sound.getUrl(),0,sound.getVolume(),0,0,0,1));
                    }else {
                        audioPreviewItemArrayList.add(new AudioPreviewItem(sound.getPosition(),sound.getTime(),sound.getUrl(),0,sound.getVolume(),0,0,0,0));
                    }
                }
                if (audioPreviewItemArrayList.size()>0) {
                    downloadAudio(audioPreviewItemArrayList,false,i,comicPageList);
                }else {
                    downloadImg(comicPageList,i);
                }
                i++;
            }
            // The wait is bounded at 30 seconds per clip, for example 120 s for 4 clips; after the
            // timeout, rendering goes on with whatever files exist.
            pageVideoCountDownLatch.await(count*30, TimeUnit.SECONDS);
            setProgressBar("开始合成视频",40);
            totalduration=0;
            list=new ArrayList<>();
            for(int j =0;j<comicPageLists.size();j++){
                ComicPageList comicPageList = comicPageLists.get(j);
                Log.e(TAG, "comicPageLists:"+comicPageList.toString());
                Log.e(TAG, "comicPageLists:page:"+j+"comicPageList.getAudios().size() + comicPageList.getSounds().size()="+(comicPageList.getAudios().size() + comicPageList.getSounds().size()));
                String imgPath=comicFile(Common.TEMP_COMIC, comicPageList.getImg_url()).getPath();
                Bitmap bitmap= BitmapFactory.decodeFile(imgPath);
                Log.d(TAG, "createPageVideo: imgPath"+imgPath+"bitmap is null"+(bitmap == null ? "true":"false"));
                int trueheight=0;
                int xoffset=0;
                int yoffset=0;
                int truewidth=0;
                // Pads the image to the 640:360 shape, not crops it. A 2000x900 image is wider
                // than 16:9, so the height becomes 360/640 * 2000 + 1 = 1126 with yoffset 113. An
                // 800x600 image becomes 1067 wide with xoffset 133.
                if (bitmap.getWidth()*1.0f/bitmap.getHeight()>(16.0f/9.0f)){
                    trueheight= (int) (height *1.0f/width* bitmap.getWidth())+1;
                    truewidth= bitmap.getWidth()+1;
                    yoffset=(trueheight-bitmap.getHeight())/2;
                }else {
                    truewidth=(int) (width *1.0f/height   * bitmap.getHeight())+1;
                    trueheight= bitmap.getHeight()+1;
                    xoffset=(truewidth - bitmap.getWidth())/2;
                }
                Log.e(TAG, "createPageVideo:position"+j+"bitmap:w:h "+bitmap.getWidth() + "|"+bitmap.getHeight()+"truewidth:"+truewidth+"trueheight:"+trueheight+"yoffset:"+yoffset+"xoffset:"+xoffset);
                String cmd;
                // A page with no clips still needs a clip: one second of generated WAV is paired
                // with the image, and totalduration grows by 1 s.
                if ((comicPageList.getAudios().size() + comicPageList.getSounds().size() + comicPageList.getSounds2().size()) == 0) {
                    totalduration+=1;
                    String videopath = Common.TEMP_COMIC + "/video" + j + ".mp4";
                    String oneSEmptyPath = Common.TEMP_COMIC + "/oneEmpty.wav";
                    createNullwav(1000, oneSEmptyPath);
                    Log.e(TAG, "createPageVideo:1000+totalduration:" + totalduration);
                    // -loop 1 repeats the single image, -vf pad places it centred on black, -s
                    // scales to the output size, and -t cuts the clip to the audio length.
                    cmd = "ffmpeg -y -r " + framesPerSec + " -loop 1 -i " + imgPath
                            + " -i " + oneSEmptyPath
                            + " -vcodec mpeg2video -acodec mp3 -vf pad=" + truewidth + ":" + trueheight + ":" + xoffset + ":" + yoffset + ":black -s " + scale + " -t 00:01.000 " +
                            videopath;
                    Log.e(TAG, "cmd: " + cmd);
                    FFmpegNativeHelper.ffmpegRunCommand(cmd);
                } else {
                    String videopath = Common.TEMP_COMIC + "/video" + j + ".mp4";
                    String audiopath=Common.TEMP_COMIC+"/preview"+j+".wav";
                    long time1= MediaUtil.getFileDuration(audiopath);
                    // Clip length comes from the WAV's data size, 44-byte header excluded, divided
                    // by RATE * 4 bytes per second. The same float is added to totalduration,
                    // which is later sent to the next screen.
                    long wavlenth = (new File(audiopath).length()-44);
                    float time_f = wavlenth * 1.0f / (com.renlevia.dubbingshow.util.Config.RATE * 2 * 2);
                    long time = (long) (time_f * 1000);
                    totalduration=totalduration+time_f;
                    Log.e(TAG, "createPageVideo: time1:"+time1+"   time:"+time+"wavpath:"+audiopath+"wavlenth:"+wavlenth+"time_f:"+time_f+"totalduration:"+totalduration);
                    String timestr= TimeUtils.generateTimeWithMiniSec(time);
                    cmd="ffmpeg -y -r " + framesPerSec + " -loop 1 -i " + imgPath
                            + " -i " + audiopath
                            + " -vcodec mpeg2video -acodec mp3 -vf pad=" + truewidth + ":" + trueheight + ":" + xoffset + ":" + yoffset + ":black -s " +scale+ " -t "+timestr+" " +
                            videopath;

                    Log.e(TAG, "cmd: " + cmd);
                    FFmpegNativeHelper.ffmpegRunCommand(cmd);
                }
                // The VideoMerge path needs each clip re-encoded to H.264 first; the other two
                // paths use the clips as they are.
                if (mergeType==MERGE_WITH_VIDEOMERGE){
                    String h264path=Common.TEMP_COMIC+"/h264"+j+".mp4";
                    cmd="ffmpeg -i "+Common.TEMP_COMIC+"/video"+j+".mp4 -vcodec libx264 -acodec copy "+h264path;
                    Log.e(TAG, "createPageVideo: cmd"+cmd);
                    FFmpegNativeHelper.ffmpegRunCommand(cmd);
                    list.add(h264path);
                }else if (mergeType==MERGE_WITH_PMLIB){
                    list.add(Common.TEMP_COMIC+"/video"+j+".mp4");
                }else if (mergeType==MERGE_WITH_FFMPEG){
                    list.add(Common.TEMP_COMIC+"/video"+j+".mp4");
                }
                // Rendering fills 40 to 90 percent of the bar: page j of n reports 40 + j * 50 /
                // n, so 4 pages show 40, 52, 65 and 77.
                setProgressBar("生成视频中",40+j*50/comicPageLists.size());
            }
            // The concat branch joins the entries at indexes 0 to 2 of the clip list into
            // intermediate_all.mpg.
            if (mergeType==MERGE_WITH_FFMPEG){
                String cmd2="ffmpeg -i concat:";
                for(int k=0;k<3;k++){
                    if (k==2){
                        cmd2=cmd2+list.get(k);
                    }else {
                        cmd2=cmd2+list.get(k)+"|";
                    }
                    Log.e(TAG, "createPageVideo: cmd"+cmd2);
                }
                cmd2=cmd2+" -c copy " +Common.TEMP_COMIC+"/intermediate_all.mpg";
                Log.e(TAG, "createPageVideo: MERGE_WITH_FFMPEG cmd:"+cmd2);
                FFmpegNativeHelper.ffmpegRunCommand(cmd2);
                Log.e(TAG, "createPageVideo: MERGE_WITH_FFMPEG after cmd:");
            }
            Log.e(TAG, "createPageVideo:list.size():"+list.size());
            setProgressBar("正在合成视频",90);
            // Only the VideoMerge path merges here on the background thread; the default path
            // merges later in onPostExecute.
            if (mergeType == MERGE_WITH_VIDEOMERGE){
                VideoMerge videoMerge=new VideoMerge();
                Log.e(TAG, "videoMerge init list.size" +list.size());
                videoMerge.init(Common.TEMP_COMIC,"videoMerge.mp4",list);
                videoMerge.merge();
                Log.e(TAG, "videoMerge merge");
            }
            return "Success";
        } catch (InterruptedException e) {
            e.printStackTrace();
            return "CreateComicFailed";
        }catch (Exception e){
            e.printStackTrace();
            return "CreateComicFailed";
        }
    }


    /**
     * Runs createPageVideo off the main thread, then acts on its result string. "NoAudio" and
     * "CreateComicFailed" hide the progress bar with a message. Otherwise the clips are merged
     * into videoMerge.mp4 and ComicsAddBgActivity is started with request code 16534, whose result
     * onActivityResult handles.
     */
    protected class CreateComicVideoTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String res = createPageVideo(comicData.getComic_page_list());
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final String msg) {
            Log.e(TAG, "onPostExecute msg:" + msg);
            Log.e(TAG, "onPostExecute: duration:" + totalduration);
            super.onPostExecute(msg);
            if (msg.equals("NoAudio")) {
                hideProgressBar();
                DubbingToast.create().showMsg(ComicsOrganizerActivity.this, "您的漫画没有任何声音~");
            }else if (msg.equals("CreateComicFailed")){
                hideProgressBar();
                DubbingToast.create().showMsg(ComicsOrganizerActivity.this,"生成漫画出错，请重试");
            }else {
                // The export module merges asynchronously; the next screen is opened only from
                // onExportSuccess, and a cancel hides the bar with the failure message.
                if (mergeType == MERGE_WITH_PMLIB) {
                    ComicMergeFileExportModule comicMergeFileExportModule = new ComicMergeFileExportModule();
                    File outFile=new File(Common.TEMP_COMIC+"/videoMerge.mp4");
                    comicMergeFileExportModule.init(outFile.getAbsolutePath(),list,new IExportStatusListener() {
                        @Override
                        public void onExportSuccess() {
                            hideProgressBar();
                            if (msg.equals("Success")) {
                                Log.e(TAG, "onPostExecute: ");
                                Intent intent = new Intent(ComicsOrganizerActivity.this, ComicsAddBgActivity.class);
                                // The next screen gets the summed page durations, the full
                                // comicData and the merged file path.
                                intent.putExtra("duration", totalduration);
                                intent.putExtra("comicData", comicData);
                                intent.putExtra("videoPath", Common.TEMP_COMIC + "/videoMerge.mp4");
                                startActivityForResult(intent, 16534);
                                Log.e(TAG, "startActivity: ");
                            } else {
                                toast(msg);
                            }
                        }

                        @Override
                        public void updateExportedPercent(int percent) {
                            Log.e(TAG, "updateExportedPercent: "+percent);
                        }

                        @Override
                        public void onExportCanceled() {
                            Log.d("dubbingshow.preview","onExportCanceled");
                            hideProgressBar();
                            DubbingToast.create().showMsg(ComicsOrganizerActivity.this,"生成漫画出错，请重试");
                        }
                    });
                    comicMergeFileExportModule.startProduce();
                } else {
                    hideProgressBar();
                    if (msg.equals("Success")) {
                        Log.e(TAG, "onPostExecute: ");
                        Intent intent = new Intent(ComicsOrganizerActivity.this, ComicsAddBgActivity.class);
                        intent.putExtra("duration", totalduration);
                        intent.putExtra("comicData", comicData);
                        intent.putExtra("videoPath", Common.TEMP_COMIC + "/videoMerge.mp4");
                        startActivityForResult(intent, 16534);
                        Log.e(TAG, "startActivity: ");
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();
                                ComicsOrganizerActivity.this.toast(msg);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * One clip queued for mixing. Position and time are in seconds, url is its source, and the
     * mix, mix_kj, mix_hs, mix_bs and volume values are passed to the audio processing step. path
     * is filled by createPreviewAudio with the processed WAV; an item whose path stays null is
     * left out of the mix.
     */
    public class AudioPreviewItem {
        private float volume = 1;
        private float position;
        private float time;
        private String url, path;

        private float mix;
        private float mix_kj=0;
        private float mix_hs=0;
        private float mix_bs=0;
        /**
         * 1 means url is a local file path of a device recording; 0 means it is a remote URL to
         * download.
         */
        private int type=0;
        public int getType() {
            return type;
        }
        public AudioPreviewItem(float position, float time, String url,float mix,float volume,float mix_kj,float mix_hs,float mix_bs,int type) {
            this.position = position;
            this.time = time;
            this.url = url;
            this.volume=volume;
            this.mix=mix;
            this.mix_kj=mix_kj;
            this.mix_hs=mix_hs;
            this.mix_bs=mix_bs;
            this.type=type;
        }

        public float getMix_kj() {
            return mix_kj;
        }

        public void setMix_kj(float mix_kj) {
            this.mix_kj = mix_kj;
        }

        public float getMix_hs() {
            return mix_hs;
        }

        public void setMix_hs(float mix_hs) {
            this.mix_hs = mix_hs;
        }

        public float getMix_bs() {
            return mix_bs;
        }

        public void setMix_bs(float mix_bs) {
            this.mix_bs = mix_bs;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public float getPosition() {
            return position;
        }

        public void setPosition(float position) {
            this.position = position;
        }

        public float getTime() {
            return time;
        }

        public void setTime(float time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public float getVolume() {
            return volume;
        }

        public void setVolume(float volume) {
            this.volume = volume;
        }

        public float getMix() {
            return mix;
        }

        public void setMix(float mix) {
            this.mix = mix;
        }

        @Override
        public String toString() {
            return "AudioPreviewItem{" +
                    "volume=" + volume +
                    ", mix=" + mix +
                    ", position=" + position +
                    ", time=" + time +
                    ", url='" + url + '\'' +
                    ", path='" + path + '\'' +
                    '}';
        }
    }
    /**
     * Summed length in seconds of all page clips, reset at each render and read by onPostExecute.
     */
    private float totalduration=0;
    /**
     * Rendering progress up to 40 percent; atomic because downloadImg runs on several worker
     * threads at once.
     */
    private AtomicInteger stepOneProgress=new AtomicInteger(0);
    /**
     * Opened by one countdown per page from downloadImg; createPageVideo waits on it.
     */
    CountDownLatch pageVideoCountDownLatch;
    /**
     * Clip paths in page order, filled by createPageVideo and read by the merge step.
     */
    List<String> list;
    /**
     * Puts the page image at its temp path, copying it from the image loader's disk cache or
     * loading and saving it as JPEG. Each path counts the latch down exactly once, even on
     * failure, so createPageVideo is not held up by one bad page. Progress grows by 40 / pages,
     * for example 13 for 3 pages.
     */
    private void downloadImg(ComicPageList comicPageList,int page){
        File file = ImageLoader.getInstance().getDiskCache().get(comicPageList.getImg_url());
        String imgPath;
        try {
            imgPath = comicFile(Common.TEMP_COMIC, comicPageList.getImg_url()).getPath();
        } catch (IOException e) {
            e.printStackTrace();
            setProgressBar("处理音频中",stepOneProgress.addAndGet(40/ comicData.getComic_page_list().size()));
            pageVideoCountDownLatch.countDown();
            return;
        }
        if (file != null && file.exists()) {
            FileUtil.copyfile(file, new File(imgPath), true);
            setProgressBar("处理音频中",stepOneProgress.addAndGet(40/ comicData.getComic_page_list().size()));
            pageVideoCountDownLatch.countDown();
        } else {
            Bitmap bitmap = null;
            try {
                bitmap = ImageLoader.getInstance().loadImageSync(comicPageList.getImg_url());
                savePic(bitmap,imgPath);
            }catch (Exception e){
                e.printStackTrace();
            }
            setProgressBar("处理音频中",stepOneProgress.addAndGet(40/ comicData.getComic_page_list().size()));
            pageVideoCountDownLatch.countDown();
        }
    }
    /**
     * Makes sure one clip is present locally, then waits on the shared barrier. Recordings are
     * used in place; remote clips are looked for under the temp comic folder and downloaded there
     * when missing. The barrier action runs only after every Worker for the batch has called
     * await.
     */
    class Worker implements Runnable {

        AudioPreviewItem audioPreviewItem;
        CyclicBarrier barrier;

        public Worker(AudioPreviewItem audioPreviewItem, CyclicBarrier barrier) {
            this.audioPreviewItem = audioPreviewItem;
            this.barrier = barrier;
        }

        @Override
        public void run() {
            String path = null;
            File file;
            // Recordings of type 1 skip the path check and download because their url is already a
            // device path.
            if (audioPreviewItem.getType() == 1){
                file=new File(audioPreviewItem.getUrl());
            }else {
                Uri uri = Uri.parse(audioPreviewItem.getUrl());
                path = uri.getPath();
                File dir=new File(Common.TEMP_COMIC);
                dir.mkdirs();
                try {
                    file = comicFile(Common.TEMP_DIR + "/comic", audioPreviewItem.getUrl());
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        barrier.await();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    } catch (BrokenBarrierException e1) {
                        e1.printStackTrace();
                    }
                    return;
                }
            }
            // A clip downloaded earlier is reused as is, so the same sound is fetched only once
            // across pages and previews.
            if (file.exists()) {
                try {
                    barrier.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (BrokenBarrierException e) {
                    e.printStackTrace();
                }
            } else {
                // The download is saved at the temp comic folder plus the URL path, the same file
                // comicFile resolves in createPreviewAudio.
                HttpClient.getVedioFile(ComicsOrganizerActivity.this, audioPreviewItem.getUrl(), new FileAsyncHttpResponseHandler(new File(Common.TEMP_DIR + "/comic" + path)) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                        Log.e(TAG, "onFailure: ");
                        // A failed download still waits on the barrier so the other workers are
                        // not left blocked; a full disk also shows a dialog.
                        if (throwable instanceof IOException && throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
                            DialogUtil.showMyDialog2(ComicsOrganizerActivity.this, "", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                }
                            });
                        }
                        try {
                            barrier.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (BrokenBarrierException e) {
                            e.printStackTrace();
                        }
                        toast("下载文件错误");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        Log.e(TAG, "onSuccess: ");
                        // The barrier is waited on only while the screen is still running.
                        if (!isFinishing()){
                            try {
                                barrier.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (BrokenBarrierException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * Maps a URL to a file under base by appending the URL's path, and throws when the canonical
     * result leaves base. For example, a path that climbs out of base with ".." is rejected, so
     * downloads and reads stay inside the temp folder.
     */
    private static File comicFile(String base, String url) throws IOException {
        File file = new File(base + Uri.parse(url).getPath());
        String basePath = new File(base).getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Path outside " + base + ": " + url);
        }
        return file;
    }

    /**
     * Rounds a length up to one decimal place (mode 0 rounds away from zero). 2.31 becomes 2.4,
     * while 2.3, stored as 2.2999999…, becomes 2.3.
     */
    private float addTime(float time){
        int scale = 1;//设置位数
        int roundingMode = 0;//即BigDecimal.ROUND_UP，向远离零的方向进位
        BigDecimal bd = new BigDecimal(time);
        bd = bd.setScale(scale,roundingMode);
        Log.e(TAG, "addTime: time:"+time+"   bd:"+bd);
        return bd.floatValue();
    }

    private String createNewBitMap() {
        return "";
    }

    /**
     * Converts each clip to a processed WAV and mixes them into the page's preview WAV. The total
     * length is the latest end time of any clip. It is synchronized because barrier actions for
     * several pages can run at once and all use the same temp.aac.
     */
    private synchronized String createPreviewAudio(ArrayList<AudioPreviewItem> audioPreviewItemArrayList, int page) {
        if (page == 3) {
            System.out.println(123);
        }
        // Clips whose file cannot be resolved are skipped, but their end time still counts toward
        // the total length.
        float duration = 0;
        for (AudioPreviewItem audioPreviewItem : audioPreviewItemArrayList) {
            if ((audioPreviewItem.getPosition() + audioPreviewItem.getTime()) > duration) {
                duration = (audioPreviewItem.getPosition() + audioPreviewItem.getTime());
                Log.e(TAG, "createPreviewAudio: duration:" + duration+"audioPreviewItem:"+audioPreviewItem.toString());
            }
            File file;
            if (audioPreviewItem.getType() == 1){
                file=new File(audioPreviewItem.getUrl());
            }else {
                try {
                    file = comicFile(Common.TEMP_DIR + "/comic", audioPreviewItem.getUrl());
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            // Every clip is first converted to 44.1 kHz AAC in one shared temp file and then
            // decoded to WAV next to the source file, so all sources reach the mixer in the same
            // WAV form.
            String cmd2="ffmpeg -i " + file.getAbsolutePath()+" -strict -2 -y -acodec aac -ar 44100 "+ Common.TEMP_COMIC+"/temp.aac";
            Log.e(TAG, "createPreviewAudio: cmd:"+cmd2);
            FFmpegNativeHelper.ffmpegRunCommand(cmd2);
            String x="ffmpeg -i "+Common.TEMP_COMIC+"/temp.aac -f wav "+file.getAbsolutePath()+".wav";
            Log.e(TAG, "createPreviewAudio: cmd:"+x);
            FFmpegNativeHelper.ffmpegRunCommand(x);
            // A non-zero mix_bs shifts the pitch by that many semitones at unchanged tempo before
            // the other effects and volume are applied; without it the plain WAV goes straight to
            // effect processing.
            if (audioPreviewItem.getMix_bs()!=0){
                SoundTouch st = new SoundTouch();
                st.setTempo(1);
                st.setPitchSemiTones(audioPreviewItem.getMix_bs());
                long time1 = System.currentTimeMillis();
                st.processFile(file.getAbsolutePath() + ".wav", file.getAbsolutePath() + "_bs.wav");
                long time2 = System.currentTimeMillis();
                DubbingPreviewActivity.getInstance().createPrcossWav(file.getAbsolutePath() + "_bs.wav", file.getAbsolutePath() + ".mix.wav",
                        audioPreviewItem.getMix(), audioPreviewItem.getMix_kj(),
                        audioPreviewItem.getMix_hs(), (int) (audioPreviewItem.getVolume() * 100),
                        22050, 2, 0.0, 0.0, 0.0, 0.0);
            }else {
                DubbingPreviewActivity.getInstance().createPrcossWav(file.getAbsolutePath() + ".wav", file.getAbsolutePath() + ".mix.wav",
                        audioPreviewItem.getMix(), audioPreviewItem.getMix_kj(),
                        audioPreviewItem.getMix_hs(), (int) (audioPreviewItem.getVolume() * 100),
                        22050, 2, 0.0, 0.0, 0.0, 0.0);
            }
            // The processed file is recorded on the item; createPreviewWav mixes only items that
            // have a path.
            audioPreviewItem.setPath(file.getAbsolutePath() + ".mix.wav");
        }
        Log.e(TAG, "createPreviewAudio: duration:" + duration+"page:"+page);
        // Seconds are converted to milliseconds for createPreviewWav.
        long totalTime = (long) (duration * 1000);
        String path = createPreviewWav(totalTime, audioPreviewItemArrayList, page);
        return path;
    }

    /**
     * Writes a WAV of the given milliseconds using the fixed byte pattern of createWaveFile. For
     * 1000 ms that is RATE * 4 bytes, one second of 16-bit stereo.
     */
    private void createNullwav(long totalTime,String path) {
        try {
            File file = new File(path);
            long totalAudioLen;
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            totalAudioLen = (com.renlevia.dubbingshow.util.Config.RATE * totalTime / 1000 * 2 * 2);
            createWaveFile(randomAccessFile,true,totalAudioLen);
            randomAccessFile.close();
            totalAudioLen = totalAudioLen + 44;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates preview{page}.wav of the given length, then mixes each processed clip into it at its
     * start time. It reads up to 8 KB of the clip after its 44-byte header, reads the same span of
     * the target, adds the samples with clipping, and writes the result back. It returns the file
     * path even when an IOException was caught.
     */
    private String createPreviewWav(long totalTime,List<AudioPreviewItem> audioPreviewItemArrayList,int page){
        File file1 = null;
        RandomAccessFile randomAccessFile = null;
        RandomAccessFile tempAccessFile = null;
        try {
            // Any old preview of this page is deleted so the new file starts at the exact length.
            file1 = new File(Common.TEMP_DIR+ "/comic"+"/preview" + page + ".wav");
            if (file1.exists()) {
                file1.delete();
            }
            randomAccessFile = new RandomAccessFile(file1, "rw");
            // Milliseconds to bytes: RATE samples per second, 2 channels, 2 bytes each, so 1500 ms
            // becomes RATE * 6 bytes.
            long totallength = (com.renlevia.dubbingshow.util.Config.RATE * totalTime / 1000 * 2 * 2);
            createWaveFile(randomAccessFile,true,totallength);
            totallength=totallength+44;
            Log.e(TAG, "createPreviewWav: totallength:"+totallength+"page:"+page+"totalTime:"+totalTime);
            for (AudioPreviewItem audioPreviewItem:audioPreviewItemArrayList){
                if (audioPreviewItem.getPath() == null) {
                    continue;
                }
                long insertPosition1 = (long) audioPreviewItem.getPosition() * com.renlevia.dubbingshow.util.Config.RATE * 2 * 2 + 44;
                long insertPosition2 = (long) ((audioPreviewItem.getPosition()* com.renlevia.dubbingshow.util.Config.RATE * 2.0f * 2.0f)) + 44;
                // Only this rounded offset is used; the two computed above it are written to the
                // log only.
                long insertPosition=getInsertPosition(audioPreviewItem.getPosition())+44;
                Log.e(TAG, "createPreviewWav: insertPosition1:"+insertPosition1+"   insertPosition2:"+insertPosition2+"   insertPosition:"+insertPosition+"   audioPreviewItem.getPosition():"+audioPreviewItem.getPosition());
                randomAccessFile.seek(insertPosition);
                tempAccessFile=new RandomAccessFile(new File(audioPreviewItem.getPath()),"rw");
                Log.e(TAG, "createPreviewWav: tempFilePath:"+audioPreviewItem.getPath());
                // Skips the clip's 44-byte header so only sample data is mixed.
                tempAccessFile.seek(44);
                byte[] tempReader=new byte[1024*8];
                while (true) {
                    int shortReadSize=tempAccessFile.read(tempReader,0,tempReader.length);
                    if (shortReadSize<=0) break;
                    if (shortReadSize<0) break;
                    // The target span is read at the current offset, which moves the file pointer;
                    // the seek below moves it back so the mix overwrites the same bytes it read.
                    byte[] orginalReader=new byte[shortReadSize];
                    randomAccessFile.read(orginalReader);
                    short[] tempShortArray=byteToShortArray(tempReader,shortReadSize/2);
                    short[] orginalShortArray=byteToShortArray(orginalReader,shortReadSize/2);
                    short[] oneSecond=mixVoice(tempShortArray,orginalShortArray,shortReadSize/2);
                    byte[] outStream=new byte[oneSecond.length*2];
                    for (int i=0;i<oneSecond.length;i++){
                            byte[] b= shortToByteArray(oneSecond[i]);
                            outStream[i*2]=b[0];
                            outStream[i*2+1]=b[1];
                    }
                    randomAccessFile.seek(insertPosition);
                    insertPosition+=shortReadSize;
                    randomAccessFile.write(outStream);
                }
                tempAccessFile.close();
            }
            randomAccessFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(tempAccessFile);
            closeQuietly(randomAccessFile);
        }
        Log.e(TAG, "createPreviewWav: file1.totallength:"+file1.length()+"file1.path:"+file1.getAbsolutePath()+"page:"+page+"totalTime:"+totalTime);
        return file1.getAbsolutePath();
    }
    /**
     * Closes a file if present and only logs a close failure; used in finally after a normal
     * close, so a second close is harmless.
     */
    private static void closeQuietly(RandomAccessFile file) {
        if (file == null) return;
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns seconds into a byte offset in 16-bit stereo data, rounded down to a multiple of 4 so a
     * write never starts in the middle of a frame. For example, 17642 becomes 17640.
     */
    private long getInsertPosition(float position){
        long temp=(long) ((com.renlevia.dubbingshow.util.Config.RATE * position * 2.0f * 2.0f));
        Log.e(TAG, "getInsertPosition: temp:"+temp+"  %4:"+(temp%4));
        if(temp%4 != 0){
            Log.e(TAG, "getInsertPosition: temp-temp%4:"+(temp-temp%4));
            temp=temp-temp%4;
        }
        return temp;
    }
    /**
     * Reads 16-bit little-endian samples; the bytes 0x34, 0x12 become 0x1234.
     */
    private static short[] byteToShortArray(byte[] data, int items) {
        short[] retVal = new short[items];
        for (int i = 0; i < retVal.length; i++)
            retVal[i] = (short) ((data[i*2] & 0xff) | (data[(i * 2) + 1] & 0xff) << 8);
        return retVal;
    }

    /**
     * The shift is i * 8, so the low byte comes first (little-endian, matching byteToShortArray):
     * 0x1234 becomes 0x34, 0x12.
     */
    private static byte[] shortToByteArray(short s) {
        byte[] shortBuf = new byte[2];
        for (int i = 0; i < 2; i++) {
            int offset = (shortBuf.length - 2 + i) * 8;
            shortBuf[i] = (byte) ((s >>> offset) & 0xff);
        }
        return shortBuf;
    }
    /**
     * Adds two sample arrays and clips to the 16-bit range, so 30000 + 10000 gives 32767 instead
     * of wrapping to a negative value.
     */
    private short[] mixVoice(short[] source, short[] audio, int items) {
        short[] array = new short[items];
        for (int i = 0; i < items; i++) {
            int temp = source[i] + audio[i];
            if (temp > 32767) {
                temp = 32767;
            }
            if (temp < -32768) {
                temp = -32768;
            }
            array[i] = (short) temp;
        }
        return array;
    }

    /**
     * Averages two little-endian 16-bit byte streams sample by sample, so the sum can never
     * overflow, and writes the result back as little-endian bytes.
     */
    private static byte[] mixVoice3(byte[] daw1, byte[] daw2, int len) {
        short[] dataDst1 = new short[daw1.length / 2];
        short[] dataDst2 = new short[daw1.length / 2];
        short[] dataDst3 = new short[daw1.length / 2];
        for (int i = 0; i < (daw1.length / 2); i++) {
            dataDst1[i] = (short) ((daw1[i * 2] & 0xff) | (daw1[i * 2 + 1] & 0xff) << 8);
            dataDst2[i] = (short) ((daw2[i * 2] & 0xff) | (daw2[i * 2 + 1] & 0xff) << 8);
            dataDst3[i] = (short) ((dataDst1[i] + dataDst2[i]) / 2);
        }
        byte[] dstAudio = new byte[daw1.length];
        for (int i = 0; i < daw1.length / 2; i++) {
            dstAudio[i * 2] = (byte) (dataDst3[i] & 0xff);
            dstAudio[i * 2 + 1] = (byte) ((dataDst3[i] & 0xff00) >> 8);
        }
        return dstAudio;
    }

    /**
     * Adds two sample arrays with the same clipping as mixVoice; when their lengths differ it
     * returns the second array unchanged.
     */
    private static short[] mixVoice2(short[] array1, short[] array2, int itemss) {
        short[] array = new short[itemss];
        if (array1.length != array2.length) {
            array=array2;
        }else {
            for (int i = 0; i < itemss; i++) {
                int intarray1=(int)array1[i];
                int intarray2=(int)array2[i];
                int sourcetemp=intarray1+intarray2;
                if(sourcetemp>32767){
                    sourcetemp=32767;
                }
                if (sourcetemp<-32768){
                    sourcetemp=-32768;
                }
                array[i]=(short)sourcetemp;
                if (i<100){
                    Log.e(TAG, "mixVoice2: array["+i+"]"+array[i]);
                }
            }
        }
        return array;
    }
    /**
     * Writes a 44-byte PCM WAV header for 16-bit audio at RATE, stereo or mono, and fills the body
     * with a fixed byte pattern. The RIFF size field gets the passed length, the data size field
     * gets that length minus 36, and the body is the length minus 44. For example, 4000 gives a
     * 4000-byte file.
     */
    private void createWaveFile(RandomAccessFile audiofile, boolean isstrero, long m_OutAudioDataLength) {

        long longSampleRate = com.renlevia.dubbingshow.util.Config.RATE;
        int channels = 2;
            try {
                if (isstrero) {
                    channels = 2;
                } else {
                    channels = 1;
                }
                long byteRate = 16 * com.renlevia.dubbingshow.util.Config.RATE * channels / 8;
                long totalDataLen = m_OutAudioDataLength;
                long totalAudioLen = m_OutAudioDataLength - 36;
                byte[] header = WriteWaveFileHeader(totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
                audiofile.write(header);
                byte[] buffer = new byte[(int) (m_OutAudioDataLength - 44)];
                for (int i = 0; i < buffer.length; i++) {
                    if (i % 2 == 0) {
                        buffer[i] = 0;
                    } else {
                        buffer[i] = 1;
                    }
                }
                audiofile.seek(44);
                audiofile.write(buffer);
                Log.d(TAG, "randomAccessFile ok");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Only the exact out-of-space message from truncation shows the storage-full
                // toast; other I/O errors are only logged.
                if ("java.io.IOException: ftruncate failed: ENOSPC (No space left on device)".equals(e.toString()))
                    Toast.makeText(this, "内存存储空间已满，请清理存储空间", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
    }
    /**
     * Lays out the standard PCM WAV header in little-endian order: RIFF size, WAVE, a 16-byte fmt
     * chunk with format 1, channel count, sample rate, byte rate, block align (channels * 2) and
     * 16 bits per sample, then the data size.
     */
    private byte[] WriteWaveFileHeader(long totalAudioLen,long totalDataLen, long longSampleRate,int channels, long byteRate) throws IOException {
        byte[] header = new byte[] {
                'R', 'I', 'F', 'F',
                (byte) (totalDataLen & 0xff),
                (byte) ((totalDataLen >> 8) & 0xff),
                (byte) ((totalDataLen >> 16) & 0xff),
                (byte) ((totalDataLen >> 24) & 0xff),
                'W', 'A', 'V', 'E',
                'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0,
                (byte) channels, 0, (byte) (longSampleRate & 0xff),
                (byte) ((longSampleRate >> 8) & 0xff),
                (byte) ((longSampleRate >> 16) & 0xff),
                (byte) ((longSampleRate >> 24) & 0xff),
                (byte) (byteRate & 0xff),
                (byte) ((byteRate >> 8) & 0xff),
                (byte) ((byteRate >> 16) & 0xff),
                (byte) ((byteRate >> 24) & 0xff),
                (byte) (channels * 16 / 8), 0, 16, 0,
                'd', 'a', 't', 'a',
                (byte) (totalAudioLen & 0xff),
                (byte) ((totalAudioLen >> 8) & 0xff),
                (byte) ((totalAudioLen >> 16) & 0xff),
                (byte) ((totalAudioLen >> 24) & 0xff)
        };
        return header;
    }
    /**
     * Saves the bitmap as JPEG at quality 100, creating the file if needed; errors are only
     * logged, so the page may be left without an image.
     */
    public void savePic(Bitmap bitmap, String path) {
        File file = new File(path);
        FileOutputStream fOut = null;
        try {
            file.createNewFile();
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fOut!=null){
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts one Worker thread per clip, all sharing a barrier sized to the clip count. When the
     * last one arrives, that thread creates the mixed WAV. A preview then converts it to AAC and
     * plays it; a render hands the page on to downloadImg.
     */
    private void downloadAudio(final ArrayList<AudioPreviewItem> audioPreviewItemArrayList, final boolean isPreview, final int page,final ComicPageList comicPageList) {
        int count = audioPreviewItemArrayList.size();
        // The barrier action runs once, on the thread of the last worker to arrive, so
        // createPreviewAudio and the ffmpeg work stay off the main thread. A size of zero would
        // throw, which is why both callers skip empty lists.
        CyclicBarrier barrier = new CyclicBarrier(count, new Runnable() {
            @Override
            public void run() {
                final String path = createPreviewAudio(audioPreviewItemArrayList, page);
                if (isPreview) {
                    final String aacpath=path.replace(".wav",".aac");
                    String cmd="ffmpeg -y -i " + path
                            + " -acodec aac -strict experimental -ar 44100 -ac 2 -b:a 128k " +aacpath;
                    FFmpegNativeHelper.ffmpegRunCommand(cmd);
                    ComicsOrganizerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "run: previewaudioMedia is null" + (previewaudioMedia == null));
                                // The player must be built on the main thread; runOnUiThread moves
                                // there after the background conversion.
                                previewaudioMedia = new IJKAudioMedia(aacpath, new IMediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                                        preview.setImageResource(R.drawable.new_comic_music_icon_listen);
                                        comicPosLine.setTime(0, true);
                                        voiceBgSlideView.setAllowTouch(true);
                                        comicPosLine.setCanDrag(true);
                                        handler.removeMessages(SHOW_PROGRESS);
                                        horizontalScrollView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                horizontalScrollView.fullScroll(ScrollView.FOCUS_LEFT);
                                            }
                                        });
                                    }
                                }, new IMediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(IMediaPlayer iMediaPlayer) {
                                        // Playback starts where the position line stands, so a
                                        // preview can begin from the middle of the page; then the
                                        // 50 ms position loop is started.
                                        if (comicPosLine.getPosition() != 0){
                                            iMediaPlayer.seekTo((int) comicPosLine.getPosition());
                                            Log.e(TAG, "previewaudioMedia.start():seekTo111:"+(int) comicPosLine.getPosition());
                                        }
                                        iMediaPlayer.start();
                                        handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS),50);
                                        Log.e(TAG,"handler.sendMessageDelayed SHOW_PROGRESS");
                                    }
                                });

                            comicPosLine.setTime(comicPosLine.getPosition(), true);
                            preview.setImageResource(R.drawable.new_comic_music_icon_stop);
                            progressDialog2.dismiss();
                        }
                    });
                } else {
                    downloadImg(comicPageList,page);
                }
            }
        });
        // One thread per clip, so a page with many clips fetches them all at once.
        for (AudioPreviewItem audioPreviewItem : audioPreviewItemArrayList) {
            Thread thread = new Thread(new Worker(audioPreviewItem, barrier));
            thread.start();
        }
    }

    @Override
    public void onProgressChanged(VoiceItemView view, int rate) {
        if (superAudioPlayer != null){
            Log.e("SuperAudioPlayer", "onProgressChanged: superAudioPlayer");
            superAudioPlayer.onSetAudioValue(0,0,0,rate/100f);
        }
    }

    /**
     * Shows the progress overlay and gives it an empty click listener, so taps are taken by the
     * overlay instead of the controls under it; onBackPressed also ignores Back while it is
     * visible.
     */
    private void showProgressBar() {
        progressContainer.setVisibility(View.VISIBLE);
        progressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        progressText.setText("处理中，请等待");
        progressBar.setProgress(0);
    }

    /**
     * Posted to the main thread because createPageVideo and the export callbacks can call it from
     * background threads.
     */
    private void hideProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressContainer.setVisibility(View.GONE);
                progressText.setText("处理中，请等待");
                progressBar.setProgress(0);
            }
        });
    }

    /**
     * Posted to the main thread for the same reason; the worker threads and createPageVideo update
     * the bar through it.
     */
    private void setProgressBar(final String msg, final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressText.setText(msg);
                progressBar.setProgress(progress);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (progressContainer.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    /**
     * 预览播放时同步中间线位置
     */
    private void setComicPosLine(boolean first) {
        //获取comic中间线位置
        int[] location = new int[2];
        // When the line passes 80 percent of the screen width, the timeline scrolls half a screen
        // to the right so the line stays visible during playback.
        comicPosLine.getLocationOnScreen(location);
        int x = location[0];
        //判断中间线位置是否超过了屏幕的0.8
        if (x > (int) (com.renlevia.dubbingshow.util.Config.screen_width * 0.8f)) {
            horizontalScrollView.scrollBy(mScreenWidth / 2, 0);
        }
        // The line follows the player's current position in milliseconds only while it is actually
        // playing.
        if (previewaudioMedia.getMediaPlayer() != null && previewaudioMedia.getMediaPlayer().isPlaying()) {
            Log.e(TAG, "comicPosLine.setTime() previewaudioMedia.getCurrentPosition():::"+previewaudioMedia.getCurrentPosition()+ " previewaudioMedia.isPlaying():" + previewaudioMedia.isPlaying());
            comicPosLine.setTime(previewaudioMedia.getCurrentPosition(), true);
        }
    }

    /**
     * Tells the effect picker to stop whatever it is playing.
     */
    private void stopEffectView() {
        if (soundEffectView != null) {
            soundEffectView.toStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopOther();
        stopVoice();
        stopAudio();
        stopEffectView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        voiceBgSlideView.setAllowTouch(true);
        comicPosLine.setCanDrag(true);
    }
}
