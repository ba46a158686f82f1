/*
 * Shows a reusable share sheet for a video or web page and sends the chosen item to QQ, Qzone,
 * Tencent Weibo, Sina Weibo or WeChat, copies its link, downloads the video, or shows its link as
 * a QR code. show() stores the url, image, title and text in fields, inflates and wires the sheet
 * on its first call, then resets the forward checkbox and opens the sheet; every click handler
 * reads those shared fields. Most SDK share paths first load the cover image through ImageLoader
 * and build the message only in the load callback. When a QQ, Qzone or Tencent Weibo share
 * succeeds, postShare reports it to the server and checkReprint then calls postReprint, which
 * forwards the item inside the app when the checkbox is set. Call the setters (item source,
 * videoDetail, filmId, Weibo share handler) before show(), and call show() before dismiss(), which
 * relies on the view field that show() sets.
 */
package com.renlevia.dubbingshow.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.entity.CollectionListItem;
import com.renlevia.dubbingshow.entity.ExposureListItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.RequestHandle;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareDataManager;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.sns.ShareRequestListener;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.WeiboUtil;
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
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tech.telvelia.qrcodetools.QRCodeEncoder;

/**
 * Each instance keeps one inflated sheet and one edit dialog and reuses them across show() calls,
 * so state left by one call (listeners, visibility, flags) carries into the next unless show()
 * resets it.
 */
public class SharePopWindow {
	private Activity mActivity;
	/**
	 * Created only at the end of the first show(); before that it is null, which is why
	 * dismissSharePopWindow, isShowing and several handlers check for null first.
	 */
	public CustomPopWindow share_popupWindow;

	private WbShareHandler shareHandler;
	/**
	 * Static, so it is shared by every instance: show() clears it and the QQ, Qzone and Tencent
	 * Weibo success callbacks set it.
	 */
	public static boolean isShareComplete = false;
	private Share mShare;
	private LayoutInflater layoutInflater;
	/**
	 * Inflated once; a null value is what tells show() that the sheet still has to be built and
	 * wired.
	 */
	private View share_view;
	/**
	 * The view from the latest show(); cancel, dismiss and the share paths hide it, the edit
	 * dialog makes it visible, and login() anchors its window on it.
	 */
	private View view;
	
	private String mImgUrl;
	private String mUrl;
	private String content;
	private String title;
	private String videoUrl;
	/**
	 * Weibo text built by toGoWeibo or sendMsgToSina right before it is sent, with the hashtag
	 * added when the text lacks the app name.
	 */
	private String sinaContent;
	
	private View onlyReprint;//仅转发至配音秀
	private LinearLayout reward_container;
	private TextView reward_text;
	private View reprintPrompt;//已转发提示
	private TextView reprintText;
	private boolean isReprint = true;//是否同时转发至配音秀
	/**
	 * Set to true only by a timeline share in shareWeixin; nothing in this class sets it back to
	 * false.
	 */
	public boolean isShareTimeline = false;
	private DubbingShowApplication mDubbingShowApplication;
	public LoginPopWindow loginPopWindow;
	private CollectionListItem collectionListItem;
	private ExposureListItem exposureListItem;
	/**
	 * Stays -1 unless a caller sets it; show() treats the value 1 as share-only mode, which turns
	 * off the in-app forward and hides the reward.
	 */
	private int privacytype = -1;
	/**
	 * Custom texts for WeChat and Weibo; while they are empty, the share paths build their text
	 * from title and content instead.
	 */
	private String wx = "";
	private String weibo = "";
	private View line;
	private NewProgressDialog newProgressDialog;
	/**
	 * Handle of the running video download; the back key in the progress dialog uses it to cancel
	 * the transfer.
	 */
	private RequestHandle requestHandle;
	private TextView btnCancel;
	private PopupWindow sharebombbox_popupWindow;
	private View sharebombbox_vew;
	private TextView shareto;
	private EditText share_content;
	private TextView textnum;
	private TextView confirmshare;
	
	private VideoDetail videoDetail;
	private String filmId;
	private TextView msg;
	private View share_content_layout;
	private View qr_code_layout;
	private ImageView qrCodeView;
	private ImageView qrCodeScan;
	private ImageView shareBoxTip;
	
	/**
	 * Must be set before any Weibo share, because toGoWeibo and sendMsgToSina call shareMessage on
	 * this handler directly.
	 */
	public void setShareHandler(WbShareHandler shareHandler) {
		this.shareHandler = shareHandler;
	}

	public void setCollectionListItem(CollectionListItem collectionListItem) {
		this.collectionListItem = collectionListItem;
	}

	public int getPrivacytype() {
		return privacytype;
	}

	public void setPrivacytype(int privacytype) {
		this.privacytype = privacytype;
	}

	public ExposureListItem getExposureListItem() {
		return exposureListItem;
	}

	public void setExposureListItem(ExposureListItem exposureListItem) {
		this.exposureListItem = exposureListItem;
	}

