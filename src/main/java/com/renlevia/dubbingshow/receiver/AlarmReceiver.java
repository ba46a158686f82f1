/*
 * Turns an alarm broadcast into a status-bar notification. It logs the push index to the server
 * and reads the notification text from the "title" field of the pushmsg JSON. Tapping the
 * notification broadcasts to NotificationReceiver with the same pushmsg and the index raised by 3.
 */
package com.renlevia.dubbingshow.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.renlevia.dubbingshow.R;
import com.evsavio.appsdk.http.HttpHelperWrapper;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context,NotificationReceiver.class);
		String pushmsg = intent.getStringExtra("pushmsg");
		int noticationIndex = intent.getIntExtra("noticationIndex", 0);
		HttpHelperWrapper.postAndroidPushLog(context,noticationIndex);
		// Pairs with NotificationReceiver, which logs only indexes above 3: index 1 arrives as 4
		// and is logged on tap, while index 0 arrives as 3 and is not.
		i.putExtra("noticationIndex", noticationIndex+3);
		// Stays empty if pushmsg is not JSON or has no title.
		String title = "";
		try {
			title = new JSONObject(pushmsg).getString("title");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		i.putExtra("pushmsg", pushmsg);
		// A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
		// overwrite the extras of an earlier notification.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context,
				new Random().nextInt(),
				i,// 点击通知后发送广播(调用自定义广播接收器)
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle("配音秀")// 标题
				.setContentText(title)// 内容
				.setContentIntent(contentIntent)// 点击通知后的动作
				.setSmallIcon(R.drawable.icon)// 小图标 不能为空否则不会显示
				.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });
		Notification notification = mBuilder.build();
		// Assignment replaces any other flags; the notification is removed when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Log.i("repeat", "showNotification");
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A random id keeps a new notification from replacing one that is still shown.
		manager.notify(new Random().nextInt(), notification);
	}
}
