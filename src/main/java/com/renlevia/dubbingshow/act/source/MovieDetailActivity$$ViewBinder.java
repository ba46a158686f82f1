/*
 * Connects the views in MovieDetailActivity's layout to its annotated fields. bind looks up each
 * view by resource id in the given source and casts it to the field's declared type before
 * assigning it. unbind sets the same five fields back to null, so the activity stops holding the
 * views.
 */
package com.renlevia.dubbingshow.act.source;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MovieDetailActivity$$ViewBinder<T extends MovieDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message when the id is absent,
        // so every one of these ids must exist in the layout passed to bind.
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.list_view_container, "field 'listViewContainer'");
        target.listViewContainer = finder.castView(view, R.id.list_view_container, "field 'listViewContainer'");
        view = finder.findRequiredView(source, R.id.fans_ptr_frame, "field 'fansPtrFrame'");
        target.fansPtrFrame = finder.castView(view, R.id.fans_ptr_frame, "field 'fansPtrFrame'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields set in bind; adding a binding means adding its reset here.
        target.btnBack = null;
        target.mTitle = null;
        target.listView = null;
        target.listViewContainer = null;
        target.fansPtrFrame = null;
    }
}
