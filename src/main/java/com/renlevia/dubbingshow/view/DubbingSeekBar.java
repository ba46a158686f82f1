/*
 * A bottom playback bar that inflates its layout, hands the current and total time labels to the
 * inner ThirdSeekbar, and switches between an expanded 40-dip bar with labels and buttons and a
 * collapsed 2-dip strip. showOrHideSeekBar drives that switch with a 300 ms slide, calling
 * showSeekbar before its slide-in and hideSeekbar after its slide-out. Fullscreen mode separately
 * toggles the zoom and music buttons and the background, and since both paths set the same button
 * visibilities, the last call wins.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DimenUtil;

public class DubbingSeekBar extends LinearLayout {

	private ImageView btnZoom;
	private ImageView btnMusic;
	private TextView curTime;
	private TextView allTime;
	private View container;
	private ThirdSeekbar thirdSeekbar;

	public DubbingSeekBar(Context context) {
		super(context);
		init();
	}

	public DubbingSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DubbingSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor ends here, so the labels are bound and the thumb made small however the
	 * view is created.
	 */
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.dubbing_seekbar, this);
		thirdSeekbar = (ThirdSeekbar) this.findViewById(R.id.tsbar);
		btnZoom = (ImageView) this.findViewById(R.id.btnZoom);
		btnMusic=(ImageView)this.findViewById(R.id.btnMusic);
		curTime = (TextView) this.findViewById(R.id.current_time);
		allTime = (TextView) this.findViewById(R.id.all_time);
		container = this.findViewById(R.id.container);

		thirdSeekbar.setCurrentTimeView(curTime);
		thirdSeekbar.setAllTimeView(allTime);
		thirdSeekbar.setThumbSmall();
	}

	public ThirdSeekbar getThirdSeekbar() {
		return thirdSeekbar;
	}

	/**
	 * Starts false, so a first call with false changes nothing and the buttons keep the visibility
	 * given in the layout.
	 */
	private boolean isFullScreen = false;

	public void setIsFullScreen(boolean isf) {
		// Acts only on a change of mode, so repeated calls with the same value do not reset the
		// background or buttons.
		if (isFullScreen != isf) {
			isFullScreen = isf;
			if (isFullScreen) {
				btnZoom.setVisibility(VISIBLE);
				btnMusic.setVisibility(VISIBLE);
				setBackgroundColor(Color.parseColor("#f0262C3B"));
			} else {
				btnZoom.setVisibility(GONE);
				btnMusic.setVisibility(GONE);
				setBackgroundDrawable(null);
			}
		}
	}

	public void setBgImg(boolean isBgOn){
		if(isBgOn){
			btnMusic.setImageResource(R.drawable.dubbing_icon_music_on);
		}else {
			btnMusic.setImageResource(R.drawable.dubbing_icon_music_off);
		}
	}
	/**
	 * 设置是否显示，采用动画
	 * 
	 * @param isShow
	 */
	public void showOrHideSeekBar(boolean isShow) {
		// A call made while the previous slide is still running is dropped rather than queued, so
		// a hide followed by a show within 300 ms ends with the bar hidden.
		if (getAnimation() != null && !getAnimation().hasEnded()) {
			return;
		}
		if (!isShow) {
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, getHeight()
					- DimenUtil.dip2px(getContext(), 2));
			animation.setDuration(300);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Collapsing only after the slide keeps the full bar drawn while it moves
					// down; the view then returns to offset 0 but at the 2-dip height.
					hideSeekbar();
				}
			});
			startAnimation(animation);
		} else {
			// Expands first so the slide-in below reads the new 40-dip height; if dip2px gives 120
			// for 40 and 6 for 2, the bar starts 114 px down and slides up to 0.
			showSeekbar();
			TranslateAnimation animation = new TranslateAnimation(0, 0,getLayoutParams().height
					-DimenUtil. dip2px(getContext(), 2),0);
			animation.setDuration(300);
			startAnimation(animation);
		}
	}

	private void showSeekbar() {
		curTime.setVisibility(VISIBLE);
		allTime.setVisibility(VISIBLE);
		btnMusic.setVisibility(VISIBLE);
		btnZoom.setVisibility(VISIBLE);
		thirdSeekbar.setPadding(DimenUtil.dip2px(getContext(), 18), 0, DimenUtil.dip2px(getContext(), 18), 0);
		thirdSeekbar.setIsShowSeekView(true);
		thirdSeekbar.setThumb(getResources().getDrawable(R.drawable.dubbing_seekbar_transparent));
		getLayoutParams().height = DimenUtil.dip2px(getContext(), 40);
	}

	private void hideSeekbar() {
		curTime.setVisibility(GONE);
		allTime.setVisibility(GONE);
		btnMusic.setVisibility(GONE);
		btnZoom.setVisibility(GONE);
		thirdSeekbar.setPadding(0, 0, 0, 0);
		thirdSeekbar.setIsShowSeekView(false);
		thirdSeekbar.setThumb(null);
		getLayoutParams().height = DimenUtil.dip2px(getContext(), 2);
	}

	/**
	 * Reports only View visibility, and a collapsed bar stays VISIBLE, so this is true after
	 * hiding too.
	 */
	public boolean isVisible() {
		return this.getVisibility() == VISIBLE;
	}

	public ImageView getBtnZoom() {
		return btnZoom;
	}

	public ImageView getBtnMusic(){
		return btnMusic;
	}
	
	public TextView getCurTime() {
		return curTime;
	}

	public TextView getAllTime() {
		return allTime;
	}

}
