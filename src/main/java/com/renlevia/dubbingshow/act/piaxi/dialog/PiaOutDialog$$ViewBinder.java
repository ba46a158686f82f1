/*
 * Binds PiaOutDialog's five views by id into its fields without attaching listeners, and unbind
 * clears the same five fields. The dialog adds its own click handling after binding.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaOutDialog$$ViewBinder<T extends PiaOutDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws if the id is missing from source or the view cannot be cast to the
        // field's type, so the layout must contain all five ids.
        view = finder.findRequiredView(source, R.id.continueToLive, "field 'continueToLive'");
        target.continueToLive = finder.castView(view, R.id.continueToLive, "field 'continueToLive'");
        view = finder.findRequiredView(source, R.id.outLive, "field 'outLive'");
        target.outLive = finder.castView(view, R.id.outLive, "field 'outLive'");
        view = finder.findRequiredView(source, R.id.all, "field 'all'");
        target.all = finder.castView(view, R.id.all, "field 'all'");
        view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.check_box, "field 'checkBox'");
        view = finder.findRequiredView(source, R.id.rel, "field 'rel'");
        target.rel = finder.castView(view, R.id.rel, "field 'rel'");
    }

    @Override
    public void unbind(T target) {
        target.continueToLive = null;
        target.outLive = null;
        target.all = null;
        target.checkBox = null;
        target.rel = null;
    }
}
