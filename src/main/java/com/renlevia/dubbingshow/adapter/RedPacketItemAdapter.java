/*
 * Shows the people who opened a red packet, one row per OpenRedPacket.RedPacketItem. getView
 * inflates the row layout only when no recycled view is given and keeps a ViewHolder, filled by
 * ButterKnife, in the view's tag. On every call it writes the item's avatar, level, nickname with
 * badge and cp value, amount, date and best-hand marker into that holder. Rows are for display
 * only, and each one reports itself as disabled.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.evsavio.appsdk.modle.piaxi.redpacket.OpenRedPacket;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPacketItemAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns 0 when the constructor gets null; a non-null
     * list is stored by reference, so later changes to it show up here.
     */
    private List<OpenRedPacket.RedPacketItem> redPacketItems = new ArrayList<>();
    private Context mContext;

    public RedPacketItemAdapter(Context context,List<OpenRedPacket.RedPacketItem> items) {
        mContext = context;
        if (items != null)
            redPacketItems = items;
    }

    @Override
    public int getCount() {
        return redPacketItems.size();
    }

    @Override
    public OpenRedPacket.RedPacketItem getItem(int position) {
        return redPacketItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled returning false, this makes the list ignore clicks and selection
        // on all rows.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpenRedPacket.RedPacketItem item = getItem(position);
        ViewHolder viewHolder = null;
        // With a recycled view the holder comes back from the tag, so the id lookups are skipped;
        // every field is still set below, so nothing from the previous item stays on screen.
        if (convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.red_packet_item_view,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageOpiton.loadRoundImageView(item.getUser_head(),viewHolder.userHead);
        // Prefixes the level with LV; for example, a level of 12 shows as LV12.
        viewHolder.userLevel.setText("LV"+ GlobalUtils.getString(item.getPerform_level()));
        // The last argument is 164 dp converted to pixels for the current screen density.
        viewHolder.cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.midSize,"#4A4A4A"
                ,item.getBadge_url(),item.getCp_value(),0, DensityUtils.dp2px(mContext,164));
        viewHolder.redPacketDiamonNum.setText(GlobalUtils.getString(item.getMoney()+"钻"));
        viewHolder.userRedPacketTime.setText(item.getDate());
        // Only an isBest value of 1 shows the marker; any other value uses GONE, so the marker
        // takes no space.
        viewHolder.handHot.setVisibility(item.getIsBest() == 1?View.VISIBLE:View.GONE);
        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.user_head)
        ImageView userHead;
        @Bind(R.id.user_level)
        TextView userLevel;
        @Bind(R.id.cpNickNameView)
        CpNickNameView cpNickNameView;
        @Bind(R.id.red_packet_diamon_num)
        TextView redPacketDiamonNum;
        @Bind(R.id.user_red_packet_time)
        TextView userRedPacketTime;
        @Bind(R.id.red_packet_hand_hot)
        TextView handHot;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
