/*
 * Binds the three views LiveGameView needs, looking each one up by id in the inflated layout and
 * storing it in the target's package-private field, and sets those fields back to null on unbind.
 * Each lookup is required, so a layout lacking one of these ids fails at bind time instead of
 * leaving a null field.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class LiveGameView$$ViewBinder<T extends LiveGameView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
        target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
        view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
        target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
        view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
        target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to the view hierarchy once it no longer
        // uses them.
        target.list_view = null;
        target.btnReload = null;
        target.noNetContainer = null;
    }
}
