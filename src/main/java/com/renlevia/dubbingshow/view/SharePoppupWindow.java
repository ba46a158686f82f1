/*
 * Builds and drives a popup panel that shares a dubbing video to WeChat chat, WeChat moments, QQ,
 * QQ zone and Sina Weibo. The panel can also copy the video link or download the video, and it
 * hands report, chat and login actions back to the host through OnLoginClickListener. The host
 * constructs it, which registers a receiver for WeChat results, sets per-video extras through
 * setters, and then calls show with the link, cover, texts and VideoDetail. Those values are
 * stored in fields that every click handler reads when it is clicked. Each platform path loads the
 * cover through ImageLoader and sends only after the bitmap arrives. Successful shares are
 * reported to the server by postShare with a platform code, called from SDK callbacks, from
 * Handlers or from the receiver.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.entity.CollectionListItem;
import com.renlevia.dubbingshow.entity.ExposureListItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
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
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.detail.ForwardParam;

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

public class SharePoppupWindow {

    /**
     * Static, so every instance shares it. show resets it to false, and the QQ, QQ zone and
     * tencent success callbacks set it to true.
     */
    public static boolean isShareComplete = false;
    /**
     * The moments click handler compares this with the WeChat app's reported support level. Below
     * it, sharing to moments is refused with a toast.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * shareWeixin sets this for scene 1, and ShareWechatReceiver reads it to choose which platform
     * code postShare reports. The receiver clears it after handling a moments result.
     */
    public boolean isShareTimeline = false;
    /**
     * Created and registered in the constructor and unregistered only by release.
     */
    ShareWechatReceiver mReceiver;
    private PopupWindow sharebombbox_popupWindow;
    private LayoutInflater layoutInflater;
    private View view;
    private Activity mActivity;
    private TextView shareto;
    private TextView confirmshare;
    private String sinaContent;
    private String title;
    private boolean isReprint = true;
    /**
     * Stays at -1 until setPrivacytype is called. Here it is only stored and returned.
     */
    private int privacytype = -1;
    /**
     * Custom WeChat text. When non-empty it becomes the message description and, for moments, is
     * appended to the title.
     */
    private String wx = "";
    /**
     * Custom Weibo and QQ text. When non-empty it replaces the generated Weibo text, behind the
     * hashtag prefix, and also replaces the QQ summary.
     */
    private String weibo = "";

    /**
     * Registers the receiver straight away, so each instance should be paired with one release
     * call while the activity is still alive.
     */
    public SharePoppupWindow(Activity activity, DubbingShowApplication DubbingShowApplication, OnLoginClickListener onLoginClickListener) {
        mActivity = activity;
        mDubbingShowApplication = DubbingShowApplication;
        // Share is obtained through getInstance rather than created here. It handles Sina binding,
        // tencent sharing and activity results.
        mShare = Share.getInstance(mActivity, mDubbingShowApplication);
        mIWXAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false);
        this.onLoginClickListener = onLoginClickListener;
        registerReceiver();
    }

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
     * A non-empty film id turns on the analytics events. It also makes downloads save to a local
     * file, lets postReprint proceed and is sent as fid in postShare.
     */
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
     * Partial download target. It is kept in a field so the back-key handler in newProgressShow
     * can delete it after cancelling the request.
     */
    private File tempFile;

    private String videoUrl;
    private DubbingShowApplication mDubbingShowApplication;
    /**
     * Created once, on the first show call. Until then it is null, which is why isShowing and the
     * dismiss methods check it.
     */
    public CustomPopWindow share_popupWindow;
    private View share_view;
    private View sharebombbox_vew;
    private TextView textnum;
    private TextView weixin;
    private TextView friendcircle;
    private TextView copy;
    private TextView report;
    private TextView baoxiang;
    private TextView sina;
    private TextView qzone;
    private TextView msg;
    private TextView qq;
    private TextView exposure;
    private TextView exposure1;
    private TextView exposure2;
    private EditText share_content;
    private NewProgressDialog newProgressDialog;
    private Share mShare;
    private String filmId;
    private String mImgUrl;
    private CollectionListItem collectionListItem;
    private ExposureListItem exposureListItem;
    private VideoDetail videoDetail;
    private String content;
    private String mUrl;
    private OnLoginClickListener onLoginClickListener;
    /**
     * The in-flight video download. The back-key handler cancels it only while isFinished is still
     * false.
     */
    private RequestHandle requestHandle;

    /**
     * Closes only the panel and leaves the background view visible, unlike dismiss. Before the
     * first show it does nothing.
     */
    public void dismissSharePopWindow() {
        if (share_popupWindow != null) {
            if (share_popupWindow.isShowing()) {
                share_popupWindow.dismiss();
            }
        }
    }

    /**
     * Stores every share input in fields, builds the panel and its listeners on the first call
     * only, refreshes visibility for the current video and then shows the panel over bgView. The
     * listeners read fields when clicked, so a later call for another video needs no rewiring.
     * Only the listeners that capture bgView or depend on the video are set again below.
     */
    public void show(final Activity activity, final View bgView, String url, String imgUrl, String Mcontent, String webViewTitle, String vurl, VideoDetail videoDetails) {
        view = bgView;
        mUrl = url;
        mActivity = activity;
        content = Mcontent;
        mImgUrl = imgUrl;
        title = webViewTitle;
        videoUrl = vurl;
        videoDetail = videoDetails;
        // The background stays visible until its own click, dismiss, or one of the share, report
        // or download paths hides it.
        view.setVisibility(View.VISIBLE);
        // share_view works as the first-call flag. Widget lookups, the listeners below and the
        // CustomPopWindow are created only while it is null.
        if (share_view == null) {
            share_view = LayoutInflater.from(mActivity).inflate(R.layout.share_view_new, null);
            weixin = (TextView) share_view.findViewById(R.id.weixin);
            friendcircle = (TextView) share_view.findViewById(R.id.friendcircle);
            qq = (TextView) share_view.findViewById(R.id.qq);
            copy = (TextView) share_view.findViewById(R.id.copy);
            sina = (TextView) share_view.findViewById(R.id.sina);
            recommend = (TextView) share_view.findViewById(R.id.recommend);
            msg = (TextView) share_view.findViewById(R.id.msg);
            qzone = (TextView) share_view.findViewById(R.id.qzone);
            report = (TextView) share_view.findViewById(R.id.report);
            baoxiang = (TextView) share_view.findViewById(R.id.baoxiang);
            exposure = (TextView) share_view.findViewById(R.id.exposure);
            exposure1 = (TextView) share_view.findViewById(R.id.exposure1);
            exposure2 = (TextView) share_view.findViewById(R.id.exposure2);
            // Closes the panel, hides the background and passes the videoDetail current at click
            // time, which may be null, to the host.
            report.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (share_popupWindow.isShowing()) {
                        share_popupWindow.dismiss();
                    }
                    view.setVisibility(View.GONE);
                    if (onLoginClickListener != null) {
                        onLoginClickListener.toReport(videoDetail);
                    }
                }
            });
            // postReprint checks login itself, so this handler needs no checks of its own.
            exposure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    postReprint();
                }
            });
            qzone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Analytics events from MobclickAgent and StatService fire only when there is
                    // a film id and a videoDetail. The share below runs in either case.
                    if (!TextUtil.isEmpty(filmId)) {
                        if (videoDetail != null) {
                            MobclickAgent.onEvent(mActivity, "share1", "QQ空间");
                            Properties prop = new Properties();
                            prop.setProperty("name", "转发至QQ空间");
                            StatService.trackCustomKVEvent(mActivity, "share_qzone", prop);
                        }
                    }
                    // Type 2 selects the QQ zone branch in sharetoQQMethod.
                    sharetoQQMethod(2);

                }
            });

            msg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nothing happens at all when the host passed no listener.
                    if (onLoginClickListener != null) {
                        //未登录时先去登录
                        if(AppSdk.getInstance().getUserid() == 0){
                            onLoginClickListener.onLoginClick();
                        }else {
                            //已登录 直接聊聊就好了
                            onLoginClickListener.toChat(videoDetail);
                        }
                    }
                }
            });
            qq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtil.isEmpty(filmId)) {
                        if (videoDetail != null) {
                            MobclickAgent.onEvent(mActivity, "share1", "QQ好友");
                            Properties prop = new Properties();
                            prop.setProperty("name", "转发至qq好友");
                            StatService.trackCustomKVEvent(mActivity, "share_qq", prop);
                        }
                    }
                    // Type 1 selects the QQ friend branch in sharetoQQMethod.
                    sharetoQQMethod(1);
                }
            });
            copy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtil.isEmpty(filmId)) {
                        if (videoDetail != null) {
                            MobclickAgent.onEvent(mActivity, "share1", "复制链接");
                            Properties prop = new Properties();
                            prop.setProperty("name", "复制链接");
                            StatService.trackCustomKVEvent(mActivity, "share_copy", prop);
                        }
                    }
                    // The panel is closed only after the copy. The background is hidden only when
                    // the panel was still showing.
                    copylink();
                    if (share_popupWindow.isShowing()) {
                        share_popupWindow.dismiss();
                        view.setVisibility(View.GONE);
                    }
                }
            });

            weixin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtil.isEmpty(filmId)) {
                        if (videoDetail != null) {
                            MobclickAgent.onEvent(mActivity, "share1", "微信好友");
                            Properties prop = new Properties();
                            prop.setProperty("name", "转发至微信");
                            StatService.trackCustomKVEvent(mActivity, "share_weixin", prop);
                        }
                    }
                    // Both checks must pass before anything is sent. Otherwise a toast names the
                    // failed check, and installation is tested first, so a missing app shows the
                    // install message rather than the version message.
                    if (mIWXAPI.isWXAppInstalled() && mIWXAPI.isWXAppSupportAPI()) {
                        view.setVisibility(View.GONE);
                        // Scene 0 is a chat message. shareWeixin leaves the request scene at its
                        // default and does not set isShareTimeline for it.
                        shareWeixin(0);
                    } else if (!mIWXAPI.isWXAppInstalled()) {
                        Toast.makeText(mActivity, R.string.save_share_weixin_install, Toast.LENGTH_LONG).show();
                    } else if (!mIWXAPI.isWXAppSupportAPI()) {
                        Toast.makeText(mActivity, R.string.save_share_weixin_version, Toast.LENGTH_LONG).show();
                    }
                }
            });
            friendcircle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtil.isEmpty(filmId)) {
                        if (videoDetail != null) {
                            MobclickAgent.onEvent(mActivity, "share1", "朋友圈");
                            Properties prop = new Properties();
                            prop.setProperty("name", "转发至朋友圈");
                            StatService.trackCustomKVEvent(mActivity, "share_friends", prop);
                        }
                    }
                    if (mIWXAPI.isWXAppInstalled() && mIWXAPI.isWXAppSupportAPI()) {
                        // Moments need one more check. getWXAppSupportAPI must be at least
                        // TIMELINE_SUPPORTED_VERSION, or a toast explains that moments are not
                        // supported.
                        if (mIWXAPI.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                            view.setVisibility(View.GONE);
                            shareWeixin(1);
                        } else {
                            Toast.makeText(mActivity, R.string.save_share_weixin_timeline_not_support, Toast.LENGTH_LONG).show();
                        }
                    } else if (!mIWXAPI.isWXAppInstalled()) {
                        Toast.makeText(mActivity, R.string.save_share_weixin_install, Toast.LENGTH_LONG).show();
                    } else if (!mIWXAPI.isWXAppSupportAPI()) {
                        Toast.makeText(mActivity, R.string.save_share_weixin_version, Toast.LENGTH_LONG).show();
                    }
                }
            });

            sina.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtil.isEmpty(filmId)) {
                        if (videoDetail != null) {
                            MobclickAgent.onEvent(mActivity, "share1", "新浪微博");
                            Properties prop = new Properties();
                            prop.setProperty("name", "转发至微博");
                            StatService.trackCustomKVEvent(mActivity, "share_sina", prop);
                        }
                    }
                    // A bound Sina account shares at once. Otherwise binding runs first, and its
                    // success is routed through sharebombboxHandler, which calls toGoWeibo.
                    if (mShare.isSnsBind("sina")) {
                        toGoWeibo();
                    } else {
                        // Binding is attempted only with a network connection. Without one, a
                        // network toast is shown and nothing else happens.
                        if (CommonUtils.isNetworkConnect(mActivity)) {
                            mShare.snsBind(mActivity, "sina", new ShareOauthListener() {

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
                        } else {
                            Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Starts an 80 by 80 cover load when the panel is first built. Every callback is
            // empty, so the bitmap is not used here, and the share paths load the cover again
            // themselves.
            ImageLoader.getInstance().loadImage(mImgUrl, new ImageSize(80, 80), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View imageView) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View imageView) {
                }
            });
            share_popupWindow = new CustomPopWindow();
        }
        // Set on every call because view can be a different background each time. Tapping the
        // background closes the panel and hides the background.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (share_popupWindow.isShowing()) {
                    share_popupWindow.dismiss();
                }
                view.setVisibility(View.GONE);
            }
        });
        // Both spacer slots start each show as GONE. They switch to INVISIBLE, which keeps their
        // layout space, only when report or download is hidden below.
        exposure1.setVisibility(View.GONE);
        exposure2.setVisibility(View.GONE);


        // Report is hidden only for the viewer's own video. For example, owner id 42 with
        // logged-in id 42 hides it, while a video owner id of 0 always shows it, even when nobody
        // is logged in.
        if (videoDetail != null && videoDetail.getUser_id() != 0 && videoDetail.getUser_id() == AppSdk.getInstance().getUserid()) {
            report.setVisibility(View.GONE);
            exposure1.setVisibility(View.INVISIBLE);
        } else {
            report.setVisibility(View.VISIBLE);
        }


        // Download stays visible when videoDetail is null or is_download equals 1, and any other
        // value hides it. Its listener is set again on each show because it captures this call's
        // bgView.
        if (videoDetail != null &&
                videoDetail.getIs_download() != 1) {
            recommend.setVisibility(View.GONE);
            exposure2.setVisibility(View.INVISIBLE);
        } else {
            recommend.setVisibility(View.VISIBLE);
            recommend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtil.isEmpty(filmId)) {
                        if (videoDetail != null) {
                            MobclickAgent.onEvent(mActivity, "share1", "下载视频");
                            Properties prop = new Properties();
                            prop.setProperty("name", "下载视频");
                            StatService.trackCustomKVEvent(mActivity, "share_download", prop);
                        }
                    }
                    if (share_popupWindow != null) {
                        if (share_popupWindow.isShowing()) {
                            share_popupWindow.dismiss();
                        }
                    }
                    bgView.setVisibility(View.GONE);
                    // With a film id the video is saved as the title plus .mp4 inside
                    // Common.LOCAL_DIR, creating the directory if needed. Without a film id the
                    // URL is handed to an external viewer.
                    if (!TextUtil.isEmpty(filmId)) {
                        File downloadFile = new File(Common.LOCAL_DIR);
                        if (!downloadFile.exists()) {
                            downloadFile.mkdirs();
                        }
                        File saveFile = resolveVideoFile(downloadFile, title);
                        downloadVideo(videoUrl, saveFile);
                    } else {
                        downloadVideo(videoUrl);
                    }
                }
            });
        }
        // Must run after inflation, because showOrHide skips the box item while baoxiang is still
        // null.
        showOrHide();
        share_popupWindow.showPopupWindow(share_view, bgView, false, true);
        // Cleared only after the panel is shown, so a new share cycle starts as not complete.
        isShareComplete = false;
    }

    private TextView recommend;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created this object. Any message, whatever its what value, calls toGoWeibo there.
     */
    private Handler sharebombboxHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            toGoWeibo();
        }

        ;
    };
    private IWXAPI mIWXAPI;

    /**
     * Builds the Weibo text and sends it with the cover through shareHandler, which
     * setShareHandler must have supplied beforehand. With custom weibo text the text is the
     * hashtag plus that text. Otherwise it is two resource strings around the title cut to 75
     * characters, so a 100-character title keeps its first 72 characters plus three dots.
     */
    private void toGoWeibo() {
        String str;
        if (!TextUtil.isEmpty(title) && title.length() > 75) {
            str = title.substring(0, 72) + "...";
        } else {
            str = title;
        }
        String sharecontent;
        if (!TextUtil.isEmpty(weibo)) sharecontent = "#配音秀#" + weibo;
        else sharecontent = mActivity.getResources().getString(R.string.share_content1) + str + mActivity.getResources().getString(R.string.share_content2);
        // Makes sure the app hashtag is present. Text that already contains the app name is kept
        // as it is, and other text gets the tag in front.
        if (!sharecontent.contains("配音秀")) {
            sinaContent = "#配音秀#" + sharecontent;
        } else sinaContent = sharecontent;
        // Sending waits for the 240 by 135 cover. If loading fails or is cancelled, nothing is
        // shared and no message appears.
        ImageLoader.getInstance().loadImage(mImgUrl, new ImageSize(240, 135), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View imageView) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {

                // The cover is also written as temp.png in Common.TEMP_DIR after deleting the old
                // copy. The other share paths use the same path, so each load replaces the file. A
                // write failure is only printed, and sharing continues.
                String mFilePath = Common.TEMP_DIR + "/temp.png";
                File file = new File(mFilePath);
                if (file.exists() == true) file.delete();
                FileOutputStream out;
                try {
                    out = new FileOutputStream(mFilePath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The message carries the bitmap as its image and a webpage object built from
                // sinaContent and mUrl.
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.imageObject = WeiboUtil.getImageObj(bitmap);
                weiboMessage.mediaObject = WeiboUtil.getWebpageObj(mActivity, sinaContent, mUrl);
                shareHandler.shareMessage(weiboMessage, false);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View imageView) {
            }
        });
    }

    /**
     * Supplied by the host through setShareHandler. Both Weibo send paths call it directly.
     */
    private WbShareHandler shareHandler;

    /**
     * Creates the download dialog once, with back and outside taps unable to cancel it, and
     * installs the key listener on every call. The dialog is shown later, by the download's
     * onStart.
     */
    public void newProgressShow(String msg) {
        if (newProgressDialog == null) {
            newProgressDialog = new NewProgressDialog(mActivity);
            newProgressDialog.setCancelable(false);
            newProgressDialog.setCanceledOnTouchOutside(false);
        }
        newProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Back acts only while a request is still running. It aborts the request, deletes
                // the partial file, closes the dialog and returns true to consume the key. In
                // every other case it returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (requestHandle != null && !requestHandle.isFinished()) {
                        requestHandle.cancel(true);
                        if (tempFile != null && tempFile.exists()) {
                            tempFile.delete();
                        }
                        if (newProgressDialog != null) {
                            newProgressDialog.dismiss();
                        }
                        flag = true;
                    }
                }
                return flag;
            }
        });
    }

    /**
     * Downloads path into a sibling file with a .temp suffix and renames it to finalSvdFile on
     * success, so a partial download stays under the .temp name. An empty path does nothing. An
     * existing target only produces a toast saying where the file already is.
     */
    private void downloadVideo(String path, final File finalSvdFile) {
        if (!TextUtil.isEmpty(path)) {
            if (finalSvdFile.exists()) {
                String sp = finalSvdFile.getAbsolutePath();
                // The displayed path drops the /storage/emulated/0/ prefix, so
                // /storage/emulated/0/dub/a.mp4 is shown as dub/a.mp4.
                if (sp.contains("/storage/emulated/0/")) {
                    sp = sp.replace("/storage/emulated/0/", "");
                }
                Toast.makeText(mActivity, "视频已存在于" + sp, Toast.LENGTH_LONG).show();
            } else {
                String tempPath = finalSvdFile.getAbsolutePath() + ".temp";
                tempFile = new File(tempPath);
                newProgressShow("");
                // The handle is kept so the back key can cancel the request. The handler writes
                // into tempFile as bytes arrive.
                requestHandle = HttpClient.getVedioFile(path, new FileAsyncHttpResponseHandler(tempFile) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (newProgressDialog != null) {
                            newProgressDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                        // The storage-full dialog needs an IOException that has a cause and whose
                        // message contains the no-space text. Every other failure shows the
                        // lost-network toast.
                        if (throwable instanceof IOException && throwable.getCause() != null
                                && throwable.getMessage().contains("No space left on device")) {
                            DialogUtil.showMyDialog2(mActivity, "出错了", "您的存储空间已满，无法下载素材，请先清理出空间再重试", "确定", new DialogUtil.OnConfirmListener() {

                                @Override
                                public void onClick() {
                                    DialogUtil.dismiss();
                                }
                            });
                        } else {
                            Toast.makeText(mActivity, "OMG，竟然断网了!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        // The rename result is not checked. The saved-to toast shows the final
                        // path either way.
                        file.renameTo(finalSvdFile);
                        String sp = finalSvdFile.getAbsolutePath();
                        if (sp.contains("/storage/emulated/0/")) {
                            sp = sp.replace("/storage/emulated/0/", "");
                        }
                        Toast.makeText(mActivity, "视频已保存至" + sp, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // The multiplication is done in long before the int cast, so 5,000,000 of
                        // 20,000,000 bytes gives 25. Values of 1 or less leave the dialog text
                        // unchanged.
                        int progress = (int) (100 * bytesWritten / totalSize);
                        if (1 < progress) {
                            newProgressDialog.setMsg("已下载" + progress + "%");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (newProgressDialog != null) {
                            newProgressDialog.dismiss();
                        }
                        super.onFinish();
                    }
                });
            }
        }
    }

    /**
     * Returns dir/name.mp4 when its canonical path stays under dir's canonical path. Otherwise, or
     * if canonicalisation throws, it falls back to dir plus only the last path component of name,
     * so a name of a/../../x gives dir/x.mp4.
     */
    private File resolveVideoFile(File dir, String name) {
        File file = new File(dir + "/" + name + ".mp4");
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(dir, new File(name + ".mp4").getName());
    }

    /**
     * Encodes url as a size by size QR bitmap with no pixel padding and a margin of 3 points, as
     * set on the builder.
     */
    private Bitmap createQrcode(int size, String url) {
        QRCodeEncoder encoder = new QRCodeEncoder.Builder().width(size).height(size).paddingPx(0).marginPt(3).build();
        return encoder.encode(url);
    }

    /**
     * Closes the panel and hides the background. view is assigned only by show, so this call must
     * come after show.
     */
    public void dismiss() {
        if (share_popupWindow != null) {
            if (share_popupWindow.isShowing()) {
                share_popupWindow.dismiss();
            }
        }
        view.setVisibility(View.GONE);
    }

    /**
     * False until the first show has created the popup.
     */
    public boolean isShowing() {
        return share_popupWindow != null && share_popupWindow.isShowing();
    }

    /**
     * Copies mUrl with the text clipboard and reads it back. The success toast appears only when
     * the read text equals the link.
     */
    private void copylink() {
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(mUrl);
        if (cmb.getText().equals(mUrl)) {
            Toast.makeText(mActivity, R.string.copysuccess, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the prepared bundle to QQ. A response whose ret field is 0 shows a toast, marks the
     * share complete, reports Config.QQ, closes the panel and runs checkReprint. Errors show the
     * SDK message. Cancel, a non-zero ret or a missing ret field change nothing visible.
     */
    private void sharetoqq(Tencent mTencent, Bundle params) {
        mTencent.shareToQQ(mActivity, params, new IUiListener() {

            public void onError(UiError e) {
                Toast.makeText(mActivity, e.errorMessage, Toast.LENGTH_SHORT).show();
            }

            public void onComplete(Object response) {
                // Assumes the SDK delivers a JSONObject. A missing ret key raises JSONException,
                // which is only printed.
                JSONObject object = (JSONObject) response;
                try {
                    int ret = object.getInt("ret");
                    if (ret == 0) {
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

            public void onCancel() {

            }
        });
    }

    /**
     * Used when there is no film id. It opens the URL through ACTION_VIEW so another app can
     * handle it, and an empty path does nothing.
     */
    protected void downloadVideo(String path) {
        if (!TextUtil.isEmpty(path)) {
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            Uri localUri = Uri.parse(path);
            localIntent.setData(localUri);
            mActivity.startActivity(localIntent);
        }
    }


    /**
     * Gives a new Tencent instance the stored tencent token, with the expire value divided by 1000
     * and passed as text, then waits for the 30 by 30 cover. Type 1 builds a QQ friend share with
     * a single imageUrl string and cflag 2. Type 2 builds a QQ zone share with imageUrl as a
     * one-element list and cflag 1. Any other type sends nothing.
     */
    private void sharetoQQMethod(final int type) {
        ShareDataManager dataManager = new ShareDataManager(mActivity);
        Bundle b = dataManager.getSnsInfo("tencent");
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
        mTencent.setAccessToken(b.getString("token"), String.valueOf(b.getLong("expire") / 1000));

        final Bundle params = new Bundle();
        ImageLoader.getInstance().loadImage(mImgUrl, new ImageSize(30, 30), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View imageView) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
                // A null bitmap stops the share here, and so does a failed or cancelled load,
                // since those callbacks are empty.
                if (bitmap != null) {
                    String mFilePath = Common.TEMP_DIR + "/temp.png";
                    File file = new File(mFilePath);
                    if (file.exists() == true) file.delete();
                    FileOutputStream out;
                    try {
                        out = new FileOutputStream(mFilePath);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 20, out);
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both branches send mImgUrl, the remote cover address, rather than the
                    // temp.png written above.
                    if (type == 1) {
                        params.putString("imageUrl", mImgUrl);
                        params.putString("appName", mActivity.getString(R.string.app_name));
                        // Custom weibo text takes priority over content as the summary.
                        if (!TextUtil.isEmpty(weibo)) {
                            params.putString("summary", weibo);
                        } else {
                            params.putString("summary", content);
                        }
                        params.putString("title", title);//分享标题
                        params.putString("targetUrl", mUrl);
                        params.putInt("req_type", 1);//分享类型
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
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        imageUrls.add(mImgUrl);
                        params.putStringArrayList("imageUrl", imageUrls);
                        params.putInt("cflag", 1);
                        sharetoQzone(mTencent, params);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View imageView) {
            }
        });
    }

    /**
     * Shares the edited text plus the link to the tencent target through Share.snsShare, with the
     * 80 by 80 cover saved as coverpath. The edit box is closed first. On success it posts to
     * postshareHandlertecent, which shows the toast and reports the share. Errors are only logged.
     */
    private void sendMsgToTencent(final String content) {
        if (sharebombbox_popupWindow != null) {
            if (sharebombbox_popupWindow.isShowing()) {
                sharebombbox_popupWindow.dismiss();
                view.setVisibility(View.GONE);
            }
        }
        final Bundle bundle = new Bundle();
        ImageLoader.getInstance().loadImage(mImgUrl, new ImageSize(80, 80), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View imageView) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
                String mFilePath = Common.TEMP_DIR + "/temp.png";
                File file = new File(mFilePath);
                if (file.exists() == true) file.delete();
                FileOutputStream out;
                try {
                    out = new FileOutputStream(mFilePath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putString("coverpath", mFilePath);
                // The text and the link are joined with no separator, so text T and link L become
                // TL.
                bundle.putString("content", content + mUrl);
                mShare.snsShare(mActivity, "tencent", bundle, new ShareRequestListener() {

                    @Override
                    public void onRequestComplete(String tag, String values) {
                        Logger.d("tengxun", "tengxun share success");
                        // The message's what value is Config.TENCENT, but the handler ignores it
                        // and always reports Config.TENCENT.
                        postshareHandlertecent.sendEmptyMessage(Config.TENCENT);
                        isShareComplete = true;
                    }

                    @Override
                    public void onRequestError(String tag, String errorMsg) {
                        Log.d("dubbingshow.share", "post share fail" + errorMsg);
                    }

                    @Override
                    public void onIOException(String tag, IOException e) {
                        Log.d("dubbingshow.share", "post share fail" + e.getMessage());
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View imageView) {
            }
        });
    }

    /**
     * Sends a webpage message to WeChat once the cover loads. nReqSence 1 targets moments: it sets
     * isShareTimeline for the receiver and sets the request scene. Any other value leaves the
     * scene at the request default. The scene is also stored as the application's shareType, and
     * Param.isWXShare is set before sending.
     */
    private void shareWeixin(final int nReqSence) {
        if (nReqSence == 1) {
            isShareTimeline = true;
        }
        mDubbingShowApplication.shareType = nReqSence;
        String url = mUrl;
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        localWXWebpageObject.webpageUrl = url;
        final WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        String title = this.title;
        // For moments with custom text, the title becomes the title, a newline and wx, cut to 72
        // characters plus three dots when longer than 75. Every other case keeps the plain title.
        if (nReqSence == 1 && !TextUtil.isEmpty(wx)) {
            title = this.title + "\n" + wx;
            if (!TextUtil.isEmpty(title) && title.length() > 75) {
                title = title.substring(0, 72) + "...";
            }
            localWXMediaMessage.title = title;
        } else {
            localWXMediaMessage.title = this.title;
        }
        // The description prefers wx and falls back to content.
        if (!TextUtil.isEmpty(wx)) {
            localWXMediaMessage.description = wx;
        } else {
            localWXMediaMessage.description = content;
        }
        Param.isWXShare = true;
        // No target size is given here. On a failed or cancelled load no request is sent.
        ImageLoader.getInstance().loadImage(mImgUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View imageView) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
                // The thumbnail is an 80 by 80 JPEG from getBitmapBytes. The source bitmap is not
                // recycled because needRecycle is false.
                localWXMediaMessage.thumbData = getBitmapBytes(bitmap, false);
                SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                localReq.transaction = buildTransaction("webpage");
                localReq.message = localWXMediaMessage;
                if (nReqSence == 1) {
                    localReq.scene = nReqSence;
                }
                mIWXAPI.sendReq(localReq);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View imageView) {
            }
        });
    }

    /**
     * Turns a bitmap into an 80 by 80 RGB_565 JPEG thumbnail at quality 100. It takes the top-left
     * square whose side is the shorter edge and scales it down, so a 240 by 135 cover draws the
     * source 0,0 to 135,135 into 0,0 to 80,80. needRecycle recycles the source after drawing, and
     * the 80 by 80 bitmap is recycled after compressing.
     */
    private static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {

        int len = 80;
        Bitmap localBitmap = Bitmap.createBitmap(len, len, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);
        int width = 0;
        int height = 0;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }
        localCanvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, len, len), null);
        if (needRecycle) {
            Log.d("Dubbingshow", "DetailActivity.getBitmapBytes.bitmap");
            bitmap.recycle();
        }
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
        Log.d("Dubbingshow", "DetailActivity.getBitmapBytes.localBitmap");
        localBitmap.recycle();
        byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
        try {
            localByteArrayOutputStream.close();
            return arrayOfByte;
        } catch (Exception e) {
            e.printStackTrace();
            height = bitmap.getHeight();
            width = bitmap.getHeight();
            localCanvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, len, len), null);
            if (needRecycle) {
                Log.d("Dubbingshow", "DetailActivity.getBitmapBytes.bitmap");
                bitmap.recycle();
            }
            localByteArrayOutputStream = new ByteArrayOutputStream();
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
            Log.d("Dubbingshow", "DetailActivity.getBitmapBytes.localBitmap");
            localBitmap.recycle();
            arrayOfByte = localByteArrayOutputStream.toByteArray();
            return arrayOfByte;
        }
    }

    private void sharetoQzone(Tencent mTencent, Bundle params) {
        mTencent.shareToQzone(mActivity, params, new IUiListener() {

            public void onError(UiError e) {
                Toast.makeText(mActivity, e.errorMessage, Toast.LENGTH_SHORT).show();
            }

            public void onComplete(Object response) {
                JSONObject object = (JSONObject) response;
                try {
                    int ret = object.getInt("ret");
                    if (ret == 0) {
                        postshareHandlerqzone.sendEmptyMessage(Config.QZONE);
                        Toast.makeText(mActivity, "QQ空间分享成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                        isShareComplete = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onCancel() {

            }
        });
    }

    /**
     * Tags the WeChat request with the type followed by the current millisecond count, or with the
     * count alone when type is null. Requests made in different milliseconds therefore get
     * different ids.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * For any message it shows the success toast, reports Config.SINA and runs checkReprint on the
     * looper of the creating thread.
     */
    Handler postshareHandlersina = new Handler() {

        public void handleMessage(android.os.Message msg) {
            Toast.makeText(mActivity, R.string.postsharesuccess, Toast.LENGTH_SHORT).show();
            Logger.d("tengxun", "tengxuntype=" + Config.SINA);
            postShare(Config.SINA);
            checkReprint();
        }

        ;
    };
    /**
     * Posted by the success callback in sendMsgToTencent. It moves the toast and the
     * Config.TENCENT report onto this handler's looper thread.
     */
    Handler postshareHandlertecent = new Handler() {

        public void handleMessage(android.os.Message msg) {
            Logger.d("tengxun", "tengxuntype=" + Config.TENCENT);
            Toast.makeText(mActivity, R.string.postsharesuccess, Toast.LENGTH_SHORT).show();
            postShare(Config.TENCENT);
            checkReprint();
        }

        ;
    };
    /**
     * Posted by the QQ zone success callback. It reports Config.QZONE without its own toast
     * because that callback already shows one.
     */
    Handler postshareHandlerqzone = new Handler() {

        public void handleMessage(android.os.Message msg) {
            postShare(Config.QZONE);
            checkReprint();
        }

        ;
    };

    public void checkReprint() {
    }

    /**
     * Callbacks the host supplies for actions the panel does not perform itself. onLoginClick is
     * called when no user is logged in. toReport and toChat receive the current VideoDetail, which
     * may be null.
     */
    public interface OnLoginClickListener {
        /**
         * 点击登录
         */
        void onLoginClick();

        /**
         * 曝光视频
         */
        void toExposure(VideoDetail videoDetail);

        /**
         * 举报视频
         */
        void toReport(VideoDetail videoDetail);

        /**
         * 跳转聊天
         */
        void toChat(VideoDetail videoDetail);
    }

    /**
     * Posts a forward of the current video to POST_FORWARD with its film id and owner id. Without
     * an application user it asks the host to log in. With no videoDetail or an empty filmId it
     * does nothing. Only an ApiModel that parses and reports success shows the toast and closes
     * the panel, and failures go only to ProgressHandler.
     */
    private void postReprint() {
        if (DubbingShowApplication.mUser == null) {
            if (onLoginClickListener != null) {
                onLoginClickListener.onLoginClick();
            }
        } else if (videoDetail != null) {
            if (TextUtil.isEmpty(filmId)) {
                return;
            }
            ForwardParam mForwardParam = new ForwardParam(videoDetail.getFilm_id(), videoDetail.getUser_id());
            HttpHelper.exePostUrl(mActivity, HttpConfig.POST_FORWARD, mForwardParam, new ProgressHandler(mActivity, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        Toast.makeText(mActivity, "转发成功", Toast.LENGTH_SHORT).show();
                        if (share_popupWindow.isShowing()) {
                            share_popupWindow.dismiss();
                        }
                        view.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }

    /**
     * Public entry that reports a share as Config.SINA and then runs checkReprint. These are the
     * same steps as postshareHandlersina, without the toast.
     */
    public void toPostShare() {
        postShare(Config.SINA);
        checkReprint();
    }


    /**
     * Shows a centred edit box for writing the share text before sending to sina or tencent,
     * closing the main panel first. The box view, its cover, its counter and its cancel handler
     * are built on the first call only. The confirm listener is set on every call because it
     * captures this call's type.
     */
    private void shareBombBox(final View parent, final String type) {
        if (share_popupWindow != null) {
            if (share_popupWindow.isShowing()) {
                share_popupWindow.dismiss();
            }
        }
        view.setVisibility(View.VISIBLE);
        if (sharebombbox_vew == null) {
            sharebombbox_vew = LayoutInflater.from(mActivity).inflate(R.layout.sharebombbox_view, null);
            shareto = (TextView) sharebombbox_vew.findViewById(R.id.share_to);
            final ImageView film_img = (ImageView) sharebombbox_vew.findViewById(R.id.film_img);
            ImageLoader.getInstance().loadImage(mImgUrl, new ImageSize(80, 80), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View imageView) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
                    // A failed load leaves film_img without a cover, and nothing else reacts.
                    if (bitmap != null) {
                        film_img.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View imageView) {
                }
            });
            textnum = (TextView) sharebombbox_vew.findViewById(R.id.textnum);
            share_content = (EditText) sharebombbox_vew.findViewById(R.id.share_content);
            share_content.addTextChangedListener(new TextWatcher() {

                private CharSequence temp;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    temp = s;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Shows the current length against 100, for example 37/100. The counter only
                // displays the length.
                @Override
                public void afterTextChanged(Editable s) {
                    int number = s.length();
                    textnum.setText((String.valueOf(number) + "/" + "100"));
                }
            });

            TextView cancel_share = (TextView) sharebombbox_vew.findViewById(R.id.cancel_share);
            confirmshare = (TextView) sharebombbox_vew.findViewById(R.id.confirmshare);
            // Cancel hides the soft keyboard before closing the box, then hides the background.
            cancel_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(share_content.getWindowToken(), 0);
                    if (sharebombbox_popupWindow != null) {
                        if (sharebombbox_popupWindow.isShowing()) {
                            sharebombbox_popupWindow.dismiss();
                        }
                    }
                    view.setVisibility(View.GONE);
                }
            });
            float height = mActivity.getResources().getDimension(R.dimen.share_bombbox_height);
            System.out.println(height);
            // Width and height come from dimension resources, and their fractional pixels are
            // dropped by intValue.
            sharebombbox_popupWindow = new PopupWindow(sharebombbox_vew, new Float(mActivity.getResources().getDimension(R.dimen.share_bombbox_width)).intValue(), new Float(mActivity.getResources().getDimension(R.dimen.share_bombbox_height)).intValue());
        }
        confirmshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(share_content.getWindowToken(), 0);
                view.setVisibility(View.GONE);
                // Without a network the box is closed and a toast is shown. Otherwise the edited
                // text goes to the sender chosen by type, and that sender closes the box itself.
                if (!CommonUtils.isNetworkConnect(mActivity)) {
                    if (sharebombbox_popupWindow != null) {
                        if (sharebombbox_popupWindow.isShowing()) {
                            sharebombbox_popupWindow.dismiss();
                        }
                    }
                    Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
                } else if (type.equals("sina")) {

                    sendMsgToSina(share_content.getText().toString());
                } else if (type.equals("tencent")) {

                    sendMsgToTencent(share_content.getText().toString());
                }
            }
        });
        // Uses the same text rules as toGoWeibo: custom weibo text behind the hashtag, or the
        // resource strings around the title cut to 75 characters.
        String str;
        if (!TextUtil.isEmpty(title) && title.length() > 75) {
            str = title.substring(0, 72) + "...";
        } else {
            str = title;
        }
        String sharecontent;
        if (!TextUtil.isEmpty(weibo)) sharecontent = "#配音秀#" + weibo;
        else sharecontent = mActivity.getResources().getString(R.string.share_content1) + str + mActivity.getResources().getString(R.string.share_content2);
        share_content.setText(sharecontent);
        // Places the cursor after the prefilled text so the user can keep typing at the end.
        share_content.setSelection(sharecontent.length());
        // The label is set through setTextHandler: what 1 gives the Sina label and 2 the QQ label.
        // Any other type leaves the label unchanged.
        if (type.equals("sina")) {
            Message msg = new Message();
            msg.obj = shareto;
            msg.what = 1;
            setTextHandler.sendMessage(msg);
        } else if (type.equals("tencent")) {
            Message msg = new Message();
            msg.obj = shareto;
            msg.what = 2;
            setTextHandler.sendMessage(msg);
        }
        // Focusable and ADJUST_RESIZE let the edit field take input while the keyboard resizes the
        // window. Outside touches dismiss the box.
        sharebombbox_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharebombbox_popupWindow.setAnimationStyle(R.style.anim_report_dialog); // 设置pop的动画效果
        sharebombbox_popupWindow.setFocusable(true);// 获取焦点
        sharebombbox_popupWindow.setOutsideTouchable(true);// 点击空白处,pop消失
        sharebombbox_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The keyboard is requested 200 ms after showAtLocation, on the Timer's own thread, and
        // the timer cancels itself after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                InputMethodManager inputManager = (InputMethodManager) share_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(share_content, 0);
                timer.cancel();
            }
        }
                , 200);
    }

    /**
     * Sets the label passed as msg.obj. what 1 gives the Sina label, and every other value gives
     * the QQ label.
     */
    Handler setTextHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                ((TextView) (msg.obj)).setText(R.string.sharetoSina);
            } else
                ((TextView) (msg.obj)).setText(R.string.sharetoQQ);
        }

        ;
    };

    /**
     * Sends the edited text through shareHandler with the 80 by 80 cover, adding the hashtag when
     * the app name is missing. Like toGoWeibo, it sends nothing when the cover fails to load.
     */
    private void sendMsgToSina(String text) {
        if (!text.contains("配音秀")) {
            sinaContent = "#配音秀#" + text;
        } else sinaContent = text;
        if (sharebombbox_popupWindow != null) {
            if (sharebombbox_popupWindow.isShowing()) {
                sharebombbox_popupWindow.dismiss();
            }
        }
        Bundle bundle = new Bundle();
        ImageLoader.getInstance().loadImage(mImgUrl, new ImageSize(80, 80), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View imageView) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
                String mFilePath = Common.TEMP_DIR + "/temp.png";
                File file = new File(mFilePath);
                if (file.exists() == true) file.delete();
                FileOutputStream out;
                try {
                    out = new FileOutputStream(mFilePath);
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
            public void onLoadingCancelled(String imageUri, View imageView) {

            }
        });
    }

    /**
     * The host must pass its activity results here so the Share helper receives them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mShare.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the box item only while Config.isForword is set. It does nothing before the panel is
     * inflated.
     */
    public void showOrHide() {
        if (this.baoxiang != null) {
            if (Config.isForword) {
                this.baoxiang.setVisibility(View.VISIBLE);
            } else {
                baoxiang.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 分享成功后上报服务器
     */
    public void postShare(final int type) {
        // Reports nothing when no application user is logged in. Otherwise it sends film id, user
        // id, platform type and token as query parameters, plus a sign string such as 123|45|2 for
        // film 123, user 45 and type 2.
        if (DubbingShowApplication.mUser == null) {
            return;
        }
        Logger.d("tengxun", "type = " + type);
        String url = HttpConfig.POST_SHARE + "&fid=" + filmId + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&type=" + type + "&token=" + mDubbingShowApplication.mUser.getToken();
        String sign = filmId + "|" + mDubbingShowApplication.mUser.getUserid() + "|" + type;
        HttpClient.post(url, sign, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getBoolean("success")) {
                        Logger.d("tengxun", "type = " + type + "success");
                        // A successful report of type 2 while Config.isForword is set completes
                        // the box task. The toast is shown and the flag is cleared so later shares
                        // skip this step. A ScrollVideoDetailActivity host then refreshes its box.
                        if (type == 2 && Config.isForword) {
                            Toast.makeText(mActivity, "恭喜你，已完成了分享宝箱任务，可在首页左上角领取任务奖励", Toast.LENGTH_LONG).show();
                            Config.isForword = false;
                            if (mActivity instanceof ScrollVideoDetailActivity) {
                                ((ScrollVideoDetailActivity) mActivity).showOrHideBox();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are only logged with the raw response text, and the caller is not told.
                Log.d("dubbingshow.http", responseString);
            }
        });
    }

    /**
     * Listens on the activity for the WeChat share result action and the WeChat pay action.
     */
    private void registerReceiver() {
        mReceiver = new ShareWechatReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Config.SHARE_WECHAT_ACTION);
        mFilter.addAction(Config.PAY_WX_ACTION);
        mActivity.registerReceiver(mReceiver, mFilter);
    }

    /**
     * Unregisters the receiver from the constructor. Android throws IllegalArgumentException if
     * the same receiver is unregistered twice, so call this once.
     */
    public void release() {
        mActivity.unregisterReceiver(mReceiver);
    }

    /**
     * Inner class, so it reads and clears isShareTimeline and calls postShare on the enclosing
     * instance.
     */
    public class ShareWechatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (Config.SHARE_WECHAT_ACTION.equals(action)) {
                    // isShareTimeline chooses the code: chat results report Config.WEIXIN, while
                    // moments results report Config.FRIENDCIRCLE and clear the flag. A result
                    // extra that is false or absent reports nothing, and in the moments case it
                    // still clears the flag.
                    if (!isShareTimeline) {
                        boolean code = intent.getBooleanExtra("result", false);
                        if (code) {
                            postShare(Config.WEIXIN);
                            checkReprint();
                        }
                    } else {
                        isShareTimeline = false;
                        boolean code = intent.getBooleanExtra("result", false);
                        if (code) {
                            postShare(Config.FRIENDCIRCLE);
                            checkReprint();
                        }
                    }
                } else if (TextUtils.equals(action, Config.PAY_WX_ACTION)) {
                    int code = intent.getIntExtra("errCode", -100);
                }
            } catch (Exception e) {
                // Any exception thrown while handling a broadcast is printed and not rethrown.
                e.printStackTrace();
            }
        }
    }
}
