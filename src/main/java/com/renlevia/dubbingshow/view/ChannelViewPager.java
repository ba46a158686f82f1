/*
 * Shows a pager of channel tiles with a row of dots beneath it. setDataList takes channel ids and
 * builds one tile view per id, with an icon and a title chosen by id, plus one dot per id. It then
 * keeps the selected dot in step with the current page. Tapping a tile opens either the area
 * picker or the channel screen with the channel code, adding the current area id when one is set,
 * and records an analytics event first. The pager height is fixed from the screen width when the
 * view is built.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CommonPagerAdapter;
import com.renlevia.dubbingshow.ui.AreaActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelViewPager extends RelativeLayout {
    private Context mContext;
    private CommonPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private RelativeLayout container;
    private LinearLayout indicatorContainer;
    /**
     * Holds one dot per channel in list order. initIndicator rebuilds it on each non-empty
     * setDataList, and updateIndicator reads it.
     */
    private View[] indicatorList;
    /**
     * Set in setDataList before the tiles are built, so the title of channel 0 can include the
     * current area's name.
     */
    private DubbingShowApplication application;
    private List<Integer> dataList;

    public ChannelViewPager(Context context) {
        super(context);
        init();
    }

    public ChannelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChannelViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors run this, which inflates the layout into this view itself and then
     * looks up the children.
     */
    private void init() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.view_pager_channel, this);
        initView();
    }

    private void initView() {
        container = (RelativeLayout) findViewById(R.id.container);
        indicatorContainer = (LinearLayout) findViewById(R.id.indicatorContainer);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        initViewHeight();

    }

    /**
     * Tile width is half the screen minus 30dp, and the height keeps a 100:170 ratio. On a 1080px
     * screen at density 3, 30dp is 90px, so the width is 450 and the height is 45000 / 170 = 264
     * after integer division. Only the height is applied to the pager.
     */
    private void initViewHeight() {
        DisplayUtils.init(mContext);
        int width = DisplayUtils.SCREEN_WIDTH_PIXELS / 2 - DisplayUtils.dp2px(30);
        int height = (width * 100) / 170;
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.height = height;
        viewPager.setLayoutParams(lp);
    }

    public void setDataList(List<Integer> dataList) {
        // A null or empty list hides the whole view and leaves the previous pages and dots
        // untouched.
        if (dataList == null || dataList.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            this.dataList = dataList;
            application = DubbingShowApplication.getInstance();
            initIndicator(dataList);//初始化底部导航
            List<View> viewList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                View view = initItemView(dataList.get(i));
                viewList.add(view);
            }
            pagerAdapter = new CommonPagerAdapter(viewList);
            viewPager.setAdapter(pagerAdapter);
            // Old listeners are cleared first so that repeated calls do not stack several
            // listeners that each update the dots.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Page positions match dot indices because both are built from the same list
                    // in the same order.
                    updateIndicator(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Because && binds tighter than ||, this reads as channel 0 with no area set, or any channel
     * while a set area has an empty name. Either case opens the area picker.
     */
    private void onItemClick(int ChannelID) {
        if (ChannelID == 0 && (application == null || application.currentArea == null)
                || application != null && application.currentArea != null
                && TextUtils.isEmpty(application.currentArea.getName())) {
            toAreaActivity();
        } else {
            // The analytics event is recorded before the channel screen is started.
            toChannelActivity(ChannelID);//发送统计消息
            Intent intent = new Intent(mContext, ChannelActivity.class);
            intent.putExtra("ccode", ChannelID);
            // For channel 0 this check always holds here, because channel 0 without an area went
            // to the area picker above.
            if (application != null && application.currentArea != null) {
                intent.putExtra("acode", application.currentArea.getId());
            }
            mContext.startActivity(intent);
        }

    }

    /**
     * 跳转到地区选择界面
     */
    private void toAreaActivity() {
        Intent intent = new Intent(mContext, AreaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "channel");
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private View initItemView(final int channelID) {
        // The view is inflated without a parent, so layout attributes on the item's root are not
        // applied at this point.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_page_channel_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.name);
        icon.setImageResource(getResID(channelID));
        title.setText(getTitleName(channelID));
        // Each listener keeps its own final channelID, so every tile reports the id it was built
        // for.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(channelID);
            }
        });
        return view;
    }


    private int getResID(int channelID) {
        // Ids without a case, such as 6 or 9, keep the channel-0 icon as their default.
        int drawID = R.drawable.class_icon_fangyan;
        switch (channelID) {
            case 0:
                drawID = R.drawable.class_icon_fangyan;
                break;
            case 1:
                drawID = R.drawable.class_icon_egao;
                break;
            case 2:
                drawID = R.drawable.class_icon_mofang;
                break;
            case 3:
                drawID = R.drawable.class_icon_dongman;
                break;
            case 4:
                drawID = R.drawable.class_icon_shikuang;
                break;
            case 5:
                drawID = R.drawable.class_icon_yinpei;
                break;
            case 7:
                drawID = R.drawable.class_icon_ripei;
                break;
            case 8:
                drawID = R.drawable.class_icon_langsong;
                break;
            case 14:
                drawID = R.drawable.channel_icon_corporation;
                break;
        }
        return drawID;
    }

    private String getTitleName(int channelID) {
        // Ids without a case get an empty title. For channel 0 the current area's name is put in
        // front of the label when an area is set.
        String name = "";
        switch (channelID) {
            case 0:
                if (application != null && application.currentArea != null) {
                    name = application.currentArea.getName() + "方言";
                } else {
                    name = "方言";
                }
                break;
            case 1:
                name = "恶搞";
                break;
            case 2:
                name = "模仿";
                break;
            case 3:
                name = "动漫";
                break;
            case 4:
                name = "表演";
                break;
            case 5:
                name = "英配";
                break;
            case 7:
                name = "日配";
                break;
            case 8:
                name = "朗诵";
                break;
            case 14:
                name = "社团";
                break;
        }
        return name;
    }

    /**
     * 统计用户进入的频道
     */
    private void toChannelActivity(int ChannelID) {
        // Ids without a case record no event. The labels for 4, 5 and 7 differ from the tile
        // titles of those channels.
        switch (ChannelID) {
            case 0:
                MobclickAgent.onEvent(mContext, "home_page", "方言");
                break;
            case 1:
                MobclickAgent.onEvent(mContext, "home_page", "恶搞");
                break;
            case 2:
                MobclickAgent.onEvent(mContext, "home_page", "模仿");
                break;
            case 3:
                MobclickAgent.onEvent(mContext, "home_page", "动漫");
                break;
            case 4:
                MobclickAgent.onEvent(mContext, "home_page", "表演频道");
                break;
            case 5:
                MobclickAgent.onEvent(mContext, "home_page", "英语");
                break;
            case 7:
                MobclickAgent.onEvent(mContext, "home_page", "日语");
                break;
            case 8:
                MobclickAgent.onEvent(mContext, "home_page", "朗诵");
                break;
            case 14:
                MobclickAgent.onEvent(mContext, "home_page", "社团");
                break;

        }
    }

    /**
     * The dot array is sized to the list and the container is cleared before the new dots are
     * added. The first dot starts selected to match page 0.
     */
    private void initIndicator(List dataList) {
        indicatorList = new View[dataList.size()];
        if (indicatorContainer != null) {
            indicatorContainer.removeAllViews();
        }
        // Each dot is a 6dp square placed 7dp from the one before it, and all dots share this one
        // params object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtil.dip2px(mContext, 6), DimenUtil.dip2px(mContext, 6));
        lp.leftMargin = DimenUtil.dip2px(mContext, 7);
        for (int i = 0; i < dataList.size(); i++) {
            View view = new View(mContext);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.channel_indicator_s);
            } else {
                view.setBackgroundResource(R.drawable.channel_indicator_n);
            }
            indicatorContainer.addView(view, lp);
            indicatorList[i] = view;
        }
    }

    private void updateIndicator(int position) {
        // Only the dot at position is marked selected. A position outside the array leaves every
        // dot unselected.
        int size = indicatorList.length;

        for (int i = 0; i < size; i++) {
            View view = indicatorList[i];
            if (position == i) {
                view.setBackgroundResource(R.drawable.channel_indicator_s);
            } else {
                view.setBackgroundResource(R.drawable.channel_indicator_n);
            }
        }
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);

    }
}
