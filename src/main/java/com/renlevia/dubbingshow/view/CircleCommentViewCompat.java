/*
 * Builds a comment input bar that gathers up to three attachments: text capped at 140 characters,
 * one voice clip recorded by holding a button, and one video picked in another activity. The
 * fields recordPath, recordDuration, filmId and the film metadata are the shared state; the send
 * button reads them and passes them to OnClickSubmitListener.post. A voice press runs DOWN (arm a
 * 60 s timeout, start Mp3Recorder after 500 ms), then MOVE (update the timer and the cancel flag),
 * then UP, CANCEL or the timeout, which all end in handleRecorderResult. The context must be an
 * Activity, and the host should route onPause and onDestroy to handPause and handDestroy.
 */
package com.renlevia.dubbingshow.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.buihha.audiorecorder.Mp3Recorder;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.entity.PostFilmInfo;
import com.renlevia.dubbingshow.ui.PostChooseVideoActivity;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.KeyboardChangeListener;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.evsavio.appsdk.utils.AudioRecordPermissionUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Registers itself with KeyboardChangeListener so that a keyboard appearing closes the voice
 * panel.
 */
public class CircleCommentViewCompat extends LinearLayout implements KeyboardChangeListener.KeyBoardListener {
    private static final String TAG = CircleCommentViewCompat.class.getSimpleName();
    private LinearLayout textContainerLayout;
    private EmojiconEditText editContent;
    private ImageView btnSendVideo;
    private ImageView btnChangeInputMode;
    private TextView btnSend;

    private PressRecordCircleLayout voiceContainerLayout;
    private View view1;
    private ImageView btnRecordVoice;
    private VoiceRecordView voiceRecordView;
    private TextView tv_record_voice_over, tvRecordVoice, tvRecordVoiceTime;
    private ImageView deleteRecord, deleteVideo;
    private RelativeLayout addRecord, addVideo;
    private TextView tvRecordAdd;
    private ImageView videoImg;

    private Mp3Recorder mp3Recorder;
    /**
     * getY() is in raw pixels, so this threshold is not density-scaled and covers less physical
     * distance on dense screens.
     */
    int minTouchCancelSize = 50;        //上滑超过该距离取消录音
    /**
     * Also serves as the 1 s double-press guard and as the base for the short-clip check; it
     * starts at 0, so the first press is never rejected.
     */
    private long downTime;        //开始录音时间
    private int lastDownY;      //点下时y值
    private boolean isCancelRecording = false;    //是否取消录音
    private boolean hasRecordTask = false;    //是否录音中
    private boolean hasRecordComplete;  //录音是否完成

    /**
     * True until the first press that passes the permission check; after that, presses skip the
     * permission check.
     */
    private boolean isHas;

    private Activity mContext;
    private OnClickSubmitListener listener;

    private KeyboardChangeListener mKeyboardChangeListener;
    /**
     * 60,000 ms; after this delay a VOICE_RECORD_COMPLETED message stops the recording as if the
     * finger were lifted.
     */
    public static final int VOICE_RECORD_MAX_MS = 60 * 1000;

    /**
     * An empty string means no voice is attached; the send check and the delete handlers depend on
     * this.
     */
    private String recordPath = "";
    private String filmId;
    private int filmUserId;
    private String filmurl;
    private String filmtitle;

    private OnRecorderLister recorderLister;

    /**
     * Length in whole seconds, computed in handleRecorderResult and sent with the clip.
     */
    private int recordDuration;

    public static final int VOICE_RECORD_START = 0;
    public static final int VOICE_RECORDING = 1;
    public static final int VOICE_RECORD_COMPLETED = 2;

    /**
     * Type codes for Description; the send handler builds every Description with TEXT.
     */
    public static final int TEXT = 0;
    public static final int VOICE = 2;

    /**
     * Every constructor ends in initViews, so each one gets the same layout and listeners.
     */
    public CircleCommentViewCompat(Context context) {
        super(context);
        initViews(context);
    }

