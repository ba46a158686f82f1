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

/**
 * 上传配音的界面
 */
public class UploadActivity extends BaseActivity {
    public static final int ACTION_SAVE_DRAFT = 4132;
    public static final int ACTION_UPLOAD = 4133;
    /**
     * These values are derived from ACTION_UPLOAD: CREATE_COOPERA is 4135 and SEG_COOPERA is 4136.
     */
    public static final int CREATE_COOPERA = ACTION_UPLOAD + 2;
    public static final int SEG_COOPERA = CREATE_COOPERA + 1;
    public static final int CREATE_BGMAUDIO = 4139;
    public static final int SEG_BGMAUDIO = 4137;
    public static final int UPLOAD_FILE = 4132;
    public static final int UPLOAD_BGM = 4133;
    public static final int UPLOAD_COOPERA = 4134;
    public static final int UPLOAD_BGMAUDIO = 4138;
    public static final int SEG_UPLOAD_BGMAUDIO = 4140;
    public static final int SEG_UPLOAD_COOPERA = 4141;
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
     * There are exactly seven channel views. Indices 0 to 6 are valid.
     */
    private View[] channels = new View[7];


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
                // For the CD accepter and shake dubbing types, the click does nothing once the
                // user is logged in, so the cooperator cannot be changed.
                if (dubbingtype != Config.DUBBING_TYPE_CD_ACCEPTER && dubbingtype != Config.DUBBING_TYPE_CD_SHAKE) {
                    Intent i = new Intent(UploadActivity.this, AddCooperActivity.class);
                    // coo_uid is passed as a string. It is "0" when no cooperator has been set.
                    i.putExtra("invitedUid", coo_uid + "");
                    startActivityForResult(i, Config.REQUEST_ADD_COOPER);
                }
            }

        }

    };
    ServiceConnection syncServiceConnection = null;
    private String coo_content = "";

    View.OnClickListener uploadOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "上传作品");
            // at most the first two selected tags are sent, comma separated
            channelCode = "";
            // channelCode is reset and rebuilt on every click, so an earlier selection never
            // carries over. Tags beyond the second are dropped. For example, codes x, y and z give
            // "x,y".
            if (addList.size() > 0) {
                channelCode = addList.get(0).getCode();
                if (1 < addList.size()) {
                    channelCode = channelCode + "," + addList.get(1).getCode();
                }
            }
            // The order of these checks matters. Login is checked first, then the missing
            // cooperator for an inviter, then a whitespace-only title. Only after those come the
            // optional confirmation prompts.
            if (DubbingShowApplication.mUser == null) {
                loginPopWindow = new LoginPopWindow(UploadActivity.this, mDubbingShowApplication);
                loginPopWindow.show(dialog_bg);
            } else if (dubbingtype == Config.DUBBING_TYPE_CD_INVITER && coo_uid == 0) {
                Toast.makeText(UploadActivity.this, "请先邀请合作者", Toast.LENGTH_LONG).show();
            } else if (title.getText().toString().length() != 0
                    && title.getText().toString().trim().length() == 0) {
                toast("标题不能为空!~");
            } else if (!pri_switch_tv.isChecked() && TextUtil.isEmpty(channelCode)
                    && !Config.SOURCE_FROM_SQUARE.equals(sourceFrom)
                    && title.getText().toString().length() == 0) {
                DialogUtil.showMyDialog(UploadActivity.this, "", "填写标题并选对标签可以让作品更好的传播哦~确定不填写吗？",
                        "继续填写", "直接上传", new DialogUtil.OnConfirmListener() {

                            // The confirm callback uploads anyway and then closes the dialog.
                            @Override
                            public void onClick() {
                                uploadAudio(v);
                                DialogUtil.dismiss();
                            }
                        });
            } else if (!Config.SOURCE_FROM_SQUARE.equals(sourceFrom) && !pri_switch_tv.isChecked()
                    && TextUtil.isEmpty(channelCode)) {
                DialogUtil.showMyDialog(UploadActivity.this, "", "标签作品才有机会上首页热门哦~确定不选一个吗？",
                        "继续填写", "直接上传", new DialogUtil.OnConfirmListener() {

                            @Override
                            public void onClick() {
                                uploadAudio(v);
                                DialogUtil.dismiss();
                            }
                        });
            } else if (title.getText().toString().trim().length() == 0) {
                DialogUtil.showMyDialog(UploadActivity.this, "", "一个好的标题可以吸引更多的秀友来观看你的作品哦~确定不填写吗？",
                        "继续填写", "直接上传", new DialogUtil.OnConfirmListener() {

                            @Override
                            public void onClick() {
                                uploadAudio(v);
                                DialogUtil.dismiss();
                            }
                        });
            } else if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
                uploadAudio(v);
            } else {
                uploadAudio(v);
            }
        }
    };

    private RequestHandle requestHandle;
    private AsyncHttpRequest asyncHttpRequest;
    private File file;
    private File tempDir;
    private File uploadFile;
    private File photoFile;
    private long allUploadFileSize;
    private long curUploadFileProgress;
    String uploadfilePath;
    private WbShareHandler shareHandler;
    private Share mShare;

    private String token;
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
    private SegmentFileInfo newBGMInfo;
    private SyncDraftService syncDraftService;
    private DubbingPreviewPara dubbingPreviewPara;
    private String cooperaUploadPath;
    private String bgmParams;

    private UploadDialog uploadDialog;
    private UploadDaShangDialog uploadDaShangDialog;
    private PhoneBindDialog phoneBindDialog;

    private boolean isCanceled = false;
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
     * Double.MIN_VALUE is the smallest positive double, not a negative value. Here it matches
     * ERROR_LOCATION and marks that no location is known.
     */
    private double cur_lon = Double.MIN_VALUE;
    private double cur_lat = Double.MIN_VALUE;
    private int cur_citycode = 0;
    private LinearLayout share_ll;
    private String shareVideoUrl = "";

    private IWXAPI mIWXAPI;
    private ShareWechatReceiver mReceiver;
    private boolean isReceiver = false;
    private boolean isToShareWechat = false;

    private boolean isBGMUploaded = false;
    private boolean isSrtUploaded = false;
    private boolean isVideoCoverUploaded = false;
    private boolean isAudioVolumnUploaded = false;

    private DynamicTagFlowLayout dynamicTagHot;
    private LinearLayout tag_linear;

    private List<TagSearchItem> mList = new ArrayList<TagSearchItem>();

    private List<TagSearchItem> addList = new ArrayList<TagSearchItem>();

    private String channelCode;

    private RelativeLayout channel_share_container;

    private static final int HEIGHT_THREADHOLD = 30;

    private static final int BIGGER = 1;
    private static final int SMALLER = 2;
    private static final int MSG_RESIZE = 1;
    long curTime;
    /**
     * This is static, so it is shared by every instance of this activity rather than held per
     * screen.
     */
    private static long lastClickTime;
    /**
     * This is the sentinel compared against cur_lon and cur_lat.
     */
    public static final double ERROR_LOCATION = Double.MIN_VALUE;

    private RelativeLayout rl_private;
    private int isNewVersion = 0;
    /**
     * -1 means no segment index has been recorded yet, since real indices start at 0.
     */
    private int oldCurFileIndex = -1;
    private int oldVideoCurFileIndex = -1;
    boolean isShowUnion = false;

    private TextView reDubbing;
    private TextView uploadtext;
    View viewTemp;

    class SegmentFileInfo {
        public String[] segFileNames;
        public long lastFileLength;
        public int curFileIndex;//当前分段文件的编号（编号从0开始）
        public int segmentCount;// 上传文件总共被分成的段数
        public long wholeFileLength; //整个文件大小
        public boolean isFileSegmented; //是否已经被分成多个分段文件

        /**
         * The last segment is the one at index segmentCount - 1. For example, a file split into 3
         * segments uses indices 0, 1 and 2, so isEnd() is true only at 2.
         */
        public boolean isEnd() {
            return curFileIndex == segmentCount-1;
        }

        /**
         * Every segment except the last is 131072 bytes (128 KiB). Only the final segment reports
         * its own stored length, which may be shorter.
         */
        public long getLastFileLength() {
            // 131072 is a fixed segment size, so any code that splits files must use the same size
            // for the segments to line up.
            return isEnd() ?  lastFileLength:131072L;
        }

        /**
         * segFileNames must hold at least two entries: the base path in [0] and the extension in
         * [1]. For example, "a" and "mp4" at index 2 give "a_seg2.mp4".
         */
        public String getCurSegFilePath() {
            return segFileNames[0] + "_seg"+curFileIndex+"." + segFileNames[1];
        }
    }

    private SegmentFileInfo uploadInfo;
    private SegmentFileInfo uploadCooperaInfo;
    private SegmentFileInfo uploadBgAudioInfo;
    String videoPath;
    private String bgmAudioUploadPath;
    private String videoCoverUploadPath;

    public class ShareWechatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with other actions are ignored.
            if (Config.SHARE_WECHAT_ACTION.equals(action)) {
                // The share is posted only when the result extra is true. A missing extra counts
                // as false. The activity is cleared whether or not the share succeeded.
                boolean code = intent.getBooleanExtra("result", false);
                if (code) {
                    postShare(Config.FRIENDCIRCLE);
                }
                clearActivtyByStart(true);
            }
        }
    }

    private int is_pc;
    private String eventtitle;
    private int eventid;
    private int oldEventid;
    private String topictitle;
    private int topicid;
    private int unionActivityId;
    private int taskId;
    private int shareFilmId;
    private int showSubtitle;

    int privacytype = 0;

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
    /**
     * Both upload states start at 0, which equals UPLOAD_NOTINIT.
     */
    private int cooperaUploadState=0;
    private int bgAudioUploadState=0;
    /**
     * This starts at 0 until a file size is known.
     */
    private long oneFileSize = 0l;
    private String sourceFrom;
    private static final String TAG = "UploadActivity";
}
