package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.google.gson.Gson;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.entity.DubbingPreviewPara;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestHandle;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.service.SyncDraftService;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.GpsUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.StaticTools;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.litesuits.common.utils.InputMethodUtils;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import com.evsavio.appsdk.modle.dubbing.UploadAudioParam;
import com.evsavio.appsdk.modle.dubbing.UploadBgmAudioParam;
import java.io.File;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.entity.FileEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes a finished dubbing: uploads the subtitle file and the segmented audio or video, and
 * can instead save everything to the draft box.
 */
public class UploadActivity extends BaseActivity {

	private EditText title;
	private View dialog_bg;
	private ToggleButton pri_switch_tv;
	private CheckBox event_check;
	private PopupWindow channel_popupWindow = null;

	private String sourceFrom;// 配音来源
	private String eventtitle;
	private String topictitle;

	private String newSrtPath, newBGMPath;
	private String newSrtId, newBGMId;
	private File newSrtFile;

	private String bgmParams;

	private String cooperaUploadPath;
	private SegmentFileInfo uploadCooperaInfo;
	private SegmentFileInfo uploadBgAudioInfo;
	private String bgmAudioUploadPath;
	private int cooperaUploadState = 0;
	private int bgAudioUploadState = 0;
	long curTime;
	private long oneFileSize = 0;

	/**
	 * 版本控制字段，标识是否使用新版本来发布作品
	 */
	private int isNewVersion = 0;

	/** 配音预览界面的背景音乐组件/音效组件/环境组件参数 */
	private DubbingPreviewPara dubbingPreviewPara;

	private int oldVideoCurFileIndex = -1;
	private boolean isFalse;

	private String getVideoCoverPath() {
		Log.e("UploadActivity", "getVideoCoverPath: getLocalImagePath(videoCoverUploadPath):" + getLocalImagePath(videoCoverUploadPath)
				+ "   mDubbingShowApplication.uploadShareImg:" + mDubbingShowApplication.uploadShareImg);
		return videoCoverUploadPath != null ? getLocalImagePath(videoCoverUploadPath) : mDubbingShowApplication.uploadShareImg;
	}

	private void setVideoCover(String videoCoverPath) {
		if (!TextUtils.isEmpty(videoCoverPath))
			ImageOpiton.loadImageView(videoCoverPath, videoCover);
	}

	private String getLocalImagePath(String uri) {
		return "file://" + uri;
	}

	private int dubbingtype;
	long coopera_id;
	private int checkRoleMode;
	private int eventid, oldEventid;
	private long curUploadFileProgress = 0;
	private long allUploadFileSize = 0;
	private boolean isSrtUploaded = false;
	private RequestHandle requestHandle;
	private int type;
	private ImageView videoCover;
	private TextView saveToDraft;
	private int showSubtitle;// 是否显示字幕
	private int uid;
	private String token;
	String sourceid, sourcetitle;
	private int topicid;
	long coo_id;
	int coo_uid;
	String coo_uname;
	private int shareFilmId;
	String role, otherRole;
	String roles;
	String uploadfilePath;

	private int unionActivityId;
	private String Vols;

	private List<TagSearchItem> addList = new ArrayList<TagSearchItem>();
	private int taskId;
	private String videoCoverUploadPath;
	int userId;

