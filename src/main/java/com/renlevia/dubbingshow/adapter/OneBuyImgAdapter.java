/*
 * Shows one image URL per row from item_onebuy_img, loading it into onebuy_img and, once the
 * bitmap arrives, setting the view's height from the passed screen width so the image keeps its
 * aspect ratio.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 一元购商品的图片详情：每张图宽度为屏幕宽，高度按比例
 */
public class OneBuyImgAdapter extends CommonBaseAdapter<String> {

	private int mScreenWidth;

	public OneBuyImgAdapter(Context context, List<String> imgList, int screenWidth) {
		super(context, imgList, R.layout.item_onebuy_img);
		this.mScreenWidth = screenWidth;
	}

	@Override
	public void convert(CommonBaseViewHolder helper, String item, int position) {
		// img is final so the load listener can resize it after loading finishes.
		final ImageView img = helper.getView(R.id.onebuy_img);
		ImageLoader.getInstance().displayImage(item, img, ImageOpiton.getFailLoadBG_Reset(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				ViewGroup.LayoutParams lp = img.getLayoutParams();
				// Multiplying before dividing keeps integer precision: width 1080 and a 600×400
				// image give 1080*400/600 = 720.
				lp.height = mScreenWidth * loadedImage.getHeight() / loadedImage.getWidth();
				img.setLayoutParams(lp);
			}
		});
	}
}
