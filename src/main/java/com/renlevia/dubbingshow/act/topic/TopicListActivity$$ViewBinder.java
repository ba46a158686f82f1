/*
 * Looks up four views by id in the source, casts them into the activity's fields, and attaches
 * click handlers so that taps on the history and send images reach the activity's onViewClicked;
 * unbind clears the same four fields.
 */
package com.renlevia.dubbingshow.act.topic;

import android.view.View;

import com.renlevia.dubbingshow.R;

public class TopicListActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.topic.TopicListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the field if the id is missing, so each
        // of these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.xrefreshview, "field 'xrefreshview'");
        target.xrefreshview = finder.castView(view, R.id.xrefreshview, "field 'xrefreshview'");
        view = finder.findRequiredView(source, R.id.history, "field 'history' and method 'onViewClicked'");
        target.history = finder.castView(view, R.id.history, "field 'history'");
        // ButterKnife's debouncing listener suppresses rapid repeat taps, so a quick double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
        target.send = finder.castView(view, R.id.send, "field 'send'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.recyclerView = null;
        target.xrefreshview = null;
        target.history = null;
        target.send = null;
    }
}
