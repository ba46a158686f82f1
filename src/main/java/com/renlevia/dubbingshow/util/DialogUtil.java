/*
 * Builds and shows AlertDialogs from custom layouts through static methods. Each method inflates a
 * layout, fills the title, message and button labels, wires click handlers and calls show(). All
 * methods share the one static mAlertDialog, which dismiss() closes and clears. Most show methods
 * call dismiss() first, so the new dialog replaces the old one; showUpdateTipDialog,
 * showAlertDialogWindow, showForceUpdateWindow and showExitAppAdWindow only overwrite the
 * reference. Confirm clicks go to an OnConfirmListener without closing the dialog, so the caller
 * decides when to call dismiss(). Every method is synchronized on the class, so two threads cannot
 * interleave building and storing dialogs.
 */
package com.renlevia.dubbingshow.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.DubbingNewActivity;

/**
 * 这个工具類是專門創建窗口的
 */
public class DialogUtil {
	/**
	 * The one dialog this class tracks. dismiss() reaches only whichever dialog was stored here
	 * last, and that dialog keeps the Context it was built with until the field is cleared.
	 */
	private static AlertDialog mAlertDialog;
	/**
	 * Confirm button open to other code. Only the first showMyDialog overload and
	 * showUpdateTipDialog assign it; the other methods use a local of the same name, so after them
	 * this field still points at an earlier dialog's button, or is null.
	 */
	public static Button btnConfirm;
	/**
	 * 初始化一个dialog
	 * @param context
	 * @param txtTitle
	 * @param msg
	 * @param cancelName
	 * @param confirmName
	 * @param listener
	 */
	public static synchronized void showMyDialog(Context context, String txtTitle, CharSequence msg, String cancelName, String confirmName, final OnConfirmListener listener) {
		// Closing the previous dialog before building a new one keeps one tracked dialog on screen
		// and keeps mAlertDialog pointing at the visible one.
		if (mAlertDialog != null) {
			dismiss();
		}
		// The dialog is created empty here; its content comes from setView further down.
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
		mAlertDialog = builder.create();
		// With a null parent, the root's layout params from the XML are not applied, and the
		// dialog window sizes the view.
		View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.txtTitle);
		TextView content = (TextView) layout.findViewById(R.id.txtContent);
		Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		 // Assigns the shared static field, not a local, so other code can reach this dialog's
		 // confirm button afterwards.
		 btnConfirm = (Button) layout.findViewById(R.id.btnSubmit);
		// Both branches leave the title view hidden, so only the message and the buttons are seen.
		if (TextUtil.isEmpty(txtTitle)) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(txtTitle + ":");
			title.setVisibility(View.GONE);
		}
		content.setText(msg);
		btnCancel.setText(cancelName);
		btnConfirm.setText(confirmName);
		// Cancel only closes the dialog through dismiss(); no caller callback runs.
		layout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Confirm only notifies the listener and leaves the dialog open, so the listener has to
		// call dismiss() to close it. With a null listener the button does nothing.
		layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick();
				}
			}
		});

		// Cancelable is not changed here, so the dialog keeps the default and the back key can
		// close it without any callback.
		mAlertDialog.setInverseBackgroundForced(false);
		// setView runs before show(), so the inflated layout is the content when the window first
		// appears.
		mAlertDialog.setView(layout);
		mAlertDialog.show();
	}
	
	
	
	
	
/**
 * Same as the basic overload, but the caller supplies the cancel handler. Tapping cancel closes
 * the dialog only if that handler calls dismiss(), and a null handler leaves the button doing
 * nothing.
 */
public static synchronized void showMyDialog(Context context, String txtTitle, CharSequence msg, String cancelName, View.OnClickListener cancelListener, String confirmName, final OnConfirmListener listener) {
	if (mAlertDialog != null) {
		dismiss();
	}
	AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
	mAlertDialog = builder.create();
	View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view, null);
	TextView title = (TextView) layout.findViewById(R.id.txtTitle);
	TextView content = (TextView) layout.findViewById(R.id.txtContent);
	final Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
	Button btnConfirm = (Button) layout.findViewById(R.id.btnSubmit);
	if (TextUtil.isEmpty(txtTitle)) {
		title.setVisibility(View.GONE);
	} else {
		title.setText(txtTitle + ":");
		title.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
    }
	content.setText(msg);
	btnCancel.setText(cancelName);
	btnConfirm.setText(confirmName);
	layout.findViewById(R.id.btnCancel).setOnClickListener(cancelListener);
	layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onClick();
			}
		}
	});
	
	// When the Context is a DubbingNewActivity neither call runs, so the dialog stays cancelable
	// by default. From any other Context it can be closed only through the buttons' handlers.
	if(context instanceof DubbingNewActivity){
		
	}else{
		mAlertDialog.setInverseBackgroundForced(false);
		mAlertDialog.setCancelable(false);
	}

	mAlertDialog.setView(layout);
	mAlertDialog.show();
}
/**
 * 只有确定按钮的dialog
 * @param context
 * @param txtTitle
 * @param msg
 * @param confirmName
 * @param listener
 */
