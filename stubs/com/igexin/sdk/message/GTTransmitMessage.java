// Stands in for Getui's GTTransmitMessage (com.igexin.sdk.message): a plain stand-in, no registry serves it.
package com.igexin.sdk.message;

public class GTTransmitMessage {
	private String taskId;
	private String messageId;
	private byte[] payload;

	public GTTransmitMessage() {
	}

	public GTTransmitMessage(String taskId, String messageId, byte[] payload) {
		this.taskId = taskId;
		this.messageId = messageId;
		this.payload = payload;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getMessageId() {
		return messageId;
	}

	public byte[] getPayload() {
		return payload;
	}
}
