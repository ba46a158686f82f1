/*
 * Provides a comment input bar that switches between typed text, a paged XiuBao/emoji picker and
 * hold-to-talk voice recording. Each finished comment goes to an OnClickSubmitListener as a
 * Description, a content string and the target CommentItem. initViews inflates the layout, builds
 * the picker pages through setSmileAdapter and wires every touch and click handler in setListener;
 * the bar stays GONE until show() is called. Finger up, gesture cancel, the 60-second Handler
 * message and handPause all stop a recording through handleRecorderResult, which shares the
 * downTime, hasRecordComplete and isCancelRecording flags with the record button's touch handler.
 * handPause and handDestroy let the host stop a recorder that is still running.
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
 * The constructor's Context is cast to Activity, so the view must be inflated from an Activity;
 * the layout inflater, soft keyboard, popup anchor and back-key handling all use that Activity.
 */
public class CommentViewCompat extends LinearLayout {
    /**
     * Type codes carried in Description.type: TEXT for typed content, SMILE for a XiuBao grid
     * pick, VOICE for a recorded file whose desc holds its length in seconds.
     */
    public static final int TEXT = 0;
    public static final int SMILE = 1;
    public static final int VOICE = 2;

    public static final int VOICE_RECORDING = 1;
    /**
     * Message code posted to mHandler with a VOICE_RECORD_MAX_MS delay; when it is delivered, the
     * recording is finished as if the time limit was reached.
     */
    public static final int VOICE_RECORD_COMPLETED = 2;

    private static final String TAG = CommentViewCompat.class.getSimpleName();
    /**
     * Upper bound for one recording in milliseconds; at the limit the duration reported to the
     * listener is this value divided by 1000, i.e. 60 seconds.
     */
    public static final int VOICE_RECORD_MAX_MS = 60000;

    //view
    private ImageView btnChangeInputMode;
    private EmojiconEditText editContent;
    private TextView btnRecordVoice;
    private TextView btnSend;
    private ImageView btnSendSmile;
    private ViewPager emojiPager;
    private LinearLayout textContainerLayout;
    /**
     * Shown in voice mode; setCancelTouch(false) is called while the record button is held and
     * setCancelTouch(true) once the recording has been handled.
     */
    private PressRecordLayout voiceContainerLayout;
    private LinearLayout pointContainer;
    private FrameLayout emojiPagerContainer;

    public static final int VOICE_RECORD_START = 0;

    private OnClickSubmitListener listener;
    private CommentItem comment;
    /**
     * True while the voice container is shown; the mode-switch button reads it to decide which way
     * to toggle.
     */
    private boolean isVoiceMode;
    private Activity mContext;
    private RecordVoicePopupWindow popupWindow;

    /**
     * Time of the last accepted ACTION_DOWN on the record button; it is used both to ignore
     * presses within one second of the previous one and to reject recordings shorter than one
     * second.
     */
    private long downTime;
    /**
     * Y position of the press; an upward drag of more than minTouchCancelSize pixels (50) from
     * here marks the recording as cancelled.
     */
    private int lastDownY;
    int minTouchCancelSize = 50;
    //recorder
    private Mp3Recorder mp3Recorder;
    /**
     * Set once a recording has been delivered, so a second stop call for the same press delivers
     * nothing; reset on each accepted ACTION_DOWN.
     */
    private boolean hasRecordComplete;
    private OnRecorderLister recorderLister;
    //emoji
    private Emojicon[] mData = People.DATA;
    /**
     * Items per emoji page; with 60 emojis, for example, there are (60 + 27) / 28 = 3 emoji pages
     * holding 28, 28 and 4 items.
     */
    public final int EMOJI_PERPAGE_COUNT = 28;

    /**
     * Set by an upward drag or a gesture cancel; while it is true, handleRecorderResult stops the
     * recorder but delivers nothing.
     */
    private boolean isCancelRecording = false;
    /**
     * Cleared when the XiuBao page (index 0) is selected; the smile button opens the picker only
     * while this is true.
     */
    private boolean isEnableInput = true;
    /**
     * Set once a move event is seen during a press; handPause stops a recording only when it is
     * set.
     */
    private boolean hasRecordTask = false;
    /* 第一次进入应用时 判断是否 弹出请求录音权限对话框 */
    private boolean isHas;

