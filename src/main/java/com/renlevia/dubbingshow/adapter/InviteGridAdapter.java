/*
 * Fills a grid of friends to invite, and picks each cell's look from the user's status code.
 * Status 3 marks a special cell with a fixed invite label and icon; tapping it calls goFollow on
 * the listener set through setOnEventListener. Any other status shows the user's name and round
 * head image, and only status 1 adds a check mark. getView inflates a new cell on every call and
 * does not reuse the recycled view.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.modle.society.UserListBean;

import java.util.List;

/**
 * 邀请播音的好友的列表
 */

public class InviteGridAdapter extends BaseAdapter {

    private List<UserListBean> mData;
    private OnEventListener onEventListener;

    private Context mContext;

    public interface OnEventListener {
        void goFollow();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public InviteGridAdapter(Context context, List<UserListBean> data) {
        // The list is stored as given and not copied, so the caller's later changes show up once
        // the grid is refreshed.
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = View.inflate(mContext, R.layout.act_society_give_item, null);
        ImageView userHead = (ImageView) view.findViewById(R.id.userHead);
        ImageView checkd = (ImageView) view.findViewById(R.id.checkd);
        TextView username = (TextView) view.findViewById(R.id.username);
        final UserListBean item = mData.get(i);
        // The check mark starts hidden, and only the status-1 branch turns it back on.
        checkd.setVisibility(View.GONE);
        if (item.getStatus() == 3) {
            userHead.setImageResource(R.drawable.icon_yaoqingghaoyou);
            // The text is dark for real users and light grey for the invite cell.
            username.setText("邀请好友");
            username.setTextColor(Color.parseColor("#a8a8a8"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onEventListener!=null){
                        onEventListener.goFollow();
                    }
                }
            });
        } else {
            if (item.getStatus() == 1) {
                checkd.setVisibility(View.VISIBLE);
            }
            username.setText(item.getUser_name());
            username.setTextColor(Color.parseColor("#656565"));
            ImageOpiton.loadRoundImageView(item.getUser_head(), userHead);
            // Removes any click handler, so tapping an ordinary user cell does nothing.
            view.setOnClickListener(null);
        }
        return view;
    }
}
