/*
 * Synchronises the current user's drafts between the local ORM store and the server in two phases:
 * local drafts are uploaded first, then server drafts missing locally are downloaded. startSync
 * blocks its calling thread until both phases finish. Progress lives in the shared check maps of
 * SyncUploadDraft and SyncDownloadDraft, where each draft id starts at 0, and the waits end once
 * no entry is 0. The phases hand off through the doneUploading and doneDownloading flags, and
 * RunningStatsListener hears when a run starts and stops and whether every entry ended as 1.
 */
package com.renlevia.dubbingshow.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.uploadManager.SyncDownloadDraft;
import com.renlevia.dubbingshow.uploadManager.SyncUploadDraft;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.syncdraft.DraftIds;
import com.evsavio.appsdk.modle.syncdraft.DraftIdsModel;
import com.evsavio.appsdk.modle.syncdraft.SimpleParam;
import com.evsavio.appsdk.utils.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONObject;

public class SyncDraftService extends Service {
    private static final String TAG = "SyncDraftService";
    ExecutorService uploadExecutor;
    ExecutorService downloadExecutor;
    SyncUploadDraft syncUploadDraft = null;
    SyncDownloadDraft syncDownloadDraft = null;
    private boolean isRunning = false;
    /**
     * Set by getMyDrafts or checkDraftIds when the download phase ends; startSync polls it every
     * 500 ms and then resets it to false for the next run.
     */
    boolean doneDownloading = false;
    /**
     * Set by uploadLocalDraft when nothing needs uploading or its check map has no 0 entries;
     * startSync resets it after waiting.
     */
    boolean doneUploading = false;
    public RunningStatsListener runningStatsListener = null;
    /**
     * Created during field initialisation, so it uses the looper of the thread that constructs the
     * service, and every request in both phases is posted to it.
     */
    private Handler handler = new Handler();
    public SimpleBinder sBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        sBinder = new SimpleBinder();
    }

    public class SimpleBinder extends Binder {
        // 返回当前服务
        public SyncDraftService getService() {
            return SyncDraftService.this;
        }
        public boolean isRunning(){
            return isRunning;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return sBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startSync blocks until the posted download request finishes, so running it on the
        // handler's own thread would stop that request from ever running.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "startSync: onStartCommand");
                startSync(false, false);
            }
        }).start();


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * forceUpload lets transfers go ahead even when the mobile check would skip them;
     * needshowToast is only passed through to notifySyncEnd.
     */
    public synchronized void startSync(final boolean forceUpload, boolean needshowToast) {

        Log.e(TAG, "startSync: isRunning:" + isRunning);
        if (isRunning) {
            Log.e(TAG, "startSync: isRunning   return");
        } else {
            isRunning = true;
            if (runningStatsListener != null) {
                runningStatsListener.notifyRunning(isRunning);
            }
            Log.e(TAG, "startSync: isRunning:" + isRunning);
            // 初始化工作
            syncUploadDraft = SyncUploadDraft.getInstance();
            syncDownloadDraft = SyncDownloadDraft.getInstance();
            // Clears results left in the shared singletons so that entries from an earlier run do
            // not affect this run's success check.
            syncUploadDraft.OverLoadTips = "";
            syncUploadDraft.uploadCheckMap.clear();
            syncDownloadDraft.downlloadCheckMap.clear();

            // uploadLocalDraft waits on this thread until its own map has no 0 entries, so
            // doneUploading is normally already true when the following loop starts.
            uploadLocalDraft(forceUpload);
            Log.e(TAG, "before getMyDrafts looper");
            while (!doneUploading) {
            }
            doneUploading=false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getMyDrafts(forceUpload);
                }
            });
            Log.e(TAG, "before doneDownloading looper");
            while (true) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (doneDownloading) {
                    break;
                }
            }
            doneDownloading = false;
            isRunning = false;
            Log.e(TAG, "startSync: isRunning:" + isRunning);
            if (runningStatsListener != null) {
                runningStatsListener.notifyRunning(isRunning);
                // Success requires every entry in both maps to equal 1; empty maps give true. For
                // example, upload map {5:1, 7:2} gives false, because 7 was skipped.
                boolean isSuccess = true;
                Iterator iterator1 = syncUploadDraft.uploadCheckMap.keySet().iterator();
                while (iterator1.hasNext()) {
                    int key = (Integer) iterator1.next();
                    if (syncUploadDraft.uploadCheckMap.get(key) != 1) {
                        isSuccess = false;
                    }
                }
                Iterator iter = syncDownloadDraft.downlloadCheckMap.keySet().iterator();
                while (iter.hasNext()) {
                    int key = (Integer) iter.next();
                    if (syncDownloadDraft.downlloadCheckMap.get(key) != 1) {
                        isSuccess = false;
                    }
                }

                runningStatsListener.notifySyncEnd(isSuccess, syncUploadDraft.OverLoadTips, needshowToast);
            }
        }
    }

    /**
     * 获取我的草稿箱
     */
    private void getMyDrafts(final boolean forceUpload) {
        Log.e(TAG, "getMyDrafts: ");
        // The data list of server draft ids goes to checkDraftIds; an unsuccessful model or a
        // failed request ends the download phase at once, so startSync stops waiting.
        HttpHelper.exeGet(getApplicationContext(), "api/Film/MyDraftIds", new SimpleParam(), new HandleServerErrorHandler(getBaseContext(), false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DraftIdsModel draftIdsModel = Json.get().toObject(response.toString(), DraftIdsModel.class);
                if (draftIdsModel.isSuccess()) {
                    Log.e(TAG, "checkDraftIds： ");
                    checkDraftIds(draftIdsModel.data, forceUpload);
                    Log.e(TAG, "after checkDraftIds............................................");
                } else {
                    doneDownloading = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                doneDownloading = true;
            }
        });
    }

    public RunningStatsListener getRunningStatsListener() {
        return runningStatsListener;
    }

    public void setRunningStatsListener(RunningStatsListener runningStatsListener) {
        this.runningStatsListener = runningStatsListener;
    }

    /**
     * 判断检查结果中是否已没有为0的项
     */
    private boolean checkResult(HashMap<Integer, Integer> map) {
        // Only 0 counts as pending, and an empty map returns true: {3:1, 4:0} gives false, while
        // {3:1, 4:2} gives true.
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            int key = (Integer) iterator.next();
            if (map.get(key) == 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    private void uploadLocalDraft(final boolean forceUpload) {
        // Drafts for the current user come back in timestamp order, and only sync ids -1 or -2 are
        // queued; -2 is what a skipped draft is given below, so it is retried on the next run.
        List<Draft> list = OrmHelper.queryWhereOneParam(Draft.class, "userid", AppSdk.getInstance().getUserid(), "timestamp");
        final List<Draft> toUpload = new ArrayList<>();
        if (list.size() != 0) {
            for (Draft draft : list) {
                if (draft.getSyncId() == -1 || draft.getSyncId() == -2) {
                    toUpload.add(draft);
                }
            }
        }
        if (toUpload.size() > 0) {
            uploadExecutor = Executors.newSingleThreadExecutor();
            for (final Draft draft : toUpload) {
                // Each draft is entered as pending before its task is submitted, so the wait below
                // covers every queued draft.
                syncUploadDraft.uploadCheckMap.put(draft.getId(), 0);
                Log.e(TAG, "uploadLocalDraft: draft.getId():" + draft.getId());
                uploadExecutor.submit(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Transfers run when the device is not on mobile data, the user draft
                        // setting is non-zero, or the sync is forced; otherwise the draft is
                        // stored with sync id -2 and mapped to 2, which ends its wait but makes
                        // the run count as unsuccessful.
                        if (!Network.isMobileConnected(getApplicationContext())
                                || SettingUtil.getUserConfigDraft(getApplicationContext()) != 0
                                || forceUpload) {

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e(TAG, "run: syncUploadDraft.upload(getApplicationContext(), draft)");
                                    // Nothing in this class changes an uploaded draft's entry, so
                                    // the wait below ends only once upload sets it to a value
                                    // other than 0.
                                    syncUploadDraft.upload(getApplicationContext(), draft, handler);
                                }
                            });
                        } else {
                            draft.setSyncId(-2);
                            OrmHelper.update(draft);
                            syncUploadDraft.uploadCheckMap.put(draft.getId(), 2);
                        }
                    }
                }));
            }
            // Spins on the startSync thread until no entry is 0, then stops the executor and marks
            // the upload phase done.
            while (!checkResult(syncUploadDraft.uploadCheckMap)) {
            }
            doneUploading = true;
            uploadExecutor.shutdownNow();
        } else {
            doneUploading = true;
        }
    }


    private void checkDraftIds(List<DraftIds> data, final boolean forceUpload) {
        // A server id counts as local when some local draft's sync id equals it. For server ids
        // [11, 12] and local sync ids [11, -1], only 12 is downloaded.
        List<Draft> list = OrmHelper.queryWhereOneParam(Draft.class, "userid", AppSdk.getInstance().getUserid(), "timestamp");
        List<DraftIds> notInLocal = new ArrayList<>();
        boolean isExist = false;
        for (DraftIds draftIds : data) {
            isExist = false;
            for (Draft draft : list) {
                if (draft.getSyncId() == draftIds.getId()) {
                    Log.e(TAG, "draft.getSyncId(): " + draft.getSyncId());

                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                notInLocal.add(draftIds);
            }
        }
        for (DraftIds ids : notInLocal) {
            Log.e(TAG, "notInLocal checkDraftIds:ids: " + ids.getId());
        }
        for (Draft draft : list) {
            Log.e(TAG, "notInLocal checkDraftIds:draftList: " + draft.getSyncId());
        }
        Log.e(TAG, "notInLocal.size(): " + notInLocal.size());
        // Uses the same scheme as uploading: each missing id starts at 0, and its task either
        // posts GetDraftDetail to the handler or records 2. The wait runs on a new thread, so the
        // HTTP callback that called this method returns immediately.
        if (notInLocal.size() != 0) {
            downloadExecutor = Executors.newSingleThreadExecutor();
            for (final DraftIds draftIds : notInLocal) {
                syncDownloadDraft.downlloadCheckMap.put(draftIds.getId(), 0);
                downloadExecutor.submit(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!Network.isMobileConnected(getApplicationContext())
                                || SettingUtil.getUserConfigDraft(getApplicationContext()) != 0
                                || forceUpload) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e(TAG, "run: syncDownloadDraft.GetDraftDetail:" + draftIds.getId());
                                    syncDownloadDraft.GetDraftDetail(getApplicationContext(), draftIds.getId());
                                }
                            });
                        } else {
                            syncDownloadDraft.downlloadCheckMap.put(draftIds.getId(), 2);
                        }
                        Log.e(TAG, "syncDownloadDraft.downlloadCheckMap.get(draftIds.getId()):" + syncDownloadDraft.downlloadCheckMap.get(draftIds.getId()));
                        Log.e(TAG, "thread draftid:" + draftIds.getId() + "  runs end");
                    }
                }));
            }
            Log.e(TAG, "before checkdownloadExecutor ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (checkResult(syncDownloadDraft.downlloadCheckMap)) {
                            break;
                        }
                    }
                    doneDownloading = true;
                    Log.e(TAG, "check downloadExecutor  doneDownloading is true  ");
                    downloadExecutor.shutdown();
                }
            }).start();
        } else {
            Log.e(TAG, "no need to download set doneDownloading");
            doneDownloading = true;
        }
    }

    /**
     * notifyRunning is called at the start and end of every run that is not skipped; notifySyncEnd
     * follows with the overall result and the upload's OverLoadTips.
     */
    public interface RunningStatsListener {
        void notifyRunning(boolean isRunning);

        void notifySyncEnd(boolean success, String tips, boolean showtoast);
    }
}
