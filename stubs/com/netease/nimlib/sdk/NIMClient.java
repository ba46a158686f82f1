// Stands in for NetEase NIM's NIMClient (com.netease.nimlib.sdk): a plain stand-in. Login, sending and entering rooms succeed
// through the caller's callbacks and observers; no message arrives from outside.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NIMClient {
	private static final Services SERVICES = new Services();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private NIMClient() {
	}

	public static void init(Context context, LoginInfo info, SDKOptions options) {
		if (info != null) {
			SERVICES.account = info.getAccount();
			SERVICES.setStatus(StatusCode.LOGINED);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> clazz) {
		if (clazz.isInstance(SERVICES)) {
			return (T) SERVICES;
		}
		if (clazz.isInstance(SERVICES.roomServices)) {
			return (T) SERVICES.roomServices;
		}
		throw new IllegalArgumentException("no stand-in for " + clazz.getName());
	}

	public static StatusCode getStatus() {
		return SERVICES.status;
	}

	/** The account that is logged in, or null. */
	public static String getCurrentAccount() {
		return SERVICES.account;
	}

	/** Makes a message from the logged-in account (used by the builders). */
	public static Message newMessage(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
		Message m = new Message();
		m.uuid = UUID.randomUUID().toString();
		m.sessionId = sessionId;
		m.sessionType = type;
		m.msgType = msgType;
		m.content = content;
		m.attachment = attachment;
		m.fromAccount = SERVICES.account;
		m.time = System.currentTimeMillis();
		m.status = MsgStatusEnum.sending;
		return m;
	}

	static void post(Runnable r) {
		MAIN.post(r);
	}

	/** A message as the builders make it. */
	public static final class Message implements ChatRoomMessage {
		String uuid;
		String sessionId;
		SessionTypeEnum sessionType;
		MsgTypeEnum msgType;
		String content;
		MsgAttachment attachment;
		String fromAccount;
		long time;
		MsgStatusEnum status;

		public String getUuid() {
			return uuid;
		}

		public String getSessionId() {
			return sessionId;
		}

		public SessionTypeEnum getSessionType() {
			return sessionType;
		}

		public MsgTypeEnum getMsgType() {
			return msgType;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public MsgAttachment getAttachment() {
			return attachment;
		}

		public void setAttachment(MsgAttachment attachment) {
			this.attachment = attachment;
		}

		public String getFromAccount() {
			return fromAccount;
		}

		public long getTime() {
			return time;
		}

		public MsgStatusEnum getStatus() {
			return status;
		}

		public void setStatus(MsgStatusEnum status) {
			this.status = status;
		}
	}

	/** A future whose outcome is decided when it is made and given to the callback on the main thread. */
	static final class Done<T> implements AbortableFuture<T> {
		private final T value;
		private final int failCode;
		private final Runnable onSuccess;

		Done(T value, int failCode, Runnable onSuccess) {
			this.value = value;
			this.failCode = failCode;
			this.onSuccess = onSuccess;
		}

		@Override
		public void setCallback(final RequestCallback<T> callback) {
			post(new Runnable() {
				@Override
				public void run() {
					if (failCode == 0 && onSuccess != null) {
						onSuccess.run();
					}
					if (callback == null) {
						return;
					}
					if (failCode == 0) {
						callback.onSuccess(value);
					} else {
						callback.onFailed(failCode);
					}
				}
			});
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	static final class Services implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve {
		volatile String account;
		volatile StatusCode status = StatusCode.UNLOGIN;
		MsgAttachmentParser parser;
		final RoomServices roomServices = new RoomServices(this);
		final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<Observer<StatusCode>>();
		final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<Observer<List<IMMessage>>>();
		final List<Observer<IMMessage>> msgStatusObservers = new CopyOnWriteArrayList<Observer<IMMessage>>();

		void setStatus(StatusCode code) {
			status = code;
			for (Observer<StatusCode> o : statusObservers) {
				o.onEvent(code);
			}
		}

		static <T> void observe(List<T> list, T observer, boolean register) {
			if (register) {
				if (!list.contains(observer)) {
					list.add(observer);
				}
			} else {
				list.remove(observer);
			}
		}

		@Override
		public AbortableFuture<LoginInfo> login(final LoginInfo info) {
			if (info == null || info.getAccount() == null || info.getAccount().length() == 0) {
				return new Done<LoginInfo>(null, 302, null);
			}
			return new Done<LoginInfo>(info, 0, new Runnable() {
				@Override
				public void run() {
					account = info.getAccount();
					setStatus(StatusCode.LOGINED);
				}
			});
		}

		@Override
		public void logout() {
			account = null;
			roomServices.rooms.clear();
			setStatus(StatusCode.UNLOGIN);
		}

		@Override
		public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
			observe(statusObservers, observer, register);
		}

		@Override
		public InvocationFuture<Void> sendMessage(final IMMessage msg, boolean resend) {
			return new Done<Void>(null, 0, new Runnable() {
				@Override
				public void run() {
					msg.setStatus(MsgStatusEnum.success);
					for (Observer<IMMessage> o : msgStatusObservers) {
						o.onEvent(msg);
					}
				}
			});
		}

		@Override
		public void registerCustomAttachmentParser(MsgAttachmentParser p) {
			parser = p;
		}

		@Override
		public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
			observe(receiveObservers, observer, register);
		}

		@Override
		public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
			observe(msgStatusObservers, observer, register);
		}
	}

	static final class RoomServices implements ChatRoomService, ChatRoomServiceObserver {
		private final Services services;
		final Set<String> rooms = new HashSet<String>();
		final List<Observer<List<ChatRoomMessage>>> roomObservers = new CopyOnWriteArrayList<Observer<List<ChatRoomMessage>>>();

		RoomServices(Services services) {
			this.services = services;
		}

		@Override
		public AbortableFuture<EnterChatRoomResultData> enterChatRoom(final EnterChatRoomData data) {
			return new Done<EnterChatRoomResultData>(new EnterChatRoomResultData(data.getRoomId(), services.account), 0, new Runnable() {
				@Override
				public void run() {
					rooms.add(data.getRoomId());
				}
			});
		}

		@Override
		public void exitChatRoom(String roomId) {
			rooms.remove(roomId);
		}

		@Override
		public InvocationFuture<Void> sendMessage(final ChatRoomMessage msg, boolean resend) {
			return new Done<Void>(null, 0, new Runnable() {
				@Override
				public void run() {
					msg.setStatus(MsgStatusEnum.success);
				}
			});
		}

		@Override
		public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
			Services.observe(roomObservers, observer, register);
		}
	}
}
