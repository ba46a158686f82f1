/*
 * Process-wide singleton on StoneSdk that holds the logged-in user, the app database, and the
 * cached app version and device token. initialize must run first: it calls init(context), opens
 * the LiteOrm database with an upgrade hook, and restores the saved user. setUserWrapper replaces
 * the in-memory wrapper and writes both JSON copies back under the same keys, so memory and
 * storage match. The static getters cache their value after the first successful read and return
 * an empty string while no context is set.
 */
package com.evsavio.appsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norrator.stonesdk.StoneSdk;
import com.norrator.stonesdk.json.Json;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import com.evsavio.appsdk.modle.user.UserWrapper;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.SQLiteDBUpdateHelper;

import java.util.UUID;

import tech.telvelia.liteorm.LiteOrm;

/**
 * 应用SDK：当前登录用户、应用数据库、版本号与设备标识
 * 在Application.onCreate中调用initialize后才能读写数据
 */
public class AppSdk extends StoneSdk {
    private static final String DB_NAME = "appsdk.db";
    private static final int DB_VERSION = 7;
    private static final String KEY_USER = "app_user";
    private static final String KEY_USER_EXTRA = "app_user_extra";
    private static final String KEY_DEVICE_TOKEN = "devicetoken";

    private static AppSdk appSdk;

    private static String version;
    private static String devicetoken;

    private LiteOrm liteOrm;
    /**
     * Starts as a wrapper of two nulls, so getUser returns null and hasLogin returns false until a
     * user is restored or set.
     */
    private UserWrapper userWrapper = new UserWrapper(null, null);

    public static synchronized AppSdk getInstance() {
        if (appSdk == null) {
            appSdk = new AppSdk();
        }
        return appSdk;
    }

    /**
     * getDataKeeper is only used after init(context), and getLiteOrm returns null until this has
     * run.
     */
    public static void initialize(Context context) {
        AppSdk sdk = getInstance();
        sdk.init(context);
        // When DB_VERSION is raised, the listener forwards the old and new version numbers to
        // SQLiteDBUpdateHelper.handleUpdateDatabase.
        sdk.liteOrm = LiteOrm.newSingleInstance(sdk.context, DB_NAME, DB_VERSION, new LiteOrm.OnUpdateListener() {
            @Override
            public void onUpdate(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteDBUpdateHelper.handleUpdateDatabase(db, oldVersion, newVersion);
            }
        });
        // 读回上次保存的登录用户
        String userJson = sdk.getDataKeeper().get(KEY_USER, "");
        String extraJson = sdk.getDataKeeper().get(KEY_USER_EXTRA, "");
        // An empty saved user keeps the default empty wrapper; a saved user with no saved extra
        // gets a new UserExtra instead of null.
        if (!TextUtils.isEmpty(userJson)) {
            sdk.userWrapper = new UserWrapper(Json.get().toObject(userJson, User.class),
                    TextUtils.isEmpty(extraJson) ? new UserExtra() : Json.get().toObject(extraJson, UserExtra.class));
        }
    }

    /**
     * 应用的版本名，如 6.1.02
     */
    public static String getVersion() {
        // The result is cached once it is found; if the package lookup fails, the stack trace is
        // printed, version stays null, and the next call tries again.
        if (version == null && getInstance().context != null) {
            Context context = getInstance().context;
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version == null ? "" : version;
    }

    /**
     * 设备标识：第一次取用时生成并保存，之后不变
     */
    public static String getDevicetoken() {
        // The token is read from the data keeper only once per process; before initialize this
        // returns "" and generates nothing.
        if (devicetoken == null && getInstance().context != null) {
            devicetoken = getInstance().getDataKeeper().get(KEY_DEVICE_TOKEN, "");
            if (TextUtils.isEmpty(devicetoken)) {
                // A UUID string without its four dashes leaves 32 hex characters, which are saved
                // so the same token is returned after a restart.
                devicetoken = UUID.randomUUID().toString().replace("-", "");
                getInstance().getDataKeeper().put(KEY_DEVICE_TOKEN, devicetoken);
            }
        }
        return devicetoken == null ? "" : devicetoken;
    }

    public LiteOrm getLiteOrm() {
        return liteOrm;
    }

    public long getCurrentTimeMillis() {
        return GlobalUtils.getCurrentTimeMillis();
    }

    public UserWrapper getUserWrapper() {
        return userWrapper;
    }

    /**
     * 保存当前用户及其扩展信息
     */
    public void setUserWrapper(User user, UserExtra userExtra) {
        userWrapper = new UserWrapper(user, userExtra);
        // A null user or extra is stored as an empty string, which initialize treats as absent.
        getDataKeeper().put(KEY_USER, user == null ? "" : Json.get().toJson(user));
        getDataKeeper().put(KEY_USER_EXTRA, userExtra == null ? "" : Json.get().toJson(userExtra));
    }

    public void setUser(User user) {
        // Replacing the user keeps the current extra information.
        setUserWrapper(user, userWrapper == null ? null : userWrapper.getUserExtra());
    }

    public void setUserExtra(UserExtra userExtra) {
        setUserWrapper(getUser(), userExtra);
    }

    public User getUser() {
        return userWrapper == null ? null : userWrapper.getUser();
    }

    public int getUserid() {
        User user = getUser();
        return user == null ? 0 : user.getUserid();
    }

    public String getToken() {
        User user = getUser();
        // Returns "" both when there is no user and when the user has a null token.
        return user == null || user.getToken() == null ? "" : user.getToken();
    }

    public boolean hasLogin() {
        // Login depends only on a non-zero user id, so a user object with id 0 counts as logged
        // out.
        return getUserid() != 0;
    }
}
