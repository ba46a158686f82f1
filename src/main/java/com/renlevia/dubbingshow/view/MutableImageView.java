/*
 * Loads a URL through the universal image loader and, once the bitmap arrives, sets the view's
 * layout height so the view keeps the bitmap's aspect ratio at its current width.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlevia.dubbingshow.util.ImageOpiton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 聊天里的图片：按图片的宽高比调整自己的高度（宽度不变）
 */
public class MutableImageView extends ImageView {

	public MutableImageView(Context context) {
		super(context);
	}

	public MutableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void load(String url) {
		ImageLoader.getInstance().displayImage(url, this, ImageOpiton.getFailLoadBG_Reset(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				ViewGroup.LayoutParams lp = getLayoutParams();
				// An explicit pixel width in the layout params wins; MATCH_PARENT or WRAP_CONTENT
				// are negative, so the current width is used instead, and that is 0 before layout,
				// which skips the resize.
				int width = lp != null && lp.width > 0 ? lp.width : getWidth();
				if (lp != null && width > 0 && loadedImage.getWidth() > 0) {
					// Integer math: width 300 with an 800×600 bitmap gives 300*600/800 = 225.
					lp.height = width * loadedImage.getHeight() / loadedImage.getWidth();
					setLayoutParams(lp);
				}
			}
		});
	}
}
