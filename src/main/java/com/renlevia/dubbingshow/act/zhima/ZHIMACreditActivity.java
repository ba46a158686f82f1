/*
 * Screen for identity verification: it binds its views, creates two presenters with itself as both
 * context and view, and forwards button taps to them. The verify button passes the phone field's
 * raw text to the code presenter, and the submit button asks the main presenter to start the
 * credit request. Presenters report back through toastMessage, which may be called from any
 * thread. Results returned to this activity are passed on to CreditApp.onActivityResult.
 */
package com.renlevia.dubbingshow.act.zhima;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.view.TitleBar;
import com.litesuits.android.log.Log;

public class ZHIMACreditActivity extends BaseActivity implements ZHIMAView{

    private static final String TAG = ZHIMACreditActivity.class.getSimpleName();
    @Bind(R.id.rule_tv)
    TextView ruleTv;

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    @Bind(R.id.zhimma_phone_num_et)
    EditText zhimmaPhoneNumEt;

    @Bind(R.id.zhima_check_verify)
    TextView zhimaCheckVerify;

    @Bind(R.id.zhima_submit)
    TextView zhimaSubmit;

    @Bind(R.id.zhimma_user_name_et)
    EditText zhimmaUserNameEt;

    @Bind(R.id.zhimma_identity_et)
    EditText zhimmaIdentityEt;

    @Bind(R.id.zhimma_verify_code_et)
    EditText zhimmaVerifyCodeEt;

    private ZHIMAPresenter presenter;

    private VerifyCodePresenter codePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhima_credit);
        // ButterKnife fills the @Bind fields from the layout set just above, so it must come after
        // setContentView and before anything reads those fields.
        ButterKnife.bind(this);
        titleBar.setTitle("身份认证");
        presenter = new ZHIMAPresenterImpl(this,this);
        codePresenter = new VerifyCodePresenterImpl(this,this);
    }

    @OnClick({R.id.zhima_submit,R.id.zhima_check_verify})
    public void viewClick(View v) {

        switch (v.getId()) {
            case R.id.zhima_check_verify:{
                String phoneNum = zhimmaPhoneNumEt.getText().toString();
                // The text is sent as typed; no format or empty check is made here.
                codePresenter.checkVerifyCode(phoneNum);
                break;
            }
            case R.id.zhima_submit: {
                Log.d(TAG, "DemoActivity.setupLinks.authButton.setOnClickListener");
                presenter.doCreditRequest();
                break;
            }
            default:break;
        }
    }

    @Override
    public void toastMessage(final String msg) {
        // A null or empty message, or an activity that is finishing, shows nothing. Otherwise the
        // toast is posted to the UI thread, so presenters may call this from a background thread.
        if(!isFinishing() && !TextUtils.isEmpty(msg))
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ZHIMACreditActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "ZHIMACreditActivity.onActivityResult");
        // Every result reaching this activity goes on to CreditApp, whatever its request code,
        // after the base class has handled it.
        CreditApp.onActivityResult(requestCode, resultCode, data);
    }
}
