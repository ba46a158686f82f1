/*
 * Provides a chat input bar that switches between typed text with an emoji pager and
 * hold-to-record voice messages, and hands finished text or MP3 recordings to an
 * OnChatCommentViewListener. The constructors inflate the layout, build the emoji pages and wire
 * every listener. A voice press shows a popup, queues a 60-second timeout on mHandler and starts
 * Mp3Recorder 500 ms later. Releasing, a cancelled gesture or the timeout all end in
 * handleRecorderResult. That method uses downTime, hasRecordComplete and isCancelRecording to
 * decide whether the file is posted, and the same flags drive handPause. The host must pass an
 * Activity as context, set the listener before the action buttons are used, and forward its pause
 * and destroy to handPause and handDestroy.
 */
package com.renlevia.dubbingshow.view;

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
import com.renlevia.dubbingshow.fragment.ChatFragment;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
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
 * The context passed to any constructor is cast to Activity, so this view can only be created from
 * an Activity context.
 */
public class ChatCommentView extends LinearLayout {

    /**
     * TEXT and VOICE are the type values put into Description when content is handed to the
     * listener.
     */
    public final static int SMILE = 1;
    public final static int TEXT = 0;
    public final static int VOICE = 2;
    /** 正在录制 */
    public final static int VOICE_RECORDING = 1;
    /** 录制时间完成 */
    public final static int VOICE_RECORD_COMPLETED = 2;
    /** 设置开始录制 */
    public final static int VOICE_RECORD_START = 0;

    /** 录音最长时间 */
    public static final int VOICE_RECORD_MAX_MS = 60000;

    private static final String TAG = ChatCommentView.class.getSimpleName();

    /**
     * Only compared against ChatFragment.CHATTYPE_GROUP in setType, to decide whether the union
     * invite entry is shown.
     */
    private int type;

    //上下文
    private Activity mContext;

    //容器
    private LinearLayout textContainerLayout;
    /**
     * Shown instead of textContainerLayout in voice mode. Its cancel-touch flag is turned off
     * while a recording is in progress and back on when it ends.
     */
    private PressRecordLayout voiceContainerLayout;
    /**
     * Holds one dot per emoji page, in the same order as listViews and imageViews.
     */
    private LinearLayout pointContainer;
    private FrameLayout emojiPagerContainer;

    //语音模式与键盘模式切换
    private ImageView btnChangeInputMode;

    //录音按钮
    private TextView btnRecordVoice;

    //聊天输入框
    private EmojiconEditText editContent;

    //发送按钮
    private TextView btnSend;

    //笑脸按钮
    private ImageView btnSendSmile;

    //其它操作按钮
    private ImageView showAction;

    // 表情ViewPager
    private ViewPager emojiPager;

    // 表情页界面集合
    private List<View> listViews = new ArrayList<View>();
    //当前是否是语音模式
    private boolean isVoiceMode;

    /**
     * Pixels of upward drag from the press point that switch a recording into the cancel state.
     * For example, a press at y=300 that moves to y=240 gives 60 > 50, so the recording is
     * cancelled.
     */
    int minTouchCancelSize = 50;

    //请求监听
    private OnChatCommentViewListener listener;
    /**
     * Optional, and null-checked before every call.
     */
    private OnRecorderLister recorderLister;

    //发表评论信息
    private CommentItem comment;

    /**
     * Time of the last accepted press on the record button, 0 until the first one. Both the 1000
     * ms repeat-press filter and the too-short check in handleRecorderResult measure from it.
     */
    private long downTime;

    /**
     * Set once a recording has been handed off, so a release after the 60-second auto-stop does
     * not post the same file again. Reset on the next accepted press.
     */
    private boolean hasRecordComplete;
    /**
     * In the shown code only KEYBORAD and EMOJI are assigned. Touching the text box while this is
     * EMOJI brings back the keyboard.
     */
    private InputState currentState = InputState.KEYBORAD;

    private LinearLayout actionContainer;
    private TextView photo;
    private TextView camera;
    private TextView film;
    private TextView redPacket;// 红包
    private TextView unionInviter;// 结亲群邀请

