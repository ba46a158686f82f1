// Stands in for the Superpowered audio player (com.superpowered), whose work is native: a plain stand-in
// that plays the file with android.media.MediaPlayer and ignores the effect settings.
package com.superpowered;

import android.media.MediaPlayer;

public class SuperAudioPlayer {
	public interface OnPlayerListener {
		void onCompletion();
	}

	private MediaPlayer player;
	private final OnPlayerListener listener;

	public SuperAudioPlayer(String path, int sampleRate, int bufferSize, OnPlayerListener listener) {
		this.listener = listener;
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					finish();
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e) {
			finish();
		}
	}

	/** Sets the volume (0..1 or 0..100); the three effect amounts need the native engine and are ignored. */
	public synchronized void onSetAudioValue(float mix, float roomSize, float echo, float volume) {
		if (player != null) {
			float v = volume > 1f ? volume / 100f : volume;
			v = Math.max(0f, Math.min(1f, v));
			player.setVolume(v, v);
		}
	}

	/** Plays on true, pauses on false. */
	public synchronized void playOrPause(boolean play) {
		if (player != null) {
			if (play) {
				player.start();
			} else if (player.isPlaying()) {
				player.pause();
			}
		}
	}

	public synchronized void cleanAudioPlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void finish() {
		cleanAudioPlayer();
		if (listener != null) {
			listener.onCompletion();
		}
	}
}
