/*
 * Looks up the five views a FilmManagerFragment needs in its layout by resource id and stores them
 * in the fragment's package-visible fields. unbind clears those same fields again.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class FilmManagerFragment$$ViewBinder<T extends FilmManagerFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: if the layout lacks one of these ids, bind throws, and the
        // quoted description names the field in the error message.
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
        // Nulling the references lets the old view hierarchy be released while the fragment lives
        // on; FilmManagerFragment triggers this through ButterKnife.unbind in onDestroyView.
        target.list = null;
        target.btnReload = null;
        target.noNetContainer = null;
        target.loadingContainer = null;
        target.noFilm = null;
    }
}
