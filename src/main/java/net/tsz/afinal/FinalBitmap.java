package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：网络地址先下载到磁盘缓存目录，本地路径直接解码；解码后的图放入内存缓存，
 * 在主线程设置给 ImageView（ImageView 已换了地址时不再设置）。
 */
public class FinalBitmap {
    private static FinalBitmap mFinalBitmap;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int threadSize = 3;
    private ExecutorService executor;
    private String diskCachePath;
    private int memoryCacheSize = 8;
    private LruCache<String, Bitmap> memoryCache;
    private int loadingImage;

    /** 图片下载完成的回调 */
    public interface OnImageDownloadListener {
        void imageDownloaded(boolean boo, Bitmap bitmap);
    }

    private FinalBitmap(Context context) {
        diskCachePath = new File(context.getCacheDir(), "afinalCache").getAbsolutePath();
    }

    public static synchronized FinalBitmap create(Context context) {
        if (mFinalBitmap == null) {
            mFinalBitmap = new FinalBitmap(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return mFinalBitmap;
    }

    public FinalBitmap configBitmapLoadThreadSize(int size) {
        threadSize = size;
        return this;
    }

    public FinalBitmap configDiskCachePath(String path) {
        diskCachePath = path;
        return this;
    }

    /** 内存缓存大小，单位 MB */
    public FinalBitmap configMemoryCacheSize(int size) {
        memoryCacheSize = size;
        return this;
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public void display(ImageView imageView, String uri) {
        if (loadingImage != 0) {
            imageView.setImageResource(loadingImage);
        }
        load(imageView, uri);
    }

    public void display(ImageView imageView, String uri, Bitmap loadingBitmap) {
        imageView.setImageBitmap(loadingBitmap);
        load(imageView, uri);
    }

    public void downloadImage(final OnImageDownloadListener listener, final String uri) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(uri);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.imageDownloaded(bitmap != null, bitmap);
                    }
                });
            }
        });
    }

    private void load(final ImageView imageView, final String uri) {
        imageView.setTag(uri);
        if (uri == null || uri.length() == 0) {
            return;
        }
        Bitmap cached = getMemoryCache().get(uri);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(uri);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && uri.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** 在后台线程调用：内存缓存、磁盘缓存、网络依次查找 */
    private Bitmap getBitmap(String uri) {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        Bitmap bitmap = getMemoryCache().get(uri);
        if (bitmap != null) {
            return bitmap;
        }
        String path = uri;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            File file = new File(diskCachePath, Integer.toHexString(uri.hashCode()));
            if (!file.exists() && !download(uri, file)) {
                return null;
            }
            path = file.getAbsolutePath();
        }
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            getMemoryCache().put(uri, bitmap);
        }
        return bitmap;
    }

    private boolean download(String uri, File file) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        File tmp = new File(file.getPath() + ".tmp");
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(uri).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
            return tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadSize);
        }
        return executor;
    }

    private synchronized LruCache<String, Bitmap> getMemoryCache() {
        if (memoryCache == null) {
            memoryCache = new LruCache<String, Bitmap>(memoryCacheSize * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        return memoryCache;
    }
}
