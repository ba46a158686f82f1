/*
 * Static navigation helpers that turn content records (module entries, footers, banner items,
 * feedback choices) into Android Intents and start the matching screen from the caller's Activity
 * or Context. The dispatchers moduleJump, moduleFooterJump, bannerJump, circlesBannerJump,
 * hotBannerJump and jumpFeedback switch on a numeric type and hand off to single-purpose jump
 * methods. Those methods fill extras under fixed string keys that the target screens read. Some
 * paths log MobclickAgent or StatService events before navigating, and jumpTopic fetches topic
 * data over HTTP and opens its screen only from the response callback. Several paths use
 * startActivityForResult, so results return to the calling activity under a request code, and the
 * one piece of shared state is the static phoneBindDialog, which is replaced each time the
 * phone-binding prompt is shown.
 */
package com.renlevia.dubbingshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.circles.CircleArticleDetail;
import com.renlevia.dubbingshow.act.circles.CircleArticleDetailNew;
import com.renlevia.dubbingshow.act.circles.CirclesCreateActivity;
import com.renlevia.dubbingshow.act.circles.CirclesDetailActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.exposure.ExposureActivity;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.act.society.CreatSocietyActivity;
import com.renlevia.dubbingshow.act.society.MySocietyActivity2;
import com.renlevia.dubbingshow.act.society.SocietyChooseActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.entity.Article;
import com.renlevia.dubbingshow.entity.BannerItem;
import com.renlevia.dubbingshow.entity.HomeHotDetail;
import com.renlevia.dubbingshow.entity.ModuleData;
import com.renlevia.dubbingshow.entity.ModuleItem;
import com.renlevia.dubbingshow.entity.Topic;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.ui.CommentPostActivity;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.PreviewImageActivity;
import com.renlevia.dubbingshow.ui.PrivateMsgContactActivity;
import com.renlevia.dubbingshow.ui.RankCommonActivity;
import com.renlevia.dubbingshow.ui.RankingActivity;
import com.renlevia.dubbingshow.ui.RecommendVideoActivity;
import com.renlevia.dubbingshow.ui.SearchActivity2;
import com.renlevia.dubbingshow.ui.ThemeActivity;
import com.renlevia.dubbingshow.ui.TopicActivity;
import com.litesuits.android.log.Log;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.TopicItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly and no instance state exists beyond
 * the shared dialog field.
 */
public class JumpUtil {

    /**
     * Holds the most recent dialog created by showDialog. Because it is static it can outlive the
     * screen that opened it, and each call to showDialog replaces it with a new dialog bound to
     * the context it was given.
     */
    public static PhoneBindDialog phoneBindDialog;