	/**
	 * 存草稿箱
	 */
	private void saveToDraftBox() {

		MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "存草稿箱");
		Properties prop = new Properties();
		prop.setProperty("name", "存草稿箱");
		StatService.trackCustomKVEvent(UploadActivity.this, "upload_draft", prop);
		String s = title.getText().toString();
		// An empty title field keeps the existing sourcetitle.
		if (!TextUtil.isEmpty(s)) {
			sourcetitle = s;
		}
		saveToDraft(true);
		// Background draft sync starts only for VIP users whose draft setting is 0.
		if ((sdk.getUserWrapper().getUserExtra() != null && sdk.getUserWrapper().getUserExtra().getIs_vip() == 1) && SettingUtil.getUserConfigDraft(this) == 0) {
			Log.e("SyncDraftService", "startSyncService in UploadActivity");
			Intent intent = new Intent(this, SyncDraftService.class);
			startService(intent);
		}
	}

	private void bindSyncService() {
	}

	/**
	 * 存草稿箱
	 */
	private void saveToDraft(boolean clickdraft) {

		String json = "";
		// With no tags, the draft stores an empty string instead of "[]".
		if (addList.size() > 0) {
			Gson gson = new Gson();
			json = gson.toJson(addList);
		}

		Draft draft = StaticTools.bundleToDraft(uploadfilePath, sourceid, newSrtId, newBGMId, sourcetitle, dubbingtype, role, otherRole, roles, coo_uname, coo_uid, coo_id, topicid,
				topictitle, oldEventid, eventtitle, -1, checkRoleMode, mDubbingShowApplication, sourceFrom, showSubtitle, type, userId, json);
		String videoPath = getIntent().getStringExtra("videoPath");
		// A video path is stored only when it lies outside this source's own folder under
		// Common.SOURCE_DIR.
		if (!TextUtil.isEmpty(videoPath) && !videoPath.contains(Common.SOURCE_DIR + "/" + sourceid + "/" + sourceid)) {
			draft.setVideoPath(videoPath);
		}
		draft.setTimestamp(System.currentTimeMillis());
		draft.setUserid(DubbingShowApplication.mUser.getUserid());
		draft.setVersion(Util.getVersionName(this));
		// Vols is stored only for VIP users.
		if (!TextUtil.isEmpty(Vols) && AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip() == 1) {
			draft.setVols(Vols);
		}
		draft.setHide(pri_switch_tv.isChecked() ? 1 : 0);
		// Square-sourced drafts are marked 2. Otherwise the value is 1 or 0, following the square
		// checkbox.
		if (Config.SOURCE_FROM_SQUARE.equals(sourceFrom)) {
			draft.setIs_pc(2);
		} else {
			draft.setIs_pc(this.isSquareChecked() ? 1 : 0);
		}
		Log.e("draft_test", "uploadActivity: is_pc" + draft.getIs_pc() + "role:" + role + " coo_uid:"
				+ draft.getCoo_uid() + "  coo_id:" + draft.getCoo_id());
		File infile = new File(draft.getUploadfilePath());
		// Every draft file is prefixed with the draft timestamp, which lets the catch block
		// rebuild the same names for cleanup.
		File outfile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + infile.getName());
		File newbgfile = null;
		File newsrtfile = null;
		File cooperafile = null;
		File coverFile = null;
		File bgmAudiofile = null;
		try {
			FileUtil.copyfile(infile, outfile, true);
			draft.setUploadfilePath(outfile.getAbsolutePath());
			if (!TextUtil.isEmpty(newBGMPath)) {
				infile = new File(newBGMPath);
				if (infile.exists()) {
					newbgfile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "newbgm" + ".mp3");
					FileUtil.copyfile(infile, newbgfile, true);
					draft.setAddedBGMPath(newbgfile.getAbsolutePath());
				}
			}
			if (!TextUtil.isEmpty(newSrtPath)) {
				infile = new File(newSrtPath);
				if (infile.exists()) {
					newsrtfile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "newsrt" + ".srt");
					FileUtil.copyfile(infile, newsrtfile, true);
					draft.setAddedSrtPath(newsrtfile.getAbsolutePath());
				}
			}

			if (!TextUtil.isEmpty(videoCoverUploadPath)) {
				infile = new File(videoCoverUploadPath);
				if (infile.exists()) {
					coverFile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "cover" + ".jpg");
					FileUtil.copyfile(infile, coverFile, true);
					draft.setCoverImgurl(coverFile.getAbsolutePath());
				}
			}

			if (!TextUtil.isEmpty(cooperaUploadPath)) {
				infile = new File(cooperaUploadPath);
				cooperafile = new File(Common.DRAFT_DIR, draft.getTimestamp() + (cooperaUploadPath.endsWith("aac") ? "_" + "coopera" + ".aac" : "_" + "coopera" + ".mp4"));
				// The cooperation file is moved rather than copied, so after this step the
				// original path no longer exists.
				FileUtil.RenameFile(infile.getAbsolutePath(), cooperafile.getAbsolutePath());
				draft.setCooperaUploadPath(cooperafile.getAbsolutePath());
			}

			if (!TextUtil.isEmpty(bgmAudioUploadPath)) {
				infile = new File(bgmAudioUploadPath);
				bgmAudiofile = new File(Common.DRAFT_DIR, draft.getTimestamp() + ".aac");
				// The background audio is moved as well, and is named only by timestamp with an
				// .aac extension.
				FileUtil.RenameFile(infile.getAbsolutePath(), bgmAudiofile.getAbsolutePath());
				draft.setBgmAudioUrl(bgmAudiofile.getAbsolutePath());
			}

			draft.setIsNewVersion(1);
			draft.setBgmParams(getBgmpara());
			Log.e("cover", "uploadDraftCoverImg: " + draft.getCoverImgurl());
			OrmHelper.save(draft);
			// The UI reacts only when the user saved explicitly. Cooperation accepters and square
			// sources get a toast and the screen closes. Everyone else is asked whether to dub the
			// material again.
			if (clickdraft && (dubbingtype == Config.DUBBING_TYPE_CD_ACCEPTER || Config.SOURCE_FROM_SQUARE.equals(sourceFrom))) {
				Toast.makeText(UploadActivity.this, "作品已保存到草稿箱", Toast.LENGTH_SHORT).show();
				clearActivtyByStart(false);
			} else if (clickdraft && dubbingtype != Config.DUBBING_TYPE_CD_ACCEPTER) {
				InputMethodUtils.hideSoftInput(UploadActivity.this);
				DialogUtil.showMyDialog(UploadActivity.this, "提示", "保存草稿箱成功！您是否还需要再配一遍该素材呢？",

				"退出配音", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "直接退出");
						DialogUtil.dismiss();
						clearActivtyByStart(false);
					}
				}, "再配一遍", new DialogUtil.OnConfirmListener() {

					@Override
					public void onClick() {
						MobclickAgent.onEvent(UploadActivity.this, "dubbing_progress1", "重配");
						DialogUtil.dismiss();
						ReDubbing();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (outfile.exists()) {
				outfile.delete();
			}
			// The names are rebuilt from the timestamp, so files copied before the failure are
			// removed even if their variables were never assigned.
			newbgfile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "newbgm" + ".mp3");
			if (newbgfile.exists()) {
				newbgfile.delete();
			}
			newsrtfile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "newsrt" + ".srt");
			if (newsrtfile.exists()) {
				newsrtfile.delete();
			}
			if (cooperafile != null && cooperafile.exists()) {
				cooperafile.delete();
			}

			coverFile = new File(Common.DRAFT_DIR + "/" + draft.getTimestamp() + "_" + "cover" + ".jpg");
			if (coverFile.exists()) {
				coverFile.delete();
			}

			Toast.makeText(UploadActivity.this, "保存到草稿箱失败,请确保你有足够的空间", Toast.LENGTH_SHORT).show();
		}
	}

	private void hideChannelWindow() {
		// The window and dimmed background exist only once the channel popup has been created.
		if (channel_popupWindow != null) {
			dialog_bg.setVisibility(View.GONE);
			channel_popupWindow.dismiss();
		}
	}

	private boolean isBgEnable() {
		// When the preview parameters are absent or disabled, the result depends on newBGMId not
		// ending in "0", so newBGMId must be non-null in that case.
		return (dubbingPreviewPara != null && dubbingPreviewPara.isBgEnable()) || !newBGMId.endsWith("0");
	}

	private String getBgmpara() {
		if (dubbingPreviewPara != null && isBgEnable() && checkBgmChanged() && isNewVersion == 1) {
			// Each 0–100 preview value is divided by 100. For example, volume 80 and echo 25
			// produce "vol":0.8 and "echo":0.25.
			String s = "{\"vol\":" + (dubbingPreviewPara.getBgVolumn() * 1.0f) / 100 + "," + "\"mix\":" + (dubbingPreviewPara.getBgMix() * 1.0f) / 100 + ",\"room\":"
					+ (dubbingPreviewPara.getBgRoomsize() * 1.0f) / 100 + ",\"echo\":" + (dubbingPreviewPara.getBgEcho() * 1.0f) / 100 + "}";
			Log.e("UploadActivity", "getBgmpara: " + s);
			return s;
		} else if (!TextUtil.isEmpty(bgmParams)) {
			return bgmParams;
		}
		return "";

	}

	private boolean checkBgmChanged() {
		if (!TextUtil.isEmpty(bgmAudioUploadPath) && isSquareChecked()) {
			return true;
		} else if (dubbingPreviewPara != null
				&& (dubbingPreviewPara.getBgVolumn() != 100 || dubbingPreviewPara.getBgMix() != 0 || dubbingPreviewPara.getBgRoomsize() != 0 || dubbingPreviewPara.getBgEcho() != 0)) {
			return true;
		}
		return false;

	}

	private void uploadBGMAudio() {
		bgAudioUploadState = 1;
		// curTime is taken only on the first segment and sent with every later one, so all
		// segments of one upload share the same timestamp.
		if (uploadBgAudioInfo.curFileIndex == 0) {
			curTime = System.currentTimeMillis();
		}
		// isFalse is false only when this index equals oldVideoCurFileIndex, meaning the same
		// segment is being sent again.
		if (oldVideoCurFileIndex == uploadBgAudioInfo.curFileIndex) {
			isFalse = false;
		} else {
			isFalse = true;
		}
		int isend = 0;
		// Segments are 131072 bytes each, and the byte range is inclusive. For example, index 2
		// sends bytes 262144 through 393215. On the last index with lastFileLength 5000 at index
		// 3, it sends 393216 through 398215 and sets isend to 1.
		long start_bytes = uploadBgAudioInfo.curFileIndex * 131072;
		long end_bytes = 0;
		if (uploadBgAudioInfo.curFileIndex != uploadBgAudioInfo.segmentCount - 1) {
			end_bytes = start_bytes + 131071;
		} else if (uploadBgAudioInfo.curFileIndex == uploadBgAudioInfo.segmentCount - 1) {
			end_bytes = start_bytes + uploadBgAudioInfo.lastFileLength - 1;
			isend = 1;
		}

		oneFileSize = end_bytes - start_bytes;
		File file = new File(uploadBgAudioInfo.getCurSegFilePath());
		// If the segment file is missing, no request is made and bgAudioUploadState stays at 1.
		if (file.exists()) {
			UploadBgmAudioParam uploadAudioParam = new UploadBgmAudioParam(Uri.encode(getBgmpara()), curTime + "", isend, coopera_id);

			HttpHelper.uploadAudio(this, HttpConfig.UPLOAD_BGM_AUDIO, uploadAudioParam, file.getAbsolutePath(), start_bytes, end_bytes, jsonHttpResponseHandlernew);
		}
	}

	private void uploadCoopera() {
		cooperaUploadState = 1;
		if (uploadCooperaInfo.curFileIndex == 0) {
			curTime = System.currentTimeMillis();
		}
		if (oldVideoCurFileIndex == uploadCooperaInfo.curFileIndex) {
			isFalse = false;
		} else {
			isFalse = true;
		}
		int isend = 0;
		// Uses the same segmenting as uploadBGMAudio: 131072-byte inclusive ranges, with isend set
		// only on the last index.
		long start_bytes = uploadCooperaInfo.curFileIndex * 131072;
		long end_bytes = 0;
		if (uploadCooperaInfo.curFileIndex != uploadCooperaInfo.segmentCount - 1) {
			end_bytes = start_bytes + 131071;
		} else if (uploadCooperaInfo.curFileIndex == uploadCooperaInfo.segmentCount - 1) {
			end_bytes = start_bytes + uploadCooperaInfo.lastFileLength - 1;
			isend = 1;
		}

		oneFileSize = end_bytes - start_bytes;
		File file = new File(uploadCooperaInfo.getCurSegFilePath());
		eventid = event_check.isChecked() ? oldEventid : 0;
		if (mDubbingShowApplication.currentArea != null) {
			String.valueOf(mDubbingShowApplication.currentArea.getId());
		}
		String gps = "";
		// When GPS is off, gps stays empty and this default city code is sent.
		int cityCode = 110100;
		if (GpsUtil.isOpenGps(this)) {
			gps = StaticObj.gps;
			cityCode = StaticObj.cityCode;
		}
		if (file.exists()) {
				// A null title or role is sent as an empty string. The new-version flag is sent
				// inverted: 0 when isNewVersion is 1, otherwise 1.
				UploadAudioParam uploadAudioParam = new UploadAudioParam(URLEncoder.encode(sourcetitle == null ? "" : sourcetitle), sourceid, newSrtId, newBGMId,
						curTime + "", URLEncoder.encode(role == null ? "" : role), isend, showSubtitle, isSquareChecked() ? 1 : 0, gps, cityCode, shareFilmId, isNewVersion == 1 ? 0 : 1,
						Uri.encode(getBgmpara()), unionActivityId, taskId);
				// The endpoint is chosen by file name: paths ending in ".mp4.tempVideo" go to the
				// video endpoint, and all others go to the audio endpoint.
				if (cooperaUploadPath.endsWith(".mp4.tempVideo")) {
					HttpHelper.uploadVideo(this, HttpConfig.COOPERA_UPLOAD_VIDEO, uploadAudioParam, file.getAbsolutePath(), start_bytes, end_bytes, jsonHttpResponseHandlernew);
				} else {
					HttpHelper.uploadAudio(this, HttpConfig.COOPERA_UPLOAD_AUDIO, uploadAudioParam, file.getAbsolutePath(), start_bytes, end_bytes, jsonHttpResponseHandlernew);
				}
		}
	}

	private void uploadSrt() {
		String url = com.renlevia.dubbingshow.util.HttpConfig.POST_SRT_FILE + "&uid=" + uid + "&token=" + token + "&svid=" + sourceid + "&ssid=" + newSrtId + "&title=" + URLEncoder.encode(sourcetitle) + "&roles="
				+ URLEncoder.encode(roles);
		// The signature uses the raw title and roles, while the URL carries their URL-encoded
		// forms.
		String sign = uid + "|" + sourceid + "|" + newSrtId + "|" + sourcetitle + "|" + roles;
		requestHandle = com.renlevia.dubbingshow.util.HttpClient.postSrtFile(url, sign, this, new FileEntity(new File(newSrtPath), "text/srt"),
				new HandleOldServerErrorHandler(getBaseContext()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							if (response.getBoolean("success")) {
								// On success, the server-assigned subtitle id replaces the local
								// one before the next file upload starts.
								newSrtId = response.getString("data");
								isSrtUploaded = true;
								curUploadFileProgress += newSrtFile.length();
								startUploadFile();
							} else {
								showRetryDialog("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						if (throwable instanceof SocketException && (throwable.getMessage().contains("Socket closed") || throwable.getMessage().contains("sendto failed"))) {
							// 连接被关闭时不提示重试
						} else {
							hideUploadProgress();
							showRetryDialog("");
						}
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						// Progress is computed from completed files only, and bytesWritten is
						// ignored. For example, 300000 of 1200000 gives 25. If allUploadFileSize
						// is 0, the float division gives NaN (cast to 0) or Infinity (cast to
						// Integer.MAX_VALUE), which the clamp below lowers to 100.
						long totalProgress = (int) ((curUploadFileProgress * 1f / allUploadFileSize) * 100);
						Log.e("UploadActivity", "processResponseProgress: curUploadFileProgress:" + curUploadFileProgress + "  allUploadFileSize:" + allUploadFileSize
								+ " curUploadFileProgress * 1f / allUploadFileSize:" + curUploadFileProgress * 1f / allUploadFileSize);
						if (totalProgress > 100) {
							totalProgress = 100;
						}
						setUploadProgress(totalProgress);
					}
				});
	}

}
