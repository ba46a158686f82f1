/*
 * Wires an UpdateTitelDialog to its views through ButterKnife. bind looks up three required views
 * in the given source and casts them into the target's closeIcon, content and sure fields. Clicks
 * on the close icon and on the sure button both go to the target's single onClick, which tells
 * them apart by the view passed in. unbind clears the same three fields, so it pairs with an
 * earlier bind.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class UpdateTitelDialog$$ViewBinder<T extends com.renlevia.dubbingshow.view.UpdateTitelDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the description string only
    // feeds that error message.
    view = finder.findRequiredView(source, R.id.close_icon, "field 'closeIcon' and method 'onClick'");
    target.closeIcon = finder.castView(view, R.id.close_icon, "field 'closeIcon'");
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.closeIcon = null;
    target.content = null;
    target.sure = null;
  }
}
