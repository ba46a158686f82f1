// Stands in for Qiniu's RTC streaming SDK RTCConferenceStateChangedListener (com.qiniu.pili.droid.rtcstreaming): a plain stand-in.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCConferenceStateChangedListener {
	void onConferenceStateChanged(RTCConferenceState state, int extra);
}
