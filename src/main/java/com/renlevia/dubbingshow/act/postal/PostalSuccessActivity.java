/*
 * Confirms a withdrawal by showing the account and the amount from the launching Intent. Leaving
 * through the back view, the complete view or the system back key sets RESULT_OK with "isChanged"
 * true, which PostalActivity reads to close itself and pass the change on.
 */
package com.renlevia.dubbingshow.act.postal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;

public class PostalSuccessActivity extends BaseActivity {

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.complete)
    TextView complete;
    @Bind(R.id.mobile)
    TextView mobile;
    @Bind(R.id.count)
    TextView count;
    private String mob;
    private double meney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_postal_success);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        mob = getIntent().getStringExtra("mobile");
        // The amount is read as a double with a default of 0 and is shown with two decimals.
        meney = getIntent().getDoubleExtra("meney", 0);
    }

    private void initView() {
        mobile.setText(mob);
        count.setText(" ¥ " +String.format("%.2f",meney));
    }
    /**
     * Both buttons finish with the same result, so the caller cannot tell which one was tapped.
     */
    @OnClick({R.id.back, R.id.complete})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                Intent data = new Intent();
                data.putExtra("isChanged",true);
                setResult(RESULT_OK,data);
                finish();
                break;
            case R.id.complete:
                Intent datas = new Intent();
                datas.putExtra("isChanged",true);
                setResult(RESULT_OK,datas);
                finish();
                break;
        }
    }

    /**
     * Sets the same result as the buttons, so a system back press is also reported as a change.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("isChanged",true);
        setResult(RESULT_OK, data);
        finish();
        super.onBackPressed();
    }
}
