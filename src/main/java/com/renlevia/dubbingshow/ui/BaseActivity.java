/*
 * Shared base activity that measures the screen on creation and publishes width, height and a 16:9
 * video height into Config and the application. It also keeps the application's current-activity
 * reference pointing at whichever activity is resumed. Starts and finishes are wrapped to add
 * slide transitions, chosen by an explicit slideAction or by matching the target class against the
 * VERTICAL_MOVE_ARRAR resource list. One lazily created main-looper Handler carries the delayed
 * work: a config refresh after restart, and a 300 ms resume check that logs a visit and shows or
 * hides the no-connection popup. The get and post helpers show a toast instead of sending while
 * offline.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.AsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.http.ResponseHandlerInterface;
import com.renlevia.dubbingshow.util.BackUtil;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.NotConnectPopupWindow;
import com.litesuits.common.utils.InputMethodUtils;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelperWrapper;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.Network;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class BaseActivity extends FragmentActivity {
	NotConnectPopupWindow notConnectPopupWindow;
	/**
	 * Set by getNavigationBarHeight to true whenever the device reports no permanent menu key.
	 */
	public boolean hasNavigationBar;
	public int navigationBarHeight;
	protected DubbingShowApplication mDubbingShowApplication;
	private Handler mHandler;
	public float RATE = 0.0f;
	private boolean isFrist = true;
	/**
	 * Values for slideAction; any value other than HORIZONTAL_MOVE, not just VERTICAL_MOVE,
	 * selects the vertical bottom-to-top animation.
	 */
	public static int HORIZONTAL_MOVE = 1;
	public static int VERTICAL_MOVE = 2;
	public int mScreenWidth, mScreenHeight; // 屏幕宽度
	public int statusBarHeight;
	/**
	 * Full display height including decorations, as returned by getScreentHeight.
	 */
	int trueheight;
	private User user;
	/**
	 * Self reference that the onRestart runnable passes to ConfigValueUtil.
	 */
	private BaseActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDubbingShowApplication = (DubbingShowApplication) getApplication();
		activity = this;
		// When no user is logged in, the field stays null.
		if (AppSdk.getInstance().getUser()!=null) {
			user = AppSdk.getInstance().getUser();
		}
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
		// The product and division are integer math before the Float wrap, so a 1080 px width
		// gives 1080*9/16 = 9720/16 = 607, with the .5 already dropped.
		Config.vedio_height = new Float((mScreenWidth * 9 / 16)).intValue();
		Config.screen_height = mScreenHeight;
		Config.screen_width = mScreenWidth;
		// Recorded as width*height text, e.g. "1080*1920" for a 1080 by 1920 portrait screen.
		DubbingShowApplication.screen = mScreenWidth + "*" + mScreenHeight;
		statusBarHeight = getStatusBarHeight();
		trueheight = getScreentHeight();
		navigationBarHeight = getNavigationBarHeight();
		System.out.println(trueheight);
	}

	/**
	 * Created on first use and nulled by onDestroy, so a call after destroy builds a fresh handler
	 * that nothing clears.
	 */
	public Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		return mHandler;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFrist) {
		}
	}

	private NetState receiver;

	/**
	 * Registers NetState for connectivity broadcasts so its onReceive can toggle the no-connection
	 * popup.
	 */
	private void initReceiver() {
		receiver = new NetState();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application's current-activity reference first, so it no longer points at the
		// destroyed activity.
		clearReferences();
		hideNotConnetcTip();
		// Drops the pending config refresh posted from onRestart and the tip check posted from onResume.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	/**
	 * Reads the internal status_bar_height resource id by reflection; any failure along the chain
	 * is printed and the method returns 0.
	 */
	private int getStatusBarHeight() {
		Class<?> c = null;

		Object obj = null;

		Field field = null;

		int x = 0;
		int statusBarHeight = 0;
		try {

			c = Class.forName("com.android.internal.R$dimen");

			obj = c.newInstance();

			field = c.getField("status_bar_height");
			// The field holds a resource id, not a size; getDimensionPixelSize turns it into
			// pixels for this density.
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {
			e1.printStackTrace();

		}

		return statusBarHeight;
	}

	public int getScreentHeight() {
		/**
		 * 获取屏幕的高度
		 */
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int screenHeight = outMetrics.heightPixels;
		// includes window decorations (statusbar bar/menu bar)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
			try {
				screenHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
			} catch (Exception ignored) {
			}
		// includes window decorations (statusbar bar/menu bar)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
				screenHeight = realSize.y;
			} catch (Exception ignored) {
			}
		return screenHeight;
	}

	private int getNavigationBarHeight() {
		int result = 0;
		Resources resources = getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		// A missing permanent menu key is taken to mean an on-screen bar; the result is 0 if that
		// is false or the dimen id is not found.
		hasNavigationBar = !ViewConfiguration.get(this).hasPermanentMenuKey();
		if (resourceId > 0 && hasNavigationBar) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Failures from the start, such as no matching activity, are printed instead of thrown;
		// the one-argument startActivity below has no such guard.
		try {
			super.startActivityForResult(intent, requestCode);
			boolean verticalMove = isVerticalMove(intent);
			if (verticalMove) {
				// The transition must be set right after the start call so it applies to this
				// launch.
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
			} else {
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		boolean verticalMove = isVerticalMove(intent);
		if (verticalMove) {
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
		} else {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	/**
	 * Uses the left-in/right-out pair, the same one finish() uses.
	 */
	public void startActivityOverrideAnimation(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void startActivityOverrideAnimationVertical(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
	}

	public void startActivityForResult(Intent intent, int requestCode, int slideAction) {
		super.startActivityForResult(intent, requestCode);
		if (slideAction == HORIZONTAL_MOVE) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
		}
	}

	public void startActivity(Intent intent, int slideAction) {
		super.startActivity(intent);
		if (slideAction == HORIZONTAL_MOVE) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
		}
	}

	/**
	 * The horizontal case mirrors finish(); any other slideAction reuses the bottom-to-top pair.
	 */
	public void finish(int slideAction) {
		super.finish();
		if (slideAction == HORIZONTAL_MOVE) {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
		}
	}

	/**
	 * Finishes with the system default transition, skipping the override in finish().
	 */
	public void finish1() {
		super.finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Only explicit intents can match; an intent without a component, or with an empty class name,
	 * returns false and gets the horizontal slide. Names must equal the fully qualified class name
	 * exactly.
	 */
	private boolean isVerticalMove(Intent intent) {
		boolean isVertical = false;
		ComponentName component = intent.getComponent();
		if (component != null) {
			String targetClassName = component.getClassName();
			if (!TextUtil.isEmpty(targetClassName)) {
				String[] array = getResources().getStringArray(R.array.VERTICAL_MOVE_ARRAR);
				for (String name : array) {
					if (name.equals(targetClassName)) {
						return true;
					}
				}
			}
		}
		return isVertical;
	}

	/**
	 * 推送消息点击后的处理,页面跳转
	 * 
	 * @param context
	 * @param extras
	 */
	private void processPushMsg(Context context, String extras) {
		if (extras != null && !extras.equals("")) {
			try {
				JSONObject json;
				json = new JSONObject(extras);
				Intent intent = null;
				switch (json.getInt("type")) {
				case 1:// 今日推荐
					intent = new Intent(context, TodayRecommendActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", json.getString("title"));
					intent.putExtras(bundle);
					break;
				case 2:// 主题
					intent = new Intent(context, ThemeActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("eventtitle", json.getString("title"));
					bundle1.putInt("eventid", json.getInt("id"));
					intent.putExtras(bundle1);
					break;

				case 3:// 广告活动
					intent = new Intent(context, AdActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("eventtitle", json.getString("title"));
					bundle2.putString("url", json.getString("url"));
					intent.putExtras(bundle2);
					break;
				case 4:// 影片详情
					intent = new Intent(context, TodayRecommendActivity.class);
					Bundle bundle3 = new Bundle();
					bundle3.putString("filmtitle", json.getString("title"));
					bundle3.putInt("filmid", json.getInt("id"));
					intent.putExtras(bundle3);
					break;
				default:
					break;
				}
				if (intent != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs 100 ms after restart on the main looper; onDestroy removes it if the activity dies
		// first.
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ConfigValueUtil.getPcdnConfigValue(activity);
				ConfigValueUtil.getLiveConfigValue(activity);
			}
		}, 100);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the current-activity reference here means it is null between this pause and the
		// next activity's onResume.
		InputMethodUtils.hideSoftInput(this);
		StatService.onPause(this);
		MobclickAgent.onPause(this);
		clearReferences();
	}

	@Override
	protected void onStop() {
		super.onStop();
		StatService.onStop(this);
		// isActive is reset only when the whole app has left the foreground, so switching between
		// its own activities does not trigger a new visit log.
		if (!BackUtil.isForeground(this)) {
			BackUtil.isActive = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		// Paired with clearReferences, which clears the reference only while it still points at
		// this activity.
		mDubbingShowApplication.setCurrentActivity(this);
		// The 300 ms task goes through getHandler, so onDestroy removes it if it has not run yet.
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					// With isActive reset by onStop, the first resume after the app returns logs
					// one visit; later resumes skip it.
					if (!BackUtil.isActive) {
						BackUtil.isActive = true;
						postvisitlog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Connectivity is rechecked on every resume, because changes made while paused are
				// not reflected in the popup.
				boolean isRestart = Network.isConnected(BaseActivity.this);
				if (!isRestart) {
					showNotConnetcTip();
				} else {
					hideNotConnetcTip();
				}
			}
		}, 300);
	}

	private void clearReferences() {
		Activity currActivity = mDubbingShowApplication.getCurrentActivity();
		// Comparing first means a destroy that arrives after a newer activity's onResume does not
		// wipe that newer reference.
		if (equals(currActivity))
			mDubbingShowApplication.setCurrentActivity(null);
	}

	private void postvisitlog() {
		HttpHelperWrapper.postVisitLog(this);
		Log.d("postvisitlog", "postvisitlog");
	}

	/**
	 * When offline, the handler gets no callback at all; only the toast appears.
	 */
	public void get(final String url, final String sign, RequestParams params, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (!CommonUtils.isNetworkConnect(this)) {
			Toast.makeText(this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
		} else {
			HttpClient.get(url, sign, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * The context argument goes to HttpClient, while the offline check and toast always use this
	 * activity.
	 */
	public void post(Context context, final String url, final String sign, RequestParams params, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (!CommonUtils.isNetworkConnect(this)) {
			Toast.makeText(this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
		} else {
			HttpClient.post(context, url, sign, params, asyncHttpResponseHandler);
		}
	}

	public void post(final String url, final String sign, RequestParams params, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (!CommonUtils.isNetworkConnect(this)) {
			Toast.makeText(this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
		} else {
			HttpClient.post(url, sign, params, asyncHttpResponseHandler);
		}
	}

	/**
	 * Same offline gate as the other helpers, for a prebuilt HttpEntity body with a
	 * ResponseHandlerInterface.
	 */
	public void post(final String url, final String sign, Context context, HttpEntity params, final ResponseHandlerInterface asyncHttpResponseHandler) {
		if (!CommonUtils.isNetworkConnect(this)) {
			Toast.makeText(this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
		} else {
			HttpClient.post(url, sign, context, params, asyncHttpResponseHandler);
		}
	}

	class NetState extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo conn1 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo conn2 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// StartActivity never shows or hides the popup from broadcasts; the popup is shown
			// only when both mobile and Wi-Fi report disconnected.
			if (!(BaseActivity.this instanceof StartActivity)) {
				if (!conn1.isConnected() && !conn2.isConnected()) {
					showNotConnetcTip();
				} else {
					hideNotConnetcTip();
				}
			}

		}
	}

	public void showNotConnetcTip() {
		// A new popup is built only if none is showing, so repeated offline signals do not stack
		// windows. A show that fails, for example before the decor view is attached, is printed
		// and skipped.
		if (notConnectPopupWindow == null || !notConnectPopupWindow.isShowing()) {
			try {
				notConnectPopupWindow = new NotConnectPopupWindow(getBaseContext());
				notConnectPopupWindow.show(getWindow().getDecorView(), "请检查您的网络连接");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing if no popup was created or it is already dismissed.
	 */
	public void hideNotConnetcTip() {
		if (notConnectPopupWindow != null && notConnectPopupWindow.isShowing()) {
			notConnectPopupWindow.dismiss();
		}
	}

}
