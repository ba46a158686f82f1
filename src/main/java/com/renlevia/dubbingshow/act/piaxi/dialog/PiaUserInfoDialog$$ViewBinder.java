/*
 * Finds eighteen views in a user-info dialog's layout, stores each one in a field of the dialog,
 * and connects nine of them to the dialog's single btnClick method. bind must run before the
 * dialog reads any of these fields. unbind clears all eighteen fields again, so code that runs
 * after unbind finds them null.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

/**
 * Generic over T so the same binder serves the dialog and any subclass of it; it writes straight
 * into the target's fields, so those fields must be visible to this class.
 */
public class PiaUserInfoDialog$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.dialog.PiaUserInfoDialog> implements ButterKnife.ViewBinder<T> {

    /**
     * Source is the object the finder searches. Each required lookup throws an exception naming
     * the field if the layout lacks that id, so a removed or renamed id breaks binding at once
     * instead of leaving a null field to fail later.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // This one local is reused for every lookup, so each block must find, cast and attach its
        // listener before the next lookup replaces the view.
        View view;
        view = finder.findRequiredView(source, R.id.icon_report, "field 'iconReport' and method 'btnClick'");
        // castView converts the found view to the field's declared type; an element of an
        // incompatible type fails here, and the message names the field.
        target.iconReport = finder.castView(view, R.id.icon_report, "field 'iconReport'");
        // The debouncing listener drops a further click that arrives before the previous one has
        // been handed off, so a quick double tap on report yields one btnClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The same btnClick gets every click from these nine views, with the tapped view
                // as its argument, so any per-button behaviour has to be chosen there from that
                // view.
                target.btnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.icon_close, "field 'iconClose' and method 'btnClick'");
        target.iconClose = finder.castView(view, R.id.icon_close, "field 'iconClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        // Views that have no click method are only found and cast; no listener is set on them.
        view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
        target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
        view = finder.findRequiredView(source, R.id.perform_level, "field 'performLevel'");
        target.performLevel = finder.castView(view, R.id.perform_level, "field 'performLevel'");
        view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
        target.gender = finder.castView(view, R.id.gender, "field 'gender'");
        view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
        target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
        view = finder.findRequiredView(source, R.id.user_id, "field 'userId'");
        target.userId = finder.castView(view, R.id.user_id, "field 'userId'");
        view = finder.findRequiredView(source, R.id.user_detail, "field 'userDetail'");
        target.userDetail = finder.castView(view, R.id.user_detail, "field 'userDetail'");
        view = finder.findRequiredView(source, R.id.follow_tv, "field 'followTv' and method 'btnClick'");
        target.followTv = finder.castView(view, R.id.follow_tv, "field 'followTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_private_chat, "field 'btnPrivateChat' and method 'btnClick'");
        target.btnPrivateChat = finder.castView(view, R.id.btn_private_chat, "field 'btnPrivateChat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_mic, "field 'btnMic' and method 'btnClick'");
        target.btnMic = finder.castView(view, R.id.btn_mic, "field 'btnMic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_forbidden_speak, "field 'btnForbiddenSpeak' and method 'btnClick'");
        target.btnForbiddenSpeak = finder.castView(view, R.id.btn_forbidden_speak, "field 'btnForbiddenSpeak'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_control, "field 'viewControl'");
        target.viewControl = finder.castView(view, R.id.view_control, "field 'viewControl'");
        // The second private chat button has its own id, separate from btn_private_chat, and
        // forwards to the same btnClick as the first.
        view = finder.findRequiredView(source, R.id.btn_private_chat2, "field 'btnPrivateChat2' and method 'btnClick'");
        target.btnPrivateChat2 = finder.castView(view, R.id.btn_private_chat2, "field 'btnPrivateChat2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'btnClick'");
        target.btnFollow = finder.castView(view, R.id.btn_follow, "field 'btnFollow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_space, "field 'btnSpace' and method 'btnClick'");
        target.btnSpace = finder.castView(view, R.id.btn_space, "field 'btnSpace'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_normal, "field 'viewNormal'");
        target.viewNormal = finder.castView(view, R.id.view_normal, "field 'viewNormal'");
        // If a lookup throws, the fields bound before it stay assigned and the later ones are left
        // untouched.
        view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
        target.bottomView = finder.castView(view, R.id.bottom_view, "field 'bottomView'");
    }

    /**
     * Nulls each field set in bind, in the same order, but removes no click listener, so a view
     * that is still attached can still call btnClick on the target after this.
     */
    @Override
    public void unbind(T target) {
        target.iconReport = null;
        target.iconClose = null;
        target.userHeadView = null;
        target.performLevel = null;
        target.gender = null;
        target.cpNickNameView = null;
        target.userId = null;
        target.userDetail = null;
        target.followTv = null;
        target.btnPrivateChat = null;
        target.btnMic = null;
        target.btnForbiddenSpeak = null;
        target.viewControl = null;
        target.btnPrivateChat2 = null;
        target.btnFollow = null;
        target.btnSpace = null;
        target.viewNormal = null;
        target.bottomView = null;
    }
}
