/*
 * Runs the screen where a picked local video is previewed, trimmed and uploaded along with an
 * optional background-music file and an SRT subtitle. A worker thread pulls frame thumbnails into
 * a horizontal strip, and two drag handles over the strip mark a selection whose start the player
 * seeks to. Tapping complete checks login and the form, then SegmentFileTask splits the video into
 * 1 MiB files. The UPLOAD_FILE message waits for those pieces and sends the video through
 * UploadNewManager. Its returned id, sourceid, drives uploadSRTMusicFile: the subtitle first, then
 * the music in 1 MiB chunks through BGMHandler, then a success dialog that hands the paths back to
 * the caller. cancel() and the isCanceled flag tie the chain together, and only the handler's
 * main-thread messages touch the views.
 */
package com.renlevia.dubbingshow.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.caricature.upload.UploadNewManager;
import com.renlevia.dubbingshow.adapter.VideoNewCutAdapter;
import com.renlevia.dubbingshow.http.AsyncHttpRequest;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestHandle;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.HoloCircularProgressBar;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.MyRecyclerView;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.renlevia.dubbingshow.view.ProgressWheel;
import com.renlevia.dubbingshow.view.RolesDialog;
import com.renlevia.dubbingshow.view.ThirdSeekbar;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.modle.RoleInfo;
import com.evsavio.appsdk.modle.upload.UploadFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.entity.FileEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.MediaVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 编辑上传视频类
 */
public class VideoClipActivity extends BaseActivity {
    /**
     * Set by startVideoView so that the first setSeekbar call after playback starts records the
     * player position into fixstartTime, then clears itself.
     */
    boolean needGetStartTime;
    /**
     * Set while the left handle is dragged and cleared when the user starts touching the seekbar.
     */
    boolean needfixStartTime;
    private long fixstartTime;
    /**
     * Alert popup and its views are inflated once by showAlertDialogWindow and reused, with texts
     * and listeners rebound on each call.
     */
    private PopupWindow alertdialog_popupWindow;
    private TextView txtTitle_alertdialog;
    private TextView txtContent_alertdialog;
    private Button btnCancel_alertdialog, btnSubmit_alertdialog;
    private View alertdialog_view;
    /**
     * complete starts the upload; progressing is the in-page overlay with a spinning wheel shown
     * while the video is split and the upload starts.
     */
    private View complete, progressing;
    private View back;
    String titlepara;
    String frompara;
    private String path;
    File clipFile;
    /**
     * Set by cancel() and cleared by a new tap on complete or by a music-chunk retry; a finished
     * split and a successful music chunk both stop when it is set.
     */
    private boolean isCanceled = false;
    private PopupWindow progressPopupWindow;
    private View popView;
    private HoloCircularProgressBar progressBar;
    private TextView processtext;
    private ImageView cancel;
    private Dialog progressDialog;
    /**
     * Message code for the 50 ms playback poll, 0x1024 (4132 decimal).
     */
    private final int SHOW_PROGRESS = 0x1024;
    /**
     * Message code for the upload step; 0x2048 is 8264 decimal, the literal the handler compares
     * against.
     */
    private final int UPLOAD_FILE = 0x2048;
    private final int SEGMENT_FILE = 0x3096;
    private final int REQUEST_CLIPAUDIO = 1000;
    private final int REQUEST_SRT = 1003;
    /**
     * Piece size for both the video and the music files: 1024 × 1024 = 1,048,576 bytes.
     */
    private final int SEGMENT_SIZI = 1024 * 1024;
    /**
     * 分段文件时是分段的数目
     */
    private int segmentCount = 0;
    /**
     * Once true, segmentFile1 returns SEGMENG_OK at once, so a second tap on complete reuses the
     * pieces already on disk.
     */
    boolean isFileSegmented = false;
    private boolean isFileChanged = false;
    /**
     * Id the server returns for the uploaded video. While it is empty the upload step sends the
     * video; once set, that step skips straight to the subtitle and music. It is also sent as svid
     * with both of them.
     */
    private String sourceid;
    /**
     * Set to the current time in milliseconds each time splitting succeeds.
     */
    private String fileid;
    private String strMd5;
    private String strUrl;
    private ImageView btnPause, playButton;
    private ThirdSeekbar videoSeekbar;
    /**
     * Bound to the same view id as videoSeekbar, so both fields refer to one seekbar.
     */
    ThirdSeekbar video_seekbar;
    private ImageView thumb;
    /**
     * Shortest selection the handles allow, 8 s; the handler turns it into a pixel width in
     * last_length.
     */
    public static final int MIN_TIME = 8 * 1000;
    /**
     * The longest video the callers accept, 180 s. A shorter video's strip spans its own length,
     * maxTime, so the limit stays for the next video picked.
     */
    public static int MAX_TIME = 180 * 1000;
    /**
     * Length of video, in ms, that the full strip width stands for: the video's own length below
     * MAX_TIME, otherwise 180 000.
     */
    private int maxTime;
    private TextView time;
    private View dialog_bg;
    private File tempDir;
    private MediaVideoView videoView;
    /**
     * Read when the activity instance is constructed, and again as each upload starts, since the
     * user may sign in through the login popup on this screen.
     */
    private int uid = AppSdk.getInstance().getUserid();
    /**
     * Sent in the subtitle and music URLs and refreshed from the SDK on each tap on complete.
     */
    private String token = AppSdk.getInstance().getToken();
    private AsyncHttpRequest asyncHttpRequest;
    /**
     * Piece index passed with UPLOAD_FILE messages; cancel() and the retry button reset it to 0.
     */
    private int fileIndex;
    private EditText from, title;
    private String savePath;
    private TextView info;
    long duration;
    FrameLayout video_container;
    private TextView addMusic, addSRT;
    private String newBGMPath;
    private String newSrtPath;
    private File newSrtFile;
    private File newBGMFile;
    /**
     * Sent as ssid with the subtitle; it starts at "0" and becomes the id from the server's reply
     * after a successful upload.
     */
    private String newSrtId = "0";
    /**
     * Empty until the first music chunk is answered; each later chunk sends the previous reply's
     * id as fileid.
     */
    private String newBGMId = "";
    /**
     * Created afresh each time a music file is picked; it holds that file's size, piece count,
     * piece name parts and the index of the chunk being sent.
     */
    private UploadFileInfo newBGMInfo;
    private TextView textSRT, textMusic;
    private RequestHandle requestHandle;
    private TextView addRole;
    /**
     * Roles parsed from the subtitle; roles holds the JSON form that RolesDialog returns and
     * uploadSrt sends.
     */
    private List<RoleInfo> rolesList = new ArrayList<>();
    private String roles = "";
    private View roleContainer, roleDivider;
    private MyRecyclerView recyclerView;
    private VideoNewCutAdapter adapter;
    private int width;
    private ArrayList<String> list;
    private ImageView img_left, img_right;
    private RelativeLayout relative1;
    private Button txt_left, txt_right;
    private TextView cliptime;
    /**
     * Milliseconds of video per pixel of strip, maxTime / width. For example, a 60 000 ms video on
     * a 1032 px strip gives about 58.14 ms/px.
     */
    private float picture = 0;
    private boolean isThread = false;
    /**
     * Drag state: starting selection width, margin and mask width captured on ACTION_DOWN, the
     * minimum-margin and minimum-width limits, and the strip's pixel width.
     */
    private int width_progress = 0, Margin_progress = 0, width1_progress = 0, right_margin = 0, img_widthAll = 0, last_length = 0;
    /**
     * left_lenth is the left mask width after the last drag and Scroll_lenth the strip's scroll
     * offset; sendVideo() adds them to find the selection start.
     */
    private int left_lenth = 0, Scroll_lenth = 0, end;
    private RelativeLayout.LayoutParams layoutParams_progress, layoutParams_yin;
    /**
     * normalItemWidth is one thumbnail's width in pixels; second_Z is the seconds of video each
     * thumbnail covers, and it is the step between extracted frames.
     */
    private float normalItemWidth, second_Z;
    private String Ppath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videoTest/Image/";
    /**
     * Number of thumbnails across the strip when the whole video fits in it.
     */
    private int normalcount = 6;
    /**
     * True when the music chunk now being sent has not yet been retried, so one failure of it may
     * be retried.
     */
    private boolean isFalse;
    /**
     * uploadFileLength is the video's size in bytes; wholeFileLength adds the music's size and is
     * the denominator for the progress percentage.
     */
    private long uploadFileLength;
    private long wholeFileLength;
    boolean isSrtUploaded = false;
    boolean isBGMUploaded = false;
    private boolean isFalse1;
    /**
     * Highest percentage shown so far, so the music progress display only moves forward;
     * showProgressView resets it to 2.
     */
    private int preProgress;
    private float DownX;
    private long starttime = 0;
    private long endtime = 0;
    private LoginPopWindow loginPopWindow;
    private long lastFileLength;
    private AsyncHttpRequest uploadVideoHttpRequest;
    private Typeface typeFace;
    private String[] suffix = {".mp4", ".mkv"};

