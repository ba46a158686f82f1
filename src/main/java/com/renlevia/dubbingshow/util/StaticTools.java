/*
 * Converts dubbing draft data in both directions. bundleToDraft builds a Draft from explicit
 * values plus the application's current source item and stamps the current date. draftToBundle
 * flattens a Draft into Bundle extras under fixed key names. On the way it resolves the upload
 * path, looks up the source video on disk under Common.SOURCE_DIR, and adds the BGM upload path
 * only when checkBGMParaChanged finds non-default mix parameters.
 */
package com.renlevia.dubbingshow.util;

import android.os.Bundle;
import android.util.Log;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.entity.Draft;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticTools {
    /**
     * The source_from argument goes to setSource_From. setSourcefrom is filled separately, from
     * the current source item.
     */
    public static Draft bundleToDraft(String uploadfilePath, String sourceid, String srtId, String bgmId, String sourcetitle,
                                      int dubbingtype, String role, String otherRole, String roles, String coo_uname,
                                      int coo_uid, long coo_id, int topicid, String topictitle, int eventid, String eventtitle,
                                      int ccode, int checkRoleMode, DubbingShowApplication application, String sourcefrom,
                                      int showSubtitle, int type, int sourceUserId, String channelcode) {
        Draft draft = new Draft();
        draft.setUploadfilePath(uploadfilePath);
        draft.setSourceId(sourceid);
        draft.setSourceUserId(sourceUserId);
        draft.setSrtId(srtId);
        draft.setSource_From(sourcefrom);
        draft.setBgmId(bgmId);
        draft.setSourcetitle(sourcetitle);
        draft.setDubbingtype(dubbingtype);
        draft.setRole(role);
        draft.setOtherRole(otherRole);
        draft.setRoles(roles);
        draft.setCoo_uname(coo_uname);
        draft.setCoo_uid(coo_uid);
        draft.setCoo_id(coo_id);
        draft.setTopicid(topicid);
        draft.setTopictitle(topictitle);
        draft.setEventid(eventid);
        draft.setEventtitle(eventtitle);
        draft.setCcode(ccode);
        draft.setCheckRoleMode(checkRoleMode);
        // The draft date is the moment of this call, formatted by DateUtils, not a value passed
        // in.
        draft.setDate(DateUtils.formatDate(new Date()));
        draft.setChannelCode(channelcode);
        // Image URL and source origin are copied only when the application has a current source
        // item; otherwise they stay unset.
        if (application.currentSourceItem != null) {
            draft.setImgurl(application.currentSourceItem.getImageUrl());
            draft.setSourcefrom(application.currentSourceItem.get_from());
        }
        draft.setShow_subtitle(showSubtitle);
        draft.setType(type);
        return draft;
    }


    public static Bundle draftToBundle(Draft draft) {
        Bundle bundle = new Bundle();
        //草稿绑定上传路径为空，使用真正存储的视频路径
        if (!TextUtil.isEmpty(draft.getUploadfilePath())) {
            bundle.putString("uploadfilePath", draft.getUploadfilePath());
        } else {
            bundle.putString("uploadfilePath", draft.getVideoPath());
        }
        bundle.putString("newBGMPath", draft.getAddedBGMPath());
        bundle.putString("newSrtPath", draft.getAddedSrtPath());
        bundle.putInt("dubbingtype", draft.getDubbingtype());
        bundle.putString("sourcetitle", draft.getSourcetitle());
        bundle.putString("sourceid", draft.getSourceId());
        bundle.putInt("userId", draft.getSourceUserId());
        bundle.putString("usedsrtid", draft.getSrtId());
        bundle.putString("newBGMId", draft.getBgmId());
        bundle.putString("role", draft.getRole());
        bundle.putString("otherRole", draft.getOtherRole());
        bundle.putString("roles", draft.getRoles());
        bundle.putString("coo_uname", draft.getCoo_uname());
        bundle.putInt("coo_uid", draft.getCoo_uid());
        bundle.putLong("coo_id", draft.getCoo_id());
        bundle.putInt("eventid", draft.getEventid());
        bundle.putString("eventtitle", draft.getEventtitle());
        bundle.putInt("ccode", draft.getCcode());
        bundle.putInt("topicid", draft.getTopicid());
        bundle.putString("topictitle", draft.getTopictitle());
        bundle.putInt("checkRoleMode", draft.getCheckRoleMode());
        bundle.putLong("timestamp", draft.getTimestamp());
        bundle.putInt("syncId", draft.getSyncId());
        bundle.putString("source_from", draft.getSource_From());

        // The video path prefers SOURCE_DIR/<id>/<id>.mp4, then SOURCE_DIR/<id>/hd<id>.mp4, and is
        // an empty string when neither exists.
        File sourceFile = new File(Common.SOURCE_DIR + "/" + draft.getSourceId() + "/" + draft.getSourceId() + ".mp4");
        File sourceHdFile = new File(Common.SOURCE_DIR + "/" + draft.getSourceId() + "/hd" + draft.getSourceId() + ".mp4");
        if (sourceFile.exists()) {
            bundle.putString("videoPath", sourceFile.getAbsolutePath());
        } else if (sourceHdFile.exists()) {
            bundle.putString("videoPath", sourceHdFile.getAbsolutePath());
        } else {
            bundle.putString("videoPath", "");
        }
        bundle.putInt("showSubtitle", draft.getShow_subtitle());
        bundle.putInt("type", draft.getType());
        bundle.putString("cover_path", draft.getCoverImgurl() != null ? draft.getCoverImgurl() : null);
        bundle.putString("Vols", draft.getVols());
        //不公开字段
        bundle.putInt("privacy", draft.getHide());
        bundle.putString("channelCode", draft.getChannelCode());
        //合作字段
        bundle.putInt("is_pc", draft.getIs_pc());

        Log.e("draft_test", "draftToBundle: " + "is_pc" + draft.getIs_pc() + " coo_uid:" + draft.getCoo_uid() + "  coo_id:" + draft.getCoo_id() + "  coouname:" + draft.getCoo_uname() + " bundleuname:" + bundle.getString("coo_uname"));

        // This must follow the earlier source_from put: drafts with is_pc equal to 2 overwrite it
        // with Config.SOURCE_FROM_SQUARE.
        if (draft.getIs_pc() == 2) {
            bundle.putString("source_from", Config.SOURCE_FROM_SQUARE);
        }
        bundle.putString("cooperaUploadPath", draft.getCooperaUploadPath());
        // bgmAudioUploadPath is added only when a BGM id other than "0" is set and its parameters
        // differ from the defaults; otherwise the key is absent from the bundle.
        if (!"0".equals(draft.getBgmId()) && checkBGMParaChanged(draft.getBgmParams())) {
            bundle.putString("bgmAudioUploadPath", draft.getBgmAudioUrl());
        } else {
            System.out.println("123");
        }
        //记录旧版配音草稿
        bundle.putInt("isNewVersion", draft.getIsNewVersion());
        bundle.putString("bgmParams", draft.getBgmParams());
        return bundle;
    }

    //判断背景音乐是否有设置参数
    private static boolean checkBGMParaChanged(String bgmParam) {
        // Returns false for empty or unparseable parameters and for exactly mix 0, room 0, echo 0
        // and vol 1. A missing key reads as NaN, which never equals a number, so {"vol":0.8} or {}
        // returns true.
        try {
            if (!TextUtil.isEmpty(bgmParam)) {
                JSONObject bgmParamObj = new JSONObject(bgmParam);
                if (bgmParamObj.optDouble("mix") == 0.0
                        && bgmParamObj.optDouble("room") == 0.0
                        && bgmParamObj.optDouble("echo") == 0.0
                        && bgmParamObj.optDouble("vol") == 1.0
                ) {
                    return false;
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
