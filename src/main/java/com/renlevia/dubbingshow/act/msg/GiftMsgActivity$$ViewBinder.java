/*
 * Binds the gift message activity's views: it looks up each required view id in the source, stores
 * it into the matching field of the target and routes clicks on the back button to the target's
 * click handler. The unbind method clears the same fields.
 */
package com.renlevia.dubbingshow.act.msg;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class GiftMsgActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.msg.GiftMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error ButterKnife raises when the id is absent, so each
    // of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.topTagView, "field 'topTagView'");
    target.topTagView = finder.castView(view, R.id.topTagView, "field 'topTagView'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    // The field is declared as a plain View, so it is stored without a cast.
    target.view = view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.comment_view_compat, "field 'commentViewCompat'");
    target.commentViewCompat = finder.castView(view, R.id.comment_view_compat, "field 'commentViewCompat'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here, so the activity keeps no references to its views
    // after unbinding.
    target.back = null;
    target.title = null;
    target.topTagView = null;
    target.viewPager = null;
    target.view = null;
    target.layout = null;
    target.commentViewCompat = null;
  }
}
