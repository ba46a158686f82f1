// Stands in for Getui's GTIntentService (com.igexin.sdk): a plain stand-in; no push arrives from outside.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * The service that push events reach. Nothing pushes here; an intent sent to the service with a byte[]
 * extra EXTRA_PAYLOAD is handed on as a transmitted message (so a test can deliver one).
 */
public abstract class GTIntentService extends IntentService {
	public static final String EXTRA_PAYLOAD = "payload";

	public GTIntentService() {
		super("GTIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
			onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra("taskid"),
					intent.getStringExtra("messageid"), intent.getByteArrayExtra(EXTRA_PAYLOAD)));
		}
	}

	public abstract void onReceiveServicePid(Context context, int pid);

	public abstract void onReceiveClientId(Context context, String clientid);

	public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

	public abstract void onReceiveOnlineState(Context context, boolean online);

	public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
