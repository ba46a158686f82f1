// Stands in for Qiniu's RTC streaming SDK RTCConferenceOptions (com.qiniu.pili.droid.rtcstreaming): a plain stand-in.
package com.qiniu.pili.droid.rtcstreaming;

public class RTCConferenceOptions {
	private boolean hwCodecEnabled;

	public RTCConferenceOptions setHWCodecEnabled(boolean enabled) {
		hwCodecEnabled = enabled;
		return this;
	}

	public boolean isHWCodecEnabled() {
		return hwCodecEnabled;
	}
}
