/*
 * Hosts the screen built by Dynamic. It passes Dynamic the "type" extra (0 if absent), this
 * activity, the application object and a report view, then uses Dynamic's view as the whole
 * content. Back presses close open overlays before leaving.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.view.View;

import com.renlevia.dubbingshow.menu.Dynamic;
import com.renlevia.dubbingshow.view.CustomReportView;

public class DynamicActivity extends BaseActivity {

	Dynamic dynamic; //动态
	
	String uid;
	
	public CustomReportView customReportView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("type", 0);
		// Created before Dynamic because it goes into Dynamic's constructor and is also checked in
		// onBackPressed.
		customReportView = new CustomReportView(this);
		dynamic = new Dynamic(this, this, mDubbingShowApplication,type,customReportView);
		setContentView(dynamic.getView());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	public void nullClick(View view)
	{
		
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the comment view first, then the report view. It leaves the screen only when
		// neither is showing, with result RESULT_OK.
		if(dynamic.commentViewCompat!=null&&dynamic.commentViewCompat.isShown()){
			dynamic.commentViewCompat.hide();
		}else if(customReportView!=null&&customReportView.isShowing()){
			customReportView.hide();
		}else{
				setResult(RESULT_OK);
				super.onBackPressed();
		}
		
	}
}
