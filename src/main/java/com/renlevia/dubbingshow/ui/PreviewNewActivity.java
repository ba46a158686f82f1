/*
 * Plays a video on a SurfaceView in one of two modes chosen by the Intent's type. Preview plays
 * the video with its own sound, while review mutes the video and plays a background track and the
 * user's dubbing through two AudioMedia players at the same time. Playback starts in
 * surfaceCreated, because the MediaPlayer needs the surface to draw into, and the player is
 * released whenever the surface is destroyed. Back, the return button and onDestroy all release
 * the mode's players before leaving.
 */
package com.renlevia.dubbingshow.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.view.PreviewLayout;

public class PreviewNewActivity extends BaseActivity implements SurfaceHolder.Callback{

	private PreviewLayout previewLayout;
	private TextView title;
	private TextView preview_tips;
	private int type;
	private SurfaceView surfaceView=null;
	private SurfaceHolder surfaceHolder=null;
	private MediaPlayer mp=null;
	private TextView recordback;
	private AudioMedia userMedia;
	private AudioMedia bgMedia;
	String vediofile;
	String dubbing;
	String bgFile;
	float r=0;//振幅
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		// r gets a random amplitude in the range [0, 0.1).
		r=new Float(Math.random()*0.1);
		type=getIntent().getIntExtra("type", 0);
		vediofile=getIntent().getStringExtra("vedioFile");
		dubbing=getIntent().getStringExtra("dubbing");
		bgFile=getIntent().getStringExtra("bgFile");
		title = (TextView) findViewById(R.id.title);
		preview_tips = (TextView) findViewById(R.id.preview_tips);
		recordback=(TextView) findViewById(R.id.recordback);
		surfaceView=(SurfaceView)findViewById(R.id.surfaceview);
		surfaceHolder=surfaceView.getHolder();//生成SurfaceHolder容器
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//设置缓冲模式
		surfaceHolder.addCallback(this);
		if(type==Config.START_PREVIEW){
			preview_tips.setVisibility(View.VISIBLE);
			title.setText(R.string.preview_title);
		}else if(type==Config.START_REVIEW){
			preview_tips.setVisibility(View.GONE);
			// In review the audio players are built here, before the surface exists, so
			// surfaceCreated can start them together with the muted video.
			bgMedia=new AudioMedia(bgFile);
			userMedia=new AudioMedia(dubbing);
			getIntent().getStringExtra("sourceid");
		}
		recordback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(type==Config.START_PREVIEW){
					stopPreview();
				}else if(type==Config.START_REVIEW){
					stopReview();
				}
				finish();
			}
		});
		
	}
	public void onBackPressed(){
		if(type==Config.START_PREVIEW){
			stopPreview();
		}else if(type==Config.START_REVIEW){
			stopReview();
		}
		super.onBackPressed();
	}
	
	/**
	 * mp is nulled after release so repeated calls from back, the click handler, surfaceDestroyed
	 * and onDestroy do nothing.
	 */
	public void stopPreview(){
		if(mp!=null){
			mp.release();
			mp = null;
		}
	}
	
	public void stopReview(){
		if(bgMedia!=null){
			bgMedia.release();
			bgMedia=null;
		}
		if(userMedia!=null){
			userMedia.release();
			userMedia=null;
		}
		stopPreview();
	}

	@Override
	protected void onDestroy(){
		if(type==Config.START_PREVIEW){
			stopPreview();
		}else if(type==Config.START_REVIEW){
			stopReview();
		}
		super.onDestroy();
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	/**
	 * Prepares synchronously on the UI thread; if setting the source or preparing fails, the error
	 * is printed and the video does not start.
	 */
	private void playMedia() {
		try {
			mp.setDataSource(vediofile);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		mp.start();
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new player is created on each surface creation, so after the surface is destroyed and
		// recreated the video starts again from its beginning.
		initMediaPlayer();
		if(type==Config.START_PREVIEW){
			playMedia();
		}else if(type==Config.START_REVIEW){
			// Setting both channels to 0 mutes the video so only the two audio tracks are heard.
			mp.setVolume(0, 0);
			playMedia();
			bgMedia.start();
			userMedia.start();
		}
	}

	private void initMediaPlayer(){
		mp = new MediaPlayer();
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.setDisplay(surfaceHolder);
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopPreview();
	}

}
