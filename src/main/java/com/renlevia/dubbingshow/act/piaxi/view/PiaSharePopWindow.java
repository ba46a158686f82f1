/*
 * Shows a share sheet for a live room and sends the room's link, title, summary and cover image to
 * WeChat, QQ, Qzone, Weibo or the clipboard, or opens a report view. show stores the current link,
 * image and texts in fields and, on its first call only, inflates the sheet and wires its buttons;
 * the share paths then read those fields. Every platform path loads the cover through ImageLoader
 * and builds the platform request inside the load callback. After a QQ, Qzone or Tencent share
 * succeeds, postShare records it with the server and relays the returned message to the room's
 * group chat. isShareComplete is static, so all instances share its value.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.renlevia.dubbingshow.act.piaxi.handle.LocalMessageUtil;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.sns.ShareDataManager;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.sns.ShareRequestListener;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.WeiboUtil;
import com.renlevia.dubbingshow.view.CustomPopWindow;
import com.renlevia.dubbingshow.view.ReportView;
import com.netease.nimlib.sdk.RequestCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.PiaLiveShareParam;
import com.evsavio.appsdk.modle.piaxi.entity.Share;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PiaSharePopWindow implements DataChangedHandler<Share> {
	/**
	 * Lowest getWXAppSupportAPI value the friend-circle button accepts; a lower value gets a toast
	 * instead of a share.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private View share_view;
	private View sharebombbox_vew;
	/**
	 * Set to true by shareWeixin for scene 1; nothing in this class sets it back to false.
	 */
	public boolean isShareTimeline = false;
	/**
	 * Static, so one flag covers every instance: show sets it to false, and the QQ, Qzone and
	 * Tencent success callbacks set it to true.
	 */
	public static boolean isShareComplete = false;
	/**
	 * When non-empty, replaces title at the start of the WeChat title; see shareWeixin for the
	 * exact rules per scene.
	 */
	private String wx = "";
	/**
	 * When non-empty, replaces title in the Weibo and QQ titles and in the prefilled bomb-box
	 * text.
	 */
	private String weibo = "";
	/**
	 * Zero makes postShare skip the server call; this value is also passed to ReportView as a
	 * string.
	 */
	private int liveId = 0;
	/**
	 * Group that postShare sends the server's share message to.
	 */
	private long roomId;
	/**
	 * The Weibo paths send only when this has been set through setShareHandler; while it is null
	 * they load and save the image but send nothing.
	 */
	private WbShareHandler shareHandler;
	
	private DubbingShowApplication mDubbingShowApplication;
	private Activity mActivity;
	/**
	 * Created on the first show call and reused afterwards.
	 */
	public CustomPopWindow share_popupWindow;
	/**
	 * Created on the first shareBombBox call, together with sharebombbox_vew.
	 */
	private PopupWindow sharebombbox_popupWindow;
	private TextView shareto;
	private TextView textnum;
	private TextView confirmshare;
	private TextView msg;
	private TextView exposure;
	/**
	 * content, mImgUrl, mUrl and title are overwritten on each show call, and every share path
	 * reads them when its image load finishes.
	 */
	private String content;
	private String mImgUrl;
	private String mUrl;
	private String title;
	private EditText share_content;
	/**
	 * Background view from the latest show call; hidden when a sheet closes and shown by
	 * shareBombBox. It is assigned only in show, so dismiss needs show to have run first.
	 */
	private View view;
	private com.renlevia.dubbingshow.sns.Share mShare;
	private IWXAPI mIWXAPI;
	private String ownerUserId;
	/**
	 * Weibo text with the hashtag prefix, built by toGoWeibo and sendMsgToSina.
	 */
	private String sinaContent;
	private ReportView reportView;
	/**
	 * Host callbacks: onLoginCheck runs before the report view opens, the exposure button calls
	 * onLoginClick(true) and the msg button calls onLoginClick(false).
	 */
	public static interface OnLoginClickListener{
		public void onLoginClick(boolean vertical);
		public void onLoginCheck();
	}
	private OnLoginClickListener onLoginClickListener;
	/**
	 * Only used to reach the static LayoutInflater.from, which does not read this reference.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Stores the host objects and gets the shared Share instance used for Sina binding and Tencent
	 * posting; the room id can be changed later with setRoomId.
	 */
	public PiaSharePopWindow(Activity activity,DubbingShowApplication dubbingShowApplication,OnLoginClickListener listener,long roomId){
		mActivity = activity;
		this.roomId = roomId;
		mDubbingShowApplication = dubbingShowApplication;
		onLoginClickListener = listener;
		mShare = com.renlevia.dubbingshow.sns.Share.getInstance(mActivity, mDubbingShowApplication);
		// The false argument turns off WeChat signature checking for this API object.
		mIWXAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
	}
	public void setRoomId(long roomId){
		this.roomId = roomId;
	}
	public void setLiveId(int id) {
		this.liveId = id;
	}
	public void setWx(String wxStr) {
		wx = wxStr;
	}
	public void setWeibo(String weiboStr) {
		weibo = weiboStr;
	}
	public void setShareHandler(WbShareHandler handler) {
		this.shareHandler = handler;
	}
	/**
	 * Must be called before dismiss or any share button; each call refreshes the link, image,
	 * texts and background view, resets isShareComplete and shows the sheet anchored to bgView.
	 */
	public void show(final Activity activity, final View bgView, String url,String imgUrl,String mContent,String webViewTitle,String ownerUserId) {
		view = bgView;
		mUrl = url;
		mActivity = activity;
		content = mContent;
		mImgUrl = imgUrl;
		title = webViewTitle;
		this.ownerUserId = ownerUserId;
		// Inflation and listener wiring happen only here, so listeners that read fields see later
		// show calls, while the copy and background listeners keep the bgView of the first call.
		if (share_view == null) {
			share_view = layoutInflater.from(mActivity).inflate(R.layout.piashare_view, null);
			final TextView weixin = (TextView) share_view.findViewById(R.id.weixin);
			final TextView friendcircle = (TextView) share_view.findViewById(R.id.friendcircle);
			final TextView qq = (TextView) share_view.findViewById(R.id.qq);
			final TextView copy = (TextView) share_view.findViewById(R.id.copy);
			final TextView sina = (TextView) share_view.findViewById(R.id.sina);
			msg  = (TextView) share_view.findViewById(R.id.msg);
			exposure  = (TextView) share_view.findViewById(R.id.exposure);
			final TextView qzone = (TextView) share_view.findViewById(R.id.qzone);
			final TextView report = (TextView) share_view.findViewById(R.id.report);
		ImageLoader.getInstance().loadImage(mImgUrl, new ImageSize(80,80), new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
			
		});
		// Closes the sheet and hides the view field, which after a later show call may no longer
		// be the bgView this listener was attached to.
		bgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (share_popupWindow.isShowing()) {
					share_popupWindow.dismiss();
					view.setVisibility(View.GONE);
				}
			}

		});
		report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// onLoginCheck runs first so the host can react, and the report view opens only
				// when the SDK has a user with a non-zero id.
				onLoginClickListener.onLoginCheck();
				if(AppSdk.getInstance().getUser() ==null ||AppSdk.getInstance().getUserid() == 0){
					return;
				}
				if(reportView != null) {
					reportView = null;
				}
					// A new ReportView is built on each tap from the owner id and liveId as a
					// string; with liveId 0 it receives "0".
					reportView = new ReportView(PiaSharePopWindow.this.mActivity,
							PiaSharePopWindow.this.mActivity, 3, 
							ownerUserId, String.valueOf(liveId));
					reportView.show();
			}
		});
		qzone.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// 2 selects the Qzone branch of sharetoQQMethod and 1 the QQ friend branch.
				sharetoQQMethod(2);
			}
			
		});
		
		qq.setOnClickListener(new View.OnClickListener(){
            @Override
			public void onClick(View arg0) {
                sharetoQQMethod(1);
            }
			
		});
		copy.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The sheet closes even if the clipboard check in copylink fails.
				copylink();
				if (share_popupWindow.isShowing()) {
					share_popupWindow.dismiss();
					bgView.setVisibility(View.GONE);
				}
			}
			
		});
		weixin.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Both checks must pass to share; in the else branches installation is tested
				// first, so a missing app never produces the version toast.
				if (mIWXAPI.isWXAppInstalled()&&mIWXAPI.isWXAppSupportAPI()) {
					// Scene 0 sends to a chat; the background is hidden before the image load
					// starts.
					view.setVisibility(View.GONE);
					shareWeixin(0);
				}else if(!mIWXAPI.isWXAppInstalled()){
					Toast.makeText(mActivity, R.string.save_share_weixin_install, Toast.LENGTH_LONG).show();
				}else if(!mIWXAPI.isWXAppSupportAPI()){
					Toast.makeText(mActivity, R.string.save_share_weixin_version, Toast.LENGTH_LONG).show();
				}
			}
			
		});
		exposure.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (onLoginClickListener != null) {
					onLoginClickListener.onLoginClick(true);
				}
				
			}
			
		});
		
		friendcircle.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (mIWXAPI.isWXAppInstalled()&&mIWXAPI.isWXAppSupportAPI()) {
					// Timeline sharing needs the installed app's API level to reach
					// TIMELINE_SUPPORTED_VERSION as well.
					if (mIWXAPI.getWXAppSupportAPI()>=TIMELINE_SUPPORTED_VERSION) {
						view.setVisibility(View.GONE);
						shareWeixin(1);
					}else{
						Toast.makeText(mActivity, R.string.save_share_weixin_timeline_not_support, Toast.LENGTH_LONG).show();
					}
					
				} else if(!mIWXAPI.isWXAppInstalled()){
					Toast.makeText(mActivity, R.string.save_share_weixin_install, Toast.LENGTH_LONG).show();
				} else if(! mIWXAPI.isWXAppSupportAPI()){
					Toast.makeText(mActivity, R.string.save_share_weixin_version, Toast.LENGTH_LONG).show();
				}

			}
			
		});
		
		sina.setOnClickListener( new android.view.View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// An unbound Sina account must first complete OAuth, which needs the network; the
				// offline case only shows a toast.
				if (!mShare.isSnsBind("sina")) {
					if (!CommonUtils.isNetworkConnect(mActivity)) {
						Toast.makeText(mActivity, R.string.network_error,
								Toast.LENGTH_SHORT).show();
					}else{
						mShare.snsBind(mActivity,
								"sina", new ShareOauthListener() {

									@Override
									public void onOauthComplete(String mTag,
											Bundle mValues) {
										Logger.d("sinaShare",
												"onOauthComplete");
										// The OAuth callback posts to sharebombboxHandler instead
										// of calling toGoWeibo directly, so the Weibo send runs on
										// that handler's thread.
										sharebombboxHandler
												.sendEmptyMessage(1);
									}

									@Override
									public void onOauthError(String mTag,
											String mError) {
										Toast.makeText(
												mActivity,
												R.string.sina_auth_error,
												Toast.LENGTH_LONG).show();
									}

									@Override
									public void onOauthCancel(String mTag,
											Bundle mValues) {
										Toast.makeText(
												mActivity,
												R.string.auth_cancel,
												Toast.LENGTH_LONG).show();
									}
								});
					}					
				}else {
					toGoWeibo();
				}
			}
		});
		
		msg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (onLoginClickListener != null) {
					onLoginClickListener.onLoginClick(false);
				}
				
			}
			
		});
			share_popupWindow = new CustomPopWindow();
			
		}
		
		// Shows the sheet on every call, whether or not it was just created.
		share_popupWindow.showPopupWindow(share_view,
				bgView, false,false);
		isShareComplete = false;
	}
	/**
	 * Created with the default constructor, so it is bound to the looper of the thread that builds
	 * this object; any message, whatever its what value, triggers toGoWeibo.
	 */
	Handler sharebombboxHandler = new Handler() {
		public void handleMessage(Message msg) {
			toGoWeibo();
		}
	};
	/**
	 * Builds the Weibo text from weibo or title plus content, loads an 80x80 cover, saves it to
	 * the shared temp file and sends a Weibo message with image and link through shareHandler.
	 */
	private void toGoWeibo() {
		String sharecontent = "";
		// For example, weibo "Live" and content "Join" give the hashtag prefix followed by
		// "Live,Join".
		if (!TextUtil.isEmpty(weibo)) {
			sharecontent = "#配音秀#"+weibo + "," + content;
		} else {
			sharecontent = "#配音秀#"+title+ "," + content;
		}
		// Texts over 75 characters are cut to 75: a 90-character text keeps its first 72
		// characters plus "...".
		if (75<sharecontent.length()) {
			sharecontent = sharecontent.substring(0, 72) + "...";
		}
		// The hashtag prefix sits in the first characters, so it survives the cut and the else
		// branch keeps the text as it is.
		if(!sharecontent.contains("配音秀")){
			sinaContent = "#配音秀#"+sharecontent;
		}else{
			sinaContent = sharecontent;
		}
		ImageLoader.getInstance().loadImage(mImgUrl, new ImageSize(80,80), new ImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Every share path writes to this same Common.TEMP_DIR file, so each finished load
				// replaces the previous image.
				String mFilePath = Common.TEMP_DIR + "/temp.png";
				File file = new File(mFilePath);  
		        if (file.exists())  
		        {  
		            file.delete();  
		        }  
		        FileOutputStream out;  
		        try {  
		            out = new FileOutputStream(mFilePath);  
		            loadedImage.compress(Bitmap.CompressFormat.PNG, 90, out);  
		            out.close();
		        } catch (Exception e) {  
		            e.printStackTrace();  
		        } 
				// The message is built from the loaded bitmap and the link; with no shareHandler
				// the saved file is the only result.
				if (shareHandler != null) {
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
					weiboMessage.imageObject = WeiboUtil.getImageObj(loadedImage);
					weiboMessage.mediaObject = WeiboUtil.getWebpageObj(mActivity, sinaContent, mUrl);
					shareHandler.shareMessage(weiboMessage, false);

				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
        /**
         * On any message, shows the success toast and reports a Sina share to the server.
         */
        Handler postshareHandlersina=new Handler(){
    			
    			
    			public void handleMessage(Message msg){
    				Toast.makeText(mActivity,R.string.postsharesuccess, Toast.LENGTH_SHORT).show();	
    				Logger.d("tengxun", "tengxuntype="+Config.SINA);
    				postShare(Config.SINA);
    				
    			}
    		};
    		
    		
    		
    		/**
    		 * Receives the message from sendMsgToTencent's success callback, then shows the toast
    		 * and reports a Tencent share; the message's what value is ignored.
    		 */
    		Handler postshareHandlertecent=new Handler(){
    			
    			
    			public void handleMessage(Message msg){
    				Logger.d("tengxun", "tengxuntype="+Config.TENCENT);
    				Toast.makeText(mActivity,R.string.postsharesuccess, Toast.LENGTH_SHORT).show();	
    				postShare(Config.TENCENT);
    				
    			}
    		};
    		
    		
    		/**
    		 * Queued by sharetoQzone, so it runs after that callback has already shown its own
    		 * toast, giving two toasts for one share.
    		 */
    		Handler postshareHandlerqzone=new Handler(){
    			public void handleMessage(Message msg){
    				Toast.makeText(mActivity,R.string.postsharesuccess, Toast.LENGTH_LONG ).show();
    				postShare(Config.QZONE);
    				
    			}
    		};
    		
    		/**
    		 * Sets the bomb-box title: what 1 gives the Sina label and any other value the QQ
    		 * label; msg.obj must be the TextView to update.
    		 */
    		Handler setTextHandler=new Handler(){
    			public void handleMessage(Message msg){
    				if (msg.what==1) {
    					 ((TextView)msg.obj).setText(R.string.sharetoSina);
					}else {
						 ((TextView)msg.obj).setText(R.string.sharetoQQ);
					}
    				
    			}
    		};

	/**
	 * Hides the background view even when the sheet was already closed.
	 */
	public void dismiss() {
		if (share_popupWindow != null && share_popupWindow.isShowing())
			share_popupWindow.dismiss();
		view.setVisibility(View.GONE);
	}

	public boolean isShowing() {
		return (share_popupWindow != null && share_popupWindow.isShowing());
	}

	/**
	 * 复制地址
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void copylink() {
		// Uses the older android.text.ClipboardManager, hence the deprecation suppression; the
		// toast appears only when reading the clipboard back returns mUrl.
		ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(mUrl);
		if (cmb.getText().equals(mUrl)) {
			Toast.makeText(mActivity, R.string.copysuccess, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Sends a prepared QQ friend share; cancel does nothing and errors only show the SDK's
	 * message.
	 */
	private void sharetoqq(Tencent mTencent,Bundle params) {
		mTencent.shareToQQ(mActivity, params, new IUiListener() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Object response) {
				// A ret of 0 counts as success: toast, set isShareComplete, report to the server
				// with Config.QQ and close the sheet. Any other ret is ignored.
				JSONObject object = (JSONObject) response;
				try {
					int ret = object.getInt("ret");
					if (ret == 0) {
						System.out.println(123);
						Toast.makeText(mActivity, "QQ好友分享成功",
								Toast.LENGTH_SHORT).show();
						isShareComplete = true;
						postShare(Config.QQ);
						
						dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(UiError e) {
				Toast.makeText(mActivity, e.errorMessage,
						Toast.LENGTH_SHORT).show();

			}

		});
	}
	/**
	 * Builds a Tencent client from the stored "tencent" token and fills the share bundle once a
	 * 30x30 cover has loaded; type 1 shares to a QQ friend, type 2 to Qzone, and other values
	 * build nothing.
	 */
	private void sharetoQQMethod(final int type) {
            ShareDataManager sdm = new ShareDataManager(mActivity);
            Bundle b = sdm.getSnsInfo("tencent");
            final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",mActivity);
            // The stored expiry is in milliseconds and is passed in seconds, so 3,600,000 becomes
            // "3600".
            mTencent.setAccessToken(b.getString("token"), String.valueOf(b
                    .getLong("expire") / 1000));
            final Bundle params = new Bundle();
            // Failed and cancelled loads have empty callbacks, so no share is sent unless the
            // image loads.
            ImageLoader.getInstance().loadImage(mImgUrl,new ImageSize(30,30), new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// A null bitmap also ends the share here, before anything is sent.
					if (loadedImage == null) {
						return;
					}
					String mFilePath = Common.TEMP_DIR + "/temp.png";
					File file = new File(mFilePath);  
			        if (file.exists())  
			        {  
			            file.delete();  
			        }  
			        FileOutputStream out;  
			        try {  
			            out = new FileOutputStream(mFilePath);  
			            loadedImage.compress(Bitmap.CompressFormat.PNG, 20, out);  
			            out.close();
			        } catch (Exception e) {  
			            e.printStackTrace();  
			        } 
			        if (type == 1) {
					    
			            // The QQ friend branch passes the cover as a single URL string, adds the
			            // app name and uses cflag 2.
			            params.putString(
			                    "imageUrl",
			                    mImgUrl);
			            params.putString("appName",
			                    mActivity.getString(R.string.app_name));
			            if (!TextUtil.isEmpty(weibo)) {
			            	params.putString("title", "#配音秀直播#"+ weibo);
						} else {
				            params.putString("title", "#配音秀直播#"+title);
						}
			            params.putString("summary", content);
			            params.putString("targetUrl", mUrl);
			            params.putInt("req_type",
			                    1);
			            params.putInt("cflag",
			                    2);
						sharetoqq(mTencent,params);
					}else if (type == 2) {
						params.putInt("req_type",
			                    1);
						if (!TextUtil.isEmpty(weibo)) {
			            	params.putString("title", "#配音秀直播#"+weibo);
						} else {
				            params.putString("title", "#配音秀直播#"+title);
						}
						params.putString("summary", content);
						params.putString("targetUrl", mUrl);
						ArrayList<String> arrayList = new ArrayList<String>();
						arrayList.add(mImgUrl);
						params.putStringArrayList("imageUrl", arrayList);
						params.putInt("cflag",
			                   1);
						
						sharetoQzone(mTencent,params);
					}

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
            	
            });
        }
	/**
	 * Closes the bomb box, loads an 80x80 cover, saves it to the temp file and posts the text with
	 * the file path through the Share instance's "tencent" channel.
	 */
	private void sendMsgToTencent(final String content) {
		if (sharebombbox_popupWindow != null && sharebombbox_popupWindow.isShowing()){
			sharebombbox_popupWindow.dismiss();
			view.setVisibility(View.GONE);
		}
		final Bundle bundle = new Bundle();
		ImageLoader.getInstance().loadImage(mImgUrl, new ImageSize(80,80), new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				String mFilePath = Common.TEMP_DIR + "/temp.png";
				File file = new File(mFilePath);  
		        if (file.exists())  
		        {  
		            file.delete();  
		        }  
		        FileOutputStream out;  
		        try {  
		            out = new FileOutputStream(mFilePath);  
		            loadedImage.compress(Bitmap.CompressFormat.PNG, 90, out);  
		            out.close();
		        } catch (Exception e) {  
		            e.printStackTrace();  
		        } 
				bundle.putString("coverpath", mFilePath);
				// The link is appended with no separator, so content "abc" becomes "abc" followed
				// directly by mUrl.
				bundle.putString("content", content+mUrl);
				mShare.snsShare(mActivity, "tencent", bundle,
						new ShareRequestListener() {
							@Override
							public void onRequestComplete(String mTag,
									String mValues) {
								Logger.d("tengxun", "tengxun share success");
								// Server reporting goes through postshareHandlertecent instead of
								// being called here; failures are only logged.
								postshareHandlertecent.sendEmptyMessage(Config.TENCENT);
								isShareComplete = true;
							}

							@Override
							public void onRequestError(String mTag,
									String eMsg) {
								Log.d("dubbingshow.share",
										"post share fail" + eMsg);
							}

							@Override
							public void onIOException(String mTag,
									IOException e) {
								Log.d("dubbingshow.share",
										"post share fail" + e.getMessage());
							}
						});
				
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
			
		});
		
	}
	/**
	 * Scene 1 shares to the WeChat timeline and any other value to a chat; the title is set now
	 * and the request is sent once the full-size cover has loaded.
	 */
	private void shareWeixin(final int nReqSence) {
		if(nReqSence==1){
			isShareTimeline = true;
		}
		// Stored on the application object so code outside this class can read which scene was
		// chosen.
		mDubbingShowApplication.shareType = nReqSence;
		String url = mUrl;
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        String t = title;
        // Timeline titles join a heading and content with a newline, using wx when set or else
        // title; chat titles use wx when set or else title alone.
        if (nReqSence == 1) {
        	if (!TextUtil.isEmpty(wx)) {
				t = wx + "\n" + content;
			}else {
				t += "\n" + content;
			}
		}else {
			if (!TextUtil.isEmpty(wx)) {
				t = wx;
			}	
		}
		// Same 75-character limit as the Weibo text: a longer title keeps 72 characters plus
		// "...".
		if (!TextUtil.isEmpty(t)&& t.length()>75 ) {
			t = t.substring(0,72)+"...";
		}
        msg.title = t;
        msg.description = content;
        // Set before sending so other code can tell that a WeChat share is in progress.
        Param.isWXShare= true;
        // No ImageSize here, so the cover is loaded at the loader's default size and reduced by
        // getBitmapBytes.
        ImageLoader.getInstance().loadImage(mImgUrl, new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					final Bitmap loadedImage) {
				// needRecycle is false, so the loaded bitmap is left to the image loader.
				msg.thumbData = getBitmapBytes(loadedImage, false);
		        SendMessageToWX.Req req = new SendMessageToWX.Req();
		        req.transaction = buildTransaction("webpage");
		        req.message = msg;
		        // For chat shares scene keeps its default value.
		        if(nReqSence==1){
		        	req.scene = nReqSence;
		        }
		        mIWXAPI.sendReq(req);
		        
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
        	
        });
       
	}
	 /**
	  * Draws the top-left square of side min(width, height) into an 80x80 RGB_565 bitmap and
	  * returns it as JPEG at quality 100. For example, a 200x120 source uses its left 120x120
	  * area. With needRecycle true the source is recycled after drawing. The thumbnail is
	  * recycled after compression, so only the bytes remain.
	  */
	 private static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
	       
	    	Bitmap localBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);
	        Canvas localCanvas = new Canvas(localBitmap);
	        int i = 0;
	        int j = 0;
	        // Taking the shorter side as the square's edge keeps the source rectangle inside the
	        // bitmap.
	        if (bitmap.getHeight() > bitmap.getWidth()) {
	            i = bitmap.getWidth();
	            j = bitmap.getWidth();
	        } else {
	            i = bitmap.getHeight();
	            j = bitmap.getHeight();
	        }

	        // Closing a ByteArrayOutputStream has no effect, so the first pass returns the bytes.
	        while (true) {
	            localCanvas.drawBitmap(bitmap, new Rect(0, 0, i, j), new Rect(0,
	                    0, 80, 80), null);
	            if (needRecycle) {
	                Log.d("Dubbingshow", "DetailActivity.getBitmapBytes.bitmap");
	                bitmap.recycle();
	            }
	            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
	            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
	                    localByteArrayOutputStream);
	            Log.d("Dubbingshow",
	                    "DetailActivity.getBitmapBytes.localBitmap");
	            localBitmap.recycle();
	            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
	            try {
	                localByteArrayOutputStream.close();
	                return arrayOfByte;
	            } catch (Exception e) {
	                e.printStackTrace();
	                i = bitmap.getHeight();
	                j = bitmap.getHeight();
	            }
	        }
	    }
	/**
	 * Sends a prepared Qzone share; cancel does nothing and errors only show the SDK's message.
	 */
	private void sharetoQzone(Tencent mTencent, Bundle params) {
		mTencent.shareToQzone(mActivity, params, new IUiListener() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Object response) {
				JSONObject object = (JSONObject) response;
				try {
					int ret = object.getInt("ret");
					if (ret == 0) {
						// On ret 0 the server report is queued before the toast, and
						// isShareComplete is set after dismiss.
						postshareHandlerqzone.sendEmptyMessage(Config.QZONE);
						Toast.makeText(mActivity, "QQ空间分享成功",
								Toast.LENGTH_SHORT).show();
						dismiss();
						isShareComplete = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(UiError e) {
				Toast.makeText(mActivity, e.errorMessage,
						Toast.LENGTH_SHORT).show();

			}

		});
	}
	 /**
	  * Makes a transaction id from the type and current time in milliseconds, for example
	  * "webpage" plus the millisecond count; a null type gives the time alone.
	  */
	 private String buildTransaction(final String type) {
	        return (type == null) ? String.valueOf(System.currentTimeMillis())
	                : type + System.currentTimeMillis();
	    }
	// 新浪微博分享弹框和腾讯分享弹框
	private void shareBombBox(View parent, final String type) {
		// Swaps the main sheet for the edit box: the sheet closes, the background is shown and the
		// box is inflated on the first call only.
		if (share_popupWindow != null && share_popupWindow.isShowing())
			share_popupWindow.dismiss();
		view.setVisibility(View.VISIBLE);
		if (sharebombbox_vew == null) {
			sharebombbox_vew = layoutInflater.from(
					mActivity).inflate(R.layout.sharebombbox_view, null);
			shareto = (TextView) sharebombbox_vew
					.findViewById(R.id.share_to);
			final ImageView film_img = (ImageView) sharebombbox_vew
					.findViewById(R.id.film_img);
			
			// Fills film_img from an 80x80 load; this runs only while the box is being created, so
			// a later cover is not shown.
			ImageLoader.getInstance().loadImage(mImgUrl, new ImageSize(80,80), new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					
					if (loadedImage!=null) {
						film_img.setBackgroundDrawable(new BitmapDrawable(loadedImage));
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
				
			});
			textnum = (TextView) sharebombbox_vew
					.findViewById(R.id.textnum);
			share_content = (EditText) sharebombbox_vew
					.findViewById(R.id.share_content);
			share_content.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;
				private int selectionStart;
				private int selectionEnd;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					temp = s;

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Shows the current length out of 100, for example "42/100"; this watcher does
					// not limit the length.
					int number = s.length();
					textnum.setText(String.valueOf(number) + "/100");

				}

			});
			TextView cancel_share = (TextView) sharebombbox_vew
					.findViewById(R.id.cancel_share);
			confirmshare = (TextView) sharebombbox_vew
					.findViewById(R.id.confirmshare);
			// Hides the keyboard, closes the box and hides the background without sharing.
			cancel_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) mActivity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							share_content.getWindowToken(), 0); 
					
					if (sharebombbox_popupWindow != null
							&& sharebombbox_popupWindow.isShowing())
						sharebombbox_popupWindow.dismiss();
					view.setVisibility(View.GONE);

				}

			});
			float pxheigt=mActivity.getResources().getDimension(R.dimen.share_bombbox_height);
			System.out.println(pxheigt);
			// Dimension values are floats and are cut to whole pixels, so 300.7 becomes 300.
			sharebombbox_popupWindow = new PopupWindow(
					sharebombbox_vew,
					new Float(mActivity.getResources().getDimension(R.dimen.share_bombbox_width)).intValue(),
					new Float(mActivity.getResources().getDimension(R.dimen.share_bombbox_height)).intValue());
		}
		// Replaced on every call because it captures this call's type, which selects the Sina or
		// Tencent sender.
		confirmshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						share_content.getWindowToken(), 0); 
				
				view.setVisibility(View.GONE);
				
				// Offline, the box closes with a toast and the edited text is dropped.
				if (!CommonUtils.isNetworkConnect(mActivity)) {
					if (sharebombbox_popupWindow != null
							&& sharebombbox_popupWindow.isShowing())
						sharebombbox_popupWindow.dismiss();
					Toast.makeText(mActivity, R.string.network_error,
								Toast.LENGTH_SHORT).show();
				} else if (type.equals("sina")) {
					sendMsgToSina(share_content.getText().toString());
				} else if (type.equals("tencent")){
					sendMsgToTencent(share_content.getText().toString());
				}
			}

		});
		
		// Prefills the box with the same hashtag text and 75-character limit as toGoWeibo.
		String sharecontent = "";
		if (!TextUtil.isEmpty(weibo)) {
			sharecontent = "#配音秀#"+weibo + "," + content;
		} else {
			sharecontent = "#配音秀#"+title+ "," + content;
		}
		if (75<sharecontent.length()) {
			sharecontent= sharecontent.substring(0, 72) + "...";
		}
		share_content.setText(sharecontent);
		// Puts the caret after the prefilled text so typing appends to it.
		share_content.setSelection(sharecontent.length());
		// The label is set through setTextHandler; a type other than "sina" or "tencent" leaves
		// the previous label.
		if (type.equals("sina")) {
			Message msg=new Message();
			msg.obj=shareto;
			msg.what=1;
			setTextHandler.sendMessage(msg);
		}else if(type.equals("tencent")){
			Message msg=new Message();
			msg.obj=shareto;
			msg.what=2;
			setTextHandler.sendMessage(msg);
		}
		
		// Focusable lets the EditText take input, and outside touches can dismiss the box.
		sharebombbox_popupWindow.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		sharebombbox_popupWindow
				.setAnimationStyle(R.style.anim_report_dialog);
		sharebombbox_popupWindow.setFocusable(true);
		sharebombbox_popupWindow.setOutsideTouchable(true);
		sharebombbox_popupWindow.showAtLocation(parent,
				Gravity.CENTER, 0, 0);
		// 200 ms after the box is shown, asks for the keyboard on the text field, then cancels the
		// timer so its thread ends.
		final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
        	@Override
    		public void run() {
    			InputMethodManager inputManager = (InputMethodManager) share_content
    					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    			inputManager.showSoftInput(share_content, 0);
    			timer.cancel();
    			
    		
    		}
        }, 200);

	}

	/**
	 * Sends the edited text as a Weibo message with a 240x135 cover, once the box has closed.
	 */
	private void sendMsgToSina(final String content) {
		// User text without the hashtag word gets the prefix in front; text that already contains
		// it is kept as is.
		if(!content.contains("配音秀")){
			sinaContent = "#配音秀#"+content;
		}else{
			sinaContent = content;
		}

		if (sharebombbox_popupWindow != null
				&& sharebombbox_popupWindow.isShowing())
			sharebombbox_popupWindow.dismiss();
		final Bundle bundle = new Bundle();
		// Like the other paths, the cover is saved to the shared temp file before the message is
		// built, and nothing is sent while shareHandler is null.
		ImageLoader.getInstance().loadImage(mImgUrl,new ImageSize(240,135), new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				String mFilePath = Common.TEMP_DIR + "/temp.png";
				File file = new File(mFilePath);  
		        if (file.exists())  
		        {  
		            file.delete();  
		        }  
		        FileOutputStream out;  
		        try {  
		            out = new FileOutputStream(mFilePath);  
		            loadedImage.compress(Bitmap.CompressFormat.PNG, 100, out);  
		            out.close();
		        } catch (Exception e) {  
		            e.printStackTrace();  
		        } 
				if (shareHandler != null) {
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
					weiboMessage.imageObject = WeiboUtil.getImageObj(loadedImage);
					weiboMessage.mediaObject = WeiboUtil.getWebpageObj(mActivity, content, mUrl);
					shareHandler.shareMessage(weiboMessage, false);

				}
				
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
			
		});
		
	}

	/**
	 * Forwards the host activity's results to the Share instance.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mShare.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Reports a share of the given type for the current live; when the server accepts it and a
	 * user is signed in, its data is delivered locally and sent to the room's group.
	 */
	public void postShare(int type) {
		// With liveId 0 nothing is sent.
		if (liveId != 0) {
			PiaLiveShareParam piaLiveShareParam = new PiaLiveShareParam(liveId, type);
			HttpHelper.exePostUrl(mActivity, "api/live/PostShare", piaLiveShareParam,
					new HandleServerErrorHandler(mActivity) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								ApiModel result = Json.get().toObject(
										response.toString(), ApiModel.class);
								// Only a parsed result whose isSuccess is true goes on; parse
								// errors are caught by the outer catch.
								if (result != null && result.isSuccess()) {
									 if(AppSdk.getInstance().getUserid() != 0
											 && AppSdk.getInstance().getUser() != null) {
										 try {
												// result.data is cast to String and parsed as JSON;
												// a bad payload ends in the inner catch and nothing
												// is sent.
												JSONObject json = new JSONObject((String)result.data);
												// The message is delivered locally first and then
												// sent to roomId; the send callbacks only log.
												LocalMessageUtil.deliveryMessage(json);
											NIMManager.getInstance().sendCustomGroupMessage(roomId,
													json,new RequestCallback<Void>() {

												@Override
												public void onSuccess(Void param) {
													com.litesuits.android.log.Log.i("SHARE","onSuccess");
												}

												@Override
												public void onFailed(int code) {
													com.litesuits.android.log.Log.i("SHARE","onFailed");
												}

												@Override
												public void onException(Throwable exception) {
													com.litesuits.android.log.Log.i("SHARE","onException");
												}
											});
										} catch (JSONException e) {
											e.printStackTrace();
										}
									 }
									Logger.d("piaLivePostShare", "success");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});
		}
	}
	/**
	 * Receives Share updates for the SHARE message type and only logs non-null models.
	 */
	@Override
	public void update(Share model) {
		if(model != null) {
			try {
			Log.e("SHARE",model.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Ties this handler to DataMessageType.SHARE, the type update expects.
	 */
	@Override
	public DataMessageType subscribeMessageType() {
		return DataMessageType.SHARE;
	}
}
