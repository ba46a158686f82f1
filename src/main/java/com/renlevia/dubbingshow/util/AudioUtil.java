/*
 * Turns 16-bit audio samples into one logarithmic loudness figure, taking either a short array or
 * little-endian byte pairs.
 */
package com.renlevia.dubbingshow.util;

public class AudioUtil {
	// 计算噪音数据 short
	public static double calculateVolume(short[] data) {
		double sum = 0;
		double avg = 0;
		for (int i = 0; i < data.length; i++) {
			sum += Math.abs(data[i]);
		}
		// Example: samples {100, -100} give avg 100, and 10*log10(101) is about 20.0.
		avg = sum / data.length;
		return 10 * Math.log10(1 + avg);
	}

	// 计算噪音数据 byte
	public static double calculateVolume(byte[] buffer) {
		double sum = 0;
		double avg = 0;
		for (int i = 0; i < buffer.length; i += 2) {
			int v1 = buffer[i] & 0xFF;
			int v2 = buffer[i + 1] & 0xFF;
			int temp = v1 + (v2 << 8);// 小端
			// Values at or above 0x8000 are folded by subtracting them from 0xffff, so bytes
			// 0xF0,0xFF (0xFFF0) count as 15.
			if (temp >= 0x8000) {
				temp = 0xffff - temp;
			}
			sum += Math.abs(temp);
		}

		avg = sum / (buffer.length / 2);
		return 20 * Math.log10(1 + avg);
	}

	public static double calculateVolumeDb(byte[] data) {
		if (data.length == 0) {
			return 0;
		}
		long sumVal = 0;
		for (int i = 0; i < data.length; i += 2) {
			int v1 = data[i] & 0xFF;
			int v2 = data[i + 1] & 0xFF;
			int tmp = v1 + (v2 << 8);
			if (tmp >= 0x8000) {
				tmp = 0xffff - tmp;
			}
			sumVal += tmp * tmp;
		}
		// Averages the squared magnitudes over the sample count, which is half the byte count.
		return 10 * Math.log10((double) sumVal / (data.length / 2));
	}
}
