/*
 * Shows one follow-up post (a floor) of a circle topic with its floor comments in pages, and lets
 * the user reply by text or voice, or delete, report, blacklist or mute. onCreate reads the ids
 * from the launching intent and calls getDetail; on success it parses the post into article and
 * builds the list header. On an initial load it also creates the adapter and fetches the first
 * comment page through loadList. Paging state lives in cid, a cursor that "0" resets to the first
 * page, and pull-to-refresh, load-more, posting and deleting all reload through loadList. The
 * role-based action menus share tempComment and customReportView, and leaving through commonBack
 * posts a CommentsChangedEvent summarising the loaded comments.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.google.gson.Gson;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.DeleteTopicDialog;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.topic.TopicDetailActivity;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.FLoorCommentAdapter;
import com.renlevia.dubbingshow.entity.Follow;
import com.renlevia.dubbingshow.eventbus.CommentsChangedEvent;
import com.renlevia.dubbingshow.eventbus.TopicDeleteEvent;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.ITopicVoice;
import com.renlevia.dubbingshow.inteface.OnAudioListener;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.CommonTopicBottomView;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.PostCommentView;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.TopicView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.blacklist.AddOrDelBlackParam;
import com.evsavio.appsdk.modle.blacklist.BlackListDetailModel;
import com.evsavio.appsdk.modle.cirlces.CircleUserBlackParam;
import com.evsavio.appsdk.modle.cirlces.CirclesCommentVoiceParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteComment;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteTopicParam;
import com.evsavio.appsdk.modle.cirlces.CommentPostItem;
import com.evsavio.appsdk.modle.cirlces.CommentPostModel;
import com.evsavio.appsdk.modle.cirlces.CommentPostParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives reply and more-menu callbacks from FLoorCommentAdapter, which setAdapter hands this
 * activity as its listener, and implements OnAudioListener, whose two callbacks are left empty
 * here.
 */
