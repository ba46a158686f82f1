/*
 * ButterKnife binder for HomeHotActionPopupWindow. bind finds the four required TextViews by id in
 * the source and assigns them to the popup's channel fields. findRequiredView fails when a view is
 * absent, and the quoted field text is used in that error. unbind clears the same four fields.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class HomeHotActionPopupWindow$$ViewBinder<T extends HomeHotActionPopupWindow> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.changnel1, "field 'changnel1'");
        target.changnel1 = finder.castView(view, R.id.changnel1, "field 'changnel1'");
        view = finder.findRequiredView(source, R.id.changnel2, "field 'changnel2'");
        target.changnel2 = finder.castView(view, R.id.changnel2, "field 'changnel2'");
        view = finder.findRequiredView(source, R.id.changnel3, "field 'changnel3'");
        target.changnel3 = finder.castView(view, R.id.changnel3, "field 'changnel3'");
        view = finder.findRequiredView(source, R.id.changnel4, "field 'changnel4'");
        target.changnel4 = finder.castView(view, R.id.changnel4, "field 'changnel4'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the bound views be released with their layout.
        target.changnel1 = null;
        target.changnel2 = null;
        target.changnel3 = null;
        target.changnel4 = null;
    }
}
