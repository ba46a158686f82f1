/*
 * Shows a three-option picker. Tapping first, second or third stores 1, 2 or 3 in status and moves
 * the highlight drawable onto that box. submit hands the current status to the listener and leaves
 * the dialog open, while close dismisses it and reports 0 instead. onCreate must bind the views
 * before setBackGround and setListener run, because both use the bound fields.
 */
package com.renlevia.dubbingshow.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class UploadDaShangDialog extends Dialog {
	
	@Bind(R.id.close)
	ImageView close;
	@Bind(R.id.submit)
	TextView submit;
	@Bind(R.id.first)
	RelativeLayout first;
	@Bind(R.id.second)
	RelativeLayout second;
	@Bind(R.id.third)
	RelativeLayout third;
	@Bind(R.id.all)
	LinearLayout all;
	
	/**
	 * Optional callback: every click path checks it for null, so a dialog without a listener just
	 * ignores submit and close.
	 */
	private UploadDaShangDialogListener listener;
	
	/**
	 * Selected option, 1 to 3. It starts at 1 so the first box is highlighted when the dialog
	 * opens. Only the constructor resets it, so the choice survives dismiss and show on the same
	 * instance.
	 */
	private int status = 1;
	
	public void setListener(UploadDaShangDialogListener listener) {
		this.listener = listener;
	}

	public UploadDaShangDialog(Context context) {
		super(context,R.style.Dialog_Translucent_NoTitle);
		status = 1;
	}
	
	private void setListener(){
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(listener != null){
					listener.toDaShang(0);
				}
			}
		});
		
		first.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skips the redraw when the box that is already selected is tapped again.
				if(status != 1){
					status = 1;
					setBackGround();
				}
			}
		});
		
		second.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(status != 2){
					status = 2;
					setBackGround();
				}
			}
		});
		
		third.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(status != 3){
					status = 3;
					setBackGround();
				}
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.toDaShang(status);
				}
			}
		});
		
		// Passing null still marks the container clickable in Android's View, so taps on its empty
		// area are consumed there instead of reaching what lies beneath.
		all.setOnClickListener(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_upload_dashang);
		ButterKnife.bind(this);
		setBackGround();
		setListener();
	}
	
	//根据显示第n个被选中
	private void setBackGround(){
		// All three backgrounds are cleared first so that only the box matching status keeps the
		// highlight. A status outside 1 to 3 leaves none highlighted.
		first.setBackgroundResource(0);
		second.setBackgroundResource(0);
		third.setBackgroundResource(0);
		if(status == 1){
			first.setBackgroundResource(R.drawable.shape_upload_dashang);
		}else if(status == 2){
			second.setBackgroundResource(R.drawable.shape_upload_dashang);
		}else if(status == 3){
			third.setBackgroundResource(R.drawable.shape_upload_dashang);
		}
	}

	/**
	 * toDaShang gets 1, 2 or 3 from submit and 0 from close.
	 */
	public interface UploadDaShangDialogListener {
		void toDaShang(int status);
	}
}