    /**
     * Cancel button of the failure dialog: it only hides the dim layer, overlay and popups and,
     * unlike cancel(), leaves requests and flags alone.
     */
    View.OnClickListener cancel_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog_bg.setVisibility(View.GONE);
            if (progressing != null) {
                progressing.setVisibility(View.GONE);
            }
            if (progressPopupWindow != null) {
                progressPopupWindow.dismiss();
            }
            if (alertdialog_popupWindow != null) {
                alertdialog_popupWindow.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initDataBeforeView must run before initView, which reads path, videoFile and duration;
        // setListener must follow initView because it binds to the views it looks up.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_clip_video);
        // Clears the share image held by the application object before this upload screen starts.
        mDubbingShowApplication.uploadShareImg = null;
        typeFace = Typeface.createFromAsset(getBaseContext().getAssets(), "newFont-Regular.ttf");
        progressDialog = ProgressDialog.createLoadingDialog(this, null);
        // Records the screen-opened event in two analytics services under the same key.
        MobclickAgent.onEvent(this, "upload_video1", "上传视频");
        Properties prop = new Properties();
        prop.setProperty("name", "上传视频");
        StatService.trackCustomKVEvent(this, "upload_video1", prop);
        // A restored instance reads videoPath from the bundle written by onSaveInstanceState; a
        // fresh one reads it from the launching intent's extras.
        if (savedInstanceState == null) {
            initDataBeforeView(getIntent().getExtras());
            Log.d("dubbinghow.preview", "savedInstanceState is null");
        } else {
            initDataBeforeView(savedInstanceState);
            Log.d("dubbinghow.preview", "savedInstanceState is not  null");
        }
        mFfmpegNativeHelper = new FFmpegNativeHelper();
        initView();
        setListener();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the video path is saved; every other field is rebuilt from it after a restore.
        outState.putString("videoPath", path);
    }


    /**
     * Maps the player position onto the seekbar's range. The cast to long keeps position × max
     * from overflowing int; for example, 30 000 ms of a 120 000 ms video on a 1000-step bar gives
     * 250. The time label is refreshed from the same position.
     */
    private void setSeekbar() {
        if (videoView == null || videoSeekbar == null) {
            return;
        }
        if (videoView.getCurrentPosition() >= 0) {
            if (needGetStartTime) {
                fixstartTime = videoView.getCurrentPosition();
                needGetStartTime = false;
            }
            long seekbarProgress = (long) videoView.getCurrentPosition()
                    * videoSeekbar.getMax() / videoView.getDuration();
            videoSeekbar.setProgress((int) seekbarProgress);
            time.setText(generateTime(videoView.getCurrentPosition()) + "/"
                    + generateTime(videoView.getDuration()));
        }
    }

    /**
     * Rounds milliseconds to whole seconds and adds an hours field only when it is non-zero. For
     * example, 65 600 ms becomes 66 s and "01:06", and 3 725 400 ms becomes 3725 s and "01:02:05".
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) ((position / 1000.0) + 0.5);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours,
                minutes, seconds).toString() : String.format(Locale.US, "%02d:%02d",
                minutes, seconds).toString();
    }


    /**
     * Sends the integer part of the text to the millisecond formatter and keeps the fraction after
     * the dot as it is. For example, "1500.0" gives 1500 ms, which formats as "00:02", followed by
     * ".0".
     */
    private static String generateTime(String time) {
        String s;
        if (!TextUtils.isEmpty(time) && time.contains(".")) {
            String[] timespan = time.split("\\.");
            s = generateTime(Integer.valueOf(timespan[0])) + "." + timespan[1];
        } else {
            s = generateTime(Integer.valueOf(time));
        }
        return s;
    }

    private FFmpegNativeHelper mFfmpegNativeHelper;

