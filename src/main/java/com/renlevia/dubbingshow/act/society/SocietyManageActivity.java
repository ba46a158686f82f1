/*
 * Shows the management screen for one society named by the "unionId" intent extra. onCreate reads
 * the extras, binds the views and fetches the society info once, filling the header, tags, notice,
 * counters, toggle icons and member avatars, and hiding the management rows for role 2. Taps go
 * through click(), which opens child screens, edits the notice through a dialog, or posts toggle
 * changes for message push and downloads. Every resume after the first successful load fetches the
 * info again, copies it into societyInfoItem when something differs or a child screen reported a
 * change, and redraws. On leaving, changes are reported to the caller through setResult.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.bluevip.BlueVipActivity;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.postal.PurseActivity;
import com.renlevia.dubbingshow.act.society.dialog.SocietyNoticeDialog;
import com.renlevia.dubbingshow.entity.Common2;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import com.evsavio.appsdk.modle.society.SocietyInfoItem;
import com.evsavio.appsdk.modle.society.SocietyInfoModel;
import com.evsavio.appsdk.modle.society.SocietyInfoParam;
import com.evsavio.appsdk.modle.society.SocietyNoticeParam;
import com.evsavio.appsdk.modle.society.SocietyPushParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Most actions read societyInfoItem, which stays null until the first fetch succeeds, so the
 * screen is only fully usable once getSocietyInfo has returned.
 */
public class SocietyManageActivity extends BaseActivity {

    @Bind(R.id.back)
    TextView back;

    @Bind(R.id.edit_profile)
    TextView editProfile;

    @Bind(R.id.film_count)
    TextView filmCount;

    @Bind(R.id.film_manage)
    RelativeLayout filmManage;

    @Bind(R.id.member)
    TextView member;

    @Bind(R.id.member1)
    TextView member1;

    @Bind(R.id.permission)
    TextView permission;
    /**
     * Opens the settings screen, passing the apply type and the requirement flags taken from the
     * loaded info.
     */
    @Bind(R.id.society_apply_jurisdiction)
    RelativeLayout societyApplyJurisdiction;

    /**
     * The icon mirrors isEnable: the open drawable when is_enable is nonzero, the close drawable
     * when it is 0.
     */
    @Bind(R.id.btn_push)
    ImageView btnPush;

    /**
     * Used as the anchor for the "more" popup in toShowCustomMore.
     */
    @Bind(R.id.bgview)
    LinearLayout bgview;

    @Bind(R.id.society_members)
    LinearLayout societyMembers;

    @Bind(R.id.more)
    ImageView more;

    /**
     * Filled with avatar items by initMember; cleared and refilled on every redraw.
     */
    @Bind(R.id.member_linear)
    LinearLayout memberLinear;
    @Bind(R.id.addfriend)
    ImageView addfriend;


    @Bind(R.id.gold_count)
    TextView goldCount;
    @Bind(R.id.gold_match)
    RelativeLayout goldMatch;

    /**
     * The icon mirrors isLoad, which is the inverse of the server's download_enable flag.
     */
    @Bind(R.id.btn_load)
    ImageView btnLoad;

    @Bind(R.id.meney)
    RelativeLayout meney;

    @Bind(R.id.kaitong)
    TextView kaitong;

    @Bind(R.id.gold)
    TextView gold;
    /**
     * Shown when a REQUEST_CHOOSE_BROUND result reports a change; a tap or the back key hides it
     * again.
     */
    @Bind(R.id.dashang)
    RelativeLayout daShang;
    @Bind(R.id.apply_lv)
    RelativeLayout applyLv;
    @Bind(R.id.quanli_lv)
    RelativeLayout quanliLv;
    @Bind(R.id.point)
    ImageView point;
    /**
     * The avatar row inside the guide overlay, filled only by initMember1 when the guide is shown.
     */
    @Bind(R.id.member_linear1)
    LinearLayout memberLinear1;
    @Bind(R.id.addfriend1)
    ImageView addfriend1;
    @Bind(R.id.society_members1)
    LinearLayout societyMembers1;
    /**
     * Guide overlay, shown only to role 1 while the stored needSocietyGuideTip flag is still true.
     */
    @Bind(R.id.ying_dao)
    RelativeLayout yingDao;

    @Bind(R.id.load)
    RelativeLayout load;

    @Bind(R.id.text)
    TextView text;
    /**
     * True when the server's is_enable is nonzero; setPush sends the opposite value and toSetPush
     * flips this flag after a successful reply.
     */
    private boolean isEnable = false;
    /**
     * True when download_enable is 0, so the meaning is inverted relative to the server value;
     * setLoad sends status 1 when this is true and 0 when false.
     */
    private boolean isLoad = false;
    /**
     * Set when a child screen returns isChanged or a refresh finds a difference; back then returns
     * RESULT_OK with isChanged so the caller can reload.
     */
    private boolean isChange = false;
    /**
     * Stays true until the first fetch succeeds, so onResume, which also runs right after
     * onCreate, does not start a second fetch while the first is in flight.
     */
    private boolean isFirstLoad = true;


