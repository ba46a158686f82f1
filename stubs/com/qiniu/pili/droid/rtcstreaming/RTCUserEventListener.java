// Stands in for Qiniu's RTC streaming SDK RTCUserEventListener (com.qiniu.pili.droid.rtcstreaming): a plain stand-in.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCUserEventListener {
	void onUserJoinConference(String remoteUserId);

	void onUserLeaveConference(String remoteUserId);
}
