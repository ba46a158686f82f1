/*
 * A comment input bar that switches between typed text, a paged emoji grid and hold-to-record
 * voice, and hands the finished comment to a submit listener as a Description. The host calls
 * setBackgroudView and initView before show, because show, hide and isShow use the mask view and
 * the fade animations without null checks. Text goes from the EditText through a 300-character
 * watcher to the send button. Voice goes from touch events on the record button through
 * Mp3Recorder and a popup to handleRecorderResult. The delayed Handler message, handPause and the
 * touch handler all route into handleRecorderResult, which uses hasRecordComplete and
 * isCancelRecording so that a recording is reported at most once.
 */
package com.renlevia.dubbingshow.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.buihha.audiorecorder.Mp3Recorder;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.rockerhieu.emojicon.EmojiAdapter;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;
import com.evsavio.appsdk.modle.cirlces.CommentPostItem;
import com.evsavio.appsdk.utils.AudioRecordPermissionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The constructors need a Context that is an Activity and, for the back-key handling, a
 * BaseActivity. Its application must be a DubbingShowApplication.
 */
public class PostCommentView extends LinearLayout{
	private static final String TAG = PostCommentView.class.getSimpleName();
	public static final int VOICE_RECORD_START = 0x00;
	public static final int VOICE_RECORDING = 0x01;
	/**
	 * Used both as the Handler message code for the automatic stop and as a popup status.
	 */
	public static final int VOICE_RECORD_COMPLETED = 0x02;
	/**
	 * 60 000 ms is 60 s, which matches the fixed recordDuration of 60 used when the automatic stop
	 * fires.
	 */
	public static final int VOICE_RECORD_MAX_MISEC = 60000;
	
	private View rootView;
	private RelativeLayout textContainer;
	private PressRecordLayout voiceContainer;
	private FrameLayout pagerContainer;
	
	private ImageView btnChangeInputMode;
	private TextView btnSend;
	private TextView btnRecordVoice;
	private EditText editContent_writecomment;
	private EmojiconEditText etContent;
	private ImageView commentTag;
	
	private ViewPager emojiPager;
	private LinearLayout linear;
	
	private Context context;
	private Activity mContext;
	private CommentPostItem commentItem;
	
	private DubbingShowApplication mDubbingShowApplication;
	
	private OnRecorderLister recorderLister;
	private OnClickSubmitLisener submitListener;
	
	private Emojicon[] mData;

	/**
	 * Each page array gets one extra slot for the delete entry, so a full page has 28 items.
	 */
	public final int EMOJI_PERPAGE_COUNT = 27;	// 一个页面的表情数量 = 27 (最后一个留给删除键)
	
	private List<ImageView> imageViews;
	private List<View> listViews;
	private LinearLayout pointContainer;
	private Mp3Recorder mp3Recorder;
	
	/**
	 * Y of the ACTION_DOWN on the record button; ACTION_MOVE measures the upward slide from it.
	 */
	private int lastDownY;
	/**
	 * Time of the last accepted ACTION_DOWN, used to reject presses within 1 s and recordings
	 * shorter than 1 s.
	 */
	private long downTime;
	/**
	 * Set only on ACTION_MOVE and cleared when a result is handled; handPause acts only when it is
	 * true.
	 */
	private boolean hasRecordTask = false;
	/**
	 * Set once a recording has been reported, so later stop paths skip the callbacks.
	 */
	private boolean hasRecordComplete;
	private boolean isCancelRecording = false;
	int minTouchCancelSize = 50;	// 滑动多少像素取消录音
	
	// 录音弹窗
	private RecordVoicePopupWindow popupWindow;
	
	public void setRecorderLister(OnRecorderLister recorderLister) {
		this.recorderLister = recorderLister;
	}

