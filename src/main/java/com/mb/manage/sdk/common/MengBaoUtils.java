/*
 * Static helpers: an MD5 hex signature, string lookup by resource name, an installed-package check
 * through PackageManager, and a byte-count formatter.
 */
package com.mb.manage.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mb.MengBaoResources;

import java.security.MessageDigest;

/**
 * <pre>
 * 工具方法：签名、字符串资源、安装检查、大小格式化
 * </pre>
 */
public class MengBaoUtils {

	/** 来源字符串的 MD5（小写十六进制） */
	public static String getSign(String source) {
		try {
			// Each byte is masked to 0–255 and printed as two lowercase hex digits, so the 16-byte
			// digest gives 32 characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked exceptions are rethrown unchecked; a null source ends up as a
			// NullPointerException here as well.
			throw new RuntimeException(e);
		}
	}

	public static String getLocalizedString(Context context, String name) {
		return MengBaoResources.getString(context, name);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		// getPackageInfo throws NameNotFoundException for an absent package, which is read as not
		// installed.
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 字节数转为显示的大小，如 512K、12.5M */
	public static String formatSize(long size) {
		// Below 1 MiB the size is whole K, truncated: 1536 bytes gives 1K. From 1 MiB up it shows
		// one decimal of M: 13107200 bytes gives 12.5M.
		if (size < 1024 * 1024) {
			return (size / 1024) + "K";
		}
		return String.format("%.1fM", size / 1024f / 1024f);
	}
}
