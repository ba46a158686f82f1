/*
 * Lets the user pick between two dubbing modes stored as the int "DubbingMode" in the AppSdk data
 * keeper: 1 is standard, 2 is advanced, and 1 is assumed when nothing is stored. setChoice reads
 * the stored value and shows only the matching check mark. The shared click listener writes the
 * new value, logs an analytics event and then calls setChoice to redraw. The check-mark visibility
 * stands for the current mode, so clicking the mode already selected returns before anything is
 * written.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;

/**
 * 配音设置界面
 * 
 */
public class DubbingSettingActivity extends BaseActivity{

	private TextView btnBack;//返回键

	private LinearLayout normalDubbing;//标准配音模式

	private ImageView normalDubbingChoice;


	private LinearLayout professionDubbing;//高级配音模式

	private ImageView professionDubbingChoice;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_dubbing);
		setView();
		setListener();
		// setView must run before setListener and setChoice, which use the fields it fills.
		setChoice();
	}

	/**
	 * 设置选中状态
	 */
	private void setChoice() {

		// Both marks are hidden first; a stored value other than 1 or 2 leaves neither shown.
		int mode = AppSdk.getInstance().getDataKeeper().getInt("DubbingMode", 1);
		normalDubbingChoice.setVisibility(View.GONE);
		professionDubbingChoice.setVisibility(View.GONE);
		switch (mode) {
		case 1:// 标准模式
			normalDubbingChoice.setVisibility(View.VISIBLE);
			break;
		case 2:// 高级模式
			professionDubbingChoice.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		normalDubbing.setOnClickListener(playSetClickListener);
		professionDubbing.setOnClickListener(playSetClickListener);
	
	}

	private void setView() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		normalDubbing = (LinearLayout) findViewById(R.id.normal_dubbing);
		normalDubbingChoice = (ImageView) findViewById(R.id.normal_dubbing_choice);

		professionDubbing = (LinearLayout) findViewById(R.id.profession_dubbing);
		professionDubbingChoice = (ImageView) findViewById(R.id.profession_dubbing_choice);

	}

	// 设置配音界面点击事件
	View.OnClickListener playSetClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.normal_dubbing:
				if(normalDubbingChoice.getVisibility()!=View.VISIBLE){
					MobclickAgent.onEvent(DubbingSettingActivity.this, "set", "标准模式");
					AppSdk.getInstance().getDataKeeper()
					.putInt("DubbingMode", 1);
				}else{
					return ;
				}
				
				break;
			case R.id.profession_dubbing:
				if(professionDubbingChoice.getVisibility()!=View.VISIBLE){
					MobclickAgent.onEvent(DubbingSettingActivity.this, "set", "高级模式");
					AppSdk.getInstance().getDataKeeper()
					.putInt("DubbingMode", 2);
				// The mode is already saved before this dialog appears. Its single button only
				// dismisses the dialog, so the switch to advanced does not depend on it.
				DialogUtil.showMyDialog2(DubbingSettingActivity.this, "", "高级配音模式没有实况及快速配音功能，且会消耗更多手机性能，您确定要开启吗？", 
						DubbingSettingActivity.this.getResources().getString(R.string.ikonw),
						new DialogUtil.OnConfirmListener() {

					@Override
					public void onClick() {
						DialogUtil.dismiss();

					}
				});
				}else{
					return ;
				}
				break;
		

			default:
				break;
			}
			setChoice();
		}
	};
	
	
	

}
