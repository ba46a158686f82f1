/*
 * Creates a single ImageLoader on first request and returns that instance afterwards; synchronized
 * keeps two threads from creating separate loaders.
 */
package com.mb.manage.sdk.common;

import com.mb.volley.toolbox.ImageLoader;

/**
 * <pre>
 * sdk 各界面共用一个图片加载器
 * </pre>
 */
public class ImageLoaderProvider {

	private static ImageLoader imageLoader;

	public static synchronized ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader();
		}
		return imageLoader;
	}
}
