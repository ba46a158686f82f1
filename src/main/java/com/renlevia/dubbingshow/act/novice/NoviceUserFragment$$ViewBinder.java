/*
 * Binds three views of a NoviceUserFragment through ButterKnife: bind looks up each required view
 * by its id in the source and casts it into the target's field. unbind clears those fields, so the
 * target no longer holds the views.
 */
package com.renlevia.dubbingshow.act.novice;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class NoviceUserFragment$$ViewBinder<T extends NoviceUserFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder,  T target, Object source) {
        View view;
        // Each lookup is required; the quoted text names the field being filled.
        view = finder.findRequiredView(source, R.id.novice_user_articles_lv, "field 'listView'");
        target.listView = finder.castView(view, R.id.novice_user_articles_lv, "field 'listView'");
        view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        view = finder.findRequiredView(source, R.id.novice_user_ptr_frame, "field 'noviceUserPtrFrame'");
        target.noviceUserPtrFrame = finder.castView(view, R.id.novice_user_ptr_frame, "field 'noviceUserPtrFrame'");
    }

    @Override
    public void unbind(T target) {
        // These are the same three fields that bind sets.
        target.listView = null;
        target.loadMoreListViewContainer = null;
        target.noviceUserPtrFrame = null;
    }
}
