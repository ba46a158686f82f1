/*
 * Picks a default encoder bitrate for a frame size by comparing its pixel area with the midpoints
 * between the areas of six reference resolutions.
 */
package com.renlevia.dubbingshow.util;

public class CameraUtil {
	public static final int RESOL_480X270_CX = 480;
	public static final int RESOL_480X270_CY = 270;

	public static final int RESOL_180X320_CX = 180;
	public static final int RESOL_180X320_CY = 320;

	public static final int RESOL_360X640_CX = 360;
	public static final int RESOL_360X640_CY = 640;

	public static final int RESOL_720P_CX = 720;
	public static final int RESOL_720P_CY = 1280;

	public static final int RESOL_720X576_CX = 720;
	public static final int RESOL_720X576_CY = 576;

	public static final int RESOL_960X540_CX = 960;
	public static final int RESOL_960X540_CY = 540;

	public static final int DEFAULT_OUTPUT_BITRATE_180P = 512000;
	public static final int DEFAULT_OUTPUT_BITRATE_360P = 1024000;
	public static final int DEFAULT_OUTPUT_BITRATE_720P = 2560000;
	public static final int DEFAULT_OUTPUT_BITRATE_720x576 = 1536000;
	public static final int DEFAULT_OUTPUT_BITRATE_960x540 = 2048000;
	public static final int DEFAULT_OUTPUT_BITRATE_480x270 = 768000;

	/**
	 * Width and height are used only through their product, so 270x480 and 480x270 give the same
	 * rate.
	 */
	public static int GetOutputBitrate(int iFrameWidth, int iFrameHeight) {
		int iOutputBitrate = 0;
		// A non-positive width or height returns 0.
		if (iFrameWidth > 0 && iFrameHeight > 0) {
			iOutputBitrate = DEFAULT_OUTPUT_BITRATE_360P;
			long lArea180P = RESOL_180X320_CX * RESOL_180X320_CY;
			long lArea360p = RESOL_360X640_CX * RESOL_360X640_CY;
			long lArea720P = RESOL_720P_CX * RESOL_720P_CY;
			long lArea720x576 = RESOL_720X576_CX * RESOL_720X576_CY;
			long lArea960x540 = RESOL_960X540_CX * RESOL_960X540_CY;
			long lArea480x270 = RESOL_480X270_CX * RESOL_480X270_CY;
			long lAreaVideoFrame = iFrameWidth * iFrameHeight;
			// The areas in ascending order are 57600, 129600, 230400, 414720, 518400 and 921600,
			// so the cut points are 93600, 180000, 322560, 466560 and 720000.
			if (lAreaVideoFrame <= (lArea180P + lArea480x270) / 2) {
				iOutputBitrate = DEFAULT_OUTPUT_BITRATE_180P;
			} else if (lAreaVideoFrame <= (lArea480x270 + lArea360p) / 2) {
				iOutputBitrate = DEFAULT_OUTPUT_BITRATE_480x270;
			} else if (lAreaVideoFrame <= (lArea360p + lArea720x576) / 2) {
				iOutputBitrate = DEFAULT_OUTPUT_BITRATE_360P;
			} else if (lAreaVideoFrame <= (lArea720x576 + lArea960x540) / 2) {
				iOutputBitrate = DEFAULT_OUTPUT_BITRATE_720x576;
			} else if (lAreaVideoFrame <= (lArea960x540 + lArea720P) / 2) {
				iOutputBitrate = DEFAULT_OUTPUT_BITRATE_960x540;
			} else {
				// Anything above 720000, for example 1280x720 at 921600, gets 2560000.
				iOutputBitrate = DEFAULT_OUTPUT_BITRATE_720P;
			}
		}
		return iOutputBitrate;
	}

}
