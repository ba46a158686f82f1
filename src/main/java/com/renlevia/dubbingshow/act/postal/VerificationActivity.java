/*
 * Verifies a phone number with an SMS code and then posts a cancel request built from the intent's
 * unionId and the typed code. The number comes from the intent's "mobile" extra and its field is
 * made non-focusable, so the user can't edit it. The send button requests a code and, on success,
 * starts a one-second countdown through isTimerDesc. back() stores the countdown's end time in the
 * "time" preferences and initView resumes from it, so leaving and reopening the screen keeps the
 * wait. A successful cancel returns RESULT_OK with "isChanged" set to true.
 */
package com.renlevia.dubbingshow.act.postal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.login.CodeParam;
import com.evsavio.appsdk.modle.postal.CancelAlipayParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class VerificationActivity extends BaseActivity {

    @Bind(R.id.back)
    TextView back;

    @Bind(R.id.question)
    TextView next;

    @Bind(R.id.et_number)
    EditText etNumber;

    @Bind(R.id.et_code)
    EditText etCode;


    @Bind(R.id.send_code)
    TextView sendCode;

    /**
     * Whole seconds left at the countdown's last tick; back() turns it into an absolute end time.
     */
    private long count;
    /**
     * Set by checkPhoneNum or checkMobileCode, so a check must run before getRegisterCode reads
     * it.
     */
    private String phoneNum;
    /**
     * The trimmed code from the last passing checkMobileCode, sent by goNext.
     */
    private String code;

    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    /**
     * Read from the intent; an empty value only shows a toast, and the screen stays open.
     */
    private String unionId;
    private CharSequence temp;
    private String mobile;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verification);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        unionId = getIntent().getStringExtra("unionId");
        mobile = getIntent().getStringExtra("mobile");
        if (TextUtil.isEmpty(unionId)) {
            toast("请重新进入该社团");
        }
    }

    private void initView() {
        sendCode.setEnabled(false);
        etNumber.setText(mobile);
        etNumber.setFocusable(false);
        // The button is enabled only while it shows the idle label, not a countdown text.
        if (sendCode.getText().toString().equals("发送验证码")) {
            sendCode.setEnabled(true);
            sendCode.setBackgroundResource(R.drawable.shape_login_code);
        }
        // Resume a countdown that was still running when the screen was left
        sp = getSharedPreferences("time", Context.MODE_PRIVATE);
        long time = sp.getLong("time", 0);
        // The stored value is an absolute end time, defaulting to 0, so only a future time
        // resumes; for example, an end 45,000 ms ahead restarts the timer at 45 s.
        if (0 < time - System.currentTimeMillis()) {
            time = time - System.currentTimeMillis();
            isTimerDesc(time);
        }
    }

    @OnClick({R.id.back, R.id.send_code, R.id.question})
    void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.send_code:
                // Nothing is sent offline; the toast is the only feedback and the keyboard stays
                // up.
                if (!CommonUtils.isNetworkAvailable(this)) {
                    toast(R.string.network_not_good);
                    return;
                }
                hideInputKeyBroad();
                // The code is requested only for a non-empty number that TextUtil.isMobile
                // accepts.
                if (checkPhoneNum()) {
                    getRegisterCode();
                }
                break;
            case R.id.question:
                if (!CommonUtils.isNetworkAvailable(this)) {
                    toast(R.string.network_not_good);
                    return;
                }
                hideInputKeyBroad();
                // Both the number and a code of at least six characters must pass before the
                // request is sent.
                if (checkMobileCode()) {
                    goNext();
                }
                break;
        }
    }

    private void goNext() {
        CancelAlipayParam param = new CancelAlipayParam(unionId,code);
        // The screen closes only when the parsed ApiModel reports success; a parse error is
        // printed and swallowed, and this override does nothing else on failure.
        HttpHelper.exePostUrl(this, HttpConfig.POST_CANCEL_ALIPAY, param, new ProgressHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (null != model && model.isSuccess()) {
                        toast("解绑成功");
                        Intent intent = new Intent();
                        intent.putExtra("isChanged", true);
                        setResult(RESULT_OK,intent);
                        finish();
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

    private void getRegisterCode() {
        CodeParam param = new CodeParam(phoneNum);
        // The countdown starts only after the server reports success, so a failed send leaves the
        // button usable.
        HttpHelper.exeGet(this, HttpConfig.GET_LOGIN_CODE, param, new ProgressHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (null != model && model.isSuccess()) {
                        isTimerDesc(Param.time);
                        toast("发送成功");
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

    private boolean checkPhoneNum() {
        phoneNum = etNumber.getText().toString().trim();
        if (TextUtil.isEmpty(phoneNum)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            return false;
        } else if (!TextUtil.isMobile(phoneNum)) {
            Toast.makeText(this, "无效号码，请重新输入", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private boolean checkMobileCode() {
        phoneNum = etNumber.getText().toString().trim();
        code = etCode.getText().toString().trim();
        if (TextUtil.isEmpty(phoneNum)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            return false;
        } else if (!TextUtil.isMobile(phoneNum)) {
            Toast.makeText(this, "无效号码，请重新输入", Toast.LENGTH_LONG).show();
            return false;
        } else if (TextUtil.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
            return false;
        } else if (code.length() < 6) {
            Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                sendCode.setEnabled(false);
                sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0 && TextUtil.isMobile(s.toString().trim())) {
                if (sendCode.getText().toString().equals("发送验证码")) {
                    sendCode.setEnabled(true);
                    sendCode.setBackgroundResource(R.drawable.shape_login_code);
                }
            }
        }
    };

    /**
     * Disables the button and counts down from the given milliseconds, showing the remaining
     * seconds once per tick.
     */
    public void isTimerDesc(long time) {
        sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
        sendCode.setEnabled(false);
        timer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59,400 ms shows 59 s.
                count = millisUntilFinished / 1000;
                sendCode.setEnabled(false);
                sendCode.setText("重新发送(" + count + "s)");
            }

            @Override
            public void onFinish() {
                sendCode.setText("发送验证码");
                if (TextUtil.isMobile(etNumber.getText().toString().trim())) {
                    sendCode.setEnabled(true);
                    sendCode.setBackgroundResource(R.drawable.shape_login_code);
                } else {
                    sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
                }
            }
        }.start();
    }

    /**
     * Saves now plus the remaining seconds, for example now + 30,000 ms when count is 30, then
     * closes the screen.
     */
    private void back() {
        // Store when the current countdown ends so it can be resumed later
        sp = getSharedPreferences("time", Context.MODE_PRIVATE);
        long time = System.currentTimeMillis() + count * 1000;
        edit = sp.edit();
        edit.putLong("time", time);
        edit.commit();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops tick callbacks from updating the button after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
