package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * 播放一个音频文件或网络地址的 MediaPlayer 封装。
 * 本地文件在构造时准备好，由调用方 start；网络地址异步准备，准备好后开始播放（给了 OnPreparedListener 时交给它）。
 */
public class AudioMedia {

	private MediaPlayer mediaPlayer;
	private String path;
	private boolean prepared = false;

	public AudioMedia(String path) {
		this(path, false);
	}

	/**
	 * @param looping 是否循环播放
	 */
	public AudioMedia(String path, boolean looping) {
		this.path = path;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setLooping(looping);
		prepare();
	}

	public AudioMedia(String path, MediaPlayer.OnCompletionListener completionListener) {
		this(path, false);
		mediaPlayer.setOnCompletionListener(completionListener);
	}

	public AudioMedia(Context context, String url, MediaPlayer.OnCompletionListener completionListener) {
		this(context, url, completionListener, new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
	}

	public AudioMedia(Context context, String url, MediaPlayer.OnCompletionListener completionListener,
			final MediaPlayer.OnPreparedListener preparedListener) {
		this.path = url;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				preparedListener.onPrepared(mp);
			}
		});
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			// 与异步出错时 MediaPlayer 的默认行为一致：构造返回后在主线程通知调用方播放结束
			if (completionListener != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						completionListener.onCompletion(mediaPlayer);
					}
				});
			}
		}
	}

	private void prepare() {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			prepared = true;
		} catch (IOException e) {
			e.printStackTrace();
			prepared = false;
		}
	}

	public void start() {
		if (!prepared) {
			prepare();
		}
		if (prepared) {
			mediaPlayer.start();
		}
	}

	/**
	 * 从头播放
	 */
	public void play() {
		seekTo(0);
		start();
	}

	public void pause() {
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		if (prepared) {
			mediaPlayer.stop();
			prepared = false;
		}
	}

	public void reset() {
		mediaPlayer.reset();
		prepared = false;
	}

	public void release() {
		mediaPlayer.release();
		prepared = false;
	}

	public void seekTo(int msec) {
		if (prepared) {
			mediaPlayer.seekTo(msec);
		}
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	public void setVolume(float left, float right) {
		mediaPlayer.setVolume(left, right);
	}
}
