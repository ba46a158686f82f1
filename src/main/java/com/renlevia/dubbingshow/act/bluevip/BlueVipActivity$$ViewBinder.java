/*
 * Connects BlueVipActivity's annotated view fields to its inflated layout. bind looks each id up
 * through the finder and stores the view in the matching field, and unbind clears those same
 * fields so the activity no longer holds the views.
 */
package com.renlevia.dubbingshow.act.bluevip;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.TitleBar;

public class BlueVipActivity$$ViewBinder<T extends BlueVipActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout missing any of these ids fails here, and the
     * description string names the field in that failure. dialogBgView stays a plain View, so it
     * needs no cast.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.upload_badge, "field 'uploadBadge'");
        target.uploadBadge = finder.castView(view, R.id.upload_badge, "field 'uploadBadge'");
        view = finder.findRequiredView(source, R.id.upload_watermark, "field 'uploadWatermark'");
        target.uploadWatermark = finder.castView(view, R.id.upload_watermark, "field 'uploadWatermark'");
        view = finder.findRequiredView(source, R.id.upload_start, "field 'uploadStart'");
        target.uploadStart = finder.castView(view, R.id.upload_start, "field 'uploadStart'");
        view = finder.findRequiredView(source, R.id.demo, "field 'demo'");
        target.demo = finder.castView(view, R.id.demo, "field 'demo'");
        view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
        target.dialogBgView = view;
    }

    /**
     * Clears exactly the six fields that bind set.
     */
    @Override public void unbind(T target) {
        target.titleBar = null;
        target.uploadBadge = null;
        target.uploadWatermark = null;
        target.uploadStart = null;
        target.demo = null;
        target.dialogBgView = null;
    }
}
