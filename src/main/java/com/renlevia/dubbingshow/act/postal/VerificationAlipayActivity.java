/*
 * Runs the Alipay account verification screen, whose layout and behaviour depend on the "type" and
 * "unionId" extras of the launching intent. Types -1 and 0 show an information-only page whose
 * complete button is enabled at once. Type 3 shows a code entry field; complete is enabled only
 * while the field holds text, and tapping it posts the trimmed code together with unionId. A
 * successful check clears the stored wait and fail flags and returns isChanged. A rejected check
 * reveals getCode, which asks the server to reset the code and then shows a dialog that also
 * returns isChanged. Leaving by the back button or the system back key returns isNo instead.
 */
package com.renlevia.dubbingshow.act.postal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.postal.AlipayParam;
import com.evsavio.appsdk.modle.society.SocietyQuitAddParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class VerificationAlipayActivity extends BaseActivity{

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.code)
    EditText etCode;
    @Bind(R.id.complete)
    TextView complete;
    @Bind(R.id.getCode)
    TextView getCode;
    @Bind(R.id.look_code)
    TextView lookCode;

    /**
     * -1 when the intent has no "type" extra; initView and click act only on -1, 0 and 3.
     */
    private int type;
    /**
     * May be "0", in which case the success path keys its preference files on the current user id
     * instead; toGetCode also parses it as an int.
     */
    private String unionId;
    /**
     * Set by checkCode and sent by toKaiTong, so checkCode must run first.
     */
    private String code;
    private SharedPreferences sp1;
    private SharedPreferences sp2;
    private SharedPreferences.Editor edit1;
    private SharedPreferences.Editor edit2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verification_alipay);
        // Binding has to come before initData and initView, because both use the bound views.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData(){
        // Starts disabled; only the -1/0 branch re-enables it directly, while type 3 depends on
        // codeWatcher.
        complete.setEnabled(false);
        type = getIntent().getIntExtra("type", -1);
        unionId = getIntent().getStringExtra("unionId");
    }

    private void initView(){
        // A missing extra (-1) gets the same layout as type 0; the two differ only in what
        // complete does in click.
        if(type == -1 || type == 0){  //手机验证
            title.setText("手机验证");
            img.setImageResource(R.drawable.dashang_icon_yanzheng);
            content.setText("在接下来的1-3天内您的支付宝会收到我们的打款，以便确认您填写的支付宝帐号真实且有效；在收到打款后，请将转账备注中的验证码填入下方的输入框，完成最后一步的验证！");
            complete.setBackgroundResource(R.drawable.shape_login_code);
            complete.setEnabled(true);
            etCode.setVisibility(View.GONE);
            lookCode.setVisibility(View.GONE);
        } else {
            // Any type other than -1, 0 or 3 leaves the layout as inflated, with complete
            // disabled.
            if(type == 3){
                title.setText("开通打赏");
                img.setImageResource(R.drawable.dashang_icon_mobile);
                etCode.setVisibility(View.VISIBLE);
                lookCode.setVisibility(View.VISIBLE);
                lookCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                content.setText("我们已经向你的支付宝账户转账一定额度的钱款, 请将备注中的附加码填入下方的输入框, 完成验证!" +
                        "如果您未收到转账,可能是您填写了错误的支付宝账户, 请联系我们工作人员进行申诉!\n秀友顾问QQ:123456789");
                complete.setBackgroundResource(R.drawable.shape_kaitong_complete);
                // The watcher is attached only in this mode, so the other modes never toggle
                // complete.
                etCode.addTextChangedListener(codeWatcher);
            }
        }
    }

    @OnClick({R.id.back, R.id.complete, R.id.look_code})
    void click(View v){
        switch (v.getId()){
            case R.id.back:       //返回键
                // Back reports isNo=true, which the caller can tell apart from the isChanged
                // result of the completion paths.
                Intent intent = new Intent();
                intent.putExtra("isNo", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.complete:
                // Type 0 finishes without setting a result. Type -1 returns isChanged through
                // back(). Type 3 posts the code only if checkCode accepts it.
                if(type == 0){
                    finish();
                } else if(type == -1){
                    back();
                } else if(type == 3){
                    if(checkCode()){
                        toKaiTong();
                    }
                }
                break;
            case R.id.look_code:    //常见问题
                Intent problemIntent = new Intent(this, AdActivity.class);
                problemIntent.putExtra("eventtitle", "常见问题");
                problemIntent.putExtra("url", Config.walletProblemUrl);
                startActivity(problemIntent);
                break;
            default:break;
        }
    }

    /**
     * The input is trimmed before the test, so "  " counts as empty: it shows a toast and returns
     * false, and nothing is sent.
     */
    private boolean checkCode(){
        boolean isCheck = true;
        code = etCode.getText().toString().trim();
        if(TextUtil.isEmpty(code)){
            isCheck = false;
            toast("请输入验证码");
        }
        return isCheck;
    }

    private void toKaiTong(){
        AlipayParam param = new AlipayParam(unionId, code);
        HttpHelper.exePostUrl(this, HttpConfig.POST_CHECK_ALIPAY, param, new ProgressHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Each callback calls the ProgressHandler super method before handling the
                // response itself.
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if(apiModel != null && apiModel.isSuccess()){
                        // For example, unionId "42" clears the files "42wait" and "42fail"; "0"
                        // clears the same two flags in files named after the current user id.
                        if(!"0".equals(unionId)){
                            sp1 = getSharedPreferences(unionId + "wait", Context.MODE_PRIVATE);
                            edit1 = sp1.edit();
                            edit1.putBoolean("iswait", false);
                            // commit writes synchronously, so each flag is saved before back()
                            // finishes the activity.
                            edit1.commit();

                            sp2 = getSharedPreferences(unionId + "fail", Context.MODE_PRIVATE);
                            edit2 = sp2.edit();
                            edit2.putBoolean("isfail", false);
                            edit2.commit();

                        } else {
                            sp1 = getSharedPreferences(AppSdk.getInstance().getUserid() + "wait", Context.MODE_PRIVATE);
                            edit1 = sp1.edit();
                            edit1.putBoolean("iswait", false);
                            edit1.commit();

                            sp2 = getSharedPreferences(AppSdk.getInstance().getUserid() + "fail", Context.MODE_PRIVATE);
                            edit2 = sp2.edit();
                            edit2.putBoolean("isfail", false);
                            edit2.commit();
                        }
                        back();
                    } else {
                        // Shows the server's message when the response parsed, otherwise a generic
                        // retry text.
                        toast(apiModel != null ? GlobalUtils.getString(apiModel.msg) : "验证失败，请重试");
                        getCode.setVisibility(View.VISIBLE);
                        // setOnClickListener replaces any earlier listener, so repeated failures
                        // do not stack reset requests.
                        getCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toGetCode();
                            }
                        });
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast("网络异常，请检查网络状态~~");
            }
        });
    }

    private void toGetCode(){
        // unionId must be a decimal integer string; otherwise parseInt throws before any request
        // is sent.
        SocietyQuitAddParam param = new SocietyQuitAddParam(Integer.parseInt(unionId));
        HttpHelper.exePostUrl(this, "api/user/ResetWalletCode", param, new ProgressHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if(apiModel != null && apiModel.isSuccess()){
                        // Only a successful reset leads to the dialog; a failure only shows a
                        // toast and keeps the user on this screen.
                        toShowDialog();
                    } else {
                        toast(apiModel != null ? GlobalUtils.getString(apiModel.msg) : "重置失败，请重试");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast("网络异常，请检查网络状态~~");
            }
        });
    }

    /**
     * The dialog cannot be dismissed with back or by touching outside it, so its own complete
     * button is the only way out, and that button always returns isChanged.
     */
    private void toShowDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Dialog);
        final AlertDialog mAlertDialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.verfication_alipat_view, null);
        // This local complete belongs to the dialog's layout and hides the bound field of the same
        // name.
        TextView complete = (TextView) view.findViewById(R.id.complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                back();
            }
        });
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setInverseBackgroundForced(false);
        mAlertDialog.setView(view);
        mAlertDialog.show();
    }

    /**
     * Shared exit for the successful paths: the -1 complete tap, a successful check and the dialog
     * button.
     */
    private void back(){
        Intent intent = new Intent();
        intent.putExtra("isChanged", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back view's result, so both ways of leaving report isNo.
        Intent intent = new Intent();
        intent.putExtra("isNo", true);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    private CharSequence temp;
    /**
     * The two callbacks split the work. onTextChanged disables complete when the field becomes
     * empty, and afterTextChanged enables it for any non-empty text. For example, typing "a"
     * enables the button and deleting it disables it again.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            //清空输入框时按钮不可点击，重新输入时恢复可点击
            if(s.length()==0){
                complete.setEnabled(false);
                complete.setBackgroundResource(R.drawable.shape_kaitong_complete);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.length() > 0){
                complete.setEnabled(true);
                complete.setBackgroundResource(R.drawable.shape_login_code);
            }
        }
    };

}
