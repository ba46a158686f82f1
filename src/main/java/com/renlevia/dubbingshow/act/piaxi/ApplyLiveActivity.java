/*
 * Collects a real name and ID card number to apply for live streaming, prefilling both from
 * per-user preferences. Confirm validates both fields, accepts at most one tap per second, and
 * posts them to the cloud-auth token endpoint. On a successful response the fields are saved. When
 * the returned ticketId or token is empty, the name and card go on to ApplySecondActivity and this
 * screen closes. Leaving through the back button or back key saves any non-empty field first.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.IDCardUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.ApplyLiveParam;
import com.evsavio.appsdk.modle.piaxi.CloudAuthParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class ApplyLiveActivity extends BaseActivity {

	private static final String TAG = "ApplyLiveActivity";
	@Bind(R.id.btn_back)
	TextView btnBack;
	@Bind(R.id.name_id)
	EditText nameId;
	@Bind(R.id.et_id)
	EditText etId;
	@Bind(R.id.comfirm)
	TextView comfirm;
	/**
	 * The per-user file is named from the user id plus "live". back() and the success handler
	 * share editor.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Time of the last accepted confirm; 0 lets the first tap through.
	 */
	private long mTime = 0;
	/**
	 * Both start empty and are filled from a response. postIDCard sends a request only while at
	 * least one of them is still empty.
	 */
	private String ticketId = "";//凭证id
	private String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_live_apply);
		ButterKnife.bind(this);
		preferences = getSharedPreferences(
				AppSdk.getInstance().getUserid() + "live", MODE_PRIVATE);
		editor = preferences.edit();
		String name = preferences.getString("username", "");
		String id = preferences.getString("idCard", "");
		nameId.setText(name);
		// Puts the cursor after the prefilled text.
		nameId.setSelection(nameId.getText().length());
		etId.setText(id);
		etId.setSelection(etId.getText().length());

	}

	/**
	 * 事件监听
	 */
	@OnClick({
			R.id.btn_back, R.id.comfirm
	})
	void click(View view) {
		String contentStr;
		switch (view.getId()) {
			case R.id.btn_back:
				back();
				break;
			case R.id.comfirm:
				// An empty result is treated as a valid number; any other text is shown as the
				// error message.
				contentStr = IDCardUtil.IDCardValidate(etId.getText().toString()
						.trim());
				String name = nameId.getText().toString();

				if (TextUtil.isEmpty(name)) {
					toast("请输入姓名");
				} else if (!TextUtil.isEmpty(contentStr)) {
					toast(contentStr);
				} else if (TextUtil.isEmpty(contentStr)
						&& 1000 < (System.currentTimeMillis() - mTime)) {
					mTime = System.currentTimeMillis();
					// The card is trimmed, but the name is sent as typed.
					postIDCard(name, etId.getText().toString().trim());
				}
				break;
		}
	}

	/**
	 * Each field is saved only when non-empty, so clearing a field keeps its earlier stored value.
	 * commit runs only if at least one field was written.
	 */
	private void back() {
		if (!TextUtil.isEmpty(nameId.getText().toString()))
			editor.putString("username", nameId.getText().toString());
		if (!TextUtil.isEmpty(etId.getText().toString()))
			editor.putString("idCard", etId.getText().toString().trim());
		if (!TextUtil.isEmpty(nameId.getText().toString())
				|| !TextUtil.isEmpty(etId.getText().toString()))
			editor.commit();
		finish();
	}

	/**
	 * Name and card are URI-encoded before going into the request parameters.
	 */
	private void postIDCard(final String name, final String card) {
		if (TextUtil.isEmpty(ticketId)||TextUtil.isEmpty(token))
		{
		ApplyLiveParam mApplyLiveParam = new ApplyLiveParam(Uri.encode(name),
				Uri.encode(card));

		HttpHelper.exePostUrl(this, "Api/Live/CloudAuthVerifyToken", mApplyLiveParam,
				new ProgressHandler(this, true) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						ApiModel data = Json.get().toObject(
								response.toString(), ApiModel.class);
						if (data != null && data.isSuccess()) {

							// Uses the same save rules as back(), so a submitted pair is
							// remembered even if the user never presses back.
							if (!TextUtil.isEmpty(nameId.getText().toString()))
								editor.putString("username", nameId.getText()
										.toString());
							if (!TextUtil.isEmpty(etId.getText().toString()))
								editor.putString("idCard", etId.getText()
										.toString().trim());
							if (!TextUtil.isEmpty(nameId.getText().toString())
									|| !TextUtil.isEmpty(etId.getText().toString()))
								editor.commit();
							// ticketId and token fall back to empty when the data object lacks
							// them.
							JSONObject jo = response.optJSONObject("data");
							ticketId=jo.optString("ticketId","");
							token =jo.optString("token","");
							// Only an empty token or ticketId leads on to ApplySecondActivity.
							// With both present the screen stays open, and later confirms send no
							// request.
							if (TextUtil.isEmpty(token)||TextUtil.isEmpty(ticketId)) {
								Bundle args = new Bundle();
								args.putString("name", name);
								args.putString("card", card);
								startActivity(ApplySecondActivity.class, args);
								finish();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
		}
	}

	/**
	 * Sends the system back key through back() so the fields are saved before finishing.
	 */
	@Override
	public void onBackPressed() {
		back();
	}

	private void CloudAuthCallback(String ticketid, final int status) {
		CloudAuthParam cloudAuthParam = new CloudAuthParam(ticketid, status);
		HttpHelper.exePostUrl(this, "Api/Live/CloudAuthCallback", cloudAuthParam,
				new ProgressHandler(this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							//status=2认证成功
							if (status == 2) {
								startActivity(SubmitLiveInfoActivity.class); //认证成功
								finish();
							} else {
								toast("您尚未通过认证，请稍后再试");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(ApplyLiveActivity.this,
								R.string.network_not_good, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
}
