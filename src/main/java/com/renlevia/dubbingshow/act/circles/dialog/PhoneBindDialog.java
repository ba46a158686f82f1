/*
 * Binds a phone number to the current user through a send-code-then-confirm dialog whose resend
 * cooldown survives the dialog closing. The phone field's TextWatcher enables send_code only for a
 * valid mobile number while the button reads 发送. A successful code request starts isTimerDesc,
 * whose CountDownTimer writes the remaining seconds into count and the button label. back and
 * onStop save now plus count seconds under bind_time in SharedPreferences, and initView and
 * onStart read that deadline back to resume the countdown. A confirmed bind stores the phone in
 * the user data, closes the dialog and calls toBind.
 */
package com.renlevia.dubbingshow.act.circles.dialog;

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
import com.evsavio.appsdk.modle.mine.PhoneBindParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class PhoneBindDialog extends Dialog {
    private Context mContext;
    private long mExitTime = 0;
    private String code;
    private String phone;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    /**
     * Remaining cooldown in whole seconds. It is set on each timer tick and reset to 0 when the
     * timer finishes, and it is turned into the saved deadline.
     */
    private long count;

    public PhoneBindDialog(Context context) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        mContext = context;
    }

    private CharSequence temp;
    private CountDownTimer timer;
    /**
     * Set only when onStop cancelled a running timer, so that onStart knows to restart the
     * countdown.
     */
    private boolean stopped;
    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.mobile)
    EditText mobile;
    @Bind(R.id.send_code)
    TextView sendCode;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_sure)
    TextView tvSure;
    private PhoneBindListener listener;

    public void setListener(PhoneBindListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_phone_bind);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (stopped) {
            stopped = false;
            // sp was assigned in onStop before stopped became true. The saved deadline minus now
            // gives the milliseconds still to run.
            isTimerDesc(sp.getLong("bind_time", 0L) - System.currentTimeMillis());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        sp = mContext.getSharedPreferences("bind_time", Context.MODE_PRIVATE);
        edit = sp.edit();
        // E.g. with count 42 at time T this saves T+42000. With count 0 the deadline is now, and
        // nothing resumes later.
        edit.putLong("bind_time", System.currentTimeMillis() + count * 1000);
        edit.commit();
        // cancel freezes the label and count at the last tick until onStart restarts the timer.
        if (timer != null) {
            timer.cancel();
            stopped = true;
        }
    }

    private void initView() {
        // The send button starts disabled and is enabled later by the text watcher or by the timer
        // finishing.
        sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
        sendCode.setEnabled(false);
        sp = mContext.getSharedPreferences("bind_time", Context.MODE_PRIVATE);
        long s = sp.getLong("bind_time", 0L);
        // Resumes only when the saved deadline is still ahead; e.g. saved T+30000 read at T+10000
        // starts a 20000 ms countdown.
        if (0L < s - System.currentTimeMillis()) {
            s -= System.currentTimeMillis();
            isTimerDesc(s);
        }
        mobile.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.send_code, R.id.tv_sure, R.id.close})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code:
                if (checkPhoneNum()) {
                    // Both buttons share mExitTime, so a tv_sure press within a second of an
                    // accepted send_code press is also ignored.
                    if (System.currentTimeMillis() - mExitTime > 1000) {
                        mExitTime = System.currentTimeMillis();
                        getRegisterCode();
                    }
                }
                break;
            case R.id.tv_sure:
                if (checkMobileCode()) {
                    if (System.currentTimeMillis() - mExitTime > 1000) {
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
        PhoneBindParam mPhoneBindParam = new PhoneBindParam(phone, code);
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_BIND_MOBILE, mPhoneBindParam, new ProgressHandler(
                mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    // A reply that parses but is not successful leaves the dialog open with no
                    // message here. Only a parse or handling exception shows the failure toast.
                    if (apiModel != null && apiModel.isSuccess()) {
                        AppSdk.getInstance().getUserWrapper().getUserExtra().setPhone(phone);
                        // back saves the cooldown deadline and dismisses before the listener is
                        // told about the bind.
                        back();
                        if (listener != null) {
                            listener.toBind();
                        }
                    }
                } catch (Exception e) {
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


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only records the text before the change. The send button's state is decided in the
            // two later callbacks.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty or invalid number disables the button. Enabling is left to afterTextChanged.
            if (s.length() == 0 || !TextUtil.isMobile(s.toString().trim())) {
                sendCode.setEnabled(false);
                sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabling also requires the label to be 发送, so a number typed during a countdown
            // (label like "42s") does not re-enable the button.
            if (s.length() > 0 && TextUtil.isMobile(s.toString().trim())) {
                if (sendCode.getText().toString().equals("发送")) {
                    sendCode.setEnabled(true);
                    sendCode.setBackgroundResource(R.drawable.shape_login_code);
                    return;
                }
            }
        }
    };

    /**
     * 检测手机号
     */
    private boolean checkPhoneNum() {
        boolean check = true;
        // Only emptiness is checked here. A badly formed number is blocked because send_code is
        // enabled only for numbers that TextUtil.isMobile accepts.
        phone = mobile.getText().toString().trim();

        if (TextUtil.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_LONG).show();
            check = false;
        }
        return check;
    }

    /**
     * 检测手机号验证码
     */
    private boolean checkMobileCode() {
        boolean check = false;
        phone = mobile.getText().toString().trim();
        code = etCode.getText().toString().trim();
        if (TextUtil.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_LONG).show();
        } else if (TextUtil.isEmpty(code)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
        } else if (code.length() < 6) {
            Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_LONG).show();
        } else {
            check = true;
        }
        return check;
    }

    public void back() {
        sp = mContext.getSharedPreferences("bind_time", Context.MODE_PRIVATE);
        // Saves the same now plus count seconds deadline as onStop, so reopening the dialog
        // resumes the remaining cooldown.
        long s = System.currentTimeMillis() + count * 1000;
        edit = sp.edit();
        edit.putLong("bind_time", s);
        edit.commit();
        dismiss();
    }

    private void getRegisterCode() {
        CodeParam mCodeParam = new CodeParam(phone);
        HttpHelper.exeGet(mContext, HttpConfig.GET_LOGIN_CODE, mCodeParam, new ProgressHandler(
                mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        // Param.time is passed to CountDownTimer as the cooldown length in
                        // milliseconds.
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

    public void isTimerDesc(final long time) {
        sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
        sendCode.setEnabled(false);
        // Ticks every 1000 ms. count is the remaining milliseconds divided by 1000 and rounded
        // down, e.g. 59990 gives 59 and the label "59s".
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                count = millisUntilFinished / 1000;
                sendCode.setEnabled(false);
                sendCode.setText(count + "s");
            }

            @Override
            public void onFinish() {
                count = 0;
                sendCode.setText("发送");
                // After the cooldown the button is re-enabled only if the field still holds a
                // valid number; otherwise it keeps the disabled background until the watcher
                // enables it.
                if (TextUtil.isMobile(mobile.getText().toString().trim())) {
                    sendCode.setEnabled(true);
                    sendCode.setBackgroundResource(R.drawable.shape_login_code);
                } else {
                    sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
                }
            }
        }.start();
    }

    public interface PhoneBindListener {
        void toBind();
    }
}
