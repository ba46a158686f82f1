/*
 * Shows one private chat thread between the logged-in user and one other user, kept in the local
 * finalDb store and synced with the message server. Once a user is present (LoginPopWindow asks
 * for a login first if needed), initView loads the latest stored page of messages into chatList,
 * builds the emoji pager and calls getNewDialog. getNewDialog fetches new messages, acknowledges
 * the highest message id with a second request, and only then appends and saves them. postChatInfo
 * sends a signed message and, when the server accepts it, appends it and saves it. On leaving,
 * processChatMsg folds the last message into the stored session rows and sets a result for the
 * caller, but only if isDataChanged was set.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.PrivateMsg;
import com.renlevia.dubbingshow.entity.PrivateMsgSession;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.MD5Util;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.TitleBar;
import com.rockerhieu.emojicon.EmojiAdapter;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.user.User;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The helper methods share state through the fields below, so the order of calls matters: initView
 * needs findViewById first, and the scroll, refresh and send handlers expect initView to have
 * filled chatList and adapter.
 */
public class PrivateMsgChatDialogActivity extends BaseActivity {
	
	private PullToRefreshListView chatDialogListView;
	
	/**
	 * Backing list for ChatListAdapter, oldest row first. Older pages are inserted at index 0 and
	 * new or sent messages are appended at the end.
	 */
	private List<PrivateMsg> chatList = new ArrayList<PrivateMsg>();
	
	
	private TextView btnSend;
	
	private EmojiconEditText etContent;
	
	/**
	 * Zero until initView reads the logged-in user; getNewDialog does nothing while it is zero.
	 */
	private int myUserId;
	
	/**
	 * Taken from the "youruserid" extra, with 0 when the extra is missing; initView closes the
	 * screen when it is 0.
	 */
	private int yourUserId;
	
	private String yourName;
	
	/**
	 * Page size for reading stored messages. A page shorter than this clears canLoadMore.
	 */
	public final int LOADCOUNT = 20;

	private ChatListAdapter adapter;
	
	/**
	 * List index that toListViewLastPosition selects. findPrivateMsgLimit sets it to the size of
	 * the page it just read, and getNewDialog sets it to the old chatList size before appending.
	 */
	private int lastPoistion;
	
	/**
	 * Relation value from the launching intent, stored on every message sent from this screen.
	 */
	private int relation;
	
	private String token;
	
	private ImageView emojiExpression;
	
	/**
	 * Set only in the delayed runnable of showEmoji and cleared by hideEmoji. The emoji button,
	 * back key, list taps and input touches all branch on it.
	 */
	private boolean isEmojiShowing;
	
	private boolean isSoftKeyBoardHeightCalDone = false;
	
	private ViewPager emojiPager;
	
	private FrameLayout pagerContainer;
	
	private LinearLayout pointContainer;
	
	public final int EMOJI_PERPAGE_COUNT = 28;
	
	private List<View> listViews;
	
	private List<ImageView> imageViews;
	
	// 表情数组
	private Emojicon[] mData;

	private String myHeadUrl;
	private View dialog_bg;
	
	/**
	 * False while the list still has to be scrolled to its last row. The layout listener retries
	 * until toListViewBottom reports true, and touching the input or the emoji button clears it
	 * again.
	 */
	private boolean isBottom = false;
	
	private LoginPopWindow loginPopWindow;
	
	/**
	 * Set when a message is sent or new messages are saved. processChatMsg and setLastMsgResult
	 * touch the session table and the result only when it is true.
	 */
	private boolean isDataChanged = false;
	
	/**
	 * Cleared once findPrivateMsgLimit returns fewer than LOADCOUNT rows. After that, scrolling to
	 * the top no longer queries the database.
	 */
	private boolean canLoadMore = true;
	
	private TextView refresh;
	
	private TextView tip;
	
	/**
	 * Replaced in onCreate by the "headurl" extra, and stored as the head URL on each message sent
	 * from here.
	 */
	private String testHeadUrl = "http://img.dubbing.example/dubbing/v/0/201312241515a034600924fef352.jpg";
	
	private TitleBar titleBar;
	
	/**
	 * Set by startRefresh and cleared when either response of the message fetch arrives. While it
	 * is set, refresh taps are ignored.
	 */
	private boolean isRefreshing = false;
	
	private RotateAnimation animation;
	
	/**
	 * Stays true until the rotation animation ends, so a second tap cannot restart the spin
	 * halfway through.
	 */
	private boolean isAnimating = false;
	
	private LinearLayout input;
	
