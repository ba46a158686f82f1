/*
 * Binds the close icon, content and title views of VIPShowDialog from its layout and routes taps
 * on the close icon to the dialog's onClick; unbind clears the three fields.
 */
package com.renlevia.dubbingshow.act.mine.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class VIPShowDialog$$ViewBinder<T extends VIPShowDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close_icon, "field 'closeIcon' and method 'onClick'");
    target.closeIcon = finder.castView(view, R.id.close_icon, "field 'closeIcon'");
    // The debouncing listener lets quick repeated taps reach onClick once rather than several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  /**
   * The click listener set in bind stays on the close icon view after these fields are cleared.
   */
  @Override public void unbind(T target) {
    target.closeIcon = null;
    target.content = null;
    target.titleTv = null;
  }
}
