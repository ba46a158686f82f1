/*
 * Checks microphone access by opening an AudioRecord at 44100 Hz, mono, 16-bit, and testing
 * whether it reaches the recording state. The recorder is released on every path once it has been
 * created.
 */
package com.evsavio.appsdk.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 判断是否能录音：真正打开一次麦克风，部分系统拒绝授权时不会抛异常，只能看录音状态
 */
public class AudioRecordPermissionUtil {
    private static final int SAMPLE_RATE = 44100;

    public static boolean isHasPermission(Context context) {
        // A negative error value from getMinBufferSize makes the AudioRecord constructor throw,
        // and the catch turns that into false.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            // A recorder that starts without entering RECORDSTATE_RECORDING counts as no access.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            audioRecord.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after each return, including the early false; it is skipped only when the
            // constructor threw and there is nothing to release.
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }
}
