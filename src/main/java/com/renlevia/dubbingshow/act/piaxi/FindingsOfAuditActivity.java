/*
 * Shows the outcome of a live review, based only on the "status" and "reason" intent extras.
 * Status 5 or 6 shows the failure layout, and confirm leads back into the flow:
 * SubmitLiveInfoActivity for 5, ApplyLiveActivity for 6. Any other non-zero status shows the
 * submitted layout, and confirm simply closes the screen. A missing status reads as 0 and closes
 * the screen at once.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.util.TextUtil;

public class FindingsOfAuditActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    TextView btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.comfirm)
    TextView comfirm;
    @Bind(R.id.img)
    ImageView img;

    private String reason;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_finding_of_audit);
        ButterKnife.bind(this);

        iniData();

        initView();
    }

    private void iniData() {
        reason = getIntent().getStringExtra("reason");
        status = getIntent().getIntExtra("status", 0);    //获取直播状态，5、6：审核失败
        // finish() does not return from onCreate, so initView still fills the views before the
        // screen closes.
        if(status == 0){
            finish();
        }
    }

    private void initView() {
        // The reason text is shown when present; each branch below replaces it with default text
        // only when it is empty.
        content.setText(reason);
        if(status == 5 || status == 6){
            title.setText("审核失败");
            img.setImageResource(R.drawable.live_apply_icon_fail);
            if(TextUtil.isEmpty(reason)){
                content.setText("审核失败，请重新开始审核");
            }
            if(status == 5){
                comfirm.setText("重新完善资料");
            }else {
                comfirm.setText("重新审核");
            }
        }else {
            title.setText("提交审核");
            img.setImageResource(R.drawable.live_apply_icon_auditing);
            comfirm.setText("确定");
            if(TextUtil.isEmpty(reason)){
                content.setText("审核已提交，1-3个工作日内结果将通知给你");
            }
        }
    }

    @OnClick({R.id.btn_back, R.id.comfirm})
    void  click(View view){
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.comfirm:
                // After either restart target opens, this screen finishes so that Back skips the
                // review result.
                if (status == 6) {
                    startActivity(ApplyLiveActivity.class);
                    finish();
                }else if(status == 5){
                    startActivity(SubmitLiveInfoActivity.class);
                    finish();
                }else{
                    finish();
                }
                break;
        }
    }
}
