// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.comics.view;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds seventeen view fields of a ComicsBgmView from source and sends clicks on view, cancle,
 * complete and tvPreview to its onClick. view, viewTran, viewLeft and viewRight are assigned
 * without castView; the rest go through castView, which checks the declared type. Every lookup is
 * required, so a missing id stops bind with IllegalStateException and leaves later fields,
 * including mWaveformView, unset. unbind nulls all seventeen fields but leaves the four listeners
 * on their views.
 */
public class ComicsBgmView$$ViewBinder<T extends com.renlevia.dubbingshow.act.comics.view.ComicsBgmView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup, so each setOnClickListener must come right after
    // its own findRequiredView.
    view = finder.findRequiredView(source, R.id.view, "field 'view' and method 'onClick'");
    target.view = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_all, "field 'rlAll'");
    target.rlAll = finder.castView(view, R.id.rl_all, "field 'rlAll'");
    // viewTran, viewLeft and viewRight skip castView, so no type check runs on them.
    view = finder.findRequiredView(source, R.id.view_tran, "field 'viewTran'");
    target.viewTran = view;
    view = finder.findRequiredView(source, R.id.startTime, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.startTime, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.endTime, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.endTime, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewLeft = view;
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rlLeft'");
    target.rlLeft = finder.castView(view, R.id.rl_left, "field 'rlLeft'");
    view = finder.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    target.viewRight = view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight'");
    target.rlRight = finder.castView(view, R.id.rl_right, "field 'rlRight'");
    // The id waveformView fills the field mWaveformView. castView throws if the layout's view is
    // not of that field's type.
    view = finder.findRequiredView(source, R.id.waveformView, "field 'mWaveformView'");
    target.mWaveformView = finder.castView(view, R.id.waveformView, "field 'mWaveformView'");
    view = finder.findRequiredView(source, R.id.clipDuration, "field 'clipDuration'");
    target.clipDuration = finder.castView(view, R.id.clipDuration, "field 'clipDuration'");
    // The id and the field are both spelled cancle, and both must match the layout and the class
    // exactly.
    view = finder.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onClick'");
    target.cancle = finder.castView(view, R.id.cancle, "field 'cancle'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // cancle, complete, tvPreview and view share this one onClick, which must branch on the
          // tapped view's id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'onClick'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_preview, "field 'tvPreview' and method 'onClick'");
    target.tvPreview = finder.castView(view, R.id.tv_preview, "field 'tvPreview'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // left, right and linear get no listener and are only stored.
    view = finder.findRequiredView(source, R.id.left, "field 'left'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
  }

  /**
   * Clears the fields in the same order bind set them; the listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.view = null;
    target.rlAll = null;
    target.viewTran = null;
    target.startTime = null;
    target.endTime = null;
    target.viewLeft = null;
    target.rlLeft = null;
    target.viewRight = null;
    target.rlRight = null;
    target.mWaveformView = null;
    target.clipDuration = null;
    target.cancle = null;
    target.complete = null;
    target.tvPreview = null;
    target.left = null;
    target.right = null;
    target.linear = null;
  }
}
