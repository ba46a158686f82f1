/*
 * Shows one circle's topics as a paged RecyclerView list inside an XRefreshView, and gives each
 * post a moderation menu. setPara stores the host activity, the circle and the sort, then loads
 * page 1. Pull-down resets pg to 1 and reloads. Load-more increments pg and appends, and a failed
 * request steps pg back. loadCirclesTopicData fetches a page, and praseJson turns its posts and
 * then its ads into TopicTypetItem rows in the adapter's list. Menu taps from the adapter pick a
 * menu by ownership and admin rights. Each action opens a reason or confirm dialog, POSTs, then
 * updates the local item or list. setPara must run after onCreateView and before any refresh,
 * because the request reads circlesItem and the response touches the bound views and the adapter.
 */
package com.renlevia.dubbingshow.act.home;

import android.app.Activity;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.circles.dialog.DeleteTopicDialog;
import com.renlevia.dubbingshow.act.topic.TopicDetailActivity;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.adapter.TopicListAdapter;
import com.renlevia.dubbingshow.entity.TopicNewDetailModel;
import com.renlevia.dubbingshow.entity.TopicTypetItem;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.ITopicVoice;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.xrecycleview.XRefreshView;
import com.renlevia.dubbingshow.view.xrecycleview.utils.Utils;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.TopicAdItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CircleUserBlackParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteTopicParam;
import com.evsavio.appsdk.modle.cirlces.CirclesTopicListParam;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The menu callbacks cast getActivity() to TopicDetailActivity without checking, so the fragment
 * must be hosted by that activity; only loadCirclesTopicData checks with instanceof first.
 */
