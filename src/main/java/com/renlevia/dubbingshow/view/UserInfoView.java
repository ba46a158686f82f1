/*
 * A FrameLayout that shows a small grey status label and a large grey value, both built in code
 * when init is called.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UserInfoView extends FrameLayout {

	private Context mContext;

	public UserInfoView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Each call adds two more children, so calling init twice duplicates both labels; the gravity
	 * settings only place text inside each TextView.
	 */
	public void init(String status,String value) {
		TextView text_status = new TextView(mContext);
		text_status.setGravity(Gravity.LEFT | Gravity.TOP);
		text_status.setTextSize(20);
		text_status.setTextColor(0xFF707070);
		text_status.setText(status);
		
		TextView text_value = new TextView(mContext);
		text_value.setGravity(Gravity.CENTER);
		text_value.setTextColor(0xFF707070);
		text_value.setTextSize(50);
		text_value.setText(value);

		addView(text_status);
		addView(text_value);
	}

}
