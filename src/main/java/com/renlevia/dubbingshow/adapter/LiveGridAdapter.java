/*
 * Lays out live and replay entries two per row: each element of mList is one row, and its first
 * and second items fill the left and right cells. getView reuses a cached holder and fills each
 * cell with cover, status tag, user name, gift value, viewer count, title, head and paid tag. It
 * also sets a click handler that opens either the entry's share page or its live room. A cell is
 * made invisible when its item is missing or has an empty image URL or title. The cover height is
 * worked out once in the constructor from the screen width.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.MusicWaveView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evsavio.appsdk.modle.piaxi.PiaEntranceItem;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.List;

/**
 * 直播列表的gridView，每行显示两个条目
 */

public class LiveGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<List<PiaEntranceItem.ListBean>> mList;
    private LayoutInflater mInflater;
    /**
     * Cover height in pixels, shared by every cell in both columns.
     */
    private int capatueImageHeight;
    private final DisplayImageOptions imageOptions_film;
    /**
     * Status codes that handleItemPlayStateByType turns into tags: 0 shows the live tag and 1 the
     * replay tag.
     */
    private static final int PLAYING = 0;
    private static final int HISTORY = 1;

    public LiveGridAdapter(Context mContext, List<List<PiaEntranceItem.ListBean>> mList) {

        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
        // Takes 24dp of padding off the screen width and keeps 9/32 of the rest, a 16:9 height for
        // half the width. For example, a width of 1080 with 24dp as 72px gives (1080 - 72) * 9 /
        // 32 = 283 after integer division.
        capatueImageHeight = (Config.screen_width - DensityUtils.dp2px(mContext, 24)) * 9 / 32;
        imageOptions_film = ImageOpiton.getFailLoadCa_Reset(mContext);
    }

    public List<List<PiaEntranceItem.ListBean>> getmList() {
        return mList;
    }

    /**
     * Swaps the row list by reference; the caller must still call notifyDataSetChanged for the
     * grid to redraw.
     */
    public void setmList(List<List<PiaEntranceItem.ListBean>> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        vhGridGrid vhGrid;
        // A recycled view is reused only if it contains pay_video_tag1, which marks it as this row
        // layout. Otherwise a new row is inflated and its holder is stored as the view's tag.
        if (convertView != null && convertView.findViewById(R.id.pay_video_tag1) != null) {
            vhGrid = (vhGridGrid) convertView.getTag();
        } else {
            vhGrid = new vhGridGrid();
            convertView = mInflater.inflate(R.layout.live_item_grid, null);
            vhGrid.frame = (FrameLayout) convertView.findViewById(R.id.frame);
            vhGrid.frame1 = (FrameLayout) convertView.findViewById(R.id.frame1);
            vhGrid.item_theme_image = (ImageView) convertView.findViewById(R.id.item_theme_image);
            vhGrid.item_theme_image1 = (ImageView) convertView.findViewById(R.id.item_theme_image1);
            vhGrid.item_theme_bg = (ImageView) convertView.findViewById(R.id.item_theme_bg);
            vhGrid.item_theme_bg1 = (ImageView) convertView.findViewById(R.id.item_theme_bg1);
            vhGrid.userHeadView = (UserHeadView) convertView.findViewById(R.id.userHeadView);
            vhGrid.userHeadView1 = (UserHeadView) convertView.findViewById(R.id.userHeadView1);
            vhGrid.item_user_name = (TextView) convertView.findViewById(R.id.item_user_name);
            vhGrid.item_user_name1 = (TextView) convertView.findViewById(R.id.item_user_name1);
            vhGrid.item_gift_value = (TextView) convertView.findViewById(R.id.item_gift_value);
            vhGrid.item_gift_value1 = (TextView) convertView.findViewById(R.id.item_gift_value1);
            vhGrid.item_user_number = (TextView) convertView.findViewById(R.id.item_user_number);
            vhGrid.item_user_number1 = (TextView) convertView.findViewById(R.id.item_user_number1);
            vhGrid.item_title = (TextView) convertView.findViewById(R.id.item_title);
            vhGrid.item_title1 = (TextView) convertView.findViewById(R.id.item_title1);
            vhGrid.item_state_animation = (MusicWaveView) convertView.findViewById(R.id.item_state_animation);
            vhGrid.item_state_animation1 = (MusicWaveView) convertView.findViewById(R.id.item_state_animation1);
            vhGrid.item_state_background = (LinearLayout) convertView.findViewById(R.id.item_state_background);
            vhGrid.item_state_background1 = (LinearLayout) convertView.findViewById(R.id.item_state_background1);
            vhGrid.item_state_text = (TextView) convertView.findViewById(R.id.item_state_text);
            vhGrid.item_state_text1 = (TextView) convertView.findViewById(R.id.item_state_text1);
            vhGrid.pay_video_tag = (TextView) convertView.findViewById(R.id.pay_video_tag);
            vhGrid.pay_video_tag1 = (TextView) convertView.findViewById(R.id.pay_video_tag1);
            convertView.setTag(vhGrid);
        }

        // The left cell needs a non-null row with at least one item whose image URL and title are
        // both non-empty.
        if (mList.get(position) != null && mList.get(position).size()>0 && !TextUtil.isEmpty(mList.get(position).get(0).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(0).getTitle())) {
            vhGrid.frame.setVisibility(View.VISIBLE);
            // The cover and its background layer get the same shared height so the two line up.
            vhGrid.item_theme_image.getLayoutParams().height = capatueImageHeight;
            vhGrid.item_theme_bg.getLayoutParams().height = capatueImageHeight;
            final PiaEntranceItem.ListBean item = mList.get(position).get(0);
            setItemThemeBackImage(item.getImg_url(), vhGrid.item_theme_image);
            handleItemPlayStateByType(item, vhGrid.item_state_text, vhGrid.item_state_animation, vhGrid.item_state_background);
            vhGrid.item_user_name.setText(item.getUser_name());
            vhGrid.item_gift_value.setText(GlobalUtils.formatValue(item.getGift_value()));
            // Status 0 shows the unique-viewer count with one icon; any other status shows the
            // plain count with another icon.
            if (item.getStatus() == 0) {
                vhGrid.item_user_number.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhibo_icon_renshu, 0, 0, 0);
                vhGrid.item_user_number.setText(GlobalUtils.getString(item.getUv_count()));
            } else {
                vhGrid.item_user_number.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_icon_watch_number, 0, 0, 0);
                vhGrid.item_user_number.setText(GlobalUtils.getString(item.getCount()));
            }
            vhGrid.item_title.setText(item.getTitle());
            vhGrid.userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize1);
            // The paid tag has to be set before the click handler runs, because the handler reads
            // its visibility to choose where to go.
            setTotalFeeTag(vhGrid.pay_video_tag, item.getStatus(), item.getTotal_fee());
            // A final copy of the holder lets the click handler read the paid tag's visibility at
            // tap time.
            final vhGridGrid grid=vhGrid;
            vhGrid.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 免费回放打开分享链接，直播中或付费内容进入直播间
                    if (item.getStatus()!=0&&grid.pay_video_tag.getVisibility()!=View.VISIBLE){
                        // With no share URL, tapping a free replay does nothing.
                        if (!TextUtil.isEmpty(item.getShare_url())) {
                            Intent intent=new Intent(mContext, AdActivity.class);
                            intent.putExtra("url", item.getShare_url());
                            mContext.startActivity(intent);
                        }
                    }else{
                        // Reached for status 0 and for any entry whose paid tag is visible; the
                        // room is opened by live id.
                        Intent intent=new Intent(mContext,PiaHomeActivity.class);
                        intent.putExtra("liveId", item.getLive_id());
                        mContext.startActivity(intent);
                    }

                }
            });
        }else{
            // INVISIBLE keeps the cell's space in the row, unlike GONE.
            vhGrid.frame.setVisibility(View.INVISIBLE);
        }

        // The right cell follows the same rules with the row's second item, so a row holding one
        // item shows only the left cell.
        if (mList.get(position) != null && mList.get(position).size()>1 && !TextUtil.isEmpty(mList.get(position).get(1).getImg_url()) && !TextUtil.isEmpty(mList.get(position).get(1).getTitle())) {
            vhGrid.frame1.setVisibility(View.VISIBLE);
            vhGrid.item_theme_image1.getLayoutParams().height = capatueImageHeight;
            vhGrid.item_theme_bg1.getLayoutParams().height = capatueImageHeight;
            final PiaEntranceItem.ListBean item = mList.get(position).get(1);
            setItemThemeBackImage(item.getImg_url(), vhGrid.item_theme_image1);
            handleItemPlayStateByType(item, vhGrid.item_state_text1, vhGrid.item_state_animation1, vhGrid.item_state_background1);
            vhGrid.item_user_name1.setText(item.getUser_name());
            vhGrid.item_gift_value1.setText(GlobalUtils.formatValue(item.getGift_value()));
            if (item.getStatus() == 0) {
                vhGrid.item_user_number1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhibo_icon_renshu, 0, 0, 0);
                vhGrid.item_user_number1.setText(GlobalUtils.getString(item.getUv_count()));
            } else {
                vhGrid.item_user_number1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_icon_watch_number, 0, 0, 0);
                vhGrid.item_user_number1.setText(GlobalUtils.getString(item.getCount()));
            }
            vhGrid.item_title1.setText(item.getTitle());
            vhGrid.userHeadView1.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize1);
            setTotalFeeTag(vhGrid.pay_video_tag1, item.getStatus(), item.getTotal_fee());
            final vhGridGrid grid=vhGrid;
            vhGrid.frame1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same routing as the left cell: free non-live entries open the share page,
                    // and everything else opens the live room.
                    if (item.getStatus()!=0&&grid.pay_video_tag1.getVisibility()!=View.VISIBLE){
                        if (!TextUtil.isEmpty(item.getShare_url())) {
                            Intent intent=new Intent(mContext, AdActivity.class);
                            intent.putExtra("url", item.getShare_url());
                            mContext.startActivity(intent);
                        }
                    }else{
                        Intent intent=new Intent(mContext,PiaHomeActivity.class);
                        intent.putExtra("liveId", item.getLive_id());
                        mContext.startActivity(intent);
                    }

                }
            });
        }else{
            // Hides the right cell but keeps its space, the same as the left cell.
            vhGrid.frame1.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Sets the cover height again, then passes the URL and view to ImageOpiton.loadRoundImageView.
     */
    private void setItemThemeBackImage(String user_head, ImageView itemThemeImage) {
        itemThemeImage.getLayoutParams().height = capatueImageHeight;
        ImageOpiton.loadRoundImageView(mContext, user_head, itemThemeImage, false, 6);
    }

    //处理item播放对应的状态，动画，文字，背景图片
    private void handleItemPlayStateByType(PiaEntranceItem.ListBean item, TextView itemText, MusicWaveView itemAnim, LinearLayout itemLayout) {
        // Only statuses 0 and 1 are matched. Any other status leaves the text, background and
        // animation as the recycled view last had them.
        switch (item.getStatus()) {
            case PLAYING:
                itemText.setText("直播中");
                itemLayout.setBackgroundResource(R.drawable.shape_pia_list_item_live_tag_bg);
                // The wave animation shows only for status 0; for status 1 it is set to GONE.
                if (itemAnim.getVisibility() != View.VISIBLE) {
                    itemAnim.setVisibility(View.VISIBLE);
                }
                break;
            case HISTORY:
                itemText.setText("回放");
                itemLayout.setBackgroundResource(R.drawable.shape_pia_list_item_history_tag_bg);
                if (itemAnim.getVisibility() == View.VISIBLE) {
                    itemAnim.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Shows the paid tag only when total_fee parses to a number above zero. For example, "1.5"
     * shows it, while null, empty, "0.00" or text that does not parse hide it. A parse failure
     * prints its stack trace before hiding the tag.
     */
    private void setTotalFeeTag(TextView payVideoTag, int status, String total_fee) {
        try {
            if (TextUtils.isEmpty(total_fee)) {
                payVideoTag.setVisibility(View.GONE);
            } else {
                payVideoTag.setVisibility((Float.parseFloat(total_fee) > 0) ? View.VISIBLE : View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            payVideoTag.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of both cells in one row, with the suffix 1 marking the right cell, so bound
     * rows skip repeated findViewById calls.
     */
    private static class vhGridGrid {
        private FrameLayout frame, frame1;
        private ImageView item_theme_image, item_theme_bg, item_theme_image1, item_theme_bg1;
        private UserHeadView userHeadView, userHeadView1;
        private TextView item_user_name, item_user_name1, item_gift_value, item_gift_value1, item_user_number, item_user_number1, item_title, item_title1, item_state_text, item_state_text1;
        private MusicWaveView item_state_animation, item_state_animation1;
        private LinearLayout item_state_background, item_state_background1;
        private TextView pay_video_tag, pay_video_tag1;
    }

}
