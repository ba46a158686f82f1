/*
 * Compresses an image file on a background thread and delivers the resulting JPEG to a listener on
 * the main thread. A single shared instance is set up with load, putGear and setCompressListener;
 * launch then copies those settings and starts the work. compress downsamples, scales, rotates to
 * match EXIF and writes into a cache folder, and taskId ties each result to its launch so only the
 * latest launch that was not cancelled gets callbacks.
 */
package com.evsavio.appsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩：按档位缩小尺寸、转正方向后存成JPEG，在后台线程执行，结果回到主线程
 * 一档压得更小（长边不超过1000像素），三档长边不超过1280像素
 */
public class Luban {
    private static final int FIRST_GEAR = 1;
    private static final int THIRD_GEAR = 3;

    /**
     * Tied to the main looper, so listener callbacks run on the UI thread whichever thread
     * finished the work.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Luban instance;

    private final File cacheDir;
    private String path;
    private int gear = THIRD_GEAR;
    private OnCompressListener listener;
    /**
     * 每次launch或cancel加一，旧任务的结果不再回调
     */
    private volatile int taskId;

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Returns the one instance for the whole process; its settings are shared, so one caller's
     * load or listener replaces another's until launch copies them.
     */
    public static synchronized Luban from(Context context) {
        if (instance == null) {
            instance = new Luban(new File(context.getApplicationContext().getCacheDir(), "luban_disk_cache"));
        }
        return instance;
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 取消后不再回调
     */
    public void cancel() {
        taskId++;
    }

    public void launch() {
        // Copy the fields before starting the thread so that later load, putGear or listener calls
        // on the shared instance do not affect this run.
        final int id = ++taskId;
        final String path = this.path;
        final int gear = this.gear;
        final OnCompressListener listener = this.listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress(path, gear);
                    post(id, new Runnable() {
                        @Override
                        public void run() {
                            // onFinish follows onSuccess here and onError below, and both run only
                            // if this task is still current.
                            listener.onSuccess(file);
                            listener.onFinish();
                        }
                    });
                } catch (final Exception e) {
                    post(id, new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                            listener.onFinish();
                        }
                    });
                }
            }
        }).start();
    }

    private void post(final int id, final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when the result arrives. Example: launch gives id 1,
                // a second launch gives id 2, so the first result, carrying id 1, is dropped.
                if (id == taskId) {
                    runnable.run();
                }
            }
        });
    }

    private File compress(String path, int gear) throws IOException {
        // Any gear other than FIRST_GEAR, including the default THIRD_GEAR, uses 1280.
        int maxSide = gear == FIRST_GEAR ? 1000 : 1280;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // The first pass reads only the dimensions; a long side of 0 or less means the file could
        // not be read as an image.
        if (longSide <= 0) {
            throw new IOException("not an image: " + path);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while half of the current decoded side is still at least
        // maxSide, so the decode never drops below maxSide. Example: long side 4000 with maxSide
        // 1280 gives 2000>=1280, so 2, then 1000<1280 stops, decoding about 2000; with maxSide
        // 1000 it goes on to 4 and decodes about 1000.
        while (longSide / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Exact scale after sampling: a 2000x1500 decode gives 0.64 and becomes 1280x960, while a
        // 1000x750 decode with maxSide 1000 gives 1 and is left as is.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // Rotation runs after scaling, so it works on the smaller bitmap; 90 uses the shared
        // clockwise helper, while 180 and 270 use a general matrix.
        int degree = BitmapUtils.readPictureDegree(path);
        if (degree == 90) {
            bitmap = BitmapUtils.toturn(bitmap);
        } else if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        cacheDir.mkdirs();
        // The file is named by the current time in milliseconds.
        File out = new File(cacheDir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            // Quality 50 for FIRST_GEAR and 60 otherwise; the stream is closed even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, gear == FIRST_GEAR ? 50 : 60, fos);
        } finally {
            fos.close();
        }
        return out;
    }

    /**
     * Callbacks arrive on the main thread, with onSuccess or onError followed by onFinish for each
     * delivered task.
     */
    public interface OnCompressListener {
        void onSuccess(File file);

        void onError(Throwable e);

        void onFinish();
    }
}
