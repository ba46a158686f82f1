// Stands in for the audio recorder library's Mp3Recorder (com.buihha.audiorecorder), whose MP3 encoder is native: it records WAV data.
package com.buihha.audiorecorder;

import java.io.IOException;

public class Mp3Recorder extends PcmFileRecorder {

	public Mp3Recorder() {
		super(".mp3");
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
