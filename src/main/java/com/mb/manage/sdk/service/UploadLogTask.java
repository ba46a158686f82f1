package com.mb.manage.sdk.service;

import android.content.Context;

import com.mb.manage.sdk.core.AppApi;
import com.mb.manage.sdk.core.StatisticsTracker;
import com.mb.manage.sdk.model.MengBaoDBLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.TimerTask;

/**
 * Uploads the statistics logs collected since the last run; a failed upload puts them back for
 * the next run.
 */
public class UploadLogTask extends TimerTask {

	public UploadLogTask(Context context) {
	}

	@Override
	public void run() {
		List<MengBaoDBLog> logs = StatisticsTracker.takeLogs();
		if (logs.isEmpty()) {
			return;
		}
		try {
			JSONArray array = new JSONArray();
			for (MengBaoDBLog log : logs) {
				array.put(new JSONObject().put("timestamp", log.getTimestamp()).put("info", log.getInfo()));
			}
			if (AppApi.getInstance().post("log", "logs=" + AppApi.encode(array.toString())).isSuccess()) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		StatisticsTracker.restoreLogs(logs);
	}
}
