/*
 * Lists saved search strings, one per row, and hands the tapped row's string to an
 * OnChooseHistoryListener.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SearchHistory;
import com.renlevia.dubbingshow.util.DimenUtil;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    public List<SearchHistory> mList;
    private DubbingShowApplication mDubbingShowApplication;
    private LayoutInflater mInflater;
    private OnChooseHistoryListener onChooseHistoryListener;

    public List<SearchHistory> getmList() {
        return mList;
    }

    /**
     * Swaps the backing list without notifying the view; the caller must call notifyDataSetChanged
     * for the change to show.
     */
    public void setmList(List<SearchHistory> mList) {
        this.mList = mList;
    }

    /**
     * The listener is called unchecked on every row click, so it must not be null.
     */
    public SearchHistoryAdapter(Context context, List<SearchHistory> data,
                                DubbingShowApplication mDubbingShowApplication, OnChooseHistoryListener onChooseHistoryListener) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mDubbingShowApplication = mDubbingShowApplication;
        mList = data;
        this.onChooseHistoryListener = onChooseHistoryListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the SearchHistory entry; callers look entries up
        // in mList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchHistory searchHistory = mList.get(position);
        // A new row is inflated on every call, and convertView is not reused. Because the row is
        // inflated without a parent, it gets AbsListView layout params here: full width and 50 dp
        // tall.
        View view = mInflater
                .inflate(R.layout.searchhistory_item, null);
        TextView textView = (TextView) view.findViewById(R.id.item);
        textView.setText(searchHistory.getStr());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(mContext, 50));
        view.setLayoutParams(lp);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChooseHistoryListener.onChooseHistory(searchHistory.getStr());
            }
        });
        return view;
    }

    /**
     * Receives the text of the tapped history entry.
     */
    public interface OnChooseHistoryListener {

        void onChooseHistory(String str);

    }

}
