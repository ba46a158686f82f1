/*
 * Binds AddSocietyFilmActivity's views to its fields by resource id and routes clicks on the back
 * and ok views to the activity's click method. unbind clears those same fields.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AddSocietyFilmActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.caricature.AddSocietyFilmActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, so every bound view must exist in the
    // activity's layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops rapid repeated clicks before calling target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ok, "field 'ok' and method 'click'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mysociety_lv, "field 'mysocietyLv'");
    target.mysocietyLv = finder.castView(view, R.id.mysociety_lv, "field 'mysocietyLv'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    target.mysocietyLvFrame = finder.castView(view, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is set back to null, so the target no longer holds references
    // to the views.
    target.back = null;
    target.ok = null;
    target.mysocietyLv = null;
    target.loadMoreListViewContainer = null;
    target.mysocietyLvFrame = null;
    target.dialogBgView = null;
  }
}
