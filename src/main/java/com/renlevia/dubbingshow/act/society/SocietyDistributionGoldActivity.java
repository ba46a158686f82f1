/*
 * Runs a screen that hands part of a balance to one user, with the amounts and user passed in the
 * launching Intent. The "type" extra picks the mode: 1 means whole-number coins, and any other
 * nonzero value means diamonds with at most one decimal digit. The typed amount is parsed in
 * toFinish and checked against the passed-in balance, and a remark is required. The request is
 * then posted to the mode's endpoint. On a success response the screen returns the amount under
 * "goldCount" with RESULT_OK and closes.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.SocietyDistributionGold2Param;
import com.evsavio.appsdk.modle.society.SocietyDistributionGoldParam;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

public class SocietyDistributionGoldActivity extends BaseActivity {

    @Bind(R.id.tv_distribution)
    TextView tvDistribution;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.sure)
    TextView sure;
    @Bind(R.id.userhead)
    ImageView userhead;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.gold_count)
    EditText goldCount;
    @Bind(R.id.remark)
    EditText remark;
    /**
     * Coin balance from the "goldCount" extra; in coin mode the typed amount (gold1) may not
     * exceed it.
     */
    private long gold;
    /**
     * 1 selects coin mode, any other nonzero value selects diamond mode, and 0 (also the default
     * when the extra is absent) closes the screen.
     */
    private int type;
    /**
     * Coin amount parsed from the input in toFinish; stays 0 until a coin submission is attempted.
     */
    private long gold1;
    private int userId;
    /**
     * Diamond amount parsed from the input in toFinish; checked against diamond.
     */
    private float goldUser;
    private String unionId;
    private String name;
    private String head;
    private float diamond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_distribution_gold);
        // initData runs before bind. Its finish() only schedules closing, so bind and initView
        // still run when type is 0.
        initData();
        ButterKnife.bind(this);
        initView();
    }

    private void initData() {
        gold = getIntent().getLongExtra("goldCount", 0);
        diamond = getIntent().getFloatExtra("diamond", .0f);
        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getIntExtra("userId", 0);
        unionId = getIntent().getStringExtra("unionId");
        name = getIntent().getStringExtra("username");
        head = getIntent().getStringExtra("userhead");
        if (type == 0) finish();
    }

    private void initView() {
        if (type == 1) {
            tvDistribution.setText("分配金币");
            title.setText("分配金币");
        } else {
            tvDistribution.setText("分配钻石");
            title.setText("分配钻石");
        }
        username.setText(name);
        ImageOpiton.loadRoundImageView(head, userhead);
        // Coin mode accepts digits only. Diamond mode also allows a decimal point, and the watcher
        // below trims input to the one-decimal pattern.
        if (type == 1) {
            goldCount.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            goldCount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            goldCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int selectionStart = goldCount.getSelectionStart();  //返回获取光标所在位置
                    int selectionEnd = goldCount.getSelectionEnd();      //返回光标结束选择位置。
                    // When the full text stops matching, the character just before the cursor,
                    // normally the one just typed, is removed. For example, typing "5" into "1.2"
                    // gives "1.25" with the cursor at 4, so index 3 is deleted and "1.2" is left.
                    // The selectionStart > 0 check keeps the delete start from going negative.
                    if (!isOnlyPointNumber(goldCount.getText().toString()) && s.length() > 0 && selectionStart > 0) {
                        s.delete(selectionStart - 1, selectionEnd);
                        // setText fires this watcher again on the shortened text, and the cursor
                        // is then moved to the end.
                        goldCount.setText(s);
                        goldCount.setSelection(s.length());
                    }
                }
            });
        }
    }

    /**
     * 正则表达式只能输入一位小数
     */
    public static boolean isOnlyPointNumber(String number) {
        // Matches "12", "12." and "12.5", but rejects ".5", "1.25" and "".
        Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,1}$");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    @OnClick({R.id.back, R.id.sure})
    void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sure:
                toFinish();
                break;
        }
    }

    private void toFinish() {
        // Checks run in order: the amount is present, parsed, nonzero and within the balance, then
        // the remark is non-empty. Each failure shows a toast and sends nothing.
        String remarkContent = remark.getText().toString().trim();
        if (TextUtil.isEmpty(goldCount.getText().toString().trim())) {
            toast("请输入金额");
        } else {
            String trim = goldCount.getText().toString().trim();
            if (type == 2) {
                String pointZifu = ".";
                // A trailing "." such as in "12." is dropped before parsing, so "12." is read as
                // 12.
                String last = trim.substring((trim.length()) - 1, trim.length());
                if (last.equals(pointZifu)) {
                    trim = trim.substring(0, trim.length() - 1);
                }
                goldUser = Float.parseFloat(trim);
            } else {
                try {
                    // Coin input is digits only, but a number too large for a long still throws
                    // NumberFormatException, which is reported as an insufficient balance.
                    gold1 = Long.parseLong(trim);
                } catch (NumberFormatException e) {
                    toast("社团金币余额不足!");
                    return;
                }
            }
            // A zero amount is treated like an empty one. In coin mode, a balance of 100 with an
            // input of 150 fails the gold < gold1 check.
            if (type == 1) {
                if (gold1 == 0) {
                    toast("请输入金额");
                    return;
                } else if (gold < gold1) {
                    toast("社团金币余额不足!");
                    return;
                }
            } else {
                if (goldUser == 0) {
                    toast("请输入金额");
                    return;
                } else if (diamond < goldUser) {
                    toast("社团钻石余额不足!");
                    return;
                }
            }
            // The remark is URL-encoded with URLEncoder.encode(String), which uses the platform
            // default charset.
            if (TextUtil.isEmpty(remarkContent)) {
                Toast.makeText(this, "备注不能为空", Toast.LENGTH_LONG).show();
            } else {
                if (type == 1) {
                    //社团分配金币
                    SocietyDistributionGoldParam societyDistributionGoldParam = new SocietyDistributionGoldParam(unionId, userId, gold1, URLEncoder.encode(remarkContent));
                    // Coin mode sends gold1 as a long. The screen only returns a result when the
                    // parsed ApiModel reports success; otherwise it stays open.
                    HttpHelper.exePostUrl(this, HttpConfig.POST_UNION_GOLD, societyDistributionGoldParam, new ProgressHandler(this, true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                                logd(model.toString());
                                if (model != null && model.isSuccess()) {
                                    toast("金币分配成功");
                                    Intent i = new Intent();
                                    // The caller gets the allocated coin count as a long extra
                                    // under "goldCount".
                                    i.putExtra("goldCount", gold1);
                                    setResult(RESULT_OK, i);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    });
                } else {
                    //社团分配钻石
                    SocietyDistributionGold2Param societyDistributionGoldParam = new SocietyDistributionGold2Param(unionId, userId, goldUser, URLEncoder.encode(remarkContent));
                    // Diamond mode posts goldUser as a float to a separate endpoint.
                    HttpHelper.exePostUrl(this, HttpConfig.POST_UNION_GOLD_NEW, societyDistributionGoldParam, new ProgressHandler(this, true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                                logd(model.toString());
                                if (model != null && model.isSuccess()) {
                                    toast("钻石分配成功");
                                    Intent i = new Intent();
                                    // The same "goldCount" key carries a float here, so the caller
                                    // has to read it according to the mode it launched.
                                    i.putExtra("goldCount", goldUser);
                                    setResult(RESULT_OK, i);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    });
                }
            }
        }
    }
}
