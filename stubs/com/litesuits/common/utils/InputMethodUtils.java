// Stands in for litesuits' InputMethodUtils (com.litesuits.common.utils), which no registry serves.
package com.litesuits.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodUtils {
	private InputMethodUtils() {
	}

	private static InputMethodManager imm(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideSoftInput(View view) {
		imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftInput(View view) {
		view.requestFocus();
		imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		imm(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void toggleSoftInput(Context context) {
		imm(context).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/** Whether the input method is active (showing) in this context. */
	public static boolean isActive(Context context) {
		return imm(context).isActive();
	}
}
