/*
 * Lays out hot search keywords two per row, and a tap on a keyword passes that keyword to
 * OnHotItemClickListener. The first five keyword slots also log an analytics event, numbered in
 * reading order. The last row's second slot is highlighted with an arrow and opens
 * HotSearchRankActivity for a result instead of searching. The hosting Context must be a
 * BaseActivity for that launch cast to work.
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
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.ui.HotSearchRankActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HotSearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	private String keyWord;
	private View.OnClickListener mOnClickListener;
	private OnHotItemClickListener mOnHotItemClickListener;
	
	public HotSearchAdapter(Context context, List<String> list, OnHotItemClickListener mOnHotItemClickListener){
		this.mContext = context;
		this.mList = list;
		this.mOnHotItemClickListener = mOnHotItemClickListener;
	}
	@Override
	public int getCount() {
		// Rounds up so an odd count still gets a row. For example, 5 keywords give 3 rows, and the
		// last row holds index 4 and an empty slot.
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
		
		// keyWord is shared across every getView call, so each click handler reads its keyword
		// from the view's tag rather than from this field.
		keyWord = mList.get(position * 2);
		viewHolder.getView(TextView.class, R.id.textView1).setText(keyWord);
		viewHolder.getView(TextView.class, R.id.textView1).setTag(keyWord);
		viewHolder.getView(TextView.class, R.id.textView1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnHotItemClickListener != null) {
					String str = (String) v.getTag();
					// Row 0 slot 1, row 1 slot 1 and row 2 slot 1 log the odd labels 1, 3 and 5.
					// The second-slot handler logs the even ones.
					if (position == 0) {
						MobclickAgent.onEvent(mContext, "search", "热词1");
					} else if (position == 1) {
						MobclickAgent.onEvent(mContext, "search", "热词3");
					} else if (position == 2) {
						MobclickAgent.onEvent(mContext, "search", "热词5");
					}
					mOnHotItemClickListener.onItemClick(str);
				}
			}
		});
		
		// an odd-sized list leaves the second slot of the last row empty
		keyWord = position * 2 + 1 < mList.size() ? mList.get(position * 2 + 1) : "";
		viewHolder.getView(TextView.class, R.id.textView2).setText(keyWord);
		viewHolder.getView(TextView.class, R.id.textView2).setTag(keyWord);
		// On the last row this handler is overwritten below, so the final slot opens the ranking
		// screen instead of searching.
		viewHolder.getView(TextView.class, R.id.textView2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnHotItemClickListener != null) {
					String str = (String) v.getTag();
					if (position == 0) {
						MobclickAgent.onEvent(mContext, "search", "热词2");
					} else if (position == 1) {
						MobclickAgent.onEvent(mContext, "search", "热词4");
					}
					mOnHotItemClickListener.onItemClick(str);
				}
			}
		});
		// Both branches set the arrow and the colour, because a recycled row may keep the
		// highlighting from the last row.
		if (position == getCount() - 1) {
			viewHolder.getView(R.id.arrow_right).setVisibility(View.VISIBLE);
			viewHolder.getView(TextView.class, R.id.textView2).setTextColor(Color.parseColor("#ff5800"));
			viewHolder.getView(TextView.class, R.id.textView2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity)mContext).startActivityForResult(new Intent(mContext, HotSearchRankActivity.class), 2024);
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
