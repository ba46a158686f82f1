/*
 * Shows a vertical list of official posts, normal posts, ads and a keyword header, paged from a
 * circle-home GET request, and offers per-post actions through a popup menu. onCreateView binds
 * the views, builds the adapter and spacing, wires reload and pull-to-refresh, then loads page 1.
 * loadData tracks the page in pg and a random seed that is renewed only on refresh and sent with
 * every page; praseJson merges each page into the adapter. Tapping a voice clip plays it through
 * one shared AudioMedia and stops whatever played before. The menu actions delete, lock, hide,
 * mute, report or forward a post; the server calls update the list or show a toast on success.
 */
package com.renlevia.dubbingshow.act.home;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.circles.dialog.DeleteTopicDialog;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.adapter.TopicListAdapter;
import com.renlevia.dubbingshow.entity.TopicDetailModel;
import com.renlevia.dubbingshow.entity.TopicListParam;
import com.renlevia.dubbingshow.entity.TopicTypetItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.ITopicVoice;
import com.renlevia.dubbingshow.inteface.OnAudioListener;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.xrecycleview.XRefreshView;
import com.renlevia.dubbingshow.view.xrecycleview.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.TopicAdItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CircleUserBlackParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteTopicParam;
import com.evsavio.appsdk.modle.cirlces.TopicOfficalItem;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 话题列表
 */
public class TopicFragment extends BaseFragment {
    public static final int TYPE_POST = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_SEARCH = 3;
    public static final int TYPE_OFFICAL_POST = 4;

    /**
     * Bound in onCreateView and set to null in onDestroyView. Network callbacks can arrive after
     * that, so they check xrefreshview for null before touching any view.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;

    /**
     * Page number sent with each list request, starting at 1. Every refresh resets it to 1,
     * load-more adds one, and a failed request for a page above 1 steps it back by one.
     */
    private int pg = 1;// 加载到第几页
    /**
     * True until the first successful load. While it is true, onStart shows the full-screen
     * loading view, and a failure on page 1 shows the no-network view instead of only stopping the
     * spinner.
     */
    private boolean isFirstLoad = true;
    /**
     * Drawn once per refresh as an int from 0 to 9999 and sent unchanged with every later page, so
     * all pages of one refresh carry the same seed.
     */
    private int randomSeed;
    private TopicListAdapter adapter;

    /**
     * The voice item whose animation is running, or null when nothing plays. It is compared by
     * reference to decide whether a tap stops the current clip or switches to another one.
     */
    private ITopicVoice currentVoiceView;

    /**
     * Shared by the mute, lock and admin-delete flows. Each flow replaces it with a new dialog,
     * and the success handlers dismiss whatever instance the field holds at that moment.
     */
    private DeleteTopicDialog deleteTopicDialog;
    private ReportView reportView;
    /**
     * Set from outside through setCustomReportView. showDialog calls it without a null check, so
     * it must be assigned before any post menu can open.
     */
    private CustomReportView customReportView;

    /**
     * Player for the current clip. It is stopped and released before a new one is created, when
     * the same item is tapped again, and when playback completes.
     */
    AudioMedia audioMedia;