    /**
     * 点击发表评论
     */
    private OnClickListener onSendListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Empty text is ignored; non-empty text is sent as a TEXT Description with an empty
            // desc and the reply target stored by show(), which is null when show was given null.
            String content = editContent.getText().toString();
            if (content.length() > 0) {
                if (listener != null) {
                    listener.post(new Description(TEXT, ""), content, comment);
                }
            }

        }
    };
    /**
     * 点击语音按钮或者输入按钮
     */
    private OnClickListener changedInputMode = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Leaving voice mode re-enables the smile button; entering voice mode also closes the
            // picker.
            if (isVoiceMode) {
                //现在是录音状态
                showTextModeInput();
                isEnableInput = true;
            } else {
                //现在是文字状态
                showVoiceMode();
                hideSmileGridView();
            }

            // isVoiceMode has just been updated by the show methods, so the icon shows the mode
            // the user can switch to: keyboard while in voice mode, voice while typing.
            int resid = isVoiceMode ? R.drawable.detail_icon_keyboard : R.drawable.icon_voice;
            btnChangeInputMode.setImageResource(resid);
        }
    };

    /**
     * Only the time-limit message is acted on; it finishes the recording with max_record true, so
     * the reported length is the full 60 seconds.
     */
    private Handler mHandler = new Handler() {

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
     * Picker pages in ViewPager order: index 0 is the XiuBao grid and 1 onward are emoji grids;
     * imageViews holds one indicator dot per page at the same index.
     */
    private List<View> listViews = new ArrayList<View>();
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Tracks whether the picker (EMOJI) or the keyboard is active, so a touch on the text field
     * knows to switch back to the keyboard.
     */
    private InputState currentState = InputState.KEYBORAD;

    public CommentViewCompat(Context context) {
        super(context);
        initViews(context);
    }

    public CommentViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommentViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentViewCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // A Context that is not an Activity makes this cast throw ClassCastException.
        mContext = (Activity) context;
        isHas = true;
        // Inflated without a parent and then added as this layout's only child; a tap on the
        // inflated root that no child control handles hides the bar.
        View view = LayoutInflater.from(context).inflate(R.layout.view_comment_view_compat, null);
        textContainerLayout = (LinearLayout) view.findViewById(R.id.text_container_layout);
        voiceContainerLayout = (PressRecordLayout) view.findViewById(R.id.voice_container_layout);
        btnChangeInputMode = (ImageView) view.findViewById(R.id.btn_change_input_mode);
        editContent = (EmojiconEditText) view.findViewById(R.id.editContent);
        btnRecordVoice = (TextView) view.findViewById(R.id.btn_record_voice);
        btnSend = (TextView) view.findViewById(R.id.btn_send);
        btnSendSmile = (ImageView) view.findViewById(R.id.btn_send_smile);
        emojiPager = (ViewPager) view.findViewById(R.id.emojiViewPager);
        pointContainer = (LinearLayout) view.findViewById(R.id.point_container);
        emojiPagerContainer = (FrameLayout) view.findViewById(R.id.pager_container);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        setSmileAdapter();

        addView(view);
        // Starts hidden and disabled only by visibility; show() makes it visible and sets up text
        // input.
        setVisibility(View.GONE);
        setListener();
    }

    private void setSmileAdapter() {
        // Order matters: the XiuBao grid must be added first so it is page 0 and its dot is
        // imageViews[0], because initEmojiViews adds dots with imageViews.get(i) starting at i =
        // 1; setPointSelector(0) then needs every dot to exist.
        initXiuBaoViews();
        initEmojiViews();
        setPointSelector(0);
        emojiPager.setAdapter(new EmojiPagerAdapter(listViews));
        emojiPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initEmojiViews() {
        // Emoji pages run from 1 to the number of 28-item pages needed for mData, rounded up.
        // Together with the XiuBao page this gives one more page than that, which is the count
        // that setPointSelector loops over.
        for (int i = 1; i < (mData.length + EMOJI_PERPAGE_COUNT - 1) / EMOJI_PERPAGE_COUNT + 1; i++) {
            LayoutInflater inflater = mContext.getLayoutInflater();
            View mView = inflater.inflate(R.layout.emoji_gridview, null);
            GridView gridview = (GridView) mView.findViewById(R.id.Emoji_GridView);
            // 这里的i从1开始，getEmojis的页码从0开始，所以传下去要减1。

            Emojicon[] emojicons = getEmojis(i - 1);
            EmojiAdapter adapter = new EmojiAdapter(mContext, emojicons, false);
            gridview.setAdapter(adapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Inserts the tapped emoji into editContent, so emojis build up in the text
                    // and are sent later with the send button.
                    EmojiconsFragment.input(editContent, (Emojicon) parent.getItemAtPosition(position));
                }
            });
            // Each page adds its grid plus a 10x10 pixel dot with a 20-pixel left margin; the dot
            // index equals the page index because the XiuBao dot was added first.
            listViews.add(gridview);
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.leftMargin = 20;
            iv.setLayoutParams(params);
            imageViews.add(iv);
            pointContainer.addView(imageViews.get(i));
        }
    }

    private void initXiuBaoViews() {
        LayoutInflater inflater = mContext.getLayoutInflater();
        View mView = inflater.inflate(R.layout.view_xiu_bao_gv, null);
        GridView gridview = (GridView) mView.findViewById(R.id.xiu_bao_gv);
        GridViewTagAdapter adapter = new GridViewTagAdapter(mContext);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A XiuBao pick is posted at once as a SMILE Description carrying the expression
                // code at the same position, and the bar is set GONE directly rather than through
                // hide(), so the text and keyboard are left as they are.
                if (listener != null) {
                    listener.post(new Description(SMILE, ""), ExpressionUtil.expressionCodes.get(position), comment);
                }
                setVisibility(GONE);
            }
        });
        listViews.add(gridview);
        ImageView iv = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
        params.leftMargin = 20;
        iv.setLayoutParams(params);
        imageViews.add(iv);
        pointContainer.addView(imageViews.get(0));

    }

    private void setListener() {

        editContent.addTextChangedListener(new TextWatcher() {
            private boolean isChange = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The send button is enabled and visible only while the field holds text.
                btnSend.setEnabled(charSequence.toString().length() > 0);
                // The tag holds a Boolean that is true while the text is at most 140 characters.
                editContent.setTag(editContent.getText().toString().length() <= 140);

                if (editContent.getText().toString().length() > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                } else {
                    btnSend.setVisibility(View.GONE);
                }
                //过度法
                if (!isChange && editContent.getText().toString().length() > 140) {
                    isChange = true;
                    editContent.setText(charSequence.toString().substring(0, 140));
                    editContent.setSelection(editContent.getText().toString().length());
                    isChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });


        editContent.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field while the picker is open switches back to keyboard input.
                switch (currentState) {
                    case EMOJI:
                        currentState = InputState.KEYBORAD;
                        btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
                        showTextModeInput();
                        break;
                    default:
                        break;
                }

                // Hidden after a 30 ms delay on every touch, even when the picker was already
                // closed; returning false lets the EditText still process the touch itself.
                emojiPagerContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emojiPagerContainer.setVisibility(View.GONE);
                    }//post结束
                }, 30);
                return false;
            }
        });
        btnSendSmile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Acts as a toggle: an open picker is closed and the keyboard is requested again.
                if (emojiPagerContainer.getVisibility() == View.VISIBLE) {
                    emojiPagerContainer.setVisibility(View.GONE);
                    btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
                    showTextModeInput();
                    currentState = InputState.KEYBORAD;
                } else if (isEnableInput) {
                    // The text field is disabled while the XiuBao page (index 0) is the current
                    // page, matching what onPageSelected does for page 0.
                    if (emojiPager.getCurrentItem() > 0) {
                        editContent.setEnabled(true);
                    } else {
                        editContent.setEnabled(false);
                    }
                    // The keyboard is closed before the picker appears, and showTextMode is used
                    // instead of showTextModeInput so the keyboard is not requested again.
                    closeSoftKeyBoard();
                    btnSendSmile.setImageResource(R.drawable.detail_icon_keyboard);
                    emojiPagerContainer.setVisibility(VISIBLE);
                    showTextMode();
                    currentState = InputState.EMOJI;
                }

            }
        });
        btnChangeInputMode.setOnClickListener(changedInputMode);
        btnSend.setOnClickListener(onSendListener);

        btnRecordVoice.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        //检查是否频繁操作
                        if (System.currentTimeMillis() - downTime < 1000 && downTime > 0) {
                            return false;
                        }
                        downTime = System.currentTimeMillis();

                        if (isHas && AudioRecordPermissionUtil.isHasPermission(mContext) == false) {
                            Toast.makeText(mContext, R.string.check_record_permission, Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        // Per-press state reset: hasRecordComplete is cleared so this press can
                        // deliver a result, and lastDownY becomes the reference for the
                        // drag-to-cancel check.
                        isHas = false;
                        hasRecordComplete = false;
                        lastDownY = (int) event.getY();
                        btnRecordVoice.setPressed(true);
                        voiceContainerLayout.setCancelTouch(false);
                        btnRecordVoice.setText(R.string.record_release_to_over);

                        //开始语音提醒框
                        showPopupWindow(1);

                        try {
                            //开始录音
                            if (recorderLister != null) {
                                recorderLister.onRecordStarted();
                            }

                            //最长60秒停止录音
                            mHandler.sendEmptyMessageDelayed(VOICE_RECORD_COMPLETED, VOICE_RECORD_MAX_MS);

                            //为了提高按钮显示体验 需要延迟录音
                            if (mp3Recorder == null) {
                                mp3Recorder = new Mp3Recorder();
                            }

                            // Recording starts 500 ms later and only if the button is still
                            // pressed; handleRecorderResult sets it unpressed, so a release within
                            // that window never starts the recorder.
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


                        break;

                    // A cancelled gesture is marked as cancelled and falls through to the
                    // ACTION_UP branch, so the recorder and popup are still stopped but nothing is
                    // delivered.
                    case MotionEvent.ACTION_CANCEL:
                        //手势被拦截时按取消处理，继续走停止流程
                        isCancelRecording = true;
                    case MotionEvent.ACTION_UP:

                        //停止语音录制
                        try {
                            // The pending time-limit message is removed first so it cannot finish
                            // this recording a second time later.
                            mHandler.removeMessages(VOICE_RECORD_COMPLETED);
                            handleRecorderResult(false);
                        } catch (Exception e1) {
                            Log.e(TAG, e1.toString());
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:
                        hasRecordTask = true;
                        try {
                            // Dragging up more than 50 pixels marks a cancel, and moving back
                            // within range clears it. Example: pressed at y=300, moving to y=240
                            // (60 up) cancels, returning to y=260 (40 up) resumes.
                            if ((lastDownY - event.getY()) > minTouchCancelSize) {
                                //取消语音录制
                                showPopupWindow(3);
                                isCancelRecording = true;
                            } else {
                                //继续语音录制
                                showPopupWindow(2);
                                isCancelRecording = false;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }

                        break;
                }

                // Consumes the event so the button keeps receiving the rest of the gesture; only
                // the early exits on ACTION_DOWN return false.
                return true;
            }
        });
        //监听内容
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page 0 (XiuBao) disables text input; any emoji page re-enables and focuses the
                // field so tapped emojis land in it.
                setPointSelector(position);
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Description:处理录制结果，防止重复操作
     *
     * @param max_record 是否达到最长录音时间
     */
    private void handleRecorderResult(boolean max_record) {
        try {
            // The button, popup and recorder are reset on every call, including calls that end up
            // delivering nothing.
            btnRecordVoice.setPressed(false);
            voiceContainerLayout.setCancelTouch(true);
            btnRecordVoice.setText(R.string.record_press_normal);
            //关闭语音录制
            mp3Recorder.stopRecording();
            //关闭语音提醒
            hidePopupWindow();

            // Only the first call for a press, and only when the press was not cancelled, can
            // deliver a result.
            if (!hasRecordComplete && !isCancelRecording) {
                //检查是否频繁操作
                if (System.currentTimeMillis() - downTime < 1000) {
                    Toast.makeText(mContext, "录音时间太短了", Toast.LENGTH_SHORT).show();
                    hasRecordTask = false;
                    return;
                }
                hasRecordComplete = true;
                isCancelRecording = false;
                hasRecordTask = false;

                String path = mp3Recorder.getFile();
                // Rounds the duration to whole seconds by adding 500 ms before the integer
                // division. Example: 1499 ms gives 1999 and 1 s, 1500 ms gives 2000 and 2 s, 400
                // ms gives 900 and 0, which falls into the too-small branch.
                long length = MediaUtil.getFileDuration(path) + 500;
                int len = (int) length / 1000;

                // onRecordCompleted fires for every delivered file, even when its length is under
                // one second and nothing is posted.
                if (recorderLister != null) {
                    recorderLister.onRecordCompleted(path);
                }

                // Under one second, a file that is empty or exactly 209 bytes long gets the
                // permission message; any other size gets the too-short message.
                if (len < 1) {
                    long size = new File(path).length();
                    if (size == 0 || size == 209) {
                        Toast.makeText(mContext, R.string.check_record_permission, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.record_too_small, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (listener != null) {
                        // desc is the length in seconds as text; at the time limit it is forced to
                        // 60 instead of the measured value.
                        listener.post(new Description(VOICE, String.valueOf(max_record ? VOICE_RECORD_MAX_MS / 1000 : len)), path, comment);
                    }

                }
            }
        } catch (IOException e) {
            // An IOException raised in this block is reported to the recorder listener through
            // onRecordError.
            e.printStackTrace();
            if (recorderLister != null) {
                recorderLister.onRecordError();
            }
        }
    }

    /**
     * Description:语音输入模式
     */
    private void showVoiceMode() {
        isVoiceMode = true;
        // Entering voice mode discards any typed text.
        editContent.setText("");
        voiceContainerLayout.setVisibility(View.VISIBLE);
        textContainerLayout.setVisibility(INVISIBLE);
        btnRecordVoice.setText(R.string.record_press_normal);
        btnChangeInputMode.setImageResource(R.drawable.detail_icon_keyboard);
        btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
        closeSoftKeyBoard();
        hideSmileGridView();
    }

    private void hideSmileGridView() {
        if (emojiPagerContainer.getVisibility() == View.VISIBLE) {
            emojiPagerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Description:文字输入模式
     */
    private void showTextMode() {
        // Shows the text row without touching focus or the keyboard; the smile button uses it when
        // opening the picker.
        isVoiceMode = false;
        voiceContainerLayout.setVisibility(INVISIBLE);
        textContainerLayout.setVisibility(VISIBLE);

        int resid = isVoiceMode ? R.drawable.detail_icon_keyboard : R.drawable.icon_voice;
        btnChangeInputMode.setImageResource(resid);

    }

    /**
     * Description:文字输入模式
     */
    private void showTextModeInput() {
        isVoiceMode = false;
        voiceContainerLayout.setVisibility(INVISIBLE);
        textContainerLayout.setVisibility(VISIBLE);
        editContent.setEnabled(true);
        editContent.setFocusable(true);
        editContent.requestFocus();

        int resid = isVoiceMode ? R.drawable.detail_icon_keyboard : R.drawable.icon_voice;
        btnChangeInputMode.setImageResource(resid);
        // The keyboard is requested 50 ms after focus has been requested on the field.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                openSoftKeyBoard();
            }
        }, 50);
    }

    /**
     * Description:显示录音弹出窗
     *
     * @param recording_state 弹出窗显示状态
     */
    private void showPopupWindow(int recording_state) {
        try {
            // Created lazily and set to null again by hidePopupWindow, so each press gets a new
            // popup that is reused for its state changes; show is called on every state change,
            // anchored to the Activity's decor view.
            if (popupWindow == null) {
                popupWindow = new RecordVoicePopupWindow(mContext);
            }
            popupWindow.show(mContext.getWindow().getDecorView());
            popupWindow.showViewByStatus(recording_state);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Description:隐藏录音弹出窗
     */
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
     * Description:打开软键盘
     */
    private void openSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editContent, InputMethodManager.RESULT_SHOWN);
    }

    /**
     * Description:关闭软键盘
     */
    private void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
    }

    /**
     * Description:显示评论框
     *
     * @param commentItem 目标评论
     */
    public void show(CommentItem commentItem) {
        // Stores the reply target used by every later post; null means a plain comment, which the
        // hint reflects.
        comment = commentItem;
        hideSmileGridView();
        setEnabled(true);
        setVisibility(View.VISIBLE);

        if (commentItem != null) {
            editContent.setHint("回复：" + commentItem.getUser_name());
        } else {
            editContent.setHint("评论");
        }

        showTextModeInput();
        btnSendSmile.setImageResource(R.drawable.detail_icon_smile);
        isEnableInput = true;
        currentState = InputState.KEYBORAD;
    }

    /**
     * Description:隐藏评论框
     */
    public void hide() {
        // Clears the text and hint but keeps the stored comment target until the next show().
        setVisibility(View.GONE);
        setEnabled(false);
        editContent.setText("");
        editContent.setHint("");
        //关闭键盘
        closeSoftKeyBoard();
    }

    /**
     * Description:当切换框架时需要停止所有的录制
     */
    public void handPause() {
        try {
            // Drops the pending time-limit message first. With a press in progress and nothing
            // delivered yet, it finishes like a finger release; if a result was already delivered
            // but the recorder still reports recording, the recorder is stopped directly.
            mHandler.removeMessages(VOICE_RECORD_COMPLETED);
            if (hasRecordTask) {
                if (!hasRecordComplete) {
                    handleRecorderResult(false);
                } else {
                    //已经按抬起 但是还是没有结束录制 继续停止录制
                    if (mp3Recorder.getRecordingState()) {
                        //关闭语音录制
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

    /**
     * Description:销毁录制
     */
    public void handDestroy() {
        //已经按抬起 但是还是没有结束录制 继续停止录制
        if (mp3Recorder != null && mp3Recorder.getRecordingState()) {
            //关闭语音录制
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
     * Without a listener, text, XiuBao and voice results are not posted anywhere, though recorder
     * callbacks still fire.
     */
    public void setPostListener(OnClickSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * content is the typed text, the XiuBao expression code or the recorded file path, depending
     * on descrition.getType().
     */
    public interface OnClickSubmitListener {
        public void post(Description descrition, String content, CommentItem comment);
    }

    public void setRecorderListener(OnRecorderLister recorderListener) {
        this.recorderLister = recorderListener;
    }

    /**
     * Recording lifecycle callbacks: onRecordStarted on an accepted press before the recorder
     * starts, onRecordCompleted with the file path, and onRecordError on an IOException while
     * handling the result.
     */
    public interface OnRecorderLister {
        public void onRecordStarted();

        public void onRecordError();

        public void onRecordCompleted(String path);
    }

    /**
     * 在输入法处理之前拦截返回键，交给Activity处理
     *
     * @param event The key event.
     * @return boolean Return true if this event was consumed.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The back key is taken before the input method sees it: ACTION_DOWN starts tracking, and
        // the matching non-cancelled ACTION_UP calls the Activity's onBackPressed, so the Activity
        // decides what back does even while the keyboard is open.
        final Activity activity = mContext;
        if (activity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            final KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
                        && state.isTracking(event)) {
                    activity.onBackPressed();
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public enum InputState {
        KEYBORAD, XIUBAO, EMOJI;
    }

    /**
     * A non-static inner class, so each instance belongs to a CommentViewCompat; desc is empty for
     * TEXT and SMILE and holds the duration in seconds for VOICE.
     */
    public class Description {
        private int type;            //0 文本类型, 1 秀宝表情类型, 2 语音类型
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
     * Description:emoji适配器
     */
    class EmojiPagerAdapter extends PagerAdapter {
        private List<View> views;

        public EmojiPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Compares by identity because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(views.get(position));
            return views.get(position);
        }

        public View getItemAtPosition(int position) {
            return views.get(position);
        }
    }

    /**
     * 获取表情的gridview的子view
     *
     * @param i 页码
     * @return 该页的表情
     */
    private Emojicon[] getEmojis(int i) {
        Emojicon[] emojicons;
        // Page i is the final, partial page when i equals mData.length / 28; otherwise it is a
        // full 28-item slice. Example with 60 emojis: page 0 holds items 0 to 27, page 1 items 28
        // to 55, page 2 the four items 56 to 59.
        if (i == (mData.length / EMOJI_PERPAGE_COUNT)) {
            emojicons = new Emojicon[(mData.length - i * EMOJI_PERPAGE_COUNT)];
            int c = 0;
            for (int k = i * EMOJI_PERPAGE_COUNT; k < mData.length; k++) {
                emojicons[c] = mData[k];
                c++;
            }
        } else {
            emojicons = new Emojicon[EMOJI_PERPAGE_COUNT];
            int c = 0;
            for (int k = i * EMOJI_PERPAGE_COUNT; k < (i + 1) * EMOJI_PERPAGE_COUNT; k++) {
                emojicons[c] = mData[k];
                c++;
            }
        }
        return emojicons;
    }

    /**
     * 设置表情底下的点显示
     *
     * @param selection 选中的页
     */
    private void setPointSelector(int selection) {
        // Loops over the XiuBao dot plus one dot per emoji page, marking only the dot at
        // selection; the count must match imageViews.size(), or get throws.
        for (int i = 0; i < (mData.length + EMOJI_PERPAGE_COUNT - 1) / EMOJI_PERPAGE_COUNT + 1; i++) {
            ImageView iv = imageViews.get(i);
            if (selection == i) {
                iv.setImageResource(R.drawable.letter_point_gray_choice);
            } else {
                iv.setImageResource(R.drawable.letter_point_gray_normal);
            }
        }
    }

}
