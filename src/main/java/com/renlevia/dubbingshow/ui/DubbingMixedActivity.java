/*
 * Runs the screen where a user records their own voice over a source video. The source comes
 * either from the intent extras or from a row of quick-dubbing sources fetched from the server.
 * The video view plays and records, and it reports back through the listener callbacks here, which
 * update the progress bar, time label, subtitles and buttons. Shared flags (dubbingFlagTime,
 * isComplete, isOverEight, isWaitingAniRuning, isStartDubbing) track where the take stands. Quick
 * sources load as a chain: detail request, then video, subtitle and background audio, and each
 * step checks interruptDownload so that switching sources or pausing abandons the chain. On
 * finish, a background task builds the stereo recording and opens the preview screen, and the
 * preview's result decides whether to close, record the other role, or go on.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.audio.DubbingshowAudioRecoder;
import com.renlevia.dubbingshow.camera.CameraContainer;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.entity.SRTSubtitleEntity;
import com.renlevia.dubbingshow.entity.SourceDetailInfo;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.StorageUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CheckRoleWindow;
import com.renlevia.dubbingshow.view.DubbingLivingVideoView;
import com.renlevia.dubbingshow.view.DubbingSubtitleView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.FastSourceView;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.litesuits.common.io.FileUtils;
import com.litesuits.http.data.Json;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.FastSourceItem;
import com.evsavio.appsdk.modle.FastSourceItemExtend;
import com.evsavio.appsdk.modle.dubbing.FastSourcesModel;
import com.evsavio.appsdk.modle.dubbing.FastSourcesParam;
import com.evsavio.appsdk.utils.TimeUtils;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the recorder, video-view and quick-source listeners, so each of them calls back into
 * this activity; onOverEightSeconds moves its view work onto the UI thread through runOnUiThread.
 */
public class DubbingMixedActivity extends SourceBaseActivity implements DubbingshowAudioRecoder.OnEventListener, DubbingLivingVideoView.OnEventListener,FastSourceView.OnEventListener {

	private String HEADSET_STATE_PATH = "/sys/class/switch/h2w/state";
	private int headsetState=0;
	@Bind(R.id.back)
	ImageView back;
	@Bind(R.id.action)
	ImageView action;
	@Bind(R.id.living)
	ImageView living;
	@Bind(R.id.complete)
	ImageView complete;
	@Bind(R.id.progress)
	ProgressBar progress;
	@Bind(R.id.scirpt)
	ImageView scirpt;
	@Bind(R.id.headset)
	ImageView headset;
	@Bind(R.id.coopera)
	ImageView coopera;
	@Bind(R.id.videoView)
	DubbingLivingVideoView videoView;
	@Bind(R.id.withdraw)
	ImageView withdraw;
	@Bind(R.id.video_time)
	TextView videoTime;
	@Bind(R.id.source_rep)
	RelativeLayout sourceRep;
	@Bind(R.id.video_container)
	FrameLayout videoContainer;
	@Bind(R.id.subtitleView)
	DubbingSubtitleView subtitleView;
	@Bind(R.id.script_container)
	FrameLayout scirpt_container;
	@Bind(R.id.scirpt_count)
	TextView scirpt_count;
	@Bind(R.id.centerContainer)
	LinearLayout centerContainer;
	@Bind(R.id.source_type)
	LinearLayout sourceType;

	/**
	 * Currently selected subtitle id; compared with the script chooser's result and forwarded to
	 * preview in the completion bundle.
	 */
	private String usedsrtid;
	private boolean isHeadsetOn;
	private SourceItem sourceInfo;
	private UpdateSourceItem updateSourceItem;

	private int len = 0;
	private String strVedioFilePath;
	private String strSrtFilePath;
	private String strBgFilePath;

	/**
	 * Full parsed subtitle list of the current file; refreshSrt filters it by role before handing
	 * it to the subtitle view.
	 */
	List<SRTEntity> srtEntityList;

	/**
	 * Queried only in the headset receiver on a Bluetooth disconnect, to see whether a headset
	 * profile is still connected.
	 */
	private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final String BLUETOOTH_ACTION_CONNECTION_STATE_CHANGED = "BLUETOOTH_ACTION_CONNECTION_STATE_CHANGED";
	/**
	 * Upper bound on quick-dubbing sources kept on disk and in the database; deleteFastSource
	 * removes the oldest rows beyond it.
	 */
	private final int FAST_SOURCE_LIMIT_COUNT = 24;
	/**
	 * Read from the extras, then rewritten by createDubbingCompleteBundle and by the self
	 * second-role preview result; setButtonWhenStop and reset also use it to decide which controls
	 * to show.
	 */
	private int dubbingtype;
	/**
	 * role selects which subtitle lines refreshSrt shows, and empty means all of them; otherRole
	 * is the partner role set in switchRole and swapped with role when the user records the second
	 * part too.
	 */
	private String role, otherRole;
	private boolean fromsquare;
	private String sourceFrom;

	private long coo_id;
	private String thumbImageurl;
	@Bind(R.id.frame_script)
	FrameLayout frameScript;

	public int getDubbingFlagTime() {
		return dubbingFlagTime;
	}

	private long duration;

	/**
	 * Video position where the take stands. It is set when dubbing pauses or completion is
	 * requested, moved back by withdraw, and raised to the full duration when the video ends; zero
	 * means nothing recorded, which makes reset clear the whole take.
	 */
	private int dubbingFlagTime = 0;
	/**
	 * Set from the extra paths in processFile or by initFile for quick sources, and replaced by
	 * the preview and script-chooser results in onActivityResult.
	 */
	private File srtFile;
	private File vedioFile;
	private int audioCount;
	private int srtCount;
	private String newSrtPath;
	private String oldAudioId;

	private boolean hassource;
	/**
	 * Working copy of the stored source-id set that getPara writes back to preferences.
	 */
	private Set<String> set = new HashSet<String>();
	/**
	 * isComplete is set when the video ends while dubbing; isUserComplete is set once complete
	 * runs in dubbing mode, and it keeps the script and center controls hidden in setViewForFast
	 * until a withdraw or reset clears it.
	 */
	private boolean isComplete = false,isUserComplete=false;
	/**
	 * Start time of a living (camera) recording; dubbing ignores a stop tap less than 1000 ms
	 * after it.
	 */
	long mVideoRecordTimeStart = 0;
	private String uploadPath;
	/**
	 * Whether the withdraw tip is on screen; leaving or completing then marks the tip as shown so
	 * it is not offered again.
	 */
	private boolean isWithDrawTip = false;

	private String sourcetitle;

	private String sourceid;

	String role1str = "", role2str = "";

	private boolean isStartDubbing = false;

	private CheckRoleWindow checkRoleWindow;

	/**
	 * True only when checkRoles found two roles and switching is allowed; withdraw and
	 * setButtonWhenStop use it to decide whether the role button reappears.
	 */
	private boolean canSwitchRoles = false;

