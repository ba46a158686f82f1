/*
 * Reads an MP3 or WAV file into one loudness value per frame plus that frame's byte offset,
 * without decoding the audio. create chooses the reader by extension, and each reader collects
 * gains and offsets in lists and ends with setFrames, which fills the parallel arrays the getters
 * use. The reader also sets sampleRate and samplesPerFrame, so duration and offsets have meaning
 * only after create returns an object. A ProgressListener that returns false stops the scan early,
 * and the frames found so far are kept.
 */
package com.renlevia.dubbingshow.soundfile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 画波形用的音频文件信息：不解码，只按帧取一个响度值（gain）。
 * MP3 读每帧帧头和边信息里的 global_gain；WAV（16 位 PCM）把每 1024 个采样算作一帧，取平均幅度。
 */
public class CheapSoundFile {

	/**
	 * 读取进度（0~1），返回 false 则停止读取
	 */
	public interface ProgressListener {
		boolean reportProgress(double fractionComplete);
	}

	/**
	 * Rows are chosen by MPEG version and indexed by the 4-bit bitrate index from the header, in
	 * kbit/s.
	 */
	private static final int[][] MP3_BITRATES = {
			{ 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0 }, // MPEG1 Layer III
			{ 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0 } }; // MPEG2/2.5 Layer III
	/**
	 * Rows are MPEG1, MPEG2 and MPEG2.5, indexed by the 2-bit sample-rate index.
	 */
	private static final int[][] MP3_SAMPLE_RATES = { { 44100, 48000, 32000 }, { 22050, 24000, 16000 }, { 11025, 12000, 8000 } };
	private static final int WAV_SAMPLES_PER_FRAME = 1024;

	private int sampleRate;
	private int samplesPerFrame;
	private int[] frameGains;
	private int[] frameOffsets;

	private CheapSoundFile() {
	}

	/**
	 * 按扩展名读取 .mp3 或 .wav；其他格式返回 null
	 */
	public static CheapSoundFile create(String fileName, ProgressListener progressListener) throws FileNotFoundException, IOException {
		// A missing file throws, while an existing file with another extension returns null.
		File f = new File(fileName);
		if (!f.exists()) {
			throw new FileNotFoundException(fileName);
		}
		String lower = fileName.toLowerCase();
		CheapSoundFile file = new CheapSoundFile();
		if (lower.endsWith(".mp3")) {
			file.readMp3(f, progressListener);
		} else if (lower.endsWith(".wav")) {
			file.readWav(f, progressListener);
		} else {
			return null;
		}
		return file;
	}

	private void readMp3(File f, ProgressListener listener) throws IOException {
		List<Integer> gains = new ArrayList<Integer>();
		List<Integer> offsets = new ArrayList<Integer>();
		// The whole file is read into memory; the loop repeats because read may return fewer bytes
		// than asked for.
		byte[] data = new byte[(int) f.length()];
		InputStream in = new FileInputStream(f);
		int read = 0;
		int n;
		while (read < data.length && (n = in.read(data, read, data.length - read)) > 0) {
			read += n;
		}
		in.close();
		int pos = 0;
		// 跳过 ID3v2 标签
		if (read > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
			// The ID3v2 size is stored 7 bits per byte after a 10-byte header, so size bytes 00 00
			// 02 01 give (2 << 7) | 1 = 257, and scanning starts at 267.
			pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
		}
		// At least four bytes of frame header must remain before it is parsed.
		while (pos + 4 < read) {
			int b1 = data[pos + 1] & 0xff, b2 = data[pos + 2] & 0xff, b3 = data[pos + 3] & 0xff;
			boolean sync = (data[pos] & 0xff) == 0xff && (b1 & 0xe0) == 0xe0;
			int version = (b1 >> 3) & 3; // 3: MPEG1, 2: MPEG2, 0: MPEG2.5
			int layer = (b1 >> 1) & 3; // 1: Layer III
			int bitrateIndex = (b2 >> 4) & 0xf;
			int rateIndex = (b2 >> 2) & 3;
			// Anything that is not a valid Layer III header moves forward by one byte and tries
			// again, which also resyncs after junk data; version 1 is reserved, bitrate index 0 or
			// 15 is not usable here, and rate index 3 is invalid.
			if (!sync || version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
				pos++;
				continue;
			}
			boolean mpeg1 = version == 3;
			int bitrate = MP3_BITRATES[mpeg1 ? 0 : 1][bitrateIndex] * 1000;
			int rate = MP3_SAMPLE_RATES[mpeg1 ? 0 : (version == 2 ? 1 : 2)][rateIndex];
			int padding = (b2 >> 1) & 1;
			boolean mono = ((b3 >> 6) & 3) == 3;
			// For example, MPEG1 at 128 kbit/s and 44100 Hz gives 144 * 128000 / 44100 = 417
			// bytes, plus 1 if padded.
			int frameLength = (mpeg1 ? 144 : 72) * bitrate / rate + padding;
			if (frameLength <= 4) {
				pos++;
				continue;
			}
			// Each valid frame overwrites these values, so the last frame's settings are the ones
			// kept.
			sampleRate = rate;
			samplesPerFrame = mpeg1 ? 1152 : 576;
			// 边信息里第一个 granule 的 global_gain（8 位）：紧跟 main_data_begin、private_bits、scfsi 和 part2_3_length、big_values
			int side = pos + 4 + (((b1 & 1) == 0) ? 2 : 0);
			// For MPEG1 stereo, 9 + 3 + 8 bits come before the first channel, then 12 + 9 more, so
			// global_gain starts at bit 41 of the side info.
			int bitOffset = (mpeg1 ? (mono ? 9 + 5 + 4 : 9 + 3 + 8) : (mono ? 8 + 1 : 8 + 2)) + 12 + 9;
			offsets.add(pos);
			gains.add(readBits(data, side, bitOffset, 8));
			pos += frameLength;
			// Progress is the byte position over the file length, checked after each frame.
			if (listener != null && !listener.reportProgress((double) pos / read)) {
				break;
			}
		}
		setFrames(gains, offsets);
	}