    /**
     * Y of the press, relative to the record button, used as the reference for the cancel drag.
     */
    private int lastDownY;
    /**
     * Created lazily by showPopupWindow. It is set back to null when dismissed, so the next
     * recording gets a fresh instance.
     */
    private RecordVoicePopupWindow popupWindow;

    /**
     * 输入法状态
     */
    public enum InputState {
        KEYBORAD, XIUBAO, EMOJI
    }

    public ChatCommentView(Context context) {
        super(context);
        initViews(context);
    }

    public ChatCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChatCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Group chats hide the union invite action, and every other type shows it. Must be called
     * after construction, because unionInviter is looked up in initViews.
     */
    public void setType(int type) {
        this.type = type;
        if (this.type == ChatFragment.CHATTYPE_GROUP) {
            unionInviter.setVisibility(GONE);
        } else {
            unionInviter.setVisibility(VISIBLE);
        }
    }

    /**
     * Order matters here. The views are looked up first because setSmileAdapter fills
     * pointContainer and emojiPager, and setListener runs last because its handlers reference all
     * those fields.
     */
    private void initViews(Context context) {
        mContext = (Activity) context;
        // Inflated without a parent and then attached to this LinearLayout through addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_comment_view, null);

        textContainerLayout = (LinearLayout) view.findViewById(R.id.text_container_layout);
        voiceContainerLayout = (PressRecordLayout) view.findViewById(R.id.voice_container_layout);

        btnChangeInputMode = (ImageView) view.findViewById(R.id.btn_change_input_mode);

        editContent = (EmojiconEditText) view.findViewById(R.id.editContent);
        btnRecordVoice = (TextView) view.findViewById(R.id.btn_record_voice);


        btnSend = (TextView) view.findViewById(R.id.btn_send);

        btnSendSmile = (ImageView) view.findViewById(R.id.btn_send_smile);

        showAction = (ImageView) view.findViewById(R.id.show_action);

        emojiPager = (ViewPager) view.findViewById(R.id.emojiViewPager);

        pointContainer = (LinearLayout) view.findViewById(R.id.point_container);

        emojiPagerContainer = (FrameLayout) view.findViewById(R.id.pager_container);

        actionContainer = (LinearLayout) view.findViewById(R.id.action_container);

        photo = (TextView) view.findViewById(R.id.photo);
        camera = (TextView) view.findViewById(R.id.camera);
        film = (TextView) view.findViewById(R.id.film);
        redPacket = (TextView) view.findViewById(R.id.redpacket);
        unionInviter = (TextView) view.findViewById(R.id.union_inviter);

        setSmileAdapter();

        addView(view);
        // add listener
        setListener();

        setBackgroundColor(0x00000000);
    }

    /**
     * initEmojiViews must run before setPointSelector, which indexes into the imageViews list that
     * it fills.
     */
    private void setSmileAdapter() {
        initEmojiViews();
        setPointSelector(0);
        emojiPager.setAdapter(new EmojiPagerAdapter(listViews));
        emojiPager.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * One page-indicator dot per emoji page, at the same index as its page in listViews.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    public final int EMOJI_PERPAGE_COUNT = 28;
    private Emojicon[] mData = People.DATA;
    /**
     * 加载表情
     */
    private void initEmojiViews() {
        // The page count is length / 28 + 1. With 60 emojis that gives 60 / 28 + 1 = 3 pages,
        // holding 28, 28 and 4 emojis.
        for (int i = 0; i < mData.length / EMOJI_PERPAGE_COUNT + 1; i++) {
            View view = mContext.getLayoutInflater().inflate(R.layout.emoji_gridview, null);
            GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
            Emojicon[] list = getEmojis(i);
            EmojiAdapter gridAdapter = new EmojiAdapter(mContext, list, false);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Emojicon emoji = (Emojicon) parent.getItemAtPosition(position);
                    // Inserts the tapped emoji at the cursor of editContent.
                    EmojiconsFragment.input(editContent, emoji);
                }
            });
            // 添加到显示集合中
            listViews.add(gridView);

