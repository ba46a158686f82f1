/*
 * Holds the directory name used for cached images.
 */
package com.velnonex.photoselect.constant;

public abstract class CacheConstant {
    public static final String IMAGE_CACHE_DIRECTORY = "images";
}
