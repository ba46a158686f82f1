/*
 * Drives a phone-number registration or password-reset screen, chosen by the "isRegist" intent
 * extra. Text watchers on the number, password and code fields set three flags, and isDisabled
 * combines them to enable the confirm button. The send-code button is enabled only for a valid
 * mobile number, and a CountDownTimer locks it after a code is sent. Confirm validates the fields,
 * posts the number, the MD5 of the password and the code, stores the returned user in the
 * application and the SDK, then opens NewPersonalActivity or finishes. back() saves the remaining
 * countdown as an absolute deadline in the "time" preferences, and initData restores it.
 */
package com.renlevia.dubbingshow.act.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.mine.NewPersonalActivity;
import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.MD5Util;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.login.CodeParam;
import com.evsavio.appsdk.modle.login.RegistForgetParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 手机号码注册
 */

public class RegisterActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.et_number)
    EditText etNumber;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.forget_psw)
    TextView forgetPsw;
    @Bind(R.id.no_accounts)
    TextView noAccounts;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.to_register)
    TextView toRegister;
    @Bind(R.id.clean)
    ImageView clean;
    @Bind(R.id.rl_account)
    RelativeLayout rlAccount;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.send_code)
    TextView sendCode;
    @Bind(R.id.to_apply_code)
    LinearLayout toApplyCode;
    @Bind(R.id.login_eye_tv)
    ImageView loginEyeTv;
    @Bind(R.id.line)
    View line;


    /**
     * Set by the text watchers: true while the number, password and code fields hold text; all
     * three must be true for the confirm button to be enabled.
     */
    private boolean isPhone = false;
    private boolean isPwd = false;
    private boolean isCode = false;
    /**
     * Refilled from the fields by checkPhoneNum and checkPwdCode just before each request, so the
     * requests send exactly what was validated.
     */
    private String phoneNum, phonePsw, code;
    /**
     * Whole seconds left at the last countdown tick; back() turns this into the deadline it
     * persists.
     */
    private long count;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private boolean isRegist;
    private boolean visity = false;
    /**
     * Time of the last accepted send-code or confirm click; both buttons share it, so a second
     * click within 1000 ms of either is ignored.
     */
    private long mExitTime = 0L;
    /**
     * Kept so onDestroy can cancel the countdown.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // getData must run before initView, which reads isRegist for the title. initData runs last
        // because initView disables sendCode and initData may re-enable it.
        getData();
        initView();
        initData();
    }

    private void getData() {
        isRegist = getIntent().getBooleanExtra("isRegist", false);
    }

    private void initData() {
        sp = getSharedPreferences("time", Context.MODE_PRIVATE);
        // The stored value is an absolute deadline in epoch milliseconds written by back(); 0 when
        // nothing was saved.
        long time = sp.getLong("time", 0);

        phoneNum = "";
        // Prefers num and falls back to rNum, which back() stores so a number typed here is shown
        // again next time.
        if (!TextUtil.isEmpty(DubbingShowApplication.num)) {
            phoneNum = DubbingShowApplication.num;
        } else if (!TextUtil.isEmpty(DubbingShowApplication.rNum)) {
            phoneNum = DubbingShowApplication.rNum;
        }

        // The number watcher is already attached, so this setText also runs its afterTextChanged
        // for a non-empty number.
        etNumber.setText(phoneNum);

        if (!TextUtil.isEmpty(phoneNum)) {
            isPhone = true;
            clean.setVisibility(View.VISIBLE);
            etNumber.setSelection(etNumber.getText().length());
            if (TextUtil.isMobile(phoneNum)) {
                // The label equals the idle text only when no countdown is showing, so this never
                // enables the button mid-countdown.
                if (sendCode.getText().toString().equals("发送验证码")) {
                    sendCode.setEnabled(true);
                    sendCode.setBackgroundResource(R.drawable.shape_login_code);
                }
            }
        }


        // Resumes a lock left from an earlier visit. A deadline 30,000 ms ahead becomes a 30,000
        // ms duration for isTimerDesc; a past or zero deadline skips it.
        if (0 < (time - System.currentTimeMillis())) {
            time -= System.currentTimeMillis();
            isTimerDesc(time);
        }
    }

    private void initView() {
        if (isRegist) {
            title.setText("手机号注册");
        } else {
            title.setText("找回密码");
            etPassword.setHint("请重新设置密码");
        }
        toApplyCode.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        etNumber.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(pswWatcher);
        etCode.addTextChangedListener(codeWather);
        tvLogin.setText("确定");
        // Both buttons start disabled; the watchers and initData enable them once the inputs allow
        // it.
        tvLogin.setEnabled(false);
        sendCode.setEnabled(false);
    }


    @OnClick({R.id.back, R.id.send_code, R.id.clean, R.id.login_eye_tv, R.id.tv_login})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.send_code:
                if (!CommonUtils.isNetworkAvailable(this)) {
                    toast(R.string.network_not_good);
                    return;
                }
                hideInputKeyBroad();
                // checkPhoneNum runs first, so an invalid number shows its toast even during the
                // 1000 ms guard window.
                if (checkPhoneNum() && System.currentTimeMillis() - mExitTime > 1000) {
                    mExitTime = System.currentTimeMillis();
                    getRegisterCode();
                }
                break;
            case R.id.clean:
                // Clearing the texts also fires the watchers, which reset the flags and disable
                // the buttons; the code field is left untouched.
                etNumber.setText("");
                etPassword.setText("");
                isPwd = false;
                isPhone = false;
                clean.setVisibility(View.GONE);
                break;
            case R.id.login_eye_tv:
                // When visity is false the password is masked with the gray icon; when true it is
                // revealed with the orange icon. The flag flips after each click.
                if (visity) {
                    loginEyeTv.setImageResource(R.drawable.landing_icon_eye_orange);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    loginEyeTv.setImageResource(R.drawable.landing_icon_eye_gray);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end after the transformation method changes.
                etPassword.setSelection(etPassword.getText().length());
                visity = !visity;
                break;
            case R.id.tv_login:
                if (!CommonUtils.isNetworkAvailable(this)) {
                    toast(R.string.network_not_good);
                    return;
                }
                hideInputKeyBroad();
                // Short-circuit order: the number is checked, then password and code, then the
                // 1000 ms guard; only a full pass records the time and sends.
                if (checkPhoneNum() && checkPwdCode() && System.currentTimeMillis() - mExitTime > 1000) {
                    mExitTime = System.currentTimeMillis();
                    toGoLogin();
                }
                break;
        }
    }

    private void toGoLogin() {
        String contacts_url = "";
        if (isRegist) {
            contacts_url = HttpConfig.POST_LOGIN_REGIST;
        } else {
            contacts_url = HttpConfig.POST_LOGIN_FORGET;
        }
        // The password travels only as its MD5 hash. phoneNum and code come from the checks that
        // just passed.
        RegistForgetParam forgetPassWord = new RegistForgetParam(phoneNum, MD5Util.MD5(phonePsw), code);
        HttpHelper.exePostUrl(this, contacts_url, forgetPassWord, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    // A response that does not parse as a successful ApiModel ends here; this
                    // handler does nothing further with it.
                    if (apiModel != null && apiModel.isSuccess()) {
                        if (isRegist) {
                            RegisterActivity.this.toast("注册成功");
                        }

                        User user = Util.praseLoginResponse(response);
                        UserExtra userExtra = Util.praseLoginExtrarResponse(response);
                        if (user != null && userExtra != null) {
                            // Users with is_complete_info equal to 1 are sent to
                            // NewPersonalActivity once a positive user id is stored. Other users
                            // are stored, then routed by new_user.
                            if (userExtra.getIs_complete_info() == 1) {
                                if (!isRegist) {
                                    RegisterActivity.this.toast("修改成功");
                                }
                                DubbingShowApplication.mUser = user;
                                if (DubbingShowApplication.mUser != null && DubbingShowApplication.mUser.getUserid() > 0) {
                                    AppSdk.getInstance().setUserWrapper(DubbingShowApplication.mUser, userExtra);

                                    User user1 = AppSdk.getInstance().getUser();
                                    System.out.println(user1);
                                    // Tells subscribers that the signed-in user changed, before
                                    // the next screen starts.
                                    EventBus.getDefault().post(new SystemEvent(-2));

                                    startActivity(new Intent(RegisterActivity.this, NewPersonalActivity.class));
                                }
                            } else {
                                if (!isRegist) {
                                    RegisterActivity.this.toast("登录成功");
                                }
                                DubbingShowApplication.mUser = user;
                                if (DubbingShowApplication.mUser != null && DubbingShowApplication.mUser.getUserid() > 0) {
                                    AppSdk.getInstance().setUserWrapper(DubbingShowApplication.mUser, userExtra);
                                }


                                User user1 = AppSdk.getInstance().getUser();
                                System.out.println(user1);
                                EventBus.getDefault().post(new SystemEvent(-2));

                                // In the other branch, new_user equal to 1 opens
                                // NewPersonalActivity and keeps this screen; any other value
                                // closes it. onResume later closes it when the user returns.
                                if (DubbingShowApplication.mUser != null && DubbingShowApplication.mUser.getNew_user() == 1) {
                                    startActivity(new Intent(RegisterActivity.this, NewPersonalActivity.class));
                                } else {
                                    finish();
                                }
                            }


                        }
                    }
                } catch (Exception e) {
                    // Parsing or handling errors in the success path end in a generic retry toast
                    // instead of a crash.
                    e.printStackTrace();
                    RegisterActivity.this.toast("请求失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }

    /**
     * 获取验证码
     */
    private void getRegisterCode() {
        CodeParam codeParam = null;
        // Registration requests a code with the extra argument 1; password reset uses the
        // single-argument form.
        if (isRegist) {
            codeParam = new CodeParam(phoneNum, 1);
        } else {
            codeParam = new CodeParam(phoneNum);
        }
        HttpHelper.exeGet(this, HttpConfig.GET_LOGIN_CODE, codeParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        // The lock starts only after the server confirms the send, and it lasts
                        // Param.time milliseconds.
                        RegisterActivity.this.isTimerDesc(Param.time);
                        RegisterActivity.this.toast("发送成功");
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
     * 检查手机号码
     */
    private boolean checkPhoneNum() {
        // The trimmed number is stored, so surrounding spaces never reach the request.
        phoneNum = etNumber.getText().toString().trim();
        if (TextUtil.isEmpty(phoneNum)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!TextUtil.isMobile(phoneNum)) {
            Toast.makeText(this, "无效号码，请重新输入", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 检查密码验证码
     */
    private boolean checkPwdCode() {
        // The password is used untrimmed, so spaces are part of it, while the code is trimmed.
        phonePsw = etPassword.getText().toString();
        code = etCode.getText().toString().trim();
        if (TextUtil.isEmpty(phonePsw)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!TextUtil.isPwd(phonePsw)) {
            Toast.makeText(this, "密码格式不正确，请重新输入", Toast.LENGTH_LONG).show();
            return false;
        }

        if (TextUtil.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
            return false;
        }
        // Codes shorter than 6 characters are rejected; longer ones pass this check.
        if (code.length() < 6) {
            Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    private CharSequence temp;
    private TextWatcher codeWather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An emptied field clears the flag here, and non-empty text sets it in
            // afterTextChanged. The flag means only "not empty"; format is checked on confirm.
            if (s.length() == 0) {
                isCode = false;
                isDisabled();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                isCode = true;
                isDisabled();
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                isPhone = false;
                clean.setVisibility(View.GONE);
                // An emptied number disables send-code even while a countdown runs; the timer's
                // next tick keeps it disabled.
                sendCode.setEnabled(false);
                sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
                isDisabled();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                clean.setVisibility(View.VISIBLE);
                isPhone = true;
                isDisabled();
                /**
                 * 判断手机号码是否合格
                 */
                if (TextUtil.isMobile(s.toString().trim())) {//验证手机号
                    // During a countdown the label reads "重新发送(Ns)", so a valid number does not
                    // re-enable the button until onFinish restores the idle text.
                    if (sendCode.getText().toString().equals("发送验证码")) {
                        sendCode.setEnabled(true);
                        sendCode.setBackgroundResource(R.drawable.shape_login_code);
                    }
                }
            }
        }
    };

    private TextWatcher pswWatcher = new TextWatcher() {//监听密码文本的变化
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                isPwd = false;
                isDisabled();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                isPwd = true;
                isDisabled();
            }
        }
    };



    /**
     * 检查验证码输入是否正确
     */
    private void checkCode(String string) {
        isCode = false;
        // The code counts as entered only at exactly 6 characters.
        if (string.length() == 6) {
            isCode = true;
        }
        isDisabled();
    }

    /**
     * 检查手机号输入是否正确
     */
    private void checkMobile(String string) {
        if (TextUtil.isMobile(string)) {//验证手机号
            isPhone = true;
            // Disabled first, then re-enabled only when the label is idle, so a running countdown
            // keeps the button locked.
            sendCode.setEnabled(false);
            if (sendCode.getText().toString().trim().equals("发送验证码")) {
                sendCode.setBackgroundResource(R.drawable.shape_login_code);
                sendCode.setEnabled(true);
            }
        } else {
            isPhone = false;
            sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
            sendCode.setEnabled(isPhone);
        }
        isDisabled();
    }

    /**
     * 检查密码输入是否正确
     */
    private void checkPwd(String string) {
        isPwd = false;
        // TextUtil.isPwd decides the flag; any failing string leaves it false.
        if (TextUtil.isPwd(string)) {
            isPwd = true;
        }
        isDisabled();
    }

    /**
     * 检查电话和密码和验证码是否都已输入，是则高亮，否则置灰
     */
    private void isDisabled() {
        // Single place that maps the three flags onto the confirm button's enabled state and
        // background.
        if (isPhone && isPwd && isCode) {
            tvLogin.setEnabled(true);
            tvLogin.setBackgroundResource(R.drawable.shape_soicety_space);
        } else {
            tvLogin.setEnabled(false);
            tvLogin.setBackgroundResource(R.drawable.shape_login_enable);
        }
    }


    /**
     * 验证码倒计时
     */
    public void isTimerDesc(long time) {
        // Locks the button at once, before the first tick arrives.
        sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
        sendCode.setEnabled(false);

        // Ticks each second. count is the floor of the remaining seconds: 59,400 ms left gives 59,
        // shown as "重新发送(59s)".
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                count = millisUntilFinished / 1000;
                sendCode.setEnabled(false);
                sendCode.setText("重新发送(" + count + "s)");
            }
            @Override
            public void onFinish() {
                sendCode.setText("发送验证码");
                // At the end the button is re-enabled only if the current number is a valid mobile
                // number; otherwise it keeps the disabled background.
                if (TextUtil.isMobile(etNumber.getText().toString().trim())) {
                    sendCode.setEnabled(true);
                    sendCode.setBackgroundResource(R.drawable.shape_login_code);
                } else {
                    sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
                }
            }
        }.start();
    }


    private void back() {
        // Saves the typed number so initData can show it again.
        DubbingShowApplication.rNum = etNumber.getText().toString().trim();
        sp = getSharedPreferences("time", Context.MODE_PRIVATE);

        // Converts the seconds left into an absolute deadline: with count 42 it stores now plus
        // 42,000 ms, which initData turns back into a duration.
        long time = System.currentTimeMillis() + (count * 1000);
        edit = sp.edit();
        edit.putLong("time", time);
        // commit writes synchronously, so the deadline is on disk before finish().
        edit.commit();

        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then back() saves the number and deadline.
        super.onBackPressed();
        back();
    }

    @Override
    protected void onResume() {
        // When a user is already signed in, for example after returning from NewPersonalActivity,
        // the screen reports RESULT_OK with isChanged true and closes.
        if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) {
            Intent intent = new Intent();
            intent.putExtra("isChanged",true);
            setResult(RESULT_OK,intent);
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
