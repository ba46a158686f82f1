// Stands in for Getui's GTCmdMessage (com.igexin.sdk.message): a plain stand-in, no registry serves it.
package com.igexin.sdk.message;

public class GTCmdMessage {
	private int action;

	public GTCmdMessage() {
	}

	public GTCmdMessage(int action) {
		this.action = action;
	}

	public int getAction() {
		return action;
	}
}
