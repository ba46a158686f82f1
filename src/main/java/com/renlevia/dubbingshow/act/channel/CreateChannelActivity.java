/*
 * Collects a channel name and optional tags, checks them locally, then posts them and turns the
 * server's response code into a user message. On the normal code it sets RESULT_OK and finishes,
 * which is the result ChannelSearchActivity waits for under request 1013 before closing itself.
 * Validation and submission each read and trim the field text on their own.
 */
package com.renlevia.dubbingshow.act.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.channel.CreateChannelParam;
import com.evsavio.appsdk.modle.enums.ErrorCode;
import com.evsavio.appsdk.utils.GlobalUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class CreateChannelActivity extends BaseActivity {

	@Bind(R.id.et_create_channel_name)
	EditText etCreateChannelName;
	@Bind(R.id.et_create_channel_flag)
	EditText etCreateChannelFlag;
	@Bind(R.id.btn_create_channel)
	Button btnCreateChannel;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_create_channel);
		ButterKnife.bind(this);
	}

	@OnClick({R.id.btn_create_channel_close, R.id.btn_create_channel})
	void doClick(View view) {
		switch (view.getId()) {
			case R.id.btn_create_channel_close:
				hideInputKeyBroad();
				finish();
				break;
			case R.id.btn_create_channel:
				String name = etCreateChannelName.getText().toString().trim();
				String tags = etCreateChannelFlag.getText().toString().trim();
				// Checks run in order, and the first failure toasts and returns without a request.
				// The trimmed name must be 1 to 3 characters, e.g. "abcd" (length 4) is rejected.
				// It must then pass isChzEn. Tags are optional and are validated only when
				// non-empty.
				if (TextUtils.isEmpty(name)) {
					toast(R.string.channel_name_not_empty);
					return;
				} else if (name.length() > 3) {
					toast("频道名必须为1-3个中英文");
					return;
				} else if (!GlobalUtils.isChzEn(name)) {
					toast("频道名，只支持中英文");
					return;
				} else if (tags.length() > 0 && !GlobalUtils.validateChannelTags(tags)) {
					toast(R.string.channel_tags_special_charset);
					return;
				}
				submitCreateChannel();
				break;
		}
	}

	private void submitCreateChannel() {
		// Re-reads the fields with the same trim, so the values sent match the ones just
		// validated.
		final String name = etCreateChannelName.getText().toString().trim();
		final String tags = etCreateChannelFlag.getText().toString().trim();

		CreateChannelParam circlesParam = new CreateChannelParam(name,tags);
		HttpHelper.exePost(this, HttpConfig.POST_CREATE_CHANNEL, circlesParam, new ProgressHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
					logd(String.valueOf(apiModel));
					if(apiModel != null){
						int code = apiModel.code;
						// The response code is compared against the ErrorCode entries in turn. Any
						// unknown code falls through to the server's msg.
						if(ErrorCode.Normal.getCode() == code){
							DubbingToast.create().show(CreateChannelActivity.this, "成功发起频道");
							hideInputKeyBroad();
							// The result is set before finish so the caller receives RESULT_OK.
							setResult(RESULT_OK);
							finish();
						}else if(ErrorCode.NameExist.getCode() == code){
							toast("该名称太受欢迎,已被人使用");
						}else if(ErrorCode.ForbiddenWords.getCode() == code){
							toast("名称含有敏感词汇,请您重新输入");
						}else if(ErrorCode.GoldNotEnough.getCode() == code){
							toast("您的金币余额不足1000,请确认金币余额后重试");
						}else if(ErrorCode.NorPermission.getCode() == code){
							toast( ErrorCode.NorPermission.getState());
							isCheckLogin();
						}else if(ErrorCode.UserNoRegister.getCode() == code){
							toast(ErrorCode.UserNoRegister.getState());
						}else{
							// Its own try block means an error while building the fallback message
							// is only logged.
							try {
								toast( GlobalUtils.getString(apiModel.msg));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Any failed request shows the same network message, whatever the status code.
				toast(R.string.network_not_good);
			}
		});
	}

}
