/*
 * Holds a custom message attachment as a JSONObject, built either from an existing object or
 * parsed from text, and writes it back as JSON text when the message is sent.
 */
package com.renlevia.dubbingshow.act.piaxi.yunxin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class DubbingAttachment implements MsgAttachment {

    protected JSONObject object;

    public JSONObject getObject() {
        return object;
    }

    public DubbingAttachment(JSONObject jsonObject) {
        this.object = jsonObject;
    }

    public DubbingAttachment(String json) {
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "DubbingAttachment{" +
                "object=" + object +
                '}';
    }

    @Override
    public String toJson(boolean b) {
        return object.toString();
    }
}
