/*
 * Looks up each view that CommentPostActivity's fields need by layout id, casts it to the field's
 * declared type and stores it on the activity. unbind then clears the same eleven fields, so the
 * activity must not read them after unbinding.
 */
package com.renlevia.dubbingshow.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.PostCommentView;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommentPostActivity$$ViewBinder<T extends CommentPostActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the
   * inflated layout, so every id here must exist in comment_post. castView receives the same id
   * and description so that a wrong view type can also be reported by field name.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    view = finder.findRequiredView(source, R.id.dialogBgView1, "field 'dialogBgView1'");
    target.dialogBgView1 = finder.castView(view, R.id.dialogBgView1, "field 'dialogBgView1'");
    view = finder.findRequiredView(source, R.id.commentView, "field 'commentView'");
    target.commentView = finder.castView(view, R.id.commentView, "field 'commentView'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.goTopic, "field 'goTopic'");
    target.goTopic = finder.castView(view, R.id.goTopic, "field 'goTopic'");
    view = finder.findRequiredView(source, R.id.mysociety_lv, "field 'mysocietyLv'");
    target.mysocietyLv = finder.castView(view, R.id.mysociety_lv, "field 'mysocietyLv'");
    view = finder.findRequiredView(source, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    target.mysocietyLvFrame = finder.castView(view, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
  }

  /**
   * Sets to null exactly the fields that bind assigned. Callbacks that run later see null views,
   * which is why the activity's network handlers test for null before using them.
   */
  @Override
  public void unbind(T target) {
    target.dialogBgView = null;
    target.dialogBgView1 = null;
    target.commentView = null;
    target.loadingContainer = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.btnBack = null;
    target.goTopic = null;
    target.mysocietyLv = null;
    target.mysocietyLvFrame = null;
    target.loadMoreListViewContainer = null;
  }
}
