/*
 * Lets a signed-in user bind an Alipay account: the phone number comes from the AppSdk user data,
 * a verification code is requested for it, and the account, real name and code are posted to the
 * server. onCreate runs initData before initView, and initView closes the screen when the user
 * data has no extra part. The resend countdown outlives the screen: back() stores its end time in
 * the "time" preferences and initView restarts the timer for what remains. A successful bind hands
 * RESULT_OK with isChanged set back to the caller.
 */
package com.renlevia.dubbingshow.act.postal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.evsavio.appsdk.modle.postal.AlipayBoundParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class AlipayBoundActivity extends BaseActivity {

    /**
     * Preferences file "time" with one key holding the absolute end time, in milliseconds, of the
     * resend countdown.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;

    @Bind(R.id.back)
    TextView back;// 返回
    @Bind(R.id.complete)
    TextView complete;// 完成
    @Bind(R.id.send_code)
    TextView sendCode;// 发送验证码
    @Bind(R.id.account)
    EditText etAccount;// 支付宝账号
    @Bind(R.id.name)
    EditText etName;// 姓名
    @Bind(R.id.tishi)
    TextView tishi;// 没有手机号码控件提示
    @Bind(R.id.et_code)
    EditText etCode;// 验证码
    @Bind(R.id.et_number)
    EditText etNumber;
    /**
     * Placeholder put into the number field when no phone is bound; it is only displayed.
     */
    private String checkMobile = "未绑定手机号";
    /**
     * Read from the user data rather than from the number field; both the code request and the
     * bind send it.
     */
    private String mobile;// 注册手机号码
    /**
     * Taken from the "unionId" intent extra; it is null when the caller did not supply one.
     */
    private String unionId;
    private String userAccount;
    private String userName;
    private String code;
    /**
     * Seconds left on the countdown as of the last tick; back() turns it into the stored end time,
     * and it stays 0 if no countdown ran.
     */
    private long count;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alipay_bound);
        ButterKnife.bind(this);
        initData();
        initView();
    }
    private void initView() {
        if(AppSdk.getInstance().getUserWrapper() == null || AppSdk.getInstance().getUserWrapper().getUserExtra() == null){
            finish();
            return;
        }
        mobile = AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone();
        if (!TextUtil.isEmpty(mobile)) {
            etNumber.setText(mobile);
            sendCode.setEnabled(true);
            sendCode.setBackgroundResource(R.drawable.shape_login_code);
            tishi.setVisibility(View.GONE);
        } else {
            etNumber.setText(checkMobile);
            sendCode.setEnabled(false);
            sendCode.setBackgroundResource(R.drawable.shape_login_code_enable);
            tishi.setVisibility(View.VISIBLE);
        }
        // The field only displays the bound number and cannot be edited.
        etNumber.setFocusable(false);
        //获取上次存在的时间
        sp = getSharedPreferences("time",MODE_PRIVATE);
        long time = sp.getLong("time",0);
        // Resumes the countdown only if the stored end time is still ahead; the default 0 is
        // always in the past. For an end time 30000 ms ahead the timer runs for 30 seconds.
        if(0 < time - System.currentTimeMillis()){
            time = time-System.currentTimeMillis();
            isTimerDesc(time);
        }
    }

    private void initData() {
        unionId = getIntent().getStringExtra("unionId");
    }

    @OnClick({R.id.back, R.id.complete, R.id.send_code})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.complete:
                if (!CommonUtils.isNetworkAvailable(this)) {
                    toast(R.string.network_not_good);
                    return;
                }
                // Both validators run first because they copy the code, account and name into the
                // members postBound sends; account and name are only checked once the code passes.
                if (checkMobileCode()){
                    if (isCheckNameCount()){
                    // Ignores a press within 1000 ms of the last accepted one; exittime is shared
                    // with the send-code button, so a tap on either counts against both.
                    if (System.currentTimeMillis() - exittime > 1000) {
                        exittime = System.currentTimeMillis();
                        postBound();
                    }
                    }
                }
                break;
            case R.id.send_code:
                if (!CommonUtils.isNetworkAvailable(this)) {
                    toast(R.string.network_not_good);
                    return;
                }
                hideInputKeyBroad();
                if (checkPhoneNum()) {//点击获取验证码
                    if (System.currentTimeMillis() - exittime > 1000) {
                        exittime = System.currentTimeMillis();
                        getRegisterCode();
                    }
                }
                break;
        }
    }


    private long exittime = 0;//控制点击时间的变量
    private void postBound(){
        // Account and name are URI-encoded before going into the parameter object; unionId, phone
        // and code are passed unchanged.
        AlipayBoundParam alipayBoundParam = new AlipayBoundParam(unionId,mobile,code,Uri.encode(userAccount),Uri.encode(userName));
        HttpHelper.exePostUrl(this, HttpConfig.POST_ALIPAY, alipayBoundParam, new ProgressHandler(this, true){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    // Only a success flag in the parsed reply closes the screen; a failed flag or
                    // a parse error leaves the form open.
                    if(apiModel != null && apiModel.isSuccess()){
                        Intent intent = new Intent();
                        intent.putExtra("isChanged",true);
                        setResult(RESULT_OK,intent);
                        // back() also saves the countdown end time before finishing.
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
    private void getRegisterCode() {
        CodeParam codeParam = new CodeParam(mobile);
        HttpHelper.exeGet(this, HttpConfig.GET_LOGIN_CODE, codeParam, new ProgressHandler(this,true){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if(apiModel!=null && apiModel.isSuccess()){
                        // The countdown starts only after the server accepts the request;
                        // Param.time is its length in milliseconds.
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


    /**
     * Reads and trims both fields into the members, then shows a toast for the first failing rule:
     * empty account, empty name, or a name shorter than two characters. It returns true only when
     * all pass.
     */
    private boolean isCheckNameCount(){
        boolean isCheck = false;
        userAccount = etAccount.getText().toString().trim();
        userName =etName.getText().toString().trim();
        if(TextUtil.isEmpty(userAccount)){
            toast("支付宝账号不能为空");
        }else if(TextUtil.isEmpty(userName)){
            toast("实名不能为空");
        }else if(userName.length()<2){
            toast("实名格式错误");
        }else
            isCheck = true;
        return isCheck;
    }
    /**
     * 检测是否已绑定手机号码
     */
    private boolean checkPhoneNum() {

            boolean isMobile = false;

            // Fails when the user data held no phone; initView has already disabled the send
            // button in that case.
            if (TextUtil.isEmpty(mobile)) {
                toast("请先绑定手机号");

            } else {
                isMobile = true;
            }

        return isMobile;
    }
    /**
     * 验证手机号和验证码
     */
    private boolean checkMobileCode() {
        boolean isCheck = false;
        // Stores the trimmed code for postBound; only a minimum length of six is checked, so
        // longer codes pass.
        code = etCode.getText().toString().trim();
        if (TextUtil.isEmpty(mobile)) {
            toast("请先绑定手机号");
        } else if (TextUtil.isEmpty(code)) {
            Toast.makeText(AlipayBoundActivity.this,"验证码不能为空",Toast.LENGTH_LONG).show();
        } else if (code.length()<6) {
            Toast.makeText(AlipayBoundActivity.this,"验证码错误",Toast.LENGTH_LONG).show();
        } else
            isCheck = true;
        return isCheck;
    }
    /**
     * Disables the send button and counts down from time milliseconds in one-second ticks, showing
     * the seconds left; each tick also updates count for back(). With 59500 ms left, count is 59.
     */
    public void isTimerDesc(long time) {

        sendCode.setBackgroundResource(R.drawable.shape_alipay_code_enable);
        sendCode.setEnabled(false);
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                count = millisUntilFinished / 1000;
                sendCode.setEnabled(false);
                sendCode.setText("重新发送(" + count + "s)");
            }

            @Override
            public void onFinish() {
                sendCode.setText("发送验证码");
                // The button is re-enabled only if the number field passes TextUtil.isMobile;
                // otherwise it keeps the disabled background.
                if (TextUtil.isMobile(etNumber.getText().toString().trim())) {
                    sendCode.setEnabled(true);
                    sendCode.setBackgroundResource(R.drawable.shape_login_code);
                } else {
                    sendCode.setBackgroundResource(R.drawable.shape_alipay_code_enable);
                }
            }
        }.start();
    }
    private void back() {
        sp = getSharedPreferences("time",MODE_PRIVATE);
        // Saves now plus the seconds left as the countdown end. With count 45 the stored time is
        // 45000 ms ahead, which initView turns back into a 45 second timer; with count 0 it is the
        // current time, so no timer resumes.
        long tentime = System.currentTimeMillis()+count*1000;
        edit =  sp.edit();
        edit.putLong("time",tentime);
        // commit writes the value before finish runs, so the next opening of the screen reads it.
        edit.commit();
        finish();
    }
    @Override
    public void onBackPressed() {
        // back() runs after the default handling so the countdown end is saved whenever the back
        // key leaves the screen.
        super.onBackPressed();
        back();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the button after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