public class TopicDetailFragment extends BaseFragment {
    public static final int TYPE_POST = 1;//普通帖子
    public static final int TYPE_AD = 2; //广告贴
    public static final int TYPE_SEARCH = 3; //搜索贴
    public static final int TYPE_OFFICAL_POST = 4; //官方帖子
    /**
     * Null until ButterKnife.bind runs in onCreateView; refresh and every response handler
     * dereference these views.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.xrefreshview)
    XRefreshView xrefreshview;
    /**
     * Owns the row list. praseJson and both delete paths edit adapter.getDatas() directly and then
     * call notifyDataSetChanged, so the list and the notification must stay paired.
     */
    private TopicListAdapter adapter;
    MediaPlayer mp;
    /**
     * One field shared by mute, lock and admin delete. Each action replaces it with a new dialog,
     * and each success callback dismisses whatever instance the field holds at that moment.
     */
    private DeleteTopicDialog deleteTopicDialog;
    private AudioMedia audioMedia;
    private ITopicVoice currentVoiceView;
    private ReportView reportView;
    private CirclesItem circlesItem;
    /**
     * Set in setPara and given to HandleServerErrorHandler for the list request; the other
     * requests and dialogs use getActivity() instead.
     */
    private Activity activity;
    /**
     * Reset to 1 on refresh, incremented before load-more, and decremented on a failed request, so
     * a failed load-more retries the same page number.
     */
    private int pg = 1; //当前页码
    /**
     * Passed unchanged to CirclesTopicListParam with every list request.
     */
    private int sort;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null root means the layout's own root layout params are not applied against the
        // container.
        View view = inflater.inflate(R.layout.frag_topic_detail, null);
        // Binding must come before initView and setListener, which use recyclerView and
        // xrefreshview.
        ButterKnife.bind(this, view);
        initView();
        setListener();
        return view;
    }

    /**
     * Jumps back to the top, then starts the pull-down animation 300 ms later so the scroll has
     * settled. pg is also reset in onRefresh; resetting it here keeps the value right before the
     * delayed start.
     */
    public void refresh() {
        pg = 1;
        recyclerView.scrollToPosition(0);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                xrefreshview.startRefresh();
            }
        }, 300);
    }

    /**
     * Stores the inputs and loads at once with isRefresh true. That also asks the activity to
     * reload its circle detail and clears the adapter on success. The request uses whatever pg
     * holds, which is 1 for a fresh fragment.
     */
    public void setPara(Activity activity, CirclesItem circlesItem, int sort) {
        this.activity = activity;
        this.circlesItem = circlesItem;
        this.sort = sort;
        loadCirclesTopicData(true);

    }

    private void initView() {
        // The adapter starts with an empty list, and rows arrive only through praseJson.
        adapter = new TopicListAdapter(getActivity(), new ArrayList<TopicTypetItem>());
        // Connects the adapter to the shared audio listener from the TopicManager singleton and to
        // this event listener. showDialog receives the admin flag, the ownership flag and the
        // tapped row.
        com.renlevia.dubbingshow.view.xrecycleview.utils.Utils.setDeledate(adapter, getActivity(), TopicManager.getInstance().audioListener, new Utils.OnEventListener() {
            @Override
            public void showDialog(final boolean isAdmin, boolean isMine, final TopicTypetItem item) {
                // Nothing is shown when isLogin returns false.
                if (((TopicDetailActivity) getActivity()).isLogin()) {
                    // Four menus in all: own post without admin rights, own post with admin
                    // rights, someone else's post as admin, and someone else's post as a normal
                    // user.
                    if (isMine) {//自己的帖子
                        if (isAdmin == false) {
                            ((TopicDetailActivity) getActivity()).getCustomReportView().show(((TopicDetailActivity) getActivity()).getView(), new String[]{"删除", "转发至私信"}, new View.OnClickListener[]{new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    // Own posts pass false, so the author gets a plain confirm
                                    // dialog with no reason field.
                                    deleteArticle(false, item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    JumpUtil.jumpChat(getActivity(), item.getTopicPostItem().getCircle_title(), String.valueOf(item.getTopicPostItem().getCircle_id()), item.getTopicPostItem().getContent(), item.getTopicPostItem().getTopic_id());
                                }
                            }});
                        } else {//在吧主权限下
                            // The label follows is_lock, which lockTopic also reads, so the label
                            // and the action stay in step. For example, is_lock 1 shows the unlock
                            // label, and the tap runs the unlock path.
                            String content = "锁帖";
                            if (item.getTopicPostItem().getIs_lock() == 1) {//已锁
                                content = "解锁";
                            }
                            ((TopicDetailActivity) getActivity()).getCustomReportView().show(((TopicDetailActivity) getActivity()).getView(), new String[]{content, "删除", "转发至私信"}, new View.OnClickListener[]{new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    lockTopic(item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    // Even with admin rights, deleting one's own post passes false
                                    // and needs no reason.
                                    deleteArticle(false, item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    JumpUtil.jumpChat(getActivity(), item.getTopicPostItem().getCircle_title(), String.valueOf(item.getTopicPostItem().getCircle_id()), item.getTopicPostItem().getContent(), item.getTopicPostItem().getTopic_id());
                                }
                            }});
                        }
                    } else {
                        if (isAdmin) {
                            String content = "锁帖";
                            if (item.getTopicPostItem().getIs_lock() == 1) {//已锁
                                content = "解锁";
                            }
                            ((TopicDetailActivity) getActivity()).getCustomReportView().show(((TopicDetailActivity) getActivity()).getView(), new String[]{"举报", "禁言", content, "隐藏", "删除", "转发至私信"}, new View.OnClickListener[]{new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    if (reportView != null) {
                                        reportView = null;
                                    }
                                    // A new ReportView is built for every tap, from the post's
                                    // user, topic and circle ids converted to strings.
                                    reportView = new ReportView(getActivity(), getActivity(), 4, String.valueOf(item.getTopicPostItem().getUser_id()), String.valueOf(item.getTopicPostItem().getTopic_id()), String.valueOf(item.getTopicPostItem().getCircle_id()));
                                    reportView.show();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    // Mutes the post's author after asking for a reason.
                                    toAnExcuse(item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    lockTopic(item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    goneTopic(item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    // The only place isAdmin can reach deleteArticle as true,
                                    // which selects the reason-dialog branch.
                                    deleteArticle(isAdmin, item);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    JumpUtil.jumpChat(getActivity(), item.getTopicPostItem().getCircle_title(), String.valueOf(item.getTopicPostItem().getCircle_id()), item.getTopicPostItem().getContent(), item.getTopicPostItem().getTopic_id());
                                }
                            }});
                        } else {
                            ((TopicDetailActivity) getActivity()).getCustomReportView().show(((TopicDetailActivity) getActivity()).getView(), new String[]{"举报", "转发至私信"}, new View.OnClickListener[]{new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    if (reportView != null) {
                                        reportView = null;
                                    }
                                    reportView = new ReportView(getActivity(), getActivity(), 4, String.valueOf(item.getTopicPostItem().getUser_id()), String.valueOf(item.getTopicPostItem().getTopic_id()), String.valueOf(item.getTopicPostItem().getCircle_id()));
                                    reportView.show();

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TopicDetailActivity) getActivity()).getCustomReportView().hide();
                                    JumpUtil.jumpChat(getActivity(), item.getTopicPostItem().getCircle_title(), String.valueOf(item.getTopicPostItem().getCircle_id()), item.getTopicPostItem().getContent(), item.getTopicPostItem().getTopic_id());
                                }
                            }});
                        }

                    }
                }
            }

            // Delegates to the activity's login check; the returned flag is not used here.
            @Override
            public void toLogin() {
                ((TopicDetailActivity) getActivity()).isLogin();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // A vertical linear list with the default forward order.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets a 10dp bottom gap, converted to pixels for the current screen
                // density each time offsets are measured.
                outRect.bottom = DimenUtil.dip2px(getActivity(), 10);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Asks for a reason, then POSTs to POST_USER_BLACK with the author id, topic id and encoded
     * reason. The author id fills two of the constructor's arguments.
     */
    private void toAnExcuse(final TopicTypetItem item) {
        if (deleteTopicDialog != null) {
            deleteTopicDialog = null;
        }
        // Any earlier dialog held in the field is replaced, not reused.
        deleteTopicDialog = new DeleteTopicDialog(getActivity(), "请填写禁言该用户的原因哦~");
        deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
            @Override
            public void toDelete(String content) {
                // Uri.encode percent-encodes the reason, so spaces and non-ASCII text reach the
                // server encoded; for example "a b" becomes "a%20b".
                CircleUserBlackParam circlesDeleteTopicParam = new CircleUserBlackParam(item.getTopicPostItem().getUser_id(), String.valueOf(item.getTopicPostItem().getTopic_id()), item.getTopicPostItem().getUser_id(), Uri.encode(content));
                HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_USER_BLACK, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Dismissed on any HTTP success, even when the body reports failure. On
                        // HTTP failure the dialog stays open with the typed reason.
                        deleteTopicDialog.dismiss();
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        if (model != null && model.isSuccess()) {
                            // This toast appears only when the parsed ApiModel reports success.
                            DubbingToast.create().showMsg(getActivity(), "此用户已禁言7天");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        });
        // Stops an outside tap from discarding a reason already typed.
        deleteTopicDialog.setCanceledOnTouchOutside(false);
        deleteTopicDialog.show();
    }

    /**
     * is_lock 0 means unlocked: locking needs a reason and sends lock=1. Any other value takes the
     * unlock path, which needs only a confirm and sends lock=0 with an empty reason.
     */
    private void lockTopic(final TopicTypetItem item) {
        if (item.getTopicPostItem().getIs_lock() == 0) {
            if (deleteTopicDialog != null) {
                deleteTopicDialog = null;
            }
            deleteTopicDialog = new DeleteTopicDialog(getActivity(), "请填写锁定用户帖子的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                @Override
                public void toDelete(String content) {
                    lockedTopic(1, item, content);
                }
            });
            deleteTopicDialog.setCanceledOnTouchOutside(false);
            deleteTopicDialog.show();
        } else {
            DialogUtil.showMyDialog(getActivity(), "提示", "确定解锁该帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    lockedTopic(0, item, "");
                }
            });
        }
    }

    /**
     * Hides a post after a confirm dialog. The row is not removed from the adapter, so it stays
     * visible until the next reload.
     */
    private void goneTopic(final TopicTypetItem item) {
        DialogUtil.showMyDialog(getActivity(), "提示", "确定隐藏这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getTopicPostItem().getCircle_id()), String.valueOf(item.getTopicPostItem().getTopic_id()), String.valueOf(item.getTopicPostItem().getUser_id()));
                HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_TOPIC_HIDE, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // The confirm dialog is closed only once the request returns HTTP success.
                        DialogUtil.dismiss();
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        if (model != null && model.isSuccess()) {
                            DubbingToast.create().showMsg(getActivity(), "此贴已隐藏");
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
     * lock is 1 to lock and 0 to unlock. The value picks which dialog to close, because locking
     * came from deleteTopicDialog and unlocking from the DialogUtil confirm.
     */
    private void lockedTopic(final int lock, final TopicTypetItem item, String conetnt) {
        CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getTopicPostItem().getCircle_id()), String.valueOf(item.getTopicPostItem().getTopic_id()), String.valueOf(item.getTopicPostItem().getUser_id()), lock, Uri.encode(conetnt));
        HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_TOPIC_LOCK, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (lock == 1) {
                    deleteTopicDialog.dismiss();
                } else {
                    DialogUtil.dismiss();
                }
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    // Updates the in-memory item so the next menu shows the opposite label. The
                    // adapter is not notified, so the row keeps its current rendering until it is
                    // rebound.
                    item.getTopicPostItem().setIs_lock(lock);
                    if (lock == 1) {
                        DubbingToast.create().showMsg(getActivity(), "此贴已锁定");
                    } else {
                        DubbingToast.create().showMsg(getActivity(), "此贴已解锁");
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    //删除文章 isAdmin 是否是管理、吧主权限操作
    private void deleteArticle(final boolean isAdmin, final TopicTypetItem item) {
        // The admin path needs a reason and also sends circle_user_id. The other path uses a plain
        // confirm and no reason.
        if (isAdmin) {
            if (deleteTopicDialog != null) {
                deleteTopicDialog = null;
            }
            deleteTopicDialog = new DeleteTopicDialog(getActivity(), "请填写删除用户帖子的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                @Override
                public void toDelete(String content) {
                    CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getTopicPostItem().getCircle_id()), String.valueOf(item.getTopicPostItem().getTopic_id()), String.valueOf(item.getTopicPostItem().getUser_id()), String.valueOf(item.getTopicPostItem().getCircle_user_id()), Uri.encode(content));
                    HttpHelper.exePostUrl(getActivity(), HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // Closed on any HTTP success. The row is removed only when the body
                            // reports success.
                            deleteTopicDialog.dismiss();
                            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                            if (model != null && model.isSuccess()) {
                                DubbingToast.create().showMsg(getActivity(), getString(R.string.delete_success));
                                // Removal goes through List.remove on the same TopicTypetItem
                                // instance the menu received, followed by a full data-set
                                // notification.
                                adapter.getDatas().remove(item);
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
            DialogUtil.showMyDialog(getActivity(), "提示", "确定删除这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    // The confirm dialog is closed before the request is sent, unlike hide, which
                    // waits for the response.
                    DialogUtil.dismiss();
                    CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getTopicPostItem().getCircle_id()), String.valueOf(item.getTopicPostItem().getTopic_id()), String.valueOf(item.getTopicPostItem().getUser_id()), String.valueOf(item.getTopicPostItem().getCircle_user_id()));
                    HttpHelper.exePostUrl(getActivity(), HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                            if (model != null && model.isSuccess()) {
                                DubbingToast.create().showMsg(getActivity(), getString(R.string.delete_success));
                                adapter.getDatas().remove(item);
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
     * Both callbacks set pg before loading. For example, after the first page pg is 1, load-more
     * requests page 2, and a failure drops pg back to 1.
     */
    private void setListener() {
        configXRfreshView(xrefreshview, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown, int type) {
                pg = 1;
                loadCirclesTopicData(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pg++;
                loadCirclesTopicData(false);
            }
        });

    }

    /**
     * isRefresh picks whether the adapter is cleared and which XRefreshView indicator is stopped.
     * It also triggers a reload of the circle header through the host activity.
     */
    private void loadCirclesTopicData(final boolean isRefresh) {
        if (isRefresh && getActivity() instanceof TopicDetailActivity) {
            ((TopicDetailActivity) getActivity()).loadCirclesDetailData();
        }
        // circlesItem must already be set by setPara, because its circle id is read here.
        CirclesTopicListParam topicListParam = new CirclesTopicListParam(circlesItem.getCircleId(), pg, sort);
        HttpHelper.exeGet(getActivity(), HttpConfig.CIRCLES_TOPIC_LIST, topicListParam, new HandleServerErrorHandler(activity, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                TopicDetailFragment.this.logd(response.toString());
                try {
                    TopicNewDetailModel model = Json.get().toObject(response.toString(), TopicNewDetailModel.class);
                    // On success the page goes to praseJson. Otherwise the toast shows the
                    // server's msg, or the "load failed" text when parsing gave null.
                    if (model != null && model.isSuccess()) {
                        praseJson(model.data, isRefresh);
                    } else {
                        Toast.makeText(getActivity(), model != null ? model.msg : "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    // The indicator matching the request kind is stopped, whether the server
                    // reported success or not.
                    if (isRefresh) {
                        xrefreshview.stopRefresh();
                    } else {
                        xrefreshview.stopLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // 请求失败时回退页码
                if (TopicDetailFragment.this.pg > 1) {

                    TopicDetailFragment.this.pg--;
                }
                // Checked because the callback can arrive when the bound view is no longer
                // available.
                if (xrefreshview != null) {
                    if (isRefresh) {
                        xrefreshview.stopRefresh();
                    } else {
                        xrefreshview.stopLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Turns on pull-to-load and auto load-more, pins the refresh header for 1000 ms, allows
     * horizontal movement, sets the empty layout, then registers the listener.
     */
    private void configXRfreshView(XRefreshView xRefreshView, XRefreshView.SimpleXRefreshListener listener) {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(listener);
    }

    /**
     * Posts are added first and ads after them, so on each page the ads follow that page's posts.
     * For example, 10 posts and 2 ads give 12 new rows, with the ads at positions 10 and 11 after
     * a refresh.
     */
    private void praseJson(TopicNewDetailModel.TopicDetail topicDetail, boolean isRefresh) {
        List<TopicTypetItem> topicTypetItems = new ArrayList<TopicTypetItem>();
        // Both lists must be non-null, because size() is called on them; an empty list adds no
        // rows.
        if (topicDetail.getTopicList().size() > 0) {
            for (TopicPostItem topicPostItem : topicDetail.getTopicList()) {
                topicTypetItems.add(new TopicTypetItem(topicPostItem));
            }
        }
        if (topicDetail.getTopicAdList().size() > 0) {
            for (TopicAdItem topicAdItem : topicDetail.getTopicAdList()) {
                topicTypetItems.add(new TopicTypetItem(topicAdItem));
            }
        }
        // A refresh replaces the whole list, while load-more appends to what is already there.
        if (isRefresh) {
            adapter.getDatas().clear();
        }
        adapter.getDatas().addAll(topicTypetItems);
        adapter.notifyDataSetChanged();
    }


}
