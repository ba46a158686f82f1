/*
 * Binds the five view fields of SourceMovieListActivity to their layout views, then releases them.
 * bind looks up each id in source through the finder as a required view and casts it to the
 * field's type. unbind sets the same five fields back to null so the views can be released.
 */
package com.renlevia.dubbingshow.act.source;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SourceMovieListActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.source.SourceMovieListActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each label, such as "field 'btnBack'", goes to the finder so that a missing view or a wrong
     * type is reported by field name. Every lookup is required, so a failed lookup does not
     * quietly leave a field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.list_view_container, "field 'listViewContainer'");
        target.listViewContainer = finder.castView(view, R.id.list_view_container, "field 'listViewContainer'");
        view = finder.findRequiredView(source, R.id.fans_ptr_frame, "field 'fansPtrFrame'");
        target.fansPtrFrame = finder.castView(view, R.id.fans_ptr_frame, "field 'fansPtrFrame'");
        view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    }

    @Override public void unbind(T target) {
        target.btnBack = null;
        target.listView = null;
        target.listViewContainer = null;
        target.fansPtrFrame = null;
        target.mTitle = null;
    }
}
