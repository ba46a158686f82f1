/*
 * Attaches the six view fields of a RecommendFollowDialog to the views with matching ids inside
 * the given source, and later clears them. bind must run before the dialog reads any of these
 * fields. unbind sets every one back to null so the dialog holds no references to its views
 * afterwards.
 */
package com.renlevia.dubbingshow.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class RecommendFollowDialog$$ViewBinder<T extends RecommendFollowDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two calls: a required lookup by id, then a cast to the field's declared
    // type. The quoted field description is the text the finder reports if the id is missing or
    // the view cannot be cast.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.title_desc, "field 'titleDesc'");
    target.titleDesc = finder.castView(view, R.id.title_desc, "field 'titleDesc'");
    view = finder.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.topView = finder.castView(view, R.id.top_view, "field 'topView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottom_view, "field 'bottomView'");
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
  }

  /**
   * Clears exactly the six fields that bind set, so none can be used after unbinding.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.titleDesc = null;
    target.topView = null;
    target.viewPager = null;
    target.bottomView = null;
    target.btnClose = null;
  }
}
