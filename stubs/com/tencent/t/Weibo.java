// Stands in for the QQ open SDK's Tencent Weibo API Weibo (com.tencent.t): a plain stand-in; posts fail.
package com.tencent.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.StandInQQ;

public class Weibo {
	public Weibo(Context context, QQToken token) {
	}

	public void sendPicText(String content, String picturePath, IUiListener listener) {
		StandInQQ.fail(listener, "sendPicText");
	}

	public void sendText(String content, IUiListener listener) {
		StandInQQ.fail(listener, "sendText");
	}
}
