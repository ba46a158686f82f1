// Stands in for NetEase's live player NEMediaPlayer (com.netease.neliveplayer): a plain stand-in. Preparing and starting a stream
// succeed through the listeners; nothing is fetched or played.
package com.netease.neliveplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class NEMediaPlayer implements NELivePlayer {
	/** The error given when no stream address was set. */
	public static final int NELP_EN_UNKNOWN_ERROR = -10000;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnPreparedListener onPrepared;
	/**
	 * Never called in this stub, whereas the real player reports info events and playback end
	 * through this and the completion listener.
	 */
	private OnInfoListener onInfo;
	private OnCompletionListener onCompletion;
	private OnErrorListener onError;
	private String dataSource;
	private boolean prepared;
	private boolean playing;
	private boolean released;
	/**
	 * Only stored; unlike the real player, this stub uses neither this nor the decoder choice.
	 */
	private int bufferStrategy;
	private boolean hardwareDecoder;

	public void setBufferStrategy(int strategy) {
		bufferStrategy = strategy;
	}

	public void setHardwareDecoder(boolean enabled) {
		hardwareDecoder = enabled;
	}

	@Override
	public void setDataSource(String path) throws IOException {
		dataSource = path;
		prepared = false;
	}

	@Override
	public void prepareAsync(Context context) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (released) {
					return;
				}
				if (dataSource == null || dataSource.length() == 0) {
					if (onError != null) {
						onError.onError(NEMediaPlayer.this, NELP_EN_UNKNOWN_ERROR, 0);
					}
					return;
				}
				prepared = true;
				if (onPrepared != null) {
					onPrepared.onPrepared(NEMediaPlayer.this);
				}
			}
		});
	}

	@Override
	public void start() {
		if (prepared) {
			playing = true;
		}
	}

	@Override
	public void pause() {
		playing = false;
	}

	@Override
	public void stop() {
		playing = false;
		prepared = false;
	}

	@Override
	public void reset() {
		playing = false;
		prepared = false;
		dataSource = null;
	}

	@Override
	public void release() {
		reset();
		released = true;
		main.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener l) {
		onPrepared = l;
	}

	@Override
	public void setOnInfoListener(OnInfoListener l) {
		onInfo = l;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener l) {
		onCompletion = l;
	}

	@Override
	public void setOnErrorListener(OnErrorListener l) {
		onError = l;
	}
}
