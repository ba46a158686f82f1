/*
 * Reads total memory from the Linux /proc/meminfo file.
 */
package com.renlevia.dubbingshow.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class HardwareUtil {

	/**
	 * 总内存（MB），读 /proc/meminfo 的 MemTotal；读不到时为 0
	 */
	public static long getTotalMemory() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String line = reader.readLine();
			reader.close();
			if (line != null) {
				// The first line is expected to be MemTotal in kB; all non-digits are stripped and
				// the value divided by 1024. Example: "MemTotal: 3891200 kB" gives 3800 MB.
				return Long.parseLong(line.replaceAll("\\D+", "")) / 1024;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
