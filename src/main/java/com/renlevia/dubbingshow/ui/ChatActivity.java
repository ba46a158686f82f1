/*
 * Runs a one-to-one or group chat screen. It reads the peer, the chat type and an optional share
 * payload from the launching intent, shows stored messages a page at a time, and polls the server
 * every ten seconds for new ones. Sent text, voice, image and share messages go out through
 * MsgUtil or HttpHelper, and every success path stamps the returned ChatMsg with the current user,
 * saves it through MsgManager, appends it to the ChatAdapter and scrolls down. onCreate fixes the
 * call order: intent data first, then views, then init, which creates the adapter that listeners
 * and callbacks share. Playback keeps one VoiceTask and one playing ChatMsg at a time, and popups
 * are built once and reused.
 */
package com.renlevia.dubbingshow.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.adapter.ChatAdapter;
import com.renlevia.dubbingshow.entity.ChatMsg;
import com.renlevia.dubbingshow.entity.GroupMsgTag;
import com.renlevia.dubbingshow.entity.MsgEvent;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.ChatCommentView;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.media.VoiceError;
import com.evsavio.appsdk.media.VoiceListener;
import com.evsavio.appsdk.media.VoiceManager;
import com.evsavio.appsdk.media.VoiceTask;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.message.ChatStateParam;
import com.evsavio.appsdk.modle.msg.SendMsgWithFileParam;
import com.evsavio.appsdk.modle.user.ConversationItem;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Luban;
import com.velnonex.photoselect.GalleryActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面
 */
