/*
 * Looks up the four child views of a DiffuserSoundListView by layout id, assigns them to its
 * package-visible fields, and clears those fields again on unbind.
 */
package com.renlevia.dubbingshow.act.caricature.View;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class DiffuserSoundListView$$ViewBinder <T extends DiffuserSoundListView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when an id is absent and puts the quoted field name in its
        // message, so a layout lacking list_view, btnReload, noNetContainer or noData cannot be
        // bound.
        view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
        target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
        view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
        target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");

        view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
        target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
        view = finder.findRequiredView(source, R.id.noData, "field 'noData'");
        target.noData = finder.castView(view, R.id.noData, "field 'noData'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's view references; the target must not use them
        // again until it is bound again.
        target.list_view = null;
        target.btnReload = null;
        target.noNetContainer = null;
        target.noData = null;
    }

}
