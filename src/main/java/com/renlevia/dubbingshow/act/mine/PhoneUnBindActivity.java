/*
 * Screen for unbinding a phone number: the user types the number bound to the account, and only if
 * it matches the stored one exactly does it open PhoneBindActivity with that number. onCreate
 * binds the views, then initView closes the screen when the logged-in user has no bound phone. The
 * screen also closes when PhoneBindActivity comes back with isChanged set.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.AppSdk;

public class PhoneUnBindActivity extends BaseActivity{

    /**
     * Request code for the PhoneBindActivity launch; onActivityResult reacts only to results that
     * carry this code.
     */
    private static int REQUEST_CHOOSE_BROUND = 0x1028;

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.et_number)
    EditText etNumber;
    @Bind(R.id.question)
    TextView question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_phone_unbind);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // A missing user wrapper, user, extras or phone, or a user id of 0 or below, ends the
        // screen; finish only schedules the close, so onCreate still returns normally.
        if (AppSdk.getInstance().getUserWrapper() == null || AppSdk.getInstance().getUser() == null ||
                AppSdk.getInstance().getUserid() <= 0 || AppSdk.getInstance().getUserWrapper().getUserExtra() == null ||
                TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
            finish();
        }
    }

    @OnClick({R.id.question, R.id.back})
    void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.question:
                this.hideInputKeyBroad();
                // The input is trimmed, so " 138 " is compared as "138", and it must equal the
                // stored phone exactly.
                String mobile = etNumber.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    toast("请输入手机号");
                    return;
                }
                if (!mobile.equals(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                    toast("请输入已绑定的手机号");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("mobile",mobile);
                startActivityForResult(PhoneBindActivity.class,bundle,REQUEST_CHOOSE_BROUND);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only with RESULT_OK, a non-null intent, this request code and
        // isChanged true; any other return leaves it open.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CHOOSE_BROUND) {
                if (data.getBooleanExtra("isChanged",false) == true) {
                    finish();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
