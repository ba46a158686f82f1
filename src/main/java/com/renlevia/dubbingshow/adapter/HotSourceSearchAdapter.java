/*
 * Lays out source-search hot keywords two per row, and a tap on a keyword passes it to
 * OnHotItemClickListener. The first five slots log analytics events numbered 6 to 10 in reading
 * order. The last row's second slot is highlighted and opens HotSourceSearchRankActivity for a
 * result with request code 2026. That launch goes through a SearchSourceActivity host, or
 * otherwise casts the Context to SearchActivity2.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.HotSourceSearchRankActivity;
import com.renlevia.dubbingshow.ui.SearchActivity2;
import com.renlevia.dubbingshow.ui.SearchSourceActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HotSourceSearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	private String keyWord;
	private View.OnClickListener mOnClickListener;
	private OnHotItemClickListener mOnHotItemClickListener;
	
	public HotSourceSearchAdapter(Context context, List<String> list, OnHotItemClickListener mOnHotItemClickListener){
		this.mContext = context;
		this.mList = list;
		this.mOnHotItemClickListener = mOnHotItemClickListener;
	}
	@Override
	public int getCount() {
		// Rounds up so an odd keyword count gets a final half-filled row. For example, 7 keywords
		// give 4 rows.
		return (mList.size() + 1) / 2;
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DataViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hotsearch_item, null);
			viewHolder = new DataViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DataViewHolder) convertView.getTag();
		}
		
		// Row n shows keywords 2n and 2n+1. The shared keyWord field is overwritten on every call,
		// so click handlers read the view's tag instead.
		keyWord = mList.get(position * 2);
		viewHolder.getView(TextView.class, R.id.textView1).setText(keyWord);
		viewHolder.getView(TextView.class, R.id.textView1).setTag(keyWord);
		viewHolder.getView(TextView.class, R.id.textView1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnHotItemClickListener != null) {
					String str = (String) v.getTag();
					// The first slots of rows 0 to 2 log labels 6, 8 and 10, and the second slots
					// of rows 0 and 1 log labels 7 and 9.
					if (position == 0) {
						MobclickAgent.onEvent(mContext, "search", "热词6");
					} else if (position == 1) {
						MobclickAgent.onEvent(mContext, "search", "热词8");
					} else if (position == 2) {
						MobclickAgent.onEvent(mContext, "search", "热词10");
					}
					mOnHotItemClickListener.onItemClick(str);
				}
			}
		});
		
		// an odd-sized list leaves the second slot of the last row empty
		keyWord = position * 2 + 1 < mList.size() ? mList.get(position * 2 + 1) : "";
		viewHolder.getView(TextView.class, R.id.textView2).setText(keyWord);
		viewHolder.getView(TextView.class, R.id.textView2).setTag(keyWord);
		viewHolder.getView(TextView.class, R.id.textView2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnHotItemClickListener != null) {
					String str = (String) v.getTag();
					if (position == 0) {
						MobclickAgent.onEvent(mContext, "search", "热词7");
					} else if (position == 1) {
						MobclickAgent.onEvent(mContext, "search", "热词9");
					}
					mOnHotItemClickListener.onItemClick(str);
				}
			}
		});
		// Both branches set the arrow visibility and the text colour, so a recycled view does not
		// keep the last row's highlight. On the last row the search handler set just above is
		// replaced by the ranking launch.
		if (position == getCount() - 1) {
			viewHolder.getView(R.id.arrow_right).setVisibility(View.VISIBLE);
			viewHolder.getView(TextView.class, R.id.textView2).setTextColor(Color.parseColor("#ff5800"));
			viewHolder.getView(TextView.class, R.id.textView2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any host other than SearchSourceActivity is cast to SearchActivity2, so the
					// adapter is usable only inside one of these two activities.
					if(mContext instanceof SearchSourceActivity) {
						((SearchSourceActivity)mContext).startActivityForResult(new Intent(mContext, HotSourceSearchRankActivity.class), 2026);
					} else {
						((SearchActivity2)mContext).startActivityForResult(new Intent(mContext, HotSourceSearchRankActivity.class), 2026);
					}
				}
			});
		} else {
			viewHolder.getView(R.id.arrow_right).setVisibility(View.GONE);
			viewHolder.getView(TextView.class, R.id.textView2).setTextColor(Color.parseColor("#505050"));
		}
		
		return convertView;
	}
	
	public interface OnHotItemClickListener {
		void onItemClick(String keyword);
	}

}
