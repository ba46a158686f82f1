/*
 * Builds a row of a speaker icon and a duration label in code, without inflating a layout. A tap
 * hands the stored url and this view itself to OnAudioListener. The listener can then drive
 * startVoiceAnim and stopVoiceAnim through ITopicVoice. getObjId exposes the url as this view's
 * id. setPara must run first, since taps are ignored while url is null.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.inteface.ITopicVoice;
import com.renlevia.dubbingshow.inteface.OnAudioListener;

/**
 * 一段语音：喇叭图标和时长；点一下交给 OnAudioListener 播放，播放时喇叭动起来
 */
public class VoiceRecordView extends LinearLayout implements ITopicVoice {

	private final ImageView voiceIcon;
	private final TextView durationText;
	private String url;
	private OnAudioListener onAudioListener;
	private AnimationDrawable playAnim;

	public VoiceRecordView(Context context) {
		this(context, null);
	}

	public VoiceRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		voiceIcon = new ImageView(context);
		voiceIcon.setImageResource(R.drawable.ds_quanzi_voice_three);
		addView(voiceIcon);
		durationText = new TextView(context);
		durationText.setTextColor(Color.parseColor("#666666"));
		// Leaves a 6 dp gap between icon and text, converted to pixels with the display density.
		durationText.setPadding((int) (6 * getResources().getDisplayMetrics().density), 0, 0, 0);
		addView(durationText);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing until both a listener and a url are set.
				if (onAudioListener != null && url != null) {
					onAudioListener.onPlayVoice(url, VoiceRecordView.this);
				}
			}
		});
	}

	/**
	 * @param duration 时长（秒）
	 */
	public void setPara(String url, String duration) {
		this.url = url;
		// The duration is followed by two apostrophes, e.g. 12 shows as 12''. A null duration
		// prints as null''.
		durationText.setText(duration + "''");
	}

	public void setOnAudioListener(OnAudioListener listener) {
		this.onAudioListener = listener;
	}

	@Override
	public String getObjId() {
		return url;
	}

	@Override
	public void startVoiceAnim() {
		// Each start builds a new three-frame drawable at 300 ms per frame. It loops until
		// stopVoiceAnim is called.
		playAnim = new AnimationDrawable();
		playAnim.addFrame(getResources().getDrawable(R.drawable.ds_quanzi_voice_one), 300);
		playAnim.addFrame(getResources().getDrawable(R.drawable.ds_quanzi_voice_two), 300);
		playAnim.addFrame(getResources().getDrawable(R.drawable.ds_quanzi_voice_three), 300);
		playAnim.setOneShot(false);
		voiceIcon.setImageDrawable(playAnim);
		playAnim.start();
	}

	@Override
	public void stopVoiceAnim() {
		if (playAnim != null) {
			playAnim.stop();
		}
		// The still third frame is restored whether or not an animation ran.
		voiceIcon.setImageResource(R.drawable.ds_quanzi_voice_three);
	}
}
