/*
 * Resolves the seven child views of a DiffuseDetailDialog by id onto its fields, and releases them
 * again on unbind.
 */
package com.renlevia.dubbingshow.act.caricature.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.UserHeadView;

public class DiffuseDetailDialog$$ViewBinder <T extends DiffuseDetailDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup uses findRequiredView, so any id missing from the dialog's content view
        // makes binding fail, with the quoted field name in the message. The field cuiTv is looked
        // up under the id cui_tv.
        view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        view = finder.findRequiredView(source, R.id.cui_tv, "field 'cuiTv'");
        target.cuiTv = finder.castView(view, R.id.cui_tv, "field 'cuiTv'");

        view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
        target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
        view = finder.findRequiredView(source, R.id.username, "field 'username'");
        target.username = finder.castView(view, R.id.username, "field 'username'");

        // rl is the row that shows the item, with its avatar, name and update count; the dialog
        // shows or hides it as a whole.
        view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = finder.castView(view, R.id.rl, "field 'rl'");
        view = finder.findRequiredView(source, R.id.close, "field 'close'");
        target.close = finder.castView(view, R.id.close, "field 'close'");
        view = finder.findRequiredView(source, R.id.update, "field 'update'");
        target.update = finder.castView(view, R.id.update, "field 'update'");
    }

    @Override
    public void unbind(T target) {
        // Unbind nulls the same seven fields that bind set, so the dialog holds no view references
        // afterwards.
        target.submit = null;
        target.cuiTv = null;

        target.userHeadView = null;
        target.username = null;

        target.rl = null;
        target.close = null;
        target.update = null;
    }
}