public class CommentPostActivity extends BaseActivity implements FLoorCommentAdapter.OnActionListener, OnAudioListener {
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    @Bind(R.id.dialogBgView1)
    LinearLayout dialogBgView1;
    @Bind(R.id.commentView)
    PostCommentView commentView;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.goTopic)
    TextView goTopic;
    @Bind(R.id.mysociety_lv)
    ListView mysocietyLv;
    @Bind(R.id.mysociety_lv_frame)
    PtrFrameLayout mysocietyLvFrame;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Holds the comment whose more menu was opened last. onMoreAction sets it, and the comment
     * action listeners below read it, so those listeners only make sense after onMoreAction has
     * run.
     */
    CommentPostItem tempComment;
    private String circleId, topicId, topicUserId;
    private String replyUserName;
    private String replyCommentId;
    private View headerView;
    private Follow article;
    /**
     * Backing list shared with the adapter. loadList clears it when cid is "0", appends each later
     * page and then notifies the adapter, so the adapter sees changes without being recreated.
     */
    private List<CommentPostItem> mList = new ArrayList<>();
    private CommonBaseAdapter<CommentPostItem> adapter;
    private List<String> recordList = new ArrayList<>();
    /**
     * Stays true until the first successful detail response. Only while it is true do getDetail's
     * start and failure callbacks switch the loading and no-network overlays, so a failed refresh
     * later leaves the shown content in place.
     */
    private boolean isFirstLoad = true;
    /**
     * Rebuilt on every getDetail call and holds only the circle and topic ids as query parameters.
     */
    private Map<String, String> urlMap;
    /**
     * Paging cursor for loadList. "0" asks for the first page, and after each non-empty page it
     * holds the last item's comment id. For example, a page ending with comment "812" makes the
     * next load-more send "812".
     */
    private String cid = "0";
    private ImageView more;
    private BottomCustomDialogView bottomCustomDialogView;
    private PhoneBindDialog phoneBindDialog;
    /**
     * Mirrors the "isShow" intent extra and decides only whether the jump-to-topic button is
     * visible.
     */
    private boolean isShowToTopic;
    private CustomReportView customReportView;
    private User user;
    private DeleteTopicDialog deleteTopicDialog;
    private ReportView reportView;
    /**
     * Builds the action menu for the post shown in the list header. The role tests run in order,
     * so an author who is also an admin only gets the delete option, and an admin who started the
     * thread gets the admin menu. A user matching no role skips the menu and goes straight to a
     * report view.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Collapses the comment input without animation before any menu or dialog opens over
            // it.
            if (commentView != null) {
                commentView.hideNoAnim();
            }
            if (isCheckLogin(dialogBgView)) {
                // Compares the logged-in user's id with the post author's id; the author's menu
                // holds only the delete entry.
                if (user.getUserid() == article.getUser_id()) {//作者
                    customReportView.show(dialogBgView, new String[]{"删除"}, new View.OnClickListener[]{new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customReportView.hide();
                            // Deletion needs a second confirmation, and deleteTopic removes the
                            // whole follow-up post rather than a single comment.
                            DialogUtil.showMyDialog(CommentPostActivity.this, "提示", "确定删除这个跟帖吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    deleteTopic();
                                }
                            });
                        }
                    }});

                } else if (ConfigValueUtil.isCircleAdmin) {//管理员
                    // The labels and the listener array are matched by position (blacklist,
                    // report, mute, delete), so both arrays must keep the same order and length.
                    customReportView.show(dialogBgView, new String[]{
                            "加入黑名单", "举报", "禁言", "删除"
                    }, new View.OnClickListener[]{
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    showAddBlackDialog(article.getUser_id());
                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customReportView.hide();

                            if (reportView != null) {
                                reportView = null;
                            }
                            // A new ReportView is built on every tap, reporting the post with type
                            // 6 and the user, topic and circle ids taken from the intent.
                            reportView = new ReportView(CommentPostActivity.this, CommentPostActivity.this, 6, topicUserId, topicId, circleId);
                            reportView.show();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customReportView.hide();

                            if (deleteTopicDialog != null) {
                                deleteTopicDialog = null;
                            }
                            // Opens a dialog asking for the reason for the mute; the entered text
                            // reaches toDelete below.
                            deleteTopicDialog = new DeleteTopicDialog(CommentPostActivity.this, "请填写禁言该用户的原因哦~");
                            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                                @Override
                                public void toDelete(String content) {
                                    // The reason is percent-encoded with Uri.encode before
                                    // sending, and the post author's id fills both user positions
                                    // of the parameter.
                                    CircleUserBlackParam circlesDeleteTopicParam = new CircleUserBlackParam(article.getUser_id(), String.valueOf(article.getTopic_id()), article.getUser_id(), Uri.encode(content));
                                    HttpHelper.exePostUrl(CommentPostActivity.this, HttpConfig.POST_USER_BLACK, circlesDeleteTopicParam, new ProgressHandler(CommentPostActivity.this, true) {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            super.onSuccess(statusCode, headers, response);
                                            // The dialog closes on any successful HTTP response,
                                            // but the confirmation toast appears only when the
                                            // parsed ApiModel reports success. On onFailure the
                                            // dialog stays open with the reason still entered.
                                            deleteTopicDialog.dismiss();
                                            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                                            if (model != null && model.isSuccess()) {
                                                DubbingToast.create().showMsg(CommentPostActivity.this, "此用户已禁言7天");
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
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customReportView.hide();
                            DialogUtil.showMyDialog(CommentPostActivity.this, "提示", "确定删除这个跟帖吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    deleteTopic();
                                }
                            });
                        }
                    }});
                } else if (user.getUserid() == article.getParent_user_id()) {//楼主
                    customReportView.show(dialogBgView, new String[]{
                            "加入黑名单", "举报", "删除"
                    }, new View.OnClickListener[]{
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    showAddBlackDialog(article.getUser_id());
                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customReportView.hide();
                            if (reportView != null) {
                                reportView = null;
                            }
                            reportView = new ReportView(CommentPostActivity.this, CommentPostActivity.this, 6, topicUserId, topicId, circleId);
                            reportView.show();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customReportView.hide();
                            DialogUtil.showMyDialog(CommentPostActivity.this, "提示", "确定删除这个跟帖吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    deleteTopic();
                                }
                            });
                        }
                    }});
                } else {
                    // Any other logged-in user gets the report view directly, with the same type 6
                    // and intent ids as the menu entries.
                    if (reportView != null) {
                        reportView = null;
                    }
                    reportView = new ReportView(CommentPostActivity.this, CommentPostActivity.this, 6, topicUserId, topicId, circleId);
                    reportView.show();

                }
            }
        }
    };
    /**
     * Tapping the header opens the input with a fresh item that carries only the post author's
     * name as the reply target. Before article has loaded the tap does nothing.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (article != null) {
                CommentPostItem item = new CommentPostItem();
                item.setUser_name(article.getUser_name());
                commentView.show(item);
            }
        }
    };
    /**
     * Blacklists the author of the comment chosen in onMoreAction and does nothing when no comment
     * has been chosen.
     */
    private View.OnClickListener addBlackCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();

            if (tempComment != null) {
                int blackUserId = tempComment.getUser_id();
                showAddBlackDialog(blackUserId);
            }
        }
    };
    private View.OnClickListener jinyanCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();

            if (deleteTopicDialog != null) {
                deleteTopicDialog = null;
            }
            // Uses the same reason dialog as the header's mute, so the reason text and the
            // outside-touch behaviour match.
            deleteTopicDialog = new DeleteTopicDialog(CommentPostActivity.this, "请填写禁言该用户的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                @Override
                public void toDelete(String content) {
                    // Like the header's mute, this one posts to POST_USER_BLACK, but it targets
                    // the comment's author.
                    CircleUserBlackParam circlesDeleteTopicParam = new CircleUserBlackParam(tempComment.getUser_id(), String.valueOf(article.getTopic_id()), article.getUser_id(), Uri.encode(content));
                    HttpHelper.exePostUrl(CommentPostActivity.this, HttpConfig.POST_USER_BLACK, circlesDeleteTopicParam, new ProgressHandler(CommentPostActivity.this, true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            deleteTopicDialog.dismiss();
                            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                            if (model != null && model.isSuccess()) {
                                DubbingToast.create().showMsg(CommentPostActivity.this, "此用户已禁言7天");
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    });
                }
            });

            // A tap outside the dialog does not dismiss it, so an entered reason survives stray
            // touches.
            deleteTopicDialog.setCanceledOnTouchOutside(false);
            deleteTopicDialog.show();

        }
    };
    /**
     * Builds the delete request from tempComment and the loaded post, then asks for confirmation
     * in showDelDialog. deleteComment later sends only its comment id, together with the circleId
     * and topicId from the intent.
     */
    private View.OnClickListener deleteCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            CirclesDeleteComment circlesDeleteComment = new CirclesDeleteComment(tempComment.getComment_id(), String.valueOf(article.getTopic_id()), String.valueOf(article.getCircle_id()));
            showDelDialog(circlesDeleteComment);
        }
    };
    /**
     * Reports a single comment. Integer.valueOf parses the comment id, so a non-numeric id throws
     * NumberFormatException here.
     */
    private View.OnClickListener jubaoCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            showGenderWindow(tempComment.getUser_id(), Integer.valueOf(tempComment.getComment_id()), article.getCircle_id(), 6);

        }
    };

    /**
     * The order of steps matters. ButterKnife.bind fills the view fields that every later step
     * uses, and findViewById adds the list header before getDetail can set an adapter. initData
     * reads the ids that getDetail sends, and getDetail(true) starts the first load last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_post);
        ButterKnife.bind(this);
        findViewById();
        initData();
        initView();
        setlist();
        setListener();
        getDetail(true);
    }

    /**
     * Creates the adapter only once, passing the article from the first successful detail fetch.
     * Later calls, such as from the reload button, only reattach the existing adapter.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new FLoorCommentAdapter(this, mList, article, this);
        }
        mysocietyLv.setAdapter(adapter);
    }

    private void setlist() {
        // setOnClickListener makes a view clickable even when the listener is null, so these
        // overlays take the taps instead of passing them to the list beneath.
        loadingContainer.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);
        // Reload repeats the whole initial load: detail, adapter and first comment page.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetail(true);
            }
        });
    }

    /**
     * Shows the loading overlay, inflates the post header with no parent and adds it to the list.
     * Adding the header here, before setAdapter runs in getDetail, matters because ListView on
     * older Android versions accepts headers only before an adapter is set.
     */
    private void findViewById() {
        loadingContainer.setVisibility(View.VISIBLE);
        headerView = LayoutInflater.from(this).inflate(R.layout.circle_article_new_item, null);
        bottomCustomDialogView = new BottomCustomDialogView(this);
        mysocietyLv.addHeaderView(headerView);
    }

    /**
     * Reads the launch extras. circleId, topicId and topicUserId feed every request, and
     * postVoiceComment parses them as numbers, so they must be numeric strings.
     */
    private void initData() {
        Intent intent = getIntent();
        circleId = intent.getStringExtra("circleId");
        topicId = intent.getStringExtra("topicId");
        topicUserId = intent.getStringExtra("topicUserId");
        replyUserName = intent.getStringExtra("replyUserName");
        replyCommentId = intent.getStringExtra("commentId");
        isShowToTopic = intent.getBooleanExtra("isShow", false);
        // The jump-to-topic button is shown only when the caller passed isShow as true, and it
        // defaults to hidden.
        if (isShowToTopic) {
            goTopic.setVisibility(View.VISIBLE);
        } else {
            goTopic.setVisibility(View.GONE);
        }

    }

    private void initView() {
        customReportView = new CustomReportView(this);
        // The user is read once here, and every role check in the menus compares against this
        // snapshot.
        user = AppSdk.getInstance().getUser();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonBack();

            }
        });
        commentView.setBackgroudView(dialogBgView1);

        final DubbingAnimalHeader littleCuteHeader = new DubbingAnimalHeader(this);
        littleCuteHeader.setPtrFrameLayout(mysocietyLvFrame);
        mysocietyLvFrame.setHeaderView(littleCuteHeader);
        mysocietyLvFrame.addPtrUIHandler(littleCuteHeader);
        // Keeps the refresh header visible for at least 800 ms, even when the requests return
        // sooner.
        mysocietyLvFrame.setLoadingMinTime(800);
        mysocietyLvFrame.disableWhenHorizontalMove(true);
        mysocietyLvFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list itself rather than the content parameter, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mysocietyLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passing false refreshes the header without recreating the adapter, and the
                // comment page is reloaded in parallel. loadList reads article.getUser_id(), so a
                // refresh needs the detail to have loaded once already.
                getDetail(false);
                cid = "0";
                loadList();
            }

        });

        loadMoreListViewContainer.useDefaultFooter();
        // When the list reaches its end, the container calls onLoadMore, which continues from the
        // current cid.
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadList();
            }
        });

    }

    /**
     * Fetches the post itself. isInit is true for the first load and the reload button; on success
     * it then resets cid, attaches the adapter and loads page one. Pull-to-refresh passes false
     * and loads the comments on its own.
     */
    private void getDetail(final boolean isInit) {
        urlMap = new TreeMap<>();
        urlMap.put("circleId", circleId);
        urlMap.put("topicId", topicId);
        HttpClient.getNoNetCheck(this, HttpConfig.GET_ARTICLE_DETAIL, urlMap, new HandleServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onStart() {
                super.onStart();
                // The isFinishing and null checks cover responses that arrive after the activity
                // closed, when unbind has already cleared the view fields.
                if (isFirstLoad && !CommentPostActivity.this.isFinishing() && CommentPostActivity.this.loadingContainer != null) {
                    CommentPostActivity.this.loadingContainer.setVisibility(View.VISIBLE);
                    CommentPostActivity.this.noNetContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (CommentPostActivity.this.isFinishing() || CommentPostActivity.this.loadingContainer == null) {
                    return;
                }
                CommentPostActivity.this.loadingContainer.setVisibility(View.GONE);
                CommentPostActivity.this.noNetContainer.setVisibility(View.GONE);
                // Cleared on any successful HTTP response, even when the code is non-zero and the
                // screen then finishes.
                isFirstLoad = false;
                try {
                    int code = response.getInt("code");
                    // Only code 0 carries the post in data, which Gson maps onto Follow.
                    if (code == 0) {
                        article = new Gson().fromJson(response.getJSONObject("data").toString(), Follow.class);
                        if (article != null) {
                            initHeader(article);

                            if (isInit) {
                                cid = "0";
                                setAdapter();
                                getCommentList();
                            }
                        }
                    } else {
                        // Any non-zero code closes the screen instead of showing an empty post.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failure before the first success swaps the loading overlay for the no-network
                // one, whose reload button calls getDetail(true) again.
                if (isFirstLoad && !CommentPostActivity.this.isFinishing() && CommentPostActivity.this.loadingContainer != null) {
                    CommentPostActivity.this.loadingContainer.setVisibility(View.GONE);
                    CommentPostActivity.this.noNetContainer.setVisibility(View.VISIBLE);
                }
            }
        }, false);
    }

    /**
     * Requests one page of floor comments from cid. For example, the first call sends "0" and gets
     * items ending with comment "45", so cid becomes "45". The next load-more sends "45" and
     * appends the result. An empty page leaves cid and mList unchanged and tells the footer there
     * is nothing more.
     */
    public void loadList() {
        // article must already be set, because its user id is part of every page request.
        CommentPostParam mCommentPostParam = new CommentPostParam(circleId, topicId, article.getUser_id(), cid);
        HttpHelper.exeGet(this, HttpConfig.GET_FLOOR_COMMENT, mCommentPostParam, new HandleServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                boolean isCanLoadMore = false;
                try {
                    CommentPostModel mySocietyModel = Json.get().toObject(response.toString(), CommentPostModel.class);
                    logd(String.valueOf(mySocietyModel));
                    if (mySocietyModel != null && mySocietyModel.hasResult()) {
                        List<CommentPostItem> items = mySocietyModel.data;
                        // The first page replaces the list. The clear happens only when the model
                        // has a result, so a refresh that returns nothing keeps the old comments.
                        if (cid.equals("0")) {
                            mList.clear();
                        }
                        // Only a non-empty page moves the cursor and enables further auto loading.
                        if (items != null && items.size() > 0) {
                            isCanLoadMore = true;
                            cid = items.get(items.size() - 1).getComment_id();
                            mList.addAll(items);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // This runs even when the model was null or had no result, in which case
                    // hasMore is false and load-more stops.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block ends the pull-to-refresh animation on both the normal and
                    // the exception path.
                    if (mysocietyLvFrame != null) {
                        mysocietyLvFrame.refreshComplete();
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On a network failure, both the refresh and the load-more footer are finished
                // with hasMore false.
                if (mysocietyLvFrame != null) {
                    mysocietyLvFrame.refreshComplete();
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
        });
    }

    /**
     * Fills the list header from the post. It runs on every successful detail fetch, so the
     * listeners and texts are set again each time.
     */
    private void initHeader(final Follow article) {
        commentView.initView();
        View topLine = headerView.findViewById(R.id.top_line);
        // The divider above the header is hidden for articles and shown for other posts.
        topLine.setVisibility(article.isArticle() ? View.GONE : View.VISIBLE);
        UserHeadView userHeadView = (UserHeadView) headerView.findViewById(R.id.userHeadView);
        userHeadView.setUserHead(article.getUser_head(), article.getIs_vip(), 0, 35);
        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpUserSpace(CommentPostActivity.this, String.valueOf(article.getUser_id()));
            }
        });
        CpNickNameView cpNickNameView = (CpNickNameView) headerView.findViewById(R.id.cpNickNameView);
        String con = "";
        // con carries the thread-starter label and stays empty unless the post's author also
        // started the parent thread.
        if (article.getUser_id() == article.getParent_user_id()) {
            con = "楼主";
        }
        cpNickNameView.setNickName(article.getUser_name(), TextSizeUtil.topicSize, "#ff6a52",
                article.getBadge_url(), article.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(this, 140), article.getUser_gender(), con, 9, true);
        cpNickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpUserSpace(CommentPostActivity.this, String.valueOf(article.getUser_id()));
            }
        });
        TextView date = (TextView) headerView.findViewById(R.id.date);
        date.setText(DateDistance.getSimpleDistanceTime2(this, article.getDate()));

        TopicView content = (TopicView) headerView.findViewById(R.id.content);
        // Voice in the post body plays through TopicManager.audioListener, the same manager that
        // onPause and recording use to stop playback.
        content.setText(article.getContent(), 0, article.getTopic_film_list(), article.getAt_user(), article, TopicManager.audioListener);

        TextView tag = (TextView) headerView.findViewById(R.id.tag);
        more = (ImageView) headerView.findViewById(R.id.more);
        // The more button opens the role menu, and a tap anywhere else on the header opens the
        // reply input for the post.
        more.setOnClickListener(moreClickListener);
        headerView.setOnClickListener(commentClickListener);
        CommonTopicBottomView commonTopicBottomView = (CommonTopicBottomView) headerView.findViewById(R.id.common_topic_bottom_view);
        // The circle tag appears only for articles that have a circle title. Tapping it opens
        // TopicDetailActivity with a CirclesItem serialised under "circles_detail".
        if (!TextUtil.isEmpty(article.getCircle_title()) && article.isArticle()) {
            tag.setText(article.getCircle_title());
            tag.setVisibility(View.VISIBLE);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CirclesItem circlesItem = new CirclesItem(article.getCircle_id(), article.getCircle_user_id(), article.getCircle_title());
                    Intent intent = new Intent(CommentPostActivity.this, TopicDetailActivity.class);
                    Bundle data = new Bundle();
                    data.putSerializable("circles_detail", circlesItem);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            });
        }else{
            tag.setVisibility(View.GONE);
        }

        commonTopicBottomView.setPara(article);
        // The bottom bar's login request goes through the same isCheckLogin prompt as the menus.
        commonTopicBottomView.setOnEventListener(new CommonTopicBottomView.OnEventListener() {
            @Override
            public void toLogin() {
                isCheckLogin(dialogBgView);
            }
        });
    }

    /**
     * Builds a new phone-binding dialog each time, and neither the back key nor an outside touch
     * can dismiss it. It is shown when posting without a phone number on file.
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

    private void setListener() {
        // Opens the parent topic of this follow-up post, using article, so it depends on the
        // detail having loaded.
        goTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpArticleDetailNew(CommentPostActivity.this, article.getCircle_id(), article.getParent_topic_id(), false);
            }
        });
        // A submitted comment passes, in order, the lock check, the login check and the phone
        // check. Then comes an analytics event for the post type, and finally a voice or text
        // post.
        commentView.setPostListener(new PostCommentView.OnClickSubmitLisener() {
            @Override
            public void post(PostCommentView.Description desc, CommentPostItem commentItem) {
                // The lock test comes before the login test, so logged-out users also see the
                // locked message and the input closes.
                if (article != null && article.getIs_lock() == 1) {
                    toast("帖子已被锁定，不可评论");
                    commentView.hideNoAnim();
                    return;
                }
                if (!isCheckLogin(dialogBgView)) {
                    return;
                }
                // Without a phone number the phone-binding dialog opens and nothing is posted.
                if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                    showDialog();
                } else {
                    if (desc != null) {
                        if (article != null) {
                            // Analytics events are recorded only for post types 1, 2 and 3; any
                            // other type posts without one.
                            if (article.getType() == 1) {
                                MobclickAgent.onEvent(CommentPostActivity.this, "Comments_number", "图文跟帖评论");
                            } else if (article.getType() == 2) {
                                MobclickAgent.onEvent(CommentPostActivity.this, "Comments_number", "语音跟帖评论");
                            } else if (article.getType() == 3) {
                                MobclickAgent.onEvent(CommentPostActivity.this, "Comments_number", "听评跟帖评论");
                            }
                        }
                        // A description of type 2 carries a recording path and duration for
                        // upload; every other type is sent as text.
                        if (desc.getType() == 2) {
                            String voicePath = desc.getRecordPath();
                            int voiceDuration = desc.getRecordDuration();
                            postVoiceComment(voicePath, voiceDuration, commentItem);
                        } else {
                            String content = desc.getTextContent();
                            postComment(content, commentItem);
                        }

                    }
                }
            }
        });
        commentView.setRecorderLister(new PostCommentView.OnRecorderLister() {
            @Override
            public void onRecordStarted() {
                // Starting a recording stops any post audio that is playing.
                TopicManager.stopTopicVoice();
            }

            @Override
            public void onRecordCompleted(String voicePath) {

            }

            @Override
            public void onRecordError() {

            }
        });
    }

    /**
     * Deletes the whole follow-up post. On success it hides the confirmation dialog, announces the
     * deletion and closes the screen. A failure leaves the screen open.
     */
    private void deleteTopic() {
        CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(article.getCircle_id()),
                String.valueOf(article.getTopic_id()), String.valueOf(article.getUser_id()), String.valueOf(article.getCircle_user_id()));
        HttpHelper.exePostUrl(this, HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new HandleServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DialogUtil.dismiss();
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    // Other screens learn of the deletion through EventBus, keyed by the topicId
                    // from the intent.
                    EventBus.getDefault().post(new TopicDeleteEvent(topicId));
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }
        });
    }


    /*
     * 发布文字评论
     */
    private void postComment(String content, CommentPostItem commentItem) {
        Map<String, String> map = new TreeMap<>();
        map.put("circleId", circleId);
        map.put("objectId", topicId);
        map.put("objectUserId", topicUserId);
        // The one-argument URLEncoder.encode uses the platform's default charset.
        map.put("content", URLEncoder.encode(content));
        // "0" marks a reply to the post itself; otherwise the target comment's id is sent as a
        // string.
        map.put("reply_commentid", commentItem == null ? "0" : commentItem.getComment_id() + "");
        HttpClient.postNoNetCheck(this, HttpConfig.POST_FLOOR_COMMENT, map, new HandleServerErrorHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String msg = response.getString("msg");
                    int code = response.getInt("code");

                    // On code 0 the input is cleared and hidden, and the reply target is reset.
                    // The list restarts from page one so the new comment appears. Any other code
                    // shows the server's msg.
                    if (code == 0) {
                        Toast.makeText(CommentPostActivity.this, R.string.send_success,
                                Toast.LENGTH_LONG).show();
                        commentView.setText("");
                        cid = "0";
                        getCommentList();
                        commentView.hide();
                        commentView.setCommentItem(new CommentPostItem());
                    } else {
                        Toast.makeText(CommentPostActivity.this, msg,
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  java.lang.Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        }, false);
    }

    //发布语音评论
    private void postVoiceComment(String voicePath, int voiceDuration, CommentPostItem info) {
        // reply_commentid stays 0 when there is no target or the target has an empty id. Otherwise
        // parseInt needs a numeric comment id.
        int reply_commentid = 0;
        if (info != null && !TextUtil.isEmpty(info.getComment_id())) {
            reply_commentid = Integer.parseInt(info.getComment_id());
        }
        // The intent ids are parsed as numbers here, so non-numeric extras throw
        // NumberFormatException before the upload starts. The file name joins "film_voice_", the
        // reply id and a millisecond timestamp.
        CirclesCommentVoiceParam param = new CirclesCommentVoiceParam(Long.parseLong(circleId),
                Long.parseLong(topicId), Integer.parseInt(topicUserId), reply_commentid,
                voiceDuration, "film_voice_" + reply_commentid + sdk.getCurrentTimeMillis(), 1
        );
        // The range from 0 to the file's length uploads the whole recording at voicePath.
        HttpHelper.uploadMp3Audio(this, HttpConfig.TOPICK_POST_COMMENT_VOICE, param, voicePath,
                0, new File(voicePath).length(), new ProgressHandler(this, true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        loge("respnse :" + response.toString());
                        // Success closes the input and reloads page one. A rejected upload shows
                        // the server message when there is one, and a network failure shows the
                        // send-failed toast.
                        if (model != null && model.isSuccess()) {
                            toast("评论成功");
                            if (commentView != null) {
                                commentView.hide();
                                commentView.setCommentItem(new CommentPostItem());
                            }
                            cid = "0";
                            getCommentList();
                        } else if (model != null && !TextUtils.isEmpty(model.msg)) {
                            toast(GlobalUtils.getString(model.msg));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(CommentPostActivity.this, R.string.sendfail,
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Reloads from the current cursor, so callers set cid to "0" first to restart at page one.
     */
    private void getCommentList() {
        loadList();
    }


    /**
     * Summarises the loaded comments for the previous screen, then always finishes, even when no
     * adapter exists yet.
     */
    private void commonBack() {
        if (adapter != null && adapter.getmDatas() != null) {
            List<Follow.CommentListBean> listBean = new ArrayList<>();

            // An empty list skips the copy loop, and the event carries an empty preview.
            if (adapter.getmDatas().size() > 0) {
                int count;
                // The loop stops after index count. With three comments count is 2, so all three
                // are copied. With six comments count is 1, so only the first two are copied.
                if (adapter.getmDatas().size() > 4) {
                    count = 1;
                } else {
                    count = adapter.getmDatas().size() - 1;

                }
                for (int i = 0; i < adapter.getmDatas().size(); i++) {
                    CommentPostItem floorCommentItem = adapter.getmDatas().get(i);
                    Follow.CommentListBean commentListBean = new Follow.CommentListBean();
                    commentListBean.setComment_id(floorCommentItem.getComment_id());
                    commentListBean.setUser_id(String.valueOf(floorCommentItem.getUser_id()));
                    commentListBean.setDate(floorCommentItem.getDate());
                    commentListBean.setUser_name(floorCommentItem.getUser_name());

                    // A reply is flattened into one string. For example, content "ok" replying to
                    // "Lin" who wrote "hi" becomes "ok//@Lin:hi".
                    String replyContent = TextUtil.isEmpty(floorCommentItem.getReply_user_name()) ? "" : "//@" + floorCommentItem.getReply_user_name() + ":" + floorCommentItem.getReply_content();
                    commentListBean.setContent(floorCommentItem.getContent() + replyContent);
                    listBean.add(commentListBean);
                    if (i == count) {
                        break;
                    }
                }
            }
            // The event carries the topicId, the preview, the number of comments the adapter
            // holds, and the post's like state and count, all read from the loaded article.
            EventBus.getDefault().post(new CommentsChangedEvent(topicId, listBean,
                    adapter.getmDatas().size(), article.getIs_good(), article.getGood_count()));
        }
        finish();
    }

    /**
     * Back closes the topmost overlay first (bottom dialog, then comment input, then report menu)
     * and only leaves the screen when none is open.
     */
    @Override
    public void onBackPressed() {
        if (bottomCustomDialogView != null && bottomCustomDialogView.isShowing()) {
            bottomCustomDialogView.hide();
        } else if (commentView.isShow()) {
            commentView.hideNoAnim();
        } else if (customReportView != null && customReportView.isShowing()) {
            customReportView.hide();
        } else {
            commonBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (commentView != null) {
            commentView.handDestroy();
        }
    }

    /**
     * Deletes one floor comment by id. Code 0 reloads the list from page one, and any other code
     * changes nothing on screen.
     */
    private void deleteComment(final CirclesDeleteComment circlesDeleteComment){
        final Map<String, String> map = new TreeMap<>();
        map.put("circleId", circleId);
        map.put("topicId", topicId);
        map.put("commentId", circlesDeleteComment.getCommentId());
        HttpClient.postNoNetCheck(this, HttpConfig.POST_DELETE_FLOOR_COMMENT, map, new HandleServerErrorHandler(getBaseContext(), true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");

                    if (code == 0) {
                        cid = "0";
                        getCommentList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  java.lang.Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        }, true);
    }

    @Override
    public void onPlayVoice(String url, ITopicVoice iTopicVoice) {

    }

    @Override
    public void onStopVoice() {

    }

    /**
     * Leaving the screen stops post audio and lets the comment input pause its own work.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TopicManager.stopTopicVoice();
        if (commentView != null) {
            commentView.handPause();
        }
    }

    /**
     * A reply from a list row opens the input with that comment as the reply target, which
     * postComment and postVoiceComment later read.
     */
    @Override
    public void onReplyCommentAction(String circleId, String topicId, String parentUserid, int floor, CommentPostItem comment) {
        commentView.show(comment);
    }

    /**
     * Asks for confirmation with the blacklist tip and then calls addBlack for the given user id.
     */
    private void showAddBlackDialog(final int blackUserId) {
        DialogUtil.showMyDialog(this, "提示", getResources().getString(R.string.add_black_list_tip), "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                addBlack(blackUserId);
            }
        });

    }

    /**
     * Adds the user to the blacklist. A successful response shows the server's message, a rejected
     * one shows the fixed failure text, and a network failure shows the poor-network toast.
     */
    private void addBlack(int blackUserId) {
        AddOrDelBlackParam param = new AddOrDelBlackParam(blackUserId);
        HttpHelper.exePostUrl(this, HttpConfig.GET_ADD_BLACK, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    ApiModel model = Json.get().toObject(response.toString(), BlackListDetailModel.class);
                    logd(model.toString());
                    if (model != null && model.isSuccess()) {
                        toast(model.msg);
                    } else {
                        toast("拉黑失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e(TAG, "onFailure: " + errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }


    /**
     * Builds the action menu for one comment, using the same role ladder as the header menu but
     * with the comment's author in place of the post author. Nothing happens until the user is
     * logged in.
     */
    @Override
    public void onMoreAction(final CommentPostItem item, View view) {
        if (!isCheckLogin(dialogBgView)) {
            return;
        }
        // Stored before any menu opens, because the shared comment listeners read it when tapped.
        tempComment = item;
        // The user's own comment only offers delete, even for admins and thread starters.
        if (user.getUserid() == Integer.valueOf(item.getUser_id())) {//自己

            customReportView.show(dialogBgView, new String[]{"删除"}, new View.OnClickListener[]{deleteCommentClick});

        } else if (ConfigValueUtil.isCircleAdmin) {//管理员
            // The listener array follows the label order: blacklist, report, mute, delete.
            customReportView.show(dialogBgView, new String[]{
                    "加入黑名单", "举报", "禁言", "删除"
            }, new View.OnClickListener[]{addBlackCommentClick, jubaoCommentClick, jinyanCommentClick, deleteCommentClick});

        } else if (user.getUserid() == article.getParent_user_id()) {//楼主
            // The thread starter's menu is the admin menu without mute.
            customReportView.show(dialogBgView, new String[]{
                    "加入黑名单", "举报", "删除"
            }, new View.OnClickListener[]{addBlackCommentClick, jubaoCommentClick, deleteCommentClick});

        } else {
            // Everyone else goes straight to the report view for the comment, with type 6.
            showGenderWindow(tempComment.getUser_id(), Integer.valueOf(tempComment.getComment_id()), article.getCircle_id(), 6);

        }
    }

    /**
     * Deleting a comment always needs this confirmation; confirming hides the dialog and sends the
     * request.
     */
    private void showDelDialog(final CirclesDeleteComment circlesDeleteComment) {
        DialogUtil.showMyDialog(this, "提示", "确定删除这条评论吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                deleteComment(circlesDeleteComment);
            }
        });

    }

    /**
     * Builds a new report view for the given user, object and circle ids, converted to strings,
     * with the given type.
     */
    private void showGenderWindow(int userId, int topicId, int circleId, int type) {
        if (reportView != null) {
            reportView = null;
        }
        reportView = new ReportView(this, this, type, String.valueOf(userId), String.valueOf(topicId), String.valueOf(circleId));
        reportView.show();
    }
}
