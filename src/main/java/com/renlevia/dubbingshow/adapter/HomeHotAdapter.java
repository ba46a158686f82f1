/*
 * Drives the home "hot" list as a multi-type RecyclerView adapter, taking each row's layout type
 * from its HomeHotItem. Helpers mark film cards with either one tag or up to two clickable channel
 * labels, and open detail, user, society, channel or article screens. Card image size is computed
 * once in the constructor from the screen width. A single action popup reports a disliked film to
 * this adapter, which forwards it to the OnEventListener passed in by the owner. Several launches
 * cast the context to Activity, so the adapter needs an Activity context or those calls throw
 * ClassCastException.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.circles.CircleArticleDetail;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.entity.Attention;
import com.renlevia.dubbingshow.entity.HomeHotItem;
import com.renlevia.dubbingshow.entity.HotFilmItem;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.view.HomeHotActionPopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.global.Channel;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeHotAdapter extends MultiItemTypeAdapter<HomeHotItem> implements HomeHotActionPopupWindow.OnEventListener {

    private static final String TAG = "HomeHotAdapter";

    private Context mContext;
    private int mScreenWidth;
    private int mImageWidth;
    private int mImageHeight;

    private OnEventListener onEventListener;
    private LayoutInflater mInflater;

    /**
     * One popup instance is created in the constructor and reused for every card.
     */
    HomeHotActionPopupWindow homeHotActionPopupWindow;

    /**
     * Each channel label carries its Channel in the view tag, set by setChannelTag, which is the
     * only place this listener is attached.
     */
    private View.OnClickListener clickChannelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Channel channel = (Channel) v.getTag();
            Intent intent = new Intent(mContext, ChannelActivity.class);
            intent.putExtra("ccode", Integer.valueOf(channel.getCode()));
            intent.putExtra("title", channel.getName());
            mContext.startActivity(intent);
        }
    };

    public HomeHotAdapter(Context context, List<HomeHotItem> datas, OnEventListener onEventListener) {
        super(context, datas);
        this.mContext = context;
        // Two columns share the screen width minus 23dp of spacing; for example 1080px at 3x
        // density gives (1080 - 69) / 2 = 505px.
        mImageWidth = (Config.screen_width - DimenUtil.dip2px(mContext, 23)) / 2;
        // The height uses a 16:9 ratio with float division and is then truncated: 505 * 9 / 16f =
        // 284.06, stored as 284.
        mImageHeight = (int)(mImageWidth * 9 / 16f);

        this.onEventListener = onEventListener;

        homeHotActionPopupWindow = new HomeHotActionPopupWindow(mContext);
        System.out.println(123);
    }

    @Override
    public void convert(ViewHolder holder, HomeHotItem homeHotItem) {
        super.convert(holder, homeHotItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so an item's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type value picks which registered item delegate inflates and binds the
        // row.
        return mDatas.get(position).getType();
    }

    public int getViewTypeCount() {
        return 4;
    }

    private void showActionPop(View view, HotFilmItem hotFilmItem){
        // Passing this adapter as the listener sends the popup's dislike event through
        // onDisinclineFilm.
        homeHotActionPopupWindow.show(view, hotFilmItem, this);
    }

    /**
     * Checks run in priority order: the current user's own video, then a nonzero rec_type tag,
     * then channels, otherwise nothing. Rows are recycled, so every branch sets the visibility of
     * both the tag view and the channel container.
     */
    private void setTag(TextView tagView, HotFilmItem hotFilmItem, LinearLayout channel, TextView channel1, TextView channel2, View line){
        if (hotFilmItem.getUser_id() == AppSdk.getInstance().getUserid()) {
            //自己的视频
            channel.setVisibility(View.GONE);
            tagView.setVisibility(View.VISIBLE);
            tagView.setText("我发布的");
            tagView.setBackgroundResource(R.drawable.home_hot_tag_myorfollow);
            tagView.setTextColor(Color.WHITE);
            tagView.setTextSize(10);
        } else if (hotFilmItem.getRec_type() != 0) {
            //tag代码
            channel.setVisibility(View.GONE);
            tagView.setVisibility(View.VISIBLE);
            setTagBg(tagView, hotFilmItem.getRec_type());
        } else if (hotFilmItem.getChannels() != null && hotFilmItem.getChannels().size() > 0) {
            //频道代码
            tagView.setVisibility(View.GONE);
            setChannelTag(tagView, hotFilmItem.getChannels(), channel, channel1, channel2, line);
        } else {
            tagView.setVisibility(View.GONE);
            channel.setVisibility(View.GONE);
        }
    }

    /**
     * Only 1, 2 and 3 set text and style. Other values leave the view's text and background as
     * they already were, while the caller has already made it visible.
     */
    private void setTagBg(TextView tagView, int rec){
        switch (rec){
            case 1:
                tagView.setText("曝光");
                tagView.setBackgroundResource(R.drawable.home_hot_tag_exposure);
                tagView.setTextColor(Color.parseColor("#91969f"));
                tagView.setTextSize(10);
                break;
            case 2:
                tagView.setText("关注的人");
                tagView.setBackgroundResource(R.drawable.home_hot_tag_myorfollow);
                tagView.setTextColor(Color.WHITE);
                tagView.setTextSize(10);
                break;
            case 3:
                tagView.setText("连载中");
                tagView.setBackgroundResource(R.drawable.home_hot_tag_serialize);
                tagView.setTextColor(Color.WHITE);
                tagView.setTextSize(10);
                break;
            default:
                break;
        }
    }

    /**
     * The caller checks that the list is non-empty, because the first channel is read
     * unconditionally. The second label and the divider are hidden first, since a recycled row may
     * still show them. Only a list of exactly two shows the second label, so a list of three shows
     * just the first.
     */
    private void setChannelTag(TextView tagView, List<Channel> channels, LinearLayout channel, TextView channel1, TextView channel2, View line) {
        tagView.setVisibility(View.GONE);
        channel.setVisibility(View.VISIBLE);
        line.setVisibility(View.INVISIBLE);
        channel2.setVisibility(View.INVISIBLE);
        channel1.setText(channels.get(0).getName());
        channel1.setTag(channels.get(0));
        channel1.setOnClickListener(clickChannelListener);
        if (channels.size() == 2) {
            channel2.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            channel2.setTag(channels.get(1));
            channel2.setText(channels.get(1).getName());
            channel2.setOnClickListener(clickChannelListener);
        }
    }

    private void clickArticle(Attention item){
        Intent intent = new Intent(mContext, CircleArticleDetail.class);
        TopicItem topicItem = new TopicItem();
        topicItem.setCircle_id(item.getCircle_id());
        // object_id is a string parsed into the numeric topic id. A non-numeric value throws
        // NumberFormatException before the screen opens.
        topicItem.setTopic_id(Integer.parseInt(item.getObject_id()));
        intent.putExtra("article_detail", topicItem);
        intent.putExtra("isCanJumpCircles", true);
        mContext.startActivity(intent);
    }

    private void jumpToUserSpace(Attention attention){
        // Type 0 passes the id as a string to UserActivity. Type 1 passes the numeric id plus
        // name, head and verification to SocietySpaceActivity. Any other type opens nothing.
        // Results return to the hosting Activity under the two request codes.
        switch (attention.getUser_type()){
            case 0:
                Intent i = new Intent(mContext, UserActivity.class);
                i.putExtra("uid", String.valueOf(attention.getUserid()));
                ((Activity)mContext).startActivityForResult(i, Config.REQUEST_USERSPACE_FOLLOW);
                break;
            case 1:
                Intent intent = new Intent(mContext, SocietySpaceActivity.class);
                intent.putExtra("societyid", attention.getUserid());
                intent.putExtra("username", attention.getUsername());
                intent.putExtra("userhead", attention.getUserhead());
                intent.putExtra("verified", attention.getDarenunion());
                ((Activity)mContext).startActivityForResult(intent, Config.REQUEST_SOCIETY_SPACE_FOLLOW);
                break;
            default:
                break;
        }
    }

    public void goToDetailWithType(HotFilmItem item){
        // When offline, only a toast is shown and no screen opens.
        if (!CommonUtils.isNetworkConnect(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
        } else {
            MobclickAgent.onEvent(mContext, "hot_Video_enter", "从首页-总进入视频卡片PV");
            Intent in = new Intent(mContext, ScrollVideoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("filmtitle", item.getTitle());
            bundle.putString("filmid", item.getFilm_id());
            // rec_type maps to the detail screen's type: 1 gives 2, 3 gives 3, and anything else,
            // for example 2 or 0, gives 1.
            if (item.getRec_type() == 1) {
                bundle.putInt("type", 2);
            } else if (item.getRec_type() == 3) {
                bundle.putInt("type", 3);
            } else {
                bundle.putInt("type", 1);
            }
            bundle.putInt("fromHomeHot", 1);
            in.putExtras(bundle);
            ((Activity) mContext).startActivityForResult(in, Config.REQUEST_ATTENTION_ZAN);
        }
    }

    @Override
    public void onDisinclineFilm(HotFilmItem item, String code) {
        // Relies on the listener given to the constructor being non-null.
        onEventListener.onDisinclineFilm(item, code);
    }

    /**
     * Implemented by the owner of the list to handle disliked films and clicks on the refresh
     * layout.
     */
    public interface OnEventListener{
        void onDisinclineFilm(HotFilmItem item, String code);
        void onRfreshLayoutClicked();
    }
}
