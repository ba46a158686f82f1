/*
 * Binds six views of a SelfCampaignActivity to its fields in bind and clears them again in unbind.
 * bind looks up each view by id through the given finder and casts it to its field's type.
 * dialogView is the exception and stays a plain View. unbind nulls the same six fields, so the
 * activity keeps no view references after unbinding.
 */
package com.renlevia.dubbingshow.act.campaign;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class SelfCampaignActivity$$ViewBinder<T extends SelfCampaignActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description naming the field, so if the layout lacks one of these ids,
    // the resulting ButterKnife error names that field.
    view = finder.findRequiredView(source, R.id.right_icon, "field 'right_icon'");
    target.right_icon = finder.castView(view, R.id.right_icon, "field 'right_icon'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwd'");
    target.pwd = finder.castView(view, R.id.pwd, "field 'pwd'");
    view = finder.findRequiredView(source, R.id.myCampaign, "field 'myCampaign'");
    target.myCampaign = finder.castView(view, R.id.myCampaign, "field 'myCampaign'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogView'");
    target.dialogView = view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  @Override public void unbind(T target) {
    target.right_icon = null;
    target.pwd = null;
    target.myCampaign = null;
    target.confirm = null;
    target.dialogView = null;
    target.back = null;
  }
}
