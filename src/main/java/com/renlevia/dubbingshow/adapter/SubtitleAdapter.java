/*
 * Shows a list of strings in a list view as plain text rows, one row per entry.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevia.dubbingshow.util.DimenUtil;

import java.util.List;

/**
 * 素材预览里的字幕台词，一行一句
 */
public class SubtitleAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public SubtitleAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mList = list;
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
		// A recycled view is reused only when it is a TextView; any other recycled view is dropped
		// and a fresh TextView is built.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		int pad = DimenUtil.dip2px(mContext, 6);
		// Padding of 6dp above and below and 12dp at each side is applied on every bind, so reused
		// rows and new rows look the same.
		textView.setPadding(pad * 2, pad, pad * 2, pad);
		textView.setText(mList.get(position));
		return textView;
	}
}
