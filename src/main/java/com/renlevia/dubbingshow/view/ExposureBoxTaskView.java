/*
 * Shows a five-step task as a progress bar plus five box icons, one per 20 percent of the bar. A
 * step count from 0 to 5 maps to the bar value step*100/5. setCurrentTaskSchedule animates the bar
 * up to that value and lights each box as its threshold is reached. showExposureTaskStateView
 * jumps straight to a state, and setExposureTaskStart resets everything to gray. Every constructor
 * calls initViews first, so the child views exist before any of these run.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renlevia.dubbingshow.R;

public class ExposureBoxTaskView extends FrameLayout {

    private static final String TAG = ExposureBoxTaskView.class.getSimpleName();

    private ProgressBar bar;
    private ImageView box1, box2, box3, box4, box5;
    /**
     * Last step count, 0 to 5, set by setCurrentTaskSchedule, setExposureTaskComplete or
     * setExposureTaskStart; setExposureTaskComplete reads it to skip a finished task.
     */
    private int current = 0;


    public ExposureBoxTaskView(Context context) {
        super(context);

        initViews(context);
    }

    public ExposureBoxTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public ExposureBoxTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);

    }

    private void initViews(Context context) {
        // The layout is inflated without a parent and added as this frame's child after its views
        // are looked up.
        View view = LayoutInflater.from(context).inflate(R.layout.view_exposure_bao_xiang, null);
        bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        box1 = (ImageView) view.findViewById(R.id.box1);
        box2 = (ImageView) view.findViewById(R.id.box2);
        box3 = (ImageView) view.findViewById(R.id.box3);
        box4 = (ImageView) view.findViewById(R.id.box4);
        box5 = (ImageView) view.findViewById(R.id.box5);
        addView(view);
    }

    /**
     * 设置当前进度
     */
    public void setCurrentTaskSchedule(final int task) {
        this.current = task;
        startProgressAnam(task);
    }

    public void setNextScheduleCompleted() {

    }

    private void startProgressAnam(final int progress) {
        // Maps a step count to the bar's 0–100 scale: step 3 gives 3*100/5 = 60. The loop starts
        // one above the bar's present value, so from 20 it posts 21 to 60; when the target is not
        // above the present value nothing is posted and the bar never moves back.
        final int target = progress * 100 / 5;
        for (int i = bar.getProgress() + 1; i <= target; i++) {
            final int value = i;
            // Every step is posted with the same 100 ms delay, so they run in posting order at
            // about the same moment, each setting one value and letting boxLighten catch exact
            // multiples of 20.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bar != null) {
                        bar.setProgress(value);
                        boxLighten(value);
                    }

                }
            }, 100);
        }
    }

    private void boxLighten(int progress) {
        // Only exact values light a box: 20, 40, 60 and 80 use the lit icon, and 100 gives the
        // last box its max icon.
        if (progress == 20) {
            setBoxLightBitmap(box1);
        } else if (progress == 40) {
            setBoxLightBitmap(box2);
        } else if (progress == 60) {
            setBoxLightBitmap(box3);
        } else if (progress == 80) {
            setBoxLightBitmap(box4);
        } else if (progress == 100) {
            box5.setImageResource(R.drawable.exposure_icon_box_max);
        }
    }


    private void setBoxLightBitmap(ImageView box) {
        box.setImageResource(R.drawable.exposure_icon_box);
    }

    private void setBoxGrayBitmap(ImageView box) {
        box.setImageResource(R.drawable.exposure_icon_box_gray);
    }

    /**
     * 任务完成，进度改为5（最大）
     */
    public void setExposureTaskComplete() {
        // Does nothing once current is 5; otherwise animates from the bar's present value up to
        // 100.
        if (current < 5) {
            current = 5;
            setCurrentTaskSchedule(current);
        }
    }

    /**
     * Sets the bar with no animation and lights the first current boxes, index 4 getting the max
     * icon; later boxes are left as they are, and the current field is not changed.
     */
    public void showExposureTaskStateView(int current) {
        bar.setProgress(current * 100 / 5);
        for (int i = 0; i < current; i++) {
            if (i == 4) {
                box5.setImageResource(R.drawable.exposure_icon_box_max);
            } else {
                setBoxLightBitmap(getBoxLightByIndex(i));
            }
        }
    }

    public void setExposureTaskStart() {
        current = 0;
        bar.setProgress(0);
        setBoxGrayBitmap(box1);
        setBoxGrayBitmap(box2);
        setBoxGrayBitmap(box3);
        setBoxGrayBitmap(box4);
        box5.setImageResource(R.drawable.exposure_icon_box_gray_max);
    }

    /**
     * Index 0 to 4 maps to box1 to box5; any other index falls back to box1.
     */
    public ImageView getBoxLightByIndex(int index) {
        ImageView box;
        switch (index) {
            case 0:
                box = box1;
                break;
            case 1:
                box = box2;
                break;
            case 2:
                box = box3;
                break;
            case 3:
                box = box4;
                break;
            case 4:
                box = box5;
                break;
            default:
                box = box1;
        }
        return box;
    }
}
