// Stands in for Qiniu's streaming SDK StreamStatusCallback (com.qiniu.pili.droid.streaming): a plain stand-in.
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
	void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
