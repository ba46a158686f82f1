/*
 * Backs the list of past material searches, one row per stored entry. Each row shows the entry's
 * string at a fixed 50dp height, and tapping the row passes that string to the
 * OnChooseHistoryListener given to the constructor. getCount and getView read whichever list mList
 * holds at that moment, so the caller owns that list and must keep it non-null.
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
import com.renlevia.dubbingshow.entity.SearchSourceHistory;
import com.renlevia.dubbingshow.util.DimenUtil;

import java.util.List;

/**
 * 搜索素材历史记录适配器
 */
public class SearchSourceHistoryAdapter extends BaseAdapter {
    public List<SearchSourceHistory> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private DubbingShowApplication mDubbingShowApplication;

    /**
     * Receives the text of the tapped entry. Each row's click handler calls it without a null
     * check, so a listener must be supplied before any row is clicked.
     */
    public interface OnChooseHistoryListener {
        public void onChooseHistory(String str);
    }

    private OnChooseHistoryListener onChooseHistoryListener;

    public SearchSourceHistoryAdapter(Context context, List<SearchSourceHistory> list,
                                      DubbingShowApplication mDubbingShowApplication,
                                      OnChooseHistoryListener onChooseHistoryListener) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mDubbingShowApplication = mDubbingShowApplication;
        mList = list;
        this.onChooseHistoryListener = onChooseHistoryListener;
    }

    public List<SearchSourceHistory> getmList() {
        return mList;
    }

    /**
     * Only replaces the reference; the caller must then call notifyDataSetChanged for the list
     * view to redraw with the new entries.
     */
    public void setmList(List<SearchSourceHistory> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns the position boxed as an Integer, not the history entry, so code that needs the
     * entry must index mList itself.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchSourceHistory searchHistory = mList.get(position);
        // A fresh row is inflated on every call and convertView is ignored, so nothing left over
        // from a previously shown position carries into this row.
        View convertViews = mInflater.inflate(R.layout.searchhistory_item, null);
        TextView textView = (TextView) convertViews.findViewById(R.id.item);
        textView.setText(searchHistory.getStr());
        // Set by hand because inflating with a null parent drops the layout root's own params. The
        // 50 goes through DimenUtil.dip2px to become this row's height.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(mContext, 50));
        convertViews.setLayoutParams(lp);
        // The handler keeps the entry fetched for this position and reads its string only when the
        // row is clicked.
        convertViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChooseHistoryListener.onChooseHistory(searchHistory.getStr());
            }
        });
        return convertViews;
    }

}