    public CircleCommentViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CircleCommentViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    public CircleCommentViewCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * 显示视频配音
     */
    public void showVideoBtn(boolean state) {
        btnSendVideo.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    private void initViews(Context context) {
        // Throws ClassCastException if the view is inflated with a context that is not an
        // Activity.
        mContext = (Activity) context;
        isHas = true;
        mKeyboardChangeListener = new KeyboardChangeListener(mContext);
        mKeyboardChangeListener.setKeyBoardListener(this);
        // Inflated without a parent and then added by addView as this layout's child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_circle_comment_view_compat, null);
        textContainerLayout = (LinearLayout) view.findViewById(R.id.text_container_layout);
        editContent = (EmojiconEditText) view.findViewById(R.id.editContent);
        btnSendVideo = (ImageView) view.findViewById(R.id.btn_send_video);
        btnChangeInputMode = (ImageView) view.findViewById(R.id.btn_change_input_mode);
        btnSend = (TextView) view.findViewById(R.id.btn_send);
        view1 = view.findViewById(R.id.view1);

        voiceContainerLayout = (PressRecordCircleLayout) view.findViewById(R.id.voice_container_layout);
        btnRecordVoice = (ImageView) view.findViewById(R.id.img_record_voice);
        voiceRecordView = (VoiceRecordView) view.findViewById(R.id.voice_record_view);
        tv_record_voice_over = (TextView) view.findViewById(R.id.tv_record_voice_over);
        tvRecordVoice = (TextView) view.findViewById(R.id.tv_record_voice);
        tvRecordVoiceTime = (TextView) view.findViewById(R.id.tv_record_voice_time);
        deleteRecord = (ImageView) view.findViewById(R.id.delete_record);
        addRecord = (RelativeLayout) view.findViewById(R.id.add_record);
        tvRecordAdd = (TextView) view.findViewById(R.id.tv_record_add);
        addVideo = (RelativeLayout) view.findViewById(R.id.add_video);
        videoImg = (ImageView) view.findViewById(R.id.video_img);
        deleteVideo = (ImageView) view.findViewById(R.id.delete_video);

        btnSend.setVisibility(View.VISIBLE);
        // view1 appears whenever the keyboard or voice panel is open; tapping it calls hide(), so
        // it works as a tap-outside dismiss layer.
        view1.setVisibility(View.GONE);
        view1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        addView(view);
        setListener();
    }

    /**
     * Stores the video metadata later packed into PostFilmInfo, shows the thumbnail, and switches
     * both attachment buttons to their greyed icons and disables them until deleteVideo re-enables
     * them through setVoiceVideoShow.
     */
    public void setVideo(String imgUrl, String filmId, int filmUserId, String title) {
        ImageOpiton.loadImageView(imgUrl, videoImg);
        this.filmId = filmId;
        this.filmUserId = filmUserId;
        this.filmurl = imgUrl;
        this.filmtitle = title;
        addVideo.setVisibility(VISIBLE);
        btnChangeInputMode.setImageResource(R.drawable.icon_pinglunyuyinghiu);
        btnSendVideo.setImageResource(R.drawable.icon_peiyinghui);
        btnChangeInputMode.setEnabled(false);
        btnSendVideo.setEnabled(false);
    }

    private void setListener() {
        deleteRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the hold-to-record controls and clears recordPath, so a later send
                // carries no voice.
                tv_record_voice_over.setVisibility(GONE);
                voiceRecordView.setVisibility(GONE);
                btnRecordVoice.setVisibility(VISIBLE);
                tvRecordVoice.setVisibility(VISIBLE);
                tvRecordVoiceTime.setVisibility(View.VISIBLE);
                recordPath = "";
                addRecord.setVisibility(GONE);
                setVoiceVideoShow();
            }
        });
        deleteVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing filmId is what removes the video from the send check; filmUserId 0
                // becomes "0" in the next PostFilmInfo.
                filmId = "";
                filmUserId = 0;
                addVideo.setVisibility(GONE);
                setVoiceVideoShow();
            }
        });
        editContent.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry, because the setText below fires this same watcher again.
            private boolean isChange = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tags the field with Boolean true while the text is at most 140 characters long.
                editContent.setTag(editContent.getText().toString().length() <= 140);
                if (!isChange) {
                    // Pasting into a field so it holds 150 characters keeps the first 140 and
                    // moves the cursor to the end.
                    if (editContent.getText().toString().length() > 140) {
                        isChange = true;
                        editContent.setText(s.toString().substring(0, 140));
                        editContent.setSelection(editContent.getText().toString().length());
                        isChange = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Uses the shared static listener from TopicManager, not one owned by this view.
        voiceRecordView.setOnAudioListener(TopicManager.audioListener);
        btnSendVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the voice panel before leaving; the picked video comes back to the host
                // activity's onActivityResult under request code 1026, not to this view.
                voiceContainerLayout.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                Intent intent = new Intent(getContext(), PostChooseVideoActivity.class);
                ((Activity) getContext()).startActivityForResult(intent, 1026);
            }
        });
        // Tapping this label discards the recording the same way the delete icon does.
        tv_record_voice_over.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_record_voice_over.setVisibility(GONE);
                voiceRecordView.setVisibility(GONE);
                btnRecordVoice.setVisibility(VISIBLE);
                tvRecordVoice.setVisibility(VISIBLE);
                tvRecordVoiceTime.setVisibility(View.VISIBLE);
                addRecord.setVisibility(GONE);
                recordPath = "";
                setVoiceVideoShow();
            }
        });
        btnChangeInputMode.setOnClickListener(changedInputMode);
        btnSend.setOnClickListener(onSendListener);

        // Returning true keeps the rest of the gesture coming here; returning false on DOWN means
        // no later events of that gesture reach this listener.
        btnRecordVoice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Rejects a DOWN less than 1000 ms after the last one: with downTime
                        // 10,000 and a press at 10,600, the gap of 600 is refused.
                        if (System.currentTimeMillis() - downTime < 1000 && downTime > 0) {
                            return false;
                        }
                        // Set before the permission check, so a refused press still opens the 1 s
                        // window.
                        downTime = System.currentTimeMillis();
                        if (isHas && !AudioRecordPermissionUtil.isHasPermission(mContext)) {
                            Toast.makeText(mContext, R.string.check_record_permission, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        isHas = false;
                        voiceRecordView.setVisibility(View.GONE);
                        tv_record_voice_over.setVisibility(View.GONE);
                        // Cleared per press, so handleRecorderResult accepts a result for this
                        // press.
                        hasRecordComplete = false;
                        lastDownY = (int) event.getY();    //将按下时候的坐标赋值
                        btnRecordVoice.setPressed(true);    //按钮按下状态
                        voiceContainerLayout.setCancelTouch(false);  //正在录音
                        btnRecordVoice.setImageResource(R.drawable.icon_luzhong);
                        try {
                            if (recorderLister != null) {
                                recorderLister.onRecordStarted();
                            }
                            // Arms the 60 s cap; UP or CANCEL removes it before the normal stop
                            // runs.
                            mHandler.sendEmptyMessageDelayed(VOICE_RECORD_COMPLETED, VOICE_RECORD_MAX_MS);  //限制最大录音
                            if (mp3Recorder == null) {
                                mp3Recorder = new Mp3Recorder();
                            }
                            // Recording starts only if the button is still pressed 500 ms later; a
                            // quicker release goes through handleRecorderResult, which clears the
                            // pressed state, so startRecording is skipped.
                            CircleCommentViewCompat.this.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!btnRecordVoice.isPressed()) {
                                            return;
                                        }
                                        mp3Recorder.startRecording();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only MOVE sets this flag, so handPause finalises a press only after at
                        // least one MOVE.
                        hasRecordTask = true;
                        // Time is measured from downTime, so it includes the 500 ms before
                        // recording starts; 65,000 ms shows "01:05".
                        tvRecordVoiceTime.setText(generateTime(System.currentTimeMillis() - downTime));    //重置录音界面上面的显示时间
                        try {
                            // With lastDownY 300 and a move to y 240, the upward distance of 60
                            // exceeds 50, so releasing will cancel.
                            if (lastDownY - event.getY() > minTouchCancelSize) {
                                tvRecordVoice.setText("手指松开, 取消录音");
                                isCancelRecording = true;
                            } else {
                                tvRecordVoice.setText("手指松开, 完成录音");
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
                            // Removing the timeout first stops the Handler from calling
                            // handleRecorderResult a second time for the same press.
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
    }

    /**
     * Restores normal icons, enables both attachment buttons, and asks the post listener to stop
     * any other playing voice.
     */
    private void setVoiceVideoShow() {
        btnChangeInputMode.setImageResource(R.drawable.icon_pinglunyuying);
        btnSendVideo.setImageResource(R.drawable.icon_peiying);
        btnChangeInputMode.setEnabled(true);
        btnSendVideo.setEnabled(true);
        if (listener != null) {
            listener.stopOtherVoice();
        }
    }

    private void handleRecorderResult(boolean max_record) {
        try {
            // The button and labels are reset before the outcome is decided, so every path,
            // including cancel and errors, leaves the idle UI.
            btnRecordVoice.setPressed(false);    //按钮弹起
            voiceContainerLayout.setCancelTouch(true);
            tvRecordVoice.setText("按住说话");
            tvRecordVoiceTime.setText("00:00");
            btnRecordVoice.setImageResource(R.drawable.icon_lu);
            // An IOException from the recorder goes to the catch below and reports onRecordError;
            // nothing after this line runs in that case.
            mp3Recorder.stopRecording();

            // A result is kept only once per press and only when not cancelled. isCancelRecording
            // is changed only by MOVE or CANCEL events or a successful completion, so a press with
            // no MOVE keeps the previous value.
            if (!hasRecordComplete && !isCancelRecording) {  //录音完成
                // Measured from DOWN, including the 500 ms start delay: a release at 800 ms shows
                // the too-short toast and keeps any earlier recordPath.
                if (System.currentTimeMillis() - downTime < 1000) {
                    Toast.makeText(mContext, "录音时间太短了", Toast.LENGTH_SHORT).show();
                    hasRecordTask = false;    //是否录音中
                } else {
                    hasRecordComplete = true;
                    isCancelRecording = false;  //是否取消录音
                    hasRecordTask = false;    //是否录音中
                    recordPath = mp3Recorder.getFile();
                    // The cast applies to the sum, then integer division: 2300 ms gives 3300/1000
                    // = 3 s and 3000 ms gives 4 s, so at least 1 s is added to any value of 0 ms
                    // or more.
                    recordDuration = (int) (MediaUtil.getFileDuration(recordPath) + 1000) / 1000;  //毫秒转为秒
                    Log.d("recordDuration", "recordDuration1 =" + recordDuration);
                    if (recorderLister != null) {
                        // Fires before the duration check below, so listeners hear of completion
                        // even when the clip is then rejected.
                        recorderLister.onRecordCompleted(recordPath);
                    }
                    // Reached only when the reported duration is below 0 ms, e.g. -1 gives
                    // 999/1000 = 0.
                    if (recordDuration < 1) {
                        long length = new File(recordPath).length();
                        // A file of 0 or 209 bytes shows the permission toast; any other size
                        // shows the too-small toast. recordPath keeps the file path either way.
                        if (length == 0 || length == 209) {
                            Toast.makeText(mContext, R.string.check_record_permission, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, R.string.record_too_small, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // Without a post listener, recordPath is still stored, but the playback
                    // preview and attachment chip stay hidden.
                    if (listener != null) {
                        tvRecordVoiceTime.setVisibility(GONE);
                        btnRecordVoice.setVisibility(INVISIBLE);
                        tvRecordVoice.setVisibility(GONE);
                        voiceRecordView.setVisibility(VISIBLE);
                        voiceRecordView.setPara(recordPath, recordDuration + "");
                        tv_record_voice_over.setVisibility(VISIBLE);
                        addRecord.setVisibility(VISIBLE);
                        tvRecordAdd.setText(recordDuration + "'");
                        btnChangeInputMode.setImageResource(R.drawable.icon_pinglunyuyinghiu);
                        btnSendVideo.setImageResource(R.drawable.icon_peiyinghui);
                        // With a voice clip attached, the voice toggle stays usable but the video
                        // button is disabled.
                        btnChangeInputMode.setEnabled(true);
                        btnSendVideo.setEnabled(false);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (recorderLister != null) {
                recorderLister.onRecordError();
            }
        }
    }

    /**
     * Converts milliseconds into m:s or h:m:s: 3,725,000 ms is 3725 s, giving "01:02:05"; 65,000
     * ms gives "01:05".
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000.0);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
                : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    /**
     * post is called by the send button with the collected content; stopOtherVoice is called
     * whenever the attachment buttons are restored.
     */
    public interface OnClickSubmitListener {
        void post(Description describe, String msg, String voicePath, int duration, PostFilmInfo info);

        void stopOtherVoice();
    }

    /**
     * Callbacks for recorder progress: started on DOWN, completed once a clip passes the length
     * check, and error on an IOException while stopping.
     */
    public interface OnRecorderLister {
        void onRecordStarted();  //录音开始

        void onRecordCompleted(String path);  //录音完成

        void onRecordError();    //录音错误
    }

    private View.OnClickListener onSendListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sends if any of trimmed text, a voice path or a video id is present; otherwise the
            // tap does nothing and gives no feedback.
            if (editContent.getText().toString().trim().length() > 0 || !TextUtil.isEmpty(recordPath) || !TextUtil.isEmpty(filmId)) {
                String msg = editContent.getText().toString().trim();
                if (listener != null) {
                    // Built even when no video is attached, in which case it carries the empty or
                    // unset film fields and filmUserId as a string.
                    PostFilmInfo info = new PostFilmInfo(filmId, String.valueOf(filmUserId), filmtitle, filmurl);
                    // The view keeps its content after posting; resetAll is what clears it.
                    listener.post(new Description(TEXT, ""), msg, recordPath, recordDuration, info);
                }
            }
        }
    };

    private View.OnClickListener changedInputMode = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dismiss layer is shown in both branches, because either the keyboard or the
            // voice panel will then be open.
            view1.setVisibility(View.VISIBLE);
            if (voiceContainerLayout.getVisibility() == View.VISIBLE) {
                voiceContainerLayout.setVisibility(View.GONE);
                openSoftKeyBoard();
            } else {
                voiceContainerLayout.setVisibility(View.VISIBLE);
                closeSoftKeyBoard();
            }
        }
    };

    /**
     * Clears the text, voice path and video id, restores the idle attachment UI, and closes all
     * input.
     */
    public void resetAll() {
        recordPath = "";
        filmId = "";
        editContent.setText("");
        addRecord.setVisibility(GONE);
        addVideo.setVisibility(GONE);
        tv_record_voice_over.setVisibility(GONE);
        voiceRecordView.setVisibility(GONE);
        btnRecordVoice.setVisibility(VISIBLE);
        tvRecordVoice.setVisibility(VISIBLE);
        tvRecordVoiceTime.setVisibility(View.VISIBLE);
        setVoiceVideoShow();
        hide();
    }

    private void showTextModeInput() {
        voiceContainerLayout.setVisibility(View.GONE);
        editContent.setEnabled(true);
        editContent.setFocusable(true);
        editContent.requestFocus();

        // showSoftInput acts on the focused view, so the call is posted 50 ms after requestFocus.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                openSoftKeyBoard();
            }
        }, 50);
    }

    private void openSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up even when it was not opened by an explicit user
        // action.
        imm.showSoftInput(editContent, InputMethodManager.SHOW_FORCED);
    }

    private void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token, so it closes the keyboard for this view's window.
        imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, normally
     * the main thread, so the timeout runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CircleCommentViewCompat.VOICE_RECORD_COMPLETED: {
                    handleRecorderResult(true);
                    break;
                }
            }
        }
    };

    public void show() {
        showTextModeInput();
    }

    public void hide() {
        voiceContainerLayout.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        closeSoftKeyBoard();
    }

    /**
     * For the host's onPause: it cancels the timeout, then either finalises an unfinished press as
     * if the finger were lifted (keeping the clip if it is long enough and not cancelled) or stops
     * a recorder still running after completion.
     */
    public void handPause() {
        try {
            mHandler.removeMessages(CircleCommentViewCompat.VOICE_RECORD_COMPLETED);
            if (hasRecordTask) {    //录音中
                if (!hasRecordComplete) {    //录音未完成
                    handleRecorderResult(false);
                } else {    //录音已完成
                    if (mp3Recorder.getRecordingState()) {
                        try {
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
     * Stops the recorder only when it is still recording; the reference is cleared only after a
     * successful stop, and the next DOWN creates a fresh Mp3Recorder.
     */
    public void handDestroy() {
        if (mp3Recorder != null) {
            if (mp3Recorder.getRecordingState()) {
                try {
                    mp3Recorder.stopRecording();
                    mp3Recorder = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An inner class, so each instance holds a reference to this view; type takes TEXT or VOICE.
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
     * Also required for the recorded-clip preview to appear, because handleRecorderResult checks
     * this listener.
     */
    public void setPostListener(OnClickSubmitListener listener) {
        this.listener = listener;
    }

    public void setRecorderListener(OnRecorderLister listener) {
        this.recorderLister = listener;
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (isShow) {
            voiceContainerLayout.setVisibility(GONE);
            view1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Activity activity = mContext;
        if (activity != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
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
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
