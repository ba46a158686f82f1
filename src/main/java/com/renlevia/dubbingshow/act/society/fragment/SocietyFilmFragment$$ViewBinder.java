/*
 * Binds the film fragment's five views. bind looks up each id in the inflated source and casts it
 * to its field's type: a staggered pull-to-refresh grid, a text button, and three layouts for the
 * no-network, loading and no-film states. unbind clears the same five fields, so the fragment
 * keeps no views once its view is gone.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;

public class SocietyFilmFragment$$ViewBinder<T extends SocietyFilmFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when an id is missing from the layout, and castView fails when
        // the view has a different type; the quoted text names the field in either error.
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = (PullToRefreshStaggeredGridView) finder.castView(view, R.id.list, "field 'list'");

        view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
        target.btnReload = (TextView) finder.castView(view, R.id.btnReload, "field 'btnReload'");

        view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
        target.noNetContainer = (RelativeLayout) finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");

        view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
        target.loadingContainer = (RelativeLayout) finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");

        view = finder.findRequiredView(source, R.id.no_film, "field 'noFilm'");
        target.noFilm = (RelativeLayout) finder.castView(view, R.id.no_film, "field 'noFilm'");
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
