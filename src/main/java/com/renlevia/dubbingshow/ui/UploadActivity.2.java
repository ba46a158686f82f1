package com.renlevia.dubbingshow.ui;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.ToggleButton;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.entity.DubbingPreviewPara;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.GpsUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.UploadAudioParam;
import com.evsavio.appsdk.modle.dubbing.UploadVideoParam;
import java.io.File;
import java.net.SocketException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads a dubbing result in 131072-byte segments, driven by messages on the main-thread handler.
 * It can also upload a background-music file and a cooperation file, each tracked by its own
 * SegmentFileInfo.
 */
public class UploadActivity extends BaseActivity {
    private String channelCode;
    String sourcetitle;
    String sourceid;
    String role;
    long coo_id;
    int coo_uid;
    long curTime;
    private String sourceFrom;
    private int topicid;
    private CheckBox event_check;
    private boolean isCanceled = false;
    private SegmentFileInfo uploadBgAudioInfo;
    private boolean isFalse;
    private SegmentFileInfo uploadCooperaInfo;
    private SegmentFileInfo uploadInfo;
    private int isNewVersion = 0;
    // 上次失败后已重试过的分段索引，同一分段只自动重试一次
    private int oldVideoCurFileIndex = -1;
    private String newSrtId;
    private int showSubtitle;
    private String newBGMId;
    private ToggleButton pri_switch_tv;
    private DubbingPreviewPara dubbingPreviewPara;

    private int eventid;
    private int oldEventid;
    private String bgmAudioUploadPath;
    private long allUploadFileSize;
    private int unionActivityId;
    private int taskId;
    private String cooperaUploadPath;
    // 本地文件对象
    private File file;
    // 文件上传路径
    String uploadfilePath;
    // 文件分段信息

    class SegmentFileInfo {
        /**
         * Index 0 is the path without extension and index 1 is the extension, so the array needs
         * at least two entries.
         */
        public String[] segFileNames;
        // 分段总数
        public int segmentCount;

        // 当前进度到了第几个文件
        public int curFileIndex;

        // 整个文件长度
        public long wholeFileLength;
        /**
         * Byte length of the final segment only; every other segment is a full 131072 bytes.
         */
        public long lastFileLength;

        public boolean isFileSegmented;

        /**
         * True only on the last segment; with segmentCount 0 it can never be true.
         */
        public boolean isEnd() {
            return curFileIndex == segmentCount - 1;
        }

        public long getLastFileLength() {
            return isEnd() ? lastFileLength : 131072L;
        }

