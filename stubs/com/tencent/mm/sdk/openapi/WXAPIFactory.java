// Stands in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): a plain stand-in, no registry serves this old package.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Makes the WeChat API as it is on a machine without WeChat: the app is not installed, and requests
 * (sign-in, share, pay) are not sent. handleIntent hands a response on to the handler when the intent
 * carries one in the extras named by EXTRA_COMMAND and EXTRA_ERR_CODE (a test can start the entry
 * activity with them); sign-in and pay never come back as done.
 */
public final class WXAPIFactory {
	public static final String EXTRA_COMMAND = "_wxapi_command_type";
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi();
	}

	private static final class StandInApi implements IWXAPI {
		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public void unregisterApp() {
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
				return false;
			}
			int command = intent.getIntExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_UNKNOWN);
			int err = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
			BaseResp resp;
			if (command == ConstantsAPI.COMMAND_SENDAUTH) {
				resp = new SendAuth.Resp();
				// No sign-in is ever granted here.
				if (err == BaseResp.ErrCode.ERR_OK) {
					err = BaseResp.ErrCode.ERR_AUTH_DENIED;
				}
			} else if (command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
				resp = new SendMessageToWX.Resp();
			} else {
				return false;
			}
			resp.errCode = err;
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return false;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0;
		}

		@Override
		public boolean openWXApp() {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		@Override
		public boolean sendResp(BaseResp resp) {
			return false;
		}

		@Override
		public void detach() {
		}
	}
}
