/*
 * Binds MemberActivity's list view, load-more container, pull-to-refresh frame and title bar from
 * its content view by resource id. unbind nulls the same four fields.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class MemberActivity$$ViewBinder<T extends MemberActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout without one of these ids makes bind throw an error
        // that names the field.
        view = finder.findRequiredView(source, R.id.mysociety_lv, "field 'mysocietyLv'");
        target.mysocietyLv = finder.castView(view, R.id.mysociety_lv, "field 'mysocietyLv'");
        view = finder
                .findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        target.loadMoreListViewContainer = finder
                .castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        view = finder.findRequiredView(source, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
        target.mysocietyLvFrame = finder.castView(view, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
        view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    }

    @Override
    public void unbind(T target) {
        // Drops the view references so the destroyed views are not kept alive through the
        // activity's fields.
        target.mysocietyLv = null;
        target.loadMoreListViewContainer = null;
        target.mysocietyLvFrame = null;
        target.titleBar = null;
    }
}
