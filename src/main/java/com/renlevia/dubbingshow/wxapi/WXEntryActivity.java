/*
 * Receives WeChat SDK callbacks for share and login results. onCreate registers the app and passes
 * the launching intent to handleIntent, which calls back into onResp. For a share result, onResp
 * shows a toast, broadcasts the outcome, sets an activity result and finishes. For a login result,
 * it either exchanges the authorization code for an access token over HTTP and saves it through
 * Share, or reports a cancel or an error to Share. The token fields are filled only in the HTTP
 * success callback.
 */
package com.renlevia.dubbingshow.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity  implements
		IWXAPIEventHandler {
	private IWXAPI api;
	
	private String access_token;
	private long expires_in;
	private String openid;
	
	private Share mShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity is the handler, so a result carried by the intent arrives in onReq or
		// onResp.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("Dubbingshow", "wx shared req " + req.getType());
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Holds a string resource id for the toast; it stays 0 until a branch sets it.
		int result = 0;
		int type = resp.getType();
		// Response types other than 1 and 2 are ignored, and the activity is not finished for
		// them.
		if (type == 2) {//分享
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.weixin_share_succeed;
				Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				
				sendBroadcast(resp.errCode);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.weixin_share_cancel;
				Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				
				sendBroadcast(resp.errCode);
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				result = R.string.weixin_share_failed;
				Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				
				sendBroadcast(resp.errCode);
				break;
			// Unknown share codes show the failure toast but send no broadcast.
			default:
				result = R.string.weixin_share_failed;
				Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				break;
			}
	
			Intent intent = new Intent();
			// In this branch the type extra is always 2.
			intent.putExtra("type", resp.getType());
			setResult(RESULT_OK, intent);

			finish();
		} else if ( type == 1) {//登陆
			// Share is fetched only for login responses, so mShare stays null in the share branch.
			mShare = Share.getInstance(this, mDubbingShowApplication);
			
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// 用授权码换取 access_token
				SendAuth.Resp ar = (SendAuth.Resp) resp;
				// finish() below runs right after the request starts, before its reply arrives.
				getTokenByCode(ar.code);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.weixin_login_cancel;
				Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				
				//登陆失败返回
				mShare.onOauthCancel();
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				result = R.string.weixin_login_failed;
				Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				
				//登陆失败返回
				mShare.onOauthError("发送失败");
				break;
			default:
				result = R.string.weixin_login_failed;
				Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				
				//登陆失败返回
				mShare.onOauthError("登陆失败");
				break;
			}
			finish();
		}	
	}
	
	private void getTokenByCode(String code) {
		// An empty code sends no request and reports nothing to Share.
		if(!TextUtil.isEmpty(code)){
			String urlStr = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";
			HttpClient.get(urlStr, new HandleOldServerErrorHandler(getBaseContext()) {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					Log.d("mytest", "getTokenByCode.response received");
					try {
						access_token = response.getString("access_token");
						// Converted to an absolute time in milliseconds: "7200" adds 7,200,000 to
						// the current time.
						expires_in =  Long.parseLong(response.getString("expires_in")) * 1000 + System.currentTimeMillis();
						openid = response.getString("openid");
						
						mShare.saveWeixinLoginData(access_token, expires_in, openid);
					} catch (JSONException e) {
						e.printStackTrace();
						// If any field is missing, the error is reported instead of the save.
						// Fields read before the missing one are already assigned.
						mShare.onOauthError("登陆失败");
					}
					
					finish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// Both failure overloads, one with a JSON body and one with a plain string
					// body, run the base handler first and then report the same login error to
					// Share.
					super.onFailure(statusCode, headers, throwable, errorResponse);
					mShare.onOauthError("登陆失败");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					mShare.onOauthError("登陆失败");
				}
			});
		}
	}
	
	private void sendBroadcast(int code) {
		Intent intent = new Intent(Config.SHARE_WECHAT_ACTION);
		// Only ERR_OK sets result to true. Cancel and send failure set false, and any other code
		// would broadcast with no result extra.
		switch (code) {
		case BaseResp.ErrCode.ERR_OK://成功
			intent.putExtra("result", true);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL://取消
			intent.putExtra("result", false);
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED://发送失败
			intent.putExtra("result", false);
			break;
		default:
			break;
		}
		// Passing an Intent calls the platform Context.sendBroadcast, not this int overload.
		sendBroadcast(intent);
	}
	
	@Override
	public void onDestroy() {
		// Undoes the registerApp call made in onCreate.
		api.unregisterApp();
		super.onDestroy();
	}
}
