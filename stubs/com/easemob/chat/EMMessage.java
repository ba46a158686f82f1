// Stands in for the Easemob chat SDK's EMMessage (com.easemob.chat): a plain stand-in.
package com.easemob.chat;

public class EMMessage {
	public enum ChatType { Chat, GroupChat, ChatRoom }

	public enum Direct { SEND, RECEIVE }

	public Direct direct = Direct.SEND;
	private ChatType chatType = ChatType.Chat;
	private String from;
	private String to;
	private long msgTime = System.currentTimeMillis();
	private MessageBody body;

	public static EMMessage createTextSendMessage(String from, String to, String text) {
		EMMessage m = new EMMessage();
		m.from = from;
		m.to = to;
		m.body = new TextMessageBody(text);
		return m;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}
}
