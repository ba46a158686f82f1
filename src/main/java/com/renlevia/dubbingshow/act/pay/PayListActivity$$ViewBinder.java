// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.pay;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Assigns PayListActivity's six view fields from their ids in the source and clears them again in
 * unbind.
 */
public class PayListActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.pay.PayListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception quoting the third argument if the id is absent, so a
    // layout missing any of these ids stops binding at that field.
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    // castView returns the view typed as the field and fails with the same description on a type
    // mismatch.
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.toBill, "field 'toBill'");
    target.toBill = finder.castView(view, R.id.toBill, "field 'toBill'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.load_more_view, "field 'loadMoreView'");
  }

  @Override public void unbind(T target) {
    // Only the references are dropped; the views themselves are left untouched.
    target.ptrFrame = null;
    target.title = null;
    target.toBill = null;
    target.back = null;
    target.listView = null;
    target.loadMoreView = null;
  }
}
