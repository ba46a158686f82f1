/*
 * Wires the collection screen's views into the activity. bind looks up each required view by
 * resource id in the given source and casts it to the type of the matching field, and unbind sets
 * those same seven fields back to null so the target stops holding the views. The string passed
 * with each lookup names the field and is used in the finder's error text when a required view is
 * missing or has the wrong type.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class CaricatureCollectActivity$$ViewBinder<T extends CaricatureCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.list_view_container, "field 'listViewContainer'");
    target.listViewContainer = finder.castView(view, R.id.list_view_container, "field 'listViewContainer'");
    view = finder.findRequiredView(source, R.id.fans_ptr_frame, "field 'fansPtrFrame'");
    target.fansPtrFrame = finder.castView(view, R.id.fans_ptr_frame, "field 'fansPtrFrame'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.dialogBgView = view;
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.noLoginContainer, "field 'noLoginContainer'");
    target.noLoginContainer = finder.castView(view, R.id.noLoginContainer, "field 'noLoginContainer'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.listView = null;
    target.listViewContainer = null;
    target.fansPtrFrame = null;
    target.dialogBgView = null;
    target.btnLogin = null;
    target.noLoginContainer = null;
  }
}
