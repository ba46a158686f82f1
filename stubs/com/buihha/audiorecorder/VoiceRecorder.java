// Stands in for the audio recorder library's VoiceRecorder (com.buihha.audiorecorder), which no registry serves: it records a WAV file
// at 22050 Hz in stereo, the form its callers measure (Config.RATE * 2 * 2 bytes a second).
package com.buihha.audiorecorder;

import java.io.IOException;

public class VoiceRecorder extends PcmFileRecorder {

	public VoiceRecorder() {
		super(".wav", 22050, 2);
	}

	public void startRecording() throws IOException {
		start();
	}

	public void stopRecording() throws IOException {
		stop();
	}

	public boolean getRecordingState() {
		return isRecording();
	}

	public String getFile() {
		return getPath();
	}

	public void deleteOldFile() {
		deleteFile();
	}
}
