/*
 * Shows a preview screen for a dubbing material. It reads the material's details from the
 * launching Intent, fills the title and source labels, and sizes the video area to 16:9 of the
 * screen width. Depending on Config.Mode, it then shows either the download progress views or a
 * spinning loading overlay. A subtitle file can be fetched into the temp directory and listed
 * through SubtitleAdapter once the download succeeds. The dubbing button forwards the material
 * fields to CushionActivity, and the video, subtitle and directory files held in fields are
 * deleted when the activity is destroyed.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SubtitleAdapter;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.HoloCircularProgressBar;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

public class PreviewMaterialActivity extends BaseActivity {
	private TextView btnBack;
	private Button btnDubbing;
	private VideoView videoView;
	private String title;// 素材标题 ,素材来源
	private String sourceuser;// 素材提供人
	private String from;// 第三方来源
	private String srtPath;// 素材字幕地址
	private String vedioPath;// 素材视频地址
	private String iqiyiPath;// 爱奇艺地址
	private String defaultVideoUrl;
	private File srtFile = null;// 字幕文件
	private File vedioFile = null;
	private boolean hassource;// 是否有源文件
	private HoloCircularProgressBar holoCircularProgressBar;
	private String sourceid;// 素材id
	private String sourcetitle;// 素材title
	private TextView downloadProcess;// 下载进度
	private int dubbingtype;// 该素材配音方式
	private String role;// 该素材还有多少个角色没有配
	private String roles;// 素材角色
	private String coo_uname;
	private int coo_uid;
	private long coo_id;
	private FrameLayout download_container;
	private FrameLayout onlinePreview;// 正在加载布局
	private ImageView imgProgressBar;// 加载动画
	private TextView switching;
	private ImageView imgVideo;// 素材图片
	private int ccode;// 拍摄地点
	private int topicid;// 话题编号
	private int eventid;// 活动编号
	private String topictitle;// 话题
	private String eventtitle;// 活动
	private File bgFile;
	private File dir;
	String vediofilepath;
	/**
	 * The call order matters: getData must fill title, from and sourceuser before findViewById
	 * writes them into labels, and the views must be bound before setListener, setHeight and
	 * byHttpMode dereference them.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 背光保持
		setContentView(R.layout.preview_meterial);
		getData();
		findViewById();
		setListener();
		setHeight();
		byHttpMode();
	}

	/**
	 * 用不同的http模式获取数据
	 */
	private void byHttpMode() {
		// Mode 3 uses the download progress views, so the online loading overlay is hidden; mode 2
		// hides the download text and shows the spinner instead; any other mode leaves the layout
		// as inflated.
		if (Config.Mode == 3) {
			onlinePreview.setVisibility(View.GONE);
			downloadProcess = (TextView) findViewById(R.id.downloadprocess);
			holoCircularProgressBar = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar);
		} else if (Config.Mode == 2) {
			findViewById(R.id.download_text_container).setVisibility(
					View.GONE);
			startLoading();
		}
	}

	/**
	 * 得到传过来的数据
	 */
	private void getData() {
		// Missing extras leave the strings null; ccode and topicid fall back to -1, eventid,
		// coo_uid and coo_id to 0, and hassource to false, and startDubbing treats an eventid of 0
		// as no event.
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		from = intent.getStringExtra("from");
		sourceuser = intent.getStringExtra("sourceuser");
		srtPath = intent.getStringExtra("srtPath");
		vedioPath = intent.getStringExtra("vedioPath");
		iqiyiPath = intent.getStringExtra("iqiyiPath");
		sourceid = intent.getStringExtra("sourceid");
		sourcetitle = intent.getStringExtra("sourcetitle");
		hassource = intent.getBooleanExtra("hassource", false);
		dubbingtype = intent.getIntExtra("dubbingtype", 0);
		roles = intent.getStringExtra("roles");
		role = intent.getStringExtra("role");
		coo_uname = intent.getStringExtra("coo_uname");
		coo_uid = intent.getIntExtra("coo_uid", 0);
		coo_id = intent.getLongExtra("coo_id", 0);
		ccode = intent.getIntExtra("ccode", -1);
		topicid = intent.getIntExtra("topicid", -1);
		topictitle = intent.getStringExtra("topictitle");
		eventid = intent.getIntExtra("eventid", 0);
		eventtitle = intent.getStringExtra("eventtitle");
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnDubbing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startDubbing();
			}
		});
	}

	/**
	 * Binds views into fields and sets the three header labels from the intent fields; a null from
	 * or sourceuser is concatenated as the text "null" between the resource strings.
	 */
	private void findViewById() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnDubbing = (Button) findViewById(R.id.btnNowDubbing);
		holoCircularProgressBar = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar);
		downloadProcess = (TextView) findViewById(R.id.downloadprocess);
		videoView = (VideoView) findViewById(R.id.privoTo1);
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.from)).setText(getResources().getString(
				R.string.from1)
				+ from
				+ getResources().getString(R.string.literalend));
		((TextView) findViewById(R.id.sourceuser))
				.setText(getResources().getString(R.string.from2) + sourceuser
						+ getResources().getString(R.string.provide));
		onlinePreview = (FrameLayout) findViewById(R.id.onlinePreview);
		imgProgressBar = (ImageView) findViewById(R.id.imgProcessBar);
		download_container = (FrameLayout) findViewById(R.id.download_container);
		switching = (TextView) findViewById(R.id.switching);
	}

	private void setHeight() {
		int height;
		int width = mScreenWidth;
		height = width * 9 / 16;
		// Height keeps a 16:9 ratio with integer division, e.g. a 1080-pixel screen width gives
		// 1080 * 9 / 16 = 607, and the video and the download overlay get the same box; the casts
		// require videoView to sit in a FrameLayout and the container in a RelativeLayout, or a
		// ClassCastException is thrown.
		android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) videoView
				.getLayoutParams();
		lp.width = width;
		lp.height = height;
		videoView.setLayoutParams(lp);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) download_container
				.getLayoutParams();
		lp2.width = width;
		lp2.height = height;
		download_container.setLayoutParams(lp2);
	}

	private void startDubbing() {
		Intent intent = new Intent(PreviewMaterialActivity.this,
				CushionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceid", sourceid);
		bundle.putString("sourcetitle", sourcetitle);
		bundle.putBoolean("hassource", hassource);
		// Event data is forwarded only when both a title and a non-zero id arrived, so the default
		// eventid of 0 from getData leaves both keys out of the bundle.
		if (eventtitle != null && eventid != 0) {
			bundle.putInt("eventid", eventid);
			bundle.putString("eventtitle", eventtitle);
		}
		bundle.putInt("ccode", ccode);
		bundle.putInt("topicid", topicid);
		bundle.putString("topictitle", topictitle);
		bundle.putInt("dubbingtype", dubbingtype);
		bundle.putString("roles", roles);
		bundle.putInt("coo_uid", coo_uid);
		bundle.putLong("coo_id", coo_id);
		bundle.putString("coo_uname", coo_uname);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 设置srt字幕
	 */
	private void setSrt() {
		// Nothing is listed when there is no usable file: not yet created, not on disk, or zero
		// bytes long.
		if (srtFile == null || !srtFile.exists() || srtFile.length() == 0)
			return;
		// 获得srt字幕列表
		List<String> listLyrics = SRTUtil.processSrtFile(srtFile);
		// Each string returned by SRTUtil becomes one row of the subtitle list.
		ListView li_subtitle = (ListView) findViewById(R.id.download_subtitle);
		li_subtitle.setAdapter(new SubtitleAdapter(getApplicationContext(),
				listLyrics));
	}

	/**
	 * Playback pauses when the activity is hidden; onResume also runs right after onCreate, so
	 * start is requested as soon as the screen appears.
	 */
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (videoView != null) {
			videoView.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Each file is checked for existence before deletion so ones never downloaded are skipped;
		// because the subtitle is removed here, downloadSrt fetches it afresh on the next visit.
		if (vedioFile != null && vedioFile.exists()) {
			Util.deleteFile(vedioFile.getAbsolutePath());
		}

		if (srtFile != null && srtFile.exists()) {
			Util.deleteFile(srtFile.getAbsolutePath());
		}
		if (dir != null && dir.exists()) {
			Util.deleteFile(dir.getAbsolutePath());
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void startLoading() {
		onlinePreview.setVisibility(View.VISIBLE);
		// Rotates the loading image around its own centre (pivot 0.5, 0.5 relative to itself), one
		// full turn per second at constant speed; 500 repeats give 501 turns, about eight minutes,
		// unless stopLoading clears it first.
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(1000);// 设置动画持续时间
		rotateAnimation.setRepeatCount(500);// 设置重复次数
		rotateAnimation.setRepeatMode(-1);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		imgProgressBar.startAnimation(rotateAnimation);

	}

	/**
	 * Ends the spinner and hides the overlay that startLoading made visible.
	 */
	private void stopLoading() {
		imgProgressBar.clearAnimation();
		onlinePreview.setVisibility(View.GONE);
	}

	private void downloadSrt() {
		// A zero-length file left by an earlier attempt is deleted so the next check treats it as
		// missing and downloads again; a non-empty existing file is reused without a request.
		if (srtFile != null && srtFile.exists() && srtFile.length() == 0) {
			Util.deleteFile(srtFile.getAbsolutePath());
		}
		if (srtFile == null || !srtFile.exists()) {
			// The subtitle is saved in the temp directory under the material id, e.g. id 42 gives
			// TEMP_DIR/42.srt.
			srtFile = new File(Common.TEMP_DIR + "/" + sourceid + ".srt");
			HttpClient.getVedioFile(srtPath, new FileAsyncHttpResponseHandler(
					srtFile) {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, File file) {
					System.out.println(123);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						File file) {
					// setSrt re-checks the file, so an empty response body leaves the list
					// untouched.
					setSrt();
				}
			});
		}
	}

}
