/*
 * Shows a full-screen splash image with no title bar and asks the AdsMogo SDK to run a welcome ad
 * over it. onCreate makes the image the whole content view, then setupAdsMogo initializes the SDK,
 * builds welcome properties whose listener only logs ad events, and attaches them with a container
 * inflated from the start layout. The SDK is kept in a field so onActivityResult can offer results
 * to it first.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.adsmogo.listener.AdsMogoWelcomeListener;
import com.alimama.mobile.sdk.AdsMogoSDK;
import com.alimama.mobile.sdk.config.AdsMogoSDKFactory;
import com.alimama.mobile.sdk.config.WelcomeProperties;
import com.alimama.mobile.sdk.config.system.MMLog;
import com.renlevia.dubbingshow.R;

public class StartActivityTest extends Activity {

	ImageView frame;
	private AdsMogoSDK mogoSDK;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		frame = new ImageView(this);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		frame.setLayoutParams(param);
		frame.setImageResource(R.drawable.default_solgan);
		frame.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(frame);
		String slotId = "14670584";
		setupAdsMogo(this, slotId);
	}

	private void setupAdsMogo(Activity activity, String slotId) {

		mogoSDK = AdsMogoSDKFactory.getAdsMogoSDK();
		// The SDK is initialized with the application context before attach is called on it.
		mogoSDK.init(getApplication());
		WelcomeProperties welcomeProperties = new WelcomeProperties(activity,
				slotId, 1000L, 3000L, new AdsMogoWelcomeListener() {

					@Override
					public void onWelcomeClickAd() {

						MMLog.i("开屏广告被点击，只记录一次");
					}

					@Override
					public void onWelcomeRealClickAd() {
						MMLog.i("开屏广告被点击");
					}

					@Override
					public void onWelcomeError(String error) {

						MMLog.i("开屏广告展示失败，error:" + error);
					}

					@Override
					public void onWelcomeSucceed() {

						MMLog.i("开屏广告展示成功");
					}

					@Override
					public void onWelcomeClose() {

						MMLog.i("开屏广告关闭");
					}
				});
		// Inflated with no parent, so the container is only handed to the SDK and is not added to
		// this activity's views here.
		ViewGroup welcomeContainer = (ViewGroup) this.getLayoutInflater()
				.inflate(R.layout.start, null);
		welcomeProperties.setWelcomeContainer(welcomeContainer);
		mogoSDK.attach(welcomeProperties);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Default handling runs only when the SDK reports it did not consume the result.
		if (!mogoSDK.accountServiceHandleResult(requestCode, resultCode, data,
				this)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
