/*
 * Binds an ApplySecondActivity's views to its fields and sends their clicks back to it, using
 * ButterKnife's Finder. bind looks up each view by resource id in the given source and casts it
 * into the matching field of the target. For btnBack, comfirm, up and middle it also installs a
 * debouncing listener that calls target.click with the tapped view. unbind clears the same
 * thirteen fields, so it is meant to follow bind.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class ApplySecondActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.ApplySecondActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    // castView converts to the field's declared type, so a layout view of another type fails here
    // with the same description.
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener ignores taps that arrive before the previous one has been handled,
    // so a double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // click receives the tapped view, so one method can tell the four buttons apart by its id.
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.facade_ID_card, "field 'facadeIDCard'");
    target.facadeIDCard = finder.castView(view, R.id.facade_ID_card, "field 'facadeIDCard'");
    view = finder.findRequiredView(source, R.id.identity_card, "field 'identityCard'");
    target.identityCard = finder.castView(view, R.id.identity_card, "field 'identityCard'");
    view = finder.findRequiredView(source, R.id.comfirm, "field 'comfirm' and method 'click'");
    target.comfirm = finder.castView(view, R.id.comfirm, "field 'comfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    view = finder.findRequiredView(source, R.id.checkPic, "field 'checkPic'");
    target.checkPic = finder.castView(view, R.id.checkPic, "field 'checkPic'");
    view = finder.findRequiredView(source, R.id.head_name, "field 'headName'");
    target.headName = finder.castView(view, R.id.head_name, "field 'headName'");
    view = finder.findRequiredView(source, R.id.up, "field 'up' and method 'click'");
    target.up = finder.castView(view, R.id.up, "field 'up'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checkPic1, "field 'checkPic1'");
    target.checkPic1 = finder.castView(view, R.id.checkPic1, "field 'checkPic1'");
    view = finder.findRequiredView(source, R.id.head_name1, "field 'headName1'");
    target.headName1 = finder.castView(view, R.id.head_name1, "field 'headName1'");
    view = finder.findRequiredView(source, R.id.middle, "field 'middle' and method 'click'");
    target.middle = finder.castView(view, R.id.middle, "field 'middle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.watermark, "field 'watermark'");
    target.watermark = finder.castView(view, R.id.watermark, "field 'watermark'");
    view = finder.findRequiredView(source, R.id.watermark1, "field 'watermark1'");
    target.watermark1 = finder.castView(view, R.id.watermark1, "field 'watermark1'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the target's references to the old view hierarchy; after this, any
    // use of these fields sees null until bind runs again.
    target.btnBack = null;
    target.facadeIDCard = null;
    target.identityCard = null;
    target.comfirm = null;
    target.dialogBgView = null;
    target.checkPic = null;
    target.headName = null;
    target.up = null;
    target.checkPic1 = null;
    target.headName1 = null;
    target.middle = null;
    target.watermark = null;
    target.watermark1 = null;
  }
}
