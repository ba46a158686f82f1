/*
 * Runs one dubbing session for a single source item. It downloads the item's zip, or reuses one
 * already in ZIP_DIR, then unzips the video, subtitle and backing-track files and lets the user
 * record over the video, review the take and go on to UploadActivity. Button listeners, the
 * download callbacks, the player callbacks onEnd and axSetReview, and a main-thread Handler all
 * read and change the static STATUS field, so each action depends on the state the previous one
 * left. A shared 750 ms debounce timestamp guards the record, redo, return and back actions
 * together.
 */
package com.renlevia.dubbingshow.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Roles;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.TextHttpResponseHandler;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.util.ViewUtil;
import com.renlevia.dubbingshow.util.ZipUtil;
import com.renlevia.dubbingshow.view.DubbingPlayerView1;
import com.renlevia.dubbingshow.view.HoloCircularProgressBar;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.MultiDirectionSlidingDrawer;
import com.renlevia.dubbingshow.view.SubtitleView;
import com.renlevia.dubbingshow.view.VerticalFlipperLayout;
import com.evsavio.appsdk.modle.user.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Per-session data lives in instance fields, but the recording state lives in the static STATUS
 * field, which onDestroy puts back to STATUS_DISABLE.
 */
public class DubbingActivity1 extends SourceBaseActivity {
    /**
     * The numeric order of these states matters: resetUI tests STATUS < STATUS_END and the Handler
     * tests STATUS <= STATUS_END, so recording-phase states must stay below STATUS_END and
     * review-phase states above it.
     */
    public static int STATUS_DISABLE = 0;
    public static int STATUS_NORMAL = 1;
    public static int STATUS_DUBBING = 2;
    public static int STATUS_PAUSE = 3;
    public static int STATUS_RESTART = 4;
    public static int STATUS_END = 5;
    public static int STATUS_REVIEW = 6;
    public static int STATUS_REVIEWING = 7;
    public static int STATUS_REVIEWSTOP = 8;
    public static int STATUS_ERROR = 9;

    /**
     * Static, so every instance of this class shares it until onDestroy resets it. It starts
     * disabled, so record taps are ignored until the files are unzipped and switchToDubbingView
     * sets STATUS_NORMAL.
     */
    public static int STATUS = STATUS_DISABLE;

    RelativeLayout uploadBtn;
    private LayoutInflater layoutInflater;
    EditText uploadFileName;
    TextView downloadProcess;
    TextView upload_file, privateuploadtips;
    private Share mShare;
    TextView review_text;
    ImageView upload_icon, redo;
    private ImageView tip;
    /**
     * Computed in CaculateViewSize; initView uses it as the height of slideLayout.
     */
    private int bottomHeight = 0;
    private int topHeight = 0;
    /**
     * Vertical offset below the video and head bar; used as the drawer's top margin and, plus 5
     * px, as the review shade's top margin.
     */
    private int margintop = 0;
    /**
     * Reference height and width of a 440:640 ratio that CaculateViewSize scales to the screen
     * width.
     */
    private float BztopHeight = 440;
    private float Bzwidth = 640;
    /**
     * Length in milliseconds of the slideDown and slideUp animations.
     */
    private long duration = 300;
    /**
     * Slide distance in dp; onCreate converts it once to pixels in slidedownHeight.
     */
    private float slidedownHeight_dp = 69.7f;
    private int slidedownHeight;
    private View alertdialog_view;
    private TextView txtContent_alertdialog;
    private TextView txtTitle_alertdialog;
    private Button btnCancel_alertdialog;
    private Button btnSubmit_alertdialog;
    private PopupWindow alertdialog_popupWindow;
    private File downloadSubtitleFile = null;
    /**
     * Path of the WAV made from the recorded PCM file; set when a finished take is accepted, then
     * used by the review player and passed to UploadActivity.
     */
    String uploadfilePath;
    /**
     * Cached source zip under ZIP_DIR, named by sourceid; it is deleted whenever the download or
     * unzip fails, so the next attempt downloads again.
     */
    private File downloadSourceFile = null;
    /**
     * Path of the recorded PCM file, taken from the onEnd message; empty until a recording
     * finishes.
     */
    private String dubbingPath = "";
    private View dialog_bg;
    long coo_id;
    String coo_uname;
    int coo_uid;
    private String sourceid, sourcetitle, uri;
    TextView feedback;
    private boolean needGuide = false;

    private String eventtitle;

    private int eventid;

    /**
     * Set in onPause and cleared in onResume. A download that completes while paused sets
     * pendingUnzip instead of unzipping, and onResume then runs processSourceFile.
     */
    private boolean isPaused = false;

    private boolean pendingUnzip = false;
    /**
     * 配音类型
     */
    private int dubbingtype, ccode;

    String roles;

    private int topicid;
    private String topictitle;
    String role;

    private Roles roleobj1, roleobj2;

    /**
     * Time of the last accepted tap, shared by the return button, both record buttons, both redo
     * buttons and onBackPressed, so one accepted action blocks all of them for 750 ms.
     */
    private long mLastClickTimePoint = 0;

    /**
     * When false, the cached zip is deleted before the download, which forces a fresh copy.
     */
    private boolean hassource;
    /**
     * Unzipped video, subtitle and backing-track files. For CD accepters, bgFile may instead point
     * at the coo_uid mp3.
     */
    File vedioFile, srtFile, bgFile;
    /**
     * 进入下载主界面时的容器
     */
    FrameLayout download_container;
    /**
     * 视频播放容器
     */
    FrameLayout vedioContainer;
    VerticalFlipperLayout flipperlayout;
    /**
     * 下载进度条
     */
    private HoloCircularProgressBar holoCircularProgressBar;
    /**
     * 下部分滑动的布局
     */
    LinearLayout slideLayout;
    /**
     * 试听时的视频遮罩
     */
    RelativeLayout review_shade;
    /**
     * 配音播放控件
     */
    DubbingPlayerView1 dubbingPlayerView;
    /**
     * 字幕
     */
    SubtitleView subtitleView;
    /**
     * 开始录音
     */
    RadioButton dubbing, dubbing2;
    /**
     * 重新录音
     */
    ImageView redo2;
    ImageView recordPreviewClose;
    /**
     * 返回
     */
    TextView recordback;
    /**
     * 上传页面
     */
    RelativeLayout uploadContainer;
    /**
     * 下一步
     */
    TextView nextstep;
    /**
     * 选择进度
     */
    RelativeLayout privateupload_process_container;
    /**
     * 上传按钮
     */
    RelativeLayout privateupload_btn;
    /**
     * 进度 文字
     */
    TextView privateupload_process;
    /**
     * 上传 悬赏
     */
    TextView uploadreward;
    /**
     * 上传 选择文件
     */
    TextView privateuploadtext, privateupload_file;
    /**
     * 文件状态的icon
     */
    ImageView privateupload_icon;
    CheckBox imitate_flag, creative_flag;
    private TextView guide_text1;
    private TextView guide_text2, bgsetting;
    private LinearLayout cd_chooserole;
    private MultiDirectionSlidingDrawer mDrawer;
    private RadioGroup role_group;
    private RadioButton role1, role2;

