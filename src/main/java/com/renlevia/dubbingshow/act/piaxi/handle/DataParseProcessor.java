/*
 * Splits a raw JSON message into its parts: the numeric type from "t", the room token from "lid",
 * and a typed Protocol model built from the fields of that type. MessageManager calls the token,
 * type and content parsers for each message it delivers. It then uses isVerifyType to decide which
 * subscribed handlers get the model. All methods are static and keep no state.
 */
package com.renlevia.dubbingshow.act.piaxi.handle;

import com.evsavio.appsdk.modle.piaxi.entity.AnchorNotice;
import com.evsavio.appsdk.modle.piaxi.entity.Attention;
import com.evsavio.appsdk.modle.piaxi.entity.Comment;
import com.evsavio.appsdk.modle.piaxi.entity.EnterGame;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;
import com.evsavio.appsdk.modle.piaxi.entity.GiftValue;
import com.evsavio.appsdk.modle.piaxi.entity.JokeVersion;
import com.evsavio.appsdk.modle.piaxi.entity.LightHeart;
import com.evsavio.appsdk.modle.piaxi.entity.LiveState;
import com.evsavio.appsdk.modle.piaxi.entity.MicroControl;
import com.evsavio.appsdk.modle.piaxi.entity.MicroOrder;
import com.evsavio.appsdk.modle.piaxi.entity.MicroState;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.piaxi.entity.PunishGame;
import com.evsavio.appsdk.modle.piaxi.entity.RedPacket;
import com.evsavio.appsdk.modle.piaxi.entity.SetManage;
import com.evsavio.appsdk.modle.piaxi.entity.Share;
import com.evsavio.appsdk.modle.piaxi.entity.SpeakState;
import com.evsavio.appsdk.modle.piaxi.entity.StartGame;
import com.evsavio.appsdk.modle.piaxi.entity.UserCome;
import com.evsavio.appsdk.modle.piaxi.entity.UserTalk;

import org.json.JSONException;
import org.json.JSONObject;

public class DataParseProcessor {

    /**
     * Returns -1 when "t" is absent or not numeric. parseDataContent turns -1 into a plain
     * Protocol, and no code in the initial DataMessageType table matches it.
     */
    public static int parseDataType(JSONObject jsonObject) {
        return jsonObject.optInt("t", -1);
    }

    /**
     * Returns null when "lid" is absent, and MessageManager lets such a message pass its token
     * filter.
     */
    public static String parseDataToken(JSONObject content) {
        return content.optString("lid", null);
    }