	@SuppressLint("NewApi")
	public PostCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public PostCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public PostCommentView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflates the layout into this LinearLayout and looks up the child views. No listeners or
	 * emoji pages exist until initView runs.
	 */
	private void init(Context context) {
		this.context = context;
		mContext = (Activity) context;
		mDubbingShowApplication = (DubbingShowApplication) context.getApplicationContext();
		
		rootView = LayoutInflater.from(context).inflate(R.layout.floor_comment_view, null);
		btnChangeInputMode = (ImageView) rootView.findViewById(R.id.btn_change_input_mode);
		voiceContainer = (PressRecordLayout) rootView.findViewById(R.id.voice_container_layout);
		btnRecordVoice = (TextView) rootView.findViewById(R.id.btn_record_voice);
		textContainer = (RelativeLayout) rootView.findViewById(R.id.text_container);
		
		btnSend = (TextView) rootView.findViewById(R.id.btnSend);
		commentTag = (ImageView) rootView.findViewById(R.id.comment_tag);
		
		emojiPager = (ViewPager) rootView.findViewById(R.id.emojiViewPager);
		pagerContainer = (FrameLayout) rootView.findViewById(R.id.pager_container);
		pointContainer = (LinearLayout) rootView.findViewById(R.id.point_container);
		// Both fields refer to the same EmojiconEditText: emoji input and backspace use etContent,
		// and every other path uses editContent_writecomment.
		editContent_writecomment = etContent = (EmojiconEditText) rootView.findViewById(R.id.editContent);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(rootView, params);
		// An empty item, so commentItem is non-null until show or setCommentItem replaces it.
		commentItem = new CommentPostItem();
		
	}
	
	/**
	 * createAnimation must run before show, and setListener wires the mask click only if
	 * setBackgroudView was called first.
	 */
	public void initView() {
		initEmoji();
		createAnimation();
		setListener();
	}
	