    public void setCustomReportView(CustomReportView customReportView) {
        this.customReportView = customReportView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout params are not resolved against a
        // container.
        View convertView = inflater.inflate(R.layout.act_topic_list, null);
        ButterKnife.bind(this, convertView);
        initView();
        setListener();
        // Reset so a recreated view starts again from the first page, even if this fragment
        // instance kept a larger pg from an earlier view.
        pg = 1;
        loadData(true);
        return convertView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Halts topic voice playback through TopicManager whenever the fragment leaves the
        // foreground.
        TopicManager.stopTopicVoice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The adapter starts with an empty list; praseJson later fills it through getDatas().
        adapter = new TopicListAdapter(getActivity(), new ArrayList<TopicTypetItem>());
        // Hands the adapter two callbacks: one that plays voice clips and one that opens the post
        // action menu or sends the user to login.
        Utils.setDeledate(adapter, getActivity(), new OnAudioListener() {
            @Override
            public void onPlayVoice(final String audioUrl, final ITopicVoice iTopicVoice) {

                // If a clip is active, its animation stops first. A tap on the same item then
                // stops and releases the player, clears the current item and returns, so a second
                // tap acts as stop. Trace: tap A plays A; tap B stops A and plays B; tap B again
                // stops B and leaves nothing current.
                if (currentVoiceView != null || currentVoiceView == iTopicVoice) {
                    currentVoiceView.stopVoiceAnim();
                    // tapping the playing voice again stops it
                    if (currentVoiceView == iTopicVoice) {
                        if (audioMedia!=null) {
                            audioMedia.stop();
                            audioMedia.release();
                            currentVoiceView = null;
                        }

                        return;
                    }
                    // Switching to a different item: the old player is released before its
                    // reference is overwritten below.
                    if (audioMedia!=null) {
                        audioMedia.stop();
                        audioMedia.release();
                    }
                }

                currentVoiceView = iTopicVoice;

                // The completion listener stops the finished item's animation, releases the player
                // and clears the current item, so the next tap on that item starts fresh playback
                // instead of taking the stop branch.
                audioMedia = new AudioMedia(getContext(), audioUrl,
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                iTopicVoice.stopVoiceAnim();
                                if (audioMedia!=null) {
                                    audioMedia.stop();
                                    audioMedia.release();
                                    currentVoiceView = null;
                                }
                            }
                        });

                // The animation starts only after the new player has been created for this item.
                currentVoiceView.startVoiceAnim();
            }

            @Override
            public void onStopVoice() {
            }
        }, new Utils.OnEventListener() {
            @Override
            public void showDialog(final boolean isAdmin, boolean isMine, final TopicTypetItem item) {

                if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() > 0) {
                    if (isMine) {
                        // A non-admin owner deletes through the plain confirm dialog, so
                        // deleteArticle receives false.
                        if (!isAdmin) {
                            customReportView.show(((HomeActivity) getActivity()).getDubbing_bg(),
                                    new String[]{"删除", "转发至私信"},
                                    new View.OnClickListener[]{
                                            //点击删除按钮
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    deleteArticle(false, item);
                                                }
                                            },
                                            //分享至私信，跳转到私聊
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    // Opens a private chat carrying the post's circle
                                                    // title, circle id, content and topic id.
                                                    JumpUtil.jumpChat(getActivity(), item.getTopicPostItem().getCircle_title(), String.valueOf(item.getTopicPostItem().getCircle_id()), item.getTopicPostItem().getContent(), item.getTopicPostItem().getTopic_id());
                                                }
                                            }
                                    });

                        } else {
                            // The label follows the post's lock state: is_lock 1 shows unlock, any
                            // other value shows lock. lockTopic reads the same field to pick its
                            // flow, so label and action stay consistent.
                            String content = "锁帖";
                            if (item.getTopicPostItem().getIs_lock() == 1) {
                                content = "解锁";
                            }

                            customReportView.show(((HomeActivity) getActivity()).getDubbing_bg(),
                                    new String[]{content, "删除", "转发至私信"},
                                    new View.OnClickListener[]{
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    //点击锁帖按钮
                                                    lockTopic(item);
                                                }
                                            },
                                            //点击删除按钮，调用删除接口
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    // Even for an admin, deleting one's own post passes
                                                    // false, so no reason is asked for.
                                                    deleteArticle(false, item);
                                                }
                                            },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    //点击转发至私信
                                                    JumpUtil.jumpChat(getActivity(), item.getTopicPostItem().getCircle_title(), String.valueOf(item.getTopicPostItem().getCircle_id()), item.getTopicPostItem().getContent(), item.getTopicPostItem().getTopic_id());
                                                }
                                            }
                                    });
                        }
                    } else {
                        if (isAdmin) {
                            String content = "锁帖";
                            if (item.getTopicPostItem().getIs_lock() == 1) {
                                content = "解锁";
                            }

                            customReportView.show(((HomeActivity) getActivity()).getDubbing_bg(),
                                    new String[]{"举报", "禁言", content, "隐藏", "删除", "转发至私信"},
                                    new View.OnClickListener[]{
                                            //点击举报按钮
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    if (reportView != null) {
                                                        // The previous report view reference is dropped and
                                                        // a new one is built for this post from its user,
                                                        // topic and circle ids.
                                                        reportView = null;
                                                    }

                                                    reportView = new ReportView(getActivity(), getActivity(), 4, String.valueOf(item.getTopicPostItem().getUser_id()), String.valueOf(item.getTopicPostItem().getTopic_id()), String.valueOf(item.getTopicPostItem().getCircle_id()));
                                                    reportView.show();
                                                }
                                            },
                                            //点击禁言按钮
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    // Mute asks for a reason first; see toAnExcuse.
                                                    toAnExcuse(item);
                                                }
                                            },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    //点击锁帖按钮
                                                    lockTopic(item);
                                                }
                                            },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    //点击隐藏按钮
                                                    goneTopic(item);
                                                }
                                            },
                                            //点击删除按钮
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    // Here isAdmin is true, so deleteArticle asks for a
                                                    // reason and sends it with the request.
                                                    deleteArticle(isAdmin, item);
                                                }
                                            },
                                            //分享至私信，跳转到私聊
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    JumpUtil.jumpChat(getActivity(), item.getTopicPostItem().getCircle_title(), String.valueOf(item.getTopicPostItem().getCircle_id()), item.getTopicPostItem().getContent(), item.getTopicPostItem().getTopic_id());
                                                }
                                            }
                                    });

                        } else {
                            customReportView.show(((HomeActivity) getActivity()).getDubbing_bg(),
                                    new String[]{"举报", "转发至私信"},
                                    new View.OnClickListener[]{
                                            //点击举报按钮
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    if (reportView != null) {
                                                        reportView = null;
                                                    }
                                                    // Same report view as the admin menu, built from the
                                                    // post's user, topic and circle ids.
                                                    reportView = new ReportView(getActivity(), getActivity(), 4, String.valueOf(item.getTopicPostItem().getUser_id()), String.valueOf(item.getTopicPostItem().getTopic_id()), String.valueOf(item.getTopicPostItem().getCircle_id()));
                                                    reportView.show();
                                                }
                                            },
                                            //分享至私信，跳转到私聊
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    customReportView.hide();
                                                    JumpUtil.jumpChat(getActivity(), item.getTopicPostItem().getCircle_title(), String.valueOf(item.getTopicPostItem().getCircle_id()), item.getTopicPostItem().getContent(), item.getTopicPostItem().getTopic_id());
                                                }
                                            }
                                    });
                        }
                    }
                } else {
                    ((HomeActivity) getActivity()).goLogin(0);
                }

            }

            // Lets the adapter send the user to login through the host. getActivity() must be a
            // HomeActivity, which the casts in showDialog also require.
            @Override
            public void toLogin() {
                ((HomeActivity) getActivity()).goLogin(0);
            }
        });
        // Vertical linear layout: items stack top to bottom in adapter order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //解决分割线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DimenUtil.dip2px(getActivity(), 10);
            }
        });
        // The adapter is attached last, after the layout manager and decoration are in place.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Asks for a reason in a dialog that ignores outside touches, then posts a user-black request
     * for the post's author. The author's user id goes in the first and third parameters, together
     * with the topic id and the encoded reason. When the response arrives the dialog is dismissed,
     * and a toast confirming a seven-day mute appears only if the server reports success.
     */
    private void toAnExcuse(final TopicTypetItem item) {
        if (deleteTopicDialog != null) {
            deleteTopicDialog = null;
        }
        deleteTopicDialog = new DeleteTopicDialog(getActivity(), "请填写禁言该用户的原因哦~");
        deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
            @Override
            public void toDelete(String content) {

                // Uri.encode percent-encodes the free-text reason so spaces and symbols survive as
                // a request parameter.
                CircleUserBlackParam circlesDeleteTopicParam = new CircleUserBlackParam(item.getTopicPostItem().getUser_id(),
                        String.valueOf(item.getTopicPostItem().getTopic_id()),
                        item.getTopicPostItem().getUser_id(),
                        Uri.encode(content));
                //3.服务器端交互
                HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_USER_BLACK, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        deleteTopicDialog.dismiss();
                        // The body is parsed as a raw ApiModel; an unparseable body gives null and
                        // nothing is shown.
                        ApiModel<String> result = Json.get().toObject(response.toString(), ApiModel.class);
                        if (result != null) {
                            if (result.isSuccess()) {
                                DubbingToast.create().showMsg(getActivity(), "此用户已禁言7天");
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
        deleteTopicDialog.setCanceledOnTouchOutside(false);
        deleteTopicDialog.show();
    }

    /**
     * 锁帖
     *
     * @param item
     */
    private void lockTopic(final TopicTypetItem item) {
        // is_lock 0 means unlocked: ask for a reason, then lock with lock = 1. Any other value
        // asks only for a yes/no confirmation and unlocks with lock = 0 and an empty reason.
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
            // Unlocking needs no reason; lockedTopic closes this confirm dialog through DialogUtil
            // once the server answers.
            DialogUtil.showMyDialog(getActivity(), "提示", "确定解锁该帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {


                    lockedTopic(0, item, "");
                }
            });
        }

    }

    /**
     * 隐藏帖子
     *
     * @param item
     */
    private void goneTopic(final TopicTypetItem item) {
        // Hiding needs only a confirmation, no reason. It posts the circle, topic and author ids.
        // The list itself is left as it is; on server success only a toast appears.
        DialogUtil.showMyDialog(getActivity(), "提示", "确定隐藏这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getTopicPostItem().getCircle_id()),
                        String.valueOf(item.getTopicPostItem().getTopic_id()),
                        String.valueOf(item.getTopicPostItem().getUser_id()));

                //3.服务器端交互
                HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_TOPIC_HIDE, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // The confirm dialog is closed only after the server answered.
                        DialogUtil.dismiss();

                        ApiModel<String> result = Json.get().toObject(response.toString(), ApiModel.class);
                        if (result != null) {
                            if (result.isSuccess()) {
                                DubbingToast.create().showMsg(getActivity(), "此贴已隐藏");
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
     * Sends lock = 1 to lock or 0 to unlock, with the encoded reason. On a response it closes the
     * dialog that started the flow, and on server success it writes lock back into the item's
     * is_lock so the next menu offers the opposite action. Example: is_lock 0, admin locks,
     * success sets is_lock 1, the next menu shows unlock.
     */
    private void lockedTopic(final int lock, final TopicTypetItem item, String conetnt) {
        CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getTopicPostItem().getCircle_id()),
                String.valueOf(item.getTopicPostItem().getTopic_id()),
                String.valueOf(item.getTopicPostItem().getUser_id()), lock, Uri.encode(conetnt));
        //3.服务器端交互
        HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_TOPIC_LOCK, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);


                // The dialog to close follows from lock: lockTopic opens the reason dialog only
                // for locking and the DialogUtil confirm only for unlocking.
                if (lock == 1) {
                    deleteTopicDialog.dismiss();
                } else {
                    DialogUtil.dismiss();
                }

                ApiModel<String> result = Json.get().toObject(response.toString(), ApiModel.class);
                if (result != null) {
                    if (result.isSuccess()) {
                        // Updated in place instead of reloading; no list redraw is triggered,
                        // because only the menu label reads this field.
                        item.getTopicPostItem().setIs_lock(lock);
                        if (lock == 1) {
                            DubbingToast.create().showMsg(getActivity(), "此贴已锁定");
                        } else {
                            DubbingToast.create().showMsg(getActivity(), "此贴已解锁");
                        }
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
     * 删除帖子
     *
     * @param item
     */
    private void deleteArticle(boolean isAdmin, final TopicTypetItem item) {
        // With isAdmin, a reason dialog opens and the encoded reason is sent as an extra
        // parameter. Without it, a plain confirm dialog is used. Both post to DELETE_TOPIC with
        // the circle, topic, author and circle_user ids, and on server success remove the item
        // from the adapter's list and redraw it.
        if (isAdmin) {

            if (deleteTopicDialog != null) {
                deleteTopicDialog = null;
            }

            deleteTopicDialog = new DeleteTopicDialog(getActivity(), "请填写删除用户帖子的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                @Override
                public void toDelete(String content) {
                    CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getTopicPostItem().getCircle_id()),
                            String.valueOf(item.getTopicPostItem().getTopic_id()),
                            String.valueOf(item.getTopicPostItem().getUser_id()),
                            String.valueOf(item.getTopicPostItem().getCircle_user_id()), Uri.encode(content));

                    //3.服务器端交互
                    HttpHelper.exePostUrl(getActivity(), HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // Closes the reason dialog as soon as any response arrives, before the
                            // result is checked.
                            deleteTopicDialog.dismiss();
                            ApiModel<String> result = Json.get().toObject(response.toString(), ApiModel.class);
                            if (result != null) {
                                if (result.isSuccess()) {
                                    DubbingToast.create().showMsg(getActivity(), getString(R.string.delete_success));
                                    // Removes this item object from the data list and redraws the
                                    // whole list, because no adapter position is known here.
                                    adapter.getDatas().remove(item);
                                    adapter.notifyDataSetChanged();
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
            deleteTopicDialog.setCanceledOnTouchOutside(false);
            deleteTopicDialog.show();

        } else {

            DialogUtil.showMyDialog(getActivity(), "提示", "确定删除这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    // The confirm dialog is closed before the request is sent, unlike hide and
                    // unlock, which close it in the response handler.
                    DialogUtil.dismiss();
                    CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getTopicPostItem().getCircle_id()),
                            String.valueOf(item.getTopicPostItem().getTopic_id()),
                            String.valueOf(item.getTopicPostItem().getUser_id()),
                            String.valueOf(item.getTopicPostItem().getCircle_user_id()));

                    //3.服务器端交互
                    HttpHelper.exePostUrl(getActivity(), HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);

                            ApiModel<String> result = Json.get().toObject(response.toString(), ApiModel.class);
                            if (result != null) {
                                if (result.isSuccess()) {
                                    DubbingToast.create().showMsg(getActivity(), getString(R.string.delete_success));
                                    // Same removal as the admin path: the first entry equal to
                                    // item is removed, then the full list is redrawn.
                                    adapter.getDatas().remove(item);
                                    adapter.notifyDataSetChanged();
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
    }

    public void setUserHead(String avatarUrl, int isVip, int isDJan, int size) {
    }

    private void setListener() {
        // setOnClickListener makes a view clickable even with a null listener, so the overlays
        // swallow taps instead of letting them reach the list beneath.
        loadingContainer.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);
        // Reload starts again from page 1 with a new seed.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pg = 1;
                loadData(true);
            }
        });
        configXRfreshView(xrefreshview, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown, int type) {
                // Re-enables load-more, which praseJson turns off after a page with no posts.
                xrefreshview.setPullLoadEnable(true);
                pg = 1;
                loadData(true);
                // Counts pull-down refreshes as an analytics event.
                MobclickAgent.onEvent(getActivity(), "Loading_number", "下拉刷新次数");
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before the request; loadData's failure handler steps it
                // back if this page fails.
                pg++;
                Log.e("MobclickAgent", "pg = " + pg);
                loadData(false);
                MobclickAgent.onEvent(getActivity(), "Loading_number", "上拉加载次数");
            }
        });
    }

    /**
     * 控制刷新布局
     *
     * @param xRefreshView
     * @param listener
     */
    private void configXRfreshView(XRefreshView xRefreshView, XRefreshView.SimpleXRefreshListener listener) {

        // Pinned time of 1000 ms, load-more on and triggered automatically, horizontal moves
        // allowed, and an empty-state layout shown when the list has no items.
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(listener);
    }

    /**
     * Requests page pg of the circle home list with randomSeed. A refresh draws a new seed first,
     * while load-more keeps the current one. On success praseJson merges the page. In every
     * outcome the matching spinner, refresh or load-more, is stopped. The null check on
     * xrefreshview guards responses that arrive after onDestroyView unbound the views.
     */
    private void loadData(final boolean isRefresh) {

        if (isRefresh) {
            // Math.random() returns a value in [0, 1), so the seed ranges over 0 to 9999; for
            // example 0.42137 becomes 4213.
            randomSeed = new Double(Math.random() * 10000).intValue();
        }

        TopicListParam topicListParam = new TopicListParam(pg, randomSeed);
        //3.服务器端交互
        HttpHelper.exeGet(getActivity(), HttpConfig.GET_CIRCLE_HOME, topicListParam, new ProgressHandler(getActivity(), true) {


            @Override
            public void onStart() {
                super.onStart();
                // Only the first load covers the list with the loading view; later loads rely on
                // the pull or load-more indicator.
                if (isFirstLoad) {
                    loadingContainer.setVisibility(View.VISIBLE);
                    noNetContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (xrefreshview == null) {
                    return;
                }
                TopicDetailModel result = Json.get().toObject(response.toString(), TopicDetailModel.class);
                // A result that parsed but did not succeed only toasts its msg; the list and
                // overlays stay as they were.
                if (result != null && result.isSuccess()) {

                    loadingContainer.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.GONE);
                    isFirstLoad = false;
                    praseJson(result.data, isRefresh);
                } else if (result != null) {
                    Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
                }
                if (isRefresh) {
                    xrefreshview.stopRefresh();
                } else {
                    xrefreshview.stopLoadMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (xrefreshview == null) {
                    return;
                }
                // The no-network view appears only if nothing has loaded yet and the failed
                // request was for page 1.
                if (isFirstLoad) {
                    if (pg == 1) {
                        noNetContainer.setVisibility(View.VISIBLE);
                        loadingContainer.setVisibility(View.GONE);
                    }
                }

                // Undoes the pg++ from onLoadMore so the next load-more asks for the same page
                // again. Page 1 is never decremented. Example: page 3 fails, pg goes back to 2,
                // and the next load-more requests 3 again.
                if (1 < pg) {
                    pg--;
                }

                if (isRefresh) {
                    xrefreshview.stopRefresh();
                } else {
                    xrefreshview.stopLoadMore();
                }
            }
        });
    }

    /**
     * Builds one page of rows: official posts first, then normal posts, then each ad inserted at
     * its sort index if that index is inside the list so far, otherwise at the top. Example: 2
     * official and 3 normal posts make 5 rows; an ad with sort 2 lands at index 2, and an ad with
     * sort 5 or 9 goes to index 0. On refresh the old data is cleared and a keywords row is placed
     * first.
     */
    private void praseJson(TopicDetailModel.TopicDetail data, boolean isRefresh) {

        List<TopicTypetItem> items = new ArrayList<>();

        // Each of the three lists is read with size(), so the response must contain all of them,
        // even if empty.
        if (data.getOfficial_topic_list().size() > 0) {
            for (TopicOfficalItem officalItem : data.getOfficial_topic_list()) {
                items.add(new TopicTypetItem(officalItem));
            }
        }

        if (data.getTopic_list().size() > 0) {
            for (TopicPostItem item : data.getTopic_list()) {
                items.add(new TopicTypetItem(item));
            }
        }

        if (data.getTopic_ad_list().size() > 0) {
            for (TopicAdItem item : data.getTopic_ad_list()) {
                // Because the test is strictly less than, a sort equal to the current size goes to
                // index 0 rather than the end. Earlier ad inserts grow items, so later ads are
                // compared against the larger size.
                if(item.getSort() < items.size()){
                    items.add(item.getSort(), new TopicTypetItem(item));
                }else{
                    items.add(0, new TopicTypetItem(item));
                }
            }
        }

        if (isRefresh) {
            adapter.getDatas().clear();
            // The keyword header is inserted after the ads so it stays at position 0 on a refresh.
            items.add(0, new TopicTypetItem(data.keywords));
        }

        // Load-more appends to the existing rows, so ad sort indices are relative to this page,
        // not to the whole list.
        adapter.getDatas().addAll(items);
        adapter.notifyDataSetChanged();


        // Ads alone do not count: a page without official or normal posts disables load-more until
        // a pull-down refresh turns it back on.
        if ((data.getOfficial_topic_list().size() + data.getTopic_list().size()) <= 0) {
            xrefreshview.setPullLoadEnable(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null; the async callbacks in loadData check
        // xrefreshview for this reason.
        ButterKnife.unbind(this);
    }
}
