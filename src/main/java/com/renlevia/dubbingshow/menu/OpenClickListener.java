/*
 * Click handler that calls the PrivateMessage's open listener, and does nothing when none is set.
 */
package com.renlevia.dubbingshow.menu;

import android.view.View;
import android.view.View.OnClickListener;

class OpenClickListener implements OnClickListener {

	PrivateMessage privateMessage;

	@Override
	public void onClick(View v) {
		if (privateMessage.mOnOpenListener != null) {
			privateMessage.mOnOpenListener.open();
		}
	}

}
