/*
 * Shows one circle post with its reply floors, lets the viewer reply by text, voice or an attached
 * film, and offers actions on the post and on each floor that depend on the viewer's role. Loading
 * runs in two steps: loadArticleDetail fetches the head post into article, then loadFollowList
 * fetches a page of floors, and on a refresh setAdapter rebuilds the list with the head post first
 * and a sort switch row before the first floor. The fields tid, pg, sort and bOnlyLZ form the
 * shared query state for the floor list, and refresh, sort changes, the only-OP toggle and a
 * successful reply reset parts of it before reloading. The action menus store their target in
 * tmpArticle or tmpFollow, and the listener fields read that target when an entry is picked.
 * EventBus events for deleted posts and changed comments patch rows of the existing adapter in
 * place.
 */
package com.renlevia.dubbingshow.act.circles;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.caricature.upload.UploadNewManager;
import com.renlevia.dubbingshow.act.circles.dialog.DeleteTopicDialog;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.act.topic.TopicDetailActivity;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.adapter.CircleFollowAdapter;
import com.renlevia.dubbingshow.adapter.TopicArticleAdapter;
import com.renlevia.dubbingshow.entity.Article;
import com.renlevia.dubbingshow.entity.ArticleFollowModel;
import com.renlevia.dubbingshow.entity.Follow;
import com.renlevia.dubbingshow.entity.PostFilmInfo;
import com.renlevia.dubbingshow.entity.TopicArticletItem;
import com.renlevia.dubbingshow.eventbus.CommentsChangedEvent;
import com.renlevia.dubbingshow.eventbus.TopicDeleteEvent;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.ITopicVoice;
import com.renlevia.dubbingshow.inteface.OnAudioListener;
import com.renlevia.dubbingshow.span.ClickableCommentMethod;
import com.renlevia.dubbingshow.ui.PostingActivity;
import com.renlevia.dubbingshow.util.ClickableImageSpan;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.ZipUtil;
import com.renlevia.dubbingshow.view.CircleCommentViewCompat;
import com.renlevia.dubbingshow.view.CommonTopicBottomView;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.TopicView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.renlevia.dubbingshow.view.xrecycleview.XRefreshView;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.blacklist.AddOrDelBlackParam;
import com.evsavio.appsdk.modle.blacklist.BlackListDetailModel;
import com.evsavio.appsdk.modle.cirlces.CircleUserBlackParam;
import com.evsavio.appsdk.modle.cirlces.CirclesArticleDetailParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteComment;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteCommentParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteTopicParam;
import com.evsavio.appsdk.modle.cirlces.CirclesSetArticleParam;
import com.evsavio.appsdk.modle.cirlces.PostingWithNoFileParam;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.modle.user.User;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered on EventBus from onCreate to onDestroy; its OnAudioListener callbacks are empty, and
 * audio in the rows is handed TopicManager.audioListener instead.
 */
public class CircleArticleDetailNew extends BaseActivity implements OnAudioListener{

    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @Bind(R.id.jump_circles)
    TextView jumpCircles;
    @Bind(R.id.bgview)
    View bgview;
    @Bind(R.id.circleCommentViewCompat)
    CircleCommentViewCompat circleCommentViewCompat;
    /**
     * Shared reason-input dialog for locking, muting and admin deletion; each flow replaces it
     * with a new instance, and the matching success handler dismisses whichever instance is
     * current, so only one such flow should be open at a time.
     */
    private DeleteTopicDialog deleteTopicDialog;
    private LoginPopWindow loginPopWindow;
    private Dialog progressDialog;
    /**
     * Overlay shown while the post is locked (is_lock 1); it catches taps meant for the reply
     * composer and only shows a toast.
     */
    @Bind(R.id.showView)
    View showView;
    /**
     * Cursor for the floor list: after each page it holds the topic id of the last floor received
     * and is sent with the next request; refresh, switching to order 3, the only-OP toggle, the
     * reverse toggle and a new reply set it back to 0.
     */
    private int tid = 0;
    /**
     * Post passed in the intent under "article_detail"; its circle id and topic id key both the
     * detail and the floor requests, so it must be read before loadDataStart runs.
     */
    private TopicItem topicItem;
    /**
     * Action menu reused for every post and floor menu; onBackPressed closes it before leaving the
     * screen.
     */
    CustomReportView customReportView;
    TopicArticleAdapter topicArticleAdapter;
    private CircleFollowAdapter circleFollowAdapter;
    /**
     * Comment targeted by the comment-level listeners (report, delete, blacklist), which read its
     * user id and comment id.
     */
    Follow.CommentListBean tempComment;
    /**
     * Latest page of floors from loadFollowList; on a refresh the head post is inserted at index 0
     * before the list is handed to setAdapter.
     */
    private List<Follow> followList;
    private List<Follow> followAdItems = new ArrayList<>();
    /**
     * Head post parsed from the detail response and flagged with setArticle(true), which the row
     * delegate uses to draw it apart from floors; null until the first successful detail load,
     * which is why the menu, reply and jump buttons check it.
     */
    private Follow article;
    /**
     * Set after the first detail load so the entry analytics event is counted once per screen, not
     * again when the detail reloads after login.
     */
    private boolean isAdd = false;
    private User user;
    /**
     * Floor order sent to the server, 5 or 3; the switch row labels 5 as "最热" and any other value
     * as "最新", and a tap flips between the two.
     */
    private int sort = 5;
    /**
     * Page number for the floor list, starting at 1; load-more raises it before the request, and
     * refresh, the only-OP toggle, switching to order 5 and a new reply set it back to 1.
     */
    private int pg = 1;
    private List<String> recordList;
    private List<String> fileList;
    /**
     * Filled from the intent extra "isCanJumpCircles" in isShowCanJumpCircles; deleteArticle uses
     * it to pick the result returned to the caller.
     */
    boolean isCanJumpCircles = false;
    /**
     * Rebuilt on every showDialog call; it cannot be dismissed by an outside touch or by back, so
     * the user must act inside it.
     */
    private PhoneBindDialog phoneBindDialog;
    private ReportView reportView;

    /**
     * Handles the back, more and jump-to-circle buttons; the last two do nothing until the head
     * post has loaded.
     */
    @OnClick({R.id.btnBack, R.id.btn_article_more, R.id.jump_circles})
    void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_article_more:
                // The more menu needs a loaded post and a signed-in user, because
                // showPopupWindowByRole compares the current user id with the post's author.
                if(article != null && checkLogin())
                    showPopupWindowByRole(1,article);
                break;
            case R.id.jump_circles:
                // Any exception from the jump is caught, so a failure there only prints a stack
                // trace.
                try{
                    if(article != null)
                        JumpUtil.jumpCircle(this,article.getCircle_id(),article.getCircle_user_id());
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife binds the views, and initViews
        // must read topicItem from the intent before any load uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circles_article_detail_new);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the two subscriber methods near the end
        // receive post-deleted and comments-changed events on the main thread.
        EventBus.getDefault().register(this);
        initViews();
        initRichEditText();
        setListener();
        // onCompletePost shows and dismisses this dialog around the voice-reply upload.
        progressDialog = ProgressDialog.createLoadingDialog(this, null);
    }

