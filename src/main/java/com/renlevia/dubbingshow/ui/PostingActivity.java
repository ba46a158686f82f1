/*
 * Lets the user compose a new circle post or a follow-up reply as rich text, where recordings,
 * pictures and film references sit in the text as bracketed tags such as [/mp3:path,time:N/].
 * Recording is press-and-hold on the record button, with a swipe up to cancel and a stop after one
 * minute. On submit, text with no mp3 or img tag goes out in one request after its fid values are
 * encrypted. Otherwise a background task rewrites local paths, zips the text file with the media
 * files, and splits the zip into 512 KB pieces plus an empty closing piece. uploadZip then sends
 * the pieces one at a time, each callback starting the next. The upload state in isUploading,
 * isCanceled, zipfile, zipInfo, oldCurFileIndex and fileid is shared by the submit, cancel and
 * retry paths.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.buihha.audiorecorder.Mp3Recorder;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CircleFollowAdapter;
import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.inteface.IVoiceView;
import com.renlevia.dubbingshow.span.ClickableMovementMethod;
import com.renlevia.dubbingshow.span.RecorderImageSpan;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.util.ZipUtil;
import com.renlevia.dubbingshow.view.HoloCircularProgressBar;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.renlevia.dubbingshow.view.RichEditTextNew;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.PostingWithNoFileParam;
import com.velnonex.photoselect.GalleryActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发帖
 */
public class PostingActivity extends BaseActivity implements CircleFollowAdapter.OnAudioPlayerListener{

	/**
	 * Cap on recordings, and separately on pictures, per post; checkFileNum counts each kind
	 * against it.
	 */
	private static final int INPUT_FILE_MAX = 10;
	public static final int TYPE_POST = 0;// 发帖
	public static final int TYPE_COMMENT = 1;// 跟帖

	/**
	 * Matches a recording tag such as [/mp3:/path/a.mp3,time:12/]; the path runs from the first
	 * colon to the first comma.
	 */
	public static final String PATTERN_MP3 = "\\[/mp3:[\\w+-=()./\\s]+,time:\\d+/\\]";
	/**
	 * Matches a picture tag carrying its path plus width and hight digits; the path character
	 * class also allows a set of full-width punctuation.
	 */
	public static final String PATTERN_IMG = "\\[/img:[\\w+-=…！~（）()~!%#&@￥./\\s]+,width:\\d+,hight:\\d+/\\]";
	public static final String PATTERN_FID_OLD = "\\[/fid:[\\w+-=()./\\s]+,fuid:\\d+,title:[^[\\]]]+/\\]";
	/**
	 * Matches a film reference tag: fid, numeric fuid, a title without square brackets, then
	 * imgUrl.
	 */
	public static final String PATTERN_FID = "\\[/fid:[\\w+-=()./\\s]+,fuid:\\d+,title:[^[\\]]]+,imgUrl:[\\w+-=…！~（）()~!%#&@￥./\\s]+/\\]";

	/**
	 * Working folder for camera shots, the text file, the zip and its seg subfolder.
	 */
	private File postDir = new File(Common.TEMP_DIR, "posting");

	private EditText title;
	private RichEditTextNew content;
	private ImageView recorder;
	private ImageView gallery;
	private ImageView camera;
	private ImageView movie;
	private ImageView btnRecorder;
	private TextView recordText;
	private View recordContainer;
	private View recordTipContainer;
	private View toolContainer;
	private View uploadContainer;
	private View progressing;
	private ImageView imgRecordStatus;
	private TextView recordTip;
	private TextView uploadText;
	private HoloCircularProgressBar progressBar;
	private View btnCancel;

	// 标题栏按钮
	private View btnBack;
	private View btnComplete;
	private View btnBack2;
	private View btnComplete2;
	private TextView txtTitle;

	/**
	 * True when the current segment index differs from oldCurFileIndex, i.e. the segment has not
	 * yet had its one automatic resend.
	 */
	private boolean isFalse;

	/**
	 * Vertical distance in pixels the finger must move up from downY to switch a recording into
	 * the cancel state; set to 120dp in initView.
	 */
	private int SLOP;

	private AnimationDrawable animationDrawable;
	/**
	 * Time of the last accepted press on the record button; 0 until the first press.
	 */
	private long downTime;
	/**
	 * The three record button states, kept in recordStatus and applied by setRecordStatus.
	 */
	private final int DUBBING_PREPARE = 0;
	private final int DUBBING_RECORDING = 1;
	private final int DUBBING_CANCEL = 2;
	private int recordStatus = DUBBING_PREPARE;
	private float downY;
	/**
	 * Set once a recording has been stopped, so a late timer message or a repeated release does
	 * not stop it twice.
	 */
	private boolean hasActionUp;

	/**
	 * Target file handed to the camera app; kept across activity recreation through
	 * onSaveInstanceState.
	 */
	private File cameraFile;
	private Mp3Recorder mp3Recorder;
	private Dialog progressDialog;

	/**
	 * Message the record handler sends itself 60 seconds after a recording starts.
	 */
	private final int MSG_OVER_MINITE = 1024;
	/**
	 * Paths restored in edit mode; media files whose path is in this list are left out of the zip,
	 * though their tags are still rewritten.
	 */
	private ArrayList<String> filelist;
	/**
	 * Upload id shared by all segments of one pass; renewed whenever uploading starts again at
	 * segment 0.
	 */
	private String fileid;
	
	/**
	 * Voice view whose animation is running, so a new play or a stop can end it.
	 */
	private IVoiceView currentVoiceView;

	/**
	 * When the intent sets it, the success toast is skipped but the activity still finishes.
	 */
	private boolean isNotToast = false;

	/**
	 * Carries a decoded picture, its path and its oriented width and height from the image task's
	 * background thread to the UI thread.
	 */
	private class PhotosBean {
		private Bitmap bitmap;
		private String absPath;
		private int[] wh = new int[2];

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public String getAbsPath() {
			return absPath;
		}

		public void setAbsPath(String absPath) {
			this.absPath = absPath;
		}

		public int[] getWh() {
			return wh;
		}

		public void setWh(int[] wh) {
			this.wh = wh;
		}
	}

	/**
	 * How many more pictures the gallery may return; written by checkFileNum as a side effect.
	 */
	private int freeSelectNum = 0;

