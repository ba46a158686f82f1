/*
 * Bottom-anchored dialog for reporting a user, with two fixed report buttons, an "other" route and
 * cancel. The two fixed buttons send their own label as the report text to the report endpoint,
 * with the reported user id as remark. "Other" opens ComplaintActivity for a free-form complaint.
 * Every choice then dismisses the dialog, while the report request finishes asynchronously and
 * only shows a toast.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.ui.ComplaintActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.AppSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息举报
 */
public class ReportDialog extends Dialog {
	/** Log tag */
	private static final String TAG = ReportDialog.class.getSimpleName();

	@Bind(R.id.btnPornographic)
	Button btnPornographic;
	@Bind(R.id.btnAdvertisement)
	Button btnAdvertisement;
	@Bind(R.id.btnOther)
	Button btnOther;
	@Bind(R.id.btnCancel)
	Button btnCancel;

	/**
	 * Id of the user being reported. It is sent as the remark in direct reports and as fid to
	 * ComplaintActivity.
	 */
	private int reportUserID = 0;

	public ReportDialog(Context context, int reportUserId) {
		super(context, R.style.Live_Dialog);
		reportUserID = reportUserId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_report);
		ButterKnife.bind(this);

		// Anchors the window to the bottom edge at full screen width, with a height that fits its
		// content.
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().setAttributes(lp);

	}

	@OnClick({ R.id.btnCancel, R.id.btnPornographic, R.id.btnAdvertisement,
			R.id.btnOther })
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			dismiss();
			break;
		case R.id.btnPornographic:
			// The button's visible text, trimmed, becomes the report content, so changing the
			// label changes what the server receives.
			sendContent(btnPornographic.getText().toString().trim(), "" + reportUserID);
			dismiss();
			break;
		case R.id.btnAdvertisement:
			sendContent(btnAdvertisement.getText().toString().trim(),  "" + reportUserID);
			dismiss();
			break;
		case R.id.btnOther:
			// Hands off to ComplaintActivity with the user id as the string extra fid and type 8,
			// the same type the direct reports send.
			Intent intent = new Intent(getContext(), ComplaintActivity.class);
			intent.putExtra("fid", reportUserID + "");
			intent.putExtra("type", 8);
			getContext().startActivity(intent);
			dismiss();
			break;
		}
	}

	/**
	 * 发送举报内容
	 */
	private void sendContent(String content, String fid) {
		int userid = AppSdk.getInstance().getUserid();
		// When getUserid returns 0, nothing is sent and nothing is shown. Without a connection,
		// only a get_data_error toast appears.
		if (userid != 0) {
			if (!CommonUtils.isNetworkConnect(getContext())) {
				Toast.makeText(getContext(), R.string.get_data_error,
						Toast.LENGTH_SHORT).show();
			} else {
				String url = HttpConfig.POST_REPORT;
				String devicetoken = Util.getImei(getContext());
				String sdk = Build.VERSION.SDK;
				String model = Build.MODEL;
				String version = android.os.Build.VERSION.RELEASE;
				// Joins release, model and SDK as android<release>;<model>;<sdk> and turns spaces
				// into underscores. For example, release 9, model AB 12 and SDK 28 give
				// android9;AB_12;28.
				String deviceinfo = "android" + version + ";" + model + ";"
						+ sdk;
				deviceinfo = deviceinfo.replace(" ", "_");

				JSONObject jsonobject = new JSONObject();
				try {
					jsonobject.put("userid", userid);
					jsonobject.put("type", 8);
					// The content is URL-encoded before it goes into the JSON body. An empty fid
					// becomes an empty remark.
					jsonobject.put("content", URLEncoder.encode(content));
					jsonobject.put("remark", TextUtil.isEmpty(fid) ? "" : fid);
					jsonobject.put("version",
							CommonUtils.getVersionName(getContext()));
					jsonobject.put("devicetoken", devicetoken);
					jsonobject.put("deviceinfo", deviceinfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpEntity entity;
				try {
					// The JSON text is posted as a UTF-8 string entity.
					entity = new StringEntity(jsonobject.toString(), "UTF-8");
					HttpClient.post(url, "", getContext(), entity,
							new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, JSONObject response) {
									super.onSuccess(statusCode, headers,
											response);
									// The success toast appears for any response that reaches
									// onSuccess, whatever its contents. A failed request shows
									// network_not_good instead.
									new Common(response, false);
									Log.d(TAG, response.toString());
									Toast.makeText(
											ReportDialog.this.getContext(),
											R.string.sendsuccess,
											Toast.LENGTH_LONG).show();

								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, Throwable throwable,
										JSONObject errorResponse) {
									Toast.makeText(
											ReportDialog.this.getContext(),
											R.string.network_not_good,
											Toast.LENGTH_SHORT).show();
								}
							});
				} catch (UnsupportedEncodingException e1) {
				}

			}
		}
	}

}
