/*
 * Collects a circle name, optional tags and a privacy choice, then creates the circle in two
 * server steps. A tap first validates the input locally and posts the URL-encoded name to a
 * pre-check. Only a Normal code from that check opens a confirmation dialog; its confirm button
 * calls submitCreateCircles, which posts the create request. A successful create finishes with
 * result code 1014, carrying a CirclesItem for the new circle.
 */
package com.renlevia.dubbingshow.act.circles;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesValidateCreateParam;
import com.evsavio.appsdk.modle.cirlces.CreateCirclesModel;
import com.evsavio.appsdk.modle.cirlces.CreateCirclesParam;
import com.evsavio.appsdk.modle.enums.ErrorCode;
import com.evsavio.appsdk.utils.GlobalUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 创建圈子
 */
public class CirclesCreateActivity extends BaseActivity {
    @Bind(R.id.et_create_circles_name)
    EditText etCreateCirclesName;
    @Bind(R.id.et_create_circles_flag)
    EditText etCreateCirclesFlag;
    /**
     * Checked is sent as privacy flag 1, unchecked as 0.
     */
    @Bind(R.id.privacyswitch)
    CheckBox privacySwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_circles_create);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_create_circles_close, R.id.btn_create_circles})
    void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_circles_close:
                hideInputKeyBroad();
                finish();
                break;

            case R.id.btn_create_circles:
                // Checks run in order and stop at the first failure: empty name, under two
                // characters, the name rule, then tags, which are checked only when present. For
                // example, a one-character name gets the two-length toast and no request is sent.
                String title = etCreateCirclesName.getText().toString().trim();
                String tags = etCreateCirclesFlag.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    toast(R.string.circles_name_not_empty);
                    return;
                }

                if (title.length() < 2) {
                    toast(R.string.circles_name_two_length);
                    return;
                }
                if (!GlobalUtils.validateName(title)) {
                    toast(R.string.circles_name_special_charset);
                    return;
                }
                if (tags.length() > 0 && !GlobalUtils.validateTags(tags)) {
                    toast(R.string.circles_tags_special_charset);
                    return;
                }
                // Only the name goes to the pre-check, URL-encoded; nothing is created at this
                // step.
                CirclesValidateCreateParam param = new CirclesValidateCreateParam(Uri.encode(title));
                validateCreateCircles(param);
                break;
        }
    }

    /**
     * Reads the fields again when the user confirms; name and tags are sent as typed, without the
     * encoding used for the pre-check.
     */
    private void submitCreateCircles() {

        String title = etCreateCirclesName.getText().toString().trim();
        String tags = etCreateCirclesFlag.getText().toString().trim();

        CreateCirclesParam circlesParam = new CreateCirclesParam(title, tags, privacySwitch.isChecked() ? 1 : 0);

        HttpHelper.exePost(this, HttpConfig.CREATE_CIRCLE,
                circlesParam, new ProgressHandler(this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            CreateCirclesModel model = Json.get().toObject(response.toString(), CreateCirclesModel.class);
                            logd(model.toString());
                            // Only a successful model closes the screen; any other reply leaves it
                            // open.
                            if (model.isSuccess()) {

                                DubbingToast.create().show(CirclesCreateActivity.this, getString(R.string.circles_create_success));
                                logd("圈子编号：" + model.data);
                                CirclesItem item = new CirclesItem();
                                // The returned data is the new circle's id; that id and the
                                // current user's id are the only values set on the item.
                                item.setCircleId(model.data.intValue());
                                item.setUserId(SupportInterface.sdk.getUserid());

                                Intent intent = new Intent();
                                Bundle data = new Bundle();
                                data.putSerializable("circles_detail", item);
                                data.putBoolean("result_close", true);
                                intent.putExtras(data);
                                // Hands the item back under circles_detail, with result_close set
                                // to true, using result code 1014.
                                setResult(1014, intent);

                                CirclesCreateActivity.this.hideInputKeyBroad();
                                finish();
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
                    }
                });
    }

    /**
     * Maps the pre-check code to an outcome. Normal asks for confirmation. A taken name, forbidden
     * words, too little gold (the toast names a 1000-coin minimum), no permission or an
     * unregistered user each show a toast. Any other code does nothing.
     */
    private void validateCreateCircles(CirclesValidateCreateParam param) {

        HttpHelper.exePostUrl(this, HttpConfig.CIRCLES_CREATE_VALIDATE,
                param, new HandleServerErrorHandler(this.getBaseContext()) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                            if (model != null) {
                                int code = model.code;
                                if (ErrorCode.Normal.getCode() == code) {
                                    // The dialog is not cancelable, so it closes only through its
                                    // buttons; the cancel button passes no listener.
                                    createDialog(CirclesCreateActivity.this).setMessage(getString(R.string.circles_create_dialog_tip))
                                            .setMessageColor(getResources().getColorStateList(R.color.colorGray2)).setPositiveButton(getString(R.string.circles_create_btn_sure), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            submitCreateCircles();
                                        }
                                    }).setPositiveButtonTextColor(R.color.colorRed1).setNegativeButton(getString(R.string.cancel), null).setCancelable(false).create().show();

                                } else if (ErrorCode.NameExist.getCode() == code) {
                                    toast("该名称太受欢迎,已被人使用");
                                } else if (ErrorCode.ForbiddenWords.getCode() == code) {
                                    toast("名称含有敏感词汇,请您重新输入");
                                } else if (ErrorCode.GoldNotEnough.getCode() == code) {
                                    toast("您的金币余额不足1000,请确认金币余额后重试");
                                } else if (ErrorCode.NorPermission.getCode() == code) {
                                    toast(ErrorCode.NorPermission.getState());
                                } else if (ErrorCode.UserNoRegister.getCode() == code) {
                                    toast(ErrorCode.UserNoRegister.getState());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // A failed pre-check only shows a network toast; the user can tap create
                        // again.
                        toast(R.string.network_not_good);
                    }
                });
    }


}
