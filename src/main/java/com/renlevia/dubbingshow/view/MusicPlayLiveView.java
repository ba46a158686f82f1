/*
 * Draws four same-width coloured bars in a row whose heights bounce between zero and maxHeight,
 * like a live audio meter. Colour, margin, maximum height and bar width come from the
 * MusicPlayLiveView styleable, with defaults when they are not set. startPlay runs a
 * java.util.Timer every 50 ms that posts message 1 to a Handler. The Handler moves each bar by a
 * tenth of maxHeight, reverses its direction at either limit, and applies the new heights.
 * stopPlay stops the ticks and sets a fixed resting shape. Heights and direction flags carry over
 * from one play to the next.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 实况动画
 */
public class MusicPlayLiveView extends LinearLayout {

    /**
     * 每个条目的宽度
     */
    private float itemWidth;

    /**
     * 每个条目两边的margin
     */
    private float itemMargin;

    /**
     * item的背景颜色
     */
    private int itemBg;

    /**
     * 最大高度
     */
    private float maxHeight;

    /**
     * Kept so initView can create the bar ImageViews.
     */
    private Context context;

    /**
     * This constructor passes no attributes, so initAttrs builds the bars with the default values.
     */
    public MusicPlayLiveView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public MusicPlayLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public MusicPlayLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        // With null attrs every read below falls back to its default; the indices 0 to 3 follow
        // the order in which the styleable declares its attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicPlayLiveView);
        itemBg = typedArray.getColor(0, Color.BLUE);
        itemMargin = typedArray.getDimension(1, DensityUtils.dp2px(context, 1.5f));
        maxHeight = typedArray.getDimension(2, DensityUtils.dp2px(context, 13f));
        itemWidth = typedArray.getDimension(3, DensityUtils.dp2px(context, 1.5f));
        // The TypedArray must not be read after recycle, so every value is copied into a field
        // first.
        typedArray.recycle();
        initView();
    }

    /**
     * 是否正在播放动画
     */
    private boolean isPlaying;

    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;

    /**
     * A cancelled Timer cannot be reused, so startPlay creates a new Timer and TimerTask each
     * time.
     */
    private Timer timer;
    private TimerTask timerTask;


    /**
     * 第一条高度
     */
    private float height_1;

    /**
     * 第二条高度
     */
    private float height_2;

    /**
     * 第三条高度
     */
    private float height_3;

    /**
     * 第四条高度
     */
    private float height_4;

    /**
     * 每次变化的高度
     */
    private float heightChangeInOneTime;

    /**
     * 第一条在减少
     */
    private boolean iv1_height_add = false;
    /**
     * 第二条在增加
     */
    private boolean iv2_height_add = true;
    /**
     * 第三条在减少
     */
    private boolean iv3_height_add = false;

    /**
     * 第四条在增加
     */
    private boolean iv4_height_add = true;


    /**
     * The same LayoutParams objects are changed in place and reapplied on every frame.
     */
    private LinearLayout.LayoutParams lp1;
    private LinearLayout.LayoutParams lp2;
    private LinearLayout.LayoutParams lp3;
    private LinearLayout.LayoutParams lp4;




    private void initView() {
        //初始化高度
        height_1 = maxHeight * 4.0f / 8;
        // Example with maxHeight 40 px: the bars start at 20, 40, 25 and 35, and each step is 4.
        height_2 = maxHeight;
        height_3 = maxHeight * 5.0f / 8;
        height_4 = maxHeight * 7.0f / 8;

        //每次变化1/10的高度
        heightChangeInOneTime = maxHeight / 10;

        iv1 = new ImageView(context);
        iv2 = new ImageView(context);
        iv3 = new ImageView(context);
        iv4 = new ImageView(context);
        iv1.setBackgroundColor(itemBg);
        iv2.setBackgroundColor(itemBg);
        iv3.setBackgroundColor(itemBg);
        iv4.setBackgroundColor(itemBg);

        lp1 = new LinearLayout.LayoutParams(0, 0);
        lp2 = new LinearLayout.LayoutParams(0, 0);
        lp3 = new LinearLayout.LayoutParams(0, 0);
        lp4 = new LinearLayout.LayoutParams(0, 0);
        // Casting to int drops fractional pixels from the width and margins.
        lp1.width = (int) itemWidth;
        lp1.leftMargin = (int) itemMargin;
        lp1.rightMargin = (int) itemMargin;
        lp2.width = (int) itemWidth;
        lp2.leftMargin = (int) itemMargin;
        lp2.rightMargin = (int) itemMargin;
        lp3.width = (int) itemWidth;
        lp3.leftMargin = (int) itemMargin;
        lp3.rightMargin = (int) itemMargin;
        lp4.width = (int) itemWidth;
        lp4.leftMargin = (int) itemMargin;
        lp4.rightMargin = (int) itemMargin;

        // Heights are set before the bars are added, so the first layout already uses them.
        toSetLayoutParams();

        addView(iv1);
        addView(iv2);
        addView(iv3);
        addView(iv4);
    }

    /**
     * 开始播放动画
     */
    public void startPlay() {
        // Guards against scheduling a second timer while one is already running.
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                // TimerTask.run runs on the Timer's background thread, so the view update is
                // posted to the Handler rather than done here.
                handler.sendMessage(message);
            }
        };
        // A 50 ms delay and period give 20 steps per second, so a full sweep from 0 to maxHeight
        // takes 10 steps, or 0.5 s.
        timer.schedule(timerTask, 50, 50);
    }

    /**
     * 停止动画
     */
    public void stopPlay() {
        if (!isPlaying) {
            return;
        }
        isPlaying = false;
        if (handler != null) {
            // Drops steps that are queued but not yet handled; the isPlaying check in
            // handleMessage covers any that are already being handled.
            handler.removeMessages(1);
        }
        if (timer != null) {
           timer.cancel();
        }
        // Resting pose after a stop: 7/8, 4/8, the full height and 2/8 of maxHeight.
        height_1 = maxHeight * 7.0f / 8;
        height_2 = maxHeight * 4.0f / 8;
        height_3 = maxHeight;
        height_4 = maxHeight * 2.0f / 8;
        toSetLayoutParams();
    }

    /**
     * 刷新view的高度
     */
    private void toSetLayoutParams() {
        // Float heights are truncated to whole pixels.
        lp1.height = (int) height_1;
        lp2.height = (int) height_2;
        lp3.height = (int) height_3;
        lp4.height = (int) height_4;
        iv1.setLayoutParams(lp1);
        iv2.setLayoutParams(lp2);
        iv3.setLayoutParams(lp3);
        iv4.setLayoutParams(lp4);
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates the view, so
     * the layout changes run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && isPlaying) { //更新各条高度
                if (iv1_height_add) {
                    //在增加
                    height_1 = height_1 + heightChangeInOneTime;
                    // Example with maxHeight 40: bar 3 rising from 37 reaches 41, is clamped to
                    // 40, and turns to falling.
                    if (height_1 >= maxHeight) {
                        height_1 = maxHeight;
                        iv1_height_add = !iv1_height_add;
                    }
                } else {
                    //在减少
                    height_1 = height_1 - heightChangeInOneTime;
                    // Clamping at 0 lets a bar disappear for one frame before it rises again.
                    if (height_1 <= 0) {
                        height_1 = 0;
                        iv1_height_add = !iv1_height_add;
                    }
                }

                if (iv2_height_add) {
                    //在增加
                    height_2 = height_2 + heightChangeInOneTime;
                    if (height_2 >= maxHeight) {
                        height_2 = maxHeight;
                        iv2_height_add = !iv2_height_add;
                    }
                } else {
                    //在减少
                    height_2 = height_2 - heightChangeInOneTime;
                    if (height_2 <= 0) {
                        height_2 = 0;
                        iv2_height_add = !iv2_height_add;
                    }
                }

                if (iv3_height_add) {
                    //在增加
                    height_3 = height_3 + heightChangeInOneTime;
                    if (height_3 >= maxHeight) {
                        height_3 = maxHeight;
                        iv3_height_add = !iv3_height_add;
                    }
                } else {
                    //在减少
                    height_3 = height_3 - heightChangeInOneTime;
                    if (height_3 <= 0) {
                        height_3 = 0;
                        iv3_height_add = !iv3_height_add;
                    }
                }

                if (iv4_height_add) {
                    //在增加
                    height_4 = height_4 + heightChangeInOneTime;
                    if (height_4 >= maxHeight) {
                        height_4 = maxHeight;
                        // Flips the direction, just as the negation does for the other bars.
                        iv4_height_add = iv4_height_add ? false : true;
                    }
                } else {
                    //在减少
                    height_4 = height_4 - heightChangeInOneTime;
                    if (height_4 <= 0) {
                        height_4 = 0;
                        iv4_height_add = iv4_height_add ? false : true;
                    }
                }

                // Applies all four new heights together, once per step.
                toSetLayoutParams();
            }
            super.handleMessage(msg);
        }
    };

}
