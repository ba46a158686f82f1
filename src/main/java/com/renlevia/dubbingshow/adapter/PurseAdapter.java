/*
 * Binds wallet account entries into list rows. Each row shows an avatar, a content line, an
 * optional remark, a relative date and a signed gold amount. The convert method pulls every value
 * from the bound item, and each branch sets both states of a view (visible or gone, a listener or
 * null) so nothing from an earlier binding of that view is kept. Tapping the avatar opens either a
 * society space or a user page, depending on the item's union type. The isMine flag only decides
 * whether that tap is also reported to analytics.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.postal.PostalItem;

import java.util.List;

public class PurseAdapter extends CommonBaseAdapter<PostalItem.AccountsBean> {

    /**
     * When true, avatar taps skip the analytics event; the flag has no other effect on binding.
     */
    private boolean isMine;

    public PurseAdapter(Context cxt, List<PostalItem.AccountsBean> list,boolean isMine) {
        super(cxt,list,R.layout.view_item_society_gold);
        this.isMine = isMine;
    }

    @Override
    public void convert(final CommonBaseViewHolder helper ,final PostalItem.AccountsBean item,int position) {
        UserHeadView imgHead = helper.getView(R.id.userHeadView);
        View topline = helper.getView(R.id.topline);

        TextView remark = helper.getView(R.id.remark);
        TextView content = helper.getView(R.id.content);
        TextView date = helper.getView(R.id.date);
        TextView gold = helper.getView(R.id.gold);

        imgHead.setUserHead(item.getUser_head(),item.getIs_vip(),item.getVerified(),UserHeadSizeUtil.midSize);

        content.setText(item.getContent());
        // Only entries with change type 24 make the content text clickable. All others clear the
        // listener so that one bound for an earlier item does not fire here.
        if (item.getChange_type() == 24){
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The object id must be non-empty and not the string "0" before the detail
                    // screen opens; otherwise the tap does nothing.
                    if (!TextUtil.isEmpty(item.getObject_id()) && !"0".equals(item.getObject_id())){
                        JumpUtil.jumpToSingleDetail(mContext,item.getObject_id());
                    }
                }
            });
        }else{
            content.setOnClickListener(null);
        }

        if (TextUtil.isEmpty(item.getRemark())){
            remark.setVisibility(View.GONE);
        }else{
            remark.setVisibility(View.VISIBLE);
            // The remark is shown after a fixed label prefix. Status 1 selects one text color and
            // any other status selects a second one.
            String mContent = "备注：" + item.getRemark();
            remark.setText(mContent);

            if (item.getStatus() == 1){
                remark.setTextColor(Color.parseColor("#ff6a52"));
            }else{
                remark.setTextColor(Color.parseColor("#646464"));
            }

        }

        if (TextUtil.isEmpty(item.getDate())){
            date.setVisibility(View.GONE);
        }else{
            date.setVisibility(View.VISIBLE);
            date.setText(DateDistance.getSimpleDistanceTime(mContext,item.getDate()));
        }

        // Strictly positive amounts get a leading plus and their own color, so 3.5 becomes
        // "+3.50". Zero shows "0.00" and -2 shows "-2.00", both in the other color.
        if (0.0 < item.getGold_count()){
            gold.setText("+" + String.format("%.2f",item.getGold_count()));
            gold.setTextColor(Color.parseColor("#64B40D"));
        }else{
            gold.setText(String.format("%.2f",item.getGold_count()));
            gold.setTextColor(Color.parseColor("#636363"));
        }



        imgHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isMine) {
                    MobclickAgent.onEvent(mContext, "club", "社团钱包账单");
                }
                // Union type 1 treats the entry's user id as a society id and passes the name,
                // head and verified flag along. Every other type opens the user page with the id
                // converted to a string.
                if (item.getUnion_type()==1) {
                    Intent intent = new Intent(mContext, SocietySpaceActivity.class);
                    intent.putExtra("societyid", item.getUser_id());
                    intent.putExtra("verified", item.getVerified());
                    intent.putExtra("username", item.getUser_name());
                    intent.putExtra("userhead", item.getUser_head());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("uid", String.valueOf(item.getUser_id()));
                    mContext.startActivity(intent);
                }
            }
        });

        // Only the first row shows the top divider.
        if (position == 0) {
            topline.setVisibility(View.VISIBLE);
        } else {
            topline.setVisibility(View.GONE);
        }

    }

}
