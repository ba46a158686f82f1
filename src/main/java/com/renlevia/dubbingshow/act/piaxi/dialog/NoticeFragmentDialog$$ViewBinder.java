/*
 * Wires a NoticeFragmentDialog's views to it from a layout source. bind looks up five required
 * views by resource id and casts each into the matching field on the target. It then attaches
 * click listeners to the confirm and cancel buttons, and both forward to target.doClick. unbind
 * clears the five fields, so bind must run before the dialog reads them.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class NoticeFragmentDialog$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the source has no view with this id, and the quoted text names
    // what was being bound in that error.
    view = finder.findRequiredView(source, R.id.notice_title, "field 'noticeTitle'");
    // castView casts the found view to the declared type of the field it is assigned to.
    target.noticeTitle = finder.castView(view, R.id.notice_title, "field 'noticeTitle'");
    view = finder.findRequiredView(source, R.id.notice_length_tip, "field 'noticeLengthTip'");
    target.noticeLengthTip = finder.castView(view, R.id.notice_length_tip, "field 'noticeLengthTip'");
    view = finder.findRequiredView(source, R.id.notice_content, "field 'noticeContent'");
    target.noticeContent = finder.castView(view, R.id.notice_content, "field 'noticeContent'");
    view = finder.findRequiredView(source, R.id.notice_content_text, "field 'noticeContentText'");
    target.noticeContentText = finder.castView(view, R.id.notice_content_text, "field 'noticeContentText'");
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottom_view, "field 'bottomView'");
    // The button is not kept in a field, so the lookup only serves to attach the listener.
    view = finder.findRequiredView(source, R.id.btn_sure, "method 'doClick'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap triggers one call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Both buttons call the same method, so doClick has to tell them apart by the id of p0.
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'doClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.doClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the dialog's views be released after it is torn down.
    target.noticeTitle = null;
    target.noticeLengthTip = null;
    target.noticeContent = null;
    target.noticeContentText = null;
    target.bottomView = null;
  }
}
