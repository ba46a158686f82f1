/*
 * Runs one ffmpeg command on a background thread at startup. It converts TEMP_DIR/audio/203870.wav
 * into a two-channel ac.wav, then shows a success toast for exit code 0 and a failure toast for
 * anything else. copyWaveFile and WriteWaveFileHeader rewrite a WAV file under a fresh 44-byte PCM
 * header: the copy skips the source header, works out the sizes, writes the new header and then
 * streams the samples.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.util.Common;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is constructed before its static ffmpegRunCommand is called, and the instance
		// itself is not kept.
		new FFmpegNativeHelper();
		String path = Common.TEMP_DIR + "/audio";
		String cmd = "ffmpeg -i " + path + "/203870.wav -ac 2 " + path + "/ac.wav";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The native command blocks until ffmpeg finishes, which is why it runs off the
				// main thread; a zero return counts as success.
				final boolean done = FFmpegNativeHelper.ffmpegRunCommand(cmd) == 0;
				// Toasts must be shown on the UI thread, so the result is posted back there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (done) {
							Toast.makeText(TestActivity.this, "拼接成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(TestActivity.this, "拼接失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private void copyWaveFile(String inFilename, String outFilename, boolean isstrero) {
		FileInputStream in = null;
		FileOutputStream out = null;
		long totalAudioLen = 0;
		// These sizes are placeholders that are recomputed once the input file's length is known.
		long totalDataLen = totalAudioLen + 36;
		long longSampleRate = 22100l;
		int channels = 1;
		if (isstrero) {
			channels = 2;
		}
		// Bytes per second are 16 bits times rate times channels over 8; for stereo that is
		// 16*22100*2/8 = 88400, and for mono 44200.
		long byteRate = 16 * longSampleRate * channels / 8;

		byte[] data = new byte[512];

		try {
			in = new FileInputStream(inFilename);
			out = new FileOutputStream(outFilename);
			// Skips the input's own 44-byte header, treating everything after it as raw samples.
			in.skip(44);
			// The data size is the file length minus 44. The RIFF size adds 36, which is the
			// header length minus the 8 bytes of "RIFF" and the size field itself.
			totalAudioLen = in.getChannel().size() - 44;

			totalDataLen = totalAudioLen + 36;

			// The new header goes out before any samples, so the output is 44 + totalAudioLen
			// bytes long.
			WriteWaveFileHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);

			int read;
			// Copies the samples unchanged in chunks of up to 512 bytes until the end of the
			// input.
			while ((read = in.read(data)) != -1) {
				out.write(data, 0, read);
			}

			in.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long longSampleRate,
			int channels, long byteRate) throws IOException {
		byte[] header = new byte[44];

		header[0] = 'R'; // RIFF
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		// Multi-byte fields are written little-endian, low byte first, using shifts of 8; for
		// example totalDataLen 1000 (0x3E8) becomes E8 03 00 00.
		header[4] = (byte) (totalDataLen & 0xff);// 数据大小
		header[5] = (byte) ((totalDataLen >> 8) & 0xff);
		header[6] = (byte) ((totalDataLen >> 16) & 0xff);
		header[7] = (byte) ((totalDataLen >> 24) & 0xff);
		header[8] = 'W';// WAVE
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		// FMT Chunk
		header[12] = 'f'; // 'fmt '
		header[13] = 'm';
		header[14] = 't';
		header[15] = 0x20;// 过渡字节
		// 数据大小
		header[16] = 0x10; // 4 bytes: size of 'fmt ' chunk
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;
		// 编码方式 1为PCM编码格式
		header[20] = 1; // format = 1
		header[21] = 0;
		// 通道数
		header[22] = (byte) channels;
		header[23] = 0;
		// 采样率，每个通道的播放速度
		header[24] = (byte) (longSampleRate & 0xff);
		header[25] = (byte) ((longSampleRate >> 8) & 0xff);
		header[26] = (byte) ((longSampleRate >> 16) & 0xff);
		header[27] = (byte) ((longSampleRate >> 24) & 0xff);
		// 音频数据传送速率,采样率*通道数*采样深度/8
		header[28] = (byte) (byteRate & 0xff);
		header[29] = (byte) ((byteRate >> 8) & 0xff);
		header[30] = (byte) ((byteRate >> 16) & 0xff);
		header[31] = (byte) ((byteRate >> 24) & 0xff);
		// 确定系统一次要处理多少个这样字节的数据，确定缓冲区，通道数*采样位数/8
		header[32] = (byte) (channels * 16 / 8);
		header[33] = 0;
		// 每个样本的数据位数
		header[34] = 16;
		header[35] = 0;
		// Data chunk
		header[36] = 'd';// data
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		// The data chunk size covers only the sample bytes that follow the header.
		header[40] = (byte) (totalAudioLen & 0xff);
		header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
		header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
		header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

		out.write(header, 0, 44);
	}
}
