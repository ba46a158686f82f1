package com.renlevia.dubbingshow.ui;

import android.os.Bundle;

/**
 * 活动、广告等网页：extra "url" 为地址，"eventtitle"（或 "title"）为标题
 */
public class AdActivity extends ThemeDetailActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("eventtitle");
		if (title == null) {
			title = getIntent().getStringExtra("title");
		}
		titleBar.setText(title);
	}
}
