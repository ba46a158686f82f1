/*
 * Supplies one NetworkImageView per screenshot URL: views are created only when no recycled view
 * is passed in, and every call rebinds the placeholder, error image and URL through the shared
 * image loader. A null list is treated as empty.
 */
package com.mb.manage.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mb.MengBaoResources;
import com.mb.manage.sdk.common.ImageLoaderProvider;
import com.mb.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * <pre>
 * 游戏详情里的截图，每张图与画廊同高
 * </pre>
 */
public class ImageGalleryAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<String> images;

	public ImageGalleryAdapter(Activity activity, List<String> images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on every recycled view having come from this adapter.
		NetworkImageView imageView = (NetworkImageView) convertView;
		if (imageView == null) {
			imageView = new NetworkImageView(activity, null);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setAdjustViewBounds(true);
			// Width wraps the image while height fills the parent; with adjustViewBounds and
			// FIT_CENTER each screenshot keeps its aspect ratio at full gallery height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// 8 dp right margin converted to pixels, e.g. 16 at density 2.
			params.rightMargin = (int) (8 * activity.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(params);
		}
		// Loading placeholder and error image share one drawable looked up by name.
		imageView.setDefaultImageResId(MengBaoResources.getDrawableId(activity, "mengbao_ly_game_detail_unload"));
		imageView.setErrorImageResId(MengBaoResources.getDrawableId(activity, "mengbao_ly_game_detail_unload"));
		imageView.setImageUrl(images.get(position), ImageLoaderProvider.getImageLoader());
		return imageView;
	}
}
