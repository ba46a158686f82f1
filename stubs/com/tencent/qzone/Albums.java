// Stands in for the QQ open SDK's Albums (com.tencent.qzone): a plain stand-in; uploads fail.
package com.tencent.qzone;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.StandInQQ;

public class Albums {
	public Albums(Context context, QQToken token) {
	}

	public void uploadPicture(String path, String description, String albumId, String lat, String lon, IUiListener listener) {
		StandInQQ.fail(listener, "uploadPicture");
	}
}
