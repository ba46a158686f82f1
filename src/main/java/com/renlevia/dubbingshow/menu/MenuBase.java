/*
 * Base for menu screens that supply a view and hold an open listener. It swaps a menu panel with a
 * chooser panel using slide animations while a background view fades. showChooseView plays the
 * exit animation on the menu, and when it ends, hides the menu and slides the chooser in;
 * hideChooseView does the reverse. In both, the background fades over 300 ms and its visibility
 * changes only when the fade ends.
 */
package com.renlevia.dubbingshow.menu;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.FlipperLayout;

public abstract class MenuBase {
	/**
	 * Reloaded on every show or hide call. The exit listener reads bottom_enter_anim when it
	 * fires, so it starts whichever enter animation the latest call loaded.
	 */
	Animation bottom_exit_anim;
	Animation bottom_enter_anim;
	/**
	 * Stored for subclasses; nothing in this class calls it.
	 */
	FlipperLayout.OnOpenListener mOnOpenListener;

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	public abstract View getView();

	public void showChooseView(Context context, final View menuView,
			final View chooseView, final View bgview) {
		bottom_exit_anim = AnimationUtils.loadAnimation(context,
				R.anim.switch_bottom_exit_anim);
		bottom_enter_anim = AnimationUtils.loadAnimation(context,
				R.anim.switch_bottom_enter_anim);

		bottom_exit_anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The chooser appears only after the menu has finished sliding out, so the two
				// panels never slide at the same time.
				menuView.setVisibility(View.GONE);
				chooseView.setVisibility(View.VISIBLE);
				chooseView.startAnimation(bottom_enter_anim);
			}
		});

		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(300);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The background is marked visible only once its 300 ms fade-in completes.
				bgview.setVisibility(View.VISIBLE);
			}
		});

		menuView.startAnimation(bottom_exit_anim);
		bgview.startAnimation(alphaAnimation);
	}

	public void hideChooseView(Context context, final View menuView,
			final View chooseView, final View bgview) {
		bottom_exit_anim = AnimationUtils.loadAnimation(context,
				R.anim.switch_bottom_exit_anim);
		bottom_enter_anim = AnimationUtils.loadAnimation(context,
				R.anim.switch_bottom_enter_anim);

		bottom_exit_anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				chooseView.setVisibility(View.GONE);
				menuView.setVisibility(View.VISIBLE);
				menuView.startAnimation(bottom_enter_anim);
			}
		});

		// Fades the background from opaque to transparent. The end listener then sets it GONE, so
		// it no longer takes space or receives touches.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(300);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bgview.setVisibility(View.GONE);
			}
		});

		chooseView.startAnimation(bottom_exit_anim);
		bgview.startAnimation(alphaAnimation);
	}
}
