/*
 * Binds the submit text and the list view of a SocietyListDialog by id, and nulls both fields on
 * unbind.
 */
package com.renlevia.dubbingshow.act.caricature.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class SocietyListDialog$$ViewBinder <T extends SocietyListDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the submit or lv id is missing from the dialog's content view, binding fails with the
        // quoted field name.
        view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    }

    @Override
    public void unbind(T target) {
        target.submit = null;
        target.lv = null;
    }
}