public static synchronized void showMyDialog2(Context context, String txtTitle, CharSequence msg, String confirmName,  final OnConfirmListener listener) {
	if (mAlertDialog != null) {
		dismiss();
	}
	AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
	mAlertDialog = builder.create();
	View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view, null);
	TextView title = (TextView) layout.findViewById(R.id.txtTitle);
	TextView content = (TextView) layout.findViewById(R.id.txtContent);
	final Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
	Button btnConfirm = (Button) layout.findViewById(R.id.btnSubmit);
	if (TextUtil.isEmpty(txtTitle)) {
		title.setVisibility(View.GONE);
	}else if(txtTitle.equals("null")){
		title.setText(" ");
		title.setVisibility(View.GONE);
	}else {
		title.setText(txtTitle + ":");
		title.setVisibility(View.GONE);
    }
	content.setText(msg);
	// Hiding the divider view and the cancel button turns the two-button layout into a single
	// confirm button.
	View view = layout.findViewById(R.id.midLine);
	view.setVisibility(View.GONE);
	btnCancel.setVisibility(View.GONE);
	btnConfirm.setText(confirmName);
	layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onClick();
			}
		}
	});
	// The dialog is not cancelable and confirm does not dismiss it, so nothing in this method
	// closes it. It stays up until the listener or other code calls dismiss().
	mAlertDialog.setCancelable(false);
	mAlertDialog.setInverseBackgroundForced(false);
	mAlertDialog.setView(layout);
	mAlertDialog.show();
}
	
	
/**
 * Behaves like the seven-argument showMyDialog, except that it is made non-cancelable whatever the
 * Context type.
 */
public static synchronized void showMyDialog3(Context context, String txtTitle, CharSequence msg, String cancelName, View.OnClickListener cancelListener, String confirmName, final OnConfirmListener listener) {
	if (mAlertDialog != null) {
		dismiss();
	}
	AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
	mAlertDialog = builder.create();
	View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view, null);
	TextView title = (TextView) layout.findViewById(R.id.txtTitle);
	TextView content = (TextView) layout.findViewById(R.id.txtContent);
	Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
	Button btnConfirm = (Button) layout.findViewById(R.id.btnSubmit);
	if (TextUtil.isEmpty(txtTitle)) {
		title.setVisibility(View.GONE);
	} else {
		title.setText(txtTitle + ":");
		title.setVisibility(View.GONE);
    }
	content.setText(msg);
	btnCancel.setText(cancelName);
	btnConfirm.setText(confirmName);
	layout.findViewById(R.id.btnCancel).setOnClickListener(cancelListener);
	layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onClick();
			}
		}
	});
	
	mAlertDialog.setInverseBackgroundForced(false);
	mAlertDialog.setCancelable(false);

	mAlertDialog.setView(layout);
	mAlertDialog.show();
}
	
	
	
/**
 * Like showMyDialog3, but cancelable, with the inverse background forced on. The back key closes
 * it without calling either handler.
 */
public static synchronized void showMyDialog7(Context context, String txtTitle, CharSequence msg, String cancelName, View.OnClickListener cancelListener, String confirmName, final OnConfirmListener listener) {
	if (mAlertDialog != null) {
		dismiss();
	}
	
	AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
	mAlertDialog = builder.create();
	View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view, null);
	TextView title = (TextView) layout.findViewById(R.id.txtTitle);
	TextView content = (TextView) layout.findViewById(R.id.txtContent);
	Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
	Button btnConfirm = (Button) layout.findViewById(R.id.btnSubmit);
	if (TextUtil.isEmpty(txtTitle)) {
		title.setVisibility(View.GONE);
	} else {
		title.setText(txtTitle + ":");
		title.setVisibility(View.GONE);
	}
	content.setText(msg);
	btnCancel.setText(cancelName);
	btnConfirm.setText(confirmName);
	layout.findViewById(R.id.btnCancel).setOnClickListener(cancelListener);
	layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onClick();
			}
		}
	});
	
	mAlertDialog.setInverseBackgroundForced(true);
	mAlertDialog.setCancelable(true);

	mAlertDialog.setView(layout);
	mAlertDialog.show();
}
/**
 * Uses the alertdialog_view6 layout. It is the only method here that leaves a non-empty title
 * visible, and it shows the title as given, without the ":" suffix.
 */
