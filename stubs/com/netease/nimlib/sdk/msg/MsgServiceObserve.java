// Stands in for NetEase NIM's MsgServiceObserve (com.netease.nimlib.sdk.msg): a plain stand-in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgServiceObserve {
	void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

	void observeMsgStatus(Observer<IMMessage> observer, boolean register);
}
