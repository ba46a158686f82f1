package com.renlevia.dubbingshow.jni;

import com.renlevia.dubbingshow.videoengine.VideoEngineContext;

import evmetia.veenginev4.veutils.MUtils;

public class FFmpegNativeHelper {
	/**
	 * 调用ffmpeg命令
	 * 
	 * @param cmd
	 *            cmd
	 * @return 空命令时为1, 否则为ffmpeg的返回值
	 */
	public static synchronized int ffmpegRunCommand(String cmd) {
		if (cmd.isEmpty()) {
			return 1;
		}
		// add VideoEngineLib
		VideoEngineContext.LoadVideoEngineLib();

		// Splits on single spaces, so doubled spaces give empty arguments; a space inside one
		// argument must use the marker.
		String[] argsarray = cmd.split(" ");
		// "%-@-%" stands for a space inside a single argument
		for (int i = 0; i < argsarray.length; i++) {
			argsarray[i] = argsarray[i].replace("%-@-%", " ");
		}
		return MUtils.RunFFMpegCmd(argsarray.length, argsarray);
	}
}
