/*
 * Binds the six view fields of a BgActionWindow to views looked up by id in the given source, and
 * clears them again on unbind.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class BgActionWindow$$ViewBinder<T extends BgActionWindow> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is fetched as a required view and then cast to the field's declared type, so a
   * missing id or a wrong widget type fails here; the quoted field name is the description used in
   * that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.volumn_sk, "field 'volumnSk'");
    target.volumnSk = finder.castView(view, R.id.volumn_sk, "field 'volumnSk'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.fadeinout, "field 'fadeinout'");
    target.fadeinout = finder.castView(view, R.id.fadeinout, "field 'fadeinout'");
    view = finder.findRequiredView(source, R.id.effect, "field 'effect'");
    target.effect = finder.castView(view, R.id.effect, "field 'effect'");
  }

  /**
   * Nulls every bound field, so the target drops its references to the layout's views.
   */
  @Override public void unbind(T target) {
    target.volumnSk = null;
    target.progress = null;
    target.edit = null;
    target.delete = null;
    target.fadeinout = null;
    target.effect = null;
  }
}
