/*
 * Smallest level badge: a FrameLayout that inflates its layout in each constructor and shows the
 * level as "LV" plus the number in a single text view.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class PerformLevelSmallestView extends FrameLayout {

	public PerformLevelSmallestView(Context context) {
		super(context);
		initViews(context);
	}

	private TextView dengji;

	public PerformLevelSmallestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PerformLevelSmallestView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context) {
		// With no parent yet during construction, the inflated root comes back unattached and is
		// added to this frame by addView.
		View root = LayoutInflater.from(context).inflate(
				R.layout.perform_smallest_view, (ViewGroup) getParent());
		dengji = (TextView) root.findViewById(R.id.dengji);
		addView(root);
	}

	public void toSetText(Activity mActivity, int level, int type) {
		// Every level goes to the same text view whatever its digit count, so 12 gives "LV12".
		dengji.setText("LV" + level);
	}

}
