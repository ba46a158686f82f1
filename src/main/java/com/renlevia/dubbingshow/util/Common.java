/*
 * Builds the app's storage paths once, in a static initializer that runs on first use of the
 * class. Except for the works folder, each path hangs off a dubbing folder at the external storage
 * root, and some are nested under its temp folder. mkdirs is called only for DCIM, Camera and the
 * works folder; the rest are path strings only.
 */
package com.renlevia.dubbingshow.util;

import android.os.Environment;

import java.io.File;

public class Common {

	public static String SDCARD_DIR = "";// 上级目录
	public static String LOCAL_DIR = "";// 作品目录
	public static final String BUDDING_DIR;
	public static final String ZIP_DIR;
	public static final String SERVER_CACHE_DIR;
	public static final String HEAD_CACHE_DIR;
	public static final String IMG_CACHE_IDR;
	public static final String TEMP_DIR;
	public static final String DRAFT_DIR;
	public static final String MUSIC_DIR;
	public static final String LIVE_MUSIC_DIR;
	public static final String SOURCE_DIR;
	public static final String FASTSOURCE_DIR;
	public static final String DOWNLOAD_DIR;
	public static final String TEMP_COMMUNITY;
	public static final String CARICATURE_DIR;
	public static final String TEMP_COMIC;
	public static final String COMIC_BG;
	public static final String DB_NAME = "dubbingshow_db";

	static {
		// Both branches read the same directory, so the mount state does not change the result.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			SDCARD_DIR = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			SDCARD_DIR = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}
		if (SDCARD_DIR == null || SDCARD_DIR.equals("")) {
			SDCARD_DIR = "";
		}
		// Works go under DCIM/Camera/ralrazo. If DCIM cannot be created, they go under
		// SDCARD_DIR/ralrazo instead.
		File fileLocalDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		fileLocalDir.mkdirs();
		// mkdirs runs first, so exists() tells whether DCIM is usable, whether it was already
		// there or has just been made.
		if (fileLocalDir.exists()) {
			File file = new File(fileLocalDir, "Camera");
			file.mkdirs();
			LOCAL_DIR = new File(file, "ralrazo").getPath();
		} else {
			LOCAL_DIR = new File(SDCARD_DIR, "ralrazo").getPath();
		}
		File file = new File(LOCAL_DIR);
		// Creates the works folder chosen above, in either branch.
		file.mkdirs();
		// Example: with a root of /sdcard, ZIP_DIR becomes /sdcard/dubbing/zips.
		BUDDING_DIR = new File(SDCARD_DIR, "dubbing").getPath();
		ZIP_DIR = new File(BUDDING_DIR, "zips").getPath();
		SERVER_CACHE_DIR = new File(BUDDING_DIR, "server").getPath();
		HEAD_CACHE_DIR = new File(BUDDING_DIR, "head").getPath();
		IMG_CACHE_IDR = new File(BUDDING_DIR, "img").getPath();
		TEMP_DIR = new File(BUDDING_DIR, "temp").getPath();
		DRAFT_DIR = new File(BUDDING_DIR, "draft").getPath();
		MUSIC_DIR = new File(BUDDING_DIR, "commonAudio").getPath();
		LIVE_MUSIC_DIR = new File(BUDDING_DIR, "liveAudio").getPath();
		SOURCE_DIR = new File(BUDDING_DIR, "source").getPath();
		FASTSOURCE_DIR = new File(BUDDING_DIR, "fastsource").getPath();
		DOWNLOAD_DIR = new File(BUDDING_DIR, "Download").getPath();
		// These nested paths use TEMP_DIR, so TEMP_DIR must be assigned before them.
		TEMP_COMMUNITY = new File(TEMP_DIR, "community").getPath();

		CARICATURE_DIR = new File(BUDDING_DIR, "caricature").getPath();
		TEMP_COMIC = new File(TEMP_DIR, "comic").getPath();
		COMIC_BG = new File(TEMP_DIR, "comicbg").getPath();
	}
}
