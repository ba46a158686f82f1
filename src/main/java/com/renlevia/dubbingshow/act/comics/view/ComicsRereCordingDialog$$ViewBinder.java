/*
 * Hooks the recording dialog up to its layout: bind looks up nine views by id in the given source
 * and assigns each to the matching field of the target dialog, and unbind clears those same
 * fields.
 */
package com.renlevia.dubbingshow.act.comics.view;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class ComicsRereCordingDialog$$ViewBinder<T extends com.renlevia.dubbingshow.act.comics.view.ComicsRereCordingDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is paired with a cast to the field's declared type. The quoted field name is only
   * a description that ButterKnife uses in the error raised when a required view is absent, so
   * every id here must exist in the layout being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_play, "field 'imgPlay'");
    target.imgPlay = finder.castView(view, R.id.img_play, "field 'imgPlay'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    view = finder.findRequiredView(source, R.id.all, "field 'all'");
    target.all = finder.castView(view, R.id.all, "field 'all'");
    view = finder.findRequiredView(source, R.id.imgRecordStatus, "field 'imgRecordStatus'");
    target.imgRecordStatus = finder.castView(view, R.id.imgRecordStatus, "field 'imgRecordStatus'");
    view = finder.findRequiredView(source, R.id.recordTip, "field 'recordTip'");
    target.recordTip = finder.castView(view, R.id.recordTip, "field 'recordTip'");
    view = finder.findRequiredView(source, R.id.recordTipContainer, "field 'recordTipContainer'");
    target.recordTipContainer = finder.castView(view, R.id.recordTipContainer, "field 'recordTipContainer'");
    view = finder.findRequiredView(source, R.id.tv_play, "field 'tvPlay'");
    target.tvPlay = finder.castView(view, R.id.tv_play, "field 'tvPlay'");
  }

  /**
   * Sets every field that bind assigned back to null, so the dialog keeps no references to its
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.imgPlay = null;
    target.cancel = null;
    target.save = null;
    target.linear = null;
    target.all = null;
    target.imgRecordStatus = null;
    target.recordTip = null;
    target.recordTipContainer = null;
    target.tvPlay = null;
  }
}
