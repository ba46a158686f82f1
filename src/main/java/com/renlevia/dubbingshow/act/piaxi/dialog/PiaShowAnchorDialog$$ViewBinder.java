/*
 * Looks up five views in a source by resource id and stores each one, cast to the field's declared
 * type, in the matching field of a PiaShowAnchorDialog. Each lookup uses findRequiredView, so a
 * missing id fails the bind instead of leaving a field null. unbind clears the same five fields.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.UserHeadView;

public class PiaShowAnchorDialog$$ViewBinder<T extends PiaShowAnchorDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error raised when this id is absent or the
    // view has another type.
    view = finder.findRequiredView(source, R.id.all, "field 'all'");
    target.all = finder.castView(view, R.id.all, "field 'all'");
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.img_follow, "field 'imgFollow'");
    target.imgFollow = finder.castView(view, R.id.img_follow, "field 'imgFollow'");
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
  }

  /**
   * Nulls exactly the fields that bind set, so the dialog must not use them after this call.
   */
  @Override public void unbind(T target) {
    target.all = null;
    target.userHeadView = null;
    target.username = null;
    target.imgFollow = null;
    target.linear = null;
  }
}
