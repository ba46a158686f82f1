/*
 * Lists blocked users with avatar and name, and can switch every row into a delete mode that shows
 * a delete button. Taps on the avatar or the delete button go to an IBlackAdapterListener with the
 * row position, and the delete callback also gets the user id. The actual removal is left to the
 * listener.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.blacklist.BlackListDetail;

import java.util.List;

public class BlackListAdapter extends CommonBaseAdapter<BlackListDetail> {
    private IBlackAdapterListener listener;
    private boolean isDelMode;

    public interface IBlackAdapterListener {
        void delBlack(int uid, int position);
        void userIconClick(int position);
    }

    public void setListener(IBlackAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinding all visible rows through notifyDataSetChanged makes the delete buttons appear or
     * disappear at once.
     */
    public void setDelMode(boolean delMode) {
        isDelMode = delMode;
        notifyDataSetChanged();
    }

    public BlackListAdapter(Context context, List<BlackListDetail> mDatas) {
        super(context, mDatas, R.layout.private_message_blackcontact_item);
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final BlackListDetail item, final int position) {
        TextView tvTitle=(TextView) helper.getView(R.id.name);
        TextView btnDel = (TextView) helper.getView(R.id.delete);
        UserHeadView userHeadView = (UserHeadView) helper.getView(R.id.userHeadView);
        tvTitle.setText(item.getUser_name());
        userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.smallSize);
        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.userIconClick(position);
                }
            }
        });
        // The delete handler is attached only in delete mode. In normal mode the button is hidden,
        // so any handler left on a recycled row cannot be tapped.
        if (isDelMode) {
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.delBlack(item.getUser_id(), position);
                    }
                }
            });
        } else {
            btnDel.setVisibility(View.GONE);
        }
    }

}
