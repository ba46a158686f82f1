/*
 * Shows each subtitle item as one TextView holding a time range line, then the actor with a
 * full-width colon, then the content. The actor part is colored by the actor's index in rules.
 * Calling refresh swaps in a new list and calls notifyDataSetChanged.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevia.dubbingshow.entity.SrtItem;
import com.renlevia.dubbingshow.util.DimenUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 编辑剧本时的台词列表：时间、角色（按在 rules 中的顺序着色）和台词
 */
public class ScriptLineAdapter extends BaseAdapter {

	private static final int[] ACTOR_COLORS = { Color.parseColor("#38afff"), Color.parseColor("#ff6c8d"),
			Color.parseColor("#fdbd39") };

	private Context mContext;
	private LinkedList<SrtItem> mList;
	private List<String> rules;

	public ScriptLineAdapter(Context context, LinkedList<SrtItem> list, List<String> rules) {
		this.mContext = context;
		this.mList = list;
		this.rules = rules;
	}

	public void refresh(LinkedList<SrtItem> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		int pad = DimenUtil.dip2px(mContext, 8);
		textView.setPadding(pad, pad, pad, pad);
		SrtItem item = mList.get(position);
		SpannableStringBuilder sb = new SpannableStringBuilder(item.startTime + " - " + item.endTime + "\n");
		// A null or empty actor adds no prefix; an actor missing from rules, or null rules, gets
		// the prefix uncolored.
		if (item.actor != null && item.actor.length() > 0) {
			int start = sb.length();
			sb.append(item.actor).append("：");
			int index = rules == null ? -1 : rules.indexOf(item.actor);
			if (index >= 0) {
				// Colors cycle through three entries: with rules A, B, C, D the actor D has index
				// 3 and gets 3 % 3 = 0, the first color. EXCLUSIVE_EXCLUSIVE keeps the content
				// appended next outside the span.
				sb.setSpan(new ForegroundColorSpan(ACTOR_COLORS[index % ACTOR_COLORS.length]), start, sb.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Null content is shown as nothing rather than the text null.
		sb.append(item.content == null ? "" : item.content);
		textView.setText(sb);
		return textView;
	}
}
