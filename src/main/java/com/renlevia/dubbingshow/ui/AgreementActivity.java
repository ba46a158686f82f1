package com.renlevia.dubbingshow.ui;

import android.os.Bundle;

import com.renlevia.dubbingshow.util.HttpConfig;

/**
 * 用户协议（版权说明）的网页
 */
public class AgreementActivity extends ThemeDetailActivity {

	public static final String AGREEMENT_URL = HttpConfig.BASE_URL + "agreement.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", AGREEMENT_URL);
		super.onCreate(savedInstanceState);
		titleBar.setText("用户协议");
	}
}
