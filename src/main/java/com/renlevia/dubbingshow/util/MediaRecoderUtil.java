/*
 * Configures and prepares a microphone MediaRecorder that writes stereo 48 kHz AAC in an ADTS
 * stream to mediaRecoder.aac under Common.BUDDING_DIR; stopRecording releases it.
 */
package com.renlevia.dubbingshow.util;

import android.media.MediaRecorder;

import java.io.IOException;

public class MediaRecoderUtil {
    private MediaRecorder mediaRecorder;
    
    public MediaRecoderUtil() {
        try{
            mediaRecorder = new MediaRecorder();
            // Order matters: MediaRecorder needs the audio source before the output format, the
            // encoder, channels and rate after it, and prepare last.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setOutputFile(Common.BUDDING_DIR +"/mediaRecoder.aac");
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioChannels(2);
            mediaRecorder.setAudioSamplingRate(48000);
            mediaRecorder.prepare();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public void startRecording() {
        
    }
    
    public void stopRecording() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            // Nulling the field makes later calls a no-op instead of touching a released recorder.
            mediaRecorder = null;
        }
    }
}
