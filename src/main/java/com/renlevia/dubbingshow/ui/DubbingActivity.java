package com.renlevia.dubbingshow.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.audio.DubbingshowAudioRecoder;
import com.renlevia.dubbingshow.camera.CameraContainer;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.entity.SRTRecoder;
import com.renlevia.dubbingshow.entity.SRTSubtitleEntity;
import com.renlevia.dubbingshow.entity.SourceDetailInfo;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.permission.MPermission;
import com.renlevia.dubbingshow.permission.annotation.OnMPermissionDenied;
import com.renlevia.dubbingshow.permission.annotation.OnMPermissionGranted;
import com.renlevia.dubbingshow.permission.util.MPermissionUtil;
import com.renlevia.dubbingshow.soundfile.CheapSoundFile;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.StorageUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CheckRoleWindow;
import com.renlevia.dubbingshow.view.DubbingLivingVideoView;
import com.renlevia.dubbingshow.view.DubbingSubtitleView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.DubbingWaveformNew;
import com.renlevia.dubbingshow.view.FastSourceView;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.litesuits.common.io.FileUtils;
import com.litesuits.common.utils.InputMethodUtils;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.FastSourceItem;
import com.evsavio.appsdk.modle.FastSourceItemExtend;
import com.evsavio.appsdk.modle.dubbing.FastSourcesModel;
import com.evsavio.appsdk.modle.dubbing.FastSourcesParam;
import com.evsavio.appsdk.utils.TimeUtils;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tech.telvelia.liteorm.db.assit.QueryBuilder;

/**
 * Acts as the listener for the video view, the audio recorder and every fast-source tile, so
 * playback, recording and source-switching callbacks all land in this activity and share its
 * fields.
 */
