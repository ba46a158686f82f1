/*
 * Draws a playhead marker for a timeline: a thumb image, a thin red vertical line, and a label
 * beside the thumb showing the time as mm:ss.hh. Callers pass positions to setTime, which stores
 * the milliseconds and updates the label. When asked to relocate, setTime also shifts the whole
 * marker by setting its left margin in the parent, using the dp-per-second value given to
 * setOneStepWidth. The drag flag only changes which thumb drawable is shown.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DimenUtil;

import java.util.Locale;

public class ComicPosLine extends RelativeLayout {

    private static final String TAG = "ComicPosLine";

    private View line;
    private ImageView thumb;
    private TextView time;
    private Context mContext;

    /**
     * Not read anywhere in this class; it is only exposed through getOffset.
     */
    private int offset = 25;
    private boolean canDrag = true; // 是否可以拖动
    private long position = 0;//毫秒
    /**
     * Dp per second of timeline. It stays 0 until setOneStepWidth is called, so a relocating
     * setTime before then puts the marker at margin 0.
     */
    private int oneStepWidth;   // dp显示基数

    public ComicPosLine(Context context) {
        super(context);
        initView(context);
    }

    public ComicPosLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ComicPosLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ComicPosLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void setOneStepWidth(int oneStepWidth) {
        this.oneStepWidth = oneStepWidth;
    }

    public long getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }

    public ImageView getThumb() {
        return thumb;
    }

    public boolean isCanDrag() {
        return canDrag;
    }

    private void initView(Context context) {
        mContext = context;
        thumb = new ImageView(mContext);
        // Must come after the thumb is created, because setCanDrag sets the thumb's image; here it
        // applies the drawable for the default drag state.
        setCanDrag(canDrag);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.addRule(ALIGN_PARENT_LEFT);
        p.leftMargin = DimenUtil.dip2px(mContext, 3.8f);
        thumb.setLayoutParams(p);
        // A generated id is needed so the time label's RIGHT_OF and ALIGN_TOP rules below can
        // refer to the thumb.
        thumb.setId(generateViewId());
        addView(thumb);

        line = new View(mContext);
        p = new LayoutParams(DimenUtil.dip2px(mContext, 1), LayoutParams.MATCH_PARENT);
        p.leftMargin = DimenUtil.dip2px(mContext, 12);
        p.topMargin = DimenUtil.dip2px(mContext, 14);
        line.setLayoutParams(p);
        line.setBackgroundColor(Color.RED);
        addView(line);

        time = new TextView(mContext);
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        time.setTextColor(Color.WHITE);
        time.setText("00:00.00");
        p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        p.addRule(RIGHT_OF, thumb.getId());
        p.addRule(ALIGN_TOP, thumb.getId());

        time.setLayoutParams(p);
        addView(time);
    }

    /**
     * 居中设置指示器
     */
    public void setInOrganizer() {
        // Edits the existing layout params in place, moving the line to the left edge and raising
        // the thumb margin from 3.8 to 8.2 dp; the new margins take effect on the next layout
        // pass.
        LayoutParams lp = (LayoutParams) line.getLayoutParams();
        lp.leftMargin = 0;
        lp = (LayoutParams) thumb.getLayoutParams();
        lp.leftMargin = DimenUtil.dip2px(mContext, 8.2f);
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
        thumb.setImageResource(canDrag ? R.drawable.voice_icon_drag_red_big_drag : R.drawable.voice_icon_drag_red_big_normal);
        postInvalidate();
    }

    public void setTime(long time, boolean needLocate) {
        this.position = time;
        this.time.setText(generateTime(time));
        if (needLocate) {
            // The cast requires this view's parent to be a FrameLayout. The margin is the pixel
            // value of oneStepWidth times the milliseconds, divided by 1000. With 23 dp per second
            // and 2500 ms, that is the pixels of 57500 dp over 1000, about the pixels of 57.5 dp.
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) getLayoutParams();
            flp.leftMargin = DimenUtil.dip2px(getContext(), oneStepWidth * time) / 1000;
        }
    }

    private static String generateTime(long time) {
        // Example: 75430 ms gives 75 whole seconds, so 15 seconds and 1 minute. The remainder of
        // 430 ms becomes 43 hundredths, giving "01:15.43". Minutes wrap at 60, so hours never
        // appear.
        int totalSeconds = (int) (time / 1000D);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int minisec = (int) (time %1000);
        String mini = String.format(Locale.US, "%02d", minisec / 10);
        if (mini.length()>2) {
            mini = mini.substring(0,2);
        }

        return (String.format(Locale.US, "%02d:%02d", minutes, seconds,minisec)).toString() + "." + mini;
    }
}
