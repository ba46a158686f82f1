/*
 * Acts as the process-wide application object: it keeps a static reference to itself and many
 * public fields that other code reads and writes as shared state, such as the user, counters, city
 * list and location. On startup every process initializes the identity, CDN, messaging and Weibo
 * SDKs. Only the main process goes on to set signs, start AppSdk, migrate the old database,
 * restore the user, build caches and folders, load the city list and make a one-shot location
 * request. A connectivity receiver registered in every process shows or hides a no-network tip on
 * the activity last passed to setCurrentActivity.
 */
package com.renlevia.dubbingshow;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.rp.RPSDK;
import com.edge.pcdn.PcdnManager;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.entity.AreaItem;
import com.renlevia.dubbingshow.entity.Draft;
import com.evsavio.appsdk.modle.mine.MyNoticeCountBean;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.TopFilm;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.sns.ShareDataManager;
import com.renlevia.dubbingshow.util.BaiduLocationClient;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.SQLiteDBUpdateHelper;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import net.tsz.afinal.FinalDb;
import tech.telvelia.liteorm.LiteOrm;

public class DubbingShowApplication extends Application {

    private static final String TAG = "DubbingShowApplication";
    /**
     * Assigned at the very start of onCreate, so getInstance returns null only before the
     * application object has been created.
     */
    protected static DubbingShowApplication instance;
    public FinalBitmap mFinalBitmap = null;
    public static String version;
    public static String rNum;
    public static String num;
    public static String screen;
    public Bitmap roundHeadBig = null;
    public SourceItem currentSourceItem = null;
    public FinalDb finalDb;
    public boolean loginstatusRefresh = false;
    public boolean loginstatusMainRefresh = false;
    /**
     * Signed-in user shared statically. It is set from a migrated old-database user, then from
     * AppSdk when that user has a non-zero id, and is otherwise left null.
     */
    public static com.evsavio.appsdk.modle.user.User mUser = null;
    public com.evsavio.appsdk.modle.user.User changeuser;
    public int shareType = 0;
    public ShareDataManager mShareDataManager;
    public boolean mShowCount = false;
    public String strangerUidStr = "";
    /**
     * Created empty in the main process only, so it stays null in every other process.
     */
    public Map<String, String> file2urlMap;
    public boolean mRecentlyUpdated = false;
    public int mDynamicCount;
    /**
     * Saved SourceItem rows loaded by refreshSourceItemList; checkSourceDownload searches this
     * list.
     */
    public List<SourceItem> savedsourceItems;
    public boolean needfansPoint = false;
    public boolean needbadgePoint = false;
    public boolean needsetPoint = false;
    public boolean needFindRriendPoint = false;
    public boolean needFeedbackPoint = false;
    /**
     * Badge and unread counters. resetCount zeroes sixteen of them but leaves msgcount,
     * attentioncount (lower-case c, a field separate from attentionCount) and mSystemCount
     * unchanged.
     */
    public int msgcount = 0;
    public int attentioncount = 0;
    public int mineCount = 0;
    public int attentionCount = 0;
    public int commentCount = 0;
    public int coorCount = 0;
    public int societyCount = 0;
    public int topicCount = 0;
    public int circleCount = 0;
    public int friendCount = 0;
    public int feedCount = 0;
    public int fansCount = 0;
    public int goldCount = 0;
    public int diamondCount = 0;
    public int singleChatCount = 0;
    public int groupChatCount = 0;
    public int srangerChatCount = 0;
    public int medalCount = 0;
    public int mSystemCount = 0;
    public boolean mCanUpgrade = false;
    public String startfrom = "";
    public List<MyNoticeCountBean> mMyNoticeCountBeanList;

    // 程序启动携带数据
    public int start_topicid;
    public String start_topictitle;
    public Long start_userid;
    public boolean start_topicallsource;
    public int start_eventid;
    public String start_eventtitle;
    public String start_filmid;
    public String start_filmtitle;
    public String start_topicimageurl;
    public String start_url;

    public List<TopFilm> exposurefilmlist = null;
    public List<TopFilm> topfilmlist = null;
    public String exposurestr = null;
    public String topfilmstr = null;

