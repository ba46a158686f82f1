/*
 * Stores sign-in data and a share checkbox per platform in a private SharedPreferences file named
 * sns_ plus the platform tag. storeSnsInfo writes the keys present in a Bundle, getSnsInfo reads
 * them all back, and setChecked and clearSnsInfo change the same file. The is*Valid methods read
 * the token and the expiry from it.
 */
package com.renlevia.dubbingshow.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 保存各平台的授权信息（token、expire、user、uid、openid）和是否勾选分享（checked），
 * 每个平台一个 SharedPreferences 文件
 */
public class ShareDataManager {

    private Context mContext;

    public ShareDataManager(Context context) {
        // Falls back to the given context only when getApplicationContext returns null.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences sp(String tag) {
        return mContext.getSharedPreferences("sns_" + tag, Context.MODE_PRIVATE);
    }

    public void storeSnsInfo(String tag, Bundle values) {
        SharedPreferences.Editor editor = sp(tag).edit();
        // A null Bundle still commits, which changes nothing; keys missing from the Bundle keep
        // their old stored values.
        if (values != null) {
            for (String key : new String[]{"token", "user", "uid", "openid"}) {
                if (values.containsKey(key)) {
                    editor.putString(key, values.getString(key));
                }
            }
            if (values.containsKey("expire")) {
                editor.putLong("expire", values.getLong("expire"));
            }
        }
        // commit writes synchronously, so a read right after this call sees the new values.
        editor.commit();
    }

    /**
     * Missing values come back as null strings, expire 0 and checked false, and checked is
     * included even though storeSnsInfo never writes it.
     */
    public Bundle getSnsInfo(String tag) {
        SharedPreferences sp = sp(tag);
        Bundle b = new Bundle();
        b.putString("token", sp.getString("token", null));
        b.putString("user", sp.getString("user", null));
        b.putString("uid", sp.getString("uid", null));
        b.putString("openid", sp.getString("openid", null));
        b.putLong("expire", sp.getLong("expire", 0));
        b.putBoolean("checked", sp.getBoolean("checked", false));
        return b;
    }

    public void clearSnsInfo(String tag) {
        // Also clears the checked flag, since it lives in the same file.
        sp(tag).edit().clear().commit();
    }

    public void setChecked(String tag, boolean isChecked) {
        sp(tag).edit().putBoolean("checked", isChecked).commit();
    }

    /**
     * 有 token 且未过期（expire 为 0 表示没有期限）
     */
    private boolean isValid(String tag) {
        // Expire is compared in milliseconds: a stored 1,700,000,000,000 is valid only while the
        // current time is smaller, and 0 never expires.
        SharedPreferences sp = sp(tag);
        long expire = sp.getLong("expire", 0);
        return !TextUtils.isEmpty(sp.getString("token", null))
                && (expire == 0 || expire > System.currentTimeMillis());
    }

    public boolean isSinaValid() {
        return isValid("sina");
    }

    public boolean isTencentValid() {
        return isValid("tencent");
    }

    public boolean isQzoneValid() {
        return isValid("qzone");
    }

    public boolean isRenrenValid() {
        return isValid("renren");
    }

    public boolean isWeixinValid() {
        return isValid("weixin");
    }
}
