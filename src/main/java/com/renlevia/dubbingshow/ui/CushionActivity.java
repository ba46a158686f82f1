/*
 * Prepares one dubbing material before the dubbing screen opens: it reads the launch extras,
 * checks which material files are already on disk and whether the network is up, and picks a
 * preparation path. Online paths ask the server for the material detail and then download the
 * missing pieces in a fixed chain (video, subtitle, background audio, time file), each written to
 * a ".temp" file and renamed on success. Paths that need nothing more, or are offline, run a
 * two-second fake progress timer instead. Every path ends either in finish() or in
 * goToDubbingNewActivity(), which chooses DubbingActivity or CostarActivity and passes file paths
 * and counts in a Bundle. The mutable fields (ids, counts, File targets, load, isClose,
 * isHeadsetOn) are shared state between onCreate, the asynchronous download callbacks, the timer
 * and the headset receiver.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.dubbing.CostarActivity;
import com.renlevia.dubbingshow.camera.CameraContainer;
import com.renlevia.dubbingshow.camera.CameraCostarContainer;
import com.renlevia.dubbingshow.entity.SourceDetailInfo;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DialogUtil.OnConfirmListener;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.util.ZipUtil;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.SourceDetailParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as mDubbingShowApplication, TAG, unionActivityId, taskId, cooperaPath, lauUserHead,
 * cooType and bgmPara are not declared in this class and are inherited from SourceBaseActivity.
 */
public class CushionActivity extends SourceBaseActivity {
	private ImageView					back;
	private RelativeLayout				rlDownload;
	private DisplayMetrics				metric;
	/**
	 * Subtitle count passed to the dubbing screen. Before the detail response arrives, onCreate
	 * and listLtem put sentinels here (-1, -2 or -3, depending on the branch); a successful detail
	 * response overwrites them with the server's count.
	 */
	private int							srtCount;
	private String						srtId;
	private String						audioId;
	/**
	 * Background-audio count, handled like srtCount: it holds a sentinel until the detail response
	 * or the local database row supplies a real value. processUploadParam forces it to 1 when an
	 * upload background file is copied.
	 */
	private int							audioCount;
	private int							type;

	private TextView					txtContent;
	private TextView					tvSeekbar;
	private ImageView					img;

	private boolean						isHeadsetOn;
	private BroadcastReceiver			headSetPlugReceiver;

	private View						alertdialog_view;
	private TextView					txtTitle_alertdialog;
	private TextView					txtContent_alertdialog;
	private Button						btnCancel_alertdialog;
	private Button						btnSubmit_alertdialog;
	private PopupWindow					alertdialog_popupWindow;
	private long						coo_id;

	private File						downloadSourceFile	= null;
	/**
	 * Stays true while the screen is still wanted. The back button, onBackPressed and the
	 * camera-permission dialogs clear it, so a countdown that is already running will not launch
	 * the dubbing screen after the user has left.
	 */
	private boolean						isClose				= true;
	private String						videoTime;
	/**
	 * Together with isFirstBg, this makes the offline directory scan in initFile keep the first
	 * .srt and the first .mp3 it finds. Once cleared they stay cleared for the life of the
	 * activity, so later initFile calls do not pick again.
	 */
	private boolean						isFirstSrt			= true;
	private boolean						isFirstBg			= true;
	private String						from;

	// 素材获取方式，决定获取详情后的处理分支
	private int							load				= 0;

	// 背景音文件
	File								bgFile;
	// 视频文件
	File								vedioFile;
	// srt文件
	File								srtFile;
	// time文件
	File								timeFile;
	private boolean						hassource;
	// 配音类型
	private int							dubbingtype;
	private int							userId;
	private String						coo_uname;
	private String						update;
	private int							eventid;
	private int							topicid;
	private int							ccode;
	private String						eventtitle;
	private String						topictitle;
	private int							coo_uid;
	private UpdateSourceItem			updateSourceItem;
	private SourceItem					sourceInfo;
	private String						cooper;
	private int							rolesid;
	private boolean						hasBg;

	private String						sourcetitle;
	private String						title;
	private String						sourceid;
	private String						cooid;
	private int							fid;
	private int							gender				= 0;

	private String						roles;
	private String						role;
	private int							progress;
	private String						sourceFrom;
	private SourceDetailInfo			sourceDetailInfo;
	private String						videoUrl;
	private String						imgUrl;
	private String						srtUrl;
	private String						timeUrl;
	private String						audioUrl;
	private String						uploadVideoUrl;
	private String						uploadSrtUrl;
	private String						uploadBgUrl;
	private String						thumbImageurl;

	/**
	 * Tip images; initView shows one of these six at random on each launch.
	 */
	private int[]						imgs				= { R.drawable.tips_icon_hezuo, R.drawable.tips_icon_taici,
			R.drawable.tips_icon_beijingyin, R.drawable.tips_icon_hudong, R.drawable.tips_icon_remen, R.drawable.tips_icon_shangchuan };

	/**
	 * Story flag from the detail response. Wherever it is saved, the value 1 is stored as
	 * sourcetype 2 and anything else as 0.
	 */
	private int							isStory				= 0;
	private Typeface					typeFace;
	/**
	 * When true, the download failure callbacks skip their network-error toast but still finish.
	 */
	private boolean						isDelete			= false;

	/**
	 * The headset receiver is registered at the end of onCreate; the null check covers an activity
	 * destroyed before that registration happened.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (headSetPlugReceiver != null)
			unregisterReceiver(headSetPlugReceiver);
	}

	/**
	 * Order matters here: the layout must exist before initView, and getPara must fill sourceid
	 * before the material directory, initFile's paths and the zip path are built from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		setContentView(R.layout.activity_cushion);
		// Seeds isHeadsetOn from the Bluetooth headset profile. After that, HeadSetPlugListenner
		// keeps it up to date.
		isBluetoothConnected();
		typeFace = Typeface.createFromAsset(getBaseContext().getAssets(), "newFont-Regular.ttf");
		initView();
		initData(savedInstanceState);
		// Per-material directory SOURCE_DIR/sourceid, where every downloaded or unzipped file for
		// this material goes.
		File sourceFile = new File(Common.SOURCE_DIR + "/" + sourceid);
		if (!sourceFile.exists()) {
			sourceFile.mkdirs();
		}
		// Builds the first set of target paths. srtId and audioId are not set yet at this point,
		// so getSourceDetail calls initFile again after the response fills them.
		initFile();

		// A previously downloaded archive for this material, ZIP_DIR/sourceid.zip.
		// processSourceFile unpacks it when the zip branch below is taken.
		downloadSourceFile = new File(Common.ZIP_DIR + "/" + sourceid + ".zip");

		// Only the first matching branch runs, so the order of these checks decides the path. Each
		// branch sets load, which getSourceDetail's success handler uses to choose what follows
		// the response, and most branches also seed the count sentinels. Offline, a branch either
		// continues with local files or finishes.
		if (fid != 0) {
			// 从影视获取数据
			load = 3;
			audioCount = -2;
			srtCount = -2;
			if (CommonUtils.isNetworkConnect(CushionActivity.this)) {
				getSourceDetail();

			} else {
				if (vedioFile.exists()) {
					isTimerDesc();
				} else {
					Toast.makeText(CushionActivity.this, "网络连接出错，请检查网络设置", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		} else if (vedioFile.exists() && timeFile.exists()) {
			// Video and time file already present: online, refresh the detail with load still 0 so
			// the stored row gets updated; offline, read ids and counts from the database row and
			// go straight to the countdown.
			if (CommonUtils.isNetworkConnect(CushionActivity.this)) {
				getSourceDetail();
			} else {
				listLtem();
				isTimerDesc();
			}
		} else if (vedioFile.exists() && "cooper".equals(cooper)) {
			// 合作素材的配音下载视频和字幕
			load = 3;
			// Cooperation material whose video is already local. Count sentinels of -2 stand until
			// the detail response replaces them.
			audioCount = -2;
			srtCount = -2;
			if (CommonUtils.isNetworkConnect(CushionActivity.this)) {
				getSourceDetail();
			} else {
				isTimerDesc();
			}
		} else if (!TextUtil.isEmpty(uploadVideoUrl)) {
			// 投稿的素材
			load = 4;
			if (CommonUtils.isNetworkConnect(CushionActivity.this)) {
				getSourceDetail();
			} else {
				isTimerDesc();
			}
		} else if (Config.isOff && vedioFile.exists()) {
			// Offline-mode entry with a local video. The Config.isOff flag is consumed here, so it
			// applies to this one launch only.
			load = 0;
			Config.isOff = false;
			if (CommonUtils.isNetworkConnect(CushionActivity.this)) {
				getSourceDetail();
			} else {
				listLtem();
				isTimerDesc();
			}
		} else if (downloadSourceFile.exists() && OrmHelper.queryWhereOneParam(SourceItem.class, "sourceId", sourceid).size() != 0) {
			// 如果有下载的文件
			audioCount = -2;
			// This branch is taken only when both the zip exists and the database has a row for
			// sourceid. load 2 routes the detail response into processSourceFile; offline, the zip
			// is unpacked at once.
			srtCount = -2;
			load = 2;
			Config.isOff = false;
			if (CommonUtils.isNetworkConnect(CushionActivity.this)) {
				getSourceDetail();
			} else {
				processSourceFile();
			}
		} else if (vedioFile.exists() && srtFile.exists() && bgFile.exists()) {
			// All three files present: isSelfbgfile may swap bgFile for an accepter's own
			// background before anything else reads it.
			isSelfbgfile();
			load = 1;
			audioCount = -1;
			srtCount = -1;

			if (CommonUtils.isNetworkConnect(CushionActivity.this)) {
				getSourceDetail();

			} else {
				isTimerDesc();
			}
		} else if (vedioFile.exists()) {
			// Only the video is local; -3 marks counts not yet known. load 1 then fetches the
			// subtitle, audio and time files in turn.
			load = 1;
			audioCount = -3;
			srtCount = -3;

			if (CommonUtils.isNetworkConnect(CushionActivity.this)) {

				getSourceDetail();
			} else {
				isTimerDesc();
			}
		} else {
			// Nothing usable on disk, so the detail is requested even without a network check. A
			// failed request finishes the activity.
			load = 3;
			getSourceDetail();
		}

		// Listens for Bluetooth ACL connect/disconnect, wired headset plug events and
		// audio-becoming-noisy, all of which feed isHeadsetOn.
		headSetPlugReceiver = new HeadSetPlugListenner();
		IntentFilter intentfilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		intentfilter.addAction(Intent.ACTION_HEADSET_PLUG);
		intentfilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intentfilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		registerReceiver(headSetPlugReceiver, intentfilter);

	}

	/**
	 * A connected headset profile counts only while the adapter is enabled. A disconnected profile
	 * clears the flag. Intermediate states such as connecting leave the current value unchanged,
	 * and a device without an adapter leaves it false.
	 */
	private void isBluetoothConnected() {
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		if (ba != null) {
			if (BluetoothProfile.STATE_CONNECTED == ba.getProfileConnectionState(BluetoothProfile.HEADSET)) {
				if (ba.isEnabled()) {
					isHeadsetOn = true;
				}
			} else if (ba.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
				isHeadsetOn = false;
			}
		}
	}

