/*
 * Shows the signed-in user's draft box. Drafts are loaded from the local ORM store by user id,
 * ordered by timestamp. Each draft is wrapped as a DraftExtend that carries its source video's
 * duration and whether that file exists, then listed through NewDraftAdapter. VIP users also bind
 * SyncDraftService, whose callbacks reload the drafts and rebuild the list on the UI thread. The
 * adapter reports long clicks, cover clicks and upload clicks back to this activity, which answers
 * with a delete confirmation, a preview or source download, and the upload screen.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.NewDraftAdapter;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.entity.DraftExtend;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.service.SyncDraftService;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.UploadActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.StaticTools;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DownloadSourcePopupWindow;
import com.renlevia.dubbingshow.view.DraftSyncView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.draft.DeleteDraftParam;
import com.evsavio.appsdk.utils.Network;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 草稿箱
 */
public class DraftActivity extends BaseActivity implements NewDraftAdapter.OnEventListener {
	private static final String TAG = "DraftActivity";
	private TextView btnBack;
	/**
	 * draftList feeds the list; latestDraftList only holds the fresh query made in onResume so its
	 * size can be compared.
	 */
	private List<Draft> draftList, latestDraftList;
	private NewDraftAdapter draftAdapter;
	private ListView listView;
	private LinearLayout nodraft;
	private DraftSyncView draftSyncView;
	private FrameLayout overLoadTips;
	private TextView overLoadTextView;

	/**
	 * Set when the bound service connects and null until then; the sync button uses this to decide
	 * between binding and syncing.
	 */
	private SyncDraftService syncDraftService;
	/**
	 * Non-null once bingSyncService has run; onDestroy unbinds only in that case, and the sync
	 * button will not bind a second time while it is set.
	 */
	private ServiceConnection syncServiceConnection;
	private View dialog_bg;
	private View alertdialog_view;
	private TextView txtContent_alertdialog;
	private TextView txtTitle_alertdialog;

