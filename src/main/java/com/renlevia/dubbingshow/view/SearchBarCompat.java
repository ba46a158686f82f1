/*
 * Inflates the search_bar_compat layout into this frame and keeps its edit field, search button
 * and container. The search button appears on the first touch-down in the field, and callers fetch
 * the text, the button and the field through the getters.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class SearchBarCompat extends FrameLayout {

	private ClearEditText clearEditText;
	private TextView btnSearch;
	private Context mContext;
	/**
	 * Ensures only the first ACTION_DOWN changes the button's visibility; no code here hides it
	 * later.
	 */
	private boolean isVisible = false;
	private View container;
	/**
	 * Public flag raised on every touch the edit field receives; this class never resets it.
	 */
	public boolean isOnTouched=false;

	public SearchBarCompat(Context context) {
		super(context);
		init();
	}

	public SearchBarCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchBarCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mContext = getContext();
		// Throws ClassCastException unless the view was created with an Activity context.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		View view = inflater.inflate(R.layout.search_bar_compat, this);
		clearEditText = (ClearEditText) view.findViewById(R.id.filter_edit);
		btnSearch = (TextView) view.findViewById(R.id.btnSearch);
		container=view.findViewById(R.id.container);
		clearEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!isVisible&&event.getAction()==MotionEvent.ACTION_DOWN) {
					btnSearch.setVisibility(View.VISIBLE);
					isVisible =  true;
					
				}
				isOnTouched=true;
				// Not consuming the touch lets the edit field go on to handle focus and input as
				// usual.
				return false;
			}
		});
	}

	public TextView getBtnSearch() {
		return btnSearch;
	}

	public String getEditContent() {
		return clearEditText.getText().toString();
	}

	public void setHintText(String str) {
		clearEditText.setHint(str);
	}

	public void setSearchBarPadding(int top, int bottom) {
		// Only vertical padding is configurable; left and right are always set to zero.
		container.setPadding(0, top, 0, bottom);
	}

	public ClearEditText getClearEditText() {
		return clearEditText;
	}
}
