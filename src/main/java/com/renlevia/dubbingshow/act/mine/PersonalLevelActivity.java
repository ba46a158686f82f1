/*
 * Shows the logged-in user's name and avatar from intent extras and fetches their level data, then
 * fills two matching sections, performing and scriptwriting, each with a level title, maximum
 * count, progress bar and a count label placed over the bar. The label's position is worked out
 * from the count-to-maximum ratio, with different rules near the ends of the bar and different
 * left offsets by count size. Tapping either detail image logs an analytics event and opens
 * AdActivity with a title and a page URL.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.mine.PersonalLevelItem;
import com.evsavio.appsdk.modle.mine.PersonalLevelModel;
import com.evsavio.appsdk.modle.mine.PersonalLevelParam;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @title :我的等级
 */
public class PersonalLevelActivity extends BaseActivity {

    /**
     * Paired with tvProgress, whose layout params are rebuilt in loadData so the count text
     * follows the filled part of this bar.
     */
    @Bind(R.id.progressbar)
    ProgressBar progressbar;//演绎
    @Bind(R.id.tv_progress)
    TextView tvProgress;
    @Bind(R.id.progressbar1)
    ProgressBar progressbar1;//编剧
    @Bind(R.id.tv_progress1)
    TextView tvProgress1;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.userhead)
    RoundImageView userhead;
    @Bind(R.id.tv_perform_max)
    TextView tvPerformMax;
    @Bind(R.id.tv_perform)
    TextView tvPerform;
    @Bind(R.id.img_perform)
    ImageView imgPerform;
    @Bind(R.id.tv_script_max)
    TextView tvScriptMax;
    @Bind(R.id.tv_script)
    TextView tvScript;
    @Bind(R.id.img_script)
    ImageView imgScript;
    /**
     * Set from intent extras in initData and read in initView, so initData has to run first.
     */
    private String userName, userHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_level);
        ButterKnife.bind(this);
        // The header fields are filled before the request goes out, so the name and avatar show
        // while the level data is loading.
        initData();
        initView();
        loadData();
    }

    private void loadData() {
        PersonalLevelParam param = new PersonalLevelParam();
        HttpHelper.exeGet(this, HttpConfig.GET_USER_LEVEL, param, new ProgressHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only a parsed model that reports success updates the views; a null model
                    // leaves the layout defaults in place.
                    PersonalLevelModel model = Json.get().toObject(response.toString(), PersonalLevelModel.class);
                    if (model != null && model.isSuccess()) {
                        PersonalLevelItem item = model.data;

                        tvPerformMax.setText(item.getPerform_max_count() + "");//演绎等级最高数
                        tvScriptMax.setText(item.getScriptwriter_max_count() + "");//编剧等级最高数

                        tvPerform.setText("演绎等级LV" + item.getPerform_level());//演绎等级
                        tvScript.setText("制作等级LV" + item.getScriptwriter_level());//编剧等级

                        // Ratio of the current count to the level maximum. For example, 30 of 120
                        // gives 0.25, so the bar shows 25.
                        double performRatio = (double) item.getPerform_count() / (double) item.getPerform_max_count();
                        progressbar.setProgress((int) (performRatio * 100));//演绎的进度条
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A rule value of 0 clears ALIGN_PARENT_RIGHT, so the label starts from
                        // the left edge unless the first branch below sets it again.
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
                        // Near-full bars pin the label to the right edge instead of offsetting it.
                        // For example, a count of 98 out of 100 gives 98%: 10 < 98 and 95 < 98, so
                        // the label goes right. A count of 8 out of 8 is 100%, but the first
                        // clause needs more than 10, so it falls through to the count < 10 branch.
                        if ((10 < item.getPerform_count() && 95 < (performRatio * 100)) || (100 <= item.getPerform_count() && 90 < (performRatio * 100)) || (10000 <= item.getPerform_count() && 85 < (performRatio * 100))) {
                            // All branches keep a 23dp top margin; only the left margin and right
                            // alignment change.
                            params.setMargins(0, DensityUtils.dp2px(PersonalLevelActivity.this, 23), 0, 0);
                            // The single-argument addRule sets the rule to true, which aligns the
                            // label with the parent's right edge.
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        } else if (item.getPerform_count() == 0 || (performRatio * 100) <= 5) {
                            // A count of zero, or 5% or less, keeps the label at the left edge
                            // with no horizontal offset.
                            params.setMargins(0, DensityUtils.dp2px(PersonalLevelActivity.this, 23), 0, 0);
                        } else if (item.getPerform_count() < 10) {
                            // Left margin is the ratio times 220dp, minus an offset that grows
                            // with the number of digits (8, 10, 16 or 22dp). For example, 5 of 20
                            // gives 0.25, so 55dp - 8dp = 47dp after conversion to px.
                            params.setMargins(DensityUtils.dp2px(PersonalLevelActivity.this, (float) (performRatio * 220)) - DensityUtils.dp2px(PersonalLevelActivity.this, 8), DensityUtils.dp2px(PersonalLevelActivity.this, 23), 0, 0);
                        } else if (item.getPerform_count() < 100) {
                            // For example, 50 of 100 gives 0.5: none of the first four conditions
                            // hold, and 50 < 100, so the margin is 110dp - 10dp.
                            params.setMargins(DensityUtils.dp2px(PersonalLevelActivity.this, (float) (performRatio * 220)) - DensityUtils.dp2px(PersonalLevelActivity.this, 10), DensityUtils.dp2px(PersonalLevelActivity.this, 23), 0, 0);
                        } else if (item.getPerform_count() < 1000) {
                            params.setMargins(DensityUtils.dp2px(PersonalLevelActivity.this, (float) (performRatio * 220)) - DensityUtils.dp2px(PersonalLevelActivity.this, 16), DensityUtils.dp2px(PersonalLevelActivity.this, 23), 0, 0);
                        } else {
                            // Counts of 1000 or more that did not meet the right-pin conditions
                            // use the largest offset, 22dp.
                            params.setMargins(DensityUtils.dp2px(PersonalLevelActivity.this, (float) (performRatio * 220)) - DensityUtils.dp2px(PersonalLevelActivity.this, 22), DensityUtils.dp2px(PersonalLevelActivity.this, 23), 0, 0);
                        }
                        // Assigning new params makes the label lay out again at the computed
                        // position.
                        tvProgress.setLayoutParams(params);
                        tvProgress.setText(item.getPerform_count() + "");//演绎次数

                        // The scriptwriter section uses exactly the same thresholds and offsets as
                        // the performing section above.
                        double scriptRatio = (double) item.getScriptwriter_count() / (double) item.getScriptwriter_max_count();
                        progressbar1.setProgress((int) (scriptRatio * 100));//编剧的进度条
                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        if ((10 < item.getScriptwriter_count() && 95 < (scriptRatio * 100)) || (100 <= item.getScriptwriter_count() && 90 < (scriptRatio * 100)) || (10000 <= item.getScriptwriter_count() && 85 < (scriptRatio * 100))) {
                            params1.setMargins(0, DensityUtils.dp2px(PersonalLevelActivity.this, 23), 0, 0);
                            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);//-1 即 RelativeLayout.TRUE，靠右对齐
                        } else if (item.getScriptwriter_count() == 0 || (scriptRatio * 100) <= 5) {
                            params1.setMargins(0, DensityUtils.dp2px(PersonalLevelActivity.this, 23), 0, 0);
                        } else if (item.getScriptwriter_count() < 10) {
                            params1.setMargins(DensityUtils.dp2px(PersonalLevelActivity.this, (float) (scriptRatio * 220)) - DensityUtils.dp2px(PersonalLevelActivity.this, 8), DensityUtils.dp2px(PersonalLevelActivity.this, 23), 0, 0);
                        } else if (item.getScriptwriter_count() < 100) {
                            params1.setMargins(DensityUtils.dp2px(PersonalLevelActivity.this, (float) (scriptRatio * 220)) - DensityUtils.dp2px(PersonalLevelActivity.this, 10), DensityUtils.dp2px(PersonalLevelActivity.this, 23), 0, 0);
                        } else if (item.getScriptwriter_count() < 1000) {
                            params1.setMargins(DensityUtils.dp2px(PersonalLevelActivity.this, (float) (scriptRatio * 220)) - DensityUtils.dp2px(PersonalLevelActivity.this, 16), DensityUtils.dp2px(PersonalLevelActivity.this, 23), 0, 0);
                        } else {
                            params1.setMargins(DensityUtils.dp2px(PersonalLevelActivity.this, (float) (scriptRatio * 220)) - DensityUtils.dp2px(PersonalLevelActivity.this, 22), DensityUtils.dp2px(PersonalLevelActivity.this, 23), 0, 0);
                        }
                        tvProgress1.setLayoutParams(params1);
                        tvProgress1.setText(item.getScriptwriter_count() + "");//编剧次数

                    }
                } catch (Exception ex) {
                    // Any exception while parsing or setting the views is only printed, so part of
                    // the screen may already be updated when it stops.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, Throwable throwable, JSONObject errorResponse) {
                // Failure handling is left entirely to ProgressHandler; no views change.
                super.onFailure(statusCode, header, throwable, errorResponse);
            }
        });
    }

    private void initView() {
        username.setText(userName);
        // The avatar is cached in memory and on disk; the default head image shows while loading,
        // on failure, and when userHead is empty.
        ImageLoader.getInstance().displayImage(userHead, userhead, new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .showStubImage(R.drawable.set_icon_head_80)
                .showImageOnFail(R.drawable.set_icon_head_80)
                .showImageForEmptyUri(R.drawable.set_icon_head_80).build());

    }

    /**
     * 获取数据
     */
    private void initData() {
        // A user id of 0 is treated as not logged in: the user is told to log in again and the
        // activity is closed.
        if (AppSdk.getInstance().getUserid() == 0) {
            toast("请重新登录");
            finish();
        } else {
            userName = getIntent().getStringExtra("username");
            userHead = getIntent().getStringExtra("userhead");
        }
    }

    /**
     * Both detail images open AdActivity with "eventtitle" and "url" extras; each first logs a
     * Umeng "space" event with its own label.
     */
    @OnClick({R.id.back, R.id.img_perform, R.id.img_script})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_perform://演绎等级详情
                MobclickAgent.onEvent(PersonalLevelActivity.this, "space", "演绎等级介绍");
                Intent it = new Intent(PersonalLevelActivity.this, AdActivity.class);
                Bundle b = new Bundle();
                b.putString("eventtitle", "表演等级介绍");
                b.putString("url", Config.urlPerform);
                it.putExtras(b);
                startActivity(it);
                break;
            case R.id.img_script://编剧等级详情
                MobclickAgent.onEvent(PersonalLevelActivity.this, "space", "编剧等级介绍");
                Intent intent = new Intent(PersonalLevelActivity.this, AdActivity.class);
                Bundle bu = new Bundle();
                bu.putString("eventtitle", "编剧等级介绍");
                bu.putString("url", Config.urlScript);
                intent.putExtras(bu);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
