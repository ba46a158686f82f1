package com.renlevia.dubbingshow.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.entity.DubbingPreviewPara;
import com.renlevia.dubbingshow.http.AsyncHttpRequest;
import com.renlevia.dubbingshow.http.RequestHandle;
import com.renlevia.dubbingshow.service.SyncDraftService;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.renlevia.dubbingshow.view.HoloCircularProgressBar;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.dialog.UploadDaShangDialog;
import com.renlevia.dubbingshow.view.dialog.UploadDialog;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.GpsUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.UploadAudioParam;
import com.evsavio.appsdk.modle.dubbing.UploadVideoParam;
import java.net.SocketException;
import java.net.URLEncoder;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import butterknife.ButterKnife;
import com.renlevia.dubbingshow.entity.AreaItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.BaiduLocationClient;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.viewsdk.utils.DisplayUtils;
import java.util.HashMap;
import org.json.JSONException;
import android.text.TextUtils;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.dubbing.TagSearchModel;
import com.evsavio.appsdk.modle.dubbing.TagSearchParam;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import com.renlevia.dubbingshow.act.dubbing.TaglibActivity;
import com.renlevia.dubbingshow.util.Constants;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.IntoMediaStoreUtil;
import com.renlevia.dubbingshow.videoengine.FileExportModule;
import com.renlevia.dubbingshow.videoengine.IExportStatusListener;
import com.renlevia.dubbingshow.videoengine.VideoEngineContext;
import com.tencent.stat.StatService;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;
import java.util.Properties;
import com.google.gson.Gson;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.StaticTools;
import com.renlevia.dubbingshow.util.Util;
import com.litesuits.common.utils.InputMethodUtils;
import com.evsavio.appsdk.modle.dubbing.UploadBgmAudioParam;
import org.apache.http.entity.FileEntity;
import android.graphics.Color;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.util.Logger;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.draft.DeleteDraftParam;
import com.evsavio.appsdk.modle.share.FilmShareParam;
import com.evsavio.appsdk.modle.upload.UploadDaShangParam;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;
import com.renlevia.dubbingshow.eventbus.ShowNoviceTask;
import com.renlevia.dubbingshow.util.WeiboUtil;
import com.litesuits.common.data.DataKeeper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import org.greenrobot.eventbus.EventBus;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.view.DownloadSourcePopupWindow;
import com.evsavio.appsdk.modle.upload.UploadAudioVolumnParam;
import com.evsavio.appsdk.modle.upload.UploadVideoCoverParam;
import evmetia.veenginev4.veutils.MUtils;
import tech.telvelia.imagepicker.PhotoWallActivity;

/**
 * 上传配音的界面
 */
public class UploadActivity extends BaseActivity {
    /**
     * ACTION_SAVE_DRAFT and ACTION_UPLOAD are passed as the action argument of createCooperaFile,
     * createBgmAudioFile and createCooperaVideo, and are only compared with each other there.
     * Their values match UPLOAD_FILE and UPLOAD_BGM, but those are handler message codes and never
     * meet them.
     */
    public static final int ACTION_SAVE_DRAFT = 4132;
    public static final int ACTION_UPLOAD = 4133;
    /**
     * Derived values: CREATE_COOPERA is 4133 + 2 = 4135 and SEG_COOPERA is 4136. Every code read
     * by the handler's handleMessage must differ from the others, because dispatch is on msg.what
     * alone.
     */
    public static final int CREATE_COOPERA = ACTION_UPLOAD + 2;
    public static final int SEG_COOPERA = CREATE_COOPERA + 1;
    /**
     * The message codes 4132 to 4141 used by the handler are all distinct; a new code must not
     * reuse one of them.
     */
    public static final int CREATE_BGMAUDIO = 4139;
    public static final int SEG_BGMAUDIO = 4137;
    public static final int UPLOAD_FILE = 4132;
    public static final int UPLOAD_BGM = 4133;
    public static final int UPLOAD_COOPERA = 4134;
    public static final int UPLOAD_BGMAUDIO = 4138;
    public static final int SEG_UPLOAD_BGMAUDIO = 4140;
    public static final int SEG_UPLOAD_COOPERA = 4141;
    /**
     * Request code for TaglibActivity; its result replaces addList in onActivityResult.
     */
    private static int REQUEST_MANAGE = 4145;
    RelativeLayout addSquareContainer;
    CheckBox checkBoxAddSquare;
    private View dialog_bg;
    private RelativeLayout coocontainer;
    private TextView cooperTv;
    private ImageView addCooperPrompt;
    private int checkRoleMode;
    private RelativeLayout event_rl;
    private CheckBox event_check;
    private TextView tv_event;
    private ImageView cancel;
    private View progressing;
    private View btnCancelProgress;
    private TextView btnBack;
    private TextView titleCount;
    private EditText title;
    private TextView saveToDraft;
    private RelativeLayout uploadbtn;
    private RelativeLayout savebtn;
    private TextView processtext;
    private HoloCircularProgressBar progressBar;
    private TextView progressingStr;
    private TextView rewardtext;
    private ToggleButton pri_switch_tv;
    private LoginPopWindow loginPopWindow;
    private RelativeLayout uploadContainer;
    private LinearLayout btnSettingCoverContainer;
    private ImageView videoCover;
    private TextView tvSettingCoverTip;
    private TextView cooname;
    private TextView eventtitle_tv;
    private BottomCustomDialogView bottomCustomDialogView;
    private LinearLayout bottom_container;

    private ScrollView icon_sv;
    private boolean isFalse;

    private TextView uploadText;
    private PopupWindow channel_popupWindow = null;
    private View channel_view = null;
    /**
     * Replaced in setListener by an array of the seven channel views from the layout.
     */
    private View[] channels = new View[7];


