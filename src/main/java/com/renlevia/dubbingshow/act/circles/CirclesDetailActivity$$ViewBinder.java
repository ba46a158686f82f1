/*
 * Butter Knife view binder for the circles detail screen. bind looks up each required view in the
 * source by resource id, casts it, stores it in a field of the target activity, and routes clicks
 * on three views to the target's doClick. unbind clears the five view fields. bind expects a
 * layout holding every one of these ids, since findRequiredView throws when an id is absent.
 */
package com.renlevia.dubbingshow.act.circles;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CirclesDetailActivity$$ViewBinder<T extends CirclesDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        View view;
        // The description names both a field and a method because this view is stored and also
        // gets a click listener; the string is only used in the error message if the view is
        // missing.
        view = (View) finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView' and method 'doClick'");
        target.dialogBgView = (LinearLayout) finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
        // The debouncing listener ignores further clicks until the current one has been posted, so
        // a quick double tap reaches doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });


        view = (View) finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = (FrameLayout) finder.castView(view, R.id.layout, "field 'layout'");


        view = (View) finder.findRequiredView(source, R.id.circles_normal_articles_lv, "field 'circlesNormalArticlesLv'");
        target.circlesNormalArticlesLv = (ListView) finder.castView(view, R.id.circles_normal_articles_lv, "field 'circlesNormalArticlesLv'");


        view = (View) finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        target.loadMoreListViewContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");


        view = (View) finder.findRequiredView(source, R.id.circles_detail_ptr_frame, "field 'mCirclesDetailPtrFrame'");
        target.mCirclesDetailPtrFrame = (PtrFrameLayout) finder.castView(view, R.id.circles_detail_ptr_frame, "field 'mCirclesDetailPtrFrame'");


        // Only a listener is attached here and no field keeps the view, so unbind has nothing to
        // clear for it.
        view = (View) finder.findRequiredView(source, R.id.btn_circles_jump_articles, "method 'doClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });

    }

    @Override
    public void unbind(final T target) {
        // Only the view fields are nulled; the click listeners set in bind stay attached to the
        // views.
        target.dialogBgView = null;
        target.layout = null;
        target.circlesNormalArticlesLv = null;
        target.loadMoreListViewContainer = null;
        target.mCirclesDetailPtrFrame = null;
    }

}
