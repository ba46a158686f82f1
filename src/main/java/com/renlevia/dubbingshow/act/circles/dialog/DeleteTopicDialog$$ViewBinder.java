/*
 * Connects DeleteTopicDialog's view fields to the views found by id in the source and sends clicks
 * on three of them to the dialog's onClick. bind finds each required view, casts it into the
 * target field and, for delete, delete_topic and delete_cancle, installs a
 * DebouncingOnClickListener. unbind clears all five fields so the dialog stops holding the views.
 */
package com.renlevia.dubbingshow.act.circles.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class DeleteTopicDialog$$ViewBinder<T extends com.renlevia.dubbingshow.act.circles.dialog.DeleteTopicDialog> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout has no view with this id,
    // so every listed id must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    // The debouncing listener collapses rapid repeated clicks before forwarding the view to
    // onClick, which then switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.delete_topic, "field 'deleteTopic' and method 'onClick'");
    target.deleteTopic = finder.castView(view, R.id.delete_topic, "field 'deleteTopic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.delete_cancle, "field 'deleteCancle' and method 'onClick'");
    target.deleteCancle = finder.castView(view, R.id.delete_cancle, "field 'deleteCancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Nulls the same five fields that bind set, releasing the views.
   */
  @Override public void unbind(T target) {
    target.delete = null;
    target.content = null;
    target.deleteTopic = null;
    target.deleteCancle = null;
    target.title = null;
  }
}
