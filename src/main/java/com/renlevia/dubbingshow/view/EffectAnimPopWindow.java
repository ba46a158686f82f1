/*
 * Shows a bottom popup for choosing one of four animation effects plus a start time and a
 * duration, and reports the choice when it closes. The popup is built on the first show and
 * reused; later shows only reload values from the passed ComicAnimEffect. On dismiss, the tag of
 * the selected image (1 to 4) and both numbers go to onDismiss, or 0, 0, 0 if none is selected.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;
import com.evsavio.appsdk.modle.caricature.ComicAnimEffect;

public class EffectAnimPopWindow {
	private Activity mActivity;
	private PopupWindow mPopupWindow;
	ImageView animZoomin;
	ImageView animZoomout;
	ImageView animDown;
	ImageView animUp;
	AddAndSubView effectStartTime;
	AddAndSubView effectTime;
	LinearLayout animContainer;
	/**
	 * Order matches the tags, so the image at index n has tag n+1 and an effect value e selects
	 * index e-1; e.g. effect 3 is index 2, animZoomin.
	 */
	private ImageView[] effectImageView = new ImageView[4];
	OnHandleViewListener listener;

	public EffectAnimPopWindow(Activity activity) {
		mActivity = activity;
	}

	public boolean canShowing() {
		return mPopupWindow == null || !mPopupWindow.isShowing();
	}

	public void show(boolean outSideTouchable, final OnHandleViewListener listener, final int showAtLocationY, ComicAnimEffect effecttesmp) {
		// The field only feeds the number-change check; the click and dismiss handlers below
		// capture the parameter from the first show, when they are created.
		this.listener = listener;
		if (mPopupWindow == null) {
			View rootView = LayoutInflater.from(mActivity).inflate(R.layout.popupwindow_effectanim, null);
			this.animZoomin = (ImageView) rootView.findViewById(R.id.animZoomin);
			animZoomin.setTag(3);
			this.animZoomout = (ImageView) rootView.findViewById(R.id.animZoomout);
			animZoomout.setTag(4);
			this.animDown = (ImageView) rootView.findViewById(R.id.animDown);
			animDown.setTag(1);
			this.animUp = (ImageView) rootView.findViewById(R.id.animUp);
			animUp.setTag(2);
			effectImageView[0] = animDown;
			effectImageView[1] = animUp;
			effectImageView[2] = animZoomin;
			effectImageView[3] = animZoomout;

			effectStartTime = (AddAndSubView) rootView.findViewById(R.id.effectStartTime);
			effectStartTime.setAllowZero(true);
			effectStartTime.setNum(0);


			effectTime = (AddAndSubView) rootView.findViewById(R.id.effectTime);



			for (final ImageView effect : effectImageView) {
				effect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.isSelected()) {
							v.setSelected(false);
						}
						// A click first clears a selected image; then, if onAllowAnim returns
						// true, all are cleared and this one is selected. So a click turns an
						// image off only when onAllowAnim returns false.
						if (listener.onAllowAnim(v)) {
							for (ImageView ief : effectImageView) {
								ief.setSelected(false);
							}
							v.setSelected(true);
						}

					}
				});
			}
			effectTime.setOnNumChangeListener(onNumChangeListener);
			effectStartTime.setOnNumChangeListener(onNumChangeListener);

			// Height, focus and outside touch are fixed here at creation, so values passed on
			// later shows do not change them.
			mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, Config.screen_height - showAtLocationY);
			mPopupWindow.setFocusable(outSideTouchable);
			mPopupWindow.setOutsideTouchable(outSideTouchable);
			// A background drawable lets outside touches dismiss the popup.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setAnimationStyle(R.style.new_dialog_anim);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (listener != null) {
						for (ImageView ief : effectImageView) {
							if (ief.isSelected()) {
								listener.onDismiss((Integer) ief.getTag(), effectStartTime.getNum(), effectTime.getNum());
								return;
							}
						}
						listener.onDismiss(0, 0, 0);
					}
				}
			});
		}
		if (effecttesmp != null) {
			// Effect 0 resets to duration 1, start 0 and no selection; any other value must be 1
			// to 4 to index the array.
			if (effecttesmp.getEffect() == 0) {
				effectTime.setNum(1);
				effectStartTime.setNum(0);
				for (ImageView iv : effectImageView) {
					iv.setSelected(false);
				}
			} else {
				effectTime.setNum(effecttesmp.getTime());
				effectStartTime.setNum(effecttesmp.getStartTime());
				for (ImageView iv : effectImageView) {
					iv.setSelected(false);
				}
				effectImageView[effecttesmp.getEffect() - 1].setSelected(true);
			}
		}
		try {
			// The popup is anchored to the bottom of the activity's window and offset by
			// -showAtLocationY; any exception is only printed.
			mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, -showAtLocationY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	AddAndSubView.OnNumChangeListener onNumChangeListener = new AddAndSubView.OnNumChangeListener() {
		@Override
		public void onNumChange(View view, int num) {
			// A duration set to 0 only shows a toast and skips the limit check; otherwise start
			// plus duration above 60, e.g. 50 + 11 = 61, calls onOverTime.
			if (view.getId() == effectTime.getId() && num == 0) {
				Toast.makeText(mActivity, "动画持续时间不能为0", Toast.LENGTH_SHORT).show();
			} else if (effectStartTime.getNum() + effectTime.getNum() > 60) {
				if (listener != null) {
					listener.onOverTime();
				}
			}
		}
	};

	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	public static interface OnHandleViewListener {
		boolean onAllowAnim(View v);

		void onDismiss(int checkedId, int startTime, int time);

		void onOverTime();
	}

}
