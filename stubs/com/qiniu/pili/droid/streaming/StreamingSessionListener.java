// Stands in for Qiniu's streaming SDK StreamingSessionListener (com.qiniu.pili.droid.streaming): a plain stand-in.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

public interface StreamingSessionListener {
	boolean onRecordAudioFailedHandled(int code);

	boolean onRestartStreamingHandled(int code);

	Camera.Size onPreviewSizeSelected(List<Camera.Size> list);
}
