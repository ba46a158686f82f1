/*
 * Binds a phone number to the account, or replaces the bound number when the caller passes a
 * "mobile" extra. The user types a number, requests an SMS code, then submits the number and code.
 * While a resend countdown runs, the send-code button stays disabled. On leaving, back() stores
 * the countdown's end time in the "bind_time" preferences, and initView resumes the countdown on
 * the next opening. After a successful bind, the cached phone is updated and RESULT_OK is returned
 * with "isChanged" set to true.
 */
package com.renlevia.dubbingshow.act.mine;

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
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.login.CodeParam;
import com.evsavio.appsdk.modle.mine.PhoneBindParam;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Button state is driven from three places: initView disables it, textWatcher enables it for a
 * valid number, and the countdown disables it until it finishes.
 */
public class PhoneBindActivity extends BaseActivity {
    @Bind(R.id.send_code)
    TextView sendCode;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_sure)
    TextView tvSure;
    @Bind(R.id.et_number)
    EditText etNumber;
    @Bind(R.id.et_code)
    EditText etCode;

    private String mobile;//从上一个页面传过来的手机号
    private String phoneNum;//用户输入
    private String code;
    private CharSequence temp;
    private SharedPreferences sp;//切换页面后再返回，读取之前的时间
    private SharedPreferences.Editor edit;
    /**
     * Whole seconds left on the countdown, refreshed on each tick and set to 0 on finish; back()
     * turns it into an absolute end time.
     */
    private long count;
    /**
     * Kept so onDestroy can cancel it and the callbacks stop touching views after the activity is
     * gone.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_phone_bind);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        mobile = getIntent().getStringExtra("mobile");//传过来的手机号
    }

    private void initView() {

        if (!TextUtil.isEmpty(mobile)) {
            title.setText("绑定新手机号");
        } else {
            title.setText("绑定手机号");
        }

        // The button starts disabled until textWatcher sees a valid mobile number or a finished
        // countdown enables it.
        sendCode.setEnabled(false);
        sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
        etNumber.addTextChangedListener(textWatcher);

        // The same file and key are written in back().
        sp = getSharedPreferences("bind_time", MODE_PRIVATE);
        long time = sp.getLong("bind_time", 0);//换界面时间
        // Resumes only if the stored end time is still in the future. For example, if 42 s were
        // left on leaving and the screen reopens 10 s later, the timer restarts with 32000 ms.
        if (time - System.currentTimeMillis() > 0) {
            time = time - System.currentTimeMillis();
            isTimerDesc(time);
        }

    }

    @OnClick({R.id.back, R.id.send_code, R.id.tv_sure})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.send_code://发送验证码
                if (!CommonUtils.isNetworkAvailable(this)) {
                    toast(R.string.network_not_good);
                } else {
                    hideInputKeyBroad();
                    // Requests within 1000 ms of the last send or confirm are ignored, because
                    // both actions share mExitTime.
                    if (checkPhoneNum() && (System.currentTimeMillis() - mExitTime > 1000)) {
                        mExitTime = System.currentTimeMillis();
                        getRegisterCode();
                    }
                }
                break;
            case R.id.tv_sure://确定
                if (!CommonUtils.isNetworkAvailable(this)) {
                    toast(R.string.network_not_good);
                } else {
                    hideInputKeyBroad();
                    if (checkMobileCode()) {
                        //已绑定手机号时，不允许换成相同的号码
                        if (!TextUtil.isEmpty(mobile) && phoneNum.equals(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                            toast("无需更换相同的手机号");
                        } else {
                            // Uses the same 1-second throttle as send_code, so one fast tap on
                            // either button blocks the other.
                            if (System.currentTimeMillis() - mExitTime > 1000) {
                                mExitTime = System.currentTimeMillis();
                                goNext();
                            }
                        }
                    }
                }
                break;
        }
    }

    //绑定手机号，成功后返回前页
    private void goNext() {
        // Sends the entered number and code along with the previous number, which is null when
        // nothing was bound.
        PhoneBindParam mPhoneBindParam = new PhoneBindParam(phoneNum, code, mobile);
        HttpHelper.exePostUrl(this, HttpConfig.POST_BIND_MOBILE, mPhoneBindParam, new ProgressHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        // Updates the in-memory user data so other screens see the new number
                        // without a reload; back() then also stores the countdown state.
                        AppSdk.getInstance().getUserWrapper().getUserExtra().setPhone(phoneNum);
                        Intent intent = new Intent();
                        intent.putExtra("isChanged", true);
                        setResult(RESULT_OK, intent);
                        back();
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
     * 获取手机验证码
     */
    private void getRegisterCode() {
        // After the request succeeds, the countdown starts for Param.time ms and the button stays
        // disabled until it ends.
        CodeParam mCodeParam = new CodeParam(phoneNum, 1);
        HttpHelper.exeGet(this, HttpConfig.GET_LOGIN_CODE, mCodeParam, new ProgressHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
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

    //设置检测监听的输入框
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the field always disables sending, even if a countdown label is showing.
            if (s.length() == 0) {
                sendCode.setEnabled(false);
                sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables sending only when the label reads the idle text. While the countdown shows
            // "重新发送(...)", typing a valid number does not enable the button.
            if (s.length() > 0 && TextUtil.isMobile(s.toString().trim()) && sendCode.getText().toString().equals("发送验证码")) {
                sendCode.setEnabled(true);
                sendCode.setBackgroundResource(R.drawable.shape_login_code);
            }
        }
    };

    /**
     * 检测手机号
     */
    private boolean checkPhoneNum() {
        boolean ok = false;
        // Stores the trimmed number in phoneNum, which getRegisterCode then sends.
        phoneNum = etNumber.getText().toString().trim();
        if (TextUtil.isEmpty(phoneNum)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
        } else if (!TextUtil.isMobile(phoneNum)) {
            Toast.makeText(this, "无效号码，请重新输入", Toast.LENGTH_LONG).show();
        } else {
            ok = true;
        }
        return ok;
    }

    /**
     * 检测输入的内容
     */
    private boolean checkMobileCode() {
        boolean ok = false;
        phoneNum = etNumber.getText().toString().trim();
        code = etCode.getText().toString().trim();
        if (TextUtil.isEmpty(phoneNum)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
        } else if (!TextUtil.isMobile(phoneNum)) {
            Toast.makeText(this, "无效号码，请重新输入", Toast.LENGTH_LONG).show();
        } else if (TextUtil.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
        } else if (code.length() < 6) {
            Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
        } else {
            ok = true;
        }
        return ok;
    }

    /**
     * 验证码倒计时
     */
    public void isTimerDesc(long longs) {
        sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
        sendCode.setEnabled(false);
        // Ticks every 1000 ms. The integer division truncates, so 59999 ms left shows 59 s.
        timer = new CountDownTimer(longs, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                //为了计算在切换Activity后回来时读取剩余时间
                count = millisUntilFinished / 1000;
                sendCode.setEnabled(false);
                sendCode.setText("重新发送(" + count + "s)");
            }

            @Override
            public void onFinish() {
                // Resetting count to 0 makes back() store the current time, so the next opening
                // does not resume a countdown.
                count = 0;
                sendCode.setText("发送验证码");
                // When the countdown ends, sending is enabled again only if the field still holds
                // a valid mobile number.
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
     * Time of the last accepted send or confirm tap, shared by both as a 1-second throttle.
     */
    private long mExitTime = 0;

    private void back() {
        sp = getSharedPreferences("bind_time", MODE_PRIVATE);
        long time = System.currentTimeMillis();
        // Stores the absolute end time (now plus the remaining seconds), which initView compares
        // with the clock on the next opening.
        time += count * 1000;
        edit = sp.edit();
        edit.putLong("bind_time", time);
        edit.commit();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so the countdown end time is still saved when the
        // system back key is used.
        back();
    }

    @Override
    protected void onDestroy() {
        // timer is null if no countdown was ever started, so it is checked before cancelling.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
