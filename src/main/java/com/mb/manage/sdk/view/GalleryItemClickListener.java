/*
 * Opens the full-size image viewer at the tapped screenshot's position through the details
 * activity's static openBigImage helper.
 */
package com.mb.manage.sdk.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击截图：打开大图浏览
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	private final MengBaoAppDetailsActivity activity;

	GalleryItemClickListener(MengBaoAppDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MengBaoAppDetailsActivity.openBigImage(activity, position);
	}
}
