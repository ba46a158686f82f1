/*
 * Shows live and replay entries in rows of view_pia_live_list, using a ViewHolder kept in each
 * row's tag. getView fetches the entry and reuses or creates the holder. It then calls one helper
 * to size and load the cover and another to set the status badge and animation, and fills in the
 * head, name, formatted gift value, viewer count, title and verified badge. A tap opens the live
 * room for status 0, or the share URL page when there is one. The list is set once in the
 * constructor, and a null list becomes an empty one.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.MusicWaveView;
import com.evsavio.appsdk.modle.piaxi.PiaEntranceItem;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表
 */

public class PiaLiveListAdapter extends BaseAdapter {

    /**
     * Status codes compared in handleItemPlayStateByType.
     */
    private static final int PLAYING = 0;
    private static final int HISTORY = 1;
    private Context mContext;
    private List<PiaEntranceItem.ListBean> list;
    /**
     * Cover height, computed once from the screen width at 16:9; for example, 720 px wide gives
     * 720*9/16 = 405.
     */
    private int capatueImageHeight;

    public PiaLiveListAdapter(Context context,List<PiaEntranceItem.ListBean> List) {
        this.mContext = context;
        // A null list becomes an empty list, so getCount returns 0 instead of throwing; a non-null
        // list is kept by reference.
        if (List == null) {
            list = new ArrayList<>();
        }else{
            list = List;
        }
        this.capatueImageHeight = DisplayUtils.SCREEN_WIDTH_PIXELS * 9 /16;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PiaEntranceItem.ListBean getItem(int i) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final PiaEntranceItem.ListBean item = getItem(i);
        ViewHolder viewHolder;
        // A new row builds its holder once and stores it in the tag; a recycled row gets its
        // holder back from the tag, so no lookups are repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pia_live_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置封面图背景和动态模糊状态背景
        setItemThemeBackImage(item.getImg_url(),viewHolder.itemThemeImage,viewHolder.itemThemeImageBg);
        //播放状态处理
        handleItemPlayStateByType(item,viewHolder.itemStateText,viewHolder.itemStateAnimation,viewHolder.itemStateBackground);
        //设置用户头像和名字数据
        ImageOpiton.loadRoundImageView(item.getUser_head(),viewHolder.itemUserHead);
        // Every text field is set on every bind, so a recycled row keeps nothing from its earlier
        // item.
        viewHolder.itemUserName.setText(item.getUser_name());
        //礼物显示
        viewHolder.itemGiftValue.setText(GlobalUtils.formatValue(item.getGift_value()));
        //数量数据
        viewHolder.itemUserNumber.setText(GlobalUtils.getString(Integer.valueOf(item.getCount())))  ;
        //title数据
        viewHolder.itemTitle.setText(item.getTitle());
        Util.setDarenunionMid(viewHolder.darenunion, item.getVerified());
        // The listener is replaced on each bind so it captures this row's item. Status 0 opens the
        // live room by liveId; otherwise a non-empty share URL opens AdActivity, and an empty one
        // does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getStatus() == 0) {
                    //直播中
                    Intent intent = new Intent(mContext, PiaHomeActivity.class);
                    intent.putExtra("liveId", item.getLive_id());
                    mContext.startActivity(intent);
                } else if (!TextUtil.isEmpty(item.getShare_url())) {
                    Intent intent = new Intent(mContext, AdActivity.class);
                    intent.putExtra("url", item.getShare_url());
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * 设置封面图背景和动态模糊状态背景
     * @param imageUrl
     * @param itemThemeImage
     * @param itemThemeImageBg
     */
    private void setItemThemeBackImage(String imageUrl, ImageView itemThemeImage, ImageView itemThemeImageBg) {
        // Both images get the same height so the background lines up with the cover; only the
        // cover image is loaded here.
        itemThemeImage.getLayoutParams().height = capatueImageHeight;
        itemThemeImageBg.getLayoutParams().height = capatueImageHeight;
        ImageOpiton.loadImageView(imageUrl, itemThemeImage);
    }

    /**
     * 播放状态处理
      */
    private void handleItemPlayStateByType(PiaEntranceItem.ListBean item, TextView itemText, MusicWaveView itemAnim, LinearLayout itemLayout) {
        //状态，0直播中 ，1回放
        switch (item.getStatus()){
            // Live status shows the wave animation; visibility is changed only when it differs.
            case PLAYING :
                itemText.setText("直播中");
                itemLayout.setBackgroundResource(R.drawable.shape_pia_list_item_live_tag_bg);
                if (itemAnim.getVisibility()!=View.VISIBLE) {
                    itemAnim.setVisibility(View.VISIBLE);
                }
            break;
            case HISTORY :
                itemText.setText("回放");
                itemLayout.setBackgroundResource(R.drawable.shape_pia_list_item_history_tag_bg);
                // Replay status removes the animation from layout with GONE.
                if (itemAnim.getVisibility()==View.VISIBLE) {
                    itemAnim.setVisibility(View.GONE);
                }
            break;
            // Any other status changes none of the three views, so they keep what the row last
            // showed.
            default:
            break;
        }
    }

    /**
     * Static, so a holder keeps no reference to the adapter; its fields are package-private so the
     * binder class can assign them.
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
        @Bind(R.id.item_user_head)
        ImageView itemUserHead;
        @Bind(R.id.darenunion)
        ImageView darenunion;
        @Bind(R.id.item_user_name)
        TextView itemUserName;
        @Bind(R.id.item_gift_value)
        TextView itemGiftValue;
        @Bind(R.id.item_user_number)
        TextView itemUserNumber;
        @Bind(R.id.item_title)
        TextView itemTitle;

        ViewHolder(View view) {
            // Fills every @Bind field from the row view; a missing id or a wrong view type fails
            // here.
            ButterKnife.bind(this,view);
        }
    }
}
