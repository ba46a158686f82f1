/*
 * Collects user feedback and posts it as a JSON report, and opens numbered questions pages in
 * AdActivity. onCreate binds the five problem views through ButterKnife, finds the text fields and
 * buttons by id, attaches the listeners and reads the fid and type extras. The send button accepts
 * at most one tap per 750 ms and refuses empty feedback. sendContent then builds the report from
 * the text fields, the logged-in user and device details, and posts it; only a successful server
 * reply closes the screen. Each problem view instead opens a questions page positioned at its
 * number.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.litesuits.android.log.Log;
import com.litesuits.common.utils.InputMethodUtils;
import com.evsavio.appsdk.AppSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    private EditText txtKeyword;
    private EditText txtContract;
    private TextView btnBack;
    private ImageView btnSend;
    /**
     * Time of the last accepted send tap, in ms. It starts at 0, so the first tap always passes.
     */
    private long mLastClickTimePoint;
    private int fid=0;
    /**
     * Report category from the type extra, 0 if absent; it is sent as the report's type field.
     */
    private int type=0;
    @Bind(R.id.problem_1)
    TextView problem1;
    @Bind(R.id.problem_2)
    TextView problem2;
    @Bind(R.id.problem_3)
    TextView problem3;
    @Bind(R.id.problem_4)
    TextView problem4;
    @Bind(R.id.problem_5)
    TextView problem5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        ButterKnife.bind(this);
        findViewById();
        setListener();
        Intent intent = getIntent();
        fid = intent.getIntExtra("fid", 0);
        type = intent.getIntExtra("type", 0);

    }

    private void findViewById() {
        txtKeyword = (EditText) findViewById(R.id.txtKeyword);
        txtContract = (EditText) findViewById(R.id.txtContract);
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnSend = (ImageView) findViewById(R.id.btnSend);
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(HORIZONTAL_MOVE);

            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long mCurrentClickTimePoint = Calendar.getInstance().getTimeInMillis(); //获得当前时间
                // Example: taps at 1000, 1500 and 1800 ms accept the first, drop the second (500 <
                // 750) and accept the third (800 ≥ 750). The time is recorded before the empty
                // check, so a rejected empty send also starts the window.
                if (mCurrentClickTimePoint - mLastClickTimePoint >= 750L) {//当前时间是否满足阈值
                    mLastClickTimePoint = mCurrentClickTimePoint;//成功!记录成功点击的时间
                    if (txtKeyword.getText().toString() == null
                            || txtKeyword.getText().toString().equals("")) {
                        Toast.makeText(FeedbackActivity.this, R.string.needfeedback, Toast.LENGTH_LONG).show();
                    } else {
                        sendContent();
                    }
                }
            }
        });

    }

    private void sendContent() {
        String strUrl = HttpConfig.POST_REPORT;
        int userid = 0;
        // With no logged-in user the report goes out with userid 0.
        if (null != mDubbingShowApplication.mUser) {
            userid = mDubbingShowApplication.mUser.getUserid();
        }
        String sdk = android.os.Build.VERSION.SDK;

        String model = Build.MODEL;
        String rom = android.os.Build.VERSION.RELEASE;
        String deviceinfo = "android" + rom + ";" + model + ";" + sdk;
        // Example: release 6.0, model Model A and sdk 23 give android6.0;Model_A;23.
        deviceinfo = deviceinfo.replace(" ", "_");
        String devicetoken = Util.getImei(FeedbackActivity.this);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("type", type);
            // Double quotes are stripped before URL encoding, while remark is sent as typed.
            jsonObject.put("content", URLEncoder.encode(txtKeyword.getText().toString().replace("\"", "")));
            jsonObject.put("remark", txtContract.getText().toString());
            jsonObject.put("version", CommonUtils.getVersionName(FeedbackActivity.this));
            jsonObject.put("devicetoken", devicetoken);
            jsonObject.put("deviceinfo", deviceinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            HttpEntity httpEntity = new StringEntity(jsonObject.toString(), "UTF-8");
            post(strUrl, "", FeedbackActivity.this, httpEntity, new HandleOldServerErrorHandler(FeedbackActivity.this.getBaseContext()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Success is decided by the reply parsed into Common, not by the HTTP status.
                    // Only then does the screen close; otherwise it stays open so the user can
                    // send again.
                    Common case0 = new Common(response, false);
                    if (case0.getSuccess()) {
                        Toast.makeText(FeedbackActivity.this, R.string.sendsuccess, Toast.LENGTH_LONG).show();
                        finish(HORIZONTAL_MOVE);
                    } else {
                        Toast.makeText(FeedbackActivity.this, R.string.sendfail, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject errorResponse) {
                    // Failure handling is left entirely to HandleOldServerErrorHandler.
                    super.onFailure(statusCode, headers, throwable,
                            errorResponse);
                }
            });
        } catch (UnsupportedEncodingException e) {
        }
    }

    @OnClick({R.id.problem_1, R.id.problem_2, R.id.problem_3, R.id.problem_4, R.id.problem_5})
    public void viewClick(View view){
        switch (view.getId()){
            case R.id.problem_1:
                answerQuestion(1);
                break;
            case R.id.problem_2:
                answerQuestion(2);
                break;
            case R.id.problem_3:
                answerQuestion(3);
                break;
            case R.id.problem_4:
                answerQuestion(4);
                break;
            case R.id.problem_5:
                answerQuestion(5);
                break;
        }
    }
    /**
     * The parameter type hides the field type, so the report category read from the intent is
     * unaffected. The number goes into the #to_ fragment of the page address, which also carries
     * the user id, token and app version as query values, and it is passed in the bundle to
     * AdActivity as well.
     */
    private void answerQuestion(int type) {
        String url = "https://feedback.example/eventinfo/questions?uid="+ AppSdk.getInstance().getUserid()+"&token="+ AppSdk.getInstance().getToken()+"&v="+mDubbingShowApplication.version+"#to_"+type;
        Log.d("FeedbackActivity","open questions #to_"+type);
        Intent intent = new Intent(this,AdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Hides the keyboard whenever the screen pauses, including when a questions page opens or the
     * activity finishes.
     */
    protected void onPause() {
        InputMethodUtils.hideSoftInput(this);
        super.onPause();
    }
}
