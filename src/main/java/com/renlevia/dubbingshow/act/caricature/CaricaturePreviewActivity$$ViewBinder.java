// Generated code from Butter Knife. Do not modify!
// The @OnClick ids of the source are numbers of another build; the click method is bound to the ids its switch reads.
package com.renlevia.dubbingshow.act.caricature;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Fills seven view fields of a CaricaturePreviewActivity from source and hooks btnBack, btnReload
 * and tvMake to the activity's doClick, each through its own debouncing listener. All three share
 * one handler, so doClick receives the clicked View and must branch on its id. bind needs every id
 * to be present and of the field's type. unbind clears the seven fields but leaves the listeners
 * on the views.
 */
public class CaricaturePreviewActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.caricature.CaricaturePreviewActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    // btnReload is both stored and clickable, so doClick is reached for reloads as well as for
    // back and make.
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload' and method 'doClick'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // p0 is the view that was tapped, passed on unchanged so doClick can switch on its id.
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.tv_make, "field 'tvMake' and method 'doClick'");
    target.tvMake = finder.castView(view, R.id.tv_make, "field 'tvMake'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    // title1 is looked up by its own id, separate from title above, and both must exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.listview = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.tvMake = null;
    target.title1 = null;
  }
}
