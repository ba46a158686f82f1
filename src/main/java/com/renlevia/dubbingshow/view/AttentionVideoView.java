/*
 * Wraps the attentionvideo layout: a VideoView, a spinning loading indicator and a download
 * progress area. playUrl first prepares the indicators through setProcess, then streams the URL
 * into the VideoView; once the media is prepared it hides the placeholder and the spinner and
 * starts playback. stopPlay stops playback and hides both loading indicators. All branching reads
 * the shared global Config.Mode, which playUrl itself overwrites.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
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
import android.widget.TextView;
import android.widget.VideoView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;

import java.io.File;

import org.apache.http.Header;

public class AttentionVideoView extends LinearLayout {
	private Context mContext;
	private View mAttentionVideo;
	private FrameLayout process_container;
	/**
	 * 配音视频播放加载进度loading布局
	 */
	private LinearLayout vedio_loading_view;
	VideoView videoView;
	/**
	 * 加载进度旋转图片
	 */
	private ImageView rotateView;
	private TextView downloadprocess;
	private HoloCircularProgressBar holoCircularProgressBar;
	private ViewGroup parentView;

	private int position;
	File vediofile;

	public AttentionVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mAttentionVideo = LayoutInflater.from(mContext).inflate(R.layout.attentionvideo, null);
		// This no-argument lookup searches the inflated layout directly, because it is not yet
		// attached as a child of this view.
		findViewById();
		addView(mAttentionVideo);
	}

	public int getPosition() {
		return position;
	}

	/**
	 * 弹回最底层
	 */
	public void gotoBottom() {
		// The VideoView is a SurfaceView, so z-order controls whether its surface is drawn above
		// the window or beneath it.
		videoView.setZOrderOnTop(false);
	}

	/**
	 * 取消掉videoview焦点
	 */
	@Override
	public void clearFocus() {
		// Only the VideoView's focus is cleared; this view's own focus is left as it is, since
		// super is not called.
		videoView.clearFocus();
	}

	public void playUrl(String url, long filmid, final ImageView placeholder) {
		Log.d("dubbingshow.attention", url);
		// setProcess runs before the assignment below, so it reads Config.Mode as it was before
		// this call.
		setProcess();
		videoView.setVisibility(View.VISIBLE);
		// Config.Mode is global, so this write is seen by any other code that reads it, including
		// stopPlay.
		Config.Mode = 2;
		if (Config.Mode == 2) {
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false leaves the error unhandled, so VideoView falls back to its
					// default error handling.
					return false;
				}
			});
			videoView.requestFocus();
			videoView.setVideoPath(url);
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// The placeholder stays visible until the first frame can play, which hides
					// the gap while buffering.
					placeholder.setVisibility(GONE);
					vedio_loading_view.setVisibility(View.GONE);
					videoView.start();
				}
			});
		} else if (Config.Mode == 3) {
			File tempfile = new File(Common.TEMP_DIR + "/" + filmid + ".mp4" + ".temp");
			vediofile = new File(Common.TEMP_DIR + "/" + filmid + ".mp4");
			HttpClient.getVedioFile(url, new FileAsyncHttpResponseHandler(tempfile) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, File file) {
					file.renameTo(vediofile);
					videoView.requestFocus();
					videoView.setVideoURI(Uri.fromFile(vediofile));
					videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							placeholder.setVisibility(GONE);
							process_container.setVisibility(View.GONE);
							videoView.start();
						}
					});
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

				}

				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					if (totalSize <= 0) {
						return;
					}
					String process = (100L * bytesWritten / totalSize) + "%";
					downloadprocess.setText(process);
					float ppp = bytesWritten * 1.0F / totalSize;
					holoCircularProgressBar.setProgress(ppp);
				}

			});
		}
	}

	/**
	 * 视频加载设置
	 * 
	 */
	private void setProcess() {
		if (Config.Mode == 2) {
			startLoading();
			process_container.setVisibility(View.GONE);
		} else if (Config.Mode == 3) {
			process_container.setVisibility(View.VISIBLE);
			vedio_loading_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Errors from the player are printed, not rethrown, so the indicators below are always reset.
	 */
	public void stopPlay() {
		try {
			if (videoView != null) {
				boolean wasPlaying = videoView.isPlaying();
				videoView.stopPlayback();
				// The VideoView is hidden only if it was playing when stopped; a stop during
				// loading leaves it visible.
				if (wasPlaying) {
					videoView.setVisibility(View.GONE);
				}

			}
			if (Config.Mode == 3) {
				HttpClient.cancel(mContext, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		process_container.setVisibility(View.GONE);
		stopLoading();
	}

	/**
	 * 视频加载id赋值
	 * 
	 */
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
	 * Only the stored reference changes: the child added in the constructor stays, and the fields
	 * found earlier still point into the original layout.
	 */
	public void setView(View view) {
		this.mAttentionVideo = view;
	}

	/**
	 * 开始旋转动画
	 */
	private void startLoading() {
		vedio_loading_view.setVisibility(View.VISIBLE);
		// The pivot at 0.5 of the view's own size spins the image around its centre.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		// Each turn takes 1000ms and the turn repeats 500 times, about 501 seconds in all unless
		// stopLoading clears it first.
		rotateAnimation.setRepeatCount(500);
		rotateAnimation.setRepeatMode(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateView.startAnimation(rotateAnimation);
	}

	/**
	 * 停止旋转动画
	 */
	private void stopLoading() {
		vedio_loading_view.setVisibility(View.GONE);
		rotateView.clearAnimation();
	}

}
