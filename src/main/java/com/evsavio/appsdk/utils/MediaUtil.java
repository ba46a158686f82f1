/*
 * Media helpers that register a video file with the Android MediaStore and mix 16-bit PCM audio.
 * Mixing reads bytes as short samples with byteToShortArray, adds them with clamping in mixVoice2,
 * and writes each result back as two bytes with shortToByteArray. All three steps are
 * little-endian, so the round trip keeps values. mergeAudio does this on two byte arrays, and the
 * mergeAudioFile methods do it on files, overwriting the tail of a recording with the mix of that
 * tail and a second clip.
 */
package com.evsavio.appsdk.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 多媒体工具类
 * @ClassName: MediaUtil
 */
public class MediaUtil {
	/**
	 * 保存视频文件信息
	 *
	 * @param ctx
	 * @param strTitle
	 * @param strPath
	 * @param fileSize
	 * @param videoDuration
	 */
	public static void saveFileToSystem(Context ctx, String strTitle,
			String strPath, String fileSize, String videoDuration) {
		ContentResolver contentResolver = ctx.getContentResolver();
		ContentValues newValues = new ContentValues(8);

		// The row names the file by its path in DATA and fixes the MIME type to video/mp4. Size
		// and duration are stored as the strings passed in.
		newValues.put(MediaStore.Video.Media.TITLE, strTitle);
		newValues.put(MediaStore.Video.Media.ALBUM, "");
		newValues.put(MediaStore.Video.Media.ARTIST, "");
		newValues.put(MediaStore.Video.Media.DISPLAY_NAME, "");
		newValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		newValues.put(MediaStore.Video.Media.DATA, strPath);
		newValues.put(MediaStore.Video.Media.SIZE, fileSize);
		newValues.put(MediaStore.Video.Media.DURATION, videoDuration);

		Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				newValues);

