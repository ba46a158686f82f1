/*
 * A bottom comment bar that lets the user reply with typed text and emoji, a tapped sticker, or a
 * held-down voice recording, and hands each result to one OnClickSubmitListener. The constructors
 * inflate the layout, build the sticker and emoji pages with their indicator dots, wire the
 * listeners and leave the bar hidden until show() is called with the comment being replied to.
 * Text, emoji panel and voice mode share isVoiceMode, currentState and isEnableInput, which the
 * listeners flip as the user switches. Recording runs through the record button's touch handler, a
 * 60 s timeout message and handleRecorderResult; the host should call handPause and handDestroy to
 * stop a recorder that is still running.
 */
package com.renlevia.dubbingshow.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.buihha.audiorecorder.Mp3Recorder;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.GridViewTagAdapter;
import com.renlevia.dubbingshow.util.ExpressionUtil;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.rockerhieu.emojicon.EmojiAdapter;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.utils.AudioRecordPermissionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送评论的View
 */
public class PostingView extends LinearLayout {
	private static final String TAG=PostingView.class.getSimpleName();
	// 文本模式
	public static final int TEXT = 0;
	// 表情模式
	public static final int SMILE = 1;
	// 语音模式
	public static final int VOICE = 2;
	// 录音中
	public static final int VOICE_RECORDING = 1;
	// 录音结束(时间大于等于60s或用户手动结束(取消))
	public static final int VOICE_RECORD_COMPLETED = 2;
	// 开始录音
	public static final int VOICE_RECORD_START = 0;
	// 录音最大时间60s
	public static final int VOICE_RECORD_MAX_MS = 60000;
	// 主要区域布局
	private LinearLayout textContainerLayout; 
	// 语音布局
	private PressRecordLayout voiceContainerLayout; 
	// 切换文本输入和语音输入模式按钮
	private ImageView btnChangeInputMode;
	// 内容编辑框
	private EmojiconEditText editContent; 
	// 按住说话按钮
	private TextView btnRecordVoice; 
	// 发送按钮
	private TextView btnSend; 
	// 表情按钮
	private ImageView btnSendSmile; 
	// 点评回调接口
	private OnClickSubmitListener listener; 
	// 录音弹出框
	private RecordVoicePopupWindow popupWindow; 
	// Mp3录音机
	private Mp3Recorder mp3Recorder;
	// 垂直方向滑动处理（上移取消录音）最小处理距离
	int minTouchCancelSize = 50;
	// Activity上下文
	private Activity mContext;
	/**
	 * Holds one 10x10 dot per pager page, added in page order so the dot's index matches the page
	 * position.
	 */
	private LinearLayout pointContainer;

	private ViewPager emojiPager;
	/**
	 * Emoji source; its length divided by EMOJI_PERPAGE_COUNT decides how many emoji pages are
	 * built and how many dots setPointSelector walks.
	 */
	private Emojicon[] mData = People.DATA;

	
	/**
	 * Emojis per grid page; e.g. with 60 emojis getEmojis yields pages of 28, 28 and 4.
	 */
	public final int EMOJI_PERPAGE_COUNT = 28;
	/** 是否完成了录音 **/
	private boolean hasRecordComplete;
	/** 是否滑动取消了录音 **/
	private boolean isCancelRecording = false;
	/**
	 * False while the sticker page is selected in the pager, and gates opening the emoji panel
	 * from btnSendSmile.
	 */
	private boolean isEnableInput = true;
	private FrameLayout emojiPagerContainer;
	
