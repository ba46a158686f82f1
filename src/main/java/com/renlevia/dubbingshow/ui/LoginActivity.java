/*
 * Signs a user in through a "qzone" or "sina" account. The two buttons start authorization through
 * Share; mBindListener receives the result and posts it to mUpdateHandle, which calls the login
 * endpoint. A successful response replaces the application's mUser, raises its refresh flags and
 * refreshes MainActivity, then either finishes or forwards the caller's extras to the activity
 * named in the "redirect" extra. Only RESULT_OK activity results are forwarded to mShare.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private RelativeLayout btnbar;
	private TextView qqLogin, sinaLogin;
	public Share mShare;
	private int type;
	private String pt_token;
	private String pt_uid;
	/**
	 * Shared by both buttons, so a tap on either within 750 ms of the last accepted tap is
	 * ignored; taps at 1000 and 1500 ms accept only the first.
	 */
	private long mLastClickTimePoint = 0;// 避免重复点击
	/**
	 * Created in init, which onCreate runs after setListener; the click handlers read this field
	 * at click time, so it is set by then.
	 */
	private ShareOauthListener mBindListener;

	/**
	 * Message codes for mUpdateHandle; they differ from the login type values sent to the server
	 * (1 for sina, 2 for qzone).
	 */
	private int UPDATE_SINA = 2, UPDATE_QZONE = 3;

	public final static String LOGIN_SUCCESS = "com.renlevia.dubbingshow.LOGIN_SUCCESS";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mShare = Share.getInstance(this, mDubbingShowApplication);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			mShare.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void findViewById() {
		qqLogin = (TextView) findViewById(R.id.qq_login);
		sinaLogin = (TextView) findViewById(R.id.sina_login);
	}

	private void setListener() {
		qqLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				long mCurrentClickTimePoint = Calendar.getInstance().getTimeInMillis();
				if (mCurrentClickTimePoint - mLastClickTimePoint >= 750) {
					mLastClickTimePoint = mCurrentClickTimePoint;
					// A tap starts authorization when qzone is not yet bound and a network
					// connection exists, and otherwise unbinds.
					if (!mShare.isSnsBind("qzone")) {
						if (CommonUtils.isNetworkConnect(LoginActivity.this) == false) {
							Toast.makeText(LoginActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
						} else {
							mShare.snsBind(LoginActivity.this, "qzone", mBindListener);
						}
					} else {
						mShare.snsUnBind(LoginActivity.this);
					}
				}
			}
		});
		sinaLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				long mCurrentClickTimePoint = Calendar.getInstance().getTimeInMillis();
				if (mCurrentClickTimePoint - mLastClickTimePoint >= 750) {
					mLastClickTimePoint = mCurrentClickTimePoint;
					if (!mShare.isSnsBind("sina")) {
						if (CommonUtils.isNetworkConnect(LoginActivity.this) == false) {
							Toast.makeText(LoginActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
						} else {
							Log.d("dubbing.login", "snsBind SINA");
							mShare.snsBind(LoginActivity.this, "sina", mBindListener);
						}
					} else {
						// Unlike the qzone button, this unbinds by passing the "sina" tag.
						mShare.snsUnBind("sina");
					}
				}
			}
		});
	}

	private void init() {
		mBindListener = new ShareOauthListener() {
			@Override
			public void onOauthComplete(String mTag, Bundle mValues) {
				Log.d("dubbing.login", "onOauthComplete");
				// A tag other than sina or qzone leaves what at 0, which matches neither handler
				// branch.
				int what = 0;
				if (mTag.equals("sina")) {
					what = UPDATE_SINA;
				}

				if (mTag.equals("qzone")) {
					what = UPDATE_QZONE;
				}

				Message message = Message.obtain();
				message.what = what;
				message.obj = mValues;

				// The message is sent only for a non-null, non-empty token.
				if (mValues.getString("token") != null && !mValues.getString("token").equals("")) {
					mUpdateHandle.sendMessage(message);
				}
			}

			@Override
			public void onOauthError(String mTag, String mError) {
				Log.d("dubbing.login", "onOauthError" + mError);
				Toast.makeText(LoginActivity.this, mError, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onOauthCancel(String mTag, Bundle mValues) {
				Log.d("dubbing.login", "onOauthCancel");
				Toast.makeText(LoginActivity.this, getString(R.string.auth_cancel), Toast.LENGTH_SHORT).show();
			}

		};
	}

	/**
	 * The no-argument Handler binds to the thread that constructs the activity, so handleMessage
	 * and the login request start there.
	 */
	private final Handler mUpdateHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_SINA) {
				pt_token = ((Bundle) msg.obj).getString("token");
				pt_uid = ((Bundle) msg.obj).getString("openid");
				type = 1;
			}
			if (msg.what == UPDATE_QZONE) {
				pt_token = ((Bundle) msg.obj).getString("token");
				pt_uid = ((Bundle) msg.obj).getString("openid");
				type = 2;
			}
			Log.d("dubbing.login", "type=" + type + "  pt_uid=" + pt_uid);
			if (pt_token != null) {
				String url = null;
				// For sina the uid is forced to "0", so token t yields &token=t&uid=0&type=1 and
				// md5string t|0|1; qzone keeps the openid, so openid o gives t|o|2.
				if (type == 1) {
					pt_uid = "0";
					url = HttpConfig.LOGIN + "&token=" + pt_token + "&uid=" + pt_uid + "&type=" + type;
				} else {
					url = HttpConfig.LOGIN + "&token=" + pt_token + "&uid=" + pt_uid + "&type=" + type;
				}
				String md5string = pt_token + "|" + pt_uid + "|" + type;
				Log.d("dubbing.login", "post login msg");
				HttpClient.post(url, md5string, null, new HandleOldServerErrorHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						mDubbingShowApplication.mUser = Util.praseLoginResponse(response);
						// loginstatusRefresh is raised only for a parsed user with a positive id,
						// while loginstatusMainRefresh is raised on every success.
						if(mDubbingShowApplication.mUser!=null&&mDubbingShowApplication.mUser.getUserid()>0){
							mDubbingShowApplication.loginstatusRefresh = true;
						}
						mDubbingShowApplication.loginstatusMainRefresh = true;
						// The try keeps a failure in refreshDesktop from stopping the rest of the
						// login flow.
						try {
							((MainActivity)MainActivity.mInstance).refreshDesktop();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(getIntent().getBooleanExtra("refreshSetting", false)){
							((MainActivity)MainActivity.mInstance).refreshSetting();
						}
						if(getIntent().getStringExtra("redirect")!=null){
							try {
								// The redirect extra is a fully qualified class name; an unknown
								// name falls to the catch and only finishes.
								Intent intent = new Intent(LoginActivity.this, Class.forName(getIntent().getStringExtra("redirect")));
								// Each block builds its own Bundle and putExtras merges it into
								// the intent, so both sets of extras can be forwarded together.
								if(getIntent().getBooleanExtra("openDrawer", false)){
									Bundle bundle = new Bundle(); 
									bundle.putBoolean("openDrawer", true);//添加要传的值
									intent.putExtras(bundle);
								}
								// Upload state travels only when uploadfilePath is non-empty;
								// missing numeric extras default to 0.
								if(getIntent().getStringExtra("uploadfilePath")!=null&&!getIntent().getStringExtra("uploadfilePath").equals("")){
									Bundle bundle = new Bundle(); 
									bundle.putString("uploadfilePath", getIntent().getStringExtra("uploadfilePath"));//添加要传的值
									bundle.putInt("dubbingtype", getIntent().getIntExtra("dubbingtype", 0));
									bundle.putString("sourcetitle", getIntent().getStringExtra("sourcetitle"));
									bundle.putString("sourceid", getIntent().getStringExtra("sourceid"));
									bundle.putString("role", getIntent().getStringExtra("role"));
									bundle.putString("coo_uname", getIntent().getStringExtra("coo_uname"));
									bundle.putInt("coo_uid", getIntent().getIntExtra("coo_uid", 0));
									bundle.putLong("coo_id", getIntent().getLongExtra("coo_id", 0));
									bundle.putInt("eventid", getIntent().getIntExtra("eventid", 0));
									bundle.putString("eventtitle", getIntent().getStringExtra("eventtitle"));
									bundle.putInt("ccode", getIntent().getIntExtra("ccode", 0));
									bundle.putInt("topicid", getIntent().getIntExtra("topicid", 0));
									bundle.putString("topictitle", getIntent().getStringExtra("topictitle"));
									intent.putExtras(bundle);
								}
								finish();
								startActivity(intent);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
								finish();
							}
						}else{
							finish();
						}
									
					}

					// Only this string form of onFailure is overridden here; it shows the
					// login-failed message and closes the screen.
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Toast.makeText(LoginActivity.this,R.string.loginfail,Toast.LENGTH_SHORT).show();
						finish();
					}

				});
			}
		}
	};



	/**
	 * Callback pair for login and quit events.
	 */
	public interface OnLoginListener {
		public void login();

		public void quit();
	}
}
