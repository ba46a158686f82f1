package com.renlevia.dubbingshow.act.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.mine.NewPersonalActivity;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.MD5Util;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.login.LoginHistory;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;

import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 登录页面
 */
public class LoginActivity extends BaseActivity {
	private static final String TAG = "LoginActivity" ;

	@Bind(R.id.back) TextView back;
	@Bind(R.id.title) TextView title;
	@Bind(R.id.et_number)EditText etNumber;
	@Bind(R.id.clean) ImageView clean;
	@Bind(R.id.et_password)EditText etPassword;
	@Bind(R.id.login_eye_tv)ImageView loginEyeTv;
	@Bind(R.id.tv_login)TextView tvLogin;
	@Bind(R.id.line) View line;
	@Bind(R.id.no_accounts) TextView noAccounts;
	@Bind(R.id.to_register) TextView toRegister;
	@Bind(R.id.forget_psw) TextView forgetPsw;
	@Bind(R.id.to_apply_code) LinearLayout toApplyCode;
	@Bind(R.id.rl_account) RelativeLayout rlAccount;
	@Bind(R.id.et_code) EditText etCode;
	@Bind(R.id.send_code) TextView sendCode;

	/**
	 * isPhone and isPwd record whether each field currently holds text; isDisabled enables the
	 * login button only when both are true.
	 */
	private boolean isPhone = false;
	private boolean isPwd = false;
	private CharSequence temp;
	/**
	 * visity decides what the next eye tap does: when true the password is shown in plain text
	 * with the orange icon, when false it is masked with the gray icon, and each tap flips it.
	 */
	private boolean visity = false;
	private long mExitTime = 0;
	/**
	 * Loading dialog built once in initView, shown in the request's onStart and cancelled in
	 * onFinish, with a null check both times.
	 */
	private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		initData();
		initView();
    }

	/**
	 * Prefills the number: a non-empty "mobile" intent extra wins, otherwise the app-wide
	 * DubbingShowApplication.num, which the number watcher keeps in step with the field; if either
	 * gives text, isPhone is set by hand and the clear icon is shown.
	 */
	private void initData(){
		clean.setVisibility(View.GONE);
		String num = null;
		if (!TextUtil.isEmpty(getIntent().getStringExtra("mobile"))){
			num = getIntent().getStringExtra("mobile");
		}
		if (TextUtil.isEmpty(num)){
			num = DubbingShowApplication.num;
		}
		if (!TextUtil.isEmpty(num))
		{
			etNumber.setText(num);
			// Puts the cursor after the prefilled number.
			etNumber.setSelection(etNumber.getText().length());
			isPhone =true;
			clean.setVisibility(View.VISIBLE);
		}
	}

	private void initView(){
		progressDialog = ProgressDialog.createLoadingDialog(activity, null);
		etPassword.setHint("请输入你的密码");
		rlAccount.setVisibility(View.VISIBLE);

		// Watchers are added after initData's setText, so the prefill does not fire them; that is
		// why initData sets isPhone itself.
		etNumber.addTextChangedListener(this.textWatcher);
		etPassword.addTextChangedListener(this.pswWatcher);

		// Starts disabled even with a prefilled number, since isPwd stays false until a password
		// is typed.
		tvLogin.setEnabled(false);
	}

	@OnClick({2131755971, 2131755158, 2131755168, 2131755975, 2131755974, 2131755969, 2131755967})
	void click(View view){
		switch (view.getId()){
			case R.id.back:
				finish();
				break;
			// Clearing also resets the shared DubbingShowApplication.num, so reopening this screen
			// will not prefill the old number.
			case R.id.clean:
				etNumber.setText("");
				etPassword.setText("");
				isPwd = false;
				isPhone = false;
				DubbingShowApplication.num="";
				clean.setVisibility(View.GONE);
				break;
			case R.id.login_eye_tv:
				if(visity){
					loginEyeTv.setImageResource(R.drawable.landing_icon_eye_orange);
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					loginEyeTv.setImageResource(R.drawable.landing_icon_eye_gray);
					etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Keeps the cursor at the end of the password after its transformation method
				// changes.
				etPassword.setSelection(etPassword.getText().length());
				visity = !visity;
				break;
			case R.id.tv_login:
				// When offline, nothing is validated, no request is sent and the button is left as
				// it is.
				if(!CommonUtils.isNetworkAvailable(this)){
					toast(R.string.network_not_good);
					return;
				}
				hideInputKeyBroad();
				if (checkLogin()){
					// Disabled while the request is in flight; onSuccess, onFailure and onFinish
					// each enable it again.
					tvLogin.setEnabled(false);
					toLogin();
				}
				break;
			case R.id.to_register:
				MobclickAgent.onEvent(this, "login1", "手机注册");
				Bundle registerBundle =new Bundle();
				// Registration and password reset open the same RegisterActivity; isRegist true
				// means registration and false means reset.
				registerBundle.putBoolean("isRegist",true);
				startActivity(RegisterActivity.class,registerBundle);
				break;
			case R.id.forget_psw:
				MobclickAgent.onEvent(this, "login1", "忘记密码");
				Bundle forgetBundle =new Bundle();
				forgetBundle.putBoolean("isRegist",false);
				startActivity(RegisterActivity.class,forgetBundle);
				break;
		}
	}

	/**
	 * Sends the MD5 of the password with the number and login type 5, both in the query string and
	 * as a pipe-joined body, e.g. "<hash>|<number>|5"; it reads phoneNum and phonePsw, so it must
	 * only run after checkLogin has returned true.
	 */
	private void toLogin() {
		String url = HttpConfig.LOGIN + "&token=" + MD5Util.MD5(phonePsw)+ "&uid=" + phoneNum+ "&type=5";
		String token = MD5Util.MD5(phonePsw)+"|"+phoneNum+"|5";
		HttpClient.post(url, token, null, new HandleOldServerErrorHandler(getBaseContext()){
			@Override
			public void onStart() {
				super.onStart();
				if (null != progressDialog){
					progressDialog.show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.d("dubbing.loginpop", "postLogin statusCode=" + statusCode);
				tvLogin.setEnabled(true);
				try {
					// A false "success" is mapped by errorcode: -102 gives a bad-number-format
					// toast, -103 number not registered, -104 wrong password, and any other code a
					// generic number-or-password toast.
					if (!response.getBoolean("success")) {
						if (response.getInt("errorcode") == -102) {
							toast("手机号格式错误");
						} else if (response.getInt("errorcode") == -103) {
							toast("手机号未注册");
						} else if (response.getInt("errorcode") == -104) {
							toast("密码输入错误");
						} else {
							toast("手机号或密码错误");
						}
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("手机号或密码错误");
					return;
				}
				toast("登录成功");
				User user = Util.praseLoginResponse(response);
				Log.e(TAG, "onSuccess: response:"+response );
				UserExtra userExtra = Util.praseLoginExtrarResponse(response);
				// User and extra info are parsed from the same response; the session, navigation
				// and login history are only touched when both parse.
				if (user != null && userExtra != null ){
					int iscomplete =userExtra.getIs_complete_info() ;
					// When is_complete_info is 1, the session is stored and NewPersonalActivity is
					// opened only for a positive user id, and this screen stays open. Otherwise
					// the session is stored if the id is valid, the event is posted anyway, new
					// users (new_user 1) go to NewPersonalActivity, and everyone else returns
					// RESULT_OK with isChanged true and this screen finishes.
					if(iscomplete==1){
						mDubbingShowApplication.mUser = user;
						if (mDubbingShowApplication.mUser == null
								|| mDubbingShowApplication.mUser.getUserid() <= 0) {
						}else {
							AppSdk.getInstance().setUserWrapper(mDubbingShowApplication.mUser, userExtra);
							User mUser = AppSdk.getInstance().getUser();
							System.out.println(mUser);
							// SystemEvent(-2) is posted on EventBus only after AppSdk holds the
							// new user.
							EventBus.getDefault().post(new SystemEvent(-2));
							startActivity(new Intent(LoginActivity.this, NewPersonalActivity.class));
						}
					}else{
						mDubbingShowApplication.mUser = user;
						if (mDubbingShowApplication.mUser == null
								|| mDubbingShowApplication.mUser.getUserid() <= 0) {
						}else {
							AppSdk.getInstance().setUserWrapper(mDubbingShowApplication.mUser, userExtra);
						}
						User mUser = AppSdk.getInstance().getUser();
						System.out.println(mUser);
						EventBus.getDefault().post(new SystemEvent(-2));
						if(mDubbingShowApplication.mUser!=null&& mDubbingShowApplication.mUser.getNew_user() == 1){
							startActivity(new Intent(LoginActivity.this, NewPersonalActivity.class));
						}else {
							Intent intents = new Intent();
							intents.putExtra("isChanged",true);
							setResult(RESULT_OK, intents);
							finish();
						}
					}
					// Login history is keyed by user_id. An existing row is deleted, refreshed
					// with the current avatar, nickname, type 5 and number, given id -1 and saved
					// again; with no row, a new one is saved with the same values.
					List<LoginHistory> loginHistoryList =OrmHelper.queryWhereOneParam(LoginHistory.class,"user_id",user.getUserid());
					Log.e(TAG, "onSuccess: list.size():"+loginHistoryList.size() );
					if(loginHistoryList.size()>0){
						LoginHistory loginHistory =loginHistoryList.get(0);
						OrmHelper.delete(loginHistory);
						loginHistory.setUser_head(user.getHeadbig());
						loginHistory.setNick_name(user.getNickname());
						loginHistory.setLogin_type(5);
						loginHistory.setMobile(phoneNum);
						loginHistory.setUser_id(user.getUserid());
						loginHistory.setId(-1);
						Log.e(TAG, "onSuccess: update loginHistory:"+loginHistory.toString() );
						OrmHelper.save(loginHistory);
					}
					else {
						LoginHistory loginHistory = new LoginHistory(user.getHeadbig(), user.getNickname(), 5, phoneNum, user.getUserid());
						Log.e(TAG, "onSuccess: save loginHistory:"+loginHistory.toString() );
						OrmHelper.save(loginHistory);
					}
					List<LoginHistory> list1 =OrmHelper.query(LoginHistory.class);
					System.out.println(list1.size());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Any HTTP failure shows the network message, whatever the status code.
				tvLogin.setEnabled(true);
				toast(R.string.network_not_good);
				Logger.d("mytest", "postLogin response=" + responseString + "throwable=" + throwable.getMessage());
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, so the dialog is always cancelled and the
				// button enabled again here.
				super.onFinish();
				tvLogin.setEnabled(true);
				if (null != progressDialog)
					progressDialog.cancel();
			}
		});
	}

	private String phoneNum, phonePsw;
	/**
	 * Checks run in order and the first failure shows a long toast: empty number, number format,
	 * empty password, password format. It returns true only when all four pass; the number is
	 * trimmed but the password is not.
	 */
	private boolean checkLogin() {
		boolean ret = false;
		phoneNum = etNumber.getText().toString().trim();
		phonePsw = etPassword.getText().toString();
		if (TextUtil.isEmpty(phoneNum)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
		} else if (!TextUtil.isMobile(phoneNum)) {
			Toast.makeText(this, "无效号码，请重新输入", Toast.LENGTH_LONG).show();
		} else if (TextUtil.isEmpty(phonePsw)){
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (!TextUtil.isPwd(phonePsw)){
			Toast.makeText(this, "密码格式不正确，请重新输入", Toast.LENGTH_LONG).show();
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Both callbacks copy the trimmed number into DubbingShowApplication.num. Only the length is
	 * checked here: empty clears isPhone and hides the clear icon, non-empty sets it and shows the
	 * icon; the format is checked only by checkLogin.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			DubbingShowApplication.num = etNumber.getText().toString().trim();
			if(s.length() == 0){
				isPhone = false;
				clean.setVisibility(View.GONE);
				isDisabled();
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}
		public void afterTextChanged(Editable s) {
			DubbingShowApplication.num = etNumber.getText().toString().trim();
			if(s.length() > 0){
				isPhone = true;
				clean.setVisibility(View.VISIBLE);
				isDisabled();
			}
		}
	};

	/**
	 * Like the number watcher, it drives isPwd from length alone; TextUtil.isPwd is applied only
	 * at login time.
	 */
	private TextWatcher pswWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if(s.length() == 0){
				isPwd = false;
				isDisabled();
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}
		public void afterTextChanged(Editable s) {
			if(s.length() > 0){
				isPwd = true;
				isDisabled();
			}
		}
	};

	/**
	 * Sets isPhone from the number format rather than its length, then refreshes the button.
	 */
	private void checkMobile(String mobile){
		isPhone = false;
		if (TextUtil.isMobile(mobile)){
			isPhone = true;
		}
		isDisabled();
	}

	private void checkPwd(String pwd) {
		isPwd = false;
		if (TextUtil.isPwd(pwd)) {
			isPwd = true;
		}
		isDisabled();
	}

	/**
	 * Enabled goes with the shape_soicety_space background and disabled with shape_login_enable,
	 * so the button's look always follows isPhone and isPwd.
	 */
	private void isDisabled(){
		if(isPhone && isPwd){
			tvLogin.setEnabled(true);
			tvLogin.setBackgroundResource(R.drawable.shape_soicety_space);
		}else{
			tvLogin.setEnabled(false);
			tvLogin.setBackgroundResource(R.drawable.shape_login_enable);
		}
	}

	@Override
	protected void onResume() {
		// If AppSdk already holds a user with a nonzero id, this screen returns RESULT_OK with
		// isChanged true and finishes at once. This is the same result a normal login sends, so
		// coming back here after NewPersonalActivity, or after a login finished elsewhere, closes
		// the screen.
		if(AppSdk.getInstance().getUser()!=null&& AppSdk.getInstance().getUserid()!= 0){

			Intent intents = new Intent();
			intents.putExtra("isChanged",true);
			setResult(RESULT_OK, intents);
			finish();
		}
		super.onResume();
	}
}
