package com.renlevia.dubbingshow.act.piaxi;

import android.Manifest;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.LocalMessageUtil;
import com.renlevia.dubbingshow.act.piaxi.handle.MessageManager;
import com.renlevia.dubbingshow.act.piaxi.presenter.IGiftPresenter;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.LiveStrView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaSharePopWindow;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiBottomFunctionView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiRoleLayout;
import com.renlevia.dubbingshow.act.piaxi.yunxin.LiveManager;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.permission.MPermission;
import com.renlevia.dubbingshow.permission.annotation.OnMPermissionDenied;
import com.renlevia.dubbingshow.permission.annotation.OnMPermissionGranted;
import com.renlevia.dubbingshow.permission.annotation.OnMPermissionNeverAskAgain;
import com.renlevia.dubbingshow.permission.util.MPermissionUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.enums.PiaXiRole;
import com.evsavio.appsdk.modle.piaxi.CommonLiveParam;
import com.evsavio.appsdk.modle.piaxi.JoinRoomModel;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.LiveUser;
import com.evsavio.appsdk.modle.piaxi.RejectRoomParam;
import com.evsavio.appsdk.modle.piaxi.entity.Comment;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserListModel;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserListParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.MediaUtil;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PiaHomeActivity extends BaseActivity implements LiveStrView.OnEventListener,
		PiaSharePopWindow.OnLoginClickListener, DataChangedHandler<Protocol>, NoticeFragmentDialog.NoticeDialogListener,
		RedPacketOpenDialog.OnRedPacketStatueListener, AVChatStateObserver {

	@Bind(R.id.home_functions)
	PiaXiBottomFunctionView homeFunctions;

	@Bind(R.id.dialog_bg1)
	LinearLayout dialogBg1;

	@Bind(R.id.home_microphone)
	ImageView homeMicrophone;

	@Bind(R.id.home_role_layout)
	PiaXiRoleLayout homeRoleLayout;

	@Bind(R.id.bg_music_view)
	BackgroundMusicView bgMusicView;

	@Bind(R.id.music_button)
	RelativeLayout musicButton;

	// live activity status
	public LiveDetailData liveDetailData;
	private int liveId;
	private int mRole;
	private int isManage = 0;

	//nim room id
	private long nimRoomID;

	private IGiftPresenter giftPresenter;

	/**
	 * Time of the last talking message sent, in milliseconds.
	 */
	private long lastCallUserTalkingTime;

	@Override
	public void onLiveEvent(int type) {
		Log.e("PiaHomeActivity", "onLiveEvent: " + type);

	}

	@Override
	public void onCallEstablished() {
		Log.e("PiaHomeActivity", "onCallEstablished: called");

	}

	@Override
	public void onJoinedChannel(final int code, String audioFile, String videoFile, int elapsed) {
		Log.e("PiaHomeActivity", "onJoinedChannel");

	}

	@Override
	public void onLeaveChannel() {
		Log.e("PiaHomeActivity", "onLeaveChannel");
	}

	@Override
	public void onUserJoined(final String account) {
		Log.e("PiaHomeActivity", "onUserJoined:" + account);
	}

	@Override
	public void onUserLeave(final String account, int event) {
		Log.e("PiaHomeActivity", "onUserLeave:" + account + "event:" + event);

	}

	/**
	 * Sends a type 13 message to the room at most once every 2000 ms, and only for this client's
	 * own account when its reported energy is above 800. For example, loud reports at 0, 1500 and
	 * 2100 ms send at 0 and 2100 only. The timestamp is updated only on a send, so other speakers
	 * never use up the window.
	 */
	@Override
	public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
		for (Iterator i = speakers.keySet().iterator(); i.hasNext(); ) {
			String key = (String) i.next();
			int value = speakers.get(key);
			if (value > 800) {
				if (System.currentTimeMillis() - lastCallUserTalkingTime > 2000) {
					if (key.equals(StaticObj.ClientID)) {
						lastCallUserTalkingTime = System.currentTimeMillis();
						Log.e("PiaHomeActivity", "onReportSpeaker sendmessage");
						try {
							// JSONObject.quote escapes the nickname and adds the surrounding
							// quotes, so quotes or backslashes in a name keep the JSON valid. lid
							// and uid are inserted unquoted as numbers.
							String str = "{\"t\":13,\"v\":\"1\",\"lid\":" + liveId + ",\"uid\":" + sdk.getUserid()
									+ ",\"uname\":" + JSONObject.quote(sdk.getUser().getNickname()) + "}";
							JSONObject jsonObject = new JSONObject(str);
							NIMManager.getInstance().sendCustomGroupMessage(nimRoomID, jsonObject, null);
							// The same object is also delivered locally, so this client handles
							// the message it just broadcast.
							MessageManager.getInstance().directDelivery(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}
	}

	@Override
	public void onProtocolIncompatible(int status) {

	}

	@Override
	public void onDisconnectServer(int code) {
		Log.e("PiaHomeActivity", "onDisconnectServer1");
		Log.e("PiaHomeActivity", "do nothing");

	}

	@Override
	public void onNetworkQuality(String user, int quality, AVChatNetworkStats stats) {
		Log.e("PiaHomeActivity", "onNetworkQuality: quality:" + quality);

	}

	@Override
	public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
		return false;
	}

	/**
	 * Runs with the instance lock held, so closing and nulling effectinputStream here cannot
	 * overlap another frame callback on this object. While an effect stream is open, each mic
	 * frame is mixed with up to remaining() bytes read from it. At end of stream the stream is
	 * closed and nulled, and later frames pass through unchanged. Returns false only on an
	 * IOException.
	 */
	@Override
	public synchronized boolean onAudioFrameFilter(AVChatAudioFrame frame) {
		Log.e("PiaHomeActivity", "onAudioFrameFilter remaining:" + frame.data.remaining() + " capacity:" + frame.data.capacity());
		if (effectinputStream != null) {
			byte[] buff = new byte[frame.data.remaining()];
			byte[] mixData = new byte[frame.data.remaining()];

			//read data from the effect stream
			try {
				// A short read leaves the tail of buff as zeros, so the last part of the frame is
				// mixed with zero bytes.
				int mixedLen = effectinputStream.read(buff);
				if (mixedLen != -1) {
					Log.e("PiaHomeActivity", "onAudioFrameFilter set effect");
					// get data from mic
					byte[] videoData = new byte[frame.data.remaining()];
					// Reading moves the frame buffer's position. The buffer is then replaced by a
					// new wrapped array whose length is whatever mergeAudio returns.
					frame.data.get(videoData, 0, videoData.length);

					//merge two audio data
					byte[] mergeBytes = MediaUtil.mergeAudio(videoData, buff);
					frame.data = ByteBuffer.wrap(mergeBytes);
				} else {
					Log.e("PiaHomeActivity", "onAudioFrameFilter effectinputStream close");
					effectinputStream.close();
					effectinputStream = null;
					Log.e("PiaHomeActivity", "onAudioFrameFilter effectinputStream 12" + (effectinputStream == null ? "is null" : "not null"));
				}
			} catch (IOException e) {
				Log.e("PiaHomeActivity", "onAudioFrameFilter effectinputStream" + e.getMessage());
				e.printStackTrace();
				return false;
			}

		}

		return true;
	}

	@Override
	public void onAudioDeviceChanged(int device) {

	}

	@Override
	public void onAudioMixingEvent(int id) {
		Log.d("onAudioMixingEvent", "onAudioMixingEvent: " + id);
		if (id == 3104 || id == 3104) {
			if (isPlayMusic) {
				bgMusicView.setStatus();
			}
		}
	}

	@Override
	public void onSessionStats(AVChatSessionStats stats) {
		Log.e("PiaHomeActivity", "onSessionStats: " + stats.toString());

	}

	@Override
	public void onFirstVideoFrameAvailable(String account) {

	}

	@Override
	public void onVideoFpsReported(String account, int fps) {

	}

	@Override
	public void onFirstVideoFrameRendered(String user) {

	}

	@Override
	public void onVideoFrameResolutionChanged(String user, int width, int height, int rotate) {

	}

	@Override
	public void onAVRecordingCompletion(String account, String filePath) {

	}

	@Override
	public void onAudioRecordingCompletion(String filePath) {

	}

	@Override
	public void onLowStorageSpaceWarning(long availableSize) {

	}

	@Override
	public void onConnectionTypeChanged(int netType) {
		Log.e("PiaHomeActivity", "onConnectionTypeChanged: " + netType);
	}

	@Override
	public void onTakeSnapshotResult(String account, boolean success, String file) {

	}

	/**
	 * Passed unchanged to every joinChannel call.
	 */
	private String aecType = "audio_effect_mode_platform_builtin_priority";
	InputStream effectinputStream;
	LiveManager.OnEventListener onEventListener;

	/**
	 * On a successful join this client becomes deputy anchor. mRole must be set before
	 * requestLivePermission, because the grant callback picks the joinChannel call from mRole.
	 */
	private void joinRoom() {
		final CommonLiveParam commonLiveParam = new CommonLiveParam(liveId);
		HttpHelper.exePostUrl(this, "Api/live/JoinRoom", commonLiveParam, new HandleServerErrorHandler(getBaseContext(), true) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					JoinRoomModel apiModel = Json.get().toObject(response.toString(), JoinRoomModel.class);

					if (apiModel.isSuccess()) {

						// The returned token is not used.
						apiModel.data.getLive_token();
						final String jsonString = apiModel.data.getNim_msg();

						//send nim message
						try {
							// The server-supplied nim_msg is forwarded to the room as is. If it is
							// not valid JSON, sending is skipped and the join still continues.
							NIMManager.getInstance().sendCustomGroupMessage(nimRoomID, new JSONObject(jsonString), null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (isManage == 1) {
							homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
						} else {
							homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_end);
						}

						// deputy anchor
						mRole = 1;
						if (giftPresenter != null) {
							giftPresenter.setRole(mRole);
						}
						requestLivePermission();

						stopAudioService();

						// 本地构造连麦消息
						pushLiveUserMessage();
						// musicButton is hidden only when homeFunctions is bound.
						if (homeFunctions != null) {
							homeFunctions.setRoleType(PiaXiRole.Deputy_Anchor);
							musicButton.setVisibility(View.GONE);
						}
					} else {
						DubbingToast.create().showMsg(PiaHomeActivity.this, apiModel.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * Builds a LiveUser for this client, marked as not the master anchor, and posts a mic-up
	 * message locally without any network round trip. If the user or the wrapper is missing, an
	 * empty LiveUser is still delivered.
	 */
	private void pushLiveUserMessage() {
		try {
			LiveUser liveUser = new LiveUser();
			if (sdk.getUserWrapper() != null && sdk.getUser() != null) {
				User user = sdk.getUser();
				liveUser.setUser_id(user.getUserid());
				liveUser.setPerform_level(sdk.getUserWrapper().getUserExtra().getPerform_level());
				liveUser.setUser_name(user.getNickname());
				liveUser.setMasterAnchor(false);
				liveUser.setShowGiftBox(true);
				liveUser.setVerified(user.getDarenunion());
				liveUser.setUser_head(user.getHeadbig());
				liveUser.setScriptwriter_level(sdk.getUserWrapper().getUserExtra().getScriptwriter_level());
				liveUser.setBadge(sdk.getUserWrapper().getUserExtra().getBadge_url());
				try {
					// The cp value is copied only when the stored cp JSON has status 1. Malformed
					// JSON just leaves it unset.
					if (AppSdk.getInstance().getUserWrapper().getUserExtra().getCp() != null) {
						JSONObject jObject = new JSONObject(AppSdk.getInstance().getUserWrapper().getUserExtra().getCp());
						if (jObject.optInt("status") == 1) {
							liveUser.setCp_value(jObject.optInt("relation_value"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			//主动模拟广播
			LocalMessageUtil.deliveryMicroUpMessage(liveUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void rejectRoom() {
		final RejectRoomParam rejectRoomParam = new RejectRoomParam(StaticObj.ClientID, liveId);
		HttpHelper.exePostUrl(this, "Api/live/RejectRoom", rejectRoomParam, new HandleServerErrorHandler(getBaseContext()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}


	private boolean isPlayMusic = false;

	/**
	 * Replaces the role layout with the server's user list. A response without data leaves the
	 * layout as it is.
	 */
	private void reloadPiaXiRoleData() {
		final MicUserListParam param = new MicUserListParam(liveId);
		HttpHelper.exeGet(this, "api/live/GetRoomUsers", param, new HandleServerErrorHandler(getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				MicUserListModel model = Json.get().toObject(response.toString(), MicUserListModel.class);
				if (model.data != null) {
					homeRoleLayout.resetRoleLayoutData(model.data.getUsers());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	public void startPostCommentActivity(Comment item) {
		if (isCheckPiaLogin(dialogBg1)) {
			if (item != null && item.getUname() != null) {
				showPostCommentView(item.getUname());
			}
		}
	}

	/**
	 * Request code 100 must match the value in the three permission annotations below; they are
	 * only matched up through this code.
	 */
	protected static final String[] LIVE_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};

	protected void requestLivePermission() {
		MPermission.with(this)
				.addRequestCode(100)
				.permissions(LIVE_PERMISSIONS)
				.request();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.e("PiaHomeActivity", "onRequestPermissionsResult");
		// MPermission routes the result to the method annotated for code 100 and the current grant
		// state.
		MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@OnMPermissionGranted(100)
	public void onLivePermissionGranted() {
		Log.e("PiaHomeActivity", "onLivePermissionGranted");
		Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();

		// Role 1 joins without a publish URL and role 2 joins with the live publish URL. Any other
		// role does not join the channel.
		if (mRole == 1) {
			Log.e("PiaHomeActivity", "call joinChannel as vice anchor");
			LiveManager.getInstance().joinChannel(aecType, String.valueOf(nimRoomID), true, null, false, onEventListener);
		} else if (mRole == 2) {
			Log.e("PiaHomeActivity", "call joinChannel as anchor");
			LiveManager.getInstance().joinChannel(aecType, String.valueOf(nimRoomID), true, liveDetailData.getPublish_url(), false, onEventListener);
		}
	}

	@OnMPermissionDenied(100)
	public void onLivePermissionDenied() {
		Log.e("PiaHomeActivity", "onLivePermissionDenied");
		List<String> deniedPermissions = MPermission.getDeniedPermissions(this, LIVE_PERMISSIONS);
		String tip = "您拒绝了权限" + MPermissionUtil.toString(deniedPermissions) + "，无法开启直播";
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}

	@OnMPermissionNeverAskAgain(100)
	public void onLivePermissionDeniedAsNeverAskAgain() {
		// Splits the denied permissions into those the user can no longer be asked for and those
		// that can still be asked next time. The second part of the message is added only when
		// that second list is non-empty.
		List<String> deniedPermissions
				= MPermission.getDeniedPermissionsWithoutNeverAskAgain(this, LIVE_PERMISSIONS);
		List<String> neverAskAgainPermission = MPermission.getNeverAskAgainPermissions(this, LIVE_PERMISSIONS);
		StringBuilder sb = new StringBuilder();
		sb.append("无法开启直播，请到系统设置页面开启权限");
		sb.append(MPermissionUtil.toString(neverAskAgainPermission));
		if (deniedPermissions != null && !deniedPermissions.isEmpty()) {
			sb.append("下次询问请授予权限");
			sb.append(MPermissionUtil.toString(deniedPermissions));
		}
		Toast.makeText(this, sb.toString(), Toast.LENGTH_LONG).show();
	}

}
