/*
 * Shows whether the user has a bound phone number and sends taps on it either to the bind screen
 * or to a popup that leads to the unbind screen. onCreate binds the views and attaches listeners,
 * while onResume rebuilds the popup and recomputes the shown number and isBind each time the
 * screen comes back. The popup is only created in initView, so it stays null until the first
 * onResume. The back key closes an open popup before it leaves the screen.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.evsavio.appsdk.AppSdk;

/**
 * 账号绑定
 */
public class AccountBindActivity extends BaseActivity {
    @Bind(R.id.btnBack)
    TextView btnBack;//返回按钮
    @Bind(R.id.account)
    TextView account;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    private CustomReportView customReportView;//选项弹框
    /**
     * Picks the click branch on the account row, and it keeps its previous value when no user data
     * is available.
     */
    private boolean isBind = false;//是否绑定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_bind);
        // Must run before setListener, because the listeners are attached to the bound fields.
        ButterKnife.bind(this);
        setListener();
    }

    private void initView() {
        // A new popup is made on every resume and replaces the previous instance.
        customReportView = new CustomReportView(this);
        // If the user wrapper or its extra is null, the text and isBind are left as they were.
        if (AppSdk.getInstance().getUserWrapper() != null && AppSdk.getInstance().getUserWrapper().getUserExtra() != null) {
            if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                account.setText(("未绑定"));
                isBind = false;
            } else {
                // 隐藏手机号中间四位
                String phone = AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone();
                // Example: "13812345678" has length 11, so it shows "138****5678", while "1234567"
                // has length 7 and shows "123****".
                if (7 < phone.length()) {
                    account.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
                } else {
                    account.setText(phone.substring(0, 3) + "****");
                }
                isBind = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initView here refreshes the row after the user returns from the bind or unbind
        // screen.
        initView();
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBind) {
                    goPhoneBindActivity();
                } else {
                    showDialog();
                }
            }
        });
    }

    //进入手机绑定页面
    private void goPhoneBindActivity() {
        Intent intent = new Intent(this, PhoneBindActivity.class);
        startActivity(intent);
    }

    //进入手机解绑页面
    private void goPhoneUnBindActivity() {
        startActivity(new Intent(this,PhoneUnBindActivity.class));
    }

    //弹出界面
    private void showDialog() {
        // Passes one label and one listener in the same order.
        customReportView.show(dialogBgView, new String[]{"更换绑定手机号"}, new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the popup before the unbind screen opens.
                        customReportView.hide();
                        goPhoneUnBindActivity();
                    }
                }
        });
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before the first initView has run.
        if (customReportView != null && customReportView.isShowing()) {
            customReportView.hide();
        } else {
            super.onBackPressed();
        }
    }
}
