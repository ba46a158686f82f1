/*
 * Binds the fifteen fields of the adapter's reply-row holder to views in an inflated reply row and
 * releases them in unbind. Each lookup goes through findRequiredView, so a layout lacking any of
 * these ids makes binding fail and names the missing field. Each found view is then cast to its
 * field's declared type. The only exception is the divider, which is typed as a plain View. unbind
 * nulls the same fields in the same order, so the holder keeps no views once the row is released.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class  CircleFollowNewAdapter$ViewHolder$$ViewBinder<T extends CircleFollowNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the reply row view handed to the ViewHolder constructor; the finder resolves each id
   * inside that view only.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.praise, "field 'praise'");
    target.praise = finder.castView(view, R.id.praise, "field 'praise'");
    view = finder.findRequiredView(source, R.id.goodcount, "field 'goodcount'");
    target.goodcount = finder.castView(view, R.id.goodcount, "field 'goodcount'");
    view = finder.findRequiredView(source, R.id.praise_container, "field 'praiseContainer'");
    target.praiseContainer = finder.castView(view, R.id.praise_container, "field 'praiseContainer'");
    view = finder.findRequiredView(source, R.id.actionContainer, "field 'actionContainer'");
    target.actionContainer = finder.castView(view, R.id.actionContainer, "field 'actionContainer'");
    // The divider field is declared as View, so the found view is stored as is without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    // The id and the field both keep the spelling commemtContainer, so renaming one means changing
    // the layout id, the holder field and this lookup together.
    view = finder.findRequiredView(source, R.id.commemtContainer, "field 'commemtContainer'");
    target.commemtContainer = finder.castView(view, R.id.commemtContainer, "field 'commemtContainer'");
  }

  /**
   * Runs once the row is released; after it every holder field is null and must not be touched
   * until bind runs again.
   */
  @Override public void unbind(T target) {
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