	/**
	 * Handles a role chosen in the role window. Once dubbing has started, picking a different role
	 * needs confirmation because the recorded part is thrown away.
	 */
	View.OnClickListener switchRoleClickListener = new View.OnClickListener() {

		public void onClick(final View view) {
			if (isStartDubbing && role != null && !role.equals(view.getTag())) {
				DialogUtil.showMyDialog(DubbingMixedActivity.this, "切换角色",
						"切换角色需要终止配音，已配的部分将无法保存。是否放弃已配的内容？", "取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtil.dismiss();
								hideNavigationBar();
							}
						}, "放弃重录", new DialogUtil.OnConfirmListener() {
							@Override
							public void onClick() {
								DialogUtil.dismiss();
								switchRole(view);
								// Zeroing the flag time before reset makes reset take its
								// full-clear branch instead of keeping the recorded part.
								dubbingFlagTime = 0;
								reset(true);

								MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "切换角色完成");
								hideNavigationBar();

							}
						});
			} else {
				MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "切换角色完成");

				switchRole(view);
			}
		}
	};

	/**
	 * Set by onOverEightSeconds when not living; it keeps the complete button visible and makes
	 * prepareComplete ask for confirmation before finishing early.
	 */
	private boolean isOverEight = false;

	/**
	 * An AsyncTask can run only once, so complete replaces a finished instance with a new one
	 * before executing again.
	 */
	private CreateWavTask createWavTask = new CreateWavTask();

	@Bind(R.id.waitingNum)
	TextView waitintNum;

	/**
	 * Builds the final recording off the UI thread, then on the UI thread assembles the preview
	 * bundle and opens the preview screen for a result handled under REQUEST_PREVIEW.
	 */
	public class CreateWavTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... arg) {
			Log.d("dubbingshow.dubbing", "doInBackground");
			// Pads the recording if it stopped short of the video, writes the stereo file, and
			// keeps its output path for upload.
			videoView.mDubbingshowAudioRecoder.fillFileIfNotComplete();
			videoView.mDubbingshowAudioRecoder.createSteoroFile();
			uploadPath = videoView.mDubbingshowAudioRecoder.getOutPath();
			Log.d("dubbingshow.dubbing", "createFile" );
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("dubbingshow.dubbing", "onPostExecute start");
			Bundle bd = createDubbingCompleteBundle();
			// Camera data is added only when the live camera recording succeeded: livingPosition
			// 0, 1 and 2 map to liveType 2, 3 and 4. Without a live recording liveType is 1 and
			// the path is empty.
			if (videoView.mCameraRecordSuccess) {
				videoView.mCameraContainer.stopPreview();
				videoView.mCameraContainer.isFaceCamera();
				videoView.mCameraContainer.getRecordedSize();
				if(videoView.livingPosition == 0){
					bd.putInt("liveType", 2);
				}else if(videoView.livingPosition == 1){
					bd.putInt("liveType", 3);
				}else if(videoView.livingPosition == 2){
					bd.putInt("liveType", 4);
				}
				// The live video is read from temp.mp4 in the external storage root.
				bd.putString("livingVideoPath", Environment.getExternalStorageDirectory() + "/temp.mp4");
				bd.putBoolean("faceCamera", videoView.mCameraContainer.isFaceCamera());
				bd.putInt("cameraAngle", videoView.mCameraContainer.getVideoAngle());
			} else {
				bd.putInt("liveType", 1);  //不带实况
				bd.putString("livingVideoPath", "");
			}
			if (progressDialog != null) {
				progressDialog.hide();
			}

			Intent i = new Intent(DubbingMixedActivity.this, DubbingPreviewActivity.class);
			i.putExtras(bd);
			startActivityForResult(i, Config.REQUEST_PREVIEW);	
			Log.d("dubbingshow.dubbing", "onPostExecute end");
		}
	}

	private boolean isSubtitleChangeReset = false;

	Dialog progressDialog;

	private boolean inviteSelf = false;

	private String roles;
	private File bgFile;
	/**
	 * Both come from the self second-role preview result and go into the completion bundle; bgmid
	 * stays -1 when none was returned.
	 */
	private boolean addedNewBgm = false;
	long bgmid = -1L;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Volume keys adjust the music stream on this screen.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// 全屏盖住状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "标准配音模式");
		setContentView(R.layout.dubbing);
		ButterKnife.bind(this);
		resizeView();
		registerHeadset();
		sourceFrom = getIntent().getStringExtra("source_from");
		setListener();
		// Quick dubbing starts with recording disabled until the first fetched source has loaded.
		// Otherwise the files, roles and headset state come from the saved state or the intent
		// extras.
		if(Config.SOURCE_FROM_QUICKDUBBING.equals(sourceFrom)) {
			videoView.thumb.setImageResource(R.drawable.dubbing_initial);
			setViewForFast(true);
			getFastSources();
		}else {
			initData(savedInstanceState);
			setView();
			processFile(false);
			headset.setSelected(isHeadsetOn);
			videoView.setBgOpen(isHeadsetOn);
			setListener();
		}

		// Remembers, per source id, the subtitle id picked in the script chooser, so that
		// reloading that quick source uses the chosen subtitles.
		fastChoosedSrtMap = new HashMap<>();



		// Only a warning when space for downloads looks short; the screen keeps running after it
		// is dismissed.
		if (!StorageUtil.isEnoughForDownload(30)) {
			DialogUtil.showMyDialog2(DubbingMixedActivity.this, "", "手机空间不足！可能会无法保存你的配音，建议先清空缓存或卸载其他应用！", "我知道了", new DialogUtil.OnConfirmListener() {
				@Override
				public void onClick() {
					DialogUtil.dismiss();
				}
			});
		}
	}


	/**
	 * true locks the screen while a quick source loads. false re-enables recording and shows the
	 * script and center controls only when no take is running, paused or finished.
	 */
	private void setViewForFast(boolean isStart) {
		if(isStart) {
			centerContainer.setVisibility(View.INVISIBLE);
			scirpt_container.setVisibility(View.INVISIBLE);
			coopera.setVisibility(View.GONE);
			action.setEnabled(false);
			action.setImageResource(R.drawable.dubbing_button_dub_forbid);
			videoView.setDisabled(true);
			subtitleView.setDisabled(true);
		}else {
			if(videoView.getDubbingStatus()==DubbingLivingVideoView.STATUS_DUBBING || videoView.getDubbingStatus()==DubbingLivingVideoView.STATUS_PAUSE_DUBBING || isUserComplete) {
				scirpt_container.setVisibility(View.INVISIBLE);
				centerContainer.setVisibility(View.INVISIBLE);
				videoView.setDisabled(true);
			}else {
				scirpt_container.setVisibility(View.VISIBLE);
				centerContainer.setVisibility(View.VISIBLE);
				videoView.setDisabled(false);
			}
			action.setEnabled(true);
			action.setImageResource(R.drawable.dubbing_button_dub);
			subtitleView.setDisabled(false);
		}
	}

	/**
	 * Each returned item becomes a FastSourceView tagged with its index, which onRestart later
	 * uses to click the same child again. A failed request shows a network error and closes the
	 * screen.
	 */
	private void getFastSources(){
		FastSourcesParam fastSourcesParam = new FastSourcesParam();
		HttpHelper.exeGet(this, HttpConfig.GET_SOURCE_FAST, fastSourcesParam, new ProgressHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				FastSourcesModel model = Json.get().toObject(response.toString(), FastSourcesModel.class);
				if (model != null && model.isSuccess()){
					for (int i = 0; i < model.data.size(); i++) {
						FastSourceItemExtend fastSourceItemExtend = model.data.get(i);
						FastSourceView fastSourceView = new FastSourceView(fastSourceItemExtend, DubbingMixedActivity.this,DubbingMixedActivity.this);
						View view = fastSourceView.getView();
						view.setTag(i);
						sourceType.addView(view);
					}
					fastContainer.setVisibility(View.VISIBLE);
					// Clicking the first view goes through onClick(FastSourceView,
					// FastSourceItemExtend) and starts loading that source.
					sourceType.getChildAt(0).performClick();
					hideNavigationBar();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(DubbingMixedActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}



	/**
	 * Shows the script button with a count badge when srtCount is above zero, and hides it
	 * otherwise. The badge widens with the count: 5 gives 28dp, 42 gives 34dp, and 150 gives 42dp
	 * with the text 99+.
	 */
	private void setView() {
		if (srtCount > 0) {

			scirpt.setImageResource(R.drawable.wz_icon_word);
			scirpt_count.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity=17;
			if(srtCount<10){
				layoutParams.width=DisplayUtils.dp2px(28);
				frameScript.setLayoutParams(layoutParams);
			}else if(srtCount<100){
				layoutParams.width=DisplayUtils.dp2px(34);
				frameScript.setLayoutParams(layoutParams);
			}else{
				layoutParams.width=DisplayUtils.dp2px(42);
				frameScript.setLayoutParams(layoutParams);
			}
			if(srtCount<100){
				scirpt_count.setText(srtCount + "");
			}else{
				scirpt_count.setText("99+");
			}
		} else {
			scirpt_container.setVisibility(View.INVISIBLE);
		}
	}

	@Bind(R.id.fra_first)
	RelativeLayout fra_first;
	@Bind(R.id.fra_scend)
	RelativeLayout fra_scend;
	@Bind(R.id.fra_third)
	RelativeLayout fra_third;

	/**
	 * Chains the three first-run hints. Each hint stays until tapped, which stores a flag so it is
	 * not shown again, and the next one is then considered; hints already dismissed are skipped at
	 * once.
	 */
	private void showLivingTips() {
		frist();
		fra_first.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fra_first.setVisibility(View.GONE);
				AppSdk.getInstance().getDataKeeper().put("showVideoTips", false);
				scend();
			}
		});
		if (fra_first.getVisibility() == View.GONE) {
			scend();
		}
		if (fra_first.getVisibility() == View.GONE && fra_scend.getVisibility() == View.GONE) {
			third();
		}

	}

	private void frist() {
		if (AppSdk.getInstance().getDataKeeper().get("showVideoTips", true)) {
			fra_first.setVisibility(View.VISIBLE);
		} else {
			fra_first.setVisibility(View.GONE);
		}
	}

	private void scend() {

		if (AppSdk.getInstance().getDataKeeper().get("showVideoTipsend", true)) {
			fra_scend.setVisibility(View.VISIBLE);
		} else {
			fra_scend.setVisibility(View.GONE);
		}
		fra_scend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fra_scend.setVisibility(View.GONE);
				AppSdk.getInstance().getDataKeeper().put("showVideoTipsend", false);
				third();
			}
		});
	}

	/**
	 * The third hint is considered only while the script button is visible.
	 */
	private void third() {
		if (scirpt_container.getVisibility() == View.VISIBLE) {
			if (AppSdk.getInstance().getDataKeeper().get("showVideoTip", true)) {
				fra_third.setVisibility(View.VISIBLE);
			} else {
				fra_third.setVisibility(View.GONE);
			}
			fra_third.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fra_third.setVisibility(View.GONE);
					AppSdk.getInstance().getDataKeeper().put("showVideoTip", false);
				}
			});
		}

	}

	/**
	 * Shows only the first hint; it is used for the cooperation-accepter case, where processFile
	 * hides the living and script buttons.
	 */
	private void showLivingTip() {
		frist();
		fra_first.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fra_first.setVisibility(View.GONE);
				AppSdk.getInstance().getDataKeeper().put("showVideoTips", false);
			}
		});
	}

	/**
	 * Shows the first hint and then the third, skipping the second; it is used when the screen was
	 * opened from the living entry.
	 */
	private void showLivingTip1() {
		frist();
		fra_first.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fra_first.setVisibility(View.GONE);
				AppSdk.getInstance().getDataKeeper().put("showVideoTips", false);
				third();
			}
		});
		if (fra_first.getVisibility() == View.GONE) {
			third();
		}
	}

	/******** 窗口遮罩层、提示框 ********/
	@Bind(R.id.fast_long_first)
	FrameLayout fast_long_first;

	/**
	 * Also attaches the complete, action and withdraw clicks in code; the dismiss handler for the
	 * switch hint stores that it was seen.
	 */
	private void setListener() {


		fast_long_first.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fast_long_first.setVisibility(View.GONE);
				AppSdk.getInstance().getDataKeeper().put("showShift", false);
			}
		});

		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prepareComplete();
			}
		});

		// In preview, a tap stops the preview, returns to the flag time and clicks itself again,
		// so the same tap continues into the recording path. Otherwise the tap either runs the
		// countdown or, once the countdown has finished, goes to dubbing.
		action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
					// A zero flag time asks the view to stop back at the start; otherwise it stops
					// at the recorded point.
					videoView.stopPreview(dubbingFlagTime == 0,dubbingFlagTime);
					progress.setSecondaryProgress(0);

					if (dubbingFlagTime != 0) {
						if (videoView.getCurrentPosition() != dubbingFlagTime) {
							videoView.seekTo(dubbingFlagTime);
						}
					}
					if(currentFastSourceView!=null){
						currentFastSourceView.setPause();
					}
					action.performClick();
				} else {
					if(fastContainer.getVisibility()==View.VISIBLE){
						fastContainer.setVisibility(View.GONE);
					}

					// Only waitHandler (at the end of the countdown) and complete (in living mode)
					// set this flag, and pausing or resetting clears it. So starting again after a
					// pause counts down first, and a tap during the countdown lands in
					// waitingAnimation and cancels it.
					if (isWaitAnimationFinished) {
						dubbing();
					} else {
						waitingAnimation();
					}
				}
			}
		});


		withdraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				withdraw();
			}
		});
	}

	/**
	 * Resolves the video, subtitle and background files, shows the total time, parses the roles,
	 * and hands the files to the video view. The living flag and the camera position depend on how
	 * the screen was opened. For quick sources initFile has already set the file fields, so only
	 * the other path builds them from the extra paths.
	 */
	private void processFile(boolean isFast) {
		if (!isFast) {
			vedioFile = new File(strVedioFilePath);
			srtFile = new File(strSrtFilePath);
			bgFile = new File(strBgFilePath);
		}
		// This local duration only feeds the time label; the field of the same name is filled by
		// onPlayTimeChanged.
		long duration = MediaUtil.getFileDuration(vedioFile.getAbsolutePath());
		String str = TimeUtils.generateTime(0) + "/" + TimeUtils.generateTime(duration);
		videoTime.setText(str);
		checkRoles(srtFile);
		if (isFast) {
			videoView.setPara(vedioFile.getAbsolutePath(), bgFile.getAbsolutePath(), living.isSelected(), DubbingLivingVideoView.POSITION_SINGLE, sourceid, DubbingMixedActivity.this,
					DubbingMixedActivity.this);
			showLivingTips();
		} else {
			headset.setSelected(isHeadsetOn);
			// A partner accepting a cooperation uses the partner's mp3 in TEMP_DIR, named by
			// coo_id, as background when it exists. Otherwise the partner's mp4 replaces the
			// video, no background is given, and living is on.
			if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
				living.setVisibility(View.INVISIBLE);
				scirpt_container.setVisibility(View.INVISIBLE);
				File filemp3 = new File(Common.TEMP_DIR + "/" + coo_id + ".mp3");
				if (filemp3.exists()) {
					bgFile = filemp3;
					videoView.setPara(vedioFile.getAbsolutePath(), bgFile.getAbsolutePath(), false,
							DubbingLivingVideoView.POSITION_COOPERA_ACCEPTER, sourceid, DubbingMixedActivity.this,
							DubbingMixedActivity.this);
				} else {
					File filemp4 = new File(Common.TEMP_DIR + "/" + coo_id + ".mp4");
					vedioFile = filemp4;
					videoView.setPara(vedioFile.getAbsolutePath(), "", true, DubbingLivingVideoView.POSITION_COOPERA_ACCEPTER, sourceid,
							DubbingMixedActivity.this, DubbingMixedActivity.this);
				}

				showLivingTip();
			} else if (Config.SOURCE_FROM_LIVING.equals(sourceFrom)) {
				videoView.setPara(vedioFile.getAbsolutePath(), bgFile.getAbsolutePath(), true, DubbingLivingVideoView.POSITION_SINGLE,
						sourceid, DubbingMixedActivity.this, DubbingMixedActivity.this);
				showLivingTip1();

			} else {
				videoView.setPara(vedioFile.getAbsolutePath(), bgFile.getAbsolutePath(), false, DubbingLivingVideoView.POSITION_SINGLE,
						sourceid, DubbingMixedActivity.this, DubbingMixedActivity.this);
				showLivingTips();
			}

		}
		// Syncs the living button with whatever state the video view settled on.
		living.setSelected(videoView.isLiving());
	}

	private void resizeView() {
		videoView.getLayoutParams().height = Config.vedio_height;
	}

	/**
	 * Copies the launch parameters from the bundle into fields; it must run before processFile,
	 * which reads the file paths.
	 */
	private void getPara(Bundle b) {
		sourceid = b.getString("sourceid");

		// With no logged-in user or with the upload flag, the source id is added to a private
		// preference set. The stored set is copied first because the instance returned by
		// getStringSet must not be changed in place.
		if (mDubbingShowApplication.mUser == null || "uploadtodubbing".equals(b.getString("uploadtodubbing"))) {
			SharedPreferences sp = getSharedPreferences("sourceofficelist", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			set = new HashSet<String>(sp.getStringSet("sourceofficelist", set));
			set.add(sourceid);
			edit.putStringSet("sourceofficelist", set);

			edit.commit();

		}

		sourceFrom = b.getString("source_from");
		usedsrtid = b.getString("usedsrtid");
		oldAudioId = b.getString("usedaudioId");
		sourcetitle = b.getString("sourcetitle");

		this.hassource = b.getBoolean("hassource", false);

		dubbingtype = b.getInt("dubbingtype", 0);
		roles = b.getString("roles");
		role = b.getString("role");
		coo_id = b.getLong("coo_id", 0);
		coo_uid = b.getInt("coo_uid", 0);

		audioCount = b.getInt("audiocount");
		srtCount = b.getInt("srtcount");
		Log.i("audioCount", "audioCount=  " + audioCount + "----------------srtCount=  "+srtCount);

		strVedioFilePath = b.getString("vedioFile");
		strSrtFilePath = b.getString("srtFile");
		strBgFilePath = b.getString("bgFile");
		isHeadsetOn = b.getBoolean("isHeadsetOn");
		sourceInfo = (SourceItem) b.getSerializable("sourceInfo");
		updateSourceItem = (UpdateSourceItem) b.getSerializable("updatesourceInfo");
		// Prefers the image of the application's current source item and falls back to the extra
		// when that is empty.
		thumbImageurl = ((DubbingShowApplication) getApplication()).currentSourceItem == null ? null : ((DubbingShowApplication) getApplication()).currentSourceItem
				.getImageUrl();
		if (TextUtil.isEmpty(thumbImageurl)) {
			thumbImageurl = b.getString("thumbImageurl");
		}
	}

	/**
	 * A saved instance state takes precedence over the intent extras.
	 */
	private void initData(Bundle b) {
		if (b == null) {
			b = getIntent().getExtras();
		}
		getPara(b);
		if (!TextUtil.isEmpty(sourceFrom) && sourceFrom.equals(Config.SOURCE_FROM_SQUARE)) {
			fromsquare = true;
		}
		// Makes sure TEMP_DIR/audio is a directory; a plain file with that name is deleted before
		// the directory is created.
		File audioFile = new File(Common.TEMP_DIR, "audio");
		if (!audioFile.isDirectory()) {
			audioFile.delete();
			audioFile.mkdirs();
		} else {
			if (!audioFile.exists()) {
				audioFile.mkdirs();
			}
		}
	}

	/**
	 * A long press on withdraw asks withdraw(int) to rewind from position 0, and it also hides the
	 * withdraw tip and marks it as shown.
	 */
	@OnLongClick(R.id.withdraw)
	public boolean onLongClick(View v) {
		if (withdrawtip.getVisibility() == View.VISIBLE) {
			withdrawtip.setVisibility(View.GONE);
			isWithDrawTip = false;
			AppSdk.getInstance().getDataKeeper().put("withdrawShowed", true);
		}
		MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "回撤长按");
		withdraw(0);
		return true;
	}

	@Bind(R.id.withdrawtip)
	ImageView withdrawtip;
	@Bind(R.id.fast_container)
	LinearLayout fastContainer;
	@Bind(R.id.fastProgress)
	TextView fastProgress;

	/**
	 * ButterKnife binds this handler to the screen's buttons; the headset, living, role and script
	 * cases first stop any playing preview.
	 */
	@OnClick({ 2131689601, 2131690666, 2131690667, 2131689683, 2131690669, 2131690675 })
	public void onClick(View v) {
		switch (v.getId()) {
			//撤回
			case R.id.back:
			if (withdrawtip.getVisibility() == View.VISIBLE) {
				withdrawtip.setVisibility(View.GONE);
				isWithDrawTip = false;
				AppSdk.getInstance().getDataKeeper().put("withdrawShowed", true);
			}
			processBack();
			break;

		//完成
		case R.id.complete:
			prepareComplete();
			break;
			//切换
		case R.id.coopera:
			stopPreview(true);
			MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "切换角色");
			coopera();
			break;

			//切换耳机
		case R.id.headset:
			stopPreview(true);
			// The four branches toggle the button and the background track together, whatever
			// isHeadsetOn holds; isHeadsetOn only chooses which branch runs, and the turn-on
			// branches also log an analytics event.
			if (!isHeadsetOn && !headset.isSelected()) {

				MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "开启背景音");

				headset.setSelected(true);
				videoView.setBgOpen(true);
			} else if (isHeadsetOn && headset.isSelected()) {
				videoView.setBgOpen(false);
				headset.setSelected(false);
			} else if (!isHeadsetOn && headset.isSelected()) {
				videoView.setBgOpen(false);
				headset.setSelected(false);
			} else if (isHeadsetOn && !headset.isSelected()) {
				MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "开启背景音");
				videoView.setBgOpen(true);
				headset.setSelected(true);
			}
			break;

			//实况
		case R.id.living:
			stopPreview(true);
			// Turning living on needs camera permission; turning it off does not.
			if (!videoView.isLiving() && !CameraContainer.HasCameraPermission()) {
				Toast.makeText(DubbingMixedActivity.this, R.string.open_camera_permission, Toast.LENGTH_LONG).show();
			} else {
				Properties prop = new Properties();
				prop.setProperty("name", "实况");
				StatService.trackCustomKVEvent(DubbingMixedActivity.this, "liveshow", prop);

				if (videoView.isLiving()) {
					videoView.setLiving(false, DubbingLivingVideoView.POSITION_SINGLE);
				} else {
					// With no role chosen the camera uses the single position; with a role it
					// takes the inviter position.
					if (TextUtil.isEmpty(role) && videoView != null && !videoView.isLiving()) {
						videoView.setLiving(true, DubbingLivingVideoView.POSITION_SINGLE);
					} else {
						if (videoView != null && !videoView.isLiving()) {
							videoView.setLiving(true, DubbingLivingVideoView.POSITION_COOPERA_INVITER);
						}
					}
				}

				if (videoView.isLiving()) {
					MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "开启实况");
				}
				living.setSelected(videoView.isLiving());
			}
			break;
			//切换台词
		case R.id.script_container:
			MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "切换台词");
 			stopPreview(true);
			switchscirpt();
			break;
			//素材库
		case R.id.source_rep:
			// Opening the source library also finishes this screen.
			gotoSourceRep();
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only when a preview is actually playing, and clears the secondary progress that tracks
	 * the preview position.
	 */
	private void stopPreview(boolean isInitView) {
		if (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
			videoView.stopPreview(true, dubbingFlagTime);
			progress.setSecondaryProgress(0);
		}
	}

	private void gotoSourceRep() {
		MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "点击素材库");
		Intent intent = new Intent(DubbingMixedActivity.this, SourceListActivity2.class);
		startActivityOverrideAnimation(intent);
		finish();
	} 

	/**
	 * Stores the current position and stops playback or the countdown by clicking the same
	 * controls a user would. After the video has ended during dubbing it completes at once; after
	 * only passing eight seconds it asks first; in any other case nothing more happens.
	 */
	private void prepareComplete() {
		
		
		dubbingFlagTime = videoView.getCurrentPosition();
		if (videoView != null && videoView.isPlaying()) {
			if (videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
				// In preview the video frame is clicked to stop it, while in dubbing the action
				// button pauses the take through dubbing.
				videoView.flVideo.performClick();
				
			} else {
				action.performClick();
			}
		} else {
			if (isWaitingAniRuning) {
				action.performClick();
			}
		}

		if (isOverEight && !isComplete) {
			Log.d("dubbingshow.dubbing", "showMyDialog");
			DialogUtil.showMyDialog(DubbingMixedActivity.this, "完成", getString(R.string.switchrole_sure), "取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.dismiss();
					hideNavigationBar();

				}
			}, "确定", new DialogUtil.OnConfirmListener() {
				@Override
				public void onClick() {
					MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "8秒结束按钮");
					DialogUtil.dismiss();
					complete(true);
				}
			});
		} else if (isComplete) {
			complete(true);
		}

	}

	/**
	 * In preview mode with isSureFinish false, the screen just resets. In dubbing mode it locks
	 * the screen into the finished state, shows the loading dialog and runs CreateWavTask. In
	 * other cases nothing happens.
	 */
	private void complete(boolean isSureFinish) {
		if (isWithDrawTip) {
			withdrawtip.setVisibility(View.GONE);
			AppSdk.getInstance().getDataKeeper().put("withdrawShowed", true);
		}

	if (videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW  && !isSureFinish) {
		reset(true);
	} else {
			if(videoView.getMode() == DubbingLivingVideoView.MODE_DUBBING) {
				// A recorded quick source is also favorited on the server; on success its database
				// row leaves the quick-source cleanup.
				if(Config.SOURCE_FROM_QUICKDUBBING.equals(sourceFrom)) {
					postFavoriteSource();
				}
				isUserComplete = true;
				back.setVisibility(View.VISIBLE);
				scirpt_container.setVisibility(View.INVISIBLE);
				// In living mode isWaitAnimationFinished stays true, so the next action tap goes
				// straight to dubbing. Otherwise withdraw is offered and, if the video ran to its
				// end, recording is disabled.
				if (videoView.isLiving()) {
					isWaitAnimationFinished = true;
				} else {
					withdraw.setVisibility(View.VISIBLE);
					if (isComplete) {
						action.setImageResource(R.drawable.dubbing_button_dub_forbid);
						action.setEnabled(false);
					}
					isWaitAnimationFinished = false;
				}
				complete.setVisibility(View.VISIBLE);
				if (progressDialog == null) {
					progressDialog = ProgressDialog.createLoadingDialog(DubbingMixedActivity.this, null);

				}
				progressDialog.show();
				// A RUNNING task matches neither branch, so a repeated request while the task
				// works starts nothing.
				if (createWavTask.getStatus() == AsyncTask.Status.PENDING) {
					createWavTask.execute();
					Log.d("dubbingshow.dubbing", "createWavTask execute");
				} else if (createWavTask.getStatus() == AsyncTask.Status.FINISHED) {
					createWavTask = new CreateWavTask();
					createWavTask.execute();
					Log.d("dubbingshow.dubbing", "createWavTask execute");
				}
			}

	}
}

	public void buttonDubbingClick() {
	}

	/**
	 * Toggles recording; the action button reaches it. A living take cannot pause: a tap after it
	 * starts, or after the video has ended, stops and discards it. Without living the take goes
	 * normal, dubbing, paused, dubbing, and the paused position is saved in dubbingFlagTime.
	 */
	public void dubbing() {
		if (videoView != null) {
			isStartDubbing = true;
			if (videoView.isLiving()) {
				if (isComplete) {
					Logger.d("DubbingActivity", "videoView isComplete:" + isComplete);
					action.setImageResource(R.drawable.dubbing_btn_record);

					DubbingToast.create().showMsg(this, "实况中断，请重新录制");
					videoView.resetBg();
					reset(true);
				} else {
					if (!videoView.isRecording()) {
						Logger.d("DubbingActivity", "videoView.startDubbing()");

						setButtonWhenPlayed(true);
						action.setImageResource(R.drawable.dubbing_button_reset);
						MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "配音按钮");
						videoView.startDubbing();
						mVideoRecordTimeStart = System.currentTimeMillis();
					} else {
						Logger.d("DubbingActivity", "videoView else");

						// Ignores a stop tap less than one second after the camera recording
						// started.
						if (System.currentTimeMillis() - mVideoRecordTimeStart < 1000)
							return;
						action.setImageResource(R.drawable.dubbing_btn_record);
						videoView.stopDubbing();
						videoView.resetBg();
						DubbingToast.create().showMsg(this, "实况中断，请重新录制");

						reset(true);
					}
				}
			} else {
				if (videoView.getDubbingStatus() == DubbingLivingVideoView.STATUS_NORMAL) {
					Logger.d("DubbingActivity.lag", "videoView.getDubbingStatus() == DubbingLivingVideoView.STATUS_NORMAL");

					setButtonWhenPlayed(true);
					action.setImageResource(R.drawable.dubbing_button_horizontal_stop);
					MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "配音按钮");
					Logger.d("DubbingActivity.lag", "before startDubbing");
					videoView.startDubbing();
					Logger.d("DubbingActivity.lag", "end startDubbing");

				} else if (videoView.getDubbingStatus() == DubbingLivingVideoView.STATUS_DUBBING) {
					dubbingFlagTime = videoView.getCurrentPosition();

					setButtonWhenDubbingPaused();
					action.setImageResource(R.drawable.dubbing_button_dub);
					videoView.pauseDubbing();
					isWaitAnimationFinished = false;
				} else if (videoView.getDubbingStatus() == DubbingLivingVideoView.STATUS_PAUSE_DUBBING ||videoView.getDubbingStatus() == DubbingLivingVideoView.STATUS_STOP_DUBBING) {

					setButtonWhenPlayed(true);
					action.setImageResource(R.drawable.dubbing_button_horizontal_stop);
					videoView.resumeDubbing();
				}
			}
		}
	}

	/**
	 * While playing, a tap only interrupts playback. Otherwise it opens the script chooser with
	 * request code 2048, which onActivityResult handles.
	 */
	private void switchscirpt() {
		if (videoView != null && videoView.isPlaying()) {
			videoView.processInterrupt();

		} else {
			Intent intent = new Intent(this, ScriptSwitchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sourceid", sourceid);
			bundle.putString("usedsrtid", usedsrtid);
			bundle.putString("thumbImageurl", thumbImageurl);
			bundle.putString("videoFilePath", strVedioFilePath);
			bundle.putString("bgFilePath", strBgFilePath);
			bundle.putString("selfbgfile", getIntent().getStringExtra("selfbgfile"));

			intent.putExtras(bundle);
			startActivityForResult(intent, 2048);
			overridePendingTransition(R.anim.switch_bottom_enter_anim, R.anim.switch_bottom_exit_anim);// 新建的Activity位置从底部到顶部移动实现
		}
	}

	/**
	 * Static, so the double-tap timing is shared by every instance of this screen.
	 */
	private static long lastClickTime;

	/**
	 * Two taps within 1500 ms show the long-press tip until it is marked as shown. The very first
	 * tap finds lastClickTime at 0, so timeD is huge and no tip appears. Every tap rewinds from
	 * dubbingFlagTime and leaves the record button enabled.
	 */
	private void withdraw() {
		long timec = System.currentTimeMillis();
		long timeD = timec - lastClickTime;
		lastClickTime = timec;
		Logger.d("dubbingshow.dubbing", "timeD:" + timeD);

		if (timeD < 1500) {
			Logger.d("dubbingshow.dubbing", "withdrawShowed:" + AppSdk.getInstance().getDataKeeper().get("withdrawShowed", false));

			if (!AppSdk.getInstance().getDataKeeper().get("withdrawShowed", false)) {
				withdrawtip.setVisibility(View.VISIBLE);
				isWithDrawTip = true;
			}
		}


		MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "回撤按钮");
		withdraw(dubbingFlagTime);
		videoView.play.setVisibility(View.VISIBLE);
		action.setImageResource(R.drawable.dubbing_btn_record);
		action.setEnabled(true);
	}

	/**
	 * Asks the subtitle view for the rewind point from the given time, then moves the subtitles,
	 * video and progress there and makes it the new flag time. Below 8000 the complete button and
	 * the eight-second state are cleared; at exactly 0 the whole take is reset. Rewinding to 15000
	 * in a 60000 video sets the progress to 15000*100/60000 = 25.
	 */
	private void withdraw(int time) {
		stopPreview(true);
		if (subtitleView != null) {
			long time1 = subtitleView.retracementTime(time);
			subtitleView.processTime1((int) time1);
			videoView.dubbingSeekTo(time1);
			dubbingFlagTime = (int) time1;
			if (time1 < 8000) {
				complete.setVisibility(View.GONE);
				videoView.resetRecordFlag(false);
				isOverEight = false;
			}
			int i = (int) (time1 * 100 / duration);
			progress.setProgress(i);
			String str = TimeUtils.generateTime(time1) + "/" + TimeUtils.generateTime(duration);
			videoTime.setText(str);
			if (time1 == 0) {
				if (withdrawtip.getVisibility() == View.VISIBLE) {
					withdrawtip.setVisibility(View.GONE);
					isWithDrawTip = false;
					AppSdk.getInstance().getDataKeeper().put("withdrawShowed", true);
				}
				videoView.resetRecordFlag(false);

				if (canSwitchRoles) {
					coopera.setVisibility(View.VISIBLE);
				}
				reset(true);

			}
			isUserComplete = false;
			isComplete = false;
			
		}
	}

	/**
	 * Leaves with result code 0 after marking the withdraw tip as seen when it was showing.
	 */
	private void toOtherActivity() {
		if (isWithDrawTip) {
			withdrawtip.setVisibility(View.GONE);
			AppSdk.getInstance().getDataKeeper().put("withdrawShowed", true);
		}
		Config.isChecked = true;
		Intent intent = new Intent();
		setResult(0, intent);
		finish();
	}

	/**
	 * Pauses recording or stops the preview first, so nothing keeps running under the dialog; only
	 * the confirm button cancels this screen's requests and leaves.
	 */
	private void processBack() {
		Config.isOff = false;
		if (isWaitingAniRuning || (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_DUBBING)) {
			action.performClick();
		} else {
			if (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
				videoView.flVideo.performClick();
				if (currentFastSourceView != null) {
					currentFastSourceView.setPause();
				}
			}
		}
		DialogUtil.showMyDialog(DubbingMixedActivity.this, "放弃", "确定放弃吗？", "再想想", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.dismiss();
				hideNavigationBar();
			}
		}, "确认", new DialogUtil.OnConfirmListener() {
			@Override
			public void onClick() {
				MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "退出按钮");
				HttpClient.cancel(DubbingMixedActivity.this, true);
				DialogUtil.dismiss();
				toOtherActivity();
			}
		});

	}

	@Override
	public void onBackPressed() {
		processBack();
	}

	/**
	 * The role window exists only after initRoleView, which runs when two roles were found and
	 * switching is allowed.
	 */
	private void coopera() {
		checkRoleWindow.show(coopera, false, role, !fromsquare);

	}

	/**
	 * A null or empty role shows every line; otherwise only that role's lines, kept in
	 * tempsrtEntityList, are shown.
	 */
	public void refreshSrt(String role) {
		if (role == null || role.equals("")) {
			subtitleView.init(srtEntityList);
		} else {
			tempsrtEntityList = SRTUtil.filterSNList(srtEntityList, role);
			subtitleView.init(tempsrtEntityList);
		}

	}

	List<SRTEntity> tempsrtEntityList ;

	/**
	 * Parses the subtitle file and takes the first two distinct role names in order of appearance:
	 * roles A, A, B, C give role1str A and role2str B. Square sources with fewer than two roles
	 * show a message and finish.
	 */
	private void checkRoles(File srtFile) {
		role1str = "";
		role2str = "";

		srtEntityList = SRTUtil.processSrtFilemore(srtFile);
		List<SRTSubtitleEntity> srtSubtitleEntityList = SRTUtil.processToSubtitleList(srtEntityList);

		for (SRTSubtitleEntity srtSubtitleEntity : srtSubtitleEntityList) {
			if (TextUtil.isEmpty(role1str)) {
				role1str = srtSubtitleEntity.getRole();
				continue;
			}
			if (!role1str.equals(srtSubtitleEntity.getRole())) {
				if (TextUtil.isEmpty(role2str)) {
					role2str = srtSubtitleEntity.getRole();
				}
			}
		}

		if (role1str.equals("") && role2str.equals("") && Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
			DubbingToast.create().showMsg(DubbingMixedActivity.this, "当前素材不可用于合作");

			this.finish();

		}
		if (role2str.equals("") && Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
			DubbingToast.create().showMsg(DubbingMixedActivity.this, "当前素材不可用于合作");

			this.finish();
		}

		// With one role or none the role paint is cleared and the full list is shown. With two,
		// switching is enabled unless this is an accepter or an event is set.
		if (TextUtil.isEmpty(role1str) || TextUtil.isEmpty(role2str)) {
			setNoMultiRole();

			subtitleView.initnew(srtSubtitleEntityList);
		} else {
			if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || eventid != 0 || !(TextUtil.isEmpty(eventtitle))) {
				setNoMultiRole();
			} else {
				canSwitchRoles = true;
				coopera.setVisibility(View.VISIBLE);
				initRoleView();
			}

			if (eventid != 0 && !(TextUtil.isEmpty(eventtitle))) {
				setNoMultiRole();
			}

			refreshSrt(role);
		}

		if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
			setNoMultiRole();
		}

	}

	private void setNoMultiRole() {
		subtitleView.clearRolesPaint();
		canSwitchRoles = false;
		coopera.setVisibility(View.GONE);
	}

	/**
	 * Starts with no role, meaning every line is shown; square entries preselect the first role
	 * instead.
	 */
	private void initRoleView() {

		role = "";
		subtitleView.setRolesPaint(role1str, role2str);
		checkRoleWindow = new CheckRoleWindow(DubbingMixedActivity.this, role1str, role2str, switchRoleClickListener);
		if (fromsquare) {
			role = role1str;
			refreshSrt(role);
		}
	}

	/**
	 * Reloads the video view after the self second-role result. A path ending in _merged.mp4
	 * becomes the video, with no background and the camera in the accepter position; any other
	 * path becomes the background of the current video. The recorder is reinitialized before the
	 * reset.
	 */
	private void resetAll(String path) {
		if (!TextUtil.isEmpty(path)) {
			if (path.endsWith("_merged.mp4")) {
				videoView.setPara(path,"");
				videoView.setLiving(true, DubbingLivingVideoView.POSITION_COOPERA_ACCEPTER);
				living.setVisibility(View.INVISIBLE);
			} else {
				videoView.setPara(vedioFile.getAbsolutePath(), path);
				living.setVisibility(View.INVISIBLE);
			}
		}

		videoView.mDubbingshowAudioRecoder.initRecorder(true);
		reset(true);
	}

	/**
	 * The tapped view's tag holds the role name. Choosing a role records the other one as
	 * otherRole and moves an active camera view to the matching position.
	 */
	private void switchRole(View view) {

		coopera.setVisibility(View.VISIBLE);
		if (!view.getTag().equals(role)) {
			role = (String) view.getTag();

			if (role.equals(role1str)) {
				otherRole = role2str;
			} else if (role.equals(role2str)) {
				otherRole = role1str;
			}

			if ((role.equals("") && videoView != null && videoView.isLiving())) {
				videoView.setLiving(true, DubbingLivingVideoView.POSITION_SINGLE);
			} else {
				if (videoView != null && videoView.isLiving()) {
					videoView.setLiving(true, DubbingLivingVideoView.POSITION_COOPERA_INVITER);
				}
			}
			refreshSrt(role);
		}

		checkRoleWindow.hide();

	}

	public void onStartTrackingTouch() {
	}

	public void onStopTrackingTouch() {
	}

	/**
	 * In dubbing mode the end of the video marks the take complete and, without living, moves the
	 * flag time to the full duration. In preview it returns to the flag time. complete(false) then
	 * either resets the preview or finishes the take.
	 */
	@Override
	public void onVideoCompletion() {
		if (videoView.getMode() == DubbingLivingVideoView.MODE_DUBBING) {
			isComplete = true;
			if(!videoView.isLiving()) {
				dubbingFlagTime =(int) duration;
			}
		} else {
			if (dubbingFlagTime != 0) {
				videoView.seekTo(dubbingFlagTime);
				progress.setSecondaryProgress(0);
			}
		}
		complete(false);
	}

	@Override
	public void onError() {

	}

	public void onVideoPause() {
	}

	public void onDoubleClick() {
	}

	public void onVideoPlay() {
	}

	public void onStarToPlay() {
	}

	/**
	 * A non-zero flag time keeps the recorded part and only restores the label and subtitles to
	 * that position. Zero clears the take, the eight-second state and the complete button, and
	 * shows the quick-source row again for quick dubbing unless this is a self second-role take.
	 */
	@Override
	public void reset(boolean isAllReset) {
		Logger.d("dubbingshow.dubbing", "reset isAllReset:" + isAllReset);
		Logger.d("dubbingshow.dubbing", "isComplete:" + isComplete);
		if(currentFastSourceView != null) {
			currentFastSourceView.setPause();
		}
		action.setImageResource(R.drawable.dubbing_btn_record);
		action.setEnabled(true);
		isWaitAnimationFinished = false;
		isWaitingAniRuning = false;
		isComplete = false;
		isUserComplete=false;
		progress.setSecondaryProgress(0);

		if (dubbingFlagTime != 0) {
			videoView.reset(true);
			Logger.d("dubbingshow.dubbing","dubbingFlagTime:" + dubbingFlagTime);
			String str = TimeUtils.generateTime(dubbingFlagTime) + "/" + TimeUtils.generateTime(duration);
			videoTime.setText(str);
			subtitleView.processTime1((int) dubbingFlagTime);

		} else {
			videoView.reset(false);
			isStartDubbing = false;
			isOverEight = false;
			videoView.resetRecordFlag(false);
			complete.setVisibility(View.GONE);
            if(Config.SOURCE_FROM_QUICKDUBBING.equals(sourceFrom) && dubbingtype != Config.DUBBING_TYPE_SELF_CD){
				fastContainer.setVisibility(View.VISIBLE);
			}else{
				fastContainer.setVisibility(View.GONE);
			}
			subtitleView.processTime1(0);
			progress.setProgress(0);
			String str = TimeUtils.generateTime(0) + "/" + TimeUtils.generateTime(duration);
			videoTime.setText(str);
			setButtonWhenStop(false, true);
			
		}
	}

	/**
	 * Keeps the duration field current for withdraw and reset, which divide and format with it.
	 */
	@Override
	public void onPlayTimeChanged(long currenttime, long duration, int mode) {
		this.duration = duration;
		String str = TimeUtils.generateTime(currenttime) + "/" + TimeUtils.generateTime(duration);
		videoTime.setText(str);
		if (subtitleView != null) {
			subtitleView.processTime1((int) currenttime);
		}
		// For example, 30000 of 120000 gives 25; dubbing moves the main progress, while preview
		// moves the secondary one.
		int i = (int) (currenttime * 100 / duration);
		if (mode == DubbingLivingVideoView.MODE_DUBBING) {
			progress.setProgress(i);
		} else {
			progress.setSecondaryProgress(i);
		}

	}

	@Override
	public void onPreviewPlay() {
		if(currentFastSourceView != null) {
			currentFastSourceView.setPlaying();
		}
	}

	/**
	 * Goes through reset, so a take with a non-zero flag time keeps its recorded part.
	 */
	@Override
	public void onPreviewStop() {
		if(currentFastSourceView!=null) {
			currentFastSourceView.setPause();
		}
		reset(false);

	}

	@Override
	public void onError(String errormsg) {
	}

	public void onVolumnChanged(double par) {
	}

	public void onRecordComplete() {
	}

	/**
	 * Runs on the UI thread before touching views; a living take never unlocks complete this way.
	 */
	@Override
	public void onOverEightSeconds() {

		DubbingMixedActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!videoView.isLiving()) {
					isOverEight = true;
					complete.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@Override
	public void onLivingChanged() {

	}

	@Override
	public void onSoundPreview() {
	}

	/**
	 * Clearing isFastStop lets quick-source loading continue again after onPause stopped it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		hideNavigationBar();
		if(currentFastSourceView != null) {
			isFastStop = false;
		}
	}
	/**
	 * If the current quick source's video is missing, its view is clicked again to reload it. If
	 * the file exists but the video view never received a path, the view is set back to normal and
	 * then clicked. The recorder is resumed in every case.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.d("fastsourceview","onRestart");
		if(currentFastSourceView != null) {
			isFastStop = false;
			Logger.d("fastsourceview","currentFastSourceView performClick");
			Logger.d("fastsourceview","currentFastSourceView videoView.getVideoPath() is null" + TextUtil.isEmpty(videoView.getVideoPath()));
			if (!checkExists(currentFastSourceView.getFastSourceItemExtend())) {
				Logger.d("fastsourceview","currentFastSourceView !checkExists" + currentFastSourceView.getFastSourceItemExtend().getTitle());
				// The tag is the index set in getFastSources, which matches the child's position
				// in sourceType.
				int tag = (int)currentFastSourceView.getView().getTag();
				Logger.d("fastsourceview","currentFastSourceView tag = " + tag);

				sourceType.getChildAt(tag).performClick();
			}else {
				if(TextUtil.isEmpty(videoView.getVideoPath())) {
					int tag = (int)currentFastSourceView.getView().getTag();
					Logger.d("fastsourceview","TextUtil.isEmpty tag = " + tag);
					currentFastSourceView.setNormal();
					sourceType.getChildAt(tag).performClick();

				}
			}
		}

		if (videoView != null) {
			videoView.resumeRecoder();
		}
	}

	/**
	 * Stops an unfinished quick download and sets isFastStop, so callbacks still in flight abandon
	 * their chain. It then pauses dubbing or cancels the countdown, and stops the preview, before
	 * the activity pauses.
	 */
	@Override
	protected void onPause() {
		if(currentFastSourceView != null && !isComplete) {
			stopFastDownload();
			isFastStop = true;
		}
		if (isWaitingAniRuning || (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_DUBBING)) {
			action.performClick();
		}

		if (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
			videoView.flVideo.performClick();
			progress.setSecondaryProgress(0);
		}
		super.onPause();
	}

	private void setButtonWhenDubbingPaused() {
		back.setVisibility(View.VISIBLE);
		withdraw.setVisibility(View.VISIBLE);
		videoView.play.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides everything that could change the take while recording or the countdown runs; complete
	 * stays visible once eight seconds have passed.
	 */
	private void setButtonWhenPlayed(boolean isHideBack) {
		if (isHideBack)
			back.setVisibility(View.INVISIBLE);
		else
			back.setVisibility(View.VISIBLE);
		withdraw.setVisibility(View.GONE);
		coopera.setVisibility(View.GONE);
		scirpt_container.setVisibility(View.INVISIBLE);
		centerContainer.setVisibility(View.GONE);
		videoTime.setVisibility(View.VISIBLE);
		if (isOverEight) {
			complete.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The first argument shows withdraw and the second forces back to be visible. The script
	 * button is hidden for accepters, self second-role takes and sources with no scripts.
	 */
	private void setButtonWhenStop(boolean isHideCooperaWithdraw, boolean isCurrush) {
		if (videoView.isRecording() || isCurrush)
			back.setVisibility(View.VISIBLE);

		withdraw.setVisibility(isHideCooperaWithdraw ? View.VISIBLE : View.GONE);
		coopera.setVisibility(canSwitchRoles && dubbingtype != Config.DUBBING_TYPE_SELF_CD ? View.VISIBLE : View.GONE);
		centerContainer.setVisibility(View.VISIBLE);
		videoTime.setVisibility(View.GONE);
		if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || srtCount == 0 || dubbingtype == Config.DUBBING_TYPE_SELF_CD) {
			scirpt_container.setVisibility(View.INVISIBLE);
		} else {
			scirpt_container.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests sticky immersive full screen on API 21 and above; it is called again after dialogs
	 * close and on resume.
	 */
	public void hideNavigationBar() {
		if (Integer.parseInt(Build.VERSION.SDK) >= 21) {
			int uiOpts = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(uiOpts);
		}
	}

	/**
	 * Collects what preview needs and settles dubbingtype. Accepters stay accepters. Outside
	 * square entries, having both role and otherRole makes an inviter when coo_id is 0 and an
	 * accepter otherwise, unless the take is already self second-role; missing either role makes
	 * it normal. Square entries keep their incoming type.
	 */
	private Bundle createDubbingCompleteBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("uploadfilePath", videoView.mDubbingshowAudioRecoder.getOutPath());
		bundle.putString("bgFileName", bgFile.getAbsolutePath());
		bundle.putString("videoPath", vedioFile.getAbsolutePath());
		bundle.putString("sourcetitle", sourcetitle);
		bundle .putString("source_from", sourceFrom);
		bundle.putString("sourceid", sourceid);
		bundle.putString("usedsrtid", usedsrtid);
		bundle.putString("usedaudioId", oldAudioId);
		bundle.putBoolean("addedNewBgm",addedNewBgm );
		bundle.putLong("newbgmid",bgmid );
		bundle .putInt("bgmCount", audioCount);

		bundle.putString("role", role);
		bundle.putString("roles", roles);
		if (!TextUtil.isEmpty(otherRole)) {
			bundle.putString("otherRole", otherRole);
		}
		bundle.putInt("eventid", eventid);
		bundle.putString("eventtitle", eventtitle);
		bundle.putInt("ccode", ccode);
		bundle.putInt("topicid", topicid);
		bundle.putString("topictitle", topictitle);
		bundle.putInt("coo_uid", coo_uid);
		bundle.putString("coo_uname", coo_uname);
		bundle.putLong("coo_id", coo_id);
		if (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER) {
			dubbingtype = Config.DUBBING_TYPE_CD_ACCEPTER;
		} else if(TextUtil.isEmpty(sourceFrom) || !sourceFrom.equals(Config.SOURCE_FROM_SQUARE)){
			if(!TextUtil.isEmpty(role) && !TextUtil.isEmpty(otherRole)){
				if(dubbingtype != Config.DUBBING_TYPE_SELF_CD) {
					if (coo_id == 0) {
						dubbingtype = Config.DUBBING_TYPE_CD_INVITER;
					} else {
						dubbingtype = Config.DUBBING_TYPE_CD_ACCEPTER;
					}
				}
			}else {
				dubbingtype = Config.DUBBING_TYPE_NORMAL;
			}
		}
		System.out.println(dubbingtype);
		bundle.putInt("dubbingtype", dubbingtype);
		bundle.putBoolean("isHeadsetOn", isHeadsetOn);
		bundle.putBoolean("isHeadsetButtonOn", headset.isSelected());
		return bundle;
	}

	/**
	 * Listens for wired plug, audio-becoming-noisy and Bluetooth connection broadcasts; onDestroy
	 * unregisters the receiver.
	 */
	public void registerHeadset() {
		headSetPlugReceiver = new HeadSetPlugListenner();
		IntentFilter intentFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
		intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		registerReceiver(headSetPlugReceiver, intentFilter);
	}

	/**
	 * Connect and plug-in events turn the background track on; unplug, noisy output and a full
	 * Bluetooth disconnect turn it off.
	 */
	public class HeadSetPlugListenner extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String intentAction = intent.getAction();
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			if ("android.bluetooth.device.action.ACL_CONNECTED".equals(intentAction)) {
				doSetHeadSet(true);
			} else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(intentAction)) {
				// A Bluetooth disconnect counts only when no headset profile is still connected.
				if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
					doSetHeadSet(false);
				}
			} else if (Intent.ACTION_HEADSET_PLUG.equals(intentAction)) {
				// 判断插孔咪头状态
				if (intent.hasExtra("state")) {
					// The default of 2 matches neither case, so a missing or other state value is
					// ignored.
					if (intent.getIntExtra("state", 2) == 0) {
						doSetHeadSet(false);
					} else if (intent.getIntExtra("state", 2) == 1) {
						doSetHeadSet(true);
					}
				}

			} else if ("android.media.AUDIO_BECOMING_NOISY".equals(intentAction)) {
				doSetHeadSet(false);
			}
		}
	}

	private BroadcastReceiver headSetPlugReceiver;

	/**
	 * The dialog is dismissed and dropped, so complete creates a fresh one next time.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (headSetPlugReceiver != null) {
			unregisterReceiver(headSetPlugReceiver);
		}
	}

	/**
	 * Stops any running take, countdown or preview before switching, then stores the state and
	 * applies it to the background track and the button.
	 */
	private void doSetHeadSet(boolean isHeadsetOn) {
		if (isWaitingAniRuning || (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_DUBBING)) {
			action.performClick();
		} else {
			if (videoView.isPlaying() && videoView.getMode() == DubbingLivingVideoView.MODE_PREVIEW) {
				videoView.flVideo.performClick();
			}
		}
		this.isHeadsetOn = isHeadsetOn;
		videoView.setBgOpen(isHeadsetOn);
		headset.setSelected(this.isHeadsetOn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After an upload, opens the follow-up screen with the preview's data when it carries a
		// source id, then closes; a save also closes.
		if (resultCode == Config.RESULT_UPLOAD_SUCCESS && requestCode == Config.REQUEST_PREVIEW) {
			if (data != null && data.hasExtra("sourceid")) {
				Intent intent = new Intent(DubbingMixedActivity.this,CushionActivity.class);
				intent.putExtras(data);
				startActivity(intent);
			}
			finish();
		}

		if (resultCode == Config.RESULT_SAVE_SUCCESS && requestCode == Config.REQUEST_PREVIEW) {
			finish();
		}

		// After returning from preview with living on, the camera preview that CreateWavTask
		// stopped is started again.
		if (requestCode == Config.REQUEST_PREVIEW && videoView.isLiving()) {
			videoView.mCameraContainer.startPreview(null);
		}

		// Self second-role: the roles are swapped so the user records the other part. The
		// preview's output becomes the new background, copied to mybg.wav, or, when no audio path
		// came back, the new video; resetAll runs 300 ms later.
		if(resultCode==Config.RESULT_COOPERA_MYSELF && requestCode == Config.REQUEST_PREVIEW){

			dubbingFlagTime = 0;
			fastContainer.setVisibility(View.GONE);
			Logger.d("dubbingshow.dubbingshow","resume");
			if (!TextUtil.isEmpty(data.getStringExtra("newaddedbgm"))) {
				addedNewBgm=data.getStringExtra("newaddedbgm").endsWith("clipaudio.mp3");
			}
			bgmid =data.getLongExtra("newbgmid",-1l);
			dubbingtype = Config.DUBBING_TYPE_SELF_CD;
			String temprole = otherRole;
			otherRole = role;
			role = temprole;
			refreshSrt(role);
			if(!TextUtil.isEmpty(data.getStringExtra("audioPath"))){
				final File file = new File(Common.TEMP_DIR + "/" + "mybg.wav");
				FileUtil.copyfile(new File(data.getStringExtra("audioPath")), file, true);
				bgFile= file;
				new android.os.Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						resetAll(file.getAbsolutePath());
					}
				}, 300);
			}else{
				final File file = new File(data.getStringExtra("videoPath"));
				vedioFile = file;
				new android.os.Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						resetAll(file.getAbsolutePath());
					}
				}, 300);

			}
			inviteSelf = true;
		}
		// Script chooser result: a different subtitle id reloads subtitles and roles, is
		// remembered for this source, and moves an active camera view back to position 0.
		if (requestCode == 2048) {
			if (data != null && resultCode == RESULT_OK) {
				newSrtPath = data.getStringExtra("srtFilePath");
				String cursrtid = data.getStringExtra("usedsrtid");
				if (!usedsrtid.equals(cursrtid)) {
					fastChoosedSrtMap.put(sourceid,cursrtid);

					isSubtitleChangeReset = true;
					usedsrtid = cursrtid;
					Log.d("onActivityResult", newSrtPath + " || " + usedsrtid);
					srtFile = new File(newSrtPath);
					srtEntityList = SRTUtil.processSrtFilemore(srtFile);
					List<SRTSubtitleEntity> srtSubtitleEntityList = SRTUtil.processToSubtitleList(srtEntityList);
					subtitleView.initnew(srtSubtitleEntityList);
					checkRoles(srtFile);
					if (videoView != null & videoView.isLiving() && videoView.livingPosition != 0) {
						videoView.setLiving(true, 0);
					}

					if (!TextUtils.isEmpty(role1str) && !TextUtils.isEmpty(role2str)) {
					}
				}
			}
		}


	}

	/**
	 * Set at the end of the countdown so that the next action tap records instead of counting down
	 * again.
	 */
	public boolean isWaitAnimationFinished;

	/**
	 * The first call starts a 3-2-1 countdown at 700 ms steps with the controls hidden. Calling
	 * again while it runs cancels it and restores the paused or the stopped layout, depending on
	 * whether dubbing has already started.
	 */
	public void waitingAnimation() {
		if (!isWaitingAniRuning) {
			if (withdrawtip.getVisibility() == View.VISIBLE) {
				withdrawtip.setVisibility(View.GONE);
				isWithDrawTip = false;
				AppSdk.getInstance().getDataKeeper().put("withdrawShowed", true);
			}
			setButtonWhenPlayed(true);
			complete.setVisibility(View.GONE);
			isWaitingAniRuning = true;

			waitintNum.setVisibility(View.VISIBLE);
			waitintNum.setText("3");

			waitHandler.sendEmptyMessageDelayed(0, 700);
			if (videoView.isLiving()) {

				action.setImageResource(R.drawable.dubbing_button_reset);
			}
			else {
				action.setImageResource(R.drawable.dubbing_button_horizontal_stop);
			}
			videoView.play.setVisibility(View.GONE);
		} else {

			if (Config.SOURCE_FROM_QUICKDUBBING.equals(sourceFrom) && dubbingtype != Config.DUBBING_TYPE_SELF_CD && !isStartDubbing) {
				fastContainer.setVisibility(View.VISIBLE);
			}else{
				fastContainer.setVisibility(View.GONE);
			}
			if (isOverEight) {
				complete.setVisibility(View.VISIBLE);
			}
			if (isStartDubbing) {
				setButtonWhenDubbingPaused();
			} else {
				setButtonWhenStop(false, true);
			}

			if (!isStartDubbing) {
			videoView.play.setVisibility(View.VISIBLE);
			}
			isWaitingAniRuning = false;
			waitHandler.removeMessages(0);
				waitintNum.clearAnimation();
				waitintNum.setVisibility(View.GONE);

				action.setImageResource(R.drawable.dubbing_btn_record);
		}
		}
		
		

	/**
	 * True only while the countdown runs; processBack, onPause and doSetHeadSet treat it like
	 * active recording and click action, which cancels the countdown.
	 */
	boolean isWaitingAniRuning = false;

	// 倒计时 3、2、1 后自动开始配音
	private Handler waitHandler = new Handler() {

		// Each message lowers the shown number; at 1 it hides the number and clicks action with
		// isWaitAnimationFinished set, so dubbing starts. From 3 that takes three messages, about
		// 2100 ms.
		@Override
		public void handleMessage(Message msg) {
			int num = Integer.parseInt(waitintNum.getText().toString());
			if (num > 1) {
				num--;
				waitintNum.setText(num + "");

				waitHandler.sendEmptyMessageDelayed(0, 700);
				Logger.d("DubbingActivity.lag", "waitHandler --");
			}

			else {
				Logger.d("DubbingActivity.lag", "waitHandler action.performClick");
				waitintNum.setVisibility(View.GONE);
				isWaitingAniRuning = false;
					isWaitAnimationFinished = true;
					action.performClick();
			}
		}
	};

	private Map<String,String> fastChoosedSrtMap;

	/**
	 * currentFastSourceView is the item whose load or playback is active; previousFastSourcView is
	 * the one before it, used to fall back after a failed switch.
	 */
	public FastSourceView currentFastSourceView;
	public FastSourceView previousFastSourcView;
	private boolean isFastStop;

	/**
	 * A load continues only while its item is still the current one and the activity has not been
	 * paused.
	 */
	private boolean checkContinueFastDownload(FastSourceItemExtend fastSourceItem) {

		if (currentFastSourceView != null && !fastSourceItem.equals(currentFastSourceView.getFastSourceItemExtend())) {
			return false;
		}
		if (isFastStop) {
			return false;
		}
		return true;
	}


	/**
	 * 该素材视频文件是否存在
	 */
	private boolean checkExists(FastSourceItemExtend fastSourceItem) {
		// Looks up the video for the source chosen by type_positon at SOURCE_DIR/<id>/<id>.mp4,
		// the same path initFile builds.
		FastSourceItem.SourcesBean sourcesBean = (FastSourceItem.SourcesBean) fastSourceItem.getSources().get(fastSourceItem.getType_positon());
		File fastvideoFile = new File(Common.SOURCE_DIR + "/" + sourcesBean.getSource_id() + "/" + sourcesBean.getSource_id() + ".mp4");
		return  fastvideoFile.exists();
	}

	/**
	 * Restores the row after an abandoned load. An item with status 1 and no video falls back to
	 * the previous selection; in the other cases the screen is unlocked and the current view shows
	 * paused if its video exists, or normal if not.
	 */
	private void stopFastDownload() {
		if(previousFastSourcView == null) {
			Logger.d("fastsourceview","stopFastDownload   backToPreviousSourceView");
			setViewForFast(false);
			//还原为可点击状态
			if (!checkExists(currentFastSourceView.getFastSourceItemExtend())) {
				currentFastSourceView.setNormal();
			}else {
				currentFastSourceView.setPause();
			}
		}else if(!checkExists(currentFastSourceView.getFastSourceItemExtend()) && currentFastSourceView!=null && currentFastSourceView.getFastSourceItemExtend().getStatus()==1) {
				Logger.d("fastsourceview","stopFastDownload   backToPreviousSourceView");
				backToPreviousSourceView();
		}else {
			Logger.d("fastsourceview","stopFastDownload   setViewForFast(false)");
			setViewForFast(false);
			//还原为可点击状态
			if (!checkExists(currentFastSourceView.getFastSourceItemExtend())) {
				currentFastSourceView.setNormal();
			}else {
				currentFastSourceView.setPause();
			}
		}
		fastProgress.setVisibility(View.GONE);
	}

	/**
	 * Tapping a different item first resets the old one. While the switch hint is unseen, the hint
	 * is shown and the tap stops there; otherwise running requests are cancelled. The selection
	 * then moves, and the item's status decides: 0 starts loading, 1 is ignored, 3 plays and 2
	 * pauses through the video view.
	 */
	@Override
	public synchronized void onClick(FastSourceView fastSourceView, FastSourceItemExtend fastSourceItemExtend) {
		Logger.d("fastsourceview","onClick");

		videoView.setDisabled(true);
		if (currentFastSourceView != null && !currentFastSourceView.getFastSourceItemExtend().equals(fastSourceItemExtend)) {
			fastProgress.setVisibility(View.GONE);
			MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "切换素材");

			currentFastSourceView.setNormal();
			if(AppSdk.getInstance().getDataKeeper().get("showShift", true)) {
				fast_long_first.setVisibility(View.VISIBLE);
				return;
			}else {
				//stopReq下载请求
				HttpClient.cancel(this, true);
			}
		}

		previousFastSourcView = currentFastSourceView;
		currentFastSourceView = fastSourceView;

		if(fastSourceItemExtend.getStatus()==0) {
			fastProgress.setVisibility(View.VISIBLE);
			fastSourceView.setDownloading();
			stopPreview(false);
			setViewForFast(true);
			getSourceDetail(fastSourceItemExtend);
		} else if(fastSourceItemExtend.getStatus()==1) {
			//do nothing
		} else if(fastSourceItemExtend.getStatus()==3) {
			fastSourceView.setPlaying();
			videoView.play.performClick();
		}else if(fastSourceItemExtend.getStatus()==2) {
			fastSourceView.setPause();
			videoView.flVideo.performClick();
		}
	}

	/**
	 * A long press moves the item to its next source and wraps around, so with three sources
	 * position 2 goes to 0. With no local copy and no network it returns to the previous selection
	 * instead.
	 */
	@Override
	public synchronized void onLongClick(FastSourceView fastSourceView, FastSourceItemExtend fastSourceItemExtend) {
		videoView.setDisabled(true);
		MobclickAgent.onEvent(DubbingMixedActivity.this, "dubbing_progress1", "切换素材");
		HttpClient.cancel(this, true);
		if (currentFastSourceView != null && !currentFastSourceView.getFastSourceItemExtend().equals(fastSourceItemExtend)) {
			currentFastSourceView.setNormal();
			fastProgress.setVisibility(View.GONE);
		}
		previousFastSourcView = currentFastSourceView;
		currentFastSourceView = fastSourceView;


		//没有存在且没网络
		if (!checkExists(fastSourceItemExtend) && !CommonUtils.isNetworkConnect(this)) {
			DubbingToast.create().showMsg(this, "网络异常切换失败");
			backToPreviousSourceView();
			setViewForFast(false);
			return;
		}

		fastProgress.setVisibility(View.VISIBLE);
		stopPreview(false);
		setViewForFast(true);
		//下个sources
		if (fastSourceItemExtend.getType_positon() < fastSourceItemExtend.getSources().size()-1) {
			fastSourceItemExtend.setType_positon(fastSourceItemExtend.getType_positon()+1);
		}else {
			fastSourceItemExtend.setType_positon(0);
		}
		getSourceDetail(fastSourceItemExtend);

		fastSourceView.setDownloading();

	}

	public void setFastStop(boolean fastStop) {
		isFastStop = fastStop;
	}

	/**
	 * Makes the previous view current again; it shows paused and unlocks the video view if its
	 * video exists. Errors while looking it up are printed and ignored, and with no previous view
	 * only the screen is unlocked.
	 */
	private void backToPreviousSourceView() {
		if (previousFastSourcView != null) {
			Logger.d("fastsourceview","previousFastSourcView != null");

			try {
				FastSourceItemExtend fastSourceItemExtend = previousFastSourcView.getFastSourceItemExtend();
				int type_positon = fastSourceItemExtend.getType_positon();
				String sourceid = ((FastSourceItem.SourcesBean) fastSourceItemExtend.getSources().get(type_positon)).getSource_id();
				File fastvideoFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid + ".mp4");
				if (fastvideoFile.exists()) {
					previousFastSourcView.setPause();
					videoView.setDisabled(false);
				} else {
					previousFastSourcView.setNormal();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			fastProgress.setVisibility(View.GONE);
			currentFastSourceView.setNormal();
			currentFastSourceView = previousFastSourcView;
			previousFastSourcView = null;
		} else {
			Logger.d("fastsourceview","previousFastSourcView == null");

			setViewForFast(false);
		}
	}



	/**
	 * Sets the current item back to normal and hides the progress text, resetting it to 0%.
	 */
	private void resetsetWhenNetworkError() {
		currentFastSourceView.setNormal();
		fastProgress.setVisibility(View.GONE);
		fastProgress.setText("0%");
	}

	/**
	 * Copies the detail response into fields and into the application's current source item,
	 * creating that item if needed; the completion bundle and the download callbacks read these
	 * values.
	 */
	private void setFastPara(SourceDetailInfo sourceDetailInfo, FastSourceItem.SourcesBean sourcesBean) {
		sourceid = String.valueOf(sourcesBean.getSource_id());
		usedsrtid = sourceDetailInfo.getSrtid();
		sourcetitle = sourceDetailInfo.getTitle();
		audioCount = sourceDetailInfo.getAudio_count();
		srtCount = sourceDetailInfo.getSrt_count();
		if (mDubbingShowApplication.currentSourceItem == null) {
			mDubbingShowApplication.currentSourceItem = new SourceItem();
		}
		mDubbingShowApplication.currentSourceItem.set_from(sourceDetailInfo.getFrom());
		mDubbingShowApplication.currentSourceItem.setImageUrl(sourceDetailInfo.getImg_url());
		mDubbingShowApplication.currentSourceItem.setVideoTime(sourceDetailInfo.getVideoTime());
		mDubbingShowApplication.currentSourceItem.setSourceId(sourceid);
		mDubbingShowApplication.currentSourceItem.setTitle(sourcetitle);
		mDubbingShowApplication.currentSourceItem.setSrtId(sourceDetailInfo.getSrtid());
		mDubbingShowApplication.currentSourceItem.setBgmId(sourceDetailInfo.getAudio_id());
		mDubbingShowApplication.currentSourceItem.setSrtCount(srtCount);
		mDubbingShowApplication.currentSourceItem.setAudioCount(audioCount);
		mDubbingShowApplication.uploadShareImg = sourceDetailInfo.getImg_url();
	}

	// 快速配音素材超出上限时，删除最早保存的素材及其文件
	private void deleteFastSource() {
		try {
			List<SourceItem> sourceItems = mDubbingShowApplication.finalDb.findAllByWhere(SourceItem.class, "sourcetype=1", "id");
			// Rows come back ordered by id, so the front of the list is trimmed: 27 rows against
			// the limit of 24 delete the first three, both directory and row. Favorited sources
			// were switched to type 0 and are not counted.
			int needDeleteCount = sourceItems.size() - FAST_SOURCE_LIMIT_COUNT;
			if (needDeleteCount > 0) {
				for (int i = 0; i < needDeleteCount; i++) {
					SourceItem sourceItem = sourceItems.get(i);
					File file = new File(Common.SOURCE_DIR + "/" + sourceItem.getSourceId());
					FileUtils.deleteDirectory(file);
					mDubbingShowApplication.finalDb.delete(sourceItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only for a logged-in user.
	 */
	private void postFavoriteSource() {
		if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) {
			String url = com.renlevia.dubbingshow.util.HttpConfig.POST_FAVORITE_SOURCE + "&sid=" + sourceid + "&uid="
					+ AppSdk.getInstance().getUserid() + "&token=" + AppSdk.getInstance().getToken();
			String md5 = sourceid + "|" + AppSdk.getInstance().getUserid();
			HttpClient.post(url, md5, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					// Changes the local row from type 1 to 0, which takes it out of the
					// quick-source cleanup.
					mDubbingShowApplication.finalDb.update(SourceItem.class, "sourcetype=0",
							"sourcetype=1 and sourceId=" + DatabaseUtils.sqlEscapeString(String.valueOf(sourceid)));
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					System.out.println(123);
				}
			});
		}
	}

	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

		private int space;

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

			// Every item but the first gets left space.
			if (parent.getChildPosition(view) != 0) {
				outRect.left = space;
			}
		}
	}

	/**
	 * Offline, a source already saved in the database loads from its local files, and one never
	 * saved returns to the previous selection. Online, the detail response decides what to fetch:
	 * a missing video starts the full chain; otherwise only a missing subtitle or audio file is
	 * fetched; with everything present the short closing countdown runs.
	 */
	private void getSourceDetail(final FastSourceItemExtend fastSourceItem) {
		if(interruptDownload(fastSourceItem)) {

		}else {
			final FastSourceItem.SourcesBean sourcesBean = (FastSourceItem.SourcesBean) fastSourceItem.getSources().get(fastSourceItem.getType_positon());
			if (!CommonUtils.isNetworkConnect(this)) {
				List<SourceItem> sourceItems = mDubbingShowApplication.finalDb.findAllByWhere(SourceItem.class, "sourceId=" + DatabaseUtils.sqlEscapeString(String.valueOf(sourcesBean.getSource_id())));
				if (sourceItems == null || sourceItems.size() == 0) {
					//提示
					DubbingToast.create().showMsg(this, "网络异常切换失败");
					backToPreviousSourceView();
					setViewForFast(false);
				} else {
					SourceItem sourceItem = sourceItems.get(0);
					sourceid = String.valueOf(sourcesBean.getSource_id());
					usedsrtid = sourceItem.getSrtId();
					sourcetitle = sourceItem.getTitle();
					audioCount = sourceItem.getAudioCount();
					srtCount = sourceItem.getSrtCount();
					if (mDubbingShowApplication.currentSourceItem == null) {
						mDubbingShowApplication.currentSourceItem = sourceItem;
					}
					mDubbingShowApplication.uploadShareImg = sourceItem.getImageUrl();
					// A subtitle id picked earlier in the script chooser overrides the stored one.
					initFile(String.valueOf(sourcesBean.getSource_id()), sourceItem.getBgmId(), TextUtil.isEmpty(fastChoosedSrtMap.get(sourceid))? sourceItem.getSrtId() : fastChoosedSrtMap.get(sourceid));
					//刷新界面
					isTimerDesc(fastSourceItem);
				}
			} else {
				String url = com.renlevia.dubbingshow.util.HttpConfig.GET_SOURCEDETAIL + "&svid=" + sourcesBean.getSource_id();
				// A logged-out request sends an empty token and uid 0.
				if (AppSdk.getInstance().getUser() != null) {
					url += "&svuid=" + sourcesBean.getUser_id() + "&fid=0&coo_id=0&token=" + AppSdk.getInstance().getToken() + "&uid=" + AppSdk.getInstance().getUserid();
					url += ("&favorite=1");
				} else {
					url += "&svuid=" + sourcesBean.getUser_id() + "&fid=0&coo_id=0&token=&uid=0";
					url += ("&favorite=1");
				}
				String md5str = sourcesBean.getSource_id() + "|" + sourcesBean.getUser_id() + "|0|0";
				HttpClient.get(url, md5str, null, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							if (response.getBoolean("success")) {
								// Checked again because the user may have switched items or paused
								// while the request was in flight.
								if (interruptDownload(fastSourceItem)) {

								} else {
									SourceDetailInfo sourceDetailInfo = Util.praseSourceDetailInfoResponse(response);
									setFastPara(sourceDetailInfo, sourcesBean);
									initFile(String.valueOf(sourcesBean.getSource_id()), sourceDetailInfo.getAudio_id(),TextUtil.isEmpty(fastChoosedSrtMap.get(sourceid))? sourceDetailInfo.getSrtid() : fastChoosedSrtMap.get(sourceid));
									fastProgress.setVisibility(View.VISIBLE);
									//下载
									if (vedioFile.exists()) {
										if (!TextUtil.isEmpty(sourceDetailInfo.getSrt_url()) && !srtFile.exists()) {
											downSrtUrl(sourceDetailInfo.getSrt_url(), srtFile, sourceDetailInfo.getAudio_url(), fastSourceItem);
										} else if (!TextUtil.isEmpty(sourceDetailInfo.getAudio_url()) && !bgFile.exists()) {

											downAudioUrl(sourceDetailInfo.getAudio_url(), bgFile, fastSourceItem);
										} else {
											isTimerDesc(fastSourceItem);
										}
									} else {
										downViedeoUrl(sourceDetailInfo.getVideo_url(), vedioFile, sourceDetailInfo.getSrt_url(), sourceDetailInfo.getAudio_url(), fastSourceItem, sourceDetailInfo, sourcesBean.getSource_id());
									}
								}
							} else {
								resetsetWhenNetworkError();
								Toast.makeText(DubbingMixedActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							resetsetWhenNetworkError();
							Toast.makeText(DubbingMixedActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						resetsetWhenNetworkError();
						Toast.makeText(DubbingMixedActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	// 短暂显示收尾进度，结束后刷新配音界面
	public void isTimerDesc(final FastSourceItemExtend fastSourceItem) {
		if (!interruptDownload(fastSourceItem)) {
			new CountDownTimer(800, 200) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Ticks every 200 ms over 800 ms and maps the time left to a percent: 600 ms
					// left gives 100 - 3*4 = 88%, and 200 ms gives 96%.
					long percent = 100 - millisUntilFinished / 200 * 4;
					fastProgress.setText(percent + "%");
				}

				@Override
				public void onFinish() {
					refreshDubbing(fastSourceItem);
				}
			}.start();
		}
	}

	/**
	 * Unlocks the screen and hands the downloaded files to the video view; 500 ms later it starts
	 * the preview unless the activity is finishing or the user has moved on.
	 */
	private void refreshDubbing(final FastSourceItemExtend fastSourceItem) {
		if (!interruptDownload(fastSourceItem)) {
			fastProgress.setVisibility(View.GONE);
			fastProgress.setText("0%");
			setViewForFast(false);
			processFile(true);
			videoView.setBgOpen(headset.isSelected());
			setView();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing() && !interruptDownload(fastSourceItem)) {
						videoView.play.performClick();
					}
				}
			}, 500);
		}
	}

	/**
	 * Clears leftover .temp downloads under SOURCE_DIR, then points the three file fields at
	 * SOURCE_DIR/<source>/: <source>.mp4, <srtId>.srt and <audioId>.mp3.
	 */
	private void initFile(String sourceid, String audioId, String srtId) {
		FileUtil.deleteSouceTempFileBySuffix(".temp", Common.SOURCE_DIR);
		File dir = new File(Common.SOURCE_DIR + "/" + sourceid);
		dir.mkdirs();
		vedioFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid + ".mp4");
		srtFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + srtId + ".srt");
		bgFile = new File(Common.SOURCE_DIR + "/" + sourceid + "/" + audioId + ".mp3");
	}

	/**
	 * Downloads into a .temp sibling and renames it on success, so an interrupted download leaves
	 * only a .temp file, which the next initFile deletes. It then chains to the subtitle download,
	 * the audio download or the refresh.
	 */
	private void downViedeoUrl(String url, final File file, final String srtUrl, final String bgurl, final FastSourceItemExtend fastSourceItem, final SourceDetailInfo sourceDetailInfo, final String sourceid) {
		if(interruptDownload(fastSourceItem)) {

		}else {
			final String tempPath = file.getAbsolutePath() + ".temp";
			final File tempFile = new File(tempPath);

			HttpClient.getVedioFile(this, url, new FileAsyncHttpResponseHandler(tempFile) {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
					resetsetWhenNetworkError();

					mDubbingShowApplication.currentSourceItem = null;

					if (throwable instanceof IOException && throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
						DialogUtil.showMyDialog2(DubbingMixedActivity.this, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
							@Override
							public void onClick() {
								DialogUtil.dismiss();
								hideNavigationBar();
							}
						});
					} else {
						Toast.makeText(DubbingMixedActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, File response) {
					if (!isFinishing()) {
						if (interruptDownload(fastSourceItem)) {

						} else {
							// Saves the source as a quick source (type 1) only if no row has this
							// id yet, then trims the quick sources to the limit.
							if(mDubbingShowApplication.finalDb.checkObjExists(SourceItem.class, "sourceId=" + DatabaseUtils.sqlEscapeString(String.valueOf(sourceid)))==0){
								mDubbingShowApplication.currentSourceItem.setSourceId(sourceid);
								mDubbingShowApplication.currentSourceItem.setVideoTime(sourceDetailInfo.getVideoTime());
								mDubbingShowApplication.currentSourceItem.setImageUrl(sourceDetailInfo.getImg_url());
								mDubbingShowApplication.currentSourceItem.setSrtId(sourceDetailInfo.getSrtid());
								mDubbingShowApplication.currentSourceItem.setBgmId(sourceDetailInfo.getAudio_id());
								mDubbingShowApplication.currentSourceItem.setSrtCount(sourceDetailInfo.getSrt_count());
								mDubbingShowApplication.currentSourceItem.setAudioCount(sourceDetailInfo.getAudio_count());
								mDubbingShowApplication.currentSourceItem.set_from(sourceDetailInfo.getFrom());
								mDubbingShowApplication.currentSourceItem.setCatalog(sourceDetailInfo.getGender());
								mDubbingShowApplication.currentSourceItem.setTitle(sourceDetailInfo.getTitle());
								mDubbingShowApplication.currentSourceItem.setSourcetype(1);
								mDubbingShowApplication.finalDb.save(mDubbingShowApplication.currentSourceItem);
							}

							deleteFastSource();
							// An empty or missing file after the rename closes the screen with
							// result 0.
							response.renameTo(file);
							if (file != null && file.exists() && file.length() != 0) {
								try {

									if (!TextUtil.isEmpty(srtUrl) && !srtFile.exists()) {
										downSrtUrl(srtUrl, srtFile, bgurl, fastSourceItem);
									} else if (!TextUtil.isEmpty(bgurl) && !bgFile.exists()) {
										downAudioUrl(bgurl, bgFile, fastSourceItem);
									} else {
										//更新UI,更新界面
										refreshDubbing(fastSourceItem);
									}

								} catch (SQLiteException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(DubbingMixedActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();

								Intent intent = new Intent();
								setResult(0, intent);
								finish();
							}
						}
					}
				}

				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);
					if (totalSize <= 0) {
						return;
					}
					// The video takes the 0 to 80% band: half downloaded gives 50 / 1.25 = 40%. A
					// value of 0 leaves the previous text.
					int i = (int) (bytesWritten * 100 / totalSize / 1.25);
					if (i != 0) {
						fastProgress.setText(i + "%");
					}
				}
			});
		}
	}

	/**
	 * 中断正在下载
	 */
	private boolean interruptDownload(FastSourceItemExtend fastSourceItem) {
		// Stops the load and tidies the row as a side effect, so callers only need to skip their
		// work when it returns true.
		if (!checkContinueFastDownload(fastSourceItem)) {
			stopFastDownload();
			return true;
		}
		return false;
	}

	/**
	 * The subtitle goes to a .temp file and is renamed; after that the audio is fetched if it is
	 * missing, otherwise the countdown or the refresh runs.
	 */
	private void downSrtUrl(String url, final File file, final String bgurl, final FastSourceItemExtend fastSourceItem) {

		HttpClient.getVedioFile(this, url, new FileAsyncHttpResponseHandler(new File(file.getAbsolutePath() + ".temp")) {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				resetsetWhenNetworkError();
				if (throwable instanceof IOException && throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
					DialogUtil.showMyDialog2(DubbingMixedActivity.this, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
						@Override
						public void onClick() {
							DialogUtil.dismiss();
							hideNavigationBar();
						}
					});
				} else {
					Toast.makeText(DubbingMixedActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File response) {
				if (interruptDownload(fastSourceItem)) {

				} else {
					response.renameTo(file);
					if (file != null && file.exists() && file.length() != 0) {
						if (!TextUtil.isEmpty(bgurl)) {
							if (!bgFile.exists()) {
								downAudioUrl(bgurl, bgFile, fastSourceItem);
							} else {
								isTimerDesc(fastSourceItem);
							}
						} else {
							//更新UI,更新界面
							refreshDubbing(fastSourceItem);

						}
					} else {
						Toast.makeText(DubbingMixedActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						setResult(0, intent);
						finish();
					}
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if (totalSize <= 0) {
					return;
				}
				// The subtitle uses 80 to 85%, with integer division: half done gives 50 / 20 + 80
				// = 82%.
				int i = (int) (bytesWritten * 100 / totalSize / 20 + 80);
				fastProgress.setText(i + "%");
			}
		});
	}

	/**
	 * The audio download is the last step of the chain; a complete, non-empty file leads straight
	 * to refreshDubbing.
	 */
	private void downAudioUrl(String url, final File file, final FastSourceItemExtend fastSourceItem) {
		if(interruptDownload(fastSourceItem)) {

		}else {
			final String tempPath = file.getAbsolutePath() + ".temp";
			final File tempFile = new File(tempPath);
			HttpClient.getVedioFile(this, url, new FileAsyncHttpResponseHandler(tempFile) {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
					resetsetWhenNetworkError();
					if (throwable instanceof IOException && throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
						DialogUtil.showMyDialog2(DubbingMixedActivity.this, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
							@Override
							public void onClick() {
								DialogUtil.dismiss();
								hideNavigationBar();
							}
						});
					} else {
						Toast.makeText(DubbingMixedActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, File response) {
					//音频下载成功播放，更新界面
					if (!isFinishing()) {
						if (interruptDownload(fastSourceItem)) {

						} else {
							// Renamed into bgFile; an empty or missing result shows a failure
							// message and closes the screen with result 0.
							response.renameTo(bgFile);
							if (bgFile != null && bgFile.exists() && bgFile.length() != 0) {
								refreshDubbing(fastSourceItem);
							} else {
								Toast.makeText(DubbingMixedActivity.this, R.string.download_source_fail, Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								setResult(0, intent);
								finish();
							}
						}
					}
				}

				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);
					if (totalSize <= 0) {
						return;
					}
					// The audio uses 85 to 99%: half done gives 99/2 = 49, then 49 / 6.7 + 85
					// truncates to 92%.
					int i = (int) (bytesWritten * 99 / totalSize / 6.7 + 85);
					fastProgress.setText(i + "%");
				}
			});
		}
	}

}
