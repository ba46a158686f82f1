/*
 * Renders a list of selectable members, each row showing an avatar, a nickname and a check icon.
 * Rows are recycled through a ViewHolder kept in the view tag, and getView binds each row from the
 * item at its position. A tap on a row flips that item's check flag and swaps the icon in place,
 * so the items themselves hold the selection. A top line and the divider margin depend on whether
 * the row is first, last or in between.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SocietyMemberItem;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;

public class SocietyAddMemberAdapter extends MyBaseAdapter {

    private OnMemberChangedListener onMemberChangedListener;

    public SocietyAddMemberAdapter(Context context,OnMemberChangedListener onMemberChangedListener) {
        super(context);
        this.onMemberChangedListener = onMemberChangedListener;
    }

    @Override
    public SocietyMemberItem getItem(int position) {
        // The cast assumes that every element of mList is a SocietyMemberItem.
        return (SocietyMemberItem) super.getItem(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view is reused only if it has a head view and is not a LinearLayout.
        // Otherwise a fresh row is inflated and its holder is stored as the tag, which the else
        // branch and the click handler both read back.
        if (convertView == null || convertView.findViewById(R.id.head) == null
                || convertView instanceof LinearLayout) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_society_add_members_item, null);
            viewHolder.topLine = convertView.findViewById(R.id.topLine);
            viewHolder.userHeadView = (UserHeadView) convertView
                    .findViewById(R.id.userHeadView);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.isCheck = (ImageView) convertView
                    .findViewById(R.id.isCheck);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SocietyMemberItem item = getItem(position);
        viewHolder.userHeadView.setUserHead(item.getHeadUrl(), item.getIs_vip(),item.getType(),UserHeadSizeUtil.midSize);
        viewHolder.name.setText(item.getNickName());
        // The icon is set on every bind so that a recycled row never keeps the previous item's
        // state.
        if (item.isCheck()) {
            viewHolder.isCheck
                    .setImageResource(R.drawable.ds_quanzi_invite_choosen);
        } else {
            viewHolder.isCheck
                    .setImageResource(R.drawable.ds_quanzi_invite_unchoice);
        }
        // With three items, row 0 shows the top line and a 10dp divider margin, row 1 hides the
        // line and keeps 10dp, and row 2 gets 0dp. A single item is both first and last, so it
        // shows the top line with 0dp.
        if(position==0){
            viewHolder.topLine.setVisibility(View.VISIBLE);
            if(position==getCount()-1){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.line.getLayoutParams();
                params.leftMargin = DimenUtil.dip2px(mContext, 0);
            }else{
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.line.getLayoutParams();
                params.leftMargin = DimenUtil.dip2px(mContext, 10);
            }
        }else if(position==getCount()-1){
            convertView.setPadding(0, 0, 0, 0);
            viewHolder.topLine.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.line.getLayoutParams();
            params.leftMargin = DimenUtil.dip2px(mContext, 0);
        }else{
            convertView.setPadding(0, 0, 0, 0);
            viewHolder.topLine.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.line.getLayoutParams();
            params.leftMargin = DimenUtil.dip2px(mContext, 10);
        }
        // A new listener is attached on each bind and captures this position's item, so a recycled
        // row toggles the item it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is the row itself, so its tag is the holder set when the row
                // was inflated.
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                if (item.isCheck()) {
                    item.setCheck(false);
                    viewHolder.isCheck
                            .setImageResource(R.drawable.ds_quanzi_invite_unchoice);
                }else{
                    item.setCheck(true);
                    viewHolder.isCheck
                            .setImageResource(R.drawable.ds_quanzi_invite_choosen);
                }

            }
        });
        return convertView;
    }

    /**
     * Caches the child views of one row so that rebinding needs no findViewById lookups.
     */
    static final class ViewHolder {
        UserHeadView userHeadView;
        TextView name;
        ImageView isCheck;
        View topLine,line;
    }

    public interface OnMemberChangedListener {
        public void onChanged();
    }
}
