// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.mine;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class MyBillActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.mine.MyBillActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.load_more_view, "field 'loadMoreView'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.listView = null;
    target.ptrFrame = null;
    target.loadMoreView = null;
  }
}
