/*
 * Runs the upload task held in uploadTask on a background Timer every 10 seconds, first run at
 * once, from the moment the service is created. Returning START_STICKY asks the system to restart
 * the service if its process is killed. Destroying the service cancels the timer.
 */
package com.mb.manage.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class MengBaoUploadLogService extends Service {

	public TimerTask uploadTask = new UploadLogTask(this);
	boolean started = false;
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		started = false;
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(uploadTask, 0, 10000);

	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onCreate always creates and schedules the timer first, so later start requests skip this
		// branch and do not schedule the task again.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(uploadTask, 0, 10000);
		}
		return START_STICKY;
	}
}
