/*
 * Shows the society members found by a search as rows with an avatar, a name and a manager tag,
 * and reports which member was tapped. convert fills each recycled row. It shows the top line only
 * on the first row and sets the bottom divider's left inset to 0 on the last row and 10 dp on the
 * others. A tap on a row calls OnEventListener.toFinish with that row's member.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.society.SocietyMembersItem;

import java.util.List;

public class SearchMemberAdapter extends CommonBaseAdapter<SocietyMembersItem> {


    public SearchMemberAdapter(Context context, List<SocietyMembersItem> mDatas, OnEventListener onEventListener) {
        super(context, mDatas, R.layout.view_society_search_item);
        this.onEventListener = onEventListener;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final SocietyMembersItem item, int position) {

        UserHeadView userHeadView = helper.getView(R.id.userHeadView);
        View topLine = helper.getView(R.id.topLine);
        TextView username = helper.getView(R.id.name);
        TextView tvManager = helper.getView(R.id.manager);
        View line = helper.getView(R.id.line);
        LinearLayout all = helper.getView(R.id.linear);

        // Passes the VIP and verified flags so the avatar view can decorate itself, drawn at the
        // medium size.
        userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);
        username.setText(item.getUser_name());
        // Only a role of 1 shows the manager tag; any other value hides it.
        if (item.getRole() == 1) {
            //管理员
            tvManager.setVisibility(View.VISIBLE);
        } else {
            tvManager.setVisibility(View.GONE);
        }

        // Every branch sets both the top line and the divider inset, because a recycled row may
        // still hold another position's values. For example, with 3 rows: row 0 gets the top line
        // and a 10 dp inset, row 1 gets no top line and 10 dp, and row 2 gets no top line and 0. A
        // single row is both first and last, so it gets the top line and a full-width divider.
        if (position == 0) {
            topLine.setVisibility(View.VISIBLE);
            if (position == getCount() - 1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
                params.leftMargin = DimenUtil.dip2px(mContext, 0);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
                params.leftMargin = DimenUtil.dip2px(mContext, 10);
            }
        } else {
            if (position == getCount() - 1) {
                topLine.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
                params.leftMargin = DimenUtil.dip2px(mContext, 0);
            } else {
                topLine.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
                params.leftMargin = DimenUtil.dip2px(mContext, 10);
            }
        }

        // The handler is set again on every bind so that it captures this row's member, not the
        // member a recycled view showed before.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEventListener != null) {
                    onEventListener.toFinish(item);
                }
            }
        });

    }

    /**
     * Optional; the click handler checks for null before calling it.
     */
    private OnEventListener onEventListener;

    public interface OnEventListener {
        public void toFinish(SocietyMembersItem item);
    }

}
