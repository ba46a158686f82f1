/*
 * Builds Universal Image Loader display options and wraps displayImage calls for plain, rounded,
 * circular and view-less loads, plus helpers that read a photo's Exif rotation and rotate, scale
 * and overlay a bitmap. Most option sets start from builder, which enables memory and disk
 * caching, uses one drawable for failed and empty URLs, and decodes as RGB_565.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.MusicWaveView1;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;

/**
 * 图片加载的显示选项与常用加载方法（Universal Image Loader）
 */
public class ImageOpiton {

	/**
	 * RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha; loadHighQualityImageView and
	 * loadRoundImageBigView call bitmapConfig again with ARGB_8888, and the later setting wins.
	 */
	private static DisplayImageOptions.Builder builder(int failRes) {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(failRes).showImageForEmptyUri(failRes)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * 加载失败显示默认背景
	 */
	public static DisplayImageOptions getFailLoadBG() {
		return builder(R.drawable.fail_load_img_bg).build();
	}

	/**
	 * 同 getFailLoadBG，加载前先清掉旧图（列表复用时用）
	 */
	public static DisplayImageOptions getFailLoadBG_Reset() {
		// resetViewBeforeLoading clears a recycled view's previous image, so an old picture does
		// not stay visible under a new URL while loading.
		return builder(R.drawable.fail_load_img_bg).resetViewBeforeLoading(true).build();
	}

	/**
	 * 漫画图：加载中也显示默认背景，按尺寸缩小解码
	 */
	public static DisplayImageOptions getFailLoadCa_Reset(Context context) {
		// ImageScaleType.EXACTLY decodes down toward the target view size, keeping large comic
		// pages smaller in memory.
		return builder(R.drawable.fail_load_img_bg).showImageOnLoading(R.drawable.fail_load_img_bg)
				.resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	private static DisplayImageOptions headOptions(DisplayImageOptions.Builder b) {
		// The circle displayer crops the loaded bitmap to a circle, and the view is cleared before
		// each load.
		return b.resetViewBeforeLoading(true).displayer(new CircleBitmapDisplayer()).build();
	}

	public static void loadImageView(String url, ImageView imageView) {
		// Uses the reset options; loadImageView1 keeps the old image until the new one arrives.
		ImageLoader.getInstance().displayImage(url, imageView, getFailLoadBG_Reset());
	}

	public static void loadImageView1(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, getFailLoadBG());
	}

	public static void loadHighQualityImageView(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView,
				builder(R.drawable.fail_load_img_bg).bitmapConfig(Bitmap.Config.ARGB_8888).build());
	}

	public static void loadHomeImageView(String url, ImageView imageView) {
		// The loading drawable also shows while the request is in flight.
		ImageLoader.getInstance().displayImage(url, imageView,
				builder(R.drawable.home_bg_loading).showImageOnLoading(R.drawable.home_bg_loading).build());
	}

