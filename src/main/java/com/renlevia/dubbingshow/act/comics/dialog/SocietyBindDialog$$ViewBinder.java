/*
 * Wires a SocietyBindDialog to its inflated layout. bind looks up the required name field and
 * confirm button, stores them in the dialog's fields, and sends confirm clicks to the dialog's
 * onClick. unbind clears both fields.
 */
package com.renlevia.dubbingshow.act.comics.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class SocietyBindDialog$$ViewBinder<T extends com.renlevia.dubbingshow.act.comics.dialog
        .SocietyBindDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
        target.nick = finder.castView(view, R.id.nick, "field 'nick'");
        view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
        target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
        // The debouncing listener suppresses rapid repeated clicks before forwarding one to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.nick = null;
        target.tvSure = null;
    }
}
