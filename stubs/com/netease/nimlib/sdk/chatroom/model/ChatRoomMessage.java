// Stands in for NetEase NIM's ChatRoomMessage (com.netease.nimlib.sdk.chatroom.model): a plain stand-in.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
}
