/*
 * Binds the create-channel form to a CreateChannelActivity. It stores the two text inputs and the
 * create button on the target, then sends clicks from the create button and from a close view to
 * the target's single doClick. unbind clears the three stored fields.
 */
package com.renlevia.dubbingshow.act.channel;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class CreateChannelActivity$$ViewBinder<T extends CreateChannelActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_create_channel_name, "field 'etCreateChannelName'");
        target.etCreateChannelName = (EditText) finder.castView(view, R.id.et_create_channel_name, "field 'etCreateChannelName'");
        view = (View) finder.findRequiredView(source, R.id.et_create_channel_flag, "field 'etCreateChannelFlag'");
        target.etCreateChannelFlag = (EditText) finder.castView(view, R.id.et_create_channel_flag, "field 'etCreateChannelFlag'");
        // The create button is both a field and a click source, so it is cast and stored before
        // its listener is set.
        view = (View) finder.findRequiredView(source, R.id.btn_create_channel, "field 'btnCreateChannel' and method 'doClick'");
        target.btnCreateChannel = (Button) finder.castView(view, R.id.btn_create_channel, "field 'btnCreateChannel'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // The create and close clicks both land here, so the target has to tell them apart
                // by the view argument.
                target.doClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_create_channel_close, "method 'doClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
    }

    /**
     * Only the three fields are nulled. The listeners stay on the views.
     */
    public void unbind(T target) {
        target.etCreateChannelName = null;
        target.etCreateChannelFlag = null;
        target.btnCreateChannel = null;
    }
}
