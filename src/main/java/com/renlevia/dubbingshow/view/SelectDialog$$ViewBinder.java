/*
 * ButterKnife binding for SelectDialog. Its bind method finds the close icon and the grid view in
 * the dialog's inflated layout and assigns them to the dialog's package-visible fields, and unbind
 * clears them.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

/**
 * ButterKnife binder for SelectDialog
 *
 */
public class SelectDialog$$ViewBinder<T extends SelectDialog> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field name when the id is absent, and castView
		// checks the view's type before it is assigned.
		view = (View) finder.findRequiredView(source, R.id.close_icon, "field 'closeIcon'");
		target.closeIcon = (ImageView) finder.castView(view, R.id.close_icon, "field 'closeIcon'");
		view = (View) finder.findRequiredView(source, R.id.select_grid_view, "field 'selectGv'");
		target.selectGv = (GridView) finder.castView(view, R.id.select_grid_view, "field 'selectGv'");
	}

	@Override
	public void unbind(T target) {
		target.closeIcon = null;
		target.selectGv = null;
	}
}
