/*
 * Handles callbacks from the push SDK's intent service. A new client id is stored in StaticObj and
 * the AppSdk data keeper, then passed to postPushToken with the current user id. Each transmitted
 * payload is parsed as JSON: type 9 only posts a MsgEvent on the default EventBus, while any other
 * valid JSON is kept in StaticObj.pushData and XMUtil.toJump is called when XMUtil.getSystem()
 * returns non-empty text.
 */
package com.renlevia.dubbingshow.service;

import android.content.Context;
import android.util.Log;

import com.renlevia.dubbingshow.entity.MsgEvent;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.XMUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DubbingMessageService extends GTIntentService {
	private static final String TAG = "DubbingMessageService";

	public void onCreate() {
        super.onCreate();
    }
	
    public void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Log.d(TAG, "onReceiveServicePid -> " + pid);
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.e(TAG, "clientid = " + clientid);
        StaticObj.ClientID = clientid;
		AppSdk.getInstance().getDataKeeper().put("clientid",clientid);
		// Any exception while reading the user id falls back to posting with user id 0, the same
		// as the logged-out branch.
		try {
            if (AppSdk.getInstance().getUserid() != 0) {
				Log.e(TAG, "postPushToken userid");
				postPushToken(context, AppSdk.getInstance().getUserid(), clientid);
            }else{
				Log.e(TAG, "postPushToken userid=0");
				postPushToken(context, 0, clientid);
			}
        } catch (Exception e1) {
			postPushToken(context, 0, clientid);
            e1.printStackTrace();
        }
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		byte[] payload = msg.getPayload();
		if (payload != null) {
			String data = new String(payload);
			Log.d(TAG, "Got Payload:" + data);
			JSONObject object = null;
			// A payload that is not a JSON object throws here and is only logged, so pushData
			// keeps its previous value; a missing or non-integer "type" yields -1 and takes the
			// else branch.
			try {
				object = new JSONObject(data);
				int type = object.optInt("type", -1);
				if (type == 9) {
					EventBus.getDefault().post(new MsgEvent());
				} else {
					StaticObj.pushData = data;
					String xiaomiBrand = XMUtil.getSystem();
					Log.d(TAG, "xiaomi:" + data);
					if(!TextUtil.isEmpty(xiaomiBrand)) {
						XMUtil.toJump(context);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.e(TAG, "----------------------------------------------------------------------------------------------");
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
	}

	private void postPushToken(Context context, int userid, String devicetoken) {
	}
}
