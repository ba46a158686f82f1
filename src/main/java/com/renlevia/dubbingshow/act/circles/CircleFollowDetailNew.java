/*
 * Shows one circle post with its follow posts and handles the actions users take on them.
 * loadDataStart calls loadArticleDetail, which stores the main post in article and then calls
 * loadFollowList. The first page rebuilds the list through setAdapter, and later pages are
 * appended to it. tid, pg, bOnlyLZ and bReversed together form each follow-list query, and refresh
 * or filter changes reset tid and pg. showPopupWindowByRole stores its target in tmpArticle,
 * tmpFollow or tempComment before the menu listeners read it. mp and currentVoiceView hold the
 * audio state that onPlay, the PlayAudioEvent handler and stopVoice share.
 */
package com.renlevia.dubbingshow.act.circles;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.renlevia.dubbingshow.act.topic.TopicDetailActivity;
import com.renlevia.dubbingshow.adapter.CircleFollowAdapter;
import com.renlevia.dubbingshow.adapter.TopicArticleAdapter;
import com.renlevia.dubbingshow.entity.Article;
import com.renlevia.dubbingshow.entity.ArticleFollowModel;
import com.renlevia.dubbingshow.entity.Follow;
import com.renlevia.dubbingshow.entity.PostFilmInfo;
import com.renlevia.dubbingshow.entity.TopicArticletItem;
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
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CircleCommentViewCompat;
import com.renlevia.dubbingshow.view.CommonTopicBottomView;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.ReportView;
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
import com.evsavio.appsdk.modle.cirlces.CirclesArticleDetailParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteComment;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteCommentParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteTopicParam;
import com.evsavio.appsdk.modle.cirlces.CirclesPostGoodParam;
import com.evsavio.appsdk.modle.cirlces.CirclesSetArticleParam;
import com.evsavio.appsdk.modle.user.User;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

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
import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most adapter callbacks below call checkLogin before acting. onDeleteCommentAction, onClickHead,
 * onPlay and onStopPlay do not.
 */
