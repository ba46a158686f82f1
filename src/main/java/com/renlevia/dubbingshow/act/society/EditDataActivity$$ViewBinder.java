/*
 * Connects the society edit screen to its layout. bind looks up each required view by id in the
 * source and casts it into the matching field of the target. For back, complete, edit_userhead,
 * name and introduction it also attaches a listener that forwards the tap to the target's click
 * method. unbind nulls every field that bind set.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class EditDataActivity$$ViewBinder<T extends EditDataActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener is attached to the view found
        // just before it; a find, its cast and its listener must stay together in that order.
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        // DebouncingOnClickListener filters out rapid repeat taps, so a quick double tap reaches
        // click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'click'");
        target.complete = finder.castView(view, R.id.complete, "field 'complete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // userImage and darenunion get no listener; the activity only displays images in them.
        view = finder.findRequiredView(source, R.id.user_image, "field 'userImage'");
        target.userImage = finder.castView(view, R.id.user_image, "field 'userImage'");
        view = finder.findRequiredView(source, R.id.darenunion, "field 'darenunion'");
        target.darenunion = finder.castView(view, R.id.darenunion, "field 'darenunion'");
        view = finder.findRequiredView(source, R.id.edit_userhead, "field 'editUserhead' and method 'click'");
        target.editUserhead = finder.castView(view, R.id.edit_userhead, "field 'editUserhead'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.name, "field 'name' and method 'click'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.introduction, "field 'introduction' and method 'click'");
        target.introduction = finder.castView(view, R.id.introduction, "field 'introduction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // dialogBgView is bound as a field only; the activity passes it to CustomReportView.show
        // when it opens the avatar picker menu.
        view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
        target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    }

    @Override
    public void unbind(T target) {
        target.back = null;
        target.complete = null;
        target.userImage = null;
        target.darenunion = null;
        target.editUserhead = null;
        target.name = null;
        target.introduction = null;
        target.dialogBgView = null;
    }
}
