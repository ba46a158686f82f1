/*
 * Click handler that zeroes the dynamic count in both the application object and the stored
 * settings, then opens DynamicActivity from the PrivateMessage's activity.
 */
package com.renlevia.dubbingshow.menu;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.renlevia.dubbingshow.ui.DynamicActivity;
import com.renlevia.dubbingshow.util.SettingUtil;

class DynamicClickListener implements OnClickListener {

	PrivateMessage privateMessage;

	@Override
	public void onClick(View v) {
		// Both counters are reset so the in-memory and persisted values agree.
		privateMessage.mDubbingShowApplication.mDynamicCount = 0;
		SettingUtil.setDynamicCount(privateMessage.mContext, 0);
		Intent intent = new Intent(privateMessage.mContext,
				DynamicActivity.class);
		privateMessage.mActivity.startActivity(intent);
	}

}
