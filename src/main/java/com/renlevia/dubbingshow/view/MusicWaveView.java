/*
 * Adds no behaviour of its own; both constructors only forward to MusicWaveView1.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 正在直播、播放时跳动的音乐条，同 MusicWaveView1
 */
public class MusicWaveView extends MusicWaveView1 {

	public MusicWaveView(Context context) {
		super(context);
	}

	public MusicWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
