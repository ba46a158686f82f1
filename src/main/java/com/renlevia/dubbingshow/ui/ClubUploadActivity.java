/*
 * Runs a club video upload screen: the user enters a title of up to 30 characters, picks a cover
 * image and fills a role table, then the upload proceeds in two steps. Step one posts the cover,
 * the title and the roles JSON and receives a video id. Step two sends the video as 512 KB segment
 * files, one request at a time, and flags the last with end=1. A background thread writes the
 * segments while a main-thread Handler polls for each file and drives the chain, sharing the
 * segmenting flags, segmentCount and fileIndex. Cancel, back and popup dismissal stop pending
 * requests and reset fileIndex.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.ClubUploadRoleTableAdapter;
import com.renlevia.dubbingshow.entity.FilmRoles;
import com.renlevia.dubbingshow.http.AsyncHttpRequest;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.RoundCornerProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.FileEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubUploadActivity extends BaseActivity {

	private EditText title;
	private TextView titleCount;
	private ListView dubbingLl;
	private View uploadCover;
	private ImageView cover;
	private TextView upload;
	
	private String coverPath;
	private ArrayList<FilmRoles> dubbingArray;
	private ClubUploadRoleTableAdapter adapter;
	/**
	 * Intent extra holding the path of the video file to upload.
	 */
	public static final String VIDEO_PATH_KEY ="video_path_key";
	/**
	 * Request code for the gallery pick; results with request code 0x1024 instead go to the role
	 * table adapter.
	 */
	private static int REQUEST_CHOOSE_PICTURE = 0x1025;
	
	
	/**
	 * Rebuilt for every segment in uploadVideo, because the end value differs for the last
	 * segment.
	 */
	private String videoUrl ;  //第二步  视频数据
	private String videoMd5 ;  //第二步  视频数据
	
	private Handler handler;
	
	/**
	 * JSON of the role table, built by checkInputAndInit and sent with the cover in step one.
	 */
	private String roles;
	/**
	 * Cover decoded by decodeCover and recycled in onDestroy.
	 */
	private Bitmap bitmap;
    
	private PopupWindow alertdialog_popupWindow;
	private TextView txtContent_alertdialog,txtTitle_alertdialog;
	private Button btnCancel_alertdialog,btnSubmit_alertdialog;
	private View alertdialog_view , dialog_bg;
	
	private AsyncHttpRequest uploadPicHttpRequest;
	
	private TextView progressTv;
	private TextView uploadCancel;
	
    private RoundCornerProgressBar progressBar; //进度条
    
    private View popView;
	private PopupWindow popupWindow;
    /**
     * Read from the societyid intent extra; sent as the uid form value in step one and as the uuid
     * query value in step two.
     */
    private int uid;
    /**
     * Set from the step-one response; while it is non-empty, upload() skips step one and queues
     * the segment at fileIndex.
     */
    public String videoId;
    private String videoPath;
    /**
     * Assigned by the segmenting thread, so it is null until that thread runs.
     */
    private File tempDir;
    private AsyncHttpRequest uploadVideoHttpRequest;
    /**
     * Size of the final segment, or 0 when the file length is an exact multiple of SEGMENT_SIZI
     * and the last segment is full.
     */
    private long lastFileLength;
    /**
     * Index of the segment being sent; it advances only after the server accepts a segment and is
     * reset to 0 on cancel, on dismiss and on video retry.
     */
    private int fileIndex;
    private long wholeFileLength;
    private final int SEGMENT_SIZI = 512 * 1024 ; //分段大小  512k
    /**
     * Set by the segmenting thread: a 1,300,000-byte file gives 1,300,000 / 524,288 = 2 with
     * 251,424 left over, so 3 segments.
     */
    private int segmentCount = 0;
    boolean isFileSegmented = false;//是否已经分段
    boolean isFileSegmenting = false;//是否正在分段
    /**
     * 1 while the last segment is in flight, 0 otherwise; the success callback reads it to choose
     * between sending the next segment and showing the finish dialog.
     */
    private int end;
    /**
     * Percentage shown; starts at 2, is stepped up to 10 by timed messages while waiting, and
     * afterwards only rises with real byte counts.
     */
    private int preProgress = 2;//进度
    
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_upload);
		
		initViews();
		setListener();
		initData();

		// Runs on the main thread. Message 1 carries a segment index and sends that segment once
		// its file is ready, otherwise re-checks every 250 ms; message 2 raises the waiting
		// progress by one percent every 1.8 s.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// A video retry dismisses the progress window before posting message 1, so the
					// window is shown again here.
					if (popupWindow != null && !popupWindow.isShowing()) {
						showProgressView();
					}
					
					final int index = (Integer)msg.obj;
					// Until the segmenting thread assigns tempDir, this path begins with "null",
					// the file is missing and the message keeps polling.
					File temp = new File(tempDir+"/"+ index);
					// A segment still being written by the segmenting thread counts as ready once
					// it reaches SEGMENT_SIZI bytes. Only the last segment may be shorter, so it
					// is sent once the thread has closed every segment file.
					if(temp.exists() && (isFileSegmented ||temp.length() >= SEGMENT_SIZI)) {
						uploadVideo(tempDir+"/"+ index);
					}
					else {
						Message m = handler.obtainMessage(1,index);
						handler.sendMessageDelayed(m, 250L);
					}
					break;
				case 2:
					// The timed progress stops at 10 percent; uploadVideo also removes these
					// messages so that real progress takes over.
					if (preProgress == 10) {
						handler.removeMessages(2);
						return;
					}
					preProgress ++;
					if (progressTv != null) {
						progressTv.setText("正在上传    "+preProgress+"%");
					}
					if (progressBar != null) {
						progressBar.setProgress(preProgress);
					}
					handler.sendEmptyMessageDelayed(2, 1800L);
					break;
				}
			}
		
		};
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// The ImageView is cleared first so that it no longer draws the bitmap once it is
    	// recycled.
    	if (bitmap !=  null) {
			cover.setImageDrawable(null);
			bitmap.recycle();
		}
    	
    	if (uploadVideoHttpRequest != null) {
    		uploadVideoHttpRequest.shutdown();
    		uploadVideoHttpRequest = null;
    	}
    	
    	if (uploadPicHttpRequest != null) {
    		uploadPicHttpRequest.shutdown();
    		uploadPicHttpRequest = null;
    	}
    	
    	//删除分段文件夹
    	Util.deleteFolderFile(Common.TEMP_DIR+"/club/", true);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back dismisses the progress window first, whose dismiss listener stops the upload,
			// and then the alert window; the default handling runs only when neither is showing.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				result = true;
			}
			else if (alertdialog_popupWindow != null && alertdialog_popupWindow.isShowing()) {
				alertdialog_popupWindow.dismiss();
				result = true;
			}
		}
		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, so a cancelled pick changes nothing.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == REQUEST_CHOOSE_PICTURE) {
				try {
					Uri uri = data.getData();
					String fPath = uri2filePath(uri);
					// The suffix check is exact and lowercase, so a path ending in .JPG or .webp
					// shows the toast and keeps the previous cover.
					if (!fPath.endsWith("jpg") && !fPath.endsWith("png")
							&& !fPath.endsWith("jpeg")) {
						Toast.makeText(this, "请选择图片文件", Toast.LENGTH_LONG).show();
						return;
					}
					
					// coverPath is replaced only when the file passes the existence and 5 MB
					// checks in decodeCover.
					boolean canUpdate = decodeCover(fPath);
					if (!canUpdate) {
						return;
					}
					coverPath = fPath;
					cover.setImageBitmap(bitmap);
					cover.setVisibility(View.VISIBLE);
					uploadCover.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			else if (requestCode == 0x1024) {
				// Results for request 0x1024 carry a user name and id that are handed to the
				// adapter; a missing id arrives as 0.
				if (data.getExtras() == null) {
					return;
				}
				String userName = data.getStringExtra("user_name");
				int userId = data.getIntExtra("user_id", 0);
				adapter.setResult(userName,userId);
			}
		}
	}
	
	/**
	 * Returns false with a toast when the file is missing or larger than 5 MB (5,242,880 bytes);
	 * once both checks pass, it decodes a downsampled copy into bitmap and returns true.
	 */
	private boolean decodeCover(String file) {
		File f = new File(file);
		if (!f.exists()) {
			Toast.makeText(this, "图片未找到", Toast.LENGTH_LONG).show();
			return false;
		}
		if (f.length() > 5 * 1024 * 1024) {
			Toast.makeText(this, "请选择小于5M的图片", Toast.LENGTH_LONG).show();
			return false;
		}
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the dimensions, so no pixel memory is allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, options);
			// The division is done on ints before the result becomes a float. A 1920x1080 image
			// gives 3 and 3, so inSampleSize is 2; a 4000x3000 image gives 6 and 8, so it is 8. An
			// image smaller than 640 wide and 360 high gives 0 and keeps the default, which
			// decodes at full size.
			float widthScale = options.outWidth / 640;
			float heightScale = options.outHeight / 360;
			float scale = (widthScale > heightScale ? widthScale : heightScale);
			if (scale >= 8) {
				options.inSampleSize = 8;
			} else if (scale >= 6) {
				options.inSampleSize = 6;
			} else if (scale >= 4) {
				options.inSampleSize = 4;
			} else if (scale >= 2) {
				options.inSampleSize = 2;
			} else if (scale >= 1) {
				options.inSampleSize = 1;
			}

			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(file, options);
		} catch (Exception e) { // 处理图片
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Queries the MediaStore DATA column for the picked content URI and returns the file path in
	 * the first row; managedQuery ties the cursor to the activity lifecycle.
	 */
	private String uri2filePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		return path;
	}

	private void initData() {
		// The adapter takes uid, so uid is read before initDubbingMem runs.
		uid = getIntent().getIntExtra("societyid", 0);
		videoPath = getIntent().getStringExtra(VIDEO_PATH_KEY);

		titleCount.setText("0/30");
		dubbingArray = new ArrayList<FilmRoles>();
		initDubbingMem();
		/* 动态设置封面宽高 */
		double coverWidth = (Config.screen_width - 2 * DimenUtil.dip2px(mDubbingShowApplication, 7) - DimenUtil
				.dip2px(mDubbingShowApplication, 7)) / 2.0;
		double coverHeight = coverWidth / 16 * 9;
		// Edits the existing layout params object in place during onCreate, before the view is
		// first laid out.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cover.getLayoutParams();
		lp.width = (int)coverWidth;
		lp.height = (int)coverHeight;
	}

	private void setListener() {
		// Setting even a null listener makes the dim background clickable, so taps on it are
		// consumed instead of reaching the form.
		dialog_bg.setOnClickListener(null);
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		title.addTextChangedListener(new TextWatcher() {

			// Guards against re-entry, because setText inside this callback fires onTextChanged
			// again.
			boolean isChange = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!isChange) {
					// Input longer than 30 characters, such as a paste, is cut to the first 30 and
					// the cursor is moved to the end.
					if (title.getText().toString().length() > 30) {
						isChange = true;
						title.setText(s.toString().substring(0, 30));
						title.setSelection(title.getText().toString().length());
						isChange = false;
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter caps at 30/30.
				if (s.toString().length() > 30) {
					titleCount.setText("30/30");
				} else {
					titleCount.setText(s.toString().length() + "/30");
				}
			}
		});
		uploadCover.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//调出本地图片的代码
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
			}
		});
		cover.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
			}
		});
		
		upload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upload();
				
			}
		});
	}

	private void showProgressView() {
		dialog_bg.setVisibility(View.VISIBLE);
		// The popup and its views are inflated once and reused; each call resets the shown
		// percentage to 0 and preProgress to 2.
		if (popupWindow == null) {
			popView = this.getLayoutInflater().inflate(R.layout.club_upload_progress, null);
			progressTv = (TextView) popView.findViewById(R.id.progress);
			uploadCancel = (TextView) popView.findViewById(R.id.cancel);
			progressBar = (RoundCornerProgressBar)popView.findViewById(R.id.progress_bar);
			popupWindow = new PopupWindow(popView, (int) getResources().getDimension(R.dimen.alert_dialog_width),
					LayoutParams.WRAP_CONTENT);
		}
		preProgress = 2;
		progressTv.setText("正在上传    0%");
		progressBar.setProgress(0);
		uploadCancel.setOnClickListener(cancel_listener);
		popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(dialog_bg, Gravity.CENTER, 0, 0);
		// Dismissal from any source (back, cancel or a failure dialog) stops both requests, clears
		// pending messages and resets fileIndex. The next attempt therefore starts from the first
		// segment, while videoId is kept.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				dialog_bg.setVisibility(View.GONE);
				if (uploadVideoHttpRequest != null) {
		    		uploadVideoHttpRequest.shutdown();
		    		uploadVideoHttpRequest = null;
		    	}
		    	
		    	if (uploadPicHttpRequest != null) {
		    		uploadPicHttpRequest.shutdown();
		    		uploadPicHttpRequest = null;
		    	}
		    	handler.removeMessages(1);
		    	handler.removeMessages(2);
		    	fileIndex = 0;
			}
		});
	}

	private void initViews() {
		title = (EditText) findViewById(R.id.title);
		titleCount = (TextView) findViewById(R.id.title_count);
		dubbingLl = (ListView) findViewById(R.id.club_upload_ll);
		dialog_bg= findViewById(R.id.dialogBgView);
		uploadCover = findViewById(R.id.upload_cover);
		cover = (ImageView)findViewById(R.id.cover);
		upload = (TextView)findViewById(R.id.upload);
		
	}

	private void initDubbingMem() {
		adapter = new ClubUploadRoleTableAdapter(this,dubbingArray, uid);
		dubbingLl.setAdapter(adapter);
	}
	
	
	//关闭键盘  
	public void closeSoftKeyBoard(){
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token of upload identifies the window whose keyboard is hidden.
		imm.hideSoftInputFromWindow(upload.getWindowToken(), 0);
	}

	
	/**
	 * Starts or retries the whole upload. After validation it queues the first timed progress step
	 * and starts segmentation, which returns at once when it is already done or running. It then
	 * sends step one when no videoId exists yet, or otherwise queues the segment at fileIndex.
	 */
	private void upload(){
		closeSoftKeyBoard();
		if (!checkInputAndInit()) {
			return;
		}
		
		handler.sendEmptyMessageDelayed(2, 500L);
		segmentFile(videoPath); //文件分段
		
		if (TextUtil.isEmpty(videoId)) {
			uploadPic();
		}else {
			handler.obtainMessage(1, fileIndex).sendToTarget();
		}
		//显示上传进度view
		showProgressView();
	}

	/**
	 * Rejects an empty trimmed title, a missing cover, an empty table, a single row that lacks a
	 * name or a user, and any row with only one of name and user; a row with neither passes the
	 * loop.
	 */
	private boolean checkInputAndInit() {
		if (TextUtil.isEmpty(title.getText().toString().trim())) {
			Toast.makeText(this, "请填写作品标题", Toast.LENGTH_LONG).show();
			return false;
		}
		if (TextUtil.isEmpty(coverPath)) {
			Toast.makeText(this, "请选择作品封面", Toast.LENGTH_LONG).show();
			return false;
		}
		if (dubbingArray == null || dubbingArray.size() == 0) {
			Toast.makeText(this, "请填写配音表", Toast.LENGTH_LONG).show();
			return false;
		}
		if (dubbingArray.size() == 1
				&& (TextUtil.isEmpty(dubbingArray.get(0).getRoleName()) 
						|| dubbingArray.get(0).getUserid() == 0)) {
			Toast.makeText(this, "请填写配音表", Toast.LENGTH_LONG).show();
			return false;
		}
		for (int i = 0; i < dubbingArray.size(); i++) {
			if ((TextUtil.isEmpty(dubbingArray.get(i).getRoleName()) && dubbingArray.get(i).getUserid() != 0)
					|| (!TextUtil.isEmpty(dubbingArray.get(i).getRoleName()) && dubbingArray.get(i).getUserid() == 0)) {
				Toast.makeText(this, "请完成配音表编辑", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		
		// The copy drops the table's final entry before serialization, so that entry never reaches
		// roles; only fields marked @Expose are written.
		ArrayList<FilmRoles> temp = new ArrayList<FilmRoles>();
		temp.addAll(dubbingArray);
		temp.remove(temp.size() - 1);
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.create();
		roles = gson.toJson(temp);
		return true;
	}
	
	
	private void uploadPic() {
		// Step one posts the cover as image/jpg with uid, the user id, and the URL-encoded title
		// and roles, plus a pipe-joined string of the same values that is passed to
		// HttpClient.postClubPic.
		String stepOneUrl = HttpConfig.UPLOAD_UNION_FILM_STEP_1 + "&uid="+mDubbingShowApplication.mUser.getUserid()+"&token="+mDubbingShowApplication.mUser.getToken();
		String picMd5 = uid + "|" + mDubbingShowApplication.mUser.getUserid() + "|" + title.getText().toString() + "|" + roles ;
		uploadPicHttpRequest = HttpClient.postClubPic(stepOneUrl, picMd5, ClubUploadActivity.this,
				uid+"", mDubbingShowApplication.mUser.getUserid()+"", URLEncoder.encode(title.getText().toString()),URLEncoder.encode(roles),new FileEntity(new File(coverPath), "image/jpg"),
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
						try {
							// On success, the data field becomes videoId and segment 0 is queued
							// through message 1.
							if (response.getBoolean("success")) { 
								videoId = response.getString("data");
								handler.obtainMessage(1, 0).sendToTarget();
							} else {
								// Error -102 closes the progress window and shows a single-button
								// dialog with the picture-too-large text; any other error, or JSON
								// without these fields, offers a retry.
								if (response.getInt("errorcode") == -102) {
									if (popupWindow!=null && popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
									dialog_bg.setVisibility(View.VISIBLE);
									showAlertDialogWindow(dialog_bg,getResources().getString(R.string.uploadfail), "上传图片太大，请重新选择",getResources().getString(R.string.ikonw),
											"", new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													if (alertdialog_popupWindow!=null) {
														alertdialog_popupWindow.dismiss();
														dialog_bg.setVisibility(View.GONE);
													}
												}
											}, null);
								}else {
									showDialogOnUploadPicFaild();
								}
							}
						} catch (JSONException e) {
							showDialogOnUploadPicFaild();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						showDialogOnUploadPicFaild();
					}
				});
	}
	
	/**
	 * The progress window stays open behind this dialog. Retry resets progress, clears queued
	 * messages and reruns upload(), which validates again and sends step one again because no
	 * videoId was received.
	 */
	private void showDialogOnUploadPicFaild(){
		dialog_bg.setVisibility(View.VISIBLE);
			showAlertDialogWindow(dialog_bg,getResources().getString(R.string.uploadfail), getResources().getString(R.string.uploadfail), "重试",getResources().getString(R.string.cancel), new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (alertdialog_popupWindow!=null) {
						alertdialog_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
					preProgress = 2;
					if (progressTv != null) {
						progressTv.setText("正在上传    0%");
					}
					if (progressBar != null) {
						progressBar.setProgress(0);
					}
					handler.removeMessages(1);
					handler.removeMessages(2);
					upload();
				}
			}, cancel_listener);
		
	}
	
	private void showDialogOnUploadVideoFaild(){
		// Retry restarts the segments from index 0 with the same videoId and skips step one;
		// message 1 shows the progress window again.
		if (popupWindow!=null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		dialog_bg.setVisibility(View.VISIBLE);
			showAlertDialogWindow(dialog_bg,getResources().getString(R.string.uploadfail), getResources().getString(R.string.uploadfail), "重试",getResources().getString(R.string.cancel), new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (alertdialog_popupWindow!=null) {
						alertdialog_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
					preProgress = 2;
					if (progressTv != null) {
						progressTv.setText("正在上传    0%");
					}
					if (progressBar != null) {
						progressBar.setProgress(0);
					}
					handler.removeMessages(1);
					handler.removeMessages(2);
					fileIndex = 0;
					handler.obtainMessage(1, fileIndex).sendToTarget();
				}
			}, cancel_listener);
		
	}

	/**
	 * Sends the segment file at videoPath for fileIndex, passing SEGMENT_SIZI and the segment's
	 * byte count, for example 251,424 for the last segment of a 1,300,000-byte file.
	 */
	private void uploadVideo(String videoPath) {
		// From here on, real progress from onProgress replaces the timed steps.
		handler.removeMessages(2);
		
		long endFileLength ;
		// end becomes 1 only for the last segment and is sent as end=1 in the query.
		if (fileIndex != segmentCount - 1) {
			endFileLength = SEGMENT_SIZI;
			end = 0;
		} else {
			endFileLength = lastFileLength != 0 ? lastFileLength : SEGMENT_SIZI;
			end = 1;
		}
		String stepTwoUrl = HttpConfig.UPLOAD_UNION_FILM_STEP_2;
		videoUrl = stepTwoUrl + "&fid=" + videoId + "&uuid=" + uid + "&end="
				+ end + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token="
				+ mDubbingShowApplication.mUser.getToken();
		// Pipe-joined values passed to HttpClient.postVideoFile with the request.
		videoMd5 = videoId + "|" + uid + "|"
				+ mDubbingShowApplication.mUser.getUserid() + "|" + end;
		uploadVideoHttpRequest = HttpClient.postVideoFile(videoUrl, videoMd5, ClubUploadActivity.this,
				videoPath, SEGMENT_SIZI, endFileLength, fileIndex,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers,
							org.json.JSONObject response) {
						try {
							if (response.getBoolean("success")) {
								// A non-final segment advances fileIndex and queues the next
								// segment. The final one shows the server's data text, and the
								// dialog button returns RESULT_OK and closes the screen.
								if (end == 0) {
									handler.obtainMessage(1, ++fileIndex).sendToTarget();
								} else {
									if (popupWindow!=null && popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
									dialog_bg.setVisibility(View.VISIBLE);
									showAlertDialogWindow(dialog_bg,getResources().getString(R.string.uploadsuccess), response.getString("data"),getResources().getString(R.string.ikonw),
											"", new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													if (alertdialog_popupWindow!=null) {
														alertdialog_popupWindow.dismiss();
														dialog_bg.setVisibility(View.GONE);
														handlerBack();
													}
												}
											}, null);
									
								}
							} else {
								// Error -1000 shows the server's msg text and -1103 shows a fixed
								// file-too-large text, both with one button and no retry. Other
								// errors offer a retry, and JSON without these fields is only
								// logged.
								if (response.getInt("errorcode") == -1000) {
									if (popupWindow!=null && popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
									dialog_bg.setVisibility(View.VISIBLE);
									showAlertDialogWindow(dialog_bg,getResources().getString(R.string.uploadfail), response.getString("msg"),getResources().getString(R.string.ikonw),
											"", new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													if (alertdialog_popupWindow!=null) {
														alertdialog_popupWindow.dismiss();
														dialog_bg.setVisibility(View.GONE);
													}
												}
											}, null);
								}else if (response.getInt("errorcode") == -1103) {
									if (popupWindow!=null && popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
									dialog_bg.setVisibility(View.VISIBLE);
									showAlertDialogWindow(dialog_bg,getResources().getString(R.string.uploadfail), "上传文件太大，请重新选择",getResources().getString(R.string.ikonw),
											"", new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													if (alertdialog_popupWindow!=null) {
														alertdialog_popupWindow.dismiss();
														dialog_bg.setVisibility(View.GONE);
													}
												}
											}, null);
								}else {
									showDialogOnUploadVideoFaild();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					
					@Override
					public void onProgress(long bytesWritten,	long totalSize) {
						super.onProgress(bytesWritten, totalSize);
						// Progress covers the whole file: with fileIndex 1, 262,144 bytes of this
						// segment written and a 1,300,000-byte file, (524,288 + 262,144) × 100 /
						// 1,300,000 = 60.
						long currSendLength = fileIndex * SEGMENT_SIZI + bytesWritten;
						long percent = currSendLength* 100 / wholeFileLength;
						// The bar never moves backward, so after a retry a lower value is not
						// shown until it passes preProgress.
						if (percent > preProgress) {
							preProgress = (int)percent;
							String processtext = "正在上传    " + percent + "%";
							if (progressTv != null) {  
								progressTv.setText(processtext);
							}
							if (progressBar != null) {
								progressBar.setProgress((int)percent);
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Socket failures whose message reports a closed socket or a failed send
						// return without a dialog.
						if (throwable instanceof SocketException
								&& (throwable.getMessage().contains("Socket closed") || throwable
										.getMessage().contains("sendto failed"))) {
							return;
						}
						showDialogOnUploadVideoFaild();
					}

				});
	}
	
	
	/**
	 * 切割文件
	 */
	private void segmentFile(final String uploadFilePath) {
		// Writes the video into files named 0, 1, 2 and so on under Common.TEMP_DIR/club on a
		// background thread, so message 1 can upload early segments while later ones are still
		// being written.
		final File uploadfile = new File(uploadFilePath);
		// A retry while the thread still writes the segment files leaves them to it.
		if (!uploadfile.exists() || isFileSegmented || isFileSegmenting) {
			return;
		}
		// Set before the thread starts so that an immediate second call returns; it is cleared in
		// finally whether or not writing succeeded.
		isFileSegmenting = true;
		new Thread() {
			public void run() {
				FileInputStream reader = null;
				FileOutputStream writer = null;
				try {
					Log.d("dubbing.updatetime",
							"文件大小为" + uploadfile.length());
					long segStartTime = System.currentTimeMillis();
					// 获得上传文件的字节流
					reader = new FileInputStream(uploadfile);
					tempDir = new File(Common.TEMP_DIR,"club");
					if (!tempDir.exists()) {
						tempDir.mkdirs();
					}
					long beginIndex = 0l;
					int readSize = 0;
					wholeFileLength = uploadfile.length();
					// For example, 1,048,576 bytes gives 2 segments with lastFileLength 0, so the
					// last segment is a full 524,288 bytes.
					segmentCount = (int)(wholeFileLength / SEGMENT_SIZI);
					
					lastFileLength = wholeFileLength % SEGMENT_SIZI;
					if (lastFileLength != 0) {
						segmentCount++;
					}
					// Reads in 4 KB blocks. Each segment file is closed before the next one opens,
					// and the inner loop ends at the segment's byte limit or at the end of input.
					byte[] buffer = new byte[1024 * 4];
					for (int i=0; i<segmentCount ; i++) {
						String segFilePath = tempDir.getAbsolutePath()+"/"+i;
						writer = new FileOutputStream(segFilePath);
						long endIndex ;
						if (i != segmentCount -1) {
							endIndex = beginIndex + SEGMENT_SIZI;
						}else {
							endIndex = beginIndex + (lastFileLength != 0 ? lastFileLength : SEGMENT_SIZI) ;
						}
						while (beginIndex < endIndex && (readSize = reader.read(buffer)) != -1) {
							beginIndex += readSize;
							writer.write(buffer, 0, readSize);
						}
						writer.flush();
						writer.close();
					}
					reader.close();
					// Set only after every segment file is closed; from then on, message 1 also
					// accepts a final segment smaller than SEGMENT_SIZI.
					isFileSegmented = true;
					long segTime = System.currentTimeMillis() - segStartTime;
					Log.d("dubbing.updatetime", "文件分段时间=" + segTime);
					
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
					isFileSegmenting = false;
				}
			}
		}.start();
			
	}
	
	/**
	 * Serves the progress window's cancel and the retry dialogs' cancel. It closes both windows,
	 * stops both requests, clears queued messages and resets fileIndex, but keeps videoId.
	 */
	View.OnClickListener cancel_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (alertdialog_popupWindow!=null) {
				alertdialog_popupWindow.dismiss();
			}
			if (popupWindow!=null) {
				popupWindow.dismiss();
			}
			if (uploadVideoHttpRequest != null) {
	    		uploadVideoHttpRequest.shutdown();
	    		uploadVideoHttpRequest = null;
	    	}
	    	
	    	if (uploadPicHttpRequest != null) {
	    		uploadPicHttpRequest.shutdown();
	    		uploadPicHttpRequest = null;
	    	}
	    	handler.removeMessages(1);
	    	handler.removeMessages(2);
	    	fileIndex = 0;
			dialog_bg.setVisibility(View.GONE);
		}
	};
	
	
	private void showAlertDialogWindow(View view, String titleStr,
			String contentStr, String submitTitle, String cancelTitle,
			View.OnClickListener listener_left, View.OnClickListener listener_right) {
		// Shows one reusable dialog over the dim background, and does nothing while the activity
		// is finishing. listener_left goes to the submit button and listener_right to the cancel
		// button; the title view is always hidden, so only contentStr shows.
		if (isFinishing()) {
			return;
		}
		if (alertdialog_popupWindow == null) {
			alertdialog_view = getLayoutInflater().inflate(
					R.layout.alertdialog_view, null);
			txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);
			alertdialog_popupWindow = new PopupWindow(alertdialog_view,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		alertdialog_popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				dialog_bg.setVisibility(View.GONE);
			}
		});
		btnCancel_alertdialog.setOnClickListener(listener_right);
		btnSubmit_alertdialog.setOnClickListener(listener_left);
		txtTitle_alertdialog.setVisibility(View.GONE);
		txtContent_alertdialog.setText(contentStr);

		// An empty submit text hides that button and sets the cancel button to 424 px;
		// COMPLEX_UNIT_PX applies no density scaling.
		if (submitTitle.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424, getResources().getDisplayMetrics());
			int iDip = Math.round(fDip);
			btnCancel_alertdialog.setWidth(iDip);
		} else {
			btnSubmit_alertdialog.setText(submitTitle);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}

		// An empty cancel text hides that button and the divider; the single-button dialogs in
		// this class pass "" here.
		if (cancelTitle.length() <= 0) {
			alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(cancelTitle);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}

		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	private void handlerBack(){
		// Reports RESULT_OK to the caller before closing.
		setResult(RESULT_OK);
		finish();
	}
	
}
