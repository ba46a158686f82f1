// Stands in for NetEase's live player NELivePlayer (com.netease.neliveplayer): a plain stand-in, no registry serves it.
package com.netease.neliveplayer;

import android.content.Context;

import java.io.IOException;

public interface NELivePlayer {
	interface OnPreparedListener {
		void onPrepared(NELivePlayer player);
	}

	interface OnInfoListener {
		boolean onInfo(NELivePlayer player, int what, int extra);
	}

	interface OnCompletionListener {
		void onCompletion(NELivePlayer player);
	}

	interface OnErrorListener {
		boolean onError(NELivePlayer player, int what, int extra);
	}

	void setDataSource(String path) throws IOException;

	void prepareAsync(Context context);

	void start();

	void pause();

	void stop();

	void reset();

	void release();

	boolean isPlaying();

	void setOnPreparedListener(OnPreparedListener l);

	void setOnInfoListener(OnInfoListener l);

	void setOnCompletionListener(OnCompletionListener l);

	void setOnErrorListener(OnErrorListener l);
}
