/*
 * Shows the signed-in user's follow feed as a list inside a pull-to-refresh frame with automatic
 * load-more. It also gives each post a menu of moderation and sharing actions. The constructors
 * inflate the layout, attach the adapter and buttons, then call loadData, which either shows the
 * login overlay or fetches a page over HTTP with the user id and token. Paging state lives in
 * currentPage, pageBeforeRefresh, loadGeneration and isFirstLoading, and is shared by the refresh
 * handler, the load-more handler, the response callbacks and stepBackPage. Post actions open a
 * confirm or reason dialog, post to the server, and update the toast or the local list on success.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.circles.dialog.DeleteTopicDialog;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.adapter.DubbingAttentionAdapter;
import com.renlevia.dubbingshow.entity.Attention;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.ITopicVoice;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.ReportView;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CircleUserBlackParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteTopicParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DubbingAttentionView {
    private static final String TAG = DubbingAttentionView.class.getSimpleName();
    private Context mContext;
    private View viewContainer;
    /**
     * Backing list handed to the adapter; a page-start success clears it and each successful page
     * appends to it.
     */
    private List<Attention> attentions = new ArrayList<Attention>();
    /**
     * Page of the next or in-flight request; it is bumped before a load-more request and rolled
     * back by stepBackPage when that request fails.
     */
    int currentPage = 1;
    private ListView listView;
    private DubbingAttentionAdapter adapter;
    private View noNet, loading, noLogin, noAttention;
    private AudioMedia audioMedia;
    private TextView btnLogin, btnReload;
    private TextView attentioncount;
    private ITopicVoice currentVoiceView;
    private PtrFrameLayout ptrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * First page number; a request for this page starts a new generation and, on success, replaces
     * the list instead of appending.
     */
    private int PAGE_START = 1;
    /**
     * Bumped for every page-start request; callbacks compare their captured value against it and
     * drop responses from an older generation.
     */
    private int loadGeneration = 0;
    // Page reached before a pull-to-refresh began, or 0 when no refresh is pending.
    private int pageBeforeRefresh = 0;
    /**
     * True until the first accepted success; while true, loading shows the full-screen overlay and
     * a failure shows the no-network overlay.
     */
    private boolean isFirstLoading = true;
    MediaPlayer mp;
    private View dialogBgView;
    private CustomReportView customReportView;
    /**
     * Holds the single reason dialog used for lock, admin delete and mute; success callbacks
     * dismiss whatever this field holds when they run.
     */
    private DeleteTopicDialog deleteTopicDialog;
    private ReportView reportView;

    /**
     * Menu-enabled variant: the count label is a detached TextView, so the code that hides it
     * never meets null.
     */
    public DubbingAttentionView(Context mContext, View dialogBgView, CustomReportView customReportView) {
        this.mContext = mContext;
        this.attentioncount = new TextView(mContext);
        this.dialogBgView = dialogBgView;
        this.customReportView = customReportView;
        // Order matters: setAdapter and loadData use listView and ptrFrameLayout, which initViews
        // assigns.
        initViews();
        setAdapter();
        setListener();
        loadData();
    }

    /**
     * With this constructor customReportView stays null, so showDialog returns at once and no post
     * menu appears.
     */
    public DubbingAttentionView(Context mContext, TextView attentioncount) {
        this.mContext = mContext;
        this.attentioncount = attentioncount;
        initViews();
        setAdapter();
        setListener();
        loadData();
    }

    public View getContentView() {
        return viewContainer;
    }

    private void initViews() {
        // Inflated with no parent; the caller attaches it through getContentView.
        viewContainer = LayoutInflater.from(mContext).inflate(R.layout.view_dubbing_attention, null);
        noNet = viewContainer.findViewById(R.id.noNetContainer);
        loading = viewContainer.findViewById(R.id.loadingContainer);
        noLogin = viewContainer.findViewById(R.id.noLoginContainer);
        btnLogin = (TextView) viewContainer.findViewById(R.id.btnLogin);
        noAttention = viewContainer.findViewById(R.id.noAttentionContainer);
        btnReload = (TextView) viewContainer.findViewById(R.id.btnReload);
        // Setting a null listener still marks these overlays clickable, so taps on them are
        // consumed instead of reaching the list underneath.
        noLogin.setOnClickListener(null);
        noAttention.setOnClickListener(null);
        loading.setOnClickListener(null);
        noNet.setOnClickListener(null);
        listView = (ListView) viewContainer.findViewById(R.id.listView);
        ptrFrameLayout = (PtrFrameLayout) viewContainer.findViewById(R.id.attention_detail_ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) viewContainer.findViewById(R.id.load_more_list_view_container);
        // header
        final DubbingAnimalHeader header = new DubbingAnimalHeader(mContext);
        header.setPtrFrameLayout(ptrFrameLayout);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // Keeps the refresh header shown for at least 1000 ms even when the response arrives
        // sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Remembers how far paging had reached, so a failed refresh can restore it; e.g.
                // at page 4 a failed refresh puts currentPage back to 4, and the next load-more
                // asks for page 5.
                pageBeforeRefresh = currentPage;
                currentPage = PAGE_START;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts only when listView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        // load more container
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is raised before the request; a failed or rejected response lowers it
                // again through stepBackPage.
                currentPage++;
                loadAttentionListData();
            }
        });
    }

    private void setAdapter() {
        // The adapter is built once around the attentions list; later calls only reattach it to
        // listView.
        if (adapter == null) {
            adapter = new DubbingAttentionAdapter(mContext, attentions, new DubbingAttentionAdapter.OnEventListener() {
                @Override
                public void showDialog(final boolean isAdmin, boolean isMine, final Attention item) {
                    // No menu view was supplied, so the menu is unavailable.
                    if (customReportView == null) {
                        return;
                    }
                    // Four menus by role: own post as non-admin, own post as admin, another's post
                    // as admin, and another's post as a plain user; each labels array lines up
                    // index by index with its listener array.
                    if (isMine) {
                        if (!isAdmin) {
                            //删除按钮，转发至私信按钮
                            customReportView.show(dialogBgView, new String[]{"删除", "转发至私信"}, new View.OnClickListener[]{new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    deleteArticle(false, item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    // Casts the context to HomeActivity, so opening chat from a
                                    // non-HomeActivity context throws ClassCastException.
                                    JumpUtil.jumpChat((HomeActivity) mContext, item.getCircle_title(), String.valueOf(item.getCircle_id()), item.getContent(), Integer.valueOf(item.getObject_id()));
                                }
                            }});
                        } else {//管理员
                            String content = "锁帖";
                            // An is_lock value of 1 means the post is locked, so the entry is
                            // labelled as unlock instead of lock.
                            if (item.getIs_lock() == 1) {
                                content = "解锁";
                            }
                            customReportView.show(dialogBgView, new String[]{content, "删除", "转发至私信"}, new View.OnClickListener[]{new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    lockTopic(item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    // An admin deleting their own post passes false, so it takes
                                    // the plain confirm path with no reason.
                                    deleteArticle(false, item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    JumpUtil.jumpChat((HomeActivity) mContext, item.getCircle_title(), String.valueOf(item.getCircle_id()), item.getContent(), Integer.valueOf(item.getObject_id()));
                                }
                            }});
                        }
                    } else {
                        if (isAdmin) {
                            String content = "锁帖";
                            if (item.getIs_lock() == 1) {
                                content = "解锁";
                            }
                            customReportView.show(dialogBgView, new String[]{"举报", "禁言", content, "隐藏", "删除", "转发至私信"}, new View.OnClickListener[]{new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    if (reportView != null) {
                                        reportView = null;
                                    }
                                    // A fresh ReportView is built on every tap, with the poster's
                                    // id, the post id and the circle id.
                                    reportView = new ReportView(mContext, (HomeActivity) mContext, 4, String.valueOf(item.getUserid()), item.getObject_id(), String.valueOf(item.getCircle_id()));
                                    reportView.show();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    toAnExcuse(item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    lockTopic(item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    goneTopic(item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    // The only call that passes isAdmin as true: removing another
                                    // user's post, which asks for a reason.
                                    deleteArticle(isAdmin, item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    JumpUtil.jumpChat((HomeActivity) mContext, item.getCircle_title(), String.valueOf(item.getCircle_id()), item.getContent(), Integer.valueOf(item.getObject_id()));
                                }
                            }});
                        } else {//普通用户
                            //举报 转发至私信
                            customReportView.show(dialogBgView, new String[]{"举报", "转发至私信"}, new View.OnClickListener[]{new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    if (reportView != null) {
                                        reportView = null;
                                    }
                                    reportView = new ReportView(mContext, (HomeActivity) mContext, 4, String.valueOf(item.getUserid()), item.getObject_id(), String.valueOf(item.getCircle_id()));
                                    reportView.show();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customReportView.hide();
                                    JumpUtil.jumpChat((HomeActivity) mContext, item.getCircle_title(), String.valueOf(item.getCircle_id()), item.getContent(), Integer.valueOf(item.getObject_id()));
                                }
                            }});
                        }
                    }
                }
            }, TopicManager.audioListener);
        }
        listView.setAdapter(adapter);
    }

    private void lockTopic(final Attention item) {
        // An unlocked post (0) asks for a reason and sends lock 1; any other value asks for plain
        // confirmation and sends lock 0 with an empty reason.
        if (item.getIs_lock() == 0) {
            if (deleteTopicDialog != null) {
                deleteTopicDialog = null;
            }
            // Replaces any earlier reason dialog, so later callbacks dismiss this instance.
            deleteTopicDialog = new DeleteTopicDialog(mContext, "请填写锁定用户帖子的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                @Override
                public void toDelete(String conetnt) {
                    lockedTopic(1, item, conetnt);
                }
            });
            deleteTopicDialog.setCanceledOnTouchOutside(false);
            deleteTopicDialog.show();
        } else {
            DialogUtil.showMyDialog(mContext, "提示", "确定解锁该帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    lockedTopic(0, item, "");
                }
            });

        }
    }

    private void goneTopic(final Attention item) {
        // Runs only after confirmation; on success only a toast follows.
        DialogUtil.showMyDialog(mContext, "提示", "确定隐藏这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getCircle_id()),
                        item.getObject_id(), String.valueOf(item.getUserid()));
                HttpHelper.exePostUrl(mContext, HttpConfig.POST_TOPIC_HIDE, circlesDeleteTopicParam, new ProgressHandler(mContext, true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Closes the confirm dialog once the server replies.
                        DialogUtil.dismiss();
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        if (model != null && model.isSuccess()) {
                            DubbingToast.create().showMsg(mContext, "此贴已隐藏");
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
     * Sends lock as 1 or 0 with the URI-encoded reason; on success it updates the item's lock flag
     * so the next menu shows the opposite label.
     */
    private void lockedTopic(final int lock, final Attention item, String conetnt) {
        CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getCircle_id()),
                item.getObject_id(), String.valueOf(item.getUserid()), lock, Uri.encode(conetnt));
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_TOPIC_LOCK, circlesDeleteTopicParam, new ProgressHandler(mContext, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Closes the dialog that started the request: the reason dialog for locking, the
                // shared confirm dialog for unlocking.
                if (lock == 1) {
                    deleteTopicDialog.dismiss();
                } else {
                    DialogUtil.dismiss();
                }
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    item.setIs_lock(lock);
                    if (lock == 1) {
                        DubbingToast.create().showMsg(mContext, "此贴已锁定");
                    } else {
                        DubbingToast.create().showMsg(mContext, "此贴已解锁");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void deleteArticle(boolean isAdmin, final Attention item) {
        // The admin path needs a written reason and sends it URI-encoded; the other path asks only
        // for confirmation and sends no reason.
        if (isAdmin) {
            if (deleteTopicDialog != null) {
                deleteTopicDialog = null;
            }
            deleteTopicDialog = new DeleteTopicDialog(mContext, "请填写删除用户帖子的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                @Override
                public void toDelete(String conetnt) {
                    CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getCircle_id()),
                            item.getObject_id(), String.valueOf(item.getUserid()), String.valueOf(item.getCircle_user_id()), Uri.encode(conetnt));
                    HttpHelper.exePostUrl(mContext, HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(mContext, true) {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // Dismissed on any success reply, even when the body reports failure,
                            // so the admin must reopen the menu to retry.
                            deleteTopicDialog.dismiss();
                            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                            if (model != null && model.isSuccess()) {
                                DubbingToast.create().showMsg(mContext, mContext.getString(R.string.delete_success));
                                // Drops the post from the adapter's list and redraws the list,
                                // with no reload.
                                adapter.getmList().remove(item);
                                adapter.notifyDataSetChanged();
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
        } else {
            DialogUtil.showMyDialog(mContext, "提示", "确定删除这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    // The confirm dialog is closed before the request is sent, unlike the admin
                    // path, which closes its dialog on the reply.
                    DialogUtil.dismiss();
                    CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getCircle_id()),
                            item.getObject_id(), String.valueOf(item.getUserid()), String.valueOf(item.getCircle_user_id()));
                    HttpHelper.exePostUrl(mContext, HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(mContext, true) {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                            if (model != null && model.isSuccess()) {
                                DubbingToast.create().showMsg(mContext, mContext.getString(R.string.delete_success));
                                adapter.getmList().remove(item);
                                adapter.notifyDataSetChanged();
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
    }

    /**
     * Shows a reason dialog, then posts the user id, post id and URI-encoded reason to the
     * user-black endpoint; the success toast reports a 7-day mute.
     */
    private void toAnExcuse(final Attention item) {
        if (deleteTopicDialog != null) {
            deleteTopicDialog = null;
        }
        deleteTopicDialog = new DeleteTopicDialog(mContext, "请填写禁言该用户的原因哦~");
        deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
            @Override
            public void toDelete(String conetnt) {
                CircleUserBlackParam circlesDeleteTopicParam = new CircleUserBlackParam(item.getUserid(),
                        item.getObject_id(), item.getUserid(), Uri.encode(conetnt));
                HttpHelper.exePostUrl(mContext, HttpConfig.POST_USER_BLACK, circlesDeleteTopicParam, new ProgressHandler(mContext, true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        deleteTopicDialog.dismiss();
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        if (model != null && model.isSuccess()) {
                            DubbingToast.create().showMsg(mContext, "此用户已禁言7天");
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

    private void setListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) mContext).goLogin(0);
            }
        });
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    private void loadData() {
        // The user counts as signed out when there is no user object or the id is 0; no request is
        // made in that case.
        if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() == 0) {
            showNoLogin();
            // No request runs on this path, so any pending refresh rollback is cleared and the
            // pull header is closed here.
            pageBeforeRefresh = 0;
            ptrFrameLayout.refreshComplete();
        } else {
            loadAttentionListData();
        }
    }

    private void showNoLogin() {
        noLogin.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        noNet.setVisibility(View.GONE);
        noAttention.setVisibility(View.GONE);
    }

    private void showNoNet() {
        noLogin.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        noNet.setVisibility(View.VISIBLE);
        noAttention.setVisibility(View.GONE);
    }

    private void showLoading() {
        noLogin.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        noNet.setVisibility(View.GONE);
        noAttention.setVisibility(View.GONE);
    }

    private void showRealView() {
        noLogin.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        noNet.setVisibility(View.GONE);
        noAttention.setVisibility(View.GONE);
    }

    private void showNoAttention() {
        noAttention.setVisibility(View.VISIBLE);
        noLogin.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        noNet.setVisibility(View.GONE);
    }

    private void loadAttentionListData() {
        // Only page-start requests open a new generation; load-more requests share the current
        // one, so a refresh begun later discards them.
        if (currentPage == PAGE_START) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        final int requestPage = currentPage;
        int userid = 0;
        String token = "";
        // With no signed-in user, the id stays 0 and the token stays empty in the URL.
        if (AppSdk.getInstance().getUserid() != 0) {
            userid = AppSdk.getInstance().getUserid();
            token = AppSdk.getInstance().getToken();
        }
        String url = com.renlevia.dubbingshow.util.HttpConfig.GET_FRIENDDYNAMIC + "&uid=" + userid + "&token=" + token;
        url += "&pg=" + currentPage;
        // The string passed alongside the URL joins user id and page with a bar; e.g. user 42,
        // page 3 gives "42|3".
        String md5str = userid + "|" + currentPage;
        boolean isShowToast = isFirstLoading ? true : true;
        HttpClient.get(url, md5str, null, new HandleOldServerErrorHandler(mContext, isShowToast) {

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading overlay appears only on the first load or after
                // reload(); refresh and load-more rely on their own indicators.
                if (isFirstLoading) {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                // Stale response: a newer page-start request has begun, so this result must not
                // touch the list or paging state.
                if (generation != loadGeneration) {
                    return;
                }
                isFirstLoading = false;
                showRealView();
                // The external count label is hidden on any accepted response.
                if (attentioncount.getVisibility() == View.VISIBLE) {
                    attentioncount.setVisibility(View.GONE);
                }
                Log.d(TAG, "data: " + jsonObject.toString());
                try {
                    if (jsonObject.getBoolean("success")) {
                        // Success ends any pending refresh rollback.
                        pageBeforeRefresh = 0;
                        // A page-start success clears the list so a refresh replaces items instead
                        // of duplicating them.
                        if (requestPage == PAGE_START) {
                            attentions.clear();
                            adapter.notifyDataSetChanged();
                        }
                        List<Attention> temp = Util.praseAttentionItem(jsonObject.getJSONArray("data"));
                        if (temp.size() > 0) {
                            attentions.addAll(temp);
                            adapter.notifyDataSetChanged();
                        } else {
                            // The empty-feed overlay appears only when this page is empty and
                            // nothing is already listed, e.g. an empty page 1.
                            if (attentions.size() == 0) {
                                showNoAttention();
                            }
                        }
                        // The second argument is true only when this page had items, so an empty
                        // page stops further load-more.
                        loadMoreListViewContainer.loadMoreFinish(false, temp.size() > 0 ? true : false);
                    } else {
                        // The server rejected the request: paging rolls back, error code 21803
                        // shows the login overlay, and any other code shows the no-network
                        // overlay.
                        stepBackPage();
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                        try {
                            if (jsonObject.getInt("errorcode") == 21803) {
                                showNoLogin();
                            } else {
                                showNoNet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showNoNet();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The refresh header is closed even when parsing the reply throws.
                    ptrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Failures of stale requests are ignored as well, so they cannot roll back the
                // newer paging state.
                if (generation != loadGeneration) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                // After the first successful load, a failure keeps the current list visible
                // instead of covering it.
                if (isFirstLoading) {
                    showNoNet();
                }
                stepBackPage();
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }
        });
    }

    /**
     * A failed refresh returns to the page reached before it; otherwise the page steps back by
     * one, never below PAGE_START.
     */
    private void stepBackPage() {
        if (pageBeforeRefresh > 0) {
            currentPage = pageBeforeRefresh;
        } else if (currentPage > PAGE_START) {
            currentPage--;
        }
        // Clearing the saved page means a later load-more failure steps back by one page instead
        // of jumping; e.g. saved 4 and a failed refresh gives page 4, then a failed load-more of
        // page 5 returns to 4.
        pageBeforeRefresh = 0;
    }

    /**
     * Back to page one with the loading overlay shown again; the reload button calls this, and so
     * can outside code.
     */
    public void reload() {
        isFirstLoading = true;
        currentPage = PAGE_START;
        loadData();
    }

}
