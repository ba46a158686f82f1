// Stands in for the QQ open SDK's UserInfo (com.tencent.connect): a plain stand-in; QQ cannot be asked, so it fails.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.StandInQQ;

public class UserInfo {
	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		StandInQQ.fail(listener, "getUserInfo");
	}
}
