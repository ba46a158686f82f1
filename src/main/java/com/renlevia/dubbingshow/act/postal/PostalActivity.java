/*
 * Lets the user withdraw part of an available balance: shows the account and balance passed in the
 * launching Intent, filters typed amounts as they change, and shows a fee preview based on the
 * passed rate. On submit the amount is checked against a minimum and the balance, then posted to
 * the server. A successful reply opens PostalSuccessActivity. The "isChanged" flag it returns is
 * passed back to this screen's caller, either at once or when the user later leaves.
 */
package com.renlevia.dubbingshow.act.postal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.postal.PostlSuccessParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class PostalActivity extends BaseActivity {

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.complete)
    TextView complete;
    @Bind(R.id.account)
    TextView account;
    @Bind(R.id.meney_count)
    EditText meneyCount;
    @Bind(R.id.postal)
    TextView postal;
    @Bind(R.id.fei)
    TextView fei;
    private String unionId;
    /**
     * meney is the balance still available, which is lowered locally after each successful
     * request; count is the last parsed amount, written by both the text watcher and isCheckMeney.
     */
    private double meney,count;
    private String mobile;
    private double rate;
    /**
     * Request code that lets onActivityResult recognise the reply from PostalSuccessActivity.
     */
    private static int REQUEST_POSTAL = 0x1021;
    /**
     * Set when the success screen returned without "isChanged", so that leaving later still
     * reports a change to the caller.
     */
    private boolean isChange = false;
    /**
     * Time of the last accepted submit, used to ignore repeated taps within one second.
     */
    private long time = 0;
    private CharSequence temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_postal);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * Missing numeric extras default to 0, so a missing balance makes every amount fail the
     * balance check.
     */
    private void initData() {
        unionId = getIntent().getStringExtra("unionId");
        meney = getIntent().getDoubleExtra("meney", 0);
        mobile = getIntent().getStringExtra("mobile");
        rate = getIntent().getDoubleExtra("rate",0);
    }

    private void initView() {
        account.setText(mobile);
        postal.setText("可提现 ¥ " + String.format("%.2f", meney));
        meneyCount.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.back, R.id.complete})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (isChange) {
                    Intent data = new Intent();
                    data.putExtra("isChanged", true);
                    setResult(RESULT_OK, data);
                }
                finish();
                break;
            case R.id.complete:
                // The time is updated only when validation passes, so a rejected tap does not
                // start the one-second window.
                if (isCheckMeney() && System.currentTimeMillis()-time>1000) {
                    time = System.currentTimeMillis();
                    postalSuccess();
                }

                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            temp=s;
            fei.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps at most two decimals, e.g. "12.345" has three digits after index 2, so it
            // becomes subSequence(0, 5) = "12.34"; setText fires the watcher again with the
            // shorter text.
            if(s.toString().contains(".")) {
                if(s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    meneyCount.setText(s);
                    meneyCount.setSelection(s.length());
                }
            }
            // A lone "." becomes "0.", and the cursor goes to position 2, after the dot.
            if(s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                meneyCount.setText(s);
                meneyCount.setSelection(2);
            }
            // Drops a leading zero that is not followed by a dot, e.g. "05" is reset to "0", while
            // "0.5" is kept.
            if(s.toString().startsWith("0") && s.toString().trim().length()>1
                    && !s.toString().substring(1, 2).equals(".")) {
                meneyCount.setText(s.subSequence(0, 1));
                meneyCount.setSelection(1);
            } else {
                fei.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The fee appears only for text longer than two characters, e.g. "150" with rate 0.01
            // shows 1.50; "99" shows nothing.
            if (!TextUtil.isEmpty(s.toString()) && 2 < s.length()) {
                count = Double.valueOf(meneyCount.getText().toString().trim());
                fei.setText("额外扣除手续费"+String.format("%.2f",count*rate)+"元");
                fei.setVisibility(View.VISIBLE);
            } else {
                fei.setVisibility(View.INVISIBLE);
            }
        }
    };

    //提现
    private void postalSuccess() {
        // count holds the value isCheckMeney just parsed, because the click handler calls it right
        // before this method.
        PostlSuccessParam cancelAlipayParam = new PostlSuccessParam(unionId, count);
        HttpHelper.exePostUrl(this, HttpConfig.POST_APPLY_MONEY, cancelAlipayParam, new ProgressHandler(PostalActivity.this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        // The shown balance is lowered locally rather than reloaded, so a later
                        // withdrawal is checked against the new figure.
                        meney = meney - count;
                        postal.setText("可提现 ¥ " + String.format("%.2f", meney));
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        bundle.putDouble("meney", count);
                        startActivityForResult(PostalSuccessActivity.class, bundle, REQUEST_POSTAL);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the success screen reports a change, this screen closes at once and forwards
        // RESULT_OK with "isChanged" to its own caller; otherwise it only remembers the change for
        // later.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_POSTAL) {
                boolean isSuccess = data.getBooleanExtra("isChanged", false);
                if (isSuccess) {
                    Intent datas = new Intent();
                    datas.putExtra("isChanged", true);
                    setResult(RESULT_OK, datas);
                    finish();
                } else {
                    isChange = true;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断输入金额是否合法
     */
    private boolean isCheckMeney() {
        // An amount is accepted only if it is non-empty, non-zero, at least 100 and no more than
        // the balance; the first failing rule shows its message.
        if (TextUtil.isEmpty(meneyCount.getText().toString().trim())) {
            toast("提现金额不能为空");
            return false;
        } else {
            count = Double.valueOf(meneyCount.getText().toString().trim());
            if (count == 0) {
                toast("请输入提现金额");
                return false;
            }else if(count<100) {
                toast("提现金额不得小于100");
                return false;
            } else if(meney<count) {
                toast("余额不足");
                return false;
            }else {
                return true;
            }
        }
       
    }

    /**
     * Sends the same result as the back button, so the caller learns of a withdrawal whichever way
     * the user leaves.
     */
    @Override
    public void onBackPressed() {
        if (isChange) {
            Intent data = new Intent();
            data.putExtra("isChanged", true);
            setResult(RESULT_OK, data);
        }
        finish();
        super.onBackPressed();
    }
}
