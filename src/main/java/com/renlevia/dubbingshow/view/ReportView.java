/*
 * Shows a full-width dialog of report reasons for one object and submits the chosen reason. Each
 * of four preset rows closes the list and opens a confirmation, whose confirm button posts the
 * row's trimmed text with the stored type, objectUserId, objectId and mainObjectId. The other row
 * passes those four values to ComplaintActivity instead, and the cancel button just closes.
 * onCreate must bind views before setListener, since every listener reads the bound fields.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.ComplaintActivity;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.feedback.ReportParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReportView extends Dialog {
    @Bind(R.id.tv_action_one)
    TextView tvActionOne;
    @Bind(R.id.tv_action_third)
    TextView tvActionThird;
    @Bind(R.id.tv_action_forth)
    TextView tvActionForth;
    @Bind(R.id.tv_action_five)
    TextView tvActionFive;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.tv_action_other)
    TextView tvActionOther;

    private Activity mActivity;
    private int type;//举报的类型
    private String objectUserId; //对象的用户ID
    private String objectId;//对象的id
    /**
     * Stays "0" unless the six-argument constructor supplies another value, and travels unchanged
     * to both the report request and ComplaintActivity.
     */
    private String mainObjectId = "0";//主对象ID

    /**
     * mActivity supplies the window manager used for sizing and is the context that starts
     * ComplaintActivity.
     */
    public ReportView(Context context, Activity activity, int type, String objectUserId, String objectId) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.mActivity = activity;
        this.type = type;
        this.objectUserId = objectUserId;
        this.objectId = objectId;
        this.mainObjectId = "0";
    }

    public ReportView(Context context, Activity activity, int type, String objectUserId, String objectId, String mainObjectId) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.mActivity = activity;
        this.type = type;
        this.objectUserId = objectUserId;
        this.objectId = objectId;
        this.mainObjectId = mainObjectId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, since Android rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.report_view);
        // Fills the @Bind fields from the inflated layout; setListener below would hit null fields
        // if this ran after it.
        ButterKnife.bind(this);
        initView();
        setListener();
    }

    private void initView() {
        // 获取WindowManager
        WindowManager windowManager = mActivity.getWindowManager();
        // 获取屏幕宽度
        Display display = windowManager.getDefaultDisplay();
        // Setting the window's width to the default display's width makes the dialog span the
        // screen horizontally, and the height is not changed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    private void setListener() {
        tvActionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason reported is the row's visible text with surrounding whitespace
                // removed, so the label in the layout is the value sent.
                showDialog(tvActionOne.getText().toString().trim());
            }
        });
        tvActionThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(tvActionThird.getText().toString().trim());
            }
        });
        tvActionForth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(tvActionForth.getText().toString().trim());
            }
        });
        tvActionFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(tvActionFive.getText().toString().trim());
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvActionOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog before leaving, then hands the four identifiers over as
                // extras under keys named after the fields.
                dismiss();
                Intent intent = new Intent(mActivity, ComplaintActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("objectUserId", objectUserId);
                intent.putExtra("objectId", objectId);
                intent.putExtra("mainObjectId", mainObjectId);
                mActivity.startActivity(intent);

            }
        });
    }

    /**
     * 弹出提示框
     */
    private void showDialog(final String content) {
        // The reason list closes before the confirmation opens, so only one dialog is on screen.
        // Cancelling the confirmation does not reopen the list.
        dismiss();
        DialogUtil.showMyDialog8(getContext(), "举报理由：" + content, "虛假举报将会受到处罚哦", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismiss();
            }
        }, "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                // Confirm starts the request without closing the confirmation; onSuccess closes
                // it.
                postReport(content);
            }
        });
    }

    /**
     * 提交举报 请求
     */
    private void postReport(String content) {
        // Uri.encode percent-escapes the reason before it goes into the parameters. For example, a
        // space becomes %20.
        ReportParam mReportParam = new ReportParam(type, objectUserId, objectId, Uri.encode(content), mainObjectId);
        HttpHelper.exePost(getContext(), "Api/User/PostReport", mReportParam, new ProgressHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Runs ProgressHandler's own success handling first, then shows the toast and
                // closes the confirmation held by DialogUtil.
                super.onSuccess(statusCode, headers, response);
                Toast.makeText(getContext(), "举报成功", Toast.LENGTH_SHORT).show();
                DialogUtil.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Only ProgressHandler's handling runs here, so the confirmation dialog stays open
                // after a failed request.
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }
        });
    }

}
