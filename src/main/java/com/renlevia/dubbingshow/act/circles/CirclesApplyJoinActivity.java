/*
 * Lets the user ask to join a circle by writing a reason. The circle comes from the intent's
 * "circles_detail" extra; without it, the screen finishes at once. On submit, the code checks that
 * the reason is not empty, filters and URL-encodes it, and posts it with the circle and user ids.
 * It closes the screen after a success response, and cancel closes it directly.
 */
package com.renlevia.dubbingshow.act.circles;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesApplyJoinParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class CirclesApplyJoinActivity extends BaseActivity {
    @Bind(R.id.et_apply_article)
    EditText etApplyArticle;

    /**
     * Set from the intent in handleIntent; submitApplyArticle reads its circle and user ids.
     */
    private CirclesDetail circlesDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_circles_apply_join);
        ButterKnife.bind(this);
        handleIntent();
    }

    private void handleIntent() {
        circlesDetail = (CirclesDetail) getIntent().getSerializableExtra("circles_detail");
        if (circlesDetail == null) {
            finish();
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_submit_apply_join})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit_apply_join:
                submitApplyArticle();
                break;
        }
    }

    private void submitApplyArticle() {
        String remark = etApplyArticle.getText().toString();
        // An empty reason only shows a prompt toast; no request is sent.
        if (TextUtils.isEmpty(remark)) {
            toast(R.string.ask_for_join_circles_reason);
        } else {

            // The reason goes through charFilter, then Uri.encode percent-encodes it; for example,
            // "hi there" becomes "hi%20there".
            CirclesApplyJoinParam circlesApplyJoinParam = new CirclesApplyJoinParam(circlesDetail.getCircleId(),
                    circlesDetail.getUserId(),
                    Uri.encode(GlobalUtils.charFilter(remark)));
            HttpHelper.exePost(CirclesApplyJoinActivity.this, "Api/Circle/ApplyCircle", circlesApplyJoinParam, new ProgressHandler(CirclesApplyJoinActivity.this, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // If parsing returns null, the isSuccess call throws, the exception is caught
                    // here, and the screen stays open.
                    try {
                        ApiModel applyModel = Json.get().toObject(response.toString(), ApiModel.class);
                        // On a non-success response, the screen stays open so the user can edit
                        // the reason and submit again.
                        if (applyModel.isSuccess()) {
                            DubbingToast.create().show(CirclesApplyJoinActivity.this, getString(R.string.ask_for_join_circles_tips));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Failure handling is left entirely to ProgressHandler; the screen stays open.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }
}