    private void initDataBeforeView(Bundle bundle) {
        // path and filePath get the same value; path feeds the player and the result intent, and
        // filePath feeds splitting and the music screen.
        path = bundle.getString("videoPath");
        filePath = path;
        videoFile = new File(path);
        if (!videoFile.exists()) {
            Toast.makeText(this, R.string.cannot_find_file, Toast.LENGTH_SHORT)
                    .show();
            // finish() only schedules closing, so the duration read and the rest of onCreate still
            // run after it.
            finish();
        }
        duration = MediaUtil.getFileDuration(path);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the play button and, if nothing plays, the cover thumbnail, and parks
        // the player paused at 0. The order of seekTo and pause depends on whether the API level
        // is 23 or above.
        if (videoView != null) {
            playButton.setVisibility(View.VISIBLE);
            if (!videoView.isPlaying()) {
                thumb.setVisibility(View.VISIBLE);
            }
            if (Build.VERSION.SDK_INT >= 23) {
                videoView.seekTo(0);
                videoView.pause();
            } else {
                videoView.pause();
                videoView.seekTo(0);
            }
        }
        // Immersive flags are reapplied on every resume because the system may show its bars again
        // while the screen is away.
        int uiOpts = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiOpts);

    }

    /**
     * Cuts the source into TEMP_DIR/clipvideo.mp4 with a stream-copy ffmpeg command, using start
     * and length passed through generateTime(String). Any earlier output is deleted first. It
     * returns true only when the native call returns 0; otherwise it shows a toast and returns
     * false.
     */
    private boolean clipVideoFile(float startOffse, float videoDuration) {
        clipFile = new File(Common.TEMP_DIR, "clipvideo.mp4");
        if (clipFile.exists()) {
            clipFile.delete();
        }
        StringBuilder cmd = new StringBuilder("ffmpeg -i ");
        // Writes the requested start, the length and the player's current position into the info
        // label.
        info.setText("开始时间：" + generateTime("" + startOffse)
                + "   持续时间：" + generateTime("" + videoDuration)
                + "   实际开始时间:" + generateTime(videoView.getCurrentPosition()));
        cmd.append(videoFile.getAbsolutePath()).append(" -ss ")
                .append(generateTime("" + startOffse)).append(" -t ")
                .append(generateTime("" + videoDuration))
                .append(" -vcodec copy -acodec copy "
                        + clipFile.getAbsolutePath());

        String testCommand = cmd.toString();
        if (FFmpegNativeHelper.ffmpegRunCommand(testCommand) == 0) {
            return true;
        }
        Toast.makeText(this, "剪切视频文件失败", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for this request code are passed to the login popup whatever their result code;
        // the mobile-login result below is passed only on RESULT_OK.
        if (requestCode == 32973) { // 交给登录弹窗处理
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {

            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == Config.REQUEST_FROM_CLIP_VIDEO) {

            // An upload or save success from the clip screen closes this screen too, first opening
            // the society list if the global flag asks for it and then clearing that flag.
            if (resultCode == Config.RESULT_UPLOAD_SUCCESS || resultCode == Config.RESULT_SAVE_SUCCESS) {
                if (Config.goSociety) {
                    JumpUtil.junmSocietyList(this);
                    Config.goSociety = false;
                }
                finish();
            }
        }

        // A canceled clip screen also closes this one.
        if (resultCode == RESULT_CANCELED && requestCode == Config.REQUEST_FROM_CLIP_VIDEO) {
            finish();
        }


        // These checks are separate ifs, so they run after the chain above. The music screen
        // returns the trimmed audio path, and its pieces are made on a background thread at once
        // so that an upload can use them later.
        if (requestCode == REQUEST_CLIPAUDIO) {
            if (resultCode == RESULT_OK && data != null) {
                String clipAudioPath = data.getStringExtra("clipAudioPath");
                newBGMPath = clipAudioPath;
                newBGMFile = new File(clipAudioPath);
                if (newBGMFile.exists()) {
                    textMusic.setText(getFileName(newBGMPath));

                    newBGMInfo = new UploadFileInfo();
                    new SegmentFileThread().start();
                }
            }
        }


        if (requestCode == REQUEST_SRT) {
            if (resultCode == RESULT_OK && data != null) {
                handleSrtFile(data);
            }
        }
    }

    /**
     * Rejects the picked subtitle at the first failing check: the path can't be resolved, the file
     * is not UTF-8, it is not valid SRT or lacks a .srt extension, a line is too long (parser
     * returns null), it has no roles, it has more than two roles, or a role name is empty, longer
     * than 5 characters or fails the nickname rule. Only a file that passes every check replaces
     * the stored path and roles.
     */
    private void handleSrtFile(Intent data) {
        Uri uri = data.getData();
        String srtPath = Util.getPath(this, uri);
        if (TextUtil.isEmpty(srtPath)) {
            DialogUtil.showMyDialog2(this, "提示", "该机型不支持字幕导入，请通过cms.upload.example平台上传", getResources().getString(R.string.ikonw), new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    DialogUtil.dismiss();
                }
            });
        } else {
            Log.d("aaa", "onActivityResult: srtPath" + srtPath);
            File srtFile = new File(srtPath);
            if (!SRTUtil.isCodeUTF8(srtFile)) {
                toastSrtError("文件编码格式不正确");
                return;
            }
            if (SRTUtil.isSrtFile(srtFile) && getExtension(srtPath).equalsIgnoreCase(".srt")) {
                List<String> roleList = SRTUtil.parseSRTRole(srtFile);
                if (roleList == null) {
                    toastSrtError("字幕文件每行台词字数不应超过30字");
                    return;
                }
                if (roleList.size() == 0) {
                    toastSrtError("字幕文件无角色信息，请添加");
                    return;
                } else if (roleList.size() <= 2) {
                    for (String role : roleList) {
                        if (TextUtils.isEmpty(role) || role.length() > 5 || !CommonUtils.isValidNickname2(role)) {
                            toastSrtError("角色名不符合规范");
                            return;
                        }
                    }
                } else {
                    toastSrtError("字幕文件最多包含两个角色名");
                    return;
                }


                newSrtPath = srtPath;
                newSrtFile = srtFile;
                roleContainer.setVisibility(View.VISIBLE);
                roleDivider.setVisibility(View.VISIBLE);
                // The label shows the file name from the URI's path, which can differ from the
                // resolved srtPath.
                textSRT.setText(getFileName(uri.getPath()));
                // The list is rebuilt from the parsed names with default RoleInfo values; then the
                // label text and the JSON sent with the upload are derived from it, and the role
                // dialog opens at once.
                if (rolesList == null) {
                    rolesList = new ArrayList<>();
                } else {
                    rolesList.clear();
                }
                for (String role : roleList) {
                    RoleInfo roleInfo = new RoleInfo(role);
                    rolesList.add(roleInfo);
                }
                addRole.setText(getRolesString(rolesList));
                roles = Util.getRolesJSONString(rolesList);
                showRoleDialog();
            } else {
                toastSrtError("字幕文件不符合规范");
            }
        }
    }

    private void toastSrtError(String toastString) {
        Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
    }

    /**
     * Joins "name-gender" pairs with two spaces: gender 2 becomes 女 and any other value 男, and
     * empty names are skipped. For example, roles A (2) and B (1) give "A-女  B-男".
     */
    private String getRolesString(List<RoleInfo> rolesList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (RoleInfo info : rolesList) {
            final String name = info.name;
            String s = info.gender == 2 ? "女" : "男";

            if (!TextUtils.isEmpty(name)) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("  ");
                }
                stringBuilder.append(name).append("-").append(s);
            }
        }
        return stringBuilder.toString();
    }

    // get the extension of a file.
    public String getExtension(String uri) {
        if (uri == null) {
            return null;
        }

        int dot = uri.lastIndexOf(".");
        if (dot >= 0) {
            return uri.substring(dot);
        } else {
            // No extension.
            return "";
        }
    }

    /**
     * Returns the text after the last slash, for example "a.mp3" from "/sd/a.mp3"; a string with
     * no slash gives "".
     */
    public String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        int dot = filePath.lastIndexOf("/");
        if (dot >= 0) {
            return filePath.substring(dot + 1);
        } else {
            return "";
        }
    }

    /**
     * Stores both form texts in the fields the upload URLs use later; the title is checked first,
     * so only one toast shows at a time.
     */
    private boolean checkPara() {
        titlepara = title.getText().toString();
        frompara = from.getText().toString();

        if (TextUtil.isEmpty(titlepara)) {
            Toast.makeText(this, "请填写素材标题", Toast.LENGTH_SHORT).show();
        } else if (TextUtil.isEmpty(frompara)) {
            Toast.makeText(this, "请填写素材来源", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    private void setListener() {

        // Leaving stops any running video request before closing.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (uploadVideoHttpRequest != null) {
                    uploadVideoHttpRequest.shutdown();
                    uploadVideoHttpRequest = null;
                }
                finish();

            }
        });
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() first stops anything left from an earlier run and sets isCanceled,
                // which is then cleared for the new run. The retry markers go back to -1 so that
                // each chunk may be retried once again.
                cancel();
                oldCurFileIndex = -1;
                oldVideoCurFileIndex = -1;
                isCanceled = false;
                if (videoView.isPlaying()) {
                    pauseVideoView();
                }
                closeSoftKeyBoard();
                // With no signed-in user the login popup is shown instead. After signing in the
                // user must tap complete again, and uid and token are then re-read.
                if (mDubbingShowApplication.mUser == null) {
                    if (loginPopWindow == null) {
                        loginPopWindow = new LoginPopWindow(VideoClipActivity.this, mDubbingShowApplication);
                    }
                    loginPopWindow.show(dialog_bg);
                } else if (CommonUtils.isNetworkConnect(VideoClipActivity.this)) {
                    uid = AppSdk.getInstance().getUserid();
                    token = AppSdk.getInstance().getToken();
                    if (checkPara()) {
                        progressing.setVisibility(View.VISIBLE);
                        // Clearing the listener keeps the overlay from taking taps of its own
                        // while it blocks the screen.
                        progressing.setOnClickListener(null);
                        ((ProgressWheel) progressing
                                .findViewById(R.id.progress_wheel)).spin();
                        ((TextView) progressing.findViewById(R.id.str))
                                .setText("正在处理视频");
                        // An AsyncTask can be executed only once, so a task that has already run
                        // is replaced with a new one.
                        if (segmentFileTask.getStatus() == AsyncTask.Status.PENDING) {
                            segmentFileTask.execute();
                        } else {
                            segmentFileTask = new SegmentFileTask();
                            segmentFileTask.execute();
                        }
                    }
                } else {
                    Toast.makeText(VideoClipActivity.this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
                }

            }
        });
        videoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // seekVideo works out the time the released thumb stands for and shows it in the
                // label; playback resumes if it was playing before the drag.
                seekVideo();
                if (isPlaying) {
                    videoView.start();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                needfixStartTime = false;
                if (isPlaying) {
                    videoView.pause();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        setBarListener();
        addMusic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToAddNewBGMActivity();
            }
        });

        addSRT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getSRTFile();
            }
        });

        addRole.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Roles come only from an accepted subtitle, so the dialog is refused until one
                // exists.
                if (TextUtils.isEmpty(newSrtPath)) {
                    Toast.makeText(VideoClipActivity.this, "请先上传字幕文件", Toast.LENGTH_SHORT).show();
                } else {
                    showRoleDialog();
                }
            }
        });

    }

    /**
     * The dialog gets the same rolesList object. On OK its result string becomes the roles JSON,
     * and the label is rebuilt from whatever rolesList holds then.
     */
    private void showRoleDialog() {
        RolesDialog dialog = new RolesDialog(this, rolesList);
        dialog.setListener(new RolesDialog.RolesDialogListener() {
            @Override
            public void okClick(String result) {
                Toast.makeText(VideoClipActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                roles = result;
                addRole.setText(getRolesString(rolesList));
            }
        });
        dialog.show();
    }

    /**
     * Converts seekbar progress back to milliseconds, the reverse of setSeekbar. For example, 250
     * of 1000 on a 120 000 ms video is 30 000 ms, shown as "00:30/02:00".
     */
    private void seekVideo() {
        if (videoView == null || videoView.getDuration() < 0) {
            return;
        }
        try {
            long videoTime = (long) videoSeekbar.getProgress()
                    * videoView.getDuration() / videoSeekbar.getMax();
            time.setText(generateTime(videoTime) + "/"
                    + generateTime(videoView.getDuration()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        addMusic = (TextView) findViewById(R.id.addMusic);
        addSRT = (TextView) findViewById(R.id.addsrt);
        textSRT = (TextView) findViewById(R.id.srt_text);
        textMusic = (TextView) findViewById(R.id.music_text);
        addRole = (TextView) findViewById(R.id.role_text);
        roleContainer = findViewById(R.id.role_container);
        roleDivider = findViewById(R.id.role_divider);
        // Role rows stay hidden until handleSrtFile accepts a subtitle.
        roleContainer.setVisibility(View.GONE);
        roleDivider.setVisibility(View.GONE);

        back = findViewById(R.id.back);
        info = (TextView) findViewById(R.id.info);
        complete = findViewById(R.id.complete);
        playButton = (ImageView) findViewById(R.id.play_button);
        btnPause = (ImageView) findViewById(R.id.btnPause);
        thumb = (ImageView) findViewById(R.id.thumb);
        videoView = (MediaVideoView) findViewById(R.id.videoView);
        video_seekbar = (ThirdSeekbar) findViewById(R.id.video_seekbar);
        time = (TextView) findViewById(R.id.time);
        video_container = (FrameLayout) findViewById(R.id.video_container);
        dialog_bg = findViewById(R.id.dialog_bg);

        videoSeekbar = (ThirdSeekbar) findViewById(R.id.video_seekbar);
        title = (EditText) findViewById(R.id.title);
        from = (EditText) findViewById(R.id.from);
        progressing = findViewById(R.id.progressing);
        cliptime = (TextView) findViewById(R.id.cliptime);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerview_horizontal);
        img_left = (ImageView) findViewById(R.id.video_new_cut_img_left);
        img_right = (ImageView) findViewById(R.id.video_new_cut_img_right);
        relative1 = (RelativeLayout) findViewById(R.id.video_new_cut_relative1);
        txt_left = (Button) findViewById(R.id.video_new_cut_txt_left);
        txt_right = (Button) findViewById(R.id.video_new_cut_txt_right);

        videoSeekbar.setIsDubbingPreview(true);
        videoSeekbar.setThumbBig();
        video_container.getLayoutParams().height = Config.vedio_height;
        videoView.getLayoutParams().height = Config.vedio_height;
        // The player is loaded and paused without starting; the cover thumbnail from MediaUtil
        // stands in until play is tapped.
        videoView.setVideoURI(Uri.parse(path));
        try {
            videoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        thumb.setImageBitmap(com.renlevia.dubbingshow.util.MediaUtil
                .getThumbnail(this, 1000, path));

        // Full display width; initBar later takes the 24 dp margins off it to get the strip width.
        width = getWindowManager().getDefaultDisplay().getWidth();

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                VideoClipActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        // The adapter wraps the list that the thumbnail thread appends to; each append is
        // announced through handler message 1.
        adapter = new VideoNewCutAdapter(list);
        // A missing file has already finished the screen, and its frames cannot be read.
        if (videoFile.exists()) {
            initBar(path, duration);
        }
    }

    /**
     * 视频文件
     */
    private File videoFile;

    private String filePath;//原始视频文件

    /**
     * Stops every stage of an upload: it hides the progress views, shuts down the video and music
     * requests, cancels the subtitle request, and removes pending UPLOAD_FILE messages so the wait
     * for pieces stops. The music chunk index goes back to 0, but sourceid and the uploaded flags
     * stay, so the next run starts after the steps that already finished.
     */
    private void cancel() {
        isCanceled = true;
        if (progressPopupWindow != null) {
            progressPopupWindow.dismiss();
        }
        if (progressing != null) {
            progressing.setVisibility(View.GONE);
        }
        if (uploadVideoHttpRequest != null) {
            uploadVideoHttpRequest.shutdown();
            uploadVideoHttpRequest = null;
        }
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        if (newBGMInfo != null) {
            newBGMInfo.curFileIndex = 0;
        }
        if (asyncHttpRequest != null) {
            asyncHttpRequest.shutdown();
        }

        handler.removeMessages(UPLOAD_FILE);
        fileIndex = 0;
    }

    /**
     * 显示进度条界面
     */
    private void showProgressView() {
        // The progress popup is inflated once. On each showing the ring and the number are reset
        // to 0, the cancel button is bound to cancel(), and dismissing the popup hides the dim
        // layer.
        if (progressPopupWindow == null) {
            popView = getLayoutInflater().inflate(R.layout.file_upload_progress,
                    null);
            hideNavigationBar();
            processtext = (TextView) popView.findViewById(R.id.processtext);
            cancel = (ImageView) popView.findViewById(R.id.cancel);
            progressBar = (HoloCircularProgressBar) popView.findViewById(R.id.progressBar);
            progressPopupWindow = new PopupWindow(popView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
        progressBar.setProgressColor(Color.parseColor("#fdbd39"));
        progressBar.setVisibility(View.VISIBLE);
        preProgress = 2;
        processtext.setText("0");
        processtext.setTypeface(typeFace);
        progressBar.setProgress(0);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        progressPopupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        progressPopupWindow.setFocusable(false);
        progressPopupWindow.setOutsideTouchable(true);
        progressPopupWindow.showAtLocation(dialog_bg, Gravity.CENTER, 0, 0);
        progressPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dialog_bg.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Hides the status bar; from API 19 it uses sticky immersive mode, and on older releases it
     * dims the bars with low-profile mode.
     */
    public void hideNavigationBar() {

        int uiFlags = View.SYSTEM_UI_FLAG_FULLSCREEN;

        if (Build.VERSION.SDK_INT >= 19) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);

    }

    /**
     * Result codes of segmentFile1, which SegmentFileTask turns into toasts.
     */
    private int CREATE_FILE_TEMP_ERROR = 4130;
    private int UPLOAD_FILE_NOT_EXISTS = 4132;
    private int STORAGE_IS_FULL = 4134;
    private int FILE_NOT_FOUND = 4135;
    private int SEGMENG_OK = 4136;

    /**
     * 分段文件
     *
     * @param uploadFilePath
     */
    private int segmentFile1(String uploadFilePath) {
        File uploadfile = new File(uploadFilePath);
        if (!uploadfile.exists()) {
            return UPLOAD_FILE_NOT_EXISTS;
        }
        if (isFileSegmented) {
            return SEGMENG_OK;
        }
        FileInputStream reader = null;
        FileOutputStream writer = null;
        try {
            Log.d("dubbing.updatetime", "文件大小为" + uploadfile.length());
            long segStartTime = System.currentTimeMillis();
            reader = new FileInputStream(uploadfile);
            tempDir = new File(Common.TEMP_DIR, "source");
            boolean ret = true;
            if (!tempDir.exists()) {
                ret = tempDir.mkdirs();
            }
            if (!ret) {
                return CREATE_FILE_TEMP_ERROR;
            }
            long beginIndex = 0;
            uploadFileLength = uploadfile.length();
            segmentCount = (int) (uploadFileLength / SEGMENT_SIZI);
            lastFileLength = uploadFileLength % SEGMENT_SIZI;
            if (lastFileLength != 0) {
                ++segmentCount;
            }
            File segmentFile;
            byte[] buffer = new byte[1024 * 4];
            // Each piece is copied through a 4 KiB buffer until its end offset is reached or the
            // input ends, and its stream is closed before the next piece opens.
            for (int i = 0; i < segmentCount; ++i) {
                segmentFile = new File(tempDir, i + "");
                writer = new FileOutputStream(
                        segmentFile.getAbsolutePath());
                long endIndex;
                if (i != segmentCount - 1) {
                    endIndex = beginIndex + SEGMENT_SIZI;
                } else {
                    endIndex = beginIndex + (lastFileLength != 0 ? lastFileLength : SEGMENT_SIZI);
                }
                while (beginIndex < endIndex) {
                    int readCount = reader.read(buffer);
                    if (readCount == -1) {
                        break;
                    }
                    writer.write(buffer, 0, readCount);
                    beginIndex += readCount;
                }
                writer.flush();
                writer.close();
            }

            reader.close();
            isFileSegmented = true;
            long segTime = System.currentTimeMillis() - segStartTime;
            Log.d("dubbing.updatetime", "文件分段时间=" + segTime + "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return FILE_NOT_FOUND;
        } catch (IOException e) {
            e.printStackTrace();
            return STORAGE_IS_FULL;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (writer != null) writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return SEGMENG_OK;
    }


    /**
     * Sends the whole file at the given path, not the pieces, with URI-encoded title and source as
     * form fields and type video/mp4. On success the reply's data becomes sourceid and the
     * subtitle and music steps follow. On failure the server's message is shown, or a default text
     * when it has none.
     */
    private void uploadVideo(String videoPath) {
        Map<String, String> map = new HashMap<>();
        map.put("from", Uri.encode(frompara));
        map.put("title", Uri.encode(titlepara));
        UploadNewManager.getInstance().startUpload(new File(videoPath).getAbsolutePath(), HttpConfig.UPLOAD_SOURCE_VIDEO_NEW, map, this, new UploadNewManager.OnEventListener() {
            @Override
            public void onSuccess(JSONObject obj) {
                progressDialog.dismiss();
                try {
                    sourceid = obj.getString("data");
                    MobclickAgent.onEvent(VideoClipActivity.this, "upload_video1", "上传视频完成");
                    Properties prop = new Properties();
                    prop.setProperty("name", "上传视频完成");
                    StatService.trackCustomKVEvent(VideoClipActivity.this, "upload_succeed", prop);
                    uploadSRTMusicFile();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errmsg) {
                progressDialog.dismiss();
                DubbingToast.create().showMsg(VideoClipActivity.this, TextUtil.isEmpty(errmsg) ? "上传失败" : errmsg);
            }

            @Override
            public void onCancle() {

            }
        }, "video/mp4");
    }


    /**
     * Shows the failure dialog. Its retry button resets the progress display and posts UPLOAD_FILE
     * for piece 0, which starts the wait and send again.
     */
    private void showDialogOnUploadVideoFaild(String msg) {
        if (progressPopupWindow != null) {
            if (progressPopupWindow.isShowing()) {
                progressPopupWindow.dismiss();
            }
        }
        dialog_bg.setVisibility(View.VISIBLE);
        showAlertDialogWindow(
                dialog_bg,
                getResources().getString(R.string.uploadfail),
                TextUtil.isEmpty(msg) ? "上传失败" : msg,
                "重试",
                getResources().getString(R.string.cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (alertdialog_popupWindow != null) {
                            alertdialog_popupWindow.dismiss();
                            dialog_bg.setVisibility(View.GONE);
                        }
                        preProgress = 2;
                        if (processtext != null) {
                            processtext.setText("0");
                        }
                        if (progressBar != null) {
                            progressBar.setProgress(0.0f);
                        }

                        handler.removeMessages(UPLOAD_FILE);
                        fileIndex = 0;
                        handler.obtainMessage(UPLOAD_FILE,
                                fileIndex).sendToTarget();

                    }
                }, cancel_listener);
    }

    /**
     * Fills and shows the shared alert popup unless the activity is finishing. An empty submit
     * title hides that button and sets the cancel button to 424 px; the PX unit passes the value
     * through unchanged. An empty cancel title hides the cancel button and its divider. The title
     * gets a trailing colon.
     */
    private void showAlertDialogWindow(View parent, String title,
                                       String content, String submitTitle, String cancelTitle,
                                       View.OnClickListener submit_click,
                                       View.OnClickListener cancel_listener) {
        if (isFinishing()) {
            return;
        }
        if (alertdialog_popupWindow == null) {
            alertdialog_view = getLayoutInflater().inflate(
                    R.layout.alertdialog_view, null);
            txtContent_alertdialog = (TextView) alertdialog_view
                    .findViewById(R.id.txtContent);
            txtTitle_alertdialog = (TextView) alertdialog_view
                    .findViewById(R.id.txtTitle);
            btnCancel_alertdialog = (Button) alertdialog_view
                    .findViewById(R.id.btnCancel);
            btnSubmit_alertdialog = (Button) alertdialog_view
                    .findViewById(R.id.btnSubmit);
            alertdialog_popupWindow = new PopupWindow(alertdialog_view,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        alertdialog_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dialog_bg.setVisibility(View.GONE);
            }
        });
        btnCancel_alertdialog.setOnClickListener(cancel_listener);
        btnSubmit_alertdialog.setOnClickListener(submit_click);
        txtTitle_alertdialog.setText(title + ":");
        txtContent_alertdialog.setText(content);
        if (submitTitle.length() <= 0) {
            btnSubmit_alertdialog.setVisibility(View.GONE);
            float fDip = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, 424, getResources()
                            .getDisplayMetrics());
            int iDip = Math.round(fDip);
            btnCancel_alertdialog.setWidth(iDip);
        } else {
            btnSubmit_alertdialog.setText(submitTitle);
            btnSubmit_alertdialog.setVisibility(View.VISIBLE);
        }
        if (cancelTitle.length() <= 0) {
            alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
            btnCancel_alertdialog.setVisibility(View.GONE);
        } else {
            btnCancel_alertdialog.setText(cancelTitle);
            btnCancel_alertdialog.setVisibility(View.VISIBLE);

        }
        alertdialog_popupWindow
                .setAnimationStyle(R.style.anim_alert_dialog);
        alertdialog_popupWindow.setFocusable(false);
        alertdialog_popupWindow.setOutsideTouchable(true);
        alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    }

    public void openSoftKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * Any view in the window supplies a usable token; dialog_bg is always present.
     */
    public void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dialog_bg.getWindowToken(), 0);

    }

    /**
     * Final step of the chain. It shows a one-button success dialog, and after the tap it waits
     * 300 ms so the popup can close before hiding the keyboard and returning the result.
     */
    private void upLoadFileComplete() {
        if (progressPopupWindow != null) {
            if (progressPopupWindow.isShowing()) {
                progressPopupWindow.dismiss();
            }
        }
        dialog_bg.setVisibility(View.VISIBLE);
        showAlertDialogWindow(
                dialog_bg,
                getResources().getString(R.string.uploadsuccess),
                "素材上传成功！",
                getResources().getString(R.string.ikonw),
                "",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        progressing.setVisibility(View.GONE);
                        if (alertdialog_popupWindow != null) {
                            alertdialog_popupWindow.dismiss();
                            dialog_bg.setVisibility(View.GONE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    closeSoftKeyBoard();
                                    startUploadSourceActivity();
                                }
                            }, 300);
                        }
                    }
                }, null);

    }

    /**
     * Returns the video path, sourceid, title, source and any music and subtitle paths to the
     * caller with RESULT_OK and closes; paths that were never chosen are sent as null.
     */
    private void startUploadSourceActivity() {
        Intent intent = new Intent();
        intent.putExtra("uploadVideoUrl", path);
        intent.putExtra("sourceid", sourceid);
        intent.putExtra("sourcetitle", titlepara);
        intent.putExtra("from", frompara);
        intent.putExtra("bgm", newBGMPath);
        intent.putExtra("srt", newSrtPath);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Sets the strip scale. Below MAX_TIME the whole video spans the strip in six thumbnails;
     * longer videos show 180 s per strip width with 50 dp thumbnails. For example, 60 000 ms on a
     * 1032 px strip gives 172 px thumbnails, 58.14 ms/px and 10 s per thumbnail. A 300 000 ms
     * video with 150 px thumbnails gives 174.4 ms/px and about 26.2 s each.
     */
    private void initBar(final String path, final long lenth) {
        // 检查文件夹
        File file = new File(Ppath);
        if (!file.exists()) {
            //如果文件夹不存在
            file.mkdir();
        }
        recyclerView.setAdapter(adapter);
        width = width - DimenUtil.dip2px(this, 24);
        if (lenth < MAX_TIME) {
            maxTime = (int) lenth;
            // width and normalcount are both int, so the division drops the remainder before the
            // result is stored as a float.
            normalItemWidth = width / normalcount;
        } else {
            maxTime = 180 * 1000;
            normalItemWidth = DimenUtil.dip2px(this, 50);
        }
        picture = (float) maxTime / width;
        second_Z = maxTime / 1000f / (width / normalItemWidth);
        getBitmapsFromVideo(path, lenth, lenth < maxTime);

    }


    /**
     * Used when the video is already uploaded: the progress starts at the video's share of all
     * bytes, capped at 99, before the chain continues. For example, a 9 MB video with 1 MB of
     * music shows 90.
     */
    private void uploadOthers() {
        int i = (int) (uploadFileLength * 100 / wholeFileLength);
        if (i > 99) {
            i = 99;
        }
        preProgress = i;
        Log.d("aaa", "uploadVideo preProgress = " + preProgress);
        if (processtext != null) {
            processtext.setText(String.valueOf(i));
        }
        if (progressBar != null) {
            progressBar.setProgress(i / 100f);
        }
        uploadSRTMusicFile();
    }

    /**
     * Runs on its own thread. It first posts message 2 with the whole seconds so the handler can
     * size the selection, then saves a JPEG (quality 80) every second_Z seconds, from second_Z up
     * to the last whole second, into TEMP_DIR/pic. Each saved frame is added to the list and
     * announced with message 1. The loop stops early once onDestroy sets isThread.
     */
    public void getBitmapsFromVideo(final String dataPath, final long lenth,
                                    final boolean needFix) {
        new Thread(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                System.out.println("is" + needFix);

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(dataPath);
                int seconds = (int) lenth / 1000;
                Message message = handler.obtainMessage();
                message.what = 2;
                message.arg1 = seconds;
                handler.sendMessage(message);

                float here = second_Z;
                int index = 0;
                for (; here <= seconds; here += second_Z) {
                    if (isThread) {
                        break;
                    }
                    // getFrameAtTime takes microseconds, so seconds are multiplied by 1 000 000;
                    // the nearest sync frame is taken.
                    Bitmap bitmap = retriever.getFrameAtTime((long) (here * 1000 * 1000),
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    File file = new File(Common.TEMP_DIR + "/pic/");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String path = Common.TEMP_DIR + "/pic/" + System.currentTimeMillis() + ".jpg";

                    try {
                        FileOutputStream fos = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.close();
                        list.add(path);
                        Message message1 = handler.obtainMessage();
                        message1.what = 1;
                        message1.arg1 = index++;
                        handler.sendMessage(message1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1: a thumbnail was added. The first one also seeks the player to the time
            // one thumbnail width stands for; for example, 172 px × 58.14 ms is about 10 000 ms.
            if (msg.what == 1) {
                adapter.notifyItemInserted(msg.arg1);
                if (msg.arg1 == 0) {
                    sendVideo((int) normalItemWidth);
                }
            } else if (msg.what == 2) {
                // Message 2: the strip's pixel width for the whole seconds, and the pixel width of
                // the 8 s minimum. For example, at 58.14 ms/px the minimum is 137 px.
                img_widthAll = (int) (msg.arg1 * 1000 / picture);
                last_length = (int) (MIN_TIME / picture);
                // Dropping the fractional seconds can leave the strip short of the full width. For
                // example, 60 500 ms on 1032 px gives 58.62 ms/px and 1023 px for 60 s, so the
                // right mask takes the 9 px left over and right_margin becomes the smallest right
                // margin allowed.
                if (img_widthAll < width) {
                    right_margin = (width - img_widthAll);
                    //动态设置作品区域
                    RelativeLayout.LayoutParams layoutParams_right = (RelativeLayout.LayoutParams) img_right.getLayoutParams();
                    layoutParams_right.width = width - img_widthAll;
                    img_right.setLayoutParams(layoutParams_right);
                    layoutParams_progress = (RelativeLayout.LayoutParams) relative1.getLayoutParams();
                    layoutParams_progress.width = img_widthAll;
                    layoutParams_progress.rightMargin = width - img_widthAll;
                    relative1.setLayoutParams(layoutParams_progress);
                    //设置时间
                    cliptime.setText(msg.arg1 + ".0 s");
                } else {
                    img_widthAll = width;
                    layoutParams_progress = (RelativeLayout.LayoutParams) relative1.getLayoutParams();
                    layoutParams_progress.width = width;
                    relative1.setLayoutParams(layoutParams_progress);
                    cliptime.setText(maxTime / 1000 + ".0 s");
                }
            } else if (msg.what == SHOW_PROGRESS) {
                // The poll re-arms itself every 50 ms until pauseVideoView, onStop or onDestroy
                // removes it, and it moves the seekbar only while the video plays.
                if (videoView.isPlaying()) {
                    setSeekbar();
                }
                this.sendMessageDelayed(this.obtainMessage(SHOW_PROGRESS), 50);
            } else if (msg.what == 8264) {
                dialog_bg.setVisibility(View.VISIBLE);
                if (progressPopupWindow != null) {
                    if (!progressPopupWindow.isShowing()) {
                        showProgressView();
                    }
                }
                File temp;
                int index = (Integer) msg.obj;
                // tempDir is the video's segment folder, TEMP_DIR/source; segmentBgmFile writes
                // the music's segments to TEMP_DIR/seg without changing it.
                temp = new File(tempDir + "/" + index);
                // A piece that is missing, or that is not the last piece and is still under 1 MiB,
                // is treated as unwritten, and the check is posted again after 250 ms.
                if (!temp.exists() || (!(index == segmentCount - 1) && temp.length() < SEGMENT_SIZI)) {
                    Message message = handler.obtainMessage(UPLOAD_FILE,
                            index);
                    handler.sendMessageDelayed(message, 250);
                    return;
                }
                // The denominator covers the video plus any chosen music; the subtitle's bytes are
                // left out.
                wholeFileLength = uploadFileLength;
                if (!TextUtils.isEmpty(newBGMPath) && newBGMInfo != null) {
                    wholeFileLength += newBGMInfo.totalFileSize;
                }
                // An empty sourceid means the video has not been sent yet; otherwise only the
                // subtitle and music steps remain.
                if (TextUtils.isEmpty(sourceid)) {
                    uploadVideo(path);
                } else {
                    uploadOthers();
                }
            }

        }

    };

    private void setBarListener() {
        // Play starts only when stopped, and pause only when playing, so repeated taps don't
        // restart or repeat a pause.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!videoView.isPlaying()) {
                    startVideoView();
                }
            }
        });
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    pauseVideoView();
                }
            }
        });
        // Left handle: the starting geometry is captured on down, each move is measured from the
        // raw down position, and release seeks to the new selection start. Raw coordinates are
        // used because the handle moves under the finger.
        txt_left.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownX = event.getRawX();  //用getRawX()，移动按键时控件随之移动，getX()会改变
                        layoutParams_progress = (RelativeLayout.LayoutParams) relative1.getLayoutParams();
                        layoutParams_yin = (RelativeLayout.LayoutParams) img_left.getLayoutParams();
                        width_progress = layoutParams_progress.width;
                        Margin_progress = layoutParams_progress.leftMargin;
                        width1_progress = layoutParams_yin.width;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        LeftMoveLayout(event.getRawX() - DownX, event.getRawX());
                        break;
                    case MotionEvent.ACTION_UP:
                        sendVideo();
                        layoutParams_progress = null;
                        layoutParams_yin = null;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Right handle: same capture and drag, but release only clears the held layout params
        // without seeking, since the start of the selection has not moved.
        txt_right.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownX = event.getRawX();  //用getRawX()，移动按键时控件随之移动，getX()会改变
                        layoutParams_progress = (RelativeLayout.LayoutParams) relative1.getLayoutParams();
                        layoutParams_yin = (RelativeLayout.LayoutParams) img_right.getLayoutParams();
                        width_progress = layoutParams_progress.width;
                        Margin_progress = layoutParams_progress.rightMargin;
                        width1_progress = layoutParams_yin.width;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        RightMoveLayout(DownX - event.getRawX());
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutParams_progress = null;
                        layoutParams_yin = null;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // At the end of playback the bar goes back to 0 and can be touched again, and the play
        // button returns.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                playButton.setVisibility(View.VISIBLE);
                videoSeekbar.setIsShowSeekView(true);
                videoSeekbar.setProgress(0);
                isPlaying = false;
                videoSeekbar.setIsCanTouch(true);
                handler.removeCallbacks(runnable);
            }
        });


        // Scroll offset in pixels is item width × position minus the item's left edge, clamped at
        // 0. For example, 150 px items, position 2 and left −40 give 340 px. When scrolling comes
        // to rest (state 0) the player seeks to the selection start.
        recyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {
                Scroll_lenth = view.getWidth() * (position) - view.getLeft();
                if (Scroll_lenth <= 0) {
                    Scroll_lenth = 0;
                }

            }

            @Override
            public void onChangeState(int state) {
                if (state == 0) {
                    sendVideo();
                }
            }
        });

    }

    /**
     * 开始播放 视频
     */
    private void startVideoView() {
        // The seekbar is locked while playing and the 50 ms poll is scheduled to move it.
        videoSeekbar.setIsCanTouch(false);
        isPlaying = true;
        needGetStartTime = true;
        videoSeekbar.setIsShowSeekView(false);
        thumb.setVisibility(View.GONE);
        btnPause.setBackgroundColor(Color.TRANSPARENT);
        playButton.setVisibility(View.GONE);
        videoView.start();
        handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS), 50);
    }

    private boolean isPlaying = false;

    /**
     * 停止播放Video
     */
    private void pauseVideoView() {
        // Undoes startVideoView: it unlocks the seekbar, pauses, stops the poll and shows the play
        // button again.
        videoSeekbar.setIsCanTouch(true);
        isPlaying = false;
        videoView.pause();
        handler.removeMessages(SHOW_PROGRESS);
        videoSeekbar.setIsShowSeekView(true);
        videoSeekbar.invalidate();
        btnPause.setBackgroundColor(200000000);
        playButton.setVisibility(View.VISIBLE);
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and resets the bar; onResume then seeks the player
        // back to 0.
        pauseVideoView();
        videoSeekbar.setProgress(0);
    }

    @Override
    protected void onStop() {
        handler.removeMessages(SHOW_PROGRESS);

        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Stops the thumbnail thread at its next frame, then deletes the thumbnail files already
        // saved.
        isThread = true;
        deleteFile();

        handler.removeMessages(SHOW_PROGRESS);
    }

    /**
     * MoveX is positive to the right. A drag applies only while the new left margin stays above 0
     * and the width stays above the 8 s minimum. The selection narrows as its margin and the left
     * mask grow together. The label shows width × ms-per-pixel in seconds to one decimal; for
     * example, 1000 px × 58.14 gives "58.1 s".
     */
    private void LeftMoveLayout(float MoveX, float X) {
        if (layoutParams_progress != null && layoutParams_yin != null && Margin_progress + (int) MoveX > 0 && (width_progress - (int) MoveX) > last_length) {
            needfixStartTime = true;
            layoutParams_progress.width = width_progress - (int) MoveX;
            layoutParams_progress.leftMargin = Margin_progress + (int) MoveX;
            layoutParams_yin.width = width1_progress + (int) MoveX;
            relative1.setLayoutParams(layoutParams_progress);
            img_left.setLayoutParams(layoutParams_yin);
            cliptime.setText((float) Math.round(layoutParams_progress.width * picture / 1000f * 10) / 10 + " s");
            left_lenth = layoutParams_yin.width;
        }
    }

    /**
     * MoveX here is positive when the finger moves left. The right margin must stay above
     * right_margin and the width above the 8 s minimum, and the right mask grows by the same
     * amount.
     */
    private void RightMoveLayout(float MoveX) {
        //当手指往左 width减小, rightmargin 也增多
        if (layoutParams_progress != null && layoutParams_yin != null && Margin_progress + (int) MoveX > right_margin && (width_progress - (int) MoveX) > last_length) {
            layoutParams_progress.width = width_progress - (int) MoveX;
            layoutParams_progress.rightMargin = Margin_progress + (int) MoveX;
            layoutParams_yin.width = width1_progress + (int) MoveX;
            cliptime.setText((float) Math.round(layoutParams_progress.width * picture / 1000f * 10) / 10 + " s");
            relative1.setLayoutParams(layoutParams_progress);
            img_right.setLayoutParams(layoutParams_yin);
        }
    }

    /**
     * Seeks to the selection start: scrolled pixels plus the left mask width, times ms per pixel.
     * For example, (340 + 100) × 174.4 is about 76 736 ms.
     */
    private void sendVideo() {
        pauseVideoView();
        videoView.seekTo((int) ((Scroll_lenth + left_lenth) * picture));
        setSeekbar();
    }

    private void sendVideo(int lenth) {
        pauseVideoView();
        videoView.seekTo((int) (lenth * picture));
        setSeekbar();
    }

    /**
     * Gives the music screen the original video path under both keys; its result comes back under
     * REQUEST_CLIPAUDIO.
     */
    private void jumpToAddNewBGMActivity() {
        Intent intent = new Intent(this, AddNewBGMActivity.class);
        intent.putExtra("videoPath", filePath);
        intent.putExtra("uploadfilePath", filePath);
        startActivityForResult(intent, REQUEST_CLIPAUDIO);
    }

    /**
     * Any openable file can be picked; handleSrtFile checks whether it is a valid subtitle.
     */
    private void getSRTFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_SRT);
    }

    class SegmentFileThread extends Thread {
        @Override
        public void run() {
            // Each new UploadFileInfo starts unsplit, so a newly picked music file is always split
            // once, off the main thread.
            if (newBGMInfo != null && !newBGMInfo.isFileSegmented) {
                segmentBgmFile();
            }
        }
    }

    /**
     * Replaced by the complete button once it has run, because an AsyncTask can't run twice.
     */
    private SegmentFileTask segmentFileTask = new SegmentFileTask();

    public class SegmentFileTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            // Splitting runs off the main thread; the result code is returned as text and parsed
            // back in onPostExecute.
            int i = segmentFile1(filePath);
            return String.valueOf(i);
        }

        @Override
        protected void onPostExecute(String result) {
            // A cancel while the file was being segmented drops the result; a new tap on complete
            // reuses the segments.
            if (isCanceled) {
                return;
            }
            int res = Integer.valueOf(result);
            ((TextView) progressing.findViewById(R.id.str)).setText("正在上传中");
            if (res == SEGMENG_OK) {
                showProgressView();
                // Success shows the ring and posts the first upload step for piece 0. Both failure
                // codes share the storage message.
                fileid = String.valueOf(System.currentTimeMillis());
                handler.obtainMessage(UPLOAD_FILE,
                        Integer.valueOf(0)).sendToTarget();
            } else if (res == STORAGE_IS_FULL) {
                Toast.makeText(VideoClipActivity.this, "文件处理失败，可能是空间不足，请清理存储空间后再试。", Toast.LENGTH_SHORT).show();
            } else if (res == FILE_NOT_FOUND) {
                Toast.makeText(VideoClipActivity.this, "文件处理失败，可能是空间不足，请清理存储空间后再试。", Toast.LENGTH_SHORT).show();
            } else if (res == UPLOAD_FILE_NOT_EXISTS) {
                Toast.makeText(VideoClipActivity.this, "待上传文件不存在，请检查文件", Toast.LENGTH_SHORT).show();
            } else if (res == CREATE_FILE_TEMP_ERROR) {
                Toast.makeText(VideoClipActivity.this, "创建上传临时文件失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While an upload or split is showing, back cancels it instead of leaving.
        if ((progressPopupWindow != null && progressPopupWindow.isShowing())
                || (progressing != null && progressing.getVisibility() == View.VISIBLE)) {
            cancel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Index of the last music chunk that was retried; it is reset to -1 on each run, so every
     * chunk gets one retry.
     */
    private int oldCurFileIndex = -1;
    private int oldVideoCurFileIndex = -1;

    /**
     * Deletes each thumbnail file the frame thread saved.
     */
    private void deleteFile() {
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            pauseVideoView();
        }
    };


    /**
     * Called again after each step finishes, so it walks the steps in order: subtitle (after 200
     * ms), then music (after 200 ms if no music request has been made yet, else at once), then the
     * success dialog. Each step's flag keeps it from running twice; with neither file chosen, the
     * success dialog follows the video at once.
     */
    private void uploadSRTMusicFile() {
        if (!TextUtil.isEmpty(newSrtPath) && !isSrtUploaded) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadSrt();
                }
            }, 200);
        } else if (!TextUtil.isEmpty(newBGMPath) && !isBGMUploaded) {
            BGMHandler.sendEmptyMessageDelayed(0, asyncHttpRequest == null ? 200 : 0);
        } else {
            upLoadFileComplete();
        }
    }

    /**
     * Splits the music into 1 MiB pieces named base_segN.ext in TEMP_DIR/seg, using the parts of
     * the name split on dots; for example, "song.mp3" gives "song_seg0.mp3". The size, piece count
     * and remainder are stored on newBGMInfo for uploadBGM. IO errors are only logged, so
     * isFileSegmented stays false.
     */
    private void segmentBgmFile() {
        FileInputStream reader = null;
        FileOutputStream writer = null;
        try {
            Log.d("newBGMFile.updatetime", "文件大小为" + newBGMFile.length());
            long segStartTime = System.currentTimeMillis();
            reader = new FileInputStream(newBGMFile);
            File tempDir = new File(Common.TEMP_DIR, "seg");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            long beginIndex = 0;
            newBGMInfo.totalFileSize = newBGMFile.length();
            newBGMInfo.segmentCount = (int) (newBGMInfo.totalFileSize / SEGMENT_SIZI);
            newBGMInfo.lastFileSize = newBGMInfo.totalFileSize % SEGMENT_SIZI;
            if (newBGMInfo.lastFileSize != 0) {
                ++newBGMInfo.segmentCount;
            }
            byte[] buffer = new byte[1024];
            newBGMInfo.segFileNames = newBGMFile.getName().split("\\.");
            for (int i = 0; i < newBGMInfo.segmentCount; ++i) {
                String segFilePath = tempDir.getAbsolutePath() +
                        "/" + newBGMInfo.segFileNames[0] +
                        "_seg" + i + "." + newBGMInfo.segFileNames[1];
                writer = new FileOutputStream(
                        segFilePath);
                long endIndex;
                if (i != newBGMInfo.segmentCount - 1) {
                    endIndex = beginIndex + SEGMENT_SIZI;
                } else {
                    endIndex = beginIndex + (newBGMInfo.lastFileSize != 0 ? newBGMInfo.lastFileSize : SEGMENT_SIZI);
                }
                while (beginIndex < endIndex) {
                    int readCount = reader.read(buffer);
                    if (readCount == -1) {
                        break;
                    }
                    writer.write(buffer, 0, readCount);
                    beginIndex += readCount;
                }
                writer.flush();
                writer.close();
            }

            reader.close();
            // The first name part becomes an absolute prefix for building each piece's path later.
            newBGMInfo.segFileNames[0] = tempDir.getAbsolutePath() + "/" + newBGMInfo.segFileNames[0];
            newBGMInfo.isFileSegmented = true;
            long segTime = System.currentTimeMillis() - segStartTime;
            Log.d("mytest.updatetime", "文件分段时间=" + segTime + "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (writer != null) writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the subtitle file as a text/srt body. The query carries uid, token, sourceid as svid,
     * the current subtitle id as ssid, and URL-encoded title and roles. The md5 argument joins the
     * same fields with "|", unencoded. A reply with success true stores the new id, marks the
     * subtitle done and moves the chain on; an HTTP failure shows a toast and runs cancel().
     */
    private void uploadSrt() {
        String url = com.renlevia.dubbingshow.util.HttpConfig.POST_SRT_FILE + "&uid=" + uid + "&token=" + token + "&svid="
                + this.sourceid + "&ssid=" + newSrtId + "&title=" + URLEncoder.encode(titlepara) + "&roles=" + URLEncoder.encode(roles)
                ;
        String md5 = uid + "|" + this.sourceid + "|" + newSrtId + "|" + titlepara + "|" + roles;

        requestHandle = HttpClient.postSrtFile(url, md5, this,
                new FileEntity(new File(newSrtPath),
                        "text/srt"), new HandleOldServerErrorHandler(getBaseContext()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        Log.e("aaa", "uploadSrt: " + response.toString());
                        try {
                            if (response.getBoolean("success")) {
                                newSrtId = response.getString("data");
                                isSrtUploaded = true;
                                uploadSRTMusicFile();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {

                        Toast.makeText(VideoClipActivity.this,
                                "上传字幕文件失败，请检查文件", Toast.LENGTH_LONG).show();
                        cancel();
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                    }

                });

    }

    /**
     * Each message sends the music chunk at the current index; it is used for the delayed first
     * chunk and for each next chunk.
     */
    private Handler BGMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uploadBGM();
        }

    };

    /**
     * Sends one music chunk per call. end is 1 only for the last chunk, and the first chunk has an
     * empty fileid while later ones carry the id from the previous reply. A failure, or a non-200
     * success callback, re-sends the same chunk once if that chunk has not been retried yet;
     * otherwise it shows a toast and runs cancel(). A reply with success true moves to the next
     * chunk or finishes the music step.
     */
    private void uploadBGM() {
        if (oldCurFileIndex == newBGMInfo.curFileIndex) {
            isFalse = false;
        } else {
            isFalse = true;
        }

        int end = newBGMInfo.isEnd() ? 1 : 0;
        String url, md5;
        if (newBGMInfo.curFileIndex == 0) {
            url = com.renlevia.dubbingshow.util.HttpConfig.POST_BGM_FILE + "&uid=" + uid + "&token=" + token + "&svid="
                    + sourceid + "&title=" + URLEncoder.encode(titlepara) + "&end=" + end + "&fileid=";
            md5 = uid + "|" + sourceid + "|" + titlepara + "|" + end + "|";
        } else {
            url = com.renlevia.dubbingshow.util.HttpConfig.POST_BGM_FILE + "&uid=" + uid + "&token=" + token + "&svid="
                    + sourceid + "&title=" + URLEncoder.encode(titlepara) + "&end=" + end + "&fileid=" + newBGMId;
            md5 = uid + "|" + sourceid + "|" + titlepara + "|" + end + "|" + newBGMId;
        }
        Log.d("aaa", "uploadBGM: curFileIndex =" + newBGMInfo.curFileIndex);
        asyncHttpRequest = HttpClient.postWavFileNew(
                url,
                md5,
                this, newBGMInfo.getCurSegFilePath(),
                SEGMENT_SIZI, newBGMInfo.getLastFileLength(), newBGMInfo.curFileIndex, new HandleOldServerErrorHandler(getBaseContext()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        Log.e("aaa", "uploadBGM: " + response.toString());
                        try {
                            if (statusCode != 200 && isFalse) {

                                oldCurFileIndex = newBGMInfo.curFileIndex;
                                isCanceled = false;
                                uploadBGM();
                            } else if (response.getBoolean("success")) {
                                if (isCanceled) {
                                    return;
                                }
                                newBGMId = response.getString("data");

                                if (!newBGMInfo.isEnd()) {
                                    newBGMInfo.curFileIndex++;
                                    BGMHandler.sendEmptyMessage(0);
                                } else {
                                    isBGMUploaded = true;
                                    uploadSRTMusicFile();
                                }
                            } else {
                                // A false success flag, or an exception while reading the reply,
                                // resets the index to 0 without sending again.
                                newBGMInfo.curFileIndex = 0;
                            }
                        } catch (Exception e) {
                            newBGMInfo.curFileIndex = 0;
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (statusCode != 200 && isFalse) {
                            oldCurFileIndex = newBGMInfo.curFileIndex;
                            isCanceled = false;
                            uploadBGM();
                        } else {
                            Toast.makeText(VideoClipActivity.this,
                                    "上传背景音失败，请检查文件", Toast.LENGTH_LONG).show();
                            cancel();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (statusCode != 200 && isFalse) {
                            oldCurFileIndex = newBGMInfo.curFileIndex;
                            isCanceled = false;
                            uploadBGM();
                        } else {
                            Toast.makeText(VideoClipActivity.this,
                                    "上传背景音失败，请检查文件", Toast.LENGTH_LONG).show();
                            cancel();

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (statusCode != 200 && isFalse) {
                            oldCurFileIndex = newBGMInfo.curFileIndex;
                            isCanceled = false;
                            uploadBGM();
                        } else {
                            Toast.makeText(VideoClipActivity.this,
                                    "上传背景音失败，请检查文件", Toast.LENGTH_LONG).show();
                            cancel();
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        // Percent = (video bytes + this chunk's bytes written + finished chunks ×
                        // 1 MiB) × 100 / all bytes, shown only when higher and capped at 99. For
                        // example, an 8 MiB video, 3 MiB of music and 0.5 MiB of chunk 1 give 9.5
                        // / 11, which is 86.
                        long i = ((uploadFileLength + bytesWritten + newBGMInfo.curFileIndex * SEGMENT_SIZI)) * 100 / wholeFileLength;
                        if (i > preProgress) {
                            if (i > 99) {
                                i = 99;
                            }
                            preProgress = (int) i;
                            Log.d("aaa", "uploadBGM processtext = " + processtext);
                            if (processtext != null) {
                                processtext.setText(String.valueOf(i));
                            }
                            if (progressBar != null) {
                                progressBar.setProgress(i / 100f);
                            }
                        }
                    }
                }
        );
    }

}
