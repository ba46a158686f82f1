/*
 * Builds messages for the local user's own actions as JSON in the same shape as incoming data.
 * These actions are entering, commenting, taking or leaving the microphone, room and speaking
 * state changes, and gifts. Each message is handed to MessageManager.delivery, so subscribed
 * handlers update just as they do for received messages. Most failures are printed rather than
 * passed to the caller.
 */
package com.renlevia.dubbingshow.act.piaxi.handle;

import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.piaxi.LiveUser;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalMessageUtil {

    /**
     * Sends a type 7 entry message with "v" set to isComing. The performance level defaults to 1,
     * cp to 0 and badge to empty when the user wrapper or its extra data is absent.
     */
    public static void deliveryUserComingMessage(int isComing) {
        try {
            int pl = 1;
            int cp_value = 0;
            String badge = "";
            try {
                // pl and badge are read first. So if the stored cp string is not valid JSON, they
                // keep their new values while cp stays 0.
                if (AppSdk.getInstance().getUserWrapper() != null && AppSdk.getInstance().getUserWrapper().getUserExtra() != null) {
                    pl = AppSdk.getInstance().getUserWrapper().getUserExtra().getPerform_level();
                    badge = AppSdk.getInstance().getUserWrapper().getUserExtra().getBadge_url();
                    if (AppSdk.getInstance().getUserWrapper().getUserExtra().getCp() != null) {
                        JSONObject jObject = new JSONObject(AppSdk.getInstance().getUserWrapper().getUserExtra().getCp());
                        // cp counts only when the stored relation has status 1. Its relation_value
                        // is then sent as "cp".
                        if (jObject.optInt("status") == 1) {
                            cp_value = jObject.optInt("relation_value");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null nickname is replaced by a fixed fallback name.
            String uname = AppSdk.getInstance().getUser().getNickname();
            // Keys and values are single-quoted, which org.json's lenient parser accepts; the name
            // is escaped through JSONObject.quote.
            String jCommentStr = "{'t':7, 'v':" + isComing + ",'uname':" + JSONObject.quote(uname == null ? "游客" : uname) + ",'uid':" + AppSdk.getInstance().getUserid() + ",'pl':" + pl + ",'cp':" + cp_value + ",'badge':'" + badge + "'}";
            MessageManager.getInstance().delivery(new JSONObject(jCommentStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a type 4 comment with the user's name, id and level. No cp or badge is included, so
     * Comment parsing gives 0 and an empty string for them.
     */
    public static void deliveryCommentMessage(String text) {
        int pl = 1;
        try {
            if (AppSdk.getInstance().getUserWrapper() != null && AppSdk.getInstance().getUserWrapper().getUserExtra() != null) {
                pl = AppSdk.getInstance().getUserWrapper().getUserExtra().getPerform_level();
            }
            // the typed text is quoted and escaped so quotes in it cannot break the message
            String jCommentStr = "{'t':4, 'v':" + JSONObject.quote(String.valueOf(text)) + ",'uname':" + JSONObject.quote(String.valueOf(AppSdk.getInstance().getUser().getNickname())) + ",'uid':" + AppSdk.getInstance().getUserid() + ",'pl':" + pl + "}";
            MessageManager.getInstance().delivery(new JSONObject(jCommentStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a message that is already built; a null message is ignored.
     */
    public static void deliveryMessage(JSONObject content) {
        try {
            if (content != null) {
                MessageManager.getInstance().delivery(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a type 9 message with v 0 that carries the user's profile fields, including the
     * verified flag "vf".
     */
    public static void deliveryMicroUpMessage(LiveUser liveUser) {
        try {
            String jMicroUpStr = "{'t':9, 'v':0,'uname':" + JSONObject.quote(String.valueOf(liveUser.getUser_name())) + ",'uid':" + liveUser.getUser_id() + ",'uimg':'" + liveUser.getUser_head() + "','pl':" + liveUser.getPerform_level() + ",'cp':" + liveUser.getCp_value() + ",'vf':" + liveUser.getVerified() + ",'badge':'" + liveUser.getBadge() + "'}";
            MessageManager.getInstance().delivery(new JSONObject(jMicroUpStr));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as deliveryMicroUpMessage but with v 1 and no "vf", which MicroOrder parsing then reads
     * as 0.
     */
    public static void deliveryMicroDownMessage(LiveUser liveUser) {
        try {
            String jMicroDownStr = "{'t':9, 'v':1,'uname':" + JSONObject.quote(String.valueOf(liveUser.getUser_name())) + ",'uid':" + liveUser.getUser_id() + ",'uimg':'" + liveUser.getUser_head() + "','pl':" + liveUser.getPerform_level() + ",'cp':" + liveUser.getCp_value() + ",'badge':'" + liveUser.getBadge() + "'}";
            MessageManager.getInstance().delivery(new JSONObject(jMicroDownStr));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends type 8, which parses to a MicroControl whose v is the status as text, e.g. 1 becomes
     * "1".
     */
    public static void deliveryRoomStatusMessage(int status) {
        String jsonStr = String.format("{\"t\":8, \"v\": %d}", status);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            MessageManager.getInstance().delivery(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends type 3 with the status as v. It parses to a SpeakState with an empty uid.
     */
    public static void deliveryRoomBlackStatusMessage(int status) {
        String jsonStr = String.format("{\"t\":3, \"v\": %d}", status);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            MessageManager.getInstance().delivery(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a gift for local delivery with "gv" fixed at 0. The given room id goes in as "lid",
     * so MessageManager's token filter passes it when lid equals the hooked token or no token is
     * hooked.
     */
    public static void deliveryGiftMessage(int lid, Gift gift) {
        // Gift name and user name go through JSONObject.quote. uid, unit, v and pl go in without
        // quotes, while img and uimg are wrapped in plain quotes.
        String jsonStr = String.format("{\"gn\":%s,\"uid\":%s,\"lid\":%d,\"unit\":%s,\"v\":%s,\"anim\":%d,\"t\":5,\"uname\":%s,\"pl\":%s,\"gv\":0,\"img\":\"%s\",\"uimg\":\"%s\"}",
                JSONObject.quote(String.valueOf(gift.getGn())), gift.getUid(), lid, gift.getUnit(), gift.getV(), gift.getAnim(), JSONObject.quote(String.valueOf(gift.getUname())), gift.getPl(), gift.getImg(), gift.getUimg());
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            MessageManager.getInstance().delivery(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
