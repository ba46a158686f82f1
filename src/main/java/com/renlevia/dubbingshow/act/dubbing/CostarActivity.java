/*
 * Runs a two-role co-performance dubbing screen: the user previews a clip, picks a role, then
 * records camera video and microphone audio while the clip plays muted, and hands the result to a
 * preview screen. The status field moves among normal, preview, recording and finish, and a
 * handler ticks every 50 ms while the clip plays to update subtitles, the time label, the progress
 * bar and the rec flag. Headset broadcasts and the background switch create or release an
 * AudioMedia over bgFile. When the clip ends during recording, CreateWavTask finishes the audio
 * off the main thread and opens DubbingPreviewActivity for a result. onActivityResult then
 * finishes, resumes, or swaps roles so the user voices the other part, with a fresh background
 * track extracted by ffmpeg.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.audio.DubbingshowAudioRecoder;
import com.renlevia.dubbingshow.camera.CameraCostarContainer;
import com.renlevia.dubbingshow.camera.CameraView3;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.entity.SRTSubtitleEntity;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.DubbingPreviewActivity;
import com.renlevia.dubbingshow.ui.SourceBaseActivity;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.RoleTimeManager;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CommonPopWindow;
import com.renlevia.dubbingshow.view.CostarCheckRoleWindow;
import com.renlevia.dubbingshow.view.DubbingSubtitleView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.util.Size;
import com.evsavio.appsdk.utils.MathUtil;
import com.evsavio.appsdk.utils.TimeUtils;

import java.io.File;
import java.util.List;

import tv.danmaku.ijk.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 片段配音
 */
public class CostarActivity extends SourceBaseActivity {
    /**
     * Exactly one of these values is held in status at a time. The tick handler, the record
     * button, the completion listener, back handling and onStop all branch on it.
     */
    private static final int STATUS_NORMAL = 0; // 初始状态
    private static final int STATUS_PREVIEW = 1; // 预览
    private static final int STATUS_RECORDING = 2;// 录制状态
    private static final int STATUS_FINISH = 3;// 录制完成
    /**
     * Background-track player. It is non-null only while the background switch or headset turned
     * it on; bgswitch, showBgPopWindow and doSetHeadSet create or release it, and startDubbing
     * starts it only if it exists.
     */
    private AudioMedia audioMedia;
    @Bind(R.id.subtitleView)
    DubbingSubtitleView subtitleView;
    /**
     * Full subtitle list parsed from srtFile in checkRoles. tempsrtEntityList holds the one-role
     * subset that refreshSrt builds from it.
     */
    List<SRTEntity> srtEntityList;
    List<SRTEntity> tempsrtEntityList;
    /*
     * 片段视频大小的容器
     */
    @Bind(R.id.preview_videoView_container)
    FrameLayout previewVideoViewContainer;
    /*
     * 预览控件
     */
    @Bind(R.id.preview_videoView)
    IjkVideoView previewVideoView;
    /*
     * 片段标准视频的尺寸
     */
    Size costarVideoSize;
    /*
     * 预览尺寸
     */
    Size previewVideoSize;
    @Bind(R.id.back)
    ImageView back;
    /*
     * 预览图
     */
    @Bind(R.id.preview_img)
    ImageView previewImg;
    @Bind(R.id.preview_img1)
    ImageView previewImg1;
    /*
     * 片段预览播放按钮
     */
    @Bind(R.id.preview_play)
    ImageView previePlay;
    /*
     * 背景音开关Container
     */
    @Bind(R.id.bgswitch)
    ImageView bgswitch;
    /*
     * 录制按钮
     */
    @Bind(R.id.record)
    ImageView record;
    @Bind(R.id.record_tip)
    ImageView recordTip;
    /*
     * 录制时间或者倒计时的View
     */
    @Bind(R.id.time)
    TextView time;
    /*
     * 预览图容器
     */
    @Bind(R.id.preview_img_container)
    FrameLayout previewImgContainer;
    @Bind(R.id.bgview)
    RelativeLayout bgview;
    @Bind(R.id.preview_img_container1)
    FrameLayout previewImgContainer1;
    @Bind(R.id.coopera)
    ImageView coopera;
    @Bind(R.id.head_container)
    RelativeLayout headContainer;
    /*
     * 重新录制
     */
    @Bind(R.id.withdraw)
    ImageView withdraw;
    /*
     * 录音启动控件
     */
    private DubbingshowAudioRecoder mDubbingshowAudioRecoder;
    /**
     * Role the user currently voices. checkRoles may replace the value read from the extras with
     * the first role found in the subtitles, and switchRole and onActivityResult change it later.
     */
    private String role;
    private String sourceid;
    private String sourcetitle;
    private String sourceFrom;
    /**
     * Partner role. It is set only when the subtitles hold two roles, and swapped with role for
     * self co-performance.
     */
    private String otherRole;
    /**
     * Read from extras with default 0. createDubbingCompleteBundle and CreateWavTask re-derive it
     * from the roles and coo_id before handing off.
     */
    private int dubbingtype;
    /**
     * Overwritten in checkRoles with a JSON array string holding both role names, so the value
     * from the extras only survives until processFile runs.
     */
    private String roles;
    /**
     * Time-line lookup for the current role, used by the tick handler to tell whether the playback
     * position falls inside that role's lines. It is rebuilt whenever the role changes.
     */
    private RoleTimeManager roleTimeManager;// 当前角色时间轴管理器
    /*
     * 配音时间
     */
    private int duration;
    /*
     * 使用的字幕ID
     */
    private String usedsrtid;
    // 判断是否是合作配音
    private boolean isCoopera = false;
    /**
     * Clip played during preview and recording. For an invitee it is the partner's video in the
     * temp directory named by coo_id; otherwise it comes from the passed-in path.
     */
    private File vedioFile;
    private File srtFile;
    private File timeFile;
    /**
     * Background track opened by AudioMedia. It starts as the passed-in file and is replaced by
     * the extracted draw.mp3 for an invitee or after a self co-performance result.
     */
    private File bgFile;

    /**
     * Camera preview and recorder. Its layout is sized one second after creation in
     * resizeAndSetView.
     */
    @Bind(R.id.recordView)
    CameraCostarContainer recordView;

