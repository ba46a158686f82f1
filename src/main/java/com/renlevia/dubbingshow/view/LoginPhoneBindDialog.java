/*
 * Shows a dialog that binds a phone number to the current user by requesting a verification code
 * and then posting the number with the code. The send-code button is enabled only for input that
 * passes TextUtil.isMobile while its label is the idle text. A successful code request starts a
 * one-second CountDownTimer that disables the button and shows the seconds left. The countdown
 * outlives the dialog: back() saves its end time in the "bind_time" preferences from count, and
 * initView restarts whatever time remains. onStop cancels the timer and onStart rebuilds it from
 * timerEnd. A successful bind stores the phone on the SDK user, calls the listener, then runs
 * back().
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.login.CodeParam;
import com.evsavio.appsdk.modle.mine.PhoneBindParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginPhoneBindDialog extends Dialog {
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_sure)
    TextView tvSure;
    /**
     * Preferences file "bind_time", whose key of the same name holds the countdown end time in
     * epoch milliseconds.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    /**
     * code and phone are refreshed from the fields by checkPhoneNum or checkMobileCode just before
     * each request, and the request callbacks read them later.
     */
    private String code;
    private String phone;
    private Context mContext;
    private LoginPhoneListener listener;

    public void setLoginPhoneListener(LoginPhoneListener listener) {
        this.listener = listener;
    }

    public LoginPhoneBindDialog(Context context) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_phone_bind);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * One timestamp debounces both buttons, so a click on either button within 1000 ms of the last
     * accepted click of either one is ignored.
     */
    private long mExitTime = 0;
    private CountDownTimer timer;
    /**
     * Wall-clock end of the running countdown, set by isTimerDesc so that onStart can resume with
     * only the time that is left.
     */
    private long timerEnd;
    /**
     * Set only when onStop cancelled a live timer, so onStart restarts nothing if no countdown was
     * running.
     */
    private boolean timerStopped;

    @Override
    protected void onStart() {
        super.onStart();
        if (timerStopped) {
            timerStopped = false;
            // If the time ran out while the dialog was stopped, the remainder is zero or negative,
            // and CountDownTimer then finishes at once and restores the idle label.
            isTimerDesc(timerEnd - System.currentTimeMillis());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerStopped = true;
        }
    }

    @Bind(R.id.mobile) EditText mobile;
    @Bind(R.id.send_code) TextView sendCode;
    /**
     * Whole seconds left as of the last tick, and 0 after onFinish; back() turns this into the
     * saved end time.
     */
    private long count;

    private void initView() {
        // The button starts disabled, and only the text watcher or a finished countdown can enable
        // it.
        sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
        sendCode.setEnabled(false);
        sp = mContext.getSharedPreferences("bind_time", Context.MODE_PRIVATE);
        long time = sp.getLong("bind_time", 0);
        // Resumes a countdown saved by an earlier back(): a stored value of now plus 30000
        // restarts a 30000 ms countdown, while 0 or a past time starts none.
        if (0 < time - System.currentTimeMillis()) {
            time = time - System.currentTimeMillis();
            isTimerDesc(time);
        }
        mobile.addTextChangedListener(textWatcher);
    }

    private CharSequence temp;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only an empty field disables the button here; afterTextChanged can only enable it.
            if (s.length() == 0) {
                sendCode.setEnabled(false);
                sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                if (TextUtil.isMobile(s.toString().trim())) {
                    // The label check keeps the button disabled while a countdown is showing "Ns".
                    if (sendCode.getText().toString().equals("发送验证码")) {
                        sendCode.setEnabled(true);
                        sendCode.setBackgroundResource(R.drawable.shape_login_code);
                    }
                }
            }
        }
    };

    @OnClick({R.id.send_code, R.id.tv_sure, R.id.close})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code:
                // Only emptiness is checked here; the number format was already required to enable
                // the button.
                if (checkPhoneNum()) {
                    if ((System.currentTimeMillis() - mExitTime) > 1000) {
                        mExitTime = System.currentTimeMillis();
                        getRegisterCode();
                    }
                }
                break;
            case R.id.tv_sure:
                // checkMobileCode also refreshes phone and code, which goNext sends.
                if (checkMobileCode()) {
                    if ((System.currentTimeMillis() - mExitTime) > 1000) {
                        mExitTime = System.currentTimeMillis();
                        goNext();
                    }
                }
                break;
            case R.id.close:
                back();
                break;
        }
    }

    private void goNext() {
        final PhoneBindParam mPhoneBindParam = new PhoneBindParam(phone, code);
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_BIND_MOBILE, mPhoneBindParam, new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    // A parsed response that does not report success does nothing, and the dialog
                    // stays open.
                    if (apiModel != null) {
                        if (apiModel.isSuccess()) {
                            // Updates the phone on the SDK's cached user so other screens can see
                            // the new binding.
                            AppSdk.getInstance().getUserWrapper().getUserExtra().setPhone(phone);
                            if (listener != null) {
                                listener.toLogin();
                            }
                            // back() saves the countdown and dismisses, so a reopened dialog still
                            // blocks early resends.
                            back();
                        }
                    }
                } catch (Exception e) {
                    // Reached if parsing or the listener throws, and then the user is shown the
                    // bind-failed toast.
                    e.printStackTrace();
                    Toast.makeText(mContext, "绑定失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 校验手机号
     */
    private boolean checkPhoneNum() {
        boolean isPass = true;
        phone = mobile.getText().toString().trim();
        // 验证手机号
        if (TextUtil.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_LONG).show();
            isPass = false;
        }
        return isPass;
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast; for example, a
     * phone that is filled in with the code "12345" fails the length check, since it needs at
     * least 6 characters.
     */
    private boolean checkMobileCode() {
        boolean isPass = false;
        phone = mobile.getText().toString().trim();
        code = etCode.getText().toString().trim();
        if (TextUtil.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_LONG).show();
        } else if (TextUtil.isEmpty(code)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
        } else if (code.length() < 6) {
            Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_LONG).show();
        } else {
            isPass = true;
        }
        return isPass;
    }

    public void back() {
        sp = mContext.getSharedPreferences("bind_time", Context.MODE_PRIVATE);
        // Example: count 42 stores now plus 42000 ms. With count 0 the stored value is now, which
        // initView's strict comparison treats as no countdown.
        long time = System.currentTimeMillis() + count * 1000L;
        edit = sp.edit();
        edit.putLong("bind_time", time);
        // commit writes synchronously, so the value is saved before the dialog goes away.
        edit.commit();
        dismiss();
    }

    /**
     * 获取验证码
     */
    private void getRegisterCode() {
        CodeParam codeParam = new CodeParam(phone);
        HttpHelper.exeGet(mContext, HttpConfig.GET_LOGIN_CODE, codeParam, new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null) {
                        if (apiModel.isSuccess()) {
                            // Param.time is passed as milliseconds of countdown.
                            isTimerDesc(Param.time);
                            Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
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

    /**
     * Called only after the server confirms the bind, just before the dialog closes.
     */
    public interface LoginPhoneListener {
        void toLogin();
    }

    /**
     * 计时器
     *
     * @param t 倒计时毫秒数
     */
    public void isTimerDesc(long t) {
        // The button is disabled right away, before the first tick, so it cannot be clicked again
        // while the countdown starts.
        sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
        sendCode.setEnabled(false);
        timerEnd = System.currentTimeMillis() + t;
        // Ticks every 1000 ms for t milliseconds; each tick updates count and the label.
        timer = new CountDownTimer(t, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncates to whole seconds, so a millisUntilFinished of 29600 shows "29s".
                count = millisUntilFinished / 1000;
                sendCode.setEnabled(false);
                sendCode.setText(count + "s");
            }

            @Override
            public void onFinish() {
                count = 0;
                sendCode.setText("发送验证码");
                // After the countdown, the button is enabled again only if the field currently
                // holds a valid mobile number.
                if (TextUtil.isMobile(mobile.getText().toString().trim())) {
                    sendCode.setEnabled(true);
                    sendCode.setBackgroundResource(R.drawable.shape_login_code);
                } else {
                    sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
                }
            }
        };
        timer.start();
    }
}