	/**
	 * Highest message id seen so far. It only grows across fetches, and its value is sent back to
	 * the server to acknowledge what was received.
	 */
	private long maxMsgId = 0;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.private_message_dialog);
		
		
		yourUserId = getIntent().getIntExtra("youruserid", 0);
		yourName = getIntent().getStringExtra("yourname");
		testHeadUrl = getIntent().getStringExtra("headurl");
		relation = getIntent().getIntExtra("relation", 0);
		
		findViewById();
		initView();
		setListener();
		
		//标记所有消息已读
		if(DubbingShowApplication.mUser != null){
			// Sets the unread count to zero on this user's session row for the other user, so the
			// session list shows the thread as read.
			mDubbingShowApplication.finalDb.update(PrivateMsgSession.class," count=0", "myuserid="+DubbingShowApplication.mUser.getUserid()+" and userid="+yourUserId);
		}
		
	}
	
	private void findViewById() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		refresh = titleBar.getRightView();
		chatDialogListView = (PullToRefreshListView) findViewById(R.id.chatDialog);
		emojiExpression = (ImageView) findViewById(R.id.comment_tag);
		etContent = (EmojiconEditText) findViewById(R.id.editContent);
		btnSend = (TextView) findViewById(R.id.btnSend);
		tip = (TextView) findViewById(R.id.tip);
		input = (LinearLayout) findViewById(R.id.input_container);
		emojiPager = (ViewPager) findViewById(R.id.emojiViewPager);
		pagerContainer = (FrameLayout) findViewById(R.id.pager_container);
		pointContainer = (LinearLayout) findViewById(R.id.point_container);
		dialog_bg = findViewById(R.id.dialogBgView);
	}

	private void initView() {
		
		// Without a user the rest of the setup is deferred: afterLogin, or onActivityResult with
		// request code 11, runs initView again once mUser is present.
		if(DubbingShowApplication.mUser == null){
			loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
			loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
				
				@Override
				public void afterLogin(User user) {
					if(DubbingShowApplication.mUser == null){
						Toast.makeText(PrivateMsgChatDialogActivity.this, R.string.loginfail, Toast.LENGTH_LONG).show();
						finish(BaseActivity.HORIZONTAL_MOVE);
					}else{
						initView();
					}
				}
			});
			loginPopWindow.show(dialog_bg);
		}else{
			if(yourUserId == 0){
				Toast.makeText(PrivateMsgChatDialogActivity.this, R.string.no_send_userid, Toast.LENGTH_LONG).show();
				finish(BaseActivity.HORIZONTAL_MOVE);
			}
			titleBar.setMarginRight(10);
			chatDialogListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
			myUserId = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();
			myHeadUrl = DubbingShowApplication.mUser.getHeadsmall();
			titleBar.setTitle(yourName);
			refresh = titleBar.getRightView();
			refresh.setVisibility(View.VISIBLE);
			refresh.setBackgroundResource(R.drawable.letter_icon_fresh);
			// The refresh button is sized to the natural pixel size of its icon, read by decoding
			// the drawable once.
			RelativeLayout.LayoutParams p = (android.widget.RelativeLayout.LayoutParams) refresh.getLayoutParams();
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.letter_icon_fresh);
			p.width = bitmap.getWidth();
			p.height = bitmap.getHeight();
			p.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_title_inside_left);
			// Reads the newest page at offset 0. This also sets lastPoistion and canLoadMore for
			// the first time.
			chatList = findPrivateMsgLimit(0);
			adapter = new ChatListAdapter();
			chatDialogListView.setAdapter(adapter);
			chatDialogListView.setMode(PullToRefreshBase.Mode.DISABLED);
			mData = People.DATA;
			listViews = new ArrayList<View>();
			imageViews = new ArrayList<ImageView>();
			// One pager page per started block of EMOJI_PERPAGE_COUNT emojis, plus one. For
			// example, 60 emojis give 60/28+1 = 3 pages.
			for (int i = 0; i < mData.length / EMOJI_PERPAGE_COUNT + 1; i++) {
				// 实例化表情Frame
				View view = getLayoutInflater().inflate(R.layout.emoji_gridview, null);
				GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
				// Each grid gets its own slice of mData. Tapping a cell inserts that emoji into
				// etContent.
				Emojicon[] emojis = getEmojis(i);
				EmojiAdapter emojiAdapter = new EmojiAdapter(this, emojis, false);
				gridView.setAdapter(emojiAdapter);
				AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						EmojiconsFragment.input(etContent,
								(Emojicon) parent.getItemAtPosition(position));
					}
				};
				gridView.setOnItemClickListener(itemClickListener);
				listViews.add(gridView);

				// One 10×10 px indicator dot per page, each 20 px to the right of the previous
				// one. Its index matches the page index used by setPointSelector.
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
				params.leftMargin = 20;
				imageView.setLayoutParams(params);
				imageViews.add(imageView);
				pointContainer.addView(imageViews.get(i));
			}
			setPointSelector(0);
			emojiPager.setAdapter(new ChatPagerAdapter(listViews));
			emojiPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// The first fetch is silent: needTip is false, so an empty reply shows no toast.
			getNewDialog(false);
		}
    }
	
	private Emojicon[] getEmojis(int i) {
		Emojicon[] emojis;
		// The last page index, mData.length / 28, gets the remainder. With 60 emojis, pages 0 and
		// 1 copy indices 0–27 and 28–55, and page 2 copies 56–59. With exactly 56 emojis, page 2
		// gets an array of length 0.
		if(i == mData.length / EMOJI_PERPAGE_COUNT){
			emojis = new Emojicon[mData.length - i * EMOJI_PERPAGE_COUNT];
			for(int j = i * EMOJI_PERPAGE_COUNT,k=0;j < mData.length;j++,k++){
				emojis[k] = mData[j];
			}
		}else{
			emojis = new Emojicon[EMOJI_PERPAGE_COUNT];
			for(int j = i * EMOJI_PERPAGE_COUNT,k=0;j < (i + 1) * EMOJI_PERPAGE_COUNT;j++,k++){
				emojis[k] = mData[j];
			}
		}
		
		return emojis;
	}
	
	private void setPointSelector(int index) {
		// Uses the same page count formula as initView, so it visits every dot created there. Only
		// the dot at index gets the chosen drawable.
		for (int i = 0; i < mData.length / EMOJI_PERPAGE_COUNT + 1; i++) {
			ImageView imageView = imageViews.get(i);
			if (index == i) {
				imageView.setImageResource(R.drawable.letter_point_gray_choice);
			} else {
				imageView.setImageResource(R.drawable.letter_point_gray_normal);
			}
		}
	}
	
	private void setListener() {
		
		titleBar.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The session list and the result are updated before leaving.
				processChatMsg();
				
				finish(BaseActivity.HORIZONTAL_MOVE);
			}
		});
		
		// A tap starts the spin and a loud fetch, which toasts when nothing is new. isRefreshing
		// blocks repeat taps until a response calls stopRefresh.
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isRefreshing){
					//刚开始刷新状态
					startRefresh();
					
					getNewDialog(true);
				}
			}
		});
		
		chatDialogListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Paging happens only when scrolling stops, and only when the first or second list
				// row is visible.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					Log.d("dubbingshow.test", "getFirstVisiblePosition="+view.getFirstVisiblePosition());
					if(canLoadMore && (view.getFirstVisiblePosition() == 0 || view.getFirstVisiblePosition() == 1)){
						// The offset is chatList.size(), so each query skips the rows already
						// shown and returns the next older LOADCOUNT rows.
						List<PrivateMsg> msgList = findPrivateMsgLimit(chatList.size());
						chatList.addAll(0, msgList);  
						adapter.notifyDataSetChanged();
						chatDialogListView.onRefreshComplete();
						// findPrivateMsgLimit set lastPoistion to the page size. For example,
						// after 20 rows are prepended, row 20 is the row that was on top before,
						// so the view stays where the user was reading.
						toListViewLastPosition();
						if(msgList.size() < LOADCOUNT){
							chatDialogListView.setMode(PullToRefreshBase.Mode.DISABLED);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		emojiExpression.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isBottom = false;
				if(!isEmojiShowing){
					showEmoji();
				}else{
					hideEmoji();
					
					//点击再显示软键盘
					etContent.requestFocus();
					// Focus is requested before showSoftInput so that the keyboard attaches to
					// etContent.
					showSoftKeyBoard();
				}
				
				
			}
		});
		
		chatDialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(isEmojiShowing){
					hideEmoji();
				}
				
				// A tap on any chat row closes both the emoji panel and the keyboard.
				hideSoftKeyBoard();
				
			}
		});
		
		// Runs on every layout pass, including resizes when the keyboard opens, until isBottom
		// turns true. The extra scroll 400 ms later repeats the jump after the layout has settled.
		chatDialogListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				if(!isBottom){
					isBottom = toListViewBottom();
					toListViewBottomDelayed(400);
				}
			}
		});
		
		etContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the edit text handle the touch as usual, so the cursor and
				// keyboard still work.
				isBottom = false;
				if(isEmojiShowing){
					hideEmoji();
				}
				return false;
			}
		});
		
		btnSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				postChatInfo();
			}
		});
		
		emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Moves the highlighted dot to match the selected emoji page.
				setPointSelector(arg0);
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
	}
	
	
	
	/**
	 * 处理聊天信息，包括销毁前保存和给聊天列表传值
	 */
	private void processChatMsg(){
		
		// The session table is only written when this screen added messages. setLastMsgResult
		// makes the same check on its own.
		if(isDataChanged){ //只在发送消息以及获取新消息后才操作数据库
			if(chatList.size() > 0){
				// Only the newest message, a one-element view of chatList, is folded into the
				// sessions.
				List<PrivateMsg> privateMsgs = chatList.subList(chatList.size() - 1, chatList.size());
				
				// 针对聊天窗口PrivateMsg进行处理
				List<PrivateMsgSession> privateMsgSessionList = mDubbingShowApplication.finalDb
						.findAllByWhere(PrivateMsgSession.class,
								" myuserid=" + DubbingShowApplication.mUser.getUserid(),
								"date");
				// Works on the sessions loaded just above, ordered by "date", and writes the
				// merged list back through processStranger and saveMessionToDatabase.
				processSession(privateMsgs, privateMsgSessionList);
			}
		}
		setLastMsgResult();
		
	}
	
	private void postChatInfo() {
		final String content = etContent.getText().toString();

		// An empty input is rejected with a toast and no request is made.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(mDubbingShowApplication, R.string.no_content,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		String strUrl = HttpConfig.POST_MESSAGE+"&token="+token;
		
		// The signature covers the raw content, joined by "|" with both user ids and the sign
		// constant, then lower-cased. The JSON body, in contrast, carries the URL-encoded content.
		String strMd5 = MD5Util.MD5(myUserId+"|"+yourUserId+"|"+content+"|"+com.evsavio.appsdk.http.HttpConfig.MD5_SIGN_OLD).toLowerCase();
		
		try {
			JSONObject root = new JSONObject();
			root.put("send_uid", myUserId);
			root.put("receive_uid", yourUserId);
			root.put("content", URLEncoder.encode(content));
			root.put("sign", strMd5);
			// The JSON object is sent as a UTF-8 string body.
			HttpEntity entity = new StringEntity(root.toString(),"UTF-8");
			
			HttpClient.post(strUrl,"",PrivateMsgChatDialogActivity.this,entity,new JsonHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						boolean success = response.getBoolean("success");
						int errorcode = response.getInt("errorcode");
						// A sent message is shown and saved locally with the server time taken from
						// "data", the input is cleared, the data is marked changed, and new messages are
						// fetched. Error code -102 together with success still counts as sent and
						// only adds the tip.
						if(success){
							String time = response.getString("data");
							
							PrivateMsg privateMsg = new PrivateMsg(yourUserId, myUserId,content, time, testHeadUrl,1,relation,yourName);
							chatList.add(privateMsg);
							adapter.notifyDataSetChanged();
							toListViewBottom();
							mDubbingShowApplication.finalDb.save(privateMsg);
							etContent.setText("");
							isDataChanged = true;
							
							if(errorcode == -102){
								showTipText(getString(R.string.you_are_blacked));
							}
							
							//加多一次获取新消息
							getNewDialog(false);
							
						}else{
							// With success false, only error code -101 still counts as sent. The
							// message is stored and shown and the input is cleared, but no new
							// fetch follows, unlike the success path.
							if(errorcode == -101){
								String time = response.getString("data");
								
								PrivateMsg privateMsg = new PrivateMsg(yourUserId, myUserId,content, time, testHeadUrl,1,relation,yourName);
								chatList.add(privateMsg);
								adapter.notifyDataSetChanged();
								toListViewBottom();
								mDubbingShowApplication.finalDb.save(privateMsg);
								showTipText(getString(R.string.i_am_bllacked));
								etContent.setText("");
								isDataChanged = true;
							}else{
								// Any other failure code keeps the typed text so the user can try
								// again.
								Toast.makeText(mDubbingShowApplication,
										R.string.sendfail, Toast.LENGTH_SHORT)
										.show();
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				private void showTipText(String str) {
					tip.setVisibility(View.VISIBLE);
					tip.setText(str);
				}


				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(mDubbingShowApplication,
							R.string.sendfail, Toast.LENGTH_SHORT)
							.show();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void getNewDialog(final boolean needTip){

		// Nothing is fetched before initView has set myUserId, or when no partner id was passed.
		if(myUserId == 0 || yourUserId == 0){
			return;
		}
		String url = HttpConfig.GET_NEWMESSAGE+"&uid="+myUserId+"&token="+token+"&suid="+yourUserId;
		// The two ids joined by "|" are handed to HttpClient as the second argument of the GET.
		String md5 = myUserId+"|"+yourUserId;
		HttpClient.get(url,md5,null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// The refresh lock is released as soon as any reply arrives, before the body is
				// parsed.
				stopRefresh();
				try {
					if (response.getBoolean("success")) {

						JSONObject data = response.getJSONObject("data");
						boolean f = data.getBoolean("flag");
						JSONArray array = data.getJSONArray("list");
						// An empty list is detected by its string form "[]". The toast appears
						// only for the user-started refresh.
						if(array.toString().equals("[]")){
							if(needTip){
								Toast.makeText(mDubbingShowApplication, R.string.no_new_message, Toast.LENGTH_LONG).show();
							}
						}else{
							List<PrivateMsg> list = Util.prasePrivateMsgResponse(array);
							if(list.size() > 0){
								// Recorded before appending, so once appended this index points at
								// the first new message.
								lastPoistion = chatList.size();
								postMaxMsgId(list,f);
							}
						}
						
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			private void postMaxMsgId(final List<PrivateMsg> list,final boolean f) {
				
				
				// Raises maxMsgId to the largest id in this batch. Ids lower than an earlier
				// maximum leave it unchanged.
				for (PrivateMsg privateMsg : list) {
					if(maxMsgId < privateMsg.getMessageid()){
						maxMsgId = privateMsg.getMessageid();
					}
				}
				
				if(maxMsgId > 0){
					String url = HttpConfig.POST_MAX_MSGID+"&uid="+myUserId+"&token="+token + "&mid="+maxMsgId+"&suid="+yourUserId;
					// The acknowledgement signs "myUserId|maxMsgId|yourUserId", the same order as
					// the query parameters.
					String md5 = myUserId+"|"+maxMsgId+"|"+yourUserId;
					HttpClient.post(url,md5, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							
							try {
								// The batch is shown and saved only after the server accepts the
								// acknowledgement. If it fails, the fetched messages are dropped
								// from this screen.
								if (response.getBoolean("success")) {

									isDataChanged = true;
									chatList.addAll(list);
									adapter.notifyDataSetChanged();
									for (PrivateMsg privateMsg : list) {
										// myuserid is set before saving so that
										// findPrivateMsgLimit and the session queries, which
										// filter on it, can find these rows.
										privateMsg.setMyuserid(myUserId);
										mDubbingShowApplication.finalDb.save(privateMsg);
									}
									// Flag f from the reply means more messages are waiting. The
									// chained call passes needTip false, so a final empty page
									// stays silent.
									if(f){//还有更多新消息时继续获取
										getNewDialog(false);
										lastPoistion = lastPoistion - 100;
									}else{
										toListViewLastPosition();
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							Toast.makeText(mDubbingShowApplication,
									R.string.no_new_message, Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A failed fetch also releases the refresh lock, so the button works again.
				Toast.makeText(mDubbingShowApplication,
						R.string.fail_to_get_new_message, Toast.LENGTH_LONG)
						.show();
				stopRefresh();
			}

		});
	}

	
	private void hideEmoji(){
		isEmojiShowing = false;
		pagerContainer.setVisibility(View.GONE);
		emojiExpression.setImageResource(R.drawable.detail_icon_smile);
	}
	
	private void showEmoji(){
		hideSoftKeyBoard();
		

		// The panel appears 100 ms after the keyboard is asked to hide, through a Handler on the
		// main thread, and isEmojiShowing changes only then.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				isEmojiShowing = true;
				pagerContainer.setVisibility(View.VISIBLE);
				emojiExpression.setImageResource(R.drawable.detail_icon_keyboard);
			}
		},100);
		
		
	}
	
	private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        // Uses etContent's window token, so it works whichever view holds focus in this window.
        imm.hideSoftInputFromWindow(etContent.getWindowToken(),0); 
	}
	/**
	 * 显示软键盘
	 */
	private void showSoftKeyBoard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        imm.showSoftInput(etContent, 0); 
	}

	private List<PrivateMsg> findPrivateMsgLimit(int initLoadCount) {
		List<PrivateMsg> list;
		// Reads at most LOADCOUNT rows for this pair, starting at offset initLoadCount and ordered
		// on "time".
		list = mDubbingShowApplication.finalDb.findAllByWhereLimitAndOrder(PrivateMsg.class,initLoadCount, LOADCOUNT,
				"time", " myuserid=" + myUserId + " and user_id=" + yourUserId);
		// The page is reversed before it is used, so its row order is flipped compared with the
		// query result.
		Collections.reverse(list);
		// The page size becomes the index to restore after the page is prepended.
		lastPoistion = list.size();
		if(list.size() < LOADCOUNT){
			canLoadMore = false;
		}
		return list;
	}
	
	
	private void toListViewLastPosition() {
		chatDialogListView.getRefreshableView().setSelection(lastPoistion);
	}
	
	private boolean toListViewBottom() {
		// Selects the last row of chatList. On an empty list this passes -1.
		chatDialogListView.getRefreshableView().setSelection(chatList.size() - 1);
		
		// Reports true only when the last visible position equals chatList.size()+1. Until then
		// the layout listener keeps calling it.
		return chatDialogListView.getRefreshableView().getLastVisiblePosition() == (chatList.size()+1);
	}
	
	private void toListViewBottomDelayed(long delayMillis) {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				chatDialogListView.getRefreshableView().setSelection(chatList.size() - 1);
			}
		}, delayMillis);
	}
	
	/**
	 * The emoji pager pages are the grids built in initView, kept in one list for the adapter's
	 * lifetime.
	 */
	class ChatPagerAdapter extends PagerAdapter {
		private List<View> views;

		public ChatPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity is enough here.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	}
	
	/**
	 * One row per chatList entry, read at each call so that it follows the list initView sets. Type 1
	 * is a line the user sent, shown on the right with his own head; any other type is a line
	 * received, shown on the left with its sender's head.
	 */
	class ChatListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return chatList.size();
		}

		@Override
		public Object getItem(int position) {
			return chatList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PrivateMsg privateMsg = chatList.get(position);
			boolean isMine = privateMsg.getType() == 1;
			View view = getLayoutInflater().inflate(isMine ? R.layout.private_message_dialog_me : R.layout.private_message_dialog_you, null);
			((TextView) view.findViewById(R.id.time)).setText(privateMsg.getTime());
			((TextView) view.findViewById(R.id.content)).setText(privateMsg.getContent());
			ImageLoader.getInstance().displayImage(isMine ? myHeadUrl : privateMsg.getUserhead(), (ImageView) view.findViewById(R.id.head));
			return view;
		}
	}
	
	private void startRefresh(){
		isRefreshing = true;
		
		//防止在动画期间没有来及转完又click刷新，不允许在中间转另一个新的动画
		if(!isAnimating){
			isAnimating = true;
			if(animation == null){
				// Spins once around the icon's centre in 500 ms. A repeat count of 1 plays it
				// twice, about one second in all. The object is built once and reused by later
				// taps.
				animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(500);
				animation.setRepeatCount(1);
				animation.setInterpolator(new LinearInterpolator());
				animation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// Only the end of the second run frees the button for a new spin.
						isAnimating = false;
					}
				});
			}
			refresh.startAnimation(animation);
		}
		
		
	}
	
	private void stopRefresh(){
		// Only the refresh lock is released; a running spin plays to its end.
		isRefreshing = false;
	}
	
	@Override
	public void onBackPressed() {
		
		// With the emoji panel open, the first back press only closes it. The next one saves the
		// session state and leaves.
		if(isEmojiShowing){
			hideEmoji();
		}else{
			processChatMsg();
			super.onBackPressed();
		}
		
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void setLastMsgResult() {
		// Result code 99 carries the last message's head URL, user id, name, content and time. It
		// is set only if something changed and the list is not empty.
		if(isDataChanged && chatList.size() > 0){
			Intent intent = new Intent(PrivateMsgChatDialogActivity.this,PrivateMsgActivity.class);
			Bundle bundle = new Bundle();
			PrivateMsg privateMsg = chatList.get(chatList.size() - 1);
			bundle.putString("headurl", privateMsg.getUserhead());
			bundle.putInt("youruserid",privateMsg.getUser_id());
			bundle.putString("yourname", privateMsg.getName());
			bundle.putString("content", privateMsg.getContent());
			bundle.putString("time", privateMsg.getTime());
			intent.putExtras(bundle);
			setResult(99,intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 11 is handled like a login return: with no user the screen closes,
		// otherwise setup runs.
		if(requestCode == 11){
			if(DubbingShowApplication.mUser == null){
				Toast.makeText(PrivateMsgChatDialogActivity.this, R.string.loginfail, Toast.LENGTH_LONG).show();
				finish(BaseActivity.HORIZONTAL_MOVE);
			}else{
				initView();
			}
		}else if(requestCode == 32973){
			if(loginPopWindow != null){
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}else if(resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE){
			if(loginPopWindow != null){
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void processSession (List<PrivateMsg> privateMsgList,
			List<PrivateMsgSession> privateMsgSessionList) {
		
		// A message whose relation is 2 or 3 gives session type 4; any other relation gives type
		// 1.
		for (PrivateMsg privateMsg : privateMsgList) {
			int type;
			if (privateMsg.getRelation() == 2
					|| privateMsg.getRelation() == 3) {
				type = 4;
			}else {
				type = 1;
			}
			// With no stored sessions, every message becomes a new session with a count of 0.
			if(privateMsgSessionList.size() == 0){
				//当listsession中为空的时候，直接把每条msg保存到session中
				String name = privateMsg.getName();
				String content = privateMsg.getContent();
				String time = privateMsg.getTime();
				String userhead = privateMsg.getUserhead();
				int user_id = privateMsg.getUser_id();
				PrivateMsgSession privateMsgSession = new PrivateMsgSession(type, name, 0, content, time, userhead, user_id, DubbingShowApplication.mUser.getUserid());
				privateMsgSessionList.add(privateMsgSession);
			}else{
				PrivateMsgSession temp = null;
				
				boolean needAdd = false;
				// Before the first match, each session with a different user id rebuilds temp from
				// the message and sets needAdd. A match clears needAdd and stops the loop, so temp
				// is added only when no session has this user id.
				for (PrivateMsgSession privateMsgSession : privateMsgSessionList) {
					if(privateMsgSession.getUserid() != privateMsg.getUser_id()){
						String name = privateMsg.getName();
						String content = privateMsg.getContent();
						String time = privateMsg.getTime();
						String userhead = privateMsg.getUserhead();
						int user_id = privateMsg.getUser_id();
						temp = new PrivateMsgSession(type, name, 0, content, time, userhead, user_id, DubbingShowApplication.mUser.getUserid());
						needAdd = true;
					}else{
						// Uses String.compareTo on the two time strings, so the session is updated
						// only when the message time sorts after the stored date.
						if (privateMsgSession.getDate().compareTo(privateMsg.getTime()) < 0) {
							privateMsgSession.setDate(privateMsg.getTime());
							privateMsgSession.setContent(privateMsg.getContent());
								// Only messages of type 2 replace the session's name and head.
								// Other types update just the date and content.
								if (privateMsg.getType()==2) {
									privateMsgSession.setName(privateMsg.getName());
									privateMsgSession.setUserhead(privateMsg.getUserhead());
								}
								// If the relation moves to 2 or 3 while the session is type 1, the
								// session becomes type 4. The same update also rewrites the
								// relation of every stored message between these two users.
								if((privateMsg.getRelation() == 2 || privateMsg.getRelation()==3) && privateMsgSession.getType()==1){
										privateMsgSession.setType(4);
									mDubbingShowApplication.finalDb.update(
											PrivateMsg.class, 
											"relation ="+
											privateMsg.getRelation(), 
											" myuserid=" + 
											DubbingShowApplication.mUser.getUserid() +
											" and user_id=" + 
											privateMsg.getUser_id());
								}else if((privateMsg.getRelation() == 0 || privateMsg.getRelation()==1) && privateMsgSession.getType()==4){
										// This branch is the reverse: relation 0 or 1 on a type-4
										// session turns it back to type 1 and rewrites the stored
										// messages' relation.
										privateMsgSession.setType(1);
									mDubbingShowApplication.finalDb.update(
											PrivateMsg.class, 
											"relation ="+
											privateMsg.getRelation(), 
											" myuserid=" + 
											DubbingShowApplication.mUser.getUserid() +
											" and user_id=" + 
											privateMsg.getUser_id());
								}
					}else{
						System.out.println(123);
					}
						needAdd = false;
						break;
					}
				}
				// A message with no matching session appends the session built from it, with a
				// count of 0.
				if(temp != null && needAdd){
					privateMsgSessionList.add(temp);
				}
			}
			
		}
		// The stranger session is settled before saving, so the write below sees its final entry.
		processStranger(privateMsgSessionList, false);
		saveMessionToDatabase(privateMsgSessionList);
	}
	
	private void saveMessionToDatabase(List<PrivateMsgSession> privateMsgSessionList) {
		for (PrivateMsgSession privateMsgSession : privateMsgSessionList) {
			// Ordinary sessions are keyed by userid. The type-2 session has only one row per user,
			// so it is found and updated through type=2.
			if (privateMsgSession.getType() != 2) {
				if (mDubbingShowApplication.finalDb.checkObjExists(PrivateMsgSession.class,
							" myuserid=" + DubbingShowApplication.mUser.getUserid() +
							" and userid=" + privateMsgSession.getUserid()) == 0) {
					mDubbingShowApplication.finalDb.save(privateMsgSession);
				}else {
						mDubbingShowApplication.finalDb.update(privateMsgSession);
				}
			}else {
				if (mDubbingShowApplication.finalDb.checkObjExists(PrivateMsgSession.class,
							" myuserid=" + DubbingShowApplication.mUser.getUserid() +
							" and type=2") == 0) {
					mDubbingShowApplication.finalDb.save(privateMsgSession);
				}else {
						mDubbingShowApplication.finalDb.update(privateMsgSession,
								" myuserid=" + DubbingShowApplication.mUser.getUserid() +
								" and type=2");
				}
			}
		}
		// The sessions are read back after saving, and only their count is printed.
		List<PrivateMsgSession> privateMsgSessionList123 = mDubbingShowApplication.finalDb
				.findAllByWhere(PrivateMsgSession.class,
						" myuserid=" + DubbingShowApplication.mUser.getUserid(),
						"date");
		System.out.println(privateMsgSessionList123.size());
	}
	
	private void processStranger(List<PrivateMsgSession> privateMsgSessionList,boolean hasStranger) {
		
		// Stranger messages are the stored messages with relation 2 or 3 for the current user.
		List<PrivateMsg> strangerMsgList = mDubbingShowApplication.finalDb.findAllByWhereDESC(PrivateMsg.class, "  (relation=2 or relation=3) and myuserid=" + DubbingShowApplication.mUser.getUserid(), "time");
		// With no stranger messages left, the type-2 session is removed both from the table and
		// from the list that is about to be saved.
		if (strangerMsgList.size() == 0) {
			//没有陌生人消息，删除陌生人会话
			mDubbingShowApplication.finalDb.deleteByWhere(PrivateMsgSession.class," type=2 and myuserid="+DubbingShowApplication.mUser.getUserid());
			// Removal goes through the iterator so the list can be changed while it is being
			// walked.
			for(Iterator<PrivateMsgSession> it = privateMsgSessionList.iterator();it.hasNext();){
				PrivateMsgSession privateMsgSession123 = it.next();
				if (privateMsgSession123.getType() == 2) {
					it.remove();
				}
			}
		}else {
			List<PrivateMsgSession> privateMsgSessions = mDubbingShowApplication.finalDb.findAllByWhere(PrivateMsgSession.class, " type=2 and myuserid="+DubbingShowApplication.mUser.getUserid());
			if (privateMsgSessions.size() > 0) {
				PrivateMsgSession privateMsgSession = privateMsgSessions.get(0);
				// A stored stranger session with count -1 makes hasStranger true, so the rebuilt
				// session keeps -1 as its count. Otherwise the count is -2.
				if (privateMsgSession.getCount() == -1) {
					hasStranger = true;
				}
			}
			
			// The first row of the query serves as the header message of the stranger session.
			PrivateMsg strangerheadMsg = strangerMsgList.get(0);
			String name;
			// A type 1 message is shown under the user's own nickname; any other type uses the
			// sender's name.
			if (strangerheadMsg.getType() == 1) {
				name = DubbingShowApplication.mUser.getNickname();
			}else {
				name = strangerheadMsg.getName();
			}
			String content = name + ":" + strangerheadMsg.getContent();
			int i;
			
			if (hasStranger) {
				i = -1;
			}else {
				i = -2;
			}
			
			String time = strangerheadMsg.getTime();
			String userhead = strangerheadMsg.getUserhead();
			PrivateMsgSession privateMsgSession_stranger = new PrivateMsgSession(2, "\u0130\ufffd\ufffd\ufffd\ufffd", i, content, time, userhead, -999, DubbingShowApplication.mUser.getUserid());
			
			int position =-1;
			// If the list holds several type-2 entries, the last one found is replaced in place;
			// if it holds none, the new session is appended.
			for (int i1 = 0; i1 < privateMsgSessionList.size(); i1++) {
				if (privateMsgSessionList.get(i1).getType() == 2) {
					position = i1;
				}
			}
			if (position != -1) {
				privateMsgSessionList.remove(position);
				privateMsgSessionList.add(position, privateMsgSession_stranger);
			}else {
				privateMsgSessionList.add(privateMsgSession_stranger);
			}
		}	
	}
	
	@Override
	protected void onResume() {
		// When the user returns and needReLogin is false, the login popup is dismissed.
		if(loginPopWindow != null){
			if(!loginPopWindow.needReLogin){
				loginPopWindow.dismiss();
			}
		}
		
		super.onResume();
	}
}