        /**
         * For example, {"/x/a", "mp4"} at index 2 gives "/x/a_seg2.mp4".
         */
        public String getCurSegFilePath() {
            return segFileNames[0] + "_seg" + curFileIndex + "."
                    + segFileNames[1];
        }
    }
    /**
     * The message codes chain the work: 4137/4136 segment a file and start the upload, and
     * 4140/4141 segment a file and then send 4138/4134. 4138/4134 segment lazily when nothing is
     * segmented yet, then upload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4132) {
                // Messages whose index is past the last segment are dropped without any upload.
                if (msg.arg1 < uploadInfo.segmentCount) {
                    // curTime is only reset at index 0, so later segments send the same value as
                    // segment 0. A retry of segment 0 refreshes it.
                    if (uploadInfo.curFileIndex == 0) {
                        curTime = System.currentTimeMillis();
                    }
                    // isFalse is true only on the first attempt at this index. A second failure at
                    // the same index goes to the retry dialog instead of retrying again.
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

                    // Byte range within the whole file. For example, index 2 gives startPos 262144
                    // and endPos 393215.
                    startPos = 131072
                            * uploadInfo.curFileIndex;// 开始位置

                    // On the last segment, endPos uses lastFileLength and end=1 marks completion.
                    // For example, index 3 with lastFileLength 5000 gives endPos 398215.
                    if (uploadInfo.curFileIndex != uploadInfo.segmentCount - 1) {
                        endPos = startPos + 131072L - 1;
                    } else {
                        endPos = startPos + uploadInfo.lastFileLength - 1;
                        end = 1;
                    }
                    // Inclusive range, so this is one less than the segment's byte count.
                    oneFileSize = endPos - startPos;
                    // 处理上传任务
                    File file = new File(uploadInfo.getCurSegFilePath()); // 文件名
                    // The saved event id is sent only while the event box is checked; otherwise 0
                    // is sent.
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
                    // With GPS off, an empty gps string and this default city code are sent.
                    int cityCode = 110100;
                    if (GpsUtil.isOpenGps(UploadActivity.this)) {
                        gpsStr = StaticObj.gps;
                        cityCode = StaticObj.cityCode;
                    }
                    // Square uploads go to the cooperation endpoints with UploadAudioParam; every
                    // other source uses UploadVideoParam.
                    if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
                        UploadAudioParam param = new UploadAudioParam(URLEncoder.encode(sourcetitle == null ? "" : sourcetitle), sourceid, newSrtId, newBGMId, curTime + "",
                                URLEncoder.encode(role == null ? "" : role), end, showSubtitle, isSquareChecked() == true ? 1 : 0, gpsStr, cityCode, 0, isNewVersion == 1 ? 0 : 1,Uri.encode(getBgmpara()), unionActivityId, taskId);
                        // The video or audio call is picked by uploadfilePath's extension, not by
                        // the segment file's name.
                        if(uploadfilePath.endsWith(".mp4")){
                            HttpHelper.uploadVideo(UploadActivity.this,HttpConfig.COOPERA_UPLOAD_VIDEO,param, file.getAbsolutePath(), startPos, endPos, jsonHttpResponseHandlernew);
                        }else{
                            HttpHelper.uploadAudio(UploadActivity.this,HttpConfig.COOPERA_UPLOAD_AUDIO,param, file.getAbsolutePath(), startPos, endPos, jsonHttpResponseHandlernew);
                        }
                    } else {
                        Log.e("UploadActivity", "uploadFile:coo_uid:" + coo_uid + "  coo_id:" + coo_id);
                        // channelCode is encoded with no null substitute, unlike the title and
                        // role, so it must be set before a non-square upload. isNewVersion 1 is
                        // sent as 0, and any other value as 1.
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
            } else if (msg.what == 4133) {
                uploadBGM();
            } else if (msg.what == 4135) {
                createCooperaFile(dubbingPreviewPara, 4133);
            } else if (msg.what == 4136) {
                uploadCooperaInfo = new SegmentFileInfo();
                segmentFile(new File(cooperaUploadPath), uploadCooperaInfo);
                // Every segmentation adds to the running total, so segmenting the same file twice
                // counts it twice.
                allUploadFileSize += uploadCooperaInfo.wholeFileLength;
                startUploadFile();
            } else if (msg.what == 4134) {
                // Segments the cooperation file first (4141), which then sends 4134 again.
                if (uploadCooperaInfo == null) {
                    handler.sendEmptyMessage(4141);
                } else {
                    uploadCoopera();
                }
            } else if (msg.what == 4138) {
                if (uploadBgAudioInfo == null) {
                    handler.sendEmptyMessage(4140);
                } else {
                    uploadBGMAudio();
                }
            } else if (msg.what == 4137) {
                uploadBgAudioInfo = new SegmentFileInfo();
                segmentFile(new File(bgmAudioUploadPath), uploadBgAudioInfo);
                allUploadFileSize += uploadBgAudioInfo.wholeFileLength;
                startUploadFile();
            } else if (msg.what == 4140) {
                uploadBgAudioInfo = new SegmentFileInfo();
                segmentFile(new File(bgmAudioUploadPath), uploadBgAudioInfo);
                allUploadFileSize += uploadBgAudioInfo.wholeFileLength;
                handler.sendEmptyMessage(4138);
            } else if (msg.what == 4141) {
                uploadCooperaInfo = new SegmentFileInfo();
                segmentFile(new File(cooperaUploadPath), uploadCooperaInfo);
                allUploadFileSize += uploadCooperaInfo.wholeFileLength;
                handler.sendEmptyMessage(4134);
            } else if (msg.what == 4139) {
                createBgmAudioFile(dubbingPreviewPara, 4133);
            }

        }
    };
    private boolean isUploading = false;
    private long oneFileSize = 0;
    // 文件上传的进度回调
    JsonHttpResponseHandler jsonHttpResponseHandlernew = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            progressResponseSucces(response, statusCode);
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);
            processResponseProgress(bytesWritten);
        }

        // The three onFailure overloads share the same logic; which one runs depends on the shape
        // of the error body.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // After a cancel, failures are ignored so no retry or dialog appears.
            if (isCanceled) {
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                return;
            }
            // A non-200 failure on a first attempt re-sends the same segment index once, and the
            // index is recorded so the next failure is not retried.
            if (statusCode != 200 && isFalse == true) {
                oldVideoCurFileIndex = uploadInfo.curFileIndex;
                Log.d("UploadFaile", "Faile" + uploadInfo.curFileIndex + "次");
                isCanceled = false;
                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                Message msg = new Message();
                msg.what = 4132;
                msg.arg1 = uploadInfo.curFileIndex;
                handler.sendMessage(msg);
            } else {
                // Any exception while reporting is caught so the failure handling below still
                // runs.
                try {
                    MobclickAgent.onEvent(UploadActivity.this, "uploadfail_msg", "id:" + DubbingShowApplication.mUser.getUserid() + "msg:" + throwable.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Socket errors containing "Socket closed" or "sendto failed" leave isUploading
                // set and show no dialog.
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
                msg.what = 4132;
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
                msg.what = 4132;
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
    boolean isEnd = false;
    private long mTime = 0;
    private String weibo = "";
    private String wx = "";
}
