/*
 * Uploads a local zip file to a server in 512 KiB pieces. startUpload splits the file into
 * numbered segment files under a temp directory, then uploadZip posts the current segment. From
 * the HTTP callback it then advances to the next segment, retries the same one once, or reports to
 * the OnEventListener. State is shared through fields of the single instance: segmentFileInfo
 * holds the current index, isUploading and isCanceled gate new starts and continuation, and fileId
 * ties all pieces of one upload together. Progress is written as a percentage into the supplied
 * TextView.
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

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class UploadOldManager {
    private final static String TAG = "UploadManager";
    
    public static UploadOldManager instance = null;

    /**
     * Creates the instance on the first call that finds the field null and returns that same
     * object on later calls.
     */
    public static UploadOldManager getInstance() {
        if (instance == null) {
            synchronized (UploadOldManager.class) {
                instance = new UploadOldManager();
            }
        }
        return instance;
    }

    public UploadOldManager() {
    }

    public OnEventListener onEventListener;

    /**
     * Requires an earlier startUpload, since context and uploadContainer come from it. If an
     * upload is running and the current segment is the last one, the call only logs and the
     * request goes on. Otherwise all requests for the stored context are cancelled, the index is
     * rewound and the container hidden. Setting isCanceled makes pending callbacks skip their
     * retry and next-segment steps.
     */
    public void cancle() {
        if (isUploading && segmentFileInfo.isEnd()) {
            Logger.d("dubbingshow.posting", "btnCancel not called");
        } else {
            Logger.d("dubbingshow.posting", "btnCancel called");
            HttpClient.cancel(context, true);
            isCanceled = true;
            isUploading = false;
            if (segmentFileInfo != null)
                segmentFileInfo.curFileIndex = 0;
            uploadContainer.setVisibility(View.GONE);
            if (onEventListener != null) {
                onEventListener.onCancle();
            }
        }
    }

    /**
     * On the HTTP failure paths and the exception path, onFailure is followed by onCancle, so a
     * listener sees both.
     */
    public interface OnEventListener {
        public void onCancle();

        public void onSuccess();

        public void onFailure(String msg);
    }

    private String path;
    private String signUrl;
    private RelativeLayout uploadContainer;
    private TextView uploadText;
    private String url;
    private Context context;
    /**
     * Form fields sent with each segment; the map is reused, so each request overwrites fileId and
     * end.
     */
    private Map map = new HashMap();
    private boolean isCanceled;
    /**
     * True when the current segment may still be retried because it has not already failed once;
     * it is recomputed at the start of every uploadZip call.
     */
    private boolean isFalse;
    /**
     * Fields are refreshed on every call, but a new upload only begins when none is running. A
     * second call during an upload swaps the listener, views, URL and context that the running
     * callbacks use, and resets oldCurFileIndex, which re-enables a retry. Segmentation runs on
     * the calling thread before the first post.
     */
    public void startUpload(String path, String url,String sign, RelativeLayout uploadContainer, TextView uploadText, Context context, OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
        this.path = path;
        this.signUrl = sign;
        this.url = url;
        this.uploadContainer = uploadContainer;
        this.uploadText = uploadText;
        this.context = context;
        oldCurFileIndex = -1;
        if (!isUploading) {
            isCanceled = false;
            segmentFileInfo = null;
            // Always true after the line above, so every start creates fresh state and splits the
            // file again.
            if (segmentFileInfo == null)
                segmentFileInfo = new SegmentFileInfo();
            if (!segmentFileInfo.isFileSegmented)
                segmentFile(new File(path), segmentFileInfo);

            // If segmentFile failed, it has already set segmentFileInfo to null and notified the
            // listener, and uploadZip returns without posting.
            uploadZip();
        }

    }
    
    public boolean isUploading = false;

    /**
     * Index of the segment that has used its single retry; -1 means none yet. It is not reset when
     * the index advances, and later indices differ from it, so each segment gets its own retry.
     */
    private int oldCurFileIndex = -1;

    private void uploadZip() {
       
        if (!isCanceled) {
            if (segmentFileInfo == null) {
                Log.e("uploadZip", "zipInfo is null");
                return;
            }else{
             Logger.d("dubbingshow.posting", "uploadZip");
            isUploading = true;
            
            // A time-based fileId is made only for segment 0, so the later segments of this upload
            // send the same id; a retry of segment 0 gets a new id.
            if(segmentFileInfo.curFileIndex == 0){
                fileId = System.currentTimeMillis()+"";
            }
            
            // a segment is retried once when the same index fails again
            if (oldCurFileIndex == segmentFileInfo.curFileIndex )
             {
               isFalse = false;
            } else {
               isFalse = true;
            } 
            // end is sent as "1" only with the last segment.
            int isEnd = 0;
            isEnd = segmentFileInfo.isEnd() ? 1 : 0;
            map.put("fileId", fileId);
            map.put("end", isEnd+"");
            File segFile = new File(segmentFileInfo.getCurSegFilePath());
            
            int offset = 0, length = 0;
            
            // length is the exclusive end position of the segment within the whole file, not its
            // size. For a 1,200,000-byte file: index 0 gives 0 to 524288, index 1 gives 524288 to
            // 1048576, and the last, index 2, gives 1048576 to 1200000.
            if (!segmentFileInfo.isEnd()) {
                offset = segmentFileInfo.curFileIndex * SegmentFileInfo.SEGMENT_SIZI;
                long templength = segmentFileInfo.getLastFileLength();
                length = (int) templength;
                length += offset;
            } else {
                offset = segmentFileInfo.curFileIndex * SegmentFileInfo.SEGMENT_SIZI;
                length = (int) segmentFileInfo.wholeFileLength;
            }
            
            // The sign is appended with '&', so url is expected to already carry a query string.
            String aImageUrl = url + "&sign=" + signUrl;
            HttpClient.postSegmentFile(context, aImageUrl, map, offset, length, "application/zip", segFile, new HandleServerErrorHandler(context) {
                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // Percent is the bytes of earlier segments plus the bytes written of this one,
                    // over the whole file length. Example: index 1 with 262144 bytes written of a
                    // 1,200,000-byte file gives 786432*100/1200000 = 65.
                    long i = (segmentFileInfo.curFileIndex * SegmentFileInfo.SEGMENT_SIZI + bytesWritten) * 100 / new File(path).length();
                    if (i > 100) {
                        i = 100;
                    }
                    String prostr = "" + String.valueOf(i);
                    uploadText.setText(prostr);
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try{
                        // A non-200 status on the first attempt records this index as retried and
                        // posts the same segment again. On the second attempt isFalse is false, so
                        // the body is checked instead.
                        if (statusCode != 200 && isFalse) {
                            oldCurFileIndex = segmentFileInfo.curFileIndex;
                            isCanceled = false;
                            uploadZip();
                        } else {
                            // A non-zero code ends the whole upload, and the server's msg string
                            // goes to the listener.
                            if (response.getInt("code") != 0) {
                                isUploading = false;
                                segmentFileInfo.curFileIndex = 0;
                                segmentFileInfo = null;
                                onEventListener.onFailure(response.getString("msg"));
                                return;
                            }

                            // After a cancel the chain stops here without advancing. Finishing the
                            // last segment clears state, passes the temp directory to
                            // Util.deleteFolderFile and sets Param.isPostUploaded.
                            if (!isCanceled) {
                                Log.e("UploadManager", "uploadZip segment onSuccess");
                                if (!segmentFileInfo.isEnd()) {
                                    segmentFileInfo.curFileIndex++;
                                    uploadZip();
                                } else {
                                    isUploading = false;
                                    segmentFileInfo = null;
                                    Util.deleteFolderFile(uploadSegDir, false);
                                    onEventListener.onSuccess();
                                    Log.e("UploadManager", "uploadZip segment onSuccess");
                                    Param.isPostUploaded = true;
                                }
                            }
                        }
                    }catch(Exception e) {
                        // Reached when the response lacks code or msg, or when any step above
                        // throws; the upload is abandoned.
                        isUploading = false;
                        onEventListener.onFailure("");
                        onEventListener.onCancle();
                        segmentFileInfo = null;
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Same one-retry rule as onSuccess; a failure reported with status 200 is
                    // never retried. A cancel stops the retry without listener callbacks, since
                    // cancle has already sent onCancle.
                    if (statusCode != 200 &&isFalse) {
                        if (isCanceled) return;
                        
                        oldCurFileIndex = segmentFileInfo.curFileIndex;
                        isCanceled = false;
                        uploadZip();
                        
                    } else {
                        isUploading = false;
                        onEventListener.onFailure("");
                        onEventListener.onCancle();
                        segmentFileInfo = null;
                        Log.e("UploadManager", "uploadZip segment onFailure");
                        if (throwable instanceof SocketException && !throwable.getMessage().contains("Socket closed") && throwable.getMessage().contains("sendto failed")) {
                        }

                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (statusCode != 200 &&isFalse) {
                        if (isCanceled) return;
                        oldCurFileIndex = segmentFileInfo.curFileIndex;
                        isCanceled = false;
                        uploadZip();
                    } else {
                        isUploading = false;
                        onEventListener.onFailure("");
                        onEventListener.onCancle();
                        segmentFileInfo = null;
                        Log.e("UploadManager", "uploadZip segment onFailure");
                        if (throwable instanceof SocketException && !throwable.getMessage().contains("Socket closed") && throwable.getMessage().contains("sendto failed")) {
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (statusCode != 200&&isFalse) {
                        if (isCanceled) return;
                        oldCurFileIndex = segmentFileInfo.curFileIndex;
                        isCanceled = false;
                        uploadZip();
                    } else {
                        isUploading = false;
                        onEventListener.onFailure("");
                        onEventListener.onCancle();
                        segmentFileInfo = null;
                        Log.e("UploadManager", "uploadZip segment onFailure");
                        if (throwable instanceof SocketException && !throwable.getMessage().contains("Socket closed") && throwable.getMessage().contains("sendto failed")) {
                        }

                    }
                }
            });
        }
        }
    }

    /**
     * Used for splitting in segmentFile, while uploadZip computes offsets with
     * SegmentFileInfo.SEGMENT_SIZI, so the two values must stay equal.
     */
    private final int SEGMENT_SIZI = 524288;
    private SegmentFileInfo segmentFileInfo;
    private File tempDir;
    /**
     * Segment files are written to its seg subdirectory.
     */
    private String uploadSegDir = Common.TEMP_DIR + "/upload";
    /**
     * Shared by all segments of one upload; set when segment 0 is posted.
     */
    String fileId = "";
    /**
     * 对zip文件进行分段
     * 
     * @param uploadfile
     *            被分段的zip文件
     */
    private void segmentFile(File uploadfile, SegmentFileInfo segInfo) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            long startTime = System.currentTimeMillis();

            fis = new FileInputStream(uploadfile);
            tempDir = new File(uploadSegDir, "seg");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }

            segInfo.wholeFileLength = uploadfile.length();
            // Example: 1,200,000 bytes gives 2 full segments plus a 151,424-byte remainder, so
            // segmentCount becomes 3. An exact multiple leaves lastFileLength 0 and adds no
            // segment, and an empty file gives 0 segments.
            segInfo.segmentCount = (int) (segInfo.wholeFileLength / SEGMENT_SIZI);
            segInfo.lastFileLength = segInfo.wholeFileLength % SEGMENT_SIZI;
            if (segInfo.lastFileLength != 0) {
                segInfo.segmentCount++;
            }
            byte[] buffer = new byte[1024];
            // The name must contain a dot, since part 1 is read as the extension. With several
            // dots only the first two parts are used, so a.b.zip gives a_seg0.b.
            segInfo.segFileNames = uploadfile.getName().split("\\.");
            // Position in the source file across all segments, so each segment's limit counts from
            // where the previous one stopped.
            long i = 0;
            for (int segIndex = 0; segIndex < segInfo.segmentCount; segIndex++) {
                String segFilePath = tempDir.getAbsolutePath() + "/" + segInfo.segFileNames[0] + "_seg" + segIndex + "." + segInfo.segFileNames[1];
                fos = new FileOutputStream(segFilePath);
                int size = 0;
                long limit = 0L;
                if (segIndex != segInfo.segmentCount - 1) {
                    limit = i + SEGMENT_SIZI;
                } else {
                    // The last segment takes the remainder, or a full segment when the file size
                    // is an exact multiple.
                    limit = i + (segInfo.lastFileLength != 0 ? segInfo.lastFileLength : SEGMENT_SIZI);
                }
                // Reads in 1024-byte chunks; since 524288 is a multiple of 1024, reads that fill
                // the buffer end exactly at each boundary.
                while (i < limit && (size = fis.read(buffer)) != -1) {
                    i += size;
                    fos.write(buffer, 0, size);
                }
                fos.flush();
                fos.close();
            }
            // An empty file is created one index past the last segment, replacing any old one. For
            // an empty source this is _seg0, which is the path uploadZip posts for index 0.
            File deadFile = new File(tempDir.getAbsolutePath() + "/" + segInfo.segFileNames[0] + "_seg" + segInfo.segmentCount + "." + segInfo.segFileNames[1]);
            if (deadFile.exists()) {
                deadFile.delete();
            }
            deadFile.createNewFile();
            fis.close();
            // Turns the base name into an absolute prefix, which getCurSegFilePath relies on.
            segInfo.segFileNames[0] = tempDir.getAbsolutePath() + "/" + segInfo.segFileNames[0];
            segInfo.isFileSegmented = true;
            long time = System.currentTimeMillis() - startTime;
            Log.d("mytest.updatetime", "文件分段时间=" + time);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            segmentFileInfo = null;
            onEventListener.onFailure("");
        } catch (IOException e) {
            e.printStackTrace();
            segmentFileInfo = null;
            onEventListener.onFailure("");
        } finally {
            // Covers streams left open when an exception interrupts the loop.
            closeQuietly(fis);
            closeQuietly(fos);
        }

    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the split layout and the upload cursor; curFileIndex moves from 0 to segmentCount - 1
     * as segments succeed.
     */
    class SegmentFileInfo {
        /**
         * 整个文件的长度
         */
        public long wholeFileLength;
        /**
         * 文件分段的个数
         */
        public int segmentCount;
        /**
         * 分段文件的名字
         */
        public String[] segFileNames;
        /**
         * 最后一个分段文件的长度
         */
        public long lastFileLength;
        /**
         * 当前分段文件的序号
         */
        public int curFileIndex;
        /**
         * 上传的文件是否经过了分段处理
         */
        public boolean isFileSegmented;
        /**
         * 规定分段上传的每个文件的大小(512K)
         */
        public final static int SEGMENT_SIZI = 524288;

        /**
         * 是否是最后一个分段了
         */
        public boolean isEnd() {
            // True for index segmentCount - 1, and for index 0 of a zero-length file.
            return curFileIndex >= segmentCount - 1;
        }

        /**
         * 获取当前的分段文件的大小
         */
        public long getLastFileLength() {
            // For a file that is an exact multiple of the segment size this returns 0 at the last
            // index. uploadZip only calls it for earlier indices, where it gives the full size.
            if (curFileIndex == segmentCount - 1) {
                return lastFileLength;
            } else {
                return SEGMENT_SIZI;
            }
        }

        /**
         * 获取当前的分段文件的路径
         */
        public String getCurSegFilePath() {
            // Valid only after segmentFile has rewritten segFileNames[0] into an absolute path
            // prefix.
            return segFileNames[0] + "_seg" + curFileIndex + "." + segFileNames[1];
        }

    }
}
