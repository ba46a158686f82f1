/*
 * Connects an UserRecommendFragment's list, load-more container and pull-to-refresh frame to their
 * layout views, then releases them. bind looks up each view by id in source, fails if one is
 * absent, and casts it to its field's type; unbind clears the same three fields.
 */
package com.renlevia.dubbingshow.act.search;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserRecommendFragment$$ViewBinder<T extends UserRecommendFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text argument names the field, so a missing or mistyped view is reported against it.
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.load_more_view, "field 'loadMoreView'");
        target.loadMoreView = finder.castView(view, R.id.load_more_view, "field 'loadMoreView'");
        view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
        target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields bind set, dropping the fragment's references to the views.
        target.listView = null;
        target.loadMoreView = null;
        target.ptrFrame = null;
    }
}
