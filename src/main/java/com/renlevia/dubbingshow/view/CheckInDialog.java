/*
 * A daily check-in dialog that back presses and outside taps cannot dismiss; onCreate disables
 * both. Both the check and close buttons post a check-in request with token parameters. The
 * response handler parses the reply, dismisses the dialog and shows the server message as a toast
 * if there is one. If the request fails or the reply does not parse, the dialog stays open.
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class CheckInDialog extends Dialog {


    @Bind(R.id.bg_view)
    ImageView bgView;
    @Bind(R.id.btn_check)
    ImageView btnCheck;
    @Bind(R.id.btn_close)
    ImageView btnClose;


    public CheckInDialog(Context context) {
        // The theme is passed to the Dialog constructor, so it is already in effect when onCreate
        // sets the layout.
        super(context, R.style.Dialog_Translucent_NoTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_check);
        // Binding must come after setContentView, because the fields and @OnClick targets are
        // looked up in that content.
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Both ids lead to dailyCheckIn, so closing also sends a check-in request, and the dialog
     * closes only once a reply is parsed.
     */
    @OnClick({R.id.btn_check, R.id.btn_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check:
                dailyCheckIn();
                break;
            case R.id.btn_close:
                dailyCheckIn();
                break;
        }
    }

    private void dailyCheckIn() {
        HttpHelper.exePostUrl(getContext(), HttpConfig.POST_TASK_CHECKIN, new TokenParam() {}, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The JSON is converted back to a string and mapped to ApiModel. Any exception
                    // lands in the catch below and leaves the dialog open.
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model != null) {
                        if (model.isSuccess()) {
                        }
                        // The dialog is dismissed whenever a model was parsed, whatever isSuccess
                        // reports; the toast follows only if msg is non-empty.
                        CheckInDialog.this.dismiss();
                        if (!TextUtil.isEmpty(model.msg)) {
                            Toast.makeText(CheckInDialog.this.getContext(), model.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failure handling is left to HandleServerErrorHandler; the dialog is not
                // dismissed here.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
}
