package com.renlevia.dubbingshow.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.entity.DubbingPreviewPara;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.videoengine.FileExportModule;
import com.renlevia.dubbingshow.videoengine.IExportStatusListener;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.DownloadSourcePopupWindow;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.upload.UploadAudioVolumnParam;
import com.evsavio.appsdk.modle.upload.UploadVideoCoverParam;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;

import org.apache.http.Header;
import org.json.JSONObject;

import evmetia.veenginev4.veutils.MUtils;

import tech.telvelia.imagepicker.PhotoWallActivity;

public class UploadActivity extends BaseActivity {

	private TextView btnBack;
	private BottomCustomDialogView bottomCustomDialogView;

	private LinearLayout btnSettingCoverContainer;
	private LinearLayout bottom_container;

	private TextView tvSettingCoverTip;
	private ImageView videoCover;
	private File photoFile;
	private File file;
	
	private int shareFilmId;
	private String sourceFrom;
	
	private String Vols;
	String sourceid;
	long coopera_id;
	
	private boolean isVideoCoverUploaded = false;
	private boolean isAudioVolumnUploaded = false;

	ServiceConnection syncServiceConnection = null;

	private View dialog_bg;
	
	String videoPath;

	private void showChoiceVideoCoverOptionPopWidow() {
		try {
			hideSoftKeyBoard();
		} catch (Exception e) {
			e.printStackTrace();
		}

		bottomCustomDialogView.show(dialog_bg, null, 
				new String[] { "选取视频片段", "拍一张", "相册选图" },
				new View.OnClickListener[] {

						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									if (!isCanCoverVideo) {
										Toast.makeText(UploadActivity.this, "抱歉，您的手机不能使用此功能", Toast.LENGTH_SHORT).show();
										return;
									}
									Intent it = new Intent(UploadActivity.this, MediaMetadataCutActivity.class);
									String videoFilePath = videoPath;
									// An mp4 upload file is preferred over videoPath. If the
									// chosen file is missing, sourceid.mp4 and then hd +
									// sourceid.mp4 under the source directory are tried.
									if(uploadfilePath != null && uploadfilePath.endsWith(".mp4")){
										videoFilePath = uploadfilePath;
									}
									File file = new File(videoFilePath);
									Log.e("UploadActivity", "onClick: videoFilePath:" + videoFilePath);
									if (!file.exists()) {
										file = new File(Common.SOURCE_DIR + "/"
												+sourceid + "/"
												+sourceid + ".mp4");
										if (!file.exists()) {
											file = new File(Common.SOURCE_DIR + "/"
													+sourceid + "/hd"
													+sourceid + ".mp4");
										}
										// With no local video at all, the sheet closes and the
										// source download is offered instead of the frame picker.
										if (!file.exists()) {
											bottomCustomDialogView.hide();
											DownloadSourcePopupWindow downloadSourcePopupWindow = new DownloadSourcePopupWindow(
													UploadActivity.this);
											downloadSourcePopupWindow.showDownLoad(btnBack,
													sourceid);												
											return;
										}
									}
									Log.e("UploadActivity", "onClick: file.getAbsolutePath():" + file.getAbsolutePath());
									it.putExtra("video_path",file.getAbsolutePath());
									startActivityForResult(it,Config.VIDEO);
									bottomCustomDialogView.hide();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						},
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(
											android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
									photoFile = new File(Common.TEMP_DIR
											+ "/" + "temp.jpg");
									// The old temp.jpg is removed and an empty one created so the
									// camera writes a fresh image. A createNewFile failure is only
									// logged, and the camera is still launched.
									if (photoFile.exists())
										photoFile.delete();
									try {
										photoFile.createNewFile();
									} catch (IOException e1) {
										e1.printStackTrace();
									}
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(photoFile));
									startActivityForResult(intent, Config.CAREMA);
									bottomCustomDialogView.hide();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						},
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent();
									intent.setClass(UploadActivity.this,PhotoWallActivity.class);
									startActivityForResult(intent, 1000);
									bottomCustomDialogView.hide();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, }, false, false);
	}

	private void uploadAudioVolumn(final String msg) {
		UploadAudioVolumnParam param = new UploadAudioVolumnParam(shareFilmId, Vols, coopera_id);
		HttpHelper.exePost1(this, HttpConfig.POST_AUDIO_VOLS, param, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// a closed socket or a failed send shows no retry dialog
				if (!(throwable instanceof SocketException && (throwable.getMessage().contains("Socket closed") || throwable.getMessage().contains("sendto failed")))) {
					hideUploadProgress();
					showRetryDialog("");
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
				// Only a parsed ApiModel that reports success sets the flag and moves on to
				// afterUpload. A null parse or a failed result offers a retry instead.
				if(apiModel != null && apiModel.isSuccess()){
					isAudioVolumnUploaded = true;
					afterUpload(msg);
				}else{
					showRetryDialog("");
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success and failure alike, so the progress is always hidden
				// here.
				hideUploadProgress();
			}
		});
	}
	
	
	
	private void uploadVideoCoverImage(String videoPath, final String msg) {
		Log.e("UploadActivity", "uploadVideoCoverImage: videoPath:" + videoPath);
		UploadVideoCoverParam param = new UploadVideoCoverParam(shareFilmId,
				AppSdk.getInstance().getUserid());

		HttpHelper.uploadImage(this, HttpConfig.UPLOAD_FILE_CONVER, param, videoPath,	new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// Same failure filter as the volume upload. When the dialog is skipped,
						// onFinish still hides the progress.
						if (!(throwable instanceof SocketException
								&& (throwable.getMessage().contains("Socket closed") || throwable.getMessage().contains("sendto failed")))) {
							hideUploadProgress();
							showRetryDialog("");
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
						Log.e("UploadVideoCoverParam", response.toString());
						if (apiModel != null && apiModel.isSuccess()) {
							// This flag and isAudioVolumnUploaded are set separately, one by each
							// request, and each success calls afterUpload with the same msg.
							isVideoCoverUploaded = true;
							afterUpload(msg);
						} else {
							showRetryDialog("");
						}
					}

					
					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
						// Only the bytes written so far are passed on. totalSize is dropped.
						processResponseProgress(bytesWritten);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideUploadProgress();
					}
				});
	}

	private void handleFinish() {
			// Back closes an open bottom sheet first and finishes only when none is showing.
			if (bottomCustomDialogView!=null&&bottomCustomDialogView.isShowing()) {
				bottomCustomDialogView.hide();
			}else {
				finish();
			}
	}

	private void hideChoiceCoverBtn() {
		btnSettingCoverContainer.setEnabled(false);
		tvSettingCoverTip.setVisibility(View.INVISIBLE);
	}

	private boolean isCanCoverVideo;

	private void tryCutCoverImageTask() {
		AsyncTask asyncTask = new AsyncTask() {
			@Override
			protected Bitmap doInBackground(Object[] objects) {
				return handleVideoMediaCoverData(videoPath);
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				// The extracted frame is shown only while no cover path is set. A cover the user
				// picked before this task finished is kept.
				if (TextUtil.isEmpty(getVideoCoverPath())) {
					if (videoCover != null && o != null) {
						videoCover.setImageBitmap((Bitmap) o);
					}
				}
			}
		};
		asyncTask.execute(0);
	}

	private Bitmap handleVideoMediaCoverData(String sourcePath) {
		Bitmap bitmap = null;
		// 获取视频的缩略图
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			Uri videoUri = Uri.parse(sourcePath);
			retriever.setDataSource(UploadActivity.this, videoUri);
			retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// Frame extraction is serialized on the activity instance.
			synchronized (this) {
				// Takes the frame closest to time 0, which need not be a sync frame.
				bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
			}
			// A video with no extractable frame turns off the video-segment cover option.
			if (bitmap == null) {
				isCanCoverVideo = false;
				return null;
			}
			retriever.release();
			return bitmap;
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
			retriever.release();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			retriever.release();
		}
		return null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (syncServiceConnection != null) {
			unbindService(syncServiceConnection);
		}
	}

	private String createCooperaFile(final DubbingPreviewPara dubbingPreviewPara, int action) {
		// Only the video branch is asynchronous. For action 4133 the audio branch sends 4136 at
		// once, while the video branch sends it from onExportSuccess. The state below is reset
		// before the export finishes.
		if (dubbingPreviewPara.getCoopraPath().endsWith("mp4")) {
			createCooperaVideo(dubbingPreviewPara, action);
		} else {
			createCooperaAudio(dubbingPreviewPara);
			if (action == 4133) {
				handler.sendEmptyMessage(4136);
			}
		}
		cooperaUploadState = 0;
		return "";
	}

	private String createBgmAudioFile(final DubbingPreviewPara dubbingPreviewPara, int action) {
		// The wav sits next to the user track, and the AAC name swaps its suffix. For example,
		// "/a/u.pcm" gives "/a/u.pcm_bgm.wav" and "/a/u.pcm_bgm.aac".
		String tempPath = dubbingPreviewPara.getUserPath()+"_bgm.wav";
		bgmAudioUploadPath = tempPath.replace("_bgm.wav", "_bgm.aac");
		//先合并音频
		MUtils.MergeAudioFile(tempPath, dubbingPreviewPara.getUserPath(), dubbingPreviewPara.getBgPath(), dubbingPreviewPara.getUserVolumn(),
				dubbingPreviewPara.getUserMix(), dubbingPreviewPara.getUserRoomsize(), dubbingPreviewPara.getUserEcho(), dubbingPreviewPara.getBgVolumn(),
				dubbingPreviewPara.getBgMix(), dubbingPreviewPara.getBgRoomsize(), dubbingPreviewPara.getBgEcho());
		
		// Converts to AAC at 44100 Hz stereo, 128 kbit/s. The strict flag allows ffmpeg's built-in
		// aac encoder.
		String cmd =  "ffmpeg -i "+tempPath+" -acodec aac -strict experimental -ar 44100 -ac 2 -b:a 128k "+bgmAudioUploadPath+"";

		FFmpegNativeHelper.ffmpegRunCommand(cmd);
		Log.e("UploadActivity", "createPrcossWav Success: bgmAudioUploadPath" + bgmAudioUploadPath);
		// Only the upload action (4133) continues the chain with 4137. Other actions just leave
		// the file.
		if(action == 4133){
			bgAudioUploadState = 0;
			handler.sendEmptyMessage(4137);
		}
		return "";
	}
	
	
	private void createCooperaAudio(final DubbingPreviewPara dubbingPreviewPara) {
		String tempPath = dubbingPreviewPara.getUserPath()+"_coopera.wav";
		cooperaUploadPath = tempPath.replace("_coopera.wav", "_coopera.aac");
		// Mix and echo are scaled by 0.8/100, roomsize by 1/100. For example, mix 50 gives 0.4 and
		// roomsize 50 gives 0.5. The wav is rendered at 22050 Hz, and ffmpeg resamples it to
		// 44100.
		com.ralrazo.yyshow.ui.DubbingPreviewActivity.getInstance().createPrcossWav(
				dubbingPreviewPara.getUserPath(), tempPath,
				dubbingPreviewPara.getUserMix() * 0.8f / 100,
				dubbingPreviewPara.getUserRoomsize() * 1.0f / 100,
				dubbingPreviewPara.getUserEcho() * 0.8f / 100,
				dubbingPreviewPara.getUserVolumn(), 22050, 2, 0.0, 0.0, 0.0, 0.0);

		String cmd =  "ffmpeg -i "+tempPath+" -acodec aac -strict experimental -ar 44100 -ac 2 -b:a 128k "+cooperaUploadPath+"";

		FFmpegNativeHelper.ffmpegRunCommand(cmd);
		File aac = new File(cooperaUploadPath);
		// The ffmpeg result is not checked, so the log records whether the AAC exists.
		Log.e("UploadActivity", "createCooperaAudio Success: cooperaUploadPath" + cooperaUploadPath
				+ " is exist:" + (aac.exists() ? "true":"false"));
	}

	private void createCooperaVideo(final DubbingPreviewPara dubbingPreviewPara, final int action) {
		// mLiveType goes to init, setVolume and setReverbValue, so all three see the same value.
		int mLiveType = 3;
		int mMaskAngle = 270;
		boolean mFlipMask = true;
		FileExportModule mExportModule = new FileExportModule();
		Log.e("UploadActivity", "new FileExportModule");
		mExportModule.init(dubbingPreviewPara.getSourceVideoPath(), dubbingPreviewPara.getLivePath(), dubbingPreviewPara.getUserPath(), "",
				dubbingPreviewPara.getCoopraPath(), mLiveType, mMaskAngle, mFlipMask,
				new IExportStatusListener() {

					@Override
					public void updateExportedPercent(int percent) {
						Log.e("UploadActivity", "updateExportedPercent: percent:" + percent);
					}

					@Override
					public void onExportSuccess() {
						dubbingPreviewPara.getVideoPath();
						// The exported video is taken from the source video path plus
						// ".tempVideo".
						cooperaUploadPath = dubbingPreviewPara.getSourceVideoPath() + ".tempVideo";
						Log.e("UploadActivity", "onExportSuccess: cooperaUploadPath:" + cooperaUploadPath);
						// Action 4132 saves a draft. It first builds the bgm AAC if none exists
						// yet, the source came from the square or square is checked, and the bgm
						// changed. Action 4133 moves on to the upload via 4136.
						if (action == 4132) {							
							if(TextUtil.isEmpty(bgmAudioUploadPath) && (Config.SOURCE_FROM_SQUARE.equals(sourceFrom) || isSquareChecked()) && checkBgmChanged()){
								createBgmAudioFile(dubbingPreviewPara, action);
							}
							saveToDraftBox();
							dismissProgressing();
						}
						else if (action == 4133) {
							handler.sendEmptyMessage(4136);
						}
					}

					@Override
					public void onExportCanceled() {
					}
				});
		Log.d("UploadActivity", "after init");
		mExportModule.setVolume(dubbingPreviewPara.getUserVolumn(), 1,
				mLiveType);
		mExportModule.setReverbValue(dubbingPreviewPara.getUserMix(),
						dubbingPreviewPara.getUserRoomsize(),
						dubbingPreviewPara.getUserEcho(), 0, 0, 0, mLiveType);
		Log.e("UploadActivity", "before startProduce");
		// Returns before the export completes. Results arrive through the listener above.
		mExportModule.startProduce();
		Log.e("UploadActivity", "after startProduce");
	}

	boolean isEnd = false;

	boolean isFileSegmented = false;

	private int cooperaUploadState = 0;

	private int bgAudioUploadState = 0;

	public class ShareWechatReceiver extends BroadcastReceiver{  
  
        @Override  
        public void onReceive(Context context, Intent intent) {  
                // The share is posted only when the result extra is true. The activity stack is
                // cleared in both cases.
                String action = intent.getAction();  
                if(Config.SHARE_WECHAT_ACTION.equals(action)){  
                	boolean code = intent.getBooleanExtra("result", false);
                	if(code)
                		postShare(Config.FRIENDCIRCLE);
                	clearActivtyByStart(true);   
                }  
        }  
          
    }  

	class InputHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Message 1 toggles the bottom bar: arg1 == 1 shows it, any other value hides it.
			// Other message codes are ignored.
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 1) {
					bottom_container.setVisibility(View.VISIBLE);
				}else {
					bottom_container.setVisibility(View.GONE);
				}				
				break;
			}
			super.handleMessage(msg);
		}
		
	}
	
	/**
	 * segFileNames holds the prefix at [0] and the extension at [1]. Segment N is named
	 * prefix_segN.ext, for example "a_seg2.mp4".
	 */
	class SegmentFileInfo{
		public String[] segFileNames; // 0--prex, 1--ext 
		public int segmentCount;
		public int curFileIndex;
		public long wholeFileLength;
		public long lastFileLength;
		public boolean isFileSegmented;

		public boolean isEnd(){
			// The last segment has index segmentCount - 1. With 3 segments that is index 2.
			return curFileIndex == segmentCount -1;
		}

		public long getLastFileLength(){
			// Every segment except the last is 131072 bytes (128 KiB). The last uses
			// lastFileLength.
			return isEnd() ? lastFileLength : 131072L;
		}

		public String getCurSegFilePath(){
			return segFileNames[0] + "_seg" + curFileIndex + "." + segFileNames[1];
		}
	}

	class SegmentFileThread extends Thread
	{

		public void run()
		{
			// The BGM file is segmented before the upload file. Each is skipped when its info is
			// null or already segmented.
			if (newBGMInfo != null && !newBGMInfo.isFileSegmented) {
				segmentFile(newBGMFile, newBGMInfo);
			}

			if (uploadInfo!= null && !uploadInfo.isFileSegmented) {
				segmentFile(uploadFile, uploadInfo);
			}

		}
	};

	private SegmentFileInfo uploadInfo;
	private SegmentFileInfo newBGMInfo;
	private File uploadFile;
	private File newBGMFile;
	String uploadfilePath;
	private String bgmAudioUploadPath;
	private String cooperaUploadPath;
}
