/*
 * Previews a recorded dubbing voice over its video and lets the user tune voice, background and
 * partner volume, reverb, time offset and pitch, or swap the background music, before uploading,
 * saving or returning the work. Launch extras or the saved state fill the fields first, and then
 * the views, the listeners and the player are set up, in that order. Volume and reverb changes go
 * straight to the player; trim and pitch changes run in a task whose output replaces the voice
 * file through trimTempPath. Finishing exports a video or, for live type 1, mixes audio in
 * CreateWavTask, and the shared type field picks the next step.
 */
package com.renlevia.dubbingshow.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.BGMAdapter;
import com.renlevia.dubbingshow.entity.BgmItem;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.entity.DubbingPreviewPara;
import com.renlevia.dubbingshow.entity.MPositionRangeExtend;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestHandle;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.Constants;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.RoleTimeManager;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.StaticTools;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.videoengine.FileExportModule;
import com.renlevia.dubbingshow.videoengine.IExportStatusListener;
import com.renlevia.dubbingshow.videoengine.MergeFileExportModule;
import com.renlevia.dubbingshow.videoengine.ShowmobiPlayer;
import com.renlevia.dubbingshow.videoengine.VideoEngineContext;
import com.renlevia.dubbingshow.view.CircleVolumeButton;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.MediaSubtitlesView;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.renlevia.dubbingshow.view.VerticalSeekBar;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.caricature.SocialItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.surina.soundtouch.SoundTouch;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evmetia.veenginev4.veutils.MUtils;

/**
 * The fields below hold the launch parameters. The current knob state lives in the views
 * themselves and is read back each time the player is rebuilt, an export starts or a result goes
 * back to the caller.
 */
public class DubbingPreviewActivity extends SourceBaseActivity {
    private static final String TAG = "DubbingPreviewActivity";
    /**
     * Values for the type field. createFileSuccess and CreateWavTask.onPostExecute branch on them
     * to decide what follows a finished export or mix.
     */
    private static final int TYPE_UPLOAD = 1;// 上传前合并
    private static final int TYPE_SAVESYSTEM = 2;// 存储到系统路径
    private static final int TYPE_SAVEDRAFTANDSYSTEM = 3;// 存储到草稿箱和系统路径
    private static final int TYPE_COOPERSELF = 4;
    private static final int TYPE_SAVEDRAFT = 5;// 存储到草稿箱
    /**
     * Outputs of CreateWavTask. WAVPATH holds the voice-plus-background mix and WAVPATH1 holds
     * that mix with the partner track added. DSTMP3PATH holds the AAC encoded from whichever of
     * the two is final. DSTMP3PATH is also the upload file when no video was exported, and the
     * draft file for live type 1.
     */
    private static String WAVPATH = "/data/data/com.renlevia.dubbingshow/result.wav";
    private static String WAVPATH1 = "/data/data/com.renlevia.dubbingshow/result1.wav";
    private static String DSTMP3PATH = "/data/data/com.renlevia.dubbingshow/result.aac";
    private String bgFileName;
    private int buffersize;
    private int checkRoleMode;
    private long coo_id;
    private String cooperaPath;
    private String cooperaUploadPath;
    private String dubbingFileName;
    private TextView dubbingTitle;
    private int dubbingtype;
    private int blurThumbCount;
    private ImageView mFlipMaskImage;
    private String newSrtPath;
    private String oldAudioId;
    private String oldSrtPath;
    private String otherRole;
    private long playTime;
    private String role;
    private String roles;
    private int samplerate;
    private String sourceFrom;
    private String sourceVideoPath;
    private String sourceid;
    private String sourcetitle;
    private String thumbImageurl;
    /**
     * Per-role time ranges built from timepath in initDataBeforeView; null when no timepath was
     * given. They are passed to the player and to the merge module.
     */
    private List<MPositionRangeExtend> timelist;
    private String timepath;
    private String usedsrtid;
    private File userFile;
    private String videoPath;
    private CheckBox voice_open;
    private boolean isPitchProgressing = false;
    private String mExportedVideoPath = null;
    private String mLivingVideoPath = null;
    /**
     * Live type from the extras. The code branches on 1 (audio-only mix through CreateWavTask), 3
     * (placeholder image shown), 4 and 5 (video merge through mergeFile). initDataBeforeView
     * overwrites this default with 0 when the key is missing.
     */
    private int mLiveType = 1;
    /**
     * Mask angle and mirroring are handed to the player and to both exporters. The angle and
     * mFaceCamera come from the extras only when the live type is not 1. The flip button toggles
     * mFlipMask.
     */
    private int mMaskAngle = 270;
    private boolean mFaceCamera = true;
    private boolean mFlipMask = true;
    /**
     * Background volume remembered at the moment the background is muted with voice_open.
     */
    int bgvolume = 50;
    /**
     * Selects what follows an export or mix. It starts at 1, which equals TYPE_UPLOAD, so the live
     * type 1 branch of processComplete, which does not set the field, runs the upload flow unless
     * an earlier offline choice changed it.
     */
    private int type = 1;
    private ImageView playButton;
    private ShowmobiPlayer videoView;
    private RelativeLayout rl_coor;
    private File vedioFile;
    private File bgFile;
    private File srtFile;
    private File pitchFileTemp;
    private View dialog_bg;
    private View back;
    private View complete;
    private ImageView btnPause;
    private AppCompatSeekBar videoSeekbar;
    private CircleVolumeButton dubbingSeekbar;
    private CircleVolumeButton cooperaSeekbar;
    private CircleVolumeButton backgroudSeekbar;
    private CircleVolumeButton pitchSeekbar;
    private CircleVolumeButton trimSeekbar;
    private ImageView userHead;
    private ImageView cooperaHead;
    private RelativeLayout rl_mine;
    private ImageView choose;
    private ImageView chooseCoor;
    private TextView time;
    private VerticalSeekBar mix, roomsize, echo, bgmix, bgroomsize, bgecho;
    private RadioButton vol, fx;
    private RadioGroup tab, bgtab;
    private LinearLayout effect_container, bgeffect_container;
    private View valueBg, bgvalueBg;
    private View guideFix, btnGuideFixStart, btnTrimGuide;
    private View progressing, btnCancelProgress;
    private TextView progressingStr;
    private Button testcreate;
    private ImageView imgBgCount, imgAddNewBGM;
    private TextView tvAddNewText, tvBgCount;
    /**
     * Handler message codes: SHOW_PROGRESS drives the 50 ms seek-bar loop, and DISMISS_PROGRESSING
     * hides the busy overlay after the player reports ready.
     */
    private final int SHOW_PROGRESS = 4132;
    private final int DISMISS_PROGRESSING = 4133;
    /**
     * Request code for AddNewBGMActivity; its result carries clipAudioPath.
     */
    private final int REQUEST_CLIPAUDIO = 1000;
    private CheckBox add_subtitle_cb;
    private MediaSubtitlesView media_subtitles_view;
    private float TRIM_STEP = 0.1f;
    /**
     * Headset state from the extras, read only by setVolume.
     */
    private boolean isHeadsetOn;
    private boolean isHeadsetButtonOn;

