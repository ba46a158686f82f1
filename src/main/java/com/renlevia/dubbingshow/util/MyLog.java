/*
 * Holds the path of the local log file in the temp directory and deletes that file when it exists;
 * a missing file is left alone.
 */
package com.renlevia.dubbingshow.util;

import java.io.File;

/**
 * 写到本地的日志文件
 */
public class MyLog {

	public static final String LOG_FILE = Common.TEMP_DIR + "/dubbingshow_log.txt";

	/**
	 * 删除日志文件
	 */
	public static void delFile() {
		File file = new File(LOG_FILE);
		if (file.exists()) {
			file.delete();
		}
	}
}
