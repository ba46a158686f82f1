// Stands in for NetEase NIM's NIMClient (com.netease.nimlib.sdk): a small working form of the IM service. Login, sending and
// entering rooms succeed through the caller's callbacks and observers. While an account is logged in, what the IM service holds
// for it arrives: the IM server is the app server's stand-in, at the address the system property "stub.im" gives (set where the
// app's server addresses are set), asked with the login's token for the lines to the account and the lines of the rooms it is
// in; each arrives through the registered observers as a custom message whose attachment the registered parser reads.
// Without that property nothing arrives from outside.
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NIMClient {
	/** The system property that holds the IM server's address (ending with "/"). */
	public static final String SERVER_PROPERTY = "stub.im";
	private static final Services SERVICES = new Services();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private NIMClient() {
	}

	public static void init(Context context, LoginInfo info, SDKOptions options) {
		if (info != null) {
			SERVICES.account = info.getAccount();
			SERVICES.token = info.getToken();
			SERVICES.setStatus(StatusCode.LOGINED);
			SERVICES.pull();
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
		m.fromAccount = SERVICES.account;
		m.sessionId = sessionId;
		m.sessionType = type;
		m.msgType = msgType;
		m.content = content;
		m.attachment = attachment;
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
		volatile String token;
		private Thread puller;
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
					token = info.getToken();
					setStatus(StatusCode.LOGINED);
					pull();
				}
			});
		}

		@Override
		public void logout() {
			account = null;
			token = null;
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

		/** Starts asking the IM server for the account's lines, once, while an account is logged in. */
		synchronized void pull() {
			if (puller != null && puller.isAlive()) {
				return;
			}
			puller = new Thread(new Runnable() {
				@Override
				public void run() {
					while (account != null) {
						try {
							pullOnce();
						} catch (Exception noServerNow) {
							// the IM server is not there (yet): nothing arrives this time
						}
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}, "nim-stand-in");
			puller.setDaemon(true);
			puller.start();
		}

		/** One question to the IM server: the lines to the account not yet handed over, and the new lines of its rooms. */
		private void pullOnce() throws Exception {
			String server = System.getProperty(SERVER_PROPERTY);
			String t = token, me = account;
			if (server == null || t == null || me == null) {
				return;
			}
			Map<String, Long> rooms = roomServices.rooms;
			StringBuilder ids = new StringBuilder();
			long after = Long.MAX_VALUE;
			for (Map.Entry<String, Long> r : rooms.entrySet()) {
				ids.append(ids.length() == 0 ? "" : ",").append(r.getKey());
				after = Math.min(after, r.getValue());
			}
			String url = server + "pull?token=" + URLEncoder.encode(t, "UTF-8")
					+ (ids.length() == 0 ? "" : "&rooms=" + URLEncoder.encode(ids.toString(), "UTF-8") + "&after=" + Math.max(after, 0));
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			JSONObject answer;
			try (InputStream in = c.getInputStream()) {
				answer = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
			} finally {
				c.disconnect();
			}
			JSONObject data = answer.optJSONObject("data");
			if (data == null || !me.equals(account)) {
				return;
			}
			long last = data.optLong("last");
			JSONArray list = data.optJSONArray("list");
			final List<IMMessage> mine = new ArrayList<IMMessage>();
			final List<ChatRoomMessage> roomLines = new ArrayList<ChatRoomMessage>();
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject row = list.getJSONObject(i);
				String room = row.optString("room_id", "");
				Long seen = room.isEmpty() ? null : rooms.get(room);
				if (!room.isEmpty() && (seen == null || seen < 0 || row.optLong("id") <= seen)) {
					continue; // a room entered after this line was said, or a line already handed over
				}
				Message m = received(room.isEmpty() ? row.optString("user_id") : room,
						room.isEmpty() ? SessionTypeEnum.P2P : SessionTypeEnum.ChatRoom, row);
				if (m == null) {
					continue;
				}
				if (room.isEmpty()) {
					mine.add(m);
				} else {
					roomLines.add(m);
				}
			}
			// a room's lines before this question are not handed over: a room entered now starts at the newest line
			for (Map.Entry<String, Long> r : rooms.entrySet()) {
				rooms.replace(r.getKey(), r.getValue(), Math.max(r.getValue(), last));
			}
			if (mine.isEmpty() && roomLines.isEmpty()) {
				return;
			}
			post(new Runnable() {
				@Override
				public void run() {
					if (!mine.isEmpty()) {
						for (Observer<List<IMMessage>> o : receiveObservers) {
							o.onEvent(Collections.unmodifiableList(mine));
						}
					}
					if (!roomLines.isEmpty()) {
						for (Observer<List<ChatRoomMessage>> o : roomServices.roomObservers) {
							o.onEvent(Collections.unmodifiableList(roomLines));
						}
					}
				}
			});
		}

		/** A line as the IM service hands it over: a custom message whose attachment the registered parser reads. */
		private Message received(String sessionId, SessionTypeEnum type, JSONObject row) {
			if (parser == null) {
				return null;
			}
			Message m = new Message();
			m.uuid = UUID.randomUUID().toString();
			m.sessionId = sessionId;
			m.sessionType = type;
			m.msgType = MsgTypeEnum.custom;
			m.attachment = parser.parse(row.optString("content"));
			m.fromAccount = row.optString("user_id");
			m.time = System.currentTimeMillis();
			m.status = MsgStatusEnum.success;
			return m;
		}

		private static byte[] readAll(InputStream in) throws java.io.IOException {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				out.write(b, 0, n);
			}
			return out.toByteArray();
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
		/** The rooms entered, each with the newest room line it has seen (-1 until the IM server first answers). */
		final Map<String, Long> rooms = new ConcurrentHashMap<String, Long>();
		final List<Observer<List<ChatRoomMessage>>> roomObservers = new CopyOnWriteArrayList<Observer<List<ChatRoomMessage>>>();

		RoomServices(Services services) {
			this.services = services;
		}

		@Override
		public AbortableFuture<EnterChatRoomResultData> enterChatRoom(final EnterChatRoomData data) {
			return new Done<EnterChatRoomResultData>(new EnterChatRoomResultData(data.getRoomId(), services.account), 0, new Runnable() {
				@Override
				public void run() {
					rooms.put(data.getRoomId(), -1L);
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
