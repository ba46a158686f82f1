/*
 * Holds app-wide constants: paths under the app's private data directory, native library file
 * names, SDK-level thresholds, video output bitrates and editing defaults. The beauty file path
 * and the running SDK level are computed once, when the class is initialized, from the external
 * storage directory and CommonUtils. The last four fields are not final and act as shared, mutable
 * global settings.
 */
package com.renlevia.dubbingshow.util;

import android.os.Environment;

public class Constants {
	
	// 应用包名
	public static final String APP_PACKAGE_NAME = "com.renlevia.dubbingshow";
	
	/**
	 * Built only from constants, so this is a compile-time constant ending in a slash; the paths
	 * below add a subdirectory and trailing slash to the same prefix.
	 */
	public final static String APP_DATA_PATH = "/data/data/" + APP_PACKAGE_NAME + "/";
	
	public final static String APP_LIBRARY_PATH = "/data/data/" + APP_PACKAGE_NAME + "/" + "lib/";
	
	// 应用VE SDK使用的临时目录绝对路径
	public static final String APP_VE_TEMP_PATH = "/data/data/" + APP_PACKAGE_NAME + "/" + "temp/";
	
	// 应用美颜acv文件存放路径
	public static final String APP_BEAUTY_ACV_PATH = Environment.getExternalStorageDirectory().getPath()+"/dubbing/beauty.acv";
	
	/**
	 * Bare file names with no directory part.
	 */
	public static final String LIB_EVMETIA_PLATFORM_SO_15 = "libpowermobiaplatform-15.so";
	public static final String LIB_EVMETIA_PLATFORM_SO_16 = "libpowermobiaplatform-16.so";
	public static final String LIB_EVMETIA_PLATFORM_SO_17 = "libpowermobiaplatform-20.so";
	public static final String LIB_EVMETIA_PLATFORM_SO_21 = "libpowermobiaplatform-21.so";

	
	public static final String SDCARD_PATH = "/data";
	
	// 主播端是否使用美颜
	public static final boolean ENABLE_BEAUTY = true;
	
	// 系统版本API
	public static final int ANDROID_SDK_LEVEL = CommonUtils.getSDKVersion();
	/**
	 * Plain int API levels; for example, ANDROID_SDK_LEVEL >= Android_4_3 holds on level 18 and
	 * above.
	 */
	public static final int Android_4_3 = 18;
	public static final int ANDROID_SDK_JELLY_BEAN = 16;
	public static final int ANDROID_SDK_KITKAT = 20;
	
	// 视频编辑编码码率设置
	public static final long DEFAULT_OUTPUT_BITRATE_960x540 = 4096*1000;
	/**
	 * Each product is computed as an int and then widened to long; 10240*1000 gives 10,240,000,
	 * well within int range.
	 */
	public static final long DEFAULT_OUTPUT_BITRATE_1080P = 10240*1000;
	public static final long DEFAULT_OUTPUT_BITRATE_720P = 5120*1000;
	public static final long DEFAULT_OUTPUT_BITRATE_480x270 = 1024*1000;
	public static final long DEFAULT_OUTPUT_BITRATE_360P = 2048*1000;
	public static final long DEFAULT_OUTPUT_BITRATE_180P = 512*1000;
	
	// VE操作请求ID (自定义)
	public static final int RequestCodeGetOneFile = 0;
	
	// 音乐录制时音乐混音默认音量配
	public static final int AUDIO_MIXING_DEFAULT_PERCENT = 50;
	
	// 视频编辑时默认的图片时长
	public static final int DEFAULT_IMAGE_CLIP_DURATION = 5000;
	
	// true - 打印全部的log，false - 打印VE的错误log
	public static boolean DEBUG = true;
	
	/**
	 * Non-final, so any code can change it at run time, and readers get the current value rather
	 * than one inlined at compile time.
	 */
	public static boolean ENABLE_TRICK_PLAY = false;
	
	// ADK的日志级别
	public static int ADK_LOG_LEVEL = 0;
	
	// 特技预览的刷新间隔
	public static int TRICK_PLAY_INTERVAL = 50;
	
	
}
