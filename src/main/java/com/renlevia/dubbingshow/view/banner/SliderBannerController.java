/*
 * Drives a SliderBanner. The constructor attaches an inner adapter; play loads a banner list into
 * it, sets the indicator dots to the list size and starts auto-play. The adapter reports a huge
 * count so paging looks endless, and maps each position back into the list by modulo. Each page
 * inflates a layout, loads the banner URL through Universal Image Loader with the shared display
 * options, and tags the view with its Banner for the click listener.
 */
package com.renlevia.dubbingshow.view.banner;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evsavio.appsdk.modle.banner.Banner;
import com.evsavio.viewsdk.banner.BannerAdapter;
import com.evsavio.viewsdk.banner.SliderBanner;

import java.util.List;

public class SliderBannerController {
	private static final String TAG = SliderBannerController.class
			.getSimpleName();

	private SliderBanner mSliderBanner;
	private InnerAdapter mBannerAdapter = new InnerAdapter();

	/**
	 * Reads back the Banner that getView stored as the view's tag and logs it.
	 */
	private View.OnClickListener mClickItemListener = new View.OnClickListener() {// 点击banner
		@Override
		public void onClick(View v) {
			Banner banner = (Banner) v.getTag();
			Log.e(TAG, banner.toString());
		}
	};

	/**
	 * Every field initializer, including the adapter and displayImageOptions, runs before this
	 * body, so the adapter is ready when attached.
	 */
	public SliderBannerController(SliderBanner sliderBanner) {
		this.mSliderBanner = sliderBanner;
		mSliderBanner.setAdapter(mBannerAdapter);
	}

	/**
	 * dataList must not be null, because its size sets the dot count; an empty list gives zero
	 * pages and zero dots.
	 */
	public void play(List<Banner> dataList) {
		mBannerAdapter.setData(dataList);
		mBannerAdapter.notifyDataSetChanged();
		mSliderBanner.setDotNum(dataList.size());
		mSliderBanner.beginPlay();
	}



	private class InnerAdapter extends BannerAdapter {
		private List<Banner> mDataList;

		public void setData(List<Banner> dataList) {
			mDataList = dataList;
		}

		public Banner getItem(int position) {
			return mDataList == null ? null : mDataList
					.get(getPositionForIndicator(position));
		}

		@Override
		public int getPositionForIndicator(int position) {
			// With 3 banners, position 7 maps to 7 % 3 = 1; a null or empty list returns 0 and so
			// avoids a modulo by zero.
			return mDataList == null || mDataList.size() == 0 ? 0 : position
					% mDataList.size();
		}

		@Override
		public View getView(LayoutInflater inflater, int position) {
			View view = inflater
					.inflate(R.layout.view_slider_banner_item, null);
			Banner banner = getItem(position);
			ImageView bannerImage = (ImageView) view
					.findViewById(R.id.banner_item_image);
			bannerImage.setAdjustViewBounds(false);
			bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

			ImageLoader.getInstance().displayImage(banner.getUrl(),
					bannerImage, displayImageOptions);

			view.setTag(banner);
			view.setOnClickListener(mClickItemListener);
			return view;
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE lets the slider page on almost without end, while
			// getPositionForIndicator folds positions back into the list.
			return mDataList == null || mDataList.size() == 0 ? 0 : Integer.MAX_VALUE;
		}
	}

	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, which takes two bytes per
	 * pixel against four for ARGB_8888.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(true)
			.build();
}
