/*
 * Bitmap helpers: a gray 640x360 placeholder, an EXIF rotation lookup, a fixed 90-degree clockwise
 * turn, and rendering a view that is not attached to a window into a bitmap. Luban combines
 * readPictureDegree with toturn, or with a general rotation, to turn photos upright.
 */
package com.evsavio.appsdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 纯色的16:9默认图，用作视频封面还没有时的占位
     */
    public static Bitmap getColorBitmap() {
        // 640x360 is 16:9; at 4 bytes per ARGB_8888 pixel each call allocates a new bitmap of
        // about 900 KB.
        Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        return bitmap;
    }

    /**
     * 读取照片EXIF中的旋转角度：0、90、180或270
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to a degree; normal, missing or mirrored
            // orientations leave 0, and so does an IOException.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 顺时针旋转90度，把EXIF为90度的照片转正
     */
    public static Bitmap toturn(Bitmap img) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Width and height swap, for example 1280x960 becomes 960x1280; filter true smooths the
        // result, and the input bitmap is not recycled.
        return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
    }

    /**
     * 把还没加到界面上的view按其自身大小画成图片
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED lets the view report its own wanted size; a view that measures to zero width
        // or height makes createBitmap throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // layout must follow measure so the view and its children have positions before draw.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
