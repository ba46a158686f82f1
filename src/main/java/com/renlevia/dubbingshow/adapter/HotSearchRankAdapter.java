/*
 * Shows each string as a ranked row made of a name and an ordinal such as "1 st". The number is
 * coloured and drawn at 24dp, and the suffix uses the view's own style. Ranks 1 to 3 each get
 * their own colour, and every later rank shares a grey and the suffix "th". Items come from mList,
 * which is held by MyBaseAdapter.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class HotSearchRankAdapter extends MyBaseAdapter<String> {
	private Context mContext;
	
	public HotSearchRankAdapter(Context context){
		super(context);
		this.mContext = context;
	}
	@Override
	public int getCount() {
		return mList.size();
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
		String item = getItem(position);
		DataViewHolder vh;
		// A convertView without a rank view is not this row layout, so it is inflated again
		// instead of reading its tag.
		if (convertView == null || convertView.findViewById(R.id.rank) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hotsearch_rank_item, null);
			vh = new DataViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (DataViewHolder) convertView.getTag();
		}
		
		vh.getView(TextView.class, R.id.name).setText(item);
		
		// Ranks are 1-based, so position 0 is shown as rank 1.
		setRankText(vh.getView(TextView.class, R.id.rank), position + 1);
		
		return convertView;
	}
	
	private void setRankText(TextView tv, int rank) {
		SpannableStringBuilder sp;
		if (1 == rank) {
			sp = getNumSpan(0xFFF21B35, "1 ");
			sp.append("st");
		} else if (2 == rank) {
			sp = getNumSpan(0xFFFF8A00, "2 ");
			sp.append("nd");
		} else if (3 == rank) {
			sp = getNumSpan(0xFFFBC214, "3 ");
			sp.append("rd");
		} else {
			// Example: rank 12 builds "12 " in grey and then appends "th", which gives "12 th".
			sp = getNumSpan(0xFFB1B1B1, rank + " ");
			sp.append("th");
		}
		
		tv.setText(sp);
	}
	
	private SpannableStringBuilder getNumSpan(int color, String ss) {
		SpannableStringBuilder sp = new SpannableStringBuilder(ss);
		// Both spans end one character early, so the trailing space is left unstyled. For "12 "
		// they cover indices 0 to 2, which is the text "12".
		sp.setSpan(new ForegroundColorSpan(color), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(24, true), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return sp;
	}
	
}
