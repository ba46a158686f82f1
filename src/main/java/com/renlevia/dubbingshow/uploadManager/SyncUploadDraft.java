/*
 * Uploads a local dubbing draft to the server in stages and records the outcome per draft. upload
 * first sends a newly added background music file and subtitle file, running the requests on the
 * given Handler while a worker thread waits on a CountDownLatch. The main video or audio file is
 * then split by segmentFile into 128 KB pieces, and each successful response sends the next piece.
 * After the last piece returns the server's draft id, uploadOtherDraftFile sends the co-op file,
 * bgm audio and cover image behind a second latch, and only when every count arrives is the draft
 * saved and marked SYNC_SUCCESS in uploadCheckMap. A rejected or failed request, or a 90-second
 * latch timeout, sets the draft's sync id to -2 and records SYNC_FAILED instead.
 */
package com.renlevia.dubbingshow.uploadManager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.util.Base64Util;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.draft.SimpleDataModel;
import com.evsavio.appsdk.modle.syncdraft.UploadDraftImageParam;
import com.evsavio.appsdk.modle.syncdraft.UploadDraftParam;
import com.evsavio.appsdk.modle.syncdraft.UploadFileParam;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.entity.FileEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance drives all uploads, so the BGM progress fields below are shared by every
 * draft sent through it.
 */
public class SyncUploadDraft {

    /**
     * Created lazily by getInstance; the public constructor can still build separate instances
     * with their own state.
     */
    public static SyncUploadDraft instance;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static SyncUploadDraft getInstance() {
        if (instance == null) {
            synchronized (SyncUploadDraft.class) {
                instance = new SyncUploadDraft();
            }
        }
        return instance;
    }

    /**
     * Progress of one file being sent in pieces: segmentFile fills the sizes and names, and the
     * upload callbacks advance curFileIndex after each accepted piece.
     */
    class SegmentFileInfo {
        /**
         * 当前文件段索引，即分段的序号，从0开始
         */
        public int curFileIndex;
        /**
         * 总共文件分段的个数
         */
        public int segmentCount;
        /**
         * 最后一个文件的大小
         */
        public long lastFileLength;
        /**
         * 文件总大小
         */
        public long wholeFileLength;
        /**
         * 输出分段文件的地址，不包括分段序号
         */
        public String[] segFileNames;
        /**
         * 标记文件段是否已分段处理
         */
        public boolean isFileSegmented;
        /**
         * True when this info belongs to the bgm audio file.
         */
        public boolean isBgmAudio;

        /**
         * True for the final piece, whose request is sent with end=1. For a 300,000-byte file
         * split into 3 pieces this holds when curFileIndex is 2.
         */
        public boolean isEnd() {
            return curFileIndex == segmentCount - 1;
        }

        /**
         * Returns the size of the current piece, not only of the last one. Every piece but the
         * last is SEGMENT_SIZI; the last is the remainder, or a full SEGMENT_SIZI when the file
         * length divides evenly. For 300,000 bytes the last piece is 300,000 - 2 * 131,072 =
         * 37,856.
         */
        public long getLastFileLength() {
            if (isEnd()) {
                return lastFileLength != 0 ? lastFileLength : SEGMENT_SIZI;
            } else {
                return SEGMENT_SIZI;
            }
        }

        /**
         * Rebuilds the piece path written by segmentFile; segFileNames[0] already holds the
         * directory and base name, segFileNames[1] the extension.
         */
        public String getCurSegFilePath() {
            return segFileNames[0] + "_seg" + curFileIndex + "." + segFileNames[1];
        }
    }

    /**
     * Values stored in uploadCheckMap against a draft's id.
     */
    public final static int SYNC_NOT = 0;
    public final static int SYNC_SUCCESS = 1;
    public final static int SYNC_FAILED = 2;
    /**
     * Piece size in bytes: 128 * 1024 = 131,072.
     */
    private final int SEGMENT_SIZI = 128 * 1024;
    /**
     * Holds the server's message from a rejected piece whose code is 21884; it is kept across
     * uploads and never cleared here.
     */
    public static String OverLoadTips = "";
    /**
     * Id the server returned for the last accepted BGM piece; it is sent back with the following
     * piece and becomes the draft's bgm id when the final piece is accepted.
     */
    private String newBGMId = "";
    /**
     * Progress of the BGM upload in flight; set to null on completion or failure so the next
     * uploadBGM call splits the file afresh.
     */
    SegmentFileInfo newBGMInfo;
    long newBGMFileLength;
    /**
     * Maps a draft's id to SYNC_SUCCESS or SYNC_FAILED once its upload ends; a later upload of the
     * same draft overwrites the entry.
     */
    public HashMap<Integer, Integer > uploadCheckMap;



