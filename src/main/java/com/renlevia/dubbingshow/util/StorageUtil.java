/*
 * Checks whether the free space at Common.SDCARD_DIR, counted in whole megabytes, covers a
 * requested download size, and logs block statistics along the way.
 */
package com.renlevia.dubbingshow.util;

import android.os.StatFs;
import android.util.Log;

public class StorageUtil {
	// 判断内存卡剩余空间(MB)是否足够下载
	public static boolean isEnoughForDownload(long download) {
		// This call only logs statistics and does not change the result.
		readSDCard();
		StatFs stat = new StatFs(Common.SDCARD_DIR);
		// 获取SDCard上BLOCK总数
		stat.getBlockCount();
		// 获取可供程序使用的Block的数量
		int avCounts = stat.getAvailableBlocks();

		// 获取SDCard上每个block的SIZE
		long blockSize = stat.getBlockSize();
		// Available blocks times block size gives the free bytes; the multiply widens the int
		// count to long.
		long spaceLeft = avCounts * blockSize;
		Log.e("ray", "spaceLeft" + (spaceLeft / (1024 * 1024)));
		Log.e("ray", "download" + download);
		// Integer division floors to whole MB, so 1.9 MB free against a request of 2 returns
		// false, and a request equal to the floored value returns true.
		if ((spaceLeft / (1024 * 1024)) >= download) {
			return true;
		} else {
			return false;
		}
	}

	public static void readSDCard() {

		StatFs sf = new StatFs(Common.SDCARD_DIR);

		long blockSize = sf.getBlockSize();

		long blockCount = sf.getBlockCount();

		long availCount = sf.getAvailableBlocks();
		Log.e("ray", "block大小:" + blockSize + ",block数目:" + blockCount
				+ ",总大小:" + blockSize * blockCount / 1024 + "KB");
		Log.e("ray", "可用的block数目：:" + availCount + ",剩余空间:" + availCount
				* blockSize);

	}
}
