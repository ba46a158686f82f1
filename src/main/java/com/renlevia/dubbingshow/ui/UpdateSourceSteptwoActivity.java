/*
 * Runs the second step of a material upload, where the user attaches an mp3 background track, an
 * .srt subtitle file and a cover image, then submits them. Each picker returns to
 * onActivityResult, which checks the file's suffix, existence and size, shows its name and queues
 * it in fileList. The title bar button zips fileList into a temp file named after fileid, shows a
 * progress popup and posts the zip with headers built from intent extras and the logged-in user.
 * The isUpdating flag blocks a second submit until the upload succeeds, fails or is cancelled.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.AsyncHttpRequest;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DialogUtil.OnConfirmListener;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.util.ZipUtil;
import com.renlevia.dubbingshow.view.RoundCornerProgressBar;
import com.renlevia.dubbingshow.view.TitleBar;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSourceSteptwoActivity extends BaseActivity {
	/**
	 * Each listener is attached to both the add button and the path label, so tapping either one
	 * opens the same picker.
	 */
	private OnClickListener AddBGMlistener,AddSRTlistener,AddFrontcoverlistener;
	private TitleBar titleBar;
	private TextView btnRight;
	private TextView btnAddBGM;
	private TextView btnAddSRT;
	private TextView btnAddFrontcover;
	private TextView bgmPath;
	private TextView srtPath;
	private TextView frontcoverPath;
	private TextView example;
	private View dialog_bg,popView;
	private PopupWindow popupWindow,popWindow;
	private RoundCornerProgressBar progressBar;
	private TextView progressTv,uploadCancel;
	private Context mContext;
	
	/**
	 * The per-type File is remembered so that picking that type again can remove the earlier entry
	 * from fileList.
	 */
	private File sourceZip,BGM_File,SRT_File,Frontcover_File;
	
	/**
	 * Request codes that onActivityResult uses to tell the three picker results apart.
	 */
	private final int REQUEST_BGM = 97;
	private final int REQUEST_SRT = 98;
	private final int REQUEST_FRONTCOVER = 99;
	private String BGM_path="",SRT_path="",Frontcover_path="";
	private String fileid;
	private String title;
	private String from;
	private String role;
	private int uid;
	/**
	 * Files to be zipped, in the order they were picked.
	 */
	private List<File> fileList = new ArrayList<File>();
	private AsyncHttpRequest asyncHttpRequest;
	/**
	 * True while zipping or uploading; the submit button does nothing until it is cleared.
	 */
	private boolean isUpdating = false;
	
	/**
	 * Last percentage shown, so progress callbacks only ever move the bar forward.
	 */
	private int preProgress = 0;
	/**
	 * Stays empty, and uid stays 0, when no user is logged in.
	 */
	private String token = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views must be looked up before initView and setListener use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_source_steptwo);
		findViewById();
		initView();
		setListener();
	}

	private void findViewById() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		btnRight = titleBar.getRightView();
		btnAddBGM = (TextView) findViewById(R.id.btnAddBGM);
		btnAddSRT = (TextView) findViewById(R.id.btnAddSRT);
		btnAddFrontcover = (TextView) findViewById(R.id.btnAddFrontcover);
		bgmPath = (TextView) findViewById(R.id.bgmPath);
		srtPath = (TextView) findViewById(R.id.srtPath);
		frontcoverPath = (TextView) findViewById(R.id.frontcoverPath);
		dialog_bg = findViewById(R.id.dialogBgView);
		example = (TextView) findViewById(R.id.example);
	}

	private void initView() {
		if (mDubbingShowApplication.mUser != null) {
			uid = mDubbingShowApplication.mUser.getUserid();
			token = mDubbingShowApplication.mUser.getToken();
		}
		mContext=this;
		titleBar.setTitle("上传素材");
		btnRight.setText("完成");
		Intent intent = getIntent();
		fileid = intent.getStringExtra("fileid");
		title = intent.getStringExtra("title");
		from = intent.getStringExtra("from");
		role = intent.getStringExtra("role");
		// Only role gets a default; title, from and fileid are used exactly as the intent supplied
		// them.
		if(role == null) role = "";
	}

	private void setListener() {
		AddBGMlistener =new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            Intent intent = new Intent();
	            intent.setType("audio/*");
	            intent.setAction(Intent.ACTION_GET_CONTENT);
	            startActivityForResult(intent, REQUEST_BGM);
	        }
	    };
	    // Accepts any MIME type, so the .srt suffix check in onActivityResult is the only filter.
	    AddSRTlistener = new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	Intent intent = new Intent();  
		        intent.setType("*/*");  
		        intent.setAction(Intent.ACTION_GET_CONTENT);  
		        intent.addCategory(Intent.CATEGORY_OPENABLE);  
		        Intent wrapperIntent = Intent.createChooser(intent, "打开方式");  
		        startActivityForResult(wrapperIntent, REQUEST_SRT);
		    }
	    };
	    // Picks from the shared image store; the suffix and size are checked on return.
	    AddFrontcoverlistener = new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	Intent intent = new Intent(Intent.ACTION_PICK,
		        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		        startActivityForResult(intent, REQUEST_FRONTCOVER);
		    }
		};
		btnAddBGM.setOnClickListener(AddBGMlistener);
		bgmPath.setOnClickListener(AddBGMlistener);
		btnAddSRT.setOnClickListener(AddSRTlistener);
		srtPath.setOnClickListener(AddSRTlistener);
		btnAddFrontcover.setOnClickListener(AddFrontcoverlistener);
		frontcoverPath.setOnClickListener(AddFrontcoverlistener);
		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap while an upload is running is ignored.
				if(!isUpdating){
					ProgressDialog pd = null;
					try {
						// The zip goes in Common.TEMP_DIR and is named after fileid, e.g. fileid
						// "42" gives source42.zip. Deleting and recreating it keeps content from
						// an earlier attempt out of this upload.
						sourceZip = new File(Common.TEMP_DIR, "source" + fileid + ".zip");
						if (sourceZip.exists())
							sourceZip.delete();
						sourceZip.createNewFile();
						// With nothing picked, no zipping happens, isUpdating stays false and the
						// empty file created above is uploaded.
						if(fileList.size()>0){
							isUpdating = true;
							long curTime = System.currentTimeMillis();
							// Zipping runs synchronously on the UI thread while this dialog is
							// shown.
							pd= ProgressDialog.show(mContext, "提示", "压缩中,请稍等！");
							ZipUtil.zipFiles(fileList, sourceZip);
							long usedTime = System.currentTimeMillis()-curTime;
							Log.d("mytest", "zip file used time : " + usedTime);
							pd.dismiss();
						}
						showProgressView();
					} catch (IOException e) {
						e.printStackTrace();
						if (pd != null) pd.dismiss();
						isUpdating = false;
					}
				}
			}
		});
		example.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showExample();
			}
		});
	}
	
	/**
	 * Starts the upload before the popup is built. The popup and its views are inflated once and
	 * then reused on each retry.
	 */
	private void showProgressView() {
		uploadZip();
		dialog_bg.setVisibility(View.VISIBLE);
		if (popupWindow == null) {
			popView = getLayoutInflater().inflate(
					R.layout.club_upload_progress, null);
			progressTv = (TextView) popView.findViewById(R.id.progress);
			uploadCancel = (TextView) popView.findViewById(R.id.cancel);
			progressBar = (RoundCornerProgressBar) popView.findViewById(R.id.progress_bar);
			popupWindow = new PopupWindow(popView, (int) getResources()
					.getDimension(R.dimen.alert_dialog_width),
					LayoutParams.WRAP_CONTENT);
		}
		// Resets the counters so that a high value left from an earlier attempt does not hide this
		// attempt's progress.
		preProgress = 0;
		progressTv.setText("正在上传    0%");
		progressBar.setProgress(0);
		
		// Cancel hides the overlay, closes the popup, shuts down the running request and
		// re-enables submit.
		uploadCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_bg.setVisibility(View.GONE);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				if (asyncHttpRequest != null)
					asyncHttpRequest.shutdown();
				isUpdating = false;
			}
		});
		popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(dialog_bg, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				dialog_bg.setVisibility(View.GONE);
			}
		});

	}
	
	/**
	 * Shows a popup with a subtitle example. It is built once, and its cancel button only closes
	 * it; its dismiss listener then hides the overlay.
	 */
	private void showExample() {
		dialog_bg.setVisibility(View.VISIBLE);
		if (popWindow == null) {
			popView = getLayoutInflater().inflate(R.layout.srt_example, null);
			uploadCancel  = (TextView) popView.findViewById(R.id.btnCancel);
			popWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		uploadCancel .setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popWindow != null) {
					popWindow.dismiss();
				}
			}
		});
		popWindow.setAnimationStyle(R.style.anim_alert_dialog);
		popWindow.setFocusable(false);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		popWindow.showAtLocation(dialog_bg, Gravity.CENTER, 0, 0);
		popWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				dialog_bg.setVisibility(View.GONE);
			}
		});

	}
	
	/**
	 * Builds the request from the fields set in initView and the submit handler, so sourceZip must
	 * already exist.
	 */
	private void uploadZip() {
		String url = HttpConfig.UPLOAD_SOURCE_STEP_2 + "&token=" + token;
		// Pipe-joined string handed to postZipFile; e.g. uid 7, title "A", from "B", role "" and
		// fileid "9" give "7|A|B||9".
		String md5 = uid + "|" + title+ "|" + from+ "|" + role + "|" + fileid;
		// Text values are URL-encoded with the platform default charset, and role is sent under
		// the header name "roles".
		Header[] allHeader = new BasicHeader[] {
				new BasicHeader("uid", uid + ""),
				new BasicHeader("title", URLEncoder.encode(title)),
				new BasicHeader("from", URLEncoder.encode(from)),
				new BasicHeader("roles", URLEncoder.encode(role)),
				new BasicHeader("fileid", fileid)
		};
		asyncHttpRequest = HttpClient.postZipFile(url, md5, mContext, sourceZip.getAbsolutePath(), allHeader, new HandleOldServerErrorHandler(getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// Cleared before the response is read, so submit works again whatever the
					// outcome.
					isUpdating = false;
					// On success the confirm button returns RESULT_OK to the caller and closes
					// this screen.
					if (response.getBoolean("success")) {
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
						}
						dialog_bg.setVisibility(View.GONE);
						DialogUtil.showMyDialog2(mContext,
								getString(R.string.uploadsuccess),
								getString(R.string.uploadsuccess),
								getString(R.string.ikonw),
								new OnConfirmListener() {
									@Override
									public void onClick() {
										DialogUtil.dismiss();
										setResult(Activity.RESULT_OK);
										finish();
									}
								});
						
					} else if (response.getInt("errorcode") == -1000) {
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
						}
						dialog_bg.setVisibility(View.VISIBLE);
						DialogUtil.showMyDialog2(
								mContext,
								getString(R.string.uploadfail),
								response.getString("msg"),
								getString(R.string.ikonw),
								new OnConfirmListener() {
									@Override
									public void onClick() {
										DialogUtil.dismiss();
									}
								});
					} else if(response.getInt("errorcode") == -1103){
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
						}
						dialog_bg.setVisibility(View.VISIBLE);
						DialogUtil.showMyDialog2(
								mContext,
								getString(R.string.uploadfail),
								"上传文件太大，请重新选择",
								getString(R.string.ikonw),
								new OnConfirmListener() {
									@Override
									public void onClick() {
										DialogUtil.dismiss();
									}
								});
					}else {
						// Any other error code offers a retry.
						showDialogOnUploadVideoFaild();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Integer percentage, e.g. 512000 of 2048000 bytes gives 25. A value at or below
				// the last one shown is ignored, and anything above 100 is clamped.
				long i = bytesWritten * 100 / totalSize;
				if (i > preProgress) {
					if (i > 100)
						i = 100;
					preProgress = (int) i;
					String processtext = "正在上传    " + i + "%";
					if (progressTv != null)
						progressTv.setText(processtext);
					if (progressBar != null)
						progressBar.setProgress((int) i);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				isUpdating = false;
				// A SocketException whose message contains "Socket closed" or "sendto failed"
				// shows no dialog. Every other failure offers a retry.
				if (throwable instanceof SocketException) {
					if (!throwable.getMessage().contains("Socket closed")
							&& !throwable.getMessage().contains("sendto failed")) {
						showDialogOnUploadVideoFaild();
					}
				} else {
					showDialogOnUploadVideoFaild();
				}
			}
		});
	}
	
	/**
	 * Retry calls showProgressView, which posts the same sourceZip again without re-zipping it.
	 */
	private void showDialogOnUploadVideoFaild() {
		DialogUtil.showMyDialog(mContext,
				getString(R.string.uploadfail),
				getString(R.string.uploadfail),
				getString(R.string.cancel), "重试",
				new OnConfirmListener() {
					@Override
					public void onClick() {
						DialogUtil.dismiss();
						showProgressView();
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, or with no data, change nothing.
		if(resultCode == Activity.RESULT_OK) {
			if(data != null) {
				if(requestCode == REQUEST_BGM) {
					Uri uri = data.getData();
			        BGM_path = Util.getPath(mContext, uri);
			        // The suffix match is case-sensitive, so a path ending in "MP3" is rejected.
			        if(BGM_path.endsWith("mp3")){
			        	// The earlier file is removed before the new one is checked. If the new
			        	// pick then fails the existence or size check, none of this type stays
			        	// queued, but the label keeps the old name.
			        	if(BGM_File != null && BGM_File.exists()){
			    			fileList.remove(BGM_File);
			    		}
			    		BGM_File = new File(BGM_path);
			    		if(!BGM_File.exists()){
			    			Toast.makeText(mContext, getString(R.string.cannot_find_file), Toast.LENGTH_LONG).show();
			    			return;
			    		}
			    		// 10485760 bytes is 10 MiB, the limit for the background track.
			    		if(BGM_File.length()>10485760L){
			    			Toast.makeText(mContext, getString(R.string.choice_smaller_file2), Toast.LENGTH_LONG).show();
			    			return;
			    		}
			    		btnAddBGM.setVisibility(View.GONE);
				        // Shows only the part after the last "/", e.g. "/sdcard/music/a.mp3"
				        // becomes "a.mp3".
				        int lastIndexOf = BGM_path.lastIndexOf("/");
				        String path = BGM_path.substring(lastIndexOf+1);
				        bgmPath.setText(path);
				        fileList.add(BGM_File);
			        } else {
			        	Toast.makeText(mContext, getString(R.string.choice_mp3_file), Toast.LENGTH_LONG).show();
			        	return;
			        }
				}else if(requestCode == REQUEST_SRT) {
					Uri uri = data.getData();
			        SRT_path = Util.getPath(mContext, uri);
			        if(SRT_path.endsWith("srt")){
			        	if(SRT_File != null && SRT_File.exists()){
			    			fileList.remove(SRT_File);
			    		}
			    		SRT_File = new File(SRT_path);
			    		if(!SRT_File.exists()){
			    			Toast.makeText(mContext, getString(R.string.cannot_find_file), Toast.LENGTH_LONG).show();
			    			return;
			    		}
			    		// 1048576 bytes is 1 MiB, the limit for subtitles.
			    		if(SRT_File.length()>1048576L){
			    			Toast.makeText(mContext, getString(R.string.choice_smaller_file3), Toast.LENGTH_LONG).show();
			    			return;
			    		}
			    		btnAddSRT.setVisibility(View.GONE);
				        int lastIndexOf = SRT_path.lastIndexOf("/");
				        String path = SRT_path.substring(lastIndexOf+1);
				        srtPath.setText(path);
				        fileList.add(SRT_File);
			        } else {
			        	Toast.makeText(mContext, getString(R.string.choice_srt_file), Toast.LENGTH_LONG).show();
			        	return;
			        }
				}else if(requestCode == REQUEST_FRONTCOVER) {
					Uri uri = data.getData();
			        Frontcover_path = Util.getPath(mContext, uri);
			        // Accepts paths ending in jpg, jpeg or png, again case-sensitively.
			        if(Frontcover_path.endsWith("jpg")||Frontcover_path.endsWith("png")||Frontcover_path.endsWith("jpeg")){
			        	if(Frontcover_File != null && Frontcover_File.exists()){
			    			fileList.remove(Frontcover_File);
			    		}
			    		Frontcover_File = new File(Frontcover_path);
			    		if(!Frontcover_File.exists()){
			    			Toast.makeText(mContext, getString(R.string.cannot_find_file), Toast.LENGTH_LONG).show();
			    			return;
			    		}
			    		// 5242880 bytes is 5 MiB, the limit for the cover image.
			    		if(Frontcover_File.length()>5242880L){
			    			Toast.makeText(mContext, getString(R.string.choice_smaller_file4), Toast.LENGTH_LONG).show();
			    			return;
			    		}
			    		btnAddFrontcover.setVisibility(View.GONE);
				        int lastIndexOf = Frontcover_path.lastIndexOf("/");
				        String path = Frontcover_path.substring(lastIndexOf+1);
				        frontcoverPath.setText(path);
				        fileList.add(Frontcover_File);
			        } else {
			        	Toast.makeText(mContext, getString(R.string.choice_image_file), Toast.LENGTH_LONG).show();
			        	return;
			        }
				}
				
			}
		}
		// The early returns above skip this super call for rejected picks.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
