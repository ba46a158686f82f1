// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.mine;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class MyFansActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.mine.MyFansActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.list_view_container, "field 'listViewContainer'");
    target.listViewContainer = finder.castView(view, R.id.list_view_container, "field 'listViewContainer'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = view;
    view = finder.findRequiredView(source, R.id.fans_ptr_frame, "field 'fansPtrFrame'");
    target.fansPtrFrame = finder.castView(view, R.id.fans_ptr_frame, "field 'fansPtrFrame'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.listViewContainer = null;
    target.btnBack = null;
    target.dialogBgView = null;
    target.fansPtrFrame = null;
  }
}