    @Bind(R.id.userHead)
    ImageView userHead;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.tag1)
    TextView tag1;
    @Bind(R.id.tag2)
    TextView tag2;
    @Bind(R.id.count_tv)
    TextView countTv;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.edit_gonggao)
    TextView editGonggao;
    @Bind(R.id.tv_gonggao)
    TextView tvGonggao;
    @Bind(R.id.darenunion)
    ImageView darenunion;


    /**
     * Taken from the "unionId" extra and may be null or empty; most branches of click() check it
     * with TextUtil.isEmpty before launching a screen.
     */
    private String unionId;
    /**
     * Working copy of the society info: set by the first fetch, patched field by field on refresh,
     * and locally updated with notice edits.
     */
    private SocietyInfoItem societyInfoItem;
    /**
     * Holds the latest refresh response; it is compared against societyInfoItem and copied from,
     * never shown directly.
     */
    private SocietyInfoItem societyInfoItem1;
    private CustomReportView customReportView;
    /**
     * Request code checked in onActivityResult to decide whether to show the daShang panel.
     */
    private static int REQUEST_CHOOSE_BROUND = 0x1025;
    private final int EVERY_APPLY = 0;
    private final int OTHER_APPLY = 1;
    private final int NO_APPLY = 2;
    /**
     * Holds -1 until the info loads, then the server's apply_type, which is forwarded to the
     * settings screen.
     */
    private int type = -1;
    /**
     * Forces the next refresh to copy and redraw even when checkSocityInfo sees no difference; it
     * is cleared once used.
     */
    private boolean toRfresh = false;
    /**
     * Time of the last notice post in milliseconds, used to drop confirms that arrive within 1000
     * ms of the previous one.
     */
    private long mExitTime = 0;
    /**
     * A new dialog is built each time the notice editor opens; the success handler of the post
     * dismisses whichever dialog is current.
     */
    private SocietyNoticeDialog mSocietyNoticeDialog;
    /**
     * From the "space" extra; when true, back returns the info's exists_album value to the caller.
     */
    private boolean isSpace;

    /**
     * The order of steps matters: initData sets unionId before any request, ButterKnife.bind must
     * follow setContentView because it searches the inflated layout, initView touches bound views
     * so it must follow bind, and the fetch comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manage_society);
        initData();
        ButterKnife.bind(this);
        initView();
        getSocietyInfo();
    }

    /**
     * Hides every row whose visibility depends on role or server flags, so nothing management-only
     * flashes before the response decides.
     */
    private void initView() {
        customReportView = new CustomReportView(this);

        applyLv.setVisibility(View.GONE);
        goldMatch.setVisibility(View.GONE);
        meney.setVisibility(View.GONE);
        load.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        // The blue-V apply row is not in the @OnClick list, so its own listener is set here; it
        // opens AdActivity with a title and a url made by appending unionId to Config.lv1Url.
        applyLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SocietyManageActivity.this, "club", "申请蓝V");
                Intent intent2 = new Intent(SocietyManageActivity.this, AdActivity.class);
                intent2.putExtra("eventtitle", "蓝V认证申请");
                intent2.putExtra("url", Config.lv1Url + unionId);
                startActivity(intent2);
            }
        });
    }

    /**
     * Fetches the society info once. On a result it fills every view and sets isEnable, isLoad and
     * type; with no result, or on request failure, the activity finishes. A parse exception is
     * only printed, leaving the screen partly filled.
     */
    private void getSocietyInfo() {
        SocietyInfoParam societyInfoParam = new SocietyInfoParam(unionId);
        HttpHelper.exeGet(this, HttpConfig.GET_UNIONINFO, societyInfoParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(i, headers, jsonObject);
                // Cleared before parsing, so later resumes refresh even if parsing below throws.
                isFirstLoad = false;
                try {
                    SocietyInfoModel model = Json.get().toObject(jsonObject.toString(), SocietyInfoModel.class);
                    logd(String.valueOf(model));
                    if (model != null && model.hasResult()) {
                        societyInfoItem = model.data;
                        ImageOpiton.loadRoundImageView(societyInfoItem.getUser_head(), userHead);
                        Util.setDarenunionMid48(darenunion, societyInfoItem.getVerified());
                        tag1.setVisibility(View.GONE);
                        tag2.setVisibility(View.GONE);
                        // Shows up to two channel tags and narrows the name so the tags fit on one
                        // line; channels beyond the second are not shown.
                        if (societyInfoItem.getChannels() != null && societyInfoItem.getChannels().size() > 0) {
                            tag1.setVisibility(View.VISIBLE);
                            tag1.setText(societyInfoItem.getChannels().get(0).getName());
                            if (societyInfoItem.getChannels().size() == 1) {
                                // One tag: screen width minus 165 dp minus 9 sp per tag character.
                                // At a density and font scale of 3 on a 1080 px screen with a
                                // 4-character tag: 1080 − 495 − 108 = 477 px.
                                int w = Config.screen_width - DensityUtils.dp2px(SocietyManageActivity.this, 165) - DensityUtils.sp2px(SocietyManageActivity.this, 9 * societyInfoItem.getChannels().get(0).getName().length());
                                username.setMaxWidth(w);
                            } else {
                                tag2.setVisibility(View.VISIBLE);
                                tag2.setText(societyInfoItem.getChannels().get(1).getName());
                                // Two tags reserve 172 dp plus 9 sp for every character of both
                                // names combined.
                                int w = Config.screen_width - DensityUtils.dp2px(SocietyManageActivity.this, 172) - DensityUtils.sp2px(SocietyManageActivity.this, 9 * (societyInfoItem.getChannels().get(1).getName().length() + societyInfoItem.getChannels().get(0).getName().length()));
                                username.setMaxWidth(w);
                            }
                        } else {
                            // With no tags only a fixed 154 dp is reserved, e.g. 1080 − 462 = 618
                            // px at density 3.
                            username.setMaxWidth(Config.screen_width - DensityUtils.dp2px(SocietyManageActivity.this, 154));
                        }
                        username.setText(societyInfoItem.getUser_name());
                        if (TextUtil.isEmpty(societyInfoItem.getNotice()))
                            tvGonggao.setText("暂无社团公告！");
                        else
                            tvGonggao.setText(societyInfoItem.getNotice());
                        content.setText(societyInfoItem.getSummary());
                        countTv.setText("成员: " + societyInfoItem.getMember_count() + "     素材: " + societyInfoItem.getSource_count());
                        // Verified value 100 hides the apply row; the rights row quanliLv is
                        // hidden in both branches on this path.
                        if (societyInfoItem.getVerified() == 100) {
                            applyLv.setVisibility(View.GONE);
                            quanliLv.setVisibility(View.GONE);
                        } else {
                            applyLv.setVisibility(View.VISIBLE);
                            quanliLv.setVisibility(View.GONE);
                        }
                        kaitong.setText("社团钱包");
                        // A film count of 0 shows empty text instead of "0".
                        if (societyInfoItem.getFilm_count() == 0)
                            filmCount.setText("");
                        else
                            filmCount.setText(societyInfoItem.getFilm_count() + "");
                        if (societyInfoItem.getIs_show_gold() == 1)
                            goldMatch.setVisibility(View.VISIBLE);
                        else
                            goldMatch.setVisibility(View.GONE);
                        // Icon and isEnable are set together so the next tap on btnPush sends the
                        // opposite of what is shown.
                        if (societyInfoItem.getIs_enable() == 0) {
                            btnPush.setImageResource(R.drawable.upload_button_privacy_close);
                            isEnable = false;
                        } else {
                            btnPush.setImageResource(R.drawable.upload_button_privacy_open);
                            isEnable = true;
                        }

                        // download_enable 0 means the open icon and isLoad true; any other value
                        // means the close icon and isLoad false.
                        if (societyInfoItem.getDownload_enable() == 0) {
                            btnLoad.setImageResource(R.drawable.upload_button_privacy_open);
                            isLoad = true;
                        } else {
                            btnLoad.setImageResource(R.drawable.upload_button_privacy_close);
                            isLoad = false;
                        }

                        // Role 2 hides the gold, wallet, download and more rows and overrides the
                        // is_show_gold result above; other roles show download, more and wallet,
                        // while gold keeps its is_show_gold value.
                        if (societyInfoItem.getRole() == 2) {
                            goldMatch.setVisibility(View.GONE);
                            meney.setVisibility(View.GONE);
                            load.setVisibility(View.GONE);
                            more.setVisibility(View.GONE);
                        } else {
                            load.setVisibility(View.VISIBLE);
                            more.setVisibility(View.VISIBLE);

                            meney.setVisibility(View.VISIBLE);
                        }
                        type = societyInfoItem.getApply_type();
                        member.setText(societyInfoItem.getMember_count() + "人");
                        List<SocietyInfoItem.MemberListBean> members = societyInfoItem.getMember_list();
                        // Avatars are drawn only for a non-empty member list, and the guide is
                        // offered only to role 1.
                        if (members.size() > 0) {
                            initMember(members);
                            if (societyInfoItem.getRole() == 1) {
                                initGuide(members);
                            }
                        } else {
                            logd("数据异常");
                        }
                    } else {
                        // A response without a result closes the screen, since every action needs
                        // the loaded info.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(i, headers, throwable, jsonObject);
                finish();
            }
        });

    }

    /**
     * Fits as many 56 dp slots as the width minus 74 dp allows. At density 3 on 1080 px: (1080 −
     * 222) / 168 = 5 slots.
     */
    private void initMember(List<SocietyInfoItem.MemberListBean> members) {
        int count = (mScreenWidth - DensityUtils.dp2px(this, 74)) / (DensityUtils.dp2px(this, 56));
        // Both operands are int, so the division truncates before widening to double; with the
        // numbers above each slot is 858 / 5 = 171 px, not 171.6.
        double itemWidht = (mScreenWidth - DensityUtils.dp2px(this, 74)) / (count);
        // Clearing first keeps a refresh from appending a second set of avatars.
        memberLinear.removeAllViews();
        // Only the first count members are shown; with fewer members the loop skips the missing
        // slots and leaves the row's end empty.
        for (int i = 0; i < count; i++) {
            if (i < members.size()) {
                SocietyInfoItem.MemberListBean item = members.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.view_member_item, null);
                final UserHeadView userHeadView = (UserHeadView) view
                        .findViewById(R.id.userHeadView);
                userHeadView.setUserHead(item.getUser_head(),item.getIs_vip(), item.getVerified(),
                        UserHeadSizeUtil.smallSzie2);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) Math.round(itemWidht), LinearLayout.LayoutParams.WRAP_CONTENT);
                memberLinear.addView(view,lp);
            }

        }

    }


    /**
     * Same layout as initMember for the guide overlay, but with 60 dp slots and the mid avatar
     * size: at density 3 on 1080 px, 858 / 180 = 4 slots of 214 px each.
     */
    private void initMember1(List<SocietyInfoItem.MemberListBean> members) {
        int count = (mScreenWidth - DensityUtils.dp2px(this, 74)) / (DensityUtils.dp2px(this, 60));
        double itemWidht = (mScreenWidth - DensityUtils.dp2px(this, 74)) / (count);
        memberLinear1.removeAllViews();
        for (int i = 0; i < count; i++) {
            if (i < members.size()) {
                SocietyInfoItem.MemberListBean item = members.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.view_member_item, null);
                final UserHeadView userHeadView = (UserHeadView) view
                        .findViewById(R.id.userHeadView);
                userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(),
                        UserHeadSizeUtil.midSize);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) Math.round(itemWidht), LinearLayout.LayoutParams.WRAP_CONTENT);
                memberLinear1.addView(view, lp);
            }

        }
    }

    /**
     * The guide shows while the stored needSocietyGuideTip flag is true (default true). The flag
     * is set to false when the guide is tapped away or either of its two buttons is used.
     */
    private void initGuide(List<SocietyInfoItem.MemberListBean> members) {

        boolean needGuide = sdk.getDataKeeper().get("needSocietyGuideTip", true);
        if (needGuide) {
            member1.setText(societyInfoItem.getMember_count() + "人");
            initMember1(members);
            yingDao.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before getSocietyInfo; a missing "unionId" extra leaves unionId null and "space"
     * defaults to false.
     */
    private void initData() {
        unionId = getIntent().getStringExtra("unionId");
        isSpace = getIntent().getBooleanExtra("space", false);
    }

    /**
     * One handler for every bound clickable id, picked by view id; the binder wraps each in a
     * debouncing listener, so quick repeat taps are dropped.
     */
    @OnClick({R.id.back, R.id.film_manage, R.id.edit_profile, R.id.society_members, R.id.addfriend, R.id.edit_gonggao,
            R.id.society_apply_jurisdiction, R.id.btn_push, R.id.bgview, R.id.more, R.id.gold_match, R.id.btn_load, R.id.meney, R.id.dashang, R.id.quanli_lv,
            R.id.society_members1, R.id.addfriend1, R.id.ying_dao
    })
    void click(View view) {
        switch (view.getId()) {
            // When both conditions hold, the second setResult replaces the first, so the caller
            // then receives only the exists value.
            case R.id.back:
                if (isChange){
                    Intent i = new Intent();
                    i.putExtra("isChanged", true);
                    setResult(RESULT_OK, i);
                }
                if (isSpace&&societyInfoItem!=null){
                    Intent i = new Intent();
                    i.putExtra("exists",societyInfoItem.getExists_album());
                    setResult(RESULT_OK, i);
                }
                finish();
                break;
            case R.id.gold_match:
                // Passes the society name, head, role and unionId to the gold screen; it reads the
                // loaded info.
                if (TextUtil.isEmpty(unionId)) {
                    toast("请重新进入社团列表");
                    return;
                }
                MobclickAgent.onEvent(this, "club", "社团金币");
                Intent intent1 = new Intent(this, SocietyGoldActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("nickname", societyInfoItem.getUser_name());
                bundle.putString("userhead", societyInfoItem.getUser_head());
                bundle.putInt("role", societyInfoItem.getRole());
                bundle.putString("unionId", unionId);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.dashang:
                daShang.setVisibility(View.GONE);
                break;
            // Hides the guide and stores false so initGuide will not show it on later loads.
            case R.id.ying_dao:
                yingDao.setVisibility(View.GONE);
                sdk.getDataKeeper().put("needSocietyGuideTip",false);
                break;
            case R.id.more:
                toShowCustomMore();
                break;
            // Needs both loaded info and a unionId; the result code 10001 lets a saved edit mark
            // toRfresh and isChange.
            case R.id.edit_profile:
                if (societyInfoItem == null) {
                    toast("请重新进入社团列表");
                    return;
                } else {
                    if (TextUtil.isEmpty(unionId)) {
                        toast("请重新进入社团列表");
                        return;
                    } else {
                        MobclickAgent.onEvent(this, "club", "编辑资料");
                        Intent i = new Intent(SocietyManageActivity.this, EditDataNewActivity.class);
                        Bundle b = new Bundle();

                        b.putString("userhead", societyInfoItem.getUser_head());
                        b.putString("nickname", societyInfoItem.getUser_name());
                        b.putString("summary", societyInfoItem.getSummary());
                        b.putString("unionId", unionId);
                        b.putInt("verified", societyInfoItem.getVerified());
                        // The first two channels go as Serializable extras "tag1" and "tag2"; with
                        // one channel only "tag1" is set.
                        if (societyInfoItem.getChannels() != null && societyInfoItem.getChannels().size() > 0) {
                            b.putSerializable("tag1", (Serializable) societyInfoItem.getChannels().get(0));
                            if (1 < societyInfoItem.getChannels().size())
                                b.putSerializable("tag2", (Serializable) societyInfoItem.getChannels().get(1));
                        }
                        i.putExtras(b);
                        startActivityForResult(i, 10001);
                    }
                }
                break;
            case R.id.society_members:
                if (TextUtil.isEmpty(unionId)) {
                    toast("请重新进入社团列表");
                    return;
                }
                MobclickAgent.onEvent(this, "club", "成员管理");
                Intent i = new Intent(this, SocietyMembersActivity.class);
                Bundle b = new Bundle();
                b.putString("societyname", societyInfoItem.getUser_name());
                b.putString("unionId", unionId);
                i.putExtras(b);
                startActivity(i);
                break;
            // Records the tap under two analytics keys and a key-value event before opening the
            // add-member screen.
            case R.id.addfriend:
                if (TextUtil.isEmpty(unionId)) {
                    toast("请重新进入社团列表");
                    return;
                }
                MobclickAgent.onEvent(this, "club", "添加成员");
                MobclickAgent.onEvent(this, "corporation", "添加新成员");
                Properties prop = new Properties();
                prop.setProperty("name","添加新成员");
                StatService.trackCustomKVEvent(this,"corporation_addmember", prop);
                Intent i1 = new Intent(this, SocietyAddMemberActivity.class);
                i1.putExtra("unionId", unionId);
                startActivity(i1);
                break;
            case R.id.edit_gonggao:
                // Does nothing until the info has loaded; otherwise it opens a fresh dialog seeded
                // with the current notice.
                if (societyInfoItem != null) {
                    if (mSocietyNoticeDialog != null)
                        mSocietyNoticeDialog = null;
                    mSocietyNoticeDialog = new SocietyNoticeDialog(this, societyInfoItem.getNotice());
                    mSocietyNoticeDialog.setListener(new SocietyNoticeDialog.DeleteTopicListener() {
                        @Override
                        public void toMidify(final String content) {
                            // When the stored notice is empty, any content is posted; when it is
                            // non-empty, unchanged content just closes the dialog with no request.
                            if (TextUtil.isEmpty(societyInfoItem.getNotice())) {

                            } else if (content.equals(societyInfoItem.getNotice())) {
                                mSocietyNoticeDialog.dismiss();
                                return;
                            }
                            // Throttle: a confirm within 1000 ms of the last post is dropped
                            // silently; e.g. posts at 5000 ms, ignores 5600 ms, posts again at
                            // 6100 ms.
                            if (System.currentTimeMillis() - mExitTime > 1000) {
                                mExitTime = System.currentTimeMillis();
                                // The text is URI-encoded before it becomes a request parameter.
                                SocietyNoticeParam societyNoticeParam = new SocietyNoticeParam(unionId, Uri.encode(content));
                                HttpHelper.exePost(SocietyManageActivity.this, HttpConfig.POST_UNION_MODIFY_NOTICE, societyNoticeParam, new ProgressHandler(SocietyManageActivity.this, true) {
                                    @Override
                                    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                                        super.onSuccess(i, headers, jsonObject);
                                        try {
                                            // The dialog closes on any successful HTTP reply, even
                                            // when the API reports failure; after a request
                                            // failure it stays open for another try.
                                            if (mSocietyNoticeDialog != null)
                                                mSocietyNoticeDialog.dismiss();

                                            ApiModel result = Json.get().toObject(jsonObject.toString(), ApiModel.class);
                                            if (result != null && result.isSuccess()) {
                                                toast("修改成功");

                                                // The local copy is updated because the refresh path
                                                // does not copy the notice, so this value survives
                                                // later redraws.
                                                societyInfoItem.setNotice(content);
                                                if (TextUtil.isEmpty(societyInfoItem.getNotice()))
                                                    tvGonggao.setText("暂无社团公告！");
                                                else
                                                    tvGonggao.setText(societyInfoItem.getNotice());

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                                        super.onFailure(i, headers, throwable, jsonObject);
                                    }
                                });

                            }


                        }
                    });
                    mSocietyNoticeDialog.show();
                }
                break;
            case R.id.film_manage:
                if (TextUtil.isEmpty(unionId)) {
                    toast("请重新进入社团列表");
                    return;
                }
                MobclickAgent.onEvent(this, "club", "作品管理");

                // Passes verified, exists_album, name and head along with unionId; it reads the
                // loaded info.
                Intent i2 = new Intent(this, FilmManagerActivity.class);
                Bundle b1 = new Bundle();
                b1.putString("unionId", unionId);
                b1.putInt("verified", societyInfoItem.getVerified());
                b1.putInt("exists",societyInfoItem.getExists_album());
                b1.putString("nickname",societyInfoItem.getUser_name());
                b1.putString("userhead",societyInfoItem.getUser_head());
                i2.putExtras(b1);
                startActivity(i2);
                break;
            case R.id.quanli_lv:
                Intent i4 = new Intent(this, BlueVipActivity.class);
                // Hands the whole loaded info object to the rights screen.
                i4.putExtra("societyInfo", societyInfoItem);
                startActivity(i4);
                break;
            // Guards against both a missing unionId and info that has not loaded yet, since the
            // extras below read the info.
            case R.id.society_apply_jurisdiction:

                if (TextUtil.isEmpty(unionId)) {
                    toast("请重新进入社团列表");
                    return;
                }else if(societyInfoItem==null){
                    toast("请重新进入社团列表");
                    return;
                }
                Intent i1006 = new Intent(this, SocietySettingActivity.class);
                Bundle b1006 = new Bundle();
                b1006.putString("unionId", unionId);
                b1006.putInt("type", type);
                b1006.putString("remark",societyInfoItem.getRemark());
                // Requirement code 1 sets "film" true and 2 sets "source" true; other codes are
                // ignored and unset keys mean false. E.g. [2, 1] sets both.
                if(societyInfoItem.getRequirements()!=null&& societyInfoItem.getRequirements().size()>0){
                    for (int index=0;index<societyInfoItem.getRequirements().size();index++){
                        if(societyInfoItem.getRequirements().get(index)==1)
                            b1006.putBoolean("film",true);
                        else if(societyInfoItem.getRequirements().get(index)==2)
                            b1006.putBoolean("source",true);
                    }
                }
                i1006.putExtras(b1006);
                // Shares request code 10001 with the profile editor, so a returned isChanged has
                // the same refresh effect.
                startActivityForResult(i1006, 10001);

                break;
            case R.id.btn_push:
                setPush();
                break;
            case R.id.meney:
                if (TextUtil.isEmpty(unionId)) {
                    toast("请重新进入社团列表");
                    return;
                }
                MobclickAgent.onEvent(this, "club", "管理钱包");
                Intent i1005 = new Intent(this, PurseActivity.class);
                Bundle b1005 = new Bundle();
                // The wallet screen receives the member's role along with unionId.
                b1005.putInt("role", societyInfoItem.getRole());
                b1005.putString("unionId", unionId);
                i1005.putExtras(b1005);
                startActivity(i1005);
                break;
            case R.id.btn_load:
                setLoad();
                break;
            // The guide is hidden and its flag stored before the unionId check, so the guide goes
            // away even if navigation is then refused.
            case R.id.society_members1:
                yingDao.setVisibility(View.GONE);
                sdk.getDataKeeper().put("needSocietyGuideTip",false);
                if (TextUtil.isEmpty(unionId)) {
                    toast("请重新进入社团列表");
                    return;
                }
                MobclickAgent.onEvent(this, "club", "成员管理");
                Intent it1 = new Intent(this, SocietyMembersActivity.class);
                Bundle b2 = new Bundle();
                b2.putString("societyname", societyInfoItem.getUser_name());
                b2.putString("unionId", unionId);
                it1.putExtras(b2);
                startActivity(it1);
                break;
            // Same dismissal as above, then opens the add-member screen without recording
            // analytics.
            case R.id.addfriend1:
                yingDao.setVisibility(View.GONE);
                sdk.getDataKeeper().put("needSocietyGuideTip",false);
                if (TextUtil.isEmpty(unionId)) {
                    toast("请重新进入社团列表");
                    return;
                }
                Intent i10 = new Intent(this, SocietyAddMemberActivity.class);
                i10.putExtra("unionId", unionId);
                startActivity(i10);
                break;
        }
    }

    /**
     * Sends the opposite of the current state: isEnable true sends 0, false sends 1.
     */
    private void setPush() {
        int enableType;
        if (isEnable) {
            enableType = 0;
        } else {
            enableType =1;
        }
        toSetPush(enableType);
    }

    /**
     * Sends status 1 when isLoad is true and 0 when false, always with type 5.
     */
    private void setLoad() {
        int status;
        if (isLoad)
            status=1;
        else
            status=0;
        postMessagePush5(5,status);
    }

    /**
     * Posts a toggle to the push-enabled endpoint. It requires a logged-in user id; with id 0 it
     * shows a toast and sends nothing.
     */
    private void postMessagePush5(int type, int status) {
        int uid =0;
        if (AppSdk.getInstance().getUserid() == 0) {
            toast("请重新登录");
            return;
        }else{
            uid=AppSdk.getInstance().getUserid();
        }
        String token = AppSdk.getInstance().getToken();
        // The same values go both into the query string and into the form parameters; the token
        // appears only in the URL.
        String newUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status + "&unionUserId=" + unionId+"&token="+token;
        // Joined with "|" in the order uid, status, type, unionId; e.g. uid 42, status 1, type 5,
        // unionId "u1" gives "42|1|5|u1".
        String codeStr = uid + "|" + status + "|" + type + "|" + unionId;
        RequestParams params = new RequestParams();
        params.add("uid", String.valueOf(uid));
        params.add("status", String.valueOf(status));
        params.add("type", String.valueOf(type));
        params.add("unionUserId", unionId);
        HttpClient.post(newUrl, codeStr, params,new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject arg2) {
                Common2 result = new Common2(arg2,true);
                // Code 0 is the only success: isLoad is set from the status sent and the icon is
                // redrawn from the new value. Any other code leaves the state unchanged and shows
                // the server message.
                if (result.getCode() == 0) {
                    isLoad = status == 0;
                    if (isLoad) {
                        btnLoad.setImageResource(R.drawable.upload_button_privacy_open);
                    }else {
                        MobclickAgent.onEvent(SocietyManageActivity.this, "club", "关闭社团作品可下载");
                        btnLoad.setImageResource(R.drawable.upload_button_privacy_close);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), GlobalUtils.getString(result.getMsg()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A network failure shows a toast and leaves isLoad and the icon unchanged.
                Toast.makeText(getApplicationContext(), R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }

        });
    }
    /**
     * Posts the new enable value. On API success it flips isEnable and draws the icon from
     * enableType, so 0 gives the close icon; analytics are recorded only when enableType is 1.
     */
    private void toSetPush(final int enableType) {
        SocietyPushParam pushParam = new SocietyPushParam(unionId, enableType);
        HttpHelper.exePostUrl(this, HttpConfig.POST_SETUNIONENABLE, pushParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(i, headers, jsonObject);
                try {
                    ApiModel apiModel = Json.get().toObject(jsonObject.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        // Flipped rather than set from enableType; this matches only because
                        // setPush derived enableType from the current isEnable.
                        isEnable=!isEnable;
                        if (enableType==0) {
                            btnPush.setImageResource(R.drawable.upload_button_privacy_close);
                        } else {
                            btnPush.setImageResource(R.drawable.upload_button_privacy_open);

                            MobclickAgent.onEvent(SocietyManageActivity.this, "club", "开启消息免打扰");
                            MobclickAgent.onEvent(SocietyManageActivity.this, "corporation", "关闭社团消息");
                            Properties prop = new Properties();
                            prop.setProperty("name","关闭社团消息");
                            StatService.trackCustomKVEvent(SocietyManageActivity.this,"corporation_closenews", prop);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(i, headers, throwable, jsonObject);

            }
        });
    }

    /**
     * Needs a logged-in user id. The label array and listener array are matched by index: the
     * first entry dissolves the society and the second transfers it.
     */
    private void toShowCustomMore() {
        if (AppSdk.getInstance().getUserid() == 0)
            toast("请重新登录~");
        else {
            customReportView.show(bgview, new String[]{"解散社团", "转让社团"}, new View.OnClickListener[]{new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is hidden before the confirm dialog opens, and dissolving starts
                    // only from the dialog's confirm button.
                    customReportView.hide();
                    DialogUtil.showMyDialog(
                            SocietyManageActivity.this,
                            "提示",
                            "你真的要解散社团吗？请提前处理好社团钱包中的余额，解散后无法恢复社团",
                            "取消",
                            "确定解散",
                            new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                    MobclickAgent.onEvent(SocietyManageActivity.this,"club","解散社团");
                                    toDissolve();
                                }
                            });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Transfer reuses the members screen with the FROM_SOCIETY_MANAGE forward
                    // extra; the popup is hidden only after the screen is launched.
                    if (TextUtil.isEmpty(unionId)) {
                        toast("请重新进入社团列表");
                        return;
                    } else {
                        MobclickAgent.onEvent(SocietyManageActivity.this, "club", "转让社团");
                        Intent i = new Intent(SocietyManageActivity.this, SocietyMembersActivity.class);
                        Bundle b = new Bundle();
                        b.putString("societyname", societyInfoItem.getUser_name());
                        b.putString("unionId", unionId);
                        b.putString("forward", Config.FROM_SOCIETY_MANAGE);
                        i.putExtras(b);
                        startActivity(i);
                        customReportView.hide();
                    }
                }
            }});
        }
    }

    /**
     * Posts the dissolve request. Only an API success leaves for HomeActivity; a failure or a
     * non-success reply keeps this screen open.
     */
    private void toDissolve() {
        SocietyInfoParam societyInfoParam = new SocietyInfoParam(unionId);
        HttpHelper.exePostUrl(this, HttpConfig.POST_DISSOLVEUNION, societyInfoParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(i, headers, jsonObject);
                try {
                    ApiModel apiModel = Json.get().toObject(jsonObject.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        toast("社团解散成功");
                        Intent intent = new Intent(SocietyManageActivity.this, HomeActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if HomeActivity is already in the task,
                        // every activity above it, this one included, is finished.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(i, headers, throwable, jsonObject);

            }
        });
    }


    /**
     * Runs before onResume, so flags set here are in place when the resume refresh's response is
     * handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 10001) {
                // A child that saved changes under request code 10001 sets toRfresh to force the
                // next redraw and isChange to report it on exit.
                if (data.getBooleanExtra("isChanged", false)){
                    toRfresh = true;
                    isChange = true;
                }
            }
             else if (requestCode == REQUEST_CHOOSE_BROUND) {
                if (data.getBooleanExtra("isChanged", false)) {
                    daShang.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back first closes the daShang panel, then an open popup, and only then leaves with a result.
     */
    @Override
    public void onBackPressed() {
        if (daShang.getVisibility() == View.VISIBLE) {
            daShang.setVisibility(View.GONE);
        } else if (customReportView != null && customReportView.isShowing()) {
            customReportView.hide();
        } else {
            // Unlike the back button in click(), this path never returns the exists_album value.
            if (isChange) {
                Intent i = new Intent();
                i.putExtra("isChanged", true);
                setResult(RESULT_OK, i);
            }
            // setResult must come before finish for the caller to receive it.
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the first fetch succeeds, which also avoids a duplicate request on the
        // resume right after onCreate.
        if(!isFirstLoad)
            getSocietyInfo1();
    }

    /**
     * Refreshes after returning from another screen. A failure or empty result leaves the current
     * screen as it is.
     */
    private void getSocietyInfo1() {
        SocietyInfoParam societyInfoParam = new SocietyInfoParam(unionId);
        HttpHelper.exeGet(this, HttpConfig.GET_UNIONINFO, societyInfoParam, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(i, headers, jsonObject);
                try {

                    SocietyInfoModel model = Json.get().toObject(jsonObject.toString(), SocietyInfoModel.class);
                    logd(model.toString());
                    if (model != null && model.hasResult()) {
                        societyInfoItem1 = model.data;
                        // The badge, watermark and opening URLs are copied on every successful
                        // refresh, even when nothing else changed.
                        societyInfoItem.setBadge_url(societyInfoItem1.getBadge_url());
                        societyInfoItem.setWatermark_url(societyInfoItem1.getWatermark_url());
                        societyInfoItem.setOpening_url(societyInfoItem1.getOpening_url());
                    // Continues when a child forced a refresh or any compared field differs.
                    if(toRfresh||checkSocityInfo(societyInfoItem1)) {

                            // Marks the screen changed so back reports it, and consumes the forced
                            // refresh.
                            isChange = true;
                            toRfresh = false;
                            societyInfoItem.setFilm_count(societyInfoItem1.getFilm_count());
                            societyInfoItem.setApply_type(societyInfoItem1.getApply_type());
                            societyInfoItem.setFans_count(societyInfoItem1.getFans_count());
                            societyInfoItem.setIs_enable(societyInfoItem1.getIs_enable());
                            societyInfoItem.setMember_count(societyInfoItem1.getMember_count());
                            societyInfoItem.setRole(societyInfoItem1.getRole());
                            societyInfoItem.setSummary(societyInfoItem1.getSummary());
                            societyInfoItem.setUser_head(societyInfoItem1.getUser_head());
                            societyInfoItem.setUser_name(societyInfoItem1.getUser_name());
                            societyInfoItem.setUser_id(societyInfoItem1.getUser_id());
                            societyInfoItem.setVerified(societyInfoItem1.getVerified());
                            societyInfoItem.setMember_list(societyInfoItem1.getMember_list());
                            societyInfoItem.setExists_album(societyInfoItem1.getExists_album());
                            societyInfoItem.setIs_reward(societyInfoItem1.getIs_reward());
                            societyInfoItem.setReward_status(societyInfoItem1.getReward_status());
                            societyInfoItem.setPosition(societyInfoItem1.getPosition());
                            societyInfoItem.setUser_name(societyInfoItem1.getUser_name());
                            societyInfoItem.setUser_head(societyInfoItem1.getUser_head());
                            societyInfoItem.setSummary(societyInfoItem.getSummary());
                            societyInfoItem.setRemark(societyInfoItem1.getRemark());
                            societyInfoItem.setChannels(societyInfoItem1.getChannels());
                            // Notice, download_enable, is_show_gold and source_count are not
                            // copied. The download icon below reads the fresh response; the other
                            // views rebuilt below show their first-load values. The
                            // notice also reflects local edits made through the notice dialog.
                            societyInfoItem.setRequirements(societyInfoItem1.getRequirements());

                            ImageOpiton.loadRoundImageView(societyInfoItem.getUser_head(), userHead);
                            Util.setDarenunionMid48(darenunion,societyInfoItem.getVerified());
                            tag1.setVisibility(View.GONE);
                            tag2.setVisibility(View.GONE);
                            if (societyInfoItem.getChannels() != null && societyInfoItem.getChannels().size() > 0) {
                                tag1.setVisibility(View.VISIBLE);
                                tag1.setText(societyInfoItem.getChannels().get(0).getName());
                                if(societyInfoItem.getChannels().size()==1) {
                                    int w = Config.screen_width - DensityUtils.dp2px(SocietyManageActivity.this, 165) - DensityUtils.sp2px(SocietyManageActivity.this, 9 * societyInfoItem.getChannels().get(0).getName().length());
                                    username.setMaxWidth(w);
                                }else{
                                    tag2.setVisibility(View.VISIBLE);
                                    tag2.setText(societyInfoItem.getChannels().get(1).getName());
                                    int w=Config.screen_width- DensityUtils.dp2px(SocietyManageActivity.this, 172)-DensityUtils.sp2px(SocietyManageActivity.this,9*(societyInfoItem.getChannels().get(1).getName().length()+societyInfoItem.getChannels().get(0).getName().length()));
                                    username.setMaxWidth(w);

                                }
                            } else {
                                username.setMaxWidth(Config.screen_width-DensityUtils.dp2px(SocietyManageActivity.this, 154));
                            }
                            username.setText(societyInfoItem.getUser_name());
                            if (TextUtil.isEmpty(societyInfoItem.getNotice()))
                                tvGonggao.setText("暂无社团公告！");
                            else
                                tvGonggao.setText(societyInfoItem.getNotice());
                            content.setText(societyInfoItem.getSummary());
                            countTv.setText("成员: "+societyInfoItem.getMember_count()+"     素材: "+societyInfoItem.getSource_count());


                            // Unlike the first load, this path leaves quanliLv's visibility as it
                            // is.
                            if (societyInfoItem.getVerified() == 100)
                                applyLv.setVisibility(View.GONE);
                            else
                                applyLv.setVisibility(View.VISIBLE);
                            kaitong.setText("社团钱包");
                            if (societyInfoItem.getFilm_count() == 0)
                                filmCount.setText("");
                            else
                                filmCount.setText(societyInfoItem.getFilm_count() + "");
                            if (societyInfoItem.getIs_show_gold() == 1)
                                goldMatch.setVisibility(View.VISIBLE);
                            else
                                goldMatch.setVisibility(View.GONE);
                            if (societyInfoItem.getIs_enable() == 0) {
                                btnPush.setImageResource(R.drawable.upload_button_privacy_close);
                                isEnable = false;
                            } else {
                                btnPush.setImageResource(R.drawable.upload_button_privacy_open);
                                isEnable = true;
                            }

                            // The download toggle is read straight from the new response, because
                            // download_enable is not copied into societyInfoItem.
                            if (societyInfoItem1.getDownload_enable() == 0) {
                                btnLoad.setImageResource(R.drawable.upload_button_privacy_open);
                                isLoad=true;
                            } else {
                                btnLoad.setImageResource(R.drawable.upload_button_privacy_close);
                                isLoad=false;
                            }
                            if (societyInfoItem.getRole() == 2) {
                                goldMatch.setVisibility(View.GONE);
                                meney.setVisibility(View.GONE);
                                load.setVisibility(View.GONE);
                                more.setVisibility(View.GONE);
                            }else {
                                load.setVisibility(View.VISIBLE);
                                more.setVisibility(View.VISIBLE);

                                meney.setVisibility(View.VISIBLE);
                            }
                            type = societyInfoItem.getApply_type();
                            member.setText(societyInfoItem.getMember_count() + "人");
                            List<SocietyInfoItem.MemberListBean> members=societyInfoItem.getMember_list();
                            // Only the main avatar row is rebuilt; the guide is not offered again
                            // on refresh.
                            if(members.size()>0) {
                                initMember(members);
                            }else{
                                logd("数据异常");
                            }
                        }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(i, headers, throwable, jsonObject);
            }
        });
    }

    /**
     * Returns true when the stored info and the fresh response differ in any compared field.
     * Notice, channels, remark and requirements are not compared, so changes to them alone are
     * applied only when toRfresh is set.
     */
    private boolean checkSocityInfo(SocietyInfoItem societyInfoItem1) {
        boolean isSame=false;
        // An exception in any comparison, such as from a null string, leaves isSame false, so the
        // method then reports a difference and the refresh redraws.
        try {
            if (societyInfoItem.getApply_type() == societyInfoItem1.getApply_type()
                    && societyInfoItem.getSummary().equals(societyInfoItem1.getSummary())
                    && societyInfoItem.getVerified() == societyInfoItem1.getVerified()
                    && societyInfoItem.getRole() == societyInfoItem1.getRole()
                    && societyInfoItem.getFilm_count() == societyInfoItem1.getFilm_count()
                    && societyInfoItem.getFans_count() == societyInfoItem1.getFans_count()
                    && societyInfoItem.getIs_enable() == societyInfoItem1.getIs_enable()
                    && societyInfoItem.getUser_head().equals(societyInfoItem1.getUser_head())
                    && societyInfoItem.getUser_name().equals(societyInfoItem1.getUser_name())
                    && societyInfoItem.getUser_id() == societyInfoItem1.getUser_id()
                    && societyInfoItem.getMember_count() == societyInfoItem1.getMember_count()
                    && societyInfoItem.getUser_head().equals(societyInfoItem1.getUser_head())
                    && societyInfoItem.getUser_name().equals(societyInfoItem1.getUser_name())
                    && societyInfoItem.getSummary().equals(societyInfoItem1.getSummary())
                    && societyInfoItem.getExists_album()==societyInfoItem1.getExists_album()
                    && societyInfoItem.getIs_reward()==societyInfoItem1.getIs_reward()
                    && societyInfoItem.getReward_status()==societyInfoItem1.getReward_status()
                    && societyInfoItem.getPosition().equals(societyInfoItem1.getPosition())){
                isSame=true;
            }else{
                isSame=false;
            }
        }catch (Exception e){

        }

        // Inverted so callers read the result as "changed".
        return !isSame;
    }


}