    /**
     * The order of steps matters. initDataBeforeView fills the fields that initView reads (live
     * type, face camera, subtitle ids). initView binds the views that setListener needs. The
     * engine library is loaded before the player is used. initAudioPlayerAndMixer creates the File
     * objects that initData passes to the player.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dubbing_preview);
        // A fresh launch reads the intent extras. After recreation the saved bundle is used;
        // onSaveInstanceState filled it with the original extras plus the current values.
        if (savedInstanceState == null) {
            initDataBeforeView(getIntent().getExtras());
            Log.d("dubbinghow.preview", "savedInstanceState is null");
        } else {
            initDataBeforeView(savedInstanceState);
            Log.d("dubbinghow.preview", "savedInstanceState is not  null");
        }

        initView();
        setListener();

        // The engine instance is created once per activity and destroyed in onDestroy.
        VideoEngineContext.LoadVideoEngineLib();
        if (mEngineContext == null){
            mEngineContext = VideoEngineContext.GetInstance();
            mEngineContext.Init();
        }
        initAudioPlayerAndMixer();
        initData();
        setVolume();

        // With a partner track both avatar rows are shown. The own avatar comes from the logged-in
        // user. The partner avatar comes from lauUserHead, or is again the own one when the user
        // accepts their own cooperation. Without a partner track both rows are hidden.
        if (!TextUtil.isEmpty(cooperaPath)) {
            ImageOpiton.loadRoundImageView(AppSdk.getInstance().getUser() != null ? AppSdk.getInstance().getUser().getHeadsmall() : "", userHead);
            if (dubbingtype == Config.DUBBING_TYPE_SELF_CD_ACCEPT) {
                ImageOpiton.loadRoundImageView(AppSdk.getInstance().getUser() != null ? AppSdk.getInstance().getUser().getHeadsmall() : "", cooperaHead);
            } else {
                ImageOpiton.loadRoundImageView(!TextUtil.isEmpty(lauUserHead) ? lauUserHead : "", cooperaHead);
            }
            dubbingTitle.setText(role);
        } else {
            rl_coor.setVisibility(View.GONE);
            rl_mine.setVisibility(View.GONE);
        }
    }

    /**
     * When the extras say the headset is not plugged in but the headset-button flag is set, the
     * background channel (2) is silenced in the player and its knob is set to 0. Runs once from
     * onCreate, after initData has set up the player.
     */
    private void setVolume() {
        if(!isHeadsetOn && isHeadsetButtonOn){
            videoView.onVolumeChange(0, 2);
            backgroudSeekbar.setProgress(0);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Only wraps the launch paths in File objects. An exported video path, when set, takes
     * precedence over videoPath. bgFile changes later whenever a new background is picked, clipped
     * or downloaded.
     */
    private void initAudioPlayerAndMixer() {
        vedioFile = new File(mExportedVideoPath == null ? videoPath : mExportedVideoPath);
        bgFile = new File(bgFileName);
        userFile = new File(dubbingFileName);
        coopreaFile = new File(cooperaPath);
    }

    public void onSaveInstanceState(Bundle outState) {
        // Keys match the ones initDataBeforeView reads, with dubbingFileName stored under
        // "uploadfilePath". The extras that opened the screen are kept under them, so fields not
        // written here come back as they were given.
        outState.putAll(getIntent().getExtras());
        outState.putLong("coo_id", coo_id);
        outState.putString("sourcetitle", sourcetitle);
        outState.putString("roles", roles);
        outState.putString("role", role);
        outState.putString("otherRole", otherRole);
        outState.putString("sourceid", sourceid);
        outState.putString("usedsrtid", usedsrtid);
        outState.putInt("dubbingtype", dubbingtype);
        outState.putString("thumbImageurl", thumbImageurl);
        outState.putString("uploadfilePath", dubbingFileName);
        outState.putInt("checkRoleMode", checkRoleMode);
        outState.putBoolean("addedNewBgm", addedNewBgm);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets Config.useAX when the device model matches any entry of Config.VLC_STR; nothing here
     * sets it back to false.
     */
    private void checkIsM3() {
        for (String str : Config.VLC_STR) {
            if (Build.MODEL.equals(str)) {
                Config.useAX = true;
            }
        }
    }

    /**
     * Playback was paused in onStop, so the play flag is cleared and the play button is shown
     * again.
     */
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            isPlaying = false;
            playButton.setVisibility(View.VISIBLE);
        }
        // From API 16 on, the immersive flags hide the status and navigation bars. They are
        // reapplied on every resume.
        if(Integer.parseInt(Build.VERSION.SDK) >= 16){
            int uiOpts = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiOpts);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Pausing and removing SHOW_PROGRESS stops the 50 ms poll, which otherwise keeps rescheduling
     * itself while the activity is hidden.
     */
    protected void onStop() {
        if (videoView != null)
            videoView.pause();
        handler.removeMessages(SHOW_PROGRESS);
        super.onStop();
    }

    /**
     * complete was disabled by processComplete. An AsyncTask instance can run only once, so a
     * fresh CreateWavTask is needed for another finish attempt.
     */
    protected void onRestart() {
        complete.setEnabled(true);
        createWavTask = new CreateWavTask();
        super.onRestart();
    }

    /**
     * Releases the player and the engine singleton. Queued SHOW_PROGRESS messages are removed
     * because handleMessage calls videoView, which is null from here on.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (videoView != null) {
            videoView.stopPlayback();
            videoView.unInit();
            videoView = null;
            Log.e(TAG, "onDestroy: videoView.unInit() called");
        }

        if (mEngineContext != null) {
            VideoEngineContext.DestroyInstance();
            mEngineContext = null;
            Log.e(TAG, "onDestroy: VideoEngineContext.DestroyInstance() called");
        }
        handler.removeMessages(SHOW_PROGRESS);
    }


    /**
     * Results are routed by request code. Login results go to the login popup, a chosen partner
     * opens the upload screen, upload and save outcomes go back to the caller, and a clipped audio
     * becomes the new background.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests with this code are handed to the login popup when it exists.
        if (requestCode == 32973) {
            if (loginPopWindow != null)
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null)
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == Config.REQUEST_ADD_COOPER && resultCode == Config.RESPONSE_ADD_COOPER) {
            // The partner picked in the add-cooperator screen fills coo_uid and coo_uname, which
            // createDubbingCompleteBundle copies into the upload extras.
            SocialItem cooperSocial = (SocialItem) data.getSerializableExtra("socialItem");
            coo_uid = cooperSocial.getUserid();
            coo_uname = cooperSocial.getNickname();
            Intent i = new Intent(DubbingPreviewActivity.this, UploadActivity.class);
            i.putExtras(createDubbingCompleteBundle());
            if (mLiveType == 5)
                i.putExtra("type", 5);
            startActivityForResult(i, Config.REQUEST_UPLOAD);
        } else if (requestCode == Config.REQUEST_UPLOAD) {
            // For an inviter the partner fields are cleared whatever the upload result was, so a
            // later attempt starts without a partner.
            if (dubbingtype == Config.DUBBING_TYPE_CD_INVITER) {
                coo_uid = 0;
                coo_uname = "";
            }
            if (resultCode == Config.RESULT_UPLOAD_SUCCESS && requestCode == Config.REQUEST_UPLOAD) {
                // When the upload screen returned a sourceid, its whole result is forwarded to the
                // caller.
                if (data != null && data.hasExtra("sourceid")) {
                    Intent intent = new Intent();
                    intent.putExtras(data);
                    setResult(Config.RESULT_UPLOAD_SUCCESS, intent);
                } else
                    setResult(Config.RESULT_UPLOAD_SUCCESS);
                finish();
            }
            if (resultCode == Config.RESULT_SAVE_SUCCESS && requestCode == Config.REQUEST_UPLOAD) {
                setResult(Config.RESULT_SAVE_SUCCESS);
                finish();
            }

        } else if (requestCode == REQUEST_CLIPAUDIO) {
            if (data != null) {
                // A clipped audio that exists becomes the background. With a stored count of 0 the
                // badge shows "+". If the previous background file is gone, the stored count is
                // shown again. The player is then rebuilt around the clip.
                String clipAudioPath = data.getStringExtra("clipAudioPath");
                File file = new File(clipAudioPath);
                if (file.exists()) {
                    showProgressing(R.string.bgm_loading);
                    if (bgmCount == 0) {
                        setHasBGM(true);
                        setBGMCount(-1);
                    } else if (!bgFile.exists()) {
                        setHasBGM(true);
                        setBGMCount(bgmCount);
                    }
                    bgFile = file;
                    loadBGM();
                    dismissProgressing();
                }
            }
            // Runs even when no clip came back, and redraws the seek bar from the current player
            // position.
            setSeekbar();
        }
    }

    /**
     * Sets up the guides, the background controls and the first player state. It must run after
     * initAudioPlayerAndMixer because it uses vedioFile and bgFile.
     */
    private void initData() {
        pitchFileTemp = new File(Common.TEMP_DIR + "/pitchFile.wav");
        // 附加功能提示
        if (!(boolean) SettingUtil.getParam(this, "previewGuide", false))
            guideFix.setVisibility(View.VISIBLE);
        // Each guide is shown until its flag is stored in settings: previewGuide is stored by
        // btnGuideFixStart, and trimGuide when the trim tab is opened. The trim guide is not shown
        // for live type 5.
        if (!(boolean) SettingUtil.getParam(this, "trimGuide", false) && mLiveType != 5)
            btnTrimGuide.setVisibility(View.VISIBLE);

        // Live type 5 hides the background badge and tabs, and gives the player the role time
        // list.
        if (mLiveType == 5) {
            imgBgCount.setVisibility(View.GONE);
            findViewById(R.id.bgvol).setVisibility(View.GONE);
            findViewById(R.id.bgfx).setVisibility(View.GONE);
            // The player is set up only when the video exists and a voice file name was given.
            // Otherwise the time label and the progress loop are left untouched.
            if (vedioFile.exists() && !TextUtil.isEmpty(dubbingFileName)){
                videoView.init(vedioFile.getAbsolutePath(), mLivingVideoPath,
                        currentUserFilePath(), bgFile.getAbsolutePath(),
                        cooperaPath, mMaskAngle, mFlipMask , mLiveType, timelist, (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || dubbingtype == Config.DUBBING_TYPE_SELF_CD));
                time.setText(generateTime(0) + "/" + generateTime(videoView.getDuration()));
                // Starts the SHOW_PROGRESS loop; handleMessage reschedules it every 50 ms until it
                // is removed.
                handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 50);
            }
        } else {

            // Cooperation types without a partner track keep the background controls visible but
            // dimmed to 0.5 alpha and disabled. The badge shows "+" when no count was given.
            if (TextUtil.isEmpty(cooperaPath) && (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER ||
                    dubbingtype == Config.DUBBING_TYPE_SELF_CD || dubbingtype == Config.DUBBING_TYPE_SELF_CD_ACCEPT)){
                setHasBGM(true);
                setBGMCount(bgmCount > 0 ? bgmCount : -1);
                imgBgCount.setEnabled(false);
                findViewById(R.id.bgvol).setAlpha(0.5f);
                findViewById(R.id.bgfx).setAlpha(0.5f);
                findViewById(R.id.bgfx).setEnabled(false);
                findViewById(R.id.bgvol).setEnabled(false);
                imgBgCount.setAlpha(0.5f);
            } else {
                setHasBGM(true);
                setBGMCount(bgmCount);
            }

            if (vedioFile.exists() && !TextUtil.isEmpty(dubbingFileName)) {
                // Here the player gets no time list. It is paused right after init, and a failure
                // there is only logged.
                videoView.init(vedioFile.getAbsolutePath(), mLivingVideoPath,
                        currentUserFilePath(), bgFile.getAbsolutePath(),
                        cooperaPath, mMaskAngle, mFlipMask, mLiveType, null,(dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || dubbingtype == Config.DUBBING_TYPE_SELF_CD));
                try {
                    videoView.pause();
                }catch (Exception e){
                    e.printStackTrace();
                }
                time.setText(generateTime(0) + "/" + generateTime(videoView.getDuration()));
                handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 50);
            }
            // Live type 3 shows a placeholder sized from the screen width. With 1080 px it is 303
            // px wide and 405 px high, with a bottom margin of -101 px, because integer division
            // truncates toward zero.
            if (mLiveType == 3) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlaceHolder.getLayoutParams();
                lp.height = mScreenWidth * 3 / 8;
                lp.width = mScreenWidth * 9 / 32;
                lp.bottomMargin = -mScreenWidth * 3 / 32;
                mPlaceHolder.setLayoutParams(lp);
                mPlaceHolder.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Switches between the "add background" prompt and the background controls (volume knob, mute
     * box, badge and tabs).
     */
    private void setHasBGM(boolean hasBGM) {
        if (hasBGM) {
            imgAddNewBGM.setVisibility(View.GONE);
            tvAddNewText.setVisibility(View.GONE);
            backgroudSeekbar.setVisibility(View.VISIBLE);
            voice_open.setVisibility(View.VISIBLE);
            imgBgCount.setVisibility(View.VISIBLE);
            tvBgCount.setVisibility(View.VISIBLE);
            bgtab.setVisibility(View.VISIBLE);
        } else {
            imgAddNewBGM.setVisibility(View.VISIBLE);
            tvAddNewText.setVisibility(View.VISIBLE);
            backgroudSeekbar.setVisibility(View.GONE);
            voice_open.setVisibility(View.GONE);
            imgBgCount.setVisibility(View.GONE);
            tvBgCount.setVisibility(View.GONE);
            bgtab.setVisibility(View.GONE);
        }
    }

    /**
     * Reads every launch value from one bundle, either the intent extras or the restored state,
     * before any view exists.
     */
    private void initDataBeforeView(Bundle b) {
        sourceVideoPath = b.getString("sourceVideoPath");
        selfAddSubtitle = b.getBoolean("selfAddSubtitle", false);
        isSubtitleChanged = b.getBoolean("isSubtitleChanged");
        isHeadsetOn = b.getBoolean("isHeadsetOn");
        isHeadsetButtonOn = b.getBoolean("isHeadsetButtonOn");
        sourceid = b.getString("sourceid");
        sourceFrom = b.getString("source_from");
        usedsrtid = b.getString("usedsrtid");
        oldAudioId = b.getString("usedaudioId");
        dubbingFileName = b.getString("uploadfilePath");
        cooperaPath = b.getString("cooperaPath", "");
        bgmPara = b.getString("bgmPara");
        userPara = b.getString("userPara");
        lauUserHead = b.getString("lauUserHead");
        oldSrtPath = b.getString("oldSrtPath");
        videoPath = b.getString("videoPath");
        newSrtPath = b.getString("newSrtPath");
        bgFileName = b.getString("bgFileName");
        sourcetitle = b.getString("sourcetitle");
        dubbingtype = b.getInt("dubbingtype", 0);
        roles = b.getString("roles");
        otherRole = b.getString("otherRole");
        role = b.getString("role");
        timepath = b.getString("timepath");
        coo_id = b.getLong("coo_id", 0);
        addedNewBgm = b.getBoolean("addedNewBgm", false);
        checkRoleMode = b.getInt("checkRoleMode");
        // Building the role time list needs the video duration, which is read from the file at
        // videoPath.
        if (!TextUtil.isEmpty(timepath)) {
            RoleTimeManager roleTimeManager = new RoleTimeManager(timepath, role);
            timelist = roleTimeManager.createPositionList((int) MediaUtil.getFileDuration(videoPath));
        }
        // getInt returns 0 for a missing key, so a bundle without liveType sets mLiveType to 0 and
        // also enters the camera branch below.
        bgmCount = b.getInt("bgmCount");
        mLivingVideoPath = b.getString("livingVideoPath");
        mLiveType = b.getInt("liveType");
        // faceCamera and cameraAngle are read only when the live type is not 1. For type 1 the
        // defaults stay: front camera and 270.
        if (1 != mLiveType) {
            mFaceCamera = b.getBoolean("faceCamera");
            mMaskAngle = b.getInt("cameraAngle");
        }

        // A missing sourceid or voice file name closes the screen.
        if (TextUtil.isEmpty(sourceid) || TextUtil.isEmpty(dubbingFileName))
            finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * An open background list popup is dismissed first. Otherwise, unless the busy overlay is
     * showing, the current voice and background settings go back to the caller as JSON (see
     * getPara) with RESULT_CANCELED, together with the subtitle state and the background path.
     * While the overlay is visible, back does nothing.
     */
    private void back() {
        if (alertdialog_popupWindow != null && alertdialog_popupWindow.isShowing()) {
            alertdialog_popupWindow.dismiss();
            dialog_bg.setVisibility(View.GONE);
        } else if (progressing.getVisibility() == View.GONE){
            Intent intent = new Intent();
            intent.putExtra("bgmPara", getPara(backgroudSeekbar.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress()));
            intent.putExtra("userPara", getPara(dubbingSeekbar.getProgress(), mix.getProgress(), roomsize.getProgress(), echo.getProgress()));
            intent.putExtra("isSubtitleChecked", add_subtitle_cb.isChecked());
            intent.putExtra("bgFile", bgFile.getAbsolutePath());
            setResult(RESULT_CANCELED, intent);
            this.finish();
        }
    }

    /**
     * Export module of the non-merge path, kept in a field while createFile runs.
     */
    private FileExportModule mExportModule;
    private VideoEngineContext mEngineContext = null;
    /**
     * Path of the merged video written by createFileSuccess. It stays empty until an export
     * succeeds, and while it is empty createDubbingCompleteBundle falls back to DSTMP3PATH.
     */
    private String exportedFileName = "";
    /**
     * Subtitle flags from the extras. isSubtitleChanged turns the checkbox on, and selfAddSubtitle
     * stops the preview from drawing subtitles.
     */
    private boolean isSubtitleChanged = false;
    private boolean selfAddSubtitle = false;
    private boolean isSubtitleChecked = false;

    /**
     * Exports the live type 5 video through MergeFileExportModule. It uses the camera clip, the
     * current voice file, the background, the mask settings and the role time list. Volumes and
     * reverb are copied from the knobs before startProduce. Progress updates the overlay text.
     * Success goes to createFileSuccess, which expects the result at the video path plus
     * ".tempVideo".
     */
    private void mergeFile(){
        MergeFileExportModule mergeFileExportModule = new MergeFileExportModule();
        Log.d("dubbingshow.preview", "new MergeFileExportModule");
        File file = new File(mLivingVideoPath);
        // Without the camera clip the export is not started and the method just returns.
        if(!file.exists()) {
            Log.d("dubbingshow.preview", "new MergeFileExportModule");
            return;
        }
        mergeFileExportModule.init(file.getAbsolutePath(), vedioFile.getAbsolutePath(), mLivingVideoPath, currentUserFilePath(),
                bgFile.getAbsolutePath(), mLiveType, mMaskAngle, mFlipMask, timelist, (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || dubbingtype == Config.DUBBING_TYPE_SELF_CD), new IExportStatusListener() {
                    @Override
                    public void onExportSuccess() {
                        long over = System.currentTimeMillis() - mergeTime;
                        createFileSuccess();
                    }

                    @Override
                    public void updateExportedPercent(int percent) {
                        progressingStr.setText(getString(R.string.hecheng) + " " + percent + "%");
                    }

                    @Override
                    public void onExportCanceled() {
                        Log.d("dubbingshow.preview", "onExportCanceled");
                        dismissProgressing();
                        complete.setEnabled(true);
                        Toast.makeText(DubbingPreviewActivity.this, "处理失败", Toast.LENGTH_SHORT).show();
                    }
                });
        Log.d("dubbingshow.preview", "after init");
        // Channel 1 is the voice and channel 2 the background. A hidden voice_open leaves the
        // background on; a visible unchecked one sets it to 0.
        mergeFileExportModule.setVolume(dubbingSeekbar.getProgress(), 1, mLiveType);
        mergeFileExportModule.setVolume(backgroudSeekbar.getProgress(), 2, mLiveType);
        if (voice_open.getVisibility() == View.VISIBLE && !voice_open.isChecked())
            mergeFileExportModule.setVolume(0, 2, mLiveType);
        mergeFileExportModule.setReverbValue(mix.getProgress(), roomsize.getProgress(),
                echo.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress(), mLiveType);
        Log.d("dubbingshow.preview", "before startProduce");
        mergeFileExportModule.startProduce();
        // Start time of the export, read again in onExportSuccess.
        mergeTime = System.currentTimeMillis();
        Log.d("dubbingshow.preview", "after startProduce");
    }
    /**
     * Wires every control. It expects initView to have bound the views and the player.
     */
    private void setListener() {
        add_subtitle_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Subtitles are previewed only for types other than self-cooperation, and only
                // when the user did not add them. The current line is drawn at once instead of
                // waiting for the next poll.
                if (!(dubbingtype == Config.DUBBING_TYPE_SELF_CD) && !(selfAddSubtitle)) {
                    media_subtitles_view.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    if (isChecked) {
                        if (videoView != null && media_subtitles_view != null)
                            media_subtitles_view.showSubtitles((int) videoView.getCurrentPosition());
                        MobclickAgent.onEvent(DubbingPreviewActivity.this, "dubbing_progress1", "开启字幕显示");
                    }
                }
            }
        });
        // Flipping the mask rebuilds the player. Playback is paused, mFlipMask is toggled, and the
        // player is re-initialised with the current voice file. Every volume and reverb value is
        // reapplied so the new player matches the knobs, and the position is reset to 0.
        mFlipMaskImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    setThumb(true);
                    isPlaying = false;
                    videoView.pause();
                    handler.removeMessages(SHOW_PROGRESS);
                    btnPause.setBackgroundColor(200000000);
                    playButton.setVisibility(View.VISIBLE);
                }
                mFlipMask = !mFlipMask;
                videoView.unInit();
                videoView.init(vedioFile.getAbsolutePath(), mLivingVideoPath, currentUserFilePath(),
                        bgFile.getAbsolutePath(), cooperaPath, mMaskAngle, mFlipMask, mLiveType, timelist, (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || dubbingtype == Config.DUBBING_TYPE_SELF_CD));
                videoView.reCreatePlayer();
                videoView.onVolumeChange(dubbingSeekbar.getProgress(), 1);
                videoView.onVolumeChange(backgroudSeekbar.getProgress(), 2);
                videoView.onSetReverbValue(mix.getProgress(), roomsize.getProgress(),
                        echo.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress());
                // The background mute is applied after the volume, so it wins.
                if (voice_open.getVisibility() == View.VISIBLE && !voice_open.isChecked())
                    videoView.onVolumeChange(0, 2);
                videoSeekbar.setProgress(0);
                time.setText(generateTime(0) + "/" + generateTime(videoView.getDuration()));
            }
        });
        // Setting even a null listener makes the overlay clickable, so taps on it are consumed
        // instead of reaching the controls beneath.
        progressing.setOnClickListener(null);
        // Cancel on the overlay aborts a running background download; see cancelChangeBGM.
        btnCancelProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelChangeBGM();
            }
        });
        dialog_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertdialog_popupWindow != null && alertdialog_popupWindow.isShowing())
                    alertdialog_popupWindow.dismiss();
                dialog_bg.setVisibility(View.GONE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Starting playback: when the player is not in its playback state, it is re-initialised
        // and moved to the seek bar position before start. The SHOW_PROGRESS loop is posted again
        // so the seek bar follows.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dubbingshow.preview", "playButton clicked");
                if (!videoView.isPlaying()) {
                    Log.d("dubbingshow.preview", "playButton called");
                    setThumb(false);
                    isPlaying = true;
                    btnPause.setBackgroundColor(Color.TRANSPARENT);
                    playButton.setVisibility(View.GONE);
                    if (!videoView.isInPlaybackState()) {
                        Log.d("dubbingshow.preview", "!videoView.isInPlaybackState()");
                        videoView.init(vedioFile.getAbsolutePath(), mLivingVideoPath, currentUserFilePath(),
                                bgFile.getAbsolutePath(), cooperaPath, mMaskAngle, mFlipMask, mLiveType, timelist, (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || dubbingtype == Config.DUBBING_TYPE_SELF_CD));
                        seekVideo();
                    }
                    videoView.start();
                    handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 50);
                }
            }
        });
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dubbingshow.preview", "btnPause clicked");
                if (videoView.isPlaying()) {
                    Log.d("dubbingshow.preview", "btnPause called");
                    setThumb(true);
                    isPlaying = false;
                    videoView.pause();
                    handler.removeMessages(SHOW_PROGRESS);
                    videoSeekbar.invalidate();
                    btnPause.setBackgroundColor(200000000);
                    playButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Finishing stops playback first. Offline, a dialog offers a local path. An inviter
        // without a partner can do the other role. Square works go to the draft box. Other works
        // are saved locally, plus to drafts when logged in. The live type 5 save dialogs export
        // through mergeFile, the square and other save dialogs through createFile.
        // Self-cooperation uses createWavTask for live type 1, mergeFile for 5, and createFile
        // otherwise. Online, a logged-out user sees the login popup and a logged-in one goes to
        // processComplete.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                if (!CommonUtils.isNetworkConnect(DubbingPreviewActivity.this)) {
                    if (dubbingtype == Config.DUBBING_TYPE_CD_INVITER && coo_uid == 0)
                        DialogUtil.showMyDialog(DubbingPreviewActivity.this, "提示", "当前是离线模式，您要自己完成另一个角色的配音吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                showProgressing(R.string.dealing);
                                type = TYPE_COOPERSELF;
                                if (mLiveType == 1)
                                    createWavTask.execute();
                                else if (mLiveType == 5) mergeFile();
                                else
                                    createFile();
                            }
                        });
                    else if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom))
                        DialogUtil.showMyDialog(DubbingPreviewActivity.this, "提示", "当前是离线模式，您需要将配音作品保存到草稿箱吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                showProgressing(R.string.dealing);
                                type = TYPE_SAVEDRAFT;
                                createFile();
                            }
                        });
                    else if (mLiveType == 5) {
                        if (mDubbingShowApplication.mUser == null) {
                            DialogUtil.showMyDialog(DubbingPreviewActivity.this, "提示", "当前是离线模式，您需要将合演作品保存到本地吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                    showProgressing(R.string.dealing);
                                    type = TYPE_SAVESYSTEM;
                                    mergeFile();
                                }
                            });
                        } else {
                            DialogUtil.showMyDialog(DubbingPreviewActivity.this, "提示", "当前是离线模式，您需要将合演作品保存到本地及草稿箱吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                    showProgressing(R.string.dealing);
                                    type = TYPE_SAVEDRAFTANDSYSTEM;
                                    mergeFile();

                                }
                            });
                        }
                    } else {
                        if (mDubbingShowApplication.mUser == null) {
                            DialogUtil.showMyDialog(DubbingPreviewActivity.this, "提示", "当前是离线模式，您需要将配音作品保存到本地吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                    showProgressing(R.string.dealing);
                                    type = TYPE_SAVESYSTEM;
                                    createFile();
                                }
                            });
                        } else {
                            DialogUtil.showMyDialog(DubbingPreviewActivity.this, "提示", "当前是离线模式，您需要将配音作品保存到本地及草稿箱吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                    showProgressing(R.string.dealing);
                                    type = TYPE_SAVEDRAFTANDSYSTEM;
                                    createFile();
                                }
                            });
                        }
                    }
                } else {
                    if (mDubbingShowApplication.mUser == null) {
                        if (loginPopWindow == null)
                            loginPopWindow = new LoginPopWindow(DubbingPreviewActivity.this, mDubbingShowApplication);
                        loginPopWindow.show(dialog_bg);
                    } else {
                        processComplete();
                    }
                }
            }
        });

        // onStartTrackingTouch remembers whether the player was playing and pauses it.
        // onStopTrackingTouch seeks to the chosen spot and resumes only in that case.
        videoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {// 播放进度条
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekVideo();
                if (isPlaying)
                    videoView.start();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isPlaying = videoView.isPlaying();
                if (isPlaying)
                    videoView.pause();
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                if (fromUser) {
                    // While dragging, only the time label follows. For example, a duration of
                    // 60000 ms and progress 250 of max 1000 give 15000 ms, shown as 00:15.
                    long newPosition = (videoView.getDuration() * progress) / videoSeekbar.getMax();
                    time.setText(generateTime(newPosition) + "/" + generateTime(videoView.getDuration()));
                }
            }
        });

        // Voice volume goes to player channel 1.
        dubbingSeekbar.setOnProgressChangedListener(new CircleVolumeButton.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                Log.i("SoundTouch","dubbingSeekbar onProgressChanged called progress:" + progress);
                MobclickAgent.onEvent(DubbingPreviewActivity.this, "dubbing_progress1", "人声音量调节");
                videoView.onVolumeChange(progress, 1);
            }
        });

        // Partner volume goes to player channel 3.
        cooperaSeekbar.setOnProgressChangedListener(new CircleVolumeButton.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                videoView.onVolumeChange(progress, 3);
            }
        });
        // Moving the background knob re-checks voice_open, whose listener then unmutes the
        // background.
        backgroudSeekbar.setOnProgressChangedListener(new CircleVolumeButton.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                Log.i("SoundTouch","backgroudSeekbar onProgressChanged called progress:" + progress);
                MobclickAgent.onEvent(DubbingPreviewActivity.this, "dubbing_progress1", "背景音音量调节");
                videoView.onVolumeChange(progress, 2);
                voice_open.setChecked(true);
            }
        });

        // The trim knob is centred at 100, and each step is 0.02 of offset: progress 110 gives 0.2
        // and 90 gives -0.2. The value is handed as minisec to MediaUtil.moveMinisecondInWav.
        // oldtime skips repeated callbacks with the same offset.
        trimSeekbar.setOnProgressChangedListener(new CircleVolumeButton.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                float time = (progress - 100) * 0.02f;
                if (time != oldtime) {
                    // With both trim and pitch at their centre, the original recording is used
                    // again. trimTempPath is cleared, the player is rebuilt on userFile, the knob
                    // values are reapplied, and playback is started through the play button.
                    if (progress == 100 && pitchSeekbar.getProgress() == 100) {
                        trimTempPath = null;
                        time = 0;
                        showProgressing(R.string.dealing);
                        videoView.unInit();
                        videoView.init(vedioFile.getAbsolutePath(), mLivingVideoPath, userFile.getAbsolutePath(),
                                bgFile.getAbsolutePath(), cooperaPath, mMaskAngle, mFlipMask, mLiveType, timelist, (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || dubbingtype == Config.DUBBING_TYPE_SELF_CD));
                        videoView.reCreatePlayer();
                        videoView.onVolumeChange(dubbingSeekbar.getProgress(), 1);
                        if (voice_open.getVisibility() == View.VISIBLE && !voice_open.isChecked())
                            videoView.onVolumeChange(0, 2);
                        else
                            videoView.onVolumeChange(backgroudSeekbar.getProgress(), 2);
                        videoView.onSetReverbValue(mix.getProgress(), roomsize.getProgress(),
                                echo.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress());
                        dismissProgressing();
                        playButton.performClick();
                    } else {
                        // Otherwise one task applies both the offset and the current pitch to the
                        // original recording. The pitch is (knob - 100) / 10 semitones, so 120
                        // gives 2.0. The output target is pitchFileTemp.
                        TrimAndPtichTask task = new TrimAndPtichTask();
                        TrimAndPtichTask.Parameters params = task.new Parameters();
                        params.minisec = time;
                        params.pitch = (pitchSeekbar.getProgress() - 100) / 10f;
                        params.inFileName = userFile.getAbsolutePath();
                        params.outFileName = pitchFileTemp.getAbsolutePath();

                        task.execute(params);
                    }
                    oldtime = time;
                }
            }
        });

        // oldpitchprogress filters repeated callbacks with the same value. Playback is paused by
        // clicking btnPause, and the seek bar is reset before the voice file is rebuilt.
        pitchSeekbar.setOnProgressChangedListener(new CircleVolumeButton.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (progress != oldpitchprogress) {
                    oldpitchprogress = progress;
                    Log.e("SoundTouch","pitchSeekbar onProgressChanged called progress:" + progress);
                    if(mLiveType == 5)
                        MobclickAgent.onEvent(DubbingPreviewActivity.this, "dubbing_progress1", "合演调节变声");
                    else
                        MobclickAgent.onEvent(DubbingPreviewActivity.this, "dubbing_progress1", "变声");
                    if (videoView.isPlaying())
                        btnPause.performClick();

                    videoSeekbar.setProgress(0);
                    // This path rebuilds the player on the original recording but, unlike the trim
                    // knob, does not start playback afterwards.
                    if (progress == 100 && trimSeekbar.getProgress() == 100) { // 如果都是原始效果，直接调用原始文件播放
                        trimTempPath = null;
                        showProgressing(R.string.dealing);
                        videoView.unInit();
                        videoView.init(vedioFile.getAbsolutePath(), mLivingVideoPath, userFile.getAbsolutePath(),
                                bgFile.getAbsolutePath(), cooperaPath, mMaskAngle, mFlipMask, mLiveType, timelist, (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || dubbingtype == Config.DUBBING_TYPE_SELF_CD));
                        videoView.reCreatePlayer();
                        videoView.onVolumeChange(dubbingSeekbar.getProgress(), 1);
                        if (voice_open.getVisibility() == View.VISIBLE && !voice_open.isChecked())
                            videoView.onVolumeChange(0, 2);
                        else
                            videoView.onVolumeChange(backgroudSeekbar.getProgress(), 2);
                        videoView.onSetReverbValue(mix.getProgress(), roomsize.getProgress(),
                                echo.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress());

                        dismissProgressing();
                    } else {
                        // Uses the offset from the trim knob with the same 0.02 factor, so both
                        // effects are applied to userFile in one pass.
                        TrimAndPtichTask task = new TrimAndPtichTask();
                        TrimAndPtichTask.Parameters params = task.new Parameters();
                        params.minisec =(trimSeekbar.getProgress() - 100) * 0.02f;
                        params.pitch = (progress - 100) / 10f;
                        params.inFileName = userFile.getAbsolutePath();
                        params.outFileName = pitchFileTemp.getAbsolutePath();

                        task.execute(params);
                    }
                }
            }
        });

        // At the end of playback the seek bar returns to 0, the play button is shown and the play
        // flag is cleared.
        videoView.setOnCompletionListener(new ShowmobiPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                playButton.setVisibility(View.VISIBLE);
                videoSeekbar.setProgress(0);
                isPlaying = false;
                setThumb(true);
            }
        });

        // On a player error, playback is stopped and rewound to 0 along with the seek bar.
        videoView.setOnErrorListener(new ShowmobiPlayer.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                videoSeekbar.setProgress(0);
                videoView.stopPlayback();
                videoView.seekTo(0);
                return false;
            }
        });
        // When the player is ready, the busy overlay is hidden one second later and the full
        // duration is shown. processComplete removes this pending message so it cannot hide the
        // export overlay.
        videoView.setOnReadyListener(new ShowmobiPlayer.OnReadyListener() {

            @Override
            public boolean onReady(int duration) {
                handler.sendEmptyMessageDelayed(DISMISS_PROGRESSING, 1000);
                time.setText(generateTime(0) + "/" + generateTime(duration));
                return false;
            }
        });

        // The reverb sliders carry tags 4 to 9: voice mix, room size and echo, then the same three
        // for the background. The shared listener passes the tag to videoView.onReverbValue as the
        // parameter id.
        mix = (VerticalSeekBar) findViewById(R.id.mix);
        mix.setTag(4);
        mix.setOnSeekBarChangeListener(onSeekBarChangeListener);
        roomsize = (VerticalSeekBar) findViewById(R.id.roomsize);
        roomsize.setTag(5);
        roomsize.setOnSeekBarChangeListener(onSeekBarChangeListener);
        echo = (VerticalSeekBar) findViewById(R.id.echo);
        echo.setTag(6);
        echo.setOnSeekBarChangeListener(onSeekBarChangeListener);

        // bgmix was looked up in initView, so setListener must run after it.
        bgmix.setTag(7);
        bgmix.setOnSeekBarChangeListener(onSeekBarChangeListener);
        bgroomsize = (VerticalSeekBar) findViewById(R.id.bgroomsize);
        bgroomsize.setTag(8);
        bgroomsize.setOnSeekBarChangeListener(onSeekBarChangeListener);
        bgecho = (VerticalSeekBar) findViewById(R.id.bgecho);
        bgecho.setTag(9);
        bgecho.setOnSeekBarChangeListener(onSeekBarChangeListener);

        // Unchecking mutes channel 2, saves the knob value in bgvolume and disables the knob.
        // Checking restores the volume from the knob and enables it again.
        voice_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    videoView.onVolumeChange(backgroudSeekbar.getProgress(), 2);
                    backgroudSeekbar.setDisable(false);
                } else {
                    MobclickAgent.onEvent(DubbingPreviewActivity.this, "dubbing_progress1", "背景音静音");
                    bgvolume = backgroudSeekbar.getProgress();
                    videoView.onVolumeChange(0, 2);
                    backgroudSeekbar.setDisable(true);
                }
            }
        });

        // Selecting the own avatar shows the user's role title and voice knob, and re-enables the
        // trim, pitch and effect tabs.
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dubbingTitle.setText(role);
                choose.setVisibility(View.VISIBLE);
                chooseCoor.setVisibility(View.GONE);
                findViewById(R.id.trim).setAlpha(1f);
                findViewById(R.id.pitch).setAlpha(1f);
                findViewById(R.id.fx).setAlpha(1f);
                findViewById(R.id.vol).setEnabled(true);
                findViewById(R.id.trim).setEnabled(true);
                findViewById(R.id.pitch).setEnabled(true);
                findViewById(R.id.fx).setEnabled(true);
                dubbingSeekbar.setVisibility(View.VISIBLE);
                cooperaSeekbar.setVisibility(View.GONE);
            }
        });

        // Selecting the partner avatar shows the partner knob and dims and disables the own-voice
        // tabs. The title is set to every role name in the roles JSON that differs from role, so
        // with more than two roles the last such name stays.
        cooperaHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!TextUtil.isEmpty(roles) && !TextUtil.isEmpty(role)) {
                        JSONArray rolesArray = new JSONArray(roles);
                        for (int i = 0; i < rolesArray.length(); i++) {
                            if (!rolesArray.getJSONObject(i).optString("Name").equals(role)) {
                                dubbingTitle.setText(rolesArray.getJSONObject(i).optString("Name"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                choose.setVisibility(View.GONE);
                chooseCoor.setVisibility(View.VISIBLE);
                findViewById(R.id.trim).setAlpha(0.5f);
                findViewById(R.id.pitch).setAlpha(0.5f);
                findViewById(R.id.fx).setAlpha(0.5f);
                findViewById(R.id.vol).setEnabled(false);
                findViewById(R.id.trim).setEnabled(false);
                findViewById(R.id.pitch).setEnabled(false);
                findViewById(R.id.fx).setEnabled(false);
                dubbingSeekbar.setVisibility(View.INVISIBLE);
                cooperaSeekbar.setVisibility(View.VISIBLE);
            }
        });

        // Each tab shows one set of controls. The avatar rows appear only on the volume tab, and
        // only when a partner track exists. Opening the trim tab hides its guide and stores
        // trimGuide; opening the effect tab stores fixGuide.
        tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                rl_coor.setVisibility(View.GONE);
                rl_mine.setVisibility(View.GONE);
                if (checkedId == R.id.vol) {
                    dubbingSeekbar.setVisibility(View.VISIBLE);
                    pitchSeekbar.setVisibility(View.GONE);
                    trimSeekbar.setVisibility(View.INVISIBLE);
                    effect_container.setVisibility(View.INVISIBLE);
                    valueBg.setVisibility(View.GONE);
                    if (!TextUtil.isEmpty(cooperaPath)) {
                        rl_coor.setVisibility(View.VISIBLE);
                        rl_mine.setVisibility(View.VISIBLE);
                    }
                } else if (checkedId == R.id.trim) {
                    trimSeekbar.setVisibility(View.VISIBLE);
                    pitchSeekbar.setVisibility(View.INVISIBLE);
                    dubbingSeekbar.setVisibility(View.INVISIBLE);
                    effect_container.setVisibility(View.INVISIBLE);
                    valueBg.setVisibility(View.GONE);

                    btnTrimGuide.setVisibility(View.GONE);
                    SettingUtil.setParam(DubbingPreviewActivity.this, "trimGuide", true);
                } else if (checkedId == R.id.pitch) {
                    pitchSeekbar.setVisibility(View.VISIBLE);
                    trimSeekbar.setVisibility(View.INVISIBLE);
                    dubbingSeekbar.setVisibility(View.INVISIBLE);
                    effect_container.setVisibility(View.INVISIBLE);
                    valueBg.setVisibility(View.GONE);
                } else {
                    dubbingSeekbar.setVisibility(View.INVISIBLE);
                    pitchSeekbar.setVisibility(View.INVISIBLE);
                    trimSeekbar.setVisibility(View.INVISIBLE);
                    effect_container.setVisibility(View.VISIBLE);
                    valueBg.setVisibility(View.VISIBLE);
                    SettingUtil.setParam(DubbingPreviewActivity.this, "fixGuide", true);
                }
            }
        });

        // The background tabs switch between the volume view (knob, mute box and badge) and the
        // reverb sliders.
        bgtab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.bgvol) {
                    backgroudSeekbar.setVisibility(View.VISIBLE);
                    bgeffect_container.setVisibility(View.INVISIBLE);
                    bgvalueBg.setVisibility(View.GONE);
                    voice_open.setVisibility(View.VISIBLE);
                    imgBgCount.setVisibility(View.VISIBLE);
                    tvBgCount.setVisibility(View.VISIBLE);
                } else {
                    backgroudSeekbar.setVisibility(View.INVISIBLE);
                    bgeffect_container.setVisibility(View.VISIBLE);
                    bgvalueBg.setVisibility(View.VISIBLE);
                    voice_open.setVisibility(View.GONE);
                    imgBgCount.setVisibility(View.GONE);
                    tvBgCount.setVisibility(View.GONE);
                }
            }
        });

        // Pauses playback first. A badge showing "+" (no known count, see setBGMCount) goes
        // straight to the clip screen; any number opens the background list.
        View.OnClickListener changeBGMListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    setThumb(true);
                    isPlaying = false;
                    videoView.pause();
                    handler.removeMessages(SHOW_PROGRESS);
                    videoSeekbar.invalidate();
                    btnPause.setBackgroundColor(200000000);
                    playButton.setVisibility(View.VISIBLE);
                }
                if(tvBgCount.getText().toString().equals("+")){
                    jumpToAddNewBGMActivity();
                } else {
                    showChangeBGMDialog();
                }
            }
        };
        imgBgCount.setOnClickListener(changeBGMListener);
        imgAddNewBGM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToAddNewBGMActivity();
            }
        });
        // Dismissing the guide stores previewGuide, so initData does not show it again.
        btnGuideFixStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingUtil.setParam(DubbingPreviewActivity.this, "previewGuide", true);
                guideFix.setVisibility(View.GONE);
            }
        });

        // Consumes clicks so they do not reach the views below the guide
        guideFix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Online finish for a logged-in user. It disables complete, which onRestart or an export
     * failure re-enables. It shows the busy overlay and drops a pending DISMISS_PROGRESSING so the
     * ready callback cannot hide it. Video live types export with TYPE_UPLOAD. Live type 1 runs
     * createWavTask, keeping the current type, and only if the task has not started yet.
     */
    private void processComplete() {
        Log.d("dubbingshow.preview", "after login");
        complete.setEnabled(false);
        showProgressing(R.string.dealing);
        if (videoView.isPlaying()) {
            videoView.pause();
            handler.removeMessages(SHOW_PROGRESS);
            playButton.setVisibility(View.VISIBLE);
        }
        handler.removeMessages(DISMISS_PROGRESSING);
        Log.d("dubbingshow.preview", "before mLiveType");
        if (mLiveType != 1) {
            videoView.stopPlayback();
            type = TYPE_UPLOAD;
            if (mLiveType != 5)
                createFile();
            else
                mergeFile();
        } else if (createWavTask.getStatus() == AsyncTask.Status.PENDING) {
            videoView.stopPlayback();
            createWavTask.execute();
        }
    }
    /**
     * Exports the video through FileExportModule; success continues in createFileSuccess.
     */
    private void createFile() {
        // Saving a draft as the accepter of a video cooperation first needs the user's own part as
        // a separate video. A first export runs on sourceVideoPath with live type 3, no background
        // and no partner. On success cooperaUploadPath is set to its ".tempVideo" path and
        // createFile calls itself, now taking the else branch because cooperaUploadPath is filled.
        if ((type == TYPE_SAVEDRAFT || type == TYPE_SAVEDRAFTANDSYSTEM)
                && (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER)
                && !TextUtil.isEmpty(cooperaPath) && cooperaPath.endsWith("mp4")
                && TextUtil.isEmpty(cooperaUploadPath)) {
            // These locals shadow the fields, so this pass leaves the mask settings used later
            // untouched.
            int mLiveType = 3;
            int mMaskAngle = 270;
            boolean mFlipMask = true;
            FileExportModule mExportModule = new FileExportModule();
            Log.e(TAG, "new FileExportModule");
            mExportModule.init(sourceVideoPath, mLivingVideoPath, currentUserFilePath(), "", "",
                    mLiveType, mMaskAngle, mFlipMask, new IExportStatusListener() {
                        @Override
                        public void onExportSuccess() {
                            cooperaUploadPath = sourceVideoPath + ".tempVideo";
                            createFile();
                            Log.e(TAG, "onExportSuccess: cooperaUploadPath:" + cooperaUploadPath);
                        }

                        @Override
                        public void updateExportedPercent(int percent) {
                            Log.e(TAG, "updateExportedPercent: percent:" + percent);
                            // The first pass fills 0–50 %, and the second pass shows percent / 2 +
                            // 50. Percent 40 therefore shows 20 % here and 70 % in the second
                            // pass.
                            progressingStr.setText(getString(R.string.hecheng) + " " + percent / 2 + "%");
                        }

                        @Override
                        public void onExportCanceled() {
                            dismissProgressing();
                            Toast.makeText(DubbingPreviewActivity.this, "处理失败", Toast.LENGTH_SHORT).show();
                        }
                    });
            Log.d(TAG, "after init");
            mExportModule.setVolume(dubbingSeekbar.getProgress(), 1, mLiveType);
            mExportModule.setReverbValue(mix.getProgress(), roomsize.getProgress(),
                    echo.getProgress(), 0, 0, 0, mLiveType);
            Log.e(TAG, "before startProduce");
            mExportModule.startProduce();
            Log.e(TAG, "after startProduce");
        } else {
            FileUtil.CopyAssetsFile(getApplicationContext(), "beauty.acv", Constants.APP_BEAUTY_ACV_PATH); // 自带滤镜文件复制到目录下
            mExportModule = new FileExportModule();
            Log.d("dubbingshow.preview", "new FileExportModule");
            // The background is left empty for an inviter, and for live type 4 without a partner
            // track.
            mExportModule.init(vedioFile.getAbsolutePath(), mLivingVideoPath, currentUserFilePath(),
                    ((dubbingtype == Config.DUBBING_TYPE_CD_INVITER) || (mLiveType == 4 && TextUtil.isEmpty(cooperaPath))) ? "" : bgFile.getAbsolutePath(),
                    cooperaPath, mLiveType, mMaskAngle, mFlipMask, new IExportStatusListener() {
                        @Override
                        public void onExportSuccess() {
                            createFileSuccess();
                        }

                        @Override
                        public void updateExportedPercent(int percent) {
                            // Save exports show a plain percentage, with the second half of a
                            // two-pass export mapped onto 50–100 %. Upload exports switch the
                            // label from the merge text to the beauty text at 60 %.
                            if ((type == TYPE_SAVESYSTEM || type == TYPE_SAVEDRAFT || type == TYPE_SAVEDRAFTANDSYSTEM)){
                                if(mLiveType == 4 && !TextUtil.isEmpty(cooperaPath))
                                    progressingStr.setText(getString(R.string.hecheng) + " " + ((percent / 2) + 50) + "%");
                                else
                                    progressingStr.setText(getString(R.string.hecheng) + " " + percent + "%");
                            }else {
                                if (percent < 60)
                                    progressingStr.setText(getString(R.string.hecheng) + " " + percent + "%");
                                else
                                    progressingStr.setText(getString(R.string.meiyan) + " " + percent + "%");
                            }
                        }

                        @Override
                        public void onExportCanceled() {
                            dismissProgressing();
                            // Re-enables complete so the user can try again.
                            complete.setEnabled(true);
                            Toast.makeText(DubbingPreviewActivity.this, "处理失败", Toast.LENGTH_SHORT).show();
                        }
                    });
            Log.d("dubbingshow.preview", "after init");
            mExportModule.setVolume(dubbingSeekbar.getProgress(), 1, mLiveType);
            mExportModule.setVolume(backgroudSeekbar.getProgress(), 2, mLiveType);
            if (voice_open.getVisibility() == View.VISIBLE && !voice_open.isChecked())
                mExportModule.setVolume(0, 2, mLiveType);
            mExportModule.setReverbValue(mix.getProgress(), roomsize.getProgress(),
                    echo.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress(), mLiveType);
            // Partner volume (channel 3) is set only when a partner track exists.
            if (!TextUtil.isEmpty(cooperaPath))
                mExportModule.setVolume(cooperaSeekbar.getProgress(), 3, mLiveType);
            Log.d("dubbingshow.preview", "before startProduce");
            mExportModule.startProduce();
            Log.d("dubbingshow.preview", "after startProduce");
        }
    }

    /**
     * Gives the export its final name by replacing the video's extension with "_merged.mp4", so
     * "/a/b/clip.mp4" becomes "/a/b/clip_merged.mp4", and renaming "<video>.tempVideo" to it.
     * Nothing below runs when the rename fails. The type field then picks the next step.
     */
    private void createFileSuccess(){
        String absolutePath = vedioFile.getAbsolutePath();
        exportedFileName = absolutePath.substring(0, absolutePath.lastIndexOf(".")) + "_merged.mp4";
        if (FileUtil.RenameFile(vedioFile.getAbsolutePath() + ".tempVideo", exportedFileName)) {
            if (type == TYPE_UPLOAD) {
                dismissProgressing();
                // An inviter without a partner gets three choices. They can invite a friend. They
                // can record the other role, which returns the merged video to the caller with
                // RESULT_COOPERA_MYSELF. Or they can publish to the cooperation square with
                // dubbingtype 0.
                if (dubbingtype == Config.DUBBING_TYPE_CD_INVITER && coo_uid == 0) {
                    DialogUtil.showMyDialogThree(DubbingPreviewActivity.this, "提示",
                            "继续完成另一个角色",
                            "邀请朋友合作",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();
                                    Intent i = new Intent(DubbingPreviewActivity.this, AddCooperActivity.class);
                                    startActivityForResult(i, 4132);
                                }
                            },
                            "我自己来",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();
                                    MobclickAgent.onEvent(DubbingPreviewActivity.this, "dubbing_progress1", "自己配合作");
                                    Intent intent = new Intent();
                                    intent.putExtra("videoPath",exportedFileName );
                                    intent.putExtra("newbgmid", bgmid);
                                    intent.putExtra("newaddedbgm", bgFile.getAbsolutePath());
                                    intent.putExtra("selfAddSubtitle", add_subtitle_cb.isChecked());
                                    intent.putExtra("bgmPara", getPara(backgroudSeekbar.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress()));
                                    intent.putExtra("bgFile", bgFile.getAbsolutePath());
                                    setResult(Config.RESULT_COOPERA_MYSELF, intent);
                                    finish();
                                }
                            },
                            "发布到合作广场",
                            new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                    Intent i = new Intent(DubbingPreviewActivity.this, UploadActivity.class);
                                    i.putExtras(createDubbingCompleteBundle());
                                    i.putExtra("source_from", Config.SOURCE_FROM_SQUARE);
                                    i.putExtra("dubbingtype", 0);
                                    startActivityForResult(i, Config.REQUEST_UPLOAD);
                                }
                            });
                } else {
                    // Otherwise the upload screen receives the merged file and timepath; live type
                    // 5 also adds type 5.
                    Intent i = new Intent(DubbingPreviewActivity.this, UploadActivity.class);
                    Bundle bundle = createDubbingCompleteBundle();
                    bundle.putString("uploadfilePath", exportedFileName);
                    bundle.putString("timepath", timepath);
                    if (mLiveType == 5)
                        bundle.putInt("type", 5);
                    i.putExtras(bundle);
                    startActivityForResult(i, Config.REQUEST_UPLOAD);
                }
            } else if (type == TYPE_SAVESYSTEM) {
                // Local save: the copy result picks the dialog text, and confirming closes with
                // RESULT_SAVE_SUCCESS.
                progressingStr.setText(R.string.saving);
                saveToLocal();
                dismissProgressing();
                DialogUtil.showMyDialog2(this, "提示", !savedToLocal ? "保存到本地失败,请确保你有足够的空间" : AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0
                        ? "已保存至" + Common.LOCAL_DIR + ",同时作品已在草稿箱中备份，网络条件较好的情况下可以再次上传。"
                        : "已保存至" + Common.LOCAL_DIR + ",登录后可以使用更多功能哦~", "确定", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        clearActivtyByStart();
                    }
                });
            } else if (type == TYPE_SAVEDRAFT) {
                // Draft saves go through checkNeedCreateFile, which may still mix audio before
                // saveToDraft runs.
                progressingStr.setText(R.string.saving);
                checkNeedCreateFile();
            } else if (type == TYPE_SAVEDRAFTANDSYSTEM) {
                progressingStr.setText(R.string.saving);
                // The local copy is made first so that afterSaved can report savedToLocal.
                saveToLocal();
                checkNeedCreateFile();
            } else if (type == TYPE_COOPERSELF) {
                // Self-cooperation returns the merged video, the background id and the background
                // path to the caller.
                dismissProgressing();
                Intent intent = new Intent();
                intent.putExtra("videoPath", exportedFileName);
                intent.putExtra("newbgmid", bgmid);
                intent.putExtra("newaddedbgm", bgFile.getAbsolutePath());
                setResult(Config.RESULT_COOPERA_MYSELF, intent);
                finish();
            }
        }
    }

    /**
     * Returns one loudness value per chunk of a WAV file, used for the Vols list in the upload
     * extras and the draft. An open or read error returns the values gathered so far, which may be
     * an empty list.
     */
    private List<Float> getVoiceFileVol(String path) {
        List<Float> tempvols = new ArrayList<>();
        try {
            File file = new File(path);
            byte[] oneSecByte;
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            // skip the 44-byte WAV header
            randomAccessFile.seek(44);
            // A chunk is Config.RATE * 2 * 2 / 10 bytes, that is a tenth of Config.RATE frames of
            // four bytes each.
            int num = Config.RATE * 2 * 2 / 10;
            oneSecByte = new byte[num];
            int index = 0;
            while (true) {
                int readSize = randomAccessFile.read(oneSecByte, 0, oneSecByte.length);
                if (readSize <= 0)
                    break;
                // The last chunk may be shorter; an odd read size drops its final byte.
                short[] oneSecShort = byteToShortArray(oneSecByte, readSize / 2);
                long v = 0;
                for (int i = 0; i < oneSecShort.length; i++) {
                    // Samples below 2500 in magnitude add nothing, but the sum is still divided by
                    // the full sample count. A 16-bit square fits in an int: 32768 squared is
                    // 1073741824.
                    if ((Math.abs(oneSecShort[i])) >= 2500)
                        v += (long) (oneSecShort[i] * oneSecShort[i]);
                }
                float mean = (float) v / oneSecShort.length;
                // Level is log10 of the mean square divided by 15, or 0 for silence. For samples
                // 3000, -3000, 100 and 0, the mean is 4.5e6, log10 is about 6.65, and the level is
                // about 0.44.
                float volume = (mean == 0 ? 0 : (float) Math.log10(mean)) / 15f;
                tempvols.add(volume);
                index++;
            }
            randomAccessFile.close();
            return tempvols;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempvols;
    }

    /**
     * Reads little-endian 16-bit samples: bytes 0x34, 0x12 give 0x1234 = 4660, and 0x00, 0x80 give
     * -32768. items must not exceed data.length / 2.
     */
    private static short[] byteToShortArray(byte[] data, int items) {
        short[] retVal = new short[items];
        for (int i = 0; i < retVal.length; i++)
            retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8);
        return retVal;
    }

    /**
     * Live types 1 and 4 still run CreateWavTask, whose onPostExecute calls afterSaved for draft
     * types. Other live types save the draft at once.
     */
    private void checkNeedCreateFile(){
        if (mLiveType == 1){
            createWavTask.execute();
        } else if (mLiveType == 4){
            createWavTask.execute();
        } else {
            afterSaved();
        }
    }

    /**
     * Closes the screen with RESULT_SAVE_SUCCESS.
     */
    private void clearActivtyByStart() {
        setResult(Config.RESULT_SAVE_SUCCESS);
        this.finish();
    }

    /**
     * Result of the last saveToLocal; afterSaved and the local-save dialog read it.
     */
    private boolean savedToLocal = false;

    private void saveToLocal() {
        savedToLocal = false;
        try {
            File dir = new File(Common.LOCAL_DIR);
            dir.mkdirs();
            File infile = new File(exportedFileName);
            // The local copy is named by the current time in milliseconds. copyfile only logs its
            // errors, so savedToLocal is true only when the whole file arrived.
            File outfile = new File(Common.LOCAL_DIR + "/" + System.currentTimeMillis() + ".mp4");
            FileUtil.copyfile(new File(exportedFileName), outfile, true);
            savedToLocal = outfile.exists() && outfile.length() == infile.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while a background download is running: it cancels the download, deletes the
     * partial file and hides the overlay.
     */
    private void cancelChangeBGM() {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
            if (bgmFileTemp != null && bgmFileTemp.exists())
                bgmFileTemp.delete();
            dismissProgressing();
        }
    }

    /**
     * The popup and its views are built once and reused. The list is fetched on the first open;
     * later opens only move the selection to the current background.
     */
    private void showChangeBGMDialog() {
        dialog_bg.setVisibility(View.VISIBLE);
        MobclickAgent.onEvent(this, "dubbing_progress1", "切换背景音");
        if (alertdialog_popupWindow == null) {
            alertdialog_view = LayoutInflater.from(this).inflate(R.layout.change_bgm, null);
            btnCancel = alertdialog_view.findViewById(R.id.btnCancel);
            btnAddNew = alertdialog_view.findViewById(R.id.btnRight);
            loadingView = (TabLoadingView) alertdialog_view.findViewById(R.id.loadingview);
            mListView = (ListView) alertdialog_view.findViewById(R.id.listView);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialog_popupWindow.dismiss();
                    dialog_bg.setVisibility(View.GONE);
                }
            });
            btnAddNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_bg.setVisibility(View.GONE);
                    alertdialog_popupWindow.dismiss();
                    jumpToAddNewBGMActivity();
                }
            });
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动时
                        {
                            // The next page is requested when scrolling stops on the last row,
                            // more pages are expected, and no request is pending.
                            if (adapter != null && canLoadMore
                                    && (view.getLastVisiblePosition() == (view.getCount() - 1) || view.getLastVisiblePosition() == (view
                                    .getCount())) && getListHasDone) {
                                page++;
                                STATE = STATE_REFRESH_FOOTER;
                                getListData();
                            }
                            break;
                        }

                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            // Popup height is 75 % of Config.screen_height, so 1920 gives 1440.
            alertdialog_popupWindow = new PopupWindow(alertdialog_view, ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (Config.screen_height * 0.75));
        }
        if(adapter != null){
            adapter.setSelectPos(checkSelectPos());
        } else {
            loadingView.startLoading();
            getListData();
        }
        alertdialog_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
        alertdialog_popupWindow.setFocusable(false);
        alertdialog_popupWindow.setOutsideTouchable(true);
        // Errors from showing the popup are only logged.
        try {
            alertdialog_popupWindow.showAtLocation(dialog_bg, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the list row of the current background. The file name stem is taken as the id, so
     * "/x/1234.mp3" sets bgmid to 1234. A stem that is not a number leaves bgmid unchanged.
     * Returns -1 when no row has that id. adapter must already be set.
     */
    private int checkSelectPos() {
        String absolutePath = bgFile.getAbsolutePath();
        int lastIndexOf = absolutePath.lastIndexOf("/");
        int lastIndexOfp = absolutePath.lastIndexOf(".");
        try {
            bgmid = Long.parseLong(absolutePath.substring(lastIndexOf + 1, lastIndexOfp));
        } catch (Exception e) {
        }

        List<BgmItem> list = adapter.getList();
        int i;
        for (i = 0; i < list.size(); i++) {
            if (list.get(i).getBgmId() == bgmid)
                break;
        }
        if (i >= list.size()) {
            i = -1;
        }
        return i;
    }

    /**
     * Downloads into SOURCE_DIR/sourceid/<bgmId>.mp3, the path checkBGMExists looks up, so the
     * file is reused next time. An empty URL does nothing. On success the file becomes the
     * background and the player is rebuilt. A full disk gets its own dialog, and other failures a
     * network toast.
     */
    private void downloadBGM(final BgmItem item) {
        if (!item.getUrl().isEmpty()) {
            bgmFileTemp = new File(Common.SOURCE_DIR + "/" + sourceid, item.getBgmId() + ".mp3");
            requestHandle = HttpClient.getVedioFile(item.getUrl(), new FileAsyncHttpResponseHandler(bgmFileTemp) {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    dismissProgressing();
                    if (throwable instanceof IOException && throwable.getCause() != null
                            && throwable.getMessage().contains("No space left on device")) {
                        DialogUtil.showMyDialog2(DubbingPreviewActivity.this,
                                "出错了",
                                "您的存储空间已满，无法下载素材，请先清理出空间再重试",
                                "确定",
                                new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                    }
                                });
                    } else {
                        Toast.makeText(DubbingPreviewActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    bgFile = file;
                    loadBGM();
                    dismissProgressing();
                }
            });
        }
    }

    /**
     * Rebuilds the player around bgFile, keeping the current voice file and knob values, and
     * rewinds to 0.
     */
    private void loadBGM() {
        MobclickAgent.onEvent(this, "dubbing_progress1", "切换背景音完成");
        videoView.unInit();
        videoView.init(vedioFile.getAbsolutePath(), mLivingVideoPath, currentUserFilePath(),
                bgFile.getAbsolutePath(), cooperaPath, mMaskAngle, mFlipMask, mLiveType, timelist, (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || dubbingtype == Config.DUBBING_TYPE_SELF_CD));
        videoView.reCreatePlayer();
        videoView.onVolumeChange(dubbingSeekbar.getProgress(), 1);
        if (voice_open.getVisibility() == View.VISIBLE && !voice_open.isChecked())
            videoView.onVolumeChange(0, 2);
        else
            videoView.onVolumeChange(backgroudSeekbar.getProgress(), 2);
        videoView.onSetReverbValue(mix.getProgress(), roomsize.getProgress(),
                echo.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress());
        videoSeekbar.setProgress(0);
        videoView.seekTo(0);
        time.setText(generateTime(0) + "/" + generateTime(videoView.getDuration()));
    }

    /**
     * Looks for the background in the source folder with each suffix (only ".mp3"). Returns null
     * when none exists.
     */
    private File checkBGMExists(BgmItem item) {
        for (String s : suffix) {
            File file = new File(Common.SOURCE_DIR + "/" + sourceid, item.getBgmId() + s);
            if (file.exists())
                return file;
        }
        return null;
    }

    /**
     * Fetches one page of backgrounds for this source. getListHasDone blocks overlapping requests
     * and is set again on both success and failure. The first successful reply creates the adapter
     * and its click handler; later pages are appended.
     */
    private void getListData() {
        if (getListHasDone) {
            String url = HttpConfig.GET_BGM_LIST + "&svid=" + sourceid + "&pg=" + page;
            // Handed to HttpClient.get together with the URL, in the form "<sourceid>|<page>".
            String md5 = sourceid + "|" + page;
            getListHasDone = false;
            HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(getBaseContext()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    loadingView.LoadingComplete();
                    getListHasDone = true;
                    STATE = STATE_NORMAL;
                    try {
                        if (response.getBoolean("success")) {
                            List<BgmItem> bgmItems = Util.parseBGMItem(response.getJSONArray("data"));
                            if (adapter == null) {
                                adapter = new BGMAdapter(DubbingPreviewActivity.this);
                                // The result of AddAll decides whether further pages are
                                // requested.
                                canLoadMore = adapter.AddAll(bgmItems);
                                adapter.setSelectPos(checkSelectPos());
                                mListView.setAdapter(adapter);
                                adapter.setOnItemClickListener(new BGMAdapter.OnItemClickListener() {
                                    @Override
                                    public void OnItemClick(int position, BgmItem item) {
                                        dialog_bg.setVisibility(View.GONE);
                                        alertdialog_popupWindow.dismiss();
                                        if (position >= 0 && position < adapter.getList().size()) {
                                            showProgressing(R.string.bgm_loading);
                                            // A URL ending in "/0.mp3" is rejected with a toast.
                                            if (item.getUrl().endsWith("/0.mp3")) {
                                                Toast.makeText(DubbingPreviewActivity.this, "该背景音下载地址有误，请选择其他背景音", Toast.LENGTH_SHORT).show();
                                                dismissProgressing();
                                            } else {
                                                // A background already on disk is used directly;
                                                // otherwise it is downloaded first. mCurPos records
                                                // the chosen row.
                                                File bgmFile = checkBGMExists(item);
                                                mCurPos = position;
                                                if (bgmFile != null) {
                                                    bgFile = bgmFile;
                                                    loadBGM();
                                                    dismissProgressing();
                                                } else {
                                                    downloadBGM(item);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                            if (page > 1) {
                                canLoadMore = adapter.AddAll(bgmItems);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    loadingView.LoadingComplete();
                    Toast.makeText(DubbingPreviewActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                    STATE = STATE_NORMAL;
                    getListHasDone = true;
                }
            });
        }
    }

    private void checkWavHead(String wavpath) {
    }

    private ListView mListView;
    private TabLoadingView loadingView;
    private BGMAdapter adapter;
    private String bgmAudioUploadPath;
    private LoginPopWindow loginPopWindow;
    private View alertdialog_view;
    private PopupWindow alertdialog_popupWindow;
    /**
     * Set when a clipped background was added. The clip is then referred to as
     * TEMP_DIR/clipaudio.mp3 in the upload extras, the preview parameters and the draft.
     */
    private boolean addedNewBgm;
    /**
     * Background count for the badge; see setBGMCount.
     */
    private int bgmCount;
    private View btnCancel;
    private View btnAddNew;
    /**
     * Paging state of the background list. page starts at 1 and grows while scrolling, canLoadMore
     * comes from the adapter, and getListHasDone is false while a request is out.
     */
    private boolean canLoadMore = true;
    private int mCurPos;
    private int page = 1;
    private int STATE_NORMAL = 0;
    private int STATE_REFRESH_FOOTER = 1;
    private int STATE_REFRESH_HEADER = 2;
    private int STATE = STATE_NORMAL;
    private boolean getListHasDone = true;
    /**
     * Id of the current background, parsed from its file name in checkSelectPos; -1 until then. It
     * goes back to the caller as newbgmid.
     */
    long bgmid = -1;
    private File bgmFileTemp;
    private String[] suffix = {".mp3"};
    /**
     * Handle of the running background download, used by cancelChangeBGM.
     */
    private RequestHandle requestHandle;
    /**
     * Last handled pitch knob value; 100 is the neutral position.
     */
    private int oldpitchprogress = 100;
    private File coopreaFile;
    /**
     * SHOW_PROGRESS moves the seek bar and subtitles while playing and posts itself again every 50
     * ms, even while paused. Only removeMessages stops it: in onStop, onDestroy, processComplete
     * and the pause handlers.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    if (videoView.isPlaying()) {
                        setSeekbar();
                        if (add_subtitle_cb.isChecked() && !(dubbingtype == Config.DUBBING_TYPE_SELF_CD) && !(selfAddSubtitle))
                            media_subtitles_view.showSubtitles((int) videoView.getCurrentPosition());
                    }
                    sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 50);
                    break;
                case DISMISS_PROGRESSING:
                    dismissProgressing();
                    break;
            }
        }
    };
    private String userPara;
    private String bgmPara;
    private String lauUserHead;

    /**
     * Shared by the six reverb sliders. The value goes to the player at both touch start and touch
     * end, with the slider's tag as the parameter id. Dragging itself only prints the value. Tags
     * 4 and 7 also record an analytics event.
     */
    VerticalSeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new VerticalSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(VerticalSeekBar seekBar) {
            if ((int) seekBar.getTag() == 4)
                MobclickAgent.onEvent(DubbingPreviewActivity.this, "dubbing_progress1", "人声混响调节");
            else if ((int) seekBar.getTag() == 7)
                MobclickAgent.onEvent(DubbingPreviewActivity.this, "dubbing_progress1", "背景音混响调节");
            videoView.onReverbValue(seekBar.getProgress(), (int) seekBar.getTag());
        }

        @Override
        public void onStartTrackingTouch(VerticalSeekBar seekBar) {
            videoView.onReverbValue(seekBar.getProgress(), (int) seekBar.getTag());
        }

        @Override
        public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
            System.out.println(progress);
        }
    };
    /**
     * setSeekbar uses this for the time label when it is positive; otherwise it uses the player's
     * duration.
     */
    long duration;
    /**
     * Whether playback should be running. The play and pause handlers set it, and the seek bar
     * reads it to resume after a drag.
     */
    private boolean isPlaying;

    /**
     * Binds the views. It reads fields set by initDataBeforeView (mFaceCamera, mLiveType,
     * dubbingtype and the subtitle ids), so it must run after that method.
     */
    private void initView() {
        dubbingTitle = (TextView) findViewById(R.id.dubbing_title);
        videoView = (ShowmobiPlayer) findViewById(R.id.videoView);
        // Player height comes from Config.vedio_height.
        videoView.getLayoutParams().height = Config.vedio_height;
        btnPause = (ImageView) findViewById(R.id.btnPause);
        back = findViewById(R.id.back);
        complete = findViewById(R.id.complete);
        playButton = (ImageView) findViewById(R.id.play_button);
        imgBgCount = (ImageView) findViewById(R.id.imgBgCount);
        tvBgCount = (TextView) findViewById(R.id.tvBgCount);
        videoSeekbar = (AppCompatSeekBar) findViewById(R.id.video_seekbar);
        dubbingSeekbar = (CircleVolumeButton) findViewById(R.id.dubbingSeekbar);
        cooperaSeekbar = (CircleVolumeButton) findViewById(R.id.cooperaSeekbar);
        userHead = (ImageView) findViewById(R.id.userHead);
        cooperaHead = (ImageView) findViewById(R.id.cooperaHead);
        rl_mine = (RelativeLayout) findViewById(R.id.rl_mine);
        rl_coor = (RelativeLayout) findViewById(R.id.rl_coor);
        choose = (ImageView) findViewById(R.id.choose);
        chooseCoor = (ImageView) findViewById(R.id.chooseCoor);
        backgroudSeekbar = (CircleVolumeButton) findViewById(R.id.backgroudSeekbar);
        pitchSeekbar = (CircleVolumeButton) findViewById(R.id.pitchSeekbar);
        // CircleVolumeButton types: 1 for the pitch knob and 2 for the trim knob.
        pitchSeekbar.setType(1);
        pitchSeekbar.postInvalidate();
        trimSeekbar = (CircleVolumeButton) findViewById(R.id.trimSeekbar);
        trimSeekbar.setType(2);
        trimSeekbar.postInvalidate();
        dialog_bg = findViewById(R.id.dialogBgView);
        time = (TextView) findViewById(R.id.time);
        mix = (VerticalSeekBar) findViewById(R.id.mix);
        roomsize = (VerticalSeekBar) findViewById(R.id.roomsize);
        echo = (VerticalSeekBar) findViewById(R.id.echo);
        effect_container = (LinearLayout) findViewById(R.id.effect_container);
        voice_open = (CheckBox) findViewById(R.id.voice_open);
        vol = (RadioButton) findViewById(R.id.vol);
        fx = (RadioButton) findViewById(R.id.fx);
        tab = (RadioGroup) findViewById(R.id.tab);
        bgtab = (RadioGroup) findViewById(R.id.bgtab);
        valueBg = findViewById(R.id.valueBG);
        progressing = findViewById(R.id.progressing);
        progressingStr = (TextView) progressing.findViewById(R.id.str);
        btnCancelProgress = progressing.findViewById(R.id.btnCancelProgress);
        imgAddNewBGM = (ImageView) findViewById(R.id.imgAddNewBGM);
        tvAddNewText = (TextView) findViewById(R.id.tvAddNewText);
        testcreate = (Button) findViewById(R.id.testcreate);

        TextPaint paint = time.getPaint();
        if (paint != null)
            paint.setShadowLayer(10f, 3f, 3f, Color.BLACK);
        mFlipMaskImage = (ImageView) findViewById(R.id.flipMask);
        mFlipMaskImage.setBackgroundColor(Color.TRANSPARENT);
        // The mirror button appears only for the rear camera. For live type 4 its top padding is
        // half the video height plus 3, so a vedio_height of 600 gives 303 px.
        if (!mFaceCamera) {
            mFlipMaskImage.setVisibility(View.VISIBLE);
            if (mLiveType == 4) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mFlipMaskImage.getLayoutParams();
                mFlipMaskImage.setPadding(
                        mFlipMaskImage.getPaddingLeft(),
                        Config.vedio_height / 2 + 3,
                        mFlipMaskImage.getPaddingRight(),
                        mFlipMaskImage.getPaddingBottom());
            }
        }
        // 背景音滤镜
        bgmix = (VerticalSeekBar) findViewById(R.id.bgmix);
        bgroomsize = (VerticalSeekBar) findViewById(R.id.bgroomsize);
        bgecho = (VerticalSeekBar) findViewById(R.id.bgecho);
        bgeffect_container = (LinearLayout) findViewById(R.id.bgeffect_container);
        bgvalueBg = findViewById(R.id.bgvalueBG);
        guideFix = findViewById(R.id.guideFix);
        btnGuideFixStart = findViewById(R.id.btnGuideFixStart);
        btnTrimGuide = findViewById(R.id.btnTrimGuide);
        mPlaceHolder = (ImageView)findViewById(R.id.placeholder);
        progressing = findViewById(R.id.progressing);
        progressingStr = (TextView) progressing.findViewById(R.id.str);
        if(mLiveType == 1)
            showProgressing(R.string.dealing);
        else
            showProgressing(R.string.dealing);
        // 字幕
        add_subtitle_cb = (CheckBox) findViewById(R.id.add_subtitle_cb);
        media_subtitles_view = (MediaSubtitlesView) findViewById(R.id.media_subtitles_view);
        // Subtitles are hidden for cooperation types, and when neither a used subtitle id other
        // than "0" nor a new SRT exists. In that case only a self-cooperation with its own
        // subtitles stays checked. Otherwise the box starts checked for a changed or new subtitle,
        // a story source or an earlier checked state. The SRT is read from newSrtPath or from
        // SOURCE_DIR/sourceid/usedsrtid.srt.
        if ((dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) || (dubbingtype == Config.DUBBING_TYPE_SELF_CD_ACCEPT)
                || (dubbingtype == Config.DUBBING_TYPE_SELF_CD)
                || ((TextUtil.isEmpty(usedsrtid) || usedsrtid.equals("0")) && TextUtil.isEmpty(newSrtPath))) {
            if (dubbingtype == Config.DUBBING_TYPE_SELF_CD && selfAddSubtitle) {
                add_subtitle_cb.setChecked(true);
            } else {
                add_subtitle_cb.setChecked(false);
            }
            findViewById(R.id.add_subtitle).setVisibility(View.GONE);
        } else {
            add_subtitle_cb.setChecked(isSubtitleChanged || !TextUtil.isEmpty(newSrtPath) ||
                    (getIntent().getIntExtra("isStory", 0) == 1)|| getIntent().getBooleanExtra("isSubtitleChecked", false));
            if(!TextUtil.isEmpty(newSrtPath)){
                srtFile = new File(newSrtPath);
            } else {

                srtFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + usedsrtid + ".srt");
            }
            if (srtFile.exists()) {
                List<SRTEntity> list = SRTUtil.processSrtFilemore(srtFile);
                media_subtitles_view.initSRTData(list);
            }
        }

        // Two thumb drawables for the seek bar, decoded from resources.
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_empty_thumb);
        thumb = new BitmapDrawable(getResources(), mBitmap);
        Bitmap mBitmapNull = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_empty_thumb_test);
        thumbNull = new BitmapDrawable(getResources(), mBitmapNull);

        System.out.println(123);

        getOldRect();

        videoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                System.out.println(21312);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                System.out.println(21312);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                System.out.println(21312);
            }
        });

        // Knob values from an earlier visit are applied after a delay; see setBgPara.
        setBgPara();

    }

    /**
     * Restores knob values 500 ms later from the JSON strings made by getPara. Each 0–1 value is
     * multiplied by 100 and truncated, so {"vol":0.8} sets 80, but 0.29 sets 28 because 0.29 * 100
     * is just below 29. optDouble gives NaN for a missing key, and (int) NaN is 0, so a missing
     * field sets its knob to 0. All values are then pushed to the player.
     */
    private void setBgPara() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtil.isEmpty(bgmPara)) {
                        JSONObject jsonObject = new JSONObject(bgmPara);
                        bgmix.setProgress((int) (jsonObject.optDouble("mix")*100));
                        bgroomsize.setProgress((int) (jsonObject.optDouble("room")*100));
                        bgecho.setProgress((int) (jsonObject.optDouble("echo") * 100));
                        backgroudSeekbar.setProgress((int) (jsonObject.optDouble("vol") * 100));
                    }
                    if (!TextUtil.isEmpty(userPara)) {
                        JSONObject jsonObject = new JSONObject(userPara);
                        mix.setProgress((int) (jsonObject.optDouble("mix")*100));
                        roomsize.setProgress((int) (jsonObject.optDouble("room")*100));
                        echo.setProgress((int) (jsonObject.optDouble("echo")*100));
                        dubbingSeekbar.setProgress((int) (jsonObject.optDouble("vol")*100));
                    }
                    videoView.onSetReverbValue(mix.getProgress(), roomsize.getProgress(), echo.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress());
                    videoView.onVolumeChange(backgroudSeekbar.getProgress(), 2);
                    videoView.onVolumeChange(dubbingSeekbar.getProgress(), 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Seeks to the seek bar's share of the duration: progress 500 of max 1000 on 30000 ms seeks to
     * 15000 ms. Errors are only logged.
     */
    private void seekVideo() {
        if (videoView != null && videoView.getDuration() >= 0) {
            try {
                int seek = videoSeekbar.getProgress() * (videoView.getDuration()) / videoSeekbar.getMax();
                videoView.seekTo(seek);
                time.setText(generateTime(seek) + "/" + generateTime(videoView.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the player position onto the seek bar: 15000 ms of 60000 ms with max 1000 gives 250.
     * Multiplying by 1L first keeps the product in long range.
     */
    private void setSeekbar() {
        if (videoView == null)
            return;
        if (videoSeekbar != null) {
            if (videoView.getCurrentPosition() >= 0) {
                long pos = 1L * videoView.getCurrentPosition() * videoSeekbar.getMax() / (videoView.getDuration());
                videoSeekbar.setProgress((int) pos);
                time.setText(generateTime(videoView.getCurrentPosition()) + "/" + generateTime(duration > 0 ? duration : videoView.getDuration()));
            }
        }
    }

    /**
     * Rounds to the nearest second and formats as mm:ss, or as hh:mm:ss from one hour on. 59600 ms
     * gives 01:00 and 3725000 ms gives 01:02:05.
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000.0 + 0.5);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String.format(
                Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    /**
     * The cancel button is shown only for background loading, the one step that cancelChangeBGM
     * can abort.
     */
    private void showProgressing(int str) {
        if (str == R.string.bgm_loading)
            btnCancelProgress.setVisibility(View.VISIBLE);
        progressingStr.setText(str);
        progressing.setVisibility(View.VISIBLE);
    }

    private void dismissProgressing() {
        // Hiding the cancel button here means the next overlay starts without it.
        btnCancelProgress.setVisibility(View.GONE);
        progressing.setVisibility(View.GONE);
    }

    /**
     * AddNewBGMActivity receives the video, the thumbnail and the voice file; its result comes
     * back under REQUEST_CLIPAUDIO.
     */
    private void jumpToAddNewBGMActivity() {
        Intent intent = new Intent(this, AddNewBGMActivity.class);
        intent.putExtra("videoPath", vedioFile.getAbsolutePath());
        intent.putExtra("thumbImageurl", thumbImageurl);
        intent.putExtra("uploadfilePath", dubbingFileName);
        startActivityForResult(intent, REQUEST_CLIPAUDIO);
    }

    /**
     * A value of 0 or less shows "+", which the badge listener treats as "no backgrounds". 1–99
     * show the number, and 100 or more show "99+".
     */
    private void setBGMCount(int bgmCount) {
        if (bgmCount <= 0)
            tvBgCount.setText("+");
        else if (bgmCount < 100)
            tvBgCount.setText("" + bgmCount);
        else
            tvBgCount.setText("99+");
    }

    /**
     * An out-of-memory error while blurring is caught and logged.
     */
    private void blurBitmap(Bitmap bitmap) {
        try {
            ((ImageView) findViewById(R.id.background)).setImageDrawable(BitmapUtil.blur2(bitmap, null));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Processed voice file from the trim and pitch task; null means the original recording.
     * currentUserFilePath reads it for playback, export and drafts.
     */
    private String trimTempPath;

    /**
     * Collects everything the upload screen needs: paths, ids, role data, partner and event info,
     * knob values, and a DubbingPreviewPara describing the full mix.
     */
    private Bundle createDubbingCompleteBundle() {

        Bundle bundle = new Bundle();
        // VIP users also get a Vols list of per-chunk voice levels from getVoiceFileVol. The
        // levels come from the processed voice file when one exists.
        if (AppSdk.getInstance().getUserWrapper() != null && AppSdk.getInstance().getUserWrapper().getUserExtra() != null && AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip() == 1) {
            if (trimTempPath != null) {
                vols = getVoiceFileVol(trimTempPath);
            } else {
                vols = getVoiceFileVol(userFile.getAbsolutePath());
            }
            Log.e("getVoiceFileVol", "orginal vols:" + new JSONArray(vols).toString());
            // Levels are scaled by the voice knob and capped at 1: 0.6 at 150 gives 0.9, and 0.8
            // at 150 gives 1.
            if (dubbingSeekbar.getProgress() != 100) {
                for (int i = 0; i < vols.size(); i++) {
                    Float f = vols.get(i);
                    f = f * (dubbingSeekbar.getProgress() / 100f) > 1 ? 1 : f * (dubbingSeekbar.getProgress() / 100f);
                    vols.set(i, f);
                    Log.e("getVoiceFileVol", "createDubbingCompleteBundle: f:" + f);
                }
            }
            Log.e("getVoiceFileVol", "after volumn change vols:" + new JSONArray(vols).toString());
            // When the user accepts their own cooperation, each level becomes the larger of the
            // voice and background levels of the same chunk. Chunks past the end of the background
            // list keep the voice level.
            if (dubbingtype == Config.DUBBING_TYPE_SELF_CD_ACCEPT) {
                List<Float> bgVols = getVoiceFileVol(bgFileName);
                Log.e("getVoiceFileVol", "bgVols:" + new JSONArray(bgVols).toString());
                for (int i = 0; i < vols.size(); i++) {
                    if (i < bgVols.size()) {
                        vols.set(i, Math.max(vols.get(i), bgVols.get(i)));
                        Log.e("getVoiceFileVol", "merge with bg vols:" + "f:" + String.valueOf(vols.get(i)) + "   bgVol:" + String.valueOf(bgVols.get(i)) + "  result:" + String.valueOf(vols.get(i)));
                    }
                }
            }
            Log.e("getVoiceFileVol", "after merge with bg vols:" + new JSONArray(vols).toString());
            // Each level is rounded to three decimals, so 0.4567 becomes 0.457.
            List<Float> scaleVols = new ArrayList<>();
            for (Float f : vols) {
                int scale = 3;
                int roundingMode = 4;//表示四舍五入,可以选择其他舍值方式,例如去尾,等等.
                BigDecimal bd = new BigDecimal(f);
                bd = bd.setScale(scale, roundingMode);
                f = bd.floatValue();
                scaleVols.add(f);
            }
            Log.e("getVoiceFileVol", "result vols:" + new JSONArray(scaleVols).toString());
            bundle.putString("Vols", new JSONArray(scaleVols).toString());
        }

        bundle.putInt("showSubtitle", add_subtitle_cb.isChecked() ? 1 : 0);
        bundle.putString("source_from", sourceFrom);
        bundle.putString("videoPath", videoPath);
        if (!TextUtil.isEmpty(exportedFileName)) // 上传前合并
            bundle.putString("uploadfilePath", exportedFileName);
        else
            bundle.putString("uploadfilePath", DSTMP3PATH);
        bundle.putString("newSrtPath", newSrtPath);
        // The background is identified by a clipped file, by the newbgmid extra, or by the stem of
        // bgFile's name: "1234.mp3" gives "1234" and "clipaudio" gives the temp path. A name
        // without "." makes substring throw, and the catch then leaves both keys out.
        try {
            if (addedNewBgm) {
                String newBGMPath = Common.TEMP_DIR + "/clipaudio.mp3";
                bundle.putString("newBGMPath", newBGMPath);
            } else if (getIntent().getLongExtra("newbgmid", -1) != -1)
                bundle.putString("newBGMId", String.valueOf(getIntent().getLongExtra("newbgmid", -1)));
            else {
                int lastIndexOf = bgFile.getName().lastIndexOf(".");
                String bgmId = bgFile.getName().substring(0, lastIndexOf);
                if (!TextUtil.isEmpty(bgmId) && bgmId.equals("clipaudio")) {
                    String newBGMPath = Common.TEMP_DIR + "/clipaudio.mp3";
                    bundle.putString("newBGMPath", newBGMPath);
                } else {
                    bundle.putString("newBGMId", bgmId);
                }
            }
        } catch (Exception e) {
        }
        bundle.putInt("dubbingtype", dubbingtype);
        bundle.putString("sourcetitle", sourcetitle);

        bundle.putString("sourceid", sourceid);// 作品sourceid
        bundle.putInt("userId", userId);
        bundle.putString("usedsrtid", usedsrtid);// 使用字幕的id
        bundle.putString("sourceVideoPath", sourceVideoPath);
        // isNewVersion is 1 when there is no cooperation id or when a partner track exists.
        if ((coo_id == 0) || !TextUtil.isEmpty(cooperaPath))
            bundle.putInt("isNewVersion", 1);
        else
            bundle.putInt("isNewVersion", 0);
        Log.e(TAG, "createDubbingCompleteBundle: dubbingtype:" + dubbingtype + " role:" + role);
        // Role fields are left out when the user accepts their own cooperation.
        if (dubbingtype != Config.DUBBING_TYPE_SELF_CD_ACCEPT) {
            bundle.putString("role", role);
            bundle.putString("roles", roles);
            bundle.putString("otherRole", otherRole);
        }
        // 活动
        bundle.putInt("eventid", eventid);
        bundle.putString("eventtitle", eventtitle);
        bundle.putInt("ccode", ccode);
        //话题
        bundle.putInt("topicid", topicid);
        bundle.putString("topictitle", topictitle);

        bundle.putInt("coo_uid", coo_uid);
        bundle.putString("coo_uname", coo_uname);
        bundle.putLong("coo_id", coo_id);
        // 声音效果
        bundle.putInt("uservoice", dubbingSeekbar.getProgress());
        bundle.putInt("backgroudvoice", backgroudSeekbar.getProgress());

        bundle.putInt("checkRoleMode", checkRoleMode);

        bundle.putInt("unionActivityId", unionActivityId);
        bundle.putInt("taskId", taskId);

        DubbingPreviewPara dubbingPreviewPara = new DubbingPreviewPara();
        dubbingPreviewPara.setSourceVideoPath(sourceVideoPath);
        dubbingPreviewPara.setLivePath(mLivingVideoPath);
        if (addedNewBgm) {
            String newBGMPath = Common.TEMP_DIR + "/clipaudio.mp3";
            dubbingPreviewPara.setBgPath(newBGMPath);
        } else
            dubbingPreviewPara.setBgPath(bgFile.getAbsolutePath());
        dubbingPreviewPara.setUserPath(currentUserFilePath());
        dubbingPreviewPara.setVideoPath(videoPath);
        if (dubbingtype == Config.DUBBING_TYPE_SELF_CD_ACCEPT) {
            dubbingPreviewPara.setCoopraPath("");
        } else {
            dubbingPreviewPara.setCoopraPath(cooperaPath);
        }
        dubbingPreviewPara.setBgVolumn(backgroudSeekbar.getProgress());
        dubbingPreviewPara.setBgMix(bgmix.getProgress());
        dubbingPreviewPara.setBgRoomsize(bgroomsize.getProgress());
        dubbingPreviewPara.setBgEcho(bgecho.getProgress());
        dubbingPreviewPara.setUserVolumn(dubbingSeekbar.getProgress());
        dubbingPreviewPara.setUserMix(mix.getProgress());
        dubbingPreviewPara.setUserRoomsize(roomsize.getProgress());
        dubbingPreviewPara.setUserEcho(echo.getProgress());
        dubbingPreviewPara.setCooperaVolumn(cooperaSeekbar.getProgress());
        // The background counts as enabled when the mute box is hidden or checked.
        dubbingPreviewPara.setBgEnable(!(voice_open.getVisibility() == View.VISIBLE) || voice_open.isChecked());
        bundle.putSerializable("dubbingPreviewPara", dubbingPreviewPara);
        return bundle;
    }

    /**
     * Builds a Draft from the current state, copies its files into DRAFT_DIR under the draft's
     * timestamp, and stores it with OrmHelper. The upload file is DSTMP3PATH for live type 1 and
     * the merged video otherwise.
     */
    private void saveToDraft() {
        String newBGMPath = "";
        String newBGMId = "";
        try {
            if (addedNewBgm) {
                newBGMPath = Common.TEMP_DIR + "/clipaudio.mp3";
            } else if (getIntent().getLongExtra("newbgmid", -1) != -1)
                newBGMId = String.valueOf(getIntent().getLongExtra("newbgmid", -1));
            else {
                int lastIndexOf = bgFile.getName().lastIndexOf(".");
                String bgmId = bgFile.getName().substring(0, lastIndexOf);
                if (!TextUtil.isEmpty(bgmId) && bgmId.equals("clipaudio")) {
                    newBGMPath = Common.TEMP_DIR + "/clipaudio.mp3";
                } else {
                    newBGMId = bgmId;
                }
            }
        } catch (Exception e) {
        }

        String uppath;
        if(mLiveType == 1)
            uppath = DSTMP3PATH;
        else
            uppath = exportedFileName; // 上传前合并
        // This local shadows the type field and holds the draft's kind: 5 for live type 5, 0 for
        // all others.
        int type = 0;
        if(mLiveType == 5) type = 5;
        Draft draft = StaticTools.bundleToDraft(uppath, sourceid, usedsrtid, newBGMId,
                sourcetitle, dubbingtype, role, otherRole, roles, coo_uname, coo_uid, coo_id,
                topicid, topictitle, eventid, eventtitle, ccode, checkRoleMode, mDubbingShowApplication, sourceFrom, add_subtitle_cb.isChecked() ? 1 : 0, type,userId,"");
        // The intent's video path is stored only when it does not lie inside the source's own
        // folder path.
        String videoPath = getIntent().getStringExtra("videoPath");
        if (!TextUtil.isEmpty(videoPath) && !videoPath.contains(Common.SOURCE_DIR + "/" + sourceid + "/"
                + sourceid))
            draft.setVideoPath(videoPath);
        draft.setTimestamp(System.currentTimeMillis());
        draft.setUserid(mDubbingShowApplication.mUser.getUserid());
        draft.setVersion(Util.getVersionName(this));
        draft.setHide(0);
        draft.setIs_pc(0);
        // Vols is computed the same way as in createDubbingCompleteBundle.
        if (AppSdk.getInstance().getUserWrapper() != null && AppSdk.getInstance().getUserWrapper().getUserExtra() != null && AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip() == 1) {
            if (trimTempPath != null) {
                vols = getVoiceFileVol(trimTempPath);
            } else {
                vols = getVoiceFileVol(userFile.getAbsolutePath());
            }
            if (dubbingSeekbar.getProgress() != 100) {
                for (int i = 0; i < vols.size(); i++) {
                    Float f = vols.get(i);
                    f = f * (dubbingSeekbar.getProgress() / 100f) > 1 ? 1 : f * (dubbingSeekbar.getProgress() / 100f);
                    vols.set(i, f);
                }
            }
            if (dubbingtype == Config.DUBBING_TYPE_SELF_CD_ACCEPT) {
                List<Float> bgVols = getVoiceFileVol(bgFileName);
                for (int i = 0; i < vols.size(); i++) {
                    if (i < bgVols.size()) {
                        vols.set(i, Math.max(vols.get(i), bgVols.get(i)));
                    }
                }
            }
            List<Float> scaleVols = new ArrayList<>();
            for (Float f : vols) {
                int scale = 3;
                int roundingMode = 4;//表示四舍五入,可以选择其他舍值方式,例如去尾,等等.
                BigDecimal bd = new BigDecimal(f);
                bd = bd.setScale(scale, roundingMode);
                f = bd.floatValue();
                scaleVols.add(f);
            }
            draft.setVols(new JSONArray(scaleVols).toString());
        }
        File infile = new File(draft.getUploadfilePath());
        // Copies take the timestamp as prefix: with timestamp T, "result.aac" becomes
        // DRAFT_DIR/T_result.aac. The added background becomes T_newbgm.mp3 and the subtitle
        // T_newsrt.srt.
        File outfile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + infile.getName());
        File outfile1 = null;
        try {
            FileUtil.copyfile(infile, outfile, true);
            draft.setUploadfilePath(outfile.getAbsolutePath());
            if (!TextUtil.isEmpty(newBGMPath)) {
                File bgmInput = new File(newBGMPath);
                if (bgmInput.exists()) {
                    File bgmOutput = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "newbgm.mp3");
                    FileUtil.copyfile(bgmInput, bgmOutput, true);
                    draft.setAddedBGMPath(bgmOutput.getAbsolutePath());
                }
            }
            if (!TextUtil.isEmpty(newSrtPath)) {
                File srtInput = new File(newSrtPath);
                if (srtInput.exists()) {
                    File srtOutput = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "newsrt.srt");
                    FileUtil.copyfile(srtInput, srtOutput, true);
                    draft.setAddedSrtPath(srtOutput.getAbsolutePath());
                }
            }
            // 草稿箱原题目
            draft.setSourcetitle(getIntent().getStringExtra("sourcetitle"));
            // 分享时的图片链接
            draft.setCoverImgurl(this.mDubbingShowApplication.uploadShareImg);
            // The partner-side file and the background mix are moved into the draft folder rather
            // than copied.
            if (!TextUtil.isEmpty(cooperaUploadPath)) {
                File infile1 = new File(cooperaUploadPath);
                outfile1 = new File(Common.DRAFT_DIR, draft.getTimestamp() + (cooperaUploadPath.endsWith("wav") ? "_coopera.wav" : "_coopera.mp4"));
                FileUtil.RenameFile(infile1.getAbsolutePath(), outfile1.getAbsolutePath());
                draft.setCooperaUploadPath(outfile1.getAbsolutePath());
            }
            if (!TextUtil.isEmpty(bgmAudioUploadPath)) {
                File infile2 = new File(bgmAudioUploadPath);
                File outfile2 = new File(Common.DRAFT_DIR, draft.getTimestamp() + ".aac");
                FileUtil.RenameFile(infile2.getAbsolutePath(), outfile2.getAbsolutePath());
                draft.setBgmAudioUrl(outfile2.getAbsolutePath());
            }
            draft.setIsNewVersion(1);
            Log.e(TAG, "saveToDraft1: draft.getCoverImgurl():" + draft.getCoverImgurl() + " sourceTitle:" + sourcetitle + "");
            OrmHelper.save(draft);
            Log.e(TAG, "saveToDraft2: draft.getCoverImgurl():" + draft.getCoverImgurl() + " sourceTitle:" + sourcetitle + "");
            Toast.makeText(this, "作品已保存到草稿箱", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // On any failure, the draft files written so far are deleted and a toast asks for more
            // space.
            if (outfile.exists())
                outfile.delete();
            File bgmOutput = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "newbgm.mp3");
            if (bgmOutput.exists())
                bgmOutput.delete();
            File srtOutput = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "newsrt.srt");
            if (srtOutput.exists())
                srtOutput.delete();
            if (outfile1 != null && outfile1.exists())
                outfile1.delete();
            Toast.makeText(this, "保存到草稿箱失败,请确保你有足够的空间", Toast.LENGTH_SHORT).show();
        }
    }

    private long mergeTime;

    /**
     * Mixes the audio for live type 1, plus the extra draft audio files, off the UI thread.
     * onPreExecute copies the knob values on the UI thread so that doInBackground reads no views.
     */
    public class CreateWavTask extends AsyncTask<Integer, Integer, String> {
        private int iSrcVol = 100;
        private int iSrcReverbMix = 0;
        private int iSrcReverbRoomSize = 0;
        private int iSrcEcho = 0;
        private int iBGVol = 100;
        private int iBGReverbMix = 0;
        private int iBGReverbRoomSize = 0;
        private int iBGEcho = 0;
        private boolean iBGEnable = true;
        private int iCooperaVol = 100;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            iSrcVol = dubbingSeekbar.getProgress();
            iSrcReverbMix = mix.getProgress();
            iSrcReverbRoomSize = roomsize.getProgress();
            iSrcEcho = echo.getProgress();

            iBGVol = backgroudSeekbar.getProgress();
            iBGReverbMix = bgmix.getProgress();
            iBGReverbRoomSize = bgroomsize.getProgress();
            iBGEcho = bgecho.getProgress();
            // Reads only the checkbox state, without the visibility test used elsewhere.
            iBGEnable = voice_open.isChecked();
            iCooperaVol = cooperaSeekbar.getProgress();

        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                Thread.sleep(200);
                // Old outputs are deleted first.
                Util.deleteFile(DSTMP3PATH);
                Util.deleteFile(WAVPATH);
                if(mLiveType == 1) {//合成录制的人声和背景
                    // The background is mixed with the knob values unless the user is an inviter
                    // or has muted it; in those cases its gains are all 0.
                    if (dubbingtype != Config.DUBBING_TYPE_CD_INVITER && iBGEnable) {
                        MUtils.MergeAudioFile(WAVPATH, currentUserFilePath(),
                                bgFile.getPath(), iSrcVol, iSrcReverbMix,
                                iSrcReverbRoomSize, iSrcEcho, iBGVol,
                                iBGReverbMix, iBGReverbRoomSize, iBGEcho);
                    } else {
                        MUtils.MergeAudioFile(WAVPATH, currentUserFilePath(),
                                bgFile.getAbsolutePath(), iSrcVol,
                                iSrcReverbMix, iSrcReverbRoomSize, iSrcEcho, 0, 0, 0, 0);
                    }
                    Log.e(TAG, "MUtils.MergeAudioFile: ");
                    // With a partner track, WAVPATH at full volume is mixed with the partner track
                    // at the partner knob volume into WAVPATH1.
                    if (!TextUtil.isEmpty(cooperaPath)) {
                        MUtils.MergeAudioFile(WAVPATH1, WAVPATH, cooperaPath, 100, 0, 0, 0, iCooperaVol, 0, 0, 0);
                    }
                    // ffmpeg encodes the final WAV to AAC at 44100 Hz, two channels and 128
                    // kbit/s, writing DSTMP3PATH.
                    String cmd = "ffmpeg -i " + (!TextUtil.isEmpty(cooperaPath) ? WAVPATH1 : WAVPATH) + " -acodec aac -strict experimental -ar 44100 -ac 2 -b:a 128k " + DSTMP3PATH;
                    FFmpegNativeHelper.ffmpegRunCommand(cmd);
                    // For a draft saved as accepter with an mp3 partner track, the user's voice is
                    // rendered alone at 22050 Hz into "<voice>_coopera.wav", with its volume and
                    // with reverb values divided by 100 (30 gives 0.3). That path becomes
                    // cooperaUploadPath.
                    if ((type == TYPE_SAVEDRAFTANDSYSTEM
                            || type == TYPE_SAVEDRAFT)
                            && dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER
                            && !TextUtil.isEmpty(cooperaPath)
                            && cooperaPath.endsWith("mp3")
                            && TextUtil.isEmpty(cooperaUploadPath)) {
                        com.ralrazo.yyshow.ui.DubbingPreviewActivity.getInstance().createPrcossWav(currentUserFilePath(), currentUserFilePath() + "_coopera" + ".wav",
                                iSrcReverbMix * 1f / 100, iSrcReverbRoomSize * 1f / 100,
                                iSrcEcho * 1f / 100, iSrcVol,
                                22050,
                                2, 0.0, 0.0, 0.0, 0.0);
                        cooperaUploadPath = currentUserFilePath() + "_coopera" + ".wav";
                        Log.e(TAG, "createPrcossWav Success: cooperaUploadPath" + cooperaUploadPath);
                    }
                }
                // Draft saves of cooperation or square works also get a voice-plus-background mix.
                // Reverb values enter as integer square roots: 49 gives 7, 50 gives 7 and 100
                // gives 10. The AAC path replaces the "_bgm.wav" suffix with "_bgm.aac".
                if ((type == TYPE_SAVEDRAFTANDSYSTEM
                        || type == TYPE_SAVEDRAFT)
                        && (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER
                        || dubbingtype == Config.DUBBING_TYPE_CD_INVITER
                        || Config.SOURCE_FROM_SQUARE.equals(sourceFrom))) {
                    String tempPath = currentUserFilePath() + "_bgm.wav";
                    bgmAudioUploadPath = tempPath.replace("_bgm.wav", "_bgm.aac");
                    MUtils.MergeAudioFile(tempPath, currentUserFilePath(),
                            bgFile.getAbsolutePath(), iSrcVol, (int) Math.sqrt(iSrcReverbMix), (int) Math.sqrt(iSrcReverbRoomSize), (int) Math.sqrt(iSrcEcho),
                            iBGVol, (int) Math.sqrt(iBGReverbMix), (int) Math.sqrt(iBGReverbRoomSize), (int) Math.sqrt(iBGEcho));
                    String cmd1 = "ffmpeg -i " + tempPath + " -acodec aac -strict experimental -ar 44100 -ac 2 -b:a 128k " + bgmAudioUploadPath;
                    FFmpegNativeHelper.ffmpegRunCommand(cmd1);
                    Log.e(TAG, "createPrcossWav Success: bgmAudioUploadPath" + bgmAudioUploadPath);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Dispatches on type like createFileSuccess, but for the audio-only result: the self-role
         * choices return WAVPATH as audioPath instead of a video.
         */
        @Override
        protected void onPostExecute(String result) {
            dismissProgressing();
            if (type == TYPE_UPLOAD) {
                if (dubbingtype == Config.DUBBING_TYPE_CD_INVITER && coo_uid == 0) {
                    DialogUtil.showMyDialogThree(DubbingPreviewActivity.this, "提示",
                            "继续完成另一个角色",
                            "邀请朋友合作",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();
                                    Intent i = new Intent(DubbingPreviewActivity.this, AddCooperActivity.class);
                                    startActivityForResult(i, 4132);
                                }
                            },
                            "我自己来",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();
                                    Intent intent = new Intent();
                                    intent.putExtra("audioPath", WAVPATH);
                                    intent.putExtra("newbgmid", bgmid);
                                    intent.putExtra("newaddedbgm", bgFile.getAbsolutePath());
                                    intent.putExtra("selfAddSubtitle", add_subtitle_cb.isChecked());
                                    intent.putExtra("bgmPara", getPara(backgroudSeekbar.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress()));
                                    setResult(Config.RESULT_COOPERA_MYSELF, intent);
                                    finish();
                                }
                            },
                            "发布到合作广场",
                            new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                    Intent i = new Intent(DubbingPreviewActivity.this, UploadActivity.class);
                                    i.putExtras(createDubbingCompleteBundle());
                                    i.putExtra("source_from", Config.SOURCE_FROM_SQUARE);
                                    i.putExtra("dubbingtype", 0);
                                    startActivityForResult(i, Config.REQUEST_UPLOAD);
                                }
                            }
                    );
                } else {
                    Intent i = new Intent(DubbingPreviewActivity.this, UploadActivity.class);
                    i.putExtras(createDubbingCompleteBundle());
                    if(mLiveType == 5) i.putExtra("type", 5);
                    startActivityForResult(i, Config.REQUEST_UPLOAD);
                }
            } else if (type == TYPE_SAVEDRAFT || type == TYPE_SAVEDRAFTANDSYSTEM) {
                // Draft types end in afterSaved.
                afterSaved();
            } else if (type == TYPE_COOPERSELF) {// 合作
                Intent intent = new Intent();
                intent.putExtra("audioPath", WAVPATH);
                intent.putExtra("newbgmid", bgmid);
                intent.putExtra("newaddedbgm", bgFile.getAbsolutePath());
                intent.putExtra("bgmPara", getPara(backgroudSeekbar.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress()));
                intent.putExtra("bgFile", bgFile.getAbsolutePath());
                setResult(Config.RESULT_COOPERA_MYSELF, intent);
                finish();
            }
        }
    }

    /**
     * Saves the draft, then shows one message. Logged in and draft-only says the work is backed
     * up. Logged in otherwise adds the local folder. Logged out names only the local folder. Any
     * type other than draft-only whose local copy failed shows the space error instead. Confirming
     * closes with RESULT_SAVE_SUCCESS.
     */
    private void afterSaved() {
        saveToDraft();
        dismissProgressing();
        String str;
        if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0)
            if (type == TYPE_SAVEDRAFT)
                str = "作品已在草稿箱中备份，网络条件较好的情况下可以再次上传。";
            else
                str = "已保存至" + Common.LOCAL_DIR + ",同时作品已在草稿箱中备份，网络条件较好的情况下可以再次上传。";
        else
            str = "已保存至" + Common.LOCAL_DIR + ",登录后可以使用更多功能哦~";
        if (type != TYPE_SAVEDRAFT && !savedToLocal)
            str = "保存到本地失败,请确保你有足够的空间";
        DialogUtil.showMyDialog2(this, "提示", str, "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                clearActivtyByStart();
            }
        });
    }

    private void jumpToUpload() {

    }

    /**
     * Last trim offset handled by the trim knob; 0 is the centre.
     */
    private float oldtime = 0;

    /**
     * Builds the processed voice file: shift by minisec, then pitch-shift with SoundTouch. A null
     * result shows a failure toast. Otherwise the file becomes trimTempPath, the player is rebuilt
     * on it with the knob values, and playback starts.
     */
    protected class TrimAndPtichTask extends AsyncTask<TrimAndPtichTask.Parameters, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressing(R.string.dealing);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(DubbingPreviewActivity.this, "处理失败", Toast.LENGTH_SHORT).show();
            } else {
                trimTempPath = result;
                Log.e(TAG, "onPostExecute called");
                super.onPostExecute(trimTempPath);
                Logger.d("dubbingshow.preview", "before videoView.unInit()");
                videoView.unInit();
                Log.e(TAG, "before videoView.init");
                videoView.init(vedioFile.getAbsolutePath(), mLivingVideoPath, result,
                        bgFile.getAbsolutePath(), cooperaPath, mMaskAngle, mFlipMask, mLiveType, timelist, (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || dubbingtype == Config.DUBBING_TYPE_SELF_CD));
                Log.e(TAG, "after videoView.init");
                videoView.reCreatePlayer();
                videoView.onVolumeChange(dubbingSeekbar.getProgress(), 1);
                if (voice_open.getVisibility() == View.VISIBLE && !voice_open.isChecked())
                    videoView.onVolumeChange(0, 2);
                else
                    videoView.onVolumeChange(backgroudSeekbar.getProgress(), 2);
                videoView.onSetReverbValue(mix.getProgress(), roomsize.getProgress(),
                        echo.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress());
                dismissProgressing();
                playButton.setVisibility(View.VISIBLE);
                videoSeekbar.setProgress(0);
                playButton.performClick();

            }
        }

        @Override
        protected String doInBackground(Parameters... params) {
            Parameters parameters = params[0];

            //trimminisec
            String result = null;
            // A zero offset keeps the input file; otherwise MediaUtil writes a shifted copy and
            // returns its path.
            if (parameters.minisec == 0) {
                result = parameters.inFileName;
            } else {
                result = MediaUtil.moveMinisecondInWav(parameters.inFileName, parameters.minisec);
            }

            //pitch
            if (parameters.pitch != 0) {
                // Pitch runs on the shifted file at unchanged tempo and writes outFileName. A
                // non-zero code from processFile yields null. With pitch 0 the shifted file is the
                // result and outFileName is not written.
                SoundTouch st = new SoundTouch();
                st.setTempo(1.0f);
                st.setPitchSemiTones(parameters.pitch);
                Logger.d("SoundTouch", "process file " + parameters.inFileName);
                long startTime = System.currentTimeMillis();
                int res = st.processFile(result, parameters.outFileName);
                long endTime = System.currentTimeMillis();
                float duration = (endTime - startTime) * 0.001f;
                Logger.d("SoundTouch", "Processing done, duration " + duration + " sec.");
                if (res != 0) {
                    String err = SoundTouch.getErrorString();
                    Logger.d("SoundTouch", "Failure: " + err);
                    result = null;
                } else
                    result = parameters.outFileName;
            }
            return result;
        }

        /**
         * minisec is the trim offset and pitch is in semitones.
         */
        public final class Parameters {
            float minisec;
            float pitch;
            String inFileName;
            String outFileName;
        }

    }

    /**
     * Shifts the voice file by minisec only, then rebuilds the player on the result with the knob
     * values and rewinds the seek bar, without starting playback.
     */
    protected class TrimAudioTask extends AsyncTask<TrimAudioTask.Parameters, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressing(R.string.dealing);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, "onPostExecute called");
            super.onPostExecute(result);
            trimTempPath = result;

            Logger.d("dubbingshow.preview", "before videoView.unInit()");
            videoView.unInit();
            Log.e(TAG, "before videoView.init");
            videoView.init(vedioFile.getAbsolutePath(), mLivingVideoPath, result,
                    bgFile.getAbsolutePath(), cooperaPath, mMaskAngle, mFlipMask, mLiveType, timelist, (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || dubbingtype == Config.DUBBING_TYPE_SELF_CD));
            Log.e(TAG, "after videoView.init");
            videoView.reCreatePlayer();
            videoView.onVolumeChange(dubbingSeekbar.getProgress(), 1);
            videoView.onVolumeChange(backgroudSeekbar.getProgress(), 2);
            videoView.onSetReverbValue(mix.getProgress(), roomsize.getProgress(),
                    echo.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress());
            dismissProgressing();
            playButton.setVisibility(View.VISIBLE);
            videoSeekbar.setProgress(0);

        }

        @Override
        protected String doInBackground(Parameters... params) {
            Parameters parameters = params[0];
            String result = MediaUtil.moveMinisecondInWav(parameters.inFileName, parameters.minisec);
            return result;
        }

        public final class Parameters {
            float minisec;

            String inFileName;
            String outFileName;
        }

    }

    /**
     * Single-use task: onRestart replaces it, and processComplete runs it only while it is
     * PENDING.
     */
    private CreateWavTask createWavTask = new CreateWavTask();

    /**
     * Pitch-shifts inFileName into outFileName with SoundTouch and returns the seconds taken, or 0
     * on failure. onPostExecute rebuilds the player on pitchFileTemp and starts playback.
     */
    protected class ProcessTask extends AsyncTask<ProcessTask.Parameters, Integer, Float> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressing(R.string.dealing);
        }

        @Override
        protected void onPostExecute(Float elapsedTime) {
            super.onPostExecute(elapsedTime);
            Log.e("SoundTouch", "before videoView.unInit()");
            videoView.unInit();
            Log.e("SoundTouch", "before videoView.init");
            Log.e("SoundTouch", "pitchFileTemp:" + pitchFileTemp.getAbsolutePath());
            videoView.init(vedioFile.getAbsolutePath(), mLivingVideoPath, pitchFileTemp.getAbsolutePath(),
                    bgFile.getAbsolutePath(), cooperaPath, mMaskAngle, mFlipMask, mLiveType, timelist, (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || dubbingtype == Config.DUBBING_TYPE_SELF_CD));
            Log.e("SoundTouch", "videoView.reCreatePlayer");
            videoView.reCreatePlayer();
            videoView.onVolumeChange(dubbingSeekbar.getProgress(), 1);
            videoView.onVolumeChange(backgroudSeekbar.getProgress(), 2);
            videoView.onSetReverbValue(mix.getProgress(), roomsize.getProgress(),
                    echo.getProgress(), bgmix.getProgress(), bgroomsize.getProgress(), bgecho.getProgress());
            dismissProgressing();
            playButton.performClick();
        }

        @Override
        protected Float doInBackground(Parameters... params) {
            Parameters parameters = params[0];
            SoundTouch st = new SoundTouch();
            st.setTempo(1.0f);
            st.setPitchSemiTones(parameters.pitch);
            Log.e("SoundTouch", "pitch:" + parameters.pitch + "process file " + parameters.inFileName);
            long startTime = System.currentTimeMillis();
            int res = st.processFile(parameters.inFileName, parameters.outFileName);
            long endTime = System.currentTimeMillis();
            float duration = (endTime - startTime) * 0.001f;
            Log.e("SoundTouch", "Processing done, duration " + duration + " sec.");

            if (res != 0) {
                String err = SoundTouch.getErrorString();
                Log.e("SoundTouch", "Failure: " + err);
                return 0f;
            }
            return duration;
        }

        public final class Parameters {
            float pitch;
            String inFileName;
            String outFileName;

        }

    }

    /**
     * Voice levels rebuilt by createDubbingCompleteBundle and saveToDraft on each call.
     */
    List<Float> vols;

    /**
     * The processed voice file when a trim or pitch result exists, else the original recording.
     */
    private String currentUserFilePath() {
        return trimTempPath != null ? trimTempPath : userFile.getAbsolutePath();
    }

    Rect oldbound;
    private ImageView mPlaceHolder;

    @TargetApi(16)
    private void getOldRect() {
        oldbound = videoSeekbar.getThumb().getBounds();
    }

    @TargetApi(16)
    private void setThumb() {
        thumb.setBounds(oldbound);
        videoSeekbar.setThumb(thumb);
    }

    private Drawable thumb = null;
    private Drawable thumbNull = null;

    @TargetApi(16)
    private void setThumb(boolean show) {
        Log.e("DubbingPreviewActivity", "setThumb: videoSeekbar.isEnabled():" + videoSeekbar.isEnabled());
    }

    /**
     * Encodes the four knob values as JSON, each divided by 100: 50, 30, 0 and 10 give
     * {"vol":0.5,"mix":0.3,"room":0.0,"echo":0.1}. setBgPara reads this format back.
     */
    private String getPara(int vol, int mix, int room, int echo) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append("{\"vol\":")
                .append(vol * 1.0f / 100.0f)
                .append(",")
                .append("\"mix\":")
                .append(mix * 1.0f / 100.0f)
                .append(",")
                .append("\"room\":")
                .append(room * 1.0f / 100.0f)
                .append(",")
                .append("\"echo\":")
                .append(echo * 1.0f / 100.0f)
                .append("}");
        Log.e(TAG, "getBgmpara: " + stringBuilder.toString());
        return stringBuilder.toString();
    }
}
