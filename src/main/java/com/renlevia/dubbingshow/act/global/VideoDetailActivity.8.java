package com.renlevia.dubbingshow.act.global;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.VideoDetailCommentAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailUnionRolesAdapter;
import com.renlevia.dubbingshow.entity.BannerItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.AdvertView;
import com.renlevia.dubbingshow.view.CommentViewCompat;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.RecommendFollowDialog;
import com.renlevia.dubbingshow.view.SharePopWindow;
import com.renlevia.dubbingshow.view.VideoDetailTailView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.SpaceFilmTopParam;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.detail.PostDeleteCommomParam;
import com.evsavio.appsdk.modle.global.PostCommentVoiceParam;
import com.evsavio.appsdk.modle.global.PostTextCommentParam;
import com.evsavio.appsdk.modle.global.VideoAdvertModel;
import com.evsavio.appsdk.modle.global.VideoAdvertParam;
import com.evsavio.appsdk.modle.global.VideoDetaiItem;
import com.evsavio.appsdk.modle.global.VideoDetaiTailParam;
import com.evsavio.appsdk.modle.global.VideoDetailTailModel;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one film. It handles comments, reports, follow state, deletion, and the advert
 * or recommendation tail below the video.
 */
public class VideoDetailActivity extends BaseActivity implements VideoDetailCommentAdapter.OnCommentClickListener,
        VideoDetailUnionRolesAdapter.OnUnionRolesClickListener, AdvertView.OnEventListener,
        VideoDetailTailView.OnEventListener, SharePopWindow.OnLoginClickListener, GiftPopWindow.OnEventListener {
    @Bind(R.id.comment_view_compat)
    CommentViewCompat commentViewCompat;
    @Bind(R.id.listView)
    ListView listView;
    private String filmId;
    private VideoDetail videoDetail;
    private View emptyDataView;
    private long filmUserId;

    private ImageView btnVideoDetailFollow;
    private List<VideoDetaiItem> lists = new ArrayList<>();
    private VideoDetailTailView videoDetailTailView;//视频底部布局

    private void hideEmptyFootView() {
        // The empty-data footer is removed only while more than one footer is attached, so a
        // single remaining footer is never removed here.
        if (listView != null && emptyDataView != null
                && listView.getFooterViewsCount() > 1) {
            listView.removeFooterView(emptyDataView);
        }
    }

    /**
     * isFollowed is set only by cancelFollow in this code; isdeleted is returned to the caller
     * after a delete.
     */
    boolean isFollowed = false;
    boolean isdeleted = false;

    /***
     * 写举报接口的方法
     */
    private void reportVideo(String reporttext, String fid) {
        if (!CommonUtils.isNetworkConnect(this)) {
            Toast.makeText(this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();

        } else {
            String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_REPORT;
            //用户相关属性准备
            int userid = 0;
            if (mDubbingShowApplication.mUser != null) {
                userid = mDubbingShowApplication.mUser.getUserid();
            }
            String brand = Build.VERSION.SDK;
            String model = Build.MODEL;
            String androidstring = Build.VERSION.RELEASE;
            // Spaces become underscores. Note that "brand" holds Build.VERSION.SDK. Example:
            // release "9", model "Pixel 3", SDK "28" gives "android9;Pixel_3;28".
            String remark = ("android" + androidstring + ";" + model + ";" + brand).replace(" ", "_");
            String devicetoken = Util.getImei(this);
            String version = CommonUtils.getVersionName(this);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", userid);
                jsonObject.put("type", 2);
                // The report text is URL-encoded before it goes into the JSON body, so the server
                // receives it percent-encoded.
                jsonObject.put("content", URLEncoder.encode(reporttext));
                jsonObject.put("remark", TextUtil.isEmpty(fid) ? "" : fid);
                jsonObject.put("version", version);
                jsonObject.put("devicetoken", devicetoken);
                jsonObject.put("deviceinfo", remark);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpEntity entity = null;
            try {
                entity = new StringEntity(jsonObject.toString(),
                        "UTF-8");
                HttpClient.post(strUrl, "", this, entity,
                        new HandleOldServerErrorHandler(getBaseContext()) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                DubbingToast.create().showMsg(VideoDetailActivity.this, VideoDetailActivity.this.getString(R.string.sendsuccess));

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                DubbingToast.create().showMsg(VideoDetailActivity.this, VideoDetailActivity.this.getString(R.string.network_not_good));
                            }
                        });
            } catch (UnsupportedEncodingException e) {
                DubbingToast.create().showMsg(this, getString(R.string.network_not_good));
            }

        }
    }

    /***
     * 发送评论文本
     */
    private void postTextComment(String con, final CommentItem info) {
        String content = con;
        // Content that is empty after trim is rejected; spaces alone count as empty.
        if (content.trim().length() == 0) {
            Toast.makeText(this, R.string.write_something, Toast.LENGTH_SHORT).show();
        } else {
            int uid = sdk.getUserid();
            if (uid <= 0) {
                login();//登陆
            }
            // cid is 0 when no comment is targeted, otherwise the id of the given comment.
            long cid = info == null ? 0 : info.getComment_id();
            PostTextCommentParam param = new PostTextCommentParam(filmId, URLEncoder.encode(content), cid);
            HttpHelper.exePost(this, HttpConfig.POST_TEXT_COMMENT, param, new ProgressHandler(this, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model.isSuccess()) {
                        Toast.makeText(VideoDetailActivity.this, R.string.sendsuccess, Toast.LENGTH_SHORT).show();
                        if (commentViewCompat != null)
                            commentViewCompat.hide();
                        loadVideoDetailData(true);//刷新评论
                    } else {
                        Toast.makeText(VideoDetailActivity.this, model.msg, Toast.LENGTH_SHORT).show();
                    }
                    //延时隐藏软键盘
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideInputKeyBroad();
                        }
                    }, 100);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }

    /**
     * Time of the last voice comment attempt, used to drop repeats within one second.
     */
    private long mTime = 0;

    /***
     * 发送语音评论
     */
    private void postVoiceComment(String localPath, int duration, CommentItem info) {
        // 一秒内的重复提交直接忽略
        if (System.currentTimeMillis() - mTime < 1000)
            return;
        mTime = System.currentTimeMillis();
        MobclickAgent.onEvent(this, "detail", "语音评论");
        long cid = 0;
        if (info != null) {
            cid = info.getComment_id();
        }
        // Long.parseLong throws NumberFormatException when filmId is not numeric. The voice name
        // is "film_voice_" + cid + time with no separator. Example: cid 12, time 5000 gives
        // "film_voice_125000".
        PostCommentVoiceParam param = new PostCommentVoiceParam(Long.parseLong(filmId), cid, duration, "film_voice_" + cid + sdk.getCurrentTimeMillis(), 1);
        // Uploads the byte range from 0 to the file length. File.length() is 0 when the file does
        // not exist.
        HttpHelper.uploadMp3Audio(this, HttpConfig.FILM_COMMENT_VOICE, param, localPath, 0, new File(localPath).length(), new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                loge("respnse :" + response.toString());
                if (model != null && model.isSuccess()) {
                    toast("评论成功");
                    if (commentViewCompat != null)
                        commentViewCompat.hide();
                    if (!TextUtils.isEmpty(model.msg)) {
                        toast(GlobalUtils.getString(model.msg));
                    }
                    loadVideoDetailData(true);//更新评论
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /****
     * 刷新评论列表
     */
    private void refreshCommentList() {
        // The cid field is reset before reloading, so loadCommentListData does not start from a
        // value left by an earlier load.
        cid = 0;
        loadCommentListData();
    }

    /***
     * 关注用户
     */
    private void follow() {
        // videoDetail must already be loaded; a null value throws here.
        LiveFollowParam param = new LiveFollowParam(videoDetail.getUser_id());
        HttpHelper.exePostUrl(this, "Api/User/PostFollow", param, new HandleServerErrorHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    // Follow state is refreshed by reloading the detail data. cancelFollow instead
                    // sets isFollowed and the icon locally.
                    loadVideoDetailData(true);//更新评论
                    DubbingToast.create().show(VideoDetailActivity.this, VideoDetailActivity.this.getString(R.string.followsuccess));
                    RecommendFollowDialog.showDialog(VideoDetailActivity.this, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /***
     * 取消关注用户
     */
    private void cancelFollow() {
        LiveFollowParam param = new LiveFollowParam(videoDetail.getUser_id());
        HttpHelper.exePostUrl(this, "Api/User/PostCancelFollow", param, new HandleServerErrorHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    isFollowed = false;
                    btnVideoDetailFollow.setImageResource(R.drawable.video_icon_guanzhu);
                    DubbingToast.create().show(VideoDetailActivity.this, VideoDetailActivity.this.getString(R.string.follow_cancle));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    //删除自己的作品
    private void deleteVideoDetail() {
        // Deleting one's own film sends "0" as the second value; the union delete below sends the
        // film owner's user id instead.
        SpaceFilmTopParam spaceFilmTopParam = new SpaceFilmTopParam(filmId, "0");
        HttpHelper.exePostUrl(this, "api/Film/DeleteFilm", spaceFilmTopParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    //请求成功
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        isdeleted = true;
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        data.putBoolean("isdeleted", isdeleted);
                        intent.putExtras(data);
                        // -1 is Activity.RESULT_OK. The result with "isdeleted" = true is set
                        // before finishing, so the caller receives it.
                        setResult(-1, intent);
                        DubbingToast.create().show(VideoDetailActivity.this, "删除作品成功");
                        handleFinish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    //删除圈子作品
    private void deleteUnionVideoDetail() {
        // Uses videoDetail, so it must be loaded before this is called.
        SpaceFilmTopParam spaceFilmTopParam = new SpaceFilmTopParam(filmId, String.valueOf(videoDetail.getUser_id()));
        HttpHelper.exePostUrl(this, "api/Film/DeleteFilm", spaceFilmTopParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    //请求成功
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        isdeleted = true;
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        data.putBoolean("isdeleted", isdeleted);
                        intent.putExtras(data);
                        setResult(-1, intent);
                        DubbingToast.create().show(VideoDetailActivity.this, "删除作品成功");
                        handleFinish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Cleared by refreshCommentList before the comment list is reloaded.
     */
    private long cid = 0;

    /**
     * 评论举报
     *
     * @param reporttext
     */
    private void postReportComment(String reporttext, CommentItem info) {
        if (TextUtil.isEmpty(filmId)) return;
        int rid = 0;
        String token = "";
        // Without a logged-in user, uid is sent as 0 and token as an empty string.
        if (mDubbingShowApplication.mUser != null) {
            rid = mDubbingShowApplication.mUser.getUserid();
            token = mDubbingShowApplication.mUser.getToken();
        }
        // The query is built by plain concatenation: only the report text is encoded. cid, filmId
        // and the token are appended as they are. info must not be null.
        String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_REPORT_COMMENT + "&cid=" + info.getComment_id() + "&oid=" + filmId + "&content="
                + URLEncoder.encode(reporttext) + "&uid=" + rid + "&token=" + token;
        // The string passed as md5 is "commentId|filmId|userId". Example: comment 7, film "42", no
        // user gives "7|42|0".
        String md5 = info.getComment_id() + "|" + filmId + "|" + rid;
        HttpClient.post(strUrl, md5, null, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getBoolean("success")) {
                        Toast.makeText(VideoDetailActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VideoDetailActivity.this, "举报失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(VideoDetailActivity.this, "举报失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * 删除评论
     */
    private void deleteComment(CommentItem info) {
        // Skipped when filmId is empty or "0"; info must not be null.
        if (TextUtil.isEmpty(filmId) || filmId.equals("0")) return;
        PostDeleteCommomParam mPostDeleteCommomParam = new PostDeleteCommomParam(filmId, info.getComment_id());
        HttpHelper.exePostUrl(this, "Api/Film/DeleteComment", mPostDeleteCommomParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // This override does not call super.onSuccess, unlike the other handlers in this
                // class.
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    // Both the comment list and the detail data are reloaded after a delete.
                    refreshCommentList();
                    loadVideoDetailData(true);//更新评论
                    toast(R.string.deletecommentsuccess);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /***
     * 加载视频广告数据
     */
    private void loadVideoAdvert() {
        // String.valueOf on a null filmId yields the text "null".
        VideoAdvertParam advertParam = new VideoAdvertParam(String.valueOf(filmId), String.valueOf(filmUserId));
        // The tail view is shown only when no advert comes back or the request fails. It reads
        // lists as it is at that moment, so a loadVideoTail reply that arrives later is not
        // included.
        HttpHelper.exeGet(this, HttpConfig.VIDEO_DETAIL_ADVERT, advertParam, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                VideoAdvertModel model = Json.get().toObject(response.toString(), VideoAdvertModel.class);
                // model is not null-checked here, unlike the other handlers.
                if (model.hasResult()) {
                    showVideoAdvertView(new BannerItem(model.data));
                } else {
                    videoDetailTailView.showTailView(VideoDetailActivity.this, videoDetail, lists, VideoDetailActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                videoDetailTailView.showTailView(VideoDetailActivity.this, videoDetail, lists, VideoDetailActivity.this);
            }
        });
    }

    //获取视频推荐数据
    public void loadVideoTail() {
        // Both the film id and filmUserId go to the server as strings.
        VideoDetaiTailParam videoDetaiTailParam = new VideoDetaiTailParam(String.valueOf(filmId), String.valueOf(filmUserId));
        HttpHelper.exeGet(this, HttpConfig.GET_FILM_TAIL, videoDetaiTailParam, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    VideoDetailTailModel model = Json.get().toObject(response.toString(), VideoDetailTailModel.class);
                    if (model != null && model.hasResult()) {
                        // clear() empties the previous list object before lists is pointed at the
                        // server list. Anything still holding the old instance sees it empty.
                        lists.clear();
                        // Unchecked raw cast: the element type of model.data is not checked here.
                        lists = (List) model.data;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }
}
