package com.renlevia.dubbingshow.act.mine;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.android.grid.StaggeredGridView;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.circles.dialog.DeleteTopicDialog;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.adapter.CirclesDetailNewAdapter;
import com.renlevia.dubbingshow.adapter.FilmCollectionAdapter;
import com.renlevia.dubbingshow.adapter.NewSpaceSquareAdapter;
import com.renlevia.dubbingshow.adapter.NewUpSourceAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceFilmAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceReprintAdapter;
import com.renlevia.dubbingshow.adapter.SpacePiaLiveListAdapter;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.StartCooperaWindow;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CircleUserBlackParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteTopicParam;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;
import com.evsavio.appsdk.modle.collection.FilmCollectionItem;
import com.evsavio.appsdk.modle.mine.SpaceLiveItem;
import com.evsavio.appsdk.modle.user.User;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Fragment behind a user's space page. It hosts one staggered grid plus a pull-to-refresh layout
 * and listens to every tab adapter. The post list's more-actions menu, delete, mute and login
 * prompts are driven from here.
 */
public class UserFragment extends BaseFragment implements NewUserSpaceFilmAdapter.OnEventListener ,OnDeleteFilmListener, NewUpSourceAdapter.OnEventListener,
        NewSpaceSquareAdapter.OnEventListener, FilmCollectionAdapter.OnEventListener, SpacePiaLiveListAdapter.OnEventListener {
    private View userFragment;
    private NewUserSpaceFilmAdapter filmAdapter;
    public LoginPopWindow loginPopWindow;
    private ReportView reportView;
    private CirclesDetailNewAdapter postAdapter;
    private SpacePiaLiveListAdapter liveAdapter;
    private NewUpSourceAdapter updateSourceAdapter;
    private NewSpaceSquareAdapter squareAdapter;
    private NewUserSpaceReprintAdapter reprintFilmAdapter;
    private FilmCollectionAdapter filmCollectionAdapter;

    @Bind(R.id.staggeredGridView)
    StaggeredGridView staggeredGridView;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Static, so every UserFragment instance shares this field; the last instance to assign it
     * wins.
     */
    private  static Context mContext;
    /**
     * Static and shared like mContext. initView and initViewLast reassign it from this fragment's
     * own layout before any adapter or popup receives it.
     */
    private static LinearLayout dialogBgView;
    // 传入的用户id
    private String uid = "0";
    // 用户页类型
    private int type = 1;
    // 当前tab
    private int currenttab = 1;
    // 用户页状态：0 他人用户页，1 自己用户页
    public int USERVIEW_STATE = 0;
    private StartCooperaWindow startCooperaWindow;
    private CustomReportView customReportView;
    private EditText content;

    //数据集
    private List<SpaceForwardItem> reprintFilmInfoItems = new ArrayList<>();
    private List<SingleFilmInfo> singleFilmInfoItems = new ArrayList<>();
    private List<TopicPostItem> topicItems = new ArrayList<>();
    private List<SpaceLiveItem> liveItems = new ArrayList<>();
    private List<UpdateSourceItem> updateSourceItems = new ArrayList<>();
    private List<FilmCollectionItem> filmCollectionItem = new ArrayList<>();
    private List<CooperateItem> cooperateItems = new ArrayList<>();


    private DubbingShowApplication mDubbingShowApplication;
    private int blurHeight;
    private DeleteTopicDialog deleteTopicDialog;







    /**
     * Deletes a post after confirmation. With isAdmin, a reason is collected and sent
     * percent-encoded as an extra parameter. Otherwise a plain confirm dialog sends the four id
     * fields only. The post leaves the list only when the server reports success; on failure the
     * list is unchanged.
     */
    private void deleteArticle(final boolean isAdmin,final TopicPostItem item){
        if(isAdmin) {
            // Each call builds a new dialog whose listener is bound to this item; the field keeps
            // only the latest one.
            if(deleteTopicDialog!=null){
                deleteTopicDialog = null;
            }
            deleteTopicDialog = new DeleteTopicDialog(getActivity(),"请填写删除用户帖子的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                @Override
                public void toDelete(String cont) {
                    // Uri.encode percent-escapes the reason text, e.g. "too long" becomes
                    // "too%20long".
                    CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getCircle_id()),
                            String.valueOf(item.getTopic_id()), String.valueOf(item.getUser_id()), String.valueOf(item.getCircle_user_id()),Uri.encode(cont));

                    HttpHelper.exePostUrl(getActivity(), HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam,
                            new ProgressHandler(getActivity(), true) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    // Dismisses whichever dialog the field holds when the response
                                    // arrives. The dialog is not dismissed on failure, so the
                                    // reason stays editable.
                                    deleteTopicDialog.dismiss();
                                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                                    if (apiModel != null && apiModel.isSuccess()) {
                                        DubbingToast.create().showMsg(getActivity(), getString(R.string.delete_success));
                                        // Removal matches the item object passed in, so the list
                                        // must still hold that same instance.
                                        postAdapter.getmList().remove(item);
                                        postAdapter.notifyDataSetChanged();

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
        }else {
            DialogUtil.showMyDialog(getActivity(), "提示", "确定删除这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    // The confirm dialog closes before the request starts, unlike the admin path,
                    // which waits for success.
                    DialogUtil.dismiss();
                    CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getCircle_id()),
                            String.valueOf(item.getTopic_id()), String.valueOf(item.getUser_id()),String.valueOf(item.getCircle_user_id()));

                    HttpHelper.exePostUrl(getActivity(), HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam,
                            new ProgressHandler(getActivity(), true) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                                    if (apiModel != null && apiModel.isSuccess()) {
                                        DubbingToast.create().showMsg(getActivity(), getString(R.string.delete_success));

                                        postAdapter.getmList().remove(item);
                                        postAdapter.notifyDataSetChanged();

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
     * Mutes the post's author after an admin types a reason. This shares deleteTopicDialog with
     * deleteArticle, so opening one replaces the other's dialog in the field.
     */
    private void toAnExcuse(final TopicPostItem item){
        if(deleteTopicDialog!=null){
            deleteTopicDialog = null;
        }
        deleteTopicDialog = new DeleteTopicDialog(getActivity(),"请填写禁言该用户的原因哦~");
        deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
            @Override
            public void toDelete(String cont) {
                // The request carries the user id, topic id and encoded reason only. The duration
                // in the success toast is fixed text on the client.
                CircleUserBlackParam circlesDeleteTopicParam = new CircleUserBlackParam(item.getUser_id(),
                        String.valueOf(item.getTopic_id()),item.getUser_id(),Uri.encode(cont));
                HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_USER_BLACK, circlesDeleteTopicParam,
                        new ProgressHandler(getActivity(), true) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);

                                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                                // Dismissed on any successful HTTP response, even when the API
                                // result reports failure; a failed request leaves it open.
                                deleteTopicDialog.dismiss();
                                if(apiModel != null && apiModel.isSuccess()){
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
        deleteTopicDialog.setCanceledOnTouchOutside(false);
        deleteTopicDialog.show();
    }

    /**
     * Builds every tab adapter over the fragment's list fields. Call it only after dialogBgView
     * and customReportView are set, since several adapters receive them here. Three adapters need
     * uid as an int, so a non-numeric uid fails here.
     */
    private void initAdapter() {
        filmAdapter = new NewUserSpaceFilmAdapter(mContext, singleFilmInfoItems, dialogBgView, mDubbingShowApplication, Integer.parseInt(uid),this,this,customReportView);
        reprintFilmAdapter = new NewUserSpaceReprintAdapter(mContext, reprintFilmInfoItems, mDubbingShowApplication, Integer.parseInt(uid),this);
        squareAdapter = new NewSpaceSquareAdapter(mContext, cooperateItems, Integer.parseInt(uid),this);
        // Post list adapter. Its showDialog picks the menu from login state, post ownership and
        // admin rights.
        postAdapter = new CirclesDetailNewAdapter(mContext, topicItems, new CirclesDetailNewAdapter.OnEventListener() {
            @Override
            public void showDialog(final boolean isAdmin, final boolean isMine, final TopicPostItem item) {
                // Not logged in: show the login popup. The window is reused, but its listener is
                // replaced on every call.
                if (DubbingShowApplication.mUser == null) {
                    //还未登录
                    if (loginPopWindow == null) {
                        loginPopWindow = new LoginPopWindow(getActivity(), mDubbingShowApplication);
                    }
                    loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
                        @Override
                        public void afterLogin(User user) {
                            swipeLayout.setRefreshing(true);
                            // After login, refresh the page so the menus reflect the new user's
                            // rights.
                            getUserInfo(true, true, true);
                        }
                    });
                    loginPopWindow.show(dialogBgView);
                } else {
                    if (isMine) {
                        //主题是自己发布的
                        if (!isAdmin) {
                            // Labels and click listeners are matched by position, so both arrays
                            // must keep the same length and order.
                            customReportView.show(dialogBgView, new String[]{"删除", "转发至私信"}, new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            // Own post without admin rights: plain confirm delete,
                                            // no reason asked.
                                            deleteArticle(false,item);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            JumpUtil.jumpChat(getActivity(), item.getCircle_title(), String.valueOf(item.getCircle_id()),
                                                    item.getContent(), item.getTopic_id());
                                        }
                                    }
                            });
                        } else {
                            //是admin
                            String lockStr = "锁帖";
                            // The label only reflects the current lock state (1 = locked);
                            // lockTopic is called either way.
                            if(item.getIs_lock() == 1){
                                lockStr = "解锁";
                            }
                            customReportView.show(dialogBgView, new String[]{lockStr, "删除", "转发至私信"}, new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            lockTopic(item);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            // Admin deleting their own post still goes through the
                                            // no-reason path; the reason prompt appears only for
                                            // others' posts.
                                            deleteArticle(false,item);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            JumpUtil.jumpChat(getActivity(), item.getCircle_title(), String.valueOf(item.getCircle_id()),
                                                    item.getContent(), item.getTopic_id());
                                        }
                                    }
                            });
                        }
                    } else {
                        //主题不是自己发布
                        if (isAdmin) {
                            //是admin
                            String lockStr = "锁帖";
                            if(item.getIs_lock() == 1){
                                lockStr = "解锁";
                            }
                            // Six labels and six listeners, in this order: report, mute, lock,
                            // hide, delete, forward. Changing one array without the other shifts
                            // every action.
                            customReportView.show(dialogBgView, new String[]{"举报", "禁言",lockStr,"隐藏","删除", "转发至私信"}, new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            // A new ReportView is created on every tap so it
                                            // carries this item's ids.
                                            if (reportView != null) {
                                                reportView = null;
                                            }
                                            reportView = new ReportView(getActivity(), getActivity(), 4, String.valueOf(item.getUser_id()), String.valueOf(item.getTopic_id()), String.valueOf(item.getCircle_id()));
                                            reportView.show();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            toAnExcuse(item);

                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            lockTopic(item);

                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            goneTopic(item);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                                // isAdmin is always true on this branch, so this
                                                // delete asks for a reason.
                                                deleteArticle(isAdmin,item);
                                        }
                                    },

                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            JumpUtil.jumpChat(getActivity(), item.getCircle_title(), String.valueOf(item.getCircle_id()),
                                                    item.getContent(), item.getTopic_id());

                                        }
                                    }
                            });
                        } else {
                            //不是admin
                            customReportView.show(dialogBgView, new String[]{"举报", "转发至私信"}, new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            if (reportView != null) {
                                                reportView = null;
                                            }
                                            reportView = new ReportView(getActivity(), getActivity(), 4, String.valueOf(item.getUser_id()), String.valueOf(item.getTopic_id()), String.valueOf(item.getCircle_id()));
                                            reportView.show();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            JumpUtil.jumpChat(getActivity(), item.getCircle_title(), String.valueOf(item.getCircle_id()),
                                                    item.getContent(), item.getTopic_id());
                                        }
                                    }
                            });

                        }
                    }
                }

            }

            @Override
            public void toLogin() {
                toCheckLogin();
            }
        }, TopicManager.audioListener);
        // The live and collection adapters are sized from the full screen width.
        liveAdapter = new SpacePiaLiveListAdapter(mContext, liveItems, Config.screen_width, Integer.parseInt(uid), this);
        updateSourceAdapter = new NewUpSourceAdapter(mContext, updateSourceItems, this);
        // Unlike the other adapters, this one takes uid as a string without parsing.
        filmCollectionAdapter = new FilmCollectionAdapter(mContext, filmCollectionItem, Config.screen_width, uid, dialogBgView, this,customReportView);

    }

    /**
     * Sets up views that do not depend on the viewer. The viewer-dependent part (initViewLast)
     * runs here only when the host is UserActivity.
     */
    private void initView() {
        dialogBgView = (LinearLayout)userFragment.findViewById(R.id.dialogBgView);;
        // 下拉刷新控件
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#FFFFFF"));
        swipeLayout.setColorSchemeResources(R.color.titlebar_bg);
        // 发起合作窗口
        startCooperaWindow = new StartCooperaWindow(mContext, mDubbingShowApplication, true);
        customReportView = new CustomReportView(getActivity());
        // 当前tab
        currenttab = type;
        // 318 dp converted to pixels for the current screen density.
        blurHeight = DimenUtil.dip2px(mContext, 318);
        initHeadView();
        if (getActivity() instanceof UserActivity) {
            initViewLast();
        }
    }

    /**
     * Decides whether this is the viewer's own page, builds the adapters and lays out the grid for
     * the current tab.
     */
    private void initViewLast() {
        // Looked up again because the static field may have been overwritten by another instance
        // since initView.
        dialogBgView = (LinearLayout)userFragment.findViewById(R.id.dialogBgView);
        // Counts as logged in only with a user object, a positive user id and a non-empty token.
        // Any gap means the page is treated as someone else's (state 0).
        if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() > 0
                && AppSdk.getInstance().getToken() != null && AppSdk.getInstance().getToken().length() != 0) {
            // Compared as strings, so a uid with leading zeros such as "007" never matches user id
            // 7.
            if (uid.equals(String.valueOf(AppSdk.getInstance().getUserid()))) {
                USERVIEW_STATE = 1;
            } else {
                USERVIEW_STATE = 0;
            }
        } else {
            USERVIEW_STATE = 0;
        }
        initAdapter();
        // In state 0 no adapter is attached to the grid here.
        if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
            if (currenttab == 1) {
                // Tab 1 is a two-column grid with 8 dp gaps; every other tab is one column with no
                // gap. All of them use filmAdapter.
                staggeredGridView.setColumnCount(2);
                staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext, 8));
                staggeredGridView.setAdapter(filmAdapter);
            } else if (currenttab == 2) {
                staggeredGridView.setColumnCount(1);
                staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext, 0));
                staggeredGridView.setAdapter(filmAdapter);
            } else if (currenttab == 3) {
                staggeredGridView.setColumnCount(1);
                staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext, 0));
                staggeredGridView.setAdapter(filmAdapter);
            } else {
                staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext, 0));
                staggeredGridView.setColumnCount(1);
                staggeredGridView.setAdapter(filmAdapter);
            }
        }
    }

}
