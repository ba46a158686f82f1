/*
 * Hosts a user space screen whose views and logic come from a NewUser built from the intent's uid,
 * type and position extras. The activity mostly forwards events: back closes the report view
 * first, resume refreshes the adapter, and onActivityResult sends each request code to a matching
 * NewUser refresh. It also checks a picked video's existence, size, duration and extension before
 * opening VideoClipActivity. After an upload it offers to continue dubbing in CushionActivity. As
 * UpSourceAdapter.OnEventListener, it stores a SourceItem on the application object before opening
 * the dubbing or preview screen.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.adapter.UpSourceAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.menu.NewUser;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.TopicItem;

import java.io.File;

public class UserActivity extends SourceBaseActivity implements UpSourceAdapter.OnEventListener {

	/**
	 * Request codes for the film collection and film list screens; their results are handled in
	 * onActivityResult.
	 */
	public static int REQUEST_FILM_SPACE = 4176;
	public static int REQUEST_FILM_LIST = 4177;

	NewUser mUser;
	private int type;
	private int position;

	/**
	 * Compared as a string with the SDK's user id to tell whether this is the viewer's own space.
	 * It is also parsed with Integer.parseInt, so it must be numeric.
	 */
	String uid;

	private CustomReportView customReportView;

	/**
	 * These upload results are held between the REQUEST_UPLOAD result and the user confirming the
	 * follow-up dialog.
	 */
	private String retpath;
	private String retTitle;
	private String retBgm;
	private String retSrt;
	private String retFrom;

	private String retSourceID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = getIntent().getStringExtra("uid");
		// If the extras are missing, type defaults to 1 and position to 0.
		type = getIntent().getIntExtra("type", 1);
		position = getIntent().getIntExtra("position", 0);
		customReportView = new CustomReportView(this);
		mUser = new NewUser(this, this, mDubbingShowApplication, uid, type, position, customReportView);
		setContentView(mUser.getView());
	}

	public void nullClick(View view) {
	}

	@Override
	public void onBackPressed() {
		// Back closes an open report view first. Otherwise a changed relation is pushed through
		// setdata before the screen closes.
		if (customReportView != null && customReportView.isShowing()) {
			customReportView.hide();
		} else {
			if (mUser.isRelationChanged) {
				mUser.setdata();
			}
			finish();
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		if (mUser != null) {
			mUser.toRefreshAdapter();
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results enter these chains. The login callbacks at the end are checked
		// separately.
		if (resultCode == RESULT_OK) {
			// 修改个人资料结果
			if (requestCode == MainActivity.REQUEST_CHANGE_USERINFO) {
				// The edited nickname and gender are copied into the global user before the
				// profile reloads.
				mDubbingShowApplication.mUser.setNickname(data.getStringExtra("nick"));
				mDubbingShowApplication.mUser.setGender(data.getIntExtra("gender", 0));
				mUser.getUserInfo(false, true, false);
			} else if (requestCode == MainActivity.REQUEST_CHANGE_SOCIAL) {
				int operation = data.getIntExtra("count", 0);
				data.getIntExtra("type", 0);
				// The returned count is passed as the operation, with -1 as the second argument.
				mUser.refreshSocial(operation, -1);
			} else if (requestCode == MainActivity.REQUEST_CHANGE_DETAIL) {
				// -1 means the detail screen reported no relation change.
				int relation = data.getIntExtra("relation", -1);
				if (relation != -1) {
					mUser.setRelation(relation);
				}
			} else if (requestCode == REQUEST_FILM_SPACE) {
				if (data == null) return;
				// A new collection is added only when both the film ids and the title came back
				// non-empty.
				if (!TextUtil.isEmpty(data.getStringExtra("filmIds")) && !TextUtil.isEmpty(data.getStringExtra("title")) && mUser != null) {
					mUser.toAddFilmCollection(data.getStringExtra("title"), data.getStringExtra("filmIds"));
				}
			} else if (requestCode == REQUEST_FILM_LIST) {
				if (data == null) return;
				if (data.getBooleanExtra("isChanged", false) && mUser != null) {
					mUser.toRefreshSingleAdapter();
				}
			} else if (requestCode == 1509) {
				if (data == null) return;
				// In the viewer's own space, a result flagged fromUser reloads the articles;
				// otherwise the returned topic is removed. In another user's space, only a message
				// is shown, using the returned text or a default.
				if ((AppSdk.getInstance().getUserid() + "").equals(uid)) {
					if (data.getBooleanExtra("fromUser", false) && mUser != null) {
						mUser.freshArticle();
						return;
					}
					TopicItem tempItem = (TopicItem) data.getSerializableExtra("topicItem");
					if (mUser != null)
						mUser.deleteTopic(tempItem);
				} else {
					if (!TextUtil.isEmpty(data.getStringExtra("msg"))) {
						DubbingToast.create().showMsg(this, data.getStringExtra("msg"));
					} else
						DubbingToast.create().showMsg(this, "圈子不存在或已被删除");
					return;
				}
			}
			// This second chain is tested on its own, after the chain above has run.
			if (requestCode == Config.REQUEST_PICK_VIDEO) {
				Uri uri = data.getData();
				String video_path = Util.getPath(UserActivity.this, uri);
				File file = new File(video_path);
				if (!file.exists()) {
					Toast.makeText(UserActivity.this, "该视频不存在，请重新选择", Toast.LENGTH_SHORT).show();
					return;
				}
				// Files under 1000 bytes are rejected as broken.
				if (file.length() < 1000) {
					Toast.makeText(UserActivity.this, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// 获取媒体文件时长
					long time = MediaUtil.getFileDuration(video_path);
					// Durations are in milliseconds. Anything at or above MAX_TIME + 1000 is too
					// long, and anything at or below 8000 is too short, so 8000 is rejected and
					// 8001 passes. Any error reading the duration counts as a bad video.
					if (time >= VideoClipActivity.MAX_TIME + 1000) {
						Toast.makeText(UserActivity.this, "请选择长度小于3分钟的素材", Toast.LENGTH_SHORT).show();
						return;
					}
					if (time <= 8000) {
						Toast.makeText(UserActivity.this, "请选择长度大于8秒钟的素材", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(UserActivity.this, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
					return;
				}
				// Compares the last three characters of the path, ignoring case, so "clip.MP4"
				// passes as "MP4".
				String end = video_path.substring(video_path.length() - 3, video_path.length());
				if (!end.equalsIgnoreCase("mp4") && !end.equalsIgnoreCase("mov") && !end.equalsIgnoreCase("avi")
						&& !end.equalsIgnoreCase("mkv")) {
					Toast.makeText(UserActivity.this, getString(R.string.choice_valid_video_file), Toast.LENGTH_LONG).show();
					return;
				}
				// Marks the flow as started from home before handing the path to the clip editor.
				mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
				Intent intent = new Intent(UserActivity.this, VideoClipActivity.class);
				intent.putExtra("videoPath", video_path);
				startActivityForResult(intent, Config.REQUEST_UPLOAD);
			} else if (requestCode == Config.REQUEST_UPLOAD) {
				if (data == null) return;
				// The film list refreshes first, then the returned upload details are stored for
				// the dialog.
				if (mUser != null)
					mUser.refreshFilms();
				retSourceID = data.getStringExtra("sourceid");
				retpath = data.getStringExtra("uploadVideoUrl");
				retTitle = data.getStringExtra("sourcetitle");
				retFrom = data.getStringExtra("from");
				retSrt = data.getStringExtra("srt");
				retBgm = data.getStringExtra("bgm");
				showOutSourceDialog();
			}
			//外链合戏转发合戏
			if (requestCode == Config.REQUEST_FORWARD_COOPER) {
				// Profile data is reloaded only when the forward screen asks for it.
				if (data != null && data.getBooleanExtra("needRefresh", false)) {
					if (mUser != null) {
						mUser.getUserInfo(true, false, true);
					}
				}
			}
		}
		// 登录弹窗的回调
		if (requestCode == 32973) {
			// This login code is forwarded whatever the result code, while REQUEST_LOGIN_MOBILE is
			// forwarded only on success. Both are skipped when no login popup exists.
			if (mUser.loginPopWindow != null)
				mUser.loginPopWindow.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
			if (mUser.loginPopWindow != null) {
				mUser.loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	// 素材上传成功提示弹出框
	private void showOutSourceDialog() {
		// The dialog appears only when the upload returned a source id. Confirming opens
		// CushionActivity with the stored upload fields and the current user's id.
		if (retSourceID != null) {
			DialogUtil.showMyDialog(this, "提示", "素材上传成功！是否要继续为该素材配音？", "直接退出", "继续配音", new
				DialogUtil.OnConfirmListener() {

					@Override
					public void onClick() {
						DialogUtil.dismiss();
						Intent intent = new Intent(UserActivity.this, CushionActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("sourceid", retSourceID);
						bundle.putString("uploadVideoUrl", retpath);
						bundle.putString("sourcetitle", retTitle);
						bundle.putString("from", retFrom);
						bundle.putString("uploadSrtUrl", retSrt);
						bundle.putString("uploadBgUrl", retBgm);
						bundle.putInt("userid", mDubbingShowApplication.mUser.getUserid());
						intent.putExtras(bundle);
						UserActivity.this.startActivity(intent);
					}
				});
		}

	}

	@Override
	public void startActivityForResult(UpdateSourceItem updatesourceInfo, View v) {
		// The owner's user name, or an empty string when mUser is null, becomes the SourceItem's
		// sixth argument.
		String sourcePicUrl = mUser != null ? mUser.getUserName() : "";
		// The start origin, current source item and share image are set on the application object
		// before CushionActivity opens for result with code 1.
		mDubbingShowApplication.startfrom = Config.START_FROM_USER;
		mDubbingShowApplication.currentSourceItem = new SourceItem(updatesourceInfo.getVideoid(), updatesourceInfo.getTitle(),
			updatesourceInfo.getImgurl(), updatesourceInfo.get_from(), updatesourceInfo.getGender(), sourcePicUrl,
			Integer.parseInt(uid));
		mDubbingShowApplication.uploadShareImg = updatesourceInfo.getImgurl();
		Intent intent = new Intent(this, CushionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("updatesourceInfo", updatesourceInfo);
		bundle.putInt("userid", Integer.parseInt(uid));
		bundle.putString("sourceid", updatesourceInfo.getVideoid());
		bundle.putString("sourcetitle", updatesourceInfo.getTitle());
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	@Override
	public void startPreviewMaterialActivity(UpdateSourceItem updatesourceInfo) {
		// Unlike the method above, this one reads mUser without a null check. The preview receives
		// the built SourceItem under the "updatesourceInfo" key, plus its image url.
		String sourcePicUrl = mUser.getUserName();
		SourceItem sourceItem = new SourceItem(updatesourceInfo.getVideoid(), updatesourceInfo.getTitle(),
			updatesourceInfo.getImgurl(), updatesourceInfo.get_from(), updatesourceInfo.getGender(), sourcePicUrl,
			Integer.parseInt(uid));
		mDubbingShowApplication.currentSourceItem = sourceItem;
		mDubbingShowApplication.uploadShareImg = updatesourceInfo.getImgurl();
		Intent intent = new Intent(this, CostarredSourcePreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("updatesourceInfo", sourceItem);
		bundle.putString("sourcePicUrl",sourceItem.getImageUrl());
		bundle.putInt("userid", Integer.parseInt(uid));
		bundle.putString("sourceid", updatesourceInfo.getVideoid());
		bundle.putString("sourcetitle", updatesourceInfo.getTitle());
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
