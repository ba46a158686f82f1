/*
 * Looks up four views by id in the source and stores each, cast to its field's type, in the
 * activity's package-private fields, and unbind clears the same four fields.
 * ButterKnife.bind(activity) runs bind, so those fields can be used only after that call.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class LiveDetailGiveActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.view.LiveDetailGiveActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each view is required: findRequiredView fails, naming the quoted field in its message, when
     * the id is absent from the layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
        target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
        view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
        target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
        view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
        target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
    }

    @Override public void unbind(T target) {
        target.noNetContainer = null;
        target.btnReload = null;
        target.loadingContainer = null;
        target.back = null;
    }
}
