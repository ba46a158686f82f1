/*
 * Activity that, when created, calls DOW.getInstance(this).show(this) and sets no layout of its
 * own.
 */
package cn.lorvatro.example.dmwallsdkdemo;

import android.app.Activity;
import android.os.Bundle;

import cn.dow.android.DOW;

/**
 * 多盟积分墙页面：打开时展示积分墙
 */
public class WallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DOW.getInstance(this).show(this);
	}
}
