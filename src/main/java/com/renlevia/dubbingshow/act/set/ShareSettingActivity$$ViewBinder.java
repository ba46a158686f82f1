/*
 * Binds ShareSettingActivity's widgets from its layout: bind finds each required view by id in
 * source, casts it to the field's type and stores it on target. btnBack, txtSinaName and txtQQName
 * also get a DebouncingOnClickListener that forwards to target.click, so one method handles all
 * three. unbind clears the six fields again.
 */
package com.renlevia.dubbingshow.act.set;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class ShareSettingActivity$$ViewBinder<T extends ShareSettingActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder,
			final T target, Object source) {
		View view;
		// findRequiredView throws if the id is absent, and the description names the field and
		// method so the failure can be traced.
		view = finder.findRequiredView(source, R.id.btnBack,
				"field 'btnBack' and method 'click'");
		target.btnBack = finder.<TextView>castView(view, R.id.btnBack, "field 'btnBack'");
		// The listener must be set before the shared local view is reassigned below, or it would
		// attach to the wrong widget.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
		target.titlebar = finder.<TextView>castView(view, R.id.titlebar, "field 'titlebar'");
		view = finder.findRequiredView(source, R.id.txtSinaName,
				"field 'txtSinaName' and method 'click'");
		target.txtSinaName = finder.<TextView>castView(view, R.id.txtSinaName,
				"field 'txtSinaName'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.viewSina, "field 'viewSina'");
		target.viewSina = finder.<LinearLayout>castView(view, R.id.viewSina, "field 'viewSina'");
		view = finder.findRequiredView(source, R.id.txtQQName,
				"field 'txtQQName' and method 'click'");
		target.txtQQName = finder.<TextView>castView(view, R.id.txtQQName,
				"field 'txtQQName'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.viewQQ, "field 'viewQQ'");
		// viewSina and viewQQ get no listener; only the three text views above call click.
		target.viewQQ = finder.<LinearLayout>castView(view, R.id.viewQQ, "field 'viewQQ'");
	}

	@Override
	public void unbind(T target) {
		// Only the field references are cleared; the listeners set in bind stay on the views.
		target.btnBack = null;
		target.titlebar = null;
		target.txtSinaName = null;
		target.viewSina = null;
		target.txtQQName = null;
		target.viewQQ = null;
	}
}
