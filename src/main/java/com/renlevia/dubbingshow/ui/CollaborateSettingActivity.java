/*
 * Lets the user edit shake-collaboration settings: a local sound switch stored through
 * SettingUtil, plus a voice gender and a partner type that are sent to the server. The starting
 * gender and type labels come from intent extras. Tapping a row opens a bottom PopupWindow, built
 * on first use and then reused, with a background view shown behind it. Each choice button carries
 * its value as a string tag, which sexListener or coopertypeListener posts with the current user's
 * id and token; only a successful server reply closes the popup and changes the label. Tapping the
 * background or a cancel button closes whichever popup is open.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class CollaborateSettingActivity extends BaseActivity {
	private TextView btnBack;
	private TextView txtTitle;
	private CheckBox cd_soundswitch;
	private LinearLayout cd_sex;

	private LinearLayout cd_coopertype;
	private LinearLayout dialog_bg;
	/**
	 * The popup windows and their inflated views stay null until the first tap on their row and
	 * are then kept for later taps.
	 */
	PopupWindow report_sex_popupWindow;
	View report_sex_view;
	PopupWindow report_coopertype_popupWindow;
	View report_coopertype_view;
	private TextView txt_coopertype;
	private TextView txt_shakegender;
	private TextView bingdingname;
	private TextView unbinding;
	private LinearLayout shake_sound;
	private String type;
	public Share mShare;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collaboratesetting);
		
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		cd_soundswitch = (CheckBox) findViewById(R.id.cd_soundswitch);
		cd_sex = (LinearLayout) findViewById(R.id.cd_sex);
		cd_coopertype = (LinearLayout) findViewById(R.id.cd_coopertype);
		
		dialog_bg = (LinearLayout) findViewById(R.id.dialogBgView);
		txt_coopertype = (TextView) findViewById(R.id.txt_coopertype);
		txt_shakegender = (TextView) findViewById(R.id.txt_shakegender);

		// setListener runs before the switch is set from saved settings; setChecked fires
		// audiolistener only when the state changes, and then it just stores the value that was
		// read.
		setListener();
		
		//读取默认声音开关设置
		if(SettingUtil.getShakeSoundSiwtch(this)){
			cd_soundswitch.setChecked(true);
		}else{
			cd_soundswitch.setChecked(false);
		}
		
		init();
		
	}

	private void init(){
		// Gender 1 shows the male voice label and 2 the female one; any other value, including the
		// default 0 when the extra is missing, leaves the layout's own text.
		int shake_gender = getIntent().getIntExtra("shake_gender", 0);//1 男 2女
		// Type 0 means random, 1 different sex and 2 same sex; a missing extra defaults to 0, so
		// the random label is shown.
		int shake_user_type = getIntent().getIntExtra("shake_user_type", 0);
		
		if(shake_gender==1){
			txt_shakegender.setText(R.string.malevoice);
		}else if(shake_gender==2){
			txt_shakegender.setText(R.string.femalevoice);
		}
		
		if(shake_user_type==0){
			txt_coopertype.setText(R.string.radomsex);
		}else if(shake_user_type==1){
			txt_coopertype.setText(R.string.differentsex);
		}else if(shake_user_type==2){
			txt_coopertype.setText(R.string.samesex);
		}
		
	}
	
	
	private void setListener() {
		// The listener fields used here are instance field initializers, so they already exist
		// when onCreate calls this method.
		dialog_bg.setOnClickListener(cancellistener);
		
		btnBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		cd_soundswitch.setOnCheckedChangeListener(audiolistener);
		cd_sex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showSexWindow(v);
			}

		});
		
		cd_coopertype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showCooperTypeWindow(v);
			}

		});
		

		
	}

	/**
	 * Shared by the background view and both popups' cancel buttons: it hides the background and
	 * dismisses any popup that is showing, so it does no harm when neither is open.
	 */
	View.OnClickListener cancellistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog_bg.setVisibility(View.GONE);

			if (report_sex_popupWindow != null
					&& report_sex_popupWindow.isShowing()) {
				report_sex_popupWindow.dismiss();
			}
			
			if(report_coopertype_popupWindow!=null && report_coopertype_popupWindow.isShowing()){
				
				report_coopertype_popupWindow.dismiss();
			}
		}
	};
	
	

	/**
	 * Handles the male and female buttons; v is final so the response callback can read its tag,
	 * "1" or "2", after the request returns.
	 */
	View.OnClickListener sexListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// The gender, uid and token go both into the query string and into the request
			// parameters.
			String str = HttpConfig.POST_SHAKE_GENDER
					+ "&gender="
					+ v.getTag()
					+ "&uid="
					+ (String.valueOf(DubbingShowApplication.mUser.getUserid()))
					+ "&token="
					+ (DubbingShowApplication.mUser.getToken());

			
			RequestParams params = new RequestParams();
			params.put("gender", v.getTag());
			params.put("uid", Integer.valueOf(DubbingShowApplication.mUser.getUserid()));
			params.put("token", DubbingShowApplication.mUser.getToken());
			// The second argument joins the user id and the chosen tag with a bar, for example
			// 1234|2 for a female choice.
			post(
					str,
					DubbingShowApplication.mUser.getUserid() + "|"
							+ v.getTag(), params,
					new HandleOldServerErrorHandler(getBaseContext()) {
					
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Common result = new Common(response, false);
							// Only a reply that Common reports as successful closes the popup and
							// changes the label; an unsuccessful reply leaves the popup open and
							// shows a toast.
							if (result.getSuccess()) {
								if (report_sex_popupWindow != null) {
									report_sex_popupWindow.dismiss();
									dialog_bg.setVisibility(View.GONE);
									
								}
								// The label follows the tag of the tapped button, not any value in
								// the server reply.
								if(v.getTag().equals("1")){
									txt_shakegender.setText(R.string.malevoice);
								}else if(v.getTag().equals("2")){
									txt_shakegender.setText(R.string.femalevoice);
								}
							} else {
								Toast.makeText(CollaborateSettingActivity.this,
										R.string.changefail, Toast.LENGTH_SHORT)
										.show();
							}
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							// A failed request also leaves the popup open, so the user can pick
							// again or cancel.
							super.onFailure(statusCode, headers, throwable, errorResponse);
							Toast.makeText(CollaborateSettingActivity.this,
									R.string.changefail, Toast.LENGTH_SHORT).show();
						} 
					});
		}
	};

	
	
	/**
	 * Same request flow as sexListener, sending the tag as the type value: "0" random, "1"
	 * different sex, "2" same sex.
	 */
	View.OnClickListener coopertypeListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			String str = HttpConfig.POST_SHAKE_USER_TYPE
					+ "&type="
					+ v.getTag()
					+ "&uid="
					+ (String.valueOf(DubbingShowApplication.mUser.getUserid()))
					+ "&token="
					+ (DubbingShowApplication.mUser.getToken());

			
			RequestParams params = new RequestParams();
			params.put("type",v.getTag());
			params.put("uid", Integer.valueOf(DubbingShowApplication.mUser.getUserid()));
			params.put("token", DubbingShowApplication.mUser.getToken());
			post(
					str,
					DubbingShowApplication.mUser.getUserid() + "|"
							+ v.getTag(), params,
					new HandleOldServerErrorHandler(getBaseContext()) {
					
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Common result = new Common(response, false);
							if (result.getSuccess()) {
								if (report_coopertype_popupWindow != null) {
									report_coopertype_popupWindow.dismiss();
									dialog_bg.setVisibility(View.GONE);
									
								}
								// The tags are compared as strings because showCooperTypeWindow
								// sets them as String values.
								if(v.getTag().equals("0")){
									txt_coopertype.setText(R.string.radomsex);
								}else if(v.getTag().equals("1")){
									txt_coopertype.setText(R.string.differentsex);
								}else if(v.getTag().equals("2")){
									txt_coopertype.setText(R.string.samesex);
								}
							} else {
								Toast.makeText(CollaborateSettingActivity.this,
										R.string.changefail, Toast.LENGTH_SHORT)
										.show();
							}
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							Toast.makeText(CollaborateSettingActivity.this,
									R.string.changefail, Toast.LENGTH_SHORT).show();
						} 
					});
		}
	};
	
	android.widget.CompoundButton.OnCheckedChangeListener audiolistener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Saved at once on every change; the sound switch makes no server call.
			SettingUtil.setShakeSoundSiwtch(CollaborateSettingActivity.this, isChecked);
		}
	};
	
	private void showSexWindow(View parent) {
		// The background is made visible on each call and is hidden again only by cancellistener
		// or by a successful reply.
		dialog_bg.setVisibility(View.VISIBLE);
		// 加载popupWindow的布局文件
		if (report_sex_popupWindow == null) {
			report_sex_view = getLayoutInflater().inflate(
					R.layout.sex_report_view, null);
			// popupWindow布局里的按钮
			Button male = (Button) report_sex_view.findViewById(R.id.male);
			Button female = (Button) report_sex_view.findViewById(R.id.female);
			Button cancel = (Button) report_sex_view.findViewById(R.id.cancel);
			
			male.setTag("1");
			female.setTag("2");
			male.setOnClickListener(sexListener);
			female.setOnClickListener(sexListener);
			cancel.setOnClickListener(cancellistener);
			
			// 根据report_view，生成PopupWindow对象
			report_sex_popupWindow = new PopupWindow(report_sex_view,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		report_sex_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
		report_sex_popupWindow.setFocusable(false);
		report_sex_popupWindow.setOutsideTouchable(true);
		// 最后，将PopupWindow显示在底部
		report_sex_popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void showCooperTypeWindow(View parent) {
		dialog_bg.setVisibility(View.VISIBLE);
		// 加载popupWindow的布局文件
		if (report_coopertype_popupWindow == null) {
			report_coopertype_view = getLayoutInflater().inflate(
					R.layout.coopertype_report_view, null);
			// popupWindow布局里的按钮
			Button samesex = (Button) report_coopertype_view.findViewById(R.id.samesex);
			Button differentsex = (Button) report_coopertype_view.findViewById(R.id.differentsex);
			Button radomsex = (Button) report_coopertype_view.findViewById(R.id.radomsex);
			Button cancel = (Button) report_coopertype_view.findViewById(R.id.cancel);
			

			// These tag values match the type codes read in init: 2 same sex, 1 different sex, 0
			// random.
			samesex.setTag("2");
			differentsex.setTag("1");
			radomsex.setTag("0");
			
			samesex.setOnClickListener(coopertypeListener);
			differentsex.setOnClickListener(coopertypeListener);
			radomsex.setOnClickListener(coopertypeListener);
			
			cancel.setOnClickListener(cancellistener);
			
			
			// 根据report_view，生成PopupWindow对象
			report_coopertype_popupWindow = new PopupWindow(report_coopertype_view,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		report_coopertype_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
		report_coopertype_popupWindow.setFocusable(false);
		report_coopertype_popupWindow.setOutsideTouchable(true);
		// 最后，将PopupWindow显示在底部
		report_coopertype_popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}


}