	/**
	 * Read both when show() first wires the sheet and on each later call: the chat and download
	 * buttons are set up from its value on the first call only.
	 */
	public void setVideoDetail(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}

	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	public void setWx(String wx) {
		this.wx = wx;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	/**
	 * Unlike dismiss(), this leaves the visibility of the view from show() unchanged.
	 */
	public void dismissSharePopWindow() {
		if (share_popupWindow != null && share_popupWindow.isShowing()) {
			share_popupWindow.dismiss();
		}
	}

	/**
	 * Both constructors get the Share singleton and create the WeChat API object; only this one
	 * keeps a login listener, so without it the chat button does nothing.
	 */
	public SharePopWindow(Activity mActivity, DubbingShowApplication mDubbingShowApplication, OnLoginClickListener onLoginClickListener) {
		this.mActivity = mActivity;
		this.mDubbingShowApplication = mDubbingShowApplication;
		mShare = Share.getInstance(mActivity, mDubbingShowApplication);
		mIWXAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WEIXIN_APP_ID", false);
		this.onLoginClickListener = onLoginClickListener;
	}
	 
	public SharePopWindow(Activity mActivity, DubbingShowApplication mDubbingShowApplication){
		this.mActivity = mActivity;
		this.mDubbingShowApplication = mDubbingShowApplication;
		mShare = Share.getInstance(mActivity, mDubbingShowApplication);
		mIWXAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WEIXIN_APP_ID", false);
	}

	/**
	 * The click handlers are attached only on the first call, while share_view is still null.
	 * Handlers that read the final parameter view1 keep the value from that first call.
	 * Handlers that read fields such as mUrl, view or title see the latest call.
	 */
	public void show(Activity activity, final View view1, final String url, String imgUrl, String mContent,String webviewTitle,String videoUrl1){
		// The fields are assigned before the sheet is built so that handlers which read fields use
		// this call's values.
		this.view = view1;
		this.mUrl = url;
		this.mActivity = activity;
		this.content = mContent;
		this.mImgUrl = imgUrl;
		this.title = webviewTitle;
		this.videoUrl=videoUrl1;
		if (share_view == null) {
			
			share_view = layoutInflater.from(mActivity).inflate(R.layout.share_view, null);
			reward_text = (TextView) share_view.findViewById(R.id.reward_text);
			reward_container = (LinearLayout) share_view.findViewById(R.id.reward_container);
			final TextView weixin = (TextView) share_view.findViewById(R.id.weixin);
			final LinearLayout friendcircle = (LinearLayout) share_view.findViewById(R.id.friendcircle);
			final TextView qq = (TextView) share_view.findViewById(R.id.qq);
			final TextView tencent = (TextView) share_view.findViewById(R.id.tencent);
			final TextView copy = (TextView) share_view.findViewById(R.id.copy);
			btnCancel = (TextView) share_view.findViewById(R.id.btnCancel);
			final TextView sina = (TextView) share_view.findViewById(R.id.sina);
			final TextView recommend = (TextView) share_view
					.findViewById(R.id.recommend);
			final TextView recommend1 = (TextView) share_view.findViewById(R.id.recommend1);
			msg =(TextView) share_view.findViewById(R.id.msg);
			final TextView qzone = (TextView) share_view
					.findViewById(R.id.qzone);
			
			onlyReprint = share_view.findViewById(R.id.only_reprint);
			reprintText = (TextView) share_view.findViewById(R.id.reprint_text);
			reprintPrompt = share_view.findViewById(R.id.reprint_prompt);
			line= share_view.findViewById(R.id.line);
			share_content_layout = share_view.findViewById(R.id.share_content_layout);
			qr_code_layout = share_view.findViewById(R.id.qr_code_layout);
			qrCodeView = (ImageView) share_view.findViewById(R.id.qr_code_view);
			qrCodeScan = (ImageView) share_view.findViewById(R.id.qr_scan);
			shareBoxTip = (ImageView) share_view.findViewById(R.id.share_with_box);
			// The QR button swaps the share grid for the QR layout; nothing in this class swaps it
			// back.
			qrCodeScan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					share_content_layout.setVisibility(View.GONE);
					qr_code_layout.setVisibility(View.VISIBLE);
					qrCodeView.setVisibility(View.VISIBLE);
					// The QR code encodes the url of the latest show() and is 230 dp square
					// in pixels.
					Bitmap qrbitmap = createQrcode(DisplayUtils.dp2px(230.0F),mUrl);
					qrCodeView.setImageBitmap(qrbitmap);
				}
			});
			recommend1.setVisibility(View.GONE);

