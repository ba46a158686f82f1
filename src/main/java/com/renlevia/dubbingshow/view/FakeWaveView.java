/*
 * Draws one bitmap tiled across the view's width, centred vertically and shifted left by a growing
 * offset, so the strip appears to scroll. A Handler message loop drives the motion: each
 * START_ANIM message adds offset_t to offset, requests a redraw and re-posts itself after zhen
 * milliseconds. startAnim begins the loop, stopAnim removes the pending message, and resetAnim
 * moves the strip back to its start without stopping the loop.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renlevia.dubbingshow.R;

public class FakeWaveView extends View {
    private Context mContext;
    private Bitmap mBitmap;
    private Paint mPaint;

    private int width=0;
    private int height=0;
    /**
     * Step in pixels per tick; with the 20 ms delay below the strip moves about 100 px per second.
     */
    private int offset_t=2;
    private int zhen=20;
    private long offset=200;


    public FakeWaveView(Context context) {
        super(context);
        init(context);
    }

    public FakeWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FakeWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_yinggui);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();

        // Top edge that centres the bitmap, e.g. view height 60 and bitmap height 40 give 10.
        long trueheight = (height - mBitmap.getHeight()) / 2;
        // Tile the bitmap horizontally, shifted by the current offset
        for(int i=0;;i++){
            // Only the remainder matters, e.g. a bitmap width of 50 and an offset of 230 give 30,
            // so tiles are drawn at x = -30, 20, 70 and so on until x reaches the view width; the
            // first tile starts off-screen so the left edge is always covered.
            long trueoffset = offset % mBitmap.getWidth();
            if(mBitmap.getWidth()*i-trueoffset<width){
                canvas.drawBitmap(mBitmap, mBitmap.getWidth() * i - trueoffset, trueheight, mPaint);
            }else{
                break;
            }
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==START_ANIM){
                offset+=offset_t;
                postInvalidate();
                // Each tick schedules the next, so the loop runs until stopAnim removes the
                // pending message.
                sendEmptyMessageDelayed(START_ANIM, zhen);
            }

        }
    };

    public void resetAnim(){
        // Only rewinds the strip; a running loop keeps advancing from zero.
        offset=0;
        postInvalidate();
    }
    public static final int START_ANIM=0x1024;

    public void startAnim() {
        handler.sendEmptyMessage(START_ANIM);
    }

    public void stopAnim() {
        if(handler != null){
            handler.removeMessages(START_ANIM);
        }
    }
}
