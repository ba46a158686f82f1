/*
 * Connects an InviteMicDialog to its layout: bind fills the content text, cancel and submit
 * buttons and a divider view into target fields, and routes clicks on both buttons to viewClick.
 * unbind nulls those four fields.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class InviteMicDialog$$ViewBinder<T extends InviteMicDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtContent, "field 'txtContent'");
        target.txtContent = finder.castView(view, R.id.txtContent, "field 'txtContent'");
        // One lookup serves both the field and the listener, which is why the description names
        // both.
        view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'viewClick'");
        target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.midLine, "field 'midLine'");
        // midLine is stored as a plain View, so it is assigned without a cast.
        target.midLine = view;
        view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'viewClick'");
        target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Cancel and submit share viewClick, which must distinguish them by the view
                // passed in.
                target.viewClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.txtContent = null;
        target.btnCancel = null;
        target.midLine = null;
        target.btnSubmit = null;
    }
}
