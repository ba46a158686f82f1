/*
 * Hosts a NearNewView as the whole screen: its view is set as content at once, and its ViewInit
 * runs through a Handler 500 ms later.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.os.Handler;

import com.renlevia.dubbingshow.menu.NearNewView;

public class NearActivity extends BaseActivity {
	private NearNewView nearView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    nearView = new NearNewView(this,mDubbingShowApplication);
	    setContentView(nearView.getNearView());
	    new Handler().postDelayed(new Runnable() {// 延迟初始化
			
			@Override
			public void run() {
				nearView.ViewInit();
			}
		}, 500);
	}
	
	

}