    private TextView cd_text;
    private TextView choose_roletext;
    private CheckBox bgsound_switch;
    private LinearLayout bgsound_switch_container;
    private LoginPopWindow loginPopWindow;
    private int REQUEST_CODE;
    /**
     * audioMedia plays the backing track while recording and reviewing; audioMediauser plays the
     * recorded WAV during a review.
     */
    AudioMedia audioMedia, audioMediauser;
    /**
     * Drawer hide and show animations, built on first use by getHideAnimation and
     * getShowAnimation.
     */
    Animation animationHide, animationShow;
    TranslateAnimation topinanimation, topoutanimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets Config.useAX when the device model matches any name in Config.VLC_STR; nothing here
        // sets it back to false.
        for (String modelname : Config.VLC_STR) {
            if (Build.MODEL.equals(modelname))
                Config.useAX = true;
        }
        // 是否显示配音引导
        needGuide = SettingUtil.getDubbingGuide(this);
        // 设置好audio用的stream保证与系统音量联动
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        layoutInflater = getLayoutInflater();
        mShare = Share.getInstance(getApplicationContext(), mDubbingShowApplication);
        slidedownHeight = DimenUtil.dip2px(this, slidedownHeight_dp);
        // setContentView triggers onContentChanged, which looks up mDrawer, so it has to run
        // before CaculateViewSize reads the drawer's layout params.
        setContentView(R.layout.dubbing1);
        Intent intent = getIntent();
        // Missing extras fall back to defaults: false for hassource; 0 for dubbingtype, eventid,
        // coo_uid and coo_id; -1 for ccode and topicid; null for the strings.
        sourceid = intent.getStringExtra("sourceid");
        sourcetitle = intent.getStringExtra("sourcetitle");
        hassource = intent.getBooleanExtra("hassource", false);
        dubbingtype = intent.getIntExtra("dubbingtype", 0);
        roles = intent.getStringExtra("roles");
        role = intent.getStringExtra("role");
        coo_uname = getIntent().getStringExtra("coo_uname");
        coo_uid = getIntent().getIntExtra("coo_uid", 0);
        coo_id = getIntent().getLongExtra("coo_id", 0);
        ccode = getIntent().getIntExtra("ccode", -1);
        topicid = getIntent().getIntExtra("topicid", -1);
        topictitle = getIntent().getStringExtra("topictitle");
        eventid = intent.getIntExtra("eventid", 0);
        eventtitle = intent.getStringExtra("eventtitle");
        // delete merge, audiofile, source except dir
        Util.deleteFile(Common.TEMP_DIR + "/audio/merge" + sourceid + ".mp3");
        Util.deleteFile(Common.TEMP_DIR + "/audio/" + sourceid + ".pcm");
        Util.deleteFile(Common.TEMP_DIR + "/audio/" + sourceid + ".wav");
        topoutanimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        topinanimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
        // CaculateViewSize must precede initView, because initView reads margintop for the review
        // shade and bottomHeight for slideLayout.
        CaculateViewSize();
        initView();
        // The background-sound switch starts checked only when a wired headset is plugged in and
        // the saved setting is on. With no headset, the saved setting is also cleared.
        if (isWiredHeadsetOn()) {
            if (SettingUtil.getBgSoundSiwtch(this)) {
                bgsound_switch.setChecked(true);
                bgsetting.setSelected(true);
            } else {
                bgsound_switch.setChecked(false);
                bgsetting.setSelected(false);
            }
        } else {
            bgsound_switch.setChecked(false);
            bgsetting.setSelected(false);
            SettingUtil.setBgSoundSiwtch(this, false);
        }
        // Listeners are attached after the switch is set above, so that initial setChecked call
        // does not run the switch's change listener.
        setListener();
        String url = HttpConfig.FILE_DETAIL + "&sid=" + sourceid;
        if (mDubbingShowApplication.mUser != null)
            url += "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token="
                    + mDubbingShowApplication.mUser.getToken();
        // Either unzips a cached zip right away or starts the download; the dubbing view appears
        // only after a successful unzip.
        startDownloadZip();
    }

    /**
     * Chooses between reusing ZIP_DIR/<sourceid>.zip and downloading it from currentSourceItem's
     * URL. Each path ends either in processSourceFile or in finishing the activity.
     */
    private void startDownloadZip() {
        downloadSourceFile = new File(Common.ZIP_DIR + "/"
                + sourceid + ".zip");
        // Without hassource, the cached zip is removed, so the check below normally takes the
        // download path.
        if (!hassource) {
            deleteSourceFile();
        }
        if (downloadSourceFile == null
                || !downloadSourceFile.exists()) {
            // Downloading needs the URL from the application's currentSourceItem; without it, the
            // activity returns RESULT_CANCELED at once.
            if (mDubbingShowApplication.currentSourceItem == null
                    || TextUtils.isEmpty(mDubbingShowApplication.currentSourceItem
                    .getSourceurl())) {
                Toast.makeText(DubbingActivity1.this, R.string.download_source_fail,
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                return;
            }
            // The response is written into downloadSourceFile; the callbacks then update the
            // progress display, or unzip, or cancel.
            HttpClient.getVedioFile(mDubbingShowApplication.currentSourceItem
                    .getSourceurl(), new FileAsyncHttpResponseHandler(
                    downloadSourceFile) {
                @Override
                public void onFailure(int statusCode,
                                      org.apache.http.Header[] headers, Throwable throwable,
                                      File file) {
                    // Clears currentSourceItem and deletes the partial zip before reporting the
                    // error.
                    mDubbingShowApplication.currentSourceItem = null;
                    deleteSourceFile();
                    // A full disk is recognised only by an IOException with a non-null cause whose
                    // message contains the no-space text. That case shows a dialog whose button
                    // finishes the activity without setting a result, and it skips the toast
                    // below.
                    if (throwable instanceof IOException) {
                        IOException ioe = (IOException) throwable;
                        if (ioe.getCause() != null
                                && ioe.getMessage().contains(
                                "No space left on device")) {
                            showAlertDialogWindow(
                                    download_container,
                                    "出错了",
                                    "您的存储空间已满，无法下载素材，请先清理出空间再重试",
                                    "确定", "",
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }, null);
                            return;
                        }
                    }
                    Toast.makeText(DubbingActivity1.this,
                            R.string.download_source_fail, Toast.LENGTH_SHORT)
                            .show();
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }

                @Override
                public void onSuccess(int statusCode,
                                      org.apache.http.Header[] headers, File file) {
                    // If currentSourceItem was cleared in the meantime, an empty SourceItem is
                    // created so the save below has an object to store.
                    if (mDubbingShowApplication.currentSourceItem == null) {
                        mDubbingShowApplication.currentSourceItem = new SourceItem();
                    }
                    if (file != null && file.exists()
                            && file.length() != 0) {
                        // Counts the stored rows with this sourceId; a SQLiteException leaves the
                        // count at 0, so the item is saved anyway.
                        int collected = 0;
                        try {
                            collected = mDubbingShowApplication.finalDb
                                    .findAllByWhere(SourceItem.class,
                                            "sourceId=" + mDubbingShowApplication.currentSourceItem.getSourceId()).size();
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                        // A source is saved, and the application's source list refreshed, only
                        // when no row with its sourceId exists yet, so repeated downloads add no
                        // second row.
                        if (collected == 0) {
                            mDubbingShowApplication.finalDb
                                    .save(mDubbingShowApplication.currentSourceItem);
                            mDubbingShowApplication.refreshSourceItemList();
                        }

                        Log.d("dubbingshow", getClass().getName());
                        // Unzipping waits for onResume while the activity is paused.
                        if (isPaused == false)
                            processSourceFile();
                        else
                            pendingUnzip = true;
                    } else {
                        // 下载失败
                        Toast.makeText(DubbingActivity1.this,
                                R.string.download_source_fail, Toast.LENGTH_SHORT)
                                .show();
                        // An empty or missing file counts as a failed download: the zip is removed
                        // and the activity returns RESULT_CANCELED.
                        deleteSourceFile();
                        Intent intent = new Intent();
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    // An unknown or zero total size is skipped, which also keeps the divisions
                    // below from dividing by zero.
                    if (totalSize <= 0) {
                        return;
                    }
                    // Integer percentage with the multiplication done first to keep precision,
                    // e.g. 512000 of 2048000 bytes gives 100 * 512000 / 2048000 = 25, shown as
                    // 25%.
                    String process = String.valueOf(100
                            * bytesWritten / totalSize)
                            + "%";
                    downloadProcess.setText(process);
                    // The same ratio as a float for the circular bar: 0.25 in that example.
                    float progress = 1.0f * bytesWritten / totalSize;
                    System.out.println(progress);
                    holoCircularProgressBar.setProgress(progress);
                }
            });
        } else {
            processSourceFile();
        }
    }

    @Override
    protected void onPause() {
        // Marks the activity paused, so the download callback defers unzipping until onResume.
        isPaused = true;
        super.onPause();
    }

    /**
     * Returns true when the top activity of the most recent running task has a name containing
     * activityName. getRunningTasks(1) asks for at most one task, and a null or empty list gives
     * false.
     */
    private boolean checkActivity(String activityName) {
        String packageName = this.getPackageName();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = activityManager
                .getRunningTasks(1);
        if (appTask != null && appTask.size() > 0) {
            if (appTask
                    .get(0)
                    .topActivity
                    .toString()
                    .contains(activityName)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Unzips and checks the source. On success it shows the dubbing view; on any failure it
     * deletes the zip and returns RESULT_CANCELED.
     */
    private void processSourceFile() {
        try {
            // Extracts into a folder under TEMP_DIR named by sourceid; the three expected files
            // are then looked up there by fixed names.
            ZipUtil.upZipFile(downloadSourceFile, Common.TEMP_DIR,
                    String.valueOf(sourceid));
            vedioFile = new File(Common.TEMP_DIR
                    + "/" + sourceid + "/1.mp4");
            srtFile = new File(Common.TEMP_DIR
                    + "/" + sourceid + "/1.srt");
            bgFile = new File(Common.TEMP_DIR + "/" + sourceid
                    + "/1x.mp3");
            // A CD accepter whose intent sets hasbg uses a backing track stored as
            // TEMP_DIR/<coo_uid>.mp3 instead of the one in the zip.
            if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
                // 如果是CD接收方 有OST的话
                if (getIntent().getBooleanExtra("hasbg", false)) {
                    bgFile = new File(Common.TEMP_DIR + "/" + getIntent().getIntExtra("coo_uid", 0)
                            + ".mp3");
                    // That file is kept only if it exists and is at least 10000 bytes; otherwise
                    // the zip's 1x.mp3 is used again, so a 4000-byte file falls back.
                    if (!bgFile.exists() || (bgFile.length() < 10000)) {
                        bgFile = new File(Common.TEMP_DIR + "/" + sourceid
                                + "/1x.mp3");
                    }
                }
            }
            // All three files must exist to start dubbing. If any is missing, the zip is deleted
            // and the activity cancels, so the next visit downloads again.
            if (vedioFile.exists() && srtFile.exists() && bgFile.exists()) {
                switchToDubbingView(vedioFile, srtFile, bgFile);
            } else {
                Toast.makeText(this, R.string.unzip_failure, Toast.LENGTH_SHORT).show();
                Log.d("dubbingshow.unzip", "no file");
                deleteSourceFile();
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        } catch (IOException e) {
            // Unzip errors follow the same path: delete the zip, show the toast and return
            // RESULT_CANCELED.
            e.printStackTrace();
            deleteSourceFile();
            Toast.makeText(this, R.string.unzip_failure, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Deletes the cached zip if present; downloadSourceFile must already be set, which
     * startDownloadZip does first.
     */
    private void deleteSourceFile() {
        if (downloadSourceFile.exists()) {
            downloadSourceFile.delete();
        }
    }

    /**
     * Runs once the files are ready. It enables the background-sound and feedback buttons, loads
     * the video and the subtitles for the selected role into the player, hides the download screen
     * and sets STATUS_NORMAL, the first state in which record taps do anything.
     */
    private void switchToDubbingView(File vedioFile, File srtFile, File bgFile) {
        bgsetting.setEnabled(true);
        feedback.setEnabled(true);
        // 显示视频，并设置播放源为已下载好的文件
        dubbingPlayerView.setSource(vedioFile, srtFile,
                String.valueOf(sourceid), getRoleSimpleName());
        download_container.setVisibility(View.GONE);
        // 设置录音按钮状态
        dubbing.setBackgroundResource(R.drawable.dubbing_buttong_dub);
        STATUS = STATUS_NORMAL;
        // 设置重播等待状态
        review_text.setText("配音预览");
        review_shade.setVisibility(View.GONE);
    }

    public void surfaceCreated() {

    }

    /**
     * Moves slideLayout down by slidedownHeight over duration ms, then swaps it for slidelayout2
     * placed at the slid position.
     */
    private void slideDown() {
        TranslateAnimation showSubtitleAnimation = new TranslateAnimation(
                0, 0, 0, slidedownHeight);
        showSubtitleAnimation.setDuration(duration);
        showSubtitleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation only moves the drawing, so the layout itself changes here.
                // slideLayout is hidden, and slidelayout2 gets a top margin of slideLayout's top
                // plus slidedownHeight and a bottom margin of minus 67.5 dp before it is shown.
                slideLayout.clearAnimation();
                slideLayout.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(
                        R.id.slidelayout2).getLayoutParams();
                layoutParams.setMargins(0, slideLayout.getTop() + slidedownHeight, 0, -DimenUtil.dip2px(DubbingActivity1.this, 67.5f));
                findViewById(R.id.slidelayout2).setVisibility(
                        View.VISIBLE);


            }
        });
        slideLayout.startAnimation(showSubtitleAnimation);
    }

    /**
     * Reverse of slideDown: slidelayout2 moves up by slidedownHeight, is hidden, and slideLayout
     * is shown before resetUI runs. A type of 1 shows the background-sound button; any other value
     * hides it.
     */
    private void slideUp(final int type) {
        TranslateAnimation showSubtitleAnimation = new TranslateAnimation(
                0, 0, 0, -slidedownHeight);
        showSubtitleAnimation.setDuration(duration);
        showSubtitleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.slidelayout2)
                        .clearAnimation();
                findViewById(R.id.slidelayout2).setVisibility(
                        View.GONE);
                slideLayout.setVisibility(View.VISIBLE);
                resetUI(type);
                // Also dismisses the shared popup and hides dialog_bg; the recording-error dialog
                // relies on this, because its button only calls slideUp.
                if (alertdialog_popupWindow != null) {
                    alertdialog_popupWindow.dismiss();
                    dialog_bg.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.slidelayout2).startAnimation(showSubtitleAnimation);
    }

    private void resetUI(int type) {
        // The recording preview and the guide show only for states below STATUS_END. Callers that
        // return to recording set STATUS_NORMAL before the animation ends, while the review path
        // has already set STATUS_REVIEW.
        if (STATUS < STATUS_END) {
            dubbingPlayerView.recordPreview.setVisibility(View.VISIBLE);
            if (SettingUtil.getPreivewGuide(this)) {
                dubbingPlayerView.guideDubbing.setVisibility(View.VISIBLE);
                dubbingPlayerView.startGuiding();
            }
        }
        // For a CD inviter the role drawer reappears, and its close listener goes back to the
        // normal one, so closing it later does not start a recording.
        if (dubbingtype == Config.DUBBING_TYPE_CD_INVITER) {
            mDrawer.setOnDrawerCloseListener(normaldrawercloselistener);
            mDrawer.setVisibility(View.VISIBLE);
            mDrawer.startAnimation(getShowAnimation(DubbingActivity1.this));
        }
        if (type == 1)
            bgsetting.setVisibility(View.VISIBLE);
        else
            bgsetting.setVisibility(View.GONE);
        feedback.setVisibility(View.VISIBLE);
    }

    private void switchToUpload() {
        bgsetting.setVisibility(View.GONE);
        bgsound_switch_container.setVisibility(View.GONE);
    }

    private void setUploadView() {

    }

    /**
     * 计算视图大小
     */
    private void CaculateViewSize() {
        // Scales the 440:640 ratio to the screen width; a 1080 px wide screen gives 440 / 640 *
        // 1080 = 742 px after truncation.
        topHeight = (int) (BztopHeight / Bzwidth * mScreenWidth);
        int headbar = (int) getResources().getDimension(R.dimen.dubbing_headbar_height);
        // Top margin below the video: the video height plus the head bar plus two 5 px gaps.
        margintop = Config.vedio_height + headbar + 5 + 5;
        // Space left for the bottom panel: the screen height minus that margin, the status bar,
        // the role container, Config.virtualbar_height and another 5 px.
        bottomHeight = mScreenHeight - margintop - statusBarHeight - (int) getResources().getDimension(R.dimen.dubbing_role_container_height) - Config.virtualbar_height - 5;
        // Needs mDrawer, which onContentChanged has already looked up during setContentView.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDrawer.getLayoutParams();
        layoutParams.setMargins(0, margintop, 0, 0);
        mDrawer.setLayoutParams(layoutParams);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs during setContentView, so mDrawer is available before CaculateViewSize and
        // initView.
        mDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
    }

    private void initView() {
        holoCircularProgressBar = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar);
        downloadProcess = (TextView) findViewById(R.id.downloadprocess);
        download_container = (FrameLayout) findViewById(R.id.download_container);
        feedback = (TextView) findViewById(R.id.feedback);
        vedioContainer = (FrameLayout) findViewById(R.id.vedio_container);
        slideLayout = (LinearLayout) findViewById(R.id.slidelayout);
        review_shade = (RelativeLayout) findViewById(R.id.review_shade);
        // The review shade sits 5 px below margintop, so margintop must already be computed.
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) review_shade.getLayoutParams();
        layoutParams2.setMargins(0, margintop + 5, 0, 0);
        review_shade.setLayoutParams(layoutParams2);
        review_text = (TextView) findViewById(R.id.review_text);
        choose_roletext = (TextView) findViewById(R.id.choose_roletext);
        dubbingPlayerView = (DubbingPlayerView1) findViewById(R.id.dubbing_playerview);
        dubbingPlayerView.initView(this);
        dubbing = (RadioButton) findViewById(R.id.dubbing);
        dubbing2 = (RadioButton) findViewById(R.id.dubbing2);
        redo = (ImageView) findViewById(R.id.record_btn_redo);
        redo2 = (ImageView) findViewById(R.id.record_btn_redo2);
        guide_text1 = (TextView) findViewById(R.id.guide_text1);
        guide_text2 = (TextView) findViewById(R.id.guide_text2);
        // With the guide enabled, guide step 1 is shown; later steps pass 2, 3 and 4 to
        // ViewUtil.setTextView.
        if (needGuide) {
            ViewUtil.setTextView(1, guide_text1, this);
        }
        recordback = (TextView) findViewById(R.id.recordback);
        nextstep = (TextView) findViewById(R.id.nextstep);
        slideLayout.getLayoutParams().height = bottomHeight;
        cd_chooserole = (LinearLayout) findViewById(R.id.cd_chooserole);
        role_group = (RadioGroup) findViewById(R.id.role_group);
        role1 = (RadioButton) findViewById(R.id.role1);
        role2 = (RadioButton) findViewById(R.id.role2);

        tip = (ImageView) findViewById(R.id.tip);
        // Normal dubbing hides the role drawer. Other types build the role view from the roles
        // extra, or fetch the roles first when that extra is null or empty.
        if (dubbingtype == Config.DUBBING_TYPE_NORMAL) {
            mDrawer.setVisibility(View.GONE);
        } else if (roles == null || roles.equals("")) {
            getRoles();
        } else {
            initRoleView();
        }
        // The switch panel gets 12 dp side margins and a 57.5 dp bottom margin.
        bgsound_switch_container = (LinearLayout) findViewById(R.id.bgsound_switch_container);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) bgsound_switch_container.getLayoutParams();
        layoutParams3.setMargins(DimenUtil.dip2px(this, 12), 0, DimenUtil.dip2px(this, 12), DimenUtil.dip2px(this, 57.5f));
        bgsound_switch_container.setLayoutParams(layoutParams3);
        bgsound_switch = (CheckBox) findViewById(R.id.bgsound_switch);
        bgsetting = (TextView) findViewById(R.id.bgsetting);
        dialog_bg = findViewById(R.id.dialogBgView);
    }

    /**
     * Fetches the source's roles. The uid and token are added only when a user is signed in with a
     * non-negative id and a non-empty token.
     */
    private void getRoles() {
        String url = HttpConfig.GET_SOURCE_ROLES + "&sid="
                + sourceid;
        if (mDubbingShowApplication.mUser != null
                && mDubbingShowApplication.mUser.getUserid() >= 0
                && mDubbingShowApplication.mUser.getToken() != null
                && mDubbingShowApplication.mUser.getToken()
                .length() != 0)
            url += "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token="
                    + mDubbingShowApplication.mUser.getToken();
        HttpClient.get(url, String.valueOf(sourceid), null,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // The raw response is kept in roles and parsed by initRoleView, the same
                        // as when roles came from the intent.
                        roles = responseString;
                        initRoleView();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                });
    }

    /**
     * Parses roles as a JSON array. Only an array of exactly two objects fills roleobj1 and
     * roleobj2 and labels the two radio buttons, reading the gender key (default 0), name and
     * simaple_name; a JSONException is only logged.
     */
    private void initRoleView() {
        try {
            JSONArray array = new JSONArray(roles);
            if (array.length() == 2) {
                roleobj1 = new Roles(array.getJSONObject(0).optInt("gender", 0), array.getJSONObject(0).optString("name"), array.getJSONObject(0).optString("simaple_name"));
                roleobj2 = new Roles(array.getJSONObject(1).optInt("gender", 0), array.getJSONObject(1).optString("name"), array.getJSONObject(1).optString("simaple_name"));
                role1.setText(roleobj1.getName());
                role2.setText(roleobj2.getName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A CD inviter has to pick a role, so the drawer opens. An accepter or shake user gets the
        // drawer hidden, the role named in the role extra preselected by name, and both buttons
        // locked.
        if (dubbingtype == Config.DUBBING_TYPE_CD_INVITER) {
            mDrawer.open();
        } else if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || dubbingtype == Config.DUBBING_TYPE_CD_SHAKE) {
            mDrawer.setVisibility(View.GONE);
            if (role != null && role.equals(roleobj1.getName())) {
                role1.setChecked(true);
            } else if (role != null && role.equals(roleobj2.getName())) {
                role2.setChecked(true);
            }
            role1.setEnabled(false);
            role2.setEnabled(false);
        }
    }

    private void setListener() {
        nextstep.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextstep acts only while selected; accepting a take selects it and the redo path
                // deselects it.
                if (!nextstep.isSelected())
                    return;
                // A playing review is stopped, and its state set back to STATUS_REVIEW, before
                // moving on.
                if (STATUS == STATUS_REVIEWING) {
                    STATUS = STATUS_REVIEW;
                    redo.setSelected(true);
                    dubbing2.setBackgroundResource(R.drawable.record_btn_play);
                    stopReview();
                }
                // Without a signed-in user, the login popup appears first and UploadActivity
                // starts from its afterLogin callback; otherwise it starts at once with the same
                // bundle.
                if (mDubbingShowApplication.mUser == null) {
                    loginPopWindow = new LoginPopWindow(
                            DubbingActivity1.this, mDubbingShowApplication);
                    loginPopWindow
                            .setOnLoginListener(new LoginPopWindow.OnLoginListener() {
                                @Override
                                public void afterLogin(User user) {
                                    Intent intent = new Intent(DubbingActivity1.this, UploadActivity.class);
                                    Bundle bundle = createDubbingCompleteBundle();
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                    loginPopWindow.show(dialog_bg);
                } else {
                    Intent intent = new Intent(DubbingActivity1.this,
                            UploadActivity.class);
                    Bundle bundle = createDubbingCompleteBundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback also stops a playing review first, then opens ComplaintActivity with
                // the source id as fid and type 3.
                if (STATUS == STATUS_REVIEWING) {
                    STATUS = STATUS_REVIEW;
                    redo.setSelected(true);
                    dubbing2.setBackgroundResource(R.drawable.record_btn_play);
                    stopReview();
                }
                Intent intent = new Intent(DubbingActivity1.this,
                        ComplaintActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("fid", sourceid);
                bundle.putInt("type", 3);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //点击空白处隐藏添加背景音乐的开关
        slideLayout.setOnClickListener(hide_bgsound);
        role_group
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Only a CD inviter, and only after unzipping has set srtFile, reloads the
                        // subtitles for the newly checked role and closes the drawer.
                        if (dubbingtype == Config.DUBBING_TYPE_CD_INVITER && srtFile != null) {
                            dubbingPlayerView.refreshSrt(getRoleSimpleName());
                            mDrawer.animateClose();
                        }
                    }
                });
        bgsetting.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The bgsetting button toggles the switch panel between shown and gone.
                if (bgsound_switch_container.getVisibility() == View.GONE) {
                    bgsound_switch_container.setVisibility(View.VISIBLE);
                } else
                    bgsound_switch_container.setVisibility(View.GONE);
            }
        });
        bgsound_switch
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Turning the switch on is kept only when a wired headset is plugged in;
                        // then the button is marked and the choice is saved.
                        if (isChecked) {
                            if (isWiredHeadsetOn()) {
                                bgsetting.setSelected(true);
                                SettingUtil.setBgSoundSiwtch(DubbingActivity1.this,
                                        true);
                            } else {
                                // Without a headset, the change is undone 100 ms later instead of
                                // inside this callback. setChecked(false) then re-enters this
                                // listener through the else branch, which also saves false.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        bgsetting.setSelected(false);
                                        bgsound_switch.setChecked(false);
                                        Toast.makeText(DubbingActivity1.this,
                                                "请确认耳机是否插入", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }, 100);

                            }
                        } else {
                            bgsetting.setSelected(false);
                            SettingUtil.setBgSoundSiwtch(DubbingActivity1.this, false);
                        }
                    }
                });
        choose_roletext.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mDrawer.animateClose();
            }
        });
        // The default close listener only resets the tip image; the record button swaps in
        // playdrawercloselistener when closing the drawer should start a recording.
        mDrawer.setOnDrawerCloseListener(normaldrawercloselistener);
        mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                tip.setBackgroundResource(R.drawable.recording_role_bg1);
            }
        });
        // Both record buttons share dubbingClickListener, which acts on STATUS alone. Both redo
        // buttons share redoClickListener, which also requires the tapped view to be selected.
        dubbing.setOnClickListener(dubbingClickListener);
        dubbing2.setOnClickListener(dubbingClickListener);
        redo.setOnClickListener(redoClickListener);
        redo2.setOnClickListener(redoClickListener);
        //返回
        recordback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Debounced with the shared timestamp. A recording in progress is discarded first:
                // the panel slides up, the merged mp3 is deleted, the player resets and STATUS
                // returns to normal.
                if ((currentTime - mLastClickTimePoint) >= 750) {
                    mLastClickTimePoint = currentTime;
                    if (STATUS == STATUS_DUBBING) {
                        slideUp(1);
                        dubbing.setSelected(true);
                        redo.setSelected(false);
                        Util.deleteFile(Common.TEMP_DIR + "/audio/merge" + sourceid + ".mp3");
                        dubbingPlayerView.reset();
                        STATUS = STATUS_NORMAL;
                    }
                    // The confirm dialog is posted after 300 ms, the same value as the slide
                    // duration field.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            processBack();
                        }
                    }, 300);
                }

            }
        });
    }

    /**
     * Collects what UploadActivity needs: the WAV path, the role from getRole, the coo_ fields,
     * and the event and topic values from the intent.
     */
    private Bundle createDubbingCompleteBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uploadfilePath", uploadfilePath);
        bundle.putInt("dubbingtype", dubbingtype);
        bundle.putString("sourcetitle", sourcetitle);
        bundle.putString("sourceid", sourceid);
        bundle.putString("role", getRole());
        bundle.putString("coo_uname", coo_uname);
        bundle.putInt("coo_uid", coo_uid);
        bundle.putLong("coo_id", coo_id);
        bundle.putInt("eventid", eventid);
        bundle.putString("eventtitle", eventtitle);
        bundle.putInt("ccode", ccode);
        bundle.putInt("topicid", topicid);
        bundle.putString("topictitle", topictitle);
        return bundle;
    }

    /**
     * Keeps the creative and imitate checkboxes exclusive by their view tags; unchecking either
     * one leaves the other alone.
     */
    OnClickListener labelOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 原创与模仿两个标签互斥
            if (v.getTag().equals("creative") && ((CheckBox) v).isChecked()) {
                imitate_flag.setChecked(false);
            } else if (v.getTag().equals("imitate") && ((CheckBox) v).isChecked()) {
                creative_flag.setChecked(false);
            }
        }
    };
    /**
     * Tapping slideLayout hides the background-sound panel if it is showing and redraws the bottom
     * bar.
     */
    private OnClickListener hide_bgsound = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bgsound_switch_container != null
                    && bgsound_switch_container.getVisibility() == View.VISIBLE) {
                bgsound_switch_container.setVisibility(View.GONE);
                findViewById(R.id.bottombar).invalidate();
            }
        }
    };
    /**
     * State machine behind the record buttons. A tap within 750 ms of another debounced tap does
     * nothing, and STATUS_DISABLE or STATUS_ERROR ignores the tap.
     */
    private OnClickListener dubbingClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if ((currentTime - mLastClickTimePoint) >= 750) {
                mLastClickTimePoint = currentTime;
                if (STATUS == STATUS_DISABLE || STATUS == STATUS_ERROR)
                    return;
                else if (STATUS == STATUS_NORMAL) {// 未录音状态
                    // Starting a take drops any earlier backing player. A new one is made from
                    // bgFile only when a wired headset is on and the saved switch is on; otherwise
                    // no backing track plays and the saved switch is turned off.
                    if (audioMedia != null) {
                        audioMedia.release();
                        audioMedia = null;
                    }
                    if (isWiredHeadsetOn()) {// 如果有耳机
                        if (SettingUtil.getBgSoundSiwtch(DubbingActivity1.this)) {// 如果带声
                            bgsetting.setSelected(true);
                            bgsound_switch.setChecked(true);
                            audioMedia = new AudioMedia(bgFile
                                    .getAbsolutePath());
                        } else {
                            SettingUtil.setBgSoundSiwtch(DubbingActivity1.this, false);
                            bgsetting.setSelected(false);
                            bgsound_switch.setChecked(false);
                            audioMedia = null;
                        }
                    } else {
                        bgsetting.setSelected(false);
                        bgsound_switch.setChecked(false);
                        SettingUtil.setBgSoundSiwtch(DubbingActivity1.this, false);
                        audioMedia = null;
                    }
                    bgsound_switch_container.setVisibility(View.GONE);
                    // Non-inviters start recording at once. An inviter must have a role checked:
                    // the subtitles switch to that role, the drawer closes or hides, and startPlay
                    // runs from the end listener of the hide animation.
                    if (dubbingtype != Config.DUBBING_TYPE_CD_INVITER) {
                        startPlay();
                    } else {
                        if (!role1.isChecked() && !role2.isChecked()) {
                            Toast.makeText(DubbingActivity1.this,
                                    R.string.choose_one_role, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // 设置字幕
                            dubbingPlayerView.refreshSrt(getRoleSimpleName());
                            // An open drawer first closes with playdrawercloselistener, which then
                            // runs the hide animation; a closed drawer runs the hide animation
                            // directly.
                            if (mDrawer.isOpened()) {
                                mDrawer.setOnDrawerCloseListener(playdrawercloselistener);
                                mDrawer.animateClose();
                            } else {
                                mDrawer.startAnimation(getHideAnimation(DubbingActivity1.this));
                            }
                        }
                    }

                } else if (STATUS == STATUS_DUBBING) {// 录音状态
                    // Pause: the video and the backing track pause, and redo becomes selectable.
                    STATUS = STATUS_PAUSE;
                    redo.setSelected(true);
                    dubbing2.setBackgroundResource(R.drawable.dubbing_buttong_dub);
                    dubbingPlayerView.pause();
                    if (audioMedia != null)
                        audioMedia.pause();
                } else if (STATUS == STATUS_PAUSE) {// 暂停录音状态
                    // Resume from pause: the video and the backing track continue, and redo is
                    // deselected again.
                    STATUS = STATUS_DUBBING;
                    redo.setSelected(false);
                    dubbing2.setBackgroundResource(R.drawable.dubbing_btn_record_pause);
                    dubbingPlayerView.play();
                    if (audioMedia != null)
                        audioMedia.start();
                } else if (STATUS == STATUS_END) {// 录音完成
                    // Accepting a finished take wraps the PCM file in a WAV beside it, e.g.
                    // .../audio/12.pcm becomes .../audio/12.wav.
                    STATUS = STATUS_REVIEW;
                    nextstep.setSelected(true);
                    // 变换路径
                    uploadfilePath = dubbingPath.replace(".pcm", ".wav");
                    copyWaveFile(dubbingPath, uploadfilePath);
                    // copyWaveFile deletes its output on an IO error, so a missing WAV means the
                    // conversion failed; the state goes back to STATUS_END and nextstep is
                    // deselected.
                    if (!new File(uploadfilePath).exists()) {
                        STATUS = STATUS_END;
                        nextstep.setSelected(false);
                        Toast.makeText(DubbingActivity1.this, "录音保存失败",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On success, the panel slides back with type 2, which hides the
                    // background-sound button. The review shade appears and redo2 is shown and
                    // selected.
                    slideUp(2);
                    review_shade.setVisibility(View.VISIBLE);
                    dubbing.setBackgroundResource(R.drawable.dubbing_btn_preview);
                    redo2.setVisibility(View.VISIBLE);
                    redo2.setSelected(true);
                    AlphaAnimation anm = new AlphaAnimation(0.0f, 1.0f);
                    anm.setDuration(1000);
                    review_text.startAnimation(anm);
                    dubbingPlayerView.reset1();
                    // The recording-phase backing player is released; playReview creates new
                    // players for each review.
                    if (audioMedia != null) {
                        audioMedia.release();
                    }
                    if (needGuide) {
                        ViewUtil.setTextView(2, guide_text1,
                                DubbingActivity1.this);
                    }
                } else if (STATUS == STATUS_REVIEW) {// 试听状态
                    if (needGuide) {
                        ViewUtil.setTextView(3, guide_text1,
                                DubbingActivity1.this);
                    }
                    redo2.setSelected(false);
                    // Start review: the video, the backing track and the recorded voice play
                    // together.
                    STATUS = STATUS_REVIEWING;
                    dubbing.setBackgroundResource(R.drawable.dub_button_replay);
                    redo.setSelected(false);
                    playReview();
                } else if (STATUS == STATUS_REVIEWING) {
                    if (needGuide) {
                        ViewUtil.setTextView(2, guide_text1,
                                DubbingActivity1.this);
                    }
                    // Stop review and rewind; the next tap starts from the beginning through
                    // playReview.
                    STATUS = STATUS_REVIEW;
                    redo2.setSelected(true);
                    dubbing.setBackgroundResource(R.drawable.record_btn_play);
                    stopReview();
                } else if (STATUS == STATUS_REVIEWSTOP) {
                    // Resumes a review that the back key paused.
                    STATUS = STATUS_REVIEWING;
                    redo2.setSelected(false);
                    redo.setSelected(false);
                    dubbing.setBackgroundResource(R.drawable.dub_button_replay);
                    resumeReview();
                }
            }
        }
    };
    /**
     * Created with the activity on the main thread, so the updates from onEnd and axSetReview run
     * there. Message 1 carries the recorded file path when playback ends; message 2 ends a review.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Playback ending in a recording state finishes the take: STATUS_END, a full
                // progress bar, the finish icon, and redo selectable. Any state above STATUS_END,
                // such as a playing review, instead returns to STATUS_REVIEW through setReview.
                if (STATUS <= STATUS_END) {
                    STATUS = STATUS_END;
                    if (needGuide) {
                        ViewUtil.setTextView(4, guide_text2,
                                DubbingActivity1.this);
                    }
                    dubbingPlayerView.skbProgress
                            .setProgress(dubbingPlayerView.skbProgress
                                    .getDuration());
                    dubbing2.setBackgroundResource(R.drawable.dubbing_button_finish);
                    // The accepted-take branch of the record button later converts the PCM file
                    // found at this path.
                    dubbingPath = (String) msg.obj;
                    redo.setSelected(true);
                } else {
                    redo2.setSelected(true);
                    setReview();
                }
            } else if (msg.what == 2) {
                // Message 2 stops the review and returns to STATUS_REVIEW.
                STATUS = STATUS_REVIEW;
                redo.setSelected(true);
                stopReview();
            }
        }

    };
    /**
     * Hides dialog_bg and dismisses the shared popup if it is showing.
     */
    android.view.View.OnClickListener cancel_listener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog_bg.setVisibility(View.GONE);
            if (alertdialog_popupWindow != null
                    && alertdialog_popupWindow.isShowing()) {
                alertdialog_popupWindow.dismiss();
            }
        }
    };
    /**
     * Redo acts only when the tapped view is selected, and only after the shared 750 ms debounce.
     */
    private OnClickListener redoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if ((currentTime - mLastClickTimePoint) >= 750) {
                mLastClickTimePoint = currentTime;
                if (!v.isSelected())
                    return;
                // From a paused or finished take: the merged mp3 is deleted, the player resets and
                // the panel slides back at STATUS_NORMAL for a new take.
                if (STATUS == STATUS_PAUSE || STATUS == STATUS_END) {// 从暂停跳回普通状态
                    Log.d("dubbingshow.dubbing", "STATUS = STATUS_NORMAL");
                    STATUS = STATUS_NORMAL;
                    slideUp(1);
                    redo2.setVisibility(View.GONE);
                    dubbing.setBackgroundResource(R.drawable.dubbing_buttong_dub);
                    Util.deleteFile(Common.TEMP_DIR + "/audio/merge" + sourceid + ".mp3");
                    dubbingPlayerView.reset();
                    if (needGuide) {
                        ViewUtil.setTextView(1, guide_text1,
                                DubbingActivity1.this);
                    }
                } else if (STATUS == STATUS_REVIEW || STATUS == STATUS_REVIEWSTOP) {// 试听状态返回录音完成状态
                    Log.d("dubbingshow.dubbing", "STATUS = STATUS_END");
                    // From review, the state goes back to STATUS_END: the panel slides down, the
                    // shade hides and nextstep is deselected. dubbingPath is kept, so accepting
                    // again rebuilds the WAV.
                    STATUS = STATUS_END;
                    slideDown();
                    redo.setSelected(true);
                    review_shade.setVisibility(View.GONE);
                    nextstep.setSelected(false);
                    dubbingPlayerView.reset1();
                }
            }
        }
    };
    /**
     * Used when a record tap closes the drawer: once closed, the hide animation runs, and its end
     * starts recording.
     */
    MultiDirectionSlidingDrawer.OnDrawerCloseListener playdrawercloselistener = new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
        @Override
        public void onDrawerClosed() {
            tip.setBackgroundResource(R.drawable.recording_role_bg0);
            mDrawer.startAnimation(getHideAnimation(DubbingActivity1.this));
        }
    };
    /**
     * Default close behaviour: only restores the tip image.
     */
    MultiDirectionSlidingDrawer.OnDrawerCloseListener normaldrawercloselistener = new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {

        @Override
        public void onDrawerClosed() {
            tip.setBackgroundResource(R.drawable.recording_role_bg0);
        }
    };


    /**
     * Releases any earlier players, then starts the backing track, the recorded WAV and the video
     * together. bgFile is played here whatever headset choice was made for recording.
     */
    private void playReview() {
        if (audioMedia != null)
            audioMedia.release();
        if (audioMediauser != null)
            audioMediauser.release();
        audioMedia = new AudioMedia(bgFile.getAbsolutePath());
        audioMediauser = new AudioMedia(uploadfilePath);
        audioMedia.start();
        audioMediauser.start();
        dubbingPlayerView.play1();
    }

    /**
     * Pauses all three for the back key; both audio players must already exist, which playReview
     * ensures.
     */
    private void pauseReview() {
        audioMedia.pause();
        audioMediauser.pause();
        dubbingPlayerView.pause();
    }

    /**
     * Stops both audio players and rewinds the video through reset2; it expects playReview to have
     * created the players.
     */
    private void stopReview() {
        audioMedia.stop();
        audioMediauser.stop();
        dubbingPlayerView.reset2();
    }

    /**
     * Continues all three after pauseReview.
     */
    private void resumeReview() {
        audioMedia.play();
        audioMediauser.play();
        dubbingPlayerView.play();
    }

    /**
     * Enters STATUS_DUBBING, slides the panel down, clears the second guide line, then starts the
     * video and, if one was created, the backing track.
     */
    private void startPlay() {
        STATUS = STATUS_DUBBING;
        dubbing2.setBackgroundResource(R.drawable.dubbing_btn_record_pause);
        redo.setSelected(false);
        slideDown();
        guide_text2.setText("");
        dubbingPlayerView.playUrl();
        if (audioMedia != null)
            audioMedia.start();
    }

    /**
     * Inviters report the label of the checked role, or an empty string when none is checked;
     * other types report the role extra unchanged.
     */
    private String getRole() {
        // CD邀请方根据界面选择决定角色信息
        if (dubbingtype == Config.DUBBING_TYPE_CD_INVITER) {
            if (role1.isChecked())
                return role1.getText().toString();
            else if (role2.isChecked())
                return role2.getText().toString();
            else
                return "";
        } else {
            return role;
        }
    }

    /**
     * Short role name for the subtitles, taken from whichever role button is checked; an empty
     * string when neither is.
     */
    private String getRoleSimpleName() {
        if (role1.isChecked())
            return roleobj1.getSimaple_name();
        else if (role2.isChecked())
            return roleobj2.getSimaple_name();
        else
            return "";
    }

    /**
     * 清理并返回
     */
    private void clearAndBack() {
        // Stops and releases both players, shuts the player view, deletes the session's temporary
        // audio and unzipped files, then returns RESULT_OK.
        if (audioMedia != null) {
            audioMedia.stop();
            audioMedia.release();
        }
        if (audioMediauser != null) {
            audioMediauser.stop();
            audioMediauser.release();
        }
        if (dubbingPlayerView != null)
            dubbingPlayerView.finish();
        dubbingPlayerView.finish();
        // delete merge, audiofile, source except dir
        Util.deleteFile(Common.TEMP_DIR + "/audio/merge" + sourceid + ".mp3");
        Util.deleteFile(Common.TEMP_DIR + "/audio/" + sourceid + ".pcm");
        Util.deleteFile(Common.TEMP_DIR + "/audio/" + sourceid + ".wav");
        Util.deleteFile(Common.TEMP_DIR + "/" + sourceid + "/1.mp4");
        Util.deleteFile(Common.TEMP_DIR + "/" + sourceid + "/1x.mp3");
        Util.deleteFile(Common.TEMP_DIR + "/" + sourceid + "/1.mp3");
        Util.deleteFile(Common.TEMP_DIR + "/" + sourceid + "/1.srt");
        // The zip under ZIP_DIR is not among the deleted files, so a later session with hassource
        // true can unzip it without downloading.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The back key mirrors the record button: it pauses a recording, discards a paused one,
        // pauses a playing review into STATUS_REVIEWSTOP, and in every other state asks whether to
        // abandon the session.
        if ((currentTime - mLastClickTimePoint) >= 750) {
            mLastClickTimePoint = currentTime;
            if (STATUS == STATUS_DUBBING) {// 录音状态
                Log.d("dubbingshow.back", "STATUS_PAUSE");
                STATUS = STATUS_PAUSE;
                redo.setSelected(true);
                dubbing2.setBackgroundResource(R.drawable.dubbing_buttong_dub);
                dubbingPlayerView.pause();
                if (audioMedia != null)
                    audioMedia.pause();
            } else if (STATUS == STATUS_PAUSE) {// 暂停录音状态，回到未录音状态
                Log.d("dubbingshow.back", "STATUS_NORMAL");
                // Discarding a paused take deletes the merged mp3 and resets the player, as redo
                // does.
                STATUS = STATUS_NORMAL;
                slideUp(1);
                dubbing.setSelected(true);
                redo.setSelected(false);
                Util.deleteFile(Common.TEMP_DIR + "/audio/merge" + sourceid + ".mp3");
                dubbingPlayerView.reset();
            } else if (STATUS == STATUS_REVIEWING) {// 试听状态
                Log.d("dubbingshow.back", "STATUS_REVIEWING");
                // The review is paused rather than stopped, so the STATUS_REVIEWSTOP branch of the
                // record button can resume it.
                STATUS = STATUS_REVIEWSTOP;
                redo.setSelected(true);
                redo2.setSelected(true);
                dubbing2.setBackgroundResource(R.drawable.record_btn_play);
                pauseReview();
            } else {
                Log.d("dubbingshow.back", "processBack");
                if (STATUS == STATUS_DUBBING) {
                    STATUS = STATUS_PAUSE;
                    redo.setSelected(true);
                    dubbing.setSelected(true);
                    dubbingPlayerView.pause();
                    if (audioMedia != null) {
                        audioMedia.pause();
                    }
                }
                // Shows the confirm dialog; confirming clears the files and finishes.
                processBack();
            }
        }

    }

    /**
     * Confirm dialog: the confirm button hides the dialog and calls clearAndBack; the other button
     * only hides it.
     */
    private void processBack() {
        showAlertDialogWindow(recordback, "放弃", "确定放弃吗？", "确认", "再想想", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_bg.setVisibility(View.GONE);
                if (alertdialog_popupWindow != null
                        & alertdialog_popupWindow.isShowing()) {
                    alertdialog_popupWindow.dismiss();
                }
                clearAndBack();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_bg.setVisibility(View.GONE);
                if (alertdialog_popupWindow != null
                        & alertdialog_popupWindow.isShowing()) {
                    alertdialog_popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * File.delete removes a directory only when it is empty, so TEMP_DIR is recreated here only in
     * that case.
     */
    private void clearCache() {
        File catedir = new File(Common.TEMP_DIR);
        if (catedir.exists()) {
            catedir.delete();
            catedir.mkdir();
        }
    }

    /**
     * Called when playback of a take ends; the path goes to the Handler as message 1, so the UI
     * changes run on the main thread.
     */
    public void onEnd(String filepath) {
        Message msg = new Message();
        msg.obj = filepath;
        msg.what = 1;
        handler.sendMessage(msg);

    }

    /**
     * Posts message 2, which ends a review.
     */
    public void axSetReview() {
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * Returns to the review-ready state with the progress bar at zero and the preview icon.
     */
    private void setReview() {
        STATUS = STATUS_REVIEW;
        dubbingPlayerView.skbProgress.setProgress(0);
        dubbing.setBackgroundResource(R.drawable.dubbing_btn_preview);
    }

    /**
     * Wraps raw PCM in a 44-byte WAV header, assuming 16-bit mono at Config.RATE. It reads the
     * input size, writes the header, then copies the data in Config.bufferSizeInBytes chunks. On
     * an IO error the output file is deleted, which the caller checks.
     */
    private void copyWaveFile(String inFilename, String outFilename) {
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen = 0;
        // The RIFF chunk size counts everything after its own 8 bytes, that is, 36 header bytes
        // plus the audio; 100000 audio bytes give 100036.
        long totalDataLen = totalAudioLen + 36;
        long longSampleRate = Config.RATE;// 采样率
        int channels = 1; // 单声道输入
        // Bytes per second for 16-bit mono: a rate of 16000 gives 16000 * 16 * 1 / 8 = 32000.
        long byteRate = Config.RATE * 16 * channels / 8;
        byte[] data = new byte[Config.bufferSizeInBytes];

        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            // The header needs the full audio size before any data is written, so the size comes
            // from the file channel instead of being counted while copying.
            totalAudioLen = in.getChannel().size();
            totalDataLen = totalAudioLen + 36;
            WriteWaveFileHeader(out, totalAudioLen, totalDataLen,
                    longSampleRate, channels, byteRate);
            int len;
            // Each read may fill only part of the buffer, so only len bytes are written.
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Util.deleteFile(outFilename);
        } catch (IOException e) {
            e.printStackTrace();
            Util.deleteFile(outFilename);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the standard little-endian WAV header. Each 32-bit size is split into four bytes,
     * lowest first, so 100036 = 0x186C4 becomes C4 86 01 00.
     */
    private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen,
                                     long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {
        byte[] header = new byte[44];

        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        header[4] = (byte) (totalDataLen & 0xff);// 数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W';// WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // FMT Chunk
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // 数据大小
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // 编码方式 1为PCM编码格式
        header[20] = 1; // format = 1
        header[21] = 0;
        // 通道数
        header[22] = (byte) channels;
        header[23] = 0;
        // 采样率，每个通道的播放速度
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // 音频数据传送速率,采样率*通道数*采样深度/8
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // 确定系统一次要处理多少个这样字节的数据，确定缓冲区，通道数*采样位数/8
        header[32] = (byte) (channels * 16 / 8);
        header[33] = 0;
        // 每个样本的数据位数
        header[34] = 16;
        header[35] = 0;
        // Data chunk
        header[36] = 'd';// data
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data chunk size is the PCM length alone, 36 less than the RIFF size written at
        // offset 4.
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

        out.write(header, 0, 44);
    }

    /**
     * Clears isPaused and runs an unzip whose download finished while paused, then resumes the
     * player view. A login popup is dismissed unless its needReLogin flag is set.
     */
    @Override
    protected void onResume() {
        isPaused = false;
        if (pendingUnzip) {
            pendingUnzip = false;
            processSourceFile();
        }
        dubbingPlayerView.resume();
        if (loginPopWindow != null && !loginPopWindow.needReLogin) {
            loginPopWindow.dismiss();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels the player's timer, releases both audio players and puts the static STATUS back
        // to STATUS_DISABLE for the next instance.
        if (dubbingPlayerView != null) {
            if (dubbingPlayerView.mTimer != null)
                dubbingPlayerView.mTimer.cancel();
        }
        if (audioMedia != null) {
            audioMedia.release();
            audioMedia = null;
        }
        if (audioMediauser != null) {
            audioMediauser.release();
            audioMediauser = null;
        }
        STATUS = STATUS_DISABLE;
        super.onDestroy();
    }

    /**
     * Shows the shared prompt centred on parent's window and makes dialog_bg visible. The view is
     * inflated on the first call and reused, while titles, texts and listeners are replaced on
     * each call. Both titles must be non-null.
     */
    private void showAlertDialogWindow(View parent, String title,
                                       String content, String submitTitle, String cancelTitle,
                                       OnClickListener submit_click, OnClickListener cancel_listener) {
        dialog_bg.setVisibility(View.VISIBLE);
        if (alertdialog_popupWindow == null) {
            alertdialog_view = layoutInflater.inflate(R.layout.alertdialog_view,
                    null);
            txtContent_alertdialog = (TextView) alertdialog_view
                    .findViewById(R.id.txtContent);
            txtTitle_alertdialog = (TextView) alertdialog_view
                    .findViewById(R.id.txtTitle);
            btnCancel_alertdialog = (Button) alertdialog_view
                    .findViewById(R.id.btnCancel);
            btnSubmit_alertdialog = (Button) alertdialog_view
                    .findViewById(R.id.btnSubmit);
            // 创建一个PopuWidow对象
            alertdialog_popupWindow = new PopupWindow(alertdialog_view,
                    (int) getResources().getDimension(R.dimen.alert_dialog_width),
                    LayoutParams.WRAP_CONTENT);
        }
        btnCancel_alertdialog.setOnClickListener(cancel_listener);
        btnSubmit_alertdialog.setOnClickListener(submit_click);
        txtTitle_alertdialog.setText(title);
        txtContent_alertdialog.setText(content);
        // An empty submitTitle hides the confirm button and widens cancel to 424 px; an empty
        // cancelTitle hides cancel.
        if (submitTitle.length() <= 0) {
            btnSubmit_alertdialog.setVisibility(View.GONE);
            float fDip = 424;
            // COMPLEX_UNIT_PX returns the value unchanged, so the width is 424 pixels whatever the
            // screen density.
            float fPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, fDip,
                    getResources().getDisplayMetrics());
            int iPx = Math.round(fPx);
            btnCancel_alertdialog.setWidth(iPx);
        } else {
            btnSubmit_alertdialog.setText(submitTitle);
            btnSubmit_alertdialog.setVisibility(View.VISIBLE);
        }
        if (cancelTitle.length() <= 0) {
            btnCancel_alertdialog.setVisibility(View.GONE);
        } else {
            btnCancel_alertdialog.setText(cancelTitle);
            btnCancel_alertdialog.setVisibility(View.VISIBLE);
        }

        // 设置动画效果
        alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        // Non-focusable, so key events such as back keep going to the activity while the popup is
        // showing.
        alertdialog_popupWindow.setFocusable(false);
        alertdialog_popupWindow.setOutsideTouchable(true);
        alertdialog_popupWindow.showAtLocation(parent,
                Gravity.CENTER | Gravity.CENTER, 0, 0);
    }

    /**
     * Uses AudioManager.isWiredHeadsetOn, so a Bluetooth headset does not count.
     */
    private boolean isWiredHeadsetOn() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * 显示声音故障的提示框
     */
    public void showRecordingErrorWindow(View view) {
        // Stops the backing track, pauses the video and sets STATUS_ERROR, which the record button
        // ignores. The dialog's single button, while still in that state, discards the take and
        // slides back to STATUS_NORMAL; slideUp then dismisses the popup.
        if (audioMedia != null) {
            audioMedia.stop();
            audioMedia.release();
        }
        dubbingPlayerView.pause();
        STATUS = STATUS_ERROR;
        showAlertDialogWindow(view, "录音失败", "请尝试在系统中将配音秀的录制音频权限设置为允许",
                getResources().getString(R.string.ikonw), "", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (STATUS == STATUS_ERROR) {
                            slideUp(1);
                            dubbing.setSelected(true);
                            redo.setSelected(false);
                            Util.deleteFile(Common.TEMP_DIR + "/audio/merge" + sourceid + ".mp3");
                            dubbingPlayerView.reset();
                            STATUS = STATUS_NORMAL;
                        }
                    }
                }, null);

    }

    /**
     * Loads the drawer hide animation once. Its end listener hides the drawer and posts startPlay
     * 10 ms later, so every completed hide starts a recording.
     */
    private Animation getHideAnimation(Context context) {
        if (animationHide == null) {
            animationHide = AnimationUtils.loadAnimation(context, R.anim.dubbingdrawer_hide_anim);
            animationHide.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    mDrawer.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            startPlay();
                        }
                    }, 10);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return animationHide;
    }

    /**
     * Drawer show animation, loaded once and used by resetUI for inviters.
     */
    private Animation getShowAnimation(Context context) {
        if (animationShow == null) {
            animationShow = AnimationUtils.loadAnimation(context, R.anim.dubbingdrawer_show_anim);
        }
        return animationShow;
    }

    public void showPreview() {
        // Opens PreviewActivity with the unzipped video and subtitles plus the title, _from and
        // user name of currentSourceItem; nothing happens before unzipping or without a current
        // item.
        if (vedioFile != null && mDubbingShowApplication.currentSourceItem != null) {
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("vedioPath", vedioFile.getPath());
            intent.putExtra("title",
                    mDubbingShowApplication.currentSourceItem.getTitle());
            intent.putExtra("from", mDubbingShowApplication.currentSourceItem.get_from());
            intent.putExtra("sourceuser",
                    mDubbingShowApplication.currentSourceItem.getUserName());
            intent.putExtra("srtPath", srtFile.getPath());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 32973 go to the login popup when one exists; every result also
        // reaches the superclass.
        if (requestCode == 32973 && loginPopWindow != null) {
            loginPopWindow.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
