/*
 * Handles a tap on a push notification by opening the matching screen. If the app process is
 * alive, it parses the pushmsg JSON and starts HomeActivity with a target activity on top, chosen
 * by the integer type. If the process is not alive, it starts StartActivity and passes the payload
 * in intent extras and StaticObj.pushData. A "local_push" message opens StartActivity either way.
 */
package com.renlevia.dubbingshow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renlevia.dubbingshow.act.feedback.FeedbackActivity;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.mine.NewsActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.ui.DynamicActivity;
import com.renlevia.dubbingshow.ui.FollowAndFansActivity;
import com.renlevia.dubbingshow.ui.StartActivity;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpHelperWrapper;

import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		String pushmsg = intent.getStringExtra("pushmsg");
		// A missing index reads as 0, and indexes of 3 or less are not logged.
		if(intent.getIntExtra("noticationIndex", 0) > 3)
			HttpHelperWrapper.postAndroidPushLog(context,intent.getIntExtra("noticationIndex", 0));
		// "local_push" returns here, so it does not reach the JSON branch below.
		if("local_push".equals(pushmsg))
		{
			Intent mainIntent = new Intent(context, StartActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainIntent);
			return;
		}
		// A null or empty pushmsg opens nothing.
		if(!TextUtil.isEmpty(pushmsg))
		{
			if(Util.isAppAliveNew(context,"com.renlevia.dubbingshow")){
				Log.i("NotificationReceiver", "the app process is alive");
				try {
					JSONObject jsonObject = new JSONObject(pushmsg);
					// A missing type reads as -1 and matches no branch; types 5, 11 and those
					// above 13 open nothing either.
					int type = jsonObject.optInt("type", -1);
					if(type <= 4 && type >= 0)
					{
						Intent mainIntent = new Intent(context, HomeActivity.class);
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						// For types 0–4 the target comes from Util.processPushJson; a null result
						// starts neither activity.
						Intent targetIntent = Util.processPushJson(context, pushmsg);
						if (targetIntent != null) {
							// Starting both with HomeActivity first places home beneath the
							// target, so going back from the target lands on home.
							Intent[] intents = {mainIntent, targetIntent};
							context.startActivities(intents);
					}
					}else if(type >= 6 && type <= 10)//关注点赞
					{
						Intent mainIntent = new Intent(context, HomeActivity.class);
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						Intent targetIntent = null;
						if (type == 7 || type == 8 || type ==10) {
							targetIntent = new Intent(context,
									DynamicActivity.class);
							// Maps the push type to DynamicActivity's type: 7 becomes 1, 8 becomes
							// 0 and 10 becomes 3.
							int newtype = 0;
							switch (type) {
								case 7:
									newtype = 1;
									break;
								case 8:
									newtype = 0;
									break;
								case 10:
									newtype = 3;
									break;
							}
							targetIntent.putExtra("type", newtype);
						} else if (type == 6) {
							targetIntent = new Intent(context,
									FollowAndFansActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("type", 1);
							// Opens the list of the signed-in user, with type 1.
							bundle.putInt("userid", AppSdk.getInstance().getUserid());
							targetIntent.putExtras(bundle);
						}else if (type == 9) {
							targetIntent = new Intent(context,
									NewsActivity.class);
						}
						if (targetIntent != null) {
							Intent[] intents = {mainIntent, targetIntent};
							context.startActivities(intents);
						}
					}else if(type == 12)//图文互动
					{
						Intent mainIntent = new Intent(context, HomeActivity.class);
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						Intent targetIntent = new Intent(context, PiaHomeActivity.class);
						// The payload's "id" becomes liveId; a missing id gives 0.
						targetIntent.putExtra("liveId", jsonObject.optInt("id", 0));
						if (targetIntent != null) {
							Intent[] intents = {mainIntent, targetIntent};
							context.startActivities(intents);
					}
					}
					else if(type == 13)//配音秀客服主动发起会话
					{
						Intent mainIntent = new Intent(context, HomeActivity.class);
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						Intent targetIntent = new Intent(context, FeedbackActivity.class);
						targetIntent.putExtra("chat_mode", true);
						if (targetIntent != null) {
							Intent[] intents = {mainIntent, targetIntent};
							context.startActivities(intents);
						}
					}
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}else {//app进程不存在的情况
				Log.i("NotificationReceiver", "the app process is dead");
				Intent launchIntent = new Intent(context, StartActivity.class);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				try {
					// Types 0–4, 12 and 13 pass the whole payload as "data" and in
					// StaticObj.pushData, types 6–10 pass only index 3, and other types add
					// nothing.
					int type = new JSONObject(pushmsg).optInt("type",-1);
					if(type <= 4 && type >= 0)
					{
						launchIntent.putExtra("data",pushmsg);
						StaticObj.pushData = pushmsg;
					}else if(type >= 6 && type <= 10){
						launchIntent.putExtra("index",3);
					}else if(type == 12 || type == 13)
					{
						launchIntent.putExtra("data",pushmsg);
						StaticObj.pushData = pushmsg;
					}
				}catch (Exception e)
				{
					e.printStackTrace();
				}
				// Sits outside the try, so StartActivity still starts, without extras, when
				// pushmsg is not valid JSON.
				context.startActivity(launchIntent);
			}
		}
	}
}
