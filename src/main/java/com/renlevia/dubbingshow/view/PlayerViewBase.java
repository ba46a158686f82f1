/*
 * Base player view whose playback methods are empty defaults: the query methods report neither
 * paused nor playing, and the rest do nothing here, so callers can hold any player through this
 * type. The one piece of state it keeps is the control-visibility listener, stored by the setter
 * into a protected field for subclasses to call. The two nested interfaces define the callbacks
 * for control visibility and zoom.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

public class PlayerViewBase extends FrameLayout {

	public ImageView thumbbb;
	protected OnControlVisibilityListener mControlVisibilityListener;
	public PlayerViewBase(Context context) {
		super(context);

	}

	public PlayerViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setUrl(String path,int film_id,VoiceView voiceView,String title,File dubbingaudio){}
	public void setBackUpUrl(String backupUrl){}
	public void setChangeText(String change){}
	public boolean isPaused(){return false;}
	public boolean isPlaying(){return false;}
	public void init(Activity activity, OnZoomViewListener zoomListener,
			String backgroundPath){System.out.println(123);}

	public void finish(){}
	public void pause(){}
	public void stop2(){}
	public void stop3(){}
	public void releaseMediaPlayer(){}
	public void reset1(){}
	
	/**
	 * Replaces any earlier listener; passing null clears it.
	 */
	public void setControlVisibilityListener(
			OnControlVisibilityListener l) {
		mControlVisibilityListener = l;
	}
	
	/**
	 * 控制条控件显示状态监听
	 */
	public interface OnControlVisibilityListener {
		void onVisibility(boolean visible);
	}
	public void onResume(){};
	
	public void changeZoomState(int state){
		
	}
	/**
	 * 用于回调视频放大缩小
	 */
	public interface OnZoomViewListener {
		void onZoomBig();

		void onZoomSmall();
	}
}
