/*
 * File helpers: existence checks, delete, rename, copying from a file or an app asset through one
 * shared stream copier, and recursive deletion by file-name suffix. I/O errors are logged and
 * swallowed, so the copy methods give callers no sign of failure.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileInputStream;

public class FileUtil {

	public static boolean IsFileExisted(String path) {
		// A null path reports false instead of throwing.
		return path != null && new File(path).exists();
	}

	public static void DeleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			// The result of delete is ignored.
			file.delete();
		}
	}

	public static boolean RenameFile(String oldPath, String newPath) {
		// Returns false when the rename fails, for example across storage volumes.
		return new File(oldPath).renameTo(new File(newPath));
	}

	/**
	 * 复制文件
	 * @param rewrite 目标已存在时是否覆盖
	 */
	public static void copyfile(File fromFile, File toFile, boolean rewrite) {
		// Missing, directory or unreadable sources are skipped silently.
		if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
			return;
		}
		if (toFile.exists()) {
			if (!rewrite) {
				return;
			}
			// With rewrite set, the old target is deleted before writing.
			toFile.delete();
		}
		// Parent folders are created so the output stream can be opened.
		if (toFile.getParentFile() != null && !toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		try {
			InputStream in = new FileInputStream(fromFile);
			OutputStream out;
			try {
				out = new FileOutputStream(toFile);
			} catch (IOException e) {
				// If the output cannot be opened, the input is closed here because copy, which
				// closes both, is never reached; the exception then goes to the outer catch.
				in.close();
				throw e;
			}
			copy(in, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		try {
			// read returns -1 at end of stream; the buffer is never empty, so a 0 return does not
			// occur.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			// The nested finally closes the output even when closing the input throws.
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}

	/**
	 * 把 assets 里的文件复制到 destPath
	 */
	public static void CopyAssetsFile(Context context, String assetName, String destPath) {
		try {
			File dest = new File(destPath);
			// Unlike copyfile, an existing target is always overwritten.
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			InputStream in = context.getAssets().open(assetName);
			OutputStream out;
			try {
				out = new FileOutputStream(dest);
			} catch (IOException e) {
				in.close();
				throw e;
			}
			copy(in, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除目录下（含子目录）以 suffix 结尾的文件，如下载未完成的 .temp
	 */
	public static void deleteSouceTempFileBySuffix(String suffix, String dir) {
		File[] files = new File(dir).listFiles();
		// Null when dir does not exist or is not a directory.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Recurses into subfolders; folders themselves are never deleted, only matching
				// files.
				deleteSouceTempFileBySuffix(suffix, f.getAbsolutePath());
			} else if (f.getName().endsWith(suffix)) {
				f.delete();
			}
		}
	}
}