public static synchronized void showMyDialog8(Context context, String txtTitle, CharSequence msg, String cancelName, View.OnClickListener cancelListener, String confirmName, final OnConfirmListener listener) {
	if (mAlertDialog != null) {
		dismiss();
	}
	AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
	mAlertDialog = builder.create();
	View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view6, null);
	TextView title = (TextView) layout.findViewById(R.id.txtTitle);
	TextView content = (TextView) layout.findViewById(R.id.txtContent);
	Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
	Button btnConfirm = (Button) layout.findViewById(R.id.btnSubmit);
	if (TextUtil.isEmpty(txtTitle)) {
		title.setVisibility(View.GONE);
	} else {
		title.setText(txtTitle);
		title.setVisibility(View.VISIBLE);
	}
	content.setText(msg);
	btnCancel.setText(cancelName);
	btnConfirm.setText(confirmName);
	layout.findViewById(R.id.btnCancel).setOnClickListener(cancelListener);
	layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onClick();
			}
		}
	});
	
	mAlertDialog.setInverseBackgroundForced(true);
	mAlertDialog.setCancelable(true);
	
	mAlertDialog.setView(layout);
	mAlertDialog.show();
}
/**
 * Uses the alertdialog_view4 layout and can be cancelled by back or an outside touch. msg must be
 * non-null, since toString() is called on it.
 */
public static synchronized void showMyDialog4(Context context, String txtTitle, CharSequence msg, String cancelName, View.OnClickListener cancelListener, String confirmName, final OnConfirmListener listener) {
	if (mAlertDialog != null) {
		dismiss();
	}
	
	AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
	mAlertDialog = builder.create();
	View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view4, null);
	TextView title = (TextView) layout.findViewById(R.id.txtTitle);
	TextView content = (TextView) layout.findViewById(R.id.txtContent);
	Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
	Button btnConfirm = (Button) layout.findViewById(R.id.btnSubmit);
	if (TextUtil.isEmpty(txtTitle)) {
		title.setVisibility(View.GONE);
	} else {
		title.setText(txtTitle + ":");
		title.setVisibility(View.GONE);
	}
	// Only the first occurrence of the phrase is coloured, since indexOf returns the first match.
	// For example, msg "ab" + the 11-character phrase + "cd" gives bstart = 2 and bend = 13, so
	// the span covers characters 2 to 12.
	if(msg.toString().contains("《配音秀直播规范条例》")){
		int bstart = msg.toString().indexOf("《配音秀直播规范条例》");
		int bend = bstart+"《配音秀直播规范条例》".length();
		// Building from msg.toString() drops any spans the caller had put on msg, and only the new
		// colour span remains.
		SpannableStringBuilder style=new SpannableStringBuilder(msg.toString());
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the phrase from
		// taking the colour.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#4990e2")),bstart,bend,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.setText(style);
	}else{
		content.setText(msg);
	}
	btnCancel.setText(cancelName);
	btnConfirm.setText(confirmName);
	layout.findViewById(R.id.btnCancel).setOnClickListener(cancelListener);
	layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onClick();
			}
		}
	});
	
	mAlertDialog.setInverseBackgroundForced(true);
	// An outside touch cancels the dialog the way back does, and neither the cancel handler nor
	// the confirm listener runs in that case.
	mAlertDialog.setCanceledOnTouchOutside(true);
	mAlertDialog.setCancelable(true);
	mAlertDialog.setView(layout);
	mAlertDialog.show();
}
/**
 * Same cancel and outside-touch behaviour as showMyDialog4, but with the standard alertdialog_view
 * layout and no phrase highlighting.
 */
