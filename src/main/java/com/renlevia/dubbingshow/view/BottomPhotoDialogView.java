/*
 * Offers a full-width bottom popup with three choices: pick a photo, take a photo, or cancel. Each
 * choice is routed through onClick to the matching listener callback. The context passed in must
 * be a BaseActivity. Every dismissal, including one from an outside touch, sets that activity's
 * background alpha back to 1.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;

public class BottomPhotoDialogView extends PopupWindow implements
		View.OnClickListener {
	TextView tvPhoto;
	TextView tvTakePhoto;
	Button btnCancel;
	protected OnDialogListener listener;
	private BaseActivity activity;

	public interface OnDialogListener {
		/**
		 * 点击图片
		 */
		public void getPhotoPic();

		/**
		 * 点击拍照
		 */
		public void takePhoto();

		/**
		 * 点击取消
		 */
		public void setCancel();
	}

	@SuppressWarnings("deprecation")
	public BottomPhotoDialogView(Context context, OnDialogListener listener) {
		super(context);

		this.listener = listener;
		// The cast fails with a ClassCastException for any context that is not a BaseActivity.
		activity = (BaseActivity) context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mPopView = inflater.inflate(R.layout.view_bottom_photo_dialog,
				null);
		setContentView(mPopView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		tvPhoto = (TextView) mPopView.findViewById(R.id.tv_photo);
		tvTakePhoto = (TextView) mPopView.findViewById(R.id.tv_take_photo);
		btnCancel = (Button) mPopView.findViewById(R.id.btn_cancel);
		tvPhoto.setOnClickListener(this);
		tvTakePhoto.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// 弹出窗体不获取焦点
		this.setFocusable(false);
		// 点击外部取消
		this.setOutsideTouchable(true);
		// 设置弹出消失动画
		this.setAnimationStyle(R.style.anim_report_dialog);
		// 设置透明背景
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Alpha 1 is restored after every close, so the dimmed background never stays behind the
		// popup.
		activity.setBackgroundAlpha(1f);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only cancel closes the popup; the two photo choices leave it open, and the caller has to
		// dismiss it.
		if (id == R.id.btn_cancel) {
			listener.setCancel();
			dismiss();

		} else if (id == R.id.tv_photo) {
			listener.getPhotoPic();

		} else if (id == R.id.tv_take_photo) {
			listener.takePhoto();

		}
	}
}
