/*
 * Shows a small popup menu beside a voice item, with play, delete and cancel entries. The play
 * entry appears only when a URL is given, and the height and vertical offset in show depend on
 * whether it is visible. Taps are forwarded to the supplied listener, which must be non-null.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.litesuits.android.log.Log;

public class VoiceActionWindow extends PopupWindow {
	private Context mContext;
	/**
	 * Time of the last accepted play tap, used to throttle play requests. Because it starts at 0,
	 * the first tap always passes.
	 */
	private long mTime = 0;
	private TextView cancel;
	private TextView delete;
	private TextView play;

	public VoiceActionWindow(Context context, final String tagUrl,
                             final OnEventListener onEventListener) {
		super(context);
		setWidth(DimenUtil.dip2px(context, 55));
		mContext = context;
		View root = LayoutInflater.from(mContext).inflate(
				R.layout.view_voice_action_popupwindow, null);
		delete = (TextView) root.findViewById(R.id.to_delete);
		cancel = (TextView) root.findViewById(R.id.to_cancel);
		play = (TextView) root.findViewById(R.id.to_play);
		if(!TextUtil.isEmpty(tagUrl)){
			play.setVisibility(View.VISIBLE);
			play.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ignores play taps that come within 1500 ms of the last accepted one. A tap
					// 1600 ms later is accepted and resets the timer.
					if (1500 < System.currentTimeMillis() - mTime) {
						mTime = System.currentTimeMillis();
						onEventListener.toPlay(tagUrl);
					}
				}
			});
		}else{
			play.setVisibility(View.GONE);
		}
		delete.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses before notifying, so the listener runs with the popup already closed.
				dismiss();
				onEventListener.onDelete();
			}
		});
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				onEventListener.onCancel();
			}
		});
		// A background drawable, even an empty one, is what lets PopupWindow close on touches
		// outside it when outside touch is enabled.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setContentView(root);
	}

	public void show(View anchor, final int x, final int y){
		try {
			// Does nothing if the popup is already showing, so repeated calls do not stack
			// windows.
			if (!isShowing()) {
				if(play.getVisibility()==View.VISIBLE){
					setHeight(DimenUtil.dip2px(mContext, 96));
					// The negative y offset lifts the popup by half of 123 dp. For example, if
					// dip2px(123) returns 369, integer division gives an offset of -184 px.
					showAsDropDown(anchor, DimenUtil.dip2px(mContext, 25),
							-DimenUtil.dip2px(mContext, 123)/2);
				}else{
					setHeight(DimenUtil.dip2px(mContext, 70));
					showAsDropDown(anchor, DimenUtil.dip2px(mContext, 25),
							-DimenUtil.dip2px(mContext, 97)/2);
				}
			}
		} catch (Exception e) {
			// Errors from showing the window, for example when the anchor's window is no longer
			// valid, are logged rather than thrown.
			Log.e(e.toString());
		}
	}

	public interface OnEventListener {
		void toPlay(String url);

		void onCancel();

		void onDelete();
	}
}
