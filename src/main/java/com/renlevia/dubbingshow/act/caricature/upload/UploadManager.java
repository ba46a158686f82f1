/*
 * Splits a local file into fixed-size segment files on disk and uploads them one after another to
 * a server, showing progress as a percentage in a TextView and reporting the outcome through
 * OnEventListener. startUpload stores the target, views and listener, cuts the file with
 * segmentFile, then calls uploadZip. uploadZip posts the current segment, and its response
 * callback either advances curFileIndex and calls uploadZip again, retries the same segment once,
 * or ends the upload. The calls share state through the singleton's fields: segmentFileInfo,
 * isUploading, isCanceled and the retry markers oldCurFileIndex and isFalse. cancle can stop a run
 * at any point except while the last segment is being sent.
 */
package com.renlevia.dubbingshow.act.caricature.upload;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.http.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class UploadManager {
    private static final String TAG = "UploadManager";
    public static UploadManager instance;

    /**
     * Creates the shared instance on first use, so every caller works on the same upload state.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                instance = new UploadManager();
            }
        }
        return instance;
    }

    /**
     * Set by uploadZip before the first request and cleared on success, failure or cancel; while
     * it is set, startUpload only rebinds its arguments and starts nothing.
     */
    public boolean isUploading = false;//是否在上传文件

    private String path;
    private String url;
    private Map map;
    private Context context;
    private RelativeLayout uploadContainer;
    private TextView uploadText;
    /**
     * Set by cancle and cleared by startUpload and by each retry; while it is set, uploadZip sends
     * nothing and a code-0 response does not advance to the next segment.
     */
    private boolean isCanceled;
    /**
     * True while the current segment has not yet been retried, so a failed send is repeated at
     * most once per segment.
     */
    private boolean isFalse;
    /**
     * Holds the index of the segment that was last retried. For example, segment 2 fails with
     * oldCurFileIndex at 1, so it is retried with oldCurFileIndex set to 2; if that retry also
     * fails, isFalse is false and the failure is reported.
     */
    private int oldCurFileIndex = -1;

    public OnEventListener onEventListener;

    /**
     * In most failure paths the manager calls onFailure and then onCancle; a non-zero server code
     * calls only onFailure, with the server's "msg".
     */
    public interface OnEventListener {
        void onSuccess();

        void onCancle();

        void onFailure(String errorStr);
    }


    /**
     * Does nothing only while a run is active on its last segment, because that request may
     * already complete the upload; otherwise it aborts the HTTP requests for the context and
     * resets the state.
     */
    public void cancle() {
        if (!isUploading || segmentFileInfo == null || !segmentFileInfo.isEnd()) {
            Logger.d("dubbingshow.posting","btnCancel called");
            HttpClient.cancel(context, true);
            isCanceled = true;
            isUploading = false;
            // Resetting the index means a later uploadZip on this info starts from the first
            // segment and gets a new fileId.
            if (segmentFileInfo != null) {
                segmentFileInfo.curFileIndex = 0;
            }
            uploadContainer.setVisibility(View.GONE);
            if (onEventListener != null) {
                onEventListener.onCancle();
            }
        }else {
            Logger.d("dubbingshow.posting","btnCancel not called");        
        }
    }

    /**
     * The fields are overwritten even while a run is active, so a running upload starts reporting
     * progress and results to the new views and listener.
     */
    public void startUpload(String path, String url, Map map, RelativeLayout uploadContainer, TextView uploadText, Context context, OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
        this.path = path;
        this.url = url;
        this.map = map;
        this.uploadContainer = uploadContainer;
        this.uploadText = uploadText;
        this.context = context;
        oldCurFileIndex = -1;
        // A new run always segments the file again into a fresh SegmentFileInfo, so segments from
        // an earlier run are never reused.
        if (!isUploading) {
            isCanceled = false;
            segmentFileInfo = null;
            if (segmentFileInfo == null) {
                segmentFileInfo = new SegmentFileInfo();
            }
            if (!segmentFileInfo.isFileSegmented)
                segmentFile(new File(path), segmentFileInfo);
            // segmentFile leaves isFileSegmented false when it throws an IO error, which is
            // reported here as onFailure("") followed by onCancle.
            if (!segmentFileInfo.isFileSegmented) {
                segmentFileInfo = null;
                if (onEventListener != null) {
                    onEventListener.onFailure("");
                    onEventListener.onCancle();
                }
                return;
            }
            uploadZip();
        }
    }

    private File tempDir;

    /**
     * 切分文件
     */
    private void segmentFile(File uploadfile, SegmentFileInfo info) {
        FileInputStream reader = null;
        FileOutputStream writer = null;
        try {
            long segStartTime = System.currentTimeMillis();
            reader = new FileInputStream(uploadfile);
            File targetFile = null;
            // Segments are written to <uploadSegDir>/seg; the whole uploadSegDir is handed to
            // Util.deleteFolderFile once the last segment has been accepted.
            tempDir = new File(uploadSegDir, "seg");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            writer = null;
            long beginIndex = 0;
            info.wholeFileLength = uploadfile.length();
            // Worked example with a 1,200,000-byte file: 1200000 / 524288 gives 2 full segments,
            // the remainder 151424 is non-zero, so segmentCount becomes 3 and the last segment
            // holds 151424 bytes.
            info.segmentCount = (int) (info.wholeFileLength / SEGMENT_SIZI);
            info.lastFileLength = info.wholeFileLength % SEGMENT_SIZI;
            if (info.lastFileLength != 0) {
                info.segmentCount++;
            }
            long endIndex;
            byte[] buffer = new byte[1024];
            int readlenght;
            // Segment names come from the first two dot-separated parts of the file name, so
            // "video.zip" yields "video_seg0.zip", "video_seg1.zip" and so on.
            info.segFileNames = uploadfile.getName().split("\\.");
            for (int i = 0; i < info.segmentCount; i++) {
                writer = new FileOutputStream(tempDir.getAbsolutePath() + "/" + info.segFileNames[0] + "_seg" + i + "." + info.segFileNames[1]);
                if (i != info.segmentCount - 1) {
                    endIndex = beginIndex + SEGMENT_SIZI;
                } else {
                    // When the length divides evenly, lastFileLength is 0 and the last segment is
                    // a full SEGMENT_SIZI.
                    endIndex = beginIndex + (info.lastFileLength != 0 ? info.lastFileLength : SEGMENT_SIZI);
                }
                // Copies 1 KiB at a time until this segment's byte range is written or the input
                // ends; beginIndex carries on across segments as an absolute offset into the
                // source.
                while (beginIndex < endIndex && (readlenght = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, readlenght);
                    beginIndex += readlenght;
                }
                writer.flush();
                writer.close();
            }
            targetFile = new File(tempDir.getAbsolutePath() + "/" + info.segFileNames[0] + "_seg" + info.segmentCount + "." + info.segFileNames[1]);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            targetFile.createNewFile();
            reader.close();
            // From here on segFileNames[0] is the absolute path prefix, which getCurSegFilePath
            // relies on to build full segment paths.
            info.segFileNames[0] = tempDir.getAbsolutePath() + "/" + info.segFileNames[0];
            info.isFileSegmented = true;
            long segTime = System.currentTimeMillis() - segStartTime;
            Log.d("mytest.updatetime", "文件分段时间=" + segTime);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private SegmentFileInfo segmentFileInfo;

    /**
     * 分段文件信息
     */
    class SegmentFileInfo {
        public boolean isFileSegmented;
        String[] segFileNames;
        long wholeFileLength, lastFileLength;
        int segmentCount;
        public int curFileIndex;

        /**
         * 是否到了末尾了
         */
        public boolean isEnd() {
            // Also true when segmentCount is 0, since 0 >= -1.
            return curFileIndex >= segmentCount - 1 ? true : false;
        }

        /***
         * 上传时候计算使用
         */
        public long getLastFileLength() {
            // Returns lastFileLength only for the final index, but uploadZip calls it only for
            // segments before the last, where it gives SEGMENT_SIZI.
            return curFileIndex == segmentCount - 1 ? lastFileLength : SEGMENT_SIZI;
        }

        public String getCurSegFilePath() {
            return segFileNames[0] + "_seg" + curFileIndex + "." + segFileNames[1];
        }
    }

    /**
     * Segment size in bytes (512 KiB), used both to cut the file and to compute each segment's
     * offset in the whole file.
     */
    final private int SEGMENT_SIZI = 524288;
    private String uploadSegDir = Common.TEMP_DIR + "/upload";
    String fileId = "";

    /**
     * zip上传
     */
    private void uploadZip() {
        if (!isCanceled) {
            if (segmentFileInfo == null) {
                Log.e("uploadZip", "zipInfo is null");
                return;
            }
            Logger.d("dubbingshow.posting", "uploadZip");
            isUploading = true;
            int end = 0;
            // A new fileId is made only at index 0, so every segment of one run is sent with the
            // same id, and "end" is 1 only on the last segment.
            if (segmentFileInfo.curFileIndex == 0) {//初始值为0 代表开始上传
                fileId = System.currentTimeMillis() + "";
            }
            // Compares this segment with the one retried last; on the first try they differ, so
            // one retry is still allowed.
            if (oldCurFileIndex == segmentFileInfo.curFileIndex) {
                isFalse = false;
            } else {
                isFalse = true;
            }

            if (segmentFileInfo.isEnd()) {
                end = 1;
            }
            map.put("fileId", fileId);
            map.put("end", end + "");
            File segFile = new File(segmentFileInfo.getCurSegFilePath());
            int startIndex, endIndex;
            if (!segmentFileInfo.isEnd()) {
                // Sends the segment's byte range within the whole file: with the example file,
                // index 1 gives 524288 to 1048576 and the last index 2 gives 1048576 to 1200000.
                startIndex = (segmentFileInfo.curFileIndex * SEGMENT_SIZI);
                endIndex = (int) (startIndex + segmentFileInfo.getLastFileLength());
            } else {
                startIndex = (segmentFileInfo.curFileIndex * SEGMENT_SIZI);
                endIndex = (int) segmentFileInfo.wholeFileLength;
            }

            HttpClient.postSegmentFile(context,
                url, map, startIndex, endIndex, "application/zip", segFile, new HandleServerErrorHandler(context) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // A non-200 status on the first attempt resends the same segment, with
                            // isCanceled cleared so the retry is not skipped.
                            if (statusCode != 200 && isFalse) {
                                oldCurFileIndex = segmentFileInfo.curFileIndex;
                                isCanceled = false;
                                uploadZip();
                            } else if (response.getInt("code") == 0) {
                                if (!isCanceled) {
                                    Log.e("UploadManager", "uploadZip segment onSuccess");
                                    // Moves to the next segment by recursion from the callback, so
                                    // the segments go up one at a time and in order.
                                    if (!segmentFileInfo.isEnd()) {
                                        segmentFileInfo.curFileIndex++;
                                        uploadZip();
                                    } else {
                                        // Clearing segmentFileInfo before notifying means a
                                        // startUpload called from onSuccess builds a new
                                        // SegmentFileInfo.
                                        segmentFileInfo = null;
                                        isUploading = false;
                                        Util.deleteFolderFile(uploadSegDir, false);//删除分段文件
                                        onEventListener.onSuccess();
                                        Log.e("UploadManager", "uploadZip segment onSuccess");
                                        Param.isPostUploaded = true;
                                    }
                                }
                            } else {
                                // The server rejected the segment with a non-zero code; the run
                                // ends without a retry and only onFailure receives the message.
                                isUploading = false;
                                segmentFileInfo.curFileIndex = 0;
                                segmentFileInfo = null;
                                onEventListener.onFailure(response.getString("msg"));
                            }
                        } catch (Exception e) {
                            // Reached when the response cannot be read, for example when it lacks
                            // "code" or "msg"; the run is dropped and reported as both failure and
                            // cancel.
                            isUploading = false;
                            onEventListener.onFailure("");
                            onEventListener.onCancle();
                            segmentFileInfo = null;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        // The base error handler runs first; then the same retry-once rule
                        // applies, unless the user has cancelled, in which case the error is
                        // reported.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (statusCode != 200 && isFalse && !isCanceled) {
                            oldCurFileIndex = segmentFileInfo.curFileIndex;
                            isCanceled = false;
                            uploadZip();
                        } else {
                            isUploading = false;
                            onEventListener.onFailure("");
                            onEventListener.onCancle();
                            segmentFileInfo = null;
                            Log.e("UploadManager", "uploadZip segment onFailure");
                            if (throwable instanceof SocketException
                                && !((SocketException) throwable).getMessage().contains("Socket closed")
                                && ((SocketException) throwable).getMessage().contains("sendto failed")) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        // String error bodies follow the same retry-then-report path as the
                        // JSON-array overload above.
                        super.onFailure(statusCode, headers, responseBody, error);
                        if (statusCode != 200 && isFalse && !isCanceled) {
                            oldCurFileIndex = segmentFileInfo.curFileIndex;
                            isCanceled = false;
                            uploadZip();
                        } else {
                            isUploading = false;
                            onEventListener.onFailure("");
                            onEventListener.onCancle();
                            segmentFileInfo = null;
                            Log.e("UploadManager", "uploadZip segment onFailure");
                            if (error instanceof SocketException
                                && !((SocketException) error).getMessage().contains("Socket closed")
                                && ((SocketException) error).getMessage().contains("sendto failed")) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (statusCode != 200 && isFalse && !isCanceled) {
                            oldCurFileIndex = segmentFileInfo.curFileIndex;
                            isCanceled = false;
                            uploadZip();
                        } else {
                            isUploading = false;
                            onEventListener.onFailure("");
                            onEventListener.onCancle();
                            segmentFileInfo = null;
                            Log.e("UploadManager", "uploadZip segment onFailure");
                            if (throwable instanceof SocketException
                                && !((SocketException) throwable).getMessage().contains("Socket closed")
                                && ((SocketException) throwable).getMessage().contains("sendto failed")) {
                            }
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        // Percent of the whole file sent: with the example file at index 1 and
                        // 262144 bytes written, (786432 * 100) / 1200000 gives 65; values over 100
                        // are cut to 100.
                        long tempValue = (segmentFileInfo.curFileIndex * SEGMENT_SIZI + bytesWritten) * 100 / new File(path).length();
                        if (tempValue > 100) {
                            tempValue = 100;
                        }
                        String prostr = tempValue + "";
                        uploadText.setText(prostr);
                    }
                }
            );
        }
    }
}
