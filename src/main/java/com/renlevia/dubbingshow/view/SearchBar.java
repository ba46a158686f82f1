/*
 * Wraps an inflated search layout holding an edit field, a search button and a padded container.
 * The first touch-down on the field reveals the button, and callers read the typed text and wire
 * up the button through the getters.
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

public class SearchBar extends FrameLayout {

	private ClearEditText clearEditText;
	private TextView btnSearch;
	private Context mContext;
	/**
	 * Makes the reveal happen once, on the first ACTION_DOWN; nothing here hides the button again.
	 */
	private boolean isVisible = false;
	private View container;
	/**
	 * Set true by any touch on the edit field and never cleared by this class.
	 */
	public boolean isOnTouched=false;

	public SearchBar(Context context) {
		super(context);
		init();
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mContext = getContext();
		// The context must be an Activity, or this cast throws during construction.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		View view = inflater.inflate(R.layout.search_bar, this);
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
				// Returning false leaves the touch unconsumed, so the field still handles it
				// itself.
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
		container.setPadding(0, top, 0, bottom);
	}

	public ClearEditText getClearEditText() {
		return clearEditText;
	}
}
