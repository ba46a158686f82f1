/*
 * Shows centered custom toasts through a lazily created shared instance that keeps the last toast
 * it showed. Each show or showMsg call cancels that toast before inflating a fresh view, so this
 * instance has at most one toast on screen; the five-argument showMsg builds through the
 * three-argument one and then moves it.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;

/**
 * Toast自定义类
 * 
 */
public class DubbingToast {

	private static DubbingToast dubbingToast ;
	/**
	 * The toast last shown, cancelled and replaced by the next call.
	 */
	private Toast toast;

	private DubbingToast(){
		
	}
	
	public static DubbingToast create(){
		if(dubbingToast==null){
			dubbingToast=new DubbingToast();
		}
		return dubbingToast;
	}
	
	/**
	 * Uses the view_toast layout with a short duration, whereas showMsg uses view_toast_msg and a
	 * caller-chosen duration.
	 */
	public void show(Context context, String msg) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}

		View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
		TextView message = (TextView) view.findViewById(R.id.msg);
		message.setText(msg);

		toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
	
	public void showMsg(Context context, String msg){
		showMsg(context, msg, Toast.LENGTH_SHORT);
	}

	public void showMsg(Context context, String msg, int duration) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}

		View view = LayoutInflater.from(context).inflate(R.layout.view_toast_msg, null);
		TextView message = (TextView) view.findViewById(R.id.msg);
		message.setText(msg);

		toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}

	public void showMsg(Context context, String msg, int duration, int gravity, int yOffset) {
		showMsg(context, msg, duration);
		// Works on the toast the three-argument call just stored; the horizontal offset is always
		// 0.
		toast.setGravity(gravity, 0, yOffset);
	}
 
}
