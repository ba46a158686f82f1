/*
 * Singleton whose release empties the memory cache of the image loader shared by the SDK screens,
 * creating that loader first if none exists yet.
 */
package com.mb;

import com.mb.manage.sdk.common.ImageLoaderProvider;

/**
 * <pre>
 * 管理平台关闭时释放 sdk 占用的资源
 * </pre>
 */
public class MengBaoManager {

	private static final MengBaoManager instance = new MengBaoManager();

	public static MengBaoManager getInstance() {
		return instance;
	}

	/** 清空图片的内存缓存 */
	public void release() {
		ImageLoaderProvider.getImageLoader().clearCache();
	}
}