	/**
	 * Segmenting state for the zip. It is filled by segmentFile and advanced by uploadZip through
	 * curFileIndex. There are segmentCount data pieces plus one empty piece at index segmentCount.
	 */
	class SegmentFileInfo {
		public int segmentCount;
		public boolean isFileSegmented = false;
		public int curFileIndex;
		public String[] segFileNames;
		public long lastFileLength;
		public long wholeFileLength;

		/**
		 * True once every data piece is sent; the upload is then at the empty closing piece. With
		 * 3 data pieces this is index 3.
		 */
		public boolean isEnd() {
			return curFileIndex == segmentCount;
		}

		/**
		 * Byte length of the current piece: the remainder on the final data piece, else a full
		 * 524288. A zip of 1,200,000 bytes gives 151,424 at index 2.
		 */
		public long getLastFileLength() {
			return curFileIndex == segmentCount - 1 && lastFileLength != 0 ? lastFileLength : SEGMENT_SIZI;
		}

		/**
		 * Builds the piece path from the base name and extension split in segmentFile, e.g.
		 * .../seg/postfiles_seg2.zip. segFileNames[0] must already hold the folder prefix.
		 */
		public String getCurSegFilePath() {
			return segFileNames[0] + "_seg" + curFileIndex + "." + segFileNames[1];
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.posting);
		// Views are looked up first because initData and initView write to them; listeners go on
		// last.
		findViewById();
		initData(savedInstanceState);
		initView();
		setListener();
	}

	/**
	 * 初始化控件
	 */
	private void findViewById() {
		title = (EditText) findViewById(R.id.title);
		content = (RichEditTextNew) findViewById(R.id.content);
		recorder = (ImageView) findViewById(R.id.recorder);
		gallery = (ImageView) findViewById(R.id.gallery);
		camera = (ImageView) findViewById(R.id.camera);
		movie = (ImageView) findViewById(R.id.movie);
		btnRecorder = (ImageView) findViewById(R.id.btnRecord);
		recordText = (TextView) findViewById(R.id.recorderText);
		recordContainer = findViewById(R.id.recorderContainer);
		recordTipContainer = findViewById(R.id.recordTipContainer);
		toolContainer = findViewById(R.id.toolContainer);
		imgRecordStatus = (ImageView) findViewById(R.id.imgRecordStatus);
		recordTip = (TextView) findViewById(R.id.recordTip);
		uploadContainer = findViewById(R.id.uploadContainer);
		uploadContainer.setVisibility(View.GONE);
		btnCancel = findViewById(R.id.cancel);
		uploadText = (TextView) findViewById(R.id.uploadText);
		progressBar = (HoloCircularProgressBar) findViewById(R.id.progressBar);
		btnBack = findViewById(R.id.btnBack);
		btnComplete = findViewById(R.id.btnRight);
		btnBack2 = findViewById(R.id.btnBack2);
		btnComplete2 = findViewById(R.id.btnRight2);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		progressing = findViewById(R.id.progressing);
		findViewById(R.id.progressTxtContainer).setVisibility(View.GONE);
	}

	/**
	 * 初始化数据内容
	 */
	private void initData(Bundle savedInstanceState) {
		// A recreated activity restores from its saved state; otherwise the launch extras are
		// used.
		Bundle bundle = null;
		if (savedInstanceState == null) {
			bundle = getIntent().getExtras();
		} else {
			bundle = savedInstanceState;
		}

		if (bundle != null) {
			isedit = bundle.getBoolean("isedit", false);
			// A camera file is restored only if it still exists on disk, so onActivityResult can
			// read the shot taken while the activity was gone.
			String cameraFilePath = bundle.getString("cameraFile", "");
			if (!TextUtil.isEmpty(cameraFilePath)) {
				if (new File(cameraFilePath).exists()) {
					cameraFile = new File(cameraFilePath);
				}
			}
		} else {
			isedit = false;
		}

		if (isedit) {
			final String text = bundle.getString("content", "");
			final String strtitle = bundle.getString("title", "");
			postid = bundle.getString("postid");
			// Rich text is applied after the view is laid out, using Param.editMaxWidth as the
			// picture width limit.
			content.post(new Runnable() {
				@Override
				public void run() {
					content.setMovementMethod(ClickableMovementMethod.getInstance());
					content.setRichText(text, Param.editMaxWidth, "");
					// Puts the cursor after the raw tag text length; any exception here is
					// ignored.
					try {
						content.setSelection(text.length());
					} catch (Exception e) {

					}
				}
			});
			// In edit mode this restores the list of paths to leave out of the zip.
			filelist = bundle.getStringArrayList("filelist");
			title.setText(strtitle);
		} else {
			content.post(new Runnable() {
				@Override
				public void run() {
					content.setMovementMethod(ClickableMovementMethod.getInstance());
				}
			});
		}
		content.setOnAudioPlayerListener(this);
		// Always read from the launch intent, not from saved state.
		isNotToast = getIntent().getBooleanExtra("isNotToast", false);
		
	}

	private boolean isedit = false;// 是否是编辑模式

