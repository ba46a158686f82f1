/*
 * Lets the user choose one of three video playback settings and saves the choice through
 * SettingUtil as code 1024, 1025 or 1026. setChoice hides all three check marks and shows the one
 * that matches the saved code, so the screen shows the stored value; an unknown code shows no
 * mark. Tapping the option that is already checked does nothing, and tapping another one saves its
 * code and redraws.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.SettingUtil;

public class SettingVideoActivity extends BaseActivity{
	private TextView btnBack;
	
	private LinearLayout wifiOnly, playAll, playNone;
	
	private ImageView wifiOnlyChoice, playAllChoice, playNoneChoice;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_video);
		setView();
		setListener();
		// Called last, after setView, because it writes to the check-mark views.
		setChoice();
	}
	
	// 播放设置：1024 仅WiFi，1025 全部播放，1026 不播放
	private void setChoice() {
		int type = SettingUtil.getPlaySet(mDubbingShowApplication);
		wifiOnlyChoice.setVisibility(View.GONE);
		playAllChoice.setVisibility(View.GONE);
		playNoneChoice.setVisibility(View.GONE);
		switch (type) {
		case 1024:
			wifiOnlyChoice.setVisibility(View.VISIBLE);
			break;
		case 1025:
			playAllChoice.setVisibility(View.VISIBLE);
			break;
		case 1026:
			playNoneChoice.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		wifiOnly.setOnClickListener(playSetClickListener);
		playAll.setOnClickListener(playSetClickListener);
		playNone.setOnClickListener(playSetClickListener);
	}
	
	View.OnClickListener playSetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wifi_only:
				// A visible check mark means this code is already saved, so the handler returns
				// without writing or redrawing.
				if (wifiOnlyChoice.getVisibility()==View.VISIBLE) {
					return;
				}else {
					// The break leaves the switch so setChoice redraws with the new value.
					SettingUtil.setPlaySet(mDubbingShowApplication, 1024);
					break;
				}
				
			case R.id.play_all:
				if (playAllChoice.getVisibility()==View.VISIBLE) {
					return;
				}else {
					SettingUtil.setPlaySet(mDubbingShowApplication, 1025);
					break;
				}
				
			case R.id.play_none:
				if (playNoneChoice.getVisibility()==View.VISIBLE) {
					return;
				}else {
					SettingUtil.setPlaySet(mDubbingShowApplication, 1026);
					break;
				}
			}
			// Also reached for an id that matches no case; nothing is saved and the marks are just
			// redrawn.
			setChoice();
		}
	};
	
	private void setView() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		wifiOnly = (LinearLayout) findViewById(R.id.wifi_only);
		wifiOnlyChoice = (ImageView) findViewById(R.id.wifi_only_choice);
		playAll = (LinearLayout) findViewById(R.id.play_all);
		playAllChoice = (ImageView) findViewById(R.id.play_all_choice);
		playNone = (LinearLayout) findViewById(R.id.play_none);
		playNoneChoice = (ImageView) findViewById(R.id.play_none_choice);
	}
}
