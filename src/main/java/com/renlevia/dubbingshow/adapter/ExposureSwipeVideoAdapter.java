/*
 * Feeds a swipe-card stack with ExposureItem videos. Each card shows a video player with its cover
 * image, the author's avatar and name, a relative time, the title, a performance level and a box
 * icon. The card library asks for the count, the layout and the number of visible cards, and calls
 * onBindData for each card position. The constructor builds a single GiftPopWindow that all cards
 * share and anchors it to the background view passed in. The context must be an ExposureActivity,
 * because it is cast to Activity for the pop window and to ExposureActivity for the level view.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.exposure.ExposureActivity;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.PerformLevelSmallView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.ExposureItem;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.swipecards.BaseCardAdapter;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.util.List;

import tv.danmaku.ijk.media.SampleMediaPlayerView;

public class ExposureSwipeVideoAdapter extends BaseCardAdapter {

    /**
     * Held by reference, so any change made to the caller's list changes getCount and what gets
     * bound.
     */
    private List<ExposureItem> videoItems;

    private Context context;
    private GiftPopWindow giftPopWindow;
    private View bgView;
    /**
     * Card video size in pixels, computed once in the constructor and applied to every bound card.
     */
    private int VIDEO_WIDTH=0;
    private int VIDEO_HEIGHT=0;

    public ExposureSwipeVideoAdapter(Context context, List<ExposureItem> list,View view) {
        this.context = context;
        this.videoItems = list;

        // DisplayUtils is initialised with the context before its screen width and dp2px are read.
        // On a 1080-pixel screen with 30dp as 90 pixels, the width is 990 and the height 990*9/16
        // = 556.
        DisplayUtils.init(context);
        VIDEO_WIDTH = DisplayUtils.SCREEN_WIDTH_PIXELS - DisplayUtils.dp2px(30);
        VIDEO_HEIGHT= VIDEO_WIDTH * 9 / 16;

        bgView=view;
        giftPopWindow = new GiftPopWindow((Activity)context, null,false,false);
    }

    @Override
    public int getVisibleCardCount() {
        // Two cards are laid out as the visible stack at a time.
        return 2;
    }

    @Override
    public int getCount() {
        return videoItems.size();
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.view_exposure_card_item;
    }

    @Override
    public void onBindData(int position, View cardview) {
        // position indexes straight into the list, so it must be below getCount.
        final ExposureItem item=videoItems.get(position);

        SampleMediaPlayerView videoPlayer = (SampleMediaPlayerView) cardview.findViewById(R.id.video_player);

        //设置视频大小
        videoPlayer.getLayoutParams().width = VIDEO_WIDTH;
        videoPlayer.getLayoutParams().height = VIDEO_HEIGHT;

        // Each bind resets and suspends the player, then sets the cover loader and cover path for
        // this item.
        videoPlayer.resetPanelAndPlayer();
        videoPlayer.onSuspend();
        // The player hands cover loading to this listener, which loads through ImageOpiton.
        videoPlayer.setOnLoadImageListener(new SampleMediaPlayerView.OnLoadImageListener() {
            @Override
            public void onLoadImage(ImageView imageView, String path) {
                ImageOpiton.loadImageView(path, imageView);
            }
        });

        //设置视频封面图
        videoPlayer.setVideoImagePath(item.getImage_url());

        UserHeadView userHeadView=(UserHeadView)cardview.findViewById(R.id.userHeadView);
        userHeadView.setUserHead(item.getUser_head(),
                item.getIs_vip(),
                item.getVerified(),
                UserHeadSizeUtil.midSize
                );

        ((TextView)cardview.findViewById(R.id.user_name)).setText(GlobalUtils.getString(item.getUser_name()));
        ((TextView)cardview.findViewById(R.id.time_tv)).setText(DateDistance.getSimpleDistanceTime(context, item.getDate()));
        ((TextView)cardview.findViewById(R.id.video_title)).setText(GlobalUtils.getString(item.getTitle()));

        PerformLevelSmallView performLevelSmallView = (PerformLevelSmallView) cardview.findViewById(R.id.performLevelSmallView);
        // This cast needs the context to be an ExposureActivity; any other context throws
        // ClassCastException here.
        performLevelSmallView.toSetText((ExposureActivity) context, item.getPerform_level(), 1);

        ImageView btnAgree = (ImageView) cardview.findViewById(R.id.like_img);
        // The like image opens the shared gift pop window for this film and its author, shown
        // against bgView.
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giftPopWindow.showGiftLayout(item.getFilm_id(), item.getUser_id(), bgView);
            }
        });
        // The avatar opens the author's user space and the title opens the video detail; both pass
        // their id as a string.
        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.jumpUserSpace(context, item.getUser_id()+"");
            }
        });
        cardview.findViewById(R.id.video_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.jumpVideoDetail(context,item.getFilm_id()+"");
            }
        });
        ((ImageView)cardview.findViewById(R.id.exposure_video_box)).setImageResource(R.drawable.exposure_icon_box_gray);

    }
}