    /**
     * Wires the lock overlay and the reply composer; a composer submission passes login, phone
     * binding and a one-second repeat guard before sendReplyContent runs.
     */
    private void setListener() {
        showView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("帖子已被锁定，不可评论");
            }
        });
        circleCommentViewCompat.setPostListener(new CircleCommentViewCompat.OnClickSubmitListener() {
            @Override
            public void post(CircleCommentViewCompat.Description description, String content, String record_path, final int record_duration, PostFilmInfo filmInfo) {
                if(checkLogin()){
                    // Users without a bound phone number get the phone-binding dialog instead of
                    // posting; the full posting button applies the same check.
                    if(TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())){
                        showDialog();
                    }else if (1000 < System.currentTimeMillis() - mTime) {
                        mTime = System.currentTimeMillis();
                        sendReplyContent(content, record_path, record_duration, filmInfo);
                    }
                }
            }

            @Override
            public void stopOtherVoice() {
                // Called by the composer when other audio must be silenced; stops whatever voice
                // TopicManager is playing.
                TopicManager.stopTopicVoice();
            }
        });
        circleCommentViewCompat.setRecorderListener(new CircleCommentViewCompat.OnRecorderLister(){

            @Override
            public void onRecordStarted(){
                //停止其他正在播放的声音
                TopicManager.stopTopicVoice();
            }

            @Override
            public void onRecordCompleted(String file){}

            @Override
            public void onRecordError(){}

        });
    }

    private long mTime = 0; //记录上次点击时间，防止重复提交帖子

    @Override
    public void loadDataStart() {
        if(getDefaultTipsView() != null){
            getDefaultTipsView().showLoading();
        }
        loadArticleDetail(true);
    }

    @Override
    public View findRealView() {
        return xrefreshview;
    }

    /**
     * Signed out means no user object or a user id of 0; then the login window opens and false is
     * returned so the caller stops.
     */
    private boolean checkLogin(){
        if(AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() == 0){
            login();
            return false;
        }
        return true;
    }

    /**
     * Makes sure the community temp directory exists before recording, and starts an empty
     * recording list.
     */
    private void initRichEditText() {
        File tmpdir = new File(Common.TEMP_COMMUNITY);
        if(!tmpdir.exists()){
            tmpdir.mkdirs();
        }
        recordList = new ArrayList<>();
    }

    /**
     * Fetches the head post. With isRefresh true (first load or pull-to-refresh) it updates the
     * lock overlay and video button, then loads the first floor page, which rebuilds the adapter
     * and stops the spinner. With isRefresh false (reload after login) it only swaps the post into
     * row 0 of the existing adapter. Server codes 21880 and 21881 close the screen and return the
     * post and message to the caller.
     */
    private void loadArticleDetail(final boolean isRefresh) {
        CirclesArticleDetailParam mCirclesArticleDetailParam = new CirclesArticleDetailParam(String.valueOf(topicItem.getCircle_id()), String.valueOf(topicItem.getTopic_id()), tid);
        HttpHelper.exeGet(this, HttpConfig.GET_ARTICLE_DETAIL, mCirclesArticleDetailParam, new TipsViewHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Cleared on any successful reply, so later failures show a toast instead of the
                // no-network page.
                isListFirstLoad = false;
                ApiModel mApiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (mApiModel != null && mApiModel.isSuccess()) {
                    try {
                        // A missing "data" key throws JSONException, which is caught below and
                        // stops the refresh spinner.
                        article = Follow.objectFromData(response.getString("data"));
                        article.setArticle(true);
                        // Event label follows the post type: 1 image-text, 2 voice, 3
                        // listen-review; other types send nothing but still set isAdd.
                        if (!isAdd) {
                            if(article.getType() == 1){
                                MobclickAgent.onEvent(CircleArticleDetailNew.this,"Post_details","用户点击进入图文帖子详情的次数");
                            }else if(article.getType() == 2){
                                MobclickAgent.onEvent(CircleArticleDetailNew.this,"Post_details","用户点击进入语音帖子详情的次数");
                            }else if(article.getType() == 3){
                                MobclickAgent.onEvent(CircleArticleDetailNew.this,"Post_details","用户点击进入听评帖子详情的次数");
                            }
                            isAdd = true;
                        }

                        // Row 0 holds the head post because loadFollowList puts it at index 0
                        // before setAdapter; replacing only that row keeps the floors already
                        // loaded.
                        if (!isRefresh) {
                            if(topicArticleAdapter != null) {
                                topicArticleAdapter.getDatas().set(0, new TopicArticletItem(article));
                                topicArticleAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Type 3 posts accept replies with a film, so the composer shows its
                            // video button.
                            if(article.getType() == 3)
                                circleCommentViewCompat.showVideoBtn(true);
                            if(article.getIs_lock() == 1){
                                showView.setVisibility(View.VISIBLE);
                            }else{
                                showView.setVisibility(View.GONE);
                            }
                            // Floors load only after the head post so it can be prepended to the
                            // first page; loadFollowList stops the spinner on both success and
                            // failure.
                            loadFollowList(isRefresh);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isRefresh) xrefreshview.stopRefresh();
                    }

                }else if(mApiModel != null && mApiModel.code == 21880){
                    DubbingToast.create().showMsg(CircleArticleDetailNew.this, mApiModel.msg);
                    Intent data = new Intent();
                    data.putExtra("topicItem", topicItem);
                    data.putExtra("msg", mApiModel.msg);
                    setResult(RESULT_OK, data);
                    finish();
                }else if(mApiModel != null && mApiModel.code == 21881){
                    DubbingToast.create().showMsg(CircleArticleDetailNew.this, mApiModel.msg);
                    Intent data = new Intent();
                    data.putExtra("topicItem", topicItem);
                    data.putExtra("msg", mApiModel.msg);
                    setResult(RESULT_OK, data);
                    finish();
                }else if (isRefresh) {
                    xrefreshview.stopRefresh();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (isRefresh) xrefreshview.stopRefresh();
                else xrefreshview.stopLoadMore();
                // Before any success the whole page switches to the no-network view; once content
                // has been shown, a toast is used instead.
                if (isListFirstLoad) {
                    if (getDefaultTipsView() != null) {
                        getDefaultTipsView().showNoNetwork();
                    }
                } else {

                    toast(R.string.network_not_good);
                }
            }
        });
    }

    /**
     * Follows the author of the given row; on success relation becomes 1, which the row delegate
     * treats as a chat relation, so after redraw the button turns into the private-message button.
     */
    private void follow(final TopicArticletItem topicArticletItem) {
        LiveFollowParam mLiveFollowParam = new LiveFollowParam(topicArticletItem.getFollow().getUser_id());
        HttpHelper.exePostUrl(this,"Api/User/PostFollow",mLiveFollowParam,new HandleServerErrorHandler(this,true){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel mApiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if(mApiModel != null && mApiModel.isSuccess()){
                    topicArticletItem.getFollow().setRelation(1);
                    topicArticleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Builds the adapter from scratch: each follow becomes a type-1 row and a type-2 sort switch
     * row goes just before the second entry. Example: [post, f1, f2] becomes [post, switch, f1,
     * f2]; a list holding only the post gets no switch row. A new adapter is created and attached
     * on each call, so earlier row objects are dropped.
     */
    private void setAdapter(final List<Follow> followList) {
        List<TopicArticletItem> datas = new ArrayList<>();
        for (int i = 0; i < followList.size(); i++) {
            if(i == 1){
                datas.add(new TopicArticletItem(2,sort));
            }
            datas.add(new TopicArticletItem(followList.get(i)));
        }
        topicArticleAdapter = new TopicArticleAdapter(this, datas);
        // Type-1 rows draw both the head post and floors; isArticle() on the row's follow chooses
        // the variant.
        topicArticleAdapter.addItemViewDelegate(1,new ItemViewDelegate<TopicArticletItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.circle_article_new_item;
            }

            @Override
            public boolean isForViewType(TopicArticletItem item, int position) {
                return item.getType() == 1;
            }

            @Override
            public void convert(ViewHolder helper, final TopicArticletItem topicArticletItem, int position) {
                final View topLine = helper.getView(R.id.top_line);
                // The head post has no divider above it.
                topLine.setVisibility(topicArticletItem.getFollow().isArticle() ? View.GONE : View.VISIBLE);
                //用户头像
                UserHeadView userHeadView = (UserHeadView) helper.getView(R.id.userHeadView);
                userHeadView.setUserHead(topicArticletItem.getFollow().getUser_head(), topicArticletItem.getFollow().getIs_vip(),0,35);
                userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpUserSpace(CircleArticleDetailNew.this, String.valueOf(topicArticletItem.getFollow().getUser_id()));
                    }
                });
                //昵称   cp值  性别  cp图标
                CpNickNameView cpNickNameView = (CpNickNameView) helper.getView(R.id.cpNickNameView);
                String louzhuTag = "";
                // Any row written by the post's author, the head post included, gets the "楼主" tag
                // beside the name.
                if(topicArticletItem.getFollow().getUser_id() == article.getUser_id()){
                    louzhuTag = "楼主";
                }
                // The nickname area is the screen width minus 140 dp, leaving room for the avatar
                // and the buttons on the right.
                cpNickNameView.setNickName(topicArticletItem.getFollow().getUser_name(), TextSizeUtil.topicSize,
                        "#ff6a52",
                        topicArticletItem.getFollow().getBadge_url(),
                        topicArticletItem.getFollow().getCp_value(),
                        0,
                        Config.screen_width - DensityUtils.dp2px(CircleArticleDetailNew.this, 140), topicArticletItem.getFollow().getUser_gender(),louzhuTag,9,true);
                TextView date = helper.getView(R.id.date);
                date.setText(DateDistance.getSimpleDistanceTime2(CircleArticleDetailNew.this, topicArticletItem.getFollow().getDate()));
                TopicView topicView = helper.getView(R.id.content);
                topicView.setText(topicArticletItem.getFollow().getContent(),
                        topicArticletItem.getFollow().getType(),
                        topicArticletItem.getFollow().getTopic_film_list(),
                        topicArticletItem.getFollow().getAt_user(),
                        topicArticletItem.getFollow(),TopicManager.audioListener);
                TextView textView = helper.getView(R.id.tag);
                ImageView more = helper.getView(R.id.more);
                TextView guanzhu = helper.getView(R.id.guanzhu);
                guanzhu.setVisibility(View.GONE);
                LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) topicView.getLayoutParams();
                // Head post: no indent and no floor menu; when someone else wrote it, a button to
                // follow or message the author appears.
                if(topicArticletItem.getFollow().isArticle()){
                    mLayoutParams.setMargins(0,0,0,0);
                    more.setVisibility(View.GONE);
                    if(topicArticletItem.getFollow().getUser_id() != AppSdk.getInstance().getUserid()){
                        guanzhu.setVisibility(View.VISIBLE);
                        // Relation 0 or 1 shows the private-message button, which opens the chat
                        // screen with the author's id, name, avatar, relation and verified flag;
                        // any other relation makes the same button send a follow request after
                        // login.
                        if(topicArticletItem.getFollow().getRelation() == 0 || topicArticletItem.getFollow().getRelation() == 1) {
                            guanzhu.setText("发私信");
                            guanzhu.setBackgroundResource(R.drawable.shape_sixin);
                            guanzhu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(CircleArticleDetailNew.this, ChatNewActivity.class);
                                    Bundle b = new Bundle();
                                    b.putInt("relation", topicArticletItem.getFollow().getRelation());
                                    b.putString("youruserid", "" + topicArticletItem.getFollow().getUser_id());
                                    b.putString("nickname", topicArticletItem.getFollow().getUser_name());
                                    b.putString("userhead", topicArticletItem.getFollow().getUser_head());
                                    b.putInt("darenunion", topicArticletItem.getFollow().getVerified());
                                    intent.putExtras(b);
                                    CircleArticleDetailNew.this.startActivity(intent);
                                }
                            });
                        }else{
                            guanzhu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(checkLogin()){
                                        follow(topicArticletItem);
                                    }
                                }
                            });
                        }
                    }
                }else{
                    // Floors are indented 46 dp and get the more button, which opens the floor
                    // menu (role 2) for this row's follow.
                    mLayoutParams.setMargins(DensityUtils.dp2px(CircleArticleDetailNew.this,46),0,0,0);
                    more.setVisibility(View.VISIBLE);
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(checkLogin()){
                                showPopupWindowByRole(2,topicArticletItem.getFollow());
                            }
                        }
                    });
                }
                // The params object was edited in place, so it is set back to apply the new
                // margins.
                topicView.setLayoutParams(mLayoutParams);
                CommonTopicBottomView commonTopicBottomView = helper.getView(R.id.common_topic_bottom_view);
                // The circle tag appears only on the head post and only when it has a circle
                // title; tapping it opens that circle's topic list.
                if(!TextUtil.isEmpty(topicArticletItem.getFollow().getCircle_title()) && topicArticletItem.getFollow().isArticle()){
                    textView.setText(topicArticletItem.getFollow().getCircle_title());
                    textView.setVisibility(View.VISIBLE);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CirclesItem circlesItem = new CirclesItem(topicArticletItem.getFollow().getCircle_id(),topicArticletItem.getFollow().getCircle_user_id(),topicArticletItem.getFollow().getCircle_title());
                            Intent intent = new Intent(CircleArticleDetailNew.this, TopicDetailActivity.class);
                            Bundle data = new Bundle();
                            data.putSerializable("circles_detail", circlesItem);
                            intent.putExtras(data);
                            CircleArticleDetailNew.this.startActivity(intent);
                        }
                    });
                }else{
                    textView.setVisibility(View.GONE);
                }
                commonTopicBottomView.setPara(topicArticletItem.getFollow());
                commonTopicBottomView.setOnEventListener(new CommonTopicBottomView.OnEventListener() {
                    @Override
                    public void toLogin() {
                        checkLogin();
                    }

                });
                // Tapping a floor opens its comment page with a label such as "3楼" and comment id
                // "0"; taps on the head post do nothing.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!topicArticletItem.getFollow().isArticle()){
                            JumpUtil.jumpCommentPostActivity(CircleArticleDetailNew.this, topicArticletItem.getFollow().getCircle_id()+"", topicArticletItem.getFollow().getTopic_id()+"", topicArticletItem.getFollow().getUser_id()+"", topicArticletItem.getFollow().getFloor()+"楼", topicArticletItem.getFollow().getUser_name(),"0",false);
                        }
                    }
                });
                LinearLayout comment_container = helper.getView(R.id.comment_container);
                // Recycled rows keep earlier children, so the container is cleared before one
                // preview line is added per comment.
                if(topicArticletItem.getFollow() != null && topicArticletItem.getFollow().getComment_list() != null && topicArticletItem.getFollow().getComment_list().size() > 0){
                    comment_container.removeAllViews();
                    comment_container.setVisibility(View.VISIBLE);
                    for (final Follow.CommentListBean item : topicArticletItem.getFollow().getComment_list()) {
                        TextView tv_reply_content = new TextView(CircleArticleDetailNew.this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.topMargin = DimenUtil.dip2px(CircleArticleDetailNew.this, 4);
                        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        tv_reply_content.setLayoutParams(lp);
                        tv_reply_content.setTextColor(Color.parseColor("#292929"));
                        tv_reply_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        String replyContent = "";
                        String louzhu = "";
                        // A comment with empty content gives empty text and no spans; content
                        // holding an "[/audio:" tag is shown as "[语音消息]" rather than the raw tag.
                        if (!TextUtil.isEmpty(item.getContent())){
                            // Comment user ids are strings parsed as ints here, so they must be
                            // numeric.
                            if(Integer.valueOf(item.getUser_id()) == article.getUser_id()){
                                louzhu = "楼主";
                            }
                            if (item.getContent().contains("[/audio:")) {
                                replyContent = item.getUser_name() +louzhu+ ": " + "[语音消息]";
                            } else {
                                replyContent = item.getUser_name() + louzhu+ ": " + item.getContent();
                            }
                        }
                        // Span layout for name N and the optional tag: [0, N.length) is a
                        // clickable name opening the user's space, and [N.length, N.length + 2)
                        // swaps the two-character "楼主" for an icon. Example: "Ann楼主: hi" gets the
                        // name span 0 to 3 and the icon span 3 to 5.
                        SpannableString spanText = new SpannableString(replyContent);
                        TextClick mTextClick = new TextClick(item.getUser_name(),Integer.valueOf(item.getUser_id()));
                        // Skipped for empty text, where a span ending at the name length would
                        // fall outside the string.
                        if (!TextUtil.isEmpty(replyContent))
                            spanText.setSpan(mTextClick, 0, item.getUser_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if(!TextUtil.isEmpty(louzhu)){
                            ClickableImageSpan mClickableImageSpan = new ClickableImageSpan(CircleArticleDetailNew.this, R.drawable.icon_louzhu, 1) {
                                @Override
                                public void onClick(View view, String url) {

                                }
                            };
                            spanText.setSpan(mClickableImageSpan,
                                    item.getUser_name().length(), item.getUser_name().length()+louzhu.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                        tv_reply_content.setText(spanText);
                        tv_reply_content.setMovementMethod(ClickableCommentMethod.getInstance());
                        // Tapping a preview line opens the floor's comment page aimed at that
                        // comment, after a login check.
                        tv_reply_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(checkLogin())
                                    JumpUtil.jumpCommentPostActivity(CircleArticleDetailNew.this, topicArticletItem.getFollow().getCircle_id()+"", topicArticletItem.getFollow().getTopic_id()+"", topicArticletItem.getFollow().getUser_id() + "",topicArticletItem.getFollow().getFloor()+"楼", item.getUser_name(), item.getComment_id()+"",false);
                            }
                        });
                        comment_container.addView(tv_reply_content);
                    }
                    // More than four comments adds a line with the total, e.g. a count of 7 shows
                    // "查看7条评论>".
                    if(topicArticletItem.getFollow().getComment_count() > 4){
                        TextView tv_reply_content = new TextView(CircleArticleDetailNew.this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.topMargin = DimenUtil.dip2px(CircleArticleDetailNew.this, 8);
                        tv_reply_content.setLayoutParams(lp);
                        tv_reply_content.setTextColor(Color.parseColor("#ff785a"));
                        tv_reply_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tv_reply_content.setText("查看" + topicArticletItem.getFollow().getComment_count() + "条评论>");
                        comment_container.addView(tv_reply_content);
                    }
                }else{
                    comment_container.setVisibility(View.GONE);
                }
            }
        });
        // Type-2 row is the sort switch placed between the head post and the first floor.
        topicArticleAdapter.addItemViewDelegate(2,new ItemViewDelegate<TopicArticletItem>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.circle_article_line;
                    }

                    @Override
                    public boolean isForViewType(TopicArticletItem item, int position) {
                        return item.getType() == 2;
                    }

                    @Override
                    public void convert(ViewHolder holder, final TopicArticletItem topicArticletItem, int position) {
                        Log.e(TAG, "convert: 123" );
                        TextView qiehuan = (TextView) holder.getView(R.id.qiehuan);
                        qiehuan.setText(sort == 5 ? "最热" : "最新");
                        holder.getView(R.id.qiehuan).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flips between 3 and 5. Moving to 3 resets tid to 0 and moving to
                                // 5 resets pg to 1; the other field keeps its value. The data is
                                // then cut back to the head post and the switch row, and the new
                                // order's floors are appended by a non-refresh load.
                                sort = sort == 3 ? 5 : 3;
                                ((TextView) v).setText(sort == 5 ? "最热" : "最新");
                                if (sort == 3) {
                                    tid = 0;//切换排序 重置tid
                                } else {
                                    pg = 1;
                                }
                                topicArticleAdapter.getDatas().clear();
                                topicArticleAdapter.getDatas().add(new TopicArticletItem(article));
                                topicArticleAdapter.getDatas().add(new TopicArticletItem(2,sort));
                                topicArticleAdapter.notifyDataSetChanged();
                                loadFollowList(false);
                            }
                        });
                    }
                });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(topicArticleAdapter);
    }



    /**
     * Fetches one page of floors using tid, pg, sort and the only-OP flag (1 when on, -1 when
     * off). With isRefresh true the head post is put in front and the adapter is rebuilt;
     * otherwise the rows are appended to the existing adapter. Without a network connection it
     * only shows a toast and returns.
     */
    private void loadFollowList(final boolean isRefresh) {
        if (!CommonUtils.isNetworkConnect(this)) {
            toast(R.string.get_data_error);
            return;
        }else {
            CirclesArticleDetailParam mCirclesArticleDetailParam = new CirclesArticleDetailParam(String.valueOf(topicItem.getCircle_id()), String.valueOf(topicItem.getTopic_id()), tid,bOnlyLZ ? 1 : -1,sort,pg);
            HttpHelper.exeGet(this, "Api/Topic/GetFollowTopicList_New", mCirclesArticleDetailParam, new HandleServerErrorHandler(getBaseContext(), true) {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    Log.d(TAG, "onSuccess: "+response.toString());
                    ArticleFollowModel mFollowModel = Json.get().toObject(response.toString(), ArticleFollowModel.class);
                    if (mFollowModel != null && mFollowModel.isSuccess()) {


                        try {
                            followList = mFollowModel.data.getTopicCommentList();
                            // The last floor's topic id becomes the cursor for the next page.
                            // Example: a page with topic ids 101, 102, 108 leaves tid at 108; an
                            // empty page leaves tid unchanged.
                            if (followList.size() > 0) {
                                tid = followList.get(followList.size() - 1).getTopic_id();
                            }
                            if (isRefresh) {

                                followList.add(0, article);
                                setAdapter(followList);
                            }else {
                                List<TopicArticletItem> datas = new ArrayList<>();
                                for (int i = 0; i < followList.size(); i++) {
                                    datas.add(new TopicArticletItem(followList.get(i)));
                                }
                                // Appending needs the adapter built by an earlier refresh; without
                                // it the exception is caught and printed below.
                                topicArticleAdapter.getDatas().addAll(datas);
                                topicArticleAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The spinner is stopped whether or not the server reported success.
                    if (isRefresh) {
                        xrefreshview.stopRefresh();
                    } else {
                        xrefreshview.stopLoadMore();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (isRefresh) xrefreshview.stopRefresh();
                    else xrefreshview.stopLoadMore();
                }
            });
        }
    }

    /**
     * Decodes each follow's content in place with the string overload below.
     */
    private void parseContent(List<Follow> followList) {
        for (Follow item : followList) {
            String content = item.getContent();
            item.setContent(parseContent(content));//解码
        }
    }

    /**
     * Finds four tag forms: audio "[/mp3:…,time:n/]", image "[/img:…,width:n,hight:n/]", and film
     * "[/fid:…,fuid:n,title:…/]" with or without an imgUrl part, and decrypts one field in each.
     * Matching runs over the unchanged input while edits go into a copy, so replacements do not
     * disturb the matcher.
     */
    private String parseContent(String content) {
        String reg = "\\[/mp3:[\\w+-=()./\\s]+,time:\\d+/\\]|\\[/img:[\\w+-=…！~（）()~!%#&@￥./\\s]+,width:\\d+,hight:\\d+/\\]|\\[/fid:[\\w+-=()./\\s]+,fuid:\\d+,title:[^[\\]]]+,imgUrl:[\\w+-=…！~（）()~!%#&@￥./\\s]+/\\]|\\[/fid:[\\w+-=()./\\s]+,fuid:\\d+,title:[^[\\]]]+/\\]";

        StringBuffer bufferStr = new StringBuffer(content);
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(content);

        while (m.find()) {
            String s = m.group();
            // Checks run in this order: image tag, audio tag, then a film tag with imgUrl (only
            // its image address is decrypted), and last a plain film tag (its film id is
            // decrypted).
            if (s.startsWith("[/img:")) {
                DecryptUrl(bufferStr, s, "[/img:", ",");
                continue;

            } else if (s.startsWith("[/mp3:")) {
                DecryptUrl(bufferStr, s, "[/mp3:", ",");
                continue;

            } else if (s.contains("imgUrl")) {
                DecryptUrl(bufferStr, s, "imgUrl:", "/]");
                continue;
            } else {
                DecryptUrl(bufferStr, s, "[/fid:", ",fuid");
            }
        }
        return bufferStr.toString();
    }

    /**
     * Decrypts the text between start_str and the first end_str inside tag s and writes the result
     * where s first occurs in the buffer. Example: s "[/mp3:ABC,time:5/]" with "[/mp3:" and ","
     * gives start 6, end 9 and field "ABC". Looking s up in the buffer each time keeps the offset
     * right after earlier replacements changed its length.
     */
    private void DecryptUrl(StringBuffer bufferStr, String s, String start_str, String end_str) {
        int start = s.indexOf(start_str) + (start_str.length());
        int end = s.indexOf(end_str);
        int indexs = bufferStr.indexOf(s);
        String fileName = s.substring(start, end);
        String decodeStr = "";
        try {
            // Spaces are turned back into '+' before decrypting; if decryption throws, decodeStr
            // stays empty and the field is removed from the tag.
            decodeStr = DesUtil.Decrypt(fileName.replaceAll(" ", "+"));//解码

        } catch (Exception e) {
            e.printStackTrace();
        }
        // String.replace swaps every copy of the field inside s, not only the first.
        String replaced = s.replace(fileName, decodeStr);
        bufferStr.replace(indexs, indexs + s.length(), replaced);
    }


    /**
     * Downloads into a sibling ".temp" file, renames it to tfile only on success and deletes it on
     * failure, so tfile only receives a finished download.
     */
    private void downloadFile(final File tfile, String url) {
        final File temp = new File(tfile.getAbsolutePath() + ".temp");
        FileAsyncHttpResponseHandler responseHandler = new FileAsyncHttpResponseHandler(temp) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                temp.renameTo(tfile);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                file.delete();
            }

        };
        HttpClient.getFile(url, responseHandler);

    }

    /**
     * Creates the login popup once and reuses it; the listener is set on every call, and a
     * successful login reloads the post with isRefresh false so only the head row is replaced.
     */
    private void login() {
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
        }
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {
                loadArticleDetail(false);
            }
        });
        loginPopWindow.show(bgview);
    }

    /**
     * Applies the refresh settings: load-more by pull and automatically at the end, a 1000 ms
     * pinned time, horizontal move handling, and an empty-state layout.
     */
    private void configXRfreshView(XRefreshView xRefreshView, XRefreshView.SimpleXRefreshListener xrefreshListener) {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(xrefreshListener);
    }

    /**
     * Reads the post from the intent and connects pull-to-refresh and load-more to the two
     * loaders.
     */
    private void initViews() {
        topicItem = (TopicItem) getIntent().getSerializableExtra("article_detail");

        customReportView = new CustomReportView(this);
        configXRfreshView(xrefreshview, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown, int type) {
                // Refresh restarts the floor list from page 1 with no cursor but keeps the current
                // sort and only-OP setting.
                tid = 0;
                pg = 1;
                loadArticleDetail(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // pg rises before the request, so the first load-more asks for page 2.
                pg++;
                loadFollowList(false);
            }
        });
    }

    private void isShowCanJumpCircles() {//判断是否可以跳转到社群圈子
        isCanJumpCircles = getIntent().getBooleanExtra("isCanJumpCircles", false);
        if (isCanJumpCircles) {
            jumpCircles.setVisibility(View.VISIBLE);
        } else {
            jumpCircles.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the action menu by role. position 1 is the head post (info cast to Article, kept in
     * tmpArticle), position 2 a floor (info cast to Follow, kept in tmpFollow). Labels and
     * listeners are parallel arrays, so entry i runs listener i and any change must keep both in
     * the same order. Reads user, which onResume sets.
     */
    private void showPopupWindowByRole(int position , Object info) {
        if(position == 1){
            tmpArticle = (Article) info;
            if (user.getUserid() == tmpArticle.getUser_id()) {//是自己
                // An author who is not a circle admin gets delete, forward and the only-OP toggle,
                // whose label reflects its current state.
                if(!ConfigValueUtil.isCircleAdmin){
                    customReportView.show(bgview,new String[]{"删除", "转发到私信", bOnlyLZ ? "查看全部"
                            : "只看楼主"},
                            new View.OnClickListener[]{
                                    deleteArticleClick, forwardArticleClick, onlyLZClick});
                }
                else{
                    // The lock entry reads "解锁" when the post is already locked, because lockTopic
                    // chooses lock or unlock from is_lock.
                    String lockText = "锁帖";
                    if(tmpArticle.getIs_lock() == 1)lockText = "解锁";
                    customReportView.show(bgview,new String[]{lockText, "删除", "转发到私信", bOnlyLZ ? "查看全部"
                            : "只看楼主"},
                            new View.OnClickListener[]{lockTopicClick, deleteArticleClick, forwardArticleClick,onlyLZClick});
                }
            } else {
                // Admins viewing someone else's post get report, mute, lock, hide, admin delete
                // (which asks for a reason), forward and only-OP.
                if (ConfigValueUtil.isCircleAdmin){
                    String lockText = "锁帖";
                    if(tmpArticle.getIs_lock() == 1)lockText = "解锁";
                    customReportView.show(bgview,new String[]{"举报", "禁言", lockText, "隐藏", "删除",
                                    "转发到私信", bOnlyLZ ? "查看全部" : "只看楼主"},
                            new View.OnClickListener[]{reportArticleClick, jinyanArticleClick, lockTopicClick, goneArticleClick,
                                    deleteArticleClickAdmin, forwardArticleClick,
                                    onlyLZClick});
                }else{
                    // Other users get report, forward and only-OP, and opening this menu is
                    // counted as a report event.
                    MobclickAgent.onEvent(this,"circle","帖子举报");
                    customReportView.show(bgview,new String[]{"举报", "转发到私信", bOnlyLZ ? "查看全部"
                            : "只看楼主"},
                            new View.OnClickListener[]{reportArticleClick, forwardArticleClick,onlyLZClick});
                }
            }
        }else if(position == 2){
            tmpFollow = (Follow) info;
            // The author of a floor can only delete it.
            if(user.getUserid() == Integer.valueOf(tmpFollow.getUser_id())){//是自己
                customReportView.show(bgview,new String[]{"删除"},
                        new View.OnClickListener[]{deleteFollowClick});
            }else{
                // Admins get blacklist, report, mute and delete on others' floors; the post's
                // author gets the same without mute.
                if(ConfigValueUtil.isCircleAdmin)//圈子管理员
                {
                    customReportView.show(bgview,new String[]{"加入黑名单","举报","禁言","删除"},
                            new View.OnClickListener[]{addBlackFollowClick,jubaoFollowClick,jinyanCommentClick,deleteFollowClick});
                }else if(user.getUserid() == article.getUser_id()){//楼主
                    customReportView.show(bgview,new String[]{"加入黑名单","举报", "删除"},
                            new View.OnClickListener[]{
                                    addBlackFollowClick, jubaoFollowClick,deleteFollowClick});
                }
                else{//普通用户
                    // Ordinary users skip the menu and go straight to the report window with type
                    // 6.
                    showGenderWindow(String.valueOf(tmpFollow.getUser_id()), tmpFollow.getTopic_id(), article.getCircle_id(), 6);
                }
            }
        }
    }


    /**
     * Locking asks for a reason in deleteTopicDialog and sends lock 1; unlocking asks for
     * confirmation and sends lock 0 with an empty reason. lockedTopic uses the lock value to know
     * which dialog to close.
     */
    private void lockTopic(){
        if(tmpArticle.getIs_lock() == 0){
            if (deleteTopicDialog != null) deleteTopicDialog = null;
            deleteTopicDialog = new DeleteTopicDialog(this,"请填写锁定用户帖子的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                @Override
                public void toDelete(String content) {
                    lockedTopic(1, tmpArticle, content);
                }
            });
            deleteTopicDialog.setCanceledOnTouchOutside(false);
            deleteTopicDialog.show();
        }else{
            DialogUtil.showMyDialog(this, "提示", "确定解锁该帖子吗？", "取消", "确定",
                    new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            lockedTopic(0, tmpArticle, "");
                        }
                    });
        }
    }

    /**
     * Head post the current menu acts on, set by showPopupWindowByRole with position 1.
     */
    private Article tmpArticle;
    /**
     * Floor the current menu acts on, set by showPopupWindowByRole with position 2.
     */
    private Follow tmpFollow;
    /**
     * Only-OP toggle; sent to the floor request as 1 when on and -1 when off, and shown in the
     * menus as "查看全部" while on.
     */
    private boolean bOnlyLZ = false;
    /**
     * Flipped by reverseArticleClick.
     */
    private boolean bReversed = false;

    /**
     * Opens the full posting screen as a reply to this post (postType 1) under request code 1105;
     * onActivityResult treats result 1017 as a posted reply.
     */
    @OnClick(R.id.btn_posting)
    public void onClick() {//点击回复按钮
        if(checkLogin() && article != null){
            if(TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())){
                showDialog();
            }else{
                Intent intent = new Intent(this, PostingActivity.class);
                intent.putExtra("postType", 1);
                intent.putExtra("circleId", article.getCircle_id() + "");
                intent.putExtra("circleUserId", article.getCircle_user_id() + "");
                intent.putExtra("parentId", article.getTopic_id() + "");
                intent.putExtra("isNotToast", true);
                startActivityForResult(intent, 1105);
            }
        }
    }

    /**
     * Shows a fresh phone-binding dialog in place of any earlier instance.
     */
    private void showDialog() {
        if(phoneBindDialog != null){
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    /**
     * Like the other menu listeners, hides the menu before acting, then starts the lock or unlock
     * flow for tmpArticle.
     */
    private View.OnClickListener lockTopicClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            lockTopic();
        }
    };
    /**
     * Mutes the floor's author: asks for a reason, URL-encodes it and posts it with the post's
     * topic id and author id.
     */
    private View.OnClickListener jinyanCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            if (deleteTopicDialog != null) deleteTopicDialog = null;
            deleteTopicDialog = new DeleteTopicDialog(CircleArticleDetailNew.this,"请填写禁言该用户的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                @Override
                public void toDelete(String content) {
                    CircleUserBlackParam circlesDeleteTopicParam = new CircleUserBlackParam(tmpFollow.getUser_id(), String.valueOf(article.getTopic_id()), article.getUser_id(),Uri.encode(content));
                    HttpHelper.exePostUrl(CircleArticleDetailNew.this, HttpConfig.POST_USER_BLACK, circlesDeleteTopicParam, new ProgressHandler(CircleArticleDetailNew.this, true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // The reason dialog closes on any server reply, while the seven-day
                            // mute toast appears only when the server reports success.
                            deleteTopicDialog.dismiss();
                            ApiModel mApiModel = Json.get().toObject(response.toString(), ApiModel.class);
                            if (mApiModel != null && mApiModel.isSuccess()) {
                                DubbingToast.create().showMsg(CircleArticleDetailNew.this, "此用户已禁言7天");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    });
                }
            });
            deleteTopicDialog.setCanceledOnTouchOutside(false);
            deleteTopicDialog.show();
        }
    };

    /**
     * Reports tempComment's author with type 6, the same type used for floors.
     */
    private View.OnClickListener jubaoCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            showGenderWindow(tempComment.getUser_id(),Integer.valueOf(tempComment.getComment_id()), article.getCircle_id(), 6);
        }
    };

    private View.OnClickListener jubaoFollowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Type 6 marks a floor report; the head post uses type 4.
            showGenderWindow(String.valueOf(tmpFollow.getUser_id()), tmpFollow.getTopic_id(), article.getCircle_id(), 6);
        }
    };

    private View.OnClickListener deleteCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Builds the delete request from tempComment's id and tmpFollow's topic and circle
            // ids, then asks for confirmation in showDelateCommentDialog.
            CirclesDeleteComment circlesDeleteComment = new CirclesDeleteComment(tempComment.getComment_id(), String.valueOf(tmpFollow.getTopic_id()), String.valueOf(tmpFollow.getCircle_id()));
            showDelateCommentDialog(circlesDeleteComment);
        }
    };
    private View.OnClickListener deleteArticleClickAdmin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            if (deleteTopicDialog != null) deleteTopicDialog = null;
            // Admin deletion of someone else's post asks for a reason first; type 1 tells
            // deleteArticle to close this reason dialog on success.
            deleteTopicDialog = new DeleteTopicDialog(CircleArticleDetailNew.this,"请填写删除用户帖子的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                @Override
                public void toDelete(String content) {
                    deleteArticle(tmpArticle, 1);
                }
            });
            deleteTopicDialog.setCanceledOnTouchOutside(false);
            deleteTopicDialog.show();
        }
    };
    private View.OnClickListener deleteArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            MobclickAgent.onEvent(CircleArticleDetailNew.this,"circle","帖子删除");
            // An extra analytics event is sent when the current user id equals the post's
            // circle_user_id.
            if (user.getUserid() == tmpArticle.getCircle_user_id()){
                MobclickAgent.onEvent(CircleArticleDetailNew.this,"delete1","帖子删除");
            }
            DialogUtil.showMyDialog(CircleArticleDetailNew.this, "提示", "确定删除这个帖子吗？", "取消", "确定",
                    new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            // Type 0 tells deleteArticle to close the confirm dialog on success.
                            deleteArticle(tmpArticle, 0);
                        }
                    });
        }
    };
    private View.OnClickListener forwardArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Passes the post's circle title, circle id, content, topic id and mentioned users to
            // JumpUtil.jumpChat.
            JumpUtil.jumpChat(CircleArticleDetailNew.this,tmpArticle.getCircle_title(),tmpArticle.getCircle_id()+"",tmpArticle.getContent(),tmpArticle.getTopic_id(),tmpArticle.getAt_user());
        }
    };
    private View.OnClickListener essenceArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Toggles the essence flag: 1 becomes 0 and any other value becomes 1; type 2 selects
            // essence in setArticle.
            setArticle(tmpArticle, v, 2, tmpArticle.getIs_essence() == 1 ? 0 : 1);
        }
    };
    private View.OnClickListener topArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Toggles pinning the same way with type 1; e.g. is_top 1 sends value 0 and shows the
            // cancelled message.
            setArticle(tmpArticle, v, 1, tmpArticle.getIs_top() == 1 ? 0 : 1);
        }
    };

    private View.OnClickListener goneArticleClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Hides the post after confirmation; success only shows a toast and the post stays on
            // screen.
            DialogUtil.showMyDialog(CircleArticleDetailNew.this, "提示", "确定隐藏这个帖子吗？", "取消", "确定",
                    new DialogUtil.OnConfirmListener() {

                        @Override
                        public void onClick() {
                            CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(tmpArticle.getCircle_id()), String.valueOf(tmpArticle.getTopic_id()), String.valueOf(tmpArticle.getUser_id()));
                            HttpHelper.exePostUrl(CircleArticleDetailNew.this, HttpConfig.POST_TOPIC_HIDE, circlesDeleteTopicParam, new ProgressHandler(CircleArticleDetailNew.this, true) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    DialogUtil.dismiss();
                                    ApiModel mApiModel= Json.get().toObject(response.toString(),ApiModel.class);
                                    if(mApiModel != null && mApiModel.isSuccess()){
                                        DubbingToast.create().showMsg(CircleArticleDetailNew.this, "隐藏成功");
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                }
                            });
                        }
                    });
        }
    };
    private View.OnClickListener jinyanArticleClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            customReportView.hide();
            if (deleteTopicDialog != null) deleteTopicDialog = null;
            deleteTopicDialog = new DeleteTopicDialog(CircleArticleDetailNew.this,"请填写禁言该用户的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                @Override
                public void toDelete(String content) {
                    // Mutes the head post's author with the same request and reason handling as
                    // the floor mute.
                    CircleUserBlackParam circlesDeleteTopicParam = new CircleUserBlackParam(tmpArticle.getUser_id(), String.valueOf(article.getTopic_id()), article.getUser_id(), Uri.encode(content));
                    HttpHelper.exePostUrl(CircleArticleDetailNew.this, HttpConfig.POST_USER_BLACK, circlesDeleteTopicParam, new ProgressHandler(CircleArticleDetailNew.this, true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            deleteTopicDialog.dismiss();
                            ApiModel mApiModel = Json.get().toObject(response.toString(), ApiModel.class);
                            if (mApiModel != null && mApiModel.isSuccess()) {
                                DubbingToast.create().showMsg(CircleArticleDetailNew.this, "此用户已禁言7天");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    });
                }
            });
            deleteTopicDialog.setCanceledOnTouchOutside(false);
            deleteTopicDialog.show();
        }
    };

    private View.OnClickListener reportArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Type 4 marks a head-post report.
            showGenderWindow(String.valueOf(tmpArticle.getUser_id()), tmpArticle.getTopic_id(), tmpArticle.getCircle_id(), 4);
        }
    };

    private View.OnClickListener reverseArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a network the menu stays open and only a toast appears.
            if (!CommonUtils.isNetworkConnect(CircleArticleDetailNew.this)) {
                toast(R.string.get_data_error);
            } else {
                customReportView.hide();
                tid = 0;//切换排序，重置tid用于更新列表
                if (!bReversed) {
                    MobclickAgent.onEvent(CircleArticleDetailNew.this,"circle","倒序看帖");
                }
                // Flips bReversed and appends a page with tid reset to 0; analytics counts only
                // switching it on.
                bReversed = !bReversed;
                loadFollowList(false);
            }
        }
    };

    private View.OnClickListener onlyLZClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CommonUtils.isNetworkConnect(CircleArticleDetailNew.this)) {
                toast(R.string.get_data_error);
            }else{
                customReportView.hide();
                tid = 0;//切换排序，重置tid用于更新列表
                pg = 1;
                if (!bOnlyLZ) {
                    MobclickAgent.onEvent(CircleArticleDetailNew.this,"circle","只看楼主");
                }
                // Flipping the flag and then loading with isRefresh true rebuilds the list from
                // page 1 with the head post first; analytics counts only turning it on.
                bOnlyLZ = !bOnlyLZ;
                loadFollowList(true);
            }
        }
    };

    private View.OnClickListener deleteFollowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            DialogUtil.showMyDialog(CircleArticleDetailNew.this, "提示", "确定删除这个跟帖吗？", "取消", "确定",
                    new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            // Type 0 tells deleteTopic to close the confirm dialog.
                            deleteTopic(tmpFollow, 0);
                        }
                    });
        }
    };

    private View.OnClickListener addBlackFollowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Guarded because the listener reads the last floor target, which may not be set.
            if (tmpFollow != null) {
                final int blackUserId = tmpFollow.getUser_id();
                showAddBlackDialog(blackUserId);
            }
        }
    };

    private View.OnClickListener addBlackCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            if(tempComment != null){
                // Comment user ids are strings parsed here, so a non-numeric id throws.
                final int blackUserId = Integer.parseInt(tempComment.getUser_id());
                showAddBlackDialog(blackUserId);
            }
        }
    };

    /**
     * Sends lock 1 or 0 with the URL-encoded reason. On any server reply it closes the reason
     * dialog for a lock or the confirm dialog for an unlock; only on success does it store the new
     * state on item, show or hide the lock overlay and show a toast.
     */
    private void lockedTopic(final int lock,final Article item,String conetnt) {
        CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getCircle_id()), String.valueOf(item.getTopic_id()), String.valueOf(item.getUser_id()),lock,Uri.encode(conetnt));
        HttpHelper.exePostUrl(this, HttpConfig.POST_TOPIC_LOCK, circlesDeleteTopicParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if(lock == 1)
                    deleteTopicDialog.dismiss();
                else
                    DialogUtil.dismiss();
                ApiModel mApiModel= Json.get().toObject(response.toString(),ApiModel.class);
                if(mApiModel != null && mApiModel.isSuccess()){
                    item.setIs_lock(lock);
                    if(item.getIs_lock() == 1){
                        showView.setVisibility(View.VISIBLE);
                    }else{
                        showView.setVisibility(View.GONE);
                    }
                    if(lock == 1)
                        DubbingToast.create().showMsg(CircleArticleDetailNew.this, "此贴已锁定");
                    else
                        DubbingToast.create().showMsg(CircleArticleDetailNew.this, "此贴已解锁");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void showAddBlackDialog(final int blackUserId) {
        // After confirmation closes the dialog, counts a blacklist event and sends the request.
        DialogUtil.showMyDialog(this, "提示", getResources().getString(R.string.add_black_list_tip), "取消", "确定",
                new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        MobclickAgent.onEvent(CircleArticleDetailNew.this,"circle","拉黑");
                        addBlack(blackUserId);
                    }
                });
    }

    /**
     * Blacklists a user after a network check: success shows the server's message, an unsuccessful
     * reply shows "拉黑失败", and a failed request shows the network message. The reply is parsed as
     * BlackListDetailModel but only ApiModel fields are read.
     */
    private void addBlack(int blackUserId) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            toast(R.string.network_not_good);
            return;
        }
        AddOrDelBlackParam params = new AddOrDelBlackParam(blackUserId);
        HttpHelper.exePostUrl(this, HttpConfig.GET_ADD_BLACK, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel mApiModel = Json.get().toObject(response.toString(),
                            BlackListDetailModel.class);
                    logd(String.valueOf(mApiModel));
                    if (mApiModel != null && mApiModel.isSuccess()) {
                        toast(mApiModel.msg);
                    }else{
                        toast("拉黑失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e(TAG, "onFailure: "+errorResponse );
                toast(R.string.network_not_good);
            }
        });
    }
    /**
     * Opens a new report window each time with the report type (4 head post, 6 floor or comment),
     * the reported user, and the topic and circle ids.
     */
    private void showGenderWindow(String beReportedUserId, int topicId, int circleId, int reportType) {
        if (reportView != null) {
            reportView = null;
        }
        reportView = new ReportView(this, this, reportType, beReportedUserId,
                String.valueOf(topicId), String.valueOf(circleId));
        reportView.show();
    }
    /**
     * After confirmation deletes a comment; on success it removes the comment from each follow in
     * circleFollowAdapter with the same topic id and lowers the head post's comment count by one.
     */
    private void showDelateCommentDialog(final CirclesDeleteComment circlesDeleteComment) {
        DialogUtil.showMyDialog(CircleArticleDetailNew.this, "提示", "确认删除评论？",
                "取消", "确认", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        CirclesDeleteCommentParam circlesDeleteCommentParam = new CirclesDeleteCommentParam(circlesDeleteComment);
                        HttpHelper.exePostUrl(CircleArticleDetailNew.this, HttpConfig.DELETE_COMMENTNEW, circlesDeleteCommentParam, new ProgressHandler(CircleArticleDetailNew.this, true) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                ApiModel mApiModel = Json.get().toObject(response.toString(), ApiModel.class);
                                if (mApiModel != null && mApiModel.isSuccess()) {
                                    DubbingToast.create().showMsg(CircleArticleDetailNew.this, getString(R.string.delete_success));
                                    List<Follow> followList = circleFollowAdapter.getFollowList();
                                    for (Follow follow : followList) {
                                        if (follow.getTopic_id() == Integer.valueOf(circlesDeleteComment.getTopicId())) {
                                            // Iterator.remove allows removal while walking the
                                            // list without a ConcurrentModificationException.
                                            Iterator<Follow.CommentListBean> i = follow.getComment_list().iterator();
                                            while (i.hasNext()) {
                                                Follow.CommentListBean comment = i.next();
                                                if (comment.getComment_id().equals(circlesDeleteComment.getCommentId())) i.remove();
                                            }
                                        }
                                    }
                                    circleFollowAdapter.notifyDataSetChanged();
                                    article.setComment_count(article.getComment_count() - 1);
                                } else {
                                    toast(mApiModel.msg);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                            }
                        });
                    }
                });
    }

    /**
     * Deletes the head post. type 0 means the confirm dialog started it and type 1 the admin
     * reason dialog; the matching one is closed on any server reply. On success the screen
     * finishes with RESULT_OK and "fromUser" when isCanJumpCircles is set, otherwise with result
     * code 1017.
     */
    private void deleteArticle(Article topic, final int type) {
        TopicManager.stopTopicVoice();
        CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(topic.getCircle_id()), String.valueOf(topic.getTopic_id()), String.valueOf(topic.getUser_id()),String.valueOf(topic.getCircle_user_id()));
        HttpHelper.exePostUrl(this, HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if(type == 0)
                    DialogUtil.dismiss();
                else
                    deleteTopicDialog.dismiss();
                ApiModel mApiModel= Json.get().toObject(response.toString(),ApiModel.class);
                if(mApiModel != null && mApiModel.isSuccess()){
                    DubbingToast.create().showMsg(CircleArticleDetailNew.this, getString(R.string.articledeleted));
                    if(isCanJumpCircles){
                        Intent data = new Intent();
                        data.putExtra("fromUser", isCanJumpCircles);
                        setResult(RESULT_OK, data);
                        finish();
                    }else{
                        setResult(1017);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Deletes a floor; type 0 closes the confirm dialog and any other value hides
     * deleteTopicDialog. Success starts a pull-to-refresh, which reloads the post and the floors
     * from page 1.
     */
    private void deleteTopic(Follow follow, final int type) {
        TopicManager.stopTopicVoice();
        CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(follow.getCircle_id()), String.valueOf(follow.getTopic_id()), String.valueOf(follow.getUser_id()),String.valueOf(follow.getCircle_user_id()));
        HttpHelper.exePostUrl(this, HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if(type == 0)
                    DialogUtil.dismiss();
                else
                    deleteTopicDialog.hide();
                ApiModel mApiModel= Json.get().toObject(response.toString(),ApiModel.class);
                if(mApiModel != null && mApiModel.isSuccess()){
                    xrefreshview.startRefresh();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Sets or clears pinning (type 1) or essence (type 2) with value 1 or 0; on success the flag
     * is stored on the given post and the matching message shown. Example: type 2 with value 1
     * sets is_essence to 1 and shows the essence-set message.
     */
    private void setArticle(final Article article, View view, final int type, final int value) {
        CirclesSetArticleParam circlesSetArticleParam = new CirclesSetArticleParam(String.valueOf(article.getCircle_id()), String.valueOf(article.getTopic_id()), String.valueOf(article.getCircle_user_id()), String.valueOf(article.getUser_id()), type, value);
        HttpHelper.exePostUrl(this, HttpConfig.SET_TOPIC, circlesSetArticleParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel mApiModel= Json.get().toObject(response.toString(),ApiModel.class);
                if(mApiModel != null && mApiModel.isSuccess()){
                    String message = "";
                    if(type == 1){
                        if (value == 1) {
                            message = getResources().getText(R.string.top_setted).toString();
                            article.setIs_top(1);
                        } else if (value == 0){
                            message = getResources().getText(R.string.top_cancelled).toString();
                            article.setIs_top(0);
                        }
                    }else if(type == 2){
                        if (value == 1) {
                            message = getResources().getText(R.string.essence_setted).toString();
                            article.setIs_essence(1);
                        } else if (value == 0){
                            message = getResources().getText(R.string.essence_cancelled).toString();
                            article.setIs_essence(0);
                        }
                    }
                    DubbingToast.create().showMsg(CircleArticleDetailNew.this, message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Routes results: 32973 and the mobile-login code go to the login popup, 1105 with 1017 is a
     * reply from the posting screen, and 1026 with RESULT_OK carries a chosen film for the
     * composer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 32973) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }  else if (requestCode == 1105 && resultCode == 1017) {//回帖界面回复帖子回调
            // false keeps the inline composer's content, since the reply was written in the
            // posting screen.
            afterPost(false);
        } else if (requestCode == 1106 && resultCode == 1017) {
        } else if (resultCode == RESULT_OK
                && requestCode == Config.REQUEST_LOGIN_MOBILE) {//手机登录
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if(resultCode == RESULT_OK && requestCode == 1026){
            if(data != null){
                String filmid = data.getStringExtra("filmid");
                String filmuserid = data.getStringExtra("filmuserid");
                String imgurl = data.getStringExtra("imgurl");
                String filmtitle = data.getStringExtra("filmtitle");
                // filmuserid is parsed as Integer, so the extra must be numeric.
                circleCommentViewCompat.setVideo(imgurl, filmid, Integer.valueOf(filmuserid), filmtitle);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume so the menus compare against the current account, for example
        // after a login.
        user = AppSdk.getInstance().getUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio when the screen leaves the foreground.
        TopicManager.stopTopicVoice();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first; only the next press leaves the screen.
        if(customReportView.isShowing())
            customReportView.hide();
        else
            super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicDeleteEvent event) {
        // The floors are topicArticleAdapter's rows of type 1 (type 2 is the sort switch, with no
        // follow). Removes every floor whose topic id equals the event id.
        for (Iterator<TopicArticletItem> i = topicArticleAdapter.getDatas().iterator(); i.hasNext(); ) {
            TopicArticletItem item = i.next();
            if (item.getType() == 1 && String.valueOf(item.getFollow().getTopic_id()).equals(event.getId())) {
                // Removing through the iterator keeps the loop valid while rows are dropped.
                i.remove();
            }
        }
        // Needs the adapter built by setAdapter, so the event must arrive after the first floor
        // load.
        topicArticleAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentsChangedEvent event) {
        // Copies the comment count, comment list and like state from the event into each floor
        // with the matching topic id.
        for (TopicArticletItem item : topicArticleAdapter.getDatas()) {
            // The event id is a String, so the int topic id is compared as text.
            if (item.getType() == 1 && String.valueOf(item.getFollow().getTopic_id()).equals(event.getId())) {
                item.getFollow().setComment_count(event.getCount());
                item.getFollow().setComment_list(event.getCommentListBeenList());
                item.getFollow().setGood_count(event.getGoodcount());
                item.getFollow().setIs_good(event.getIsgood());
            }
        }
        topicArticleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayVoice(String voiceUrl, ITopicVoice item) {

    }

    @Override
    public void onStopVoice() {

    }

    /**
     * Span on a commenter's name that opens that user's space.
     */
    private class TextClick extends ClickableSpan {
        private String name;
        private int uid;
        public TextClick(String name,int uid){
            this.name = name;
            this.uid = uid;
        }

        @Override
        public void onClick(View widget) {
            JumpUtil.jumpUserSpace(CircleArticleDetailNew.this, String.valueOf(uid));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the colour; skipping super leaves out ClickableSpan's default underline
            // and link colour.
            ds.setColor(Color.parseColor("#ff785a"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 回帖
     *
     * @param content  文字内容
     * @param filePath 录音文件路径
     */
    private void sendReplyContent(final String content, final String filePath, final int duration, final PostFilmInfo filmInfo) {
        // Without a network only a toast appears and the composer keeps its content.
        if (!CommonUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        TopicManager.stopTopicVoice();
        String uids = "";
        String tmpcontent = content;
        if(article != null){
            // Counts the reply under the post's type: 1 image-text, 2 voice, 3 listen-review.
            if(article.getType() == 1){
                MobclickAgent.onEvent(CircleArticleDetailNew.this,"Comments_number","图文跟帖");
            }else if(article.getType() == 2){
                MobclickAgent.onEvent(CircleArticleDetailNew.this,"Comments_number","语音跟帖");
            }else if(article.getType() == 3){
                MobclickAgent.onEvent(CircleArticleDetailNew.this,"Comments_number","听评跟帖");
            }
        }

        // A recording makes a voice reply: its file name is encrypted into an mp3 tag, then text
        // and audio are zipped and uploaded. Example: text "hi", file ".../rec.amr", duration 12
        // gives "hi[/mp3:<encrypted rec.amr>,time:12/]".
        if (!TextUtil.isEmpty(filePath)) {
            try {

                tmpcontent = tmpcontent + "[/mp3:" + DesUtil.Encrypt(Uri.parse(filePath).getLastPathSegment()) + ",time:" + duration + "/]";
                onCompletePost(tmpcontent,duration,filePath);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a recording, a selected film appends an encrypted film tag and sets display
            // type 3, while plain text keeps 0; both go through postWithNoFile with an empty uids
            // string.
            int commonDisplay = 0;
            try {
                if (filmInfo != null && !TextUtil.isEmpty(filmInfo.getFilmid())) {
                    commonDisplay = 3;
                    tmpcontent = tmpcontent + "[/fid:" + DesUtil.Encrypt(filmInfo.getFilmid()) + ",fuid:" + filmInfo.getFilmuserid() + ",title:" + filmInfo.getFilmtitle() + ",imgUrl:" + filmInfo.getImgurl() + "/]";
                }
                postWithNoFile(tmpcontent, uids, commonDisplay);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a text or film reply under the head post with an empty title and "0", URL-encoding the
     * content first. Success clears the composer and refreshes through afterPost(true); an
     * unsuccessful reply shows the server's message.
     */
    private void postWithNoFile(String content, String uids, int commonDisplay) {
        PostingWithNoFileParam mPostingWithNoFileParam = new PostingWithNoFileParam(String.valueOf(article.getCircle_id()), String.valueOf(article.getCircle_user_id()), "", URLEncoder.encode(content), String.valueOf(article.getTopic_id()), "0", commonDisplay, uids);
        HttpHelper.exePost(this, HttpConfig.POST_TOPIC_NO_FILE
                , mPostingWithNoFileParam
                , new HandleServerErrorHandler(getBaseContext()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            ApiModel mApiModel = Json.get().toObject(response.toString(), ApiModel.class);
                            if (mApiModel != null && mApiModel.isSuccess()) {
                                afterPost(true);
                            } else if(mApiModel != null){
                                Toast.makeText(CircleArticleDetailNew.this, mApiModel.msg, Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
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
     * Shows the success toast, then after 1000 ms switches to order 3, resets tid and pg and
     * starts a pull-to-refresh so the new reply is listed. reset true also clears the inline
     * composer.
     */
    private void afterPost(final boolean reset){
        if(reset){
            circleCommentViewCompat.resetAll();
        }
        DubbingToast.create().showMsg(CircleArticleDetailNew.this, "回帖成功");
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sort = 3;
                tid = 0;//回帖刷的是最新，重置tid,重置排序
                pg = 1;
                xrefreshview.startRefresh();
            }
        }, 1000);
    }
    /**
     * Scratch folder for voice replies; 1.txt and postfiles.zip are replaced on every post.
     */
    private File postDir = new File(Common.TEMP_DIR, "posting");//临时目录

    /**
     * Uploads a voice reply in three steps: show the progress dialog; on a background thread write
     * the URL-encoded text to 1.txt and zip it with the recording into postfiles.zip; then upload
     * the zip on the main thread. doInBackground returns null on success or an error message,
     * which onPostExecute shows instead of uploading.
     */
    private void onCompletePost(final String content, final int duration, final String path) {
        new AsyncTask<Void, String, String>() {
            String text;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Log.d("PostingActivity", "onPreExecute");
                progressDialog.show();

                text = content;
            }

            @Override
            protected String doInBackground(Void... params) {
                List<File> files = new ArrayList<File>();
                files.add(new File(path));

                try {
                    postDir.mkdirs();

                    File textFile = new File(postDir, "1.txt");
                    // Old files are removed first so each post starts with an empty text file and
                    // a new archive.
                    if (textFile.exists())
                        textFile.delete();
                    textFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(textFile);
                    try {
                        fos.write(URLEncoder.encode(text).getBytes());
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    files.add(textFile);
                    File zipfile = new File(postDir, "postfiles.zip");
                    if (zipfile.exists())
                        zipfile.delete();
                    ZipUtil.zipFiles(files, zipfile);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A returned message signals failure to onPostExecute; null means the zip is
                    // ready.
                    return "回帖失败";
                }

                return null;
            }

            @Override
            protected void onPostExecute(String content) {
                super.onPostExecute(content);
                Log.d("PostingActivity", "onPostExecute");
                if (content != null) {
                    progressDialog.dismiss();
                    DubbingToast.create().showMsg(CircleArticleDetailNew.this, content);
                    return;
                }

                Map<String, String> params = new HashMap<>();
                params.put("circleId", String.valueOf(article.getCircle_id()));
                params.put("circleUserId", String.valueOf(article.getCircle_user_id()));
                params.put("title", "");
                params.put("parentId", String.valueOf(article.getTopic_id()));
                params.put("type", "2");
                // The zip is read back from postDir by absolute path, the same file doInBackground
                // just wrote.
                UploadNewManager.getInstance().startUpload(new File(postDir, "postfiles.zip").getAbsolutePath(), HttpConfig.POST_UPLOAD_POST, params, CircleArticleDetailNew.this, new UploadNewManager.OnEventListener() {

                    @Override
                    public void onSuccess(JSONObject data) {
                        // The progress dialog closes on both upload outcomes; a failure without a
                        // message shows "回帖失败".
                        progressDialog.dismiss();
                        afterPost(true);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        progressDialog.dismiss();
                        DubbingToast.create().showMsg(CircleArticleDetailNew.this, TextUtil.isEmpty(errMsg) ? "回帖失败" : errMsg);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
            }
        }.execute();
    }
}
