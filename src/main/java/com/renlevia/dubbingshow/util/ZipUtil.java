/*
 * Packs files flat into a zip archive, and unpacks a zip into a subfolder either keeping the entry
 * paths or dropping them so every file lands in one directory. Both unpack methods delegate to one
 * private routine, which skips any entry whose resolved path falls outside the target folder.
 * Every stream and the archive are closed in finally blocks, so a failed read or write still
 * releases its handles.
 */
package com.renlevia.dubbingshow.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	/**
	 * 把文件打包成一个 zip（只放文件名，不带目录）
	 */
	public static void zipFiles(List<File> files, File zipFile) throws IOException {
		// getParentFile() is null for a bare relative name, so zipFile must carry a parent path or
		// this line throws.
		zipFile.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			byte[] buf = new byte[8192];
			for (File f : files) {
				// Directories and missing paths are skipped without error, so the archive can hold
				// fewer entries than the list.
				if (!f.isFile()) {
					continue;
				}
				// Only the file name is used, so two files with the same name from different
				// folders collide: ZipOutputStream rejects the duplicate entry with a
				// ZipException.
				out.putNextEntry(new ZipEntry(f.getName()));
				InputStream in = new BufferedInputStream(new FileInputStream(f));
				try {
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		} finally {
			out.close();
		}
	}

	/**
	 * 解压到 folderPath/name，保留压缩包里的目录
	 */
	public static void upZipFile(File zipFile, String folderPath, String name) throws IOException {
		unzip(zipFile, new File(folderPath, name), false);
	}

	/**
	 * 旧素材包：解压到 folderPath/name，压缩包里的目录去掉，文件都放在这一层
	 */
	public static void upOldZipFile(File zipFile, String folderPath, String name) throws IOException {
		unzip(zipFile, new File(folderPath, name), true);
	}

	private static void unzip(File zipFile, File dir, boolean flat) throws IOException {
		dir.mkdirs();
		ZipFile zf = new ZipFile(zipFile);
		try {
			byte[] buf = new byte[8192];
			for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				// In flat mode an entry "a/b/c.png" becomes "c.png", so equal names from different
				// folders overwrite each other in entry order.
				String entryName = flat ? new File(entry.getName()).getName() : entry.getName();
				File out = new File(dir, entryName);
				// The trailing separator matters: an entry resolving to a sibling such as "dir2/x"
				// or to dir itself, or escaping through "../", does not match and is skipped.
				if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					if (!flat) {
						out.mkdirs();
					}
					continue;
				}
				// A file entry may come before its directory entry, so each file's parent folders
				// are created here.
				out.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				try {
					OutputStream os = new FileOutputStream(out);
					try {
						int n;
						while ((n = in.read(buf)) > 0) {
							os.write(buf, 0, n);
						}
					} finally {
						os.close();
					}
				} finally {
					in.close();
				}
			}
		} finally {
			zf.close();
		}
	}
}
