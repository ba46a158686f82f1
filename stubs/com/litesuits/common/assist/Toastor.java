// Stands in for litesuits' Toastor (com.litesuits.common.assist), which no registry serves.
package com.litesuits.common.assist;

import android.content.Context;
import android.widget.Toast;

/** Shows toasts, reusing one Toast so that a new text replaces the old one. */
public class Toastor {
	private final Context context;
	private Toast toast;

	public Toastor(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public Toast getSingletonToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		return toast;
	}

	public Toast getSingletonToast(int resId) {
		return getSingletonToast(context.getString(resId));
	}

	public void showSingletonToast(String text) {
		getSingletonToast(text).show();
	}

	public void showSingletonToast(int resId) {
		getSingletonToast(resId).show();
	}

	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
