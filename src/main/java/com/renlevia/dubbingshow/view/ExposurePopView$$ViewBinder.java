/*
 * Connects an ExposurePopView to its inflated layout. bind looks up each required view by resource
 * id, casts it into the matching field of the target, and gives the submit button a debounced
 * click listener that forwards taps to the target's SubmitExposure. unbind sets those same fields
 * back to null.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class ExposurePopView$$ViewBinder<T extends ExposurePopView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_exposure_count, "field 'mTvExposureCount'");
    target.mTvExposureCount = finder.castView(view, R.id.tv_exposure_count, "field 'mTvExposureCount'");
    view = (View) finder.findRequiredView(source, R.id.seekbar, "field 'mSeekbar'");
    target.mSeekbar = finder.castView(view, R.id.seekbar, "field 'mSeekbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_spend_money, "field 'mTvSpendMoney'");
    target.mTvSpendMoney = finder.castView(view, R.id.tv_spend_money, "field 'mTvSpendMoney'");
    // The description names both the field and the handler method, so a missing view is reported
    // against both; this same view then receives the click listener.
    view = (View) finder.findRequiredView(source, R.id.tv_exposure_submit, "field 'mTvExposureSubmit' and method 'SubmitExposure'");
    target.mTvExposureSubmit = finder.castView(view, R.id.tv_exposure_submit, "field 'mTvExposureSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.SubmitExposure(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = (View) finder.findRequiredView(source, R.id.tv_no_money, "field 'mTvNoMoney'");
    target.mTvNoMoney = finder.castView(view, R.id.tv_no_money, "field 'mTvNoMoney'");
  }

  /**
   * Nulls every view field that bind filled so the target stops referencing those views; the click
   * listener attached in bind is not removed here.
   */
  @Override public void unbind(T target) {
    target.mTvExposureCount = null;
    target.mSeekbar = null;
    target.mTvSpendMoney = null;
    target.mTvExposureSubmit = null;
    target.mTvMoney = null;
    target.mTvNoMoney = null;
  }
}
