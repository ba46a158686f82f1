/*
 * Declares three native ffmpeg methods: init, uninit and an avcodec version query.
 */
package com.renlevia.dubbingshow.util;

public class JNI {
	public native boolean ffmpegInit ();
	public native boolean ffmpegUninit ();
	public native int ffmpegGetavcodecversion();
}
