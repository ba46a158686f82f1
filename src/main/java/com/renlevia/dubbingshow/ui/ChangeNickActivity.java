/*
 * Screen that edits one text value, a nickname, a society name or a summary, chosen by the "type"
 * extra, and sends it to the server. onCreate binds the views, wires the listeners, then init
 * fills the field and labels from the launching Intent. Save checks the text and posts it with the
 * user's id, token and the "societyid" extra. The response handler shows a toast and, on success,
 * returns the new text with RESULT_OK before finishing. A failed request finishes without setting
 * a result.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.util.HttpConfig;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

public class ChangeNickActivity extends BaseActivity {

	private TextView btnBack;
	private EditText nickname;
	private ImageView btnSave;
	private TextView describe;
	private TextView title;

	/**
	 * Mode from the "type" extra: 0 and 1 allow saving, and any other value only shows the summary
	 * labels.
	 */
	private int type;
	/**
	 * Taken from the "societyid" extra with a default of 0; sent as uuid and folded into md5str.
	 */
	private int societyid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changenick);
		// The window resizes when the soft keyboard opens, so the input and save button are not
		// covered.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		findViewById();
		setListener();
		// init runs after findViewById because it writes into the bound views.
		init();
	}

	private void init() {
		nickname.setText(getIntent().getStringExtra("nick"));
		type = getIntent().getIntExtra("type", 0);
		societyid = getIntent().getIntExtra("societyid", 0);
		String des;
		String strTitle;
		// Type 0 picks the nickname labels and 1 the society labels; every other value falls
		// through to the summary labels.
		if (type == 0) {
			des = getString(R.string.changenick_tip);
			strTitle = getString(R.string.changenick);
		} else if (type == 1) {
			des = getString(R.string.society_tip);
			strTitle = getString(R.string.changenick2);
		} else {
			des = getString(R.string.summary_tip);
			strTitle = getString(R.string.changenick3);
		}
		title.setText(strTitle);
		describe.setText(des);
	}

	private void findViewById() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		nickname = (EditText) findViewById(R.id.nickname);
		btnSave = (ImageView) findViewById(R.id.btnSave);
		describe = (TextView) findViewById(R.id.txt_describe);
		title = (TextView) findViewById(R.id.txtTitle);
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish(HORIZONTAL_MOVE);
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For types other than 0 and 1 the save button does nothing.
				if (type == 0 || type == 1) {
					if (nickname.getText().toString() != null && !nickname.getText().toString().equals("")) {
						// Text of 12 or more characters is rejected, so at most 11 are sent; for
						// example "abcdefghijkl" (12 characters) shows the too-long toast and
						// sends nothing.
						if (nickname.getText().length() >= 12) {
							Toast toast = Toast.makeText(ChangeNickActivity.this, R.string.nicknametoolong,
									Toast.LENGTH_LONG);
							toast.show();

						} else {
							// The nick is URL-encoded both in the query string and in params.
							// md5str joins uid and societyid, so uid 42 with societyid 7 gives
							// "42|7", and it is handed to post with the URL.
							String url = HttpConfig.POST_USERINFO + "&nick="
									+ URLEncoder.encode(nickname.getText().toString()) + "&uid="
									+ mDubbingShowApplication.mUser.getUserid() + "&token="
									+ mDubbingShowApplication.mUser.getToken()+"&uuid="+societyid;
							String md5str = mDubbingShowApplication.mUser.getUserid() + "|"+societyid;
							RequestParams params = new RequestParams();
							params.put("nick", URLEncoder.encode(nickname.getText().toString()));
							params.put("uid", Integer.valueOf(mDubbingShowApplication.mUser.getUserid()));
							params.put("token", mDubbingShowApplication.mUser.getToken());
							post(url, md5str, params, jsonHttpResponseHandler);
							
						}
					} else {
						Toast toast = Toast.makeText(ChangeNickActivity.this, R.string.nicknamenotnull,
								Toast.LENGTH_LONG);
						toast.show();
					}
				}
			}
		});
	}
	/**
	 * Built once as a field and shared by every save; it receives the parsed JSON reply.
	 */
	JsonHttpResponseHandler jsonHttpResponseHandler = new HandleOldServerErrorHandler(getBaseContext()) {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			// Common reads the success flag from the reply. A false flag shows the failure toast
			// and leaves the screen open for another try.
			Common result = new Common(response, false);
			if (result.getSuccess()) {
				Toast toast = Toast.makeText(ChangeNickActivity.this, R.string.changesuccess, Toast.LENGTH_LONG);
				toast.show();
			} else {
				Toast toast = Toast.makeText(ChangeNickActivity.this, R.string.changefail, Toast.LENGTH_LONG);
				toast.show();
				return;
			}
			// The typed nick is returned with RESULT_OK only when the server reported success.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					Intent it = new Intent();
					it.putExtra("nick", nickname.getText().toString());
					ChangeNickActivity.this.setResult(Activity.RESULT_OK, it);
					ChangeNickActivity.this.finish();
				}
			});
			thread.start();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast toast = Toast.makeText(ChangeNickActivity.this, R.string.sendfail, Toast.LENGTH_LONG);
			toast.show();
			ChangeNickActivity.this.finish();
		}
	};
}