		Log.i("insertMediaStore()", "uri:" + uri.toString());
	}

	public static byte[] mergeAudio(byte[] source, byte[] merge) {
		// Both inputs are read as source.length / 2 little-endian samples. So merge must hold at
		// least source.length bytes, and an odd final byte of source is dropped.
		short[] sourceShortArray = byteToShortArray(source, source.length / 2);
		short[] effectShortArray = byteToShortArray(merge, source.length / 2);

		// Both arrays have the same length here, so mixVoice2 always sums them.
		short oneSecond[] = mixVoice2(sourceShortArray, effectShortArray,
				source.length / 2);

		byte[] outStream = new byte[oneSecond.length * 2];
		// Each mixed sample goes back as two bytes, low byte first, the same order it was read in.
		for (int i = 0; i < oneSecond.length; i++) {
			byte b[] = shortToByteArray(oneSecond[i]);
			outStream[i * 2] = b[0];
			outStream[i * 2 + 1] = b[1];
		}

		return outStream;
	}
	
	private static int MAX = 0x7FFF;
	private static int MIN = -32768;
	private static short[] mix(short []buf1, short[] buf2){
		//To collect the overflow
		int[] tep = new int[buf1.length];
		for (int i = 0; i < buf1.length; i++) {
			if (buf1[i] < 0 && buf2[i] < 0) {
				tep[i] = buf1[i] + buf2[i] - (buf1[i] * buf2[i])
						/ (-(short) (Math.pow(2, 15) - 1));
			} else {
				tep[i] = buf1[i] + buf2[i] - (buf1[i] * buf2[i])
						/ ((short) (Math.pow(2, 15) - 1));
			}
			if (tep[i] > MAX) {
				System.out.println("over max:" + tep[i]);
			} else if (tep[i] < MIN) {
				System.out.println("over min:" + tep[i]);
			}
		}
		return new short[buf1.length];
	}

	/**
	 * Averages the two signals sample by sample when their lengths match, which cannot overflow.
	 * Otherwise audio is returned unchanged.
	 */
	private static short[] mixVoice(short[] source, short[] audio, int items) {
		short[] array = new short[items];
		if (items != 3528) {
			System.out.println(items);
		}
		if (source.length == audio.length) {
			for (int i = 0; i < items; i++) {
				array[i] = (short) ((source[i] + audio[i]) / 2);
			}
			audio = array;
		}

		return audio;
	}
	
	/**
	 * Sums sample pairs and clamps them to the 16-bit range: 30000 + 10000 gives 32767, and -30000
	 * + -10000 gives -32768. When the lengths differ, audio is returned as it is. items must not
	 * exceed the array lengths.
	 */
	private static short[] mixVoice2(short[] source, short[] audio, int items) {
		short[] array = new short[items];
		int temp;
		if (source.length == audio.length) {
			for (int i = 0; i < items; i++) {
				temp = source[i] + audio[i];
				if(temp > 32767){
					temp = 32767;
				}
				if(temp < -32768){
					temp = -32768;
				}
				array[i] = (short)temp;
			}
			audio = array;
		}

		return audio;
	}

	private static short[] byteToShortArray(byte[] data, int items) {
		short[] retVal = new short[items];
		for (int i = 0; i < retVal.length; i++) {
			// Little-endian: the bytes 0x34, 0x12 give 0x1234. A high byte of 0xFF yields a
			// negative sample once cast to short.
			retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8);
		}
		return retVal;
	}

	private static short[] byteToShortArray2(byte[] data, int items) {
		short[] retVal = new short[items];
		for (int i = 0; i < retVal.length; i++) {
			// The big-endian counterpart, where the first byte is the high one.
			retVal[i] = (short) (data[i * 2 + 1] & 0xff | (data[i * 2] & 0xff) << 8);
		}
		return retVal;
	}

	private static byte[] shortToByteArray(short s) {
		byte shortBuf[] = new byte[2];
		for (int i = 0; i < 2; i++) {
			// Offsets are 0 then 8, so element 0 is the low byte and 0x1234 gives 0x34, 0x12.
			int offset = (shortBuf.length - 2 + i) * 8;
			shortBuf[i] = (byte) ((s >>> offset) & 0xff);
		}
		return shortBuf;
	}

	public static byte[] shortToByteArray2(short n) {
		byte[] b = new byte[2];
		// High byte first, the reverse of shortToByteArray. bytesToShort reads this order back.
		b[1] = (byte) (n & 0xff);
		b[0] = (byte) ((n >> 8) & 0xff);
		return b;
	}

	public static short bytesToShort(byte[] b) {
		return (short) ((b[1] & 0xff) | (b[0] & 0xff) << 8);
	}

	public static void copyAssetFile(InputStream is, String newpath) {

		FileOutputStream fos = null;
		try {
			// The caller's stream is closed here, whether or not the copy succeeds.
			fos = new FileOutputStream(new File(newpath));
			// Copies in 1 KB chunks until read returns -1 at the end of the stream. Any exception
			// is printed and not rethrown.
			byte[] buffer = new byte[1024];
			int byteCount = 0;
			// 循环从输入流读取
			// buffer字节
			while ((byteCount = is.read(buffer)) != -1) {
				// 将读取的输入流写入到输出流
				fos.write(buffer, 0, byteCount);
			}
			// 刷新缓冲区
			fos.flush();
			is.close();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This also runs after the explicit closes above, and it covers the path where an
			// exception skipped them.
			closeQuietly(is);
			closeQuietly(fos);
		}
	}

	private static void closeQuietly(Closeable c) {
		// A null stream is skipped, as happens when opening the output failed. An IOException on
		// close is printed and swallowed.
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 音频合成
	 * @param audioFile  原有的语音
	 * @param hahaFile 哈哈声音
	 * @param bufferSizeInBytes
	 * @param path
	 * @return
	 */
	public static boolean mergeAudioFile(File audioFile,File hahaFile,int bufferSizeInBytes,String path) {
        
		// The result is true only when both files exist, the recording is at least as long as the
		// clip, and no IOException occurs. A recording shorter than the clip is not touched.
		boolean isok=false;
		if (audioFile.exists()&&hahaFile.exists()) {
			File tempfile= new File(path);
			try {
				tempfile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			RandomAccessFile randomAccessFile=null;
			RandomAccessFile temprandomAccessFile=null;
			try {
				randomAccessFile=new RandomAccessFile(audioFile, "rw");
				temprandomAccessFile=new RandomAccessFile(tempfile, "rw");
				long recordsize=randomAccessFile.length();
				long hahasize=hahaFile.length();
				if (recordsize>=hahasize) {
					// Aligns the clip with the end of the recording, treating the first 44 bytes
					// of each file as a header. A 1044-byte recording and a 244-byte clip give
					// offset 844, and the 200 bytes from there to the end are copied to the temp
					// file.
					randomAccessFile.seek( 44+(recordsize-hahasize));
					byte temp[]=new byte[(int) hahasize-44];
					randomAccessFile.read(temp);
					temprandomAccessFile.write(temp);
					temprandomAccessFile.close();
					
					// Returns to the same offset, where mixed samples will overwrite the original
					// tail. The samples to mix come from the temp copy, so reads never see output
					// that has already been written.
					randomAccessFile.seek( 44+(recordsize-hahasize));
					DataInputStream hahainputStream=new DataInputStream(new FileInputStream(hahaFile));
					DataInputStream inputStream=new DataInputStream(new FileInputStream(tempfile));
					System.out.println(tempfile.length());
					// Skips the clip's 44-byte header so its samples line up with the copied tail.
					hahainputStream.skip(44);
					//随便设定读取的数据大小
					byte[] sourcereader=new byte[bufferSizeInBytes*2];
					byte[] hahareader=new byte[bufferSizeInBytes*2];
					int sourceReadSize, shortReadSize;
					// The loop stops when either the clip or the copied tail runs out.
					while ((shortReadSize = hahainputStream.read(hahareader,0,hahareader.length)) > 0) {
						sourceReadSize = inputStream.read(sourcereader);
						if(sourceReadSize<0){
							break;
						}
						short[] sourceshorts = byteToShortArray(sourcereader, sourceReadSize / 2);
						short[] hahashorts = byteToShortArray(hahareader, shortReadSize / 2);

						// If the two reads returned different byte counts, the sample arrays
						// differ in length and mixVoice2 hands back the clip samples unmixed.
						short oneSecond[]=mixVoice2(sourceshorts, hahashorts,shortReadSize/2);

						byte[] outStream = new byte[oneSecond.length * 2];
						for (int i = 0; i < oneSecond.length; i++) {
							byte b[] = shortToByteArray(oneSecond[i]);
							outStream[i * 2] = b[0];
							outStream[i * 2 + 1] = b[1];
						}
					randomAccessFile.write(outStream);
					}
					randomAccessFile.close();
					hahainputStream.close();
					inputStream.close();
					isok=true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(randomAccessFile);
				closeQuietly(temprandomAccessFile);
			}
		}
		return isok;
		
	}
	/**
	 * 音频合成
	 * @param audioFile  原有的语音
	 * @param hahaFile 哈哈声音
	 * @param bufferSizeInBytes
	 * @param path
	 * @return
	 */
	public static boolean mergeAudioFile1(File audioFile,File hahaFile,int bufferSizeInBytes,String path) {

		// Uses the same alignment and mixing as mergeAudioFile. Here, though, the original tail is
		// read straight from the recording through a second stream, and each raw chunk is also
		// saved to the file at path.
		boolean isok=false;
		if (audioFile.exists()&&hahaFile.exists()) {
			File temp= new File(path);
			try {
				temp.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			RandomAccessFile randomAccessFile=null;
			try {
				randomAccessFile=new RandomAccessFile(audioFile, "rw");
				long recordsize=randomAccessFile.length();
				long thesize=audioFile.length();
				System.out.println(thesize);
				long hahasize=hahaFile.length();
				if (recordsize>=hahasize) {
					randomAccessFile.seek( 44+(recordsize-hahasize));
					DataInputStream hahainputStream=new DataInputStream(new FileInputStream(hahaFile));
					DataInputStream inputStream=new DataInputStream(new FileInputStream(audioFile));
					// The read stream starts at the same offset as the write position. So each
					// chunk is read before the same bytes are overwritten.
					inputStream.skipBytes((int) (44+(recordsize-hahasize)));
					hahainputStream.skip(44);
					DataOutputStream tempOutputStream=new DataOutputStream(new FileOutputStream(temp));
					//随便设定读取的数据大小
					byte[] sourcereader=new byte[bufferSizeInBytes*2];
					byte[] hahareader=new byte[bufferSizeInBytes*2];
					int sourceReadSize, shortReadSize;
					while ((shortReadSize = hahainputStream.read(hahareader,0,hahareader.length)) > 0) {
						sourceReadSize = inputStream.read(sourcereader);
						if(sourceReadSize<0){
							break;
						}
						// Keeps the unmixed bytes in the file at path before that region of the
						// recording is replaced.
						tempOutputStream.write(sourcereader);
						short[] sourceshorts = byteToShortArray(sourcereader, sourceReadSize / 2);
						short[] hahashorts = byteToShortArray(hahareader, shortReadSize / 2);

						short oneSecond[]=mixVoice2(sourceshorts, hahashorts,shortReadSize/2);

						byte[] outStream = new byte[oneSecond.length * 2];
						for (int i = 0; i < oneSecond.length; i++) {
							byte b[] = shortToByteArray(oneSecond[i]);
							outStream[i * 2] = b[0];
							outStream[i * 2 + 1] = b[1];
						}
						randomAccessFile.write(outStream);
					}
					randomAccessFile.close();
					hahainputStream.close();
					inputStream.close();
					tempOutputStream.close();
					isok=true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(randomAccessFile);
			}
		}
		return isok;
	}
	/**
	 * Little-endian like shortToByteArray: the low byte is taken first, then the value is shifted
	 * right 8 bits, so 0x1234 gives 0x34, 0x12.
	 */
	public static byte [] shortToByte(short number) {
		int temp = number;
		int j=8;
		byte []b = new byte[2];
		for (int i = 0; i < b.length; i++) { 
		    b[i] = new Integer(temp & 0xff).byteValue();
		    temp = temp>>j; 
		  }
		return b; 
	}
	
	public static short byteToShort(byte[] b) {
        // Masking each byte to 0..255 before combining stops sign extension of the low byte from
        // filling the high bits.
        short s0 = (short) (b[0] & 0xff);
        short s1 = (short) (b[1] & 0xff);
        s1 <<= 8;
        return  (short) (s0 | s1);
    }

}
