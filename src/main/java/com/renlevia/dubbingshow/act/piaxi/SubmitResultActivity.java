/*
 * Shows the outcome of a submission and picks the submit button's action from the integer status
 * extra of the launching intent. onCreate reads status, defaulting to 1 when absent, and for 3
 * swaps in failure text and icon. The click listener checks the same field.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;

public class SubmitResultActivity extends BaseActivity {
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.result)
    TextView result;
    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.submit)
    TextView submit;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_submit_result);
        // Binding must follow setContentView, or the required view lookups find nothing.
        ButterKnife.bind(this);
        status = getIntent().getIntExtra("status", 1);
        if (status == 1) {

        } else if (status == 3) {
            result.setText("审核失败，请重新开始审核");
            img.setImageResource(R.drawable.live_apply_icon_fail);
            submit.setText("重新完善资料");
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 only closes this screen, 3 also reopens the details form, and any other
                // value makes the button do nothing.
                if (status == 1) {
                    finish();
                } else if (status == 3) {
                    finish();
                    Intent intent = new Intent(SubmitResultActivity.this, SubmitLiveInfoActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
