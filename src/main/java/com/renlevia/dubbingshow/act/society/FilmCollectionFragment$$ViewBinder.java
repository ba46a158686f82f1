/*
 * Wires the five view fields of FilmCollectionFragment to views found by id in its layout, and
 * clears them again. bind looks up each view as required and casts it into the matching field, and
 * unbind nulls those same fields so the fragment no longer holds references to the old views.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;

public class FilmCollectionFragment$$ViewBinder<T extends FilmCollectionFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout missing any of these ids fails here with an error
        // naming the field, rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
        target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
        view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
        target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
        view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
        target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
        view = finder.findRequiredView(source, R.id.no_film, "field 'noFilm'");
        target.noFilm = finder.castView(view, R.id.no_film, "field 'noFilm'");
    }

    @Override
    public void unbind(T target) {
        target.list = null;
        target.btnReload = null;
        target.noNetContainer = null;
        target.loadingContainer = null;
        target.noFilm = null;
    }
}