	/**
	 * Restores ids and counts from the first stored SourceItem row for sourceid and rebuilds the
	 * file paths from them. If there is no row, nothing changes.
	 */
	private void listLtem() {
		List<SourceItem> listSource = OrmHelper.queryWhereOneParam(SourceItem.class, "sourceId", sourceid);
		if (listSource.size() > 0) {
			SourceItem item = listSource.get(0);
			audioId = item.getBgmId();
			srtId = item.getSrtId();
			// Offline, the uploader id can come only from the stored row. Online, the detail
			// response supplies it.
			if (!CommonUtils.isNetworkConnect(CushionActivity.this)) {
				userId = item.getSourceUserId();
			}
			// Online, the stored counts are trusted. A missing subtitle id is marked -2 and a
			// missing audio id -1; for example, srtId "" with audioId "a7" gives srtCount -2 and
			// audioCount from the row.
			if (CommonUtils.isNetworkConnect(CushionActivity.this)) {
				if (!TextUtil.isEmpty(srtId) && !TextUtil.isEmpty(audioId)) {
					audioCount = item.getAudioCount();
					srtCount = item.getSrtCount();
				} else if (TextUtil.isEmpty(srtId) && !TextUtil.isEmpty(audioId)) {
					srtCount = -2;
					audioCount = item.getAudioCount();
				} else if (TextUtil.isEmpty(audioId) && !TextUtil.isEmpty(srtId)) {
					audioCount = -1;
					srtCount = item.getSrtCount();
				} else {
					audioCount = -1;
					srtCount = -2;
				}
			} else {
				// Offline, the stored counts are replaced by 1 for each id that is present, and by
				// the same -2/-1 markers for each id that is missing.
				if (!TextUtil.isEmpty(srtId) && !TextUtil.isEmpty(audioId)) {
					audioCount = 1;
					srtCount = 1;
				} else if (TextUtil.isEmpty(srtId) && !TextUtil.isEmpty(audioId)) {
					srtCount = -2;
					audioCount = 1;
				} else if (TextUtil.isEmpty(audioId) && !TextUtil.isEmpty(srtId)) {
					audioCount = -1;
					srtCount = 1;
				} else {
					audioCount = -1;
					srtCount = -2;
				}
			}
			// A logged-in user (non-null user with a nonzero id) gets the "hd"-prefixed video
			// name, while anonymous use reads sourceid.mp4. initFile applies the same rule.
			if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() == 0) {
				vedioFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid + ".mp4");
			} else {
				vedioFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/hd" + sourceid + ".mp4");
				// If the hd video is missing, the method returns before the subtitle, background
				// and time paths are rebuilt, so those keep their earlier values.
				if (!vedioFile.exists()) {
					return;
				}
			}
			srtFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + srtId + ".srt");
			bgFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + audioId + ".mp3");
			timeFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid + ".time");
		}
	}

	/**
	 * Computes the four target files from sourceid, srtId and audioId. It is called again after
	 * every detail response, so the paths always reflect the latest ids.
	 */
	private void initFile() {
		// Clears partial ".temp" downloads left under SOURCE_DIR, so a new download never mixes
		// with an earlier interrupted one.
		FileUtil.deleteSouceTempFileBySuffix(".temp", Common.SOURCE_DIR);
		// Same login rule as in listLtem: the hd prefix is used only when a user with a nonzero id
		// is present.
		if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() == 0) {
			vedioFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid + ".mp4");
		} else {
			vedioFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/hd" + sourceid + ".mp4");
		}
		srtFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + srtId + ".srt");
		bgFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + audioId + ".mp3");
		timeFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid + ".time");
		// Offline launch from the detail screen: instead of the ids, the names of files already in
		// the material directory are used.
		if (!CommonUtils.isNetworkAvailable(CushionActivity.this) && mDubbingShowApplication.startfrom == Config.START_FROM_DETAIL) {
			File souce_file = new File(Common.SOURCE_DIR + "/" + sourceid);
			if (souce_file.exists()) {
				File[] new_File = souce_file.listFiles();
				if (new_File.length > 0) {
					for (int i = 0; i < new_File.length; i++) {
						// The stored names keep their extensions (for example "12.srt"), which is
						// why the paths below append the name as it is rather than adding ".srt"
						// or ".mp3".
						if (new_File[i].getName().contains(".srt") && isFirstSrt) {
							srtId = new_File[i].getName();
							isFirstSrt = false;
						}
						if (new_File[i].getName().contains(".mp3") && isFirstBg) {
							audioId = new_File[i].getName();
							isFirstBg = false;
						}
					}
				}
			}
			// These paths are rebuilt even when the scan found nothing. In that case they use
			// whatever srtId and audioId already hold.
			srtFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + srtId);
			bgFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + audioId);
		}
	}

	/**
	 * Offline fallback like the one in initFile, but it keeps the last matching name rather than
	 * the first. It also rebuilds each file path on every loop pass while the id is still empty.
	 */
	@SuppressWarnings("unused")
	private void initOffice() {
		if (!CommonUtils.isNetworkAvailable(CushionActivity.this)) {
			File souce_file = new File(Common.SOURCE_DIR + "/" + sourceid);
			if (souce_file.exists()) {
				File[] new_File = souce_file.listFiles();
				if (new_File.length > 0) {
					for (int i = 0; i < new_File.length; i++) {
						if (TextUtil.isEmpty(srtId)) {
							if (new_File[i].getName().contains(".srt")) {
								srtId = new_File[i].getName();
							}
							srtFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + srtId);
						}
						if (TextUtil.isEmpty(audioId)) {
							if (new_File[i].getName().contains(".mp3")) {
								audioId = new_File[i].getName();
							}
							bgFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + audioId);
						}
					}
				}
			}
		}
	}

	/**
	 * Binds the views and wires the back arrow. The back arrow aborts the screen the same way
	 * onBackPressed does, but also deletes ".temp" files.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Cancels this activity's pending HTTP requests before finishing, so download
				// callbacks are not left running for a closed screen.
				HttpClient.cancel(CushionActivity.this, true);
				FileUtil.deleteSouceTempFileBySuffix(".temp", Common.SOURCE_DIR);
				isClose = false;
				finish();
			}
		});
		rlDownload = (RelativeLayout) findViewById(R.id.rl_download);
		img = (ImageView) findViewById(R.id.img);
		// Math.random() is below 1, so num falls in 0..5 for the six images; for example, 0.9 * 6
		// = 5.4 gives index 5.
		int num = (int) (Math.random() * imgs.length);
		Logger.d("ImageResource", num + "");
		img.setImageResource(imgs[num]);
		txtContent = (TextView) findViewById(R.id.text_content);
		tvSeekbar = (TextView) findViewById(R.id.tv_seekbar);
		// The display starts at 1% rather than 0 and is then driven by the download callbacks or
		// the countdown.
		tvSeekbar.setText(1 + "%");
		tvSeekbar.setTypeface(typeFace);
	}

	/**
	 * A restored state bundle takes precedence over the launch intent's extras as the parameter
	 * source.
	 */
	private void initData(Bundle savedInstanceState) {
		getPara(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
	}

	/**
	 * Copies every launch parameter into fields. Nearly all later steps read these fields rather
	 * than the intent, with the exception of isSelfbgfile and processUploadParam, which read some
	 * extras directly.
	 */
	private void getPara(Bundle extras) {
		uploadVideoUrl = extras.getString("uploadVideoUrl");
		uploadSrtUrl = extras.getString("uploadSrtUrl");
		uploadBgUrl = extras.getString("uploadBgUrl");

		sourceid = extras.getString("sourceid");

		// A missing, empty or "0" material id cannot be dubbed. The user is told so and the
		// activity finishes.
		if (TextUtil.isEmpty(sourceid) || sourceid.equals("0")) {
			Toast.makeText(this, "该素材不支持配音", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			userId = extras.getInt("userid", 0);
			sourcetitle = extras.getString("sourcetitle");
			hassource = extras.getBoolean("hassource", false);
			dubbingtype = extras.getInt("dubbingtype", 0);
			sourceFrom = extras.getString("source_from");
			roles = extras.getString("roles");
			role = extras.getString("role");
			coo_uname = extras.getString("coo_uname");
			update = extras.getString("update");
			eventid = extras.getInt("eventid", 0);
			topicid = extras.getInt("topicid", 0);
			ccode = extras.getInt("ccode", -1);
			eventtitle = extras.getString("eventtitle");
			topictitle = extras.getString("topictitle");
			coo_uid = extras.getInt("coo_uid");
			coo_id = extras.getLong("coo_id", 0);
			// cooid is the request form of coo_id: an empty string when there is no cooperation
			// (0), otherwise the number as text, for example 42 becomes "42".
			if (coo_id == 0) {
				cooid = "";
			} else {
				cooid = coo_id + "";
			}
			fid = extras.getInt("fid", 0);
			from = extras.getString("from");
			sourceInfo = (SourceItem) extras.getSerializable("sourceInfo");
			updateSourceItem = (UpdateSourceItem) extras.getSerializable("updatesourceInfo");
			cooper = extras.getString("cooper");
			// For cooperation launches, role 2 re-reads the partner's details without defaults,
			// and the shake flag re-reads dubbingtype.
			if ("cooper".equals(cooper)) {
				rolesid = extras.getInt("rolesid");
				if (rolesid == 2) {
					dubbingtype = extras.getInt("dubbingtype");
					roles = extras.getString("roles");
					role = extras.getString("role");
					coo_id = extras.getLong("coo_id");
					coo_uname = extras.getString("coo_uname");
					coo_uid = extras.getInt("coo_uid");
					hasBg = extras.getBoolean("hasbg");
				}
				isShake = extras.getBoolean("isshake");
				if (isShake) {
					dubbingtype = extras.getInt("dubbingtype");
				}
			}
			cooperaPath = extras.getString("cooperaPath");
			lauUserHead = extras.getString("lauUserHead");
			cooType = extras.getInt("cooType");
			bgmPara = extras.getString("bgmPara");
			// The thumbnail comes from the application's current item when it has one, and from
			// the "thumbImageurl" extra otherwise or when that url is empty.
			if (((DubbingShowApplication) getApplication()).currentSourceItem == null) {
				thumbImageurl = null;
			} else {
				thumbImageurl = ((DubbingShowApplication) getApplication()).currentSourceItem.getImageUrl();
			}
			if (TextUtil.isEmpty(thumbImageurl)) {
				thumbImageurl = extras.getString("thumbImageurl");
			}
		}
	}

	/**
	 * Fetches the material detail and, on code 0, copies it into the fields, updates or prepares
	 * the shared currentSourceItem, rebuilds the file paths, then continues according to load: 0
	 * reuses local files, 1 and 3 download missing files, 2 unpacks the zip, 4 goes to the
	 * countdown. A nonzero code, a JSON error or a request failure finishes the activity.
	 */
	private void getSourceDetail() {
		SourceDetailParam sourceDetailParam = new SourceDetailParam();
		// Identifies the material by cooperation id, film id, material id and uploader id. The
		// uploader id may still be 0 at this point.
		sourceDetailParam.setCooId(cooid);
		sourceDetailParam.setFilmId(fid);
		sourceDetailParam.setSourceId(sourceid);
		sourceDetailParam.setSourceUserId(String.valueOf(userId));
		Log.e(TAG, "getSourceDetail: sourceDetailParam:"+sourceDetailParam.toString());
		HttpHelper.exeGet(this,HttpConfig.GET_SOURCE_Detail,
				sourceDetailParam,
				new HandleServerErrorHandler(getBaseContext(), true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Only code 0 is accepted; any other code closes the screen without a
							// message from this class.
							if (response.getInt("code") == 0) {
								sourceDetailInfo = Util.praseSourceDetailInfoResponse(response);
								audioCount = sourceDetailInfo.getAudio_count();
								srtCount = sourceDetailInfo.getSrt_count();
								srtId = sourceDetailInfo.getSrtid();
								audioId = sourceDetailInfo.getAudio_id();
								videoUrl = sourceDetailInfo.getVideo_url();
								srtUrl = sourceDetailInfo.getSrt_url();
								audioUrl = sourceDetailInfo.getAudio_url();
								timeUrl = sourceDetailInfo.getTime_url();
								type = sourceDetailInfo.getType();
								title = sourceDetailInfo.getTitle();
								sourcetitle = title;
								gender = sourceDetailInfo.getGender();
								from = sourceDetailInfo.getFrom();
								imgUrl = sourceDetailInfo.getImg_url();
								videoTime = sourceDetailInfo.getVideoTime();
								isStory = sourceDetailInfo.getIsStory();
								userId = sourceDetailInfo.getUser_id();
								mDubbingShowApplication.uploadShareImg = sourceDetailInfo.getImg_url();
								// currentSourceItem becomes the stored row when there is one;
								// otherwise it is a fresh, unsaved SourceItem.
								List<SourceItem> mlist = OrmHelper.queryWhereOneParam(SourceItem.class, "sourceId", sourceid);
								if (mlist.size() > 0) {
									SourceItem item = mlist.get(0);
									mDubbingShowApplication.currentSourceItem = item;
								} else {
									mDubbingShowApplication.currentSourceItem = new SourceItem();
								}
								// load 0 with a stored row refreshes only the counts and metadata
								// and writes them back with OrmHelper.update. load 4 records just
								// the uploader. Every other case fills the in-memory item, which
								// downViedeoUrl saves later if no row exists.
								if (mlist.size() > 0 && load == 0) {
									mDubbingShowApplication.currentSourceItem.setSrtCount(srtCount);
									mDubbingShowApplication.currentSourceItem.setVideoTime(videoTime);
									mDubbingShowApplication.currentSourceItem.setAudioCount(audioCount);
									mDubbingShowApplication.currentSourceItem.setSourcetype(isStory == 1 ? 2 : 0);
									mDubbingShowApplication.currentSourceItem.setCatalog(gender);
									mDubbingShowApplication.currentSourceItem.setType(type);
									mDubbingShowApplication.currentSourceItem.setTime_url(timeUrl);
									mDubbingShowApplication.currentSourceItem.setSourceUserId(userId);
									OrmHelper.update(mDubbingShowApplication.currentSourceItem);
								} else if (load == 4) {
									mDubbingShowApplication.currentSourceItem.setSourceUserId(userId);
								} else {
									mDubbingShowApplication.currentSourceItem.setSourceId(sourceid);
									mDubbingShowApplication.currentSourceItem.setVideoTime(videoTime);
									mDubbingShowApplication.currentSourceItem.setImageUrl(imgUrl);
									mDubbingShowApplication.currentSourceItem.setSrtId(srtId);
									mDubbingShowApplication.currentSourceItem.setBgmId(audioId);
									mDubbingShowApplication.currentSourceItem.setSrtCount(srtCount);
									mDubbingShowApplication.currentSourceItem.setAudioCount(audioCount);
									mDubbingShowApplication.currentSourceItem.set_from(from);
									mDubbingShowApplication.currentSourceItem.setCatalog(gender);
									mDubbingShowApplication.currentSourceItem.setTitle(title);
									mDubbingShowApplication.currentSourceItem.setSourcetype(isStory == 1 ? 2 : 0);
									mDubbingShowApplication.currentSourceItem.setType(type);
									mDubbingShowApplication.currentSourceItem.setTime_url(timeUrl);
									mDubbingShowApplication.currentSourceItem.setSourceUserId(userId);
								}
								// The response may change srtId and audioId, so the target paths
								// are rebuilt before any download or existence check below.
								initFile();
								// load 0 re-reads the row (listLtem may override the ids and
								// counts just set). When the video is missing but a url exists, a
								// toast is shown and nothing else runs.
								if (load == 0) {
									listLtem();
									if (!vedioFile.exists() && !TextUtil.isEmpty(videoUrl)) {
										Toast.makeText(CushionActivity.this, "该视频已不在离线。。。", Toast.LENGTH_LONG).show();
									} else {
										isTimerDesc();
									}
								} else if (load == 1) {
									// Downloads run as a chain: each download's success callback
									// starts the next missing file, so only the first missing one
									// is started here.
									if (!TextUtil.isEmpty(srtUrl) && !srtFile.exists()) {
										// 异步网络请求
										downSrtUrl(srtUrl, srtFile);
									} else if (!TextUtil.isEmpty(audioUrl) && !bgFile.exists()) {
										// 异步网络请求
										downAudioUrl(audioUrl, bgFile);
									} else if (!TextUtil.isEmpty(timeUrl) && !timeFile.exists()) {
										downTimeUrl(timeUrl, timeFile);
									} else {
										isSelfbgfile();
										isTimerDesc();
									}
								} else if (load == 2) {
									// Unpacking after the response lets processSourceFile see
									// srtUrl, audioUrl and timeUrl and fetch what the zip lacked.
									processSourceFile();
								} else if (load == 3) {
									// The cooperation and plain branches currently run the same
									// steps: download the video first if it is absent, otherwise
									// the first missing companion file, otherwise the countdown.
									if ("cooper".equals(cooper)) {
										if (vedioFile.exists()) {
											if (!TextUtil.isEmpty(srtUrl) && !srtFile.exists()) {
												// 合作异步网络请求
												downSrtUrl(srtUrl, srtFile);
											} else if (!TextUtil.isEmpty(audioUrl) && !bgFile.exists()) {
												// 合作异步网络请求
												downAudioUrl(audioUrl, bgFile);
											} else if (!TextUtil.isEmpty(timeUrl) && !timeFile.exists()) {
												downTimeUrl(timeUrl, timeFile);
											} else {
												isTimerDesc();
											}
										} else {
											downViedeoUrl(videoUrl, vedioFile);
										}
									} else {
										if (vedioFile.exists()) {
											if (!TextUtil.isEmpty(srtUrl) && !srtFile.exists()) {
												// 异步网络请求
												downSrtUrl(srtUrl, srtFile);
											} else if (!TextUtil.isEmpty(audioUrl) && !bgFile.exists()) {
												// 异步网络请求
												downAudioUrl(audioUrl, bgFile);
											} else if (!TextUtil.isEmpty(timeUrl) && !timeFile.exists()) {
												downTimeUrl(timeUrl, timeFile);
											} else {
												isTimerDesc();
											}

										} else {
											downViedeoUrl(videoUrl, vedioFile);
										}

									}
								} else if (load == 4) {
									isTimerDesc();
								}

							} else {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							finish();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						finish();
					};
				});
	}

	/**
	 * Only for the accepter dubbing type. A background file named by the "selfbgfile" extra is
	 * moved to TEMP_DIR/audioId.mp3 and used instead of the downloaded one.
	 */
	private void isSelfbgfile() {
		String selfbgfile = getIntent().getStringExtra("selfbgfile");
		if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
			if (!TextUtil.isEmpty(selfbgfile)) {
				bgFile = new File(selfbgfile);
				File renameFile = new File(Common.TEMP_DIR + "/" + audioId + ".mp3");
				// The renameTo result is not checked. bgFile is pointed at the new name either
				// way, and the size check below covers a move that did not happen.
				bgFile.renameTo(renameFile);
				bgFile = renameFile;
			}
			// A background that is missing or under 10,000 bytes is treated as unusable and
			// replaced by TEMP_DIR/sourceid/1x.mp3; for example, a 4 KB file falls back.
			if (!bgFile.exists() || bgFile.length() < 10 * 1000) {
				bgFile = new File(Common.TEMP_DIR + "/" + sourceid + "/1x.mp3");
			}
		}
	}

	/**
	 * First link of the download chain. It writes to target + ".temp" and, once the video is in
	 * place, starts the first missing companion file or launches directly.
	 */
	private void downViedeoUrl(String videoUrl, final File vedioFile) {
		String PATH = vedioFile.getAbsolutePath() + ".temp";
		File file = new File(PATH);
		HttpClient.getVedioFile(CushionActivity.this, videoUrl, new FileAsyncHttpResponseHandler(file) {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				// The shared item is dropped on failure, so a half-prepared item is never saved
				// for this material.
				mDubbingShowApplication.currentSourceItem = null;
				if (throwable instanceof IOException) {
					// The storage-full alert is shown only for an IOException that has a cause and
					// whose message contains "No space left on device". The activity finishes
					// right after, whatever the error.
					if (throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
						showAlertDialogWindow(back, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", "", new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}, null);
					}
				}
				MobclickAgent.onEvent(CushionActivity.this, "uploadfail_msg", "downViedeoUrl msg:" + throwable.getMessage());

				if (!isDelete) {
					Toast.makeText(CushionActivity.this, "素材下载失败，请检查网络设置", Toast.LENGTH_LONG).show();
				}
				finish();

			};

			public void onSuccess(int statusCode, Header[] headers, File file) {
				// A response that arrives after the user left is ignored, so it can neither start
				// more downloads nor open the dubbing screen.
				if (CushionActivity.this.isFinishing()) {
					return;
				}
				// Moving the finished ".temp" file onto the real name means the video exists only
				// once complete, which the exists() checks elsewhere rely on.
				file.renameTo(vedioFile);
				if (mDubbingShowApplication.currentSourceItem == null) {
					mDubbingShowApplication.currentSourceItem = new SourceItem();
				}
				boolean flag_isExits = false;
				// A zero-length or missing video after the rename counts as a network error:
				// RESULT_CANCELED is returned to the caller.
				if (vedioFile != null && vedioFile.exists() && vedioFile.length() != 0) {
					try {
						List<SourceItem> listSource = OrmHelper.queryWhereOneParam(SourceItem.class, "sourceId", mDubbingShowApplication.currentSourceItem.getSourceId());
						flag_isExits = listSource.size() != 0;
						if (!TextUtil.isEmpty(srtUrl) && !srtFile.exists()) {
							// 异步网络请求
							downSrtUrl(srtUrl, srtFile);
						} else if (!TextUtil.isEmpty(audioUrl) && !bgFile.exists()) {
							// 异步网络请求
							downAudioUrl(audioUrl, bgFile);
						} else if (!TextUtil.isEmpty(timeUrl) && !timeFile.exists()) {
							// 异步网络请求
							downTimeUrl(timeUrl, timeFile);
						} else {
							isSelfbgfile();
							goToDubbingNewActivity();
						}
					} catch (SQLiteException e) {
						e.printStackTrace();
					}
					// The item is saved only when no row exists for its sourceId; an existing row
					// is left as it is. A database error while checking leaves the flag false, so
					// a save is still attempted.
					if (!flag_isExits) {
						OrmHelper.save(mDubbingShowApplication.currentSourceItem);
					}
				} else {
					Toast.makeText(CushionActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
					Intent it = new Intent();
					setResult(Activity.RESULT_CANCELED, it);
					finish();
				}
			}

			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if (totalSize <= 0) {
					return;
				}
				// The video takes the first 80% of the bar. 100 * bytes / total is integer
				// division and is then divided by 1.25; for example, 50 of 100 bytes gives 50 /
				// 1.25 = 40%. A result of 0 is not shown, so the initial 1% stays until real
				// progress appears.
				int progress1 = (int) (100 * bytesWritten / totalSize / 1.25);
				if (progress1 != 0) {
					tvSeekbar.setText(progress1 + "%");
					tvSeekbar.setTypeface(typeFace);
				}
			};
		});
	}

	private void downSrtUrl(String url, File file) {
		// Like the video, time and audio downloads, this one writes to a ".temp" sibling and
		// renames it on success. Unlike them, it has no isFinishing check.
		final File srtTarget = file;
		// srtTarget keeps the final name, because the callback's own file parameter is the ".temp"
		// file.
		HttpClient.getVedioFile(CushionActivity.this, url, new FileAsyncHttpResponseHandler(new File(file.getAbsolutePath() + ".temp")) {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				// As in the video download, a failure drops the shared item and closes the screen,
				// with the storage-full alert for a full disk.
				mDubbingShowApplication.currentSourceItem = null;
				MobclickAgent.onEvent(CushionActivity.this, "Material_download_failure", "素材字幕下载失败");
				if (throwable instanceof IOException) {
					if (throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
						showAlertDialogWindow(back, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", "", new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}, null);
					}
				}
				if (!isDelete) {
					Toast.makeText(CushionActivity.this, "素材下载失败，请检查网络设置", Toast.LENGTH_LONG).show();
				}
				finish();
			};

			public void onSuccess(int statusCode, Header[] headers, File file) {
				// Reassigning file makes the size check below test the renamed subtitle rather
				// than the temp file.
				file.renameTo(srtTarget);
				file = srtTarget;
				if (mDubbingShowApplication.currentSourceItem == null) {
					mDubbingShowApplication.currentSourceItem = new SourceItem();
				}
				if (file != null && file.exists() && file.length() != 0) {
					// When the background file already exists, the flow goes through the
					// two-second timer. Otherwise it launches directly after the download. Costar
					// material first fetches a missing time file.
					if (!TextUtil.isEmpty(audioUrl) && !bgFile.exists()) {
						// 异步网络请求
						downAudioUrl(audioUrl, bgFile);
					} else if (checkIsCostarSourceType() && !TextUtil.isEmpty(timeUrl) && !timeFile.exists()) {
						downTimeUrl(timeUrl, timeFile);
					} else if (!TextUtil.isEmpty(audioUrl)) {
						isSelfbgfile();
						isTimerDesc();
					} else {
						isSelfbgfile();
						goToDubbingNewActivity();
					}
				} else {
					MobclickAgent.onEvent(CushionActivity.this, "Material_download_failure", "素材字幕下载失败");
					Toast.makeText(CushionActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
					Intent it = new Intent();
					setResult(Activity.RESULT_CANCELED, it);
					finish();
				}
			}

			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if (totalSize <= 0) {
					return;
				}
				// Subtitle progress stays between 80% and 85%. The whole expression is long
				// arithmetic, so 100 * bytes / total is divided by 20 with truncation; for
				// example, 70 of 100 bytes gives 80 + 70 / 20 = 83.
				int progress = (int) (80 + 100 * bytesWritten / totalSize / 20);
				tvSeekbar.setText(progress + "%");
				tvSeekbar.setTypeface(typeFace);

			};
		});
	}

	/**
	 * Type 1 in the detail response marks costar material. Before any response arrives this is
	 * always false.
	 */
	private boolean checkIsCostarSourceType() {
		return sourceDetailInfo != null && sourceDetailInfo.getType() == 1;
	}

	/**
	 * Last link of the chain. It downloads the time file to a ".temp" name and, on success,
	 * renames it to the timeFile field and opens the dubbing screen.
	 */
	private void downTimeUrl(String url, final File file) {
		String PATH = file.getAbsolutePath() + ".temp";
		File file_temp = new File(PATH);
		HttpClient.getVedioFile(CushionActivity.this, url, new FileAsyncHttpResponseHandler(file_temp) {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				// Unlike the video and subtitle failures, this keeps the shared item and only
				// makes sure one exists before finishing.
				if (mDubbingShowApplication.currentSourceItem == null) {
					mDubbingShowApplication.currentSourceItem = new SourceItem();
				}
				MobclickAgent.onEvent(CushionActivity.this, "Material_download_failure", "素材视频下载失败");
				if (throwable instanceof IOException) {
					if (throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
						showAlertDialogWindow(back, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", "", new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}, null);
					}
				}
				if (!isDelete) {
					Toast.makeText(CushionActivity.this, "素材下载失败，请检查网络设置", Toast.LENGTH_LONG).show();
				}
				finish();
			};

			public void onSuccess(int statusCode, Header[] headers, File file) {
				if (CushionActivity.this.isFinishing()) {
					return;
				}
				// The rename targets the timeFile field rather than the file parameter. The chain
				// always passes timeFile, so the two match.
				file.renameTo(timeFile);

				if (mDubbingShowApplication.currentSourceItem == null) {
					mDubbingShowApplication.currentSourceItem = new SourceItem();
				}
				if (timeFile != null && timeFile.exists() && timeFile.length() != 0) {
					isSelfbgfile();
					goToDubbingNewActivity();
				} else {
					MobclickAgent.onEvent(CushionActivity.this, "Material_download_failure", "素材视频下载失败");
					Toast.makeText(CushionActivity.this, R.string.download_source_fail, Toast.LENGTH_SHORT).show();
					Intent it = new Intent();
					setResult(Activity.RESULT_CANCELED, it);
					finish();
				}
			}

			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if (totalSize <= 0) {
					return;
				}
				int progress = 0;
				if (load == 2) {
					// When unpacking a zip (load 2), the bar runs from 5% to about 98%. Otherwise
					// it runs from 85% to 99%. The integer part 99 * bytes / total is computed
					// first; for example, at half with load 1: 49 / 6.7 = 7.3, and 85 + 7.3 gives
					// 92.
					progress = (int) (5 + 99 * bytesWritten / totalSize / 1.06);
				} else {
					progress = (int) (85 + 99 * bytesWritten / totalSize / 6.7);
				}
				tvSeekbar.setText(progress + "%");
				tvSeekbar.setTypeface(typeFace);
				CushionActivity.this.progress = progress;
			};
		});
	}

	/**
	 * Downloads the background audio to a ".temp" name and renames it to the bgFile field. For
	 * costar material it continues with the time file; otherwise it opens the dubbing screen.
	 */
	private void downAudioUrl(String url, final File file) {
		String PATH = file.getAbsolutePath() + ".temp";
		File file_temp = new File(PATH);
		HttpClient.getVedioFile(CushionActivity.this, url, new FileAsyncHttpResponseHandler(file_temp) {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				if (mDubbingShowApplication.currentSourceItem == null) {
					mDubbingShowApplication.currentSourceItem = new SourceItem();
				}
				MobclickAgent.onEvent(CushionActivity.this, "Material_download_failure", "素材背景音下载失败");
				if (throwable instanceof IOException) {
					if (throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
						showAlertDialogWindow(back, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", "", new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}, null);
					}
				}
				if (!isDelete) {
					Toast.makeText(CushionActivity.this, "素材下载失败，请检查网络设置", Toast.LENGTH_LONG).show();
				}
				finish();
			};

			public void onSuccess(int statusCode, Header[] headers, File file) {
				if (CushionActivity.this.isFinishing()) {
					return;
				}
				file.renameTo(bgFile);
				if (mDubbingShowApplication.currentSourceItem == null) {
					mDubbingShowApplication.currentSourceItem = new SourceItem();
				}
				if (bgFile != null && bgFile.exists() && bgFile.length() != 0) {
					// Costar material always fetches the time file next, using timeUrl and
					// timeFile from the latest detail response.
					if (checkIsCostarSourceType()) {
						downTimeUrl(timeUrl, timeFile);
					} else {
						isSelfbgfile();
						goToDubbingNewActivity();
					}
				} else {
					MobclickAgent.onEvent(CushionActivity.this, "Material_download_failure", "素材背景音下载失败");
					Toast.makeText(CushionActivity.this, R.string.download_source_fail, Toast.LENGTH_SHORT).show();
					Intent it = new Intent();
					setResult(Activity.RESULT_CANCELED, it);
					finish();
				}
			}

			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if (totalSize <= 0) {
					return;
				}
				int progress = 0;
				if (load == 2) {
					progress = (int) (5 + 99 * bytesWritten / totalSize / 1.06);
				} else {
					progress = (int) (85 + 99 * bytesWritten / totalSize / 6.7);
				}
				tvSeekbar.setText(progress + "%");
				tvSeekbar.setTypeface(typeFace);
				CushionActivity.this.progress = progress;
			};
		});
	}

	/**
	 * Fills the bar over two seconds before launching. This is used when no download is needed or
	 * the last download is already done.
	 */
	public void isTimerDesc() {
		new CountDownTimer(2000, 80) {
			public void onTick(long millisUntilFinished) {
				// The remaining time is truncated to whole 80 ms ticks, and each tick is worth 4%.
				// For example, at 2000 ms 25 ticks give 0%, and at 1000 ms 12 ticks give 52%.
				long progress = 100 - (millisUntilFinished / 80) * 4;
				int p = (int) progress;
				tvSeekbar.setText(p + "%");
			}

			public void onFinish() {
				// Launches only if the user has not backed out, and clears the one-shot offline
				// flag on the way.
				if (isClose) {
					Config.isOff = false;
					goToDubbingNewActivity();
				}
			}
		}.start();
	}

	/** 素材准备完成后进入配音页面 */
	private void goToDubbingNewActivity() {
		// Picks the launch payload from what the caller passed: an update item, a material item
		// (cooperation or plain), an "update" launch with neither, or the default case.
		// returnSuitIntent can return null, and in that case nothing is launched here.
		tvSeekbar.setText(100 + "%");
		// For update items, the paths, counts and ids go to the inherited setBundlePara5 instead
		// of being put into a Bundle here. The time path is sent only if that file exists.
		if (updateSourceItem != null) {
			Log.e(TAG, "goToDubbingNewActivity: 1");
			Intent intent = returnSuitIntent(sourceInfo);
			if (intent != null) {
				setBundlePara5(intent, updateSourceItem, true, timeFile.exists() ? timeFile.getAbsolutePath() : null, vedioFile.getAbsolutePath(),
						srtFile.getAbsolutePath(), bgFile.getAbsolutePath(), audioCount, srtCount, srtId, audioId, isHeadsetOn, sourceFrom, isStory,
						userId, unionActivityId, taskId);
			}
		} else if (sourceInfo != null) {
			Log.e(TAG, "goToDubbingNewActivity: 2");
			// Cooperation launches require role 2. For any other role, a toast about needing
			// multi-role material is shown and nothing starts.
			if ("cooper".equals(cooper)) {
				// 合作
				Intent intent = returnSuitIntent(sourceInfo);
				if (intent != null) {

					Bundle bd = new Bundle();
					bd.putString("cooperaPath", cooperaPath);
					bd.putInt("unionActivityId", unionActivityId);
					bd.putInt("taskId", taskId);
					bd.putString("lauUserHead", lauUserHead);
					bd.putInt("cooType", cooType);
					bd.putString("bgmPara", bgmPara);

					bd.putString("sourceid", sourceid);
					bd.putString("usedsrtid", srtId);
					bd.putInt("userId", userId);
					bd.putString("sourcetitle", sourcetitle);
					bd.putBoolean("hassource", hassource);
					bd.putString("source_from", sourceFrom);
					bd.putInt("audiocount", audioCount);
					bd.putString("usedaudioId", audioId);
					bd.putInt("srtcount", srtCount);
					bd.putString("vedioFile", vedioFile.getAbsolutePath());
					bd.putString("srtFile", srtFile.getAbsolutePath());
					bd.putString("bgFile", bgFile.getAbsolutePath());
					if (timeFile.exists()) {
						bd.putString("timeFile", timeFile.getAbsolutePath());
					}
					bd.putBoolean("isHeadsetOn", isHeadsetOn);
					if (rolesid == 2) {
						bd.putInt("dubbingtype", Config.DUBBING_TYPE_CD_ACCEPTER);
						bd.putInt("coo_uid", coo_uid);
						bd.putLong("coo_id", coo_id);
						bd.putString("role", role);
						bd.putString("coo_uname", coo_uname);
						bd.putString("roles", roles);
						bd.putBoolean("hasbg", hasBg);
						// An accepter whose partner audio TEMP_DIR/coo_id.mp3 is absent needs the
						// camera. Without permission, a dialog aborts the screen the same way the
						// back button does.
						if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER && !new File(Common.TEMP_DIR + "/" + coo_id + ".mp3").exists()) {
							if (!CameraContainer.HasCameraPermission()) {
								DialogUtil.showMyDialog2(this, "提醒", getString(R.string.open_camera_permission), "知道了", new OnConfirmListener() {
									public void onClick() {
										DialogUtil.dismiss();
										HttpClient.cancel(CushionActivity.this, true);
										FileUtil.deleteSouceTempFileBySuffix(".temp", Common.SOURCE_DIR);
										isClose = false;
										finish();
									}
								});
								return;
							}
						}
						// The shake flag replaces the accepter type put a few lines above, because
						// a later putInt on the same key wins.
						if (isShake) {
							bd.putInt("dubbingtype", Config.DUBBING_TYPE_CD_SHAKE);
						}
						bd.putInt("isStory", isStory);
						intent.putExtras(bd);
						startActivityForResult(intent, Config.REQUEST_PREVIEW);
					} else {
						Toast.makeText(this, R.string.need_mulroles_source, Toast.LENGTH_LONG).show();
					}
				}

			} else {
				Log.e(TAG, "goToDubbingNewActivity: 3");
				Intent intent = returnSuitIntent(sourceInfo);
				if (intent != null) {
					setBundlePara4(intent, sourceInfo, true, null, timeFile.exists() ? timeFile.getAbsolutePath() : null, vedioFile.getAbsolutePath(),
							srtFile.getAbsolutePath(), bgFile.getAbsolutePath(), audioCount, srtCount, srtId, audioId, isHeadsetOn, sourceFrom, isStory,
							userId, unionActivityId, taskId);
				}
			}

		} else if (updateSourceItem == null && sourceInfo == null) {
			Log.e(TAG, "goToDubbingNewActivity: 4");
			// "update" launches always start in accepter mode with hassource true.
			// FLAG_ACTIVITY_CLEAR_TOP is set on the intent, and coo_id is included only when it is
			// positive.
			if ("update".equals(update)) {
				Intent intent = returnSuitIntent(sourceInfo);
				if (intent != null) {
					Bundle bd = new Bundle();
					bd.putInt("unionActivityId", unionActivityId);
					bd.putInt("taskId", taskId);
					bd.putString("cooperaPath", cooperaPath);
					bd.putString("lauUserHead", lauUserHead);
					bd.putInt("cooType", cooType);
					bd.putString("bgmPara", bgmPara);

					bd.putString("sourceid", sourceid);
					bd.putInt("userId", userId);
					bd.putString("usedaudioId", audioId);
					bd.putString("usedsrtid", srtId);
					bd.putString("sourcetitle", sourcetitle);
					bd.putInt("eventid", eventid);
					bd.putString("eventtitle", eventtitle);

					bd.putString("source_from", sourceFrom);
					bd.putInt("ccode", ccode);
					bd.putInt("topicid", topicid);
					bd.putString("topictitle", topictitle);
					bd.putInt("coo_uid", coo_uid);
					bd.putBoolean("isHeadsetOn", isHeadsetOn);
					if (coo_id > 0) {
						bd.putLong("coo_id", coo_id);
					}
					bd.putString("coo_uname", coo_uname);
					bd.putString("role", role);
					bd.putString("roles", roles);
					bd.putInt("audiocount", audioCount);
					bd.putInt("srtcount", srtCount);
					bd.putString("vedioFile", vedioFile.getAbsolutePath());
					bd.putString("srtFile", srtFile.getAbsolutePath());
					bd.putString("bgFile", bgFile.getAbsolutePath());
					if (timeFile.exists()) {
						bd.putString("timeFile", timeFile.getAbsolutePath());
					}
					bd.putBoolean("hassource", true);
					bd.putInt("dubbingtype", Config.DUBBING_TYPE_CD_ACCEPTER);
					bd.putInt("isStory", isStory);
					intent.putExtras(bd);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, Config.REQUEST_PREVIEW);
				}
			} else {
				Log.e(TAG, "goToDubbingNewActivity: 5");
				Intent intent = returnSuitIntent(sourceInfo);
				if (intent != null) {
					Bundle bd = new Bundle();
					// For uploaded material, processUploadParam copies the local files into place
					// first. If a copy fails it has already finished the activity, so this method
					// stops.
					if (!processUploadParam(bd)) {
						return;
					}
					bd.putInt("unionActivityId", unionActivityId);
					bd.putInt("taskId", taskId);
					bd.putString("cooperaPath", cooperaPath);
					bd.putString("lauUserHead", lauUserHead);
					bd.putInt("cooType", cooType);
					bd.putString("bgmPara", bgmPara);

					bd.putString("source_from", sourceFrom);
					bd.putString("sourcetitle", sourcetitle);
					// The share image comes from the launch intent's "imageUrl" extra, replacing
					// the value the detail response set.
					mDubbingShowApplication.uploadShareImg = getIntent().getStringExtra("imageUrl");
					bd.putString("srtFile", srtFile.getAbsolutePath());
					bd.putString("bgFile", bgFile.getAbsolutePath());
					bd.putInt("audiocount", audioCount);
					bd.putInt("srtcount", srtCount);
					bd.putString("sourceid", sourceid);
					bd.putInt("userId", userId);
					bd.putString("usedsrtid", srtId);
					bd.putString("usedaudioId", audioId);
					bd.putBoolean("isHeadsetOn", isHeadsetOn);
					bd.putBoolean("hassource", true);
					bd.putInt("dubbingtype", dubbingtype);
					// The event is passed only when it has both a title and a nonzero id.
					// Cooperation details are passed only when coo_id is nonzero.
					if (eventtitle != null && eventid != 0) {
						bd.putInt("eventid", eventid);
						bd.putString("eventtitle", eventtitle);
					}
					bd.putInt("ccode", ccode);
					bd.putInt("topicid", topicid);
					bd.putString("topictitle", topictitle);
					if (coo_id != 0) {
						bd.putInt("coo_uid", coo_uid);
						bd.putLong("coo_id", coo_id);
						bd.putString("role", role);
						bd.putString("coo_uname", coo_uname);
						bd.putString("roles", roles);
						bd.putBoolean("hasbg", hasBg);
					}
					if (timeFile.exists()) {
						bd.putString("timeFile", timeFile.getAbsolutePath());
					}
					bd.putInt("isStory", isStory);
					intent.putExtras(bd);
					startActivityForResult(intent, Config.REQUEST_PREVIEW);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		}

	}

	/**
	 * Returns false after finishing the activity when a copy fails; otherwise it fills bd and
	 * returns true. It copies only when uploadVideoUrl is set, and then it also builds and saves
	 * currentSourceItem from the launch extras.
	 */
	private boolean processUploadParam(Bundle bd) {
		if (!TextUtil.isEmpty(uploadVideoUrl)) {
			// The || chain stops at the first failed copy. The subtitle and background are copied
			// only when their source paths are non-empty, and in those cases a failed copy also
			// counts as failure.
			if (copyFile(uploadVideoUrl, vedioFile.getAbsolutePath()) != 0
					|| !TextUtil.isEmpty(uploadSrtUrl) && copyFile(uploadSrtUrl, srtFile.getAbsolutePath()) != 0
					|| !TextUtil.isEmpty(uploadBgUrl) && copyFile(uploadBgUrl, bgFile.getAbsolutePath()) != 0) {
				// On any failed copy only the video copy is removed, and the caller gets
				// RESULT_CANCELED.
				vedioFile.delete();
				Toast.makeText(this, R.string.download_source_fail, Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED, new Intent());
				finish();
				return false;
			}
			bd.putString("vedioFile", vedioFile.getAbsolutePath());
			bd.putString("uploadtodubbing", "uploadtodubbing");
			bd.putString("sourcetitle", getIntent().getStringExtra("sourcetitle"));

			if (mDubbingShowApplication.currentSourceItem == null) {
				mDubbingShowApplication.currentSourceItem = new SourceItem();
			}
			// The saved item starts with counts of 0 and empty image and duration. Each uploaded
			// companion file then sets its id and count.
			mDubbingShowApplication.currentSourceItem.set_from(getIntent().getStringExtra("from"));
			mDubbingShowApplication.currentSourceItem.setImageUrl("");
			mDubbingShowApplication.currentSourceItem.setVideoTime("");
			mDubbingShowApplication.currentSourceItem.setSourceId(getIntent().getStringExtra("sourceid"));
			mDubbingShowApplication.currentSourceItem.setTitle(getIntent().getStringExtra("sourcetitle"));
			mDubbingShowApplication.currentSourceItem.setCatalog(gender);
			mDubbingShowApplication.currentSourceItem.setSrtCount(0);
			mDubbingShowApplication.currentSourceItem.setAudioCount(0);
			mDubbingShowApplication.currentSourceItem.setSourcetype(isStory == 1 ? 2 : 0);

			if (!TextUtil.isEmpty(uploadSrtUrl)) {
				mDubbingShowApplication.currentSourceItem.setSrtId(srtId);
				mDubbingShowApplication.currentSourceItem.setSrtCount(srtCount);
				bd.putString("srtFile", srtFile.getAbsolutePath());
			}

			if (!TextUtil.isEmpty(uploadBgUrl)) {
				// One uploaded background file means exactly one background, so audioCount is
				// fixed at 1 before it is stored and passed on.
				audioCount = 1;
				mDubbingShowApplication.currentSourceItem.setBgmId(audioId);
				mDubbingShowApplication.currentSourceItem.setAudioCount(audioCount);
				bd.putString("bgFile", bgFile.getAbsolutePath());
			}
			OrmHelper.save(mDubbingShowApplication.currentSourceItem);
		} else {
			// Without upload paths only the video path and, if a detail was fetched, its title are
			// added.
			bd.putString("vedioFile", vedioFile.getAbsolutePath());
			if (sourceDetailInfo != null) {
				bd.putString("sourcetitle", sourceDetailInfo.getTitle());
			}
		}
		return true;
	}

	/**
	 * Chooses the screen to open, or returns null. requestCode 1100 means the caller only wanted
	 * the download, so the activity finishes with a success toast instead.
	 */
	private Intent returnSuitIntent(SourceItem item) {
		Intent intent = null;
		if (getIntent().getIntExtra("requestCode", 0) == 1100) {
			finish();
			toast("素材下载成功");
		} else if (checkIsCostarSourceType() || (item != null && item.getType() == 1) || timeFile.exists()) {
			// Costar is chosen when the detail type or the passed item's type is 1, or when a time
			// file is on disk.
			intent = new Intent(this, CostarActivity.class);
			// Without camera permission, a dialog explains the problem and its button aborts like
			// the back arrow. Returning null makes every caller skip the launch.
			if (!CameraCostarContainer.HasCameraPermission()) {
				DialogUtil.showMyDialog2(this, "提醒", getString(R.string.open_camera_permission), "知道了", new OnConfirmListener() {
					public void onClick() {
						DialogUtil.dismiss();
						HttpClient.cancel(CushionActivity.this, true);
						FileUtil.deleteSouceTempFileBySuffix(".temp", Common.SOURCE_DIR);
						isClose = false;
						finish();
					}
				});
				return null;
			}

		} else {
			// For the accepter type, the live-cooperation check leads to the same DubbingActivity
			// class, so the resulting intent is the same either way.
			intent = new Intent(this, DubbingActivity.class);

			if(dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER)
				if(checkIsLivingCoopera()){
					intent = new Intent(this, DubbingActivity.class);
				}
		}

		return intent;
	}

	private void processSourceFile() {
		// 异步网络请求
		try {
			if (CommonUtils.isNetworkConnect(this)) {
				// Unzips into SOURCE_DIR/sourceid and deletes the zip only once the video exists.
				// Online, the chain then continues with the downloads whose URLs the detail
				// provides.
				ZipUtil.upOldZipFile(downloadSourceFile, Common.SOURCE_DIR, String.valueOf(sourceid));

				vedioFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid + ".mp4");
				if (vedioFile.exists()) {
					if (downloadSourceFile.exists())
						downloadSourceFile.delete();
				}
				// Online, the subtitle is fetched whenever srtUrl is set, even if the zip already
				// held it. Audio and time are fetched only when missing.
				if (!TextUtil.isEmpty(srtUrl)) {
					downSrtUrl(srtUrl, srtFile);
				} else if (!TextUtil.isEmpty(audioUrl) && !bgFile.exists()) {
					downAudioUrl(audioUrl, bgFile);
				} else if (!TextUtil.isEmpty(timeUrl) && !timeFile.exists()) {
					downTimeUrl(timeUrl, timeFile);
				} else {
					isTimerDesc();
				}
			} else {
				// Offline, the zip contents are all there is. A missing video after unpacking is
				// reported as a full disk, and RESULT_CANCELED is returned.
				ZipUtil.upOldZipFile(downloadSourceFile, Common.SOURCE_DIR, String.valueOf(sourceid));

				vedioFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid + ".mp4");
				if (vedioFile.exists()) {
					if (downloadSourceFile.exists())
						downloadSourceFile.delete();
					isTimerDesc();
				} else {
					Toast.makeText(this, "您的存储空间已满，素材解压失败，请先清理出空间再重试", Toast.LENGTH_SHORT).show();
					Log.d("dubbingshow.unzip", "no file");
					Intent it = new Intent();
					setResult(Activity.RESULT_CANCELED, it);
					finish();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "您的存储空间已满，素材解压失败，请先清理出空间再重试", Toast.LENGTH_SHORT).show();
			Intent it = new Intent();
			setResult(Activity.RESULT_CANCELED, it);
			finish();
		}

	}

	/**
	 * Cancels pending requests and clears isClose so a running countdown will not launch. Unlike
	 * the back arrow, this does not delete ".temp" files.
	 */
	@Override
	public void onBackPressed() {
		HttpClient.cancel(CushionActivity.this, true);
		isClose = false;
		finish();
	}

	/**
	 * 居中显示提示弹窗
	 * 
	 * @param parent
	 *            弹窗依附的视图
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param submitTitle
	 *            确认按钮文字，为空时隐藏
	 * @param cancelTitle
	 *            取消按钮文字，为空时隐藏
	 * @param submit_click
	 *            确认按钮监听
	 * @param cancel_listener
	 *            取消按钮监听
	 */
	private void showAlertDialogWindow(View parent, String title, String content, String submitTitle, String cancelTitle, OnClickListener submit_click,
			OnClickListener cancel_listener) {
		// The popup and its views are inflated once and reused. Listeners, texts and button
		// visibility are reset on every call. submitTitle and cancelTitle must not be null,
		// because their length() is read.
		if (alertdialog_popupWindow == null) {
			alertdialog_view = LayoutInflater.from(this).inflate(R.layout.alertdialog_view, null);
			txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);
			alertdialog_popupWindow = new PopupWindow(alertdialog_view, (int) getResources().getDimension(R.dimen.alert_dialog_width),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		btnCancel_alertdialog.setOnClickListener(cancel_listener);
		btnSubmit_alertdialog.setOnClickListener(submit_click);
		txtTitle_alertdialog.setText(title);
		txtContent_alertdialog.setText(content);
		// With no submit text, the submit button is hidden and the cancel button is widened to
		// 424. Because the unit is COMPLEX_UNIT_PX, applyDimension returns 424 unchanged.
		if (submitTitle.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			float f1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424, getResources().getDisplayMetrics());
			int px1 = Math.round(f1);
			btnCancel_alertdialog.setWidth(px1);
		} else {
			btnSubmit_alertdialog.setText(submitTitle);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}

		if (cancelTitle.length() <= 0) {
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(cancelTitle);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}
		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		// The popup is not focusable and closes on an outside touch. A failure to show it is
		// printed and otherwise ignored.
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		try {
			alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Kernel switch file whose text holds the wired headset state. It is read only by
	 * checkHeadsetOn.
	 */
	private String HEADSET_STATE_PATH = "/sys/class/switch/h2w/state";
	/**
	 * Last parsed headset state. If the state file cannot be opened, checkHeadsetOn reuses this
	 * value.
	 */
	private int headsetState = 0;
	private boolean isShake;

	/**
	 * Reads up to 1024 characters from the state file, trims and parses them. Any positive number
	 * means a headset is plugged in; for example, "1\n" parses to 1 and sets isHeadsetOn true.
	 */
	private boolean checkHeadsetOn() {
		char[] headsetStateBuf = new char[1024];
		int len = 0;
		try {
			FileReader file = new FileReader(HEADSET_STATE_PATH);
			try {
				len = file.read(headsetStateBuf, 0, 1024);
			} catch (IOException e) {
			}
			headsetState = Integer.valueOf((new String(headsetStateBuf, 0, len)).trim());
		} catch (FileNotFoundException e) {

		}
		if (headsetState > 0) {
			isHeadsetOn = true;
		} else {
			isHeadsetOn = false;
		}
		return isHeadsetOn;
	}

	/**
	 * Keeps isHeadsetOn current while this screen is alive. The flag is read only when the dubbing
	 * screen is launched.
	 */
	class HeadSetPlugListenner extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
				isHeadsetOn = true;
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				isHeadsetOn = false;
			} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				// 通过判定 "state" 来区分监听到的是拔出还是插入事件
				if (intent.hasExtra("state")) {
					// The default 2 matches neither 0 (unplugged) nor 1 (plugged), so a plug event
					// with an unexpected state leaves the flag unchanged. Audio-becoming-noisy
					// events are received but change nothing.
					if (intent.getIntExtra("state", 2) == 0) {
						// 有线耳机断开
						isHeadsetOn = false;
					} else if (intent.getIntExtra("state", 2) == 1) {
						// 有线耳机插入
						isHeadsetOn = true;
					}
				}
			} else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
			}
		}
	}

	/**
	 * Returns 0 on success and -1 on any exception. The upload copies check the result.
	 */
	public int copyFile(String fromFile, String toFile) {
		try (InputStream fosfrom = new FileInputStream(fromFile);
				OutputStream fosto = new FileOutputStream(toFile)) {
			byte bt[] = new byte[1024];
			int c;
			// read returns -1 at end of stream, so the loop copies in chunks of up to 1024 bytes
			// until then. try-with-resources closes both streams on success and on error.
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			return 0;

		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		}
	}

	/**
	 * A live cooperation is recognised by a partner video at TEMP_DIR/coo_id.mp4.
	 */
	private boolean checkIsLivingCoopera() {
		File filemp4 = new File(Common.TEMP_DIR + "/" + coo_id + ".mp4");
		return filemp4.exists();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled preview closes this screen without setting a result. Any other result code
		// is passed back to the caller before finishing, so this screen never shows again after
		// the dubbing screen returns.
		if(requestCode == Config.REQUEST_PREVIEW && resultCode == Activity.RESULT_CANCELED)
			finish();
		else{
			setResult(resultCode);
			finish();
		}
	}
}
