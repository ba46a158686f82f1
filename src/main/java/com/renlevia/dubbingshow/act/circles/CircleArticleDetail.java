/*
 * Shows one circle article with its follow-up posts and their comments, and handles what a reader
 * can do to them. initViews reads the TopicItem from the intent and wires pull-to-refresh and
 * load-more. loadArticleDetail fetches the article, then loadFollowList fetches a page of follows
 * whose last topic id becomes the tid cursor for the next page, and initListView shows them under
 * an ArticleHead. Role-based menus store their target in tmpArticle, tmpFollow or tempComment
 * before their listeners send delete, top, essence, blacklist or report requests and patch the
 * local list and reply count on success. Audio inside posts plays through one shared MediaPlayer
 * that stopVoice releases, including on every onPause.
 */
package com.renlevia.dubbingshow.act.circles;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.adapter.CircleFollowAdapter;
import com.renlevia.dubbingshow.entity.Article;
import com.renlevia.dubbingshow.entity.ArticleFollowModel;
import com.renlevia.dubbingshow.entity.Follow;
import com.renlevia.dubbingshow.entity.PostFilmInfo;
import com.renlevia.dubbingshow.eventbus.CommentsChangedEvent;
import com.renlevia.dubbingshow.eventbus.PlayAudioEvent;
import com.renlevia.dubbingshow.eventbus.TopicDeleteEvent;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.IVoiceView;
import com.renlevia.dubbingshow.span.RecorderImageSpan;
import com.renlevia.dubbingshow.ui.PostingActivity;
import com.renlevia.dubbingshow.ui.PrivateMsgContactActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ArticleHead;
import com.renlevia.dubbingshow.view.CircleCommentViewCompat;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.ExtendCommentView;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.ReportView;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.blacklist.AddOrDelBlackParam;
import com.evsavio.appsdk.modle.blacklist.BlackListDetailModel;
import com.evsavio.appsdk.modle.cirlces.CirclesArticleDetailParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteComment;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteCommentParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteTopicParam;
import com.evsavio.appsdk.modle.cirlces.CirclesPostGoodParam;
import com.evsavio.appsdk.modle.cirlces.CirclesSetArticleParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情
 */
public class CircleArticleDetail extends BaseActivity implements CircleFollowAdapter.OnActionListener, CircleFollowAdapter.OnAudioPlayerListener, ExtendCommentView.OnActionListener {