public static synchronized void showMyDialog5(Context context, String txtTitle, CharSequence msg, String cancelName, View.OnClickListener cancelListener, String confirmName, final OnConfirmListener listener) {
	if (mAlertDialog != null) {
		dismiss();
	}
	
	AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
	mAlertDialog = builder.create();
	View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view, null);
	TextView title = (TextView) layout.findViewById(R.id.txtTitle);
	TextView content = (TextView) layout.findViewById(R.id.txtContent);
	Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
	Button btnConfirm = (Button) layout.findViewById(R.id.btnSubmit);
	if (TextUtil.isEmpty(txtTitle)) {
		title.setVisibility(View.GONE);
	} else {
		title.setText(txtTitle + ":");
		title.setVisibility(View.GONE);
	}
	content.setText(msg);
	btnCancel.setText(cancelName);
	btnConfirm.setText(confirmName);
	layout.findViewById(R.id.btnCancel).setOnClickListener(cancelListener);
	layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onClick();
			}
		}
	});
	
	mAlertDialog.setInverseBackgroundForced(true);
	mAlertDialog.setCanceledOnTouchOutside(true);
	mAlertDialog.setCancelable(true);
	mAlertDialog.setView(layout);
	mAlertDialog.show();
}
	
	/**
	 * Variant of showMyDialog3 that gives the two button labels fixed parsed colours. Like
	 * showMyDialog3, it is non-cancelable.
	 */
	public static synchronized void showMyDialog6(Context context, String txtTitle, CharSequence msg, String cancelName, View.OnClickListener cancelListener, String confirmName, final OnConfirmListener listener) {
		if (mAlertDialog != null) {
			dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
		mAlertDialog = builder.create();
		View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.txtTitle);
		TextView content = (TextView) layout.findViewById(R.id.txtContent);
		Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		Button btnConfirm = (Button) layout.findViewById(R.id.btnSubmit);
		if (TextUtil.isEmpty(txtTitle)) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(txtTitle + ":");
			title.setVisibility(View.GONE);
		}
		content.setText(msg);
		btnCancel.setText(cancelName);
		// Colours set here affect only this dialog's buttons, because each call inflates a fresh
		// layout.
		btnCancel.setTextColor(Color.parseColor("#fd5800"));
		btnConfirm.setText(confirmName);
		btnConfirm.setTextColor(Color.parseColor("#505050"));
		layout.findViewById(R.id.btnCancel).setOnClickListener(cancelListener);
		layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick();
				}
			}
		});
		mAlertDialog.setInverseBackgroundForced(false);
		mAlertDialog.setCancelable(false);
		mAlertDialog.setView(layout);
		mAlertDialog.show();
	}
	
	
	/**
	 * Three-button version on the alertdialog_view_three layout. The cancel and middle handlers
	 * are attached as given, and confirm goes through the OnConfirmListener. The dialog is
	 * non-cancelable, so one of the handlers must call dismiss().
	 */
	public static synchronized void showMyDialogThree(Context context, String txtTitle, CharSequence msg, String cancelName, View.OnClickListener cancelListener, String midName, View.OnClickListener midlistener,
			String confirmName, final OnConfirmListener listener) {
		if (mAlertDialog != null) {
			dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
		mAlertDialog = builder.create();
		View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view_three, null);
		TextView title = (TextView) layout.findViewById(R.id.txtTitle);
		TextView content = (TextView) layout.findViewById(R.id.txtContent);
		Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		Button btnMid=(Button) layout.findViewById(R.id.btnMid);
		Button btnConfirm = (Button) layout.findViewById(R.id.btnSubmit);
		if (TextUtil.isEmpty(txtTitle)) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(txtTitle + ":");
			title.setVisibility(View.GONE);
		}
		content.setText(msg);
		btnCancel.setText(cancelName);
		btnCancel.setTextColor(Color.parseColor("#fd5800"));
		
		btnMid.setText(midName);
		btnMid.setTextColor(Color.parseColor("#fd5800"));
		
		btnConfirm.setText(confirmName);
		btnConfirm.setTextColor(Color.parseColor("#fd5800"));
		layout.findViewById(R.id.btnCancel).setOnClickListener(cancelListener);
		layout.findViewById(R.id.btnMid).setOnClickListener(midlistener);
		
		layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick();
				}
			}
		});
		mAlertDialog.setInverseBackgroundForced(false);
		mAlertDialog.setCancelable(false);
		mAlertDialog.setView(layout);
		mAlertDialog.show();
	}
	/**
	 * 关闭弹窗
	 */
	public static synchronized void dismiss() {
		try {
			// The isShowing check skips dismissing a dialog that is already closed, for example by
			// back or an outside touch. The reference is then cleared, so the next show method
			// starts without a tracked dialog.
			if (mAlertDialog != null && mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
			mAlertDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Callback with no arguments, used for confirm clicks and, in showUpdateTipDialog, also for
	 * cancel. Implementations do not receive the clicked view.
	 */
	public interface OnConfirmListener {
		public void onClick();
	}
	
	
	/**
	 * Does not call dismiss() before building, so a dialog shown earlier stays on screen and is no
	 * longer reachable through mAlertDialog or dismiss().
	 */
	public static synchronized void showUpdateTipDialog(Context context, String txtTitle, CharSequence msg, String cancelName, String confirmName, final OnConfirmListener confirmListener, final OnConfirmListener cancleListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
		mAlertDialog = builder.create();
		View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.txtTitle);
		TextView content = (TextView) layout.findViewById(R.id.txtContent);
		Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		 btnConfirm = (Button) layout.findViewById(R.id.btnSubmit);
		if (TextUtil.isEmpty(txtTitle)) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(txtTitle + ":");
			title.setVisibility(View.GONE);
		}
		content.setText(msg);
		btnCancel.setText(cancelName);
		btnConfirm.setText(confirmName);
		layout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dismiss() runs before cancleListener. If the callback opens another dialog
				// through this class, that new dialog is stored after the old one is cleared and
				// is not closed by this call.
				dismiss();
				if (cancleListener != null) {
					cancleListener.onClick();
				}
			}
		});
		layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onClick();
				}
			}
		});
		// Neither an outside touch nor back closes this dialog, so only the two buttons' handlers
		// lead out of it.
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setCancelable(false);
		mAlertDialog.setInverseBackgroundForced(false);
		mAlertDialog.setView(layout);
		mAlertDialog.show();
	}
	
	
	/**
	 * Uses the alertdialog_view3 layout, whose text comes from the layout itself, and wires only
	 * its confirm button. Outside touches are disabled, but cancelable keeps its default, so back
	 * still closes it with no callback.
	 */
	public static synchronized void showAlertDialogWindow(Context context, final OnConfirmListener confirmListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
		mAlertDialog = builder.create();
		View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view3, null);
		layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onClick();
				}
			}
		});
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setInverseBackgroundForced(false);
		mAlertDialog.setView(layout);
		mAlertDialog.show();
	}
	
	public static synchronized void showForceUpdateWindow(Context context, final OnConfirmListener confirmListener,String text,String confirmText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
		mAlertDialog = builder.create();
		// The message and button label come from the arguments. Back can still cancel the dialog,
		// since only outside-touch cancelling is turned off.
		View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view5, null);
		((TextView)layout.findViewById(R.id.txtContent)).setText(text);
		((Button)layout.findViewById(R.id.btnSubmit)).setText(confirmText);
		layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onClick();
				}
			}
		});
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setInverseBackgroundForced(false);
		mAlertDialog.setView(layout);
		mAlertDialog.show();
	}
	
	/**
	 * Relabels both buttons from string resources. Confirm goes to confirmListener, while cancel
	 * only calls dismiss().
	 */
	public static synchronized void showExitAppAdWindow(Context context, String bannerUrl, View.OnClickListener bannerClickListener, final OnConfirmListener confirmListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_Dialog);
		mAlertDialog = builder.create();
		View layout = LayoutInflater.from(context).inflate(R.layout.ad_alertdialog_view, null);
		layout.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onClick();
				}
			}
		});
		((Button)layout.findViewById(R.id.btnCancel)).setText(R.string.continue_app_tip_str);
		((Button)layout.findViewById(R.id.btnSubmit)).setText(R.string.exit_app_tip_str);
		layout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ImageView bannerView = (ImageView) layout.findViewById(R.id.imageBanner);
		// A null bannerUrl falls back to the bundled default drawable; otherwise loading the image
		// is handed to ImageOpiton.loadImageView.
		if (bannerUrl != null) {
			ImageOpiton.loadImageView(bannerUrl, bannerView);
		} else {
			bannerView.setImageResource(R.drawable.default_exit_banner);
		}
		// Without a banner listener, this code adds no click handler to the image.
		if (bannerClickListener != null) {
			bannerView.setOnClickListener(bannerClickListener);
		}
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setInverseBackgroundForced(false);
		mAlertDialog.setView(layout);
		mAlertDialog.show();
	}
	
}