public class DubbingActivity extends SourceBaseActivity implements
        DubbingLivingVideoView.OnEventListener, DubbingshowAudioRecoder.OnEventListener, FastSourceView.OnEventListener {

    private static final String TAG = "DubbingActivity";
    /**
     * Static, so it outlives a single instance; both the subtitle-editor debounce and the
     * double-tap check in withdraw() read and overwrite it, so a tap on one affects the timing
     * seen by the other.
     */
    private static long lastClickTime;
    /**
     * Requested with code 100 by requestDubbingPermission; a denial finishes the activity through
     * onDubbingPermissionDenied.
     */
    protected static final String[] DUBBING_PERMISSIONS = {"android.permission.RECORD_AUDIO"};
    /**
     * Requested with code 101 by requestDubbingLivePermission; no handler for code 101 appears in
     * this class.
     */
    protected static final String[] LIVEDUBBING_PERMISSIONS = {"android.permission.CAMERA"};
    @Bind(R.id.living) ImageView living;
    @Bind(R.id.coopera) ImageView coopera;
    @Bind(R.id.video_time) TextView videoTime;
    @Bind(R.id.headset) ImageView headset;
    @Bind(R.id.complete) ImageView complete;
    @Bind(R.id.videoView) DubbingLivingVideoView videoView;
    @Bind(R.id.waitingNum) TextView waitintNum;
    @Bind(R.id.fast_container) LinearLayout fastContainer;
    @Bind(R.id.fastProgress) TextView fastProgress;
    @Bind(R.id.dubbingWaveform) public DubbingWaveformNew dubbingWaveform;
    /**
     * Maps a source id to an SRTRecoder that holds the subtitle id the source started with and the
     * one now chosen; entries are added the first time a source is loaded and updated when the
     * script is switched (request 2048), and createDubbingCompleteBundle reads the entry for the
     * current sourceid.
     */
    private Map<String, SRTRecoder> fastChoosedSrtMap;
    @Bind(R.id.action) ImageView action;
    @Bind(R.id.review) ImageView review;
    @Bind(R.id.back) ImageView back;
    @Bind(R.id.scirpt) ImageView scirpt;
    @Bind(R.id.scirpt_count) TextView scirpt_count;
    @Bind(R.id.source_rep_img) ImageView sourceRepImg;
    @Bind(R.id.img) ImageView img;
    @Bind(R.id.sub_container) FrameLayout subContainter;
    @Bind(R.id.video_container) FrameLayout videoContainer;
    @Bind(R.id.subtitleView) DubbingSubtitleView subtitleView;
    @Bind(R.id.progress) ProgressBar progress;
    @Bind(R.id.centerContainer) LinearLayout centerContainer;
    @Bind(R.id.script_container) FrameLayout scirpt_container;
    @Bind(R.id.no_film_first) RelativeLayout noFilmFirst;
    @Bind(R.id.all) RelativeLayout all;
    @Bind(R.id.source_rep) RelativeLayout sourceRep;
    @Bind(R.id.videoDialog) RelativeLayout videoDialog;
    @Bind(R.id.source_type) LinearLayout sourceType;
    @Bind(R.id.source_rep_tv) TextView sourceRepTv;
    @Bind(R.id.rl) RelativeLayout rl;
    @Bind(R.id.fast_long_first) FrameLayout fast_long_first;
    @Bind(R.id.withdraw) ImageView withdraw;
    @Bind(R.id.withdrawtip) ImageView withdrawtip;
    @Bind(R.id.frame_script) FrameLayout frameScript;
    @Bind(R.id.withdrawcount) TextView withdrawcount;
    @Bind(R.id.withdrawcotainer) FrameLayout withdrawcotainer;
    @Bind(R.id.bg_view_zhe_zhao) RelativeLayout bgViewZheZhao;
    Dialog progressDialog;
    /**
     * Background-music count for the source, copied from the intent or the fast-source detail and
     * sent on as "bgmCount".
     */
    private int audioCount;
    private String uploadPath;
    private SourceItem sourceInfo;
    /**
     * Number of alternative scripts; setView sizes the script badge from it, and setButtonWhenStop
     * hides the script button when it is zero.
     */
    private int srtCount;
    /**
     * Upper bound on stored quick-dubbing sources; deleteFastSource removes any beyond 24, so with
     * 26 stored the first 2 returned by the query are deleted.
     */
    private final int FAST_SOURCE_LIMIT_COUNT = 24;
    private boolean hassource;
    private boolean fromsquare;
    private boolean isCreativeCollect;
    private boolean selfAddSubtitle = false;
    private BroadcastReceiver headSetPlugReceiver;
    /**
     * Last value parsed from HEADSET_STATE_PATH by checkHeadsetOn; values above zero count as
     * headset on.
     */
    private int headsetState = 0;
    private int len = 0;
    /**
     * Used by the headset receiver to ask whether any Bluetooth headset profile is still
     * connected; getDefaultAdapter returns null on devices without Bluetooth.
     */
    private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final String BLUETOOTH_ACTION_CONNECTION_STATE_CHANGED = "BLUETOOTH_ACTION_CONNECTION_STATE_CHANGED";
    protected final int DUBBING_PERMISSION_REQUEST_CODE = 100;
    protected final int DUBBINGLIVE_PERMISSION_REQUEST_CODE = 101;
    /**
     * True while a headset is connected; starts from the intent extra and is rewritten by
     * doSetHeadSet, and the headset button's click handler compares it with the button's selected
     * state.
     */
    private boolean isHeadsetOn;
    private String cooperaPath, lauUserHead, bgmPara, userPara;
    private File vedioFile, srtFile, bgFile, cooperaFile;
    private String otherRole;
    private String sourceFrom, strSrtFilePath, strVedioFilePath, strBgFilePath;
    private CheckRoleWindow checkRoleWindow;
    private String HEADSET_STATE_PATH = "/sys/class/switch/h2w/state";
    /**
     * Video length in milliseconds, read from the file in processFile; onPlayTimeChanged fills it
     * from the player only while it is still zero.
     */
    private long duration = 0;
    /**
     * The tile whose source is loading or loaded; previousFastSourcView is the one selected before
     * it, kept so a failed switch can fall back to it.
     */
    public FastSourceView currentFastSourceView;
    public FastSourceView previousFastSourcView;
    /**
     * Cooperation id; zero means none, and createDubbingCompleteBundle uses that to tell an
     * inviter from an accepter. In processFile it also names the TEMP_DIR files <coo_id>.mp3 and
     * <coo_id>.mp4.
     */
    private long coo_id;
    /**
     * Position in milliseconds where recording paused or was withdrawn to, and where it resumes;
     * reviewFlagTime is the farthest position recorded so far and is where review playback stops.
     */
    private int dubbingFlagTime = 0;
    private int reviewFlagTime = 0;
    private String sourceid, usedsrtid, oldAudioId;
    private String sourcetitle;
    private String newSrtPath;
    private boolean isSubtitleChecked = false;
    /**
     * Dubbing mode compared with the Config.DUBBING_TYPE_* constants; it decides subtitle editing,
     * role switching and the type sent to the preview screen, and createDubbingCompleteBundle
     * overwrites it.
     */
    private int dubbingtype;
    boolean isReviewing = false;
    private String roles;
    /**
     * Working copy of the "sourceofficelist" string set from shared preferences; getPara adds the
     * current source id to it and writes it back.
     */
    private Set<String> set = new HashSet<>();
    private String role;
    /**
     * When 1, and the type is not cooperation accepter, CreateWavTask passes true to
     * createSteoroFile; a self-cooperation result resets it to 0.
     */
    private int isStory = 0;
    /**
     * Set when the video reaches its end while dubbing; isUserComplete is set when the user's
     * complete action starts building the output, and both are cleared by reset (isComplete only
     * when not living).
     */
    private boolean isComplete = false;
    private boolean isUserComplete = false;
    private boolean isShowFast;
    private UpdateSourceItem updateSourceItem;
    /**
     * Wall-clock time when living recording started; dubbing() refuses to stop a living recording
     * less than 1000 ms after this.
     */
    long mVideoRecordTimeStart = 0;
    private boolean isWithDrawTip = false;
    /**
     * First and second distinct role names found in the subtitle file by checkRoles; both empty
     * means no roles, only role1str set means a single role.
     */
    String role1str = "";
    String role2str = "";
    private String thumbImageurl;
    // 回撤和上一步功能的可见性判断
    public boolean isStartDubbing = false;
    /**
     * True only when the subtitles have two roles and the mode allows switching; it gates the role
     * button's visibility during review, withdraw and stop.
     */
    private boolean canSwitchRoles = false;
    // 录音是否已超过8秒
    private boolean isOverEight = false;
    /**
     * An AsyncTask instance can run only once, so complete() creates a new one once this one has
     * finished.
     */
    private CreateWavTask createWavTask = new CreateWavTask();
    private boolean isSubtitleChangeReset = false;
    /**
     * Set after the user chose to continue the cooperation with themself; setButtonWhenStop then
     * hides both the role and script buttons.
     */
    private boolean inviteSelf = false;
    private boolean addedNewBgm = false;
    /**
     * Id of a newly added background music track from the preview screen; -1 means none, and it is
     * forwarded as "newbgmid".
     */
    long bgmid = -1;
    /**
     * Set in onStop while a fast source is loading; checkContinueFastDownload then returns false,
     * so every download callback stops instead of going on to the next file.
     */
    private boolean isFastStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // Routes the hardware volume keys to the music stream, which is the stream the video and
        // background audio play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        MobclickAgent.onEvent(this, "dubbing_progress1", "标准配音模式");

        setContentView(R.layout.dubbing);
        // Views must be bound before resizeView, registerHeadset and setListener touch them.
        ButterKnife.bind(this);
        resizeView();
        registerHeadset();
        sourceFrom = getIntent().getStringExtra("source_from");
        isCreativeCollect = getIntent().getBooleanExtra("creative_collect", false);
        setListener();
        fastChoosedSrtMap = new HashMap<>();
        // Quick-dubbing starts with no source: the screen is locked and the source list is
        // fetched, and the first tile's click later loads files. Any other origin reads all paths
        // from the intent or saved state and sets up the player at once.
        if (Config.SOURCE_FROM_QUICKDUBBING.equals(sourceFrom)) {
            videoView.thumb.setImageResource(R.drawable.dubbing_initial);
            setCreativeCollect();
            setViewForFast(true);
            getFastSources();
        } else {
            initData(savedInstanceState);
            // Records the starting subtitle id as both the original and current choice for this
            // source, so createDubbingCompleteBundle can later tell whether it changed.
            fastChoosedSrtMap.put(sourceid, new SRTRecoder(usedsrtid, usedsrtid));
            setView();
            // Builds File objects from the paths read by initData, reads the duration, parses
            // roles and configures the video view; it may finish the activity if the camera
            // permission is missing.
            processFile(false);
            if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
                scirpt_container.setVisibility(View.INVISIBLE);
            }
            headset.setSelected(isHeadsetOn);
            videoView.setBgOpen(isHeadsetOn);
            setListener();
        }
        setSubtitleViewEdit(true);
        // When StorageUtil reports too little free space for 30, shows a low-storage warning whose
        // only button closes it; the screen stays usable.
        if (!StorageUtil.isEnoughForDownload(30)) {
            DialogUtil.showMyDialog2(this, "", "手机空间不足！可能会无法保存你的配音，建议先清空缓存或卸载其他应用！", "我知道了", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    DialogUtil.dismiss();
                }
            });
        }
    }

    /**
     * Exposes the current resume position to other classes; the activity itself reads the field
     * directly.
     */
    public int getDubbingFlagTime() {
        return dubbingFlagTime;
    }

    public int getReviewFlagTime() {
        return reviewFlagTime;
    }

    protected void requestDubbingPermission() {
        MPermission.with(this).addRequestCode(100).permissions(DUBBING_PERMISSIONS).request();
    }

    protected void requestDubbingLivePermission() {
        MPermission.with(this).addRequestCode(101).permissions(LIVEDUBBING_PERMISSIONS).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult");
        // MPermission looks up the methods annotated with this request code and calls the granted
        // or denied one before the platform callback runs.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(100)
    public void onDubbingPermissionGranted() {
        Log.e(TAG, "onLivePermissionGranted");
        Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
    }

    @OnMPermissionDenied(100)
    public void onDubbingPermissionDenied() {
        Log.e(TAG, "onLivePermissionDenied");
        List<String> deniedPermissions = MPermission.getDeniedPermissions(this, DUBBING_PERMISSIONS);
        String tip = "您拒绝了权限" + MPermissionUtil.toString(deniedPermissions) + "，无法配音";
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Replaces the source button's icon and label with the creative-collection entry when the
     * intent asked for it; the source_rep click then opens that page instead of the source list.
     */
    private void setCreativeCollect() {
        if (isCreativeCollect) {
            sourceRepImg.setImageResource(R.drawable.ds_dubbing_icon_zhengji);
            sourceRepTv.setText("创意征集");
        }
    }

    /**
     * Cooperation accepter, self cooperation and square sources never allow subtitle editing,
     * whatever the argument; every other case follows the argument.
     */
    private void setSubtitleViewEdit(boolean isEditable) {
        if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER
                || dubbingtype == Config.DUBBING_TYPE_SELF_CD || Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
            subtitleView.setEditted(false);
        } else {
            subtitleView.setEditted(isEditable);
        }
    }

    /**
     * With true, locks the screen while a fast source loads: record button disabled, video and
     * subtitles unclickable, side panels hidden. With false, unlocks it; if a recording is in
     * progress or the user already completed, the side panels stay hidden and the video stays
     * disabled.
     */
    private void setViewForFast(boolean isStart) {
        if (isStart) {
            centerContainer.setVisibility(View.INVISIBLE);
            scirpt_container.setVisibility(View.INVISIBLE);
            coopera.setVisibility(View.GONE);
            action.setEnabled(false);
            action.setImageResource(R.drawable.dubbing_button_dub_forbid);
            videoView.setDisabled(true);
            subtitleView.setDisabled(true);
        } else {

            if (videoView.getDubbingStatus() == DubbingLivingVideoView.STATUS_DUBBING || videoView.getDubbingStatus() == DubbingLivingVideoView.STATUS_PAUSE_DUBBING
                    || isUserComplete) {
                scirpt_container.setVisibility(View.INVISIBLE);
                centerContainer.setVisibility(View.INVISIBLE);
                videoView.setDisabled(true);
            } else {

                // Square sources never show the script button, so setView's badge sizing is
                // skipped for them.
                if (!Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
                    scirpt_container.setVisibility(View.VISIBLE);
                    setView();
                }
                centerContainer.setVisibility(View.VISIBLE);
                videoView.setDisabled(false);
            }

            action.setEnabled(true);
            action.setImageResource(R.drawable.dubbing_button_dub);
            subtitleView.setDisabled(false);
        }
    }

    /**
     * Sends the fast-source request and, on success, adds one tile per returned item, tagging each
     * view with its list index so onRestart can click the same tile again; clicking the first tile
     * starts loading that source.
     */
    private void getFastSources() {
        FastSourcesParam param = new FastSourcesParam();
        HttpHelper.exeGet(this, HttpConfig.GET_SOURCE_FAST, param, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                FastSourcesModel model = Json.get().toObject(response.toString(), FastSourcesModel.class);
                if (model != null && model.isSuccess()) {
                    for (int i = 0; i < model.data.size(); i++) {
                        FastSourceItemExtend fastSourceItemExtend = model.data.get(i);
                        FastSourceView fastSourceView = new FastSourceView(fastSourceItemExtend, DubbingActivity.this, DubbingActivity.this);
                        View view = fastSourceView.getView();
                        view.setTag(i);
                        sourceType.addView(view);
                    }
                    fastContainer.setVisibility(View.VISIBLE);
                    sourceType.getChildAt(0).performClick();
                    hideNavigationBar();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Without a source list the quick-dubbing screen has nothing to play, so a failure
                // closes it after the error toast.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(DubbingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Sizes the script badge by digit count: 7 scripts give 28 dp, 45 give 34 dp, 150 give 42 dp
     * and show "99+". With no scripts the whole script button is hidden.
     */
    private void setView() {
        if (srtCount > 0) {
            scirpt.setImageResource(R.drawable.wz_icon_word);
            scirpt_count.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            if (srtCount < 10) {
                params.width = DisplayUtils.dp2px(28);
                frameScript.setLayoutParams(params);
            } else if (srtCount < 100) {
                params.width = DisplayUtils.dp2px(34);
                frameScript.setLayoutParams(params);
            } else {
                params.width = DisplayUtils.dp2px(42);
                frameScript.setLayoutParams(params);
            }
            if (srtCount < 100) {
                scirpt_count.setText(String.valueOf(srtCount));
            } else {
                scirpt_count.setText("99+");
            }
        } else {
            scirpt_container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shown once: the flag stays true until the overlay is tapped. The hint image is placed 3/8 of
     * the screen width minus 98 dp from the left and 55 dp from the top, so on a 1080-pixel-wide
     * screen it starts at 405 px minus 98 dp.
     */
    private void showBgGuideView() {
        if (AppSdk.getInstance().getDataKeeper().get("showGuideBgTip", true)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
            layoutParams.setMargins(Config.screen_width * 3 / 8 - DensityUtils.dp2px(this, 98), DensityUtils.dp2px(this, 55), 0, 0);
            img.setLayoutParams(layoutParams);
            bgViewZheZhao.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the review button disabled while review() runs and enables it again right
                // after.
                review.setEnabled(false);
                review();
                review.setEnabled(true);

            }
        });

        //现在是播放字幕的tip
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-mode tip also counts as the normal tip, so both flags are cleared;
                // otherwise only the normal one is.
                if (isShowFast) {
                    AppSdk.getInstance().getDataKeeper().put("showFastGuideTip", false);
                    AppSdk.getInstance().getDataKeeper().put("showGuideTip", false);
                } else {
                    AppSdk.getInstance().getDataKeeper().put("showGuideTip", false);
                }

                noFilmFirst.setVisibility(View.GONE);
                all.setVisibility(View.GONE);
                videoDialog.setVisibility(View.GONE);
                showBgGuideView();
            }
        });

        //点击完字幕后的
        bgViewZheZhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSdk.getInstance().getDataKeeper().put("showGuideBgTip", false);
                bgViewZheZhao.setVisibility(View.GONE);
            }
        });

        // Opens the subtitle editor. A second tap within 1000 ms is ignored: taps at 0 and 600 ms
        // open it once, and a tap at 1700 ms (1100 ms later) passes. It also needs an editable
        // mode, no countdown, no fast-source download and either preview mode or a paused dubbing
        // or review.
        subContainter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long timec = System.currentTimeMillis();
                long timeD = timec - lastClickTime;
                // 重置
                lastClickTime = timec;
                //1000毫秒内按钮无效，这样可以控制快速点击
                if (timeD >= 1000L && subtitleView.checkHasEntity() && (dubbingtype != Config.DUBBING_TYPE_CD_ACCEPTER
                        && dubbingtype != Config.DUBBING_TYPE_SELF_CD
                        && !Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) && !isWaitingAniRuning && fastProgress.getVisibility() != View.VISIBLE && ((videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) || ((videoView.getMode() == DubbingLivingVideoView.MODE_DUBBING || videoView.getMode() == DubbingLivingVideoView.MODE_REVIEW)
                        && !videoView.isPlaying() || isReviewing && !videoView.isPlaying())))
                {
                    // A running preview is stopped at the resume point without resetting, so the
                    // edit does not lose the current position.
                    if (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
                        stopPreview(false, dubbingFlagTime);
                    }
                    hideWithdrawTip();
                    MobclickAgent.onEvent(DubbingActivity.this, "dubbing_progress1", "简易编辑台词");
                    // Waits 500 ms before starting the editor for request 1100; onActivityResult
                    // picks up the new subtitle path from that result.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(DubbingActivity.this, EditSubtitleActivity.class);
                            intent.putExtra("srtPath", srtFile.getAbsolutePath());
                            startActivityForResult(intent, 1100);
                        }
                    }, 500);
                }
            }
        });


        fast_long_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fast_long_first.setVisibility(View.GONE);
                AppSdk.getInstance().getDataKeeper().put("showShift", false);
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareComplete();
            }
        });

        // The record button has three roles. During preview it stops the preview, seeks back to
        // dubbingFlagTime and clicks itself again, which now takes the else branch. A first click
        // otherwise starts the countdown; the countdown's final click arrives with
        // isWaitAnimationFinished set and calls dubbing(); a click during the countdown cancels it
        // through waitingAnimation.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWithdrawTip();
                if (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
                    // Asks for a full reset only when nothing has been recorded yet (resume point
                    // 0); otherwise the preview stops at the resume point.
                    videoView.stopPreview(dubbingFlagTime == 0, dubbingFlagTime);
                    progress.setSecondaryProgress(0);
                    if (dubbingFlagTime != 0 && videoView.getCurrentPosition() != dubbingFlagTime) {
                        videoView.seekTo(dubbingFlagTime);
                    }
                    if (currentFastSourceView != null) {
                        currentFastSourceView.setPause();
                    }
                    action.performClick();
                } else {
                    // A finished living take skips the countdown and goes straight to dubbing(),
                    // whose living branch resets it for a new take.
                    if (videoView.isLiving() && isComplete) {
                        isWaitAnimationFinished = true;
                    }
                    if (fastContainer.getVisibility() == View.VISIBLE) {
                        fastContainer.setVisibility(View.GONE);
                    }
                    if (isWaitAnimationFinished) {
                        dubbing();
                    } else {
                        waitingAnimation();
                    }
                }
            }
        });

        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
    }

    /**
     * With isFast false the files come from the intent paths; with true they are the ones initFile
     * built for the loaded fast source. The duration label, role parsing and video view setup
     * follow; the setPara call takes video, background, cooperation file, living flag and living
     * position, chosen by cooperation path and dubbing type.
     */
    private void processFile(boolean isFast) {
        if (!isFast) {
            vedioFile = new File(strVedioFilePath);
            srtFile = new File(strSrtFilePath);
            bgFile = new File(strBgFilePath);
            cooperaFile = new File(cooperaPath);
        }
        duration = MediaUtil.getFileDuration(vedioFile.getAbsolutePath());
        String str = TimeUtils.generateTime(0) + "/" + TimeUtils.generateTime(duration);
        videoTime.setText(str);

        checkRoles(srtFile);
        if (!isFast) {
            headset.setSelected(isHeadsetOn);
            if (TextUtil.isEmpty(cooperaPath)) {
                // An accepter without a cooperation path looks for a downloaded <coo_id>.mp3 in
                // TEMP_DIR; if it exists and cooType is 0 it is used as the background track,
                // otherwise <coo_id>.mp4 becomes the video and the camera is turned on.
                if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
                    living.setVisibility(View.INVISIBLE);
                    scirpt_container.setVisibility(View.INVISIBLE);
                    File filemp3 = new File(Common.TEMP_DIR + "/" + coo_id + ".mp3");
                    if (filemp3.exists() && getIntent().getIntExtra("cooType", 0) == 0) {
                        // 伴唱作为发起人
                        bgFile = filemp3;
                        videoView.setPara(vedioFile.getAbsolutePath(), filemp3.getAbsolutePath(), "", false, DubbingLivingVideoView.POSITION_COOPERA_ACCEPTER, sourceid, this, this, "");
                    } else {
                        // 视频合拍作为发起人
                        CameraContainer mCameraContainer = videoView.mCameraContainer;
                        // Camera cooperation cannot work without camera permission, so the screen
                        // closes and returns before the waveform is bound.
                        if (!CameraContainer.HasCameraPermission()) {
                            Toast.makeText(this, R.string.open_camera_permission, Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                        File filemp4 = new File(Common.TEMP_DIR + "/" + coo_id + ".mp4");
                        vedioFile = filemp4;
                        videoView.setPara(filemp4.getAbsolutePath(), "", "", true, DubbingLivingVideoView.POSITION_COOPERA_ACCEPTER, sourceid, this, this, "");
                    }

                } else {
                    if (Config.SOURCE_FROM_LIVING.equals(sourceFrom)) {
                        videoView.setPara(vedioFile.getAbsolutePath(), bgFile.getAbsolutePath(), "", true, DubbingLivingVideoView.POSITION_SINGLE, sourceid, this, this, "");
                    } else {
                        videoView.setPara(vedioFile.getAbsolutePath(), bgFile.getAbsolutePath(), "", false, DubbingLivingVideoView.POSITION_SINGLE, sourceid, this, this, "");
                        showGuideTip(isFast);
                    }
                }
            } else {
                if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
                    living.setVisibility(View.INVISIBLE);
                    scirpt_container.setVisibility(View.INVISIBLE);
                    // A cooperation file ending in mp3 or aac is played as audio over the original
                    // video; any other file is treated as video and replaces the video file, with
                    // the camera on.
                    if (cooperaPath.endsWith("mp3") || cooperaPath.endsWith("aac")) {
                        videoView.setPara(vedioFile.getAbsolutePath(), bgFile.getAbsolutePath(), cooperaPath, false, DubbingLivingVideoView.POSITION_COOPERA_ACCEPTER, sourceid, this, this, "");
                    } else {
                        CameraContainer mCameraContainer = videoView.mCameraContainer;
                        if (!CameraContainer.HasCameraPermission()) {
                            Toast.makeText(this, R.string.open_camera_permission, Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                        cooperaFile = new File(cooperaPath);
                        vedioFile = cooperaFile;
                        videoView.setPara(cooperaFile.getAbsolutePath(), bgFile.getAbsolutePath(), cooperaFile.getAbsolutePath(), true, DubbingLivingVideoView.POSITION_COOPERA_ACCEPTER, sourceid, this, this, "");
                    }

                } else {
                    if (Config.SOURCE_FROM_LIVING.equals(sourceFrom)) {
                        videoView.setPara(vedioFile.getAbsolutePath(), bgFile.getAbsolutePath(), cooperaPath, true, DubbingLivingVideoView.POSITION_SINGLE, sourceid, this, this, "");
                    } else {
                        videoView.setPara(vedioFile.getAbsolutePath(), bgFile.getAbsolutePath(), cooperaPath, false, DubbingLivingVideoView.POSITION_SINGLE, sourceid, this, this, "");
                        showGuideTip(isFast);
                    }
                }
            }
        }
        else {
            // Fast sources are always single-position; the living flag comes from the living
            // button's current selection so a switch keeps the user's choice.
            videoView.setPara(vedioFile.getAbsolutePath(), bgFile.getAbsolutePath(), cooperaPath, living.isSelected(), DubbingLivingVideoView.POSITION_SINGLE, sourceid, this, this, "");
            showGuideTip(isFast);
        }
        living.setSelected(videoView.isLiving());
        try {
            // The waveform reads the recorder's current output file and then follows the recorder
            // live; an IOException is only printed and leaves the waveform without a sound file.
            dubbingWaveform.setSoundFile(CheapSoundFile.create(videoView.mDubbingshowAudioRecoder.getOutPath(), null));
            dubbingWaveform.bindRecorder(videoView.mDubbingshowAudioRecoder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records which tip kind is showing, so the overlay tap handler knows which preference flags
     * to clear. In normal mode the background-audio hint appears only once the subtitle tip has
     * been dismissed.
     */
    private void showGuideTip(boolean isFast) {
        isShowFast = isFast;
        if (isFast) {
            if (AppSdk.getInstance().getDataKeeper().get("showFastGuideTip", true)) {
                all.setVisibility(View.VISIBLE);
                rl.setVisibility(View.VISIBLE);
                videoDialog.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppSdk.getInstance().getDataKeeper().get("showGuideTip", true)) {
                noFilmFirst.setVisibility(View.VISIBLE);
                all.setVisibility(View.VISIBLE);
            }
            //如果字幕不是第一次配音显示的就显示背景音的
            else if (AppSdk.getInstance().getDataKeeper().get("showGuideBgTip", true)) {
                showBgGuideView();
            }
        }
    }

    /**
     * Video and its overlay dialog take the height from Config.vedio_height so both line up.
     */
    private void resizeView() {
        videoView.getLayoutParams().height = Config.vedio_height;
        videoDialog.getLayoutParams().height = Config.vedio_height;
    }

    /**
     * Reads every launch parameter from the bundle. Without a logged-in user, or when
     * uploadtodubbing is set, the source id is added to the "sourceofficelist" preference set; the
     * set from getStringSet is copied first because Android forbids changing that instance, and
     * commit() writes synchronously.
     */
    private void getPara(Bundle bundle) {
        sourceid = bundle.getString("sourceid");
        if (DubbingShowApplication.mUser == null || "uploadtodubbing".equals(bundle.getString("uploadtodubbing"))) {
            SharedPreferences sp = getSharedPreferences("sourceofficelist", MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            set = new HashSet<>(sp.getStringSet("sourceofficelist", set));
            set.add(sourceid);
            edit.putStringSet("sourceofficelist", set);
            edit.commit();
        }
        sourceFrom = bundle.getString("source_from");
        usedsrtid = bundle.getString("usedsrtid");
        oldAudioId = bundle.getString("usedaudioId");
        sourcetitle = bundle.getString("sourcetitle");
        Log.e(TAG, "getPara: sourcetitle:" + sourcetitle);
        hassource = bundle.getBoolean("hassource", false);
        dubbingtype = bundle.getInt("dubbingtype", 0);
        roles = bundle.getString("roles");
        role = bundle.getString("role");
        coo_id = bundle.getLong("coo_id", 0);
        coo_uid = bundle.getInt("coo_uid", 0);

        audioCount = bundle.getInt("audiocount");
        srtCount = bundle.getInt("srtcount");
        Log.i("audioCount", "audioCount=  " + audioCount + "----------------srtCount=  " + srtCount);
        strVedioFilePath = bundle.getString("vedioFile");
        strSrtFilePath = bundle.getString("srtFile");
        strBgFilePath = bundle.getString("bgFile");
        cooperaPath = bundle.getString("cooperaPath", "");
        lauUserHead = bundle.getString("lauUserHead", "");
        bgmPara = bundle.getString("bgmPara", "");
        isHeadsetOn = bundle.getBoolean("isHeadsetOn");
        sourceInfo = (SourceItem) bundle.getSerializable("sourceInfo");
        updateSourceItem = (UpdateSourceItem) bundle.getSerializable("updatesourceInfo");
        // Prefers the image URL of the application's current source item and falls back to the
        // bundle's thumbImageurl when that is empty or there is no current item.
        thumbImageurl = ((DubbingShowApplication) getApplication()).currentSourceItem == null ? null : ((DubbingShowApplication) getApplication()).currentSourceItem.getImageUrl();
        if (TextUtil.isEmpty(thumbImageurl)) {
            thumbImageurl = bundle.getString("thumbImageurl");
        }
        isStory = bundle.getInt("isStory");
    }

    /**
     * A saved instance state wins over the intent extras, so a recreated activity keeps the same
     * source and paths.
     */
    private void initData(Bundle savedState) {
        // 获取素材的基本参数
        getPara(savedState == null ? getIntent().getExtras() : savedState);

        // 判断其配音是否从通告栏来的
        if (!TextUtil.isEmpty(sourceFrom) && sourceFrom.equals(Config.SOURCE_FROM_SQUARE)) {
            fromsquare = true;
        }

        File file = new File(Common.TEMP_DIR, "audio");
        // If "audio" under TEMP_DIR is not a directory, whatever is at that path is deleted and
        // the directory is created.
        if (!file.isDirectory()) {
            file.delete();
            file.mkdirs();
        } else if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Long press withdraws toward position 0: the subtitle view gives the retracement time for 0,
     * and when that comes back as 0 the whole take is reset. Returning true stops a normal click
     * from firing as well.
     */
    @OnLongClick(R.id.withdraw) public boolean onLongClick(View view) {
        withdrawPause();
        hideWithdrawTip();
        MobclickAgent.onEvent(this, "dubbing_progress1", "回撤长按");
        withdraw(0, false);
        return true;
    }

    /**
     * Every listed button first hides the one-time withdraw tip. Most cases stop a running preview
     * before acting so playback never changes state underneath them.
     */
    @OnClick({R.id.back, R.id.complete, R.id.coopera, R.id.headset, R.id.living, R.id.source_rep}) public void onClick(View view) {
        hideWithdrawTip();
        switch (view.getId()) {
            case R.id.back:
                processBack();
                break;
            case R.id.complete:
                prepareComplete();

                break;
            case R.id.coopera:
                stopPreview(true);
                MobclickAgent.onEvent(this, "dubbing_progress1", "切换角色");
                coopera();
                break;
            case R.id.headset:
                stopPreview(true);
                // Four cases from the headset flag and the button state: no headset and off shows
                // a "plug in headphones" notice; on with button on turns background off; no
                // headset with button on turns it off; headset with button off turns background
                // on.
                if (!isHeadsetOn && !headset.isSelected()) {

                    DialogUtil.showMyDialog2(this, "提示", "开启背景音需要插上耳机！", "我知道了", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                            headset.setSelected(false);
                        }
                    });
                } else if (isHeadsetOn && headset.isSelected()) {
                    videoView.setBgOpen(false);
                    headset.setSelected(false);
                } else if (!isHeadsetOn && headset.isSelected()) {
                    videoView.setBgOpen(false);
                    headset.setSelected(false);
                } else if (isHeadsetOn && !headset.isSelected()) {
                    MobclickAgent.onEvent(this, "dubbing_progress1", "开启背景音");
                    videoView.setBgOpen(true);
                    headset.setSelected(true);
                }
                break;
            case R.id.living:
                stopPreview(true);
                // Turning living on needs camera permission; without it the screen closes.
                if (!videoView.isLiving()) {
                    CameraContainer mCameraContainer = videoView.mCameraContainer;
                    if (!CameraContainer.HasCameraPermission()) {
                        Toast.makeText(this, R.string.open_camera_permission, Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    }
                }

                Properties prop = new Properties();//需要使用Properties才能设置多个自定义属性标签。
                prop.setProperty("name", "实况");
                StatService.trackCustomKVEvent(this, "liveshow", prop);

                // Toggles living. With no role chosen the camera runs single-position; with a role
                // it runs as the cooperation inviter.
                if (videoView.isLiving()) {
                    videoView.setLiving(false, DubbingLivingVideoView.POSITION_SINGLE);
                } else if (TextUtil.isEmpty(role) && videoView != null && !videoView.isLiving()) {
                    videoView.setLiving(true, DubbingLivingVideoView.POSITION_SINGLE);
                } else if (videoView != null && !videoView.isLiving()) {
                    videoView.setLiving(true, DubbingLivingVideoView.POSITION_COOPERA_INVITER);
                }
                if (videoView.isLiving()) {
                    MobclickAgent.onEvent(this, "dubbing_progress1", "开启实况");
                }
                living.setSelected(videoView.isLiving());
                break;
            case R.id.script_container:
                MobclickAgent.onEvent(this, "dubbing_progress1", "切换台词");
                stopPreview(true);
                switchscirpt();
                break;
            // Leaves for either the creative-collection page or the source list; both finish this
            // screen.
            case R.id.source_rep:
                if (isCreativeCollect) {
                    MobclickAgent.onEvent(this, "dubbing_progress1", "趣味配音征集入口");
                    gotoCreativeCollect();
                } else {
                    gotoSourceRep();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only acts during a running preview; the secondary progress bar shows preview progress and is
     * cleared with it.
     */
    private void stopPreview(boolean needReset) {
        if (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
            videoView.stopPreview(needReset, dubbingFlagTime);
            progress.setSecondaryProgress(0);
        }
    }

    /**
     * Same as the one-argument version but stops at overTime instead of the current resume point.
     */
    private void stopPreview(boolean needReset, int overTime) {
        if (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
            videoView.stopPreview(needReset, overTime);
            progress.setSecondaryProgress(0);
        }
    }

    private void gotoSourceRep() {
        MobclickAgent.onEvent(DubbingActivity.this, "dubbing_progress1", "点击素材库");
        Intent intent = new Intent(this, SourceListActivity2.class);
        startActivityOverrideAnimation(intent);
        finish();
    }


    /**
     * Opens the fixed collection page in AdActivity and closes the dubbing screen.
     */
    private void gotoCreativeCollect() {
        String url = "http://dubbing.example/app/sourcesrts";
        Intent intent = new Intent();
        intent.setClass(this, AdActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        finish();
    }

    /**
     * Under 8 seconds of recording, and with the video not yet complete, nothing happens. Over 8
     * seconds the user must confirm an early finish. A take that reached the video's end finishes
     * at once.
     */
    private void prepareComplete() {
        if (isReviewing) {
            stopReview();
        }
        withdrawPause();

        // 强制结束
        if (isOverEight && !isComplete) {
            Log.d("dubbingshow.dubbing", "showMyDialog");
            DialogUtil.showMyDialog(this, "完成", getString(R.string.switchrole_sure), "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismiss();
                    hideNavigationBar();
                }
            }, "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    MobclickAgent.onEvent(DubbingActivity.this, "dubbing_progress1", "8秒结束按钮");
                    DialogUtil.dismiss();
                    complete(true);
                }
            });
        } else if (isComplete) {
            complete(true);
        }
    }

    /**
     * Called with false from onVideoCompletion and with true by the user. In preview mode without
     * force it only restores the paused state at dubbingFlagTime (or fully resets when living).
     * After a recording, whether paused, dubbing or reviewing, it builds the output through
     * CreateWavTask.
     */
    private void complete(boolean isUserForceComplete) {
        Log.e(TAG, "complete1: isStartDubbing:" + isStartDubbing);
        if (isWithDrawTip) {
            withdrawtip.setVisibility(View.GONE);
            AppSdk.getInstance().getDataKeeper().put("withdrawShowed", true);
        }
        if (videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW && !isUserForceComplete) {
            if (!videoView.isLiving()) {
                videoView.dubbingSeekTo(dubbingFlagTime);
                Log.e(TAG, "complete: isStartDubbing:" + isStartDubbing + "dubbingFlagTime:" + dubbingFlagTime + "  reviewFlagTime:" + reviewFlagTime);
                if (isStartDubbing) {
                    dubbingWaveform.setVisibility(View.VISIBLE);
                    dubbingWaveform.setForbidTouch(false);
                    dubbingWaveform.setMode(0);
                    dubbingWaveform.reDraw();
                    review.setVisibility(View.VISIBLE);
                }
                if (reviewFlagTime == 0) {
                    setButtonWhenStop(false, true);
                }
                refreshTime(dubbingFlagTime, duration, DubbingLivingVideoView.MODE_PREVIEW);
                action.setImageResource(R.drawable.dubbing_btn_record);
                action.setEnabled(true);
            } else {
                reset(true);
            }

        } else if ((videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW && isStartDubbing)// 暂停状态点击《完成 》
                || videoView.getMode() == DubbingLivingVideoView.MODE_DUBBING || videoView.getMode() == DubbingLivingVideoView.MODE_REVIEW)
        // 配音、回放中点击《完成 》;
        {
            // Quick-dubbing sources are reported as favourites, which also moves them out of the
            // trimmed quick-dubbing store.
            if (Config.SOURCE_FROM_QUICKDUBBING.equals(sourceFrom)) {
                postFavoriteSource();
            }
            isUserComplete = true;
            back.setVisibility(View.VISIBLE);
            scirpt_container.setVisibility(View.INVISIBLE);
            if (!videoView.isLiving()) {
                showWithdraw();
                if (isComplete) {
                    action.setImageResource(R.drawable.dubbing_button_dub_forbid);
                    action.setEnabled(false);
                }
                isWaitAnimationFinished = false;
            }

            Log.e(TAG, "complete: isOverEight");
            complete.setVisibility(View.VISIBLE);
            if (progressDialog == null) {
                progressDialog = ProgressDialog.createLoadingDialog(this, null);
            }
            progressDialog.show();
            // A task still running is left alone, so repeated taps never start a second build; a
            // finished one is replaced because AsyncTask instances cannot run twice.
            if (createWavTask.getStatus() == AsyncTask.Status.PENDING) {
                createWavTask.execute();
                Log.d("dubbingshow.dubbing", "createWavTask execute");
            } else if (createWavTask.getStatus() == AsyncTask.Status.FINISHED) {
                createWavTask = new CreateWavTask();
                createWavTask.execute();
                Log.d("dubbingshow.dubbing", "createWavTask execute");
            }
        }
    }

    /**
     * Shows the withdraw button and its badge; a count of 0 hides the badge but keeps the button.
     */
    private void showWithdraw(int allRetracementCount) {
        withdrawcotainer.setVisibility(View.VISIBLE);
        if (allRetracementCount == 0) {
            withdrawcount.setVisibility(View.GONE);
        } else {
            withdrawcount.setVisibility(View.VISIBLE);
            withdrawcount.setText(String.valueOf(allRetracementCount));
        }
    }

    private void showWithdraw() {
        showWithdraw(subtitleView.getCanRetracementCount());
    }

    // 开始配音
    public void dubbing() {
        if (videoView != null) {
            isStartDubbing = true;
            if (videoView.isLiving()) {
                Log.e(TAG, "dubbing: isComplete:" + isComplete + "videoView.getMode():" + videoView.getMode() + "videoView.isPlaying():" + videoView.isPlaying());
                // A finished living take cannot continue; the audio and video are reset and the
                // user starts again.
                if (isComplete) {
                    Logger.d(TAG, "videoView isComplete:" + isComplete);
                    action.setImageResource(R.drawable.dubbing_btn_record);
                    DubbingToast.create().showMsg(this, "实况中断，请重新录制");
                    videoView.resetAV();
                    reset(true);
                    isComplete = false;
                    setSubtitleViewEdit(true);
                } else {
                    if (!videoView.isRecording()) {
                        Logger.d(TAG, "videoView.startDubbing()");
                        setButtonWhenPlayed(true);
                        action.setImageResource(R.drawable.dubbing_button_reset);
                        MobclickAgent.onEvent(this, "dubbing_progress1", "配音按钮");
                        videoView.startDubbing();
                        mVideoRecordTimeStart = System.currentTimeMillis();
                        setSubtitleViewEdit(false);
                    } else {
                        Logger.d(TAG, "videoView else");
                        // 录制不足1秒时不允许停止
                        if ((System.currentTimeMillis() - mVideoRecordTimeStart) >= 1000) {
                            action.setImageResource(R.drawable.dubbing_btn_record);
                            videoView.stopDubbing();
                            videoView.resetBg();
                            DubbingToast.create().showMsg(this, "实况中断，请重新录制");
                            reset(true);
                            setSubtitleViewEdit(true);
                        }
                    }
                }
            }
            // 开始状态、暂停状态、停止状态点击【配音】
            else if (videoView.getDubbingStatus() == DubbingLivingVideoView.STATUS_NORMAL) {
                Logger.d("DubbingActivity.lag", "videoView.getDubbingStatus() == DubbingLivingVideoView.STATUS_NORMAL");
                setButtonWhenPlayed(true);
                action.setImageResource(R.drawable.dubbing_button_horizontal_stop);
                MobclickAgent.onEvent(this, "dubbing_progress1", "配音按钮");
                Logger.d("DubbingActivity.lag", "before startDubbing");
                videoView.startDubbing();
                Logger.d("DubbingActivity.lag", "end startDubbing");
                setSubtitleViewEdit(false);
            } else if (videoView.getDubbingStatus() == DubbingLivingVideoView.STATUS_DUBBING) {
                // The pause point becomes the resume point, and the waveform is redrawn so the
                // user can drag it to choose a new one.
                dubbingFlagTime = videoView.getCurrentPosition();
                setButtonWhenDubbingPaused();
                action.setImageResource(R.drawable.dubbing_btn_record);
                videoView.pauseDubbing();

                isWaitAnimationFinished = false;
                setSubtitleViewEdit(true);
                dubbingWaveform.setVisibility(View.VISIBLE);
                dubbingWaveform.setForbidTouch(false);
                dubbingWaveform.setMode(0);
                dubbingWaveform.reDraw();
                // reviewFlagTime only grows: after recording to 12000 ms, withdrawing to 5000 and
                // pausing again at 9000, it stays 12000.
                if (videoView.getCurrentPosition() > reviewFlagTime) {
                    reviewFlagTime = videoView.getCurrentPosition();
                }
            } else if (videoView.getDubbingStatus() == DubbingLivingVideoView.STATUS_PAUSE_DUBBING ||
                    videoView.getDubbingStatus() == DubbingLivingVideoView.STATUS_STOP_DUBBING) {
                dubbingWaveform.setVisibility(View.INVISIBLE);
                dubbingWaveform.setIsRecording(true);
                if (isOverEight) {
                    complete.setVisibility(View.VISIBLE);
                }
                action.setImageResource(R.drawable.dubbing_button_horizontal_stop);
                // Seeks the player and sets the recorder's resume point to the same position so
                // audio and video restart together.
                videoView.seekTo(dubbingFlagTime);
                videoView.setResumePara(dubbingFlagTime);
                Log.e(TAG, "dubbing:resumeDubbing videoView.getCurrentPosition() " + videoView.getCurrentPosition() + " videoView.setResumePara:" + dubbingFlagTime);
                videoView.resumeDubbing();
                setSubtitleViewEdit(false);
            }
        }
    }

    public void review() {
        if (isReviewing) {
            stopReview();
        } else {
            startReview();
        }
    }

    /**
     * True when the duration is unknown (negative), when the position is within 500 ms of the end,
     * or when reviewing past dubbingFlagTime minus 500: position 9600 of 10000 gives 10100 >
     * 10000, so it is forbidden.
     */
    private boolean checkForbid() {
        int pos = videoView.getCurrentPosition() + 500;
        int duration = videoView.getDuration();
        return (videoView.getDuration() < 0) || (pos > duration) || (isReviewing && (pos > dubbingFlagTime));
    }

    /**
     * Review plays from the resume point when more than 500 ms has been recorded past it,
     * otherwise from the start: flags 4000/9000 start at 4000, flags 9000/9000 start at 0.
     * onPlayTimeChanged stops it at reviewFlagTime.
     */
    private void startReview() {
        if (isOverEight) {
            Log.e(TAG, "startReview: isOverEight:");
            complete.setVisibility(View.VISIBLE);
        }
        setSubtitleViewEdit(false);
        dubbingWaveform.setForbidTouch(true);
        review.setImageResource(R.drawable.dubbing_icon_review_stop);
        isReviewing = true;
        action.setEnabled(false);
        withdrawcotainer.setVisibility(View.GONE);
        if (canSwitchRoles) {
            coopera.setVisibility(View.GONE);
        }
        if (dubbingFlagTime + 500 < reviewFlagTime) {
            dubbingWaveform.setReviewStartTime(dubbingFlagTime);
            videoView.dubbingSeekTo(dubbingFlagTime);
            videoView.setResumePara(dubbingFlagTime);
        } else {
            dubbingWaveform.setReviewStartTime(0);
            videoView.dubbingSeekTo(0);
            videoView.setResumePara(0);
        }
        videoView.play(3);
    }

    /**
     * Undoes startReview and returns player and waveform to the resume point. Recording stays
     * disabled when the resume point equals the duration, since the whole video is then recorded.
     * refreshTime receives flag 2 and updates the primary bar only if that equals MODE_DUBBING.
     */
    private void stopReview() {
        setSubtitleViewEdit(true);
        dubbingWaveform.setForbidTouch(false);
        review.setImageResource(R.drawable.dubbing_icon_shiting);
        isReviewing = false;
        if (dubbingFlagTime == duration) {
            action.setEnabled(false);
        } else {
            action.setEnabled(true);
        }
        // Before any recording the role button comes back (if switching is allowed); after
        // recording the withdraw button does.
        if (!isStartDubbing) {
            if (canSwitchRoles) {
                coopera.setVisibility(View.VISIBLE);
            }
        } else {
            withdrawcotainer.setVisibility(View.VISIBLE);
        }
        videoView.mDubbingshowAudioRecoder.pauseReview();
        videoView.stopReview();
        dubbingWaveform.setReviewStartTime(-1);
        dubbingWaveform.seekToForceDraw(dubbingFlagTime);
        dubbingWaveform.setForbidTouch(false);
        videoView.dubbingSeekTo(dubbingFlagTime);
        refreshTime(dubbingFlagTime, duration, 2);
    }

    /**
     * While playing, the click only interrupts playback. With an edited subtitle pending, the user
     * must confirm dropping it before the script list opens.
     */
    private void switchscirpt() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.processInterrupt();
        } else if (TextUtil.isEmpty(newSrtPath)) {
            switchScript();
        } else {
            DialogUtil.showMyDialog(this, "", "当前编辑的台词不会保留，是否确认切换台词?", "取消", "确认", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    newSrtPath = null;
                    DialogUtil.dismiss();
                    switchScript();
                }
            });
        }
    }

    /**
     * The script list returns its choice under request 2048 and gets the source and file paths so
     * it can preview alternatives.
     */
    private void switchScript() {
        Intent intent = new Intent(this, ScriptSwitchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sourceid", sourceid);
        bundle.putString("usedsrtid", usedsrtid);
        bundle.putString("thumbImageurl", thumbImageurl);
        bundle.putString("videoFilePath", strVedioFilePath);
        bundle.putString("bgFilePath", strBgFilePath);
        bundle.putString("selfbgfile", getIntent().getStringExtra("selfbgfile"));
        intent.putExtras(bundle);
        startActivityForResult(intent, 2048);
        overridePendingTransition(R.anim.switch_bottom_enter_anim, R.anim.switch_bottom_exit_anim);
    }

    /**
     * Two withdraw taps within 1500 ms (for example at 0 and 900 ms) show the withdraw tip, unless
     * it was already seen. The withdraw itself uses the subtitle view's retracement from the
     * current resume point, and the record button is re-enabled afterwards.
     */
    private void withdraw() {
        withdrawPause();
        long timec = System.currentTimeMillis();
        long timeD = timec - lastClickTime;
        // 重置
        lastClickTime = timec;
        Logger.d("dubbingshow.dubbing", "timeD:" + timeD);
        if (timeD < 1500) {
            Logger.d("dubbingshow.dubbing", "withdrawShowed:" + AppSdk.getInstance().getDataKeeper().get("withdrawShowed", false));
            if (!AppSdk.getInstance().getDataKeeper().get("withdrawShowed", false)) {
                withdrawtip.setVisibility(View.VISIBLE);
                isWithDrawTip = true;
            }
        }
        MobclickAgent.onEvent(this, "dubbing_progress1", "回撤按钮");
        withdraw(dubbingFlagTime, false);
        videoView.play.setVisibility(View.VISIBLE);
        action.setImageResource(R.drawable.dubbing_btn_record);
        action.setEnabled(true);
    }

    /**
     * Brings any running activity to a paused state first: a preview is paused by tapping the
     * video, a recording by the record button, and a running countdown is cancelled by the record
     * button.
     */
    private void withdrawPause() {
        if (videoView != null && videoView.isPlaying()) {
            if (videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
                videoView.flVideo.performClick();
            } else {
                action.performClick();
            }
        } else if (isWaitingAniRuning) {
            action.performClick();
        }
    }

    /**
     * With isNeedReset false, rePosition goes to the subtitle view, which returns the time to
     * rewind to; with true (waveform drag) rePosition is used as is. The progress bar gets a
     * percentage: 15000 of 60000 ms gives 25. Nothing happens while the duration is still 0.
     */
    private void withdraw(int rePosition, boolean isNeedReset) {
        if (duration != 0) {
            stopPreview(true);
            if (subtitleView != null) {
                long time1;
                if (!isNeedReset) {
                    time1 = subtitleView.retracementTime(rePosition);
                } else {
                    time1 = rePosition;
                }
                dubbingFlagTime = (int) time1;
                subtitleView.processTime1((int) time1);
                videoView.dubbingSeekTo(time1);
                // Under 8 seconds the recorded-long-enough flag on the video view is cleared.
                if (time1 < 8000) {
                    videoView.resetRecordFlag(false);
                }
                int i = (int) (time1 * 100 / duration);
                progress.setProgress(i);
                String str = TimeUtils.generateTime(time1) + "/" + TimeUtils.generateTime(duration);
                videoTime.setText(str);
                if (subtitleView.getCanRetracementCount() == 0) {
                    withdrawcount.setVisibility(View.GONE);
                } else {
                    withdrawcount.setVisibility(View.VISIBLE);
                    withdrawcount.setText(String.valueOf(subtitleView.getCanRetracementCount()));
                }
                if (!isNeedReset) {
                    dubbingWaveform.seekTo(time1);
                }
                // Rewinding to 0 returns to the untouched state, where the role button may show
                // again; a subtitle-driven withdraw then also performs a full reset, while a
                // waveform drag leaves the reset to its caller.
                if (time1 == 0) {
                    hideWithdrawTip();
                    videoView.resetRecordFlag(false);
                    if (canSwitchRoles && !isStartDubbing) {
                        coopera.setVisibility(View.VISIBLE);
                    }
                    if (!isNeedReset) {
                        withdrawcotainer.setVisibility(View.GONE);
                        reset(true);
                    }
                } else {
                    withdrawcotainer.setVisibility(View.VISIBLE);
                    if (canSwitchRoles) {
                        coopera.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Once the tip is hidden the stored "withdrawShowed" flag keeps it from ever showing again.
     */
    private void hideWithdrawTip() {
        if (withdrawtip.getVisibility() == View.VISIBLE) {
            withdrawtip.setVisibility(View.GONE);
            isWithDrawTip = false;
            AppSdk.getInstance().getDataKeeper().put("withdrawShowed", true);
        }
    }

    /**
     * Leaves with RESULT_CANCELED after recording that the withdraw tip counts as seen, and sets
     * the shared Config.isChecked flag.
     */
    private void toOtherActivity() {
        if (isWithDrawTip) {
            withdrawtip.setVisibility(View.GONE);
            AppSdk.getInstance().getDataKeeper().put("withdrawShowed", true);
        }
        Config.isChecked = true;
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Puts review, countdown, dubbing or preview into a stopped state first, so the quit dialog
     * never runs over live playback; cancelling the dialog only restores full-screen mode.
     */
    private void processBack() {
        Config.isOff = false;
        if (isReviewing) {
            stopReview();
        } else if ((isWaitingAniRuning) || (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_DUBBING)) {
            action.performClick();
        } else if (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
            videoView.flVideo.performClick();
            if (currentFastSourceView != null) {
                currentFastSourceView.setPause();
            }
        }

        DialogUtil.showMyDialog(this, "放弃", "确定放弃吗？", "再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismiss();
                hideNavigationBar();
            }
        }, "确认", new DialogUtil.OnConfirmListener() {

            @Override
            public void onClick() {
                MobclickAgent.onEvent(DubbingActivity.this, "dubbing_progress1", "退出按钮");
                // Confirming drops this activity's pending requests and returns RESULT_CANCELED.
                HttpClient.cancel(DubbingActivity.this, true);
                DialogUtil.dismiss();
                toOtherActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        processBack();
    }

    /**
     * The role popup exists only after initRoleView has run, which happens when the subtitles have
     * two roles and switching is allowed.
     */
    private void coopera() {
        checkRoleWindow.show(coopera, false, role, !fromsquare);
    }

    /**
     * srtEntityList holds every parsed subtitle line; tempsrtEntityList holds the lines filtered
     * to the chosen role.
     */
    List<SRTEntity> srtEntityList, tempsrtEntityList;

    /**
     * An empty or null role shows all lines; otherwise SRTUtil filters the list to that role
     * before the subtitle view is reloaded.
     */
    public void refreshSrt(String role1) {
        if (role1 == null || role1.equals("")) {
            subtitleView.init(srtEntityList);
        } else {
            tempsrtEntityList = SRTUtil.filterSNList(srtEntityList, role1);
            subtitleView.init(tempsrtEntityList);
        }
    }
    public boolean isStartDubbing() {
        return isStartDubbing;
    }
    /**
     * Finds the first two distinct roles in the subtitles: A, A, B, C gives role1str A and
     * role2str B and roles [{"Name":"A"},{"Name":"B"}]; a third role is ignored. Square sources
     * with fewer than two roles close the screen.
     */
    private void checkRoles(File file) {
        role1str = "";
        role2str = "";
        srtEntityList = SRTUtil.processSrtFilemore(file);

        List<SRTSubtitleEntity> srtSubtitleEntityList = SRTUtil.processToSubtitleList(srtEntityList);
        for (SRTSubtitleEntity srtSubtitleEntity : srtSubtitleEntityList) {
            if (TextUtil.isEmpty(role1str)) {
                role1str = srtSubtitleEntity.getRole();
            } else if (!role1str.equals(srtSubtitleEntity.getRole())) {
                if (TextUtil.isEmpty(role2str)) {
                    role2str = srtSubtitleEntity.getRole();
                }
            }
        }
        roles = "[{\"Name\":\"" + role1str + "\"},{\"Name\":\"" + role2str + "\"}]";
        if (role1str.equals("") && role2str.equals("")) {
            if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
                DubbingToast.create().showMsg(DubbingActivity.this, "当前素材不可用于合作");
                finish();
            }
        }
        if (role2str.equals("")) {
            if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
                DubbingToast.create().showMsg(DubbingActivity.this, "当前素材不可用于合作");
                finish();
            }
        }
        // Outside an event, switching roles is allowed unless this is the cooperation accepter;
        // inside an event (id and title set) it is allowed only for the normal type. The subtitles
        // are then filtered by the current role.
        if (!TextUtil.isEmpty(role1str) && !TextUtil.isEmpty(role2str)) {
            if (dubbingtype != Config.DUBBING_TYPE_CD_ACCEPTER && eventid == 0 && TextUtil.isEmpty(eventtitle)) {
                canSwitchRoles = true;
                coopera.setVisibility(View.VISIBLE);
                initRoleView();
            } else {
                setNoMultiRole();
            }
            if (eventid != 0 && !TextUtil.isEmpty(eventtitle)) {
                if (dubbingtype == Config.DUBBING_TYPE_NORMAL) {
                    canSwitchRoles = true;
                    coopera.setVisibility(View.VISIBLE);
                    initRoleView();
                } else {
                    setNoMultiRole();
                }
            }
            refreshSrt(role);

        } else
        // 对非合作素材，不对任何角色操作;
        {
            // Without two roles the subtitles are loaded as plain subtitle entries with no role
            // colouring.
            setNoMultiRole();
            subtitleView.initnew(srtSubtitleEntityList);
        }

        if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
            setNoMultiRole();
        }
    }

    /**
     * Clears role colouring and hides the role button along with its flag.
     */
    private void setNoMultiRole() {
        subtitleView.clearRolesPaint();
        canSwitchRoles = false;
        coopera.setVisibility(View.GONE);
    }

    /**
     * Starts with no role chosen; square sources pick the first role. The popup opens 300 ms
     * later, anchored on the role button.
     */
    private void initRoleView() {
        role = "";
        subtitleView.setRolesPaint(role1str, role2str);
        checkRoleWindow = new CheckRoleWindow(DubbingActivity.this, role1str, role2str, switchRoleClickListener);

        if (fromsquare) {
            role = role1str;
            refreshSrt(role);
        }
        coopera.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkRoleWindow.show(coopera, true, "", true);
            }
        }, 300);
    }

    private void resetDubbingStatus() {
    }

    // 重置视频
    private void resetAll(String filePath) {
        // A file ending in "_merged.mp4" becomes the video played with the camera; any other file
        // becomes the cooperation audio over the original video. With null only the waveform
        // rebinding and the full reset run.
        if (null != filePath && !TextUtil.isEmpty(filePath)) {
            // 如果文件以"_merged.mp4"结尾,为视频相遇,否则为伴唱
            if (filePath.endsWith("_merged.mp4")) {
                cooperaFile = new File(filePath);
                vedioFile = cooperaFile;
                videoView.setPara(cooperaFile.getAbsolutePath(), bgFile.getAbsolutePath(), cooperaFile.getAbsolutePath(), true, DubbingLivingVideoView.POSITION_COOPERA_ACCEPTER, sourceid, this, this, "");
                living.setVisibility(View.INVISIBLE);
            } else {
                cooperaPath = filePath;
                // 需要先重置视频,然后在播放当前的伴唱文件
                videoView.setPara(vedioFile.getAbsolutePath(), bgFile.getAbsolutePath(), cooperaPath, false, DubbingLivingVideoView.POSITION_COOPERA_ACCEPTER, sourceid, this, this, "");
                living.setVisibility(View.INVISIBLE);
            }

        }

        // Rebinds the waveform to the video view's current recorder before the full reset.
        dubbingWaveform.bindRecorder(videoView.mDubbingshowAudioRecoder);
        reset(true);
    }


    /**
     * Each role button's tag holds its role name. After recording has started, picking a different
     * role discards the take behind a confirmation; otherwise the role switches directly.
     */
    View.OnClickListener switchRoleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isStartDubbing) {
                if (role != null && !role.equals(v.getTag())) {
                    DialogUtil.showMyDialog(DubbingActivity.this, "切换角色", "切换角色需要终止配音，已配的部分将无法保存。是否放弃已配的内容？", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();
                                    hideNavigationBar();
                                }
                            }, "放弃重录",
                            new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                    switchRole(v);
                                    reset(true);
                                    MobclickAgent.onEvent(DubbingActivity.this, "dubbing_progress1", "切换角色完成");
                                    hideNavigationBar();
                                }
                            });
                } else {
                    MobclickAgent.onEvent(DubbingActivity.this, "dubbing_progress1", "切换角色完成");
                    switchRole(v);
                }
            } else {
                MobclickAgent.onEvent(DubbingActivity.this, "dubbing_progress1", "切换角色完成");
                switchRole(v);
            }
        }
    };

    /**
     * otherRole becomes the partner of the new role and is what createDubbingCompleteBundle later
     * uses to decide the cooperation type. A running camera switches between single and inviter
     * positions with the role, and the popup always closes.
     */
    private void switchRole(View view) {
        coopera.setVisibility(View.VISIBLE);
        if (!view.getTag().equals(role)) {
            role = (String) view.getTag();
            if (role.equals(role1str)) {
                otherRole = role2str;
            } else if (role.equals(role2str)) {
                otherRole = role1str;
            }
            if (role.equals("") && videoView != null && videoView.isLiving()) {
                videoView.setLiving(true, DubbingLivingVideoView.POSITION_SINGLE);
            } else if (videoView != null && videoView.isLiving()) {
                videoView.setLiving(true, DubbingLivingVideoView.POSITION_COOPERA_INVITER);
            }
            refreshSrt(role);
        }
        checkRoleWindow.hide();
    }

    @Override
    public void onStartTrackingTouch() {

    }

    @Override
    public void onStopTrackingTouch() {

    }

    /**
     * Reviewing ends the review. A living preview only clears its bar. Otherwise a dubbing run
     * marks the take complete, sets both flags to the full duration (not when living), and
     * complete(false) builds the output; a plain preview seeks back to the resume point before
     * complete(false) restores the paused state.
     */
    @Override
    public void onVideoCompletion() {
        Log.e(TAG, "onVideoCompletion: 1");
        if (isReviewing) {
            onPreviewStop();
            stopReview();
        } else {
            if (videoView.isLiving() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
                progress.setSecondaryProgress(0);
            } else {
                Log.e(TAG, "onVideoCompletion: 2");
                setSubtitleViewEdit(true);
                if (videoView.getMode() == DubbingLivingVideoView.MODE_DUBBING) {
                    if (!videoView.isLiving())//视频合并不显示回放
                    {
                        review.setVisibility(View.VISIBLE);
                    }
                    isComplete = true;
                    if (!videoView.isLiving()) {
                        dubbingFlagTime = (int) duration;
                        dubbingWaveform.setVisibility(View.VISIBLE);
                        reviewFlagTime = (int) duration;

                    }
                } else {
                    if (dubbingFlagTime != 0) {
                        videoView.seekTo(dubbingFlagTime);
                        progress.setSecondaryProgress(0);
                    }
                    if (isStartDubbing) {
                        withdrawcotainer.setVisibility(View.VISIBLE);
                    } else {
                        withdrawcotainer.setVisibility(View.GONE);
                    }
                }
                Log.e(TAG, "onVideoCompletion: 3");
                complete(false);
            }
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onDoubleClick() {
    }

    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onStarToPlay() {
    }

    @Override
    public void reset(boolean isAllReset) {
        Log.e(TAG, "reset: isComplete:" + isComplete + "reset isAllReset:" + isAllReset);
        if (currentFastSourceView != null) {
            currentFastSourceView.setPause();
        }
        action.setImageResource(R.drawable.dubbing_btn_record);
        action.setEnabled(true);
        isWaitAnimationFinished = false;
        isWaitingAniRuning = false;
        if (!videoView.isLiving()) {
            isComplete = false;
        }
        Log.e(TAG, "reset: isComplete:" + isComplete + "isWaitAnimationFinished:" + isWaitAnimationFinished);
        isUserComplete = false;
        progress.setSecondaryProgress(0);
        if (dubbingFlagTime == 0 || videoView.isLiving()) {
            videoView.reset(false);
            isStartDubbing = false;
            isOverEight = false;
            videoView.resetRecordFlag(false);
            complete.setVisibility(View.GONE);
            if (Config.SOURCE_FROM_QUICKDUBBING.equals(sourceFrom) && dubbingtype != Config.DUBBING_TYPE_SELF_CD) {
                fastContainer.setVisibility(View.VISIBLE);
            } else {
                fastContainer.setVisibility(View.GONE);
            }
            subtitleView.processTime1(0);
            progress.setProgress(0);
            String str = TimeUtils.generateTime(0) + "/" + TimeUtils.generateTime(duration);
            videoTime.setText(str);
            setButtonWhenStop(false, true);
            withdrawcotainer.setVisibility(View.GONE);
            dubbingFlagTime = 0;
        } else {
            videoView.reset(true);
            Logger.d("dubbingshow.dubbing", "dubbingFlagTime:" + dubbingFlagTime);
            String str = TimeUtils.generateTime(dubbingFlagTime) + "/" + TimeUtils.generateTime(duration);
            videoTime.setText(str);
            subtitleView.processTime1(dubbingFlagTime);
        }
        if (isAllReset) {
            reviewFlagTime = 0;
            dubbingFlagTime = 0;
            if (review != null && review.getVisibility() == View.VISIBLE) {
                review.setVisibility(View.GONE);
            }
            dubbingWaveform.reset();
            videoView.reset(false);
            dubbingWaveform.setForbidTouch(false);
            dubbingWaveform.setVisibility(View.INVISIBLE);
            videoView.mDubbingshowAudioRecoder.initRecorder(true);
            videoView.setBgPath(bgFile != null && bgFile.exists() ? bgFile.getAbsolutePath() : "", false);
            videoView.setBgOpen(headset.isSelected());
        }
    }

    /**
     * While reviewing, reaching reviewFlagTime stops the review and returns false; otherwise the
     * waveform follows playback and true is returned.
     */
    @Override
    public boolean onPlayTimeChanged(long currenttime, long duration, int flag) {
        if (isReviewing) {
            if (currenttime >= reviewFlagTime) {
                stopReview();
                return false;
            }
            dubbingWaveform.seekToWithoutRecorder(currenttime);

        }
        if (this.duration == 0) {
            this.duration = duration;
        }
        refreshTime(currenttime, this.duration, flag);
        return true;
    }

    /**
     * Updates the time label and subtitles, then the percentage: 30000 of 120000 ms gives 25.
     * Dubbing mode fills the primary bar, any other flag the secondary one. duration must be
     * non-zero here, because the integer division would throw.
     */
    private void refreshTime(long currenttime, long duration, int flag) {
        String str = TimeUtils.generateTime(currenttime) + "/" + TimeUtils.generateTime(duration);
        videoTime.setText(str);
        if (subtitleView != null) {
            subtitleView.processTime1((int) currenttime);
        }

        int i = (int) (currenttime * 100 / duration);
        if (flag == DubbingLivingVideoView.MODE_DUBBING) {
            progress.setProgress(i);
        } else {
            progress.setSecondaryProgress(i);
        }
    }

    /**
     * During a non-living preview recording is blocked and the waveform hidden, and the fast tile
     * shows its playing state.
     */
    @Override
    public void onPreviewPlay() {
        if (!videoView.isLiving()) {
            action.setImageResource(R.drawable.dubbing_button_dub_forbid);
            action.setEnabled(false);
            setButtonWhenPlayed(false);
            dubbingWaveform.setVisibility(View.INVISIBLE);
        }
        if (currentFastSourceView != null) {
            currentFastSourceView.setPlaying();
        }
    }

    /**
     * After a non-living preview stops, recording stays disabled if the waveform indicator is
     * within 100 ms of the duration; otherwise the record button is enabled. The time display goes
     * back to the resume point.
     */
    @Override
    public void onPreviewStop() {
        Log.e(TAG, "onPreviewStop: ");
        if (!videoView.isLiving()) {
            Log.e(TAG, "!videoView.isLiving()");
            if (isStartDubbing) {
                dubbingWaveform.setVisibility(View.VISIBLE);
                dubbingWaveform.setForbidTouch(false);
                dubbingWaveform.setMode(0);
                dubbingWaveform.reDraw();
                dubbingWaveform.getIndicatorPosition();
                review.setVisibility(View.VISIBLE);
                withdrawcotainer.setVisibility(View.VISIBLE);
            } else {
                withdrawcotainer.setVisibility(View.GONE);
            }

            if (dubbingWaveform.getIndicatorPosition() >= duration - 100) {
                action.setEnabled(false);
            } else {
                action.setImageResource(R.drawable.dubbing_btn_record);
                action.setEnabled(true);
            }

            refreshTime(dubbingFlagTime, duration, 1);
        } else {
            isWaitAnimationFinished = false;
        }

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onVolumnChanged(double db) {

    }

    @Override
    public void onRecordComplete() {

    }

    @Override
    public void onOverEightSeconds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!videoView.isLiving()) {
                    Log.e(TAG, "run: call onOverEightSeconds ");
                    isOverEight = true;
                    complete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onRecordTimeChanged(long milliseconds) {

    }

    @Override
    public void onReviewTimeChanged(long milliseconds, boolean isLast) {

    }

    @Override
    public void onLivingChanged() {

    }

    /**
     * The subtitle tip closes on the first sound preview and the background-audio hint follows.
     */
    @Override
    public void onSoundPreview() {
        if (noFilmFirst.getVisibility() == View.VISIBLE) {
            noFilmFirst.setVisibility(View.GONE);
            AppSdk.getInstance().getDataKeeper().put("showGuideTip", false);
            showBgGuideView();
        }
    }

    /**
     * 合并文件的task
     */
    public class CreateWavTask extends AsyncTask<Integer, Integer, String> {

        /**
         * Runs off the UI thread: pads the recording if it is short, builds the stereo file and
         * stores its path in uploadPath.
         */
        @Override
        protected String doInBackground(Integer... params) {
            Log.d("dubbingshow.dubbing", "doInBackground");
            videoView.mDubbingshowAudioRecoder.fillFileIfNotComplete();
            videoView.mDubbingshowAudioRecoder.createSteoroFile(isStory == 1 && dubbingtype != Config.DUBBING_TYPE_CD_ACCEPTER);
            uploadPath = videoView.mDubbingshowAudioRecoder.getOutPath();
            Log.d("dubbingshow.dubbing", "createFile");
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("dubbingshow.dubbing", "onPostExecute start");
            Bundle bundle = createDubbingCompleteBundle();
            if (videoView.mCameraRecordSuccess) {
                videoView.mCameraContainer.stopPreview();
                videoView.mCameraContainer.isFaceCamera();
                videoView.mCameraContainer.getRecordedSize();
                if (videoView.livingPosition == 0) {
                    bundle.putInt("liveType", 2);
                } else if (videoView.livingPosition == 1) {
                    bundle.putInt("liveType", 3);
                } else if (videoView.livingPosition == 2) {
                    bundle.putInt("liveType", 4);
                }
                bundle.putString("livingVideoPath", Environment.getExternalStorageDirectory() + "/temp.mp4");    // 写死存放的位置
                bundle.putBoolean("faceCamera", videoView.mCameraContainer.isFaceCamera());
                bundle.putInt("cameraAngle", videoView.mCameraContainer.getVideoAngle());

            } else {
                bundle.putInt("liveType", 1); // 录音
                bundle.putString("livingVideoPath", "");
            }

            if (progressDialog != null) {
                progressDialog.hide();
            }
            Intent i = new Intent(DubbingActivity.this, DubbingPreviewActivity.class);
            i.putExtras(bundle);
            startActivityForResult(i, Config.REQUEST_PREVIEW);
            Log.d("dubbingshow.dubbing", "onPostExecute end");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!videoView.isLiving()) {
            dubbingWaveform.forceRedraw();
            if (reviewFlagTime > dubbingFlagTime + 100) {
                action.setImageResource(R.drawable.dubbing_btn_record);
                action.setEnabled(true);
            }
        }
        dubbingWaveform.setForbidTouch(false);
        InputMethodUtils.hideSoftInput(this);
        hideNavigationBar();
        // Clearing isFastStop lets fast-source downloads run again after the screen comes back.
        if (currentFastSourceView != null) {
            isFastStop = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.d("fastsourceview", "onRestart");
        if (currentFastSourceView != null) {
            isFastStop = false;
            Logger.d("fastsourceview", "currentFastSourceView performClick");
            Logger.d("fastsourceview", "currentFastSourceView videoView.getVideoPath() is null" + TextUtil.isEmpty(videoView.getVideoPath()));
            if (!checkExists(currentFastSourceView.getFastSourceItemExtend())) {
                Logger.d("fastsourceview", "currentFastSourceView !checkExists" + currentFastSourceView.getFastSourceItemExtend().getTitle());
                int i = (int) currentFastSourceView.getView().getTag();
                Logger.d("fastsourceview", "currentFastSourceView tag = " + i);
                sourceType.getChildAt(i).performClick();
            } else if (TextUtil.isEmpty(videoView.getVideoPath())) {
                int i = (int) currentFastSourceView.getView().getTag();
                Logger.d("fastsourceview", "TextUtil.isEmpty tag = " + i);
                currentFastSourceView.setNormal();
                sourceType.getChildAt(i).performClick();
            }
        }
        if (videoView != null) {
            Log.e("DubbingshowAudioRecoder", "onRestart:videoView.resumeRecoder() resumeRecoder");
            videoView.resumeRecoder();
        }
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop: called");
        super.onStop();
        if (isReviewing) {
            stopReview();
        }

        if (currentFastSourceView != null && !isComplete) {
            stopFastDownload();
            isFastStop = true;
        }

        if (isWaitingAniRuning || (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_DUBBING))
        //判断正在配音就去结束！这样也能让背景音正常播放
        {
            Log.e(TAG, "onStop: action.performClick()");
            action.performClick();
        }
        if (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
            videoView.flVideo.performClick();
            progress.setSecondaryProgress(0);
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The paused-recording layout: back, withdraw with its count, play and review visible.
     */
    private void setButtonWhenDubbingPaused() {
        back.setVisibility(View.VISIBLE);
        showWithdraw();
        videoView.play.setVisibility(View.VISIBLE);
        review.setVisibility(View.VISIBLE);
    }

    /**
     * The recording layout: every side control is hidden, and back is hidden only while recording
     * (flag true). Complete stays reachable once past 8 seconds.
     */
    private void setButtonWhenPlayed(boolean flag) {
        if (flag) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        coopera.setVisibility(View.GONE);
        scirpt_container.setVisibility(View.INVISIBLE);
        centerContainer.setVisibility(View.GONE);
        videoTime.setVisibility(View.VISIBLE);
        review.setVisibility(View.GONE);
        withdrawcotainer.setVisibility(View.GONE);

        if (isOverEight) {
            complete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The idle layout: the role button follows canSwitchRoles unless cooperating with oneself, and
     * the script button is hidden for accepters, sources without scripts, self-accepted
     * cooperation and self-invites, and stays hidden for square sources.
     */
    private void setButtonWhenStop(boolean isShowWithDraw, boolean isShowBack) {
        if (videoView.isRecording() || isShowBack) {
            back.setVisibility(View.VISIBLE);
        }
        coopera.setVisibility(canSwitchRoles && !inviteSelf ? View.VISIBLE : View.GONE);
        centerContainer.setVisibility(View.VISIBLE);
        videoTime.setVisibility(View.GONE);
        complete.setVisibility(View.GONE);
        if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || srtCount == 0
                || dubbingtype == Config.DUBBING_TYPE_SELF_CD_ACCEPT || inviteSelf) {
            scirpt_container.setVisibility(View.INVISIBLE);
        } else if (!Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
            scirpt_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Build.VERSION.SDK is the API level as a string; from 21 on, content is laid out full screen
     * and the status and navigation bars are hidden in sticky immersive mode, so a swipe shows
     * them only briefly.
     */
    public void hideNavigationBar() {
        if (Integer.parseInt(Build.VERSION.SDK) >= 21) {
            int uiOpts = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //布局内容全屏显示
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //布局延伸到导航栏区域
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE //可防止内容区域大小发生变化
                    | View.SYSTEM_UI_FLAG_FULLSCREEN//全屏幕显示，StatusBar消失
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOpts);
        }
    }

    /**
     * Collects everything the preview screen needs. isSubtitleChanged holds the negation of what
     * the source's SRTRecoder reports, or false if the source has no entry. The method also
     * rewrites the dubbingtype field.
     */
    private Bundle createDubbingCompleteBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("lauUserHead", lauUserHead);
        bundle.putString("sourceVideoPath", strVedioFilePath);
        bundle.putInt("unionActivityId", unionActivityId);
        bundle.putInt("taskId", taskId);
        bundle.putString("uploadfilePath", videoView.mDubbingshowAudioRecoder.getOutPath());
        bundle.putString("bgFileName", bgFile.getAbsolutePath());
        bundle.putString("videoPath", vedioFile.getAbsolutePath());
        bundle.putString("newSrtPath", newSrtPath);
        bundle.putString("sourcetitle", sourcetitle);
        Log.e(TAG, "createDubbingCompleteBundle: sourcetitle:" + sourcetitle);
        bundle.putString("source_from", sourceFrom);
        bundle.putString("sourceid", sourceid);
        bundle.putString("usedsrtid", usedsrtid);
        bundle.putString("usedaudioId", oldAudioId);
        bundle.putBoolean("selfAddSubtitle", selfAddSubtitle);
        bundle.putBoolean("isSubtitleChanged", fastChoosedSrtMap.containsKey(sourceid) ? !fastChoosedSrtMap.get(sourceid).isSubtitleChanged() : false);
        bundle.putBoolean("addedNewBgm", addedNewBgm);
        bundle.putLong("newbgmid", bgmid);
        bundle.putInt("bgmCount", audioCount);
        bundle.putBoolean("isSubtitleChecked", isSubtitleChecked);
        bundle.putString("role", role);
        bundle.putString("roles", roles);
        if (!TextUtil.isEmpty(otherRole)) {
            bundle.putString("otherRole", otherRole);
        }

        bundle.putInt("eventid", eventid);
        bundle.putString("eventtitle", eventtitle);
        bundle.putInt("ccode", ccode);
        bundle.putInt("topicid", topicid);
        bundle.putString("topictitle", topictitle);
        bundle.putInt("userId", userId);
        bundle.putInt("coo_uid", coo_uid);
        bundle.putString("coo_uname", coo_uname);
        bundle.putLong("coo_id", coo_id);
        bundle.putString("cooperaPath", cooperaPath);
        bundle.putString("bgmPara", bgmPara);
        bundle.putString("userPara", userPara);

        // Type derivation: accepter stays accepter; square sources and takes missing either role
        // become normal; self cooperation becomes self-accept and sends cooperaFile as the
        // cooperation path; self-accept stays; otherwise coo_id 0 means inviter and any other id
        // means accepter.
        if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER)    // 伴唱接续
        {
            dubbingtype = Config.DUBBING_TYPE_CD_ACCEPTER;
        } else if (!TextUtil.isEmpty(sourceFrom) && sourceFrom.equals(Config.SOURCE_FROM_SQUARE))// 通告栏的话
        {
            dubbingtype = Config.DUBBING_TYPE_NORMAL;
        } else if (TextUtil.isEmpty(role) || TextUtil.isEmpty(otherRole)) {
            dubbingtype = Config.DUBBING_TYPE_NORMAL;
        } else {
            // 初始自己发起的合作,从自己起类型保持不变
            if (dubbingtype == Config.DUBBING_TYPE_SELF_CD) {
                dubbingtype = Config.DUBBING_TYPE_SELF_CD_ACCEPT;
                bundle.putString("cooperaPath", cooperaFile.getAbsolutePath());
            } else if (dubbingtype == Config.DUBBING_TYPE_SELF_CD_ACCEPT) {
                dubbingtype = Config.DUBBING_TYPE_SELF_CD_ACCEPT;
            } else if (coo_id == 0) {
                dubbingtype = Config.DUBBING_TYPE_CD_INVITER;
            } else {
                dubbingtype = Config.DUBBING_TYPE_CD_ACCEPTER;
            }
        }
        bundle.putInt("dubbingtype", dubbingtype);
        bundle.putBoolean("isHeadsetOn", isHeadsetOn);
        bundle.putBoolean("isHeadsetButtonOn", headset.isSelected());
        bundle.putInt("isStory", isStory);
        return bundle;
    }

    /**
     * Pauses dubbing or preview before changing background audio, since the change cannot be
     * applied mid-take; the button then mirrors the new headset state.
     */
    private void doSetHeadSet(boolean on) {
        if (isWaitingAniRuning || (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_DUBBING))
        //判断正在配音就去结束！这样也能让背景音正常播放
        {
            action.performClick();
        } else if (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
            videoView.flVideo.performClick();
        }
        isHeadsetOn = on;
        videoView.setBgOpen(isHeadsetOn);
        headset.setSelected(isHeadsetOn);
    }

    /**
     * Reads the kernel headset switch file and treats a positive number as connected. If the file
     * cannot be opened the last stored value is used, which starts at 0 (off).
     */
    private boolean checkHeadsetOn() {
        FileReader file;
        try {
            file = new FileReader(HEADSET_STATE_PATH);
            char[] buffer = new char[1024];
            try {
                len = file.read(buffer, 0, 1024);
            } catch (IOException e) {
            }
            headsetState = Integer.valueOf((new String(buffer, 0, len)).trim());
        } catch (FileNotFoundException e) {
        }

        if (headsetState > 0) {
            isHeadsetOn = true;
        } else {
            isHeadsetOn = false;
        }
        return isHeadsetOn;
    }

    /**
     * Listens for headphone unplug ("becoming noisy"), wired plug changes and Bluetooth state and
     * connection events; onDestroy unregisters it.
     */
    public void registerHeadset() {

        headSetPlugReceiver = new HeadSetPlugListenner();
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(headSetPlugReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver and the video view; videoView is set to null so nothing reaches
        // the destroyed view afterwards.
        if (headSetPlugReceiver != null) {
            unregisterReceiver(headSetPlugReceiver);
        }

        if (videoView != null) {
            videoView.onDestory();
            videoView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Config.RESULT_UPLOAD_SUCCESS && requestCode == Config.REQUEST_PREVIEW) {
            if (data != null && data.hasExtra("sourceid")) {
                Intent intent = new Intent(this, CushionActivity.class);    //缓冲界面
                intent.putExtras(data);
                startActivity(intent);
            }
            setResult(Config.RESULT_UPLOAD_SUCCESS);
            finish();

        } else {
            if (resultCode == Config.RESULT_SAVE_SUCCESS && requestCode == Config.REQUEST_PREVIEW) {
                setResult(Config.RESULT_SAVE_SUCCESS);
                finish();
            }
            // 实况配音的时候，预览页面继续实况的操作
            if (requestCode == Config.REQUEST_PREVIEW && videoView.isLiving()) {
                videoView.mCameraContainer.startPreview(null);
            }

            // 背景音
            if (requestCode == Config.REQUEST_PREVIEW && resultCode == RESULT_CANCELED) {
                bgmPara = data.getStringExtra("bgmPara");
                String bgPath = data.getStringExtra("bgFile");
                isSubtitleChecked = data.getBooleanExtra("isSubtitleChecked", false);
                if (bgFile == null || !bgFile.getAbsolutePath().equals(bgPath)) {
                    bgFile = new File(bgPath);
                    videoView.setBgPath(bgPath, true);
                }

            }
            // 回撤接续
            if (resultCode == Config.RESULT_COOPERA_MYSELF && requestCode == Config.REQUEST_PREVIEW) {
                bgmPara = data.getStringExtra("bgmPara");
                String bgPath = data.getStringExtra("newaddedbgm");
                isStory = 0;

                dubbingFlagTime = 0;
                fastContainer.setVisibility(View.GONE);

                Logger.d("dubbingshow.dubbingshow", "resume");
                if (!TextUtil.isEmpty(data.getStringExtra("newaddedbgm"))) {
                    // The flag is true only when the new background path ends in "clipaudio.mp3".
                    addedNewBgm = data.getStringExtra("newaddedbgm").endsWith("clipaudio.mp3");
                }
                bgmid = data.getLongExtra("newbgmid", -1);
                selfAddSubtitle = data.getBooleanExtra("selfAddSubtitle", false);
                if (!TextUtil.isEmpty(bgPath) && (bgFile == null || !bgFile.getAbsolutePath().equals(bgPath))) {
                    bgFile = new File(bgPath);
                    videoView.setBgPath(bgPath, true);
                }
                dubbingtype = Config.DUBBING_TYPE_SELF_CD;
                setSubtitleViewEdit(false);
                // 交换角色
                String temprole = otherRole;
                otherRole = role;
                role = temprole;
                refreshSrt(role);
                // 当前音频发生改变
                if (!TextUtil.isEmpty(data.getStringExtra("audioPath"))) {
                    File file = new File(Common.TEMP_DIR + "/mybg.wav");
                    FileUtil.copyfile(new File(data.getStringExtra("audioPath")), file, true);
                    cooperaFile = file;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 对刚复制过来的mybg.wav文件进行处理（重置视频）
                            resetAll(file.getAbsolutePath());
                        }

                    }, 300);
                    // 采用视频合并的方式
                } else {
                    File file = new File(data.getStringExtra("videoPath"));
                    cooperaFile = file;
                    if (!TextUtil.isEmpty(data.getStringExtra("newaddedbgm"))) {
                        bgFile = new File(data.getStringExtra("newaddedbgm"));        // 更新新的背景音
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 对视频文件做处理（重置视频）
                            resetAll(file.getAbsolutePath());
                        }

                    }, 300);
                }
                coopera.setVisibility(View.GONE);
                isComplete = false;
                inviteSelf = true;
            }
            // An edited subtitle sets usedsrtid to "0" and reloads the subtitles. A finished
            // living take is reset through the record button; an unfinished recording is reset 300
            // ms later from position 0.
            if (requestCode == 1100 && data != null && resultCode == RESULT_OK) {
                usedsrtid = "0";
                newSrtPath = data.getStringExtra("srtFilePath");
                isSubtitleChangeReset = true;
                srtFile = new File(newSrtPath);
                switchSubtitle();
                if (videoView.isLiving() && isComplete) {
                    action.performClick();
                } else if (isStartDubbing) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dubbingFlagTime = 0;
                            resetAll(null);
                        }

                    }, 300);
                    resetDubbingStatus();
                }

            }
            // A different script from the list is stored as the current subtitle id for this
            // source and reloaded; choosing the same one does nothing.
            if (requestCode == 2048 && data != null && resultCode == RESULT_OK) {
                String newSrtPath = data.getStringExtra("srtFilePath");
                String cursrtid = data.getStringExtra("usedsrtid");
                if (!usedsrtid.equals(cursrtid)) {
                    isSubtitleChangeReset = true;
                    usedsrtid = cursrtid;
                    fastChoosedSrtMap.get(sourceid).setCurrentsrtid(cursrtid);
                    Log.d("onActivityResult", newSrtPath + " || " + usedsrtid);
                    srtFile = new File(newSrtPath);
                    switchSubtitle();
                    if (!TextUtils.isEmpty(role1str) && !TextUtils.isEmpty(role2str)) {
                    }
                }
            }
        }

    }

    // 编辑字幕后的重新操作
    private void switchSubtitle() {
        // Parses the new subtitle file, shows it without roles, then runs checkRoles again, which
        // may reapply role filtering and colouring. A running camera in a cooperation position is
        // moved back to position 0.
        srtEntityList = SRTUtil.processSrtFilemore(srtFile);
        List<SRTSubtitleEntity> srtSubtitleEntityList = SRTUtil.processToSubtitleList(srtEntityList);
        subtitleView.initnew(srtSubtitleEntityList);
        checkRoles(srtFile);
        if (videoView != null & videoView.isLiving() && videoView.livingPosition != 0) {
            videoView.setLiving(true, 0);
        }
    }

    /**
     * isWaitingAniRuning is true while the 3-2-1 countdown shows; isWaitAnimationFinished tells
     * the record button that the countdown has finished and the next click should call dubbing().
     */
    boolean isWaitingAniRuning;
    public boolean isWaitAnimationFinished;

    /**
     * The first call starts the countdown at "3" and hides the controls; waitHandler takes over
     * every 700 ms. A call while it runs cancels it and restores either the paused or the idle
     * layout, depending on whether recording has started.
     */
    public void waitingAnimation() {
        if (!isWaitingAniRuning) {
            hideWithdrawTip();
            setButtonWhenPlayed(true);
            complete.setVisibility(View.GONE);
            isWaitingAniRuning = true;
            waitintNum.setVisibility(View.VISIBLE);
            waitintNum.setText("3");
            waitHandler.sendEmptyMessageDelayed(0, 700);
            if (videoView.isLiving()) {
                action.setImageResource(R.drawable.dubbing_button_reset);
            } else {
                action.setImageResource(R.drawable.dubbing_button_horizontal_stop);
            }
            videoView.play.setVisibility(View.GONE);
            dubbingWaveform.setVisibility(View.INVISIBLE);
        } else {
            // The fast-source bar comes back only in quick-dubbing mode, outside self cooperation
            // and before any recording.
            if (Config.SOURCE_FROM_QUICKDUBBING.equals(sourceFrom) && dubbingtype != Config.DUBBING_TYPE_SELF_CD && !isStartDubbing) {
                fastContainer.setVisibility(View.VISIBLE);
            } else {
                fastContainer.setVisibility(View.GONE);
            }
            if (isOverEight) {
                Log.e(TAG, "waitingAnimation: isOverEight");
                complete.setVisibility(View.VISIBLE);
            }
            if (isStartDubbing) {
                setButtonWhenDubbingPaused();
            } else {
                setButtonWhenStop(false, true);
            }
            if (!isStartDubbing) {
                videoView.play.setVisibility(View.VISIBLE);
            } else {
                dubbingWaveform.setVisibility(View.VISIBLE);
            }
            isWaitingAniRuning = false;
            waitHandler.removeMessages(0);
            waitintNum.clearAnimation();
            waitintNum.setVisibility(View.GONE);
            action.setImageResource(R.drawable.dubbing_btn_record);
        }
    }
    /**
     * Counts down from the label's own text: "2" at 700 ms, "1" at 1400 ms, and at 2100 ms it
     * hides the label and clicks the record button with isWaitAnimationFinished set, which starts
     * recording.
     */
    private Handler waitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int num = Integer.parseInt(waitintNum.getText().toString());
            if (num > 1) {
                num--;
                waitintNum.setText(num + "");
                waitHandler.sendEmptyMessageDelayed(0, 700);
                Logger.d("DubbingActivity.lag", "waitHandler --");
            }
            // 在3，2，1之后默认方式为【配音】按钮点击
            else {
                Logger.d("DubbingActivity.lag", "waitHandler action.performClick");
                waitintNum.setVisibility(View.GONE);
                isWaitingAniRuning = false;
                isWaitAnimationFinished = true;
                action.performClick();
            }
        }
    };

    /**
     * Dismisses and drops the loading dialog when any message arrives.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    };

    @Override
    public synchronized void onClick(FastSourceView fastSourceView, FastSourceItemExtend fastSourceItem) {
        Logger.d("fastsourceview", "onClick");
        videoView.setDisabled(true);
        if (currentFastSourceView != null && !currentFastSourceView.getFastSourceItemExtend().equals(fastSourceItem)) {
            fastProgress.setVisibility(View.GONE);
            MobclickAgent.onEvent(DubbingActivity.this, "dubbing_progress1", "切换素材");
            currentFastSourceView.setNormal();
            if (AppSdk.getInstance().getDataKeeper().get("showShift", true)) {
                fast_long_first.setVisibility(View.VISIBLE);
                return;
            }
            HttpClient.cancel(DubbingActivity.this, true);
        }
        previousFastSourcView = currentFastSourceView;
        currentFastSourceView = fastSourceView;
        if (fastSourceItem.getStatus() == 0) {
            fastProgress.setVisibility(View.VISIBLE);
            fastSourceView.setDownloading();
            stopPreview(false);
            setViewForFast(true);
            getSourceDetail(fastSourceItem);
        } else if (fastSourceItem.getStatus() != 1) {
            if (fastSourceItem.getStatus() == 3) {
                fastSourceView.setPlaying();
                videoView.play.performClick();
            } else if (fastSourceItem.getStatus() == 2) {
                fastSourceView.setPause();
                videoView.flVideo.performClick();
            }
        }
    }

    /***************检查快速配音素材的视频文件是否存在*****************************/
    private boolean checkExists(FastSourceItemExtend fastSourceItem) {
        // Checks for the downloaded video at SOURCE_DIR/<id>/<id>.mp4 for the tile's current
        // variant (type position).
        FastSourceItem.SourcesBean sources = fastSourceItem.getSources().get(fastSourceItem.getType_positon());
        File fastvideoFile = new File(Common.SOURCE_DIR + "/" + sources.getSource_id() + "/" + sources.getSource_id() + ".mp4");
        if (fastvideoFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public synchronized void onLongClick(FastSourceView fastSourceView, FastSourceItemExtend fastSourceItem) {
        videoView.setDisabled(true);
        MobclickAgent.onEvent(DubbingActivity.this, "dubbing_progress1", "长按切换素材");
        HttpClient.cancel(DubbingActivity.this, true);
        if (currentFastSourceView != null && !currentFastSourceView.getFastSourceItemExtend().equals(fastSourceItem)) {
            currentFastSourceView.setNormal();
            fastProgress.setVisibility(View.GONE);
        }

        previousFastSourcView = currentFastSourceView;

        currentFastSourceView = fastSourceView;
        //视频文件存在或网络可用时切换，否则提示失败
        if (checkExists(fastSourceItem) || (!checkExists(fastSourceItem) && CommonUtils.isNetworkConnect(this))) {
            fastProgress.setVisibility(View.VISIBLE);
            stopPreview(false);
            setViewForFast(true);
            if (fastSourceItem.getType_positon() < (fastSourceItem.getSources().size() - 1)) {
                fastSourceItem.setType_positon(fastSourceItem.getType_positon() + 1);
            } else {
                fastSourceItem.setType_positon(0);
            }
            getSourceDetail(fastSourceItem);
            fastSourceView.setDownloading();
        } else {
            DubbingToast.create().showMsg(this, "网络异常切换失败");
            backToPreviousSourceView();
            setViewForFast(false);
        }
    }

    /**
     * A download may continue only while its item is still the current tile (or no tile is
     * current) and the screen has not stopped.
     */
    private boolean checkContinueFastDownload(FastSourceItemExtend fastSourceItem) {
        return (currentFastSourceView == null || (fastSourceItem.equals(currentFastSourceView.getFastSourceItemExtend()))) && !isFastStop;
    }

    /**
     * When a fast load is interrupted, the screen is unlocked and the current tile shows paused if
     * its video exists, or normal if not. With a previous tile and a current item that is neither
     * stored nor in status 1, selection falls back to the previous tile instead.
     */
    private void stopFastDownload() {
        if (previousFastSourcView != null) {
            if (checkExists(currentFastSourceView.getFastSourceItemExtend()) || (currentFastSourceView == null || currentFastSourceView.getFastSourceItemExtend().getStatus() != 1)) {
                Logger.d("fastsourceview", "stopFastDownload   setViewForFast(false)");
                setViewForFast(false);
                if (!checkExists(currentFastSourceView.getFastSourceItemExtend())) {
                    currentFastSourceView.setNormal();
                } else {
                    currentFastSourceView.setPause();
                }
            } else {
                Logger.d("fastsourceview", "stopFastDownload   backToPreviousSourceView");
                backToPreviousSourceView();
            }
        } else {
            Logger.d("fastsourceview", "stopFastDownload   backToPreviousSourceView");
            setViewForFast(false);
            if (!checkExists(currentFastSourceView.getFastSourceItemExtend())) {
                currentFastSourceView.setNormal();
            } else {
                currentFastSourceView.setPause();
            }
        }
        fastProgress.setVisibility(View.GONE);
    }

    /**
     * Takes the source's ids, counts and title from the detail response and replaces the
     * application's current source item with a new one built from them, so later screens see the
     * fast source.
     */
    private void setFastPara(SourceDetailInfo sourceDetailInfo, FastSourceItem.SourcesBean sources) {
        sourceid = String.valueOf(sources.getSource_id());
        usedsrtid = sourceDetailInfo.getSrtid();
        sourcetitle = sourceDetailInfo.getTitle();
        Log.e(TAG, "setFastPara: sourcetitle:" + sourcetitle);
        audioCount = sourceDetailInfo.getAudio_count();
        srtCount = sourceDetailInfo.getSrt_count();
        mDubbingShowApplication.currentSourceItem = new SourceItem();
        mDubbingShowApplication.currentSourceItem.set_from(sourceDetailInfo.getFrom());
        mDubbingShowApplication.currentSourceItem.setImageUrl(sourceDetailInfo.getImg_url());
        mDubbingShowApplication.currentSourceItem.setVideoTime(sourceDetailInfo.getVideoTime());
        mDubbingShowApplication.currentSourceItem.setSourceId(sourceid);
        mDubbingShowApplication.currentSourceItem.setTitle(sourcetitle);
        mDubbingShowApplication.currentSourceItem.setSrtId(sourceDetailInfo.getSrtid());
        mDubbingShowApplication.currentSourceItem.setBgmId(sourceDetailInfo.getAudio_id());
        mDubbingShowApplication.currentSourceItem.setSrtCount(srtCount);
        mDubbingShowApplication.currentSourceItem.setAudioCount(audioCount);
        mDubbingShowApplication.uploadShareImg = sourceDetailInfo.getImg_url();
    }

    /**
     * Keeps at most FAST_SOURCE_LIMIT_COUNT stored quick-dubbing sources (sourcetype 1) by
     * removing the first ones the query returns, both their folder and their row; any failure is
     * only printed.
     */
    private void deleteFastSource() {
        try {
            final List<SourceItem> sourceItems = OrmHelper.queryWhereOneParam(SourceItem.class,
                    "sourcetype", 1);

            int needDeleteCount = sourceItems.size() - FAST_SOURCE_LIMIT_COUNT;
            if (needDeleteCount > 0) {
                for (int i = 0; i < needDeleteCount; i++) {
                    SourceItem sourceItem = sourceItems.get(i);
                    File file = new File(Common.SOURCE_DIR + "/" + sourceItem.getSourceId() + "");
                    FileUtils.deleteDirectory(file);
                    OrmHelper.delete(sourceItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires a logged-in user. On success every stored copy of this source is switched from
     * sourcetype 1 to 0, so deleteFastSource no longer counts or removes it.
     */
    private void postFavoriteSource() {
        if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() == 0) {
            return;
        }
        String url = com.renlevia.dubbingshow.util.HttpConfig.POST_FAVORITE_SOURCE + "&sid=" + sourceid + "&uid=" + AppSdk.getInstance().getUserid() + "&token=" + AppSdk.getInstance().getToken();
        String md5 = sourceid + "|" + AppSdk.getInstance().getUserid();
        HttpClient.post(url, md5, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                List<SourceItem> socialItems = AppSdk.getInstance().getLiteOrm()
                        .query(new QueryBuilder(SourceItem.class)
                                .whereEquals("sourcetype", 1)
                                .whereAppendAnd()
                                .whereEquals("sourceId", sourceid)
                        );
                if (socialItems != null && socialItems.size() > 0) {
                    for (int i = 0; i < socialItems.size(); i++) {
                        socialItems.get(i).setSourcetype(0);
                        AppSdk.getInstance().getLiteOrm().update(socialItems.get(i));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    /**
     * Offline, the source is rebuilt from its stored row and goes straight to the 800 ms timer;
     * with no row the switch fails and falls back. Online, the detail request sets the parameters
     * and file paths, then downloads what is missing in order: video, subtitle, background audio,
     * each step starting the next.
     */
    private void getSourceDetail(final FastSourceItemExtend fastSourceItemExtend) {
        if (!interruptDownload(fastSourceItemExtend)) {
            String url;
            final FastSourceItem.SourcesBean sourcesBean = fastSourceItemExtend.getSources().get(fastSourceItemExtend.getType_positon());

            if (!CommonUtils.isNetworkConnect(this)) {
                List<SourceItem> list = OrmHelper.queryWhereOneParam(SourceItem.class,
                        "sourceId", sourcesBean.getSource_id());
                if (list != null && list.size() != 0) {
                    SourceItem sourceItem = list.get(0);
                    sourceid = String.valueOf(sourcesBean.getSource_id());
                    usedsrtid = sourceItem.getSrtId();
                    sourcetitle = sourceItem.getTitle();
                    Log.e(TAG, "getSourceDetail: sourcetitle:" + sourcetitle);
                    audioCount = sourceItem.getAudioCount();
                    srtCount = sourceItem.getSrtCount();
                    if (mDubbingShowApplication.currentSourceItem == null) {
                        mDubbingShowApplication.currentSourceItem = sourceItem;
                    }
                    mDubbingShowApplication.uploadShareImg = sourceItem.getImageUrl();
                    // 获取素材的id  + bgmid + srtid
                    if (!fastChoosedSrtMap.containsKey(sourceid)) {
                        fastChoosedSrtMap.put(sourceid, new SRTRecoder(usedsrtid, usedsrtid));
                    }
                    initFile(String.valueOf(sourcesBean.getSource_id()), sourceItem.getBgmId(), fastChoosedSrtMap.get(sourceid).getCurrentsrtid());
                    isTimerDesc(fastSourceItemExtend);
                } else {
                    DubbingToast.create().showMsg(this, "网络异常切换失败");
                    backToPreviousSourceView();
                    setViewForFast(false);
                }

            } else {
                // 获取素材的详情
                url = com.renlevia.dubbingshow.util.HttpConfig.GET_SOURCEDETAIL + "&svid=" + sourcesBean.getSource_id();
                if (AppSdk.getInstance().getUser() != null) {
                    url += "&svuid=" + sourcesBean.getUser_id() + "&fid=0&coo_id=0&token=" + AppSdk.getInstance().getToken() + "&uid=" + AppSdk.getInstance().getUserid() + "&favorite=1";
                } else {
                    url += "&svuid=" + sourcesBean.getUser_id() + "&fid=0&coo_id=0&token=&uid=0&favorite=1";
                }
                String md5str = sourcesBean.getSource_id() + "|" + sourcesBean.getUser_id() + "|" + "0" + "|" + "0";
                HttpClient.get(url, md5str, null, new HandleOldServerErrorHandler(getBaseContext()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if (response.getBoolean("success") && !interruptDownload(fastSourceItemExtend)) {
                                SourceDetailInfo sourceDetailInfo = Util.praseSourceDetailInfoResponse(response);
                                // setFastPara must run before the lookup by sourceid below, since
                                // it sets sourceid to the same id used as the map key here.
                                if (!fastChoosedSrtMap.containsKey(sourcesBean.getSource_id())) {
                                    fastChoosedSrtMap.put(sourcesBean.getSource_id(), new SRTRecoder(sourceDetailInfo.getSrtid(), sourceDetailInfo.getSrtid()));
                                }
                                setFastPara(sourceDetailInfo, sourcesBean);
                                initFile(String.valueOf(sourcesBean.getSource_id()), sourceDetailInfo.getAudio_id(), fastChoosedSrtMap.get(sourceid).getCurrentsrtid());    //重要参数初始化
                                fastProgress.setVisibility(View.VISIBLE);
                                if (vedioFile.exists())       //视频已存在时，依次检查字幕和背景音
                                {
                                    // 下载字幕文件
                                    if (!TextUtil.isEmpty(sourceDetailInfo.getSrt_url()) && !srtFile.exists()) {
                                        downSrtUrl(sourceDetailInfo.getSrt_url(), srtFile, sourceDetailInfo.getAudio_url(), fastSourceItemExtend);
                                    } else
                                    //下载背景音文件
                                    if (!TextUtil.isEmpty(sourceDetailInfo.getAudio_url()) && !bgFile.exists()) {
                                        downAudioUrl(sourceDetailInfo.getAudio_url(), bgFile, fastSourceItemExtend);
                                    } else {
                                        isTimerDesc(fastSourceItemExtend);
                                    }
                                    // 下载视频文件
                                } else {
                                    downViedeoUrl(sourceDetailInfo.getVideo_url(), vedioFile, sourceDetailInfo
                                            .getSrt_url(), sourceDetailInfo.getAudio_url(), fastSourceItemExtend, sourceDetailInfo, sourcesBean.getSource_id());
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        resetsetWhenNetworkError();
                        Toast.makeText(DubbingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

    }

    /**
     * Moves selection back to the previous tile (paused if its video exists, normal if not) and
     * resets the current one. Without a previous tile it only unlocks the screen.
     */
    private void backToPreviousSourceView() {
        if (previousFastSourcView != null) {
            Logger.d("fastsourceview", "previousFastSourcView != null");
            try {
                FastSourceItemExtend fastSourceItemExtend = previousFastSourcView.getFastSourceItemExtend();
                FastSourceItem.SourcesBean sources = fastSourceItemExtend.getSources().get(fastSourceItemExtend.getType_positon());
                String sourceid = sources.getSource_id();
                File file = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid + ".mp4");
                if (file.exists()) {
                    previousFastSourcView.setPause();
                    videoView.setDisabled(false);
                } else {
                    previousFastSourcView.setNormal();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fastProgress.setVisibility(View.GONE);
            currentFastSourceView.setNormal();
            currentFastSourceView = previousFastSourcView;
            previousFastSourcView = null;
        } else {
            Logger.d("fastsourceview", "previousFastSourcView == null");
            setViewForFast(false);
        }

    }

    /**
     * Puts the current tile back to normal and clears the progress label after a failed request.
     */
    private void resetsetWhenNetworkError() {
        currentFastSourceView.setNormal();
        fastProgress.setVisibility(View.GONE);
        fastProgress.setText(0 + "%");
    }

    // 等待800ms
    public void isTimerDesc(final FastSourceItemExtend fastSourceItemExtend) {
        // Fills the progress label from 84 to 96 over 800 ms: with 600 ms left it shows 100 - (600
        // / 200) * 4 = 88. When the timer ends, the source is loaded into the player.
        if (!interruptDownload(fastSourceItemExtend)) {
            new CountDownTimer(800, 200) {
                public void onTick(long millisUntilFinished) {
                    long progress = 100 - (millisUntilFinished / 200 * 4);
                    fastProgress.setText(progress + "%");
                }

                public void onFinish() {
                    refreshDubbing(fastSourceItemExtend);
                }
            }.start();
        }
    }

    // 在快速起点配音中刷新各个界面的数据等
    private void refreshDubbing(final FastSourceItemExtend fastSourceItemExtend) {
        // Drops any edited subtitle and partner role from the previous source, loads the new files
        // through processFile(true), and after 500 ms shows the fast tip or, if no overlay is
        // visible, starts the preview.
        if (!interruptDownload(fastSourceItemExtend)) {
            newSrtPath = otherRole = null;
            fastProgress.setVisibility(View.GONE);
            fastProgress.setText(0 + "%");
            setViewForFast(false);
            processFile(true);
            videoView.setBgOpen(headset.isSelected());
            setView();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !interruptDownload(fastSourceItemExtend)) {
                        showGuideTip(true);
                        if (all.getVisibility() != View.VISIBLE) {
                            videoView.play.performClick();
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Deletes leftover ".temp" downloads under SOURCE_DIR, makes the source folder and sets the
     * video, subtitle and background paths from the given ids.
     */
    private void initFile(String sourceid, String audioid, String srtid) {
        FileUtil.deleteSouceTempFileBySuffix(".temp", Common.SOURCE_DIR);
        File audioParentFile = new File(Common.SOURCE_DIR + "/" + sourceid);
        audioParentFile.mkdirs();
        vedioFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid + ".mp4");
        srtFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + srtid + ".srt");
        bgFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + audioid + ".mp3");
    }

    /**
     * Downloads to "<video>.temp" and renames it on success, so a partial file is never taken for
     * a finished video. Progress covers 0 to 80 percent: half of the bytes shows 50 / 1.25 = 40%.
     */
    private void downViedeoUrl(String video_url, final File vedioFile, final String
            srt_url, final String audio_url, final FastSourceItemExtend fastSourceItemExtend, final SourceDetailInfo sourceDetailInfo, final String sourceid) {
        if (!interruptDownload(fastSourceItemExtend)) {
            String tempFileName = vedioFile.getAbsolutePath() + ".temp";
            File tempFile = new File(tempFileName);
            HttpClient.getVedioFile(this, video_url, new FileAsyncHttpResponseHandler(tempFile) {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    resetsetWhenNetworkError();
                    mDubbingShowApplication.currentSourceItem = null;
                    // A full disk is detected from the IOException message and gets its own
                    // dialog; any other failure shows the network toast.
                    if ((throwable instanceof IOException) && (throwable.getCause() != null) && (throwable.getMessage().contains("No space left on device"))) {
                        DialogUtil.showMyDialog2(DubbingActivity.this, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                hideNavigationBar();
                            }
                        });
                    } else {
                        Toast.makeText(DubbingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    if (!isFinishing() && !interruptDownload(fastSourceItemExtend)) {
                        List<SourceItem> sourceItems = OrmHelper.queryWhereOneParam(SourceItem.class, "sourceId", sourceid);
                        // Only a source not yet stored is saved, marked as quick-dubbing
                        // (sourcetype 1); the store is then trimmed to the limit.
                        if (sourceItems != null && sourceItems.size() == 0) {
                            mDubbingShowApplication.currentSourceItem.setSourceId(sourceid);
                            mDubbingShowApplication.currentSourceItem.setVideoTime(sourceDetailInfo.getVideoTime());
                            mDubbingShowApplication.currentSourceItem.setImageUrl(sourceDetailInfo.getImg_url());
                            mDubbingShowApplication.currentSourceItem.setSrtId(sourceDetailInfo.getSrtid());
                            mDubbingShowApplication.currentSourceItem.setBgmId(sourceDetailInfo.getAudio_id());
                            mDubbingShowApplication.currentSourceItem.setSrtCount(sourceDetailInfo.getSrt_count());
                            mDubbingShowApplication.currentSourceItem.setAudioCount(sourceDetailInfo.getAudio_count());
                            mDubbingShowApplication.currentSourceItem.set_from(sourceDetailInfo.getFrom());
                            mDubbingShowApplication.currentSourceItem.setCatalog(sourceDetailInfo.getGender());
                            mDubbingShowApplication.currentSourceItem.setTitle(sourceDetailInfo.getTitle());
                            mDubbingShowApplication.currentSourceItem.setSourcetype(1);
                            OrmHelper.save(mDubbingShowApplication.currentSourceItem);
                        }

                        deleteFastSource();
                        file.renameTo(vedioFile);

                        // A missing or empty video counts as a failed download, and the activity
                        // closes with RESULT_CANCELED.
                        if (vedioFile != null && vedioFile.exists() && (vedioFile.length() != 0)) {
                            try {
                                if (!TextUtil.isEmpty(srt_url) && !srtFile.exists()) {
                                    downSrtUrl(srt_url, srtFile, audio_url, fastSourceItemExtend);

                                } else if (!TextUtil.isEmpty(audio_url) && !bgFile.exists()) {
                                    downAudioUrl(audio_url, bgFile, fastSourceItemExtend);
                                } else {
                                    refreshDubbing(fastSourceItemExtend);
                                }
                            } catch (SQLiteException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(DubbingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    if (totalSize <= 0) {
                        return;
                    }
                    int i = (int) (bytesWritten * 100 / totalSize / 1.25);
                    if (i != 0) {
                        fastProgress.setText(i + "%");
                    }
                }
            });
        }

    }

    /**
     * Besides answering, an interrupted check calls stopFastDownload, so callers only need to
     * return.
     */
    private boolean interruptDownload(FastSourceItemExtend fastSourceItemExtend) {
        if (!checkContinueFastDownload(fastSourceItemExtend)) {
            stopFastDownload();
            return true;
        }
        return false;
    }

    /**
     * The subtitle file is written in place and moved onto the current srtFile field, then loading
     * continues with the background audio or goes straight to the player. Progress spans 80 to 85
     * percent: half of the bytes shows 50 / 20 + 80 = 82%.
     */
    private void downSrtUrl(String srtURL, File srtFile, final String
            audioURL, final FastSourceItemExtend fastSourceItemExtend) {
        HttpClient.getVedioFile(this, srtURL, new FileAsyncHttpResponseHandler(srtFile) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                resetsetWhenNetworkError();
                if ((throwable instanceof IOException) && (throwable.getCause() != null) && (throwable.getMessage().contains("No space left on device"))) {
                    DialogUtil.showMyDialog2(DubbingActivity.this, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                            hideNavigationBar();
                        }
                    });
                } else {
                    Toast.makeText(DubbingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (!interruptDownload(fastSourceItemExtend)) {
                    file.renameTo(DubbingActivity.this.srtFile);
                    if (file != null && file.exists() && (file.length() != 0)) {
                        if (!TextUtil.isEmpty(audioURL)) {
                            if (!bgFile.exists()) {
                                downAudioUrl(audioURL, bgFile, fastSourceItemExtend);
                            } else {
                                isTimerDesc(fastSourceItemExtend);
                            }
                        } else {
                            // 没有背景音就直接进入
                            refreshDubbing(fastSourceItemExtend);
                        }
                    } else {
                        Toast.makeText(DubbingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                }

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                if (totalSize <= 0) {
                    return;
                }
                int i = (int) (bytesWritten * 100 / totalSize / 20 + 80);
                fastProgress.setText(i + "%");
            }
        });
    }

    /**
     * Downloads to "<audio>.temp" and renames it onto the current bgFile; a missing or empty
     * result closes the screen with RESULT_CANCELED. Progress spans 85 to 99 percent: half of the
     * bytes shows 49 / 6.7 + 85 = 92%.
     */
    private void downAudioUrl(String url, final File bgFile, final FastSourceItemExtend
            fastSourceItemExtend) {
        if (!interruptDownload(fastSourceItemExtend)) {
            String tempFileName = bgFile.getAbsolutePath() + ".temp";
            File tempFile = new File(tempFileName);
            HttpClient.getVedioFile(this, url, new FileAsyncHttpResponseHandler(tempFile) {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    resetsetWhenNetworkError();
                    if ((throwable instanceof IOException) && (throwable.getCause() != null) && (throwable.getMessage().contains("No space left on device"))) {
                        DialogUtil.showMyDialog2(DubbingActivity.this, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                hideNavigationBar();
                            }
                        });
                    } else {
                        Toast.makeText(DubbingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    if (!isFinishing() && !interruptDownload(fastSourceItemExtend)) {
                        file.renameTo(DubbingActivity.this.bgFile);
                        if (DubbingActivity.this.bgFile != null && DubbingActivity.this.bgFile.exists() && (DubbingActivity.this.bgFile.length() != 0)) {
                            refreshDubbing(fastSourceItemExtend);
                        } else {
                            Toast.makeText(DubbingActivity.this, R.string.download_source_fail, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        }
                    }

                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    if (totalSize <= 0) {
                        return;
                    }
                    int i = (int) (bytesWritten * 99 / totalSize / 6.7 + 85);
                    fastProgress.setText(i + "%");
                }
            });
        }

    }

    /**
     * Dragging the waveform sets the resume point and rewinds there directly (no subtitle
     * snapping). A disabled record button is re-enabled for any point before the end; otherwise a
     * point within 100 ms of the end, such as 29950 of 30000 ms, counts as fully recorded and
     * disables recording.
     */
    public void onWaveformProgressChanged(long progressTime) {
        dubbingFlagTime = (int) progressTime;
        withdraw((int) progressTime, true);
        if (!action.isEnabled() && progressTime < duration) {
            action.setImageResource(R.drawable.dubbing_btn_record);
            action.setEnabled(true);
        } else if (progressTime > 0 && progressTime >= duration - 100 && duration > 100) {
            // 满了就停止
            reviewFlagTime = (int) duration;
            dubbingFlagTime = (int) duration;
            action.setEnabled(false);
        }

    }

    /**
     * Maps headset events to doSetHeadSet. A Bluetooth disconnect turns background off only if no
     * Bluetooth headset profile stays connected. A wired plug event's "state" extra is 0 for
     * unplugged and 1 for plugged, and other values are ignored. Audio becoming noisy always turns
     * it off.
     */
    public class HeadSetPlugListenner extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                //等同于有线耳机插入
                doSetHeadSet(true);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                if (adapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                    doSetHeadSet(false);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 2) == 0) {
                        doSetHeadSet(false);
                    } else if (intent.getIntExtra("state", 2) == 1) {
                        doSetHeadSet(true);
                    }
                }
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                doSetHeadSet(false);
            }
        }
    }

    /**
     * Lets other classes check for, or set, the review state without going through startReview or
     * stopReview.
     */
    public boolean isReviewing() {
        return isReviewing;
    }

    public void setReviewing(boolean reviewing) {
        isReviewing = reviewing;
    }

}
