/*
 * An ImageView that adds nothing beyond its two constructors, so it behaves exactly as a plain
 * ImageView.
 */
package com.evsavio.viewsdk.gestureimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 由 Animation 逐帧更新的图片控件
 */
public class GestureImageView extends ImageView {

	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
