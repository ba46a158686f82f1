/*
 * An LRU memory cache of bitmaps shared by all instances: the first constructed instance creates
 * it and later ones reuse it, so one must be constructed before any get or put.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 处理过（裁剪后）的图片的内存缓存，最多占可用内存的 1/8
 */
public class ImageLoader {

	private static LruCache<String, Bitmap> mMemoryCache;

	public ImageLoader(Context context) {
		if (mMemoryCache == null) {
			// Budget in bytes, e.g. a 256 MB heap limit gives 32 MB; sizeOf also counts bytes, so
			// the units match.
			int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}
	}

	public void addBitmap2MemoryCache(String key, Bitmap bitmap) {
		// An existing entry is kept: the first bitmap stored under a key wins, and the lookup also
		// marks that entry as recently used.
		if (key != null && bitmap != null && loadBitmMapFromMemoryCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap loadBitmMapFromMemoryCache(String key) {
		return key == null ? null : mMemoryCache.get(key);
	}
}
