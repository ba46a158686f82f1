// Stands in for the recording core of the audio recorder library (com.buihha.audiorecorder), whose MP3 encoder is native.
package com.buihha.audiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records 16-bit PCM from the microphone on a thread into a WAV file; stop fixes the header. Without
 * the native encoder the file holds WAV data whatever its extension. Data is kept no faster than real time,
 * as a device's microphone gives it.
 */
abstract class PcmFileRecorder {
	static final int SAMPLE_RATE = 16000;

	private final String extension;
	private volatile boolean recording;
	private Thread thread;
	private AudioRecord audioRecord;
	private File file;
	private final int sampleRate;
	private final int channels;

	PcmFileRecorder(String extension) {
		this(extension, SAMPLE_RATE, 1);
	}

	PcmFileRecorder(String extension, int sampleRate, int channels) {
		this.extension = extension;
		this.sampleRate = sampleRate;
		this.channels = channels;
	}

	void start() throws IOException {
		if (recording) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "AudioRecorder");
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		file = new File(dir, System.currentTimeMillis() + extension);
		final RandomAccessFile out = new RandomAccessFile(file, "rw");
		out.setLength(0);
		// Holds the header's place; these bytes stay zero until the recording loop ends.
		out.write(new byte[44]);
		final int channelMask = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
		int min = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
		final int bufferSize = Math.max(min, 4096);
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			audioRecord.startRecording();
		} catch (RuntimeException e) {
			out.close();
			throw new IOException("cannot start recording", e);
		}
		recording = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[bufferSize];
				long begun = System.currentTimeMillis(), kept = 0;
				try {
					while (recording) {
						int n = audioRecord.read(buf, 0, buf.length);
						if (n > 0) {
							out.write(buf, 0, n);
							kept += n;
							long ahead = kept * 1000 / (sampleRate * channels * 2) - (System.currentTimeMillis() - begun);
							if (ahead > 0) {
								Thread.sleep(ahead);
							}
						} else if (n < 0) {
							break;
						} else {
							Thread.sleep(10);
						}
					}
					writeWavHeader(out, out.length() - 44, sampleRate, channels);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
			}
		}, "PcmFileRecorder");
		thread.start();
	}

	void stop() {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			audioRecord.stop();
		} catch (RuntimeException ignored) {
		}
		try {
			thread.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		audioRecord.release();
		audioRecord = null;
	}

	boolean isRecording() {
		return recording;
	}

	String getPath() {
		return file == null ? null : file.getAbsolutePath();
	}

	void deleteFile() {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * Writes the 44-byte little-endian PCM WAV header, which the library's MP3 output lacks. At
	 * 16000 Hz mono, byteRate is 32000, so one second of data (32000 bytes) gives a RIFF size of
	 * 32036.
	 */
	static void writeWavHeader(RandomAccessFile out, long dataLength, int sampleRate, int channels) throws IOException {
		int byteRate = sampleRate * channels * 2;
		out.seek(0);
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes((int) (36 + dataLength)));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) channels));
		out.writeInt(Integer.reverseBytes(sampleRate));
		out.writeInt(Integer.reverseBytes(byteRate));
		out.writeShort(Short.reverseBytes((short) (channels * 2)));
		out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes((int) dataLength));
	}
}
