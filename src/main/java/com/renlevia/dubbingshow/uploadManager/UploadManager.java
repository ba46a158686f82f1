/*
 * Splits a local file into 512 KB segment files in a temp directory, then posts them one at a time
 * to a URL and reports the outcome to a listener. startUpload segments the file only when the
 * shared SegmentFileInfo is absent or unsegmented, so a call while that state survives continues
 * from its current index. uploadZip sends the segment at curFileIndex, and each successful reply
 * advances the index and calls uploadZip again, so requests run strictly in order. A failure, a
 * nonzero reply code or the last segment's success clears the state, so the next start segments
 * from scratch.
 */
package com.renlevia.dubbingshow.uploadManager;

import android.content.Context;
import android.util.Log;

import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.Common;
import com.evsavio.appsdk.http.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class UploadManager {
	private Context context;
	public OnEventListener onEventListener;
	private static final String TAG = "UploadManager";
	public static UploadManager instance;
	private boolean isCanceled;
	private String path;
	private Map map;
	private String url;
	private String mineType;
	String fileId="";
	/**
	 * 524,288 bytes per segment; a 1,200,000-byte file gives two full segments plus a last one of
	 * 151,424 bytes.
	 */
	private final int SEGMENT_SIZI = 1024 * 512;
	private String uploadSegDir = Common.TEMP_DIR + "/upload";
	private File tempDir;

	public static UploadManager getInstance() {
		if (instance == null) {
			synchronized (UploadManager.class) {
				instance = new UploadManager();
			}
		}
		return instance;
	}

	public void startUpload(String path, String url, Map map, String mineType,
			Context context,OnEventListener onEventListener ) {
		this.onEventListener=onEventListener;
		this.path = path;
		this.url = url;
		this.map = map;
		this.context = context;
		this.mineType = mineType;
		// The segment state outlives each call, so an existing segmented state is reused instead
		// of re-reading the file.
		if(segmentFileInfo == null){
			segmentFileInfo = new SegmentFileInfo();
		}
		if (!segmentFileInfo.isFileSegmented) {
			segmentFile(new File(path),segmentFileInfo);
			// segmentFile only prints its IO errors, so the flag is the one sign that segmenting
			// worked.
			if (!segmentFileInfo.isFileSegmented) {
				segmentFileInfo = null;
				onEventListener.onFailure("");
				return;
			}
		}
		uploadZip();
	}

	private SegmentFileInfo segmentFileInfo;

	private void uploadZip() {
		if (isCanceled) {
			return;
		}
		if (segmentFileInfo == null) {
			Log.e("uploadZip", "zipInfo is null");
			return;
		}
		Log.e("dubbingshow.posting", "uploadZip");

		// A new fileId is made only for the first segment, so every segment of one upload carries
		// the same value.
		if (segmentFileInfo.curFileIndex == 0) {
			fileId = System.currentTimeMillis() + "";
		}
		int end = 0;
		// The end flag is "1" only for the last segment.
		if (segmentFileInfo.isEnd()) {
			end = 1;
		}
		map.put("fileId", fileId);
		map.put("end", end + "");

		File segFile = new File(segmentFileInfo.getCurSegFilePath());
		int startPos = 0;
		int endPos = 0;
		// startPos is index times 524,288; for a full segment endPos adds 524,288, and for the
		// last it is the file length, e.g. index 2 of a 1,200,000-byte file spans 1,048,576 to
		// 1,200,000.
		if (!segmentFileInfo.isEnd()) { // 不是最后一个文件
			startPos = segmentFileInfo.curFileIndex * SEGMENT_SIZI;
			endPos = (int) (startPos + segmentFileInfo.getLastFileLength());
		} else {
			// 最后一个文件
			startPos = segmentFileInfo.curFileIndex * SEGMENT_SIZI;
			endPos = (int) segmentFileInfo.wholeFileLength;
		}
		Log.e("ComicsParticipant", "postSegmentFile called startPos:"
				+ startPos + "endPos:" + endPos);
		HttpClient.postSegmentFile(context, url, map, startPos, endPos,
				mineType, segFile, new HandleServerErrorHandler(context) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// A nonzero code stops the chain and reports the server's msg; no
							// further segment is sent.
							if (response.getInt("code") != 0) {
								segmentFileInfo.curFileIndex = 0;
								segmentFileInfo = null;
								onEventListener.onFailure(response.getString("msg"));
								return;
							}
							if(isCanceled){
								return;
							}else{
								Log.e(TAG,"uploadZip segment onSuccess");
								// Advancing and calling uploadZip from the callback starts the
								// next request only after this one succeeded.
								if(!segmentFileInfo.isEnd()){
									segmentFileInfo.curFileIndex++;
									uploadZip();
								}else{
									segmentFileInfo = null;
									// Which reply field reaches the listener depends only on
									// whether the URL contains that name.
									if(url.contains("PostDubComic")){
										onEventListener.onSuccess(response.getString("data"));
									}else{
										onEventListener.onSuccess(response.getString("msg"));
									}
									Log.e(TAG,"uploadZip segment onSuccess");
									Param.isPostUploaded = true;
								}

							}
						} catch (Exception e) {
							onEventListener.onFailure("");
							segmentFileInfo = null;
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Dropping the state means a later startUpload re-segments and starts
						// again at index 0 with a new fileId.
						segmentFileInfo = null;
						Log.e(TAG, "uploadZip segment onFailure");
						onEventListener.onFailure("网络连接出错，请检查网络设置");
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						// Overall percent is full segments already sent plus bytes of the current
						// one, over the file length, capped at 100.
						long uploadSize = segmentFileInfo.curFileIndex
								* SEGMENT_SIZI + bytesWritten;
						long progress = 100 * uploadSize
								/ (new File(path)).length();
						if (progress > 100) {
							progress = 100;
						}
						String progress_text = String.valueOf(progress) + "%";
					}
				});
	}

	/**
	 * Holds the segmentation result and the cursor of the segment being sent.
	 */
	class SegmentFileInfo {
		public int segmentCount;
		public String[] segFileNames;
		public int curFileIndex;
		public long wholeFileLength;
		public long lastFileLength;
		public boolean isFileSegmented;

		public SegmentFileInfo() {
		}

		/**
		 * With a zero-length file segmentCount is 0 and index 0 is the end.
		 */
		public boolean isEnd() {
			return curFileIndex >= segmentCount - 1;
		}

		/**
		 * Returns the current segment's length: the stored last length on the final index,
		 * otherwise a full segment.
		 */
		public long getLastFileLength() {
			if (curFileIndex == segmentCount - 1) {
				return lastFileLength;
			}
			return SEGMENT_SIZI;
		}

		/**
		 * After segmenting, segFileNames[0] holds the absolute prefix, so "clip.mp4" yields
		 * ".../seg/clip_seg0.mp4".
		 */
		public String getCurSegFilePath() {
			return segFileNames[0] + "_seg" + curFileIndex + "."
					+ segFileNames[1];
		}

	}

	private void segmentFile(File uploadfile,SegmentFileInfo info) {
		FileInputStream reader = null;
		FileOutputStream writer = null;
		 try {
			 long segStartTime = System.currentTimeMillis();
			reader = new FileInputStream(uploadfile);			
			tempDir = new File(uploadSegDir, "seg");
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			info.wholeFileLength = uploadfile.length();
			// A zero-length file gives count 0 and last length 0; an exact multiple keeps its
			// count and sets the last length to a full segment.
			info.segmentCount = (int) (info.wholeFileLength / SEGMENT_SIZI);
			info.lastFileLength = info.wholeFileLength % SEGMENT_SIZI;
			if(info.lastFileLength!=0){
				info.segmentCount++;
			} else if (info.segmentCount > 0) {
				info.lastFileLength = SEGMENT_SIZI;
			}
			long beginIndex = 0;
			long endIndex = 0;
			byte[] buffer = new byte[1024 * 1];
			int lenth=0;
			int i=0;
			// The name is split on dots and only the first two parts are used, so "clip.mp4" gives
			// "clip" and "mp4".
			info.segFileNames = uploadfile.getName().split("\\.");			
			for (i = 0; i < info.segmentCount; i++) {
				String segFilePath = tempDir.getAbsolutePath() + "/"
						+ info.segFileNames[0] + "_seg" + i + "."
						+ info.segFileNames[1];
				writer = new FileOutputStream(segFilePath);
				if (i != info.segmentCount - 1) {
					endIndex = beginIndex + SEGMENT_SIZI;
				} else {
					endIndex = beginIndex + (info.lastFileLength != 0 ? info.lastFileLength : SEGMENT_SIZI);
				}				
				// Copies in 1 KB reads until the segment's byte count is reached or the input
				// ends.
				while (beginIndex < endIndex) {					
					lenth = reader.read(buffer);						
					if(lenth==-1){
						break;
					}else{
						beginIndex+=lenth;
						writer.write(buffer, 0, lenth);
					}				
				}
				writer.flush();
				writer.close();												
			}						
			// An empty file is made at index segmentCount; for a zero-length input that is _seg0,
			// the path uploadZip sends at index 0.
			File emptyFile = new File(tempDir.getAbsolutePath() + "/"
					+ info.segFileNames[0] + "_seg" +info.segmentCount + "."
					+ info.segFileNames[1]);
			if(emptyFile.exists()){
				emptyFile.delete();
			}
			emptyFile.createNewFile();
			reader.close();
			// The prefix becomes absolute only after the loop, which builds its paths from the
			// bare name.
			info.segFileNames[0] = tempDir.getAbsolutePath() + "/"
					+ info.segFileNames[0];
			// Set last, so any exception above leaves the info marked unsegmented.
			info.isFileSegmented = true;
			long segTime = System.currentTimeMillis() - segStartTime;
			Log.d("mytest.updatetime", "文件分段时间="+segTime);			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	
	public interface OnEventListener {
		public void onSuccess(String msg);

		public void onFailure(String msg);
	}

}
