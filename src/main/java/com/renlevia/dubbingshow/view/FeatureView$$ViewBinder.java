/*
 * Binds the grid_view child of an inflated FeatureView layout into its gridView field, failing
 * with an error if the id is missing, and nulls the field on unbind.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class FeatureView$$ViewBinder<T extends FeatureView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
  }
}
