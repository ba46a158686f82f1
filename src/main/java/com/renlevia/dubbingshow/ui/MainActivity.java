/*
 * Hosts the app's main screen: a sliding FlipperLayout holding a Desktop menu panel, the current
 * content panel and a dimming overlay, all built in onCreate. Picking a Desktop entry swaps the
 * content panel; the Home, private message, society and friend-search panels come from that
 * listener, and back presses walk the same states in reverse. Shortly after start it fetches a
 * system notice and the user's area, then routes any push payload or link extra to another screen.
 * Network callbacks write shared counts, flags and the user into mDubbingShowApplication and then
 * refresh Desktop and Home from those fields. A system notice can lead to an APK download whose
 * progress popup sits above the overlay.
 */
package com.renlevia.dubbingshow.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.entity.AreaItem;
import com.renlevia.dubbingshow.entity.Common;
import com.evsavio.appsdk.modle.mine.MyNoticeCountBean;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.menu.Desktop;
import com.renlevia.dubbingshow.menu.Dynamic;
import com.renlevia.dubbingshow.menu.Home;
import com.renlevia.dubbingshow.menu.MySociety;
import com.renlevia.dubbingshow.menu.NewPrivateMessage;
import com.renlevia.dubbingshow.menu.SearchFriend;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.FlipperLayout;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.user.User;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Panels built with this activity as their open listener call open() to slide the Desktop menu
 * into view.
 */
public class MainActivity extends SourceBaseActivity implements FlipperLayout.OnOpenListener, LoginActivity.OnLoginListener {

    /**
     * Window in milliseconds for the double-press exit: a press at t=0 shows the tip, a press at
     * t=1500 quits, and a press at t=2500 only shows the tip again and restarts the window.
     */
    private static final int INTERVAL = 2000;
    /**
     * Static so other screens can set it; onResume dismisses it unless its needReLogin flag is
     * set.
     */
    public static LoginPopWindow mLoginPopWindow = null;

    /**
     * Request codes compared in onActivityResult: a result for REQUEST_CHANGE_AREA refreshes
     * Home's hot list and one for REQUEST_CHANGE_FOLLOW goes to SearchFriend.
     */
    public static int REQUEST_CHANGE_USERINFO = 99;
    public static int REQUEST_CHANGE_SOCIAL = 109;
    public static int REQUEST_CHANGE_DETAIL = 209;
    public static int REQUEST_CHANGE_GOLD = 309;
    public static int REQUEST_CHANGE_AREA = 1023;
    public static int REQUEST_CHANGE_FOLLOW = 1024;
    public static int REQUEST_CHANGE_MESSAGE = 1025;

    private CustomReportView customReportView;

    /**
     * Root view. Its children are added in the order Desktop, Home, overlay, so later children
     * draw on top. close(view) shows the given panel and open() reveals the menu.
     */
    private FlipperLayout mRoot;

    /**
     * Desktop and Home are created in onCreate. The private message panel is created once and
     * reused, while MySociety and SearchFriend are rebuilt on each selection.
     */
    private Desktop mDesktop;
    private Home mHome;
    private Dynamic mDynamic;
    private MySociety mMySociety;
    private SearchFriend mSearchFriend;
    private NewPrivateMessage mPrivateMessage;
    private Share mShare;

    /**
     * Time of the last exit tip; starting at 0 makes the first back press on Home always show the
     * tip, since the elapsed time is far above INTERVAL.
     */
    private long mExitTime;

    /**
     * Last position picked in the Desktop menu; 0 is Home. onBackPressed uses it to decide between
     * returning to Home, opening the menu and exiting.
     */
    private int mViewPosition;

    /**
     * Static handle to the most recently created instance, set in onCreate.
     */
    public static Activity mInstance;

    /**
     * When false, onBackPressed ignores the back key entirely.
     */
    public boolean isKeyDown = true;

    public boolean isAnimal = false;

    public int newfilmcount = -1;

    /**
     * Full-screen translucent layer added above both panels; it is made visible while the download
     * popup is shown and hidden again when the popup is dismissed.
     */
    public View dialog_bg;

    private boolean openMsg = false;
    /**
     * Reused by processPushMsg for whichever screen the push payload selects.
     */
    Intent intent = null;
    /**
     * True only when position 9 is selected while position 9 is already the current one.
     */
    private boolean reopenUser = false;
    /**
     * Any received broadcast makes Desktop call refreshUpdate, if Desktop has been created.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mDesktop != null) mDesktop.refreshUpdate();
        }
    };
    /**
     * Download popup and its views are inflated once by showDownloadDialogWindow and reused.
     * isSingleButton comes from the latest system notice: true hides the cancel button and stops
     * back from aborting the download.
     */
    PopupWindow downloaddialog_popupWindow;
    View downloaddialog_view;
    private TextView download_process;
    private ImageView cancel;
    private boolean isSingleButton;

