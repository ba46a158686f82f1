/*
 * Activity that finishes itself as soon as it is created, showing nothing.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;

public class BlankQuitActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
