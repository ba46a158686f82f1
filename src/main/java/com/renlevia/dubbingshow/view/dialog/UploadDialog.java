/*
 * Presents a dialog whose visible choices depend on two constructor flags, isMine and isShowUnion,
 * then reports the user's pick to an UploadListener after dismissing. submit reports
 * isGoOut(true), dashang reports isGoOut(false), and toSociety calls toGoSocietyList. onCreate
 * binds the views, applies the visibility rules in initView and only then wires the click
 * handlers.
 */
package com.renlevia.dubbingshow.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class UploadDialog extends Dialog {

	@Bind(R.id.submit)
	TextView submit;
	@Bind(R.id.dashang)
	TextView dashang;
	@Bind(R.id.all)
	LinearLayout all;
	@Bind(R.id.toSociety)
	TextView toSociety;
	@Bind(R.id.view)
	View view;
	@Bind(R.id.rl)
	RelativeLayout rl;

	/**
	 * Both flags are set once in the constructor and read only in initView.
	 */
	private boolean isMine;
	private boolean isShowUnion;

	private UploadListener listener;

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	public UploadDialog(Context context, boolean isMine, boolean isShowUnion) {
		super(context, R.style.Dialog_Translucent_NoTitle);
		this.isMine = isMine;
		this.isShowUnion = isShowUnion;
	}

	private void setListener() {
		dashang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each handler dismisses before calling the listener, so the callback runs while
				// the dialog is already closing.
				dismiss();
				if (listener != null) {
					listener.isGoOut(false);
				}
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.isGoOut(true);
				}
			}
		});

		toSociety.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.toGoSocietyList();
				}
			}
		});

		all.setOnClickListener(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_upload);
		ButterKnife.bind(this);
		initView();
		setListener();
	}

	private void initView() {
		// setFlags replaces the paint's whole flag set instead of adding to it, which is why
		// anti-aliasing is switched back on in the next line.
		dashang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		dashang.getPaint().setAntiAlias(true);// 抗锯齿
		toSociety.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		toSociety.getPaint().setAntiAlias(true);// 抗锯齿
        // Mine with union shows rl and toSociety and hides dashang and view. Mine without union
        // hides rl entirely. Not mine always shows dashang and rl, with view and toSociety
        // following isShowUnion.
        if (isMine) {
			if(isShowUnion){
				rl.setVisibility(View.VISIBLE);
				dashang.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
				toSociety.setVisibility(View.VISIBLE);
			}else{
				rl.setVisibility(View.GONE);
			}
		} else {
			dashang.setVisibility(View.VISIBLE);
			rl.setVisibility(View.VISIBLE);
			if(isShowUnion){
				view.setVisibility(View.VISIBLE);
				toSociety.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.GONE);
				toSociety.setVisibility(View.GONE);
			}
		}
	}

	public interface UploadListener {
		void isGoOut(boolean isGoOut);

		void toGoSocietyList();
	}
}
