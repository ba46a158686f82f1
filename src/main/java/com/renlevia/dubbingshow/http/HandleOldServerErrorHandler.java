/*
 * Reacts to JSON HTTP responses by running the parent JsonHttpResponseHandler callbacks and adding
 * short toasts for errors. Every callback stops early once the context is an Activity that is
 * finishing. JSON object successes are read for a nonzero "code" field. Failures get a toast
 * chosen by network availability. Apart from code 21800, toasts appear only when showToast is set.
 */
package com.renlevia.dubbingshow.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evsavio.appsdk.utils.Network;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HandleOldServerErrorHandler extends JsonHttpResponseHandler {

	/**
	 * Context used for the finishing check, the toasts and the network lookup; it is held for the
	 * handler's whole lifetime.
	 */
	private Context mContext;

	/**
	 * Gates the message and failure toasts; the one-argument constructor leaves it false.
	 */
	private boolean showToast = false;

	private final static String TAG = "HandleOldServerErrorHan";

	public HandleOldServerErrorHandler(Context context, boolean showToast) {
		this.mContext = context;
		this.showToast = showToast;
	}

	public HandleOldServerErrorHandler(Context context) {
		this.mContext = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.e(TAG, "onSuccess: statusCode" + statusCode);

		super.onSuccess(statusCode, headers, response);
		// This runs after super.onSuccess, so the parent still receives the response; only this
		// class's toasts are skipped for a finishing Activity.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		// optInt gives 0 when "code" is missing or not a number, so such a response counts as
		// success and shows nothing.
		if (response.optInt("code") == 0)
			return;
		// Code 21800 shows its fixed toast even when showToast is false.
		if (response.optInt("code") == 21800) {
			Toast.makeText(mContext, "服务器偷偷溜去配音了，请稍等~",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (showToast) {
			// Text is chosen in order: "msg", then "errormsg", then a fixed fallback. For example
			// {"code":5,"msg":"","errormsg":"x"} with showToast true shows x.
			if (!TextUtils.isEmpty(response.optString("msg"))) {
				Toast.makeText(mContext, response.optString("msg"),
						Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.isEmpty(response.optString("errormsg"))) {
				Toast.makeText(mContext, response.optString("errormsg"),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "未知错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// Returning here also skips super.onFailure, so the parent's failure handling does not run
		// for a finishing Activity.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		if (showToast) {
			// Offline gets one fixed toast; otherwise the same text as code 21800 is shown,
			// whatever statusCode or throwable was.
			if (!Network.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext, "OMG，竟然断网了!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "服务器偷偷溜去配音了，请稍等~",
						Toast.LENGTH_SHORT).show();
			}
		}
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		if (showToast) {
			if (!Network.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext, "OMG，竟然断网了!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "服务器偷偷溜去配音了，请稍等~",
						Toast.LENGTH_SHORT).show();
			}
		}
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		if (showToast) {
			if (!Network.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext, "OMG，竟然断网了!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "服务器偷偷溜去配音了，请稍等~",
						Toast.LENGTH_SHORT).show();
			}
		}
		super.onFailure(statusCode, headers, responseString, throwable);
	}
}
