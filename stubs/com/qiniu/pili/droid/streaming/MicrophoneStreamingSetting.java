// Stands in for Qiniu's streaming SDK MicrophoneStreamingSetting (com.qiniu.pili.droid.streaming): a plain stand-in.
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
	private boolean bluetoothSCOEnabled;
	private int sampleRate = 44100;

	public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
		bluetoothSCOEnabled = enabled;
		return this;
	}

	public boolean isBluetoothSCOEnabled() {
		return bluetoothSCOEnabled;
	}

	public MicrophoneStreamingSetting setSampleRate(int rate) {
		sampleRate = rate;
		return this;
	}

	public int getSampleRate() {
		return sampleRate;
	}
}
