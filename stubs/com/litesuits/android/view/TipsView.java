// Stands in for litesuits' TipsView (com.litesuits.android.view), which no registry serves.
package com.litesuits.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame shown in place of a "real" view while that view has nothing to show (loading, no network, no
 * data). Given a real view inside a parent, it puts itself into that parent at the real view's place,
 * hidden, and switches between itself and the real view.
 */
public abstract class TipsView extends FrameLayout {
	protected Context context;
	protected View realView;

	public TipsView(Context context) {
		this(context, null);
	}

	public TipsView(Context context, View realView) {
		super(context);
		this.context = context;
		this.realView = realView;
		setVisibility(GONE);
		if (realView != null && realView.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) realView.getParent();
			int index = parent.indexOfChild(realView);
			ViewGroup.LayoutParams lp = realView.getLayoutParams();
			parent.addView(this, index + 1, lp);
		}
	}

	public View getRealView() {
		return realView;
	}

	public abstract void showLoading();

	public abstract void showNoNetwork();

	public abstract void showNoData();

	/** Shows this view and hides the real one. */
	public void showTipsView() {
		setVisibility(VISIBLE);
		if (realView != null) {
			realView.setVisibility(GONE);
		}
	}

	/** Shows the real view and hides this one. */
	public void showRealView() {
		setVisibility(GONE);
		if (realView != null) {
			realView.setVisibility(VISIBLE);
		}
	}
}
