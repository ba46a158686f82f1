/*
 * Shows a bottom popup where the user picks a gift from a paged grid and sends it. In normal mode
 * the gift goes to objectId/objectUserId through one request. In living mode it goes to up to
 * three selected live users through another request, whose returned messages are then posted to
 * the room group. showGiftLayout either reuses the cached list in gifts or fetches it, then calls
 * show, which builds the popup once and reuses it afterwards. The grid adapters share the
 * selection through adapterList and currentgiftItemExtend, and both confirm buttons read that
 * shared selection. Every send includes the value stored under the data-keeper key "m", divided by
 * 1000; getP and each send response refresh that value. In living mode, setUserList and index
 * should be set before show, because show binds the user slots from them.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.gift.MoreGiftListActivity;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.pay.PayListActivity;
import com.renlevia.dubbingshow.act.piaxi.handle.MessageManager;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.adapter.ChannelAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.adapter.CommonPagerAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.StringUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.netease.nimlib.sdk.RequestCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.gift.GiftItemExtend;
import com.evsavio.appsdk.modle.gift.GiftParam;
import com.evsavio.appsdk.modle.gift.GiftsModel;
import com.evsavio.appsdk.modle.gift.SendGiftParam;
import com.evsavio.appsdk.modle.piaxi.LiveUser;
import com.evsavio.appsdk.modle.piaxi.SendLiveGiftParam;
import com.evsavio.appsdk.modle.user.UserWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps its popup, pages and per-slot serial state across show and dismiss calls, so
 * the host should reuse the instance rather than create a new one for each display.
 */
public class GiftPopWindow {
    private View rootView;

    private PopupWindow mPopupWindow;

    /**
     * Optional backdrop view, made visible in show and hidden in dismiss. When it is null, show
     * dims the whole activity window instead, unless isNewType is set.
     */
    private View bgview;
    /**
     * 是否未新手
     */
    private boolean isNovice = false;
    /**
     * Selects the alternate non-living styling in show and white grid text in
     * GiftGridAdapter.convert; it has no effect on the living layout's own colours.
     */
    private boolean isNewType = false;

    /**
     * Target ids that realSendGift copies into SendGiftParam. They are overwritten on every show
     * call.
     */
    private long objectId;
    private long objectUserId;
    /**
     * The list last passed to show. Grid pages hold subList views of it, so the checked flags set
     * on its items are the same objects every page adapter sees.
     */
    private List<GiftItemExtend> giftItemExtends;

    /**
     * One adapter per page, with length ceil(size / 8). An empty array means the pager was built
     * from an empty list, which lets a later show rebuild the pages.
     */
    private GiftGridAdapter[] adapterList;
    private int liveId;

    ChannelAdapter channelAdapter;
    ImageView send_gift_img;
    TextView confirm2;
    TextView send_gift_count;
    GiftHeaderView send_gift_user1;
    GiftHeaderView send_gift_user2;
    GiftHeaderView send_gift_user3;
    private GiftHeaderView[] giftHeaderViews;
    /**
     * Live users bound to the three header slots by position: entry 0 goes to slot 1, entry 1 to
     * slot 2, entry 2 to slot 3. Any further entries are not shown.
     */
    List<LiveUser> userList;
    /**
     * The gift both confirm buttons send. It is set to the first gift when the pager is built and
     * replaced on each grid click; it stays null while no non-empty list has been shown.
     */
    private GiftItemExtend currentgiftItemExtend;
    /**
     * A 1-based slot to preselect (1, 2 or 3). -1 preselects slot 1 only when exactly one user is
     * present; any other value preselects nothing. removeBottomHeader shifts it when earlier users
     * are removed.
     */
    public int index = -1;
    private SerialItem serialItem1;
    private SerialItem serialItem2;
    private SerialItem serialItem3;
    /**
     * Per-slot serial state for live sends, recreated in setLivingGiftBottom on every living show.
     * getSerial and resetSerial index into it, so they rely on that call having run.
     */
    private SerialItem[] serialItems;
    /**
     * The group that SendLiveGift posts the returned nim_msg entries to.
     */
    private long roomId;
    private Activity mActivity;

    private OnEventListener onEventListener;

    /**
     * Gifts per grid page; 20 gifts give pages of 8, 8 and 4.
     */
    private int PAGE_ITEM_COUNT = 8;

