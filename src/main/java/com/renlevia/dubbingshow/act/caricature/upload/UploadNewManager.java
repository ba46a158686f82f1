/*
 * Splits a local file into 512 KiB segment files under a temporary upload directory, then posts
 * the segments one at a time to a URL, sending the caller's parameter map with each one.
 * startUpload stores the request state, has segmentFile cut the file, then calls uploadFile; the
 * response handler calls uploadFile again for the next segment or for one retry of the current
 * segment. Listener, map, segment info, the isUploading and isCanceled flags and the fileId sent
 * with every segment all live on one shared instance. The last accepted segment ends the chain
 * with onSuccess; an unrecoverable error or a cancel resets the state and notifies the listener.
 */
package com.renlevia.dubbingshow.act.caricature.upload;

import android.content.Context;
import android.util.Log;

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

public class UploadNewManager {
    public static UploadNewManager instance = null;
    /**
     * Equals 524288 bytes; it sets both the size of each segment file and the byte offsets
     * reported to the server.
     */
    private final int SEGMENT_SIZI = 1024 * 512; // 文件分段截取大小，单位是字节
    private Context context;
    private String url;
    private String path;
    private Map map;
    public OnEventListener onEventListener;
    public boolean isUploading = false;
    private File tempDir;
    private SegmentFileInfo segmentFileInfo;
    private static final String TAG = "UploadManager";
    private boolean isCanceled;
    /**
     * Index of the segment that has already been retried once; -1 means no segment has been
     * retried yet.
     */
    private int oldCurFileIndex = -1;
    private String contentType = "";
    /**
     * True while the current segment may still be retried once, meaning oldCurFileIndex differs
     * from curFileIndex.
     */
    private boolean isFalse;

    /**
     * Timestamp string created when segment 0 is sent, so every segment of one upload carries the
     * same id.
     */
    String fileId = "";
    private String uploadSegDir = Common.TEMP_DIR + "/upload";//上传分段文件路径

    /**
     * Lazily creates the instance that holds all upload state; every caller shares it.
     */
    public static UploadNewManager getInstance() {
        if (instance == null) {
            synchronized (UploadNewManager.class) {
                instance = new UploadNewManager();
            }
        }
        return instance;
    }

    /**
     * During the last segment a cancel is ignored so the server can finish assembling the file;
     * otherwise isCanceled stops uploadFile and makes the success handler skip advancing. The
     * isUploading check comes first, so segmentFileInfo is not read when no upload is running.
     */
    public void cancle() {
        // 正在上传最后一段时，cancel无效，让它走完
        if (isUploading && segmentFileInfo.isEnd()) {
            Logger.d("dubbingshow.posting", "btnCancel not called");
        } else {
            Logger.d("dubbingshow.posting", "btnCancel called");
            HttpClient.cancel(context, true);

            isCanceled = true;
            isUploading = false;
            if (segmentFileInfo != null) {
                segmentFileInfo.curFileIndex = 0;
            }
            if (onEventListener != null) {
                onEventListener.onCancle();
            }
        }
    }

    /**
     * Callbacks on a cancel or a failed upload usually come as onFailure followed by onCancle, so
     * listeners should be able to handle both.
     */
    public interface OnEventListener {
        public void onSuccess(JSONObject response);

        public void onFailure(String msg);

        public void onCancle();
    }

    /**
     * Uses the "application/zip" content type when the caller gives none.
     */
    public void startUpload(String path, String url, Map map,
                            Context context, OnEventListener onEventListener) {
        startUpload(path, url, map, context, onEventListener, "application/zip");
    }

