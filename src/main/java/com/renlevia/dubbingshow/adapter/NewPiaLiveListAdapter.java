/*
 * Shows live and past entries as cards in a pull-to-refresh grid, reusing row views through a
 * ViewHolder stored as each row's tag. getView binds one PiaEntranceItem.ListBean to a row: a 16:9
 * cover sized from half the screen width, a status badge, host name and avatar, gift value, a
 * viewer count whose icon and field depend on status, the title and a paid tag. A click opens
 * PiaHomeActivity for live or paid entries, and otherwise opens the entry's share page in
 * AdActivity. updateData replaces the list and the load-more flag together, and the overridden
 * notifyDataSetChanged then adds or removes the grid footer to match.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.MusicWaveView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.piaxi.PiaEntranceItem;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.List;

public class NewPiaLiveListAdapter extends BaseAdapter {


    /**
     * 直播中
     */
    private static final int PLAYING = 0;
    /**
     * 历史直播
     */
    private static final int HISTORY = 1;

    private Context mContext;
    private List<PiaEntranceItem.ListBean> list;

    /**
     * Pixel width of one card: half the screen width after a 1dp gap is taken away.
     */
    private int imgWidth;
    /**
     * Cover height, kept at 9/16 of imgWidth and applied to both theme images of every row.
     */
    private int capatueImageHeight;
    private boolean canLoadMore; //是否可加载更多
    /**
     * Pull-to-refresh wrapper whose inner view receives the load-more footer; when null,
     * notifyDataSetChanged leaves footers alone.
     */
    private PullToRefreshBase absListView;

    public NewPiaLiveListAdapter(Context context, List<PiaEntranceItem.ListBean> list,
                                 int mScreenWidth, PullToRefreshBase absListView) {
        super();
        this.mContext = context;
        this.list = list;
        // Starts true, so the first notifyDataSetChanged adds a footer if the grid has none.
        this.canLoadMore = true;
        // Integer division truncates: with a 1080px screen and dip2px returning 3, imgWidth is
        // (1080 - 3) / 2 = 538.
        this.imgWidth = (mScreenWidth - DimenUtil.dip2px(mContext, 1.0F)) / 2;
        // Multiplying before dividing keeps precision: 538 * 9 / 16 = 4842 / 16 = 302.
        this.capatueImageHeight = (imgWidth * 9) / 16;
        this.absListView = absListView;
    }


    /**
     * The list and flag are swapped before notifying, since notifyDataSetChanged reads both to
     * decide the footer. The adapter keeps the caller's list reference, so later changes to that
     * list show on the next redraw.
     */
    public void updateData(List<PiaEntranceItem.ListBean> list, boolean canLoadMore) {
        this.list = list;
        this.canLoadMore = canLoadMore;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PiaEntranceItem.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay attached to an entry across updateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PiaEntranceItem.ListBean item = getItem(position);
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so one is inflated and its holder
        // kept in the tag. Otherwise the tag from that earlier inflation is reused, so every field
        // below must be set again for the new item.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_new_pia_live_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final copy so the click listener can read the pay tag at click time.
        final ViewHolder holder = viewHolder;
        //设置图片的高度
        viewHolder.itemThemeImage.getLayoutParams().height = capatueImageHeight;
        viewHolder.itemThemeImageBg.getLayoutParams().height = capatueImageHeight;
        //背景图片设置
        setItemThemeBackImage(item.getImg_url(), viewHolder.itemThemeImage, viewHolder.itemThemeImageBg);
        //显示状态tag设置
        handleItemPlayStateByType(item, viewHolder.itemStateText, viewHolder.itemStateAnimation, viewHolder.itemStateBackground);
        //用户名设置
        viewHolder.itemUserName.setText(item.getUser_name());
        //收益
        viewHolder.itemGiftValue.setText(GlobalUtils.formatValue(item.getGift_value()));
        //房间统计
        if (item.getStatus() == PLAYING) {
            // Live entries show uv_count with the people icon; any other status shows count with
            // the watch icon.
            viewHolder.itemUserNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhibo_icon_renshu, 0, 0, 0);
            viewHolder.itemUserNumber.setText(GlobalUtils.getString(item.getUv_count()));
        } else {

            viewHolder.itemUserNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_icon_watch_number, 0, 0, 0);
            viewHolder.itemUserNumber.setText(GlobalUtils.getString(item.getCount()));
        }
        //标题
        viewHolder.itemTitle.setText(item.getTitle());

        //用户头像设置，含认证处理
        viewHolder.userHeadView.setUserHead(item.getUser_head(),item.getIs_vip(),item.getVerified(), UserHeadSizeUtil.midSize1);

        //付费设置
        setTotalFeeTag(viewHolder.payVideoTag,item.getStatus(), item.getTotal_fee());

        // A new listener is set on each bind, so a recycled row always opens the item it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the pay tag's visibility, which setTotalFeeTag set earlier in this bind.
                // So a non-live entry with total_fee above zero also opens PiaHomeActivity with
                // its live_id.
                if (item.getStatus() == PLAYING || holder.payVideoTag.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(mContext, PiaHomeActivity.class);
                    intent.putExtra("liveId", item.getLive_id());
                    mContext.startActivity(intent);
                } else {
                    // Without a share_url, a click on a free past entry does nothing.
                    if (!TextUtil.isEmpty(item.getShare_url())) {
                        Intent intent = new Intent(mContext, AdActivity.class);
                        intent.putExtra("url", item.getShare_url());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 设置付费tag
     *
     * @param payVideoTag
     * @param status
     * @param total_fee
     */
    private void setTotalFeeTag(TextView payVideoTag, int status, String total_fee) {
        // Examples: a null or empty fee hides the tag, "0" hides it and "9.9" shows it. "abc"
        // throws NumberFormatException, which the catch turns into a hidden tag.
        try {
            if(TextUtils.isEmpty(total_fee)) {
                payVideoTag.setVisibility(View.GONE);
            } else {
                payVideoTag.setVisibility((Float.parseFloat(total_fee)>0? View.VISIBLE:View.GONE));
            }
        } catch (NumberFormatException nex) {
            nex.printStackTrace();
            payVideoTag.setVisibility(View.GONE);
        }
    }


    /**
     * 设置主题背景图片
     *
     * @param user_head
     * @param itemThemeImage
     * @param itemThemeImageBg
     */
    private void setItemThemeBackImage(String user_head, ImageView itemThemeImage, ImageView itemThemeImageBg) {
        //设置图片的高度
        itemThemeImage.getLayoutParams().height = capatueImageHeight;
        // Only itemThemeImage gets the loaded picture through ImageOpiton; itemThemeImageBg just
        // receives the height.
        itemThemeImageBg.getLayoutParams().height = capatueImageHeight;
        //添加网络背景
        ImageOpiton.loadImageView(user_head, itemThemeImage);
    }


    /**
     * 根据播放状态显示不同效果
     */
    private void handleItemPlayStateByType(PiaEntranceItem.ListBean item, TextView itemText, MusicWaveView itemAnim, LinearLayout itemLayout) {
        // PLAYING shows the live text and background with the wave animation visible; HISTORY
        // shows the replay text and background with the animation gone.
        switch (item.getStatus()) {
            case PLAYING: { //播放中
                itemText.setText("直播中");
                itemLayout.setBackgroundResource(R.drawable.shape_pia_list_item_live_tag_bg);

                // Visibility changes only when it differs, so a recycled row already in the right
                // state is left untouched.
                if (itemAnim.getVisibility() != View.VISIBLE) {
                    itemAnim.setVisibility(View.VISIBLE);
                }
                break;
            }
            case HISTORY: { //历史

                itemText.setText("回放");
                itemLayout.setBackgroundResource(R.drawable.shape_pia_list_item_history_tag_bg);

                if (itemAnim.getVisibility() == View.VISIBLE) {
                    itemAnim.setVisibility(View.GONE);
                }
                break;
            }
        }
    }


    @Override
    public void notifyDataSetChanged() {
        if (absListView != null) {
            // The footer is removed when no more pages can load or there is no list. Otherwise one
            // footer is added, and the count check stops repeated notifications from stacking
            // extra footers.
            if (!canLoadMore || list == null || list.size() < 0) {
                // Footer handling applies only when the refreshable view is a StaggeredGridView;
                // other view types get just the base notification.
                if (absListView.getRefreshableView() instanceof StaggeredGridView) {
                    ((StaggeredGridView) absListView.getRefreshableView()).removeFooterView();
                }
            } else {
                if (absListView.getRefreshableView() instanceof StaggeredGridView) {
                    if (((StaggeredGridView) absListView.getRefreshableView()).getFooterViewsCount() == 0) {
                        ((StaggeredGridView) absListView.getRefreshableView()).addFooterView(new FooterView(mContext, 2));
                    }
                }
            }
        }
        // Runs after the footer change so the grid redraws its rows and footer together.
        super.notifyDataSetChanged();
    }


    /**
     * ButterKnife ViewHolder
     */
    static class ViewHolder {
        @Bind(R.id.item_theme_image)
        ImageView itemThemeImage;
        @Bind(R.id.item_theme_image_bg)
        ImageView itemThemeImageBg;
        @Bind(R.id.item_state_animation)
        MusicWaveView itemStateAnimation;
        @Bind(R.id.item_state_text)
        TextView itemStateText;
        @Bind(R.id.item_state_background)
        LinearLayout itemStateBackground;
        @Bind(R.id.userHeadView)
        UserHeadView userHeadView;
        @Bind(R.id.item_user_name)
        TextView itemUserName;
        @Bind(R.id.item_gift_value)
        TextView itemGiftValue;
        @Bind(R.id.item_user_number)
        TextView itemUserNumber;
        @Bind(R.id.item_title)
        TextView itemTitle;
        @Bind(R.id.pay_video_tag)
        TextView payVideoTag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
