/*
 * Saves a bitmap as a JPEG at quality 90 in the temp directory, creating the directory first, and
 * returns the absolute path, or null on failure.
 */
package com.renlevia.dubbingshow.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {

	/**
	 * 保存到临时目录，返回文件路径；失败返回 null
	 */
	public static String saveToLocal(Bitmap bitmap) {
		File dir = new File(Common.TEMP_DIR);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// A failed compress can leave a partly written file, so that file is deleted before
			// null is returned.
			if (!ok) {
				file.delete();
				return null;
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
