/*
 * Connects the five @Bind fields of InternetMusicView to views found by id in the source, and
 * clears them again on unbind. Each lookup is required, so a layout without one of these ids makes
 * bind throw, with the field named in the message.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class InternetMusicView$$ViewBinder<T extends InternetMusicView> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
        target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
        view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
        target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
        view = finder.findRequiredView(source, R.id.all, "field 'all'");
        target.all = finder.castView(view, R.id.all, "field 'all'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
    }

    /**
     * Nulls the same five fields that bind set, so the target no longer holds the views.
     */
    @Override public void unbind(T target) {
        target.listview = null;
        target.btnReload = null;
        target.noNetContainer = null;
        target.all = null;
        target.title = null;
    }
}