    /**
     * Builds the view tree, wires the menu listener, then schedules two delayed jobs on the main
     * thread: the notice and area requests at 300 ms and the push and link routing at 500 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("dubbingshow.main", "onCreate");
        final long startTime = System.currentTimeMillis();
        // Read from the launching intent; defaults to false when the extra is absent.
        openMsg = getIntent().getBooleanExtra("openMsg", false);

        mShare = Share.getInstance(this, mDubbingShowApplication);
        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = new FlipperLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRoot.setLayoutParams(params);

        // Both panels receive this activity as context and as open listener, plus the shared
        // application object.
        mDesktop = new Desktop(this, this, mDubbingShowApplication);
        mHome = new Home(this, this, mDubbingShowApplication, false, mShare);
        mRoot.addView(mDesktop.getView(), params);
        mRoot.addView(mHome.getView(), params);
        dialog_bg = new View(this);
        // ARGB black with alpha 0xb0 (176 of 255), so the panels stay faintly visible beneath the
        // overlay.
        dialog_bg.setBackgroundColor(0xb0000000);
        dialog_bg.setVisibility(View.GONE);
        mRoot.addView(dialog_bg, params);//添加遮罩层
        setContentView(mRoot);

        // Registers the menu listeners only after mDesktop and mHome exist, because those
        // listeners call into both.
        setListener();
        mInstance = this;
        // A Handler created here is tied to the main looper, so both requests are issued on the UI
        // thread 300 ms after onCreate returns.
        Handler han = new Handler();
        han.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSystemNotice();
                getUserArea();
            }
        }, 300);
        // Runs on every layout pass of Home. It logs an estimate of the keyboard height and stores
        // the navigation bar height once.
        mHome.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                mHome.getView().getRootView().getWindowVisibleDisplayFrame(r);
                int screenHeight = mHome.getView().getRootView().getHeight();

                // Root height minus the visible frame height. For example, a root of 1794 px with
                // a visible frame from 0 to 1100 gives 694 px hidden by the keyboard and system
                // bars.
                int heightDifference = screenHeight - (r.bottom - r.top);
                Log.d("Keyboard Size", "Size: " + heightDifference);

                // 0 means not yet measured. When mScreenHeight equals the root height, 1 is stored
                // instead of 0 so this branch does not run again; for example, 1920 against 1794
                // stores 126.
                if (Config.virtualbar_height == 0) {
                    if (mScreenHeight - screenHeight == 0) {
                        Config.virtualbar_height = 1;
                    } else {
                        Config.virtualbar_height = mScreenHeight - screenHeight;
                    }
                }
                System.out.println(Config.virtualbar_height);
            }
        });
         // Push routing runs before link handling, so an intent carrying both a "data" payload and
         // a "linkurl" extra starts two screens.
         Handler han2 = new Handler();
        han2.postDelayed(new Runnable() {
            @Override
            public void run() {

                processPushMsg();//处理push消息

                if (!TextUtil.isEmpty(getIntent().getStringExtra("linkurl"))) {
                    // link_type 1 hands the trimmed URL to whatever app handles ACTION_VIEW; any
                    // other value opens it in AdActivity, with an empty title when none is
                    // supplied.
                    if (getIntent().getIntExtra("link_type", 0) == 1) {
                        Uri uri = Uri.parse(getIntent().getStringExtra("linkurl").trim());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    } else {
                        Intent intent = new Intent(MainActivity.this, AdActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", getIntent().getStringExtra("linkurl").trim());
                        bundle.putString("eventtitle", TextUtil.isEmpty(getIntent().getStringExtra("title")) ? "" : getIntent().getStringExtra("title").trim());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        }, 500);
        // Logs only the synchronous part of onCreate; the delayed jobs run after this line.
        Log.d("mytest", "MainActivity create time =" + (System.currentTimeMillis() - startTime));
    }

    //设备兼容性检查
    private void postMediaType() {
        // Posts the device model, OS release, CPU name and build details as a UTF-8 JSON body. A
        // success reply sets Config.Mode to 2, anything else sets 3, and either value is persisted
        // through SettingUtil.setMode. If building the JSON or the entity throws, the exception is
        // printed and no request is sent.
        String devicename = android.os.Build.MODEL; // 获取设备型号
        String osversion = android.os.Build.VERSION.RELEASE; // 获取系统版本
        String cpu = Util.GetCpuName();
        String devicedetail = Util.GetBuild();
        int userid = mDubbingShowApplication.mUser != null ? mDubbingShowApplication.mUser.getUserid() : 0;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("cpu", cpu);
            jsonObj.put("devicename", devicename);
            jsonObj.put("osversion", osversion);
            jsonObj.put("devicedetail", devicedetail);
            String url = HttpConfig.POST_DECODING_CHECK;

            StringEntity se = new StringEntity(jsonObj.toString(), "UTF-8");
            HttpClient.post(url, "", this, se, new HandleOldServerErrorHandler(getBaseContext()) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject infoJsonObj) {
                    try {
                        // Parses the reply into Common; getSuccess decides the mode. Any parsing
                        // exception is printed and leaves Config.Mode unchanged.
                        Common mCommon = new Common(infoJsonObj, false);
                        if (mCommon.getSuccess()) {
                            Config.Mode = 2;
                        } else {
                            Config.Mode = 3;
                        }
                        SettingUtil.setMode(MainActivity.this, Config.Mode);
                        Log.d("dubbingshow.http", "decodingcheck:" + infoJsonObj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
                    System.out.println(234);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "data" extra as JSON and opens a screen by its "type": 1 recommendations, 2 theme,
     * 3 ad page, 4 video detail. Titles and URLs are URL-decoded as UTF-8. Unknown types, a
     * missing or empty extra, malformed JSON or a missing key open nothing, because the JSON and
     * encoding exceptions are caught and printed.
     */
    private void processPushMsg() {

        Log.d("dubbingshow.push", "processPushMsg called");
        String str = getIntent().getStringExtra("data");
        Log.d("dubbingshow.push", "data2:" + str);
        if (str != null && !str.equals("")) {
            JSONObject json;
            try {
                json = new JSONObject(str);
                switch (json.getInt("type")) {
                    case 1: //热门
                        intent = new Intent(this, TodayRecommendActivity.class);

                        Bundle bundle1 = new Bundle();
                        bundle1.putString("title", URLDecoder.decode(json.getString("title"), "utf-8"));
                        intent.putExtras(bundle1);
                        startActivity(intent);
                        break;
                    case 2: //话题
                        intent = new Intent(this, ThemeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("eventtitle", URLDecoder.decode(json.getString("title"), "utf-8"));
                        // The theme id arrives as a JSON string and is converted to an int here,
                        // whereas the video id in case 4 is passed on as a string.
                        bundle.putInt("eventid", Integer.valueOf(json.getString("id")));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 3: //广告
                        intent = new Intent(this, AdActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("eventtitle", URLDecoder.decode(json.getString("title"), "utf-8"));
                        bundle2.putString("url", URLDecoder.decode(json.getString("url"), "utf-8"));
                        intent.putExtras(bundle2);
                        startActivity(intent);
                        break;
                    case 4:
                        // Before opening the detail screen, the same "play_video1" event is
                        // reported to both analytics services, labelled as coming from a push.
                        MobclickAgent.onEvent(MainActivity.this, "play_video1", "推送");
                        Properties prop = new Properties();
                        prop.setProperty("name", "推送");
                        StatService.trackCustomKVEvent(this, "play_video1", prop);
                        //视频详情
                        intent = new Intent(this, VideoDetailActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("filmtitle", URLDecoder.decode(json.getString("title"), "utf-8"));
                        bundle3.putString("filmid", json.getString("id"));
                        intent.putExtras(bundle3);
                        startActivity(intent);
                        break;

                    default:
                        break;
                }
            } catch (JSONException e) {

                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the logged-in user's large avatar and, once it arrives, stores a copy with rounded
     * corners in the application object. The radius is Config.radius converted from dp to px. A
     * failed or cancelled load keeps the previous bitmap. mUser is dereferenced directly, so a
     * user must be logged in before this is called.
     */
    public void initRoundHead() {
        ImageLoader.getInstance().loadImage(mDubbingShowApplication.mUser.getHeadbig(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null)
                    mDubbingShowApplication.roundHeadBig = BitmapUtil.toRoundCorner(bitmap, DimenUtil.dip2px(MainActivity.this.getApplicationContext(), Config.radius));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Only the superclass handling runs; the new intent is not routed, so push data arriving in a
     * running instance is not processed here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Connects Desktop's menu to the content area. Each selection first updates reopenUser and the
     * static resume listener, records the position, and stops the private message timer when
     * leaving it, before the switch swaps the visible panel.
     */
    private void setListener() {

        mDesktop.setOnChangeViewListener(new Desktop.onChangeViewListener() {

            @Override
            public void onChangeView(final int position) {
                if (mViewPosition == 9 && 9 == position) {
                    reopenUser = true;
                } else {
                    reopenUser = false;
                }
                // Only Home counts as the foreground for mOnResumeListener; every other position
                // tells it to stop.
                if (position == 0) {
                    if (mOnResumeListener != null)
                        mOnResumeListener.onResume();
                } else {
                    if (mOnResumeListener != null)
                        mOnResumeListener.onStop();
                }
                mViewPosition = position;

                // Stops the private message timer when, with the screen in state 1, any position
                // other than 1 is chosen.
                if (mRoot.mScreenState == 1 && position != 1 && mPrivateMessage != null)
                    mPrivateMessage.stopTimer();
                switch (position) {
                    case 0:
                        // Returning to Home re-registers this activity as Home's open listener and
                        // refetches notice counts so the badges are current.
                        mHome.setOnOpenListener(MainActivity.this);
                        mRoot.close(mHome.getView());
                        if (mOnResumeListener != null)
                            mOnResumeListener.onResume();
                        getNewDynamic();
                        break;
                    case 1:
                        // Opening messages clears the show-count flag before the Desktop and Home
                        // tips redraw. The panel is then built if absent and reused otherwise,
                        // which keeps its state across visits until quitPrivateMessage drops it.
                        mDubbingShowApplication.mShowCount = false;
                        mDesktop.refresh();
                        if (mHome != null) mHome.refreshTips();
                        if (mPrivateMessage==null){
                            mPrivateMessage = new NewPrivateMessage(MainActivity.this, MainActivity.this, mDubbingShowApplication);
                        }
                        mRoot.close(mPrivateMessage.getView());
                        break;
                    case 2:
                        // A new MySociety is built on every selection, so nothing from a previous
                        // visit carries over.
                        mMySociety = new MySociety(MainActivity.this, mDubbingShowApplication);
                        mMySociety.setOnOpenListener(MainActivity.this);
                        mRoot.close(mMySociety.getView());
                        break;
                    case 3:
                        mSearchFriend = new SearchFriend(MainActivity.this, MainActivity.this, mDubbingShowApplication, mShare);
                        mSearchFriend.setOnOpenListener(MainActivity.this);
                        mRoot.close(mSearchFriend.getView());
                        break;
                    // Position 9 only refreshes Desktop and leaves the current content panel in
                    // place.
                    case 9:
                        mDesktop.refresh();
                        break;
                    default:
                        break;
                }
            }
        });

        // A tap on Desktop's point redraws Home's tips.
        mDesktop.setPointClickLister(new Desktop.PointClickLister() {

            @Override
            public void onPointClick() {
                mHome.refreshTips();

            }
        });
    }

    /**
     * Drops the Dynamic panel and redraws Desktop including its counters.
     */
    public void clearMenuNew() {
        mDynamic = null;
        refreshDesktop();
    }

    public void refreshDesktop() {
        mDesktop.refresh();
        mDesktop.refreshCount();

    }

    public void refreshSetting() {


    }


    public void refreshUserView(int type) {
        mDesktop.refresh();
    }

    /**
     * Does nothing when nobody is logged in. Otherwise it requests the current user's profile,
     * passing the user id both as suid and as uid, and on success replaces
     * mDubbingShowApplication.mUser with the parsed result and redraws Desktop. A reply that fails
     * to parse returns early and keeps the old user.
     */
    private void getUserInfo() {

        if (mDubbingShowApplication.mUser != null) {

            final int uid = mDubbingShowApplication.mUser.getUserid();
            String token = mDubbingShowApplication.mUser.getToken();

            String url = HttpConfig.GET_USERINFO + "&suid=" + uid + "&uid="
                    + mDubbingShowApplication.mUser.getUserid() + "&token=" + token;
            String md5str = String.valueOf(uid);
            HttpClient.get(url, md5str, null, new HandleOldServerErrorHandler(
                    getBaseContext()) {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject infoJsonObj) {
                    User userinfo = Util.praseUserResponse(infoJsonObj);
                    if (userinfo == null)
                        return;
                    // The response may omit the token; the one already held is copied over so
                    // authenticated requests keep working after the user object is replaced.
                    String token = mDubbingShowApplication.mUser.getToken();
                    if (userinfo.getToken() == null)
                        userinfo.setToken(token);
                    mDubbingShowApplication.mUser = userinfo;
                    if (mDesktop != null)
                        mDesktop.refresh();
                    final Thread thread = new Thread() {

                        @Override
                        public void run() {
                        }
                    };
                    thread.start();

                }
            });
        }
    }


    public void refreshBinding(int type, String snstype) {
    }

    public void refreshDeskTop() {
        mDesktop.refresh();
    }

    public void refreshDeskTopItem() {
        if (mHome != null) mHome.refreshTips();
        mDesktop.refreshUpdate();
    }

    /**
     * Back is handled in priority order: abort a cancellable download, return to Home or open the
     * menu when another position is active, close the menu when on Home, and otherwise run the
     * double-press exit. For example, on Home with the menu closed, the first press only shows the
     * exit tip.
     */
    @Override
    public void onBackPressed() {
        if (isKeyDown) {
            // A forced upgrade (isSingleButton true) skips this branch, so back cannot abort that
            // download.
            if (downloaddialog_popupWindow != null && downloaddialog_popupWindow.isShowing() && !isSingleButton) {
                HttpClient.cancel(this, true);
                downloaddialog_popupWindow.dismiss();
                dialog_bg.setVisibility(View.GONE);
            } else if (mViewPosition != 0) {
                if (mRoot.getScreenState() == 1) {
                    mViewPosition = 0;
                    mHome.refreshTips();
                    mRoot.close(mHome.getView());
                    mHome.onResume();
                } else {
                    // Fetches fresh user info before the menu is shown, so the menu can show
                    // current profile data.
                    getUserInfo();
                    mRoot.open();
                }
            } else if (mViewPosition == 0 && mRoot.getScreenState() == 1) {
                mHome.refreshTips();
                mRoot.close(mHome.getView());
                mHome.onResume();
            } else {
                exit();
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. A picked video is validated before VideoClipActivity
     * opens; other request codes refresh counts, the area, follow states or sharing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {

            if (requestCode == Config.REQUEST_PICK_VIDEO) {
                // Resolves the content Uri to a file path; the checks below reject a missing file
                // and one under 1000 bytes.
                Uri videoUri = data.getData();
                String videoPath = Util.getPath(this, videoUri);
                File videoFile = new File(videoPath);
                if (!videoFile.exists()) {
                    Toast.makeText(this, "该视频不存在，请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (videoFile.length() < 1000) {
                    Toast.makeText(this, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }

                long duration = 0;
                try {
                    duration = MediaUtil.getFileDuration(videoPath);
                    // Accepted durations are above 8000 ms and below MAX_TIME + 1000 ms: 8000 ms
                    // is rejected while 8001 ms passes. A file whose duration cannot be read gets
                    // the generic error toast.
                    if (duration >= VideoClipActivity.MAX_TIME + 1000) {
                        Toast.makeText(this, "请选择长度小于3分钟的素材", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (duration <= 8000) {
                        Toast.makeText(this, "请选择长度大于8秒钟的素材", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(this, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }

                //Mp4 mov avi mkv
                String sufix = videoPath.substring(videoPath.length() - 3, videoPath.length());
                // Compares the last three characters of the path, ignoring case: "clip.MP4"
                // passes, while "clip.webm" yields "ebm" and is rejected.
                if (!sufix.equalsIgnoreCase("mp4") && !sufix.equalsIgnoreCase("mov")
                        && !sufix.equalsIgnoreCase("avi") && !sufix.equalsIgnoreCase("mkv")) {
                    Toast.makeText(this, getString(R.string.choice_valid_video_file), Toast.LENGTH_LONG).show();
                    return;
                }

                Intent i = new Intent(this, VideoClipActivity.class);
                i.putExtra("videoPath", videoPath);
                startActivity(i);
            } else if (requestCode == Config.REQUEST_LOGIN) {
                getNewDynamic();
            } else if (requestCode == REQUEST_CHANGE_USERINFO) {
            } else if (requestCode == REQUEST_CHANGE_AREA) {
                if (data != null) {
                    // A missing acode defaults to 0; Home's hot list is reloaded with the returned
                    // code and city name.
                    int acode = data.getIntExtra("acode", 0);
                    String cityname = data.getStringExtra("cityname");
                    mHome.refreshHomeHot(acode, cityname);
                }
            } else if (requestCode == REQUEST_CHANGE_MESSAGE) {
            } else if (requestCode == REQUEST_CHANGE_FOLLOW) {
                // SearchFriend exists only after position 3 has been chosen, since that is the
                // only place it is created.
                mSearchFriend.refreshFollowStatus(data);
            } else if (requestCode == 32973) {
                // Results with this code are forwarded unchanged to the Share helper.
                mShare.onActivityResult(requestCode, resultCode, data);
            }

        }

        if (data != null && data.getBooleanExtra("needRefershDraft", false)) {
        }

    }


    public void refreshDesktopUser(boolean isheadchange) {
        mDesktop.refresh();

    }


    /**
     * The first call shows the tip and records the time. A second call within INTERVAL deletes
     * files in the temp directory, finishes the activity and ends the process.
     */
    private void exit() {
        toast = Toast.makeText(this, R.string.exit_tip, Toast.LENGTH_SHORT);
        if (System.currentTimeMillis() - mExitTime > INTERVAL) {
            toast.show();
            mExitTime = System.currentTimeMillis();
        } else {
            Util.deleteFolderFile(com.renlevia.dubbingshow.util.Common.TEMP_DIR, ".");
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Static, so one listener is shared by all instances. It is set by setOnResumeListener and
     * notified on menu switches, onResume and onStop.
     */
    private static onResumeListener mOnResumeListener;

    /**
     * Opens the menu only when the screen state is 0, fetching user info first, as the back-key
     * path does.
     */
    @Override
    public void open() {
        if (mRoot.getScreenState() == 0) {
            getUserInfo();
            mRoot.open();
        }
    }

    Toast toast;


    /**
     * Public, static and with a public no-argument constructor, which Android needs to create a
     * receiver from its class name; each receive is logged.
     */
    public static class MyBroadcastReceiver extends BroadcastReceiver {

        public MyBroadcastReceiver() {
            Log.v("BROADCAST_TAG", "myBroadCast");
        }

        @Override
        public void onReceive(Context context, Intent data) {
            Log.d("Dubbingshow", "receiver has been called");
            String str = data.getStringExtra("coverimg");

        }
    }

    /**
     * Id 17 builds an indeterminate loading dialog that back can cancel but an outside touch
     * cannot; any other id falls through to the superclass.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case 17: {
                dialog = new ProgressDialog(this);
                ProgressDialog pdialog = (ProgressDialog) dialog;
                pdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pdialog.setMessage(getString(R.string.loading));
                pdialog.setIndeterminate(true);
                pdialog.setCancelable(true);
                pdialog.setCanceledOnTouchOutside(false);
            }
            break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    private void refreshAllTips() {
        refreshHome();
        refreshDesktop1();
    }

    private void refreshHome() {
    }

    private void refreshDesktop1() {
    }

    /**
     * For a logged-in user, fetches notice counts and folds them into application fields, then
     * redraws the attention badge, Home tips and Desktop. Without a valid user only Home's tips
     * are redrawn.
     */
    public void getNewDynamic() {
        if (mDubbingShowApplication.mUser != null && mDubbingShowApplication.mUser.getUserid() > 0) {
            MsgUtil.getMyNoticeCount(this, mDubbingShowApplication, new MsgUtil.ServerCallBack() {
                @Override
                public void getData(Object obj) {
                    mDubbingShowApplication.mMyNoticeCountBeanList = (List<MyNoticeCountBean>) obj;

                    // Reset before summing so repeated calls do not pile up counts. For example,
                    // entries (type 0, 3), (type 4, 2), (type 2, 15) and (type 7, 0) give msgcount
                    // 5, attentioncount 15 and needfansPoint false.
                    mDubbingShowApplication.msgcount = 0;
                    for (MyNoticeCountBean countBean : mDubbingShowApplication.mMyNoticeCountBeanList) {
                        if (countBean.getType() == 0 || countBean.getType() == 1 || countBean.getType() == 3 || countBean.getType() == 4 || countBean.getType() == 5 || countBean.getType() == 8) {
                            mDubbingShowApplication.msgcount += countBean.getCount();
                        } else if (countBean.getType() == 6) {
                            if (countBean.getCount() > 0)
                                mDubbingShowApplication.needbadgePoint = true;
                            else
                                mDubbingShowApplication.needbadgePoint = false;
                        } else if (countBean.getType() == 7) {
                            if (countBean.getCount() > 0)
                                mDubbingShowApplication.needfansPoint = true;
                            else
                                mDubbingShowApplication.needfansPoint = false;
                        } else if (countBean.getType() == 2) {
                            mDubbingShowApplication.attentioncount = countBean.getCount();
                        }
                    }
                    // Runs after the loop so the badge reflects the final attentioncount.
                    refreshAttentionCount();
                    if (mHome != null) {
                        mHome.refreshTips();
                    }
                    mDesktop.refresh();
                    mDesktop.refreshUpdate();
                }
            });
        } else {
            mHome.refreshTips();
        }
    }

    /**
     * For a logged-in user, requests the stored area and saves its code and name as currentArea. A
     * reply missing either key throws a JSONException, which is printed and leaves the previous
     * area in place.
     */
    private void getUserArea() {

        if (mDubbingShowApplication.mUser != null && mDubbingShowApplication.mUser.getUserid() > 0) {
            String url = HttpConfig.GET_USERAREA + "&uid="
                    + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
            String md5str = String.valueOf(mDubbingShowApplication.mUser.getUserid());
            HttpClient.get(url, md5str, null, new HandleOldServerErrorHandler(
                    getBaseContext()) {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject infoJsonObj) {
                    super.onSuccess(statusCode, headers, infoJsonObj);
                    try {
                        AreaItem item = new AreaItem();
                        item.setId(infoJsonObj.getInt("areacode"));
                        item.setName(infoJsonObj.getString("areaname"));
                        mDubbingShowApplication.currentArea = item;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject error) {
                    System.out.println(123);
                }
            });
        }
    }

    /**
     * Fetches the current system notice and shows it at most until the user acts on it. The last
     * handled notice code is kept in the "sysmsgid" setting, and a notice with the same code is
     * skipped. The ignored upgrade version goes out as cv.
     */
    private void getSystemNotice() {
        String appversion = CommonUtils.getVersionName(this);
        // Empty until an upgrade notice is ignored through the two-button dialog; that ignore
        // action stores the notice code here.
        String igversion = (String) SettingUtil.getParam(this, "ignoreVersion", "");
        String url = HttpConfig.GET_SYSTEM_MESSAGE + "&cv=" + igversion;
        HttpClient.get(url, appversion + "|" + igversion, null, new HandleOldServerErrorHandler(
                getBaseContext()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject infoJsonObj) {
                try {
                    if (infoJsonObj.getBoolean("success")) {
                        JSONObject objdata = infoJsonObj.getJSONObject("data");
                        final String sysmsgid = objdata.getString("code");
                        String sp_sysmsgid = SettingUtil.getStringSetting(MainActivity.this, "sysmsgid");
                        // A notice is shown only when its code differs from the one last saved.
                        // Codes are saved only when a button is clicked, so dismissing the dialog
                        // any other way lets it appear again on the next start.
                        if (!sp_sysmsgid.equals(sysmsgid)) {
                            final String con = objdata.getString("con");
                            // An empty "con", or the literal text "null" sent by the server, means
                            // there is nothing to show.
                            if (!TextUtil.isEmpty(con) && !con.equals("null")) {
                                final String info = objdata.getString("info");
                                final int info_type = objdata.getInt("info_type");
                                final int type = objdata.getInt("type");
                                // A false "cancel" flag gives a single-button dialog with no
                                // ignore option. The field is also read by onBackPressed and
                                // showDownloadDialogWindow, which keep that download
                                // uncancellable.
                                isSingleButton = objdata.getBoolean("cancel") ? false : true;
                                // Fallback action that only closes the dialog. It stays in effect
                                // for an info_type outside 0 to 4, and because it saves no code,
                                // that notice appears again next time.
                                DialogUtil.OnConfirmListener listener1 = new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                    }
                                };
                                String confirmText = "";
                                if (isSingleButton) {
                                    // Type 0 is an upgrade: the confirm button downloads the APK
                                    // whose URL is in "info". With an empty "info" the click does
                                    // nothing and the dialog stays open.
                                    if (type == 0) {//强制更新
                                        confirmText = "立即升级";
                                        listener1 = new DialogUtil.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                if (!TextUtil.isEmpty(info)) {
                                                    DialogUtil.dismiss();
                                                    downloadLatestApk(info, mRoot, sysmsgid);
                                                }
                                            }
                                        };

                                    } else {
                                        confirmText = "了解详情";
                                        // For other types, info_type picks the target: 0 plain
                                        // confirm, 1 ad page at the URL in info, 2 theme and 4
                                        // topic whose numeric id is in info, 3 detail with info as
                                        // the id. Each action then saves the notice code so it is
                                        // not shown again.
                                        switch (info_type) {
                                            case 0:
                                                confirmText = "确定";
                                                listener1 = new DialogUtil.OnConfirmListener() {
                                                    @Override
                                                    public void onClick() {
                                                        DialogUtil.dismiss();
                                                        SettingUtil.setParam(MainActivity.this, "sysmsgid", sysmsgid);
                                                    }
                                                };
                                                break;
                                            case 1:
                                                listener1 = new DialogUtil.OnConfirmListener() {
                                                    @Override
                                                    public void onClick() {
                                                        JumpUtil.jumpAdActivity(MainActivity.this, info, "");
                                                        DialogUtil.dismiss();
                                                        SettingUtil.setParam(MainActivity.this, "sysmsgid", sysmsgid);
                                                    }
                                                };
                                                break;
                                            case 2:
                                                listener1 = new DialogUtil.OnConfirmListener() {
                                                    @Override
                                                    public void onClick() {
                                                        JumpUtil.jumpTheme(MainActivity.this, Integer.parseInt(info), "");
                                                        DialogUtil.dismiss();
                                                        SettingUtil.setParam(MainActivity.this, "sysmsgid", sysmsgid);
                                                    }
                                                };
                                                break;
                                            case 3:
                                                listener1 = new DialogUtil.OnConfirmListener() {
                                                    @Override
                                                    public void onClick() {
                                                        JumpUtil.jumpDetail(MainActivity.this, info);
                                                        DialogUtil.dismiss();
                                                        SettingUtil.setParam(MainActivity.this, "sysmsgid", sysmsgid);
                                                    }
                                                };
                                                break;
                                            case 4:
                                                listener1 = new DialogUtil.OnConfirmListener() {
                                                    @Override
                                                    public void onClick() {
                                                        JumpUtil.jumpTopic(MainActivity.this, Integer.parseInt(info));
                                                        DialogUtil.dismiss();
                                                        SettingUtil.setParam(MainActivity.this, "sysmsgid", sysmsgid);
                                                    }
                                                };
                                                break;
                                        }

                                    }
                                    // Single-button variant: the only way out is the confirm
                                    // action built above.
                                    DialogUtil.showMyDialog2(MainActivity.this, "", con, confirmText, listener1);
                                } else {
                                    // Two-button variant: the same confirm actions as above, plus
                                    // an ignore button.
                                    if (type == 0) {
                                        confirmText = "立即升级";
                                        listener1 = new DialogUtil.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                if (!TextUtil.isEmpty(info)) {
                                                    DialogUtil.dismiss();
                                                    downloadLatestApk(info, mRoot, sysmsgid);
                                                }
                                            }
                                        };
                                    } else {
                                        confirmText = "了解详情";
                                        switch (info_type) {
                                            case 0:
                                                confirmText = "确定";
                                                listener1 = new DialogUtil.OnConfirmListener() {
                                                    @Override
                                                    public void onClick() {
                                                        DialogUtil.dismiss();
                                                        SettingUtil.setParam(MainActivity.this, "sysmsgid", sysmsgid);
                                                    }
                                                };
                                                break;
                                            case 1:
                                                listener1 = new DialogUtil.OnConfirmListener() {
                                                    @Override
                                                    public void onClick() {
                                                        JumpUtil.jumpAdActivity(MainActivity.this, info, "");
                                                        DialogUtil.dismiss();
                                                        SettingUtil.setParam(MainActivity.this, "sysmsgid", sysmsgid);
                                                    }
                                                };
                                                break;
                                            case 2:
                                                listener1 = new DialogUtil.OnConfirmListener() {
                                                    @Override
                                                    public void onClick() {
                                                        JumpUtil.jumpTheme(MainActivity.this, Integer.parseInt(info), "");
                                                        DialogUtil.dismiss();
                                                        SettingUtil.setParam(MainActivity.this, "sysmsgid", sysmsgid);
                                                    }
                                                };
                                                break;
                                            case 3:
                                                listener1 = new DialogUtil.OnConfirmListener() {
                                                    @Override
                                                    public void onClick() {
                                                        JumpUtil.jumpDetail(MainActivity.this, info);
                                                        DialogUtil.dismiss();
                                                        SettingUtil.setParam(MainActivity.this, "sysmsgid", sysmsgid);
                                                    }
                                                };
                                                break;
                                            case 4:
                                                listener1 = new DialogUtil.OnConfirmListener() {
                                                    @Override
                                                    public void onClick() {
                                                        JumpUtil.jumpTopic(MainActivity.this, Integer.parseInt(info));
                                                        DialogUtil.dismiss();
                                                        SettingUtil.setParam(MainActivity.this, "sysmsgid", sysmsgid);
                                                    }
                                                };
                                                break;
                                        }
                                    }
                                    // Ignore saves the notice code. For an upgrade it also stores
                                    // that code as ignoreVersion, which getSystemNotice sends as
                                    // cv on later requests.
                                    DialogUtil.showMyDialog(MainActivity.this, "", con, "忽略", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogUtil.dismiss();
                                            SettingUtil.setParam(MainActivity.this, "sysmsgid", sysmsgid);
                                            if (type == 0) {
                                                SettingUtil.setParam(MainActivity.this, "ignoreVersion", sysmsgid);
                                            }
                                        }
                                    }, confirmText, listener1);


                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject error) {

            }
        });
    }

    /**
     * Shows the progress popup, then downloads to a fixed APK path in the download directory. A
     * finished download opens the system installer and saves the notice code. The popup's cancel
     * button aborts through HttpClient.cancel with this activity, the same context the download
     * starts with.
     */
    private void downloadLatestApk(String url, View view, final String sysmsgId) {
        showDownloadDialogWindow(view, new View.OnClickListener() {

            @Override
            public synchronized void onClick(View v) {
                HttpClient.cancel(MainActivity.this, true);
                downloaddialog_popupWindow.dismiss();
                dialog_bg.setVisibility(View.GONE);
            }
        });
        if (url == null || url.equals("")) return;
        final File f = new File(com.renlevia.dubbingshow.util.Common.DOWNLOAD_DIR + "/RalraZo.apk");
        // Deletes any APK left by an earlier download so the handler writes a fresh file.
        if (f.exists()) {
            f.delete();
        }

        HttpClient.getFile(MainActivity.this, url, "", null, new FileAsyncHttpResponseHandler(f) {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                // On failure the popup and overlay are hidden and the notice code is not saved, so
                // the upgrade notice returns on the next start.
                downloaddialog_popupWindow.dismiss();
                dialog_bg.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, R.string.downloadingfail, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, File file) {
                try {
                    // Resets the label before hiding the reused popup so the next download starts
                    // at 0%.
                    download_process.setText("0%");
                    downloaddialog_popupWindow.dismiss();
                    dialog_bg.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    // The package-archive MIME type makes Android open the installer for the
                    // downloaded file.
                    intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                    startActivity(intent);
                    SettingUtil.setParam(MainActivity.this, "sysmsgid", sysmsgId);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, R.string.downloadingfail, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // total size is unknown (or empty) when the server sends no length
                if (totalSize <= 0) return;
                // The multiplication is done in long, so large files do not overflow: 3,500,000 of
                // 7,000,000 bytes gives 50, shown as "50%".
                int count = (int) ((bytesWritten * 100) / totalSize);
                download_process.setText(count + "%");
            }
        });
    }

    /**
     * Shows the overlay and centres the download popup in the given view's window. The popup is
     * inflated once and reused; the cancel listener and its visibility are reset on every call to
     * match the current notice.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void showDownloadDialogWindow(View view, View.OnClickListener listener) {
        dialog_bg.setVisibility(View.VISIBLE);
        if (downloaddialog_popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            downloaddialog_view = inflater.inflate(R.layout.downloaddialog_view, null);
            download_process = (TextView) downloaddialog_view.findViewById(R.id.download_process);
            cancel = (ImageView) downloaddialog_view.findViewById(R.id.cancel);
            downloaddialog_popupWindow = new PopupWindow(downloaddialog_view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(listener);
        // Cancel is shown only for notices that allow cancelling, matching the back-key rule in
        // onBackPressed.
        if (!isSingleButton)
            cancel.setVisibility(View.VISIBLE);
        else
            cancel.setVisibility(View.GONE);
        downloaddialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        // Not focusable, so key events such as back still reach the activity while the popup is
        // visible.
        downloaddialog_popupWindow.setFocusable(false);
        downloaddialog_popupWindow.setOutsideTouchable(true);
        downloaddialog_popupWindow.showAtLocation(
                view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void login() {

    }

    @Override
    public void quit() {

    }

    /**
     * Callback notified when Home gains or loses the foreground, whether through the menu or the
     * activity lifecycle.
     */
    public interface onResumeListener {
        void onResume();

        void onStop();
    }

    /**
     * With true, the standard ViewGroup behaviour stops mRoot from intercepting touch events until
     * the current gesture ends, so a child view keeps the drag instead of the layout sliding.
     */
    public void switchStroll(boolean bool) {
        mRoot.requestDisallowInterceptTouchEvent(bool);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mOnResumeListener != null)
            mOnResumeListener.onStop();
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public static void setOnResumeListener(onResumeListener mOnResumeListener1) {
        mOnResumeListener = mOnResumeListener1;
    }

    /**
     * Refreshes state each time the screen returns: it notifies the listener, closes the login
     * popup unless re-login is needed, applies a changed saved location to Home, and refetches
     * notice counts.
     */
    @Override
    protected void onResume() {
        Log.d("Dubbingshow", "MainActivity.onResume() called ");

        if (mOnResumeListener != null)
            mOnResumeListener.onResume();
        if (mLoginPopWindow != null && !mLoginPopWindow.needReLogin) {
            mLoginPopWindow.dismiss();
        }

        if (mDesktop != null && mDubbingShowApplication.mUser != null && mPrivateMessage != null && !isFirstRun) {
        }
        Handler handler = new Handler();
        // 200 ms later, Home's attention area is redrawn for the new login state; clearing the
        // flag keeps this to once per login.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDubbingShowApplication.loginstatusMainRefresh && mDubbingShowApplication.mUser != null) {
                    mHome.refreshAttentionLoginState();
                    mDubbingShowApplication.loginstatusMainRefresh = false;
                }
            }
        }, 200);
        mDubbingShowApplication.mRecentlyUpdated = false;

        // The saved location has the form "code name", split on the first space; for example "310
        // CityName" reloads Home with code 310 when it differs from Home's current pair. It is
        // skipped on the first resume.
        String workaddress = SettingUtil.getLocation(this);
        if (!TextUtil.isEmpty(workaddress) && !workaddress.equals(mHome.getCitycodeAndName()) && !isFirstRun) {
            String[] addressinfo = workaddress.split(" ");
            if (Integer.parseInt(addressinfo[0]) > 0 && !TextUtil.isEmpty(addressinfo[1])) {
                mHome.refreshHomeHot(Integer.parseInt(addressinfo[0]), addressinfo[1]);
            }
        }
        // From here on, later resumes compare the saved location with Home's current one.
        isFirstRun = false;

        getNewDynamic();
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    public void nullClick(View view) {
    }

    /**
     * Builds the selected source for dubbing from an UpdateSourceItem, with the current nickname
     * (empty when there is none) and user id (0 when logged out). It stores that source and its
     * image in the application object, then opens CushionActivity with request code 1.
     */
    public void startActivityForResult(UpdateSourceItem item, View shareview) {
        String nickname = "";
        if (mDubbingShowApplication.mUser != null && mDubbingShowApplication.mUser.getNickname() != null) {
            nickname = mDubbingShowApplication.mUser.getNickname();
        }
        mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
        mDubbingShowApplication.currentSourceItem = new SourceItem(item.getVideoid(), item.getTitle(), item.getImgurl(),
                item.get_from(), item.getGender(), nickname, item.getSourceurl(), item.getVideourl(), item.getIqiyiurl(), item.getSrturl()
                , mDubbingShowApplication.mUser != null ? mDubbingShowApplication.mUser.getUserid() : 0);
        mDubbingShowApplication.uploadShareImg = item.getImgurl();

        Intent i = new Intent(this, CushionActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("updatesourceInfo", item);
        b.putInt("userid", mDubbingShowApplication.mUser != null ? mDubbingShowApplication.mUser.getUserid() : 0);
        b.putString("sourceid", item.getVideoid());
        b.putString("sourcetitle", item.getTitle());

        i.putExtras(b);
        this.startActivityForResult(i, 1);
    }

    /**
     * Like startActivityForResult(item, view), but it passes the built SourceItem rather than the
     * original item as "updatesourceInfo", does not set startfrom, and opens the preview without
     * expecting a result.
     */
    public void startPreviewMaterialActivity(UpdateSourceItem item) {

        String nickname = "";
        if (mDubbingShowApplication.mUser != null && mDubbingShowApplication.mUser.getNickname() != null) {
            nickname = mDubbingShowApplication.mUser.getNickname();
        }

        SourceItem it = new SourceItem(item.getVideoid(), item.getTitle(), item.getImgurl(),
                item.get_from(), item.getGender(), nickname, item.getSourceurl(), item.getVideourl(), item.getIqiyiurl(), item.getSrturl()
                , mDubbingShowApplication.mUser != null ? mDubbingShowApplication.mUser.getUserid() : 0);

        mDubbingShowApplication.currentSourceItem = it;
        mDubbingShowApplication.uploadShareImg = item.getImgurl();

        Intent i = new Intent(this, SourcePreviewActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("updatesourceInfo", it);
        b.putInt("userid", mDubbingShowApplication.mUser != null ? mDubbingShowApplication.mUser.getUserid() : 0);
        b.putString("sourceid", item.getVideoid());
        b.putString("sourcetitle", item.getTitle());

        i.putExtras(b);
        this.startActivity(i);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True until the first onResume finishes, which keeps the saved-location check from running on
     * launch.
     */
    boolean isFirstRun = true;

    /**
     * Clears every notice count and flag, empties the static stranger list and drops the message
     * panel, so the next selection of position 1 builds a fresh one. The badge is then redrawn and
     * hides because the count is now 0.
     */
    public void quitPrivateMessage() {
        mDubbingShowApplication.msgcount = 0;
        mDubbingShowApplication.needbadgePoint = false;
        mDubbingShowApplication.needfansPoint = false;
        mDubbingShowApplication.mMyNoticeCountBeanList = null;
        mDubbingShowApplication.attentioncount = 0;
        if (mPrivateMessage != null) {
            NewPrivateMessage.strangerItems.clear();
            mPrivateMessage = null;
        }
        refreshAttentionCount();
    }

    //修改关注数量
    private void refreshAttentionCount() {
        // Draws Home's attention badge from attentioncount: above 99 the "more" background with no
        // digits, 10 to 99 the two-digit background, 1 to 9 the one-digit background, and 0 or
        // less hides it. For example, 150 shows no number, 42 shows "42" and 7 shows "7".
        if (mHome != null) {
            if (mDubbingShowApplication.attentioncount > 0) {
                if (mDubbingShowApplication.attentioncount > 99) {
                    ((TextView) mHome.getView().findViewById(R.id.newfilmcount)).setText("");
                    mHome.getView().findViewById(R.id.newfilmcount).setBackgroundResource(R.drawable.home_point_more);
                } else {
                    if (mDubbingShowApplication.attentioncount > 9)
                        mHome.getView().findViewById(R.id.newfilmcount).setBackgroundResource(R.drawable.home_point_ten);
                    else
                        mHome.getView().findViewById(R.id.newfilmcount).setBackgroundResource(R.drawable.home_point_one);
                    ((TextView) mHome.getView().findViewById(R.id.newfilmcount)).setText(String.valueOf(mDubbingShowApplication.attentioncount));
                }
                mHome.getView().findViewById(R.id.newfilmcount).setVisibility(View.VISIBLE);
            } else {
                mHome.getView().findViewById(R.id.newfilmcount).setVisibility(View.GONE);
            }
        }
    }
}
