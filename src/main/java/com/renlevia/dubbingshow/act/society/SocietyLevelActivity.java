/*
 * Shows the logged-in user's name and avatar from the intent and fetches the level data for a
 * society id, then fills in the maximum count, the level text, a percentage progress bar and a
 * count label placed along that bar. onCreate binds views, then calls initData, initView and
 * loadData in that order. initData reads the intent and closes the screen when the user id or
 * society id is zero, but its return only leaves initData, so onCreate still runs the other two.
 * loadData's callback writes every server value into the views and rebuilds the label's layout
 * params.
 */
package com.renlevia.dubbingshow.act.society;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.mine.PersonalLevelItem;
import com.evsavio.appsdk.modle.mine.PersonalLevelModel;
import com.evsavio.appsdk.modle.mine.PersonalLevelParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class SocietyLevelActivity extends BaseActivity {

    @Bind(R.id.userhead)
    RoundImageView userhead;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.tv_perform_max)
    TextView tvPerformMax;
    @Bind(R.id.tv_perform)
    TextView tvPerform;
    @Bind(R.id.progressbar)
    ProgressBar progressbar;
    @Bind(R.id.img_perform)
    ImageView imgPerform;
    @Bind(R.id.second)
    RelativeLayout second;

    private String userName;
    private String userHead;
    private int societyid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_level);
        ButterKnife.bind(this);

        // initData must run first because initView reads userName and userHead from it.
        initData();
        initView();
        loadData();
    }

    /**
     * Replaced with a new instance on every successful response, so no layout rule carries over
     * between loads.
     */
    private RelativeLayout.LayoutParams lp;

    private void loadData() {
        // societyid is 0 when the intent had no extra; initData has already asked to finish in
        // that case.
        PersonalLevelParam personalLevelParam = new PersonalLevelParam(societyid);
        HttpHelper.exeGet(this, HttpConfig.GET_USER_LEVEL,
                personalLevelParam, new ProgressHandler(this ,true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Any parse or view error is caught below and only printed, so the
                            // views keep their previous values.
                            PersonalLevelModel apiModel = Json.get().toObject(response.toString(), PersonalLevelModel.class);
                            if(apiModel != null && apiModel.isSuccess()){
                                PersonalLevelItem personalLevelItem = apiModel.data;
                                // The empty-string prefix turns the number into text; passing a
                                // bare int to setText would be read as a resource id.
                                tvPerformMax.setText("" + personalLevelItem.getPerform_max_count());
                                tvPerform.setText("社团等级LV" + personalLevelItem.getPerform_level());
                                double PerformCount = personalLevelItem.getPerform_count();
                                double maxPerformCount = personalLevelItem.getPerform_max_count();
                                // Both operands are doubles, so the ratio is not truncated: 50 of
                                // 200 gives 0.25 and the bar is set to 25.
                                double y = PerformCount / maxPerformCount;
                                progressbar.setProgress((int) (y * 100));

                                // Position the progress label along the bar, pinned right when close to full
                                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                // A rule value of 0 leaves right alignment off; only the near-full
                                // branch below turns it on.
                                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                                // Larger counts get pinned earlier because their label is wider.
                                // For 190 of 200 the ratio is 95: the first clause fails (not
                                // above 95), but the second holds (190 ≥ 100 and 95 > 90), so the
                                // label is pinned right.
                                if((10 < PerformCount && y*100 > 95) || (100 <= PerformCount && y*100 > 90) || ((1000*10 <= PerformCount) && y*100 > 85)){
                                    lp.setMargins(0, DensityUtils.dp2px(SocietyLevelActivity.this, 23), 0, 0);
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                }else if(PerformCount == 0 || y*100<=5){
                                    lp.setMargins(0, DensityUtils.dp2px(SocietyLevelActivity.this, 23), 0, 0);
                                }else if(PerformCount < 10){
                                    // The left margin treats the bar as 220 dp wide and subtracts
                                    // an offset that grows with the count's digit range (8, 10, 16
                                    // or 22 dp). For 50 of 200 the next branch gives 220 × 0.25 =
                                    // 55 dp minus 10 dp, a 45 dp margin.
                                    lp.setMargins(DensityUtils.dp2px(SocietyLevelActivity.this, (float) (220*y))-DensityUtils.dp2px(SocietyLevelActivity.this, 8), DensityUtils.dp2px(SocietyLevelActivity.this, 23), 0, 0);
                                }else if(PerformCount < 100){
                                    lp.setMargins(DensityUtils.dp2px(SocietyLevelActivity.this, (float) (220*y))-DensityUtils.dp2px(SocietyLevelActivity.this, 10), DensityUtils.dp2px(SocietyLevelActivity.this, 23), 0, 0);
                                }else if(PerformCount < 1000){
                                    lp.setMargins(DensityUtils.dp2px(SocietyLevelActivity.this, (float) (220*y))-DensityUtils.dp2px(SocietyLevelActivity.this, 16), DensityUtils.dp2px(SocietyLevelActivity.this, 23), 0, 0);
                                }else{
                                    lp.setMargins(DensityUtils.dp2px(SocietyLevelActivity.this, (float) (220*y))-DensityUtils.dp2px(SocietyLevelActivity.this, 22), DensityUtils.dp2px(SocietyLevelActivity.this, 23), 0, 0);
                                }
                                // The params are applied before the text, so the label shows its
                                // new value at its new position.
                                tv_progress.setLayoutParams(lp);
                                tv_progress.setText("" + personalLevelItem.getPerform_count());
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

    @Bind(R.id.tv_progress)
    TextView tv_progress;

    private void initView() {
        username.setText(userName);
        ImageLoader.getInstance().displayImage(userHead, userhead,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                        .resetViewBeforeLoading(true).showStubImage(R.drawable.set_icon_head_80)
                        .showImageOnFail(R.drawable.set_icon_head_80)
                        .showImageForEmptyUri(R.drawable.set_icon_head_80)
                        .build());
    }

    private void initData() {
        // A user id of 0 means nobody is logged in, so the screen shows a prompt and closes.
        if(AppSdk.getInstance().getUserid() == 0){
            toast("请重新登录");
            finish();
            return;
        }
        userName = getIntent().getStringExtra("username");
        userHead = getIntent().getStringExtra("userhead");
        // Defaults to 0 when the extra is missing, and that is handled like an invalid id.
        societyid = getIntent().getIntExtra("societyid", 0);
        if(societyid == 0){
            toast("请重新进入");
            finish();
            return;
        }
    }

    /**
     * Only the back button has a case; a click on the other bound id does nothing.
     */
    @OnClick({R.id.back, 2131755564})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