	/**
	 * 图片加载完成后才显示上面的动画
	 */
	public static void loadHomeImageView(String url, ImageView imageView, final MusicWaveView1 waveView) {
		// The wave stays hidden until the image loads; on failure or cancel it remains hidden
		// because only onLoadingComplete is handled.
		waveView.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(url, imageView,
				builder(R.drawable.home_bg_loading).showImageOnLoading(R.drawable.home_bg_loading).build(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						waveView.setVisibility(View.VISIBLE);
					}
				});
	}

	public static void loadChannelImageView(String url, ImageView imageView) {
		loadImageView(url, imageView);
	}

	public static void loadChannelImageViewDark(String url, ImageView imageView) {
		loadImageView(url, imageView);
		// The color filter tints the drawn image with translucent black and is set on the view
		// itself, so it remains for later images in that view until cleared.
		imageView.setColorFilter(0x66000000);
	}

	public static void loadComicEffectImageView(String url, ImageView imageView) {
		// No placeholders and no RGB_565 setting, so the library's default decoding config
		// applies.
		ImageLoader.getInstance().displayImage(url, imageView,
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
	}

	public static void loadGiftImageView(String url, ImageView imageView) {
		loadComicEffectImageView(url, imageView);
	}

	/**
	 * 圆形头像
	 */
	public static void loadRoundImageView(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, headOptions(builder(R.drawable.head_bg_no)));
	}

	public static void loadRoundImageNewView(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView,
				headOptions(builder(R.drawable.head_bg_no).showImageOnLoading(R.drawable.head_bg_no)));
	}

	public static void loadRoundImageBigView(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView,
				headOptions(builder(R.drawable.head_bg_no).bitmapConfig(Bitmap.Config.ARGB_8888)));
	}

	public static void loadRoundImageViewJoker(String url, ImageView imageView) {
		loadRoundImageNewView(url, imageView);
	}

	public static void loadLoginHistoryRoundImageView(String url, ImageView imageView) {
		loadRoundImageNewView(url, imageView);
	}

	public static void loadImageView2(String url, RoundImageView imageView) {
		// Plain options with the avatar placeholder and no displayer.
		ImageLoader.getInstance().displayImage(url, imageView, builder(R.drawable.head_bg_no).build());
	}

	/**
	 * 圆角图片，radiusDp 为圆角（dp）
	 * @param reset 加载前是否先清掉旧图
	 */
	public static void loadRoundImageView(Context context, String url, ImageView imageView, boolean reset, int radiusDp) {
		// radiusDp is converted to pixels with DimenUtil.dip2px before reaching
		// RoundedBitmapDisplayer, which takes pixels.
		ImageLoader.getInstance().displayImage(url, imageView, builder(R.drawable.fail_load_img_bg)
				.resetViewBeforeLoading(reset).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(context, radiusDp))).build());
	}

	public static void loadRoundImageView(Context context, String url, ImageView imageView, int radiusDp) {
		loadRoundImageView(context, url, imageView, true, radiusDp);
	}

	public static void loadRoundFilmView(Context context, String url, ImageView imageView, int radiusDp) {
		ImageLoader.getInstance().displayImage(url, imageView, builder(R.drawable.fail_load_img_bg)
				.showImageOnLoading(R.drawable.fail_load_img_bg).resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(context, radiusDp))).build());
	}

	/**
	 * 不显示到控件上的加载；key 区分同一地址的多次加载，互不取消
	 */
	public static void loadImage(String url, String key, SimpleImageLoadingListener listener) {
		// Without a real view the decoded bitmap reaches the caller only through the listener;
		// options come from getFailLoadBG, so results are cached in memory and on disk.
		ImageLoader.getInstance().displayImage(url, new NonViewAware(key, new ImageSize(0, 0), ViewScaleType.CROP),
				getFailLoadBG(), listener);
	}

	/**
	 * 图片的 Exif 旋转角度
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Flipped and transverse orientations, a missing tag and unreadable files all give 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static Bitmap createMaxWidthBitmap(Context context, Bitmap bitmap, int degree) {
		// Uses the screen width in pixels as maxWidth and no cover.
		return createMaxWidthBitmap(context, bitmap, degree, context.getResources().getDisplayMetrics().widthPixels, null);
	}

	/**
	 * 旋转 degree 度并缩放到宽 maxWidth；cover 不为空时画在中间（如作品的播放图标）
	 */
	public static Bitmap createMaxWidthBitmap(Context context, Bitmap bitmap, int degree, int maxWidth, Bitmap cover) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// For 90 or 270 degrees the source height becomes the output width, so the scale comes
		// from it. Example: 3000x4000 rotated 90 to maxWidth 1080 uses 4000, scale 0.27, giving
		// 1080x810.
		int width = degree % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
		// Narrower images are scaled up too, since the scale is always maxWidth over the width.
		float scale = (float) maxWidth / width;
		matrix.postScale(scale, scale);
		// The filter flag smooths scaling; with no rotation and scale 1, Bitmap.createBitmap may
		// return the source bitmap itself.
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (cover != null) {
			if (!result.isMutable()) {
				// Canvas needs a mutable bitmap, so an immutable result is copied first and the
				// copy is what gets returned.
				result = result.copy(Bitmap.Config.ARGB_8888, true);
			}
			// The cover is centred; the offset is negative when the cover is larger, so it then
			// overhangs the edges.
			new Canvas(result).drawBitmap(cover, (result.getWidth() - cover.getWidth()) / 2f,
					(result.getHeight() - cover.getHeight()) / 2f, null);
		}
		return result;
	}
}
