/*
 * Paints a translucent mask around a horizontal crop band inside a 16:9 area that is display width
 * minus 40dp wide, inset 20dp from the left and 12dp from the top. toCanvas sets the band's top
 * and bottom and schedules a redraw; each onDraw then reports the current and initial edges to the
 * one registered listener, which ClipImageView uses to clamp its handles.
 */
package com.renlevia.dubbingshow.act.caricature.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.renlevia.dubbingshow.util.DensityUtils;

public class CropImageView extends View {

    private Paint paint = new Paint();

    private int customTopBarHeight = 0;//自定义View距离顶部的高度
    private double clipRatio = 0;//剪切图的比例
    private int clipWidth = -1;//剪切的宽度
    private int clipHeight = -1;//剪切的高度
    private int clipLeftMargin = 0;//剪切图左内边距
    /**
     * Field initializers run after the View constructor, so getContext already returns the context
     * here.
     */
    private int clipTopMargin = DensityUtils.dp2px(getContext(),12);//剪切图上内边距
    private int oldHeight = 0;

    private OnDrawListenerComplete listenerComplete;
    /**
     * sy and ey are the band's top and bottom in view pixels; oldSy and oldEy keep their initial
     * values, and no setter changes them.
     */
    private int sx, sy, ex, ey, oldSy, oldEy;
    public CropImageView(Context context) {
        super(context);
        initView();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        WindowManager manager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        clipLeftMargin = DensityUtils.dp2px(getContext(),20);
        clipWidth = width - DensityUtils.dp2px(getContext(),40);
        // Integer division: a width of 960 gives a height of 540, so ey starts at clipTopMargin
        // plus 540.
        clipHeight = clipWidth * 9/16;
        sx = clipLeftMargin;
        sy = clipTopMargin;
        ex = clipLeftMargin + clipWidth;
        ey = clipTopMargin + clipHeight;
        oldSy = sy;
        oldEy = ey;
        // The paint's default color is black, so alpha 230 gives a dark, nearly opaque shade.
        paint.setAlpha(230);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strips above the band, left and right of it, and below it down to the area's bottom; the
        // side strips have zero width unless setSx or setEx move the edges.
        canvas.drawRect(sx,customTopBarHeight,sx + clipWidth,sy,paint);
        canvas.drawRect(sx,sy,clipLeftMargin,ey,paint);
        canvas.drawRect(ex,sy,sx + clipWidth,ey,paint);
        canvas.drawRect(sx,ey,sx + clipWidth,clipTopMargin + clipHeight,paint);
        if (listenerComplete != null) {
            listenerComplete.onDrawCompelete(sy, ey, oldSy, oldEy);
        }
    }

    /**
     * Stores the edges without checking them, so callers do the clamping; postInvalidate lets this
     * be called from any thread.
     */
    public void toCanvas(int sy, int ey) {
        this.sy = sy;
        this.ey = ey;
        postInvalidate();
    }

    public int getSx() {
        return sx;
    }

    public void setSx(int sx) {
        this.sx = sx;
    }

    public int getSy() {
        return sy;
    }

    public void setSy(int sy) {
        this.sy = sy;
    }

    public int getEx() {
        return ex;
    }

    public void setEx(int ex) {
        this.ex = ex;
    }

    public int getEy() {
        return ey;
    }

    public void setEy(int ey) {
        this.ey = ey;
    }

    public void setClipTopMargin(int top) {
        this.clipTopMargin = top;
    }
    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    public int getClipTopMargin() {
        return this.clipTopMargin;
    }

    public int getClipLeftMargin() {
        return this.clipLeftMargin;
    }

    public int getClipWidth() {
        return this.clipWidth;
    }

    public int getClipHeight() {
        return this.clipHeight;
    }

    public int getOldHeight() {
        return this.oldHeight;
    }
    public interface OnDrawListenerComplete {
        void onDrawCompelete(int sy, int ey, int oldSy, int oldEy);
    }
    /**
     * Holds one listener; a second call replaces the first.
     */
    public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
        this.listenerComplete = listener;
    }

    public void removeOnDrawCompleteListener() {
        this.listenerComplete = null;
    }
}
