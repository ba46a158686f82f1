/*
 * Inflates a video panel that is laid over a parent view, plays a URL in it and swaps the preview
 * image for the video. binding attaches the panel, playUrl starts loading, and the prepared
 * callback hides the image and starts playback only when the home screen's originalIndex is 0.
 * With Config.Mode set to 2 just before the branch, streaming through setVideoPath is the path
 * taken; the Mode 3 branch downloads to a temp file first and shows a percentage ring. stopPlay
 * and unbinding undo playback and attachment.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.menu.Home;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;

import java.io.File;

import org.apache.http.Header;

public class AttentionVideo {

	private Context mContext;
	private View mAttentionVideo;
	private TextView downloadprocess;
	private HoloCircularProgressBar holoCircularProgressBar;
	private FrameLayout process_container;
	private LinearLayout vedio_loading_view;
	VideoView videoView;//视频播放器
	private Home mHome;
	private ImageView rotateView;
	private ViewGroup parentView;
	private int position;
	public int getPosition() {
		return position;
	}

	private ImageView imageView;
	
	public AttentionVideo(Context context,Home home){
		this.mContext = context;
		// Inflated without a parent; binding attaches it later.
		mAttentionVideo = LayoutInflater.from(mContext).inflate(R.layout.attentionvideo, null);								
		findViewById();
		this.mHome = home;
	}
	
	
	/**
	 * The panel fills the parent and stays until unbinding removes it.
	 */
	public void binding(final ViewGroup parent,ImageView imageView,int position){
		this.parentView = parent;
		this.imageView = imageView;
		this.position = position;
		parent.addView(mAttentionVideo, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public void unbinding(){
		if(parentView !=null){
			parentView.removeView(mAttentionVideo);
		}
		if(imageView!=null){
			// Restores the preview image the prepared callback may have hidden.
			imageView.setVisibility(View.VISIBLE);
		}
	}
	
	public void playUrl(String url,long filmid){
		Log.d("dubbingshow.attention", url);
		// Puts the video surface above the window's other content.
		videoView.setZOrderOnTop(true);
		// setProcess reads Config.Mode as it stood before this call sets it.
		setProcess();
		Config.Mode = 2;
		if(Config.Mode == 2){
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener(){
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false leaves the error to VideoView's own handling.
					return false;
				}
			});
		//设置视频路径
		videoView.requestFocus();
		videoView.setVideoPath(url);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The spinner stops on prepare whether or not playback starts.
				stopLoading();
				if(mHome.originalIndex ==0){
					imageView.setVisibility(View.GONE);
					videoView.start();
				}
			}
		});
		}else if(Config.Mode == 3){
			// Downloading to a ".temp" name and renaming on success keeps a partial file off the
			// final name.
			File tempfile = new File(Common.TEMP_DIR+"/"+filmid+".mp4.temp");
			vediofile = new File(Common.TEMP_DIR+"/"+filmid+".mp4");
			HttpClient.getVedioFile(url, new FileAsyncHttpResponseHandler(tempfile) {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, File file) {
					file.renameTo(vediofile);
					videoView.requestFocus();
					videoView.setVideoURI(Uri.fromFile(vediofile));
					videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
						@Override
						public void onPrepared(MediaPlayer mp) {
							if(mHome.originalIndex ==0){
								imageView.setVisibility(View.GONE);
								videoView.start();
							}
						}
					});
				}
				
				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					// Skips updates when the total is unknown, avoiding a division by zero.
					if (totalSize <= 0) {
						return;
					}
					// 300 of 1,200 bytes shows "25%" and sets the ring to 0.25.
					long process = 100*bytesWritten/totalSize;			
					String progress_text = process+"%";					
					downloadprocess.setText(progress_text);
					float progress = bytesWritten*1.0f/totalSize;
					holoCircularProgressBar.setProgress(progress);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				}       
			});										
		}		
	}
	
	/**
	 * Mode 2 shows the spinner and hides the ring; Mode 3 shows the ring and hides the spinner.
	 */
	private void setProcess() {
		if(Config.Mode == 2){			
			startLoading();
			process_container.setVisibility(View.GONE);
		}else if(Config.Mode == 3){
			process_container.setVisibility(View.VISIBLE);
			vedio_loading_view.setVisibility(View.GONE);
		}
	}


	File vediofile;//视频类文件
	/**
	 * 停止播放
	 */
	public void stopPlay(){
		try{
			// A video still preparing is stopped too, so it cannot start once prepared.
			if(videoView != null){
				videoView.stopPlayback();
			}
			// Only the download path has HTTP requests to cancel for this context.
			if(Config.Mode == 3){
				HttpClient.cancel(mContext, true);
			}			
		}catch(Exception e){
			e.printStackTrace();
		}
		// Both indicators are hidden even if stopping threw.
		process_container.setVisibility(View.GONE);
		stopLoading();
	}
	private void findViewById() {
		process_container = (FrameLayout) mAttentionVideo.findViewById(R.id.process_container);
		vedio_loading_view = (LinearLayout) mAttentionVideo.findViewById(R.id.vedio_loading_view);
		videoView = (VideoView) mAttentionVideo.findViewById(R.id.videoView);	
		rotateView = (ImageView) mAttentionVideo.findViewById(R.id.rotate_view);
		downloadprocess = (TextView) mAttentionVideo.findViewById(R.id.downloadprocess);
		holoCircularProgressBar = (HoloCircularProgressBar) mAttentionVideo.findViewById(R.id.holoCircularProgressBar);
	}


	public View getView() {
		return mAttentionVideo;
	}

	/**
	 * Replaces the returned view only; the child views found at construction still belong to the
	 * inflated layout.
	 */
	public void setView(View mAttentionVideo) {
		this.mAttentionVideo = mAttentionVideo;
	}
	
	//开始加载
	private void startLoading(){
		vedio_loading_view.setVisibility(View.VISIBLE);
		RotateAnimation animation = new RotateAnimation(0f, 360f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		// With a one-second turn, 500 repeats spin for about 500 seconds.
		animation.setRepeatCount(500);
		animation.setRepeatMode(-1);
		animation.setInterpolator(new LinearInterpolator());
		rotateView.startAnimation(animation);
	}
	//停止加载
	private void stopLoading(){
		vedio_loading_view.setVisibility(View.GONE);
		rotateView.clearAnimation();
	}
	
}
