// Stands in for Qiniu's streaming SDK StreamingProfile (com.qiniu.pili.droid.streaming): a plain stand-in.
package com.qiniu.pili.droid.streaming;

import org.json.JSONObject;

public class StreamingProfile {
	public enum EncoderRCModes { QUALITY_PRIORITY, BITRATE_PRIORITY }

	/** Where to publish, as the server describes it. */
	public static class Stream {
		private final JSONObject json;

		public Stream(JSONObject json) {
			this.json = json;
		}

		public JSONObject toJSONObject() {
			return json;
		}
	}

	/** What the stream sends, as reported to StreamStatusCallback. */
	public static class StreamStatus {
		public int audioFps;
		public int videoFps;
		public long audioBitrate;
		public long videoBitrate;
		public long totalAVBitrate;
	}

	private int audioQuality;
	private EncoderRCModes encoderRCMode = EncoderRCModes.QUALITY_PRIORITY;
	private boolean adaptiveBitrate;
	private Stream stream;

	public StreamingProfile setAudioQuality(int quality) {
		audioQuality = quality;
		return this;
	}

	public int getAudioQuality() {
		return audioQuality;
	}

	public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
		encoderRCMode = mode;
		return this;
	}

	public StreamingProfile setAdaptiveBitrateEnable(boolean enable) {
		adaptiveBitrate = enable;
		return this;
	}

	public StreamingProfile setStream(Stream stream) {
		this.stream = stream;
		return this;
	}

	public Stream getStream() {
		return stream;
	}
}
