/*
 * Shows a dialog that asks for an SMS code before a balance payment, and hands the typed code to a
 * listener. The phone number comes from the user extra. Without a phone number, the send button is
 * disabled and confirming only shows a toast. Tapping send requests a code and starts a per-second
 * countdown that keeps the button disabled. Closing the dialog saves the countdown's end time in
 * the "bind_time" preferences, so a reopened dialog resumes the wait instead of allowing a new
 * request.
 */
package com.renlevia.dubbingshow.act.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.login.CodeParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class BalancePayDialog extends Dialog {

    @Bind(R.id.no_bind_phone)
    TextView noBindPhone;
    @Bind(R.id.mobile)
    TextView mobile;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.send_code)
    TextView sendCode;
    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.tv_sure)
    TextView tvSure;

    /**
     * Receives the validated code. When it is null, confirming shows nothing beyond the phone
     * check.
     */
    private IBalancePayDialogListener listener;
    private Context mContext;
    private SharedPreferences.Editor edit;
    private SharedPreferences sp;
    private String phone;
    /**
     * Whole seconds left in the running countdown. Each tick writes it, and it is reset to 0 at
     * the end. back() turns it into the saved deadline.
     */
    private long count;
    /**
     * The last trimmed code read by checkMobileCode, which is what the listener receives.
     */
    private String code;

    public BalancePayDialog(Context context) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        mContext = context;
    }

    public void setListener(IBalancePayDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_balance);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        phone = AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone();

        if (!TextUtil.isEmpty(phone)) {
            mobile.setText(phone);
            noBindPhone.setVisibility(View.GONE);

            // Mode 0 is MODE_PRIVATE. The file name and key match those written in back().
            sp = mContext.getSharedPreferences("bind_time", 0);
            long sharedPre = sp.getLong("bind_time", 0);

            // Remaining milliseconds until the saved deadline. A missing key reads as 0, which
            // lies in the past, so the button is enabled. Example: closing at T with count 42
            // stores T+42000; reopening at T+10000 gives 32000 and the countdown resumes from
            // there.
            long time = sharedPre - System.currentTimeMillis();
            if (0 < time) {
                time = sharedPre - System.currentTimeMillis();

                isTimerDesc(time);
            } else {
                //开始验证
                sendCode.setBackgroundResource(R.drawable.shape_login_code);
                sendCode.setEnabled(true);
            }
        } else {
            sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
            sendCode.setEnabled(false);
            mobile.setText("未绑定手机号");
            noBindPhone.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Butter Knife routes clicks on these three views here once bind has run in onCreate.
     */
    @OnClick({R.id.send_code, R.id.tv_sure, R.id.close})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code:
                getRegisterCode();
                break;
            case R.id.tv_sure:
                // Without a phone number, the code is never read or checked.
                if (TextUtil.isEmpty(phone)) {
                    Toast.makeText(mContext, "请先绑定手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener test comes first, so with no listener the code is neither read nor
                // validated and no toast appears.
                if (listener != null && checkMobileCode()) {
                    listener.onSureClick(code);
                }
                break;
            case R.id.close:
                back();
                break;
        }
    }

    /**
     * Rejects an empty code and any code shorter than 6 characters after trimming; longer codes
     * pass. Returns true only when code holds a value to hand on.
     */
    private boolean checkMobileCode() {
        code = etCode.getText().toString().trim();
        if (TextUtil.isEmpty(code)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
            return false;
        }
        if(code.length() < 6){
            Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    /**
     * Stores now plus count seconds as the deadline. With no countdown running, count is 0, so the
     * stored time is already past and the next dialog starts enabled. In this class it runs from
     * the close button.
     */
    public void back() {
        sp = mContext.getSharedPreferences("bind_time", 0);
        long time = System.currentTimeMillis() + count * 1000;
        edit = sp.edit();
        edit.putLong("bind_time", time);
        // commit writes synchronously, so the deadline is stored before the dialog is dismissed.
        edit.commit();
        hideSoftKeyBoard();
        dismiss();
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etCode.getWindowToken(), 0);
    }

    /**
     * Sends the phone number to the login-code endpoint. The countdown starts only when the
     * response parses into an ApiModel that reports success.
     */
    private void getRegisterCode() {
        CodeParam codeParam = new CodeParam(phone);
        HttpHelper.exeGet(mContext, HttpConfig.GET_LOGIN_CODE, codeParam, new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel data = Json.get().toObject(response.toString(), ApiModel.class);
                    if (data != null && data.isSuccess()) {
                        isTimerDesc(Param.time);
                        Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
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

    /**
     * Takes milliseconds, not seconds. Each tick, every 1000 ms, stores millisUntilFinished /
     * 1000, so 31500 ms shows "31s".
     */
    public void isTimerDesc(long time) {
        sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
        sendCode.setEnabled(false);
        new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                count = millisUntilFinished / 1000;
                sendCode.setEnabled(false);
                sendCode.setText(count + "s");
            }

            public void onFinish() {
                // Zeroing count makes back() save a deadline of now, so reopening does not resume
                // a finished countdown.
                count = 0;
                sendCode.setText("发送");
                sendCode.setEnabled(true);
                sendCode.setBackgroundResource(R.drawable.shape_login_code);
            }
        }.start();
    }

    public interface IBalancePayDialogListener {
        void onSureClick(String code);
    }
}
