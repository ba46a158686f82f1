// Stands in for the audio recorder library's VoiceRecorder (com.buihha.audiorecorder), which no registry serves: it records a WAV file.
package com.buihha.audiorecorder;

import java.io.IOException;

public class VoiceRecorder extends PcmFileRecorder {

	public VoiceRecorder() {
		super(".wav");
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
