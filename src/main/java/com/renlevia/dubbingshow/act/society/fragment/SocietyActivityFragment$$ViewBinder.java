/*
 * Binds and releases the three view fields of SocietyActivityFragment. bind looks up each required
 * view by id in the source and casts it into the matching target field. unbind nulls the same
 * three fields, so the fragment keeps no references to views after its view is destroyed.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class SocietyActivityFragment$$ViewBinder<T extends SocietyActivityFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the source, and the quoted field
        // description is used in that error.
        view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");

        view = (View) finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        view = (View) finder.findRequiredView(source, R.id.circles_ptr_frame, "field 'circlesPtrFrame'");
        target.circlesPtrFrame = finder.castView(view, R.id.circles_ptr_frame, "field 'circlesPtrFrame'");
    }

    @Override
    public void unbind(T target) {
        target.container = null;
        target.loadMoreListViewContainer = null;
        target.circlesPtrFrame = null;
    }
}
