/*
 * Copies the views with ids rate, seekbar, delete and title from the source into the same-named
 * fields of a VoiceMixProgressWindow, and clears those fields again on unbind.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class VoiceMixProgressWindow$$ViewBinder<T extends VoiceMixProgressWindow> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if no view has that id, and castView
        // converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.rate, "field 'rate'");
        target.rate = finder.castView(view, R.id.rate, "field 'rate'");
        view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
        target.seekbar = finder.castView(view, R.id.seekbar, "field 'seekbar'");
        view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
        target.delete = finder.castView(view, R.id.delete, "field 'delete'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the four fields drops the window's references to its views.
        target.rate = null;
        target.seekbar = null;
        target.delete = null;
        target.title = null;
    }
}
