/*
 * Shows a full-screen dialog whose WebView loads a given URL and passes each navigation step to a
 * SnsDialogListener. The listener's return values decide whether the dialog closes, the WebView
 * loads the page itself, or the link opens in another activity. onCreate builds the progress
 * dialog and the content frame, then calls setUpWebView, which adds the WebView to that frame and
 * starts the load. From then on the inner client handles every event. A progress dialog is shown
 * while a page starts and dismissed when it finishes or fails, and the WebView stays invisible
 * until a page finishes.
 */
package com.renlevia.dubbingshow.sns.api;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SnsDialog extends Dialog {
	private static final String DIALOG_LOADING = "loading...";
	private String mUrl;
	private ProgressDialog mProgress;
	private WebView mWebView;
	private FrameLayout mContent;
	private SnsDialogListener mListener;
	private LinearLayout webViewContainer;

	public SnsDialog(Context context, String url, SnsDialogListener listener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mUrl = url;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mProgress and mContent must exist before setUpWebView runs, because it adds the WebView
		// to mContent and installs the client whose callbacks use mProgress.
		mProgress = new ProgressDialog(getContext());
		mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgress.setMessage(DIALOG_LOADING);
		mContent = new FrameLayout(getContext());

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setUpWebView();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// The content frame is sized to the display's full width and height in pixels.
		addContentView(mContent, new FrameLayout.LayoutParams(display.getWidth(), display
				.getHeight()));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {
		
		this.webViewContainer = new LinearLayout(getContext());
		mWebView = new WebView(getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		
		mWebView.setWebViewClient(new SNSWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(mUrl);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mWebView.setLayoutParams(lp);
		// The WebView stays hidden until onPageFinished, so a page that is still loading is not
		// shown.
		mWebView.setVisibility(View.INVISIBLE);
		webViewContainer.addView(mWebView);
		
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		mContent.addView(webViewContainer, p);

	}
	
	private class SNSWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading url; only DIALOG_PROCCESS returns
			// false, which lets it load in place.
			boolean result = true;
			int status_code = mListener.onPageBegin(url);
			switch (status_code) {
			case SnsDialogListener.PROCCESSED:
				mProgress.dismiss();
				dismiss();
				break;
			case SnsDialogListener.DIALOG_PROCCESS:
			    result = false;
			    break;
			// Any other code, including UNPROCCESS, hands the URL to an activity that handles
			// ACTION_VIEW, while the WebView stays on its current page.
			default:
				SnsDialog.this.getContext().startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				break;

			}
			return result;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.e("-onPageStarted-", url);

			// A true result means the listener has consumed this URL, so loading stops and both
			// dialogs close; otherwise the progress dialog shows until onPageFinished or
			// onReceivedError dismisses it.
			boolean loaded = mListener.onPageStart(url);
			if (loaded) {
				view.stopLoading();
				mProgress.dismiss();
				dismiss();
			} else {
				super.onPageStarted(view, url, favicon);
				mProgress.show();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			mListener.onReceivedError(errorCode, description, failingUrl);
			mProgress.dismiss();
			// Every load error closes the dialog after the listener has been told.
			dismiss();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mListener.onPageFinished(url);
			mProgress.dismiss();
			// The background is cleared and the WebView revealed on every finished page, not just
			// the first.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling makes any page with a certificate error fail to load instead of going on.
			handler.cancel();
		}

	}

}
