/*
 * Lists society search results page by page, with rows appended through update. While canLoadMore
 * is true, one extra position past the data shows a loading footer. A page of 10 or fewer items is
 * taken as the last one and switches canLoadMore off; only setCanLoadMore turns it back on. Rows
 * get a top line on the first row and an inset bottom line elsewhere, and taps go to an
 * OnSearchEventListener.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.modle.caricature.SocialItem;

import java.util.List;

public class SearchSocietyCoorperAdapter extends BaseAdapter {
    public List<SocialItem> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnSearchEventListener onSearchEventListener;
    private boolean canLoadMore = true;

    public SearchSocietyCoorperAdapter(Context context, List<SocialItem> list, OnSearchEventListener onSearchEventListener) {
        super();
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        this.onSearchEventListener = onSearchEventListener;
        // The initial list decides paging: 10 items means no footer, while 11 means a footer at
        // position 11.
        if(mList.size()<= 10){
            canLoadMore = false;
        }else{
            canLoadMore = true;
        }
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Appends the page to the current list and returns whether more pages may follow. A page of 8
     * returns false; a page of more than 10 leaves the flag as it was.
     */
    public boolean update(List<SocialItem> list){
        if(list.size()<=10){
            this.canLoadMore = false;
        }
        mList.addAll(list);
        notifyDataSetChanged();
        return canLoadMore;
    }

    public List<SocialItem> getmList() {
        return mList;
    }

    public void setmList(List<SocialItem> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Counts the footer as one extra position, so 12 items with more pages give 13.
        return canLoadMore ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the SocialItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The footer takes the last position and is created anew on each call, never reused.
        if (canLoadMore && position + 1 == getCount()) {
            convertView = new FooterView(mContext);
        } else {
            // Reuses the recycled view only if it has a head view, so a footer passed back is
            // replaced by a freshly inflated row.
            if (convertView == null || convertView.findViewById(R.id.head) == null) {
                convertView = mInflater.inflate(R.layout.view_society_search_item,
                        null);
            }
            final SocialItem socialItem = mList.get(position);

            View topLine = convertView.findViewById(R.id.topLine);
            View line = convertView.findViewById(R.id.line);
            TextView username = (TextView) convertView.findViewById(R.id.name);
            UserHeadView userHeadView = (UserHeadView) convertView.findViewById(R.id.userHeadView);
            userHeadView.setUserHead(socialItem.getHeadsmall(),socialItem.getIs_vip(),socialItem.getDarenunion(),UserHeadSizeUtil.midSize);
            username.setText(socialItem.getNickname());
            if (position == 0){
                topLine.setVisibility(View.VISIBLE);
                // The last-row checks compare against getCount(), which includes the footer. With
                // 12 items and a footer, row 11 is not getCount() - 1 and keeps the 10dp inset;
                // only when no more pages may load does the final row get 0.
                if (position == (getCount() - 1)){
                    ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 0);
                }else{
                    ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 10);
                }
            }else if (position == (getCount() - 1)){
                convertView.setPadding(0,0,0,0);
                topLine.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 0);
            }else {
                convertView.setPadding(0,0,0,0);
                topLine.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin = DimenUtil.dip2px(mContext, 10);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the listener is null, the tap does nothing.
                    if (onSearchEventListener != null){
                        onSearchEventListener.onSearch(socialItem);
                    }
                }
            });
        }
        return convertView;
    }

    public interface OnSearchEventListener{
        void onSearch(SocialItem socialItem);
    }
}
