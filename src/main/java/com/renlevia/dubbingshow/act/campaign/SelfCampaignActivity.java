/*
 * Lets a logged-in user send a campaign password, or an empty one through myCampaign, and opens
 * the URL the server returns in AdActivity. onCreate inflates the layout and binds the views
 * before setListener runs, because every listener is attached to a bound field. The confirm and
 * myCampaign clicks share the time field, which throttles both together. Both go through
 * getEventUrl, which starts AdActivity only when the reply parses as a successful ApiModel. The
 * top-right icon sends the user to VIPActivity, PhoneBindDialog or CreateCampaignActivity,
 * depending on the user data held by AppSdk.
 */
package com.renlevia.dubbingshow.act.campaign;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.mine.VIPActivity;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.compaign.GetCompaignUrlParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class SelfCampaignActivity extends BaseActivity {
    @Bind(R.id.right_icon)
    RelativeLayout right_icon;
    @Bind(R.id.pwd)
    EditText pwd;
    @Bind(R.id.myCampaign)
    TextView myCampaign;
    @Bind(R.id.confirm)
    TextView confirm;
    @Bind(R.id.dialogBgView)
    View dialogView;
    @Bind(R.id.back)
    TextView back;
    /**
     * Millisecond time of the last request from confirm or myCampaign. Because it starts at 0, the
     * first click always gets through.
     */
    private long time=0;

    private PhoneBindDialog phoneBindDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_self_campaign);
        ButterKnife.bind(this);
        setListener();
        // ADJUST_NOTHING keeps the layout from resizing or panning when the keyboard opens for
        // pwd.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
    private void showDialog() {
        if (phoneBindDialog != null)
            phoneBindDialog = null;
        // Each call builds a fresh dialog over the old reference. Because it is not cancelable,
        // neither back nor an outside touch closes it.
        phoneBindDialog = new PhoneBindDialog(SelfCampaignActivity.this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckLogin(dialogView)) {
                    // Order matters here. is_vip 0 goes to VIPActivity, missing user data stops,
                    // an empty phone opens the dialog, and only the remaining case reaches
                    // CreateCampaignActivity.
                    if(AppSdk. getInstance().getUserWrapper()!=null&&AppSdk. getInstance().getUserWrapper().getUserExtra()!=null&& AppSdk. getInstance().getUserWrapper().getUserExtra().getIs_vip() == 0){
                        Intent intent = new Intent(SelfCampaignActivity.this, VIPActivity.class);
                        startActivity(intent);
                    }else if (AppSdk. getInstance().getUserWrapper()==null||AppSdk. getInstance().getUserWrapper().getUserExtra()==null){
                        return;
                    }else if (TextUtil.isEmpty(AppSdk. getInstance().getUserWrapper().getUserExtra().getPhone())) {
                        showDialog();
                    } else {
                        Intent intent = new Intent(SelfCampaignActivity.this, CreateCampaignActivity.class);
                        startActivity(intent);
                    }

                }
            }
        });
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables confirm once text is present. An empty field is still caught by the
                // click handler's own check.
                if(s.toString().length()>0)
                    confirm.setEnabled(true);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtil.isEmpty(pwd.getText().toString())){
                    toast("请输入活动密码");
                }else {
                    // The keyboard is hidden as soon as a non-empty password is submitted, even if
                    // the login check or the throttle then skips the request.
                    colse();
                    if (isCheckLogin(dialogView)&&!TextUtil.isEmpty(pwd.getText().toString())) {
                        // The window is shared with myCampaign. For example, a myCampaign click at
                        // 10000 ms blocks confirm until the clock passes 11500 ms.
                        if (1500 < System.currentTimeMillis() - time) {
                            time=System.currentTimeMillis();
                            getEventUrl(pwd.getText().toString());
                        }
                    }
                }
            }
        });
        myCampaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckLogin(dialogView)) {
                    if (1500 < System.currentTimeMillis() - time) {
                        time=System.currentTimeMillis();
                        // Sends an empty password through the same request and throttle that
                        // confirm uses.
                        getEventUrl("");
                    }
                }
            }
        });
        // A second watcher on pwd swaps confirm's background between an empty-field drawable and a
        // has-text drawable. Both watchers run on every edit.
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    confirm.setBackgroundResource(R.drawable.self_campaign_confirm_bg);
                } else {
                    confirm.setBackgroundResource(R.drawable.self_my_campaign_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void colse() {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                this.INPUT_METHOD_SERVICE);
        // Hides the keyboard by using the window token of pwd.
        imm.hideSoftInputFromWindow(pwd.getWindowToken(), 0);
    }

    private void getEventUrl(String pwd) {
        // The password is URL-encoded before it is placed in the request parameter.
        HttpHelper.exeGet(activity, new GetCompaignUrlParam(Uri.encode(pwd)), new HandleServerErrorHandler(getBaseContext()
                , true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // super runs first so HandleServerErrorHandler sees every reply. The body is then
                // parsed, and model.data is passed as the "url" extra only when isSuccess holds.
                super.onSuccess(statusCode, headers, response);
                ApiModel<String> model = (ApiModel<String>) Json.get().toObject(response.toString(), ApiModel.class);
                if (model.isSuccess()) {
                    Intent intent = new Intent(SelfCampaignActivity.this, AdActivity.class);
                    intent.putExtra("url", model.data);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures are handled entirely by HandleServerErrorHandler.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);



    }
    @Override
    public void onBackPressed() {
        // Back first dismisses a showing loginPopWindow, inherited from BaseActivity, and finishes
        // only when none is open.
        if (loginPopWindow != null && loginPopWindow.isShowing())
            loginPopWindow.dismiss();
        else
            finish();
    }
}