    /**
     * Picks the model class from the type code through a chained conditional. Code 16, and any
     * code not listed (including -1), fall through to a generic Protocol holding only "t" and "v".
     * Most fields use opt getters, so a missing key becomes an empty string or 0. For example,
     * {"t":7} with no other fields gives a UserCome with lcount and uvcount 0. Types 11 and 13 to
     * 22 reach handlers only if some DataMessageType's codes are set to include them.
     */
    public static Protocol parseDataContent(int dataType, JSONObject content) throws JSONException {
        Protocol protocol = null;
        try {
            // Gift (5) and LightHeart (6) read uid and uname with getString, and Gift also reads
            // unit and img that way. These throw when the key is absent, and the catch below then
            // leaves protocol null. For example, {"t":5} without "uid" yields null.
            protocol = dataType == 1 ?
                    new MicroState(dataType, content.optString("v"), content.optString("uid"), content.optString("uname"),
                            content.optInt("pl"), content.optString("uimg"), content.optInt("cp"))
                    : dataType == 2 ?
                    new JokeVersion(dataType, content.optString("v"), content.optString("img", ""), content.optString("cimg"))
                    : dataType == 3 ?
                    new SpeakState(dataType, content.optString("v"), content.optString("uid"))
                    : dataType == 4 ?
                    new Comment(dataType, content.optString("v"), content.optString("uid"),
                            content.optString("uname"), content.optString("uimg"), content.optString("pl"),
                            content.optInt("cp"), content.optString("badge"))
                    : dataType == 5 ?
                    new Gift(dataType, content.optString("v"), content.getString("uid"),
                            content.getString("uname"), content.optInt("anim"), content.getString("unit"),
                            content.getString("img"), content.optInt("gv", 0), content.optString("gn"),
                            content.optString("pl"), content.optInt("outlid"), content.optString("uimg"),
                            content.optInt("cp"), content.optString("badge"))
                    : dataType == 6 ?
                    new LightHeart(dataType, content.optString("v"), content.getString("uid"), content.getString("uname"), content.optString("pl"),
                            content.optInt("cp"), content.optString("badge"))
                    : dataType == 7 ?
                    new UserCome(dataType, content.optString("v"), content.optString("uid"), content.optString("uname"),
                            content.optInt("lcount", 0), content.optInt("uvcount", 0), content.optString("pl"),
                            content.optInt("cp"), content.optString("badge")) :
                    dataType == 8 ?
                            new MicroControl(dataType, content.optString("v")) :
                            dataType == 9 ?
                                    new MicroOrder(dataType, content.optString("v"), content.optString("uid"), content.optString("uname"),
                                            content.optString("uimg"), content.optString("pl"), content.optInt("cp"), content.optInt("vf"), content.optString("badge")) :
                                    dataType == 10 ?
                                            new GiftValue(dataType, content.optString("v")) :
                                            dataType == 11 ?
                                                    new LiveState(dataType, content.optString("v")) :
                                                    dataType == 12 ?
                                                            new Share(dataType, content.optString("v"), content.optString("uid"), content.optString("uname"),
                                                                    content.optString("pl"), content.optInt("cp"), content.optString("badge")) :
                                                            dataType == 13 ? new UserTalk(dataType, content.optString("v"), content.optString("uid"), content.optString("uname"))
                                                                    : dataType == 14 ? new Protocol(dataType, content.optString("v"))
                                                                    : dataType == 15 ? new AnchorNotice(dataType, content.optString("v"), content.optString("name"))
                                                                    : dataType == 17 ? new Attention(dataType, content.optString("v"), content.optString("uid"), content.optString("uname"), content.optString("uimg"), content.optString("pl"), content.optInt("cp"), content.optString("badge"))
                                                                    : dataType == 18 ? new RedPacket(dataType, content.optString("v"), content.optString("rtime"), content.optString("rid"), content.optString("uname"))
                                                                    : dataType == 19 ? new EnterGame(dataType, content.optString("v"), content.optString("img"), content.optInt("type"))
                                                                    : dataType == 20 ? new PunishGame(dataType, content.optString("v"), content.optString("log_img"), content.optString("img"), content.optInt("type"), content.optInt("gid"))
                                                                    : dataType == 21 ? new StartGame(dataType, content.optString("v"), content.optInt("type"), content.optInt("is_show"), content.optInt("as"), content.optInt("gid"), content.optString("imgurl"))
                                                                    : dataType == 22 ? new SetManage(dataType, content.optString("v"), content.optInt("uid"), content.optInt("type"))
                                                                    : new Protocol(dataType, content.optString("v"));
        } catch (JSONException e) {
            // a required field is missing: no protocol is returned
        }
        // Callers must allow for null, which comes back when a required Gift or LightHeart field
        // was missing.
        return protocol;
    }


    /**
     * Reports whether the message type appears in the handler's subscribed codes by a linear scan.
     * A null type always gives false, and so does code 0, even if some constant's codes were set
     * to include 0.
     */
    public static boolean isVerifyType(int type, DataMessageType messageType) {
        if (messageType == null || type == 0) return false;

        boolean flag = false;
        int codeLength = messageType.getCode().length;
        // Example: type 5 against Gift's {5} matches at index 0 and returns true. X_PROTOCOL's
        // empty array skips the loop and returns false.
        for (int i = 0; i < codeLength; i++) {
            if (type == messageType.getCode()[i]) {
                flag = true;
                break;
            }
        }
        return flag;
    }

}
