/*
 * Reveals a heart bitmap along a traced path. Positions from updatePosition extend a Path, and
 * every onDraw rebuilds an offscreen bitmap, strokes the path into it, then draws the heart with
 * SRC_IN so only pixels under the 18 dp stroke appear. Once endUpdatePosition marks drawing
 * complete, the stroke and SRC_IN are skipped, so any later draw shows the whole heart. The
 * expected call order is resetView, startUpdatePosition, updatePosition repeatedly, then
 * endUpdatePosition.
 */
package com.evsavio.viewsdk.biganim.love;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.evsavio.viewsdk.R;
import com.evsavio.viewsdk.utils.DisplayUtils;

public class LoveView extends View implements GiftLovePathView.LoveReleaseListener {

    private static final String TAG = LoveView.class.getSimpleName();

    /**
     * Measured size used for the offscreen bitmap; Bitmap.createBitmap throws if either is zero.
     */
    int width, height;
    private Paint mPaint; // 画笔对象
    private Canvas mCanvas; // 画布对象
    /**
     * Recreated on every onDraw at the view's measured size.
     */
    private Bitmap porterDuffBitmap; // 画爱心的bitmap

    // 画轨迹的path
    private Path mPath;

    /**
     * Scaled heart image, decoded once and cached until release recycles it.
     */
    private Bitmap mDstBitmap; // 目标Bitmap

    /**
     * Set by startUpdatePosition and consumed by the next updatePosition, which begins a new
     * subpath with moveTo.
     */
    boolean isStarted = false;
    /**
     * When true, drawing skips the stroke and SRC_IN, so the heart is drawn unmasked.
     */
    boolean isDrawCompleted = false;
    /**
     * Counts points added since the last start; reset to 0 at the first point.
     */
    int positionConut = 0;

    public LoveView(Context context) {
        this(context, null);
    }

    public LoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setupPaint();
        setupPath();
    }

    private void setupPath() {
        mPath = new Path();
        mPath.reset();
    }

    /**
     * These settings are replaced by createPaint at the start of every draw.
     */
    private void setupPaint() {
        mPaint = new Paint();
        mPaint.setColor(Color.BLUE);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(DisplayUtils.dp2px(18));
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The composite is rebuilt from scratch each frame from mPath and the cached heart.
        createPorterDuffPathBitmap();
        if (canvas != null && porterDuffBitmap != null) {
            canvas.drawBitmap(porterDuffBitmap, 0, 0, null);
        }
    }

    // 创建porterDuffBitmap，需要的步骤
    // 1、创建一个port的位图，
    // 2、创建一个与Bitmap关联的Canvas，
    // 3、创建一个绘制所用的Paint，
    // 4、如果需要绘制路径，调用Canvas.drawPath方法
    // 5、创建目标Bitmap，调用Canvas.drawBitmap方法。
    private void createPorterDuffPathBitmap() {
        // 创建一个port的位图
        porterDuffBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 创建与Bitmap关联的Canvas
        mCanvas = new Canvas(porterDuffBitmap);
        // 画笔初始化
        createPaint();
        // 初始化目标Bitmap
        if (mDstBitmap == null)
            mDstBitmap = createDstBitmap();

        // 画轨迹
        if (!isDrawCompleted) {
            // The stroke becomes the destination whose alpha masks the heart.
            mCanvas.drawPath(mPath, mPaint);
            // 用于为后来绘制的内容设置目标覆盖模式
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }

        // Centers the heart, e.g. a 600-wide canvas and a 480-wide heart give leftPad 60; a larger
        // heart gives a negative pad and is cropped on both sides.
        int leftPad = (mCanvas.getWidth() - mDstBitmap.getWidth()) / 2;
        int topPad = (mCanvas.getHeight() - mDstBitmap.getHeight()) / 2;
        // 画目标图片Bitmap.
        mCanvas.drawBitmap(mDstBitmap, leftPad, topPad, mPaint);
    }

    // 创建目标Bitmap(可根据需要放大缩小目标Bitmap大小)
    private Bitmap createDstBitmap() {
        // 创建目标位图，从res中加载
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love);
        // 对位图进行缩放
        Matrix matrix = new Matrix();
        // Scales width by 1.2 and height by 1.1, e.g. a 100 x 100 resource becomes 120 x 110.
        matrix.postScale(1.2f, 1.1f);

        mDstBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        return mDstBitmap;
    }

    private void createPaint() {
        // A fresh Paint each frame carries no xfermode, so the SRC_IN set in the previous frame
        // never affects the stroke.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(DisplayUtils.dp2px(18));
        // Opaque, so under SRC_IN the heart shows at full alpha; the stroke color never appears in
        // the composite.
        mPaint.setColor(Color.parseColor("#262c3c"));
    }

    public void startUpdatePosition() {
        this.isStarted = true;
        isDrawCompleted = false;
    }

    public void resetView() {
        this.isStarted = false;
        isDrawCompleted = false;
        // A new empty Path drops the previous run's trace.
        setupPath();
        setVisibility(View.VISIBLE);
    }

    /**
     * point[0] is x and point[1] is y, used directly as canvas coordinates.
     */
    public void updatePosition(float[] point) {
        if (isStarted) {
            isStarted = false;
            positionConut = 0;
            mPath.moveTo(point[0], point[1]);//移动画笔到初始位置
        }
        positionConut++;
        mPath.lineTo(point[0], point[1]);
        // Schedules onDraw, which rebuilds the composite including the new segment.
        invalidate();
    }

    public void endUpdatePosition() {
        isDrawCompleted = true;
        // Frees both bitmaps; a later onDraw recreates them and draws the whole heart.
        release();
    }

    public void release() {
        if (porterDuffBitmap != null && !porterDuffBitmap.isRecycled()) {
            porterDuffBitmap.recycle();
            porterDuffBitmap = null;
        }


        if (mDstBitmap != null && !mDstBitmap.isRecycled()) {
            mDstBitmap.recycle();
            // Nulling makes the next draw decode the heart again instead of using a recycled
            // bitmap.
            mDstBitmap = null;
        }
    }
}
