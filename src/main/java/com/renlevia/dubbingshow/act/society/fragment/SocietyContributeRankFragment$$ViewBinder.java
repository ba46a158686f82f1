/*
 * Binds the three views the contribution-rank fragment uses. bind looks up each id in the inflated
 * source and casts the view onto the fragment's field. unbind nulls the same three fields, so the
 * fragment holds no views once its view is destroyed.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.PtrFrameLayoutCompat;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

public class SocietyContributeRankFragment$$ViewBinder<T extends SocietyContributeRankFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the layout lacks the id, so all three ids must be present;
        // the quoted text names the field in that error.
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (ListView) finder.castView(view, R.id.container, "field 'container'");

        view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        target.loadMoreListViewContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        view = finder.findRequiredView(source, R.id.circles_ptr_frame, "field 'circlesPtrFrame'");
        target.circlesPtrFrame = (PtrFrameLayoutCompat) finder.castView(view, R.id.circles_ptr_frame, "field 'circlesPtrFrame'");
    }

    @Override
    public void unbind(T target) {
        target.container = null;
        target.loadMoreListViewContainer = null;
        target.circlesPtrFrame = null;
    }
}
