/*
 * Builds a message dialog with up to two equal-width buttons below the text, all laid out in code
 * rather than from a layout file. Builder setters only record values and return the builder for
 * chaining. Nothing is built until create, which makes a titleless CustomDialog, fills a vertical
 * LinearLayout with the message and a button row, and sets it as the content. Each button calls
 * its listener, if any, with the dialog and its BUTTON_ constant, then dismisses.
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：一段文字，下面"取消""确定"两个按钮
 */
public class CustomDialog extends Dialog {

	/**
	 * The title must be removed before any content is set; create calls setContentView only after
	 * this constructor has run.
	 */
	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private String message;
		private ColorStateList messageColor;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;
		/**
		 * Color resource id for the positive button's text; 0, the default, leaves the button's
		 * own color.
		 */
		private int positiveTextColorRes;
		/**
		 * Defaults to true, so the back key and outside taps close the dialog unless
		 * setCancelable(false) is called.
		 */
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessageColor(ColorStateList color) {
			this.messageColor = color;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * @param colorRes 颜色资源 id
		 */
		public Builder setPositiveButtonTextColor(int colorRes) {
			this.positiveTextColorRes = colorRes;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// 16 dp in pixels; at density 2 this gives 32 px at the sides and 64 px above and
			// below the message.
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			TextView msg = new TextView(context);
			msg.setText(message);
			msg.setGravity(Gravity.CENTER);
			msg.setPadding(pad, pad * 2, pad, pad * 2);
			if (messageColor != null) {
				msg.setTextColor(messageColor);
			}
			layout.addView(msg);
			LinearLayout buttons = new LinearLayout(context);
			layout.addView(buttons);
			// Negative is added first so it sits on the left; with neither text set the button row
			// stays empty.
			if (negativeText != null) {
				addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, 0);
			}
			if (positiveText != null) {
				addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE, positiveTextColorRes);
			}
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			return dialog;
		}

		private void addButton(final CustomDialog dialog, LinearLayout parent, String text,
				final DialogInterface.OnClickListener listener, final int which, int colorRes) {
			Button button = new Button(context);
			button.setText(text);
			// Only a nonzero resource id changes the color, so the unset default of 0 keeps the
			// button's own color.
			if (colorRes != 0) {
				button.setTextColor(context.getResources().getColor(colorRes));
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					// Dismisses after the listener runs, so a listener cannot keep the dialog
					// open.
					dialog.dismiss();
				}
			});
			// Width 0 with weight 1 gives each button an equal share of the row.
			parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