	/**
	 * 初始化控件
	 * 
	 * @param context Activity上下文
	 */
	private void initViews(Context context) {
		// The cast requires an Activity context, which is later used for its layout inflater, its
		// window's decor view and onBackPressed.
		this.mContext = (Activity) context;
		// Enables the record-permission check; the first press that passes the check clears this
		// flag.
		isHas =true;
		View view = LayoutInflater.from(context).inflate(R.layout.view_comment_view_compat, null);
		textContainerLayout = (LinearLayout) view.findViewById(R.id.text_container_layout);

		this.voiceContainerLayout = (PressRecordLayout) view.findViewById(R.id.voice_container_layout);
		this.btnChangeInputMode = (ImageView) view.findViewById(R.id.btn_change_input_mode);
		this.editContent = (EmojiconEditText) view.findViewById(R.id.editContent);
		this.btnRecordVoice = (TextView) view.findViewById(R.id.btn_record_voice);
		this.btnSend = (TextView) view.findViewById(R.id.btn_send);
		this.btnSendSmile = (ImageView) view.findViewById(R.id.btn_send_smile);
		this.emojiPager = (ViewPager) view.findViewById(R.id.emojiViewPager);
		this.pointContainer = (LinearLayout) view.findViewById(R.id.point_container);
		this.emojiPagerContainer = (FrameLayout) view.findViewById(R.id.pager_container);

		// Clicks that reach the inflated root, rather than a child that takes them, close the bar
		// through hide().
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		setSmileAdapter();
		addView(view);
		// Stays hidden until show() makes it visible.
		this.setVisibility(View.GONE);
		setListener();
	}

	private List<View> listViews = new ArrayList<>();
	private List<ImageView> imageViews = new ArrayList<>();

