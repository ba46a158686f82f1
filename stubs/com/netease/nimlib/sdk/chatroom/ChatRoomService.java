// Stands in for NetEase NIM's ChatRoomService (com.netease.nimlib.sdk.chatroom): a plain stand-in.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public interface ChatRoomService {
	AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data);

	void exitChatRoom(String roomId);

	InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend);
}
