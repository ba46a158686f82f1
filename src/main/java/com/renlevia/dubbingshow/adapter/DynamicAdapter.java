/*
 * Binds a list of DynamicItem entries, one per row, to the dynamic_item layout, and can add a
 * trailing FooterView row while canLoadMore is true. A tap on the avatar or on the row goes to the
 * IListViewItemClick callback with the same position. The last argument tells the two apart: the
 * avatar view's id for an avatar tap, or -1 for a row tap.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.DynamicItem;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.IListViewItemClick;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.UserHeadView;

import java.util.List;

public class DynamicAdapter extends BaseAdapter{
    private List<DynamicItem> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private IListViewItemClick callback;
    /**
     * The constructor overwrites this. A first list under 10 items turns the footer off, and 10 or
     * more turns it on, e.g. 12 items give getCount 13.
     */
    private boolean canLoadMore = true;

    public DynamicAdapter(Context context, List<DynamicItem> list,
                           IListViewItemClick callback) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        this.callback = callback;
        if (mList.size() < 10) {
            canLoadMore = false;
        } else {
            canLoadMore = true;
        }
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    @Override
    public int getCount() {
        return canLoadMore ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the DynamicItem at it.
        return position;
    }

    public void setmList(List<DynamicItem> mList) {
        this.mList = mList;
    }

    public List<DynamicItem> getmList() {
        return mList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The footer is the last position only while canLoadMore is true; it is built fresh on
        // each call.
        if (canLoadMore && (position + 1 == getCount())) {
            convertView = new FooterView(mContext);
            return convertView;
        }
        // The userHeadView check keeps a recycled FooterView from being used as an item row. There
        // is no holder, so each bind looks the child views up again.
        if (convertView == null || convertView.findViewById(R.id.userHeadView)==null) {
            convertView = mInflater.inflate(R.layout.dynamic_item, null);
        }

        final DynamicItem info = mList.get(position);
        final UserHeadView imgUserHead = (UserHeadView) convertView.findViewById(R.id.userHeadView);
        imgUserHead.setUserHead(info.getUserHead(), info.getIs_vip(), info.getDarenunion(), UserHeadSizeUtil.smallSize);
        final View rootView = convertView;
        final int pos = position;
        // Captured so the avatar callback can pass this id, which sets it apart from the row tap's
        // -1.
        final int userHeadId = imgUserHead.getId();
        imgUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onListViewItemClick(view, parent, pos, userHeadId);
            }
        });

        TextView txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
        txtUserName.setText(info.getUserName());
        TextView txtContent = (TextView) convertView.findViewById(R.id.txtContent);
        txtContent.setText(info.getContent());
        TextView txtTime = (TextView) convertView.findViewById(R.id.txtTime);
        txtTime.setText(info.getDate());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap is passed on only when filmId is non-empty and is not
                // Config.OFFICIAL_UID; otherwise the tap does nothing.
                if (!TextUtil.isEmpty(info.getFilmId()) && !info.getFilmId().equals(Config.OFFICIAL_UID)){
                    callback.onListViewItemClick(rootView, parent, pos, -1);
                }
            }
        });
        return convertView;

    }

}
