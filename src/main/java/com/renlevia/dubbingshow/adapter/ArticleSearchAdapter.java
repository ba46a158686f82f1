/*
 * Lists article search history strings in rows inflated from searchhistory_item. A tapped row
 * passes its string through onChooseHistory to the hosting context, but only when that context
 * implements OnChooseHistoryListener. The click listener is set again on every getView, so a
 * recycled row reports the entry now at its position.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.ArticleSearchHistory;
import com.renlevia.dubbingshow.util.DimenUtil;

import java.util.List;

/**
 * 帖子搜索的历史记录；点一条回调给页面（页面实现 OnChooseHistoryListener）
 */
public class ArticleSearchAdapter extends BaseAdapter {

	private Context mContext;
	private List<ArticleSearchHistory> mList;
	private OnChooseHistoryListener onChooseHistoryListener;

	public ArticleSearchAdapter(Context context, List<ArticleSearchHistory> list) {
		this.mContext = context;
		this.mList = list;
		if (context instanceof OnChooseHistoryListener) {
			onChooseHistoryListener = (OnChooseHistoryListener) context;
		}
	}

	@Override
	public int getCount() {
		// mList is held, not copied, so the caller's later edits show after notifyDataSetChanged.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ArticleSearchHistory history = mList.get(position);
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.searchhistory_item, null);
		((TextView) view.findViewById(R.id.item)).setText(history.getStr());
		// Inflating with a null parent leaves the row without list layout params, so each row is
		// given full width and a height of DimenUtil.dip2px(mContext, 50).
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(mContext, 50)));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onChooseHistoryListener != null) {
					onChooseHistoryListener.onChooseHistory(history.getStr());
				}
			}
		});
		return view;
	}

	public interface OnChooseHistoryListener {
		void onChooseHistory(String str);
	}
}