            //添加到小点集合中
            ImageView ivPoint = new ImageView(mContext);
            // Sizes passed to LayoutParams are raw pixels: a 10x10 dot with a 20-pixel left gap.
            LayoutParams layoutParam = new LinearLayout.LayoutParams(10, 10);
            layoutParam.leftMargin = 20;
            ivPoint.setLayoutParams(layoutParam);
            imageViews.add(ivPoint);
            pointContainer.addView(imageViews.get(i));
        }
    }

    /**
     * 各个按钮初始化
     */
    private void setListener() {
        editContent.addTextChangedListener(new TextWatcher() {

            private boolean isChange = false;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // Send is enabled only when the box has text. The next steps swap the send button
                // with the action button so exactly one of them is showing.
                btnSend.setEnabled(charSequence.toString().length() > 0);
                // The tag holds a Boolean that is true while the text is at most 140 characters.
                editContent.setTag(editContent.getText().toString().length() <= 140);
                if (editContent.getText().toString().length() > 0) {
                    btnSend.setVisibility(VISIBLE);
                    showAction.setVisibility(INVISIBLE);
                } else {
                    btnSend.setVisibility(GONE);
                    showAction.setVisibility(VISIBLE);
                }
                /* 字数自动裁剪 */
                if (!isChange && editContent.getText().toString().length() > 140) {
                    isChange = true;
                    // Keeps the first 140 characters and moves the cursor to the end. For example,
                    // a paste that makes 150 characters is cut back to 140.
                    editContent.setText(charSequence.toString().substring(0, 140));
                    editContent.setSelection(editContent.getText().toString().length());
                    isChange = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // 监听获得焦点
        editContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Leaving emoji mode by touching the text box restores the smile icon and reopens
                // the keyboard.
                switch (currentState) {
                    case EMOJI:
                        btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
                        showTextModeInput();
                        break;
                    default:
                        break;
                }
                // The emoji pager is hidden 30 ms after the touch rather than immediately.
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                emojiPagerContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emojiPagerContainer.setVisibility(GONE);
                    }
                }, 30);
                return false;
            }

        });

        /** 表情编辑 */
        btnSendSmile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Acts as a toggle. A visible pager is closed and the keyboard returns. Otherwise
                // the keyboard is closed and the pager opened.
                if (emojiPagerContainer.getVisibility() == View.VISIBLE) {
                    emojiPagerContainer.setVisibility(GONE);
                    btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
                    showTextModeInput();
                    currentState = InputState.KEYBORAD;
                } else {
                    currentState = InputState.EMOJI;
                    editContent.setEnabled(true);
                    closeSoftKeyBoard();
                    btnSendSmile.setImageResource(R.drawable.detail_icon_keyboard);
                    emojiPagerContainer.setVisibility(VISIBLE);
                    // showTextMode, unlike showTextModeInput, does not request focus or open the
                    // keyboard, so the pager is not covered.
                    showTextMode();

                }


            }
        });

        /** 语音模式与键盘模式切换 */
        btnChangeInputMode.setOnClickListener(changedInputMode);

        /**发送*/
        btnSend.setOnClickListener(onSendListener);

        /* show chat action view*/
        showAction.setOnClickListener(showActionListener);

        // 摄像
        film.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onFilm();

            }
        });

        // 相机
        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onCamera();
            }
        });

        // 相册
        photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onPhoto();
            }
        });

        // 红包
        redPacket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRedPacket();
            }
        });
        /**结亲群邀请*/
        unionInviter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onUnionInviter();
            }
        });

        // Returning true at the end keeps the whole gesture here, so move, up and cancel events
        // all arrive. Only the filtered and no-permission paths return false.
        btnRecordVoice.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // The host is told to disable movement for the duration of the press.
                        // Every path that ends the gesture, or gives it up, sends false again.
                        if (listener != null) {
                            listener.onDisableMove(true);
                        }
                        // A second press within 1000 ms of the previous one is ignored, and
                        // returning false drops the rest of that gesture. The downTime > 0 test
                        // lets the very first press through. onDisableMove(true) has already been
                        // sent by this point, so it is undone before the gesture is dropped.
                        if (System.currentTimeMillis() - downTime < 1000L
                                && downTime > 0L) {
                            if (listener != null) {
                                listener.onDisableMove(false);
                            }
                            return false;
                        }
                        downTime = System.currentTimeMillis();

                        // Without record permission, a toast is shown and the press is abandoned.
                        if (AudioRecordPermissionUtil.isHasPermission(mContext)) {

                            // Clears the completion flag from any earlier recording, so this one
                            // can be posted.
                            hasRecordComplete = false;

                            lastDownY = (int) event.getY();

                            btnRecordVoice.setPressed(true);
                            voiceContainerLayout.setCancelTouch(false);
                            btnRecordVoice.setText(R.string.record_release_to_over);
                            showPopupWindow(1);
                            try {
                                if (recorderLister != null) {
                                    recorderLister.onRecordStarted();
                                }

                                // If the button is still held after 60000 ms, the handler calls
                                // handleRecorderResult(true). ACTION_UP removes this message
                                // first, so a normal release prevents it.
                                mHandler.sendEmptyMessageDelayed(
                                        VOICE_RECORD_COMPLETED,
                                        VOICE_RECORD_MAX_MS);
                                // A single recorder instance is created on the first press and
                                // reused. handDestroy sets it back to null.
                                if (mp3Recorder == null) {
                                    mp3Recorder = new Mp3Recorder();
                                }
                                // Recording starts 500 ms after the press if the button is still
                                // held. A failure to start is only printed and does not reach
                                // onRecordError.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (btnRecordVoice.isPressed()) {
                                                mp3Recorder.startRecording();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 500);
                                showPopupWindow(2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The recorder is stopped if it exists, movement is re-enabled and
                            // false is returned, so the rest of this gesture is not delivered
                            // here.
                            Toast.makeText(mContext,
                                    R.string.check_record_permission,
                                    Toast.LENGTH_SHORT).show();
                            try {
                                if (mp3Recorder != null) {
                                    mp3Recorder.stopRecording();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (listener != null) {
                                listener.onDisableMove(false);
                            }
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        try {
                            // Only a move marks a task as in progress. handPause relies on this
                            // flag to know that a recording may need finishing.
                            hasRecordTask = true;
                            // 如果手指是向上移动
                            if (lastDownY - event.getY() > minTouchCancelSize) {
                                // 显示取消录音状态
                                showPopupWindow(3);
                                isCancelRecording = true;
                                if (listener != null) {
                                    listener.onDisableMove(false);
                                }
                            } else {
                                showPopupWindow(2);
                                isCancelRecording = false;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        //手势被拦截时按取消处理，继续走停止流程
                        isCancelRecording = true;
                    case MotionEvent.ACTION_UP:
                        try {

                            // The pending 60-second timeout is dropped so it cannot end a
                            // recording a second time after this release.
                            mHandler.removeMessages(VOICE_RECORD_COMPLETED);
                            handleRecorderResult(false);
                            if (listener != null) {
                                listener.onDisableMove(false);
                            }

                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }


        });
        // 监听表情页切换
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                setPointSelector(position);
            }
        });

    }

    /**
     * Text is sent with an empty description, the reply target set by show(), and the edit box as
     * the clicker. The box is not cleared here. The callback only clears the saved draft.
     */
    private OnClickListener onSendListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            String sendStr = editContent.getText().toString();
            if (sendStr.length() > 0) {
                if (listener != null) {
                    listener.post(new Description(TEXT, ""),
                            sendStr, comment, editContent, new CallBack() {

                                @Override
                                public boolean callBack() {
                                    chatTempStr = "";
                                    return false;
                                }
                            });
                }
            }
        }
    };

    /**
     * Toggles the photo, camera, video, red packet and invite panel.
     */
    private OnClickListener showActionListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (actionContainer.getVisibility() == View.VISIBLE) {
                actionContainer.setVisibility(GONE);
            } else {
                actionContainer.setVisibility(VISIBLE);
            }
        }
    };

    //打开拍照窗口
    private OnClickListener onOpenPhotoOptionListener = new OnClickListener() {

        @Override
        public void onClick(View view) {

            if (listener != null) {
                listener.openPhotoWindow();
            }
        }
    };


    /**
     * Toggles between voice and text input, then sets the mode icon from the new isVoiceMode: the
     * keyboard icon in voice mode and the voice icon in text mode.
     */
    private OnClickListener changedInputMode = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isVoiceMode) {
                showTextModeInput();
            } else {
                showVoiceMode();
                hideSmileGridView();
            }
            int bgResource = isVoiceMode ? R.drawable.detail_icon_keyboard : R.drawable.icon_voice;
            btnChangeInputMode.setImageResource(bgResource);
        }
    };

    /** 隐藏表情 */
    private void hideSmileGridView() {
        // Only acts when the pager is visible, so it can be called in any state.
        if (emojiPagerContainer.getVisibility() == View.VISIBLE) {
            emojiPagerContainer.setVisibility(GONE);
            btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
        }
    }

    private Mp3Recorder mp3Recorder;
    private boolean isCancelRecording = false;
    private boolean hasRecordTask = false;

    /**
     * max_record is true only when the 60-second timer fires. The UI is reset and the recorder
     * stopped before any early return, so cancelled, duplicate and short recordings still release
     * the microphone and popup.
     */
    private void handleRecorderResult(boolean max_record){
        try {

            btnRecordVoice.setPressed(false);
            voiceContainerLayout.setCancelTouch(true);
            btnRecordVoice.setText(R.string.record_press_normal);
            if (mp3Recorder != null) {
                mp3Recorder.stopRecording();
            }
            hidePopupWindow();
            /*加上判断录音完成标记后，当录音时间达到60秒后自动停止录音后再松手时不会再次发送录音*/
            if (hasRecordComplete || isCancelRecording) {
                return;
            }

            /* 录音时间过短 */
            if (System.currentTimeMillis() - downTime < 1000L) {
                Toast.makeText(mContext, "录音时间太短了", Toast.LENGTH_SHORT).show();
                hasRecordTask = false;

            } else {
                // Marked complete before posting, so a later release or handPause does not handle
                // the same file twice.
                hasRecordComplete = true;
                isCancelRecording = false;
                hasRecordTask = false;
                String url = mp3Recorder.getFile();
                long duration = MediaUtil.getFileDuration(url);

                // The duration in milliseconds is rounded to the nearest second. For example, 1400
                // ms gives (1400 + 500) / 1000 = 1 s, and 400 ms gives 900 / 1000 = 0, which takes
                // the too-small branch.
                duration += 500;// +0.5s
                duration /= 1000;// s
                // Called for every recording that passes the time check, including those rejected
                // below for being under one second.
                if (recorderLister != null) {
                    recorderLister.onRecordCompleted(url);
                }

                if (duration < 1) {
                    // 文件为空或只有209字节时提示检查录音权限
                    File temp = new File(url);
                    long tempLength = temp.length();
                    if (tempLength != 0 && tempLength != 209) {
                        Toast.makeText(mContext,
                                R.string.record_too_small, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext,
                                R.string.check_record_permission,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (listener != null) {
                        // The description carries "60" when the timer ended the recording, and
                        // otherwise the rounded seconds. Voice posts pass no clicker and no
                        // callback.
                        listener.post(new Description(VOICE, String.valueOf(max_record?"60":duration)),
                                url, comment,
                                null, null);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException, for example from stopRecording, ends here and is reported through
            // onRecordError.
            e.printStackTrace();
            if (recorderLister != null) {
                recorderLister.onRecordError();
            }
        }
    }


    //消息侦听接收者
    private Handler mHandler = new Handler() {
        // Only handles the 60-second timeout message. It is delivered on the thread that
        // constructed the view.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VOICE_RECORD_COMPLETED:
                    handleRecorderResult(true);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Draft text kept while the bar is in voice mode, because showVoiceMode empties the edit box.
     */
    private String chatTempStr;

    /**
     * Only non-empty text is saved, so switching modes with an empty box does not erase an earlier
     * draft.
     */
    private void saveChatTempStr(EmojiconEditText editText) {
        if (!TextUtil.isEmpty(editText.getText().toString())) {
            this.chatTempStr = editText.getText().toString();
        }
    }

    /**
     * Puts the draft back with the cursor at its end, then clears it so it is restored only once.
     */
    private void recoveryChatTempStr() {
        if (!TextUtil.isEmpty(chatTempStr)) {
            editContent.setText(chatTempStr);
            editContent.setSelection(chatTempStr.length());
            chatTempStr = "";
        }
    }

    /** 语音切换 */
    private void showVoiceMode() {
        // The draft is saved before the box is emptied. Reversing these two steps would lose the
        // text.
        isVoiceMode = true;
        saveChatTempStr(editContent);
        editContent.setText("");
        voiceContainerLayout.setVisibility(VISIBLE);
        textContainerLayout.setVisibility(INVISIBLE);
        btnRecordVoice.setText(R.string.record_press_normal);
        btnChangeInputMode.setImageResource(R.drawable.detail_icon_keyboard);
        btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
        closeSoftKeyBoard();
        hideSmileGridView();
    }

    /** 键盘切换 */
    private void showTextMode(){
        // Because isVoiceMode has just been set to false, the icon below always resolves to
        // icon_voice.
        isVoiceMode = false;
        voiceContainerLayout.setVisibility(INVISIBLE);
        textContainerLayout.setVisibility(VISIBLE);
        int bgResource = isVoiceMode ? R.drawable.detail_icon_keyboard : R.drawable.icon_voice;
        btnChangeInputMode.setImageResource(bgResource);
    }
    /** 键盘切换 */
    private void showTextModeInput() {
        isVoiceMode = false;
        voiceContainerLayout.setVisibility(INVISIBLE);
        textContainerLayout.setVisibility(VISIBLE);
        // Focus is requested and the draft restored first. The keyboard is opened 80 ms later,
        // after the focus change.
        editContent.setEnabled(true);
        editContent.setFocusable(true);
        editContent.requestFocus();
        recoveryChatTempStr();
        int bgResource = isVoiceMode ? R.drawable.detail_icon_keyboard : R.drawable.icon_voice;
        btnChangeInputMode.setImageResource(bgResource);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                openSoftKeyBoard();
            }
        }, 80);
    }

    /**
     * Every call shows the popup over the Activity's decor view again and switches its status.
     * Status 3 is used during the upward cancel drag. Failures are only logged.
     */
    private void showPopupWindow(int status) {
        try {
            if (popupWindow == null) {
                popupWindow = new RecordVoicePopupWindow(mContext);
            }
            popupWindow.show(mContext.getWindow().getDecorView());
            popupWindow.showViewByStatus(status);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void hidePopupWindow() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 打开键盘
     */
    private void openSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though the request does not come from a user tap on
        // the field.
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
     * comment becomes the reply target passed to every later post. The bar opens in text mode with
     * the keyboard and the emoji pager closed.
     */
    public void show(CommentItem comment) {
        this.comment = comment;
        hideSmileGridView();
        setEnabled(true);
        showTextModeInput();
        btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
    }

    /** 隐藏全部 */
    public void hide() {
        // Unlike switching to voice mode, this clears the text without saving it as a draft.
        setVisibility(GONE);
        setEnabled(false);
        editContent.setText("");
        editContent.setHint("");
        closeSoftKeyBoard();
    }

    /**
     * Closes the keyboard and emoji pager and collapses the action panel, but leaves the input
     * mode and text as they are.
     */
    public void resetChatView(){
        closeSoftKeyBoard();
        hideSmileGridView();
        showAction.setVisibility(VISIBLE);
        actionContainer.setVisibility(GONE);

    }

    /**
     * On pause, the timeout is dropped. A recording in progress that was not yet handed off is
     * finished as a normal release, so it may be posted. One already handed off is only stopped if
     * the recorder still reports it is recording.
     */
    public void handPause(){
        try {
            mHandler.removeMessages(VOICE_RECORD_COMPLETED);
            if (hasRecordTask) {
                if(!hasRecordComplete) {
                    handleRecorderResult(false);
                }else{
                    if(mp3Recorder.getRecordingState()){
                        try {
                            hidePopupWindow();
                            mp3Recorder.stopRecording();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public void handDestroy(){
        // Acts only while a recording is running. The recorder is then released, and a later press
        // creates a new one.
        if (mp3Recorder != null && mp3Recorder.getRecordingState()){
            try {
                hidePopupWindow();
                mp3Recorder.stopRecording();
                mp3Recorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Must be set before the film, camera, photo, red packet or invite buttons are tapped, because
     * their handlers call it directly.
     */
    public void setChatPostListener(OnChatCommentViewListener listener) {
        this.listener = listener;
    }

    public void setRecorderListener(OnRecorderLister l){
        this.recorderLister = l;
    }


    /**
     * 返回键交给Activity处理
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Handles Back before the input method sees it. The down event starts tracking, and the
        // matching uncancelled up calls the Activity's onBackPressed. Both are consumed, so the
        // keyboard does not close on its own first.
        Activity activity = mContext;

        if (activity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    // Tracking is needed for isTracking to be true on the matching up event.
                    // Repeats, where repeat count is above 0, fall through to the default
                    // handling.
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled() && state.isTracking(event)) {

                    activity.onBackPressed();
                    return true;
                }
            }
        }

        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Passed with text posts so the listener can report back. The implementation in this view
     * clears the saved draft and returns false.
     */
    public interface CallBack {
        boolean callBack();
    }

    /**
     * 内容点击事件
     */
    public static interface OnChatCommentViewListener {

        /**
         * replay is the item given to show(). clicker and callBack are the edit box and a
         * draft-clearing callback for text, and null for voice.
         */
        void post(ChatCommentView.Description description, String content, CommentItem replay, View clicker, CallBack callBack);

        void onFilm();

        void onCamera();

        void onPhoto();

        void openPhotoWindow();

        /**
         * Called with true when a record press begins, and with false whenever that press ends, is
         * cancelled or is rejected.
         */
        void onDisableMove(boolean disable);

        void onRedPacket();// 红包

        void onUnionInviter();// 邀请结亲群
    }

    /**
     * A non-static inner class, so every instance holds a reference to this view. desc is empty
     * for text and a number of seconds for voice.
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
     * onRecordStarted fires on each accepted press, onRecordCompleted when a recording passes the
     * one-second press check, and onRecordError on an IOException while finishing.
     */
    public static interface OnRecorderLister {

        public void onRecordStarted();

        public void onRecordCompleted(String file);

        public void onRecordError();
    }


    /**
     * Page i covers indices i*28 up to (i+1)*28. The page at index length / 28 takes whatever
     * remains. For example, with 60 entries, page 2 copies indices 56 to 59.
     */
    private Emojicon[] getEmojis(int i) {
        Emojicon[] list = null;
        if (i == mData.length / EMOJI_PERPAGE_COUNT) {
            list = new Emojicon[mData.length - i * EMOJI_PERPAGE_COUNT];
            int copyCount = 0;
            for (int j = i * EMOJI_PERPAGE_COUNT; j < mData.length; j++) {
                list[copyCount++] = mData[j];
            }
        } else {
            list = new Emojicon[EMOJI_PERPAGE_COUNT];
            int copyCount = 0;
            for (int j = i * EMOJI_PERPAGE_COUNT; j < ((i + 1) * EMOJI_PERPAGE_COUNT); j++) {
                list[copyCount++] = mData[j];
            }
        }
        return list;
    }

    /**
     * 设置表情分页点
     */
    private void setPointSelector(int index) {
        // Uses the same page count as initEmojiViews, so every dot gets a drawable, and only the
        // one at index gets the selected image.
        for (int i = 0; i < mData.length / EMOJI_PERPAGE_COUNT + 1; i++) {
            ImageView imageView = imageViews.get(i);
            if (index == i) {
                imageView
                        .setImageResource(R.drawable.letter_point_gray_choice);
            } else {
                imageView
                        .setImageResource(R.drawable.letter_point_gray_normal);
            }
        }
    }

    /**
     * Pages are built once in initEmojiViews and reused. The adapter only attaches and detaches
     * them, so emoji grids keep their adapters across swipes.
     */
    class EmojiPagerAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<View>();

        public EmojiPagerAdapter(List<View> views) {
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

        /**
         * Returns the prebuilt page at that position.
         */
        public View getItemAtPosition(int position) {
            return views.get(position);
        }
    }
}
