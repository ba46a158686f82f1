/*
 * Binds each society member item to a row of the member layout, showing the avatar with VIP and
 * verified marks, the user name and a top divider. A tap on the row's space area hands that member
 * to the caller's listener.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.society.SocietyMembersItem;

import java.util.List;

public class SocietySearchMemberAdapter extends CommonBaseAdapter<SocietyMembersItem>{

    /**
     * May be null; taps are then ignored.
     */
    private OnEventListener onEventListener;
    public SocietySearchMemberAdapter(Context context, List<SocietyMembersItem> mDatas, OnEventListener onEventListener) {
        super(context, mDatas, R.layout.view_item_society_member);
        this.onEventListener = onEventListener;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final SocietyMembersItem item, int position) {
        UserHeadView userHeadView = (UserHeadView)helper.getView(R.id.userHeadView);
        TextView username = (TextView)helper.getView(R.id.username);
        View line = helper.getView(R.id.top);
        RelativeLayout tospace = (RelativeLayout)helper.getView(R.id.tospace);

        userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);
        username.setText(item.getUser_name());

        // Only the first row shows the top divider. Rows are reused, so other positions must set
        // it back to GONE explicitly.
        if (position == 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so a reused row reports its current member, not an
        // earlier one.
        tospace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEventListener != null){
                    onEventListener.toDistributionGold(item);
                }
            }
        });
    }

    /**
     * Implemented by the screen that owns the list to receive the tapped member.
     */
    public interface OnEventListener{
        void toDistributionGold(SocietyMembersItem societyMembersItem);
    }
}
