/*
 * Loads images over HTTP for listeners. get first looks in an in-memory LRU cache keyed by the
 * size limits and the URL. On a miss it reports an empty result right away, then downloads and
 * decodes on a pool thread, caches the bitmap and posts the final result or error to the main
 * thread. ImageContainer carries the URL, the bitmap once it is set, and a cancelled flag that is
 * checked just before the posted callback runs.
 */
package com.mb.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView.ScaleType;

import com.mb.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 从网络加载图片：先查内存缓存，没有再在后台线程下载、按最大宽高缩小解码，结果在主线程回调。
 */
public class ImageLoader {

    /**
     * Capacity is counted in bytes because sizeOf returns each bitmap's byte count, so the cache
     * holds about 8 MiB (8,388,608 bytes) of pixels. For example, a 1000x1000 ARGB_8888 bitmap
     * counts 4,000,000 bytes, so two of them fit.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Callbacks are posted to the main looper, so listeners may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onErrorResponse(VolleyError error);
    }

    /** 一次图片请求 */
    public class ImageContainer {
        private Bitmap bitmap;
        private final String requestUrl;
        /**
         * volatile, so a cancel written on one thread is seen by the callback posted to the main
         * thread.
         */
        private volatile boolean cancelled;

        ImageContainer(Bitmap bitmap, String requestUrl) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        /** 取消请求，之后不再回调 */
        public void cancelRequest() {
            cancelled = true;
        }

        /** 请求的地址 */
        public String getRequestUrl() {
            return requestUrl;
        }
    }

    /**
     * maxWidth / maxHeight 为 0 时不限制。缓存里有时立即回调带图的结果，否则先立即回调一个没有图的结果
     * (可显示默认图)，加载完再回调一次。
     */
    public ImageContainer get(final String requestUrl, final ImageListener listener, final int maxWidth, final int maxHeight,
            ScaleType scaleType) {
        // The size limits are part of the key, so one URL requested at 100x100 and at 0x0 is
        // cached as two separate bitmaps, for example under the key "100#100#" followed by the
        // URL.
        final String key = maxWidth + "#" + maxHeight + "#" + requestUrl;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached, requestUrl);
            listener.onResponse(container, true);
            return container;
        }
        final ImageContainer container = new ImageContainer(null, requestUrl);
        // This immediate call with a null bitmap comes before the task is queued, so a listener
        // can show a placeholder until the download finishes.
        listener.onResponse(container, true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = decode(download(requestUrl), maxWidth, maxHeight);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                // A thrown download or decode error becomes the failure. If decoding returned null
                // without throwing, an IOException naming the URL takes its place, so failure is
                // null only when a bitmap exists.
                final Exception failure = error != null ? error : bitmap == null ? new IOException("can not decode " + requestUrl) : null;
                if (result != null) {
                    // The bitmap is cached even if the request is later cancelled, so the next get
                    // with the same key hits the cache.
                    cache.put(key, result);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled request gets no callback at all, neither a success nor an
                        // error.
                        if (container.cancelled) {
                            return;
                        }
                        if (failure != null) {
                            listener.onErrorResponse(new VolleyError(failure));
                        } else {
                            container.bitmap = result;
                            listener.onResponse(container, false);
                        }
                    }
                });
            }
        });
        return container;
    }

    public void clearCache() {
        cache.evictAll();
    }

    private static byte[] download(String requestUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        try {
            // Any status other than 200 fails the request with an IOException naming the status
            // code and the URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + requestUrl);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // The connection is released in finally, even when reading throws.
            connection.disconnect();
        }
    }

    private static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's dimensions and allocates no pixels. Undecodable
        // data later makes the second decode return null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // The sample size doubles while halving the image once more would still leave it at least
        // as large as the limit. Example: an image 1000 px wide with maxWidth 300: 1000/2=500 ≥
        // 300 gives sample 2, then 1000/4=250 < 300 stops, so it decodes at 500 px. Downsampling
        // never takes a dimension below a non-zero limit, and a limit of 0 is ignored.
        while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
