package com.renlevia.dubbingshow.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import butterknife.ButterKnife;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.entity.AreaItem;
import com.renlevia.dubbingshow.entity.DubbingPreviewPara;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.BaiduLocationClient;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import com.evsavio.viewsdk.utils.DisplayUtils;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadActivity extends BaseActivity {

    private String Vols;
    private String bgmAudioUploadPath;
    private String bgmParams;
    private String channelCode;
    long coo_id;
    int coo_uid;
    String coo_uname;
    private String cooperaUploadPath;
    private DubbingPreviewPara dubbingPreviewPara;
    private int dubbingtype;
    private String eventtitle;
    private int is_pc;
    private ShareWechatReceiver mReceiver;
    private String newBGMId;
    private String newBGMPath;
    private String newSrtId;
    private String newSrtPath;
    private int oldEventid;
    String otherRole;
    String role;
    String roles;
    private WbShareHandler shareHandler;
    private int showSubtitle;
    private String sourceFrom;
    String sourceid;
    String sourcetitle;
    private int taskId;
    private int topicid;
    private String topictitle;
    private int type;
    private int unionActivityId;
    String uploadfilePath;
    int userId;
    private String videoCoverUploadPath;
    String videoPath;

    /**
     * 128 * 1024 = 131072 bytes per segment. At this size a 1,000,000-byte file would need 8
     * pieces: 7 full ones and a last one of 82,496 bytes.
     */
    private final int SEGMENT_SIZI = 128 * 1024;// 分段文件大小

    private boolean isCanCoverVideo = true;

    private boolean isCanceled = false;
    private boolean isFalse;
    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative one. These fields keep it
     * until onReceiveLog delivers a fix, so a "no location yet" check must compare against it.
     */
    private double cur_lat = Double.MIN_VALUE, cur_lon = Double.MIN_VALUE;// 当前点的经纬度
    /**
     * Stays 0 until a city name from the location client matches an entry in citylist.
     */
    private int cur_citycode = 0;// 当前点所在城市ID

    private List<TagSearchItem> addList = new ArrayList<>();

    private SegmentFileInfo uploadInfo;
    private int isNewVersion = 0;
    private int oldVideoCurFileIndex = -1;
    boolean isShowUnion = false;
    int privacytype = 0;
    private boolean isUploading = false;

    private InputHandler mHandler = new InputHandler();

    /**
     * Message 1 toggles bottom_container. arg1 == 1 makes it VISIBLE (0), and any other value
     * makes it GONE (8).
     */
    class InputHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 1) {
                        bottom_container.setVisibility(0);
                        break;
                    }
                    bottom_container.setVisibility(8);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing the layout. STATE_HIDDEN keeps the
        // keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.act_upload);
        ButterKnife.bind(this);
        SettingUtil.setDubbingGuide(this, false);
        SettingUtil.setPreviewGuide(this, false);

        // The Weibo handler is registered here so that onNewIntent can hand it the share result
        // later.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();


        Intent intent = getIntent();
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
        // topicid and is_pc default to -1, not 0, when the extra is absent.
        topicid = intent.getIntExtra("topicid", -1);
        topictitle = intent.getStringExtra("topictitle");
        oldEventid = intent.getIntExtra("eventid", 0);
        eventtitle = intent.getStringExtra("eventtitle");
        type = intent.getIntExtra("type", 0);
        channelCode = intent.getStringExtra("channelCode");
        Vols = intent.getStringExtra("Vols");
        privacytype = intent.getIntExtra("privacy", 0);
        is_pc = intent.getIntExtra("is_pc", -1);
        // May be null if the caller put no dubbingPreviewPara extra.
        dubbingPreviewPara = (DubbingPreviewPara) intent.getSerializableExtra("dubbingPreviewPara");
        cooperaUploadPath = intent.getStringExtra("cooperaUploadPath");

        isNewVersion = intent.getIntExtra("isNewVersion", 0);
        bgmAudioUploadPath = intent.getStringExtra("bgmAudioUploadPath");
        bgmParams = intent.getStringExtra("bgmParams");


        // channelCode is a JSON array of {img_url, name, code}. Missing keys become "" through
        // optString. On malformed JSON, items parsed before the error stay in addList.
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
        // Empty ids fall back to "0" and empty roles to "", so later code always gets non-null
        // strings.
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
        // A cover path saved before recreation wins over the one in the launch intent.
        handleSaveInstanceState(savedInstanceState);

        setListener();

        init();
        getCurLocation();

        registerReceiver();
        // Runs after init(). If newBGMInfo or uploadInfo is still null when the thread runs, that
        // file is not segmented here.
        new SegmentFileThread().start();
        bindSyncService();
    }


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

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        loadFansData();
    }

    /**
     * isShowUnion becomes true only when code is 0 and data parses to 0. Any other answer, or a
     * failed request, leaves it unchanged.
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
     * The BGM file is segmented before the upload file. The isFileSegmented flag keeps a file that
     * is already split from being split again.
     */
    class SegmentFileThread extends Thread {

        @Override
        public void run() {
            if (newBGMInfo != null && !newBGMInfo.isFileSegmented) {
                segmentFile(newBGMFile, newBGMInfo);
            }
            if (uploadInfo != null && !uploadInfo.isFileSegmented) {
                segmentFile(uploadFile, uploadInfo);
            }
        }
    }

    /**
     * The saved-state key "video_path" carries videoCoverUploadPath. onSaveInstanceState must
     * write the same key.
     */
    private void handleSaveInstanceState(Bundle savedInstanceState) {
        videoCoverUploadPath = getIntent().getStringExtra("cover_path");
        if (savedInstanceState != null && savedInstanceState.getString("video_path") != null) {
            videoCoverUploadPath = savedInstanceState.getString("video_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is saved when the path is null, so a restore falls back to the intent's
        // "cover_path".
        if (videoCoverUploadPath != null) {
            outState.putString("video_path", videoCoverUploadPath);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles only SHARE_WECHAT_ACTION. A missing "result" extra counts as false. The share is
     * posted only on true, but the screen is closed either way.
     */
    public class ShareWechatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Config.SHARE_WECHAT_ACTION.equals(action)) {
                boolean result = intent.getBooleanExtra("result", false);
                if (result) {
                    postShare(Config.FRIENDCIRCLE);
                }
                clearActivtyByStart(true);
            }
        }

    }

    private void registerReceiver() {
        mReceiver = new ShareWechatReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Config.SHARE_WECHAT_ACTION);
        registerReceiver(mReceiver, mFilter);
    }

    /**
     * The listener callbacks overwrite the location fields each time they fire.
     */
    private void getCurLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDubbingShowApplication.baiduLocationClient.setDbLocationListener(new BaiduLocationClient.DBLocationListener() {

                    @Override
                    public void onReceiveCityName(String citycode) {
                        // The literal string is skipped. Any other name is matched by substring
                        // against citylist, and the first hit wins.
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
     * All three onFailure overloads below follow the same steps and must be changed together.
     */
    com.renlevia.dubbingshow.http.JsonHttpResponseHandler jsonHttpResponseHandler = new HandleOldServerErrorHandler(getBaseContext()) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            progressResponseSucces(response, statusCode);
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);

            // Only bytesWritten is passed on. totalSize is ignored here.
            processResponseProgress(bytesWritten);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
            super.onFailure(statusCode, headers, res, throwable);
            // failures reported after the upload was canceled are ignored
            if (isCanceled) return;
            // A non-200 status while isFalse is set does not show the retry dialog. Instead it
            // stores the failing segment index in oldVideoCurFileIndex and posts message 4132 with
            // that index in arg1.
            if (statusCode != 200 && isFalse) {
                oldVideoCurFileIndex = uploadInfo.curFileIndex;
                Log.d("UploadFaile", "Faile" + uploadInfo.curFileIndex + "次");
                isCanceled = false;
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                Message message = new Message();
                message.what = 4132;
                message.arg1 = uploadInfo.curFileIndex;
                handler.sendMessage(message);
                return;
            }
            try {
                // Any exception while building or sending the analytics event is swallowed, so the
                // handling below still runs.
                MobclickAgent.onEvent(UploadActivity.this, "uploadfail_msg", "id:" + DubbingShowApplication.mUser.getUserid() + "msg:" + throwable.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A SocketException whose message contains "Socket closed" or "sendto failed" is
            // dropped without hiding the progress or offering a retry. Every other failure resets
            // isUploading and shows the retry dialog.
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

        // Same steps as the String overload above.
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
                message.what = 4132;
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

        // Same steps as the String overload above.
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
                message.what = 4132;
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

}