public class CircleFollowDetailNew extends BaseActivity implements CircleFollowAdapter.OnActionListener, CircleFollowAdapter.OnAudioPlayerListener {
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.circleCommentViewCompat)
    CircleCommentViewCompat circleCommentViewCompat;
    @Bind(R.id.jump_circles)
    TextView jumpCircles;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @Bind(R.id.bgview)
    View bgview;

    private List<String> fileList;
    private List<String> recordList;
    /**
     * Topic id of the last follow post received in a list response, sent with both the detail and
     * the list requests. 0 is the starting value, and pull refresh, the reverse toggle and the
     * only-author toggle all reset it to 0.
     */
    private int tid = 0;
    private List<Follow> followAdItems = new ArrayList<>();

    /**
     * Main post parsed by loadArticleDetail and marked with setArticle(true). It is null until
     * that request succeeds, which is why doClick and onClick test it before use.
     */
    private Follow article;
    /**
     * Targets of the most recently opened action menu. showPopupWindowByRole sets them, and the
     * menu listeners read them when an item is tapped, so a listener acts on whatever row opened
     * the menu last.
     */
    private Article tmpArticle;
    private Follow tmpFollow;
    Follow.CommentListBean tempComment;
    private CircleFollowAdapter circleFollowAdapter;
    /**
     * Rows given to setAdapter: the main post at index 0, then follow posts. Later pages are
     * appended, and TopicDeleteEvent removes entries from it.
     */
    private List<Follow> followList;
    /**
     * Read from the "article_detail" intent extra. It supplies the circle and topic ids for every
     * detail and list request, so it must be present before loadArticleDetail runs.
     */
    private TopicItem topicItem;
    private LoginPopWindow loginPopWindow;
    /**
     * Set from the intent. It decides whether the jump button is visible and which result
     * deleteArticle returns before finishing.
     */
    boolean isCanJumpCircles = false;
    /**
     * Only-author filter, sent as 1 when on and -1 when off. It also picks the label of the filter
     * menu item.
     */
    private boolean bOnlyLZ = false;
    /**
     * Sort toggle, sent as 3 when on and 2 when off. It also picks the label of the order menu
     * item.
     */
    private boolean bReversed = false;
    CustomReportView customReportView;
    /**
     * Refreshed in onResume. Every role check in showPopupWindowByRole and deleteArticleClick
     * compares against this user's id.
     */
    private User user;
    private PhoneBindDialog phoneBindDialog;
    private ReportView reportView;
    TopicArticleAdapter topicArticleAdapter;

    /**
     * Page number of the follow list, starting at 1. onLoadMore increments it, and refresh or
     * filter changes reset it to 1.
     */
    private int pg = 1;

    /**
     * Single player shared by onPlay and the PlayAudioEvent handler. It is created lazily, and
     * stopVoice releases it and sets it to null, so the next play builds a fresh one.
     */
    MediaPlayer mp;
    /**
     * Voice view whose animation is currently running. Playback completion and the delete handlers
     * compare against it.
     */
    private IVoiceView currentVoiceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Butter Knife binding must happen before initViews, which uses jumpCircles and
        // xrefreshview. The EventBus registration is undone in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circles_article_detail_new);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initViews();
        initRichEditText();
        setListener();
    }

    private void setListener() {
        // The submit callback posts nothing itself. It only opens the phone-binding dialog for a
        // logged-in user without a phone. checkLogin runs first, so a logged-out user gets the
        // login window and the phone lookup is skipped.
        circleCommentViewCompat.setPostListener(new CircleCommentViewCompat.OnClickSubmitListener() {
            @Override
            public void post(CircleCommentViewCompat.Description description, String msg, String mp3Path, int mp3_duration, PostFilmInfo postInfo) {
                // 检查是否绑定手机
                if (checkLogin() && TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                    showDialog();
                }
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
            public void onRecordCompleted(String filePath) {

            }

            @Override
            public void onRecordError() {

            }
        });
    }

    @Override
    public void loadDataStart() {
        // Shows the loading state, then starts the chain in which the detail request triggers the
        // first follow-list page.
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        loadArticleDetail(true);
    }

    @Override
    public View findRealView() {
        // The refresh container is the content view handed to the base activity.
        return xrefreshview;
    }

    /**
     * 检查是否登录，没登录跳转到登录
     */
    private boolean checkLogin() {
        // A user counts as logged in only with both a User object and a nonzero id. Otherwise the
        // login popup opens, and false lets callers skip their action.
        if (!(AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0)) {
            login();
            return false;
        } else {
            return true;
        }
    }

    private void initRichEditText() {
        // Makes sure the temporary community directory exists; the result of mkdirs is not
        // checked.
        File tfileDir = new File(Common.TEMP_COMMUNITY);
        if (!tfileDir.exists()) {
            tfileDir.mkdirs();
        }
        recordList = new ArrayList<String>();
    }

    private void loadArticleDetail(final boolean isRefresh) {
        // Sends the circle id, topic id and current tid. On success the main post is stored before
        // loadFollowList runs, because that request inserts article at index 0 of the list.
        CirclesArticleDetailParam circlesArticleDetailParam = new CirclesArticleDetailParam(
                String.valueOf(topicItem.getCircle_id()), String.valueOf(topicItem.getTopic_id()), tid);
        HttpHelper.exeGet(this, HttpConfig.GET_ARTICLE_DETAIL,
                circlesArticleDetailParam, new TipsViewHandler(this) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Cleared on the first successful response, so a later failure shows a
                        // toast instead of the no-network page.
                        isListFirstLoad = false;
                        ApiModel baseJzModel = Json.get().toObject(
                                response.toString(), ApiModel.class);
                        if (baseJzModel != null) {
                            if (baseJzModel.isSuccess()) {
                                try {
                                    String article_data = response.getString("data");
                                    article = Follow.objectFromData(article_data);
                                    // Marks the main post; the row delegate hides the top line for
                                    // it.
                                    article.setArticle(true);
                                    // Passes isRefresh true, so the list response stops the
                                    // pull-refresh indicator.
                                    loadFollowList(true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (baseJzModel.code == 21880) {
                                DubbingToast.create().showMsg(CircleFollowDetailNew.this, baseJzModel.msg);
                                Intent intent_up = new Intent();
                                intent_up.putExtra("topicItem", topicItem);
                                intent_up.putExtra("msg", baseJzModel.msg);
                                setResult(RESULT_OK, intent_up);
                                finish();
                            } else if (baseJzModel.code == 21881) {
                                DubbingToast.create().showMsg(CircleFollowDetailNew.this, baseJzModel.msg);
                                Intent intent_up = new Intent();
                                intent_up.putExtra("topicItem", topicItem);
                                intent_up.putExtra("msg", baseJzModel.msg);
                                setResult(RESULT_OK, intent_up);
                                finish();
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Stops whichever indicator matches the request that started this load.
                        if (isRefresh) {
                            xrefreshview.stopRefresh();
                        } else {
                            xrefreshview.stopLoadMore();
                        }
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

    private void setAdapter(List<Follow> followList) {

        // Wraps each Follow in a row item and inserts one divider item of type 2 right before
        // index 1, that is, after the main post. For example, followList [main, f1, f2] becomes
        // [main, divider, f1, f2]. A single-item list gets no divider, and an empty list gives an
        // empty adapter.
        List<TopicArticletItem> items = new ArrayList<>();
        for (int i = 0; i < followList.size(); i++) {
            if (i == 1)
                items.add(new TopicArticletItem(2, 0));
            items.add(new TopicArticletItem(followList.get(i)));
        }

        // Each call builds a new adapter and a new layout manager, so any previous row state is
        // dropped.
        topicArticleAdapter = new TopicArticleAdapter(this, items);

        //主贴
        topicArticleAdapter.addItemViewDelegate(1, new ItemViewDelegate<TopicArticletItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.circle_article_new_item;
            }

            @Override
            public boolean isForViewType(TopicArticletItem topicArticletItem, int position) {
                return topicArticletItem.getType() == 1;
            }

            @Override
            public void convert(ViewHolder holder, TopicArticletItem item, int position) {
                final TopicArticletItem topicArticletItem = item;

                View topLine = holder.getView(R.id.top_line);
                // The main post hides its top line; follow rows show it.
                topLine.setVisibility(topicArticletItem.getFollow().isArticle() ? View.GONE : View.VISIBLE);

                UserHeadView userHeadView = holder.getView(R.id.userHeadView);
                userHeadView.setUserHead(topicArticletItem.getFollow().getUser_head(), topicArticletItem.getFollow().getIs_vip(), 0, 35);
                userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpUserSpace(CircleFollowDetailNew.this, String.valueOf(topicArticletItem.getFollow().getUser_id()));
                    }
                });

                CpNickNameView cpNickNameView = holder.getView(R.id.cpNickNameView);
                // The nickname width is the screen width minus 140 dp converted to pixels.
                cpNickNameView.setNickName(topicArticletItem.getFollow().getUser_name(), TextSizeUtil.topicSize, "#ff6a52", topicArticletItem.getFollow().getBadge_url(),
                        topicArticletItem.getFollow().getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(CircleFollowDetailNew.this, 140),
                        0, "", 10, false);

                TextView date = holder.getView(R.id.date);
                date.setText(DateDistance.getSimpleDistanceTime2(CircleFollowDetailNew.this, topicArticletItem.getFollow().getDate()));

                TextView content = holder.getView(R.id.content);
                content.setText(topicArticletItem.getFollow().getContent());

                TextView tag = holder.getView(R.id.tag);
                CommonTopicBottomView commonTopicBottomView = holder.getView(R.id.common_topic_bottom_view);

                // The circle tag appears only when the follow has a non-empty circle title.
                // Tapping it opens TopicDetailActivity with a CirclesItem built from the follow's
                // circle id, owner id and title.
                if (!TextUtil.isEmpty(topicArticletItem.getFollow().getCircle_title())) {
                    tag.setText(topicArticletItem.getFollow().getCircle_title());
                    tag.setVisibility(View.VISIBLE);
                    tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            CirclesItem circlesItem = new CirclesItem(topicArticletItem.getFollow().getCircle_id(),
                                    topicArticletItem.getFollow().getCircle_user_id(),
                                    topicArticletItem.getFollow().getCircle_title());
                            Intent intent = new Intent(CircleFollowDetailNew.this, TopicDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("circles_detail", circlesItem);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else {
                    tag.setVisibility(View.GONE);
                }
                commonTopicBottomView.setPara(topicArticletItem.getFollow());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!topicArticletItem.getFollow().isArticle()) {

                        }
                    }
                });
            }
        });

        //主贴与跟帖分割线
        topicArticleAdapter.addItemViewDelegate(2, new ItemViewDelegate<TopicArticletItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.circle_article_line;
            }

            @Override
            public boolean isForViewType(TopicArticletItem topicArticletItem, int position) {
                return topicArticletItem.getType() == 2;
            }

            @Override
            public void convert(ViewHolder holder, TopicArticletItem topicArticletItem, int position) {
                Log.e(TAG, "convert: 123");
            }
        });

        // The list is vertical; the manager is replaced on every setAdapter call along with the
        // adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(topicArticleAdapter);


    }

    private void loadFollowList(final boolean isRefresh) {
        // Without a connection it only shows a toast and returns, so the refresh or load-more
        // indicator is not stopped on this path.
        if (!CommonUtils.isNetworkConnect(this)) {
            toast(R.string.get_data_error);
            return;
        }
        // The query is built from the circle and topic ids plus tid, the only-author flag (1 or
        // -1), the order flag (3 or 2) and pg. For example, reversed order with the filter off on
        // page 2 sends -1, 3, 2.
        CirclesArticleDetailParam circlesArticleDetailParam = new CirclesArticleDetailParam(String.valueOf(topicItem.getCircle_id()), String.valueOf(topicItem.getTopic_id()), tid,
                bOnlyLZ ? 1 : -1, bReversed ? 3 : 2, pg);
        HttpHelper.exeGet(this, "Api/Topic/GetFollowTopicList_New", circlesArticleDetailParam, new HandleServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, "onSuccess: " + response.toString());
                ArticleFollowModel baseFollow = Json.get().toObject(response.toString(), ArticleFollowModel.class);
                if (baseFollow != null) {
                    if (baseFollow.isSuccess()) {
                        try {
                            // The server list holds only follow posts. The main post is inserted
                            // at index 0 because setAdapter expects it first. Any exception here,
                            // including a null list, is caught and the previously set adapter
                            // stays on screen. A later page (pg > 1) is appended to the rows shown.
                            List<Follow> page = baseFollow.data.getTopicCommentList();
                            if (page.size() > 0) {
                                // Remembers the topic id of the last follow on this page for the
                                // next request. An empty page leaves tid unchanged.
                                tid = page.get(page.size() - 1).getTopic_id();
                            }
                            // Appending needs both pg above 1 and an existing adapter. Appended
                            // pages get no divider items, and the rows are added both to
                            // followList and to the adapter's own data list.
                            if (pg > 1 && topicArticleAdapter != null) {
                                followList.addAll(page);
                                for (Follow follow : page) {
                                    topicArticleAdapter.getDatas().add(new TopicArticletItem(follow));
                                }
                                topicArticleAdapter.notifyDataSetChanged();
                            } else {
                                // The server's page list itself becomes followList and is modified
                                // by inserting article at its front.
                                followList = page;
                                followList.add(0, article);
                                setAdapter(followList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                // The indicator is stopped after every success response, whether or not the body
                // parsed.
                if (isRefresh) {
                    xrefreshview.stopRefresh();
                } else {
                    xrefreshview.stopLoadMore();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (isRefresh) {
                    xrefreshview.stopRefresh();
                } else {
                    xrefreshview.stopLoadMore();
                }
            }
        });
    }

    private void parseContent(List<Follow> followList) {
        // Rewrites each follow's content in place using the string overload below.
        for (Follow follow : followList) {
            follow.setContent(parseContent(follow.getContent()));
        }
    }

    private String parseContent(String strfollow) {
        // Matches four tag kinds: mp3 with time, img with width and hight, fid with fuid, title
        // and imgUrl, and fid with fuid and title only. Each match has one encrypted field that
        // DecryptUrl replaces. For img and mp3 this is the text after the prefix up to the first
        // comma. For fid tags it is the imgUrl value up to "/]" when imgUrl is present, and
        // otherwise the text between "[/fid:" and ",fuid".
        String regex_av = "\\[/mp3:[\\w+-=()./\\s]+,time:\\d+/\\]|\\[/img:[\\w+-=…！~（）()~!%#&@￥./\\s]+,width:\\d+,hight:\\d+/\\]" +
                "|\\[/fid:[\\w+-=()./\\s]+,fuid:\\d+,title:[^[\\]]]+,imgUrl:[\\w+-=…！~（）()~!%#&@￥./\\s]+/\\]" +
                "|\\[/fid:[\\w+-=()./\\s]+,fuid:\\d+,title:[^[\\]]]+/\\]";

        // Matching runs on the original string while edits go into this copy. DecryptUrl finds
        // each match in the copy by searching for its text, so length changes from earlier
        // replacements do not shift later ones.
        StringBuffer sb = new StringBuffer(strfollow);
        Pattern p = Pattern.compile(regex_av);
        Matcher m = p.matcher(strfollow);
        while (m.find()) {
            String mstr = m.group();
            if (mstr.startsWith("[/img:")) {
                DecryptUrl(sb, mstr, "[/img:", ",");
            } else if (mstr.startsWith("[/mp3:")) {
                DecryptUrl(sb, mstr, "[/mp3:", ",");
            } else {
                if (mstr.contains("imgUrl")) {
                    DecryptUrl(sb, mstr, "imgUrl:", "/]");
                } else {
                    DecryptUrl(sb, mstr, "[/fid:", ",fuid");
                }

            }
        }
        return sb.toString();
    }


    private void DecryptUrl(StringBuffer sb, String mstr, String start_str, String end_str) {
        // Takes the text between the end of start_str and the first end_str in the tag. For
        // example, "[/img:Q1w,width:10,hight:20/]" gives t = 6 and x = 9, so the field is "Q1w".
        int n = mstr.indexOf(start_str);
        int t = n + start_str.length();
        int x = mstr.indexOf(end_str);
        int index = sb.indexOf(mstr);
        String string = mstr.substring(t, x);
        String result = "";
        try {
            // Spaces are turned back into '+' before decrypting. If Decrypt throws, result stays
            // "" and the field is replaced by an empty string.
            result = DesUtil.Decrypt(string.replaceAll(" ", "+"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces every copy of the field inside the tag, then writes the rewritten tag over the
        // first occurrence of the tag in the buffer.
        String finall = mstr.replace(string, result);
        sb.replace(index, index + mstr.length(), finall);
    }

    private void downloadFile(final File tfile, String strUrl) {
        // Downloads into a sibling ".temp" file and renames it to the target only on success, so
        // an interrupted download never appears under the final name. On failure the handler's
        // file is deleted.
        final File temp = new File(tfile.getAbsolutePath() + ".temp");
        HttpClient.getFile(strUrl, new FileAsyncHttpResponseHandler(temp) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                temp.renameTo(tfile);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                file.delete();
            }
        });
    }

    private void login() {
        // The popup is created once and reused. Its listener is set again on every call and does
        // nothing after login. The popup is anchored to bgview, and results of the screens it
        // opens come back through onActivityResult.
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(CircleFollowDetailNew.this, mDubbingShowApplication);
        }

        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {
            }
        });
        loginPopWindow.show(bgview);
    }

    private void configXRfreshView(XRefreshView refreshView, XRefreshView.SimpleXRefreshListener simpleXRefreshListener) {
        // Enables pull-to-load with automatic load more, a pinned time of 1000 ms, horizontal
        // movement and an empty-state layout, then attaches the listener.
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1000);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setXRefreshViewListener(simpleXRefreshListener);
    }

    private void initViews() {
        // topicItem must be read before any request, since loadArticleDetail dereferences it.
        topicItem = (TopicItem) getIntent().getSerializableExtra("article_detail");
        customReportView = new CustomReportView(this);
        isShowCanJumpCircles();

        configXRfreshView(xrefreshview, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown, int type) {
                // Pull refresh resets the query to the first page and reloads the main post, which
                // then reloads the follow list.
                tid = 0;
                pg = 1;
                loadArticleDetail(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load more advances the page and fetches only the follow list; the result is
                // appended when the adapter already exists.
                pg++;
                loadFollowList(false);
            }
        });

    }

    private void isShowCanJumpCircles() {
        // Defaults to false when the extra is missing, which hides the jump button.
        isCanJumpCircles = getIntent().getBooleanExtra("isCanJumpCircles", false);
        if (isCanJumpCircles) {
            jumpCircles.setVisibility(View.VISIBLE);
        } else {
            jumpCircles.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btnBack, R.id.btn_article_more, R.id.jump_circles})
    void doClick(View view) {
        // Called through the view binder for the back button, the more button and the jump button.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_article_more:
                // The post menu needs the main post to be loaded and the user to be logged in;
                // menu type 1 targets the main post.
                if (article != null && checkLogin()) {
                    showPopupWindowByRole(1, article, null);
                }
                break;
            case R.id.jump_circles:
                try {
                    // The jump is skipped until the main post has loaded, and any exception from
                    // it is only logged.
                    if (article != null) {
                        JumpUtil.jumpCircle(this, article.getCircle_id(), article.getCircle_user_id());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Picks the menu by the type argument: 1 main post, 2 follow, otherwise a CommentListBean
     * object. In each call, label i runs listener i, so
     * the two arrays must stay parallel. Role checks use user, which onResume refreshes.
     */
    private void showPopupWindowByRole(int type, Object object, Follow follow) {
        /**
         * type 1、//主贴 2、跟贴   3、评论
         */
        if (type == 1) {//主贴
            // The object passed for type 1 is cast to Article, and every main-post listener reads
            // it from tmpArticle.
            tmpArticle = (Article) object;
            // The circle owner is tested first, so an owner who also wrote the post gets the
            // six-item menu with the essence and top toggles. The post author gets four items with
            // delete, and everyone else gets the same four with report in first place.
            if (user.getUserid() == tmpArticle.getCircle_user_id()) {
                customReportView.show(bgview,
                        new String[]{"删除", "转发到私信", bOnlyLZ ? "查看全部" : "只看楼主", bReversed ? "正序看帖" : "倒序看帖",
                                tmpArticle.getIs_essence() == 1 ? "取消精华" : "精华帖",
                                tmpArticle.getIs_top() == 1 ? "取消置顶" : "置顶帖"},
                        new View.OnClickListener[]{deleteArticleClick, forwardArticleClick, onlyLZClick, reverseArticleClick,
                                essenceArticleClick, topArticleClick});
            } else if (user.getUserid() == tmpArticle.getUser_id()) {
                customReportView.show(bgview,
                        new String[]{"删除", "转发到私信", bOnlyLZ ? "查看全部" : "只看楼主", bReversed ? "正序看帖" : "倒序看帖"},
                        new View.OnClickListener[]{
                                deleteArticleClick, forwardArticleClick, onlyLZClick, reverseArticleClick});
            } else {
                // The analytics event is recorded when the report menu opens, not when the report
                // is sent.
                MobclickAgent.onEvent(this, "circle", "帖子举报");
                customReportView.show(bgview,
                        new String[]{"举报", "转发到私信", bOnlyLZ ? "查看全部" : "只看楼主", bReversed ? "正序看帖" : "倒序看帖"},
                        new View.OnClickListener[]{
                                reportArticleClick, forwardArticleClick, onlyLZClick, reverseArticleClick});
            }
        } else if (type == 2) {//跟贴
            tmpFollow = (Follow) object;
            // The follow's author can only delete. The main post's author or the circle owner can
            // blacklist, delete and report, and other users can blacklist and report.
            if (user.getUserid() == Integer.valueOf(tmpFollow.getUser_id())) {
                customReportView.show(bgview,
                        new String[]{"删除跟帖"},
                        new View.OnClickListener[]{deleteFollowClick});
            } else if (user.getUserid() == article.getUser_id() || user.getUserid() == article.getCircle_user_id()) {
                customReportView.show(bgview,
                        new String[]{"加入黑名单", "删除跟帖", "跟帖举报"},
                        new View.OnClickListener[]{addBlackFollowClick, deleteFollowClick, jubaoFollowClick});
            } else {
                customReportView.show(bgview,
                        new String[]{"加入黑名单", "跟帖举报"},
                        new View.OnClickListener[]{addBlackFollowClick, jubaoFollowClick});
            }
        } else if (object instanceof Follow.CommentListBean) {
            // This branch is chosen by the object's class rather than by type. tmpFollow comes
            // from the third argument so that deleteCommentClick can read the topic and circle ids
            // of the comment's parent follow.
            tmpFollow = follow;
            tempComment = (Follow.CommentListBean) object;
            if (user.getUserid() == Integer.valueOf(tempComment.getUser_id())) {
                customReportView.show(bgview, new String[]{"删除评论"},
                        new View.OnClickListener[]{deleteCommentClick, jubaoCommentClick});
            } else if (user.getUserid() == article.getUser_id() || user.getUserid() == article.getCircle_user_id()) {
                customReportView.show(bgview,
                        new String[]{"加入黑名单", "删除评论", "评论举报"},
                        new View.OnClickListener[]{addBlackCommentClick, deleteCommentClick, jubaoCommentClick});
            } else {
                MobclickAgent.onEvent(this, "circle", "评论举报");
                customReportView.show(bgview,
                        new String[]{"加入黑名单", "评论举报"},
                        new View.OnClickListener[]{addBlackCommentClick, jubaoCommentClick});
            }
        }
    }


    /***************************************************************************/
    private View.OnClickListener jubaoCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Report window of type 6 for a comment: the comment id is parsed to an int, and the
            // circle comes from the main post.
            showGenderWindow(tempComment.getUser_id(), Integer.valueOf(tempComment.getComment_id()), article.getCircle_id(), 6);
        }
    };

    private View.OnClickListener jubaoFollowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Also type 6, but the id passed is the follow's topic id.
            showGenderWindow(String.valueOf(tmpFollow.getUser_id()), tmpFollow.getTopic_id(), article.getCircle_id(), 6);
        }
    };

    private View.OnClickListener deleteCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Collects the comment id plus its parent follow's topic and circle ids, then asks for
            // confirmation before any request is sent.
            final CirclesDeleteComment comment =
                    new CirclesDeleteComment(tempComment.getComment_id(),
                            String.valueOf(tmpFollow.getTopic_id()),
                            String.valueOf(tmpFollow.getCircle_id()));
            showDelateCommentDialog(comment);
        }

    };

    private View.OnClickListener deleteArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Always logs one delete event and logs a second one only when the circle owner
            // deletes; the confirmation dialog is shown by deleteArticle.
            MobclickAgent.onEvent(CircleFollowDetailNew.this, "circle", "帖子删除");
            if (user.getUserid() == tmpArticle.getCircle_user_id()) {
                MobclickAgent.onEvent(CircleFollowDetailNew.this, "delete1", "帖子删除");
            }
            deleteArticle(tmpArticle, v);
        }
    };

    private View.OnClickListener forwardArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            Bundle bundle = new Bundle();
            // The bundle mixes sources: the circle id and topic id come from topicItem, and the
            // title and content from tmpArticle. The "userId" key carries the topic id and
            // "sourceImg" carries the content.
            bundle.putString("type", Config.TOPIC_TYPE);
            bundle.putString("sourceId", topicItem.getCircle_id() + "");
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
            // Requests the opposite of the current state: is_essence 1 sends value 0, and anything
            // else sends 1. Type 2 selects the essence flag in setArticle.
            setArticle(tmpArticle, v, 2, tmpArticle.getIs_essence() == 1 ? 0 : 1);
        }
    };

    private View.OnClickListener topArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Same toggle as essence but with type 1, which selects the top flag in setArticle.
            setArticle(tmpArticle, v, 1, tmpArticle.getIs_top() == 1 ? 0 : 1);
        }
    };

    private View.OnClickListener reportArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            // Report window of type 4, for the main post.
            showGenderWindow(String.valueOf(tmpArticle.getUser_id()), tmpArticle.getTopic_id(), tmpArticle.getCircle_id(), 4);
        }
    };

    private View.OnClickListener reverseArticleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The connection check runs before the menu is hidden, so without a network the menu
            // stays open and the order is not flipped.
            if (!CommonUtils.isNetworkConnect(CircleFollowDetailNew.this)) {
                toast(R.string.get_data_error);
                return;
            }
            customReportView.hide();
            tid = 0;
            pg = 1;

            // The analytics event is logged only when switching reversal on.
            if (!bReversed) {
                MobclickAgent.onEvent(CircleFollowDetailNew.this, "circle", "倒序看帖");
            }

            bReversed = !bReversed;

            // Reloads page 1 with the new order; because pg is 1, the list is rebuilt rather than
            // appended.
            loadFollowList(false);
        }
    };

    private View.OnClickListener onlyLZClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same flow as the order toggle: check the connection, reset tid and pg, log only when
            // turning on, flip the flag and reload page 1.
            if (!CommonUtils.isNetworkConnect(CircleFollowDetailNew.this)) {
                toast(R.string.get_data_error);
                return;
            }
            customReportView.hide();
            tid = 0;
            pg = 1;
            if (!bOnlyLZ) {
                MobclickAgent.onEvent(CircleFollowDetailNew.this, "circle", "只看楼主");
            }
            bOnlyLZ = !bOnlyLZ;
            loadFollowList(false);
        }
    };

    private View.OnClickListener deleteFollowClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            customReportView.hide();
            DialogUtil.showMyDialog(CircleFollowDetailNew.this, "提示",
                    "确定删除这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {

                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                            // Playback is stopped when the playing voice belongs to the follow
                            // being deleted, matched by its topic id as a string.
                            if (currentVoiceView != null && String.valueOf(tmpFollow.getTopic_id()).equals(currentVoiceView.getObjId())) {
                                stopVoice();
                            }
                            deleteTopic(tmpFollow, v);
                        }
                    });
        }
    };

    private View.OnClickListener addBlackFollowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            if (tmpFollow != null) {
                // The follow's user id is already an int.
                int blackUserId = tmpFollow.getUser_id();
                showAddBlackDialog(blackUserId);
            }
        }
    };

    private View.OnClickListener addBlackCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customReportView.hide();
            if (tempComment != null) {
                // Comment user ids are strings here and are parsed; a non-numeric id would throw
                // NumberFormatException.
                int blackUserId = Integer.parseInt(tempComment.getUser_id());
                showAddBlackDialog(blackUserId);
            }
        }
    };

    private void showAddBlackDialog(final int blackUserId) {
        // Blacklisting happens only after confirmation, and the analytics event is logged at that
        // point.
        DialogUtil.showMyDialog(CircleFollowDetailNew.this, "提示", getResources().getString(R.string.add_black_list_tip), "取消", "确定", new DialogUtil.OnConfirmListener() {

            @Override
            public void onClick() {
                DialogUtil.dismiss();
                MobclickAgent.onEvent(CircleFollowDetailNew.this, "circle", "拉黑");
                addBlack(blackUserId);
            }
        });
    }

    private void addBlack(int blackUserId) {
        // Without a connection it shows a toast and sends nothing.
        if (!CommonUtils.isNetworkAvailable(this)) {
            toast(R.string.network_not_good);
            return;
        }
        AddOrDelBlackParam param = new AddOrDelBlackParam(blackUserId);
        HttpHelper.exePostUrl(this, HttpConfig.GET_ADD_BLACK, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // Shows the server message on success and a fixed failure text otherwise. A
                    // parse exception is only logged and shows no toast.
                    ApiModel model = Json.get().toObject(response.toString(), BlackListDetailModel.class);
                    logd(String.valueOf(model));
                    if (model != null && model.isSuccess()) {
                        toast(model.msg);
                    } else
                        toast("拉黑失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e(TAG, "onFailure: " + String.valueOf(errorResponse));
                toast(R.string.network_not_good);
            }
        });
    }

    /***************************************************************************/
    @Override
    public void onCommentAction(Follow follow, View view) {
        if (checkLogin()) {
            // Opens the comment editor for a follow. The floor label is the floor number with a
            // suffix, and "0" is passed as the comment id.
            JumpUtil.jumpCommentPostActivity(this, "" + follow.getCircle_id(), "" + follow.getTopic_id(), "" + follow.getUser_id(), follow.getFloor() + "楼", follow.getUser_name(), "0", false);
        }
    }

    @Override
    public void onMoreAction(Follow follow, View view) {
        // Menu type 2 targets a follow post.
        if (checkLogin())
            showPopupWindowByRole(2, follow, null);
    }

    @Override
    public void onPraiseAction(Follow follow, View view, boolean isgood) {
        // isgood means the user already praised it, so the tap cancels the praise; otherwise it
        // posts one.
        if (checkLogin()) {
            if (isgood) {
                cancelGood(follow, view);
            } else {
                postGood(follow, view);
            }
        }
    }

    /**
     * 显示举报窗口
     */
    private void showGenderWindow(final String userid, final int fid, final int circleid, int type) {
        // A new ReportView is built on every call, with the ids converted to strings; type decides
        // what is reported.
        if (reportView != null) {
            reportView = null;
        }
        reportView = new ReportView(this, this, type, userid, String.valueOf(fid), String.valueOf(circleid));
        reportView.show();
    }

    /**
     * 回复别人评论
     *
     * @param fuserId
     * @param ffloor
     * @param fc
     */
    @Override
    public void onReplyCommentAction(String circleId, String fid, String fuserId, int ffloor, Follow.CommentListBean fc) {
        // Opens the comment editor as a reply to the given comment, passing its comment id and
        // author name.
        if (checkLogin()) {
            JumpUtil.jumpCommentPostActivity(this, circleId, fid, fuserId, ffloor + "楼", fc.getUser_name(), fc.getComment_id(), false);
        }
    }

    @Override
    public void onMoreCommentAction(Follow follow, View view) {
        // Uses the shorter editor overload, without a reply target.
        if (checkLogin())
            JumpUtil.jumpCommentPostActivity(this, "" + follow.getCircle_id(), "" + follow.getTopic_id(), "" + follow.getUser_id(), follow.getFloor() + "楼");

    }

    @Override
    public void onClickMore(Follow.CommentListBean comment, Follow follow) {
        // Type 3 is not checked by showPopupWindowByRole; the comment branch is chosen because the
        // object is a CommentListBean.
        if (checkLogin())
            showPopupWindowByRole(3, comment, follow);
    }

    @Override
    public void onDeleteCommentAction(final CirclesDeleteComment circlesDeleteComment, final int blackUserId) {
        // The author of the comment goes straight to the delete confirmation. Anyone else gets a
        // two-item menu with blacklist and delete, whose listeners match the labels in order.
        if (blackUserId == sdk.getUserid()) {
            showDelateCommentDialog(circlesDeleteComment);
        } else {
            customReportView.show(bgview, new String[]{"加入黑名单", "删除评论"}, new View.OnClickListener[]{new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customReportView.hide();
                    showAddBlackDialog(blackUserId);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customReportView.hide();
                    showDelateCommentDialog(circlesDeleteComment);
                }
            }});
        }
    }

    private void showDelateCommentDialog(final CirclesDeleteComment circlesDeleteComment) {
        DialogUtil.showMyDialog(CircleFollowDetailNew.this, "提示", "确认删除评论？", "取消", "确认", new DialogUtil.OnConfirmListener() {

            @Override
            public void onClick() {
                DialogUtil.dismiss();
                // Playing audio is stopped first when it belongs to the comment being deleted.
                if (currentVoiceView != null && circlesDeleteComment.getCommentId().equals(currentVoiceView.getObjId())) {
                    stopVoice();
                }
                CirclesDeleteCommentParam circlesDeleteCommentParam = new CirclesDeleteCommentParam(circlesDeleteComment);
                HttpHelper.exePostUrl(CircleFollowDetailNew.this, HttpConfig.DELETE_COMMENTNEW, circlesDeleteCommentParam, new ProgressHandler(CircleFollowDetailNew.this, true) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                                if (model != null && model.isSuccess()) {
                                    DubbingToast.create().showMsg(CircleFollowDetailNew.this, getString(R.string.delete_success));
                                    // On success the comment is removed from every follow whose
                                    // topic id matches. The Iterator is used so that removal
                                    // during the loop does not throw. After the list is refreshed,
                                    // the main post's comment count drops by one.
                                    for (Follow f : circleFollowAdapter.getFollowList()) {
                                        if (f.getTopic_id() == Integer.valueOf(circlesDeleteComment.getTopicId())) {
                                            Iterator<Follow.CommentListBean> i = f.getComment_list().iterator();
                                            while (i.hasNext()) {
                                                Follow.CommentListBean c = i.next();
                                                if (c.getComment_id().equals(circlesDeleteComment.getCommentId()))
                                                    i.remove();
                                            }
                                        }
                                    }
                                    circleFollowAdapter.notifyDataSetChanged();
                                    article.setComment_count(article.getComment_count() - 1);
                                } else if (model != null) {
                                    // A server refusal shows the server's message; a response that
                                    // does not parse shows nothing.
                                    toast(model.msg);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                            }
                        }
                );
            }
        });
    }

    @Override
    public void onClickHead(String userid, View view) {
        // The user id string is parsed as an int, so it must be numeric.
        JumpUtil.jumpUserSpace(this, 0, Integer.parseInt(userid));
    }

    private void stopVoice() {
        // Stopping, releasing and clearing mp means the next play builds a fresh player. The
        // animation is stopped even when no player exists.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if (currentVoiceView != null) {
            currentVoiceView.stopVoiceAnim();
        }
    }

    private void postGood(final Follow follow, final View view) {
        CirclesPostGoodParam params = new CirclesPostGoodParam(String.valueOf(follow.getCircle_id()),
                String.valueOf(follow.getTopic_id()), String.valueOf(follow.getUser_id()));
        // On success the praise flag and count are updated locally without reloading. For example,
        // good_count 4 becomes 5 with is_good 1.
        HttpHelper.exePostUrl(this, HttpConfig.POST_GOOD, params, new ProgressHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel responseModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (responseModel != null) {
                    if (responseModel.isSuccess()) {
                        DubbingToast.create().showMsg(CircleFollowDetailNew.this, getString(R.string.follow_success));
                        follow.setIs_good(1);
                        follow.setGood_count(follow.getGood_count() + 1);
                        circleFollowAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

        });

    }

    private void sendContent(String content, String fid) {
        if (!CommonUtils.isNetworkConnect(this)) {
            Toast.makeText(this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
            return;
        }
        String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_REPORT;
        // userid stays 0 when no user is logged in.
        int userid = 0;
        if (DubbingShowApplication.mUser != null) {
            userid = DubbingShowApplication.mUser.getUserid();
        }
        String sdk = Build.VERSION.SDK;
        String model = Build.MODEL;
        String releasever = Build.VERSION.RELEASE;
        // Builds "android" + release + ";" + model + ";" + sdk, then turns spaces into
        // underscores. For example, release 9, model "Pixel 3" and sdk 28 give
        // "android9;Pixel_3;28".
        String deviceinfo = "android" + releasever + ";" + model + ";" + sdk;
        deviceinfo = deviceinfo.replace(" ", "_");
        String devicetoken = Util.getImei(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("type", 5);
            // Content is URL-encoded with the one-argument URLEncoder.encode, which uses the
            // platform default charset; report type is 5.
            jsonObject.put("content", URLEncoder.encode(content));
            jsonObject.put("remark", TextUtil.isEmpty(fid) ? "" : fid);
            jsonObject.put("version", CommonUtils.getVersionName(this));
            jsonObject.put("devicetoken", devicetoken);
            jsonObject.put("deviceinfo", deviceinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            StringEntity stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
            com.renlevia.dubbingshow.util.HttpClient.post(strUrl, "", CircleFollowDetailNew.this, stringEntity, new com.renlevia.dubbingshow.http.JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // After building Common from the response, the success toast is shown.
                    new com.renlevia.dubbingshow.entity.Common(response, false);
                    Toast.makeText(CircleFollowDetailNew.this, R.string.sendsuccess, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject errorResponse) {
                    Toast.makeText(CircleFollowDetailNew.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
        }

    }

    private void cancelGood(final Follow follow, final View view) {
        CirclesPostGoodParam circlesPostGoodParam = new CirclesPostGoodParam(
                String.valueOf(follow.getCircle_id()), String.valueOf(follow
                .getTopic_id()), String.valueOf(follow.getUser_id()));
        // Mirrors postGood: on success is_good becomes 0 and good_count drops by one.
        HttpHelper.exePostUrl(this, HttpConfig.CANCEL_GOOD,
                circlesPostGoodParam, new ProgressHandler(this, true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel responseModel = Json.get().toObject(
                                response.toString(), ApiModel.class);
                        if (responseModel != null) {
                            if (responseModel.isSuccess()) {
                                DubbingToast.create().showMsg(CircleFollowDetailNew.this, getString(R.string.cancelfollow_success));
                                follow.setIs_good(0);
                                follow.setGood_count(follow.getGood_count() - 1);
                                circleFollowAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode,
                                          org.apache.http.Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                    }

                });
    }

    private void deleteArticle(final Article article, View view) {
        // Confirms first; the delete request is sent only from the dialog's confirm button.
        DialogUtil.showMyDialog(CircleFollowDetailNew.this, "提示", "确定删除这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(article.getCircle_id()), String.valueOf(article.getTopic_id()), String.valueOf(article.getUser_id()), String.valueOf(article.getCircle_user_id()));
                HttpHelper.exePostUrl(CircleFollowDetailNew.this, HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(CircleFollowDetailNew.this, true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel responseModel = Json.get().toObject(response.toString(), ApiModel.class);
                        if (responseModel != null) {
                            if (responseModel.isSuccess()) {
                                DubbingToast.create().showMsg(CircleFollowDetailNew.this, getString(R.string.articledeleted));

                                // The result depends on how the screen was opened: RESULT_OK with
                                // "fromUser" true when the jump button is enabled, and result code
                                // 1017 otherwise.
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
                    }

                    @Override
                    public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                    }
                });
            }
        });
    }

    private void deleteTopic(final Follow follow, final View view) {
        CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(follow.getCircle_id()), String.valueOf(follow.getTopic_id()), String.valueOf(follow.getUser_id()), String.valueOf(follow.getCircle_user_id()));
        // No confirmation is shown here, because deleteFollowClick already asked; this callback
        // only dismisses the dialog again.
        HttpHelper.exePostUrl(this, HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DialogUtil.dismiss();
                ApiModel responseModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (responseModel != null) {
                    if (responseModel.isSuccess()) {
                        // Removes the follow from the adapter's list, then updates the main post's
                        // counters. For example, follow_count 8 and comment_count 20, after
                        // deleting a follow with 3 comments, become 7 and 17.
                        circleFollowAdapter.getFollowList().remove(follow);
                        circleFollowAdapter.notifyDataSetChanged();
                        article.setFollow_count(article.getFollow_count() - 1);
                        article.setComment_count(article.getComment_count() - follow.getComment_count());
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }
        });
    }

    private void setArticle(final Article article, final View view, final int type,
                            final int value) {
        // type 1 selects the top flag and type 2 the essence flag; value 1 sets it and 0 clears
        // it. The matching field on article is updated so the next menu shows the opposite label.
        // Any other type or value shows an empty message.
        CirclesSetArticleParam circlesSetArticleParam = new CirclesSetArticleParam(String.valueOf(article.getCircle_id()),
                String.valueOf(article.getTopic_id()), String.valueOf(article.getCircle_user_id()),
                String.valueOf(article.getUser_id()), type, value);
        HttpHelper.exePostUrl(this, HttpConfig.SET_TOPIC,
                circlesSetArticleParam, new ProgressHandler(this, true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel responseModel = Json.get().toObject(response.toString(), ApiModel.class);
                        if (responseModel != null) {
                            if (responseModel.isSuccess()) {
                                String resultStr = "";
                                if (type == 1) {
                                    if (value == 1) {
                                        resultStr = getResources().getText(
                                                R.string.top_setted).toString();
                                        article.setIs_top(1);
                                    } else if (value == 0) {
                                        resultStr = getResources().getText(
                                                R.string.top_cancelled).toString();
                                        article.setIs_top(0);
                                    }
                                } else if (type == 2) {
                                    if (value == 1) {
                                        resultStr = getResources().getText(
                                                R.string.essence_setted).toString();
                                        article.setIs_essence(1);
                                    } else if (value == 0) {
                                        resultStr = getResources().getText(
                                                R.string.essence_cancelled).toString();
                                        article.setIs_essence(0);
                                    }
                                }
                                DubbingToast.create().showMsg(CircleFollowDetailNew.this, resultStr);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode,
                                          org.apache.http.Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                    }

                });
    }

    /**
     * 主贴回复
     */
    @OnClick(R.id.relpyall)
    public void onClick() {
        // Replying needs a login and a loaded main post.
        if (!checkLogin() || article == null) {
            return;
        }
        // 检查是否绑定手机
        if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
            showDialog();
        } else {
            // Opens the posting screen as a reply to the main post. Request code 1105 is matched
            // in onActivityResult to reload the list.
            Intent intent = new Intent(CircleFollowDetailNew.this, PostingActivity.class);
            intent.putExtra("postType", 1);
            intent.putExtra("circleId", "" + article.getCircle_id());
            intent.putExtra("circleUserId", "" + article.getCircle_user_id());
            intent.putExtra("parentId", "" + article.getTopic_id());
            intent.putExtra("isNotToast", true);
            startActivityForResult(intent, 1105);
        }
    }

    private void showDialog() {
        // A new dialog replaces any earlier one. It cannot be dismissed by tapping outside or with
        // back.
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
        // Request code 32973 and the mobile-login request are forwarded to the login popup when it
        // exists.
        if (requestCode == 32973) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1105 && resultCode == 1017) {
            DubbingToast.create().showMsg(this, "回帖成功");
            // After a reply, the follow list is reloaded after 2000 ms with the current pg.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFollowList(true);
                }
            }, 2000);
        } else if (requestCode == 1106 && resultCode == 1017) {
            // 此结果无需处理
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1026 && data != null) {
            // Attaches the chosen film to the comment view; filmuserid must be numeric, since
            // Integer.valueOf parses it.
            String filmid = data.getStringExtra("filmid");
            String filmuserid = data.getStringExtra("filmuserid");
            String imgurl = data.getStringExtra("imgurl");
            String filmtitle = data.getStringExtra("filmtitle");
            circleCommentViewCompat.setVideo(imgurl, filmid, Integer.valueOf(filmuserid), filmtitle);

        }
        // The base class is called after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so that role checks reflect a login or logout done in another
        // screen.
        user = AppSdk.getInstance().getUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is stopped and the player released whenever the screen leaves the foreground.
        stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open action menu first and leaves the screen only when no menu is
        // showing.
        if (customReportView.isShowing()) {
            customReportView.hide();
        } else
            super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicDeleteEvent event) {
        // Events can arrive before the first list has loaded; nothing is done then.
        if (followList == null) {
            return;
        }
        // Removes every entry whose topic id as a string equals the event id, then rebuilds the
        // whole adapter.
        Iterator<Follow> i = followList.iterator();
        while (i.hasNext()) {
            Follow f = i.next();
            if (String.valueOf(f.getTopic_id()).equals(event.getId())) {
                i.remove();
            }
        }
        setAdapter(followList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentsChangedEvent event) {
        // Copies comment count, comment list and praise state from the event into each follow with
        // a matching topic id.
        for (Follow f : circleFollowAdapter.getFollowList()) {
            if (String.valueOf(f.getTopic_id()).equals(event.getId())) {
                f.setComment_count(event.getCount());
                f.setComment_list(event.getCommentListBeenList());
                f.setGood_count(event.getGoodcount());
                f.setIs_good(event.getIsgood());
            }
        }
        circleFollowAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStopPlay() {
        stopVoice();
    }

    @Override
    public void onPlay(String url, IVoiceView iVoiceView, RecorderImageSpan recorderImageSpan) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a different view has its animation stopped; the same view keeps its animation and
        // restarts playback.
        if (currentVoiceView != null && currentVoiceView != iVoiceView) {
            currentVoiceView.stopVoiceAnim();
        }
        currentVoiceView = iVoiceView;
        currentVoiceView.startVoiceAnim(recorderImageSpan);
        // The player is built once with the music stream. Playback starts from onPrepared, and the
        // completion listener stops the animation of whichever view is current when playback ends.
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

                }
            });

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            currentVoiceView.stopVoiceAnim();
                        }
                    }
            );
        }
        try {
            // A reused player is stopped if it is playing and always reset before setDataSource,
            // as the MediaPlayer state order requires. prepareAsync then returns at once and
            // onPrepared starts playback.
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A bad source stops the animation that was just started and shows a network error
            // toast.
            currentVoiceView.stopVoiceAnim();
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares mp with onPlay. When this handler creates the player, it sets the prepared and
     * completion listeners only: no stream type and no voice animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayAudioEvent event) {
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (currentVoiceView != null) {
                        currentVoiceView.stopVoiceAnim();
                    }
                }
            });
        }
        // Uses the same stop, reset and prepareAsync sequence as onPlay. An IOException here is
        // only logged.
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
