/*
 * Connects four views from TheatreActivity's layout to the activity's fields through ButterKnife.
 * bind looks up each view by id with findRequiredView, which fails with the quoted field
 * description if the id is missing. It then casts each view to its field's type. unbind sets those
 * same four fields back to null.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class TheatreActivity$$ViewBinder<T extends TheatreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for each lookup. Each view is found first and then cast, so a
    // missing id is reported before any cast is attempted.
    View view;
    view = finder.findRequiredView(source, R.id.load_more_container, "field 'loadMoreContainer'");
    target.loadMoreContainer = finder.castView(view, R.id.load_more_container, "field 'loadMoreContainer'");
    view = finder.findRequiredView(source, R.id.theatre_list_view, "field 'theatreListView'");
    target.theatreListView = finder.castView(view, R.id.theatre_list_view, "field 'theatreListView'");
    view = finder.findRequiredView(source, R.id.lv_frame, "field 'lv_frame'");
    target.lv_frame = finder.castView(view, R.id.lv_frame, "field 'lv_frame'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = finder.castView(view, R.id.title_bar, "field 'title_bar'");
  }

  /**
   * Clears only the references that bind set, so the activity no longer holds these views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.loadMoreContainer = null;
    target.theatreListView = null;
    target.lv_frame = null;
    target.title_bar = null;
  }
}
