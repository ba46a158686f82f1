/*
 * A popup centered over a view while voice is recorded, showing one of four panels chosen by a
 * status value. The states are: prepared shows the progress bar, recording shows the recording
 * layout with an animated level image, cancel shows the cancel hint, and text hint shows a
 * message. curStatus records the last state applied. The int overload of showViewByStatus skips
 * repeats and unknown values, while the String overload always applies. The constructor leaves the
 * popup in the prepared state.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.litesuits.android.log.Log;

public class RecordVoicePopupWindow extends PopupWindow
{
    /**
     * A separate hint line set through setHintMessage; no status change alters its visibility or
     * text.
     */
    TextView hintTextView;
    //录音类型布局
    ViewGroup layoutRecordingHint;
    //录音取消提示布局
    ViewGroup layoutCancelHint;
    //加载布局
    ProgressBar progressBar;
    //文字提示
    TextView tvText;
    //显示声音大小的图片
    ImageView ivLevel;
    //popupwindow需要context
    Context context;
    //未知状态
    public static final int STATUS_UNKNOWN = -1;
    //准备完成状态
    public static final int STATUS_PREPARED = 1;
    //录音状态
    public static final int STATUS_RECORDING = 2;
    //录音取消状态
    public static final int STATUS_RECORD_CANCEL = 3;
    //文字提示状态
    public static final int STATUS_TEXT_HINT = 4;
    //当前显示状态
    int curStatus = STATUS_UNKNOWN;

    /**
     * The layout is inflated with no parent, and the popup wraps its content. The final call moves
     * curStatus from UNKNOWN to PREPARED; because the values differ, the early-return guard does
     * not skip it.
     */
    public RecordVoicePopupWindow(Context context)
    {
        super(context);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.context = context;

        // 对popupwindow整体布局
        ViewGroup layoutRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_record_voice_popupwindow, null);
        //声音取消布局
        layoutCancelHint = (ViewGroup) layoutRoot.findViewById(R.id.layout_cancel_hint);
        // 录音布局
        layoutRecordingHint = (ViewGroup) layoutRoot.findViewById(R.id.layout_recording_hint);
        //加载布局
        progressBar = (ProgressBar) layoutRoot.findViewById(R.id.progress_bar);
        //文字提示
        tvText = (TextView) layoutRoot.findViewById(R.id.tv_text);
        //显示音量大小图片
        ivLevel = (ImageView) layoutRoot.findViewById(R.id.iv_level);

        hintTextView = (TextView) layoutRoot.findViewById(R.id.hint);

        setBackgroundDrawable(null);
        setContentView(layoutRoot);
        //设置当前popupwindow显示状态为准备状态
        showViewByStatus(STATUS_PREPARED);
    }

    /**
     * Shows nothing if already visible, so repeated calls are harmless. Any exception from
     * showAtLocation is logged and not rethrown, so the caller cannot tell whether the popup
     * appeared.
     */
    public void show(View view)
    {
        try {
            if (!isShowing()){
                showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            Log.e(e.toString());
        }
    }

    public void showViewByStatus(int status)
    {
        // Returning early on a repeated status means, for example, that two RECORDING calls in a
        // row start the level animation only once.
        if (curStatus == status)
        {
            return;
        }
        // STATUS_TEXT_HINT, STATUS_UNKNOWN and any other value reach default and leave curStatus
        // and all views unchanged. Text hints must go through the String overload.
        switch (status)
        {
            case STATUS_RECORDING:
                curStatus = status;
                progressBar.setVisibility(View.GONE);
                layoutRecordingHint.setVisibility(View.VISIBLE);
                layoutCancelHint.setVisibility(View.GONE);
                tvText.setVisibility(View.GONE);
                // Each time the recording state is entered, the animated drawable is set again and
                // restarted.
                showLevel();
                break;
            case STATUS_RECORD_CANCEL:
                curStatus = status;
                progressBar.setVisibility(View.GONE);
                layoutRecordingHint.setVisibility(View.GONE);
                layoutCancelHint.setVisibility(View.VISIBLE);
                tvText.setVisibility(View.GONE);
                break;
            case STATUS_PREPARED:
                curStatus = status;
                progressBar.setVisibility(View.VISIBLE);
                layoutRecordingHint.setVisibility(View.GONE);
                layoutCancelHint.setVisibility(View.GONE);
                tvText.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    public void setHintMessage(String message)
    {
        hintTextView.setText(message);
    }

    public int getCurStatus()
    {
        return curStatus;
    }

    /**
     * @param text 显示文字
     */
    public void showViewByStatus(String text)
    {
        // There is no same-status check here, so every call replaces the text. Because curStatus
        // becomes TEXT_HINT, a later int call such as RECORDING is not skipped by the guard.
        curStatus = STATUS_TEXT_HINT;
        tvText.setVisibility(View.VISIBLE);
        tvText.setText(text);
        progressBar.setVisibility(View.GONE);
        layoutRecordingHint.setVisibility(View.GONE);
        layoutCancelHint.setVisibility(View.GONE);
    }

    /**
     * 显示声音大小
     */
    public void showLevel()
    {
        playVoiceAnim(ivLevel);
    }

    private void playVoiceAnim(ImageView imageView) {
        // The resource is set before getDrawable so the view holds that drawable. The cast needs
        // post_record_ani to be a frame animation, otherwise it throws ClassCastException.
        imageView.setImageResource(R.drawable.post_record_ani);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }
    /**
     * 停止动画
     *
     * @param imageView
     */
    private void stopAnim(ImageView imageView) {
        // Replaces the animated drawable on the view with a still image.
        imageView.setImageResource(R.drawable.ds_quanzi_recording_one);
    }
}
