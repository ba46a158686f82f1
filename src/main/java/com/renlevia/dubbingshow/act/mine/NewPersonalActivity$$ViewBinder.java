/*
 * Finds seven views in the activity's layout by resource id and stores each in a field of the
 * target activity. Clicks on save, userhead, man and women all go to the activity's one click
 * method, which tells them apart by the view it receives. bind must run before the activity reads
 * these fields, and unbind clears the fields afterwards.
 */
package com.renlevia.dubbingshow.act.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.View.NewPersonalFootView;

public class NewPersonalActivity$$ViewBinder<T extends NewPersonalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error when the id is missing, and the text it is given names the
   * field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'click'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    // The debouncing listener drops further clicks until it re-enables itself on a later
    // main-thread pass, so a fast double tap on save calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userhead, "field 'userhead' and method 'click'");
    target.userhead = finder.castView(view, R.id.userhead, "field 'userhead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // username is only stored in a field; it gets no click listener.
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.man, "field 'man' and method 'click'");
    target.man = finder.castView(view, R.id.man, "field 'man'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.women, "field 'women' and method 'click'");
    target.women = finder.castView(view, R.id.women, "field 'women'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.newPersonalFootView, "field 'newPersonalFootView'");
    // castView casts to the field's declared type and reports the named field if the view has
    // another type.
    target.newPersonalFootView = finder.castView(view, R.id.newPersonalFootView, "field 'newPersonalFootView'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
  }

  /**
   * Clears the same seven fields that bind sets, but the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.save = null;
    target.userhead = null;
    target.username = null;
    target.man = null;
    target.women = null;
    target.newPersonalFootView = null;
    target.dialogBgView = null;
  }
}
