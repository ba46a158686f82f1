/*
 * Connects PiaFunctionWindow to its views. bind looks up five views in source by id, stores three
 * of them in the target's fields, and gives all five a click listener that forwards to the
 * target's doClick. unbind clears those three fields, so the fields are usable only between bind
 * and unbind.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class PiaFunctionWindow$$ViewBinder<T extends PiaFunctionWindow> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from source, and castView throws when the
        // view is not of the field's type, so a layout change makes binding fail instead of
        // leaving a null field.
        view = finder.findRequiredView(source, R.id.function_private_msg_tip, "field 'functionPrivateMsgTip'");
        target.functionPrivateMsgTip = finder.castView(view, R.id.function_private_msg_tip, "field 'functionPrivateMsgTip'");
        view = finder.findRequiredView(source, R.id.black_button, "field 'blackButton' and method 'doClick'");
        target.blackButton = finder.castView(view, R.id.black_button, "field 'blackButton'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself after
        // handling one, so a quick double tap reaches doClick once. The clicked view is passed on,
        // which lets one doClick serve all five buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.set_button, "field 'setButton' and method 'doClick'");
        target.setButton = finder.castView(view, R.id.set_button, "field 'setButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        // red_packet_button, forward_button and private_msg_button get only a listener, with no
        // field on the target.
        view = finder.findRequiredView(source, R.id.red_packet_button, "method 'doClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.forward_button, "method 'doClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.private_msg_button, "method 'doClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the three stored fields are cleared; the click listeners stay on the views and
        // still reference target.
        target.functionPrivateMsgTip = null;
        target.blackButton = null;
        target.setButton = null;
    }
}
