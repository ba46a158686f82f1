/*
 * Wraps a ProgressPieView from an inflated layout together with a tip TextView, and tracks whether
 * progress has completed. Completion is reached either through the pie view's completion callback,
 * which also notifies the listener, or by setting a progress of 100 or more directly, which does
 * not. The completed flag and the tip colour change together in showCompleteState and
 * resetProgressSate.
 */
package com.evsavio.viewsdk.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.evsavio.viewsdk.R;

public class DubbingPieceProgress extends RelativeLayout {
    private static final String TAG = DubbingPieceProgress.class.getSimpleName();
    private ProgressPieView mProgressPieView; // 进度控制
    private TextView mPieTextView; // 说明
    private boolean isCompleted; // 进度完成

    private OnProgressCompleteListener listener; // 进度完成监听器

    public DubbingPieceProgress(Context context) {
        super(context);
        initViews(context);
    }

    public DubbingPieceProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DubbingPieceProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DubbingPieceProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent and then added with addView, so its root layout params from the
        // XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.dubbing_piece_progress, null);
        mPieTextView = (TextView) view.findViewById(R.id.piece_tips);
        mProgressPieView = (ProgressPieView) view.findViewById(R.id.progressPieView);
        mProgressPieView.setOnProgressListener(new ProgressPieView.OnProgressListener() {
            @Override
            public void onProgressChanged(int progress, int total) {

            }

            @Override
            public void onProgressCompleted() {
                // Updates the state before the listener runs, so getProgressState already returns
                // true inside the callback.
                showCompleteState();

                if (listener != null) {
                    listener.onProgressCompleted();
                }
            }
        });

        addView(view);
    }

    /**
     * Keeps only one listener; each call replaces the previous one.
     */
    public void addProgressCompleteListener(OnProgressCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * 显示进度条完成状态
     */
    public void showCompleteState() {
        isCompleted = true;
        mPieTextView.setTextColor(getResources().getColor(R.color.piece_text_color));
    }

    /**
     * 获取进度完成状态
     * @return
     */
    public boolean getProgressState() {
        return isCompleted;
    }

    /**
     * 重置进度状态
     */
    public void resetProgressSate() {
        // Clears only the flag and the colour; the pie view's progress value stays as it was.
        isCompleted = false;
        mPieTextView.setTextColor(getResources().getColor(R.color.piece_normal_text_color));
    }

    /**
     * 获取进度条进度
     *
     * @return
     */
    public int getProgress() {
        return mProgressPieView.getProgress();
    }

    /**
     * 设置进度值
     *
     * @param progress 进度条进度
     */
    public void setProgress(int progress) {
        mProgressPieView.setProgress(progress);
        // Marks completion here without calling the listener.
        if (progress >= 100) {
            showCompleteState();
        }
    }

    /**
     * 进度递增 5
     */
    public void setProgress() {
        // Adds 5 only at 95 or below, so the value stops at 100 at most; 95 becomes 100, and 96
        // stays 96. This overload does not check for completion itself.
        if (mProgressPieView.getProgress() <= 95) {
            mProgressPieView.setProgress(mProgressPieView.getProgress() + 5);
        }
    }

    public interface OnProgressCompleteListener {
        public void onProgressCompleted();
    }

}
