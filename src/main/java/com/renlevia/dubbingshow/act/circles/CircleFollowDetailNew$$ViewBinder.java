/*
 * Connects the views of a CircleFollowDetailNew layout to its fields and click handlers. bind
 * looks up each id in the source through the Finder and casts the view into the matching field
 * where one exists. It then attaches DebouncingOnClickListener instances that forward to the
 * target's doClick(View) or to its no-argument onClick(). unbind clears the same six fields that
 * bind assigned.
 */
package com.renlevia.dubbingshow.act.circles;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.CircleCommentViewCompat;
import com.renlevia.dubbingshow.view.xrecycleview.XRefreshView;

public class CircleFollowDetailNew$$ViewBinder<T extends com.renlevia.dubbingshow.act.circles.CircleFollowDetailNew> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, and its description string names the
        // field and method in that error. The same view reference then receives the click
        // listener.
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
        view = finder.findRequiredView(source, R.id.jump_circles, "field 'jumpCircles' and method 'doClick'");
        target.jumpCircles = finder.castView(view, R.id.jump_circles, "field 'jumpCircles'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.xrefreshview, "field 'xrefreshview'");
        target.xrefreshview = finder.castView(view, R.id.xrefreshview, "field 'xrefreshview'");
        view = finder.findRequiredView(source, R.id.bgview, "field 'bgview'");
        target.bgview = view;
        // btn_article_more and relpyall only get listeners. No field holds them, so unbind has
        // nothing to clear for these two.
        view = finder.findRequiredView(source, R.id.btn_article_more, "method 'doClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.relpyall, "method 'onClick'");
        // This listener calls the no-argument onClick, so the clicked view is not passed on,
        // unlike the three doClick bindings.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    /**
     * Only the fields assigned in bind are nulled here; the listeners set in bind are not removed.
     */
    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.circleCommentViewCompat = null;
        target.jumpCircles = null;
        target.recyclerView = null;
        target.xrefreshview = null;
        target.bgview = null;
    }
}
