package com.renlevia.dubbingshow.ui;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.AsyncHttpRequest;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.dialog.UploadDaShangDialog;
import com.renlevia.dubbingshow.view.dialog.UploadDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.draft.DeleteDraftParam;
import com.evsavio.appsdk.modle.share.FilmShareParam;
import com.evsavio.appsdk.modle.upload.UploadDaShangParam;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadActivity extends com.renlevia.dubbingshow.act.BaseActivity {

    private TextView uploadtext;
    private RelativeLayout uploadbtn;

    private File newSrtFile;
    private File newBGMFile;
    private String newSrtId;
    private String newBGMId;
    private String newSrtPath;
    private String newBGMPath;
    private AsyncHttpRequest asyncHttpRequest;

    private LinearLayout shareLl;
    private CheckBox shareWechatCb;
    private LinearLayout shareWechat;
    private CheckBox shareSinaCb;
    private LinearLayout shareSina;

    private File file;

    //分享的视频链接地址
    private String shareVideoUrl = "";
    private SegmentFileInfo uploadInfo;

    private IWXAPI mIWXAPI; //微信分享API
    private Share mShare;

    private String cooperaUploadPath;
    private String bgmAudioUploadPath;
    private String videoCoverUploadPath;

    private boolean isVideoCoverUploaded = false;
    private boolean isAudioVolumnUploaded = false;
    int userId;
    String sourceid;

    private String channelCode;

    private UploadDialog uploadDialog;
    private UploadDaShangDialog uploadDaShangDialog;
    private int dubbingtype;
    private SegmentFileInfo newBGMInfo;

    private int shareFilmId;

    private int is_pc;

    private int isNewVersion = 0;

    private int type;

    private String sourceFrom;

    boolean isShowUnion = false;

    long curTime;
    long allUpdateTime = 0;

    long coopera_id;

    private int cooperaUploadState = 0;

    private long allUploadFileSize;

    private long curUploadFileProgress;

    private long oneFileSize = 0;

    private long mTime = 0;

    private String weibo = "";
    private String wx = "";

    private void handleUploadFileSuccess(JSONObject response) throws JSONException {
        if (!TextUtil.isEmpty(channelCode)) {
            MobclickAgent.onEvent(this, "Select_label_video", "选择标签的作品数");
        }
        if (dubbingtype != Config.DUBBING_TYPE_NORMAL) {
            mDubbingShowApplication.mRecentlyUpdated = true;
        }
        if (type == 5) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing_success1", "合演上传成功");
        }
        // Only the first matching start source is counted.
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
        String data = response.optString("data");
        // optString gives "" for a missing key and the text "null" for a JSON null. Both are
        // skipped here, so getJSONObject only runs when "data" holds a value. The share URL, film
        // id and coopera id then keep their earlier values.
        if (data != null && !data.equals("") && !data.equals("null")) {
            shareVideoUrl = response.getJSONObject("data").optString("share_url");
            shareFilmId = response.getJSONObject("data").optInt("film_id", 0);
            coopera_id = response.getJSONObject("data").optLong("coopera_id", 0);
        }
        String msg;
        msg = response.getString("msg");
        // optInt returns 0 for an absent key, so a response that has either field missing also
        // gets the fixed success text.
        if (response.optInt("code") == 0 || response.optInt("errorcode") == 0) {
            msg = "上传成功";
        }

        // The post-upload chain runs in a fixed order: the cooperation step first (only while
        // cooperaUploadState is 0), then the BGM step, then the cover image. The first two
        // continue through handler messages instead of direct calls.
        if (isSquareChecked() && !TextUtil.isEmpty(cooperaUploadPath) && cooperaUploadState == 0) {
            handler.sendEmptyMessage(4134);
        } else {
            // The BGM step needs all four conditions: a BGM path, square publishing or a square
            // source, a changed BGM, and isNewVersion equal to 1. Otherwise the chain goes
            // straight to the cover image.
            if (!TextUtil.isEmpty(bgmAudioUploadPath) && (isSquareChecked() || Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) && checkBgmChanged() && isNewVersion == 1) {
                handler.sendEmptyMessage(4138);
            } else {
                handleUploadCoverImage(msg);
            }

        }
    }

    private void showUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog = null;
        }
        // The second argument tells the dialog whether the signed-in user is the uploader.
        uploadDialog = new UploadDialog(UploadActivity.this, AppSdk.getInstance().getUserid() == userId, isShowUnion);
        uploadDialog.setListener(new UploadDialog.UploadListener() {
            @Override
            public void isGoOut(boolean isOut) {
                // Leaving: with the share row hidden, the page exits at once. If any share box is
                // checked, the share config is fetched first. If none is checked, the page exits.
                // Declining to leave opens the reward dialog.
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
                // The flag is set before any exit path, so it applies whichever way the page
                // closes.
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
        // Back presses and outside touches cannot close the dialog, so the flow always continues
        // through one of the listener callbacks.
        uploadDialog.setCancelable(false);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.show();
    }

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
                    // Taps less than 1000 ms apart are ignored. mTime starts at 0, so the first
                    // tap always goes through.
                    if (1000 < System.currentTimeMillis() - mTime) {
                        mTime = System.currentTimeMillis();
                        daShang(status);
                    }
                }
            }
        });
        // As with the upload dialog, only a listener callback can move on from here.
        uploadDaShangDialog.setCancelable(false);
        uploadDaShangDialog.setCanceledOnTouchOutside(false);
        uploadDaShangDialog.show();
    }

    /**
     * Status 2 means 0.5 and status 3 means 1. Any other non-zero status sends 0.1, because status
     * 0 never reaches here. The amount is sent as a string.
     */
    private void daShang(int status) {
        String money = "0.1";
        if (status == 2) {
            money = "0.5";
        } else if (status == 3) {
            money = "1";
        }
        UploadDaShangParam mUploadDaShangParam = new UploadDaShangParam(sourceid, money);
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
                        // The dialog closes only after a successful reward. On failure it stays
                        // open, so the user can tap again.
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
     * Each step runs only while its flag is false. Calling this again after the cover upload
     * therefore falls through to the VIP audio step and then to afterUpload.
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

    private void afterUpload(String msg){
        // A timestamp of 0 means the upload did not start from a draft. A non-zero timestamp
        // expects at least one matching Draft row, because get(0) runs before any size check.
        if(getIntent().getLongExtra("timestamp", 0) != 0){
            List<Draft> draft = OrmHelper.queryWhereOneParam(Draft.class, "timestamp", getIntent().getLongExtra("timestamp", 0));
            OrmHelper.delete(draft.get(0));
            // The uploaded file is deleted only when exactly one draft row matched the timestamp.
            if(draft.size() == 1){
                File file = new File(draft.get(0).getUploadfilePath());
                file.delete();
            }
            // syncId defaults to -1. Only a positive id asks the server to delete its copy of the
            // draft.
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

        // The new BGM and subtitle are copied into the source folder under their ids, and the
        // temporary file is removed afterwards.
        String dir = Common.SOURCE_DIR + "/" + sourceid + "/";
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

        // This must run after the copies above. It keeps only the video, BGM and subtitle files
        // that exist in the folder and deletes the rest.
        updateOfflineSourceInfo();

        uploadtext.setText("上传成功");
        uploadtext.setTextColor(Color.parseColor("#bebebe"));
        uploadtext.setVisibility(View.VISIBLE);
        hideUploadProgress();
        uploadbtn.setEnabled(false);
        if (getIntent().getLongExtra("timestamp", 0) != 0) {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "草稿箱直接上传完成");
        } else {
            MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "上传完成");
        }

        //获取用户信息 查看是否是新手
        checkNoviceUser();
        // This is the time elapsed since curTime, measured once all upload steps are done.
        allUpdateTime = System.currentTimeMillis() - curTime;
        Log.d("dubbing.updatetime", "分成" + uploadInfo.segmentCount + "个片段上传,总共用了" + allUpdateTime + "ms!");
        showUploadDialog();
    }

    /**
     * The weibo and wx texts are fetched before sharing. On a network failure the share still runs
     * with the values already held, which start out empty.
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
                        toShare();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toShare();
            }
        });
    }

    private void processResponseProgress(long bytesWritten) {
        curUploadFileProgress += oneFileSize;
        // Every call adds one oneFileSize, whatever bytesWritten is. For example, 3 chunks of 1 MB
        // out of 10 MB gives 30. With allUploadFileSize at 0, the float division becomes Infinity,
        // which is clamped to 100, or NaN, which casts to 0.
        long curTemp = (int) (curUploadFileProgress * 1.0f / allUploadFileSize * 100);
        Log.e("UploadActivity", "processResponseProgress: curUploadFileProgress:" + curUploadFileProgress + "  allUploadFileSize:" + allUploadFileSize + " curUploadFileProgress * 1f / allUploadFileSize:" + (curUploadFileProgress * 1.0f / allUploadFileSize));
        if (curTemp > 100)
            curTemp = 100;
        setUploadProgress(curTemp);
    }

    private void httpPostUpdate(View v, String strUrl, String strMd5,
                                String uploadfilePath_, long fileLength, long endFileLength) {
        asyncHttpRequest = com.renlevia.dubbingshow.util.HttpClient.postWavFileNew(strUrl, strMd5, this,
                uploadfilePath_, fileLength, endFileLength, uploadInfo.curFileIndex, jsonHttpResponseHandler);
    }

    /**
     * Nothing changes unless the source folder exists and a SourceItem row matches sourceid.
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
                    // The audio count grows only when newBGMInfo is set, even if a BGM file is
                    // present.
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
                for (File file: files) {
                    // File.equals compares paths. All three kept files are built from dirFile, so
                    // they match the entries listFiles returns.
                    if(!list.contains(file)){
                       file.delete();
                    }
                }
            }
        }
    }

    private void toShare() {
        // Without a share URL there is nothing to share, so the page exits. Sina takes precedence,
        // and only one share runs even when both boxes are checked.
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
        // Binding is tried only when Sina isn't bound and the network is up. Without a network the
        // checkbox is left as it was.
        if (!mShare.isSnsBind("sina")) {
            if (CommonUtils.isNetworkConnect(this)) {
                mShare.snsBind(this, "sina", new ShareOauthListener() {
                    @Override
                    public void onOauthComplete(String _tag, Bundle values) {
                        // The checkbox follows the OAuth result: it is checked on success and
                        // cleared on error or cancel.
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
        // The checkbox is cleared when WeChat is missing or too old for the API, so a share can
        // never be attempted in either case.
        if (!mIWXAPI.isWXAppInstalled()) {
            Toast.makeText(mDubbingShowApplication, R.string.save_share_weixin_install, Toast.LENGTH_SHORT).show();
            shareWechatCb.setChecked(false);
        } else if (!mIWXAPI.isWXAppSupportAPI()) {
            Toast.makeText(mDubbingShowApplication, R.string.save_share_weixin_version, Toast.LENGTH_SHORT).show();
            shareWechatCb.setChecked(false);
        } else
            shareWechatCb.setChecked(true);
    }
}
