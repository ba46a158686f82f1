// Stands in for NetEase NIM's IMMessage (com.netease.nimlib.sdk.msg.model): a plain stand-in.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
	String getUuid();

	String getSessionId();

	SessionTypeEnum getSessionType();

	MsgTypeEnum getMsgType();

	String getContent();

	void setContent(String content);

	MsgAttachment getAttachment();

	void setAttachment(MsgAttachment attachment);

	String getFromAccount();

	long getTime();

	MsgStatusEnum getStatus();

	void setStatus(MsgStatusEnum status);
}
