/*
 * Shows the member (VIP) page: the user's name and avatar, the VIP end time, three price cards
 * (month, season, year) and privilege tiles that open an explanation dialog. onCreate binds the
 * views, checks that a user is logged in, and then getVipDetail fetches the detail model and fills
 * the price cards and the buy/renew label. A price card tap records currenttab; the renew button
 * then either pays with gold at once, when the selected card shows a price of "0", or opens
 * VIPPayDialog to choose between balance and gold. toRenew posts currenttab and the pay type, and
 * on success marks the user as VIP and calls getVipDetailNew to refresh the prices.
 */
package com.renlevia.dubbingshow.act.mine;

import android.graphics.Paint;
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
import com.renlevia.dubbingshow.act.mine.View.VIPPayDialog;
import com.renlevia.dubbingshow.act.mine.View.VIPShowDialog;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.mine.VipDetailItem;
import com.evsavio.appsdk.modle.mine.VipDetailModel;
import com.evsavio.appsdk.modle.mine.VipDetailParam;
import com.evsavio.appsdk.modle.mine.VipParam;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 配音秀会员
 */

public class VIPActivity extends BaseActivity {
    /**
     * Views injected by ButterKnife.bind in onCreate; each field stays null until that call, so no
     * method below may run before it.
     */
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.user_head)
    ImageView userHead;
    @Bind(R.id.renew)
    TextView renew;
    @Bind(R.id.time)
    TextView time;
    /**
     * Title text of each price card, filled from the price entry's title.
     */
    @Bind(R.id.tv_money_month)
    TextView tvMoneyMonth;
    @Bind(R.id.tv_money_season)
    TextView tvMoneySeason;
    @Bind(R.id.tv_money_year)
    TextView tvMoneyYear;
    /**
     * Current price of each card, written as an integer when it has no fraction; the renew branch
     * compares this shown text with "0".
     */
    @Bind(R.id.now_money_month)
    TextView nowMoneyMonth;
    @Bind(R.id.now_money_season)
    TextView nowMoneySeason;
    @Bind(R.id.now_money_year)
    TextView nowMoneyYear;
    /**
     * Original price of each card, drawn struck through by initView and hidden when it equals the
     * current price or is zero.
     */
    @Bind(R.id.original_money_month)
    TextView originalMoneyMonth;
    @Bind(R.id.original_money_season)
    TextView originalMoneySeason;
    @Bind(R.id.original_money_year)
    TextView originalMoneyYear;
    /**
     * Recommend marks for the month, season and year cards, shown only when that price entry has
     * is_recommend == 1.
     */
    @Bind(R.id.imageView1)
    ImageView imageView1;
    @Bind(R.id.imageView2)
    ImageView imageView2;
    @Bind(R.id.imageView3)
    ImageView imageView3;
    @Bind(R.id.user_name)
    TextView userName;
    /**
     * Tappable price cards; checkMoney swaps their backgrounds to mark the one picked.
     */
    @Bind(R.id.money_month)
    LinearLayout moneyMonth;
    @Bind(R.id.money_season)
    LinearLayout moneySeason;
    @Bind(R.id.money_year)
    LinearLayout moneyYear;
    /**
     * Privilege tiles; each tap opens showTip with a fixed title and text.
     */
    @Bind(R.id.photo_frame)
    LinearLayout photoFrame;
    @Bind(R.id.upgrade)
    LinearLayout upgrade;
    @Bind(R.id.definition)
    LinearLayout definition;
    @Bind(R.id.exposure)
    LinearLayout exposure;
    @Bind(R.id.effects)
    LinearLayout effects;
    @Bind(R.id.transcoding)
    LinearLayout transcoding;
    @Bind(R.id.create_act)
    LinearLayout createAct;

    /**
     * Selected card: MONTH_TAB, SEASON_TAB or YEAR_TAB, which is also the index into the price
     * list. It is sent as is in VipParam, so the month card is picked before any tap.
     */
    private int currenttab=0;//当前tab
    /**
     * Written just before each toRenew call, which is passed the same value as its argument.
     */
    private int type;//1:余额支付  2：金币支付
    /**
     * The tab values match the positions 0, 1 and 2 of the server price list that getVipDetail
     * reads.
     */
    private static final int MONTH_TAB = 0;
    private static final int SEASON_TAB = 1;
    private static final int YEAR_TAB = 2;

    /**
     * Replaced by a new dialog on each balancePay call; toRenew dismisses it after a successful
     * payment.
     */
    private VIPPayDialog payDialog;
    /**
     * Replaced by a new dialog on each showTip call.
     */
    private VIPShowDialog showDialog;
    /**
     * Time in milliseconds of the last renew request sent; toRenew uses it to drop taps that come
     * within one second.
     */
    private long mTime=0;
    /**
     * Last detail model fetched; both detail requests overwrite it on success.
     */
    private VipDetailItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.act_vip);
        ButterKnife.bind(this);

        // initView may call finish(); that does not end onCreate, so the request below is still
        // made.
        initView();

        // The first load; btnReload runs the same request again after a failure.
        getVipDetail();
    }

    // 获取数据
    private void getVipDetail() {
        VipDetailParam param=new VipDetailParam();

        // Asynchronous GET; the callbacks below run later and update the views.
        HttpHelper.exeGet(this, HttpConfig.GET_VIP_DETAIL, param,
                new HandleServerErrorHandler(this,true) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Each load, including a reload from btnReload, shows the loading overlay
                        // and hides the no-network page.
                        loadingContainer.setVisibility(View.VISIBLE);
                        noNetContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        // Both overlays are hidden before parsing, so a reply that fails to parse
                        // leaves the page with its default texts.
                        loadingContainer.setVisibility(View.GONE);
                            noNetContainer.setVisibility(View.GONE);

                        try {
                            // Parses the whole response into VipDetailModel; any exception in this
                            // block is caught and only printed.
                            VipDetailModel postalModel = Json.get().toObject(response.toString(), VipDetailModel.class);
                            logd(postalModel.toString());
                            // Views change only when the model reports a result; otherwise the
                            // page keeps its earlier content.
                            if (postalModel != null && postalModel.hasResult()) {
                                item=postalModel.data;
                                // The end time is shown only when it is neither empty nor the
                                // literal text "null"; otherwise the earlier text stays.
                                if (!TextUtil.isEmpty(item.getEnd_time()) && !item.getEnd_time().equals("null")){
                                    time.setText("VIP到期时间 "+item.getEnd_time());
                                }
                                // is_vip 0 gives the buy label, any other value the renew label;
                                // toRenew later reads this label to pick its toast.
                                if (item.getIs_vip()==0){
                                    renew.setText("购买");
                                }else{
                                    renew.setText("续费");
                                }
                                // 更新VIP状态
                                AppSdk.getInstance().getUserWrapper().getUserExtra().setIs_vip(item.getIs_vip());
                                // Position j picks the card: 0 month, 1 season, 2 year. Entries
                                // past index 2 are ignored, null entries are skipped, and a
                                // shorter list leaves the missing cards untouched.
                                for (int j = 0; j < item.getPrices().size(); j++) {
                                    if (j==0 &&item.getPrices().get(j)!=null) {//月卡
                                        // A price equal to its int cast has no fraction and shows
                                        // without a decimal, so 30.0 shows as "30" while 19.9
                                        // shows as "19.9".
                                        if (item.getPrices().get(j).getOrig_price()==(int)item.getPrices().get(j).getOrig_price()){
                                            originalMoneyMonth.setText((int)item.getPrices().get(j).getOrig_price()+"");
                                        }else {
                                            originalMoneyMonth.setText(item.getPrices().get(j).getOrig_price()+"");
                                        }
                                        if (item.getPrices().get(j).getPrice()==(int)item.getPrices().get(j).getPrice()){
                                            nowMoneyMonth.setText((int)item.getPrices().get(j).getPrice()+"");
                                        }else {
                                            nowMoneyMonth.setText(item.getPrices().get(j).getPrice()+"");
                                        }
                                        // The card title comes from the server entry, not from the
                                        // layout.
                                        tvMoneyMonth.setText(item.getPrices().get(j).getTitle());
                                        imageView1.setVisibility(item.getPrices().get(j).getIs_recommend()==1 ?View.VISIBLE:View.INVISIBLE);
                                        // 原价与现价一致，隐藏
                                        if (item.getPrices().get(j).getOrig_price()==item.getPrices().get(j).getPrice() || item.getPrices().get(j).getOrig_price()==0f){
                                            // Visibility is only ever set to INVISIBLE in this
                                            // file, never back to VISIBLE.
                                            originalMoneyMonth.setVisibility(View.INVISIBLE);
                                        }
                                    } else if (j==1&& item.getPrices().get(j)!=null) {//季度卡
                                        // Same formatting and visibility steps as the month card,
                                        // applied to the season views.
                                        if (item.getPrices().get(j).getOrig_price()==(int)item.getPrices().get(j).getOrig_price()){
                                            originalMoneySeason.setText((int)item.getPrices().get(j).getOrig_price()+"");
                                        }else {
                                            originalMoneySeason.setText(item.getPrices().get(j).getOrig_price()+"");
                                        }
                                        if (item.getPrices().get(j).getPrice()==(int)item.getPrices().get(j).getPrice()){
                                            nowMoneySeason.setText((int)item.getPrices().get(j).getPrice()+"");
                                        }else {
                                            nowMoneySeason.setText(item.getPrices().get(j).getPrice()+"");
                                        }
                                        tvMoneySeason.setText(item.getPrices().get(j).getTitle());
                                        imageView2.setVisibility(item.getPrices().get(j).getIs_recommend()==1 ?View.VISIBLE:View.INVISIBLE);

                                        // 原价与现价一致，隐藏
                                        if (item.getPrices().get(j).getOrig_price()==item.getPrices().get(j).getPrice() || item.getPrices().get(j).getOrig_price()==0f){
                                            originalMoneySeason.setVisibility(View.INVISIBLE);
                                        }
                                    }else if (j==2&& item.getPrices().get(j)!=null) {//年卡
                                        // Same steps again for the year card views.
                                        if (item.getPrices().get(j).getOrig_price()==(int)item.getPrices().get(j).getOrig_price()){
                                            originalMoneyYear.setText((int)item.getPrices().get(j).getOrig_price()+"");
                                        }else {
                                            originalMoneyYear.setText(item.getPrices().get(j).getOrig_price()+"");
                                        }
                                        if (item.getPrices().get(j).getPrice()==(int)item.getPrices().get(j).getPrice()){
                                            nowMoneyYear.setText((int)item.getPrices().get(j).getPrice()+"");
                                        }else {
                                            nowMoneyYear.setText(item.getPrices().get(j).getPrice()+"");
                                        }
                                        tvMoneyYear.setText(item.getPrices().get(j).getTitle());
                                        imageView3.setVisibility(item.getPrices().get(j).getIs_recommend()==1 ?View.VISIBLE:View.INVISIBLE);
                                        // 原价与现价一致，隐藏
                                        if (item.getPrices().get(j).getOrig_price()==item.getPrices().get(j).getPrice() || item.getPrices().get(j).getOrig_price()==0f){
                                            originalMoneyYear.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // A parse or view error is printed and the overlays stay hidden, so
                            // the page shows whatever text it already had.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        loadingContainer.setVisibility(View.GONE);
                        // The no-network page holds btnReload, whose click starts getVipDetail
                        // again.
                        noNetContainer.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initView() {
        // Without a user object or with user id 0 the page cannot show a name or avatar, so it
        // closes with a toast asking to log in again.
        if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() == 0){
            toast("请重新登录");
            finish();
            return;
        }

        // The loading overlay covers the page until the first request's callbacks hide it.
        loadingContainer.setVisibility(View.VISIBLE);
        originalMoneyMonth.getPaint().setAntiAlias(true);
        // setFlags replaces the whole flag set, so ANTI_ALIAS_FLAG is listed again with the
        // strike-through flag to keep smooth text.
        originalMoneyMonth.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        originalMoneySeason.getPaint().setAntiAlias(true);
        originalMoneySeason.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        originalMoneyYear.getPaint().setAntiAlias(true);
        originalMoneyYear.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The name and avatar come from the locally stored user, not from the VIP detail request.
        userName.setText(AppSdk.getInstance().getUser().getNickname());

        // Loads the large avatar URL into userHead as a round image.
        ImageOpiton.loadRoundImageView(AppSdk.getInstance().getUser().getHeadbig(),userHead);

        // Setting even a null listener makes an Android view clickable, so these overlays take the
        // taps and keep them from the views beneath.
        noNetContainer.setOnClickListener(null);
        loadingContainer.setOnClickListener(null);
        // Reload fetches the detail again; getVipDetail's onStart brings the loading overlay back.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVipDetail();
            }
        });
    }

    /**
     * R.id.film and R.id.draft are handled here without bound fields, since only their clicks are
     * needed.
     */
    @OnClick({R.id.btnBack,R.id.money_month,R.id.money_season,R.id.money_year,R.id.renew,R.id.photo_frame,R.id.upgrade,R.id.definition,R.id.exposure,
            R.id.effects,R.id.transcoding,R.id.create_act,R.id.film,R.id.draft})
    void click(View view){
        // Each card tap stores its tab and redraws the highlight; each privilege tile opens a
        // dialog; renew picks the payment path.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.money_month:
                // Selecting a card only changes the highlight and currenttab; no request is sent
                // until renew is tapped.
                currenttab=MONTH_TAB;
                checkMoney();
                break;
            case R.id.money_season:
                currenttab=SEASON_TAB;
                checkMoney();
                break;
            case R.id.money_year:
                currenttab=YEAR_TAB;
                checkMoney();
                break;
            case R.id.renew:
                // When the selected card's shown price is exactly "0", gold payment starts at once
                // with no dialog. A price of 0.0 is shown as "0" and matches; 0.5 shows as "0.5"
                // and does not. Only the branch for the current tab can match.
                if (nowMoneyMonth.getText().toString().trim().equals("0") && currenttab==0){
                    type=2;
                    toRenew(type);//金币支付
                }else if (nowMoneyYear.getText().toString().trim().equals("0") && currenttab==2){
                    type=2;
                    toRenew(type);//金币支付
                }else if (nowMoneySeason.getText().toString().trim().equals("0") && currenttab==1){
                    type=2;
                    toRenew(type);//金币支付
                }else {
                    // Any other price, or a tab whose shown price is not "0", opens the dialog
                    // that chooses balance or gold.
                    balancePay();//选择支付方式
                }
                break;
            case R.id.photo_frame:
                // Fixed texts per privilege; the title and description go straight into
                // VIPShowDialog.
                showTip("专属相框","会员将享有头像尊贵标志, app内所有头像分布区域都将展示, 随时随地彰显尊贵VIP身份。");
                break;
            case R.id.upgrade:
                showTip("升级加速","会员专享极速升级通道, 相比普通用户将享有1.5倍速成长。(原来每日点数封顶20点，会员将变为30点)");
                break;
            case R.id.definition:
                showTip("高清素材","会员专享高清素材, 可制作高清作品; 非会员看不到高清标志。");
                break;
            case R.id.exposure:
                showTip("免费曝光","会员每日享有3次免费曝光的机会, 与秀友互相曝光可以增进友谊哦。");
                break;
            case R.id.effects:
                showTip("播放特效","会员制作的配音作品, 在播放时将获得全新动效, 时刻彰显VIP特权。");
                break;
            case R.id.transcoding:
                showTip("作品改名","会员可以对已经上传的作品修改名称, 再也不用担心名字没取好了!");
                break;
            case R.id.create_act:
                showTip("创建活动","配音秀会员可以在活动中心自由发起活动。");
                break;
            case R.id.film:
                showTip("作品私密","会员可以随时将自己的公开作品转为私密作品。");
                break;
            case R.id.draft:
                showTip("云端存储","配音秀会员草稿箱可自动保存云端, 升级软件、换手机、清空缓存都不会影响到草稿箱。");
                break;
        }
    }

    // 点击Tab
    private void checkMoney() {
        // All three cards go back to the plain background first, so only one stays highlighted.
        moneyMonth.setBackgroundResource(R.drawable.shape_vip_bg);
        moneySeason.setBackgroundResource(R.drawable.shape_vip_bg);
        moneyYear.setBackgroundResource(R.drawable.shape_vip_bg);
        // Tab 0 highlights month and 1 season; any other value falls to the year card.
        if (currenttab==0){
            moneyMonth.setBackgroundResource(R.drawable.shape_vip_bg_check);
        }else if (currenttab ==1){
            moneySeason.setBackgroundResource(R.drawable.shape_vip_bg_check);
        }else {
            moneyYear.setBackgroundResource(R.drawable.shape_vip_bg_check);
        }
    }

    // 支付
    private void balancePay(){
        if (payDialog!=null){
            payDialog=null;
        }
        // A new dialog is built on each call and the old reference is dropped.
        payDialog = new VIPPayDialog(this);
        // Balance sets type 1 and gold sets type 2 before the request; the dialog stays open until
        // a successful payment dismisses it.
        payDialog.setListener(new VIPPayDialog.IPayDialogListener() {
            @Override
            public void onBalanceClick() {
                type = 1;
                toRenew(type);
            }
            @Override
            public void onGoldClick() {
                type = 2;
                toRenew(type);
            }
        });
        // Neither outside taps nor the back key close it, so it closes only by its own controls or
        // by toRenew's dismiss.
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setCancelable(false);
        payDialog.show();
    }

    // 特权说明
    private void showTip(String title,String desc){
        if (showDialog != null) {
            showDialog = null;
        }
        // A new tip dialog is made for each tap, holding the given title and text.
        showDialog = new VIPShowDialog(this, title, desc);
        showDialog.show();
    }

    // 续费
    private void toRenew(final int type){
        // Throttles requests: taps at 5000 ms and 5600 ms send one request, since 600 is not over
        // 1000; exactly 1000 ms apart is also dropped.
        if (1000 < System.currentTimeMillis() - mTime) {
            mTime = System.currentTimeMillis();
            // Sends the card index and pay type; the parameter type here is the argument, not the
            // field of the same name.
            VipParam vipParam=new VipParam(currenttab,type);
            // ProgressHandler is built with this activity and true; the result comes back in the
            // callbacks below.
            HttpHelper.exePostUrl(VIPActivity.this, HttpConfig.POST_VIP,vipParam,
                    new ProgressHandler(VIPActivity.this,true) {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // Parsed into ApiModel only to read the success flag; the end time is
                            // read from the raw JSON below.
                            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                            logd(response.toString());
                            // A reply without success changes nothing and leaves the pay dialog
                            // open.
                            if (null != model && model.isSuccess()) {
                                // optJSONObject returns null when there is no data object.
                                JSONObject object=response.optJSONObject("data");
                                    // Marks the stored user as VIP at once, before the refreshed
                                    // detail arrives.
                                    AppSdk.getInstance().getUserWrapper().getUserExtra().setIs_vip(1);
                                    // The end time text is replaced only when the reply holds a
                                    // non-empty end_time.
                                    if (!TextUtil.isEmpty(object.optString("end_time"))) {
                                        time.setText("VIP到期时间 " + object.optString("end_time"));
                                    }
                                    // The renew label tells which toast to show: renew success for
                                    // an existing member, purchase success otherwise, after which
                                    // the label becomes renew.
                                    if (renew.getText().toString().equals("续费")){
                                        toast("续费成功");
                                    }else {
                                        toast("购买成功");
                                        renew.setText("续费");
                                    }
                                    // Closes the pay dialog only if one was opened; the gold path
                                    // for a zero price opens none.
                                    if (payDialog != null && payDialog.isShowing()){
                                        payDialog.dismiss();
                                    }
                                    // Reloads the prices after payment, without the loading
                                    // overlay.
                                    getVipDetailNew();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            // Only the handler's own failure steps run; the page and pay dialog
                            // stay as they were.
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    });
        }
    }

    /**
     * Reloads prices only: unlike getVipDetail it does not touch the overlays, the end time, the
     * buy/renew label or the stored VIP flag.
     */
    private void getVipDetailNew() {
        VipDetailParam param=new VipDetailParam();

        // This handler gets the activity only, and onSuccess below does not call super.
        HttpHelper.exeGet(this, HttpConfig.GET_VIP_DETAIL, param,
                new HandleServerErrorHandler(this) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        // Same parsing and card filling as getVipDetail; errors are caught and
                        // printed.
                        try {
                            VipDetailModel postalModel = Json.get().toObject(response.toString(), VipDetailModel.class);
                            logd(postalModel.toString());
                            if (postalModel != null && postalModel.hasResult()) {
                                // Overwrites item with the new detail, the same field the first
                                // load writes.
                                item=postalModel.data;
                                // Same index rule as the first load: 0 month, 1 season, 2 year;
                                // extra and null entries are skipped.
                                for (int j = 0; j < item.getPrices().size(); j++) {
                                    if (j==0 &&item.getPrices().get(j)!=null) {//月卡
                                        if (item.getPrices().get(j).getOrig_price()==(int)item.getPrices().get(j).getOrig_price()){
                                            originalMoneyMonth.setText((int)item.getPrices().get(j).getOrig_price()+"");
                                        }else {
                                            originalMoneyMonth.setText(item.getPrices().get(j).getOrig_price()+"");
                                        }
                                        if (item.getPrices().get(j).getPrice()==(int)item.getPrices().get(j).getPrice()){
                                            nowMoneyMonth.setText((int)item.getPrices().get(j).getPrice()+"");
                                        }else {
                                            nowMoneyMonth.setText(item.getPrices().get(j).getPrice()+"");
                                        }
                                        tvMoneyMonth.setText(item.getPrices().get(j).getTitle());
                                        imageView1.setVisibility(item.getPrices().get(j).getIs_recommend()==1 ?View.VISIBLE:View.INVISIBLE);
                                        // 原价与现价一致，隐藏
                                        if (item.getPrices().get(j).getOrig_price()==item.getPrices().get(j).getPrice() || item.getPrices().get(j).getOrig_price()==0f){
                                            originalMoneyMonth.setVisibility(View.INVISIBLE);
                                        }
                                    } else if (j==1&& item.getPrices().get(j)!=null) {//季度卡
                                        if (item.getPrices().get(j).getOrig_price()==(int)item.getPrices().get(j).getOrig_price()){
                                            originalMoneySeason.setText((int)item.getPrices().get(j).getOrig_price()+"");
                                        }else {
                                            originalMoneySeason.setText(item.getPrices().get(j).getOrig_price()+"");
                                        }
                                        if (item.getPrices().get(j).getPrice()==(int)item.getPrices().get(j).getPrice()){
                                            nowMoneySeason.setText((int)item.getPrices().get(j).getPrice()+"");
                                        }else {
                                            nowMoneySeason.setText(item.getPrices().get(j).getPrice()+"");
                                        }
                                        tvMoneySeason.setText(item.getPrices().get(j).getTitle());
                                        imageView2.setVisibility(item.getPrices().get(j).getIs_recommend()==1 ?View.VISIBLE:View.INVISIBLE);
                                        // 原价与现价一致，隐藏
                                        if (item.getPrices().get(j).getOrig_price()==item.getPrices().get(j).getPrice() || item.getPrices().get(j).getOrig_price()==0f){
                                            originalMoneySeason.setVisibility(View.INVISIBLE);
                                        }
                                    }else if (j==2&& item.getPrices().get(j)!=null) {//年卡
                                        if (item.getPrices().get(j).getOrig_price()==(int)item.getPrices().get(j).getOrig_price()){
                                            originalMoneyYear.setText((int)item.getPrices().get(j).getOrig_price()+"");
                                        }else {
                                            originalMoneyYear.setText(item.getPrices().get(j).getOrig_price()+"");
                                        }
                                        if (item.getPrices().get(j).getPrice()==(int)item.getPrices().get(j).getPrice()){
                                            nowMoneyYear.setText((int)item.getPrices().get(j).getPrice()+"");
                                        }else {
                                            nowMoneyYear.setText(item.getPrices().get(j).getPrice()+"");
                                        }
                                        tvMoneyYear.setText(item.getPrices().get(j).getTitle());
                                        imageView3.setVisibility(item.getPrices().get(j).getIs_recommend()==1 ?View.VISIBLE:View.INVISIBLE);
                                        // 原价与现价一致，隐藏
                                        if (item.getPrices().get(j).getOrig_price()==item.getPrices().get(j).getPrice() || item.getPrices().get(j).getOrig_price()==0f){
                                            originalMoneyYear.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // Any error leaves the cards with the values written by the earlier
                            // load.
                            e.printStackTrace();
                        }
                    }

                    // Empty, so a failed refresh after payment changes nothing on screen.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                    }
                });
    }

}
