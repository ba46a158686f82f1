/*
 * Shows a small popup of actions for a background item: a volume seek bar with a percent label,
 * edit, delete, fade in/out and effect buttons. The constructor inflates the layout, looks up the
 * views and hides the fade and effect buttons when showFade is false. It then wires each control
 * to the listener passed in. Edit and delete close the popup before calling back, while fade
 * in/out leaves it open. show must be called with a volume from 0 to 1, and it presets the seek
 * bar before anchoring the popup below the given view.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.litesuits.android.log.Log;

public class BgActionWindow extends PopupWindow {
	Context context;
	@Bind(R.id.volumn_sk)
	SeekBar volumnSk;
	@Bind(R.id.progress)
	TextView progress;
	@Bind(R.id.edit)
	TextView edit;
	@Bind(R.id.delete)
	TextView delete;
	@Bind(R.id.fadeinout)
	TextView fadeinout;
	@Bind(R.id.effect)
	TextView effect;
	
	private boolean showFade;
	private OnEventListener onEventListener;

	public BgActionWindow(Context context, int effect_i,
			OnEventListener onEventListener, boolean showFade) {
		super(context);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		this.showFade = showFade;

		ViewGroup layoutRoot = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.view_bg_action_popupwindow, null);
		ButterKnife.bind(layoutRoot);
		
		// The fields are assigned directly from the inflated root, and these lookups are what the
		// rest of the constructor relies on.
		volumnSk = (SeekBar) layoutRoot.findViewById(R.id.volumn_sk);
		progress = (TextView) layoutRoot.findViewById(R.id.progress);
		edit = (TextView)layoutRoot.findViewById(R.id.edit);
		delete = (TextView)layoutRoot.findViewById(R.id.delete);
		fadeinout = (TextView)layoutRoot.findViewById(R.id.fadeinout);
		effect = (TextView) layoutRoot.findViewById(R.id.effect);
		
		if (showFade == false) {
			fadeinout.setVisibility(View.GONE);
			effect.setVisibility(View.GONE);
		}

		// Only an effect_i of 1 gives the fade in/out button its checked background; any other
		// value, including 0 or 2, gets the plain one.
		if (effect_i == 1) {
			fadeinout.setBackgroundResource(R.drawable.bg_action_bg_checked);
		} else {
			fadeinout.setBackgroundResource(R.drawable.bg_action_bg);
		}

		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BgActionWindow.this.dismiss();
				// This is the constructor parameter captured by the click handler, and a null
				// listener makes the click only dismiss the popup.
				if (onEventListener != null) {
					onEventListener.onEdit();
				}
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BgActionWindow.this.dismiss();
				if (onEventListener != null) {
					onEventListener.onDelete();
				}
			}
		});
		
		fadeinout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onEventListener != null) {
					onEventListener.onFadeInOut(v);
				}
			}
		});
		
		volumnSk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (onEventListener != null) {
					// The listener hears about volume only when the finger is lifted, with the
					// final progress, and it receives the fade in/out view so it can update it.
					onEventListener.onProgressChanged(seekBar.getProgress(), fadeinout);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int pro,
					boolean fromUser) {
				// The label follows every change, including the setProgress call made in show.
				progress.setText(pro+"%");
			}
		});
		
		// A non-null background together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setContentView(layoutRoot);
	}

	/**
	 * 
	 * @param parentView 锚点view
	 * @param volume 音量，0~1
	 */
	public void show(View parentView, float volume) {
		try {
			// An already showing popup is left alone, so a repeated call does not reset the
			// slider. The vertical offset is minus half of dip2px(147), or of dip2px(187) when the
			// fade row is shown.
			if (!this.isShowing()) {
				// Volume 0.5 gives 50, and 0.567 truncates to 56.
				volumnSk.setProgress((int)(volume*100));
				progress.setText(((int)(volume*100))+"%");
				// 高度120 上偏移27
				this.showAsDropDown(parentView, DimenUtil.dip2px(context, 25),
						-DimenUtil.dip2px(context, 120+27+(showFade?40:0)) / 2);
			}
		} catch (Exception e) {
			 // Any failure while showing is only logged, and the popup stays hidden.
			 Log.e(e.toString());
		}
	}
	
	public interface OnEventListener
	{
		public void onEdit();
		
		public void onDelete();
		
		public void onFadeInOut(View v);
		
		public void onProgressChanged(int progress, View fadeinoutView);
	}
}
