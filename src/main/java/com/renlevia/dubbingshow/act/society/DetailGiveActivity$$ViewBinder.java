/*
 * Wires DetailGiveActivity's four annotated view fields to views in its layout and clears them
 * again. bind looks up each id in source through the Finder and casts the view to the field's
 * type. unbind nulls the same four fields so the activity no longer holds those views.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class DetailGiveActivity$$ViewBinder<T extends DetailGiveActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, so a layout lacking any of these
    // views stops binding at that point.
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  @Override public void unbind(T target) {
    target.noNetContainer = null;
    target.btnReload = null;
    target.loadingContainer = null;
    target.back = null;
  }
}
