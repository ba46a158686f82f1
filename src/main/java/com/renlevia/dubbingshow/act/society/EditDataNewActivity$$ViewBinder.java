/*
 * Connects the society edit screen's layout to the activity's fields. bind looks up each required
 * view by id, casts it to the field's type and stores it on the activity, then hooks three of
 * those views to the activity's click method. unbind clears the same fields so the activity no
 * longer holds the views. bind must run after the layout is set, because every lookup is required.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;

/**
 * Generic over the activity type, so the same binder also serves subclasses; it reads and writes
 * the activity's package-visible fields directly.
 */
public class EditDataNewActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.EditDataNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each listener is attached to the view just
    // found before the next lookup replaces it.
    View view;
    // The description string only feeds Butter Knife's error message when the id is missing from
    // the layout; binding then fails with an exception rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'click'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The debouncing listener suppresses rapid repeat taps before forwarding. The back, next and
    // avatar views all route to the same click method, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'click'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // From here on the views are only stored, with no listener attached.
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.userhead, "field 'userhead' and method 'click'");
    target.userhead = finder.castView(view, R.id.userhead, "field 'userhead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.society_name, "field 'societyName'");
    target.societyName = finder.castView(view, R.id.society_name, "field 'societyName'");
    view = finder.findRequiredView(source, R.id.brief, "field 'brief'");
    target.brief = finder.castView(view, R.id.brief, "field 'brief'");
    view = finder.findRequiredView(source, R.id.brief_content, "field 'briefContent'");
    target.briefContent = finder.castView(view, R.id.brief_content, "field 'briefContent'");
    view = finder.findRequiredView(source, R.id.biaoqian, "field 'biaoqian'");
    target.biaoqian = finder.castView(view, R.id.biaoqian, "field 'biaoqian'");
    view = finder.findRequiredView(source, R.id.dynamic_tag, "field 'dynamicTag'");
    target.dynamicTag = finder.castView(view, R.id.dynamic_tag, "field 'dynamicTag'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.dialog_bg, "field 'dialogBg'");
    target.dialogBg = finder.castView(view, R.id.dialog_bg, "field 'dialogBg'");
    view = finder.findRequiredView(source, R.id.no_net, "field 'noNet'");
    target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
  }

  /**
   * Nulls exactly the sixteen fields that bind set; listeners already attached to the views are
   * not removed here.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.next = null;
    target.top = null;
    target.userhead = null;
    target.name = null;
    target.societyName = null;
    target.brief = null;
    target.briefContent = null;
    target.biaoqian = null;
    target.dynamicTag = null;
    target.scroll = null;
    target.dialogBg = null;
    target.noNet = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
  }
}
