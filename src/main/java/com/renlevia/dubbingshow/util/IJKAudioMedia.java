/*
 * Wraps one ijkplayer instance for audio: the constructor sets both listeners and starts
 * asynchronous preparation, and playback control goes through getMediaPlayer; release frees the
 * player, after which the other methods return false, 0 or null.
 */
package com.renlevia.dubbingshow.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 用 ijkplayer 播放音频（如 aac）：构造时异步准备，准备好后交给 OnPreparedListener
 */
public class IJKAudioMedia {

	private IMediaPlayer mediaPlayer;

	public IJKAudioMedia(String path, IMediaPlayer.OnCompletionListener completionListener,
			IMediaPlayer.OnPreparedListener preparedListener) {
		mediaPlayer = new IjkMediaPlayer();
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnPreparedListener(preparedListener);
		try {
			mediaPlayer.setDataSource(path);
			// Preparation finishes later, and the prepared listener fires when it does.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			final IMediaPlayer failed = mediaPlayer;
			// The failed player is released and the field cleared, so getMediaPlayer returns null
			// and isPlaying is false.
			failed.release();
			mediaPlayer = null;
			// 与异步出错时一致：构造返回后在主线程通知调用方播放结束
			if (completionListener != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The listener receives the already released player, so it must not call
						// playback methods on it.
						completionListener.onCompletion(failed);
					}
				});
			}
		}
	}

	public IMediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		// The player's long position is narrowed to int; 0 when there is no player.
		return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
