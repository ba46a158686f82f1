/*
 * Connects the activity's layout views to its fields when bound and clears them on unbind. Three
 * of those views (back, complete, look_code) share the activity's click handler, so all taps go
 * through one method that switches on the view id.
 */
package com.renlevia.dubbingshow.act.postal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class VerificationAlipayActivity$$ViewBinder<T extends VerificationAlipayActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is not in the layout, so a
        // layout missing any of these ids breaks binding at once rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        // The debouncing listener drops rapid repeat taps before forwarding the view to the
        // activity's click method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = finder.castView(view, R.id.img, "field 'img'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.code, "field 'etCode'");
        target.etCode = finder.castView(view, R.id.code, "field 'etCode'");
        view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'click'");
        target.complete = finder.castView(view, R.id.complete, "field 'complete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // getCode gets no listener here; the activity attaches one itself only after a failed
        // verification.
        view = finder.findRequiredView(source, R.id.getCode, "field 'getCode'");
        target.getCode = finder.castView(view, R.id.getCode, "field 'getCode'");
        view = finder.findRequiredView(source, R.id.look_code, "field 'lookCode' and method 'click'");
        target.lookCode = finder.castView(view, R.id.look_code, "field 'lookCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Clears every field assigned in bind, so the target keeps no references to views after
     * unbinding.
     */
    @Override
    public void unbind(final T target) {
        target.back = null;
        target.title = null;
        target.img = null;
        target.content = null;
        target.etCode = null;
        target.complete = null;
        target.getCode = null;
        target.lookCode = null;
    }
}
