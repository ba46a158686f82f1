/*
 * Builds a comment input bar that switches between typed text, a paged panel of expression tiles
 * and press-and-hold voice recording, and hands each finished comment to an OnClickSubmitListener.
 * The constructors inflate one layout, add it as the only child, build the pager pages and then
 * wire the listeners. Text goes out through the send button, and expression tiles post at once
 * with a one-second throttle. Voice runs from a touch on the record button through an Mp3Recorder
 * to handleRecorderResult, reached either when the finger lifts or by a handler message after 60
 * seconds. isVoiceMode, currentState and isEnableInput are shared by the click, touch and page
 * listeners to keep panels and keyboard in step, and host code calls show before input, hide
 * afterwards, and handPause and handDestroy from its lifecycle.
 */
package com.renlevia.dubbingshow.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
 * 输入框包括语音输入和表情输入
 */
public class NewCommentViewCompat extends LinearLayout {

    /**
     * Type codes carried in Description.type: TEXT for typed comments, SMILE for expression tiles,
     * VOICE for recordings.
     */
    public static final int SMILE = 1;
    public static final int TEXT = 0;
    public static final int VOICE = 2;
    /**
     * 刚按下，还等待录音
     */
    public static final int VOICE_RECORD_START = 0;
    /**
     * 正在录音
     */
    public static final int VOICE_RECORDING = 1;
    /**
     * 录音结束了
     */
    public static final int VOICE_RECORD_COMPLETED = 2;
    private static final String TAG = NewCommentViewCompat.class.getSimpleName();
    /**
     * 允许录音的最大时间
     */
    public static final int VOICE_RECORD_MAX_MS = 60 * 1000;
    /**
     * Upward drag in pixels from the press point, measured with MotionEvent.getY, beyond which the
     * popup switches to status 3 and the press is marked cancelled.
     */
    int minTouchCancelSize = 50;
    /**
     * 文本输入框部分
     */
    private LinearLayout textContainerLayout;
    /**
     * 语音输入部分
     */
    private PressRecordLayout voiceContainerLayout;
    /**
     * 切换输入模式
     */
    private ImageView btnChangeInputMode;
    /**
     * 输入框
     */
    private EmojiconEditText editContent;
    /**
     * 表情选择
     */
    private ImageView btnSendSmile;

    private TextView btnSend;
    /**
     * 按住录音按钮
     */
    private TextView btnRecordVoice;

    private LinearLayout linear;

    private ViewPager emojiPager;

    private LinearLayout pointContainer;

    private FrameLayout emojiPagerContainer;

    /**
     * Emoji source that getEmojis splits into pages of EMOJI_PERPAGE_COUNT entries.
     */
    private Emojicon[] mData = People.DATA;
    public final int EMOJI_PERPAGE_COUNT = 28;

    /**
     * Time of the last accepted expression post, used for the one-second throttle in the tile
     * click handler.
     */
    private long mTime = 0;

    /**
     * Set by an upward drag past minTouchCancelSize or by ACTION_CANCEL; while true,
     * handleRecorderResult stops the recorder without posting.
     */
    private boolean isCancelRecording = false;

    /**
     * 上滑取消录音
     */
    private int lastDownY;

    /**
     * 当前是否显示语音输入
     */
    private boolean isVoiceMode;

    private RecordVoicePopupWindow popupWindow;
    private Mp3Recorder mp3Recorder;
    /**
     * Held as Activity because the code needs getLayoutInflater, getWindow and onBackPressed;
     * initViews casts the context, so the view must be created with an Activity context.
     */
    private Activity mContext;

    /**
     * Cleared when the pager selects page 0 and set again on other pages, by show and by the mode
     * toggle; the smile button refuses to open the panel while it is false.
     */
    private boolean isEnableInput = true;

    /**
     * Time of the last accepted ACTION_DOWN on the record button; 0 means no press yet, which lets
     * the first press skip the one-second debounce. It is also the start time for the too-short
     * check.
     */
    private long downTime;

    /**
     * Set on any ACTION_MOVE during a press and cleared when a recording is judged too short or
     * completes; handPause uses it to decide whether a press is still open.
     */
    private boolean hasRecordTask = false;

