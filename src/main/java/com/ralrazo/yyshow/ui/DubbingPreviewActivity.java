/*
 * Java side of a native audio player and processor. The static initializer loads the native
 * library, and the native methods pass playback, effect, volume, seek and file-processing commands
 * to it. A lazily created shared instance gives callers one object to call them on. Four private
 * fields hold playback status, which print logs; once the stored position passes 99 percent, print
 * asks native code to clean up.
 */
package com.ralrazo.yyshow.ui;

import android.util.Log;

public class DubbingPreviewActivity {
	private static final String TAG = "TestSPActivity";
	String LOCAL_PATH = "";
	private long durationSeconds = 0L;
	private long positionSeconds = 0L;
	private float positionPercent = 0.0F;
	private boolean playing = false;

	public void print(){
		Log.e(TAG,"print:durationSeconds:"+durationSeconds+
				"positionSeconds:"+positionSeconds+
				"positionPercent:"+positionPercent+
				"playing:"+playing);
		// The test is strictly greater than 0.99, so 0.995 triggers cleanup while exactly 0.99
		// does not.
		if(positionPercent>0.99f){
			clean();
		}
	}
	public native void AudioPlayer(String apkPath, int sampleRate,
			int bufferSize);

	public native void UpdateStatus();

	public native void playOrPause(boolean isPlay);

	private native boolean isCreated();

	private native void onPlayPause(boolean plugged);
	
	private native void onStopPlay();
	
	private native void onStopSp();

	private native void onPauseSp();
	
	private native void onStopProcess();

	private native void onFinish();

	private native void onResumePlay();

	private native void onCreateFile(String path, String saveFilePath);

	private native void onSetReverbValue(int x, int y, int maxX, int maxY,
			int maxZ, int value);

	private native void onReverbValue(int x, int y);

	private native void onReverbValueBg(int x, int y);

	private native void onFxSelect(int effect);

	public native void clean();

	private native void onFxValue(int value);

	private native void onFxOff();

	private native void onVolumeChange(int voiceVolume,int backgroundVolume);

	private native void testCreate(String inputPath,String outputPath);
	
	private native void seekTo(double value);

	private native void setPosition(double value);
	
	public native void onSetAudioValue(int voiceVolume ,int backgroundVolume ,int voiceEffect ,int backgroundEffect);
	
	public native void createPrcossWav(String inputURL,String outputURL,float inputVolume ,float displayTime ,float overlayVolume ,int trimStartBeat ,int trimEndBeat ,int color
	,double streamStartCutTime ,double streamEndCutTime ,double inputFadeInTime ,double inputFadeOutTime  );
	private native void SuperpoweredExample(final String apkPath,final String tempPath, final int samplerate, final int buffersize);

	private static DubbingPreviewActivity instance;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DubbingPreviewActivity getInstance(){
		if(instance==null){
			instance= new DubbingPreviewActivity();
		}
		return instance;
	}
	
	static {
		// Runs once when the class is initialized, before any native method here can be called; if
		// the library is not loaded, those calls throw UnsatisfiedLinkError.
		System.loadLibrary("SuperpoweredExample");
	}


}
