/*
 * Contract for starting and stopping camera preview and recording, and reporting the video angle.
 */
package com.renlevia.dubbingshow.camera;

import android.hardware.Camera.Size;

public interface CameraOperation {
	boolean startRecord(Size previewSize);
	void stopRecord();
	int stopPreview();
	int startPreview(Size previewSize);
	int getVideoAngle();
}