    /**
     * Chooses a target from item.getType() and reads item.getContent() differently per type: as a
     * film id (0), as a numeric theme id (1), as an ad page URL (2) or as a numeric topic id (3).
     * Any other type does nothing; title is passed on only to the theme and ad screens.
     */
    public static void moduleJump(BaseActivity activity, ModuleData item, String title, int type) {
        switch (item.getType()) {
            case 0:
                jumpDetail(activity,item.getContent());
                break;
            case 1:
                // Integer.parseInt throws NumberFormatException for non-numeric content such as
                // "12a", and nothing here catches it, so the exception reaches the caller.
                jumpTheme(activity,Integer.parseInt(item.getContent()),title);
                break;
            case 2:
                jumpAdActivity(activity,item.getContent(), title);
                break;
            case 3:
                jumpTopic(activity, Integer.parseInt(item.getContent()));
                break;
            default:
                break;
        }
    }
    /**
     * Routes a footer tap on footer.getBox(): box 4 picks a ranking screen by box id, 8 opens a
     * channel for a result, 6 opens a theme, 7 loads a topic over the network and 3 opens
     * recommended videos. acode is used only for box 8, and any other box value does nothing.
     */
    public static void moduleFooterJump(BaseActivity activity, ModuleItem footer, int acode) {
        Intent intent=new Intent();
        switch (footer.getBox()) {
            case 4:
                // Box ids 1 to 3 all open RankCommonActivity with rank_type equal to the id, so id
                // 2 gives rank_type 2. Id 4 instead opens RankingActivity and also sends a
                // localized title taken from R.string.rank_local.
                switch (footer.getBoxId()) {
                    case 1:
                        intent.setClass(activity, RankCommonActivity.class);
                        intent.putExtra("rank_type",1);
                        break;
                    case 2:
                        intent.setClass(activity, RankCommonActivity.class);
                        intent.putExtra("rank_type", 2);
                        break;
                    case 3:
                        intent.setClass(activity, RankCommonActivity.class);
                        intent.putExtra("rank_type", 3);
                        break;
                    case 4:
                        intent.setClass(activity, RankingActivity.class);
                        intent.putExtra("rank_type", 4);
                        intent.putExtra("rank_title", activity.getString(R.string.rank_local));
                        break;
                    default:break;

                }
                activity.startActivity(intent);
                break;
            case 8:
                intent.setClass(activity, ChannelActivity.class);
                intent.putExtra("ccode", footer.getBoxId());
                intent.putExtra("acode", acode);
                intent.putExtra("title", footer.getHeadTitle());
                // Started for result, so the channel screen's result returns to this activity's
                // onActivityResult under Config.REQUEST_CHANGE_AREA. The caller must handle that
                // code there.
                activity.startActivityForResult(intent, Config.REQUEST_CHANGE_AREA);
                break;
            case 6:
                intent.setClass(activity,ThemeActivity.class);
                intent.putExtra("eventid", footer.getBoxId());
                intent.putExtra("eventtitle", footer.getHeadTitle());
                activity.startActivity(intent);
                break;
            case 7:
                jumpTopic(activity, footer.getBoxId());
                break;
            case 3:
                intent.setClass(activity, RecommendVideoActivity.class);
                intent.putExtra("type", footer.getBoxId());
                intent.putExtra("title", footer.getHeadTitle());
                activity.startActivity(intent);
                break;
            default:break;
        }
    }

