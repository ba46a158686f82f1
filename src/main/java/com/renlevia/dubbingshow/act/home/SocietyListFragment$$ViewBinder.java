package com.renlevia.dubbingshow.act.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SocietyListFragment$$ViewBinder<T extends SocietyListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.square_home_lv, "field 'squareHomeLv'");
    target.squareHomeLv = finder.castView(view, R.id.square_home_lv, "field 'squareHomeLv'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreContainer'");
    target.loadMoreContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreContainer'");
    view = finder.findRequiredView(source, R.id.square_home_ptr_frame, "field 'squareHomePtrFrame'");
    target.squareHomePtrFrame = finder.castView(view, R.id.square_home_ptr_frame, "field 'squareHomePtrFrame'");
  }

  @Override
  public void unbind(T target) {
    target.squareHomeLv = null;
    target.loadMoreContainer = null;
    target.squareHomePtrFrame = null;
  }
}