			ImageLoader.getInstance().loadImage(mImgUrl, new ImageSize(80, 80),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View loadedView) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View loadedView,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View loadedView,
								Bitmap bitmap) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View loadedView) {

						}

					});
			// Reads the field view instead of view1, so it hides the view passed to the most
			// recent show().
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (share_popupWindow.isShowing()) {
						share_popupWindow.dismiss();
						view.setVisibility(View.GONE);
					}

				}
			});
			// A tap on the anchor view closes the sheet like a tap outside it; this listener is
			// attached only to the first call's view1.
			view1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (share_popupWindow.isShowing()) {
						share_popupWindow.dismiss();
						view.setVisibility(View.GONE);
					}

				}
			});

			// Tencent Weibo needs a "qzone" binding: when it is missing and the device is online,
			// it binds first and opens the edit dialog once OAuth completes; when offline it shows
			// a toast and stops; an OAuth error or cancel does nothing.
			tencent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Analytics are sent only for a film opened with both filmId and videoDetail;
					// every button handler repeats this check.
					if(!TextUtil.isEmpty(filmId) && videoDetail != null){
					MobclickAgent.onEvent(mActivity, "share1", "腾讯微博");
					Properties prop=new Properties();
			        prop.setProperty("name","转发至腾讯微博");
			        StatService.trackCustomKVEvent(mActivity, "share_tenxun", prop);
					}
					if (!mShare.isSnsBind("qzone")) {
						if (!CommonUtils.isNetworkConnect(mActivity)) {
							Toast.makeText(mActivity, R.string.network_error,
									Toast.LENGTH_SHORT).show();
							return;
						}
						mShare.snsBind(mActivity, "qzone",
								new ShareOauthListener() {
									@Override
									public void onOauthComplete(String mTag,
											Bundle mValues) {
										shareBombBox(view,"tencent");
									}

									@Override
									public void onOauthError(String mTag,
											String mError) {
									}

									@Override
									public void onOauthCancel(String mTag,
											Bundle mValues) {
									}
								});
					}

					else {
						shareBombBox(view,"tencent");
					}
				}
			});

			// Qzone and QQ friends share one path that differs only by the type argument, 2 here
			// and 1 for QQ.
			qzone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!TextUtil.isEmpty(filmId) && videoDetail != null){
					MobclickAgent.onEvent(mActivity, "share1", "QQ空间");
					Properties prop=new Properties();
			        prop.setProperty("name","转发至QQ空间");
			        StatService.trackCustomKVEvent(mActivity, "share_qzone", prop);
					}
					sharetoQQMethod(2);
				}

			});
			qq.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!TextUtil.isEmpty(filmId) && videoDetail != null){
					MobclickAgent.onEvent(mActivity, "share1", "QQ好友");
					Properties prop=new Properties();
			        prop.setProperty("name","转发至qq好友");
			        StatService.trackCustomKVEvent(mActivity, "share_qq", prop);
					}
					sharetoQQMethod(1);
				}
			});

			// After copying, it hides view1 from the first show() call, not the view from the
			// latest call.
			copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!TextUtil.isEmpty(filmId) && videoDetail != null){
					MobclickAgent.onEvent(mActivity, "share1", "复制链接");
					Properties prop=new Properties();
			        prop.setProperty("name","复制链接");
			        StatService.trackCustomKVEvent(mActivity, "share_copy", prop);
					}
					copylink();
					if (share_popupWindow.isShowing()) {
						share_popupWindow.dismiss();
						view1.setVisibility(View.GONE);
					}
				}
			});

			weixin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!TextUtil.isEmpty(filmId) && videoDetail != null){
					MobclickAgent.onEvent(mActivity, "share1", "微信好友");
					Properties prop=new Properties();
			        prop.setProperty("name","转发至微信");
			        StatService.trackCustomKVEvent(mActivity, "share_weixin", prop);
					}
					// The installed check comes first, so a device without WeChat gets the install
					// message and never the version message.
					if (mIWXAPI.isWXAppInstalled() && mIWXAPI.isWXAppSupportAPI()) {
						view.setVisibility(View.GONE);
						shareWeixin(0);
					} else if (!mIWXAPI.isWXAppInstalled()) {
						Toast.makeText(mActivity,
								R.string.save_share_weixin_install,
								Toast.LENGTH_LONG).show();
					} else if (!mIWXAPI.isWXAppSupportAPI()) {
						Toast.makeText(mActivity,
								R.string.save_share_weixin_version,
								Toast.LENGTH_LONG).show();
					}
				}
			});
			friendcircle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!TextUtil.isEmpty(filmId) && videoDetail != null){
					MobclickAgent.onEvent(mActivity, "share1", "朋友圈");
					Properties prop=new Properties();
			        prop.setProperty("name","转发至朋友圈");
			        StatService.trackCustomKVEvent(mActivity, "share_friends", prop);
					}
					if (mIWXAPI.isWXAppInstalled() && mIWXAPI.isWXAppSupportAPI()) {
                        // Moments sharing also needs the API level reported by WeChat to be at
                        // least TIMELINE_SUPPORTED_VERSION; otherwise only a toast is shown.
                        if(mIWXAPI.getWXAppSupportAPI()>= TIMELINE_SUPPORTED_VERSION){
                        	view.setVisibility(View.GONE);
                        	shareWeixin(1);
                        }else{
                        	Toast.makeText(mActivity,
    								R.string.save_share_weixin_timeline_not_support,
    								Toast.LENGTH_LONG).show();
                        }
						
					}else if (!mIWXAPI.isWXAppInstalled()) {
						Toast.makeText(mActivity,
								R.string.save_share_weixin_install,
								Toast.LENGTH_LONG).show();
					} else if (!mIWXAPI.isWXAppSupportAPI()) {
						Toast.makeText(mActivity,
								R.string.save_share_weixin_version,
								Toast.LENGTH_LONG).show();
					}
				}
			});
			
			sina.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!TextUtil.isEmpty(filmId) && videoDetail != null){
					MobclickAgent.onEvent(mActivity, "share1", "新浪微博");
					Properties prop=new Properties();
			        prop.setProperty("name","转发至微博");
			        StatService.trackCustomKVEvent(mActivity, "share_sina", prop);
					}
					// Without a "sina" binding it binds first; on success it posts to
					// sharebombboxHandler, so toGoWeibo runs on that handler's looper rather than
					// on the OAuth callback's thread.
					if (!mShare.isSnsBind("sina")) {
						if (!CommonUtils.isNetworkConnect(mActivity)) {
							Toast.makeText(mActivity, R.string.network_error,
									Toast.LENGTH_SHORT).show();
							return;
						}
						mShare.snsBind(mActivity, "sina", new ShareOauthListener(){
							@Override
							public void onOauthComplete(String mTag, Bundle mValues) {
								Logger.d("sinaShare", "onOauthComplete");
								sharebombboxHandler.sendEmptyMessage(1);
							}
							@Override
							public void onOauthError(String mTag, String mError) {
								Toast.makeText(mActivity, R.string.sina_auth_error, Toast.LENGTH_LONG).show();
							}
							@Override
							public void onOauthCancel(String mTag, Bundle mValues) {
								Toast.makeText(mActivity, R.string.auth_cancel, Toast.LENGTH_LONG).show();
							}
						});
					} 
					else {						
						// A bound Sina account shares right away through toGoWeibo without the
						// edit dialog that Tencent Weibo uses.
						toGoWeibo();
					}
				}
			});
			
			// Chat is offered only when videoDetail was set before the first show(); a user id of
			// 0 counts as logged out and leads to login instead of chat.
			if(videoDetail!=null){
				msg.setVisibility(View.VISIBLE);
			    msg.setOnClickListener(new View.OnClickListener() {
				
				    @Override
				    public void onClick(View v) {
					    if(onLoginClickListener != null){
						    if(AppSdk.getInstance().getUserid() == 0){
							    onLoginClickListener.onLoginClick();
						    }else{
						    	onLoginClickListener.toChat();
						    }
					    }
				    }
			}
			    );
			}else{
				msg.setVisibility(View.INVISIBLE);
				msg.setOnClickListener(null);
			}  
			// Download is hidden only when videoDetail exists and says downloading is not allowed
			// (is_download other than 1); with no videoDetail the button stays active.
			if(videoDetail!=null &&videoDetail.getIs_download()!=1){
				recommend.setVisibility(View.GONE);
				recommend1.setVisibility(View.INVISIBLE);
				 
			} else {
				 recommend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtil.isEmpty(filmId) && videoDetail != null){
					MobclickAgent.onEvent(mActivity, "share1", "下载视频");
					Properties prop=new Properties();
			        prop.setProperty("name","下载视频");
			        StatService.trackCustomKVEvent(mActivity, "share_download", prop);
					}
					if(share_popupWindow != null && share_popupWindow.isShowing()){
						share_popupWindow.dismiss();
					}
					view1.setVisibility(View.GONE);
					// With a filmId the video is saved under Common.LOCAL_DIR as the sanitized
					// title plus ".mp4"; without one, the url is handed to an external viewer.
					if(!TextUtil.isEmpty(filmId)){
						File localDir = new File(Common.LOCAL_DIR);
						if(!localDir.exists()){
							localDir.mkdirs();
						}
						File vedioFile = new File(localDir, toFileName(title) + ".mp4");
							downloadVideo(videoUrl,vedioFile);
					}else{
						downloadVideo(videoUrl);
					}
				}
			});
			}
			// Forwards without any outside share and regardless of the checkbox; postReprint
			// itself opens login when no user is set.
			onlyReprint.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!TextUtil.isEmpty(filmId) && videoDetail != null){
					MobclickAgent.onEvent(mActivity, "share1", "仅转发至配音秀");
					}
					if(share_popupWindow != null && share_popupWindow.isShowing()){
						share_popupWindow.dismiss();
					}
					postReprint();
				}
			});
			share_popupWindow = new CustomPopWindow();
		}
		
    if(!Config.isForword){
    	hideReward();
    }
		// The old listener is removed before setChecked, so the reset below neither logs the
		// analytics event nor opens login.
		final CheckBox cb = (CheckBox) share_view.findViewById(R.id.share_cb);
		cb.setOnCheckedChangeListener(null);
		// Checked by default only for a logged-in user with a positive id and a non-empty token.
		cb.setChecked(mDubbingShowApplication.mUser != null 
				&& mDubbingShowApplication.mUser.getUserid() > 0
				&& mDubbingShowApplication.mUser.getToken() != null 
				&& mDubbingShowApplication.mUser.getToken().length() != 0);
		cb.setEnabled(true);
		cb.setVisibility(View.VISIBLE);
		reprintText.setText("转发至配音秀");
		reprintPrompt.setVisibility(View.INVISIBLE);
		onlyReprint.setClickable(true);
		// Once the film is marked forwarded, the checkbox is hidden and unchecked, so isReprint
		// becomes false and no second forward happens.
		if(videoDetail!=null&&!TextUtil.isEmpty(filmId) && videoDetail.isIs_forward()){
			cb.setChecked(false);
			cb.setEnabled(false);
			cb.setVisibility(View.GONE);
			reprintText.setText("已转发");
			reprintPrompt.setVisibility(View.INVISIBLE);
			onlyReprint.setClickable(false);
		}
		// Taken after the adjustments above, so checkReprint uses the state the user sees.
		isReprint = cb.isChecked();
		// Share-only mode: the row reads "分享", the checkbox is hidden, no forward is made and the
		// reward is hidden; the row ends up not clickable because the last setClickable call wins.
		if(privacytype == 1) {
			onlyReprint.setVisibility(View.VISIBLE);
			reprintText.setText("分享");
			onlyReprint.setClickable(true);
			cb.setVisibility(View.GONE);
			line.setVisibility(View.VISIBLE);
			onlyReprint.setClickable(false);
			isReprint = false;
			hideReward();
		}
		// Checking the box while logged out (user id 0) closes the sheet and opens login;
		// isReprint follows the box either way.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!TextUtil.isEmpty(filmId) && videoDetail != null){
				MobclickAgent.onEvent(mActivity, "share1", "同时转发至配音秀");
				}
				if (isChecked && AppSdk.getInstance().getUserid() == 0) {
					if(share_popupWindow != null){
					share_popupWindow.dismiss();
					}
					login();
				}
				isReprint = isChecked;
			}
		});
		// isShareComplete is cleared on every opening, so the success callbacks mark only shares
		// made from this opening.
		share_popupWindow.showPopupWindow(share_view, view1, 0, false, null);
		isShareComplete = false;
	}
	/**
	 * Any message runs toGoWeibo; the message's what and obj are ignored.
	 */
	Handler sharebombboxHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		toGoWeibo();
    	}
    };
	/**
	 * Builds the Sina text, loads a 240x135 cover, writes it to the temp PNG and sends a Weibo
	 * multi-message holding the image and a web page for mUrl. Nothing is sent if the image fails
	 * to load.
	 */
	private void toGoWeibo() {
		String sharecontent = "";
		String str = "";
		// An 80-character title becomes its first 72 characters plus "...", 75 in all; a title of
		// exactly 75 characters is kept whole.
		if (!TextUtil.isEmpty(title) && title.length() > 75) {
			str = title.substring(0, 72) + "...";
		} else {
			str = title;
		}

		if (!TextUtil.isEmpty(weibo)) {
			sharecontent = "#配音秀#" + weibo;
		} else {
			sharecontent = mActivity.getResources().getString(
					R.string.share_content1)
					+ str
					+ mActivity.getResources().getString(
							R.string.share_content2);
		}

		// Text from the weibo field already begins with the hashtag, so only the built-in text can
		// get the prefix here.
		if (!sharecontent.contains("配音秀")) {
			sinaContent = "#配音秀#" + sharecontent;
		} else {
			sinaContent = sharecontent;
		}
		ImageLoader.getInstance().loadImage(mImgUrl,
				new ImageSize(240, 135), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View loadedView) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View loadedView,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View loadedView,
							final Bitmap bitmap) {
						
						// Every share path writes the same temp.png, deleting the previous file
						// first, so the file holds the latest cover only.
						String mFilePath = Common.TEMP_DIR + "/temp.png";
						File file = new File(mFilePath);
						if (file.exists()) {
							file.delete();
						}
						try {
							FileOutputStream out = new FileOutputStream(
									mFilePath);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				        weiboMessage.imageObject = WeiboUtil.getImageObj(bitmap);
				        weiboMessage.mediaObject = WeiboUtil.getWebpageObj(mActivity, sinaContent, mUrl);
				        shareHandler.shareMessage(weiboMessage, false);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View loadedView) {

					}

				});
	}

	/**
	 * Builds the dialog once as non-cancelable and installs a back-key listener on each call.
	 */
	public void newProgressShow(String msg) {
		if (newProgressDialog == null) {
			newProgressDialog = new NewProgressDialog(mActivity);
			newProgressDialog.setCancelable(false);
			newProgressDialog.setCanceledOnTouchOutside(false);
		}
		newProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean result = false;
				// Back is consumed only while a download is running: it cancels the request,
				// deletes the partial file and closes the dialog; otherwise it is passed on.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (requestHandle != null
							&& !requestHandle.isFinished()) {
						result = true;
						requestHandle.cancel(true);
						if (tempFile != null && tempFile.exists()) {
							tempFile.delete();
						}
						if (newProgressDialog != null) {
							newProgressDialog.dismiss();
						}
					}
				}
				return result;
			}
		});
	}
	/**
	 * Partial download target, named after the final file plus ".temp"; it is renamed on success
	 * and deleted when the download is cancelled.
	 */
	private File tempFile;
	/**
	 * An existing file is reported and not downloaded again; otherwise the video is fetched into a
	 * temp file that becomes the final file only on success.
	 */
	private void downloadVideo(String videoUrl2, final File vedioFile) {
		if (!TextUtil.isEmpty(videoUrl2)) {
			if (vedioFile.exists()) {
				String path = vedioFile.getAbsolutePath();
				// The primary-storage prefix is stripped for display, so
				// "/storage/emulated/0/x/a.mp4" is shown as "x/a.mp4".
				if(path.contains("/storage/emulated/0/")){
					path = path.replace("/storage/emulated/0/", "");
				}
				Toast.makeText(mActivity, "视频已存在于"+path,
						Toast.LENGTH_LONG).show();
			} else {
				String tempPath = vedioFile.getAbsolutePath() + ".temp";
				tempFile = new File(tempPath);
				// The dialog is created here but shown only in onStart, once the request has
				// begun.
				newProgressShow("");
				//下载视频
				requestHandle = HttpClient.getVedioFile(videoUrl2,
						new FileAsyncHttpResponseHandler(tempFile) {
							@Override
							public void onStart() {
								super.onStart();
								if (newProgressDialog != null)
									newProgressDialog.show();
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									File file) {
								// A full disk is recognized from an IOException that has a cause
								// and whose message contains the device error text; any other
								// failure shows the network toast.
								if(throwable instanceof IOException && throwable.getCause()!=null && throwable.getMessage().contains("No space left on device")){
									DialogUtil.showMyDialog2(mActivity, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {
										
										@Override
										public void onClick() {
											DialogUtil.dismiss();
											
										}
									});
								}else{
								Toast.makeText(mActivity,
										"OMG，竟然断网了!",
										Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, File file) {
								// Renaming only after success means an interrupted download never
								// leaves a file at the final path, which would make the existence
								// check above report it as saved.
								file.renameTo(vedioFile);
								String path = vedioFile.getAbsolutePath();
								if(path.contains("/storage/emulated/0/")){
									path = path.replace("/storage/emulated/0/", "");
								}
								Toast.makeText(mActivity, "视频已保存至"+path,
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onProgress(long bytesWritten,
									long totalSize) {
								super.onProgress(bytesWritten, totalSize);
								// Percent from the byte counts: 50,000 of 200,000 bytes gives 25;
								// values of 1 or less leave the message as it is.
								int progress = (int) (100 * bytesWritten
										/ totalSize);
								if(1<progress){
									newProgressDialog.setMsg("已下载"+progress+"%");	
								}		
							}

							// Runs after success and after failure alike, so the dialog always
							// closes.
							@Override
							public void onFinish() {
								if (newProgressDialog != null)
									newProgressDialog.dismiss();
								super.onFinish();
							}
						});
			}
		}

	}
	
	/**
	 * String.valueOf turns a null name into "null"; both slash kinds become underscores, so
	 * "a/b\\c" becomes "a_b_c".
	 */
	private static String toFileName(String name) {
		return String.valueOf(name).replace('/', '_').replace('\\', '_')
				.replace(File.separatorChar, '_');
	}

	/**
	 * Builds a square code of size pixels with no padding and a 3-point margin around the data.
	 */
	private Bitmap createQrcode(int size,String content){
		QRCodeEncoder encoder = new QRCodeEncoder.Builder()
		.width(size)
		.height(size)
		.paddingPx(0)
		.marginPt(3)
		.build();
		
		return encoder.encode(content);
	}

	/**
	 * Needs show() to have run first, since it hides the view field that show() sets.
	 */
	public void dismiss() {
		if (share_popupWindow != null && share_popupWindow.isShowing()) {
			share_popupWindow.dismiss();
		}
		view.setVisibility(View.GONE);
	}

	public boolean isShowing(){
		return share_popupWindow != null && share_popupWindow.isShowing();
	}
	/**
	 * Uses the text-only clipboard service and shows the success toast only when reading the
	 * clipboard back gives exactly mUrl.
	 */
	private void copylink() {
		ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
		cmb.setText(mUrl);
		if (cmb.getText().equals(mUrl)) {
			Toast.makeText(mActivity, R.string.copysuccess, Toast.LENGTH_LONG)
					.show();
		}
	}
	
	private IWXAPI mIWXAPI;

	private OnLoginClickListener onLoginClickListener;
	/**
	 * A response with ret 0 counts as success: toast, flag, server report as Config.QQ, dismiss,
	 * then an optional forward; any other ret value is silent, and SDK errors show their message.
	 */
	private void sharetoqq(Tencent mTencent, Bundle params) {
		mTencent.shareToQQ(mActivity, params, new IUiListener() {

			@Override
			public void onError(UiError error) {
				Toast.makeText(mActivity, error.errorMessage,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Object response) {
				JSONObject jsonObj  = (JSONObject) response;
				
				int ret;
				try {
					ret = jsonObj.getInt("ret");
					if(ret==0){
						System.out.println(123);
						Toast.makeText(mActivity, "QQ好友分享成功", Toast.LENGTH_SHORT).show();
						isShareComplete = true;
						postShare(Config.QQ);
						dismiss();
						checkReprint();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Opens the url in whatever activity handles ACTION_VIEW; an empty url does nothing.
	 */
	protected void downloadVideo(String url) {
		if (!TextUtil.isEmpty(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Restores the stored "tencent" token into a fresh Tencent instance and builds the share only
	 * after a 30x30 cover loads; if the image fails or is null, nothing is shared.
	 */
	private void sharetoQQMethod(final int type) {
		Bundle b = new ShareDataManager(mActivity).getSnsInfo("tencent");
		final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
		// The stored expiry is divided by 1000 before it is passed as a string, so 86400000
		// becomes "86400".
		mTencent.setAccessToken(b.getString("token"),
				String.valueOf(b.getLong("expire") / 1000));
		final Bundle params = new Bundle();

		ImageLoader.getInstance().loadImage(mImgUrl,
				new ImageSize(30, 30), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View loadedView) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View loadedView,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View loadedView,
					final Bitmap bitmap) {
				if(bitmap !=null){
					
					String mFilePath = Common.TEMP_DIR + "/temp.png";
					File file = new File(mFilePath);
					if (file.exists()) {
						file.delete();
					}
					try {
						FileOutputStream out = new FileOutputStream(
								mFilePath);
						bitmap.compress(Bitmap.CompressFormat.PNG, 20, out);
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
			// Type 1 goes to QQ friends with one imageUrl string and cflag 2; type 2 goes to Qzone
			// with an imageUrl list and cflag 1; other values build nothing.
			if (type == 1) {
				params.putString("imageUrl", mImgUrl);
				params.putString("appName",
						mActivity.getString(R.string.app_name));
				if (!TextUtil.isEmpty(weibo)) {
					params.putString("summary", weibo);
				} else {
					params.putString("summary", content);
				}
				params.putString("title", title);
				params.putString("targetUrl", mUrl);
				params.putInt("req_type", 1);
				params.putInt("cflag", 2);

				sharetoqq(mTencent, params);

			} else if (type == 2) {

				params.putInt("req_type", 1);
				params.putString("title", title);
				if (!TextUtil.isEmpty(weibo)) {
					params.putString("summary", weibo);
				} else {
					params.putString("summary", content);
				}
				params.putString("targetUrl", mUrl);
				ArrayList<String> imgList = new ArrayList<String>();

				imgList.add(mImgUrl);
				params.putStringArrayList("imageUrl",
						imgList);

				params.putInt("cflag", 1);

				sharetoQzone(mTencent, params);

			}
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View loadedView) {
				
			}
			
		});
		

	}
	
	/**
	 * Closes the edit dialog, saves an 80x80 cover as the temp PNG and posts the text through the
	 * Share layer with the cover path; on success the report is posted to postshareHandlertecent.
	 */
	private void sendMsgToTencent(final String content) {
		
		if(sharebombbox_popupWindow!=null && sharebombbox_popupWindow.isShowing()){
			sharebombbox_popupWindow.dismiss();
			view.setVisibility(View.GONE);
		}
		
		final Bundle bundle = new Bundle();
		
		ImageLoader.getInstance().loadImage(mImgUrl,
				new ImageSize(80, 80), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View loadedView) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View loadedView,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View loadedView,
							final Bitmap bitmap) {
							
							String mFilePath = Common.TEMP_DIR + "/temp.png";
							File file = new File(mFilePath);
							if (file.exists()) {
								file.delete();
							}
							try {
								FileOutputStream out = new FileOutputStream(
										mFilePath);
								bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							

				// The content key gets the edited text with mUrl appended directly after it, with
				// no separator.
				bundle.putString("coverpath", mFilePath);
				bundle.putString("content",content+mUrl);
				mShare.snsShare(mActivity, "tencent", bundle,
						new ShareRequestListener() {
							
							@Override
							public void onRequestComplete(String mTag, String mValues) {
								Logger.d("tengxun", "tengxun share success");
								// Posting the report through a Handler moves postShare and
								// checkReprint to that handler's looper instead of the SDK
								// callback thread.
								postshareHandlertecent.sendEmptyMessage(Config.TENCENT);
								isShareComplete = true;
							}
							
							@Override
							public void onRequestError(String mTag, String eMsg) {
								Log.d("dubbingshow.share", "post share fail" + eMsg);
							}
							
							@Override
							public void onIOException(String mTag, IOException e) {
								Log.d("dubbingshow.share", "post share fail" + e.getMessage());

							}
						});
					}
			@Override
			public void onLoadingCancelled(String imageUri, View loadedView) {
				
			}
			
		});
	}

	/**
	 * Scene 1 is the Moments timeline; for any other value req.scene is left at its default. The
	 * title, description and thumbnail are filled in before the request is sent from the image
	 * callback.
	 */
	private void shareWeixin(final int nReqSence) {
		if (nReqSence == 1)
			isShareTimeline = true;
		// The scene is recorded on the application object as well as in isShareTimeline.
		mDubbingShowApplication.shareType = nReqSence;
		final String url = mUrl;

		final WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = url;
		final WXMediaMessage mediaMessage = new WXMediaMessage(
				webpageObject);
		String title = this.title;

		if (nReqSence == 1 && !TextUtil.isEmpty(wx)) {
			String str = this.title + "\n" + wx;
			// In timeline mode the title and wx text are joined by a newline; a 60-character title
			// plus a 30-character wx gives 91 characters, which becomes the first 72 plus "...".
			if (!TextUtil.isEmpty(str) && str.length() > 75) {
				str = str.substring(0, 72) + "...";
			}
			mediaMessage.title = str;
		} else {
			mediaMessage.title = this.title;
		}

		if (!TextUtil.isEmpty(wx)) {
			mediaMessage.description = wx;
		} else {
			mediaMessage.description = this.content;
		}

		Param.isWXShare = true;
		// Loaded without a target size; getBitmapBytes then reduces the result to the 80x80
		// thumbnail.
		ImageLoader.getInstance().loadImage(mImgUrl,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View loadedView) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View loadedView,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View loadedView,
							final Bitmap bitmap) {
						mediaMessage.thumbData = getBitmapBytes(bitmap,
								false);

						final SendMessageToWX.Req req = new SendMessageToWX.Req();
						// "webpage" followed by the current milliseconds, so two requests in
						// different milliseconds get different transactions.
						req.transaction = buildTransaction("webpage");
						req.message = mediaMessage;
						if (nReqSence == 1)
							req.scene = nReqSence;
						mIWXAPI.sendReq(req);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View loadedView) {

					}

				});

	}

	// Draws the top-left square of the bitmap into an 80x80 JPEG thumbnail.
	private static byte[] getBitmapBytes(Bitmap bitmap, boolean recycle) {
		// For a 300x200 source the square side is 200, so the 200x200 region is scaled down to
		// 80x80.
		Bitmap thumbBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(thumbBitmap);
		int width;
		int height;
		if (bitmap.getHeight() > bitmap.getWidth()) {
			width = bitmap.getWidth();
			height = bitmap.getWidth();
		} else {
			width = bitmap.getHeight();
			height = bitmap.getHeight();
		}
		// The loop leaves only through the return; it repeats only when closing the stream throws.
		while (true) {
			canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(
					0, 0, 80, 80), null);
			// shareWeixin passes false, so the loaded bitmap is not recycled here.
			if (recycle) {
				Log.d("Dubbingshow", "DetailActivity.getBitmapBytes.bitmap");
				bitmap.recycle();
			}
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			Log.d("Dubbingshow",
					"DetailActivity.getBitmapBytes.localBitmap");
			thumbBitmap.recycle();
			byte[] bytes = outputStream.toByteArray();
			try {
				outputStream.close();
				return bytes;
			} catch (Exception e) {
				e.printStackTrace();
				width = bitmap.getHeight();
				height = bitmap.getHeight();
			}
		}

	}

	/**
	 * Compared with the API level that WeChat reports before a Moments share is allowed.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * On ret 0 it posts the Qzone report to its handler, which reports and forwards, then shows a
	 * toast, dismisses and sets the flag.
	 */
	private void sharetoQzone(Tencent mTencent, final Bundle params) {
		mTencent.shareToQzone(mActivity, params, new IUiListener() {

			@Override
			public void onError(UiError error) {
				Toast.makeText(mActivity, error.errorMessage,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Object response) {
				JSONObject jsonObj  = (JSONObject) response;
				
				int ret;
				try {
					ret = jsonObj.getInt("ret");
					if(ret==0){
						postshareHandlerqzone.sendEmptyMessage(Config.QZONE);
						Toast.makeText(mActivity, "QQ空间分享成功", Toast.LENGTH_SHORT).show();
						dismiss();
						isShareComplete = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * A null type gives only the millisecond count as text; otherwise the type is put in front of
	 * it.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Each of these handlers toasts, reports the share with its own Config type and then runs the
	 * optional forward on the handler's looper.
	 */
	Handler postshareHandlersina = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(mActivity, R.string.postsharesuccess,
					Toast.LENGTH_SHORT).show();
			Logger.d("tengxun","tengxuntype="+Config.SINA);
			postShare(Config.SINA);
			checkReprint();
		};
	};

	Handler postshareHandlertecent = new Handler() {
		public void handleMessage(Message msg) {
			Logger.d("tengxun","tengxuntype="+Config.TENCENT);
			Toast.makeText(mActivity, R.string.postsharesuccess,
					Toast.LENGTH_SHORT).show();
			postShare(Config.TENCENT);
			checkReprint();
		};
	};

	Handler postshareHandlerqzone = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(mActivity, R.string.postsharesuccess,
					Toast.LENGTH_LONG).show();
			postShare(Config.QZONE);
			checkReprint();
		};
	};
	
	/**
	 * Forwards only when the checkbox state captured in show() or changed by the user says so.
	 */
	public void checkReprint(){
		if(isReprint){
		     postReprint();
		}
	}
	
	/**
	 * Without a user it opens login; an already forwarded film is skipped. Otherwise it picks the
	 * first available source, in the order exposure item, videoDetail with filmId, collection
	 * item, and posts uid, oid, ouid and token.
	 */
	private void postReprint() {
		if (mDubbingShowApplication.mUser == null){
			login();
			return;
		} else {
			if (videoDetail != null&&!TextUtil.isEmpty(filmId) && videoDetail.isIs_forward()) {
				return;
			}

			String url = "";
			String md5 = "";
			if (exposureListItem != null) {
				url = HttpConfig.POST_FORWARD + "&uid="
						+ mDubbingShowApplication.mUser.getUserid() + "&oid="
						+ exposureListItem.getFilm_id() + "&ouid="
						+ exposureListItem.getUser_id() + "&token="
						+ mDubbingShowApplication.mUser.getToken();
				// The second argument to HttpClient.post joins the same ids with "|": user 12,
				// film 345 and owner 67 give "12|345|67".
				md5 = mDubbingShowApplication.mUser.getUserid() + "|"
						+ exposureListItem.getFilm_id() + "|"
						+ exposureListItem.getUser_id();
			}else if (videoDetail != null&&!TextUtil.isEmpty(filmId)) {
				url = HttpConfig.POST_FORWARD + "&uid="
						+ mDubbingShowApplication.mUser.getUserid() + "&oid="
						+ filmId + "&ouid="
						+ videoDetail.getUser_id() + "&token="
						+ mDubbingShowApplication.mUser.getToken();
				md5 = mDubbingShowApplication.mUser.getUserid() + "|"
						+ filmId + "|"
						+ videoDetail.getUser_id();
			}else if(collectionListItem != null){
				url = HttpConfig.POST_FORWARD + "&uid="
						+ mDubbingShowApplication.mUser.getUserid() + "&oid="
						+ collectionListItem.getFilm_id() + "&ouid="
						+ collectionListItem.getUser_id() + "&token="
						+ mDubbingShowApplication.mUser.getToken();
				md5 = mDubbingShowApplication.mUser.getUserid() + "|"
						+ collectionListItem.getFilm_id() + "|"
						+ collectionListItem.getUser_id();
			}
			final String url1 = url;

			JsonHttpResponseHandler handler1 = new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {

						boolean post_success = response.getBoolean("success");
						// Marking videoDetail as forwarded makes the next show() display the
						// forwarded state and makes later postReprint calls return early.
						if (post_success) {
							Toast.makeText(mActivity, "转发成功", Toast.LENGTH_SHORT).show();
								if(videoDetail != null&&!TextUtil.isEmpty(filmId)){
									videoDetail.setIs_forward(true);
								}
						} else {
							Toast.makeText(mActivity, "转发失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mActivity, "转发失败", Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(mActivity, "转发失败", Toast.LENGTH_SHORT).show();
				}
			};

			HttpClient.post(url1, md5, null, handler1);

		}
	}
	
	/**
	 * The login window is built once and then reused; its after-login callback does nothing, so
	 * the share is not resumed after login.
	 */
	private void login() {
		if(loginPopWindow == null){
			loginPopWindow = new LoginPopWindow(mActivity, mDubbingShowApplication);
		}
		loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener(){
			@Override
			public void afterLogin(User user) {
				
			}
		}); 
		loginPopWindow.show(view);
	}

	/**
	 * Reports a Sina share and runs the optional forward right away on the calling thread, without
	 * the toast that postshareHandlersina shows.
	 */
	public void toPostShare() {
		postShare(Config.SINA);
		checkReprint();
	}

	/**
	 * Opens the edit dialog for "sina" or "tencent"; the dialog is built once, but the confirm
	 * listener is attached again on each call so it uses this call's type.
	 */
	private void shareBombBox(final View view1, final String type) {
		if (share_popupWindow != null && share_popupWindow.isShowing()) {
			share_popupWindow.dismiss();
		}
		
		view.setVisibility(View.VISIBLE);
		if (sharebombbox_vew == null) {
			sharebombbox_vew = layoutInflater.from(mActivity).inflate(
					R.layout.sharebombbox_view, null);
			shareto = (TextView) sharebombbox_vew.findViewById(R.id.share_to);
		    final ImageView film_img = (ImageView) sharebombbox_vew.findViewById(R.id.film_img);
		    ImageLoader.getInstance().loadImage(mImgUrl,
					new ImageSize(80, 80), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View loadedView) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View loadedView,
								FailReason failReason) {

						}
						@Override
						public void onLoadingComplete(String imageUri, View loadedView,
								Bitmap bitmap) {
							if(bitmap!=null){
								film_img.setBackgroundDrawable(new BitmapDrawable(bitmap));}
						}
						@Override
						public void onLoadingCancelled(String imageUri, View loadedView) {

						}

					});
			textnum = (TextView) sharebombbox_vew
					.findViewById(R.id.textnum);
			share_content = (EditText) sharebombbox_vew
					.findViewById(R.id.share_content);
			// The watcher only updates the counter, so 42 characters show "42/100"; it does not
			// limit the text.
			share_content.addTextChangedListener(new TextWatcher() {  
		        private CharSequence temp;  
		        private int selectionStart ;  
		        private int selectionEnd;  
		        public void onTextChanged(CharSequence s, int start, int before,  
		                int count) {  
		            temp = s;  
		        }  
		  
		        public void beforeTextChanged(CharSequence s, int start, int count,  
		                int after) {  
		              
		        }  
		        public void afterTextChanged(Editable s) {  
		        	int number = s.length();
		            textnum.setText(String.valueOf(number)+"/100");
		        }  
			});
			final TextView cancel_share = (TextView) sharebombbox_vew.findViewById(R.id.cancel_share);
			confirmshare = (TextView) sharebombbox_vew.findViewById(R.id.confirmshare);
			cancel_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					InputMethodManager imm = (InputMethodManager) mActivity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(share_content.getWindowToken(), 0);
					if(sharebombbox_popupWindow != null && sharebombbox_popupWindow.isShowing()){
						sharebombbox_popupWindow.dismiss();
					}
					view.setVisibility(View.GONE);
				}
			});
			// The dialog size comes from dimension resources, truncated to whole pixels.
			float dd =mActivity.getResources().getDimension(R.dimen.share_bombbox_height);
			System.out.println(dd);
			sharebombbox_popupWindow = new PopupWindow(sharebombbox_vew, 
					 new Float(mActivity.getResources().getDimension(R.dimen.share_bombbox_width)).intValue(),
					 new Float(mActivity.getResources().getDimension(R.dimen.share_bombbox_height)).intValue());
		}
		
		
		confirmshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(share_content.getWindowToken(), 0);
				view.setVisibility(View.GONE);
				// With no network the dialog closes and a toast is shown; otherwise the edited
				// text goes to the sender for the type.
				if (!CommonUtils.isNetworkConnect(mActivity)) {
					if(sharebombbox_popupWindow != null && sharebombbox_popupWindow.isShowing()){
						sharebombbox_popupWindow.dismiss();
					}
					Toast.makeText(mActivity, R.string.network_error,
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				 else if(type.equals("sina")){
					sendMsgToSina(share_content.getText().toString());
				}else if(type.equals("tencent")){
					sendMsgToTencent(share_content.getText().toString());
				}
				
			}
		});
		
		// Prefilled with the same text toGoWeibo builds, including the 75-character cut of the
		// title; the cursor is placed at the end.
		String sharecontent = "";
		String str = "";
		if (!TextUtil.isEmpty(title) && title.length() > 75) {
			str = title.substring(0, 72) + "...";
		} else {
			str = title;
		}

		if (!TextUtil.isEmpty(weibo)) {
			sharecontent = "#配音秀#" + weibo;
		} else {
			sharecontent = mActivity.getResources().getString(
					R.string.share_content1)
					+ str
					+ mActivity.getResources().getString(
							R.string.share_content2);
		}
		
		share_content.setText(sharecontent);
	    share_content.setSelection(sharecontent.length());
	    // The heading is set through setTextHandler with what 1 for Sina and 2 for Tencent; any
	    // other type leaves it unchanged.
	    if(type.equals("sina")){
	    	Message msg = new Message();
			msg.obj = shareto;
			msg.what = 1;
			setTextHandler.sendMessage(msg);
	    }else if(type.equals("tencent")){
	    	Message msg = new Message();
			msg.obj = shareto;
			msg.what = 2;
			setTextHandler.sendMessage(msg);
	    }
		
		sharebombbox_popupWindow.setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		sharebombbox_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
		sharebombbox_popupWindow.setFocusable(true);
		sharebombbox_popupWindow.setOutsideTouchable(true);
		sharebombbox_popupWindow.showAtLocation(view1, Gravity.CENTER, 0, 0);
		// After 200 ms the keyboard is requested for the text field from the Timer thread, and the
		// timer is then cancelled, so it runs only once.
		final Timer timer = new Timer(); 
		  timer.schedule(new TimerTask() { 
		      public void run() { 
		          InputMethodManager inputManager =  
		                  (InputMethodManager)share_content.getContext().
		                  getSystemService(Context.INPUT_METHOD_SERVICE); 
		          inputManager.showSoftInput(share_content, 0); 
		          timer.cancel();
		      } 
		  }, 200);
	}
	
	 /**
	  * A what of 1 sets the Sina heading; any other value sets the QQ heading.
	  */
	 @SuppressLint("HandlerLeak")
     Handler setTextHandler = new Handler(){
		public void handleMessage(Message msg) {
		       if(msg.what==1){
		         ((TextView) msg.obj).setText(R.string.sharetoSina);
		       }else{
		         ((TextView) msg.obj).setText(R.string.sharetoQQ);
		       }
		}
     };
    //新浪微博分享
    private void sendMsgToSina(String content) {
    	// Same hashtag rule as toGoWeibo, applied to the user's edited text.
    	if(!content.contains("配音秀")){
    		sinaContent = "#配音秀#" + content;
		}else{
			sinaContent = content;
		}
    	if(sharebombbox_popupWindow!=null && sharebombbox_popupWindow.isShowing()){
    	sharebombbox_popupWindow.dismiss();
    	}
    	final Bundle bundle = new Bundle();
    	ImageLoader.getInstance().loadImage(mImgUrl,
				new ImageSize(80, 80), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View loadedView) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View loadedView,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View loadedView,
							final Bitmap bitmap) {
						
						String mFilePath = Common.TEMP_DIR + "/temp.png";
						File file = new File(mFilePath);
						if (file.exists()) {
							file.delete();
						}
						try {
							FileOutputStream out = new FileOutputStream(
									mFilePath);
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

						WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				        weiboMessage.imageObject = WeiboUtil.getImageObj(bitmap);
				        weiboMessage.mediaObject = WeiboUtil.getWebpageObj(mActivity, sinaContent, mUrl);
				        shareHandler.shareMessage(weiboMessage, false);
					
			}
					@Override
					public void onLoadingCancelled(String imageUri, View loadedView) {
						
					}
			
    	});
	}

	/**
	 * Must be forwarded from the host activity so Share can finish the bind flows started by the
	 * Tencent Weibo and Sina buttons.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mShare.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only for a logged-in user, with the same source order as postReprint; the signature joins
	 * film, user and type, so film 345, user 12 and type 3 give "345|12|3". On success the reward
	 * is hidden and Config.isForword is cleared, so later show() calls hide it too.
	 */
	public void postShare(int type) {
		if (mDubbingShowApplication.mUser != null) {
			String url = "";
			String sign = "";
			Logger.d("tengxun","type = "+type);
			if (exposureListItem != null) {
				url = HttpConfig.POST_SHARE + "&fid="
						+ exposureListItem.getFilm_id() + "&uid="
						+ mDubbingShowApplication.mUser.getUserid()+ "&type="+ type +"&token="
						+ mDubbingShowApplication.mUser.getToken();
			    sign = exposureListItem.getFilm_id()+"|"+mDubbingShowApplication.mUser.getUserid() + "|"+type;
			}else if(videoDetail != null&&!TextUtil.isEmpty(filmId)){
				url = HttpConfig.POST_SHARE + "&fid="
						+ filmId + "&uid="
						+ mDubbingShowApplication.mUser.getUserid()+ "&type="+ type +"&token="
						+ mDubbingShowApplication.mUser.getToken();
				sign = filmId+"|"+mDubbingShowApplication.mUser.getUserid() + "|"+type;
			}else if (collectionListItem != null) {
				url = HttpConfig.POST_SHARE + "&fid="
						+ collectionListItem.getFilm_id() + "&uid="
						+ mDubbingShowApplication.mUser.getUserid()+ "&type="+ type +"&token="
						+ mDubbingShowApplication.mUser.getToken();
				sign = collectionListItem.getFilm_id()+"|"+mDubbingShowApplication.mUser.getUserid() + "|"+type;
			}
			HttpClient.post(url, sign, null, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
					try {
						boolean post_success = obj.getBoolean("success");
						if (post_success) {
							hideReward();
							Config.isForword = false;
						}
					} catch (JSONException e) {
						// A response without a usable success field shows the delete-failure
						// string resource.
						Toast.makeText(mActivity, R.string.deletefail, Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					Log.d("dubbingshow.http", responseString);
				}
				});
		}
	}
	/**
	 * The views exist only after the first show(), so every one is null-checked; the QR tip image
	 * is hidden as well.
	 */
	private void hideReward() {
		if(reward_text!=null){
			reward_text.setVisibility(View.INVISIBLE);
		}
		if(reward_container!=null){
			reward_container.setBackgroundDrawable(null);
		}
		if(shareBoxTip!=null){
			shareBoxTip.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Restores the reward text and background, but not the tip image that hideReward hides.
	 */
	private void showReward(){
		if(reward_text!=null){
			reward_text.setVisibility(View.VISIBLE);
		}
		if(reward_container!=null){
			reward_container.setBackgroundResource(R.drawable.detail_share_bg_reward);
		}
	}
	/**
	 * The chat button calls onLoginClick when the user id is 0 and toChat otherwise.
	 */
	public interface OnLoginClickListener{
		public void onLoginClick();
		public void toChat();
	}
	}