    /**
     * Navigation is asynchronous, and this method returns before any screen opens. The URL appends
     * the id, so topicid 42 gives HttpConfig.GET_TOPIC + "&tid=42". The same id, as a string, is
     * the second argument to HttpClient.get.
     */
    public static void jumpTopic(Context mContext, int topicid) {
        String url = HttpConfig.GET_TOPIC + "&tid=" + topicid;
        String md5= topicid+"";
        // mContext is captured by the anonymous callback and used later to start TopicActivity, so
        // it must still be usable when the response arrives. Failure responses go to
        // HandleOldServerErrorHandler rather than to onSuccess.
        HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(mContext){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // getJSONObject throws JSONException if "data" is missing or is not an object.
                    // The catch below then only prints the stack trace, and no screen opens.
                    JSONObject o = response.getJSONObject("data");
                    Topic topic = Util.praseTopicResponse(o);
                    // A null result from Util.praseTopicResponse also ends the call silently, with
                    // no navigation and no message.
                    if (topic != null) {
                        Intent intent = new Intent(mContext, TopicActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("topicid", topic.getTopicid());
                        bundle.putString("title", topic.getTitle());
                        bundle.putString("detail_imageurl", topic.getDetail_imageurl());
                        bundle.putBoolean("allsource", topic.isAllsource());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * position selects which analytics run first: 1 logs the home-banner events, 2 logs the
     * detail-ad event, and any other value logs nothing. item.getType() then picks the target.
     * getValue() carries a URL, film id, article id, circle id, source id, channel title or live
     * id depending on the type. getUser_id() acts as the circle id for type 3 and as the channel
     * code for type 9.
     */
    public static void bannerJump(Activity mContext, BannerItem item,int position) {
        //首页banner点击：1  详情banner点击 2
        if(position==1){
            Properties prop = new Properties();
            MobclickAgent.onEvent(mContext, "home_page", "banner");
            prop.setProperty("name", "banner");
            StatService.trackCustomKVEvent(mContext, "home_banner", prop);
        }
        if(position==2){
            MobclickAgent.onEvent(mContext, "detail", "ad");
        }
        // Types 6 and any value outside 1 to 10 fall through to default and do nothing.
        switch (item.getType()) {
            case 1:
                jumpAdActivity(mContext, item.getValue(), "");
                break;
            case 2:
                if(position==1){
                    Properties prop = new Properties();
                    // This extra video-play event is logged only when a home banner (position 1)
                    // opens a video. Detail-page banners log just the generic ad event above.
                    MobclickAgent.onEvent(mContext, "play_video1", "首页banner");
                    prop.setProperty("name", "首页视频");
                    StatService.trackCustomKVEvent(mContext, "video_banner", prop);
                }
                jumpDetail(mContext, item.getValue());
                break;
            case 3:
                // The banner's user_id is passed as the circle id and its parsed value as the
                // topic id. Passing false opens the article screen without waiting for a result. A
                // non-numeric value throws NumberFormatException here.
                jumpArticleDetail(mContext, item.getUser_id(),Integer.parseInt(item.getValue()),false);
                break;
            case 4:
                jumpCircle(mContext, Integer.parseInt(item.getValue()), item.getUser_id());
                break;
            case 5:
                // The cast requires the activity's Application to be a DubbingShowApplication. It
                // records Config.START_FROM_HOME in startfrom on that shared object before the
                // source screen opens. circlesBannerJump and hotBannerJump skip this step for the
                // same type.
                DubbingShowApplication application=(DubbingShowApplication)mContext.getApplication();
                application.startfrom= Config.START_FROM_HOME;
                jumpSources(mContext, item.getValue(), item.getUser_id());
                break;
            case 7:
                jumpExposure(mContext, item.getValue());
                break;
            case 8:
                // Type 8 sends the source id as a string together with the banner's image URL as
                // sourcePicUrl. jumpToSource and jumpSourcePreview send the first two extras but
                // no image.
                Intent intent = new Intent(mContext,
                        CostarredSourcePreviewActivity.class);
                intent.putExtra("sourceid", item.getValue());
                intent.putExtra("userid", item.getUser_id());
                intent.putExtra("sourcePicUrl", item.getImg_url());
                mContext.startActivity(intent);
                break;
            case 9:
                Intent intent2 = new Intent(mContext, ChannelActivity.class);
                intent2.putExtra("title", item.getValue());
                intent2.putExtra("ccode", item.getUser_id());
                // acode is added only when the channel code is 0 and a current area is set. For
                // example, user_id 0 with an area whose id is 5 sends acode 5, while a non-zero
                // code sends no acode extra at all.
                if (item.getUser_id() == 0
                        && DubbingShowApplication.getInstance().currentArea != null) {
                    intent2.putExtra("acode", DubbingShowApplication.getInstance()
                            .currentArea.getId());
                }
                intent2.putExtra("isBanner", true);// 跳转指定至频道
                mContext.startActivity(intent2);
                break;
            case 10:
                Intent intent3 = new Intent(mContext, PiaHomeActivity.class);
                // Integer.valueOf throws on a non-numeric value. This path sends an int under
                // "liveId", while jumpOnlineVideo sends a String under "live_id" to the same
                // screen.
                intent3.putExtra("liveId", Integer.valueOf(item.getValue()));
                mContext.startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * This is the one parser in the class that catches NumberFormatException. An empty or
     * non-numeric value sends filmId 0, so "abc" gives 0 and "15" gives 15, and the exposure
     * screen always opens.
     */
    public static void jumpExposure(Activity mContext, String value) {
        Intent intent;
        intent = new Intent(mContext, ExposureActivity.class);
        int filmId = 0;
        try {
            // Skipping the parse on empty input keeps the default 0 without going through the
            // exception path.
            if (!TextUtil.isEmpty(value)) {
                filmId = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        intent.putExtra("filmId", filmId);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到垫场页面
     * @param mContext
     * @param value 素材id
     * @param user_id 用户id
     */
    private static void jumpSources(Activity mContext, String value, int user_id) {
        // The source id is forwarded as the raw string, unparsed, while user_id goes as an int.
        // The target screen must read the two extras with matching types.
        Intent intent = new Intent(mContext, CushionActivity.class);
        intent.putExtra("sourceid",value);
        intent.putExtra("userid",user_id);
        mContext.startActivity(intent);
    }

    /**
     * Uses the same type mapping as bannerJump, with four differences. Type 1 takes its URL from
     * item.getUrl() instead of getValue(). Every video open logs the circle-banner events. Article
     * detail is opened for a result with the circles flag. Type 5 does not set startfrom.
     */
    public static void circlesBannerJump(Activity mContext, BannerItem item) {
        switch (item.getType()) {
            case 1:
                jumpAdActivity(mContext, item.getUrl(), "");
                break;
            case 2:
                Properties prop = new Properties();
                MobclickAgent.onEvent(mContext, "play_video1", "圈子banner");
                prop.setProperty("name", "圈子banner");
                StatService.trackCustomKVEvent(mContext, "video_circle", prop);
                jumpDetail(mContext, item.getValue());
                break;
            case 3:
                jumpArticleDetail(mContext, item.getUser_id(),Integer.parseInt(item.getValue()),true);
                break;
            case 4:
                jumpCircle(mContext, Integer.parseInt(item.getValue()), item.getUser_id());
                break;
            case 5:
                jumpSources(mContext, item.getValue(), item.getUser_id());
                break;
            case 7:
                jumpExposure(mContext, item.getValue());
                break;
            case 8:
                Intent intent = new Intent(mContext, CostarredSourcePreviewActivity.class);
                intent.putExtra("sourceid", item.getValue());
                intent.putExtra("userid", item.getUser_id());
                intent.putExtra("sourcePicUrl", item.getImg_url());
                mContext.startActivity(intent);
                break;
            case 9:
                Intent intent2 = new Intent(mContext, ChannelActivity.class);
                intent2.putExtra("title", item.getValue());
                intent2.putExtra("ccode", item.getUser_id());
                if (item.getUser_id() == 0
                        && DubbingShowApplication.getInstance().currentArea != null) {
                    intent2.putExtra("acode", DubbingShowApplication.getInstance()
                            .currentArea.getId());
                }
                intent2.putExtra("isBanner", true);// 跳转指定至频道
                mContext.startActivity(intent2);
                break;
            case 10:
                Intent intent3 = new Intent(mContext, PiaHomeActivity.class);
                intent3.putExtra("liveId", Integer.valueOf(item.getValue()));
                mContext.startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors circlesBannerJump for HomeHotDetail.Banner, including the circle-banner event names
     * on video opens. The one difference is that type 1 reads the ad URL from getValue().
     */
    public static void hotBannerJump(Activity mContext, HomeHotDetail.Banner item) {
        switch (item.getType()) {
            case 1:
                jumpAdActivity(mContext, item.getValue(), "");
                break;
            case 2:
                Properties prop = new Properties();
                MobclickAgent.onEvent(mContext, "play_video1", "圈子banner");
                prop.setProperty("name", "圈子banner");
                StatService.trackCustomKVEvent(mContext, "video_circle", prop);
                jumpDetail(mContext, item.getValue());
                break;
            case 3:
                jumpArticleDetail(mContext, item.getUser_id(),Integer.parseInt(item.getValue()),true);
                break;
            case 4:
                jumpCircle(mContext, Integer.parseInt(item.getValue()), item.getUser_id());
                break;
            case 5:
                jumpSources(mContext, item.getValue(), item.getUser_id());
                break;
            case 7:
                jumpExposure(mContext, item.getValue());
                break;
            case 8:
                Intent intent = new Intent(mContext, CostarredSourcePreviewActivity.class);
                intent.putExtra("sourceid", item.getValue());
                intent.putExtra("userid", item.getUser_id());
                intent.putExtra("sourcePicUrl", item.getImg_url());
                mContext.startActivity(intent);
                break;
            case 9:
                Intent intent2 = new Intent(mContext, ChannelActivity.class);
                intent2.putExtra("title", item.getValue());
                intent2.putExtra("ccode", item.getUser_id());
                if (item.getUser_id() == 0
                        && DubbingShowApplication.getInstance().currentArea != null) {
                    intent2.putExtra("acode", DubbingShowApplication.getInstance()
                            .currentArea.getId());
                }
                intent2.putExtra("isBanner", true);// 跳转指定至频道
                mContext.startActivity(intent2);
                break;
            case 10:
                Intent intent3 = new Intent(mContext, PiaHomeActivity.class);
                intent3.putExtra("liveId", Integer.valueOf(item.getValue()));
                mContext.startActivity(intent3);
                break;
            default:
                break;
        }
    }
    /**
     * The two ids travel inside a CirclesItem under "circles_detail". Since Intent.putExtra
     * accepts it, CirclesItem must be Parcelable or Serializable, and the detail screen reads it
     * back as that object.
     */
    public static void jumpCircle(Activity activity, int id, int user_id) {
        Intent intent = new Intent(activity, CirclesDetailActivity.class);
        CirclesItem circlesItem = new CirclesItem();
        circlesItem.setCircleId(id);
        circlesItem.setUserId(user_id);
        intent.putExtra("circles_detail", circlesItem);
        activity.startActivity(intent);
    }
    /**
     * With isCanJumpCircles true, the flag extra is set and the screen is started for a result
     * under request code 1509, which the caller's onActivityResult receives. With false, the flag
     * extra is absent and no result is delivered.
     */
    public static void jumpArticleDetail(Activity activity, int circleId, int topicId,boolean isCanJumpCircles) {
        Intent intent = new Intent(activity, CircleArticleDetail.class);
        TopicItem topicItem=new TopicItem();
        topicItem.setCircle_id(circleId);
        topicItem.setTopic_id(topicId);
        intent.putExtra("article_detail",topicItem);
        if(isCanJumpCircles) {
            intent.putExtra("isCanJumpCircles", true);
            activity.startActivityForResult(intent, 1509);
        }else{
            activity.startActivity(intent);
        }
    }
    /**
     * Identical to jumpArticleDetail except that it opens CircleArticleDetailNew. Both use request
     * code 1509, so a caller cannot tell the two screens apart by code alone.
     */
    public static void jumpArticleDetailNew(Activity activity, int circleId, int topicId,boolean isCanJumpCircles) {
        Intent intent = new Intent(activity, CircleArticleDetailNew.class);
        TopicItem topicItem=new TopicItem();
        topicItem.setCircle_id(circleId);
        topicItem.setTopic_id(topicId);
        intent.putExtra("article_detail",topicItem);
        if(isCanJumpCircles) {
            intent.putExtra("isCanJumpCircles", true);
            activity.startActivityForResult(intent, 1509);
        }else{
            activity.startActivity(intent);
        }
    }
    /**
     * Banner and module video jumps all end here and open the scrolling detail screen with type 0.
     */
    public static void jumpDetail(Context mContext, String filmid) {
        jumpToSingleDetail(mContext, filmid);
    }
    /**
     * Sends the same two extras as jumpSourcePreview but, unlike banner type 8, no sourcePicUrl.
     */
    public static void jumpToSource(Context mContext, String sourceid, int userid) {
        Intent intent = new Intent(mContext,
                CostarredSourcePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sourceid", sourceid);
        bundle.putInt("userid", userid);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    /**
     * The scrolling detail screen receives a list of film ids and a starting index. A one-element
     * list with index 0 therefore shows just this film. The film id is also sent on its own under
     * "filmid".
     */
    public static void jumpToSingleDetail(Context mContext, String filmid) {
        Intent intent = new Intent(mContext, ScrollVideoDetailActivity.class);
        intent.putExtra("filmid", filmid);
        Bundle bundle = new Bundle();
        ArrayList<String> filmidlist = new ArrayList<String>();
        filmidlist.add(filmid);
        bundle.putInt("index", 0);
        bundle.putInt("type", 0);
        bundle.putStringArrayList("filmidList", filmidlist);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    /**
     * Same as the two-argument overload, plus taskId in the bundle.
     */
    public static void jumpToSingleDetail(Context mContext, String filmid, int taskId) {
        Intent intent = new Intent(mContext, ScrollVideoDetailActivity.class);
        intent.putExtra("filmid", filmid);
        Bundle bundle = new Bundle();
        ArrayList<String> filmidlist = new ArrayList<String>();
        filmidlist.add(filmid);
        bundle.putInt("index", 0);
        bundle.putInt("type", 0);
        bundle.putInt("taskId", taskId);
        bundle.putStringArrayList("filmidList", filmidlist);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    /**
     *
     * @param mContext
     * @param filmid
     * @param type 预览视频类型
     */
    public static void jumpToComicDetail(Context mContext, String filmid,int type) {
        // Same as jumpToSingleDetail except that the caller's type replaces the fixed 0 in the
        // "type" extra.
        Intent intent = new Intent(mContext, ScrollVideoDetailActivity.class);
        intent.putExtra("filmid", filmid);
        Bundle bundle = new Bundle();
        ArrayList<String> filmidlist = new ArrayList<String>();
        filmidlist.add(filmid);
        bundle.putInt("index", 0);
        bundle.putInt("type", type);
        bundle.putStringArrayList("filmidList", filmidlist);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    /**
     * Uses the same eventid and eventtitle keys as box 6 in moduleFooterJump, so both paths open
     * ThemeActivity the same way.
     */
    public static void jumpTheme(Activity mContext,int eventid,String title) {
        Intent intent=new Intent();
        intent.setClass(mContext, ThemeActivity.class);
        intent.putExtra("eventid", eventid);
        intent.putExtra("eventtitle", title);
        mContext.startActivity(intent);
    }
    /**
     * The URL is forwarded as given. Banner callers pass an empty title, so AdActivity then gets
     * "" under eventtitle.
     */
    public static void jumpAdActivity(Activity mContext, String geturl,
                                      String title) {
        Intent intent=new Intent();
        intent.setClass(mContext, AdActivity.class);
        intent.putExtra("url", geturl);
        intent.putExtra("eventtitle", title);
        mContext.startActivity(intent);
    }
    /**
     * The StatService event is logged on every call, including the society branch. Type 1 treats
     * userid as a society id and sends it as an int under "societyid". Any other type opens the
     * user space with the id as a string under "uid", so 305 becomes "305".
     */
    public static void jumpUserSpace(Activity activity, int type, int userid){
        Properties prop = new Properties();
        prop.setProperty("name", "帖子头像");
        StatService.trackCustomKVEvent(activity, "space_tiezi", prop);
        if(type != 1){// 个人空间
            Intent intent = new Intent(activity, UserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("uid", userid+"");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }else{
            Intent intent = new Intent(activity, SocietySpaceActivity.class);
            intent.putExtra("societyid",userid);
            activity.startActivity(intent);
        }
    }
    /**
     * Same as the type-1 branch of jumpUserSpace but without the analytics event.
     */
    public static void jumpSocietySpace(Activity activity, int userid){
        Intent intent = new Intent(activity, SocietySpaceActivity.class);
        intent.putExtra("societyid",userid);
        activity.startActivity(intent);
    }
    /**
     * Convenience overload that fills in replyUserName "", commentId "0" and no circles flag.
     */
    public static void jumpCommentPostActivity(Activity activity, String circleId,
                                               String topicId, String topicUserId, String floor){
        jumpCommentPostActivity(activity, circleId, topicId,  topicUserId,  floor, "", "0",false);
    }
    /**
     * All ids are passed as strings. The circles flag extra appears only when true. The screen
     * always starts for a result, which returns under request code 1106.
     */
    public static void jumpCommentPostActivity(Activity activity, String circleId,
                                               String topicId, String topicUserId, String floor, String replyUserName, String commentId,boolean isCanJumpCircles) {
        Intent intent = new Intent(activity,
                CommentPostActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicUserId", topicUserId);
        intent.putExtra("floor", floor);
        intent.putExtra("replyUserName", replyUserName);
        intent.putExtra("commentId", commentId);
        if(isCanJumpCircles){
            intent.putExtra("isCanJumpCircles",true);
        }
        activity.startActivityForResult(intent, 1106);
    }public static void jumpCommentPostActivity1(Activity activity, String circleId,
                                               String topicId, String topicUserId, String floor, String replyUserName, String commentId,boolean isCanJumpCircles) {
        Intent intent = new Intent(activity,
                CommentPostActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicUserId", topicUserId);
        intent.putExtra("floor", floor);
        intent.putExtra("replyUserName", replyUserName);
        intent.putExtra("commentId", commentId);
        // The only difference from the eight-argument jumpCommentPostActivity is this isShow extra
        // set to true. Results still come back under 1106.
        intent.putExtra("isShow", true);
        if(isCanJumpCircles){
            intent.putExtra("isCanJumpCircles",true);
        }
        activity.startActivityForResult(intent, 1106);
    }

    /**
     * The arguments are stored under other key names: circleId goes out as sourceId, content as
     * sourceImg and topicId as userId, with Config.TOPIC_TYPE as the type. The receiving screen
     * reads these keys.
     */
    public static void jumpChat(Activity activity,String titile,String circleId,String content,int topicId){
        Intent intent = new Intent(activity, PrivateMsgContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", Config.TOPIC_TYPE);
        bundle.putString("sourceId", circleId);
        bundle.putString("sourceTitle", titile);
        bundle.putString("sourceImg", content);
        bundle.putInt("userId", topicId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void jumpChat(Activity activity,String titile,String circleId,String content,int topicId,List<Article.AtUser> atUserList){
        if(atUserList!=null&&atUserList.size()>0){
            for(int i = 0; i < atUserList.size(); i++){
                // When the list is non-empty, content must be non-null or contains throws. replace
                // swaps every occurrence of one user's marker at once, so a repeated uid later in
                // the list finds nothing left to change.
                if(content.contains("[/at:"+atUserList.get(i).getUid()+"/]")){
                    content = content.replace("[/at:" + atUserList.get(i).getUid() + "/]",
                            "@"+atUserList.get(i).getName()+" ");
                }
            }
        }
        Intent intent = new Intent(activity, PrivateMsgContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", Config.TOPIC_TYPE);
        bundle.putString("sourceId", circleId);
        bundle.putString("sourceTitle", titile);
        bundle.putString("sourceImg", content);
        bundle.putInt("userId", topicId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The tab index reaches SearchActivity2 under the key "type".
     */
    public static void jumpSearchActivity2(Activity activity,int index){
        Intent i = new Intent(activity, SearchActivity2.class);
        i.putExtra("type",index);
        activity.startActivity(i);
    }

    /**
     * Opens VideoDetailActivity, a different screen from the ScrollVideoDetailActivity used by
     * jumpDetail, and passes only the film id with no list or index.
     */
    public static void jumpVideoDetail(Context clzActivity,String filmId) {
        Intent intent = new Intent(clzActivity, VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("filmid", filmId);
        intent.putExtras(bundle);
        clzActivity.startActivity(intent);
    }

    public static void jumpSourcePreview(Context clzActivity,String sourceId,int userId) {
        Intent intent = new Intent(clzActivity, CostarredSourcePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sourceid", sourceId);
        bundle.putInt("userid", userId);
        intent.putExtras(bundle);
        clzActivity.startActivity(intent);
    }

    /**
     * Sends the live id as a String under "live_id". Banner type 10 sends an int under "liveId" to
     * the same PiaHomeActivity.
     */
    public static void jumpOnlineVideo(Context clzActivity,String liveId) {
        Intent intent = new Intent(clzActivity, PiaHomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("live_id", liveId);
        intent.putExtras(bundle);
        clzActivity.startActivity(intent);
    }

    /**
     * The full list goes under "imgfiles" and curUrl separately under "curfile". Both are set
     * directly on the intent, and the empty bundle merged afterwards adds no keys.
     */
    public static void jumpImagePreview(Context clzActivity,ArrayList<String> imgFiles,String curUrl) {
        Intent intent = new Intent(clzActivity, PreviewImageActivity.class);
        Bundle bundle = new Bundle();
        intent.putStringArrayListExtra("imgfiles", imgFiles);
        intent.putExtra("curfile", curUrl);
        intent.putExtras(bundle);
        clzActivity.startActivity(intent);
    }

    /**
     * Wraps one URL in a single-element list and reuses the list overload. The preview therefore
     * always gets a list, even for one image.
     */
    public static void jumpImagePreview(Context clzActivity,String imageUrl,String curUrl) {
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageUrl);
        jumpImagePreview(clzActivity, imageUrls, curUrl);
    }

    /**
     * Unlike jumpUserSpace(Activity, int, int), this overload logs no analytics and takes the id
     * already as a string.
     */
    public static void jumpUserSpace(Context clzActivity,String userid) {
        Intent intent = new Intent(clzActivity, UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", userid);
        intent.putExtras(bundle);
        clzActivity.startActivity(intent);
    }

    /**
     * Opens MySocietyActivity2 with no extras.
     */
    public static void junmSocietyList(Context mContext) {
        Intent intent = new Intent(mContext, MySocietyActivity2.class);
        mContext.startActivity(intent);
    }

    /**
     * Type codes map to 1 upload, 2 publish, 3 create society, 4 live application, 6 work recovery
     * and 8 the application page handled by shenQingDaRen. Codes 5, 7 and any others do nothing.
     */
    public static void jumpFeedback(Context context, int type, String url) {
        switch (type) {
            case 1:
                shangChuanSuCai(context);
                break;
            case 2:
                faBuYuanChuang(context);
                break;
            case 3:
                chuangJianSheTuan(context);
                break;
            case 4:
                shenQingZhiBo(context);
                break;
            case 6:
                huiFuZuoPin(context);
                break;
            case 8:
                shenQingDaRen(context);
                break;
            default:
                break;
        }
    }

    /**
     * Asks any installed app that can return video content to pick a file. It needs an Activity to
     * receive the result under Config.REQUEST_PICK_VIDEO. With a non-Activity context the method
     * does nothing at all.
     */
    public static void shangChuanSuCai(Context context) {
        // 选择一个视频文件
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, Config.REQUEST_PICK_VIDEO);
        }
    }

    /**
     * Opens SocietyChooseActivity with no extras.
     */
    public static void faBuYuanChuang(Context context) {
        Intent intent = new Intent(context, SocietyChooseActivity.class);
        context.startActivity(intent);
    }

    /**
     * Checks the phone number in the signed-in user's extra data. If it is empty, the
     * phone-binding dialog is shown instead of opening CreatSocietyActivity.
     */
    public static void chuangJianSheTuan(Context context) {
        if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
            showDialog(context);
        } else {
            Intent intent = new Intent(context, CreatSocietyActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Each call builds a new PhoneBindDialog on the given context and stores it in the static
     * field. It is made non-cancelable and ignores outside touches, so neither the back key nor a
     * tap outside closes it.
     */
    private static void showDialog(Context context) {
        if (phoneBindDialog != null)
            phoneBindDialog = null;
        phoneBindDialog = new PhoneBindDialog(context);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    /**
     * Reads the stored live status through SettingUtil. Only a value of 1 opens the application
     * page in AdActivity; any other value returns without feedback.
     */
    public static void shenQingZhiBo(Context context) {
        int statu = SettingUtil.getPiaLiveStatu(context);
        // 当statu == 1，是可以进入使用页面的
        if (statu == 1) {
            Intent intent = new Intent(context, AdActivity.class);
            intent.putExtra("url", "http://app-host.example/app/liveapply");
            context.startActivity(intent);
        }
    }

    /**
     * Opens the circle-creation screen directly, with no phone-binding check unlike
     * chuangJianSheTuan.
     */
    public static void chuangJianQuanZi(Context context) {
        Intent intent = new Intent(context, CirclesCreateActivity.class);
        context.startActivity(intent);
    }

    /**
     * The URL is built at call time from the current AppSdk user id and token and the app version.
     * Calling it after a login change therefore uses the new credentials. The page loads in
     * AdActivity under "url".
     */
    public static void huiFuZuoPin(Context context) {
        String url = "https://app-host.example/app/FilmsRecovery?uid="
                + AppSdk.getInstance().getUserid() + "&token="
                + AppSdk.getInstance().getToken() + "&v="
                + DubbingShowApplication.version;
        Log.d("FeedbackActivity", "open films recovery, uid = " + AppSdk.getInstance().getUserid());
        Intent intent = new Intent(context, AdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens a fixed page in AdActivity with no status gate, unlike shenQingZhiBo.
     */
    public static void shenQingDaRen(Context context) {
        Intent intent = new Intent(context, AdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://app-host.example/app/darenapply");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Loads whatever Config.lvUrl holds at call time in AdActivity. shenQingHuangV below does the
     * same with Config.hvUrl.
     */
    public static void shenQingLanV(Context context) {
        Intent intent = new Intent(context, AdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", Config.lvUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void shenQingHuangV(Context context) {
        Intent intent = new Intent(context, AdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", Config.hvUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
