/*
 * Loads a society's profile by id and shows the owner's head image, id, name, summary and
 * verification badge. The purse and gold rows are revealed only for roles 1 and 2, and only when
 * the server's flags allow. The gold row opens SocietyGoldActivity for a result with the society
 * id, role and user details; the purse row opens PurseActivity. isChange is the shared state: it
 * is set when a returning screen reports a change and becomes an isChanged=true RESULT_OK when the
 * user leaves through the back view or the system back key. The quit and join requests finish the
 * screen with that same result when they succeed.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.postal.PurseActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.SocietyInfoItem;
import com.evsavio.appsdk.modle.society.SocietyInfoModel;
import com.evsavio.appsdk.modle.society.SocietyInfoParam;
import com.evsavio.appsdk.modle.society.SocietyQuitAddParam;

import org.apache.http.Header;
import org.json.JSONObject;

public class SocietyInfoActivity extends BaseActivity {

    /**
     * The gold code is used when opening SocietyGoldActivity. The apply code is the one
     * onActivityResult checks for an isChanged flag.
     */
    private static int REQUEST_SOCIETY_GOLD = 4136;
    private static int REQUEST_SOCIETY_APPLY = 4137;

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    @Bind(R.id.userhead)
    ImageView userhead;
    @Bind(R.id.tv_id)
    TextView tvId;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_sign)
    TextView tvSign;
    @Bind(R.id.darenunion_img)
    ImageView darenunionImg;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.meney_match)
    RelativeLayout meneyMatch;
    @Bind(R.id.gold_match)
    RelativeLayout goldMatch;
    @Bind(R.id.gold_count)
    TextView goldCount;
    @Bind(R.id.quitlogin)
    TextView quitlogin;

    /**
     * The society id comes from the intent and defaults to 0. It is sent as a string for the info
     * request and the gold and purse screens, and as an int to the quit and join params.
     */
    private int societyid;

    /**
     * This field is set only from a successful info response, and the gold and purse click
     * handlers read their extras from it.
     */
    private SocietyInfoItem societyInfoItem;

    /**
     * Once set, this flag makes both exit paths return RESULT_OK with isChanged=true.
     */
    private boolean isChange = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_society_info);
        // initData must run before getSocietyInfo because the request needs societyid, and the
        // bind must happen first so the response callback has views to fill.
        initData();
        ButterKnife.bind(this);
        getSocietyInfo();
    }

    private void initData() {
        societyid = getIntent().getIntExtra("societyid", 0);
    }

    @OnClick({R.id.back, R.id.gold_match, R.id.meney_match})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Without a recorded change the screen finishes with no result set.
                if (isChange) {
                    Intent intent = new Intent();
                    intent.putExtra("isChanged", true);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.gold_match:
                MobclickAgent.onEvent(this, "club", "社团金币");
                Bundle bundle = new Bundle();
                bundle.putLong("goldcount", societyInfoItem.getGold_count());
                bundle.putInt("role", societyInfoItem.getRole());
                // unionId is passed as a decimal string of the int id, which is the form
                // SocietyGoldActivity reads with getStringExtra.
                bundle.putString("unionId", "" + societyid);
                bundle.putString("nickname", societyInfoItem.getUser_name());
                bundle.putString("userhead", societyInfoItem.getUser_head());
                startActivityForResult(SocietyGoldActivity.class, bundle, REQUEST_SOCIETY_GOLD);
                break;
            case R.id.meney_match:
                MobclickAgent.onEvent(this, "club", "社团金币");
                Bundle b = new Bundle();
                b.putInt("role", societyInfoItem.getRole());
                b.putString("unionId", "" + societyid);
                startActivity(PurseActivity.class, b);
                break;
        }
    }

    private void getSocietyInfo() {
        SocietyInfoParam societyInfoParam = new SocietyInfoParam("" + societyid);
        HttpHelper.exeGet(this, HttpConfig.GET_UNIONINFO, societyInfoParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    SocietyInfoModel societyInfoModel = Json.get().toObject(response.toString(), SocietyInfoModel.class);
                    // String.valueOf is used so a null model is logged as "null" before the null
                    // check below.
                    logd(String.valueOf(societyInfoModel));
                    if (societyInfoModel != null && societyInfoModel.hasResult()) {
                        societyInfoItem = societyInfoModel.data;
                        ImageOpiton.loadRoundImageView(societyInfoItem.getUser_head(), userhead);
                        tvId.setText("ID: " + societyInfoItem.getUser_id());
                        tvNickname.setText(societyInfoItem.getUser_name());
                        tvSign.setText(societyInfoItem.getSummary());
                        Util.setDarenunionMid48(darenunionImg, societyInfoItem.getVerified());
                        int role = societyInfoItem.getRole();
                        societyInfoItem.getApply_type();
                        // Every optional row starts hidden here, so only the conditions below can
                        // show it again. The quit view stays hidden in all cases.
                        goldMatch.setVisibility(View.GONE);
                        quitlogin.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        // The purse row needs role 1 or 2 plus either reward flag equal to 1. For
                        // example, role 2 with reward_status 0 and is_reward 1 shows the purse row
                        // and the separator line.
                        if (role == 1 || role == 2) {
                            if (societyInfoItem.getReward_status() == 1 || societyInfoItem.getIs_reward() == 1) {
                                meneyMatch.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                            } else {
                                meneyMatch.setVisibility(View.GONE);
                            }
                        } else {
                            meneyMatch.setVisibility(View.GONE);
                        }
                        // The gold row needs role 1 or 2 and is_show_gold equal to 1. For example,
                        // role 3 hides it whatever the flag says.
                        if ((role == 1 || role == 2) && societyInfoItem.getIs_show_gold() == 1) {
                            goldMatch.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // A parse error is only printed, so the views keep whatever state they had
                    // before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // If the profile fails to load, the screen closes rather than showing empty
                // fields.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == REQUEST_SOCIETY_GOLD) {
                } else if (requestCode == REQUEST_SOCIETY_APPLY) {
                    // A change counts only when the returned intent exists and carries
                    // isChanged=true.
                    if (data != null && data.getBooleanExtra("isChanged", false)) {
                        isChange = true;
                    }
                }
                break;
        }
    }

    /**
     * This posts societyid to the sign-out endpoint. On success it returns isChanged=true and
     * finishes; a server refusal or a network failure only shows a toast, and the screen stays
     * open.
     */
    private void toQuitSociety() {
        SocietyQuitAddParam societyQuitAddParam = new SocietyQuitAddParam(societyid);
        HttpHelper.exePostUrl(this, HttpConfig.POST_SIGNOUTUNION, societyQuitAddParam, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        toast("退出社团成功");
                        Intent intent = new Intent();
                        intent.putExtra("isChanged", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        toast("退出社团失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }

    /**
     * This mirrors the quit flow against the join endpoint, with the same result and finish on
     * success.
     */
    private void toAddSociety() {
        SocietyQuitAddParam societyQuitAddParam = new SocietyQuitAddParam(societyid);
        HttpHelper.exePostUrl(this, HttpConfig.POST_JOINUNION, societyQuitAddParam, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        toast("加入社团成功");
                        Intent intent = new Intent();
                        intent.putExtra("isChanged", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        toast("加入社团失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A recorded change is reported here the same way as on the back view.
        if (isChange) {
            Intent intent = new Intent();
            intent.putExtra("isChanged", true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