    /**
     * Tapping the partner name or the add prompt: a logged-out user gets a login popup anchored on
     * dialog_bg, created once and reused. A logged-in user opens AddCooperActivity, whose result
     * is read in onActivityResult under REQUEST_ADD_COOPER and sets coo_uid, coo_uname and
     * cooname.
     */
    View.OnClickListener addcooperListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "更换合作者");
            if (mDubbingShowApplication.mUser == null) {
                if (loginPopWindow == null) {
                    loginPopWindow = new LoginPopWindow(UploadActivity.this, mDubbingShowApplication);
                }
                loginPopWindow.show(dialog_bg);
            } else {
                // An accepter or shake dubbing already has a fixed partner, so the picker is not
                // opened for those types.
                if (dubbingtype != Config.DUBBING_TYPE_CD_ACCEPTER && dubbingtype != Config.DUBBING_TYPE_CD_SHAKE) {
                    Intent i = new Intent(UploadActivity.this, AddCooperActivity.class);
                    // The current partner id goes as a string; it is "0" when no partner has been
                    // chosen yet.
                    i.putExtra("invitedUid", coo_uid + "");
                    startActivityForResult(i, Config.REQUEST_ADD_COOPER);
                }
            }

        }

    };
    ServiceConnection syncServiceConnection = null;
    private String coo_content = "";

    /**
     * Runs the checks before an upload in a fixed order. The first two (login, inviter without a
     * partner) and a title made only of spaces stop the upload. The later ones only show a prompt
     * whose confirm callback calls uploadAudio.
     */
    View.OnClickListener uploadOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "上传作品");
            // at most the first two selected tags are sent, comma separated
            channelCode = "";
            if (addList.size() > 0) {
                channelCode = addList.get(0).getCode();
                if (1 < addList.size()) {
                    // Example: selected tag codes 12 and 7 give channelCode "12,7"; a single tag
                    // gives "12"; no tags leave it empty.
                    channelCode = channelCode + "," + addList.get(1).getCode();
                }
            }
            if (DubbingShowApplication.mUser == null) {
                // Unlike addcooperListener, a new login popup is built on each tap here.
                loginPopWindow = new LoginPopWindow(UploadActivity.this, mDubbingShowApplication);
                loginPopWindow.show(dialog_bg);
            } else if (dubbingtype == Config.DUBBING_TYPE_CD_INVITER && coo_uid == 0) {
                // An inviter dubbing needs a partner before it can be sent, so the upload stops
                // with a toast.
                Toast.makeText(UploadActivity.this, "请先邀请合作者", Toast.LENGTH_LONG).show();
            } else if (title.getText().toString().length() != 0
                    && title.getText().toString().trim().length() == 0) {
                // A title that has characters but only spaces is rejected; an empty title only
                // triggers a prompt further down.
                toast("标题不能为空!~");
            } else if (!pri_switch_tv.isChecked() && TextUtil.isEmpty(channelCode)
                    && !Config.SOURCE_FROM_SQUARE.equals(sourceFrom)
                    && title.getText().toString().length() == 0) {
                // Reached when the work is public, has no tag, does not come from the square and
                // has an empty title, so a single prompt covers both the missing title and the
                // missing tag.
                DialogUtil.showMyDialog(UploadActivity.this, "", "填写标题并选对标签可以让作品更好的传播哦~确定不填写吗？",
                        "继续填写", "直接上传", new DialogUtil.OnConfirmListener() {

                            @Override
                            public void onClick() {
                                uploadAudio(v);
                                DialogUtil.dismiss();
                            }
                        });
            } else if (!Config.SOURCE_FROM_SQUARE.equals(sourceFrom) && !pri_switch_tv.isChecked()
                    && TextUtil.isEmpty(channelCode)) {
                // Public work with no tag that does have a title: the prompt only mentions the
                // tag.
                DialogUtil.showMyDialog(UploadActivity.this, "", "标签作品才有机会上首页热门哦~确定不选一个吗？",
                        "继续填写", "直接上传", new DialogUtil.OnConfirmListener() {

                            @Override
                            public void onClick() {
                                uploadAudio(v);
                                DialogUtil.dismiss();
                            }
                        });
            } else if (title.getText().toString().trim().length() == 0) {
                // Here the title is empty, and either a tag is set, the work is private, or it
                // comes from the square.
                DialogUtil.showMyDialog(UploadActivity.this, "", "一个好的标题可以吸引更多的秀友来观看你的作品哦~确定不填写吗？",
                        "继续填写", "直接上传", new DialogUtil.OnConfirmListener() {

                            @Override
                            public void onClick() {
                                uploadAudio(v);
                                DialogUtil.dismiss();
                            }
                        });
            } else if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
                // Both remaining branches start the upload the same way.
                uploadAudio(v);
            } else {
                uploadAudio(v);
            }
        }
    };

    /**
     * Cancel handle of the subtitle POST started by uploadSrt.
     */
    private RequestHandle requestHandle;
    /**
     * Request of the last BGM chunk from uploadBGM; cancel shuts it down, and startUploadFile
     * waits 500 ms before the next step while it is still null.
     */
    private AsyncHttpRequest asyncHttpRequest;
    private File file;
    private File tempDir;
    private File uploadFile;
    private File photoFile;
    /**
     * Sum of the byte lengths still to upload. It feeds the percentage shown as
     * curUploadFileProgress / allUploadFileSize * 100, and it grows when partner or
     * background-audio tracks are segmented.
     */
    private long allUploadFileSize;
    /**
     * Bytes counted as sent so far, advanced per chunk by oneFileSize and by whole file lengths
     * when the subtitle or BGM finishes.
     */
    private long curUploadFileProgress;
    String uploadfilePath;
    private WbShareHandler shareHandler;
    private Share mShare;

    private String token;
    /**
     * Volume data string from the intent; it is stored in drafts and uploaded by uploadAudioVolumn
     * only for VIP users.
     */
    private String Vols;
    String strUrlTemp;
    String strMD5Temp;
    private String newSrtId;
    private String newSrtPath;
    private File newSrtFile;
    private long newSrtFileLength;
    private String newBGMId;
    private String newBGMPath;
    private File newBGMFile;
    private long newBGMFileLength;
    /**
     * Segmentation state of the new BGM file, created in init only when that file exists.
     */
    private SegmentFileInfo newBGMInfo;
    private SyncDraftService syncDraftService;
    private DubbingPreviewPara dubbingPreviewPara;
    private String cooperaUploadPath;
    private String bgmParams;

    private UploadDialog uploadDialog;
    private UploadDaShangDialog uploadDaShangDialog;
    private PhoneBindDialog phoneBindDialog;

    /**
     * Set by the cancel button so that late network callbacks return without acting; uploadAudio
     * clears it when a new upload starts.
     */
    private boolean isCanceled = false;
    /**
     * Upload states for the partner track (cooperaUploadState) and the mixed background audio
     * (bgAudioUploadState); progressResponseSucces uses them to tell which track a chunk reply
     * belongs to.
     */
    public static final int UPLOAD_NOTINIT = 0;
    public static final int UPLOAD_ING = 1;
    public static final int UPLOAD_END = 2;
    private static final int MIN_SHOW_TITLE_COUNT = 30;
    private static final int MAX_TITLE_COUNT = 30;

    private LinearLayout channelcontainer;
    private TextView channelreward_text;
    private LinearLayout shareLl;
    private LinearLayout shareSina;
    private CheckBox shareSinaCb;
    private LinearLayout shareWechat;
    private CheckBox shareWechatCb;

    /**
     * Double.MIN_VALUE is the same sentinel as ERROR_LOCATION and means no fix has arrived yet;
     * getCurLocation's listener overwrites both values.
     */
    private double cur_lon = Double.MIN_VALUE;
    private double cur_lat = Double.MIN_VALUE;
    private int cur_citycode = 0;
    private LinearLayout share_ll;
    private String shareVideoUrl = "";

    private IWXAPI mIWXAPI;
    private ShareWechatReceiver mReceiver;
    private boolean isReceiver = false;
    /**
     * Set when a WeChat share is sent; onResume closes the activity when this and isEnd are both
     * true.
     */
    private boolean isToShareWechat = false;

    /**
     * Completed-step flags. On a retry, startUploadFile skips any part whose flag is set.
     * uploadAudio clears the subtitle and BGM flags when the title changes, because the title is
     * part of those requests.
     */
    private boolean isBGMUploaded = false;
    private boolean isSrtUploaded = false;
    private boolean isVideoCoverUploaded = false;
    private boolean isAudioVolumnUploaded = false;

    private DynamicTagFlowLayout dynamicTagHot;
    private LinearLayout tag_linear;

    /**
     * Tags shown in the flow layout: the hot tags from the server, the custom-tag entry with code
     * "-2", and the selected tags moved to the front.
     */
    private List<TagSearchItem> mList = new ArrayList<TagSearchItem>();

    /**
     * Selected tags, at most two; uploadOnClickListener builds channelCode from them and
     * saveToDraft stores them as JSON.
     */
    private List<TagSearchItem> addList = new ArrayList<TagSearchItem>();

    private String channelCode;

    private RelativeLayout channel_share_container;

    private static final int HEIGHT_THREADHOLD = 30;

    private static final int BIGGER = 1;
    private static final int SMALLER = 2;
    private static final int MSG_RESIZE = 1;
    long curTime;
    /**
     * Static, so the 1500 ms draft-button debounce is shared by every instance of this activity in
     * the process.
     */
    private static long lastClickTime;
    public static final double ERROR_LOCATION = Double.MIN_VALUE;

    private RelativeLayout rl_private;
    /**
     * 1 turns on creation and upload of the separate partner track and mixed background audio.
     * Upload requests send the inverse flag, 0 for 1 and 1 otherwise.
     */
    private int isNewVersion = 0;
    /**
     * Index of the chunk that already had its one resend, for BGM (oldCurFileIndex) and for the
     * other chunked uploads (oldVideoCurFileIndex); -1 means none. When the index being sent
     * equals it, isFalse becomes false and the next failure is reported instead of resent.
     */
    private int oldCurFileIndex = -1;
    private int oldVideoCurFileIndex = -1;
    boolean isShowUnion = false;

    private TextView reDubbing;
    private TextView uploadtext;
    View viewTemp;

    /**
     * Split state of one file cut into 131072-byte temp segments. segmentFile fills it, and
     * curFileIndex runs from 0 to segmentCount - 1 as replies come back.
     */
    class SegmentFileInfo {
        public String[] segFileNames;
        public long lastFileLength;
        public int curFileIndex;//当前分段文件的编号（编号从0开始）
        public int segmentCount;// 上传文件总共被分成的段数
        public long wholeFileLength; //整个文件大小
        public boolean isFileSegmented; //是否已经被分成多个分段文件

        /**
         * True only while the last segment is current; with segmentCount 0 (an empty file) it is
         * never true.
         */
        public boolean isEnd() {
            return curFileIndex == segmentCount-1;
        }

        /**
         * Length of the current chunk for the BGM upload. Example: a 300000-byte file has
         * segmentCount 3 and lastFileLength 300000 - 262144 = 37856, so index 2 returns 37856 and
         * indices 0 and 1 return 131072. A 262144-byte file has lastFileLength 0, so its last
         * chunk returns the full 131072.
         */
        public long getLastFileLength() {
            return isEnd() && lastFileLength != 0 ?  lastFileLength:131072L;
        }

        /**
         * Only valid after segmentFile has rewritten segFileNames[0] to the absolute temp prefix.
         * Example: "abc.mp4" at index 2 gives "<temp>/seg/abc_seg2.mp4". Only the first two
         * dot-separated parts of the name are used.
         */
        public String getCurSegFilePath() {
            return segFileNames[0] + "_seg"+curFileIndex+"." + segFileNames[1];
        }
    }

    /**
     * One split state per chunked upload: the main file, the partner track and the mixed
     * background audio. The last two are created lazily by the handler.
     */
    private SegmentFileInfo uploadInfo;
    private SegmentFileInfo uploadCooperaInfo;
    private SegmentFileInfo uploadBgAudioInfo;
    /**
     * Path of the video the dubbing was made on; it is passed to local export and used as a source
     * for cover frames.
     */
    String videoPath;
    private String bgmAudioUploadPath;
    private String videoCoverUploadPath;

    /**
     * Receives the WeChat share result broadcast registered in registerReceiver. A true "result"
     * posts the share count for the timeline target, and in every case the screen closes with the
     * upload-success result.
     */
    public class ShareWechatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Config.SHARE_WECHAT_ACTION.equals(action)) {
                boolean code = intent.getBooleanExtra("result", false);
                if (code) {
                    postShare(Config.FRIENDCIRCLE);
                }
                clearActivtyByStart(true);
            }
        }
    }

    /**
     * Square flag from the intent, -1 when absent; init checks the square box for any value other
     * than 0, so -1 checks it too.
     */
    private int is_pc;
    private String eventtitle;
    private int eventid;
    private int oldEventid;
    private String topictitle;
    private int topicid;
    private int unionActivityId;
    private int taskId;
    private int shareFilmId;
    /**
     * Sent unchanged with every chunk and stored in drafts.
     */
    private int showSubtitle;

    /**
     * 1 switches on the private toggle in init.
     */
    int privacytype = 0;

    /**
     * Written in the UPLOAD_FILE branch of the handler and read in onResume after a WeChat share.
     */
    boolean isEnd = false;
    boolean isFileSegmented = false;
    long allUpdateTime = 0l;
    private int uid;
    int userId;

    private String startFrom;
    String coo_uname;
    String role;
    String roles;
    String otherRole;
    String sourceid;
    String sourcetitle;
    long coopera_id;
    long coo_id;
    int coo_uid;
    private SocialItem cooperSocial;
    private int type;
    private int dubbingtype;
    private boolean once = true;
    private int cooperaUploadState=UPLOAD_NOTINIT;
    private int bgAudioUploadState=UPLOAD_NOTINIT;
    /**
     * endPos - startPos of the current chunk, which is one less than its byte length because
     * endPos is inclusive; processResponseProgress adds it to curUploadFileProgress on each
     * progress callback.
     */
    private long oneFileSize = 0l;
    private String sourceFrom;
    private static final String TAG = "UploadActivity";
    /**
     * Main-thread step machine of the upload: each message code starts, splits or uploads one
     * piece, and network callbacks post back into it to continue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.arg1 is only checked against segmentCount; the chunk actually sent is
            // uploadInfo.curFileIndex.
            if (msg.what == UPLOAD_FILE) {
                if (msg.arg1 < uploadInfo.segmentCount) {
                    if (uploadInfo.curFileIndex == 0) {
                        // The time of the first chunk goes with every chunk as a session value
                        // (curTime + ""), and afterUpload uses it to log the total upload time.
                        curTime = System.currentTimeMillis();
                    }
                    // isFalse is true on the first try at this index and false once that index has
                    // been resent, so the failure callbacks resend a chunk at most once.
                    if (oldVideoCurFileIndex == uploadInfo.curFileIndex) {
                        isFalse = false;
                    } else {
                        isFalse = true;
                    }

                    // 文件结束位置
                    isEnd = msg.what == uploadInfo.segmentCount - 1;
                    int end = 0;
                    long startPos = 0;
                    long endPos = 0;

                    // Byte range of this chunk in the whole file. Example: index 3 of 5 gives
                    // startPos 393216 and endPos 393216 + 131071 = 524287.
                    startPos = 131072
                            * uploadInfo.curFileIndex;// 开始位置

                    if (uploadInfo.curFileIndex != uploadInfo.segmentCount - 1) {
                        endPos = startPos + 131072L - 1;
                    } else {
                        // Last chunk: with lastFileLength 37856 the range ends at startPos +
                        // 37855, and end = 1 tells the server the file is complete.
                        endPos = startPos + (uploadInfo.lastFileLength != 0 ? uploadInfo.lastFileLength : 131072L) - 1;
                        end = 1;
                    }
                    oneFileSize = endPos - startPos;
                    // 处理上传任务
                    File file = new File(uploadInfo.getCurSegFilePath()); // 文件名
                    // The event id is sent only while the event box is checked; otherwise 0 takes
                    // it out of the event.
                    if (event_check.isChecked()) {
                        eventid = oldEventid;
                    } else {
                        eventid = 0;
                    }
                    String aCode = "";
                    if (mDubbingShowApplication.currentArea != null) {
                        aCode = String.valueOf(mDubbingShowApplication.currentArea.getId());
                    }
                    String gpsStr = "";
                    // This default city code goes out whenever GPS is off; with GPS on, the shared
                    // location values are sent instead.
                    int cityCode = 110100;
                    if (GpsUtil.isOpenGps(UploadActivity.this)) {
                        gpsStr = StaticObj.gps;
                        cityCode = StaticObj.cityCode;
                    }
                    // Works from the square go to the partner endpoints with UploadAudioParam,
                    // which has no privacy, event, tag or partner fields; others use
                    // UploadVideoParam. In both cases an .mp4 file picks the video endpoint.
                    if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
                        // Title and role are URL-encoded and null becomes ""; the BGM parameter
                        // JSON is Uri-encoded.
                        UploadAudioParam param = new UploadAudioParam(URLEncoder.encode(sourcetitle == null ? "" : sourcetitle), sourceid, newSrtId, newBGMId, curTime + "",
                                URLEncoder.encode(role == null ? "" : role), end, showSubtitle, isSquareChecked() == true ? 1 : 0, gpsStr, cityCode, 0, isNewVersion == 1 ? 0 : 1,Uri.encode(getBgmpara()), unionActivityId, taskId);
                        if(uploadfilePath.endsWith(".mp4")){
                            HttpHelper.uploadVideo(UploadActivity.this,HttpConfig.COOPERA_UPLOAD_VIDEO,param, file.getAbsolutePath(), startPos, endPos, jsonHttpResponseHandlernew);
                        }else{
                            HttpHelper.uploadAudio(UploadActivity.this,HttpConfig.COOPERA_UPLOAD_AUDIO,param, file.getAbsolutePath(), startPos, endPos, jsonHttpResponseHandlernew);
                        }
                    } else {
                        Log.e("UploadActivity", "uploadFile:coo_uid:" + coo_uid + "  coo_id:" + coo_id);
                        UploadVideoParam param = new UploadVideoParam(URLEncoder.encode(sourcetitle == null ? "" : sourcetitle), sourceid, newSrtId, newBGMId, curTime + "",
                                URLEncoder.encode(role == null ? "" : role), end, pri_switch_tv.isChecked() ? 1 : 0, eventid + "", URLEncoder.encode(channelCode),
                                topicid + "", aCode, coo_uid + "", coo_id + "", showSubtitle, isSquareChecked() == true ? 1 : 0, gpsStr, cityCode, isNewVersion == 1 ? 0 : 1,Uri.encode(getBgmpara()), unionActivityId, taskId);
                        if(uploadfilePath.endsWith(".mp4")){
                            HttpHelper.uploadVideo(UploadActivity.this,HttpConfig.UPLOAD_VIDEO,param, file.getAbsolutePath(), startPos, endPos, jsonHttpResponseHandlernew);
                        }else{
                            HttpHelper.uploadAudio(UploadActivity.this,HttpConfig.UPLOAD_AUDIO,param, file.getAbsolutePath(), startPos, endPos, jsonHttpResponseHandlernew);
                        }
                    }
                }
            } else if (msg.what == UPLOAD_BGM) {
                // One BGM chunk per message; uploadBGM's success callback posts this again for the
                // next index.
                uploadBGM();
            } else if (msg.what == CREATE_COOPERA) {
                // Builds the partner track on the handler thread; the audio path posts SEG_COOPERA
                // itself and the video path posts it from its export callback.
                createCooperaFile(dubbingPreviewPara, ACTION_UPLOAD);
            } else if (msg.what == SEG_COOPERA) {
                // Split the new partner track and count its bytes. Calling startUploadFile again
                // continues the chain, because cooperaUploadPath is now set and needCreateCoopera
                // returns false.
                uploadCooperaInfo = new SegmentFileInfo();
                segmentFile(new File(cooperaUploadPath), uploadCooperaInfo);
                allUploadFileSize += uploadCooperaInfo.wholeFileLength;
                startUploadFile();
            } else if (msg.what == UPLOAD_COOPERA) {
                // Posted after the main file finishes; the first time it splits the track through
                // SEG_UPLOAD_COOPERA, which posts this code again.
                if (uploadCooperaInfo == null) {
                    handler.sendEmptyMessage(SEG_UPLOAD_COOPERA);
                } else {
                    uploadCoopera();
                }
            } else if (msg.what == UPLOAD_BGMAUDIO) {
                // Same lazy split as UPLOAD_COOPERA, for the mixed background audio.
                if (uploadBgAudioInfo == null) {
                    handler.sendEmptyMessage(SEG_UPLOAD_BGMAUDIO);
                } else {
                    uploadBGMAudio();
                }
            } else if (msg.what == SEG_BGMAUDIO) {
                // Used when the mix was made before the main file: after splitting, the chain
                // continues through startUploadFile.
                uploadBgAudioInfo = new SegmentFileInfo();
                segmentFile(new File(bgmAudioUploadPath), uploadBgAudioInfo);
                allUploadFileSize += uploadBgAudioInfo.wholeFileLength;
                startUploadFile();
            } else if (msg.what == SEG_UPLOAD_BGMAUDIO) {
                // Used when the mix exists but the main file is already up: after splitting, the
                // upload of the mix starts directly.
                uploadBgAudioInfo = new SegmentFileInfo();
                segmentFile(new File(bgmAudioUploadPath), uploadBgAudioInfo);
                allUploadFileSize += uploadBgAudioInfo.wholeFileLength;
                handler.sendEmptyMessage(UPLOAD_BGMAUDIO);
            } else if (msg.what == SEG_UPLOAD_COOPERA) {
                uploadCooperaInfo = new SegmentFileInfo();
                segmentFile(new File(cooperaUploadPath), uploadCooperaInfo);
                allUploadFileSize += uploadCooperaInfo.wholeFileLength;
                handler.sendEmptyMessage(UPLOAD_COOPERA);
            } else if (msg.what == CREATE_BGMAUDIO) {
                // Mixing and transcoding run here; with ACTION_UPLOAD the method posts
                // SEG_BGMAUDIO when done.
                createBgmAudioFile(dubbingPreviewPara, ACTION_UPLOAD);
            }

        }
    };
    /**
     * Blocks a second start in uploadAudio; cleared on cancel, on failure and by showRetryDialog.
     */
    private boolean isUploading = false;
    // 文件上传的进度回调
    JsonHttpResponseHandler jsonHttpResponseHandlernew = new JsonHttpResponseHandler() {
        // Handles the replies of every chunk of the main file, the partner track and the mixed
        // background audio; progressResponseSucces tells them apart by the upload states.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            progressResponseSucces(response, statusCode);
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);
            processResponseProgress(bytesWritten);
        }

        // Failure path shared by the three overloads. Canceled uploads are ignored. A non-200
        // status on a first try resends the chunk at uploadInfo.curFileIndex after recording it in
        // oldVideoCurFileIndex. Otherwise the error is logged and a retry dialog is shown.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isCanceled) {
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                return;
            }
            if (statusCode != 200 && isFalse == true) {
                oldVideoCurFileIndex = uploadInfo.curFileIndex;
                Log.d("UploadFaile", "Faile" + uploadInfo.curFileIndex + "次");
                isCanceled = false;
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                Message msg = new Message();
                msg.what = UPLOAD_FILE;
                msg.arg1 = uploadInfo.curFileIndex;
                handler.sendMessage(msg);
            } else {
                try {
                    // A null user or a throwable without a message makes this log call throw; the
                    // catch keeps the failure handling going.
                    MobclickAgent.onEvent(UploadActivity.this, "uploadfail_msg", "id:" + DubbingShowApplication.mUser.getUserid() + "msg:" + throwable.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A SocketException whose message contains "Socket closed" or "sendto failed"
                // shows no dialog and leaves isUploading unchanged; any other error resets it and
                // offers a retry.
                if (throwable instanceof SocketException) {
                    if (!throwable.getMessage().contains("Socket closed")
                            && !throwable.getMessage().contains("sendto failed")) {
                        isUploading = false;
                        hideUploadProgress();
                        showRetryDialog(getResources().getString(R.string.uploadfail2));
                    }
                } else {
                    isUploading = false;
                    hideUploadProgress();
                    showRetryDialog(getResources().getString(R.string.uploadfail2));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            if (isCanceled) {
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                return;
            }
            if (statusCode != 200 && isFalse == true) {
                oldVideoCurFileIndex = uploadInfo.curFileIndex;
                Log.d("UploadFaile", "Faile" + uploadInfo.curFileIndex + "次");
                isCanceled = false;
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                Message msg = new Message();
                msg.what = UPLOAD_FILE;
                msg.arg1 = uploadInfo.curFileIndex;
                handler.sendMessage(msg);
            } else {
                try {
                    MobclickAgent.onEvent(UploadActivity.this, "uploadfail_msg", "id:" + DubbingShowApplication.mUser.getUserid() + "msg:" + throwable.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (throwable instanceof SocketException) {
                    if (!throwable.getMessage().contains("Socket closed")
                            && !throwable.getMessage().contains("sendto failed")) {
                        isUploading = false;
                        hideUploadProgress();
                        showRetryDialog(getResources().getString(R.string.uploadfail2));
                    }
                } else {
                    isUploading = false;
                    hideUploadProgress();
                    showRetryDialog(getResources().getString(R.string.uploadfail2));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isCanceled) {
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                return;
            }
            if (statusCode != 200 && isFalse == true) {
                oldVideoCurFileIndex = uploadInfo.curFileIndex;
                Log.d("UploadFaile", "Faile" + uploadInfo.curFileIndex + "次");
                isCanceled = false;
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                Message msg = new Message();
                msg.what = UPLOAD_FILE;
                msg.arg1 = uploadInfo.curFileIndex;
                handler.sendMessage(msg);
            } else {
                try {
                    MobclickAgent.onEvent(UploadActivity.this, "uploadfail_msg", "id:" + DubbingShowApplication.mUser.getUserid() + "msg:" + throwable.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (throwable instanceof SocketException) {
                    if (!throwable.getMessage().contains("Socket closed")
                            && !throwable.getMessage().contains("sendto failed")) {
                        isUploading = false;
                        hideUploadProgress();
                        showRetryDialog(getResources().getString(R.string.uploadfail2));
                    }
                } else {
                    isUploading = false;
                    hideUploadProgress();
                    showRetryDialog(getResources().getString(R.string.uploadfail2));
                }
            }
        }
    };
    /**
     * Time of the last accepted tip request; taps within 1000 ms of it are ignored.
     */
    private long mTime = 0;
    /**
     * Share texts loaded by getApiConfigValue; when empty, the default share text is used.
     */
    private String weibo = "";
    private String wx = "";

    /**
     * Equals the 131072 written as a literal in the chunk code; the two must stay equal if either
     * changes.
     */
    private final int SEGMENT_SIZI = 128 * 1024;// 分段文件大小

    /**
     * Cleared when no frame can be read from the video, which disables the cover-from-video
     * option.
     */
    private boolean isCanCoverVideo = true;

    private InputHandler mHandler = new InputHandler();

    /**
     * Message 1 toggles bottom_container. arg1 == 1 makes it VISIBLE, and any other value
     * makes it GONE.
     */
    class InputHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 1) {
                        bottom_container.setVisibility(View.VISIBLE);
                        break;
                    }
                    bottom_container.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Reads every extra first, because findViewById, init and setListener depend on them. The
     * views must be bound before init sets their visibility. The background SegmentFileThread
     * starts after init has created uploadInfo and newBGMInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.act_upload);
        ButterKnife.bind(this);
        SettingUtil.setDubbingGuide(this, false);
        SettingUtil.setPreviewGuide(this, false);

        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();


        Intent intent = getIntent();
        // unionActivityId and taskId are sent with each chunk.
        unionActivityId = getIntent().getIntExtra("unionActivityId", 0);
        taskId = getIntent().getIntExtra("taskId", 0);
        showSubtitle = intent.getIntExtra("showSubtitle", 0);
        sourceFrom = intent.getStringExtra("source_from");
        uploadfilePath = intent.getStringExtra("uploadfilePath");
        videoPath = intent.getStringExtra("videoPath");
        newBGMPath = intent.getStringExtra("newBGMPath");
        newSrtPath = intent.getStringExtra("newSrtPath");
        sourceid = intent.getStringExtra("sourceid");
        userId = intent.getIntExtra("userId", 0);
        sourcetitle = intent.getStringExtra("sourcetitle");
        newSrtId = intent.getStringExtra("usedsrtid");
        newBGMId = intent.getStringExtra("newBGMId");
        dubbingtype = intent.getIntExtra("dubbingtype", 0);
        role = intent.getStringExtra("role");
        otherRole = intent.getStringExtra("otherRole");
        roles = intent.getStringExtra("roles");
        coo_uname = intent.getStringExtra("coo_uname");
        coo_uid = intent.getIntExtra("coo_uid", 0);
        coo_id = intent.getLongExtra("coo_id", 0);
        topicid = intent.getIntExtra("topicid", -1);
        topictitle = intent.getStringExtra("topictitle");
        oldEventid = intent.getIntExtra("eventid", 0);
        eventtitle = intent.getStringExtra("eventtitle");
        type = intent.getIntExtra("type", 0);
        channelCode = intent.getStringExtra("channelCode");
        Vols = intent.getStringExtra("Vols");
        privacytype = intent.getIntExtra("privacy", 0);
        is_pc = intent.getIntExtra("is_pc", -1);
        // Preview settings used to build the partner track and the mixed background audio; drafts
        // and old flows may not carry it.
        dubbingPreviewPara = (DubbingPreviewPara) intent.getSerializableExtra("dubbingPreviewPara");
        cooperaUploadPath = intent.getStringExtra("cooperaUploadPath");

        isNewVersion = intent.getIntExtra("isNewVersion", 0);
        bgmAudioUploadPath = intent.getStringExtra("bgmAudioUploadPath");
        bgmParams = intent.getStringExtra("bgmParams");


        // The channelCode extra is a JSON array of objects with img_url, name and code. After
        // parsing, the field is reused for the comma-separated codes built in
        // uploadOnClickListener. Malformed JSON only logs the error and keeps the tags parsed so
        // far.
        if (!TextUtil.isEmpty(channelCode)) {
            try {
                JSONArray jsonlist = new JSONArray(channelCode);
                if (jsonlist != null && jsonlist.length() > 0) {
                    for (int i = 0; i < jsonlist.length(); i++) {
                        JSONObject obj = jsonlist.getJSONObject(i);
                        TagSearchItem item = new TagSearchItem();
                        item.setImg_url(obj.optString("img_url"));
                        item.setName(obj.optString("name"));
                        item.setCode(obj.optString("code"));
                        addList.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("getVoiceFileVol", "oncreate Vols:" + Vols);
        // "0" stands for no subtitle or BGM id; isBgEnable and needCreateBgmAudio test for it.
        if (TextUtil.isEmpty(newSrtId)) {
            newSrtId = "0";
        }
        if (TextUtil.isEmpty(newBGMId)) {
            newBGMId = "0";
        }
        if (TextUtil.isEmpty(roles)) {
            roles = "";
        }

        DisplayUtils.init(this);

        findViewById();
        // Restores the chosen cover path; setListener reads it when it shows the cover.
        handleSaveInstanceState(savedInstanceState);

        setListener();

        init();
        getCurLocation();

        registerReceiver();
        // Splits the files ahead of the first upload tap. If init finished the activity because
        // the file was missing, uploadInfo is null and the thread does nothing.
        new SegmentFileThread().start();
        bindSyncService();
    }


    /**
     * Weibo returns its share result through a new intent. Success posts the share count, and
     * every outcome closes the screen with the upload-success result.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareHandler.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                toast("提交分享成功");
                postShare(Config.SINA);
                clearActivtyByStart(true);
            }

            @Override
            public void onWbShareCancel() {
                toast("取消微博分享");
                clearActivtyByStart(true);
            }

            @Override
            public void onWbShareFail() {
                toast("提交分享失败");
                clearActivtyByStart(true);
            }
        });
    }

    /**
     * Loading the screen's data fetches the hot tags.
     */
    @Override
    public void loadDataStart() {
        super.loadDataStart();
        loadFansData();
    }

    /**
     * Asks the server for config key 15; a data value of "0" sets isShowUnion, which
     * showUploadDialog passes to its dialog.
     */
    private void getUserConfigValue() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("key", 15);
        HttpClient.getNoNetCheck(this, "Api/Film/GetConfigValue", maps, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                try {
                    int code = json.getInt("code");
                    if (code == 0) {
                        String data = json.getString("data");
                        if (data != null && !TextUtil.isEmpty(data)) {
                            if (Integer.parseInt(data) == 0) isShowUnion = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        }, false);

    }

    /**
     * Splits the BGM and the main file under the activity lock. isFileSegmented makes a second run
     * a no-op, so the synchronous run() in uploadAudio waits for this thread or does the split
     * itself.
     */
    class SegmentFileThread extends Thread {

        @Override
        public void run() {
            synchronized (UploadActivity.this) {
                if (newBGMInfo != null && !newBGMInfo.isFileSegmented) {
                    segmentFile(newBGMFile, newBGMInfo);
                }
                if (uploadInfo != null && !uploadInfo.isFileSegmented) {
                    segmentFile(uploadFile, uploadInfo);
                }
            }
        }
    }

    /**
     * The cover path comes from the "cover_path" extra. After a restart, the value saved under
     * "video_path" takes its place; that key holds the cover, not the video.
     */
    private void handleSaveInstanceState(Bundle savedInstanceState) {
        videoCoverUploadPath = getIntent().getStringExtra("cover_path");
        if (savedInstanceState != null && savedInstanceState.getString("video_path") != null) {
            videoCoverUploadPath = savedInstanceState.getString("video_path");
        }
    }

    /**
     * Keeps a cover chosen from the camera or gallery across activity recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (videoCoverUploadPath != null) {
            outState.putString("video_path", videoCoverUploadPath);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Paired with unregisterReceiver in onDestroy.
     */
    private void registerReceiver() {
        mReceiver = new ShareWechatReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Config.SHARE_WECHAT_ACTION);
        registerReceiver(mReceiver, mFilter);
    }

    /**
     * Starts location updates on a worker thread. The listener stores the coordinates and the id
     * of the first city-list entry whose name is contained in the reported city text.
     */
    private void getCurLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDubbingShowApplication.baiduLocationClient.setDbLocationListener(new BaiduLocationClient.DBLocationListener() {

                    @Override
                    public void onReceiveCityName(String citycode) {
                        // The lookup is skipped when the reported name is the failure text.
                        if (!citycode.equals("无法定位")) {
                            for (AreaItem areaItem : mDubbingShowApplication.citylist) {
                                if (areaItem.getName() != null && citycode.contains(areaItem.getName())) {
                                    cur_citycode = areaItem.getId();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onReceiveLog(double lon, double lat) {
                        cur_lon = lon;
                        cur_lat = lat;
                    }
                });
                mDubbingShowApplication.baiduLocationClient.startLocation();
            }
        }).start();
    }

    /**
     * Used only by httpPostUpdate. It follows the same cancel, single-resend and socket rules as
     * jsonHttpResponseHandlernew, but its retry dialog shows the default message.
     */
    com.renlevia.dubbingshow.http.JsonHttpResponseHandler jsonHttpResponseHandler = new HandleOldServerErrorHandler(getBaseContext()) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            progressResponseSucces(response, statusCode);
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);

            processResponseProgress(bytesWritten);
        }

        // Resends are decided by isFalse exactly as in the other chunk handler.
        @Override
        public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
            super.onFailure(statusCode, headers, res, throwable);
            // failures reported after the upload was canceled are ignored
            if (isCanceled) return;
            if (statusCode != 200 && isFalse) {
                oldVideoCurFileIndex = uploadInfo.curFileIndex;
                Log.d("UploadFaile", "Faile" + uploadInfo.curFileIndex + "次");
                isCanceled = false;
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                Message message = new Message();
                message.what = UPLOAD_FILE;
                message.arg1 = uploadInfo.curFileIndex;
                handler.sendMessage(message);
                return;
            }
            try {
                MobclickAgent.onEvent(UploadActivity.this, "uploadfail_msg", "id:" + DubbingShowApplication.mUser.getUserid() + "msg:" + throwable.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (throwable instanceof SocketException) {
                if (!throwable.getMessage().contains("Socket closed") && !throwable.getMessage().contains("sendto failed")) {
                    hideUploadProgress();
                    isUploading = false;
                    if (privacytype == 0 || privacytype != 1) {
                    }
                    showRetryDialog("");
                }
            } else {
                hideUploadProgress();
                isUploading = false;
                if (privacytype == 0 || privacytype != 1) {
                }
                showRetryDialog("");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isCanceled) return;
            if (statusCode != 200 && isFalse) {
                oldVideoCurFileIndex = uploadInfo.curFileIndex;
                Log.d("UploadFaile", "Faile" + uploadInfo.curFileIndex + "次");
                isCanceled = false;
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                Message message = new Message();
                message.what = UPLOAD_FILE;
                message.arg1 = uploadInfo.curFileIndex;
                handler.sendMessage(message);
                return;
            }
            try {
                MobclickAgent.onEvent(UploadActivity.this, "uploadfail_msg", "id:" + DubbingShowApplication.mUser.getUserid() + "msg:" + throwable.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (throwable instanceof SocketException) {
                if (!throwable.getMessage().contains("Socket closed") && !throwable.getMessage().contains("sendto failed")) {
                    hideUploadProgress();
                    isUploading = false;
                    if (privacytype == 0 || privacytype != 1) {
                    }
                    showRetryDialog("");
                }
            } else {
                hideUploadProgress();
                isUploading = false;
                if (privacytype == 0 || privacytype != 1) {
                }
                showRetryDialog("");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isCanceled) return;
            if (statusCode != 200 && isFalse) {
                oldVideoCurFileIndex = uploadInfo.curFileIndex;
                Log.d("UploadFaile", "Faile" + uploadInfo.curFileIndex + "次");
                isCanceled = false;
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                Message message = new Message();
                message.what = UPLOAD_FILE;
                message.arg1 = uploadInfo.curFileIndex;
                handler.sendMessage(message);
                return;
            }
            try {
                MobclickAgent.onEvent(UploadActivity.this, "uploadfail_msg", "id:" + DubbingShowApplication.mUser.getUserid() + "msg:" + throwable.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (throwable instanceof SocketException) {
                if (!throwable.getMessage().contains("Socket closed") && !throwable.getMessage().contains("sendto failed")) {
                    hideUploadProgress();
                    isUploading = false;
                    if (privacytype == 0 || privacytype != 1) {
                    }
                    showRetryDialog("");
                }
            } else {
                hideUploadProgress();
                isUploading = false;
                if (privacytype == 0 || privacytype != 1) {
                }
                showRetryDialog("");
            }
        }
    };
	
	/**
	 * Sets the screen up from the intent. It shows or hides partner, event, privacy, share and
	 * save controls by source, partner and dubbing type, resolves the file to upload and adds up
	 * the bytes to send. It finishes the activity when that file is missing.
	 */
	private void init() {
		File dirs = new File(Common.LOCAL_DIR);
		dirs.mkdirs();
		// 草稿箱进入
		if (getIntent().getLongExtra("timestamp", 0) != 0) {
			// 草稿箱进入，隐藏“保存草稿”按钮
			MobclickAgent.onEvent(this, "dubbing_progress1", "草稿箱进入上传界面完成");
			// A non-zero "timestamp" extra means the screen was opened from a draft; the work is
			// already a draft, so the save-draft button is hidden.
			saveToDraft.setVisibility(View.GONE);
			if(dubbingtype != Config.DUBBING_TYPE_CD_ACCEPTER && !Config.SOURCE_FROM_SQUARE.equals(sourceFrom)){
				// Accepter dubbings and square works can't be dubbed again from here, so the
				// re-dub button stays hidden for them.
				reDubbing.setVisibility(View.VISIBLE);
			}
		}
		
		if(TextUtils.isEmpty(sourcetitle)){
			sourcetitle = "";
		}
		// The source title becomes the hint; the share code uses the hint when the title is left
		// empty.
		title.setHint(sourcetitle);
		
		// The user id and token go into the query strings of the subtitle, BGM and share requests.
		uid = AppSdk.getInstance().getUserid();
		token = AppSdk.getInstance().getToken();
		
		
		mShare =Share.getInstance(getApplicationContext(), mDubbingShowApplication);
		mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		
		// Square works hide the partner, privacy, tag/share and reward rows and the local-save
		// button.
		if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom))
		{
			coocontainer.setVisibility(View.GONE);
			pri_switch_tv.setVisibility(View.GONE);
			channel_share_container.setVisibility(View.GONE);
			rewardtext.setVisibility(View.GONE);
			setBottomContainer(false);
		}
		else
		{
			// An event from the intent shows its own row with "#title#"; event_check then decides
			// in each request whether the event id is sent.
			if (oldEventid != 0) {
				eventtitle_tv.setText(eventtitle);
				eventtitle_tv.setVisibility(View.GONE);
				event_rl.setVisibility(View.VISIBLE);
				tv_event.setText("#"+eventtitle+"#");
				setBottomContainer(true);
			}
			
			// -1 is the default when no topic was passed; 0 is also treated as no topic.
			if(topicid != -1 && topicid != 0){
				eventtitle_tv.setText(topictitle);
				setBottomContainer(true);
			}
			
			// A partner is already known. With coo_id set, sharing and local save are shown and
			// the square option only appears on the new version. Without coo_id, the square option
			// shows, while sharing and local save are hidden.
			if (coo_uid != 0) {
				cooname.setText(coo_uname);
				
				
				Log.e("draft_test", "coo_uid != 0: coo_uname"+coo_uname);
				cooperTv.setText("合作者");
				addCooperPrompt.setVisibility(View.GONE);
				if (coo_id != 0) {
					if(isNewVersion==1){
					addSquareContainer.setVisibility(View.VISIBLE);
					}
					setShare(true);
					setBottomContainer(true);
					
				} else {
					addSquareContainer.setVisibility(View.VISIBLE);
					setShare(false);
					setBottomContainer(false); 
				}
				
				// Any is_pc other than 0, including the default -1, checks the square box.
				checkBoxAddSquare.setChecked(is_pc != 0);
			} else {
				// No partner: an inviter keeps the partner row so one can be picked, but hides
				// sharing and local save; other types hide the partner row.
				if (dubbingtype == Config.DUBBING_TYPE_NORMAL) {
					setShare(true);
					coocontainer.setVisibility(View.GONE);
					setBottomContainer(true);
				} else if (dubbingtype == Config.DUBBING_TYPE_CD_INVITER) {
					setShare(false);
					setBottomContainer(false);
				} else {
					setShare(true);
					coocontainer.setVisibility(View.GONE);
					setBottomContainer(true);
				}
			}
			
			if(privacytype==1){
				pri_switch_tv.setChecked(true);
			}
			
			// Repeated after the branches; both share boxes start unchecked whatever the bind
			// state.
			checkBoxAddSquare.setChecked(is_pc != 0);
			shareWechatCb.setChecked(false);
			shareSinaCb.setChecked(false);
			if(mShare.isSnsBind("sina")){
				if (dubbingtype != Config.DUBBING_TYPE_CD_INVITER && dubbingtype != Config.DUBBING_TYPE_CD_SHAKE) {
					// 默认不选中
					shareSinaCb.setChecked(false);
				}
			} 
		}
		
		
		
		// A draft synced from the server keeps a URL; the file itself is expected in the draft
		// folder under the URL's last path segment, for example ".../abc.mp4" maps to DRAFT_DIR +
		// "/abc.mp4".
		if (!TextUtil.isEmpty(uploadfilePath)&&uploadfilePath.startsWith("http://")) {
			Log.e("SyncDraftService", "uploadActivity uploadfilePath failed is"+uploadfilePath);
			Uri uri = Uri.parse(uploadfilePath);
			String path = uri.getLastPathSegment();
			uploadfilePath = Common.DRAFT_DIR + "/" + path;
		}
		uploadFile = new File(uploadfilePath);
		// The byte total starts with the main file and adds the BGM and subtitle files only when
		// they exist; the cancel button recomputes the same sum.
		if(uploadFile.exists()) {
			uploadInfo = new SegmentFileInfo();
			allUploadFileSize += uploadFile.length();
			if(!TextUtil.isEmpty(newBGMPath)){
				newBGMFile = new File(newBGMPath);
				if(newBGMFile.exists()) {
					newBGMInfo = new SegmentFileInfo();
					newBGMFileLength = newBGMFile.length();
					allUploadFileSize += newBGMFileLength;
				}
			}
			if(!TextUtil.isEmpty(newSrtPath)){
				newSrtFile = new File(newSrtPath);
				if(newSrtFile.exists()){
					newSrtFileLength = newSrtFile.length();
					allUploadFileSize += newSrtFileLength;
				}
			}
			
			
			// 来自广场时隐藏选择封面按钮
			if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
				hideChoiceCoverBtn();
			}
			
		} else {
			// Without the file nothing can be uploaded, and uploadInfo stays null, so the screen
			// closes.
			Log.e("UploadActivity", "init: 上传文件不存在 uploadfilePath:" + uploadfilePath);
			Toast.makeText(this, "上传文件不存在", Toast.LENGTH_LONG).show();
			// 上传文件不存在，直接finish掉
			handleFinish();
		}
	}
	
	/**
	 * Only the local-save button is toggled; the container named bottom_container is not touched
	 * here.
	 */
	private void setBottomContainer(boolean showBtn) {
		savebtn.setVisibility(showBtn?View.VISIBLE:View.GONE);
	}

	/**
	 * Both share rows and the share reward text follow the same flag.
	 */
	private void setShare(boolean show) {
		shareLl.setVisibility(show?View.VISIBLE:View.GONE);
		share_ll.setVisibility(show?View.VISIBLE:View.GONE);
		findViewById(R.id.share_reward_text).setVisibility(show?View.VISIBLE:View.GONE);
	}

	/**
	 * Loads the hot tags and appends the custom-tag entry with code "-2", which opens the tag
	 * library. Selected tags are moved to the front. img_url doubles as the selection marker, so
	 * it is cleared on every entry first.
	 */
	private void loadFansData() {
		HttpHelper.exeGet(this,"Api/Film/GetHotChannels", new TagSearchParam(), new TipsViewHandler(getBaseContext(), true){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				TagSearchModel  myTagSearchModel= Json.get().toObject(response.toString(), TagSearchModel.class);
				if (myTagSearchModel != null && myTagSearchModel.hasResult()) {
					List<TagSearchItem> items = myTagSearchModel.data;
					mList.clear();
					if (items != null && items.size() > 0) {
						tag_linear.setVisibility(View.VISIBLE);
						mList.addAll(items);
						
						TagSearchItem item=new TagSearchItem();
						item.setName("自定义标签");
						item.setCode("-2");
						
						mList.add(item);
						
						// 已选标签移到最前面
						if(addList.size()>0){
							// Example: addList [A, B] and mList [X, A, Y, custom]. A moves to the
							// front to give [A, X, Y, custom]. B is not in the list, so it is
							// inserted at index 0, giving [B, A, X, Y, custom].
							for(int i = 0; i < mList.size(); i++){
								mList.get(i).setImg_url("");
							}
							boolean isHas=false;
							for(int i = 0; i < mList.size(); i++){
								if(addList.get(0).getCode().equals(mList.get(i).getCode())){
									mList.remove(mList.get(i));
									mList.add(0,addList.get(0));
									isHas=true;
									break;
								}
							}
							if(!isHas) mList.add(0,addList.get(0));
							
							if(1<addList.size()){
								isHas=false;
								for(int i = 0; i < mList.size(); i++){
									if(addList.get(1).getCode().equals(mList.get(i).getCode())){
										mList.remove(mList.get(i));
										mList.add(0,addList.get(1));
										isHas=true;
										break;
									}
								}
								if(!isHas) mList.add(0,addList.get(1));
							}
						}
						
						
						// The flow layout is rebuilt from mList; clicks come back through the
						// listener set in setListener.
						dynamicTagHot.setTags(mList, 0);
					} else {
						tag_linear.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed load hides the tag row and any progress overlay.
				tag_linear.setVisibility(View.GONE);
				dismissProgressing();
			}
		});
	}

	/**
	 * Binds every view used later; it must run before handleSaveInstanceState, setListener and
	 * init.
	 */
	@SuppressWarnings("deprecation")
	private void findViewById() {
		//相关标签
		tag_linear=(LinearLayout) findViewById(R.id.tag_linear);
		dynamicTagHot=(DynamicTagFlowLayout) findViewById(R.id.dynamic_tag_hot);
		btnBack = (TextView) findViewById(R.id.btnBack);
		saveToDraft = (TextView) findViewById(R.id.saveToDraft);
		reDubbing = (TextView) findViewById(R.id.reDubbing);
		title = (EditText) findViewById(R.id.title);
		eventtitle_tv = (TextView) findViewById(R.id.eventtitle_tv);
		event_rl=(RelativeLayout) findViewById(R.id.event_rl);
		tv_event=(TextView) findViewById(R.id.tv_event);
		event_check=(CheckBox) findViewById(R.id.event_check);
		coocontainer = (RelativeLayout) findViewById(R.id.coocontainer);
		cooname = (TextView) findViewById(R.id.add_or_name);
		dialog_bg=findViewById(R.id.dialogBgView);
		channelreward_text=(TextView) findViewById(R.id.channelreward_text);
		pri_switch_tv=(ToggleButton)findViewById(R.id.pri_switch_tv);
		channel_share_container=(RelativeLayout)findViewById(R.id.channel_share_container);
		rl_private=(RelativeLayout)findViewById(R.id.rl_private); 
		icon_sv=(ScrollView)findViewById(R.id.icon_sv);
		bottom_container = (LinearLayout) findViewById(R.id.bottom_container);
		uploadbtn = (RelativeLayout)findViewById(R.id.uploadbtn);
		uploadtext=(TextView)findViewById(R.id.uploadtext);
		rewardtext=(TextView)findViewById(R.id.rewardtext);
		savebtn = (RelativeLayout) findViewById(R.id.savebtn);
		shareSina = (LinearLayout)findViewById(R.id.share_sina);
		shareWechat = (LinearLayout) findViewById(R.id.share_wechat);
	
		shareWechatCb = (CheckBox) findViewById(R.id.share_wechat_cb);
		shareSinaCb = (CheckBox) findViewById(R.id.share_sina_cb);
        
		titleCount = (TextView) findViewById(R.id.title_count);
		shareLl = (LinearLayout) findViewById(R.id.shareLl);
		share_ll = (LinearLayout)findViewById(R.id.share_ll);
		addCooperPrompt = (ImageView)findViewById(R.id.add_cooper_prompt);
		cooperTv = (TextView)findViewById(R.id.cooper_tv);
		progressing = findViewById(R.id.progressing);
		progressingStr = (TextView)progressing.findViewById(R.id.str);
		btnCancelProgress = progressing.findViewById(R.id.btnCancelProgress);
		
		uploadContainer = (RelativeLayout) findViewById(R.id.uploadContainer);
		cancel = (ImageView)findViewById(R.id.cancel);
		progressBar = (HoloCircularProgressBar) findViewById(R.id.progressBar);
		processtext = (TextView) findViewById(R.id.processtext);
		uploadText = (TextView) findViewById(R.id.uploadText);
		videoCover = (ImageView) findViewById(R.id.video_cover);

		tvSettingCoverTip = (TextView) findViewById(R.id.btn_setting_cover_tip);
		btnSettingCoverContainer = (LinearLayout) findViewById(R.id.title_and_image_container);
		checkBoxAddSquare=(CheckBox)findViewById(R.id.check_box_add_square);
		addSquareContainer=(RelativeLayout)findViewById(R.id.add_square_container);
		
		// Cover size depends on DisplayUtils, which onCreate initialises just before this method.
		setVideoCoverLayoutParam();
		bottomCustomDialogView = new BottomCustomDialogView(this);
		event_rl.setVisibility(View.GONE);
	}
	
	
	/**
	 * 动态计算封面的Layout Params
	 */
	private void setVideoCoverLayoutParam() {

		// Example: a 1080 px wide screen where 24 dp is 72 px gives width 1008, a cover 448 px
		// wide and 448 * 9 / 16 = 252 px high.
		int width = DisplayUtils.SCREEN_WIDTH_PIXELS - DisplayUtils.dp2px(24.0F);
		int dynamicWidth = width * 4/9;
		videoCover.getLayoutParams().width = dynamicWidth;
		videoCover.getLayoutParams().height = dynamicWidth * 9/16;
	}

	/**
	 * Shows the upload overlay with its cancel button; progressResponseSucces hides that button
	 * before the last chunk.
	 */
	private void showUploadProgress(String uploadtext) {
		uploadContainer.setVisibility(View.VISIBLE);
		uploadText.setText(uploadtext);
		cancel.setVisibility(View.VISIBLE);
	}

	/**
	 * The ring takes a fraction and the text a percentage: 45 becomes 0.45 and "45%".
	 */
	private void setUploadProgress(long progress) {
		progressBar.setProgress((float)progress/100);
		processtext.setText(String.valueOf(progress) + "%");
	}

	/**
	 * Resets the ring and text to 0 so that the next upload starts from zero.
	 */
	private void hideUploadProgress() {
		uploadContainer.setVisibility(View.GONE);
		progressBar.setProgress(0);
		processtext.setText("0%");
	}

	@SuppressWarnings("unused")
	private void ReDubbing() {
		Bundle bundle = new Bundle();
		bundle.putString("sourceid", sourceid);
		bundle.putString("sourcetitle", sourcetitle);
		bundle.putInt("eventid", oldEventid);
		bundle.putString("eventtitle", eventtitle);
		
		if (!CommonUtils.isNetworkAvailable(this)) {
			Config.isOff = true;
		} else {
			Config.isOff = false;
		}
		
		Intent intent = new Intent();
		intent.putExtras(bundle);
		
		setResult(Config.RESULT_UPLOAD_SUCCESS, intent);
		
		handleFinish();
	}

    private void setListener() {
        // The custom entry ("-2") opens the tag library with the current picks. Any other tag
        // toggles its selection, up to two tags.
        dynamicTagHot.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {

            @Override
            public void creatTag(TagSearchItem item) {
            }

            @Override
            public void clickTag(TagSearchItem item) {
                if (item.getCode().equals("-2")) {
                    Intent intent = new Intent(UploadActivity.this, TaglibActivity.class);
                    if (addList.size() > 0)
                        intent.putExtra("item", addList.get(0));
                    if (1 < addList.size())
                        intent.putExtra("item1", addList.get(1));
                    startActivityForResult(intent, REQUEST_MANAGE);
                } else {
                    // "-3" marks a tag that is already selected
                    if (item.getImg_url().equals("-3")) {
                        item.setImg_url("");
                        dynamicTagHot.setTags(mList, 0);
                        // The match needs both name and code to be equal; only the first match is
                        // removed.
                        if (addList.size() > 0) {
                            for (int i = 0; i < addList.size(); i++)
                                if (item.getName().equals(addList.get(i).getName())
                                        && item.getCode().equals(addList.get(i).getCode())) {
                                    addList.remove(addList.get(i));
                                    return;
                                }
                        }
                    } else {
                        // A third pick is refused; one tag has to be deselected first.
                        if (addList.size() == 2) {
                            toast("最多添加2个标签哦~");
                        } else {
                            // The marker is set on the shown item itself and the same object is
                            // kept in addList.
                            item.setImg_url("-3");
                            addList.add(item);
                            dynamicTagHot.setTags(mList, 0);
                        }
                    }
                }
            }

            @Override
            public void click(DubbingFindItem.ChannelRecommendTagListBean item) {
            }
        });
        // setOnClickListener makes a view clickable even with a null listener, so these overlays
        // absorb taps meant for the views under them.
        uploadContainer.setOnClickListener(null);
        progressing.setOnClickListener(null);
        reDubbing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReDubbing();
            }
        });
        // Local save. An .mp4 is copied into LOCAL_DIR on a background task. An audio-only dubbing
        // is first rendered into a new .mp4 with FileExportModule. Either way the file is added to
        // the media store, and a new work is also saved as a draft.
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "保存本地");
                Properties prop = new Properties();
                prop.setProperty("name", "存本地");
                StatService.trackCustomKVEvent(UploadActivity.this, "upload_local", prop);
                showProgressing(R.string.dealing);
                if (uploadfilePath.endsWith(".mp4")) {
                    new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            // The file name is the current time in milliseconds, so repeated saves
                            // do not overwrite each other.
                            file = new File(
                                    Common.LOCAL_DIR + "/" +
                                            System.currentTimeMillis() + ".mp4");
                            FileUtil.copyfile(new File(
                                    uploadfilePath), file, true);
                            // A work that came from the drafts already has a draft, so no second
                            // one is written.
                            if (getIntent().getLongExtra("timestamp", 0) == 0) {
                                saveToDraft(false);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "保存本地完成");
                            if (type == 5) {
                                MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "合演保存本地完成");
                            }

                            // copyfile only logs its errors: a copy short of the file is not
                            // reported as saved.
                            if (file.length() != new File(uploadfilePath).length()) {
                                dismissProgressing();
                                Toast.makeText(UploadActivity.this, "保存到本地失败,请确保你有足够的空间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            IntoMediaStoreUtil.insertIntoMediaStore(UploadActivity.this, true, file, System.currentTimeMillis());

                            // The message depends on draft entry and login; confirming closes with
                            // the save result.
                            if (getIntent().getLongExtra("timestamp", 0) != 0) {
                                dismissProgressing();
                                DialogUtil.showMyDialog2(UploadActivity.this, "提示", (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) ? "已保存至" + Common.LOCAL_DIR : "已保存至" + Common.LOCAL_DIR + ",登录后可以使用更多功能哦~", "确定", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                        clearActivtyByStart(false);
                                    }
                                });
                            } else {
                                dismissProgressing();
                                DialogUtil.showMyDialog2(UploadActivity.this, "提示", (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) ? "已保存至" + Common.LOCAL_DIR + ",同时作品已在草稿箱中备份，可以尝试再次上传哦~" : "已保存至" + Common.LOCAL_DIR + ",登陆后可以使用更多功能哦~", "确定", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                        clearActivtyByStart(false);
                                    }
                                });
                            }

                        }
                    }.execute(uploadfilePath);
                } else {
                    //合成视频并导出到本地
                    FileUtil.CopyAssetsFile(getApplicationContext(), "beauty.acv", Constants.APP_BEAUTY_ACV_PATH);
                    // Renders the video, the recorded voice and the partner track (when preview
                    // data exists) into one .mp4; percent updates go to the processing text.
                    VideoEngineContext.LoadVideoEngineLib();
                    final FileExportModule fileExportModule = new FileExportModule();
                    final File outFile = new File(Common.LOCAL_DIR + "/" + System.currentTimeMillis() + ".mp4");
                    fileExportModule.init(videoPath, null, uploadfilePath, null
                            , dubbingPreviewPara != null ? dubbingPreviewPara.getCoopraPath() : "", 1, 270, false,
                            outFile.getAbsolutePath(), new IExportStatusListener() {
                                @Override
                                public void onExportSuccess() {
                                    IntoMediaStoreUtil.insertIntoMediaStore(UploadActivity.this, true, outFile, System.currentTimeMillis());
                                    if (getIntent().getLongExtra("timestamp", 0) != 0) {
                                        dismissProgressing();
                                        DialogUtil.showMyDialog2(UploadActivity.this, "提示", (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) ? "已保存至" + Common.LOCAL_DIR : "已保存至" + Common.LOCAL_DIR + ",登陆后可以使用更多功能哦~", "确定", new DialogUtil.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                DialogUtil.dismiss();
                                                clearActivtyByStart(false);
                                            }
                                        });
                                    } else {
                                        // The draft is saved after the export succeeds, so it is
                                        // written only for a complete export.
                                        saveToDraft(false);
                                        dismissProgressing();
                                        DialogUtil.showMyDialog2(UploadActivity.this, "提示", (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) ? "已保存至" + Common.LOCAL_DIR + ",同时作品已在草稿箱中备份，可以尝试再次上传哦~" : "已保存至" + Common.LOCAL_DIR + ",登录后可以使用更多功能哦~", "确定", new DialogUtil.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                DialogUtil.dismiss();
                                                clearActivtyByStart(false);
                                            }
                                        });
                                    }

                                }

                                @Override
                                public void onExportCanceled() {
                                    dismissProgressing();
                                    Toast.makeText(UploadActivity.this, "保存到本地失败,请确保你有足够的空间", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void updateExportedPercent(int percent) {
                                    // The overlay text shows the processing label with the export
                                    // percentage.
                                    progressingStr.setText(getString(R.string.hecheng) + " " + percent + "%");
                                }
                            });
                    fileExportModule.startProduce();
                }


            }
        });
        // Leaving by the back button returns RESULT_CANCELED to the caller.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                setResult(RESULT_CANCELED);
                handleFinish();
            }
        });
        saveToDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastClickTime is updated on every tap, even ignored ones. Example: taps at 0 ms
                // and 1000 ms, then a third at 2000 ms: the second and third are both ignored,
                // because each is within 1500 ms of the tap before it.
                if (System.currentTimeMillis() - lastClickTime > 1500) {
                    showProgressing(R.string.dealing);
                    saveToDraft.setEnabled(false);
                    new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            // Runs off the main thread: an audio partner track is mixed and
                            // transcoded here, and the mix is made with ACTION_SAVE_DRAFT, so no
                            // handler message follows.
                            if (needCreateCoopera() && !dubbingPreviewPara.getCoopraPath().endsWith("mp4")) {
                                createCooperaAudio(dubbingPreviewPara);
                            }
                            if (needCreateBgmAudio(true)) {
                                createBgmAudioFile(dubbingPreviewPara,
                                        ACTION_SAVE_DRAFT);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);

                            // A video partner track is exported by createCooperaVideo, whose
                            // success callback saves the draft; the other cases save right away.
                            if (!TextUtil.isEmpty(dubbingPreviewPara.getCoopraPath())) {
                                if (!dubbingPreviewPara.getCoopraPath().endsWith("mp4")) {
                                    saveToDraftBox();
                                    dismissProgressing();
                                } else {
                                    if (needCreateBgmAudio(true)) {
                                        createCooperaFile(dubbingPreviewPara, ACTION_SAVE_DRAFT);
                                    }
                                }
                            } else {
                                saveToDraftBox();
                                dismissProgressing();
                            }
                        }
                    }.execute(uploadfilePath);
                }
                lastClickTime = System.currentTimeMillis();
            }
        });
        uploadbtn.setOnClickListener(uploadOnClickListener);
        // Private mode clears the tag picks and hides the reward, square, tag and event rows.
        // Turning it off restores them. A partner invite that is not yet joined (coo_id 0) gets
        // the square option back, checked.
        pri_switch_tv
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            addList.clear();
                            if (mList.size() > 0) {
                                for (int i = 0; i < mList.size(); i++) {
                                    mList.get(i).setImg_url("");
                                }
                                dynamicTagHot.setTags(mList, 0);
                            }
                            MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "开启私密");
                            pri_switch_tv.setTextColor(getResources().getColor(R.color.exposure_orange_text));
                            if (mShare.isSnsBind("sina") && dubbingtype != Config.DUBBING_TYPE_CD_INVITER
                                    && dubbingtype != Config.DUBBING_TYPE_CD_SHAKE && shareSinaCb != null)
                                shareSinaCb.setChecked(false);
                            rewardtext.setVisibility(View.GONE);
                            rl_private.setVisibility(View.VISIBLE);
                            icon_sv.setVisibility(View.GONE);
                            // Hiding the square row also makes isSquareChecked false, which
                            // switches off the square-only upload steps.
                            addSquareContainer.setVisibility(View.GONE);
                            if (!TextUtil.isEmpty(eventtitle) && oldEventid != 0) {
                                event_rl.setVisibility(View.GONE);
                                toast("私密作品不能参加活动");
                            }
                        } else {
                            if (!TextUtil.isEmpty(eventtitle) && oldEventid != 0) {
                                event_rl.setVisibility(View.VISIBLE);
                            }
                            pri_switch_tv.setTextColor(getResources().getColor(R.color.squera_mine_coorper_color));
                            if (mShare.isSnsBind("sina") && dubbingtype != Config.DUBBING_TYPE_CD_INVITER
                                    && dubbingtype != Config.DUBBING_TYPE_CD_SHAKE)
                                shareSinaCb.setChecked(false);
                            rewardtext.setVisibility(View.VISIBLE);
                            rl_private.setVisibility(View.GONE);
                            icon_sv.setVisibility(View.VISIBLE);
                            if (coo_uid != 0 && coo_id == 0 && !Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
                                addSquareContainer.setVisibility(View.VISIBLE);
                                checkBoxAddSquare.setChecked(true);
                            }
                            if (coo_id != 0 && isNewVersion == 1) {
                                addSquareContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
        // Cancels the upload in progress. isCanceled makes late callbacks return early. The BGM
        // request, the subtitle request and the other client requests are stopped. The progress
        // count is reset so that a retry starts clean.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCanceled = true;
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                coo_content = "";
                uploadbtn.setEnabled(true);
                isUploading = false;
                if (asyncHttpRequest != null) {
                    asyncHttpRequest.shutdown();
                }
                if (requestHandle != null) {
                    requestHandle.cancel(true);
                }
                com.renlevia.dubbingshow.util.HttpClient.init();
                com.renlevia.dubbingshow.util.HttpClient.cancel(UploadActivity.this, true);

                hideUploadProgress();
                rewardtext
                        .setVisibility(pri_switch_tv.isChecked() ? View.GONE
                                : View.VISIBLE);

                // BGM chunks restart at 0; the main file's index is reset by uploadAudio.
                if (newBGMInfo != null)
                    newBGMInfo.curFileIndex = 0;

                curUploadFileProgress = 0;
                // Parts already sent are left out. Example: a 2000-byte subtitle already sent, a
                // 500000-byte BGM not sent and a 3000000-byte main file give 3500000.
                allUploadFileSize = (isSrtUploaded ? 0 : newSrtFileLength)
                        + (isBGMUploaded ? 0 : newBGMFileLength)
                        + uploadFile.length();
            }
        });

        // The row toggles its box; the box's own listener clears the WeChat box and checks the
        // Weibo binding.
        shareSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "分享至微博");
                shareSinaCb.setChecked(!shareSinaCb.isChecked());
            }
        });

        shareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "分享至朋友圈");
                shareWechatCb.setChecked(!shareWechatCb.isChecked());
            }
        });

        // Keeps the title at most 30 characters and updates the counter.
        title.addTextChangedListener(new TextWatcher() {
            // Guards against handling the text change caused by setText inside this watcher.
            boolean isChange = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!isChange) {
                    if (title.getText().toString().length() > 30) {
                        titleCount.setVisibility(View.VISIBLE);
                    }
                    if (title.getText().toString().length() <= 30) {
                        titleCount.setVisibility(View.GONE);
                    }
                    if (title.getText().toString().length() > 30) {
                        isChange = true;
                        // Example: pasting 32 characters keeps the first 30 and moves the cursor
                        // to the end; afterTextChanged then shows "30/30".
                        title.setText(s.toString().substring(0, 30));
                        title.setSelection(title.getText().toString().length());
                        isChange = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 30) {
                    titleCount.setText("30/30");
                } else {
                    titleCount.setText(s.toString().length() + "/30");
                }
            }
        });
        // Each listener clears the other box. Checking Weibo goes through checkSinaBind, which can
        // start an account bind and uncheck the box if it fails.
        shareSinaCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                shareWechatCb.setChecked(false);
                Log.d("Upload", "shareSinaCb=" + isChecked);

                if (isChecked) {
                    checkSinaBind();
                }
            }
        });
        shareWechatCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                shareSinaCb.setChecked(false);
                if (isChecked) {
                    // Checking WeChat goes through checkWechat, which unchecks it when the app is
                    // missing or too old.
                    checkWechat();
                }
            }
        });
        cooname.setOnClickListener(addcooperListener);
        addCooperPrompt.setOnClickListener(addcooperListener);
        channels = new View[]{findViewById(R.id.funny),
                findViewById(R.id.imitation), findViewById(R.id.english),
                findViewById(R.id.read), findViewById(R.id.japan),
                findViewById(R.id.dongman), findViewById(R.id.local)};

        // A frame from the video is shown only when no cover path is set; setVideoCover shows an
        // existing cover path.
        tryCutCoverImageTask();
        setVideoCover(getVideoCoverPath());
        // Opens the bottom sheet with the three cover sources.
        btnSettingCoverContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "更改作品封面");
                showChoiceVideoCoverOptionPopWidow();
            }
        });

    }

	private String getVideoCoverPath() {
		Log.e("UploadActivity", "getVideoCoverPath: getLocalImagePath(videoCoverUploadPath):" + getLocalImagePath(videoCoverUploadPath)
				+ "   mDubbingShowApplication.uploadShareImg:" + mDubbingShowApplication.uploadShareImg);
		return videoCoverUploadPath != null ? getLocalImagePath(videoCoverUploadPath) : mDubbingShowApplication.uploadShareImg;
	}

	private void setVideoCover(String videoCoverPath) {
		if (!TextUtils.isEmpty(videoCoverPath))
			ImageOpiton.loadImageView(videoCoverPath, videoCover);
	}

	private String getLocalImagePath(String uri) {
		return "file://" + uri;
	}

	/**
	 * 存草稿箱
	 */
	private void saveToDraftBox() {

		MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "存草稿箱");
		Properties prop = new Properties();
		prop.setProperty("name", "存草稿箱");
		StatService.trackCustomKVEvent(UploadActivity.this, "upload_draft", prop);
		// A typed title replaces the source title before the draft is written.
		String s = title.getText().toString();
		if (!TextUtil.isEmpty(s)) {
			sourcetitle = s;
		}
		saveToDraft(true);
		// A VIP whose draft setting is 0 also starts the draft sync service.
		if ((sdk.getUserWrapper().getUserExtra() != null && sdk.getUserWrapper().getUserExtra().getIs_vip() == 1) && SettingUtil.getUserConfigDraft(this) == 0) {
			Log.e("SyncDraftService", "startSyncService in UploadActivity");
			Intent intent = new Intent(this, SyncDraftService.class);
			startService(intent);
		}
	}

	private void bindSyncService() {
	}

	/**
	 * 存草稿箱
	 */
	private void saveToDraft(boolean clickdraft) {

		// Builds a Draft from the current screen state. The main, BGM, subtitle and cover files
		// are copied into DRAFT_DIR under the draft's timestamp, while the partner track and the
		// mix are moved there. The row is saved, and if any step throws the copies are deleted.
		String json = "";
		if (addList.size() > 0) {
			Gson gson = new Gson();
			json = gson.toJson(addList);
		}

		Draft draft = StaticTools.bundleToDraft(uploadfilePath, sourceid, newSrtId, newBGMId, sourcetitle, dubbingtype, role, otherRole, roles, coo_uname, coo_uid, coo_id, topicid,
				topictitle, oldEventid, eventtitle, -1, checkRoleMode, mDubbingShowApplication, sourceFrom, showSubtitle, type, userId, json);
		String videoPath = getIntent().getStringExtra("videoPath");
		// The video path is kept only when it is not the downloaded source video itself, which can
		// be found again from sourceid.
		if (!TextUtil.isEmpty(videoPath) && !videoPath.contains(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid)) {
			draft.setVideoPath(videoPath);
		}
		draft.setTimestamp(System.currentTimeMillis());
		if (DubbingShowApplication.mUser != null) {
			draft.setUserid(DubbingShowApplication.mUser.getUserid());
		}
		draft.setVersion(Util.getVersionName(this));
		// Volume data is kept only for VIP users, who are the only ones uploadAudioVolumn runs
		// for.
		if (!TextUtil.isEmpty(Vols) && AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip() == 1) {
			draft.setVols(Vols);
		}
		draft.setHide(pri_switch_tv.isChecked() ? 1 : 0);
		// 2 marks a square work; other works store 1 or 0 from the square box.
		if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
			draft.setIs_pc(2);
		} else {
			draft.setIs_pc(this.isSquareChecked() ? 1 : 0);
		}
		Log.e("draft_test", "uploadActivity: is_pc" + draft.getIs_pc() + "role:" + role + " coo_uid:"
				+ draft.getCoo_uid() + "  coo_id:" + draft.getCoo_id());
		File infile = new File(draft.getUploadfilePath());
		// Draft copies are named "<timestamp>_<original name>", so drafts made at different times
		// don't clash.
		File outfile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + infile.getName());
		File newbgfile = null;
		File newsrtfile = null;
		File cooperafile = null;
		File coverFile = null;
		File bgmAudiofile = null;
		try {
			FileUtil.copyfile(infile, outfile, true);
			draft.setUploadfilePath(outfile.getAbsolutePath());
			if (!TextUtil.isEmpty(newBGMPath)) {
				infile = new File(newBGMPath);
				if (infile.exists()) {
					newbgfile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "newbgm" + ".mp3");
					FileUtil.copyfile(infile, newbgfile, true);
					draft.setAddedBGMPath(newbgfile.getAbsolutePath());
				}
			}
			if (!TextUtil.isEmpty(newSrtPath)) {
				infile = new File(newSrtPath);
				if (infile.exists()) {
					newsrtfile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "newsrt" + ".srt");
					FileUtil.copyfile(infile, newsrtfile, true);
					draft.setAddedSrtPath(newsrtfile.getAbsolutePath());
				}
			}

			if (!TextUtil.isEmpty(videoCoverUploadPath)) {
				infile = new File(videoCoverUploadPath);
				if (infile.exists()) {
					coverFile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "cover" + ".jpg");
					FileUtil.copyfile(infile, coverFile, true);
					draft.setCoverImgurl(coverFile.getAbsolutePath());
				}
			}

			if (!TextUtil.isEmpty(cooperaUploadPath)) {
				infile = new File(cooperaUploadPath);
				// Moved, not copied; the extension follows the source path, .aac for an audio
				// track and .mp4 otherwise.
				cooperafile = new File(Common.DRAFT_DIR, draft.getTimestamp() + (cooperaUploadPath.endsWith("aac") ? "_" + "coopera" + ".aac" : "_" + "coopera" + ".mp4"));
				FileUtil.RenameFile(infile.getAbsolutePath(), cooperafile.getAbsolutePath());
				draft.setCooperaUploadPath(cooperafile.getAbsolutePath());
			}

			if (!TextUtil.isEmpty(bgmAudioUploadPath)) {
				infile = new File(bgmAudioUploadPath);
				// The mixed background audio is stored as "<timestamp>.aac".
				bgmAudiofile = new File(Common.DRAFT_DIR, draft.getTimestamp() + ".aac");
				FileUtil.RenameFile(infile.getAbsolutePath(), bgmAudiofile.getAbsolutePath());
				draft.setBgmAudioUrl(bgmAudiofile.getAbsolutePath());
			}

			// Drafts written here are marked as new version, so reopening them keeps the
			// separate-track flow.
			draft.setIsNewVersion(1);
			draft.setBgmParams(getBgmpara());
			Log.e("cover", "uploadDraftCoverImg: " + draft.getCoverImgurl());
			OrmHelper.save(draft);
			// Accepter and square drafts close right away; other drafts ask whether to exit or dub
			// the source again.
			if (clickdraft && (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || Config.SOURCE_FROM_SQUARE.equals(sourceFrom))) {
				Toast.makeText(UploadActivity.this, "作品已保存到草稿箱", Toast.LENGTH_SHORT).show();
				clearActivtyByStart(false);
			} else if (clickdraft && dubbingtype != Config.DUBBING_TYPE_CD_ACCEPTER) {
				InputMethodUtils.hideSoftInput(UploadActivity.this);
				DialogUtil.showMyDialog(UploadActivity.this, "提示", "保存草稿箱成功！您是否还需要再配一遍该素材呢？",

				"退出配音", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "直接退出");
						DialogUtil.dismiss();
						clearActivtyByStart(false);
					}
				}, "再配一遍", new DialogUtil.OnConfirmListener() {

					@Override
					public void onClick() {
						MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "重配");
						DialogUtil.dismiss();
						ReDubbing();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (outfile.exists()) {
				outfile.delete();
			}
			// The paths are rebuilt from the timestamp because the local variables may still be
			// null when the copy failed early.
			newbgfile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "newbgm" + ".mp3");
			if (newbgfile.exists()) {
				newbgfile.delete();
			}
			newsrtfile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "newsrt" + ".srt");
			if (newsrtfile.exists()) {
				newsrtfile.delete();
			}
			if (cooperafile != null && cooperafile.exists()) {
				cooperafile.delete();
			}

			coverFile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "cover" + ".jpg");
			if (coverFile.exists()) {
				coverFile.delete();
			}

			Toast.makeText(UploadActivity.this, "保存到草稿箱失败,请确保你有足够的空间", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The background view is hidden together with the channel popup.
	 */
	private void hideChannelWindow() {
		if (channel_popupWindow != null) {
			dialog_bg.setVisibility(View.GONE);
			channel_popupWindow.dismiss();
		}
	}

	private boolean isBgEnable() {
		// When the preview parameters are absent or disabled, the result depends on newBGMId not
		// being "0".
		return (dubbingPreviewPara != null && dubbingPreviewPara.isBgEnable()) || !"0".equals(newBGMId);
	}

	/**
	 * Builds the background sound JSON from preview values on a 0–100 scale. Example: volume 80,
	 * mix 20, room 0, echo 10 give {"vol":0.8,"mix":0.2,"room":0.0,"echo":0.1}. Without changed
	 * settings on the new version, the bgmParams extra from a draft is used, otherwise "".
	 */
	private String getBgmpara() {
		if (dubbingPreviewPara != null && isBgEnable() && checkBgmChanged() && isNewVersion == 1) {
			String s = "{\"vol\":" + (dubbingPreviewPara.getBgVolumn() * 1.0f) / 100 + "," + "\"mix\":" + (dubbingPreviewPara.getBgMix() * 1.0f) / 100 + ",\"room\":"
					+ (dubbingPreviewPara.getBgRoomsize() * 1.0f) / 100 + ",\"echo\":" + (dubbingPreviewPara.getBgEcho() * 1.0f) / 100 + "}";
			Log.e("UploadActivity", "getBgmpara: " + s);
			return s;
		} else if (!TextUtil.isEmpty(bgmParams)) {
			return bgmParams;
		}
		return "";

	}

	/**
	 * True when a mixed background file exists and the square box is checked, or when any preview
	 * value differs from volume 100 with mix, room and echo 0.
	 */
	private boolean checkBgmChanged() {
		if (!TextUtil.isEmpty(bgmAudioUploadPath) && isSquareChecked()) {
			return true;
		} else if (dubbingPreviewPara != null
				&& (dubbingPreviewPara.getBgVolumn() != 100 || dubbingPreviewPara.getBgMix() != 0 || dubbingPreviewPara.getBgRoomsize() != 0 || dubbingPreviewPara.getBgEcho() != 0)) {
			return true;
		}
		return false;

	}

	/**
	 * Sends one chunk of the mixed background audio with the partner id from the partner upload.
	 * The replies go to jsonHttpResponseHandlernew, and progressResponseSucces moves to the next
	 * index while bgAudioUploadState is UPLOAD_ING.
	 */
	private void uploadBGMAudio() {
		bgAudioUploadState = UPLOAD_ING;
		if (uploadBgAudioInfo.curFileIndex == 0) {
			curTime = System.currentTimeMillis();
		}
		if (oldVideoCurFileIndex == uploadBgAudioInfo.curFileIndex) {
			isFalse = false;
		} else {
			isFalse = true;
		}
		int isend = 0;
		// Same range math as the main file: index 1 covers bytes 131072 to 262143.
		long start_bytes = uploadBgAudioInfo.curFileIndex * 131072;
		long end_bytes = 0;
		if (uploadBgAudioInfo.curFileIndex != uploadBgAudioInfo.segmentCount - 1) {
			end_bytes = start_bytes + 131071;
		} else if (uploadBgAudioInfo.curFileIndex == uploadBgAudioInfo.segmentCount - 1) {
			end_bytes = start_bytes + (uploadBgAudioInfo.lastFileLength != 0 ? uploadBgAudioInfo.lastFileLength : 131072L) - 1;
			isend = 1;
		}

		oneFileSize = end_bytes - start_bytes;
		// A missing segment file sends nothing, and the chain waits.
		File file = new File(uploadBgAudioInfo.getCurSegFilePath());
		if (file.exists()) {
			UploadBgmAudioParam uploadAudioParam = new UploadBgmAudioParam(Uri.encode(getBgmpara()), curTime + "", isend, coopera_id);

			HttpHelper.uploadAudio(this, HttpConfig.UPLOAD_BGM_AUDIO, uploadAudioParam, file.getAbsolutePath(), start_bytes, end_bytes, jsonHttpResponseHandlernew);
		}
	}

	/**
	 * Sends one chunk of the partner track with the film id set by the main upload. A track
	 * exported as video (path ending ".mp4.tempVideo") goes to the video endpoint, and an .aac
	 * track to the audio endpoint.
	 */
	private void uploadCoopera() {
		cooperaUploadState = UPLOAD_ING;
		if (uploadCooperaInfo.curFileIndex == 0) {
			curTime = System.currentTimeMillis();
		}
		if (oldVideoCurFileIndex == uploadCooperaInfo.curFileIndex) {
			isFalse = false;
		} else {
			isFalse = true;
		}
		int isend = 0;
		long start_bytes = uploadCooperaInfo.curFileIndex * 131072;
		long end_bytes = 0;
		if (uploadCooperaInfo.curFileIndex != uploadCooperaInfo.segmentCount - 1) {
			end_bytes = start_bytes + 131071;
		} else if (uploadCooperaInfo.curFileIndex == uploadCooperaInfo.segmentCount - 1) {
			end_bytes = start_bytes + (uploadCooperaInfo.lastFileLength != 0 ? uploadCooperaInfo.lastFileLength : 131072L) - 1;
			isend = 1;
		}

		oneFileSize = end_bytes - start_bytes;
		File file = new File(uploadCooperaInfo.getCurSegFilePath());
		// Event, area and GPS are worked out as for the main file.
		eventid = event_check.isChecked() ? oldEventid : 0;
		if (mDubbingShowApplication.currentArea != null) {
			String.valueOf(mDubbingShowApplication.currentArea.getId());
		}
		String gps = "";
		int cityCode = 110100;
		if (GpsUtil.isOpenGps(this)) {
			gps = StaticObj.gps;
			cityCode = StaticObj.cityCode;
		}
		if (file.exists()) {
				UploadAudioParam uploadAudioParam = new UploadAudioParam(URLEncoder.encode(sourcetitle == null ? "" : sourcetitle), sourceid, newSrtId, newBGMId,
						curTime + "", URLEncoder.encode(role == null ? "" : role), isend, showSubtitle, isSquareChecked() ? 1 : 0, gps, cityCode, shareFilmId, isNewVersion == 1 ? 0 : 1,
						Uri.encode(getBgmpara()), unionActivityId, taskId);
				if (cooperaUploadPath.endsWith(".mp4.tempVideo")) {
					HttpHelper.uploadVideo(this, HttpConfig.COOPERA_UPLOAD_VIDEO, uploadAudioParam, file.getAbsolutePath(), start_bytes, end_bytes, jsonHttpResponseHandlernew);
				} else {
					HttpHelper.uploadAudio(this, HttpConfig.COOPERA_UPLOAD_AUDIO, uploadAudioParam, file.getAbsolutePath(), start_bytes, end_bytes, jsonHttpResponseHandlernew);
				}
		}
	}

	private void uploadSrt() {
		// Posts the whole subtitle file at once. Title and roles are URL-encoded in the query,
		// while the sign string uses their raw values joined by "|".
		String url = com.renlevia.dubbingshow.util.HttpConfig.POST_SRT_FILE + "&uid=" + uid + "&token=" + token + "&svid=" + sourceid + "&ssid=" + newSrtId + "&title=" + URLEncoder.encode(sourcetitle) + "&roles="
				+ URLEncoder.encode(roles);
		String sign = uid + "|" + sourceid + "|" + newSrtId + "|" + sourcetitle + "|" + roles;
		requestHandle = com.renlevia.dubbingshow.util.HttpClient.postSrtFile(url, sign, this, new FileEntity(new File(newSrtPath), "text/srt"),
				new HandleOldServerErrorHandler(getBaseContext()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							// The server returns the subtitle id, which later chunk requests send
							// as newSrtId; the chain then continues.
							if (response.getBoolean("success")) {
								newSrtId = response.getString("data");
								isSrtUploaded = true;
								curUploadFileProgress += newSrtFile.length();
								startUploadFile();
							} else {
								// A refusal from the server keeps isSrtUploaded false, so a retry
								// sends the subtitle again.
								showRetryDialog("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							hideUploadProgress();
							showRetryDialog("");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// A closed socket or failed send shows nothing; any other failure offers a
						// retry.
						if (throwable instanceof SocketException && (throwable.getMessage().contains("Socket closed") || throwable.getMessage().contains("sendto failed"))) {
							// 连接被关闭时不提示重试
						} else {
							hideUploadProgress();
							showRetryDialog("");
						}
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						// Only bytes finished before this request count, so the ring stays still
						// until the subtitle is done.
						long totalProgress = (int) ((curUploadFileProgress * 1f / allUploadFileSize) * 100);
						Log.e("UploadActivity", "processResponseProgress: curUploadFileProgress:" + curUploadFileProgress + "  allUploadFileSize:" + allUploadFileSize
								+ " curUploadFileProgress * 1f / allUploadFileSize:" + curUploadFileProgress * 1f / allUploadFileSize);
						if (totalProgress > 100) {
							totalProgress = 100;
						}
						setUploadProgress(totalProgress);
					}
				});
	}

    /**
     * 上传BGM
     */
    private void uploadBGM() {
        // Same single-resend rule as the other chunks, tracked with oldCurFileIndex.
        if (oldCurFileIndex == newBGMInfo.curFileIndex) {
            isFalse = false;
        } else {
            isFalse = true;
        }
        String url = "";
        String md5 = "";
        int isEnd;
        if (newBGMInfo.isEnd()) {
            isEnd = 1;
        } else {
            isEnd = 0;
        }
        // The first chunk has no file id yet; later chunks send the id the server returned.
        // Example with 3 chunks: index 0 with empty fileid and end 0, index 1 with the id and end
        // 0, index 2 with the id and end 1.
        if (newBGMInfo.curFileIndex == 0) {
            url = com.renlevia.dubbingshow.util.HttpConfig.POST_BGM_FILE + "&uid=" + uid + "&token=" + token
                    + "&svid=" + sourceid + "&title=" + URLEncoder.encode(sourcetitle) + "&end=" + isEnd + "&fileid=";
            md5 = uid + "|" + sourceid + "|" + sourcetitle + "|" + isEnd + "|";
        } else {
            url = com.renlevia.dubbingshow.util.HttpConfig.POST_BGM_FILE + "&uid=" + uid + "&token=" + token
                    + "&svid=" + sourceid + "&title=" + URLEncoder.encode(sourcetitle) + "&end=" + isEnd + "&fileid=" + newBGMId;
            md5 = uid + "|" + sourceid + "|" + sourcetitle + "|" + isEnd + "|" + newBGMId;
        }
        // 切片长度 128KB
        asyncHttpRequest = com.renlevia.dubbingshow.util.HttpClient.postWavFileNew(url, md5,
                UploadActivity.this, newBGMInfo.getCurSegFilePath(), 131072L, newBGMInfo.getLastFileLength(),
                newBGMInfo.curFileIndex, new HandleOldServerErrorHandler(getBaseContext()) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            // Replies that arrive after cancel are dropped.
                            if (isCanceled) {
                                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                                return;
                            }

                            // A non-200 reply on a first try resends the same chunk directly, not
                            // through the handler.
                            if (statusCode != 200 && isFalse) {
                                oldCurFileIndex = newBGMInfo.curFileIndex;
                                Log.d("UploadFaile", "Faile" + newBGMInfo.curFileIndex + "次");
                                isCanceled = false;
                                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                                uploadBGM();
                            } else {
                                if (response.getBoolean("success")) {
                                    // Each reply carries the BGM id; after the last chunk the
                                    // whole file counts as sent and the chain continues.
                                    newBGMId = response.getString("data");
                                    if (newBGMInfo.isEnd()) {
                                        isBGMUploaded = true;
                                        curUploadFileProgress += newBGMFile.length();
                                        startUploadFile();
                                    } else {
                                        // Next chunk through the handler, which calls uploadBGM
                                        // again.
                                        newBGMInfo.curFileIndex++;
                                        handler.sendEmptyMessage(UPLOAD_BGM);
                                    }
                                } else {
                                    // A refusal restarts the BGM from chunk 0 on the next retry.
                                    newBGMInfo.curFileIndex = 0;
                                    showRetryDialog("");
                                }
                            }
                        } catch (Exception e) {
                            // A malformed reply resets the upload flags and BGM index but shows no
                            // dialog.
                            uploadbtn.setEnabled(true);
                            rewardtext.setVisibility(pri_switch_tv.isChecked() ? View.GONE : View.VISIBLE);
                            isUploading = false;
                            newBGMInfo.curFileIndex = 0;
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (isCanceled) {
                            Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                            return;
                        }
                        // Failure overloads: one resend per chunk index, then reset the upload
                        // and, unless the socket was closed or the send failed, offer a retry.
                        if (statusCode != 200 && isFalse) {
                            oldCurFileIndex = newBGMInfo.curFileIndex;
                            Log.d("UploadFaile", "Faile" + newBGMInfo.curFileIndex + "次");
                            isCanceled = false;
                            Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                            uploadBGM();
                        } else {
                            uploadbtn.setEnabled(true);
                            rewardtext.setVisibility(pri_switch_tv.isChecked() ? View.GONE : View.VISIBLE);
                            isUploading = false;
                            newBGMInfo.curFileIndex = 0;
                            if (!(throwable instanceof java.net.SocketException)
                                    || (!throwable.getMessage().contains("Socket closed")
                                    && !throwable.getMessage().contains("sendto failed"))) {

                                hideUploadProgress();
                                showRetryDialog("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (isCanceled) {
                            Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                            return;
                        }
                        if (statusCode != 200 && isFalse) {
                            oldCurFileIndex = newBGMInfo.curFileIndex;
                            Log.d("UploadFaile", "Faile" + newBGMInfo.curFileIndex + "次");
                            isCanceled = false;
                            Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                            uploadBGM();
                        } else {
                            uploadbtn.setEnabled(true);
                            rewardtext.setVisibility(pri_switch_tv.isChecked() ? View.GONE : View.VISIBLE);
                            isUploading = false;
                            newBGMInfo.curFileIndex = 0;
                            if (!(throwable instanceof java.net.SocketException)
                                    || (!throwable.getMessage().contains("Socket closed")
                                    && !throwable.getMessage().contains("sendto failed"))) {

                                hideUploadProgress();
                                showRetryDialog("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (isCanceled) {
                            Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                            return;
                        }
                        if (statusCode != 200 && isFalse) {
                            oldCurFileIndex = newBGMInfo.curFileIndex;
                            Log.d("UploadFaile", "Faile" + newBGMInfo.curFileIndex + "次");
                            isCanceled = false;
                            Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                            uploadBGM();
                        } else {
                            uploadbtn.setEnabled(true);
                            rewardtext.setVisibility(pri_switch_tv.isChecked() ? View.GONE : View.VISIBLE);
                            isUploading = false;
                            newBGMInfo.curFileIndex = 0;
                            if (!(throwable instanceof java.net.SocketException)
                                    || (!throwable.getMessage().contains("Socket closed") && !throwable.getMessage().contains("sendto failed"))) {

                                hideUploadProgress();
                                showRetryDialog("");
                            }
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // Like the subtitle, progress reflects only bytes finished before this
                        // chunk.
                        long calcuProgress = (int) (100.f * (curUploadFileProgress * 1.f / allUploadFileSize));
                        Log.e("UploadActivity", "processResponseProgress: curUploadFileProgress:" + curUploadFileProgress + "  allUploadFileSize:"
                                + allUploadFileSize + " curUploadFileProgress * 1f / allUploadFileSize:" + curUploadFileProgress * 1.f / allUploadFileSize);
                        if (calcuProgress > 100) {
                            calcuProgress = 100;
                        }
                        setUploadProgress(calcuProgress);
                    }
                });
    }

    /**
     * 上传失败重试提示
     */
    private void showRetryDialog(String msg) {
        // Resets the upload state so that the retry button can start over; "retry" calls
        // uploadAudio with the view saved when the upload started.
        isUploading = false;
        uploadbtn.setEnabled(true);
        rewardtext.setVisibility(pri_switch_tv.isChecked() ? View.GONE : View.VISIBLE);
        // An empty message falls back to the default upload-failure text.
        String msg1 = TextUtil.isEmpty(msg) ? getResources().getString(R.string.uploadfail2) : msg;
        DialogUtil.dismiss();
        DialogUtil.showMyDialog(UploadActivity.this, "提示", msg1, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismiss();
            }
        }, "重试", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                uploadAudio(viewTemp);
            }
        });
    }


    /**
     * 手机认证提示dialog
     */
    private void showDialog() {

        // A new bind dialog each time; it can't be dismissed by touch or back.
        if (phoneBindDialog != null)
            phoneBindDialog = null;
        phoneBindDialog = new PhoneBindDialog(UploadActivity.this);

        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    /**
     * Starts or restarts an upload: it clears cancel and the resend markers, makes sure the files
     * are split, shows the progress overlay and hands over to startUploadFile. Parts with their
     * Uploaded flag set are skipped.
     */
    private void uploadAudio(View v) {

        isCanceled = false;
        Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
        oldCurFileIndex = -1;
        oldVideoCurFileIndex = -1;

        //初始化各种参数
        uploadInfo.curFileIndex = 0;

        // Nothing above the guard has any effect on an upload already running except the reset of
        // the main file's index and markers.
        if (isUploading)
            return;
        isUploading = true;
        // Waits for the background split to finish, or splits here if it has not run yet.
        new SegmentFileThread().run();

        // The button stays disabled until a failure, cancel or retry dialog enables it again.
        uploadbtn.setEnabled(false);
        showUploadProgress("视频处理中 ...");
        rewardtext.setVisibility(View.GONE);

        if (uploadInfo.curFileIndex == 0) {
            setUploadProgress(0);
        }

        String strTitle = title.getText().toString();
        if (!TextUtil.isEmpty(strTitle)) {
            // The subtitle and BGM requests carry the title, so a new title sends them again.
            if (!sourcetitle.equals(strTitle)) {
                sourcetitle = strTitle;
                isBGMUploaded = false;
                isSrtUploaded = false;
            }
        }

        if (!TextUtils.isEmpty(title.getText().toString())) {
            this.sourcetitle = title.getText().toString();
        }

        File uploadfile = new File(uploadfilePath);

        // Both branches start the same way, once the file exists; viewTemp keeps the view for the
        // retry dialog.
        if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
            if (uploadfile.exists()) {
                viewTemp = v;
                startUploadFile();
            }
        } else {
            if (uploadfile.exists()) {
                viewTemp = v;
                startUploadFile();
            }
        }

    }

    /**
     * Picks the next step in fixed order: create the partner track, send the subtitle, send the
     * BGM chunks, create the mixed background audio, then send the main file. Each step calls this
     * again when done, so with all four needed the order is CREATE_COOPERA, SEG_COOPERA,
     * uploadSrt, UPLOAD_BGM, CREATE_BGMAUDIO, SEG_BGMAUDIO and finally UPLOAD_FILE.
     */
    private void startUploadFile() {

        if (needCreateCoopera()) {
            handler.sendEmptyMessage(CREATE_COOPERA);
        } else if (isFileExsist(newSrtPath) && !isSrtUploaded) {
            // Runs until isSrtUploaded is set by its success callback.
            uploadSrt();
        } else if (isFileExsist(newBGMPath) && !isBGMUploaded) {

            // Waits 500 ms while no BGM request has been made yet; later calls go at once.
            handler.sendEmptyMessageDelayed(UPLOAD_BGM, (asyncHttpRequest == null) ? 500 : 0);
        } else if (needCreateBgmAudio(false)) {
            // needCreateBgmAudio returns false once bgmAudioUploadPath is set, which stops this
            // step repeating.
            handler.sendEmptyMessage(CREATE_BGMAUDIO);
        }
        else {
            showUploadProgress("视频上传中 ...");
            Message msg = new Message();
            msg.what = UPLOAD_FILE;
            msg.arg1 = uploadInfo.curFileIndex;
            // The main file starts at the current index, 0 after uploadAudio, with the same 500 ms
            // rule.
            handler.sendMessageDelayed(msg, (asyncHttpRequest == null) ? 500 : 0);
        }
    }

    /**
     * Decides whether a mixed background file must be made. An existing mix, a draft entry, or BGM
     * id "0" say no. A new BGM file on the new version says yes. Saving a square or square-checked
     * work on the new version says yes. An upload needs square, changed settings and the new
     * version.
     */
    private boolean needCreateBgmAudio(boolean isSave) {
        if (!TextUtil.isEmpty(bgmAudioUploadPath)) {
            return false;
        }

        if (getIntent().getLongExtra("timestamp", 0) != 0 && TextUtil.isEmpty(bgmAudioUploadPath)) {
            return false;
        }

        if ("0".equals(newBGMId)) {
            return false;
        }
        if (!TextUtil.isEmpty(newBGMPath) && isNewVersion == 1) {
            return true;
        }

        if (isSave && TextUtil.isEmpty(bgmAudioUploadPath) && (isSquareChecked() || Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) && isNewVersion == 1)
            return true;

        return TextUtil.isEmpty(bgmAudioUploadPath) && (isSquareChecked() || Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) && checkBgmChanged() && isNewVersion == 1;

    }

    /**
     * The box counts only while its row is shown, so hidden states (private, no partner) never
     * count as square.
     */
    private boolean isSquareChecked() {
        return addSquareContainer.getVisibility() == View.VISIBLE && checkBoxAddSquare.isChecked();
    }

    /**
     * A partner track is made only once, on the new version, and only when the preview data names
     * a partner path.
     */
    private boolean needCreateCoopera() {
        if (!TextUtil.isEmpty(cooperaUploadPath)) {
            return false;
        }
        return isNewVersion == 1 && dubbingPreviewPara != null && !TextUtil.isEmpty(dubbingPreviewPara.getCoopraPath());
    }

    /**
     * Null or empty paths count as missing.
     */
    private boolean isFileExsist(String path) {
        boolean isExsit = false;
        if (!TextUtil.isEmpty(path)) {
            File srtF = new File(path);
            isExsit = srtF.exists();
        }
        return isExsit;
    }

    /**
     * Handles each chunk reply. The main file is checked first: while chunks remain, the next
     * index goes out. After its last chunk, the partner or background-audio state decides which
     * track the reply belongs to, and when neither is running the main upload is done.
     */
    private void progressResponseSucces(JSONObject response, int statusCode) {
        try {
            // Replies after cancel are dropped.
            if (isCanceled) {
                Log.d("dubbingshow.upload", "isCanceled:" + isCanceled);
                return;
            }

            Log.e("UploadActivity", "progressResponseSucces: response" + response.toString());
            // A non-200 reply on a first try resends the current chunk of whichever upload is
            // running.
            if (statusCode != 200 && isFalse) {
                //重传当前切片
                if (cooperaUploadState == UPLOAD_NOTINIT) {
                    // The main file is resent while the partner track has not started.
                    oldVideoCurFileIndex = uploadInfo.curFileIndex;
                    Log.d("UploadFaile", "Faile" + uploadInfo.curFileIndex + "次");
                    isCanceled = false;
                    Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                    Message msg = new Message();
                    msg.what = UPLOAD_FILE;
                    msg.arg1 = uploadInfo.curFileIndex;
                    handler.sendMessage(msg);
                } else if (cooperaUploadState == UPLOAD_ING) {
                    oldVideoCurFileIndex = uploadCooperaInfo.curFileIndex;
                    Log.d("UploadFaile", "Faile" + uploadCooperaInfo.curFileIndex + "次");
                    isCanceled = false;
                    Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                    Message msg = new Message();
                    msg.what = UPLOAD_COOPERA;
                    msg.arg1 = uploadCooperaInfo.curFileIndex;
                    handler.sendMessage(msg);
                } else if (bgAudioUploadState == UPLOAD_ING) {
                    oldVideoCurFileIndex = uploadBgAudioInfo.curFileIndex;
                    Log.d("UploadFaile", "Faile" + uploadBgAudioInfo.curFileIndex + "次");
                    isCanceled = false;
                    Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                    Message msg = new Message();
                    msg.what = UPLOAD_BGMAUDIO;
                    msg.arg1 = uploadBgAudioInfo.curFileIndex;
                    handler.sendMessage(msg);
                }
            } else {

                // Either a "code" of 0 or "success" true means the chunk was accepted.
                if (response.optInt("code", -1) == 0 || response.optBoolean("success")) {
                    //没上传完

                    if (uploadInfo.curFileIndex < uploadInfo.segmentCount - 1) {
                        // Cancel is hidden once the second-to-last chunk is accepted, so the final
                        // chunk can't be cancelled. Example: with 5 segments this happens after
                        // index 3.
                        if (2 <= uploadInfo.segmentCount && (uploadInfo.segmentCount - 2) == uploadInfo.curFileIndex) {
                            cancel.setVisibility(View.GONE);
                        }

                        Message msg1 = new Message();
                        msg1.what = UPLOAD_FILE;
                        msg1.arg1 = ++uploadInfo.curFileIndex;

                        handler.sendMessage(msg1);
                        Log.e("UploadActivity", "sendEmptyMessage  uploadInfo.curFileIndex:" + uploadInfo.curFileIndex + "uploadInfo.segmentCount:" + uploadInfo.segmentCount);
                    } else {
                        //视频上传完成的处理
                        if (cooperaUploadState == UPLOAD_ING) {
                            // The main file's index stays at its last value, so partner replies
                            // reach this branch.
                            if (uploadCooperaInfo.curFileIndex < uploadCooperaInfo.segmentCount - 1) {
                                if (2 <= uploadCooperaInfo.segmentCount && (uploadCooperaInfo.segmentCount - 2) == uploadCooperaInfo.curFileIndex) {
                                    cancel.setVisibility(View.GONE);
                                }

                                Message msg1 = new Message();
                                msg1.what = UPLOAD_COOPERA;
                                msg1.arg1 = ++uploadCooperaInfo.curFileIndex;
                                handler.sendMessage(msg1);
                                Log.e("UploadActivity", "sendEmptyMessage  uploadCooperaInfo.curFileIndex:" + uploadCooperaInfo.curFileIndex + "uploadCooperaInfo.segmentCount:" + uploadCooperaInfo.segmentCount);
                            } else {
                                //上传合并语音完成
                                cooperaUploadState = UPLOAD_END;
                                // The partner id is needed by the mixed background upload that may
                                // follow.
                                JSONObject data = response.getJSONObject("data");
                                coopera_id = data.optLong("coopera_id");
                                // The mix is uploaded only with a partner id and an existing mix
                                // file, for square works with changed settings on the new version;
                                // otherwise the cover step follows.
                                if(coopera_id!=0 && !TextUtil.isEmpty(bgmAudioUploadPath)&& (Config.SOURCE_FROM_SQUARE.equals(sourceFrom) || isSquareChecked()) && checkBgmChanged() && isNewVersion == 1){
                                    handler.sendEmptyMessage(UPLOAD_BGMAUDIO);
                                }else{
                                    handleUploadCoverImage("上传成功");
                                }
                            }

                        } else {
                            if (bgAudioUploadState == UPLOAD_ING) {
                                if (uploadBgAudioInfo.curFileIndex < uploadBgAudioInfo.segmentCount - 1) {
                                    if (2 <= uploadBgAudioInfo.segmentCount && (uploadBgAudioInfo.segmentCount - 2) == uploadBgAudioInfo.curFileIndex) {
                                        cancel.setVisibility(View.GONE);
                                    }

                                    Message msg1 = new Message();
                                    msg1.what = UPLOAD_BGMAUDIO;
                                    msg1.arg1 = ++uploadBgAudioInfo.curFileIndex;
                                    handler.sendMessage(msg1);
                                    Log.e("UploadActivity", "uploadBgAudioInfo  uploadBgAudioInfo.curFileIndex:" + uploadBgAudioInfo.curFileIndex + "uploadBgAudioInfo.segmentCount:" + uploadBgAudioInfo.segmentCount);
                                } else {
                                    // Last chunk of the mix: move on to the cover step.
                                    bgAudioUploadState = UPLOAD_END;
                                    handleUploadCoverImage("上传成功");
                                }
                            } else {
                                // The main file is done and no extra track is running.
                                handleUploadFileSuccess(response);
                            }
                        }
                    }
                } else {
                    //上传到第几个切片的时候，出错。
                    if (response.optInt("code") == -1000 || response.optInt("errorcode") == -1000 || response.optInt("code") == -100000 || response.optInt("errorcode") == -100000) {
                        //以code来区分出错类型
                        hideUploadProgress();
                        // These codes stop the upload; the server message is shown, and confirming
                        // closes the screen with the upload result.
                        DialogUtil.showMyDialog2(UploadActivity.this, "提示", response.getString("msg"), getResources().getString(R.string.ikonw), new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                clearActivtyByStart(true);
                            }
                        });
                    } else {
                        // Other refusals offer a retry with the server message, or the default
                        // text when it is empty.
                        hideUploadProgress();
                        showRetryDialog(response.optString("msg"));
                    }
                }
            }
        } catch (JSONException e) {
            // Any exception while reading the reply resets the upload and offers a retry.
            Log.d("mytest.upload", "err=" + e.getMessage());
            uploadbtn.setEnabled(true);
            rewardtext.setVisibility(pri_switch_tv.isChecked() ? View.GONE : View.VISIBLE);
            isUploading = false;
            showRetryDialog("发生错误，请重试");
            e.printStackTrace();
        } catch (Exception e) {
            uploadbtn.setEnabled(true);
            rewardtext.setVisibility(pri_switch_tv.isChecked() ? View.GONE : View.VISIBLE);
            isUploading = false;
            Log.d("mytest.upload", "err=" + e.getMessage());
            showRetryDialog("发生错误，请重试");
            e.printStackTrace();
        }
    }

    /**
     * Records analytics for the finished main file and keeps the share URL, film id and partner id
     * from "data". It then sends the partner track (square only, not yet started), or else the
     * mixed background audio, or else goes to the cover step.
     */
    private void handleUploadFileSuccess(JSONObject response) throws JSONException {
        if (!TextUtil.isEmpty(channelCode)) {
            MobclickAgent.onEvent(this, "Select_label_video", "选择标签的作品数");
        }
        // A non-normal dubbing marks the application's recent-update flag.
        if (dubbingtype != Config.DUBBING_TYPE_NORMAL) {
            mDubbingShowApplication.mRecentlyUpdated = true;
        }
        if (type == 5) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing_success1", "合演上传成功");
        }
        // The analytics label follows the application's start-from value.
        if (Config.SOURCE_FROM_SQUARE.equals(mDubbingShowApplication.startfrom)) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing1", "合作广场配音成功");
        } else if (Config.SOURCE_FROM_QUICKDUBBING.equals(mDubbingShowApplication.startfrom)) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing1", "趣味配音成功");
        } else if (Config.START_FROM_DETAIL.equals(mDubbingShowApplication.startfrom)) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing1", "详情页配音成功");
        } else if (Config.START_FROM_SOURCE.equals(mDubbingShowApplication.startfrom)) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing1", "素材预览页配音成功");
        } else if (Config.START_FROM_SOURCELIST.equals(mDubbingShowApplication.startfrom)) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing1", "已配页配音成功");
        } else if (Config.START_FROM_ATTENTION.equals(mDubbingShowApplication.startfrom)) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing1", "关注页配音成功");
        } else if (Config.START_FROM_USER.equals(mDubbingShowApplication.startfrom)) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing1", "空间素材配音成功");
        } else if (Config.START_FROM_COOPER_SQUARE.equals(mDubbingShowApplication.startfrom)) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing1", "合作邀请配音成功");
        } else if (Config.START_FROM_SOURCE_LIKE.equals(mDubbingShowApplication.startfrom)) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing1", "猜你喜欢配音成");
        } else if (Config.START_FROM_JOKES.equals(mDubbingShowApplication.startfrom)) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing1", "拼剧配音成功");
        }

        MobclickAgent.onEvent(UploadActivity.this, "dubbing_success1", getResources().getString(R.string.umeng_upload_success));
        //设置Properties
        Properties prop = new Properties();
        prop.setProperty("name", getResources().getString(R.string.umeng_upload_success));
        StatService.trackCustomKVEvent(this, "dubbing_success1", prop);
        // "data" may be absent, empty or the text "null"; the ids then stay as they were.
        String data = response.optString("data");
        if (data != null && !data.equals("") && !data.equals("null")) {
            shareVideoUrl = response.getJSONObject("data").optString("share_url");
            shareFilmId = response.getJSONObject("data").optInt("film_id", 0);
            coopera_id = response.getJSONObject("data").optLong("coopera_id", 0);
        }
        String msg;
        // The server message is replaced by a fixed success text when code or errorcode is 0.
        msg = response.getString("msg");
        if (response.optInt("code") == 0 || response.optInt("errorcode") == 0) {
            msg = "上传成功";
        }

        // The partner track goes up after the main file because its request carries the film id
        // the main upload returned.
        if (isSquareChecked() && !TextUtil.isEmpty(cooperaUploadPath) && cooperaUploadState == UPLOAD_NOTINIT) {
            handler.sendEmptyMessage(UPLOAD_COOPERA);
        } else {
            if (!TextUtil.isEmpty(bgmAudioUploadPath) && (isSquareChecked() || Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) && checkBgmChanged() && isNewVersion == 1) {
                handler.sendEmptyMessage(UPLOAD_BGMAUDIO);
            } else {
                handleUploadCoverImage(msg);
            }

        }
    }

    /**
     * The dialog's flag is true when the current user is the one given in the "userId" extra.
     * Leaving goes to sharing or closes; the other choice opens the tip dialog.
     */
    private void showUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog = null;
        }
        uploadDialog = new UploadDialog(UploadActivity.this, AppSdk.getInstance().getUserid() == userId, isShowUnion);
        uploadDialog.setListener(new UploadDialog.UploadListener() {
            @Override
            public void isGoOut(boolean isOut) {
                // Sharing is attempted only when the share row is shown and a box is checked;
                // otherwise the screen closes.
                if (isOut) {
                    if (shareLl.getVisibility() == View.GONE) {
                        clearActivtyByStart(true);
                    } else {
                        if (shareSinaCb.isChecked() || shareWechatCb.isChecked()) {
                            getApiConfigValue();
                        }
                        if (!shareSinaCb.isChecked() && !shareWechatCb.isChecked()) {
                            clearActivtyByStart(true);
                        }
                    }
                } else {
                    showUploadDaShangDialog();
                }
            }

            @Override
            public void toGoSocietyList() {
                // Sets a global flag before leaving the screen.
                Config.goSociety = true;
                if (shareLl.getVisibility() == View.GONE) {
                    clearActivtyByStart(true);
                } else {
                    if (shareSinaCb.isChecked() || shareWechatCb.isChecked()) {
                        getApiConfigValue();
                    }
                    if (!shareSinaCb.isChecked() && !shareWechatCb.isChecked()) {
                        clearActivtyByStart(true);
                    }
                }
            }

        });
        uploadDialog.setCancelable(false);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.show();
    }

    /**
     * Status 0 skips tipping and goes on to sharing; other values send a tip.
     */
    private void showUploadDaShangDialog() {
        if (uploadDaShangDialog != null) {
            uploadDaShangDialog = null;
        }
        uploadDaShangDialog = new UploadDaShangDialog(UploadActivity.this);

        uploadDaShangDialog.setListener(new UploadDaShangDialog.UploadDaShangDialogListener() {
            @Override
            public void toDaShang(int status) {
                if (status == 0) {
                    if (shareLl.getVisibility() == View.GONE) {
                        clearActivtyByStart(true);
                    } else {
                        if (shareSinaCb.isChecked() || shareWechatCb.isChecked()) {
                            getApiConfigValue();
                        }
                        if (!shareSinaCb.isChecked() && !shareWechatCb.isChecked()) {
                            clearActivtyByStart(true);
                        }
                    }
                } else {
                    // Ignores taps within 1000 ms of the last accepted one.
                    if (1000 < System.currentTimeMillis() - mTime) {
                        mTime = System.currentTimeMillis();
                        daShang(status);
                    }
                }
            }
        });
        uploadDaShangDialog.setCancelable(false);
        uploadDaShangDialog.setCanceledOnTouchOutside(false);
        uploadDaShangDialog.show();
    }

    /**
     * Maps the dialog choice to an amount: 2 gives "0.5", 3 gives "1", any other value gives
     * "0.1".
     */
    private void daShang(int status) {
        String money = "0.1";
        if (status == 2) {
            money = "0.5";
        } else if (status == 3) {
            money = "1";
        }
        UploadDaShangParam mUploadDaShangParam = new UploadDaShangParam(sourceid, money);
        // Only a successful reply closes the dialog and continues; a failure leaves the dialog
        // open.
        HttpHelper.exePostUrl(this, "api/Source/PostReward", mUploadDaShangParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);

                    if (apiModel != null && apiModel.isSuccess()) {
                        if (!TextUtil.isEmpty(apiModel.msg)) {
                            toast(apiModel.msg);
                        } else {
                            toast("打赏成功");
                        }
                        uploadDaShangDialog.dismiss();
                        if (shareLl.getVisibility() == View.GONE) {
                            clearActivtyByStart(true);
                        } else {
                            if (shareSinaCb.isChecked() || shareWechatCb.isChecked()) {
                                getApiConfigValue();
                            }
                            if (!shareSinaCb.isChecked() && !shareWechatCb.isChecked()) {
                                clearActivtyByStart(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Final steps in order: the cover image if a cover file exists, otherwise the volume data for
     * VIP users, then afterUpload. The cover's success callback calls afterUpload itself, so the
     * volume step runs only when no cover is uploaded.
     */
    private void handleUploadCoverImage(String msg){
        Log.e("UploadActivity", "handleUploadCoverImage: is_pc:" + is_pc);
        if(isFileExsist(videoCoverUploadPath) && !isVideoCoverUploaded){
            Log.e("UploadActivity", "handleUploadCoverImage: " + videoCoverUploadPath);
            uploadVideoCoverImage(videoCoverUploadPath, msg);
        }else{
            if(AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip() == 1 && !isAudioVolumnUploaded){
                uploadAudioVolumn(msg);
            }else{
                afterUpload(msg);
            }
        }
    }

    /**
     * Finishes a successful upload. It removes the draft the work came from, moves the new BGM and
     * subtitle into the source folder under their server ids, updates the stored source record,
     * marks the button as done, checks the novice state and shows the result dialog.
     */
    private void afterUpload(String msg){
        // Entered from a draft: its row is deleted, and its file as well when exactly one row
        // matched the timestamp.
        if(getIntent().getLongExtra("timestamp", 0) != 0){
            List<Draft> draft = OrmHelper.queryWhereOneParam(Draft.class, "timestamp", getIntent().getLongExtra("timestamp", 0));
            OrmHelper.delete(draft.get(0));
            if(draft.size() == 1){
                File file = new File(draft.get(0).getUploadfilePath());
                file.delete();
            }
            // A synced draft also has a server copy, which is deleted by its id.
            if(getIntent().getIntExtra("syncId", -1) > 0){
                DeleteDraftParam deleteDraftParam = new DeleteDraftParam(getIntent().getIntExtra("syncId", -1));
                HttpHelper.exePostUrl(this, "api/Film/DeleteDraft", deleteDraftParam, new ProgressHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(UploadActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }

        String dir = Common.SOURCE_DIR + "/" + sourceid + "/";
        // Example: BGM id "55" gives "<source dir>/55.mp3"; the temp copy is removed after
        // copying.
        if(isFileExsist(newBGMPath)){
            File bgmFile = new File(dir + newBGMId + ".mp3");
            FileUtil.copyfile(newBGMFile, bgmFile, true);
            newBGMFile.delete();
        }

        if(isFileExsist(newSrtPath)){
            File srtFile = new File(dir + newSrtId + ".srt");
            FileUtil.copyfile(newSrtFile, srtFile, true);
            newSrtFile.delete();
        }

        // Must follow the moves above, because it keeps only the files named by the current ids.
        updateOfflineSourceInfo();

        uploadtext.setText("上传成功");
        uploadtext.setTextColor(Color.parseColor("#bebebe"));
        uploadtext.setVisibility(View.VISIBLE);
        hideUploadProgress();
        // The button stays disabled after success, so the same work can't be sent twice.
        uploadbtn.setEnabled(false);
        if (getIntent().getLongExtra("timestamp", 0) != 0) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "草稿箱直接上传完成");
        } else {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "上传完成");
        }

        //获取用户信息 查看是否是新手
        checkNoviceUser();
        // Time from the first chunk to now, for the log.
        allUpdateTime = System.currentTimeMillis() - curTime;
        Log.d("dubbing.updatetime", "分成" + uploadInfo.segmentCount + "个片段上传,总共用了" + allUpdateTime + "ms!");
        showUploadDialog();
    }

    /**
     * Key 11 returns the Weibo and WeChat share texts for this film; sharing goes ahead whether or
     * not they load.
     */
    private void getApiConfigValue() {
        FilmShareParam filmShareParam = new FilmShareParam(11, String.valueOf(shareFilmId), Long.valueOf(AppSdk.getInstance().getUserid()));
        HttpHelper.exeGet(this, "Api/Film/GetConfigValue", filmShareParam, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getInt("code") == 0) {
                        JSONObject jsonObject = new JSONObject(response.getString("data"));
                        weibo = jsonObject.getString("weibo");
                        wx = jsonObject.getString("wx");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                toShare();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toShare();
            }
        });
    }

    /**
     * Adds one chunk span per progress callback and clamps at 100. Example: allUploadFileSize
     * 1000000 and three callbacks of 131071 give 393213 bytes, shown as 39%.
     */
    private void processResponseProgress(long bytesWritten) {
        curUploadFileProgress += oneFileSize;
        long curTemp = (int) (curUploadFileProgress * 1.0f / allUploadFileSize * 100);
        Log.e("UploadActivity", "processResponseProgress: curUploadFileProgress:" + curUploadFileProgress + "  allUploadFileSize:" + allUploadFileSize + " curUploadFileProgress * 1f / allUploadFileSize:" + (curUploadFileProgress * 1.0f / allUploadFileSize));
        if (curTemp > 100)
            curTemp = 100;
        setUploadProgress(curTemp);
    }

    /**
     * Posts one chunk of the main file through the older client with jsonHttpResponseHandler, and
     * keeps the request so cancel can shut it down.
     */
    private void httpPostUpdate(View v, String strUrl, String strMd5,
                                String uploadfilePath_, long fileLength, long endFileLength) {
        asyncHttpRequest = com.renlevia.dubbingshow.util.HttpClient.postWavFileNew(strUrl, strMd5, this,
                uploadfilePath_, fileLength, endFileLength, uploadInfo.curFileIndex, jsonHttpResponseHandler);
    }

    /**
     * Tidies the downloaded source folder: the video, the current BGM and the current subtitle are
     * kept and recorded on the stored SourceItem, and every other file there is deleted. Nothing
     * happens when the folder or its row is missing.
     */
    private void updateOfflineSourceInfo(){
        List<File> list = new ArrayList<>();
        File dirFile = new File(Common.SOURCE_DIR + "/" + sourceid);
        if(dirFile.exists()){
            File videoFile = new File(dirFile, sourceid + ".mp4");
            File bgmFile = new File(dirFile, newBGMId + ".mp3");
            File srtFile = new File(dirFile, newSrtId + ".srt");
            List<SourceItem> items = OrmHelper.queryWhereOneParam(SourceItem.class, "sourceId", sourceid);

            if(items.size() > 0){
                SourceItem item = items.get(0);
                if(videoFile.exists()){
                    list.add(videoFile);
                }
                if(bgmFile.exists()){
                    list.add(bgmFile);
                    item.setBgmId(newBGMId);
                    // The audio count grows only when this upload had a new BGM file.
                    if(newBGMInfo != null){
                        item.setAudioCount(item.getAudioCount() + 1);
                    }

                }
                if(srtFile.exists()){
                    list.add(srtFile);
                    item.setSrtId(newSrtId);
                }
                OrmHelper.update(item);

                // 删除目录中除当前视频、BGM和字幕之外的文件
                File[] files = dirFile.listFiles();
                // The kept files are compared by path, so they must be built from the same folder
                // object.
                for (File file: files) {
                    if(!list.contains(file)){
                       file.delete();
                    }
                }
            }
        }
    }

    /**
     * Without a share URL from the server there is nothing to share, so the screen closes. With
     * both boxes checked, Weibo is used.
     */
    private void toShare() {
        if (TextUtils.isEmpty(shareVideoUrl)) {
            clearActivtyByStart(true);
        } else {
            Logger.d("dubbingshow.share", "shareSinaCb=" + shareSinaCb.isChecked() + shareVideoUrl + "---shareWechatCb=" + shareWechatCb.isChecked());

            if (shareSinaCb.isChecked()) {
                shareSina();
            } else if (shareWechatCb.isChecked()) {
                shareWechat();
            }
        }
    }

    private void checkSinaBind() {
        // An unbound account starts a bind when the network is up; the bind callbacks set the box.
        // A bound account simply stays checked.
        if (!mShare.isSnsBind("sina")) {
            if (CommonUtils.isNetworkConnect(this)) {
                mShare.snsBind(this, "sina", new ShareOauthListener() {
                    @Override
                    public void onOauthComplete(String _tag, Bundle values) {
                        shareSinaCb.setChecked(true);
                    }

                    @Override
                    public void onOauthError(String _tag, String error) {
                        shareSinaCb.setChecked(false);
                        Toast.makeText(UploadActivity.this, R.string.sina_auth_error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onOauthCancel(String _tag, Bundle values) {
                        shareSinaCb.setChecked(false);
                    }
                });
            }
        } else {
            shareSinaCb.setChecked(true);
        }
    }

    /**
     * 判断微信是否安装以及版本是否支持
     */
    protected void checkWechat() {
        // The box is unchecked when WeChat is missing or too old to take the share.
        if (!mIWXAPI.isWXAppInstalled()) {
            Toast.makeText(mDubbingShowApplication, R.string.save_share_weixin_install, Toast.LENGTH_SHORT).show();
            shareWechatCb.setChecked(false);
        } else if (!mIWXAPI.isWXAppSupportAPI()) {
            Toast.makeText(mDubbingShowApplication, R.string.save_share_weixin_version, Toast.LENGTH_SHORT).show();
            shareWechatCb.setChecked(false);
        } else
            shareWechatCb.setChecked(true);
    }
	/**
	 * 分享到微博
	 */
	private void shareSina(){
		// Loads the shared image at 60x60, then builds the share text and sends a message with the
		// image and a web page link; the result comes back through onNewIntent.
		Log.d("dubbingshow.share", "sina share imgurl:" + mDubbingShowApplication.uploadShareImg);
		ImageLoader.getInstance().loadImage(mDubbingShowApplication.uploadShareImg, new ImageSize(60, 60), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				Logger.d("dubbingshow.share", "onLoadingStarted");
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				Logger.d("dubbingshow.share", "onLoadingFailed");
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				Logger.d("dubbingshow.share", "onLoadingComplete");
			    // The hint, which is the source title, stands in for an empty title.
			    String temp=title.getText().toString();
				if(TextUtils.isEmpty(temp)){
					temp=title.getHint().toString();
				}
				String sharecontent;
				// Server text takes priority; otherwise the default text is built around the
				// title.
				if(!TextUtil.isEmpty(weibo)){
					sharecontent = "#配音秀#" + weibo;
				}else{
					sharecontent = getResources().getString(R.string.share_content1) + temp + getResources().getString(R.string.share_content2);
				}
				// The image is also written as PNG to a temp file, replacing any older one.
				String mFilePath = Common.TEMP_DIR+"/temp.png"; 
				File file = new File(mFilePath);
				if(file.exists())
					file.delete();
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(mFilePath);
					loadedImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
				weiboMessage.imageObject = WeiboUtil.getImageObj(loadedImage);
				weiboMessage.mediaObject = WeiboUtil.getWebpageObj(UploadActivity.this, sharecontent, shareVideoUrl);
				shareHandler.shareMessage(weiboMessage, false); 
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Logger.d("dubbingshow.share", "onLoadingCancelled");
			}
		});
	}


	/**
	 * 分享到微信
	 */
	private void shareWechat(){
		// Sends the film link to the WeChat timeline (scene 1); the result comes back through
		// ShareWechatReceiver, and isToShareWechat lets onResume close the screen.
		isToShareWechat = true;
		mDubbingShowApplication.shareType = 1;
		final WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl =shareVideoUrl;
		final WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
		String temp=title.getText().toString();
		if(TextUtils.isEmpty(temp)){
			temp=title.getHint().toString();
		}
		// Example: an 80-character title plus text is cut to its first 72 characters plus "...",
		// 75 in all.
		if(!TextUtil.isEmpty(wx)){
			temp+="\n"+wx;
			if(75 < temp.length()){
				temp = temp.substring(0, 72) + "...";
			}
		}
		localWXMediaMessage.title = temp;
		localWXMediaMessage.description = getResources().getString(R.string.fromdubbingshow);
		ImageLoader.getInstance().loadImage(mDubbingShowApplication.uploadShareImg, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					localWXMediaMessage.thumbData = getBitmapBytes(loadedImage, false);
				}
				SendMessageToWX.Req localReq = new SendMessageToWX.Req();
				localReq.transaction = buildTransaction("webpage");
				localReq.message = localWXMediaMessage;
				// Scene 1 is the timeline in the WeChat SDK, matching the timeline type posted by
				// the receiver.
				localReq.scene = 1;
				mIWXAPI.sendReq(localReq);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			
			}
		});
	}
	/**
	 * 微信构造事务
	 * @param type 事务类型前缀
	 */
	private String buildTransaction(String  type) {
	    // Prefixes the current time with the type, for example "webpage" followed by the
	    // milliseconds.
	    return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	} 
	 /**   
     * 方法描述：位图转byte数组 
     */   
    private static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle){
        // Makes an 80x80 thumbnail: the top-left square whose side is the shorter edge is scaled
        // down and encoded as JPEG at quality 100. Example: a 400x300 image uses its left 300x300.
        Bitmap localBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);   
        Canvas localCanvas = new Canvas(localBitmap);   
        int i;   
        int j;   
        if (bitmap.getHeight() > bitmap.getWidth()){   
              i = bitmap.getWidth();   
              j = bitmap.getWidth();   
        }else{   
              i = bitmap.getHeight();   
              j = bitmap.getHeight();   
        }   
   
        while (true){   
              localCanvas.drawBitmap(   
                          bitmap,   
                          new Rect(0, 0, i, j),   
                          new Rect(0, 0, 80, 80),   
                          null);   
              // Recycles the source only when asked; shareWechat passes false because the image
              // loader owns the bitmap.
              if (needRecycle) {
                   Log.d("Dubbingshow","DetailActivity.getBitmapBytes.bitmap");
                   bitmap.recycle();   
              }
              ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();   
              localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);   
              Log.d("Dubbingshow","DetailActivity.getBitmapBytes.localBitmap");
              localBitmap.recycle();   
              byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();   
              try   
              {   
                    localByteArrayOutputStream.close();   
                    return arrayOfByte;   
              }   
              catch (Exception e)   
              {   
            	 e.printStackTrace();
                 i = bitmap.getHeight();   
                 j = bitmap.getHeight();   
              }   
        }   
    }   
	    
	/**
	 * 分享统计接口
	 */
	private void postShare(int type){
		// Counting a share needs a logged-in user and the film id from the upload.
		if(mDubbingShowApplication.mUser == null || shareFilmId == 0){
			return;
		}
		// Reports the share with its target type; the sign string is film id, user id and type
		// joined by "|".
		String url = com.renlevia.dubbingshow.util.HttpConfig.POST_SHARE + "&fid=" + shareFilmId + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&type=" + type + "&token=" + mDubbingShowApplication.mUser.getToken();
		String sign = shareFilmId + "|" + mDubbingShowApplication.mUser.getUserid() + "|" + type;
		com.renlevia.dubbingshow.util.HttpClient.post(url, sign, null, new HandleOldServerErrorHandler(getBaseContext()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});

	}

	/**
	 * 对大文件进行分段
	 */
	private void segmentFile(File uploadfile, SegmentFileInfo segFileInfo) {
		// Cuts a file into 131072-byte pieces in "<temp>/seg" and fills segFileInfo. On an I/O
		// error the info is left without isFileSegmented, and both streams are closed in finally.
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			Log.d("mytest.updatetime", "文件大小为" + uploadfile.length());
			long segTimeStart = System.currentTimeMillis();
	        inputStream = new FileInputStream(uploadfile);
	        // The temp folder is deleted in onDestroy.
	        tempDir = new File(Common.TEMP_DIR, "seg");
			if(!tempDir.exists()){
				tempDir.mkdirs();
			}
	        long segFileBegin = 0;
	        long segFileEnd = 0; 
	        int readBytes = 0;
	        segFileInfo.wholeFileLength = uploadfile.length();
	        // Example: 300000 bytes gives 2 full pieces plus a 37856-byte remainder, so 3
	        // segments; 262144 bytes gives exactly 2.
	        segFileInfo.segmentCount = (int) (segFileInfo.wholeFileLength / 131072L);
	        segFileInfo.lastFileLength = segFileInfo.wholeFileLength % 131072L;
			if(segFileInfo.lastFileLength != 0) {
				segFileInfo.segmentCount += 1;
			}
			// 131072 is a multiple of 1024, so with full reads no read crosses a segment boundary;
			// segFileBegin counts bytes over the whole file.
			byte[] buffer = new byte[1024];
	        // For "abc.mp4" this gives ["abc", "mp4"]; a name without a dot has no second part and
	        // makes the segment name step throw.
	        segFileInfo.segFileNames = uploadfile.getName().split("\\.");
	        for (int segFileIndex = 0; segFileIndex < segFileInfo.segmentCount; segFileIndex++) {
		        outputStream = new FileOutputStream(tempDir.getAbsolutePath() +
		        		"/" + segFileInfo.segFileNames[0] + "_seg" + segFileIndex + "." + segFileInfo.segFileNames[1]);
				// The last segment ends at the remainder, or after a full 131072 bytes when the
				// length divides evenly.
				if(segFileIndex != segFileInfo.segmentCount - 1) {
		        	segFileEnd = segFileBegin + 131072L;
				}
				else {
		        	segFileEnd = segFileBegin + (segFileInfo.lastFileLength != 0 ? segFileInfo.lastFileLength : 131072L);
				}
		        while (segFileBegin < segFileEnd) {
		            readBytes = inputStream.read(buffer);
		            if (readBytes == -1) {
		                break;
		            }
		            segFileBegin += readBytes;
		            outputStream.write(buffer, 0, readBytes);
		        }
		        outputStream.flush();
	        	outputStream.close();
	        }
	        inputStream.close();

	        // The prefix becomes the absolute temp path, which getCurSegFilePath builds on.
	        segFileInfo.segFileNames[0] = tempDir.getAbsolutePath() + "/" + segFileInfo.segFileNames[0];
	        segFileInfo.isFileSegmented = true;
			long segTimeEnd = System.currentTimeMillis() - segTimeStart;
			Log.d("mytest.updatetime", "文件分段时间=" + segTimeEnd);
	    } catch (FileNotFoundException fileNotFoundException) {
	       	fileNotFoundException.printStackTrace();
	    } catch (IOException ioException){
			ioException.printStackTrace();
	    } finally {
			try {
				if (inputStream != null) inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (outputStream != null) outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	}
	/**
	 * Closes the login popup unless it needs a fresh login, closes the screen after a WeChat
	 * share, and unchecks Weibo if the account was unbound meanwhile.
	 */
	@Override
	protected void onResume() {
		if(loginPopWindow!=null && !loginPopWindow.needReLogin){
		loginPopWindow.dismiss();
		}
		super.onResume();
		if(isToShareWechat && isEnd){
			Logger.d("dubbingshow.share", "clearActivtyByStart");
			clearActivtyByStart(true);
		}
		if(null!=mShare&&!mShare.isSnsBind("sina")&& null!=shareSinaCb){
			if(shareSinaCb.isChecked()){
				shareSinaCb.setChecked(false);
			}
		}
	}

	/**
	 * Unregisters the share receiver and removes the temp segment folder.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		if(tempDir != null && tempDir.exists()){
			Util.deleteFolderFile(tempDir.getAbsolutePath(), true);
		}
		super.onDestroy();
	}
	
	/**
	 * Routes the results of the tag library, the share SDKs, the partner picker, login and the
	 * cover sources.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			if(resultCode == RESULT_OK && requestCode == 0xBA){
				if(data == null){
					return;
				}
				if(data.getBooleanExtra("isChanged", false)){
				}
			}
			// The tag library returns up to two picks; they replace the selection and move to the
			// front of the tag list as in loadFansData.
			if(resultCode == RESULT_OK && requestCode == REQUEST_MANAGE){

				if(data == null){
					return;
				}
				addList.clear();
				if(data.getSerializableExtra("tag") != null){
					addList.add((TagSearchItem)data.getSerializableExtra("tag"));
				}
				if(data.getSerializableExtra("tag1") != null){
					addList.add((TagSearchItem)data.getSerializableExtra("tag1"));
				}
				if(addList.size() > 0){
					for(int i = 0; i < mList.size(); i++){
						mList.get(i).setImg_url("");
					}
					boolean isHas = false;
					for(int i = 0; i< mList.size(); i++){
						if(addList.get(0).getCode().equals(mList.get(i).getCode())){
							mList.remove(mList.get(i));
							mList.add(0, addList.get(0));
							isHas = true;
							break;
						}
					}

					if(!isHas){
						mList.add(0, addList.get(0));
					}
					if(1 < addList.size()){
						boolean isHas1 = false;
						for(int i = 0; i< mList.size(); i++){
							if(addList.get(1).getCode().equals(mList.get(i).getCode())){
								mList.remove(mList.get(i));
								mList.add(0, addList.get(1));
								isHas1 = true;
								break;
							}
						}
						if(!isHas1){
							mList.add(0, addList.get(1));
						}
					}
					dynamicTagHot.setTags(mList, 0);
				}
			}
			// Results with no component, or from a class whose name contains "SSO", go to the
			// share helper for account binding.
			if(data!=null){
				if(data.getComponent()==null){
					mShare.onActivityResult(requestCode, resultCode, data);
					Logger.d("dubbingshow.share", "mShare.onActivityResult");
				}else if(data.getComponent().getClassName().contains("SSO")){
					Log.d("dubbingshow.share", "data.getAction().contains(SSOActivity)");
					mShare.onActivityResult(requestCode, resultCode, data);
				}
			}
			// A newly chosen partner hides sharing, as init does for a partner without coo_id.
			if(data != null && requestCode == Config.REQUEST_ADD_COOPER && resultCode == Config.RESPONSE_ADD_COOPER){//添加合作者
				cooperSocial = (SocialItem) data.getSerializableExtra("socialItem");
				cooname.setText(cooperSocial.getNickname());
				coo_uid = cooperSocial.getUserid();
				coo_uname = cooperSocial.getNickname();
				setShare(false);//添加合作者时，重置分享开关
			}
			// This request code goes to the login popup when one exists, otherwise to the share
			// helper.
			if(requestCode == 0x80CD){
				if(loginPopWindow!= null){
					loginPopWindow.onActivityResult(requestCode, resultCode, data);
				}else{
					mShare.onActivityResult(requestCode, resultCode, data);
				}
			}else if(resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE){
				// A mobile login result goes to the login popup.
				if(loginPopWindow!= null){
					loginPopWindow.onActivityResult(requestCode, resultCode, data);
				}
			}
			// Picked, captured and cropped images are all routed through
			// PhotoClipActivity with crop type 1.
			if(resultCode== RESULT_OK){
				if(requestCode==Config.CAREMA){
					// The camera wrote to the temp file prepared in the cover sheet; a recreated
					// activity rebuilds the same path.
					if(photoFile==null) {
						photoFile = new File(Common.TEMP_DIR+"/temp.jpg");
					}
					if(photoFile!=null && photoFile.exists()){
						Intent intent = new Intent(this, PhotoClipActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("path", photoFile.getPath());
						intent.putExtra("image_crop_type", 1);
						intent.putExtras(bundle);
						startActivityForResult(intent, Config.CLIPPHOTO);
					}
				} else if (requestCode == 1000) {
					// Request code 1000 is the photo wall started from the cover sheet; its "path"
					// goes to the crop screen.
					String imgPath = data.getStringExtra("path");
					Intent intent = new Intent(this, PhotoClipActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", imgPath);
					intent.putExtra("image_crop_type", 1);
					intent.putExtras(bundle);
					startActivityForResult(intent, Config.CLIPPHOTO);
				} else if(requestCode == Config.CLIPPHOTO){
                    // The crop result's path becomes the cover.
                    String path=data.getStringExtra("path");
					showCoverByResultPath(path);
				}else if(requestCode==Config.VIDEO){
					// A frame picked from the video becomes the cover directly.
					String path = data.getStringExtra("path");
					showCoverByResultPath(path);
				}
			}

	}

	/**
	 * A null path leaves the cover unchanged; otherwise it is shown and saved for upload, drafts
	 * and onSaveInstanceState.
	 */
	private void showCoverByResultPath(String path) {
		if(path!=null) {
            setVideoCover(getLocalImagePath(path));
            videoCoverUploadPath = path;
			Log.e("UploadActivity","showCoverByResultPath: videoCoverUploadPath:"+path);
        }
	}

	/**
	 * 设置结果并关闭页面
	 * @param isUpload 为true是上传成功   为false是保存
	 */
	private void clearActivtyByStart(boolean isUpload){
		// Tells the caller whether the work was uploaded or saved, then closes the screen.
		if(isUpload){
			this.setResult(Config.RESULT_UPLOAD_SUCCESS);
		}else{
			this.setResult(Config.RESULT_SAVE_SUCCESS);			
		}
		handleFinish();
	}

    // 隐藏软键盘
	private void hideSoftKeyBoard() {
		// Hides the keyboard opened for the title field.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
	}

	/**
	 * 显示进度条
	 * @param strid 显示String
	 */
	private void showProgressing(int strid){
		// The cancel button of this overlay is shown only for the BGM loading text.
		if(strid == R.string.bgm_loading){
			btnCancelProgress.setVisibility(View.VISIBLE);
		}
		progressingStr.setText(strid);
		progressing.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏进度条
	 */
	private void dismissProgressing(){
		// Hides the cancel button too, so the next use starts without it.
		btnCancelProgress.setVisibility(View.GONE);
		progressing.setVisibility(View.GONE);
	}
	/**
	 * 返回键关闭逻辑
	 */
	@Override
	public void onBackPressed() {
		// Back is ignored while the last chunk is going up (cancel hidden). During an earlier part
		// of the upload it acts as cancel. Otherwise it closes the screen unless the processing
		// overlay is shown.
		if((uploadContainer.getVisibility() == View.VISIBLE) && (cancel.getVisibility() == View.GONE)) {
		}else{
			if(uploadContainer.getVisibility() == View.VISIBLE) {
				cancel.performClick();
			} else {
				if(progressing.getVisibility() == View.GONE){
					hideSoftKeyBoard();
					this.setResult(RESULT_CANCELED);
					handleFinish();
				}
			}
		}
	}

	/**
	 * 判断是否是新用户，并弹出新用户任务提示界面
	 */
	private void checkNoviceUser(){
		// The novice task event is posted only for a novice who has not seen it under either
		// stored key.
		DataKeeper dataKeeper = AppSdk.getInstance().getDataKeeper();
		if(AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_novice() == 1
				&& !dataKeeper.get("come_novice", false)
				&& !dataKeeper.get("first_come_novice",false)){//如果是新用户且未抽取
			//发送任务列表弹出事件
			EventBus.getDefault().post(new ShowNoviceTask());
		}
	}

	private void showChoiceVideoCoverOptionPopWidow() {
		try {
			// The keyboard is hidden first so that the sheet is not covered.
			hideSoftKeyBoard();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Three sources: a frame from the video, a camera photo, or a gallery image.
		bottomCustomDialogView.show(dialog_bg, null, 
				new String[] { "选取视频片段", "拍一张", "相册选图" },
				new View.OnClickListener[] {

						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									// Set when no frame could be read from the video.
									if (!isCanCoverVideo) {
										Toast.makeText(UploadActivity.this, "抱歉，您的手机不能使用此功能", Toast.LENGTH_SHORT).show();
										return;
									}
									Intent it = new Intent(UploadActivity.this, MediaMetadataCutActivity.class);
									// Search order: the upload file if it is an .mp4, then
									// videoPath, then the downloaded source video, then its "hd"
									// version. If none exists, the download popup appears.
									String videoFilePath = videoPath;
									if(uploadfilePath != null && uploadfilePath.endsWith(".mp4")){
										videoFilePath = uploadfilePath;
									}
									File file = new File(videoFilePath);
									Log.e("UploadActivity", "onClick: videoFilePath:" + videoFilePath);
									if (!file.exists()) {
										file = new File(Common.SOURCE_DIR + "/"
												+sourceid + "/"
												+sourceid + ".mp4");
										if (!file.exists()) {
											file = new File(Common.SOURCE_DIR + "/"
													+sourceid + "/hd"
													+sourceid + ".mp4");
										}
										if (!file.exists()) {
											bottomCustomDialogView.hide();
											DownloadSourcePopupWindow downloadSourcePopupWindow = new DownloadSourcePopupWindow(
													UploadActivity.this);
											downloadSourcePopupWindow.showDownLoad(btnBack,
													sourceid);												
											return;
										}
									}
									Log.e("UploadActivity", "onClick: file.getAbsolutePath():" + file.getAbsolutePath());
									it.putExtra("video_path",file.getAbsolutePath());
									startActivityForResult(it,Config.VIDEO);
									bottomCustomDialogView.hide();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						},
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(
											android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
									// A fresh empty temp.jpg is created for the camera to write
									// into.
									photoFile = new File(Common.TEMP_DIR
											+ "/" + "temp.jpg");
									if (photoFile.exists())
										photoFile.delete();
									try {
										photoFile.createNewFile();
									} catch (IOException e1) {
										e1.printStackTrace();
									}
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(photoFile));
									startActivityForResult(intent, Config.CAREMA);
									bottomCustomDialogView.hide();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						},
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent();
									// Gallery choice; the result comes back under request code
									// 1000.
									intent.setClass(UploadActivity.this,PhotoWallActivity.class);
									startActivityForResult(intent, 1000);
									bottomCustomDialogView.hide();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, }, false, false);
	}

	/**
	 * Sends the volume data with the film and partner ids. Success marks it done and finishes the
	 * upload; a refusal offers a retry; onFinish hides the progress overlay either way.
	 */
	private void uploadAudioVolumn(final String msg) {
		UploadAudioVolumnParam param = new UploadAudioVolumnParam(shareFilmId, Vols, coopera_id);
		HttpHelper.exePost1(this, HttpConfig.POST_AUDIO_VOLS, param, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// a closed socket or a failed send shows no retry dialog
				if (!(throwable instanceof SocketException && (throwable.getMessage().contains("Socket closed") || throwable.getMessage().contains("sendto failed")))) {
					hideUploadProgress();
					showRetryDialog("");
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
				if(apiModel != null && apiModel.isSuccess()){
					isAudioVolumnUploaded = true;
					afterUpload(msg);
				}else{
					showRetryDialog("");
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				hideUploadProgress();
			}
		});
	}
	
	
	
	/**
	 * Uploads the cover for the film returned by the main upload, with progress counted by
	 * processResponseProgress. Success finishes the upload; a refusal offers a retry.
	 */
	private void uploadVideoCoverImage(String videoPath, final String msg) {
		Log.e("UploadActivity", "uploadVideoCoverImage: videoPath:" + videoPath);
		UploadVideoCoverParam param = new UploadVideoCoverParam(shareFilmId,
				AppSdk.getInstance().getUserid());

		HttpHelper.uploadImage(this, HttpConfig.UPLOAD_FILE_CONVER, param, videoPath,	new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						if (!(throwable instanceof SocketException
								&& (throwable.getMessage().contains("Socket closed") || throwable.getMessage().contains("sendto failed")))) {
							hideUploadProgress();
							showRetryDialog("");
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
						Log.e("UploadVideoCoverParam", response.toString());
						if (apiModel != null && apiModel.isSuccess()) {
							isVideoCoverUploaded = true;
							afterUpload(msg);
						} else {
							showRetryDialog("");
						}
					}

					
					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
						processResponseProgress(bytesWritten);
					}

					@Override
					public void onFinish() {
						// The progress overlay is hidden whatever the outcome.
						super.onFinish();
						hideUploadProgress();
					}
				});
	}

	/**
	 * While the bottom sheet is open, it is closed instead of the activity, so a caller that means
	 * to finish only closes the sheet.
	 */
	private void handleFinish() {
			if (bottomCustomDialogView!=null&&bottomCustomDialogView.isShowing()) {
				bottomCustomDialogView.hide();
			}else {
				finish();
			}
	}

	/**
	 * Square works keep their cover; the cover button is disabled and its tip hidden.
	 */
	private void hideChoiceCoverBtn() {
		btnSettingCoverContainer.setEnabled(false);
		tvSettingCoverTip.setVisibility(View.INVISIBLE);
	}

	/**
	 * Reads the first frame of the video in the background and shows it only if no cover path is
	 * set by the time it is done.
	 */
	private void tryCutCoverImageTask() {
		AsyncTask asyncTask = new AsyncTask() {
			@Override
			protected Bitmap doInBackground(Object[] objects) {
				return handleVideoMediaCoverData(videoPath);
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				if (TextUtil.isEmpty(getVideoCoverPath())) {
					if (videoCover != null && o != null) {
						videoCover.setImageBitmap((Bitmap) o);
					}
				}
			}
		};
		asyncTask.execute(0);
	}

	/**
	 * Returns the frame nearest time 0, or null. A null frame also turns off the video cover
	 * option, and the retriever is released on every path.
	 */
	private Bitmap handleVideoMediaCoverData(String sourcePath) {
		Bitmap bitmap = null;
		// 获取视频的缩略图
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			Uri videoUri = Uri.parse(sourcePath);
			retriever.setDataSource(UploadActivity.this, videoUri);
			retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			synchronized (this) {
				bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
			}
			if (bitmap == null) {
				isCanCoverVideo = false;
				releaseRetriever(retriever);
				return null;
			}
			releaseRetriever(retriever);
			return bitmap;
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
			releaseRetriever(retriever);
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			releaseRetriever(retriever);
		}
		return null;
	}

	/**
	 * Release errors are only logged.
	 */
	private void releaseRetriever(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unbinds only when a connection object is set.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (syncServiceConnection != null) {
			unbindService(syncServiceConnection);
		}
	}

	/**
	 * A video partner track is exported asynchronously and continues from the export callback. An
	 * audio track is made synchronously, and SEG_COOPERA is posted when uploading. Either way the
	 * partner upload is marked not started.
	 */
	private String createCooperaFile(final DubbingPreviewPara dubbingPreviewPara, int action) {
		if (dubbingPreviewPara.getCoopraPath().endsWith("mp4")) {
			createCooperaVideo(dubbingPreviewPara, action);
		} else {
			createCooperaAudio(dubbingPreviewPara);
			if (action == ACTION_UPLOAD) {
				handler.sendEmptyMessage(SEG_COOPERA);
			}
		}
		cooperaUploadState = UPLOAD_NOTINIT;
		return "";
	}

	private String createBgmAudioFile(final DubbingPreviewPara dubbingPreviewPara, int action) {
		// Both paths come from the voice path: "v" gives "v_bgm.wav" for the mix and "v_bgm.aac"
		// for the upload.
		String tempPath = dubbingPreviewPara.getUserPath()+"_bgm.wav";
		bgmAudioUploadPath = tempPath.replace("_bgm.wav", "_bgm.aac");
		//先合并音频
		MUtils.MergeAudioFile(tempPath, dubbingPreviewPara.getUserPath(), dubbingPreviewPara.getBgPath(), dubbingPreviewPara.getUserVolumn(),
				dubbingPreviewPara.getUserMix(), dubbingPreviewPara.getUserRoomsize(), dubbingPreviewPara.getUserEcho(), dubbingPreviewPara.getBgVolumn(),
				dubbingPreviewPara.getBgMix(), dubbingPreviewPara.getBgRoomsize(), dubbingPreviewPara.getBgEcho());
		
		// Transcodes the mix to AAC, 44100 Hz, two channels, 128 kbit/s.
		String cmd =  "ffmpeg -i "+tempPath+" -acodec aac -strict experimental -ar 44100 -ac 2 -b:a 128k "+bgmAudioUploadPath+"";

		FFmpegNativeHelper.ffmpegRunCommand(cmd);
		Log.e("UploadActivity", "createPrcossWav Success: bgmAudioUploadPath" + bgmAudioUploadPath);
		// Only an upload continues the chain; a draft save just keeps the file for saveToDraft.
		if(action == ACTION_UPLOAD){
			bgAudioUploadState = UPLOAD_NOTINIT;
			handler.sendEmptyMessage(SEG_BGMAUDIO);
		}
		return "";
	}
	
	
	/**
	 * Applies the user's voice effects with the preview screen's shared instance, then transcodes
	 * to AAC. Example: mix 50, room 50, echo 50 become 0.4, 0.5 and 0.4.
	 */
	private void createCooperaAudio(final DubbingPreviewPara dubbingPreviewPara) {
		// "v" gives "v_coopera.wav" for the processed voice and "v_coopera.aac" for the upload.
		String tempPath = dubbingPreviewPara.getUserPath()+"_coopera.wav";
		cooperaUploadPath = tempPath.replace("_coopera.wav", "_coopera.aac");
		com.ralrazo.yyshow.ui.DubbingPreviewActivity.getInstance().createPrcossWav(
				dubbingPreviewPara.getUserPath(), tempPath,
				dubbingPreviewPara.getUserMix() * 0.8f / 100,
				dubbingPreviewPara.getUserRoomsize() * 1.0f / 100,
				dubbingPreviewPara.getUserEcho() * 0.8f / 100,
				dubbingPreviewPara.getUserVolumn(), 22050, 2, 0.0, 0.0, 0.0, 0.0);

		// Same AAC settings as the background mix.
		String cmd =  "ffmpeg -i "+tempPath+" -acodec aac -strict experimental -ar 44100 -ac 2 -b:a 128k "+cooperaUploadPath+"";

		FFmpegNativeHelper.ffmpegRunCommand(cmd);
		File aac = new File(cooperaUploadPath);
		Log.e("UploadActivity", "createCooperaAudio Success: cooperaUploadPath" + cooperaUploadPath
				+ " is exist:" + (aac.exists() ? "true":"false"));
	}

	/**
	 * Exports the partner video from the source video, the live recording and the voice, using
	 * live type 3, mask angle 270 and a flipped mask. Volume and reverb are set after init and
	 * before startProduce. The callbacks continue the draft or the upload.
	 */
	private void createCooperaVideo(final DubbingPreviewPara dubbingPreviewPara, final int action) {
		int mLiveType = 3;
		int mMaskAngle = 270;
		boolean mFlipMask = true;
		FileExportModule mExportModule = new FileExportModule();
		Log.e("UploadActivity", "new FileExportModule");
		mExportModule.init(dubbingPreviewPara.getSourceVideoPath(), dubbingPreviewPara.getLivePath(), dubbingPreviewPara.getUserPath(), "",
				dubbingPreviewPara.getCoopraPath(), mLiveType, mMaskAngle, mFlipMask,
				new IExportStatusListener() {

					@Override
					public void updateExportedPercent(int percent) {
						Log.e("UploadActivity", "updateExportedPercent: percent:" + percent);
					}

					@Override
					public void onExportSuccess() {
						dubbingPreviewPara.getVideoPath();
						// The export's path is the source video path plus ".tempVideo"; for an
						// .mp4 source this ends in ".mp4.tempVideo", which uploadCoopera checks to
						// pick the video endpoint.
						cooperaUploadPath = dubbingPreviewPara.getSourceVideoPath() + ".tempVideo";
						Log.e("UploadActivity", "onExportSuccess: cooperaUploadPath:" + cooperaUploadPath);
						// For a draft, the background mix is made first if needed, then the draft
						// is saved.
						if (action == ACTION_SAVE_DRAFT) {							
							if(TextUtil.isEmpty(bgmAudioUploadPath) && (Config.SOURCE_FROM_SQUARE.equals(sourceFrom) || isSquareChecked()) && checkBgmChanged()){
								createBgmAudioFile(dubbingPreviewPara, action);
							}
							saveToDraftBox();
							dismissProgressing();
						}
						else if (action == ACTION_UPLOAD) {
							// For an upload, the new track is split and the chain continues.
							handler.sendEmptyMessage(SEG_COOPERA);
						}
					}

					@Override
					public void onExportCanceled() {
						// A cancelled export ends a draft save with an error toast and an upload
						// with a retry dialog.
						if (action == ACTION_SAVE_DRAFT) {
							dismissProgressing();
							Toast.makeText(UploadActivity.this, "保存到草稿箱失败,请确保你有足够的空间", Toast.LENGTH_SHORT).show();
						}
						else if (action == ACTION_UPLOAD) {
							hideUploadProgress();
							showRetryDialog("");
						}
					}
				});
		Log.d("UploadActivity", "after init");
		// The user volume and reverb values are applied to the export.
		mExportModule.setVolume(dubbingPreviewPara.getUserVolumn(), 1,
				mLiveType);
		mExportModule.setReverbValue(dubbingPreviewPara.getUserMix(),
						dubbingPreviewPara.getUserRoomsize(),
						dubbingPreviewPara.getUserEcho(), 0, 0, 0, mLiveType);
		Log.e("UploadActivity", "before startProduce");
		mExportModule.startProduce();
		Log.e("UploadActivity", "after startProduce");
	}
}