	/**
	 * 初始化控件显示信息
	 */
	private void initView() {
		// 120dp converted to pixels, e.g. 360 px at a density of 3.
		SLOP = DimenUtil.dip2px(this, 120);
		Intent intent = getIntent();
		postType = intent.getIntExtra("postType", TYPE_POST);
		// These intent values replace what initData set, even after a restore from saved state.
		isedit = intent.getBooleanExtra("isedit", false);
		postid = intent.getStringExtra("postid");
		circleId = intent.getStringExtra("circleId");
		circleUserId = intent.getStringExtra("circleUserId");
		parentId = intent.getStringExtra("parentId");
		String mCicleIs = intent.getExtras().getString("circleId", "item chuan guo lai de");
		Log.e("PostingActivity", "MciclesIs" + mCicleIs + "postId" + postid + "postType" + postType + "circleId ：" + circleId + " circleUserId" + circleUserId);
		content.setEditMaxWidth(Param.editMaxWidth);
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.requestFocus();

		// Keeps filelist non-null for the contains checks in onCompletePost.
		if (filelist == null) {
			filelist = new ArrayList<String>();
		}

		if (!postDir.exists()) {
			postDir.mkdirs();
		} else {
			// A plain file with the folder's name is removed so the folder can be created.
			if (postDir.isFile()) {
				postDir.delete();
				postDir.mkdirs();
			}
		}

		// The shorter screen side minus 20dp and one pixel. On a 1080x1920 screen at density 3
		// this is 1080 - 60 - 1 = 1019.
		Param.editMaxWidth = Math.min(mScreenWidth, mScreenHeight) - DimenUtil.dip2px(this, 20) - 1;

		if (postType == TYPE_POST) {
			// A new post has parent id "0"; a follow-up keeps the parentId from the intent.
			parentId = "0";
			txtTitle.setText("发帖");
		} else {
			// Follow-ups have no title, so onComplete does not require one.
			txtTitle.setText("跟帖");
			content.setHint("写跟帖...");
			title.setVisibility(View.GONE);
			findViewById(R.id.progressTxtContainer).setVisibility(View.GONE);
		}

	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		btnBack2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		btnComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onComplete();
			}
		});

		btnComplete2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onComplete();
			}
		});

		// Empty click handlers make the upload and progress overlays absorb taps so the views
		// below them cannot be used.
		uploadContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		progressing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		recorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(PostingActivity.this, "circle", "发语音");
				// Waits 200 ms, then hides the keyboard before showing the record panel.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hideSoftKeyBoard();
						recordContainer.setVisibility(View.VISIBLE);
					}
				}, 200);
			}
		});

		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(PostingActivity.this, "circle", "发图片");
				// Also sets freeSelectNum, which limits how many pictures the gallery can return.
				if (checkFileNum(false)) {
					Toast.makeText(PostingActivity.this, R.string.too_many_pic, Toast.LENGTH_SHORT).show();
				} else {
					startActivityForResult(GalleryActivity.createIntent(freeSelectNum), 1024);
				}
			}
		});

		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(PostingActivity.this, "circle", "拍照");
				if (checkFileNum(false)) {
					Toast.makeText(PostingActivity.this, R.string.too_many_pic, Toast.LENGTH_SHORT).show();
				} else {
					try {
						// A fresh time-stamped file is created before launching the camera, and
						// the camera is asked to write its full image there.
						cameraFile = new File(postDir, "img" + System.currentTimeMillis() + ".jpg");
						cameraFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (cameraFile != null) {
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
						startActivityForResult(intent, 1025);
					}
				}
			}
		});

		movie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(PostingActivity.this, "circle", "发视频");
				Intent intent = new Intent(PostingActivity.this, PostChooseVideoActivity.class);

				startActivityForResult(intent, 1026);
			}
		});

		// Touching the title hides the record panel and the tool row. Returning false lets the
		// field still take the touch.
		title.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (recordContainer.getVisibility() == View.VISIBLE) {
					recordContainer.setVisibility(View.GONE);
				}

				if (toolContainer.getVisibility() == View.VISIBLE) {
					toolContainer.setVisibility(View.GONE);
				}
				return false;
			}
		});

		// Touching the content shows the tool row instead. An empty rich text puts the cursor at
		// 0.
		content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (recordContainer.getVisibility() == View.VISIBLE) {
					recordContainer.setVisibility(View.GONE);
				}

				if (toolContainer.getVisibility() == View.GONE) {
					toolContainer.setVisibility(View.VISIBLE);
				}

				if (content.getRichText().isEmpty()) {
					content.setSelection(0);
				}
				return false;
			}
		});

		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Passes the text about to be replaced or deleted to checkPlayingRecord.
				content.checkPlayingRecord(s.subSequence(start, start + count));
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btnRecorder.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// content.onPause runs even when the press is ignored below.
				case MotionEvent.ACTION_DOWN:
					content.onPause();
					// A press less than 1000 ms after the last accepted press is ignored.
					if (System.currentTimeMillis() - downTime < 1000 && downTime > 0) {
						return false;
					}
					downTime = System.currentTimeMillis();

					// Ten recording tags already present blocks a new recording.
					if (checkFileNum(true)) {
						Toast.makeText(PostingActivity.this, R.string.too_many_record, Toast.LENGTH_SHORT).show();
						return false;
					}
					hasActionUp = false;
					downY = event.getY();
					// Starting state and finger position are set before recording begins, so a
					// MOVE or UP that follows finds them.
					setRecordStatus(DUBBING_RECORDING);

					if (mp3Recorder == null) {
						mp3Recorder = new Mp3Recorder();
					}
					try {
						mp3Recorder.startRecording();

						// If the finger is still down after 60 seconds, the handler calls actionUP
						// to stop the recording.
						recordHandler.sendEmptyMessageDelayed(MSG_OVER_MINITE, 60000);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// The pending one-minute message is removed so it cannot fire for the next
				// recording.
				case MotionEvent.ACTION_UP:
					recordHandler.removeMessages(MSG_OVER_MINITE);
					actionUP();
					break;

				// After the stop, moves are ignored; before it, the state flips between cancel and
				// recording as the finger crosses the SLOP line.
				case MotionEvent.ACTION_MOVE:
					if (hasActionUp) {
						return false;
					}
					if (downY - event.getY() > SLOP) {
						setRecordStatus(DUBBING_CANCEL);
					} else {
						if (recordStatus != DUBBING_RECORDING)
							setRecordStatus(DUBBING_RECORDING);
					}
					break;
				}
				// Consuming the press is what delivers the later MOVE and UP events to this
				// listener.
				return true;
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the empty closing piece is being sent, cancel does nothing. Otherwise
				// pending requests are cancelled and the zip state is dropped, so the next submit
				// builds a new zip.
				if (isUploading && zipInfo != null && zipInfo.isEnd()) {
					Logger.d("dubbingshow.posting", "btnCancel not called");
				} else {
					Logger.d("dubbingshow.posting", "btnCancel called");
					HttpClient.cancel(PostingActivity.this, true);
					isCanceled = true;
					isUploading = false;
					zipInfo = null;
					zipfile = null;
					uploadContainer.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Checks network, title (posts only) and non-empty content, then starts at most one upload.
	 */
	private void onComplete() {
		if (!CommonUtils.isNetworkAvailable(PostingActivity.this)) {
			Toast.makeText(PostingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			return;
		}

		if (postType == TYPE_POST && TextUtil.isEmpty(title.getText().toString().trim())) {
			Toast.makeText(PostingActivity.this, R.string.no_title, Toast.LENGTH_LONG).show();
			return;
		}

		if (TextUtil.isEmpty(content.getText().toString().trim())) {
			Toast.makeText(PostingActivity.this, R.string.no_post_content, Toast.LENGTH_LONG).show();
			return;
		}

		// isUploading blocks a second submit until success, failure or cancel clears it.
		if (!isUploading) {
			isCanceled = false;
			isUploading = true;
			// -1 matches no segment index, so every segment gets one automatic resend.
			oldCurFileIndex = -1;
			hideSoftKeyBoard();
			String uploadtext = content.getText().toString();

			// Text with no recording or picture tag is posted directly. A zip left from an earlier
			// attempt is uploaded again without rebuilding. Otherwise a new zip is built.
			if (!hasFile(uploadtext)) {
				postWithNoFile(uploadtext);
			} else if (zipfile == null) {
				onCompletePost();
			} else {
				uploadPost();
			}
		}
	}

	/**
	 * Stops the recorder and either inserts the recording into the text or deletes it.
	 */
	private void actionUP() {
		// Both the finger release and the one-minute timer can reach here, and the flag lets only
		// the first one act.
		if (!hasActionUp) {
			MobclickAgent.onEvent(this, "circle", "语音发帖");
			hasActionUp = true;
			try {
				mp3Recorder.stopRecording();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String recordPath = mp3Recorder.getFile();
			// Rounds milliseconds to the nearest second: 1499 ms gives 1999 / 1000 = 1, while 499
			// ms gives 0 and is rejected.
			int recordDuration = (int) (MediaUtil.getFileDuration(recordPath) + 500) / 1000;
			if (recordDuration < 1) {
				long length = new File(recordPath).length();
				// An empty file or one of exactly 209 bytes shows the permission message; any
				// other short file shows the too-short message.
				if (length == 0 || length == 209) {
					Toast.makeText(PostingActivity.this, R.string.check_record_permission, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PostingActivity.this, R.string.record_too_small, Toast.LENGTH_SHORT).show();
				}
				// Forcing the cancel state sends a too-short recording to deletion below.
				recordStatus = DUBBING_CANCEL;
			}

			// A cancelled or too-short recording is deleted; a kept one is inserted as a tag with
			// its seconds and path.
			if (recordStatus != DUBBING_CANCEL) {
				content.addRecorderImage(recordDuration, recordPath);
				Toast.makeText(PostingActivity.this, R.string.add_recorder, Toast.LENGTH_SHORT).show();
			} else {
				mp3Recorder.deleteOldFile();
			}
			setRecordStatus(DUBBING_PREPARE);
		}
	}

	/**
	 * 文件选择完成回调结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Needs RESULT_OK, plus result data unless the request is the camera (1025), whose image
		// goes to the file given at launch.
		if (((resultCode == RESULT_OK && data != null)) || (resultCode == RESULT_OK && requestCode == 1025)) {

			if (requestCode == 1024) {
				// Paths picked in the gallery (request 1024).
				ArrayList<String> images = data.getStringArrayListExtra("com.velnonex.photo.select.extra.PHOTO_PATHS");
				// An AsyncTask can run only once, so any running image task is cancelled and a new
				// one is made for this batch.
				if (loadImageTask != null) {
					loadImageTask.cancel(true);
					loadImageTask = null;
				}
				if (loadImageTask == null) {
					loadImageTask = new PhotosTask();
				}
				loadImageTask.execute(images);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hideSoftKeyBoard();
					}
				}, 100);
			} else if (requestCode == 1025) {// 如果是拍照
				// The shot is decoded upright at the edit width and inserted; a missing file means
				// the capture failed.
				if (cameraFile != null && cameraFile.exists()) {
					final int degree = ImageOpiton.readPictureDegree(cameraFile.getAbsolutePath());
					int[] wh = new int[2];

					final Bitmap bitmap = getBmpFromFile(cameraFile, degree, wh);

					if (bitmap != null)
						content.addImage(bitmap, cameraFile.getAbsolutePath(), wh);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							hideSoftKeyBoard();
						}
					}, 100);
				} else {
					Toast.makeText(this, "保存照片失败,内存或SD卡空间不足", Toast.LENGTH_LONG).show();
					// On failure the rich text is applied again from its own tag text.
					content.setRichText(content.getRichText(), Param.editMaxWidth, "");
				}
			} else if (requestCode == 1026) {// 视频
				// A film chosen from the video screen (request 1026) becomes a film tag.
				String filmid = data.getStringExtra("filmid");
				String filmuserid = data.getStringExtra("filmuserid");
				String filmtitle = data.getStringExtra("filmtitle");
				String imgurl = data.getStringExtra("imgurl");
				content.addFilmImage(filmtitle, filmid, filmuserid, imgurl);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hideSoftKeyBoard();
					}
				}, 100);

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes one copied picture on the image task's thread and packs it with its path and
	 * oriented size.
	 */
	private PhotosBean createBitmapByPath(String imgPath) {
		PhotosBean bean = new PhotosBean();
		File imgFile = new File(imgPath);
		String absPath = imgFile.getAbsolutePath();
		final int degree = ImageOpiton.readPictureDegree(absPath);
		int[] wh = new int[2];
		Bitmap bitmap = getBmpFromFile(imgFile, degree, wh);
		bean.setBitmap(bitmap);
		bean.setWh(wh);
		bean.setAbsPath(absPath);
		return bean;
	}

	/**
	 * Accepts only paths ending in jpg, png or jpeg, and only files up to 50 MB, before decoding
	 * and inserting them.
	 */
	private void addImageBySelect(String imgPath) {
		// 检查图片文件是否有效
		if (imgPath.endsWith("jpg") || imgPath.endsWith("png") || imgPath.endsWith("jpeg")) {

			File imgFile = new File(imgPath);
			if (imgFile.exists() || imgFile.length() >= 100) {
				// 50 * 1024 * 1024 = 52,428,800 bytes.
				if (imgFile.length() <= 50 * 1024 * 1024) {
					int degree = ImageOpiton.readPictureDegree(imgFile.getAbsolutePath());
					int[] wh = new int[2];
					Bitmap bitmap = getBmpFromFile(imgFile, degree, wh);
					if (bitmap != null) {
						content.addImage(bitmap, imgFile.getAbsolutePath(), wh);
					}
				} else {
					Toast.makeText(this, getString(R.string.img_file_to_large), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, getString(R.string.cannot_find_file_or_damage), Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(this, getString(R.string.choice_image_file), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Two-pass decode: bounds first, then a subsampled bitmap, which createMaxWidthBitmap rotates
	 * and fits to the edit width. wh receives the upright size. It stays 0x0, with no subsampling,
	 * for any degree other than 0, 90, 180 or 270.
	 */
	private Bitmap getBmpFromFile(File cameraFile, int degree, int[] wh) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(cameraFile.getAbsolutePath(), options);
		int bitmapWidth = 0;
		int bitmapHeight = 0;
		// A 90 or 270 degree rotation swaps stored width and height; a 3000x4000 file rotated 90
		// reports 4000 wide.
		if (degree == 0 || degree == 180) {
			bitmapWidth = options.outWidth;
			bitmapHeight = options.outHeight;
			wh[0] = bitmapWidth;
			wh[1] = bitmapHeight;
		} else if (degree == 90 || degree == 270) {
			bitmapWidth = options.outHeight;
			bitmapHeight = options.outWidth;
			wh[0] = bitmapWidth;
			wh[1] = bitmapHeight;
		}

		// Integer ratio of width to edit width: 4000 / 1019 gives a sample size of 3. Widths at or
		// under the limit decode at full size.
		if (bitmapWidth > Param.editMaxWidth) {
			options.inSampleSize = bitmapWidth / Param.editMaxWidth;
		}
		options.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(cameraFile.getAbsolutePath(), options);
		Bitmap bitmap = null;
		if (bmp != null) {
			// The intermediate bitmap is recycled once the rotated copy exists.
			bitmap = ImageOpiton.createMaxWidthBitmap(PostingActivity.this, bmp, degree);
			bmp.recycle();
			bmp = null;
			System.gc();
		}
		return bitmap;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves what initData reads back: edit flag, rich text, title, post id, camera file path
		// and filelist.
		outState.putBoolean("isedit", isedit);
		outState.putString("content", content.getRichText());
		outState.putString("title", title.getText().toString());
		outState.putString("postid", postid);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
		outState.putStringArrayList("filelist", filelist);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		// 暂停，先结束录制
		if (recordStatus == DUBBING_RECORDING) {
			recordHandler.removeMessages(MSG_OVER_MINITE);
			actionUP();
		}
		// Also releases the voice player so playback does not go on in the background.
		stopVoice();

		super.onPause();
	}

	@Override
	protected void onResume() {
		// The record panel is hidden whenever the screen comes back.
		if (recordContainer != null && recordContainer.getVisibility() == View.VISIBLE) {
			recordContainer.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * The title's window token serves for the whole window, so this hides the keyboard whichever
	 * field has focus.
	 */
	public void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
	}

	@SuppressWarnings("unused")
	private void showSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(title, 0);
	}

	/**
	 * Applies the button, label, tip and animation for a record state. The animation drawable is
	 * loaded once and reused.
	 */
	private void setRecordStatus(int status) {
		recordStatus = status;
		if (recordStatus == DUBBING_PREPARE) {
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
			imgRecordStatus.clearAnimation();
			imgRecordStatus.setImageDrawable(null);
			btnRecorder.setImageResource(R.drawable.dubbing_button_dub);
			recordText.setText(R.string.record_prepare);
			recordTipContainer.setVisibility(View.GONE);
		} else if (recordStatus == DUBBING_RECORDING) {
			btnRecorder.setImageResource(R.drawable.dubbing_button_dub_press);
			recordText.setText(R.string.record_doing);
			recordTipContainer.setVisibility(View.VISIBLE);

			if (animationDrawable == null) {
				animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.post_record_ani);
			}
			imgRecordStatus.setImageDrawable(animationDrawable);
			animationDrawable.start();

			recordTip.setText(R.string.record_tip1);
			recordTip.setTextColor(getResources().getColor(R.color.white));
		}

		// Cancel is checked separately and only changes the tip icon and text, leaving the pressed
		// button image.
		if (recordStatus == DUBBING_CANCEL) {
			imgRecordStatus.setImageResource(R.drawable.post_icon_revoke);
			recordTip.setText(R.string.record_tip2);
			recordTip.setTextColor(getResources().getColor(R.color.tab_select_text_color));
		}
	}

	/**
	 * True if any recording or picture tag is present; film tags alone do not count.
	 */
	private boolean hasFile(String text) {
		String patternStr = PATTERN_MP3 + "|" + PATTERN_IMG;
		StringBuffer sb = new StringBuffer(text);// 要处理的聊天内容
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(text);
		return matcher.find();
	}

	/**
	 * Zip built for the current submit; null means none is ready, and onComplete then builds one.
	 */
	private File zipfile;
	/**
	 * Index of the segment that was last resent automatically.
	 */
	private int oldCurFileIndex = -1;

	/**
	 * Builds the upload zip off the UI thread, then starts the segment upload back on it.
	 */
	private void onCompletePost() {
		new AsyncTask<Void, String, String>() {

			String text;
			int type = 0;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Log.d("PostingActivity", "onPreExecute");
				progressing.setVisibility(View.VISIBLE);
				// Text is read on the UI thread before the background work uses it.
				text = content.getText().toString();
			}

			@Override
			protected String doInBackground(Void... params) {
				Log.d("PostingActivity", text);
				Log.d("PostingActivity", "doInBackground");
				List<File> files = new ArrayList<File>();
				String patternStr = PATTERN_MP3 + "|" + PATTERN_IMG + "|" + PATTERN_FID;
				StringBuffer sb = new StringBuffer(text);// 要处理的聊天内容
				Pattern pattern = Pattern.compile(patternStr);
				Matcher matcher = pattern.matcher(text);
				Log.d("PostingActivity", "old text:" + text);
				// Walks recording, picture and film tags in text order, editing a copy in sb so
				// the matcher's source stays unchanged.
				while (matcher.find()) {
					Log.d("PostingActivity", "group:" + matcher.group());
					String group = matcher.group();
					// The value lies between the first colon and the first comma: in
					// [/mp3:/a/b.mp3,time:5/] it is /a/b.mp3.
					int start = group.indexOf(":") + 1;
					int end = group.indexOf(",");
					String filePath = group.substring(start, end);

					if (group.contains("/mp3:") || group.contains("/img:")) {
						type = 1;
						if (!TextUtil.isEmpty(filePath)) {
							String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
							File file = new File(filePath);
							// A file goes in the zip only if it exists, is not in filelist and is
							// not already queued.
							if (file.exists() && !filelist.contains(filePath) && !files.contains(file)) {
								files.add(file);
							}

							try {
								// The first occurrence of the path is replaced. A recording
								// already mapped to a URL in file2urlMap gets the encrypted URL;
								// every other file gets its encrypted bare name, e.g. b.mp3.
								int index = sb.indexOf(filePath);
								String newurl = mDubbingShowApplication.file2urlMap.get(filePath);
								if (group.contains("/mp3:") && !TextUtil.isEmpty(newurl)) {
									sb.replace(index, index + filePath.length(), DesUtil.Encrypt(newurl));
								} else {
									sb.replace(index, index + filePath.length(), DesUtil.Encrypt(fileName));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						try {
							// For film tags only the fid value is encrypted; fuid, title and
							// imgUrl stay as they are.
							String replace = group.replace(":" + filePath, ":" + DesUtil.Encrypt(filePath));
							int index = sb.indexOf(group);
							sb.replace(index, index + group.length(), replace);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				String s;
				// type is 1 whenever a recording or picture tag was seen. In that case the
				// rewritten text travels inside the zip and null is returned.
				if (type == 1) {
					Log.d("PostingActivity", "new text:" + sb.toString());

					try {
						File txtFile = new File(postDir, "1.txt");
						if (txtFile.exists()) {
							txtFile.delete();
						}
						txtFile.createNewFile();
						FileOutputStream fos = new FileOutputStream(txtFile);
						// The rewritten text is URL-encoded and written as 1.txt, which is zipped
						// with the media files.
						fos.write(URLEncoder.encode(sb.toString()).getBytes());
						fos.flush();
						fos.close();
						files.add(txtFile);

						// zipfile is set before zipping; any IOException here nulls it, which
						// onPostExecute reports as a failed upload.
						zipfile = new File(postDir, "postfiles.zip");
						if (zipfile.exists()) {
							zipfile.delete();
						}
						ZipUtil.zipFiles(files, zipfile);

						if (zipInfo == null) {
							zipInfo = new SegmentFileInfo();
						}
						Log.d("PostingActivity", zipInfo.isFileSegmented + "");
						// Segments are cut only if this zipInfo has not been cut before.
						if (!zipInfo.isFileSegmented) {
							segmentFile(zipfile, zipInfo);
						}
					} catch (IOException e) {
						e.printStackTrace();
						zipfile = null;
						zipInfo = null;
					}
					s = null;
				} else {
					s = sb.toString();
				}
				return s;
			}

			@Override
			protected void onPostExecute(String content) {
				super.onPostExecute(content);
				Log.d("PostingActivity", "onPostExecute");
				progressing.setVisibility(View.GONE);
				// Upload starts only if zipping succeeded. Otherwise the submit is released.
				if (zipfile == null) {
					isUploading = false;
					Toast.makeText(PostingActivity.this, R.string.fail_to_upload, Toast.LENGTH_SHORT).show();
					return;
				}
				uploadPost();
			}

		}.execute();
	}

	/**
	 * Single-request post for text without recording or picture tags. Film ids are encrypted, then
	 * title and content are URL-encoded.
	 */
	private void postWithNoFile(String content) {
		String patternStr = PATTERN_FID;
		StringBuffer sb = new StringBuffer(content);// 要处理的聊天内容
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			String group = matcher.group();
			int start = group.indexOf(":") + 1;
			int end = group.indexOf(",");
			String filePath = group.substring(start, end);

			if (group.contains("/fid:")) {
				try {
					String replace = group.replace(":" + filePath, ":" + DesUtil.Encrypt(filePath));
					int index = sb.indexOf(group);
					sb.replace(index, index + group.length(), replace);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

		content = sb.toString();

		// parentId is "0" for a new post; postid is passed through, so an edit keeps its id.
		PostingWithNoFileParam postingWithNoFileParam = new PostingWithNoFileParam(circleId, circleUserId, URLEncoder.encode(title.getText().toString()),
				URLEncoder.encode(content), parentId, postid, 0, "");

		HttpHelper.exePost(PostingActivity.this, HttpConfig.POST_TOPIC_NO_FILE, postingWithNoFileParam, new HandleServerErrorHandler(getBaseContext()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
					if (model != null) {
						// Success flags the forum for a refresh, returns result code 1017 and
						// closes the screen; a server refusal shows its message.
						if (model.isSuccess()) {
							if (!isNotToast) {
								Toast.makeText(PostingActivity.this, R.string.post_upload_success, Toast.LENGTH_LONG).show();
							}
							// 通知刷新论坛
							Param.isPostUploaded = true;

							setResult(1017);
							finish();
						} else {
							Toast.makeText(PostingActivity.this, model.msg, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Releases the submit guard whatever the outcome.
					isUploading = false;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				isUploading = false;
			}
		});
	}

	/**
	 * 检查发帖文件数
	 */
	private boolean checkFileNum(boolean isCheckRecord) {
		// Counts recording tags or picture tags in the current text. It returns true at ten or
		// more and records how many slots remain.
		String text = content.getText().toString();
		String str = isCheckRecord ? PATTERN_MP3 : PATTERN_IMG;
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(text);
		int num = 0;
		while (matcher.find()) {
			num++;
		}

		// Seven pictures give 10 - 7 = 3 free slots; counts above ten are clamped to 0.
		freeSelectNum = INPUT_FILE_MAX - num;

		if (freeSelectNum < 0) {
			freeSelectNum = 0;
		}

		return num >= INPUT_FILE_MAX;
	}

	private int postType;
	private String parentId;
	private String postid;
	private String circleId;
	private String circleUserId;

	/**
	 * Shows the progress overlay at 0% and sends the current segment.
	 */
	private void uploadPost() {
		uploadContainer.setVisibility(View.VISIBLE);
		uploadText.setText(getString(R.string.post_upload_text) + "0%");
		uploadZip();
	}

	/**
	 * Sends one segment and, from its callback, the next. It ends on the empty closing piece with
	 * end=1, and stops early once isCanceled is set.
	 */
	private void uploadZip() {
		if (isCanceled)
			return;

		if (zipInfo == null) {
			Log.e("uploadZip", "zipInfo is null");
			return;
		}

		Logger.d("dubbingshow.posting", "uploadZip");

		// A pass that starts at segment 0 gets a new millisecond id, so a retry from the dialog
		// uploads under a fresh fileId.
		if (zipInfo.curFileIndex == 0) {
			fileid = "" + System.currentTimeMillis();
		}

		// The segment is resent automatically once, until oldCurFileIndex catches up with its
		// index.
		if (oldCurFileIndex == zipInfo.curFileIndex) {
			isFalse = false;
		} else {
			isFalse = true;
		}

		String title = URLEncoder.encode(this.title.getText().toString());
		// end is 1 only on the empty closing piece.
		int end = zipInfo.isEnd() ? 1 : 0;

		Map<String, String> map = new HashMap<String, String>();
		map.put("circleId", circleId);
		map.put("circleUserId", circleUserId);
		map.put("title", title);
		map.put("fileId", fileid);
		map.put("end", end + "");
		map.put("parentId", parentId + "");
		// Edits name the topic being replaced.
		if (isedit) {
			map.put("topicId", postid);
		}
		File segFile = new File(zipInfo.getCurSegFilePath());

		// Byte range of the piece within the whole zip. For 1,200,000 bytes: index 0 is 0-524288,
		// index 2 is 1048576-1200000, and the closing index 3 is 1200000-1200000.
		int startPos, endPos;
		if (!zipInfo.isEnd()) {
			startPos = zipInfo.curFileIndex * SEGMENT_SIZI;
			endPos = (int) (startPos + zipInfo.getLastFileLength());
		} else {
			startPos = (int) zipInfo.wholeFileLength;
			endPos = (int) zipInfo.wholeFileLength;
		}

		HttpClient.postSegmentFile(this, HttpConfig.POST_UPLOAD_POST, map, startPos, endPos, "application/zip", segFile, new HandleServerErrorHandler(getBaseContext()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// A non-200 status with a resend still available sends the same segment again
					// once.
					if (statusCode != 200 && isFalse) {
						oldCurFileIndex = zipInfo.curFileIndex;
						isCanceled = false;
						uploadZip();
						return;
					}

					// Code 0 moves to the next segment, or after the closing piece reports
					// success, sets result 1017 and finishes.
					if (response.getInt("code") == 0) {
						if (isCanceled) {
							return;
						}

						Logger.d("dubbingshow.posting", "uploadZip onSuccess");
						// The next request starts only from this callback, so pieces go out
						// strictly in order.
						if (!zipInfo.isEnd()) {
							zipInfo.curFileIndex++;
							uploadZip();
						} else {
							if (!isNotToast) {
								Toast.makeText(PostingActivity.this, R.string.post_upload_success, Toast.LENGTH_LONG).show();
							}

							Param.isPostUploaded = true;

							setResult(1017);
							finish();
						}
					} else {
						// A server refusal rewinds to segment 0 and offers the retry dialog with
						// the server's message.
						zipInfo.curFileIndex = 0;
						showRetryDialog(response.getString("msg"));
					}
				} catch (Exception e) {
					// A bad response body releases the submit guard and rewinds, with no dialog.
					isUploading = false;
					if (zipInfo != null)
						zipInfo.curFileIndex = 0;
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

				// After the one resend, or for other failures, the upload rewinds to segment 0 and
				// the retry dialog is shown with the default message.
				if (statusCode != 200 && isFalse) {
					oldCurFileIndex = zipInfo.curFileIndex;
					isCanceled = false;
					uploadZip();
				} else {
					if (zipInfo != null)
						zipInfo.curFileIndex = 0;

					showRetryDialog("");

					if (throwable instanceof SocketException) {
						if (!throwable.getMessage().contains("Socket closed") && throwable.getMessage().contains("sendto failed")) {

						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);

				if (statusCode != 200 && isFalse) {
					oldCurFileIndex = zipInfo.curFileIndex;
					isCanceled = false;
					uploadZip();
				} else {
					if (zipInfo != null)
						zipInfo.curFileIndex = 0;

					showRetryDialog("");

					if (throwable instanceof SocketException) {
						if (!throwable.getMessage().contains("Socket closed") && throwable.getMessage().contains("sendto failed")) {

						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

				if (statusCode != 200 && isFalse) {
					oldCurFileIndex = zipInfo.curFileIndex;
					isCanceled = false;
					uploadZip();
				} else {
					if (zipInfo != null)
						zipInfo.curFileIndex = 0;

					showRetryDialog("");

					if (throwable instanceof SocketException) {
						if (!throwable.getMessage().contains("Socket closed") && throwable.getMessage().contains("sendto failed")) {

						}
					}
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				if (zipInfo != null) {
					// Overall percent from bytes already sent plus this piece's progress, capped
					// at 100. Index 1 with 100,000 bytes written of a 1,200,000-byte zip gives
					// (524288 + 100000) * 100 / 1200000 = 52.
					long l = (zipInfo.curFileIndex * SEGMENT_SIZI + bytesWritten) * 100 / zipfile.length();
					if (l > 100) {
						l = 100;
					}
					final String prostr = l + "%";
					uploadText.setText(getString(R.string.post_upload_text) + prostr);
				}
			}

		});
	}

	/**
	 * Offers cancel or retry after a failed upload; an empty message falls back to the network
	 * text.
	 */
	private void showRetryDialog(String s) {
		if (TextUtil.isEmpty(s)) {
			s = getString(R.string.network_not_good);
		}
		// Cancel drops the zip state and releases the submit guard, so the next submit rebuilds
		// the zip.
		DialogUtil.showMyDialog(this, getString(R.string.fail_to_upload), s, getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isUploading = false;
				zipInfo = null;
				zipfile = null;
				uploadContainer.setVisibility(View.GONE);
				DialogUtil.dismiss();
			}
		}, getString(R.string.retry), new DialogUtil.OnConfirmListener() {
			@Override
			public void onClick() {
				// Retry reuses the already cut pieces from segment 0 under a new fileId.
				zipInfo.curFileIndex = 0;
				uploadPost();
				DialogUtil.dismiss();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hideSoftKeyBoard();
					}
				}, 100);
			}
		});
	}

	private PhotosTask loadImageTask;

	/**
	 * Copies gallery picks and decodes them off the UI thread, then inserts them in order while a
	 * loading dialog is shown.
	 */
	private class PhotosTask extends AsyncTask<ArrayList<String>, Objects, ArrayList<PhotosBean>> {

		@Override
		protected ArrayList<PhotosBean> doInBackground(ArrayList<String>... arrayLists) {
			ArrayList<String> images = arrayLists[0];
			ArrayList<PhotosBean> photosBeanArrayList = new ArrayList<>();

			if (images != null) {
				for (String imagePath : images) {
					// Copy name is the current millis with a random 0-999 suffix, so picks in the
					// same millisecond get different names.
					String time = String.valueOf(System.currentTimeMillis());
					time += (int) (Math.random() * 1000);
					String path = Common.TEMP_DIR + "/" + time + ".jpg";
					FileUtil.copyfile(new File(imagePath), new File(path), true);
					photosBeanArrayList.add(createBitmapByPath(path));
				}
			}
			return photosBeanArrayList;
		}

		@Override
		protected void onPreExecute() {
			try {
				// A dialog is created only if none is showing.
				if (progressDialog == null) {
					progressDialog = ProgressDialog.createLoadingDialog(PostingActivity.this, null);
					progressDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<PhotosBean> arrayList) {

			// The dialog is dismissed before the pictures are inserted; null beans are skipped.
			if (progressDialog != null) {
				progressDialog.hide();
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (arrayList != null) {
				for (PhotosBean bean : arrayList) {
					if (bean != null) {
						content.addImage(bean.getBitmap(), bean.getAbsPath(), bean.getWh());
					}
				}
			}
		}
	}

	private boolean isUploading;
	private SegmentFileInfo zipInfo;
	/**
	 * Runs on the thread that creates the activity; its only message stops a recording that
	 * reaches the one-minute limit.
	 */
	private Handler recordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_OVER_MINITE) {
				actionUP();
			}
		}
	};
	private File tempDir;
	private boolean isCanceled = false;
	/**
	 * 512 * 1024 = 524,288 bytes per piece. Being a multiple of the 1024-byte copy buffer lets
	 * segmentFile cut pieces exactly.
	 */
	private final int SEGMENT_SIZI = 512 * 1024;

	@Override
	protected void onDestroy() {
		// Stops a pending picture task and dismisses its dialog so neither outlives the screen.
		super.onDestroy();

		if (loadImageTask != null) {
			loadImageTask.cancel(true);
			loadImageTask = null;
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * Both back buttons and the system back key close the screen without saving a draft.
	 */
	private void onBack() {
		finish();
	}

	/**
	 * Cuts the zip into numbered piece files under postDir/seg, fills info's counts and sets
	 * isFileSegmented.
	 */
	private void segmentFile(File uploadfile, SegmentFileInfo info) {
		FileInputStream reader = null;
		FileOutputStream writer = null;
		try {
			long segStartTime = System.currentTimeMillis();
			reader = new FileInputStream(uploadfile);

			// Old pieces from an earlier submit are cleared first.
			Util.deleteFolderFile(postDir + "/seg", false);
			tempDir = new File(postDir, "seg");
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			int bufferlen = 1024;
			byte[] buffer = new byte[bufferlen];

			info.wholeFileLength = uploadfile.length();
			// 1,200,000 bytes gives 2 full pieces and a remainder of 151,424, so 3 pieces. An
			// exact multiple such as 1,048,576 gives 2 with a remainder of 0.
			info.segmentCount = (int) (info.wholeFileLength / SEGMENT_SIZI);
			info.lastFileLength = info.wholeFileLength % SEGMENT_SIZI;
			if (info.lastFileLength != 0) {
				info.segmentCount += 1;
			}

			long begIndex = 0;
			long endIndex;
			// "postfiles.zip" splits into base name and extension, which name every piece.
			info.segFileNames = uploadfile.getName().split("\\.");
			for (int i = 0; i < info.segmentCount; i++) {
				String segFilePath = tempDir.getAbsolutePath() + "/" + info.segFileNames[0] + "_seg" + i + "." + info.segFileNames[1];
				writer = new FileOutputStream(segFilePath);
				// Every piece but the last ends one full size later; the last ends after the
				// remainder.
				if (i != info.segmentCount - 1) {
					endIndex = begIndex + SEGMENT_SIZI;
				} else {
					endIndex = begIndex + (info.lastFileLength != 0 ? info.lastFileLength : SEGMENT_SIZI);
				}
				// Each 1024-byte read lands exactly on a piece boundary, so no read spills into
				// the next piece; the last piece ends at end of file.
				while (begIndex < endIndex) {
					int ret = reader.read(buffer);
					if (ret == -1)
						break;
					writer.write(buffer, 0, ret);
					begIndex += ret;
				}
				writer.flush();
				writer.close();
			}

			// 创建最后一个空文件
			File emptyFile = new File(tempDir.getAbsolutePath() + "/" + info.segFileNames[0] + "_seg" + info.segmentCount + "." + info.segFileNames[1]);
			if (emptyFile.exists()) {
				emptyFile.delete();
			}
			emptyFile.createNewFile();
			reader.close();
			// The base name gains the folder prefix so getCurSegFilePath gives absolute paths.
			info.segFileNames[0] = tempDir.getAbsolutePath() + "/" + info.segFileNames[0];
			// Marks the cut done, so onCompletePost does not cut this zipInfo again.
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

	@Override
	public void onStopPlay() {
		stopVoice();
	}

	/**
	 * Plays a recording's URL, which needs the network, and moves the animation to the tapped
	 * voice view.
	 */
	@Override
	public void onPlay(String url, IVoiceView voiceView, RecorderImageSpan recorderImageSpan) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A different view's animation is stopped before this view's starts.
		if(currentVoiceView != null && currentVoiceView != voiceView){
			currentVoiceView.stopVoiceAnim();
		}
		
		currentVoiceView = voiceView;
		
		currentVoiceView.startVoiceAnim(recorderImageSpan);
		// The player is built once until stopVoice releases it, and starts itself when async
		// preparation ends.
		if (mp == null) {
			mp = new MediaPlayer();
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {

				}
			});
			// Completion stops whichever view is current at that moment.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					currentVoiceView.stopVoiceAnim();
				}
			});
		}

		try {
			if (mp.isPlaying()) {
				mp.stop();
			}

			// reset clears the previous source so a new one can be set.
			mp.reset();
			mp.setDataSource(url);
			mp.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Releases the player and ends the current animation; the next onPlay builds a new player.
	 */
	private void stopVoice() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		
		if (currentVoiceView != null) {
			currentVoiceView.stopVoiceAnim();
		}
	}

	/**
	 * Voice player, null until the first onPlay and again after stopVoice.
	 */
	MediaPlayer mp;
}
