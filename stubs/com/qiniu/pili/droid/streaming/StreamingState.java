// Stands in for Qiniu's streaming SDK StreamingState (com.qiniu.pili.droid.streaming): a plain stand-in.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
	UNKNOWN, PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, SENDING_BUFFER_EMPTY, SENDING_BUFFER_FULL,
	AUDIO_RECORDING_FAIL, OPEN_CAMERA_FAIL, DISCONNECTED, INVALID_STREAMING_URL, UNAUTHORIZED_STREAMING_URL
}