	/**
	 * 初始化表情面板
	 */
	private void initEmoji() {
		mData = People.DATA;
		listViews = new ArrayList<View>();
		imageViews = new ArrayList<ImageView>();
		// Page count is mData.length / EMOJI_PERPAGE_COUNT, rounded up. setPointSelector uses
		// the same count, so every imageViews.get(i) stays in range.
		for(int i=0; i<(mData.length + EMOJI_PERPAGE_COUNT - 1)/EMOJI_PERPAGE_COUNT; i++) {
			GridView gridView = null;
			LayoutInflater lif = LayoutInflater.from(context);
			gridView = (GridView) lif.inflate(R.layout.emoji_gridview, null).findViewById(R.id.Emoji_GridView);
			Emojicon[] emojis = getEmojis(i);
			EmojiAdapter adapter = new EmojiAdapter(context, emojis, false);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The last cell of each page is the delete placeholder added by getEmojis, so
					// clicking it removes a character instead of inserting one.
					if((parent.getCount()-1)==position) {
						EmojiconsFragment.backspace(etContent);
					} else {
						EmojiconsFragment.input(etContent, (Emojicon) parent.getItemAtPosition(position));
					}
				}
			});
			listViews.add(gridView);
			
			ImageView imageView = new ImageView(context);
			// Each page gets one 10×10 px indicator dot with a 20 px left margin, kept in
			// imageViews at the page's index.
			LinearLayout.LayoutParams params = new LayoutParams(10, 10);
			params.leftMargin = 20;
			imageView.setLayoutParams(params);
			imageViews.add(imageView);
			pointContainer.addView(imageViews.get(i));
		}
		
		setPointSelector(0);
		// The adapter reuses the grids built above and does not create new views.
		emojiPager.setAdapter(new ChatPagerAdapter(listViews));
		// 去掉滑动到边界时的闪烁现象
		emojiPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
	}
	
	/**
	 * 取得每个页面显示的表情
	 * @param page page页从0开始
	 * @return
	 */
	private Emojicon[] getEmojis(int page) {
		Emojicon[] emojis = null;
		// For example, with 60 emojis there are (60+26)/27 = 3 pages: pages 0 and 1 copy 27 each
		// plus the delete slot, and page 2 (60/27 = 2) copies the remaining 6 plus the delete
		// slot, 7 entries.
		if(page == mData.length/EMOJI_PERPAGE_COUNT) {	// 如果是最后一页表情
			emojis = new Emojicon[mData.length - page*EMOJI_PERPAGE_COUNT + 1];		// +1最后是用于删除的空id
			int index=0;
			for(int i=page*EMOJI_PERPAGE_COUNT;i<mData.length;i++){
				emojis[index] = mData[i];
				index++;
			}
			// Fills the extra slot after the copied emojis; the grid's click listener treats that
			// position as backspace.
			emojis[mData.length - page*EMOJI_PERPAGE_COUNT] = Emojicon.fromCodePoint(0x1FFFF);
		} else {	// 如果不是最后一页
			emojis = new Emojicon[EMOJI_PERPAGE_COUNT + 1];
			int index=0;
			for(int i=(page* EMOJI_PERPAGE_COUNT );i<(page+1)* EMOJI_PERPAGE_COUNT;i++){
				emojis[index] = mData[i];
				index++;
			}
			emojis[EMOJI_PERPAGE_COUNT] = Emojicon.fromCodePoint(0x1FFFF);
		}
		return emojis;
	}
	
	/**
	 * 设置对应表情页下的小圆点
	 * @param position 表情页的page
	 */
	private void setPointSelector(int position) {
		// Recomputes the page count the same way initEmoji does, then marks only the dot at
		// position as selected.
		int size = (mData.length + EMOJI_PERPAGE_COUNT - 1)/ EMOJI_PERPAGE_COUNT;
		for(int i=0; i<size; i++) {
			ImageView imageView = imageViews.get(i);
			if(position == i) {
				imageView.setImageResource(R.drawable.letter_point_gray_choice);
			} else {
				imageView.setImageResource(R.drawable.letter_point_gray_normal);
			}
		}
	}
	
	/**
	 * Stores the reply target, fades the mask in, switches to keyboard mode and focuses the input.
	 * The soft keyboard is requested again 100 ms later.
	 */
	public void show(CommentPostItem commentItem) {
		this.commentItem = commentItem;
		backgroudView.setVisibility(View.VISIBLE);
		backgroudView.startAnimation(bg_show);
		showKeyboardInput();
		editContent_writecomment.requestFocus();
		
		// With no target or an empty user name the hint is the plain reply text and the current
		// text is kept; a named target clears the text and appends the name to the hint.
		if (commentItem == null || commentItem.getUser_name().isEmpty()) {
			editContent_writecomment.setHint(getResources().getString(R.string.reply_lz));
		} else {
			editContent_writecomment.setText("");
			editContent_writecomment.setHint(getResources().getString(R.string.reply2)+commentItem.getUser_name());
		}
		postDelayed(new Runnable() {
			@Override
			public void run() {
				openSoftKeyBoard();
			}
		}, 100);
	}
	/**
	 * 隐藏评论框
	 */
	public void hide() {
		// Sets the mask to GONE and then starts the fade-out on it; the input mode is left as it
		// was.
		backgroudView.setVisibility(View.GONE);
		backgroudView.startAnimation(bg_hide);
		closeSoftKeyBoard();
	}
	/**
	 * 无动画隐藏评论框
	 */
	public void hideNoAnim() {
		// Same as hide but with no animation.
		backgroudView.setVisibility(View.GONE);
		closeSoftKeyBoard();
	}
	
	/**
	 * 是否显示
	 * @return true: 显示
	 * 		   false: 隐藏
	 */
	public boolean isShow() {
		boolean flag = false;
		if (backgroudView.getVisibility() == View.VISIBLE) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Always resets the hint to the plain reply text, whatever target commentItem holds.
	 */
	public void setText(String text) {
		editContent_writecomment.setText(text);
		editContent_writecomment.setHint(getResources().getString(R.string.reply_lz));
	}
	
	/**
	 * 设置各种事件监听
	 */
	private void setListener() {
		// 监听表情滑动
		emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setPointSelector(position);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// 评论输入框监听
		editContent_writecomment.addTextChangedListener(new TextWatcher() {
			private boolean isChange = false;
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				editContent_writecomment.setTag(editContent_writecomment.getText().toString().length() <= 300);
				// setText below fires onTextChanged again; isChange keeps that nested call from
				// truncating again. The nested call sets the tag to true because the length is
				// then 300.
				if (!isChange && editContent_writecomment.getText().toString().length() > 300) {
					isChange = true;
					// 截断字符串
					editContent_writecomment.setText(charSequence.toString().substring(0, 300));
					// 移动光标
					editContent_writecomment.setSelection(editContent_writecomment.getText().toString().length());
					isChange = false;
				}
			}
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable editable) {
		        // While the voice panel is showing, typing does not change the send button, which
		        // showVoiceInput has hidden.
		        if (voiceContainer == null || !voiceContainer.isShown()) {
		            if (editable != null) {
		                int len = editable.length();
		                if (len > 0) {
		                    btnSend.setEnabled(true);
		                    btnSend.setVisibility(View.VISIBLE);
		                } else {
		                    btnSend.setEnabled(false);
		                    btnSend.setVisibility(View.GONE);
		                }
		            }
		        }
			}
		});
		
		// 输入框监听
		editContent_writecomment.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				backgroudView.setVisibility(View.VISIBLE);
				showKeyboardInput();
				return false;
			}
		});
		// 界面蒙板
		if (backgroudView != null) {
			backgroudView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doClose();
				}
			});
		}
		// 语音、键盘切换
		btnChangeInputMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between voice and keyboard mode by checking whether the voice panel is
				// currently shown.
				if (voiceContainer != null && !voiceContainer.isShown()) {
					showVoiceInput();
				} else {
					showKeyboardInput();
				}
			}
		});
		// 表情切换
		commentTag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pagerContainer != null) {
					if (pagerContainer.isShown()) {
						showKeyboardInput();
					} else {
						showEmojiInput();
					}
				}
			}
		});
		// 发送按钮
		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editContent_writecomment.getText().toString();
				// Whitespace-only text is rejected with a toast before any other check.
				if (TextUtil.isEmpty(content.trim())) {
					Toast.makeText(getContext(), R.string.reply_content_connot_empty, Toast.LENGTH_LONG).show();
					return;
				}
				// The tag is true only when the watcher last saw 300 characters or fewer.
				if (editContent_writecomment.getTag() != null 
						&& (Boolean)editContent_writecomment.getTag() 
						&& content.length() > 0) {
					closeSoftKeyBoard();
					// 发表评论
					if(submitListener != null && 1000L < System.currentTimeMillis() - mTime) {
						mTime = System.currentTimeMillis();
						submitListener.post(new Description(content), commentItem);
					}
				}
			}
		});
		// 按住录音
		btnRecordVoice.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// A new press within 1 s of the previous accepted press is refused.
						// Returning false from ACTION_DOWN means the rest of that gesture is not
						// delivered here.
						if (System.currentTimeMillis() - downTime < 1000 && downTime > 0) {	// 取消录音行为在1秒内
							Log.e(TAG, "downTime < 1000, return true ");
							return false;
						}
						downTime = System.currentTimeMillis();
						// Without record permission the press is refused, and downTime has already
						// been updated.
						if (!AudioRecordPermissionUtil.isHasPermission(mContext)) {
							Toast.makeText(mContext, R.string.check_record_permission, Toast.LENGTH_SHORT).show();
							return false;
						}
						hasRecordComplete = false;
						isCancelRecording = false;
						// Resets the per-recording flags and remembers the start Y for
						// slide-to-cancel.
						lastDownY = (int) event.getY();
						// 开始播放动画
						btnRecordVoice.setPressed(true);
						voiceContainer.setCancelTouch(false);
						btnRecordVoice.setText(R.string.record_release_to_over);
						Log.e(TAG, "ACTION_DOWN ");
						showPopupWindow(VOICE_RECORDING);
						try {
							if (recorderLister != null) {
								recorderLister.onRecordStarted();
							}
							// The 60 s automatic stop is scheduled before recording starts; the
							// failure path below removes it.
							mHandler.sendEmptyMessageDelayed(VOICE_RECORD_COMPLETED, VOICE_RECORD_MAX_MISEC);
							if (mp3Recorder == null) {
								// One recorder instance is created lazily and reused for every
								// later recording.
								mp3Recorder =  new Mp3Recorder();
							}
							try {
								mp3Recorder.startRecording();
								// The popup switches state only after startRecording returns. If
								// starting throws, the press is abandoned and reported as an error.
								showPopupWindow(VOICE_RECORD_COMPLETED);
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.removeMessages(VOICE_RECORD_COMPLETED);
								hidePopupWindow();
								btnRecordVoice.setPressed(false);
								voiceContainer.setCancelTouch(true);
								btnRecordVoice.setText(R.string.record_press_normal);
								if (recorderLister != null) {
									recorderLister.onRecordError();
								}
								return false;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						// No break: a cancelled gesture falls through to the ACTION_UP handling
						// with isCancelRecording set, so the recorder stops but nothing is
						// reported.
						isCancelRecording = true;
					case MotionEvent.ACTION_UP:
						Log.e(TAG, "ACTION_UP ");
						try {
							// Removing the pending automatic stop here keeps the Handler from
							// calling handleRecorderResult a second time.
							mHandler.removeMessages(VOICE_RECORD_COMPLETED);
							Log.d(TAG, "ACTION_UP handleRecorderResult");
							handleRecorderResult(false);
						} catch(Exception e) {
							Log.e(TAG, e.toString());
						}
						break;
					case MotionEvent.ACTION_MOVE:
						Log.e(TAG, "ACTION_MOVE ");
						hasRecordTask = true;
						try {
							// Screen Y grows downward, so this is an upward slide. For example,
							// down at y=300 and now at y=240 gives 60 > 50 and switches to cancel;
							// sliding back below the threshold restores recording.
							if ((lastDownY - event.getY()) > minTouchCancelSize) {	// 向上大于50像素,退出录音
								// 设置动画取消
								showPopupWindow(3);
								isCancelRecording = true;
							} else {
								showPopupWindow(VOICE_RECORD_COMPLETED);
								isCancelRecording = false;
							} 
						} catch(Exception e) {
							Log.e(TAG, e.toString());
						}
						break;
				}
				return true;
			}
		});
	}
	
	/**
	 * Stops an interrupted recording when the host pauses. A gesture that has moved but not
	 * completed is finished as a normal release; otherwise a recorder still running is just
	 * stopped with no callbacks.
	 */
	public void handPause() {
		try {
			mHandler.removeMessages(VOICE_RECORD_COMPLETED);
			if (hasRecordTask) {
				if (!hasRecordComplete) {
					Log.d(TAG, "ACTION_UP handPause");
					handleRecorderResult(false);
				} else {
					// mp3Recorder is not null-checked here, unlike in handDestroy.
					if (mp3Recorder.getRecordingState()) {
						try {
							hidePopupWindow();
							mp3Recorder.stopRecording();
						} catch (Exception e) {
						}
					}
				}
			}
		} catch(Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	/**
	 * Stops the recorder and popup if a recording is still running; no listener is notified.
	 */
	public void handDestroy() {
		if (mp3Recorder != null && mp3Recorder.getRecordingState()) {
			try {
				hidePopupWindow();
				mp3Recorder.stopRecording();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Same as the int overload but passes a message string to the popup instead of a status.
	 */
	private void showPopupWindow(String message){
		try{
			if (popupWindow == null ) {
				popupWindow = new RecordVoicePopupWindow(mContext);
			}
			
			popupWindow.show(mContext.getWindow().getDecorView());
			popupWindow.showViewByStatus(message);
			
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}
	}
	private void showPopupWindow(int status){
		try{
			if (popupWindow == null ) {
				popupWindow = new RecordVoicePopupWindow(mContext);
			}
			
			// Each call re-shows the popup on the activity's decor view and then switches its
			// displayed state.
			popupWindow.show(mContext.getWindow().getDecorView());
			popupWindow.showViewByStatus(status);
			
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}
	}
	private void hidePopupWindow(){
		try{
			if( popupWindow != null){
				popupWindow.dismiss();
				// Cleared so the next show creates a fresh popup.
				popupWindow = null;
			}
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}
	}
	/**
	 * Time of the last text post, used only by the send button's 1000 ms throttle.
	 */
	private long mTime=0;
	/**
	 * Single place a recording ends: it resets the button, stops the recorder and closes the popup
	 * on every call. It reports a result only once per recording and not after a cancel.
	 * max_record is true only from the 60 s Handler message.
	 */
	private void handleRecorderResult(boolean max_record) {
		try {
			btnRecordVoice.setPressed(false);
			voiceContainer.setCancelTouch(true);
			btnRecordVoice.setText(R.string.record_press_normal);
			// An IOException from stopping or from later steps skips the rest of this method and
			// reports onRecordError.
			mp3Recorder.stopRecording();
			hidePopupWindow();
			if (!hasRecordComplete && !isCancelRecording) {	// 只回调一次
				// Measured from the press time. For example, a release 800 ms after ACTION_DOWN
				// shows the too-short toast and reports nothing, and hasRecordComplete stays
				// false.
				if (System.currentTimeMillis() - downTime < 1000) {	// 如果录音时间太短(不足1s)
					Toast.makeText(mContext, "录音时间太短了", Toast.LENGTH_SHORT).show();
					hasRecordTask = false;
				}
 				else {
					// Set before the callbacks so a later Handler message or handPause cannot
					// report this recording again.
					hasRecordComplete = true;
					isCancelRecording = false;
					hasRecordTask = false;
					String recordPath = mp3Recorder.getFile();	// 录音文件路径
					int recordDuration;	// 录音时长
					if (max_record) {	//录制满60秒自动停止
						recordDuration = 60;
					} else {
						long duration = MediaUtil.getFileDuration(recordPath);
						// Adding 500 ms before integer division rounds to the nearest second. For
						// example, 1499 ms gives 1999/1000 = 1 s, and 400 ms gives 900/1000 = 0 s.
						duration += 500;	// 加上0.5秒
						recordDuration = (int)(duration) / 1000;
					}
					Log.e(TAG, "handleRecorderResult: voice path :" + recordPath + " recordDuration :" + recordDuration);
					if (recorderLister != null) {
						recorderLister.onRecordCompleted(recordPath);
					}
					// 发表评论
					if (recordDuration < 1) {	// 小于1s的录音不发表
						// 获取文件大小
						long fileLength = new File(recordPath).length();
						// A file of 0 or 209 bytes shows the permission toast instead of the
						// too-short toast.
						if (fileLength == 0 || fileLength == 209) {	// 文件大小为0或209时提示检查录音权限
							Toast.makeText(mContext, R.string.check_record_permission, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, R.string.record_too_small, Toast.LENGTH_SHORT).show();
						}
					} else {
						if (submitListener != null) {
							submitListener.post(new Description(recordDuration, recordPath), commentItem);
						}
					}
				}
			}
		} catch (IOException e) {
			// Reached only for IOException; other exceptions from this method propagate to the
			// caller.
			e.printStackTrace();
			if (recorderLister != null) {
				recorderLister.onRecordError();
			}
		}
	}
	
	/**
	 * 显示语音输入层,隐藏文字输入
	 */
	private void showVoiceInput() {
		// Voice mode: shows the record panel and hides the text row, emoji grid, send button and
		// soft keyboard.
		btnChangeInputMode.setImageResource(R.drawable.icon_jianpan);
		voiceContainer.setVisibility(View.VISIBLE);
		btnSend.setVisibility(View.GONE);
		btnRecordVoice.setText(R.string.record_press_normal);
		commentTag.setImageResource(R.drawable.detail_icon_smile);
		hideKeyboardInput();
		hideEmojiInput();
		closeSoftKeyBoard();
	}
	/**
	 * 隐藏语音输入层
	 */
	private void hideVoiceInput() {
		voiceContainer.setVisibility(View.GONE);
	}
	/**
	 * 显示文字输入层
	 */
	private void showKeyboardInput() {
		// 文字输入框
		textContainer.setVisibility(View.VISIBLE);
		// 语音按钮
		btnChangeInputMode.setImageResource(R.drawable.icon_pinglunyuying);
		// 表情按钮
		commentTag.setImageResource(R.drawable.detail_icon_smile);
		// Keyboard mode hides the voice panel and the emoji grid, and shows send only when there
		// is text.
		hideVoiceInput();
		if (editContent_writecomment.length() > 0) {
			btnSend.setEnabled(true);
			btnSend.setVisibility(View.VISIBLE);
		}
		hideEmojiInput();
		openSoftKeyBoard();
	}
	/**
	 * 隐藏文字输入层
	 */
	private void hideKeyboardInput() {
		// 文字输入框
		textContainer.setVisibility(View.INVISIBLE);
	}
	/**
	 * 显示表情输入
	 */
	private void showEmojiInput() {
		// Does nothing if the grid is already showing. The grid appears 100 ms after the
		// keyboard-close request made below.
		if (!pagerContainer.isShown()) {
			textContainer.setVisibility(View.VISIBLE);
			commentTag.setImageResource(R.drawable.icon_jianpan);
			btnChangeInputMode.setImageResource(R.drawable.icon_pinglunyuying);
			pagerContainer.postDelayed(new Runnable() {
				public void run() {
					pagerContainer.setVisibility(VISIBLE);
				}
			}, 100L);
			closeSoftKeyBoard();
			hideVoiceInput();
		}
	}
	/**
	 * 隐藏表情输入
	 */
	private void hideEmojiInput() {
		// The grid is hidden 30 ms later rather than at once, and only if it is currently shown.
		if (pagerContainer != null && pagerContainer.isShown()) {
			pagerContainer.postDelayed(new Runnable() {
				public void run() {
					pagerContainer.setVisibility(GONE);
				}
			}, 30L);
		}
	}
	
	/**
	 * 设置回复的目标回复对象
	 * @param commentItem
	 */
	public void setCommentItem(CommentPostItem commentItem) {
		this.commentItem = commentItem;
	}
	
	/**
	 * 设置回复点击监听
	 * @param listener
	 */
	public void setPostListener(OnClickSubmitLisener listener) {
		submitListener = listener;
	}
	
	/**
	 * 创建显示消失动画
	 */
	private void createAnimation() {
		// Both fades last 300 ms; show and hide depend on these objects existing.
		bg_hide = new AlphaAnimation(1.0f, 0.0f);
		bg_hide.setDuration(300);
		bg_show = new AlphaAnimation(0.0f, 1.0f);
		bg_show.setDuration(300);
	}
	// 界面背景
	private View backgroudView;
	// 界面背景隐藏,显示动画
	private Animation bg_hide;
	private Animation bg_show;
	
	/**
	 * 设置界面背景蒙板
	 * @param backgroud
	 */
	public void setBackgroudView(View backgroud) {
		// Must be called before initView for the mask click to close the bar, and before show,
		// hide or isShow, which use it unchecked.
		this.backgroudView = backgroud;
	}
	/**
	 * 打开手机键盘
	 */
	public void openSoftKeyBoard() {
		// Flag 0 requests the keyboard for the comment field with no extra options.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editContent_writecomment, 0);
	}
	/**
	 * 关闭手机键盘
	 */
	public void closeSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Uses the input field's window token, so the input field must be attached to a window.
		imm.hideSoftInputFromWindow(editContent_writecomment.getWindowToken(), 0);
	}
	/**
	 * 隐藏表情输入界面
	 */
	public void hideEmoji() {
		// Hides the emoji grid immediately, unlike the delayed hideEmojiInput.
		pagerContainer.setVisibility(GONE);
	}
	
	// 表情页适配器
    class ChatPagerAdapter extends PagerAdapter {
    	/**
    	 * The list built in initEmoji; pages are added to and removed from the pager but never
    	 * recreated.
    	 */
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
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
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
		public View getItemAtPosition(int position) {
			return views.get(position);
		}
    }

    @Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Casts the context on every key event, so the host must be a BaseActivity.
		BaseActivity baseActivity  = (BaseActivity) context;
		if(baseActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getKeyDispatcherState() == null) {
                return super.dispatchKeyEventPreIme(event);
            }
            
            // Handles Back before the IME sees it: the first down starts tracking and is consumed,
            // so the keyboard does not use this key press.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.startTracking(event, this);
                }
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                // On an uncancelled up of a tracked press, the activity's onBackPressed runs and
                // the event is consumed.
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null && state.isTracking(event)) {
                	baseActivity.onBackPressed();
                    return true;
                }
            }
		}
        return super.dispatchKeyEventPreIme(event);
    }

	/**
	 * Public close entry used by the mask click; it runs the animated hide.
	 */
	public void doClose() {
		hide();
	}
    
    /**
     * @Description: 录音监听回调
     */
    public interface OnRecorderLister {
    	/**
    	 * Started is called before recording begins, Completed with the file path once a recording
    	 * lasts at least 1 s, and Error when start or stop fails.
    	 */
    	void onRecordStarted();
    	void onRecordCompleted(String path);
    	void onRecordError();
    }
    
    /**
     * @Description: 点击提交事件
     */
    public interface OnClickSubmitLisener {
    	/**
    	 * Called with a text Description from the send button or a voice Description after a
    	 * recording, together with the current reply target, which may be null after show(null).
    	 */
    	void post(Description description, CommentPostItem commentItem);
    }
    
    /**
     * @Description: 评论内容描述
     */
    public class Description {
    	public static final int TEXT = 0;
    	public static final int SMILE = 1;
    	public static final int VOICE = 2;
    	/**
    	 * The constructors set type to TEXT or VOICE only; voice descriptions carry a whole-second
    	 * duration and a file path.
    	 */
    	private int type = TEXT;
    	private String textContent;
    	
    	private String recordPath;
    	private int recordDuration;
    	
    	/**
    	 * 文字消息描述
    	 * @param textContent
    	 */
    	public Description(String textContent) {
    		type = TEXT;
    		this.textContent = textContent;
    	}
    	/**
    	 * 语音消息描述
    	 * @param duration
    	 * @param path
    	 */
    	public Description(int duration, String path) {
    		type = VOICE;
    		this.recordDuration = duration;
    		this.recordPath = path;
    	}
    	public int getType() {
			return type;
		}
    	public int getRecordDuration() {
			return recordDuration;
		}
    	public String getRecordPath() {
			return recordPath;
		}
    	public String getTextContent() {
			return textContent;
		}
    }
    
    /**
     * 录音达到最长时间后自动结束
     */
    private Handler mHandler = new Handler() {
    	// Runs on the thread that created the view, so handleRecorderResult can update views here.
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
    		case VOICE_RECORD_COMPLETED:
    			Log.d(TAG, "Handler handleRecorderResult");
    			// Fires 60 s after ACTION_DOWN unless release, cancel or handPause removed the
    			// message first, and reports the fixed 60 s duration.
    			handleRecorderResult(true);
    			break;
			default:
				break;
			}
    	}
    };
}