    /**
     * Comment being replied to, or null for a top-level comment; passed unchanged to every
     * listener.post call.
     */
    private CommentItem comment;

    /**
     * True until a press passes the permission check, so the permission is only queried up to the
     * first accepted press.
     */
    private boolean isHas;

    /**
     * Stops one recording from being handled twice: once the 60-second timer completes it, the
     * later finger lift still stops the recorder but skips posting.
     */
    private boolean hasRecordComplete;

    /**
     * Posts the current text with type TEXT, an empty description and a final argument of 1;
     * nothing happens when the field is empty or no listener is set, and the text stays in the
     * field afterwards.
     */
    private View.OnClickListener onSendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String content = editContent.getText().toString();
            if (content.length() > 0 && listener != null) {
                listener.post(new Description(TEXT, ""), content, comment, 1);
            }
        }
    };

    /**
     * Toggles between voice and text input. The icon is chosen after the switch, so it shows the
     * mode the user can go to next: the keyboard icon while in voice mode.
     */
    private View.OnClickListener changedInputMode = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isVoiceMode) {
                showTextModeInput(true);
                isEnableInput = true;
            } else {
                showVoiceMode();
                hideSmileGridView();
            }
            int iconRes = isVoiceMode ? R.drawable.detail_icon_keyboard_new : R.drawable.video_icon_comment_voice;
            btnChangeInputMode.setImageResource(iconRes);
        }
    };

    private OnRecorderLister recorderLister;
    /**
     * Only VOICE_RECORD_COMPLETED is handled. It is sent delayed by VOICE_RECORD_MAX_MS on each
     * accepted press and removed on finger lift or pause, so it fires only when a press lasts the
     * full 60 seconds, finishing it with max_record true.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VOICE_RECORD_COMPLETED:
                    //录音结束
                    handleRecorderResult(true);
                    break;
            }
        }
    };

    public NewCommentViewCompat(Context context) {
        super(context);
        initViews(context);
    }

    public NewCommentViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewCommentViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The four-argument super constructor exists only from API 21, hence the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewCommentViewCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Java field initializers such as listViews, imageViews and currentState run before any
     * constructor body, so the lists are already non-null here. Pages are built before the view is
     * added, and listeners are set last, after every child reference is found.
     */
    private void initViews(Context context) {
        mContext = (Activity) context;
        isHas = true;

        // Inflated with a null root, so the layout's own root layout parameters are not applied;
        // addView then gives it default LinearLayout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.view_comment_view_compat_new, null);
        textContainerLayout = (LinearLayout) view.findViewById(R.id.text_container_layout);
        voiceContainerLayout = (PressRecordLayout) view.findViewById(R.id.voice_container_layout);
        btnChangeInputMode = (ImageView) view.findViewById(R.id.btn_change_input_mode);
        editContent = (EmojiconEditText) view.findViewById(R.id.editContent);
        btnRecordVoice = (TextView) view.findViewById(R.id.btn_record_voice);
        linear = (LinearLayout) view.findViewById(R.id.linear);
        btnSend = (TextView) view.findViewById(R.id.btn_send);
        btnSendSmile = (ImageView) view.findViewById(R.id.btn_send_smile);
        emojiPager = (ViewPager) view.findViewById(R.id.emojiViewPager);
        pointContainer = (LinearLayout) view.findViewById(R.id.point_container);
        emojiPagerContainer = (FrameLayout) view.findViewById(R.id.pager_container);

        setSmileAdapter();
        addView(view);
        setListener();
    }

    /**
     * Enables or dims the mode and smile buttons and the text area. The image buttons use the 0 to
     * 255 scale of ImageView.setAlpha(int), where 66 is about 26 percent, while the container uses
     * a 0 to 1 float. Enabling also makes the field focusable and requests focus.
     */
    public void setEname(boolean isEnable) {
        btnChangeInputMode.setEnabled(isEnable);
        btnSendSmile.setEnabled(isEnable);
        if (isEnable) {
            btnChangeInputMode.setAlpha(255);
            btnSendSmile.setAlpha(255);
            textContainerLayout.setAlpha(1f);
            editContent.setFocusable(true);
            editContent.setFocusableInTouchMode(true);
            editContent.requestFocus();
            editContent.findFocus();
        } else {
            editContent.setFocusable(false);
            btnChangeInputMode.setAlpha(66);
            btnSendSmile.setAlpha(66);
            textContainerLayout.setAlpha(0.4f);
        }

    }

    /**
     * The pager holds only the page built by initXiuBaoViews, so it has a single page at index 0;
     * listViews must be filled before the adapter is created because the adapter reads that same
     * list.
     */
    private void setSmileAdapter() {
        initXiuBaoViews();
        emojiPager.setAdapter(new EmojiPagerAdapter(listViews));
        emojiPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Page count is the emoji length divided by 28, rounded up; a 60-entry array gives (60 + 27) /
     * 28 = 3 pages. The index starts at 1 so pages and dots follow slot 0 taken by
     * initXiuBaoViews, and page i shows getEmojis(i - 1).
     */
    private void initEmojiViews() {
        for (int i = 1; i < (mData.length + EMOJI_PERPAGE_COUNT - 1) / EMOJI_PERPAGE_COUNT + 1; i++) {
            View view = mContext.getLayoutInflater().inflate(R.layout.emoji_gridview, null);
            GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
            gridView.setBackgroundResource(R.color.video_color);

            Emojicon[] weixinEmoj = getEmojis(i - 1);
            EmojiAdapter emojiAdapter = new EmojiAdapter(mContext, weixinEmoj, false);
            gridView.setAdapter(emojiAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Emojicon emo = (Emojicon) parent.getItemAtPosition(position);
                    // EmojiconsFragment.input inserts the chosen emoji into the text field.
                    EmojiconsFragment.input(editContent, emo);
                }
            });
            listViews.add(gridView);

            // 小圆点图片
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.leftMargin = 20;
            imageView.setLayoutParams(params);
            imageViews.add(imageView);
            // imageViews.get(i) expects the dot list to hold exactly i entries before this add,
            // which holds when slot 0 was added by initXiuBaoViews first.
            pointContainer.addView(imageViews.get(i));
        }
    }

    /**
     * Builds page 0 of the pager: a grid of expression tiles that post straight away instead of
     * inserting into the text, plus its indicator dot.
     */
    private void initXiuBaoViews() {
        View view = mContext.getLayoutInflater().inflate(R.layout.view_xiu_bao_gv, null);
        GridView gridView = (GridView) view.findViewById(R.id.xiu_bao_gv);
        GridViewTagAdapter xiuBaoAdapter = new GridViewTagAdapter(mContext);
        gridView.setAdapter(xiuBaoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                // Accepts a tap only when more than 1000 ms have passed since the last accepted
                // one. Taps at t, t + 800 and t + 1200 ms post, toast, then post again, because
                // mTime is not moved by the rejected tap.
                if (1000 < System.currentTimeMillis() - mTime) {
                    mTime = System.currentTimeMillis();
                    //修宝发布
                    listener.post(new Description(SMILE, ""),
                            ExpressionUtil.expressionCodes.get(position), comment, 0);
                } else {
                    Toast.makeText(getContext(), "您的操作过快~", Toast.LENGTH_SHORT).show();
                }
            }
        });
        listViews.add(gridView);

        // 小圆点图片
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
        params.leftMargin = 20;
        imageView.setLayoutParams(params);
        imageViews.add(imageView);
        pointContainer.addView(imageViews.get(0));
    }

    private void setListener() {
        editContent.addTextChangedListener(new TextWatcher() {
            // Setting the text below fires onTextChanged again, and this flag makes that nested
            // call return early.
            private boolean isChange = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                btnSend.setEnabled(charSequence.toString().length() > 0);
                // The tag holds a Boolean that is true while the text is at most 140 characters.
                editContent.setTag(editContent.getText().toString().length() <= 140);
                if (editContent.getText().toString().length() > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                } else {
                    btnSend.setVisibility(View.GONE);
                }
                // Text over 140 characters is cut to its first 140 and the cursor moved to the
                // end; pasting 150 characters leaves the first 140.
                if (isChange || editContent.getText().toString().length() <= 140) {
                    return;
                }
                isChange = true;
                editContent.setText(charSequence.toString().substring(0, 140));
                editContent.setSelection(editContent.getText().toString().length());
                isChange = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Tapping the field while the emoji panel state is active returns to keyboard mode and
        // opens the keyboard. In every state the panel is hidden 30 ms later, and returning false
        // lets the EditText still handle the touch to place the cursor and take focus.
        editContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (currentState) {
                    case KEYBORAD:
                        break;
                    case XIUBAO:
                        break;
                    case EMOJI:
                        currentState = InputState.KEYBORAD;
                        btnSendSmile.setImageResource(R.drawable.video_icon_comment_picture);
                        showTextModeInput(true);
                        break;
                }
                emojiPagerContainer.postDelayed(new Runnable() {
                    public void run() {
                        emojiPagerContainer.setVisibility(GONE);
                    }
                }, 30);
                return false;
            }
        });

        // Acts as a toggle. With the panel showing, it hides it, restores the picture icon and
        // opens the keyboard. Otherwise it opens the panel only while isEnableInput is true,
        // closing the keyboard first and switching to text mode without the keyboard so the panel
        // sits under the text row.
        btnSendSmile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiPagerContainer.getVisibility() == VISIBLE) {
                    //隐藏表情
                    emojiPagerContainer.setVisibility(GONE);
                    btnSendSmile.setImageResource(R.drawable.video_icon_comment_picture);
                    showTextModeInput(true);
                    currentState = InputState.KEYBORAD;
                } else {
                    if (!isEnableInput) {
                        return;
                    } else {
                        //显示表情
                        if (emojiPager.getCurrentItem() > 0) {
                            editContent.setEnabled(true);
                        } else {
                            editContent.setEnabled(false);
                        }
                        closeSoftKeyBoard();
                        btnSendSmile.setImageResource(R.drawable.detail_icon_keyboard_new);
                        emojiPagerContainer.setVisibility(VISIBLE);
                        showTextMode();
                        currentState = InputState.EMOJI;
                    }
                }
            }
        });

        btnChangeInputMode.setOnClickListener(changedInputMode);

        btnSend.setOnClickListener(onSendListener);

        // Handles press-and-hold recording. Returning true for every action keeps the button
        // receiving the whole gesture, including MOVE and UP.
        btnRecordVoice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        // Presses within one second of the last accepted press are ignored;
                        // returning false here also drops the rest of that gesture.
                        if ((System.currentTimeMillis() - downTime < 1000) && downTime > 0) {
                            return false;
                        }
                        downTime = System.currentTimeMillis();
                        // A missing permission shows a toast and drops the gesture without
                        // recording; isHas stays true, so the next press checks again.
                        if (isHas && !AudioRecordPermissionUtil.isHasPermission(mContext)) {
                            Toast.makeText(mContext, R.string.check_record_permission, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // Marks the press as started: clears hasRecordComplete, stores the start Y
                        // for the drag check, shows the popup with status VOICE_RECORDING, arms
                        // the 60-second timer and creates the recorder once for reuse.
                        isHas = false;
                        hasRecordComplete = false;
                        lastDownY = (int) event.getY();
                        v.setPressed(true);
                        voiceContainerLayout.setCancelTouch(false);
                        btnRecordVoice.setText(R.string.record_release_to_over);
                        btnRecordVoice.setTextColor(Color.parseColor("#ffffff"));
                        showPopupWindow(VOICE_RECORDING);
                        try {
                            if (recorderLister != null) recorderLister.onRecordStarted();
                            mHandler.sendEmptyMessageDelayed(VOICE_RECORD_COMPLETED, VOICE_RECORD_MAX_MS);
                            if (null == mp3Recorder)
                                mp3Recorder = new Mp3Recorder();

                            // Capture starts 500 ms after the press if the button is still held.
                            // A failure to start is only printed.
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
                            // The popup switches to status 2 at once, right after the status 1 set
                            // above.
                            showPopupWindow(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        hasRecordTask = true;
                        //down到up涉及一个拖动的操作
                        try {
                            // Positive when the finger is above the press point. A 60 px upward
                            // drag against the 50 px threshold shows status 3 and marks the press
                            // cancelled; moving back within 50 px restores status 2 and clears the
                            // flag.
                            if (lastDownY - event.getY() > minTouchCancelSize) {
                                showPopupWindow(3);
                                isCancelRecording = true;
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
                    // Reached by a lift and by ACTION_CANCEL falling through; the pending
                    // 60-second message is removed first so the timer cannot run the stop flow
                    // again afterwards.
                    case MotionEvent.ACTION_UP:

                        try {
                            mHandler.removeMessages(VOICE_RECORD_COMPLETED);
                            handleRecorderResult(false);

                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                        break;
                }
                return true;
            }
        });
        // Page 0 is the expression grid; while it is selected the text field is disabled and the
        // smile button will not reopen the panel.
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    editContent.setEnabled(false);
                    isEnableInput = false;
                } else {
                    editContent.setEnabled(true);
                    editContent.setFocusable(true);
                    editContent.requestFocus();
                    isEnableInput = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shared stop flow for finger lift, cancel, pause and the 60-second timer, with max_record
     * true only from the timer. It resets the button, stops the recorder and hides the popup;
     * posting happens only if this press has not already completed and was not cancelled.
     */
    private void handleRecorderResult(boolean max_record) {
        try {
            btnRecordVoice.setPressed(false);
            voiceContainerLayout.setCancelTouch(true);
            btnRecordVoice.setText(R.string.record_press_normal);
            btnRecordVoice.setTextColor(Color.parseColor("#ff424242"));
            mp3Recorder.stopRecording();
            hidePopupWindow();
            if (!hasRecordComplete && !isCancelRecording) {
                // The check uses the press time rather than the file, so a lift under 1000 ms
                // after ACTION_DOWN counts as too short even if capture had begun.
                if ((System.currentTimeMillis() - downTime) < 1000) {
                    Toast.makeText(mContext, "录音时间太短了", Toast.LENGTH_SHORT).show();
                    hasRecordTask = false;
                } else {
                    hasRecordComplete = true;
                    isCancelRecording = false;
                    hasRecordTask = false;
                    String path = mp3Recorder.getFile();
                    // Rounds the file duration in ms to whole seconds: 1499 ms gives 1999 / 1000 =
                    // 1, 2500 gives 3, and 400 gives 0.
                    int duration = (int) (MediaUtil.getFileDuration(path) + 500) / 1000;
                    // The completed listener runs before the duration check, so it also hears
                    // about recordings that are then rejected as under one second.
                    if (recorderLister != null) {
                        recorderLister.onRecordCompleted(path);
                    }
                    if (duration < 1) {
                        File file = new File(path);
                        long length = file.length();
                        // A file of 0 or 209 bytes shows the permission hint and any other short
                        // file the too-small hint; neither posts.
                        if (length == 0 || length == 209) {
                            Toast.makeText(mContext, R.string.check_record_permission, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, R.string.record_too_small, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (listener != null) {
                            // From the timer the description is the fixed "60", otherwise the
                            // rounded seconds; the file path is passed as the content with a final
                            // argument of 0.
                            listener.post(new Description(VOICE, String.valueOf((max_record) ? "60" : duration)), path, comment, 0);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here and reported through onRecordError; other exceptions
            // reach the caller, which wraps this call in its own try.
            e.printStackTrace();
            if (recorderLister != null) recorderLister.onRecordError();
        }
    }


    /**
     * 显示语音输入模式
     */
    private void showVoiceMode() {
        // Clears typed text, hides the text row while keeping its space, closes the keyboard and
        // the emoji panel, and resets both button icons.
        isVoiceMode = true;
        editContent.setText("");
        voiceContainerLayout.setVisibility(View.VISIBLE);
        textContainerLayout.setVisibility(View.INVISIBLE);
        btnRecordVoice.setText(R.string.record_press_normal);
        btnChangeInputMode.setImageResource(R.drawable.detail_icon_keyboard_new);
        btnSendSmile.setImageResource(R.drawable.video_icon_comment_picture);
        closeSoftKeyBoard();
        hideSmileGridView();
    }

    private void hideSmileGridView() {
        // Visibility changes only while the panel is showing.
        if (emojiPagerContainer.getVisibility() == VISIBLE)
            emojiPagerContainer.setVisibility(View.GONE);
    }

    /**
     * 显示键盘输入
     */
    private void showTextMode() {
        // Swaps the rows without touching focus or the keyboard, which suits opening the emoji
        // panel; since isVoiceMode was just cleared, the chosen icon is the voice icon.
        isVoiceMode = false;
        voiceContainerLayout.setVisibility(View.INVISIBLE);
        textContainerLayout.setVisibility(View.VISIBLE);
        int iconRes = isVoiceMode ? R.drawable.detail_icon_keyboard_new : R.drawable.video_icon_comment_voice;
        btnChangeInputMode.setImageResource(iconRes);
    }


    /**
     * 显示文本输入，isOpen 为 true 时弹出软键盘
     */

    private void showTextModeInput(boolean isOpen) {
        // Unlike showTextMode this also re-enables and focuses the field; the keyboard is
        // requested 50 ms later through post, after focus has been taken.
        isVoiceMode = false;
        voiceContainerLayout.setVisibility(View.INVISIBLE);
        textContainerLayout.setVisibility(View.VISIBLE);
        editContent.setEnabled(true);
        editContent.setFocusable(true);
        editContent.requestFocus();
        int iconRes = isVoiceMode ? R.drawable.detail_icon_keyboard_new : R.drawable.video_icon_comment_voice;
        btnChangeInputMode.setImageResource(iconRes);
        if (isOpen) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    openSoftKeyBoard();
                }
            }, 50);
        }
    }


    /**
     * Creates the popup lazily and shows it on the activity's decor view on every call before
     * setting the status; exceptions are only logged, so a popup failure does not stop the
     * recording flow.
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
                // Dropping the reference means the next press builds a fresh popup.
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void openSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示软键盘
        imm.showSoftInput(editContent, InputMethodManager.SHOW_FORCED);
    }

    private void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the request targets the window the field is attached
        // to.
        imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
    }

    /**
     * Prepares the bar for a new comment or reply. A reply gets a hint with the user's name and
     * opens the keyboard; a top-level comment shows text mode without the keyboard. Either way the
     * emoji panel is closed and the smile state reset.
     */
    public void show(CommentItem commentItem) {
        this.comment = commentItem;
        hideSmileGridView();
        setEnabled(true);
        setVisibility(View.VISIBLE);
        if (commentItem != null) {
            editContent.setHint("回复：" + commentItem.getUser_name());
        } else {
            editContent.setHint("来说点什么吧~");
        }
        if (commentItem == null) {
            showTextModeInput(false);
        } else {
            showTextModeInput(true);
        }
        btnSendSmile.setImageResource(R.drawable.video_icon_comment_picture);
        isEnableInput = true;
        currentState = InputState.KEYBORAD;
    }

    public void hide() {
        // Disables this layout, clears text and hint and closes the keyboard; visibility is left
        // as it was and the reply target stays until the next show.
        setEnabled(false);
        editContent.setText("");
        editContent.setHint("来说点什么吧~");
        closeSoftKeyBoard();
    }

    public void handPause() {
        // Called when the host pauses; the pending 60-second message is removed first. If the
        // press has moved and has not completed, the normal stop flow runs with max_record false;
        // if it already completed but the recorder still reports recording, only the popup and
        // recorder are stopped.
        try {
            mHandler.removeMessages(VOICE_RECORD_COMPLETED);
            if (hasRecordTask) {
                if (!hasRecordComplete) {
                    handleRecorderResult(false);
                } else {
                    if (mp3Recorder.getRecordingState()) {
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

    public void handDestroy() {
        // Stops a running recorder and drops it, so a later press creates a new one; if nothing is
        // recording the recorder is kept.
        if (null != mp3Recorder && mp3Recorder.getRecordingState()) {
            try {
                hidePopupWindow();
                mp3Recorder.stopRecording();
                mp3Recorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPostListener(OnClickSubmitListener listener) {
        this.listener = listener;
    }

    public void setRecorderListener(OnRecorderLister recorderListener) {
        this.recorderLister = recorderListener;
    }

    /**
     * Receiver of every post; while null, sends, tile taps and recordings go nowhere.
     */
    private OnClickSubmitListener listener;

    /**
     * The second argument is the typed text, the expression code or the recording file path,
     * depending on the Description type; the last is 1 for text sends and 0 for tiles and voice.
     */
    public interface OnClickSubmitListener {
        void post(Description description, String description2, CommentItem comment, int isSelf);
    }

    /**
     * onRecordStarted fires on each accepted press before capture begins, onRecordCompleted after
     * a long enough press, and onRecordError when handleRecorderResult catches an IOException.
     */
    public interface OnRecorderLister {
        void onRecordCompleted(String path);

        void onRecordError();

        void onRecordStarted();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Activity activity = mContext;
        // The view handles Back before the input method does. A single press therefore reaches
        // onBackPressed even with the soft keyboard open. The press must be a tracked, uncancelled
        // down/up pair.
        if (activity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                    activity.onBackPressed();
                    return true;
                }
            }
        }
        // Other keys, repeated downs and untracked Back events take the normal dispatch path.
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * currentState tracks which panel is in front; the code sets KEYBORAD and EMOJI, and only
     * EMOJI is acted on by the field's touch handler.
     */
    public enum InputState {KEYBORAD, XIUBAO, EMOJI}

    private InputState currentState = InputState.KEYBORAD;

    /**
     * gridview 的List
     */
    private List<View> listViews = new ArrayList<View>();
    /**
     * 小圆点的List
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    /**
     * type is one of TEXT, SMILE or VOICE; desc is empty for text and tiles and the length in
     * seconds as a string for voice. As a non-static inner class it needs an instance of the view
     * to be created.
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
     * Serves prebuilt page views from a list instead of inflating them: instantiateItem adds the
     * stored view to the pager and returns it as the key, which is why isViewFromObject compares
     * by identity, and destroyItem removes that same view so it can be added again later.
     */
    class EmojiPagerAdapter extends PagerAdapter {
        private List<View> views;

        public EmojiPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager pViewPager = ((ViewPager) container);
            pViewPager.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager pViewPager = ((ViewPager) container);
            pViewPager.addView(views.get(position));
            return views.get(position);
        }

        public View getItemAtPosition(int position) {
            return views.get(position);
        }
    }

    /**
     * 取第 i 页的表情，最后一页取剩余部分
     */
    private Emojicon[] getEmojis(int i) {
        Emojicon[] weixinEmoj;
        // An index equal to length / 28 under integer division marks the final partial page. For a
        // 60-entry array, pages 0 and 1 copy 28 entries each and page 2 copies the remaining 60 -
        // 56 = 4.
        if (i == mData.length / EMOJI_PERPAGE_COUNT) {
            weixinEmoj = new Emojicon[mData.length
                    - (i) * EMOJI_PERPAGE_COUNT];
            int index = 0;
            for (int j = i * EMOJI_PERPAGE_COUNT; j < mData.length; j++) {
                weixinEmoj[index] = mData[j];
                index++;
            }
        } else {
            weixinEmoj = new Emojicon[EMOJI_PERPAGE_COUNT];
            int index = 0;
            for (int j = i * EMOJI_PERPAGE_COUNT; j < (i + 1)
                    * EMOJI_PERPAGE_COUNT; j++) {
                weixinEmoj[index] = mData[j];
                index++;
            }

        }
        return weixinEmoj;
    }

    /**
     * 表情切换的时候，小圆点也跟着变化
     */
    private void setPointSelector(int index) {
        // Expects imageViews to hold length / 28 rounded up, plus 1 dots, page 0 included.
        for (int i = 0; i < (mData.length + EMOJI_PERPAGE_COUNT - 1) / EMOJI_PERPAGE_COUNT + 1; i++) {
            ImageView view = imageViews.get(i);
            // The selected page's dot gets the choice drawable and every other dot the normal one.
            if (index == i) {
                view.setImageResource(R.drawable.letter_point_gray_choice);
            } else {
                view.setImageResource(R.drawable.letter_point_gray_normal);
            }
        }
    }
}
