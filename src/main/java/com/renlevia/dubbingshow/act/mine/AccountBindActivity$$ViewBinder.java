/*
 * Looks up the three views the activity needs in the given source, casts them and stores them in
 * the target's fields, then sets those fields back to null on unbind. The fields hold usable views
 * only between a bind call and the matching unbind call.
 */
package com.renlevia.dubbingshow.act.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class AccountBindActivity$$ViewBinder<T extends AccountBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is a required lookup by id, and the quoted field name is the label ButterKnife
    // uses when it reports a missing view.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.account = null;
    target.dialogBgView = null;
  }
}
