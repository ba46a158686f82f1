/*
 * Backs the list of past user searches and works like the material-search adapter. Each stored
 * entry becomes a 50dp row showing its string, and a tap sends that string to the listener passed
 * in at construction. mList stays shared with the caller and must be non-null, since getCount and
 * getView read it directly.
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
import com.renlevia.dubbingshow.entity.SearchUserHistory;
import com.renlevia.dubbingshow.util.DimenUtil;

import java.util.List;

/**
 * 搜索用户搜历史记录适配器
 */
public class SearchUserHistoryAdapter extends BaseAdapter {
	public List<SearchUserHistory> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private DubbingShowApplication mDubbingShowApplication;
	/**
	 * Gets the chosen entry's text. Rows call it unguarded on click, so it must not be null.
	 */
	public interface OnChooseHistoryListener{
		public void onChooseHistory(String str);
	}
	private OnChooseHistoryListener onChooseHistoryListener;

	public SearchUserHistoryAdapter(Context context, List<SearchUserHistory> list,
			DubbingShowApplication mDubbingShowApplication,OnChooseHistoryListener onChooseHistoryListener) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDubbingShowApplication = mDubbingShowApplication;
		mList = list;
		this.onChooseHistoryListener=onChooseHistoryListener;
	}

	public List<SearchUserHistory> getmList() {
		return mList;
	}

	/**
	 * Swaps the backing list without a refresh; call notifyDataSetChanged afterwards.
	 */
	public void setmList(List<SearchUserHistory> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Yields the position itself as an Integer; the entry lives in mList.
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
		final SearchUserHistory searchHistory = mList.get(position);
		// convertView is never reused, so each call builds a new row.
		View convertViews = mInflater.inflate(R.layout.searchhistory_item, null);
		TextView textView = (TextView) convertViews.findViewById(R.id.item);
		textView.setText(searchHistory.getStr());
		// The root's params are lost when inflating with a null parent, so the height is applied
		// here.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(mContext, 50));
		convertViews.setLayoutParams(lp);
		// Reports the string of the entry bound to this row, read when it is clicked.
		convertViews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChooseHistoryListener.onChooseHistory(searchHistory.getStr());
			}
		});
		return convertViews;
	}

}
