/*
 * Binds the views of an EditSubtitleActivity layout into the activity's fields, looking each one
 * up by id in the given source through ButterKnife's Finder. bind fills back, complete, titlebar,
 * subtitleList and zz in that order, and wires clicks on back and complete to the activity's
 * onClick. unbind clears the same five fields.
 */
package com.renlevia.dubbingshow.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class EditSubtitleActivity$$ViewBinder<T extends com.renlevia.dubbingshow.ui.EditSubtitleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method; findRequiredView uses it in its error if
    // the id is missing, so bind stops there.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // Both back and complete forward to the same onClick with the clicked view, so onClick must
    // tell them apart by that view; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'onClick'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.subtitleList, "field 'subtitleList'");
    target.subtitleList = finder.castView(view, R.id.subtitleList, "field 'subtitleList'");
    view = finder.findRequiredView(source, R.id.zz, "field 'zz'");
    // zz is kept as a plain View, so no cast is needed.
    target.zz = view;
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.complete = null;
    target.titlebar = null;
    target.subtitleList = null;
    target.zz = null;
  }
}
