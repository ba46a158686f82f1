/*
 * Attaches a SocietyShowDialog's two check boxes and its save view to the dialog's fields by
 * resource id, routes save clicks to the dialog's onClick, and has unbind null the three fields
 * again.
 */
package com.renlevia.dubbingshow.act.society.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class SocietyShowDialog$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.dialog.SocietyShowDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_box1, "field 'checkBox1'");
    target.checkBox1 = finder.castView(view, R.id.check_box1, "field 'checkBox1'");
    view = finder.findRequiredView(source, R.id.check_box2, "field 'checkBox2'");
    target.checkBox2 = finder.castView(view, R.id.check_box2, "field 'checkBox2'");
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    // Only save gets a listener; the check boxes are stored for the dialog to read and are not
    // wired to any click handler here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.checkBox1 = null;
    target.checkBox2 = null;
    target.save = null;
  }
}
