/*
 * Runs the launch screen. onCreate resets shared state, probes a working recording sample rate
 * and, on the first counted launch, prunes cached material. It then either fetches a splash ad or
 * reuses the ad status already held in Config. Leaving the screen is gated by three step flags
 * kept in handler: messages 97–100 set them from ad callbacks, timers, the fade-in animation and
 * the ad-click listener. The first time all three are set, stopLoadingAndSuccess opens
 * HomeActivity, or only finishes when isLifeCycle is 1, and sets finished so that later messages
 * do nothing. A String posted on EventBus is kept as fallback data for the home screen.
 */
package com.renlevia.dubbingshow.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.adapter.FirstStartViewPagerAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.service.DubbingMessageService;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.MyLog;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.igexin.sdk.PushManager;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面
 */
public class StartActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "StartActivity";

    private SharedPreferences preferences;
    /**
     * Gates read by handler: step1 and step3 start true, so at first only a 98 or 100 message
     * (step2) is needed to leave, while 99 from the ad fade-in also sets step3.
     */
    private boolean step1Done = true;
    private boolean step2Done = false;
    private boolean step3Done = true;
    /**
     * Set only when a 98 or 100 message carries an object; adListener attaches Config.link_url,
     * which makes stopLoadingAndSuccess forward the ad link to HomeActivity.
     */
    private boolean hasAdLink = false;
    /**
     * Set by stopLoadingAndSuccess and onDestroy; once true the handler stops navigating, so
     * duplicate timers and callbacks become harmless.
     */
    private boolean finished = false;

    private final int YOUMI_TIME = 3000;
    private final int GDT_TIME = 8000;

    private ViewPager viewPager;
    private ArrayList<View> views;
    private final int[] pics = new int[]{R.drawable.guide1, R.drawable.guide2,
            R.drawable.guide3};
    private ImageView[] points;
    ImageView slogan;
    private int currentIndex;
    private FirstStartViewPagerAdapter vpAdapter;
    private boolean isEnd;
    /**
     * Message codes: 97 opens step1, 98 opens step2 (ad ended or clicked), 99 opens step3 (ad
     * image faded in), 100 opens step2 and reveals imgAd for the no-ad or failure paths.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Logger.d("dubbingshow.handler", String.valueOf(msg.what));
            if (msg.what == 97) {
                step1Done = true;
            } else if (msg.what == 98) {
                step2Done = true;
                if (msg.obj != null) {
                    hasAdLink = true;
                }
            } else if (msg.what == 99) {
                step3Done = true;
            } else if (msg.what == 100) {
                step2Done = true;
                if (msg.obj != null) {
                    hasAdLink = true;
                }
                // imgAd holds the default slogan image set in onCreate unless a downloaded ad has
                // replaced it.
                imgAd.setVisibility(View.VISIBLE);
            }
            // Example: onADDismissed sends 98 and this block navigates; the 8000 ms fallback 98
            // arrives later, finds finished true and does nothing.
            if (!finished && step1Done && step2Done && step3Done) {
                if (hasAdLink) {
                    stopLoadingAndSuccess(true);
                } else {
                    stopLoadingAndSuccess(false);
                }
                // Clearing the gates means any later trip would need all three flags reopened, on
                // top of the finished guard.
                step1Done = false;
                step2Done = false;
                step3Done = false;
                hasAdLink = false;
            }
        }

    };

    TextView loadingText;
    LinearLayout loadingView;
    LinearLayout failView;
    ImageView retry;
    ImageView rotateView;
    RotateAnimation animation;
    JsonHttpResponseHandler jsonHttpResponseHandler;
    private ImageView imgAd;
    private ImageView imgAdLogo;
    private RelativeLayout container;
    /**
     * The downloaded ad image is written to and decoded from this path, the same one as
     * AD_FILE_PATH.
     */
    private File adFile = new File(AD_FILE_PATH);
    /**
     * Wall-clock millis at which the scheduled 98 ends the ad; stays -1 until setStatus schedules
     * one.
     */
    long AdEndTime = -1L;
    /**
     * From the intent: 0 fetches the ad and opens home; any other value sets show and reuses
     * Config.statusBack; 1 also makes stopLoadingAndSuccess only finish.
     */
    private int isLifeCycle;

    /**
     * Set by a successful ad response and by each failure callback, so the 5 s timeout in
     * getAdFilePath fires only when none of them has run.
     */
    private boolean isLoadSuccess = false;
    /**
     * Scratch flag for deleteNoUser, reset after each entry is checked.
     */
    private boolean isFind = false;
    /**
     * Number of launches counted while online; getSourceOffice is called only while it is still 0.
     */
    private int finishsource;
    private List<SourceItem> savedsourceItems;
    private android.content.SharedPreferences.Editor editor;
    /**
     * Cancels the pending 98 timer and sends a 98 carrying Config.link_url, so the gate opens with
     * hasAdLink set.
     */
    private View.OnClickListener adListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            handler.removeMessages(98);
            Message message = new Message();
            message.what = 98;
            message.obj = Config.link_url;
            handler.sendMessage(message);
        }
    };
    /**
     * Removes pending 98 and 100 messages and calls stopLoadingAndSuccess directly, bypassing the
     * three gates.
     */
    private View.OnClickListener skipListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (handler != null) {
                handler.removeMessages(98);
                handler.removeMessages(100);
            }
            stopLoadingAndSuccess(false);
        }
    };
    /**
     * True when started with a non-zero isLifeCycle; onBackPressed then ignores the back key.
     */
    private boolean show;
    private boolean isLianChao = false;
    /**
     * Intent "data" extra, or JSON built from a VIEW deep link; newdata from EventBus is used only
     * when this is empty.
     */
    private String data;
    private String newdata;
    private static final String AD_FILE_PATH = new File(Common.DOWNLOAD_DIR, "adfile").getAbsolutePath();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any work so a String posted during start-up reaches onEventMainThread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        Log.e(TAG, "Build.MODEL: " + Build.MODEL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {

            // The channel is read only for logging; a missing package only prints a stack trace.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            Log.d("dubbingshow.channel", "channel:" + channel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        isLifeCycle = getIntent().getIntExtra("isLifeCycle", 0);
        ConfigValueUtil.padnSuccess = false;
        ConfigValueUtil.liveSuccess = false;
        ConfigValueUtil.circleAdminSuccess = false;
        preferences = this.getSharedPreferences("count", MODE_PRIVATE);
        // Only this second assignment stays in use, so count1 and finishsource are both read from
        // and written to the "finishsource" file.
        preferences = this.getSharedPreferences("finishsource", Context.MODE_PRIVATE);
        int count = preferences.getInt("count1", 0);
        finishsource = preferences.getInt("finishsource", 0);
        // editor must exist before initOfflineSource, which writes finishsource through it.
        editor = preferences.edit();
        show = false;
        isLianChao = false;
        setContentView(R.layout.start);
        initOfflineSource();
        // 取消下载通知
        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        // Config.useAX is set when the device model matches any VLC_STR entry and is not cleared
        // here.
        for (String str : Config.VLC_STR) {
            if (android.os.Build.MODEL.equals(str)) {
                Config.useAX = true;
            }
        }

        // Config.Debug is applied on the next line and overrides the debug flag chosen inside
        // initMTAConfig.
        initMTAConfig(false);
        StatConfig.setDebugEnable(Config.Debug);
        StatService.trackCustomEvent(StartActivity.this, "onCreate", "");
        // finish() does not stop onCreate, so a close request returns here: no ad, no home screen.
        if (getIntent().getBooleanExtra("isclose", false)) {
            finish();
            return;
        }
        data = getIntent().getStringExtra("data");
        slogan = (ImageView) findViewById(R.id.slogan);
        loadingText = (TextView) findViewById(R.id.loading_text);
        rotateView = (ImageView) findViewById(R.id.rotate_view);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        failView = (LinearLayout) findViewById(R.id.fail_view);
        retry = (ImageView) findViewById(R.id.retry);
        imgAd = (ImageView) findViewById(R.id.imgAd);
        imgAdLogo = (ImageView) findViewById(R.id.imgAdLogo);
        container = (RelativeLayout) findViewById(R.id.mogo_layout_iv);

        imgAd.setImageResource(R.drawable.default_solgan);
        imgAd.setVisibility(View.VISIBLE);

        PushManager.getInstance().initialize(getApplicationContext(), null);
        // 注册消息通道
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), DubbingMessageService.class);

        PushManager.getInstance().turnOnPush(this);

        initAvailableRecorder();

        // Example: a link with ?filmid=42 becomes {"type":4,"title":"","id":42}, replacing any
        // "data" extra.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            getIntent().getScheme();
            Uri uri = getIntent().getData();
            try {
                JSONObject linkData = new JSONObject();
                linkData.put("type", 4);
                linkData.put("title", "");
                linkData.put("id", toJsonId(uri.getQueryParameter("filmid")));
                data = linkData.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("dubbingshow.data", "data: " + data);
        }
        initBaiduShit();
        resizeAdLogo();
        // A fresh start asks the server for the ad; other starts reuse the ad fields left in
        // Config by an earlier fetch.
        if (isLifeCycle == 0) {
            getAdFilePath();
        } else {
            show = true;
            // A stored status_back of -3 with no image URL triggers a new request; otherwise
            // setStatus runs on the stored values.
            if (Config.statusBack == -3 && TextUtil.isEmpty(Config.adDownloadPath)) {
                getAdFilePath();
            } else {
                setStatus(Config.statusBack);
            }
        }

        // count1 is 0 on the first counted launch: the source folder is wiped when nothing is
        // saved, or trimmed to the saved items.
        if(count == 0){
            File sourceFile = new File(Common.SOURCE_DIR);
            if(savedsourceItems.size()==0){
                if (sourceFile.exists()) {
                    deleteFile(sourceFile);
                }
            }else{
                deleteNoUser(sourceFile);
            }
        }
        MyLog.delFile();

        // Incremented after pruning so later launches skip it; the isclose path returns earlier
        // and is not counted.
        editor.putInt("count1", ++count);
        editor.commit();
    }

    private void initBaiduShit() {
    }

    /**
     * Examples: "123" gives 123L, "abc" stays "abc", and a missing parameter gives
     * JSONObject.NULL.
     */
    private static Object toJsonId(String filmId) {
        if (filmId == null) {
            return JSONObject.NULL;
        }
        try {
            return Long.parseLong(filmId);
        } catch (NumberFormatException e) {
            return filmId;
        }
    }

    /**
     * 比较用户保存的素材和存储卡上的素材，删除对不上的部分
     * */
    private void deleteNoUser(File sourceFile) {
        // First pass: each entry in the source folder is deleted unless some saved item maps to
        // SOURCE_DIR/sourceId with an equal path.
        if(sourceFile.exists()&&sourceFile.isDirectory()){
            File[] sourcefiles = sourceFile.listFiles();
            for(int i = 0; i<sourcefiles.length;i++){
                for (int j = 0; j < savedsourceItems.size(); j++) {
                   File vedioFiles =  new File(Common.SOURCE_DIR + "/" + savedsourceItems.get(j).getSourceId());
                    if (sourcefiles[i].equals(vedioFiles)) {
                        isFind = true;
                    }
                }
                if (!isFind) {
                    deleteFile(sourcefiles[i]);
                }
                isFind = false;
            }
        }
        // Second pass re-lists after the deletions and drops database records of saved items whose
        // folder is not on disk.
        if(sourceFile.exists()&&sourceFile.isDirectory()){
            File[] sourcefiles = sourceFile.listFiles();
            for(int i = 0 ; i<savedsourceItems.size(); i++){
                File vedioFiles =  new File(Common.SOURCE_DIR + "/" + savedsourceItems.get(i).getSourceId());
                for(int j = 0;j<sourcefiles.length;j++){
                    if (vedioFiles.equals(sourcefiles[j])) {
                        isFind = true;
                    }
                }
                if (!isFind) {
                    deleteFile(vedioFiles);
                    OrmHelper.delete(savedsourceItems.get(i));
                }
                isFind = false;
            }
        }
    }

    /**
     * 删除所有文件及目录
     *
     * @param file
     */
    private void deleteFile(File file) {
        // Recursive: children go first so that the directory is empty when it is deleted; a null
        // listing or an absent file does nothing.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // Removes the now-empty directory; for a plain file this second delete finds nothing
            // left.
            file.delete();
        }
    }

    /**
     * Loads saved items for the pruning in onCreate; any exception is only printed, leaving
     * savedsourceItems unchanged.
     */
    private void initOfflineSource() {
        try {
            savedsourceItems = OrmHelper.query(SourceItem.class);
            if (CommonUtils.isNetworkAvailable(this)){
                if(finishsource == 0){
                    if (savedsourceItems.size() > 0) {
                        getSourceOffice();
                    }
                }
                // Counted on each online launch, so the upload can happen only on the first online
                // launch, and only if items are saved then.
                editor.putInt("finishsource", ++finishsource);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void getSourceOffice() {
        // Runs only when AppSdk reports a non-zero user id; uid and token are then taken from
        // DubbingShowApplication.mUser.
        if (AppSdk.getInstance().getUserid() != 0){
            int uid = DubbingShowApplication.mUser.getUserid();
            String token = DubbingShowApplication.mUser.getToken();
            String strUrl = HttpConfig.GET_FAVORITE_SOURCE + "&uid=" + uid + "&token=" + token;
            String strMd5 = uid + "";
            HttpEntity entity = null;
            // The HashSet collapses duplicate source ids; the JSON array follows the set's
            // iteration order, not the saved list.
            Set<String> ids = new HashSet<String>();
            if(savedsourceItems.size()>0){
                for (int i = 0; i < savedsourceItems.size(); i++) {
                    ids.add(savedsourceItems.get(i).getSourceId());
                }
            }
            try {
                JSONArray jArray = new JSONArray(ids);
                // If encoding fails the request is still sent with a null body.
                entity = new StringEntity(jArray.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpClient.post(strUrl, strMd5, this, entity, new HandleOldServerErrorHandler(getBaseContext()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.d("dubbingshow.http", response.toString());
                    try {
                        // The code is read and then dropped; a missing code only prints a stack
                        // trace.
                        response.getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(StartActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    Toast.makeText(StartActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurDot(position);

    }

    @Override
    public void onClick(View v) {
        // Each dot's tag must be an Integer position, or the cast throws.
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);

    }

    private void setCurView(int position) {
        // This guard lets position 3 (pics.length) through; setCurDot's own guard rejects it.
        if (position < 0 || position > pics.length) {
            return;
        }

        viewPager.setCurrentItem(position);
    }

    private ImageView go;

    /**
     * 设置当前点
     *
     * @param positon
     */
    private void setCurDot(int positon) {
        // Position 2 is the last of the three guide pictures; its button fades in over 1 s and
        // leaves without an ad link.
        if (positon == 2) {
            go.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(1000);
            go.setAnimation(alphaAnimation);
            go.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    stopLoadingAndSuccess(false);
                }
            });
        } else {
            go.setVisibility(View.GONE);
        }
        // Out-of-range positions or the current one leave the dots unchanged.
        if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
            return;
        }
        // The selected dot is shown disabled and the previous one is re-enabled before
        // currentIndex moves.
        points[positon].setEnabled(false);
        points[currentIndex].setEnabled(true);

        currentIndex = positon;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    private void initMTAConfig(boolean isDebug) {
        // Debug mode sends statistics at once to a "test" preferences file; otherwise exceptions
        // are caught and reports go at app launch.
        if (isDebug) {
            StatConfig.setDebugEnable(true);
            StatConfig.setMTAPreferencesFileName("test");
            StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
        } else {
            StatConfig.setDebugEnable(false);
            StatConfig.setAutoExceptionCaught(true);
            StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
        }

    }

    AudioRecord audioRecord = null;

    /**
     * 找出可用的录音采样率
     */
    private void initAvailableRecorder() {
        try {
            int bufferSize = 0;
            // 22050 Hz is tried first and 8000 Hz is the fallback.
            int[] srTable = {22050, 8000};
            for (int sampleRate : srTable) {
                // 单声道录音
                try {
                    // An unsupported rate can make the constructor throw IllegalArgumentException,
                    // which is caught so the loop moves to the next rate.
                    bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                    // The first rate that initializes is stored in Config.RATE; break keeps that
                    // rate's bufferSize for the test read below.
                    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        Config.RATE = sampleRate;
                        break;
                    }
                    audioRecord.release();
                    audioRecord = null;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // No rate initialized: Config.RATE keeps whatever value it had before.
            if (audioRecord == null) {
                return;
            }
            // One buffer is recorded, thrown away, and the recorder is released. An
            // IllegalStateException from the recorder is caught below.
            audioRecord.startRecording();
            byte[] buffer = new byte[bufferSize];
            audioRecord.read(buffer, 0, bufferSize);
            audioRecord.stop();// 停止录音
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }
    }


    private String title;
    private int link_type;

    private void stopLoadingAndSuccess(boolean openAds) {
        System.currentTimeMillis();
        // Set first so messages already queued in handler cannot navigate a second time.
        finished = true;
        // 统计
        MobclickAgent.onEvent(StartActivity.this, "start", "用户启动的次数");
        Properties prop = new Properties();
        prop.setProperty("name", "用户启动的次数");
        StatService.trackCustomKVEvent(StartActivity.this, "start", prop);
        // With isLifeCycle 1 the screen closes and returns to the activity below, without opening
        // home.
        if (isLifeCycle == 1) {
            finish();
            return;
        }
        Intent i = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        // Launch data wins; newdata from EventBus is forwarded only when data is empty.
        if(TextUtil.isEmpty(data)){
            bundle.putString("data", newdata);
        }else {
            bundle.putString("data", data);
        }
        Log.d("dubbingshow.push","data:"+data+"newdata:"+newdata);
        // openAds comes from hasAdLink, so link fields are added only after the ad was clicked.
        if (openAds) {
            bundle.putString("linkurl", Config.link_url);
            bundle.putInt("link_type", link_type);
            bundle.putString("title", title);
        }
        if (getIntent().getBooleanExtra("ispush", false)) {
            bundle.putBoolean("needRecreateUser", true);
        }
        bundle.putBoolean("openMsg", getIntent().getBooleanExtra("openMsg", false));
        bundle.putInt("index", getIntent().getIntExtra("index", 0));
        i.putExtras(bundle);
        startActivity(i, BaseActivity.HORIZONTAL_MOVE);
        finish(BaseActivity.HORIZONTAL_MOVE);
    }

    /**
     * 启动APP后，用于获取W端图片地址
     */
    private void getAdFilePath() {
        String strMd5 = "";
        String strUrl = HttpConfig.GET_APP_AD + "&imei=" + Util.getImei(this);
        // uid and token are appended only when a user is held in DubbingShowApplication.mUser.
        if (DubbingShowApplication.mUser != null) {
            strUrl += "&uid=" + DubbingShowApplication.mUser.getUserid() + "&token="
                    + DubbingShowApplication.mUser.getToken();
        }
        Log.d("dubbingshow.http", "pre_getAdFilePath");
        HttpClient.get(StartActivity.this, strUrl, strMd5, null, new HandleOldServerErrorHandler(StartActivity.this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.d("dubbingshow.http", "Success1");
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("dubbingshow.http", "Success2");
                super.onSuccess(statusCode, headers, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.d("dubbingshow.http", "Success3:" + response.toString());
                    boolean isSuccess = response.getBoolean("success");
                    // success false: step3 is opened and a 100 after 3 s shows the default image
                    // and leaves.
                    if (!isSuccess) {
                        step3Done = true;
                        handler.sendEmptyMessageDelayed(100, 3000);
                    } else {
                        isLoadSuccess = true;
                        JSONObject object = response.getJSONObject("data");
                        title = object.optString("title");
                        // The server sends seconds: time 5 becomes 5000 ms.
                        Config.time = object.optInt("time") * 1000;
                        // getString and getInt throw on missing keys, which takes the catch path
                        // and its 100 fallback.
                        Config.adDownloadPath = object.getString("image_url");
                        Config.link_url = object.optString("link_url");
                        link_type = object.optInt("link_type");
                        // Kept in Config so a later start with non-zero isLifeCycle can call
                        // setStatus without a new request.
                        Config.statusBack = object.optInt("status_back");
                        int status = object.getInt("status");
                        setStatus(status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    step3Done = true;
                    handler.sendEmptyMessageDelayed(100, 3000);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d("dubbingshow.http", "onFailure1");
                // Marks the request answered so the 5 s timeout does not send another 100.
                isLoadSuccess = true;
                step3Done = true;
                handler.sendEmptyMessageDelayed(100, 3000);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                Log.d("dubbingshow.http", "onFailure2");
                isLoadSuccess = true;
                step3Done = true;
                handler.sendEmptyMessageDelayed(100, 3000);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("dubbingshow.http", "onFailure3");
                isLoadSuccess = true;
                step3Done = true;
                handler.sendEmptyMessageDelayed(100, 3000);
            }

        });

        // 请求超时时不再等待广告
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // With no answer the screen leaves 5 s plus 1 s, that is 6 s, after the request
                // starts.
                if (!isLoadSuccess) {
                    step3Done = true;
                    handler.sendEmptyMessageDelayed(100, 1000);
                }
            }
        }, 5000);
    }

    private void setStatus(int status) {
        // With no image URL the ad comes from status: 0 shows a SplashAD in container, any other
        // value falls back to the default image.
        if (TextUtil.isEmpty(Config.adDownloadPath)) {
            Logger.d("status", "" + status);
            container.setVisibility(View.VISIBLE);
            if (status == 0) {// 显示广点通
                findViewById(R.id.skip).setVisibility(View.VISIBLE);
                findViewById(R.id.skip).setOnClickListener(skipListener);
                // Opened here because no fade-in runs on this path to send 99.
                step3Done = true;
                new SplashAD(this,
                        container, Config.GTD_APPID, Config.GTD_SPLASHID,
                        new SplashADListener() {
                            @Override
                            public void onADDismissed() {
                                handler.sendEmptyMessage(98);
                                Logger.d("test", "dissmiss");
                            }

                            @Override
                            public void onNoAD(int errCode) {
                                handler.sendEmptyMessage(98);
                                Logger.d("test", "" + errCode);
                            }

                            @Override
                            public void onADPresent() {
                                Log.i("test", "present");
                                MobclickAgent.onEvent(StartActivity.this, "Open_screen_shows", "广点通二次开屏广告展示数");
                            }
                        }, 3000);
                // Fallback 98 after 8000 ms in case the SDK never calls onADDismissed or onNoAD.
                AdEndTime = System.currentTimeMillis() + 8000;
                handler.sendEmptyMessageDelayed(98, 8000);
            } else { // 显示youmi海报
                // Shows the default image and, with step1 and step3 open, leaves at once.
                handler.sendEmptyMessage(100);
            }
        } else {
            container.setVisibility(View.GONE);
            findViewById(R.id.skip).setVisibility(View.VISIBLE);
            findViewById(R.id.skip).setOnClickListener(skipListener);
            // Example: time 5 from the server schedules 98 after 5000 ms; the skip button can end
            // the wait earlier.
            AdEndTime = System.currentTimeMillis() + Config.time;
            handler.sendEmptyMessageDelayed(98, Config.time);
            String lastAdDownloadPath = (String) SettingUtil.getParam(this, SettingUtil.AD_FILE_PATH, "");
            // A URL equal to the one saved in SettingUtil reuses the file already on disk; any
            // other URL is downloaded again.
            if (Config.adDownloadPath.equals(lastAdDownloadPath)) {
                imageLoadFilePic(imgAd, adFile);
                // optString gives "" for a missing link and "null" for a JSON null, so both are
                // treated as having no link.
                if (!Config.link_url.equals("") && !Config.link_url.equals("null")) {
                    imgAd.setOnClickListener(adListener);
                }
            } else {
                getAdFile();
            }
        }
    }

    private void getAdFile(){
        // Writes the image into adFile, replacing the previous ad; a failure only prints and
        // leaves the default image.
        HttpClient.getVedioFile(Config.adDownloadPath, new FileAsyncHttpResponseHandler(adFile) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                System.out.println(123);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // The image is shown and fades in only when the file exists after download.
                if (file != null && file.exists()) {
                    imageLoadFilePic(imgAd, adFile);
                    if (!Config.link_url.equals("") && !Config.link_url.equals("null")) {
                        imgAd.setOnClickListener(adListener);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finished = true;
        // Drops every pending timer and message of handler.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void imageLoadFilePic(ImageView img, File filePathAd) {
        if (filePathAd != null && filePathAd.exists()) {
            // Decodes AD_FILE_PATH, the same file as the one passed in and checked above.
            Bitmap bitmap = BitmapFactory.decodeFile(AD_FILE_PATH);
            img.setImageBitmap(bitmap);
            img.setVisibility(View.VISIBLE);
            startAlphaAnimation(img, true);
        }
    }

    private void resizeAdLogo() {
    }



    @Override
    protected void onResume() {
        // When isLianChao is set, resuming sends 98 and ends the ad wait.
        if (isLianChao) {
            handler.sendEmptyMessage(98);
        }
        super.onResume();
    }

    private void startAlphaAnimation(ImageView img, boolean flag) {
        img.setVisibility(View.VISIBLE);

        // Fades from 10% to full opacity over 1000 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);
        img.startAnimation(alphaAnimation);
        if (flag) {
            // The animation advances only when the view draws, so a listener set after
            // startAnimation still gets onAnimationEnd, which sends 99 to open step3.
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.sendEmptyMessage(99);
                }
            });
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String data){
        Log.e("DubbingMessageService", "newdata is "+newdata);
        newdata = data;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while show is true, that is, on starts with a non-zero isLifeCycle.
        if (!show) {
            super.onBackPressed();
        }
    }
}
