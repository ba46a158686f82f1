/*
 * Click handler that starts PrivateMsgContactActivity from the PrivateMessage's activity.
 */
package com.renlevia.dubbingshow.menu;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.renlevia.dubbingshow.ui.PrivateMsgContactActivity;

class PrivateMsgContactClickListener implements OnClickListener {

	PrivateMessage privateMessage;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(privateMessage.mContext,
				PrivateMsgContactActivity.class);
		// FLAG_ACTIVITY_NO_HISTORY keeps the contact screen off the back stack once the user
		// leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		privateMessage.mActivity.startActivity(intent);
	}

}
