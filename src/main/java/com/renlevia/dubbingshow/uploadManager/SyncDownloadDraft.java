/*
 * Downloads a draft stored on the server back to the device and saves it as a local draft.
 * GetDraftDetail fetches the draft's details, and createDraftFromUploadDraftDetail copies them
 * into a Draft. A background thread then starts one downFile call per media file, and each call
 * counts down a shared CountDownLatch. The downFile callbacks replace the remote URLs on the Draft
 * with local file paths. The outcome for each requested draft id is recorded in downlloadCheckMap:
 * SYNC_FAILED on a request, parse or download failure or a timeout, and SYNC_SUCCESS once the
 * draft is saved through OrmHelper.
 */
package com.renlevia.dubbingshow.uploadManager;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.syncdraft.DraftDetail;
import com.evsavio.appsdk.modle.syncdraft.DraftDetailModel;
import com.evsavio.appsdk.modle.syncdraft.GetDraftParam;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SyncDownloadDraft {
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_REC_AUDIO = 5;
    public static final int TYPE_REC_VIDEO = 6;
    public static final int TYPE_SRT = 2;
    public static final int TYPE_COVER = 3;
    public static final int TYPE_VIDEO = 4;

    /**
     * TYPE_BGM has the same value 3 as TYPE_COVER, so in downFile a cover also takes the branch
     * listed for TYPE_BGM and is saved under Common.DRAFT_DIR.
     */
    public static final int TYPE_BGM = 3;
    //背景音
    public static final int TYPE_BGM_AUDIO = 7;

    /**
     * Status values kept per draft in downlloadCheckMap.
     */
    public static final int SYNC_NOT = 0;
    public static final int SYNC_SUCCESS = 1;
    public static final int SYNC_FAILED = 2;
    /**
     * Only put and get are synchronized; the HTTP callbacks and the waiting download thread use
     * just these two to record and read status. It is keyed by the draftid given to
     * GetDraftDetail, which also becomes the Draft's syncId.
     */
    public HashMap<Integer, Integer> downlloadCheckMap = new HashMap<Integer, Integer>() {
        @Override
        public synchronized Integer put(Integer key, Integer value) {
            return super.put(key, value);
        }

        @Override
        public synchronized Integer get(Object key) {
            return super.get(key);
        }
    }; //key: draftid 本地草稿ID   value:同步状态
    public static SyncDownloadDraft instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static SyncDownloadDraft getInstance() {
        if (instance == null) {
            synchronized (SyncDownloadDraft.class) {
                instance = new SyncDownloadDraft();
            }
        }
        return instance;
    }

    /**
     * Builds an unsaved Draft from the server detail. The video, audio and cover fields still hold
     * remote URLs until downFile replaces them with local paths. Parsing non-numeric text, as
     * Integer.valueOf does on getMergerSrt, throws, and the caller's catch turns that into
     * SYNC_FAILED.
     */
    public Draft createDraftFromUploadDraftDetail(DraftDetail draftDetail, String vols) {
        Draft draft = new Draft();
        draft.setCcode(Integer.valueOf(draftDetail.getArea()));
        draft.setChannel(draftDetail.getChannel());
        draft.setHide(draftDetail.getHide());
        draft.setIs_pc(draftDetail.getIs_pc());
        draft.setBgmId(String.valueOf(draftDetail.getAudioId()));
        draft.setCoo_id(Long.valueOf(draftDetail.getCooId()));
        draft.setCoo_uid(Integer.valueOf(draftDetail.getCooUid()));

        draft.setCoo_uname(draftDetail.getCooUserName());
        Log.e("draft_test", "download: draftDetail.getCooUserName()" + draftDetail.getCooUserName());

        draft.setEventid(draftDetail.getEventId());
        draft.setEventtitle(draftDetail.getEventTitle());

        // A merger value of "1" becomes show_subtitle 1; the same flag decides whether the
        // subtitle is downloaded.
        draft.setShow_subtitle(Integer.valueOf(draftDetail.getMergerSrt()));

        draft.setRole(draftDetail.getRole());
        draft.setSourceId(String.valueOf(draftDetail.getSourceId()));
        draft.setSrtId(String.valueOf(draftDetail.getSrtId()));
        draft.setSourcetitle(draftDetail.getTitle());
        draft.setVideoPath(draftDetail.getVideoUrl());
        draft.setUploadfilePath(draftDetail.getAudioUrl());

        // A default image gives an empty cover here, but GetDraftDetail still downloads getImgUrl
        // as the cover and overwrites this field on success.
        if (draftDetail.getIsDefaultImg() != 1)
            draft.setCoverImgurl(draftDetail.getImgUrl());
        else
            draft.setCoverImgurl("");
        // Both empty text and the literal text "null" give an empty vols.
        if (!TextUtil.isEmpty(vols) && !"null".equals(vols))
            draft.setVols(vols);
        else draft.setVols("");
        draft.setTimestamp(draftDetail.getTime());
        draft.setSourceUserId(draftDetail.getSourceUserId());
        return draft;
    }


    /**
     * Sends the request asynchronously and returns at once; the result shows up later in
     * downlloadCheckMap under draftid.
     */
    public void GetDraftDetail(final Context context, final int draftid) {

        HttpHelper.exeGet(context, "api/Film/GetDraftDetail", new GetDraftParam(draftid), new JsonHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    final DraftDetailModel model = Json.get().toObject(response.toString(), DraftDetailModel.class);
                    // vols is read from the raw data object instead of the model and is passed on
                    // to createDraftFromUploadDraftDetail.
                    JSONObject jsonObject = response.getJSONObject("data");
                    final String vols = jsonObject.optString("vols");
                    if (model.isSuccess()) {
                        Log.e("SyncDraftService", "run thred download draft.toString" + model.data.toString());
                        final Draft draft = createDraftFromUploadDraftDetail(model.data, vols);
                        draft.setUserid(AppSdk.getInstance().getUserid());
                        draft.setSyncId(draftid);
                        // Waiting on the latch blocks, so the downloads are started and awaited on
                        // a new thread rather than on the callback's thread.
                        new Thread(new Runnable() {
                            // Example: a draft with audio, a merged subtitle and background music
                            // gives 2 + 1 + 1 = 4 counts.
                            int fileNum = 2; //始终有封面和音频或视频
                            @Override
                            public void run() {
                                //判断文件个数
                                Log.e("SyncDraftService", "run thred download draft:" + draft.getSyncId());

                                //合并字幕时才下载字幕
                                if (!TextUtil.isEmpty(model.data.getSrtUrl()) && model.data.getMergerSrt().equals("1"))
                                    fileNum++;
                                if (!TextUtil.isEmpty(model.data.getRecAudioUrl()))
                                    fileNum++;
                                if (!TextUtil.isEmpty(model.data.getRecVideoUrl()))
                                    fileNum++;
                                if (!TextUtil.isEmpty(model.data.getBgmAudioUrl()))
                                    fileNum++;
                                // The count must equal the number of downFile calls below, because
                                // each call counts down exactly once, on success or on failure.
                                CountDownLatch countDownLatch = new CountDownLatch(fileNum);
                                // When both the audio and video URLs are empty, only the cover
                                // counts down the two base slots, so the latch cannot reach zero
                                // and the wait ends in the timeout.
                                if (!TextUtil.isEmpty(model.data.getAudioUrl()))
                                    downFile(context, draft, model.data.getAudioUrl(), TYPE_AUDIO, countDownLatch);
                                else if (!TextUtil.isEmpty(model.data.getVideoUrl()))
                                    downFile(context, draft, model.data.getVideoUrl(), TYPE_VIDEO, countDownLatch);

                                // This must match the condition used when fileNum was counted.
                                if (!TextUtil.isEmpty(model.data.getSrtUrl()) && model.data.getMergerSrt().equals("1"))
                                    downFile(context, draft, model.data.getSrtUrl(), TYPE_SRT, countDownLatch);

                                if (!TextUtil.isEmpty(model.data.getRecAudioUrl()))
                                    downFile(context, draft, model.data.getRecAudioUrl(), TYPE_REC_AUDIO, countDownLatch);

                                if (!TextUtil.isEmpty(model.data.getRecVideoUrl()))
                                    downFile(context, draft, model.data.getRecVideoUrl(), TYPE_REC_VIDEO, countDownLatch);
                                if (!TextUtil.isEmpty(model.data.getBgmAudioUrl()))
                                    downFile(context, draft, model.data.getBgmAudioUrl(), TYPE_BGM_AUDIO, countDownLatch);

                                // The cover is always requested, even when getImgUrl is empty.
                                downFile(context, draft, model.data.getImgUrl(), TYPE_COVER, countDownLatch);
                                try {
                                    // When 300 seconds pass before every download finishes, the
                                    // sync is marked SYNC_FAILED and the draft is not saved.
                                    if (!countDownLatch.await(300, TimeUnit.SECONDS)) {
                                        downlloadCheckMap.put(draftid, SYNC_FAILED);
                                        return;
                                    }
                                } catch (InterruptedException e) {
                                    downlloadCheckMap.put(draftid, SYNC_FAILED);
                                    e.printStackTrace();
                                    return;
                                }
                                Log.e("SyncDraftService", "countDownLatch is ok");
                                //更新本地草稿
                                if (downlloadCheckMap.get(draftid) != SYNC_FAILED) {
                                    Log.e("SyncDraftService", "save draft draftid:" + draftid);
                                    // The latch gives this thread the local paths that the
                                    // download callbacks wrote before counting down.
                                    OrmHelper.save(draft);
                                    downlloadCheckMap.put(draftid, SYNC_SUCCESS);
                                } else {
                                    Log.e("SyncDraftService", "save draft draftid failed");
                                }
                            }

                        }).start();

                    } else {
                        downlloadCheckMap.put(draftid, SYNC_FAILED);
                    }
                } catch (Exception e) {
                    downlloadCheckMap.put(draftid, SYNC_FAILED);
                    e.printStackTrace();
                }

            }

            // Each of the three onFailure overloads handles a different shape of error body. Each
            // one marks the draft failed, and no download thread is started.
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e("SyncDraftService", "GetDraftDetail onFailure");
                downlloadCheckMap.put(draftid, SYNC_FAILED);
                //同步失败处理
            }

            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e("SyncDraftService", "GetDraftDetail onFailure");
                //同步失败处理
                downlloadCheckMap.put(draftid, SYNC_FAILED);
            }


            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("SyncDraftService", "GetDraftDetail onFailure");
                //同步失败处理
                downlloadCheckMap.put(draftid, SYNC_FAILED);
            }
        });
    }

    private void downFile(Context context, final Draft draft, final String url, final int type, final CountDownLatch countDownLatch) {
        // Files other than the subtitle are named after the URL's last path segment; for example,
        // a URL ending in /media/abc.mp3 is saved as Common.DRAFT_DIR/abc.mp3.
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        File targetFile = null;
        String tempPath = "";
        if (type == TYPE_AUDIO || type == TYPE_VIDEO || type == TYPE_BGM || type == TYPE_BGM_AUDIO || type == TYPE_REC_AUDIO || type == TYPE_REC_VIDEO) {
            File fileF = new File(Common.DRAFT_DIR);
            fileF.mkdirs();
            targetFile = new File(Common.DRAFT_DIR + "/" + fileName);
            if (type == TYPE_BGM)
                Log.e("draft", "downFile:cover: " + url);
        } else if (type == TYPE_SRT) {
            // A subtitle goes under its source's folder and is named by the srt id; for example,
            // source 12 and srt 34 give Common.SOURCE_DIR/12/34.srt.
            File fileF = new File(Common.SOURCE_DIR + "/" + draft.getSourceId());
            fileF.mkdirs();
            targetFile = new File(Common.SOURCE_DIR + "/" + draft.getSourceId() + "/" + draft.getSrtId() + ".srt");
        }
        File tempFile = new File(tempPath);
        // The handler writes into targetFile, and its callbacks run later, after downFile has
        // returned.
        HttpClient.getVedioFile(context, url, new FileAsyncHttpResponseHandler(targetFile) {

            public void onSuccess(int statusCode, Header[] headers, File file) {
                Log.e("SyncDraftService", "downfile file:" + file.getAbsolutePath());
                if (type == TYPE_AUDIO) {
                    draft.setUploadfilePath(file.getAbsolutePath());
                    Log.e("SyncDraftService", "draft.setUploadfilePath:" + file.getAbsolutePath());
                } else if (type == TYPE_VIDEO) {
                    draft.setVideoPath(file.getAbsolutePath());
                } else if (type == TYPE_COVER) {
                    draft.setCoverImgurl(file.getAbsolutePath());
                } else if (type == TYPE_SRT) {
                    //字幕文件不更新草稿路径
                } else if (type == TYPE_REC_AUDIO || type == TYPE_REC_VIDEO) {
                    // Recorded audio and recorded video share cooperaUploadPath, so when both are
                    // downloaded, the path of whichever finishes last is kept.
                    draft.setCooperaUploadPath(file.getAbsolutePath());
                } else if (type == TYPE_BGM_AUDIO) {
                    Log.e("SyncDraftService", "draft.setBgmAudioUrl:" + file.getAbsolutePath());
                    draft.setBgmAudioUrl(file.getAbsolutePath());
                }
                // Counting down last lets the waiting thread read the path set just above.
                countDownLatch.countDown();


            }


            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, File file) {
                Log.e("SyncDraftService", "downfile failure url is:" + url + "   error:" + throwable.getMessage());
                // Marks the whole draft failed under its syncId, the same key GetDraftDetail uses.
                // It then still counts down so the wait ends without hitting the timeout.
                downlloadCheckMap.put(draft.getSyncId(), SYNC_FAILED);
                countDownLatch.countDown();
            }

        });
    }

}