    /**
     * One popup menu instance is reused by every role-based menu; onBackPressed closes it before
     * letting the screen go back.
     */
    CustomReportView customReportView;
    @Bind(R.id.btn_article_more)
    ImageView btnArticleMore;
    @Bind(R.id.article_list)
    ListView articleList;
    @Bind(R.id.circles_detail_ptr_frame)
    PtrFrameLayout circlesDetailPtrFrame;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.relpyall)
    FrameLayout relpyall;
    @Bind(R.id.replycount)
    TextView replycount;
    @Bind(R.id.bgview)
    View bgview;
    @Bind(R.id.jump_circles)
    TextView jumpCircles;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.circleCommentViewCompat)
    CircleCommentViewCompat circleCommentViewCompat;
    private CircleFollowAdapter circleFollowAdapter;
    /**
     * Holds the latest page returned by the follow-list request; initListView either makes it the
     * adapter's list or appends it to the adapter's list.
     */
    private List<Follow> followList;
    private List<String> fileList;
    private List<String> recordList;
    /**
     * Player shared by onPlay and the PlayAudioEvent handler; it is null before the first playback
     * and again after stopVoice releases it.
     */
    MediaPlayer mp;

    /**
     * These three hold the target of the open menu: showPopupWindowByRole stores them and the menu
     * listeners read them when an item is tapped.
     */
    private Article tmpArticle;
    private Follow tmpFollow;
    Follow.CommentListBean tempComment;
    private Article article;
    private TopicItem topicItem;
    /**
     * Reloaded from AppSdk in every onResume; the role checks in showPopupWindowByRole compare its
     * id with the article's author and circle owner ids.
     */
    private User user;
    private LoginPopWindow loginPopWindow;
    /**
     * Paging cursor for follows: 0 asks for the first page, and after each non-empty page it holds
     * the topic id of that page's last follow. Refresh, the two view toggles and a successful
     * reply reset it to 0.
     */
    private int tid = 0;
    private List<Follow> followAdItems = new ArrayList<>();
    /**
     * Created on the first initListView and only refreshed afterwards, so the list never receives
     * a second header view.
     */
    ArticleHead articleHead;
    /**
     * Comes from the intent; it decides whether the jump button is visible and which result
     * deleteArticle returns to the caller.
     */
    boolean isCanJumpCircles = false;
    private PhoneBindDialog phoneBindDialog;
    private IVoiceView currentVoiceView;
    /**
     * Sent with every follow-list request, as 1 or -1 for this flag and 3 or 2 for bReversed; the
     * menu labels flip with their values.
     */
    private boolean bOnlyLZ = false;
    private boolean bReversed = false;
    private ReportView reportView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and binding before initViews, because
        // initViews configures the bound pull-to-refresh frame, list and load-more container.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circles_article_detail);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy; the three @Subscribe handlers
        // below depend on it.
        EventBus.getDefault().register(this);
        initViews();
        initRichEditText();
        setListener();
    }

    /**
     * The post callback only clears the compose view with resetAll; the stop-voice and recorder
     * callbacks have empty bodies.
     */
    private void setListener() {
        circleCommentViewCompat.setPostListener(new CircleCommentViewCompat.OnClickSubmitListener() {
            @Override
            public void post(CircleCommentViewCompat.Description description, String content, String recordPath, int recordTime, PostFilmInfo postFilmInfo) {
                circleCommentViewCompat.resetAll();
            }

            @Override
            public void stopOtherVoice() {

            }


        });
        circleCommentViewCompat.setRecorderListener(new CircleCommentViewCompat.OnRecorderLister() {
            @Override
            public void onRecordStarted() {

            }

            @Override
            public void onRecordCompleted(String duration) {

            }

            @Override
            public void onRecordError() {

            }
        });
    }

    @Override
    public void loadDataStart() {
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        loadArticleDetail();
    }

    @Override
    public View findRealView() {
        // Returns the pull-to-refresh frame as the content view, the one BaseActivity treats as
        // the real content.
        return circlesDetailPtrFrame;
    }

    /**
     * Treats a missing user or a user id of 0 as logged out; then it opens the login popup and
     * returns false so the caller skips its action.
     */
    private boolean checkLogin() {
        if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() == 0) {
            login();
            return false;
        }
        return true;
    }

    /**
     * Makes sure the temporary community directory exists, creating parent directories too, and
     * starts an empty record list.
     */
    private void initRichEditText() {
        File tempFile = new File(Common.TEMP_COMMUNITY);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        recordList = new ArrayList<String>();
    }
    /**
     * Requests the article for the intent's circle and topic ids plus tid. On success it decodes
     * media URLs in the content, sets the reply count and loads the first follow page, so follows
     * always load after the article.
     */
    private void loadArticleDetail() {
        CirclesArticleDetailParam param = new CirclesArticleDetailParam(String.valueOf(topicItem.getCircle_id()), String.valueOf(topicItem.getTopic_id()), tid);
        HttpHelper.exeGet(this, HttpConfig.GET_ARTICLE_DETAIL, param, new TipsViewHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Cleared on the first successful response so that later failures only toast
                // instead of swapping the screen for the no-network view.
                isListFirstLoad = false;
                // Ends the pull-to-refresh animation on every outcome, whether the server reports
                // success, one of the two codes below or a failure.
                circlesDetailPtrFrame.refreshComplete();
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    try {
                        // A JSONException while reading data is printed and swallowed, which
                        // leaves the old article and list on screen.
                        article = Article.objectFromData(response.getString("data"));
                        article.setContent(parseContent(article.getContent()));
                        // The count adds follows and comments: 5 follows and 12 comments give 17.
                        replycount.setText("已有" + (article.getFollow_count() + article.getComment_count()) + "回复");
                        loadFollowList(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (apiModel != null && apiModel.code == 21880) {
                    // Both server codes below take the same path: show the server message, hand
                    // the TopicItem and message back with RESULT_OK so the caller can refresh, and
                    // close the screen.
                    DubbingToast.create().showMsg(CircleArticleDetail.this, apiModel.msg);
                    //通知原界面刷新数据
                    Intent data = new Intent();
                    data.putExtra("topicItem", topicItem);
                    data.putExtra("msg", apiModel.msg);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (apiModel != null && apiModel.code == 21881) {
                    DubbingToast.create().showMsg(CircleArticleDetail.this, apiModel.msg);
                    //通知原界面刷新数据
                    Intent data = new Intent();
                    data.putExtra("topicItem", topicItem);
                    data.putExtra("msg", apiModel.msg);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                circlesDetailPtrFrame.refreshComplete();
                // A failure before any successful load replaces the content with the no-network
                // view; once data has been shown, a toast is enough.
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
     * With no network it ends the load-more footer and the refresh and toasts. Otherwise it
     * requests the page after tid, with isLoadMore deciding whether initListView appends the page
     * or replaces the list.
     */
    private void loadFollowList(final boolean isLoadMore) {
        if (!CommonUtils.isNetworkConnect(this)) {
            loadMoreListViewContainer.loadMoreFinish(false, true);
            circlesDetailPtrFrame.refreshComplete();
            toast(R.string.get_data_error);

        } else {
            // The trailing 1 is passed unchanged on every call; only tid and the two view flags
            // vary between requests.
            CirclesArticleDetailParam param2 = new CirclesArticleDetailParam(String.valueOf(topicItem.getCircle_id()), String.valueOf(topicItem.getTopic_id()), tid, bOnlyLZ?1:-1, bReversed?3:2, 1);
            HttpHelper.exeGet(this, "Api/Topic/GetFollowTopicList_New", param2, new HandleServerErrorHandler(getBaseContext(), true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.d(TAG, "onSuccess: " + response.toString());
                    circlesDetailPtrFrame.refreshComplete();
                    ArticleFollowModel apiModel = Json.get().toObject(response.toString(), ArticleFollowModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        try {
                            followList = apiModel.data.getTopicCommentList();
                            // Media URLs are decoded in place on each Follow before the page
                            // reaches the adapter.
                            parseContent(followList);
                            if (followList.size() > 0) {
                                // Advances the cursor to the last follow's topic id; an empty page
                                // keeps tid as it was.
                                tid = followList.get(followList.size() - 1).getTopic_id();
                            }
                                // canloadMore is true only for a non-empty page, so paging
                                // continues until the server returns an empty list.
                                initListView(isLoadMore, followList.size() > 0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        // An unsuccessful response ends the load-more footer with no more data, so
                        // auto load-more stops.
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                    circlesDetailPtrFrame.refreshComplete();
                }
            });

        }

    }

    /**
     * Rewrites each follow's content through parseContent(String), changing the Follow objects
     * themselves.
     */
    private void parseContent(List<Follow> followList) {
        for (Follow follow : followList) {
            follow.setContent(parseContent(follow.getContent()));
        }

    }

    /**
     * The pattern accepts four tag forms: an mp3 tag with a time, an img tag with width and hight,
     * an fid tag with fuid, title and imgUrl, and an fid tag with fuid and title. Each match has
     * one URL or id decoded by DecryptUrl.
     */
    private String parseContent(String content) {
        String regex = "\\[/mp3:[\\w+-=()./\\s]+,time:\\d+/\\]|\\[/img:[\\w+-=…！~（）()~!%#&@￥./\\s]+,width:\\d+,hight:\\d+/\\]|\\[/fid:[\\w+-=()./\\s]+,fuid:\\d+,title:[^[\\]]]+,imgUrl:[\\w+-=…！~（）()~!%#&@￥./\\s]+/\\]|\\[/fid:[\\w+-=()./\\s]+,fuid:\\d+,title:[^[\\]]]+/\\]";
        // Edits go into a copy while the matcher scans the untouched original, so replacements of
        // a different length never disturb the matcher's positions.
        StringBuffer tmpContent = new StringBuffer(content);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String match = matcher.group();
            // Order matters: img and mp3 are tested first, an fid tag containing imgUrl decodes
            // only its image URL, and a plain fid tag decodes the text between "[/fid:" and
            // ",fuid".
            if (match.startsWith("[/img:")) {
                DecryptUrl(tmpContent, match, "[/img:", ",");
            } else if (match.startsWith("[/mp3:")) {
                DecryptUrl(tmpContent, match, "[/mp3:", ",");
            } else if (match.contains("imgUrl")) {
                DecryptUrl(tmpContent, match, "imgUrl:", "/]");
            } else {
                DecryptUrl(tmpContent, match, "[/fid:", ",fuid");

            }
        }
        return tmpContent.toString();
    }

    /**
     * Cuts the encrypted part between start_str and end_str out of the match and writes the
     * decrypted text back into the buffer. For "[/mp3:abc,time:12/]", start is 0 + 6 = 6, end is
     * the comma at 9, so oldUrl is "abc".
     */
    private void DecryptUrl(StringBuffer tmpContent, String match, String start_str, String end_str) {
        int start = match.indexOf(start_str) + start_str.length();
        // indexOf returns the first end_str in the whole match, so for img and mp3 the cut stops
        // at the first comma.
        int end = match.indexOf(end_str);
        // Searches the buffer, where earlier tags are already rewritten; when the same tag appears
        // twice, the second search lands on the second copy as long as decryption changed the
        // first.
        int replaceFrom = tmpContent.indexOf(match);

        String oldUrl = match.substring(start, end);
        String dstr = "";
        try {
            // Spaces are turned back into '+' before the text is handed to DesUtil.Decrypt.
            String oldUrlBlank = oldUrl.replaceAll(" ", "+");
            dstr = DesUtil.Decrypt(oldUrlBlank);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // String.replace swaps every occurrence of oldUrl inside the match, not only the first.
        String newMatch = match.replace(oldUrl, dstr);
        tmpContent.replace(replaceFrom, replaceFrom + match.length(), newMatch);
    }

    /**
     * Downloads into a sibling file ending in ".temp" and renames it to the target only on
     * success; on failure the partial file is deleted.
     */
    private void downloadFile(final File tfile, String url) {
        final File temp = new File(tfile.getAbsolutePath() + ".temp");
        HttpClient.getFile(url, new FileAsyncHttpResponseHandler(temp) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                file.delete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                temp.renameTo(tfile);
            }
        });
    }
    /**
     * Reuses one popup instance, attaches a login listener with an empty body each time and shows
     * it anchored on bgview.
     */
    private void login() {
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
        }
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User mUser) {
            }
        });
        loginPopWindow.show(bgview);
    }

    /**
     * Builds the header and adapter on the first call. Later calls append the page when isLoadMore
     * is set, or replace the list and jump to the top for a refresh or a filter change.
     */
    private void initListView(boolean isLoadMore, boolean canloadMore) {
        if (articleHead == null) {
            articleHead = new ArticleHead();
            articleList.addHeaderView(articleHead.initView(this, article, this, mScreenWidth));
        } else {
            articleHead.refresh(article);
        }
        // The head click listener is set again on every call; it reads the article field when
        // clicked, so it follows the latest article.
        articleHead.setOnClickHeadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHead(String.valueOf(article.getUser_id()), v);
            }
        });

        if (circleFollowAdapter == null) {
            circleFollowAdapter = new CircleFollowAdapter(this, this, followList, this, this);
            articleList.setAdapter(circleFollowAdapter);
            // On first creation the footer state is set from canloadMore, as in the other two
            // branches.
            loadMoreListViewContainer.loadMoreFinish(false, canloadMore);
        } else {
            if (isLoadMore) {
                circleFollowAdapter.getFollowList().addAll(followList);
                circleFollowAdapter.notifyDataSetChanged();
                loadMoreListViewContainer.loadMoreFinish(false, canloadMore);
            } else {
                circleFollowAdapter.setFollowList(followList);
                circleFollowAdapter.notifyDataSetChanged();
                loadMoreListViewContainer.loadMoreFinish(false, canloadMore);
                // Only replacements scroll back to the top; appended pages keep the reader's
                // position.
                articleList.setSelection(0);
            }
        }

    }

    private void initViews() {
        // The TopicItem extra supplies the circle and topic ids for every request, so the screen
        // depends on the caller putting it under "article_detail".
        topicItem = (TopicItem) this.getIntent().getSerializableExtra("article_detail");
        customReportView = new CustomReportView(this);
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(circlesDetailPtrFrame);
        circlesDetailPtrFrame.setHeaderView(header);
        circlesDetailPtrFrame.addPtrUIHandler(header);

        // The refresh header stays visible for at least 1000 ms even when the response arrives
        // sooner.
        circlesDetailPtrFrame.setLoadingMinTime(1000);
        circlesDetailPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the article list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, articleList, header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh clears followAdItems and resets the cursor before reloading the
                // article, which then reloads the first follow page.
                followAdItems.clear();
                tid = 0;
                loadArticleDetail();
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        // With auto load-more on, reaching the end of the list calls the handler below, which
        // requests the next page from tid.
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Log.e(TAG, "on load more");
                loadFollowList(true);
            }
        });
        isShowCanJumpCircles();
    }

    /**
     * Reads the isCanJumpCircles extra, defaulting to false, and shows the jump button only when
     * it is set.
     */
    private void isShowCanJumpCircles() {
        isCanJumpCircles = getIntent().getBooleanExtra("isCanJumpCircles", false);
        if (isCanJumpCircles) {
            jumpCircles.setVisibility(View.VISIBLE);
        } else {
            jumpCircles.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btnBack, R.id.btn_article_more, R.id.jump_circles})
    void doClick(View v) {
        // Back closes the screen; more needs a loaded article and a logged-in user; jump needs a
        // loaded article, and exceptions from the jump are caught and printed.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_article_more:
                //更多
                if (article == null)
                    return;
                if (checkLogin()) {
                    showPopupWindowByRole(1, article, null);
                }

                break;
            case R.id.jump_circles:
                //跳转到版块首页
                try {
                    if (article != null) {
                        JumpUtil.jumpCircle(CircleArticleDetail.this, article.getCircle_id(), article.getCircle_user_id());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
    /**
     * Picks menu items by comparing the current user with the target: for an article the circle
     * owner gets six items, the author four and others a report menu. Labels and listeners are
     * parallel arrays, so the label at index i runs the listener at index i.
     */
    private void showPopupWindowByRole(final int type, Object obj, Follow follow) {
        if (obj instanceof Article) {
            tmpArticle = (Article) obj;
            // The circle-owner check runs before the author check, so an owner who also wrote the
            // article gets the owner menu.
            if (user.getUserid() == tmpArticle.getCircle_user_id()) {
                //版主显示 删除 置顶 精华
                customReportView.show(bgview,
                        new String[]{"删除", "转发到私信", bOnlyLZ?"查看全部":"只看楼主", bReversed?"正序看帖":"倒序看帖",  tmpArticle.getIs_essence() == 1 ? "取消精华" : "精华帖",  tmpArticle.getIs_top() == 1 ? "取消置顶" : "置顶帖"},
                        new View.OnClickListener[]{deleteArticleClick, forwardArticleClick, onlyLZClick, reverseArticleClick,  essenceArticleClick,  topArticleClick});
            } else if (user.getUserid() == tmpArticle.getUser_id()) {
                //自己显示 删除
                customReportView.show(bgview,
                        new String[]{"删除", "转发到私信", bOnlyLZ?"查看全部":"只看楼主", bReversed?"正序看帖":"倒序看帖"},
                        new View.OnClickListener[]{deleteArticleClick, forwardArticleClick, onlyLZClick, reverseArticleClick });
            } else {
                MobclickAgent.onEvent(CircleArticleDetail.this, "circle", "帖子举报");
                customReportView.show(bgview,
                        new String[]{"举报", "转发到私信", bOnlyLZ?"查看全部":"只看楼主", bReversed?"正序看帖":"倒序看帖"},
                        new View.OnClickListener[]{reportArticleClick, forwardArticleClick, onlyLZClick, reverseArticleClick});
            }
        } else if (obj instanceof Follow) {
            tmpFollow = (Follow) obj;
            // For a follow, its author gets only delete; the article's author or the circle owner
            // can also blacklist and report; everyone else can blacklist and report.
            if (user.getUserid() == Integer.valueOf(tmpFollow.getUser_id())) {
                customReportView.show(bgview,
                                                new String[]{"删除跟帖"},
                        new View.OnClickListener[]{deleteFollowClick});
            } else if (user.getUserid() == article.getUser_id() || user.getUserid() == article.getCircle_user_id()) {
                customReportView.show(bgview,
                        new String[]{"加入黑名单","删除跟帖", "跟帖举报"},
                        new View.OnClickListener[]{addBlackFollowClick, deleteFollowClick, jubaoFollowClick});
            } else {
                customReportView.show(bgview,

                        new String[]{"加入黑名单",  "跟帖举报"},
                        new View.OnClickListener[]{addBlackFollowClick, jubaoFollowClick});
            }
        } else if (obj instanceof Follow.CommentListBean) {
            // The parent follow is stored with the comment because deleting a comment needs the
            // follow's topic and circle ids.
            tmpFollow = follow;
            tempComment = (Follow.CommentListBean) obj;
            //评论举报
            if (user.getUserid() == Integer.valueOf(tempComment.getUser_id())) {
                //自己显示删除
                customReportView.show(bgview,
                        new String[]{"删除评论"},
                        new View.OnClickListener[]{deleteCommentClick, jubaoCommentClick});
            } else if (user.getUserid() == article.getUser_id() || user.getUserid() == article.getCircle_user_id()) {
                customReportView.show(bgview,
                        new String[]{"加入黑名单", "删除评论", "评论举报"},
                        new View.OnClickListener[]{addBlackCommentClick, deleteCommentClick, jubaoCommentClick});
            } else {
                MobclickAgent.onEvent(CircleArticleDetail.this, "circle", "评论举报");
                customReportView.show(bgview,
                        new String[]{"加入黑名单", "评论举报"},
                        new View.OnClickListener[]{addBlackCommentClick, jubaoCommentClick});
            }
        }

    }

    private View.OnClickListener jubaoCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Reports the comment's author with the comment id and report type 6; reporting a
            // follow also uses 6, the article uses 4.
            showGenderWindow(tempComment.getUser_id(), Integer.valueOf(tempComment.getComment_id()), article.getCircle_id(), 6);
        }
    };
    private View.OnClickListener jubaoFollowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            showGenderWindow(String.valueOf(tmpFollow.getUser_id()), tmpFollow.getTopic_id(), article.getCircle_id(), 6);
        }
    };
    private View.OnClickListener deleteCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Builds the delete request from the comment id and the parent follow's topic and
            // circle ids saved by showPopupWindowByRole.
            final CirclesDeleteComment circlesDeleteComment = new CirclesDeleteComment(tempComment.getComment_id(), String.valueOf(tmpFollow.getTopic_id()), String.valueOf(tmpFollow.getCircle_id()));
            showDelateCommentDialog(circlesDeleteComment);

        }
    };
    private View.OnClickListener deleteArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            MobclickAgent.onEvent(CircleArticleDetail.this, "circle", "帖子删除");
            // The circle owner triggers one more analytics event on top of the general delete
            // event.
            if (user.getUserid() == tmpArticle.getCircle_user_id()) {
                MobclickAgent.onEvent(CircleArticleDetail.this, "delete1", "帖子删除");
            }
            deleteArticle(tmpArticle, v);
        }
    };
    private View.OnClickListener forwardArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Passes the article's title and content to the contact picker, with the circle id as
            // sourceId and the topic id under the "userId" key.
            Bundle bundle = new Bundle();
            bundle.putString("type", Config.TOPIC_TYPE);
            bundle.putString("sourceId", "" + topicItem.getCircle_id());
            bundle.putString("sourceTitle", tmpArticle.getTitle());
            bundle.putString("sourceImg", tmpArticle.getContent());
            bundle.putInt("userId", topicItem.getTopic_id());
            startActivity(PrivateMsgContactActivity.class, bundle);
        }
    };

    private View.OnClickListener essenceArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Sends the opposite of the current state: an article with is_essence 1 sends 0,
            // anything else sends 1; type 2 selects essence in setArticle.
            setArticle(tmpArticle, v, 2, tmpArticle.getIs_essence() == 1 ? 0 : 1);
        }
    };

    private View.OnClickListener topArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Same toggle for the top flag, with type 1.
            setArticle(tmpArticle, v, 1, tmpArticle.getIs_top() == 1 ? 0 : 1);
        }
    };
    private View.OnClickListener reportArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            showGenderWindow(String.valueOf(tmpArticle.getUser_id()), tmpArticle.getTopic_id(), tmpArticle.getCircle_id(), 4);
        }
    };

    private View.OnClickListener addBlackFollowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            if (tmpFollow != null ) {
                int blackUserId = tmpFollow.getUser_id();
                showAddBlackDialog(blackUserId);
            }
        }
    };
    private View.OnClickListener addBlackCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            if (tempComment != null ) {
                // Comment user ids are strings and are parsed to int here, while follow user ids
                // are already ints.
                int blackUserId = Integer.parseInt(tempComment.getUser_id());
                showAddBlackDialog(blackUserId);
            }
        }
    };

    /**
     * The blacklist request is sent only after the user confirms; cancelling does nothing.
     */
    private void showAddBlackDialog(final int blackUserId) {
        DialogUtil.showMyDialog(this, "提示", getResources().getString(R.string.add_black_list_tip), "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                MobclickAgent.onEvent(CircleArticleDetail.this, "circle", "拉黑");
                addBlack(blackUserId);
            }
        });
    }

    /**
     * Checks the network first; otherwise posts the user id to the blacklist endpoint and toasts
     * either the server message or a failure text.
     */
    private void addBlack(int blackUserId) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            toast(R.string.network_not_good);
        } else {
            AddOrDelBlackParam addOrDelBlackParam = new AddOrDelBlackParam(blackUserId);
            HttpHelper.exePostUrl(this, HttpConfig.GET_ADD_BLACK, addOrDelBlackParam, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Any exception while parsing or logging the response is caught and printed,
                    // and then no toast appears.
                    try {
                        BlackListDetailModel blackListDetailModel = Json.get().toObject(response.toString(), BlackListDetailModel.class);
                        logd(blackListDetailModel.toString());
                        if (blackListDetailModel != null && blackListDetailModel.isSuccess()) {
                            toast(blackListDetailModel.msg);
                        }else {
                            toast("拉黑失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    Log.e(TAG, "onFailure: "+errorResponse);
                    toast(R.string.network_not_good);
                }
            });
        }
    }

    private View.OnClickListener onlyLZClick  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The network check comes before hiding the menu, so without a network the menu stays
            // open beside the toast.
            if (!CommonUtils.isNetworkConnect(CircleArticleDetail.this)) {
                toast(R.string.get_data_error);
            } else {
                customReportView.hide();
                // Resets the cursor and reloads as a replacement, so the list restarts at its
                // first page in the new mode and scrolls to the top.
                tid = 0;
                if (!bOnlyLZ) {
                    // The analytics event fires only when switching the mode on.
                    MobclickAgent.onEvent(CircleArticleDetail.this, "circle", "只看楼主");
                }
                bOnlyLZ = !bOnlyLZ;
                loadFollowList(false);
            }

        }
    };
    private View.OnClickListener reverseArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CommonUtils.isNetworkConnect(CircleArticleDetail.this)) {
                toast(R.string.get_data_error);
            } else {
                customReportView.hide();
                // Same reset-and-reload sequence as the only-author toggle, for the order flag.
                tid = 0;
                if (!bReversed) {
                    MobclickAgent.onEvent(CircleArticleDetail.this, "circle", "倒序看帖");
                }
                bReversed = !bReversed;
                loadFollowList(false);
            }
        }

    };

    private View.OnClickListener deleteFollowClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            customReportView.hide();
            DialogUtil.showMyDialog(CircleArticleDetail.this, "提示", "确定删除这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    DialogUtil.dismiss();
                    // Stops playback first when the playing voice view belongs to the follow being
                    // deleted, matched by its topic id.
                    if (currentVoiceView != null && String.valueOf(tmpFollow.getTopic_id()).equals(currentVoiceView.getObjId())) {
                        stopVoice();
                    }
                    deleteTopic(tmpFollow, v);
                }
            });
        }
    };

    @Override
    public void onCommentAction(Follow follow, View view) {
        //评论
        if (checkLogin()) {
            // Passes "0" as the comment id, where a reply to a specific comment passes that
            // comment's id.
            JumpUtil.jumpCommentPostActivity(this, "" + follow.getCircle_id(), "" + follow.getTopic_id(), "" + follow.getUser_id(), follow.getFloor() + "楼", follow.getUser_name(), "0", false);
        }
    }

    @Override
    public void onMoreAction(Follow follow, View view) {
        //更多
        if (checkLogin()) {
            showPopupWindowByRole(2, follow, null);
        }
    }

    /**
     * isgood reflects the current state: true sends a cancel, false sends a like.
     */
    @Override
    public void onPraiseAction(Follow follow, View view, boolean isgood) {
        if (checkLogin()) {
            if (isgood) {
                cancelGood(follow, view);
            } else {
                postGood(follow, view);
            }
        }
    }

    /**
     * Builds a fresh ReportView on every call with the given report type and the user, target and
     * circle ids as strings.
     */
    private void showGenderWindow(String suserid, int sid, int cid, int type) {
        if (reportView != null)
            reportView = null;
        reportView = new ReportView(this, this, type, suserid,String.valueOf(sid), String.valueOf(cid));
        reportView.show();
    }

    @Override
    public void onReplyCommentAction(String circleId, String topicId, String followUserid, int floor, Follow.CommentListBean commentinfo) {
        if (checkLogin()) {
            // The floor number becomes a label such as "3楼" for the reply screen.
            JumpUtil.jumpCommentPostActivity(this, circleId, topicId, followUserid, floor + "楼", commentinfo.getUser_name(), commentinfo.getComment_id(), false);
        }
    }

    @Override
    public void onMoreCommentAction(Follow follow, View view) {
        if (checkLogin()) {
            JumpUtil.jumpCommentPostActivity(this, "" + follow.getCircle_id(), "" + follow.getTopic_id(), "" + follow.getUser_id(), follow.getFloor() + "楼");
        }
    }

    @Override
    public void onClickMore(final Follow.CommentListBean commentinfo, Follow follow) {
        if (checkLogin()) {
            showPopupWindowByRole(3, commentinfo, follow);
        }
    }

    @Override
    public void onDeleteCommentAction(final CirclesDeleteComment circlesDeleteComment, final int blackUserId) {
        // Compares the comment's author with the current user: their own comment goes straight to
        // confirmation, anyone else's first opens a blacklist-or-delete menu.
        if (blackUserId == sdk.getUserid()) {
            showDelateCommentDialog(circlesDeleteComment);
        } else {
            customReportView.show(bgview,
                    new String[]{"加入黑名单", "删除评论"},
                    new View.OnClickListener[]{new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customReportView.hide();
                            showAddBlackDialog(blackUserId);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customReportView.hide();
                            showDelateCommentDialog(circlesDeleteComment);
                        }
                    }});
        }

    }

    /**
     * Asks for confirmation, stops playback of a voice clip inside the comment, then posts the
     * delete. On success it removes the comment locally and lowers the reply count by one; a
     * failure reported by the server toasts its message.
     */
    private void showDelateCommentDialog(final CirclesDeleteComment circlesDeleteComment) {
        DialogUtil.showMyDialog(this, "提示", "确认删除评论？", "取消", "确认", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                if (currentVoiceView != null && circlesDeleteComment.getCommentId().equals(currentVoiceView.getObjId())) {
                    stopVoice();
                }
                CirclesDeleteCommentParam param2 = new CirclesDeleteCommentParam(circlesDeleteComment);
                HttpHelper.exePostUrl(CircleArticleDetail.this, HttpConfig.DELETE_COMMENTNEW, param2, new ProgressHandler(CircleArticleDetail.this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                        if (apiModel != null && apiModel.isSuccess()) {
                            DubbingToast.create().showMsg(CircleArticleDetail.this, getString(R.string.delete_success));
                            // The topic id from the request picks the follow, and every comment in
                            // it with a matching id is removed through the iterator, which is what
                            // makes removal during the loop possible.
                            for (Follow follow : circleFollowAdapter.getFollowList()) {
                                if (follow.getTopic_id() == Integer.valueOf(circlesDeleteComment.getTopicId())) {
                                    for (Iterator<Follow.CommentListBean> i = follow.getComment_list().iterator(); i.hasNext(); ) {
                                        Follow.CommentListBean comment = i.next();
                                        if (comment.getComment_id().equals(circlesDeleteComment.getCommentId())) {
                                            i.remove();
                                        }
                                    }
                                }

                            }

                            circleFollowAdapter.notifyDataSetChanged();
                            // Only the comment count drops, by one: 5 follows and 12 comments go
                            // from 17 to 16 replies.
                            article.setComment_count(article.getComment_count() - 1);
                            replycount.setText("已有" + (article.getFollow_count() + article.getComment_count()) + "回复");
                        } else {
                            toast(apiModel.msg);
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

    @Override
    public void onClickHead(String userid, View view) {
        //跳转到个人中心
        JumpUtil.jumpUserSpace(CircleArticleDetail.this, 0, Integer.parseInt(userid));
    }

    /**
     * Stops and releases the player and drops the reference, so the next onPlay or PlayAudioEvent
     * builds a new player. It also stops the current view's animation.
     */
    private void stopVoice() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if (currentVoiceView != null) {
            currentVoiceView.stopVoiceAnim();
        }
    }

    /**
     * Changes is_good and the like count only after the server reports success: a count of 7
     * becomes 8.
     */
    private void postGood(final Follow follow, View view) {
        CirclesPostGoodParam circlesPostGoodParam = new CirclesPostGoodParam(String.valueOf(follow.getCircle_id()), String.valueOf(follow.getTopic_id()), String.valueOf(follow.getUser_id()));
        HttpHelper.exePostUrl(this, HttpConfig.POST_GOOD, circlesPostGoodParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    DubbingToast.create().showMsg(CircleArticleDetail.this, getString(R.string.follow_success));
                    follow.setIs_good(1);
                    follow.setGood_count(follow.getGood_count() + 1);
                    circleFollowAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Posts a report as UTF-8 JSON with type 5, the current user id or 0, the URL-encoded content,
     * fid or "" as remark, the app version, a device token and a device string.
     */
    @SuppressWarnings("deprecation")
    private void sendContent(String content,final String fid) {

        if (!CommonUtils.isNetworkConnect(this)) {
            Toast.makeText(this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
        } else {
            String url = com.renlevia.dubbingshow.util.HttpConfig.POST_REPORT;
            int userId=0;
            if (DubbingShowApplication.mUser != null) {
                userId = DubbingShowApplication.mUser.getUserid();
            }
            String sdkversion = android.os.Build.VERSION.SDK;
            String model = android.os.Build.MODEL;
            String version = android.os.Build.VERSION.RELEASE;
            // A device on release 9 with model "Pixel 3" and SDK 28 gives "android9;Pixel 3;28",
            // then "android9;Pixel_3;28" after spaces are replaced.
            String deviceinfo = "android" + version + ";" + model + ";" + sdkversion;
            deviceinfo = deviceinfo.replace(" ", "_");
            String devicetoken = Util.getImei(this);
            JSONObject json = new JSONObject();
            try {
                json.put("userid", userId);
                json.put("type", 5);
                // The one-argument URLEncoder.encode uses the platform default charset and is
                // deprecated, which is why the method carries the warning suppression.
                content = URLEncoder.encode(content);
                json.put("content",content);
                String remark = fid;
                if (TextUtil.isEmpty(remark)) {
                    remark = "";
                }
                json.put("remark", remark);
                json.put("version", CommonUtils.getVersionName(this));
                json.put("devicetoken", devicetoken);
                json.put("deviceinfo", deviceinfo);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }


            HttpEntity entity;
            try {
                entity = new StringEntity(json.toString(), "UTF-8");

                com.renlevia.dubbingshow.util.HttpClient.post(url, "", this, entity, new  com.renlevia.dubbingshow.http.JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Wraps the response in the app's Common entity before the success toast.
                        new com.renlevia.dubbingshow.entity.Common(response, false);
                        Toast.makeText(CircleArticleDetail.this, R.string.sendsuccess, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        Toast.makeText(CircleArticleDetail.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                    }

                });
            } catch (UnsupportedEncodingException e) {

            }

        }
    }

    /**
     * Mirror of postGood: on success it sets is_good to 0 and lowers the count by one.
     */
    private void cancelGood(final Follow follow, View view) {
        CirclesPostGoodParam circlesPostGoodParam = new CirclesPostGoodParam(String.valueOf(follow.getCircle_id()), String.valueOf(follow.getTopic_id()), String.valueOf(follow.getUser_id()));
        HttpHelper.exePostUrl(this, HttpConfig.CANCEL_GOOD, circlesPostGoodParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    DubbingToast.create().showMsg(CircleArticleDetail.this, getString(R.string.cancelfollow_success));
                    follow.setIs_good(0);
                    follow.setGood_count(follow.getGood_count() - 1);
                    circleFollowAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Asks for confirmation, then deletes the article. On success the caller receives RESULT_OK
     * with "fromUser" when the jump flag is set, or result code 1017 otherwise, and the screen
     * closes.
     */
    private void deleteArticle(final Article article, View view) {
        DialogUtil.showMyDialog(this, "提示", "确定删除这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(article.getCircle_id()), String.valueOf(article.getTopic_id()), String.valueOf(article.getUser_id()), String.valueOf(article.getCircle_user_id()));
                HttpHelper.exePostUrl(CircleArticleDetail.this, HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(CircleArticleDetail.this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                        if (apiModel != null && apiModel.isSuccess()) {
                            DubbingToast.create().showMsg(CircleArticleDetail.this, getString(R.string.articledeleted));
                            if (isCanJumpCircles) {
                                Intent data = new Intent();
                                data.putExtra("fromUser", isCanJumpCircles);
                                setResult(RESULT_OK, data);
                                finish();
                            } else {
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
        });
    }



    /**
     * Deletes a follow without its own dialog, since deleteFollowClick already asked. On success
     * it removes the follow and subtracts it and its comments from the reply count: 10 follows and
     * 30 comments, minus a follow with 4 comments, give 9 + 26 = 35.
     */
    private void deleteTopic(final Follow follow, View view) {
        CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(follow.getCircle_id()), String.valueOf(follow.getTopic_id()), String.valueOf(follow.getUser_id()), String.valueOf(follow.getCircle_user_id()));
        HttpHelper.exePostUrl(CircleArticleDetail.this, HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(CircleArticleDetail.this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Dismisses the dialog from DialogUtil once the response arrives, before the
                // result is checked.
                DialogUtil.dismiss();
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    circleFollowAdapter.getFollowList().remove(follow);
                    circleFollowAdapter.notifyDataSetChanged();
                    article.setFollow_count(article.getFollow_count() - 1);
                    article.setComment_count(article.getComment_count() - follow.getComment_count());
                    replycount.setText("已有" + (article.getFollow_count() + article.getComment_count()) + "回复");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * type 1 sets or clears the top flag and type 2 the essence flag, with value 1 setting and 0
     * clearing. On success the local article and header are updated and a matching message is
     * shown.
     */
    private void setArticle(final Article article, View view, final int type, final int value) {
        CirclesSetArticleParam circlesSetArticleParam = new CirclesSetArticleParam(String.valueOf(article.getCircle_id()), String.valueOf(article.getTopic_id()), String.valueOf(article.getCircle_user_id()), String.valueOf(article.getUser_id()), type, value);
        HttpHelper.exePostUrl(CircleArticleDetail.this, HttpConfig.SET_TOPIC, circlesSetArticleParam, new ProgressHandler(CircleArticleDetail.this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    String msg = "";
                    if (type == 1) {
                        if (value == 1) {
                            msg = getResources().getText(R.string.top_setted).toString();
                            article.setIs_top(1);
                        } else if (value == 0) {
                            msg = getResources().getText(R.string.top_cancelled).toString();
                            article.setIs_top(0);
                        }

                    } else if (type == 2) {
                        if (value == 1) {
                            msg = getResources().getText(R.string.essence_setted).toString();
                            article.setIs_essence(1);
                        } else if (value == 0) {
                            msg = getResources().getText(R.string.essence_cancelled).toString();
                            article.setIs_essence(0);
                        }
                    }
                    // The header is refreshed after any successful response, so it shows the new
                    // top or essence state without reloading.
                    articleHead.refresh(article);

                    DubbingToast.create().showMsg(CircleArticleDetail.this, msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    @OnClick(R.id.relpyall)
    public void onClick() {
        // Replying needs a logged-in user and a loaded article; with no phone number bound, the
        // phone-bind dialog opens instead of the posting screen.
        if (checkLogin() && article != null) {
            if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                showDialog();
            } else {
                Intent intent = new Intent(this, PostingActivity.class);
                intent.putExtra("postType", 1);
                intent.putExtra("circleId", "" + article.getCircle_id());
                intent.putExtra("circleUserId", "" + article.getCircle_user_id());
                intent.putExtra("parentId", "" + article.getTopic_id());
                intent.putExtra("isNotToast", true);
                // Request code 0x451 is what onActivityResult checks, together with result 1017,
                // to reload after a reply.
                startActivityForResult(intent, 0x451);
            }

        }
    }

    /**
     * Creates a new dialog each time, one that neither back nor an outside tap can dismiss.
     */
    private void showDialog() {
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Results for the login popup's requests are forwarded to it, so it can finish logging in.
        if (requestCode == 0x80cd) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 0x451 && resultCode == 1017) {
            //发表评论或回帖成功
            DubbingToast.create().showMsg(this, "回帖成功");
            // Waits 2000 ms, then resets the cursor and reloads the article and first follow page
            // so the new reply shows up.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tid = 0;
                    loadArticleDetail();
                }
            }, 2000);

        } else if (requestCode == 0x452 && resultCode == 1017) {
            // 无需处理
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1026 && data != null) {
            // The film user id is parsed with Integer.valueOf before the video is attached to the
            // compose view.
            String filmid = data.getStringExtra("filmid");
            String filmuserid = data.getStringExtra("filmuserid");
            String imgurl = data.getStringExtra("imgurl");
            String filmtitle = data.getStringExtra("filmtitle");
            circleCommentViewCompat.setVideo(imgurl, filmid, Integer.valueOf(filmuserid), filmtitle);
        }
        // The base class sees every result after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading the user here keeps role checks current after a login in another screen.
        user = AppSdk.getInstance().getUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops and releases any playing audio.
        stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu and only leaves the screen when no menu is showing.
        if (customReportView.isShowing()) {
            customReportView.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicDeleteEvent event) {
        // Does nothing before the adapter exists, which happens on the first follow-list load.
        // Removes every follow whose topic id equals the event id.
        if (circleFollowAdapter == null) {
            return;
        }
        for (Iterator<Follow> i = circleFollowAdapter.getFollowList().iterator(); i.hasNext(); ) {
            Follow follow = i.next();
            if (String.valueOf(follow.getTopic_id()).equals(event.getId())) {
                i.remove();
            }
        }
        circleFollowAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the comment count, comment list, like count and like state from the event into every
     * follow whose topic id matches, so changes made on another screen show up here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentsChangedEvent event) {
        if (circleFollowAdapter == null) {
            return;
        }
        for (Follow follow : circleFollowAdapter.getFollowList()) {
            if (String.valueOf(follow.getTopic_id()).equals(event.getId())) {
                follow.setComment_count(event.getCount());
                follow.setComment_list(event.getCommentListBeenList());
                follow.setGood_count(event.getGoodcount());
                follow.setIs_good(event.getIsgood());
            }
        }
        circleFollowAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStopPlay() {
        stopVoice();
    }




    /**
     * Checks the network, moves the playing animation from the previous voice view to the new one
     * and plays the file asynchronously. The player and its prepared listener are created once and
     * reused.
     */
    @Override
    public void onPlay(String filename, IVoiceView iVoiceView, RecorderImageSpan rcSpan) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            Toast.makeText(this,R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            if (currentVoiceView != null && currentVoiceView != iVoiceView) {
                currentVoiceView.stopVoiceAnim();
            }
            currentVoiceView = iVoiceView;
            currentVoiceView.startVoiceAnim(rcSpan);
            if (mp == null) {
                mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();

                    }
                });
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {

                    }
                });
            }
            // Set on every call so completion stops the animation of whichever view is current.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentVoiceView.stopVoiceAnim();
                }
            });
            try {
                if (mp.isPlaying()) {
                    mp.stop();
                }
                // reset returns a reused player to its idle state, because MediaPlayer accepts
                // setDataSource only there; prepareAsync then starts playback through the prepared
                // listener.
                mp.reset();
                mp.setDataSource(filename);
                mp.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayAudioEvent event) {
        // Shares mp with onPlay. A player created here has only the prepared listener; onPlay
        // adds its completion listener when it reuses it.
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
        // Same stop, reset and prepare sequence as onPlay, but with no network check and no voice
        // view animation.
        try {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            mp.setDataSource(event.getUrl());
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
