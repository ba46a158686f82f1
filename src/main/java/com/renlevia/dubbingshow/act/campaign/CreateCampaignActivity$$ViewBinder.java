/*
 * Connects the activity's view fields to the views in its inflated layout, as ButterKnife's
 * binding step. bind looks up each id in the source through the Finder and casts the view to the
 * field's declared type. unbind then clears those same fields so the activity stops holding the
 * views.
 */
package com.renlevia.dubbingshow.act.campaign;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.MyGridView;
import com.renlevia.dubbingshow.view.TitleBar;

public class CreateCampaignActivity$$ViewBinder<T extends CreateCampaignActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails when the id is absent and castView fails when
   * the view's class does not match the field, and the quoted field name goes into the error text.
   * A failure stops binding, so later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.eventTitle, "field 'eventTitle'");
    target.eventTitle = (EditText) finder.castView(view, R.id.eventTitle, "field 'eventTitle'");
    view = finder.findRequiredView(source, R.id.addPhoto, "field 'addPhoto'");
    target.addPhoto = (TextView) finder.castView(view, R.id.addPhoto, "field 'addPhoto'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.eventInfo, "field 'eventInfo'");
    target.eventInfo = (EditText) finder.castView(view, R.id.eventInfo, "field 'eventInfo'");
    view = finder.findRequiredView(source, R.id.source_Gridview, "field 'souceGridView'");
    target.souceGridView = (MyGridView) finder.castView(view, R.id.source_Gridview, "field 'souceGridView'");
    view = finder.findRequiredView(source, R.id.addSource, "field 'addSource'");
    target.addSource = (TextView) finder.castView(view, R.id.addSource, "field 'addSource'");
    view = finder.findRequiredView(source, R.id.startTime, "field 'startTime'");
    target.startTime = (TextView) finder.castView(view, R.id.startTime, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.endTime, "field 'endTime'");
    target.endTime = (TextView) finder.castView(view, R.id.endTime, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
  }

  /**
   * Nulls exactly the ten fields that bind sets, so the two lists must change together when a
   * field is added or removed.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.eventTitle = null;
    target.addPhoto = null;
    target.img = null;
    target.eventInfo = null;
    target.souceGridView = null;
    target.addSource = null;
    target.startTime = null;
    target.endTime = null;
    target.submit = null;
  }
}
