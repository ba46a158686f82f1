/*
 * Runs the shake-to-pair screen for two-person dubbing. A shake stops the sensor listener, spins
 * the windmill image and posts up to six match requests, two seconds apart, until one returns a
 * non-zero pairing code. A match opens a popup showing the clip and both users, with a 30-second
 * countdown. Accepting posts a confirmation and then polls the pairing status every 3 s until both
 * sides agree, one cancels, or the tries run out. Shared fields carry state between the HTTP
 * callbacks, the two Handlers and the Timer thread; reset and resetToStart return everything to
 * the idle prompt with the shake listener running. On agreement, startDubbingActivity hands the
 * clip and partner to CushionActivity.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CdNoticeAdapter;
import com.renlevia.dubbingshow.entity.CdNotice;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.ShakeResult;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.http.TextHttpResponseHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.ShakeListener;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CollaborateDubbingActivity extends SourceBaseActivity implements
		CdNoticeAdapter.OnStartActivityListener {

	/**
	 * Popup asking the user to pick a shake gender; built on first use and reused afterwards.
	 */
	private PopupWindow setsex_popupwindow;
	private View setsex_view;
	private Button btnSubmit_alertdialog;
	private PopupWindow alertdialog_popupWindow;
	private View dialog_bg2;
	/**
	 * Drives the match retries. It is created on the thread that constructs the activity, so
	 * retries run on the UI thread. When shakecount has dropped to 1, the next request is the
	 * sixth and last, so it is sent with the last-request flag.
	 */
	private Handler cdshakeHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			if (m.what == MSG_POST_CDSHAKE) {
				if (shakecount == 1) {
					postCdShake(true);
				} else {
					postCdShake(false);
				}
			}
		}
	};
	/**
	 * What identifies a pending retry, so removeMessages can drop it before a new one is queued or
	 * when the user leaves the screen.
	 */
	private int MSG_POST_CDSHAKE = 1001;
	private TextView txtContent_alertdialog, txtTitle_alertdialog;
	private Button btnCancel_alertdialog;
	private View alertdialog_view;
	/**
	 * Recorded by the adapter callback startActivityForResult; nothing in this class reads it
	 * back.
	 */
	private CdNotice currentCdNotice;
	/**
	 * False once the user leaves for another screen or the activity is destroyed; match responses
	 * that arrive while it is false are dropped. Each new shake sets it back to true.
	 */
	private boolean notInterrupt = true;

	TextView timecount;
	ImageView waitimg;
	Timer waitConfirmtimer;
	private TextView btnBack;
	private ImageView cb_setting;
	private Animation hideShadowAnimation, showShadowAnimation, pushbottom,
			pulltop, touchWillAnimation;
	Animation animationHide;
	Animation animationShow;
	private LinearLayout processing_container;
	private View dialog_bg;
	private SensorManager sensorManager;
	private ShakeListener mShakeListener;
	private Vibrator vibrator;
	private RelativeLayout shakecontainer;

	private ImageView shakeimg;
	private ShakeResult currentshakeResult;

	private TextView no_data_msg;
	Timer shaketimer;

	private Timer retryTimer;
	/**
	 * Screen height minus the status bar and 91 dp (27 dp tip + 44 + 20), worked out once in
	 * onCreate.
	 */
	private int moveheight;
	/**
	 * The next three fields are filled from the server by getSettingFromService and forwarded to
	 * CollaborateSettingActivity when the settings button is pressed.
	 */
	private int right;
	private int shake_gender; // 性别 0默认 1男 2女
	private int shake_user_type;
	private String title;
	/**
	 * Static, so the 750 ms tap throttle is shared by the settings, follow and search buttons, and
	 * by every instance of this screen.
	 */
	private static long mLastClickTimePoint = 0;

	SoundPool soundPool;

	private RelativeLayout handle;

	private ImageView ifollow;
	private ImageView search;
	private PopupWindow shake_popupwindow;
	private View shake_view;

	/**
	 * The next two flags and shake_popupwindow/shake_view are set only here or in the match flow;
	 * isShakeShowing and allowShake are only assigned their initial values in this class.
	 */
	private boolean isShakeShowing = true;

	private TextView shake_text;

	private boolean allowShake = true;

	private ImageView shake_buffer;

	private int tip_height = 27;

	/**
	 * Values for text_type, telling which prompt the shake_text view shows, so a delayed fade does
	 * not overwrite a newer prompt.
	 */
	private static int NORMAL_TEXT = -1;
	private static int SHAKE_TEXT = -2;
	private static int NO_RESULT_TEXT = -3;
	private static final int SENSOR_SHAKE = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collaboratedubbing);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Example: a 1920 px screen with a 72 px status bar at 3x density gives 1920 - 72 - 273 =
		// 1575 px.
		moveheight = mScreenHeight
				- statusBarHeight // 减去顶部状态栏高度
				- DimenUtil.dip2px(this,
						tip_height + 44 + 20);
		title = getIntent().getStringExtra("eventtitle");
		findViewById();
		setListener();
		init();
		// Asks for a shake gender only when neither the local setting nor the profile has one
		// (both 0). The popup waits 200 ms because a PopupWindow shown from onCreate has no window
		// token on btnBack yet and would fail.
		if (SettingUtil.getShakeGender(this) == 0
				&& mDubbingShowApplication.mUser.getGender() == 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showSetShakeSexWindow(btnBack);
				}
			}, 200);
		}
	}

	/**
	 * Shows the gender picker centred over parent, with dialog_bg2 dimming the screen behind it.
	 * The buttons carry their gender code as a String tag, "1" or "2", and the shared
	 * setsexlistener reads it.
	 */
	private void showSetShakeSexWindow(View parent) {
		dialog_bg2.setVisibility(View.VISIBLE);
		if (setsex_popupwindow == null) {
			setsex_view = getLayoutInflater().inflate(R.layout.cdsetsex_view,
					null);
			Button btnMale = (Button) setsex_view.findViewById(R.id.btn_male);
			Button btnFemale = (Button) setsex_view
					.findViewById(R.id.btn_female);
			btnMale.setTag("1");
			btnFemale.setTag("2");
			btnMale.setOnClickListener(setsexlistener);
			btnFemale.setOnClickListener(setsexlistener);
			setsex_popupwindow = new PopupWindow(setsex_view,
					(int) getResources()
							.getDimension(R.dimen.alert_dialog_width),
					DimenUtil.dip2px(this, 170));
		}
		setsex_popupwindow.setAnimationStyle(R.style.anim_alert_dialog);
		// Not focusable, so the activity keeps key events such as Back while the picker is open.
		setsex_popupwindow.setFocusable(false);
		setsex_popupwindow.setOutsideTouchable(true);
		setsex_popupwindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Sends the tapped gender to the server both in the URL and as POST params. Only when the
	 * reply reports success does it save the gender locally and reload the pairing settings; a
	 * failed reply leaves the picker open with a toast, while a transport failure closes it.
	 */
	View.OnClickListener setsexlistener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			String url = HttpConfig.POST_USERINFO
					+ "&gender="
					+ String.valueOf(v.getTag())
					+ "&uid="
					+ mDubbingShowApplication.mUser.getUserid()
					+ "&token="
					+ mDubbingShowApplication.mUser.getToken();
			RequestParams params = new RequestParams();
			params.put("gender", v.getTag());
			params.put("uid", Integer.valueOf(mDubbingShowApplication.mUser.getUserid()));
			params.put("token", mDubbingShowApplication.mUser.getToken());
			HttpClient.post(
					url,
					String.valueOf(mDubbingShowApplication.mUser.getUserid()),
					params,
					new HandleOldServerErrorHandler(getBaseContext()) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Common result = new Common(response, false);
							if (result.getSuccess()) {
								SettingUtil.setShakeGender(
										CollaborateDubbingActivity.this,
										Integer.valueOf((String) v.getTag()));
								if (setsex_popupwindow != null) {
									setsex_popupwindow.dismiss();
									dialog_bg2.setVisibility(View.GONE);
								}
								getSettingFromService();
							} else {
								Toast.makeText(CollaborateDubbingActivity.this,
										R.string.changecdsettingfail,
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							if (setsex_popupwindow != null) {
								setsex_popupwindow.dismiss();
								dialog_bg2.setVisibility(View.GONE);
							}
							Toast.makeText(CollaborateDubbingActivity.this,
									R.string.changecdsettingfail,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	};

	/**
	 * Spins the windmill 9000 degrees (25 turns) over 10 s, slowing toward the end, for the
	 * duration of a match search. The listener clears the finished animation so the touch listener
	 * below can start its own again.
	 */
	public void startAnim() {
		RotateAnimation animation = new RotateAnimation(0, 9000,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(10000);// 设置动画持续时间
		animation.setInterpolator(new DecelerateInterpolator(1.5f));
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				shakeimg.clearAnimation();
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		shakeimg.startAnimation(animation);
	}

	/**
	 * Binds the layout views. no_data_msg is inflated on its own without a parent, so it is not
	 * part of the screen until something adds it.
	 */
	private void findViewById() {
		processing_container = (LinearLayout) this
				.findViewById(R.id.processing_container);
		cb_setting = (ImageView) findViewById(R.id.cb_setting);
		btnBack = (TextView) findViewById(R.id.btnBack);
		shakecontainer = (RelativeLayout) findViewById(R.id.shakecontainer);
		shake_text = (TextView) findViewById(R.id.shake_text);
		shake_buffer = (ImageView) findViewById(R.id.shake_buffer);
		ifollow = (ImageView) findViewById(R.id.ifollow);
		search = (ImageView) findViewById(R.id.search);
		shakeimg = (ImageView) findViewById(R.id.shakeimg);
		no_data_msg = (TextView) getLayoutInflater().inflate(
				R.layout.nocdnotice, null);
		dialog_bg = findViewById(R.id.dialogBgView);
		dialog_bg2 = findViewById(R.id.dialogBgView2);
		// The local shadows the field, but both refer to the same view, so the field also carries
		// the endless spin started here.
		View shake_buffer = findViewById(R.id.shake_buffer);
		shake_buffer.startAnimation(getRotateAnimation());
		
	}

	public void onContentChanged() {
		super.onContentChanged();

	}

	private void setListener() {
		
		// On touch-down it plays a short nudge animation, but only when nothing else, such as the
		// search spin, is running on the image. Returning false leaves the event to any other
		// handler.
		shakeimg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(shakeimg.getAnimation() == null)
					shakeimg.startAnimation(getTouchWillAnimation(CollaborateDubbingActivity.this));
				}
				
				return false;
			}
		});
		
		// Empty click listeners make both overlays clickable, so they swallow taps meant for the
		// views underneath while a popup is open.
		dialog_bg2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// resetToStart runs before finish so that any search, pending match or confirmation is
		// cancelled on the server as well.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetToStart();
				finish();
			}
		});
		cb_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long mCurrentClickTimePoint = Calendar.getInstance()
						.getTimeInMillis();
				// Ignores taps that come less than 750 ms after the previous accepted tap on any
				// of the three buttons. notInterrupt goes false before resetToStart so that match
				// replies still in flight are dropped while the next screen opens.
				if ((mCurrentClickTimePoint - mLastClickTimePoint) >= 750) {
					mLastClickTimePoint = mCurrentClickTimePoint;
					notInterrupt = false;
					resetToStart();
					final Intent intent = new Intent(
							CollaborateDubbingActivity.this,
							CollaborateSettingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("right", right);
					bundle.putInt("shake_gender", shake_gender);
					bundle.putInt("shake_user_type", shake_user_type);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
		// Opens the friends screen with startfrom marking the collaborate flow; setBundlePara
		// fills the extras.
		ifollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long mCurrentClickTimePoint = Calendar.getInstance()
						.getTimeInMillis();
				if ((mCurrentClickTimePoint - mLastClickTimePoint) >= 750) {
					mLastClickTimePoint = mCurrentClickTimePoint;
					notInterrupt = false;
					resetToStart();
					mDubbingShowApplication.startfrom = Config.START_FROM_COLLABORATE;
					final Intent intent = new Intent(
							CollaborateDubbingActivity.this,
							CdFriendActivity.class);
					Bundle bundle = new Bundle();
					setBundlePara(bundle);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		// Same guard and reset as the follow button, but opens the search screen.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long mCurrentClickTimePoint = Calendar.getInstance()
						.getTimeInMillis();
				if ((mCurrentClickTimePoint - mLastClickTimePoint) >= 750) {
					mLastClickTimePoint = mCurrentClickTimePoint;
					notInterrupt = false;
					resetToStart();
					mDubbingShowApplication.startfrom = Config.START_FROM_COLLABORATE;
					final Intent intent = new Intent(
							CollaborateDubbingActivity.this,
							CdSearchActivity.class);
					Bundle bundle = new Bundle();
					setBundlePara(bundle);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The sound pool is built only if the shake-sound setting is on, so soundPool stays null
	 * otherwise and every use checks for null. The map is local and discarded; callers play the
	 * samples by the literal ids 1 (shake) and 2 (match).
	 */
	private void initSound() {
		if (SettingUtil.getShakeSoundSiwtch(CollaborateDubbingActivity.this)) {

			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
			HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
			soundMap.put(1, soundPool.load(this, R.raw.shake_sound, 1));
			soundMap.put(2, soundPool.load(this, R.raw.shake_match, 1));
		}
	}

	private void init() {
		initSound();

		// Each shake stops the listener first, so further shakes are ignored until reset,
		// showNoResultText or the no-network branch start it again. The listener then starts the
		// spin, switches the prompt, vibrates for 200 ms, plays the shake sound if enabled and
		// sends the first match request.
		mShakeListener = new ShakeListener(this);
		mShakeListener
				.setOnShakeListener(new ShakeListener.OnShakeListener() {

					@Override
					public void onShake() {
						notInterrupt = true;
						mShakeListener.stop();
						startAnim();
						showShakeText();
						vibrator.vibrate(200);
						if (soundPool != null && SettingUtil
								.getShakeSoundSiwtch(CollaborateDubbingActivity.this)) {
							soundPool.play(1, 0.5f, 0.5f, 0, 0, 1f);
						}
						postCdShake(false);
					}
				});

	}

	/**
	 * Reports this user's answer for pairing code: result 1 accepts and 2 declines. The
	 * userid|code|result string is passed to HttpClient with the URL. Only replies to an accept
	 * are acted on. A data value of 0 means the partner has not answered yet, so polling starts. A
	 * value of 1 means both agreed and dubbing starts. A value of 2 means the partner cancelled. A
	 * value of 3 means the partner timed out.
	 */
	private void postConfirmShake(final long code, final int result) {
		String url = HttpConfig.POST_CONFIRM_COOPERA_SHAKE
				+ "&code="
				+ code
				+ "&result="
				+ result
				+ "&uid="
				+ mDubbingShowApplication.mUser.getUserid()
				+ "&token="
				+ mDubbingShowApplication.mUser.getToken();
		String md5str = mDubbingShowApplication.mUser.getUserid() + "|" + code
				+ "|" + result;
		HttpClient.post(this, url, md5str, null,
				new HandleOldServerErrorHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						switch (result) {
						case 1:
							Common common = new Common(response, true);
							if (common.getSuccess()) {
								// The data field is read as a string and parsed as an int, so a
								// non-numeric value throws here.
								int res = Integer.parseInt(String.valueOf(common
										.getData()));
								if (res == 0) {
									getConfirmCooperaShakeStatus(code);
								} else if (res == 1) {
									resetPost();
									startShakeDubbing(currentshakeResult);
								} else if (res == 2) {
									resetPost();
									mShakeListener.start();
									Toast.makeText(
											CollaborateDubbingActivity.this,
											"对方已取消", Toast.LENGTH_LONG).show();
								} else if (res == 3) {
									resetPost();
									Toast.makeText(
											CollaborateDubbingActivity.this,
											"对方超过时间未确认，已取消本次配对",
											Toast.LENGTH_LONG).show();
								}
							}

							break;
						case 2:
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						System.out.println(123);
						// A failed accept returns the screen to idle; a failed decline needs no
						// cleanup because the caller has already reset.
						if (result == 1) {
							resetPost();
						}
					}
				});

	}

	/**
	 * Returns the screen to idle after a confirm reply; it does only what reset does.
	 */
	private void resetPost() {
		reset();
	}

	/**
	 * Idle state: hides the overlay, re-arms the shake listener and shows the idle prompt, which
	 * also restores shakecount to 6. It then dismisses and drops the match popup, so the next
	 * match inflates a new view with new listeners.
	 */
	private void reset() {
		dialog_bg2.setVisibility(View.GONE);
		mShakeListener.start();
		showNormalText();
		if (shake_popupwindow != null) {
			shake_popupwindow.dismiss();
			shake_popupwindow = null;
		}
	}

	/**
	 * Stops every part of a search or pairing in progress. It cancels HTTP calls through
	 * HttpClient and drops the queued retry and the countdown timer along with its pending timeout
	 * message. Setting isCanceled stops the status polling. The cancel and decline requests are
	 * sent after the HttpClient.cancel call. A decline (result 2) goes out whenever a match result
	 * has been kept, even an old one.
	 */
	private void resetToStart() {
		HttpClient.cancel(this, true);
		cdshakeHandler.removeMessages(MSG_POST_CDSHAKE);
		if (waitConfirmtimer != null) {
			waitConfirmtimer.cancel();
		}
		handler.removeMessages(4);
		isCanceled = true;
		confirmcount = 9;
		reset();
		PostCancelCooperaShake();
		if (currentshakeResult != null)
			postConfirmShake(currentshakeResult.getCode(), 2);
		shakeimg.clearAnimation();
	}

	/**
	 * Picks the partner by which side of the match this user is on. If this user launched the
	 * match, the partner is the receiver and this user's role is lau_role; if this user received
	 * it, the reverse holds. When the user id matches neither side, nothing starts.
	 */
	private void startShakeDubbing(ShakeResult shakeResult) {
		SourceItem sourceItem = shakeResult.getSourceItem();
		mDubbingShowApplication.currentSourceItem = sourceItem;
		if (shakeResult.getLau_userid() == mDubbingShowApplication.mUser
				.getUserid()) {
			startDubbingActivity(sourceItem, shakeResult.getRec_userid(),
					shakeResult.getRec_username(), shakeResult.getLau_role(),
					shakeResult.getCode(), false, true);
		} else {
			if (shakeResult.getRec_userid() == mDubbingShowApplication.mUser
					.getUserid()) {
				startDubbingActivity(sourceItem, shakeResult.getLau_userid(),
						shakeResult.getLau_username(), shakeResult.getRec_role(),
						shakeResult.getCode(), false, true);
			}
		}

	}

	/**
	 * Tells the server to stop looking for a partner for this user. The reply is parsed and
	 * ignored.
	 */
	private void PostCancelCooperaShake() {
		String url = HttpConfig.POST_CANCEL_COOPERA_SHAKE + "&uid="
				+ mDubbingShowApplication.mUser.getUserid() + "&token="
				+ mDubbingShowApplication.mUser.getToken();
		String md5str = String.valueOf(mDubbingShowApplication.mUser
				.getUserid());
		HttpClient.post(url, md5str, null,
				new HandleOldServerErrorHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						new Common(response, false);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						System.out.println(123);
					}
				});
	}

	/**
	 * Remaining status polls for the current confirmation; set back to 9 by resetConfirm and
	 * resetToStart.
	 */
	private int confirmcount = 9;
	private boolean isCanceled = false;

	/**
	 * Polls the pairing status every 3 s after this user has confirmed. confirmcount starts at 9
	 * and drops on every response, so at most nine requests go out, about 24 s from first to last
	 * plus network time. Delayed retries still fire after a cancel; the isCanceled check at the
	 * top is what drops them. isCanceled is set by resetConfirm, resetToStart and the cancel button, and cleared
	 * each time a new match window is shown.
	 */
	private void getConfirmCooperaShakeStatus(final long code) {
		// Log tag for the polling and countdown trace.
		if (!isCanceled) {
			Log.d("dubbingshow.timer", "getConfirmCooperaShakeStatus");
			String url = HttpConfig.GET_CONFIRM_COOPERA_SHAKE_STATUS
					+ "&uid="
					+ mDubbingShowApplication.mUser.getUserid()
					+ "&code="
					+ code
					+ "&token="
					+ mDubbingShowApplication.mUser.getToken();
			String md5str = mDubbingShowApplication.mUser.getUserid() + "|"
					+ code;
			HttpClient.get(this, url, md5str, null,
					new TextHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// A transport failure uses up one try just as a reply does: with
							// confirmcount at 9, the ninth failure in a row reaches 0 and ends the
							// wait.
							confirmcount--;
							if (confirmcount > 0) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										getConfirmCooperaShakeStatus(code);
									}
								}, 3000);
							} else {
								resetConfirm();
								mShakeListener.start();
								Toast.makeText(CollaborateDubbingActivity.this,
										"对方超过时间未确认，已取消本次配对", Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							Log.d("dubbingshow.timer", responseString);
							confirmcount--;
							// If the reply cannot be parsed, status stays 0, so a malformed reply
							// counts as still pending and uses up one of the tries.
							int status = 0;
							try {
								status = new JSONObject(responseString)
										.getInt("status");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (status == 0) {
								if (confirmcount > 0) {
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											getConfirmCooperaShakeStatus(code);
										}
									}, 3000);
								} else {
									try {
										resetConfirm();
										Toast.makeText(
												CollaborateDubbingActivity.this,
												"对方超过时间未确认，已取消本次配对",
												Toast.LENGTH_LONG).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else if (status == 1) {
								// Both sides have accepted: polling is stopped first, then the
								// dubbing screen opens with the stored match.
								resetConfirm();
								startShakeDubbing(currentshakeResult);
							} else if (status == 2) {
								resetConfirm();
								Toast.makeText(CollaborateDubbingActivity.this,
										"对方已取消", Toast.LENGTH_LONG).show();
							} else if (status == 3) {
								resetConfirm();
								mShakeListener.start();
								Toast.makeText(CollaborateDubbingActivity.this,
										"对方超过时间未确认，已取消本次配", Toast.LENGTH_LONG)
										.show();
							}
						}
					});
		}
	}

	/**
	 * Ends polling: isCanceled is set before reset so that any retry already posted to run in 3 s
	 * finds it and exits.
	 */
	private void resetConfirm() {
		isCanceled = true;
		confirmcount = 9;
		reset();
	}

	/**
	 * Remaining match requests for one shake; each reply or failure takes one. Example: it starts
	 * at 6, so six requests at most go out, the sixth with lr=1, about 10 s of gaps apart from
	 * network time. When it reaches 0, the no-result prompt shows. showNormalText and
	 * showNoResultText set it back to 6.
	 */
	private int shakecount = 6;

	private void postCdShake(final boolean lastrequest) {
		// Without a network, no request is sent. The search ends at once with the idle prompt and
		// a re-armed listener, and no try is used up.
		if (!CommonUtils.isNetworkConnect(this)) {
			Toast.makeText(this, getString(R.string.get_data_error),
					Toast.LENGTH_SHORT).show();
			showNormalText();
			mShakeListener.start();
		} else {
			String url = HttpConfig.POST_COOPERA_SHAKE + "&uid="
					+ mDubbingShowApplication.mUser.getUserid() + "&token="
					+ mDubbingShowApplication.mUser.getToken();
			if (lastrequest) {
				url += "&lr=1";
			}
			HttpClient.post(this, url, String.valueOf(mDubbingShowApplication.mUser
							.getUserid()), null, new HandleOldServerErrorHandler(getBaseContext()) {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					// Replies that arrive after the user left for another screen are ignored here,
					// so they neither use up a try nor open the match popup. The failure branch
					// has no such check.
					if (notInterrupt) {
						shakecount--;
						currentshakeResult = Util
								.praseShakeResultResponse(response);
						// A non-zero code means the server found a partner. When that comes in the
						// first reply (count now 5), the popup is held back 2 s so the windmill
						// keeps spinning a moment; later matches show at once.
						if (currentshakeResult.getCode() != 0) {
							if (shakecount == 5) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										matchPerson();
									}

								}, 2000);
							} else {
								matchPerson();
							}
						} else {
							if (shakecount > 0) {
								// Removing first keeps at most one retry queued, even if replies
								// overlap.
								cdshakeHandler
										.removeMessages(MSG_POST_CDSHAKE);
								cdshakeHandler.sendMessageAtTime(cdshakeHandler
										.obtainMessage(MSG_POST_CDSHAKE),
										SystemClock.uptimeMillis() + 2000);
							} else {
								showNoResultText();
							}

						}
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					shakecount--;
					if (shakecount > 0) {
						cdshakeHandler.removeMessages(MSG_POST_CDSHAKE);
						cdshakeHandler.sendMessageAtTime(cdshakeHandler
								.obtainMessage(MSG_POST_CDSHAKE),
								SystemClock.uptimeMillis() + 2000);
					} else {
						showNoResultText();
					}

				}

			});
		}
	}

	/**
	 * Checks notInterrupt again because it may run 2 s after the reply, by which time the user may
	 * have left. The spin and the shake sound are stopped before the match sound plays.
	 */
	private void matchPerson() {
		if (notInterrupt) {
			shakeimg.clearAnimation();
			if (soundPool != null)
				soundPool.stop(1);
			if (soundPool != null && SettingUtil
					.getShakeSoundSiwtch(CollaborateDubbingActivity.this))
				soundPool.play(2, 0.5f, 0.5f, 0, 0, 1f);
			showNormalText();
			showShakeWindow();
		}

	}

	/**
	 * Shows the match offer unless one is already on screen; a second call while it shows only
	 * re-shows the overlay. The "lau" views always show the current user and the "rec" views the
	 * partner, whichever side of the match the user is on. Each showing restarts a 30 s countdown
	 * and clears isCanceled so that polling can run for this match.
	 */
	private synchronized void showShakeWindow() {
		dialog_bg2.setVisibility(View.VISIBLE);
		if (shake_popupwindow == null || !shake_popupwindow.isShowing()) {
			if (shake_popupwindow == null) {
				shake_view = getLayoutInflater().inflate(
						R.layout.cd_shakealert_view, null);

				TextView btnCancel = (TextView) shake_view
						.findViewById(R.id.btnCancel);
				btnCancel.setText(Html.fromHtml("<u>取消</u>"));
				Button btnSubmit = (Button) shake_view
						.findViewById(R.id.btnSubmit);
				btnSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag lets the first tap through and no other, so a double tap sends
						// one accept. The countdown stops so the offer cannot expire while the
						// partner's answer is awaited.
						if ((v).getTag().equals("notclicked")) {
							v.setTag("clicked");
							((Button) v)
									.setBackgroundResource(R.drawable.cd_shakecp_button_wait);
							((Button) v).setText("等待对方开始");
							if (waitConfirmtimer != null) {
								waitConfirmtimer.cancel();
							}
							waitimg.setVisibility(View.VISIBLE);
							timecount.setVisibility(View.GONE);
							postConfirmShake(currentshakeResult.getCode(), 1);
						}
					}
				});

				// reset drops the popup before the decline goes out, and isCanceled stops any
				// status polling already running.
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (waitConfirmtimer != null) {
							waitConfirmtimer.cancel();
						}
						reset();
						isCanceled = true;
						postConfirmShake(currentshakeResult.getCode(), 2);
					}
				});
				shake_popupwindow = new PopupWindow(shake_view,
						DimenUtil.dip2px(this, 277.5f),
						DimenUtil.dip2px(this, 306));
			}

			((TextView) shake_view.findViewById(R.id.source_title))
					.setText(currentshakeResult.getSourceItem().getTitle());
			ImageLoader.getInstance().displayImage(
					currentshakeResult.getSourceItem().getImageUrl(),
					((ImageView) shake_view.findViewById(R.id.source_img)),
					new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisc(true)
							.resetViewBeforeLoading(true)
							.showStubImage(R.drawable.material_bg_content_logo)
							.showImageOnFail(R.drawable.home_bg_loading)
							.showImageForEmptyUri(R.drawable.material_bg_content_logo).build());

			// The current user is the launcher: their own head, name, gender and badge go to the
			// lau views and the partner's to the rec views.
			if (currentshakeResult.getLau_userid() == mDubbingShowApplication.mUser.getUserid()) {
				ImageLoader
						.getInstance()
						.displayImage(
								currentshakeResult.getRec_userhead(),
								((ImageView) shake_view.findViewById(R.id.rec_userhead)),
								new DisplayImageOptions.Builder().cacheInMemory(true)
										.displayer(
												new RoundedBitmapDisplayer(DimenUtil.dip2px(this, Config.cd_shake_head_radius))).cacheOnDisc(true)
										.resetViewBeforeLoading(true).build());
				ImageLoader
						.getInstance()
						.displayImage(
								currentshakeResult.getLau_userhead(),
								((ImageView) shake_view.findViewById(R.id.lau_userhead)),
								new DisplayImageOptions.Builder().cacheInMemory(true)
										.displayer(
												new RoundedBitmapDisplayer(DimenUtil.dip2px(this, Config.cd_shake_head_radius))).cacheOnDisc(true)
										.resetViewBeforeLoading(true).build());

				((TextView) shake_view.findViewById(R.id.lau_username))
						.setText(currentshakeResult.getLau_username());
				((TextView) shake_view.findViewById(R.id.rec_username))
						.setText(currentshakeResult.getRec_username());
				setGenderImg(
						(ImageView) shake_view.findViewById(R.id.lau_gender),
						currentshakeResult.getLau_usergender());
				setGenderImg(
						(ImageView) shake_view.findViewById(R.id.rec_gender),
						currentshakeResult.getRec_usergender());
				Util.setDarenunionBig(
						((ImageView) shake_view.findViewById(R.id.lau_darenunion)),
						currentshakeResult.getLau_darenunion());
				Util.setDarenunionBig(
						((ImageView) shake_view.findViewById(R.id.rec_darenunion)),
						currentshakeResult.getRec_darenunion());

			} else if (currentshakeResult.getRec_userid() == mDubbingShowApplication.mUser.getUserid()) {
				ImageLoader
						.getInstance()
						.displayImage(
								currentshakeResult.getLau_userhead(),
								((ImageView) shake_view.findViewById(R.id.rec_userhead)),
								new DisplayImageOptions.Builder().cacheInMemory(true)
										.displayer(
												new RoundedBitmapDisplayer(DimenUtil.dip2px(this, Config.cd_shake_head_radius))).cacheOnDisc(true)
										.resetViewBeforeLoading(true).build());
				ImageLoader
						.getInstance()
						.displayImage(
								currentshakeResult.getRec_userhead(),
								((ImageView) shake_view.findViewById(R.id.lau_userhead)),
								new DisplayImageOptions.Builder().cacheInMemory(true)
										.displayer(
												new RoundedBitmapDisplayer(DimenUtil.dip2px(this, Config.cd_shake_head_radius))).cacheOnDisc(true)
										.resetViewBeforeLoading(true).build());

				((TextView) shake_view.findViewById(R.id.lau_username))
						.setText(currentshakeResult.getRec_username());
				((TextView) shake_view.findViewById(R.id.rec_username))
						.setText(currentshakeResult.getLau_username());
				setGenderImg(
						(ImageView) shake_view.findViewById(R.id.lau_gender),
						currentshakeResult.getRec_usergender());
				setGenderImg(
						(ImageView) shake_view.findViewById(R.id.rec_gender),
						currentshakeResult.getLau_usergender());
				Util.setDarenunionBig(
						((ImageView) shake_view.findViewById(R.id.lau_darenunion)),
						currentshakeResult.getRec_darenunion());
				Util.setDarenunionBig(
						((ImageView) shake_view.findViewById(R.id.rec_darenunion)),
						currentshakeResult.getLau_darenunion());
			}
			((TextView) shake_view.findViewById(R.id.from))
					.setText("素材来自「"
							+ ViewUtil.ellipseString(currentshakeResult
									.getSourceItem().get_from(), 6) + "」");
			((TextView) shake_view.findViewById(R.id.sourceuser))
					.setText("由「"
							+ ViewUtil.ellipseString(currentshakeResult
									.getSourceItem().getUserName(), 6) + "」提供");

			((Button) shake_view.findViewById(R.id.btnSubmit))
					.setBackgroundResource(R.drawable.cd_shakecp_button_start);
			((Button) shake_view.findViewById(R.id.btnSubmit)).setText("开始配音");
			((Button) shake_view.findViewById(R.id.btnSubmit)).setTag("notclicked");
			timecount = (TextView) shake_view.findViewById(R.id.timecount);
			timecount.setVisibility(View.VISIBLE);
			waitimg = (ImageView) shake_view.findViewById(R.id.waitimg);
			waitimg.startAnimation(getRotateAnimation());
			shake_popupwindow.setAnimationStyle(R.style.shake_window_animation);
			shake_popupwindow.setFocusable(false);
			shake_popupwindow.setOutsideTouchable(true);
			shake_popupwindow.showAtLocation(btnBack, Gravity.CENTER, 0, 0);
			// The timer runs on its own thread, so it only posts messages and the UI work happens
			// in handler. Example: with countdown at 30, the ticks at 0 s to 29 s post update 3
			// and count down to 0. The tick at 30 s posts timeout 4, and handler cancels the
			// timer.
			waitConfirmtimer = new Timer();
			countdown = 30;
			// 每秒倒计时一次，到 0 时取消本次配对
			waitConfirmtimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					if (countdown > 0) {
						msg.what = 3;
						handler.sendMessage(msg);
						countdown--;
					} else {
						if (waitConfirmtimer != null) {
							msg.what = 4;
							handler.sendMessage(msg);
						}
					}
				}
			}, 0, 1000);
			isCanceled = false;
		}
	}

	/**
	 * Spinner used for the loading ring and the waiting icon: one linear turn per second, repeated
	 * 5000 times.
	 */
	private Animation getRotateAnimation() {
		RotateAnimation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(1000);// 设置动画持续时间
		animation.setRepeatCount(5000);
		animation.setRepeatMode(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());// 不停顿
		return animation;
	}

	/**
	 * Gender 1 and 2 pick the male and female icons; any other value leaves whatever image the
	 * view already had.
	 */
	private void setGenderImg(ImageView img, int gender) {
		if (gender == 1) {
			img.setImageResource(R.drawable.cd_shakecp_sex_man);
		} else if (gender == 2) {
			img.setImageResource(R.drawable.cd_shakecp_sex_women);
		}
	}

	/**
	 * Seconds left on the match offer; shared with the Timer thread and set to 30 each time the
	 * offer is shown or expires.
	 */
	private int countdown = 30;

	/**
	 * The overlay is hidden and the settings are fetched again on every return, so changes made in
	 * the settings screen show up here. The shake listener is armed only while the screen is in
	 * the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		dialog_bg2.setVisibility(View.GONE);
		getSettingFromService();
		if (mShakeListener != null) {
			mShakeListener.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (soundPool != null)
			soundPool.autoPause();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	/**
	 * Cancels any search or pairing before leaving, as the back button does.
	 */
	@Override
	public void onBackPressed() {
		resetToStart();
		super.onBackPressed();
	}

	/**
	 * Dismissing the popup before the window goes away avoids a leaked window. Releasing the pool
	 * frees the loaded sounds. notInterrupt is cleared so that match replies arriving later are
	 * dropped.
	 */
	protected void onDestroy() {
		if (shake_popupwindow != null) {
			shake_popupwindow.dismiss();
		}
		if (waitConfirmtimer != null) {
			waitConfirmtimer.cancel();
		}
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		super.onDestroy();
		notInterrupt = false;
	}

	/**
	 * Adapter callback: it only stores the notice and starts nothing itself.
	 */
	@Override
	public void startActivityForResult(CdNotice cdNotice, View v) {
		currentCdNotice = cdNotice;
	}

	/**
	 * Opens CushionActivity for a two-role clip, passing the partner's id and name, this user's
	 * role and the pairing code. dubbingtype first gets the accepter type and is replaced by the
	 * shake type when isShake is true. Clips with any other role count open nothing and show a
	 * toast. Util.checkSourceDownload is called before isHasDownload is read.
	 */
	public void startDubbingActivity(SourceItem sourceItem, int coo_uid,
			String coo_uname, String role, long coo_id, boolean hasBg,
			boolean isShake) {
		// 检查素材包是否下载
		Util.checkSourceDownload(
				mDubbingShowApplication.savedsourceItems, sourceItem);

		mDubbingShowApplication.startfrom = Config.START_FROM_COLLABORATE;
		// 要保存的分享图片
		mDubbingShowApplication.uploadShareImg = sourceItem.getImageUrl();

		final Intent intent = new Intent(CollaborateDubbingActivity.this,
				CushionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceid", sourceItem.getSourceId());
		bundle.putString("sourcetitle", sourceItem.getTitle());
		bundle.putBoolean("hassource", sourceItem.isHasDownload());
		bundle.putSerializable("sourceInfo", sourceItem);
		if (Util.getRolesCount(sourceItem.getRoles()) == 2) {
			bundle.putInt("dubbingtype", Config.DUBBING_TYPE_CD_ACCEPTER);
			bundle.putInt("coo_uid", coo_uid);
			bundle.putLong("coo_id", coo_id);
			bundle.putString("role", role);
			bundle.putString("coo_uname", coo_uname);
			bundle.putString("roles", sourceItem.getRoles());
			bundle.putBoolean("hasbg", hasBg);
			if (isShake) {
				bundle.putInt("dubbingtype", Config.DUBBING_TYPE_CD_SHAKE);
			}
			intent.putExtras(bundle);
			startActivityForResult(intent, Config.FROM_SOURCELISTACTIVITY);
		} else {
			Toast.makeText(CollaborateDubbingActivity.this,
					R.string.need_mulroles_source, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Shows a shared two-button alert centred on parent; submitTitle and cancelTitle must not be
	 * null. submit_click is attached only when the popup is first built, so later calls keep the
	 * first listener and change only its tag, which carries cdNotice to that listener.
	 */
	public void showAlertDialogWindow(View parent, String title,
			String content, String submitTitle, String cancelTitle,
			View.OnClickListener submit_click, CdNotice cdNotice) {
		dialog_bg2.setVisibility(View.VISIBLE);
		if (alertdialog_popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			alertdialog_view = layoutInflater.inflate(R.layout.alertdialog_view,
					null);
			txtContent_alertdialog = ((TextView) alertdialog_view
					.findViewById(R.id.txtContent));
			txtTitle_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnSubmit);
			btnSubmit_alertdialog.setOnClickListener(submit_click);
			alertdialog_popupWindow = new PopupWindow(alertdialog_view,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		btnCancel_alertdialog
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog_bg2.setVisibility(View.GONE);
						if (alertdialog_popupWindow != null) {
							alertdialog_popupWindow.dismiss();
						}
					}
				});

		btnSubmit_alertdialog.setTag(cdNotice);

		txtTitle_alertdialog.setText(title + ":");
		txtContent_alertdialog.setText(content);
		// An empty submit title hides that button and widens cancel to 424 px; COMPLEX_UNIT_PX
		// returns the value unchanged, so iDip is 424.
		if (submitTitle.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					424, getResources().getDisplayMetrics());

			int iDip = Math.round(fDip);
			btnCancel_alertdialog.setWidth(iDip);
		} else {
			btnSubmit_alertdialog.setText(submitTitle);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}
		// An empty cancel title hides cancel and the divider between the buttons.
		if (cancelTitle.length() <= 0) {
			alertdialog_view.findViewById(R.id.midLine).setVisibility(
					View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(cancelTitle);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}
		alertdialog_popupWindow
				.setAnimationStyle(R.style.anim_alert_dialog);
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Requires the alert to have been built by showAlertDialogWindow first; otherwise
	 * alertdialog_popupWindow is null here.
	 */
	public void hideAlertDialogWindow() {
		dialog_bg2.setVisibility(View.GONE);
		if (alertdialog_popupWindow.isShowing()) {
			alertdialog_popupWindow.dismiss();
		}
	}

	/**
	 * Bound to the main looper, so messages from the countdown Timer thread are handled on the UI
	 * thread. In this class, only what 3 (update the countdown text) and what 4 (offer expired)
	 * are ever sent, both by the countdown timer.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				postCdShake(false);
			} else if (msg.what == 2) {
				shaketimer.cancel();
				mShakeListener.start();
				showNormalText();
			} else if (msg.what == 3) {
				// Reads countdown when the message is handled, which may be after the timer thread
				// has already counted it down.
				timecount.setText(String.valueOf(countdown));
			} else if (msg.what == 4) {
				// Expiry: tells the server to stop the search, stops the timer, returns to idle
				// and sets countdown back to 30 for the next offer.
				PostCancelCooperaShake();
				waitConfirmtimer.cancel();
				reset();
				countdown = 30;
				Toast.makeText(CollaborateDubbingActivity.this,
						"指定时间内用户未确认，取消合作。", Toast.LENGTH_LONG).show();
			} else if (msg.what == 5) {
				getConfirmCooperaShakeStatus(Long.parseLong(String
						.valueOf(msg.obj)));
			} else if (msg.what == 6) {
				try {
					shake_popupwindow.dismiss();
					shake_popupwindow = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				retryTimer.cancel();
				Toast.makeText(CollaborateDubbingActivity.this,
						"指定时间内用户未确认，取消合作。", Toast.LENGTH_LONG).show();
			}
			return false;
		}
	});

	/**
	 * Which prompt shake_text currently shows; the fade in showNoResultText checks it before
	 * changing the text.
	 */
	private int text_type = NORMAL_TEXT;

	/**
	 * Idle prompt. It also sets shakecount back to 6, so every path through reset gives the next
	 * shake a full six tries.
	 */
	public void showNormalText() {
		text_type = NORMAL_TEXT;
		shake_text.clearAnimation();
		shake_buffer.setBackgroundColor(Color.parseColor("#e4e4e4"));
		shake_text.setText("摇一摇，让风车转起来");
		shakecount = 6;
	}

	/**
	 * Search prompt shown while match requests are in flight; it leaves shakecount as it is.
	 */
	public void showShakeText() {
		text_type = SHAKE_TEXT;
		shake_text.clearAnimation();
		shake_buffer.setBackgroundResource(R.drawable.cd_shake_buffer);
		shake_text.setText("正在寻找和你一起转风车的人");
	}

	/**
	 * Shows the no-result prompt, then fades it out over 1 s after a 2 s wait. At the end of the
	 * fade the idle prompt comes back only if text_type is still NO_RESULT_TEXT, so a new shake in
	 * the meantime is not overwritten. Without fillAfter, the view returns to full opacity after
	 * the fade. The listener is re-armed at once.
	 */
	public void showNoResultText() {
		text_type = NO_RESULT_TEXT;
		shake_buffer.setBackgroundColor(Color.parseColor("#e4e4e4"));
		shake_text.setText("好像没找到哦~ 再试一次吧");
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (text_type == NO_RESULT_TEXT)
					shake_text.setText("摇一摇，让风车转起来");

			}
		});
		shake_text.setAnimation(alphaAnimation);
		alphaAnimation.setStartTime(2000 + AnimationUtils
				.currentAnimationTimeMillis());
		shakecount = 6;
		mShakeListener.start();
	}

	/**
	 * Loads the pairing settings into right, shake_gender and shake_user_type. The keys are read
	 * in that order, so if one is missing, getInt throws and the fields after it keep their
	 * previous values.
	 */
	private void getSettingFromService() {
		String url = HttpConfig.GET_COOPERA_CONFIG + "&uid="
				+ mDubbingShowApplication.mUser.getUserid() + "&token="
				+ mDubbingShowApplication.mUser.getToken();
		String md5str = String.valueOf(mDubbingShowApplication.mUser
				.getUserid());
		HttpClient.get(url, md5str, null,
				new HandleOldServerErrorHandler(getBaseContext()) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						System.out.println(123);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							right = response.getInt("right");
							shake_gender = response.getInt("shake_gender");
							shake_user_type = response.getInt("shake_user_type");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The animation getters below each create their animation once and return the cached instance
	 * afterwards.
	 */
	private Animation getHideAnimation(Context context) {
		if (animationHide == null) {
			animationHide = AnimationUtils.loadAnimation(context,
					R.anim.drawer_hide_anim);

			animationHide.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
				}
			});
		}
		return animationHide;
	}

	private Animation getShowAnimation(Context context) {
		if (animationShow == null) {
			animationShow = AnimationUtils.loadAnimation(context,
					R.anim.drawer_show_anim);
		}
		return animationShow;
	}
	
	private Animation getTouchWillAnimation(Context context) {
		if (touchWillAnimation == null) {
			touchWillAnimation = AnimationUtils.loadAnimation(context,
					R.anim.touch_rotate_will_anim);
		}
		return touchWillAnimation;
	}

	private Animation getShowShadowAnimation(Context context) {
		if (showShadowAnimation == null) {
			showShadowAnimation = new AlphaAnimation(0, 1);
			showShadowAnimation.setDuration(500);
		}
		return showShadowAnimation;
	}

	private Animation getHideShadowAnimation(Context context) {
		if (hideShadowAnimation == null) {
			hideShadowAnimation = new AlphaAnimation(1, 0);
			hideShadowAnimation.setDuration(500);
		}
		return hideShadowAnimation;
	}

	/**
	 * Fades the dimming overlay in over 500 ms.
	 */
	private void showShadow() {
		dialog_bg.setVisibility(View.VISIBLE);
		dialog_bg.startAnimation(getShowShadowAnimation(this));
	}

	/**
	 * Fades the overlay out over 500 ms and hides it once the fade ends. Each call replaces the
	 * listener on the cached animation.
	 */
	private void hideShadow() {
		Animation animation = getHideShadowAnimation(this);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dialog_bg.setVisibility(View.GONE);
			}
		});
		dialog_bg.startAnimation(animation);
	}

}
