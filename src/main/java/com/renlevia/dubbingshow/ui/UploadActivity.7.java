package com.renlevia.dubbingshow.ui;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.entity.DubbingPreviewPara;
import com.renlevia.dubbingshow.http.AsyncHttpRequest;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import java.io.File;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadActivity extends BaseActivity {

    RelativeLayout uploadbtn;

    private EditText title;

    private String sourceFrom;

    private TextView rewardtext;
    private ToggleButton pri_switch_tv;
    private ImageView cancel;

    String uploadfilePath;

    private File file;
    private String token;
    private int uid;

    String sourceid;
    String sourcetitle;
    long coopera_id;
    private boolean isFalse;
    private boolean isCanceled = false;
    RelativeLayout addSquareContainer;
    CheckBox checkBoxAddSquare;


    View viewTemp;

    private boolean isBGMUploaded = false;
    private boolean isSrtUploaded = false;

    private DubbingPreviewPara dubbingPreviewPara;

    private PhoneBindDialog phoneBindDialog;
    private SegmentFileInfo newBGMInfo;
    private File newBGMFile;
    private String newBGMId;
    private String newBGMPath;
    private String newSrtPath;
    /**
     * -1 means no BGM segment has been retried yet.
     */
    private int oldCurFileIndex = -1;
    private int isNewVersion = 0;

    /**
     * This is the denominator of the progress percentage.
     */
    private long allUploadFileSize;
    private long curUploadFileProgress;

    /**
     * Only 1 (in progress) routes responses and retries to the cooperation stream.
     */
    private int cooperaUploadState = 0;//0 未上传，1 上传中，2 上传完毕
    private String cooperaUploadPath;
    private int bgAudioUploadState = 0;//0 未上传，1 上传中，2 上传完毕
    private String bgmAudioUploadPath;

    private boolean isUploading = false;

    /**
     * 上传BGM
     */
    private void uploadBGM() {
        // isFalse is true only when this segment index has not been retried yet, so a segment gets
        // one automatic resend after a non-200 reply. A second failure on the same index goes to
        // the retry dialog instead.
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
        // The first segment sends an empty fileid. Later segments send the id the server returned
        // for the previous segment, so segments have to go out in order.
        if (newBGMInfo.curFileIndex == 0) {
            url = com.renlevia.dubbingshow.util.HttpConfig.POST_BGM_FILE + "&uid=" + uid + "&token=" + token
                    + "&svid=" + sourceid + "&title=" + URLEncoder.encode(sourcetitle) + "&end=" + isEnd + "&fileid=";
            // The signed string lists the query values separated by "|", with the title unencoded.
            // Its fields must stay in step with the URL built above.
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
                            // Responses that arrive after a cancel are dropped, so they cannot
                            // restart or advance the upload.
                            if (isCanceled) {
                                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                                return;
                            }

                            if (statusCode != 200 && isFalse) {
                                // Recording the index before resending makes isFalse false on the
                                // next call, which limits retries to one per segment.
                                oldCurFileIndex = newBGMInfo.curFileIndex;
                                Log.d("UploadFaile", "Faile" + newBGMInfo.curFileIndex + "次");
                                isCanceled = false;
                                Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                                uploadBGM();
                            } else {
                                if (response.getBoolean("success")) {
                                    // The returned id is sent as fileid with the next segment.
                                    newBGMId = response.getString("data");
                                    if (newBGMInfo.isEnd()) {
                                        isBGMUploaded = true;
                                        // Progress grows by the whole BGM file only after its last
                                        // segment, so the bar moves in per-file steps.
                                        curUploadFileProgress += newBGMFile.length();
                                        startUploadFile();
                                    } else {
                                        // The next segment is started through handler message 4133
                                        // rather than by calling uploadBGM directly.
                                        newBGMInfo.curFileIndex++;
                                        handler.sendEmptyMessage(4133);
                                    }
                                } else {
                                    // A rejected segment resets the index, so a retry starts the
                                    // BGM again from segment 0.
                                    newBGMInfo.curFileIndex = 0;
                                    showRetryDialog("");
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors restore the upload button and the reward hint so the
                            // user can try again.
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
                            // SocketExceptions whose message contains "Socket closed" or "sendto
                            // failed" show no dialog and leave the progress view as it is. Every
                            // other failure hides the progress view and offers a retry.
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
                        // Percent comes from completed files, not from bytesWritten. For example,
                        // 3 MB done of 12 MB gives 25. If allUploadFileSize is 0, a float 0/0
                        // gives NaN, which casts to 0, and any positive value over 0 casts to
                        // Integer.MAX_VALUE, which the clamp below turns into 100.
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
        // State is reset first so the isUploading guard in uploadAudio does not block the retry
        // button.
        isUploading = false;
        uploadbtn.setEnabled(true);
        rewardtext.setVisibility(pri_switch_tv.isChecked() ? View.GONE : View.VISIBLE);
        // An empty message falls back to the generic upload-failed string.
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
                // A retry runs the whole upload again with the view saved from the first attempt.
                uploadAudio(viewTemp);
            }
        });
    }


    /**
     * 手机认证提示dialog
     */
    private void showDialog() {

        if (phoneBindDialog != null)
            phoneBindDialog = null;
        // A new dialog is built on each call. It cannot be dismissed by touching outside it or by
        // pressing back.
        phoneBindDialog = new PhoneBindDialog(UploadActivity.this);

        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    private void uploadAudio(View v) {

        // The cancel flag and both retry trackers are reset before the isUploading check, so they
        // are reset even when the call returns early.
        isCanceled = false;
        Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
        oldCurFileIndex = -1;
        oldVideoCurFileIndex = -1;

        //初始化各种参数
        uploadInfo.curFileIndex = 0;

        if (isUploading)
            return;
        isUploading = true;

        uploadbtn.setEnabled(false);
        showUploadProgress("视频处理中 ...");
        rewardtext.setVisibility(View.GONE);

        if (uploadInfo.curFileIndex == 0) {
            setUploadProgress(0);
        }

        String strTitle = title.getText().toString();
        // A changed title clears the BGM and subtitle flags so both are sent again, because the
        // BGM request carries the title.
        if (!TextUtil.isEmpty(strTitle)) {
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
     * This picks the next pending stage in a fixed order: creating the cooperation file (4135),
     * then subtitles, then BGM (4133), then background audio (4139), then the video segments
     * (4132). Stages that finish call back here, so the order decides what goes first.
     */
    private void startUploadFile() {

        if (needCreateCoopera()) {
            handler.sendEmptyMessage(4135);
        } else if (isFileExsist(newSrtPath) && !isSrtUploaded) {
            uploadSrt();
        } else if (isFileExsist(newBGMPath) && !isBGMUploaded) {

            // There is a 500 ms delay only before any request has been made, that is, while
            // asyncHttpRequest is null.
            handler.sendEmptyMessageDelayed(4133, (asyncHttpRequest == null) ? 500 : 0);
        } else if (needCreateBgmAudio(false)) {
            handler.sendEmptyMessage(4139);
        }
        else {
            showUploadProgress("视频上传中 ...");
            Message msg = new Message();
            msg.what = 4132;
            msg.arg1 = uploadInfo.curFileIndex;
            handler.sendMessageDelayed(msg, (asyncHttpRequest == null) ? 500 : 0);
        }
    }

    /**
     * The result is false once an upload path exists, when the intent carries a nonzero
     * "timestamp", or when the BGM id is "0". Otherwise it needs isNewVersion == 1. When isSave is
     * set, the BGM-changed check is skipped.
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

    private boolean isSquareChecked() {
        // The checkbox only counts while its container is visible.
        return addSquareContainer.getVisibility() == View.VISIBLE && checkBoxAddSquare.isChecked();
    }

    private boolean needCreateCoopera() {
        // Once cooperaUploadPath is set, the cooperation file is never created again.
        if (!TextUtil.isEmpty(cooperaUploadPath)) {
            return false;
        }
        return isNewVersion == 1 && dubbingPreviewPara != null && !TextUtil.isEmpty(dubbingPreviewPara.getCoopraPath());
    }

    /**
     * A null or empty path counts as a missing file.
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
     * This one handler serves the video, cooperation and background-audio segment responses.
     * cooperaUploadState and bgAudioUploadState decide which stream a response belongs to.
     */
    private void progressResponseSucces(JSONObject response, int statusCode) {
        try {
            if (isCanceled) {
                Log.d("dubbingshow.upload", "isCanceled:" + isCanceled);
                return;
            }

            Log.e("UploadActivity", "progressResponseSucces: response" + response.toString());
            // A non-200 reply resends the same segment once. The stream chosen is video when
            // cooperaUploadState is 0, cooperation when it is 1, and background audio when
            // bgAudioUploadState is 1.
            if (statusCode != 200 && isFalse) {
                //重传当前切片
                if (cooperaUploadState == 0) {
                    oldVideoCurFileIndex = uploadInfo.curFileIndex;
                    Log.d("UploadFaile", "Faile" + uploadInfo.curFileIndex + "次");
                    isCanceled = false;
                    Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                    Message msg = new Message();
                    msg.what = 4132;
                    msg.arg1 = uploadInfo.curFileIndex;
                    handler.sendMessage(msg);
                } else if (cooperaUploadState == 1) {
                    oldVideoCurFileIndex = uploadCooperaInfo.curFileIndex;
                    Log.d("UploadFaile", "Faile" + uploadCooperaInfo.curFileIndex + "次");
                    isCanceled = false;
                    Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                    Message msg = new Message();
                    msg.what = 4134;
                    msg.arg1 = uploadCooperaInfo.curFileIndex;
                    handler.sendMessage(msg);
                } else if (bgAudioUploadState == 1) {
                    oldVideoCurFileIndex = uploadBgAudioInfo.curFileIndex;
                    Log.d("UploadFaile", "Faile" + uploadBgAudioInfo.curFileIndex + "次");
                    isCanceled = false;
                    Log.d("UploadFaile.isCanceled", "isCanceled =" + isCanceled);
                    Message msg = new Message();
                    msg.what = 4138;
                    msg.arg1 = uploadBgAudioInfo.curFileIndex;
                    handler.sendMessage(msg);
                }
            } else {

                // A segment counts as accepted when code is 0 or success is true.
                if (response.optInt("code", -1) == 0 || response.optBoolean("success")) {
                    //没上传完

                    if (uploadInfo.curFileIndex < uploadInfo.segmentCount - 1) {
                        // Cancel is hidden just before the last segment is sent. For example, with
                        // 5 segments, once index 3 succeeds, index 4 goes out without a cancel
                        // button. With a single segment it is never hidden here.
                        if (2 <= uploadInfo.segmentCount && (uploadInfo.segmentCount - 2) == uploadInfo.curFileIndex) {
                            cancel.setVisibility(View.GONE);
                        }

                        Message msg1 = new Message();
                        msg1.what = 4132;
                        msg1.arg1 = ++uploadInfo.curFileIndex;

                        handler.sendMessage(msg1);
                        Log.e("UploadActivity", "sendEmptyMessage  uploadInfo.curFileIndex:" + uploadInfo.curFileIndex + "uploadInfo.segmentCount:" + uploadInfo.segmentCount);
                    } else {
                        //视频上传完成的处理
                        if (cooperaUploadState == 1) {
                            if (uploadCooperaInfo.curFileIndex < uploadCooperaInfo.segmentCount - 1) {
                                if (2 <= uploadCooperaInfo.segmentCount && (uploadCooperaInfo.segmentCount - 2) == uploadCooperaInfo.curFileIndex) {
                                    cancel.setVisibility(View.GONE);
                                }

                                Message msg1 = new Message();
                                msg1.what = 4134;
                                msg1.arg1 = ++uploadCooperaInfo.curFileIndex;
                                handler.sendMessage(msg1);
                                Log.e("UploadActivity", "sendEmptyMessage  uploadCooperaInfo.curFileIndex:" + uploadCooperaInfo.curFileIndex + "uploadCooperaInfo.segmentCount:" + uploadCooperaInfo.segmentCount);
                            } else {
                                //上传合并语音完成
                                cooperaUploadState = 2;
                                JSONObject data = response.getJSONObject("data");
                                // The background-audio upload follows only for a nonzero
                                // coopera_id with a known audio path, a square target, a changed
                                // BGM and the new version. Otherwise the flow goes straight to the
                                // cover image.
                                coopera_id = data.optLong("coopera_id");
                                if(coopera_id!=0 && !TextUtil.isEmpty(bgmAudioUploadPath)&& (Config.SOURCE_FROM_SQUARE.equals(sourceFrom) || isSquareChecked()) && checkBgmChanged() && isNewVersion == 1){
                                    handler.sendEmptyMessage(4138);
                                }else{
                                    handleUploadCoverImage("上传成功");
                                }
                            }

                        } else {
                            if (bgAudioUploadState == 1) {
                                if (uploadBgAudioInfo.curFileIndex < uploadBgAudioInfo.segmentCount - 1) {
                                    if (2 <= uploadBgAudioInfo.segmentCount && (uploadBgAudioInfo.segmentCount - 2) == uploadBgAudioInfo.curFileIndex) {
                                        cancel.setVisibility(View.GONE);
                                    }

                                    Message msg1 = new Message();
                                    msg1.what = 4138;
                                    msg1.arg1 = ++uploadBgAudioInfo.curFileIndex;
                                    handler.sendMessage(msg1);
                                    Log.e("UploadActivity", "uploadBgAudioInfo  uploadBgAudioInfo.curFileIndex:" + uploadBgAudioInfo.curFileIndex + "uploadBgAudioInfo.segmentCount:" + uploadBgAudioInfo.segmentCount);
                                } else {
                                    bgAudioUploadState = 2;
                                    handleUploadCoverImage("上传成功");
                                }
                            } else {
                                // No extra stream is in progress, so this is the final video
                                // response.
                                handleUploadFileSuccess(response);
                            }
                        }
                    }
                } else {
                    //上传到第几个切片的时候，出错。
                    if (response.optInt("code") == -1000 || response.optInt("errorcode") == -1000 || response.optInt("code") == -100000 || response.optInt("errorcode") == -100000) {
                        //以code来区分出错类型
                        hideUploadProgress();
                        DialogUtil.showMyDialog2(UploadActivity.this, "提示", response.getString("msg"), getResources().getString(R.string.ikonw), new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                clearActivtyByStart(true);
                            }
                        });
                    } else {
                        hideUploadProgress();
                        showRetryDialog(response.optString("msg"));
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed responses restore the controls and show a generic retry message.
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

    private AsyncHttpRequest asyncHttpRequest;
    private SegmentFileInfo uploadInfo;
    private SegmentFileInfo uploadCooperaInfo;
    private SegmentFileInfo uploadBgAudioInfo;

    /**
     * -1 means no segment has been retried yet. The value is shared by the video, cooperation and
     * background-audio streams.
     */
    private int oldVideoCurFileIndex = -1;
    boolean isEnd = false;

}
