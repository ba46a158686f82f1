/*
 * Splits a local file into 512 KiB segment files in a temp folder and posts them one after another
 * through HttpClient.postSegmentFile, reporting the outcome to an OnEventListener. startUpload
 * stores the target URL, parameter map and views, then calls segmentFile and uploadZip. Each
 * accepted segment advances curFileIndex and calls uploadZip again, so segments go strictly in
 * order and the last carries "end"=1. All progress lives in instance fields, mainly
 * segmentFileInfo, isUploading, isCanceled and the retry markers, and getInstance shares one
 * instance. cancle aborts the pending request unless the last segment is in flight.
 */
package com.renlevia.dubbingshow.uploadManager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Logger;
import com.evsavio.appsdk.http.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PreViewUploadManager {
    /**
     * 524288 bytes, a multiple of the 1024-byte copy buffer in segmentFile, so full reads never
     * cross a segment boundary.
     */
    private final int SEGMENT_SIZI = 1024 * 512;//分段发送的文件size
    /**
     * Request parameters from the caller; uploadZip adds "fileId" and "end" to this same map
     * before every segment.
     */
    private Map map;
    private SegmentFileInfo segmentFileInfo;
    public OnEventListener onEventListener;
    public static PreViewUploadManager instance;
    public boolean isUploading = false;
    private File tempDir = null;
    private TextView uploadText;
    private Context context;
    private RelativeLayout uploadContainer;
    private String url;
    private String mineType;
    private String path;
    private static final String TAG = "UploadManager";
    private boolean isCanceled;
    /**
     * Index of the segment that has already been re-sent once; -1 means none yet.
     */
    private int oldCurFileIndex = -1;
    /**
     * True when the current segment may still be retried, i.e. its index differs from
     * oldCurFileIndex.
     */
    private boolean isFalse;
    public PreViewUploadManager() {
    }

    /**
     * Lazily creates the shared instance the first time it is asked for and returns the same
     * object afterwards.
     */
    public static PreViewUploadManager getInstance() {
        if (instance == null) {
            synchronized (PreViewUploadManager.class) {
                instance = new PreViewUploadManager();
            }
        }
        return instance;
    }

    public interface OnEventListener {
        void onSuccess(String postId);

        void onFailure(String error);
    }

    /**
     * Timestamp id sent with every segment of one upload so the server can join them; renewed
     * whenever index 0 is sent.
     */
    String fileId = "";


    public void cancle() {

        // While the last segment is in flight the request is left running, so the final post can
        // still complete and report.
        if(isUploading  && segmentFileInfo != null && segmentFileInfo.isEnd()){
            Logger.d("dubbingshow.posting","btnCancel not called");
        }else{
            Logger.d("dubbingshow.posting","btnCancel called");
        HttpClient.cancel(context,true);
        isCanceled = true;
        isUploading =false ;
        if (segmentFileInfo != null) {
            // Resetting to 0 makes the next run of uploadZip issue a fresh fileId.
            segmentFileInfo.curFileIndex = 0 ;
        }
        // uploadContainer is only set by startUpload, so this branch expects startUpload to have
        // run first.
        uploadContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Calls made while an upload is running only overwrite the stored listener, views and
     * parameters; the running upload continues and later reports to the new listener.
     */
    public void startUpload(String filepath, String postUrl, Map p, String mt, Context context,RelativeLayout uploadContainer,TextView uploadText, OnEventListener listener) {

        this.onEventListener = listener;
        this.path = filepath;
        this.url = postUrl;
        this.map = p;
        this.context = context;
        this.uploadText = uploadText;
        this.uploadContainer = uploadContainer;
        this.mineType = mt;
        // Gives the new upload a fresh retry allowance for its first segment.
        oldCurFileIndex = -1;

        if (!isUploading) {
            isCanceled = false;
            segmentFileInfo = null;

            if(segmentFileInfo == null){
                segmentFileInfo = new SegmentFileInfo();
            }

            if (!segmentFileInfo.isFileSegmented) {
                segmentFile(new File(filepath), segmentFileInfo);
            }
            // segmentFile sets isFileSegmented only after every step succeeds, so an I/O error
            // ends here with onFailure("").
            if (!segmentFileInfo.isFileSegmented) {
                segmentFileInfo = null;
                onEventListener.onFailure("");
                return;
            }
            uploadZip();
        }


    }

    private void uploadZip() {

        if (isCanceled) {
            return;
        }
        if (segmentFileInfo == null) {
            Log.e("uploadZip", "zipInfo is null");
            return;
        }
        Log.e("dubbingshow.posting", "uploadZip");
        isUploading = true;
        int isEnd = 0;
        if (segmentFileInfo.curFileIndex == 0) {
            fileId = System.currentTimeMillis() + "";
        }
        // Retry rule: the first failure of a segment records its index in oldCurFileIndex and
        // calls this method again, which sets isFalse to false, so a second failure of the same
        // segment is reported instead of retried.
        if (oldCurFileIndex == segmentFileInfo.curFileIndex)
        {
            isFalse = false;
        }
        else {
            isFalse = true;
        }

        if (segmentFileInfo.isEnd()) {
            isEnd = 1;
        }
        map.put("fileId", fileId);
        map.put("end", isEnd + "");
        File segFile = new File(segmentFileInfo.getCurSegFilePath());
        int startPos;
        int endPos;

        if (!segmentFileInfo.isEnd()) {
            // Byte range of this segment in the whole file. For a 1,200,000-byte file the middle
            // segment (index 1) is 524288 to 1048576, and the last (index 2) is 1048576 to
            // 1200000.
            startPos = segmentFileInfo.curFileIndex * SEGMENT_SIZI;
            endPos = (int) (startPos + segmentFileInfo.getLastFileLength());
        } else {
            startPos = segmentFileInfo.curFileIndex * SEGMENT_SIZI;
            endPos = (int) (segmentFileInfo.wholeFileLength);
        }
        Log.e("ComicsParticipant","postSegmentFile called startPos:"+startPos+"endPos:"+endPos);
        HttpClient.postSegmentFile(context, url, map, startPos, endPos, mineType, segFile, new HandleServerErrorHandler(context) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Overall percentage of the original file. With index 1, 262144 bytes written and
                // a 1,200,000-byte file, (524288 + 262144) * 100 / 1200000 gives 65; the cap keeps
                // the shown value at 100 or below.
                long totalProgress = (segmentFileInfo.curFileIndex * SEGMENT_SIZI + bytesWritten) * 100 / new File(path).length();
                if (totalProgress > 100) {
                    totalProgress = 100;
                }

                String prostr = String.valueOf(totalProgress);
                uploadText.setText(prostr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // A non-200 status delivered to onSuccess is treated like a failure: one retry
                    // per segment, and after that it falls through to the JSON check.
                    if (statusCode != 200 &&isFalse && !isCanceled) {
                        oldCurFileIndex = segmentFileInfo.curFileIndex;
                        isCanceled = false;

                        uploadZip();
                        return;
                    }

                    // The server accepts a segment with "code" 0; any other code stops the upload
                    // and passes the server's "msg" to the listener.
                    if (response.getInt("code") == 0) {
                        if (isCanceled) {
                            return;
                        }
                        Log.e(TAG,"uploadZip segment onSuccess");
                        if (!segmentFileInfo.isEnd()) {
                            segmentFileInfo.curFileIndex++;
                            uploadZip();
                        } else {
                            segmentFileInfo = null;
                            isUploading = false;
                            // Posts to a URL containing "PostDubComic" report the response "data"
                            // field; all other URLs report "msg".
                            if (url.contains("PostDubComic")) {
                                onEventListener.onSuccess(response.getString("data"));
                            } else {
                                onEventListener.onSuccess(response.getString("msg"));
                            }
                            Log.e(TAG,"uploadZip segment onSuccess");
                            Param.isPostUploaded = true;
                        }
                    } else {
                        isUploading = false;
                        segmentFileInfo.curFileIndex = 0;
                        segmentFileInfo = null;
                        onEventListener.onFailure(response.getString("msg"));
                    }
                } catch (Exception e) {
                    onEventListener.onFailure("");
                    isUploading = false;
                    segmentFileInfo = null;
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Each of the three failure overloads uses the same rule: retry the segment once
                // if it has not been retried, otherwise clear state and report a fixed
                // network-error message.
                if (statusCode != 200 && isFalse && !isCanceled) {
                    oldCurFileIndex = segmentFileInfo.curFileIndex;
                    isCanceled = false;
                    uploadZip();
                    return;
                }
                isUploading = false;
                segmentFileInfo = null;
                Log.e(TAG,"uploadZip segment onFailure");
                onEventListener.onFailure("网络连接出错，请检查网络设置");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (statusCode != 200 && isFalse && !isCanceled) {
                    oldCurFileIndex = segmentFileInfo.curFileIndex;
                    isCanceled = false;
                    uploadZip();
                    return;
                }
                isUploading = false;
                segmentFileInfo = null;
                Log.e(TAG,"uploadZip segment onFailure");
                onEventListener.onFailure("网络连接出错，请检查网络设置");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (statusCode != 200 && isFalse && !isCanceled) {
                    oldCurFileIndex = segmentFileInfo.curFileIndex;
                    isCanceled = false;
                    uploadZip();
                    return;
                }
                isUploading = false;
                segmentFileInfo = null;
                Log.e(TAG,"uploadZip segment onFailure");
                onEventListener.onFailure("网络连接出错，请检查网络设置");
            }

        });
    }

    /**
     * 将文件切分为 SEGMENT_SIZI 大小的分段文件
     *
     * @param uploadfile
     */
    private void segmentFile(final File uploadfile, SegmentFileInfo segmentFileInfo) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            long startTime = System.currentTimeMillis();
            in = new FileInputStream(uploadfile);
            tempDir = new File(uploadSegDir, "seg");
            if (!tempDir.exists()) {
                tempDir.mkdirs(); // create dir, parent dirs are created too if not exists
            }

            segmentFileInfo.wholeFileLength = uploadfile.length();
            // Ceiling division gives the segment count. 1,200,000 bytes gives 2 full segments plus
            // a remainder of 151424, so 3; an empty file gives 0.
            segmentFileInfo.segmentCount = (int) (segmentFileInfo.wholeFileLength / SEGMENT_SIZI);
            segmentFileInfo.lastFileLength = (segmentFileInfo.wholeFileLength % SEGMENT_SIZI);
            if (segmentFileInfo.lastFileLength != 0) {
                segmentFileInfo.segmentCount++;
            }

            long startIndex = 0;
            long endIndex = 0;
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // Segment names are built from the first two dot-separated parts of the file name, so
            // the name needs at least one dot. For example, clip.mp4 produces clip_seg0.mp4,
            // clip_seg1.mp4 and so on.
            segmentFileInfo.segFileNames = uploadfile.getName().split("\\.");

            for (int i = 0; i < segmentFileInfo.segmentCount; i++) {
                String segFilePath = tempDir.getAbsolutePath() + "/" + segmentFileInfo.segFileNames[0] + "_seg" + i + "."
                        + segmentFileInfo.segFileNames[1];
                out = new FileOutputStream(segFilePath);
                if (i != segmentFileInfo.segmentCount - 1) {
                    endIndex = startIndex + SEGMENT_SIZI;
                } else {
                    // A last segment with no remainder is a full 512 KiB segment.
                    endIndex = startIndex + (segmentFileInfo.lastFileLength != 0 ? segmentFileInfo.lastFileLength : SEGMENT_SIZI);
                }
                // Copies until the segment's end offset is reached, stopping early if the input
                // runs out.
                while (startIndex < endIndex) {
                    byteCount = in.read(buffer);
                    if (byteCount == -1) {
                        break;
                    }
                    out.write(buffer, 0, byteCount);
                    startIndex += byteCount;
                }
                out.flush();
                out.close();
            }

            // Creates an empty file named with index segmentCount. For an empty input this is
            // _seg0, the path uploadZip sends at index 0, so a zero-length file still has
            // something to post.
            File tempFile = new File(tempDir.getAbsolutePath() + "/" + segmentFileInfo.segFileNames[0] + "_seg"
                    + segmentFileInfo.segmentCount + "." + segmentFileInfo.segFileNames[1]);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
            in.close();

            // Prefixes the base name with the temp folder so getCurSegFilePath returns absolute
            // paths.
            segmentFileInfo.segFileNames[0] = tempDir.getAbsolutePath() + "/" + segmentFileInfo.segFileNames[0];
            segmentFileInfo.isFileSegmented = true;
            long endTime = System.currentTimeMillis() - startTime;
            Log.d("mytest.updatetime", "文件分段时间=" + endTime);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Per-upload segmentation state; curFileIndex is advanced by the success callback and reset by
     * cancle.
     */
    class SegmentFileInfo {
        public String[] segFileNames;
        public int curFileIndex;
        public int segmentCount;
        public boolean isFileSegmented;
        public long wholeFileLength;
        public long lastFileLength;

        /**
         * True for the last segment, which may be shorter than SEGMENT_SIZI. With a zero-length
         * file segmentCount is 0 and index 0 is the end.
         */
        public boolean isEnd() {
            return curFileIndex >= segmentCount - 1;
        }

        public long getLastFileLength() {
            // Byte length of the current segment: the remainder for the last one, otherwise
            // SEGMENT_SIZI; the remainder is 0 when the file divides evenly.
            return (curFileIndex == segmentCount - 1) ? lastFileLength : SEGMENT_SIZI;
        }

        /**
         * Rebuilds the path segmentFile wrote for curFileIndex from the absolute base and the
         * extension.
         */
        public String getCurSegFilePath() {
            return segFileNames[0] + "_seg" + curFileIndex + "." + segFileNames[1];
        }
    }

    /**
     * Initialised at construction, so it is set before segmentFile builds the "seg" folder inside
     * it.
     */
    private String uploadSegDir = Common.TEMP_DIR + "/upload";
}