    /**
     * Registered in onCreate through registerHeadset and unregistered in onDestroy.
     */
    private BroadcastReceiver headSetPlugReceiver;
    /**
     * Created only in initRoleView, that is only when the subtitles hold two roles and switching
     * is allowed. coopera() and switchRole rely on it existing.
     */
    private CostarCheckRoleWindow checkRoleWindow;
    // 传递进来的字符串地址
    private String strVedioFilePath, strSrtFilePath, strTimeFilePath, strBgFilePath;
    private boolean hassource;
    private boolean isHeadsetOn;
    private String HEADSET_STATE_PATH = "/sys/class/switch/h2w/state";
    private int headsetState = 0;
    private int len = 0;
    /**
     * Current screen state. Methods that read it, such as setTopContaner(), need it set before
     * they are called.
     */
    private int status = STATUS_NORMAL;
    /**
     * Default Bluetooth adapter. The receiver uses it on an ACL disconnect to check the headset
     * profile state.
     */
    private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private Bundle savedbundle = null;
    private boolean isComplete = false;
    /**
     * An AsyncTask instance can be executed only once, so preparePreview replaces a finished
     * instance before running again.
     */
    private CreateWavTask createWavTask = new CreateWavTask();
    /*
     * 三种角色相关的变量
     */
    private long coo_id;
    private int coo_uid;
    private String thumbImageurl;
    /**
     * Target of the ffmpeg audio extraction in the temp directory. The posted runnable then uses
     * it as the background track.
     */
    private File drawmp3 = null;
    /**
     * handler 更新配音界面中的各种UI控件的显示和隐藏
     */
    private int SHOW_PROGRESS = 1;
    private int DRAW_MP3 = 2;
    /**
     * Counts ticks spent inside the current role's lines. At 20 ticks of 50 ms, about one second,
     * the rec flag toggles and the count restarts.
     */
    private int count = 0;

    /**
     * Main-thread loop. A SHOW_PROGRESS message re-posts itself every 50 ms until stopPreview or
     * complete removes it. startPreview starts the loop.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == SHOW_PROGRESS) {
                // Work is done only while the clip plays, but the message is re-posted either way,
                // so the loop keeps polling through pauses.
                if (previewVideoView.isPlaying()) {
                    subtitleView.processTime1(previewVideoView.getCurrentPosition());
                    if (status == STATUS_PREVIEW) { // 预览状态需要不停的更新滚动条和字幕
                        // During preview the tip icon is visible only while the playback position
                        // is inside the chosen role's lines.
                        if (roleTimeManager.checkIsRolePlay(previewVideoView.getCurrentPosition())) {
                            recordTip.setVisibility(View.VISIBLE);
                        } else {
                            recordTip.setVisibility(View.GONE);
                        }
                    } else if (status == STATUS_RECORDING) {
                        String timetext = TimeUtils.generateTime(previewVideoView.getCurrentPosition()) + "/"
                                + TimeUtils.generateTime(duration);
                        time.setText(timetext);
                        // Progress bar width is the played fraction of the screen width. Example:
                        // with a 1080 px screen, a position of 15000 and a duration of 60000, the
                        // bar is 1080 × 0.25 = 270 px.
                        int bgprogeressSize = (int) (mScreenWidth * (previewVideoView.getCurrentPosition() * 1f / duration));
                        bgprogeress.getLayoutParams().width = bgprogeressSize;
                        if (roleTimeManager.checkIsRolePlay(previewVideoView.getCurrentPosition())) {
                            count++;
                            if (count % 20 == 0) {
                                count = 0;
                                switchRec();
                            }
                        } else {
                            // Outside the role's lines the blinking rec flag is hidden. The tick
                            // count is kept, so it resumes on the next line.
                            recFlag.setVisibility(View.GONE);
                        }
                    }
                }
                sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 50);
            } else if (msg.what == DRAW_MP3) {
                // onStop drops the dialog when the user leaves during the extraction.
                if (progressDialog != null)
                    progressDialog.hide();
            }
        };
    };
    @Bind(R.id.bgprogeress)
    View bgprogeress;
    @Bind(R.id.rec_flag)
    ImageView recFlag;

    boolean isShow = true;
    String role1str = "";
    String role2str = "";

    @Bind(R.id.waitingNum)
    TextView waitintNum;
    private boolean isStartDubbing = false;
    private boolean canSwitchRoles = false;
    Dialog progressDialog;
    /**
     * Role views in the picker carry the role name as their tag. Clicks are ignored before a role
     * is known or when the tapped role is already current.
     */
    View.OnClickListener switchRoleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (role == null) {
                return;
            }

