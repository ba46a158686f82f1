/*
 * Reports play events by appending id fields to a message, URL-encoding it into the query of the
 * play-log URL from HttpConfig, and posting an empty JSON body through HttpClient. The two base
 * overloads differ only in whether the id is a long or a String. The detail and preview wrappers
 * fix type at 1 or 2.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;

import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpUtil {

	/***
	 * 播放日志
	 * @param context
	 * @param filmid
	 * @param type
	 * @param iqiyiid
	 */
	public static void postIQIYIPlayLog(final Context context, final long filmid, String msg, int type, String  iqiyiid) {
		Logger.d("dubbingshow.http", msg);
		JSONObject obj = new JSONObject();
		try {
			// Type 1 labels the id filmid and any other value labels it sourceid. For example, msg
			// start, filmid 42 and iqiyiid abc give start|filmid:42|iqiyiid:abc.
			if(type==1)
			msg=msg+"|filmid:"+filmid;
			else
			msg=msg+"|sourceid:"+filmid;	
			msg+="|iqiyiid:"+iqiyiid;
			// One-argument URLEncoder.encode uses the platform default charset; the message is
			// appended with & after whatever query the base URL already holds.
			String url=HttpConfig.POST_IQIYIPLAY_LOG+"&msg=" + URLEncoder.encode(msg);
			// The body is always an empty JSON object, {}, because the data travels in the URL;
			// this constructor is what can throw UnsupportedEncodingException.
			HttpEntity entity = new StringEntity(obj.toString(), "UTF-8");
			// An empty username makes addMd5 skip the sign, and the entity is sent as
			// application/json.
			HttpClient.post(url, "", context, entity, new HandleOldServerErrorHandler(context) {

				@Override
				public void onSuccess(int arg0, Header[] header, JSONObject obj) {
					try {
						// Builds a Common from the reply and discards it; any exception is only
						// printed, and failures are ignored.
						new Common(obj, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int arg0, Header[] header, Throwable arg2,
						JSONObject arg3) {
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	//播放日志，id为字符串
	public static void postIQIYIPlayLog(Context con , String filmid, String msg, int type, String iqiyiid) {
		Logger.d("dubbingshow.http", msg);
		JSONObject obj = new JSONObject();
		try {
			if(type==1)
			msg=msg+"|filmid:"+filmid;
			else
			msg=msg+"|sourceid:"+filmid;	
			msg+="|iqiyiid:"+iqiyiid;
			String url=HttpConfig.POST_IQIYIPLAY_LOG+"&msg=" + URLEncoder.encode(msg);
			HttpEntity entity = new StringEntity(obj.toString(), "UTF-8");
			HttpClient.post(url, "", con, entity, new HandleOldServerErrorHandler(con) {

				@Override
				public void onSuccess(int arg0, Header[] header, JSONObject obj) {
					try {
						new Common(obj, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int arg0, Header[] header, Throwable arg2,
						JSONObject arg3) {
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	//详情播放日志（filmid）
	public static void postIQIYIPlayLogInDetail(Context context, long filmId, String msg, String iqiyiid){
		// Detail logs use type 1, so the id is labelled filmid.
		postIQIYIPlayLog(context, filmId, msg, 1, iqiyiid);
	}
	//预览播放日志（sourceid）
	public static void postIQIYIPlayLogInPreview(Context context, long sourceId, String msg, String iqiyiid){
		// Preview logs use type 2, so the id is labelled sourceid.
		postIQIYIPlayLog(context, sourceId, msg, 2, iqiyiid);
	}
	//预览播放日志（sourceid为字符串）
	public static void postIQIYIPlayLogInPreview(Context context, String sourceId, String msg, String iqiyiid){
		postIQIYIPlayLog(context, sourceId, msg, 2, iqiyiid);
	}
	
	
	
}
