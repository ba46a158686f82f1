/*
 * Declares native entry points whose bodies are supplied outside Java through JNI.
 */
package com.renlevia.dubbingshow.util;

public class NativeMP3Decoder {
	private int ret;

	public native int initAudioPlayer(String sourceUrl, int fun);

	public native int getAudioBuf(short[] ret, int length);
	
	public native int getAudioSamplerate();
	
	public native void closeAduioFile();
	
}
