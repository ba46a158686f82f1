// Stands in for Qiniu's streaming SDK StreamingStateChangedListener (com.qiniu.pili.droid.streaming): a plain stand-in.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
	void onStateChanged(StreamingState state, Object extra);
}
