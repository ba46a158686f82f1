/*
 * Shows past film searches as a list of text rows and hands the tapped entry's text back to the
 * caller. getView builds each row from the SearchFilmHistory at that position, fixes the row
 * height at 50 dp, and on a click passes the entry's string to OnChooseHistoryListener. The list
 * is held by reference and can be replaced through setmList, which does not notify the list view
 * itself.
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
import com.renlevia.dubbingshow.entity.SearchFilmHistory;
import com.renlevia.dubbingshow.util.DimenUtil;

import java.util.List;

public class SearchFilmHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private DubbingShowApplication mDubbingShowApplication;
    public List<SearchFilmHistory> mList;
    private Context mContext;
    private OnChooseHistoryListener onChooseHistoryListener;
    public SearchFilmHistoryAdapter(Context context,List<SearchFilmHistory> list,DubbingShowApplication application,OnChooseHistoryListener onChooseHistoryListener) {
        this.mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDubbingShowApplication = application;
        this.mList = list;
        this.onChooseHistoryListener = onChooseHistoryListener;
    }


    public List<SearchFilmHistory> getmList() {
        return mList;
    }

    public void setmList(List<SearchFilmHistory> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no text or listener
        // carries over from a recycled row.
        convertView = mInflater.inflate(R.layout.searchhistory_item,null);
        final SearchFilmHistory searchHistory = mList.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.item);
        textView.setText(mList.get(position).getStr());
        // A child of a list needs AbsListView.LayoutParams; the height is 50 dp in pixels, for
        // example 150 px at a density of 3.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DimenUtil.dip2px(mContext,50));
        convertView.setLayoutParams(lp);
        // The handler captures this row's entry rather than its position, so the text sent is the
        // text the row shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChooseHistoryListener.onChooseHistory(searchHistory.getStr());
            }
        });
        return convertView;
    }



    public interface OnChooseHistoryListener{
        public void onChooseHistory(String target);
    }
}
