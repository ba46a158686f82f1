/*
 * Reports whether the device's system build.prop carries any of three build keys, and turns a
 * pending push payload in StaticObj.pushData into a screen launch. toJump parses that payload as
 * JSON and branches on its integer "type" to build an Intent with the matching extras. It then
 * starts the activity, or uses startActivityForResult for the two type-10 branches. Once the
 * payload has been parsed, the finally block clears pushData whether a branch ran or an exception
 * was caught, so the same push is handled at most once. A null or empty payload returns at once
 * and is left untouched.
 */
package com.renlevia.dubbingshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.renlevia.dubbingshow.act.circles.CircleArticleDetailNew;
import com.renlevia.dubbingshow.act.feedback.FeedbackActivity;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.MyFansActivity;
import com.renlevia.dubbingshow.act.mine.NewsActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.CommentPostActivity;
import com.renlevia.dubbingshow.ui.CooperInviterActivity;
import com.renlevia.dubbingshow.ui.ThemeActivity;
import com.renlevia.dubbingshow.ui.TodayRecommendActivity;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.modle.TopicItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类为小米推送工具类
 */
public class XMUtil {
	/**
	 * Only the presence of a key matters, not its value: any one of these three marks the system
	 * as SYS_MIUI.
	 */
	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
	public static final String SYS_MIUI = "sys_miui";

	/**
	 * Returns SYS_MIUI or "". It also returns "" when build.prop under the system root cannot be
	 * opened or read, because the IOException is only printed.
	 */
	public static String getSystem() {
		String SYS = "";

		try {
			Properties prop = new Properties();
			FileInputStream in = new FileInputStream(new File(Environment
					.getRootDirectory(), "build.prop"));
			// The inner finally closes the stream even when load throws; that IOException then
			// reaches the outer catch.
			try {
				prop.load(in);
			} finally {
				in.close();
			}
			if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
					|| prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
					|| prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
				SYS = SYS_MIUI;// 小米
			} else {
				SYS = "";
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}

		return SYS;
	}

	public static void toJump(Context context) {
		// nothing pending: leave the push data untouched
		if (StaticObj.pushData == null || StaticObj.pushData.equals("")) {
			return;
		}
		try {
			JSONObject push = new JSONObject(StaticObj.pushData);
			Intent intent = null;
			Properties p1 = null;
			// getInt throws JSONException when "type" is missing or not numeric, which sends
			// control to the NewsActivity fallback in the catch below.
			switch (push.getInt("type")) {
			case 1:
				intent = new Intent(context, TodayRecommendActivity.class);
				Bundle today = new Bundle();
				// Titles are URL-decoded as UTF-8, e.g. "a%20b" or "a+b" becomes "a b"; a missing
				// "title" throws JSONException.
				today.putString("title",
						URLDecoder.decode(push.getString("title"), "utf-8"));

				intent.putExtras(today);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
				// such as an Application or receiver context; every branch that calls
				// startActivity sets the same pair of flags.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				break;
			case 2:
				intent = new Intent(context, ThemeActivity.class);
				Bundle theme = new Bundle();
				theme.putString("eventtitle",
						URLDecoder.decode(push.getString("title"), "utf-8"));
				// The id arrives as a JSON string and is parsed to an int, e.g. "42" becomes 42.
				theme.putInt("eventid",
						Integer.valueOf(push.getString("id")));

				intent.putExtras(theme);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				break;
			case 3:
				intent = new Intent(context, AdActivity.class);
				Bundle bun = new Bundle();
				bun.putString("eventtitle",
						URLDecoder.decode(push.getString("title"), "utf-8"));
				bun.putString("url",
						URLDecoder.decode(push.getString("url"), "utf-8"));
				intent.putExtras(bun);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				break;
			case 4:
				// Umeng and Tencent analytics each record this play with the same label before the
				// detail screen opens.
				MobclickAgent.onEvent(context, "play_video1", "推送");
				p1 = new Properties();
				p1.setProperty("name", "推送");
				StatService.trackCustomKVEvent(context, "video_push", p1);
				intent = new Intent(context, ScrollVideoDetailActivity.class);
				intent.putExtra("filmid", push.getString("id"));

				Bundle bunVideo = new Bundle();
				// The detail screen takes a list plus a selected index; a one-element list with
				// index 0 shows only the pushed film, whose id is also passed as "filmid".
				ArrayList<String> filmList = new ArrayList<String>();
				filmList.add(push.getString("id"));
				bunVideo.putInt("index", 0);// 选中的条目位置
				bunVideo.putInt("type",
						0);
				bunVideo.putStringArrayList("filmidList", filmList);
				intent.putExtras(bunVideo);

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				break;
			case 5:
				intent = new Intent(context, CooperInviterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				break;
			case 6:
				// The fans list shown is that of the signed-in user from AppSdk; the payload
				// supplies no user.
				int userid = AppSdk.getInstance().getUserid();
				intent = new Intent(context, MyFansActivity.class);
				Bundle bun1 = new Bundle();
				bun1.putInt("userid", userid);
				intent.putExtras(bun1);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				break;
			// Types 7, 8, 9 and 11 share the same NewsActivity launch as the default case.
			case 7:
			case 8:
			case 9:
			case 11:
				intent = new Intent(context, NewsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				break;
			case 10:
				// optInt gives 0 for a missing cid, tid or tuid, and ttype defaults to 1, so a
				// bare type-10 payload opens the article view with circle 0 and topic 0.
				int cid = push.optInt("cid");
				int tid = push.optInt("tid");
				int ttype = push.optInt("ttype", 1);
				int tuid = push.optInt("tuid");
				if (ttype == 1) {
					// startActivityForResult exists only on Activity, so both branches of this
					// case cast context to Activity.
					intent = new Intent(context, CircleArticleDetailNew.class);
					TopicItem data = new TopicItem();
					data.setCircle_id(cid);
					data.setTopic_id(tid);
					intent.putExtra("article_detail", data);
					intent.putExtra("isCanJumpCircles", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					((Activity) context).startActivityForResult(intent,
							1509);
				} else if (ttype == 2) {
					// A ttype other than 1 or 2 launches nothing; pushData is still cleared in
					// finally.
					intent = new Intent(context, CommentPostActivity.class);
					intent.putExtra("circleId", String.valueOf(cid));
					intent.putExtra("topicId", String.valueOf(tid));
					intent.putExtra("topicUserId", String.valueOf(tuid));
					// Opens the post form for this topic with commentId "-1" and an empty
					// replyUserName.
					intent.putExtra("floor", "跟帖");
					intent.putExtra("replyUserName", "");
					intent.putExtra("commentId", "-1");
					intent.putExtra("isCanJumpCircles", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					((Activity) context).startActivityForResult(intent,
							1106);
				}
				break;
			case 12:
				// A missing "id" yields liveId 0.
				int liveId = push.optInt("id", 0);
				intent = new Intent(context, PiaHomeActivity.class);
				intent.putExtra("liveId", liveId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				break;
			case 13:
				intent = new Intent(context, FeedbackActivity.class);
				intent.putExtra("chat_mode", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				break;
			default:
				intent = new Intent(context, NewsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("VideoDetailActivity", "NewsActivity");
			Intent intent = new Intent(context, NewsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			Log.d("VideoDetailActivity", "Exception");
			e.printStackTrace();
		} finally {
			// This runs after every branch and both catches, so a later call stops at the
			// empty-string check.
			StaticObj.pushData = "";
			Log.d("VideoDetailActivity", StaticObj.pushData);
		}
	}
}
