/*
 * Binds society search results into rows with the society's small head, VIP and darenunion flags,
 * and nickname. A tap on the row's linear container is reported to the listener given at
 * construction. The top line appears only on the first row. The bottom line is inset 10dp except
 * on the last row, where it spans the full width.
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
import com.evsavio.appsdk.modle.caricature.SocialItem;

import java.util.List;

public class SearchSociaAdapter extends CommonBaseAdapter<SocialItem> {

    private OnEventListener onEventListener;

    public SearchSociaAdapter(Context ct,List<SocialItem> list,OnEventListener onEventListener) {
        super(ct,list,R.layout.view_society_search_item);
        this.onEventListener = onEventListener;
    }

    @Override
    public void convert(final CommonBaseViewHolder helper ,final SocialItem item,int position) {
        UserHeadView userHeadView = helper.getView(R.id.userHeadView);
        View topLine = helper.getView(R.id.topLine);
        TextView username = helper.getView(R.id.name);
        TextView tvManager = helper.getView(R.id.manager);
        View line = helper.getView(R.id.line);
        LinearLayout all = helper.getView(R.id.linear);

        userHeadView.setUserHead(item.getHeadsmall(),item.getIs_vip(),item.getDarenunion(),UserHeadSizeUtil.midSize);
        username.setText(item.getNickname());
        // The manager label is hidden in every row of these results.
        tvManager.setVisibility(View.GONE);
        if (position == 0){
            topLine.setVisibility(View.VISIBLE);
            // A single-row list is both first and last, so its row gets the top line and a
            // full-width bottom line.
            if (position == (getCount() - 1)){
                ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 0);
            }else{
                ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 10);
            }
        }else if (position == (getCount() - 1)){
            topLine.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 0);
        }else {
            topLine.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 10);
        }

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null){
                    // When the listener is null, the tap is ignored.
                    onEventListener.toSearchFinish(item);
                }
            }
        });


    }

    public interface OnEventListener{
        /**
         * Receives the society picked from the search results.
         */
        void toSearchFinish(SocialItem socialItem);
    }
}
