/*
 * Connects the preview activity's fields to views in its inflated layout, and releases them again.
 * bind looks up each view by resource id in the given source, casts it to the field's declared
 * type and stores it in the target. unbind sets the same thirteen fields back to null. bind must
 * run before any code reads these fields. The quoted field names only label a lookup that fails.
 */
package com.renlevia.dubbingshow.act.perview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

/**
 * The type parameter is bounded by the activity, so the binder can write straight into that
 * activity's package-visible fields for the activity or any subclass of it.
 */
public class CostarredSourcePreviewActivity$$ViewBinder<T extends CostarredSourcePreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for all thirteen lookups, and each result is cast and stored before the
    // next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.preview_title, "field 'previewTitle'");
    target.previewTitle = finder.castView(view, R.id.preview_title, "field 'previewTitle'");
    view = finder.findRequiredView(source, R.id.btn_jump_report_video, "field 'btnJumpReportVideo'");
    target.btnJumpReportVideo = finder.castView(view, R.id.btn_jump_report_video, "field 'btnJumpReportVideo'");
    view = finder.findRequiredView(source, R.id.bgview, "field 'bgview'");
    target.bgview = finder.castView(view, R.id.bgview, "field 'bgview'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    // The layout id listView is stored in the field named pullListView, so the id and the field
    // name differ only here.
    view = finder.findRequiredView(source, R.id.listView, "field 'pullListView'");
    target.pullListView = finder.castView(view, R.id.listView, "field 'pullListView'");
    view = finder.findRequiredView(source, R.id.shouchang_tv_fake, "field 'shouchangTvFake'");
    target.shouchangTvFake = finder.castView(view, R.id.shouchang_tv_fake, "field 'shouchangTvFake'");
    view = finder.findRequiredView(source, R.id.shouchang_fake, "field 'shouchangFake'");
    target.shouchangFake = finder.castView(view, R.id.shouchang_fake, "field 'shouchangFake'");
    view = finder.findRequiredView(source, R.id.dubbing_fake, "field 'dubbingFake'");
    target.dubbingFake = finder.castView(view, R.id.dubbing_fake, "field 'dubbingFake'");
    view = finder.findRequiredView(source, R.id.zhuanfa_fake, "field 'zhuanfaFake'");
    target.zhuanfaFake = finder.castView(view, R.id.zhuanfa_fake, "field 'zhuanfaFake'");
    view = finder.findRequiredView(source, R.id.fake_container, "field 'fakeContainer'");
    target.fakeContainer = finder.castView(view, R.id.fake_container, "field 'fakeContainer'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.previewTitle = null;
    target.btnJumpReportVideo = null;
    target.bgview = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
    target.pullListView = null;
    target.shouchangTvFake = null;
    target.shouchangFake = null;
    target.dubbingFake = null;
    target.zhuanfaFake = null;
    target.fakeContainer = null;
  }
}
