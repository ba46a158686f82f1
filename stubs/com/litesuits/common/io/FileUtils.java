// Stands in for litesuits' FileUtils (com.litesuits.common.io), which no registry serves.
package com.litesuits.common.io;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
	private FileUtils() {
	}

	/** Deletes a directory and everything in it. */
	public static void deleteDirectory(File directory) throws IOException {
		if (!directory.exists()) {
			return;
		}
		// No symlink check here: a linked directory's contents get deleted too, unlike Commons IO,
		// which removes only the link.
		cleanDirectory(directory);
		if (!directory.delete()) {
			throw new IOException("Unable to delete directory " + directory);
		}
	}

	public static void cleanDirectory(File directory) throws IOException {
		File[] files = directory.listFiles();
		if (files == null) {
			throw new IOException("Failed to list contents of " + directory);
		}
		IOException failure = null;
		for (File f : files) {
			try {
				forceDelete(f);
			} catch (IOException e) {
				failure = e;
			}
		}
		if (failure != null) {
			throw failure;
		}
	}

	/**
	 * A missing file passes silently here, while Commons IO's forceDelete throws
	 * FileNotFoundException.
	 */
	public static void forceDelete(File file) throws IOException {
		if (file.isDirectory()) {
			deleteDirectory(file);
		} else if (file.exists() && !file.delete()) {
			throw new IOException("Unable to delete file: " + file);
		}
	}

	public static boolean deleteQuietly(File file) {
		try {
			forceDelete(file);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The size of a file, or the total size of a directory's files. */
	public static long sizeOf(File file) {
		if (!file.exists()) {
			throw new IllegalArgumentException(file + " does not exist");
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += sizeOf(f);
			}
		}
		return size;
	}
}
