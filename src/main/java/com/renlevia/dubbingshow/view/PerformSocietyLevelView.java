/*
 * Level badge for the society layout: the constructors inflate it and cache two text views and an
 * image view. toSetText shows "LV" plus the level in one of the two text views and leaves the icon
 * as the layout defines it.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class PerformSocietyLevelView extends FrameLayout {

	public PerformSocietyLevelView(Context context) {
		super(context);
		initViews(context);
	}
	
	private TextView tv_level;//两位数
	private TextView tv_level1;//一位数
	private ImageView img_level;

	public PerformSocietyLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PerformSocietyLevelView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflating against the still-null parent returns the root unattached, which addView then
		// puts inside this frame.
		View root = LayoutInflater.from(context)
				.inflate(R.layout.perform_society_view, (ViewGroup) getParent());
		tv_level = (TextView) root.findViewById(R.id.tv_level);
		tv_level1 = (TextView) root.findViewById(R.id.tv_level1);
		img_level = (ImageView) root.findViewById(R.id.img_level);
		addView(root);
	}
	
	

	public void toSetText(int level) {
		// The split at 10 follows the digit count: 9 shows "LV9" in tv_level1 and 10 shows "LV10"
		// in tv_level, with the other view hidden each time.
		if (level < 10) {
			tv_level.setVisibility(View.GONE);
			tv_level1.setVisibility(View.VISIBLE);
			tv_level1.setText("LV" + level);

		} else {
			tv_level1.setVisibility(View.GONE);
			tv_level.setVisibility(View.VISIBLE);
			tv_level.setText("LV" + level);

		}

	}

}
