/*
 * Shows a dialog where the user types a society name, checks it locally, and posts it to the
 * server to create the society. A confirm click runs checkMobileCode, which stores the text in
 * nichName and shows a toast when the name is rejected. goNext runs only for a valid name, and
 * only when more than one second has passed since the last accepted click. goNext sends the
 * URL-encoded name. When the response parses as a successful ApiModel with a nonzero data value,
 * it passes that value as a string to the listener's toBind. ButterKnife.bind in onCreate fills
 * nick and tvSure, so it must run before any click.
 */
package com.renlevia.dubbingshow.act.comics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.SocietyCreateSuccessOldParam;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 提示绑定社团
 */

public class SocietyBindDialog extends Dialog{

    @Bind(R.id.nick)
    EditText nick;
    @Bind(R.id.tv_sure)
    TextView tvSure;

    /**
     * Time in milliseconds of the last accepted confirm click; starting at zero lets the first
     * click through.
     */
    private long mExitTime = 0;

    private Context mContext;
    private SocietyBindListener listener;

    /**
     * Filled by checkMobileCode and read by goNext, so validation must run before each submission.
     */
    private String nichName;

    public SocietyBindDialog(Context context) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        mContext = context;
    }

    public void setLoginPhoneListener(SocietyBindListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_society_bind);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_sure})
    protected void onClick(View view){

        switch (view.getId()) {
            case R.id.tv_sure:

                if (checkMobileCode()) {
                    // Example: a click at 5000 ms after one accepted at 4500 ms gives 500, which
                    // is not over 1000, so it is ignored and the timer is not reset.
                    if (System.currentTimeMillis() - mExitTime > 1000) {
                        mExitTime = System.currentTimeMillis();
                        goNext();
                    }
                }

                break;
        }
    }


    /*** 提交数据到服务器： 创建社团 */
    private void goNext() {

        // URLEncoder.encode without a charset uses the platform default encoding; the four empty
        // strings fill the remaining constructor arguments.
        SocietyCreateSuccessOldParam societyCreateSuccessParam = new SocietyCreateSuccessOldParam(URLEncoder.encode
                (nichName), "", "", "", "");
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_UNION_CREATE, societyCreateSuccessParam, new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        // optInt gives 0 when data is absent, and 0 counts as no id, so toBind is
                        // not called in that case.
                        if (listener != null && response.optInt("data") != 0) {
                            String unionId = response.optInt("data") + "";
                            listener.toBind(unionId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    /*** 验证昵称 */
    private boolean checkMobileCode() {
        boolean b_value = false;
        nichName = nick.getText().toString();

        if (TextUtil.isEmpty(nichName)) {
            Toast.makeText(mContext, "请输入社团名称", Toast.LENGTH_LONG).show();
            return false;
        }

        if (nichName.contains("配音秀")) {
            Toast.makeText(mContext, "社团名称不得包含\"配音秀\"", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!CommonUtils.isValidNickname5(nichName)) {
            Toast.makeText(mContext, "社团名称只支持空格、中英文、数字", Toast.LENGTH_LONG).show();
            return false;
        }

        b_value = true;
        return b_value;
    }


    public void back() {
        dismiss();
    }


    public interface SocietyBindListener{
        void toBind(String unionId);
    }

}