	/**
	 * Stickers are built before emojis so the sticker grid is page 0 with dot 0;
	 * setPointSelector(0) reads every dot, so it can only run after both builders.
	 */
	private void setSmileAdapter() {
		initXiuBaoViews();
		initEmojiViews();
		setPointSelector(0);
		EmojiPagerAdapter emojiPage = new EmojiPagerAdapter(listViews);

		this.emojiPager.setAdapter(emojiPage);
		this.emojiPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/**
	 * 初始化emoji
	 */
	private void initEmojiViews() {
		// Emoji pages fill pager positions 1 through mData.length / EMOJI_PERPAGE_COUNT + 1, and
		// position n holds emoji page n - 1, because position 0 already holds the sticker grid.
		// The dot for each page is read back by that same index, so initXiuBaoViews must run
		// first and fill index 0.
		for (int labels = 1; labels < mData.length / EMOJI_PERPAGE_COUNT + 2; ++labels) {
			View view = this.mContext.getLayoutInflater().inflate(R.layout.emoji_gridview, null);
			GridView adapterView = (GridView) view.findViewById(R.id.Emoji_GridView);
			Emojicon[] adapter = this.getEmojis(labels - 1);
			EmojiAdapter adapter1 = new EmojiAdapter(this.mContext, adapter, false);
			adapterView.setAdapter(adapter1);
			adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Inserts the tapped emoji into the edit box through the emoji library's
					// helper.
					EmojiconsFragment.input(PostingView.this.editContent, (Emojicon) adapterView.getItemAtPosition(position));
				}
			});
			this.listViews.add(adapterView);
			ImageView imageView = new ImageView(this.mContext);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
			layoutParams.leftMargin = 20;
			imageView.setLayoutParams(layoutParams);
			this.imageViews.add(imageView);
			// Reads back the dot just added, which sits at index labels because index 0 holds the
			// sticker dot.
			this.pointContainer.addView((View) this.imageViews.get(labels));
		}
	}

	/**
	 * 初始化秀宝贴图
	 */
	private void initXiuBaoViews() {
		View view = this.mContext.getLayoutInflater().inflate(R.layout.view_xiu_bao_gv, null);
		GridView adapterView = (GridView) view.findViewById(R.id.xiu_bao_gv);
		GridViewTagAdapter adapter1 = new GridViewTagAdapter(this.mContext);
		adapterView.setAdapter(adapter1);
		adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (PostingView.this.listener != null) {
					// A sticker is sent at once as type 1 with the code from
					// ExpressionUtil.expressionCodes at the tapped position; the bar is then
					// hidden without clearing the text or closing the keyboard, unlike hide().
					PostingView.this.listener.post(new Description(1, ""), ((ExpressionUtil.expressionCodes.get(position))), PostingView.this.comment);
				}
				PostingView.this.setVisibility(View.GONE);
			}
		});
		this.listViews.add(adapterView);
		ImageView imageView = new ImageView(this.mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
		layoutParams.leftMargin = 20;
		imageView.setLayoutParams(layoutParams);
		this.imageViews.add(imageView);
		this.pointContainer.addView((View) this.imageViews.get(0));
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		
		this.editContent.addTextChangedListener(new TextWatcher() {

			// Guards against truncating again while the truncating setText call re-enters this
			// watcher.
			private boolean isChange=false;

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int arg1, int arg2,
					int arg3) {
				// Send is enabled and shown only while the box holds text.
				boolean btnEnable = charSequence.toString().length() > 0;
				btnSend.setEnabled(btnEnable);
				// The tag records whether the text fits the 140-character limit; it reads false
				// briefly until the truncation below re-enters this callback with exactly 140
				// characters.
				editContent.setTag(editContent.getText().toString().length()<=140);				
				if(editContent.getText().toString().length()>0){
					btnSend.setVisibility(View.VISIBLE);
				}else{
					btnSend.setVisibility(View.GONE);
				}
				// Example: pasting up to 150 characters keeps the first 140 and moves the cursor
				// to the end; setText re-enters this method, which is why isChange is raised
				// around it.
				if(!isChange && editContent.getText().toString().length()>140){
					isChange=true;
					editContent.setText(charSequence.toString().substring(0,140));
					editContent.setSelection(editContent.getText().toString().length());
					isChange=false;
				};
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
					
			}
		});
		this.editContent.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the box while the emoji panel is open switches back to the keyboard;
				// other states leave the mode unchanged.
				switch (PostingView.this.currentState) {
					case XIUBAO:
						break;
					case EMOJI:
						currentState = InputState.KEYBORAD;
						btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
						showTextModeInput();
						break;
					case KEYBORAD:

						break;
				}


				// The panel is hidden 30 ms later on every touch, whatever the state.
				emojiPagerContainer.postDelayed(new Runnable() {
					@Override
					public void run() {
						emojiPagerContainer.setVisibility(GONE);
					}
				},30);
				// Returning false lets the EditText still receive the touch itself.
				return false;
			}
		});
		this.btnSendSmile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button toggles the panel: when it is open, it closes it and returns to the
				// keyboard.
				if (emojiPagerContainer.getVisibility() == View.VISIBLE) {
					emojiPagerContainer.setVisibility(GONE);
					btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
					showTextModeInput();
					currentState = InputState.KEYBORAD;
					isEnableInput = true;
				} else {
					// While isEnableInput is false, this button cannot open the panel. It is reset
					// by show(), by closing the panel and by leaving voice mode.
					if (isEnableInput) {
						// Typing stays disabled if the pager is on the sticker page, matching what
						// onPageSelected does.
						if(emojiPager.getCurrentItem() > 0){
							editContent.setEnabled(true);
						} else {
							editContent.setEnabled(false);
						}
						closeSoftKeyBoard();
						btnSendSmile.setImageResource(R.drawable.detail_icon_keyboard);
						emojiPagerContainer.setVisibility(View.VISIBLE);
						// showTextMode leaves voice mode without requesting focus or opening the
						// keyboard, unlike showTextModeInput.
						showTextMode();
						currentState = InputState.EMOJI;
					}
				}
			}
		});
		this.btnChangeInputMode.setOnClickListener(changedInputMode);
		this.btnSend.setOnClickListener(onSendListener);

		this.btnRecordVoice.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean isCaught = false;
				switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						// A press within 1000 ms of the last accepted press is ignored, and
						// downTime only moves for accepted presses; e.g. two presses 600 ms apart
						// drop the second. The downTime > 0 test lets the very first press
						// through.
						if(System.currentTimeMillis()-downTime<1000 && downTime>0){
							return isCaught;
						}else{
							downTime=System.currentTimeMillis();
						}
						// The permission check runs only while isHas is true; a failed check
						// returns before the flag is cleared, so it is repeated on the next press.
						if(isHas){
							//降低录音权限检查频率
							if (!AudioRecordPermissionUtil.isHasPermission(PostingView.this.mContext)) {
								Toast.makeText(PostingView.this.mContext,
										R.string.check_record_permission, Toast.LENGTH_SHORT)
										.show();
								return isCaught;
							}
						}
						isHas=false;
						// Resets the per-gesture completion flag and stores the press height that
						// ACTION_MOVE measures from.
						hasRecordComplete=false;
						lastDownY = (int) event.getY();
						btnRecordVoice.setPressed(true);
						voiceContainerLayout.setCancelTouch(false);
						btnRecordVoice.setText(R.string.record_release_to_over);
						showPopupWindow(1);
						//开始录音
						try {
							if(recorderLister!=null){
								recorderLister.onRecordStarted();
							}
							// If nothing removes it first, this message ends the take after
							// VOICE_RECORD_MAX_MS with max set; UP and CANCEL remove it.
							mHandler.sendEmptyMessageDelayed(VOICE_RECORD_COMPLETED,
									VOICE_RECORD_MAX_MS);
							// The recorder is created once and reused across presses until
							// handDestroy drops it.
							if(mp3Recorder==null) {
								mp3Recorder= new Mp3Recorder();
							}
							// The recorder starts 500 ms after the press if the button is still
							// held, while the popup is shown at once.
							PostingView.this.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										if (btnRecordVoice.isPressed()) {
											mp3Recorder.startRecording();
										}
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							},500);
							showPopupWindow(2);
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						//手势被拦截时按取消处理，继续走停止流程
						isCancelRecording = true;
					case MotionEvent.ACTION_UP:
						try {
							// The timeout is removed first so it cannot end the same take a second
							// time.
							mHandler.removeMessages(VOICE_RECORD_COMPLETED);
							handleRecorderResult(false);
						}catch (Exception e){
							Log.e(TAG,e.toString());
						}
						break;
					case MotionEvent.ACTION_MOVE:
							// Only a move marks a task in progress, and handPause checks this flag
							// before stopping anything.
							hasRecordTask = true;
							try {
								//是否滑动超过范围
								if (lastDownY - event.getY() > minTouchCancelSize) {
									showPopupWindow(3);
									isCancelRecording = true;
								} else {
									showPopupWindow(2);
									isCancelRecording = false;
								}
							}catch (Exception e){
								Log.e(TAG,e.toString());
							}
							break;
				}

				// Paths that reach here consume the event, so the button keeps receiving the rest
				// of the gesture.
				return true;
			}
		});
		this.emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int i, float v, int i1) {
			}

			// Page 0 is the sticker grid, which sends on tap, so typing is blocked there; emoji
			// pages re-enable and focus the box.
			public void onPageSelected(int i) {
				PostingView.this.setPointSelector(i);
				if (i == 0) {
					editContent.setEnabled(false);
					isEnableInput = false;
				} else {
					editContent.setEnabled(true);
					editContent.setFocusable(true);
					editContent.requestFocus();
					isEnableInput = true;

				}

			}

			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	private OnClickListener onSendListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String content = editContent.getText().toString();

			// Sends the typed text as type 0; the box is not cleared here.
			if (content.length() > 0 && listener != null) {
				listener.post(new Description(0, ""), content, comment);
			}
		}
	};
	/**
	 * Time of the last accepted press, used for both the 1000 ms repeat guard and the 1000 ms
	 * too-short check.
	 */
	private long downTime;

	/**
	 * 处理录音中的一些状态
	 * @param max  是否达到最大录音时长
	 */
	private void handleRecorderResult(boolean max){
		try {
			btnRecordVoice.setPressed(false);
			voiceContainerLayout.setCancelTouch(true);
			btnRecordVoice.setText(R.string.record_press_normal);

			// Stopping happens before any outcome check, so a cancelled or too-short take still
			// stops the recorder and closes the popup.
			mp3Recorder.stopRecording();
			hidePopupWindow();
			// A take is judged at most once and never when slid away; e.g. a release 800 ms after
			// the press shows the too-short toast and posts nothing. The time counts from the
			// press, including the 500 ms start delay.
			if (!hasRecordComplete && !isCancelRecording) {
				if(System.currentTimeMillis()-downTime<1000) {
					Toast.makeText(mContext,"录音时间太短了",Toast.LENGTH_SHORT).show();
					hasRecordTask = false;
				}else{
					hasRecordComplete=true;
					isCancelRecording =false;
					hasRecordTask = false;
					String filePath = mp3Recorder.getFile();
					// Rounds the file length in ms to whole seconds: 1499 ms gives 1999/1000 = 1
					// s, 1500 ms gives 2 s, and under 500 ms gives 0.
					int mp3_duration = (int)(MediaUtil.getFileDuration(filePath) + 500)/1000;
					if(recorderLister!=null){
						// onRecordCompleted fires with the path even when the take is rejected
						// below for being too short.
						recorderLister.onRecordCompleted(filePath);
					}
					if (mp3_duration < 1) {// 0.5f, 秒
						long fileSize = new File(filePath).length();

						// An empty file, or one of exactly 209 bytes, gets the permission message
						// instead of the too-short message.
						if (fileSize == 0 || fileSize == 209L) {
							Toast.makeText(mContext, R.string.check_record_permission, Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(mContext, R.string.record_too_small, Toast.LENGTH_SHORT)
									.show();
						}
					}else {
						if(listener != null){
							// Voice is posted as type 2 with the file path and the duration text,
							// which is fixed to "60" when the timeout ended the take.
							listener.post(new Description(2,String.valueOf(max?"60":mp3_duration)), filePath, comment);
						}

					}

				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			// Only an IOException reaches the error callback; other exceptions propagate to the
			// caller.
			if(recorderLister!=null){
				recorderLister.onRecordError();
			}
		}
	}

	/**
	 * 切换文本和语音输入模式
	 */
	private OnClickListener changedInputMode = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Leaving voice mode allows the emoji panel to open again; entering it clears the text
			// and closes the keyboard and the panel.
			if(isVoiceMode) {
				showTextModeInput();
				isEnableInput = true;
			} else {
				showVoiceMode();
				hideSmileGridView();
			}
			// The icon shows the mode a tap would switch to: the keyboard icon while in voice
			// mode, the voice icon otherwise.
			int imgSource = isVoiceMode ? R.drawable.detail_icon_keyboard : R.drawable.icon_voice;
			btnChangeInputMode.setImageResource(imgSource);
		}
	};

	/**
	 * 切换语音模式
	 */
	private void showVoiceMode() {
		isVoiceMode = true;
		// Switching to voice discards any typed text.
		editContent.setText("");
		voiceContainerLayout.setVisibility(View.VISIBLE);
		textContainerLayout.setVisibility(View.INVISIBLE);
		btnRecordVoice.setText(R.string.record_press_normal);
		btnChangeInputMode.setImageResource(R.drawable.detail_icon_keyboard);
		btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
		closeSoftKeyBoard();
		hideSmileGridView();
	}

	private void hideSmileGridView() {
		if (emojiPagerContainer.getVisibility() == View.VISIBLE) {
			emojiPagerContainer.setVisibility(GONE);
		}
	}

	private void showTextMode() {
		isVoiceMode = false;
		voiceContainerLayout.setVisibility(View.INVISIBLE);
		textContainerLayout.setVisibility(View.VISIBLE);
		int imgRes = isVoiceMode ? R.drawable.detail_icon_keyboard : R.drawable.icon_voice;
		btnChangeInputMode.setImageResource(imgRes);
	}

	/**
	 * 显示键盘
	 */
	private void showTextModeInput() {
		isVoiceMode = false;
		voiceContainerLayout.setVisibility(View.INVISIBLE);
		textContainerLayout.setVisibility(View.VISIBLE);

		editContent.setEnabled(true);
		editContent.setFocusable(true);
		editContent.requestFocus();

		int imgRes = isVoiceMode ? R.drawable.detail_icon_keyboard : R.drawable.icon_voice;
		btnChangeInputMode.setImageResource(imgRes);

		// The keyboard is requested 50 ms later, after focus has been requested above.
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				openSoftKeyBoard();
			}
		}, 50);
	}

	

	/**
	 * 显示录音弹出框
	 * @param tag    弹出框状态
	 */
	private void showPopupWindow(int tag) {
		try {
			// The popup is created lazily and shown again for each status change; hidePopupWindow
			// drops it, so the next press builds a new one.
			if (this.popupWindow == null) {
				this.popupWindow = new RecordVoicePopupWindow(mContext);
			}

			this.popupWindow.show(mContext.getWindow().getDecorView());
			this.popupWindow.showViewByStatus(tag);
		}catch (Exception e){
			Log.e(TAG,e.toString());
		}
	}

	/**
	 * 隐藏popupWindow
	 */
	private void hidePopupWindow() {
		try {
			if (this.popupWindow != null) {
				this.popupWindow.dismiss();
				this.popupWindow = null;
			}
		}catch (Exception e){
			Log.e(TAG,e.toString());
		}
	}

	private boolean isVoiceMode;

	/**
	 * 是否有进行中的录音任务
	 */
	private boolean hasRecordTask;

	/**
	 * Only VOICE_RECORD_COMPLETED does work: it is the timeout posted at press time, and it ends
	 * the take as maxed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case VOICE_RECORD_START:

					break;
				case VOICE_RECORDING:

					break;
				case VOICE_RECORD_COMPLETED:
					handleRecorderResult(true);
					break;
			}
		}

	
	};
	/**
	 * 回复的评论
	 */
	private CommentItem comment;

	/**
	 * 点击起始点
	 */
	private int lastDownY;
	/**
	 * 打开键盘
	 */
	private void openSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as closeSoftKeyBoard
		// does.
		imm.showSoftInput(editContent, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 关闭键盘
	 */
	private void closeSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
	}

	/**
	 * 显示评论编辑框
	 * 
	 * @param pc 回复的评论, 为null时为评论
	 */
	public void show(CommentItem pc) {
		// The stored comment is passed back unchanged with every post, whatever the input type.
		this.comment = pc;
		hideSmileGridView();
		this.setEnabled(true);
		this.setVisibility(View.VISIBLE);
		if (null != pc) {
			this.editContent.setHint("回复：" + pc.getUser_name());
		} else {
			this.editContent.setHint("评论");
		}
		showTextModeInput();
		btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
		// Resets the panel gate and the state, so a bar reopened after leaving the pager on the
		// sticker page can open the panel again.
		isEnableInput = true;
		currentState = InputState.KEYBORAD;
	}

	public void hide() {
		// Clears the text and hint so a later show() starts empty; the reply target stays stored
		// until the next show().
		this.setVisibility(View.GONE);
		this.setEnabled(false);
		this.editContent.setText("");
		this.editContent.setHint("");
		this.closeSoftKeyBoard();
	}
	/**
	 * 暂停时结束录音等事务
	 */
	public void handPause(){
		try {
			// The timeout is removed first so it cannot fire after the pause.
			mHandler.removeMessages(VOICE_RECORD_COMPLETED);
			// Only acts when a move has marked a task in progress.
			if (hasRecordTask) {
				if (!hasRecordComplete) {
					// An unfinished take goes through the normal result path, so it can still be
					// posted if it is long enough.
					handleRecorderResult(false);
				}else{
					// After a completed take, only a recorder still reporting that it is recording
					// is stopped.
					if(mp3Recorder.getRecordingState()) {
						try {
							hidePopupWindow();
							mp3Recorder.stopRecording();
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}catch (Exception e){
			Log.e(TAG,e.toString());
		}
	}

	public void handDestroy() {
			// Nothing happens unless a recording is running; the recorder is then stopped and
			// dropped, so a later press creates a new one.
			if(mp3Recorder!=null && mp3Recorder.getRecordingState()) {
				try {
					hidePopupWindow();
					mp3Recorder.stopRecording();
					mp3Recorder = null;
				}catch (Exception e){
					e.printStackTrace();
				}
		}
	}

	public void setPostListener(OnClickSubmitListener listener) {
		this.listener = listener;
	}

	public PostingView(Context context) {
		super(context);
		this.initViews(context);
	}

	public PostingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public PostingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PostingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.initViews(context);
	}

	/*
	 * Passes the Back button to the Activity before the IME handles it
	 *
	 * @see
	 * android.view.View#dispatchKeyEventPreIme(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Back is tracked from its first down, and a matching up that was not cancelled goes to
		// the activity's onBackPressed. Returning true for both keeps the IME from handling the
		// key first.
		if (this.mContext != null) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				KeyEvent.DispatcherState state = getKeyDispatcherState();
				if (state != null) {
					if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
						state.startTracking(event, this);
						return true;
					} else if (event.getAction() == KeyEvent.ACTION_UP
							&& !event.isCanceled()
							&& state.isTracking(event)) {
						Activity a = this.mContext;
						a.onBackPressed();
						return true;
					}
				}
			}

			return super.dispatchKeyEventPreIme(event);
		} else {
			return super.dispatchKeyEventPreIme(event);
		}
	}

	/**
	 * Returns an array of emojicons from people category
	 *
	 * @return An Array of People Emoji's
	 */
	private Emojicon[] getEmojis(int pageNo) {
		// Returns the slice of mData that starts at EMOJI_PERPAGE_COUNT * pageNo. Page numbers
		// passed in here start at 0.
		Emojicon[] mEmoji;
		// Page row_length is the short last page; e.g. 60 emojis give row_length 2, pages 0 and 1
		// copy 28 each, and page 2 copies indices 56 to 59.
		int row_length = mData.length / EMOJI_PERPAGE_COUNT;
		if (pageNo == row_length) {
			mEmoji = new Emojicon[mData.length - EMOJI_PERPAGE_COUNT * pageNo];
			int itemcount = 0;

			for (int i = EMOJI_PERPAGE_COUNT * pageNo; i < mData.length; i++) {
				mEmoji[itemcount] = mData[i];
				itemcount++;
			}

		} else {
			mEmoji = new Emojicon[EMOJI_PERPAGE_COUNT];
			int itemcount = 0;
			for (int i = EMOJI_PERPAGE_COUNT * pageNo; i < EMOJI_PERPAGE_COUNT * (pageNo + 1); i++) {
				mEmoji[itemcount] = mData[i];
				itemcount++;
			}
		}
		return mEmoji;
	}

	private void setPointSelector(int currentPosition) {
		// Walks all N+2 dots (the sticker page plus N+1 emoji pages), marks only currentPosition
		// as chosen, and needs every dot already in imageViews.
		for (int labels = 0; labels < mData.length / EMOJI_PERPAGE_COUNT + 2; ++labels) {
			ImageView traverseImageView = this.imageViews.get(labels);
			if (currentPosition == labels) {
				traverseImageView.setImageResource(R.drawable.letter_point_gray_choice);
			} else {
				traverseImageView.setImageResource(R.drawable.letter_point_gray_normal);
			}
		}

	}


	/**
	 * Serves the prebuilt page views from the shared list; instantiateItem returns the view
	 * itself, which is why isViewFromObject compares by identity.
	 */
	class EmojiPagerAdapter extends PagerAdapter {
		private List<View> views;

		public EmojiPagerAdapter(List<View> views) {
			this.views = views;
		}

		public int getCount() {
			return this.views.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Pages are removed from the pager but kept in the list, so they are re-added unchanged
		 * when the user scrolls back.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(this.views.get(position));
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(this.views.get(position));
			return this.views.get(position);
		}

		public View getItemAtPosition(int currentPositon) {
			return this.views.get(currentPositon);
		}
	}

	/**
	 * 可显示或隐藏软键盘的评论编辑框内部接口
	 */
	public interface OnClickSubmitListener {
		/**
		 * desc.getType() is 0 for typed text, 1 for a sticker code and 2 for a voice file path; pc
		 * is the comment given to show().
		 */
		void post(Description desc, String text, CommentItem pc);

	}
	private OnRecorderLister recorderLister;
	/**
	 * 录音回调接口
	 */
	public  interface  OnRecorderLister{
		void onRecordStarted();
		void onRecordError();
		void onRecordCompleted(String path);
	}

	public void setRecorderListener(OnRecorderLister lister){
			this.recorderLister=lister;
	}
	/**
	 * desc holds the voice duration in seconds as text for type 2 and is empty for text and
	 * stickers.
	 */
	public class Description {
		private int type;
		private String desc;

		public Description(int type, String desc) {
			this.type = type;
			this.desc = desc;
		}

		public int getType() {
			return type;
		}


		public String getDesc() {
			return desc;
		}

	}

	/**
	 * Tracks which input is showing; the edit box's touch handler switches back to the keyboard
	 * only from EMOJI.
	 */
	public static enum InputState {
		KEYBORAD,
		XIUBAO,
		EMOJI,
	}
	private InputState currentState = InputState.KEYBORAD;
	/**
	 * True from construction until a press passes the record-permission check.
	 */
	private boolean isHas;
}
