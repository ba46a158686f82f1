package com.renlevia.dubbingshow.act.global;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.VideoDetailCommentAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailUnionRolesAdapter;
import com.renlevia.dubbingshow.entity.BannerItem;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.AdvertView;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.RewardView;
import com.renlevia.dubbingshow.view.SharePopWindow;
import com.renlevia.dubbingshow.view.VideoDetailTailView;
import com.renlevia.dubbingshow.view.danmaku.DanmakuControl;
import com.litesuits.common.utils.InputMethodUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.media.VoiceError;
import com.evsavio.appsdk.media.VoiceListener;
import com.evsavio.appsdk.media.VoiceManager;
import com.evsavio.appsdk.media.VoiceTask;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.DanmuModel;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.global.PostDanmakuParam;
import com.evsavio.appsdk.modle.global.VideoDanmakuListModel;
import com.evsavio.appsdk.modle.global.VideoDanmakuListParam;
import com.evsavio.appsdk.modle.share.FilmShareParam;
import com.evsavio.appsdk.modle.user.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import tv.danmaku.ijk.media.SubtitleMediaPlayerView;

public class VideoDetailActivity extends BaseActivity implements VideoDetailCommentAdapter.OnCommentClickListener, VideoDetailUnionRolesAdapter.OnUnionRolesClickListener, AdvertView.OnEventListener,
        VideoDetailTailView.OnEventListener, SharePopWindow.OnLoginClickListener,GiftPopWindow.OnEventListener{

    private TextView etDanmuContent;
    private ShareWechatReceiver mReceiver;
    BottomCustomDialogView bottomCustomDialogView;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    private RewardView rewardView;
    private String filmId;
    private long filmUserId;

    private VideoDetailCommentAdapter detailCommentAdapter;
    private VideoDetail videoDetail;
    private LoginPopWindow loginPopWindow;

    private VoiceTask currentTask ;
    private String exposureNeedGoldNumber = "";
    private CommentItem lastTarget;

    private boolean isGetApiConfigValue = false;
    private String weibo = "";
    private String  wx = "";
    private SharePopWindow mSharePopWindow;

    private DanmakuControl mDanmakuControl;
    private DanmakuView mDanmakuView;
    private List<DanmuModel> danmuList;
    private WbShareHandler shareHandler;
    private  AdvertView advertView;
    private   SubtitleMediaPlayerView videoPlayer;
    private void loadDanmakuData()
    {
        // The user id is 0 when the detail has not loaded yet.
        VideoDanmakuListParam  param = new VideoDanmakuListParam(filmId,videoDetail!=null?videoDetail.getUser_id():0L);
        HttpHelper.exeGet(this, HttpConfig.VIDEO_DANMAKU_LIST, param, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                loge(response.toString());
                VideoDanmakuListModel  model = Json.get().toObject(response.toString(),VideoDanmakuListModel.class);
                if(model.isSuccess())
                {
                    danmuList =  model.data;
                    // The list is applied only when both the data and the view exist. The control
                    // is paused and hidden before the list is added.
                    if(danmuList!=null && mDanmakuView!=null)
                    {
                        mDanmakuControl.pause();
                        mDanmakuControl.hide();
                        mDanmakuControl.addDanmuList(danmuList);
                    }
                }
            }
        });
    }

    private boolean isPostDanmaku = false;
    private void postDanmakuData(final String content,final double time)
    {
        // Only one post can be in flight. The flag is cleared only in onFinish, so further sends
        // are dropped until the current request ends, whether it succeeded or failed.
        if(!isPostDanmaku)
        {
            isPostDanmaku = true;
            // This local echo clears the input, hides the keyboard and adds the danmaku at once,
            // without waiting for the server, so it appears even if the post then fails.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(etDanmuContent!=null)
                    {
                        etDanmuContent.setText("");
                        InputMethodUtils.hideSoftInput(VideoDetailActivity.this);
                        if(mDanmakuControl!=null)
                        {
                            DanmuModel  danmumodel = new DanmuModel();
                            danmumodel.setUserId(sdk.getUserid());
                            danmumodel.setContent(content);
                            // The local copy is placed 2.0 later than the time sent to the server,
                            // so with time 10.5 the server gets 10.5 and the local copy shows at
                            // 12.5.
                            danmumodel.setTime(time+2.0);
                            mDanmakuControl.addSelfDanmaku(danmumodel);
                        }
                    }
                }
            });
            PostDanmakuParam  param = new PostDanmakuParam(filmId,filmUserId,content,time);
            HttpHelper.exePost(this, HttpConfig.VIDEO_POST_DANMAKU, param, new ProgressHandler(activity,true)
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    super.onSuccess(statusCode, headers, response);
                    ApiModel model = Json.get().toObject(response.toString(),ApiModel.class);
                    loge(model.toString());
                    if(model.isSuccess())
                    {
                        MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "发弹幕");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
                @Override
                public void onFinish()
                {
                    super.onFinish();
                    isPostDanmaku = false;
                }
            });
        }

    }
    private void showVideoAdvertView(BannerItem bannerItem)
    {
        advertView.showAdvertView(this,bannerItem,this);
    }

    private void login(){
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
        }
        // The window is reused, so the listener is replaced on each call and only the latest
        // caller's reload runs.
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User mUser) {

                // The reward view gets the new user id only when the loaded detail has is_reward
                // equal to 1.
                if (videoDetail != null && videoDetail.getIs_reward() == 1) {
                    rewardView.setUserId(mUser.getUserid());
                }
                loadVideoDetailData(true);
            }
        });
        loginPopWindow.show(dialogBgView);
    }
    private void login1(){
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
        }
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User mUser) {

                if (videoDetail != null && videoDetail.getIs_reward() == 1) {
                    rewardView.setUserId(mUser.getUserid());
                }
                loadVideoDetailData(false);
            }
        });
        loginPopWindow.show(dialogBgView);
    }

    /**
     * A user counts as logged in only when the user is non-null and the id is non-zero. Otherwise
     * the login window opens and false is returned, so callers must stop.
     */
    private boolean checkLogin(){
        if(sdk.getUser()== null  || sdk.getUserid() ==0){
            login();
            return false;
        }
        return true;
    }
    /**
     * This is the same check as checkLogin, but after login it goes through login1, which reloads
     * with false instead of true.
     */
    private boolean checkLoginPay(){
        if(sdk.getUser()== null  || sdk.getUserid() ==0){
            login1();
            return false;
        }
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // If no user is set after returning from request 99, the activity closes.
        if (requestCode == 99) {
            if (DubbingShowApplication.mUser == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                finish();
            }
        }else if (requestCode == 32973) {

            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
            if (mSharePopWindow != null) {
                mSharePopWindow.onActivityResult(requestCode, resultCode, data);
            }


        }else if (resultCode == RESULT_OK &&requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }else if(resultCode == RESULT_OK &&requestCode ==1501)
        {
            loadGiftContributeList();
        }
        // The superclass always gets the result, after any branch above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getApiConfigValue(){
        if(videoDetail !=null){
            // filmUserId is refreshed from the detail, when it is loaded, before the request is
            // built.
            filmUserId= Long.valueOf(videoDetail.getUser_id());
        }

        FilmShareParam filmShareParam = new FilmShareParam(11
                , filmId,filmUserId);

        HttpHelper.exeGet(VideoDetailActivity.this, "Api/Film/GetConfigValue", filmShareParam, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // getInt throws if "code" is missing, and the catch swallows it. On code 0 the
                    // flag is set even when data is empty, so the config is not requested again.
                    if (response.getInt("code") == 0) {
                        isGetApiConfigValue = true;
                        if (!TextUtil.isEmpty(response.optString("data"))) {
                            JSONObject jsonObject = new JSONObject(response.optString("data"));
                            weibo = jsonObject.optString("weibo");
                            wx = jsonObject.optString("wx");
                            // The share window may already be open before this response arrives,
                            // so the values are pushed into it as well as cached.
                            if (mSharePopWindow != null) {
                                mSharePopWindow.setWx(wx);
                                mSharePopWindow.setWeibo(weibo);
                            }
                        }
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
    //是否能转发
    private void getConfigValue() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", "3");
        com.evsavio.appsdk.http.HttpClient.getNoNetCheck(this, "Api/Film/GetConfigValue", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                com.litesuits.android.log.Log.d("mytest.amen", "data:" + response.toString());
                try {
                    if (response.getInt("code") == 0) {
                        String jsonObject = response.getString("data");
                        if (jsonObject != null) {
                            // Data "1" enables forwarding. Any other number or an empty string
                            // disables it. A network failure also disables it.
                            if(!TextUtil.isEmpty(jsonObject)&&(Integer.parseInt(jsonObject) == 1))
                                Config.isForword = true;
                            else
                                Config.isForword = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Config.isForword = false;
            }
        }, false);

    }
    //设置几金币可以曝光
    private void getExposureConfigValue() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", "6");
        com.evsavio.appsdk.http.HttpClient.getNoNetCheck(this, "Api/Film/GetConfigValue", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                logd(response.toString());
                try {
                    if (response.getInt("code") == 0) {
                            // The gold amount is kept as the raw string. On failure it keeps its
                            // previous value, which starts as "".
                            exposureNeedGoldNumber = response.optString("data");
                        }
                    } catch(JSONException e){
                        e.printStackTrace();

                    }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        }, false);

    }
    private void loadSrtFile() {
        // Subtitles are cached per film in TEMP_DIR, for example filmId "123" gives
        // TEMP_DIR/123.srt. An existing file is used as is and is not downloaded again.
        final File srtFlie = new File(Common.TEMP_DIR + "/" + filmId + ".srt");
        if (srtFlie.exists()) {
            processSrtStart(srtFlie);
            loge("----- 下载的字幕已经存在了 --------");
        } else {
            // A failed download is ignored, so the video plays without subtitles.
            HttpClient.getVedioFile(videoDetail.getSrt_url(), new FileAsyncHttpResponseHandler(srtFlie) {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    loge("下载字幕文件成功~");
                    processSrtStart(file);
                }
            });
        }
    }

    private void processSrtStart(File srtFlie) {
        List<SRTEntity> lits = SRTUtil.processSrtFilemore(srtFlie);
        List<SRTEntity> tempLists = new ArrayList<>();
        // Each entry goes through handleSRT into tempLists. A null parse result leaves the list
        // empty, and the player still receives it.
        if (lits != null) {
            for (int i = 0; i < lits.size(); i++) {
                SRTEntity e = lits.get(i);
                SRTUtil.handleSRT(tempLists, e);
            }
        }
        if (videoPlayer != null) {
            videoPlayer.setVideoSubtitleData(tempLists);
            videoPlayer.startShowSubtitle();
        }
    }
    private void showShareWindow(VideoDetail videoDetail,View v)
    {
        // The config request is asynchronous. The window below starts with the cached weibo and wx
        // values, which are empty until a response sets them.
        if(!isGetApiConfigValue)
        {
            getApiConfigValue();
        }
        // A new window is built on each call and replaces the previous reference.
        mSharePopWindow = new SharePopWindow(VideoDetailActivity.this, (DubbingShowApplication) getApplication(), this);
        mSharePopWindow.setVideoDetail(videoDetail);
        mSharePopWindow.setFilmId(filmId);
        mSharePopWindow.setWeibo(weibo);
        mSharePopWindow.setWx(wx);
        mSharePopWindow.setShareHandler(shareHandler);
        mSharePopWindow.setPrivacytype(videoDetail.getPrivacy());
        String share_title = "";
        if (videoDetail != null)
            share_title = "分享来自" + videoDetail.getUser_name() + "的配音秀作品";
        else
            share_title = getResources().getString(R.string.fromdubbingshow);

        mSharePopWindow.show(VideoDetailActivity.this, v, videoDetail.getShare_url(), videoDetail.getImg_url(),share_title,videoDetail.getTitle(), videoDetail.getFilm_url());
    }
    private void registerReceiver()
    {
        //创建BroadcastReceiver
        mReceiver = new ShareWechatReceiver();
        //创建IntentFilter
        IntentFilter mFilter = new IntentFilter();
        // One receiver handles both the share action and the pay action.
        mFilter.addAction(Config.SHARE_WECHAT_ACTION);
        mFilter.addAction(Config.PAY_WX_ACTION);
        //注册Receiver
        registerReceiver(mReceiver,mFilter);
    }

    @Override
    public void OnCommentClick(CommentItem item) {
        if (checkLogin()) {
            // The comment author, the video owner and union admins get the owner menu. The second
            // argument says whether the viewer wrote the comment.
            if (sdk.getUserid() == item.getUser_id() || sdk.getUserid() == videoDetail.getUser_id() || videoDetail.getIs_union_admin() == 1) {
                showCommentMineCMD1(item, sdk.getUserid() == item.getUser_id());
            } else {
                showOtherCommendDetail(item);
            }
        }
    }


    @Override
    public void OnReplyCommentClick(CommentItem item) {
        if (videoDetail != null) {
            if(checkLogin()) {
                // Replying needs the "convention" flag stored as true. Without it the convention
                // dialog is shown and nothing else happens.
                if(!sdk.getDataKeeper().get("convention",false))
                {
                    showConventionDialog(this);
                    return;
                }
                showCommentWindow(null, item);
            }
        }
    }

    @Override
    public void OnJumpUserInfo(CommentItem item) {
        Properties prop = new Properties();
        prop.setProperty("name","评论者头像");
        StatService.trackCustomKVEvent(this, "space_review", prop);
        jumpToUserInfo(item.getUnion_type(), item.getUser_id(), item.getUser_name(), item.getUser_head(), item.getVerified());
    }

    private void stopPlayVoiceTask(){
        if (currentTask != null) {
            VoiceManager.getInstance().cancelCurrentTask(currentTask);
            currentTask = null;
        }
    }
    /**
     * The playing flag and the animation are reset only when something is playing, but any pending
     * task is always cancelled.
     */
    private void stopPlayingVoice(){
        if (lastTarget != null && lastTarget.isPlaying()) {
            lastTarget.setPlaying(false);
            clearVoiceAnim();
            lastTarget = null;
        }
        stopPlayVoiceTask();
    }
    private void clearVoiceAnim(){
        detailCommentAdapter.notifyDataSetChanged();
    }
    @Override
    public void OnClickPlayVoice(View view, String path, final CommentItem item) {
        loge("lastTarget:" + lastTarget + " item :" + item + " same :" + (lastTarget == item));

        //暂停或继续播放
        if (lastTarget != null && lastTarget == item) {
            //暂停
            if (lastTarget.isPlaying()) {
                stopPlayVoiceTask();
                lastTarget.setPlaying(false);
                clearVoiceAnim();
                lastTarget = null;
                return;
            }
        } else {
            if (lastTarget != null) {
                lastTarget.setPlaying(false);
            }
            lastTarget = item;
        }
        stopPlayVoiceTask();
         // The video is paused before the voice clip starts so the two do not play over each
         // other.
         videoPlayer.onPause();
        //开始播放
        currentTask = new VoiceTask().setUrl(path).setListener(new VoiceListener() {
            @Override
            public void onStart(VoiceTask task) {
                super.onStart(task);
                item.setPlaying(true);
                clearVoiceAnim();
            }

            @Override
            public void onCompleted(VoiceTask task) {
                item.setPlaying(false);
                clearVoiceAnim();
                // Clearing the task here keeps stopPlayVoiceTask from cancelling a task that has
                // already finished.
                currentTask = null;
            }

            @Override
            public void onError(VoiceTask task, VoiceError error) {
                super.onError(task, error);
                item.setPlaying(false);
                clearVoiceAnim();
                currentTask = null;
            }
        });

        VoiceManager.getInstance().executeNow(currentTask);
    }


    @Override
    public void OnJumpUserInfo(VideoDetail.RolesEntity item) {
        if (videoDetail != null){
            Properties prop = new Properties();
            prop.setProperty("name","社团配音表");
            StatService.trackCustomKVEvent(this, "space_corporation", prop);
            // Role entries carry only a user id, so the type and verified values are 0 and the
            // name and head are empty.
            jumpToUserInfo(0, item.getUser_id(), "", "", 0);
        }
    }
    private void showOtherCommentCMD(final CommentItem item){
        String[] contents = new String[2];
        View.OnClickListener[] listeners = new View.OnClickListener[2];
        if (item != null) {
            // The labels and listeners are matched by index: the first is reply, the second is
            // report.
            contents = new String[]{"回复此评论", "举报此评论"};
            listeners = new View.OnClickListener[]{new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomCustomDialogView.hide();
                    if (videoDetail != null) {
                       // The reply option applies the same login and convention checks as
                       // OnReplyCommentClick.
                       if(checkLogin()) {
                           if(!sdk.getDataKeeper().get("convention",false))
                           {
                               showConventionDialog(VideoDetailActivity.this);
                               return;
                           }
                           showCommentWindow(null, item);
                       }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomCustomDialogView.hide();
                    if(checkLogin()){
                        showOtherCommendDetail(item);
                    }
                }
            }};
        }
        bottomCustomDialogView.show(dialogBgView, null, contents, listeners, false, false);
    }

}