    /**
     * Shared by the three header slots: it flips the tapped slot's checked state, then refreshes
     * the "X n" counter.
     */
    View.OnClickListener userOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((GiftHeaderView) v).setChecked(!((GiftHeaderView) v).isChecked());
            changeCount();
        }
    };
    /**
     * The cached result of getGifts. showGiftLayout skips the request whenever this holds at least
     * one gift, so the list is fetched again only while it is still null or empty.
     */
    List<GiftItemExtend> gifts;

    /**
     * Stores only the collaborators and flags; no view is inflated until the first show.
     */
    public GiftPopWindow(Activity mActivity, OnEventListener onEventListener, boolean isNovice, boolean isNewType){
        this.mActivity = mActivity;
        this.onEventListener = onEventListener;
        this.isNovice = isNovice;
        this.isNewType = isNewType;
    }

    public GiftPopWindow(Activity mActivity, OnEventListener onEventListener, boolean isNovice){
        this(mActivity, onEventListener, isNovice, false);
    }


    public List<LiveUser> getUserList() {
        return userList;
    }

    /**
     * Nothing is redrawn here; the list and index take effect on the next living show or on
     * addBottomHeader/removeBottomHeader. The list is held by reference, and those two methods
     * change it in place.
     */
    public void setUserList(List<LiveUser> userList, int index) {
        this.userList = userList;
        this.index = index;
    }


    /**
     * getP runs asynchronously, so the stored time it refreshes may not be ready before this show.
     * A later send reads whatever value is stored at send time.
     */
    public void showGiftLayout(final long videoId, final long userId, final View bgview, final boolean isLiving, final int liveId, long roomId) {
        this.roomId = roomId;
        this.liveId = liveId;
        if(DateUtils.checkStamp1())
            getP();
        if(gifts != null && gifts.size()!=0){
            show(gifts, videoId, userId, bgview, isLiving);
        }else{
            getGifts(videoId,userId,bgview,isLiving);
        }
    }

    /**
     * Non-living shortcut: liveId and roomId are 0 and the normal gift endpoint is used.
     */
    public void showGiftLayout(final long videoId, final long userId, final View bgview){
        showGiftLayout(videoId, userId, bgview, false, 0, 0);
    }

    /**
     * Requests config key 9 and parses its "time" string with DateUtils. Only a positive result
     * replaces the value under "m". HTTP failures are ignored, and a response without code or time
     * only prints a stack trace.
     */
    private void getP() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("key", 9);
        HttpClient.getNoNetCheck(mActivity, "Api/Film/GetConfigValue", param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
                Log.d("mytest.amen", "data:" + data.toString());
                try {
                    if (data.getInt("code") == 0) {
                        long m = DateUtils.getDateStrTime(data.getString("time"));
                        if (m > 0) {
                            AppSdk.getInstance().getDataKeeper().put("m", m);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        }, false);
    }

    /**
     * Without a network this shows a toast and returns without showing the popup. A failed or
     * unsuccessful response also leaves gifts unset and shows nothing, so the next showGiftLayout
     * tries again.
     */
    private void getGifts(final long videoId, final long userId, final View bgview, final boolean isLiving) {
        if(!CommonUtils.isNetworkConnect(mActivity)) {
            Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        HttpHelper.exeGet(mActivity, isLiving?"Api/live/GetGifts":HttpConfig.GET_GIFTS, new GiftParam(), new ProgressHandler(mActivity, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
                super.onSuccess(statusCode, headers, data);
                // A null or unsuccessful model is ignored, so the popup never opens for that call.
                GiftsModel model = Json.get().toObject(data.toString(), GiftsModel.class);
                if(model != null){
                    if(model.isSuccess()) {
                        gifts = model.data;
                        show(gifts, videoId, userId, bgview,isLiving);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    /**
     * Returns false before the first show, because the popup is created lazily.
     */
    public boolean isShowing() {
        if (mPopupWindow != null) return mPopupWindow.isShowing();
        return false;
    }

    /**
     * Builds the popup on the first call only. Later calls reuse it and only reset the quantity to
     * 1, the balance, the living avatars and the background click, and build the pager if it was
     * built from an empty list. The preselected gift and the living/normal styling therefore come
     * from the first call's arguments.
     */
    public void show(List<GiftItemExtend> gifts, long objectId, long objectUserId, View bgView, final boolean isLiving) {
        this.bgview = bgView;
        // The backdrop is shown on every call, not only the first, because dismiss hides it each
        // time.
        if (bgview != null) bgview.setVisibility(View.VISIBLE);
        this.giftItemExtends = gifts;
        this.objectId = objectId;
        this.objectUserId = objectUserId;
        if (mPopupWindow == null) {
            rootView= LayoutInflater.from(mActivity).inflate(R.layout.gift_popupwindow, null);
            mPopupWindow = new PopupWindow(rootView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            ViewPager viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
            CircleIndicator indicator = (CircleIndicator) rootView.findViewById(R.id.indicator);
            // Preselects the first gift so a confirm press has something to send. With an empty
            // list nothing is preselected, and the pager gets zero pages.
            if (giftItemExtends != null && giftItemExtends.size() > 0) {
                giftItemExtends.get(0).setChecked(true);
                currentgiftItemExtend = giftItemExtends.get(0);
            }
            initViewPager(giftItemExtends, viewpager,isLiving);
            indicator.setViewPager(viewpager);
            final LinearLayout bottomContainer = ((LinearLayout) rootView.findViewById(R.id.bottom_container));
            // Passing a null listener still makes the container clickable, so taps inside the
            // panel are consumed instead of reaching the views behind it.
            bottomContainer.setOnClickListener(null);
            // Living styling hides the quantity row and confirm button and shows the living
            // container with its own confirm2 and user slots. The bottom container is fixed at
            // 305dp.
            if(isLiving){
                rootView.findViewById(R.id.normal_sg_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.living_sg_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.living_sg_container).setBackgroundColor(Color.parseColor("#13161e"));
                bottomContainer.findViewById(R.id.bottom_header).setBackgroundColor(Color.parseColor("#13161e"));
                ((TextView)bottomContainer.findViewById(R.id.yue)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView)bottomContainer.findViewById(R.id.gold_count)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView)bottomContainer.findViewById(R.id.diamond_count)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView)bottomContainer.findViewById(R.id.goDeposit)).setTextColor(Color.parseColor("#ffffff"));
                bottomContainer.setBackgroundColor(Color.parseColor("#13161e"));
                bottomContainer.getLayoutParams().height = DimenUtil.dip2px(mActivity, 305);
                // The indicator gets a 17dp height and an equal negative top margin, and is then
                // hidden.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                params.height = DimenUtil.dip2px(mActivity, 17);
                params.setMargins(0,-DimenUtil.dip2px(mActivity, 17),0,0);
                indicator.setVisibility(View.GONE);
            }else{
                // The new-type style uses a full background drawable, makes the header and
                // quantity row transparent with white text, shows the two divider lines, and turns
                // the confirm button into a centred 70x30dp button.
                if (isNewType) {
                    bottomContainer.setBackgroundResource(R.drawable.gift_svideo_whole_bg);
                    bottomContainer.findViewById(R.id.bottom_header).setBackgroundColor(Color.TRANSPARENT);
                    bottomContainer.findViewById(R.id.normal_sg_container).setBackgroundColor(Color.TRANSPARENT);
                    ((TextView) bottomContainer.findViewById(R.id.yue)).setTextColor(Color.WHITE);
                    ((TextView) bottomContainer.findViewById(R.id.gold_count)).setTextColor(Color.WHITE);
                    ((TextView) bottomContainer.findViewById(R.id.diamond_count)).setTextColor(Color.WHITE);
                    ((TextView) bottomContainer.findViewById(R.id.goDeposit)).setTextColor(Color.WHITE);
                    ((TextView) bottomContainer.findViewById(R.id.numText)).setTextColor(Color.WHITE);
                    bottomContainer.findViewById(R.id.numEdit).setBackgroundColor(Color.parseColor("#0e1117"));
                    bottomContainer.findViewById(R.id.line1).setVisibility(View.VISIBLE);
                    bottomContainer.findViewById(R.id.line2).setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rootView.findViewById(R.id.confirm).getLayoutParams();
                    params2.gravity = Gravity.CENTER;
                    params2.width = DimenUtil.dip2px(mActivity, 70);
                    params2.height = DimenUtil.dip2px(mActivity, 30);
                    params2.rightMargin = DimenUtil.dip2px(mActivity, 8);
                    rootView.findViewById(R.id.confirm).setLayoutParams(params2);
                    ((AddAndSubView) rootView.findViewById(R.id.numEdit)).setType(true);
                    rootView.findViewById(R.id.confirm).setBackgroundResource(R.drawable.gift_svideo_confirm_bg);
                }
                // Only the non-living layout sends through this button. Living sends go through
                // confirm2, wired in setLivingGiftBottom.
                rootView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int num = ((AddAndSubView) rootView.findViewById(R.id.numEdit)).getNum();
                        // A quantity of 0 is rejected and the field is reset to 1 instead of being
                        // sent.
                        if (num == 0) {
                            DubbingToast.create().showMsg(mActivity, "请输入一个有效的数量");
                            ((AddAndSubView) rootView.findViewById(R.id.numEdit)).setNum(1);
                        } else {
                            if (currentgiftItemExtend == null) {
                                DubbingToast.create().showMsg(mActivity, "请选中一个要赠送的礼物");
                            } else {
                                sendGift(currentgiftItemExtend, num);
                            }
                        }
                    }
                });
            }


            rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // The popup is dismissed before the pay screen opens, so that screen is not covered by
            // it.
            rootView.findViewById(R.id.goDeposit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    MobclickAgent.onEvent(mActivity, "detail", "充值");
                    Intent intent = new Intent(mActivity, PayListActivity.class);
                    mActivity.startActivity(intent);
                }
            });

            // 设置PopupWindow的View点击空白处弹出栈中消失
            mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // Resizes for the soft keyboard so the quantity field stays visible while it is
            // edited.
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Focusable plus outside-touchable, together with the background drawable set below,
            // makes taps outside the panel and the back key close the popup.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.anim_report_dialog);
            // Outside taps and the back key close the popup without going through dismiss().
            // Calling it here restores the window alpha and hides the backdrop in those cases too.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismiss();
                }
            });
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else if (adapterList != null && adapterList.length == 0 && giftItemExtends != null && giftItemExtends.size() > 0) {
            giftItemExtends.get(0).setChecked(true);
            currentgiftItemExtend = giftItemExtends.get(0);
            ViewPager viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
            initViewPager(giftItemExtends, viewpager,isLiving);
            ((CircleIndicator) rootView.findViewById(R.id.indicator)).setViewPager(viewpager);
        }
        ((AddAndSubView) rootView.findViewById(R.id.numEdit)).setNum(1);
        // Slots are rebound from userList and index on each living show, which also resets serial
        // state and the chosen-user count.
        if(isLiving){
            setLivingGiftBottom(rootView.findViewById(R.id.living_sg_container), userList);
        }
        // Refreshes the balance labels from the shared user wrapper on each show.
        setGold();
        // With a backdrop, tapping it closes the popup. Without one, the activity window is dimmed
        // to half opacity unless isNewType is set, and dismiss restores it to 1.0.
        if(bgView!=null){
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }else{
            if (!isNewType) {
                setWindowAlpha(0.5f);
            }
            mPopupWindow.update();
        }
    // Any exception from showing is only printed, and the popup stays hidden.
    try {
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }catch(Exception e){
        e.printStackTrace();
    }
    }

    public void show(List<GiftItemExtend> gifts, long objectId, final long objectUserId, View bgView) {
        show(gifts, objectId, objectUserId, bgView, false);
    }

    /**
     * The labels are written only for a signed-in user (positive user id and non-null user).
     * Otherwise the previous label text is left as it is.
     */
    private void setGold() {
        UserWrapper userWrapper = AppSdk.getInstance().getUserWrapper();
        if(userWrapper != null && AppSdk.getInstance().getUserid() > 0 && AppSdk.getInstance().getUser() != null){
            ((TextView)rootView.findViewById(R.id.gold_count)).setText(String.valueOf(userWrapper.getUser().getGold()));
            ((TextView)rootView.findViewById(R.id.diamond_count)).setText(StringUtil.getDiamond(userWrapper.getUserExtra().getGold2()));
        }

    }
    /**
     * Writes the balances from a send response into the shared user wrapper, so later readers of
     * it get the new values, and then updates both labels.
     */
    public void setGold(int gold1, double gold2) {
        UserWrapper userWrapper = AppSdk.getInstance().getUserWrapper();
        userWrapper.getUser().setGold(gold1);
        userWrapper.getUserExtra().setGold2((float) gold2);

        ((TextView)rootView.findViewById(R.id.gold_count)).setText(String.valueOf(gold1));
        ((TextView)rootView.findViewById(R.id.diamond_count)).setText(StringUtil.getDiamond(gold2));
    }

    /**
     * Page count is a ceiling division. For 20 gifts, 20 / 8 = 2 with remainder 4, giving 3 pages
     * built from subList ranges [0,8), [8,16) and [16,20). An empty list yields 0 pages and an
     * empty adapterList.
     */
    private void initViewPager(List<GiftItemExtend> gifts, ViewPager viewpager,boolean isLiving) {

        List<View> viewList = new ArrayList<View>();
        int size = gifts.size();
        int host = size / PAGE_ITEM_COUNT;
        if(size % PAGE_ITEM_COUNT>0) host++;
        // adapterList must be allocated before initItemView, which stores each page's adapter by
        // its page number.
        adapterList = new GiftGridAdapter[host];
        for (int i = 0; i < host; i++) {
            int curLastPosition = (i + 1) * PAGE_ITEM_COUNT;
            if(size < curLastPosition)
                curLastPosition = size;
            List<GiftItemExtend> curList = gifts.subList(i * PAGE_ITEM_COUNT, curLastPosition);
            View pageView = initItemView(curList, i,isLiving);
            viewList.add(pageView);
        }
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(viewList);
        viewpager.setAdapter(pagerAdapter);
        // The living pager drops its padding and uses a fixed 200dp height.
        if (isLiving){
            viewpager.setPadding(0, 0, 0, 0);
            viewpager.getLayoutParams().height = DimenUtil.dip2px(mActivity, 200);
        }
    }


    /**
     * Without a network this shows a toast and sends nothing.
     */
    private void sendGift(final GiftItemExtend giftItemExtend, final int num) {
        if(!CommonUtils.isNetworkConnect(mActivity)) {
            Toast.makeText(mActivity, R.string.get_data_error, Toast.LENGTH_SHORT).show();
            return;
        }
        realSendGift(giftItemExtend,num);
    }

    /**
     * The task id comes from the hosting activity when it is one of the two task-aware screens and
     * reports a positive id. Only then is the longer SendGiftParam constructor used. The novice
     * flag is sent as 1 or 0, and the stored "m" value (0 if never stored) is sent divided by
     * 1000.
     */
    private void realSendGift(final GiftItemExtend giftItemExtend, final int num) {
        MobclickAgent.onEvent(mActivity, "detail", "确定送礼");
        int taskid = 0;
        if (mActivity instanceof ScrollVideoDetailActivity && ((ScrollVideoDetailActivity) mActivity).getTaskListId() > 0)
            taskid = ((ScrollVideoDetailActivity) mActivity).getTaskListId();
        if (mActivity instanceof MoreGiftListActivity && ((MoreGiftListActivity) mActivity).getTaskListId() > 0)
            taskid = ((MoreGiftListActivity) mActivity).getTaskListId();
        SendGiftParam param;
        if (taskid > 0) {
            param = new SendGiftParam(giftItemExtend.getCode(), num, objectId, objectUserId, 0, isNovice ? 1 : 0, AppSdk.getInstance().getDataKeeper().get("m", 0l) / 1000, taskid);
        } else {
            param = new SendGiftParam(giftItemExtend.getCode(), num, objectId, objectUserId, 0, isNovice ? 1 : 0, AppSdk.getInstance().getDataKeeper().get("m", 0l) / 1000);
        }
        HttpHelper.exePostUrl(mActivity, HttpConfig.SEND_GIFTS, param, new ProgressHandler(mActivity, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
                super.onSuccess(statusCode, headers, data);
                try {
                    ApiModel model = Json.get().toObject(data.toString(), ApiModel.class);
                    // The stored time is refreshed even when the send itself failed. A response
                    // without a time field throws here, and the catch then skips the balance
                    // update and listener call.
                    long m = DateUtils.getDateStrTime(data.getString("time"));
                    if (m > 0) {
                        AppSdk.getInstance().getDataKeeper().put("m", m);
                    }
                    // Only a successful send updates balances, closes the popup, shows the toast
                    // and reports gift_value to the listener.
                    if (model.isSuccess()) {
                        setGold(data.getJSONObject("data").getInt("gold1"), data.getJSONObject("data").getDouble("gold2"));
                        GiftPopWindow.this.dismiss();
                        DubbingToast.create().showMsg(mActivity, "成功赠送" + giftItemExtend.getName());
                        if (onEventListener != null)
                            onEventListener.onSendGift(data.getJSONObject("data").getLong("gift_value"));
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

    /**
     * Each page gets its own grid and adapter over that page's sublist, registered in adapterList
     * at the page's position so item clicks can reach every page.
     */
    private View initItemView(List<GiftItemExtend> list, int position,boolean isLiving) {
        View pageview = LayoutInflater.from(mActivity).inflate(R.layout.gift_grid, null);
        GridView gridView = (GridView) pageview.findViewById(R.id.grid_view);
        GiftGridAdapter adapter = new GiftGridAdapter(mActivity, list,isLiving);
        gridView.setAdapter(adapter);
        adapterList[position] = adapter;
        return pageview;
    }

    /**
     * Changes the alpha of the whole activity window. dismiss always sets it back to 1.0, even
     * when it was never lowered.
     */
    private void setWindowAlpha(float alpha) {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha; //这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
        window.setAttributes(wl);
    }

    /**
     * This can run twice for one close: once directly and once from the dismiss listener. Each
     * step only re-applies the hidden, opaque state.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            setWindowAlpha(1.0f);
        }
        if(bgview!=null) bgview.setVisibility(View.GONE);
    }

    public class GiftPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return false;
        }
    }

    /**
     * Binds one page of gift cells. Selection lives on the gift items themselves, and a click
     * clears it across every page's adapter.
     */
    public class GiftGridAdapter extends CommonBaseAdapter<GiftItemExtend> {

        private List<GiftItemExtend> curGiftList = new ArrayList<GiftItemExtend>();
        boolean isEdit = false;
        boolean inLiving = false;

        public GiftGridAdapter(Context context, List<GiftItemExtend> mDatas,boolean inLiving) {
            super(context, mDatas, R.layout.gift_grid_item);
            this.inLiving = inLiving;
        }

        public void setMode(boolean isEdit) {
            this.isEdit = isEdit;
            notifyDataSetChanged();
        }

        public void setCurFeatureList(List<GiftItemExtend> curFeatureList) {
            this.curGiftList = curFeatureList;
            notifyDataSetChanged();
        }


        @Override
        public void convert(CommonBaseViewHolder helper, final GiftItemExtend item, int position) {
            RelativeLayout item_container = (RelativeLayout) helper.getConvertView();//item_container
            // Each cell is a quarter of Config.screen_width wide.
            item_container.getLayoutParams().width= Config.screen_width/4;
            ImageView gift_img = (ImageView) helper.getView(R.id.gift_img);
            TextView gift_name = (TextView) helper.getView(R.id.gift_name);
            TextView gift_value = (TextView) helper.getView(R.id.gift_value);
            ImageView check_flag = (ImageView) helper.getView(R.id.check_flag);
            // Living cells are 100dp tall with a 52dp image and white 12sp names. A new-type popup
            // only changes the text style.
            if(inLiving){
                gift_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                gift_name.setTextColor(Color.parseColor("#ffffff"));
                gift_value.setTextColor(Color.parseColor("#ffffff"));
                item_container.getLayoutParams().height = DimenUtil.dip2px(mContext, 100);
                gift_img.getLayoutParams().height = DimenUtil.dip2px(mContext, 52);
                gift_img.getLayoutParams().width = DimenUtil.dip2px(mContext, 52);
            }
            if (isNewType) {
                gift_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                gift_name.setTextColor(Color.parseColor("#ffffff"));
                gift_value.setTextColor(Color.parseColor("#ffffff"));
            }
            ImageOpiton.loadGiftImageView(item.getImg_url(), gift_img);
            gift_name.setText(item.getName());
            gift_value.setText(StringUtil.getDiamond(item.getGold_count()));
            // In living mode the cell keeps a fixed background and shows check_flag for the
            // selected gift. Otherwise the selected cell gets a highlighted background and the
            // others are transparent.
            if (inLiving) {
                item_container.setBackgroundResource(R.drawable.live_gift_item_bg);
                check_flag.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            } else {
                if (item.isChecked()) {
                    item_container.setBackgroundResource(R.drawable.gift_item_bg_selected);
                } else {
                    item_container.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            // Gold type 2 shows the diamond icon and anything else the money icon. setBounds is
            // needed because setCompoundDrawables draws with the drawable's own bounds.
            if (item.getGold_type() == 2) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.video_gift_icon_diamond_small);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                gift_value.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.video_gift_icon_money_small);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                gift_value.setCompoundDrawables(null, null, drawable, null);
            }


            // For each page, the click clears all flags and then re-marks the clicked item, so it
            // ends up checked whatever page it is on. Every page is redrawn. In living mode the
            // preview image is requested once per page adapter.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (GiftGridAdapter adapter : adapterList) {
                        for (GiftItemExtend temp : adapter.mDatas) {
                            temp.setChecked(false);
                        }
                        item.setChecked(true);
                        currentgiftItemExtend = item;
                        adapter.notifyDataSetChanged();
                        if(inLiving){
                            changeImg(item.getImg_url());
                        }
                    }
                }
            });
        }


    }

    /**
     * The three slots are taken as the first three children of gifthead_container, replacing the
     * id lookups just before. serialItems is recreated, so combo state restarts on each living
     * show. changeImg reads currentgiftItemExtend, so a gift must already be selected.
     */
    private void setLivingGiftBottom(View bottom_container, List<LiveUser> userList) {
        giftHeaderViews = new GiftHeaderView[3];
        confirm2 = (TextView) bottom_container.findViewById(R.id.confirm2);
        send_gift_count = (TextView) bottom_container.findViewById(R.id.send_gift_count);

        send_gift_img = (ImageView) bottom_container.findViewById(R.id.send_gift_img);
        LinearLayout gifthead_container = (LinearLayout) bottom_container.findViewById(R.id.gifthead_container);
        send_gift_user1 = (GiftHeaderView) gifthead_container.findViewById(R.id.send_gift_user1);
        send_gift_user2 = (GiftHeaderView) gifthead_container.findViewById(R.id.send_gift_user2);
        send_gift_user3 = (GiftHeaderView) gifthead_container.findViewById(R.id.send_gift_user3);

        send_gift_user1 = (GiftHeaderView) gifthead_container.getChildAt(0);
        send_gift_user2 = (GiftHeaderView) gifthead_container.getChildAt(1);
        send_gift_user3 = (GiftHeaderView) gifthead_container.getChildAt(2);
        giftHeaderViews[0] = send_gift_user1;
        giftHeaderViews[1] = send_gift_user2;
        giftHeaderViews[2] = send_gift_user3;
        serialItems = new SerialItem[3];

        changeImg(currentgiftItemExtend.getImg_url());
        setBottomHeader(userList, index);

        send_gift_user1.setOnClickListener(userOnClickListener);
        send_gift_user2.setOnClickListener(userOnClickListener);
        send_gift_user3.setOnClickListener(userOnClickListener);

        // At least one slot that is both visible and checked is required. Hidden slots do not
        // count even when checked.
        confirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((send_gift_user1.isChecked() && send_gift_user1.getVisibility() == View.VISIBLE)
                        || (send_gift_user2.isChecked() && send_gift_user2.getVisibility() == View.VISIBLE)
                        || (send_gift_user3.isChecked() && send_gift_user3.getVisibility() == View.VISIBLE)) {
                    SendLiveGift(currentgiftItemExtend);
                } else {
                    DubbingToast.create().showMsg(mActivity, "至少要选中一个主播送礼");
                    return;
                }
            }
        });
    }

    /**
     * Slots past the list's size are not changed here, which is why add and remove hide all slots
     * first. Example: two users with index -1 leave both slots unchecked and the counter shows
     * "X0"; one user with index -1 checks slot 1 and shows "X1".
     */
    private void setBottomHeader(List<LiveUser> userList, int index) {
        if (userList != null) {
            boolean onebool = false;
            if (userList.size() == 1) {
                onebool = true;
            }
            for (int i = 0; i < userList.size(); i++) {
                LiveUser liveUser = userList.get(i);
                if (i == 0) {
                    send_gift_user1.setHeaderUrl(liveUser.getUser_head());
                    send_gift_user1.setVisibility(View.VISIBLE);
                    if (index == 1) {
                        send_gift_user1.setChecked(true);
                    } else {
                        if (index == -1) {
                            send_gift_user1.setChecked(onebool);
                        } else {
                            send_gift_user1.setChecked(false);
                        }
                    }
                } else if (i == 1) {
                    send_gift_user2.setHeaderUrl(liveUser.getUser_head());
                    send_gift_user2.setVisibility(View.VISIBLE);
                    if (index == 2) {
                        send_gift_user2.setChecked(true);
                    } else {
                        send_gift_user2.setChecked(false);
                    }
                } else if (i == 2) {
                    send_gift_user3.setHeaderUrl(liveUser.getUser_head());
                    send_gift_user3.setVisibility(View.VISIBLE);
                    if (index == 3) {
                        send_gift_user3.setChecked(true);
                    } else {
                        send_gift_user3.setChecked(false);
                    }
                }
            }
        }
        changeCount();
    }

    /**
     * The users field is a hand-built JSON array with one object per visible checked slot, holding
     * userId, count 1, serial and s_code. With slots 1 and 3 checked it becomes [{...},{...}]: the
     * comma before slot 3 comes from the flag set by slot 1. Serials are advanced before the
     * request and rolled back in onFailure.
     */
    private void SendLiveGift(final GiftItemExtend giftItemExtend) {
        if(!CommonUtils.isNetworkConnect(mActivity)) {
            Toast.makeText(mActivity, R.string.get_data_error, Toast.LENGTH_SHORT).show();
            return;
        }
        MobclickAgent.onEvent(mActivity, "detail", "确定送礼");
        StringBuilder builder = new StringBuilder("[");
        boolean istrue = false;
        if (send_gift_user1.isChecked() && send_gift_user1.getVisibility() == View.VISIBLE) {
            LiveUser liveUser = userList.get(0);
            SerialItem serialItem;
            serialItem = getSerial(liveUser.getUser_id(), currentgiftItemExtend.getCode(), 0, currentgiftItemExtend.getAnim());
            builder.append("{\"userId\":").append(liveUser.getUser_id()).append(",\"count\":1").append(",\"serial\":").append(serialItem.getSerial()).append(",\"s_code\":").append(serialItem.getNum()).append("}");
            istrue = true;
        }
        if (send_gift_user2.isChecked() && send_gift_user2.getVisibility() == View.VISIBLE) {
            LiveUser liveUser = userList.get(1);
            SerialItem serialItem;
            if(istrue){
                builder.append(",");
            }
            serialItem = getSerial(liveUser.getUser_id(), currentgiftItemExtend.getCode(), 1, currentgiftItemExtend.getAnim());
            builder.append("{\"userId\":").append(liveUser.getUser_id()).append(",\"count\":1").append(",\"serial\":").append(serialItem.getSerial()).append(",\"s_code\":").append(serialItem.getNum()).append("}");
            istrue = true;
        }
        if (send_gift_user3.isChecked() && send_gift_user3.getVisibility() == View.VISIBLE) {
            LiveUser liveUser = userList.get(2);
            SerialItem serialItem;
            if(istrue){
                builder.append(",");
            }
            serialItem = getSerial(liveUser.getUser_id(), currentgiftItemExtend.getCode(), 2, currentgiftItemExtend.getAnim());
            builder.append("{\"userId\":").append(liveUser.getUser_id()).append(",\"count\":1").append(",\"serial\":").append(serialItem.getSerial()).append(",\"s_code\":").append(serialItem.getNum()).append("}");
        }
        builder.append("]");
        String users = builder.toString();
        // The request carries the gift code, the users array, liveId and the stored "m" value
        // divided by 1000.
        SendLiveGiftParam param = new SendLiveGiftParam(giftItemExtend.getCode(), users, liveId, AppSdk.getInstance().getDataKeeper().get("m", 0l) / 1000);

        HttpHelper.exePost1(mActivity, "api/live/SendGifts", param, new ProgressHandler(mActivity, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
                super.onSuccess(statusCode, headers, data);
                try {
                    ApiModel model = Json.get().toObject(data.toString(), ApiModel.class);
                    // As in realSendGift, the time is refreshed before the success check, and a
                    // missing time field skips everything after it.
                    long m = DateUtils.getDateStrTime(data.getString("time"));
                    if (m > 0) {
                        AppSdk.getInstance().getDataKeeper().put("m", m);
                    }
                    // Unlike the normal send, the popup stays open after success so the same gift
                    // can be sent again. Each nim_msg string is posted to the room group and also
                    // delivered locally through MessageManager.
                    if (model.isSuccess()) {
                        setGold(data.getJSONObject("data").getInt("gold1"), data.getJSONObject("data").getDouble("gold2"));
                        DubbingToast.create().showMsg(mActivity, "成功赠送" + giftItemExtend.getName());
                        if (onEventListener != null)
                            onEventListener.onSendGift(data.getJSONObject("data").getLong("gift_value"));
                        JSONArray jsonArray = data.getJSONObject("data").getJSONArray("nim_msg");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String json = jsonArray.optString(i);
                            // The send results are only printed; a failed group post does not undo
                            // the gift.
                            NIMManager.getInstance().sendCustomGroupMessage(roomId, new JSONObject(json), new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    System.out.println(123);
                                }

                                @Override
                                public void onFailed(int code) {
                                    System.out.println(123);
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    System.out.println(123);
                                }
                            });
                            MessageManager.getInstance().directDelivery(new JSONObject(json));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The rollback uses the slots' checked state at the time of failure, so a slot
                // toggled while the request was running is rolled back, or left alone, according
                // to its new state.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (send_gift_user1.isChecked() && send_gift_user1.getVisibility() == View.VISIBLE) {
                    resetSerial(0);
                }
                if (send_gift_user2.isChecked() && send_gift_user2.getVisibility() == View.VISIBLE) {
                    resetSerial(1);
                }
                if (send_gift_user3.isChecked() && send_gift_user3.getVisibility() == View.VISIBLE) {
                    resetSerial(2);
                }
            }
        });
    }

    /**
     * Loads asynchronously and sets the preview only on completion. A failed or cancelled load
     * leaves the previous image.
     */
    private void changeImg(String url) {
        ImageLoader.getInstance().loadImage(url,new ImageLoadingListener(){

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                send_gift_img.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    /**
     * Counts only slots that are visible and checked; the null checks cover slots that have not
     * been bound yet. Two chosen users show "X2".
     */
    private void changeCount() {
        int count = 0;
        if((send_gift_user1 != null && send_gift_user1.isChecked() && send_gift_user1.getVisibility() == View.VISIBLE))count++;
        if((send_gift_user2 != null && send_gift_user2.isChecked() && send_gift_user2.getVisibility() == View.VISIBLE))count++;
        if((send_gift_user3 != null && send_gift_user3.isChecked() && send_gift_user3.getVisibility() == View.VISIBLE))count++;
        send_gift_count.setText("X" + count);
    }

    /**
     * Called before rebinding so that slots no longer backed by a user disappear.
     */
    private void setBottomHeaderGone() {
        if (send_gift_user1 != null)
            send_gift_user1.setVisibility(View.GONE);
        if (send_gift_user2 != null)
            send_gift_user2.setVisibility(View.GONE);
        if (send_gift_user3 != null)
            send_gift_user3.setVisibility(View.GONE);
    }

    /**
     * The user is appended only to a non-empty list. With a null or empty list the slots are just
     * rebound from the current data.
     */
    public void addBottomHeader(LiveUser liveUser) {
        if (userList != null && userList.size() > 0) {
            userList.add(liveUser);
        }
        setBottomHeaderGone();
        setBottomHeader(userList, index);
    }

    /**
     * pos is the 1-based position of the current user, and it is decremented after each removal so
     * later users get their new positions. Example: with [A, B, C] and index 3, removing A (pos 1
     * < 3) sets index to 2, so C stays preselected in its new slot.
     */
    public void removeBottomHeader(String user_id) {
        if (userList != null && userList.size() > 0) {
            Iterator<LiveUser> liveUserIterator = userList.iterator();
            int pos = 0;
            while (liveUserIterator.hasNext()) {
                LiveUser liveUser = liveUserIterator.next();
                pos++;
                if (String.valueOf(liveUser.getUser_id()).equals(user_id)) {
                    liveUserIterator.remove();
                    if (pos < index) index--;
                    pos--;
                }
            }
        }
        setBottomHeaderGone();
        setBottomHeader(userList, index);
    }

    /**
     * onSendGift receives the response's gift_value after a successful normal or live send.
     */
    public interface OnEventListener {
        void onbeforeShow();

        void onSendGift(long amount);
    }

    /**
     * Per-slot counters, bumped each time a new serial run starts and sent as s_code.
     */
    private int[] s_num = {0,0,0};
    /**
     * A new item with serial 1 is created when the slot is empty or the gift code or user changed.
     * Otherwise a send within anim seconds of the last one continues the run. Example with anim 3:
     * sends at 0s, 2s and 6s give (serial 1, num 1), (2, 1) and, because 4s have passed, (1, 2).
     */
    public SerialItem getSerial(int user_id, String code, int index, int anim) {
        SerialItem serialItem;
        if (serialItems[index] == null || !code.equals(serialItems[index].getCode()) || user_id!=serialItems[index].getUserid()) {
            s_num[index]++;
            serialItems[index] = new SerialItem(1, user_id, code, System.currentTimeMillis(), System.currentTimeMillis(),s_num[index]);
            serialItem = serialItems[index];
        } else {
            long cu = System.currentTimeMillis();
            long prev = serialItems[index].getTime();
            if ((cu - prev) <= (anim * 1000)) {
                int serial_temp = serialItems[index].getSerial() + 1;
                serialItems[index].setSerial(serial_temp);
                serialItems[index].setTime(System.currentTimeMillis());
                serialItems[index].setNum(s_num[index]);
                serialItem = serialItems[index];
            } else {
                serialItems[index].setSerial(1);
                serialItems[index].setTime(System.currentTimeMillis());
                s_num[index] = s_num[index]+1;
                serialItems[index].setNum(s_num[index]);
                serialItem = serialItems[index];
            }
        }
        return serialItem;
    }

    /**
     * Rewinds the last-send time to the item's creation time; the serial and counter are not
     * decremented. Does nothing if the slot never had an item.
     */
    public void resetSerial(int index) {
        if (serialItems[index] != null)
            serialItems[index].setTime(serialItems[index].getPrev_time());
    }

    /**
     * The run state for one slot: serial within the current run, target user, gift code, last send
     * time (time), creation time (prev_time) and run number (num).
     */
    public class SerialItem {
        private int serial = 1;
        private int userid;
        private String code;
        private long time;
        private long prev_time;
        private long num;

        public SerialItem(int serial, int userid, String code, long time, long prev_time, long num) {
            this.serial = serial;
            this.userid = userid;
            this.code = code;
            this.time = time;
            this.prev_time = prev_time;
            this.num = num;
        }

        public int getSerial() {
            return serial;
        }

        public void setSerial(int serial) {
            this.serial = serial;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getPrev_time() {
            return prev_time;
        }

        public void setPrev_time(long prev_time) {
            this.prev_time = prev_time;
        }

        public long getNum() {
            return num;
        }

        public void setNum(long num) {
            this.num = num;
        }
    }
}
