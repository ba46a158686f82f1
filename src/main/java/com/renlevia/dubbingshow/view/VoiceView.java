/*
 * Shows or hides this image with 500 ms fades, following timed subtitle entries. Each refreshView
 * call compares the given time with the entry at index: it fades in during the entry's
 * start-to-end window, and fades out and advances index once the time has passed the end. reset
 * rewinds to the first entry.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.renlevia.dubbingshow.entity.SRTEntity;

import java.util.List;

public class VoiceView extends ImageView {

	Paint paint;
	private int showtype = -1;
	private int index = 0;
	private List<SRTEntity> srtEntityList;
	Animation animationshow = new AlphaAnimation(0.0f, 1.0f);
	Animation animationhide;

	public VoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		animationshow.setDuration(500);
		animationhide = new AlphaAnimation(1.0f, 0.0f);
		animationhide.setDuration(500);
		animationhide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides only after the fade-out completes, so the fade stays visible.
				setVisibility(View.GONE);
			}

		});
	}

	public void setSrtEntityList(List<SRTEntity> srtEntityList) {
		this.srtEntityList = srtEntityList;
	}

	public void refreshView(int time) {
		
		// Once index has passed the last entry, every later call returns early until reset.
		if (srtEntityList == null || srtEntityList.size() == 0 || index + 1 > srtEntityList.size()) {
			return;
		}
		SRTEntity srtEntity = this.srtEntityList.get(index);

		if (time > srtEntity.getEndtime()) {
			// getAnimation() != animationhide keeps a running fade-out from being restarted.
			if (getVisibility() == View.VISIBLE && getAnimation() != animationhide) {
				startAnimation(animationhide);
			}
			// Advances at most one entry per call; the show check below still uses the entry read
			// before this increment.
			index++;
		}

		if (time >= srtEntity.getStarttime() && time <= srtEntity.getEndtime()) {
			// Fades in only when hidden and no animation is attached.
			if (getVisibility() == View.GONE&& getAnimation() == null) {
				setVisibility(View.VISIBLE);
				startAnimation(animationshow);
			}
		}
	}

	public void reset() {
		index = 0;
		invalidate();
	}
}
