/*
 * Lets the user apply to join one society, identified by the "societyid" intent extra. onCreate
 * binds the layout, reads the id, wires the reload button and sizes the two attachment tiles.
 * loadDataStart fetches the society's profile, and initView shows it and decides which tiles
 * appear. Tapping a tile opens a picker, and onActivityResult stores the chosen id in filmId or
 * sourceId, where "0" means nothing chosen. The complete button posts the remark with both ids and
 * on success returns RESULT_OK with "isChanged"; back asks for confirmation once anything has been
 * entered.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.SocietyToApplyParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 申请加入社团页面
 */
public class SocietyApplyActivity extends BaseActivity {

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.complete)
    TextView complete;
    @Bind(R.id.userHead)
    ImageView userHeadView;
    @Bind(R.id.darenunion)
    ImageView darenunion;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.remark)
    TextView remark;
    @Bind(R.id.content)
    EditText content;
    @Bind(R.id.bg_img1)
    ImageView bgImg1;
    @Bind(R.id.delete_film)
    ImageView deleteFilm;
    @Bind(R.id.add1)                 //电影封面加icon
    ImageView add1;
    @Bind(R.id.film_rl)
    RelativeLayout filmRl;
    @Bind(R.id.bg_rl1)               //添加电影封面
    RelativeLayout bgRl1;
    @Bind(R.id.bg_img2)
    ImageView bgImg2;
    @Bind(R.id.delete_source)
    ImageView deleteSource;
    @Bind(R.id.add)       //源文件添加icon
    ImageView add;
    @Bind(R.id.source_rl)           //源文件的包裹
    RelativeLayout sourceRl;
    @Bind(R.id.bg_rl2)            //添加源文件的包裹
    RelativeLayout bgRl2;
    @Bind(R.id.linear)
    LinearLayout linear;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    /**
     * Request codes that tell onActivityResult which picker is returning: the film picker opened
     * from bg_rl1 or the source picker opened from bg_rl2.
     */
    private static int REQUEST_VIDEO_FILM = 4168;
    private static int REQUEST_SOURCE_FILM = 4150;
    /**
     * "0" stands for no attachment: the click handler and goBack test for this exact string, and
     * the apply request sends it as is, so a picked id of "0" would be treated as none.
     */
    private String filmId = "0";
    private String sourceId = "0";     //源文件
    private String mRemark;   //简介
    private String userHead;
    private String userName;
    /**
     * Verification value from the society's profile, handed to Util.setDarenunionMid48 along with
     * the badge view.
     */
    private int verified;

    private String requirementsContent;

    /**
     * Society id from the launching intent; it is 0 when the extra is absent and is then still
     * used in both requests.
     */
    private int societyid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_apply);
        // bind must come after setContentView, since it looks up views in that layout, and before
        // initData and initBgView, which use the bound fields.
        ButterKnife.bind(this);
        initData();
        initBgView();
    }

    /**
     * 初始化背景
     */
    private void initBgView() {
        // Each tile gets half the screen width after 37dp of margins and a 16:9 height; e.g. a
        // 1080px screen at density 3 gives (1080 - 111) / 2 = 484px wide and 969 * 9 / 32 = 272px
        // high, with integer division truncating both.
        bgRl2.getLayoutParams().width = (Config.screen_width - DensityUtils.dp2px(this, 37)) / 2;
        bgRl2.getLayoutParams().height = ((Config.screen_width - DensityUtils.dp2px(this, 37)) * 9) / 32;
        bgRl1.getLayoutParams().width = (Config.screen_width - DensityUtils.dp2px(this, 37)) / 2;
        bgRl1.getLayoutParams().height = ((Config.screen_width - DensityUtils.dp2px(this, 37)) * 9) / 32;
    }

    @Override
    public void loadDataStart() {
        // Shows the loading overlay and hides the no-network one before the request; the callbacks
        // hide the loading overlay again either way.
        loadingContainer.setVisibility(View.VISIBLE);
        noNetContainer.setVisibility(View.GONE);
        getUserInfo();
    }

    /**
     * 获取社团信息
     */
    private void getUserInfo() {
        // The society's id goes in as suid, with the current user's id and token appended.
        String fullUrl = HttpConfig.GET_USERINFO + "&suid=" + societyid + "&uid=" + AppSdk.getInstance().getUserid() + "&token=" + AppSdk.getInstance().getToken();
        String keyValue = "" + societyid;
        HttpClient.get(fullUrl, keyValue, null, new HandleOldServerErrorHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loadingContainer.setVisibility(View.GONE);
                noNetContainer.setVisibility(View.GONE);
                // The society comes back as a user record, whose nickname, large head image and
                // verification value become the name, avatar and badge; the extra record carries
                // the requirements text and the list of accepted attachment types.
                User userinfo = Util.praseUserResponse(response);
                UserExtra userExtra = Util.praseUserExtrarResponse(response);

                if (userExtra != null && userinfo != null) {
                    requirementsContent = userExtra.getRemark();
                    type = userExtra.getRequirements();
                    userName = userinfo.getNickname();
                    userHead = userinfo.getHeadbig();
                    verified = userinfo.getDarenunion();
                    initView();
                } else {
                    toast("该社团信息有误");
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadingContainer.setVisibility(View.GONE);
                // The no-network overlay holds btnReload, which calls loadDataStart again.
                noNetContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        ImageOpiton.loadRoundImageView(userHead, userHeadView);
        Util.setDarenunionMid48(darenunion, verified);
        username.setText(userName);
        // An empty requirements text shows a fixed placeholder instead of a blank label.
        if (TextUtil.isEmpty(requirementsContent)) {
            remark.setText("暂无招聘要求!");
        } else {
            remark.setText("招聘要求: " + requirementsContent);
        }
        // type decides the attachment tiles: null or empty hides the whole row, and exactly two
        // entries show both tiles. Otherwise only the first entry counts, with 1 showing the film
        // tile and anything else the source tile; e.g. [2] shows only the source tile and [1, 2,
        // 3] only the film tile.
        if (type == null || type.size() == 0) {
            linear.setVisibility(View.GONE);
        } else if (type.size() == 2) {
            linear.setVisibility(View.VISIBLE);
            bgRl2.setVisibility(View.VISIBLE);
            bgRl1.setVisibility(View.VISIBLE);
        } else {
            linear.setVisibility(View.VISIBLE);
            if (type.get(0) == 1) {
                bgRl1.setVisibility(View.VISIBLE);
                bgRl2.setVisibility(View.GONE);
            } else {
                bgRl1.setVisibility(View.GONE);
                bgRl2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Accepted attachment types from the profile; null until the first successful load.
     */
    private List<Integer> type;

    /**
     * 初始化数据
     */
    private void initData() {
        societyid = getIntent().getIntExtra("societyid", 0);
        // Giving each overlay a null listener still makes it clickable, so taps on it are consumed
        // rather than reaching the form underneath.
        loadingContainer.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataStart();
            }
        });
    }

    @OnClick({R.id.back, R.id.complete, R.id.bg_rl1, R.id.bg_img1, R.id.delete_film, R.id.bg_rl2, R.id.bg_img2, R.id.delete_source})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.complete:
                toAddSociety();
                break;
            case R.id.bg_rl1:
                startActivityForResult(SocietyApplyFilmActivity.class, REQUEST_VIDEO_FILM);
                break;
            case R.id.bg_img1:
                // The thumbnail opens the picked film's detail only once a film is chosen; before
                // that a tap does nothing.
                if (!filmId.equals("0")) {
                    JumpUtil.jumpToSingleDetail(this, filmId);
                }
                break;
            case R.id.delete_film:
                // Deleting resets the id to "0", hides the thumbnail and its delete icon, and
                // brings back the add layout, undoing what onActivityResult does on a pick.
                filmId = "0";
                bgImg1.setVisibility(View.GONE);
                deleteFilm.setVisibility(View.GONE);
                filmRl.setVisibility(View.VISIBLE);
                break;
            case R.id.bg_rl2:
                startActivityForResult(SocietyApplySourceActivity.class, REQUEST_SOURCE_FILM);
                break;
            case R.id.bg_img2:
                if (!sourceId.equals("0")) {
                    // The preview screen receives the source id under the "sourceid" key.
                    Bundle bundle = new Bundle();
                    bundle.putString("sourceid", sourceId);
                    startActivity(CostarredSourcePreviewActivity.class, bundle);
                }
                break;
            case R.id.delete_source:
                sourceId = "0";
                bgImg2.setVisibility(View.GONE);
                deleteSource.setVisibility(View.GONE);
                sourceRl.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 申请入社
     */
    private void toAddSociety() {
        // The remark is trimmed first, so text made only of spaces counts as empty and blocks the
        // request.
        mRemark = content.getText().toString().trim();
        if (TextUtil.isEmpty(mRemark)) {
            toast("简介不能为空");
        } else {
            // The remark is URL-encoded before it goes into the parameters; filmId and sourceId
            // are sent as "0" when nothing was attached.
            SocietyToApplyParam societyQuitAddParam = new SocietyToApplyParam("" + societyid, URLEncoder.encode(mRemark), filmId, sourceId);
            HttpHelper.exePost(this, com.evsavio.appsdk.http.HttpConfig.POST_APPLYUNION, societyQuitAddParam, new ProgressHandler(this, true) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                        // Only a parsed, successful reply closes the screen; any other reply
                        // leaves the user on the form with their input intact.
                        if (apiModel != null && apiModel.isSuccess()) {
                            toast("已提交申请，请等待社长审核");
                            MobclickAgent.onEvent(SocietyApplyActivity.this, "Apply_application", "用户申请加入社团的数量");
                            Intent data = new Intent();
                            // "isChanged" tells the calling screen that an application was
                            // submitted.
                            data.putExtra("isChanged", true);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    } catch (Exception e) {
                        // A reply that fails to parse is only logged, and the form stays open.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SOURCE_FILM && data != null) {
                // Both pickers return the chosen id under "filmId" and a cover under "imgurl"; a
                // result is ignored unless both are non-empty, so a partial result keeps the
                // previous choice.
                if (!TextUtil.isEmpty(data.getStringExtra("filmId")) && !TextUtil.isEmpty(data.getStringExtra("imgurl"))) {
                    sourceId = data.getStringExtra("filmId");
                    String imgUrl = data.getStringExtra("imgurl");
                    ImageOpiton.loadRoundImageView(this, imgUrl, bgImg2, true, 6);
                    // The cover replaces the placeholder: thumbnail and delete icon shown, add
                    // layout hidden.
                    bgImg2.setVisibility(View.VISIBLE);
                    deleteSource.setVisibility(View.VISIBLE);
                    sourceRl.setVisibility(View.GONE);
                }
            } else if (requestCode == REQUEST_VIDEO_FILM && data != null) {
                if (!TextUtil.isEmpty(data.getStringExtra("filmId")) && !TextUtil.isEmpty(data.getStringExtra("imgurl"))) {
                    filmId = data.getStringExtra("filmId");
                    String imgUrl = data.getStringExtra("imgurl");
                    ImageOpiton.loadRoundImageView(this, imgUrl, bgImg1, true, 6);
                    bgImg1.setVisibility(View.VISIBLE);
                    deleteFilm.setVisibility(View.VISIBLE);
                    filmRl.setVisibility(View.GONE);
                }
            }
        }
        // super runs after this screen's own handling, for every request code, including ones not
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void goBack() {
        mRemark = content.getText().toString().trim();
        // With no remark and no attachment there is nothing to lose, so the screen closes at once;
        // otherwise a dialog asks before discarding.
        if (TextUtil.isEmpty(mRemark) && filmId.equals("0") && sourceId.equals("0")) {
            finish();
        } else {
            DialogUtil.showMyDialog3(SocietyApplyActivity.this, "删除提示",
                    "您确定要放弃当前所编辑的内容吗？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirm dismisses the dialog before finishing; the other button only
                            // dismisses it and keeps the edits.
                            DialogUtil.dismiss();
                            finish();
                        }
                    }, "再想想", new DialogUtil.OnConfirmListener() {

                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();

                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same check as the back button, so entered input is
        // not dropped without the dialog.
        goBack();
    }
}