public class ChatActivity extends com.renlevia.dubbingshow.act.BaseActivity implements
		ChatCommentView.OnChatCommentViewListener,
		ChatAdapter.OnChatItemListener {

	/**
	 * The gallery picker is asked for at most this many images, though request 1200 still loops
	 * over every returned path.
	 */
	private static final int MAX_PHOTO_NUM = 1;
	private static final String TAG = ChatNewActivity.class.getSimpleName();
	/**
	 * Compared with the chatType intent extra; the group value also switches polling to the
	 * cursor-based group fetch.
	 */
	public static int CHATTYPE_SINGLE = 0; // 单聊
	public static int CHATTYPE_GROUP = 1; // 群聊

	private TitleBar titleBar;
	private PullToRefreshListView chatDialogListView;
	private View dialog_bg;
	private TextView tip;
	private ChatCommentView chatCommentView;
	private BottomCustomDialogView bottomCustomDialogView;
	/** 聊天适配器 */
	private ChatAdapter chatAdapter;
	/** 当前激活的语音任务 */
	private VoiceTask currentTask;
	/** 上一条聊天对象 */
	private ChatMsg lastTarget;

	/**
	 * Read from the intent; when set, it hides the user-space entry in the action popup and, for
	 * group chats, the title bar action, and it is passed to the adapter.
	 */
	private boolean isPiaMsg;

	private String toChatUsername;// 聊天人id
	private String nickname;// 聊天人昵称
	private int darenunion;// 是否是达人
	private int relation;// 是否互相关注
	private String headimg;

	public final int PAGE_SIZE = 20;// 每页显示条数
	private int liveId;// 直播ID
	private String myUserId;// 当前用户的id

	private String sourceId;// 分享ID
	private String sourceTitle;// 分享标题
	private String sourceImg;// 分享图片
	private int sourceUserId;// 分享的作者ID

	private int chatType; // 聊天类型
	private String groupid; // 群聊id
	private String grouptitle; // 群聊title
	private TextView actionlist; // 设置
	/**
	 * Filled asynchronously by getMessageState for single chats and handed to the adapter; it
	 * stays "0" otherwise.
	 */
	public String type = "0"; // 消息接收状态
	/**
	 * Share type from the "type" intent extra; it selects the share message sent on open, and a
	 * non-empty value makes processBack return RESULT_OK.
	 */
	private String chatState; // 分享类型

	private View alertdialog_view;
	private PopupWindow alertdialog_popupWindow;
	private Button btnCancel_alertdialog;
	private Button btnSubmit_alertdialog;
	/**
	 * Camera output file; its path survives activity recreation through onSaveInstanceState, so
	 * request 13 can still find the picture.
	 */
	private File photoFile;

	private boolean isEmojiShowing;
	/**
	 * Set whenever the keyboard or input panel may be open; the next back press then only resets
	 * the input view and clears this flag.
	 */
	private boolean isKeyBroadOpen;
	private String token;// 用户token
	private String userhead;// 聊天人头像
	private String playUrl;

	private int pc;
	private int gc;
	private ReportView reportView;
	/**
	 * True while the list is scrolled to within four rows of its end; polled messages auto-scroll
	 * to the bottom only in that case.
	 */
	private boolean isKeepScrolling = true;
	private Button btnReport;
	private LoginPopWindow loginPopWindow;
	private Dialog progressDialog;

	private boolean canLoadMore = true;// 是否可加载更多历史消息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path saved in onSaveInstanceState, because the activity can
		// be recreated while the camera app is in front.
		if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null)
			photoFile = new File(savedInstanceState.getString("photoFile"));
		setContentView(R.layout.activity_private_message);
		// Registered before init, so the MsgEvent posted by createConversationIfNotExist also
		// reaches onEventMainThread here; onDestroy unregisters.
		EventBus.getDefault().register(this);
		initIntentData();
		// Started before the adapter exists; init applies whatever type holds by then, and a later
		// response updates the adapter directly.
		if (chatType == CHATTYPE_SINGLE)// 个聊需要获取对应的消息状态
			getMessageState();
		// Order matters: views must be found before initView and init, init creates the adapter,
		// and setListener and proccessShareRequest rely on both.
		findViewById();
		initView();
		init();
		setListener();
		proccessShareRequest();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoFile != null)
			outState.putString("photoFile", photoFile.getAbsolutePath());
	}

	/**
	 * Sends the share carried in the intent once the chat is open. Source, video and live shares
	 * need an id, image and title; topic shares need a nonzero author id and an id, which must
	 * parse as an integer. Other or absent types send nothing.
	 */
	private void proccessShareRequest() {
		if (Config.SOURCE_TYPE.equals(chatState) || Config.VIDEO_TYPE.equals(chatState)
				|| Config.LIVE_TYPE.equals(chatState)) {
			if (!TextUtil.isEmpty(sourceId) && !TextUtil.isEmpty(sourceImg)
					&& !TextUtil.isEmpty(sourceTitle)) {
				handShareMessage();
			}
		} else if (Config.TOPIC_TYPE.equals(chatState)) {
			if (sourceUserId != 0 && !TextUtil.isEmpty(sourceId)) {
				if (!CommonUtils.isNetworkConnect(this))
					Toast.makeText(this, R.string.network_error,
							Toast.LENGTH_SHORT).show();
				else {
					// Topic shares go through the article sender with message type 11; the reply
					// is stamped, stored, appended and scrolled to like every other sent message.
					MsgUtil.sendShareArticleMsg(this, mDubbingShowApplication,
							11, sourceUserId, Integer.valueOf(sourceId),
							sourceTitle, sourceImg, toChatUsername, chatType,
							new MsgUtil.ServerCallBack() {
								@Override
								public void getData(Object obj) {
									ChatMsg chatMsg = (ChatMsg) obj;
									fillChatMsg(chatMsg);
									MsgManager.saveChatMsg(chatMsg);
									chatAdapter.updateData(chatMsg);
									chatDialogListView
											.getRefreshableView()
											.setSelection(chatDialogListView
													.getRefreshableView()
													.getCount() - 1);
								}
							},
							new MsgUtil.ServerCallBackFail() {
								@Override
								public void onFail(Object obj) {
									toast(R.string.send_msg_fail_tip_str);
								}
							});
				}
			}
		}
	}

	/**
	 * Reads every chat and share parameter from the launching intent; myUserId and token stay null
	 * when no user is logged in, and initView then shows the login window.
	 */
	private void initIntentData() {
		toChatUsername = getIntent().getStringExtra("youruserid"); // 接收方id
		userhead = getIntent().getStringExtra("userhead");
		isPiaMsg = getIntent().getBooleanExtra("isPiaMsg", false);
		nickname = getIntent().getStringExtra("nickname"); // 接收方昵称
		darenunion = getIntent().getIntExtra("darenunion", 0); // 是否是达人
		relation = getIntent().getIntExtra("relation", 0); // 是否互相关注
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE); // 消息类型
		groupid = getIntent().getStringExtra("groupid"); // 接收方群id
		grouptitle = getIntent().getStringExtra("grouptitle"); // 接收方群title
		if (mDubbingShowApplication.mUser != null) {
			myUserId = String.valueOf(mDubbingShowApplication.mUser.getUserid());
			token = mDubbingShowApplication.mUser.getToken();
		}
		liveId = getIntent().getIntExtra("liveId", 0);
		sourceId = getIntent().getStringExtra("sourceId");
		sourceTitle = getIntent().getStringExtra("sourceTitle");
		sourceImg = getIntent().getStringExtra("sourceImg");
		chatState = getIntent().getStringExtra("type");
		sourceUserId = getIntent().getIntExtra("userId", 0);
		playUrl = getIntent().getStringExtra("play_url");
		// 分享的内容需要一系列参数
		pc = getIntent().getIntExtra("pc", 0);
		gc = getIntent().getIntExtra("gc", 0);
		headimg = getIntent().getStringExtra("headimg");
	}

	/**
	 * Maps the share type to a message type: 10 by default, 9 for video, 12 for live.
	 * postShareMessage routes type 12 to the video sender together with playUrl.
	 */
	private void handShareMessage() {
		int msgType = 10;
		if (Config.VIDEO_TYPE.equals(chatState)) {
			msgType = 9;
		}
		if (Config.LIVE_TYPE.equals(chatState)) {
			msgType = 12;
		}
		postShareMessage(msgType, sourceTitle, sourceId, sourceImg);
	}

	// 单聊时需要获取消息的状态
	private void getMessageState() {
		// The response data is read as a string into type; a parse error is printed and leaves
		// type unchanged.
		ChatStateParam chatStateParam = new ChatStateParam(toChatUsername);
		HttpHelper.exeGet(this, HttpConfig.GET_MESSAGE_RECEIVE,
				chatStateParam, new ProgressHandler(this) {
					@Override
					public void onSuccess(
							int statusCode,
							Header[] headers,
							org.json.JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							ApiModel apiModel = Json.get().toObject(
									response.toString(), ApiModel.class);

							if (apiModel != null && apiModel.isSuccess()) {
								type = GlobalUtils.getString(apiModel.data);
								if (chatAdapter != null)
									chatAdapter.setType(type);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Makes sure a conversation row exists for this peer. A new row starts with empty content and
	 * time, and 1.5 s later a MsgEvent(true) is posted so that subscribers, this activity
	 * included, refresh.
	 */
	private void createConversationIfNotExist() {
		List<ConversationItem> items = MsgManager.queryConversations(myUserId,
				toChatUsername);
		if (items == null || items.size() <= 0) {
			ConversationItem conversationItem = new ConversationItem();
			conversationItem.setUserid(toChatUsername);
			conversationItem.setMyuserid(myUserId);
			conversationItem.setIsgroup(chatType);
			conversationItem.setNickname(nickname);
			conversationItem.setUserhead(userhead);
			conversationItem.setDarenunion(darenunion);
			conversationItem.setRelation(relation);
			conversationItem.setContent("");
			conversationItem.setTime("");
			MsgManager.saveConversation(conversationItem);
			runUiThreadDelay(new Runnable() {
				@Override
				public void run() {
					EventBus.getDefault().post(new MsgEvent(true));
				}
			}, 1500);
		}

	}

	/**
	 * Cursor for group polling, holding the id of the newest group message known. It is set in
	 * init, advanced by each group poll, and persisted as a GroupMsgTag.
	 */
	private String groupMsgId = "0";// 群组信息标签

	/**
	 * Loads the first page of stored messages, builds the adapter, seeds the group cursor and
	 * starts polling. For example, 12 stored messages is fewer than PAGE_SIZE 20, so
	 * pull-to-refresh is disabled because no older page can exist.
	 */
	private synchronized void init() {
		createConversationIfNotExist();
		List<ChatMsg> chatMsgList = QueryPages(currentPage, PAGE_SIZE,
				myUserId, toChatUsername);

		loge(chatMsgList.toString());
		if (chatMsgList.size() < PAGE_SIZE)
			chatDialogListView.setMode(PullToRefreshBase.Mode.DISABLED);
		chatAdapter = new ChatAdapter(this, chatMsgList, mDubbingShowApplication,
				chatType == CHATTYPE_GROUP, myUserId, relation, isPiaMsg, null);
		chatAdapter.setType(type);
		chatDialogListView.setAdapter(chatAdapter);

		if (chatMsgList != null && chatMsgList.size() > 0) {
			// String.valueOf turns a null message id into the text "null", which is mapped back to
			// "0" below.
			groupMsgId = String.valueOf(chatMsgList
					.get(chatMsgList.size() - 1).getMsgId());
			if (groupMsgId.equals("null")) {
				groupMsgId = "0";
			}
		} else {
			// With no stored messages the cursor falls back to the saved tag; queryGroupMsgTag
			// itself returns "0" when no tag exists.
			groupMsgId = "0";
			String tempId = queryGroupMsgTag();
			if (!TextUtils.isEmpty(tempId)) {
				groupMsgId = tempId;
			}
		}

		// Scrolls once now and again after one second, so the list still ends on the newest row if
		// layout settles later.
		scrollToListViewBottomDelayed(0);
		scrollToListViewBottomDelayed(1000);
		// Polling starts only after the adapter is set, since every poll callback writes into it.
		initTimer();
		// 设置标题
		if (chatType == CHATTYPE_SINGLE)
			titleBar.setTitle(nickname);
		else
			titleBar.setTitle(grouptitle);
	}

	private String queryGroupMsgTag() {
		GroupMsgTag tag = MsgManager.queryGroupMsgTagId(myUserId,
				toChatUsername);
		return tag != null ? tag.getMsgId() : "0";
	}

	private void initTimer() {
		// The task runs at once and then every 10 s on the timer's thread; initRefreshMsg moves to
		// the UI thread itself.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				initRefreshMsg();
			}
		};
		getTimer().schedule(timerTask, new Date(), 10 * 1000);
	}

	/**
	 * Fetches new messages on the UI thread and merges them into both the adapter and the
	 * database.
	 */
	private void initRefreshMsg() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (chatType == CHATTYPE_SINGLE) {
					// Single chats need a numeric peer id; a value such as "abc" fails
					// Long.valueOf and closes the screen instead of polling.
					try {
						Long.valueOf(toChatUsername);
						Log.e(TAG, "Long.valueOf(toChatUsername): " + toChatUsername + " success");
					} catch (NumberFormatException e) {
						Log.e(TAG, "Long.valueOf(toChatUsername): " + toChatUsername + "  e:" + e.getMessage());
						e.printStackTrace();
						finish();
						return;
					}
					MsgUtil.getSingleMsg(
							ChatActivity.this,
							mDubbingShowApplication,
							toChatUsername,
							new MsgUtil.ServerCallBack() {
								@Override
								public void getData(Object obj) {
									List<ChatMsg> list = (List<ChatMsg>) obj;
									// Incoming single-chat messages get the peer's name and avatar
									// from the intent and are addressed from the peer to the
									// current user before saving.
									for (ChatMsg item : list) {

										item.setUser_name(nickname);
										item.setUser_head(userhead);
										item.setUser_id(toChatUsername);
										item.setFrom(toChatUsername);
										item.setTo(myUserId);
									}

									// An empty result changes nothing; a non-empty one is shown
									// and stored, and it is scrolled to only if the user was
									// already near the bottom.
									if (list.size() > 0) {
										chatAdapter.updateData(list);
										MsgManager.saveChatMsg(list);
										if (isKeepScrolling)
											chatDialogListView
													.getRefreshableView()
													.setSelection(chatDialogListView
															.getRefreshableView()
															.getCount() - 1);
									}

								}
							});
				} else {
					MsgUtil.getGroupMessages(ChatActivity.this,
							mDubbingShowApplication, toChatUsername,
							groupMsgId, new MsgUtil.ServerCallBack() {
								@Override
								public void getData(Object obj) {
									List<ChatMsg> list = (List<ChatMsg>) obj;
									// The cursor moves to the last message of the batch and is
									// saved, so the next poll and a later visit ask only for newer
									// messages. For example, a batch ending with id 57 makes the
									// next request start from "57".
									if (list.size() > 0) {
										groupMsgId = String.valueOf(list.get(
												list.size() - 1).getMsgId());
										MsgManager
												.saveGroupMsgTag(new GroupMsgTag(
														groupMsgId,
														myUserId,
														toChatUsername));
									}
									// Group messages keep their own sender name and avatar; only
									// from and to are set, with from holding the group id.
									for (ChatMsg item : list) {
										item.setFrom(toChatUsername);
										item.setTo(myUserId);
									}

									com.litesuits.android.log.Log.e(TAG, "groupMsgId :" + groupMsgId);
									if (list.size() > 0) {
										chatAdapter.updateData(list);
										MsgManager.saveChatMsg(list);
										if (isKeepScrolling)
											chatDialogListView
													.getRefreshableView()
													.setSelection(chatDialogListView
															.getRefreshableView()
															.getCount() - 1);
									}
								}
							});
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cancels pending image compressions for this activity so that their callbacks do not run
		// after it is gone.
		Luban.from(this).cancel();
	}

	private void findViewById() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		actionlist = titleBar.getRightView();
		chatDialogListView = (PullToRefreshListView) findViewById(R.id.chatDialog);
		tip = (TextView) findViewById(R.id.tip);
		dialog_bg = findViewById(R.id.dialogBgView);
		chatCommentView = (ChatCommentView) findViewById(R.id.chatCommentView);
		bottomCustomDialogView = new BottomCustomDialogView(this);
	}

	/**
	 * Without a logged-in user it shows the login window over the dim background; after login the
	 * method runs again, or the screen closes if login failed. With a user it shows the title bar
	 * action and sizes it to the icon bitmap's pixel size.
	 */
	private void initView() {
		if (mDubbingShowApplication.mUser == null) {
			loginPopWindow = new LoginPopWindow(ChatActivity.this,
					mDubbingShowApplication);
			loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
				@Override
				public void afterLogin(User user) {
					if (mDubbingShowApplication.mUser == null) {
						Toast.makeText(ChatActivity.this, R.string.loginfail,
								Toast.LENGTH_LONG).show();
						finish();
					} else {
						initView();
					}
				}
			});
			loginPopWindow.show(dialog_bg);
		} else {
			MobclickAgent.onEvent(this, "club", "进入社团群聊");
			chatDialogListView.getRefreshableView().setOverScrollMode(
					View.OVER_SCROLL_NEVER);
			actionlist = titleBar.getRightView();
			actionlist.setVisibility(View.VISIBLE);
			actionlist.setBackgroundResource(R.drawable.letter_icon_more);
			// The layout params are changed in place; the bitmap is decoded only to read its width
			// and height.
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) actionlist.getLayoutParams();
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.letter_icon_more);
			p.width = bitmap.getWidth();
			p.height = bitmap.getHeight();
		}

	}

	private void setListener() {
		titleBar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processBack();
			}
		});
		// The title bar action is hidden only for group chats opened with isPiaMsg.
		if (chatType != CHATTYPE_SINGLE && isPiaMsg) {
			actionlist.setVisibility(View.GONE);
		} else {
			actionlist.setVisibility(View.VISIBLE);
		}
		actionlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Single chats open the action popup; group chats open group details with request
				// 12, and an OK result clears the list in onActivityResult.
				if (chatType == CHATTYPE_SINGLE) {// 聊天设置
					chatCommentView.resetChatView();
					showReportWindow(actionlist);
				} else {// 群聊设置
					Intent intent = new Intent(ChatActivity.this,
							GroupDetailsActivity2.class);
					Bundle bun = new Bundle();
					bun.putString("groupId", toChatUsername);
					bun.putString("username", nickname);
					bun.putString("userhead", userhead);
					bun.putInt("verified", darenunion);
					intent.putExtras(bun);
					startActivityForResult(intent, 12);
				}

			}
		});

		chatDialogListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {

						// Loads the next older page after 200 ms. A page shorter than PAGE_SIZE
						// disables further pulls: for example, 7 rows on page 3 means the history
						// is exhausted.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (canLoadMore) {
									currentPage++;
									List<ChatMsg> temps = QueryPages(currentPage,
											PAGE_SIZE, myUserId, toChatUsername);
									if (temps != null && temps.size() < PAGE_SIZE)
										chatDialogListView.setMode(PullToRefreshBase.Mode.DISABLED);
									chatAdapter.updateData(temps);
									chatDialogListView.onRefreshComplete();
								}
							}
						}, 200);
					}
				});

		final View activityRootView = findViewById(R.id.rootview);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The root view's height minus this view's height grows when the soft
						// keyboard shrinks the window. A difference of more than 300 pixels, or an
						// open emoji panel, counts as an open keyboard.
						int heightDiff = activityRootView.getRootView()
								.getHeight() - activityRootView.getHeight();
						if (heightDiff > 300 || isEmojiShowing) {
							scrollToListViewBottomDelayed(400);
							isKeyBroadOpen = true;
						}
					}
				});
		chatDialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Tapping a row, like starting a scroll below, closes the input panel and sets the
				// flag so the next back press is handled as a keyboard close.
				chatCommentView.resetChatView();
				isKeyBroadOpen = true;
			}
		});
		chatDialogListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					chatCommentView.resetChatView();
					isKeyBroadOpen = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Near-bottom test. For example, with rows 10 to 17 visible out of 20, 10 + 8 = 18
				// is at least 20 - 4 = 16, so polled messages will auto-scroll.
				isKeepScrolling = firstVisibleItem + visibleItemCount >= totalItemCount - 4;
			}
		});
		// 评论框
		chatCommentView.setChatPostListener(this);
		// 录音
		chatCommentView.setRecorderListener(new ChatCommentView.OnRecorderLister() {
			@Override
			public void onRecordStarted() {
				// Recording cannot overlap playback, so any playing voice is stopped and its
				// animation cleared when recording starts.
				stopPlayingVoice();
				clearVoiceAnim();
			}

			@Override
			public void onRecordError() {
			}

			@Override
			public void onRecordCompleted(String voicePath) {
			}
		});

	}

	/**
	 * Stamps a message the current user sent: the message's to value becomes from, to becomes
	 * myUserId, and the name, avatar and user id come from the logged-in user. Every send path
	 * calls this before saving, so stored outgoing rows share one shape.
	 */
	private void fillChatMsg(ChatMsg chatMsg) {
		chatMsg.setFrom(chatMsg.getTo());
		chatMsg.setTo(myUserId);
		chatMsg.setUser_name(AppSdk.getInstance().getUser().getNickname());
		chatMsg.setUser_head(AppSdk.getInstance().getUser().getHeadsmall());
		chatMsg.setUser_id(myUserId);
	}

	private PopupWindow report_popupWindow;
	private View report_view;
	private Button btnClear_ReportView;
	private Button btnBlackList_ReportView;
	private Button btnToSpace_ReportView;
	private TextView txtContent_alertdialog;
	private TextView txtTitle_alertdialog;
	private Button btnCancel_ReportView;
	private View line;

	// 举报/清除记录/加入黑名单/去用户空间
	private void showReportWindow(View v) {
		// Builds the action popup once and reuses it. Button visibility is fixed at the first
		// build from chatType and isPiaMsg, which come from the intent.
		dialog_bg.setVisibility(View.VISIBLE);
		if (report_popupWindow == null) {
			report_view = getLayoutInflater().inflate(
					R.layout.chat_action_view, null);
			btnClear_ReportView = (Button) report_view
					.findViewById(R.id.btnClear);// 清除记录按钮
			btnBlackList_ReportView = (Button) report_view
					.findViewById(R.id.btnBlackList);
			btnToSpace_ReportView = (Button) report_view
					.findViewById(R.id.btnToSpace);
			btnCancel_ReportView = (Button) report_view
					.findViewById(R.id.btnCancel);
			btnReport = (Button) report_view.findViewById(R.id.btnReport);
			line = report_view.findViewById(R.id.line);
			if (chatType == 1) {
				btnReport.setVisibility(View.GONE);
			} else {
				btnReport.setVisibility(View.VISIBLE);
			}
			if (isPiaMsg) {
				btnToSpace_ReportView.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				btnToSpace_ReportView.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}
			btnClear_ReportView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The confirm action stops playback, deletes stored messages, clears the
					// conversation row and empties the list; the screen stays open.
					showAlertDialogWindow(dialog_bg, "删除信息",
							"你确定删除与该用户的聊天信息吗?", "删除", "取消",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									stopPlayingVoice();
									dialog_bg.setVisibility(View.GONE);
									MsgManager.deleteChatMsgByUserId(toChatUsername, myUserId);
									MsgManager.clearTargetConversation(toChatUsername, myUserId);
									if (chatAdapter != null) {
										chatAdapter.clear();
									}
									if (report_popupWindow != null) {
										report_popupWindow.dismiss();
									}
									if (alertdialog_popupWindow != null) {
										alertdialog_popupWindow.dismiss();
									}
								}
							}, v.getTag());
					report_popupWindow.dismiss();

				}
			});
			btnBlackList_ReportView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming only dismisses the dialogs here; blackListToService deletes the
					// data and closes the screen when the server reports success.
					showAlertDialogWindow(dialog_bg, "加入黑名单",
							"他不能再私信你,且你们的私信会被删除。", "加入黑名单", "取消",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (alertdialog_popupWindow != null) {
										alertdialog_popupWindow.dismiss();
									}
									dialog_bg.setVisibility(View.GONE);
									blackListToService(toChatUsername);
								}
							}, v.getTag());
					report_popupWindow.dismiss();
				}
			});
			btnToSpace_ReportView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					report_popupWindow.dismiss();
					dialog_bg.setVisibility(View.GONE);
					Intent intent = new Intent(ChatActivity.this,
							UserActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", String.valueOf(toChatUsername));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			btnCancel_ReportView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					report_popupWindow.dismiss();
					dialog_bg.setVisibility(View.GONE);
				}
			});
			// While the popup is open, tapping the dim background closes it; showAlertDialogWindow
			// shows the same background.
			dialog_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					report_popupWindow.dismiss();
					dialog_bg.setVisibility(View.GONE);
				}
			});

			btnReport.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (report_popupWindow != null) {
						report_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
					if (reportView != null) {
						reportView = null;
					}
					// A fresh ReportView is built on each tap. Group chats pass 9 with the group
					// id second, and single chats pass 8 with the peer id first.
					if (chatType == 1) {
						reportView = new ReportView(ChatActivity.this,
								ChatActivity.this, 9,
								"0", toChatUsername);
					} else {
						reportView = new ReportView(ChatActivity.this,
								ChatActivity.this, 8,
								toChatUsername, "0");
					}
					reportView.show();
				}
			});

			report_popupWindow = new PopupWindow(report_view,
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		// Popup settings are reapplied on every show. The popup is not focusable, so the window
		// behind keeps input, and it opens at the bottom of the given view.
		report_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
		report_popupWindow.setFocusable(false);
		report_popupWindow.setOutsideTouchable(true);
		report_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		report_popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Posts a jump to the last row after the delay; an empty list is left alone.
	 */
	private void scrollToListViewBottomDelayed(long time) {
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (chatDialogListView.getRefreshableView()
						.getCount() > 0) {
					chatDialogListView.getRefreshableView()
							.setSelection(chatDialogListView
									.getRefreshableView().getCount() - 1);
				}
			}
		}, time);
	}

	/**
	 * Back presses unwind in stages: first the input panel closes, then the bottom dialog, and
	 * only then does processBack leave the chat.
	 */
	@Override
	public void onBackPressed() {
		if (isKeyBroadOpen) {
			chatCommentView.resetChatView();
			isKeyBroadOpen = false;
		} else {
			if (bottomCustomDialogView != null
					&& bottomCustomDialogView.isShowing()) {
				bottomCustomDialogView.hide();
			} else {
				processBack();
			}
		}
	}

	/**
	 * Before leaving, copies the newest shown message into each matching conversation row: the "c"
	 * field of its JSON content becomes the preview and its date the time. A row whose message
	 * content is not JSON is skipped, and an empty list leaves all rows unchanged.
	 */
	private void processBack() {
		// 进入单聊或群聊后更新 与好友/群的会话信息
		if (chatAdapter.getCount() > 0) {
			ChatMsg msg = chatAdapter.getItem(chatAdapter.getCount() - 1);
			List<ConversationItem> items = MsgManager.queryConversations(
					myUserId, toChatUsername);
			if (items.size() > 0) {
				for (ConversationItem item : items) {
					try {
						item.setContent(new JSONObject(msg.getContent())
								.getString("c"));
						item.setTime(msg.getDate());
						MsgManager.saveConversation(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (chatCommentView != null) {
			chatCommentView.handDestroy();
		}
		if (!TextUtil.isEmpty(chatState)) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void onResume() {
		// The login window is closed on resume unless it still needs a login.
		if (loginPopWindow != null && !loginPopWindow.needReLogin) {
			loginPopWindow.dismiss();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		stopPlayingVoice();
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopPlayingVoice();
		if (chatCommentView != null) {
			chatCommentView.handPause();
		}
	}

	/**
	 * Reacts to MsgEvent only while this activity is the top activity of the running task, so a
	 * chat sitting behind another screen does not poll in response.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MsgEvent msgEvent) {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
		ComponentName cn = runningTaskInfo.topActivity;
		Logger.d("dubbingshow", "pkg:" + cn.getPackageName());
		Logger.d("dubbingshow", "cls:" + cn.getClassName());
		com.litesuits.android.log.Log.e("--- ChatActivity --- OnEventMainThread --");
		if (cn.getClassName().equals(ChatActivity.this.getClass().getName())) {
			initRefreshMsg();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 11 repeats the login check of initView: if there is still no user, the screen
		// closes.
		if (requestCode == 11) {
			if (mDubbingShowApplication.mUser == null) {
				Toast.makeText(ChatActivity.this, R.string.loginfail,
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				initView();
			}
		} else if (requestCode == 12 && resultCode == RESULT_OK) {
			// After group details returns OK, the cursor is set to the newest shown message before
			// the list is cleared, so polling resumes after that message instead of fetching it
			// again.
			if (chatAdapter.getCount() > 0) {
				groupMsgId = String.valueOf(chatAdapter.getItem(
						chatAdapter.getCount() - 1).getMsgId());
			}
			stopPlayingVoice();
			chatAdapter.clear();
		} else if (requestCode == 32973 || (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE)) {
			// These results belong to the login window and are forwarded to it.
			if (loginPopWindow != null) {
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}

		// Image results are handled after the request-specific branches; 13 is the camera request
		// and 1200 the gallery request.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 13:
					// photoFile is set by the camera click or restored from the saved state.
					if (photoFile.exists())
						compressImageHandle(photoFile.getAbsolutePath(), 13);
					break;
				case 1200:
					// 返回选中的图片list集合,以绝对地址形式
					ArrayList<String> images = data
							.getStringArrayListExtra("com.velnonex.photo.select.extra.PHOTO_PATHS");
					if (images != null && images.size() > 0) {
						for (int i = 0; i < images.size(); i++)
							compressImageHandle(images.get(i),1200);
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Checks that a picked or captured file exists and hands it to handleCameraImage. For a camera
	 * result of length zero on one device model, it first waits for the file to be written.
	 */
	private void compressImageHandle(final String imagePath, int imageFormType) {
		final File org = new File(imagePath);
		if (!org.exists()) {
			Toast.makeText(this, "图片未找到~", Toast.LENGTH_SHORT).show();
		} else {
			long length = org.length();
			com.litesuits.android.log.Log.e("length :" + length);
			switch (imageFormType) {
				case 13:// 拍摄图片类型
					try {
						// 部分机型拍照后文件尚未写入，轮询等待文件生成
						if (length == 0 && "MI 4LTE".equals(Build.MODEL)) {
							// Checks the file every second, starting after one second, until it
							// has bytes; the UI-thread step then hides the dialog, sends the image
							// and cancels the timer.
							toast("等待生成图片...");
							showProgressDialog();
							final Timer timer = new Timer();
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									com.litesuits.android.log.Log.e("task length :" + org.length());
									if (org.length() > 0) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												hideProgressDialog();
												handleCameraImage(imagePath, org);
												if (timer != null)
													timer.cancel();
											}
										});
									}
								}
							}, 1000, 1000);
						} else {
							handleCameraImage(imagePath, org);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1200:// 其余图片类型
					handleCameraImage(imagePath, org);
					break;
			}
		}
	}

	/**
	 * Chooses by size: between 100 KB and 10 MB the image is compressed before sending, above 10
	 * MB it is refused, and smaller files are sent as they are. For example, a 2 MB file
	 * (2,097,152 bytes) is compressed, while a 60 KB file is sent directly.
	 */
	private void handleCameraImage(final String imagePath, final File org) {
		long length = org.length();
		if (length > 100 * 1024 && length < 10 * 1024 * 1024) {
			showProgressDialog();
			// The compressor writes a new file and that file's path is uploaded; onFinish hides
			// the progress dialog after either success or error.
			Luban.from(ChatActivity.this).load(imagePath).putGear(3).setCompressListener
					(new Luban.OnCompressListener() {
						@Override
						public void onSuccess(File file) {
							postImageComment(file.getAbsolutePath());
						}

						@Override
						public void onError(Throwable e) {
							toast(R.string.send_msg_fail_tip_str);
						}

						@Override
						public void onFinish() {
							hideProgressDialog();
						}
					}).launch();
		} else if (length > 10 * 1024 * 1024) {
			Toast.makeText(ChatActivity.this, "图片过大~", Toast.LENGTH_SHORT).show();
		} else {
			postImageComment(org.getAbsolutePath());
		}
	}

	private void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	private void showProgressDialog() {
		// Each call creates a new dialog and stores it in the field, so hideProgressDialog acts on
		// the most recent one.
		progressDialog = ProgressDialog.createLoadingDialog(this, null);
		if (progressDialog != null)
			progressDialog.show();
	}

	/**
	 * Images are sent as message type 8 through the file upload.
	 */
	private void postImageComment(String filePath) {
		submitImageOrVoiceMessage(filePath, 8, chatType,
				toChatUsername, 0, liveId);
	}

	/*
	 * 打开照相/相册选择
	 */
	private void openOptionPhotoWindow() {

		// Creates an empty, time-named file in the temp directory and asks the camera to write
		// into it; request 13 reads it later.
		View.OnClickListener cameraListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					photoFile = new File(Common.TEMP_DIR
							+ "/"
							+ SupportInterface.sdk
							.getCurrentTimeMillis()
							+ "temp.jpg");
					if (photoFile.exists())
						photoFile.delete();
					try {
						photoFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}

					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photoFile));

					startActivityForResult(intent, 13);
					bottomCustomDialogView.hide();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		View.OnClickListener albumListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The gallery returns the selected paths under the extra that onActivityResult
					// reads for request 1200.
					startActivityForResult(GalleryActivity.createChatIntent(
							getString(R.string.chat_send_tip),
							MAX_PHOTO_NUM), 1200);
					bottomCustomDialogView.hide();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// The two labels and the two listeners are matched by position.
		bottomCustomDialogView.show(dialog_bg, null,
				new String[] { "拍一张", "相册选图" }, new View.OnClickListener[] {
						cameraListener, albumListener }, false, false);
	}

	@Override
	public void post(ChatCommentView.Description desc, final String content,
					 final CommentItem commentItem, final View view,
					 final ChatCommentView.CallBack callBack) {
		// Description type 2 is a recording: its description holds the length as an integer
		// string, and it is sent as message type 7. Every other type is sent as text.
		if (2 == desc.getType()) {
			postVoiceComment(7, content,
					Integer.parseInt(desc.getDesc()));
		} else {
			postTextComment(content, commentItem, view, callBack);
		}
	}

	private void postTextComment(final String content,
								 final CommentItem commentItem, final View view,
								 final ChatCommentView.CallBack callBack) {
		// Empty or whitespace-only text is refused with a toast, and nothing is sent.
		if (TextUtil.isEmpty(content) || TextUtil.isEmpty(content.trim())) {
			Toast.makeText(mDubbingShowApplication, R.string.no_content,
					Toast.LENGTH_SHORT).show();
		} else {
			if (!CommonUtils.isNetworkConnect(this))
				Toast.makeText(ChatActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			else {
				((EditText) view).setText("");
				// The input was cleared just above, before the request; on failure the text is
				// written back so nothing typed is lost.
				MsgUtil.sendPrivateMsg(this, mDubbingShowApplication, content,
						liveId, toChatUsername, chatType,
						new MsgUtil.ServerCallBack() {
							@Override
							public void getData(Object obj) {
								// On success the input view's callback runs first, before the
								// message is stored and shown.
								if (callBack != null) {
									callBack.callBack();
								}
								ChatMsg chatMsg = (ChatMsg) obj;
								fillChatMsg(chatMsg);
								MsgManager.saveChatMsg(chatMsg);
								chatAdapter.updateData(chatMsg);
								chatDialogListView
										.getRefreshableView()
										.setSelection(chatDialogListView
												.getRefreshableView()
												.getCount() - 1);

							}
						}, new MsgUtil.ServerCallBackFail() {
							@Override
							public void onFail(Object obj) {
								((EditText) view).setText(content);
								toast(R.string.send_msg_fail_tip_str);
							}
						});
			}
		}
	}

	// 分享
	private synchronized void postShareMessage(int msgType, String content,
											   String targetId, String shareImageUrl) {
		if (!CommonUtils.isNetworkConnect(this))
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
		else {
			// Live shares (type 12) need the play URL and go to the video sender; other types use
			// the plain share sender with the extra intent fields.
			if (msgType == 12) {
				sendShareVideoMessage(msgType, content, targetId, shareImageUrl,
						playUrl);
			} else {
				MsgUtil.sendShareMsg(this, mDubbingShowApplication, msgType,
						targetId, shareImageUrl, content, toChatUsername,
						chatType, pc, gc, headimg, new MsgUtil.ServerCallBack() {
							@Override
							public void getData(Object obj) {
								ChatMsg chatMsg = (ChatMsg) obj;
								fillChatMsg(chatMsg);
								MsgManager.saveChatMsg(chatMsg);
								chatAdapter.updateData(chatMsg);
								chatDialogListView
										.getRefreshableView()
										.setSelection(chatDialogListView
												.getRefreshableView()
												.getCount() - 1);

							}
						}, new MsgUtil.ServerCallBackFail() {
							@Override
							public void onFail(Object obj) {
								toast(R.string.send_msg_fail_tip_str);
							}
						});
			}
		}
	}

	private synchronized void sendShareVideoMessage(int msgType,
													String content, String targetId, String shareImageUrl,
													String playUrl) {
		// Checks the network again even when reached through postShareMessage, so a direct call
		// also gets the check.
		if (!CommonUtils.isNetworkConnect(this)) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
		} else {
			MsgUtil.sendShareVideoMsg(this, mDubbingShowApplication, msgType,
					targetId, shareImageUrl, content, playUrl, toChatUsername,
					chatType, 0, 0, "", new MsgUtil.ServerCallBack() {
						@Override
						public void getData(Object obj) {
							ChatMsg chatMsg = (ChatMsg) obj;
							fillChatMsg(chatMsg);
							MsgManager.saveChatMsg(chatMsg);
							chatAdapter.updateData(chatMsg);
							chatDialogListView.getRefreshableView()
									.setSelection(chatDialogListView
											.getRefreshableView().getCount() - 1);

						}
					}, new MsgUtil.ServerCallBackFail() {
						@Override
						public void onFail(Object obj) {
							toast(R.string.send_msg_fail_tip_str);
						}
					});
		}
	}

	// 发送语音类型消息
	private void postVoiceComment(int createMsgType, String voicePath,
								  int voiceLength) {
		// Voice messages reuse the file upload with the recording path and its length.
		submitImageOrVoiceMessage(voicePath, createMsgType, chatType,
				toChatUsername, voiceLength, liveId);

	}

	@Override
	public void openPhotoWindow() {
		chatCommentView.resetChatView();
		openOptionPhotoWindow();
	}

	/**
	 * These input-view callbacks are accepted and do nothing.
	 */
	@Override
	public void onPhoto() {

	}

	@Override
	public void onCamera() {

	}

	@Override
	public void onRedPacket() {

	}

	@Override
	public void onUnionInviter() {

	}

	@Override
	public void onFilm() {

	}

	@Override
	public void onDisableMove(boolean isDisableMove) {

	}

	/**
	 * 停止当前语音播放的任务
	 */
	private void stopPlayVoiceTask() {
		// Cancels through VoiceManager and drops the reference, so later calls do nothing.
		if (currentTask != null) {
			VoiceManager.getInstance().cancelCurrentTask(currentTask);
			currentTask = null;
		}
	}

	/**
	 * 停止播放语音
	 */
	private void stopPlayingVoice() {
		// Only a target still marked playing is reset and forgotten; the task is cancelled in
		// every case.
		if (lastTarget != null && lastTarget.isPlaying()) {
			lastTarget.setPlaying(false);
			clearVoiceAnim();
			lastTarget = null;
		}
		stopPlayVoiceTask();
	}

	/**
	 * 清除语音动画
	 */
	private void clearVoiceAnim() {
		// Playback state lives in each ChatMsg's playing flag, and a full redraw refreshes every
		// row from it.
		chatAdapter.notifyDataSetChanged();
	}

	/**
	 * Toggles playback. Tapping the playing message stops it; tapping any other message, or the
	 * same one while it is idle, stops the current task and plays the new URL. An unread voice
	 * message is marked read and saved first.
	 */
	@Override
	public void OnClickPlayVoice(View view, final String url, final ChatMsg item) {
		if (!item.isRead()) {
			updateMessageState(item);
		}
		if (lastTarget != null && lastTarget == item) {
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
		// The listener callbacks flip the item's playing flag and redraw; completion or error also
		// clears currentTask.
		currentTask = new VoiceTask().setUrl(url).setListener(
				new VoiceListener() {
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
						currentTask = null;
					}

					@Override
					public void onError(VoiceTask task, VoiceError voiceError) {
						super.onError(task, voiceError);
						item.setPlaying(false);
						clearVoiceAnim();
						currentTask = null;
					}
				});
		VoiceManager.getInstance().executeNow(currentTask);
	}

	/**
	 * 私信 发送图片类型信息/语音类型信息
	 * 
	 * @param filePath
	 *            文件路径
	 * @param chatType
	 *            消息类型
	 * @param isGroup
	 *            是否是群聊信息
	 * @param toUserId
	 *            接收方id
	 * @param time
	 *            语音时长
	 */
	private void submitImageOrVoiceMessage(final String filePath,
										   final int chatType, final int isGroup, String toUserId, final int time, final int liveId) {
		// chatType here is the message type, 7 or 8, not the activity's field of the same name.
		// Type 8 uploads as image/jpg and any other value as audio/mp3.
		if (!CommonUtils.isNetworkConnect(ChatActivity.this))
			Toast.makeText(ChatActivity.this, R.string.network_error,
					Toast.LENGTH_SHORT).show();
		else {
			String fileContentType = "audio/mp3";
			if (chatType == 8) {
				fileContentType = "image/jpg";
				MobclickAgent.onEvent(this, "news", "私信发图片");
			} else
				MobclickAgent.onEvent(this, "news", "私信语音");
			SendMsgWithFileParam mSendMsgWithFileParam = new SendMsgWithFileParam(
					chatType, isGroup, toUserId, time, liveId);
			HttpHelper.postVoiceOrImageFile(ChatActivity.this,
					"api/Message/SendMessageWithFile", mSendMsgWithFileParam,
					filePath, fileContentType, new ProgressHandler(ChatActivity.this,
							true) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							ApiModel model = Json.get().toObject(
									response.toString(), ApiModel.class);
							// On success a local row is built from the server's id and date plus
							// content made here, whose url is the local file path, and is saved
							// through saveMessageToDatabase.
							if (model.isSuccess()) {
								try {
									ChatMsg chatMsg = new ChatMsg();
									JSONObject object = handleImageOrVoiceMsg(
											chatType, time, filePath);
									JSONObject jsonObject = response
											.getJSONObject("data");
									chatMsg.setDate(jsonObject.optString("date"));
									chatMsg.setMsgId(jsonObject.optString("id"));
									chatMsg.setContent(object.toString());
									chatMsg.setTo(toUserId);
									saveMessageToDatabase(chatMsg);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});
		}
	}

	// 图片/语音消息格式
	private JSONObject handleImageOrVoiceMsg(int chatType, int time,
											 String fileUrl) {
		// Builds the stored content JSON: t holds the type, c the preview text also read by
		// processBack, time the voice length (0 for images), and url the file. Other types give an
		// empty object, and a JSON error gives null.
		JSONObject object = null;
		try {
			object = new JSONObject();
			if (8 == chatType || 7 == chatType) {
				object.put("t", chatType);
				if (8 == chatType)
					object.put("c", "[图片]");
				else
					object.put("c", "[语音]");
				object.put("time", time);
				object.put("url", fileUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return object;
	}

	/**
	 * Shared end of the file upload path; the scroll is delayed 400 ms so the new row is laid out
	 * first.
	 */
	private void saveMessageToDatabase(ChatMsg chatMsg) {
		fillChatMsg(chatMsg);
		MsgManager.saveChatMsg(chatMsg);
		chatAdapter.updateData(chatMsg);
		scrollToListViewBottomDelayed(400);
	}

	// 更新消息的状态
	private void updateMessageState(ChatMsg item) {
		// Marks a voice message read in memory and in storage, so its unread state is not shown
		// again.
		item.setRead(true);
		MsgManager.updateChatMsg(item);
	}

	// 分页从数据库中查询消息
	private List<ChatMsg> QueryPages(int page, int pageSize, String myUserId,
									 String from) {
		// page and pageSize are passed straight to MsgManager, which decides how pages map to
		// rows.
		return MsgManager.queryPages(page, pageSize, myUserId,
				from);
	}

	// 将用户加入到用户的黑名单
	private void blackListToService(final String userid) {
		// The query string carries the blocked user id, the current user id and the token, so
		// mUser must be non-null here. The second argument to HttpClient.post joins both ids with
		// a pipe.
		String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_MESSAGE_USERBLACK
				+ "&buid="
				+ userid
				+ "&uid="
				+ mDubbingShowApplication.mUser.getUserid()
				+ "&token="
				+ mDubbingShowApplication.mUser.getToken();
		String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|"
				+ userid;
		HttpClient.post(strUrl, strMd5, null,
				new HandleOldServerErrorHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  org.json.JSONObject response) {
						com.renlevia.dubbingshow.entity.Common result = new com.renlevia.dubbingshow.entity.Common(response, false);
						// On success the peer's messages and conversation are removed locally and
						// the chat closes; on failure everything is kept and a toast is shown.
						if (result.getSuccess()) {
							MsgManager.deleteChatMsgByUserId(userid, myUserId);
							MsgManager.deleteConversationByUserId(userid, myUserId);
							chatAdapter.clear();
							finish();
						} else {
							Toast.makeText(ChatActivity.this,
									"加入黑名单失败，请检查该用户是否已经在黑名单内并重试。",
									Toast.LENGTH_SHORT).show();
							if (report_popupWindow != null) {
								report_popupWindow.dismiss();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, org.json.JSONObject errorResponse) {
						Toast.makeText(ChatActivity.this, "加入黑名单失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// system alert窗口显示
	public void showAlertDialogWindow(View parent, String title,
									  String content, String submitTitle, String cancelTitle,
									  View.OnClickListener submit_click, Object obj) {
		// Builds the confirmation popup once and reuses it, rebinding the submit listener, texts
		// and tag on each call. submitTitle and cancelTitle must be non-null. An empty submit
		// title hides that button and widens cancel to 424, since COMPLEX_UNIT_PX returns the
		// value unchanged; an empty cancel title hides cancel and the divider.
		dialog_bg.setVisibility(View.VISIBLE);
		if (alertdialog_popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			alertdialog_view = inflater.inflate(R.layout.alertdialog_view, null);
			txtContent_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnSubmit);
			alertdialog_popupWindow = new PopupWindow(alertdialog_view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		btnSubmit_alertdialog.setOnClickListener(submit_click);
		btnCancel_alertdialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_bg.setVisibility(View.GONE);
				if (alertdialog_popupWindow != null) {
					alertdialog_popupWindow.dismiss();
				}
			}
		});
		// The caller's object rides on the submit button's tag; both callers here pass the tag of
		// the popup button that was clicked.
		btnSubmit_alertdialog.setTag(obj);
		txtTitle_alertdialog.setText(title + ":");
		txtContent_alertdialog.setText(content);
		if (submitTitle.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			float fDip = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_PX, 424,
					getResources().getDisplayMetrics());
			int iDip = Math.round(fDip);
			btnCancel_alertdialog.setWidth(iDip);
		} else {
			btnSubmit_alertdialog.setText(submitTitle);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}
		if (cancelTitle.length() <= 0) {
			alertdialog_view.findViewById(R.id.midLine).setVisibility(
					View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(cancelTitle);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}
		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		// Centered on the parent view; it is not focusable, and touches outside it can dismiss it.
		alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
