/*
 * Shows a video preview with its title, source, provider and subtitle list. onCreate reads all
 * five strings from the launching intent, fills the header texts and subtitles through
 * initPreview, then starts playback 200 ms later and binds VideoController to the view. The
 * videoView field is shared state: the back button and the back key stop playback and set it to
 * null, and the delayed start task checks it first.
 */
package com.renlevia.dubbingshow.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SubtitleAdapter;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.view.VideoController;

import java.io.File;
import java.util.List;

public class PreviewActivity extends BaseActivity{
	
	private VideoView videoView;
	
	/**
	 * Every value is an intent extra; srtPath must be non-null, since new File(null) throws
	 * NullPointerException in initPreview.
	 */
	private String vedioPath,title,from,sourceuser,srtPath;
	private VideoController videoController;
	private TextView btnBack;
	String vediofile;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		title=getIntent().getStringExtra("title");
		from=getIntent().getStringExtra("from");
		sourceuser=getIntent().getStringExtra("sourceuser");
		srtPath=getIntent().getStringExtra("srtPath");
		vedioPath=getIntent().getStringExtra("vedioPath");
		videoController=(VideoController) findViewById(R.id.videoController);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same stop-and-clear as onBackPressed, so a start task still pending after
				// finish() finds null and does nothing.
				if(videoView!=null){
					videoView.stopPlayback();
					videoView=null;
				}
				finish();
			}
		});
		
		// Runs before videoView is looked up, so it must only touch the header texts, subtitle
		// list and container click.
		initPreview();
		
		videoView = (VideoView) findViewById(R.id.privoTo1);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// 延迟期间可能已经退出并释放了播放器
				if(videoView==null){
					return;
				}
				videoView.setVideoURI(Uri.parse(vedioPath));
				videoView.requestFocus();
				videoView.start();
				// The controller is bound only here, after playback starts, once the 200 ms delay
				// has passed.
				videoController.initView(videoView);
		        
		        //视频播放完，恢复控制条
		        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						videoController.reset();
					}
				});
			}
		}, 200);
	}
	
	private void initPreview(){
		File srtFile=new File(srtPath);
		TextView t=(TextView)findViewById(R.id.title);
		t.setText(title);
		TextView t3=(TextView)findViewById(R.id.from);
		t3.setText("来自["+from+"]");
		TextView t4=(TextView)findViewById(R.id.sourceuser);
		t4.setText("由"+sourceuser+"提供");
		// Subtitles load only when the file exists and has a nonzero length; otherwise the list is
		// left without an adapter.
		if(srtFile!=null&&srtFile.exists()){
			if(srtFile.length()!=0){
				List<String> dps=SRTUtil.processSrtFile(srtFile);
				ListView subTitle=(ListView)findViewById(R.id.download_subtitle);
				subTitle.setAdapter(new SubtitleAdapter(getApplicationContext(), dps));
			}
		}
		findViewById(R.id.video_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each tap on the video area flips the controller between shown and hidden.
				if(videoController.isShowing()){
					videoController.hideController();
				}else{
					videoController.showController();
				}
				
			}
		});
	}
	
	

	@Override
	public void onBackPressed() {
		
		// Clearing the field lets the pending delayed task see null and skip starting playback.
		if(videoView!=null){
			videoView.stopPlayback();
			videoView=null;
		}
		
		super.onBackPressed();
	}
	
	
}
