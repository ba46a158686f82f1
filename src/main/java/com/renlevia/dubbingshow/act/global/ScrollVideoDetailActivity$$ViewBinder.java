/*
 * Finds the four views ScrollVideoDetailActivity uses by id in the given source, casts each to its
 * field's type and stores it on the activity. findRequiredView fails with the quoted field name
 * when an id is absent. unbind sets the same four fields back to null.
 */
package com.renlevia.dubbingshow.act.global;

import android.support.v4.view.DirectionalViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.VideoCommentView;

public class ScrollVideoDetailActivity$$ViewBinder<T extends ScrollVideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.verticalViewPager, "field 'verticalViewPager'");
    target.verticalViewPager = finder.castView(view, R.id.verticalViewPager, "field 'verticalViewPager'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    // dialogBgView is declared as a plain View, so it is stored without a cast.
    target.dialogBgView = view;
    view = finder.findRequiredView(source, R.id.videoCommentView, "field 'videoCommentView'");
    target.videoCommentView = finder.castView(view, R.id.videoCommentView, "field 'videoCommentView'");
    view = finder.findRequiredView(source, R.id.guide, "field 'guide'");
    target.guide = finder.castView(view, R.id.guide, "field 'guide'");
  }

  @Override public void unbind(T target) {
    target.verticalViewPager = null;
    target.dialogBgView = null;
    target.videoCommentView = null;
    target.guide = null;
  }
}
