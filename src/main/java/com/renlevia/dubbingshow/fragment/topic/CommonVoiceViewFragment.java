/*
 * A fragment form of the voice card that plays one audio file itself through AudioMedia.
 * onCreateView inflates the shared layout, applies the voice-type settings, builds a 3-second spin
 * of the disk container and sets a blurred strip of a built-in picture as the background image.
 * setFile must run before the first tap. Each tap on the disk steps state from stop to play, from
 * play to pause and from pause back to play, moving audio, spin and waveform together. When the
 * audio completes, a playing card moves to pause, and onDestroyView halts everything and unbinds.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.view.FakeWaveView;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommonVoiceViewFragment extends Fragment {
	private float fraction;
	ObjectAnimator objectAnimator;
	public static final int STATE_STOP = 0;
	public static final int STATE_PLAY = 1;
	/**
	 * Current play time of the spin in milliseconds, rewritten on every animation frame.
	 */
	private long time;
	public static final int STATE_PAUSE = 2;
	public static final int TYPE_TOPIC_LIST = 1;
	public static final int TYPE_TOPIC_DETAIL = 2;
	public static final int TYPE_TOPIC_VOICE = 3;
	private View view;
	private int state = STATE_STOP;
	@Bind(R.id.change_cover)
	TextView changeCover;
	@Bind(R.id.content)
	TextView content;
	@Bind(R.id.waveform)
	FakeWaveView waveform;
	@Bind(R.id.play)
	ImageView play;
	@Bind(R.id.disk_container)
	FrameLayout diskContainer;
	@Bind(R.id.voice_container)
	RelativeLayout voiceContainer;
	@Bind(R.id.disk_img)
	RoundImageView diskImg;
	@Bind(R.id.voice_container_img)
	ImageView voice_containerImg;
	/**
	 * Stays null until setFile runs. Both the tap cycle and onDestroyView call it.
	 */
	AudioMedia audioMedia;
	private String audioFile;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_common_voice_view, null);
		ButterKnife.bind(this, view);
		// type is fixed to TYPE_TOPIC_VOICE, so only the last branch runs and the change-cover
		// label is shown.
		int type = TYPE_TOPIC_VOICE;
		if (type == TYPE_TOPIC_DETAIL) {
			changeCover.setVisibility(View.GONE);
			content.setSingleLine(false);
			((RelativeLayout.LayoutParams) content.getLayoutParams()).topMargin = DimenUtil.dip2px(getActivity(), 17);
			view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else if (type == TYPE_TOPIC_LIST) {
			changeCover.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams) content.getLayoutParams()).topMargin = DimenUtil.dip2px(getActivity(), 25);
		} else if (type == TYPE_TOPIC_VOICE) {
			changeCover.setVisibility(View.VISIBLE);
		}
		initAnimation();
		// Keeps the bottom 104dp, in pixels, of the screen-width picture for the blur.
		blurBitmap("", DimenUtil.dip2px(getActivity(), 104));
		// An empty URI makes the loader show its empty-URI drawable.
		ImageLoader.getInstance().displayImage("", diskImg, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.showStubImage(R.drawable.set_icon_head_80).showImageOnFail(R.drawable.set_icon_head_80).showImageForEmptyUri(R.drawable.set_icon_head_80).build());
		return view;
	}

	/**
	 * Replaces any earlier AudioMedia. On completion a playing card goes to PAUSE with spin and
	 * waveform stopped, so the next tap calls audioMedia.start and resumes the spin.
	 */
	public void setFile(String audioFile) {
		this.audioFile = audioFile;
		audioMedia = new AudioMedia(audioFile, new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (state == STATE_PLAY) {
					objectAnimator.pause();
					waveform.stopAnim();
					state = STATE_PAUSE;
				}
			}
		});
	}

	/**
	 * Decodes a built-in picture, scales it to screen width keeping its aspect ratio, keeps the
	 * bottom blurHeight rows and sets the blurred result. Example: a 540x300 source on a 1080-wide
	 * screen becomes 1080x600, and a blurHeight of 312 keeps rows 288 to 599.
	 */
	private void blurBitmap(String imgpath, int blurHeight) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dubbing_icon_shift);
		bitmap = scaleImage(bitmap, Config.screen_width);

		Drawable newDrawable = BitmapUtil.blur3(zoomBitmap(bitmap, Config.screen_width, blurHeight), null);
		voice_containerImg.setImageDrawable(newDrawable);
	}

	private void initAnimation() {
		// Spins the whole disk container rather than just the image, one full turn every 3
		// seconds, forever.
		objectAnimator = ObjectAnimator.ofFloat(diskContainer, "rotation", 0f, 360f);
		objectAnimator.setDuration(3 * 1000);
		objectAnimator.setInterpolator(new LinearInterpolator());
		objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
		objectAnimator.setRepeatMode(ValueAnimator.RESTART);
		objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				time = animation.getCurrentPlayTime();
				Log.d("Test", "time " + time + "cuurent value is " + value);
			}
		});
	}

	private void setDiskAnimation() {
		// Audio and spin move in step. Audio uses start both from STOP and from PAUSE, while the
		// animator uses start from STOP and resume from PAUSE, so the angle is kept across a
		// pause.
		if (state == STATE_STOP) {
			audioMedia.start();
			objectAnimator.start();
			state = STATE_PLAY;
			waveform.startAnim();
		} else if (state == STATE_PLAY) {
			audioMedia.pause();
			objectAnimator.pause();
			waveform.stopAnim();
			state = STATE_PAUSE;
		} else if (state == STATE_PAUSE) {
			audioMedia.start();
			waveform.startAnim();
			objectAnimator.resume();
			state = STATE_PLAY;
		}
	}

	@Override
	public void onDestroyView() {
		// Audio is paused only while playing. cancel() then stops the spin at its current angle,
		// and state returns to STOP so a new view begins with a fresh start.
		if (state == STATE_PLAY) {
			audioMedia.pause();
			waveform.stopAnim();
		}
		objectAnimator.cancel();
		state = STATE_STOP;
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * Scales both axes by newWidth / width, keeping the aspect ratio. For example, 540 wide to
	 * 1080 doubles the height too. A null input gives a null output, and the float cast avoids
	 * integer division.
	 */
	private Bitmap scaleImage(Bitmap bm, int newWidth) {
		if (bm == null) {
			return null;
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}

	/**
	 * 截取图片底部高度为 h 的部分，失败时返回 null
	 */
	private Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		// x is always 0, so the full width is kept and w has no effect. Example: height 900 and h
		// 300 crop rows 600 to 899. If h exceeds the height, y is 0 and the whole height is kept.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Log.i("TAG", "zoomBitmap---width:" + width + "---height:" + height);
		float x = w * (0.0f);
		float y = Math.max(0, height - h);
		Bitmap destBitmap = null;
		try {
			destBitmap = Bitmap.createBitmap(bitmap, (int) x, (int) y, (int) (width - 2 * x), (int) (height - y), null, false);
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		return destBitmap;

	}

	@OnClick(R.id.disk_img)
	public void onViewClicked() {
		setDiskAnimation();
	}
}