	/**
	 * Reads count bits starting with the most significant; bit offset 41 falls in byte start + 5,
	 * at bit 1 within that byte. Running past the end returns the bits gathered so far.
	 */
	private static int readBits(byte[] data, int start, int bitOffset, int count) {
		int value = 0;
		for (int i = 0; i < count; i++) {
			int bit = bitOffset + i;
			int index = start + bit / 8;
			if (index >= data.length) {
				return value;
			}
			value = (value << 1) | ((data[index] >> (7 - bit % 8)) & 1);
		}
		return value;
	}

	private void readWav(File f, ProgressListener listener) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
		List<Integer> gains = new ArrayList<Integer>();
		List<Integer> offsets = new ArrayList<Integer>();
		try {
			// The 12-byte RIFF header is skipped without being checked.
			byte[] header = new byte[12];
			in.readFully(header);
			int channels = 1;
			int offset = 12;
			while (true) {
				byte[] id = new byte[4];
				in.readFully(id);
				// Chunk sizes are little-endian, while DataInputStream reads big-endian, hence
				// reverseBytes.
				int size = Integer.reverseBytes(in.readInt());
				// offset tracks the file position: 12 for the header, plus 8 and the body size of
				// each chunk.
				offset += 8;
				String chunk = new String(id, "US-ASCII");
				if (chunk.equals("fmt ")) {
					byte[] fmt = new byte[size];
					in.readFully(fmt);
					// Channel count and sample rate are little-endian fields in the fmt chunk; the
					// samples are always read as 16-bit.
					channels = (fmt[2] & 0xff) | (fmt[3] & 0xff) << 8;
					sampleRate = (fmt[4] & 0xff) | (fmt[5] & 0xff) << 8 | (fmt[6] & 0xff) << 16 | (fmt[7] & 0xff) << 24;
					offset += size;
				} else if (chunk.equals("data")) {
					samplesPerFrame = WAV_SAMPLES_PER_FRAME;
					// One frame is 1024 samples per channel at 2 bytes each, so a stereo frame is
					// 4096 bytes.
					int frameBytes = WAV_SAMPLES_PER_FRAME * channels * 2;
					byte[] buf = new byte[frameBytes];
					// Only whole frames are read; a shorter tail at the end of the data chunk is
					// dropped.
					for (int done = 0; done + frameBytes <= size; done += frameBytes) {
						in.readFully(buf);
						long sum = 0;
						for (int i = 0; i < frameBytes; i += 2) {
							// Each pair is a little-endian signed sample, and the cast to short
							// restores its sign before the absolute value is taken.
							sum += Math.abs((short) ((buf[i] & 0xff) | (buf[i + 1] << 8)));
						}
						offsets.add(offset + done);
						// Average absolute amplitude divided by 128: an average of 16384 gives a
						// gain of 128.
						gains.add((int) (sum / (frameBytes / 2) / 128));
						if (listener != null && !listener.reportProgress((double) done / size)) {
							break;
						}
					}
					// Reading stops after the data chunk, so later chunks are ignored.
					break;
				} else {
					in.skipBytes(size);
					offset += size;
				}
			}
		} catch (EOFException e) {
			// 文件在 data 块之前结束
		} finally {
			in.close();
		}
		setFrames(gains, offsets);
	}

	/**
	 * Both lists always grow together, so the two arrays have the same length.
	 */
	private void setFrames(List<Integer> gains, List<Integer> offsets) {
		frameGains = new int[gains.size()];
		frameOffsets = new int[offsets.size()];
		for (int i = 0; i < frameGains.length; i++) {
			frameGains[i] = gains.get(i);
			frameOffsets[i] = offsets.get(i);
		}
	}

	public int getNumFrames() {
		return frameGains.length;
	}

	public int[] getFrameGains() {
		return frameGains;
	}

	public int getSamplesPerFrame() {
		return samplesPerFrame;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	/**
	 * 时长（秒）
	 */
	public float getFileDuration() {
		// For example, 1000 MP3 frames of 1152 samples at 44100 Hz last about 26.1 seconds; a
		// sample rate of 0 gives 0 instead of dividing by zero.
		return sampleRate == 0 ? 0 : (float) frameGains.length * samplesPerFrame / sampleRate;
	}

	/**
	 * 第 frame 帧在文件中的字节位置（超出时为最后一帧）
	 */
	public int getSeekableFrameOffset(int frame) {
		if (frameOffsets.length == 0) {
			return 0;
		}
		// The index is clamped at both ends, so a negative frame gives the first offset.
		return frameOffsets[Math.max(0, Math.min(frame, frameOffsets.length - 1))];
	}
}
