// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.piaxi.view.gift;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Assigns six view fields of LiveUserGiftDetailGridView and routes clicks on btn_back to its
 * viewClick method; unbind clears the fields.
 */
public class LiveUserGiftDetailGridView$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.view.gift.LiveUserGiftDetailGridView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    // The id is R.id.grid although the field is gridView; the description string names the field
    // for error messages.
    view = finder.findRequiredView(source, R.id.grid, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    // The description mentions both the field and the method because this one view serves both.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'viewClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener lets one click through per main-thread frame, so a quick double tap
    // calls viewClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // The back button keeps its listener after unbind; only the field is nulled.
    target.titleTv = null;
    target.gridView = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
    target.btnBack = null;
  }
}
