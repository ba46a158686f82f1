/*
 * Keeps a process-wide in-memory cache of UserBase entries keyed by id string, seeded from the
 * "userbaselist" string set in the "dubbingshow" preferences when the singleton is created.
 * setUserBase adds valid entries, and checkExists reports which requested ids are missing or
 * invalid so the caller can fetch them. saveUserBase stamps new entries with a one-hour expiry,
 * merges them, and rewrites the whole cached set back to preferences.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.renlevia.dubbingshow.entity.UserBase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBaseUtil {
    private static UserBaseUtil userBaseUtil;
    private HashMap<String,UserBase> userBaseHashMap;
    private Context context;
    /**
     * Only the context passed to the first getInstance call is kept.
     */
    private UserBaseUtil(Context context){
        Log.e("Share", "create");
        this.context=context;
        sp=context.getSharedPreferences("dubbingshow",Context.MODE_PRIVATE);
        userBaseHashMap=transterStringToUserBase(sp.getStringSet("userbaselist",new HashSet<String>()));
    }
    /**
     * Entries that fail to parse are skipped. On reload every entry is keyed by its userid, and
     * any with userid 0 is dropped.
     */
    private HashMap<String, UserBase> transterStringToUserBase(Set<String> strings){
        HashMap<String,UserBase> hashMap=new HashMap();
        for(String str:strings){
            try {
                JSONObject jsonObject=new JSONObject(str);
                UserBase userBase = Util.praseUserBaseResponse(jsonObject);
                if (userBase.getUserid()!=0){
                    hashMap.put(String.valueOf(userBase.getUserid()),userBase);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hashMap;
        }

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore
     * their context.
     */
    public static synchronized UserBaseUtil getInstance(Context context){
        if (userBaseUtil==null){
            userBaseUtil=new UserBaseUtil(context);
        }
        return userBaseUtil;
    }
    public Set<String> checkExists(Set<String> useridList){
        Set<String> notExistUserids=new HashSet<>();
        for (String str:useridList){
            // Empty ids and the Config marker values are never reported as missing.
            if (TextUtil.isEmpty(str)||str.equals(Config.COOPER_INVITE)||str.equals(Config.GROUP_INVITER)||str.equals(Config.GOOD)||str.equals(Config.REVIEW)||str.equals(Config.FORWARD)){
                continue;
            }
            UserBase userBase=null;
            // A "G" prefix marks a group, so "G15" is looked up under "15", the key setUserBase
            // uses for groupid 15.
            if (str.startsWith("G")){
                userBase=userBaseHashMap.get(str.substring(1));
            }else{
                userBase=userBaseHashMap.get(str);
            }
            // Ids are collected in a HashSet, so duplicates in the input appear once.
            if (userBase==null||!userBase.isValid()){
                notExistUserids.add(str);
            }
        }
        return notExistUserids;
    }

    /**
     * Returns the cached entry even if it is no longer valid; callers needing freshness must check
     * isValid themselves.
     */
    public UserBase getUserBase(String userid){
        UserBase userBase=userBaseHashMap.get(userid);
        if (userBase==null){
            return null;
        }
        return userBase;
    }

    public void setUserBase(UserBase userBase){
        if (userBase.isValid()){
            // Groups are keyed by groupid and users by userid in the same map, and a later put
            // replaces an earlier entry with the same key.
            if (userBase.isGroup()){
                userBaseHashMap.put(String.valueOf(userBase.getGroupid()),userBase);
            }else {
                userBaseHashMap.put(String.valueOf(userBase.getUserid()), userBase);
            }
        }

    }
    SharedPreferences sp;
    private Set<String> strings;

    public void saveUserBase(List<UserBase> userBaseList){
        Set<String> set=new HashSet<>();
        for (UserBase userBase:userBaseList){
            // The expiry is set before setUserBase, so isValid sees the new time; 1000*60*60 is
            // 3,600,000 ms, one hour, well within int range.
            userBase.setExpiretime(System.currentTimeMillis()+1000*60*60);
            setUserBase(userBase);
        }
        // Every cached entry is written, including those loaded at startup, so the stored set
        // mirrors the whole map.
        for (String userBaseStr:userBaseHashMap.keySet()){
            UserBase userBase=userBaseHashMap.get(userBaseStr);
            Gson gson=new Gson();

           set.add(gson.toJson(userBase));
       }
        SharedPreferences.Editor editor=sp.edit();
        editor.putStringSet("userbaselist",set);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

}
