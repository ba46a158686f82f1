// Stands in for the PLDroid player PLMediaPlayer (com.pili.pldroid.player): a plain stand-in. Preparing and starting a stream
// succeed through the listeners; nothing is fetched or played.
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Keeps a data source and prepared and playing flags, and posts prepare results to the main
 * looper. Unlike the library player, position and duration stay 0 and volume and options are
 * ignored.
 */
public class PLMediaPlayer {
	public interface OnPreparedListener {
		void onPrepared(PLMediaPlayer player);
	}

	public interface OnErrorListener {
		boolean onError(PLMediaPlayer player, int errorCode);
	}

	public interface OnCompletionListener {
		void onCompletion(PLMediaPlayer player);
	}

	public interface OnInfoListener {
		boolean onInfo(PLMediaPlayer player, int what, int extra);
	}

	/** The code for an invalid URL, as the app's error listeners know it. */
	public static final int ERROR_CODE_INVALID_URI = -2;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnPreparedListener onPrepared;
	private OnErrorListener onError;
	private OnCompletionListener onCompletion;
	private OnInfoListener onInfo;
	private String dataSource;
	private boolean prepared;
	private boolean playing;
	private boolean released;

	public PLMediaPlayer(Context context) {
		this(context, null);
	}

	public PLMediaPlayer(Context context, AVOptions options) {
	}

	public void setDebugLoggingEnabled(boolean enabled) {
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		onError = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		onCompletion = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		onInfo = l;
	}

	public void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException {
		dataSource = path;
		prepared = false;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void prepareAsync() throws IllegalStateException {
		if (released) {
			throw new IllegalStateException("released");
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (released) {
					return;
				}
				// Only a null or empty path fails here, whereas the library player also fails on
				// streams it cannot open.
				if (dataSource == null || dataSource.length() == 0) {
					if (onError != null) {
						onError.onError(PLMediaPlayer.this, ERROR_CODE_INVALID_URI);
					}
					return;
				}
				prepared = true;
				if (onPrepared != null) {
					onPrepared.onPrepared(PLMediaPlayer.this);
				}
			}
		});
	}

	public void start() throws IllegalStateException {
		if (prepared) {
			playing = true;
		}
	}

	public void pause() throws IllegalStateException {
		playing = false;
	}

	public void stop() throws IllegalStateException {
		playing = false;
		prepared = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	public long getCurrentPosition() {
		return 0;
	}

	public long getDuration() {
		return 0;
	}

	public void setVolume(float left, float right) {
	}

	public void reset() {
		playing = false;
		prepared = false;
		dataSource = null;
	}

	public void release() {
		playing = false;
		prepared = false;
		released = true;
		main.removeCallbacksAndMessages(null);
	}
}
