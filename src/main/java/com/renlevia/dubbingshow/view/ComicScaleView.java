/*
 * Draws a horizontal time ruler across the middle of the view. It has a baseline whose length is
 * MAX_SECONDS times the per-second width in dp, a tick for each whole second, and second labels
 * under the major ticks. setPara replaces the scale settings and requests a redraw, and onDraw
 * recomputes all geometry from those fields and the current height. The view's measured size does
 * not depend on the ruler length.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.renlevia.dubbingshow.util.DimenUtil;

public class ComicScaleView extends View {

    private static final String TAG = "ComicScaleView";
    private Paint mGridPaint;
    private Paint mTextpaint;
    int width, height;

    /**
     * Width in dp of one second; every tick's x is its second count times this value, converted to
     * pixels.
     */
    private int ONE_SECOND_WIDTH = 23; //1秒宽度
    /**
     * Static, so a value set through setPara on one instance is seen by every instance.
     */
    private static int MARK_PER_SECONDS = 5; // 多少秒一刻度
    public float MAX_SECONDS = 60;
    private int Y_OFFSET = 15;
    private boolean drawOne = true;
    /**
     * Used as a divisor in onDraw when drawOne is false, so callers passing drawOne false must
     * give a nonzero value here.
     */
    private int littleMark = 0;

    private final int LINE_STROKE = 5;
    /**
     * Field initializers run after the View constructor has stored the context, so getContext
     * already returns it here.
     */
    private final int TIME_COORDINATE_TEXT_SP = DimenUtil.sp2px(getContext(), 12);

    public ComicScaleView(Context context) {
        super(context);
        initView(context);
    }

    public ComicScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ComicScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ComicScaleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * @param oneSecendWidth 1s宽度
     * @param markPerSec     一刻度多少秒
     * @param maxSec         最大秒
     * @param drawOne        是否需要每秒显示
     * @param littleMark     小刻度多少秒一刻度
     */
    public void setPara(int oneSecendWidth, int markPerSec, float maxSec, boolean drawOne, int littleMark) {
        ONE_SECOND_WIDTH = oneSecendWidth;
        MARK_PER_SECONDS = markPerSec;
        MAX_SECONDS = maxSec;
        this.drawOne = drawOne;
        this.littleMark = littleMark;
        // postInvalidate may be called from any thread and leads to a fresh onDraw using the new
        // values.
        postInvalidate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView(Context context) {
        mGridPaint = new Paint();
        mGridPaint.setAntiAlias(true);
        mGridPaint.setStrokeWidth(DimenUtil.dip2px(getContext(),1));
        mGridPaint.setTextAlign(Paint.Align.LEFT);
        mGridPaint.setColor(Color.parseColor("#4b5262"));

        mTextpaint = new Paint();
        mTextpaint.setAntiAlias(true);
        mTextpaint.setStrokeWidth(DimenUtil.dip2px(getContext(),1));
        mTextpaint.setTextSize(TIME_COORDINATE_TEXT_SP);
        mTextpaint.setTextAlign(Paint.Align.LEFT);
        mTextpaint.setColor(Color.parseColor("#868ea4"));
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int y_offset = DimenUtil.dip2px(getContext(), Y_OFFSET);
        width = getWidth();
        height = getHeight();
        // The baseline starts at x 0, so the ruler is left-aligned. Its y is half the height in
        // integer pixels, the same centre used by every tick.
        canvas.drawLine(0, height / 2, DimenUtil.dip2pxf(getContext(), MAX_SECONDS * ONE_SECOND_WIDTH), height / 2, mGridPaint);
        // The bound is a float, so with MAX_SECONDS at 12.5 the loop stops at 12. The closing tick
        // after the loop then marks the exact end.
        for (int i = 0; i <= MAX_SECONDS; i++) {
            int x = DimenUtil.dip2px(getContext(), i * ONE_SECOND_WIDTH);
            // The first matching case sets the tick size: ±5 dp on multiples of MARK_PER_SECONDS,
            // ±3 dp on every other second when drawOne is set, otherwise ±2 dp only on multiples
            // of littleMark. With marks every 5, drawOne false and littleMark 2, second 10 gets 5
            // dp, second 4 gets 2 dp and second 3 gets none.
            if (i % MARK_PER_SECONDS == 0) {
                canvas.drawLine(x, height / 2 - DimenUtil.dip2pxf(getContext(), 5), x,
                        height / 2 + DimenUtil.dip2pxf(getContext(), 5), mGridPaint);
            } else if (drawOne) {
                canvas.drawLine(x, height / 2 - DimenUtil.dip2pxf(getContext(), 3), x,
                        height / 2 + DimenUtil.dip2pxf(getContext(), 3), mGridPaint);
            } else if ( i % littleMark == 0){
                canvas.drawLine(x, height / 2 - DimenUtil.dip2pxf(getContext(), 2), x,
                        height / 2 + DimenUtil.dip2pxf(getContext(), 2), mGridPaint);
            }

            // Only second 0 and multiples of MARK_PER_SECONDS get a label, but the text bounds are
            // measured for every second.
            String text = i + "s";
            Rect rect = new Rect();
            mTextpaint.getTextBounds(text, 0, text.length(), rect);

            // The 0s label starts at x 0 rather than being centred, so it is not pushed past the
            // left edge. Other labels are centred on their tick by subtracting half the text
            // width, so a 20 px wide "10s" starts 10 px left of it. Each baseline sits Y_OFFSET dp
            // below the line.
            if (i == 0) {
                canvas.drawText(text, 0, height / 2 + y_offset, mTextpaint);
            } else if (i % MARK_PER_SECONDS == 0) {
                canvas.drawText(text, x - (rect.right - rect.left) / 2, height / 2 + y_offset, mTextpaint);
            }
        }
        // Closing tick at the exact ruler end. It uses the float conversion, so a fractional
        // MAX_SECONDS is respected.
        float start = DimenUtil.dip2pxf(getContext(), MAX_SECONDS * ONE_SECOND_WIDTH);
        canvas.drawLine(start, height / 2 - DimenUtil.dip2pxf(getContext(), 5), start,
                height / 2 + DimenUtil.dip2pxf(getContext(), 5), mGridPaint);

    }
}
