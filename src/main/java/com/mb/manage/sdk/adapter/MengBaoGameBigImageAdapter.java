/*
 * Pager adapter that shows one page per image URL. Each page is inflated from a layout looked up
 * by name and starts with a spinner and a placeholder image. The shared image loader then fetches
 * the bitmap and swaps it in on success, or restores the placeholder on error. instantiateItem
 * returns the page view itself, which is why isViewFromObject compares by identity and destroyItem
 * can remove that object directly.
 */
package com.mb.manage.sdk.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

import com.mb.MengBaoResources;
import com.mb.manage.sdk.common.ImageLoaderProvider;
import com.mb.volley.VolleyError;
import com.mb.volley.toolbox.ImageLoader;
import com.mb.volley.toolbox.ImageLoader.ImageContainer;
import com.mb.volley.toolbox.ImageLoader.ImageListener;

/**
 * 游戏大图滚动控件的适配器
 */
public class MengBaoGameBigImageAdapter extends PagerAdapter {
	
	// the image urls
	private String[] images;
	
	private LayoutInflater inflater;
	
	private ImageLoader imageLoader;
	
	/**
	 * Used to look up layout, view and drawable ids by resource name.
	 */
	Activity activity;
	
	/**
	 * Instantiates a new game big image adapter.
	 * 
	 * @param activity the activity
	 * @param images the image urls
	 */
	public MengBaoGameBigImageAdapter(Activity activity, String[] images) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.images = images;
		// The loader is taken from the shared provider rather than created per adapter.
		this.imageLoader = ImageLoaderProvider.getImageLoader();
	}

	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view that instantiateItem added to the container.
		container.removeView((View) object);
	}
	
	@Override
	public int getCount() {
		// A null array gives zero pages, so instantiateItem is never asked to index it.
		return images == null ? 0 : images.length;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflating without attaching keeps the container's layout params, and the explicit
		// addView below is what puts the page into the pager.
		View imageLayout = inflater.inflate(MengBaoResources.getLayoutId(activity, "mengbao_ly_item_game_image_show"), container, false);
		container.addView(imageLayout);
		
		imageLayout.setOnClickListener(new OnClickListener() { //图片点击事件
					
			@Override
			public void onClick(View v) {
			}
		});
		
		ImageView imageView = (ImageView) imageLayout.findViewById(MengBaoResources.getId(activity, "mengbao_ly_game_big_image"));
		final ProgressBar bar = (ProgressBar) imageLayout.findViewById(MengBaoResources.getId(activity, "mengbao_ly_game_big_image_loading"));
		// Every page starts in the loading state: spinner shown and the placeholder centred.
		bar.setVisibility(View.VISIBLE);
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		imageView.setImageResource(MengBaoResources.getDrawableId(activity, "mengbao_ly_game_detail_unload"));
		// Final copy so the anonymous listener can reach the image view.
		final ImageView child = imageView;
		String image = images[position];
		if(!TextUtils.isEmpty(image)){
			imageLoader.get(image, new ImageListener() {

				@Override
				public void onResponse(ImageContainer response, boolean isImmediate) {
					// A response without a bitmap leaves the spinner and placeholder in place;
					// only a real bitmap hides the spinner.
					if (response.getBitmap() != null) {
						bar.setVisibility(View.GONE);
						// The loaded picture is stretched to fill the page, while the placeholder
						// stays centred.
						child.setScaleType(ScaleType.FIT_XY);
						child.setImageBitmap(response.getBitmap());
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					// On failure the page returns to the same placeholder look it had before
					// loading, minus the spinner.
					bar.setVisibility(View.GONE);
					child.setScaleType(ScaleType.CENTER_INSIDE);
					child.setImageResource(MengBaoResources.getDrawableId(activity, "mengbao_ly_game_detail_unload"));
				}
			}, 0, 0, ScaleType.CENTER_INSIDE);
		} else {
			// A null or empty URL sends no request and shows the placeholder at once.
			bar.setVisibility(View.GONE);
			child.setScaleType(ScaleType.CENTER_INSIDE);
			child.setImageResource(MengBaoResources.getDrawableId(activity, "mengbao_ly_game_detail_unload"));
		}
		return imageLayout;
	}
}
