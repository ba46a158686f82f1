/*
 * Adds to the User space page the actions its activity needs. These are confirm dialogs passed to
 * UserFragment's static methods, a stored relation value returned as an activity result, creating
 * a film collection, and deleting a topic. Both network actions post through HttpHelper with a
 * ProgressHandler that shows a loading dialog; on a successful ApiModel they show a toast and
 * reload the film list. Every refresh entry point ends in getUserFilms(true). Only setRelation
 * changes relation, so setdata sends -1 unless setRelation was called first.
 */
package com.renlevia.dubbingshow.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserFragment;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteTopicParam;
import com.evsavio.appsdk.modle.collection.FilmCollectionAddParam;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 用户空间（ui.UserActivity 用）：在 User 页面的基础上加上关注关系的回传、合辑、帖子删除等
 */
public class NewUser extends User {

	private Activity mActivity;
	private String uid;
	private int relation = -1;

	/**
	 * 未登录的用户操作时弹出的登录框
	 */
	public LoginPopWindow loginPopWindow;
	/**
	 * 关注关系变了，退出时通过 setdata 回传
	 */
	public boolean isRelationChanged = false;
	/**
	 * 弹出框后面的遮罩
	 */
	public View dialog_bg1;

	public NewUser(Context context, Activity activity, DubbingShowApplication application, String uid, int type,
			int position, CustomReportView customReportView) {
		super(context, activity, application, uid);
		this.mActivity = activity;
		this.uid = uid;
		this.dialog_bg1 = getView().findViewById(R.id.dialogBgView1);
		this.loginPopWindow = new LoginPopWindow(activity, application);
	}

	/**
	 * 空间主人的昵称
	 */
	public String getUserName() {
		TextView name = (TextView) getView().findViewById(R.id.username);
		// Returns an empty string when the layout has no username view.
		return name == null ? "" : name.getText().toString();
	}

	public void showAlertDialogWindow(View parent, String title, String content, String submitTitle, String cancelTitle,
			View.OnClickListener submitClick, Object obj) {
		UserFragment.showAlertDialogWindow(parent, title, content, submitTitle, cancelTitle, submitClick, obj);
	}

	public void hideAlertDialogWindow() {
		UserFragment.hideAlertDialogWindow();
	}

	public void setRelation(int relation) {
		this.relation = relation;
		// Stays true once set; nothing in this class clears it.
		isRelationChanged = true;
		getUserInfo(false, true, false);
	}

	/**
	 * 把新的关注关系回传给打开本页的页面
	 */
	public void setdata() {
		Intent data = new Intent();
		data.putExtra("relation", relation);
		data.putExtra("uid", uid);
		// The caller receives RESULT_OK with the extras relation and uid, where uid is the owner
		// passed to the constructor; the result takes effect when the activity finishes.
		mActivity.setResult(Activity.RESULT_OK, data);
	}

	/**
	 * 重新加载作品列表
	 */
	public void refreshFilms() {
		getUserFilms(true);
	}

	/**
	 * toRefreshAdapter, toRefreshSingleAdapter and freshArticle all do the same full reload.
	 */
	public void toRefreshAdapter() {
		refreshFilms();
	}

	public void toRefreshSingleAdapter() {
		refreshFilms();
	}

	public void freshArticle() {
		refreshFilms();
	}

	/**
	 * 用选中的作品新建合辑
	 */
	public void toAddFilmCollection(String title, String filmIds) {
		// Only the title is URI-encoded; filmIds goes in exactly as the caller built it.
		FilmCollectionAddParam param = new FilmCollectionAddParam(Uri.encode(title), uid, filmIds);
		HttpHelper.exePost(mActivity, HttpConfig.POST_FILM_ALBUM, param, new ProgressHandler(mActivity, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// super.onSuccess runs first so that ProgressHandler's own handling is kept.
				super.onSuccess(statusCode, headers, response);
				// The body is mapped again to ApiModel; a null model or a failed result leaves the
				// page as it was, with no toast here.
				ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
				if (model != null && model.isSuccess()) {
					Toast.makeText(mActivity, "创建成功", Toast.LENGTH_SHORT).show();
					refreshFilms();
				}
			}
		});
	}

	/**
	 * 圈子已删除的帖子：从服务器删除并刷新
	 */
	public void deleteTopic(TopicItem topicItem) {
		// The circle and topic ids come from the item and the user id from the SDK's current user;
		// each is sent as a string, and the last one is 0.
		CirclesDeleteTopicParam param = new CirclesDeleteTopicParam(String.valueOf(topicItem.getCircle_id()),
				String.valueOf(topicItem.getTopic_id()), String.valueOf(AppSdk.getInstance().getUserid()), String.valueOf(0));
		HttpHelper.exePostUrl(mActivity, HttpConfig.DELETE_TOPIC, param, new ProgressHandler(mActivity, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
				if (model != null && model.isSuccess()) {
					Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
					refreshFilms();
				}
			}
		});
	}
}
