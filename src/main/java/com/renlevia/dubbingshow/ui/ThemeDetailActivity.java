/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript turned on; the back
 * button finishes the screen.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class ThemeDetailActivity extends BaseActivity {
	private WebView webView;
	TextView titleBar;
	private TextView btnBack;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themedetail);
		String url = this.getIntent().getStringExtra("url");
		
		findViewById();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	/**
	 * Binds the title bar, back button and WebView, and makes the back button close the screen.
	 */
	private void findViewById() {
		titleBar = (TextView) findViewById(R.id.titlebar);
		btnBack = (TextView) findViewById(R.id.btnBack);
		webView = (WebView) findViewById(R.id.webview);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}
	
}
