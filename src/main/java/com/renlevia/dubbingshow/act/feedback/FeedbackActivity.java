/*
 * Runs a feedback chat screen. It pages stored history from MsgManager into feedbackMessages and,
 * outside chat mode, adds a bot greeting and a server-supplied question list. Text or photos are
 * posted with HttpHelper; the reply either appends a bot answer or saves the user's own message
 * locally. A Timer started in onCreate polls every 10 seconds for incoming messages, which are
 * saved and appended, and onDestroy cancels it. FeedbackAdapter renders the same feedbackMessages
 * instance, so each change to the list is followed by notifyDataSetChanged.
 */
package com.renlevia.dubbingshow.act.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.entity.ChatMsg;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.renlevia.dubbingshow.ui.VideoClipActivity;
import com.renlevia.dubbingshow.util.Base64Util;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.OnClickWrapperListener;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.feedback.Feedback;
import com.evsavio.appsdk.modle.feedback.FeedbackModel;
import com.evsavio.appsdk.modle.feedback.FeedbackMsg;
import com.evsavio.appsdk.modle.feedback.FeedbackParam;
import com.evsavio.appsdk.modle.feedback.FeedbackPostModel;
import com.evsavio.appsdk.modle.feedback.FeedbackPostParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Luban;
import com.evsavio.appsdk.utils.Network;
import com.velnonex.photoselect.GalleryActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈页面
 * <p/>
 * 用户可以发送文字(type:0)和图片(type：1)，消息同时插入列表并写入到消息本地存储中
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * The views below are null until ButterKnife.bind runs in onCreate, so anything that touches
     * them has to run after setContentView and bind.
     */
    @Bind(R.id.list_view)
    PullToRefreshListView listView;
    @Bind(R.id.editContent)
    EditText editContent;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.btn_send)
    TextView btnSend;
    @Bind(R.id.btn_open_photo)
    ImageView btnOpenPhoto;
    @Bind(R.id.dialogBgView)
    View dialog_bg;
    @Bind(R.id.root_view)
    View rootView;
    @Bind(R.id.btnClear)
    ImageView btnClear;
    @Bind(R.id.tip)
    TextView tip;
    /**
     * Built anew on each press of the clear button; finish checks it so an open sheet is closed
     * before the screen can close.
     */
    BottomCustomDialogView deleteDialog;

    /**
     * Created lazily in setListener over the feedbackMessages instance. The list is only ever
     * changed in place, which lets the adapter see every change after notifyDataSetChanged.
     */
    FeedbackAdapter feedbackAdapter;

    /**
     * 用户反馈聊天消息列表
     */
    List<FeedbackMsg> feedbackMessages = new ArrayList<>();

    /**
     * 用户反馈消息提问缓存
     */
    String feedbackMessageCache = null;

    /**
     * 文字类型
     */
    public static final int TEXT_TYPE = 0;

    /**
     * 图片类型
     */
    public static final int IMAGE_TYPE = 1;

    /**
     * 分页大小
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Photo-source sheet made once in initViews and reused on every press of the photo button;
     * finish and the clear flow also hide it.
     */
    private BottomCustomDialogView bottomCustomDialogView;

    /**
     * 对话模式：不获取功能列表，也不显示欢迎提示
     */
    boolean isChatMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path saved in onSaveInstanceState, so a camera result that
        // arrives after the activity was recreated can still find the captured file.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // Order matters: handleData sets isChatMode before insertHistoryAndWelcomeData decides
        // whether to add the greeting, and setListener creates feedbackAdapter before
        // loadLocalMessage notifies it.
        handleData();
        initViews();
        setListener();
        insertHistoryAndWelcomeData();
        startLoadMessageTimer();
    }

    private void handleData() {
        // The extra defaults to false, so the greeting, the question list and the "received" tip
        // all appear unless the caller passes true.
        isChatMode = getIntent().getBooleanExtra("chat_mode", false);
    }

    private void initViews() {
        bottomCustomDialogView = new BottomCustomDialogView(this);
    }

    private void startLoadMessageTimer() {
        // First run after 1000 ms, then every 10000 ms. TimerTask runs on the timer's thread, so
        // the work is moved to the UI thread because getSingleMsg changes the list and the
        // adapter.
        getTimer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getSingleMsg();
                    }
                });
            }
        }, 1 * 1000, 10 * 1000);
    }

    private void stopLoadMessageTimer() {
        // Called from onDestroy so that polling no longer updates views after the screen is gone.
        getTimer().cancel();
    }

    private void setListener() {
        if (feedbackAdapter == null) {
            feedbackAdapter = new FeedbackAdapter(this, feedbackMessages);
        }
        listView.setAdapter(feedbackAdapter);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSend.setOnClickListener(new OnClickWrapperListener(1500) {
            @Override
            public void onWrapperClick(View v) {
                // Whitespace-only input is rejected, but the untrimmed text is what gets cached,
                // shown and sent.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    toast("请输入你的问题~");
                } else if (!CommonUtils.isNetworkAvailable(activity)) {
                    toast(R.string.network_not_good);
                } else {
                    feedbackMessageCache = editContent.getText().toString();
                    //创建一个文字消息到列表中
                    if (feedbackAdapter != null) {
                        // The user's text goes to the adapter before the request, so it is visible
                        // even while the post is pending or if it fails.
                        feedbackAdapter.addCustomFeedbackMessageToList(feedbackMessageCache);
                    }
                    //发送反馈消息到服务器
                    postFeedbackMessage(editContent.getText().toString());
                }
            }
        });

        btnOpenPhoto.setOnClickListener(new OnClickWrapperListener(1000) {
            @Override
            public void onWrapperClick(View v) {
                //隐藏键盘
                hideInputKeyBroad();
                //打开图库
                openOptionPhotoWindow();
            }
        });


        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteWindowDialog();
            }
        });

        /**
         * 用于滚动屏幕控制收起软键盘
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetKeyboard();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is the idle scroll state; any touch scroll or fling hides the keyboard.
                if (scrollState != 0) {
                    resetKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull loads one older page. currentPage is raised before loadLocalMessage
                // reads it, and the work runs 100 ms later on the UI thread.
                runUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        loadLocalMessage();
                    }
                }, 100);
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the window root height and this layout's height grows when the
                // soft keyboard shrinks the layout. For example, 1920 minus 1100 gives 820, which
                // is over 300, so the list scrolls to its end after 400 ms. This check runs on
                // every layout pass.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                if (heightDiff > 300) {
                    scrollToListViewBottom(400);
                }
            }
        });
    }

    private void scrollToListViewBottom(int delayMillis) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With an empty list count - 1 would be -1, so selection is only set when at least
                // one row exists.
                if (listView.getRefreshableView().getCount() > 0) {
                    listView.getRefreshableView().setSelection(listView.getRefreshableView().getCount() - 1);
                }
            }
        }, delayMillis);
    }

    private void showDeleteWindowDialog() {
        deleteDialog = new BottomCustomDialogView(activity);
        // One-option sheet for clearing history. Its handler hides both sheets first, then asks
        // for confirmation before anything is deleted.
        deleteDialog.show(dialog_bg, null, new String[]{"清空聊天记录"}, new View.OnClickListener[]{new View.OnClickListener() {//删除记录
            @Override
            public void onClick(View v) {

                hidePhotoPickWidowDialog();
                hideDeleteMsgWidowDialog();
                DialogUtil.showMyDialog(activity, "", "确定要清空聊天记录吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        clearFeedbackMessage();
                    }
                });

            }
        }}, false, false);
    }

    private void clearFeedbackMessage() {
        //清楚本地所有的用户反馈缓存消息
        MsgManager.deleteFeedback(GlobalUtils.getString(sdk.getUserid()));
        //清除列表数据
        feedbackMessages.clear();
        //刷新适配器
        feedbackAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadDataStart() {
        // This override adds the question-list request to the base class's loading step.
        super.loadDataStart();
        getFeedbackFunction();
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before the base teardown so that no poll runs against a destroyed
        // screen.
        stopLoadMessageTimer();
        super.onDestroy();
    }

    /**
     * 不能刷新
     */
    private void disableListViewRefresh() {
        // Called when a page comes back short, meaning no older history is left; nothing in this
        // class turns refresh back on.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }


    /**
     * 获取服务器的功能列表
     */
    private void getFeedbackFunction() {
        //如果非直接对话模式，那么获取功能列表
        if (!isChatMode) {
            // Only in normal mode. A result list becomes one bot message through
            // transformMessages; on failure only the base handler's behaviour applies.
            HttpHelper.exeGet(activity, new FeedbackParam(), new HandleServerErrorHandler(getBaseContext(), true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    FeedbackModel feedbackModel = Json.get().toObject(response.toString(), FeedbackModel.class);
                    if (feedbackModel.hasResult()) {
                        List<String> funList = feedbackModel.data;
                        transformMessages(funList);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }


    public void postFeedbackMessage(String content) {
        //缓存提问内容
        feedbackMessageCache = content;
        int isFeedbackType;
        // Maps the mode to the is_send_msg flag: 1 in chat mode, 0 otherwise.
        if (isChatMode) {
            isFeedbackType = 1;
        } else {
            isFeedbackType = 0;
        }
        // The single-argument URLEncoder.encode uses the platform default charset.
        // saveFeedbackTextMessage reverses it with URLDecoder, for example "a b" becomes "a+b" and
        // then "a b" again.
        FeedbackPostParam feedbackPostParam = new FeedbackPostParam(URLEncoder.encode(content), isFeedbackType);
        postFeedbackMessage(feedbackPostParam, null);
    }

    public void postFeedbackMessage(String content, int is_send_msg) {
        // Same as above but the caller chooses is_send_msg directly; the raw, unencoded text is
        // what goes into the cache.
        FeedbackPostParam feedbackPostParam = new FeedbackPostParam(URLEncoder.encode(content), is_send_msg);
        feedbackMessageCache = content;
        postFeedbackMessage(feedbackPostParam, null);
    }

    public void postFeedbackMessage(String content, int is_send_msg, int msgType, String imagePath) {
        // Image path: content is the Base64 string, msgType is 1, and imagePath is the local file
        // used for display. feedbackMessageCache is left unchanged.
        FeedbackPostParam feedbackPostParam = new FeedbackPostParam(URLEncoder.encode(content), is_send_msg, msgType);
        postFeedbackMessage(feedbackPostParam, imagePath);
    }

    /**
     * 发送反馈到服务器
     *
     * @param feedbackPostParam
     */
    public void postFeedbackMessage(final FeedbackPostParam feedbackPostParam, final String imageFilePath) {
        // If hasResult is true, only the bot answer is appended and the user's message is not
        // saved locally. Otherwise the user's image or text is stored, and outside chat mode a
        // "received" tip follows. In both cases the input box is cleared and the keyboard hidden.
        HttpHelper.exePost(activity, feedbackPostParam, new ProgressHandler(activity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                FeedbackPostModel apiModel = Json.get().toObject(response.toString(), FeedbackPostModel.class);
                if (apiModel.hasResult()) {
                    //插入解答消息到列表
                    createResultFeedbackMessage(apiModel.data);
                } else {
                    // A post counts as an image only when its type is 1 and a file path was
                    // passed; anything else is stored as text from getContent, which still holds
                    // the encoded string.
                    if (feedbackPostParam.getType() == 1 && !TextUtils.isEmpty(imageFilePath)) {//图片
                        createImageFeedbackMessage(imageFilePath);
                    } else {//文本消息
                        saveFeedbackTextMessage(feedbackPostParam.getContent());
                    }
                    if (!isChatMode) {
                        //无解答结果，提示已收到反馈
                        createFeedbackSuccessTipMessage();
                    }
                }
                //状态重置
                editContent.getText().clear();
                resetKeyboard();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The toast tells the user whether the device has no network or the server failed.
                if (!Network.isNetworkAvailable(FeedbackActivity.this)) {
                    toast(R.string.network_not_good);
                } else {
                    toast("服务器偷偷溜去配音了，请稍等~");
                }
            }
        });
    }

    /**
     * 存储用户普通文本消息到缓存
     *
     * @param content
     */
    private void saveFeedbackTextMessage(String content) {
        FeedbackMsg feedbackMsg = new FeedbackMsg();
        feedbackMsg.setTo(GlobalUtils.getString(sdk.getUserid()));
        // Uses the same from value that getSingleMsg polls with and createImageFeedbackMessage
        // stores.
        feedbackMsg.setFrom("10011");
        feedbackMsg.setUser_name(GlobalUtils.getString(sdk.getUserid()));
        feedbackMsg.setUser_id(GlobalUtils.getString(sdk.getUserid()));
        feedbackMsg.setUser_head(GlobalUtils.getString(AppSdk.getInstance().getUser().getHeadbig()));
        feedbackMsg.setDate(DateUtils.formatDate(System.currentTimeMillis()));
        // Undoes the URL encoding applied in postFeedbackMessage, so the stored text is what the
        // user typed.
        feedbackMsg.setContent(URLDecoder.decode(content));
        feedbackMsg.setBtn_text("");
        feedbackMsg.setType(0);
        feedbackMsg.setExternal(null);
        MsgManager.saveFeedback(feedbackMsg);
    }

    /**
     * 将问题转换为Message,消息插入聊天界面
     */
    private void transformMessages(List<String> data) {
        // A null or empty list adds nothing, so no empty question bubble appears.
        if (data == null || data.size() == 0) {
            return;
        }
        FeedbackMsg feedbackMsg = new FeedbackMsg();
        feedbackMsg.setUser_name("秀宝");
        feedbackMsg.setUser_id("xiubao");
        feedbackMsg.setUser_head("drawable://" + R.drawable.message_system);
        feedbackMsg.setDate(DateUtils.formatDate(System.currentTimeMillis()));
        feedbackMsg.setContent("您是否遇到以下问题：");
        // The question strings go into external rather than content.
        feedbackMsg.setExternal(data);
        // Bot messages built here and in the greeting, tip and answer methods are not saved to
        // MsgManager, so they last only for this screen's lifetime.
        feedbackMessages.add(feedbackMsg);
        feedbackAdapter.notifyDataSetChanged();
    }

    /**
     * 消息插入聊天界面
     */
    private void insertHistoryAndWelcomeData() {
        // History is loaded and sorted first; the greeting is appended afterwards, so it sits
        // below the stored messages.
        loadLocalMessage();

        if (!isChatMode) {
            FeedbackMsg feedbackMsg = new FeedbackMsg();
            feedbackMsg.setUser_name("秀宝");
            feedbackMsg.setUser_id("xiubao");
            feedbackMsg.setUser_head("drawable://" + R.drawable.message_system);
            feedbackMsg.setContent("亲爱的秀友，您好！ 我是智能客服秀宝，请问有什么可以帮到您？");
            feedbackMsg.setDate(DateUtils.formatDate(System.currentTimeMillis()));
            feedbackMsg.setExternal(null);
            feedbackMessages.add(feedbackMsg);
            feedbackAdapter.notifyDataSetChanged();
        }
        // Scrolls right away and again after 1000 ms. Each run reads the row count at that moment,
        // so the second also covers rows added in between.
        scrollToListViewBottom(0);
        scrollToListViewBottom(1000);
    }

    private void loadLocalMessage() {
        /**查询反馈历史消息*/
        List<FeedbackMsg> feedbackMsgs = MsgManager.queryFeedbackMsgPage(currentPage, PAGE_SIZE, GlobalUtils.getString(sdk.getUserid()));
        if (feedbackMsgs == null || feedbackMsgs.size() < PAGE_SIZE) {
            //无数据禁止刷新
            disableListViewRefresh();
        }
        if (feedbackMsgs != null && feedbackMsgs.size() > 0) {
            // After adding, the whole list is re-sorted by date, which merges an older page and
            // any in-memory bot messages into one order.
            feedbackMessages.addAll(feedbackMsgs);
            //重新排序
            Collections.sort(feedbackMessages, new TimeComparator());
            feedbackAdapter.notifyDataSetChanged();
        }
        // Called even when nothing was loaded, so the refresh indicator always stops, both on
        // first load and on a pull.
        listView.onRefreshComplete();
    }

    /**
     * 反馈成功提示
     */
    private void createFeedbackSuccessTipMessage() {
        FeedbackMsg feedbackMsg = new FeedbackMsg();
        feedbackMsg.setUser_name("秀宝");
        feedbackMsg.setUser_id("xiubao");
        feedbackMsg.setUser_head("drawable://" + R.drawable.message_system);
        feedbackMsg.setDate(DateUtils.formatDate(System.currentTimeMillis()));
        feedbackMsg.setContent("秀宝已经收到您的问题，我们会尽快转交给相关技术部门进行处理，感谢您的反馈！（温馨提示：您也可以查看“常见问题”，也许有您需要的答案哟~）");
        feedbackMsg.setBtn_text("");
        feedbackMsg.setType(0);
        feedbackMsg.setExternal(null);
        feedbackMessages.add(feedbackMsg);
        feedbackAdapter.notifyDataSetChanged();
        // Jumps to the last row right away; the image path waits 500 ms instead.
        listView.getRefreshableView().setSelection(listView.getRefreshableView().getCount() - 1);
    }

    /**
     * 图片消息
     */
    private void createImageFeedbackMessage(String imageFilePath) {
        FeedbackMsg feedbackMsg = new FeedbackMsg();
        feedbackMsg.setTo(GlobalUtils.getString(sdk.getUserid()));
        feedbackMsg.setFrom("10011");
        feedbackMsg.setUser_name(GlobalUtils.getString(sdk.getUserid()));
        feedbackMsg.setUser_id(GlobalUtils.getString(sdk.getUserid()));
        feedbackMsg.setUser_head(GlobalUtils.getString(AppSdk.getInstance().getUser().getHeadbig()));
        feedbackMsg.setDate(DateUtils.formatDate(System.currentTimeMillis()));
        feedbackMsg.setContent("file://" + imageFilePath);
        feedbackMsg.setBtn_text("");
        feedbackMsg.setType(-2);
        feedbackMsg.setExternal(null);
        //插入到消息缓存
        MsgManager.saveFeedback(feedbackMsg);
        feedbackMessages.add(feedbackMsg);
        feedbackAdapter.notifyDataSetChanged();
        //延迟滚动到聊天底部
        runUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                listView.getRefreshableView().setSelection(listView.getRefreshableView().getCount() - 1);
            }
        }, 500);
    }

    /**
     * 重置状态
     */
    private void resetKeyboard() {
        //隐藏软键盘
        hideInputKeyBroad();
    }

    /**
     * 有效解答消息
     */
    private void createResultFeedbackMessage(Feedback data) {
        FeedbackMsg feedbackMsg = new FeedbackMsg();
        feedbackMsg.setUser_name("秀宝");
        feedbackMsg.setUser_id("xiubao");
        feedbackMsg.setUser_head("drawable://" + R.drawable.message_system);
        feedbackMsg.setDate(DateUtils.formatDate(System.currentTimeMillis()));
        feedbackMsg.setContent(data.getContent());
        feedbackMsg.setBtn_text(data.getBtn_text());
        // The button text and the message type come from the server's answer (btn_type).
        feedbackMsg.setType(data.getBtn_type());
        feedbackMsg.setExternal(null);
        feedbackMessages.add(feedbackMsg);
        feedbackAdapter.notifyDataSetChanged();
        listView.getRefreshableView().setSelection(listView.getRefreshableView().getCount() - 1);
    }

    /**
     * 无答案消息
     */
    private void createNoResultFeedbackMessage(String decode) {
        FeedbackMsg feedbackMsg = new FeedbackMsg();
        feedbackMsg.setUser_name("秀宝");
        feedbackMsg.setUser_id("xiubao");
        feedbackMsg.setDate(DateUtils.formatDate(System.currentTimeMillis()));
        feedbackMsg.setUser_head("drawable://" + R.drawable.message_system);
        feedbackMsg.setContent("对不起，我听不懂您在讲什么？您可以详细描述你的问题,或者点击直接反馈，由值班小编给您解答。");
        feedbackMsg.setBtn_text("直接反馈");
        // Type -1 with the "直接反馈" button text; the action comes from the decode argument.
        feedbackMsg.setType(-1);
        feedbackMsg.setAction(decode);
        feedbackMsg.setExternal(null);
        feedbackMessages.add(feedbackMsg);
        feedbackAdapter.notifyDataSetChanged();
        listView.getRefreshableView().setSelection(listView.getRefreshableView().getCount() - 1);
    }

    /**
     * 问题是否解决的询问消息
     */
    private void createNoSolveFeedbackMessage(String action) {
        FeedbackMsg feedbackMsg = new FeedbackMsg();
        feedbackMsg.setUser_name("秀宝");
        feedbackMsg.setUser_id("xiubao");
        feedbackMsg.setDate(DateUtils.formatDate(System.currentTimeMillis()));
        feedbackMsg.setUser_head("drawable://" + R.drawable.message_system);
        feedbackMsg.setContent("你的疑问是否已解决，如未解决请点击直接反馈");
        feedbackMsg.setBtn_text("直接反馈");
        feedbackMsg.setType(-1);
        feedbackMsg.setExternal(null);
        // Same shape as the no-answer message, with the action taken from the argument.
        feedbackMsg.setAction(action);
        feedbackMessages.add(feedbackMsg);
        feedbackAdapter.notifyDataSetChanged();
        listView.getRefreshableView().setSelection(listView.getRefreshableView().getCount() - 1);
    }

    /**
     * 获取单条消息,在聊天界面使用
     */
    private void getSingleMsg() {
        // Asks MsgUtil for new messages from sender "10011". A null or empty result returns
        // without changing the list or the app flag.
        MsgUtil.getSingleMsg(activity, (DubbingShowApplication) activity.getApplication(), "10011", new MsgUtil.ServerCallBack() {
            @Override
            public void getData(Object obj) {
                List<ChatMsg> mList = (List<ChatMsg>) obj;
                if (mList == null || mList.size() == 0) {
                    return;
                }

                ((DubbingShowApplication) activity.getApplication()).needFeedbackPoint = false;

                List<FeedbackMsg> feedbackMsgs = new ArrayList<FeedbackMsg>();
                for (int i = 0; i < mList.size(); i++) {
                    ChatMsg chatMsg = mList.get(i);
                    FeedbackMsg feedbackMsg = new FeedbackMsg();
                    feedbackMsg.setTo(GlobalUtils.getString(SupportInterface.sdk.getUserid()));
                    feedbackMsg.setFrom("10011");
                    feedbackMsg.setUser_head("drawable://" + R.drawable.message_system);
                    feedbackMsg.setUser_name("秀宝");
                    feedbackMsg.setUser_id("xiubao");
                    feedbackMsg.setFeedback(false);
                    feedbackMsg.setType(0);
                    try {
                        if (chatMsg.getContent() != null) {
                            // The message body is JSON and only its "c" field is shown. If parsing
                            // fails, content stays unset but the message is still saved and added.
                            feedbackMsg.setContent(new JSONObject(chatMsg.getContent()).getString("c"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    feedbackMsg.setDate(chatMsg.getDate());
                    feedbackMsgs.add(feedbackMsg);
                }
                // The whole batch is saved in one call, then appended unsorted after the existing
                // rows and scrolled to after 100 ms.
                MsgManager.saveFeedback(feedbackMsgs);//保存反馈消息记录
                feedbackMessages.addAll(feedbackMsgs);

                feedbackAdapter.notifyDataSetChanged();
                scrollToListViewBottom(100);
            }
        });

    }


    //===========================UPLOAD IMAGE=================================
    private File photoFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path across recreation; onCreate reads it back under the same
        // "photoFile" key.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Video pick: the file must exist, be at least 1000 bytes, last at least 8000 ms and less
        // than MAX_TIME + 1000 ms, and end in mp4, mov, avi or mkv before VideoClipActivity opens.
        // A duration read error counts as an invalid video.
        if (resultCode == RESULT_OK && requestCode == Config.REQUEST_PICK_VIDEO) {

            Uri uri = data.getData();
            String videoPath = Util.getPath(this, uri);
            File file = new File(videoPath);
            if (!file.exists()) {

                Toast.makeText(this, "该视频不存在，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }
            if (file.length() < 1000) {

                Toast.makeText(this, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                long time = MediaUtil.getFileDuration(videoPath);
                if (time >= VideoClipActivity.MAX_TIME + 1000) {
                    Toast.makeText(this, "请选择长度小于3分钟的素材", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (time < 8*1000) {
                    Toast.makeText(this, "素材长度不得低于8s", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }

            // Checks the last three characters case-insensitively, so "clip.MOV" yields "MOV" and
            // is accepted.
            String name = videoPath.substring(videoPath.length() - 3, videoPath.length());
            if (name.equalsIgnoreCase("mp4") || name.equalsIgnoreCase("mov")
                    || name.equalsIgnoreCase("avi") || name.equalsIgnoreCase("mkv")) {
                mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
                Intent s_intent = new Intent(FeedbackActivity.this, VideoClipActivity.class);
                s_intent.putExtra("videoPath", videoPath);
                startActivityForResult(s_intent, Config.REQUEST_UPLOAD);
            } else {
                Toast.makeText(FeedbackActivity.this, getString(R.string.choice_valid_video_file), Toast.LENGTH_LONG).show();
            }
        }

        // Runs for every OK result, including the video branch above; only request codes 1200 and
        // 13 are handled here.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1200: {//相册选图
                    // Each returned path is handled and posted on its own, so several selected
                    // photos become several messages.
                    ArrayList<String> filePaths = data.getStringArrayListExtra("com.velnonex.photo.select.extra.PHOTO_PATHS");
                    if (filePaths != null && filePaths.size() > 0) {
                        for (int i = 0; i < filePaths.size(); i++) {
                            String tempPath = filePaths.get(i);
                            compressImageHandle(tempPath, 1200);//开始压缩发送
                        }
                    }
                }
                break;
                case 13: {//调取相机拍照处理
                    // photoFile was set when the camera was launched, or restored from saved
                    // state, and must exist before it is sent.
                    if (photoFile != null && photoFile.exists()) {
                        compressImageHandle(photoFile.getAbsolutePath(), 13);//开始压缩发送
                    }
                }
                break;
            }
        }
    }

    private void compressImageHandle(String imagePath, int imageFormType) {
        File orgFile = new File(imagePath);
        // A missing file stops here with a toast, before any size checks.
        if (!orgFile.exists()) {
            Toast.makeText(FeedbackActivity.this, "图片未找到~", Toast.LENGTH_SHORT).show();
            return;
        }
        long length = orgFile.length();
        Log.e("length :" + length);
        // Both request codes go to the same handler.
        switch (imageFormType) {
            case 13: {//相机处理逻辑
                handleCameraImage(imagePath, orgFile);
                break;
            }
            case 1200: {//相册处理逻辑
                handleCameraImage(imagePath, orgFile);
                break;
            }
        }
    }

    private void handleCameraImage(String imagePath, File orgFile) {
        long length = orgFile.length();
        // Files over 100 KiB and under 10 MiB are compressed with gear 3, files over 10 MiB are
        // rejected, and all others are sent as they are. For example, 50 KiB is sent directly, 2
        // MiB is compressed and 12 MiB is refused. Exactly 10485760 bytes meets neither bound, so
        // it is sent directly.
        if (length > 100 * 1024 && length < 10 * 1024 * 1024L) {//满足大小,则开始压缩
            Luban.from(FeedbackActivity.this).load(imagePath).putGear(3).setCompressListener(new Luban.OnCompressListener() {
                @Override
                public void onSuccess(File imageFile) {
                    String imageBase64;
                    String compressImage = imageFile.getAbsolutePath();
                    // This only logs; the Base64 string is built again on the next step.
                    Log.e(TAG, Base64Util.getImageBase64Str(compressImage));
                    //发送图片
                    imageBase64 = Base64Util.getImageBase64Str(compressImage);
                    // Posted with is_send_msg 1 and type 1, passing the compressed file's path for
                    // display.
                    postFeedbackMessage(imageBase64, 1, 1, compressImage);

                }

                // If compression fails, no message is sent and the user is shown a toast.
                @Override
                public void onError(Throwable e) {
                    Toast.makeText(FeedbackActivity.this, "图片压缩失败~", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                }
            }).launch();
        } else if (length > 10 * 1024 * 1024L) {
            Toast.makeText(FeedbackActivity.this, "图片过大~", Toast.LENGTH_SHORT).show();
            return;
        } else {
            //直接发送
            String imageBase64;
            // Small files skip compression and the original path is both encoded and shown.
            String compressImage = orgFile.getAbsolutePath();
            //发送图片
            imageBase64 = Base64Util.getImageBase64Str(compressImage);
            postFeedbackMessage(imageBase64, 1, 1, orgFile.getAbsolutePath());
        }
    }

    /**
     * 打开相册选取图片界面
     */
    private void openOptionPhotoWindow() {
        bottomCustomDialogView.show(dialog_bg, null, new String[]{"拍一张", "相册选图"}, new View.OnClickListener[]{new View.OnClickListener() {//拍摄
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The temp file is named from the SDK clock plus "temp.jpg" in
                    // Common.TEMP_DIR. Any old file of that name is removed and an empty one
                    // created. The camera writes to it through EXTRA_OUTPUT, so the result is read
                    // from photoFile, not from the intent. If createNewFile fails, the camera is
                    // still launched.
                    photoFile = new File(Common.TEMP_DIR + "/" + sdk.getCurrentTimeMillis() + "temp.jpg");
                    if (photoFile.exists()) {
                        photoFile.delete();
                    }
                    try {
                        photoFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(intent, 13);
                    bottomCustomDialogView.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new View.OnClickListener() {//相册选图
            @Override
            public void onClick(View v) {
                try {
                    // Request code 1200 matches the gallery branch in onActivityResult.
                    startActivityForResult(GalleryActivity.createChatIntent(getString(R.string.chat_send_tip), 1), 1200);
                    bottomCustomDialogView.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }}, false, false);
    }

    //=============================END==================================


    public static class Session {

        /**
         * 当前提问状态
         */
        int state;

        /**
         * 当前关键词
         */
        String action;

        /**
         * Holds a question state number and the current keyword, with plain getters and setters.
         */
        public Session(int state, String action) {
            this.state = state;
            this.action = action;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    public class TimeComparator implements Comparator<FeedbackMsg> {
        @Override
        public int compare(FeedbackMsg join1, FeedbackMsg join2) {
            String time1 = join1.getDate();
            String time2 = join2.getDate();
            // Orders by String.compareTo on getDate, so the result matches time order only when
            // the stored date text puts its larger units first.
            return time1.compareTo(time2);
        }
    }

    @Override
    public void finish() {
        // Both hide calls must return true, meaning neither sheet was open. Because && stops
        // early, if the photo sheet was open the delete sheet is not checked, and a later finish
        // is needed for it.
        if (hidePhotoPickWidowDialog() && hideDeleteMsgWidowDialog())
            super.finish();
    }

    private boolean hidePhotoPickWidowDialog() {
        boolean isHide = true;
        // Returns false when it had to hide an open sheet, which blocks finish.
        if (bottomCustomDialogView != null && bottomCustomDialogView.isShowing()) {
            bottomCustomDialogView.hide();
            isHide = false;
        }
        return isHide;
    }

    private boolean hideDeleteMsgWidowDialog() {
        boolean isHide = true;
        // Same rule for the clear-history sheet; a deleteDialog that was never built counts as
        // hidden.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.hide();
            isHide = false;
        }
        return isHide;
    }
}
