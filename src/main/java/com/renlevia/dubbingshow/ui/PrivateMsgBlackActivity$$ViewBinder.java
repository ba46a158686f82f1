// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.ui;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class PrivateMsgBlackActivity$$ViewBinder<T extends com.renlevia.dubbingshow.ui.PrivateMsgBlackActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.black_list_view, "field 'blackListView'");
    target.blackListView = finder.castView(view, R.id.black_list_view, "field 'blackListView'");
    view = finder.findRequiredView(source, R.id.lv_frame, "field 'lv_frame'");
    target.lv_frame = finder.castView(view, R.id.lv_frame, "field 'lv_frame'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialog_bg'");
    target.dialog_bg = view;
    view = finder.findRequiredView(source, R.id.no_data_msg, "field 'no_data_msg'");
    target.no_data_msg = finder.castView(view, R.id.no_data_msg, "field 'no_data_msg'");
  }

  @Override public void unbind(T target) {
    target.blackListView = null;
    target.lv_frame = null;
    target.loadMoreListViewContainer = null;
    target.titleBar = null;
    target.dialog_bg = null;
    target.no_data_msg = null;
  }
}