    /**
     * Filled by initCity from the city.txt asset. Type 1 items carry an id, name, py and headpy;
     * type 2 items carry only a one- or two-character name.
     */
    public List<AreaItem> citylist = null;
    /**
     * Restored from the saved location string by initCity and replaced when a location callback
     * finds a saved location; it is null when nothing valid is saved.
     */
    public AreaItem currentArea = null;

    /**
     * Returns the object stored by onCreate. The synchronized modifier only guards the read; it
     * does not wait for initialization to finish.
     */
    public static synchronized DubbingShowApplication getInstance() {
        return instance;
    }

    /**
     * Created together with the application object, but init and startLocation are called only in
     * the main process.
     */
    public BaiduLocationClient baiduLocationClient = new BaiduLocationClient();

    /**
     * 定位
     */
    public double longitude;
    /**
     * Written by each coordinates callback, including the Double.MIN_VALUE values the callback
     * treats as no fix.
     */
    public double latitude;


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any SDK setup so that code reached during initialization can already use
        // getInstance.
        instance = this;
        // The identity SDK is started against its online environment in every process.
        RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_ONLINE, this);
        // The CDN client is started for the vod service with the token held in StaticObj.
        PcdnManager.start(this,
                "vod",
                StaticObj.pcdnToken,
                null,null,null);

        // Messaging SDK setup runs in every process; the custom message parser below is registered
        // only in the main process.
        NIMManager.getInstance().initializeNimSdk(this);
        // The Weibo SDK is installed in every process with the app key, redirect URL and requested
        // scope list.
        WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,"
                        + "statuses_to_me_read,follow_app_official_microblog,"
                        + "invitation_write"));
        // The rest of the setup runs only when this process name equals the package name, that is,
        // in the main process.
        if (inMainProcess()) {
            NIMManager.getInstance().registerCustomMessageParser();

            AppSecrets.initialize(this);
            AppSecrets.getAppSecretForNetClientNew();
            AppSecrets.getAppSecretForNetClientOld();
            String sign_new = "YOUR_MD5_SIGN_NEW";
            String sign_old = "YOUR_MD5_SIGN_OLD";

            // Stores both sign strings in static HttpConfig fields before AppSdk is initialized.
            HttpConfig.MD5_SIGN = sign_new;
            HttpConfig.MD5_SIGN_OLD = sign_old;
            // 初始化屏幕信息
            DisplayUtils.init(this);
            // AppSdk must be initialized before the data keeper read, the database migration and
            // getUser below, because all of them go through AppSdk.getInstance().
            AppSdk.initialize(instance);
            finalDb = FinalDb.create(this, "dubbingshow_final");
            // Restores the stored client id, falling back to an empty string when none has been
            // saved.
            StaticObj.ClientID = AppSdk.getInstance().getDataKeeper().get("clientid", "");
            Log.e(TAG, "StaticObj.ClientID: " + StaticObj.ClientID);
            // Migration runs before getUser, so a user copied from the old database is already
            // stored in AppSdk when it is read back.
            transferOldDataToNewDatabase();

            com.evsavio.appsdk.modle.user.User user = null;
            // A failure while reading the user is only logged; mUser then keeps whatever value the
            // migration set.
            try {
                user = AppSdk.getInstance().getUser();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("dubbingshow.user1", e.getMessage());
            }
            // A null user or a user id of 0 counts as signed out and does not overwrite mUser.
            if (user == null || user.getUserid() == 0) {
                Logger.d("dubbingshow.user1", "user is null");
            } else {
                Logger.d("dubbingshow.use1", "username is " + user.getNickname() + "userid is" + user.getUserid());
                mUser = user;
            }

            // Folder creation runs on its own thread, so the steps that follow must not assume the
            // folders exist yet.
            initFolders();
            version = CommonUtils.getVersionName(getApplicationContext());
            mShareDataManager = new ShareDataManager(getApplicationContext());
            file2urlMap = new HashMap<String, String>();
            initFinalBitmap();
            initImageLoader();
            // Loads the saved source items so that checkSourceDownload has a list to scan.
            processOldDb();
            // The city list must be built before location starts, because onReceiveCityName
            // iterates citylist.
            initCity();
            Config.Mode = SettingUtil.getMode(this);

            // 需要定位
            baiduLocationClient.init(getApplicationContext());
            baiduLocationClient.setDbLocationListener(new BaiduLocationClient.DBLocationListener() {

                @Override
                public void onReceiveCityName(String city) {
                    Log.e("DubbingshowApplication", "city: "  + city);
                    // When the city equals this fixed text, the code falls back to the saved rank
                    // location code, if one exists, and skips both city matching and currentArea.
                    if (city.equals("无法定位")) {
                        String locCode = SettingUtil.getRankLocation(getApplicationContext());
                        if (!TextUtil.isEmpty(locCode)) {
                            StaticObj.cityCode = Integer.parseInt(locCode);
                        }
                        return;
                    }
                    cityName = city;
                    // Takes the first type 1 item whose name is contained in the city string. For
                    // example, city "AB" and an item named "A" with id 5 set cityCode to 5 and
                    // save "5" as the rank location.
                    for (AreaItem areaItem: citylist) {
                        if (areaItem.getName() != null && city.contains(areaItem.getName()) && areaItem.getType() == 1) {
                            cityCode = areaItem.getId();
                            StaticObj.cityCode = cityCode;
                            SettingUtil.setRankLocation(getApplicationContext(), cityCode + "");
                            break;
                        }
                    }
                    // The saved location has the form "id name", split on a space. For example,
                    // "12 Name" becomes an AreaItem with id 12, name "Name" and type 1.
                    String location = SettingUtil.getLocation(getApplicationContext());
                    Log.e("DubbingshowApplication", "onReceiveCityName: location" + location);
                    if (!TextUtil.isEmpty(location)) {
                        String[] strs = location.split(" ");
                        AreaItem areaItem = new AreaItem();
                        areaItem.setId(Integer.valueOf(strs[0]));
                        areaItem.setName(strs[1]);
                        areaItem.setType(1);
                        currentArea = areaItem;
                        Log.e("DubbingshowApplication", "currentArea: "  + currentArea.toString());
                    }

                }

                @Override
                public void onReceiveLog(double lon, double lan) {
                    longitude = lon;
                    latitude = lan;
                    // Double.MIN_VALUE in either coordinate means no fix. A real fix is published
                    // as "lon,lat" and saved as "lon lat" for later launches.
                    if (longitude != Double.MIN_VALUE && latitude != Double.MIN_VALUE){
                        StaticObj.gps = longitude + "," + latitude;
                        SettingUtil.setNearLocation(getApplicationContext(), longitude + " " + latitude);
                    } else {
                        // Without a fix the saved pair is reused. For example, "1.50 2.5" yields
                        // StaticObj.gps "1.5,2.5", because both parts pass through parseDouble. An
                        // empty saved string leaves gps unchanged.
                        String nearLocation = SettingUtil.getNearLocation(DubbingShowApplication.this);
                        if (!nearLocation.equals("")) {
                            String[] loc = nearLocation.split(" ");
                            StaticObj.gps = Double.parseDouble(loc[0]) + "," + Double.parseDouble(loc[1]);
                        }
                    }
                    Log.e("DubbingshowApplication", "onReceiveCityName: gps" + StaticObj.gps);
                    // Location is stopped after the first coordinates callback, whether or not
                    // that callback held a fix.
                    baiduLocationClient.stopLocation();

                }
            });
            baiduLocationClient.startLocation();

        }
        // Runs in every process, not only the main one.
        initReceiver();
    }

    /**
     * Set by callers through setCurrentActivity; NetState reads it to decide which screen shows
     * the connection tip.
     */
    private Activity mCurrentActivity = null;

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.mCurrentActivity = currentActivity;
    }

    /**
     * Android names an app's default process after its package, so a match identifies the main
     * process. getProcessName may block until the name is reported.
     */
    private boolean inMainProcess() {
        String packageName = getPackageName();
        String processName = getProcessName(this);
        return packageName.equals(processName);
    }

    /**
     * Copies SourceItem rows, Draft rows and the first stored user from the old dubbingshow_db
     * into AppSdk's LiteOrm, dropping each old table after its copy and deleting the database at
     * the end. Any exception is only printed. If it occurs before deleteDatabase, the old file
     * remains and the next launch enters this branch again.
     */
    private void transferOldDataToNewDatabase() {
        //数据库的转换，把老的数据迁移到新的数据库中，然后删除老的数据库
        try {
            File databaseFile = this.getDatabasePath("dubbingshow_db");
            if (!databaseFile.exists()) {
                com.litesuits.android.log.Log.i("__Application__", "没有老的数据库 或者已经删除");
            } else {
                com.litesuits.android.log.Log.i("__Application__", "老的数据库 ：" + databaseFile.getAbsolutePath());

                //处理老的数据库
                LiteOrm oldLiteOrm = SQLiteDBUpdateHelper.openLiteOrm(this, "dubbingshow_db");
                List<SourceItem> oldsourceItems = oldLiteOrm.query(SourceItem.class);
                if (oldsourceItems != null && oldsourceItems.size() > 0) {
                    //将旧有的数据保存到新的数据库中
                    AppSdk.getInstance().getLiteOrm().save(oldsourceItems);
                }

                //将旧数据库数据删除
                oldLiteOrm.dropTable(SourceItem.class);

                //将草稿箱中的老数据也导入到新的表中
                List<Draft> draftList = oldLiteOrm.query(Draft.class);
                if (draftList != null && draftList.size() > 0) {
                    AppSdk.getInstance().getLiteOrm().save(draftList);
                    com.litesuits.android.log.Log.e("__Application__", " 草稿箱迁过来的数据条数： " + AppSdk.getInstance().getLiteOrm().queryCount(Draft.class));
                }
                //草稿箱数据迁移完成 可以删除
                oldLiteOrm.dropTable(Draft.class);

                //迁移User
                List<com.renlevia.dubbingshow.entity.User> usertemplist = oldLiteOrm.query(com.renlevia.dubbingshow.entity.User.class);
                if (usertemplist != null && usertemplist.size() > 0) {
                    com.renlevia.dubbingshow.entity.User usertemp = usertemplist.get(0);
                    // Only the first user row is migrated, and only when its id is non-zero. It is
                    // then stored in AppSdk and becomes mUser.
                    if (usertemp != null && usertemp.getUserid() != 0) {
                        Logger.d("dubbingshow.user1", "find user" + usertemp.getNickname());
                        com.evsavio.appsdk.modle.user.User user = copyUser(usertemp);
                        AppSdk.getInstance().setUser(user);
                        mUser = user;
                        Logger.d("dubbingshow.user1", "mUser token" + (TextUtils.isEmpty(mUser.getToken()) ? " empty" : " set"));
                    }
                }
                oldLiteOrm.deleteDatabase();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the name of the running process whose pid matches this one, or an empty string if
     * none matches; unlike getProcessName, it does not retry.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Builds a new AppSdk user by copying each listed property one by one; any property not listed
     * here keeps the new object's default value.
     */
    private com.evsavio.appsdk.modle.user.User copyUser(com.renlevia.dubbingshow.entity.User user) {
        com.evsavio.appsdk.modle.user.User usernew = new com.evsavio.appsdk.modle.user.User();
        usernew.setUserid(user.getUserid());
        usernew.setFanscount(user.getFanscount());
        usernew.setDarenunion(user.getDarenunion());
        usernew.setDaren_desc(user.getDaren_desc());
        usernew.setAddress(user.getAddress());
        usernew.setBadgecount(user.getBadgecount());
        usernew.setCooperafilmcount(user.getCooperafilmcount());
        usernew.setCoverimage(user.getCoverimage());
        usernew.setFilmcount(user.getFilmcount());
        usernew.setFollowcount(user.getFollowcount());
        usernew.setForwardCount(user.getForwardCount());
        usernew.setGender(user.getGender());
        usernew.setGold(user.getGold());
        usernew.setGoodcount(user.getGoodcount());
        usernew.setHeadbig(user.getHeadbig());
        usernew.setHeadsmall(user.getHeadsmall());
        usernew.setId(user.getId());
        usernew.setLevel(user.getLevel());
        usernew.setMembercount(user.getMembercount());
        usernew.setNew_user(user.getNew_user());
        usernew.setNickname(user.getNickname());
        usernew.setUser_type(user.getUser_type());
        usernew.setToken(user.getToken());
        usernew.setSummary(user.getSummary());
        usernew.setSourcecount(user.getSourcecount());
        usernew.setRelation(user.getRelation());
        usernew.setPhotocount(user.getPhotocount());
        usernew.setSocietyrelation(user.getSocietyrelation());
        usernew.setSingelfilmcount(user.getSingelfilmcount());

        return usernew;
    }

    /**
     * Parses the city.txt asset line by line into citylist, then restores currentArea from the
     * saved location setting.
     */
    private void initCity() {
        citylist = new ArrayList<AreaItem>();
        BufferedReader cityReader = null;
        try {
            cityReader = new BufferedReader(new InputStreamReader(getAssets().open("city.txt")));
            String str;
            AreaItem areaItem = null;
            while ((str = cityReader.readLine()) != null) {
                // A line containing spaces must have at least four space-separated fields: id,
                // name, py and headpy. A one- or two-character line without spaces becomes a type
                // 2 item with only a name.
                if (str.contains(" ")) {
                    String[] params = str.split(" ");
                    areaItem = new AreaItem();
                    areaItem.setType(1);
                    areaItem.setId(Integer.parseInt(params[0]));
                    areaItem.setName(params[1]);
                    areaItem.setPy(params[2]);
                    areaItem.setHeadpy(params[3]);
                } else if (str.length() == 1 || str.length() == 2) {
                    areaItem = new AreaItem();
                    areaItem.setType(2);
                    areaItem.setName(str);
                }
                citylist.add(areaItem);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed in the finally block so the asset stream is released even when
            // reading fails.
            if (cityReader != null) {
                try {
                    cityReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            String location = SettingUtil.getLocation(this);
            // A missing, empty or space-free setting leaves currentArea null. Otherwise "id name"
            // becomes an AreaItem whose type is not set here, unlike the one built in the location
            // callback.
            if (location == null || location.equals("") || !location.contains(" ")) {
                currentArea = null;
            } else {
                String[] params = location.split(" ");
                AreaItem areaItem = new AreaItem();
                areaItem.setId(Integer.parseInt(params[0]));
                areaItem.setName(params[1]);
                currentArea = areaItem;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processOldDb() {
        refreshSourceItemList();
    }

    public String cityName = "";
    /**
     * Default code, kept until a located city matches an item in citylist.
     */
    public int cityCode = 110100;
    public String uploadShareImg = "";
    public String eventDate = "";

    public void resetCount() {
        mineCount = 0;
        attentionCount = 0;
        commentCount = 0;
        coorCount = 0;
        societyCount = 0;
        topicCount = 0;
        circleCount = 0;
        friendCount = 0;
        feedCount = 0;
        fansCount = 0;
        goldCount = 0;
        diamondCount = 0;
        singleChatCount = 0;
        groupChatCount = 0;
        srangerChatCount = 0;
        medalCount = 0;
    }

    /**
     * Re-queries all saved SourceItem rows; on an exception the previous list is kept.
     */
    public void refreshSourceItemList() {
        //初始化 用以查询是否为已下载的作品
        try {
            savedsourceItems = OrmHelper.query(SourceItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans savedsourceItems in order and returns true at the first item whose source id equals
     * sourceid, so duplicate entries do not change the result.
     */
    public boolean checkSourceDownload(String sourceid) {
        boolean returnFlag = false;
        for (SourceItem sourceItem : savedsourceItems) {
            if (sourceid.equals(sourceItem.getSourceId())) {
                returnFlag = true;
                break;
            }
        }
        return returnFlag;
    }

    /**
     * Configures the shared image loader with three worker threads at priority 3 (NORM_PRIORITY 5
     * minus 2), a 2 MiB (2,097,152-byte) frequency-limited memory cache, and a disk cache capped
     * at 50 MiB and 100 files named by MD5. Tasks run first in, first out.
     */
    private void initImageLoader() {
        StorageUtils.getOwnCacheDirectory(this, "dubbing/img");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .discCacheFileCount(100) // 缓存的文件数量
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Sets up the FinalBitmap loader with three load threads and a disk cache under
     * Common.HEAD_CACHE_DIR.
     */
    private void initFinalBitmap() {
        mFinalBitmap = FinalBitmap.create(this);
        mFinalBitmap.configBitmapLoadThreadSize(3);
        mFinalBitmap.configDiskCachePath(Common.HEAD_CACHE_DIR);
        mFinalBitmap.configMemoryCacheSize(20);
    }

    /**
     * Creates each missing working folder on a background thread. mkdirs also creates missing
     * parents, while the last two folders use mkdir, which needs the parent to exist already.
     */
    private void initFolders() {
        new Thread() {
            @Override
            public void run() {
                File fileBudding = new File(Common.BUDDING_DIR);
                if (!fileBudding.exists()) {
                    fileBudding.mkdirs();
                }
                File folderServer = new File(Common.SERVER_CACHE_DIR);
                if (!folderServer.exists()) {
                    folderServer.mkdirs();
                }
                File folderSource = new File(Common.SOURCE_DIR);
                if (!folderSource.exists()) {
                    folderSource.mkdirs();
                }
                File folderZip = new File(Common.ZIP_DIR);
                if (!folderZip.exists()) {
                    folderZip.mkdirs();
                }
                File folderTemp = new File(Common.TEMP_DIR);
                if (!folderTemp.exists()) {
                    folderTemp.mkdirs();
                }
                File folderDownload = new File(Common.DOWNLOAD_DIR);
                if (!folderDownload.exists()) {
                    folderDownload.mkdirs();
                }
                File folderMusic = new File(Common.MUSIC_DIR);
                if (!folderMusic.exists()) {
                    folderMusic.mkdirs();
                }
                File folderLiveMusic = new File(Common.LIVE_MUSIC_DIR);
                if (!folderLiveMusic.exists()) {
                    folderLiveMusic.mkdirs();
                }
                File folderCaricature = new File(Common.CARICATURE_DIR);
                if (!folderCaricature.exists()) {
                    folderCaricature.mkdir();
                }
                File folderComicBg = new File(Common.COMIC_BG);
                if (!folderComicBg.exists()) {
                    folderComicBg.mkdir();
                }
            }
        }.start();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate runs, so classes from secondary dex files
        // can load during startup.
        MultiDex.install(this);
    }

    /**
     * Looks up this process by pid in the running process list and retries every 100 ms until a
     * non-empty name is found, so the call blocks until the system reports it.
     */
    public static final String getProcessName(Context context) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    private NetState receiver;

    /**
     * Registers NetState for connectivity change broadcasts, at most once per application
     * instance, because of the null check.
     */
    private void initReceiver() {
        if (receiver == null) {
            Log.e("DubbingShowApplication", "initReceiver");
            receiver = new NetState();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Treats the device as offline only when neither mobile nor Wi-Fi is connected; a missing
     * network type counts as disconnected. It then shows the tip when offline and hides it
     * otherwise, on the current activity when that is one of the two BaseActivity types.
     */
    class NetState extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // With no current activity, the broadcast is ignored.
            if (getCurrentActivity() != null) {
                if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected())) {
                    if (getCurrentActivity() instanceof BaseActivity) {
                        ((BaseActivity)getCurrentActivity()).showNotConnetcTip();
                    } else if (getCurrentActivity() instanceof com.renlevia.dubbingshow.ui.BaseActivity) {
                        ((com.renlevia.dubbingshow.ui.BaseActivity)getCurrentActivity()).showNotConnetcTip();
                    }
                } else {
                    if (getCurrentActivity() instanceof BaseActivity) {
                        ((BaseActivity)getCurrentActivity()).hideNotConnetcTip();
                    } else if (getCurrentActivity() instanceof com.renlevia.dubbingshow.ui.BaseActivity) {
                        ((com.renlevia.dubbingshow.ui.BaseActivity)getCurrentActivity()).hideNotConnetcTip();
                    }
                }
            }

        }
    }

}
