/*
 * Receives push-service broadcasts keyed by the integer "action" extra. Action 10001 carries a
 * JSON payload: types 6–10 may raise a notification when the app is in the background and are
 * handed to in-app listeners by type, and any other type is posted as a sticky EventBus string.
 * Action 10002 carries the client id, which is stored in StaticObj.ClientID and uploaded unless
 * another arrived within two seconds. The class also holds a type-to-activity router for payloads
 * and a check for whether another app is in front.
 */
package com.renlevia.dubbingshow.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.piaxi.handle.MessageManager;
import com.renlevia.dubbingshow.entity.MsgEvent;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.ThemeActivity;
import com.renlevia.dubbingshow.ui.TodayRecommendActivity;
import com.renlevia.dubbingshow.util.Util;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpHelperWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushDemoReceiver extends BroadcastReceiver {

	/**
	 * Static, so the debounce holds across receiver instances, since Android makes a new one per
	 * broadcast.
	 */
	private static long mLastClickTimePoint = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:// 透传消息
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				// Bytes are decoded with the platform default charset.
				String data = new String(payload);

				Log.d("GetuiSdkDemo", "Got Payload:" + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					int type = jsonObject.optInt("type", -1);
					if(type >= 6 && type <= 10){//处理自定义上下平移推送
						// A notification is shown only when the app is not in the foreground and
						// the payload has a "title".
						if(!Util.isRunningForeground(context,"com.renlevia.dubbingshow") && jsonObject.has("title"))
							Util.showNotificationnew(context,type,data,"配音秀");
						// Type 9 also posts a MsgEvent, and type 10 hands the parsed JSON to
						// MessageManager.
						if(type==9){
							EventBus.getDefault().post(new MsgEvent());
						}
						if (type == 10) {
							MessageManager.getInstance().delivery(jsonObject);
						}
					}else
						EventBus.getDefault().postSticky(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;

		case 10002:// 获取clientid
			Log.d("GetuiSdkDemo", "onReceive() action=GET_CLIENTID");
			long mCurrentClickTimePoint = Calendar.getInstance().getTimeInMillis();
			// A second client id within 2000 ms of the last accepted one is ignored: ids at 1000
			// and 2500 ms keep only the first, while one at 3100 ms is accepted.
			if (mCurrentClickTimePoint-mLastClickTimePoint < 2000) {//防止推送的clientID两次跳动处理
				break;
			}
			mLastClickTimePoint = mCurrentClickTimePoint;
			// 获得cid信息
			String cid = bundle.getString("clientid");
			Log.d("GetuiSdkDemo", "Got ClientID:" + cid);

			StaticObj.ClientID = cid;
			try {
				// Both branches upload the same token, because postPushToken sends only
				// devicetoken and ignores userid.
				if (AppSdk.getInstance().getUserid() != 0) {
					postPushToken(context, AppSdk.getInstance().getUserid(), cid);
				} else {
					postPushToken(context, 0, cid);
				}
			}catch (Exception e){
				postPushToken(context,0,cid);
				e.printStackTrace();
			}
			break;
		}
	}

	private void postPushToken(Context context, int userid, String devicetoken) {
		HttpHelperWrapper.postDeviceToken(context, devicetoken);
	}

	private void processPushMsg(String data,Context context) {
		Intent intent = null;
		Log.d("dubbingshow.push", "processPushMsg called");
		Log.d("dubbingshow.push", "data2:" + data);
		if (data != null && !data.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				// getInt throws JSONException when type is missing, which the first catch logs.
				// Types 1–4 pick TodayRecommend, Theme, Ad or VideoDetail, each given a
				// URL-decoded title.
				switch (jsonObject.getInt("type")) {
				case 1:
					intent = new Intent(context, TodayRecommendActivity.class);
					Bundle bundle_todaytips = new Bundle();
					bundle_todaytips
							.putString("title", URLDecoder.decode(
									jsonObject.getString("title"), "utf-8"));
					intent.putExtras(bundle_todaytips);
					break;
				case 2:
					intent = new Intent(context, ThemeActivity.class);
					Bundle bundle_greatfilms = new Bundle();
					bundle_greatfilms
							.putString("eventtitle", URLDecoder.decode(
									jsonObject.getString("title"), "utf-8"));
					// Integer.valueOf throws NumberFormatException for a non-numeric id, and
					// neither catch below handles it.
					bundle_greatfilms.putInt("eventid",Integer.valueOf(jsonObject.getString("id")));
					intent.putExtras(bundle_greatfilms);
					break;
				case 3:
					intent = new Intent(context, AdActivity.class);
					Bundle bundle_activity = new Bundle();
					bundle_activity.putString("eventtitle", URLDecoder.decode(
							jsonObject.getString("title"), "utf-8"));
					bundle_activity.putString("url",
							URLDecoder.decode(jsonObject.getString("url"),
									"utf-8"));
					intent.putExtras(bundle_activity);
					break;
				case 4:
					// Two analytics events record a video opened from a push before the detail
					// screen starts.
					MobclickAgent.onEvent(context, "play_video1", "推送");
					Properties prop = new Properties();
					prop.setProperty("name", "推送");
					StatService.trackCustomKVEvent(context, "video_push", prop);
					intent = new Intent(context, VideoDetailActivity.class);
					Bundle bundle_video = new Bundle();
					bundle_video.putString("filmtitle", URLDecoder.decode(
							jsonObject.getString("title"), "utf-8"));
					bundle_video.putString("filmid", jsonObject.getString("id"));
					intent.putExtras(bundle_video);
					break;
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 判断应用是否处于后台
	 */

	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most the top task; the result is true only when that task's top activity
		// belongs to another package, and false when the list is empty.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
