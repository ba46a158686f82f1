/*
 * Binds the detail screen's views to fields of the activity by resource id and sends their clicks
 * to it. bind finds each view with findRequiredView, casts it to the field's type and gives four
 * of them a DebouncingOnClickListener that forwards to doClick(View) or the no-argument onClick().
 * unbind sets every field that bind filled back to null, so the activity no longer holds the
 * views.
 */
package com.renlevia.dubbingshow.act.circles;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

/**
 * The generic bound T lets one binder serve CircleArticleDetail and any subclass, writing straight
 * into its package-visible fields.
 */
public class CircleArticleDetail$$ViewBinder<T extends CircleArticleDetail> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the description string names the field
        // and method for that failure message.
        view = finder.findRequiredView(source, R.id.btn_article_more, "field 'btnArticleMore' and method 'doClick'");
        target.btnArticleMore = finder.castView(view, R.id.btn_article_more, "field 'btnArticleMore'");
        // Back, more and jump-to-circle share doClick(View), which tells them apart by the clicked
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.article_list, "field 'articleList'");
        target.articleList = finder.castView(view, R.id.article_list, "field 'articleList'");
        view = finder.findRequiredView(source, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
        target.circlesDetailPtrFrame = finder.castView(view, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
        view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        view = finder.findRequiredView(source, R.id.bgview, "field 'bgview'");
        // The field is declared as a plain View, so no cast step is needed.
        target.bgview = view;
        view = finder.findRequiredView(source, R.id.replycount, "field 'replycount'");
        target.replycount = finder.castView(view, R.id.replycount, "field 'replycount'");
        view = finder.findRequiredView(source, R.id.relpyall, "field 'relpyall' and method 'onClick'");
        target.relpyall = finder.castView(view, R.id.relpyall, "field 'relpyall'");
        // The reply-all container calls the no-argument onClick() rather than doClick, matching
        // its separate @OnClick method in the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.jump_circles, "field 'jumpCircles' and method 'doClick'");
        target.jumpCircles = finder.castView(view, R.id.jump_circles, "field 'jumpCircles'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.circleCommentViewCompat, "field 'circleCommentViewCompat'");
        target.circleCommentViewCompat = finder.castView(view, R.id.circleCommentViewCompat, "field 'circleCommentViewCompat'");
    }

    /**
     * Nulls exactly the ten fields that bind sets; click listeners stay attached to the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.btnArticleMore = null;
        target.articleList = null;
        target.circlesDetailPtrFrame = null;
        target.loadMoreListViewContainer = null;
        target.bgview = null;
        target.replycount = null;
        target.relpyall = null;
        target.jumpCircles = null;
        target.btnBack = null;
        target.circleCommentViewCompat = null;
    }
}
