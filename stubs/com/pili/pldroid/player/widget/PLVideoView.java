// Stands in for the PLDroid player PLVideoView (com.pili.pldroid.player.widget): a plain stand-in view that shows nothing.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PLVideoView extends FrameLayout {
	private String path;

	public PLVideoView(Context context) {
		super(context);
	}

	public PLVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVideoPath(String path) {
		this.path = path;
	}

	public String getVideoPath() {
		return path;
	}

	public void start() {
	}

	public void pause() {
	}

	public void stopPlayback() {
	}
}