    /**
     * Fields are replaced even while an upload is running, and the running chain then uses the new
     * listener, map and URL; a new transfer starts only when isUploading is false.
     */
    public void startUpload(String path, String url, Map map,
                            Context context, OnEventListener onEventListener, String contentType) {
        this.contentType = contentType;

        this.onEventListener = onEventListener;
        this.path = path;
        this.url = url;
        this.map = map;
        this.context = context;

        oldCurFileIndex = -1; // 将oldCurFileIndex赋值为-1，表示到了下一个文件块。
        if (isUploading == false) {
            this.isCanceled = false;

            // A new info object is created on every start, so isFileSegmented is false and the
            // file is segmented again each time.
            segmentFileInfo = null;
            if (segmentFileInfo == null) {
                segmentFileInfo = new SegmentFileInfo();
            }
            if (segmentFileInfo.isFileSegmented == false) {
                segmentFile(new File(path), segmentFileInfo);
            }
            // segmentFile leaves isFileSegmented false when reading or writing throws an
            // IOException, so the listener gets onFailure with an empty message.
            if (!segmentFileInfo.isFileSegmented) {
                segmentFileInfo = null;
                onEventListener.onFailure("");
                return;
            }
            // 开始上传
            uploadFile(contentType);
        }

    }

    /**
     * Sends the segment at curFileIndex. The parameter is used only for this call; recursive calls
     * from the handler pass the contentType field.
     */
    private void uploadFile(String contenttype) {
        if (isCanceled) {
            return;
        }
        if (segmentFileInfo == null) {
            Log.e("uploadZip", "zipInfo is null");
            return;
        }

        Logger.d("dubbingshow.posting", "uploadZip");
        isUploading = true;

        // Segment 0 gets a new fileId, including when segment 0 is retried.
        if (segmentFileInfo.curFileIndex == 0) {
            fileId = System.currentTimeMillis() + "";
        }

        // 判断是否是连接断开或超时造成的上个文件块没传上去。
        if (oldCurFileIndex == segmentFileInfo.curFileIndex) {
            // Allows one retry per segment: after a retry sets oldCurFileIndex to the current
            // index, a second error falls through to failure. Moving to the next index makes the
            // two values differ again.
            isFalse = false;
        } else {
            isFalse = true;
        }

        // 1表示当前是这个文件的最后一段
        int end = segmentFileInfo.isEnd() ? 1 : 0;
        // These keys are written into the caller's map, so the map must accept puts, and each
        // segment overwrites the previous values.
        map.put("fileId", fileId);
        map.put("end", end + "");
        File segFile = new File(segmentFileInfo.getCurSegFilePath()); // 当前分段文件

        // 当遍历的文件块不是文件的最后一段时，默认是512K，最后一段的结束位置为整个文件的长度
        int startPos;
        int endPos;
        // Example for a 1,200,000-byte file (3 segments): index 0 sends 0–524288, index 1 sends
        // 524288–1048576, and index 2, the last, sends 1048576–1200000.
        if (!segmentFileInfo.isEnd()) {
            startPos = segmentFileInfo.curFileIndex * SEGMENT_SIZI;
            endPos = (int) (startPos + segmentFileInfo.getLastFileLength());
        } else {
            startPos = segmentFileInfo.curFileIndex * SEGMENT_SIZI;
            endPos = (int) segmentFileInfo.wholeFileLength;
        }

        // The range and the end flag tell the server where this segment belongs; segFile holds
        // only the bytes of this segment.
        HttpClient.postSegmentFile(context, url, map, startPos, endPos, contenttype,
            segFile, new HandleServerErrorHandler(context) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        // A non-200 status gets one resend of the same segment; after that retry a
                        // non-200 response is judged only by its JSON code.
                        if (statusCode != 200 && isFalse) {
                            // 出错后重传当前分段一次
                            oldCurFileIndex = segmentFileInfo.curFileIndex;
                            isCanceled = false;
                            uploadFile(contentType);
                        } else if (response.getInt("code") == 0) {

                            // When a cancel has arrived, a code-0 response is dropped without
                            // advancing, and the state left by cancle stays as it is.
                            if (!isCanceled) {
                                Log.e(TAG, "uploadZip segment onSuccess");
                                // 传完一段，之后就要判断有没有传完，如果没有，就接着传完
                                if (!segmentFileInfo.isEnd()) {
                                    segmentFileInfo.curFileIndex++;
                                    uploadFile(contentType);
                                } else {
                                    // 如果传完了这个文件块的最后一段
                                    segmentFileInfo = null;
                                    //清空上传缓存
                                    Util.deleteFolderFile(uploadSegDir, false);
                                    // Runs only after the last segment is accepted; isUploading is
                                    // cleared just after the listener returns.
                                    onEventListener.onSuccess(response);
                                    isUploading = false;
                                    Log.e(TAG, "uploadZip segment onSuccess");
                                    Param.isPostUploaded = true;
                                }
                            }
                        } else {
                            // A non-zero server code ends the upload and passes the server's msg
                            // text to the listener.
                            isUploading = false;
                            segmentFileInfo.curFileIndex = 0;
                            segmentFileInfo = null;
                            onEventListener.onFailure(response.getString("msg"));
                        }
                    } catch (Exception e) {
                        // A missing "code" or "msg" key, a null response or an exception thrown by
                        // a listener callback all end the upload here with an empty message and a
                        // cancel notice.
                        isUploading = false;
                        onEventListener.onFailure("");
                        onEventListener.onCancle();
                        segmentFileInfo = null;
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // The retry rule matches onSuccess but also needs isCanceled to be false, so a
                    // cancelled request is not sent again.
                    if (statusCode != 200 && isFalse && !isCanceled) {
                        // 出错后重传当前分段一次
                        oldCurFileIndex = segmentFileInfo.curFileIndex;
                        isCanceled = false;
                        uploadFile(contentType);
                    } else {
                        isUploading = false;
                        onEventListener.onFailure("");
                        onEventListener.onCancle();
                        segmentFileInfo = null;
                        Log.e(TAG, "uploadZip segment onFailure");
                        if (throwable instanceof SocketException && !throwable.getMessage().contains("Socket closed")) {
                            if (throwable.getMessage().contains("sendto failed")) {

                            } else {

                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Same retry-or-fail rule as the JSONArray overload, for error responses that
                    // arrive as plain text.
                    if (statusCode != 200 && isFalse && !isCanceled) {
                        // 出错后重传当前分段一次
                        oldCurFileIndex = segmentFileInfo.curFileIndex;
                        isCanceled = false;
                        uploadFile(contentType);
                    } else {
                        isUploading = false;
                        onEventListener.onFailure("");
                        onEventListener.onCancle();
                        segmentFileInfo = null;
                        Log.e(TAG, "uploadZip segment onFailure");
                        if (throwable instanceof SocketException && !throwable.getMessage().contains("Socket closed")) {
                            if (throwable.getMessage().contains("sendto failed")) {

                            } else {

                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Same retry-or-fail rule, for error responses that arrive as a JSON object.
                    if (statusCode != 200 && isFalse && !isCanceled) {
                        // 出错后重传当前分段一次
                        oldCurFileIndex = segmentFileInfo.curFileIndex;
                        isCanceled = false;
                        uploadFile(contentType);
                    } else {
                        isUploading = false;
                        onEventListener.onFailure("");
                        onEventListener.onCancle();
                        segmentFileInfo = null;
                        Log.e(TAG, "uploadZip segment onFailure");
                        if (throwable instanceof SocketException && !throwable.getMessage().contains("Socket closed")) {
                            if (throwable.getMessage().contains("sendto failed")) {

                            } else {

                            }
                        }
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // Computes the overall percentage from the bytes of finished segments plus the
                    // bytes written for this segment, divided by the source file length.
                    long i = (segmentFileInfo.curFileIndex * SEGMENT_SIZI + bytesWritten) * 100 / new File(path).length();
                }

            }
        );

    }

    // 文件信息
    class SegmentFileInfo {
        public int segmentCount; // 被分段的数量
        public String segFileNames[]; // 被分段的文件名，如233，234
        public long wholeFileLength; // 整个文件的长度
        public long lastFileLength; // 文件最后一块的长度
        public int curFileIndex; // 当前分段索引：0表示第一段，。。。。
        public boolean isFileSegmented = false; // 文件是否被分段了

        /**
         * Also true when segmentCount is 0 (empty file), since 0 >= -1.
         */
        public boolean isEnd() {
            // curFileIndex指的是0到segmentCount-1中的某一个，如果两者相等，那么肯定是最后一个段了。
            return curFileIndex >= segmentCount - 1;
        }

        /**
         * Gives the byte length of the current segment: the remainder for the last segment, or the
         * full 524288 when the file length is an exact multiple of it.
         */
        public long getLastFileLength() {
            return curFileIndex == segmentCount - 1 ? (lastFileLength != 0 ? lastFileLength : SEGMENT_SIZI)
                    : SEGMENT_SIZI;
        }

        /**
         * Works only after segmentFile has put the temp directory in front of segFileNames[0],
         * giving for example <dir>/name_seg2.zip.
         */
        public String getCurSegFilePath() {
            return segFileNames[0] + "_seg" + curFileIndex + "."
                    + segFileNames[1];
        }
    }

    /**
     * Copies the source into numbered files name_seg0.ext through name_seg(N-1).ext and fills in
     * info; isFileSegmented becomes true only if every step completes.
     */
    private void segmentFile(File uploadfile, SegmentFileInfo info) {
        FileInputStream reader = null;
        FileOutputStream writer = null;
        try {
            long segStartTime = System.currentTimeMillis();

            reader = new FileInputStream(uploadfile);
            tempDir = new File(uploadSegDir, "seg");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            // 记录文件起始位置
            long beginIndex = 0;
            // 获取本地文件的长度
            info.wholeFileLength = uploadfile.length();

            // Example: 1,200,000 bytes gives 2 full segments and a remainder of 151424, so
            // segmentCount becomes 3; 1,048,576 bytes gives exactly 2 with a remainder of 0.
            info.segmentCount = (int) (info.wholeFileLength / SEGMENT_SIZI);
            info.lastFileLength = info.wholeFileLength % SEGMENT_SIZI;
            if (info.lastFileLength != 0)
                info.segmentCount++;
            byte[] buffer = new byte[1024];

            // 将上传文件的文件名按点“.”分成前面的名字、后面的扩展名两部分
            info.segFileNames = uploadfile.getName().split("\\.");
            // The reader goes through the source in order, so each segment continues exactly where
            // the one before it stopped, at beginIndex.
            for (int i = 0; i < info.segmentCount; i++) {
                String segFilePath = tempDir.getAbsolutePath() + "/"
                        + info.segFileNames[0] + "_seg" + i + "."
                        + info.segFileNames[1];
                writer = new FileOutputStream(segFilePath);

                // 记录当前分段中最后一个字节的索引
                long endIndex = i != info.segmentCount - 1 ? beginIndex + SEGMENT_SIZI : beginIndex + (info.lastFileLength != 0 ? info.lastFileLength : SEGMENT_SIZI);
                // 开始从原文件的beginIndex处读取文件，并在新文件中每次最多写入1024字节
                while (beginIndex < endIndex) {
                    // 返回-1，说明读到文件的末尾了，因为reader是按顺序读的，后面总是-1，所以必须break
                    int i1 = reader.read(buffer);
                    // A source shorter than its stated length ends the copy early, leaving the
                    // later segment files short or empty.
                    if (i1 == -1)
                        break;
                    writer.write(buffer, 0, i1);
                    beginIndex += i1;
                }

                writer.flush();
                writer.close();
            }

            // An empty file is also created at index segmentCount; for a zero-length source this
            // is the name_seg0 file that uploadFile sends.
            File emptyFile = new File(tempDir.getAbsolutePath() + "/"
                    + info.segFileNames[0] + "_seg" + info.segmentCount + "."
                    + info.segFileNames[1]);
            if (emptyFile.exists()) {
                emptyFile.delete();
            }
            emptyFile.createNewFile();

            reader.close();

            // The directory is added to the name only after the loop, because the loop builds its
            // own paths from the bare name.
            info.segFileNames[0] = tempDir.getAbsolutePath() + "/"
                    + info.segFileNames[0];

            info.isFileSegmented = true;

            long segTime = System.currentTimeMillis() - segStartTime;
            Log.d("mytest.updatetime", "文件分段时间=" + segTime);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (writer != null) writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