    public SyncUploadDraft() {
        uploadCheckMap = new HashMap<>();
    }

    /**
     * 上传新配乐
     */
    public void uploadBGM(final Context context, final Draft draft, final CountDownLatch latch, final Handler mHandler) {
        // Each call sends one BGM piece and, on success, calls itself for the next one. Only the
        // first call, while newBGMInfo is null, splits the file; later calls reuse that split.
        Log.e("SyncDraftService", "start uploadBGM: ");
        if (newBGMInfo == null && !TextUtil.isEmpty(draft.getAddedBGMPath())) {
            File newBGMFile = new File(draft.getAddedBGMPath());
            if (newBGMFile.exists()) {
                newBGMInfo = new SegmentFileInfo();
                newBGMFileLength = newBGMFile.length();
                segmentFile(newBGMFile, newBGMInfo);
            }
        }
        // The split runs on the calling thread, while the request is built and sent on the
        // Handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // isFileSegmented stays false when splitting threw an IOException, so nothing is
                // sent and the draft is marked failed.
                if (!newBGMInfo.isFileSegmented) {
                    newBGMInfo = null;
                    setUploadFailed(draft);
                    return;
                }
                int uid = AppSdk.getInstance().getUserid();
                String token = AppSdk.getInstance().getToken();
                // The server is told with end=1 that this is the last piece.
                int end = newBGMInfo.isEnd() ? 1 : 0;
                String url;
                String sign;
                // The first piece sends an empty fileid; each later piece sends back the id
                // returned by the previous response. The sign string joins the same values with
                // "|", using the raw title where the URL carries the encoded one.
                if (newBGMInfo.curFileIndex == 0) {
                    url = HttpConfig.POST_BGM_FILE + "&uid="
                            + uid + "&token=" + token + "&svid=" + draft.getSourceId()
                            + "&title=" + URLEncoder.encode(draft.getSourcetitle()) + "&end=" + end + "&fileid=";
                    sign = uid + "|" + draft.getSourceId() + "|" + draft.getSourcetitle() + "|" + end + "|";
                } else {
                    url = HttpConfig.POST_BGM_FILE + "&uid="
                            + uid + "&token=" + token + "&svid=" + draft.getSourceId()
                            + "&title=" + URLEncoder.encode(draft.getSourcetitle()) + "&end=" + end + "&fileid=" + newBGMId;
                    sign = uid + "|" + draft.getSourceId() + "|" + draft.getSourcetitle() + "|" + end + "|" + newBGMId;
                }
                // Sends the current piece file with the full piece size, the size of this piece
                // and its index.
                HttpClient.postWavFileNew(url, sign, context, newBGMInfo.getCurSegFilePath(), SEGMENT_SIZI, newBGMInfo.getLastFileLength(), newBGMInfo.curFileIndex, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            Log.e("SyncDraftService", " uploadBGM: success");
                            if (response.getBoolean("success")) {
                                // Every accepted piece overwrites newBGMId, so after the last
                                // piece it holds the id of the finished upload.
                                newBGMId = response.getString("data");
                                if (!newBGMInfo.isEnd()) {
                                    newBGMInfo.curFileIndex++;
                                    uploadBGM(context, draft, latch, mHandler);
                                } else {
                                    // Recording the id here lets createUploadDraftFromDraft send
                                    // it as the audio id; counting down releases one of the counts
                                    // the upload thread waits for.
                                    draft.setBgmId(newBGMId);
                                    newBGMInfo = null;
                                    latch.countDown();
                                }
                            } else {
                                // On rejection the latch is not counted down, so the waiting
                                // thread in upload runs out its 90-second wait and also marks the
                                // draft failed.
                                newBGMInfo.curFileIndex = 0;
                                newBGMInfo = null;
                                setUploadFailed(draft);
                            }
                        } catch (Exception e) {
                            newBGMInfo.curFileIndex = 0;
                            newBGMInfo = null;
                            setUploadFailed(draft);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Any transport failure drops the progress, so a later attempt starts
                        // again from the first piece.
                        Log.e("SyncDraftService", " uploadBGM: onFailure");
                        newBGMInfo.curFileIndex = 0;
                        newBGMInfo = null;
                        setUploadFailed(draft);
                        if (throwable instanceof SocketException) {
                            String errorStr = throwable.getMessage();
                            if (!errorStr.contains("Socket closed") && errorStr.contains("sendto failed")) {
                            }
                        }
                    }

                });
            }
        });
    }

    /**
     * 上传草稿封面
     */
    public void uploadDraftCoverImg(final Context context, final Draft draft, final CountDownLatch latch, final Handler mHandler) {
        // Reads the cover, encodes it and sends it in one request on the Handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("SyncDraftService", " uploadDraftCoverImg");
                // Stays empty when the cover path is empty or the file is missing, and the request
                // is still sent with the empty value.
                String base64 = "";
                if (!TextUtil.isEmpty(draft.getCoverImgurl())) {
                    File imgFile = new File(draft.getCoverImgurl());
                    if (imgFile.exists()) {
                        base64 = Base64Util.getImageBase64Str(imgFile.getAbsolutePath());
                    }
                }
                Log.e("SyncDraftService", "uploadDraftCoverImg: " + draft.getCoverImgurl() + "base64: "
                + base64 + "vols:" + draft.getVols() + "Uri.encode(base64):" + Uri.encode(base64));
                // Uri.encode escapes characters such as '+', '/' and '=' that base64 output can
                // contain, so they survive as form data.
                UploadDraftImageParam uploadDraftParam = new UploadDraftImageParam(draft.getSyncId(), Uri.encode(base64), draft.getVols());
                HttpHelper.exePost1(context, "api/Film/UploadDraftsImage", uploadDraftParam, new com.loopj.android.http.JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Success is decided by the parsed ApiModel, not by the HTTP status.
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        if (model.isSuccess()) {
                            Log.e("SyncDraftService", "uploadDraftCoverImg success");
                            // One of the counts uploadOtherDraftFile waits for; the draft is
                            // finished only when the co-op and bgm audio uploads have counted down
                            // too.
                            latch.countDown();
                        } else {
                            Log.e("SyncDraftService", "response:" + response.toString());
                            // The latch is left as it is, so the waiting thread times out after 90
                            // seconds and marks the draft failed again.
                            setUploadFailed(draft);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Log.e("SyncDraftService", " uploadDraftCoverImg onFailure1:" + throwable.getMessage());
                        setUploadFailed(draft);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Log.e("SyncDraftService", " uploadDraftCoverImg onFailure2" + throwable.getMessage());
                        setUploadFailed(draft);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Log.e("SyncDraftService", " uploadDraftCoverImg onFailure3" + throwable.getMessage());
                        setUploadFailed(draft);
                    }
                });
            }
        });

    }

    /**
    * 都上传成功
    * */
    private void allUploadSuccess(Draft draft) {
        // Persists the draft with the sync id, bgm id and srt id set during the upload.
        OrmHelper.update(draft);
        Log.e("SyncDraftService", " uploadDraftCoverImg success  draft: " +draft.toString());
        // The two queries below only write the stored drafts to the log; they do not change
        // anything.
        List<Draft> draftList = OrmHelper.queryWhereOneParam(Draft.class, "userid",
                AppSdk.getInstance().getUserid(), "timestamp");
        for (Draft draft1 : draftList) {
            Log.e("SyncDraftService", " uploadDraftCoverImg success  draftList: " +draft1.toString());
        }

        List<Draft> draftList2 = OrmHelper.query(Draft.class);
        for (Draft draft2 : draftList2) {
            Log.e("SyncDraftService", " uploadDraftCoverImg success  draftList2: " +draft2.toString());

        }
        // Recorded last, after the database update, so a reader of uploadCheckMap sees success
        // only once the draft is saved.
        uploadCheckMap.put(draft.getId(),SYNC_SUCCESS);
    }

    /**
     * 上传失败
     * */
    private void setUploadFailed(Draft draft) {
        // -2 is the sync id this class stores for a failed upload. Callbacks can run this more
        // than once for the same draft, with the same result each time.
        draft.setSyncId(-2);
        OrmHelper.update(draft);
        uploadCheckMap.put(draft.getId(),SYNC_FAILED);
    }


    /**
     * 上传字幕文件
     */
    public void uploadSrt(final Context context, final Draft draft, final CountDownLatch latch, final Handler mHandler) {
        // Sends the whole subtitle file in one request on the Handler's thread; unlike the media
        // files it is not split.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int uid = AppSdk.getInstance().getUser().getUserid();
                String token = AppSdk.getInstance().getUser().getToken();
                // Title and roles are URL-encoded in the query. The sign joins uid, source id, srt
                // id, raw title and encoded roles with "|".
                String url = HttpConfig.POST_SRT_FILE + "&uid="
                        + uid + "&token=" + token + "&svid=" + draft.getSourceId()
                        + "&ssid=" + draft.getSrtId()
                        + "&title=" + URLEncoder.encode(draft.getSourcetitle()) + "&roles=" + URLEncoder.encode(draft.getRoles());
                String sign = uid + "|" + draft.getSourceId() + "|" + draft.getSrtId() + "|" + draft.getSourcetitle() + "|" + URLEncoder.encode(draft.getRoles());
                // The file at getAddedSrtPath is sent as the request body with content type
                // text/srt.
                HttpClient.postSrtFile(url, sign, context, new FileEntity(new File(draft.getAddedSrtPath()), "text/srt"),
                        new HandleOldServerErrorHandler(context) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    if (response.getBoolean("success")) {
                                        String newSrtId = response.getString("data");
                                        // The new subtitle id replaces the draft's "0", which
                                        // later goes to the server as the srt id in
                                        // createUploadDraftFromDraft.
                                        draft.setSrtId(newSrtId);
                                        latch.countDown();
                                    } else {
                                        setUploadFailed(draft);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    setUploadFailed(draft);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                setUploadFailed(draft);
                                if (throwable instanceof SocketException) {
                                    String errorStr = throwable.getMessage();
                                    if (!errorStr.contains("Socket closed") && errorStr.contains("sendto failed")) {
                                    }
                                }
                            }
                        });
            }
        });
    }


    /**
     * Entry point for one draft. It counts the uploads that must finish before the video, then
     * runs the whole sequence on a new thread so the caller is not blocked by the latch wait.
     */
    public void upload(final Context context, final Draft draft, final Handler mHandler) {
        Log.e("SyncDraftService", "start upload");
        // j counts BGM and subtitle files that were added locally but still carry the id "0",
        // meaning they have not been uploaded; with both pending, j is 2.
        int j = 0;
        if (!TextUtil.isEmpty(draft.getAddedBGMPath())) {
            if (draft.getBgmId().equals("0")) {
                j++;
            }
        }
        if (!TextUtil.isEmpty(draft.getAddedSrtPath())) {
            if (draft.getSrtId().equals("0")) {
                j++;
            }
        }
        // The counter is copied to a final local so the anonymous Runnable can read it.
        final int finalJ = j;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //先上传配乐，字幕
                if (finalJ != 0) {
                    // The latch needs exactly as many counts as uploads started below; both
                    // conditions repeat the ones used to compute j.
                    CountDownLatch latch = new CountDownLatch(finalJ);
                    if (!TextUtil.isEmpty(draft.getAddedBGMPath())) {
                        if (draft.getBgmId().equals("0")) {
                            uploadBGM(context, draft, latch, mHandler);
                        }
                    }
                    if (!TextUtil.isEmpty(draft.getAddedSrtPath())) {
                        if (draft.getSrtId().equals("0")) {
                            uploadSrt(context, draft, latch, mHandler);
                        }
                    }
                    try {
                        // The video upload starts only once every count has arrived. If 90
                        // seconds pass first, the draft is marked failed instead.
                        if (!latch.await(90, TimeUnit.SECONDS)) {
                            setUploadFailed(draft);
                            return;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                //上传视频
                SegmentFileInfo info = new SegmentFileInfo();
                uploadDraftDetail(context, draft, info, mHandler);
            }
        }).start();

    }

    /**
     * Sends one piece of the main file per call and calls itself on each accepted piece. The first
     * call, while wholeFileLength is 0, splits the file on the calling thread; the request runs on
     * the Handler's thread.
     */
    private void uploadDraftDetail(final Context context, final Draft draft, final SegmentFileInfo info, final Handler mHandler) {
        Log.e("SyncDraftService", "start uploadDraftDetail draft:" + draft.getTimestamp());
        // The upload file path wins when set; otherwise the draft's video path is sent.
        if (info.wholeFileLength == 0) {
            File uploadDraftFile;
            if (!TextUtil.isEmpty(draft.getUploadfilePath())) {
                uploadDraftFile = new File(draft.getUploadfilePath());
            } else {
                uploadDraftFile = new File(draft.getVideoPath());
            }
            if (uploadDraftFile.exists()) {
                segmentFile(uploadDraftFile, info);
            }
        }
        // Building the request and reading info happen on the Handler's thread, where the
        // callbacks that advance curFileIndex run as well.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // False when the file was missing or splitting failed, so the draft is marked
                // failed before anything is sent.
                if (!info.isFileSegmented) {
                    setUploadFailed(draft);
                    return;
                }
                int end = info.isEnd() ? 1 : 0;
                UploadDraftParam uploadDraftParam = createUploadDraftFromDraft(draft);
                // The draft's timestamp is the file id for every piece, so all pieces carry the
                // same id.
                uploadDraftParam.setFileId(String.valueOf(draft.getTimestamp()));
                uploadDraftParam.setEnd(end);
                File segFile = new File(info.getCurSegFilePath());
                // Byte range of the current piece in the whole file. For 300,000 bytes, index 0
                // gives 0 to 131,072, index 1 gives 131,072 to 262,144, and the last, index 2,
                // gives 262,144 to the file length 300,000.
                int startPos, endPos;
                if (!info.isEnd()) {
                    startPos = info.curFileIndex * SEGMENT_SIZI;
                    endPos = (int) (startPos + info.getLastFileLength());
                } else {
                    startPos = info.curFileIndex * SEGMENT_SIZI;
                    endPos = (int) info.wholeFileLength;
                }
                // Content type is audio/aac when the draft's upload file path ends in "aac", else
                // video/mp4, including when that path is empty and the video path was sent.
                HttpHelper.postSegmentFile(context, "api/Film/UploadDrafts", uploadDraftParam, startPos, endPos,
                        draft.getUploadfilePath().endsWith("aac") ? "audio/aac" : "video/mp4", segFile, new HandleServerErrorHandler(context, false) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                SimpleDataModel model = Json.get().toObject(response.toString(), SimpleDataModel.class);
                                if (model.isSuccess()) {
                                    Log.e("SyncDraftService", " uploadDraftDetail segmengt onSuccess response:" + response.toString());
                                    if (!info.isEnd()) {
                                        // Advancing the shared info before the call makes the next
                                        // call send the following piece and skip the split.
                                        info.curFileIndex++;
                                        uploadDraftDetail(context, draft, info, mHandler);
                                    } else {
                                        Log.e("SyncDraftService", " uploadDraftDetail  end onSuccess response:" + response.toString());
                                        // The id in the final response becomes the draft's sync
                                        // id; uploadDraftFile sends it with every extra file.
                                        draft.setSyncId(model.data.getId());
                                        Log.e("SyncDraftService", " uploadDraftDetail onSuccess draft。setSyncId:" + draft.getSyncId());
                                        // Moving on to the extra files only after the last piece
                                        // succeeds keeps them from being sent before the server
                                        // has returned the draft's id.
                                        uploadOtherDraftFile(context, draft, mHandler);
                                    }
                                } else {
                                    // Only code 21884 stores the server message in OverLoadTips;
                                    // any rejection marks the draft failed.
                                    if (model.code != 21883 && model.code == 21884) {
                                        OverLoadTips = model.msg;
                                    }
                                    setUploadFailed(draft);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                Log.e("SyncDraftService", " uploadDraftDetail onFailure" + throwable.getMessage());
                                setUploadFailed(draft);
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                            }
                        });
            }
        });
    }

    /**
     * 上传其他草稿文件
     */
    private void uploadOtherDraftFile(final Context context, final Draft draft, final Handler mHandler) {
        // Runs on its own thread because it blocks on a latch while the uploads it starts run on
        // the Handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CountDownLatch latch;
                // j counts the extra files present: co-op file, bgm audio and cover image; with
                // all three, the latch waits for 3 counts.
                int j = 0;
                if (!TextUtil.isEmpty(draft.getCooperaUploadPath())) {
                    j++;
                }
                if (!TextUtil.isEmpty(draft.getBgmAudioUrl())) {
                    j++;
                }
                if (!TextUtil.isEmpty(draft.getCoverImgurl())) {
                    j++;
                }
                // With no extra files the draft is finished at once, with no latch and no wait.
                if (j == 0) {
                    allUploadSuccess(draft);
                    return;
                }
                latch = new CountDownLatch(j);
                if (!TextUtil.isEmpty(draft.getCooperaUploadPath())) {
                    SegmentFileInfo info = new SegmentFileInfo();
                    // Each file upload gets its own SegmentFileInfo, so the two split uploads keep
                    // separate progress.
                    uploadDraftFile(context, draft, info, latch, String.valueOf(System.currentTimeMillis()), mHandler);
                }
                if (!TextUtil.isEmpty(draft.getBgmAudioUrl())) {
                    Log.e("SyncDraftService", "run: draft.getBgmAudioUrl():" + draft.getBgmAudioUrl());
                    SegmentFileInfo info = new SegmentFileInfo();
                    info.isBgmAudio = true;
                    // Adding 1 to the time keeps this file id different from the co-op file's even
                    // when both are taken in the same millisecond.
                    uploadDraftFile(context, draft, info, latch, String.valueOf(System.currentTimeMillis() + 1), mHandler);
                }
                if (!TextUtil.isEmpty(draft.getCoverImgurl())) {
                    uploadDraftCoverImg(context, draft, latch, mHandler);
                }
                try {
                    // Waits up to 90 seconds for every extra upload. A timeout marks the draft
                    // failed; so does an interrupt, unlike the wait in upload.
                    if (!latch.await(90, TimeUnit.SECONDS)) {
                        setUploadFailed(draft);
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    setUploadFailed(draft);
                    return;
                }
                // Reached only after all counts arrive.
                allUploadSuccess(draft);
            }
        }).start();
    }

    /**
     * 上传草稿的单个文件
     */
    private void uploadDraftFile(final Context context, final Draft draft, final SegmentFileInfo info, final CountDownLatch latch, final String fileId, final Handler mHandler) {
        // Sends one piece of a co-op or bgm audio file per call, calling itself on each accepted
        // piece. Unlike uploadDraftDetail, the split happens on the Handler's thread inside the
        // posted Runnable.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // type is 1 for an aac co-op file and 2 for any other co-op file. It is 3
                // for the bgm audio file.
                int type = 0;
                String uploadUrl = "";
                if (!info.isBgmAudio && !TextUtil.isEmpty(draft.getCooperaUploadPath())) {
                    type = draft.getCooperaUploadPath().endsWith("aac") ? 1 : 2;
                    uploadUrl = draft.getCooperaUploadPath();
                }
                // isBgmAudio picks which of the two paths this call sends, so both uploads can run
                // at once on one draft.
                if (info.isBgmAudio && !TextUtil.isEmpty(draft.getBgmAudioUrl())) {
                    type = 3;
                    uploadUrl = draft.getBgmAudioUrl();
                }
                Log.e("SyncDraftService", "start uploadDraftFile draft:" + draft.getTimestamp() + " path:" + uploadUrl + "type:" + type);
                // Splits only on the first call for this info; later calls find wholeFileLength
                // set.
                if (info.wholeFileLength == 0) {
                    File uploadDraftFile = new File(uploadUrl);
                    if (uploadDraftFile.exists()) {
                        segmentFile(uploadDraftFile, info);
                    }
                }
                // A missing file or failed split marks the draft failed, and the latch count for
                // this file never arrives.
                if (!info.isFileSegmented) {
                    setUploadFailed(draft);
                    return;
                }
                int end = info.isEnd() ? 1 : 0;
                // The draft's sync id links this file to the draft created by uploadDraftDetail;
                // the same fileId is passed on every piece.
                UploadFileParam uploadFileParam = new UploadFileParam(fileId, end, draft.getSyncId(),
                        type);
                Log.e("SyncDraftService", "start uploadDraftFile uploadFileParam:" + uploadFileParam.toString());
                File segFile = new File(info.getCurSegFilePath());
                // Same byte-range rule as in uploadDraftDetail: full 131,072-byte steps, with the
                // last piece ending at the file length.
                int startPos, endPos;
                if (!info.isEnd()) {
                    startPos = info.curFileIndex * SEGMENT_SIZI;
                    endPos = (int) (startPos + info.getLastFileLength());
                } else {
                    startPos = info.curFileIndex * SEGMENT_SIZI;
                    endPos = (int) info.wholeFileLength;
                }
                Log.e("SyncDraftService", "start uploadDraftFile uploadFileParam:" + uploadFileParam.toString() + " startPos:" + startPos + " endPos:" + endPos);
                // The content type is taken from the draft's upload file path, the same way
                // uploadDraftDetail chooses it.
                HttpHelper.postSegmentFile(context, "api/Film/UploadDraftsFile", uploadFileParam, startPos, endPos,
                        draft.getUploadfilePath().endsWith("aac") ? "audio/aac" : "video/mp4", segFile, new HandleServerErrorHandler(context, false) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                SimpleDataModel model = Json.get().toObject(response.toString(), SimpleDataModel.class);
                                if (model.isSuccess()) {
                                    Log.e("SyncDraftService", " uploadDraftFile segmengt onSuccess response:" + response.toString());
                                    if (!info.isEnd()) {
                                        info.curFileIndex++;
                                        uploadDraftFile(context, draft, info, latch, fileId, mHandler);
                                    } else {
                                        // Counted down only after the last piece is accepted, so
                                        // the waiting thread sees this file as done only when it
                                        // is fully sent.
                                        latch.countDown();
                                    }
                                } else {
                                    Log.e("SyncDraftService", " uploadDraftFile segmengt onSuccess falied response:" + response.toString());
                                    if (model.code != 21883 && model.code == 21884) {
                                        OverLoadTips = model.msg;
                                    }
                                    setUploadFailed(draft);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                Log.e("SyncDraftService", " uploadDraftFile onFailure1" + throwable.getMessage());
                                setUploadFailed(draft);
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                                Log.e("SyncDraftService", " uploadDraftFile onFailure2" + throwable.getMessage());
                                setUploadFailed(draft);

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                Log.e("SyncDraftService", " uploadDraftFile onFailure3" + throwable.getMessage());
                                setUploadFailed(draft);

                            }
                        });
            }
        });
    }

    /**
     * Copies the draft's metadata into the request sent with every piece of the main file. Text
     * fields are passed through Uri.encode; numeric fields are turned into strings.
     */
    public UploadDraftParam createUploadDraftFromDraft(Draft draft) {
        UploadDraftParam uploadDraftParam = new UploadDraftParam();
        uploadDraftParam.setArea(String.valueOf(draft.getCcode()));
        uploadDraftParam.setAudioUrl(draft.getAddedBGMPath());
        uploadDraftParam.setCooId(String.valueOf(draft.getCoo_id()));
        // Encoding keeps characters outside the URL-safe set in names and titles from breaking the
        // request.
        uploadDraftParam.setCooUsername(Uri.encode(draft.getCoo_uname()));
        Log.e("draft_test", "upload: draftDetail.setCooUsername():" + draft.getCoo_uname());
        uploadDraftParam.setCooUid(String.valueOf(draft.getCoo_uid()));
        uploadDraftParam.setEventId(draft.getEventid());
        uploadDraftParam.setEventTitle(Uri.encode(draft.getEventtitle()));
        uploadDraftParam.setMergerSrt(String.valueOf(draft.getShow_subtitle()));
        uploadDraftParam.setRole(Uri.encode(draft.getRole()));
        uploadDraftParam.setTitle(Uri.encode(draft.getSourcetitle()));
        uploadDraftParam.setVideoUrl(draft.getVideoPath());
        // The three ids are parsed in order; if one is not a number, the exception skips the ones
        // after it, so for a non-numeric srt id the audio id is left unset too.
        try {
            uploadDraftParam.setSourceId(Long.valueOf(draft.getSourceId()));
            uploadDraftParam.setSrtId(Long.valueOf(draft.getSrtId()));
            uploadDraftParam.setAudioId(Long.valueOf(draft.getBgmId()));
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        uploadDraftParam.setChannel(draft.getChannel());
        uploadDraftParam.setHide(draft.getHide());
        uploadDraftParam.setIs_pc(draft.getIs_pc());
        uploadDraftParam.setTime(draft.getTimestamp());
        Log.e("draft_test", "uploadDraftParam: is_pc" + uploadDraftParam.getIs_pc()
                + " coo_uid:" + uploadDraftParam.getCooUid() + "  coo_id:" + uploadDraftParam.getCooId());
        return uploadDraftParam;
    }


    /**
     * Writes the file as numbered pieces into a draftseg folder under the temp directory and fills
     * info with the counts and names the upload methods use. isFileSegmented is set only when
     * every piece is written.
     */
    private void segmentFile(File uploadfile, SegmentFileInfo info) {
        FileInputStream reader = null;
        FileOutputStream writer = null;
        try {
            Log.d("mytest.updatetime", "文件大小为" + uploadfile.length());
            long segStartTime = System.currentTimeMillis();
            reader = new FileInputStream(uploadfile);
            // Pieces from earlier uploads with the same base name are overwritten, since each
            // piece is opened for writing anew.
            File segFileDir = new File(Common.TEMP_DIR, "draftseg");
            if (!segFileDir.exists()) {
                segFileDir.mkdirs();
            }
            long beginIndex = 0;
            info.wholeFileLength = uploadfile.length();
            // Integer division gives the full pieces, and the remainder adds one more. 300,000
            // bytes: 300,000 / 131,072 = 2 full pieces with remainder 37,856, so segmentCount is
            // 3. A length of exactly 262,144 gives 2 pieces with remainder 0.
            info.segmentCount = (int) (info.wholeFileLength / SEGMENT_SIZI);
            info.lastFileLength = info.wholeFileLength % SEGMENT_SIZI;
            if (info.lastFileLength != 0) {
                info.segmentCount = info.segmentCount + 1;
            }
            // 1024 divides SEGMENT_SIZI 128 times, so full reads end exactly on a piece boundary.
            byte[] buffer = new byte[1024];

            // The name is split on dots; index 0 is used as the base name and index 1 as the
            // extension, so the name needs at least one dot.
            info.segFileNames = uploadfile.getName().split("\\.");
            for (int i = 0; i < info.segmentCount; i++) {
                String segFilePath = segFileDir.getAbsolutePath() + "/" + info.segFileNames[0]
                        + "_seg" + i + "." + info.segFileNames[1];
                writer = new FileOutputStream(segFilePath);
                long endIndex;
                // Every piece but the last covers SEGMENT_SIZI bytes; the last covers the
                // remainder, or a full piece when there is none.
                if (i != info.segmentCount - 1) {
                    endIndex = beginIndex + SEGMENT_SIZI;
                } else {
                    endIndex = beginIndex + (info.lastFileLength != 0 ? info.lastFileLength : SEGMENT_SIZI);
                }
                // Copies until the piece's end offset is reached; a read returning -1 stops early
                // at the end of the file.
                while (beginIndex < endIndex) {
                    int length = reader.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    writer.write(buffer, 0, length);
                    beginIndex = beginIndex + length;
                }
                writer.flush();
                writer.close();
            }
            reader.close();

            // Storing the full directory path here lets getCurSegFilePath return an absolute path
            // without the directory.
            info.segFileNames[0] = segFileDir.getAbsolutePath() + "/" + info.segFileNames[0];
            // Reached only when no IOException was thrown, which is what the upload methods check
            // before sending.
            info.isFileSegmented = true;
            long segTime = System.currentTimeMillis() - segStartTime;
            Log.d("mytest.updatetime", "文件分段时间=" + segTime);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            closeStream(reader);
            closeStream(writer);
        }
    }

    /**
     * Closes a stream when present and only logs a failure to close. After a successful split the
     * reader is already closed, and closing a file stream again has no effect.
     */
    private void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
