/*
 * Builds and stores a device identifier: getCombinedId hashes IMEI, ANDROID_ID and build fields
 * into one MD5 string, and the save and recover methods keep it as a single line in a file at the
 * external storage root, outside the app's own data.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 设备标识：由 IMEI、ANDROID_ID 和机型算出，存到 SD 卡上，卸载重装后仍可取回
 */
public class ClientIDUtil {

	private static final String FILE_NAME = ".dubbingshow_uuid";

	private Context mContext;

	public ClientIDUtil(Context context) {
		this.mContext = context;
	}

	private File uuidFile() {
		// The leading dot in the file name hides it from most file listings.
		return new File(Environment.getExternalStorageDirectory(), FILE_NAME);
	}

	/**
	 * 读取保存的标识，没有时返回 null
	 */
	public String recoverDeviceUuidFromSD() {
		File file = uuidFile();
		if (!file.exists()) {
			return null;
		}
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			// Only the first line is read; an empty file gives null.
			return reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void saveDeviceUuidToSD(String id) {
		// Overwrites any existing file; a write failure is only logged, so callers cannot tell it
		// failed.
		try (FileWriter writer = new FileWriter(uuidFile())) {
			writer.write(id);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * IMEI、ANDROID_ID、机型合起来的 MD5
	 */
	public String getCombinedId() {
		String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// If any part is null, Java string concatenation inserts the text "null" in its place, so
		// a hash is still produced.
		String s = Util.getImei(mContext) + androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MODEL;
		return MD5Util.MD5(s);
	}
}
