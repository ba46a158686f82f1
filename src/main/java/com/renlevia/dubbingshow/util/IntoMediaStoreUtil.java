/*
 * Registers a saved image or video file with the Android MediaStore by filling a ContentValues row
 * from the file's name, size, path and timestamps and inserting it into the external Images or
 * Video table. The caller picks the table through isVideo. For videos, getVideoMimeType derives
 * the MIME type from the file suffix; images are always recorded as JPEG.
 */
package com.renlevia.dubbingshow.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

/**
 * 将图片或视频插入媒体数据库中，从而可以在“图片收藏”中找到
 */
public class IntoMediaStoreUtil {

    /**
     * @param context
     * @param isVideo    是否是视频
     * @param saveFile   文件对象
     * @param createTime 视频创建时间，long后的时间戳，为0时使用当前时间
     */
    public static void insertIntoMediaStore(Context context, boolean isVideo, File saveFile, long createTime) {
        ContentResolver localContentResolver = context.getContentResolver();
        long this_createTime = createTime;
        // A createTime of 0 means "not given", so the current wall-clock time in milliseconds is
        // used as the taken time.
        if (this_createTime == 0) {
            this_createTime = System.currentTimeMillis();
        }
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.MediaColumns.TITLE, saveFile.getName());
        localContentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, saveFile.getName());
        localContentValues.put("datetaken", this_createTime);
        // datetaken carries the caller's time, while date_modified and date_added always get the
        // current time, in seconds.
        localContentValues.put("date_modified", System.currentTimeMillis() / 1000);
        localContentValues.put("date_added", System.currentTimeMillis() / 1000);
        // Orientation is written only for images and is fixed at 0.
        if (!isVideo) {
            localContentValues.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        }
        // The absolute file path goes into the DATA column only below API 29.
        if (Build.VERSION.SDK_INT < 29) {
            localContentValues.put(MediaStore.MediaColumns.DATA, saveFile.getAbsolutePath());
        }
        localContentValues.put(MediaStore.MediaColumns.SIZE, saveFile.length());
        localContentValues.put(MediaStore.MediaColumns.MIME_TYPE, isVideo ? getVideoMimeType("file://" + saveFile) : "image/jpeg");
        localContentResolver.insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
    }

    private static String getVideoMimeType(String path) {
        String lowerPath = path.toLowerCase();
        if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (lowerPath.endsWith("3gp")) {
            return "video/3gp";
        }
        // Any suffix other than mp4, mpeg4 or 3gp also falls back to "video/mp4".
        return "video/mp4";
    }
}
