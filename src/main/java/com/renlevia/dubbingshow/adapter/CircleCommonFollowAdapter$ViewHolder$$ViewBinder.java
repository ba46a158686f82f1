/*
 * Populates a CircleCommonFollowAdapter.ViewHolder from a row's views. bind looks up fifteen views
 * by resource id under source and writes each one to the matching holder field. unbind resets
 * those fifteen fields to null. Beyond the header views, this holder also binds a content view,
 * comment and praise controls, a count, and the containers around them.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.RichEditTextNew;
import com.renlevia.dubbingshow.view.UserHeadView;

public class CircleCommonFollowAdapter$ViewHolder$$ViewBinder<T extends CircleCommonFollowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required, so a layout missing any of these fifteen ids fails at bind time
    // instead of leaving a null field. Fields assigned before such a failure keep their values.
    View view;
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.lc, "field 'lc'");
    target.lc = finder.castView(view, R.id.lc, "field 'lc'");
    view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
    target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
    view = finder.findRequiredView(source, R.id.infocontainer, "field 'infocontainer'");
    target.infocontainer = finder.castView(view, R.id.infocontainer, "field 'infocontainer'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
    target.headContainer = finder.castView(view, R.id.head_container, "field 'headContainer'");
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.contentView, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    // praise, goodcount and praiseContainer are bound as separate fields, so each can be read or
    // changed on its own through the holder.
    view = finder.findRequiredView(source, R.id.praise, "field 'praise'");
    target.praise = finder.castView(view, R.id.praise, "field 'praise'");
    view = finder.findRequiredView(source, R.id.goodcount, "field 'goodcount'");
    target.goodcount = finder.castView(view, R.id.goodcount, "field 'goodcount'");
    view = finder.findRequiredView(source, R.id.praise_container, "field 'praiseContainer'");
    target.praiseContainer = finder.castView(view, R.id.praise_container, "field 'praiseContainer'");
    view = finder.findRequiredView(source, R.id.actionContainer, "field 'actionContainer'");
    target.actionContainer = finder.castView(view, R.id.actionContainer, "field 'actionContainer'");
    // line is stored straight from findRequiredView with no castView, so the holder's field must
    // accept a plain View. It is still required, and bind fails if R.id.line is missing.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    // Both the id and the field use the name commemtContainer exactly as written. The lookup and
    // the assignment depend on matching those spellings.
    view = finder.findRequiredView(source, R.id.commemtContainer, "field 'commemtContainer'");
    target.commemtContainer = finder.castView(view, R.id.commemtContainer, "field 'commemtContainer'");
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared in the same order as they were bound, one for each assignment in
    // bind, so nothing from the row stays referenced after unbind.
    target.userHeadView = null;
    target.lc = null;
    target.cpNickNameView = null;
    target.infocontainer = null;
    target.date = null;
    target.more = null;
    target.headContainer = null;
    target.contentView = null;
    target.comment = null;
    target.praise = null;
    target.goodcount = null;
    target.praiseContainer = null;
    target.actionContainer = null;
    target.line = null;
    target.commemtContainer = null;
  }
}