	private Button btnCancel_alertdialog;
	private Button btnSubmit_alertdialog;
	/**
	 * Inflated on the first delete confirmation and reused for every later one.
	 */
	private PopupWindow alertdialog_popupWindow;
	private File downloadSourceFile, bgFile, vedioFile;// 引导片名称，下载引导片文件
	/**
	 * Created anew on each cover click that needs a source download; while it is showing,
	 * dispatchTouchEvent drops every touch.
	 */
	private DownloadSourcePopupWindow downloadSourcePopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.draftbox);
		// Views must be looked up before setListener and init, because both of them use the views.
		findViewById();
		setListener();
		// The user's drafts sorted by timestamp; init needs this list to be set before it runs.
		draftList = OrmHelper.queryWhereOneParam(Draft.class, "userid", mDubbingShowApplication.mUser.getUserid(),
				"timestamp");
		for (Draft draft : draftList) {
			Log.e(TAG, "onCreate: draft:" + draft.toString());
		}
		init();
		// Only VIP users get background sync, so only they bind the service here.
		if (sdk.getUserWrapper().getUserExtra() != null && sdk.getUserWrapper().getUserExtra().getIs_vip() == 1) {
			// For either of these two play settings on a mobile connection, the user must confirm
			// before binding; on any other setting or network, binding happens at once.
			if ((SettingUtil.getPlaySet(activity) == 1025 && Network.isMobileConnected(activity))
					|| (SettingUtil.getPlaySet(activity) == 1024 && Network.isMobileConnected(activity))) {
				DialogUtil.showMyDialog7(this, "", "当前处于手机网络，是否开启同步？", "取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.dismiss();
					}
				}, "确定", new DialogUtil.OnConfirmListener() {

					@Override
					public void onClick() {
						DialogUtil.dismiss();
						bingSyncService();
					}
				});
			} else {
				bingSyncService();
			}
		}
	}

	// 绑定后台同步草稿的服务
	private void bingSyncService() {
		// Each call makes a new connection object; BIND_AUTO_CREATE creates the service if it is
		// not already running.
		Intent intent = new Intent(this, SyncDraftService.class);
		this.syncServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder is the service's own SimpleBinder, which gives direct access to the
				// service instance.
				SyncDraftService.SimpleBinder sBinder = (SyncDraftService.SimpleBinder) service;
				syncDraftService = sBinder.getService();
				syncDraftService.setRunningStatsListener(new SyncDraftService.RunningStatsListener() {

					@Override
					public void notifySyncEnd(final boolean success, final String overLoadTip,
							final boolean needshowToast) {
						// Posted to the UI thread so the views are changed there, whichever thread
						// the service calls from.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (needshowToast) {
									DubbingToast.create().showMsg(DraftActivity.this, success ? "同步成功" : "同步失败");
								}
								// An empty tip hides the over-limit banner; any other text is
								// shown in it.
								if (TextUtil.isEmpty(overLoadTip)) {
									overLoadTips.setVisibility(View.GONE);
								} else {
									overLoadTextView.setText(overLoadTip);
									overLoadTips.setVisibility(View.VISIBLE);
								}
								// The drafts are re-queried so the list matches the stored records
								// after the sync.
								draftList = OrmHelper.queryWhereOneParam(Draft.class, "userid",
										mDubbingShowApplication.mUser.getUserid(), "timestamp");
								init();
							}
						});
					}

					@Override
					public void notifyRunning(final boolean isRunning) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.e(TAG, "notifyRunning: isRunning" + isRunning);
								draftSyncView.toLoad(isRunning);
							}
						});
					}
				});
				// Starts the loading indicator in the service's current state, in case a sync was
				// already running when the binding connected.
				draftSyncView.toLoad(sBinder.isRunning());
			}
		};
		bindService(intent, this.syncServiceConnection, BIND_AUTO_CREATE);
	}

	private void init() {
		// With no drafts, the empty placeholder replaces the list.
		if (draftList.size() == 0) {
			nodraft.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			nodraft.setVisibility(View.GONE);
			List<DraftExtend> draftExtends = new ArrayList<>();
			for (Draft draft : draftList) {
				DraftExtend draftExtend = new DraftExtend(draft);
				// The source video path is SOURCE_DIR/<sourceId>/<sourceId>.mp4, so sourceId 42
				// gives SOURCE_DIR/42/42.mp4. Its duration and existence are computed again on
				// every init.
				String file = Common.SOURCE_DIR + "/" + draft.getSourceId() + "/" + draft.getSourceId() + ".mp4";
				draftExtend.setDuration(MediaUtil.getFileDuration(file));
				File videoFile = new File(file);
				draftExtend.setExists(videoFile.exists());
				draftExtends.add(draftExtend);
			}
			// The adapter is created only once; later calls swap in the new list and notify it.
			if (draftAdapter == null) {// 第一次初始化
				draftAdapter = new NewDraftAdapter(DraftActivity.this, draftExtends, mDubbingShowApplication, DraftActivity.this);
				listView.setAdapter(draftAdapter);
			} else {
				draftAdapter.setmList(draftExtends);
				draftAdapter.notifyDataSetChanged();
			}
		}
	}

	private void findViewById() {
		this.btnBack = (TextView) findViewById(R.id.btnBack);
		this.nodraft = (LinearLayout) findViewById(R.id.nodraft);
		this.listView = (ListView) findViewById(R.id.listview);
		this.dialog_bg = findViewById(R.id.dialogBgView);
		this.draftSyncView = (DraftSyncView) findViewById(R.id.draftSyncView);
		this.overLoadTips = (FrameLayout) findViewById(R.id.overLoadTips);
		this.overLoadTextView = (TextView) findViewById(R.id.overLoadTextView);

	}

	private void setListener() {
		this.btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Setting a null listener still marks the backdrop clickable, so taps on it are consumed
		// and do not reach the list underneath.
		this.dialog_bg.setOnClickListener(null);
		this.draftSyncView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no network, the tap only shows a toast.
				if (!CommonUtils.isNetworkAvailable(DraftActivity.this)) {
					toast(R.string.network_not_good);
				} else {
					if (SupportInterface.sdk.getUserWrapper().getUserExtra() != null
							&& SupportInterface.sdk.getUserWrapper().getUserExtra().getIs_vip() == 1) {
						// If the service is not yet connected, the tap only binds it, and only
						// when no binding was started before. No sync starts on this tap.
						if (syncDraftService == null) {
							if (syncServiceConnection == null) {
								bingSyncService();
							}
						} else if (!syncDraftService.isRunning()) {
							// With this draft setting on a mobile connection, the traffic is
							// estimated first so the user can confirm it.
							if (SettingUtil.getUserConfigDraft(DraftActivity.this) == 0
									&& Network.isMobileConnected(activity)) {
								long uploadMem = 0;
								List<Draft> draftList = OrmHelper.queryWhereOneParam(Draft.class, "userid",
										AppSdk.getInstance().getUserid(), "timestamp");
								if (draftList.size() != 0) {
									for (Draft draft : draftList) {
										// Only drafts with syncId -1 are counted. For each, the
										// sizes of the BGM, subtitle, upload and video files are
										// summed when they exist; for example, a 2 MB BGM and a 10
										// MB video add 12 MB.
										if (draft.getSyncId() == -1) {
											if (!TextUtil.isEmpty(draft.getAddedBGMPath())) {
												File file = new File(draft.getAddedBGMPath());
												if (file.exists()) {
													uploadMem += file.length();
												}
											}

											if (!TextUtil.isEmpty(draft.getAddedSrtPath())) {
												File file = new File(draft.getAddedSrtPath());
												if (file.exists()) {
													uploadMem += file.length();
												}
											}

											if (!TextUtil.isEmpty(draft.getUploadfilePath())) {
												File file = new File(draft.getUploadfilePath());
												if (file.exists()) {
													uploadMem += file.length();
												}
											}

											if (!TextUtil.isEmpty(draft.getVideoPath())) {
												File file = new File(draft.getVideoPath());
												if (file.exists()) {
													uploadMem += file.length();
												}
											}
										}
									}
								}

								// The byte total is formatted as readable text for the prompt.
								String text = Util.setFileSize(DraftActivity.this, uploadMem);

								DialogUtil.showMyDialog(DraftActivity.this, "", "本次同步需消耗" + text + "流量,确定同步吗？", "取消",
										"确定", new DialogUtil.OnConfirmListener() {
											@Override
											public void onClick() {
												// startSync runs on its own thread so that the click
												// handler returns at once.
												new Thread(new Runnable() {
													@Override
													public void run() {
														syncDraftService.startSync(true, true);
													}
												}).start();
												DialogUtil.dismiss();
											}
										});

							} else {
								new Thread(new Runnable() {
									@Override
									public void run() {
										syncDraftService.startSync(true, true);
									}
								}).start();
							}

						}
					} else {
						// Non-VIP users are sent to the VIP screen instead of syncing.
						Intent intent = new Intent(DraftActivity.this, VIPActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void setOnLongClickListener(View v, final DraftExtend draft) {
		// The backdrop is shown under the popup; both buttons hide it again.
		this.dialog_bg.setVisibility(View.VISIBLE);
		// VIP users are warned that the cloud copy is deleted too.
		showAlertDialogWindow(v, "删除草稿",
				sdk.getUserWrapper().getUserExtra() != null && sdk.getUserWrapper().getUserExtra().getIs_vip() == 1
						? "将同时删除本地及云端的该作品草稿箱，是否确认删除" : "是否删除这个草稿？删除后无法恢复。", "确认",
				"取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (alertdialog_popupWindow != null && alertdialog_popupWindow.isShowing()) {
							alertdialog_popupWindow.dismiss();
						}
						dialog_bg.setVisibility(View.GONE);
						processDeleteDraft(draft);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (alertdialog_popupWindow != null && alertdialog_popupWindow.isShowing()) {
							alertdialog_popupWindow.dismiss();
						}
						dialog_bg.setVisibility(View.GONE);
					}
				});

	}

	private void showAlertDialogWindow(View parent, String title, String content, String submittitle,
			String canceltitle, View.OnClickListener submit_click, View.OnClickListener cancel_listener) {
		// The popup views are built only on the first call and cached in the fields.
		if (null == alertdialog_popupWindow) {
			alertdialog_view = getLayoutInflater().inflate(R.layout.alertdialog_view, null);
			txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);
			alertdialog_popupWindow = new PopupWindow(alertdialog_view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		// Listeners are set on every call so that they capture the draft for this call, not a
		// previous one.
		btnCancel_alertdialog.setOnClickListener(cancel_listener);
		btnSubmit_alertdialog.setOnClickListener(submit_click);
		txtTitle_alertdialog.setText(title + ":");
		txtContent_alertdialog.setText(content);
		// An empty submit title hides the submit button and widens cancel. COMPLEX_UNIT_PX returns
		// the value unchanged, so the width is 424 pixels on any screen.
		if (submittitle.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			// 只剩取消按钮时加宽取消按钮
			float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424, getResources().getDisplayMetrics());
			int iDip = Math.round(fDip);
			btnCancel_alertdialog.setWidth(iDip);
		} else {
			btnSubmit_alertdialog.setText(submittitle);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}
		// An empty cancel title hides both the cancel button and the divider line.
		if (canceltitle.length() <= 0) {
			alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(canceltitle);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}
		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		// Not focusable and not outside-touchable, so touches outside do not dismiss it; only the
		// buttons or back do.
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(false);
		alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	private void processDeleteDraft(DraftExtend draftExtend) {
		try {
			// The stored record is deleted only if a row with this draft's timestamp is still
			// found.
			ArrayList<Draft> drafts = OrmHelper.queryWhereOneParam(Draft.class, "timestamp",
					draftExtend.getDraft().getTimestamp());
			if (drafts.size() > 0) {
				OrmHelper.delete(draftExtend.getDraft());
			}
			// The adapter's list is edited in place and not re-queried; when it becomes empty, the
			// placeholder is shown.
			draftAdapter.getmList().remove(draftExtend);
			draftAdapter.notifyDataSetChanged();

			if (draftAdapter.getmList().size() == 0) {
				nodraft.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

			// The local upload file is removed from disk together with the record.
			if (!TextUtil.isEmpty(draftExtend.getDraft().getUploadfilePath())) {
				File file = new File(draftExtend.getDraft().getUploadfilePath());
				if (file.exists()) {
					file.delete();
				}
			}

			// Only drafts with a positive syncId have a cloud copy, so only they send a delete
			// request; unsynced drafts with -1 skip it.
			if (draftExtend.getDraft().getSyncId() > 0) {
				DeleteDraftParam deleteDraftParam = new DeleteDraftParam(draftExtend.getDraft().getSyncId());
				HttpHelper.exePostUrl(this, "api/Film/DeleteDraft", deleteDraftParam, new ProgressHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// The response is parsed into ApiModel, and its success flag chooses
							// the toast text; a parse error is only logged.
							ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
							toast("云端删除" + (apiModel.isSuccess() ? "成功" : "失败"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// A failed request leaves the local deletion in place and only shows a
						// network toast.
						Toast.makeText(DraftActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 点击草稿封面图进入预览
	 */
	@Override
	public void setOnClickSourceImgListener(Draft draft) {
		// Marks whether the file to preview is the user's own video, which decides between a "file
		// lost" toast and offering a download.
		boolean isVideoDraft = false;
		Log.e(TAG, "setOnClickSourceImgListener:draft.getVideoPath(): " + draft.getVideoPath() + "draft.getUploadfilePath():"
				+ draft.getUploadfilePath());
		// A video path with no upload path is a video draft and uses the video path.
		if (!TextUtil.isEmpty(draft.getVideoPath())&&TextUtil.isEmpty(draft.getUploadfilePath())) {
			Log.e(TAG, "setOnClickSourceImgListener: draft.getVideoPath():" + draft.getVideoPath() + "  draft.getUploadfilePath():" + draft.getUploadfilePath());
			vedioFile = new File(draft.getVideoPath());
			isVideoDraft = true;
		} else if (!TextUtil.isEmpty(draft.getUploadfilePath()) && draft.getUploadfilePath().endsWith("mp4")) {
			vedioFile = new File(draft.getUploadfilePath());
			isVideoDraft = true;
		} else {
			// Otherwise the downloaded source video is used, falling back to the hd file: sourceId
			// 42 tries SOURCE_DIR/42/42.mp4 and then SOURCE_DIR/42/hd42.mp4.
			vedioFile = new File(Common.SOURCE_DIR + "/" + draft.getSourceId() + "/" + draft.getSourceId() + ".mp4");
			if (!vedioFile.exists()) {
				vedioFile = new File(Common.SOURCE_DIR + "/" + draft.getSourceId() + "/" + "hd" + draft.getSourceId()
						+ ".mp4");
				isVideoDraft = false;
			}

		}
		// The preview gets the draft's fields, the draft itself, the resolved video path and, if
		// present, the BGM URL.
		if (vedioFile.exists()) {
			Intent intent = new Intent(DraftActivity.this, DraftPreviewActivity.class);
			Bundle bundle = StaticTools.draftToBundle(draft);
			bundle.putString("box", "box");
			bundle.putSerializable("draft", draft);
			bundle.putString("vedioFile", vedioFile.getAbsolutePath());
			if (!TextUtil.isEmpty(draft.getBgmAudioUrl())) {
				bundle.putString("bgmFile", draft.getBgmAudioUrl());
			}
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			if (isVideoDraft) {
				toast("原草稿文件已丢失");
			} else {
				// A source can only be downloaded when sourceId is set and is not "0".
				if (!TextUtil.isEmpty(draft.getSourceId()) && !draft.getSourceId().equals("0")) {
					downloadSourcePopupWindow = new DownloadSourcePopupWindow(this);
					downloadSourcePopupWindow.showDownLoad(btnBack, draft.getSourceId());
				} else {
					toast("无法下载离线素材");
				}

			}
		}
	}

	/*
	 * 点击上传按钮，上传视频
	 */
	@Override
	public void setOnClickUploadClickListener(Draft draft) {
		Intent intent = new Intent(this, UploadActivity.class);
		// 设置上传来源为草稿箱
		mDubbingShowApplication.startfrom = Config.START_FROM_DRAFTBOX;
		mDubbingShowApplication.uploadShareImg = draft.getImgurl();
		Bundle bundle = StaticTools.draftToBundle(draft);
		intent.putExtras(bundle);
		// The result comes back in onActivityResult under REQUEST_UPLOAD.
		startActivityForResult(intent, Config.REQUEST_UPLOAD);
	}

	/*
	 * 删除下载引导片文件
	 */
	private void deleteSourceFile() {
		if (downloadSourceFile.exists()) {
			downloadSourceFile.delete();
		}
	}

	@Override
	protected void onResume() {
		// Re-queries on every resume, but rebuilds only when the count differs, for example 5
		// drafts before and 4 now.
		latestDraftList = OrmHelper.queryWhereOneParam(Draft.class, "userid",
				mDubbingShowApplication.mUser.getUserid(), "timestamp");
		if (latestDraftList.size() != draftList.size()) {
			draftList = latestDraftList;
			init();
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only when a binding was started, so users who never bound the service are
		// skipped.
		if (this.syncServiceConnection != null) {
			unbindService(this.syncServiceConnection);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After a successful upload, init runs again on the current draftList, but only once the
		// adapter exists.
		if (resultCode == Config.RESULT_UPLOAD_SUCCESS) {
			// 若上传成功，则刷新数据
			if (draftAdapter != null) {
				init();
			}
			// goSociety is a static flag; clearing it after the jump makes it fire only once.
			if (Config.goSociety) {
				JumpUtil.junmSocietyList(this);
				Config.goSociety = false;
			}
		}

		// When the upload returns a sourceid, its extras are passed on to CushionActivity.
		if (resultCode == Config.RESULT_UPLOAD_SUCCESS && requestCode == Config.REQUEST_UPLOAD && null != data
				&& data.hasExtra("sourceid")) {
			Intent intent2 = new Intent(this, CushionActivity.class);
			intent2.putExtras(data);
			startActivity(intent2);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open delete popup; only when no popup is showing does it leave the
		// screen.
		this.dialog_bg.setVisibility(View.GONE);
		if (this.alertdialog_popupWindow != null && this.alertdialog_popupWindow.isShowing()) {
			this.alertdialog_popupWindow.dismiss();
		} else {
			finish();
			super.onBackPressed();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false while the download popup shows means the activity handles no touches at
		// all.
		if (downloadSourcePopupWindow != null && downloadSourcePopupWindow.isShowing()) {
			return false;
		} else {
			return super.dispatchTouchEvent(ev);
		}

	}
}
