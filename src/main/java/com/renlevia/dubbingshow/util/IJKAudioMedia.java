package com.renlevia.dubbingshow.util;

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
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public IMediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
