/*
 * Frame that holds the footer_refresh layout as its single child and lets callers hide or show it;
 * hide uses GONE, so the footer then takes no space in its parent.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class FooterRefreshLayout extends FrameLayout {
	private TextView text;

	/**
	 * Only this XML-style constructor exists, so code creating the view directly must pass an
	 * AttributeSet, possibly null.
	 */
	public FooterRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.footer_refresh, null);
		text = (TextView)layout.findViewById(R.id.text);
		addView(layout);
	}
	
	public void hide() {
		setVisibility(View.GONE);
	}
	
	public void show() {
		setVisibility(View.VISIBLE);
	}
}
