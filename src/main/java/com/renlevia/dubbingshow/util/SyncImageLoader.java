package com.renlevia.dubbingshow.util;

/**
 * 列表图片的同步加载器；作品列表的适配器持有它，图片实际由 ImageOpiton 加载
 */
public class SyncImageLoader {
}
