/*
 * Application subclass that stores itself in a static field for global access when the process
 * starts. It then initializes AppSdk with itself and configures the Universal Image Loader
 * singleton with memory-cache, disk-cache and thread settings. getInstance returns null until
 * onCreate has run.
 */
package com.renlevia.dubbingshow;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evsavio.appsdk.AppSdk;

public class DubbingApplication extends Application {
    protected static DubbingApplication instance;

    public static synchronized DubbingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK and image loader are initialized, so getInstance already returns this
        // object during those calls.
        instance = this;
        AppSdk.initialize(instance);
        initImageLoader();
    }

    private void initImageLoader() {
        StorageUtils.getOwnCacheDirectory(this,
                "dubbing/img");
        // The memory cache is capped at 2 MB (2 * 1024 * 1024 = 2,097,152 bytes), and the disk
        // cache at 50 MB or 100 files. Three loader threads run at NORM_PRIORITY - 2 = 3, and LIFO
        // loads the most recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs()
                .build();
        // The ImageLoader singleton must be initialized before any display call; doing it in
        // onCreate covers every screen of the app.
        ImageLoader.getInstance().init(config);
    }
}