            if (!role.equals(v.getTag())) {
                switchRole(v);
            }
        }
    };

    private boolean isFirst = true;
    /**
     * Set to true after a self co-performance result is handled in onActivityResult.
     */
    private boolean inviteSelf = false;
    /**
     * Taken from the preview screen's self co-performance result and passed back in the next
     * completion bundle.
     */
    private boolean selfAddSubtitle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedbundle = savedInstanceState;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_costar);
        ButterKnife.bind(this);
        resizeAndSetView(); // 代码设置主要Layout的内容
        registerHeadset();
        initData(savedInstanceState);
        processFile();
        setListener();

    }

    /**
     * Recording reuses the preview player: startPreview(false) plays the clip muted at the small
     * size. The background track then starts if it is on, and status becomes recording before
     * setTopContaner so the time label shows. Camera recording then starts at
     * CameraCostarContainer's best video size, followed by microphone recording.
     */
    private void startDubbing() {
        startPreview(false);
        if (audioMedia != null) {
            audioMedia.start();
        }
        status = STATUS_RECORDING;
        setTopContaner();
        coopera.setVisibility(View.GONE);
        subtitleView.setNeedWaitingProgress(true);
        recordView.startRecord(CameraCostarContainer.bestVideoSize);
        record.setImageResource(R.drawable.costar_icon_stop);
        // 这里需要启动录音
        mDubbingshowAudioRecoder.startRecording();
        MobclickAgent.onEvent(this, "dubbing_progress1", "开始合演录制");
    }

    /**
     * Reached from the completion listener when the clip ends during recording. It stops the tick
     * loop, rewinds the clip, stops both recorders, and marks the camera result usable so
     * CreateWavTask sends the recorded video path. Then preparePreview runs.
     */
    private void complete() {
        status = STATUS_FINISH;
        withdraw.setVisibility(View.VISIBLE);
        record.setImageResource(R.drawable.costar_icon_finish);
        handler.removeMessages(SHOW_PROGRESS);
        recordTip.setVisibility(View.GONE);
        previewVideoView.pause();
        previewVideoView.seekTo(0);
        recordView.stopRecord(); // stop video recording
        mCameraRecordSuccess = true;
        mDubbingshowAudioRecoder.stopRecord(); // stop audio recording
        isComplete = true;
        preparePreview();
    }

    /**
     * Shows a loading dialog and runs CreateWavTask. A pending task is executed; a finished one is
     * replaced and executed again. While a task is running neither branch fires, so a repeated tap
     * only shows the dialog.
     */
    private void preparePreview() {
        // 在后台任务中写完录音文件，然后进入下一级界面
        if (progressDialog == null)
            progressDialog = ProgressDialog.createLoadingDialog(this, null);
        progressDialog.show();
        if (createWavTask.getStatus() == AsyncTask.Status.PENDING) {
            createWavTask.execute();
            Log.d("dubbingshow.dubbing", "createWavTask execute");
        } else if (createWavTask.getStatus() == AsyncTask.Status.FINISHED) {
            createWavTask = new CreateWavTask();
            createWavTask.execute();
            Log.d("dubbingshow.dubbing", "createWavTask execute");
        }
    }

    /**
     * Gathers the file paths, source data, role data and partner data that DubbingPreviewActivity
     * receives. otherRole is added only when set. eventid, eventtitle, ccode, topicid, topictitle
     * and coo_uname are not declared in this class and are passed as they stand.
     */
    private Bundle createDubbingCompleteBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uploadfilePath", mDubbingshowAudioRecoder.getOutPath());
        bundle.putString("bgFileName", bgFile.getAbsolutePath());
        bundle.putString("videoPath", vedioFile.getAbsolutePath());
        bundle.putBoolean("selfAddSubtitle", selfAddSubtitle);
        bundle.putString("usedsrtid", usedsrtid);
        bundle.putString("timepath", timeFile.getAbsolutePath());
        bundle.putString("sourcetitle", sourcetitle);
        bundle.putString("source_from", sourceFrom);
        bundle.putString("sourceid", sourceid);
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

        bundle.putInt("coo_uid", coo_uid);
        bundle.putString("coo_uname", coo_uname);
        bundle.putLong("coo_id", coo_id);
        // Dubbing type rule: an invitee stays an invitee. With two non-empty roles and no self
        // co-performance, coo_id 0 means inviter and any other id means invitee. With either role
        // empty the type is normal. Example: role "A", otherRole "B" and coo_id 0 give
        // DUBBING_TYPE_CD_INVITER.
        if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
            dubbingtype = Config.DUBBING_TYPE_CD_ACCEPTER;
        } else {
            if (!TextUtil.isEmpty(role) && !TextUtil.isEmpty(otherRole)) {
                if (dubbingtype != Config.DUBBING_TYPE_SELF_CD) {

                    if (coo_id == 0) {
                        dubbingtype = Config.DUBBING_TYPE_CD_INVITER;
                    } else {
                        dubbingtype = Config.DUBBING_TYPE_CD_ACCEPTER;
                    }
                }
            } else {
                dubbingtype = Config.DUBBING_TYPE_NORMAL;
            }
        }

        bundle.putInt("dubbingtype", dubbingtype);
        bundle.putBoolean("isHeadsetOn", isHeadsetOn);
        // The switch's selected state stands for whether the background track was on during
        // recording.
        bundle.putBoolean("isHeadsetButtonOn", bgswitch.isSelected());
        return bundle;
    }

    /**
     * Cancelling the countdown in waitingAnimation calls this variant with false. The true branch
     * would also reset the time label to zero over the duration.
     */
    private void setTopContaner(boolean isRecord) {
        if (isRecord) { // 正在录制
            bgswitch.setVisibility(View.GONE);

            time.setVisibility(View.VISIBLE);
            String timetext = TimeUtils.generateTime(0) + "/" + TimeUtils.generateTime(duration);

            time.setText(timetext);
            coopera.setVisibility(View.GONE);
        } else {// 停止录制
            bgswitch.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
            bgprogeress.getLayoutParams().width = 0;// 背景音走完时，预览时的进度条的清0
            if (canSwitchRoles)
                coopera.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the top bar from status rather than from an argument. During recording it shows the
     * time and hides the switches; otherwise it restores the background switch, clears the
     * progress bar, and shows the partner button only when roles can be switched.
     */
    private void setTopContaner() {
        if (status == STATUS_RECORDING) {
            bgswitch.setVisibility(View.GONE);

            time.setVisibility(View.VISIBLE);

            coopera.setVisibility(View.GONE);
        } else {
            bgswitch.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
            bgprogeress.getLayoutParams().width = 0;
            if (canSwitchRoles)
                coopera.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by complete and cleared by both resetAll variants. CreateWavTask uses it to choose
     * between the recorded-video bundle (liveType 5) and the audio-only bundle (liveType 1).
     */
    private boolean mCameraRecordSuccess = false;

    private void setListener() {
        recordView.setCameraStatusListener(new CameraView3.ICameraStatusListener() {

            @Override
            public void onCameraStopPreview() {

            }

            @Override
            public void onCameraStartPreiew() {
            }

            @Override
            public void onCameraError(int errCode, String msg) {
                // platform could not support camera recording function.
                if (errCode == -1) {
                    DialogUtil.showMyDialog2(CostarActivity.this, "提醒", getString(R.string.open_camera_permission), "知道了",
                            new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                    HttpClient.cancel(CostarActivity.this, true);
                                    finish();
                                }

                            });
                }
            }
        });

        // The clip's end drives the state machine. In preview it returns to normal; during
        // recording it finishes the take through complete. In other states nothing happens.
        previewVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer mp) {
                // 假如video播放结束
                if (status == STATUS_PREVIEW) {
                    stopPreview();
                } else if (status == STATUS_RECORDING) {
                    complete();
                    // 直接停止录制
                }
            }
        });

        bgswitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The background track can be turned on directly only when a headset is on.
                // Turning it off is always allowed because the switch is already selected. Without
                // a headset the pop window asks for confirmation first.
                if (isHeadsetOn || bgswitch.isSelected()) {
                    // 切换背景音状态
                    bgswitch.setSelected(!bgswitch.isSelected());
                    if (bgswitch.isSelected()) {
                        audioMedia = new AudioMedia(bgFile.getAbsolutePath());
                    } else {
                        if (audioMedia != null) {
                            audioMedia.stop();
                            audioMedia.release();
                            audioMedia = null;
                        }
                    }
                } else {
                    showBgPopWindow();
                }
            }
        });
    }

    /**
     * 处理好各种文件
     */
    private void processFile() {
        // An invitee records against the partner's uploaded video. Its audio is pulled into
        // draw.mp3 (44100 Hz, 2 channels, mp3) on a worker thread while a loading dialog shows,
        // and the handler later hides the dialog and swaps in the track.
        if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) { // 被邀请者
            vedioFile = new File(Common.TEMP_DIR + "/" + coo_id + ".mp4");
            drawmp3 = new File(Common.TEMP_DIR + "/draw.mp3");
            if (progressDialog == null)
                progressDialog = ProgressDialog.createLoadingDialog(this, "加载中", Color.parseColor("#ffffff"));
            progressDialog.show();
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        FFmpegNativeHelper.ffmpegRunCommand("ffmpeg -i " + vedioFile.getAbsolutePath()
                                + " -vn -ar 44100 -ac 2 -ab 192 -f mp3 " + drawmp3.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when ffmpeg throws, because the exception is only printed. From
                    // here on, the background track is the extracted mp3. Set on the main thread,
                    // after processFile has set the source's track, since doSetHeadSet clicks
                    // record and changes views.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bgFile = drawmp3;
                            if (audioMedia != null) {
                                audioMedia.release();
                                audioMedia = null;
                                doSetHeadSet(isHeadsetOn);
                            }
                        }
                    });
                    handler.sendEmptyMessage(DRAW_MP3);
                }
            });
            thread.start();

        } else {
            vedioFile = new File(strVedioFilePath);
        }
        // These files come from the passed-in paths. The invitee's later handler post runs on the
        // main thread after this method returns, so its bgFile assignment wins.
        bgFile = new File(strBgFilePath);
        srtFile = new File(strSrtFilePath);
        timeFile = new File(strTimeFilePath);
        // Clip length in the same unit as the player position, since the tick handler divides one
        // by the other. It sizes the recorder, the time label and the progress bar.
        duration = (int) MediaUtil.getFileDuration(strVedioFilePath);

        mDubbingshowAudioRecoder = new DubbingshowAudioRecoder(this, null, sourceid, duration);
        // 检查合作角色，初始化字幕拖动条也是放在这里
        checkRoles(srtFile);
        bgswitch.setSelected(isHeadsetOn);
        // Must follow checkRoles, which may replace role with the first role found in the
        // subtitles.
        roleTimeManager = new RoleTimeManager(strTimeFilePath, role);
        if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
        }
    }

    /**
     * 根据屏幕大小，计算各个更控件的尺寸
     */
    private void resizeAndSetView() {
        // Both boxes use a 16:9 frame: the small one is 28% of the screen width and the central
        // preview is 56%. Example: a 1080 px wide screen gives 302×170 and 604×340, each product
        // truncated to an int.
        costarVideoSize = new Size((int) (mScreenWidth * 0.28), (int) (mScreenWidth * 0.28 * 9.0 / 16.0));// 左上角
        previewVideoSize = new Size((int) (mScreenWidth * 0.56), (int) (mScreenWidth * 0.56 * 9.0 / 16.0));// 中间
        previewImgContainer.getLayoutParams().width = costarVideoSize.getWidth();
        previewImgContainer.getLayoutParams().height = costarVideoSize.getHeight();
        ImageOpiton.loadImageView(mDubbingShowApplication.uploadShareImg, previewImg);
        // The central preview starts at the large size; startPreview switches sizes per use.
        setVideoSize(true);

        // The guide overlay shows until the user taps it; the bgview click stores false under the
        // same key.
        if (AppSdk.getInstance().getDataKeeper().get("showGuideCostar", true)) {
            bgview.setVisibility(View.VISIBLE);
            previewImgContainer1.getLayoutParams().width = costarVideoSize.getWidth();
            previewImgContainer1.getLayoutParams().height = costarVideoSize.getHeight();
            ImageOpiton.loadImageView(mDubbingShowApplication.uploadShareImg, previewImg1);
        } else {
            bgview.setVisibility(View.GONE);
        }

        // 底下滚动条的长度
        subtitleView.getLayoutParams().height = mScreenHeight - previewVideoSize.getHeight() - DimenUtil.dip2px(this, 55);
        subtitleView.setEditted(false);
        subtitleView.setNeedWaitingProgress(false);
        subtitleView.setOrientation(0);// 水平
        // Runs one second later on the main looper. It reads the static best preview and video
        // sizes after setBestCameraResolution has been applied with tempParam.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                recordView.setBestCameraResolution(CameraCostarContainer.tempParam);
                recordView.setContext(CostarActivity.this);
                Camera.Size previewSize = CameraCostarContainer.bestPreviewSize;
                Camera.Size videoSize = CameraCostarContainer.bestVideoSize;
                System.out.println(videoSize.height);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recordView.getLayoutParams();
                // Sizes the camera view to fill the screen with its aspect ratio kept. Matching
                // ratios fill exactly; otherwise the overflow on one axis is cropped evenly
                // through negative margins.
                if (MathUtil.equal((previewSize.width * 1f / previewSize.height), mScreenWidth * 1f / mScreenHeight)) {
                    lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                } else if ((previewSize.width * 1f / previewSize.height) > (mScreenWidth * 1f / mScreenHeight)) {
                    // Preview wider than the screen: scaled to screen height, the width overflows.
                    // Example: 1920×1200 screen and 1920×1080 preview give 1920 × 1200/1080 − 1920
                    // = 213, so each side margin is −106.
                    int hidewidth = (int) (previewSize.width * (mScreenHeight * 1f / previewSize.height) - mScreenWidth);
                    lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    lp.leftMargin = -hidewidth / 2;
                    lp.rightMargin = -hidewidth / 2;
                } else if ((previewSize.width * 1f / previewSize.height) < (mScreenWidth * 1f / mScreenHeight)) {
                    // Preview taller than the screen: scaled to screen width, the height
                    // overflows. Example: 1920×1080 screen and 1440×1080 preview give 1080 ×
                    // 1920/1440 − 1080 = 360, so top and bottom margins are −180.
                    int hideheight = (int) (previewSize.height * (mScreenWidth * 1f / previewSize.width) - mScreenHeight);
                    lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    lp.topMargin = -hideheight / 2;
                    lp.bottomMargin = -hideheight / 2;
                }
                recordView.setLayoutParams(lp);
                // The same call is repeated in onRestart when the screen comes back.
                recordView.setZOrderMediaOverlay(false);
                recordView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    /**
     * 由于预览时和录制时的视频尺寸是不一样的
     * 
     * @param isPreview
     */
    private void setVideoSize(boolean isPreview) {
        // true gives the central 56% preview box; false gives the small 28% box used while
        // recording, so the camera image stays mostly visible.
        if (isPreview) {
            previewVideoViewContainer.getLayoutParams().width = previewVideoSize.getWidth();
            previewVideoViewContainer.getLayoutParams().height = previewVideoSize.getHeight();
        } else {
            previewVideoViewContainer.getLayoutParams().width = costarVideoSize.getWidth();
            previewVideoViewContainer.getLayoutParams().height = costarVideoSize.getHeight();
        }
        previewVideoView.requestLayout();
    }

    /**
     * Each call shows the flag and swaps between two images. Because the tick handler calls it
     * every 20 ticks inside role lines, the flag blinks about once a second.
     */
    private void switchRec() {
        recFlag.setVisibility(View.VISIBLE);
        if (isShow) {
            recFlag.setImageResource(R.drawable.costar_icon_rec_show);
        } else {
            recFlag.setImageResource(R.drawable.costar_icon_rec);
        }
        isShow = !isShow;
    }

    @OnClick({ R.id.back, R.id.preview_img, R.id.preview_videoView_container, R.id.record, R.id.withdraw, R.id.coopera,
            R.id.bgview })
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.back:
            back();
            break;
        case R.id.preview_img: // 预览片段
            startPreview(true);
            break;
        case R.id.preview_videoView_container: // 预览控件点击事件，结束预览
            if (status != STATUS_RECORDING && status != STATUS_FINISH) {
                stopPreview();
            }
            break;
        case R.id.record:
            // The first tap starts the 3-2-1 countdown. When it ends, waitHandler sets
            // isWaitAnimationFinished and clicks record again, which lands here and starts
            // recording. A tap during the countdown goes back to waitingAnimation and cancels it.
            if (status == STATUS_NORMAL) { // 初始状态，开始录制
                if (isWaitAnimationFinished) {
                    startDubbing();
                } else {
                    waitingAnimation();
                }
            } else if (status == STATUS_PREVIEW) { // 预览状态，开始录制
                stopPreview();
                if (isWaitAnimationFinished) {
                    startDubbing();
                } else {
                    waitingAnimation();
                }
            } else if (status == STATUS_RECORDING) { // 录制状态，结束录制
                Toast.makeText(this, "合演中断，重新开始录制", Toast.LENGTH_SHORT).show();
                resetAll();
            } else if (status == STATUS_FINISH) { // 完成状态，进去下一页面
                preparePreview();
            }
            break;
        case R.id.withdraw: // 撤销录制
            Toast.makeText(this, "合演中断，重新开始录制", Toast.LENGTH_SHORT).show();
            MobclickAgent.onEvent(this, "dubbing_progress1", "合演回撤");
            resetAll();
            break;
        case R.id.coopera: // 合演好友控件的回调
            coopera();
            break;
        // Dismisses the first-run guide and stores the flag so it stays hidden on later visits.
        case R.id.bgview:
            bgview.setVisibility(View.GONE);
            AppSdk.getInstance().getDataKeeper().put("showGuideCostar", false);
            break;
        }
    }

    /**
     * The role picker closes first if open. Otherwise a running countdown is cancelled, a
     * recording is reset, or a playing preview is stopped, and then the quit confirmation is shown
     * in every case.
     */
    private void back() {
        if (checkRoleWindow != null && checkRoleWindow.isShowing()) {
            checkRoleWindow.hide();
        } else {
            if (isWaitingAniRuning) {
                waitingAnimation();
            } else if (previewVideoView.isPlaying() && status == STATUS_RECORDING) {
                resetAll();
            } else if (previewVideoView.isPlaying() && status == STATUS_PREVIEW) {
                // 取消预览正在播放的片段
                stopPreview();
            }
            DialogUtil.showMyDialog(this, "", "确定放弃当前合演?", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    DialogUtil.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Returns to the normal state. It rewinds subtitles to zero, stops playback only when the
     * player reports it can pause, shows the thumbnail and stops the tick loop.
     */
    private void stopPreview() {
        status = STATUS_NORMAL;
        subtitleView.processTime1(0);
        if (previewVideoView.canPause()) {
            previewVideoView.stopPlayback();
        }
        previewImg.setVisibility(View.VISIBLE);
        previewVideoViewContainer.setVisibility(View.GONE);
        recordTip.setVisibility(View.GONE);
        previePlay.setVisibility(View.VISIBLE);
        handler.removeMessages(SHOW_PROGRESS);
    }

    /**
     * The flag selects both size and volume: true is a user preview at the large size with volume
     * 0.6; false is the recording run, with the clip muted at the small size so only the voice is
     * captured. Each call also posts a tick to start the handler loop.
     */
    private void startPreview(boolean showMusic) {
        status = STATUS_PREVIEW;
        setVideoSize(showMusic);
        if (showMusic) {
            MobclickAgent.onEvent(this, "dubbing_progress1", "合演预览");
            previewVideoView.setVolumn(0.6f, 0.6f);
        } else {
            previewVideoView.setVolumn(0f, 0f);
        }
        previewImg.setVisibility(View.GONE);
        previewVideoViewContainer.setVisibility(View.VISIBLE);
        previewVideoView.setVideoPath(vedioFile.getAbsolutePath());
        previewVideoView.setRender(2);
        previewVideoView.start();
        handler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * Full reset to the pre-recording state. It stops camera recording, pauses the audio recorder
     * and moves it back to position 0, and clears the countdown flags so the next record tap
     * counts down again.
     */
    private void resetAll() {
        stopPreview();
        setTopContaner();             // 回复头标
        if (audioMedia != null) {
            audioMedia.pause();
            audioMedia.seekTo(0);     // 回复背景音
        }
        if (canSwitchRoles)
            coopera.setVisibility(View.VISIBLE);
        withdraw.setVisibility(View.GONE);
        recFlag.setVisibility(View.GONE);
        previewImg.setEnabled(true);
        bgswitch.setEnabled(true);
        record.setImageResource(R.drawable.costar_icon_video);
        recordView.stopRecord();
        mDubbingshowAudioRecoder.pauseRecord();
        // 回复录音工具
        mDubbingshowAudioRecoder.moveToPrevious(0);
        isComplete = false;
        mCameraRecordSuccess = false;
        isWaitAnimationFinished = false;
        isWaitingAniRuning = false;
    }

    /**
     * Same visual and flag reset as resetAll() but leaves the camera and audio recorder alone.
     * onActivityResult uses it after reinitialising the recorder. The argument is not read.
     */
    private void resetAll(String type) {
        stopPreview();
        setTopContaner();             // 回复头标
        if (audioMedia != null) {
            audioMedia.pause();
            audioMedia.seekTo(0);     // 回复背景音
        }
        if (canSwitchRoles)
            coopera.setVisibility(View.VISIBLE);
        withdraw.setVisibility(View.GONE);
        recFlag.setVisibility(View.GONE);
        previewImg.setEnabled(true);
        bgswitch.setEnabled(true);
        record.setImageResource(R.drawable.costar_icon_video);
        isComplete = false;
        mCameraRecordSuccess = false;
        isWaitAnimationFinished = false;
        isWaitingAniRuning = false;
    }

    /**
     * Saved state wins over the launch extras; the keys written in onSaveInstanceState match the
     * ones read in getPara.
     */
    private void initData(Bundle b) {
        if (b == null) {
            b = getIntent().getExtras();
        }
        getPara(b);
    }

    /**
     * Missing booleans default to false, and dubbingtype, coo_id and coo_uid default to 0. The
     * thumbnail URL prefers the application's current source item and falls back to the extra only
     * when that is empty.
     */
    private void getPara(Bundle b) {
        sourceid = b.getString("sourceid");
        usedsrtid = b.getString("usedsrtid");
        isCoopera = b.getBoolean("isCoopera");
        sourceFrom = b.getString("source_from");
        sourcetitle = b.getString("sourcetitle");
        hassource = b.getBoolean("hassource", false);
        dubbingtype = b.getInt("dubbingtype", 0);
        roles = b.getString("roles");
        role = b.getString("role");
        coo_id = b.getLong("coo_id", 0);
        coo_uid = b.getInt("coo_uid", 0);
        strVedioFilePath = b.getString("vedioFile");
        strSrtFilePath = b.getString("srtFile");
        strBgFilePath = b.getString("bgFile");
        strTimeFilePath = b.getString("timeFile");
        isHeadsetOn = b.getBoolean("isHeadsetOn");
        thumbImageurl = ((DubbingShowApplication) getApplication()).currentSourceItem == null ? null
                : ((DubbingShowApplication) getApplication()).currentSourceItem.getImageUrl();
        if (TextUtil.isEmpty(thumbImageurl)) {
            thumbImageurl = b.getString("thumbImageurl");
        }
    };

    /**
     * One receiver covers the audio-becoming-noisy event, wired headset plugging, Bluetooth
     * adapter state changes and Bluetooth link connect and disconnect.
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

    /**
     * Turns each broadcast into a headset on or off call. Only the four actions with branches
     * below have any effect.
     */
    public class HeadSetPlugListenner extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                doSetHeadSet(true);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // A link drop alone does not turn the headset off. It does so only when no device
                // is still connected on the headset profile.
                if (adapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                    doSetHeadSet(false);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    // The wired plug event carries 0 for unplugged and 1 for plugged. The default
                    // 2 matches neither branch, so an unreadable state is ignored.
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
     * Headset changes first interrupt work. During the countdown or recording it clicks record;
     * with status normal that click cancels the countdown, and with status recording it resets the
     * take. A playing preview is stopped. Then the background player is created or released and
     * the switch mirrors the new state.
     */
    private void doSetHeadSet(boolean b) {
        if (isWaitingAniRuning || (previewVideoView.isPlaying() && status == STATUS_RECORDING)) {// 录制状态，停止录制
            record.performClick();
        } else if (previewVideoView.isPlaying() && status == STATUS_PREVIEW) {// 预览状态，结束预览
            stopPreview();
        }
        isHeadsetOn = b;

        if (isHeadsetOn) {
            audioMedia = new AudioMedia(bgFile.getAbsolutePath());
        } else {
            if (audioMedia != null) {
                audioMedia.stop();
                audioMedia.release();
                audioMedia = null;
            }
        }

        bgswitch.setSelected(b);
    }

    /**
     * Shows the role picker anchored to the back button with the current role. It needs
     * checkRoleWindow, which exists only after initRoleView.
     */
    private void coopera() {
        checkRoleWindow.show(back, false, role, false);
    }

    /**
     * A null or empty role shows every subtitle; otherwise only the lines SRTUtil.filterSNList
     * returns for that role are shown.
     */
    public void refreshSrt(String rolename) {
        if (rolename == null || rolename.equals("")) {
            subtitleView.init(srtEntityList);
        } else {
            tempsrtEntityList = SRTUtil.filterSNList(srtEntityList, rolename);
            subtitleView.init(tempsrtEntityList);
        }
    }

    /**
     * Finds the first two distinct non-empty roles in subtitle order and ignores any later ones.
     * Example: entries with roles A, A, B, C give role1str A and role2str B. The result decides
     * whether the user may pick and switch roles.
     */
    private void checkRoles(File srtFile) {
        role1str = "";
        role2str = "";
        srtEntityList = SRTUtil.processSrtFilemore(srtFile);
        List<SRTSubtitleEntity> srtSubtitleEntityList = SRTUtil.processToSubtitleList(srtEntityList);
        for (SRTSubtitleEntity srtSubtitleEntity : srtSubtitleEntityList) {
            if (TextUtil.isEmpty(role1str)) {
                role1str = srtSubtitleEntity.getRole();
                continue;
            }

            if (!role1str.equals(srtSubtitleEntity.getRole())) {
                if (TextUtil.isEmpty(role2str)) {
                    role2str = srtSubtitleEntity.getRole();
                } else {
                    continue;
                }
            }
        }

        // Both names go into the roles string; either may be empty when the subtitles hold fewer
        // roles.
        roles = "[{\"Name\":\"" + role1str + "\"},{\"Name\":\"" + role2str + "\"}]";
        if (role1str.equals("") && role2str.equals("") && (Config.SOURCE_FROM_SQUARE).equals(sourceFrom)) {
            DubbingToast.create().showMsg(this, "当前素材不可用于合作");
            finish();
        }
        if (role2str.equals("") && (Config.SOURCE_FROM_SQUARE).equals(sourceFrom)) {
            DubbingToast.create().showMsg(this, "当前素材不可用于合作");
            finish();
        }
        if (!TextUtil.isEmpty(role1str) && !TextUtil.isEmpty(role2str)) {
            // Invitees and event entries keep the single assigned role without highlighting.
            // Otherwise the first role becomes the user's, the second the partner's, and the
            // picker is enabled.
            if ((dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) || (eventid != 0) || (!TextUtil.isEmpty(eventtitle))) {
                setNoMultiRole();
            } else {
                role = role1str;
                otherRole = role2str;
                canSwitchRoles = true;
                coopera.setVisibility(View.VISIBLE);
                initRoleView();
            }
            if ((eventid != 0) && (!TextUtil.isEmpty(eventtitle))) {
                setNoMultiRole();
            }
            refreshSrt(role);
        } else {
            setNoMultiRole();
            subtitleView.initnew(srtSubtitleEntityList);
        }
        if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
            setNoMultiRole();
        }
    }

    /**
     * Removes the per-role highlighting and blocks role switching. Callers decide whether the
     * partner button stays visible.
     */
    private void setNoMultiRole() {
        subtitleView.clearRolesPaint();
        canSwitchRoles = false;
    }

    /**
     * Gives both roles highlight colours and builds the picker. Its click listener sends taps to
     * switchRole. When switching is allowed the first role is selected and its subtitles are
     * loaded.
     */
    private void initRoleView() {
        role = "";
        subtitleView.setRolesPaint(role1str, role2str);
        checkRoleWindow = new CostarCheckRoleWindow(this, role1str, role2str, switchRoleClickListener);
        // 默认第一个角色为选中状态
        if (canSwitchRoles) {
            role = role1str;
            refreshSrt(role);
        }
    }

    /**
     * The tapped view's tag names the new role, and the other of the pair becomes the partner. The
     * role time manager is rebuilt so the tip and rec flag follow the new role's lines. The picker
     * is hidden even when the role did not change.
     */
    private void switchRole(View v) {
        if (!v.getTag().equals(role)) {
            // 选择角色和切换角色时，都需要对界面进行修改,根据选择的对象，来设置哪一个是主角还是配角
            role = (String) v.getTag();
            // 另外一个默认是配角
            if (role.equals(role1str)) {
                otherRole = role2str;
            } else if (role.equals(role2str)) {
                otherRole = role1str;
            }
            roleTimeManager = new RoleTimeManager(strTimeFilePath, role);
            refreshSrt(role);
        }
        checkRoleWindow.hide();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void hideNavigationBar() {
        // On API 21 and above it applies sticky immersive flags that hide both the status and
        // navigation bars.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 21) {
            int uiOpts = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(uiOpts);
        }
    }

    // Back事件
    @Override
    public void onBackPressed() {
        back();
    }

    // 当页面从暂停到重启时，回调；
    @Override
    protected void onRestart() {
        super.onRestart();
        recordView.setZOrderMediaOverlay(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pairs with registerHeadset in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(headSetPlugReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The keys match those getPara reads, so a recreated screen restores the current role,
        // file paths, headset state and partner ids.
        outState.putString("sourceid", sourceid);
        outState.putString("usedsrtid", usedsrtid);
        outState.putString("source_from", sourceFrom);
        outState.putString("sourcetitle", sourcetitle);
        outState.putString("roles", roles);
        outState.putString("role", role);
        outState.putString("vedioFile", strVedioFilePath);
        outState.putString("srtFile", strSrtFilePath);
        outState.putString("timeFile", strTimeFilePath);
        outState.putString("bgFile", strBgFilePath);
        outState.putBoolean("isCoopera", isCoopera);
        outState.putBoolean("hassource", hassource);
        outState.putBoolean("isHeadsetOn", isHeadsetOn);
        outState.putInt("dubbingtype", dubbingtype);
        outState.putInt("coo_uid", coo_uid);
        outState.putLong("coo_id", coo_id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen during the countdown or recording throws the take away. Otherwise a
        // playing preview stops and the loading dialog is dismissed and dropped, so the next use
        // creates a new one.
        if (isWaitingAniRuning || (previewVideoView.isPlaying() && status == STATUS_RECORDING)) {// 录制状态，停止录制
            resetAll();
        } else {
            if (previewVideoView.isPlaying() && status == STATUS_PREVIEW) {// 预览状态，结束预览
                stopPreview();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an upload the result is passed up and the screen finishes. When the returned data
        // carries a source id, CushionActivity is opened first with the same extras.
        if (resultCode == Config.RESULT_UPLOAD_SUCCESS && requestCode == Config.REQUEST_PREVIEW) {
            if (data != null && data.hasExtra("sourceid")) {
                Intent intent = new Intent(this, CushionActivity.class);
                intent.putExtras(data);
                startActivity(intent);
            }
            setResult(Config.RESULT_UPLOAD_SUCCESS);
            finish();
        } else if (resultCode == Config.RESULT_SAVE_SUCCESS && requestCode == Config.REQUEST_PREVIEW) {
            setResult(Config.RESULT_SAVE_SUCCESS);
            finish();
        } else if (resultCode == Config.RESULT_COOPERA_MYSELF && requestCode == Config.REQUEST_PREVIEW) {
            selfAddSubtitle = data.getBooleanExtra("selfAddSubtitle", false);
            // 切换角色
            dubbingtype = Config.DUBBING_TYPE_SELF_CD;
            // Swaps the pair. Example: role "A" with otherRole "B" becomes role "B" with otherRole
            // "A".
            String temprole = otherRole;
            otherRole = role;
            role = temprole;
            // 换一下字幕；
            refreshSrt(role);
            canSwitchRoles = false;
            coopera.setVisibility(View.GONE);

            vedioFile = new File(data.getStringExtra("videoPath"));
            drawmp3 = new File(Common.TEMP_DIR + "/draw.mp3");
            if (progressDialog == null)
                progressDialog = ProgressDialog.createLoadingDialog(this, "加载中", Color.parseColor("#ffffff"));
            progressDialog.show();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FFmpegNativeHelper.ffmpegRunCommand("ffmpeg -i " + vedioFile.getAbsolutePath()
                                + " -vn -ar 44100 -ac 2 -ab 192 -f mp3 " + drawmp3.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bgFile = drawmp3;
                            if (audioMedia != null) {
                                audioMedia.release();
                                audioMedia = null;
                                doSetHeadSet(isHeadsetOn);
                            }
                        }
                    });
                    handler.sendEmptyMessage(DRAW_MP3);
                }
            });
            thread.start();
            Log.e(TAG, "onActivityResult: mDubbingshowAudioRecoder.initRecorder");
            // The recorder is reinitialised here because resetAll("") leaves recorders untouched.
            mDubbingshowAudioRecoder.initRecorder(true);
            resetAll("");
            inviteSelf = true;
        } else {
            if (mDubbingshowAudioRecoder != null) {
                Log.e("DubbingshowAudioRecoder", "onActivityResult:mDubbingshowAudioRecoder.onResume() ");
                mDubbingshowAudioRecoder.onResume();
            }
            previewImg.setVisibility(View.VISIBLE);
            previePlay.setVisibility(View.GONE);
            ImageOpiton.loadImageView(mDubbingShowApplication.uploadShareImg, previewImg);
        }
    }

    /**
     * isWaitingAniRuning is true only during the countdown. isWaitAnimationFinished is set when
     * the countdown ends and cleared by both resetAll variants; it lets the next record tap start
     * recording directly.
     */
    boolean isWaitingAniRuning = false;
    public boolean isWaitAnimationFinished = false;

    /**
     * Counts down from the number in the label, one step every 700 ms. Starting at 3: 2 after 700
     * ms, 1 after 1400 ms, and at 2100 ms the label hides, the flags flip and record is clicked to
     * start recording. The label must hold an integer for parseInt.
     */
    private Handler waitHandler = new Handler() {
        public void handleMessage(Message msg) {
            int num = Integer.parseInt(waitintNum.getText().toString());
            if (num > 1) {
                num--;
                waitintNum.setText(num + "");
                waitHandler.sendEmptyMessageDelayed(0, 700);
                Logger.d("DubbingActivity.lag", "waitHandler --");
            } else {
                Logger.d("DubbingActivity.lag", "waitHandler action.performClick");
                waitintNum.setVisibility(View.GONE);
                isWaitingAniRuning = false;
                isWaitAnimationFinished = true;
                record.performClick();
            }

        }
    };

    /**
     * Toggles the countdown. The first call starts it at 3 and disables the thumbnail and
     * background switch. A second call while it runs removes the pending tick, hides the number
     * and re-enables both controls.
     */
    public void waitingAnimation() {
        if (!isWaitingAniRuning) {
            record.setImageResource(R.drawable.costar_icon_stop);
            MobclickAgent.onEvent(this, "dubbing_progress1", "开始合演录制");
            // 倒计时
            setTopContaner();
            isWaitingAniRuning = true;
            waitintNum.setVisibility(View.VISIBLE);
            waitintNum.setText("3");
            waitHandler.sendEmptyMessageDelayed(0, 700);
            previewImg.setEnabled(false);
            bgswitch.setEnabled(false);
        } else {
            record.setImageResource(R.drawable.costar_icon_video);
            setTopContaner(false);
            isWaitingAniRuning = false;
            waitHandler.removeMessages(0);
            waitintNum.clearAnimation();
            waitintNum.setVisibility(View.GONE);
            record.setImageResource(R.drawable.costar_icon_video);
            previewImg.setEnabled(true);
            bgswitch.setEnabled(true);
        }

    }

    private CommonPopWindow bgPopWindow;

    /**
     * Shown when the user tries to turn the background track on without a headset. Confirming
     * toggles the switch and player the same way the switch click does.
     */
    public void showBgPopWindow() {
        if (bgPopWindow == null)
            bgPopWindow = new CommonPopWindow(this);
        bgPopWindow.show(R.layout.bg_open_tip, false, new CommonPopWindow.OnHandleViewListener() {
            @Override
            public void onHandleView(View v) {
            }

            @Override
            public void onConfirm() {
                MobclickAgent.onEvent(CostarActivity.this, "dubbing_progress1", "合演背景音开启");
                DialogUtil.dismiss();
                bgswitch.setSelected(!bgswitch.isSelected());
                if (bgswitch.isSelected()) {
                    audioMedia = new AudioMedia(bgFile.getAbsolutePath());
                } else {
                    if (audioMedia != null) {
                        audioMedia.stop();
                        audioMedia.release();
                        audioMedia = null;
                    }
                }
            }
        });
    }

    /**
     * Finishes the take off the main thread, then hands off on the main thread. doInBackground
     * pads the recording if needed and writes the stereo file; onPostExecute builds the bundle and
     * opens the preview screen.
     */
    public class CreateWavTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            Log.d("dubbingshow.dubbing", "doInBackground");
            mDubbingshowAudioRecoder.fillFileIfNotComplete();
            mDubbingshowAudioRecoder.createSteoroFile(false);
            Log.d("dubbingshow.dubbing", "createFile");
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("dubbingshow.dubbing", "onPostExecute start");
            Bundle bd = createDubbingCompleteBundle();
            // With a camera take the bundle gets liveType 5, the temp.mp4 path on external
            // storage, the camera facing and the video angle. Otherwise it gets liveType 1 and an
            // empty video path.
            if (mCameraRecordSuccess) {
                recordView.stopPreview();
                recordView.isFaceCamera();
                recordView.getRecordedSize();

                bd.putInt("liveType", 5);
                bd.putString("livingVideoPath", Environment.getExternalStorageDirectory() + "/temp.mp4");
                bd.putBoolean("faceCamera", recordView.isFaceCamera());
                bd.putInt("cameraAngle", recordView.getVideoAngle());
            } else {
                bd.putInt("liveType", 1);
                bd.putString("livingVideoPath", "");
            }

            // Applies the same dubbing-type rule as createDubbingCompleteBundle to the field only;
            // the bundle already holds the value computed there.
            if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
                dubbingtype = Config.DUBBING_TYPE_CD_ACCEPTER;
            } else {
                if (!TextUtil.isEmpty(role) && !TextUtil.isEmpty(otherRole)) {
                    if (dubbingtype != Config.DUBBING_TYPE_SELF_CD) {
                        if (coo_id == 0) {
                            dubbingtype = Config.DUBBING_TYPE_CD_INVITER;
                        } else {
                            dubbingtype = Config.DUBBING_TYPE_CD_ACCEPTER;
                        }
                    }
                } else {
                    dubbingtype = Config.DUBBING_TYPE_NORMAL;
                }
            }

            // hide rather than dismiss keeps the dialog instance for the next preparePreview.
            if (progressDialog != null)
                progressDialog.hide();
            Intent i = new Intent(CostarActivity.this, DubbingPreviewActivity.class);
            i.putExtras(bd);
            // Started with REQUEST_PREVIEW so that onActivityResult handles upload, save, self
            // co-performance or a plain return.
            startActivityForResult(i, Config.REQUEST_PREVIEW);
            Log.d("dubbingshow.dubbing", "onPostExecute end");
        }

    }
}
